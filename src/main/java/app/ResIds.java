package app;

import renlevia.universal.tv.remote.tvremote.control.pro.R;

/** The view ids the app.browser adapters look up in their rows. */
public final class ResIds {
    public static final int title = R.id.itemTitle;
    public static final int subtitle = R.id.itemSubTitle;
    public static final int number = R.id.itemNumber;
    public static final int icon = R.id.itemIcon;
    public static final int label = R.id.textView1;
    public static final int thumbnail = R.id.imageView1;
}
