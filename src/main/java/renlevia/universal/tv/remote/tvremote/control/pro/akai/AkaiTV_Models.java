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
    AkaiPagerAdapter pagerAdapter;
    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        AkaiTV_Models.this.finish();
    }
@Override
    protected void onCreate(Bundle bundle) {
        SharedPreferences sDateSp = getSharedPreferences("SelectThemePrefsFile", MODE_PRIVATE);
        // With no saved choice this falls back to "themeBlack". A stored value that matches none
        // of the four names sets no theme here, so the activity keeps the theme declared in its
        // manifest.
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
        // The theme is set before super.onCreate and setContentView so that the layout is inflated
        // with it. Calling setTheme after them would leave the views on the earlier theme.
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

        this.tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        TabLayout.g_2 tab1 = tabLayout.w();
        tab1.q("Akai-1");
        tabLayout.c(tab1);
        TabLayout.g_2 tab2 = tabLayout.w();
        tab2.q("Akai-2");
        tabLayout.c(tab2);
        TabLayout.g_2 tab3 = tabLayout.w();
        tab3.q("Akai-3");
        tabLayout.c(tab3);
        TabLayout.g_2 tab4 = tabLayout.w();
        tab4.q("Akai-4");
        tabLayout.c(tab4);
        TabLayout.g_2 tab5 = tabLayout.w();
        tab5.q("Akai-5");
        tabLayout.c(tab5);
        TabLayout.g_2 tab6 = tabLayout.w();
        tab6.q("Akai-6");
        tabLayout.c(tab6);
        TabLayout.g_2 tab7 = tabLayout.w();
        tab7.q("Akai-7");
        tabLayout.c(tab7);
        TabLayout.g_2 tab8 = tabLayout.w();
        tab8.q("Akai-8");
        tabLayout.c(tab8);
        TabLayout.g_2 tab9 = tabLayout.w();
        tab9.q("Akai-9");
        tabLayout.c(tab9);
        TabLayout.g_2 tab10 = tabLayout.w();
        tab10.q("Akai-10");
        tabLayout.c(tab10);
        TabLayout.g_2 tab11 = tabLayout.w();
        tab11.q("Akai-11");
        tabLayout.c(tab11);
        TabLayout.g_2 tab12 = tabLayout.w();
        tab12.q("Akai-12");
        tabLayout.c(tab12);
        tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
        final ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
        // The page count is read from the tab layout only after all twelve tabs are added. Adding
        // or removing a tab above therefore changes the number of pages too.
        this.pagerAdapter = new AkaiPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(this.pagerAdapter);
        viewPager.c(new TabLayout.h_2(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.d_2() {
            @Override
            public void a(TabLayout.g_2 tab) {
            }
            @Override
            public void b(TabLayout.g_2 tab) {
            }
            @Override
            public void c(TabLayout.g_2 tab) {
                viewPager.setCurrentItem(tab.f());
            }

        });

    }
}
