/*
 * Lists devices for the user to pick, or offers the last saved address as a shortcut, and passes
 * the chosen address to RemoteActivity_Roku through the static rokuAddress field. onCreate reads
 * the saved name and URL from preferences, wires the views, starts SsdpDiscoveryTask and handles
 * list clicks. A list click stores the address as the new saved URL and marks the rate-us id that
 * RemoteActivity_Roku checks. onResume rereads the flag that RemoteActivity_Roku writes on back
 * press and uses it to show the rate button. onDestroy closes the discovery task's static socket.
 */
package renlevia.roku.smart.rokutvremote.tvremote;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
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

import com.google.firebase.analytics.FirebaseAnalytics;

import java.net.DatagramSocket;

public class MainActivity_Roku extends AppCompatActivity {
    /**
     * Read by RemoteActivity_Roku to build every request URL; it stays null until the saved
     * shortcut or a list row is clicked.
     */
    public static String rokuAddress = null;
    /**
     * These static views are reassigned on each onCreate, so they always point at the newest
     * instance's layout.
     */
    public static TextView statusText;
    public static TextView addressText;
    public static ListView deviceList;
    public static DeviceAdapter deviceAdapter;
    public static ProgressBar progressBar;
    public static LinearLayout savedDeviceLayout;
    // [START variable_declarations]
    static FirebaseAnalytics analytics;
    // [END variable_declarations]
    LinearLayout bottomLayout;
    SharedPreferences prefs;
    /**
     * It is 1 only when "rokuAndroid" in Roku_prefs is 1, which RemoteActivity_Roku stores on back
     * press; it decides whether the rate button shows.
     */
    static int rokuAndroidFlag;
    /**
     * Both are loaded in onCreate, and each falls back to an empty string when nothing is stored.
     */
    public static String savedDeviceName,savedUrl;
    private Button moreAppsButton, emailButton, removeAdsButton,
            rateUsButton;
    private void initButtons() {
        removeAdsButton = findViewById(R.id.button_remove_ads_Roku);
        rateUsButton = findViewById(R.id.button_rateUs_Roku);
        moreAppsButton = findViewById(R.id.button_more_apps_Roku);
        emailButton = findViewById(R.id.button_email_Roku);
        removeAdsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity_Roku.this, InAppActivity.class);
                startActivity(intent);
                // [START remove_ads_button]
                Bundle bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "Utrc_RemoveAds_Roku_clicked");
                bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "UTRC_InAppActivity_ROKU");
                analytics.logEvent(FirebaseAnalytics.Event.BEGIN_CHECKOUT, bundle);
                // [END remove_ads_button]
            }
        });
        // onCreate sets the flag to 0 just before calling this, so the button always starts
        // hidden; onResume makes it visible again when the stored flag is 1.
        if (rokuAndroidFlag != 1) {
            rateUsButton.setVisibility(View.GONE);
        }
        rateUsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri uri = Uri
                        .parse("https://play.google.com/store/apps/details?id=com.example.tvremote.pro");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
                // [START rateus_button]
                Bundle bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "RateUs");
                bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "RateUs_RokuAndroid");
                analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
                // [END rateus_button]
            }
        });
        emailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendEmail();
                // [START email_button]
                Bundle bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "Email");
                bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Email_Button_RokuAndroid");
                analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
                // [END email_button]
            }
        });
        moreAppsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri
                        .parse("https://play.google.com/store/apps/dev?id=0000000000000000000&hl=en");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
                // [START more_apps_button]
                Bundle bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "MoreApps");
                bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "MoreApps_RokuAndroid");
                analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
                // [END more_apps_button]
            }
        });
    }
    // [START launch_email_client]
    protected void sendEmail() {
        // The subject is URI-encoded so its spaces and parentheses stay inside the mailto query,
        // and ACTION_SENDTO offers the intent only to apps that handle that scheme.
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:support@vendor.example?subject=" + Uri.encode("ROKU (Universal TV Remote Control Pro)")
                +"&body=" + Uri.encode("")));
        try {
            startActivity(emailIntent);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(MainActivity_Roku.this,
                    "There is no email App installed.", Toast.LENGTH_SHORT).show();
        }
    }
    // [END launch_email_client]
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // These are plain preference reads, so they can run before super.onCreate; the shortcut
        // below depends on the values they return.
        SharedPreferences savedDevicePreferences = getSharedPreferences("roku_saved_device", MODE_PRIVATE);
        savedDeviceName = savedDevicePreferences.getString("roku_device", "");
        SharedPreferences savedUrlPreferences = getSharedPreferences("roku_url", MODE_PRIVATE);
        savedUrl = savedUrlPreferences.getString("roku_url_string", "");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_layout_roku);
        savedDeviceLayout = findViewById(R.id.saved_device_layout_roku);
        TextView savedDeviceNameTextView = findViewById(R.id.roku_saved_device_textView);
        TextView savedUrlTextView = findViewById(R.id.roku_saved_url_textView);
        // The shortcut appears only when a URL is stored. The name shown beside it may be empty,
        // because it defaults to "".
        if (savedUrl != null && !savedUrl.equals("")) {
            savedDeviceLayout.setVisibility(View.VISIBLE);
            savedDeviceNameTextView.setText(savedDeviceName);
            savedUrlTextView.setText(savedUrl);
            savedDeviceLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The shared address is set before the remote starts, so RemoteActivity_Roku
                    // sees the saved URL as soon as it builds a request.
                    rokuAddress = savedUrl;
                    Intent intent = new Intent(getApplicationContext(), RemoteActivity_Roku.class);
                    MainActivity_Roku.this.startActivity(intent);

                    Bundle bundle = new Bundle();
                    bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Saved_RokuUTRC");
                    // The saved name is recorded as a user property, in addition to the
                    // select-content event.
                    analytics.setUserProperty("UTTRC_Saved_Roku",savedDeviceName);
                    analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
                }
            });
        }

        deviceList = findViewById(R.id.MainListView_roku);
        progressBar = findViewById(R.id.progressBar_roku);
        progressBar.setIndeterminate(true);
        // The flag is reset here so initButtons hides the rate button; onResume, which runs after
        // onCreate, decides its final state.
        rokuAndroidFlag=0;
        statusText = findViewById(R.id.TextStatus_roku);
        addressText = findViewById(R.id.TextAddress_roku);
        // The click handlers set up next read this static field, and it is assigned before any of
        // them can fire.
        analytics = FirebaseAnalytics.getInstance(this);
        bottomLayout = findViewById(R.id.bottom_layout_RokuAndroid);
        bottomLayout.setVisibility(View.GONE);
        initButtons();
        deviceAdapter = new DeviceAdapter(this, R.layout.listview_row_roku);

        // The task's static socket is closed in onDestroy, so discovery lives only as long as this
        // activity.
        SsdpDiscoveryTask.startDiscovery(this);


        deviceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapter, View view, int position, long id)
            {
                SsdpDevice device = (SsdpDevice) adapter.getItemAtPosition(position);

                // The address comes straight from the clicked SsdpDevice, and RemoteActivity_Roku
                // reads it when it sends each key.
                rokuAddress = device.getAddress();
                Log.d("IP", rokuAddress);
                Intent intent = new Intent(getApplicationContext(), RemoteActivity_Roku.class);
                startActivity(intent);
                deviceList.clearChoices();
                // The address is saved under "roku_url_string", so the next onCreate shows it as
                // the saved-device shortcut.
                SharedPreferences urlPreferences = getSharedPreferences("roku_url", MODE_PRIVATE);
                SharedPreferences.Editor editor = urlPreferences.edit();
                editor.putString("roku_url_string",rokuAddress);
                editor.apply();
                SharedPreferences rateUsPreferences = getSharedPreferences("roku_rate_us", MODE_PRIVATE);
                SharedPreferences.Editor rateUsEditor = rateUsPreferences.edit();
                // RemoteActivity_Roku treats 3 as the signal to schedule a review prompt, so the
                // prompt only follows a device picked from the list.
                rateUsEditor.putInt("roku_rate_us_id", 3);
                rateUsEditor.apply();
            }
        });
    }


    @Override
    public void onDestroy() {
        // The socket is static, so it is read from the task class; when discovery never opened
        // one, the null check skips the close.
        DatagramSocket socket = SsdpDiscoveryTask.socket;
        if (socket != null) {
            socket.close();
        }

        super.onDestroy();
    }

    @Override
    public void onResume() {
        prefs = getSharedPreferences("Roku_prefs", MODE_PRIVATE);
        // The flag is reread on every resume because RemoteActivity_Roku can change it while this
        // activity sits behind it.
        rokuAndroidFlag = prefs.getInt("rokuAndroid", 0);
        if (rokuAndroidFlag == 1) {
            bottomLayout.setVisibility(View.VISIBLE);
            rateUsButton.setVisibility(View.VISIBLE);

        } else {
            // The bottom layout is made visible in both branches; only the rate button depends on
            // the flag.
            bottomLayout.setVisibility(View.VISIBLE);

        }
        super.onResume();
    }


}
