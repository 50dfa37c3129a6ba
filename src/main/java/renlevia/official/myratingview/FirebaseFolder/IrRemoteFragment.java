package renlevia.official.myratingview.FirebaseFolder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import java.util.UUID;

/**
 * Helper of the rating screen (not a fragment): the key the reviews of this install are stored
 * under, and the two follow-up actions of a four or five star rating.
 */
public class IrRemoteFragment {
    private final Activity activity;

    public IrRemoteFragment(Activity activity) {
        this.activity = activity;
    }

    /** A random key made on first use and kept, so each install has one review record per form. */
    public String getUserKey() {
        SharedPreferences prefs = activity.getSharedPreferences("rating_app_prefs", Context.MODE_PRIVATE);
        String userKey = prefs.getString("user_key", null);
        if (userKey == null) {
            userKey = UUID.randomUUID().toString();
            prefs.edit().putString("user_key", userKey).apply();
        }
        return userKey;
    }

    /** Opens the app's store page, where the user can rate it. */
    public void openPrimary() {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(storeLink())));
    }

    /** Shares the app's store link. */
    public void openSecondary() {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_TEXT, storeLink());
        activity.startActivity(Intent.createChooser(share, "share"));
    }

    private String storeLink() {
        return "https://play.google.com/store/apps/details?id=" + activity.getPackageName();
    }
}
