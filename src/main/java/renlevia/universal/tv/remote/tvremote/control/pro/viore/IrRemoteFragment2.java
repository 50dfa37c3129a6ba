/*
 * Turns a layout of buttons into an infrared remote. onCreateView converts each hex code constant
 * once with buildIrCode into a "frequency,entry,entry,...," string and stores it in irCodes under
 * the id of the button that sends it. Every remote button uses the fragment itself as click
 * listener, so onClick receives the pressed view and picks a transmit path by API level. From
 * KitKat on, sendConsumerIrCode splits the stored string and passes it to ConsumerIrManager; below
 * KitKat, sendIrdaCode hands the whole string to a write_irsend method found by reflection on the
 * "irda" system service. Both senders read hasConsumerIr and irCodes, so onCreateView must run
 * before any click, which holds because the listeners are attached there.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.viore;

import android.annotation.TargetApi;
import android.content.pm.PackageManager;
import android.hardware.ConsumerIrManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.fragment.app.Fragment;

import renlevia.universal.tv.remote.tvremote.control.pro.IrTiming;
import renlevia.universal.tv.remote.tvremote.control.pro.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * Implements View.OnClickListener so one onClick serves all remote buttons; the flip button gets
 * its own anonymous listener instead.
 */
public class IrRemoteFragment2 extends Fragment implements View.OnClickListener {

    /**
     * Each code constant is a run of four-digit hex words separated by single spaces, in the form
     * buildIrCode expects: it drops the first, third and fourth words, reads the second as the
     * carrier word and converts the rest. Every constant here starts with the same four words, so
     * all yield the same frequency and differ only in the later entries.
     */
    private static final String SAMSUNG_POWER = "0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94";
    private static final String SAMSUNG_MUTE = "0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94";
    private static final String SAMSUNG_TO_SOURCE = "0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94";
    private static final String SAMSUNG_NUM_1 = "0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0689 0157 0056 0015 0E94";
    private static final String SAMSUNG_NUM_2 = "0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94";
    private static final String SAMSUNG_NUM_3 = "0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94";
    private static final String SAMSUNG_NUM_4 = "0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94";
    private static final String SAMSUNG_NUM_5 = "0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94";
    private static final String SAMSUNG_NUM_6 = "0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94";
    private static final String SAMSUNG_NUM_7 = "0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0689 0157 0056 0015 0E94";
    private static final String SAMSUNG_NUM_8 = "0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0689 0157 0056 0015 0E94";
    private static final String SAMSUNG_NUM_9 = "0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0689 0157 0056 0015 0E94";
    private static final String SAMSUNG_NUM_0 = "0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94";
    private static final String SAMSUNG_TO_CH_LIST = "0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94";
    private static final String SAMSUNG_VOL_UP = "0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94";
    private static final String SAMSUNG_VOL_DOWN = "0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94";
    private static final String SAMSUNG_PRE_CH = "0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0689 0157 0056 0015 0E94";
    private static final String SAMSUNG_TO_PRIM = "0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94";
    private static final String SAMSUNG_MENU = "0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94";
    private static final String SAMSUNG_OK = "0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94";
    private static final String SAMSUNG_PRE = "0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94";
    private static final String SAMSUNG_POST = "0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94";
    private static final String SAMSUNG_UP = "0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94";
    private static final String SAMSUNG_DOWN = "0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94";
    private static final String SAMSUNG_RED = "0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94";
    private static final String SAMSUNG_GREEN = "0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94";
    private static final String SAMSUNG_BLUE = "0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94";
    private static final String SAMSUNG_YELLOW = "0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0689 0157 0056 0015 0E94";

    /**
     * Inflated in onCreateView; every button below is looked up inside it.
     */
    View rootView;

    Button flipButton;
    /**
     * Holds the pages of the layout; flipButton advances it one child per press.
     */
    ViewFlipper viewFlipper;
    /**
     * Fade-in and fade-out come from the platform's built-in animation resources and run on every
     * flip.
     */
    Animation inAnimation;
    Animation outAnimation;

    /**
     * Keyed by button view id; each value is buildIrCode output, carrier frequency first and a
     * comma after every entry. An id with no entry gives null from get.
     */
    SparseArray<String> irCodes;
    /**
     * Boxed, so it stays null until onCreateView sets it, and both senders unbox it; a send before
     * onCreateView would throw NullPointerException.
     */
    Boolean hasConsumerIr;


    /**
     * Below-KitKat send path: hands the stored string to the reflected write_irsend unchanged,
     * still comma-separated and with its trailing comma.
     */
    private void sendIrdaCode(View v) {
        // v.getId() is the same key used when irCodes was filled, so only ids put there map to a
        // code.
        String irCode = irCodes.get(v.getId());
        // An id with no mapped code does nothing when IR is present. The toast below is shown only
        // when the device lacks an IR emitter.
        if ((irCode != null) && hasConsumerIr && (irsendMethod != null)) {
            try {
                // irService is the receiver and irCode the single String argument matching the
                // parameter list built in initIrdaService; an exception thrown inside write_irsend
                // arrives wrapped as InvocationTargetException.
                irsendMethod.invoke(irService, irCode);
            } catch (IllegalArgumentException e) {
                // Reflection failures are only printed; the press gives the user no feedback.
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        } else if (!hasConsumerIr) {
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Set only by initIrdaService below KitKat, to the object returned for the "irda" service
     * name.
     */
    Object irService;
    /**
     * Stays null on KitKat and later or when the lookup fails; sendIrdaCode checks it before
     * invoking.
     */
    Method irsendMethod;

    /**
     * Called only below KitKat and only when the "irda" service is present. The service object's
     * class is searched at runtime for a public write_irsend(String).
     */
    public void initIrdaService() {
        // Non-null here because hasConsumerIr was derived from this same lookup returning
        // non-null, and that flag gates this call.
        irService = getActivity().getSystemService("irda");
        // getClass gives the runtime class of the service object, so the search covers what that
        // concrete class exposes.
        Class irClass = irService.getClass();
        // Exactly one String parameter, the same type sendIrdaCode passes.
        Class[] paramTypes = new Class[1];
        paramTypes[0] = String.class;
        try {
            // getMethod finds only public methods, inherited ones included.
            irsendMethod = irClass.getMethod("write_irsend", paramTypes);
        } catch (NoSuchMethodException e) {
            // On failure irsendMethod stays null, and later presses send nothing and show no
            // message.
            e.printStackTrace();
        }
    }

    /**
     * KitKat-and-later send path: the stored string is split back into the carrier frequency and
     * the pattern entries.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void sendConsumerIrCode(View v) {
        String irCode = irCodes.get(v.getId());

        if ((irCode != null) && hasConsumerIr) {
            // String.split drops trailing empty strings, so the comma buildIrCode appends after
            // the last entry adds no empty element: "41451,832,416," becomes three elements.
            String[] irCodeArr = irCode.split(",");

            // One slot fewer than the split result because element 0 is the frequency; with the
            // three elements above, the pattern array has length 2.
            int[] irCodeIntArr = new int[irCodeArr.length - 1];
            for (int i = 0; i < irCodeIntArr.length; i++) {
                // Index shifted by one to skip the frequency; the entries are already decimal
                // text, so the default radix 10 applies.
                irCodeIntArr[i] = Integer.parseInt(irCodeArr[i + 1]);
                // Writes one debug line per pattern entry on every press.
                Log.d("PATTERN", irCodeArr[i + 1]);
            }
            try {
                // Element 0 is the carrier frequency; consumerIrManager must already have been set
                // by initConsumerIr in onCreateView.
                consumerIrManager.transmit(Integer.parseInt(irCodeArr[0]), irCodeIntArr);
                Log.d("FREQ", irCodeArr[0]);
            } catch (IllegalArgumentException e) {
                // NumberFormatException is a subclass of IllegalArgumentException, so a malformed
                // frequency element is caught here along with a rejection from transmit; both are
                // only printed.
                e.printStackTrace();
            }
        } else if (!hasConsumerIr) {
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Set on KitKat and later by initConsumerIr even when the IR feature is absent; only
     * sendConsumerIrCode reads it.
     */
    ConsumerIrManager consumerIrManager;

    @TargetApi(Build.VERSION_CODES.M)
    public void initConsumerIr() {
        // Looks the service up by its literal name, the value of Context.CONSUMER_IR_SERVICE.
        consumerIrManager = (ConsumerIrManager) getActivity().getSystemService("consumer_ir");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        rootView = inflater.inflate(R.layout.view_flipper, container, false);

        flipButton = (Button) rootView.findViewById(R.id.view_flipper_button);
        viewFlipper = (ViewFlipper) rootView.findViewById(R.id.viewflipper);

        inAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_in);
        outAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_out);


        // With both animations set, each showNext fades the outgoing page out and the next one in.
        viewFlipper.setInAnimation(inAnimation);
        viewFlipper.setOutAnimation(outAnimation);

        flipButton.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View arg0) {
                 // showNext moves to the following child and wraps to the first after the last, so
                 // repeated presses cycle through the pages.
                 viewFlipper.showNext();
             }
        });


        // Must be set before the init block further down, which uses it below KitKat to decide
        // whether to look up write_irsend.
        hasConsumerIr = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                ? getActivity().getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CONSUMER_IR)
                : getActivity().getSystemService("irda") != null;

        // Every remote button shares this fragment as listener, so the pressed view's id is all
        // onClick has to choose a code.
        Button mute = (Button) rootView.findViewById(R.id.mute);
        mute.setOnClickListener(this);
        Button power = (Button) rootView.findViewById(R.id.powerOnOff);
        power.setOnClickListener(this);
        Button source = (Button) rootView.findViewById(R.id.buttonAV);
        source.setOnClickListener(this);

        Button button0 = (Button) rootView.findViewById(R.id.button0);
        button0.setOnClickListener(this);
        Button button1 = (Button) rootView.findViewById(R.id.button1);
        button1.setOnClickListener(this);
        Button button2 = (Button) rootView.findViewById(R.id.button2);
        button2.setOnClickListener(this);
        Button button3 = (Button) rootView.findViewById(R.id.button3);
        button3.setOnClickListener(this);
        Button button4 = (Button) rootView.findViewById(R.id.button4);
        button4.setOnClickListener(this);
        Button button5 = (Button) rootView.findViewById(R.id.button5);
        button5.setOnClickListener(this);
        Button button6 = (Button) rootView.findViewById(R.id.button6);
        button6.setOnClickListener(this);
        Button button7 = (Button) rootView.findViewById(R.id.button7);
        button7.setOnClickListener(this);
        Button button8 = (Button) rootView.findViewById(R.id.button8);
        button8.setOnClickListener(this);
        Button button9 = (Button) rootView.findViewById(R.id.button9);
        button9.setOnClickListener(this);

        // index is registered like the others but gets no irCodes entry below, so a press on it
        // finds a null code and sends nothing.
        Button index = (Button) rootView.findViewById(R.id.index);
        index.setOnClickListener(this);
        Button chList = (Button) rootView.findViewById(R.id.Ch_list);
        chList.setOnClickListener(this);
        Button magicUp = (Button) rootView.findViewById(R.id.Ok_Up);
        magicUp.setOnClickListener(this);

        Button volUp = (Button) rootView.findViewById(R.id.volume_UP);
        volUp.setOnClickListener(this);
        Button chUp = (Button) rootView.findViewById(R.id.channel_UP);
        chUp.setOnClickListener(this);
        Button magicLeft = (Button) rootView.findViewById(R.id.Ok_left);
        magicLeft.setOnClickListener(this);
        Button magicOk = (Button) rootView.findViewById(R.id.Ok);
        magicOk.setOnClickListener(this);
        Button magicRight = (Button) rootView.findViewById(R.id.Ok_right);
        magicRight.setOnClickListener(this);

        Button volDown = (Button) rootView.findViewById(R.id.volume_DOWN);
        volDown.setOnClickListener(this);
        Button chDown = (Button) rootView.findViewById(R.id.channel_DOWN);
        chDown.setOnClickListener(this);
        Button magicDown = (Button) rootView.findViewById(R.id.OK_Down);
        magicDown.setOnClickListener(this);
        Button menu = (Button) rootView.findViewById(R.id.menu_full);
        menu.setOnClickListener(this);

        Button red = (Button) rootView.findViewById(R.id.red);
        red.setOnClickListener(this);
        Button green = (Button) rootView.findViewById(R.id.green);
        green.setOnClickListener(this);
        Button blue = (Button) rootView.findViewById(R.id.blue);
        blue.setOnClickListener(this);
        Button yellow = (Button) rootView.findViewById(R.id.yellow);
        yellow.setOnClickListener(this);


        // Rebuilt on each onCreateView, so a recreated view gets a fresh map; every buildIrCode
        // call parses its whole constant again.
        irCodes = new SparseArray<>();

        // Each put pairs a button id with the constant it transmits; a second put under the same
        // id would replace the first.
        irCodes.put(R.id.powerOnOff, buildIrCode(SAMSUNG_POWER));
        irCodes.put(R.id.mute, buildIrCode(SAMSUNG_MUTE));


        irCodes.put(R.id.buttonAV, buildIrCode(SAMSUNG_TO_SOURCE));
        irCodes.put(R.id.button1, buildIrCode(SAMSUNG_NUM_1));
        irCodes.put(R.id.button2, buildIrCode(SAMSUNG_NUM_2));
        irCodes.put(R.id.button3, buildIrCode(SAMSUNG_NUM_3));
        irCodes.put(R.id.button4, buildIrCode(SAMSUNG_NUM_4));
        irCodes.put(R.id.button5, buildIrCode(SAMSUNG_NUM_5));
        irCodes.put(R.id.button6, buildIrCode(SAMSUNG_NUM_6));
        irCodes.put(R.id.button7, buildIrCode(SAMSUNG_NUM_7));
        irCodes.put(R.id.button8, buildIrCode(SAMSUNG_NUM_8));
        irCodes.put(R.id.button9, buildIrCode(SAMSUNG_NUM_9));
        irCodes.put(R.id.button0, buildIrCode(SAMSUNG_NUM_0));

        irCodes.put(R.id.Ch_list, buildIrCode(SAMSUNG_TO_CH_LIST));

        irCodes.put(R.id.volume_UP, buildIrCode(SAMSUNG_VOL_UP));
        irCodes.put(R.id.volume_DOWN, buildIrCode(SAMSUNG_VOL_DOWN));
        // channel_UP sends SAMSUNG_PRE_CH and channel_DOWN sends SAMSUNG_TO_PRIM; changing what a
        // button transmits means editing these pairings, not the constants.
        irCodes.put(R.id.channel_UP, buildIrCode(SAMSUNG_PRE_CH));
        irCodes.put(R.id.channel_DOWN, buildIrCode(SAMSUNG_TO_PRIM));
        irCodes.put(R.id.menu_full, buildIrCode(SAMSUNG_MENU));
        irCodes.put(R.id.Ok, buildIrCode(SAMSUNG_OK));
        // The four buttons around Ok map left, right, up and down to SAMSUNG_PRE, SAMSUNG_POST,
        // SAMSUNG_UP and SAMSUNG_DOWN.
        irCodes.put(R.id.Ok_left, buildIrCode(SAMSUNG_PRE));
        irCodes.put(R.id.Ok_right, buildIrCode(SAMSUNG_POST));
        irCodes.put(R.id.Ok_Up, buildIrCode(SAMSUNG_UP));
        irCodes.put(R.id.OK_Down, buildIrCode(SAMSUNG_DOWN));

        irCodes.put(R.id.red, buildIrCode(SAMSUNG_RED));
        irCodes.put(R.id.green, buildIrCode(SAMSUNG_GREEN));
        irCodes.put(R.id.blue, buildIrCode(SAMSUNG_BLUE));
        irCodes.put(R.id.yellow, buildIrCode(SAMSUNG_YELLOW));

        // Runs after hasConsumerIr is known. On KitKat and later the manager is fetched whether or
        // not the feature exists; below KitKat the reflective lookup happens only when the "irda"
        // service was found.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            initConsumerIr();
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            if (hasConsumerIr) {
                initIrdaService();
            }
        }

        return rootView;
    }

    @Override
    public void onClick(View v) {
        // Uses the same API split as onCreateView, so each path reads only the fields its own init
        // step set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            sendConsumerIrCode(v);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            sendIrdaCode(v);
        }
    }

    /**
     * Converts a space-separated hex IR code into a comma-separated string:
     * the carrier frequency first, followed by the pattern entries.
     */
    protected String buildIrCode(String raw) {

        // Arrays.asList returns a fixed-size list whose remove throws
        // UnsupportedOperationException, so it is copied into an ArrayList first. Splitting on a
        // single space means doubled spaces would produce empty words that parseInt rejects.
        List list = new ArrayList<>(Arrays.asList(raw.split(" ")));
        list.remove(0); // remove first entry, irrelevant to our work
        // The word is read as hex, so "0064" gives a frequency of 100. raw needs at least four
        // words, or one of these removes throws IndexOutOfBoundsException.
        int frequency = Integer.parseInt((String) list.remove(0), 16); // remove and store the PWM frequency
        list.remove(0); // remove next irrelevant entry
        list.remove(0); // remove next irrelevant entry

        // After the four removes, index 0 is the first pattern word; each word is replaced in
        // place by its decimal text.
        for (int i = 0; i < list.size(); i++) {
            int converted;
            // API 19 before 4.4.3 is tested first, so an HTC device there takes the unscaled
            // branch. For example, word "0010" becomes 16 here but 16 * 26 = 416 on 4.4.3 or
            // later.
            if (IrTiming.takesCycleCounts()) {
                // The word is kept as a plain count, so "0020" becomes 32.
                converted = Integer.parseInt((String) list.get(i), 16);
            } else if (Build.VERSION.SDK_INT >= 19 || Build.MANUFACTURER.equalsIgnoreCase("HTC")) {
                // Scaled by 26, so "0020" becomes 32 * 26 = 832. A four-digit word is at most
                // 65535, and 65535 * 26 = 1703910 fits easily in an int.
                converted = Integer.parseInt((String) list.get(i), 16) * 26;
            } else {
                // Below API 19 on devices not from HTC, entries become plain decimal counts.
                converted = Integer.parseInt((String) list.get(i), 16);
            }
            // Stored as decimal text, so sendConsumerIrCode can parse it without a radix.
            list.set(i, Integer.toString(converted));
        }

        // Frequency worked through: for the word "0064", 100 * 0.241246 = 24.1246, and 1000000.0 /
        // 24.1246 ≈ 41451.46, which the int cast truncates to 41451. A word of "0000" divides by
        // zero in double arithmetic, giving Infinity, which the cast turns into Integer.MAX_VALUE.
        // Inserting at index 0 after the loop keeps the frequency out of the scaling.
        list.add(0, Integer.toString((int) (1000000.0 / (frequency * 0.241246))));
        // Each element gets a comma after it, the last one included, so "41451", "832" and "416"
        // give "41451,832,416,".
        String pattern = "";
        for (Iterator<String> iterator = list.iterator(); iterator.hasNext(); ) {
            String number = iterator.next();
            pattern += number + ",";
        }

        // One string serves both send paths, and all arithmetic happens here at view creation
        // rather than on each press.
        return pattern;
    }
}
