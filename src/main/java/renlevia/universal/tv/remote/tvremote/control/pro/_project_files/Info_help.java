/*
 * Shows the static help layout under the user's saved theme and locks large screens to landscape.
 */
package renlevia.universal.tv.remote.tvremote.control.pro._project_files;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;

import renlevia.universal.tv.remote.tvremote.control.pro.R;

public class Info_help extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Same theme lookup as the other screens, applied before super.onCreate. Unknown values
        // fall back to black.
        SharedPreferences themeSetting = getSharedPreferences("SelectThemePrefsFile", MODE_PRIVATE);
        String sTheme = themeSetting.getString("selected_theme", "themeBlack");

        if (sTheme.equals("themeChoco")) {
            setTheme(R.style.ChocoTheme);
        } else if (themeSetting.getString("selected_theme", "themeBlack").equals("themeGray")) {
            setTheme(R.style.GrayTheme);
        } else if (themeSetting.getString("selected_theme", "themeBlack").equals("themePink")) {
            setTheme(R.style.PinkTheme);
        } else {
            setTheme(R.style.BlackTheme);
        }

        // Matches only the LARGE size class, so extra-large screens keep the default orientation
        // here, unlike the two screens that lock extra-large.
        if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.info_help);
    }

    /**
     * This will handle Back navigation
     */
    @Override
    public void onBackPressed() {
        // Plain back navigation: finishes this screen and returns to the one that started it.
        super.onBackPressed();
    }
}
