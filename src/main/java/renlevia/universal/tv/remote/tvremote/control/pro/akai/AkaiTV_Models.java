/*
 * Shows an Akai remote screen with ten model tabs, each tied to one page of a swipeable pager.
 * onCreate first applies the stored colour theme, then inflates the layout, adds the tabs and
 * builds the pager adapter from the tab count. Two listeners keep tabs and pages in step: swiping
 * moves the tab highlight, and tapping a tab moves the pager.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.akai;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import renlevia.universal.tv.remote.tvremote.control.pro.R;

import com.google.android.material.tabs.TabLayout;

public class AkaiTV_Models extends AppCompatActivity {
    private TabLayout tabLayout;
    /**
     * Built in onCreate from the tab count, so it stays null until onCreate has run.
     */
    AkaiPagerAdapter pagerAdapter;
    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        AkaiTV_Models.this.finish();
    }
@Override
    protected void onCreate(Bundle bundle) {
        // The theme has to be set before super.onCreate and setContentView, because views take
        // their styling when they are inflated. A missing key falls back to themeBlack; any other
        // stored string matches no branch, so setTheme is not called and the activity keeps its
        // declared theme.
        SharedPreferences sDateSp = getSharedPreferences("SelectThemePrefsFile", MODE_PRIVATE);
        String checkedTheme = sDateSp.getString("selected_theme", "themeBlack");
        if (checkedTheme.equals("themeChoco"))
        {
            setTheme(R.style.ChocoTheme);
        }
        else if(checkedTheme.equals("themeGray"))
        {
            setTheme(R.style.GrayTheme);
        }
        else if(checkedTheme.equals("themePink"))
        {
            setTheme(R.style.PinkTheme);
        }
        else if(checkedTheme.equals("themeBlack"))
        {
            setTheme(R.style.BlackTheme);
        }
        super.onCreate(bundle);
        setContentView(R.layout.activity_main);
        final Context appContext = getApplicationContext();
        boolean b = appContext.getPackageManager().hasSystemFeature(
                "android.hardware.consumerir");
        final String PREF_NAME = "noAds_KEY_SP";
        final String KEYNUM = "noAds_KEY";
        final int MODE = MODE_PRIVATE;
        SharedPreferences preferences=getSharedPreferences(PREF_NAME, MODE);
        int keyvalue = preferences.getInt(KEYNUM, 0);

        // Tab positions follow the order of the addTab calls, so Akai-1 is position 0 and Akai-10
        // is position 9; the tab selection handler passes these positions straight to the pager.
        this.tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        TabLayout.Tab tab1 = tabLayout.newTab();
        tab1.setText("Akai-1");
        tabLayout.addTab(tab1);
        TabLayout.Tab tab2 = tabLayout.newTab();
        tab2.setText("Akai-2");
        tabLayout.addTab(tab2);
        TabLayout.Tab tab3 = tabLayout.newTab();
        tab3.setText("Akai-3");
        tabLayout.addTab(tab3);
        TabLayout.Tab tab4 = tabLayout.newTab();
        tab4.setText("Akai-4");
        tabLayout.addTab(tab4);
        TabLayout.Tab tab5 = tabLayout.newTab();
        tab5.setText("Akai-5");
        tabLayout.addTab(tab5);
        TabLayout.Tab tab6 = tabLayout.newTab();
        tab6.setText("Akai-6");
        tabLayout.addTab(tab6);
        TabLayout.Tab tab7 = tabLayout.newTab();
        tab7.setText("Akai-7");
        tabLayout.addTab(tab7);
        TabLayout.Tab tab8 = tabLayout.newTab();
        tab8.setText("Akai-8");
        tabLayout.addTab(tab8);
        TabLayout.Tab tab9 = tabLayout.newTab();
        tab9.setText("Akai-9");
        tabLayout.addTab(tab9);
        TabLayout.Tab tab10 = tabLayout.newTab();
        tab10.setText("Akai-10");
        tabLayout.addTab(tab10);
        tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
        final ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
        // The page count is read from the tab layout only after all ten tabs are added. Adding
        // or removing a tab above therefore changes the number of pages too.
        this.pagerAdapter = new AkaiPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(this.pagerAdapter);
        // Swiping the pager updates the selected tab, so the highlight follows the visible page.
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
                // Moves the pager to the page with the same index; tapping Akai-3 (position 2)
                // shows page 2. Reselecting or unselecting a tab needs no action.
                viewPager.setCurrentItem(tab.getPosition());
            }

        });

    }
}
