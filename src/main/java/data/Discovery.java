package data;

import java.net.InetSocketAddress;

/**
 * Where the SSDP searches and the Wake-on-LAN packets of the Wi-Fi remotes go. On a phone that is
 * the SSDP multicast group; the setting tvremote.discovery ("host:port", a Java system property)
 * points both at one machine instead, such as the stand-in TVs on 127.0.0.1.
 */
public final class Discovery {
    public static final String SETTING = "tvremote.discovery";

    private Discovery() {
    }

    /** Where an M-SEARCH is sent. */
    public static InetSocketAddress ssdpTarget() {
        String setting = System.getProperty(SETTING, "");
        String[] hostPort = (setting.isEmpty() ? "239.255.255.250:1900" : setting).split(":");
        return new InetSocketAddress(hostPort[0], Integer.parseInt(hostPort[1]));
    }

    /** Where a Wake-on-LAN packet is sent: the broadcast address, port 9, unless the setting names a machine. */
    public static InetSocketAddress wakeOnLanTarget() {
        return System.getProperty(SETTING, "").isEmpty() ? new InetSocketAddress("255.255.255.255", 9) : ssdpTarget();
    }
}
