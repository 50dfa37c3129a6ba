/*
 * Shows the AOC remote screen. It applies the saved colour theme and forces landscape on large
 * screens, then builds three tabs and a ViewPager whose pages come from TabPagerAdapter. The theme
 * and orientation are set before super.onCreate and setContentView so they are already in force
 * when the layout is inflated.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.infrared;

import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import renlevia.universal.tv.remote.tvremote.control.pro.R;

import com.google.android.material.tabs.TabLayout;

public class AocTV_Models extends AppCompatActivity {
    TabPagerAdapter pagerAdapter;
    private TabLayout tabLayout;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        SharedPreferences themePrefs = getSharedPreferences("SelectThemePrefsFile", MODE_PRIVATE);

        // The stored value is read again for each comparison. A missing key falls back to
        // themeBlack, and any value other than the four listed sets no theme, so the activity
        // keeps the theme it already had.
        if (themePrefs.getString("selected_theme", "themeBlack").equals("themeChoco")) {
            setTheme(R.style.ChocoTheme);
        } else if (themePrefs.getString("selected_theme", "themeBlack").equals("themeGray")) {
            setTheme(R.style.GrayTheme);
        } else if (themePrefs.getString("selected_theme", "themeBlack").equals("themePink")) {
            setTheme(R.style.PinkTheme);
        } else if (themePrefs.getString("selected_theme", "themeBlack").equals("themeBlack")) {
            setTheme(R.style.BlackTheme);
        }

        // Only the LARGE size bucket matches. Small, normal and xlarge screens keep their default
        // orientation.
        boolean isTablet = (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE;
        if (isTablet) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);


        getApplicationContext().getPackageManager().hasSystemFeature("android.hardware.consumerir");


        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        TabLayout.Tab genericTab = tabLayout.newTab();
        genericTab.setText("AOC-Generic");
        tabLayout.addTab(genericTab);
        TabLayout.Tab firstTab = tabLayout.newTab();
        firstTab.setText("AOC-1");
        tabLayout.addTab(firstTab);
        TabLayout.Tab secondTab = tabLayout.newTab();
        secondTab.setText("AOC-2");
        tabLayout.addTab(secondTab);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);


        final ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
        // The tab count, three at this point, is passed in here, so every tab must be added before
        // this line.
        pagerAdapter = new TabPagerAdapter
                (getSupportFragmentManager(), tabLayout.getTabCount());

        viewPager.setAdapter(pagerAdapter);
        // This line makes a swipe update the selected tab. The listener below handles the other
        // direction, moving the pager to the tapped tab's position.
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
