/*
 * Hosts the remote screens as tabbed pages. onCreate applies the theme saved in preferences, adds
 * four titled tabs, and hands the tab count to a RemotePagerAdapter on a ViewPager. Two listeners
 * then keep the selected tab and the visible page in step.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.magnavox;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import renlevia.universal.tv.remote.tvremote.control.pro.R;

import com.google.android.material.tabs.TabLayout;

public class MagnavoxTV_Models extends AppCompatActivity {

    /**
     * Built in onCreate from the support fragment manager and the tab count, so tab position i
     * maps to page i.
     */
    RemotePagerAdapter pagerAdapter;
    private TabLayout tabLayout;

    @Override
    public void onBackPressed() {
        // finish() follows the default back handling, so the activity is closed once back is
        // pressed.
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate and setContentView so the inflated views use it.
        // A missing key reads as themeBlack and gives BlackTheme; any other value calls no
        // setTheme, leaving the activity's declared theme.
        SharedPreferences prefs = getSharedPreferences("SelectThemePrefsFile", Context.MODE_PRIVATE);
        if( prefs.getString("selected_theme", "themeBlack").equals("themeChoco")) {
            setTheme(R.style.ChocoTheme);
        }else if(prefs.getString("selected_theme", "themeBlack").equals("themeGray")) {
            setTheme(R.style.GrayTheme);
        }else if(prefs.getString("selected_theme", "themeBlack").equals("themePink")) {
            setTheme(R.style.PinkTheme);
        }else if(prefs.getString("selected_theme", "themeBlack").equals("themeBlack")) {
            setTheme(R.style.BlackTheme);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        boolean hasIrBlaster = getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CONSUMER_IR);

        SharedPreferences noAdsprefs = getSharedPreferences("noAds_KEY_SP",MODE_PRIVATE);
        //getting the tab layout
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        //initializing the tabs
        tabLayout.addTab(tabLayout.newTab().setText("Generic"));
        tabLayout.addTab(tabLayout.newTab().setText("15Mf050v17"));
        tabLayout.addTab(tabLayout.newTab().setText("15MF605T"));
        tabLayout.addTab(tabLayout.newTab().setText("42MF230A37"));

        // All tabs must be added before the adapter is built, because its page count comes from
        // getTabCount(). Here that is 4.
        tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);

        //initializing viewpager
        final ViewPager viewPager = (ViewPager) findViewById(R.id.pager);

        //creating our pager adapter

        pagerAdapter = new RemotePagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
        //adding adapter to viewpager
        viewPager.setAdapter(pagerAdapter);

        //adding onPageChangeListener
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        //adding onTabSelectedListener to swipe views
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            // Tapping a tab moves the pager to the same index, while the
            // TabLayoutOnPageChangeListener added above selects the tab when the user swipes;
            // together they keep both in step.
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
