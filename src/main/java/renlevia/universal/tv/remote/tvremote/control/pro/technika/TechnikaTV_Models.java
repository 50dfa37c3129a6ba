/*
 * Hosts the Technika remote screen as three swipeable tabs. onCreate applies the theme saved in
 * preferences and, on large screens, locks landscape before super.onCreate and setContentView. It
 * then adds three fixed tabs and a ViewPager whose TabPagerAdapter receives the tab count. A
 * page-change listener moves the tab strip when pages are swiped, and the tab listener moves the
 * pager when a tab is tapped, which keeps the two in step.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.technika;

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

public class TechnikaTV_Models extends AppCompatActivity {

    private TabLayout tabLayout;
    TabPagerAdapter pagerAdapter;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        //adding themes (skin)
        SharedPreferences sharedPreferences = this.getSharedPreferences(
                "SelectThemePrefsFile", Context.MODE_PRIVATE);

        // A missing key falls back to "themeBlack"; a stored value matching none of the four names
        // applies no theme here, so the manifest theme stays. setTheme has to run before
        // super.onCreate and setContentView so the views inflate with it.
        if(sharedPreferences.getString("selected_theme", "themeBlack").equals("themeChoco")){
            int themeId = R.style.ChocoTheme;
            setTheme(themeId);
        } else if(sharedPreferences.getString("selected_theme", "themeBlack").equals("themeGray")){
            int themeId = R.style.GrayTheme;
            setTheme(themeId);
        } else if(sharedPreferences.getString("selected_theme", "themeBlack").equals("themePink")){
            int themeId = R.style.PinkTheme;
            setTheme(themeId);
        } else if (sharedPreferences.getString("selected_theme", "themeBlack").equals("themeBlack")){
            int themeId = R.style.BlackTheme;
            setTheme(themeId);
        }

        // Only the LARGE size class is matched exactly; extra-large and smaller screens keep their
        // default orientation.
        if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        PackageManager pm = getApplicationContext().getPackageManager();
        boolean hasIRBlaster = pm.hasSystemFeature(PackageManager.FEATURE_CONSUMER_IR);

        SharedPreferences prefsNoAds = getSharedPreferences(
                "noAds_KEY_SP", Context.MODE_PRIVATE);
        int noAdsKeyYesOrNoInt = prefsNoAds.getInt("noAds_KEY", 0);

        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        tabLayout.addTab(tabLayout.newTab().setText("Technika-Generic"));
        tabLayout.addTab(tabLayout.newTab().setText("Technika-1"));
        tabLayout.addTab(tabLayout.newTab().setText("Technika-2"));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        ViewPager viewPager = findViewById(R.id.pager);
        // The count is read after all three tabs are added, so the adapter is given 3.
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Only selection moves the pager; reselecting a tab leaves the current page as it
                // is.
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

        });

    }

}
