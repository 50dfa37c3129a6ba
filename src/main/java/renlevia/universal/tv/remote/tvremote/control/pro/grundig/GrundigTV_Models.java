/*
 * Applies the saved color theme, shows the main layout and builds a two-tab strip that drives a
 * swipeable pager of remote layouts. The theme name is read from private preferences and mapped to
 * a style before the layout is inflated. The adapter is created with the tab count, so the tabs
 * must be added first, and pager and tabs are wired both ways so swipes and taps stay in step.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.grundig;

import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import renlevia.universal.tv.remote.tvremote.control.pro.R;

import com.google.android.material.tabs.TabLayout;

public class GrundigTV_Models extends AppCompatActivity {
    private TabLayout tabLayout;
    RemotePagerAdapter pagerAdapter;
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        String selectedTheme;
        // With no saved value the default "themeBlack" selects BlackTheme; a stored name matching
        // none of the four branches leaves the manifest theme in place.
        SharedPreferences prefs = getSharedPreferences("SelectThemePrefsFile", MODE_PRIVATE);
        selectedTheme = prefs.getString("selected_theme", "themeBlack");
        if (selectedTheme.equals("themeChoco")) {
            setTheme(R.style.ChocoTheme);
        }
        else if (selectedTheme.equals("themeGray")) {
            setTheme(R.style.GrayTheme);
        }
        else if (selectedTheme.equals("themePink")) {
            setTheme(R.style.PinkTheme);
        }
        else if (selectedTheme.equals("themeBlack")) {
            setTheme(R.style.BlackTheme);
        }
        // setTheme has to run before setContentView inflates the layout, otherwise the views are
        // built with the previous theme.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        //Проверяем наличие ИК-передатчика (результат здесь не используется)
        String CONSUMER_IR_SERVICE = "android.hardware.consumerir";
        boolean hasIrEmitter = getApplicationContext().getPackageManager()
                .hasSystemFeature(CONSUMER_IR_SERVICE);

        // Tab боковые (обложки кнопок пульта для ГРУНДИГ)
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        TabLayout.Tab firstTab = tabLayout.newTab();
        firstTab.setText("Elegance");
        tabLayout.addTab(firstTab);
        TabLayout.Tab secondTab = tabLayout.newTab();
        secondTab.setText("GT-1401");
        tabLayout.addTab(secondTab);
        tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);

        final ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
        // getTabCount() is 2 at this point, so the adapter is told of two pages, one per tab added
        // above.
        pagerAdapter = new RemotePagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(pagerAdapter);
        // Swipes move the tab highlight here, and the listener below turns tab taps into page
        // changes; reselecting or leaving a tab does nothing.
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
