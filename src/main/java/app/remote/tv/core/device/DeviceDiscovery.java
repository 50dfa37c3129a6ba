package app.remote.tv.core.device;

import android.os.AsyncTask;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

import data.Discovery;

/**
 * Searches the network for Sony TVs: one SSDP M-SEARCH for the TVs' web API service, and each reply
 * within 5 s becomes a TvDevice. selectedAddress is the TV the user picked, whose address the remote
 * then talks to.
 */
public class DeviceDiscovery extends AsyncTask<Void, TvDevice, Void> {

    public interface Callback {
        void onDeviceFound(TvDevice device);

        void onSearchDone();
    }

    public static TvDevice selectedAddress;

    private static final String SEARCH = "M-SEARCH * HTTP/1.1\r\nHOST: 239.255.255.250:1900\r\nMAN: \"ssdp:discover\"\r\nMX: 5\r\nST: urn:schemas-sony-com:service:ScalarWebAPI:1\r\n\r\n";

    private final Callback callback;
    private DatagramSocket socket;

    private DeviceDiscovery(Callback callback) {
        this.callback = callback;
    }

    public static DeviceDiscovery search(Callback callback) {
        DeviceDiscovery discovery = new DeviceDiscovery(callback);
        discovery.execute();
        return discovery;
    }

    /**
     * A TV serves its web API on port 80, so its address is the host that answered. A run pointed
     * at a stand-in TV (data.Discovery.SETTING "host:port") finds that web service at the setting's
     * port.
     */
    static String webAddress(InetAddress host) {
        String address = host.getHostAddress();
        return System.getProperty(Discovery.SETTING, "").isEmpty() ? address : address + ":" + Discovery.ssdpTarget().getPort();
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            socket = new DatagramSocket();
            socket.setSoTimeout(5000);
            byte[] search = SEARCH.getBytes();
            socket.send(new DatagramPacket(search, search.length, Discovery.ssdpTarget()));

            long started = System.currentTimeMillis();
            while (System.currentTimeMillis() - started < 5000 && !isCancelled()) {
                DatagramPacket reply = new DatagramPacket(new byte[1024], 1024);
                socket.receive(reply);
                String message = new String(reply.getData(), 0, reply.getLength());
                if (message.contains("urn:schemas-sony-com:service:ScalarWebAPI:1")) {
                    publishProgress(new TvDevice("Sony TV", webAddress(reply.getAddress())));
                }
            }
        } catch (IOException e) {
            // The 5 s timeout, or stop() closing the socket, ends the search.
        } finally {
            if (socket != null) {
                socket.close();
            }
        }
        return null;
    }

    @Override
    protected void onProgressUpdate(TvDevice... found) {
        if (!isCancelled()) {
            callback.onDeviceFound(found[0]);
        }
    }

    @Override
    protected void onPostExecute(Void result) {
        callback.onSearchDone();
    }

    /** Ends the search; nothing more is reported. */
    public void stop() {
        cancel(false);
        if (socket != null) {
            socket.close();
        }
    }
}
