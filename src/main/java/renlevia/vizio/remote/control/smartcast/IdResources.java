package renlevia.vizio.remote.control.smartcast;

import renlevia.universal.tv.remote.tvremote.control.pro.R;

/**
 * The view ids this package looks up, named after the views they stand for.
 */
public final class IdResources {

    public final static int logoGif = R.id.vizio_logo_gif;

    public final static int searchText = R.id.vizio_search_text;
    public final static int savedDeviceLayout = R.id.vizio_saved_device_layout;
    public final static int savedDeviceNameText = R.id.vizio_saved_device_name;
    public final static int savedDeviceUrlText = R.id.vizio_saved_device_url;
    public final static int deviceList = R.id.vizio_device_list;
    public final static int progressBar = R.id.vizio_progress_bar;
    public final static int searchLabel = R.id.vizio_search_label;
    public final static int statusText = R.id.vizio_status_text;
    public final static int bottomLayout = R.id.vizio_bottom_layout;
    public final static int rateButton = R.id.vizio_rate_button;
    public final static int moreAppsButton = R.id.vizio_more_apps_button;
    public final static int emailButton = R.id.vizio_email_button;
    public final static int inAppButton = R.id.vizio_in_app_button;

    public final static int deviceNameText = R.id.vizio_device_name;
    public final static int deviceHostText = R.id.vizio_device_host;

    public final static int powerButton = R.id.vizio_button_power;
    public final static int volumeUpButton = R.id.vizio_button_volume_up;
    public final static int volumeDownButton = R.id.vizio_button_volume_down;
    public final static int muteButton = R.id.vizio_button_mute;
    public final static int channelUpButton = R.id.vizio_button_channel_up;
    public final static int channelDownButton = R.id.vizio_button_channel_down;
    public final static int inputButton = R.id.vizio_button_input;
}
