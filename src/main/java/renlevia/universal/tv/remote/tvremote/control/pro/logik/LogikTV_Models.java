/*
 * Shows a tabbed screen of Logik remote layouts, with the theme read from saved preferences.
 * onCreate applies that theme, forces landscape on large screens, inflates the layout, then builds
 * six labelled tabs. A pager adapter sized to the tab count supplies the pages. Two listeners keep
 * the pager and tabs in step in both directions.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.logik;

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

public class LogikTV_Models extends AppCompatActivity {

    LogikPagerAdapter pagerAdapter;
    private TabLayout tabLayout;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The theme name comes from private preferences and defaults to "themeBlack" when unset,
        // so a first launch gets BlackTheme; an unknown name matches no branch and keeps the
        // manifest theme.
        SharedPreferences select_theme_prefs= getSharedPreferences("SelectThemePrefsFile", Context.MODE_PRIVATE);
        String ThemeName = select_theme_prefs.getString("selected_theme","themeBlack");
        if(ThemeName.equals("themeChoco")){
            setTheme(R.style.ChocoTheme);
        }
        else if(ThemeName.equals("themeGray")){
            setTheme(R.style.GrayTheme);
        }
        else if(ThemeName.equals("themePink")){
            setTheme(R.style.PinkTheme);
        }
        else if(ThemeName.equals("themeBlack")){
            setTheme(R.style.BlackTheme);
        }

        //Force Landscape
        if ((getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
            // This applies only when the size bits equal LARGE exactly; normal and extra-large
            // screens keep their default orientation.
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        // The theme must be set before super.onCreate and setContentView, because views inflated
        // afterward take their styling from it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);


        PackageManager packageManager = getApplicationContext().getPackageManager();
        boolean feature = packageManager.hasSystemFeature("android.hardware.consumerir");

        tabLayout = (TabLayout) findViewById(R.id.tab_layout);

        // Tab order fixes pager positions: position 0 is Logik-Generic and positions 1 to 5 are
        // Logik-1 to Logik-5.
        TabLayout.Tab tab = tabLayout.newTab();
        tab.setText("Logik-Generic");
        tabLayout.addTab(tab);


        tab = tabLayout.newTab();
        tab.setText("Logik-1");
        tabLayout.addTab(tab);
        tab = tabLayout.newTab();
        tab.setText("Logik-2");
        tabLayout.addTab(tab);
        tab = tabLayout.newTab();
        tab.setText("Logik-3");
        tabLayout.addTab(tab);
        tab = tabLayout.newTab();
        tab.setText("Logik-4");
        tabLayout.addTab(tab);
        tab = tabLayout.newTab();
        tab.setText("Logik-5");
        tabLayout.addTab(tab);

        tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);

        final ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
        // The adapter is told the tab count, six here, so adding or removing a tab above also
        // changes the number of pages.
        pagerAdapter = new LogikPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(pagerAdapter);

        // Swiping the pager moves the tab selection; the listener below handles the other
        // direction.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab selectedTab) {
                viewPager.setCurrentItem(selectedTab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab unselectedTab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab reselectedTab) {

            }
        });

    }


}
