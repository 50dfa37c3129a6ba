/*
 * Shows a themed screen with four Atlanta DTH model tabs whose pages come from TabPagerAdapter in
 * a ViewPager. onCreate picks a theme from saved preferences and may lock large screens to
 * landscape before inflating the layout. It then builds the tabs and wires tabs and pager to
 * follow each other.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.atlanta_DTH;

import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import renlevia.universal.tv.remote.tvremote.control.pro.R;

import com.google.android.material.tabs.TabLayout;

public class AtlantaDTH_Models extends AppCompatActivity {

    /**
     * Built in onCreate once the tabs exist, so it is null before then.
     */
    TabPagerAdapter pagerAdapter;

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // finish this activity
        this.finish();
    }

    private TabLayout tabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // A missing key falls back to "themeBlack" and gives BlackTheme; any other unknown value
        // matches no branch and leaves the manifest theme. setTheme must run before super.onCreate
        // and setContentView, or the views inflate with the old theme.
        SharedPreferences myPrefs = this.getSharedPreferences("SelectThemePrefsFile", MODE_PRIVATE);
        if (myPrefs.getString("selected_theme", "themeBlack").equals("themeChoco")) {
            setTheme(R.style.ChocoTheme);
        } else if (myPrefs.getString("selected_theme", "themeBlack").equals("themeGray")) {
            setTheme(R.style.GrayTheme);
        } else if (myPrefs.getString("selected_theme", "themeBlack").equals("themePink")) {
            setTheme(R.style.PinkTheme);
        } else if (myPrefs.getString("selected_theme", "themeBlack").equals("themeBlack")) {
            setTheme(R.style.BlackTheme);
        }
        // large screens are shown in landscape
        if ((this.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CONSUMER_IR);

        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        // The order of these tabs sets their positions 0 to 3, which the pager uses as page
        // indexes.
        tabLayout.addTab(tabLayout.newTab().setText("Atlanta-Generic"));
        tabLayout.addTab(tabLayout.newTab().setText("AtlantaDTH-1"));
        tabLayout.addTab(tabLayout.newTab().setText("AtlantaDTH-2"));
        tabLayout.addTab(tabLayout.newTab().setText("AtlantaDTH-3"));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        final ViewPager pager = (ViewPager) findViewById(R.id.pager);

        // Passes getTabCount(), which is 4 here, so the adapter is sized to the tabs added above.
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
        pager.setAdapter(pagerAdapter);
        // A page swipe moves the tab indicator, and the listener below makes a tab tap move the
        // pager, keeping both in step.
        pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tapping "AtlantaDTH-2" gives position 2, so the pager shows page 2.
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
