/*
 * Logs each broadcast it receives and starts OnWifiChangedService, passing on nothing from the
 * incoming intent; which broadcasts arrive depends on how the receiver is registered.
 */
package renlevia.wifi.sony.remote.androidauth;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class WifiStateChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, final Intent intent) {
        Log.d("WifiStateChangeReceiver", "Called");
        final Intent wifiStateChangeIntent = new Intent(context, OnWifiChangedService.class);
        context.startService(wifiStateChangeIntent);
    }
}
