package renlevia.roku.smart.rokutvremote.tvremote;

/** The view ids the splash and the list rows look up. */
public final class ViewIds {
    public static final int logoGif = R.id.logo_gif_roku;
    public static final int deviceName = R.id.device_name_roku;
    public static final int deviceAddress = R.id.device_address_roku;
    public static final int appName = R.id.app_name_roku;
    public static final int appDetails = R.id.app_details_roku;
    public static final int appIcon = R.id.app_icon_roku;
    public static final int appList = R.id.app_list_roku;
}
