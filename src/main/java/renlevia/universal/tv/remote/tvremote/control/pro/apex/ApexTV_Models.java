/*
 * Builds a screen of three tabs over a ViewPager, after applying a theme read from preferences
 * and, on large screens, forcing landscape. The theme and orientation are set before
 * super.onCreate so that they apply when the layout is inflated. The tab strip and the pager are
 * then wired so that each follows the other.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.apex;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import renlevia.universal.tv.remote.tvremote.control.pro.R;

import com.google.android.material.tabs.TabLayout;

public class ApexTV_Models extends androidx.appcompat.app.AppCompatActivity {

    private TabLayout tabLayout;
    RemotePagerAdapter pagerAdapter;

    @Override
    public void onBackPressed() {

        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        SharedPreferences sharedPreferences= getSharedPreferences("SelectThemePrefsFile", Context.MODE_PRIVATE);

        // The stored value is read again in each branch and defaults to "themeBlack" when nothing
        // is stored. A value matching none of the four names makes no setTheme call, so the
        // activity keeps its declared theme.
        if(  sharedPreferences.getString("selected_theme", "themeBlack").equals("themeChoco") )
        {
            setTheme(R.style.ChocoTheme);
        }
        else if(  sharedPreferences.getString("selected_theme", "themeBlack").equals("themeGray")  )
        {
            setTheme(R.style.GrayTheme);
        }
        else if(  sharedPreferences.getString("selected_theme", "themeBlack").equals("themePink")  )
        {
            setTheme(R.style.PinkTheme);
        }
        else if(  sharedPreferences.getString("selected_theme", "themeBlack").equals("themeBlack")  )
        {
            setTheme(R.style.BlackTheme);
        }

        // Lock large screens to landscape
        int screenSize = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        // Only SCREENLAYOUT_SIZE_LARGE is locked. XLARGE screens keep the default orientation.
        if (screenSize == Configuration.SCREENLAYOUT_SIZE_LARGE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        // Runs only after setTheme, since a theme has to be in place before the activity's views
        // are created.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CONSUMER_IR);

        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        TabLayout.Tab tab1 = tabLayout.newTab();
        tab1.setText("Apex-Generic");
        tabLayout.addTab(tab1);
        TabLayout.Tab tab2 = tabLayout.newTab();
        tab2.setText("Apex-1");
        tabLayout.addTab(tab2);
        TabLayout.Tab tab3 = tabLayout.newTab();
        tab3.setText("Apex-2");
        tabLayout.addTab(tab3);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        final ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
        // The adapter gets the tab count, three at this point, so all the tabs must be added
        // before this line.
        pagerAdapter = new RemotePagerAdapter
                (getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(pagerAdapter);
        // Swipes move the selected tab through this listener, and the tab listener below moves the
        // pager when a tab is tapped; together they keep both in step.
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
