/*
 * Hosts a tabbed pager screen with a theme chosen from saved preferences. onCreate applies the
 * stored colour theme before the layout is inflated, adds three fixed tabs, and passes their count
 * to a TabPagerAdapter that fills the ViewPager. Two listeners keep tabs and pages in step:
 * swiping the pager moves the tab indicator, and selecting a tab moves the pager.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.sylvania;

import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import renlevia.universal.tv.remote.tvremote.control.pro.R;

import com.google.android.material.tabs.TabLayout;

public class SylvaniaTV_Models extends AppCompatActivity {
    private TabLayout tabLayout;
    TabPagerAdapter pagerAdapter;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setTheme has to run before super.onCreate and setContentView to affect the inflated
        // views. A missing key counts as "themeBlack", while a stored value matching none of the
        // four names sets no theme here.
        SharedPreferences sharedPrefs = getSharedPreferences("SelectThemePrefsFile", MODE_PRIVATE);
        if (sharedPrefs.getString("selected_theme", "themeBlack").equals("themeChoco")) {
            setTheme(R.style.ChocoTheme);
        } else {
            if (sharedPrefs.getString("selected_theme", "themeBlack").equals("themeGray")) {
                setTheme(R.style.GrayTheme);
            } else {
                if (sharedPrefs.getString("selected_theme", "themeBlack").equals("themePink")) {
                    setTheme(R.style.PinkTheme);
                } else {
                    if (sharedPrefs.getString("selected_theme", "themeBlack").equals("themeBlack")) {
                        setTheme(R.style.BlackTheme);
                    }
                }
            }
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        getApplicationContext().getPackageManager().hasSystemFeature("android.hardware.consumerir");
        this.tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        TabLayout.Tab tab = this.tabLayout.newTab();
        tab.setText("Universal");
        this.tabLayout.addTab(tab);
        TabLayout.Tab tab2 = this.tabLayout.newTab();
        tab2.setText("TV-0150");
        this.tabLayout.addTab(tab2);
        TabLayout.Tab tab3 = this.tabLayout.newTab();
        tab3.setText("STR-2127S");
        this.tabLayout.addTab(tab3);
        this.tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        final ViewPager tabViewPager = (ViewPager) findViewById(R.id.pager);
        // The count comes from the tabs just added, three here, so tab positions 0 to 2 line up
        // with pager page indices.
        this.pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), this.tabLayout.getTabCount());
        tabViewPager.setAdapter(this.pagerAdapter);
        // Swiping the pager updates which tab shows as selected.
        tabViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(this.tabLayout));
        // Tab taps move the pager to the page at the tab's position; reselecting or leaving a tab
        // does nothing.
        this.tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab4) {
                tabViewPager.setCurrentItem(tab4.getPosition());
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab4) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab4) {
            }
        });
    }
}
