/*
 * Opens the second group of brand remotes from the IR brand list with a recording IrEmitter and
 * checks their page counts, power on each page and closing on Back. Targeted tests compare
 * recorded frames with the codes the pages declare: separate power-on and power-off keys must send
 * different declared codes, and two colour keys must differ. Without an emitter, a keypad key must
 * show the toast text and the flip button must cycle the ViewFlipper back to its first child.
 * IrRemoteCheck does the opening, page building, pressing and code lookup; this file only
 * sequences the calls and asserts on the results.
 */
package host;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import renlevia.universal.tv.remote.tvremote.control.pro.R;
import renlevia.universal.tv.remote.tvremote.control.pro.grundig.GrundigTV_Models;
import renlevia.universal.tv.remote.tvremote.control.pro.haier.HaierTV_Models;
import renlevia.universal.tv.remote.tvremote.control.pro.hitachi.HitachiTV_Models;
import renlevia.universal.tv.remote.tvremote.control.pro.hyundai.HyundaiTV_Models;
import renlevia.universal.tv.remote.tvremote.control.pro.infrared.AocTV_Models;
import renlevia.universal.tv.remote.tvremote.control.pro.infrared2.SEG_Models;
import renlevia.universal.tv.remote.tvremote.control.pro.ircontrol.CCE_Models;
import renlevia.universal.tv.remote.tvremote.control.pro.jensen.JensenTV_Models;
import renlevia.universal.tv.remote.tvremote.control.pro.jvc.JVC_Models;
import renlevia.universal.tv.remote.tvremote.control.pro.loewe.LoeweTV_Models;
import renlevia.universal.tv.remote.tvremote.control.pro.logik.LogikTV_Models;
import renlevia.universal.tv.remote.tvremote.control.pro.magnavox.MagnavoxTV_Models;
import renlevia.universal.tv.remote.tvremote.control.pro.mascom_stb.MascomTV_Models;
import renlevia.universal.tv.remote.tvremote.control.pro.medion_stb.MedionSTB_Models;
import renlevia.universal.tv.remote.tvremote.control.pro.medion_tv.MedionTV_Models;
import renlevia.universal.tv.remote.tvremote.control.pro.mitsubishi.MitsubishiTV_Models;
import renlevia.universal.tv.remote.tvremote.control.pro.mystery_stb.MysteryTV_models;
import renlevia.universal.tv.remote.tvremote.control.pro.nec.NECTV_Models;
import renlevia.universal.tv.remote.tvremote.control.pro.next_stb.NextSTB_Models;
import standin.IrEmitter;

/** IR remotes part 2 (grundig to next_stb, AOC, CCE, SEG), opened from the IR brand list as the app does. */
@RunWith(RobolectricTestRunner.class)
public class IrRemotesPart2Test {

    /**
     * Each row gives the label shown in the brand list, the activity that label opens, and the
     * page count checkPages must return.
     */
    private static final Object[][] BRANDS = {
            {"AOC", AocTV_Models.class, 3}, {"CCE", CCE_Models.class, 2},
            {"Grundig", GrundigTV_Models.class, 2}, {"Haier", HaierTV_Models.class, 10},
            {"Hitachi", HitachiTV_Models.class, 5}, {"Hyundai", HyundaiTV_Models.class, 3},
            {"Jensen", JensenTV_Models.class, 2}, {"JVC", JVC_Models.class, 4},
            {"Loewe", LoeweTV_Models.class, 2}, {"Logik", LogikTV_Models.class, 6},
            {"Magnavox", MagnavoxTV_Models.class, 4}, {"Mascom", MascomTV_Models.class, 5},
            {"Medion STB", MedionSTB_Models.class, 7}, {"Medion TV", MedionTV_Models.class, 3},
            {"Mitsubishi", MitsubishiTV_Models.class, 2}, {"Mystery", MysteryTV_models.class, 2},
            {"NEC", NECTV_Models.class, 5}, {"Next STB", NextSTB_Models.class, 3},
            {"SEG", SEG_Models.class, 2},
    };

    /** Jobs 1 and 2: each brand's model picker, its pages in step with its tabs, power sent on every page, Back closes. */
    @Test
    @SuppressWarnings("unchecked")
    public void everyBrandSendsPowerFromEachModelPage() {
        // A single emitter records every brand's frames in order; the loop only compares page
        // counts, so the growing frame list does not affect later rows.
        IrEmitter emitter = AppHost.installIrEmitter();
        for (Object[] brand : BRANDS) {
            AppCompatActivity remote = IrRemoteCheck.open((String) brand[0],
                    (Class<? extends AppCompatActivity>) brand[1]);
            assertEquals(brand[0] + " pages", brand[2], IrRemoteCheck.checkPages(remote, emitter));
            remote.onBackPressed();
            assertTrue(brand[0] + ": Back closes the picker", remote.isFinishing());
        }
    }

    /** Job 3: NEC's separate power pages send one code for powerOn and another for powerOff. */
    @Test
    public void necPowerPagesSendOnAndOffCodes() {
        IrEmitter emitter = AppHost.installIrEmitter();
        AppCompatActivity remote = IrRemoteCheck.open("NEC", NECTV_Models.class);
        // Zero-based positions 3 and 4 are this brand's fourth and fifth pages, the ones with
        // separate on and off power keys.
        for (int position : new int[]{3, 4}) {
            Fragment page = IrRemoteCheck.page(remote, position);
            String[] sent = new String[2];
            int[] keys = {R.id.powerOn, R.id.powerOff};
            for (int k = 0; k < 2; k++) {
                page.getView().findViewById(keys[k]).performClick();
                // The newest frame is taken as this click's frame, which holds when each click
                // adds exactly one frame.
                IrEmitter.Frame frame = emitter.frames.get(emitter.frames.size() - 1);
                // Frequency and pattern are joined into one string so the later inequality check
                // counts two codes as different if either part differs.
                sent[k] = frame.frequency + "," + Arrays.toString(frame.pattern);
                // codeOf gives the page's own declared code for the key, so the frame is checked
                // against the code that key is mapped to, not a copy held in the test.
                String[] code = IrRemoteCheck.codeOf(page, keys[k]).split(",");
                assertEquals(Integer.parseInt(code[0]), frame.frequency);
                assertArrayEquals(Arrays.stream(code).skip(1).mapToInt(Integer::parseInt).toArray(), frame.pattern);
            }
            assertNotEquals("page " + position + ": on and off differ", sent[0], sent[1]);
        }
    }

    /** Job 2: SEG's red and yellow keys each send their own code. */
    @Test
    public void segRedAndYellowSendDifferentCodes() {
        IrEmitter emitter = AppHost.installIrEmitter();
        AppCompatActivity remote = IrRemoteCheck.open("SEG", SEG_Models.class);
        // Both keys are pressed on the second page, position 1; the test only requires the two
        // patterns to differ, not any particular values.
        int[] red = IrRemoteCheck.press(remote, 1, R.id.red, emitter).pattern;
        assertNotEquals(Arrays.toString(red), Arrays.toString(IrRemoteCheck.press(remote, 1, R.id.yellow, emitter).pattern));
    }

    /** Job 2 without an emitter: a key shows the toast text; the flip button cycles the keypad pages. */
    @Test
    public void keypadWithoutEmitterShowsToastAndFlips() {
        // No emitter is installed here, so pressing a key has to take the toast branch.
        AppCompatActivity remote = IrRemoteCheck.open("Hitachi", HitachiTV_Models.class);
        View root = IrRemoteCheck.page(remote, 0).getView();
        root.findViewById(R.id.volume_UP).performClick();
        assertEquals(remote.getString(R.string.toast), ShadowToast.getTextOfLatestToast());

        ViewFlipper flipper = root.findViewById(R.id.viewflipper);
        int pages = flipper.getChildCount();
        assertTrue(pages > 1);
        // After click i the displayed child must be i % pages, so the last click wraps the flipper
        // back to child 0.
        for (int i = 1; i <= pages; i++) {
            root.findViewById(R.id.view_flipper_button).performClick();
            assertEquals(i % pages, flipper.getDisplayedChild());
        }
    }
}
