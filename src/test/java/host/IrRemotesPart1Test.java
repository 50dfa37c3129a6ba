/*
 * Opens each brand's IR remote the way the brand list does, with a recording IrEmitter installed,
 * and checks that it reports the expected number of model pages, sends power from every page,
 * keeps the tab strip in step with the pager and closes on Back. Other tests press single keys and
 * compare the recorded frame with the comma-separated code string (frequency first, then
 * durations). They also check that the flip button cycles the keypad's ViewFlipper, and that a key
 * pressed with no emitter installed shows the app's toast text. keys and codesOf support the
 * single-model test by collecting Buttons and reading each activity's code table by reflection.
 */
package host;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import renlevia.universal.tv.remote.tvremote.control.pro.R;
import renlevia.universal.tv.remote.tvremote.control.pro._single_models_tvs.BlaupunktTV;
import renlevia.universal.tv.remote.tvremote.control.pro._single_models_tvs.ILO_TV;
import renlevia.universal.tv.remote.tvremote.control.pro._single_models_tvs.RemoteControlActivity;
import renlevia.universal.tv.remote.tvremote.control.pro._single_models_tvs.VestelTV;
import renlevia.universal.tv.remote.tvremote.control.pro.aiwa.AiwaTV_Models;
import renlevia.universal.tv.remote.tvremote.control.pro.akai.AkaiTV_Models;
import renlevia.universal.tv.remote.tvremote.control.pro.alba.AlbaTV_Models;
import renlevia.universal.tv.remote.tvremote.control.pro.apex.ApexTV_Models;
import renlevia.universal.tv.remote.tvremote.control.pro.atlanta_DTH.AtlantaDTH_Models;
import renlevia.universal.tv.remote.tvremote.control.pro.audiovox.AudiovoxTV_Models;
import renlevia.universal.tv.remote.tvremote.control.pro.bahun.Bahun_Models;
import renlevia.universal.tv.remote.tvremote.control.pro.changhong.ChanghongTV_Models;
import renlevia.universal.tv.remote.tvremote.control.pro.coby.CobyTV_Models;
import renlevia.universal.tv.remote.tvremote.control.pro.daewoo.DaewooTV_Models;
import renlevia.universal.tv.remote.tvremote.control.pro.dicksmith.DicksmithTV_Models;
import renlevia.universal.tv.remote.tvremote.control.pro.durabrand.DurabrandTV_Models;
import renlevia.universal.tv.remote.tvremote.control.pro.dynex.DynexTV_Models;
import renlevia.universal.tv.remote.tvremote.control.pro.element.ElementTV_Models;
import renlevia.universal.tv.remote.tvremote.control.pro.emerson.EmersonTV_Models;
import renlevia.universal.tv.remote.tvremote.control.pro.funai.FunaiTV_Models;
import renlevia.universal.tv.remote.tvremote.control.pro.goldmaster_stb.GoldMasterSTB_Models;
import renlevia.universal.tv.remote.tvremote.control.pro.goldstar.GoldStarTV_Models;
import standin.IrEmitter;

/** IR remotes part 1: the brands Aiwa to GoldStar and the single-model remotes. */
@RunWith(RobolectricTestRunner.class)
public class IrRemotesPart1Test {

    /** Brand name as the brand list shows it, the remote it opens, and its model pages. */
    private static final Object[][] BRANDS = {
            {"Aiwa", AiwaTV_Models.class, 2}, {"Akai", AkaiTV_Models.class, 10},
            {"Alba", AlbaTV_Models.class, 2}, {"Apex", ApexTV_Models.class, 3},
            {"Atlanta DTH/STB", AtlantaDTH_Models.class, 4}, {"AudioVox", AudiovoxTV_Models.class, 3},
            {"Bahun", Bahun_Models.class, 2}, {"Changhong", ChanghongTV_Models.class, 2},
            {"Coby", CobyTV_Models.class, 1}, {"Daewoo", DaewooTV_Models.class, 1},
            {"Dick Smith", DicksmithTV_Models.class, 2}, {"Durabrand", DurabrandTV_Models.class, 2},
            {"Dynex", DynexTV_Models.class, 2}, {"Element", ElementTV_Models.class, 1},
            {"Emerson", EmersonTV_Models.class, 5}, {"Funai", FunaiTV_Models.class, 2},
            {"GoldMaster STB", GoldMasterSTB_Models.class, 2}, {"GoldStar", GoldStarTV_Models.class, 2},
    };

    @Test
    @SuppressWarnings("unchecked")
    public void eachBrandOpensItsModelsAndEveryPageSendsItsPowerCode() {
        IrEmitter emitter = AppHost.installIrEmitter();
        // One emitter serves every row, so frames pile up across brands; each check below compares
        // counts or page totals, not absolute frame indexes.
        for (Object[] brand : BRANDS) {
            AppCompatActivity remote = IrRemoteCheck.open((String) brand[0], (Class<? extends Activity>) brand[1]);
            // checkPages returns the number of model pages it walked, and that number must match
            // the table's third column.
            assertEquals(brand[0] + " pages", brand[2], IrRemoteCheck.checkPages(remote, emitter));

            // Swiping the pager moves the tab highlight with it.
            TabLayout tabs = remote.findViewById(R.id.tab_layout);
            ViewPager pager = remote.findViewById(R.id.pager);
            // The loop walks from the last tab down to 0, so every step after the first moves the
            // pager off the position it was on, including the final move back to page 0.
            for (int i = tabs.getTabCount() - 1; i >= 0; i--) {
                pager.setCurrentItem(i);
                // Runs the main looper's queued tasks so the pager's page-change callbacks reach
                // the TabLayout before its selected position is read.
                shadowOf(Looper.getMainLooper()).idle();
                assertEquals(brand[0] + ": swipe to page " + i, i, tabs.getSelectedTabPosition());
            }

            remote.onBackPressed();
            assertTrue(brand[0] + ": Back closes the remote", remote.isFinishing());
        }
    }

    @Test
    public void akaiKeysSendEveryPairTheirHeaderDeclares() {
        IrEmitter emitter = AppHost.installIrEmitter();
        AppCompatActivity remote = IrRemoteCheck.open("Akai", AkaiTV_Models.class);
        // Page 3's codes declare 0x22 + 0x02 pairs: the 32-bit frame and its repeat, 72 durations.
        for (int key : new int[]{R.id.powerOnOff, R.id.mute, R.id.button0, R.id.red, R.id.green, R.id.blue}) {
            // Each listed key, pressed on the pager's third page, must produce a pattern of
            // exactly 72 durations; a shorter pattern would mean part of the declared pairs was
            // not sent.
            assertEquals(72, IrRemoteCheck.press(remote, 2, key, emitter).pattern.length);
        }
    }

    @Test
    public void flipButtonCyclesTheKeypadPages() {
        AppHost.installIrEmitter();
        AppCompatActivity remote = IrRemoteCheck.open("Aiwa", AiwaTV_Models.class);
        ViewPager pager = remote.findViewById(R.id.pager);
        FragmentPagerAdapter adapter = (FragmentPagerAdapter) pager.getAdapter();
        // instantiateItem only schedules the fragment; finishUpdate commits it and the idle runs
        // that commit, so page.getView() is non-null when it is passed on.
        Fragment page = (Fragment) adapter.instantiateItem(pager, 0);
        adapter.finishUpdate(pager);
        shadowOf(Looper.getMainLooper()).idle();
        assertFlipCycles(page.getView());
    }

    @Test
    public void singleModelRemotesSendEveryKeysCode() {
        IrEmitter emitter = AppHost.installIrEmitter();
        List<Activity> remotes = new ArrayList<>();
        remotes.add(IrRemoteCheck.open("Blaupunkt", BlaupunktTV.class));
        remotes.add(IrRemoteCheck.open("Ilo", ILO_TV.class));
        remotes.add(IrRemoteCheck.open("Vestel", VestelTV.class));
        // RemoteControlActivity belongs to no brand: the host starts it by its name.
        remotes.add(Robolectric.buildActivity(RemoteControlActivity.class).setup().get());
        for (Activity remote : remotes) {
            String name = remote.getClass().getSimpleName();
            SparseArray<String> codes = codesOf(remote);
            int sent = 0;
            // Only Buttons inside the keypad flipper are pressed, searched through all of its
            // pages, not just the one on screen.
            for (Button key : keys(remote.findViewById(R.id.viewflipper), new ArrayList<>())) {
                // The frame count before the click is also the index at which the click's frame
                // will be stored.
                int before = emitter.frames.size();
                key.performClick();
                String code = codes.get(key.getId());
                // Keys with no entry in the code table must leave the frame list unchanged.
                if (code == null) {
                    assertEquals(name + ": a key with no code sends nothing", before, emitter.frames.size());
                    continue;
                }
                assertEquals(name + ": key " + key.getText() + " sends", before + 1, emitter.frames.size());
                // A code such as "38000,10,20" splits into the frequency 38000 and the pattern
                // {10, 20}; both must match the recorded frame exactly.
                String[] fields = code.split(",");
                IrEmitter.Frame frame = emitter.frames.get(before);
                assertEquals(name + ": frequency of " + key.getText(), Integer.parseInt(fields[0]), frame.frequency);
                assertArrayEquals(name + ": pattern of " + key.getText(),
                        Arrays.stream(fields).skip(1).mapToInt(Integer::parseInt).toArray(), frame.pattern);
                sent++;
            }
            // More than 20 coded keys must have sent, so a remote whose table barely matches its
            // buttons fails here.
            assertTrue(name + " sent its keys", sent > 20);
            // These activities hold the keypad in their own window rather than in a pager
            // fragment, so the flipper is looked up from the decor view.
            assertFlipCycles(remote.getWindow().getDecorView());
            remote.onBackPressed();
            assertTrue(name + ": Back closes the remote", remote.isFinishing());
        }
    }

    @Test
    public void keyWithoutAnEmitterShowsTheToast() {
        // No emitter is installed in this test, and the expected result of pressing power is the
        // app's toast string.
        AppCompatActivity remote = IrRemoteCheck.open("Dick Smith", DicksmithTV_Models.class);
        ViewPager pager = remote.findViewById(R.id.pager);
        FragmentPagerAdapter adapter = (FragmentPagerAdapter) pager.getAdapter();
        Fragment page = (Fragment) adapter.instantiateItem(pager, 0);
        adapter.finishUpdate(pager);
        shadowOf(Looper.getMainLooper()).idle();
        page.getView().findViewById(R.id.powerOnOff).performClick();
        assertEquals(remote.getString(R.string.toast), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Clicks the flip button once per child and expects child i % pages after click i; with 3
     * children the displayed indexes are 1, 2, then 0, back at the start. Fewer than two children
     * fails.
     */
    private static void assertFlipCycles(View root) {
        ViewFlipper flipper = root.findViewById(R.id.viewflipper);
        View flip = root.findViewById(R.id.view_flipper_button);
        assertNotNull(flipper);
        int pages = flipper.getChildCount();
        assertTrue(pages > 1);
        for (int i = 1; i <= pages; i++) {
            flip.performClick();
            assertEquals("flip " + i, i % pages, flipper.getDisplayedChild());
        }
    }

    /**
     * Depth-first, pre-order walk that appends every Button, including subclasses, to out and
     * returns that same list; a Button that is not a ViewGroup ends the descent.
     */
    private static List<Button> keys(View view, List<Button> out) {
        if (view instanceof Button) out.add((Button) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) keys(((ViewGroup) view).getChildAt(i), out);
        }
        return out;
    }

    @SuppressWarnings("unchecked")
    private static SparseArray<String> codesOf(Activity remote) {
        // Returns the first field declared on the activity's own class whose type is exactly
        // SparseArray; inherited fields and subclasses of SparseArray are not matched, and
        // getDeclaredFields gives no fixed order if there are several.
        for (Field field : remote.getClass().getDeclaredFields()) {
            if (field.getType() == SparseArray.class) {
                field.setAccessible(true);
                try {
                    return (SparseArray<String>) field.get(remote);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        // An activity without such a field fails the test instead of being skipped.
        throw new AssertionError(remote.getClass().getName() + " holds no code table");
    }
}
