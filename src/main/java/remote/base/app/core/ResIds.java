package remote.base.app.core;

import renlevia.wifi.sony.remote.activities.R;

/** The view ids of the Sony apps, channel and gallery screens. */
public final class ResIds {
    public static final int appsListView = R.id.apps_list_view;
    public static final int channelListView = R.id.channel_list_view;
    public static final int galleryGrid = R.id.gallery_grid;
}
