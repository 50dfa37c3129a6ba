package app.remote.tv.core;

import renlevia.wifi.sony.remote.activities.R;

/** The Sony remote's strings, by the names its screen uses. */
public final class StringIds {
    public static final int title_loading = R.string.sony_title_loading;
    public static final int title_device = R.string.sony_title_device;
    public static final int title_idle = R.string.sony_title_idle;
    public static final int permission_voice = R.string.sony_permission_voice;
    public static final int state_connected = R.string.sony_state_connected;
    public static final int state_connecting = R.string.sony_state_connecting;
    public static final int state_disconnected = R.string.sony_state_disconnected;
    public static final int state_no_connection = R.string.sony_state_no_connection;
    public static final int state_starting = R.string.sony_state_starting;
    public static final int state_stopped = R.string.sony_state_stopped;
}
