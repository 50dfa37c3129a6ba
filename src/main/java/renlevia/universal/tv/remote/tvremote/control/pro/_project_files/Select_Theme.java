/*
 * Theme picker with four image buttons. Each one stores a theme key in "SelectThemePrefsFile", the
 * same file LogoScreen and this activity read before inflating. Any click saves its key (if
 * matched), then opens FirstScreen and finishes. Pressing back also opens FirstScreen.
 */
package renlevia.universal.tv.remote.tvremote.control.pro._project_files;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import renlevia.universal.tv.remote.tvremote.control.pro.R;

public class Select_Theme extends Activity implements View.OnClickListener {

    @Override
    public void onClick (View v) {

        SharedPreferences sharedPref = getSharedPreferences("SelectThemePrefsFile", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();

        // Matches the clicked view by identity against each button; a click on a view matching
        // none saves nothing but still navigates.
        if (v == findViewById(R.id.imageButton)) {

            editor.putString("selected_theme", "themeBlack");
            // commit saves synchronously, before the next activity is started.
            editor.commit();

        }

        if (v == findViewById(R.id.imageButton2)) {

            editor.putString("selected_theme", "themeChoco");
            editor.commit();

        }

        if (v == findViewById(R.id.imageButton3)) {

            editor.putString("selected_theme", "themeGray");
            editor.commit();

        }
        if (v == findViewById(R.id.imageButton4)) {

            editor.putString("selected_theme", "themePink");
            editor.commit();

        }

        // Reached after every click, whatever was saved.
        Intent intent = new Intent(getApplicationContext(), FirstScreen.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        SharedPreferences settings = getSharedPreferences("SelectThemePrefsFile", MODE_PRIVATE);


        // A missing or unknown value falls through to the else branch and gets BlackTheme.
        if (settings.getString("selected_theme", "themeBlack").equals("themeChoco"))
        {
            setTheme(R.style.ChocoTheme);
        } else if (settings.getString("selected_theme", "themeBlack").equals("themeGray"))
        {
            setTheme(R.style.GrayTheme);
        } else if (settings.getString("selected_theme", "themeBlack").equals("themePink"))
        {
            setTheme(R.style.PinkTheme);
        } else
        {
            setTheme(R.style.BlackTheme);
        }
        // The theme was set above because it must precede super.onCreate and setContentView.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_theme);

        // This activity is the click listener for all four buttons.
        ImageButton button = findViewById(R.id.imageButton);
        button.setOnClickListener(this);

        button = findViewById(R.id.imageButton2);
        button.setOnClickListener(this);

        button = findViewById(R.id.imageButton3);
        button.setOnClickListener(this);

        button = findViewById(R.id.imageButton4);
        button.setOnClickListener(this);

    }

    @Override
    public void onBackPressed() {
        // super finishes this activity; FirstScreen is then started in its place.
        super.onBackPressed();

        Intent intent = new Intent(getApplicationContext(), FirstScreen.class);
        startActivity(intent);

    }
}
