/*
 * Hosts the Medion set-top-box remote pages in a tabbed pager. onCreate applies the stored theme,
 * adds seven tabs and gives their count to MedionPagerAdapter, whose getItem covers exactly
 * positions 0 to 6. Tab taps move the ViewPager and swipes move the tab strip, keeping the two on
 * one index; unlike the Mascom screen, no orientation is forced.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.medion_stb;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import renlevia.universal.tv.remote.tvremote.control.pro.R;

import com.google.android.material.tabs.TabLayout;

public class MedionSTB_Models extends AppCompatActivity {
    MedionPagerAdapter pagerAdapter;
    private TabLayout tabLayout;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate so the inflated views use it. An unmatched
        // stored name leaves the theme unchanged, and a missing key falls back to themeBlack.
        SharedPreferences selectedTheme = getSharedPreferences("SelectThemePrefsFile", MODE_PRIVATE);
        String themeName = selectedTheme.getString("selected_theme", "themeBlack");
        if (themeName.equals("themeChoco"))
            setTheme(R.style.ChocoTheme);

        else if (themeName.equals("themeGray"))
            setTheme(R.style.GrayTheme);

        else if (themeName.equals("themePink"))
            setTheme(R.style.PinkTheme);

        else if (themeName.equals("themeBlack"))
            setTheme(R.style.BlackTheme);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        PackageManager pm = this.getApplicationContext().getPackageManager();

        pm.hasSystemFeature(PackageManager.FEATURE_CONSUMER_IR);

        SharedPreferences sharedPref = this.getSharedPreferences("noAds_KEY_SP", Context.MODE_PRIVATE);
        sharedPref.getInt("noAds_KEY", 0);

        tabLayout = (TabLayout) findViewById(R.id.tab_layout);

        tabLayout.addTab(tabLayout.newTab().setText("MedionSTB-1"));
        tabLayout.addTab(tabLayout.newTab().setText("MedionSTB-2"));
        tabLayout.addTab(tabLayout.newTab().setText("MedionSTB-3"));
        tabLayout.addTab(tabLayout.newTab().setText("MedionSTB-4"));
        tabLayout.addTab(tabLayout.newTab().setText("MedionSTB-5"));

        // Tabs six and seven bring the count to seven, which matches the seven pages
        // MedionPagerAdapter can build; a further tab would make it return null.
        tabLayout.addTab(tabLayout.newTab().setText("MedionSTB-6"));
        tabLayout.addTab(tabLayout.newTab().setText("MedionSTB-7"));
        tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);

        final ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
        //The pager adapter, which provides the pages to the view pager widget
        pagerAdapter = new MedionPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(pagerAdapter);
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
                // Selecting a tab jumps the pager to the same index; the page listener added above
                // does the reverse on swipes.
                viewPager.setCurrentItem(tab.getPosition());
            }
        });
    }


}
