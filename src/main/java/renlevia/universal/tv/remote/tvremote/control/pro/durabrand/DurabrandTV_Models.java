package renlevia.universal.tv.remote.tvremote.control.pro.durabrand;

import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import renlevia.universal.tv.remote.tvremote.control.pro.R;

import com.google.android.material.tabs.TabLayout;

public class DurabrandTV_Models extends androidx.appcompat.app.c {

    renlevia.universal.tv.remote.tvremote.control.pro.durabrand.DurabrandPagerAdapter pagerAdapter;
    private TabLayout tabLayout;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // The theme is applied before super.onCreate so the inflated views pick it up. A missing
        // key counts as themeBlack, and an unrecognised value sets no theme.
        SharedPreferences sp = getSharedPreferences("SelectThemePrefsFile", 0);
        //Set current theme
        if (sp.getString("selected_theme","themeBlack").equals("themeChoco"))
            setTheme(R.style.ChocoTheme);
        else if (sp.getString("selected_theme","themeBlack").equals("themeGray"))
            setTheme(R.style.GrayTheme);
        else if (sp.getString("selected_theme","themeBlack").equals("themePink"))
            setTheme(R.style.PinkTheme);
        else if (sp.getString("selected_theme","themeBlack").equals("themeBlack"))
            setTheme(R.style.BlackTheme);

        // Large screens are locked to landscape. This is requested before the layout is created,
        // and other sizes keep their default orientation.
        if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        super.onCreate(bundle);
        setContentView(R.layout.activity_main);

        getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CONSUMER_IR);

        SharedPreferences noAds_SP = getSharedPreferences("noAds_KEY_SP", 0);
        noAds_SP.getInt("noAds_KEY", 0);

        tabLayout = (TabLayout) findViewById(R.id.tab_layout);

        // The tab order here must match the adapter's position order: the first tab shows page 0
        // and the second shows page 1.
        TabLayout.g_2 firstTab = tabLayout.w();
        firstTab.q("Durabrand Generic");
        tabLayout.c(firstTab);

        TabLayout.g_2 secondTab = tabLayout.w();
        secondTab.q("Durabrand 1");
        tabLayout.c(secondTab);

        tabLayout.setTabGravity(1);

        final ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
        // The page count comes from the tabs added above, which is 2. A third tab without a
        // matching adapter case would get a null page.
        pagerAdapter = new DurabrandPagerAdapter
                (x(), tabLayout.getTabCount());
        viewPager.setAdapter(pagerAdapter);
        viewPager.c(new TabLayout.h_2(tabLayout));
        // Selecting a tab moves the pager to that tab's page. The other two callbacks need no
        // action.
        tabLayout.setOnTabSelectedListener(new TabLayout.d_2() {
            @Override
            public void c(TabLayout.g_2 tab) {
                viewPager.setCurrentItem(tab.f());
            }

            @Override
            public void a(TabLayout.g_2 tab) {

            }

            @Override
            public void b(TabLayout.g_2 tab) {

            }
        });
    }
}
