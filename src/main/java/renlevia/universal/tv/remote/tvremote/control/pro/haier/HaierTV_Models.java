/*
 * Shows a tabbed screen of ten Haier remote layouts after applying the saved colour theme and, on
 * large screens, a fixed landscape orientation. onCreate builds the tabs, sizes a
 * RemotePagerAdapter from the tab count and links the ViewPager and TabLayout so swiping and
 * tapping move together. The theme and orientation are set before super.onCreate, and every tab is
 * added before the adapter is built.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.haier;

import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import renlevia.universal.tv.remote.tvremote.control.pro.R;

import com.google.android.material.tabs.TabLayout;

public class HaierTV_Models extends AppCompatActivity {

    private TabLayout tabLayout;
    RemotePagerAdapter pagerAdapter;

    @Override
    public void onBackPressed() {
        // finish runs after the default back handling, so the activity closes even when that
        // handling consumed the press another way.
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A missing key reads as "themeBlack" and gives BlackTheme; any stored value outside the
        // four names matches no branch and keeps the manifest theme.
        SharedPreferences sp = getSharedPreferences("SelectThemePrefsFile", MODE_PRIVATE);

        if (sp.getString("selected_theme", "themeBlack").equals("themeChoco")) {
            setTheme(R.style.ChocoTheme);
        } else if (sp.getString("selected_theme", "themeBlack").equals("themeGray")) {
            setTheme(R.style.GrayTheme);
        } else if (sp.getString("selected_theme", "themeBlack").equals("themePink")) {
            setTheme(R.style.PinkTheme);
        } else if (sp.getString("selected_theme", "themeBlack").equals("themeBlack")) {
            setTheme(R.style.BlackTheme);
        }
        // The mask keeps only the size bits, so only SIZE_LARGE screens are forced to landscape;
        // an XLARGE screen fails this equality test.
        if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        // setTheme is called before super.onCreate and setContentView so the views are inflated
        // with the chosen style.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Result is not used
        getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CONSUMER_IR);


        // Tab order fixes positions 0 to 9, and each position is the page index the adapter
        // receives.
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        tabLayout.addTab(tabLayout.newTab().setText("Haier-1"));
        tabLayout.addTab(tabLayout.newTab().setText("Haier-2"));
        tabLayout.addTab(tabLayout.newTab().setText("Haier-3"));
        tabLayout.addTab(tabLayout.newTab().setText("Haier-4"));
        tabLayout.addTab(tabLayout.newTab().setText("Haier-5"));
        tabLayout.addTab(tabLayout.newTab().setText("Haier-6"));
        tabLayout.addTab(tabLayout.newTab().setText("Haier-7"));
        tabLayout.addTab(tabLayout.newTab().setText("Haier-8"));
        tabLayout.addTab(tabLayout.newTab().setText("Haier-L32b1120c"));
        tabLayout.addTab(tabLayout.newTab().setText("Haier-TV131AUV"));


        tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);

        final ViewPager viewPager = (ViewPager) findViewById(R.id.pager);

        // The page count comes from the tab count, so every tab must be added before this point.
        // Ten tabs give ten pages.
        pagerAdapter = new RemotePagerAdapter
                (getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        // Only onTabSelected is handled: it moves the pager to the tab's position. The listener above carries
        // page changes back to the tabs, so both stay in step.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                // The tab's zero-based position maps straight to the pager page, so tapping
                // "Haier-L32b1120c" opens page 8.
                viewPager.setCurrentItem(tab.getPosition());

            }
        });
    }
}
