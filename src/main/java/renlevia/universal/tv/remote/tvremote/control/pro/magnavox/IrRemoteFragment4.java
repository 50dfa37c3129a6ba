/*
 * Builds a TV remote screen whose buttons send infrared signals, with a button that flips between
 * layouts in a ViewFlipper. onCreateView wires the buttons, decides whether IR is available and
 * converts each hex code string with buildIrCode into a comma-separated list: a frequency, then
 * pulse durations. It then sets up either ConsumerIrManager (KitKat and later) or a reflective
 * "irda" service (older releases). onClick uses the same version check, so each send goes through
 * whichever path was set up. codeMap and hasIrSupport must both be filled in by onCreateView
 * before any click.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.magnavox;

import android.annotation.TargetApi;
import android.content.Context;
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
 * Listens to its own remote buttons; the flip button has a separate anonymous listener, so it
 * never reaches onClick.
 */
public class IrRemoteFragment4 extends Fragment implements View.OnClickListener {
    /**
     * Keyed by button view id; each value is the comma-separated string made by buildIrCode.
     * Buttons with a listener but no entry (index, Ch_list and the colour keys) get null from get.
     */
    SparseArray<String> codeMap;
    /**
     * A boxed Boolean that is unboxed in the send methods, so it must be set in onCreateView
     * before any click. initIrda can later turn it to false.
     */
    Boolean hasIrSupport;
    ConsumerIrManager consumerIrManager;
    Animation outAnimation;
    Animation inAnimation;
    ViewFlipper viewFlipper;
    Button flipButton;
    /**
     * Only the older path sets irdaService and irsendMethod; on KitKat and later both stay null,
     * and only consumerIrManager is used.
     */
    Object irdaService;
    View rootView;
    Method irsendMethod;

    public IrRemoteFragment4() {
    }

    /**
     * Passes the whole prepared string, frequency field included, as the single String argument of
     * the looked-up method. If initIrda failed to find that method, hasIrSupport is already false,
     * so the toast is shown instead of invoking a null Method.
     */
    private void sendViaIrda(View view) {
        String pattern = codeMap.get(view.getId());

        // A click on a button with no code does nothing here while support is reported; without
        // support every button shows the toast.
        if (pattern != null && hasIrSupport) {
            try {
                // Failures inside the call arrive wrapped as InvocationTargetException and are
                // only printed, so the user sees no sign that sending failed.
                irsendMethod.invoke(irdaService, pattern);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        } else if (!hasIrSupport) {
            // Uses getActivity(), so this assumes the fragment is still attached when the click
            // arrives.
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();

        }
    }

    /**
     * Splits the string from buildIrCode back into a carrier frequency and an int array of
     * durations, then hands both to ConsumerIrManager.transmit.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void sendViaConsumerIr(View view) {

        String pattern = codeMap.get(view.getId());

        if (pattern != null && hasIrSupport) {

            // buildIrCode ends the string with a comma; String.split drops the trailing empty
            // field, so the array holds just the frequency followed by the durations.
            String[] refinedPatterns = pattern.split(",");
            // One slot fewer than the fields, because field 0 is the frequency. For a code with 24
            // duration tokens there are 25 fields and 24 slots.
            int[] transmitPattern = new int[refinedPatterns.length - 1];

            for (int i = 0; i < transmitPattern.length; i++) {
                // Fields are shifted by one to skip the frequency. A field that is not an integer
                // throws NumberFormatException here, outside the try below, so it is not caught.
                transmitPattern[i] = Integer.parseInt(refinedPatterns[i + 1]);
                //log each pattern value
                Log.d("PATTERN", refinedPatterns[i + 1]);
            }

            try {
                // For the codes in this file, field 0 is 36044, as worked out in buildIrCode.
                int frequency = Integer.parseInt(refinedPatterns[0]);
                consumerIrManager.transmit(frequency, transmitPattern);
                //log the carrier frequency
                Log.d("FREQ", refinedPatterns[0]);
            } catch (IllegalArgumentException e) {
                // Catches NumberFormatException from the frequency parse, which is a subclass, as
                // well as argument errors thrown by transmit. Both are only printed.
                e.printStackTrace();
            }
        } else if (!hasIrSupport) {
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();
        }
    }

    public void initIrda() {
        // Only reached below KitKat and only when the "irda" service exists. The call
        // goes by method name and a single String parameter, found through reflection.
        irdaService = getActivity().getSystemService("irda");
        Class irdaClass = irdaService.getClass();
        Class[] partypes = new Class[1];
        partypes[0] = String.class;
        try {
            irsendMethod = irdaClass.getMethod("write_irsend", partypes);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            // Setting this false sends later clicks to the toast instead of invoking a null
            // irsendMethod.
            hasIrSupport = false;
        }
    }

    /**
     * Only called on KitKat and later, from onCreateView, so consumerIrManager is null on older
     * releases.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void initConsumerIr() {
        consumerIrManager = (ConsumerIrManager) getActivity().getSystemService(Context.CONSUMER_IR_SERVICE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false; the returned view is handed back to the fragment
        // framework at the end of this method.
        rootView = inflater.inflate(R.layout.view_flipper, container, false);
        /**Change the layout by clicking the button below and lettin the user choose the layout**/
        flipButton = (Button) rootView.findViewById(R.id.view_flipper_button);
        viewFlipper = (ViewFlipper) rootView.findViewById(R.id.viewflipper);
        inAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(),
                android.R.anim.fade_in);
        outAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(),
                android.R.anim.fade_out);
        viewFlipper.setInAnimation(inAnimation);
        viewFlipper.setOutAnimation(outAnimation);
        // Cycles to the next child layout with the fade animations set above, wrapping around as
        // ViewFlipper does.
        flipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewFlipper.showNext();
            }
        });


        // Must be set before the click listeners can fire, and before the version check below,
        // which uses it to decide whether to set up the irda path. Below KitKat the feature is
        // never reported, so the presence of the "irda" service counts.
        hasIrSupport = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                ? getActivity().getApplicationContext().getPackageManager().hasSystemFeature("android.hardware.consumerir")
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


        //a map of code ID with the actual value on the button
        codeMap = new SparseArray<String>();

        //MAGNVOX
        codeMap.put(R.id.powerOnOff, buildIrCode("0000 0073 0000 000C 0020 0020 0040 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0040 0020 0020 0040 0020 0020 0CC5")); //MG_POWER
        codeMap.put(R.id.mute, buildIrCode("0000 0073 0000 000C 0020 0020 0040 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0040 0020 0020 0040 0040 0020 0CA4"));  //MUTE
        codeMap.put(R.id.buttonAV, buildIrCode("0000 0073 0000 000C 0020 0020 0040 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0040 0020 0020 0020 0020 0040 0020 0020 0020 0020 0CC5")); //INPUT SOURCE
        codeMap.put(R.id.button1, buildIrCode("0000 0073 0000 000D 0020 0020 0040 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0040 0020 0CA4")); //NUMBER_1
        codeMap.put(R.id.button2, buildIrCode("0000 0073 0000 000C 0020 0020 0040 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0040 0040 0CC5")); //NUMBER_2
        codeMap.put(R.id.button3, buildIrCode("0000 0073 0000 000D 0020 0020 0040 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0040 0020 0020 0020 0CA4")); //NUMBER_3
        codeMap.put(R.id.button4, buildIrCode("0000 0073 0000 000C 0020 0020 0040 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0040 0040 0020 0020 0CC5")); //NUMBER_4
        codeMap.put(R.id.button5, buildIrCode("0000 0073 0000 000C 0020 0020 0040 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0040 0040 0040 0020 0CA4")); //NUMBER_5
        codeMap.put(R.id.button6, buildIrCode("0000 0073 0000 000C 0020 0020 0040 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0040 0020 0020 0040 0CC5")); //NUMBER_6
        codeMap.put(R.id.button7, buildIrCode("0000 0073 0000 000D 0020 0020 0040 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0040 0020 0020 0020 0020 0020 0CA4")); //NUMBER_7
        codeMap.put(R.id.button8, buildIrCode("0000 0073 0000 000C 0020 0020 0040 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0040 0040 0020 0020 0020 0020 0CC5")); //NUMBER_8
        codeMap.put(R.id.button9, buildIrCode("0000 0073 0000 000C 0020 0020 0040 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0040 0040 0020 0020 0040 0020 0CA4")); //NUMBER_9
        codeMap.put(R.id.button0, buildIrCode("0000 0073 0000 000B 0020 0020 0040 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0040 0040 0040 0040 0CC5"));

        codeMap.put(R.id.volume_UP, buildIrCode("0000 0073 0000 000C 0020 0020 0040 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0040 0040 0020 0020 0020 0020 0020 0020 0CC5")); //VOLUME+
        codeMap.put(R.id.volume_DOWN, buildIrCode("0000 0073 0000 000C 0020 0020 0040 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0040 0040 0020 0020 0020 0020 0040 0020 0CA4"));  //VOLUME-
        codeMap.put(R.id.channel_UP, buildIrCode("0000 0073 0000 000C 0020 0020 0040 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0040 0040 0020 0020 0020 0020 0020 0020 0020 0020 0CC5"));   //C+
        codeMap.put(R.id.channel_DOWN, buildIrCode("0000 0073 0000 000C 0020 0020 0040 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0040 0040 0020 0020 0020 0020 0020 0020 0040 0020 0CA4"));  //C-
        codeMap.put(R.id.menu_full, buildIrCode("0000 0073 0000 000B 0020 0020 0040 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0040 0040 0020 0020 0040 0040 0CC5")); //MENU
        codeMap.put(R.id.Ok, buildIrCode("0000 0073 0000 000C 0020 0020 0040 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0040 0040 0040 0020 0020 0020 0020 0020 0CA4")); //OK
        codeMap.put(R.id.Ok_left, buildIrCode("0000 0073 0000 000C 0020 0020 0040 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0040 0040 0020 0020 0020 0020 0020 0020 0CC5")); //OK_LEFT
        codeMap.put(R.id.Ok_right, buildIrCode("0000 0073 0000 000C 0020 0020 0040 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0040 0040 0020 0020 0020 0020 0040 0020 0CA4")); //OK_RIGHT
        codeMap.put(R.id.Ok_Up, buildIrCode("0000 0073 0000 000C 0020 0020 0040 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0040 0040 0020 0020 0020 0020 0020 0020 0020 0020 0CC5")); //OK_UP
        codeMap.put(R.id.OK_Down, buildIrCode("0000 0073 0000 000C 0020 0020 0040 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0040 0040 0020 0020 0020 0020 0020 0020 0040 0020 0CA4")); //OK_DOWN


        // Runs after codeMap is filled, so any click from here on finds its code. On older
        // releases without support, neither init runs and the send methods only show the toast.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            initConsumerIr();
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT && hasIrSupport) {
            initIrda();
        }
        return rootView;
    }

    /**
     * Uses the same KitKat split as onCreateView, so a send always uses the object that was
     * initialised there.
     */
    @Override
    public void onClick(View v) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            sendViaConsumerIr(v);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            sendViaIrda(v);
        }
    }

    /**
     * Turns a space-separated hex code into "frequency,duration,duration,...," with a trailing
     * comma. The first four tokens are header fields; every token after them becomes a duration,
     * so the count comes from the string and not from the pairs field. The scaling depends on the
     * device, so the same input gives different output on different releases.
     */
    protected String buildIrCode(String pattern) {
        // Copied into an ArrayList because the list returned by Arrays.asList cannot shrink, and
        // the removals below need that.
        List<String> decodedPatterns = new ArrayList<String>(Arrays.asList(pattern.split(" ")));
        // Each remove(0) shifts the rest left, so the next remove(0) reads the next header token.
        // The order of these four removals matters.
        decodedPatterns.remove(0);
        // reads the frequency and convert it from hex to int
        int frequency = Integer.parseInt(decodedPatterns.remove(0), 16);
        // repeat - not used
        decodedPatterns.remove(0);
        // pairs - not used
        decodedPatterns.remove(0);
        // convert hex pattern to int pattern
        for (int i = 0; i < decodedPatterns.size(); i++) {
            int phns;

            // Only API 19 releases before 4.4.3 take the value unchanged.
            if (IrTiming.takesCycleCounts())
                phns = Integer.parseInt(decodedPatterns.get(i), 16);        //KitKat before 4.4.3 uses the value unchanged
            else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT || Build.MANUFACTURER.equalsIgnoreCase("HTC")) {
                // For example, "0020" is 32, times 26 is 832, and "0CC5" is 3269, times 26 is
                // 84994. Below KitKat this branch applies only to HTC devices.
                phns = Integer.parseInt(decodedPatterns.get(i), 16) * 26;   //KitKat 4.4.3 and later, or HTC, use a multiplier of 26
            } else {
                // Uses the value unchanged, so "0020" becomes 32. This only happens below
                // KitKat on devices that are not HTC, which is the irda path.
                phns = Integer.parseInt(decodedPatterns.get(i), 16);
            }

            // Replaces each token in place. The list holds only durations here, because the header
            // tokens were removed before the loop.
            decodedPatterns.set(i, Integer.toString(phns));
        }
        // With frequency 115: 115 × 0.241246 = 27.74329, 1000000 / 27.74329 ≈ 36044.75, truncated
        // to 36044. A frequency token of "0000" would divide by 0.0 and cast Infinity to
        // Integer.MAX_VALUE.
        int frequencyUnit = (int) (1000000 / (frequency * 0.241246));
        // Inserted at index 0 so the send methods can read the frequency as the first field.
        decodedPatterns.add(0, Integer.toString(frequencyUnit));

        // join the values into a comma-separated string
        String showPattern = "";
        // Every value, including the last, is followed by a comma. For the power code on the ×26
        // path the result starts "36044,832,832,1664," and ends "84994,".
        for (String s : decodedPatterns) {
            showPattern = showPattern + s + ",";
        }

        // Called once per code in onCreateView, so the result depends on the device it runs on and
        // is not reused across devices.
        return showPattern;
    }


}
