/*
 * Stand-in for the TV-control library's ConnectableDevice (the library is not served): one TV that
 * discovery found, with its control service. connect checks that the TV answers and then tells the
 * listeners it is ready (or that it failed); its capabilities are those of its service.
 */
package com.connectsdk.device;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.connectsdk.service.DeviceService;
import com.connectsdk.service.capability.listeners.ResponseListener;
import com.connectsdk.service.command.ServiceCommandError;

public class ConnectableDevice {
    private final String ipAddress;
    private final String friendlyName;
    private final String modelName;
    private final DeviceService service;
    private final List<ConnectableDeviceListener> listeners = new CopyOnWriteArrayList<>();
    private DeviceService.PairingType pairingType = DeviceService.PairingType.NONE;
    private volatile boolean connected;

    public ConnectableDevice(String ipAddress, String friendlyName, String modelName, DeviceService service) {
        this.ipAddress = ipAddress;
        this.friendlyName = friendlyName;
        this.modelName = modelName;
        this.service = service;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public String getFriendlyName() {
        return friendlyName;
    }

    public String getModelName() {
        return modelName;
    }

    public void addListener(ConnectableDeviceListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void removeListener(ConnectableDeviceListener listener) {
        listeners.remove(listener);
    }

    /** How the user is to pair; null means the service's own way. This device's service never asks. */
    public void setPairingType(DeviceService.PairingType pairingType) {
        this.pairingType = pairingType;
    }

    public boolean isConnected() {
        return connected;
    }

    public void connect() {
        service.connect(new ResponseListener<Object>() {
            @Override
            public void onSuccess(Object description) {
                connected = true;
                for (ConnectableDeviceListener listener : listeners) listener.onDeviceReady(ConnectableDevice.this);
            }

            @Override
            public void onError(ServiceCommandError error) {
                connected = false;
                for (ConnectableDeviceListener listener : listeners) listener.onConnectionFailed(ConnectableDevice.this, error);
            }
        });
    }

    public void disconnect() {
        connected = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            for (ConnectableDeviceListener listener : listeners) listener.onDeviceDisconnected(this);
        });
    }

    public void sendPairingKey(String pairingKey) {
        service.sendPairingKey(pairingKey);
    }

    /** The service as that capability, or null when the service lacks it. */
    public <T> T getCapability(Class<T> capability) {
        return capability.isInstance(service) ? capability.cast(service) : null;
    }

    public boolean hasCapability(String capability) {
        return service.getCapabilities().contains(capability);
    }

    public boolean hasAnyCapability(String... capabilities) {
        for (String capability : capabilities) {
            if (hasCapability(capability)) return true;
        }
        return false;
    }

    /** The picker's row: the TV's name and address. */
    @Override
    public String toString() {
        return friendlyName + " (" + ipAddress + ")";
    }
}
