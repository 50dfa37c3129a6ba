package data;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import renlevia.wifi.sony.remote.activities.RemoteActivity_Sony;

/** Opens a brand's remote by the brand's name, matched without case. */
public class FavouriteManager {
    private static final Map<String, Class<?>> IR_REMOTES = new HashMap<>();
    private static final Map<String, Class<?>> WIFI_REMOTES = new HashMap<>();

    static {
        WIFI_REMOTES.put("sony", RemoteActivity_Sony.class);
    }

    private final Context context;

    public FavouriteManager(Context context) {
        this.context = context;
    }

    public void selectIrDevice(String name) {
        open(IR_REMOTES, name, "IR");
    }

    public void selectWifiDevice(String name) {
        open(WIFI_REMOTES, name, "Wi-Fi");
    }

    private void open(Map<String, Class<?>> remotes, String name, String kind) {
        Class<?> remote = remotes.get(name.toLowerCase(Locale.ROOT));
        if (remote == null) {
            Toast.makeText(context, "No " + kind + " remote for " + name + " yet", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(context, remote);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
