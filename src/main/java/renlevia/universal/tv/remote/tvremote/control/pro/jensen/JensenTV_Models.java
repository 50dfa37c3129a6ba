/*
 * Jensen version of the brand screen: it applies the saved colour theme, locks large screens to
 * landscape, and then shows two remote pages under two tabs. The tab count is given to
 * JensenPagerAdapter as its page count, so tab positions 0 and 1 line up with the adapter's two
 * fragments. Two listeners keep the tabs and the pager in step in both directions.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.jensen;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import renlevia.universal.tv.remote.tvremote.control.pro.R;

import com.google.android.material.tabs.TabLayout;

public class JensenTV_Models extends androidx.appcompat.app.AppCompatActivity {
    private TabLayout tabLayout;
    JensenPagerAdapter pagerAdapter;


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        // setTheme must run before super.onCreate and setContentView to affect the inflated views.
        // The default is "themeBlack", and an unknown stored value leaves the default theme.
        SharedPreferences prefs = getSharedPreferences("SelectThemePrefsFile", Context.MODE_PRIVATE);
        String restoredText = prefs.getString("selected_theme", "themeBlack");
        if (restoredText.equals("themeChoco")) {
            setTheme(R.style.ChocoTheme);
        } else if (restoredText.equals("themeGray")) {
            setTheme(R.style.GrayTheme);
        } else if (restoredText.equals("themePink")) {
            setTheme(R.style.PinkTheme);
        } else if (restoredText.equals("themeBlack")) {
            setTheme(R.style.BlackTheme);

        }


        // Masking screenLayout with SCREENLAYOUT_SIZE_MASK gives the size class. Only an exact
        // LARGE match locks the orientation, so small, normal and xlarge screens can still rotate.
        if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CONSUMER_IR);

        //Adding the tabs
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        // Two tabs give a count of 2, which matches the two positions JensenPagerAdapter.getItem
        // handles.
        tabLayout.addTab(tabLayout.newTab().setText("Jensen-1"));
        tabLayout.addTab(tabLayout.newTab().setText("Jensen-2"));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);


        // The pager is declared final so the anonymous tab listener below can capture it.
        final ViewPager viewPager = (ViewPager) findViewById(R.id.pager);

        //Creating our pager adapter
        pagerAdapter = new JensenPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());

        // Adding the viewPager adapter to the viewPager
        viewPager.setAdapter(pagerAdapter);
        //Adding onTabSelectedListener to swipe views

        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // A tab tap moves the pager to the matching position. Swipes update the tabs through the
        // page-change listener added just above.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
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
