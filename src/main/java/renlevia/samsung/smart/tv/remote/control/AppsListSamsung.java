/*
 * Lists the apps installed on a TV and launches the one tapped, talking to it over a WebSocket
 * whose URL is baseUrl plus the stored token. requestInstalledApps and launchApp each open a new
 * client and send one ms.channel.emit command once it connects. Replies arrive on the client's
 * thread and go through handleMessage, which posts new list items to the UI thread. Pausing clears
 * the list and resuming asks for it again.
 */
package renlevia.samsung.smart.tv.remote.control;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.net.URI;
import java.net.URISyntaxException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppsListSamsung extends Activity {

    /**
     * Static, and reassigned by every getPreference call.
     */
    public static SharedPreferences sharedPreferences;

    /**
     * Copied once when the class is first loaded, so later changes to
     * RemoteActivity_Samsung.socketUrl are not seen here.
     */
    public static String baseUrl = RemoteActivity_Samsung.socketUrl;

    /**
     * Holds only the most recently created client; each request replaces it.
     */
    WebSocketClient webSocket;

    public ItemAdapter adapter;
    public ListView listView;

    /**
     * Set by onPause so onResume reloads the list only after it was cleared, not after the request
     * already made in onCreate.
     */
    private boolean appsCleared = false;

    /**
     * Opens a new connection and, once it is open, asks the TV to start appId; type "2" selects
     * DEEP_LINK and any other value NATIVE_LAUNCH.
     */
    private void launchApp(String appId, String type) {
        String action_type = type.equals("2") ? "DEEP_LINK" : "NATIVE_LAUNCH";
        // With no stored token getPreference returns null, so the URL ends in "&token=null".
        String url = baseUrl + "&token=" + getPreference("token");
        Log.d("CommandURl", baseUrl);

        try {
            webSocket = new WebSocketClient(new URI(url)) {
                @Override
                public void onOpen(ServerHandshake handshakedata) {
                    // JSONObject.quote escapes the id and adds its quotes, so an id such as a"b
                    // cannot break the JSON; action_type is one of two fixed words.
                    String command = "{\"method\": \"ms.channel.emit\",\"params\": "
                            + "{\"event\": \"ed.apps.launch\","
                            + "\"to\": \"host\","
                            + "\"data\": {\"appId\": " + JSONObject.quote(appId) + ",\"action_type\": \"" + action_type + "\"}}}";
                    webSocket.send(command);
                }

                @Override
                public void onMessage(String message) {
                    // Handle the messages received from server
                    handleMessage(message);
                }

                @Override
                public void onClose(int code, String reason, boolean remote) {
                }

                @Override
                public void onError(Exception ex) {
                    Log.d("onError", ex.toString());
                }
            };

            TrustManager[] trustAllCerts = new TrustManager[]{
                    new X509TrustManager() {
                        public X509Certificate[] getAcceptedIssuers() {
                            return new X509Certificate[0];
                        }

                        public void checkClientTrusted(X509Certificate[] certs, String authType) {
                        }

                        public void checkServerTrusted(X509Certificate[] certs, String authType) {
                        }
                    }
            };

            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, trustAllCerts, null);
            SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
            webSocket.setSocketFactory(sslSocketFactory);

            // connect() returns at once and opens the connection on the client's own thread, so
            // onOpen may run after this method has returned.
            webSocket.connect();

        } catch (URISyntaxException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }
    }

    /**
     * Expects a reply such as {"event":"ed.installedApp.get","data":{"data":[{...}]}}: the outer
     * and inner "data" values are each read as strings and parsed again, the inner one as the app
     * array. A missing "event" key throws JSONException, which is caught; any other event only
     * leads to the final setAdapter.
     */
    private void handleMessage(String message) {
        try {
            JSONObject json = new JSONObject(message);
            if (json.getString("event").equals("ed.installedApp.get")) {
                String data = json.getString("data");

                JSONObject dataObject = new JSONObject(data);
                String apps = dataObject.getString("data");

                JSONArray appsArray = new JSONArray(apps);
                for (int i = 0; i < appsArray.length(); ++i) {
                    final JSONObject app = appsArray.getJSONObject(i);
                    final String appId = app.getString("appId");
                    final String appIcon = app.getString("icon");
                    final String appName = app.getString("name");
                    // All four keys are required; a missing one throws JSONException, ending the
                    // loop, while items already posted stay queued.
                    final String appType = app.getString("app_type");

                    final ListItem item = new ListItem(appId, appIcon, appName, appType);

                    // This runs on the socket thread, so each add is posted to the UI thread,
                    // where the adapter's views live.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            adapter.add(item);
                        }
                    });
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Posted after every message, even after a parse failure or an unrelated event.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listView.setAdapter(adapter);
            }
        });
    }

    /**
     * Returns null when the key has never been stored.
     */
    public String getPreference(String key) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        return sharedPreferences.getString(key, null);
    }

    public void requestInstalledApps() {
        String url = baseUrl + "&token=" + getPreference("token");
        Log.d("CommandURl", baseUrl);
        try {
            webSocket = new WebSocketClient(new URI(url)) {
                @Override
                public void onOpen(ServerHandshake handshakedata) {
                    // Asks the host for its installed apps; the answer comes back through
                    // onMessage.
                    String command = "{\"method\": \"ms.channel.emit\",\"params\": "
                            + "{\"event\": \"ed.installedApp.get\","
                            + "\"to\": \"host\"}}";
                    webSocket.send(command);
                }

                @Override
                public void onMessage(String message) {
                    // Handle the messages received from server

                    handleMessage(message);
                }

                @Override
                public void onClose(int code, String reason, boolean remote) {
                }

                @Override
                public void onError(Exception ex) {
                    Log.d("onError", ex.toString());
                }
            };

            TrustManager[] trustAllCerts = new TrustManager[]{
                    new X509TrustManager() {
                        public X509Certificate[] getAcceptedIssuers() {
                            return new X509Certificate[0];
                        }

                        public void checkClientTrusted(X509Certificate[] certs, String authType) {
                        }

                        public void checkServerTrusted(X509Certificate[] certs, String authType) {
                        }
                    }
            };

            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, trustAllCerts, null);
            SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
            webSocket.setSocketFactory(sslSocketFactory);

            webSocket.connect();

        } catch (URISyntaxException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.samsung_apps_list);

        //Menu

        LinearLayout menu = findViewById(R.id.samsung_apps_menu);
        menu.setVisibility(View.GONE);

        adapter = new ItemAdapter(getApplicationContext(), R.layout.samsung_apps_list_item);

        listView = findViewById(R.id.samsung_apps_list);

        // A tap launches the tapped item's app with the type stored on that item.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ListItem item = (ListItem) parent.getItemAtPosition(position);
                String itemAppId = item.getAppId();
                String itemAppType = item.getAppType();
                launchApp(itemAppId, itemAppType);
            }
        });

        requestInstalledApps();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        adapter.clear();
    }

    @Override
    public void onPause() {
        // Clears on every pause, so returning to this screen starts from an empty list until the
        // new reply arrives.
        super.onPause();
        adapter.clear();
        appsCleared = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (appsCleared) {
            appsCleared = false;
            requestInstalledApps();
        }
    }
}
