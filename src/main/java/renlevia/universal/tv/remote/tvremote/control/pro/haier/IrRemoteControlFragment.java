/*
 * Turns taps on a TV remote layout into infrared transmissions. onCreateView inflates the layout
 * and wires a button that cycles a ViewFlipper with fade animations. It also decides whether the
 * device has an emitter, registers the fragment as click listener for each key, and fills codeMap
 * with strings that parseIrCode builds from Pronto hex codes. It then prepares one transmit path
 * by API level: ConsumerIrManager on API 19 and up, or the vendor "irda" service reached by
 * reflection below it. onClick picks the matching send method, which looks up the pressed view's
 * string in codeMap and sends it, or shows a toast when hasIrEmitter is false.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.haier;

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
 * Fragment holding both the remote's UI and its IR state. The fields below are filled in
 * onCreateView and the init methods, so the send methods assume onCreateView has already run.
 */
public class IrRemoteControlFragment extends Fragment implements View.OnClickListener {


    Button flipButton;
    ViewFlipper viewFlipper;
    View rootView;
    Animation fadeInAnimation;
    Animation fadeOutAnimation;
    ConsumerIrManager consumerIrManager;
    /**
     * Set only by initIrService, so it stays null on API 19 and up, where only consumerIrManager
     * is used.
     */
    Object irService;
    /**
     * write_irsend(String) found on irService's class; it stays null unless initIrService found
     * it.
     */
    Method writeIrsendMethod;
    /**
     * Boxed flag that is null until onCreateView sets it, and initIrService can turn it to false
     * afterwards. Both send methods unbox it, so it must be set before any press reaches them.
     */
    Boolean hasIrEmitter;
    /**
     * Maps a view id to the comma-separated string from parseIrCode, with the carrier frequency in
     * hertz first and then the durations.
     */
    SparseArray<String> codeMap;

    /**
     * Sends the code through the vendor "irda" service, invoked by reflection.
     */
    private void sendIrViaService(View view) {
        // A press on a view with no entry gets null here and sends nothing.
        String pattern = codeMap.get(view.getId());
        // The toast depends only on hasIrEmitter, so it also appears for an unmapped view when
        // there is no emitter. An unmapped view on a device with an emitter returns silently.
        if (pattern == null || !hasIrEmitter) {
            if (!hasIrEmitter) {
                Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();
            }
            return;
        }
        try {
            // The whole comma-separated string, frequency included, goes to the vendor method as
            // one argument, with no splitting on this path. A true hasIrEmitter here means
            // initIrService found the method, because it sets the flag to false when the lookup
            // fails.
            writeIrsendMethod.invoke(irService, pattern);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the code through ConsumerIrManager.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void sendIrViaConsumer(View view) {
        String pattern = codeMap.get(view.getId());
        if (pattern == null || !hasIrEmitter) {
            if (!hasIrEmitter) {
                Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();
            }
            return;
        }
        String regex = ",";
        // String.split drops trailing empty strings, so the trailing comma that parseIrCode
        // appends adds no empty element; "38380,4446,4446,546," splits into four values.
        String[] array = pattern.split(regex);
        // Element 0 is the frequency, so the pattern has one slot fewer than the array. A string
        // holding only the frequency yields an empty pattern.
        int[] patternInts = new int[array.length - 1];
        for (int i = 0; i < patternInts.length; i++) {
            patternInts[i] = Integer.parseInt(array[i + 1]);
            // Each duration is logged as it is parsed, before anything is transmitted.
            Log.d("PATTERN", (array[i + 1]));
        }
        try {
            // transmit takes the carrier frequency in hertz and alternating on/off durations,
            // starting with on. The values reach it exactly as parseIrCode computed them for this
            // device, with no further scaling here.
            consumerIrManager.transmit(Integer.parseInt(array[0]), patternInts);
            // The frequency is logged only after transmit returns, so it is missing from the log
            // when transmit throws.
            Log.d("FREQ", (array[0]));
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

    }

    public void initIrService() {
        // This runs only when the "irda" service exists, so the vendor service is looked up only
        // on such hardware.
        irService = getActivity().getSystemService("irda");
        // getClass needs a non-null irService. It relies on this second getSystemService("irda")
        // call returning what the emitter check in onCreateView saw.
        Class irClass = irService.getClass();
        // getMethod matches exact parameter types, so the lookup targets a public write_irsend
        // taking one String.
        Class[] paramString = new Class[1];
        paramString[0] = String.class;
        try {
            // The method is looked up once here and reused for every press. If the lookup fails,
            // the exception is logged and the emitter is treated as missing.
            writeIrsendMethod = irClass.getMethod("write_irsend", paramString);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            hasIrEmitter = false;
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * API 19 and above
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void initConsumerIr() {
        // Runs on API 19 and up whatever hasIrEmitter says, so the manager may be set on a device
        // without the consumerir feature. The hasIrEmitter check in sendIrViaConsumer still stops
        // any transmit there.
        consumerIrManager = (ConsumerIrManager) getActivity().getSystemService(Context.CONSUMER_IR_SERVICE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the Fragment adds the returned view to its container
        // itself.
        rootView = inflater.inflate(R.layout.view_flipper, container, false);
        flipButton = rootView.findViewById(R.id.view_flipper_button);
        viewFlipper = rootView.findViewById(R.id.viewflipper);
        // Both platform animations are attached once to the flipper, and showNext then plays them
        // on every flip.
        fadeInAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_in);
        fadeOutAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_out);
        viewFlipper.setInAnimation(fadeInAnimation);
        viewFlipper.setOutAnimation(fadeOutAnimation);
        // The flip button gets its own listener rather than this fragment, so its presses never
        // reach onClick or codeMap.
        flipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewFlipper.showNext();
            }
        });
        // Below API 19 the emitter counts as present when the "irda" service exists; from API 19
        // on, the package manager's consumerir feature decides. It must be set before the init
        // step at the end of this method, which reads it.
        hasIrEmitter = Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT
                ? getActivity().getSystemService("irda") != null
                : getActivity().getApplicationContext().getPackageManager().hasSystemFeature("android.hardware.consumerir");

        // Every key below shares this fragment's onClick, which tells keys apart only by view id,
        // the same id used as the codeMap key.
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

        // The map is filled after the listeners are registered. That order does no harm because
        // onCreateView runs on the main thread, so no click is handled before it returns. Each
        // code is converted once here, using the SDK level and manufacturer of the running device.
        codeMap = new SparseArray<>();
        // Worked header for codes starting 0000 006C 0000 0022: 0x6C = 108 gives 1000000 / (108 ×
        // 0.241246) ≈ 38380.99, truncated to 38380 Hz. Codes whose second word is 006D (109) give
        // 38028 Hz.
        codeMap.put(R.id.powerOnOff, parseIrCode("0000 006C 0000 0022 00AB 00AB 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 06EC"));
        codeMap.put(R.id.mute, parseIrCode("0000 006D 0000 0022 00AC 00AB 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0689"));

        codeMap.put(R.id.buttonAV, parseIrCode("0000 006C 0000 0022 00AB 00AB 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 06EC"));

        codeMap.put(R.id.button1, parseIrCode("0000 006C 0000 0022 00AB 00AB 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 06EC"));
        codeMap.put(R.id.button2, parseIrCode("0000 006C 0000 0022 00AA 00AA 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 06ED"));
        codeMap.put(R.id.button3, parseIrCode("0000 006D 0000 0022 00AC 00AB 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0689"));
        codeMap.put(R.id.button4, parseIrCode("0000 006D 0000 0022 00AA 00AA 0014 0040 0014 0040 0014 0040 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0040 0014 0040 0014 0040 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0040 0014 0014 0014 0014 0014 0014 0014 0014 0014 0040 0014 0040 0014 0040 0014 0014 0014 0040 0014 0040 0014 0040 0014 0040 0014 06EA"));
        codeMap.put(R.id.button5, parseIrCode("0000 006D 0000 0022 00AC 00AB 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0689"));
        codeMap.put(R.id.button6, parseIrCode("0000 006C 0000 0022 00AB 00AB 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 06EC"));
        codeMap.put(R.id.button7, parseIrCode("0000 006D 0000 0022 00AC 00AB 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0689"));
        codeMap.put(R.id.button8, parseIrCode("0000 006C 0000 0022 00AA 00AA 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 06ED"));
        codeMap.put(R.id.button9, parseIrCode("0000 006C 0000 0022 00AB 00AB 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 06EC"));
        codeMap.put(R.id.button0, parseIrCode("0000 006C 0000 0022 00AB 00AB 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 06EC"));

        codeMap.put(R.id.index, parseIrCode("0000 006C 0000 0022 00AB 00AB 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 06EC"));
        codeMap.put(R.id.Ch_list, parseIrCode("0000 006C 0000 0022 00AB 00AB 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 06EC"));
        codeMap.put(R.id.volume_UP, parseIrCode("0000 006C 0000 0022 00AA 00AA 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 06ED"));
        codeMap.put(R.id.volume_DOWN, parseIrCode("0000 006C 0000 0022 00AA 00AA 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 06ED"));
        codeMap.put(R.id.channel_UP, parseIrCode("0000 006C 0000 0022 00AB 00AB 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 06EC"));
        codeMap.put(R.id.channel_DOWN, parseIrCode("0000 006D 0000 0022 00AC 00AB 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0689"));
        codeMap.put(R.id.menu_full, parseIrCode("0000 006C 0000 0022 00AB 00AB 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 06EC"));
        codeMap.put(R.id.Ok, parseIrCode("0000 006C 0000 0022 00AB 00AB 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 06EC"));
        codeMap.put(R.id.Ok_left, parseIrCode("0000 006C 0000 0022 00AB 00AB 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 06EC"));
        codeMap.put(R.id.Ok_right, parseIrCode("0000 006C 0000 0022 00AB 00AB 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 06EC"));
        codeMap.put(R.id.Ok_Up, parseIrCode("0000 006D 0000 0022 00AC 00AB 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0689"));
        codeMap.put(R.id.OK_Down, parseIrCode("0000 006D 0000 0022 00AC 00AB 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0689"));
        codeMap.put(R.id.red, parseIrCode("0000 006C 0000 0022 00AB 00AB 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 06EC"));
        codeMap.put(R.id.green, parseIrCode("0000 006C 0000 0022 00AB 00AB 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 06EC"));
        codeMap.put(R.id.blue, parseIrCode("0000 006C 0000 0022 00AB 00AB 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 06EC"));
        codeMap.put(R.id.yellow, parseIrCode("0000 006D 0000 0022 00AC 00AB 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0689"));

        // API 19 and up use the platform ConsumerIrManager. Lower levels use the vendor service,
        // and only when the "irda" service exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            initConsumerIr();
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT && hasIrEmitter) {
            initIrService();
        }


        return rootView;
    }

    @Override
    public void onClick(View v) {
        // The two branches cover every API level, so exactly one send method runs per press,
        // matching the service onCreateView prepared.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            sendIrViaConsumer(v);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            sendIrViaService(v);
        }
    }

    /**
     * Converts a Pronto hex code into a comma-separated string: the carrier frequency first, then the pattern.
     */
    protected String parseIrCode(String frequency) {

        // The words are copied into an ArrayList because the list from Arrays.asList is fixed-size
        // and cannot take the remove calls below. Splitting on a single space assumes exactly one
        // space between words.
        List<String> values = new ArrayList<>(Arrays.asList(frequency.split(" ")));
        // Drops the leading format word without checking its value.
        values.remove(0);
        // The second word is the Pronto frequency divisor, read as hex.
        int frequencyInHex = Integer.parseInt(values.remove(0), 16);
        // Pronto frequency is 1000000 / (divisor × 0.241246), and the cast truncates toward zero.
        // From here frequencyInHex holds hertz as a plain int, not hex. A divisor of 0 divides by
        // 0.0, giving Infinity, which the int cast clamps to Integer.MAX_VALUE.
        frequencyInHex = (int) (1000000 / (frequencyInHex * 0.241246));
        // The next two words are the once and repeat burst-pair counts (0000 and 0022 = 34 pairs
        // in the codes here), and both are discarded. The loop converts however many words remain,
        // so a code whose length disagrees with its counts goes through unchecked.
        values.remove(0);
        values.remove(0);

        int multiply;
        // Each word is replaced in place, so after the loop values holds decimal strings in their
        // original order.
        for (int i = 0; i < values.size(); i++) {
            // API 19 (KITKAT) before 4.4.3 gets the raw carrier-cycle counts, converted
            // from hex to decimal.
            if (IrTiming.takesCycleCounts()) {
                multiply = Integer.parseInt(values.get(i), 16);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT || Build.MANUFACTURER.equalsIgnoreCase("HTC")) {
                multiply = 26 * Integer.parseInt(values.get(i), 16);
            } else {
                // Below API 19 on other makers, the word also becomes its decimal carrier-cycle
                // count.
                multiply = Integer.parseInt(values.get(i), 16);
            }

            values.set(i, Integer.toString(multiply));
        }

        // The frequency goes in at index 0 only after the loop, so the loop never converts it.
        values.add(0, Integer.toString(frequencyInHex));
        String irCode = "";
        // Every value, the last included, is followed by a comma, so the result always ends with
        // one. On the ×26 branch the power code begins "38380,4446,4446,546,1664,".
        // sendIrViaConsumer depends on split dropping the empty field after that final comma.
        for (Iterator<String> it = values.iterator(); it.hasNext(); ) {
            Object i = it.next();
            irCode += i + ",";
        }
        return irCode;
    }


}
