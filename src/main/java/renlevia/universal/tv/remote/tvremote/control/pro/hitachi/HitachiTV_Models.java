/*
 * Shows a tabbed picker of five Hitachi remote layouts. onCreate first applies the colour theme
 * saved under "selected_theme", then inflates the layout and adds five titled tabs. It passes
 * their count to HitachiPagerAdapter, which backs the ViewPager. Two listeners keep tabs and pages
 * in step: a swipe moves the tab indicator, and tapping tab i moves the pager to position i.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.hitachi;

import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import renlevia.universal.tv.remote.tvremote.control.pro.R;

import com.google.android.material.tabs.TabLayout;

public class HitachiTV_Models extends AppCompatActivity {

	private TabLayout tabLayout;
	HitachiPagerAdapter pagerAdapter;

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {

		// setTheme has to run before super.onCreate and setContentView, or the views are inflated
		// with the manifest theme. A missing key reads as "themeBlack" and gives BlackTheme. A
		// stored value that matches no branch leaves the manifest theme in place.
		SharedPreferences sharedPreferences = getSharedPreferences
				("SelectThemePrefsFile", MODE_PRIVATE);

		if (sharedPreferences.getString("selected_theme", "themeBlack").equals("themeChoco")) {

			setTheme(R.style.ChocoTheme);

		} else if (sharedPreferences.getString("selected_theme", "themeBlack")
				.equals("themeGray")) {

			setTheme(R.style.GrayTheme);

		} else if (sharedPreferences.getString("selected_theme", "themeBlack")
				.equals("themePink")) {

			setTheme(R.style.PinkTheme);

		} else if (sharedPreferences.getString("selected_theme", "themeBlack")
				.equals("themeBlack")) {

			setTheme(R.style.BlackTheme);

		}


		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		getApplicationContext().getPackageManager()
				.hasSystemFeature(PackageManager.FEATURE_CONSUMER_IR);

		SharedPreferences settings = getSharedPreferences("noAds_KEY_SP", MODE_PRIVATE);

		settings.getInt("noAds_KEY", 0);

		tabLayout = findViewById(R.id.tab_layout);
		// The order of the addTab calls fixes the positions 0 to 4 that onTabSelected passes to
		// setCurrentItem, so reordering or inserting a tab changes which page each title opens.
		TabLayout.Tab tabOne = tabLayout.newTab();
		tabOne.setText("Hitachi HDTV");
		tabLayout.addTab(tabOne);
		TabLayout.Tab tabTwo = tabLayout.newTab();
		tabTwo.setText("Hitachi UK");
		tabLayout.addTab(tabTwo);
		TabLayout.Tab tabThree = tabLayout.newTab();
		tabThree.setText("Hitachi Ultravision");
		tabLayout.addTab(tabThree);
		TabLayout.Tab tabFour = tabLayout.newTab();
		tabFour.setText("Hitachi LCD");
		tabLayout.addTab(tabFour);

		TabLayout.Tab tabFive = tabLayout.newTab();
		tabFive.setText("Hitachi LE32H405");
		tabLayout.addTab(tabFive);

		tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

		final ViewPager viewPager = findViewById(R.id.pager);

		// getTabCount is read after all five addTab calls, so the adapter receives 5. Moving this
		// line above the tab setup would pass a smaller count.
		pagerAdapter = new HitachiPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
		viewPager.setAdapter(pagerAdapter);
		// Pager-to-tab direction: a swipe or a programmatic page change updates the selected tab.
		viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

		// Tab-to-pager direction. Reselect and unselect need no action because the pager already
		// shows the selected position.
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
	}
}
