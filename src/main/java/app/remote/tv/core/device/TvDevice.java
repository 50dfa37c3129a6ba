package app.remote.tv.core.device;

/**
 * A Sony TV found on the network: its name and the address its web service answers at, "host" or
 * "host:port", as the remote builds its URLs (http://<address>/sony/...).
 */
public class TvDevice {
    public final String name;
    public final String address;

    public TvDevice(String name, String address) {
        this.name = name;
        this.address = address;
    }

    public String getHostAddress() {
        return address;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof TvDevice && address.equals(((TvDevice) other).address);
    }

    @Override
    public int hashCode() {
        return address.hashCode();
    }

    /** The row the device list shows. */
    @Override
    public String toString() {
        return name + " (" + address + ")";
    }
}
