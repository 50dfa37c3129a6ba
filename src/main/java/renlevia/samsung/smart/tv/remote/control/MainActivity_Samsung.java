/*
 * Lists devices found by DeviceDiscovery and opens RemoteActivity_Samsung for either the saved
 * device or a tapped Samsung entry. onCreate reads the saved name and URL from two preference
 * files and builds the views. It then wires the buttons, starts discovery and installs the list
 * listener. Both launch paths set the static selectedAddress before starting the remote screen.
 * onResume shows or hides the rate button from a stored flag, and onDestroy closes the discovery
 * socket.
 */
package renlevia.samsung.smart.tv.remote.control;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import renlevia.official.myratingview.InAppActivity;

import com.google.ads.consent.ConsentInformation;
import com.google.firebase.analytics.FirebaseAnalytics;

public class MainActivity_Samsung extends AppCompatActivity {

    /**
     * These view and adapter fields are static, so code outside this instance can reach them; each
     * onCreate replaces them with the current activity's views.
     */
    static ListView deviceList;
    public static DeviceAdapter deviceAdapter;
    public static TextView statusText, infoText;
    public static ProgressBar progressBar;
    static FirebaseAnalytics analytics;
    /**
     * savedDeviceName and savedUrl are loaded in onCreate, defaulting to an empty string;
     * selectedAddress holds the address of the device being opened.
     */
    public static String savedDeviceName, savedUrl, selectedAddress;

    public static LinearLayout savedDeviceLayout;

    private Button moreAppsButton, emailButton, rateButton, inAppButton;
    SharedPreferences samsungPrefs;
    /**
     * A value of 1 shows the rate button and any other value hides it; onCreate resets it to 0 and
     * onResume reloads it from preferences.
     */
    int samsungAndroidMode;
    LinearLayout bottomLayout;


    /**
     * Looks up views, so it must run after setContentView. Each listener starts its intent and
     * then logs an event through analytics, which onCreate assigns before this method is called.
     */
    private void setupButtons() {

        // Setup rate button
        rateButton = findViewById(R.id.samsung_rate);

        moreAppsButton = findViewById(R.id.samsung_more_apps);

        emailButton = findViewById(R.id.samsung_email);

        inAppButton = findViewById(R.id.samsung_remove_ads);

        rateButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                // The package id is appended to the store URL and opened with ACTION_VIEW, so any
                // app that handles the link can show it.
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + "com.example.tvremote.pro");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);

                Bundle bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "UTRC_RateUs_Samsung");
                bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "UTRC_RateUs_Samsung");
                analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
            }

        });

        emailButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                sendFeedbackEmail();

                Bundle bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "UTRC_Email_Samsung");
                bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "UTRC_Email_Button_Samsung");
                analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

            }

        });

        moreAppsButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                Uri uri = Uri.parse("https://play.google.com/store/apps/dev?id=DEVELOPER_ID&hl=en");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);

                Bundle bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "UTRC_MoreApps_Samsung");
                bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "UTRC_MoreApps_Samsung");
                analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
            }
        });

        inAppButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                Intent intent = new Intent(MainActivity_Samsung.this, InAppActivity.class);
                startActivity(intent);

                Bundle bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "UTRC_InAppActivity_Samsung");
                bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "UTRC_InAppActivity_Samsung");
                // This button logs BEGIN_CHECKOUT, unlike the others, which log SELECT_CONTENT.
                analytics.logEvent(FirebaseAnalytics.Event.BEGIN_CHECKOUT, bundle);
            }
        });
    }

    /**
     * Builds a mailto URI whose subject and body are passed through Uri.encode. For example, the
     * subject becomes "SAMSUNG%20(Universal%20TV%20Remote%20Control)" and the empty body becomes
     * "&body=". ACTION_SENDTO with a mailto URI only matches email handlers, so if none is
     * installed the catch shows a toast.
     */
    protected void sendFeedbackEmail() {

        String message = "";

        String email = "support@remoteapp.example";
        String introSubject = "SAMSUNG";
        String mailTo = "mailto:" + email +
                "?subject=" + Uri.encode(introSubject + " (Universal TV Remote Control)") +
                "&body=" + Uri.encode(message);

        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        emailIntent.setData(Uri.parse(mailTo));

        try {
            startActivity(emailIntent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(MainActivity_Samsung.this, "There is no email App installed.", Toast.LENGTH_SHORT).show();
        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The preferences are read before super.onCreate because they need no views. An empty
        // default means nothing has been saved.
        SharedPreferences prefs = this.getSharedPreferences("samsung_saved_device", Context.MODE_PRIVATE);
        savedDeviceName = prefs.getString("samsung_device", "");

        SharedPreferences prefsurl = this.getSharedPreferences("samsung_url", Context.MODE_PRIVATE);
        savedUrl = prefsurl.getString("samsung_url_string", "");

        super.onCreate(savedInstanceState);
        setContentView(R.layout.samsung_activity_main);

        ConsentInformation.getInstance(this);

        analytics = FirebaseAnalytics.getInstance(this);

        savedDeviceLayout = findViewById(R.id.samsung_saved_device);
        TextView savedDeviceNameText = findViewById(R.id.samsung_saved_name);
        TextView savedDeviceUrlText = findViewById(R.id.samsung_saved_url);

        // The saved-device row is filled only when a URL is stored. The name shown can still be
        // empty, because this class never writes the "samsung_device" key.
        if (savedUrl != null && !savedUrl.equals("")) {

            savedDeviceLayout.setVisibility(View.VISIBLE);
            savedDeviceNameText.setText(savedDeviceName);
            savedDeviceUrlText.setText(savedUrl);

            savedDeviceLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Copies the saved URL into the shared static address, so
                    // RemoteActivity_Samsung starts with the saved device selected.
                    selectedAddress = savedUrl;

                    Intent mainIntent = new Intent(getApplicationContext(), RemoteActivity_Samsung.class);
                    startActivity(mainIntent);

                    Bundle bundle = new Bundle();
                    bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Saved_" + "SamsungUTRC");
                    // Records the saved device name as a user property alongside the selection
                    // event.
                    analytics.setUserProperty("UTRC_Saved_Samsung", savedDeviceName);
                    analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
                }
            });
        }

        deviceList = findViewById(R.id.samsung_device_list);
        progressBar = findViewById(R.id.samsung_progress);
        progressBar.setIndeterminate(true);

        samsungAndroidMode = 0;

        statusText = findViewById(R.id.samsung_status);
        infoText = findViewById(R.id.samsung_info);
        bottomLayout = findViewById(R.id.samsung_bottom);
        // The bottom bar starts hidden; onResume makes it visible again.
        bottomLayout.setVisibility(View.GONE);

        setupButtons();

        deviceList = findViewById(R.id.samsung_device_list);
        deviceAdapter = new DeviceAdapter(this, R.layout.samsung_device_item);

        // Discovery is started with this activity as the context; onDestroy closes
        // DeviceDiscovery.socket when it is set.
        DeviceDiscovery.start(this);

        deviceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                DeviceItem deviceItem = (DeviceItem) parent.getItemAtPosition(position);
                // The address is assigned on every tap, even when the description names no Samsung
                // device and nothing is opened.
                selectedAddress = deviceItem.getAddress();
                // Only Samsung devices open the remote; their address is remembered for next start
                if (deviceItem.getDescription().contains("Samsung") || deviceItem.getDescription().contains("SAMSUNG")) {

                    Intent mainIntent = new Intent(getApplicationContext(), RemoteActivity_Samsung.class);
                    startActivity(mainIntent);

                    // Only the URL is stored, after the remote activity is launched. apply()
                    // writes asynchronously, and the next onCreate reads the value back as
                    // savedUrl.
                    SharedPreferences prefs = MainActivity_Samsung.this.getSharedPreferences("samsung_url", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("samsung_url_string", selectedAddress);
                    editor.apply();
                }

            }
        });
    }

    @Override
    public void onDestroy() {
        // The null check skips the close when discovery has not set a socket.
        if (DeviceDiscovery.socket != null) {
            DeviceDiscovery.socket.close();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {

        // The flag is re-read on every resume, so a value stored while this screen was in the
        // background takes effect on return. For example, 1 shows the rate button, while 0 or a
        // missing key hides it. The bottom bar becomes visible in both cases.
        samsungPrefs = getSharedPreferences("Samsung_prefs", Context.MODE_PRIVATE);
        samsungAndroidMode = samsungPrefs.getInt("samsungAndroid", 0);

        if (samsungAndroidMode == 1) {
            bottomLayout.setVisibility(View.VISIBLE);
            rateButton.setVisibility(View.VISIBLE);

        } else {
            bottomLayout.setVisibility(View.VISIBLE);
            rateButton.setVisibility(View.GONE);
        }

        super.onResume();
    }


}
