package renlevia.vizio.remote.control.smartcast;

import renlevia.universal.tv.remote.tvremote.control.pro.R;

/**
 * The layouts this package inflates.
 */
public final class LayoutResources {

    public final static int logoScreen = R.layout.vizio_logo_screen;
    public final static int activityMain = R.layout.vizio_activity_main;
    public final static int deviceListItem = R.layout.vizio_device_list_item;
    public final static int remote = R.layout.vizio_remote;
}
