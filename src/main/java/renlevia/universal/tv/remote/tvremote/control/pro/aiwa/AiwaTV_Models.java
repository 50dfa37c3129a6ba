/*
 * Shows two remote-control pages in a ViewPager with a matching two-tab TabLayout, after applying
 * the theme stored in shared preferences. onCreate picks the theme first, then inflates the
 * layout, builds the tabs, and sizes AiwaPagerAdapter from the tab count so each tab has a page.
 * Swiping the pager moves the selected tab through TabLayoutOnPageChangeListener, and selecting a
 * tab moves the pager through the listener set at the end of onCreate, so the two stay in step in
 * both directions.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.aiwa;

import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import renlevia.universal.tv.remote.tvremote.control.pro.R;

import com.google.android.material.tabs.TabLayout;

public class AiwaTV_Models extends AppCompatActivity {

    private TabLayout tabLayout;
    AiwaPagerAdapter pagerAdapter;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Closes the activity explicitly once the default back handling has run.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme has to be set before super.onCreate and setContentView so the inflated views
        // pick it up. A missing key reads as themeBlack, and a stored value that matches none of
        // the four names leaves the manifest theme in place.
        SharedPreferences sharedPreferences = getSharedPreferences("SelectThemePrefsFile", MODE_PRIVATE);
        if (sharedPreferences.getString("selected_theme", "themeBlack").equals("themeChoco")) {
            setTheme(R.style.ChocoTheme);
        } else if (sharedPreferences.getString("selected_theme", "themeBlack").equals("themeGray")) {
            setTheme(R.style.GrayTheme);
        } else if (sharedPreferences.getString("selected_theme", "themeBlack").equals("themePink")) {
            setTheme(R.style.PinkTheme);
        } else if (sharedPreferences.getString("selected_theme", "themeBlack").equals("themeBlack")) {
            setTheme(R.style.BlackTheme);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        getApplicationContext().getPackageManager().hasSystemFeature("android.hardware.consumerir");
        SharedPreferences sharedPreferences2 = getSharedPreferences("noAds_KEY_SP", 0);
        sharedPreferences2.getInt("noAds_KEY", 0);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        TabLayout.Tab genericTab = tabLayout.newTab();
        genericTab.setText("Aiwa Generic");
        tabLayout.addTab(genericTab);
        TabLayout.Tab lct2060Tab = tabLayout.newTab();
        lct2060Tab.setText("Aiwa LCT2060");
        tabLayout.addTab(lct2060Tab);
        tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
        final ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
        // getTabCount returns 2 here, which ties the number of pages to the tabs added above; a
        // third tab would also need a matching case in AiwaPagerAdapter.getItem.
        pagerAdapter = new AiwaPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // Only selection matters here; reselecting or leaving a tab does nothing.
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
