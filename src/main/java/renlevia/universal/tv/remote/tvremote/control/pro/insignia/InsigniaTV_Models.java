/*
 * Builds a screen that shows Insignia remote layouts as swipeable pages under a tab strip.
 * onCreate first applies the colour theme saved in shared preferences, then inflates the layout,
 * adds three tabs and hands an InsigniaPagerAdapter the tab count so there is one page per tab.
 * Two listeners keep the tabs and the pager in step, whichever one the user moves.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.insignia;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import renlevia.universal.tv.remote.tvremote.control.pro.R;

import com.google.android.material.tabs.TabLayout;

public class InsigniaTV_Models extends androidx.appcompat.app.AppCompatActivity {
    private TabLayout tabLayout;
    InsigniaPagerAdapter pagerAdapter;



    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The theme is read before super.onCreate and setContentView so the inflated views use it.
        // A missing key falls back to "themeBlack", and a stored value matching none of the four
        // names leaves the activity's default theme.
        SharedPreferences prefs = getSharedPreferences("SelectThemePrefsFile", Context.MODE_PRIVATE);
        String restoredText = prefs.getString("selected_theme", "themeBlack");
        if (restoredText.equals("themeChoco")) {
            setTheme(R.style.ChocoTheme);
        } else if (restoredText.equals("themeGray")) {
            setTheme(R.style.GrayTheme);
        } else if (restoredText.equals("themePink")) {
            setTheme(R.style.PinkTheme);
        } else if (restoredText.equals("themeBlack")) {
            setTheme(R.style.BlackTheme);

        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CONSUMER_IR);

        //Adding the tabs
        tabLayout = findViewById(R.id.tab_layout);
        // The order of the tabs sets positions 0, 1 and 2. onTabSelected passes these to the
        // pager, and the adapter gets 3 as its page count.
        tabLayout.addTab(tabLayout.newTab().setText("Insignia"));
        tabLayout.addTab(tabLayout.newTab().setText("Insignia_NS-Series"));
        tabLayout.addTab(tabLayout.newTab().setText("Insignia_IS-Series"));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        final ViewPager viewPager = findViewById(R.id.pager);

        //Creating our pager adapter
        pagerAdapter = new InsigniaPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
        // Adding the viewPager adapter to the viewPager
        viewPager.setAdapter(pagerAdapter);
        //Adding onTabSelectedListener to swipe views
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // The page-change listener added above moves the tab indicator when the user swipes. This
        // listener covers the other direction and turns a tab tap into a page change.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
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
