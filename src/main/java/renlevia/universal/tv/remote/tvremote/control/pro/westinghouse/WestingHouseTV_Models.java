/*
 * Opens a screen with two tabbed remote pages. It applies the saved colour theme before the
 * activity inflates its views. It then builds two tabs and binds a ViewPager to a
 * WestingHousePagerAdapter sized from the tab count. A page listener and a tab listener keep the
 * tabs and the pager in step both ways.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.westinghouse;

import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import renlevia.universal.tv.remote.tvremote.control.pro.R;

import com.google.android.material.tabs.TabLayout;

/**
 * Shows two Westinghouse remote models as swipeable tabs, styled with the theme saved in
 * preferences.
 */
public class WestingHouseTV_Models extends AppCompatActivity {
    private TabLayout tabLayout;
    WestingHousePagerAdapter pagerAdapter;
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
        // matching no branch sets no theme here.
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
        // The theme is set above, before super.onCreate and setContentView, so the inflated views
        // pick it up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        PackageManager pm = getApplicationContext().getPackageManager();
        boolean isIrRemote = pm.hasSystemFeature(PackageManager.FEATURE_CONSUMER_IR);

        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        TabLayout.Tab tabOne = tabLayout.newTab();
        tabOne.setText("Westinghouse-L32W1");
        tabLayout.addTab(tabOne);
        TabLayout.Tab tabTwo = tabLayout.newTab();
        tabTwo.setText("Westinghouse-RMT15");
        tabLayout.addTab(tabTwo);
        // GRAVITY_CENTER groups the two tabs in the middle of the bar instead of stretching them
        // across its width.
        tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);

        final ViewPager viewPager = (ViewPager) findViewById(R.id.pager);

        // Read after both tabs are added, so the adapter receives a count of 2.
        pagerAdapter = new WestingHousePagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());

        viewPager.setAdapter(pagerAdapter);
        // Swiping moves the selected tab, and the tab listener below moves the pager on a tap, so
        // both inputs keep tab and page positions equal.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab positions 0 and 1 map directly to the adapter's page positions.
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
