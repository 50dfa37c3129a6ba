package remote.library.resource.ids;

import renlevia.wifi.sony.remote.activities.R;

/** The trackpad's key repeat delays in milliseconds, by drag distance. */
public final class Integers {
    public static final int nearDelay = R.integer.sony_near_delay;
    public static final int midDelay = R.integer.sony_mid_delay;
    public static final int farDelay = R.integer.sony_far_delay;
}
