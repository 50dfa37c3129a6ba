package renlevia.universal.tv.remote.tvremote.control.pro.daewoo;

import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import renlevia.universal.tv.remote.tvremote.control.pro.R;

import com.google.android.material.tabs.TabLayout;

/**
 * Shows the Daewoo remote models as tabs over a swipeable pager, themed from the saved preference.
 */
public class DaewooTV_Models extends AppCompatActivity {

    private TabLayout tabLayout;
    RemotePagerAdapter pagerAdapter;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        //Tema Ayarları
        SharedPreferences prefs = getSharedPreferences("SelectThemePrefsFile", MODE_PRIVATE);
        // The theme has to be applied before super.onCreate and setContentView so the layout
        // inflates with it. An unset preference counts as "themeBlack"; an unknown value leaves
        // the manifest theme in place.
        if (prefs.getString("selected_theme", "themeBlack").equals("themeChoco")) {
            setTheme(R.style.ChocoTheme);
        } else if (prefs.getString("selected_theme", "themeBlack").equals("themeGray")) {
            setTheme(R.style.GrayTheme);
        } else if (prefs.getString("selected_theme", "themeBlack").equals("themePink")) {
            setTheme(R.style.PinkTheme);
        } else if (prefs.getString("selected_theme", "themeBlack").equals("themeBlack")) {
            setTheme(R.style.BlackTheme);
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        //Telefonda Kızılötesi Porta Sahip Olup Olmama Durumunu Kontrol Ediyoruz
        PackageManager packageManager = this.getApplicationContext().getPackageManager();
        packageManager.hasSystemFeature(PackageManager.FEATURE_CONSUMER_IR);

        //Reklamları Kaldır
        SharedPreferences noAdsPref = getSharedPreferences("noAds_KEY_SP", MODE_PRIVATE);
        noAdsPref.getInt("noAds_KEY", 0);

        //Reklam End!

        //Activity TabLayout
        tabLayout = findViewById(R.id.tab_layout);
        TabLayout.Tab tab3 = tabLayout.newTab();
        tab3.setText("Daewoo CTS2090");
        tabLayout.addTab(tab3);


        //Activity Tab Layout End


        //ViewPager And Pager Adapter
        tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);

        final ViewPager viewPager = findViewById(R.id.pager);

        // The page count is read from the tab count at this point, so the tab must be added
        // above first. With the one tab here the adapter gets 1.
        pagerAdapter = new RemotePagerAdapter
                (getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(pagerAdapter);

        //Changing The Position On ViewPager While Swiping
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        //Changing The Position on ViewPager While Clicking The Tab
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());

            }
        });



    }//----------On Create()----------

}//-----------DaewooTV_Models--------
