package renlevia.samsung.smart.tv.remote.control;

/**
 * The layouts the Samsung screens and adapters inflate, by the names their code reads.
 */
public final class LayoutIds {

    public static final int mainLayout = R.layout.samsung_activity_main;
    public static final int deviceItemLayout = R.layout.samsung_device_item;
    public static final int appsList = R.layout.samsung_apps_list;
    public static final int appsListItem = R.layout.samsung_apps_list_item;

    private LayoutIds() {
    }
}
