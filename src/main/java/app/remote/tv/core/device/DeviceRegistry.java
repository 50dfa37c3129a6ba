package app.remote.tv.core.device;

import java.util.ArrayList;
import java.util.List;

/**
 * The Sony TVs the current search found. newDevice is the TV saved last time once a search finds it
 * again (null until then): the screen reconnects to it by itself when it also holds a cookie.
 */
public final class DeviceRegistry {
    public static final List<TvDevice> devices = new ArrayList<TvDevice>();
    public static TvDevice newDevice;

    private DeviceRegistry() {
    }

    /** Forgets what the last search found; a new search starts from an empty list. */
    public static void clear() {
        devices.clear();
        newDevice = null;
    }

    /** Adds a found TV; false when the search had found it already. */
    public static boolean add(TvDevice device) {
        if (devices.contains(device)) return false;
        devices.add(device);
        return true;
    }
}
