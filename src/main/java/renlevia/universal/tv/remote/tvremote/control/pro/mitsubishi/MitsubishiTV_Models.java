package renlevia.universal.tv.remote.tvremote.control.pro.mitsubishi;

import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import renlevia.universal.tv.remote.tvremote.control.pro.R;

import com.google.android.material.tabs.TabLayout;

/**
 * Shows the Mitsubishi remotes as two swipeable tabs over one pager. The theme comes from the
 * saved preference.
 */
public class MitsubishiTV_Models extends androidx.appcompat.app.c {
    private TabLayout tabLayout;
    RemotePagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate and setContentView, or the views are
        // inflated with the default theme. A missing value counts as themeBlack. A stored value
        // other than the four names leaves the manifest theme in place.
        SharedPreferences sharedPreferences=getSharedPreferences("SelectThemePrefsFile",MODE_PRIVATE);

        if(sharedPreferences.getString("selected_theme","themeBlack").equals("themeChoco"))
        { setTheme(R.style.ChocoTheme);
        }
        else if(sharedPreferences.getString("selected_theme","themeBlack").equals("themeGray"))
        {
            setTheme(R.style.GrayTheme);
        }
        else if(sharedPreferences.getString("selected_theme","themeBlack").equals("themePink"))
        {
            setTheme(R.style.PinkTheme);
        }
        else if(sharedPreferences.getString("selected_theme","themeBlack").equals("themeBlack"))
        {
            setTheme(R.style.BlackTheme);
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        getApplicationContext().getPackageManager()
                .hasSystemFeature(PackageManager.FEATURE_CONSUMER_IR);
        getSharedPreferences("noAds_KEY_SP", MODE_PRIVATE);

        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        TabLayout.g_2 firstTab = tabLayout.w();
        firstTab.q("Mitsubishi_E");
        tabLayout.c(firstTab);
        TabLayout.g_2 secondTab = tabLayout.w();
        secondTab.q("Mitsubishi_O");
        tabLayout.c(secondTab);
        tabLayout.setTabGravity(1);
        final ViewPager viewPager=(ViewPager)findViewById(R.id.pager);
        // The adapter is sized from the tab count, so the pager has exactly as many pages as tabs
        // were added above (two).
        pagerAdapter = new RemotePagerAdapter(x(),tabLayout.getTabCount());
        viewPager.setAdapter(pagerAdapter);
        viewPager.c(new TabLayout.h_2(tabLayout));

        tabLayout.setOnTabSelectedListener(new TabLayout.d_2() {
            @Override
            public void c(TabLayout.g_2 tab) {
                viewPager.setCurrentItem(tab.f());
            }

            @Override
            public void a(TabLayout.g_2 tab) {

            }

            @Override
            public void b(TabLayout.g_2 tab) {

            }
        });

    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
