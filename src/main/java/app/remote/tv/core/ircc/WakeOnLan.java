package app.remote.tv.core.ircc;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;

import data.Discovery;

/** Wakes a TV that is off: the Wake-on-LAN magic packet for its MAC address. */
public final class WakeOnLan {
    private WakeOnLan() {
    }

    /**
     * Sends six 0xFF bytes and then the MAC "aa:bb:cc:dd:ee:ff" (or with '-') sixteen times, to
     * data.Discovery.wakeOnLanTarget(): the broadcast address on a phone.
     */
    public static void send(String mac) throws IOException {
        if (mac == null) {
            throw new IOException("The TV's MAC address is not known yet");
        }
        String[] hex = mac.split("[:-]");
        byte[] packet = new byte[6 + 16 * 6];
        for (int i = 0; i < packet.length; i++) {
            packet[i] = i < 6 ? (byte) 0xff : (byte) Integer.parseInt(hex[(i - 6) % 6], 16);
        }
        DatagramSocket socket = new DatagramSocket();
        try {
            socket.setBroadcast(true);
            socket.send(new DatagramPacket(packet, packet.length, Discovery.wakeOnLanTarget()));
        } finally {
            socket.close();
        }
    }
}
