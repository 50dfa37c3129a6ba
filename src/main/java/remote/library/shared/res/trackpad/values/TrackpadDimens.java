package remote.library.shared.res.trackpad.values;

import renlevia.wifi.sony.remote.activities.R;

/** The Android TV trackpad's distances; the same values as the Sony trackpad's. */
public final class TrackpadDimens {
    public static final int touch_slop = R.dimen.sony_touch_slop;
    public static final int medium_distance = R.dimen.sony_near_distance;
    public static final int large_distance = R.dimen.sony_far_distance;
}
