/*
 * Shows a remote-control keypad inside a ViewFlipper and sends an infrared pattern when a key is
 * pressed. onCreateView registers the fragment as click listener for each key and fills irCodes
 * with one pattern per key id through buildIrCode. It then decides irSupported and sets up either
 * the ConsumerIrManager path on API 19+ or the reflective "irda" path below it. onClick chooses
 * the send path by API level again. Both paths look up the pattern by the clicked view's id and
 * show a toast only when IR is unsupported. Stored patterns are comma-separated decimal numbers
 * with the frequency first, and transmitConsumerIr splits them back apart.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.infrared;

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

public class IrRemoteFragment extends Fragment implements View.OnClickListener {


    View rootView;
Button flipButton;
ViewFlipper viewFlipper;
Animation fadeInAnimation;
Animation fadeOutAnimation;
    /**
     * Maps a button's view id to the string built by buildIrCode. Keys that are registered for
     * clicks but have no entry, such as red, green, blue and yellow, send nothing.
     */
    SparseArray<String> irCodes;


    // Legacy IR method is used if build is < 19
    Object legacyIrService;
    /**
     * Stays null unless initLegacyIr finds write_irsend. Whenever it is null on the legacy path,
     * irSupported is false, so sendLegacyIr never invokes it.
     */
    Method writeIrsendMethod;

    // Consumer IR service, used on API level 19 and later
    ConsumerIrManager consumerIr;

    // To know if this code is running on an IR capable device
    Boolean irSupported;



    /**
     * Reflection failures are only printed, so a send that fails gives the user no feedback.
     */
    private void sendLegacyIr(View v) {
        // Check if device supports IRDA and that we got a pattern to transmit
        String irCode = irCodes.get(v.getId());
        if (irCode != null && irSupported == true) {
            try {
                                    // The whole comma-separated string, frequency included, goes
                                    // to the service as one argument. Unlike transmitConsumerIr,
                                    // nothing is parsed here.
                                    writeIrsendMethod.invoke(legacyIrService, irCode);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }

        } else {
            // A button without a code on a supported device is ignored silently. The toast appears
            // only when the device has no usable IR emitter.
            if (irSupported == false) {
                Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();
            }
        }
    }
    /**
     * Splits the stored string at commas: element 0 is the frequency and the rest become the int
     * pattern. For example, "40000,10,20," splits into three elements because String.split drops
     * the trailing empty piece, giving frequency 40000 and pattern {10, 20}.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void transmitConsumerIr(View v) {
        // This code must be run on Android 4.4+ devices. Check that the device support IR, same as for legacy
        // Check if device supports IRDA and that we got a pattern to transmit.
        String irCode = irCodes.get(v.getId());
        if (irCode != null && irSupported == true) {

            String[] irFreqPatternArray = irCode.split(",");
            // irCode starts with the frequency; the rest is parsed into the int[] pattern
            int irCodeArraySize = irFreqPatternArray.length - 1;
            int[] irCodePattern = new int[irCodeArraySize];
            for (int i = 0; i < irCodeArraySize; i++) {
                // Elements are read from index 1 onward, so the pattern is one shorter than the
                // split array. A code holding only a frequency gives an empty pattern.
                irCodePattern[i] = Integer.parseInt(irFreqPatternArray[i + 1]);
                Log.d("PATTERN", irFreqPatternArray[i + 1]);

            }
            try {
                // NumberFormatException from parsing the frequency is a subclass of
                // IllegalArgumentException, so this catch handles it as well as a pattern that
                // transmit rejects.
                consumerIr.transmit(Integer.parseInt(irFreqPatternArray[0]), irCodePattern);
                Log.d("FREQ", irFreqPatternArray[0]);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }

        } else {
            if (irSupported == false) {
                Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();
            }
        }
    }


    /**
     * Only called below API 19, and only when the "irda" service exists. Looks up
     * write_irsend(String) by reflection on the "irda" service object; if it is missing,
     * irSupported becomes false.
     */
    public void initLegacyIr() {
        // Code for compatibility with sdk lower than 19 (anything lower than Android 4.4)
        legacyIrService = getActivity().getSystemService("irda");
        // The method is looked up on the runtime class of the service object with one String
        // parameter, matching how sendLegacyIr invokes it with a single pattern string.
        Class irServiceClass = legacyIrService.getClass();
        Class[] paramsString = new Class[1];
        paramsString[0] = String.class;
        try {
            writeIrsendMethod = irServiceClass.getMethod("write_irsend", paramsString);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            // Clearing the flag makes sendLegacyIr show the toast instead of reaching the null
            // method.
            irSupported = false;
        }

    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    /**
     * Fetches the manager on every API 19+ device, even when the feature check failed.
     * transmitConsumerIr only uses it after irSupported is confirmed.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void initConsumerIr() {
        // Code for API level 19 (Android 4.4) and later
            consumerIr = (ConsumerIrManager) getActivity().getSystemService(Context.CONSUMER_IR_SERVICE);
        }


    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,

                    final Bundle savedInstanceState) {


        // The flip button cycles the flipper's children, and showNext wraps from the last child
        // back to the first.
        rootView = inflater.inflate(R.layout.view_flipper, container, false);
        flipButton = rootView.findViewById(R.id.view_flipper_button);
        viewFlipper = rootView.findViewById(R.id.viewflipper);
        fadeInAnimation = AnimationUtils.loadAnimation(
                getContext().getApplicationContext(), android.R.anim.fade_in);
        fadeOutAnimation = AnimationUtils.loadAnimation(
                getContext().getApplicationContext(), android.R.anim.fade_out);

        // The animations are set before any flip happens, so even the first showNext fades.
        viewFlipper.setInAnimation(fadeInAnimation);
        viewFlipper.setOutAnimation(fadeOutAnimation);

        flipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 viewFlipper.showNext();
            }
        });

        // Both send paths check this flag. The legacy service is set up only when it is true.
        // Below API 19 the feature is never reported, so the presence of the "irda" service counts.
        irSupported = Build.VERSION.SDK_INT >= 19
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



        // Patterns are converted once per view creation. The device-dependent scaling in
        // buildIrCode is therefore fixed for the life of this view.
        irCodes = new SparseArray<String>();
            irCodes.put(R.id.powerOnOff, buildIrCode("0000 006D 0000 000C 0022 0022 0022 0022 0044 0021 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0043 0022 0022 0044 0021 0022 0D78"));
            irCodes.put(R.id.mute, buildIrCode("0000 006D 0000 000C 0022 0022 0022 0022 0044 0021 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0043 0022 0022 0044 0043 0022 0D56"));
            irCodes.put(R.id.buttonAV, buildIrCode("0000 006D 0000 000C 0022 0022 0022 0022 0044 0021 0022 0022 0022 0022 0022 0022 0022 0022 0022 0043 0022 0022 0022 0022 0044 0021 0022 0D78"));
            irCodes.put(R.id.button1, buildIrCode("0000 006D 0000 000D 0022 0022 0022 0022 0044 0021 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0043 0022 0D56"));
            irCodes.put(R.id.button2, buildIrCode("0000 006D 0000 000C 0022 0022 0022 0022 0044 0021 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0043 0044 0D78"));
            irCodes.put(R.id.button3, buildIrCode("0000 006D 0000 000D 0022 0022 0022 0022 0044 0021 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0043 0022 0022 0022 0D56"));
            irCodes.put(R.id.button4, buildIrCode("0000 006D 0000 000C 0022 0022 0022 0022 0044 0021 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0043 0044 0021 0022 0D78"));
            irCodes.put(R.id.button5, buildIrCode("0000 006D 0000 000C 0022 0022 0022 0022 0044 0021 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0043 0044 0043 0022 0D56"));
            irCodes.put(R.id.button6, buildIrCode("0000 006D 0000 000C 0022 0022 0022 0022 0044 0021 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0043 0022 0022 0044 0D78"));
            irCodes.put(R.id.button7, buildIrCode("0000 006D 0000 000D 0022 0022 0022 0022 0044 0021 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0043 0022 0022 0022 0022 0022 0D56"));
            irCodes.put(R.id.button8, buildIrCode("0000 006D 0000 000C 0022 0022 0022 0022 0044 0021 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0043 0044 0021 0022 0022 0022 0D78"));
            irCodes.put(R.id.button9, buildIrCode("0000 006D 0000 000C 0022 0022 0022 0022 0044 0021 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0043 0044 0021 0022 0043 0022 0D56"));
            irCodes.put(R.id.button0, buildIrCode("0000 006D 0000 000D 0022 0022 0022 0022 0044 0021 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0D78"));
            irCodes.put(R.id.index, buildIrCode("0000 006D 0000 000B 0022 0022 0022 0022 0044 0021 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0043 0044 0043 0044 0D78"));
            irCodes.put(R.id.Ch_list, buildIrCode("0000 006D 0000 000C 0022 0022 0022 0022 0044 0021 0022 0022 0022 0022 0022 0022 0022 0043 0022 0022 0044 0021 0022 0043 0022 0022 0022 0D56"));
            irCodes.put(R.id.volume_UP, buildIrCode("0000 006D 0000 000C 0022 0022 0022 0022 0044 0021 0022 0022 0022 0022 0022 0022 0022 0022 0022 0043 0044 0021 0022 0022 0022 0022 0022 0D78"));
            irCodes.put(R.id.volume_DOWN, buildIrCode("0000 006D 0000 000C 0022 0022 0022 0022 0044 0021 0022 0022 0022 0022 0022 0022 0022 0022 0022 0043 0044 0021 0022 0022 0022 0043 0022 0D56"));
            irCodes.put(R.id.channel_UP, buildIrCode("0000 006D 0000 000C 0022 0022 0022 0022 0044 0021 0022 0022 0022 0022 0022 0022 0022 0043 0044 0021 0022 0022 0022 0022 0022 0022 0022 0D78"));
            irCodes.put(R.id.channel_DOWN, buildIrCode("0000 006D 0000 000C 0022 0022 0022 0022 0044 0021 0022 0022 0022 0022 0022 0022 0022 0043 0044 0021 0022 0022 0022 0022 0022 0043 0022 0D56"));
            irCodes.put(R.id.menu_full, buildIrCode("0000 006D 0000 000D 0022 0022 0022 0022 0044 0021 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0043 0022 0022 0022 0022 0022 0022 0022 0D56"));
            irCodes.put(R.id.Ok, buildIrCode("0000 006D 0000 000C 0022 0022 0022 0022 0044 0021 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0043 0022 0022 0022 0022 0044 0D78"));
            irCodes.put(R.id.Ok_left, buildIrCode("0000 006D 0000 000C 0022 0022 0022 0022 0044 0021 0022 0022 0022 0022 0022 0022 0022 0022 0022 0043 0044 0043 0022 0022 0022 0022 0022 0D56"));
            irCodes.put(R.id.Ok_right, buildIrCode("0000 006D 0000 000C 0022 0022 0022 0022 0044 0021 0022 0022 0022 0022 0022 0022 0022 0022 0022 0043 0022 0022 0044 0021 0022 0043 0022 0D56"));
            irCodes.put(R.id.Ok_Up, buildIrCode("0000 006D 0000 000C 0022 0022 0022 0022 0044 0021 0022 0022 0022 0022 0022 0022 0022 0022 0022 0043 0022 0022 0044 0021 0022 0022 0022 0D78"));
            irCodes.put(R.id.OK_Down, buildIrCode("0000 006D 0000 000B 0022 0022 0022 0022 0044 0021 0022 0022 0022 0022 0022 0022 0022 0022 0022 0043 0022 0022 0044 0043 0044 0D78"));



        // This must run after irSupported is set, because the legacy branch depends on it.
        if (Build.VERSION.SDK_INT >= 19) {
            initConsumerIr();

        } else if (Build.VERSION.SDK_INT < 19 && irSupported == true) {

            initLegacyIr();
        }

        return rootView;
    }

    @Override
    public void onClick(View v) {
        // This branch matches the one in onCreateView, so each send uses the service that was set
        // up there: consumerIr on API 19+ and the reflected method below that.
        if (Build.VERSION.SDK_INT >= 19) {
            transmitConsumerIr(v);
        } else if (Build.VERSION.SDK_INT < 19) {
            sendLegacyIr(v);
        }
    }

    /**
     * Converts a space-separated hex string into the comma-separated decimal string stored in
     * irCodes. The first four words are removed, and only the second is kept, as irFreq. Each
     * remaining word is parsed as hex and either kept or multiplied by 26, depending on the
     * device. The derived frequency is then put first, and every item gets a trailing comma. For
     * example, with second word 0064 and remaining words 000A 0014 on a scaling device, irFreq is
     * 100 and 1000000 / 24.1246 truncates to 41451. The values become 260 and 520, and the result
     * is "41451,260,520,".
     */
    protected String buildIrCode(String irDataStringHex) {

        // A mutable ArrayList copy is needed because the Arrays.asList view cannot shrink. The
        // input must have at least four words, or one of the remove(0) calls throws
        // IndexOutOfBoundsException.
        List<String> irCodesList = new ArrayList<String>(Arrays.asList(irDataStringHex.split(" ")));
        irCodesList.remove(0);
        int irFreq = Integer.parseInt(irCodesList.remove(0), 16); // IR carrier frequency code
        irCodesList.remove(0); // Intro sequence length
        irCodesList.remove(0); // Repeat sequence length


        for (int i = 0; i < irCodesList.size(); i++
                ) {

            int value;
            // On KitKat before 4.4.3 the hex words become plain counts. On later KitKat releases
            // and up, or on any HTC device, each count is multiplied by 26, so 000A (10) becomes
            // 260. Other pre-KitKat devices get the plain counts too.
            if (IrTiming.takesCycleCounts()) {
                // Use regular hex to integer
                value = Integer.parseInt(irCodesList.get(i), 16);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT || Build.MANUFACTURER.equalsIgnoreCase("HTC")) {
                // Multiply by factor of 26
                value = Integer.parseInt(irCodesList.get(i), 16) * 26;
            } else {
                // Older non-HTC devices use regular hex to integer as well
                value = Integer.parseInt(irCodesList.get(i), 16);
            }

            // The list is rewritten in place, so after the loop it holds decimal strings in the
            // original word order.
            irCodesList.set(i, Integer.toString(value));
        }

        // The (int) cast truncates toward zero. If irFreq is 0, the divisor is zero and the
        // division gives Infinity, which the cast turns into Integer.MAX_VALUE.
        irCodesList.add(0, Integer.toString((int) (1000000 / (irFreq * 0.241246))));


        String irPatternPlusFreqTemp = "";

        for (String string : irCodesList) {

            // Every element, including the last, is followed by a comma. String.split in
            // transmitConsumerIr drops the empty piece after it.
            irPatternPlusFreqTemp += string + ",";
        }

        return irPatternPlusFreqTemp;

    }

}
