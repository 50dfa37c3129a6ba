/*
 * Shows the Durabrand remotes as two tabs over a ViewPager. onCreate applies the saved theme and
 * builds the tabs, then hands their count to DurabrandPagerAdapter. It links tabs and pager both
 * ways, so a swipe selects the matching tab and a tap turns to the matching page.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.durabrand;

import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import renlevia.universal.tv.remote.tvremote.control.pro.R;

import com.google.android.material.tabs.TabLayout;

public class DurabrandTV_Models extends androidx.appcompat.app.AppCompatActivity {

    renlevia.universal.tv.remote.tvremote.control.pro.durabrand.DurabrandPagerAdapter pagerAdapter;
    private TabLayout tabLayout;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // The saved theme name defaults to themeBlack, and a name matching none of the four leaves
        // the activity's declared theme in place. The theme is set before super.onCreate and
        // setContentView so the layout is inflated with it.
        SharedPreferences sp = getSharedPreferences("SelectThemePrefsFile", MODE_PRIVATE);
        //Set current theme
        if (sp.getString("selected_theme","themeBlack").equals("themeChoco"))
            setTheme(R.style.ChocoTheme);
        else if (sp.getString("selected_theme","themeBlack").equals("themeGray"))
            setTheme(R.style.GrayTheme);
        else if (sp.getString("selected_theme","themeBlack").equals("themePink"))
            setTheme(R.style.PinkTheme);
        else if (sp.getString("selected_theme","themeBlack").equals("themeBlack"))
            setTheme(R.style.BlackTheme);

        // Masking the size bits and testing for equality locks only large screens to landscape,
        // while other sizes, extra large included, keep the default orientation.
        if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        super.onCreate(bundle);
        setContentView(R.layout.activity_main);

        getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CONSUMER_IR);

        SharedPreferences noAds_SP = getSharedPreferences("noAds_KEY_SP", 0);
        noAds_SP.getInt("noAds_KEY", 0);

        tabLayout = (TabLayout) findViewById(R.id.tab_layout);

        TabLayout.Tab firstTab = tabLayout.newTab();
        firstTab.setText("Durabrand Generic");
        tabLayout.addTab(firstTab);

        TabLayout.Tab secondTab = tabLayout.newTab();
        secondTab.setText("Durabrand 1");
        tabLayout.addTab(secondTab);

        tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);

        final ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
        // The tabs are added first, so getTabCount returns 2 here, matching the two positions
        // DurabrandPagerAdapter can build.
        pagerAdapter = new DurabrandPagerAdapter
                (getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // Tapping a tab moves the pager to the same index, while reselecting or leaving a tab does
        // nothing.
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
}
