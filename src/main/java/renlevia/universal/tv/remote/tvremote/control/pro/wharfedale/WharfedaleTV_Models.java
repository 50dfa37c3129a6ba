/*
 * Hosts the Wharfedale remotes as three tabs over a ViewPager. It first applies the theme stored
 * in the "SelectThemePrefsFile" preferences, then builds the tabs and hands the pager a
 * TabPagerAdapter sized to the tab count. Listeners on both sides keep the selected tab and the
 * visible page in step, whether the user swipes or taps.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.wharfedale;

import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import renlevia.universal.tv.remote.tvremote.control.pro.R;

import com.google.android.material.tabs.TabLayout;

public class WharfedaleTV_Models extends AppCompatActivity {

    private TabLayout tabLayout;
    TabPagerAdapter pagerAdapter;


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The theme must be set before super.onCreate and setContentView, so the layout inflates
        // with it. A stored value matching none of the four names calls no setTheme, leaving the
        // activity's default theme in place.
        SharedPreferences preferences = getSharedPreferences("SelectThemePrefsFile", MODE_PRIVATE);

        String pref_theme;
        pref_theme = preferences.getString("selected_theme", "themeBlack");
        if (pref_theme.equals("themeChoco")) {
            setTheme(R.style.ChocoTheme);
        } else if (pref_theme.equals("themeGray")) {
            setTheme(R.style.GrayTheme);
        } else if (pref_theme.equals("themePink")) {
            setTheme(R.style.PinkTheme);
        } else if (pref_theme.equals("themeBlack")) {
            setTheme(R.style.BlackTheme);
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        getApplicationContext()
                .getPackageManager()
                .hasSystemFeature("android.hardware.consumerir");

        tabLayout = (TabLayout) findViewById(R.id.tab_layout);

         TabLayout.Tab  tab1 = tabLayout.newTab();
         TabLayout.Tab  tab2 = tabLayout.newTab();
         TabLayout.Tab  tab3= tabLayout.newTab();
        tab1.setText("Wharfedale_1");
        tab2.setText("Wharfedale_2");
        tab3.setText("Wharfedale_3");
        tabLayout.addTab(tab1);
        tabLayout.addTab(tab2);
        tabLayout.addTab(tab3);
        tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
        ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
        // Built after the three addTab calls, so getTabCount returns 3 and the adapter is created
        // with that count.
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(),
                tabLayout.getTabCount());
        viewPager.setAdapter(pagerAdapter);
        // Swiping pages moves the tab indicator. The tab listener below covers the opposite
        // direction, tab taps moving the pager.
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
