package renlevia.samsung.smart.tv.remote.control;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import data.Discovery;

/**
 * Sends one SSDP M-SEARCH for Samsung TVs and, for each reply received within about 5 s, reads the
 * device description on its own thread and adds the device to MainActivity_Samsung's list.
 */
public class DeviceDiscovery {
    /**
     * Static so MainActivity_Samsung.onDestroy can close it, which ends the search.
     */
    public static DatagramSocket socket;

    private static final String SEARCH_TARGET = "urn:samsung.com:device:RemoteControlReceiver:1";

    public static void start(final Activity activity) {
        final Context context = activity.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                search(activity, context);
            }
        }).start();
    }

    private static void search(Activity activity, Context context) {
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wifi == null) {
            return;
        }
        // Wi-Fi may filter multicast traffic unless this lock is held.
        WifiManager.MulticastLock lock = wifi.createMulticastLock("SamsungDiscovery");
        lock.acquire();

        String request = "M-SEARCH * HTTP/1.1\r\nHOST: 239.255.255.250:1900\r\nMAN: \"ssdp:discover\"\r\nMX: 5\r\nST: " + SEARCH_TARGET + "\r\n\r\n";
        byte[] buf = request.getBytes();
        DatagramSocket searchSocket = null;
        try {
            // Replies come back to the port the search was sent from.
            searchSocket = new DatagramSocket();
            socket = searchSocket;
            searchSocket.send(new DatagramPacket(buf, buf.length, Discovery.ssdpTarget()));
            searchSocket.setSoTimeout(5000);

            long start = System.currentTimeMillis();
            while (System.currentTimeMillis() - start < 5000) {
                DatagramPacket reply = new DatagramPacket(new byte[1024], 1024);
                searchSocket.receive(reply);
                String response = new String(reply.getData(), 0, reply.getLength());
                String location = header(response, "LOCATION");
                if (!location.isEmpty()) {
                    readDescription(reply.getAddress().getHostAddress(), location, activity);
                }
            }
        } catch (SocketTimeoutException e) {
            // The 5 s are over.
        } catch (IOException e) {
            // onDestroy closed the socket, or the search could not be sent.
            e.printStackTrace();
        } finally {
            if (searchSocket != null) {
                searchSocket.close();
            }
            lock.release();
        }
    }

    /** The value of one header of an SSDP reply; "" when it has none. */
    private static String header(String response, String name) {
        for (String line : response.split("\r\n")) {
            int colon = line.indexOf(':');
            if (colon > 0 && line.substring(0, colon).trim().toUpperCase(Locale.ROOT).equals(name)) {
                return line.substring(colon + 1).trim();
            }
        }
        return "";
    }

    private static void readDescription(final String address, final String location, final Activity activity) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = new URL(location).openStream()) {
                    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                    try {
                        // Reject DTDs so the device description cannot pull in external entities
                        factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                    } catch (ParserConfigurationException e) {
                        // The parser does not support this feature
                    }
                    Document document = factory.newDocumentBuilder().parse(in);
                    Element device = (Element) document.getElementsByTagName("device").item(0);
                    String description = text(device, "friendlyName") + " ( " + text(device, "manufacturer") + "+" + text(device, "modelName") + " )";
                    show(new DeviceItem(address, description), activity);
                } catch (Exception e) {
                    // An unreadable description: the device is not listed.
                    e.printStackTrace();
                }
            }
        }).start();
    }

    private static String text(Element device, String tag) {
        Node node = device.getElementsByTagName(tag).item(0);
        return node == null || node.getTextContent().isEmpty() ? "..." : node.getTextContent();
    }

    private static void show(final DeviceItem item, final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < MainActivity_Samsung.deviceAdapter.getCount(); i++) {
                    if (MainActivity_Samsung.deviceAdapter.getItem(i).getAddress().equals(item.getAddress())) {
                        return;
                    }
                }
                MainActivity_Samsung.deviceAdapter.add(item);
                MainActivity_Samsung.deviceList.setAdapter(MainActivity_Samsung.deviceAdapter);
                MainActivity_Samsung.statusText.setVisibility(View.GONE);
                MainActivity_Samsung.progressBar.setVisibility(View.GONE);
                MainActivity_Samsung.infoText.setText(R.string.samsung_tap_tv);

                // Store the name of the Samsung TV found, for the saved-device row
                if (item.getDescription().contains("Samsung") || item.getDescription().contains("SAMSUNG")) {
                    SharedPreferences prefs = activity.getSharedPreferences("samsung_saved_device", Context.MODE_PRIVATE);
                    prefs.edit().putString("samsung_device", item.getDescription()).apply();
                }
            }
        });
    }
}
