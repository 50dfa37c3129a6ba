/*
 * Hosts the remote screens in a two-tab pager after applying the theme saved in preferences.
 * onCreate reads selected_theme from SelectThemePrefsFile and calls setTheme before super.onCreate
 * and setContentView, so the theme applies to the inflated layout. It then adds two tabs, hands
 * RemotePagerAdapter the tab count, and keeps the tab row and the ViewPager in step in both
 * directions.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.mitsubishi;

import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import renlevia.universal.tv.remote.tvremote.control.pro.R;

import com.google.android.material.tabs.TabLayout;

public class MitsubishiTV_Models extends androidx.appcompat.app.AppCompatActivity {
    private TabLayout tabLayout;
    RemotePagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        SharedPreferences sharedPreferences=getSharedPreferences("SelectThemePrefsFile",MODE_PRIVATE);

        // The preference defaults to themeBlack; any value not matched below leaves the activity's
        // declared theme in place.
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
        TabLayout.Tab firstTab = tabLayout.newTab();
        firstTab.setText("Mitsubishi_E");
        tabLayout.addTab(firstTab);
        TabLayout.Tab secondTab = tabLayout.newTab();
        secondTab.setText("Mitsubishi_O");
        tabLayout.addTab(secondTab);
        tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
        final ViewPager viewPager=(ViewPager)findViewById(R.id.pager);
        // The adapter receives the tab count, 2, so it has to be created after both tabs are
        // added.
        pagerAdapter = new RemotePagerAdapter(getSupportFragmentManager(),tabLayout.getTabCount());
        viewPager.setAdapter(pagerAdapter);
        // Swiping between pages moves the selected tab; the listener below does the reverse and
        // moves the pager when a tab is tapped.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }
        });

    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
