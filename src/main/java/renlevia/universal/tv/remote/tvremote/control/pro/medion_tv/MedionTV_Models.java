/*
 * Shows three tabs labeled MedionTV-1 to MedionTV-3 over a swipeable pager. It applies the theme
 * saved in shared preferences and, on large screens, requests landscape, both before
 * super.onCreate and setContentView. It then builds the tabs and links them to a ViewPager in both
 * directions, so swiping moves the tab selection and tapping a tab moves the pager.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.medion_tv;

import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import renlevia.universal.tv.remote.tvremote.control.pro.R;

import com.google.android.material.tabs.TabLayout;

public class MedionTV_Models
    extends AppCompatActivity
{

    private TabLayout tabLayout;
    TabsPagerAdapter pagerAdapter;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    protected void onCreate(Bundle savedInstanceState)
    {
        // A missing key reads as "themeBlack"; a stored value matching none of the four names
        // leaves the activity's existing theme. For example, "themeGray" selects GrayTheme.
        SharedPreferences sp=getSharedPreferences("SelectThemePrefsFile",MODE_PRIVATE);
        if(sp.getString("selected_theme", "themeBlack").equals("themeChoco"))
        {
            setTheme(R.style.ChocoTheme);
        }
        else if(sp.getString("selected_theme", "themeBlack").equals("themeGray"))
        {
            setTheme(R.style.GrayTheme);
        }
        else if(sp.getString("selected_theme", "themeBlack").equals("themePink"))
        {
            setTheme(R.style.PinkTheme);
        }
        else if(sp.getString("selected_theme", "themeBlack").equals("themeBlack"))
        {
            setTheme(R.style.BlackTheme);
        }

        // Only screens whose size class is exactly large are forced to landscape; xlarge and
        // smaller sizes keep the default orientation.
        if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        PackageManager packageManager = getApplicationContext().getPackageManager();
        packageManager.hasSystemFeature(PackageManager.FEATURE_CONSUMER_IR);

        SharedPreferences spFileA =getSharedPreferences("noAds_KEY_SP",MODE_PRIVATE);
        int userValueRequestForFullVersion =spFileA.getInt("noAds_KEY", 0);

        // Assign the tab layout to private variable
        tabLayout = (TabLayout)findViewById(R.id.tab_layout);

        // Create the tabs
        TabLayout.Tab firstTab = tabLayout.newTab();
        TabLayout.Tab secondTab = tabLayout.newTab();
        TabLayout.Tab thirdTab = tabLayout.newTab();

        // Set the names to Tabs
        firstTab.setText("MedionTV-1");
        secondTab.setText("MedionTV-2");
        thirdTab.setText("MedionTV-3");

        // Add Tabs to the TabLayout
        tabLayout.addTab(firstTab);
        tabLayout.addTab(secondTab);
        tabLayout.addTab(thirdTab);
        tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);

        // Assign the adapter and pass the tab count to it
        final ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
        // The adapter receives the tab count, 3 here, so a tab added above also changes the count
        // passed here.
        pagerAdapter = new TabsPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(pagerAdapter);

        // Pager swipes update the selected tab; the listener below does the reverse and moves the
        // pager to a tapped tab's position.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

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
