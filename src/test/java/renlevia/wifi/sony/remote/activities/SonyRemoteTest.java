/*
 * Robolectric tests for the Sony Wi-Fi remote against a SonyTv server on loopback, whose
 * "host:port" address is given to discovery through a system property. The TV logs every request
 * it handles as a string in tv.events, and the tests clear that log and count entries by prefix.
 * connect() runs the full first-time path: open the remote from the brand list, pick the one TV
 * discovered, let the TV refuse the PIN-less registration with 401 and show a PIN, type it, and
 * wait for the cookie to be saved. Static session fields on the remote outlive screens within the
 * JVM, so setup resets them. The tests cover reconnecting, key codes, power, launching apps and
 * the rating stage.
 */
package renlevia.wifi.sony.remote.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static host.AppHost.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.remote.tv.core.ircc.IrccKey;
import app.remote.tv.core.prefs.DevicePrefs;
import data.Discovery;
import data.FavouriteManager;
import host.AppHost;
import renlevia.universal.tv.remote.tvremote.control.pro.wifiremote.Wifi_ListTv;
import standin.SonyTv;

/** The Sony Wi-Fi remote, opened as the Wi-Fi brand list opens it, against the stand-in TV on loopback. */
@RunWith(RobolectricTestRunner.class)
public class SonyRemoteTest {
    /**
     * Recreated per test; `events` is its request log, `mac` and `shownPin` its advertised MAC and
     * current PIN.
     */
    private SonyTv tv;
    /**
     * Newest first, like the helpers below expect: get(0) and remove(0) address the screen opened
     * last.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void startTv() throws Exception {
        tv = SonyTv.start(0);
        System.setProperty(Discovery.SETTING, "127.0.0.1:" + tv.port);
        // What a fresh process holds.
        RemoteActivity_Sony.sessionCookie = null;
        RemoteActivity_Sony.macAddress = null;
        // With the count at 0, the first power press sends PowerOff; the power test depends on
        // that.
        RemoteActivity_Sony.powerToggleCount = 0;
    }

    @After
    public void stopTv() {
        for (ActivityController<?> controller : opened) controller.pause().stop().destroy();
        // ImageLoader is a process-wide singleton; destroying it lets the next test configure it
        // again.
        ImageLoader.getInstance().destroy();
        System.clearProperty(Discovery.SETTING);
        tv.stop();
    }

    @Test
    public void picksTheTvAndRegistersWithThePinItShows() {
        RemoteActivity_Sony remote = connect();
        Context app = remote.getApplicationContext();
        // The picked TV is saved under the same address discovery returned.
        assertEquals("127.0.0.1:" + tv.port, DevicePrefs.getDevice(app).address);
        // Registration is the last thing the TV logged, so nothing was sent after the PIN.
        assertTrue(tv.events.get(tv.events.size() - 1).startsWith("registered robolectric(Handset_Client)"));
        String cookie = PreferenceManager.getDefaultSharedPreferences(app).getString("cookie", null);
        // The cookie is passed as the failure message so a mismatch shows what was saved.
        assertTrue(cookie, cookie.matches("auth=[0-9a-f]+"));
        assertEquals(cookie, RemoteActivity_Sony.sessionCookie);
        // The MAC arrives after registration, asynchronously, and is stored in the pref
        // "MacAddress".
        waitFor("the condition", 5000, () -> tv.mac.equals(remote.getPref("MacAddress")));
    }

    @Test
    public void reopeningReconnectsToTheSavedTvWithoutPinAndWakesIt() {
        connect();
        // The reopened screen can wake the TV only once the MAC is known.
        waitFor("the condition", 5000, () -> RemoteActivity_Sony.macAddress != null);
        // Index 0 is the remote; the brand list stays open to reopen it.
        opened.remove(0).pause().stop().destroy();
        // From here the log holds only what the reopen sends.
        tv.events.clear();

        open();
        // Reopening sends Wake-on-LAN to the saved MAC, registers once and sends one IRCC command.
        waitFor("the condition", 5000, () -> tv.events.contains("WOL " + tv.mac) && count("registered") == 1 && count("IRCC") == 1);
        // No 401 means the saved credentials were accepted, so no PIN was asked for.
        assertEquals(0, count("401"));
        assertTrue(tv.events.contains("IRCC " + IrccKey.WakeUp.getCode()));
        assertNull(tv.shownPin);
    }

    @Test
    public void eachKeySendsItsIrccCodeWithTheCookie() {
        RemoteActivity_Sony remote = connect();
        // Parallel to `sent`: play_pause appears twice, its first press sending Pause and its
        // second Play; enter maps to DpadCenter.
        int[] keys = {R.id.up, R.id.down, R.id.left, R.id.right, R.id.enter, R.id.exit, R.id.home,
                R.id.num0, R.id.num1, R.id.num2, R.id.num3, R.id.num4, R.id.num5, R.id.num6, R.id.num7,
                R.id.num8, R.id.num9, R.id.channel_up, R.id.channel_down, R.id.volume_up, R.id.volume_down,
                R.id.mute, R.id.input, R.id.play_pause, R.id.play_pause, R.id.next, R.id.prev,
                R.id.rewind, R.id.forward, R.id.picture_mode, R.id.pic_off};
        IrccKey[] sent = {IrccKey.Up, IrccKey.Down, IrccKey.Left, IrccKey.Right, IrccKey.DpadCenter, IrccKey.Exit, IrccKey.Home,
                IrccKey.Num0, IrccKey.Num1, IrccKey.Num2, IrccKey.Num3, IrccKey.Num4, IrccKey.Num5, IrccKey.Num6, IrccKey.Num7,
                IrccKey.Num8, IrccKey.Num9, IrccKey.ChannelUp, IrccKey.ChannelDown, IrccKey.VolumeUp, IrccKey.VolumeDown,
                IrccKey.Mute, IrccKey.Input, IrccKey.Pause, IrccKey.Play, IrccKey.Next, IrccKey.Prev,
                IrccKey.Rewind, IrccKey.Forward, IrccKey.PictureMode, IrccKey.PicOff};
        // Drops the registration events so only key commands are counted.
        tv.events.clear();
        for (int key : keys) remote.findViewById(key).performClick();

        // 31 clicks must give 31 IRCC commands.
        waitFor("the condition", 5000, () -> count("IRCC") == sent.length);
        List<String> expected = new ArrayList<>();
        for (IrccKey key : sent) expected.add("IRCC " + key.getCode());
        List<String> got = new ArrayList<>(tv.events);
        Collections.sort(expected);
        // Sorting both makes the check ignore arrival order; only which codes arrived, and how
        // often, counts.
        Collections.sort(got);
        assertEquals(expected, got);
        Vibrator vibrator = (Vibrator) remote.getSystemService(Context.VIBRATOR_SERVICE);
        // The last vibration requested lasted 3 ms.
        assertEquals(3, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void powerAlternatesPowerOffAndWakeUpWithWakeOnLan() {
        RemoteActivity_Sony remote = connect();
        // The second press needs the MAC for Wake-on-LAN.
        waitFor("the condition", 5000, () -> RemoteActivity_Sony.macAddress != null);
        tv.events.clear();
        View power = remote.findViewById(R.id.power);

        power.performClick();
        waitFor("the condition", 5000, () -> count("IRCC") == 1);
        // First press: exactly one command, PowerOff, and no Wake-on-LAN.
        assertEquals(Arrays.asList("IRCC " + IrccKey.PowerOff.getCode()), tv.events);

        power.performClick();
        // Second press: WakeUp over IRCC plus a Wake-on-LAN packet, so two IRCC commands in total.
        waitFor("the condition", 5000, () -> count("IRCC") == 2 && count("WOL") == 1);
        assertTrue(tv.events.contains("IRCC " + IrccKey.WakeUp.getCode()));
        assertTrue(tv.events.contains("WOL " + tv.mac));
    }

    @Test
    public void appsListsTheTvsAppsAndATapLaunchesOne() {
        connect();
        // Index 0 is the remote screen opened by connect().
        ActivityController<?> screen = opened.get(0);
        screen.get().findViewById(R.id.apps).performClick();
        Intent next = AppHost.nextStarted(1000);
        assertEquals(AppsListSony.class.getName(), next.getComponent().getClassName());
        screen.pause();   // as the system pauses the screen the apps list covers

        AppsListSony apps = track(Robolectric.buildActivity(AppsListSony.class, next).setup()).get();
        ListView list = apps.findViewById(R.id.apps_list_view);
        // The adapter is set only when the TV's answer arrives; the TV lists three apps.
        waitFor("the condition", 5000, () -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        View row = list.getAdapter().getView(1, null, list);
        // describe renders the row with its label in double quotes; element 1 of the split is the
        // first quoted text.
        assertEquals("Media Player", AppHost.describe(row).split("\"")[1]);

        row.performClick();
        // The tap asks the TV to launch that app by its id.
        waitFor("the condition", 5000, () -> tv.events.contains("setActiveApp com.sony.dtv.mediaplayer"));
    }

    @Test
    public void theRightPinSetsTheRatingFlagAndTheReviewPromptWaits() {
        RemoteActivity_Sony remote = connect();
        // A successful PIN sets the rating stage to 4.
        assertEquals(4, remote.getSharedPreferences("sony_rate_us", Context.MODE_PRIVATE).getInt("sony_rate_us_id", 0));
        opened.remove(0).pause().stop().destroy();

        open();
        // Stage 4 shows the review prompt 150 s after the screen opens; with no store on this
        // machine there is no review to show, and the screen stays as it is.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(150));
        // A zero timeout only checks that nothing has been started already.
        assertNull(AppHost.nextStarted(0));
    }

    /** Opens the remote as the Wi-Fi brand list does. */
    private RemoteActivity_Sony open() {
        Wifi_ListTv list = track(Robolectric.buildActivity(Wifi_ListTv.class).setup()).get();
        new FavouriteManager(list).selectWifiDevice("SONY");
        // The intent the selection started; the remote is built from it so it receives the same
        // extras.
        Intent intent = AppHost.nextStarted(1000);
        assertNotNull(intent);
        return track(Robolectric.buildActivity(RemoteActivity_Sony.class, intent).setup()).get();
    }

    /** Opens the remote, picks the stand-in TV from the device list and enters the PIN it shows. */
    private RemoteActivity_Sony connect() {
        RemoteActivity_Sony remote = open();
        ListView devices = remote.findViewById(R.id.device_list);
        // Exactly one TV, the one on loopback, must be discovered.
        waitFor("the condition", 5000, () -> devices.getAdapter().getCount() == 1);
        shadowOf(devices).performItemClick(0);

        // The TV answers the first registration (no PIN yet) with 401 and shows a PIN; the screen
        // then asks for it in a new dialog.
        Dialog first = ShadowDialog.getLatestDialog();
        // Waits for the TV's single 401, then for a newer dialog that is actually showing.
        waitFor("the condition", 5000, () -> count("401") == 1 && ShadowDialog.getLatestDialog() != first && ShadowDialog.getLatestDialog().isShowing());
        Dialog pinDialog = ShadowDialog.getLatestDialog();
        ((EditText) pinDialog.findViewById(R.id.dialog_pin)).setText(tv.shownPin);
        pinDialog.findViewById(R.id.dialog_ok).performClick();
        // The cookie pref is written only after the PIN is accepted.
        waitFor("the condition", 5000, () -> remote.getPref("cookie") != null);
        // Runs the dismissal posted to the main looper, so the dialog is closed by the next check.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(pinDialog.isShowing());
        return remote;
    }

    private <T extends ActivityController<?>> T track(T controller) {
        // Front insertion keeps `opened` newest first; the controller is returned for chaining.
        opened.add(0, controller);
        return controller;
    }

    private int count(String prefix) {
        // Holds the log's lock while scanning, so entries the TV appends cannot interleave with
        // the iteration.
        synchronized (tv.events) {
            int n = 0;
            for (String event : tv.events) if (event.startsWith(prefix)) n++;
            return n;
        }
    }
}
