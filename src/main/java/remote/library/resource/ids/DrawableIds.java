package remote.library.resource.ids;

import renlevia.wifi.sony.remote.activities.R;

/** The remote service's notification icon. */
public final class DrawableIds {
    public static final int notificationIcon = R.drawable.sony_notification_icon;
}
