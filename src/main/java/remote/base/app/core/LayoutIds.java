package remote.base.app.core;

import renlevia.wifi.sony.remote.activities.R;

/** The layouts of the Sony apps, channel and gallery screens and their rows. */
public final class LayoutIds {
    public static final int activityAppsList = R.layout.sony_apps_list;
    public static final int appListItem = R.layout.sony_app_list_item;
    public static final int activityChannelList = R.layout.sony_channel_list;
    public static final int channelListItem = R.layout.channel_item;
    public static final int activityBrowseGallery = R.layout.sony_browse_gallery;
}
