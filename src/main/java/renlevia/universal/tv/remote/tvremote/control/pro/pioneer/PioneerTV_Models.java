/*
 * Shows a tabbed screen of TV models: it applies the user's saved theme, adds six labelled tabs
 * and links them to a ViewPager backed by TabPagerAdapter. Swiping selects the matching tab and
 * tapping a tab moves the pager, so both stay on one position.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.pioneer;

import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import renlevia.universal.tv.remote.tvremote.control.pro.R;

import com.google.android.material.tabs.TabLayout;

public class PioneerTV_Models extends AppCompatActivity {

    private TabLayout tabLayout;
    TabPagerAdapter pagerAdapter;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // finish follows the default back handling, ending this activity.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        SharedPreferences themeprefs = getSharedPreferences("SelectThemePrefsFile", MODE_PRIVATE);
        // The stored name, defaulting to themeBlack, picks one of four styles; an unrecognised
        // name sets none and leaves the declared theme in place.
        if(themeprefs.getString("selected_theme", "themeBlack").equals("themeChoco"))
            setTheme(R.style.ChocoTheme);
        else if(themeprefs.getString("selected_theme", "themeBlack").equals("themeGray"))
            setTheme(R.style.GrayTheme);
        else if(themeprefs.getString("selected_theme", "themeBlack").equals("themePink"))
            setTheme(R.style.PinkTheme);
        else if(themeprefs.getString("selected_theme", "themeBlack").equals("themeBlack"))
            setTheme(R.style.BlackTheme);
        // setTheme runs before super.onCreate and setContentView so the inflated layout uses the
        // chosen style.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        PackageManager packageManager = getApplicationContext().getPackageManager();
        // The IR support check result is not used
        packageManager.hasSystemFeature(PackageManager.FEATURE_CONSUMER_IR);

        // Initializing the TabLayout
        tabLayout = findViewById(R.id.tab_layout);
        // Insertion order gives each tab its position, 0 to 5, which becomes the pager index when
        // selected.
        tabLayout.addTab(tabLayout.newTab().setText("Elite-Pro107"));
        tabLayout.addTab(tabLayout.newTab().setText("Elite-Pro119"));
        tabLayout.addTab(tabLayout.newTab().setText("Elite-Pro510"));
        tabLayout.addTab(tabLayout.newTab().setText("Elite-Pro610"));
        tabLayout.addTab(tabLayout.newTab().setText("Elite-Pro620"));
        tabLayout.addTab(tabLayout.newTab().setText("Elite-Pro1000"));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        // Initializing the ViewPager
        final ViewPager viewPager = findViewById(R.id.pager);

        // Creating TabPagerAdapter adapter
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
        // The adapter gets the tab count, six here, so it is built after every tab is added.
        viewPager.setAdapter(pagerAdapter);

        // Set TabSelectedListener
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // With the page-change listener this syncs tab and page both ways; reselect and unselect
        // do nothing.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }
        });
    }
}
