/*
 * Shows FirstScreen's shared brandAdapter in a plain full-screen ListView, themed from the saved
 * choice.
 */
package renlevia.universal.tv.remote.tvremote.control.pro._project_files;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import renlevia.universal.tv.remote.tvremote.control.pro.R;

/** The brand list of the home screen, each with its favourite check box (ProductAdapter stores the ticks). */
public class MyFavourites extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so the views built afterwards take its style. Any
        // value other than choco, gray or pink, including the default, gives the black theme.
        String theme = getSharedPreferences("SelectThemePrefsFile", MODE_PRIVATE).getString("selected_theme", "themeBlack");
        setTheme(theme.equals("themeChoco") ? R.style.ChocoTheme : theme.equals("themeGray") ? R.style.GrayTheme
                : theme.equals("themePink") ? R.style.PinkTheme : R.style.BlackTheme);
        super.onCreate(savedInstanceState);
        ListView list = new ListView(this);
        list.setAdapter(FirstScreen.brandAdapter);
        setContentView(list);
    }
}
