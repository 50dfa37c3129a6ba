/*
 * Drives a TV remote screen. onCreateView inflates a flipper layout and makes this fragment the
 * click listener of each remote button. It then fills a map from button view IDs to IR patterns,
 * each converted from Pronto hex by encodeIrPattern, and prepares the sender that fits the SDK
 * level. On a click, onClick picks that sender: ConsumerIrManager from KitKat, or below KitKat a
 * reflected write_irsend call on the "irda" system service. Both senders read the shared irCodes
 * map and the hasIrEmitter flag, and both show a toast when no emitter is found.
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

public class IrRemoteFragment3 extends Fragment implements View.OnClickListener {

    /**
     * Maps button view IDs to "frequency,duration,...," strings built by encodeIrPattern. The map
     * is filled in onCreateView, so clicks only find codes after the view exists.
     */
    SparseArray<String> irCodes;
    View rootView;
    /**
     * This and writeIrsendMethod are only set by setUpIrdaService, which means below KitKat with
     * an emitter. They stay null otherwise.
     */
    Object irdaService;
    Method writeIrsendMethod;
    /**
     * A boxed flag that both senders unbox. It is set in onCreateView, and setUpIrdaService can
     * turn it to false later.
     */
    Boolean hasIrEmitter;
    /**
     * Only set from KitKat on. It is used only after hasIrEmitter is checked, so a device without
     * the feature never reaches transmit.
     */
    ConsumerIrManager consumerIrManager;
    ViewFlipper viewFlipper;
    Button viewFlipperButton;
    Animation inAnimation;
    Animation outAnimation;

    private void sendViaReflection(View v) {
        // IDs with no entry give null, so the call is skipped. This covers the index and colour
        // buttons, which are wired but never put into irCodes.
        String irPattern = irCodes.get(v.getId());

        if (irPattern != null && hasIrEmitter) {

            try {
                // Passes the whole comma-separated decimal string as the single argument. Any
                // failure inside the service arrives as InvocationTargetException and is only
                // printed.
                writeIrsendMethod.invoke(irdaService, irPattern);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }

        } else if (!hasIrEmitter) {
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast),
                    Toast.LENGTH_LONG).show();
        }
    }

    @TargetApi(23)
    private void sendViaConsumerIr(View v) {

        String irPattern = irCodes.get(v.getId());

        if (irPattern != null && hasIrEmitter) {

            // The string ends with a comma, but split drops trailing empty strings. For the
            // powerOnOff code this gives 23 fields: one frequency and 22 durations.
            String[] stringPatternArray = irPattern.split(",");
            // The array is one shorter than the field count because field 0 holds the frequency,
            // not a duration. That is why the loop reads from index i + 1.
            int[] intPattern = new int[stringPatternArray.length - 1];
            for (int i = 0; i < intPattern.length; i++) {
                intPattern[i] = Integer.parseInt(stringPatternArray[i + 1]);
                Log.d("PATTERN", stringPatternArray[i + 1]);
            }

            try {
                // Field 0 is the carrier in Hz, for example 36044. An IllegalArgumentException
                // from transmit is caught and printed, so the button press just has no effect.
                consumerIrManager.transmit(Integer.parseInt(stringPatternArray[0]), intPattern);
                Log.d("FREQ", stringPatternArray[0]);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }

        } else if (!hasIrEmitter) {
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast),
                    Toast.LENGTH_LONG).show();

        }
    }


    public void setUpIrdaService() {
        // This runs only below KitKat and only when an emitter is reported. The service is found
        // by name and write_irsend(String) by reflection. If the method is absent,
        // writeIrsendMethod stays null and hasIrEmitter becomes false.
        irdaService = getActivity().getSystemService("irda");
        // This is safe from a null service because the method is only called when hasIrEmitter is
        // true. Below KitKat that means getSystemService("irda") was non-null.
        Class irdaClass = irdaService.getClass();
        // The parameter list is a single String, which matches write_irsend(String) as invoked in
        // sendViaReflection.
        Class[] forName = new Class[]{String.class};
        try {
            writeIrsendMethod = irdaClass.getMethod("write_irsend", forName);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            // Turning the flag off sends later clicks to the toast branch instead of invoking a
            // null Method.
            hasIrEmitter = false;
        }
    }

    @TargetApi(23)
    public void setUpConsumerIr() {
        consumerIrManager = (ConsumerIrManager) getActivity().getSystemService(Context.CONSUMER_IR_SERVICE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.view_flipper, container, false);

        viewFlipperButton = rootView.findViewById(R.id.view_flipper_button);
        viewFlipper =  rootView.findViewById(R.id.viewflipper);

        inAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_in);
        outAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_out);

        viewFlipper.setInAnimation(inAnimation);
        viewFlipper.setOutAnimation(outAnimation);

        // This button has its own listener rather than this fragment, so its clicks never reach
        // onClick. Each press moves the flipper to its next page.
        viewFlipperButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewFlipper.showNext();
            }
        });

        // This must be set before any button can be clicked, because both send paths unbox it and
        // a null Boolean would throw. Below KitKat the feature is never reported, so the presence
        // of the "irda" service counts.
        hasIrEmitter = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                ? this.getActivity().getApplicationContext().getPackageManager().hasSystemFeature("android.hardware.consumerir")
                : this.getActivity().getSystemService("irda") != null;
        // Buttons on every flipper page are found from rootView, because all pages are inflated at
        // once.
        Button buttonMute = (Button) rootView.findViewById(R.id.mute);
        buttonMute.setOnClickListener(this);
        Button buttonOnOff = (Button) rootView.findViewById(R.id.powerOnOff);
        buttonOnOff.setOnClickListener(this);
        Button buttonAV = (Button) rootView.findViewById(R.id.buttonAV);
        buttonAV.setOnClickListener(this);


        Button BUTTONS = (Button) rootView.findViewById(R.id.button0);
        BUTTONS.setOnClickListener(this);
        BUTTONS = (Button) rootView.findViewById(R.id.button1);
        BUTTONS.setOnClickListener(this);
        BUTTONS = (Button) rootView.findViewById(R.id.button2);
        BUTTONS.setOnClickListener(this);
        BUTTONS = (Button) rootView.findViewById(R.id.button3);
        BUTTONS.setOnClickListener(this);
        BUTTONS = (Button) rootView.findViewById(R.id.button4);
        BUTTONS.setOnClickListener(this);
        BUTTONS = (Button) rootView.findViewById(R.id.button5);
        BUTTONS.setOnClickListener(this);
        BUTTONS = (Button) rootView.findViewById(R.id.button6);
        BUTTONS.setOnClickListener(this);
        BUTTONS = (Button) rootView.findViewById(R.id.button7);
        BUTTONS.setOnClickListener(this);
        BUTTONS = (Button) rootView.findViewById(R.id.button8);
        BUTTONS.setOnClickListener(this);
        BUTTONS = (Button) rootView.findViewById(R.id.button9);
        BUTTONS.setOnClickListener(this);


        // index is given this listener but has no irCodes entry, like the four colour buttons
        // below.
        Button NavButton = (Button) rootView.findViewById(R.id.index);
        NavButton.setOnClickListener(this);
        NavButton = (Button) rootView.findViewById(R.id.Ch_list);
        NavButton.setOnClickListener(this);
        NavButton = (Button) rootView.findViewById(R.id.Ok_Up);
        NavButton.setOnClickListener(this);
        NavButton = (Button) rootView.findViewById(R.id.volume_UP);
        NavButton.setOnClickListener(this);
        NavButton = (Button) rootView.findViewById(R.id.channel_UP);
        NavButton.setOnClickListener(this);
        NavButton = (Button) rootView.findViewById(R.id.Ok_left);
        NavButton.setOnClickListener(this);
        NavButton = (Button) rootView.findViewById(R.id.Ok);
        NavButton.setOnClickListener(this);
        NavButton = (Button) rootView.findViewById(R.id.Ok_right);
        NavButton.setOnClickListener(this);
        NavButton = (Button) rootView.findViewById(R.id.volume_DOWN);
        NavButton.setOnClickListener(this);
        NavButton = (Button) rootView.findViewById(R.id.channel_DOWN);
        NavButton.setOnClickListener(this);
        NavButton = (Button) rootView.findViewById(R.id.OK_Down);
        NavButton.setOnClickListener(this);
        NavButton = (Button) rootView.findViewById(R.id.menu_full);
        NavButton.setOnClickListener(this);

        Button ColorButton = (Button) rootView.findViewById(R.id.red);
        ColorButton.setOnClickListener(this);
        ColorButton = (Button) rootView.findViewById(R.id.green);
        ColorButton.setOnClickListener(this);
        ColorButton = (Button) rootView.findViewById(R.id.blue);
        ColorButton.setOnClickListener(this);
        ColorButton = (Button) rootView.findViewById(R.id.yellow);
        ColorButton.setOnClickListener(this);


        // A new map is built each time the view is created. Every entry is encoded here once, so
        // the platform checks in encodeIrPattern run at view creation rather than per click.
        irCodes = new SparseArray<>();


        // Each string starts with four header words that encodeIrPattern strips (format, frequency
        // and two pair counts), then alternating on and off durations. The final word is the long
        // trailing gap.
        irCodes.put(R.id.powerOnOff, encodeIrPattern("0000 0073 0000 000B 0020 0020 0040 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0040 0040 0040 0020 0020 0040 0020 0020 0CC5"));

        irCodes.put(R.id.mute, encodeIrPattern("0000 0073 0000 000C 0040 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0040 0020 0020 0040 0020 0020 0CC5"));

        irCodes.put(R.id.buttonAV, encodeIrPattern("0000 0073 0000 000B 0020 0020 0040 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0040 0020 0020 0040 0020 0020 0040 0040 0CC5"));

        irCodes.put(R.id.button1, encodeIrPattern("0000 0073 0000 000C 0040 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0040 0020 0020 0040 0040 0020 0CA4"));

        irCodes.put(R.id.button2, encodeIrPattern("0000 0073 0000 000B 0040 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0040 0040 0040 0020 0020 0040 0040 0020 0CA4"));

        irCodes.put(R.id.button3, encodeIrPattern("0000 0073 0000 000C 0020 0020 0040 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0040 0020 0020 0040 0040 0020 0CA4"));

        irCodes.put(R.id.button4, encodeIrPattern("0000 0073 0000 000B 0020 0020 0040 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0040 0040 0040 0020 0020 0040 0040 0020 0CA4"));

        irCodes.put(R.id.button5, encodeIrPattern("0000 0073 0000 000C 0040 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0040 0020 0020 0040 0040 0020 0CA4"));

        irCodes.put(R.id.button6, encodeIrPattern("0000 0073 0000 000B 0040 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0040 0040 0040 0020 0020 0040 0040 0020 0CA4"));

        irCodes.put(R.id.button7, encodeIrPattern("0000 0073 0000 000C 0020 0020 0040 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0040 0020 0020 0040 0040 0020 0CA4"));

        irCodes.put(R.id.button8, encodeIrPattern("0000 0073 0000 000B 0020 0020 0040 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0040 0040 0040 0020 0020 0040 0020 0020 0CC5"));

        irCodes.put(R.id.button9, encodeIrPattern("0000 0073 0000 000C 0040 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0040 0020 0020 0040 0020 0020 0CC5"));

        irCodes.put(R.id.button0, encodeIrPattern("0000 0073 0000 000B 0020 0020 0040 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0040 0040 0040 0020 0020 0040 0040 0020 0CA4"));


        irCodes.put(R.id.Ch_list, encodeIrPattern("0000 0073 0000 000C 0040 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0040 0020 0020 0040 0020 0020 0020 0020 0040 0020 0CA4"));

        irCodes.put(R.id.volume_UP, encodeIrPattern("0000 0073 0000 000C 0020 0020 0040 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0040 0040 0040 0020 0020 0020 0020 0020 0020 0020 0CA4"));

        // The header words differ between codes (000B, 000C, 000D), but encodeIrPattern ignores
        // them and converts every word after the header.
        irCodes.put(R.id.volume_DOWN, encodeIrPattern("0000 0073 0000 000D 0040 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0040 0020 0020 0020 0020 0020 0020 0020 0CA4"));

        irCodes.put(R.id.channel_UP, encodeIrPattern("0000 0073 0000 000C 0020 0020 0040 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0040 0020 0020 0040 0020 0020 0020 0020 0040 0020 0CA4"));

        irCodes.put(R.id.channel_DOWN, encodeIrPattern("0000 0073 0000 000C 0040 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0040 0040 0020 0020 0020 0020 0040 0020 0CA4"));

        irCodes.put(R.id.menu_full, encodeIrPattern("0000 0073 0000 000C 0040 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0040 0040 0040 0020 0020 0020 0020 0020 0020 0020 0CA4"));

        irCodes.put(R.id.Ok, encodeIrPattern("0000 0073 0000 000D 0020 0020 0040 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0040 0020 0020 0020 0020 0020 0020 0020 0CA4"));

        irCodes.put(R.id.Ok_left, encodeIrPattern("0000 0073 0000 000D 0040 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0040 0020 0020 0020 0020 0020 0CA4"));

        irCodes.put(R.id.Ok_right, encodeIrPattern("0000 0073 0000 000C 0040 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0040 0040 0020 0020 0040 0020 0020 0020 0020 0020 0CA4"));

        irCodes.put(R.id.Ok_Up, encodeIrPattern("0000 0073 0000 000C 0020 0020 0040 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0040 0040 0020 0020 0040 0020 0020 0020 0020 0020 0CA4"));

        irCodes.put(R.id.OK_Down, encodeIrPattern("0000 0073 0000 000D 0040 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0040 0020 0020 0020 0020 0020 0CA4"));

        // This comes after hasIrEmitter is set, because the irda branch needs it and can clear it.
        // From KitKat, the manager is fetched whether or not the feature is reported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setUpConsumerIr();
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT && hasIrEmitter) {
            setUpIrdaService();
        }

        return rootView;

    }


    @Override
    public void onClick(View v) {
        // The SDK level alone picks the path, so a click below KitKat always goes through
        // reflection, which then checks hasIrEmitter itself.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            sendViaConsumerIr(v);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            sendViaReflection(v);
        }
    }


    /**
     * Turns a Pronto hex string into "frequency,duration,duration,...,", which sendViaConsumerIr
     * reads. Example: header word 0073 is 115, so the frequency is 1000000 / (115 * 0.241246) =
     * 36044 Hz. Word 0020 is 32 cycles: it is sent as 32 on KitKat before 4.4.3 and as 32 * 26 =
     * 832 on KitKat 4.4.3 or later.
     */
    protected String encodeIrPattern(String pattern) {
        // The list is copied into an ArrayList because the list from Arrays.asList is fixed-size,
        // so the remove and add calls below would throw. The input must be single-space separated
        // with at least four words; an empty string fails at the second remove.
        ArrayList<String> resultArray = new ArrayList<String>(Arrays.asList(pattern.split(" ")));

        // Remove the pronto hex format word
        resultArray.remove(0);

        // Get carrier frequency
        int frequency = Integer.parseInt(resultArray.remove(0), 16);

        //Remove burst pair counts
        resultArray.remove(0);
        // After four removals, index 0 is the first duration word, so the loop converts only
        // durations.
        resultArray.remove(0);

        //Convert the remaining burst durations
        for (int i = 0; i < resultArray.size(); i++) {
            // Each hex word becomes decimal in place. For example, "0040" is 64, or 1664 on the
            // multiplied branch. The largest word, FFFF, times 26 is 1703910, which still fits in
            // an int.
            int value;
            // KitKat before 4.4.3 keeps durations as carrier-cycle counts. KitKat 4.4.3 and later,
            // and HTC on any version, multiply by a fixed 26 per cycle whatever the header
            // frequency, so 0CC5 (3269) becomes 84994.
            if (IrTiming.takesCycleCounts()) {
                value = Integer.parseInt(resultArray.get(i), 16);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ||
                    Build.MANUFACTURER.equalsIgnoreCase("HTC")) {
                value = Integer.parseInt(resultArray.get(i), 16) * 26;
            } else {
                // Other versions also keep carrier-cycle counts, so the pre-KitKat reflection
                // path receives 32 for "0020".
                value = Integer.parseInt(resultArray.get(i), 16);
            }
            // This overwrites the hex text in the same slot, so after the loop the list holds only
            // decimal strings.
            resultArray.set(i, Integer.toString(value));
        }

        // Convert freq from "carrier period in pulses of 0.241246us" to Hz
        resultArray.add(0, Integer.toString((int) (1000000 / (frequency * 0.241246))));

        //Build the string to be sent
        String resultString = "";
        // Every field, the last one included, gets a trailing comma. sendViaConsumerIr copes with
        // this because split drops the trailing empty field. A header frequency of 0 would give
        // Infinity, which the cast above turns into Integer.MAX_VALUE.
        for (String s : resultArray) {
            resultString += s + ",";
        }

        return resultString;
    }

}
