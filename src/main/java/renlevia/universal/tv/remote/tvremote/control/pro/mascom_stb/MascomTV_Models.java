/*
 * Hosts a set of Mascom remote pages in a tabbed pager. onCreate applies the stored colour theme,
 * locks large screens to landscape, then builds five tabs and hands their count to a
 * MascomPagerAdapter. A tab tap moves the ViewPager to the same index, and a swipe moves the tab
 * strip through TabLayoutOnPageChangeListener, so both stay on one position.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.mascom_stb;

import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import renlevia.universal.tv.remote.tvremote.control.pro.R;

import com.google.android.material.tabs.TabLayout;

public class MascomTV_Models extends AppCompatActivity {
    MascomPagerAdapter pagerAdapter;
    private TabLayout tabLayout;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is read and applied before super.onCreate and setContentView so the inflated
        // views pick it up. A stored name other than the four listed leaves the theme unchanged,
        // and a missing key falls back to themeBlack.
        SharedPreferences selectedTheme = getSharedPreferences("SelectThemePrefsFile", MODE_PRIVATE);
        String themeName = selectedTheme.getString("selected_theme", "themeBlack");
        if (themeName.equals("themeChoco"))
            setTheme(R.style.ChocoTheme);

        else if (themeName.equals("themeGray"))
            setTheme(R.style.GrayTheme);

        else if (themeName.equals("themePink"))
            setTheme(R.style.PinkTheme);

        else if (themeName.equals("themeBlack"))
            setTheme(R.style.BlackTheme);

        // Only the size bits of screenLayout are compared, so only large screens are locked to
        // landscape; small, normal and xlarge screens keep the default orientation.
        if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                == Configuration.SCREENLAYOUT_SIZE_LARGE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        PackageManager pm = this.getApplicationContext().getPackageManager();

        pm.hasSystemFeature(PackageManager.FEATURE_CONSUMER_IR);

        tabLayout = (TabLayout) findViewById(R.id.tab_layout);

        tabLayout.addTab(tabLayout.newTab().setText("Mascom-1"));
        tabLayout.addTab(tabLayout.newTab().setText("Mascom-2"));
        tabLayout.addTab(tabLayout.newTab().setText("Mascom-3"));
        tabLayout.addTab(tabLayout.newTab().setText("Mascom-4"));
        tabLayout.addTab(tabLayout.newTab().setText("Mascom-5"));

        tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);

        final ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
        //The pager adapter, which provides the pages to the view pager widget
        pagerAdapter = new MascomPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab positions and pager indices are the same numbers because the tabs are added
                // in page order.
                viewPager.setCurrentItem(tab.getPosition());
            }
        });
    }


}
