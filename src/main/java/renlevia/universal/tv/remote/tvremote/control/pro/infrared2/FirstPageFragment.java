/*
 * Shows a keypad of buttons inside a ViewFlipper and turns each button press into an infrared
 * transmission. onCreateView inflates the layout, decides whether the device can send IR, and
 * registers this fragment as the click listener of every key. It then fills irCodes with
 * comma-delimited patterns that buildIrPattern builds from Pronto hex strings, and prepares one of
 * two senders. onClick picks the sender by Android version: on 4.4 and later sendConsumerIr parses
 * the pattern into a frequency and an int array for ConsumerIrManager, while earlier versions call
 * write_irsend on the "irda" system service by reflection. irSupported and the init step are both
 * set in onCreateView, before any click can be handled.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.infrared2;

import android.annotation.TargetApi;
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

public class FirstPageFragment extends Fragment implements View.OnClickListener {

    /**
     * Maps a button's view id to its pattern string: the decimal carrier frequency first, then the
     * durations, each followed by a comma. It is rebuilt on each onCreateView, and a click on an
     * id with no entry sends nothing.
     */
    SparseArray<String> irCodes;

    /**
     * Set only on Android 4.4 and later by initConsumerIr, and read only by sendConsumerIr.
     */
    ConsumerIrManager consumerIrManager;
    /**
     * The "irda" system service object, set by initLegacyIr; sendLegacyIr invokes write_irsend on
     * it.
     */
    Object irService;
    /**
     * Set in onCreateView before any click can arrive. Both send paths read it, so it must never be left
     * null.
     */
    Boolean irSupported;
    /**
     * write_irsend(String), looked up by reflection on irService's class; it stays null if the
     * lookup fails.
     */
    Method irSendMethod;
    View rootView;
    /**
     * Both fade animations are attached to viewFlipper, which plays them when it moves to its next
     * child.
     */
    Animation fadeInAnimation;
    Animation fadeOutAnimation;

    /**
     * Sends IR using the legacy Android IR API.
     * @param v the clicked button; its id selects the IR code.
     */
    private void sendLegacyIr(View v) {
        // This string is passed unchanged to write_irsend. On a pre-4.4 non-HTC device its
        // durations are the decimal counts of the Pronto hex words.
        String code = irCodes.get(v.getId());

        // When irSupported is true but the id has no code, nothing happens; the toast appears only
        // when IR is unsupported.
        if (code != null && irSupported) {
            // Reflection failures are printed and swallowed, so a failed send shows nothing to the
            // user.
            try {
                irSendMethod.invoke(irService, code);
            } catch (IllegalArgumentException e){
                e.printStackTrace();
            } catch (IllegalAccessException e){
                e.printStackTrace();
            } catch (InvocationTargetException e){
                e.printStackTrace();

            }
        } else if (!irSupported) {
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Sends IR using the Android 4.4+ IR API.
     * @param v the clicked button; its id selects the IR code.
     */
    @TargetApi(23)
    private void sendConsumerIr(View v) {
        String code = irCodes.get(v.getId());

        if (code != null && irSupported) {
            // split drops the empty field after the final comma, so pattern holds the frequency
            // followed by exactly the durations. Example: "500,10,20," splits into three fields,
            // giving len 2.
            String[] pattern = code.split(",");
            int len = pattern.length-1;

            int[] patternArray = new int[len];

            // Copies the durations and skips index 0, which holds the frequency. A non-numeric
            // field throws NumberFormatException here, outside the try.
            for(int i = 0; i < len; i++) {
                patternArray[i] = Integer.parseInt(pattern[i + 1]);
                Log.d("PATTERN", pattern[i + 1]);
            }

            // Field 0 is the carrier frequency. An IllegalArgumentException from parsing it or
            // from transmit is printed, and the press is dropped.
            try {
                consumerIrManager.transmit(Integer.parseInt(pattern[0]), patternArray);
                Log.d("FREQ", pattern[0]);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }

        } else if (!irSupported) {
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Inits the legacy Android IR API.
     */
    public void initLegacyIr() {
        // Called only below 4.4 when irSupported is true, and there irSupported was set from this
        // same service being non-null, so getClass is not reached with a null.
        irService = getActivity().getSystemService("irda");
        Class irClass = irService.getClass();
        Class[] irMethodParams = {String.class};

        try {
            // If the lookup fails, irSendMethod stays null and irSupported becomes false.
            irSendMethod = irClass.getMethod("write_irsend", irMethodParams);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            irSupported = false;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    /**
     * Inits the Android 4.4+ IR API.
     */
    @TargetApi(23)
    public void initConsumerIr() {
        // Runs on every 4.4+ device, even when irSupported is false; sendConsumerIr uses the
        // manager only when irSupported is true.
        consumerIrManager = (ConsumerIrManager)getActivity().getSystemService("consumer_ir");
    }



    Button flipperButton;
    ViewFlipper viewFlipper;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The fields assigned here keep referring to this view after onDestroyView, which only
        // calls the superclass.
        rootView = inflater.inflate(R.layout.view_flipper, container, false);


        flipperButton = (Button) rootView.findViewById(R.id.view_flipper_button);

        viewFlipper = (ViewFlipper) rootView.findViewById(R.id.viewflipper);

        fadeInAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(),
                android.R.anim.fade_in);

        fadeOutAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(),
                android.R.anim.fade_out);

        viewFlipper.setInAnimation(fadeInAnimation);

        viewFlipper.setOutAnimation(fadeOutAnimation);

        // This button only cycles the flipper's children with the fade animations; it sends no IR.
        flipperButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                viewFlipper.showNext();
            }
        });



        //Check for device IR support
        irSupported = getActivity().getApplicationContext().getPackageManager().hasSystemFeature("android.hardware.consumerir");
        // Below 4.4 the feature check is replaced by whether the "irda" service exists, and this
        // value also decides whether initLegacyIr runs below.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            irSupported = getActivity().getSystemService("irda") != null;
        }

        //Set up giant list of OnClickListeners
        ((Button)rootView.findViewById(R.id.mute)).setOnClickListener(this);
        ((Button)rootView.findViewById(R.id.powerOnOff)).setOnClickListener(this);
        ((Button)rootView.findViewById(R.id.buttonAV)).setOnClickListener(this);
        ((Button)rootView.findViewById(R.id.button0)).setOnClickListener(this);
        ((Button)rootView.findViewById(R.id.button1)).setOnClickListener(this);
        ((Button)rootView.findViewById(R.id.button2)).setOnClickListener(this);
        ((Button)rootView.findViewById(R.id.button3)).setOnClickListener(this);
        ((Button)rootView.findViewById(R.id.button4)).setOnClickListener(this);
        ((Button)rootView.findViewById(R.id.button5)).setOnClickListener(this);
        ((Button)rootView.findViewById(R.id.button6)).setOnClickListener(this);
        ((Button)rootView.findViewById(R.id.button7)).setOnClickListener(this);
        ((Button)rootView.findViewById(R.id.button8)).setOnClickListener(this);
        ((Button)rootView.findViewById(R.id.button9)).setOnClickListener(this);
        ((Button)rootView.findViewById(R.id.index)).setOnClickListener(this);
        ((Button)rootView.findViewById(R.id.Ch_list)).setOnClickListener(this);
        ((Button)rootView.findViewById(R.id.Ok_Up)).setOnClickListener(this);
        ((Button)rootView.findViewById(R.id.volume_UP)).setOnClickListener(this);
        ((Button)rootView.findViewById(R.id.channel_UP)).setOnClickListener(this);
        ((Button)rootView.findViewById(R.id.Ok_left)).setOnClickListener(this);
        ((Button)rootView.findViewById(R.id.Ok)).setOnClickListener(this);
        ((Button)rootView.findViewById(R.id.Ok_right)).setOnClickListener(this);
        ((Button)rootView.findViewById(R.id.volume_DOWN)).setOnClickListener(this);
        ((Button)rootView.findViewById(R.id.channel_DOWN)).setOnClickListener(this);
        ((Button)rootView.findViewById(R.id.OK_Down)).setOnClickListener(this);
        ((Button)rootView.findViewById(R.id.menu_full)).setOnClickListener(this);
        ((Button)rootView.findViewById(R.id.red)).setOnClickListener(this);
        ((Button)rootView.findViewById(R.id.green)).setOnClickListener(this);
        ((Button)rootView.findViewById(R.id.blue)).setOnClickListener(this);
        ((Button)rootView.findViewById(R.id.yellow)).setOnClickListener(this);

        // Every key registered above has an entry here. The patterns are computed now, so
        // buildIrPattern's version and manufacturer checks run once per view creation, not on each
        // press.
        irCodes = new SparseArray<String>();

        //Consumer IR codes, built locally
        irCodes.put(R.id.powerOnOff, buildIrPattern("0000 006D 0000 000C 0022 0023 0043 0022 0022 0022 0022 0022 0022 0023 0022 0022 0021 0023 0021 0023 0021 0045 0021 0023 0043 0022 0021 0DCC"));
        irCodes.put(R.id.mute, buildIrPattern("0000 006D 0000 000C 0021 0023 0021 0023 0043 0022 0021 0022 0021 0023 0021 0023 0021 0023 0021 0023 0021 0045 0021 0023 0043 0045 0021 0DA9"));
        irCodes.put(R.id.buttonAV, buildIrPattern("0000 006D 0000 000C 0022 0022 0043 0023 0021 0022 0022 0022 0022 0023 0022 0023 0021 0045 0022 0023 0021 0023 0043 0023 0022 0023 0022 0DCE"));
        irCodes.put(R.id.button1, buildIrPattern("0000 006D 0000 000D 0021 0023 0043 0023 0021 0023 0021 0023 0021 0023 0021 0023 0021 0023 0021 0023 0021 0023 0021 0023 0021 0023 0021 0045 0021 0DAA"));
        irCodes.put(R.id.button2, buildIrPattern("0000 006D 0000 000C 0021 0023 0043 0023 0021 0023 0021 0023 0021 0023 0021 0023 0021 0023 0021 0023 0021 0023 0021 0023 0021 0045 0043 0DCE"));
        irCodes.put(R.id.button3, buildIrPattern("0000 006D 0000 000D 0021 0023 0043 0022 0021 0022 0021 0023 0021 0023 0021 0023 0021 0023 0021 0023 0021 0023 0021 0023 0021 0045 0021 0023 0021 0DA8"));
        irCodes.put(R.id.button4, buildIrPattern("0000 006D 0000 000C 0021 0023 0043 0023 0021 0023 0021 0023 0021 0023 0021 0023 0021 0023 0021 0023 0021 0023 0021 0045 0043 0023 0021 0DCD"));
        irCodes.put(R.id.button5, buildIrPattern("0000 006D 0000 000C 0021 0023 0043 0023 0021 0023 0021 0023 0021 0023 0021 0023 0021 0023 0021 0023 0021 0023 0021 0045 0043 0045 0021 0DAA"));
        irCodes.put(R.id.button6, buildIrPattern("0000 006D 0000 000C 0021 0023 0043 0023 0021 0023 0021 0023 0021 0023 0021 0023 0021 0023 0021 0023 0021 0023 0021 0045 0021 0023 0043 0DCD"));
        irCodes.put(R.id.button7, buildIrPattern("0000 006D 0000 000D 0021 0023 0043 0023 0021 0023 0021 0023 0021 0023 0021 0023 0021 0023 0021 0023 0021 0023 0021 0045 0021 0023 0021 0023 0021 0DAC"));
        irCodes.put(R.id.button8, buildIrPattern("0000 006D 0000 000C 0021 0023 0043 0023 0021 0023 0021 0023 0021 0023 0021 0023 0021 0023 0021 0022 0021 0045 0043 0023 0021 0023 0021 0DCC"));
        irCodes.put(R.id.button9, buildIrPattern("0000 006D 0000 000C 0021 0023 0043 0023 0021 0023 0021 0023 0021 0023 0021 0023 0021 0023 0021 0023 0021 0045 0043 0023 0021 0045 0021 0DAA"));
        irCodes.put(R.id.button0, buildIrPattern("0000 006D 0000 000D 0021 0023 0043 0023 0021 0023 0021 0023 0021 0023 0021 0023 0021 0023 0021 0023 0021 0023 0021 0023 0021 0023 0021 0023 0021 0DCD"));
        irCodes.put(R.id.index, buildIrPattern("0000 006D 0000 000B 0021 0023 0043 0022 0022 0023 0022 0022 0021 0023 0021 0023 0021 0022 0022 0045 0043 0022 0021 0045 0043 0DD2"));
        irCodes.put(R.id.Ch_list, buildIrPattern("0000 006D 0000 000B 0021 0023 0021 0023 0043 0023 0021 0023 0021 0023 0021 0023 0021 0045 0043 0023 0021 0023 0021 0045 0043 0DCC"));
        irCodes.put(R.id.volume_UP, buildIrPattern("0000 006D 0000 000C 0021 0023 0021 0023 0043 0023 0021 0023 0021 0023 0021 0023 0021 0023 0021 0045 0043 0023 0021 0023 0021 0023 0021 0DCC"));
        irCodes.put(R.id.volume_DOWN, buildIrPattern("0000 006D 0000 000C 0021 0023 0021 0023 0043 0023 0021 0023 0021 0023 0021 0023 0021 0023 0021 0045 0043 0023 0021 0023 0021 0045 0021 0DAC"));
        irCodes.put(R.id.channel_UP, buildIrPattern("0000 006D 0000 000C 0021 0023 0021 0023 0043 0023 0021 0023 0021 0023 0021 0023 0021 0045 0043 0023 0021 0023 0021 0023 0021 0023 0021 0DCD"));
        irCodes.put(R.id.channel_DOWN, buildIrPattern("0000 006D 0000 000C 0021 0023 0021 0023 0043 0023 0021 0023 0021 0023 0021 0023 0021 0045 0043 0023 0021 0023 0021 0023 0021 0045 0021 0DAC"));
        irCodes.put(R.id.menu_full, buildIrPattern("0000 006D 0000 000C 0021 0023 0043 0023 0021 0023 0021 0023 0021 0023 0021 0023 0021 0045 0021 0023 0021 0023 0043 0045 0021 0022 0021 0DA9"));
        irCodes.put(R.id.Ok, buildIrPattern("0000 006D 0000 000B 0043 0045 0043 0023 0021 0023 0021 0023 0021 0023 0021 0023 0021 0045 0043 0045 0021 0023 0021 0023 0021 0DAC"));
        irCodes.put(R.id.Ok_left, buildIrPattern("0000 006D 0000 000B 0021 0023 0021 0023 0043 0023 0021 0023 0021 0023 0021 0023 0021 0023 0021 0045 0043 0045 0043 0045 0021 0DAB"));
        irCodes.put(R.id.Ok_right, buildIrPattern("0000 006D 0000 000B 0022 0022 0022 0023 0043 0023 0021 0022 0022 0022 0022 0023 0022 0023 0022 0045 0043 0045 0021 0023 0043 0DCF"));
        irCodes.put(R.id.Ok_Up, buildIrPattern("0000 006D 0000 000B 0043 0045 0043 0023 0021 0023 0021 0023 0021 0023 0021 0023 0021 0045 0043 0023 0021 0023 0021 0023 0021 0DD1"));
        irCodes.put(R.id.OK_Down, buildIrPattern("0000 006D 0000 000B 0043 0045 0043 0023 0021 0023 0021 0023 0021 0023 0021 0023 0021 0045 0043 0023 0021 0023 0021 0045 0021 0DAB"));
        irCodes.put(R.id.red, buildIrPattern("0000 006D 0000 000A 0043 0045 0043 0023 0021 0023 0021 0022 0022 0022 0022 0044 0044 0045 0043 0045 0021 0023 0021 0DAB"));
        irCodes.put(R.id.green, buildIrPattern("0000 006D 0000 000A 0043 0045 0043 0023 0022 0022 0021 0023 0021 0023 0021 0045 0043 0045 0022 0022 0043 0023 0021 0DCD"));
        irCodes.put(R.id.blue, buildIrPattern("0000 006D 0000 000A 0044 0044 0043 0023 0021 0022 0022 0022 0022 0023 0022 0044 0043 0045 0022 0022 0021 0023 0043 0DCD"));
        irCodes.put(R.id.yellow, buildIrPattern("0000 006D 0000 000A 0043 0045 0043 0022 0022 0022 0022 0023 0022 0022 0021 0045 0043 0045 0021 0023 0043 0045 0022 0DAA"));

        //Pick the IR API for this Android version
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The legacy branch also requires irSupported, which keeps initLegacyIr away from a
            // missing "irda" service.
            initConsumerIr();
        } else if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) && irSupported) {
            initLegacyIr();
        }

        return rootView;
    }

    @Override
    public void onClick(View v) {
        // Uses the same version split as onCreateView, so each press goes to the API that was
        // initialised there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            sendConsumerIr(v);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            sendLegacyIr(v);
        }
    }

    /**
     * Takes a single space-delimited Pronto hex IR code and turns it into a comma-delimited
     * pattern: the carrier frequency first, followed by the burst durations. Durations are
     * scaled by 26 on Android 4.4.3+ and on HTC devices, and kept as counts on Android 4.4 before
     * 4.4.3 and otherwise.
     *
     * @param irPwm4521 Pronto hex code
     * @return comma-delimited pattern string
     */
    protected String buildIrPattern(String irPwm4521) {
        // Pronto words are split on single spaces. The first word is dropped, the second is the
        // frequency, the third and fourth are dropped, and every remaining word is a duration.
        List<String> pattern = new ArrayList<String>(Arrays.asList(irPwm4521.split(" ")));
        pattern.remove(0); //format id

        // Parsed as hex. An input with fewer than four words makes one of these remove calls throw
        // IndexOutOfBoundsException.
        int frequency = Integer.parseInt(pattern.remove(0), 16); // carrier frequency code

        pattern.remove(0); //burst pair count
        pattern.remove(0); //burst pair count

        // Counts every remaining word rather than pairs, so the loop converts each duration
        // whatever the dropped header words say.
        int pairs = pattern.size(); //burst durations

        // Example: the word "0010" parses to 16; it becomes 416 when scaled by 26 and stays 16
        // otherwise.
        for (int i=0;i<pairs;i++) {
            int len;
            int sdkInt = Build.VERSION.SDK_INT;
            // On 4.4 before 4.4.3 the hex words become decimal counts but are not scaled.
            if (IrTiming.takesCycleCounts()) {
                len = Integer.parseInt(pattern.get(i), 16);
            } else if (sdkInt >= Build.VERSION_CODES.KITKAT || Build.MANUFACTURER.equalsIgnoreCase("HTC")) {
                // HTC devices below 4.4 also take this branch when IrTiming.takesCycleCounts() is
                // false.
                len = Integer.parseInt(pattern.get(i), 16) * 26;
            } else {
                // Older non-HTC devices get the decimal count, not scaled.
                len = Integer.parseInt(pattern.get(i), 16);
            }
            pattern.set(i, Integer.toString(len));
        }

        // A frequency word f becomes (int)(1000000 / (f * 0.241246)), truncated. For f = 100 that
        // is 1000000 / 24.1246 ≈ 41451.46, which gives 41451. An f of 0 divides by 0.0, and the
        // cast turns Infinity into Integer.MAX_VALUE.
        pattern.add(0, Integer.toString(((int) (1000000 / (frequency * 0.241246))))); //add carrier frequency to front of List

        // A comma follows every value, including the last, so the result always ends with ",".
        // sendConsumerIr depends on split discarding that empty tail, while write_irsend receives
        // the string as it is.
        String s = "";
        for (String i : pattern) {
            s += i + ",";
        }
        return s;
    }
}
