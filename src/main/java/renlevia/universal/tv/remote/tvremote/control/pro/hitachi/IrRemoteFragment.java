/*
 * Turns presses on a TV remote layout into infrared transmissions. onCreateView inflates a
 * flipping layout and decides irSupported. It registers this fragment as click listener for each
 * remote button, converts one Pronto hex code per button into a comma-separated
 * frequency-and-durations string in patternMap, and binds either ConsumerIrManager (API 19 and up)
 * or a reflective writer on the "irda" service (below 19). onClick then picks the send path by SDK
 * level; both paths look up the clicked view's id in patternMap and show a toast when IR is
 * unsupported. buildPattern is the only producer of the strings both paths parse, so its output
 * format is what they rely on.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.hitachi;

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
import java.util.Iterator;
import java.util.List;

/**
 * Acts as the shared click listener for every remote button; the flip button has its own anonymous
 * listener and never reaches onClick or patternMap.
 */
public class IrRemoteFragment extends Fragment implements View.OnClickListener {
    /**
     * Handle from getSystemService("irda"), set only below API 19 when irSupported is true;
     * sendLegacy passes it as the receiver of legacyWriteMethod.
     */
    Object irService;
    /**
     * Public write_irsend(String) found by reflection on irService's runtime class; stays null
     * when that method is absent, and sendLegacy then sends nothing.
     */
    Method legacyWriteMethod;
    /**
     * Maps a button's view id to the string from buildPattern, such as "38028,8918,4472,546,...,"
     * with the carrier frequency first and a trailing comma; rebuilt on each onCreateView.
     */
    SparseArray<String> patternMap;
    /**
     * Set by bindConsumerIr only on API 19 and up, the same condition under which onClick routes
     * to sendConsumerIr.
     */
    ConsumerIrManager consumerIr;
    /**
     * Set once in onCreateView from the consumer IR system feature (below API 19, from the "irda"
     * service), before any click can arrive.
     * Both send paths unbox it, so it must not be left null.
     */
    Boolean irSupported;
    View rootView;
    /**
     * Holds the pages of the remote; flipButton advances it with the fade animations loaded in
     * onCreateView.
     */
    ViewFlipper viewFlipper;
    Animation inAnimation;
    Animation outAnimation;
    Button flipButton;

    /**
     * Send path below API 19: hands the whole pattern string, trailing comma included, to the
     * device's write_irsend method in a single reflective call.
     */
    private void sendLegacy(View view) {
        String pattern = patternMap.get(view.getId());
        // For every button registered in onCreateView patternMap has an entry, so a null pattern
        // only arises for an unmapped view id and then nothing is sent.
        if (pattern != null && irSupported) {
            try {
                if (legacyWriteMethod != null) {
                    // Reflection failures and exceptions thrown inside write_irsend are printed
                    // and swallowed, so a failed send leaves the UI unchanged with no toast.
                    legacyWriteMethod.invoke(irService, pattern);
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        } else if (!irSupported) {
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Send path for API 19 and up: splits the stored string, takes the first value as the carrier
     * frequency in hertz and the rest as alternating on/off durations, and passes both to
     * ConsumerIrManager.transmit.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void sendConsumerIr(View view) {
        String pattern = patternMap.get(view.getId());
        if (pattern != null && irSupported) {
            // buildPattern always emits decimal numbers, so parseInt never meets raw hex.
            String[] values = pattern.split(",");
            // String.split drops the trailing empty field left by buildPattern's final comma, so
            // values holds exactly the frequency plus the durations and the array is one shorter.
            int[] irPattern = new int[values.length - 1];
            for (int i = 0; i < irPattern.length; i++) {
                // Offset by one because values[0] is the frequency, which is passed to transmit
                // separately.
                irPattern[i] = Integer.parseInt(values[i + 1]);
                Log.d("PATTERN", values[i + 1]);
            }

            try {
                // FREQ is logged only after transmit returns; if transmit throws
                // IllegalArgumentException, the trace is printed and the press is dropped
                // silently.
                consumerIr.transmit(Integer.parseInt(values[0]), irPattern);
                Log.d("FREQ", values[0]);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        } else if (!irSupported) {
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Must only run when the "irda" service exists: onCreateView guarantees this by calling it
     * below API 19 only when irSupported, which there means getSystemService("irda") was non-null,
     * so getClass cannot hit null.
     */
    public void bindLegacyIr() {
        irService = getActivity().getSystemService("irda");
        Class<? extends Object> irServiceClass = irService.getClass();
        Class<?>[] parameterTypes = new Class[1];
        parameterTypes[0] = String.class;
        try {
            // getMethod finds only public methods taking exactly one String; on
            // NoSuchMethodException legacyWriteMethod stays null.
            legacyWriteMethod = irServiceClass.getMethod("write_irsend", parameterTypes);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    /**
     * Cast of the system CONSUMER_IR_SERVICE; irSupported is checked separately, so sendConsumerIr
     * relies on that flag rather than on this field being non-null.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void bindConsumerIr() {
        consumerIr = (ConsumerIrManager) getActivity().getSystemService(Context.CONSUMER_IR_SERVICE);
    }


    /**
     * Order matters here: irSupported is computed before bindLegacyIr depends on it, and
     * patternMap and the IR handle are set before the view is returned and any click can arrive.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.view_flipper, container, false);
        flipButton = rootView.findViewById(R.id.view_flipper_button);
        viewFlipper = rootView.findViewById(R.id.viewflipper);
        inAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_in);
        outAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_out);
        viewFlipper.setInAnimation(inAnimation);
        viewFlipper.setOutAnimation(outAnimation);
        // Advances to the next page; it does not transmit and is not in patternMap.
        flipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewFlipper.showNext();
            }
        });
        // Checked before any button listener can fire. Below API 19 it also decides whether the
        // legacy service is bound at all; there the feature is never reported, so the presence of
        // the "irda" service counts.
        irSupported = Build.VERSION.SDK_INT >= 19
                ? getActivity().getApplicationContext().getPackageManager().hasSystemFeature("android.hardware.consumerir")
                : getActivity().getSystemService("irda") != null;
        // Buttons
        Button mute = rootView.findViewById(R.id.mute);
        // Each remote button shares this fragment as listener, so onClick must tell them apart by
        // view id through patternMap alone.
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
        Button channel_List = rootView.findViewById(R.id.Ch_list);
        channel_List.setOnClickListener(this);
        Button OK_UP = rootView.findViewById(R.id.Ok_Up);
        OK_UP.setOnClickListener(this);
        Button volume_UP = rootView.findViewById(R.id.volume_UP);
        volume_UP.setOnClickListener(this);
        Button channel_UP = rootView.findViewById(R.id.channel_UP);
        channel_UP.setOnClickListener(this);
        Button ok_left = rootView.findViewById(R.id.Ok_left);
        ok_left.setOnClickListener(this);
        Button ok = rootView.findViewById(R.id.Ok);
        ok.setOnClickListener(this);
        Button ok_right = rootView.findViewById(R.id.Ok_right);
        ok_right.setOnClickListener(this);
        Button volume_down = rootView.findViewById(R.id.volume_DOWN);
        volume_down.setOnClickListener(this);
        Button channel_down = rootView.findViewById(R.id.channel_DOWN);
        channel_down.setOnClickListener(this);
        Button ok_down = rootView.findViewById(R.id.OK_Down);
        ok_down.setOnClickListener(this);
        Button menu = rootView.findViewById(R.id.menu_full);
        menu.setOnClickListener(this);
        Button red = rootView.findViewById(R.id.red);
        red.setOnClickListener(this);
        Button green = rootView.findViewById(R.id.green);
        green.setOnClickListener(this);
        Button blue = rootView.findViewById(R.id.blue);
        blue.setOnClickListener(this);
        Button yellow = rootView.findViewById(R.id.yellow);
        yellow.setOnClickListener(this);
        // Add IR patterns in sequence (Pronto hex, converted by buildPattern)

        patternMap = new SparseArray<String>();
        // Every entry is converted once here, at view creation, not on each press; a new button
        // needs both a listener above and a patternMap entry with the same view id, or a press
        // does nothing.
        patternMap.put(R.id.powerOnOff, buildPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0689 0157 0056 0015 0E94"));
        patternMap.put(R.id.mute, buildPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
        patternMap.put(R.id.buttonAV, buildPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
        patternMap.put(R.id.button1, buildPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
        patternMap.put(R.id.button2, buildPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
        patternMap.put(R.id.button3, buildPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
        patternMap.put(R.id.button4, buildPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0689 0157 0056 0015 0E94"));
        patternMap.put(R.id.button5, buildPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0689 0157 0056 0015 0E94"));
        patternMap.put(R.id.button6, buildPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0689 0157 0056 0015 0E94"));
        patternMap.put(R.id.button7, buildPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0689 0157 0056 0015 0E94"));
        patternMap.put(R.id.button8, buildPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0689 0157 0056 0015 0E94"));
        patternMap.put(R.id.button9, buildPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0689 0157 0056 0015 0E94"));
        patternMap.put(R.id.button0, buildPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
        patternMap.put(R.id.index, buildPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0689 0157 0056 0015 0E94"));
        patternMap.put(R.id.Ch_list, buildPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0689 0157 0056 0015 0E94"));
        patternMap.put(R.id.volume_UP, buildPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0689 0157 0056 0015 0E94"));
        patternMap.put(R.id.volume_DOWN, buildPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0689 0157 0056 0015 0E94"));
        patternMap.put(R.id.channel_UP, buildPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0689 0157 0056 0015 0E94"));
        patternMap.put(R.id.channel_DOWN, buildPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0689 0157 0056 0015 0E94"));
        patternMap.put(R.id.menu_full, buildPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0689 0157 0056 0015 0E94"));
        patternMap.put(R.id.Ok, buildPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0689 0157 0056 0015 0E94"));
        patternMap.put(R.id.Ok_left, buildPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0689 0157 0056 0015 0E94"));
        patternMap.put(R.id.Ok_right, buildPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0689 0157 0056 0015 0E94"));
        patternMap.put(R.id.Ok_Up, buildPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0689 0157 0056 0015 0E94"));
        patternMap.put(R.id.OK_Down, buildPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0689 0157 0056 0015 0E94"));
        patternMap.put(R.id.red, buildPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0689 0157 0056 0015 0E94"));
        patternMap.put(R.id.green, buildPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0689 0157 0056 0015 0E94"));
        patternMap.put(R.id.blue, buildPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0689 0157 0056 0015 0E94"));
        patternMap.put(R.id.yellow, buildPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0689 0157 0056 0015 0E94"));
        // Determine which types of IR we will use
        if (Build.VERSION.SDK_INT >= 19) {
            // Request ConsumerIR service for SDK >= 19
            bindConsumerIr();
        } else if (Build.VERSION.SDK_INT < 19 && irSupported) {
            // Request IR service for SDK < 19
            bindLegacyIr();
        }

        // At this point patternMap is filled and, on API 19 and up, consumerIr is bound; below 19
        // the legacy writer is bound only if the service was found.
        return rootView;
    }

    /**
     * The two send paths are chosen by the same API 19 threshold used for binding, so each path
     * only meets the handle bound for it.
     */
    @Override
    public void onClick(View v) {
        // Determine which type of IR to send
        if (Build.VERSION.SDK_INT >= 19) {
            // Both send paths read irSupported, so onCreateView must have run first; clicks come
            // only from views it created, which ensures that.
            sendConsumerIr(v);
        } else if (Build.VERSION.SDK_INT < 19) {
            sendLegacy(v);
        }
    }

    /**
     * Converts a space-separated Pronto hex code into "frequency,d1,d2,...," in decimal. It drops
     * the four header words, scales each burst word by a multiplier chosen per device, then
     * prepends the carrier frequency in hertz. Input with fewer than four words throws, and any
     * word that is not hex makes parseInt throw NumberFormatException.
     */
    protected String buildPattern(String pattern) {
        // Copied into an ArrayList because the list from Arrays.asList is fixed-size and cannot
        // take the remove and add calls below.
        List<String> patternList = new ArrayList<String>(Arrays.asList(pattern.split(" ")));
        // Discards the first header word (0000 in every code here) without checking it.
        patternList.remove(0);
        // The second header word is the frequency divisor, for example "006D" parses to 109.
        int frequency = Integer.parseInt(patternList.remove(0), 16);
        // The once-sequence and repeat-sequence pair counts (0022 and 0002 here) are dropped, so
        // both sequences' words are sent back to back as one pattern.
        patternList.remove(0);
        patternList.remove(0);
        // Converts every remaining word in place; the frequency is inserted only after the loop,
        // so it is never scaled.
        for (int i = 0; i < patternList.size(); i++) {
            int multiplier = 1;
            // On API 19 releases before 4.4.3 each value is only converted from hex to decimal
            // carrier-cycle counts, for example 00AC becomes 172.
            if(IrTiming.takesCycleCounts()){
                multiplier =  1;
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT || Build.MANUFACTURER.equalsIgnoreCase("HTC")){
                multiplier = 26;
                //set multiplier to 26 if using KitKat 4.4.3 or later or an HTC device
            } else {
                // older non-HTC devices get the decimal carrier-cycle count too
                multiplier = 1;
            }
            // Hex word to decimal times the multiplier, for example 0157 = 343 becomes 8918 with
            // multiplier 26, or stays 343 with 1.
            patternList.set(i, Integer.toString(Integer.parseInt(patternList.get(i), 16)*multiplier));
        }
        // Carrier in hertz from the divisor: 109 gives 1000000 / (109 × 0.241246) ≈ 38028.8,
        // truncated by the int cast to 38028.
        patternList.add(0, Integer.toString((int)(1000000/(frequency * 0.241246))));
        // Built with string concatenation, so each value, the last included, is followed by a
        // comma.
        String builtPattern = "";
        Iterator<String> x = patternList.iterator();
        while (x.hasNext()) {
            String y = x.next();
            builtPattern += y + ",";
        }
        // The trailing comma is left in place: sendConsumerIr's split discards it, while
        // sendLegacy passes it through to write_irsend unchanged.
        return builtPattern;
    }
}
