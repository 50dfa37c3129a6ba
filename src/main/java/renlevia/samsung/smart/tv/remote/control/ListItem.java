package renlevia.samsung.smart.tv.remote.control;

/**
 * One app installed on the TV, as the TV lists it: its id, icon path, name and app type ("2" is
 * opened by deep link, the others by a native launch).
 */
public class ListItem {
    private final String appId;
    private final String icon;
    private final String name;
    private final String appType;

    public ListItem(String appId, String icon, String name, String appType) {
        this.appId = appId;
        this.icon = icon;
        this.name = name;
        this.appType = appType;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppType() {
        return appType;
    }

    public String getName() {
        return name;
    }
}
