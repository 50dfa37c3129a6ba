/*
 * Sends one SSDP M-SEARCH for roku:ecp devices on a background thread and, for about five seconds,
 * turns each UDP reply into an SsdpDevice, whose constructor starts its own description fetch. A
 * Wi-Fi multicast lock is held during the search.
 */
package renlevia.roku.smart.rokutvremote.tvremote;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.UnknownHostException;

public class SsdpDiscoveryTask extends AsyncTask<Activity, Void, Void> {
    /**
     * Static, so the latest run's socket is reachable outside the task; it is closed at the end of
     * each run.
     */
    public static DatagramSocket socket;
    private MainActivity_Roku activity;
    private Context context;

    public SsdpDiscoveryTask(Activity activity) {
        this.activity = (MainActivity_Roku) activity;
        context = activity.getApplicationContext();
    }

    public static void startDiscovery(Activity activity) {
        new SsdpDiscoveryTask(activity).execute();
    }

    @Override
    protected Void doInBackground(Activity... activities) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifi != null) {
            // Held while searching, since Wi-Fi may otherwise filter multicast packets; released
            // after the socket is closed.
            WifiManager.MulticastLock lock = wifi.createMulticastLock("The Lock");
            lock.acquire();

            // MX: 5 lets devices wait up to five seconds before replying, matching the read window
            // below; ST limits answers to the roku:ecp search target.
            String searchString = "M-SEARCH * HTTP/1.1\r\nHOST: 239.255.255.250:1900\r\nMAN: \"ssdp:discover\"\r\nMX: 5\r\nST: roku:ecp\r\n\r\n";

            try {
                InetAddress address = InetAddress.getByName("239.255.255.250");
                // Binds local port 1900 so replies sent back to the search's source port arrive on
                // this socket.
                socket = new DatagramSocket(1900);
                socket.setReuseAddress(true);

                DatagramPacket packet = new DatagramPacket(searchString.getBytes(), searchString.length(), data.Discovery.ssdpTarget());
                socket.send(packet);
                // Without a timeout receive() blocks for good once the answers stop.
                socket.setSoTimeout(5000);

                long timeStarted = System.currentTimeMillis();

                // Read responses until five seconds have passed
                while (System.currentTimeMillis() - timeStarted < 5000) {
                    // Replies longer than 1024 bytes are cut to that length.
                    DatagramPacket datagramPacket = new DatagramPacket(new byte[1024], 1024);
                    socket.receive(datagramPacket);

                    String message = new String(datagramPacket.getData(), 0, datagramPacket.getLength());
                    String host = datagramPacket.getAddress().getHostAddress();
                    int portDevice = datagramPacket.getPort();
                    new SsdpDevice(host, portDevice, message, activity);
                }
            } catch (UnknownHostException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (socket != null) {
                    socket.close();
                }
            }

            lock.release();
        }

        return null;
    }
}
