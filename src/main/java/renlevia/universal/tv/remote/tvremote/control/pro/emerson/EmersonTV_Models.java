/*
 * Opens the Emerson remote screen, with five model tabs over a ViewPager backed by a
 * RemotePagerAdapter. onCreate applies the saved theme before super.onCreate and setContentView,
 * then adds the tabs in a fixed order. The adapter is created with the resulting tab count, so
 * each tab's position doubles as its page index. A page-change listener and a tab-selected
 * listener keep the strip and the pager on the same index. There is no orientation lock here.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.emerson;

import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import renlevia.universal.tv.remote.tvremote.control.pro.R;

import com.google.android.material.tabs.TabLayout;

public class EmersonTV_Models extends AppCompatActivity {

    private TabLayout tabLayout;

    RemotePagerAdapter pagerAdapter;

    @Override
    public void onBackPressed() {

        super.onBackPressed();
        finish();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // When no theme has been saved yet, the key falls back to "themeBlack".
        SharedPreferences sharedPref = getSharedPreferences("SelectThemePrefsFile", MODE_PRIVATE);
        String selectedTheme = sharedPref.getString("selected_theme", "themeBlack"); // Get preferred theme.


        // According to preferred theme, apply it!
        if (selectedTheme.equals("themeChoco")) {
            setTheme(R.style.ChocoTheme);
        } else if (selectedTheme.equals("themeGray")) {
            setTheme(R.style.GrayTheme);
        } else if (selectedTheme.equals("themePink")) {
            setTheme(R.style.PinkTheme);
        } else if (selectedTheme.equals("themeBlack")) {
            // If the stored name matches none of the four branches, no setTheme call is made and
            // the activity keeps the theme it already has.
            setTheme(R.style.BlackTheme);
        }

        // setTheme has to run before this call and setContentView so the inflated layout uses the
        // chosen style.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        PackageManager pm = getApplicationContext().getPackageManager();
        boolean hasIrEmitter = pm.hasSystemFeature(PackageManager.FEATURE_CONSUMER_IR);

        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        TabLayout.Tab newTab = tabLayout.newTab();

        newTab.setText("Emerson-Generic");
        // Tabs are added in display order, and the pager shows the page with the same index:
        // Generic 0, 1 at 1, TC-1375 at 2, LC195A at 3 and LC320A at 4.
        tabLayout.addTab(newTab);

        TabLayout.Tab newTab2 = tabLayout.newTab();

        newTab2.setText("Emerson-1");
        tabLayout.addTab(newTab2);

        TabLayout.Tab newTab4 = tabLayout.newTab();

        newTab4.setText("Emerson-TC-1375");
        tabLayout.addTab(newTab4);

        TabLayout.Tab newTab7 = tabLayout.newTab();

        newTab7.setText("Emerson-LC195A");

        tabLayout.addTab(newTab7);

        TabLayout.Tab newTab9 = tabLayout.newTab();

        newTab9.setText("Emerson-LC320A");
        tabLayout.addTab(newTab9);

        // With GRAVITY_FILL the five tabs share the strip's width instead of being packed in the
        // centre.
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        final ViewPager viewPager = (ViewPager) findViewById(R.id.pager);

        // Five tabs are added above, so the adapter is created with 5. Adding, removing or
        // reordering a tab changes this count and which page each label opens.
        pagerAdapter = new RemotePagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());

        viewPager.setAdapter( pagerAdapter );

        // Swiping the pager updates the selected tab, and the tab listener below does the reverse,
        // so the two stay on the same index.
        viewPager.addOnPageChangeListener( new TabLayout.TabLayoutOnPageChangeListener(tabLayout) );

        tabLayout.setOnTabSelectedListener( new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                // For example, tapping "Emerson-LC195A" gives position 3 and shows page 3.
                // Reselecting a tab does nothing because onTabReselected is empty.
                viewPager.setCurrentItem( tab.getPosition() );

            }
        });

    }

}
