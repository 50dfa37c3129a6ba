/*
 * Starts OnWifiChangedService whenever any broadcast reaches it, after logging a debug line. The
 * intent's action and extras are never read.
 */
package renlevia.android.smarttv.wifi.remote.tvremote.androidauth;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import renlevia.wifi.sony.remote.androidauth.OnWifiChangedService;

public class WifiStateChangeReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {

        Log.d("WifiStateChangeReceiver", "Called");
        Intent i = new Intent(context, OnWifiChangedService.class);
        context.startService(i);
    }
}
