/*
 * Shows the Changhong remotes as swipeable pages under a tab bar. onCreate applies the saved
 * colour theme, locks large screens to landscape, then inflates the layout. It builds two tabs and
 * hands their count to ChanghongPagerAdapter so tab positions match pager pages. Two listeners
 * keep the tab bar and pager in step in both directions.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.changhong;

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

public class ChanghongTV_Models extends AppCompatActivity {

    private TabLayout tabLayout;
    ChanghongPagerAdapter adapter;


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The saved name, defaulting to themeBlack, picks one of four styles, and a value matching
        // none leaves the manifest theme in place. This runs before super.onCreate and
        // setContentView so the inflated views take the chosen style.
        SharedPreferences SelectedThemePrefs = getSharedPreferences("SelectThemePrefsFile", MODE_PRIVATE);
        if (SelectedThemePrefs.getString("selected_theme", "themeBlack").equals("themeChoco"))
        {
            setTheme(R.style.ChocoTheme);
        } else if (SelectedThemePrefs.getString("selected_theme", "themeBlack").equals("themeGray"))
        {
            setTheme(R.style.GrayTheme);
        } else if (SelectedThemePrefs.getString("selected_theme", "themeBlack").equals("themePink"))
        {
            setTheme(R.style.PinkTheme);
        } else if (SelectedThemePrefs.getString("selected_theme", "themeBlack").equals("themeBlack"))
        {
            setTheme(R.style.BlackTheme);
        }
        // Large screens are locked to landscape
        if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
            // Only the exact LARGE size bucket passes the masked test, so an XLARGE screen keeps
            // its default orientation.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Context context=getApplicationContext();


        boolean irSupported = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CONSUMER_IR);



        SharedPreferences sharedPreferencesNewUser = getSharedPreferences("noAds_KEY_SP", Context.MODE_PRIVATE);

        int noAdsFlag = sharedPreferencesNewUser.getInt("noAds_KEY", 0);



        tabLayout = findViewById(R.id.tab_layout);
        // Tab order fixes page order: tab 0 shows the adapter's RemoteFragment and tab 1 its
        // IrRemoteFragment.
        TabLayout.Tab tab1 = tabLayout.newTab();
        tab1.setText("Changhong Generic");
        tabLayout.addTab(tab1);
        TabLayout.Tab tab2 = tabLayout.newTab();
        tab2.setText("Changhong 1");
        tabLayout.addTab(tab2);


        tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);

        final ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
        adapter = new ChanghongPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);
        // Swiping the pager moves the tab highlight, while the listener below moves the pager when
        // a tab is tapped; together they keep both on the same index.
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
