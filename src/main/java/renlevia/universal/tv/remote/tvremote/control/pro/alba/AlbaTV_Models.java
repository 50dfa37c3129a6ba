/*
 * Hosts the Alba remote screen: it applies the saved colour theme, locks large screens to
 * landscape, then builds two tabs and an AlbaPagerAdapter sized from the tab count inside one
 * ViewPager. Tab taps and page swipes are wired in both directions, so the tab strip and the pager
 * stay on the same position.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.alba;

import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import renlevia.universal.tv.remote.tvremote.control.pro.R;

import com.google.android.material.tabs.TabLayout;

public class AlbaTV_Models extends AppCompatActivity {

    private TabLayout tabLayout;

    AlbaPagerAdapter pagerAdapter;


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The theme is applied before super.onCreate and setContentView so the inflated views use
        // it; a missing preference falls back to themeBlack, and a stored value other than the
        // four known names sets no theme here.
        SharedPreferences prefs = getSharedPreferences("SelectThemePrefsFile", MODE_PRIVATE);

        if (prefs.getString("selected_theme", "themeBlack").equals("themeChoco")) {
            setTheme(R.style.ChocoTheme);
        } else if (prefs.getString("selected_theme", "themeBlack").equals("themeGray")) {
            setTheme(R.style.GrayTheme);
        } else if (prefs.getString("selected_theme", "themeBlack").equals("themePink")) {
            setTheme(R.style.PinkTheme);

        } else if (prefs.getString("selected_theme", "themeBlack").equals("themeBlack")) {
            setTheme(R.style.BlackTheme);
        }
        // The variable called orientation holds the screen-size bits of screenLayout; only
        // SCREENLAYOUT_SIZE_LARGE is forced to landscape, so normal and xlarge screens keep their
        // default orientation.
        final int orientation = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;

        if (orientation == Configuration.SCREENLAYOUT_SIZE_LARGE) {

            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        PackageManager pm = this.getApplicationContext().getPackageManager();
        boolean hasIrTransmitter = pm.hasSystemFeature(PackageManager.FEATURE_CONSUMER_IR);
        SharedPreferences purchase_prefs = getSharedPreferences("noAds_KEY_SP",
                MODE_PRIVATE);
        int number = purchase_prefs.getInt("noAds_KEY", 0);


        final ViewPager viewPager = findViewById(R.id.pager);
        tabLayout = findViewById(R.id.tab_layout);

        // Create a tab
        TabLayout.Tab tabAmbient = tabLayout.newTab().setText("Alba Generic");
        tabLayout.addTab(tabAmbient);
        // Create a tab
        TabLayout.Tab tabVoice = tabLayout.newTab().setText("Alba 1");
        tabLayout.addTab(tabVoice);


        tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);

        // The tab count, two here, becomes the adapter's page count; a third tab without a
        // matching case in AlbaPagerAdapter would make that page null.
        pagerAdapter = new AlbaPagerAdapter
                (getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(pagerAdapter);
        // Swiping the pager moves the tab indicator, and the listener set below does the reverse
        // by moving the pager to a tapped tab's position.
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

                viewPager.setCurrentItem(tab.getPosition());

            }
        });

    }

}
