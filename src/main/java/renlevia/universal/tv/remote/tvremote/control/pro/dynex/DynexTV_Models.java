/*
 * Opens the Dynex remote screen with a tabbed pager of two pages, "Dynex Generic" and "Dynex 1".
 * onCreate first reads the saved theme name and applies the matching style, then locks large
 * screens to landscape. Only after that does it call super.onCreate and inflate the layout. It
 * builds the tabs before creating a DynexPagerAdapter, so the adapter's page count equals the tab
 * count. Two listeners keep the pager and the tab strip on the same index in both directions.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.dynex;

import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import renlevia.universal.tv.remote.tvremote.control.pro.R;

import com.google.android.material.tabs.TabLayout;

public class DynexTV_Models extends AppCompatActivity {

    private TabLayout tabLayout;

    DynexPagerAdapter pagerAdapter;

    @Override
    public void onBackPressed() {

        super.onBackPressed();
        finish();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // When no theme has been saved yet, the key falls back to "themeBlack".
        SharedPreferences sharedPref = getSharedPreferences("SelectThemePrefsFile", MODE_PRIVATE);
        String selectedTheme = sharedPref.getString("selected_theme", "themeBlack"); // Get preferred theme.


        // According to preferred theme, apply it!
        if (selectedTheme.equals("themeChoco")) {
            setTheme(R.style.ChocoTheme);
        } else if (selectedTheme.equals("themeGray")) {
            setTheme(R.style.GrayTheme);
        } else if (selectedTheme.equals("themePink")) {
            setTheme(R.style.PinkTheme);
        } else if (selectedTheme.equals("themeBlack")) {
            // A stored name that matches none of these four makes no setTheme call, so the
            // activity keeps the theme it already has.
            setTheme(R.style.BlackTheme);
        }

        // Large screens are shown in landscape.
        if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                == Configuration.SCREENLAYOUT_SIZE_LARGE) {
            // The mask keeps only the size bits of screenLayout. Only SIZE_LARGE (3) passes this
            // test, so an xlarge screen (4) keeps its default orientation.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        // The theme and orientation are set before super.onCreate and setContentView, so the views
        // inflated below pick up the chosen style.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        PackageManager pm = getApplicationContext().getPackageManager();
        boolean hasIrEmitter = pm.hasSystemFeature(PackageManager.FEATURE_CONSUMER_IR);

        int intValue = getSharedPreferences("noAds_KEY_SP", MODE_PRIVATE).getInt("noAds_KEY", 0);

        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        TabLayout.Tab newTab = tabLayout.newTab();

        newTab.setText("Dynex Generic");
        tabLayout.addTab(newTab);

        TabLayout.Tab newTab2 = tabLayout.newTab();

        newTab2.setText("Dynex 1");
        tabLayout.addTab(newTab2);

        tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);

        final ViewPager viewPager = (ViewPager) findViewById(R.id.pager);

        // getTabCount is read after both tabs are added, so the adapter gets 2 and tab i maps to
        // page i.
        pagerAdapter = new DynexPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());

        viewPager.setAdapter( pagerAdapter );

        // Swiping the pager selects the matching tab; the tab listener below does the reverse.
        viewPager.addOnPageChangeListener( new TabLayout.TabLayoutOnPageChangeListener(tabLayout) );

        tabLayout.setOnTabSelectedListener( new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                // The tab position can be used directly as the page index because tabs and adapter
                // pages are in the same order. Reselecting an already selected tab does nothing,
                // because onTabReselected is empty.
                viewPager.setCurrentItem( tab.getPosition() );

            }
        });

    }

}
