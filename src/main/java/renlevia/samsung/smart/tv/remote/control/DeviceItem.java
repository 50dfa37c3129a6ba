package renlevia.samsung.smart.tv.remote.control;

/**
 * One device that answered the search: the address it answered from and its description, built
 * from its device description as "friendlyName ( manufacturer+modelName )", so it names the maker.
 */
public class DeviceItem {
    private final String address;
    private final String description;

    public DeviceItem(String address, String description) {
        this.address = address;
        this.description = description;
    }

    public String getAddress() {
        return address;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public String toString() {
        return address;
    }
}
