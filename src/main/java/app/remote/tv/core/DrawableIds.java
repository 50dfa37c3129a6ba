package app.remote.tv.core;

import renlevia.wifi.sony.remote.activities.R;

/** The Sony remote's drawables: the image shown while a picture loads. */
public final class DrawableIds {
    public static final int image_placeholder = R.drawable.sony_image_placeholder;
}
