/*
 * Opens a screen with two model tabs, each backed by a ViewPager page from RemotePagerAdapter.
 * onCreate first applies a theme read from shared preferences and, on large screens, requests
 * landscape. Both steps come before super.onCreate and setContentView. It then builds the tabs and
 * links them with the pager in both directions.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.sinotec;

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

public class Sinotec_Models extends AppCompatActivity {

    private TabLayout tabLayout;

    /**
     * Provides the fragment for each model tab.
     */
    RemotePagerAdapter pagerAdapter;


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // A missing key falls back to "themeBlack". A stored value matching none of the four names
        // leaves the activity's existing theme in place.
        SharedPreferences themeSharedPref = getSharedPreferences("SelectThemePrefsFile", MODE_PRIVATE);
        String selectedTheme = themeSharedPref.getString("selected_theme", "themeBlack");
        if (selectedTheme.equals("themeChoco")) {
            this.setTheme(R.style.ChocoTheme);
        } else if (selectedTheme.equals("themeGray")) {
            this.setTheme(R.style.GrayTheme);
        } else if (selectedTheme.equals("themePink")) {
            this.setTheme(R.style.PinkTheme);
        } else if (selectedTheme.equals("themeBlack")) {
            this.setTheme(R.style.BlackTheme);
        }


        // The mask keeps only the size bits and the equality matches large exactly, so xlarge,
        // normal and small screens keep the default orientation.
        if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        // setTheme has to run before this and setContentView so that the inflated views use the
        // chosen style.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Context context = getApplicationContext();
        PackageManager packageManager = context.getPackageManager();
        boolean hasIrEmitter = packageManager.hasSystemFeature(
                PackageManager.FEATURE_CONSUMER_IR);


        SharedPreferences prefs = getSharedPreferences("noAds_KEY_SP", MODE_PRIVATE);
        int noAds = prefs.getInt("noAds_KEY", 0);

        // Add one tab per model.
        tabLayout = findViewById(R.id.tab_layout);
        TabLayout.Tab irTab = tabLayout.newTab();
        irTab.setText("Sinotec Generic");
        tabLayout.addTab(irTab);
        TabLayout.Tab customTab = tabLayout.newTab();
        customTab.setText("Sinotec 1");
        tabLayout.addTab(customTab);

        tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);

        // Get the ViewPager and set its adapter.
        final ViewPager pager = findViewById(R.id.pager);
        // The tab count, two here, becomes the adapter's page count, which matches the two
        // positions getItem handles.
        pagerAdapter = new RemotePagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
        pager.setAdapter(pagerAdapter);
        // Swipes update the selected tab through this listener, while the tab listener below moves
        // the pager when a tab is tapped, so both stay at the same position.
        pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                pager.setCurrentItem(tab.getPosition());
            }
        });


    }
}
