package app.network;

import java.net.InetAddress;

/** The address of the TV the user picked, which app.browser sends its requests to. */
public final class TvDevice {
    public static InetAddress address;
}
