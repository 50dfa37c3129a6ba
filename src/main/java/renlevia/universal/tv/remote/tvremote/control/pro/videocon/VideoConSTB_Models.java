/*
 * Opens a screen with two tabbed remote pages. It first applies the saved colour theme and, on
 * large screens, locks the screen to landscape. Then it inflates the layout, adds two tabs, and
 * binds a ViewPager to a VideoConPagerAdapter sized from the tab count. A page listener and a tab
 * listener keep the tabs and the pager in step both ways.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.videocon;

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

public class VideoConSTB_Models extends AppCompatActivity {
    private TabLayout tabLayout;
    VideoConPagerAdapter pagerAdapter;
    /**
     * finish() ends the activity after the default back handling, even if that handling only
     * consumed the press elsewhere.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // An absent key reads as "themeBlack", so a first launch gets BlackTheme; a stored value
        // matching no branch sets no theme here. The theme is set before super.onCreate and
        // setContentView so the views inflate with it.
        SharedPreferences ds = getSharedPreferences("SelectThemePrefsFile", MODE_PRIVATE);

        if (ds.getString("selected_theme", "themeBlack").equals("themeChoco")) {
            setTheme(R.style.ChocoTheme);

        }
        else if (ds.getString("selected_theme", "themeBlack").equals("themeGray")) {
            setTheme(R.style.GrayTheme);

        }
        else if (ds.getString("selected_theme", "themeBlack").equals("themePink")) {
            setTheme(R.style.PinkTheme);

        }
        else if (ds.getString("selected_theme", "themeBlack").equals("themeBlack")) {
            setTheme(R.style.BlackTheme);

        }

        // The mask keeps only the size bits of screenLayout, so the test below matches exactly
        // SCREENLAYOUT_SIZE_LARGE; extra-large and smaller screens keep their default orientation.
        int screenSize = getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK;

        if (screenSize == Configuration.SCREENLAYOUT_SIZE_LARGE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        PackageManager pm = getApplicationContext().getPackageManager();
        boolean isIrRemote = pm.hasSystemFeature(PackageManager.FEATURE_CONSUMER_IR);

        SharedPreferences prefs = getSharedPreferences("noAds_KEY_SP", Context.MODE_PRIVATE);
        int noAds_counter = prefs.getInt("noAds_KEY", 0);

        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        TabLayout.Tab tabOne = tabLayout.newTab();
        tabOne.setText("VideoCon-STB 1");
        tabLayout.addTab(tabOne);
        TabLayout.Tab tabTwo = tabLayout.newTab();
        tabTwo.setText("STB 2");
        tabLayout.addTab(tabTwo);
        tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);

        final ViewPager viewPager = (ViewPager) findViewById(R.id.pager);

        // The tab count is read after both tabs are added, so the adapter receives 2 and its two
        // fragment positions match the two tabs.
        pagerAdapter = new VideoConPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());

        viewPager.setAdapter(pagerAdapter);
        // Swiping moves the selected tab indicator, and selecting a tab below moves the pager, so
        // either input keeps both views on the same position.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            // Reselecting the current tab or leaving a tab needs no action, since the pager
            // already shows the right page.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }
        });

    }
}
