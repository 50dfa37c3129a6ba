/*
 * Sets up a two-tab remote screen whose pages come from RemotePagerAdapter, reading the stored
 * theme before the superclass creates the activity. It has no screen-size check, so large displays
 * keep their default orientation. Tab taps move the pager, and pager swipes move the tab
 * indicator.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.ircontrol;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import renlevia.universal.tv.remote.tvremote.control.pro.R;

import com.google.android.material.tabs.TabLayout;

public class CCE_Models extends AppCompatActivity {
    RemotePagerAdapter pagerAdapter;
    private TabLayout tabLayout;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedIS) {




        // setTheme only affects views inflated after it, which is why it comes before
        // super.onCreate and setContentView; no stored value means themeBlack, and an unrecognised
        // name keeps the manifest theme.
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



        super.onCreate(savedIS);
        setContentView(R.layout.activity_main);

        PackageManager packageManager = this.getApplicationContext().getPackageManager();
        packageManager.hasSystemFeature(PackageManager.FEATURE_CONSUMER_IR);


        SharedPreferences sharedPref = getSharedPreferences("noAds_KEY_SP", Context.MODE_PRIVATE);


        tabLayout = (TabLayout) findViewById(R.id.tab_layout);

        TabLayout.Tab tabRemote = tabLayout.newTab();
        tabRemote.setText("CCE Generic");
        tabLayout.addTab(tabRemote);


        TabLayout.Tab tabRemote1 = tabLayout.newTab();
        tabRemote1.setText("CCE 0");
        tabLayout.addTab(tabRemote1);

        tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
        final ViewPager pager = findViewById(R.id.pager);

        // The adapter is sized from the two tabs added above, so adding a tab here also changes
        // its page count.
        pagerAdapter = new RemotePagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
        pager.setAdapter(pagerAdapter);
        // This listener keeps the tab indicator in step while the user swipes between pages.
        pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The tab's position, 0 or 1, is used directly as the pager index.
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
