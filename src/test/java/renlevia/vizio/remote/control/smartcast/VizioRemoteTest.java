package renlevia.vizio.remote.control.smartcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static host.AppHost.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import data.Discovery;
import data.FavouriteManager;
import host.AppHost;
import pl.droidsonroids.gif.GifImageView;
import renlevia.universal.tv.remote.tvremote.control.pro.R;
import standin.VizioTv;

/** The Vizio remote from the Wi-Fi brand list on, against the stand-in TV on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class VizioRemoteTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private VizioTv tv;

    @Before
    public void startTv() throws Exception {
        // The name and model given here reappear in the finder's row label, "Den TV ( VIZIO+M55-E0
        // )".
        tv = new VizioTv(0, "Den TV", "M55-E0");
        System.setProperty(Discovery.SETTING, "127.0.0.1:" + tv.ssdpPort());
    }

    @After
    public void stopTv() {
        // Closes any socket the test's finder left open before the TV is closed.
        closeSearch();
        System.clearProperty(Discovery.SETTING);
        tv.close();
    }

    @Test
    public void splashShowsItsImageThenOpensTheFinder() {
        // Choosing Vizio as the Wi-Fi device starts the splash, which follow then returns.
        new FavouriteManager(app).selectWifiDevice("Vizio");
        Activity splash = AppHost.follow(1000);
        GifImageView logo = splash.findViewById(R.id.vizio_logo_gif);
        // The splash's GIF view must have a drawable loaded before the timer fires.
        assertNotNull(logo.getDrawable());

        // Advances the main looper clock by 2.5 seconds so the splash starts the finder and
        // finishes itself.
        passSplashTime();
        Intent next = AppHost.nextStarted(100);
        assertEquals(MainActivity_Vizio.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void finderListsTheTvOpensItsRemoteAndOffersTheSavedOne() {
        MainActivity_Vizio finder = openFinder();
        ListView list = finder.findViewById(R.id.vizio_device_list);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Den TV ( VIZIO+M55-E0 )", text(row, R.id.vizio_device_name));
        assertEquals("127.0.0.1", text(row, R.id.vizio_device_host));
        assertEquals("Tap your TV to connect.", text(finder.getWindow().getDecorView(), R.id.vizio_status_text));
        // Once a device is listed, the progress bar is hidden.
        assertEquals(View.GONE, finder.findViewById(R.id.vizio_progress_bar).getVisibility());
        // No remote was left with Back yet, so there is no rate button.
        assertEquals(View.GONE, finder.findViewById(R.id.vizio_rate_button).getVisibility());

        finder.findViewById(R.id.vizio_more_apps_button).performClick();
        // More Apps opens a store developer page, Email starts a mailto intent, and the in-app
        // button starts InAppActivity.
        assertTrue(AppHost.nextStarted(100).getData().toString().contains("/store/apps/dev?id="));
        finder.findViewById(R.id.vizio_email_button).performClick();
        assertEquals("mailto", AppHost.nextStarted(100).getData().getScheme());
        finder.findViewById(R.id.vizio_in_app_button).performClick();
        assertEquals("renlevia.official.myratingview.InAppActivity", AppHost.nextStarted(100).getComponent().getClassName());

        list.performItemClick(row, 0, 0);
        assertEquals(RemoteActivity_Vizio.class.getName(), AppHost.nextStarted(100).getComponent().getClassName());
        // Tapping a row saves the TV's host in the static selectedDeviceUrl, which the remote
        // uses.
        assertEquals("127.0.0.1", MainActivity_Vizio.selectedDeviceUrl);

        // The next visit offers the saved TV in its own row and doesn't list it again.
        closeSearch();
        // Cleared so the saved-device row must come from stored data, not a value left over from
        // the earlier tap.
        MainActivity_Vizio.selectedDeviceUrl = "";
        MainActivity_Vizio again = AppHost.start(new Intent(app, MainActivity_Vizio.class));
        View saved = again.findViewById(R.id.vizio_saved_device_layout);
        assertEquals(View.VISIBLE, saved.getVisibility());
        assertEquals("Den TV ( VIZIO+M55-E0 )", text(saved, R.id.vizio_saved_device_name));
        // The finder hides its status text once the search ends; the TV shown in the saved row is
        // then not added to the list, so the adapter stays empty.
        waitFor("the condition", 10000, () -> again.findViewById(R.id.vizio_status_text).getVisibility() == View.INVISIBLE);
        assertEquals(0, MainActivity_Vizio.deviceAdapter.getCount());
        saved.performClick();
        assertEquals(RemoteActivity_Vizio.class.getName(), AppHost.nextStarted(100).getComponent().getClassName());
        assertEquals("127.0.0.1", MainActivity_Vizio.selectedDeviceUrl);
    }

    @Test
    public void remotePairsWithThePinSendsKeysAndSetsItsFlags() {
        MainActivity_Vizio finder = openFinder();
        ListView list = finder.findViewById(R.id.vizio_device_list);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        RemoteActivity_Vizio remote = AppHost.follow(100);

        AlertDialog first = pinDialog(null);
        // The wrong PIN is chosen to differ from the TV's: "1111" if the TV shows "0000",
        // otherwise "0000".
        String wrong = tv.pin().equals("0000") ? "1111" : "0000";
        enterPin(first, wrong);
        // The TV refused it: a new pairing starts with a new dialog, and no token is kept.
        AlertDialog second = pinDialog(first);
        assertNull(token());
        enterPin(second, tv.pin());
        // The rating flag is written once the token is stored.
        waitFor("the condition", 10000, () -> app.getSharedPreferences("vizio_rate_us", Context.MODE_PRIVATE).getInt("vizio_rate_us_id", 0) == 6);
        assertNotNull(token());

        int[] keys = {R.id.vizio_button_power, R.id.vizio_button_volume_up, R.id.vizio_button_volume_down, R.id.vizio_button_mute,
                R.id.vizio_button_channel_up, R.id.vizio_button_channel_down, R.id.vizio_button_input};
        // Key presses are sent asynchronously and may arrive out of order, so the recorded
        // "set/code KEYPRESS" strings are sorted as text: "11/2" sorts before "5/0" because '1'
        // precedes '5'.
        for (int key : keys) remote.findViewById(key).performClick();
        waitFor("the condition", 10000, () -> tv.keys().size() == keys.length);
        List<String> sent = new ArrayList<>(tv.keys());
        Collections.sort(sent);
        assertEquals(Arrays.asList("11/2 KEYPRESS", "5/0 KEYPRESS", "5/1 KEYPRESS", "5/4 KEYPRESS", "7/1 KEYPRESS",
                "8/0 KEYPRESS", "8/1 KEYPRESS"), sent);

        // A remote opened later uses the stored token: no new pairing.
        RemoteActivity_Vizio later = AppHost.start(new Intent(app, RemoteActivity_Vizio.class));
        later.findViewById(R.id.vizio_button_mute).performClick();
        waitFor("the condition", 10000, () -> tv.keys().size() == keys.length + 1);
        // A later remote reuses the stored token; the TV shows no PIN, so no new pairing began.
        assertNull(tv.pin());

        // Leaving a remote with Back stores 1 under vizioAndroid, and the next finder then shows
        // its rate button, which opens a store details page.
        later.onBackPressed();
        assertEquals(1, app.getSharedPreferences("Vizio_prefs", Context.MODE_PRIVATE).getInt("vizioAndroid", 0));
        closeSearch();
        MainActivity_Vizio back = AppHost.start(new Intent(app, MainActivity_Vizio.class));
        View rate = back.findViewById(R.id.vizio_rate_button);
        assertEquals(View.VISIBLE, rate.getVisibility());
        rate.performClick();
        assertTrue(AppHost.nextStarted(100).getData().toString().contains("/store/apps/details?id="));
    }

    /** Brand list -> splash -> finder, once the stand-in TV is listed. */
    private MainActivity_Vizio openFinder() {
        // Selecting Vizio, passing the splash and waiting for the one listed TV; each follow
        // returns the activity the previous step started.
        new FavouriteManager(app).selectWifiDevice("Vizio");
        AppHost.follow(1000);
        passSplashTime();
        MainActivity_Vizio finder = AppHost.follow(100);
        // deviceAdapter is static, so this waits on the finder's shared list until the search has
        // added the TV.
        waitFor("the condition", 10000, () -> MainActivity_Vizio.deviceAdapter.getCount() == 1);
        return finder;
    }

    /** The splash's timer runs on the main looper's clock, which only moves when told. */
    private static void passSplashTime() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
    }

    /** The PIN dialog shown after the given one, once the TV shows a PIN. */
    private AlertDialog pinDialog(AlertDialog before) {
        // Polls until a showing dialog other than the given one is up and the TV displays a PIN,
        // so a dismissed earlier dialog is never reused.
        waitFor("the PIN dialog", 10000, () -> {
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            return dialog != null && dialog != before && dialog.isShowing() && tv.pin() != null;
        });
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(before, dialog);
        return dialog;
    }

    private static void enterPin(AlertDialog dialog, String pin) {
        // Fills the first EditText found in the dialog's view tree with the PIN, then presses the
        // positive button to submit it.
        find(dialog.getWindow().getDecorView(), EditText.class).setText(pin);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private String token() {
        // The pairing token is stored under the TV's host in vizio_auth_token; null means no token
        // is kept.
        return app.getSharedPreferences("vizio_auth_token", Context.MODE_PRIVATE).getString("127.0.0.1", null);
    }

    /** Ends a finder's SSDP search, as its onDestroy does, so the next finder can bind port 1900. */
    private static void closeSearch() {
        if (SsdpSearchTask.ssdpSocket != null) SsdpSearchTask.ssdpSocket.close();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Depth-first search that returns the view itself if it has the type, otherwise the first
     * match among its children in order, or null.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
