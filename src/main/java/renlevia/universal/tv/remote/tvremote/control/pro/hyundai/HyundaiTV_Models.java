/*
 * Applies a saved colour theme, locks large screens to landscape, and then builds a strip of three
 * tabs linked to a ViewPager whose pages come from TabPagerAdapter. Theme and orientation are set
 * before super.onCreate. The tab and pager listeners are attached after both widgets are found, so
 * each one follows the other.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.hyundai;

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

public class HyundaiTV_Models extends AppCompatActivity {

    TabPagerAdapter pagerAdapter;
    private TabLayout tabLayout;

    @Override
    public void onBackPressed() {
        // The default back handling runs first, and then finish() is called on this activity.
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        SharedPreferences sharedPref;
        // The theme name is read from the selected_theme key. If the key is absent, the default
        // themeBlack selects BlackTheme. Any other unknown value matches no branch, so setTheme is
        // never called and the activity keeps its existing theme.
        sharedPref = getSharedPreferences("SelectThemePrefsFile", Context.MODE_PRIVATE);

        // setTheme has to run before super.onCreate and setContentView, or the views inflated
        // below would not pick up the chosen style.
        if (sharedPref.getString("selected_theme", "themeBlack").equals("themeChoco")) {
            setTheme(R.style.ChocoTheme);
        } else if (sharedPref.getString("selected_theme", "themeBlack").equals("themeGray")) {
            setTheme(R.style.GrayTheme);
        } else if (sharedPref.getString("selected_theme", "themeBlack").equals("themePink")) {
            setTheme(R.style.PinkTheme);
        } else if (sharedPref.getString("selected_theme", "themeBlack").equals("themeBlack")) {
            setTheme(R.style.BlackTheme);
        }

        // large screens use landscape view
        if (((getResources().getConfiguration().screenLayout) &
                (Configuration.SCREENLAYOUT_SIZE_MASK)) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
            // The mask isolates the size bits, and only an exact SIZE_LARGE match locks the
            // orientation, so xlarge, normal and small screens keep the default behaviour.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        getApplicationContext().getPackageManager()
                .hasSystemFeature(PackageManager.FEATURE_CONSUMER_IR);

        // Setting View Pager
        tabLayout = findViewById(R.id.tab_layout);
        // The tabs are added in order at positions 0, 1 and 2. The pager pages are paired with the
        // tabs by these positions.
        final TabLayout.Tab tab_2 = tabLayout.newTab();
        tab_2.setText("Hyundai-Generic");
        tabLayout.addTab(tab_2);
        final TabLayout.Tab tab_3 = tabLayout.newTab();
        tab_3.setText("Hyundai-1");
        tabLayout.addTab(tab_3);
        final TabLayout.Tab tab_4 = tabLayout.newTab();
        tab_4.setText("Hyundai-2");
        tabLayout.addTab(tab_4);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        final ViewPager viewPager = findViewById(R.id.pager);
        // The adapter receives the tab count read at this point, which is 3, so adding or removing
        // a tab above changes the value it gets.
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(pagerAdapter);
        // Swiping the pager selects the tab at the new page position.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tapping a tab moves the pager to the same index. The unselected and reselected
                // callbacks do nothing.
                viewPager.setCurrentItem(tab.getPosition());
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
