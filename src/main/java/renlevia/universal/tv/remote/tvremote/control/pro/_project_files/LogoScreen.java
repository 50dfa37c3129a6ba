/*
 * Splash screen that applies the saved colour theme, counts app launches and opens FirstScreen
 * after a short delay. onCreate reads the theme key from "SelectThemePrefsFile", which
 * Select_Theme writes. It then loads the stored launch count, asks InAppReviewManager for a review
 * and writes the count back incremented. A background thread waits about 1.5 seconds, then starts
 * FirstScreen and finishes this activity.
 */
package renlevia.universal.tv.remote.tvremote.control.pro._project_files;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import renlevia.official.myratingview.InAppReviewManager;
import renlevia.universal.tv.remote.tvremote.control.pro.R;

public class LogoScreen extends Activity  {

    /**
     * Launch count read from preferences; it is incremented and written back in onCreate.
     */
    public static int useCount;
    public static int previousUseCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        SharedPreferences settings = getSharedPreferences("SelectThemePrefsFile", MODE_PRIVATE);

        // setTheme must run before super.onCreate and setContentView so the layout inflates with
        // it; a stored value matching none of the four names sets no theme here.
        if (settings.getString("selected_theme", "themeBlack").equals("themeChoco"))
        {
            setTheme(R.style.ChocoTheme);
        } else if (settings.getString("selected_theme", "themeBlack").equals("themeGray"))
        {
            setTheme(R.style.GrayTheme);
        } else if (settings.getString("selected_theme", "themeBlack").equals("themePink"))
        {
            setTheme(R.style.PinkTheme);
        } else if (settings.getString("selected_theme", "themeBlack").equals("themeBlack"))
        {
            setTheme(R.style.BlackTheme);
        }

        SharedPreferences sharedPref = getSharedPreferences("user_use_count_inappReview", MODE_PRIVATE);

        // Defaults to 0 on the first launch.
        useCount = sharedPref.getInt("user_use_count_inappReview_id", 0);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logo_screen);

        InAppReviewManager.getInstance(LogoScreen.this);
        InAppReviewManager.requestReview();
        previousUseCount = useCount;

        // On a first launch 0 is read, so useCount becomes 1 and 1 is stored, while the log shows
        // the pre-increment 0.
        if (previousUseCount >= 0 ){

            useCount++;
            Log.d("user_use_count", String.valueOf(previousUseCount));

            sharedPref = getSharedPreferences("user_use_count_inappReview", MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putInt("user_use_count_inappReview_id", useCount );
            editor.apply();
        }

        Thread logoTimer = new Thread() {
            long elapsedTime = 0;
            long logoTime = 1500; // 1500 means 1.5 Seconds

            @Override
            public void run() {
                try {
                    super.run();

                    // Sleeps in 100 ms steps until 1500 ms add up, which takes 15 iterations.
                    while (elapsedTime < logoTime) {

                        sleep(100);
                        elapsedTime += 100;
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } finally {

                    // Runs from finally, so FirstScreen opens even if the sleep is interrupted;
                    // finish keeps the splash out of the back stack.
                    startActivity(new Intent(LogoScreen.this, FirstScreen.class));
                    finish();
                }
            }
        };

        logoTimer.start();

    }
}
