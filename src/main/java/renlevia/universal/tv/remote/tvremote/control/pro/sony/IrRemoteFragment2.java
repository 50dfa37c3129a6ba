/*
 * Shows remote-control buttons on a ViewFlipper and sends an infrared burst through the device's
 * emitter for each key press. onCreateView wires every button and sets hasIrEmitter. It then turns
 * each hard-coded Pronto hex string into a "frequency,duration,..." string with parseIrCode,
 * stores it in irCodeMap under the button's view id, and sets up one of two transmit back ends.
 * onClick picks the back end with the same API-level test. From API 19 a press goes through
 * ConsumerIrManager; below that it goes through a reflected write_irsend on the "irda" system
 * service. Presses rely on onCreateView having filled irCodeMap and hasIrEmitter first.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.sony;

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

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import renlevia.universal.tv.remote.tvremote.control.pro.IrTiming;
import renlevia.universal.tv.remote.tvremote.control.pro.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * One instance is the click listener for every key button; the flipper button gets its own
 * anonymous listener instead.
 */
public class IrRemoteFragment2 extends Fragment implements View.OnClickListener {
    /**
     * Keys are button view ids and values are parseIrCode output; filled once per onCreateView,
     * and ids without an entry return null.
     */
    SparseArray<String> irCodeMap;
    Button flipperButton;
    ViewFlipper viewFlipper;
    Animation fadeInAnimation;
    Animation fadeOutAnimation;
    /**
     * Set only on API 19 and up, and used only when hasIrEmitter is true.
     */
    ConsumerIrManager consumerIrManager;
    /**
     * Set only on the pre-19 path, and only when the "irda" service was found.
     */
    Object irdaService;
    /**
     * Looked up by reflection on irdaService's runtime class; stays null if the lookup fails.
     */
    Method irWriteMethod;
    /**
     * Boxed, so it is null until onCreateView runs; the send methods unbox it and need it set.
     * initLegacyIrda can clear it to false afterwards.
     */
    Boolean hasIrEmitter;
    View rootView;

    /**
     * Pre-19 path: hands the parsed string, whose duration tokens are decimal counts here (times
     * 26 on HTC), to the reflected write_irsend method.
     */
    private void sendLegacyIr(View view) {

        // Null for buttons that have a listener but no code, such as the four colour keys.
        String irCode = irCodeMap.get(view.getId());

        // With an emitter but no code for this id, neither branch runs and the press does nothing.
        if (irCode != null && hasIrEmitter) {

            // Each failure is only printed, so the press ends with no transmission and no message.
            try {
                irWriteMethod.invoke(irdaService, irCode);

            } catch (IllegalArgumentException e) {

                e.printStackTrace();
            } catch (IllegalAccessException e) {

                e.printStackTrace();
            } catch (InvocationTargetException e) {

                e.printStackTrace();
            }
        } else if (hasIrEmitter == false) {

            // Shown only when the device is known to lack an emitter.
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast),
                    Toast.LENGTH_LONG).show();
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void sendConsumerIr(View view) {

        String irCode = irCodeMap.get(view.getId());

        if (irCode != null && hasIrEmitter) {

            // The parsed string ends with a comma, but String.split drops the trailing empty
            // token. pattern is therefore the frequency followed by the durations; the power code
            // gives 27 entries and a 26-element irSignal.
            String[] pattern = irCode.split(",");
            int[] irSignal = new int[pattern.length - 1];

            for (int i = 0; i < irSignal.length; i++) {
                // Offset by one to skip the frequency in pattern[0]; a non-numeric token throws
                // NumberFormatException here, outside the try below.
                irSignal[i] = Integer.parseInt(pattern[i + 1]);
                Log.d("PATTERN", pattern[i + 1]);
            }

            try {

                // The same frequency and pattern are sent twice in a row; only
                // IllegalArgumentException from either call is caught.
                consumerIrManager.transmit(Integer.parseInt(pattern[0]), irSignal);
                consumerIrManager.transmit(Integer.parseInt(pattern[0]), irSignal);
                Log.d("FREQ", pattern[0]);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        } else if (hasIrEmitter == false) {
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast),
                    Toast.LENGTH_LONG).show();
        }
    }

    public void initLegacyIrda() {
        // Called only when onCreateView found this service non-null, so getClass below has an
        // object to work on.
        irdaService = getActivity().getSystemService("irda");
        Class irdaClass = irdaService.getClass();
        Class[] signature = {String.class};

        try {
            // Finds a public method named write_irsend that takes a single String, matching how
            // sendLegacyIr invokes it.
            irWriteMethod = irdaClass.getMethod("write_irsend", signature);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            // Clearing the flag sends every later press to the toast branch instead of invoking a
            // null method.
            hasIrEmitter = false;
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    public void initConsumerIr() {
        // No null check; sendConsumerIr touches this field only while hasIrEmitter is true.
        consumerIrManager = (ConsumerIrManager) getActivity().getSystemService(Context.CONSUMER_IR_SERVICE);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container.
        rootView = inflater.inflate(R.layout.view_flipper, container, false);


        flipperButton = rootView.findViewById(R.id.view_flipper_button);
        viewFlipper = rootView.findViewById(R.id.viewflipper);
        fadeInAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_in);
        fadeOutAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_out);

        // These animations play on every page change the flipper button triggers.
        viewFlipper.setInAnimation(fadeInAnimation);
        viewFlipper.setOutAnimation(fadeOutAnimation);

        flipperButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ViewFlipper.showNext wraps back to the first child after the last, so the button
                // cycles through the pages.
                viewFlipper.showNext();
            }
        });

        // From API 19 the check is the consumer-IR system feature; below that it is whether an
        // "irda" system service exists.
        hasIrEmitter = Build.VERSION.SDK_INT >= 19
                ? getActivity().getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CONSUMER_IR)
                : getActivity().getSystemService("irda") != null;

        // Every key button shares this fragment's onClick, which finds its code by the view id.
        Button mute = rootView.findViewById(R.id.mute);
        mute.setOnClickListener(this);

        Button powerOnOff = rootView.findViewById(R.id.powerOnOff);
        powerOnOff.setOnClickListener(this);

        Button buttonAV = rootView.findViewById(R.id.buttonAV);
        buttonAV.setOnClickListener(this);

        Button button0 = rootView.findViewById(R.id.button0);
        button0.setOnClickListener(this);

        Button button1 = rootView.findViewById(R.id.button1);
        button1.setOnClickListener(this);

        Button button2 = rootView.findViewById(R.id.button2);
        button2.setOnClickListener(this);

        Button button3 = rootView.findViewById(R.id.button3);
        button3.setOnClickListener(this);

        Button button4 = rootView.findViewById(R.id.button4);
        button4.setOnClickListener(this);

        Button button5 = rootView.findViewById(R.id.button5);
        button5.setOnClickListener(this);

        Button button6 = rootView.findViewById(R.id.button6);
        button6.setOnClickListener(this);

        Button button7 = rootView.findViewById(R.id.button7);
        button7.setOnClickListener(this);

        Button button8 = rootView.findViewById(R.id.button8);
        button8.setOnClickListener(this);

        Button button9 = rootView.findViewById(R.id.button9);
        button9.setOnClickListener(this);

        Button index = rootView.findViewById(R.id.index);
        index.setOnClickListener(this);

        Button ch_list = rootView.findViewById(R.id.Ch_list);
        ch_list.setOnClickListener(this);

        Button ok_up = rootView.findViewById(R.id.Ok_Up);
        ok_up.setOnClickListener(this);

        Button volume_up = rootView.findViewById(R.id.volume_UP);
        volume_up.setOnClickListener(this);

        Button channel_up = rootView.findViewById(R.id.channel_UP);
        channel_up.setOnClickListener(this);

        Button ok_left = rootView.findViewById(R.id.Ok_left);
        ok_left.setOnClickListener(this);

        Button ok_center = rootView.findViewById(R.id.Ok);
        ok_center.setOnClickListener(this);

        Button ok_right = rootView.findViewById(R.id.Ok_right);
        ok_right.setOnClickListener(this);

        Button volume_down = rootView.findViewById(R.id.volume_DOWN);
        volume_down.setOnClickListener(this);

        Button channel_down = rootView.findViewById(R.id.channel_DOWN);
        channel_down.setOnClickListener(this);

        Button ok_down = rootView.findViewById(R.id.OK_Down);
        ok_down.setOnClickListener(this);

        Button menu_full = rootView.findViewById(R.id.menu_full);
        menu_full.setOnClickListener(this);

        // The four colour buttons are registered but get no irCodeMap entry. On a device with an
        // emitter they send nothing; without one they show the toast.
        Button RED = rootView.findViewById(R.id.red);
        RED.setOnClickListener(this);

        Button GREEN = rootView.findViewById(R.id.green);
        GREEN.setOnClickListener(this);

        Button BLUE = rootView.findViewById(R.id.blue);
        BLUE.setOnClickListener(this);

        Button YELLOW = rootView.findViewById(R.id.yellow);
        YELLOW.setOnClickListener(this);

        // Initialize SparseArray
        irCodeMap = new SparseArray<String>();

        //powerOnOff Button
        irCodeMap.put(R.id.powerOnOff, parseIrCode("0000 0067 0000 000d 0060 0018 0030 0018 0018 0018 0030 0018 0018 0018 0030 0018 0018 0018 0018 0018 0031 0017 0018 0018 0018 0017 0019 0017 0019 0406"));

        //mute Button
        irCodeMap.put(R.id.mute, parseIrCode("0000 0067 0000 000d 0060 0018 0018 0018 0018 0018 0030 0018 0018 0018 0030 0018 0018 0018 0018 0018 0031 0017 0018 0018 0018 0018 0018 0017 0019 041e"));

        //AV Button
        irCodeMap.put(R.id.buttonAV, parseIrCode("0000 0067 0000 000d 0060 0018 0031 0017 0019 0017 0031 0017 0019 0017 0019 0017 0031 0017 0019 0017 0031 0017 0019 0017 0019 0017 0019 0017 0019 03fc"));

        //button1 Button
        irCodeMap.put(R.id.button1, parseIrCode("0000 0067 0000 000d 0060 0018 0018 0018 0018 0018 0018 0018 0018 0018 0018 0018 0018 0018 0018 0018 0030 0018 0018 0017 0019 0017 0019 0017 0018 044f"));

        //button2 Button
        irCodeMap.put(R.id.button2, parseIrCode("0000 0067 0000 000d 0060 0018 0030 0018 0018 0018 0018 0018 0018 0018 0018 0018 0018 0018 0018 0018 0030 0018 0018 0017 0019 0017 0019 0017 0019 0436"));

        //button3 Button
        irCodeMap.put(R.id.button3, parseIrCode("0000 0067 0000 000d 0060 0018 0018 0018 0030 0018 0018 0018 0018 0018 0018 0018 0018 0018 0018 0018 0031 0017 0019 0017 0018 0018 0018 0017 0019 0436"));

        //button4 Button
        irCodeMap.put(R.id.button4, parseIrCode("0000 0067 0000 000d 0060 0018 0030 0018 0030 0018 0018 0018 0018 0018 0018 0018 0018 0018 0018 0018 0030 0017 0019 0017 0019 0017 0018 0018 0018 041f"));

        //button5 Button
        irCodeMap.put(R.id.button5, parseIrCode("0000 0067 0000 000d 0060 0018 0018 0018 0018 0018 0030 0018 0018 0018 0018 0018 0018 0018 0018 0018 0030 0018 0018 0017 0019 0017 0019 0017 0018 0437"));

        //button6 Button
        irCodeMap.put(R.id.button6, parseIrCode("0000 0067 0000 000d 0060 0018 0030 0018 0018 0018 0030 0018 0018 0018 0018 0018 0018 0018 0018 0018 0031 0017 0019 0017 0018 0018 0018 0017 0019 041e"));

        //button7 Button
        irCodeMap.put(R.id.button7, parseIrCode("0000 0067 0000 000d 0060 0018 0018 0018 0030 0018 0030 0018 0018 0018 0018 0018 0018 0018 0018 0018 0031 0017 0018 0018 0018 0018 0018 0017 0019 041e"));

        //button8 Button
        irCodeMap.put(R.id.button8, parseIrCode("0000 0067 0000 000d 0060 0018 0030 0018 0030 0018 0030 0018 0018 0018 0018 0018 0018 0018 0018 0018 0031 0017 0018 0018 0018 0017 0019 0017 0019 0406"));

        //button9 Button
        irCodeMap.put(R.id.button9, parseIrCode("0000 0067 0000 000d 0060 0018 0018 0018 0018 0018 0018 0018 0030 0018 0018 0018 0018 0018 0018 0018 0030 0017 0019 0017 0018 0018 0018 0018 0018 0436"));

        //button0 Button
        irCodeMap.put(R.id.button0, parseIrCode("0000 0067 0000 000d 005f 0019 002f 0019 0017 0019 0017 0019 002f 0019 0017 0019 0017 0019 0017 001a 002f 0019 0017 0019 0017 0019 0017 0019 0017 041d"));

        //index Button
        irCodeMap.put(R.id.index, parseIrCode("0000 0067 0000 0010 0060 0018 0030 0018 0018 0018 0030 0018 0030 0018 0030 0018 0030 0018 0030 0018 0030 0018 0030 0018 0030 0018 0018 0018 0030 0018 0030 0018 0030 0018 0018 02b7"));

        //ch_list Button
        irCodeMap.put(R.id.Ch_list, parseIrCode("0000 0067 0000 000d 0060 0018 0030 0018 0030 0018 0018 0018 0030 0018 0018 0018 0018 0018 0018 0018 0030 0018 0018 0018 0018 0018 0018 0018 0018 0407"));

        //volume_up Button
        irCodeMap.put(R.id.volume_UP, parseIrCode("0000 0067 0000 000d 0060 0018 0018 0018 0030 0018 0018 0018 0018 0018 0030 0018 0018 0018 0018 0018 0031 0017 0018 0018 0018 0018 0018 0017 0019 041e"));

        //ok_up Button
        irCodeMap.put(R.id.Ok_Up, parseIrCode("0000 0067 0000 000d 0060 0018 0018 0018 0018 0018 0030 0018 0018 0018 0030 0018 002f 0018 0030 0018 0030 0018 0018 0018 0018 0017 0019 0017 0019 03ee"));

        //channel_up Button
        irCodeMap.put(R.id.channel_UP, parseIrCode("0000 0067 0000 000d 0060 0018 0018 0018 0018 0018 0018 0018 0018 0018 0030 0018 0018 0018 0018 0018 0030 0017 0019 0017 0018 0018 0018 0018 0018 0436"));

        //ok_left Button
        irCodeMap.put(R.id.Ok_left, parseIrCode("0000 0067 0000 000d 0060 0018 0018 0018 0018 0018 0030 0018 0018 0018 0030 0018 0030 0018 0018 0018 0030 0018 0018 0018 0018 0018 0018 0018 0018 0408"));

        //ok_center Button
        irCodeMap.put(R.id.Ok, parseIrCode("0000 0067 0000 000d 0060 0018 0030 0018 0018 0018 0030 0018 0018 0018 0018 0018 0030 0018 0030 0018 0030 0018 0018 0018 0018 0018 0018 0018 0018 03ef"));

        //ok_right Button
        irCodeMap.put(R.id.Ok_right, parseIrCode("0000 0067 0000 000d 0060 0018 0030 0018 0030 0018 0018 0018 0018 0018 0030 0018 0030 0018 0018 0018 0030 0018 0018 0018 0018 0018 0018 0018 0018 03f0"));

        //volume_DOWN Button
        irCodeMap.put(R.id.volume_DOWN, parseIrCode("0000 0067 0000 000d 0060 0018 0030 0018 0030 0018 0018 0018 0018 0018 0030 0018 0018 0018 0018 0018 0031 0017 0018 0018 0018 0018 0018 0017 0019 0406"));

        //ok_DOWN Button
        irCodeMap.put(R.id.OK_Down, parseIrCode("0000 0067 0000 000d 0060 0018 0030 0018 0018 0018 0030 0018 0018 0018 0030 0018 0030 0018 0030 0018 0030 0017 0019 0017 0019 0017 0018 0018 0018 03d7"));

        //channel_DOWN Button
        irCodeMap.put(R.id.channel_DOWN, parseIrCode("0000 0067 0000 000d 0060 0018 0030 0018 0018 0018 0018 0018 0018 0018 0030 0018 0018 0018 0018 0018 0030 0018 0018 0017 0019 0017 0019 0017 0018 041f"));

        //menu_full Button
        irCodeMap.put(R.id.menu_full, parseIrCode("0000 0067 0000 000d 0061 0017 0019 0017 0019 0017 0019 0017 0019 0017 0019 0017 0031 0017 0031 0017 0031 0017 0019 0017 0019 0017 0019 0017 0019 041e"));


        // On API 19 and up the manager is fetched even when hasIrEmitter is false, so the field
        // can hold null but is never used then.
        if (Build.VERSION.SDK_INT >= 19) {

            initConsumerIr();
        } else if (Build.VERSION.SDK_INT < 19 && hasIrEmitter == true) {

            // Run only when the irda service was present, which keeps initLegacyIrda from calling
            // getClass on null.
            initLegacyIrda();
        }

        return rootView;
    }

    @Override
    public void onClick(View v) {
        // Uses the same API-19 split as the init step, so each press reaches the back end that was
        // actually set up.
        if (Build.VERSION.SDK_INT >= 19) {
            sendConsumerIr(v);
        } else if (Build.VERSION.SDK_INT < 19) {
            sendLegacyIr(v);
        }
    }

    // Converts a Pronto hex code into "frequency,duration,duration,..." form
    protected String parseIrCode(String pronto) {
        // Copied into an ArrayList because the list from Arrays.asList is fixed-size and remove
        // would throw UnsupportedOperationException. An empty or too-short input makes one of the
        // removes below throw IndexOutOfBoundsException.
        List<String> list = new ArrayList<String>(Arrays.asList(pronto.split(" ")));
        // Drops the first of the four header words.
        list.remove(0);
        String pronto2 = list.remove(0);
        // The second header word is read as hex; "0067" gives 103.
        int frequency = Integer.parseInt(pronto2, 16);
        // The last two header words are dropped. The loop below converts every remaining token,
        // however many pairs those words announce.
        list.remove(0);
        list.remove(0);

        for (int i = 0; i < list.size(); i++) {
            int val;

            // On API 19 before 4.4.3 the durations stay as carrier-cycle counts in decimal.
            if (IrTiming.takesCycleCounts()) {
                // Each token is a hex count; "0060" gives 96.
                val = Integer.parseInt(list.get(i), 16);
            } else if (Build.VERSION.SDK_INT >= 19 || Build.MANUFACTURER.equalsIgnoreCase("HTC")) {
                // From 4.4.3 on or on HTC each count is multiplied by 26, e.g. 0x18 = 24 becomes 624.
                val = Integer.parseInt(list.get(i), 16) * 26;
            } else {
                // Other devices get the carrier-cycle count in decimal too.
                val = Integer.parseInt(list.get(i), 16);
            }

            // Replaced in place, so after the loop the list holds decimal strings; for the power
            // code on the ×26 branch it starts 2496, 624, 1248.
            list.set(i, Integer.toString(val));
        }

        // Worked through for 103: 103 × 0.241246 ≈ 24.848, and 1000000 / 24.848 truncates to
        // 40244. That value is what sendConsumerIr passes to transmit as the carrier frequency in
        // hertz.
        double pDefaultFrequency = frequency * 0.241246;
        int duration = (int) (1000000 / pDefaultFrequency);
        // Put at the front so the string's first field is the frequency and the durations follow.
        list.add(0, Integer.toString(duration));

        // Every part, the last included, is followed by a comma; e.g. "40244,2496,624,…,26676,"
        // for the power code on the ×26 branch.
        String irString = "";
        for (String part : list) {
            irString += part + ",";
        }

        return irString;
    }

}
