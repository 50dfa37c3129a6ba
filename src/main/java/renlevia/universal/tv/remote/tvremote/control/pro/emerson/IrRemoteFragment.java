/*
 * A Fragment that shows a remote-control layout inside a ViewFlipper and sends a fixed infrared
 * code when one of its buttons is tapped. onCreateView first decides whether the device has an
 * emitter and registers the fragment as the click listener for the buttons. It then fills irCodes
 * by turning each space-separated four-digit hex word string into a decimal
 * "frequency,pulse,pulse,...," string with buildPatternString, and prepares one transmitter
 * depending on the API level. onClick branches on the same API level: 19 and up send through
 * ConsumerIrManager in sendConsumerIr, older devices through sendLegacy, which calls a
 * write_irsend method found by reflection on the "irda" system service. Both send paths read
 * hasIrEmitter and irCodes, so they rely on onCreateView having run, and when no emitter was found
 * they show a toast instead of sending.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.emerson;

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
import java.util.Iterator;
import java.util.List;

public class IrRemoteFragment extends Fragment implements View.OnClickListener {

    /**
     * Button whose own anonymous listener pages through vFlipper; it is not a key in irCodes and
     * never reaches onClick.
     */
    Button flipperButton;
    /**
     * The fade animations are loaded and attached to the flipper again on every onCreateView, so
     * each page change fades the old page out and the new one in.
     */
    ViewFlipper vFlipper;
    Animation vfIn;
    Animation vfOut;

    /**
     * Maps a button's view id to its converted pattern string, with the decimal carrier frequency
     * first and a trailing comma. Ids that have no entry make get return null, and both send paths
     * then transmit nothing.
     */
    SparseArray<String> irCodes;
    View rootView;
    /**
     * Reflection handles for the pre-19 path; initLegacyTransmitter sets them and only sendLegacy
     * reads them.
     */
    Object irdaService;
    Method writeIrsendMethod;
    /**
     * Boxed flag that stays null until onCreateView assigns it. Both send methods unbox it, and
     * initLegacyTransmitter may later force it to false.
     */
    Boolean hasIrEmitter;
    /**
     * Set only on API 19 and above by initConsumerIrManager; sendConsumerIr uses it only while
     * hasIrEmitter is true.
     */
    ConsumerIrManager consumerIrManager;

    /**
     * Sends the stored pattern string unchanged, trailing comma included, to the service method
     * found by initLegacyTransmitter. The string's numbers come from whichever branch
     * buildPatternString took on this device.
     */
    private void sendLegacy(View v) {
        String irCode = irCodes.get(v.getId());
        if (irCode != null && hasIrEmitter) {
            try {
                // The return value is ignored, so a send counts as done once the call returns
                // without throwing.
                writeIrsendMethod.invoke(irdaService, irCode);
            } catch (IllegalArgumentException e) {
                // Every reflection failure is only printed; the user gets no feedback and later
                // clicks try again in the same way.
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        } else if (!hasIrEmitter) {
            // The toast depends only on the missing emitter, so a button with no code on a device
            // that has an emitter does nothing at all.
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast),
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Splits the stored string back into a carrier frequency and an int array of pulse lengths,
     * then hands both to ConsumerIrManager.transmit. The durations are whatever buildPatternString
     * produced on this device, scaled or not.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void sendConsumerIr(View v) {
        String irCode = irCodes.get(v.getId());
        if (irCode != null && hasIrEmitter) {

            // String.split drops trailing empty strings, so the trailing comma adds no element.
            // For example "38028,8918,4472," gives three parts and a pulse array of length two.
            String[] pattern = irCode.split(",");
            int[] i = new int[pattern.length - 1];

            for (int ii = 0; ii < pattern.length - 1; ii++) {
                // Index ii + 1 skips the frequency in slot 0, so i[0] is the first pulse.
                i[ii] = Integer.parseInt(pattern[ii + 1]);

                Log.d("PATTERN", pattern[ii + 1]);
            }
            try {
                // The frequency parse sits inside the try because NumberFormatException extends
                // IllegalArgumentException, so a bad frequency word is caught here together with a
                // failed transmit.
                consumerIrManager.transmit(Integer.parseInt(pattern[0]), i);

                Log.d("FREQ", pattern[0]);
            } catch (IllegalArgumentException e) {
                // A failed send is only printed, so the button press silently has no effect.
                e.printStackTrace();
            }

        } else if (!hasIrEmitter) {
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast),
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Looks up the public method write_irsend(String) on the runtime class of the "irda" service
     * and keeps it for sendLegacy.
     */
    public void initLegacyTransmitter() {
        // onCreateView calls this only when hasIrEmitter is true below API 19, and that flag was
        // computed from this same lookup being non-null, so getClass has an object to work on.
        irdaService = getActivity().getSystemService("irda");
        Class<? extends Object> irdaServiceClass = irdaService.getClass();
        Class<?>[] parameterTypes = new Class[1];
        parameterTypes[0] = String.class;

        try {
            writeIrsendMethod = irdaServiceClass.getMethod("write_irsend",
                    parameterTypes);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            // Clearing the flag makes sendLegacy show the toast rather than invoke a null Method
            // on the next click.
            hasIrEmitter = false;
        }
    }

    /**
     * Fetches the platform consumer IR service. It is fetched on every API 19+ creation, with or
     * without the feature, but it is used only when hasIrEmitter is true.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void initConsumerIrManager() {
        consumerIrManager = (ConsumerIrManager) getActivity().getSystemService(
                Context.CONSUMER_IR_SERVICE);
    }

    /**
     * Builds the view, decides emitter support, wires the listeners, fills irCodes and picks a
     * transmitter, in that order. hasIrEmitter has to be assigned before the transmitter choice
     * because initLegacyTransmitter depends on it and may reset it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.view_flipper, container, false);


        // get Flipper
        flipperButton = (Button) rootView
                .findViewById(R.id.view_flipper_button);


        // get ViewFlipper object
        vFlipper = (ViewFlipper) rootView.findViewById(R.id.viewflipper);

        // get animation
        vfIn = AnimationUtils.loadAnimation(getContext().getApplicationContext(),
                android.R.anim.fade_in);
        vfOut = AnimationUtils.loadAnimation(getContext().getApplicationContext(),
                android.R.anim.fade_out);

        // set animation
        vFlipper.setInAnimation(vfIn);
        vFlipper.setOutAnimation(vfOut);

        // add button listener
        flipperButton.setOnClickListener(new View.OnClickListener() {
            // ViewFlipper moves to the next child and goes back to the first one after the last,
            // so one button cycles through every page.
            @Override
            public void onClick(View v) {
                vFlipper.showNext();
            }
        });


        // let's check if the device has an IR Emitter
        hasIrEmitter = Build.VERSION.SDK_INT < 19
                ? getActivity().getSystemService("irda") != null
                : getActivity().getApplicationContext().getPackageManager()
                .hasSystemFeature(PackageManager.FEATURE_CONSUMER_IR);

        // Each of these buttons shares this fragment's onClick, which tells them apart only
        // through their view ids as looked up in irCodes.
        Button button;
        button = (Button) rootView.findViewById(R.id.mute);
        button.setOnClickListener(this);
        button = (Button) rootView.findViewById(R.id.powerOnOff);
        button.setOnClickListener(this);

        button = (Button) rootView.findViewById(R.id.buttonAV);
        button.setOnClickListener(this);

        button = (Button) rootView.findViewById(R.id.button0);
        button.setOnClickListener(this);
        button = (Button) rootView.findViewById(R.id.button1);
        button.setOnClickListener(this);
        button = (Button) rootView.findViewById(R.id.button2);
        button.setOnClickListener(this);
        button = (Button) rootView.findViewById(R.id.button3);

        button.setOnClickListener(this);
        button = (Button) rootView.findViewById(R.id.button4);
        button.setOnClickListener(this);
        button = (Button) rootView.findViewById(R.id.button5);
        button.setOnClickListener(this);
        button = (Button) rootView.findViewById(R.id.button6);
        button.setOnClickListener(this);
        button = (Button) rootView.findViewById(R.id.button7);
        button.setOnClickListener(this);
        button = (Button) rootView.findViewById(R.id.button8);
        button.setOnClickListener(this);
        button = (Button) rootView.findViewById(R.id.button9);
        button.setOnClickListener(this);
        button = (Button) rootView.findViewById(R.id.index);
        button.setOnClickListener(this);
        button = (Button) rootView.findViewById(R.id.Ch_list);
        button.setOnClickListener(this);

        button = (Button) rootView.findViewById(R.id.Ok_Up);
        button.setOnClickListener(this);
        button = (Button) rootView.findViewById(R.id.volume_UP);
        button.setOnClickListener(this);
        button = (Button) rootView.findViewById(R.id.channel_UP);
        button.setOnClickListener(this);
        button = (Button) rootView.findViewById(R.id.Ok_left);
        button.setOnClickListener(this);
        button = (Button) rootView.findViewById(R.id.Ok);
        button.setOnClickListener(this);
        button = (Button) rootView.findViewById(R.id.Ok_right);
        button.setOnClickListener(this);
        button = (Button) rootView.findViewById(R.id.volume_DOWN);
        button.setOnClickListener(this);
        button = (Button) rootView.findViewById(R.id.channel_DOWN);
        button.setOnClickListener(this);
        button = (Button) rootView.findViewById(R.id.OK_Down);
        button.setOnClickListener(this);

        button = (Button) rootView.findViewById(R.id.menu_full);
        button.setOnClickListener(this);
        button = (Button) rootView.findViewById(R.id.red);
        button.setOnClickListener(this);
        button = (Button) rootView.findViewById(R.id.green);
        button.setOnClickListener(this);
        button = (Button) rootView.findViewById(R.id.blue);
        button.setOnClickListener(this);
        button = (Button) rootView.findViewById(R.id.yellow);
        button.setOnClickListener(this);

        // A new map is built on every onCreateView, so buildPatternString's device checks run
        // again each time the view is recreated.
        irCodes = new SparseArray<String>();
        // Traced through buildPatternString on a device that scales by 26: the words "0000 006D
        // 0022 0002" are consumed, 006D (109) gives a frequency of 38028, and the next words 0157
        // and 00AC become 8918 and 4472.
        irCodes.put(
                R.id.powerOnOff,
                buildPatternString("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
        irCodes.put(
                R.id.mute,
                buildPatternString("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0689 0157 0056 0015 0E94"));
        irCodes.put(
                R.id.buttonAV,
                buildPatternString("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0689 0157 0056 0015 0E94"));


        irCodes.put(
                R.id.button1,
                buildPatternString("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
        irCodes.put(
                R.id.button2,
                buildPatternString("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
        irCodes.put(
                R.id.button3,
                buildPatternString("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
        irCodes.put(
                R.id.button4,
                buildPatternString("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
        irCodes.put(
                R.id.button5,
                buildPatternString("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
        irCodes.put(
                R.id.button6,
                buildPatternString("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
        irCodes.put(
                R.id.button7,
                buildPatternString("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
        irCodes.put(
                R.id.button8,
                buildPatternString("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
        irCodes.put(
                R.id.button9,
                buildPatternString("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
        irCodes.put(
                R.id.button0,
                buildPatternString("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));

        irCodes.put(
                R.id.index,
                buildPatternString("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));

        irCodes.put(
                R.id.volume_UP,
                buildPatternString("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0689 0157 0056 0015 0E94"));
        irCodes.put(
                R.id.volume_DOWN,
                buildPatternString("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0689 0157 0056 0015 0E94"));
        irCodes.put(
                R.id.channel_UP,
                buildPatternString("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0689 0157 0056 0015 0E94"));
        irCodes.put(
                R.id.channel_DOWN,
                buildPatternString("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0689 0157 0056 0015 0E94"));

        irCodes.put(
                R.id.menu_full,
                buildPatternString("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0689 0157 0056 0015 0E94"));

        irCodes.put(
                R.id.Ok,
                buildPatternString("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0689 0157 0056 0015 0E94"));

        irCodes.put(
                R.id.Ok_left,
                buildPatternString("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0689 0157 0056 0015 0E94"));
        irCodes.put(
                R.id.Ok_right,
                buildPatternString("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0689 0157 0056 0015 0E94"));
        irCodes.put(
                R.id.Ok_Up,
                buildPatternString("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0689 0157 0056 0015 0E94"));
        irCodes.put(
                R.id.OK_Down,
                buildPatternString("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0689 0157 0056 0015 0E94"));


        // determine how we have to transmit the IR
        if (Build.VERSION.SDK_INT >= 19) {
            // On API 19 and above the manager is fetched whatever hasIrEmitter says; sending is
            // still held back by that flag.
            initConsumerIrManager();
        } else if (Build.VERSION.SDK_INT < 19 && hasIrEmitter) {
            // Below 19, reflection is attempted only when the "irda" service exists, so
            // irdaService is never read while null.
            initLegacyTransmitter();
        }

        return rootView;
    }

    /**
     * Dispatches by API level alone, using the same threshold as onCreateView, so the sender
     * always matches the transmitter prepared there.
     */
    @Override
    public void onClick(View v) {
        if (Build.VERSION.SDK_INT >= 19) {
            sendConsumerIr(v);
        } else if (Build.VERSION.SDK_INT < 19) {
            // The reflection path for devices below API 19.
            sendLegacy(v);
        }
    }

    /**
     * Turns a string of space-separated hex words into "frequency,pulse,...,". Word 0 is dropped,
     * word 1 gives the frequency, words 2 and 3 are dropped, and every remaining word becomes one
     * decimal pulse. Fewer than four words makes a remove throw IndexOutOfBoundsException, and a
     * word that is not hex throws NumberFormatException.
     */
    protected String buildPatternString(String pattern) {
        // split the string at space
        List<String> patternArray = new ArrayList<String>(
                Arrays.asList(pattern.split(" ")));

        // drop the leading format word
        patternArray.remove(0);

        // read the frequency word (hex)
        int frequency = Integer.parseInt(patternArray.remove(0), 16);

        // drop the two sequence length words
        patternArray.remove(0);
        // After these four removals only pulse words remain, so the loop below converts each one.
        patternArray.remove(0);

        // Each word is replaced in place, which keeps the list's order and size the same as the
        // input's pulse words.
        int i = 0;
        // The checks are tested in order, so when IrTiming.takesCycleCounts() is true it takes
        // precedence even on API 19+ or HTC devices, and the factor of 26 is skipped.
        while (i < patternArray.size()) {
            // on API 19 before 4.4.3 the pulses stay as they are, on later API 19+ or HTC
            // devices they are multiplied by 26; otherwise they only become decimal
            if (IrTiming.takesCycleCounts()) {
                // On API 19 before 4.4.3 the hex pulse becomes decimal text unchanged in size, for
                // example "0015" becomes "21".
                patternArray.set(i, Integer.toString(Integer
                        .parseInt(patternArray.get(i), 16)));
            } else if (Build.VERSION.SDK_INT >= 19
                    || Build.MANUFACTURER.equalsIgnoreCase("HTC")) {
                // On later API 19+ or HTC the hex pulse is scaled by 26, for example "0015" (21)
                // becomes "546". On other devices below 19 the words become decimal too, so the
                // legacy sender receives decimal pulses after a decimal frequency.
                patternArray.set(i, Integer.toString(Integer
                        .parseInt(patternArray.get(i), 16) * 26));
            } else {
                // Covers devices below 19 that are not HTC and where takesCycleCounts is false;
                // the values are the same as in the first branch, with no scaling.
                patternArray.set(i, Integer.toString(Integer
                        .parseInt(patternArray.get(i), 16)));
            }
            i++;
        }

        // calculate the carrier frequency as 1000000 / (0.241246 * word),
        // truncated, and put it at the beginning of the pattern
        patternArray.add(0,
                Integer.toString((int) (1000000 / (0.241246 * frequency))));

        // Appends a comma after every element, the last one included; sendConsumerIr's split
        // discards the empty piece this leaves at the end.
        Iterator<String> iterator = patternArray.iterator();
        String pattern_string = "";
        while (iterator.hasNext()) {
            pattern_string += iterator.next() + ",";
        }

        // With the example header the result starts "38028,". A frequency word of 0000 would
        // divide by 0.0, giving Infinity, and the int cast turns that into Integer.MAX_VALUE.
        return pattern_string;
    }

}
