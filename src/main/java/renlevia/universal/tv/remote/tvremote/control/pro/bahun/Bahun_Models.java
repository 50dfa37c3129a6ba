/*
 * Shows two tabs over a pager whose pages come from this package's TabPagerAdapter, with one
 * fragment for position 0 and another for position 1. Before the superclass runs, it picks the
 * stored theme and forces landscape on large screens. It then inflates the layout, adds the tabs,
 * and links tabs and pager in both directions.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.bahun;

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

public class Bahun_Models extends AppCompatActivity {
    TabPagerAdapter pagerAdapter;
    private TabLayout tabLayout;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedIS) {



        // Theme selection comes ahead of super.onCreate so the layout inflated afterwards picks up
        // the chosen style; a missing preference counts as themeBlack, and an unknown name changes
        // nothing.
        SharedPreferences selectedTheme = getSharedPreferences("SelectThemePrefsFile", MODE_PRIVATE);
        String selTheme = selectedTheme.getString("selected_theme", "themeBlack");

        if (selTheme.equals("themeChoco")) {
            //*** set Theme by selected color ***//
            setTheme(R.style.ChocoTheme);
        } else if (selTheme.equals("themeGray")) {
            setTheme(R.style.GrayTheme);
        } else if (selTheme.equals("themePink")) {
            setTheme(R.style.PinkTheme);
        } else if (selTheme.equals("themeBlack")) {
            setTheme(R.style.BlackTheme);
        }



        // Only the exact large size class counts as a tablet here; an xlarge screen fails the
        // comparison and can still rotate.
        boolean tablet = (getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK)
                == Configuration.SCREENLAYOUT_SIZE_LARGE;

        if (tablet) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        super.onCreate(savedIS);
        setContentView(R.layout.activity_main);

        PackageManager packageManager = this.getApplicationContext().getPackageManager();
        packageManager.hasSystemFeature(PackageManager.FEATURE_CONSUMER_IR);


        SharedPreferences sharedPref = getSharedPreferences("noAds_KEY_SP", Context.MODE_PRIVATE);
        int noAds_KEY = sharedPref.getInt("noAds_KEY", 0);


        tabLayout = (TabLayout) findViewById(R.id.tab_layout);

        TabLayout.Tab tabRemote = tabLayout.newTab();
        tabRemote.setText("Bahun Generic");
        tabLayout.addTab(tabRemote);


        TabLayout.Tab tabRemote1 = tabLayout.newTab();
        tabRemote1.setText("Bahun 0");
        tabLayout.addTab(tabRemote1);

        // Centered gravity keeps the two tabs at their natural width in the middle instead of
        // stretching them across the bar.
        tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
        final ViewPager pager = findViewById(R.id.pager);

        // getTabCount returns 2 at this point, so the adapter serves pages 0 and 1, which are
        // exactly the cases its getItem handles.
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
        pager.setAdapter(pagerAdapter);
        pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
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
