/*
 * Builds the GoldMaster set-top box remote screen. The saved theme is applied and large screens
 * are forced to landscape before the activity's own setup. Then the main layout is inflated, and
 * two tabs are paired with a ViewPager driven by GoldMasterPagerAdapter. Selecting a tab changes
 * the page, and swiping a page selects the matching tab.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.goldmaster_stb;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import renlevia.universal.tv.remote.tvremote.control.pro.R;

import com.google.android.material.tabs.TabLayout;

public class GoldMasterSTB_Models extends AppCompatActivity {

    private TabLayout tabLayout;
    GoldMasterPagerAdapter pagerAdapter;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //Selecting theme for remote
        final SharedPreferences sharedPreferences = getSharedPreferences("SelectThemePrefsFile", Context.MODE_PRIVATE);
        // The key is read once per branch with the default "themeBlack". A missing key applies
        // BlackTheme, and a value outside the four names skips setTheme entirely.
        if (sharedPreferences.getString("selected_theme", "themeBlack").equals("themeChoco"))
            setTheme(R.style.ChocoTheme);
        else if (sharedPreferences.getString("selected_theme", "themeBlack").equals("themeGray"))
            setTheme(R.style.GrayTheme);
        else if (sharedPreferences.getString("selected_theme", "themeBlack").equals("themePink"))
            setTheme(R.style.PinkTheme);
        else if (sharedPreferences.getString("selected_theme", "themeBlack").equals("themeBlack"))
            setTheme(R.style.BlackTheme);
        // Masking screenLayout isolates its size class, and landscape is requested only when that
        // class is exactly LARGE.
        if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // Theme and orientation are set ahead of this call because a theme change after the views
        // are inflated would not restyle them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        PackageManager packageManager = getApplicationContext().getPackageManager();
        packageManager.hasSystemFeature(PackageManager.FEATURE_CONSUMER_IR);
        SharedPreferences sharedPref = getSharedPreferences("noAds_KEY_SP", Context.MODE_PRIVATE);
        sharedPref.getInt("noAds_KEY", 0);
        //Finding the TabLayout
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        // Adding the tabs
        TabLayout.Tab firstTab = tabLayout.newTab();
        // Tabs are added in the same order as the adapter's positions, and their count, two, is
        // passed on as the page count.
        firstTab.setText("GoldMaster-1");
        tabLayout.addTab(firstTab);
        TabLayout.Tab secondTab = tabLayout.newTab();
        secondTab.setText("GoldMaster-2");
        tabLayout.addTab(secondTab);
        // GRAVITY_FILL spreads the two tabs evenly over the full width of the strip.
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        // Finding the ViewPager
        final ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
        //PagerAdapter for Fragments for ViewPager
        pagerAdapter = new GoldMasterPagerAdapter(
                getSupportFragmentManager(), tabLayout.getTabCount());
        // Putting the PagerAdapter to ViewPager
        viewPager.setAdapter(pagerAdapter);
        // Setting the listener for ViewPager that will be called when a new page is selected
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // On TabSelectedListener
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The tab position doubles as the pager index, so tapping GoldMaster-2 (position
                // 1) shows the IrRemoteFragment2 page.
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
