package remote.library.resource.ids;

import renlevia.wifi.sony.remote.activities.R;

/** The colour of the remote service's notification. */
public final class Colors {
    public static final int notificationColor = R.color.sony_notification;
}
