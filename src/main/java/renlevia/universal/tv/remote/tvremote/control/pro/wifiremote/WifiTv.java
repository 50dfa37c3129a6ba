/*
 * Runs the Wi-Fi remote's hub screen. It starts Connect SDK discovery, shows the SDK's device
 * picker and connects the chosen TV. Once the TV reports ready, it enables buttons that open the
 * apps, channels and gallery screens. The chosen device and its Launcher, TVControl and
 * MediaPlayer capabilities live in static fields, so they outlive this activity, and the other
 * screens read them through the static getters. This activity's listener is attached to the device
 * before connect and detached on disconnect, failure or destroy. Those fields and the three
 * buttons change only in setConnectedDevice.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.wifiremote;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import renlevia.universal.tv.remote.tvremote.control.pro.R;

import com.connectsdk.device.ConnectableDevice;
import com.connectsdk.device.ConnectableDeviceListener;
import com.connectsdk.device.DevicePicker;
import com.connectsdk.discovery.DiscoveryManager;
import com.connectsdk.service.DeviceService;
import com.connectsdk.service.capability.Launcher;
import com.connectsdk.service.capability.MediaPlayer;
import com.connectsdk.service.capability.TVControl;
import com.connectsdk.service.command.ServiceCommandError;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

/**
 * The generic Wi-Fi remote. It finds the TVs on the network, lets the user pick one, connects it
 * and opens its apps, channels and media screens. The connected TV and its capabilities are held in
 * static fields, which those screens read.
 */
public class WifiTv extends Activity {
    /**
     * These are static, so a later WifiTv instance finds a TV that is still connected from an
     * earlier one.
     */
    private static ConnectableDevice connectedDevice;
    private static Launcher launcher;
    private static TVControl tvControl;
    private static MediaPlayer mediaPlayer;

    TextView statusText;
    Button pickButton, appsButton, channelsButton, mediaButton;
    DevicePicker devicePicker;
    AlertDialog pickerDialog;

    public static ConnectableDevice getConnectedDevice() {
        return connectedDevice;
    }

    public static Launcher getLauncher() {
        return launcher;
    }

    public static TVControl getTVControl() {
        return tvControl;
    }

    public static MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    private final ConnectableDeviceListener deviceListener = new ConnectableDeviceListener() {
        @Override
        public void onDeviceReady(ConnectableDevice device) {
            setConnectedDevice(device);
        }

        @Override
        public void onDeviceDisconnected(ConnectableDevice device) {
            // The listener detaches itself so this device stops calling back, and a later pick
            // adds the listener again.
            device.removeListener(this);
            setConnectedDevice(null);
        }

        @Override
        public void onPairingRequired(ConnectableDevice device, DeviceService service, DeviceService.PairingType pairingType) {
            // Only the status text changes here, and the buttons keep their state until the device
            // is ready or fails.
            statusText.setText("Confirm the pairing on " + device.getFriendlyName());
        }

        @Override
        public void onCapabilityUpdated(ConnectableDevice device, List<String> added, List<String> removed) {
        }

        @Override
        public void onConnectionFailed(ConnectableDevice device, ServiceCommandError error) {
            Toast.makeText(getApplicationContext(), "Failed to connect to " + device.getFriendlyName(), Toast.LENGTH_SHORT).show();
            device.removeListener(this);
            setConnectedDevice(null);
        }
    };

    /**
     * Takes the device's capabilities, or drops them all for null. A connected TV enables the three
     * screens and sets the rating flag that Wifi_ListTv reads (smart_rate_us_id = 1).
     */
    void setConnectedDevice(ConnectableDevice device) {
        connectedDevice = device;
        // A capability the device lacks comes back as null, so a getter can return null even while
        // a TV is connected.
        launcher = device == null ? null : device.getCapability(Launcher.class);
        tvControl = device == null ? null : device.getCapability(TVControl.class);
        mediaPlayer = device == null ? null : device.getCapability(MediaPlayer.class);

        // The three buttons follow the connection, so the other screens can be opened only while a
        // TV is set.
        appsButton.setEnabled(device != null);
        channelsButton.setEnabled(device != null);
        mediaButton.setEnabled(device != null);
        if (device == null) {
            statusText.setText("No TV connected");
            return;
        }
        statusText.setText("Connected to " + device.getFriendlyName());
        // Each ready device sets the flag again, and apply writes it in the background.
        SharedPreferences rateUsPreferences = getSharedPreferences("smart_rate_us", MODE_PRIVATE);
        SharedPreferences.Editor rateUsEditor = rateUsPreferences.edit();
        rateUsEditor.putInt("smart_rate_us_id", 1);
        rateUsEditor.apply();
    }

    private void open(Class<? extends Activity> screen) {
        startActivity(new Intent(WifiTv.this, screen));
    }

    protected void onCreate(Bundle savedInstanceState) {
        final SharedPreferences pref = getSharedPreferences("SelectThemePrefsFile", Activity.MODE_PRIVATE);
        // The nested conditionals map the saved theme name. "themeChoco" gives ChocoTheme,
        // "themeGray" gives GrayTheme and "themePink" gives PinkTheme. "themeBlack", any other
        // value, or no saved value gives BlackTheme.
        int t = !pref.getString("selected_theme", "themeBlack").equals("themeChoco") ? !pref.getString("selected_theme", "themeBlack").equals("themeGray") ? !pref.getString("selected_theme", "themeBlack").equals("themePink") ? R.style.BlackTheme : R.style.PinkTheme : R.style.GrayTheme : R.style.ChocoTheme;
        // The theme is set before super.onCreate and setContentView so that the inflated views use
        // it.
        setTheme(t);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_tv);

        // The gallery's thumbnails are loaded through Universal Image Loader, which must be set up
        // before its first displayImage.
        if (!ImageLoader.getInstance().isInited()) {
            DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).build();
            ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(getApplicationContext())
                    .defaultDisplayImageOptions(options).build());
        }

        statusText = findViewById(R.id.wifi_tv_status);
        pickButton = findViewById(R.id.wifi_tv_pick);
        appsButton = findViewById(R.id.wifi_tv_apps);
        channelsButton = findViewById(R.id.wifi_tv_channels);
        mediaButton = findViewById(R.id.wifi_tv_media);

        // DiscoveryManager must be initialised with a context before getInstance is used, and
        // start begins scanning so the picker fills as TVs answer.
        DiscoveryManager.init(getApplicationContext());
        DiscoveryManager.getInstance().start();
        devicePicker = new DevicePicker(this);
        pickerDialog = devicePicker.getPickerDialog("Select your TV", new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The picker's list items are ConnectableDevice objects, so the clicked row casts
                // straight to one.
                ConnectableDevice device = (ConnectableDevice) parent.getItemAtPosition(position);
                // The listener is added before connect, so the ready or failed call reaches it.
                device.addListener(deviceListener);
                device.connect();
                devicePicker.pickDevice(device);
            }
        });

        pickButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Discovery is started again before each showing, so the list can pick up TVs that
                // appeared since the last scan.
                DiscoveryManager.getInstance().start();
                pickerDialog.show();
            }
        });
        appsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(AppsList.class);
            }
        });
        channelsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(ChannelList.class);
            }
        });
        mediaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(BrowseGallery.class);
            }
        });

        // A TV connected from an earlier visit stays connected; otherwise the picker opens.
        if (connectedDevice != null) {
            // A device carried over from a previous instance has no listener from this one, so it
            // gets this activity's listener before its state is shown.
            connectedDevice.addListener(deviceListener);
        }
        // This is also called with null, which disables the three buttons and shows the no-TV
        // status before the picker appears.
        setConnectedDevice(connectedDevice);
        if (connectedDevice == null) {
            pickerDialog.show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing the dialog keeps it from outliving the activity's window.
        pickerDialog.dismiss();
        if (connectedDevice != null) {
            // The device stays connected in the static field. Only this instance's callbacks are
            // removed, since they touch views that are gone.
            connectedDevice.removeListener(deviceListener);
        }
    }
}
