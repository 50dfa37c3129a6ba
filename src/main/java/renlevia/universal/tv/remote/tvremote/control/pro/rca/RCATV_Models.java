/*
 * Hosts a set of RCA model remotes as swipeable pages under a tab strip. onCreate applies the
 * theme saved in the SelectThemePrefsFile preferences, inflates the layout and adds six model
 * tabs. It then builds a ViewPager whose ModelsPagerAdapter is sized by the tab count and links
 * pager and tabs in both directions.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.rca;

import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import renlevia.universal.tv.remote.tvremote.control.pro.R;

import com.google.android.material.tabs.TabLayout;

public class RCATV_Models extends AppCompatActivity {

    ModelsPagerAdapter pagerAdapter;
    private TabLayout tabLayout;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.finish();
    }

    protected void onCreate(Bundle bundle) {

        //SELECT THEME....   START..
        SharedPreferences selectionPref = getSharedPreferences("SelectThemePrefsFile",MODE_PRIVATE);
        String backColr = selectionPref.getString("selected_theme","themeBlack");
        // String.matches takes a regex, but these names contain no special characters, so each
        // test is an exact match; a stored value matching none of them leaves the activity's
        // declared theme in place.
        if (backColr.matches("themeChoco")) {
            setTheme(R.style.ChocoTheme);
        } else if (backColr.matches("themeGray")) {
            setTheme(R.style.GrayTheme);
        } else if (backColr.matches("themePink")) {
            setTheme(R.style.PinkTheme);
        } else if (backColr.matches("themeBlack")) {
            setTheme(R.style.BlackTheme);
        }

        // setTheme runs before super.onCreate and setContentView so the chosen style applies to
        // the inflated views.
        super.onCreate(bundle);
        setContentView(R.layout.activity_main);

        getApplicationContext().getPackageManager().hasSystemFeature("android.hardware.consumerir");

        tabLayout = (TabLayout) findViewById(R.id.tab_layout);

        // ADD TABS...
        TabLayout.Tab tab;
        tab = tabLayout.newTab();
        tab.setText("RCA-Generic");
        tabLayout.addTab(tab);
        tab = tabLayout.newTab();
        tab.setText("RCA-TV");
        tabLayout.addTab(tab);
        tab = tabLayout.newTab();
        tab.setText("RCA-DTV");
        tabLayout.addTab(tab);
        tab = tabLayout.newTab();
        tab.setText("RCA-42PA30RQ");
        tabLayout.addTab(tab);
        tab = tabLayout.newTab();
        tab.setText("RCA-RLDED3258A-B");
        tabLayout.addTab(tab);
        tab = tabLayout.newTab();
        tab.setText("RCA-RLDED3258A-C");
        tabLayout.addTab(tab);

        tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);

        final ViewPager pager = (ViewPager) findViewById(R.id.pager);       // SHOW TABS AND ADD FROM ADPTER.....
        // The tabs are added first, so getTabCount returns six here.
        this.pagerAdapter = new ModelsPagerAdapter(this.getSupportFragmentManager(), tabLayout.getTabCount());
        pager.setAdapter(this.pagerAdapter);
        // The page-change listener moves the tab indicator when the user swipes, and the tab
        // listener below moves the pager when a tab is tapped; reselect and unselect need no
        // action.
        pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                pager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }
        });
    }  // ON CREATE ENDS..
}
