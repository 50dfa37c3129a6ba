/*
 * Robolectric tests of the generic Wi-Fi remote WifiTv, opened from the Wi-Fi brand list and
 * connected over loopback to a RokuTv started for each test. Setup points Discovery at that TV
 * through a system property. Teardown disconnects any device WifiTv still holds, clears the
 * property and stops the TV. Helpers open the remote, pick the single discovered TV in its picker
 * dialog, and wait until the apps button is enabled, which the tests take as the sign of a
 * connection. The apps, channel and media screens are then checked against what the RokuTv
 * records: launched app ids, keys, the current channel and received media.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.wifiremote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static host.AppHost.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import data.Discovery;
import host.AppHost;
import renlevia.universal.tv.remote.tvremote.control.pro.R;
import standin.RokuTv;

/** The generic Wi-Fi remote from the Wi-Fi brand list on, against the stand-in TV on loopback. */
@RunWith(RobolectricTestRunner.class)
public class WifiTvTest {
    private RokuTv tv;

    @Before
    public void startTv() throws Exception {
        // The TV's discoverySetting is the value Discovery reads from the system property, so the
        // remote's search finds this TV and no other.
        tv = new RokuTv("Living Room Roku").start(0);
        System.setProperty(Discovery.SETTING, tv.discoverySetting());
    }

    @After
    public void stopTv() {
        // WifiTv keeps its connected device statically, so it survives the activity. It is
        // disconnected here, and the looper drained so the disconnect's queued work runs before
        // the TV stops and the next test begins.
        if (WifiTv.getConnectedDevice() != null) {
            WifiTv.getConnectedDevice().disconnect();
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.clearProperty(Discovery.SETTING);
        tv.stop();
    }

    /** Taps Smart TV in the Wi-Fi brand list: the remote opens with its TV picker. */
    private WifiTv openRemote() {
        Wifi_ListTv brands = Robolectric.buildActivity(Wifi_ListTv.class).setup().get();
        ((EditText) brands.findViewById(R.id.inputSearch_wifi)).setText("Smart TV");
        ListView list = brands.findViewById(R.id.wifitv_list_view);
        // After filtering by "Smart TV", the only row is at position 0.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        return AppHost.follow(1000);
    }

    private WifiTv connect() throws InterruptedException {
        return pick(openRemote());
    }

    /** Picks the stand-in in the remote's picker and waits until it is connected. */
    private WifiTv pick(WifiTv remote) throws InterruptedException {
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        ListView devices = (ListView) shadowOf(picker).getView();
        // Discovery completes asynchronously, so the picker is polled for up to 8 seconds until it
        // lists exactly one TV, labelled as name then address in parentheses.
        waitFor("the TV in the picker", 8000, () -> devices.getAdapter().getCount() == 1);
        assertEquals("Living Room Roku (127.0.0.1)", devices.getAdapter().getItem(0).toString());
        devices.performItemClick(devices.getAdapter().getView(0, null, devices), 0, 0);
        // The remote enables its apps button only once connected, so this wait is the connection
        // check.
        waitFor("the connection", 3000, () -> remote.findViewById(R.id.wifi_tv_apps).isEnabled());
        return remote;
    }

    private static boolean marked(Adapter adapter, int position) {
        // A row counts as marked when its view is activated; a fresh view is built on each call,
        // so it reflects the adapter's current state.
        return adapter.getView(position, null, null).isActivated();
    }

    @Test
    public void findsPicksAndConnectsTheTvThenOpensItsScreens() throws Exception {
        WifiTv remote = openRemote();
        // Before a TV is picked, the feature buttons stay disabled.
        assertFalse(remote.findViewById(R.id.wifi_tv_apps).isEnabled());
        pick(remote);
        assertEquals("Connected to Living Room Roku", ((TextView) remote.findViewById(R.id.wifi_tv_status)).getText().toString());
        // A successful connection writes 1 under smart_rate_us_id.
        assertEquals(1, remote.getSharedPreferences("smart_rate_us", Context.MODE_PRIVATE).getInt("smart_rate_us_id", 0));

        int[] buttons = {R.id.wifi_tv_apps, R.id.wifi_tv_channels, R.id.wifi_tv_media};
        Class<?>[] screens = {AppsList.class, ChannelList.class, BrowseGallery.class};
        for (int i = 0; i < buttons.length; i++) {
            remote.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), AppHost.nextStarted(500).getComponent().getClassName());
        }
    }

    @Test
    public void aTvThatNoLongerAnswersIsNotConnected() throws Exception {
        WifiTv remote = openRemote();
        ListView devices = (ListView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        waitFor("the TV in the picker", 8000, () -> devices.getAdapter().getCount() == 1);
        // The TV is stopped after it is listed but before the tap, so the connection attempt must
        // fail; the tap passes no row view, only position 0.
        tv.stop();
        devices.performItemClick(null, 0, 0);
        waitFor("the failure", 8000, () -> "Failed to connect to Living Room Roku".equals(ShadowToast.getTextOfLatestToast()));
        // After the failure no device is held, the buttons stay disabled and the status returns to
        // "No TV connected".
        assertNull(WifiTv.getConnectedDevice());
        assertFalse(remote.findViewById(R.id.wifi_tv_apps).isEnabled());
        assertEquals("No TV connected", ((TextView) remote.findViewById(R.id.wifi_tv_status)).getText().toString());
    }

    @Test
    public void appsListsTheTvsAppsMarksTheRunningOneAndLaunchesTheTappedOne() throws Exception {
        connect().findViewById(R.id.wifi_tv_apps).performClick();
        AppsList apps = AppHost.follow(1000);
        // The TV serves three apps, listed in the order Movie Hall, Radio Wave, Tube Clips.
        waitFor("the apps", 3000, () -> apps.appAdapter.getCount() == 3);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < 3; i++) names.add(apps.appAdapter.getItem(i).getName());
        assertEquals(Arrays.asList("Movie Hall", "Radio Wave", "Tube Clips"), names);

        // Tapping Tube Clips launches id "837" and marks only that row. Tapping Movie Hall then
        // sends one Home key before launching "12", and moves the mark.
        apps.appListView.performItemClick(null, 2, 2);
        waitFor("Tube Clips marked as running", 4000, () -> marked(apps.appAdapter, 2) && !marked(apps.appAdapter, 0));
        assertEquals(Arrays.asList("837"), tv.launched);

        apps.appListView.performItemClick(null, 0, 0);
        waitFor("Movie Hall marked as running", 4000, () -> marked(apps.appAdapter, 0) && !marked(apps.appAdapter, 2));
        assertEquals("the earlier launch was closed", Arrays.asList("Home"), tv.keys);
        assertEquals(Arrays.asList("837", "12"), tv.launched);
    }

    @Test
    public void channelsAreSortedByNumberWithTheCurrentOneMarkedAndATapSetsIt() throws Exception {
        connect().findViewById(R.id.wifi_tv_channels).performClick();
        ChannelList channels = AppHost.follow(1000);
        // The five channels are sorted by number, not as text: "10.1" comes last, although as a
        // string it would sort before "2.1" because '1' precedes '2'.
        waitFor("the channels", 3000, () -> channels.channelAdapter.getCount() == 5);
        List<String> numbers = new ArrayList<>();
        for (int i = 0; i < 5; i++) numbers.add(channels.channelAdapter.getItem(i).getNumber());
        assertEquals(Arrays.asList("2.1", "2.2", "7.1", "7.2", "10.1"), numbers);
        View row = channels.channelAdapter.getView(3, null, channels.channelListView);
        assertEquals("Seven Weather", ((TextView) row.findViewById(R.id.itemTitle)).getText().toString());
        // The TV starts on 2.1, so the first row is marked once the current channel is fetched.
        waitFor("2.1 marked as current", 3000, () -> marked(channels.channelAdapter, 0));

        // Tapping row 3, "7.2" titled Seven Weather, sets the TV's current channel and moves the
        // mark off row 0.
        channels.channelListView.performItemClick(row, 3, 3);
        waitFor("7.2 marked as current", 4000, () -> marked(channels.channelAdapter, 3) && !marked(channels.channelAdapter, 0));
        assertEquals("7.2", tv.currentChannel);
    }

    @Test
    public void galleryListsMediaFoldersAndCastsTheTappedFileFromThePhone() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        File music = new File(root, "Music");
        File pictures = new File(root, "Pictures");
        // Three folders are created, but only Music and Pictures hold media; the gallery leaves
        // out the empty folder and, inside Music, the .txt file.
        assertTrue(music.mkdirs() && pictures.mkdirs() && new File(root, "Empty").mkdirs());
        Files.write(new File(music, "song.mp3").toPath(), new byte[3000]);
        Files.write(new File(music, "notes.txt").toPath(), new byte[10]);
        Files.write(new File(pictures, "Beach Day.PNG").toPath(), new byte[1200]);
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        WifiInfo phone = ShadowWifiInfo.newInstance();
        shadowOf(phone).setInetAddress(InetAddress.getByName("127.0.0.1"));
        shadowOf(wifi).setConnectionInfo(phone);

        connect().findViewById(R.id.wifi_tv_media).performClick();
        BrowseGallery gallery = AppHost.follow(1000);
        // BrowseGallery.fileNames is static and its top-level order isn't asserted, so a sorted
        // copy is compared.
        assertEquals(Arrays.asList("Music", "Pictures"), sorted(BrowseGallery.fileNames));
        GridView grid = BrowseGallery.gridView;
        grid.getAdapter().getView(BrowseGallery.fileNames.indexOf("Music"), null, grid).performClick();
        // Inside a folder the list begins with the root path and "../", so the first file sits at
        // index 2 and index 1 goes back up.
        assertEquals(Arrays.asList(root.getPath(), "../", "song.mp3"), BrowseGallery.fileNames);
        assertEquals("Location: " + music.getPath(), ((TextView) gallery.findViewById(R.id.path)).getText().toString());

        grid.getAdapter().getView(2, null, grid).performClick();
        waitFor("the song on the TV", 5000, () -> tv.media.size() == 1);
        // The song arrives as kind "a" with type audio/mpeg and its full 3000 bytes; later the
        // upper-case ".PNG" photo still maps to image/png and kind "p".
        assertEquals("a", tv.media.get(0).kind);
        assertEquals("audio/mpeg", tv.media.get(0).contentType);
        assertEquals(3000, tv.media.get(0).size);

        // Index 1 is "../", so this returns to the root before Pictures is opened.
        grid.getAdapter().getView(1, null, grid).performClick();
        grid.getAdapter().getView(BrowseGallery.fileNames.indexOf("Pictures"), null, grid).performClick();
        grid.getAdapter().getView(BrowseGallery.fileNames.indexOf("Beach Day.PNG"), null, grid).performClick();
        waitFor("the photo on the TV", 5000, () -> tv.media.size() == 2);
        assertEquals("p", tv.media.get(1).kind);
        assertEquals("image/png", tv.media.get(1).contentType);
        assertEquals(1200, tv.media.get(1).size);
    }

    private static List<String> sorted(List<String> names) {
        // Sorts a copy in natural order, leaving the gallery's static list untouched.
        List<String> copy = new ArrayList<>(names);
        copy.sort(null);
        return copy;
    }
}
