package app;

import renlevia.universal.tv.remote.tvremote.control.pro.R;

/** The icon of the file browser's alert. */
public final class DrawableIds {
    public static final int alert = R.mipmap.ic_launcher;
}
