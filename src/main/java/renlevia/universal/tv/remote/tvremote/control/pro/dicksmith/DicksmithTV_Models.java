/*
 * Builds a two-tab screen whose ViewPager and TabLayout follow each other, so swiping selects the
 * matching tab and tapping a tab moves the pager. The theme, and landscape on large screens, are
 * set before super.onCreate. Next the layout is inflated and both tabs are added. Only after that
 * is the adapter created, because it takes its page count from the tab layout.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.dicksmith;

import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import renlevia.universal.tv.remote.tvremote.control.pro.R;

import com.google.android.material.tabs.TabLayout;

/**
 * Shows the Dick Smith remote models as tabs over a swipeable pager, themed from the saved
 * preference.
 */
public class DicksmithTV_Models extends AppCompatActivity {

    DicksmithPagerAdapter pagerAdapter;
    private TabLayout tabLayout;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // The saved theme is applied before super.onCreate so the inflated views take it. A stored
        // name outside the four leaves the manifest's theme in place.
        SharedPreferences sp = getSharedPreferences("SelectThemePrefsFile", MODE_PRIVATE);
        if (sp.getString("selected_theme", "themeBlack").equals("themeChoco"))
            setTheme(R.style.ChocoTheme);
        else if (sp.getString("selected_theme", "themeBlack").equals("themeGray"))
            setTheme(R.style.GrayTheme);
        else if (sp.getString("selected_theme", "themeBlack").equals("themePink"))
            setTheme(R.style.PinkTheme);
        else if (sp.getString("selected_theme", "themeBlack").equals("themeBlack"))
            setTheme(R.style.BlackTheme);

        // Only the LARGE size bucket matches exactly, so xlarge and smaller screens keep their
        // default orientation.
        if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        super.onCreate(bundle);
        setContentView(R.layout.activity_main);

        getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CONSUMER_IR);

        tabLayout = (TabLayout) findViewById(R.id.tab_layout);

        // The tab order matches the adapter's positions: IrRemoteFragment, then IrRemoteFragment2.
        TabLayout.Tab firstTab = tabLayout.newTab();
        firstTab.setText("Dick Smith Generic");
        tabLayout.addTab(firstTab);

        TabLayout.Tab secondTab = tabLayout.newTab();
        secondTab.setText("Dick Smith 1");
        tabLayout.addTab(secondTab);

        // GRAVITY_FILL spreads the two tabs across the full width.
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        final ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
        // getTabCount() is 2 here because both tabs were added above. The adapter keeps that
        // number, so a tab added later would not change the pager's page count.
        pagerAdapter = new DicksmithPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(pagerAdapter);
        // Pager to tabs: each page change selects the tab at the same index.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tabs to pager: the tab's position is used as the page index, so the tab order
                // and the adapter's order must match.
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
