/*
 * Shows a two-tab screen, Nexus Generic and Nexus 1, whose pages come from NexusPagerAdapter
 * through a ViewPager. onCreate picks one of four saved styles and may force landscape, both
 * before super.onCreate. It then inflates activity_main, builds the tabs and passes their count to
 * the adapter. A page-change listener and a tab-selected listener keep the pager and the tab strip
 * on the same index.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.nexus;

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

public class NexusTV_Models extends AppCompatActivity {

    /**
     * Created in onCreate from the tab count; it is null before onCreate runs.
     */
    NexusPagerAdapter pagerAdapter;

    private TabLayout tabLayout;

    /**
     * After the default back handling, finish is called, so back always closes this activity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        SharedPreferences sharedPreferences;
        // The key read below falls back to "themeBlack" when nothing has been saved yet.
        sharedPreferences = getSharedPreferences("SelectThemePrefsFile", MODE_PRIVATE);
        int selectedTheme;

        // The stored name is looked up again in each test. For example, themePink fails the first
        // two tests and applies PinkTheme. A name outside the four listed here leaves setTheme
        // uncalled.
        if (sharedPreferences.getString("selected_theme", "themeBlack").equals("themeChoco")) {
            selectedTheme = R.style.ChocoTheme;
            setTheme(selectedTheme);

        } else if (sharedPreferences.getString("selected_theme", "themeBlack").equals("themeGray")) {
            selectedTheme = R.style.GrayTheme;
            setTheme(selectedTheme);

        } else if (sharedPreferences.getString("selected_theme", "themeBlack").equals("themePink")) {
            selectedTheme = R.style.PinkTheme;
            setTheme(selectedTheme);

        } else if (sharedPreferences.getString("selected_theme", "themeBlack").equals("themeBlack")) {
            selectedTheme = R.style.BlackTheme;
            setTheme(selectedTheme);
        }
        // Only the exact LARGE size bucket locks landscape. Normal and xlarge screens are left
        // free to rotate.
        if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        // setTheme has to come before this call and before setContentView, so the inflated views
        // take the selected style.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        PackageManager pckManager = getApplicationContext().getPackageManager();
        pckManager.hasSystemFeature(PackageManager.FEATURE_CONSUMER_IR);

        SharedPreferences preferencesCrossButtonPressed = getSharedPreferences("noAds_KEY_SP", Context.MODE_PRIVATE);
        preferencesCrossButtonPressed.getInt("noAds_KEY", 0);
        // The layout must contain tab_layout and pager. If either is missing, findViewById returns
        // null and the following call throws.
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        // Insertion order fixes the positions: Nexus Generic is 0 and Nexus 1 is 1. The adapter
        // maps these same positions to its fragments.
        TabLayout.Tab nexusGeneric = tabLayout.newTab();
        nexusGeneric.setText("Nexus Generic");
        tabLayout.addTab(nexusGeneric);

        TabLayout.Tab nexusOne = tabLayout.newTab();
        nexusOne.setText("Nexus 1");
        tabLayout.addTab(nexusOne);

        tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
        final ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
        // getTabCount returns 2 here, so the adapter is only asked for positions 0 and 1.
        pagerAdapter = new NexusPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(pagerAdapter);
        // When the user swipes, the page change is passed to the tab layout so its selected tab
        // follows.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));


        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Selecting tab 1 makes the pager show page 1.
                viewPager.setCurrentItem(tab.getPosition());
            }

            // Unselecting and reselecting a tab are ignored; only selection moves the pager.
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

        });
    }

}
