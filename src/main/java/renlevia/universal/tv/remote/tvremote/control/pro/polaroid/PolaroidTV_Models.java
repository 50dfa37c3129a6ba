package renlevia.universal.tv.remote.tvremote.control.pro.polaroid;

import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import renlevia.universal.tv.remote.tvremote.control.pro.R;

import com.google.android.material.tabs.TabLayout;

/**
 * Hosts one page per remote model. ModelsPagerAdapter must list its pages in the same order as the
 * tabs, because a tab's position is used as the page index.
 */
public class PolaroidTV_Models extends androidx.appcompat.app.c {

    ModelsPagerAdapter pagerAdapter;
    private TabLayout tabLayout;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The theme has to be set before super.onCreate and setContentView, or the inflated views
        // keep the manifest theme. A missing key picks the black theme, and an unknown stored name
        // leaves the manifest theme.
        SharedPreferences ThemePrefs = getSharedPreferences("SelectThemePrefsFile", MODE_PRIVATE);
        if (ThemePrefs.getString("selected_theme", "themeBlack").equals("themeChoco")) {
            setTheme(R.style.ChocoTheme);
        } else if (ThemePrefs.getString("selected_theme", "themeBlack").equals("themeGray")) {
            setTheme(R.style.GrayTheme);
        } else if (ThemePrefs.getString("selected_theme", "themeBlack").equals("themePink")) {
            setTheme(R.style.PinkTheme);
        } else if (ThemePrefs.getString("selected_theme", "themeBlack").equals("themeBlack")) {
            setTheme(R.style.BlackTheme);
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        PackageManager pm = getApplicationContext().getPackageManager();
        boolean hasIrEmitter = pm.hasSystemFeature(PackageManager.FEATURE_CONSUMER_IR);

        SharedPreferences adprefs = getSharedPreferences("noAds_KEY_SP", MODE_PRIVATE);
        int noAds_KEY = adprefs.getInt("noAds_KEY", 0);

        tabLayout = findViewById(R.id.tab_layout);

        TabLayout.g_2 tab1 = tabLayout.w();
        tab1.q("Polaroid TLXB");
        tabLayout.c(tab1);
        TabLayout.g_2 tab2 = tabLayout.w();
        tab2.q("Polaroid FLM1511");
        tabLayout.c(tab2);
        TabLayout.g_2 tab3 = tabLayout.w();
        tab3.q("Polaroid FLM 3701");
        tabLayout.c(tab3);
        TabLayout.g_2 tab4 = tabLayout.w();
        tab4.q("Polaroid FLM1514B");
        tabLayout.c(tab4);
        TabLayout.g_2 tab5 = tabLayout.w();
        tab5.q("Polaroid TTM2401");
        tabLayout.c(tab5);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        final ViewPager pager = (ViewPager) findViewById(R.id.pager);
        // The adapter gets the tab count, so adding a tab here also adds a page.
        pagerAdapter = new ModelsPagerAdapter
                (x(), tabLayout.getTabCount());
        pager.setAdapter(pagerAdapter);
        // Swiping the pager moves the tab indicator, and the listener below does the reverse.
        pager.c(new TabLayout.h_2(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.d_2() {
            @Override
            public void a(TabLayout.g_2 tab) {

            }

            @Override
            public void b(TabLayout.g_2 tab) {

            }

            @Override
            public void c(TabLayout.g_2 tab) {
                pager.setCurrentItem(tab.f());
            }
        });
    }
    }
