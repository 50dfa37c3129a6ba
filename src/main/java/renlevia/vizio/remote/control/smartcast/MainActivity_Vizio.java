/*
 * Main screen for finding and choosing a TV. onCreate restores the last chosen host and name from
 * preferences and starts an SSDP search. It exposes static views and the adapter, which
 * DiscoveredDevice threads update. Choosing a device stores its host in a static field and in
 * preferences, then opens RemoteActivity_Vizio. onResume shows the bottom bar and shows the rate
 * button only when a stored mode flag is 1.
 */
package renlevia.vizio.remote.control.smartcast;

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
import renlevia.universal.tv.remote.tvremote.control.pro.R;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.net.DatagramSocket;

/**
 * The static views and adapter are reassigned on each onCreate and stay referenced after the
 * activity is destroyed.
 */
public class MainActivity_Vizio extends AppCompatActivity {
	/**
	 * Host of the device to control, set just before RemoteActivity_Vizio is started.
	 */
	public static String selectedDeviceUrl = "";
	static ListView deviceList;
	public static DeviceListAdapter deviceAdapter;
	public static TextView searchLabel, statusText;
	public static ProgressBar progressBar;
	static FirebaseAnalytics analytics;
	SharedPreferences prefs;
	int vizioMode;
	/**
	 * Both are loaded from preferences at startup, and DiscoveredDevice compares discovered hosts
	 * against savedDeviceUrl.
	 */
	public static String savedDeviceName, savedDeviceUrl;
	public static LinearLayout savedDeviceLayout;
	LinearLayout bottomLayout;
	private Button moreAppsButton, emailButton, rateButton, inAppButton;


	/**
	 * Each button opens its target and then logs a Firebase event whose item id names the button.
	 */
	private void setupButtons() {
		rateButton = findViewById(R.id.vizio_rate_button);
		moreAppsButton = findViewById(R.id.vizio_more_apps_button);
		emailButton = findViewById(R.id.vizio_email_button);
		inAppButton = findViewById(R.id.vizio_in_app_button);

		rateButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=YOUR_APP_PACKAGE");
				Intent appstoreIntent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(appstoreIntent);

				Bundle bundle = new Bundle();
				bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "UTRC_RateUs_Vizio");
				bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "UTRC_RateUs_Vizio");
				analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
			}
		});

		emailButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				sendEmail();

				Bundle bundle = new Bundle();
				bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "UTRC_Email_Vizio");
				bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "UTRC_Email_Button_Vizio");
				analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
			}
		});

		moreAppsButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Uri uri = Uri.parse("https://play.google.com/store/apps/dev?id=YOUR_DEVELOPER_ID&hl=en");
				Intent appstoreIntent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(appstoreIntent);

				Bundle bundle = new Bundle();
				bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "UTRC_MoreApps_VIZIO");
				bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "UTRC_MoreApps_VIZIO");
				analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
			}
		});

		inAppButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(MainActivity_Vizio.this, InAppActivity.class);
				startActivity(intent);

				Bundle bundle = new Bundle();
				bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "UTRC_InAppActivity_VIZIO");
				bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "UTRC_InAppActivity_VIZIO");
				analytics.logEvent(FirebaseAnalytics.Event.BEGIN_CHECKOUT, bundle);
			}
		});
	}

	/**
	 * Builds a mailto URI with an encoded subject and an empty body. ACTION_SENDTO limits the
	 * choice to email apps, and a toast is shown when none is installed.
	 */
	protected void sendEmail() {
		String uriText = "mailto:support@vendor.example" +
						"?subject=" + Uri.encode("VIZIO (Universal TV Remote Control)") +
						"&body=" + Uri.encode("");
		Uri uri = Uri.parse(uriText);
		Intent emailIntent = new Intent(Intent.ACTION_SENDTO, uri);

		try {
			startActivity(emailIntent);
		} catch (ActivityNotFoundException ex) {
			Toast.makeText(MainActivity_Vizio.this, "There is no email App installed.", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Read before setContentView because a saved URL decides whether the saved-device row is
		// shown.
		SharedPreferences savedDevicePref = getSharedPreferences("vizio_saved_device", Context.MODE_PRIVATE);
		savedDeviceName = savedDevicePref.getString("vizio_device", "");
		SharedPreferences savedUrlPref = getSharedPreferences("vizio_url", Context.MODE_PRIVATE);
		savedDeviceUrl = savedUrlPref.getString("vizio_url_string", "");

		super.onCreate(savedInstanceState);
		setContentView(R.layout.vizio_activity_main);

		TextView searchTV = findViewById(R.id.vizio_search_text);
		savedDeviceLayout = findViewById(R.id.vizio_saved_device_layout);
		TextView savedDeviceName_tv = findViewById(R.id.vizio_saved_device_name);
		TextView savedDeviceUrl_tv = findViewById(R.id.vizio_saved_device_url);

		// The saved row appears only when a host was stored by an earlier list selection.
		if (savedDeviceUrl != null && !savedDeviceUrl.equals("")) {
			savedDeviceLayout.setVisibility(View.VISIBLE);

			savedDeviceName_tv.setText(savedDeviceName);
			savedDeviceUrl_tv.setText(savedDeviceUrl);

			savedDeviceLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Reuses the stored host directly, without waiting for discovery to find the
					// device again.
					selectedDeviceUrl = savedDeviceUrl;

					Intent intent_go = new Intent(getApplicationContext(), RemoteActivity_Vizio.class);
					startActivity(intent_go);

					Bundle bundle = new Bundle();
					bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Saved_VizioUTRC");
					analytics.setUserProperty("UTRC_Saved_Vizio", savedDeviceName);
					analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
				}
			});
		}

		// Must be assigned before any click can log an event. All listeners read this static field
		// at click time.
		analytics = FirebaseAnalytics.getInstance(this);

		deviceList = findViewById(R.id.vizio_device_list);
		progressBar = findViewById(R.id.vizio_progress_bar);
		progressBar.setIndeterminate(true);   // spinner

		vizioMode = 0;

		searchLabel = findViewById(R.id.vizio_search_label);
		statusText = findViewById(R.id.vizio_status_text);

		bottomLayout = findViewById(R.id.vizio_bottom_layout);
		// Hidden until onResume decides which buttons to show.
		bottomLayout.setVisibility(View.GONE);

		setupButtons();

		deviceList = findViewById(R.id.vizio_device_list);
		// The adapter is created here but only attached to the list when the first device is
		// added.
		deviceAdapter = new DeviceListAdapter(MainActivity_Vizio.this, R.layout.vizio_device_list_item);

		// Runs asynchronously, and results arrive later through DiscoveredDevice threads.
		SsdpSearchTask.startSearch(MainActivity_Vizio.this);  // start SSDP device discovery

		deviceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {  // device selection
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				selectedDeviceUrl = "";
				DiscoveredDevice device = (DiscoveredDevice) parent.getItemAtPosition(position);

				// The host is the only value the remote screen receives, through the static field.
				selectedDeviceUrl = device.getHost();    // host address of the device selected from the list

				Intent intent_go = new Intent(getApplicationContext(), RemoteActivity_Vizio.class);   // open the remote for the selected device
				startActivity(intent_go);

				// Persisting the host here makes it the saved device shown on the next onCreate.
				SharedPreferences vizioUrlPref = getSharedPreferences("vizio_url", Context.MODE_PRIVATE);
				SharedPreferences.Editor vizioUrlEditor = vizioUrlPref.edit();
				vizioUrlEditor.putString("vizio_url_string", selectedDeviceUrl);
				vizioUrlEditor.apply();
			}
		});
	}

	@Override
	public void onDestroy() {
		// Closing the shared socket makes a receive that is still blocked throw, which ends the
		// background search.
		DatagramSocket socket = SsdpSearchTask.ssdpSocket;
		if (socket != null) {
			socket.close();
		}
		super.onDestroy();
	}

	@Override
	public void onResume() {
		prefs = getSharedPreferences("Vizio_prefs", Context.MODE_PRIVATE);
		vizioMode = prefs.getInt("vizioAndroid", 0);
		// The bottom bar is shown in both branches; only the rate button depends on the mode.
		if (vizioMode == 1) {
			bottomLayout.setVisibility(View.VISIBLE);
			rateButton.setVisibility(View.VISIBLE);
		}
		else {
			bottomLayout.setVisibility(View.VISIBLE);
			rateButton.setVisibility(View.GONE);
		}

		super.onResume();
	}
}
