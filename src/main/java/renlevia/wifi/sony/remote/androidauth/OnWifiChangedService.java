package renlevia.wifi.sony.remote.androidauth;

import android.app.Service;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;

/**
 * Started by the WifiStateChangeReceivers on each change of the network: once the phone is on a
 * network, a running ClientListenerService whose session broke off reconnects it. Then it stops.
 */
public class OnWifiChangedService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        NetworkInfo network = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        ClientListenerService session = ClientListenerService.running;
        if (network != null && network.isConnected() && session != null) {
            session.reconnect();
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
