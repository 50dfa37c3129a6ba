/*
 * Lets the user page between remotes for four Polaroid TV models. onCreate applies the saved
 * colour theme, inflates the layout, adds one tab per model, and hands the tab count to a
 * ModelsPagerAdapter set on the ViewPager. Swiping the pager moves the tab selection and selecting
 * a tab moves the pager, so both stay on the same position.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.polaroid;

import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import renlevia.universal.tv.remote.tvremote.control.pro.R;

import com.google.android.material.tabs.TabLayout;

public class PolaroidTV_Models extends androidx.appcompat.app.AppCompatActivity {

    ModelsPagerAdapter pagerAdapter;
    private TabLayout tabLayout;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The stored theme name is read in each branch with "themeBlack" as the default, so a
        // missing value picks BlackTheme and an unknown value leaves the manifest theme. setTheme
        // runs before super.onCreate and setContentView so the views inflate with it.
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

        TabLayout.Tab tab1 = tabLayout.newTab();
        tab1.setText("Polaroid TLXB");
        tabLayout.addTab(tab1);
        TabLayout.Tab tab2 = tabLayout.newTab();
        tab2.setText("Polaroid FLM1511");
        tabLayout.addTab(tab2);
        TabLayout.Tab tab3 = tabLayout.newTab();
        tab3.setText("Polaroid FLM 3701");
        tabLayout.addTab(tab3);
        TabLayout.Tab tab4 = tabLayout.newTab();
        tab4.setText("Polaroid FLM1514B");
        tabLayout.addTab(tab4);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        final ViewPager pager = (ViewPager) findViewById(R.id.pager);
        // The adapter receives the number of tabs added above, so its pages line up with the four
        // tab positions.
        pagerAdapter = new ModelsPagerAdapter
                (getSupportFragmentManager(), tabLayout.getTabCount());
        pager.setAdapter(pagerAdapter);
        // Keeps the tab selection in step with the pager; the listener below does the reverse, and
        // only onTabSelected acts.
        pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                pager.setCurrentItem(tab.getPosition());
            }
        });
    }
    }
