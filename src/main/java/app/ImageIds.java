package app;

import renlevia.universal.tv.remote.tvremote.control.pro.R;

/** The picture of an audio file in the file browser. */
public final class ImageIds {
    public static final int audio = R.drawable.choco_music;
}
