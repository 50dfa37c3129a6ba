/*
 * Shows a two-page television remote in a fragment and sends an infrared code when one of its
 * buttons is tapped. onCreateView inflates the flipping layout and registers the fragment as click
 * listener on each remote button. It converts every Pronto-hex string through buildPattern into a
 * comma-separated string of carrier frequency and durations keyed by button id, then detects an
 * emitter and prepares a backend. onClick routes by API level to the ConsumerIrManager path from
 * 19 up or to a reflective irda call below it. Both paths read patternsById and hasIrEmitter,
 * which only onCreateView sets.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.polaroid;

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
 * The fragment is its own click listener for the remote buttons; the flip button gets a separate
 * anonymous listener, so onClick never receives it.
 */
public class IrRemoteFragment2 extends Fragment implements View.OnClickListener {

    ViewFlipper viewFlipper;
    Animation fadeInAnimation;
    Animation fadeOutAnimation;
    Button flipButton;
    View rootView;
    /* SDK < 19 */
    Object irdaService;
    /**
     * Public write_irsend(String) method found on the irda service class; it stays null when the
     * lookup fails or initIrdaService never ran, and sendIrdaPattern then sends nothing.
     */
    Method irsendMethod;
    /**
     * Maps button view ids to strings from buildPattern with the frequency first and a trailing
     * comma after every value. The index and Ch_list buttons are registered for clicks but have no
     * entry here, so tapping them sends nothing.
     */
    SparseArray<String> patternsById;
    /* SDK >= 19 */
    ConsumerIrManager consumerIrManager;
    /**
     * Boxed flag set once in onCreateView and unboxed in both send paths; it is null until then,
     * so the send methods must not run before the view exists.
     */
    Boolean hasIrEmitter;

    /**
     * Builds everything the click handlers need in this order: views and listeners, emitter
     * detection, the pattern table, then the backend. Listeners are registered before the table
     * exists but cannot fire until the returned view is shown.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.view_flipper, container, false);
        flipButton = (Button) rootView.findViewById(R.id.view_flipper_button);
        viewFlipper = (ViewFlipper) rootView.findViewById(R.id.viewflipper);
        fadeInAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_in);
        fadeOutAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_out);

        viewFlipper.setInAnimation(fadeInAnimation);
        viewFlipper.setOutAnimation(fadeOutAnimation);

        // showNext wraps from the last child back to the first, so repeated taps cycle through the
        // pages.
        flipButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewFlipper.showNext();

            }

        });

        // Check an emitter existence
        hasIrEmitter = Build.VERSION.SDK_INT >= 19
                ? getActivity().getApplicationContext().getPackageManager().hasSystemFeature("android.hardware.consumerir")
                : getActivity().getSystemService("irda") != null;

        // region Initialize control layout button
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
        // layout 1 top side button
        ((Button) rootView.findViewById(R.id.index)).setOnClickListener(this);
        ((Button) rootView.findViewById(R.id.Ch_list)).setOnClickListener(this);
        ((Button) rootView.findViewById(R.id.Ok_Up)).setOnClickListener(this);
        // TV control button
        ((Button) rootView.findViewById(R.id.volume_UP)).setOnClickListener(this);
        ((Button) rootView.findViewById(R.id.channel_UP)).setOnClickListener(this);
        ((Button) rootView.findViewById(R.id.Ok_left)).setOnClickListener(this);
        ((Button) rootView.findViewById(R.id.Ok)).setOnClickListener(this);
        ((Button) rootView.findViewById(R.id.Ok_right)).setOnClickListener(this);
        ((Button) rootView.findViewById(R.id.volume_DOWN)).setOnClickListener(this);
        ((Button) rootView.findViewById(R.id.channel_DOWN)).setOnClickListener(this);
        ((Button) rootView.findViewById(R.id.OK_Down)).setOnClickListener(this);
        // layout 2 full menu
        ((Button) rootView.findViewById(R.id.menu_full)).setOnClickListener(this);
        ((Button) rootView.findViewById(R.id.red)).setOnClickListener(this);
        ((Button) rootView.findViewById(R.id.green)).setOnClickListener(this);
        ((Button) rootView.findViewById(R.id.blue)).setOnClickListener(this);
        ((Button) rootView.findViewById(R.id.yellow)).setOnClickListener(this);
        // endregion

        // region Map button ids to IR patterns
        patternsById = new SparseArray<String>();
        // Every string in this table starts with the same four header fields, so after
        // buildPattern all patterns carry the same carrier frequency and only the timing pairs
        // differ. Each is converted once per onCreateView, with the API level and manufacturer
        // read at that moment.
        patternsById.put(R.id.powerOnOff,
                this.buildPattern("0000 007F 0000 0011 000A 0044 000A 0044 000A 0044 000A 001D 000A 001D 000A 001D 000A 0044 000A 001D 000A 001D 000A 0044 000A 001D 000A 001D 000A 001D 000A 001D 000A 001D 000A 001D 000A 030F"));
        patternsById.put(R.id.mute,
                this.buildPattern("0000 007F 0000 0011 000A 0044 000A 0044 000A 0044 000A 001D 000A 001D 000A 001D 000A 0044 000A 001D 000A 001D 000A 0044 000A 001D 000A 001D 000A 0044 000A 0044 000A 001D 000A 001D 000A 030F"));
        patternsById.put(R.id.buttonAV,
                this.buildPattern("0000 007F 0000 0011 000A 0044 000A 0044 000A 0044 000A 001D 000A 001D 000A 001D 000A 0044 000A 001D 000A 001D 000A 0044 000A 001D 000A 0044 000A 0044 000A 0044 000A 001D 000A 001D 000A 030F"));
        patternsById.put(R.id.button1,
                this.buildPattern("0000 007F 0000 0011 000A 0044 000A 0044 000A 0044 000A 001D 000A 001D 000A 001D 000A 0044 000A 001D 000A 001D 000A 001D 000A 001D 000A 001D 000A 001D 000A 001D 000A 001D 000A 001D 000A 030F"));
        patternsById.put(R.id.button2,
                this.buildPattern("0000 007F 0000 0011 000A 0044 000A 0044 000A 0044 000A 001D 000A 001D 000A 001D 000A 0044 000A 001D 000A 001D 000A 001D 000A 001D 000A 0044 000A 001D 000A 001D 000A 001D 000A 001D 000A 030F"));
        patternsById.put(R.id.button3,
                this.buildPattern("0000 007F 0000 0011 000A 0044 000A 0044 000A 0044 000A 001D 000A 001D 000A 001D 000A 0044 000A 001D 000A 001D 000A 001D 000A 001D 000A 001D 000A 0044 000A 001D 000A 001D 000A 001D 000A 030F"));
        patternsById.put(R.id.button4,
                this.buildPattern("0000 007F 0000 0011 000A 0044 000A 0044 000A 0044 000A 001D 000A 001D 000A 001D 000A 0044 000A 001D 000A 001D 000A 001D 000A 001D 000A 0044 000A 0044 000A 001D 000A 001D 000A 001D 000A 030F"));
        patternsById.put(R.id.button5,
                this.buildPattern("0000 007F 0000 0011 000A 0044 000A 0044 000A 0044 000A 001D 000A 001D 000A 001D 000A 0044 000A 001D 000A 001D 000A 001D 000A 001D 000A 001D 000A 001D 000A 0044 000A 001D 000A 001D 000A 030F"));
        patternsById.put(R.id.button6,
                this.buildPattern("0000 007F 0000 0011 000A 0044 000A 0044 000A 0044 000A 001D 000A 001D 000A 001D 000A 0044 000A 001D 000A 001D 000A 001D 000A 001D 000A 0044 000A 001D 000A 0044 000A 001D 000A 001D 000A 030F"));
        patternsById.put(R.id.button7,
                this.buildPattern("0000 007F 0000 0011 000A 0044 000A 0044 000A 0044 000A 001D 000A 001D 000A 001D 000A 0044 000A 001D 000A 001D 000A 001D 000A 001D 000A 001D 000A 0044 000A 0044 000A 001D 000A 001D 000A 030F"));
        patternsById.put(R.id.button8,
                this.buildPattern("0000 007F 0000 0011 000A 0044 000A 0044 000A 0044 000A 001D 000A 001D 000A 001D 000A 0044 000A 001D 000A 001D 000A 001D 000A 001D 000A 0044 000A 0044 000A 0044 000A 001D 000A 001D 000A 030F"));
        patternsById.put(R.id.button9,
                this.buildPattern("0000 007F 0000 0011 000A 0044 000A 0044 000A 0044 000A 001D 000A 001D 000A 001D 000A 0044 000A 001D 000A 0044 000A 001D 000A 001D 000A 001D 000A 001D 000A 001D 000A 001D 000A 001D 000A 030F"));
        patternsById.put(R.id.button0,
                this.buildPattern("0000 007F 0000 0011 000A 0044 000A 0044 000A 0044 000A 001D 000A 001D 000A 001D 000A 0044 000A 001D 000A 0044 000A 001D 000A 001D 000A 0044 000A 001D 000A 001D 000A 001D 000A 001D 000A 030F"));
        patternsById.put(R.id.volume_UP,
                this.buildPattern("0000 007F 0000 0011 000A 0044 000A 0044 000A 0044 000A 001D 000A 001D 000A 001D 000A 0044 000A 001D 000A 001D 000A 0044 000A 001D 000A 001D 000A 001D 000A 0044 000A 001D 000A 001D 000A 030F"));
        patternsById.put(R.id.volume_DOWN,
                this.buildPattern("0000 007F 0000 0011 000A 0044 000A 0044 000A 0044 000A 001D 000A 001D 000A 001D 000A 0044 000A 001D 000A 001D 000A 0044 000A 001D 000A 0044 000A 001D 000A 0044 000A 001D 000A 001D 000A 030F"));
        patternsById.put(R.id.channel_UP,
                this.buildPattern("0000 007F 0000 0011 000A 0044 000A 0044 000A 0044 000A 001D 000A 001D 000A 001D 000A 0044 000A 001D 000A 001D 000A 0044 000A 001D 000A 0044 000A 001D 000A 001D 000A 001D 000A 001D 000A 030F"));
        patternsById.put(R.id.channel_DOWN,
                this.buildPattern("0000 007F 0000 0011 000A 0044 000A 0044 000A 0044 000A 001D 000A 001D 000A 001D 000A 0044 000A 001D 000A 001D 000A 0044 000A 001D 000A 001D 000A 0044 000A 001D 000A 001D 000A 001D 000A 030F"));
        patternsById.put(R.id.menu_full,
                this.buildPattern("0000 007F 0000 0011 000A 0044 000A 0044 000A 0044 000A 001D 000A 001D 000A 001D 000A 0044 000A 001D 000A 001D 000A 001D 000A 0044 000A 001D 000A 0044 000A 0044 000A 001D 000A 001D 000A 030F"));
        patternsById.put(R.id.Ok,
                this.buildPattern("0000 007F 0000 0011 000A 0044 000A 0044 000A 0044 000A 001D 000A 001D 000A 001D 000A 0044 000A 001D 000A 001D 000A 001D 000A 0044 000A 001D 000A 001D 000A 001D 000A 001D 000A 001D 000A 030F"));
        patternsById.put(R.id.Ok_left,
                this.buildPattern("0000 007F 0000 0011 000A 0044 000A 0044 000A 0044 000A 001D 000A 001D 000A 001D 000A 0044 000A 001D 000A 001D 000A 001D 000A 0044 000A 001D 000A 0044 000A 001D 000A 001D 000A 001D 000A 030F"));
        patternsById.put(R.id.Ok_right,
                this.buildPattern("0000 007F 0000 0011 000A 0044 000A 0044 000A 0044 000A 001D 000A 001D 000A 001D 000A 0044 000A 001D 000A 0044 000A 001D 000A 0044 000A 0044 000A 0044 000A 001D 000A 001D 000A 001D 000A 030F"));
        patternsById.put(R.id.Ok_Up,
                this.buildPattern("0000 007F 0000 0011 000A 0044 000A 0044 000A 0044 000A 001D 000A 001D 000A 001D 000A 0044 000A 001D 000A 0044 000A 001D 000A 0044 000A 001D 000A 001D 000A 001D 000A 001D 000A 001D 000A 030F"));
        patternsById.put(R.id.OK_Down,
                this.buildPattern("0000 007F 0000 0011 000A 0044 000A 0044 000A 0044 000A 001D 000A 001D 000A 001D 000A 0044 000A 001D 000A 0044 000A 0044 000A 0044 000A 001D 000A 001D 000A 001D 000A 001D 000A 001D 000A 030F"));
        patternsById.put(R.id.red,
                this.buildPattern("0000 007F 0000 0011 000A 0044 000A 0044 000A 0044 000A 001D 000A 001D 000A 001D 000A 0044 000A 001D 000A 001D 000A 001D 000A 0044 000A 0044 000A 001D 000A 001D 000A 001D 000A 001D 000A 030F"));
        patternsById.put(R.id.green,
                this.buildPattern("0000 007F 0000 0011 000A 0044 000A 0044 000A 0044 000A 001D 000A 001D 000A 001D 000A 0044 000A 001D 000A 0044 000A 001D 000A 001D 000A 0044 000A 0044 000A 001D 000A 001D 000A 001D 000A 030F"));
        patternsById.put(R.id.blue,
                this.buildPattern("0000 007F 0000 0011 000A 0044 000A 0044 000A 0044 000A 001D 000A 001D 000A 001D 000A 0044 000A 001D 000A 001D 000A 0044 000A 0044 000A 0044 000A 0044 000A 001D 000A 001D 000A 001D 000A 030F"));
        patternsById.put(R.id.yellow,
                this.buildPattern("0000 007F 0000 0011 000A 0044 000A 0044 000A 0044 000A 001D 000A 001D 000A 001D 000A 0044 000A 001D 000A 001D 000A 0044 000A 0044 000A 001D 000A 001D 000A 001D 000A 001D 000A 001D 000A 030F"));
        // endregion
        // Initialize the IR backend for this API level
        int sdkVersion = Build.VERSION.SDK_INT;
        // On 19 and up the manager is fetched even without an emitter; the hasIrEmitter check at
        // send time keeps transmit from being reached. Below 19 the irda service is looked up only
        // when it exists.
        if (sdkVersion >= 19) {
            initConsumerIr();
        } else if (sdkVersion < 19 && hasIrEmitter) {
            // Below 19 without an emitter neither backend is set up, and the send path then only
            // shows the toast.
            initIrdaService();
        }

        return rootView;
    }

    /**
     * Legacy send path below API 19: passes the whole built string, trailing comma included, as
     * the single String argument of write_irsend. Nothing is parsed here, so the service receives
     * exactly the text buildPattern produced.
     */
    private void sendIrdaPattern(View v) {
        String pattern = this.patternsById.get(v.getId());
        // All three conditions must hold to send. With an emitter, an unmapped button or a failed
        // method lookup ends silently; the toast below appears only when no emitter was found.
        if (pattern != null && hasIrEmitter && irsendMethod != null) {
            try {
                // Reflection errors, including exceptions thrown inside write_irsend that arrive
                // wrapped as InvocationTargetException, are only printed, so a failed send leaves
                // no sign in the UI.
                irsendMethod.invoke(irdaService, pattern);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        } else if (!hasIrEmitter)
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();
    }

    /**
     * Send path from API 19 up: turns the stored string back into a frequency and an int array of
     * durations for ConsumerIrManager.transmit.
     */
    @TargetApi(23)
    private void sendConsumerIrPattern(View v) {
        String pattern = this.patternsById.get(v.getId());
        if (pattern != null && hasIrEmitter) {
            // split drops trailing empty strings, so the final comma from buildPattern adds no
            // element: "32638,306,2083," yields three elements, not four.
            String[] pattern_elements = pattern.split(",");
            // Element 0 is the frequency, so the array holds one fewer entry; a 17-pair pattern
            // gives 35 elements and 34 durations.
            int[] intpat = new int[pattern_elements.length - 1];
            for (int i = 0; i < intpat.length; i++) {
                // Shifted by one to skip the frequency; the values are already decimal, so
                // parseInt uses radix 10 here, unlike the hex parsing in buildPattern.
                intpat[i] = Integer.parseInt(pattern_elements[i + 1]);
                Log.d("PATTERN", pattern_elements[i + 1]);

            }
            try {
                // Element 0 is 32638 for every pattern in this table. A NumberFormatException from
                // this parseInt is an IllegalArgumentException and is caught below along with
                // errors from transmit, and is only printed.
                consumerIrManager.transmit(Integer.parseInt(pattern_elements[0]), intpat);
                Log.d("FREQ", pattern_elements[0]);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        } else if (!hasIrEmitter)
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();

    }

    /**
     * A method that initializes the device-specific IRDA service through reflection.
     */
    public void initIrdaService(){
        irdaService  = getActivity().getSystemService("irda");
        // Reached only after the same "irda" lookup in onCreateView returned non-null, so getClass
        // here does not see null.
        Class irdaServiceClass = irdaService.getClass();
        Class[] parameter = new Class[1];
        parameter[0] = String.class;
        try {
            // getMethod finds only public methods, inherited ones included, that take exactly one
            // String; on NoSuchMethodException irsendMethod stays null.
            irsendMethod = irdaServiceClass.getMethod("write_irsend",parameter);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    /**
     * A method that initializes ConsumerIr Manager. Consumer IR Framework introduced on API 19.
     */
    @TargetApi(23)
    public void initConsumerIr(){
        // Used only by sendConsumerIrPattern, which reaches transmit only after hasIrEmitter
        // passes; the feature check and this lookup are separate, so the flag is what guards the
        // call.
        consumerIrManager = (ConsumerIrManager) getActivity().getSystemService(Context.CONSUMER_IR_SERVICE);
    }

    /**
     * Reads the API level on every click; buildPattern branches on the same constant, so the
     * stored string format and the chosen send path agree on a given device.
     */
    @Override
    public void onClick(View v) {

        int sdkVersion = Build.VERSION.SDK_INT;
        if (sdkVersion >= 19) {
            sendConsumerIrPattern(v);
        } else if (sdkVersion < 19) {
            sendIrdaPattern(v);
        }

    }

    /**
     * Converts a raw Pronto-hex string into the stored form: decimal carrier frequency, then one
     * decimal duration per remaining hex field, each value followed by a comma. Fields are read
     * purely by position, so the input must begin with the four header words; the sequence lengths
     * are discarded and every later field is converted regardless of them.
     */
    protected String buildPattern(String irPattern) {
        // Wrapped in an ArrayList because Arrays.asList is fixed-size and the remove and add calls
        // below would throw UnsupportedOperationException. Splitting on single spaces means a
        // double space yields an empty field that fails parseInt.
        List<String> list = new ArrayList<String>(Arrays.asList(irPattern.split(" ")));
        list.remove(0); //Cut out the pronto-code-identifier (only raw pronto-hex code supported)
        // Parsed as hex, so 007F gives 127. Each remove(0) shifts the list, so these four removals
        // must stay in this order and before the loop.
        int freqDivisor = Integer.parseInt(list.remove(0), 16); //Frequency divisor of the IR carrier
        list.remove(0); // Skip the first sequence-length field
        list.remove(0); // Skip the second sequence-length field
        // compute all times depending on frequency to be
        // platform-independent regarding the ir carrier-frequency
        for (int i = 0; i < list.size(); i++) {
            // On API 19 releases before 4.4.3, and below 19 on devices other than HTC, each field
            // becomes its decimal count. From 4.4.3 on it is multiplied by the carrier period in
            // microseconds; on HTC below 19 by a fixed 26. Example: field 0010 with divisor 007F
            // gives 16 on API 19 before 4.4.3 and on API 18, 490 from 4.4.3 on, and 416 on API 18
            // for HTC.
            if (IrTiming.takesCycleCounts())
                list.set(i, Integer.toString(Integer.parseInt(list.get(i), 16)));
            else if (Build.VERSION.SDK_INT >= 19 || Build.MANUFACTURER.equalsIgnoreCase("HTC"))
                list.set(i, Integer.toString((int) Math.round(Integer.parseInt(list.get(i), 16) * (Build.VERSION.SDK_INT >= 19 ? freqDivisor * 0.241246 : 26))));
            else
                list.set(i, Integer.toString(Integer.parseInt(list.get(i), 16)));
        }
        // Truncated, not rounded: 127 × 0.241246 = 30.638242 microseconds per cycle, and 1000000 /
        // 30.638242 ≈ 32638.95, stored as 32638.
        String freqs = Integer.toString((int) (1000000/(freqDivisor * 0.241246))); //prepend the carrier frequency in Hz
        // Inserted at index 0 only after the loop, so the loop converts duration fields and never
        // the frequency.
        list.add(0, freqs);
        String resultingPattern = "";
        // Appends a comma after every value, the last included; sendConsumerIrPattern relies on
        // split dropping that trailing empty field. From 4.4.3 on, 000A becomes round(10 ×
        // 30.638242) = 306 and 0044 becomes round(68 × 30.638242) = 2083, so the power string
        // begins "32638,306,2083,".
        for (String v : list) {
            resultingPattern += v + ",";
        }
        // Never null; input with fewer than four fields instead throws from remove or parseInt,
        // and that exception propagates out of onCreateView.
        return resultingPattern;
    }
}
