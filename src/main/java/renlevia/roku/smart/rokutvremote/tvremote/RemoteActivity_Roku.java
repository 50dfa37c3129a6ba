/*
 * Turns button taps, typed text and voice results into HTTP POST requests to port 8060 of the
 * address held in MainActivity_Roku.rokuAddress. bindKey wires each button to sendKey. The text
 * watcher compares the field with previousText and calls sendLiteral or sendBackspace. All three
 * build a keypress URL and pass it to postUrl, which sends it on a new thread. The keyboard
 * button, ScrollAndShowTask and the focus listener share keyboardPending, so the input row is
 * revealed in steps and hidden only on a real loss of focus. Preferences link this screen to
 * MainActivity_Roku in both directions: a rate-us id of 3 schedules a review prompt, and back
 * press stores the flag for its rate button.
 */
package renlevia.roku.smart.rokutvremote.tvremote;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import renlevia.official.myratingview.InAppReviewManager;

import com.google.ads.consent.ConsentInformation;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewManager;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import javax.net.ssl.HttpsURLConnection;

/*Our main controller class which handles all the interactions on the remote activity
 * It also handles the communication between app and Roku device through HTTP calls using POST method
 * */

public class RemoteActivity_Roku extends AppCompatActivity {
    /**
     * Hidden in onCreate and shown by the keyboard button.
     */
    RelativeLayout overlayLayout;
    FirebaseAnalytics analytics;
    private Vibrator vibrator;
    private EditText inputField;
    private ImageView voiceButton;
    private ScrollView scrollView;
    private ImageView micIcon;
    private Drawable inputBackground;
    /**
     * Holds the last text the watcher saw; each new text is compared with it to decide what to
     * send, so every branch updates it.
     */
    private String previousText = "";
    /**
     * It is true from a keyboard-button tap until ScrollAndShowTask finishes, and while true it
     * stops the focus listener from hiding the input row.
     */
    private boolean keyboardPending = false;
    /**
     * The value comes from "roku_rate_us"; MainActivity_Roku writes 3 there when a device is
     * picked from its list.
     */
    int rateUsId;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        SharedPreferences rateUsPreferences = getSharedPreferences("roku_rate_us", MODE_PRIVATE);
        rateUsId = rateUsPreferences.getInt("roku_rate_us_id",0);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.remote_main_roku);

        // Keeps the screen on for as long as this window is shown.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.vibrator = (Vibrator) this.getSystemService(VIBRATOR_SERVICE);
        // Obtain the FirebaseAnalytics instance.
        analytics = FirebaseAnalytics.getInstance(this);
        // Obtain the ConsentInformation instance.
        ConsentInformation.getInstance(this);
        // 150000 ms is 150 seconds, or two and a half minutes after the screen opens; the
        // main-looper handler runs requestReview on the UI thread.
        if(rateUsId == 3) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {

                            requestReview();
                }
            }, 150000);
        }
        this.inputField = findViewById(R.id.input_editText_1_roku);
        this.voiceButton = findViewById(R.id.voice_icon_roku);
        this.scrollView = findViewById(R.id.layout_main_roku);
        this.micIcon = findViewById(R.id.mic_icon_roku);

        voiceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startVoiceInput();
            }
        });
        // Focus starts on the voice button rather than the text field, so the field's focus
        // listener and keyboard stay idle until the keyboard button is used.
        voiceButton.requestFocus();
        overlayLayout = findViewById(R.id.layout_overlay_roku);
        overlayLayout.setVisibility(View.GONE);
        this.bindKey(RemoteKey.POWER_OFF, R.id.button_power_roku);
        this.bindKey(RemoteKey.INPUTTUNER, R.id.button_inputtuner_roku);
        this.bindKey(RemoteKey.INPUTAV1, R.id.button_inputav1_roku);
        this.bindKey(RemoteKey.INPUTHDMI1, R.id.button_inputhdmi1_roku);
        this.bindKey(RemoteKey.INPUTHDMI2, R.id.button_inputhdmi2_roku);
        this.bindKey(RemoteKey.INPUTHDMI3, R.id.button_inputhdmi3_roku);
        this.bindKey(RemoteKey.INPUTHDMI4, R.id.button_inputhdmi4_roku);
        this.bindKey(RemoteKey.BACK, R.id.button_back_roku);
        this.bindKey(RemoteKey.UP, R.id.button_up_roku);
        this.bindKey(RemoteKey.HOME, R.id.button_home_roku);
        this.bindKey(RemoteKey.LEFT, R.id.button_left_roku);
        this.bindKey(RemoteKey.SELECT, R.id.button_select_roku);
        this.bindKey(RemoteKey.RIGHT, R.id.button_right_roku);
        this.bindKey(RemoteKey.INTANT_REPLAY, R.id.imageView_INSTANT_REPLAY_roku);
        this.bindKey(RemoteKey.DOWN, R.id.button_down_roku);
        this.bindKey(RemoteKey.INFO, R.id.button_info_roku);
        this.bindKey(RemoteKey.REV, R.id.imageView_REV_roku);
        this.bindKey(RemoteKey.PLAY, R.id.imageView_PLAY_roku);
        this.bindKey(RemoteKey.FWD, R.id.imageView_FF_roku);
        this.bindKey(RemoteKey.VOLUME_UP, R.id.button_volume_up_roku);
        this.bindKey(RemoteKey.VOLUME_DOWN, R.id.button_volume_down_roku);
        this.bindKey(RemoteKey.VOLUME_MUTE, R.id.button_volume_mute_roku);
        this.bindKey(RemoteKey.CHANNELDOWN, R.id.button_channel_down_roku);
        this.bindKey(RemoteKey.CHANNELUP, R.id.button_channel_up_roku);
        Button btn_apps = findViewById(R.id.button_apps_roku);
        btn_apps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), AppsListRoku.class);
                startActivity(intent);
                // This button starts AppsListRoku instead of calling postUrl, so it vibrates
                // itself.
                vibrator.vibrate(5);
            }
        });
        // The original background is kept so ScrollAndShowTask can restore it; until then the
        // field is drawn with no background.
        inputBackground = inputField.getBackground();
        inputField.setBackgroundResource(0);
        this.inputField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // The event is consumed only when a DONE action arrives with a DEL key-down; every
                // other action returns false and gets default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE && keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_DEL && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    sendBackspace();
                    return true;
                }
                return false;
            }
        });
        this.inputField.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int delta;
                String current = s.toString();

                // A positive delta means characters were added; for example, "ab" becoming "abc"
                // gives 1.
                delta = current.length() - previousText.length();


                // An emptied field sends one backspace per removed character, so "abc" becoming ""
                // sends three. clearInput's setText("") also comes through here, so leftover text
                // is erased on the device after each remote key.
                if (current.equals("")) {
                    int removedChars = previousText.length() - current.length();
                    for (int i = 0; i < removedChars; i++) {
                        sendBackspace();
                    }
                    previousText = current;
                    return;
                }

                String keyPressed = null;
                // When several characters arrive at once, as with a paste or a voice result, only
                // the appended part is sent if the old text is a prefix. Otherwise the whole new
                // text is sent: "ab" becoming "abxyz" sends "xyz".
                if (delta > 1) {
                    String newChars = current.startsWith(previousText) ? current.substring(previousText.length()) : current;
                    previousText = current;
                    sendLiteral(newChars);
                    return;

                } else {
                    // With a single added character or a same-length change, the last character is
                    // what gets sent; "ab" becoming "abc" sends "c".
                    if (current.length() > 0)
                        keyPressed = current.substring(current.length() - 1);
                }

                // Any shrink that still leaves text replaces that character with a single
                // backspace; "abc" becoming "ab" sends one BACKSPACE key.
                if (previousText.length() > current.length()) {
                    keyPressed = "BACKSPACE";

                }
                // previousText is updated before any request is sent, so the next change is
                // compared with this text.
                previousText = current;

                if (keyPressed != null) {
                    if (keyPressed.equals("BACKSPACE")) {
                        sendBackspace();
                    } else {
                        sendLiteral(keyPressed);
                    }
                }
            }


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        inputField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Hiding happens only on a real loss of focus; during the keyboard-button sequence
                // keyboardPending keeps the row visible.
                if (!hasFocus && !keyboardPending) {
                    micIcon.setVisibility(View.INVISIBLE);
                    voiceButton.setVisibility(View.INVISIBLE);
                    inputField.setBackgroundResource(0);

                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(inputField.getWindowToken(), 0);
                    }

                }
            }
        });
        Button buttonKeyboard = findViewById(R.id.buttonKeyboard);
        buttonKeyboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // keyboardPending is set before focus moves, so the focus changes in this handler
                // can't trigger the hide branch; ScrollAndShowTask finishes the reveal about 500
                // ms later.
                overlayLayout.setVisibility(RelativeLayout.VISIBLE);
                keyboardPending = true;
// Create and execute the ScrollAndShowTask
                new ScrollAndShowTask().execute();
                inputField.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(inputField, 0);
                }
            }
        });
    }

    // Async task to handle UI updates after a delay
    private class ScrollAndShowTask extends AsyncTask<Void, Void, String> {
        public ScrollAndShowTask() {
        }

        /**
         * Runs off the UI thread and only waits half a second; the return value is unused, and an
         * interruption just ends the wait early.
         */
        @Override
        public String doInBackground(Void... params) {
            try {
                Thread.sleep(500);
            } catch (Exception ex) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // Back on the UI thread: scrolls to the bottom so the field is in view, shows the mic
            // and voice icons, restores the saved background, refocuses the field and clears
            // keyboardPending.
            scrollView.fullScroll(ScrollView.FOCUS_DOWN);
            micIcon.setVisibility(View.VISIBLE);
            voiceButton.setVisibility(View.VISIBLE);
            inputField.setBackground(inputBackground);
            inputField.requestFocus();
            keyboardPending = false;
        }
    }

    /**
     * Each call vibrates for 5 ms and, on API 19 or later, starts a new thread for one request; on
     * older versions the tap vibrates but nothing is sent.
     */
    private void postUrl(final StringBuilder finalUrl) {
        this.vibrator.vibrate(5);
        // The block relies on StandardCharsets and try-with-resources, which both need API level
        // 19 (KITKAT).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            Thread thread = new Thread(new Runnable() {
                public void run() {
                    // Each sender has its own connection and streams, so presses sent together
                    // don't trample each other.
                    HttpURLConnection connection = null;
                    BufferedReader reader = null;
                    InputStream responseStream = null;
                    ByteArrayOutputStream responseBuffer = null;
                    int bytesRead = -1;
                    try {

                        URL url = new URL(finalUrl.toString());

                        if (url.getProtocol().equalsIgnoreCase("http"))
                            connection = (HttpURLConnection) url.openConnection();
                        else connection = (HttpsURLConnection) url.openConnection();
                        connection.setRequestProperty("User-Agent", "Roku");
                        // A device that doesn't connect or answer within 6000 ms ends in an
                        // IOException, whose stack trace is printed, and the press is lost.
                        connection.setConnectTimeout(6000);
                        connection.setReadTimeout(6000);
                        connection.setRequestMethod("POST");
                        connection.setDoOutput(true);


                        // For POST only - START

                        byte[] outputInBytes = "".getBytes(StandardCharsets.UTF_8);
                        // The body is empty, so the fixed length is 0 and is set before connect;
                        // the keypress itself travels in the URL path.
                        connection.setFixedLengthStreamingMode(outputInBytes.length);
                        connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
                        connection.connect();

                        try (OutputStream os = connection.getOutputStream()) {
                            os.write(outputInBytes);
                        }

                        // For POST only - END

                        responseStream = connection.getInputStream();

                        byte[] buffer = new byte[4 * 1024];

                        // The response is read in 4 KiB chunks until end of stream; responseBuffer
                        // is created only when data arrives, so an empty reply leaves it null.
                        while ((bytesRead = responseStream.read(buffer)) > 0) {
                            if (responseBuffer == null) {
                                responseBuffer = new ByteArrayOutputStream();
                            }
                            responseBuffer.write(buffer, 0, bytesRead);
                        }


                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        if (reader != null) {
                            try {
                                reader.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        // Runs in finally, so the connection is released after both success and
                        // failure.
                        if (connection != null) connection.disconnect();

                    }

                }
            });

            thread.start();
        }
    }

    /**
     * setText("") passes through the text watcher, which sends backspaces for any leftover text.
     * clearFocus then fires the focus listener, which hides the input row unless keyboardPending
     * is set.
     */
    private void clearInput() {
        this.inputField.setText("");
        this.inputField.clearFocus();
    }

    private void startVoiceInput() {
        // Free-form speech recognition; request code 0 is what onActivityResult checks for.
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        this.startActivityForResult(intent, 0);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only request 0 with RESULT_OK is handled. The top result is placed in the field, and the
        // watcher then sends it, usually as one literal when the field was empty.
        if (requestCode == 0 && resultCode == RESULT_OK) {

            ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            inputField.setText(result.get(0));
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    @Override
    public void onBackPressed() {
        // Storing rokuAndroid=1 makes MainActivity_Roku's onResume show its rate button when the
        // user returns there.
        super.onBackPressed();
        SharedPreferences prefs = getSharedPreferences("Roku_prefs", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("rokuAndroid", 1);
        editor.apply();

    }
    private void logReviewShown(Task<Void> result) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "UTRC_Review_Roku");
        // Logged from the complete listener, which fires on success or failure; the task result is
        // not inspected.
        analytics.logEvent("InAppReview_Shown", bundle);
    }
    private void requestReview() {
        InAppReviewManager.getInstance(this);
        // The review flow launches only when InAppReviewManager already holds a reviewInfo;
        // otherwise the call does nothing.
        if(InAppReviewManager.reviewInfo != null) {
            InAppReviewManager.getInstance(this);
            ReviewManager manager = InAppReviewManager.reviewManager;
            InAppReviewManager.getInstance(this);

            manager.launchReviewFlow(this, InAppReviewManager.reviewInfo).addOnCompleteListener(result -> logReviewShown(result));
        }
    }

    /**
     * A click sends the key and then clears the input field, so typed text never lingers between
     * remote presses.
     */
    private void bindKey(final RemoteKey key, int id) {
        Button button = this.findViewById(id);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    sendKey(key);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                clearInput();
            }
        });
    }

    private void sendKey(RemoteKey key) throws IOException {
        StringBuilder url = new StringBuilder();
        url.append("http://").append(MainActivity_Roku.rokuAddress).append(":").append(8060).append("/").append("keypress/").append(key.getValue());
        this.postUrl(url);
    }


    private void sendBackspace() {
        StringBuilder url = new StringBuilder();
        // This is the same keypress path as sendKey, using the fixed BACKSPACE value.
        url.append("http://").append(MainActivity_Roku.rokuAddress).append(":").append(8060).append("/").append("keypress/").append(RemoteKey.BACKSPACE.getValue());
        this.postUrl(url);
    }


    private void sendLiteral(String string) {
        StringBuilder url = new StringBuilder();
        // The text is appended, URL-encoded, after the RemoteKey.LIT_ value, so each call types that
        // string on the device.
        url.append("http://").append(MainActivity_Roku.rokuAddress).append(":").append(8060).append("/").append("keypress/").append(RemoteKey.LIT_.getValue() + Uri.encode(string));
        // Uri.encode turns a space into %20, so sending "a b" appends "a%20b" after the LIT_
        // value.
        this.postUrl(url);
    }
}
