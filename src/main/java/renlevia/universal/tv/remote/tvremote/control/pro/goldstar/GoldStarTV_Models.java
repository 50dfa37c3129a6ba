/*
 * Opens the GoldStar remote screen. It applies the theme chosen in shared preferences and forces
 * landscape on large screens before the activity initialises. It then inflates the main layout and
 * links two tabs to a ViewPager whose pages come from RemotePagerAdapter. The tab strip and the
 * pager keep each other's selected index in step.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.goldstar;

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

public class GoldStarTV_Models extends AppCompatActivity {

    private TabLayout tabLayout;
    RemotePagerAdapter pagerAdapter;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //Selecting theme for remote
        final SharedPreferences sharedPreferences = getSharedPreferences("SelectThemePrefsFile", Context.MODE_PRIVATE);
        // Every read uses "themeBlack" as the default, so an absent key lands on BlackTheme. A
        // stored value that equals none of the four names leaves setTheme uncalled.
        if (sharedPreferences.getString("selected_theme", "themeBlack").equals("themeChoco"))
            setTheme(R.style.ChocoTheme);
        else if (sharedPreferences.getString("selected_theme", "themeBlack").equals("themeGray"))
            setTheme(R.style.GrayTheme);
        else if (sharedPreferences.getString("selected_theme", "themeBlack").equals("themePink"))
            setTheme(R.style.PinkTheme);
        else if (sharedPreferences.getString("selected_theme", "themeBlack").equals("themeBlack"))
            setTheme(R.style.BlackTheme);
        // Only the LARGE size class triggers landscape, and the mask discards the other
        // screenLayout bits before the comparison.
        if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // The theme must already be set when this runs and when setContentView inflates the
        // layout, or the views would not carry it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        PackageManager packageManager = getApplicationContext().getPackageManager();
        packageManager.hasSystemFeature(PackageManager.FEATURE_CONSUMER_IR);
        //Finding the TabLayout
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        // Adding the tabs
        TabLayout.Tab firstTab = tabLayout.newTab();
        // Tab order fixes the index that each tab sends to the pager, and the number of tabs
        // becomes the adapter's page count.
        firstTab.setText("GoldStar-1");
        tabLayout.addTab(firstTab);
        TabLayout.Tab secondTab = tabLayout.newTab();
        secondTab.setText("GoldStar-2");
        tabLayout.addTab(secondTab);
        // GRAVITY_FILL stretches both tabs across the width of the strip.
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        // Finding the ViewPager
        final ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
        //PagerAdapter for Fragments for ViewPager
        pagerAdapter = new RemotePagerAdapter(
                getSupportFragmentManager(), tabLayout.getTabCount());
        // Putting the PagerAdapter to ViewPager
        viewPager.setAdapter(pagerAdapter);
        // Setting the listener for ViewPager that will be called when a new page is selected
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // On TabSelectedListener
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The selected tab's position is passed straight to the pager as the page to show.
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
