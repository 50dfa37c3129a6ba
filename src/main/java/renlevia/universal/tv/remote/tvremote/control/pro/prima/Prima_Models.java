/*
 * Hosts the Prima remote as a tabbed screen. It applies the theme saved under selected_theme and
 * forces landscape on large screens. It then builds a single-tab TabLayout and a ViewPager whose
 * RemotePagerAdapter creates IrRemoteFragment for page 0. Tab taps move the pager and pager swipes
 * move the tab, through the two listeners, keeping both in step.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.prima;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import renlevia.universal.tv.remote.tvremote.control.pro.R;

import com.google.android.material.tabs.TabLayout;

public class Prima_Models extends AppCompatActivity { // TV Prima tabbed remote activity
    private TabLayout tabLayout;
    RemotePagerAdapter pagerAdapter;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /*--------- Pick theme -----------*/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // themeBlack applies when nothing is saved. A stored value that matches none of the four
        // names leaves the activity's declared theme in place.
        SharedPreferences prefs = getSharedPreferences("SelectThemePrefsFile", MODE_PRIVATE);
        String theme = prefs.getString("selected_theme", "themeBlack");

        if (theme.equals("themeChoco")) {
            setTheme(R.style.ChocoTheme);
        } else if (theme.equals("themeGray")){
            setTheme(R.style.GrayTheme);
        } else if (theme.equals("themePink")){
            setTheme(R.style.PinkTheme);
        } else if (theme.equals("themeBlack")){
            setTheme(R.style.BlackTheme);
        }
        /*---------------Force landscape orientation on large screens----------------*/
        if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
            // The exact comparison matches only the LARGE size class; XLARGE and smaller screens
            // keep their default orientation.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        // setTheme and the orientation request come before super.onCreate and setContentView, so
        // the chosen style is in place when the layout is inflated.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CONSUMER_IR);
        getSharedPreferences("noAds_KEY_SP", Context.MODE_PRIVATE).getInt("noAds_KEY", 0);
        //----- Add tabs -----//
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        // Pager page 0 is IrRemoteFragment, so this label goes first.
        tabLayout.addTab(tabLayout.newTab().setText("Prima Generic"));

        tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);

        final ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
        // The page count comes from the tab count. A second tab would reach the adapter's default
        // case and get a null fragment.
        final RemotePagerAdapter adapter = new RemotePagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);
        // Swipes update the selected tab; the tab listener below handles the reverse direction.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        pagerAdapter = adapter;
        //-- Switch between tabs --//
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
