/*
 * Shows a two-page remote control keypad and sends an infrared command for each pressed key
 * through the device's IR emitter. When the view is created, each key's id is mapped to a command
 * string that parsePattern builds from a space-separated list of hexadecimal words, and
 * irSupported is set from the platform feature flag or from whether the "irda" service exists. The
 * runtime API level picks the transmit path: KitKat and above use ConsumerIrManager, older
 * releases use a write_irsend method looked up by reflection. onClick passes each keypad press to
 * the matching send method, which looks the id up in irPatterns and then transmits, does nothing,
 * or shows a toast when IR is unsupported.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.hitachi;

import android.annotation.TargetApi;
import android.content.Context;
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
import java.util.List;

/**
 * Acts as the click listener for every keypad button; only the flipper button has a separate
 * anonymous listener, so page changes never reach onClick.
 */
public class RemoteControlFragment extends Fragment implements View.OnClickListener {
    /**
     * Maps a button's view id to a comma-separated decimal string holding the carrier frequency
     * first and then one entry per timing word. It is filled in onCreateView before the view is
     * returned, so the table is complete by the time a key can be pressed.
     */
    SparseArray<String> irPatterns;
    /**
     * Holds whatever the "irda" system service returns; only initLegacyIr sets it, and it is the
     * receiver that irsendMethod is invoked on.
     */
    Object irdaService;

    /**
     * Boxed flag assigned once in onCreateView and possibly cleared by initLegacyIr; both send
     * methods unbox it, so it has to be assigned before the first click.
     */
    Boolean irSupported;

    /**
     * Reflective handle to write_irsend(String) on irdaService; it stays null when the lookup
     * fails, and also on KitKat and above, where initLegacyIr is never called.
     */
    Method irsendMethod;
    ViewFlipper viewFlipper;
    Button flipButton;
    View rootView;
    Animation fadeInAnimation;
    Animation fadeOutAnimation;

    /**
     * Set only by initConsumerIr, that is on KitKat and above, which is the same test onClick uses
     * to choose sendConsumerIr.
     */
    ConsumerIrManager consumerIrManager;

    // Below method sends commands to the IRDA using the pre-KitKat APIs.
    private void sendLegacyIr(View v) {
        // Keyed by the clicked view's id, so only ids put into irPatterns in onCreateView produce
        // a command.
        String value = irPatterns.get(v.getId()); // Look up the command in the SparseArray.
        // When the id has no entry and IR is supported, nothing is sent and no toast appears; the
        // toast only reports missing IR support.
        if (value != null && irSupported) {
            try {
                // If the lookup in initLegacyIr failed, irSupported is false and this is not
                // reached. The whole comma-separated string from parsePattern is passed as it is.
                irsendMethod.invoke(irdaService, value); // Send the command to the irda.

            } catch (IllegalArgumentException e) {
                // Reflection failures are only printed as stack traces; the press has no other
                // visible effect.
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        } else if (!irSupported) {
            // Reached whenever irSupported is false, whether or not the lookup found a pattern.
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();
        }

    }

    // Below method sends commands to the IRDA using the ConsumerIRManager.
    @TargetApi(Build.VERSION_CODES.M)
    private void sendConsumerIr(View v) {
        // Same lookup as sendLegacyIr, but here the string is split into numbers instead of being
        // passed whole.
        String value = irPatterns.get(v.getId()); // Look up the command in the SparseArray.
        if (value != null && irSupported) {
            // parsePattern ends the string with a trailing comma, and String.split drops trailing
            // empty strings, so the array holds one frequency entry plus one entry per timing
            // word. For "41451,10,20," it yields three elements, giving frequency 41451 and
            // pattern {10, 20}.
            String[] strArray = value.split(",");

            // The first entry is the frequency, the rest is the pattern.
            int[] pattern = new int[strArray.length - 1];
            // Copies entries 1..n-1 into pattern[0..n-2], and logs each one under the PATTERN tag,
            // so a long code writes one log line per entry.
            for (int i = 0; i < strArray.length - 1; i++) {
                pattern[i] = Integer.parseInt(strArray[i + 1]);
                Log.d("PATTERN", strArray[i + 1]);
            }
            try {
                // transmit takes the carrier frequency in hertz and an array of alternating on and
                // off durations. An IllegalArgumentException from it is only printed, and the
                // press is dropped.
                consumerIrManager.transmit(Integer.parseInt(strArray[0]), pattern);
                Log.d("FREQ", (strArray[0]));
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        } else if (!irSupported) {
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();

        }

    }

    // Below method initializes the pre-KitKat IR APIs
    public void initLegacyIr() {
        // Grab the IR Service
        irdaService = getActivity().getSystemService("irda");
        // write_irsend is looked up with a single String parameter, matching the one
        // comma-separated string that sendLegacyIr passes.
        Class[] paramTypes = new Class[1];
        paramTypes[0] = String.class;

        // Get the write_irsend method.
        try {
            // If the method is missing, irsendMethod stays null, the stack trace is printed and
            // irSupported becomes false.
            irsendMethod = irdaService.getClass().getMethod("write_irsend", paramTypes);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            irSupported = false;
        }
    }

    // Below method initializes the ConsumerIR APIs
    @TargetApi(Build.VERSION_CODES.M)
    public void initConsumerIr() {
        // Runs once per onCreateView; the returned service is cast directly and kept for every
        // later transmit.
        consumerIrManager = (ConsumerIrManager) getActivity().getSystemService(
                Context.CONSUMER_IR_SERVICE);
    }



    /**
     * Builds the whole keypad each time the view is created: it inflates the layout, wires the
     * flipper and key listeners, sets irSupported, fills irPatterns and then initializes the
     * matching IR path. irSupported is assigned before initLegacyIr runs, because that call may
     * reset it to false.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

// Inflate the layout and look up the flipper and its button.
        rootView = inflater.inflate(R.layout.view_flipper, container,
                false);
        flipButton = rootView
                .findViewById(R.id.view_flipper_button);
        viewFlipper = (ViewFlipper) rootView.findViewById(R.id.viewflipper);
// Load and assign the Animations.
        fadeInAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(),
                android.R.anim.fade_in);
        fadeOutAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(),
                android.R.anim.fade_out);
        // Each showNext fades the current page out while the next fades in, and after the last
        // page the flipper wraps around to the first.
        viewFlipper.setInAnimation(fadeInAnimation);
        viewFlipper.setOutAnimation(fadeOutAnimation);
// The flipper button shows the next page.
        flipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewFlipper.showNext();
            }
        });
//Initialize andCall an OnClick listener on each of the buttons

        // Below KitKat the feature is never reported, so the presence of the "irda" service counts.
        irSupported = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                ? getActivity().getApplicationContext().getPackageManager()
                .hasSystemFeature(PackageManager.FEATURE_CONSUMER_IR) // Check if the current phone has an IR Blaster.
                : getActivity().getSystemService("irda") != null;

        ((Button) rootView.findViewById(R.id.mute)).setOnClickListener(this);
        ((Button) rootView.findViewById(R.id.powerOnOff)).setOnClickListener(this);
        ((Button) rootView.findViewById(R.id.buttonAV)).setOnClickListener(this);
        ((Button) rootView.findViewById(R.id.button0)).setOnClickListener(this);
        ((Button) rootView.findViewById(R.id.button1)).setOnClickListener(this);
        ((Button) rootView.findViewById(R.id.button2)).setOnClickListener(this);
        ((Button) rootView.findViewById(R.id.button3)).setOnClickListener(this);
        ((Button) rootView.findViewById(R.id.button4)).setOnClickListener(this);
        ((Button) rootView.findViewById(R.id.button5)).setOnClickListener(this);
        ((Button) rootView.findViewById(R.id.button6)).setOnClickListener(this);
        ((Button) rootView.findViewById(R.id.button7)).setOnClickListener(this);
        ((Button) rootView.findViewById(R.id.button8)).setOnClickListener(this);
        ((Button) rootView.findViewById(R.id.button9)).setOnClickListener(this);
        ((Button) rootView.findViewById(R.id.index)).setOnClickListener(this);
        ((Button) rootView.findViewById(R.id.Ch_list)).setOnClickListener(this);
        ((Button) rootView.findViewById(R.id.Ok_Up)).setOnClickListener(this);
        ((Button) rootView.findViewById(R.id.volume_UP)).setOnClickListener(this);
        ((Button) rootView.findViewById(R.id.channel_UP)).setOnClickListener(this);
        ((Button) rootView.findViewById(R.id.Ok_left)).setOnClickListener(this);
        ((Button) rootView.findViewById(R.id.Ok)).setOnClickListener(this);
        ((Button) rootView.findViewById(R.id.Ok_right)).setOnClickListener(this);
        ((Button) rootView.findViewById(R.id.volume_DOWN)).setOnClickListener(this);
        ((Button) rootView.findViewById(R.id.channel_DOWN)).setOnClickListener(this);
        ((Button) rootView.findViewById(R.id.OK_Down)).setOnClickListener(this);
        ((Button) rootView.findViewById(R.id.menu_full)).setOnClickListener(this);
        ((Button) rootView.findViewById(R.id.red)).setOnClickListener(this);
        ((Button) rootView.findViewById(R.id.green)).setOnClickListener(this);
        ((Button) rootView.findViewById(R.id.blue)).setOnClickListener(this);
        ((Button) rootView.findViewById(R.id.yellow)).setOnClickListener(this);


        // A new table is built on every onCreateView; put replaces any earlier value for the same
        // id, so each id keeps the last pattern given.
        irPatterns = new SparseArray<>(); // Initialize the SparseArray

        // Each entry is parsed once here, so a malformed word throws while the view is being
        // created rather than on a click. Every entry starts with the same four header words, so
        // all keys are sent at the same carrier frequency.
        irPatterns.put(R.id.powerOnOff,parsePattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0689 0157 0056 0015 0E94"));
        irPatterns.put(R.id.mute,parsePattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
        irPatterns.put(R.id.buttonAV,parsePattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
        irPatterns.put(R.id.button1,parsePattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
        irPatterns.put(R.id.button2,parsePattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
        irPatterns.put(R.id.button3,parsePattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
        irPatterns.put(R.id.button4,parsePattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0689 0157 0056 0015 0E94"));
        irPatterns.put(R.id.button5,parsePattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0689 0157 0056 0015 0E94"));
        irPatterns.put(R.id.button6,parsePattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0689 0157 0056 0015 0E94"));
        irPatterns.put(R.id.button7,parsePattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0689 0157 0056 0015 0E94"));
        irPatterns.put(R.id.button8,parsePattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0689 0157 0056 0015 0E94"));
        irPatterns.put(R.id.button9,parsePattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0689 0157 0056 0015 0E94"));
        irPatterns.put(R.id.button0,parsePattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
        irPatterns.put(R.id.Ch_list,parsePattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0689 0157 0056 0015 0E94"));
        irPatterns.put(R.id.volume_UP,parsePattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0689 0157 0056 0015 0E94"));
        irPatterns.put(R.id.volume_DOWN,parsePattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0689 0157 0056 0015 0E94"));
        irPatterns.put(R.id.channel_UP,parsePattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0689 0157 0056 0015 0E94"));
        irPatterns.put(R.id.channel_DOWN,parsePattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0689 0157 0056 0015 0E94"));
        irPatterns.put(R.id.menu_full,parsePattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0689 0157 0056 0015 0E94"));
        irPatterns.put(R.id.Ok,parsePattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0689 0157 0056 0015 0E94"));
        irPatterns.put(R.id.Ok_Up,parsePattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0689 0157 0056 0015 0E94"));
        irPatterns.put(R.id.OK_Down,parsePattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0689 0157 0056 0015 0E94"));
        irPatterns.put(R.id.red,parsePattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0689 0157 0056 0015 0E94"));
        irPatterns.put(R.id.green,parsePattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0689 0157 0056 0015 0E94"));
        irPatterns.put(R.id.blue,parsePattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0689 0157 0056 0015 0E94"));
        irPatterns.put(R.id.yellow,parsePattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0689 0157 0056 0015 0E94"));





        // Check if the runtime API of the current device is KitKat or above.
        // If it is, go ahead and initialize the ConsumerIR APIs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // KitKat and above always take the ConsumerIrManager path, even when irSupported is
            // false; the send method then shows the toast instead of transmitting.
            initConsumerIr();
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT && irSupported) {
            // Below KitKat the reflective lookup is skipped when no irda service was found,
            // leaving irsendMethod null; sendLegacyIr never uses it in that case because
            // irSupported is false.
            initLegacyIr(); // If API is below KitKat, initialize the pre-KitKat IR APIs.
        }

        return rootView;
    }


    // Below method routes the onClick events based on runtime API.
    @Override
    public void onClick(View v) {
        // Uses the same API-level test as onCreateView, so the send method always matches the
        // manager or reflective method that was set up. The second branch is the exact complement
        // of the first, so each click goes to exactly one of the two.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            sendConsumerIr(v);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            sendLegacyIr(v);
        }
    }


    /** The following code parses the IR pattern. **/

    /**
     * Parse the pattern into comma separated integer string
     * NOTE: NumberFormatException, ArrayIndexOutOfBoundsException are not
     * handled
     *
     * @param pattern series of hexadecimal numbers
     * @return pattern as comma separated integer string
     */
    protected String parsePattern(String pattern) {
        // e.g. 0000 006D 0022 0002 0157 00A8 0015 0016 0015 0016 0015 0016 0015 0016 0015 0040 ...
        List<String> hex = new ArrayList<>(Arrays.asList(pattern.split(" ")));
        // Drops the first header word, whose value is never read.
        hex.remove(0);                                          // 0x0000
        // The second word is read as hexadecimal and kept for the frequency computed after the
        // loop; for example "0064" becomes 100.
        int frequency = Integer.parseInt(hex.remove(0), 16);    // 0x006D frequency
        hex.remove(0);                                          // 0x0022
        // The third and fourth words are discarded as well, so the loop sees only the timing
        // words; their values are not compared with the number of words that follow.
        hex.remove(0);                                          // 0x0002
        // Rewrites the list in place, so entries keep their input order. The two flags below are
        // recomputed for every word but give the same result each time.
        for (int i = 0; i < hex.size(); i++) {
            // Only KitKat builds before 4.4.3 count here. This value and the next do not change
            // between iterations.
            final boolean isKitkat = IrTiming.takesCycleCounts();
            // KitKat and above, or any HTC device at any level, gets the scaled values.
            final boolean scaledDevices = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) || Build.MANUFACTURER.equalsIgnoreCase("HTC");
            // KitKat before 4.4.3 and the remaining devices (below KitKat and not HTC) take the
            // raw count, so "0015" becomes 21; the others the count multiplied by 26.
            int k = (isKitkat || !scaledDevices) ? Integer.parseInt(hex.get(i), 16) : Integer.parseInt(hex.get(i), 16) * 26;
            // For the word "000A" this stores "10" on the raw path or "260" on the scaled path.
            hex.set(i, Integer.toString(k));
        }

        // Inserts the carrier frequency at index 0 as 1,000,000 / (word × 0.241246), truncated by
        // the int cast. With 100 from "0064": 100 × 0.241246 = 24.1246, and 1,000,000 / 24.1246 ≈
        // 41451.46, which is stored as "41451". A word of zero makes the double division give
        // infinity, which the cast turns into Integer.MAX_VALUE.
        hex.add(0, Integer.toString((int) (1000 * 1000.0 / (frequency * 0.241246))));
        // Joins the entries in list order, each followed by a comma, so the result always ends
        // with one; for example [41451, 10, 20] becomes "41451,10,20,".
        String buffer = "";
        for (String string : hex) {
            buffer += string + ",";
        }
        // Both send paths read this string: sendConsumerIr splits it back into numbers, while
        // sendLegacyIr passes it on unchanged, trailing comma included.
        return buffer;
    }
}
