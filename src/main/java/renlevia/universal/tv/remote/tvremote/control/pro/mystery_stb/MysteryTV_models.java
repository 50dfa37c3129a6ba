/*
 * Shows two tabs whose pages sit in a ViewPager kept in step with a TabLayout. Before the base
 * onCreate runs, it applies a colour theme read from a stored preference and locks large screens
 * to landscape. It then inflates the layout, adds the two tabs and passes their count to the pager
 * adapter. Swipes move the tab selection and tab taps move the pager, so either control drives the
 * other.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.mystery_stb;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import renlevia.universal.tv.remote.tvremote.control.pro.R;

import com.google.android.material.tabs.TabLayout;

public class MysteryTV_models extends androidx.appcompat.app.AppCompatActivity {


    private TabLayout tabLayout;
    TabPagerAdapter pagerAdapter;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();


    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {



        // A missing setting falls back to "themeBlack" and so to BlackTheme. A stored value
        // matching none of the four names applies no theme and leaves the activity's default. This
        // must run before super.onCreate and setContentView so that inflated views use the chosen
        // theme.
        SharedPreferences settings = this.getSharedPreferences("SelectThemePrefsFile", Context.MODE_PRIVATE);

        if (settings.getString("selected_theme", "themeBlack").equals("themeChoco")) {
            setTheme(R.style.ChocoTheme);
        }
        else if (settings.getString("selected_theme", "themeBlack").equals("themeGray")) {
            setTheme(R.style.GrayTheme);
        }
        else if (settings.getString("selected_theme", "themeBlack").equals("themePink")) {
            setTheme(R.style.PinkTheme);
        }
        else if (settings.getString("selected_theme", "themeBlack").equals("themeBlack")) {
            setTheme(R.style.BlackTheme);
        }



        // Masking screenLayout keeps only the size bits. Only LARGE is matched, so small, normal
        // and xlarge screens keep their usual orientation.
        int size = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;

        if (size == Configuration.SCREENLAYOUT_SIZE_LARGE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        PackageManager pm = getApplicationContext().getPackageManager();
        pm.hasSystemFeature(PackageManager.FEATURE_CONSUMER_IR);

        SharedPreferences prefs = getSharedPreferences("noAds_KEY_SP", Context.MODE_PRIVATE);
        prefs.getInt("noAds_KEY", 0);


        tabLayout =findViewById(R.id.tab_layout);
        tabLayout.addTab(tabLayout.newTab().setText("Mystery Generic"));
        tabLayout.addTab(tabLayout.newTab().setText("Mystery 1"));
        tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);

        final ViewPager viewPager = findViewById(R.id.pager);
        // The adapter gets the tab count, which is 2 here, so it must be built after both tabs are
        // added.
        pagerAdapter = new TabPagerAdapter
                (getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(pagerAdapter);

        // Swiping a page selects the tab at the same index.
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
                // Tapping tab 1 shows page 1. Together with the page listener, this keeps the tabs
                // and pages on the same index.
                int position = tab.getPosition();
                viewPager.setCurrentItem(position);
            }
        });


    }

}
