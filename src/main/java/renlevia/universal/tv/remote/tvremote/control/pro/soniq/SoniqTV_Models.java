package renlevia.universal.tv.remote.tvremote.control.pro.soniq;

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

public class SoniqTV_Models extends AppCompatActivity {
    private TabLayout tabLayout;
    TabPagerAdapter pagerAdapter;
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        SharedPreferences myPrefs = getSharedPreferences("SelectThemePrefsFile", MODE_PRIVATE);
        // A missing preference counts as "themeBlack"; any other unknown value keeps the theme
        // declared for the activity.
        if (myPrefs.getString("selected_theme", "themeBlack").equals("themeChoco")) {
            setTheme(R.style.ChocoTheme);
        } else if (myPrefs.getString("selected_theme", "themeBlack").equals("themeGray")) {
            setTheme(R.style.GrayTheme);
        } else if (myPrefs.getString("selected_theme", "themeBlack").equals("themePink")) {
            setTheme(R.style.PinkTheme);
        } else if (myPrefs.getString("selected_theme", "themeBlack").equals("themeBlack")) {
            setTheme(R.style.BlackTheme);
        }

        // The masked size is compared for equality, so only LARGE screens are locked to landscape;
        // XLARGE and smaller screens are not.
        if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                == Configuration.SCREENLAYOUT_SIZE_LARGE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        // The theme and orientation are applied before super.onCreate and setContentView, so the
        // layout is inflated with the chosen theme.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        PackageManager pm = getApplicationContext().getPackageManager();
        boolean hasIrBlaster = pm.hasSystemFeature(PackageManager.FEATURE_CONSUMER_IR);


        SharedPreferences sharedIapp = getSharedPreferences("noAds_KEY_SP", Context.MODE_PRIVATE);
        int checkNoAds = sharedIapp.getInt("noAds_KEY", 0);

        tabLayout =  findViewById(R.id.tab_layout);
        TabLayout.Tab firstTab = tabLayout.newTab();
        firstTab.setText("Soniq Generic"); // set the Text for the first Tab
        tabLayout.addTab(firstTab); // add  the tab at in the TabLayout
        // Creating TabItem
        TabLayout.Tab secondTab = tabLayout.newTab();
        secondTab.setText("Soniq 2142"); // set the Text for the second Tab
        tabLayout.addTab(secondTab); // add  the tab  in the TabLayout

        TabLayout.Tab e = tabLayout.newTab();
        e.setText("Soniq E"); // set the Text for the third Tab
        tabLayout.addTab(e); // add  the tab  in the TabLayout



        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        // Get the ViewPager and set its PagerAdapter so that it can display items
        final ViewPager viewPager = findViewById(R.id.pager);
        // The count is read after all three tabs are added, so the adapter is built with 3.
        pagerAdapter = new TabPagerAdapter
                (getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(pagerAdapter);
        // Swiping the pager moves the selected tab.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // Tapping a tab moves the pager, completing the two-way sync with the listener above.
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
