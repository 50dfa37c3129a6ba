package remote.library.shared.res.trackpad.values;

import renlevia.wifi.sony.remote.activities.R;

/** The Android TV trackpad's repeat delays in milliseconds; the same values as the Sony trackpad's. */
public final class TrackpadIntegers {
    public static final int short_repeat_delay = R.integer.sony_near_delay;
    public static final int medium_repeat_delay = R.integer.sony_mid_delay;
    public static final int long_repeat_delay = R.integer.sony_far_delay;
}
