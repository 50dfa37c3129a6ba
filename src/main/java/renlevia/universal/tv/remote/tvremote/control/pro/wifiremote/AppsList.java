/*
 * Shows the connected TV's installed apps in a themed list, launches the tapped app and highlights
 * whichever app the TV reports as running. onCreate applies the saved theme and wires the list to
 * an AppListAdapter. onResume asks the device, through the shared WifiTv launcher, for the app
 * list and a running-app subscription, each only when the device advertises the matching
 * capability. onPause and onDestroy undo this by unsubscribing and emptying the adapter, so every
 * return to the screen reloads the list. The last successful launch is kept so the next tap can
 * close it first.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.wifiremote;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import renlevia.universal.tv.remote.tvremote.control.pro.R;
import renlevia.universal.tv.remote.tvremote.control.pro.wifiremote.adapter.AppListAdapter;

import com.connectsdk.core.AppInfo;
import com.connectsdk.service.capability.Launcher;
import com.connectsdk.service.command.ServiceCommandError;
import com.connectsdk.service.command.ServiceSubscription;
import com.connectsdk.service.sessions.LaunchSession;

import java.util.List;

public class AppsList extends Activity {
    public ListView appListView;
    public AppListAdapter appAdapter;
    /**
     * Set only in onResume when the device supports the running-app subscription; it stays null
     * otherwise, which is why both teardown methods check it.
     */
    ServiceSubscription<Launcher.AppInfoListener> appSubscription;
    /**
     * Session from the most recent successful launch, written from the launch callback through
     * setLaunchSession and closed before the next launch.
     */
    LaunchSession launchSession;

    public void setLaunchSession(LaunchSession launchSession) {
        this.launchSession = launchSession;
    }

    protected void onCreate(Bundle savedInstanceState) {
        final SharedPreferences pref = getSharedPreferences("SelectThemePrefsFile", Activity.MODE_PRIVATE);
        // Picks the style from the saved theme name: themeChoco, themeGray and themePink map to
        // their own styles, and any other value, including a missing one (read as themeBlack),
        // falls back to BlackTheme.
        int t = !pref.getString("selected_theme", "themeBlack").equals("themeChoco") ? !pref.getString("selected_theme", "themeBlack").equals("themeGray") ? !pref.getString("selected_theme", "themeBlack").equals("themePink") ? renlevia.universal.tv.remote.tvremote.control.pro.R.style.BlackTheme : renlevia.universal.tv.remote.tvremote.control.pro.R.style.PinkTheme : renlevia.universal.tv.remote.tvremote.control.pro.R.style.GrayTheme : renlevia.universal.tv.remote.tvremote.control.pro.R.style.ChocoTheme;

        // setTheme has to run before super.onCreate and setContentView so the inflated layout uses
        // the chosen style.
        setTheme(t);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apps_list);

        appListView = findViewById(R.id.appListView);

        appAdapter = new AppListAdapter(this, R.layout.app_item);
        appListView.setAdapter(appAdapter);
        appListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (launchSession != null) {
                    // Closes the previously launched app's session before starting the next one;
                    // passing null means the result of the close is not observed.
                    launchSession.close(null);
                }

                AppInfo appInfo = (AppInfo)parent.getItemAtPosition(position);
                // The launch is asynchronous; only success is acted on, by storing the new
                // session, while errors are ignored.
                WifiTv.getLauncher().launchAppWithInfo(appInfo, null, new Launcher.AppLaunchListener() {
                    public void onError(ServiceCommandError error) {
                    }

                    public void onSuccess(LaunchSession session) {
                        AppsList.this.setLaunchSession(session);
                    }
                });
            }
        });
    }

    public void onDestroy() {
        super.onDestroy();

        if (appSubscription != null) {
            // Stops running-app updates from reaching an adapter that is about to be emptied.
            appSubscription.unsubscribe();
        }

        appAdapter.clear();
    }

    public void onPause() {
        super.onPause();

        if (appSubscription != null) {
            appSubscription.unsubscribe();
        }

        appAdapter.clear();
    }

    public void onResume() {
        super.onResume();

        // Capability names are checked on the currently connected device; when a capability is
        // missing, that feature is simply left off.
        if (WifiTv.getConnectedDevice().hasCapability("Launcher.RunningApp.Subscribe")) {
            appSubscription = WifiTv.getLauncher().subscribeRunningApp(new Launcher.AppInfoListener() {
                public void onError(ServiceCommandError error) {
                }

                public void onSuccess(AppInfo app) {
                    // Marks the running app in the adapter, redraws the rows, then scrolls the
                    // list to that app's position.
                    appAdapter.setRunningAppId(app.getId());
                    appAdapter.notifyDataSetChanged();
                    int pos = appAdapter.getPosition(app);
                    appListView.setSelection(pos);
                }
            });
        }

        if (WifiTv.getConnectedDevice().hasCapability("Launcher.App.List")) {
            WifiTv.getLauncher().getAppList(new Launcher.AppListListener() {
                public void onError(ServiceCommandError error) {
                }

                public void onSuccess(List<AppInfo> appList) {
                    // Clearing first means a repeated response replaces the list rather than
                    // appending to it; items are added in received order and sorted once at the
                    // end.
                    appAdapter.clear();

                    for (int i = 0; i < appList.size(); i++) {
                        AppInfo app = appList.get(i);
                        appAdapter.add(app);
                    }

                    appAdapter.sortApps();
                }
            });
        }
    }
}
