package renlevia.official.myratingview.FirebaseFolder;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The rating module's stored values: the messaging token sent with each review. getToken gives ""
 * while none is stored, never null. The system keeps the preferences, so each instance just
 * takes them from the context's application.
 */
public class AppPrefs {
    private final SharedPreferences prefs;

    private AppPrefs(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("rating_app_prefs", Context.MODE_PRIVATE);
    }

    public static AppPrefs getInstance(Context context) {
        return new AppPrefs(context);
    }

    public String getToken() {
        return prefs.getString("fcm_token", "");
    }

    public void saveToken(String token) {
        prefs.edit().putString("fcm_token", token).apply();
    }
}
