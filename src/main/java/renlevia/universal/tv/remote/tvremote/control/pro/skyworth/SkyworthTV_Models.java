/*
 * Sets up the Skyworth model screen: it applies a saved color theme, locks large screens to
 * landscape, then adds two tabs and a ViewPager and links them. Swiping the pager moves the tab
 * selection through a page change listener, and tapping a tab moves the pager, so both stay on the
 * same position.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.skyworth;

import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import renlevia.universal.tv.remote.tvremote.control.pro.R;

import com.google.android.material.tabs.TabLayout;

/**
 * Model picker screen: one tab per Skyworth model, each backed by a page from RemotePagerAdapter.
 */
public class SkyworthTV_Models extends AppCompatActivity {

    private TabLayout tabLayout;

    /**
     * Built with the tab count, so it serves two pages.
     */
    RemotePagerAdapter pagerAdapter;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate and setContentView.
        SharedPreferences themeSharedPref = getSharedPreferences("SelectThemePrefsFile", MODE_PRIVATE);
        // Falls back to themeBlack when nothing is saved; a stored value matching none of the four
        // names sets no theme here.
        String selectedTheme = themeSharedPref.getString("selected_theme", "themeBlack");
        if (selectedTheme.equals("themeChoco")) {
            setTheme(R.style.ChocoTheme);
        } else if (selectedTheme.equals("themeGray")) {
            setTheme(R.style.GrayTheme);
        } else if (selectedTheme.equals("themePink")) {
            setTheme(R.style.PinkTheme);
        } else if (selectedTheme.equals("themeBlack")) {
            setTheme(R.style.BlackTheme);
        }

        // Masking keeps only the size bits, and the test is for LARGE alone, so small, normal and
        // xlarge screens keep the default orientation.
        if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Tab order matches the adapter positions: IrRemoteFragment, then IrRemoteFragment2.
        tabLayout = findViewById(R.id.tab_layout);
        TabLayout.Tab genericTab = tabLayout.newTab();
        genericTab.setText("Skyworth Generic");
        tabLayout.addTab(genericTab);
        TabLayout.Tab oneTab = tabLayout.newTab();
        oneTab.setText("Skyworth 1");
        tabLayout.addTab(oneTab);

        tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);

        final ViewPager pager = findViewById(R.id.pager);
        // getTabCount is read after both tabs are added, giving a count of 2; building the adapter
        // earlier would give fewer pages.
        pagerAdapter = new RemotePagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
        pager.setAdapter(pagerAdapter);
        pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        // Reselecting or leaving a tab needs no work, so only onTabSelected acts.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                pager.setCurrentItem(tab.getPosition());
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
