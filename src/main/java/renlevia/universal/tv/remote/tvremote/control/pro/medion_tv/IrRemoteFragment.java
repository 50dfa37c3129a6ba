/*
 * Shows a two-page remote layout and sends an infrared code for each remote button tapped. When
 * the view is created, each button's pattern string is built once by parseIrCode and stored by
 * view ID, and the IR path is chosen by SDK level: ConsumerIrManager on KitKat and later, or a
 * write_irsend method found by reflection on an "irda" system service before it. onClick makes the
 * same SDK check, so the send method it picks uses the object that the matching init method set
 * up. hasIrEmitter is shared by both send paths and decides between sending and showing a toast.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.medion_tv;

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

public class IrRemoteFragment extends Fragment implements View.OnClickListener {

    /**
     * consumerIrManager is set only on KitKat and later; irService and writeIrsendMethod are set
     * only below KitKat and stay null otherwise.
     */
    ConsumerIrManager consumerIrManager;
    Object irService;
    Method writeIrsendMethod;
    Button flipButton;
    ViewFlipper viewFlipper;
    Animation fadeInAnimation;
    Animation fadeOutAnimation;
    View rootView;

    /**
     * Set in onCreateView from the consumer IR system feature, then on pre-KitKat devices
     * overwritten by whether the irda service and its write_irsend method were both found. Both
     * send methods unbox it, so it must be set before any click.
     */
    Boolean hasIrEmitter;

    /**
     * Maps a button's view ID to the comma-separated string from parseIrCode; filled in
     * onCreateView for the buttons that use this fragment as their click listener.
     */
    SparseArray<String> irPatterns;

    /**
     * Pre-KitKat send: passes the whole stored string, with its leading frequency and trailing
     * comma, to write_irsend through reflection. Reflection failures are printed and the press is
     * dropped. A button with no entry does nothing when an emitter exists, and a toast appears
     * whenever none exists.
     */
    private void sendIrLegacy(View v) {
        String rawIrPattern = irPatterns.get(v.getId());
        if (rawIrPattern != null && hasIrEmitter) {
            try {
                writeIrsendMethod.invoke(irService, rawIrPattern);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        } else if(!hasIrEmitter){
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * KitKat-and-later send: splits the stored string, using the first value as the frequency and
     * the rest as the alternating on/off pattern for transmit. For "259071,32,64," split drops the
     * trailing empty token, giving three tokens, so the pattern is [32, 64] and the frequency is
     * 259071.
     */
    @TargetApi(23)
    private void sendIrModern(View v) {
        String rawIrPattern = irPatterns.get(v.getId());
        if (rawIrPattern != null && hasIrEmitter) {
            String[] tokens = rawIrPattern.split(",");
            // One slot fewer than the tokens, because tokens[0] is the frequency that parseIrCode
            // puts first.
            int[] pattern = new int[tokens.length - 1];
            for (int i = 0; i < pattern.length; i++) {
                pattern[i] = Integer.parseInt(tokens[i + 1]);
                Log.d("PATTERN", tokens[i+1]);
            }
            try {
                consumerIrManager.transmit(Integer.parseInt(tokens[0]), pattern);
                Log.d("FREQ", tokens[0]);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        } else if(!hasIrEmitter){
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Looks up the "irda" service and a public write_irsend(String) method on its runtime class.
     * Callers must first check that the service is non-null, as onCreateView does. If the method
     * is absent, writeIrsendMethod stays null, which onCreateView turns into hasIrEmitter false.
     */
    public void initLegacyIr() {
        irService = getActivity().getSystemService("irda");
        Class<? extends Object> irServiceClass = irService.getClass();
        Class<?>[] paramTypes = new Class<?>[1];
        paramTypes[0] = String.class;
        try {
            writeIrsendMethod = irServiceClass.getMethod("write_irsend", paramTypes);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    /**
     * Called from onCreateView only on KitKat and later; sendIrModern relies on this field being
     * set.
     */
    @TargetApi(23)
    public void initConsumerIr() {
        consumerIrManager = (ConsumerIrManager) getActivity().getSystemService(Context.CONSUMER_IR_SERVICE);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.view_flipper, container, false);
        flipButton= rootView.findViewById(R.id.view_flipper_button);
        viewFlipper=rootView.findViewById(R.id.viewflipper);

        // Both animations are loaded once and attached to the flipper, so each flip fades the old
        // page out while the new one fades in.
        fadeInAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_in);
        fadeOutAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_out);
        viewFlipper.setInAnimation(fadeInAnimation);
        viewFlipper.setOutAnimation(fadeOutAnimation);

        flipButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // showNext wraps back to the first child after the last, so this one button cycles
                // through all pages.
                viewFlipper.showNext();
            }
        });

        // Initial emitter check from the device feature list; on pre-KitKat devices it is replaced
        // below.
        hasIrEmitter = getActivity().getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CONSUMER_IR);

        // Every button registered here has a matching entry in irPatterns below. A new button
        // needs both, or its clicks send nothing.
        Button mute =  rootView.findViewById(R.id.mute);
        mute.setOnClickListener(this);
        Button powerOnOff =  rootView.findViewById(R.id.powerOnOff);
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
        Button channelList = rootView.findViewById(R.id.Ch_list);
        channelList.setOnClickListener(this);
        Button Ok_UP = rootView.findViewById(R.id.Ok_Up);
        Ok_UP.setOnClickListener(this);
        Button volumeUp = rootView.findViewById(R.id.volume_UP);
        volumeUp.setOnClickListener(this);
        Button channelUp = rootView.findViewById(R.id.channel_UP);
        channelUp.setOnClickListener(this);
        Button Ok_left = rootView.findViewById(R.id.Ok_left);
        Ok_left.setOnClickListener(this);
        Button Ok = rootView.findViewById(R.id.Ok);
        Ok.setOnClickListener(this);
        Button Ok_right = rootView.findViewById(R.id.Ok_right);
        Ok_right.setOnClickListener(this);
        Button volumeDown = rootView.findViewById(R.id.volume_DOWN);
        volumeDown.setOnClickListener(this);
        Button channelDown = rootView.findViewById(R.id.channel_DOWN);
        channelDown.setOnClickListener(this);
        Button OK_Down = rootView.findViewById(R.id.OK_Down);
        OK_Down.setOnClickListener(this);
        Button MenuFull = rootView.findViewById(R.id.menu_full);
        MenuFull.setOnClickListener(this);
        Button red =  rootView.findViewById(R.id.red);
        red.setOnClickListener(this);
        Button green =  rootView.findViewById(R.id.green);
        green.setOnClickListener(this);
        Button blue =  rootView.findViewById(R.id.blue);
        blue.setOnClickListener(this);
        Button yellow =  rootView.findViewById(R.id.yellow);
        yellow.setOnClickListener(this);
        // Each code is parsed now, so the SDK level, the manufacturer and the IrTiming answer at
        // view creation fix the timing units used for every later press.
        irPatterns = new SparseArray<>();
        irPatterns.put(R.id.powerOnOff, parseIrCode("0000 0073 000B 0000 0020 0020 0020 0020 0040 0020 0020 0020 0020 0020 0020 0040 0040 0020 0020 0040 0020 0020 0040 0020 0020 09B7"));
        irPatterns.put(R.id.mute, parseIrCode("0000 0073 000B 0000 0020 0020 0020 0020 0040 0020 0020 0020 0020 0020 0020 0040 0040 0020 0020 0040 0020 0020 0040 0040 0020 09B7"));
        irPatterns.put(R.id.buttonAV, parseIrCode("0000 0073 000D 0000 0020 0020 0020 0020 0040 0020 0020 0020 0020 0020 0020 0040 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 09B7"));
        irPatterns.put(R.id.button1, parseIrCode("0000 0073 000C 0000 0020 0020 0020 0020 0040 0020 0020 0020 0020 0020 0020 0040 0040 0020 0020 0020 0020 0020 0020 0020 0020 0040 0020 09B7"));
        irPatterns.put(R.id.button2, parseIrCode("0000 0073 000B 0000 0020 0020 0020 0020 0040 0020 0020 0020 0020 0020 0020 0040 0040 0020 0020 0020 0020 0020 0020 0040 0040 09B7"));
        irPatterns.put(R.id.button3, parseIrCode("0000 0073 000C 0000 0020 0020 0020 0020 0040 0020 0020 0020 0020 0020 0020 0040 0040 0020 0020 0020 0020 0020 0020 0040 0020 0020 0020 09B7"));
        irPatterns.put(R.id.button4, parseIrCode("0000 0073 000B 0000 0020 0020 0020 0020 0040 0020 0020 0020 0020 0020 0020 0040 0040 0020 0020 0020 0020 0040 0040 0020 0020 09B7"));
        irPatterns.put(R.id.button5, parseIrCode("0000 0073 000B 0000 0020 0020 0020 0020 0040 0020 0020 0020 0020 0020 0020 0040 0040 0020 0020 0020 0020 0040 0040 0040 0020 09B7"));
        irPatterns.put(R.id.button6, parseIrCode("0000 0073 000B 0000 0020 0020 0020 0020 0040 0020 0020 0020 0020 0020 0020 0040 0040 0020 0020 0020 0020 0040 0020 0020 0040 09B7"));
        irPatterns.put(R.id.button7, parseIrCode("0000 0073 000C 0000 0020 0020 0020 0020 0040 0020 0020 0020 0020 0020 0020 0040 0040 0020 0020 0020 0020 0040 0020 0020 0020 0020 0020 09B7"));
        irPatterns.put(R.id.button8, parseIrCode("0000 0073 000B 0000 0020 0020 0020 0020 0040 0020 0020 0020 0020 0020 0020 0040 0040 0020 0020 0040 0040 0020 0020 0020 0020 09B7"));
        irPatterns.put(R.id.button9, parseIrCode("0000 0073 000B 0000 0020 0020 0020 0020 0040 0020 0020 0020 0020 0020 0020 0040 0040 0020 0020 0040 0040 0020 0020 0040 0020 09B7"));
        irPatterns.put(R.id.button0, parseIrCode("0000 0073 000C 0000 0020 0020 0020 0020 0040 0020 0020 0020 0020 0020 0020 0040 0040 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 09B7"));
        irPatterns.put(R.id.index, parseIrCode("0000 0073 000A 0000 0020 0020 0020 0020 0040 0020 0020 0020 0020 0020 0020 0040 0040 0040 0040 0020 0020 0040 0040 09B7"));
        irPatterns.put(R.id.Ch_list, parseIrCode("0000 0073 000B 0000 0020 0020 0020 0020 0040 0020 0020 0020 0020 0020 0020 0040 0020 0020 0040 0020 0020 0020 0020 0040 0040 09B7"));
        irPatterns.put(R.id.volume_UP, parseIrCode("0000 0073 000B 0000 0020 0020 0020 0020 0040 0020 0020 0020 0020 0020 0020 0040 0040 0040 0040 0020 0020 0020 0020 0020 0020 09B7"));
        irPatterns.put(R.id.volume_DOWN, parseIrCode("0000 0073 000B 0000 0020 0020 0020 0020 0040 0020 0020 0020 0020 0020 0020 0040 0040 0040 0040 0020 0020 0020 0020 0040 0020 09B7"));
        irPatterns.put(R.id.channel_UP, parseIrCode("0000 0073 000C 0000 0020 0020 0020 0020 0040 0020 0020 0020 0020 0020 0020 0040 0020 0020 0040 0020 0020 0020 0020 0020 0020 0020 0020 09B7"));
        irPatterns.put(R.id.channel_DOWN, parseIrCode("0000 0073 000C 0000 0020 0020 0020 0020 0040 0020 0020 0020 0020 0020 0020 0040 0020 0020 0040 0020 0020 0020 0020 0020 0020 0040 0020 09B7"));
        irPatterns.put(R.id.menu_full, parseIrCode("0000 0073 000C 0000 0020 0020 0020 0020 0040 0020 0020 0020 0020 0020 0020 0040 0020 0020 0020 0020 0040 0020 0020 0020 0020 0020 0020 09B7"));
        irPatterns.put(R.id.Ok, parseIrCode("0000 0073 000B 0000 0020 0020 0020 0020 0040 0020 0020 0020 0020 0020 0020 0040 0020 0020 0020 0020 0040 0040 0040 0040 0020 09B7"));
        irPatterns.put(R.id.Ok_left, parseIrCode("0000 0073 000A 0000 0020 0020 0020 0020 0040 0020 0020 0020 0020 0020 0020 0040 0040 0040 0040 0040 0040 0040 0020 09B7"));
        irPatterns.put(R.id.Ok_right, parseIrCode("0000 0073 000A 0000 0020 0020 0020 0020 0040 0020 0020 0020 0020 0020 0020 0040 0040 0040 0040 0040 0020 0020 0040 09B7"));
        irPatterns.put(R.id.Ok_Up, parseIrCode("0000 0073 000A 0000 0020 0020 0020 0020 0040 0020 0020 0020 0020 0020 0020 0040 0040 0040 0040 0040 0040 0020 0020 09B7"));
        irPatterns.put(R.id.OK_Down, parseIrCode("0000 0073 000B 0000 0020 0020 0020 0020 0040 0020 0020 0020 0020 0020 0020 0040 0040 0040 0040 0020 0020 0040 0020 0020 0020 09B7"));
        irPatterns.put(R.id.red, parseIrCode("0000 0073 000C 0000 0020 0020 0020 0020 0040 0020 0020 0020 0020 0020 0020 0040 0020 0020 0020 0020 0040 0040 0020 0020 0020 0020 0020 09B7"));
        irPatterns.put(R.id.green, parseIrCode("0000 0073 000B 0000 0020 0020 0020 0020 0040 0020 0020 0020 0020 0020 0020 0040 0020 0020 0020 0020 0040 0040 0020 0020 0040 09B7"));
        irPatterns.put(R.id.blue, parseIrCode("0000 0073 000B 0000 0020 0020 0020 0020 0040 0020 0020 0020 0020 0020 0020 0040 0020 0020 0020 0020 0040 0040 0040 0020 0020 09B7"));
        irPatterns.put(R.id.yellow, parseIrCode("0000 0073 000B 0000 0020 0020 0020 0020 0040 0020 0020 0020 0020 0020 0020 0040 0020 0020 0020 0020 0040 0020 0020 0040 0040 09B7"));

        // Below KitKat the reflective service is resolved only when the "irda" service exists,
        // and hasIrEmitter is set from it. This matches the hasIrEmitter guard in sendIrLegacy.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            initConsumerIr();
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            hasIrEmitter = getActivity().getSystemService("irda") != null;
            if (hasIrEmitter) {
                initLegacyIr();
                // A service without write_irsend counts as having no emitter, so sendIrLegacy
                // never invokes a null method.
                hasIrEmitter = writeIrsendMethod != null;
            }
        }
        return rootView;
    }

    /**
     * Uses the same KitKat boundary as onCreateView, so each send path reads only the fields that
     * its init method set.
     */
    @Override
    public void onClick(View v) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            sendIrModern(v);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT){
            sendIrLegacy(v);
        }
    }


    /**
     * Only the superclass teardown runs. The view fields and irPatterns keep their old values
     * until the next onCreateView replaces them.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();


    }


    /**
     * Turns a space-separated hex code into the comma-separated string that both send methods
     * read: the computed frequency first, then each remaining word as a decimal duration, each
     * followed by a comma. The first, third and fourth words are discarded unchecked, so the
     * number of durations comes only from the string's length. For "0000 0010 0001 0000 0020 0040"
     * with plain decimal conversion, the result is "259071,32,64,". Fewer than four words, or a
     * non-hex word, throws.
     */
    protected String parseIrCode(String irString) {
        List<String> irTokens = new ArrayList<>(Arrays.asList(irString.split(" ")));
        irTokens.remove(0);
        // The second word is read as hex; "0010" gives 16.
        int frequency = Integer.parseInt(irTokens.remove(0), 16);
        irTokens.remove(0);
        irTokens.remove(0);
        // Converts each remaining word in place and keeps the order of the source string.
        for (int i = 0; i < irTokens.size(); i++) {
            // On KitKat releases before 4.4.3 each hex word becomes its plain decimal value. On
            // later KitKat releases and above, and on older HTC devices, it is also multiplied by
            // 26. On older non-HTC devices it becomes its plain decimal value too. For example,
            // "0010" gives 16, 416 or 16 respectively.
            if (!IrTiming.takesCycleCounts()) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT && !Build.MANUFACTURER.equalsIgnoreCase("HTC")) {
                    irTokens.set(i, Integer.toString(Integer.parseInt(irTokens.get(i), 16)));
                } else {
                    irTokens.set(i, Integer.toString(Integer.parseInt(irTokens.get(i), 16) * 26));
                }
            }else {
                irTokens.set(i, Integer.toString(Integer.parseInt(irTokens.get(i), 16)));
            }
        }
        // Computed from the second word and truncated toward zero. 16 gives 1000000 / (16 ×
        // 0.241246) = 1000000 / 3.859936 ≈ 259071.6, stored as 259071. A zero word makes the
        // divisor zero, so the double result is infinity and the int cast yields
        // Integer.MAX_VALUE.
        irTokens.add(0, Integer.toString((int) (1000000 / (frequency * 0.241246))));
        String irPattern = "";
        for (String s : irTokens) {
            // Every value, including the last, gets a trailing comma; sendIrModern depends on
            // String.split dropping the resulting empty final token.
            irPattern = irPattern + s + ",";
        }
        return irPattern;
    }
}
