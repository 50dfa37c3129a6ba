package remote.library.resource.ids;

import renlevia.wifi.sony.remote.activities.R;

/** The icon of the notification's Stop action (one placeholder for both Android versions). */
public final class ImageIds {
    public static final int killIcon = R.drawable.sony_notification_stop;
    public static final int killIconLegacy = R.drawable.sony_notification_stop;
}
