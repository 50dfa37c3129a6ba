package renlevia.universal.tv.remote.tvremote.control.pro.nec;

import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import renlevia.universal.tv.remote.tvremote.control.pro.R;

import com.google.android.material.tabs.TabLayout;

public class NECTV_Models extends androidx.appcompat.app.AppCompatActivity {

	NecTabPagerAdapter pagerAdapter;
	private TabLayout tabLayout;

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {// принимаем данные из файла, если там нет данных то, по умолчанию, будем добавлять данные темы Black

		SharedPreferences themePrefs = getSharedPreferences("SelectThemePrefsFile", MODE_PRIVATE);// обращаемся к файлу, где храться данные и создаём режим доступа к ним (Private - только наш аппликейшн)
		String themeName = themePrefs.getString("selected_theme", "themeBlack");// читаем имя выбранной темы, по умолчанию themeBlack

		// An unrecognised stored name applies no theme here, leaving whatever theme the manifest
		// gives this activity.
		if (themeName.equals("themeChoco")) {// смотрим имя темы
			setTheme(R.style.ChocoTheme);// выбираем нужную тему
		} else if (themeName.equals("themeGray")) {
			setTheme(R.style.GrayTheme);
		} else if (themeName.equals("themePink")) {
			setTheme(R.style.PinkTheme);
		} else if (themeName.equals("themeBlack")) {
			setTheme(R.style.BlackTheme);
		}

		// The masked size must equal LARGE exactly, so XLARGE and smaller screens keep the default
		// orientation.
		boolean isScreenLarge = (this.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)== Configuration.SCREENLAYOUT_SIZE_LARGE;  /*определение размера экрана устройства*/

		if(isScreenLarge){
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

		}

		// setTheme has to run before setContentView inflates the layout, otherwise the views keep
		// the previous theme.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CONSUMER_IR);

		tabLayout = (TabLayout) findViewById(R.id.tab_layout);// Добавьте по мере необходимости вкладок в tablayout
		// Tabs are appended in order, so NEC-1 to NEC-5 sit at positions 0 to 4.
		TabLayout.Tab tab5 = tabLayout.newTab();
		tab5.setText("NEC-1");// Вы можете установить имя табуляции здесь
		tabLayout.addTab(tab5);

		TabLayout.Tab tab6 = tabLayout.newTab();
		tab6.setText("NEC-2");
		tabLayout.addTab(tab6);

		TabLayout.Tab tab7 = tabLayout.newTab();
		tab7.setText("NEC-3");
		tabLayout.addTab(tab7);

		TabLayout.Tab tab8 = tabLayout.newTab();
		tab8.setText("NEC-4");
		tabLayout.addTab(tab8);

		TabLayout.Tab tab9 = tabLayout.newTab();
		tab9.setText("NEC-5");
		tabLayout.addTab(tab9);


		// вкладки располагаются по центру
		tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);

		// The adapter count is read from the tab layout after all five tabs are added, so it is 5;
		// any new tab must be added above this point.
		ViewPager pager = (ViewPager) findViewById(R.id.pager);

		// Создание PageAdapter
		pagerAdapter = new NecTabPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
		pager.setAdapter(pagerAdapter);

		pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

		//устанавливает TabLayout.OnTabSelectedListener на Вкладки, который будет вызываться в разное время через жизненный цикл вкладок.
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
	}
}
