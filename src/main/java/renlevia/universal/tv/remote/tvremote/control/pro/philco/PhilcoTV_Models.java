/*
 * Sets up a three-tab remote screen. onCreate applies the theme named in the
 * "SelectThemePrefsFile" preferences, inflates activity_main and adds three tabs filled across the
 * width. It then gives PhilcoPagerAdapter the tab count as its page count. A page-change listener
 * moves the tabs when the pager is swiped, and a tab listener moves the pager when a tab is
 * tapped, so the two always show the same index. Unlike some screens, this one does not force an
 * orientation.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.philco;

import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import renlevia.universal.tv.remote.tvremote.control.pro.R;

import com.google.android.material.tabs.TabLayout;

public class PhilcoTV_Models extends androidx.appcompat.app.AppCompatActivity {
    PhilcoPagerAdapter adapter;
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
        // Each comparison rereads the stored name, with "themeBlack" as the default. An unknown
        // value calls no setTheme, so the declared theme stays.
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
        // The theme is set before super.onCreate and setContentView so the inflated views use it.
        super.onCreate(bundle);
        setContentView(R.layout.activity_main);
        getApplicationContext().getPackageManager().hasSystemFeature("android.hardware.consumerir");
        getSharedPreferences("noAds_KEY_SP", 0);
        this.tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        TabLayout tabLayout = this.tabLayout;
        tabLayout.addTab(tabLayout.newTab().setText("Generic"));
        TabLayout tabLayout2 = this.tabLayout;
        tabLayout2.addTab(tabLayout2.newTab().setText("Philco-1Series"));
        TabLayout tabLayout3 = this.tabLayout;
        tabLayout3.addTab(tabLayout3.newTab().setText("Philco-2Series"));
        this.tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        final ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
        // The count is read after all three tabs are added, so it is 3, and the adapter must
        // supply a page for each of positions 0 to 2.
        this.adapter = new PhilcoPagerAdapter(getSupportFragmentManager(), this.tabLayout.getTabCount());
        viewPager.setAdapter(this.adapter);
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
                // The tab index is used directly as the pager page index.
                viewPager.setCurrentItem(tabVar.getPosition());
            }
        });
    }
}
