package renlevia.roku.smart.rokutvremote.tvremote;

/** One app of the TV's /query/apps answer: its id, name, kind and version, and where its icon is. */
public class AppItem {
    private final String id;
    private final String name;
    private final String details;
    private final String iconUrl;

    public AppItem(String id, String name, String details, String iconUrl) {
        this.id = id;
        this.name = name;
        this.details = details;
        this.iconUrl = iconUrl;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDetails() {
        return details;
    }

    public String getIconUrl() {
        return iconUrl;
    }
}
