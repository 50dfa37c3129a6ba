package renlevia.vizio.remote.control.smartcast;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.InputType;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import renlevia.universal.tv.remote.tvremote.control.pro.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

/**
 * The remote for the TV whose address MainActivity_Vizio.selectedDeviceUrl holds. It talks to the
 * TV's SmartCast API over HTTPS on port 7345: a TV it has no token for yet shows a PIN, the user
 * types it in the dialog, and the AUTH token the TV answers with is stored per address and sent
 * with every key.
 */
public class RemoteActivity_Vizio extends AppCompatActivity {
    String host = "";
    int port = 7345;
    String deviceId = "utrc-" + Build.MODEL;
    String deviceName = "TV Remote (" + Build.MODEL + ")";
    String authToken = "";
    int pairingRequestToken;
    SharedPreferences tokenPrefs;
    SSLSocketFactory tvSocketFactory;
    private Vibrator vibrator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        host = MainActivity_Vizio.selectedDeviceUrl;
        setContentView(R.layout.vizio_remote);

        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        /*KeepScreenOn*/
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // CODESET and CODE of each key in the SmartCast key_command API.
        bindKey(R.id.vizio_button_power, 11, 2);
        bindKey(R.id.vizio_button_volume_up, 5, 1);
        bindKey(R.id.vizio_button_volume_down, 5, 0);
        bindKey(R.id.vizio_button_mute, 5, 4);
        bindKey(R.id.vizio_button_channel_up, 8, 1);
        bindKey(R.id.vizio_button_channel_down, 8, 0);
        bindKey(R.id.vizio_button_input, 7, 1);

        // A token once given stays valid for that TV, so pairing runs only for a TV without one.
        tokenPrefs = getSharedPreferences("vizio_auth_token", MODE_PRIVATE);
        authToken = tokenPrefs.getString(host, "");
        if (authToken.equals("")) {
            startPairing();
        }
    }

    @Override
    public void onBackPressed() {
        // MainActivity_Vizio.onResume shows its rate button once this is 1.
        SharedPreferences prefs = getSharedPreferences("Vizio_prefs", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("vizioAndroid", 1);
        editor.apply();

        super.onBackPressed();
    }

    private void bindKey(int id, final int codeset, final int code) {
        Button button = findViewById(id);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendKey(codeset, code);
                vibrator.vibrate(5);
            }
        });
    }

    /**
     * Asks the TV to show a PIN; the dialog then takes it from the user.
     */
    private void startPairing() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject request = new JSONObject();
                    request.put("DEVICE_ID", deviceId);
                    request.put("DEVICE_NAME", deviceName);
                    JSONObject answer = put("/pairing/start", request);
                    if (succeeded(answer)) {
                        pairingRequestToken = answer.getJSONObject("ITEM").getInt("PAIRING_REQ_TOKEN");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showPinDialog();
                            }
                        });
                    } else {
                        showToast("The TV did not start pairing");
                    }
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                    showToast("TV not reachable");
                }
            }
        }).start();
    }

    private void showPinDialog() {
        final EditText pinInput = new EditText(this);
        pinInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        new AlertDialog.Builder(this)
                .setTitle("Enter the PIN shown on your TV")
                .setView(pinInput)
                .setCancelable(false)
                .setPositiveButton("Pair", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        pair(pinInput.getText().toString());
                    }
                })
                .show();
    }

    /**
     * Sends the PIN. The TV answers the right one with the AUTH token; a wrong one ends that
     * pairing, so a new one is started and the TV shows a new PIN.
     */
    private void pair(final String pin) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject request = new JSONObject();
                    request.put("DEVICE_ID", deviceId);
                    request.put("CHALLENGE_TYPE", 1);
                    request.put("RESPONSE_VALUE", pin);
                    request.put("PAIRING_REQ_TOKEN", pairingRequestToken);
                    JSONObject answer = put("/pairing/pair", request);
                    if (succeeded(answer)) {
                        authToken = answer.getJSONObject("ITEM").getString("AUTH_TOKEN");
                        tokenPrefs.edit().putString(host, authToken).apply();

                        SharedPreferences myPrefs = getSharedPreferences("vizio_rate_us", MODE_PRIVATE);
                        SharedPreferences.Editor editor = myPrefs.edit();
                        editor.putInt("vizio_rate_us_id", 6);
                        editor.apply();

                        showToast("Paired");
                    } else {
                        showToast("Wrong PIN, try again");
                        startPairing();
                    }
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                    showToast("TV not reachable");
                }
            }
        }).start();
    }

    private void sendKey(final int codeset, final int code) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject key = new JSONObject();
                    key.put("CODESET", codeset);
                    key.put("CODE", code);
                    key.put("ACTION", "KEYPRESS");
                    JSONObject request = new JSONObject();
                    request.put("KEYLIST", new JSONArray().put(key));
                    put("/key_command/", request);
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    private boolean succeeded(JSONObject answer) throws JSONException {
        return answer.getJSONObject("STATUS").getString("RESULT").equals("SUCCESS");
    }

    /**
     * One PUT to the TV with a JSON body and the AUTH header once there is a token; returns the
     * TV's JSON answer, also when the HTTP status is an error.
     */
    private JSONObject put(String path, JSONObject request) throws IOException, JSONException {
        URL url = new URL("https://" + host + ":" + port + path);
        HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();
        try {
            connection.setSSLSocketFactory(tvSocketFactory());
            connection.setHostnameVerifier(tvHostnameVerifier);
            connection.setConnectTimeout(6000);
            connection.setReadTimeout(6000);
            connection.setRequestMethod("PUT");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            if (!authToken.equals("")) {
                connection.setRequestProperty("AUTH", authToken);
            }
            byte[] outputInBytes = request.toString().getBytes(StandardCharsets.UTF_8);
            connection.setFixedLengthStreamingMode(outputInBytes.length);
            try (OutputStream os = connection.getOutputStream()) {
                os.write(outputInBytes);
            }

            InputStream responseStream = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream responseBuffer = new ByteArrayOutputStream();
            byte[] buffer = new byte[4 * 1024];
            int bytesRead;
            while ((bytesRead = responseStream.read(buffer)) > 0) {
                responseBuffer.write(buffer, 0, bytesRead);
            }
            responseStream.close();
            return new JSONObject(responseBuffer.toString("UTF-8"));
        } finally {
            connection.disconnect();
        }
    }

    /**
     * A SmartCast TV presents a certificate it signed itself, which no CA can vouch for, so the
     * remote accepts it as the SmartCast apps do. The trust is set on each connection to this TV
     * only (never as the default of HttpsURLConnection), and the verifier accepts no other host.
     */
    private SSLSocketFactory tvSocketFactory() throws IOException {
        if (tvSocketFactory == null) {
            TrustManager[] trustTvCertificate = new TrustManager[]{new X509TrustManager() {
                @Override
                public void checkClientTrusted(X509Certificate[] chain, String authType) {
                }

                @Override
                public void checkServerTrusted(X509Certificate[] chain, String authType) {
                }

                @Override
                public X509Certificate[] getAcceptedIssuers() {
                    return new X509Certificate[0];
                }
            }};
            try {
                SSLContext sslContext = SSLContext.getInstance("TLS");
                sslContext.init(null, trustTvCertificate, new SecureRandom());
                tvSocketFactory = sslContext.getSocketFactory();
            } catch (GeneralSecurityException e) {
                throw new IOException(e);
            }
        }
        return tvSocketFactory;
    }

    private final HostnameVerifier tvHostnameVerifier = new HostnameVerifier() {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            return hostname.equals(host);
        }
    };

    private void showToast(final String text) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(RemoteActivity_Vizio.this, text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
