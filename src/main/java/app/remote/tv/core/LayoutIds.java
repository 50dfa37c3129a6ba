package app.remote.tv.core;

import renlevia.wifi.sony.remote.activities.R;

/** The Sony remote's layouts, by the names its screen and fragments use. */
public final class LayoutIds {
    public static final int activity_remote = R.layout.sony_activity_remote;
    public static final int ime_overlay = R.layout.sony_ime_overlay;
    public static final int pin_dialog = R.layout.sony_pin_dialog;
    public static final int device_list = R.layout.sony_device_list;
    public static final int status = R.layout.sony_status;
    public static final int pairing = R.layout.sony_pairing;
}
