/*
 * Applies the saved colour theme, and on large screens locks landscape, before the activity is
 * created. It then builds three tabs and links them both ways to a ViewPager backed by
 * TabPagerAdapter. Choosing a tab moves the pager, and swiping a page moves the tab indicator.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.supra;

import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import renlevia.universal.tv.remote.tvremote.control.pro.R;

import com.google.android.material.tabs.TabLayout;

/**
 * Shows the Supra remote variants as three tabs over a ViewPager. The pager's page count is taken
 * from the tab count.
 */
public class SupraTV_Models extends AppCompatActivity {

    private TabLayout tabLayout;
    TabPagerAdapter pagerAdapter;


    @Override
    public void onBackPressed() {
        // finish runs after the default back handling, so the activity closes even when the press
        // only popped a fragment back stack entry.
        super.onBackPressed();

        finish();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The theme must be set before super.onCreate and setContentView so that inflated views
        // use it. A stored value matching none of the four names leaves the manifest theme in
        // place.
        SharedPreferences getSharedPreferences = getSharedPreferences("SelectThemePrefsFile", MODE_PRIVATE);

        String selectedTheme = getSharedPreferences.getString("selected_theme", "themeBlack");

        if ( selectedTheme.equals("themeChoco") ) {

            setTheme(R.style.ChocoTheme);

        } else if ( selectedTheme.equals("themeGray") ) {

            setTheme(R.style.GrayTheme);

        } else if ( selectedTheme.equals("themePink") ) {

            setTheme(R.style.PinkTheme);
        } else if ( selectedTheme.equals("themeBlack") ) {

            setTheme(R.style.BlackTheme);
        }


        // The mask keeps only the size bits; only SIZE_LARGE locks landscape, so normal and xlarge
        // screens keep their default orientation.
        int screenSize = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        if ( screenSize == Configuration.SCREENLAYOUT_SIZE_LARGE ) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Check if the device is equipped with an IR emitter
        PackageManager packageManager = this.getApplicationContext().getPackageManager();
        boolean hasIrEmitter = packageManager.hasSystemFeature(PackageManager.FEATURE_CONSUMER_IR);


        SharedPreferences adsSharePref= getSharedPreferences("noAds_KEY_SP", 0);
        int noAdsKeyInt =adsSharePref.getInt("noAds_KEY", 0);


        // Creating tabs and adding them to the tabLayout
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        TabLayout.Tab firstTab = tabLayout.newTab();
        firstTab.setText("Supra-Generic");
        tabLayout.addTab(firstTab);

        TabLayout.Tab secondTab = tabLayout.newTab();
        secondTab.setText("Supra-1");
        tabLayout.addTab(secondTab);

        TabLayout.Tab thirdTab = tabLayout.newTab();
        thirdTab.setText("Supra-2");
        tabLayout.addTab(thirdTab);

        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        final ViewPager viewPager = (ViewPager) findViewById(R.id.pager);

        // The tab count is read after all three tabs are added, so the adapter gets 3 pages; tabs
        // added after this line would not change its page count.
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        // Together with the page-change listener above, this keeps tab and pager in step in both
        // directions; reselecting a tab does nothing.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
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
