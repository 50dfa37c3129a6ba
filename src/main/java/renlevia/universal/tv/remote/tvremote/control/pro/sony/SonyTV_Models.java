/*
 * Hosts the Sony remote screens: it applies the saved theme, builds eight named tabs, and backs a
 * ViewPager with SonyPagerAdapter sized to the tab count. Tab taps and page swipes are kept in
 * step in both directions, so selecting tab i shows adapter page i.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.sony;

import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import renlevia.universal.tv.remote.tvremote.control.pro.R;

import com.google.android.material.tabs.TabLayout;

public class SonyTV_Models extends androidx.appcompat.app.AppCompatActivity {
    renlevia.universal.tv.remote.tvremote.control.pro.sony.SonyPagerAdapter pagerAdapter;

    private TabLayout tabLayout;

    @Override
    public void onBackPressed(){
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is read and set before super.onCreate and setContentView so the inflated
        // layout picks it up; with no saved value themeBlack is used, and an unknown value leaves
        // the activity's existing theme in place.
        SharedPreferences prefChooseTheme = getSharedPreferences("SelectThemePrefsFile",MODE_PRIVATE);
        String selChooseTheme = prefChooseTheme.getString("selected_theme","themeBlack");

        if(selChooseTheme.equals("themeChoco")){
            setTheme(R.style.ChocoTheme);
        } else if (selChooseTheme.equals("themeGray")) {
            setTheme(R.style.GrayTheme);
        } else if (selChooseTheme.equals("themePink")) {
            setTheme(R.style.PinkTheme);
        } else if (selChooseTheme.equals("themeBlack")) {
            setTheme(R.style.BlackTheme);
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        PackageManager pm = getApplicationContext().getPackageManager();
        pm.hasSystemFeature(PackageManager.FEATURE_CONSUMER_IR);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        TabLayout.Tab tab;
        // Tab order must match SonyPagerAdapter.getItem: position 0, "Universal", is
        // IrRemoteFragment3, position 2, "Blu-Ray", is SonyRemoteFragment, and so on; positions
        // past 7 have no fragment.
        tab = tabLayout.newTab();
        tab .setText( "Universal");
        tabLayout.addTab(tab );
        tab = tabLayout.newTab();
        tab .setText( "RM-Y118" );
        tabLayout.addTab(tab );
        tab = tabLayout.newTab();
        tab .setText( "Blu-Ray" );
        tabLayout.addTab(tab );
        tab = tabLayout.newTab();
        tab .setText( "RM-724" );
        tabLayout.addTab(tab );
        tab = tabLayout.newTab();
        tab .setText( "RM-Y128A" );
        tabLayout.addTab(tab );
        tab = tabLayout.newTab();
        tab .setText( "RM-Y128B" );
        tabLayout.addTab(tab );
        tab = tabLayout.newTab();
        tab .setText( "RM-Y114A" );
        tabLayout.addTab(tab );
        tab = tabLayout.newTab();
        tab .setText( "RM-921" );
        tabLayout.addTab(tab );
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        final ViewPager viewPager = (ViewPager) findViewById(R.id.pager);

        // Built after all tabs are added, because the adapter's page count is read from
        // getTabCount at this moment, here 8, and is not updated later.
        pagerAdapter = new renlevia.universal.tv.remote.tvremote.control.pro.sony.SonyPagerAdapter
                (getSupportFragmentManager(), tabLayout.getTabCount());

        viewPager.setAdapter(pagerAdapter);
        // Swipes update the selected tab through this listener, and the tab listener below moves
        // the pager on taps; reselecting or leaving a tab does nothing.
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
