package host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.util.SparseArray;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.Arrays;

import data.FavouriteManager;
import renlevia.universal.tv.remote.tvremote.control.pro.R;
import renlevia.universal.tv.remote.tvremote.control.pro._project_files.GoToRemote;
import standin.IrEmitter;

/** Opens a brand's IR remote as GoToRemote does and checks each of its pages against the emitter. */
public final class IrRemoteCheck {
    private IrRemoteCheck() {
    }

    /**
     * Opens the brand's remote through FavouriteManager; fails unless it is the expected activity.
     * Returned as the caller's type: a tabbed remote (AppCompatActivity) or a single-model remote (Activity).
     */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(String brand, Class<? extends Activity> expected) {
        GoToRemote list = Robolectric.buildActivity(GoToRemote.class).setup().get();
        new FavouriteManager(list).selectIrDevice(brand);
        Activity remote = AppHost.follow(1000);
        assertEquals(brand, expected, remote.getClass());
        return (T) remote;
    }

    /**
     * Checks that the tabs and the pager agree, selects each tab, and on its page presses power
     * (powerOnOff, or powerOn on a separate power page): the emitter must get the page's code for that key.
     * Returns the number of pages.
     */
    public static int checkPages(AppCompatActivity remote, IrEmitter emitter) {
        TabLayout tabs = remote.findViewById(R.id.tab_layout);
        ViewPager pager = remote.findViewById(R.id.pager);
        FragmentPagerAdapter adapter = (FragmentPagerAdapter) pager.getAdapter();
        String name = remote.getClass().getSimpleName();
        assertEquals(name + ": tabs and pages", tabs.getTabCount(), adapter.getCount());
        for (int i = 0; i < tabs.getTabCount(); i++) {
            Fragment page = page(remote, i);
            assertEquals(name + ": tab " + i + " shows its page", i, pager.getCurrentItem());
            View root = page.getView();
            assertNotNull(name + ": page " + i + " has a view", root);
            View power = root.findViewById(R.id.powerOnOff);
            if (power == null) power = root.findViewById(R.id.powerOn);
            int before = emitter.frames.size();
            power.performClick();
            assertTrue(name + ": page " + i + " sent its power code", emitter.frames.size() > before);
            String code = codeOf(page, power.getId());
            IrEmitter.Frame frame = emitter.frames.get(emitter.frames.size() - 1);
            String[] fields = code.split(",");
            assertEquals(name + ": page " + i + " frequency", Integer.parseInt(fields[0]), frame.frequency);
            int[] pattern = Arrays.stream(fields).skip(1).mapToInt(Integer::parseInt).toArray();
            assertArrayEquals(name + ": page " + i + " pattern", pattern, frame.pattern);
        }
        return tabs.getTabCount();
    }

    /** Selects the tab at position and returns its page, shown. */
    static Fragment page(AppCompatActivity remote, int position) {
        TabLayout tabs = remote.findViewById(R.id.tab_layout);
        ViewPager pager = remote.findViewById(R.id.pager);
        tabs.getTabAt(position).select();
        shadowOf(Looper.getMainLooper()).idle();
        FragmentPagerAdapter adapter = (FragmentPagerAdapter) pager.getAdapter();
        Fragment page = (Fragment) adapter.instantiateItem(pager, position);
        adapter.finishUpdate(pager);
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    /** Selects the page's tab, presses the key on it, and returns the last frame the emitter got. */
    public static IrEmitter.Frame press(AppCompatActivity remote, int position, int keyId, IrEmitter emitter) {
        int before = emitter.frames.size();
        page(remote, position).getView().findViewById(keyId).performClick();
        assertTrue("page " + position + " sent a frame", emitter.frames.size() > before);
        return emitter.frames.get(emitter.frames.size() - 1);
    }

    /** The page's own "frequency,durations," string for a key, from its SparseArray table. */
    @SuppressWarnings("unchecked")
    static String codeOf(Fragment page, int keyId) {
        for (Class<?> c = page.getClass(); c != Fragment.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.getType() == SparseArray.class) {
                    field.setAccessible(true);
                    try {
                        String code = ((SparseArray<String>) field.get(page)).get(keyId);
                        if (code != null) return code;
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
        throw new AssertionError(page.getClass().getName() + " has no code for key " + keyId);
    }
}
