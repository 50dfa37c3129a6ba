package renlevia.samsung.smart.tv.remote.control;

/**
 * The view ids the Samsung screens look up, by the names their code reads.
 */
public final class ViewIds {

    // MainActivity_Samsung
    public static final int rateButton = R.id.samsung_rate;
    public static final int moreAppsButton = R.id.samsung_more_apps;
    public static final int emailButton = R.id.samsung_email;
    public static final int inAppButton = R.id.samsung_remove_ads;
    public static final int savedDeviceLayout = R.id.samsung_saved_device;
    public static final int savedDeviceNameText = R.id.samsung_saved_name;
    public static final int savedUrlText = R.id.samsung_saved_url;
    public static final int deviceList = R.id.samsung_device_list;
    public static final int progressBar = R.id.samsung_progress;
    public static final int statusText = R.id.samsung_status;
    public static final int infoText = R.id.samsung_info;
    public static final int bottomLayout = R.id.samsung_bottom;

    // A row of the device list (DeviceAdapter)
    public static final int deviceName = R.id.samsung_device_name;
    public static final int deviceAddress = R.id.samsung_device_address;

    // AppsListSamsung
    public static final int menu = R.id.samsung_apps_menu;
    public static final int appsListView = R.id.samsung_apps_list;

    private ViewIds() {
    }
}
