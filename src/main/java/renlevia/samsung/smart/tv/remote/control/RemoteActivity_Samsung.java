/*
 * Drives a Samsung TV over a secure WebSocket to the host chosen in MainActivity_Samsung, on port
 * 8002. onCreate wires each on-screen button to a RemoteKey, builds a shared socket URL from a
 * Base64 device name, reads any saved pairing token, and then starts a pairing connection in the
 * background. The pairing connection's replies go through handleMessage, which stores the token
 * the TV hands back in default shared preferences under "token". Each later key press opens its
 * own connection with that stored token and sends one click command once that connection is open.
 * The socket field is shared, and whichever connection was opened last replaces it.
 */
package renlevia.samsung.smart.tv.remote.control;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import renlevia.official.myratingview.InAppReviewManager;

import com.google.ads.consent.ConsentInformation;
import com.google.android.play.core.review.ReviewManager;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.UnsupportedEncodingException;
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
import org.json.JSONException;
import org.json.JSONObject;

public class RemoteActivity_Samsung extends AppCompatActivity implements SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Default shared preferences; getPreference reassigns this each time it reads a value.
     */
    public static SharedPreferences prefsReader;
    /**
     * Default shared preferences; savePreference reassigns this on every write.
     */
    public static SharedPreferences defaultPrefs;
    String deviceModel = Build.MODEL;
    /**
     * Name under which this remote identifies itself to the TV: "SamMatics-" followed by the phone
     * model, Base64-encoded before it goes into the URL.
     */
    String deviceName = "SamMatics-"+deviceModel;
    static String socketUrl = "";
    /**
     * Copied from MainActivity_Samsung.selectedAddress at the very start of onCreate, before
     * socketUrl is built from it.
     */
    public static String host = "";
    int port = 8002;
    /**
     * Loaded in onCreate and used by connectSocket; sendCommand rereads the preference instead,
     * and handleMessage saves new tokens to preferences, not to this field.
     */
    public static String token;
    /**
     * Ends with an open name parameter so the encoded device name can be appended directly.
     */
    String apiPath = "/api/v2/channels/samsung.remote.control?name=";

    public Button volumeUpButton;
    public Button volumeDownButton;
    public Button powerButton;
    public Button forwardButton;
    public Button rewindButton;
    public Button nextButton;
    public Button prevButton;
    public Button upButton;
    public Button downButton;
    public Button leftButton;
    public Button rightButton;
    public Button enterButton;
    public Button homeButton;
    public Button menuButton;
    public Button smartHubButton;
    public Button guideButton;
    public Button sourceButton;
    public Button exitButton;
    public Button appsButton;
    public Button hdmiButton;
    public CheckBox muteCheckBox;
    public Button playPauseButton;

    public Button button123;
    public Button channelListButton;
    public Button guideButton2;
    int connectState;
    /**
     * Local guess at the playback state that flips on each play/pause press; the TV is never asked
     * for its real state.
     */
    boolean isPlaying = false;

    /**
     * Spinner shown while pairing is under way; it is made cancelable so the user can dismiss it.
     */
    ProgressDialog connectDialog;
    FirebaseAnalytics analytics;
    /**
     * Connection currently in use; connectSocket and sendCommand both overwrite it, and
     * handleMessage closes whichever connection it refers to at that moment.
     */
    WebSocketClient socket;
    private Vibrator vibrator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // host has to be set before socketUrl is built further down in this method.
        host = MainActivity_Samsung.selectedAddress;
        setContentView(R.layout.activity_remote_samsung);
        ConsentInformation.getInstance(RemoteActivity_Samsung.this);

        vibrator = (Vibrator)getSystemService(VIBRATOR_SERVICE);
        analytics = FirebaseAnalytics.getInstance(this);
        /*Hide Banner Ads*/
        LinearLayout bannerAd = findViewById(R.id.banner_container_remote);
        bannerAd.setVisibility(View.GONE);
        /*KeepScreenOn*/
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        /*Finding the buttons*/
        homeButton = findViewById(R.id.button_home);
        powerButton = findViewById(R.id.button_power);
        muteCheckBox = findViewById(R.id.mute);
        guideButton = findViewById(R.id.button_guide);
        menuButton = findViewById(R.id.button_menu);
        smartHubButton = findViewById(R.id.button_smarthub);
        appsButton = findViewById(R.id.apps);
        channelListButton = findViewById(R.id.button_chlist);
        guideButton2 = findViewById(R.id.button_guide2);

        enterButton = findViewById(R.id.enter);
        upButton = findViewById(R.id.up);
        leftButton = findViewById(R.id.left);
        rightButton = findViewById(R.id.right);
        downButton = findViewById(R.id.down);

        volumeUpButton = findViewById(R.id.volup);
        volumeDownButton = findViewById(R.id.voldown);
        exitButton = findViewById(R.id.button_exit);
        button123 = findViewById(R.id.button_123);

        sourceButton = findViewById(R.id.button_source);
        playPauseButton = findViewById(R.id.playandpause);
        prevButton = findViewById(R.id.playprev);
        nextButton = findViewById(R.id.playnext);
        rewindButton = findViewById(R.id.rewind);
        forwardButton = findViewById(R.id.forward);

        /*SourceButton*/
        sourceButton.setOnClickListener(sourceListener);
        /*Mute*/
        muteCheckBox.setOnClickListener(muteListener);
        /*playandPause*/
        playPauseButton.setOnClickListener(playPauseListener);
        nextButton.setOnClickListener(nextListener);
        prevButton.setOnClickListener(prevListener);
        rewindButton.setOnClickListener(rewindListener);
        forwardButton.setOnClickListener(forwardListener);


        //appsButton
        appsButton.setOnClickListener(appsListener);

        /*Other Buttons*/
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendKey(RemoteKey.Menu);
                // Every button handler here follows the same pattern: send one key, then vibrate
                // for 5 ms as touch feedback.
                vibrator.vibrate(5);
            }
        });
        enterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendKey(RemoteKey.DpadCenter); //Enter
                vibrator.vibrate(5);
            }
        });
        volumeUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendKey(RemoteKey.VolumeUp);
                vibrator.vibrate(5);
            }
        });
        volumeDownButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendKey(RemoteKey.VolumeDown);
                vibrator.vibrate(5);
            }
        });
        upButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendKey(RemoteKey.Up);
                vibrator.vibrate(5);
            }
        });
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendKey(RemoteKey.Left);
                vibrator.vibrate(5);
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendKey(RemoteKey.Right);
                vibrator.vibrate(5);
            }
        });
        downButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendKey(RemoteKey.Down);
                vibrator.vibrate(5);
            }
        });
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendKey(RemoteKey.Exit);
                vibrator.vibrate(5);
            }
        });
        //button_123
        button123.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendKey(RemoteKey.button_123);
                vibrator.vibrate(5);
            }
        });

        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendKey(RemoteKey.Home);
                vibrator.vibrate(5);
            }
        });


        hdmiButton = findViewById(R.id.hdmi);

        hdmiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendKey(RemoteKey.HdmiSource);
                vibrator.vibrate(5);
            }
        });
        guideButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendKey(RemoteKey.Guide);
                vibrator.vibrate(5);
            }
        });
        smartHubButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The Smart Hub button sends the Tools key.
                sendKey(RemoteKey.Tools);
                vibrator.vibrate(5);
            }
        });
        channelListButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends KEY_MORE, the same code the 123 button sends.
                sendKey(RemoteKey.button_CHList);
                vibrator.vibrate(5);
            }
        });
        guideButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The second guide button repeats guideButton and sends the same Guide key.
                sendKey(RemoteKey.Guide);
                vibrator.vibrate(5);
            }
        });


        powerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendKey(RemoteKey.TvPower);
                vibrator.vibrate(5);
                // Counts power presses in a static field shared by every instance of this screen.
                pressCount++;
            }
        });

        /*Checking if already paired*/
        String name = null;
        try
        {
            // NO_WRAP keeps the encoded name on one line, so no newline ends up inside the URL.
            name = Base64.encodeToString(deviceName.getBytes("UTF-8"), Base64.NO_WRAP);
            Log.d("BaseEncodedName", name);
        }catch (UnsupportedEncodingException e){
            // If encoding fails, name stays null and the URL ends in "name=null", because string
            // concatenation prints null that way.
            e.printStackTrace();
        }
        socketUrl = "wss://" + host + ":" + port + apiPath + name;
        // Returns null until a token has been saved; the pairing URL then carries "token=null".
        token = getPreference("token");

        /*Connecting Dialog*/
        connectDialog = new ProgressDialog(this);
        connectDialog.setTitle("Connecting with your SAMSUNG Smart TV (TizenOS)");
        connectDialog.setMessage("Kindly allow the connection with your TV Remote (Required First time only)");
        connectDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

        // Called after the dialog is built, because the socket's onOpen callback shows it.
        connectSocket(); //Connecting to the websocket
    }

    private View.OnClickListener appsListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Opens the apps list screen; no key is sent to the TV.
            Intent intent = new Intent(RemoteActivity_Samsung.this, AppsListSamsung.class);
            startActivity(intent);
        }
    };

    public void connectSocket()
    {

        // connectBlocking waits for the handshake, so the whole connect runs on a separate thread
        // instead of the UI thread.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Uses the token field as loaded in onCreate, so even a reconnect started from
                    // handleMessage sends that value.
                    String connectURL = socketUrl + "&token=" + token;
                    socket = new WebSocketClient(new URI(connectURL)) {
                        @Override
                        public void onOpen(ServerHandshake handshakedata) {
                            // Socket callbacks arrive on the client's own thread, so dialog
                            // changes are posted to the UI thread; the Thread wrapper here serves
                            // only as a Runnable.
                            RemoteActivity_Samsung.this.runOnUiThread(new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    connectDialog.show();
                                    connectDialog.setCancelable(true);
                                }
                            }));

                        }

                        @Override
                        public void onMessage(String message) {
                            // Any reply from the TV sets the "samsung" flag in the samsung_rate_us
                            // preferences before the message is parsed.
                            SharedPreferences myPrefs = RemoteActivity_Samsung.this.getSharedPreferences("samsung_rate_us", MODE_PRIVATE);
                            SharedPreferences.Editor editor = myPrefs.edit();
                            editor.putInt("samsung", 1);
                            editor.apply();

                            // Pairing decisions live in handleMessage, which may close this socket
                            // or start a new connection.
                            RemoteActivity_Samsung.this.handleMessage(message);
                        }

                        @Override
                        public void onError(Exception ex) {
                            // Errors are only logged; the dialog stays up until onClose dismisses
                            // it.
                            Log.d("onError", ex.toString());
                        }

                        @Override
                        public void onClose(int code, String reason, boolean remote) {
                            RemoteActivity_Samsung.this.runOnUiThread(new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // Dismissing here covers every way the pairing socket ends,
                                    // whether this app or the TV closed it.
                                    connectDialog.dismiss();
                                    Handler handler = new Handler(Looper.getMainLooper());
                                    // 150000 ms is two and a half minutes after the close, posted
                                    // on the main looper.
                                    handler.postDelayed(new Runnable() {

                                        @Override
                                        public void run() {
                                            requestReview();
                                        }
                                    }, 150000);
                                }
                            }));
                        }
                    };

                    // The TV presents a self-signed certificate, so every certificate is accepted
                    TrustManager[] trustManagers = new TrustManager[]{
                            new X509TrustManager() {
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
                            }
                    };

                    SSLContext sslContext = SSLContext.getInstance("TLS");
                    // A null key manager and a null random source leave those to the provider
                    // defaults; only the trust managers are replaced.
                    sslContext.init(null, trustManagers, null);
                    SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
                    // The factory has to be set before connecting so that the wss handshake uses
                    // this context.
                    socket.setSocketFactory(sslSocketFactory);
                    // Blocks this background thread until the handshake finishes or fails.
                    socket.connectBlocking();
                }catch (NoSuchAlgorithmException e)
                {
                    e.printStackTrace();
                }
                catch (KeyManagementException e) {
                    e.printStackTrace();
                }catch (URISyntaxException e) {
                    e.printStackTrace();
                }catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }
        });
        thread.start();
    }

    private View.OnClickListener sourceListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Source, play/pause, next, previous, rewind and forward send their key without the
            // vibration the other buttons give.
            sendKey(RemoteKey.Source);
        }
    };

    private View.OnClickListener muteListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Both branches send the same Mute key; the checkbox only changes how the press looks
            // on screen.
            if(muteCheckBox.isChecked())
            {
                sendKey(RemoteKey.Mute);
            }
            else if(!muteCheckBox.isChecked())
            {
                sendKey(RemoteKey.Mute);
            }
        }
    };

    private View.OnClickListener playPauseListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Starting from isPlaying false, the first press sends Pause and sets it true, the
            // second sends Play and sets it false, and so on.
            if(isPlaying){
                sendKey(RemoteKey.Play);
                isPlaying = false;
            }
            else{
                sendKey(RemoteKey.Pause);
                isPlaying = true;
            }

        }
    };

    private View.OnClickListener nextListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            sendKey(RemoteKey.Next);
        }
    };

    private View.OnClickListener prevListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            sendKey(RemoteKey.Prev);
        }
    };

    private View.OnClickListener rewindListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            sendKey(RemoteKey.Rewind);
        }
    };

    private View.OnClickListener forwardListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            sendKey(RemoteKey.Forward);
        }
    };

    /**
     * Incremented by the power button; because it is static, it persists across instances within
     * the same process.
     */
    public static int pressCount = 0;

    public void sendKey(RemoteKey remoteKey)
    {
        // Each RemoteKey carries the Samsung key code string that ends up in DataOfCmd.
        sendCommand(remoteKey.getCode());
    }

    /**
     * Opens a new connection for this one key and reads the token from preferences on every call,
     * so a token saved during pairing is used at once. The connect call does not block, so the
     * click handler returns right away and the command is sent from onOpen.
     */
    public void sendCommand(String key)
    {
        String commandURL = socketUrl + "&token=" + getPreference("token");
        try
        {
            socket = new WebSocketClient(new URI(commandURL)) {
                @Override
                public void onOpen(ServerHandshake handshakedata) {
                    // The key code is spliced into the JSON as is; for example, VolumeUp produces
                    // DataOfCmd "KEY_VOLUP" with Cmd "Click".
                    String command = "{\"method\": \"ms.remote.control\",\"params\": {\"Cmd\": \"Click\",\"DataOfCmd\":\"" + key + "\",\"Option\": \"false\",\"TypeOfRemote\": \"SendRemoteKey\"}}";
                    send(command);
                }

                @Override
                public void onMessage(String message) {
                    /*Check if event == "connect" state as 0;*/
                    try{
                        JSONObject jsonObject = new JSONObject(message);
                        // getString throws when "event" is missing, which lands in the catch below
                        // and closes the socket.
                        String event = jsonObject.getString("event");
                        Log.d("event", event);

                        if(event.equals("ms.channel.connect")){
                            //Event = channel connect
                            if(connectState==0){
                                SharedPreferences myPrefs = RemoteActivity_Samsung.this.getSharedPreferences("samsung_rate_us", MODE_PRIVATE);
                                SharedPreferences.Editor editor = myPrefs.edit();
                                editor.putInt("samsung_rate_us_id", 5);
                                editor.apply();
                            }

                        }

                    }catch (JSONException e){
                        RemoteActivity_Samsung.this.socket.close();
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Exception ex) {
                    Log.d("onError", ex.toString());
                }

                @Override
                public void onClose(int code, String reason, boolean remote) {

                }
            };


            // The TV presents a self-signed certificate, so every certificate is accepted
            TrustManager[] trustManagers = new TrustManager[]{
                    new X509TrustManager() {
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
                    }
            };

            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, trustManagers, null);
            SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
            socket.setSocketFactory(sslSocketFactory);
            // connect starts the handshake on the client's own thread and returns immediately, so
            // the UI thread is not held up.
            socket.connect();
        }catch (URISyntaxException e) {
            e.printStackTrace();
        }catch (NoSuchAlgorithmException e)
        {
            e.printStackTrace();
        }
        catch (KeyManagementException e) {
            e.printStackTrace();
        }

    }

    /**
     * Rereads default shared preferences on each call and returns null when the key was never
     * saved.
     */
    public String getPreference(final String keyName) {
        prefsReader = PreferenceManager.getDefaultSharedPreferences(this);
        return prefsReader.getString(keyName, null);
    }

    /**
     * Routes the pairing connection's replies by event name. A connect event saves any token and
     * ends the pairing socket. An unauthorized event ends it with a hint to allow access. Any
     * other event closes the socket and starts pairing again.
     */
    public void handleMessage(String message)
    {
        try{
            JSONObject jsonObject = new JSONObject(message);
            String event = jsonObject.getString("event");

            Log.d("event", event);

            if(event.equals("ms.channel.connect"))
            {
                // data arrives as a JSON string, so it is parsed a second time into its own
                // object.
                String data = jsonObject.getString("data");

                JSONObject dataObject = new JSONObject(data);
                // getString throws if data has no token, which closes the socket in the catch; an
                // empty token leaves the saved token as it was.
                if(!dataObject.getString("token").isEmpty()){
                    String token = dataObject.getString("token");
                    savePreference("token", token);
                }

                //Shows the success toast
                runOnUiThread(new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Toast toast = Toast.makeText(RemoteActivity_Samsung.this, "Successfully connected", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                }));


                // The same rate-us marker that sendCommand writes when it sees a connect event.
                SharedPreferences myPrefs = RemoteActivity_Samsung.this.getSharedPreferences("samsung_rate_us", MODE_PRIVATE);
                SharedPreferences.Editor editor = myPrefs.edit();
                editor.putInt("samsung_rate_us_id", 5);
                editor.apply();

                // Closing here triggers onClose, which dismisses the dialog and schedules the
                // review prompt.
                socket.close();
            }else if(event.equals("ms.channel.unauthorized")){
                runOnUiThread(new Thread(new Runnable() {
                    @Override
                    public void run() {
                        //Toast alert here
                        Toast toast = Toast.makeText(RemoteActivity_Samsung.this, "You Denied access to the app. Kindly allow the connection from your TV's Device Connection Manager", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                }));
                socket.close();

            }else{
                runOnUiThread(new Thread(new Runnable() {
                    @Override
                    public void run() {
                        //Toast alert here
                        Toast toast = Toast.makeText(RemoteActivity_Samsung.this, "Connection Unsuccessful. Kindly allow the connection from your TV remote", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                }));

                socket.close();
                // Reconnects with the token field from onCreate, so an unexpected event repeats
                // the whole pairing attempt.
                connectSocket();
            }

        }
        catch (JSONException e)
        {
            /*If JSON Exception comes here*/
            socket.close();
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Records in Samsung_prefs that this screen was used, before normal back handling finishes
        // the activity.
        SharedPreferences myPrefs = getSharedPreferences("Samsung_prefs", MODE_PRIVATE);
        SharedPreferences.Editor editor = myPrefs.edit();
        editor.putInt("samsungAndroid", 1);
        editor.apply();

        super.onBackPressed();
    }

    private void savePreference(final String key, final String value) {
        defaultPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        final SharedPreferences.Editor editor = defaultPrefs.edit();
        editor.putString(key, value);
        editor.apply();

        // Only a null value calls the listener directly, with a null key, and that makes
        // onSharedPreferenceChanged open a new pairing connection.
        if(value == null)
            onSharedPreferenceChanged(prefsReader, null);
    }

    @Override
    public void onSharedPreferenceChanged(final SharedPreferences sharedPreferences, final String key) {
        // Any call with a real key is ignored; only the null key coming from savePreference starts
        // a reconnect.
        if (key != null) return;
        connectSocket();

    }

    private void requestReview(){
        /*Review Request*/
        InAppReviewManager.getInstance(RemoteActivity_Samsung.this);
        // reviewInfo is a static field on InAppReviewManager; while it is null, no review flow is
        // launched.
        if(InAppReviewManager.reviewInfo!=null){
            InAppReviewManager.getInstance(RemoteActivity_Samsung.this);
            ReviewManager manager = InAppReviewManager.reviewManager;
            InAppReviewManager.getInstance(RemoteActivity_Samsung.this);
            // The completion listener runs whether the flow succeeded or failed, so the analytics
            // event is logged in both cases.
            manager.launchReviewFlow(RemoteActivity_Samsung.this, InAppReviewManager.reviewInfo).addOnCompleteListener(task -> logReviewShown(task));
        }

    }

    private void logReviewShown(Object task){
        /*Log the details*/
        Bundle bundle = new Bundle();
        // The task is not inspected; the event only records that the review flow finished.
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "UTRC_Review_Samsung");
        analytics.logEvent("InAppReview_Shown", bundle);
    }
}
