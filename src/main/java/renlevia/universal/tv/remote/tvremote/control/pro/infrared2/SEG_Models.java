/*
 * Opens a two-tab screen after applying the saved colour theme and forcing landscape on large
 * screens. The theme and orientation are set before super.onCreate and setContentView, so the
 * theme applies to the inflated layout. SegPagerAdapter receives the tab count, and a page-change
 * listener plus a tab-select listener keep the pager and the tab strip on the same index.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.infrared2;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import renlevia.universal.tv.remote.tvremote.control.pro.R;

import com.google.android.material.tabs.TabLayout;

public class SEG_Models extends androidx.appcompat.app.AppCompatActivity {
    private TabLayout tabLayout;
    SegPagerAdapter pagerAdapter;
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A missing value defaults to themeBlack, while a stored value that matches no branch
        // leaves the manifest theme in place.
        SharedPreferences SelectThemeSharedPref = getSharedPreferences("SelectThemePrefsFile", MODE_PRIVATE);
        String SelectedTheme_KEY = SelectThemeSharedPref.getString("selected_theme", "themeBlack");
        if(SelectedTheme_KEY.equals("themeChoco")){
            setTheme(R.style.ChocoTheme);
        }
        else if(SelectedTheme_KEY.equals("themeGray")){
            setTheme(R.style.GrayTheme);
        }
        else if(SelectedTheme_KEY.equals("themePink")){
            setTheme(R.style.PinkTheme);
        }

        else if(SelectedTheme_KEY.equals("themeBlack")){
            setTheme(R.style.BlackTheme);
        }
        // The mask keeps only the size bits, so only the LARGE bucket matches; XLARGE and smaller
        // screens keep their default orientation.
        int screenSize = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;

        // Automatically switch mode to landscape
        if (screenSize == Configuration.SCREENLAYOUT_SIZE_LARGE) {
            // on a large screen device ...
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Context mContext = getApplicationContext();
        PackageManager PM = mContext.getPackageManager();
        boolean hasIrTransmitter = PM.hasSystemFeature(PackageManager.FEATURE_CONSUMER_IR);
        SharedPreferences NoAds_sharedPreferences = getSharedPreferences("noAds_KEY_SP", Context.MODE_PRIVATE);
        int noAds_KEY = NoAds_sharedPreferences.getInt("noAds_KEY", 0);

            tabLayout = (TabLayout)findViewById(R.id.tab_layout);
            TabLayout.Tab firstTab = tabLayout.newTab();
            firstTab.setText("SEG Generic");
            tabLayout.addTab(firstTab);
            TabLayout.Tab secondTab = tabLayout.newTab();
            secondTab.setText("SEG 1");
            tabLayout.addTab(secondTab);


            tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);

        final ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
        // Built after both tabs are added, so the count passed here is 2.
        pagerAdapter = new SegPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(pagerAdapter);
        // This keeps the tab strip following swipes. The listener below moves the pager to the
        // index returned by tab.getPosition(), which keeps the two in step both ways.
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
