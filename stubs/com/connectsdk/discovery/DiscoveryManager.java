/*
 * Stand-in for the TV-control library's DiscoveryManager (the library is not served): finds the
 * TVs on the network through its discovery provider (an SSDP search at the address the discovery
 * setting names) and keeps them by address; listeners hear of each new one on the main thread.
 */
package com.connectsdk.discovery;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import com.connectsdk.device.ConnectableDevice;
import com.connectsdk.discovery.provider.CastDiscoveryProvider;

public class DiscoveryManager {

    /** Whether services that need pairing are offered (ON) or left out (OFF). This library's one service needs none. */
    public enum PairingLevel {
        OFF, ON
    }

    /** Hears of each TV found. */
    public interface DeviceListener {
        void onDeviceAdded(ConnectableDevice device);
    }

    private static DiscoveryManager instance;

    private final CastDiscoveryProvider provider;
    private final Map<String, ConnectableDevice> compatibleDevices = new LinkedHashMap<>();
    private final List<DeviceListener> listeners = new CopyOnWriteArrayList<>();
    private PairingLevel pairingLevel = PairingLevel.OFF;

    private DiscoveryManager(Context context) {
        provider = new CastDiscoveryProvider(context);
    }

    public static synchronized void init(Context context) {
        if (instance == null) instance = new DiscoveryManager(context.getApplicationContext());
    }

    public static synchronized DiscoveryManager getInstance() {
        if (instance == null) throw new IllegalStateException("DiscoveryManager.init was not called");
        return instance;
    }

    public void setPairingLevel(PairingLevel pairingLevel) {
        this.pairingLevel = pairingLevel;
    }

    public PairingLevel getPairingLevel() {
        return pairingLevel;
    }

    /** Searches once more; each TV that answers is added (by address) and reported. */
    public void start() {
        provider.start(device -> new Handler(Looper.getMainLooper()).post(() -> {
            synchronized (compatibleDevices) {
                if (compatibleDevices.containsKey(device.getIpAddress())) return;
                compatibleDevices.put(device.getIpAddress(), device);
            }
            for (DeviceListener listener : listeners) listener.onDeviceAdded(device);
        }));
    }

    public void stop() {
        provider.stop();
    }

    public Map<String, ConnectableDevice> getCompatibleDevices() {
        synchronized (compatibleDevices) {
            return new LinkedHashMap<>(compatibleDevices);
        }
    }

    public void addListener(DeviceListener listener) {
        listeners.add(listener);
    }

    public void removeListener(DeviceListener listener) {
        listeners.remove(listener);
    }
}
