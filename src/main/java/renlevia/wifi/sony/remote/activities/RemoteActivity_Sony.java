/*
 * Drives a TV remote screen that reaches the television in two ways. The first is IRCC key codes,
 * each sent as a SOAP POST to the TV's /sony/ircc path from a short-lived thread. The second is a
 * bound ClientListenerService, whose RemoteClient callbacks report pairing, voice, keyboard and
 * connection status. A registration request plus a PIN dialog yields a cookie that later IRCC
 * requests send back. getConnectionState reduces the service status to small integers, and
 * applyConnectionState acts on them by switching the device-list, status and pairing fragments in
 * one container. Text typed into a local overlay is forwarded to the remote editor through an
 * input-connection interceptor.
 */
package renlevia.wifi.sony.remote.activities;

import android.Manifest;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.WindowManager;
import android.view.animation.Interpolator;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.CorrectionInfo;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputContentInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.remote.tv.core.client.RemoteClient;
import app.remote.tv.core.device.DeviceDiscovery;
import app.remote.tv.core.device.DeviceRegistry;
import app.remote.tv.core.device.TvDevice;
import app.remote.tv.core.fragment.DeviceListFragment;
import app.remote.tv.core.fragment.IrRemoteFragment;
import app.remote.tv.core.fragment.PairingFragment;
import app.remote.tv.core.ircc.IrccKey;
import app.remote.tv.core.ircc.WakeOnLan;
import app.remote.tv.core.prefs.DevicePrefs;

import renlevia.official.myratingview.InAppReviewManager;
import renlevia.wifi.sony.remote.androidauth.ClientListenerService;
import renlevia.wifi.sony.remote.androidauth.CommandResult;
import renlevia.wifi.sony.remote.androidauth.EditorStateProvider;
import renlevia.wifi.sony.remote.androidauth.ImeInterceptView;
import renlevia.wifi.sony.remote.androidauth.RemoteControl;
import renlevia.wifi.sony.remote.androidauth.SpeechOrbView;
import renlevia.wifi.sony.remote.androidauth.TrackpadView;

import com.google.ads.consent.ConsentInformation;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewManager;
import com.google.firebase.analytics.FirebaseAnalytics;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own EditorStateProvider: activateRemote sets inputProvider to this, and
 * setImeActive reads editorInfo and extractedText back through it. It also takes device-list and
 * pairing events from the fragments it shows, as their Listener.
 */
public class RemoteActivity_Sony extends Activity implements DeviceListFragment.Listener, SharedPreferences.OnSharedPreferenceChangeListener, PairingFragment.Listener, EditorStateProvider {
    /**
     * Static, so it is shared by all instances and worker threads. connectDevice fills it from the
     * saved "MacAddress" preference and fetchMacAddress from the TV's reply; wakeUpDevice uses it
     * as the Wake-on-LAN target.
     */
    public static String macAddress;
    /**
     * Holds only the name=value part of the Set-Cookie that registerDevice received;
     * sendSoapCommand puts it in the Cookie header of every IRCC request.
     */
    public static String sessionCookie;
    /**
     * Reassigned to the default preferences on each savePref call, and prefsForRead on each
     * getPref call, so both point at the same store.
     */
    public static SharedPreferences prefsForSave;
    public static SharedPreferences prefsForRead;
    public static String deviceHost;
    public static int powerToggleCount;
    public static ConsentInformation consentInfo;
    EditorInfo editorInfo;
    ExtractedText extractedText;
    CharSequence title;
    Dialog cookieDialog;
    Fragment currentFragment;
    EditText cookieInput;
    RelativeLayout fragmentContainer;
    Handler uiHandler;
    TrackpadView trackpadView;
    Button menuButton;
    TextView hintText;
    Button toggleKeypadButton;
    LinearLayout remotePanel;
    RelativeLayout channelPanel;
    /**
     * Length of the overlay text after the previous edit, so the hint animates only when the text
     * changes between empty and non-empty.
     */
    int lastTextLength;
    RelativeLayout numberPanel;
    RelativeLayout menuPanel;
    SpeechOrbView speechOrb;
    RelativeLayout pickerPanel;
    private ImeInterceptView imeView;
    private View imeContainer;
    RelativeLayout mainPanel;
    public Button upButton;
    FirebaseAnalytics analytics;
    public Button leftButton;
    /**
     * Read from the "sony_rate_us" file in onCreate. The value 4, written after pairing, after the
     * PIN dialog's OK and after a cookie arrives, makes onCreate schedule the review prompt.
     */
    int rateStage;
    public Button rightButton;
    private Vibrator vibrator;
    public Button exitButton;
    public Button downButton;
    public Button homeButton;
    public Button inputButton;
    public Button channelUpButton;
    public Button channelDownButton;
    public Button powerButton;
    public Button enterButton;
    public CheckBox muteCheckBox;
    public Button volumeUpButton;
    public Button volumeDownButton;
    public Button playPauseButton;
    public Button picOffButton;
    public Button pictureModeButton;
    public Button nextButton;
    public Button prevButton;
    public Button rewindButton;
    public Button forwardButton;
    public Button browseButton;
    public Button appsButton;
    public Button settingsButton;
    /**
     * Indexed by digit: numberButtons[n] sends IrccKey.Num<n>.
     */
    public Button[] numberButtons = new Button[10];
    /**
     * Flipped on every play/pause tap and used to choose which code that tap sends; it starts
     * false, so the first tap sends Pause.
     */
    boolean playing = false;
    Intent serviceIntent = null;
    ClientListenerService listenerService = null;
    /**
     * Raw state before getConnectionState maps it. 5 means a bind was requested but no service
     * object exists yet, 6 means bound (the live status is then asked from the service), and 7
     * means no service. It starts at 7.
     */
    int connectionState = 7;
    /**
     * True from onServiceConnected until onPause unbinds or the service disconnects;
     * connectService and onResume check it so repeated calls don't bind twice.
     */
    boolean serviceBound = false;
    /**
     * Set by onConnected and cleared on loss, disconnect, failure and states 3, 7 or unlisted. The
     * interactive messages and the hardware volume keys reach the service only while it is true.
     */
    boolean sessionReady = false;
    /**
     * True between onResume and onPause; the service callbacks check it before showing pairing or
     * sending the interactive message.
     */
    boolean resumed = false;
    /**
     * Fragments are created once and reused, so showing a screen again keeps the same instance.
     */
    PairingFragment pairingFragment = null;
    IrRemoteFragment statusFragment = null;
    private DeviceListFragment deviceListFragment = null;
    /**
     * Last state passed to applyConnectionState by updateConnectionState. getConnectionState never
     * returns 0, so onResume resetting this to 0 makes the next update apply again.
     */
    int lastState = 0;
    /**
     * Editor state source for the overlay: null until activateRemote and again after onDestroy.
     * setImeActive(true) reads from it, so it must be set before the overlay opens.
     */
    EditorStateProvider inputProvider = null;
    boolean imeShowing = false;
    RemoteControl remoteControl = null;

    /*TrackPad Listener*/
    private TrackpadView.TrackpadListener trackpadListener = new TrackpadView.TrackpadListener() {
        // A tap becomes ACTION_DOWN followed by ACTION_UP for the same key code.
        @Override
        public void onKeyPressed(int code) {
            if (remoteControl != null) {
                remoteControl.sendKeyCode(code, KeyEvent.ACTION_DOWN);
                remoteControl.sendKeyCode(code, KeyEvent.ACTION_UP);
            }
        }

        // A long press is split in two: DPAD_CENTER goes down here and stays down until onHoldEnd
        // sends the matching ACTION_UP, so the two calls must stay paired.
        @Override
        public void onHoldStart() {
            if (remoteControl != null) {
                remoteControl.sendKeyCode(KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.ACTION_DOWN);
            }
        }

        @Override
        public void onHoldEnd() {
            if (remoteControl != null) {
                remoteControl.sendKeyCode(KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.ACTION_UP);
            }
        }
    };
    /**
     * Browse button: the gallery needs the storage permissions first, and
     * requestStoragePermissions opens it at once when all are already granted.
     */
    private View.OnClickListener permissionClick = new View.OnClickListener() {
        public void onClick(View view) {
            requestStoragePermissions();
        }
    };
    private View.OnClickListener appsClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent i = new Intent(RemoteActivity_Sony.this, AppsListSony.class);
            startActivity(i);
        }
    };
    /**
     * Menu button: with the key panel showing it swaps to the menu panel; otherwise it restores
     * the main, key, number and channel panels. The picker panel ends up hidden in both cases.
     */
    private View.OnClickListener panelToggleClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (remotePanel.getVisibility() == View.VISIBLE) {
                remotePanel.setVisibility(View.GONE);
                menuPanel.setVisibility(View.VISIBLE);
                pickerPanel.setVisibility(View.GONE);
            } else {
                mainPanel.setVisibility(View.VISIBLE);
                remotePanel.setVisibility(View.VISIBLE);
                menuPanel.setVisibility(View.GONE);
                pickerPanel.setVisibility(View.GONE);
                numberPanel.setVisibility(View.VISIBLE);
                channelPanel.setVisibility(View.VISIBLE);
            }
            if (pickerPanel.getVisibility() == View.VISIBLE) {
                mainPanel.setVisibility(View.VISIBLE);
                remotePanel.setVisibility(View.VISIBLE);
                pickerPanel.setVisibility(View.GONE);
            }

        }
    };
    /**
     * Starts and binds the service and shows the status fragment before switching panels, so a
     * session is being set up while the picker panel is on screen. A second tap closes the picker
     * and shows the menu over the main panel.
     */
    private View.OnClickListener keypadToggleClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            connectService();
            showStatusFragment(false);
            if (pickerPanel.getVisibility() == View.VISIBLE) {
                remotePanel.setVisibility(View.GONE);
                mainPanel.setVisibility(View.VISIBLE);
                menuPanel.setVisibility(View.VISIBLE);
                pickerPanel.setVisibility(View.GONE);
            } else {
                pickerPanel.setVisibility(View.VISIBLE);
                remotePanel.setVisibility(View.GONE);
                mainPanel.setVisibility(View.GONE);
            }
        }
    };
    /**
     * Settings button: binds the service and shows the status fragment, then activateRemote hides
     * the fragment container again and the keyboard overlay is toggled, so the visible result is
     * the overlay opening or closing.
     */
    private View.OnClickListener voiceClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            connectService();
            showStatusFragment(false);
            activateRemote();
            toggleIme();
        }
    };
    /**
     * Like the other key listeners here, this sends its code on a new thread through sendKey and
     * vibrates for 3 ms.
     */
    private View.OnClickListener inputClick = new View.OnClickListener() {
        public void onClick(View view) {
            sendKey(IrccKey.Input);
            vibrator.vibrate(3);
        }
    };
    /**
     * Both branches send the same Mute code, so the checkbox state does not change what a tap
     * sends.
     */
    private View.OnClickListener muteClick = new View.OnClickListener() {
        public void onClick(View view) {
            if (muteCheckBox.isChecked()) {
                sendKey(IrccKey.Mute);
                vibrator.vibrate(3);
            } else if (!muteCheckBox.isChecked()) {
                sendKey(IrccKey.Mute);
                vibrator.vibrate(3);
            }
        }
    };
    /**
     * Shared by both volume buttons and told apart by view id; a click from any other view does
     * nothing.
     */
    private View.OnClickListener volumeClick = new View.OnClickListener() {
        public void onClick(View view) {
            if (view.getId() == R.id.volume_down) {
                sendKey(IrccKey.VolumeDown);
                vibrator.vibrate(3);
            } else if (view.getId() == R.id.volume_up) {
                sendKey(IrccKey.VolumeUp);
                vibrator.vibrate(3);
            }
        }
    };
    private View.OnClickListener playPauseClick = new View.OnClickListener() {
        public void onClick(View view) {
            // With playing true the tap sends Play and clears the flag; with it false it sends
            // Pause and sets it.
            if (playing) {
                sendKey(IrccKey.Play);
                playing = false;
            } else {
                sendKey(IrccKey.Pause);
                playing = true;
            }
            vibrator.vibrate(3);
        }
    };
    private View.OnClickListener nextClick = new View.OnClickListener() {
        public void onClick(View view) {
            sendKey(IrccKey.Next);
            vibrator.vibrate(3);
        }
    };
    private View.OnClickListener prevClick = new View.OnClickListener() {
        public void onClick(View view) {
            sendKey(IrccKey.Prev);
            vibrator.vibrate(3);
        }
    };
    private View.OnClickListener rewindClick = new View.OnClickListener() {
        public void onClick(View view) {
            sendKey(IrccKey.Rewind);
            vibrator.vibrate(3);
        }
    };
    private View.OnClickListener forwardClick = new View.OnClickListener() {
        public void onClick(View view) {
            sendKey(IrccKey.Forward);
            vibrator.vibrate(3);
        }
    };
    boolean backPressedOnce = false;
    /**
     * Binding callbacks: connecting switches to live status, and losing the service drops the
     * remote control and falls back to the no-service state.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            listenerService = ((ClientListenerService.LocalBinder) service).getService();
            listenerService.setStateListener(listenerCallback);

            serviceBound = true;
            // State 6 makes getConnectionState ask the service for its live status from now on.
            // The state listener is registered before startListening calls connect, so the first
            // status callbacks already reach listenerCallback.
            connectionState = 6;

            setRemoteControl(listenerService);
            updateConnectionState();
            startListening();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Also reached from listenerCallback.onServiceDisconnected with a null name; state 7
            // makes getConnectionState report that no service is present.
            listenerService = null;

            serviceBound = false;
            connectionState = 7;

            setRemoteControl(null);
            updateConnectionState();
        }
    };
    /**
     * Receives the service's session events. Most of them update sessionReady and then call
     * updateConnectionState, which acts only when the derived state actually changes. notified is
     * cleared when voice starts or stops and set by the first level report after that.
     */
    private final ClientListenerService.StateListener listenerCallback = new ClientListenerService.StateListener() {
        private boolean notified = false;

        @Override
        public void onConnected(final RemoteClient client) {
            sessionReady = true;

            // The interactive message is sent only while the screen is resumed; otherwise onResume
            // sends it when the screen returns.
            if (resumed) {
                sendConnectMessage();
            }

            onSessionActive(client);
        }

        private void onSessionActive(final RemoteClient client) {

        }

        /*for Rating Action Only*/
        @Override
        public void onPaired(RemoteClient client) {
            // Storing stage 4 makes later launches schedule the prompt in onCreate; this run shows
            // it 120000 ms (two minutes) after pairing, posted to the main looper.
            SharedPreferences.Editor editor = getSharedPreferences("sony_rate_us", MODE_PRIVATE).edit();
            editor.putInt("sony_rate_us_id", 4);
            editor.apply();
            new android.os.Handler(Looper.getMainLooper()).postDelayed(
                    new Runnable() {
                        public void run() {
                            showRatingPrompt();
                        }
                    },
                    120000);
            updateConnectionState();
        }


        @Override
        public void onConnectionLost(final RemoteClient client) {
            sessionReady = false;

            if (DevicePrefs.getDevice(RemoteActivity_Sony.this) != null) {
                if (resumed) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            hasDevice();
                        }
                    });
                }
            }

            // State changes are applied only while the screen is visible; onResume resets
            // lastState so the next update after resuming applies.
            if (resumed) {
                updateConnectionState();
            }
        }

        @Override
        public void onDisconnected(RemoteClient client) {
            sessionReady = false;
            updateConnectionState();
        }

        @Override
        public void onConnectionFailed(RemoteClient client, int code) {
            // The saved device is forgotten before the state is applied, so state 3 and unlisted
            // values both lead to the device list.
            sessionReady = false;
            clearDevice();
            applyConnectionState(getConnectionState());
        }

        @Override
        public void onError(RemoteClient client, Exception error) {
            if (error instanceof RemoteClient.ConnectionException) {

            }
        }

        @Override
        public void onAuthorizationRequired(RemoteClient client, boolean hasPendingAuthorization) {

        }

        @Override
        public void onPairingRequired(RemoteClient client) {
            // Pairing is shown only on a visible screen; in the background the request is
            // cancelled instead of leaving it waiting for a code.
            if (resumed) {
                showPairingFragment();
            } else {
                if (listenerService != null) {
                    listenerService.cancelPairing();
                }
            }
        }

        @Override
        public void onHideIme(RemoteClient client) {
            hideIme();
        }

        @Override
        public void onTokenReceived(RemoteClient client, int extractedToken) {

        }

        @Override
        public void onRemoteAction(RemoteClient client, String action, Map<String, String> data, byte[] image) {

        }

        @Override
        public void onCompletions(RemoteClient client, CompletionInfo[] completions) {
            setCompletions(completions);
        }

        @Override
        public void onCommandResult(RemoteClient client, CommandResult result) {
            if (result.isSuccessful() && listenerService != null) {
            }
        }

        @Override
        public void onVoiceStarted(RemoteClient client) {
            notified = false;
            startSpeechOrb();
        }

        @Override
        public void onVoiceStopped(RemoteClient client) {
            notified = false;
            stopSpeechOrb();
        }

        @Override
        public void onVoiceLevel(RemoteClient client, int level) {
            setSoundLevel(level);

            if (!notified) {
                notified = true;
            }
        }

        @Override
        public void onStatusChanged(RemoteClient client) {
            updateConnectionState();
        }

        @Override
        public void onDetectedInput(RemoteClient client, int type, Bundle detectInput) {

        }

        @Override
        public void onShowIme(RemoteClient client, EditorInfo editorInfo, boolean initialStateKnown, ExtractedText input) {
            // The text and editor info are stored before showImeInput, because setImeActive(true)
            // reads them back through inputProvider.
            setExtractedText(input);
            RemoteActivity_Sony.this.editorInfo = editorInfo;
            showImeInput();
        }

        @Override
        public void onServiceDisconnected() {
            // Routed through the binding callback so both kinds of loss reset the fields the same
            // way.
            serviceConnection.onServiceDisconnected(null);
        }
    };
    /**
     * Message 1 marks the session interactive and message 2 non-interactive; both act only while a
     * service is present and the session is ready. Its senders clear the queue first, so only the
     * latest request is pending.
     */
    private final Handler stateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (listenerService != null) {
                        if (sessionReady) {
                            listenerService.setInteractive(true);
                        }
                    }
                    break;
                case 2:
                    if (listenerService != null) {
                        if (sessionReady) {
                            listenerService.setInteractive(false);
                        }
                    }
                    break;
            }
        }
    };

    {
        // Connectivity receiver; created but never registered.
        new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                boolean connected = "android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())
                        && !intent.getBooleanExtra("noConnectivity", false);
                // A restored network only matters while not connected and with no saved device;
                // the current state is then applied again.
                if (connected && getConnectionState() != 1 && !hasDevice()) {
                    applyConnectionState(getConnectionState());
                }
            }
        };
    }

    /**
     * The speech orb toggles voice only when connected (state 1); in any other state a tap starts
     * the service and shows the status fragment.
     */
    private View.OnClickListener speechClick = new View.OnClickListener() {
        public void onClick(View view) {
            int state = getConnectionState();
            if (state == 1) {
                toggleVoice();
            } else {
                connectService();
                showStatusFragment(false);
            }
        }
    };
    /**
     * Passes input-connection calls from the overlay EditText on to the remote editor. Each call
     * reads remoteControl once into a local, so its null check and its use see the same object.
     * With no control, the boolean calls return false, getCursorCapsMode returns 0 and the text
     * queries return null.
     */
    private final ImeInterceptView.Interceptor imeInterceptor = new ImeInterceptView.Interceptor() {
        @Override
        public boolean commitContent(InputContentInfo inputContentInfo, int flags, Bundle opts) {
            // Rich content such as images is refused.
            return false;
        }

        public boolean beginBatchEdit() {
            RemoteControl control = remoteControl;
            if (control == null) return false;
            control.beginBatchEdit();
            return true;
        }

        public boolean clearMetaKeyStates(int states) {
            return false;
        }

        public void closeConnection() {

        }

        public boolean commitCompletion(CompletionInfo text) {
            RemoteControl control = remoteControl;
            if (control == null) return false;
            control.commitCompletion(text);
            return true;
        }

        public boolean commitCorrection(CorrectionInfo correctionInfo) {
            return false;
        }

        public boolean commitText(CharSequence text, int newCursorPosition) {
            RemoteControl control = remoteControl;
            if (control == null) return false;
            control.commitText(text, newCursorPosition);
            return true;
        }

        public boolean deleteSurroundingText(int beforeLength, int afterLength) {
            RemoteControl control = remoteControl;
            if (control == null) return false;
            control.deleteSurroundingText(beforeLength, afterLength);
            return true;
        }

        public boolean deleteSurroundingTextInCodePoints(int beforeLength, int afterLength) {
            return false;
        }

        public boolean endBatchEdit() {
            RemoteControl control = remoteControl;
            if (control == null) return false;
            control.endBatchEdit();
            return true;
        }

        public boolean finishComposingText() {
            RemoteControl control = remoteControl;
            if (control == null) return false;
            control.finishComposingText();
            return true;
        }

        public int getCursorCapsMode(int reqModes) {
            RemoteControl control = remoteControl;
            int result = 0;
            if (control != null) {
                result = control.getCursorCapsMode(reqModes);
            }
            return result;
        }

        public ExtractedText getExtractedText(ExtractedTextRequest request, int flags) {
            RemoteControl control = remoteControl;
            if (control != null) {
                return control.getExtractedText(request, flags);
            }
            return null;

        }

        public Handler getHandler() {
            return null;
        }

        public CharSequence getSelectedText(int flags) {
            RemoteControl control = remoteControl;
            if (control != null) {
                return control.getSelectedText(flags);
            }
            return null;
        }

        public CharSequence getTextAfterCursor(int n, int flags) {
            RemoteControl control = remoteControl;
            if (control != null) {
                return control.getTextAfterCursor(n, flags);
            }
            return null;
        }

        public CharSequence getTextBeforeCursor(int n, int flags) {
            RemoteControl control = remoteControl;
            if (control != null) {
                return control.getTextBeforeCursor(n, flags);
            }
            return null;
        }

        public boolean performContextMenuAction(int id) {
            if (imeView == null) return false;
            // Cut and paste change the local text as a whole, so all of it is sent again:
            // composing region 0 to 99999 spans the remote text, it is replaced by the local text
            // and committed, and the local cursor moves to the end. Other menu actions are
            // refused.
            if (id == android.R.id.cut || id == android.R.id.paste) {
                setComposingRegion(0, 99999);
                setComposingText(imeView.getText(), 99999);
                finishComposingText();

                imeView.setSelection(imeView.getText().length());
                return true;
            }
            return false;
        }

        public boolean performEditorAction(int editorAction) {
            RemoteControl control = remoteControl;
            if (control == null) return false;
            control.performEditorAction(editorAction);
            return true;
        }

        public boolean performPrivateCommand(String action, Bundle data) {
            return false;
        }

        public boolean reportFullscreenMode(boolean enabled) {
            return false;
        }

        public boolean requestCursorUpdates(int cursorUpdateMode) {
            RemoteControl control = remoteControl;
            if (control == null) return false;
            control.requestCursorUpdates(cursorUpdateMode);
            return true;
        }

        public boolean sendKeyEvent(KeyEvent event) {

            // Back is never sent to the TV; false is returned for it.
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) return false;

            RemoteControl control = remoteControl;
            if (control == null) return false;
            control.sendKeyCode(event.getKeyCode(), event.getAction());
            return true;
        }

        public boolean setComposingRegion(int start, int end) {
            RemoteControl control = remoteControl;
            if (control == null) return false;
            control.setComposingRegion(start, end);
            return true;
        }

        public boolean setComposingText(CharSequence text, int newCursorPosition) {
            RemoteControl control = remoteControl;
            if (control == null) return false;
            control.setComposingText(text, newCursorPosition);
            return true;
        }

        public boolean setSelection(int start, int end) {
            RemoteControl control = remoteControl;
            if (control == null) return false;
            control.setSelection(start, end);
            return true;
        }
    };

    /**
     * Clearing the queue first drops a pending delayed message 2 from scheduleStatusCheck, so
     * activating within its 1000 ms keeps the session interactive.
     */
    private void sendConnectMessage() {
        stateHandler.removeCallbacksAndMessages(null);
        stateHandler.sendEmptyMessage(1);
    }

    /**
     * Blends each RGB channel linearly from the view's current color to the target as the
     * animation runs, with alpha forced to 0xff. For example, from 0x808080 to 0xFFFFFF at
     * fraction 0.5 each channel is (int)(255*0.5 + 128*0.5) = 191, giving 0xFFBFBFBF. Each frame
     * is written to hintText, which is also the view every caller passes. Below API 19 the target
     * color is set at once.
     */
    @TargetApi(19)
    private void animateTextColor(ViewPropertyAnimator anim, TextView textView, int color) {
        if (Build.VERSION.SDK_INT >= 19) {
            final int colorR = (color & 0x00ff0000) >> 16;
            final int colorG = (color & 0x0000ff00) >> 8;
            final int colorB = (color & 0x000000ff) >> 0;

            final int startColorR = (textView.getCurrentTextColor() & 0x00ff0000) >> 16;
            final int startColorG = (textView.getCurrentTextColor() & 0x0000ff00) >> 8;
            final int startColorB = (textView.getCurrentTextColor() & 0x000000ff) >> 0;
            anim.setUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float fraction = animation.getAnimatedFraction();
                    int red = (int) (colorR * fraction + startColorR * (1 - fraction)) & 0xFF;
                    int green = (int) (colorG * fraction + startColorG * (1 - fraction)) & 0xFF;
                    int blue = (int) (colorB * fraction + startColorB * (1 - fraction)) & 0xFF;

                    hintText.setTextColor((red << 16) | (green << 8) | blue | 0xff000000);
                }
            });
        } else {
            textView.setTextColor(color);
        }
    }

    String[] storagePermissions;
    List<String> missingPermissions;
    int permissionResult;

    /**
     * Collects the storage permissions not yet granted and requests only those, with code 1.
     * onRequestPermissionsResult opens the gallery when any of them is granted, and with none
     * missing the gallery opens at once. The return value is true in both cases.
     */
    private boolean requestStoragePermissions() {
        missingPermissions = new ArrayList<String>();
        for (String p : storagePermissions) {
            permissionResult = ContextCompat.checkSelfPermission(this, p);
            if (permissionResult != PackageManager.PERMISSION_GRANTED) {
                missingPermissions.add(p);
            }
        }
        if (!missingPermissions.isEmpty()) {
            ActivityCompat.requestPermissions(this, missingPermissions.toArray(new String[missingPermissions.size()]), 1);
        } else {
            Intent intent = new Intent(RemoteActivity_Sony.this, BrowseGallerySony.class);
            startActivity(intent);
        }
        return true;
    }

    /**
     * Reuses one cached IrRemoteFragment, shown with the current state. If it is already current
     * and force is false, only its status is refreshed. Showing it also schedules the
     * non-interactive message 1000 ms later.
     */
    private void showStatusFragment(boolean force) {
        if (!(currentFragment instanceof IrRemoteFragment) || force) {
            if (statusFragment == null) {
                statusFragment = new IrRemoteFragment();
            }
            statusFragment.updateState(getConnectionState());
            scheduleStatusCheck();
            showFragment(statusFragment);
        } else {
            refreshStatusFragment();
        }
    }

    /**
     * Does nothing when the device list is already current; otherwise the cached instance is
     * created if needed and shown.
     */
    private void showDeviceListFragment() {
        if (!(currentFragment instanceof DeviceListFragment)) {
            if (deviceListFragment == null) {
                deviceListFragment = new DeviceListFragment();
            }
            showFragment(deviceListFragment);
        }
    }

    /**
     * Does nothing when pairing is already current; otherwise the cached instance is created if
     * needed and shown.
     */
    private void showPairingFragment() {
        if (!(currentFragment instanceof PairingFragment)) {
            if (pairingFragment == null) {
                pairingFragment = new PairingFragment();
            }
            showFragment(pairingFragment);
        }
    }

    /**
     * Makes the activity the editor state source, resumes the orb if voice is already running and
     * attaches the bound service as the remote control, which may be null. It then marks the
     * session interactive and hides the fragment container to reveal the remote.
     */
    private void activateRemote() {
        inputProvider = this;

        if (isVoiceActive()) {
            startSpeechOrb();
        }
        setRemoteControl(listenerService);
        sendConnectMessage();
        fragmentContainer.setVisibility(View.GONE);
    }

    /**
     * Asks the bound service to open its session; status arrives later through listenerCallback.
     */
    private void startListening() {
        if (listenerService != null) {
            listenerService.connect();
        }
    }

    /**
     * Builds the keyboard overlay once and adds it to content_root. It stays until
     * setImeActive(false) removes it and nulls imeView, after which the next call builds a new
     * one. A tap on the container outside the field closes it.
     */
    private ImeInterceptView ensureImeView() {
        if (imeView == null) {
            ViewGroup contentRoot = (ViewGroup) getWindow().getDecorView().findViewById(R.id.content_root);

            imeContainer = LayoutInflater.from(this).inflate(R.layout.sony_ime_overlay, contentRoot, false);
            imeContainer.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    hideIme();
                }
            });

            imeView = (ImeInterceptView) imeContainer.findViewById(R.id.ime_input);
            imeView.setInterceptor(imeInterceptor);

            final int sizeImeText = getResources().getDimensionPixelSize(R.dimen.sony_ime_text_size);
            final int sizeImeHint = getResources().getDimensionPixelSize(R.dimen.sony_ime_hint_size);
            final int imeHintOffset = getResources().getDimensionPixelSize(R.dimen.sony_ime_hint_offset);

            // The hint starts shrunk and moved down as a placeholder inside the field. For
            // example, with text size 24 px, hint size 16 px and offset 8 px, it is scaled by
            // 16/24 ≈ 0.667 and moved down 24 px; when text appears it animates back to scale 1 at
            // translation 0.
            final int deltaY = sizeImeHint + imeHintOffset;
            final float scale = (float) sizeImeHint / (float) sizeImeText;
            final int hintOffColor = getResources().getColor(R.color.sony_hint_inactive);
            final int hintOnColor = getResources().getColor(R.color.sony_hint_active);

            final Interpolator interpolator = createInterpolator();

            hintText = (TextView) imeContainer.findViewById(R.id.ime_hint);
            // The pivot sits at the top-left corner, so scaling keeps the hint's left edge and top
            // in place.
            hintText.setPivotX(0f);
            hintText.setPivotY(0f);
            hintText.setAlpha(0.5f);
            hintText.setScaleX(scale);
            hintText.setScaleY(scale);
            hintText.setTranslationY(deltaY);
            lastTextLength = 0;
            imeView.addTextChangedListener(new TextWatcher() {
                public void afterTextChanged(Editable s) {
                    // Only changes between empty and non-empty animate; typing further characters
                    // leaves the hint where it is.
                    if (s.length() == 0 && lastTextLength != 0) {

                        hintText.clearAnimation();
                        ViewPropertyAnimator anim = hintText.animate().translationY(deltaY).scaleX(scale).scaleY(scale).alpha(0.5f).setDuration(5);
                        if (interpolator != null) anim.setInterpolator(interpolator);
                        animateTextColor(anim, hintText, hintOffColor);
                    } else if (s.length() != 0 && lastTextLength == 0) {
                        hintText.clearAnimation();
                        ViewPropertyAnimator anim = hintText.animate().translationY(0).scaleX(1f).scaleY(1f).alpha(1f).setDuration(5);
                        if (interpolator != null) anim.setInterpolator(interpolator);
                        animateTextColor(anim, hintText, hintOnColor);
                    }
                    lastTextLength = s.length();
                }

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }
            });

            contentRoot.addView(imeContainer);
        }

        return imeView;
    }

    /**
     * Returns null; callers check for null and then keep the animator's default interpolator.
     */
    @TargetApi(21)
    private Interpolator createInterpolator() {
        return null;
    }

    /**
     * Replaces anything pending with a single non-interactive message 1000 ms later; a
     * sendConnectMessage within that time cancels it.
     */
    private void scheduleStatusCheck() {
        stateHandler.removeCallbacksAndMessages(null);
        stateHandler.sendEmptyMessageDelayed(2, 1000);
    }

    /**
     * True only for a fragment that is attached, not being removed, and has a view, so updating it
     * is visible.
     */
    private boolean isFragmentActive(Fragment fragment) {
        return fragment != null && !fragment.isRemoving() && !fragment.isDetached() && fragment.getView() != null;
    }

    private boolean hasRecordPermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Logs a select_content analytics event with content_type "UTRC_Review_Sony"; the outcome of
     * the review flow is not read.
     */
    private void logReviewEvent(Task<Void> reviewFlow) {
        Bundle params = new Bundle();
        params.putString("content_type", "UTRC_Review_Sony");
        analytics.logEvent("select_content", params);
    }

    /**
     * Uses request code 1, as the storage request does; onRequestPermissionsResult tells them
     * apart by permission name.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void requestRecordPermission() {
        requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 1);
    }

    //Send Remote IRCC Code
    private void sendIrccCode(String code) {
        // The POST runs on its own new thread per key, so network work stays off the UI thread,
        // and fast presses may be in flight at once with no order between them. Failures are only
        // printed.
        final String url = String.format("http://%s%s", deviceHost, "/sony/ircc");
        final Map<String, String> msg = new HashMap<String, String>();
        msg.put("IRCCCode", code);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    sendSoapCommand(url, "urn:schemas-sony-com:service:IRCC:1", "X_SendIRCC", msg);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }).start();
    }

    /**
     * Opening needs inputProvider set, which activateRemote does. Closing copies the local text
     * and selection into extractedText so that reopening restores them, fades the container to
     * alpha 0 and removes it 5 ms later. With no overlay present, closing only clears imeShowing.
     */
    private void setImeActive(boolean active) {
        imeShowing = active;

        if (imeShowing) {
            imeView = ensureImeView();
            ExtractedText text = inputProvider.getExtractedText();
            EditorInfo info = inputProvider.getEditorInfo();

            imeView.setEditorInfo(info);

            if (text != null) {
                imeView.setText(text.text);
                imeView.setSelection(text.selectionStart, text.selectionEnd);
            }
            imeView.showKeyboard();

            if (info != null) {
                hintText.setText(info.hintText);
                // A non-empty hint keeps its space but starts invisible; an empty hint takes no
                // space.
                if (!TextUtils.isEmpty(info.hintText)) {
                    hintText.setVisibility(View.INVISIBLE);
                } else {
                    hintText.setVisibility(View.GONE);
                }
            } else {
                hintText.setText("");
                hintText.setVisibility(View.GONE);
            }
        } else if (imeView != null) {
            imeView.hideKeyboard();
            imeView.setEditorInfo(null);

            ExtractedText text = new ExtractedText();
            text.text = imeView.getText();
            text.selectionStart = imeView.getSelectionStart();
            text.selectionEnd = imeView.getSelectionEnd();
            setExtractedText(text);

            final View container = imeContainer;
            // The container captured here is removed on the main thread later. imeView is nulled
            // now, so a show within those 5 ms builds a fresh overlay.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    ((ViewGroup) container.getParent()).removeView(container);
                }
            }, 5);
            imeContainer.setAlpha(0);
            imeView = null;
        }
    }

    /**
     * Writes to the default preferences with apply, which stores asynchronously. A null value
     * removes the key and also calls onSharedPreferenceChanged with a null key, which reopens the
     * cookie dialog; a non-null value notifies nothing here.
     */
    private void savePref(String name, String value) {
        prefsForSave = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = prefsForSave.edit();
        editor.putString(name, value);
        editor.apply();
        if (value == null) {
            onSharedPreferenceChanged(prefsForRead, null);
        }
    }

    /**
     * Builds a SOAP envelope with one element per map entry and POSTs it with the quoted
     * SOAPAction header. For IRCCCode=X the body holds <u:X_SendIRCC
     * xmlns:u="urn:schemas-sony-com:service:IRCC:1"><IRCCCode>X</IRCCCode></u:X_SendIRCC>, and the
     * header is "urn:schemas-sony-com:service:IRCC:1#X_SendIRCC" with the quotes. It blocks and
     * throws IOException on network failure, so callers run it off the UI thread.
     */
    static public void sendSoapCommand(String ircSoapUrl, String soapServiceType,
                                       String soapAction, Map<String, String> paramNameValues)
            throws IOException {
        String soapActionString = "\"" + soapServiceType + "#" + soapAction + "\"";

        StringBuilder commandBuilder = new StringBuilder();
        commandBuilder.append("<?xml version=\"1.0\"?>\r\n")
                .append("<s:Envelope" + " xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"" +
                        " s:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\"")
                .append("><s:Body>")
                .append("<u:" + soapAction + " xmlns:u=\"" + soapServiceType + "\">");
        // A null or empty map yields an empty action element.
        if (paramNameValues != null && paramNameValues.size() > 0) {
            Set<Map.Entry<String, String>> nameValues = paramNameValues.entrySet();


            for (Map.Entry<String, String> param : nameValues) {
                String paramName = param.getKey();
                commandBuilder.append("<" + paramName + ">" + param.getValue() + "</" + paramName + ">");


            }
        }
        commandBuilder.append("</u:" + soapAction + ">")
                .append("</s:Body></s:Envelope>");
        String payload = commandBuilder.toString();

        // Prepare IRCC URL connection object.
        HttpURLConnection connection = (HttpURLConnection)
                new URL(ircSoapUrl).openConnection();
        connection.setRequestMethod("POST");
        connection.setReadTimeout(7000);
        connection.setDoOutput(true);
        connection.addRequestProperty("Content-Type", "text/xml; charset=utf-8");
        connection.setRequestProperty("Cookie", sessionCookie);
        connection.addRequestProperty("SOAPAction", soapActionString);
        // Content-Length uses the byte count of the encoded payload, not the string length, so it
        // stays right for multi-byte characters.
        byte[] commandBytes = payload.getBytes();
        connection.addRequestProperty("Content-Length", String.valueOf(commandBytes.length));
        OutputStream output = connection.getOutputStream();
        output.write(commandBytes);
        // Asking for the response code sends the request and waits for the status line; the reply
        // body is never read.
        connection.getResponseCode();
        connection.disconnect();
    }

    /**
     * Builds a new PIN dialog on every call but shows it only while no "cookie" preference exists.
     * OK registers with the typed PIN and stores rating stage 4; the other button clears the field
     * and registers with an empty PIN. registerDevice reads cookieInput, which now points at this
     * dialog's field.
     */
    private void showCookieDialog() {
        cookieDialog = new Dialog(this);
        cookieDialog.setContentView(R.layout.sony_pin_dialog);
        cookieDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Button doneButton = (Button) cookieDialog.findViewById(R.id.dialog_ok);
        Button clearButton = (Button) cookieDialog.findViewById(R.id.dialog_cancel);
        cookieInput = (EditText) cookieDialog.findViewById(R.id.dialog_pin);
        // The keyboard opens together with the dialog, so the PIN can be typed at once.
        cookieDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        clearButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                cookieInput.setText("");
                registerDevice();
                cookieDialog.dismiss();
            }
        });
        doneButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                registerDevice();
                SharedPreferences.Editor editor = getSharedPreferences("sony_rate_us", MODE_PRIVATE).edit();
                editor.putInt("sony_rate_us_id", 4);
                editor.apply();

                cookieDialog.dismiss();
            }
        });
        cookieDialog.setCancelable(true);
        if (getPref("cookie") == null) {
            cookieDialog.show();
        }

    }

    /**
     * Runs only once InAppReviewManager has a ReviewInfo ready; otherwise the delayed call does
     * nothing. The analytics event is logged when the flow completes, whatever its outcome.
     */
    private void showRatingPrompt() {
        if (InAppReviewManager.getInstance(RemoteActivity_Sony.this).reviewInfo != null) {
            ReviewManager reviewManager = InAppReviewManager.getInstance(RemoteActivity_Sony.this).reviewManager;
            reviewManager.launchReviewFlow(RemoteActivity_Sony.this, InAppReviewManager.getInstance(RemoteActivity_Sony.this).reviewInfo)
                    .addOnCompleteListener(reviewFlow ->
                    {
                        logReviewEvent(reviewFlow);
                    });
        }

    }

    /**
     * Voice needs RECORD_AUDIO. Without it the permission is requested, and voice starts from
     * onRequestPermissionsResult after a grant. remoteControl must be non-null here;
     * toggleVoice checks this first.
     */
    private void startVoice() {
        if (!hasRecordPermission()) {
            requestRecordPermission();
        } else {
            remoteControl.startVoice();
        }
    }

    /**
     * currentFragment is set before the transaction runs, so the instanceof checks see the new
     * screen at once. commitAllowingStateLoss lets service callbacks switch screens even after the
     * state has been saved.
     */
    private void showFragment(Fragment fragment) {
        fragmentContainer.setVisibility(View.VISIBLE);
        currentFragment = fragment;
        getFragmentManager().beginTransaction().replace(R.id.fragment_holder, fragment).commitAllowingStateLoss();
    }

    private void setActionBarTitle(String title) {
        // Compared with the last title set, so repeated calls with the same text leave the action
        // bar alone.
        if (!TextUtils.equals(title, this.title)) {
            this.title = title;
            ActionBar actionBar = getActionBar();
            if (actionBar != null) {
                actionBar.setTitle(title);
            }
        }
    }

    private void refreshStatusFragment() {
        // The status fragment is updated only while it is on screen and attached, so a state
        // change in the background is not pushed into a detached view.
        if (resumed && isFragmentActive(statusFragment) && currentFragment instanceof IrRemoteFragment) {
            statusFragment.updateState(getConnectionState());
        }
    }

    private void updateConnectionState() {
        int state = getConnectionState();
        // Repeated states are ignored: two updates that both read state 2 apply it only once.
        if (lastState != state) {
            lastState = state;
            applyConnectionState(state);
        }
    }


    /**
     * Cases 3 and the default return early, so the status fragment is refreshed only after states
     * 1, 2, 4, 5, 6 and 7. Disconnected (3) keeps the saved device and shows the status, or the
     * device list when none is saved. Any value not listed forgets the saved device, clears input
     * state and shows the device list.
     */
    private void applyConnectionState(int state) {
        switch (state) {
            // Connected: the remote is shown, and when the session is already ready it is marked
            // interactive.
            case 1:
                activateRemote();
                if (sessionReady) {
                    sendConnectMessage();
                }
                break;
            case 3:
                sessionReady = false;
                clearInputState();
                if (DevicePrefs.getDevice(this) != null) {
                    showStatusFragment(false);
                    return;
                }
                showDeviceListFragment();
                return;
            case 4:
                showDeviceListFragment();
                break;
            // Connecting, binding and bound change nothing on screen beyond the status refresh
            // below.
            case 2:
            case 5:
            case 6:
                break;
            // No service: editor state is dropped but the current screen stays.
            case 7:
                sessionReady = false;
                clearInputState();
                break;
            default:
                sessionReady = false;
                clearDevice();
                clearInputState();
                showDeviceListFragment();
                return;
        }
        if (currentFragment instanceof IrRemoteFragment) {
            refreshStatusFragment();
        }
    }

    /**
     * The interceptor, voice calls and trackpad read this field; null makes them do nothing or
     * return false.
     */
    public void setRemoteControl(RemoteControl remote) {
        remoteControl = remote;
    }

    //Connect Device Request Service With Http Protocol
    public void registerDevice() {
        // Posts a JSON-RPC actRegister call to /sony/accessControl on a new thread. Build.MODEL
        // plus "(Handset_Client)" is used as client id and nickname, and the WOL function is
        // requested. The PIN from cookieInput goes in Basic authentication with an empty user
        // name, so PIN 1234 is sent as the Base64 of ":1234".
        new Thread(new Runnable() {
            public void run() {
                try {
                    String url = String.format("http://%s%s", deviceHost, "/sony/accessControl");
                    String deviceName = Build.MODEL + "(Handset_Client)";
                    String params = "{\"id\":13,\"method\":\"actRegister\"," +
                            "\"version\":\"1.0\",\"params\":[{\"clientid\":\"" +
                            deviceName + "\",\"nickname\":\"" +
                            deviceName + "\"},[{\"clientid\":\"" + deviceName +
                            "\",\"value\":\"yes\",\"nickname\":\"" + deviceName +
                            "\",\"function\":\"WOL\"}]]}";
                    HttpURLConnection connection = (HttpURLConnection)
                            new URL(url).openConnection();
                    connection.setRequestMethod("POST");
                    connection.setReadTimeout(7000);
                    connection.setDoOutput(true);
                    connection.addRequestProperty("Content-Type", "application/json");
                    connection.addRequestProperty("Authorization",
                            "Basic " + Base64.encodeToString((":" + cookieInput.getText().toString()).getBytes("UTF-8"),
                                    Base64.NO_WRAP));
                    connection.addRequestProperty("Connection", "Close");
                    byte[] commandBytes = params.getBytes();
                    connection.addRequestProperty("Content-Length", String.valueOf(commandBytes.length));
                    OutputStream output = connection.getOutputStream();
                    output.write(commandBytes);
                    output.flush();
                    // Any status but 500 counts as an answer. A Set-Cookie is kept and ends the
                    // PIN flow; without one the stored cookie is removed, and savePref then
                    // reopens the dialog through onSharedPreferenceChanged.
                    if (connection.getResponseCode() != 500) {
                        sessionCookie = connection.getHeaderField("Set-Cookie");
                        if (sessionCookie != null) {
                            // Only the part of Set-Cookie before the first ';' is kept; for
                            // example, "auth=abc; Path=/" becomes "auth=abc", and "auth=abc" stays.
                            sessionCookie = sessionCookie.split(";")[0];
                            savePref("cookie", sessionCookie);
                            cookieDialog.dismiss();
                            SharedPreferences.Editor editor = getSharedPreferences("sony_rate_us", MODE_PRIVATE).edit();
                            editor.putInt("sony_rate_us_id", 4);
                            editor.apply();
                        } else {
                            savePref("cookie", sessionCookie);
                        }
                    }
                    connection.disconnect();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }).start();
    }

    /**
     * Forgets the remote editor's text and info both here and in the service, so a later overlay
     * starts empty.
     */
    public void clearInputState() {
        extractedText = null;
        editorInfo = null;

        if (listenerService != null) {
            listenerService.clearEditorState();
        }
    }

    /**
     * Saving null removes the remembered TV, so hasDevice turns false and state 3 leads to the
     * device list.
     */
    public void clearDevice() {
        DevicePrefs.saveDevice(getApplicationContext(), null);
    }

    //Fetch Mac Address From Device
    public void fetchMacAddress() {
        // Asks /sony/system for getSystemSupportedFunction and keeps the "value" of the first
        // object in the first array of "result" as the MAC address, saved under "MacAddress". Only
        // a 200 reply is parsed; network and JSON errors are printed and keep the old value.
        new Thread(new Runnable() {
            public void run() {
                try {
                    String url = String.format("http://%s%s", deviceHost, "/sony/system");
                    HttpURLConnection connection = (HttpURLConnection)
                            new URL(url).openConnection();
                    connection.setRequestMethod("POST");
                    connection.setReadTimeout(7000);
                    connection.setDoOutput(true);
                    connection.addRequestProperty("Content-Type", "application/json");
                    connection.addRequestProperty("Connection", "Close");
                    String params =
                            "{\"id\":3," +
                                    "\"method\":\"getSystemSupportedFunction\"," +
                                    "\"version\":\"1.0\",\"params\":[]}";
                    byte[] commandBytes = params.getBytes();
                    connection.addRequestProperty("Content-Length", String.valueOf(commandBytes.length));
                    OutputStream output = connection.getOutputStream();
                    output.write(commandBytes);
                    output.flush();
                    if (connection.getResponseCode() == 200) {
                        BufferedReader in = new BufferedReader(
                                new InputStreamReader(connection.getInputStream()));
                        String inputJson;
                        StringBuilder response = new StringBuilder();
                        while ((inputJson = in.readLine()) != null) {
                            response.append(inputJson);
                        }

                        JSONObject reply = new JSONObject(response.toString());
                        JSONArray result = reply.getJSONArray("result");
                        System.out.println("*****JARRAY*****" + result.length());
                        JSONArray jsonArray = result.getJSONArray(0);
                        JSONObject jsonObject = jsonArray.getJSONObject(0);
                        macAddress = jsonObject.get("value").toString();
                        savePref("MacAddress", macAddress);

                    }
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                }

            }
        }).start();
    }

    /**
     * Maps the service status to 1 connected, 2 connecting, 3 disconnected, 4 no connection and 7
     * for any other status. While not bound, the raw 5 or 7 is returned. A bound state that has
     * lost its service object drops to 7 here.
     */
    public int getConnectionState() {
        if (connectionState == 6) {
            if (listenerService == null) {
                connectionState = 7;
                return 7;
            }

            switch (listenerService.getConnectionStatus()) {
                case CONNECTED:
                    return 1;
                case CONNECTING:
                    return 2;
                case DISCONNECTED:
                    return 3;
                case NO_CONNECTION:
                    return 4;
                default:
                    return 7;
            }
        }

        return connectionState;
    }

    public void hideIme() {
        setImeActive(false);
    }

    public void connectDevice() {
        DevicePrefs.getDevice(RemoteActivity_Sony.this);
        // The fetch started next runs on its own thread, so the MAC read below is the one saved by
        // an earlier run; if none was saved yet, no wake-up is sent. registerDevice runs right
        // after showCookieDialog has created a fresh PIN field, so this first request carries an
        // empty PIN, and the dialog's buttons send the typed one.
        deviceHost = DeviceDiscovery.selectedAddress.getHostAddress();
        fetchMacAddress();
        fragmentContainer.setVisibility(View.GONE);
        macAddress = getPref("MacAddress");
        if (macAddress != null) {
            wakeUpDevice();
        }
        showCookieDialog();
        registerDevice();
    }

    public boolean isVoiceActive() {
        // Without a remote control, voice counts as inactive.
        return remoteControl != null ? remoteControl.isVoiceActive() : false;
    }

    @Override
    public void showLoadingTitle() {
        setActionBarTitle(getString(R.string.sony_title_loading));
    }

    /**
     * The positive button asks for the microphone permission again; the negative one just closes
     * the dialog.
     */
    public void showPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.DialogStyle);
        builder.setTitle("Permisson is Required");
        builder.setMessage(getString(R.string.sony_permission_voice))
                .setPositiveButton("Open Permission", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        requestRecordPermission();
                    }
                })
                .setNegativeButton("Don't use Voice Search", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        builder.create().show();
    }

    @Override
    public void onDeviceChanged() {
        setActionBarTitle(getString(R.string.sony_title_device));
        Log.d("New Device", DeviceRegistry.newDevice + "");
        Log.d("New Device", getPref("cookie") + "");
        // Reconnects only when the registry reports a new device and a cookie is already stored.
        if (DeviceRegistry.newDevice != null) {
            if (getPref("cookie") != null) {
                connectDevice();
            }
        }
    }

    @Override
    public void onTitleIdle() {
        setActionBarTitle(getString(R.string.sony_title_idle));
    }

    @Override
    public void onDeviceSelected(TvDevice device) {
        // The device is saved before connectDevice, so hasDevice is true from then on.
        DevicePrefs.saveDevice(this, device);
        connectDevice();
    }

    /**
     * Sends the entered value to the service as the pairing secret. This relies on pairingFragment
     * having been created by showPairingFragment.
     */
    @Override
    public void onPairingCodeEntered(String code) {
        if (listenerService != null) {
            listenerService.sendPairingSecret(code);
        }

        pairingFragment.dismiss();
        // Gone from the screen: a wrong code makes the TV ask again, and showPairingFragment shows it again.
        currentFragment = null;
        updateConnectionState();
    }

    public void setSoundLevel(int level) {
        speechOrb.setSoundLevel(level);
    }

    /**
     * Returns null when the key is absent; the cookie dialog and the MAC wake-up both depend on
     * that null.
     */
    public String getPref(String name) {
        prefsForRead = PreferenceManager.getDefaultSharedPreferences(this);
        return prefsForRead.getString(name, null);
    }

    public void setExtractedText(ExtractedText text) {
        extractedText = text;
    }

    @Override
    public EditorInfo getEditorInfo() {
        return editorInfo;
    }
    public boolean hasDevice() {
        return DevicePrefs.getDevice(RemoteActivity_Sony.this) != null;
    }

    @Override
    public ExtractedText getExtractedText() {
        return extractedText;
    }
    /**
     * Relies on both statusFragment and pairingFragment having been created. Pairing is cancelled
     * before either one is dismissed.
     */
    @Override
    public void dismissFragments() {
        if (listenerService != null) {
            listenerService.cancelPairing();
        }

        statusFragment.dismiss();
        pairingFragment.dismiss();
        remotePanel.setVisibility(View.GONE);
        mainPanel.setVisibility(View.VISIBLE);
        menuPanel.setVisibility(View.VISIBLE);
        pickerPanel.setVisibility(View.GONE);
    }

    public void sendKey(IrccKey key) {
        // The IRCC code string goes straight to sendIrccCode; no session or connection state is
        // checked.
        sendIrccCode(key.getCode());
    }

    public void showImeInput() {
        setImeActive(true);
    }

    public void startSpeechOrb() {
        speechOrb.start();
    }

    public void stopSpeechOrb() {
        speechOrb.stop();
    }

    public void toggleIme() {
        // Opens the overlay when it is closed and closes it when open, based on imeShowing.
        setImeActive(!imeShowing);
    }

    public void stopVoice() {
        if (remoteControl != null) {
            remoteControl.stopVoice();
        }
    }

    public void connectService() {
        // From Android 13 the session's notification shows only with this permission; refused,
        // the session runs without it.
        if (Build.VERSION.SDK_INT >= 33 && ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.POST_NOTIFICATIONS}, 2);
        }
        // startService keeps the service running after unbinding, and the bound check stops
        // repeated taps from binding twice. State 5 covers the wait until onServiceConnected.
        serviceIntent = new Intent(this, ClientListenerService.class);
        startService(serviceIntent);
        if (!serviceBound) {
            bindService(serviceIntent, serviceConnection, BIND_AUTO_CREATE);
        }

        if (listenerService == null) {
            connectionState = 5;
        }

        updateConnectionState();
    }

    public void setCompletions(CompletionInfo[] completions) {
        if (imeView != null) {
            imeView.setCompletions(completions);
        }
    }

    public void toggleVoice() {
        // Does nothing until a remote control is attached; otherwise it stops voice that is
        // running or starts it.
        if (remoteControl == null) {
            return;
        }

        if (remoteControl.isVoiceActive()) {
            stopVoice();
        } else {
            startVoice();
        }
    }

    /**
     * Two wake paths run together: the IRCC WakeUp code over HTTP, and on another thread a
     * Wake-on-LAN packet to macAddress, whose failure is only printed.
     */
    public void wakeUpDevice() {
        sendKey(IrccKey.WakeUp);
        new Thread(new Runnable() {
            public void run() {
                try {
                    WakeOnLan.send(macAddress);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }


        }).start();

    }
    @Override
    public void onBackPressed() {
        // Fragment screens are handled first: pairing goes back to status, and status goes back to
        // the screen for the current state unless it is still connecting (state 2), where the
        // default back handling runs.
        if (currentFragment instanceof PairingFragment) {
            showStatusFragment(false);
        } else if (currentFragment instanceof IrRemoteFragment) {
            if (getConnectionState() == 2) {
                super.onBackPressed();
            } else {
                applyConnectionState(getConnectionState());
            }
        } else if (remoteControl != null) {
            if (imeView != null) {
                hideIme();
            }
        }
        // Whatever was handled above, a hidden main panel is restored and the picker closed.
        if (mainPanel.getVisibility() == View.INVISIBLE || mainPanel.getVisibility() == View.GONE) {
            mainPanel.setVisibility(View.VISIBLE);
            pickerPanel.setVisibility(View.GONE);
        }
        // A second back press within 10 seconds leaves the screen
        if (backPressedOnce) {
            super.onBackPressed();
            return;
        }
        this.backPressedOnce = true;
        // The first press also closes the overlay and shows a hint toast, centered and offset 200
        // px.
        hideIme();
        Toast toast = Toast.makeText(this, "Please press BACK again to move to previous screen", Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 200);
        toast.show();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                backPressedOnce = false;
            }
        }, 10000);


    }

    /**
     * Sets up the shared image loader, the layout and the views, shows the device list first and
     * wires each button to its key. No service is bound here; that waits for connectService.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate; a stored 4 schedules the review prompt 150000 ms (two and a
        // half minutes) later.
        rateStage = getSharedPreferences("sony_rate_us", MODE_PRIVATE).getInt("sony_rate_us_id", 0);//Update Of Rating screen
        super.onCreate(savedInstanceState);

        ImageLoaderConfiguration.Builder imageLoaderConfiguration = new ImageLoaderConfiguration.Builder(this);

        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        DisplayImageOptions defaultOptions = builder.
                showImageOnLoading(R.drawable.sony_image_placeholder).
                imageScaleType(ImageScaleType.EXACTLY).
                bitmapConfig(Bitmap.Config.RGB_565).
                cacheInMemory(true).
                cacheOnDisk(true).
                build();

        // Priority 3 runs the loader below normal thread priority, and LIFO loads the most recent
        // requests first. The disk cache holds 50 * 1024 * 1024 = 52,428,800 bytes under MD5 file
        // names, and RGB_565 uses 2 bytes per pixel instead of 4.
        imageLoaderConfiguration.threadPriority(3);
        imageLoaderConfiguration.denyCacheImageMultipleSizesInMemory();
        imageLoaderConfiguration.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        imageLoaderConfiguration.diskCacheSize(50 * 1024 * 1024);
        imageLoaderConfiguration.tasksProcessingOrder(QueueProcessingType.LIFO);
        imageLoaderConfiguration.defaultDisplayImageOptions(defaultOptions);

        ImageLoader.getInstance().init(imageLoaderConfiguration.build());

        setContentView(R.layout.sony_activity_remote);
        // The phone display stays on while this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        analytics = FirebaseAnalytics.getInstance(this);
        // After a recreation the fragment manager may already hold a fragment, so currentFragment
        // starts from it rather than from null.
        currentFragment = getFragmentManager().findFragmentById(R.id.fragment_holder);
        fragmentContainer = (RelativeLayout) findViewById(R.id.fragment_layout);
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

        //AdMob Consent
        consentInfo = ConsentInformation.getInstance(this);
        consentInfo.h();

        speechOrb = (SpeechOrbView) findViewById(R.id.speech_orb);
        speechOrb.setOnClickListener(speechClick);
        trackpadView = (TrackpadView) findViewById(R.id.trackpad);
        trackpadView.setListener(trackpadListener);
        uiHandler = new Handler(Looper.getMainLooper());
        showDeviceListFragment();

        storagePermissions = new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };


        if (rateStage == 4) {
            final android.os.Handler handler = new android.os.Handler(Looper.getMainLooper());
            handler.postDelayed(
                    new Runnable() {
                        public void run() {
                            showRatingPrompt();
                        }
                    },
                    150000);
        }
        menuButton = (Button) findViewById(R.id.menu_button);
        toggleKeypadButton = (Button) findViewById(R.id.keypad_button);
        toggleKeypadButton.setOnClickListener(keypadToggleClick);
        menuButton.setOnClickListener(panelToggleClick);
        menuPanel = (RelativeLayout) findViewById(R.id.menu_panel);
        mainPanel = (RelativeLayout) findViewById(R.id.main_panel);
        RelativeLayout actionPanel = (RelativeLayout) findViewById(R.id.action_panel);
        pickerPanel = (RelativeLayout) findViewById(R.id.picker_panel);
        remotePanel = (LinearLayout) findViewById(R.id.remote_panel);
        channelPanel = (RelativeLayout) findViewById(R.id.channel_panel);
        // Tapping the channel panel opens the channel list screen.
        channelPanel.setOnClickListener(v -> startActivity(new Intent(RemoteActivity_Sony.this, ChannelList.class)));
        numberPanel = (RelativeLayout) findViewById(R.id.number_panel);
        powerButton = (Button) findViewById(R.id.power);
        channelUpButton = (Button) findViewById(R.id.channel_up);
        channelDownButton = (Button) findViewById(R.id.channel_down);
        enterButton = (Button) findViewById(R.id.enter);
        upButton = (Button) findViewById(R.id.up);
        leftButton = (Button) findViewById(R.id.left);
        rightButton = (Button) findViewById(R.id.right);
        exitButton = (Button) findViewById(R.id.exit);
        downButton = (Button) findViewById(R.id.down);
        homeButton = (Button) findViewById(R.id.home);
        inputButton = (Button) findViewById(R.id.input);
        volumeUpButton = (Button) findViewById(R.id.volume_up);
        volumeDownButton = (Button) findViewById(R.id.volume_down);
        playPauseButton = (Button) findViewById(R.id.play_pause);
        prevButton = (Button) findViewById(R.id.prev);
        nextButton = (Button) findViewById(R.id.next);
        rewindButton = (Button) findViewById(R.id.rewind);
        forwardButton = (Button) findViewById(R.id.forward);
        this.browseButton = (Button) findViewById(R.id.browse);
        this.appsButton = (Button) findViewById(R.id.apps);
        this.settingsButton = (Button) findViewById(R.id.settings);
        pictureModeButton = (Button) findViewById(R.id.picture_mode);
        picOffButton = (Button) findViewById(R.id.pic_off);
        this.numberButtons[0] = (Button) findViewById(R.id.num0);
        this.numberButtons[1] = (Button) findViewById(R.id.num1);
        this.numberButtons[2] = (Button) findViewById(R.id.num2);
        this.numberButtons[3] = (Button) findViewById(R.id.num3);
        this.numberButtons[4] = (Button) findViewById(R.id.num4);
        this.numberButtons[5] = (Button) findViewById(R.id.num5);
        this.numberButtons[6] = (Button) findViewById(R.id.num6);
        this.numberButtons[7] = (Button) findViewById(R.id.num7);
        this.numberButtons[8] = (Button) findViewById(R.id.num8);
        this.numberButtons[9] = (Button) findViewById(R.id.num9);
        muteCheckBox = (CheckBox) findViewById(R.id.mute);
        // Enter sends DPAD center without vibrating, unlike the keys below.
        enterButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                sendKey(IrccKey.DpadCenter);

            }
        });
        upButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                sendKey(IrccKey.Up);
                vibrator.vibrate(3);
            }
        });
        leftButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                sendKey(IrccKey.Left);
                vibrator.vibrate(3);
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                sendKey(IrccKey.Right);
                vibrator.vibrate(3);
            }
        });
        downButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                sendKey(IrccKey.Down);
                vibrator.vibrate(3);
            }
        });
        exitButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                sendKey(IrccKey.Exit);
                vibrator.vibrate(3);
            }
        });
        homeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                sendKey(IrccKey.Home);
                vibrator.vibrate(3);
            }
        });
        pictureModeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                sendKey(IrccKey.PictureMode);
                vibrator.vibrate(3);
            }
        });
        picOffButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                sendKey(IrccKey.PicOff);
                vibrator.vibrate(3);
            }
        });

        /*---------Number Keys---------*/
        this.numberButtons[0].setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                sendKey(IrccKey.Num0);
                vibrator.vibrate(3);
            }
        });
        this.numberButtons[1].setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                sendKey(IrccKey.Num1);
                vibrator.vibrate(3);
            }
        });
        this.numberButtons[2].setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                sendKey(IrccKey.Num2);
                vibrator.vibrate(3);
            }
        });
        this.numberButtons[3].setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                sendKey(IrccKey.Num3);
                vibrator.vibrate(3);
            }
        });
        this.numberButtons[4].setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                sendKey(IrccKey.Num4);
                vibrator.vibrate(3);
            }
        });
        this.numberButtons[5].setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                sendKey(IrccKey.Num5);
                vibrator.vibrate(3);
            }
        });
        this.numberButtons[6].setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                sendKey(IrccKey.Num6);
                vibrator.vibrate(3);
            }
        });
        this.numberButtons[7].setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                sendKey(IrccKey.Num7);
                vibrator.vibrate(3);
            }
        });
        this.numberButtons[8].setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                sendKey(IrccKey.Num8);
                vibrator.vibrate(3);
            }
        });
        this.numberButtons[9].setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                sendKey(IrccKey.Num9);
                vibrator.vibrate(3);
            }
        });
        channelUpButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                sendKey(IrccKey.ChannelUp);
                vibrator.vibrate(3);
            }
        });
        channelDownButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                sendKey(IrccKey.ChannelDown);
                vibrator.vibrate(3);
            }
        });
        // powerToggleCount is static, so all instances share it. Even counts send PowerOff and odd
        // counts send WakeUp with its Wake-on-LAN packet, so the first press after the process
        // starts sends PowerOff.
        powerButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (powerToggleCount % 2 == 0) {
                    sendKey(IrccKey.PowerOff);
                } else {
                    wakeUpDevice();
                }
                powerToggleCount++;
                vibrator.vibrate(3);
            }
        });

        // Listeners defined as fields are shared here; volume up and down use the same one and
        // tell the buttons apart by id.
        inputButton.setOnClickListener(inputClick);
        volumeUpButton.setOnClickListener(volumeClick);
        volumeDownButton.setOnClickListener(volumeClick);
        muteCheckBox.setOnClickListener(muteClick);
        playPauseButton.setOnClickListener(playPauseClick);
        nextButton.setOnClickListener(nextClick);
        prevButton.setOnClickListener(prevClick);
        rewindButton.setOnClickListener(rewindClick);
        forwardButton.setOnClickListener(forwardClick);
        // Browse opens the gallery after the permission check, apps opens the app list and
        // settings toggles the keyboard overlay.
        browseButton.setOnClickListener(permissionClick);
        appsButton.setOnClickListener(appsClick);
        settingsButton.setOnClickListener(voiceClick);
    }

    /**
     * Closes the cookie dialog, disconnects the gallery's selected device, closes the overlay and
     * drops the editor state source.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (cookieDialog != null) {
            cookieDialog.cancel();
            cookieDialog.dismiss();
        }
        if (BrowseGallerySony.selectedDevice != null) {
            BrowseGallerySony.selectedDevice.disconnect();
        }
        hideIme();
        inputProvider = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Hardware volume keys are consumed even when nothing is sent, so the phone's own volume
        // does not change on this screen; with a ready session each becomes a key-down on the TV.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            if (listenerService != null) {
                if (sessionReady) {
                    listenerService.sendKeyCode(keyCode, KeyEvent.ACTION_DOWN);
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The key-up half of the volume handling, matched to onKeyDown so that the TV sees a
        // complete press.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            if (listenerService != null) {
                if (sessionReady) {
                    listenerService.sendKeyCode(keyCode, KeyEvent.ACTION_UP);
                }
            }
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * resumed is cleared first so that service callbacks stop touching the UI. The non-interactive
     * message is queued before unbinding, and a started service stops unless
     * DevicePrefs.keepServiceRunning is set.
     */
    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
        if (isVoiceActive()) {
            remoteControl.stopVoice();
        }
        if (listenerService != null) {
            scheduleStatusCheck();
            if (serviceBound) {
                unbindService(serviceConnection);
                serviceBound = false;
            }
        }
        if (!DevicePrefs.keepServiceRunning && serviceIntent != null) {
            stopService(serviceIntent);
        }

        trackpadView.reset();
        hideIme();
    }

    /**
     * A RECORD_AUDIO grant starts voice, any other grant opens the gallery once, and a RECORD_AUDIO
     * denial shows the explanation dialog. Request 2 asked for notifications: a grant shows the
     * session's notification, a refusal changes nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 2:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && listenerService != null) {
                    listenerService.showNotification();
                }
                break;
            // Code 1 is shared by the storage and microphone requests, so each entry is judged by
            // its permission name.
            case 1: {
                boolean openGallery = false;
                for (int i = 0; i < permissions.length; i++) {
                    if (permissions[i].equals(Manifest.permission.RECORD_AUDIO) && grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        showPermissionDialog();
                    }
                    if (permissions[i].equals(Manifest.permission.RECORD_AUDIO) && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        startVoice();
                    } else if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        openGallery = true;
                    }
                }
                if (openGallery) {
                    startActivity(new Intent(RemoteActivity_Sony.this, BrowseGallerySony.class));
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        lastState = 0;
        // After onPause unbound, listenerService still points at the old service. It is dropped,
        // the state is set to 5 and a fresh bind starts. The interactive message sent next has no
        // effect while listenerService is null; onConnected sends it again.
        if (listenerService != null) {
            if (!serviceBound) {
                listenerService = null;
                setRemoteControl(null);
                connectionState = 5;
                startService(serviceIntent);
                bindService(serviceIntent, serviceConnection, BIND_AUTO_CREATE);
            }
            sendConnectMessage();
        }
        // With no saved device and nothing on screen, the current state is applied so that some
        // screen is shown.
        if (!hasDevice() && currentFragment == null) {
            applyConnectionState(getConnectionState());
        }

    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefsForRead, String key) {
        // Only a null key acts: the current dialog is closed, and a new one is built on the main
        // thread through uiHandler, shown if no cookie is stored. savePref can reach here from
        // registerDevice's worker thread.
        if (key == null) {
            cookieDialog.cancel();
            cookieDialog.dismiss();
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    showCookieDialog();
                }
            });
        }
    }

}
