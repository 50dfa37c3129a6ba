/*
 * Checks the third group of brand remotes with the looper paused, so posted work runs only when a
 * test idles the main looper, as pageAt does. Each table row also gives how many frames power must
 * send across all pages, which catches pages that send twice. Other tests check separate power-on
 * and power-off codes against their declared strings and first durations, direction keys that must
 * differ in pairs, and single keys on two more remotes. The last test sweeps every brand with no
 * emitter installed and expects the toast and a full flip cycle on the first page. pageAt builds a
 * pager fragment with its view, and assertFrame compares a frame with a code string.
 */
package host;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import renlevia.universal.tv.remote.tvremote.control.pro.R;
import renlevia.universal.tv.remote.tvremote.control.pro.akai.AkaiTV_Models;
import renlevia.universal.tv.remote.tvremote.control.pro.niko.NikoTV_Models;
import renlevia.universal.tv.remote.tvremote.control.pro.olevia.OleviaTV_Models;
import renlevia.universal.tv.remote.tvremote.control.pro.orion.OrionTV_Models;
import renlevia.universal.tv.remote.tvremote.control.pro.palsonic.PalsonicTV_Models;
import renlevia.universal.tv.remote.tvremote.control.pro.philco.PhilcoTV_Models;
import renlevia.universal.tv.remote.tvremote.control.pro.pioneer.PioneerTV_Models;
import renlevia.universal.tv.remote.tvremote.control.pro.polaroid.PolaroidTV_Models;
import renlevia.universal.tv.remote.tvremote.control.pro.prima.Prima_Models;
import renlevia.universal.tv.remote.tvremote.control.pro.rca.RCATV_Models;
import renlevia.universal.tv.remote.tvremote.control.pro.sinotec.Sinotec_Models;
import renlevia.universal.tv.remote.tvremote.control.pro.skyworth.SkyworthTV_Models;
import renlevia.universal.tv.remote.tvremote.control.pro.soniq.SoniqTV_Models;
import renlevia.universal.tv.remote.tvremote.control.pro.sony.SonyTV_Models;
import renlevia.universal.tv.remote.tvremote.control.pro.supra.SupraTV_Models;
import renlevia.universal.tv.remote.tvremote.control.pro.sylvania.SylvaniaTV_Models;
import renlevia.universal.tv.remote.tvremote.control.pro.technika.TechnikaTV_Models;
import renlevia.universal.tv.remote.tvremote.control.pro.thomson.Thomson_Models;
import renlevia.universal.tv.remote.tvremote.control.pro.videocon.VideoConSTB_Models;
import renlevia.universal.tv.remote.tvremote.control.pro.viore.VioreTV_Models;
import renlevia.universal.tv.remote.tvremote.control.pro.westinghouse.WestingHouseTV_Models;
import renlevia.universal.tv.remote.tvremote.control.pro.wharfedale.WharfedaleTV_Models;
import renlevia.universal.tv.remote.tvremote.control.pro.zenith.ZenithTV_Models;

import standin.IrEmitter;

/** IR remotes, part 3 (Niko to Zenith), opened from the brand list as GoToRemote opens them. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class IrRemotesPart3Test {

    /** Brand as listed, its activity, its pages, and the frames power sends over all pages (Sony pages and Westinghouse RemoteControlFragment send each twice). */
    private static final Object[][] BRANDS = {
            {"Niko", NikoTV_Models.class, 2, 2}, {"Olevia", OleviaTV_Models.class, 2, 2},
            {"Orion", OrionTV_Models.class, 5, 5}, {"Palsonic", PalsonicTV_Models.class, 2, 2},
            {"Philco", PhilcoTV_Models.class, 3, 3}, {"Pioneer", PioneerTV_Models.class, 6, 6},
            {"Polaroid", PolaroidTV_Models.class, 4, 4}, {"Prima", Prima_Models.class, 1, 1},
            {"RCA", RCATV_Models.class, 6, 6}, {"Sinotec", Sinotec_Models.class, 2, 2},
            {"Skyworth", SkyworthTV_Models.class, 2, 2}, {"Soniq", SoniqTV_Models.class, 3, 3},
            {"SONY", SonyTV_Models.class, 8, 16}, {"Supra", SupraTV_Models.class, 3, 3},
            {"Sylvania", SylvaniaTV_Models.class, 3, 3}, {"Technika", TechnikaTV_Models.class, 3, 3},
            {"Thomson", Thomson_Models.class, 2, 2}, {"Videocon STB", VideoConSTB_Models.class, 2, 2},
            {"Viore", VioreTV_Models.class, 2, 2}, {"Westinghouse", WestingHouseTV_Models.class, 2, 3},
            {"Wharfedale", WharfedaleTV_Models.class, 3, 3}, {"Zenith", ZenithTV_Models.class, 5, 5},
    };

    /**
     * The fourth column is the number of frames checkPages must add: normally one per page, but
     * the row with 8 pages expects 16 and the row with 2 pages expects 3.
     */
    @Test
    @SuppressWarnings("unchecked")
    public void everyBrandOpensItsModelsAndEachPageSendsItsPowerCode() {
        IrEmitter emitter = AppHost.installIrEmitter();
        for (Object[] brand : BRANDS) {
            AppCompatActivity remote = IrRemoteCheck.open((String) brand[0],
                    (Class<? extends AppCompatActivity>) brand[1]);
            // The emitter is shared by all rows, so only the frames added during this row's
            // checkPages are counted.
            int before = emitter.frames.size();
            assertEquals(brand[0] + " pages", brand[2], IrRemoteCheck.checkPages(remote, emitter));
            assertEquals(brand[0] + " frames sent", brand[3], emitter.frames.size() - before);
            remote.onBackPressed();
            assertTrue(brand[0] + " closes on Back", remote.isFinishing());
        }
    }

    @Test
    public void rcaPowerPageSendsSeparateOnAndOffCodes() {
        IrEmitter emitter = AppHost.installIrEmitter();
        AppCompatActivity remote = IrRemoteCheck.open("RCA", RCATV_Models.class);
        // pageAt builds the first page with its view ready, so codeOf and findViewById can be used
        // on it at once.
        Fragment page = pageAt(remote, 0);
        String on = IrRemoteCheck.codeOf(page, R.id.powerOn);
        String off = IrRemoteCheck.codeOf(page, R.id.powerOff);
        assertNotEquals(on, off);
        page.getView().findViewById(R.id.powerOn).performClick();
        page.getView().findViewById(R.id.powerOff).performClick();
        // Two frames means nothing else sent on this emitter before the two clicks, so frames 0
        // and 1 are the on and off codes in click order.
        assertEquals(2, emitter.frames.size());
        assertFrame(on, emitter.frames.get(0));
        assertFrame(off, emitter.frames.get(1));
        // The code's carrier word 0x0048 gives a 17.37 µs period: its first burst of 0x047D
        // (1149) cycles lasts 19958 µs, the following 0x00D9 (217) cycles 3769 µs.
        assertArrayEquals(new int[]{19958, 3769}, Arrays.copyOf(emitter.frames.get(0).pattern, 2));
    }

    @Test
    public void sonyArrowsSendTheirOwnCodes() {
        IrEmitter emitter = AppHost.installIrEmitter();
        AppCompatActivity remote = IrRemoteCheck.open("SONY", SonyTV_Models.class);
        // Position 7 is the last of this brand's eight pages; right is compared with up and left
        // with down, one press each.
        int[][] pairs = {{R.id.Ok_right, R.id.Ok_Up}, {R.id.Ok_left, R.id.OK_Down}};
        for (int[] pair : pairs) {
            String first = Arrays.toString(IrRemoteCheck.press(remote, 7, pair[0], emitter).pattern);
            assertNotEquals(first, Arrays.toString(IrRemoteCheck.press(remote, 7, pair[1], emitter).pattern));
        }
    }

    @Test
    public void akaiOkAndTechnikaFourSendACode() {
        IrEmitter emitter = AppHost.installIrEmitter();
        // The test makes no assertion of its own and checks only what IrRemoteCheck.press asserts
        // or throws; position 9 is the tenth page of the first remote and position 1 the second
        // page of the other.
        IrRemoteCheck.press(IrRemoteCheck.open("Akai", AkaiTV_Models.class), 9, R.id.Ok, emitter);
        IrRemoteCheck.press(IrRemoteCheck.open("Technika", TechnikaTV_Models.class), 1, R.id.button4, emitter);
    }

    @Test
    public void withoutEmitterAKeyShowsToastAndFlipButtonCyclesKeypad() {
        // No emitter is installed in this test, so each brand's first-page power key must take the
        // toast path.
        String toast = RuntimeEnvironment.getApplication().getString(R.string.toast);
        for (Object[] brand : BRANDS) {
            @SuppressWarnings("unchecked")
            AppCompatActivity remote = IrRemoteCheck.open((String) brand[0],
                    (Class<? extends AppCompatActivity>) brand[1]);
            View root = pageAt(remote, 0).getView();
            // Clearing the recorded toasts first ensures the text read below comes from this
            // brand's click, not from an earlier row.
            ShadowToast.reset();
            View power = root.findViewById(R.id.powerOnOff);
            (power != null ? power : root.findViewById(R.id.powerOn)).performClick();
            assertEquals(brand[0] + " toast", toast, ShadowToast.getTextOfLatestToast());

            ViewFlipper flipper = root.findViewById(R.id.viewflipper);
            View flip = root.findViewById(R.id.view_flipper_button);
            // Flipping as many times as there are children must end back at child 0, with child i
            // % count shown after click i.
            for (int i = 1; i <= flipper.getChildCount(); i++) {
                flip.performClick();
                assertEquals(brand[0] + " keypad page", i % flipper.getChildCount(), flipper.getDisplayedChild());
            }
        }
    }

    private static Fragment pageAt(AppCompatActivity remote, int position) {
        ViewPager pager = remote.findViewById(R.id.pager);
        FragmentPagerAdapter adapter = (FragmentPagerAdapter) pager.getAdapter();
        // instantiateItem only queues the fragment; finishUpdate commits it, and under the paused
        // looper the idle is needed to run that commit and create the view, otherwise getView()
        // returns null.
        Fragment page = (Fragment) adapter.instantiateItem(pager, position);
        adapter.finishUpdate(pager);
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    private static void assertFrame(String code, IrEmitter.Frame frame) {
        String[] fields = code.split(",");
        assertEquals(Integer.parseInt(fields[0]), frame.frequency);
        // A code of "38000,10,20" gives frequency 38000 and a 2-entry pattern {10, 20}, one entry
        // fewer than the number of fields.
        int[] pattern = new int[fields.length - 1];
        for (int i = 0; i < pattern.length; i++) pattern[i] = Integer.parseInt(fields[i + 1]);
        assertArrayEquals(pattern, frame.pattern);
    }
}
