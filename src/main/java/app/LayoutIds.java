package app;

import renlevia.universal.tv.remote.tvremote.control.pro.R;

/** The layout of a file browser cell. */
public final class LayoutIds {
    public static final int fileItem = R.layout.dirlist;
}
