package remote.library.resource.ids;

import renlevia.wifi.sony.remote.activities.R;

/** The texts of the remote service's notification. */
public final class Strings {
    public static final int notificationTitle = R.string.sony_notification_title;
    public static final int notificationStopAction = R.string.sony_notification_stop;
}
