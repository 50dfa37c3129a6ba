/*
 * Robolectric tests for the Sony remote's gallery and channel list, run against a RokuTv server
 * whose discovery setting is published as a system property before any screen searches. Each
 * screen's ActivityController goes to the front of `opened`, so index 0 is always the newest
 * screen, and teardown destroys the screens newest first. The gallery tests create files in
 * external storage and walk the grid by position. The media test points the phone's Wi-Fi address
 * at loopback, picks the TV in the gallery's picker, and checks the type and size of what the TV
 * records for each tapped file. The last two tests cover the storage-permission path from the
 * Gallery button and the channel panel reached from the remote.
 */
package renlevia.wifi.sony.remote.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static host.AppHost.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import data.Discovery;
import data.FavouriteManager;
import host.AppHost;
import renlevia.universal.tv.remote.tvremote.control.pro.wifiremote.Wifi_ListTv;
import standin.RokuTv;

/** The Sony remote's gallery and channel list, which cast to and tune a TV picked through the TV-control library (the stand-in TV on loopback). */
@RunWith(RobolectricTestRunner.class)
public class SonyMediaTest {
    /**
     * Recreated for every test; records the media it receives and its current channel, which the
     * assertions read.
     */
    private RokuTv tv;
    /**
     * Newest first, because track inserts at index 0; helpers rely on get(0) being the screen
     * opened last.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void startTv() throws Exception {
        tv = new RokuTv("Den TV").start(0);
        // Discovery reads its target from this property, so it must be set before any screen
        // starts looking for TVs.
        System.setProperty(Discovery.SETTING, tv.discoverySetting());
    }

    @After
    public void stopTv() {
        // Newest first, so a screen is torn down before the one it covered.
        for (ActivityController<?> controller : opened) controller.pause().stop().destroy();
        // Runs messages posted during teardown before the image loader and the TV go away.
        shadowOf(Looper.getMainLooper()).idle();
        // ImageLoader is a process-wide singleton; destroying it lets the next test's screens
        // configure it again.
        ImageLoader.getInstance().destroy();
        System.clearProperty(Discovery.SETTING);
        tv.stop();
    }

    @Test
    public void galleryCastsTheTappedFileFromThePhoneToThePickedTv() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        File media = new File(root, "Media");
        // mkdirs returns false for a folder that already exists, so this also checks both folders
        // are new; "Empty" holds no files and must not be listed.
        assertTrue(media.mkdirs() && new File(root, "Empty").mkdirs());
        Files.write(new File(media, "Road Trip.MP3").toPath(), new byte[3000]);
        Files.write(new File(media, "photo.png").toPath(), new byte[1200]);
        Files.write(new File(media, "notes.txt").toPath(), new byte[10]);
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        WifiInfo phone = ShadowWifiInfo.newInstance();
        shadowOf(phone).setInetAddress(InetAddress.getByName("127.0.0.1"));
        // The gallery takes the phone's address from the Wi-Fi connection info, and loopback makes
        // that address point back at this machine.
        shadowOf(wifi).setConnectionInfo(phone);

        openGalleryAndPickTheTv(open());
        // The root lists only "Media": the empty folder is left out.
        assertEquals(Arrays.asList("Media"), BrowseGallerySony.fileNames);
        GridView grid = BrowseGallerySony.gridView;
        grid.getAdapter().getView(0, null, grid).performClick();
        // Inside a folder the list starts with the folder's path and an up entry; 4 entries means
        // two files besides those, so of the three files written, notes.txt is left out.
        assertEquals(Arrays.asList(root.getPath(), "../"), BrowseGallerySony.fileNames.subList(0, 2));
        assertEquals(4, BrowseGallerySony.fileNames.size());

        grid.getAdapter().getView(BrowseGallerySony.fileNames.indexOf("Road Trip.MP3"), null, grid).performClick();
        // Casting is asynchronous, so the test polls the TV's record for up to 8 s.
        waitFor("the condition", 8000, () -> tv.media.size() == 1);
        assertEquals("a", tv.media.get(0).kind);
        // The upper-case ".MP3" extension still maps to audio/mpeg, and the size the TV sees
        // equals the 3000 bytes written.
        assertEquals("audio/mpeg", tv.media.get(0).contentType);
        assertEquals(3000, tv.media.get(0).size);

        grid.getAdapter().getView(BrowseGallerySony.fileNames.indexOf("photo.png"), null, grid).performClick();
        waitFor("the condition", 8000, () -> tv.media.size() == 2);
        // The second cast is appended after the first, so it is read at index 1.
        assertEquals("p", tv.media.get(1).kind);
        assertEquals("image/png", tv.media.get(1).contentType);
        assertEquals(1200, tv.media.get(1).size);
    }

    @Test
    public void theGalleryStartedByNameOpensAFolderOfPhotos() throws Exception {
        File photos = new File(Environment.getExternalStorageDirectory(), "Photos");
        assertTrue(photos.mkdirs());
        Files.write(new File(photos, "photo.png").toPath(), new byte[1200]);
        // Started with a plain intent from the test rather than from the remote, and no TV is
        // picked.
        track(Robolectric.buildActivity(BrowseGallerySony.class).setup());
        GridView grid = BrowseGallerySony.gridView;
        // Opens the first entry of the root listing.
        grid.getAdapter().getView(0, null, grid).performClick();
        int photo = BrowseGallerySony.fileNames.indexOf("photo.png");
        // Building the photo's cell must succeed even though no TV was picked.
        assertNotNull(grid.getAdapter().getView(photo, null, grid));
    }

    @Test
    public void storageAskedAtTheGalleryButtonOpensTheGalleryOnceAndARefusalShowsNoVoiceDialog() {
        RemoteActivity_Sony remote = open();
        remote.findViewById(R.id.browse).performClick();
        while (AppHost.nextStarted(100) != null) ;   // the system's permission screen
        // Storage access was not granted in this test, so the Gallery tap asks for it.
        String[] asked = shadowOf(remote).getLastRequestedPermission().requestedPermissions;
        assertEquals(2, asked.length);
        // Dialogs shown so far; the refusal below must not add one.
        int dialogs = ShadowDialog.getShownDialogs().size();
        // Request code 1 is the one the remote's permission handler answers for the Gallery
        // button.
        remote.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        remote.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // Granting starts the gallery exactly once: nothing else is started within the next 100
        // ms.
        assertEquals(BrowseGallerySony.class.getName(), AppHost.nextStarted(1000).getComponent().getClassName());
        assertNull(AppHost.nextStarted(100));
    }

    @Test
    public void theChannelPanelListsTheTvsChannelsMarksTheCurrentOneAndATapTunesIt() {
        RemoteActivity_Sony remote = open();
        openGalleryAndPickTheTv(remote);
        // Index 0 is the gallery, tracked last; after it is removed, index 0 is the remote, which
        // the gallery had paused.
        opened.remove(0).pause().stop().destroy();   // back from the gallery to the remote
        opened.get(0).resume();

        remote.findViewById(R.id.channel_panel).performClick();
        Intent next = AppHost.nextStarted(1000);
        assertEquals(ChannelList.class.getName(), next.getComponent().getClassName());
        // Resolving the intent proves the channel list is declared in the manifest.
        assertNotNull("declared", remote.getPackageManager().resolveActivity(next, 0));
        ChannelList channels = track(Robolectric.buildActivity(ChannelList.class, next).setup()).get();
        // The TV has five channels; the list fills asynchronously.
        waitFor("the condition", 8000, () -> channels.channelAdapter.getCount() == 5);
        List<String> numbers = new ArrayList<>();
        for (int i = 0; i < 5; i++) numbers.add(channels.channelAdapter.getItem(i).getNumber());
        // Positions are found by channel number, so the test does not depend on list order; the TV
        // starts on 2.1.
        int current = numbers.indexOf("2.1"), tapped = numbers.indexOf("7.2");
        waitFor("the condition", 8000, () -> marked(channels, current));
        assertFalse(marked(channels, tapped));

        // The position doubles as the row id.
        channels.channelListView.performItemClick(null, tapped, tapped);
        // The mark moves: only the tapped row stays activated.
        waitFor("the condition", 8000, () -> marked(channels, tapped) && !marked(channels, current));
        // The TV really tuned, not just the list.
        assertEquals("7.2", tv.currentChannel);
    }

    private static boolean marked(ChannelList channels, int position) {
        // Builds a fresh row for the position, so the activated state comes from the adapter's
        // data and not from a recycled view.
        return channels.channelAdapter.getView(position, null, channels.channelListView).isActivated();
    }

    /** Opens the remote as the Wi-Fi brand list does. */
    private RemoteActivity_Sony open() {
        // The brand list is tracked too, so teardown destroys it; the remote is built from the
        // very intent the selection started.
        Wifi_ListTv list = track(Robolectric.buildActivity(Wifi_ListTv.class).setup()).get();
        new FavouriteManager(list).selectWifiDevice("SONY");
        return track(Robolectric.buildActivity(RemoteActivity_Sony.class, AppHost.nextStarted(1000)).setup()).get();
    }

    /** Taps Gallery (storage access granted before) and picks the stand-in TV in the gallery's picker. */
    private void openGalleryAndPickTheTv(RemoteActivity_Sony remote) {
        // Granting up front makes the Gallery tap start the gallery at once, with no permission
        // request in between.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        remote.findViewById(R.id.browse).performClick();
        Intent next = AppHost.nextStarted(1000);
        assertEquals(BrowseGallerySony.class.getName(), next.getComponent().getClassName());
        assertNotNull("declared", remote.getPackageManager().resolveActivity(next, 0));
        opened.get(0).pause();   // as the system pauses the remote the gallery covers
        // On start the gallery shows a picker dialog listing the TVs it finds.
        track(Robolectric.buildActivity(BrowseGallerySony.class, next).setup());

        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        ListView devices = (ListView) shadowOf(picker).getView();
        // Waits until discovery has listed exactly one TV.
        waitFor("the condition", 8000, () -> devices.getAdapter().getCount() == 1);
        // Found before by another screen, a TV keeps the name it had then: its address is what counts.
        assertTrue(devices.getAdapter().getItem(0).toString().endsWith("(127.0.0.1)"));
        devices.performItemClick(null, 0, 0);
        // The gallery creates its media player once the TV is picked; casting in the tests needs
        // it.
        waitFor("the condition", 8000, () -> BrowseGallerySony.getMediaPlayer() != null);
    }

    private <T extends ActivityController<?>> T track(T controller) {
        // Front insertion keeps `opened` newest first; the controller is returned for chaining.
        opened.add(0, controller);
        return controller;
    }
}
