/*
 * Drives an on-screen infrared remote whose keys each map, by view id, to a stored IR code that is
 * sent when the key is tapped. onCreateView must run first. It decides whether an emitter exists,
 * fills codeMap by running each hex code string through parseIrCode into a "frequency,value,...,"
 * string, and prepares one send backend: ConsumerIrManager on KitKat and later, or a write_irsend
 * method found by reflection on the "irda" service before that. onClick then picks the same
 * backend by SDK level. The two send methods read codeMap and the shared hasIrEmitter flag, and
 * show a toast when no emitter is present.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.changhong;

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
 * Acts as the one click listener for every remote key. The page-flip button has its own anonymous
 * listener, so its taps never reach onClick or the codeMap lookup.
 */
public class IrRemoteFragment extends Fragment implements View.OnClickListener{
    /**
     * Keyed by button view id. Each value is the comma-joined output of parseIrCode, so its number
     * format depends on the SDK and device branch taken when it was built. It is created and
     * filled in onCreateView.
     */
    SparseArray<String> codeMap;
    ViewFlipper viewFlipper;
    Button flipperButton;
    /**
     * Set only on KitKat and later, by initConsumerIr. It is used only by sendViaConsumerIr.
     */
    ConsumerIrManager consumerIrManager;
    /**
     * Stays unset until onCreateView runs. From KitKat on it holds the consumer-IR system feature
     * flag; below KitKat it holds whether an "irda" service exists. Both send methods read it to
     * choose between transmitting and showing the toast.
     */
    Boolean hasIrEmitter;
    /**
     * Set only below KitKat, and only when hasIrEmitter is true, by initIrdaService.
     */
    Object irdaService;
    /**
     * Stays null when the reflective lookup in initIrdaService fails, and sendViaIrda checks for
     * that before invoking.
     */
    Method irdaWriteMethod;
    Animation fadeInAnimation;
    Animation fadeOutAnimation;
    View rootView;

    /**
     * Looks up the code for the tapped view and hands the whole comma string, trailing comma
     * included, to write_irsend by reflection. If an emitter exists but the view id has no code,
     * nothing happens; only a missing emitter produces the toast. Reflection failures are printed
     * and swallowed, so such a tap has no visible effect.
     */
    private void sendViaIrda(View v) {
        String irCode = codeMap.get(v.getId());
        // Checking hasIrEmitter first matters: initIrdaService only runs when the irda service
        // exists, so without it irdaWriteMethod is still null.
        if (irCode != null && hasIrEmitter && irdaWriteMethod != null) {
            try {
                // The string goes unchanged to the service. InvocationTargetException wraps any
                // exception thrown inside write_irsend itself.
                irdaWriteMethod.invoke(irdaService, irCode);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        } else if (!hasIrEmitter)
            Toast.makeText(getActivity().getApplicationContext(),
                    getString(R.string.toast), Toast.LENGTH_LONG).show();
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void sendViaConsumerIr(View v) {
        String irCode = codeMap.get(v.getId());
        if (irCode != null && hasIrEmitter) {
            // String.split drops trailing empty strings, so the trailing comma from parseIrCode
            // leaves no empty last field. For "41451,416,416," pattern is ["41451","416","416"]
            // and intPattern gets length 2.
            String[] pattern = irCode.split(",");
            int[] intPattern = new int[pattern.length - 1];
            for (int i = 0; i < intPattern.length; i++) {
                // Offset by one because pattern[0] holds the frequency, not a timing value. A
                // non-numeric field would throw NumberFormatException here, outside the try block.
                intPattern[i] = Integer.parseInt(pattern[i + 1]);
                Log.d("PATTERN", pattern[i + 1]);
            }
            // Only IllegalArgumentException is caught. It is printed and the key press is dropped
            // without any message to the user.
            try {
                consumerIrManager.transmit(Integer.parseInt(pattern[0]),
                        intPattern);
                Log.d("FREQ", pattern[0]);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        } else if (!hasIrEmitter)
            Toast.makeText(getActivity().getApplicationContext(),
                    getString(R.string.toast), Toast.LENGTH_LONG).show();
    }

    /**
     * Fetches the "irda" system service and looks up its public write_irsend(String) method by
     * reflection. The service must be non-null, since getClass on null would throw. If no such
     * method exists, the stack trace is printed, irdaWriteMethod stays null, and sendViaIrda does
     * nothing.
     */
    public void initIrdaService() {
        irdaService = getActivity().getSystemService("irda");
        Class<? extends Object> irdaServiceClass = irdaService.getClass();
        // getMethod matches exact parameter types, so this one-element String.class array finds
        // only a single-argument String overload.
        Class<? extends Object>[] parameter = new Class<?>[1];
        parameter[0] = String.class;
        try {
            irdaWriteMethod = irdaServiceClass.getMethod("write_irsend",
                    parameter);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @TargetApi(Build.VERSION_CODES.M)
    public void initConsumerIr() {
        consumerIrManager = (ConsumerIrManager) getActivity()
                .getSystemService(Context.CONSUMER_IR_SERVICE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.view_flipper, container, false);

        flipperButton = rootView.findViewById(R.id.view_flipper_button);
        viewFlipper = rootView.findViewById(R.id.viewflipper);

        fadeInAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_in);
        fadeOutAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_out);
        // Every showNext call fades the outgoing page out and the incoming page in.
        viewFlipper.setInAnimation(fadeInAnimation);
        viewFlipper.setOutAnimation(fadeOutAnimation);

        flipperButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // ViewFlipper.showNext wraps from the last child back to the first, so this single
                // button cycles through all pages.
                viewFlipper.showNext();
            }
        });

        // From KitKat on, the system feature flag decides. Older releases fall back to checking
        // that the "irda" service is non-null, the same condition that later allows
        // initIrdaService to run.
        hasIrEmitter = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT
                ? getActivity().getApplicationContext().getPackageManager()
                .hasSystemFeature(PackageManager.FEATURE_CONSUMER_IR)
                : getActivity().getSystemService("irda") != null;

        // Each id registered from here on routes to onClick. Each one needs a matching codeMap
        // entry below, or a tap on it sends nothing.
        rootView.findViewById(R.id.mute).setOnClickListener(this);
        rootView.findViewById(R.id.powerOnOff).setOnClickListener(this);

        rootView.findViewById(R.id.buttonAV).setOnClickListener(this);

        rootView.findViewById(R.id.button0).setOnClickListener(this);
        rootView.findViewById(R.id.button1).setOnClickListener(this);
        rootView.findViewById(R.id.button2).setOnClickListener(this);
        rootView.findViewById(R.id.button3).setOnClickListener(this);
        rootView.findViewById(R.id.button4).setOnClickListener(this);
        rootView.findViewById(R.id.button5).setOnClickListener(this);
        rootView.findViewById(R.id.button6).setOnClickListener(this);
        rootView.findViewById(R.id.button7).setOnClickListener(this);
        rootView.findViewById(R.id.button8).setOnClickListener(this);
        rootView.findViewById(R.id.button9).setOnClickListener(this);

        rootView.findViewById(R.id.index).setOnClickListener(this);
        rootView.findViewById(R.id.Ch_list).setOnClickListener(this);

        rootView.findViewById(R.id.Ok_Up).setOnClickListener(this);
        rootView.findViewById(R.id.volume_UP).setOnClickListener(this);
        rootView.findViewById(R.id.channel_UP).setOnClickListener(this);

        rootView.findViewById(R.id.Ok_left).setOnClickListener(this);
        rootView.findViewById(R.id.Ok).setOnClickListener(this);
        rootView.findViewById(R.id.Ok_right).setOnClickListener(this);
        rootView.findViewById(R.id.volume_DOWN).setOnClickListener(this);
        rootView.findViewById(R.id.channel_DOWN).setOnClickListener(this);

        rootView.findViewById(R.id.OK_Down).setOnClickListener(this);
        rootView.findViewById(R.id.menu_full).setOnClickListener(this);

        rootView.findViewById(R.id.red).setOnClickListener(this);
        rootView.findViewById(R.id.green).setOnClickListener(this);
        rootView.findViewById(R.id.blue).setOnClickListener(this);
        rootView.findViewById(R.id.yellow).setOnClickListener(this);

        // A fresh map on every view creation. Every parseIrCode call below runs during
        // onCreateView, so a malformed code string throws here, before the view is returned.
        codeMap = new SparseArray<>();

        // populate the ir code lookup table
        codeMap.put(R.id.powerOnOff,
                parseIrCode("0000 006D 0022 0002 0156 00AB 0015 0016 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0016 003F 0016 0015 0016 003F 0016 0015 0015 0015 0016 003F 0016 0015 0016 0015 0016 0015 0015 0040 0015 0015 0016 003F 0016 003F 0016 0015 0016 003F 0016 003F 0016 003F 0016 05F7 0155 0055 0016 05F7"));

        codeMap.put(R.id.mute,
                parseIrCode("0000 006D 0022 0002 0157 00AB 0016 0015 0015 0015 0016 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0015 0040 0015 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 0015 0016 0015 0015 0016 0015 0040 0015 0040 0015 0040 0015 003F 0016 0015 0016 003F 0016 003F 0016 003F 0016 05F8 0157 0055 0015 05F8"));

        codeMap.put(R.id.buttonAV,
                parseIrCode("0000 006D 0022 0002 0156 00AB 0015 0015 0016 0015 0016 0015 0015 0016 0015 0015 0016 0015 0016 003F 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0016 003F 0016 0015 0016 0015 0015 0040 0015 0015 0016 003F 0016 0015 0016 0015 0015 0015 0016 003F 0016 003F 0016 0015 0016 003F 0016 0015 0016 003F 0016 003F 0016 003F 0016 05F6 0155 0055 0016 05F6"));

        codeMap.put(R.id.button1,
                parseIrCode("0000 006D 0022 0002 0157 00AB 0015 0016 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0016 003F 0016 003F 0016 0015 0016 0015 0015 0016 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 05F7 0156 0055 0016 0E44"));
        codeMap.put(R.id.button2,
                parseIrCode("0000 006D 0022 0002 0155 00AB 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0015 0040 0015 0016 0015 0040 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0040 0015 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 05F5 0156 0055 0015 05F5"));
        codeMap.put(R.id.button3,
                parseIrCode("0000 006D 0022 0002 0157 00AB 0016 0015 0015 0015 0016 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0015 0040 0015 0040 0015 0040 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0016 0015 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 05F7 0156 0055 0016 0E44"));
        codeMap.put(R.id.button4,
                parseIrCode("0000 006D 0022 0002 0155 00AB 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0015 0040 0015 0015 0016 0015 0016 003F 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 05F4 0156 0055 0015 05F4"));
        codeMap.put(R.id.button5,
                parseIrCode("0000 006D 0022 0002 0154 00AA 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0016 0015 003F 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0016 003F 0015 0040 0015 0016 0015 0040 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0040 0015 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 05EF 0154 0055 0016 0E30"));
        codeMap.put(R.id.button6,
                parseIrCode("0000 006D 0022 0002 0153 00AA 0016 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0040 0015 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0016 003F 0016 0015 0015 0040 0015 0040 0015 0015 0016 0015 0016 0015 0015 0016 0015 0015 0016 003F 0016 0015 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 05EE 0153 0055 0016 05EE"));
        codeMap.put(R.id.button7,
                parseIrCode("0000 006D 0022 0002 0156 00AC 0016 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0041 0015 0015 0016 0040 0016 0040 0016 0040 0016 0040 0016 0040 0016 0040 0016 0015 0016 0040 0016 0040 0016 0040 0016 0040 0016 0015 0015 0015 0016 0015 0016 0016 0016 0015 0015 0015 0016 0016 0016 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 05FD 0156 0056 0016 05FD"));
        codeMap.put(R.id.button8,
                parseIrCode("0000 006D 0022 0002 0156 00AB 0016 0015 0016 0015 0015 0016 0015 0015 0016 0015 0016 0015 0015 0040 0015 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0016 003F 0016 0015 0015 0015 0016 0015 0016 003F 0016 0015 0015 0015 0016 0015 0016 0015 0016 003F 0016 003F 0016 003F 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 05F8 0156 0055 0016 0E46"));
        codeMap.put(R.id.button9,
                parseIrCode("0000 006D 0022 0002 0156 00AB 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0040 0015 0016 0015 0040 0015 0040 0015 0040 0015 003F 0016 003F 0016 003F 0016 0015 0016 003F 0016 003F 0016 0015 0016 0015 0015 0040 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 003F 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 05F8 0155 0055 0016 0E41"));
        codeMap.put(R.id.button0,
                parseIrCode("0000 006D 0022 0002 0156 00AB 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0016 003F 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0016 003F 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0016 003F 0016 003F 0016 003F 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 05F9 0155 0055 0016 05F9"));

        codeMap.put(R.id.index,
                parseIrCode("0000 006D 0022 0002 0155 00AB 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0015 0040 0015 0015 0016 003F 0016 003F 0016 0015 0016 003F 0016 0015 0016 0015 0015 0015 0016 003F 0016 0015 0016 0015 0015 0040 0015 0015 0016 003F 0016 003F 0016 003F 0016 05F6 0156 0055 0015 05F6"));


        codeMap.put(R.id.Ch_list,
                parseIrCode("0000 006D 0022 0002 0156 00AB 0016 0015 0015 0015 0016 0015 0016 0015 0015 0016 0015 0015 0016 003F 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0015 0040 0015 0040 0015 0015 0016 003F 0016 0015 0016 0015 0015 0015 0016 003F 0016 0015 0016 0015 0015 0040 0015 0015 0016 003F 0016 003F 0016 003F 0016 0015 0016 003F 0016 05F7 0156 0055 0015 0E44"));

        codeMap.put(R.id.volume_UP,
                parseIrCode("0000 006D 0022 0002 0155 00AA 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 0015 0016 003F 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0016 0015 0016 0015 0015 0040 0015 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 003F 0016 003F 0016 0015 0016 003F 0016 05F0 0155 0054 0016 05F0"));

        codeMap.put(R.id.volume_DOWN,
                parseIrCode("0000 006D 0022 0002 0155 00AA 0015 0015 0016 0015 0016 0015 0015 0016 0015 0015 0016 0015 0016 003F 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0016 003F 0016 0015 0016 003F 0016 003F 0016 0015 0015 0015 0016 0015 0016 003F 0016 0015 0015 0040 0015 0015 0016 0015 0016 003F 0016 003F 0016 003F 0016 0015 0016 003F 0015 05F2 0154 0055 0016 05F2"));

        codeMap.put(R.id.channel_UP,
                parseIrCode("0000 006D 0022 0002 0154 00AA 0016 0015 0016 0015 0015 0016 0015 0015 0016 0015 0016 0015 0015 0040 0015 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0016 003F 0016 003F 0016 0015 0015 0015 0016 003F 0016 003F 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 003F 0016 0015 0016 0015 0015 0040 0015 0040 0015 0040 0015 05F1 0155 0055 0016 05F1"));

        codeMap.put(R.id.channel_DOWN,
                parseIrCode("0000 006D 0022 0002 0154 00AB 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0040 0015 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0016 003F 0016 003F 0016 0015 0015 0040 0015 0040 0015 0040 0015 0015 0016 0015 0016 0015 0016 0015 0015 0040 0015 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0040 0015 05F2 0154 0055 0016 05F2"));
        codeMap.put(R.id.menu_full,
                parseIrCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0016 0015 0016 0015 0015 0015 0016 0016 0016 003F 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0016 003F 0016 0040 0016 003F 0016 0015 0016 003F 0016 003F 0016 0015 0015 0041 0015 0015 0016 0015 0016 0015 0016 003F 0016 0015 0015 0015 0016 003F 0016 0015 0016 0040 0016 05FA 0156 0055 0015 0E4A"));
        codeMap.put(R.id.Ok,
                parseIrCode("0000 006D 0022 0002 0154 00AA 0016 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0040 0015 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0016 003F 0016 0015 0015 0040 0015 0015 0016 003F 0016 0015 0016 0015 0015 0016 0015 0015 0016 003F 0016 0015 0016 003F 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 05F3 0154 0055 0016 05F3"));
        codeMap.put(R.id.Ok_left,
                parseIrCode("0000 006D 0022 0002 0155 00AA 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0016 003F 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0016 003F 0016 0015 0016 003F 0016 003F 0016 0015 0015 0015 0016 0015 0016 003F 0016 0015 0015 0040 0015 0015 0016 0015 0016 003F 0016 003F 0016 003F 0016 0015 0015 0040 0015 05F2 0154 0055 0016 05F2"));
        codeMap.put(R.id.Ok_right,
                parseIrCode("0000 006D 0022 0002 0155 00AB 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0040 0015 0016 0015 0040 0015 0040 0015 003F 0016 003F 0016 003F 0016 003F 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0015 0016 0015 0015 0016 003F 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 003F 0016 003F 0016 0015 0015 0040 0015 05F3 0154 0055 0016 05F3"));
        codeMap.put(R.id.Ok_Up,
                parseIrCode("0000 006D 0022 0002 0156 00AB 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0016 003F 0016 003F 0016 0015 0016 0015 0016 003F 0016 003F 0016 0015 0015 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0015 0016 0015 0016 003F 0016 003F 0016 003F 0016 05F4 0155 0055 0016 05F4"));
        codeMap.put(R.id.OK_Down,
                parseIrCode("0000 006D 0022 0002 0156 00AB 0015 0016 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0016 003F 0016 003F 0016 0015 0016 003F 0016 003F 0016 003F 0016 0015 0015 0015 0016 0015 0016 0015 0016 003F 0016 0015 0015 0015 0016 0015 0016 003F 0016 003F 0016 003F 0016 05F4 0155 0055 0016 05F4"));

        //RED, GREEN AND BLUE
        codeMap.put(R.id.red,
                parseIrCode("0000 006D 0022 0002 0156 00AB 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0015 0040 0015 0015 0016 0015 0016 0015 0016 003F 0016 0015 0015 0015 0016 003F 0016 0015 0016 003F 0016 003F 0016 003F 0016 0015 0015 0040 0015 0040 0015 0015 0016 003F 0016 05F9 0157 0055 0015 05F9"));

        codeMap.put(R.id.green,
                parseIrCode("0000 006D 0022 0002 0156 00AB 0016 0015 0015 0016 0015 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0015 0040 0015 0040 0015 0015 0016 0015 0016 003F 0016 0015 0015 0015 0016 003F 0016 0015 0016 0015 0016 003F 0016 003F 0016 0015 0015 0040 0015 0040 0015 0015 0016 003F 0016 05F8 0157 0055 0015 05F8"));

        codeMap.put(R.id.blue,
                parseIrCode("0000 006D 0022 0002 0156 00AB 0016 0015 0015 0015 0016 0015 0016 0015 0015 0016 0015 0015 0016 003F 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0015 0040 0015 0040 0015 0040 0015 0015 0016 003F 0016 0015 0016 0015 0015 0040 0015 0015 0016 0015 0016 0015 0015 0040 0015 0015 0016 003F 0016 003F 0016 0015 0016 003F 0016 05F4 0156 0055 0015 05F4"));

        // Uses the same KitKat split as onClick, so only the backend that onClick will call gets
        // initialized.
        int sdk = android.os.Build.VERSION.SDK_INT;
        if (sdk >= android.os.Build.VERSION_CODES.KITKAT) {
            initConsumerIr();
        } else if (sdk < android.os.Build.VERSION_CODES.KITKAT) {
            // The irda service is only looked up when it exists. sendViaIrda shows the toast
            // instead when it does not.
            if (hasIrEmitter) {
                initIrdaService();
            }
        }

        return rootView;
    }

    @Override
    public void onClick(View v) {
        // Picks the backend by SDK level, matching what onCreateView prepared. The view id alone
        // selects the code.
        int sdk = android.os.Build.VERSION.SDK_INT;
        if (sdk >= android.os.Build.VERSION_CODES.KITKAT) {
            sendViaConsumerIr(v);
        } else if (sdk < android.os.Build.VERSION_CODES.KITKAT) {
            sendViaIrda(v);
        }
    }

    // Turns a space-separated hex IR code into "frequency,value,value,...,"
    protected String parseIrCode(String irCode) {
        // Tokens must be separated by exactly one space. A doubled space gives an empty token, and
        // parseInt then throws NumberFormatException.
        String[] irCodeStrings = irCode.split(" ");
        List<String> irCodeList = new ArrayList<>(
                Arrays.asList(irCodeStrings));

        // The first token is dropped unread. With fewer than four tokens, one of these removes
        // throws IndexOutOfBoundsException; for example, an empty input splits to a single empty
        // token.
        irCodeList.remove(0);


        // The second token is parsed as hex and converted. For a token "0064" (100): 100 ×
        // 0.241246 = 24.1246, and 1000000 / 24.1246 ≈ 41451.46, truncated to 41451. A token of
        // 0000 divides by zero in double arithmetic, giving infinity, which the int cast turns
        // into Integer.MAX_VALUE.
        int freq = (int) (1000000 / (Integer.parseInt(irCodeList.remove(0), 16) * .241246));

        // Discards the third and fourth tokens. Every token after them is treated as a timing
        // value.
        irCodeList.remove(0);
        irCodeList.remove(0);

        // Converts each value in place. The list is not resized inside the loop, so index i stays
        // aligned with the original order.
        for (int i = 0; i < irCodeList.size(); i++) {
            int sdk = android.os.Build.VERSION.SDK_INT;
            int newValue;
            // On KitKat before 4.4.3 the cycle count is kept, only turned into decimal. For
            // example, 0x0015 becomes 21.
            if (IrTiming.takesCycleCounts()) {
                newValue = Integer.parseInt(irCodeList.get(i), 16);
            } else if (sdk >= android.os.Build.VERSION_CODES.KITKAT
                    || android.os.Build.MANUFACTURER.equalsIgnoreCase("HTC")) {
                newValue = Integer.parseInt(irCodeList.get(i), 16) * 26;
            } else {
                // other versions keep the count, only turned into decimal
                newValue = Integer.parseInt(irCodeList.get(i), 16);
            }
            // Written back as decimal text so the list can be joined into one string below.
            irCodeList.set(i, Integer.toString(newValue));
        }

        // The frequency goes first, because sendViaConsumerIr reads pattern[0] as the carrier
        // frequency.
        irCodeList.add(0, Integer.toString(freq));

        String parsedCode = "";

        for (String s : irCodeList) {
            // Each field, including the last, is followed by a comma. On the ConsumerIr path the
            // split drops the resulting trailing empty field, while the irda path passes the
            // string with the comma intact.
            parsedCode += s + ",";
        }

        // For frequency 41451 and two counts of 0x0010 on the ×26 branch, this returns
        // "41451,416,416,".
        return parsedCode;
    }

}
