/*
 * Shows a screen that applies a stored color theme, forces landscape on large screens, and builds
 * a five-tab strip tied to a ViewPager whose pages come from TabPagerAdapter. Two listeners keep
 * the tabs and pages in step in both directions: swiping a page selects its tab, and tapping a tab
 * moves the pager.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.orion;

import android.annotation.SuppressLint;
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

@SuppressLint("Registered")
public class OrionTV_Models extends AppCompatActivity {

    TabPagerAdapter pagerAdapter;

    private TabLayout tabLayout;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @SuppressLint({"MissingSuperCall", "SourceLockedOrientationActivity"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // With no stored value, the black theme is used.
        SharedPreferences sharedPref = getSharedPreferences("SelectThemePrefsFile", MODE_PRIVATE);
        String selected_theme = sharedPref.getString("selected_theme", "themeBlack");

        // Any stored value other than these four names matches no branch, so no setTheme call is
        // made and the activity keeps its default theme. The theme is set before setContentView so
        // the inflated views use its styles.
        if (selected_theme.equals("themeChoco")){ setTheme(R.style.ChocoTheme); }
        else if (selected_theme.equals("themeGray")){ setTheme(R.style.GrayTheme); }
        else if (selected_theme.equals("themePink")){ setTheme(R.style.PinkTheme); }
        else if (selected_theme.equals("themeBlack")){ setTheme(R.style.BlackTheme); }

        int orientation = this.getResources().getConfiguration().screenLayout;

        // The mask isolates the screen-size bits, and only an exact LARGE match triggers this, so
        // XLARGE and smaller screens keep their normal orientation.
        if ((orientation & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE); // large screens use landscape
        }

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        Context context = getApplicationContext();
        PackageManager manager = context.getPackageManager();
        manager.hasSystemFeature(PackageManager.FEATURE_CONSUMER_IR);

        tabLayout = (TabLayout) this.findViewById(R.id.tab_layout);
        tabLayout.addTab(tabLayout.newTab().setText("Orion-1"));
        tabLayout.addTab(tabLayout.newTab().setText("Orion-2"));
        tabLayout.addTab(tabLayout.newTab().setText("Orion-3"));
        tabLayout.addTab(tabLayout.newTab().setText("Orion-4"));
        tabLayout.addTab(tabLayout.newTab().setText("Orion-5"));
        tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);

        final ViewPager pager = (ViewPager) findViewById(R.id.pager);
        // The page count comes from the tab count, five here, so adding or removing a tab above
        // also changes the number of pages the adapter is told about.
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
        pager.setAdapter(pagerAdapter);
        // Swiping the pager updates the selected tab indicator.
        pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tapping a tab jumps the pager to the page at the same index.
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
