/*
 * Exercises the SAMSUNG brand path against a SamsungTv server on loopback. Selecting the brand
 * through FavouriteManager starts the splash, which opens MainActivity_Samsung after two seconds.
 * Discovery lists the TV, and a tap opens RemoteActivity_Samsung, which pairs and stores the TV's
 * token. After that, buttons send keys and the apps list launches apps. The server's discovery
 * port reaches the app through the Discovery.SETTING property, which is set before each test and
 * cleared after. Network work runs off the main thread, so the tests poll with waitFor and read
 * results from the server's recorded keys, launches and token, and from SharedPreferences.
 */
package renlevia.samsung.smart.tv.remote.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static host.AppHost.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import data.Discovery;
import data.FavouriteManager;
import host.AppHost;
import pl.droidsonroids.gif.GifImageView;
import standin.SamsungTv;

/** The Samsung Wi-Fi remote, from the Wi-Fi brand list's SAMSUNG, against the stand-in TV on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class SamsungRemoteTest {
    private SamsungTv tv;

    @Before
    public void startTv() throws Exception {
        // Port 0 lets the system choose, and ssdpPort() reports the discovery port actually bound.
        tv = new SamsungTv().start(0);
        System.setProperty(Discovery.SETTING, "127.0.0.1:" + tv.ssdpPort());
    }

    @After
    public void stopTv() throws Exception {
        System.clearProperty(Discovery.SETTING);
        tv.stop();
    }

    /**
     * These are the same per-app preference files the activities write, read through the
     * application context.
     */
    private static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** SAMSUNG in the Wi-Fi brand list: its splash, then the device chooser. */
    private static MainActivity_Samsung openChooser() {
        // Selecting the brand starts the splash. Two seconds of looper time then let the splash
        // start the chooser, and follow hands back each started activity in turn.
        new FavouriteManager(RuntimeEnvironment.getApplication()).selectWifiDevice("SAMSUNG");
        AppHost.follow(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return AppHost.follow(0);
    }

    /** The chooser's list once the stand-in TV is in it. */
    private static ListView discovered(MainActivity_Samsung chooser) {
        ListView list = chooser.findViewById(R.id.samsung_device_list);
        // Waits up to ten seconds until the adapter exists and holds exactly one device.
        waitFor("the TV in the list", 10000, () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        return list;
    }

    /** Taps the discovered TV and opens the remote, which pairs with the TV. */
    private RemoteActivity_Samsung openPairedRemote() {
        ListView list = discovered(openChooser());
        shadowOf(list).performItemClick(0);
        RemoteActivity_Samsung remote = AppHost.follow(0);
        // Pairing counts as done once the default preferences hold the token the server issued and
        // the success toast has shown.
        waitFor("the token", 10000, () -> tv.token.equals(PreferenceManager.getDefaultSharedPreferences(remote).getString("token", null)));
        waitFor("the success toast", 10000, () -> "Successfully connected".equals(ShadowToast.getTextOfLatestToast()));
        return remote;
    }

    @Test
    public void splashShowsItsImageThenOpensTheDeviceChooser() {
        new FavouriteManager(RuntimeEnvironment.getApplication()).selectWifiDevice("SAMSUNG");
        _LogoScreen_Samsung splash = AppHost.follow(0);
        assertNotNull(((GifImageView) splash.findViewById(R.id.gifImage)).getDrawable());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        // At 1900 ms nothing has started yet. 100 ms more reaches 2000 ms, when the chooser must
        // start.
        assertNull(AppHost.nextStarted(0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(MainActivity_Samsung.class.getName(), AppHost.nextStarted(0).getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void chooserListsTheTvOpensItRemembersItAndItsButtonsWork() {
        MainActivity_Samsung chooser = openChooser();
        // On a first run there is no saved TV, so the saved row and Rate us stay hidden. The
        // progress bar must be gone once the device is listed.
        assertEquals(View.GONE, chooser.findViewById(R.id.samsung_saved_device).getVisibility());
        ListView list = discovered(chooser);
        DeviceItem tvItem = (DeviceItem) list.getItemAtPosition(0);
        assertEquals("127.0.0.1", tvItem.getAddress());
        assertEquals(tv.friendlyName + " ( Samsung Electronics+Stand-in TV )", tvItem.getDescription());
        assertEquals(View.GONE, chooser.findViewById(R.id.samsung_progress).getVisibility());

        assertEquals(View.GONE, chooser.findViewById(R.id.samsung_rate).getVisibility());

        shadowOf(list).performItemClick(0);
        RemoteActivity_Samsung remote = AppHost.follow(0);
        // Opening a TV stores its address under samsung_url, which later choosers read to show the
        // saved row.
        assertEquals("127.0.0.1", prefs("samsung_url").getString("samsung_url_string", ""));
        waitFor("the success toast", 10000, () -> "Successfully connected".equals(ShadowToast.getTextOfLatestToast()));
        remote.onBackPressed();

        // Next time the saved row shows the TV and opens it, and, the remote once used, Rate us shows.
        MainActivity_Samsung again = openChooser();
        assertEquals(View.VISIBLE, again.findViewById(R.id.samsung_rate).getVisibility());
        View saved = again.findViewById(R.id.samsung_saved_device);
        assertEquals(View.VISIBLE, saved.getVisibility());
        assertEquals(tvItem.getDescription(), ((TextView) again.findViewById(R.id.samsung_saved_name)).getText().toString());
        // Clearing the static address first makes the final check prove that the saved row's click
        // set it.
        MainActivity_Samsung.selectedAddress = null;
        saved.performClick();
        assertEquals(RemoteActivity_Samsung.class.getName(), AppHost.nextStarted(0).getComponent().getClassName());
        assertEquals("127.0.0.1", MainActivity_Samsung.selectedAddress);

        again.findViewById(R.id.samsung_rate).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.example.tvremote.pro", AppHost.nextStarted(0).getDataString());
        again.findViewById(R.id.samsung_more_apps).performClick();
        assertEquals("https://play.google.com/store/apps/dev?id=DEVELOPER_ID&hl=en", AppHost.nextStarted(0).getDataString());
        again.findViewById(R.id.samsung_email).performClick();
        assertEquals("mailto:support@remoteapp.example?subject=SAMSUNG%20(Universal%20TV%20Remote%20Control)&body=",
                AppHost.nextStarted(0).getDataString());
        again.findViewById(R.id.samsung_remove_ads).performClick();
        assertEquals("renlevia.official.myratingview.InAppActivity", AppHost.nextStarted(0).getComponent().getClassName());

        // With checkActivities on, the mail intent resolves to nothing, and the chooser must show
        // a toast instead of crashing.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        again.findViewById(R.id.samsung_email).performClick();
        assertEquals("There is no email App installed.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void remotePairsStoresTheTokenAndEachButtonSendsItsKey() {
        RemoteActivity_Samsung remote = openPairedRemote();
        // After pairing, the test expects 5 in the rate-us preference.
        assertEquals(5, prefs("samsung_rate_us").getInt("samsung_rate_us_id", 0));

        Object[][] buttons = {
                {R.id.button_power, "KEY_POWER"}, {R.id.button_source, "KEY_SOURCE"}, {R.id.hdmi, "KEY_HDMI"},
                {R.id.button_home, "KEY_HOME"}, {R.id.button_menu, "KEY_MENU"}, {R.id.button_smarthub, "KEY_TOOLS"},
                {R.id.button_exit, "KEY_RETURN"}, {R.id.button_guide, "KEY_GUIDE"}, {R.id.button_chlist, "KEY_MORE"},
                {R.id.button_123, "KEY_MORE"}, {R.id.button_guide2, "KEY_GUIDE"}, {R.id.up, "KEY_UP"},
                {R.id.left, "KEY_LEFT"}, {R.id.enter, "KEY_ENTER"}, {R.id.right, "KEY_RIGHT"}, {R.id.down, "KEY_DOWN"},
                {R.id.volup, "KEY_VOLUP"}, {R.id.mute, "KEY_MUTE"}, {R.id.voldown, "KEY_VOLDOWN"},
                {R.id.rewind, "KEY_REWIND"}, {R.id.playprev, "KEY_PREVIOUS"}, {R.id.playandpause, "KEY_PAUSE"},
                {R.id.playandpause, "KEY_PLAY"}, {R.id.playnext, "KEY_NEXT"}, {R.id.forward, "KEY_FF"},
        };
        // Each press waits for the server to record one more key, then checks the key at the old
        // count, so keys line up with clicks. playandpause appears twice because it alternates:
        // first KEY_PAUSE, then KEY_PLAY.
        for (Object[] button : buttons) {
            int sent = tv.keys.size();
            remote.findViewById((Integer) button[0]).performClick();
            waitFor(button[1] + " at the TV", 10000, () -> tv.keys.size() > sent);
            assertEquals(button[1], tv.keys.get(sent));
        }

        // Presses quicker than a connection: each one still reaches the TV.
        int sent = tv.keys.size();
        // Three clicks back to back must still all arrive, in order.
        for (int i = 0; i < 3; i++) remote.findViewById(R.id.volup).performClick();
        waitFor("three quick presses", 10000, () -> tv.keys.size() == sent + 3);
        assertEquals(List.of("KEY_VOLUP", "KEY_VOLUP", "KEY_VOLUP"), tv.keys.subList(sent, sent + 3));
    }

    @Test
    public void aTvThatRefusesGetsTheRefusalToastAndNoTokenIsStored() {
        // The server refuses pairing, so the refusal toast must show and no token may be stored.
        tv.setRefuse(true);
        ListView list = discovered(openChooser());
        shadowOf(list).performItemClick(0);
        RemoteActivity_Samsung remote = AppHost.follow(0);
        waitFor("the refusal toast", 10000, () -> ("You Denied access to the app. Kindly allow the connection from your TV's"
                + " Device Connection Manager").equals(ShadowToast.getTextOfLatestToast()));
        assertNull(PreferenceManager.getDefaultSharedPreferences(remote).getString("token", null));
    }

    @Test
    public void appsListShowsTheTvsAppsAndATapLaunchesOne() {
        RemoteActivity_Samsung remote = openPairedRemote();
        remote.findViewById(R.id.apps).performClick();
        AppsListSamsung appsList = AppHost.follow(0);

        ListView list = appsList.findViewById(R.id.samsung_apps_list);
        // The list must match the server's apps in count, and in order by name.
        waitFor("the apps", 10000, () -> list.getAdapter() != null && list.getAdapter().getCount() == tv.apps.size());
        for (int i = 0; i < tv.apps.size(); i++) {
            assertEquals(tv.apps.get(i).name, ((ListItem) list.getItemAtPosition(i)).getName());
        }
        // Rows 0 and 2 must each launch once, and each launch is recorded as the app id followed
        // by the launch kind.
        shadowOf(list).performItemClick(0);
        waitFor("the first launch", 10000, () -> tv.launches.size() == 1);
        shadowOf(list).performItemClick(2);
        waitFor("the second launch", 10000, () -> tv.launches.size() == 2);
        assertEquals("3201000000011 DEEP_LINK", tv.launches.get(0));
        assertEquals("org.standin.browser NATIVE_LAUNCH", tv.launches.get(1));
    }
}
