/*
 * Stand-in for the TV-control library's LaunchSession (the library is not served): an app or a
 * media player the TV was asked to start; close ends it on the TV.
 */
package com.connectsdk.service.sessions;

import com.connectsdk.service.DeviceService;
import com.connectsdk.service.capability.listeners.ResponseListener;

public class LaunchSession {
    private final DeviceService service;
    private final String appId;

    public LaunchSession(DeviceService service, String appId) {
        this.service = service;
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }

    /** Ends the launched app on the TV; the listener may be null. */
    public void close(ResponseListener<Object> listener) {
        service.closeLaunch(this, listener);
    }
}
