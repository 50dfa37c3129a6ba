package app.remote.tv.core;

import renlevia.wifi.sony.remote.activities.R;

/** The sizes of the Sony remote's text overlay. */
public final class DimenIds {
    public static final int ime_text_size = R.dimen.sony_ime_text_size;
    public static final int ime_hint_size = R.dimen.sony_ime_hint_size;
    public static final int ime_hint_offset = R.dimen.sony_ime_hint_offset;
}
