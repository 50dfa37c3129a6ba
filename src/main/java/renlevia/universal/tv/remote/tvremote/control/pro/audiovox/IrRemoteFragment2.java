/*
 * Turns the phone into an infrared remote: the fragment inflates a view-flipper layout, routes
 * every remote button to one click handler, and builds a map from button view id to a transmit
 * string. buildIrPattern converts each space-separated hex code into a comma-separated list whose
 * first value is a carrier frequency and whose remaining values are timings. On API 19 and above a
 * click splits that string and sends it through ConsumerIrManager.transmit. Below API 19 the whole
 * string goes by reflection to a write_irsend method on the "irda" system service. onCreateView
 * must run before any click, because it sets hasIrFeature, fills irCodes and initialises the IR
 * object for the running API level.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.audiovox;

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

public class IrRemoteFragment2 extends Fragment implements View.OnClickListener {
    Button flipperButton;
    ViewFlipper viewFlipper;
    Animation fadeInAnimation, fadeOutAnimation;

    /**
     * Used only below API 19 and set together by initIrdaService; irSendMethod stays null if the
     * reflective lookup fails, and sendViaIrda then silently sends nothing.
     */
    Method irSendMethod;
    Object irService;
    /**
     * Keyed by button view id; each value is a buildIrPattern result such as "41451,260,260," with
     * the frequency first and a trailing comma.
     */
    SparseArray<String> irCodes;
    /**
     * Set by initConsumerIr on every API 19+ device, whether or not the IR feature exists;
     * sendViaConsumerIr only touches it once hasIrFeature is true.
     */
    ConsumerIrManager consumerIrManager;
    /**
     * Holds the result of the API-dependent detection in onCreateView and gates both send paths
     * and the toast.
     */
    Boolean hasIrFeature;

    View rootView;

    /**
     * Looks up the clicked button's string in irCodes and passes it unchanged to write_irsend on
     * the irda service object. Reflection failures are printed and swallowed, so the user sees no
     * message in that case.
     */
    private void sendViaIrda(View v) {
        int viewId = v.getId();
        String patternHex = irCodes.get(viewId);
        // hasIrFeature is a boxed Boolean and is unboxed here. It must be assigned in onCreateView before
        // any click reaches this method.
        if (patternHex != null && hasIrFeature && irSendMethod != null) {
            try {
                // The string is passed as built, leading frequency and trailing comma included; no
                // splitting happens on this path.
                irSendMethod.invoke(irService, patternHex);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        } else if (!hasIrFeature) {
            // The toast fires whenever hasIrFeature is false, whether or not the button has a
            // code.
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();

        }
    }

    /**
     * TargetApi only silences lint; the runtime guarantee comes from onClick, which calls this
     * only when SDK_INT is at least 19, the level that added ConsumerIrManager.
     */
    @TargetApi(23)
    private void sendViaConsumerIr(View v) {
        int viewId = v.getId();
        String irData = irCodes.get(viewId);

        // A mapped button on a device without IR shows the toast. An unmapped id on a device with
        // IR does nothing. Every button registered in onCreateView has an entry in irCodes.
        if (irData != null && hasIrFeature) {
            // Java's split drops trailing empty strings, so the trailing comma adds no element:
            // "41451,260,260," becomes ["41451","260","260"].
            String[] irDataAsArray = irData.split(",");
            // Index 0 is the frequency, so the timing array is one shorter than the split result;
            // in the example above patternLength is 2 and pattern is {260, 260}.
            int patternLength = irDataAsArray.length - 1;
            int[] pattern = new int[patternLength];
            for (int i = 0; i < patternLength; i++) {
                pattern[i] = Integer.parseInt(irDataAsArray[i + 1]);
                Log.d("PATTERN", irDataAsArray[i + 1]);
            }
            try {
                // transmit takes the carrier frequency in hertz and alternating on/off durations
                // in microseconds; an IllegalArgumentException it throws is printed and swallowed.
                consumerIrManager.transmit(Integer.parseInt(irDataAsArray[0]),
                        pattern);

                Log.d("FREQ", irDataAsArray[0]);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        } else if (!hasIrFeature) {
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Precondition: the irda service must exist, or irService is null and getClass throws.
     * onCreateView only calls this when hasIrFeature is true below API 19, which there means that
     * service was found.
     */
    public void initIrdaService() {
        // The service is looked up by the literal name "irda", and its class is then inspected
        // reflectively. This runs only below API 19 and only when the irda service exists.
        irService = getActivity().getSystemService("irda");
        final Class<?> irService_cls = irService.getClass();
        final java.lang.Class<?>[] irSendTypes = new java.lang.Class<?>[1];
        irSendTypes[0] = String.class;
        try {
            // getMethod finds only a public method named write_irsend taking exactly one String;
            // NoSuchMethodException leaves irSendMethod null.
            irSendMethod = irService_cls.getMethod("write_irsend", irSendTypes);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @TargetApi(23)
    public void initConsumerIr() {
        // The cast is needed because getSystemService returns Object; this service is requested
        // without checking the consumer-IR feature.
        consumerIrManager = (android.hardware.ConsumerIrManager) getActivity().getSystemService(Context.CONSUMER_IR_SERVICE);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                            Bundle savedInstanceState) {

        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.view_flipper, container, false);


        flipperButton = (Button) rootView.findViewById(R.id.view_flipper_button);
        viewFlipper = (ViewFlipper) rootView.findViewById(R.id.viewflipper);
        // Both fade animations are loaded once per view creation and reused by the flipper for
        // every page change.
        fadeInAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_in);
        fadeOutAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_out);
        viewFlipper.setInAnimation(fadeInAnimation);
        viewFlipper.setOutAnimation(fadeOutAnimation);

        // The flipper button has its own listener rather than this, so paging never goes through
        // onClick and never transmits.
        flipperButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                viewFlipper.showNext();

            }
        });
        // API 19+ asks the package manager for the consumer-IR feature; older versions treat a
        // non-null "irda" service as having IR. This must come before the init branch below, which
        // reads it below API 19.
        hasIrFeature = (Build.VERSION.SDK_INT >= 19
                ? getActivity().getApplicationContext().getPackageManager()
                .hasSystemFeature("android.hardware.consumerir")
                : getActivity().getSystemService("irda") != null);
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


        // A new map is built on every onCreateView, so recreated views get fresh entries. The map
        // is filled before the view is returned, so no click can reach a send method while irCodes
        // is still null.
        irCodes = new SparseArray<String>();

        //Power On/Off
        irCodes.put(R.id.powerOnOff, buildIrPattern("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 05EB 0156 0055 0015 0E42"));

        //Mute
        irCodes.put(R.id.mute, buildIrPattern("0000 006D 0022 0002 0156 00AA 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 05EB 0156 0055 0015 0E42"));

        //TV/AV
        irCodes.put(R.id.buttonAV, buildIrPattern("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 05EB 0156 0055 0015 0E42"));

        //Numbers
        irCodes.put(R.id.button1, buildIrPattern("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 05EB 0156 0055 0015 0E42"));
        irCodes.put(R.id.button2, buildIrPattern("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 05EB 0156 0055 0015 0E42"));
        irCodes.put(R.id.button3, buildIrPattern("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 05EB 0156 0055 0015 0E42"));

        irCodes.put(R.id.button4, buildIrPattern("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 05EB 0156 0055 0015 0E42"));
        irCodes.put(R.id.button5, buildIrPattern("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 05EB 0156 0055 0015 0E42"));
        irCodes.put(R.id.button6, buildIrPattern("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 05EB 0156 0055 0015 0E42"));
        irCodes.put(R.id.button7, buildIrPattern("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 05EB 0156 0055 0015 0E42"));
        irCodes.put(R.id.button8, buildIrPattern("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 05EB 0156 0055 0015 0E42"));
        irCodes.put(R.id.button9, buildIrPattern("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 05EB 0156 0055 0015 0E42"));
        irCodes.put(R.id.button0, buildIrPattern("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 05EB 0156 0055 0015 0E42"));

        //Index
        irCodes.put(R.id.index, buildIrPattern("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 05EB 0156 0055 0015 0E42"));
        //Ch_list
        irCodes.put(R.id.Ch_list, buildIrPattern("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 05EB 0156 0055 0015 0E42"));

        //volume_up
        irCodes.put(R.id.volume_UP, buildIrPattern("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 05EB 0156 0055 0015 0E42"));
        //volume_down
        irCodes.put(R.id.volume_DOWN, buildIrPattern("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 05EB 0156 0055 0015 0E42"));

        //channel_up
        irCodes.put(R.id.channel_UP, buildIrPattern("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 05EB 0156 0055 0015 0E42"));
        //channel_down
        irCodes.put(R.id.channel_DOWN, buildIrPattern("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 05EB 0156 0055 0015 0E42"));


        //Menu
        irCodes.put(R.id.menu_full, buildIrPattern("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 05EB 0156 0055 0015 0E42"));

        //Ok
        irCodes.put(R.id.Ok, buildIrPattern("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 05EB 0156 0055 0015 0E42"));
        //Ok_left
        irCodes.put(R.id.Ok_left, buildIrPattern("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 05EB 0156 0055 0015 0E42"));
        //Ok_right
        irCodes.put(R.id.Ok_right, buildIrPattern("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 05EB 0156 0055 0015 0E42"));
        //Ok_UP
        irCodes.put(R.id.Ok_Up, buildIrPattern("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 05EB 0156 0055 0015 0E42"));
        //Ok_Down
        irCodes.put(R.id.OK_Down, buildIrPattern("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 05EB 0156 0055 0015 0E42"));

        //		Red, Green,Blue,Yellow Button
        irCodes.put(R.id.red, buildIrPattern("0000 006D 0022 0002 0156 00AA 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 05EB 0156 0055 0015 0E42"));
        irCodes.put(R.id.green, buildIrPattern("0000 006D 0022 0002 0155 00AA 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 05EB 0155 0055 0015 0E40"));
        irCodes.put(R.id.blue, buildIrPattern("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 05EB 0156 0055 0015 0E42"));
        irCodes.put(R.id.yellow, buildIrPattern("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 05EB 0156 0055 0015 0E42"));

        // API 19+ always uses ConsumerIrManager. Below 19, the irda service is set up only when
        // it exists, so irService and irSendMethod stay unset otherwise.
        int androidVer = Build.VERSION.SDK_INT;
        // The same SDK split as onClick: API 19+ prepares only consumerIrManager, and older
        // versions prepare only irService and irSendMethod.
        if (androidVer >= 19) {
            initConsumerIr();
        } else if (androidVer < 19 && hasIrFeature) {
            initIrdaService();
        }

        return rootView;
    }

    /**
     * Every remote button registered in onCreateView lands here; the view passed in is the clicked
     * button, whose id selects the code.
     */
    @Override
    public void onClick(View v) {

        int androidVer = Build.VERSION.SDK_INT;
        // This must match the split in onCreateView: each send path uses only the objects initialised for
        // its API range.
        if (androidVer >= 19) {
            sendViaConsumerIr(v);
        } else if (androidVer < 19) {
            sendViaIrda(v);
        }

    }

    /**
     * Takes a space-separated hex code and returns "frequency,t1,t2,...,". The first token is
     * discarded, the second is parsed as hex for the frequency, the third and fourth are
     * discarded, and every remaining token becomes one timing value. Input with fewer than four
     * tokens makes remove(0) throw IndexOutOfBoundsException.
     */
    protected String buildIrPattern(String original) {
        String delims = " ";
        String[] tokens = original.split(delims);
        // Copied into an ArrayList because the list from Arrays.asList cannot shrink and remove(0)
        // below would throw.
        List<String> pattern = new ArrayList<String>(Arrays.asList(tokens));

        // Each remove(0) shifts the list, so these four calls take the first four tokens in order
        // and leave index 0 at the first timing token.
        pattern.remove(0);
        // Hex parse: a token "0064" gives a frequency of 100.
        Integer frequency = Integer.parseInt(pattern.remove(0), 16);
        pattern.remove(0);
        pattern.remove(0);
        // convert hex burst counts to decimal; on later API 19+ or HTC devices they are also scaled by 26,
        // on other older devices the value is not scaled
        for (int i = 0; i < pattern.size(); i++) {
            // Example: a token "000A" becomes 10 when unscaled and 260 when the times-26 branch is
            // taken.
            int modifiedVal = 0;
            // The early API 19 check comes first, so an HTC device on API 19 before 4.4.3 gets
            // plain hex-to-decimal conversion and is not scaled by 26.
            if (IrTiming.takesCycleCounts()) {
                // The branch is chosen separately for each token, but the device checks do not
                // change between iterations, so every token in one pattern gets the same
                // treatment.
                modifiedVal = Integer.parseInt(pattern.get(i), 16);
            } else if (Build.VERSION.SDK_INT >= 19
                    || Build.MANUFACTURER.equalsIgnoreCase("HTC")) {
                modifiedVal = (Integer.parseInt(pattern.get(i), 16)) * 26;
            } else {
                // Below API 19 on non-HTC devices the token is converted to decimal without
                // scaling, matching the decimal frequency handed to write_irsend.
                modifiedVal = Integer.parseInt(pattern.get(i), 16);
            }

            // Every branch above converts a value before this write.
            pattern.set(i, Integer.toString(modifiedVal));
        }
        // Example: a parsed frequency of 100 gives frequencyD = 24.1246, and 1000000 / 24.1246 is
        // about 41451.46, which the int cast truncates to 41451. A frequency of 0 gives a double
        // infinity, and the int cast turns that into Integer.MAX_VALUE.
        double frequencyD = (frequency.doubleValue() * .241246);
        // Inserting at index 0 puts the frequency first, which both send paths depend on;
        // sendViaConsumerIr reads it back from element 0 of the split string.
        pattern.add(0, Integer.toString((int) (1000000 / frequencyD)));
        // Each value, the last included, is followed by a comma; the trailing comma is harmless
        // because split discards the empty string after it.
        String newPattern = "";
        for (String value : pattern) {
            newPattern += value + ",";
        }
        // An input with exactly four tokens leaves no timings, so the result is only "frequency,"
        // and sendViaConsumerIr then transmits an empty pattern.
        return newPattern;
    }

}
