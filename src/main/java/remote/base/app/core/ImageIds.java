package remote.base.app.core;

import renlevia.wifi.sony.remote.activities.R;

/** The gallery's folder icon. */
public final class ImageIds {
    public static final int defaultImage = R.drawable.sony_folder;
}
