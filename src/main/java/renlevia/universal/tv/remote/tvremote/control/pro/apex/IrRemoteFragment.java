/*
 * Turns Pronto hex strings into comma-separated frequency-and-timing strings keyed by button id,
 * and sends the matching one when a button on the inflated remote layout is clicked. onCreateView
 * builds that table and reads whether the device has an IR emitter. By API level it then sets up
 * either the ConsumerIrManager or a write_irsend method found by reflection on the "irda" service.
 * onClick uses the same API split to pick transmitConsumerIr or sendViaIrda, so the fields those
 * read are valid only after onCreateView has run. A separate button pages through the ViewFlipper
 * with fade animations.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.apex;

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
 * Acts as the single click listener for every remote button and tells the buttons apart only by
 * view id, through irCodes.
 */
public class IrRemoteFragment extends Fragment implements View.OnClickListener {
    /**
     * Assigned only on API 19 and later, by initConsumerIrManager.
     */
    ConsumerIrManager consumerIr;
    /**
     * The "irda" system service, held as a plain Object and filled by initIrdaService below API
     * 19.
     */
    Object irdaService;
    /**
     * Stays null if the write_irsend lookup fails or the service is absent.
     */
    Method writeIrsendMethod;
    /**
     * Maps a button's view id to the string built by parseIrCode; it is rebuilt on each
     * onCreateView.
     */
    SparseArray<String> irCodes;
    /**
     * Boxed flag that stays null until onCreateView assigns it; below API 19 it is replaced by
     * whether write_irsend was found.
     */
    Boolean hasIrEmitter;
    View rootView;
    ViewFlipper viewFlipper;
    Animation fadeInAnim;
    Animation fadeOutAnim;
    Button flipperButton;

    // Sends the code through the legacy "irda" service by reflection
    private void sendViaIrda(View view) {
        // The whole converted string, with the frequency first and the trailing comma included, is
        // passed unchanged as the single String argument of write_irsend.
        String irData = irCodes.get(view.getId());

        // hasIrEmitter is a Boolean set in onCreateView and unboxed here. A click therefore has to come
        // after the view was created.
        if (irData != null && hasIrEmitter) {

            try {
                // Reflection failures are only printed, so a failed send gives the user no
                // message.
                writeIrsendMethod.invoke(irdaService, irData);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }

        } else {

            // When an emitter exists but the id has no entry in irCodes, neither branch acts and
            // the click is ignored; the toast appears only when there is no emitter.
            if (!hasIrEmitter) {
                Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Splits the stored string back into numbers and hands them to the ConsumerIrManager; onClick
     * reaches it from API 19 upward.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void transmitConsumerIr(View view) {
        String irData = irCodes.get(view.getId());

        if (irData != null && hasIrEmitter) {
            // String.split drops trailing empty strings, so the trailing comma from parseIrCode
            // adds no empty element. For "41451,416,416," the array is ["41451","416","416"].
            String[] irDataArr = irData.split(",");

            // The first element is the frequency, so the pattern holds one value fewer; in the
            // example above that is two values.
            int[] convertedIrData = new int[irDataArr.length - 1];

            for (int i = 0; i < convertedIrData.length; i++) {
                convertedIrData[i] = Integer.parseInt(irDataArr[i + 1]);
                Log.d("PATTERN", irDataArr[i + 1]);
            }

            try {
                // The frequency goes in as the first argument of transmit and the rest as the
                // pattern; an IllegalArgumentException from the manager is only printed.
                consumerIr.transmit(Integer.parseInt(irDataArr[0]), convertedIrData);
                Log.d("FREQ", irDataArr[0]);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        } else {

            if (!hasIrEmitter) {
                Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();
            }
        }
    }

    public void initIrdaService() {
        // Because the service is held as a plain Object, its method can only be reached by
        // reflection; getMethod finds a public write_irsend that takes one String.
        irdaService = getActivity().getSystemService("irda");
        Class irdaClass = irdaService.getClass();
        Class[] paramTypes = new Class[1];
        paramTypes[0] = String.class;
        try {
            writeIrsendMethod = irdaClass.getMethod("write_irsend", paramTypes);
        } catch (NoSuchMethodException e) {
            // On failure writeIrsendMethod stays null, and onCreateView turns that into
            // hasIrEmitter being false.
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @TargetApi(Build.VERSION_CODES.M)
    public void initConsumerIrManager() {
        // The result may be null on a device without the feature; transmitConsumerIr touches it
        // only when hasIrEmitter is true.
        consumerIr = (ConsumerIrManager) getActivity().getSystemService(Context.CONSUMER_IR_SERVICE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.view_flipper, container, false);
        flipperButton = (Button) rootView.findViewById(R.id.view_flipper_button);
        viewFlipper = (ViewFlipper) rootView.findViewById(R.id.viewflipper);
        // The animations are loaded once and attached to the flipper, so every showNext fades the
        // old page out and the new one in.
        fadeInAnim = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_in);
        fadeOutAnim = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_out);
        viewFlipper.setInAnimation(fadeInAnim);
        viewFlipper.setOutAnimation((fadeOutAnim));

        // This listener is separate from the fragment's own onClick, so the flipper button never
        // reaches the IR code lookup.
        flipperButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // showNext wraps from the last child back to the first, so repeated taps cycle
                // through all the pages.
                viewFlipper.showNext();
            }
        });
        // On API 19 and later this feature check is the final value; below 19 it is overwritten
        // further down.
        hasIrEmitter = getActivity().getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CONSUMER_IR);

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

        // Each entry is converted once here, so the device checks inside parseIrCode are made when
        // the view is created, not on each click. Buttons registered above but absent from this
        // table get no code, and with an emitter present they do nothing.
        irCodes = new SparseArray<>();

        irCodes.put(R.id.powerOnOff, parseIrCode("0000 006D 0000 0022 0149 00A6 0016 002B 0016 002B 0016 002B 0016 002B 0016 002B 0016 002B 0016 002B 0016 002B 0016 006F 0016 006F 0016 002B 0016 006F 0016 002B 0016 006F 0016 002B 0016 002B 0016 002B 0016 002B 0016 002B 0016 002B 0016 002B 0016 002B 0016 006F 0016 006F 0016 006F 0016 006F 0016 006F 0016 006F 0016 006F 0016 006F 0016 002B 0016 002B 0016 0909"));

        irCodes.put(R.id.mute, parseIrCode("0000 006D 0000 0022 0149 00A6 0016 002B 0016 002B 0016 002B 0016 002B 0016 002B 0016 002B 0016 002B 0016 002B 0016 006F 0016 006F 0016 002B 0016 006F 0016 002B 0016 006F 0016 002B 0016 002B 0016 002B 0016 002B 0016 006F 0016 002B 0016 002B 0016 002B 0016 006F 0016 006F 0016 006F 0016 006F 0016 002B 0016 006F 0016 006F 0016 006F 0016 002B 0016 002B 0016 0909"));

        irCodes.put(R.id.buttonAV, parseIrCode("0000 006D 0000 0022 0149 00A6 0016 002B 0016 002B 0016 002B 0016 002B 0016 002B 0016 002B 0016 002B 0016 002B 0016 006F 0016 006F 0016 002B 0016 006F 0016 002B 0016 006F 0016 002B 0016 002B 0016 002B 0016 002B 0016 006F 0016 006F 0016 006F 0016 002B 0016 002B 0016 006F 0016 006F 0016 006F 0016 002B 0016 002B 0016 002B 0016 006F 0016 006F 0016 002B 0016 0909"));

        irCodes.put(R.id.button1, parseIrCode("0000 006D 0000 0022 0149 00A6 0016 002B 0016 002B 0016 002B 0016 002B 0016 002B 0016 002B 0016 002B 0016 002B 0016 006F 0016 006F 0016 002B 0016 006F 0016 002B 0016 006F 0016 002B 0016 002B 0016 006F 0016 006F 0016 002B 0016 002B 0016 006F 0016 002B 0016 002B 0016 006F 0016 002B 0016 002B 0016 006F 0016 006F 0016 002B 0016 006F 0016 006F 0016 002B 0016 0909"));

        irCodes.put(R.id.button2, parseIrCode("0000 006D 0000 0022 0149 00A6 0016 002B 0016 002B 0016 002B 0016 002B 0016 002B 0016 002B 0016 002B 0016 002B 0016 006F 0016 006F 0016 002B 0016 006F 0016 002B 0016 006F 0016 002B 0016 002B 0016 002B 0016 006F 0016 002B 0016 002B 0016 006F 0016 002B 0016 006F 0016 006F 0016 006F 0016 002B 0016 006F 0016 006F 0016 002B 0016 006F 0016 002B 0016 002B 0016 0909"));

        irCodes.put(R.id.button3, parseIrCode("0000 006D 0000 0022 0149 00A6 0016 002B 0016 002B 0016 002B 0016 002B 0016 002B 0016 002B 0016 002B 0016 002B 0016 006F 0016 006F 0016 002B 0016 006F 0016 002B 0016 006F 0016 002B 0016 002B 0016 006F 0016 006F 0016 002B 0016 002B 0016 006F 0016 002B 0016 006F 0016 006F 0016 002B 0016 002B 0016 006F 0016 006F 0016 002B 0016 006F 0016 002B 0016 002B 0016 0909"));

        irCodes.put(R.id.button4, parseIrCode("0000 006D 0000 0022 0149 00A6 0015 002B 0015 002B 0015 002B 0015 002B 0015 002B 0015 002B 0015 002B 0015 002B 0015 006F 0015 006F 0015 002B 0015 006F 0015 002B 0015 006F 0015 002B 0015 002B 0015 006F 0015 006F 0015 006F 0015 002B 0015 006F 0015 002B 0015 002B 0015 006F 0015 002B 0015 002B 0015 002B 0015 006F 0015 002B 0015 006F 0015 006F 0015 002B 0015 0906"));

        irCodes.put(R.id.button5, parseIrCode("0000 006D 0000 0022 0149 00A6 0016 002B 0016 002B 0016 002B 0016 002B 0016 002B 0016 002B 0016 002B 0016 002B 0016 006F 0016 006F 0016 002B 0016 006F 0016 002B 0016 006F 0016 002B 0016 002B 0016 002B 0016 006F 0016 006F 0016 002B 0016 006F 0016 002B 0016 006F 0016 006F 0016 006F 0016 002B 0016 002B 0016 006F 0016 002B 0016 006F 0016 002B 0016 002B 0016 0909"));

        irCodes.put(R.id.button6, parseIrCode("0000 006D 0000 0022 0149 00A6 0016 002B 0016 002B 0016 002B 0016 002B 0016 002B 0016 002B 0016 002B 0016 002B 0016 006F 0016 006F 0016 002B 0016 006F 0016 002B 0016 006F 0016 002B 0016 002B 0016 006F 0016 006F 0016 006F 0016 002B 0016 006F 0016 002B 0016 006F 0016 006F 0016 002B 0016 002B 0016 002B 0016 006F 0016 002B 0016 006F 0016 002B 0016 002B 0016 0909"));

        irCodes.put(R.id.button7, parseIrCode("0000 006D 0000 0022 0149 00A6 0016 002B 0016 002B 0016 002B 0016 002B 0016 002B 0016 002B 0016 002B 0016 002B 0016 006F 0016 006F 0016 002B 0016 006F 0016 002B 0016 006F 0016 002B 0016 002B 0016 006F 0016 006F 0016 002B 0016 006F 0016 006F 0016 002B 0016 002B 0016 006F 0016 002B 0016 002B 0016 006F 0016 002B 0016 002B 0016 006F 0016 006F 0016 002B 0016 0909"));

        irCodes.put(R.id.button8, parseIrCode("0000 006D 0000 0022 0149 00A6 0016 002B 0016 002B 0016 002B 0016 002B 0016 002B 0016 002B 0016 002B 0016 002B 0016 006F 0016 006F 0016 002B 0016 006F 0016 002B 0016 006F 0016 002B 0016 002B 0016 002B 0016 006F 0016 002B 0016 006F 0016 006F 0016 002B 0016 006F 0016 006F 0016 006F 0016 002B 0016 006F 0016 002B 0016 002B 0016 006F 0016 002B 0016 002B 0016 0909"));

        irCodes.put(R.id.button9, parseIrCode("0000 006D 0000 0022 0149 00A6 0016 002B 0016 002B 0016 002B 0016 002B 0016 002B 0016 002B 0016 002B 0016 002B 0016 006F 0016 006F 0016 002B 0016 006F 0016 002B 0016 006F 0016 002B 0016 002B 0016 006F 0016 006F 0016 002B 0016 006F 0016 006F 0016 002B 0016 006F 0016 006F 0016 002B 0016 002B 0016 006F 0016 002B 0016 002B 0016 006F 0016 002B 0016 002B 0016 0909"));

        irCodes.put(R.id.button0, parseIrCode("0000 006D 0000 0022 0149 00A6 0016 002B 0016 002B 0016 002B 0016 002B 0016 002B 0016 002B 0016 002B 0016 002B 0016 006F 0016 006F 0016 002B 0016 006F 0016 002B 0016 006F 0016 002B 0016 002B 0016 006F 0016 006F 0016 006F 0016 006F 0016 002B 0016 002B 0016 002B 0016 006F 0016 002B 0016 002B 0016 002B 0016 002B 0016 006F 0016 006F 0016 006F 0016 002B 0016 0909"));

        irCodes.put(R.id.volume_UP, parseIrCode("0000 006D 0000 0022 0149 00A6 0016 002B 0016 002B 0016 002B 0016 002B 0016 002B 0016 002B 0016 002B 0016 002B 0016 006F 0016 006F 0016 002B 0016 006F 0016 002B 0016 006F 0016 002B 0016 002B 0016 002B 0016 006F 0016 006F 0016 006F 0016 002B 0016 002B 0016 006F 0016 006F 0016 006F 0016 002B 0016 002B 0016 002B 0016 006F 0016 006F 0016 002B 0016 002B 0016 0909"));

        irCodes.put(R.id.volume_DOWN, parseIrCode("0000 006D 0000 0022 0149 00A6 0016 002B 0016 002B 0016 002B 0016 002B 0016 002B 0016 002B 0016 002B 0016 002B 0016 006F 0016 006F 0016 002B 0016 006F 0016 002B 0016 006F 0016 002B 0016 002B 0016 002B 0016 006F 0016 002B 0016 006F 0016 006F 0016 002B 0016 002B 0016 006F 0016 006F 0016 002B 0016 006F 0016 002B 0016 002B 0016 006F 0016 006F 0016 002B 0016 0909"));

        irCodes.put(R.id.channel_UP, parseIrCode("0000 006D 0000 0022 0149 00A6 0016 002B 0016 002B 0016 002B 0016 002B 0016 002B 0016 002B 0016 002B 0016 002B 0016 006F 0016 006F 0016 002B 0016 006F 0016 002B 0016 006F 0016 002B 0016 002B 0016 002B 0016 006F 0016 002B 0016 002B 0016 002B 0016 002B 0016 006F 0016 006F 0016 006F 0016 002B 0016 006F 0016 006F 0016 006F 0016 006F 0016 002B 0016 002B 0016 0909"));

        irCodes.put(R.id.channel_DOWN, parseIrCode("0000 006D 0000 0022 0149 00A6 0016 002B 0016 002B 0016 002B 0016 002B 0016 002B 0016 002B 0016 002B 0016 002B 0016 006F 0016 006F 0016 002B 0016 006F 0016 002B 0016 006F 0016 002B 0016 002B 0016 002B 0016 006F 0016 002B 0016 006F 0016 002B 0016 002B 0016 006F 0016 006F 0016 006F 0016 002B 0016 006F 0016 002B 0016 006F 0016 006F 0016 002B 0016 002B 0016 0909"));

        irCodes.put(R.id.menu_full, parseIrCode("0000 006D 0000 0022 0149 00A6 0016 002B 0016 002B 0016 002B 0016 002B 0016 002B 0016 002B 0016 002B 0016 002B 0016 006F 0016 006F 0016 002B 0016 006F 0016 002B 0016 006F 0016 002B 0016 002B 0016 006F 0016 002B 0016 006F 0016 006F 0016 006F 0016 002B 0016 002B 0016 006F 0016 002B 0016 006F 0016 002B 0016 002B 0016 002B 0016 006F 0016 006F 0016 002B 0016 0909"));

        irCodes.put(R.id.Ok, parseIrCode("0000 006D 0000 0022 0149 00A6 0016 002B 0016 002B 0016 002B 0016 002B 0016 002B 0016 002B 0016 002B 0016 002B 0016 006F 0016 006F 0016 002B 0016 006F 0016 002B 0016 006F 0016 002B 0016 002B 0016 002B 0016 006F 0016 006F 0016 002B 0016 002B 0016 002B 0016 006F 0016 006F 0016 006F 0016 002B 0016 002B 0016 006F 0016 006F 0016 006F 0016 002B 0016 002B 0016 0909"));

        irCodes.put(R.id.Ok_left, parseIrCode("0000 006D 0000 0022 0149 00A6 0016 002B 0016 002B 0016 002B 0016 002B 0016 002B 0016 002B 0016 002B 0016 002B 0016 006F 0016 006F 0016 002B 0016 006F 0016 002B 0016 006F 0016 002B 0016 002B 0016 002B 0016 006F 0016 002B 0016 006F 0016 006F 0016 002B 0016 002B 0016 006F 0016 006F 0016 002B 0016 006F 0016 002B 0016 002B 0016 006F 0016 006F 0016 002B 0016 0909"));

        irCodes.put(R.id.Ok_right, parseIrCode("0000 006D 0000 0022 0149 00A6 0016 002B 0016 002B 0016 002B 0016 002B 0016 002B 0016 002B 0016 002B 0016 002B 0016 006F 0016 006F 0016 002B 0016 006F 0016 002B 0016 006F 0016 002B 0016 002B 0016 002B 0016 006F 0016 006F 0016 006F 0016 002B 0016 002B 0016 006F 0016 006F 0016 006F 0016 002B 0016 002B 0016 002B 0016 006F 0016 006F 0016 002B 0016 002B 0016 0909"));

        irCodes.put(R.id.Ok_Up, parseIrCode("0000 006D 0000 0022 0149 00A6 0016 002B 0016 002B 0016 002B 0016 002B 0016 002B 0016 002B 0016 002B 0016 002B 0016 006F 0016 006F 0016 002B 0016 006F 0016 002B 0016 006F 0016 002B 0016 002B 0016 002B 0016 006F 0016 002B 0016 002B 0016 002B 0016 002B 0016 006F 0016 006F 0016 006F 0016 002B 0016 006F 0016 006F 0016 006F 0016 006F 0016 002B 0016 002B 0016 0909"));

        irCodes.put(R.id.OK_Down, parseIrCode("0000 006D 0000 0022 0149 00A6 0016 002B 0016 002B 0016 002B 0016 002B 0016 002B 0016 002B 0016 002B 0016 002B 0016 006F 0016 006F 0016 002B 0016 006F 0016 002B 0016 006F 0016 002B 0016 002B 0016 002B 0016 006F 0016 002B 0016 006F 0016 002B 0016 002B 0016 006F 0016 006F 0016 006F 0016 002B 0016 006F 0016 002B 0016 006F 0016 006F 0016 002B 0016 002B 0016 0909"));


        // choose method of work in accordance with ( SDK /API Version) by Build.VERSION.SDK_INT
        int sdkVersion = Build.VERSION.SDK_INT;

        // The irda service is looked up only when the system provides it, and below 19
        // hasIrEmitter follows whether write_irsend was found. sendViaIrda checks
        // hasIrEmitter before invoking, so on that path the reflected fields are never used
        // uninitialised. On 19 and later the manager is fetched regardless.
        if (sdkVersion >= 19) {
            // On this path hasIrEmitter keeps the system feature check made above.
            initConsumerIrManager();
        } else if (sdkVersion < 19) {
            if (getActivity().getSystemService("irda") != null) {
                initIrdaService();
            }
            // Assigned after the optional lookup, so a device without the service ends up with
            // false: initIrdaService is skipped there and writeIrsendMethod stays null.
            hasIrEmitter = writeIrsendMethod != null;
        }

        return rootView;
    }
    /**
     * onClick.
     *
     * @param view to identify on button.
     */
    @Override
    public void onClick(View view) {
        // choose method of work in accordance with ( SDK /API Version) by Build.VERSION.SDK_INT
        int sdkVersion = Build.VERSION.SDK_INT;

        // This split must match the one in onCreateView, so that each path uses the object that was
        // initialised for it.
        if (sdkVersion >= 19) {
            transmitConsumerIr(view);
        } else if (sdkVersion < 19) {
            sendViaIrda(view);
        }
    }

    /**
     * Converts a Pronto hex code into "frequency,value,value,...," for the IR transmitter.
     */
    protected String parseIrCode(String irCode) {

        // Words must be separated by single spaces. The list is copied because Arrays.asList is
        // fixed-size and the header words are removed from it.
        List<String> pronto = new ArrayList<>(Arrays.asList(irCode.split(" ")));

        pronto.remove(0); // format word, 0000
        // The second word is parsed as hex; for "0064", freq is 100.
        int freq = Integer.parseInt(pronto.remove(0), 16); // frequency word
        // Both pair counts are dropped unused, so the number of timing values is simply the number
        // of words left after the four header words.
        pronto.remove(0); // one-time burst pair count
        pronto.remove(0); // repeat burst pair count

        // API 19 before 4.4.3 takes the raw counts; later versions and HTC devices get them scaled by 26
        for (int i = 0; i < pronto.size(); i++) {

            // Each remaining word is parsed as hex and stored back as a decimal string, either raw
            // or multiplied by 26; for "0010" that gives "16" raw or "416" scaled.
            if (IrTiming.takesCycleCounts()) {
                pronto.set(i, Integer.toString(Integer.parseInt(pronto.get(i), 16)));
            } else if (Build.VERSION.SDK_INT   >= 19 || Build.MANUFACTURER.equalsIgnoreCase("HTC")) {
                pronto.set(i, Integer.toString(Integer.parseInt(pronto.get(i), 16) * 26));
            } else {
                // Other devices below 19 get the raw count in decimal, like the frequency.
                pronto.set(i, Integer.toString(Integer.parseInt(pronto.get(i), 16)));
            }
        }


        // The frequency becomes the value placed first. With freq 100 this is 1000000 / 24.1246,
        // about 41451.46, which the cast truncates to 41451. A freq word of zero divides by 0.0,
        // giving Infinity, which the cast turns into Integer.MAX_VALUE.
        pronto.add(0, Integer.toString((int) (1000000 / (freq * 0.241246))));
        String returnValue = "";

        // Every value, the last included, is followed by a comma; the split in transmitConsumerIr
        // discards it, while sendViaIrda passes it through as it is.
        for (String str : pronto)
            returnValue += str + ",";
        return returnValue;
    }
}
