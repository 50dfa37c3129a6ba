package app.remote.tv.core.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import app.remote.tv.core.device.TvDevice;

/** The Sony TV the user picked last, kept across runs. */
public final class DevicePrefs {
    /** Whether the remote service keeps running after the screen is left; it stops with the screen. */
    public static boolean keepServiceRunning = false;

    private static final String FILE = "sony_device";

    private DevicePrefs() {
    }

    /** The saved TV, or null when none is saved. */
    public static TvDevice getDevice(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
        String address = prefs.getString("address", null);
        return address == null ? null : new TvDevice(prefs.getString("name", null), address);
    }

    /** Saves the TV; null forgets the saved one. */
    public static void saveDevice(Context context, TvDevice device) {
        SharedPreferences.Editor editor = context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit();
        if (device == null) {
            editor.clear();
        } else {
            editor.putString("name", device.name).putString("address", device.address);
        }
        editor.apply();
    }
}
