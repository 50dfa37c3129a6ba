/*
 * Hosts the remote pages behind a two-tab bar. It applies the saved colour theme, locks large
 * screens to landscape, then links a TabLayout and a ViewPager so that picking a tab moves the
 * pager and swiping the pager moves the tab. The adapter is sized from the tab count, so both tabs
 * are added before it is built.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.thomson;

import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import renlevia.universal.tv.remote.tvremote.control.pro.R;

import com.google.android.material.tabs.TabLayout;

public class Thomson_Models extends AppCompatActivity {

    private TabLayout tabLayout;
    RemotePagerAdapter pagerAdapter;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // theme stays -1 when the stored name matches none of the four, and then setTheme is not
        // called; a missing preference reads as "themeBlack" and gives BlackTheme.
        int theme = -1;
        SharedPreferences pref = getSharedPreferences("SelectThemePrefsFile", MODE_PRIVATE);
        if(pref.getString("selected_theme", "themeBlack").equals("themeChoco")){ theme = R.style.ChocoTheme;
            setTheme(theme);
        }
        else if(pref.getString("selected_theme", "themeBlack").equals("themeGray")) {
            theme = R.style.GrayTheme;
            setTheme(theme);
        }
        else if(pref.getString("selected_theme", "themeBlack").equals("themePink")) {
            theme = R.style.PinkTheme;
            setTheme(theme);
        }
        else if(pref.getString("selected_theme", "themeBlack").equals("themeBlack")) {
            theme = R.style.BlackTheme;
            setTheme(theme);
        }

        // Only an exact SCREENLAYOUT_SIZE_LARGE match is locked to landscape, so xlarge screens
        // are not. Theme and orientation are both set before super.onCreate and setContentView
        // inflate the layout.
        if ((getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        PackageManager PM = getApplicationContext().getPackageManager();
        PM.hasSystemFeature(PackageManager.FEATURE_CONSUMER_IR);

        SharedPreferences prefs = getSharedPreferences("noAds_KEY_SP", MODE_PRIVATE);
        int noAds = prefs.getInt("noAds_KEY", 0);

        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        TabLayout.Tab tab = tabLayout.newTab();

        tab.setText("Thomson Generic");
        tabLayout.addTab(tab);
        tab = tabLayout.newTab();

        tab.setText("Thomson 1");
        tabLayout.addTab(tab);

        tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);

        final ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
        // Built after both tabs are added, so getTabCount() passes 2.
        pagerAdapter = new RemotePagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(pagerAdapter);
        // Swipes update the selected tab; the tab listener below does the reverse by moving the
        // pager to the selected tab's position.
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
                viewPager.setCurrentItem(tab.getPosition());

            }
        });
    }
}
