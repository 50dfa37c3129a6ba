/*
 * Walks the whole remote path against a RokuTv server on loopback. The brand list opens the
 * splash, and after two seconds the splash opens MainActivity_Roku. Discovery lists the TV, and a
 * tap on its row opens RemoteActivity_Roku. Keys, typed text and app launches must then arrive at
 * the server in order. The server's address reaches discovery through the Discovery.SETTING system
 * property, which is set before each test and cleared after. The chooser keeps its adapter, list,
 * status text and chosen address in static fields, which the tests read directly. Network work
 * runs off the main thread, so the assertions poll with waitFor.
 */
package renlevia.roku.smart.rokutvremote.tvremote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static host.AppHost.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import data.Discovery;
import host.AppHost;
import renlevia.official.myratingview.InAppActivity;
import renlevia.universal.tv.remote.tvremote.control.pro.wifiremote.Wifi_ListTv;
import standin.RokuTv;

/** The Roku remote from the Wi-Fi brand list on, against the stand-in Roku TV on loopback. */
@RunWith(RobolectricTestRunner.class)
public class RokuRemoteTest {
    private RokuTv tv;

    @Before
    public void startTv() throws Exception {
        // start(0) lets the system pick a free port, and discoverySetting() carries the chosen
        // address to discovery.
        tv = new RokuTv("Living Room Roku").start(0);
        System.setProperty(Discovery.SETTING, tv.discoverySetting());
    }

    @After
    public void stopTv() {
        // The discovery socket is a static field that outlives the activity, so it is closed here
        // to keep it from carrying into the next test.
        if (SsdpDiscoveryTask.socket != null) SsdpDiscoveryTask.socket.close();
        System.clearProperty(Discovery.SETTING);
        tv.stop();
    }

    /** Taps Roku in the Wi-Fi brand list; returns the splash it opens. */
    private _LogoScreen openSplash() {
        Wifi_ListTv brands = Robolectric.buildActivity(Wifi_ListTv.class).setup().get();
        ((EditText) brands.findViewById(renlevia.universal.tv.remote.tvremote.control.pro.R.id.inputSearch_wifi)).setText("Roku");
        ListView list = brands.findViewById(renlevia.universal.tv.remote.tvremote.control.pro.R.id.wifitv_list_view);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        return AppHost.follow(1000);
    }

    /** The device chooser after the splash, with the stand-in's row listed. */
    private MainActivity_Roku openChooser() throws InterruptedException {
        openSplash();
        // The splash waits two seconds of looper time before it starts the chooser.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        MainActivity_Roku chooser = AppHost.follow(1000);
        // Discovery runs off the main thread, so the row is polled for up to eight seconds.
        waitFor("the TV's row", 8000, () -> MainActivity_Roku.deviceAdapter.getCount() > 0);
        return chooser;
    }

    /** The remote, opened by tapping the stand-in's row. */
    private RemoteActivity_Roku openRemote() throws InterruptedException {
        openChooser();
        ListView devices = MainActivity_Roku.deviceList;
        // The click passes no row view, so the chooser has to act on the position alone.
        devices.performItemClick(null, 0, 0);
        return AppHost.follow(1000);
    }

    @Test
    public void splashShowsItsImageForTwoSecondsThenOpensTheChooser() {
        _LogoScreen splash = openSplash();
        assertNotNull(((ImageView) splash.findViewById(R.id.logo_gif_roku)).getDrawable());
        // At 1700 ms nothing has started yet. 300 ms more makes 2000 ms, when the chooser must
        // start and the splash must be finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1700));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity_Roku.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void chooserListsTheTvOpensAndStoresItAndOffersItAgain() throws Exception {
        MainActivity_Roku chooser = openChooser();
        View row = MainActivity_Roku.deviceAdapter.getView(0, null, MainActivity_Roku.deviceList);
        // A row shows the friendly name with the model in parentheses, and the TV's address below
        // it.
        assertEquals("Living Room Roku ( Roku Stand-in TV )", ((TextView) row.findViewById(R.id.device_name_roku)).getText().toString());
        assertEquals("127.0.0.1", ((TextView) row.findViewById(R.id.device_address_roku)).getText().toString());
        assertEquals(chooser.getString(R.string.roku_status_pick_device), MainActivity_Roku.addressText.getText().toString());

        MainActivity_Roku.deviceList.performItemClick(row, 0, 0);
        assertEquals(RemoteActivity_Roku.class.getName(), AppHost.nextStarted(1000).getComponent().getClassName());
        // Opening a TV stores its address in the roku_url preferences, which a new chooser reads
        // to show the saved row.
        assertEquals("127.0.0.1", chooser.getSharedPreferences("roku_url", 0).getString("roku_url_string", null));

        // Clearing the static address first means the final assertion proves that the saved row's
        // click set it.
        MainActivity_Roku.rokuAddress = null;
        MainActivity_Roku again = Robolectric.buildActivity(MainActivity_Roku.class).setup().get();
        View saved = again.findViewById(R.id.saved_device_layout_roku);
        assertEquals(View.VISIBLE, saved.getVisibility());
        assertEquals("Living Room Roku ( Roku Stand-in TV )",
                ((TextView) again.findViewById(R.id.roku_saved_device_textView)).getText().toString());
        saved.performClick();
        assertEquals(RemoteActivity_Roku.class.getName(), AppHost.nextStarted(1000).getComponent().getClassName());
        assertEquals("127.0.0.1", MainActivity_Roku.rokuAddress);
    }

    @Test
    public void chooserButtonsOpenRateMoreAppsEmailAndRemoveAds() throws Exception {
        RemoteActivity_Roku remote = openRemote();
        // Leaving the remote with back is what makes the chooser show Rate us; a fresh chooser is
        // built to read that state.
        remote.onBackPressed();
        MainActivity_Roku chooser = Robolectric.buildActivity(MainActivity_Roku.class).setup().get();
        View rate = chooser.findViewById(R.id.button_rateUs_Roku);
        assertEquals("rate us shows once the remote was left with back", View.VISIBLE, rate.getVisibility());
        rate.performClick();
        assertTrue(AppHost.nextStarted(500).getDataString().startsWith("https://play.google.com/store/apps/details?id="));
        chooser.findViewById(R.id.button_more_apps_Roku).performClick();
        assertTrue(AppHost.nextStarted(500).getDataString().startsWith("https://play.google.com/store/apps/dev?id="));
        chooser.findViewById(R.id.button_email_Roku).performClick();
        Intent mail = AppHost.nextStarted(500);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertTrue(mail.getDataString().startsWith("mailto:"));
        chooser.findViewById(R.id.button_remove_ads_Roku).performClick();
        assertEquals(InAppActivity.class.getName(), AppHost.nextStarted(500).getComponent().getClassName());
    }

    @Test
    public void eachKeyButtonSendsItsKeypress() throws Exception {
        RemoteActivity_Roku remote = openRemote();
        int[] buttons = {R.id.button_power_roku, R.id.button_inputtuner_roku, R.id.button_inputav1_roku,
                R.id.button_inputhdmi1_roku, R.id.button_inputhdmi2_roku, R.id.button_inputhdmi3_roku,
                R.id.button_inputhdmi4_roku, R.id.button_back_roku, R.id.button_up_roku, R.id.button_home_roku,
                R.id.button_left_roku, R.id.button_select_roku, R.id.button_right_roku,
                R.id.imageView_INSTANT_REPLAY_roku, R.id.button_down_roku, R.id.button_info_roku,
                R.id.imageView_REV_roku, R.id.imageView_PLAY_roku, R.id.imageView_FF_roku,
                R.id.button_volume_up_roku, R.id.button_volume_down_roku, R.id.button_volume_mute_roku,
                R.id.button_channel_down_roku, R.id.button_channel_up_roku};
        // Waiting after each click keeps one key in flight at a time, so tv.keys lines up with the
        // button array: 24 buttons give 24 keys.
        for (int i = 0; i < buttons.length; i++) {
            remote.findViewById(buttons[i]).performClick();
            final int sent = i + 1;
            waitFor("keypress " + sent, 3000, () -> tv.keys.size() == sent);
        }
        assertEquals(Arrays.asList("PowerOff", "InputTuner", "InputAV1", "InputHDMI1", "InputHDMI2", "InputHDMI3",
                "InputHDMI4", "Back", "Up", "Home", "Left", "Select", "Right", "InstantReplay", "Down", "Info",
                "Rev", "Play", "Fwd", "VolumeUp", "VolumeDown", "VolumeMute", "ChannelDown", "ChannelUp"), tv.keys);

        // A run of quick presses: every one arrives.
        for (int i = 0; i < 8; i++) remote.findViewById(R.id.button_volume_up_roku).performClick();
        // Eight clicks with no wait between them must all arrive, in order: 24 + 8 = 32 keys.
        waitFor("eight quick presses", 5000, () -> tv.keys.size() == buttons.length + 8);
        assertEquals(Collections.nCopies(8, "VolumeUp"), tv.keys.subList(buttons.length, tv.keys.size()));
    }

    @Test
    public void keyboardOverlaySendsTypedTextAsLiteralsAndBackspaces() throws Exception {
        RemoteActivity_Roku remote = openRemote();
        View overlay = remote.findViewById(R.id.layout_overlay_roku);
        assertEquals(View.GONE, overlay.getVisibility());
        remote.findViewById(R.id.buttonKeyboard).performClick();
        assertEquals(View.VISIBLE, overlay.getVisibility());
        EditText input = remote.findViewById(R.id.input_editText_1_roku);
        // The overlay's task, which gives the field its background back, runs once discovery's task has ended.
        waitFor("the field's background", 8000, () -> input.getBackground() != null);

        // Each appended character, é included, must reach the TV as its own Lit_ key, one at a
        // time.
        for (String typed : new String[]{"R", "o", "k", "u", " ", "é"}) {
            final int sent = tv.keys.size() + 1;
            input.append(typed);
            waitFor(typed, 3000, () -> tv.keys.size() == sent);
        }
        // Deleting index 5 removes é from "Roku é" and must send one Backspace: 6 + 1 = 7 keys.
        input.getText().delete(5, 6);
        waitFor("backspace", 3000, () -> tv.keys.size() == 7);
        // A word inserted at once, as a keyboard suggestion does, sends only the new letters.
        input.append("TV");
        // The field now holds "Roku TV", 7 characters, so clearing it must add 7 Backspaces: 8 + 7
        // = 15 keys.
        waitFor("the word", 3000, () -> tv.keys.size() == 8);
        // Clearing the field sends one Backspace per letter at once: every one arrives.
        input.setText("");
        waitFor("seven more backspaces", 5000, () -> tv.keys.size() == 15);
        assertEquals(Arrays.asList("Lit_R", "Lit_o", "Lit_k", "Lit_u", "Lit_ ", "Lit_é", "Backspace", "Lit_TV"), tv.keys.subList(0, 8));
        assertEquals(Collections.nCopies(7, "Backspace"), tv.keys.subList(8, 15));
    }

    @Test
    public void appsButtonListsTheTvsAppsWithIconsAndLaunchesTheTappedOne() throws Exception {
        RemoteActivity_Roku remote = openRemote();
        remote.findViewById(R.id.button_apps_roku).performClick();
        AppsListRoku apps = AppHost.follow(1000);
        // The app list arrives from the server off the main thread; three apps are expected.
        waitFor("the apps", 3000, () -> apps.adapter.getCount() == 3);
        ListView list = apps.findViewById(R.id.app_list_roku);
        // A ListView creates its child rows only during layout, so the list is measured and laid
        // out at 1080 by 1920 before getChildAt can return rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        assertEquals("Tube Clips", ((TextView) list.getChildAt(1).findViewById(R.id.app_name_roku)).getText().toString());
        assertEquals("appl 2.1.7", ((TextView) list.getChildAt(1).findViewById(R.id.app_details_roku)).getText().toString());
        // Icons are fetched per app id. The wait holds until the server has served all three icons
        // and row 2's icon is set.
        waitFor("the icons", 5000, () -> tv.iconsServed.containsAll(Arrays.asList("12", "837", "2285"))
                && ((ImageView) list.getChildAt(2).findViewById(R.id.app_icon_roku)).getDrawable() != null);

        // Tapping row 1, the app with id 837, must launch that id on the TV.
        list.performItemClick(list.getChildAt(1), 1, 1);
        waitFor("the launch", 3000, () -> tv.launched.size() == 1);
        assertEquals("837", tv.launched.get(0));
    }
}
