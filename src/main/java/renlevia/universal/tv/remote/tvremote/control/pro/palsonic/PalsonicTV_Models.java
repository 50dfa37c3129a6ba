/*
 * Sets up a two-tab remote screen. onCreate first applies the theme named in the
 * "SelectThemePrefsFile" preferences and, on large screens, asks for landscape, then inflates
 * activity_main. It adds two tabs and builds a PalsonicPagerAdapter whose page count is the tab
 * count, so tab positions and pager pages match. Two listeners keep the tabs and the pager in step
 * in both directions.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.palsonic;

import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import renlevia.universal.tv.remote.tvremote.control.pro.R;

import com.google.android.material.tabs.TabLayout;

public class PalsonicTV_Models extends androidx.appcompat.app.AppCompatActivity {
    PalsonicPagerAdapter adapter;
    private TabLayout tabLayout;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        int i;
        SharedPreferences sharedPreferences = getSharedPreferences("SelectThemePrefsFile", MODE_PRIVATE);
        // The stored name is read again for each comparison. A missing key defaults to
        // "themeBlack", which selects BlackTheme. A value matching none of the four leaves
        // setTheme uncalled, so the activity keeps its declared theme.
        if (sharedPreferences.getString("selected_theme", "themeBlack").equals("themeChoco")) {
            i = R.style.ChocoTheme;
            setTheme(i);
        } else if (sharedPreferences.getString("selected_theme", "themeBlack").equals("themeGray")) {
            i = R.style.GrayTheme;
            setTheme(i);
        } else if (sharedPreferences.getString("selected_theme", "themeBlack").equals("themePink")) {
            i = R.style.PinkTheme;
            setTheme(i);
        } else if (sharedPreferences.getString("selected_theme", "themeBlack").equals("themeBlack")) {
            i = R.style.BlackTheme;
            setTheme(i);
        }
        // Only the LARGE size class is forced to landscape, so XLARGE screens are not.
        if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        // setTheme above has to run before super.onCreate and setContentView, or the inflated
        // views would not take the chosen style.
        super.onCreate(bundle);
        setContentView(R.layout.activity_main);
        getApplicationContext().getPackageManager().hasSystemFeature("android.hardware.consumerir");
        getSharedPreferences("noAds_KEY_SP", 0).getInt("noAds_KEY", 0);
        this.tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        final TabLayout tabLayout = this.tabLayout;
        tabLayout.addTab(tabLayout.newTab().setText("Palsonic Generic"));
        final TabLayout tabLayout2 = this.tabLayout;
        tabLayout2.addTab(tabLayout2.newTab().setText("Palsonic 1"));
        this.tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
        final ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
        // The count is read after both tabs are added, so it is 2. A third tab would raise the
        // count to 3, and the adapter has no fragment for position 2.
        this.adapter = new PalsonicPagerAdapter(getSupportFragmentManager(), this.tabLayout.getTabCount());
        viewPager.setAdapter(this.adapter);
        // Swiping the pager moves the selected tab.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(this.tabLayout));
        this.tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tabVar) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tabVar) {
            }

            @Override
            public void onTabSelected(TabLayout.Tab tabVar) {
                // Tapping a tab moves the pager to the same index.
                viewPager.setCurrentItem(tabVar.getPosition());
            }
        });
    }
}
