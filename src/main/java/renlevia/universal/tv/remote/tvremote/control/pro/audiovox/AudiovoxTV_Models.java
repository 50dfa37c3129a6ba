/*
 * Builds a screen of three labelled tabs over a swipeable pager for one brand's remote models.
 * onCreate applies the saved theme and locks large screens to landscape before it calls the
 * superclass and inflates the layout. It then adds the tabs and sizes the pager adapter from their
 * count. Swiping the pager moves the tab indicator, and tapping a tab moves the pager, so each
 * follows the other.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.audiovox;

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

public class AudiovoxTV_Models extends AppCompatActivity {
    TabPagerAdapter pagerAdapter;
    private TabLayout tabLayout;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedIS) {




        // The theme must be set before super.onCreate and setContentView, or the views are
        // inflated with the manifest theme instead. With nothing stored the lookup falls back to
        // themeBlack; a stored name that matches none of the four leaves the theme unchanged.
        SharedPreferences selectedTheme = getSharedPreferences("SelectThemePrefsFile", MODE_PRIVATE);
        String selTheme = selectedTheme.getString("selected_theme", "themeBlack");

        if (selTheme.equals("themeChoco")) {
            //*** set Theme by selected color ***//
            setTheme(R.style.ChocoTheme);
        } else if (selTheme.equals("themeGray")) {
            setTheme(R.style.GrayTheme);
        } else if (selTheme.equals("themePink")) {
            setTheme(R.style.PinkTheme);
        } else if (selTheme.equals("themeBlack")) {
            setTheme(R.style.BlackTheme);
        }


        // Masking screenLayout keeps only the size bits, and only the large bucket passes the
        // equality test; small, normal and xlarge screens keep the default orientation.
        boolean tablet = (getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK)
                == Configuration.SCREENLAYOUT_SIZE_LARGE;

        if (tablet) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        super.onCreate(savedIS);
        setContentView(R.layout.activity_main);

        PackageManager packageManager = this.getApplicationContext().getPackageManager();
        packageManager.hasSystemFeature(PackageManager.FEATURE_CONSUMER_IR);


        SharedPreferences sharedPref = getSharedPreferences("noAds_KEY_SP", Context.MODE_PRIVATE);
        int noAds_KEY = sharedPref.getInt("noAds_KEY", 0);


         tabLayout = (TabLayout) findViewById(R.id.tab_layout);

        TabLayout.Tab tabRemote = tabLayout.newTab();
        tabRemote.setText("AudioVox-Generic");
        tabLayout.addTab(tabRemote);


        TabLayout.Tab tabRemote1 = tabLayout.newTab();
        tabRemote1.setText("AudioVox-1");
        tabLayout.addTab(tabRemote1);


        TabLayout.Tab tabRemote2 = tabLayout.newTab();
        tabRemote2.setText("AudioVox-2");
        tabLayout.addTab(tabRemote2);

        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        final ViewPager pager = findViewById(R.id.pager);

        // All tabs must be added before this line, because their count, three here, becomes the
        // adapter's page count.
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
        pager.setAdapter(pagerAdapter);
        pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Positions count from zero in the order the tabs were added, so position 2 shows
                // the third page.
                pager.setCurrentItem(tab.getPosition());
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
