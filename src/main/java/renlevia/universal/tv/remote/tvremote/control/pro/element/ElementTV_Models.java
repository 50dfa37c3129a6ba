/*
 * Opens the Element remote screen with a single tab, "Element_FLX_E", and a ViewPager backed by an
 * ElementPagerAdapter. onCreate applies the saved theme before super.onCreate and setContentView,
 * so the inflated views use it. Unlike the other brand screens, it sets no landscape lock for
 * large screens. The tab strip and pager are linked both ways, although with one page there is
 * nothing to switch to.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.element;

import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import renlevia.universal.tv.remote.tvremote.control.pro.R;

import com.google.android.material.tabs.TabLayout;

public class ElementTV_Models extends AppCompatActivity {

    private TabLayout tabLayout;

    ElementPagerAdapter pagerAdapter;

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
            // A stored name outside these four leaves the activity on the theme it already has.
            setTheme(R.style.BlackTheme);
        }

        // setTheme must come before this call and before setContentView, or the layout would be
        // inflated with the previous theme.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        PackageManager pm = getApplicationContext().getPackageManager();
        boolean hasIrEmitter = pm.hasSystemFeature(PackageManager.FEATURE_CONSUMER_IR);

        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        TabLayout.Tab newTab2 = tabLayout.newTab();

        newTab2.setText("Element_FLX_E");
        tabLayout.addTab(newTab2);

        tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);

        final ViewPager viewPager = (ViewPager) findViewById(R.id.pager);

        // The tab exists by now, so the adapter receives 1, one page per tab in the order added.
        pagerAdapter = new ElementPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());

        // FragmentPagerAdapter calls getItem for position 0 only when no fragment for that page is
        // already held by the fragment manager.
        viewPager.setAdapter( pagerAdapter );

        // This listener updates the selected tab when the page changes, which with one page
        // happens only on the first display.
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

                // This moves the pager to the tapped tab's index, which here is always 0 since
                // only one tab exists.
                viewPager.setCurrentItem( tab.getPosition() );

            }
        });

    }

}
