package remote.library.resource.ids;

import renlevia.wifi.sony.remote.activities.R;

/** The trackpad's distances: the slop a drag must leave, and where repeats speed up. */
public final class Dimens {
    public static final int touchSlop = R.dimen.sony_touch_slop;
    public static final int nearDistance = R.dimen.sony_near_distance;
    public static final int farDistance = R.dimen.sony_far_distance;
}
