/*
 * Stand-in for the TV-control library's CastDiscoveryProvider (the library is not served): the
 * discovery provider. It sends one SSDP search for TVs that speak Roku's External Control Protocol
 * to data.Discovery.ssdpTarget() (the multicast group on a phone, the stand-in TV in runs and
 * tests), reads the answers for a few seconds, fetches each answer's device description and
 * reports a ConnectableDevice for it.
 */
package com.connectsdk.discovery.provider;

import android.content.Context;
import android.net.wifi.WifiManager;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

import java.io.InputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import data.Discovery;
import com.connectsdk.device.ConnectableDevice;
import com.connectsdk.service.DeviceService;

public class CastDiscoveryProvider {

    /** Hears of each TV that answered, on the search's thread. */
    public interface Listener {
        void onDeviceFound(ConnectableDevice device);
    }

    private static final String SEARCH = "M-SEARCH * HTTP/1.1\r\nHOST: 239.255.255.250:1900\r\n"
            + "MAN: \"ssdp:discover\"\r\nMX: 3\r\nST: roku:ecp\r\n\r\n";
    private static final int LISTEN_MS = 4000;

    private final Context context;
    private volatile DatagramSocket socket;

    public CastDiscoveryProvider(Context context) {
        this.context = context.getApplicationContext();
    }

    public void start(final Listener listener) {
        Thread search = new Thread(() -> search(listener), "CastDiscoveryProvider");
        search.setDaemon(true);
        search.start();
    }

    public void stop() {
        DatagramSocket open = socket;
        if (open != null) open.close();
    }

    private void search(Listener listener) {
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiManager.MulticastLock lock = wifi == null ? null : wifi.createMulticastLock("CastDiscoveryProvider");
        if (lock != null) lock.acquire();
        try (DatagramSocket open = new DatagramSocket()) {
            socket = open;
            byte[] search = SEARCH.getBytes(StandardCharsets.US_ASCII);
            open.send(new DatagramPacket(search, search.length, Discovery.ssdpTarget()));
            open.setSoTimeout(LISTEN_MS);
            long end = System.currentTimeMillis() + LISTEN_MS;
            while (System.currentTimeMillis() < end) {
                DatagramPacket answer = new DatagramPacket(new byte[2048], 2048);
                open.receive(answer);
                String location = header(new String(answer.getData(), 0, answer.getLength(), StandardCharsets.UTF_8), "LOCATION");
                if (location != null) found(answer.getAddress().getHostAddress(), location, listener);
            }
        } catch (SocketTimeoutException e) {
            // the answers have stopped
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            socket = null;
            if (lock != null) lock.release();
        }
    }

    private static String header(String message, String name) {
        for (String line : message.split("\r\n")) {
            int colon = line.indexOf(':');
            if (colon > 0 && line.substring(0, colon).trim().equalsIgnoreCase(name)) return line.substring(colon + 1).trim();
        }
        return null;
    }

    /** Reads the device description at location; a TV that gives none is left out. */
    private static void found(String address, String location, Listener listener) {
        try (InputStream in = new URL(location).openStream()) {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            try {
                factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            } catch (ParserConfigurationException e) {
                // The parser does not support this feature
            }
            Document description = factory.newDocumentBuilder().parse(in);
            listener.onDeviceFound(new ConnectableDevice(address, text(description, "friendlyName"),
                    text(description, "modelName"), new DeviceService(location)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static String text(Document document, String tag) {
        NodeList nodes = document.getElementsByTagName(tag);
        return nodes.getLength() == 0 ? "" : nodes.item(0).getTextContent().trim();
    }
}
