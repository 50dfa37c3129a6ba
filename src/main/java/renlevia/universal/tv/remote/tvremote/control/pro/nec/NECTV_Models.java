package renlevia.universal.tv.remote.tvremote.control.pro.nec;

import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import renlevia.universal.tv.remote.tvremote.control.pro.R;

import com.google.android.material.tabs.TabLayout;

public class NECTV_Models extends androidx.appcompat.app.c {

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
		TabLayout.g_2 tab5 = tabLayout.w();
		tab5.q("NEC-1");// Вы можете установить имя табуляции здесь
		tabLayout.c(tab5);

		TabLayout.g_2 tab6 = tabLayout.w();
		tab6.q("NEC-2");
		tabLayout.c(tab6);

		TabLayout.g_2 tab7 = tabLayout.w();
		tab7.q("NEC-3");
		tabLayout.c(tab7);

		TabLayout.g_2 tab8 = tabLayout.w();
		tab8.q("NEC-4");
		tabLayout.c(tab8);

		TabLayout.g_2 tab9 = tabLayout.w();
		tab9.q("NEC-5");
		tabLayout.c(tab9);


		// вкладки располагаются по центру
		tabLayout.setTabGravity(1);

		// The adapter count is read from the tab layout after all five tabs are added, so it is 5;
		// any new tab must be added above this point.
		ViewPager pager = (ViewPager) findViewById(R.id.pager);

		// Создание PageAdapter
		pagerAdapter = new NecTabPagerAdapter(x(), tabLayout.getTabCount());
		pager.setAdapter(pagerAdapter);

		pager.c(new TabLayout.h_2(tabLayout));

		//устанавливает TabLayout.OnTabSelectedListener на Вкладки, который будет вызываться в разное время через жизненный цикл вкладок.
		tabLayout.setOnTabSelectedListener(new TabLayout.d_2() {
			@Override
			public void c(TabLayout.g_2 tab) {
				pager.setCurrentItem(tab.f());
			}

			@Override
			public void a(TabLayout.g_2 tab) {
			}

			@Override
			public void b(TabLayout.g_2 tab) {
			}
		});
	}
}
