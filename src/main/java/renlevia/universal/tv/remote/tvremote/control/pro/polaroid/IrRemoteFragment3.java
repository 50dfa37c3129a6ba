/*
 * Shows a two-page infrared remote screen whose buttons each send one fixed code. onCreateView
 * builds the flipping pages and decides whether an emitter exists. It also registers this fragment
 * as the click listener and converts every Pronto code once, through parseIrCode, into a
 * comma-separated string stored in irPatterns under its button id. It then obtains the IR service
 * that suits the running API level. onClick later looks up the clicked view's id and sends that
 * string through ConsumerIrManager on API 19 and above, or otherwise through a write_irsend method
 * found by reflection on the "irda" service; all of this shared state must be filled by
 * onCreateView before any click arrives.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.polaroid;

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

/*
-> Remote control page whose buttons send IR codes given in "Pronto HEX" format.
-> Each code is converted by the "parseIrCode" method into a comma separated string:
   the carrier frequency first, then the on/off durations.
-> These are sent pairwise: one number says whether the emitter must be on or off and the next how long to keep it that way.
*/


public class IrRemoteFragment3 extends Fragment implements View.OnClickListener {

    /**
     * Set only by initLegacyIrda, so it stays null on API 19 and above, and also below 19 when no
     * "irda" service was found.
     */
    Method writeIrsendMethod; //variable that will hold pointer to write_irsend method
    /**
     * Receiver for the reflective write_irsend call; it is the object getSystemService("irda")
     * returned and is only assigned below API 19.
     */
    Object irdaService;//target system object
    /**
     * Assigned by initConsumerIr on every API 19+ device, even when hasIrEmitter is false; the
     * send path checks the flag before touching it.
     */
    ConsumerIrManager consumerIrManager;
    /**
     * Boxed, so it is null until onCreateView assigns it; both send methods unbox it, which
     * requires onCreateView to have run first. initLegacyIrda may later reset it to false.
     */
    Boolean hasIrEmitter;//variable that stores true if IR LED available
    /**
     * Keyed by the view id passed to onClick; values are parseIrCode output. Ch_list, Ok, red,
     * green, blue and yellow get a listener but no entry here, so lookups for them return null.
     */
    SparseArray<String> irPatterns;//SparseArray that stores patterns for buttons
    View rootView;
    Button flipButton;
    /**
     * flipButton cycles viewFlipper through its child pages with the fade animations; only the
     * remote buttons go through this fragment's onClick.
     */
    ViewFlipper viewFlipper;
    Animation fadeInAnimation;
    Animation fadeOutAnimation;

    /**
     * Below API 19, sends the clicked button's pattern string unchanged to write_irsend. It shows
     * the toast only when the emitter flag is false, and does nothing when a button has no
     * pattern.
     */
    private void sendIrLegacy(View v) {
        String irPatternString = irPatterns.get(v.getId());
        // A registered button without a pattern, on a device with an emitter, falls through both
        // branches and the click is silently ignored.
        if (irPatternString != null && hasIrEmitter) {
            try {
                // The whole string is passed as one argument, trailing comma included. Its
                // durations were left unscaled or multiplied by 26 in parseIrCode, depending on
                // the HTC check there.
                writeIrsendMethod.invoke(irdaService, irPatternString);//transmit pattern if button found
            } catch (IllegalArgumentException e) { //catch exceptions
                // Each reflective failure is only printed, so the user sees no feedback for a
                // failed send.
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        } else if (!hasIrEmitter) {
            // This runs whenever no emitter was detected, even for buttons that have no pattern.
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * On API 19 and above, turns the stored string back into numbers: field 0 becomes the carrier
     * frequency and fields 1..n become the int[] on/off pattern for ConsumerIrManager.transmit.
     * For powerOnOff on a scaled device the string begins "38028,8918,4472,546,572,", so the
     * frequency is 38028 Hz and the pattern starts {8918, 4472, 546, 572}.
     */
    @TargetApi(23)
    private void sendConsumerIr(View v) {
        String irPatternString = irPatterns.get(v.getId());
        if (irPatternString != null && hasIrEmitter) {
            // parseIrCode ends the string with a comma. split drops the trailing empty field, so
            // splitIR holds the frequency plus the durations (73 fields for the codes set in onCreateView),
            // and irPattern gets the remaining 72.
            String splitIR[] = irPatternString.split(",");
            int irPattern[] = new int[splitIR.length - 1];
            for (int i = 0; i < irPattern.length; i++) {
                // The durations must be decimal here, as parseIrCode writes them. A non-numeric
                // field throws NumberFormatException, which is not caught.
                irPattern[i] = Integer.parseInt(splitIR[i + 1]);
                // Logs each duration under tag "PATTERN" as it is parsed. The loop fills irPattern
                // in the same order, so index i holds field i+1.
                Log.d("PATTERN", splitIR[i + 1]);
            }
            // Transmit the pattern at the carrier frequency ConsumerIrManager.transmit(int carrierFrequencyInHz, int[] pattern)
            try {
                // The frequency field is parsed only here, after the pattern array is built, so a
                // bad frequency still costs the full loop before it throws.
                consumerIrManager.transmit(Integer.parseInt(splitIR[0]), irPattern);//transmit pattern if button found
                Log.d("FREQ", splitIR[0]);
            } catch (IllegalArgumentException e) {
                // Only IllegalArgumentException is caught, and then the "FREQ" log above is
                // skipped; other runtime exceptions from transmit propagate to the click handler.
                e.printStackTrace();
            }
        } else if (!hasIrEmitter) {
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Looks up write_irsend(String) on the "irda" service by reflection. onCreateView only calls
     * it below API 19 when hasIrEmitter is true, and that flag was set from the same
     * getSystemService("irda") != null test, so the service object is present here.
     */
    public void initLegacyIrda() {
        // Fetched again rather than reused from the hasIrEmitter check, so each call gets a fresh
        // reference from the activity.
        irdaService = getActivity().getSystemService("irda");
        @SuppressWarnings("rawtypes")
        Class irdaClass = irdaService.getClass();
        @SuppressWarnings({"rawtypes", "unchecked"})
        Class[] paramStr = {String.class};
        try {
            // getMethod finds only a public method, possibly inherited, that takes exactly one
            // String parameter.
            writeIrsendMethod = irdaClass.getMethod("write_irsend", paramStr);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            // Clearing the flag makes every later click take the toast branch of sendIrLegacy
            // instead of invoking a null method.
            hasIrEmitter = false;

        }
    }

    /**
     * Called from onCreateView on every API 19+ device, before any button can be clicked, so
     * sendConsumerIr can rely on consumerIrManager being assigned.
     */
    @TargetApi(23)
    public void initConsumerIr() {
        consumerIrManager = (ConsumerIrManager) getActivity().getSystemService(Context.CONSUMER_IR_SERVICE);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        // Inflated with attachToRoot false because the fragment returns the view and its container
        // attaches it.
        rootView = inflater.inflate(R.layout.view_flipper, container, false);
        flipButton = (Button) rootView.findViewById(R.id.view_flipper_button);
        viewFlipper = (ViewFlipper) rootView.findViewById(R.id.viewflipper);
        // Both animations come from the platform's built-in fade resources; setting them on the
        // flipper makes every page change cross-fade.
        fadeInAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_in);
        fadeOutAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_out);

        viewFlipper.setInAnimation(fadeInAnimation);
        viewFlipper.setOutAnimation(fadeOutAnimation);

        // A separate anonymous listener, so flip clicks never reach this fragment's onClick or the
        // irPatterns lookup.
        flipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewFlipper.showNext();
            }
        });


        // From API 19 the platform feature flag decides; below that, the mere presence of an
        // "irda" service counts as an emitter, and initLegacyIrda may still clear the flag
        // afterwards.
        hasIrEmitter = Build.VERSION.SDK_INT >= 19
                ? getActivity().getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CONSUMER_IR)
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


        // Filled after the click listeners are set but before the view is returned, so it is
        // complete before any click can arrive. There are 29 buttons with listeners and 23
        // patterns here.
        irPatterns = new SparseArray<>();
        // Each code has a 4-word header: "0000", frequency word 006D, then 0022 (34) and 0002 (2)
        // pairs. That gives 36 pairs, so 72 duration words follow, which parseIrCode converts and
        // then prefixes with the frequency.
        irPatterns.put(R.id.powerOnOff, parseIrCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0689 0157 0056 0015 0E94"));
        irPatterns.put(R.id.mute, parseIrCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0689 0157 0056 0015 0E94"));
        irPatterns.put(R.id.buttonAV, parseIrCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0689 0157 0056 0015 0E94"));
        irPatterns.put(R.id.button1, parseIrCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0689 0157 0056 0015 0E94"));
        irPatterns.put(R.id.button2, parseIrCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0689 0157 0056 0015 0E94"));
        irPatterns.put(R.id.button3, parseIrCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0689 0157 0056 0015 0E94"));
        irPatterns.put(R.id.button4, parseIrCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0689 0157 0056 0015 0E94"));
        irPatterns.put(R.id.button5, parseIrCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0689 0157 0056 0015 0E94"));
        irPatterns.put(R.id.button6, parseIrCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0689 0157 0056 0015 0E94"));
        irPatterns.put(R.id.button7, parseIrCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0689 0157 0056 0015 0E94"));
        irPatterns.put(R.id.button8, parseIrCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
        irPatterns.put(R.id.button9, parseIrCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
        irPatterns.put(R.id.button0, parseIrCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0689 0157 0056 0015 0E94"));
        irPatterns.put(R.id.index, parseIrCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0689 0157 0056 0015 0E94"));
        irPatterns.put(R.id.volume_UP, parseIrCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0689 0157 0056 0015 0E94"));
        irPatterns.put(R.id.volume_DOWN, parseIrCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0689 0157 0056 0015 0E94"));
        irPatterns.put(R.id.channel_UP, parseIrCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0689 0157 0056 0015 0E94"));
        irPatterns.put(R.id.channel_DOWN, parseIrCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0689 0157 0056 0015 0E94"));
        irPatterns.put(R.id.menu_full, parseIrCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
        irPatterns.put(R.id.Ok_left, parseIrCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0689 0157 0056 0015 0E94"));
        irPatterns.put(R.id.Ok_right, parseIrCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0689 0157 0056 0015 0E94"));
        irPatterns.put(R.id.Ok_Up, parseIrCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0689 0157 0056 0015 0E94"));
        irPatterns.put(R.id.OK_Down, parseIrCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0689 0157 0056 0015 0E94"));
        // The API 19+ branch always initialises ConsumerIr; the legacy branch runs only when the
        // "irda" service was found.
        if (Build.VERSION.SDK_INT >= 19) {

            initConsumerIr();//if SDK=Android 4.4 and above

        } else if (Build.VERSION.SDK_INT < 19 && hasIrEmitter) initLegacyIrda(); //if SDK < 4.4
        // The returned view carries all the listeners; irPatterns, hasIrEmitter and the chosen IR
        // service are now set for onClick.
        return rootView;
    }

    /**
     * Every remote button shares this handler; the clicked view's id is the only thing that
     * selects the code.
     */
    @Override
    public void onClick(View v) {
        // This takes the same path that onCreateView prepared. Below API 19 the second branch always runs.
        if (Build.VERSION.SDK_INT >= 19) {
            sendConsumerIr(v);
        } else if (Build.VERSION.SDK_INT < 19) {
            sendIrLegacy(v);
        }
    }

    /*
    *this parsing method translates "Pronto Hex" format values into "raw pattern" data
    *needed for us in either write_irsend or transmit method
    */
    protected String parseIrCode(String irCode) {
        // Built by repeated string concatenation; a fresh String is created for each fragment.
        String irPatternString = ""; //initiate output string

        // split string
        String[] irCodeFragmentsArray = irCode.split(" "); //split irCode string in individual fragments

        // Copied into an ArrayList because the list from Arrays.asList is fixed-size, and the
        // remove and add calls below would throw UnsupportedOperationException on it.
        List<String> irCodesFragmentsArrayList = new ArrayList<String>(
                Arrays.asList(irCodeFragmentsArray)); //convert array in ArrayList


        // Values Correction - Intro
        irCodesFragmentsArrayList.remove(0); // Pronto Hex header needs to be removed
        // first value is frequency

        // calculate frequency
        String rawFrequencyHex = irCodesFragmentsArrayList.remove(0); //grabstring with hex value of frequency
        // Parsed as hex, so "006D" gives 109. Fewer than four space-separated words makes one of
        // these remove(0) calls throw IndexOutOfBoundsException. A doubled space yields an empty
        // fragment that makes parseInt throw NumberFormatException.
        int rawFrequencyInt = Integer.parseInt(rawFrequencyHex, 16); //converts String from hex value into int value

        // skip the pulse counts of sequence 1 and sequence 2
        irCodesFragmentsArrayList.remove(0);
        // The two pair counts are discarded without checking them against the number of words
        // left; every remaining word is converted below.
        irCodesFragmentsArrayList.remove(0);


        // Values correction - step-2
        // Convert the hex durations; they are scaled from 4.4.3 on and on older HTC devices

        for (int i = 0; i < irCodesFragmentsArrayList.size(); i++) {
            // Each word is parsed as hex and either left as a count or multiplied, and the result
            // replaces the word as a decimal string.
            int intTemp;
            // On API 19 releases before 4.4.3 the durations are parsed from hex and passed on as
            // carrier-cycle counts, with no scaling.
            if (IrTiming.takesCycleCounts()) {
                intTemp = Integer.parseInt(irCodesFragmentsArrayList
                        .get(i), 16);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT || Build.MANUFACTURER.equalsIgnoreCase("HTC")) {
                // Example: "0015" is 21, giving 546; "0157" is 343, giving 8918; "00AC" is 172,
                // giving 4472. The largest word, FFFF (65535), gives 1,703,910, well inside int
                // range.
                intTemp = Integer.parseInt(irCodesFragmentsArrayList
                        .get(i), 16) * 26;
            } else {
                // Below API 19 on non-HTC devices the word becomes its decimal cycle count, so
                // "0015" gives 21. Only the legacy write_irsend path sees these, because
                // sendConsumerIr runs only on API 19 and above.
                intTemp = Integer.parseInt(irCodesFragmentsArrayList
                        .get(i), 16);
            }
            // Replacing in place keeps each converted value at the same index, so on/off order is
            // preserved.
            irCodesFragmentsArrayList
                    .set(i, Integer.toString(intTemp));
        }

        // Convert the Pronto frequency word to Hz
        int frequencyValue = (int) (1000000 / ((double) rawFrequencyInt * 0.241246));
        // Inserted only after the loop, so the frequency is never multiplied by 26. Example: 109 ×
        // 0.241246 = 26.295814, and 1000000 / 26.295814 ≈ 38028.87, cast down to 38028. A
        // frequency word of 0000 divides by 0.0, giving Infinity, which the cast turns into
        // Integer.MAX_VALUE.
        irCodesFragmentsArrayList.add(0, Integer.toString(frequencyValue)); //add frequency value as first value of array string

        // convert to string with comma as delimiter
        for (String irCodesFragment : irCodesFragmentsArrayList) {
            // Every value, the last included, gets a trailing comma; sendConsumerIr depends on
            // String.split dropping the resulting empty final field.
            irPatternString = irPatternString + irCodesFragment + ",";//form final pattern string
        }
        // A code that has only the four header words returns just the frequency and a comma, such
        // as "38028,", which gives sendConsumerIr an empty pattern array.
        return irPatternString; //send final pattern string back to caller

    }

}
