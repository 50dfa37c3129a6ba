package app.remote.tv.core;

import renlevia.wifi.sony.remote.activities.R;

/** The Sony remote's dialog style. */
public final class StyleIds {
    public static final int alert_dialog = R.style.DialogStyle;
}
