/*
 * Robolectric tests for the remote's Android TV session, with two servers on loopback: a SonyTv
 * that answers discovery and registration, and an AndroidTvRemote whose plain TCP port reaches the
 * service through ClientListenerService.PLAIN_PORT_SETTING. The AndroidTvRemote logs every message
 * it gets into tv.events, and the tests read that log by prefix. Setup creates
 * ClientListenerService by hand and registers its binder for the service's component, so the
 * screen's bind receives that instance; it then opens the remote from the brand list and picks the
 * single TV. Most tests pair first through openSession, then drive the trackpad, keys, keyboard
 * overlay, voice orb, rebinding, reconnection and notification. The local waitFor advances the
 * main looper's clock while polling, so posted delays elapse.
 */
package renlevia.wifi.sony.remote.androidauth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.remote.tv.core.prefs.DevicePrefs;
import data.Discovery;
import data.FavouriteManager;
import host.AppHost;
import renlevia.universal.tv.remote.tvremote.control.pro.wifiremote.Wifi_ListTv;
import renlevia.wifi.sony.remote.activities.R;
import renlevia.wifi.sony.remote.activities.RemoteActivity_Sony;
import standin.AndroidTvRemote;
import standin.SonyTv;

/**
 * The Android TV session of the Sony remote, from the screen the Wi-Fi brand list opens with the
 * stand-in TV picked, against the stand-in TV's remote service on loopback (plain TCP).
 */
@RunWith(RobolectricTestRunner.class)
public class AndroidTvSessionTest {
    /**
     * Used for permissions, broadcasts, started services and notifications; Robolectric's shadows
     * of it record these.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<?>> opened = new ArrayList<>();
    /**
     * Serves discovery and registration; the session itself talks to `tv`.
     */
    private SonyTv sonyTv;
    private AndroidTvRemote tv;
    /**
     * Replaced in the rebinding test, so teardown destroys whichever instance is current.
     */
    private ServiceController<ClientListenerService> service;
    /**
     * The remote screen picked in setup, which every test drives.
     */
    private RemoteActivity_Sony remote;

    @Before
    public void pickTheTv() throws Exception {
        sonyTv = SonyTv.start(0);
        tv = AndroidTvRemote.start(0, false);
        // Discovery must know the Sony server before the remote screen starts.
        System.setProperty(Discovery.SETTING, "127.0.0.1:" + sonyTv.port);
        System.setProperty(ClientListenerService.PLAIN_PORT_SETTING, String.valueOf(tv.port));
        // The remote keeps the session cookie in a static field, which would otherwise carry over
        // from an earlier test.
        RemoteActivity_Sony.sessionCookie = null;
        // The system's part: the service the screen starts and binds.
        service = Robolectric.buildService(ClientListenerService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, ClientListenerService.class), service.get().onBind(null));

        Wifi_ListTv list = track(Robolectric.buildActivity(Wifi_ListTv.class).setup()).get();
        new FavouriteManager(list).selectWifiDevice("SONY");
        remote = track(Robolectric.buildActivity(RemoteActivity_Sony.class, AppHost.nextStarted(1000)).setup()).get();
        ListView devices = remote.findViewById(R.id.device_list);
        // Exactly one TV must be discovered before it is picked.
        waitFor(() -> devices.getAdapter().getCount() == 1);
        shadowOf(devices).performItemClick(0);
    }

    @After
    public void stopTheTv() {
        // Screens go first, so they unbind before the service and servers are stopped.
        for (ActivityController<?> controller : opened) controller.pause().stop().destroy();
        service.destroy();
        ImageLoader.getInstance().destroy();
        System.clearProperty(Discovery.SETTING);
        System.clearProperty(ClientListenerService.PLAIN_PORT_SETTING);
        tv.stop();
        sonyTv.stop();
    }

    @Test
    public void keypadOpensTheSessionWhichPairsWithTheCodeTheTvShows() {
        remote.findViewById(R.id.keypad_button).performClick();
        // The pairing field and the TV's code both have to exist before typing.
        waitFor(() -> remote.findViewById(R.id.pairing_code) != null && tv.shownCode != null);
        // A wrong code: the TV shows a new one and the pairing screen asks for it.
        ((EditText) remote.findViewById(R.id.pairing_code)).setText("wrong");
        remote.findViewById(R.id.pairing_ok).performClick();
        // The TV logs the wrong code once, and the pairing field is shown again for the new code.
        waitFor(() -> events("wrong code").size() == 1 && remote.findViewById(R.id.pairing_code) != null);
        ((EditText) remote.findViewById(R.id.pairing_code)).setText(tv.shownCode);
        remote.findViewById(R.id.pairing_ok).performClick();

        // getConnectionState reports 1 once the session is paired.
        waitFor(() -> remote.getConnectionState() == 1);
        assertTrue(tv.events.contains("paired robolectric"));
        // Pairing sets the rating stage to 4.
        assertEquals(4, remote.getSharedPreferences("sony_rate_us", Context.MODE_PRIVATE).getInt("sony_rate_us_id", 0));
        // With the session open, the keypad control shows the status text instead of pairing
        // again.
        remote.findViewById(R.id.keypad_button).performClick();
        waitFor(() -> "Connected to the TV".equals(status()));

        tv.dropClients();
        // A drop from the TV's side is shown as "Disconnected", while the saved device address
        // stays as it was.
        waitFor(() -> "Disconnected".equals(status()));
        assertEquals("127.0.0.1:" + sonyTv.port, DevicePrefs.getDevice(app).address);
    }

    @Test
    public void trackpadAndVolumeKeysReachTheTvAsKeyPackets() throws Exception {
        openSession();
        View pad = remote.findViewById(R.id.trackpad);
        touch(pad, MotionEvent.ACTION_DOWN, 100);   // tap
        touch(pad, MotionEvent.ACTION_UP, 100);
        touch(pad, MotionEvent.ACTION_DOWN, 100);   // swipe right
        touch(pad, MotionEvent.ACTION_MOVE, 160);
        touch(pad, MotionEvent.ACTION_UP, 160);
        touch(pad, MotionEvent.ACTION_DOWN, 100);   // hold
        // Waits longer than the system's long-press timeout, with 100 ms to spare; the one-pixel
        // move that follows keeps this a hold rather than a swipe.
        Thread.sleep(ViewConfiguration.getLongPressTimeout() + 100);
        touch(pad, MotionEvent.ACTION_MOVE, 101);
        touch(pad, MotionEvent.ACTION_UP, 101);
        touch(pad, MotionEvent.ACTION_DOWN, 100);   // swipe that the system cancels, then a tap
        touch(pad, MotionEvent.ACTION_MOVE, 160);
        touch(pad, MotionEvent.ACTION_CANCEL, 160);
        touch(pad, MotionEvent.ACTION_DOWN, 100);
        touch(pad, MotionEvent.ACTION_UP, 100);
        // The hardware volume key is forwarded too, as Android key code 24.
        remote.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        remote.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_UP));

        // Twelve packets, a down and an up for each of six actions. Traced: tap gives 23
        // (DPAD_CENTER), the 60 px right swipe gives 22 (DPAD_RIGHT), the hold 23, the cancelled
        // swipe still 22, the tap 23, and volume 24.
        waitFor(() -> events("key").size() == 12);
        assertEquals(Arrays.asList("key 23 down", "key 23 up", "key 22 down", "key 22 up",
                "key 23 down", "key 23 up", "key 22 down", "key 22 up", "key 23 down", "key 23 up",
                "key 24 down", "key 24 up"), events("key"));
    }

    @Test
    public void theTvsKeyboardOpensTheOverlayWhoseTypingReachesTheTv() {
        openSession();
        // The TV opens its keyboard with hint "Search" and current text "tv".
        tv.showKeyboard("Search", "tv");
        waitFor(() -> remote.findViewById(R.id.ime_input) != null);
        ImeInterceptView field = remote.findViewById(R.id.ime_input);
        assertEquals("tv", field.getText().toString());
        assertEquals("Search", ((TextView) remote.findViewById(R.id.ime_hint)).getText().toString());

        // Takes the field's input connection as a soft keyboard would.
        InputConnection typing = field.onCreateInputConnection(new EditorInfo());
        typing.setComposingText(" sh", 1);
        typing.commitText(" show", 1);
        typing.deleteSurroundingText(1, 0);
        typing.performEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Each edit is forwarded: composing, commit, delete and the search action
        // (IME_ACTION_SEARCH is 3).
        waitFor(() -> events("ime").size() == 4);
        assertEquals(Arrays.asList("ime composing \" sh\"", "ime commit \" show\"", "ime delete 1 0", "ime action 3"),
                events("ime"));
        // Worked through: "tv" with composing " sh" replaced by the committed " show" gives "tv
        // show", and deleting one character before the cursor leaves "tv sho".
        assertEquals("tv sho", field.getText().toString());

        tv.hideKeyboard();
        // Hiding the TV's keyboard removes the overlay.
        waitFor(() -> remote.findViewById(R.id.ime_input) == null);

        // Back closes an open overlay.
        tv.showKeyboard("Search", "tv");
        waitFor(() -> remote.findViewById(R.id.ime_input) != null);
        remote.onBackPressed();
        waitFor(() -> remote.findViewById(R.id.ime_input) == null);
    }

    @Test
    public void backOnTheScreenAfterTheSystemEndedTheStoppedServiceBindsANewOneWhoseKeysReachTheTv() {
        openSession();
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);   // as on a device
        ActivityController<?> screen = opened.get(0);
        // Pausing unbinds the screen from the service.
        screen.pause();
        // Stopped and no longer bound, the service is ended by the system; the next bind creates another.
        assertEquals(ClientListenerService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // Ends the old instance, as the system would.
        service.unbind().destroy();
        // A fresh service is registered so the screen's next bind receives it.
        service = Robolectric.buildService(ClientListenerService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, ClientListenerService.class), service.get().onBind(null));
        screen.resume();

        // The new service connects again: a second handshake, with no second pairing needed.
        waitFor(() -> remote.getConnectionState() == 1 && events("handshake").size() == 2);
        remote.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        waitFor(() -> events("key").size() == 1);
        // A key now travels through the new service.
        assertEquals("key 24 down", events("key").get(0));
    }

    @Test
    public void withTheRecordPermissionTheOrbStartsAndStopsVoiceAndShowsTheTvsLevel() throws Exception {
        openSession();
        SpeechOrbView orb = remote.findViewById(R.id.speech_orb);
        orb.performClick();
        // Without the permission, the first tap only asks for RECORD_AUDIO.
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(remote).getLastRequestedPermission().requestedPermissions[0]);

        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        orb.performClick();
        // `listening` is private to the orb, so it is read by reflection.
        waitFor(() -> (boolean) field(orb, "listening"));
        // The TV reports a voice level, which the orb stores as its level.
        tv.voiceLevel(60);
        waitFor(() -> (int) field(orb, "level") == 60);
        orb.performClick();
        waitFor(() -> !(boolean) field(orb, "listening"));
        // Start, level and stop reach the TV in that order.
        assertEquals(Arrays.asList("voice start", "voice level 60", "voice stop"), events("voice"));
    }

    @Test
    public void aNetworkChangeReconnectsAndTheAllowedNotificationsStopEndsTheService() throws Exception {
        openSession();
        tv.dropClients();
        // After the TV drops the session, getConnectionState reports 3.
        waitFor(() -> remote.getConnectionState() == 3);
        // The network comes back: the system sends its connectivity broadcast.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Delivers the broadcast so the receiver can start its service.
        shadowOf(Looper.getMainLooper()).idle();
        int started = 0;
        // Robolectric only records started services, so the test drains the queue and runs each
        // OnWifiChangedService with a rising start id.
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            if (intent.getComponent().getClassName().equals(OnWifiChangedService.class.getName())) {
                Robolectric.buildService(OnWifiChangedService.class, intent).create().startCommand(0, ++started);
            }
        }
        // The broadcast started exactly one such service.
        assertEquals(1, started);
        waitFor(() -> remote.getConnectionState() == 1);
        assertEquals(2, events("handshake").size());
        // Reconnecting makes a second handshake but reuses the pairing.
        assertEquals(1, events("paired").size());

        // Android 13+ shows the notification only once the user allows it: refused, the session runs on without it.
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The last permission requested was the one for notifications.
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(remote).getLastRequestedPermission().requestedPermissions[0]);
        // Clears any notification already posted, so the checks below see only what the permission
        // result posts.
        notifications.cancel(NotificationHelper.notificationId);
        String[] asked = {Manifest.permission.POST_NOTIFICATIONS};
        // Request code 2 is the one the notification request uses.
        remote.onRequestPermissionsResult(2, asked, new int[]{PackageManager.PERMISSION_DENIED});
        // When refused, nothing is posted.
        assertNull(shadowOf(notifications).getNotification(NotificationHelper.notificationId));
        remote.onRequestPermissionsResult(2, asked, new int[]{PackageManager.PERMISSION_GRANTED});
        Notification shown = shadowOf(notifications).getNotification(NotificationHelper.notificationId);
        assertEquals("Stop", shown.actions[0].title.toString());
        // Fires the notification's Stop action, as a tap on it would.
        shown.actions[0].actionIntent.send();
        // The service stops itself, and the TV logs a second "closed" (the first came from the
        // drop above).
        waitFor(() -> shadowOf(service.get()).isStoppedBySelf() && events("closed").size() == 2);
        assertNull(shadowOf(notifications).getNotification(NotificationHelper.notificationId));
        // After the stop, getConnectionState stays at 3.
        assertEquals(3, remote.getConnectionState());
    }

    /** Taps the keypad control and pairs with the code the TV shows. */
    private void openSession() {
        remote.findViewById(R.id.keypad_button).performClick();
        waitFor(() -> remote.findViewById(R.id.pairing_code) != null && tv.shownCode != null);
        ((EditText) remote.findViewById(R.id.pairing_code)).setText(tv.shownCode);
        remote.findViewById(R.id.pairing_ok).performClick();
        waitFor(() -> remote.getConnectionState() == 1);
    }

    private String status() {
        TextView status = remote.findViewById(R.id.status_text);
        // Null while the status text is not on screen.
        return status == null ? null : status.getText().toString();
    }

    private static void touch(View pad, int action, float x) {
        long now = SystemClock.uptimeMillis();
        // y stays at 100 and the meta state at 0, so only x and the action vary; a swipe is the
        // change in x.
        pad.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, 100, 0));
    }

    private List<String> events(String prefix) {
        List<String> found = new ArrayList<>();
        // Holds the log's lock while scanning, so the TV's appends cannot interleave; the copy is
        // returned outside the lock.
        synchronized (tv.events) {
            for (String event : tv.events) if (event.startsWith(prefix)) found.add(event);
        }
        return found;
    }

    private static Object field(Object view, String name) {
        try {
            // getDeclaredField looks only at the view's own class, so the field must be declared
            // there.
            Field field = view.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(view);
        } catch (ReflectiveOperationException e) {
            // Reflection errors fail the test instead of being thrown as checked exceptions.
            throw new AssertionError(e);
        }
    }

    private <T extends ActivityController<?>> T track(T controller) {
        // Front insertion keeps `opened` newest first; the controller is returned for chaining.
        opened.add(0, controller);
        return controller;
    }

    /** Runs the main looper (and its clock, for the overlay's short delays) until the condition holds; fails after 5 s. */
    private static void waitFor(BooleanSupplier condition) {
        // The deadline is wall-clock time, because the TV servers run on real threads.
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            // Advancing the looper clock by 10 ms lets posted delays elapse, and the condition is
            // checked right after, so one that already holds returns without sleeping.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            try {
                // The real sleep gives the server threads time to answer before the next step.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
