package app.remote.tv.core;

import renlevia.wifi.sony.remote.activities.R;

/** The colours of the text overlay's hint, idle and while typing. */
public final class ColorIds {
    public static final int hint_inactive = R.color.sony_hint_inactive;
    public static final int hint_active = R.color.sony_hint_active;
}
