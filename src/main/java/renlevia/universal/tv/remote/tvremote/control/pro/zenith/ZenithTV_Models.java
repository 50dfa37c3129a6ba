/*
 * Sets up the screen that holds the remotes. It applies the theme stored in preferences, fixes
 * large screens to landscape, then builds five tabs and a ViewPager fed by RemotePagerAdapter. Tab
 * selection and page swipes are kept in step in both directions.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.zenith;

import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import renlevia.universal.tv.remote.tvremote.control.pro.R;

import com.google.android.material.tabs.TabLayout;

public class ZenithTV_Models extends AppCompatActivity {

    RemotePagerAdapter pagerAdapter;
    private TabLayout tabLayout;

    /**
     * Calls finish() after the default back handling.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // When nothing is stored, "themeBlack" is used.
        SharedPreferences themePrefs = this.getSharedPreferences("SelectThemePrefsFile", MODE_PRIVATE);
        String selectedTheme = themePrefs.getString("selected_theme", "themeBlack");

        // Runs before super.onCreate and setContentView so the layout inflates with the chosen
        // style. Any stored value not listed here skips setTheme and leaves the activity's
        // declared theme.
        if (selectedTheme.equals("themeChoco")) {
            setTheme(R.style.ChocoTheme);
        } else if (selectedTheme.equals("themeGray")) {
            setTheme(R.style.GrayTheme);
        } else if (selectedTheme.equals("themePink")) {
            setTheme(R.style.PinkTheme);
        } else if (selectedTheme.equals("themeBlack")) {
            setTheme(R.style.BlackTheme);
        }

        // Matches only the large size bucket; small, normal and xlarge screens keep the default
        // orientation.
        if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);}

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        PackageManager pm = getApplicationContext().getPackageManager();
        boolean hasIrEmitter = pm.hasSystemFeature(PackageManager.FEATURE_CONSUMER_IR);
        int no_Ads = getSharedPreferences("noAds_KEY_SP", MODE_PRIVATE).getInt("noAds_KEY", 0);

        tabLayout = findViewById(R.id.tab_layout);

        tabLayout.addTab(tabLayout.newTab().setText("Zenith-1"));
        tabLayout.addTab(tabLayout.newTab().setText("Zenith-2"));
        tabLayout.addTab(tabLayout.newTab().setText("Zenith-3"));
        tabLayout.addTab(tabLayout.newTab().setText("Zenith-4"));
        tabLayout.addTab(tabLayout.newTab().setText("Zenith-5"));

        tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);

        final ViewPager viewPager = findViewById(R.id.pager);
        pagerAdapter = new RemotePagerAdapter
                (getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(pagerAdapter);
        // Swipes update the selected tab; the tab listener below moves the pager the other way.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Only selection moves the pager; reselecting the current tab does nothing.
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
