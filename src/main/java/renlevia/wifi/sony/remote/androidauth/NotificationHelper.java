/*
 * Builds the ongoing session notification. Tapping its body opens RemoteActivity_Sony, and its
 * Stop action sends ACTION_KILL_SERVICE as a broadcast. createNotification makes both
 * PendingIntents first, ensures the channel exists on Android 8 and later, and then assembles the
 * notification on that channel with NotificationCompat. Only the caller's summary text changes
 * between calls. Because FLAG_UPDATE_CURRENT is used with request code 0, each call reuses and
 * refreshes the same two PendingIntents.
 */
package renlevia.wifi.sony.remote.androidauth;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import renlevia.wifi.sony.remote.activities.RemoteActivity_Sony;
import renlevia.wifi.sony.remote.activities.R;

public class NotificationHelper {

    public static int notificationId = 369;

    /** The broadcast of the notification's Stop action; ClientListenerService stops on it. */
    public static final String ACTION_KILL_SERVICE = "renlevia.wifi.sony.remote.KILL_SERVICE";

    /**
     * Channel id shared by channel creation and the builder; the two must match, or the
     * notification will not show on Android 8 and later.
     */
    private static final String CHANNEL_ID = "sony_remote_session";

    private static PendingIntent createKillServiceIntent(Context context) {
        // A broadcast within this app; only receivers registered for this action see the stop
        // button press.
        return PendingIntent.getBroadcast(context, 0, new Intent(ACTION_KILL_SERVICE).setPackage(context.getPackageName()), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    private static PendingIntent createActivityIntent(Context context) {
        // FLAG_IMMUTABLE gives the PendingIntent the explicit mutability that Android 12 and later
        // require.
        return PendingIntent.getActivity(context, 0, new Intent(context, RemoteActivity_Sony.class), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    public static Notification createNotification(Context context, String summary) {
        final String title = context.getString(R.string.sony_notification_title);
        final PendingIntent activityIntent = createActivityIntent(context);
        final PendingIntent killIntent = createKillServiceIntent(context);
        // Use a different icon after KitKat
        int icon = R.drawable.sony_notification_stop;
        if (Build.VERSION.SDK_INT > 19 /* Kitkat */) {
            icon = R.drawable.sony_notification_stop;
        }

        // From Android 8 a notification shows only on a channel.
        if (Build.VERSION.SDK_INT >= 26) {
            // Creating a channel whose id already exists adds no duplicate, so calling this on
            // every notification only reapplies the title and importance.
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, title, NotificationManager.IMPORTANCE_HIGH));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID);
        builder.setContentTitle(title);
        builder.setSmallIcon(R.drawable.sony_notification_icon);
        builder.setColor(context.getResources().getColor(R.color.sony_notification));
        builder.setContentText(summary);
        builder.setContentIntent(activityIntent);
        builder.addAction(icon, context.getResources().getString(R.string.sony_notification_stop), killIntent);
        // Priority covers devices before Android 8, where channel importance does not apply.
        builder.setPriority(NotificationCompat.PRIORITY_HIGH);
        return builder.build();
    }
}
