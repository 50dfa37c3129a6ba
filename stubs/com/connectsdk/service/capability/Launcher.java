/*
 * Stand-in for the TV-control library's Launcher capability (the library is not served): the
 * TV's apps: the list, launching one, and the running app.
 */
package com.connectsdk.service.capability;

import java.util.List;

import com.connectsdk.core.AppInfo;
import com.connectsdk.service.capability.listeners.ResponseListener;
import com.connectsdk.service.command.ServiceSubscription;
import com.connectsdk.service.sessions.LaunchSession;

public interface Launcher {
    String App_List = "Launcher.App.List";
    String Launch = "Launcher.App";
    String RunningApp_Subscribe = "Launcher.RunningApp.Subscribe";

    interface AppLaunchListener extends ResponseListener<LaunchSession> {
    }

    interface AppInfoListener extends ResponseListener<AppInfo> {
    }

    interface AppListListener extends ResponseListener<List<AppInfo>> {
    }

    void getAppList(AppListListener listener);

    /** Starts the app; params are what the app is started with (none: null). */
    void launchAppWithInfo(AppInfo appInfo, Object params, AppLaunchListener listener);

    ServiceSubscription<AppInfoListener> subscribeRunningApp(AppInfoListener listener);
}
