/*
 * Turns remote-control key presses into infrared transmissions from the phone. onCreateView
 * inflates a paged layout and decides whether the device has an emitter. It then maps button view
 * ids to code strings built by encodeIrCode and prepares one of two senders by SDK level. After
 * that, onClick looks up the pressed view's string and hands it to ConsumerIrManager on SDK 19 and
 * up, or by reflection to a method of the older "irda" system service below that. The map, the
 * emitter flag and the sender objects are fields filled during onCreateView, which is also where
 * every click listener is set, so presses are handled only after it has run.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.haier;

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

public class TvRemoteFragment extends Fragment implements View.OnClickListener {

    /**
     * Legacy sender pair: the "irda" system service and its write_irsend method, both set only by
     * initLegacyIrda, so both stay null on SDK 19 and up.
     */
    Object irService;
    Method irsendMethod;

    /**
     * Maps a view id to an encoded string of the form "frequency,value,value,...,". Views with no
     * entry read back null and send nothing.
     */
    SparseArray<String> irCodes;
    /**
     * Set only by initConsumerIr, so it is null below SDK 19, where sendIrViaConsumer is never
     * called.
     */
    ConsumerIrManager consumerIrManager;
    /**
     * Boxed flag set in onCreateView before any listener can fire, and possibly cleared by
     * initLegacyIrda. Both senders unbox it in their conditions, so it must be set before the
     * first press.
     */
    Boolean hasIrEmitter;
    View rootView;
    Button nextBTN;

    //viewFlipper variables
    ViewFlipper flipper;
    /**
     * Fade animations loaded in onCreateView and attached to the flipper for every page change.
     */
    Animation in, out;


    //Transmit IR on pre 4.4.x devices
    private void sendIrViaLegacy(View v) {

        // Looks up the pressed view's id. The index, Ch_list, red, green, blue and yellow buttons
        // have listeners but no entry, so they get null here.
        String irCodeStr = irCodes.get(v.getId());

        // With an emitter but no code, neither branch runs and the press has no effect. The toast
        // appears only when the emitter flag is false.
        if (irCodeStr != null && hasIrEmitter) {
            try {
                // Passes the whole encoded string, frequency first and ending in a comma, as the
                // single String argument that write_irsend was looked up with.
                irsendMethod.invoke(irService, irCodeStr);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                // An exception thrown inside write_irsend arrives here wrapped. As in the other
                // two cases, only a trace is printed and the press is dropped.
                e.printStackTrace();
            }
        } else if (!hasIrEmitter) {
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();
        }
    }


    //Transmit IR on 4.4.x+ devices
    @TargetApi(Build.VERSION_CODES.M)
    private void sendIrViaConsumer(View v) {

        String irCodeStr = irCodes.get(v.getId());

        if (irCodeStr != null && hasIrEmitter) {
            // Splits the output of encodeIrCode; for example "41451,260,520," becomes
            // ["41451","260","520"], because String.split drops the trailing empty piece left by
            // the final comma.
            String[] convertedPatternStr = irCodeStr.split(",");

            // One slot fewer than the pieces, because piece 0 is the carrier frequency and not a
            // pattern value. In the example the pattern is {260, 520}.
            int pattern[] = new int[convertedPatternStr.length - 1];

            for (int i = 0; i < pattern.length; i++) {
                // The index is shifted by one to skip the frequency. A non-numeric piece throws
                // NumberFormatException here, outside the try below, so the exception leaves this
                // method.
                pattern[i] = Integer.parseInt(convertedPatternStr[i + 1]);
                Log.d("PATTERN", convertedPatternStr[i + 1]);
            }

            try {
                // transmit takes the carrier frequency in hertz and the pattern. The frequency
                // parse sits inside the try, so its NumberFormatException, a subclass of
                // IllegalArgumentException, is caught along with anything transmit itself rejects.
                consumerIrManager.transmit(Integer.parseInt(convertedPatternStr[0]), pattern);
                Log.d("FREQ", convertedPatternStr[0]);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        } else if (!hasIrEmitter) {
            // Same emitter-missing message as the legacy path, taken from R.string.toast.
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();
        }
    }

    //Init for Legacy IR on pre 4.4.x devices
    public void initLegacyIrda() {

        // Called only when onCreateView found a non-null "irda" service, so getClass below is
        // never called on null.
        irService = getActivity().getSystemService("irda");
        Class irdaClass = irService.getClass();
        // Describes the signature write_irsend(String). getMethod finds only public methods,
        // inherited ones included, on the service's runtime class.
        Class[] paramTypes = new Class[1];
        paramTypes[0] = String.class;

        try {
            // If the lookup fails, irsendMethod stays null, the trace is printed and the emitter
            // is treated as missing.
            irsendMethod = irdaClass.getMethod("write_irsend", paramTypes);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            hasIrEmitter = false;
        }


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    //Init for Consumer IR on 4.4.X+ devices
    @TargetApi(Build.VERSION_CODES.M)
    public void initConsumerIr() {
        // Runs only on SDK 19 and up, the same condition onClick uses to choose sendIrViaConsumer.
        consumerIrManager = (ConsumerIrManager) getActivity().getSystemService(Context.CONSUMER_IR_SERVICE);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        // Inflated with attachToRoot false, so the fragment's container adds the returned view
        // itself.
        rootView = inflater.inflate(R.layout.view_flipper, container, false);
        nextBTN = rootView.findViewById(R.id.view_flipper_button);
        flipper = rootView.findViewById(R.id.viewflipper);
        in = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_in);
        out = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_out);
        // Both fades apply to every page change, including those made by the next button.
        flipper.setInAnimation(in);
        flipper.setOutAnimation(out);


        // The next button only pages the flipper, and showNext wraps from the last page back to
        // the first. It sends no IR and is not routed through this fragment's onClick.
        nextBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flipper.showNext();

            }
        });


        // Below SDK 19 an emitter counts as present when the "irda" service exists; from 19 on it
        // is the consumer IR system feature. This must run before initLegacyIrda, which reads the
        // flag and may set it back to false.
        hasIrEmitter = Build.VERSION.SDK_INT < 19
                ? getActivity().getSystemService("irda") != null
                : getActivity().getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CONSUMER_IR);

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

        // Built once per view creation. encodeIrCode reads the SDK level and the manufacturer, so
        // each stored string already holds the values this device's sender expects. A malformed
        // code string would throw during onCreateView.
        irCodes = new SparseArray<String>();


        //Power On/Off
        irCodes.put(R.id.powerOnOff, encodeIrCode("0000 006D 0022 0002 0157 00AC 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
        //Mute
        irCodes.put(R.id.mute, encodeIrCode("0000 006D 0022 0002 0157 00AC 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
        //AV
        irCodes.put(R.id.buttonAV, encodeIrCode("0000 006D 0022 0002 0157 00AC 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));


        irCodes.put(R.id.button1, encodeIrCode("0000 006D 0022 0002 0157 00AC 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0689 0157 0056 0015 0E94"));

        irCodes.put(R.id.button2, encodeIrCode("0000 006D 0022 0002 0157 00AC 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0689 0157 0056 0015 0E94"));

        irCodes.put(R.id.button3, encodeIrCode("0000 006D 0022 0002 0157 00AC 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));

        irCodes.put(R.id.button4, encodeIrCode("0000 006D 0022 0002 0157 00AC 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0689 0157 0056 0015 0E94"));


        irCodes.put(R.id.button5, encodeIrCode("0000 006D 0022 0002 0157 00AC 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0689 0157 0056 0015 0E94"));


        irCodes.put(R.id.button6, encodeIrCode("0000 006D 0022 0002 0157 00AC 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0689 0157 0056 0015 0E94"));


        irCodes.put(R.id.button7, encodeIrCode("0000 006D 0022 0002 0157 00AC 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0689 0157 0056 0015 0E94"));


        irCodes.put(R.id.button8, encodeIrCode("0000 006D 0022 0002 0157 00AC 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0689 0157 0056 0015 0E94"));

        irCodes.put(R.id.button9, encodeIrCode("0000 006D 0022 0002 0157 00AC 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));


        irCodes.put(R.id.button0, encodeIrCode("0000 006D 0022 0002 0157 00AC 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));


        //Volume UP
        irCodes.put(R.id.volume_UP, encodeIrCode("0000 006D 0022 0002 0157 00AC 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0689 0157 0056 0015 0E94"));
        //Volume DOWN
        irCodes.put(R.id.volume_DOWN, encodeIrCode("0000 006D 0022 0002 0157 00AC 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0689 0157 0056 0015 0E94"));
        //Channel UP
        irCodes.put(R.id.channel_UP, encodeIrCode("0000 006D 0022 0002 0157 00AC 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
        //Channel DOWN
        irCodes.put(R.id.channel_DOWN, encodeIrCode("0000 006D 0022 0002 0157 00AC 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));


        //Menu_full
        irCodes.put(R.id.menu_full, encodeIrCode("0000 006D 0022 0002 0157 00AC 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0689 0157 0056 0015 0E94"));

        //OK
        irCodes.put(R.id.Ok, encodeIrCode("0000 006D 0022 0002 0157 00AC 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0689 0157 0056 0015 0E94"));

        irCodes.put(R.id.Ok_left, encodeIrCode("0000 006D 0022 0002 0157 00AC 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0689 0157 0056 0015 0E94"));


        irCodes.put(R.id.Ok_right, encodeIrCode("0000 006D 0022 0002 0157 00AC 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));

        irCodes.put(R.id.Ok_Up, encodeIrCode("0000 006D 0022 0002 0157 00AC 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0689 0157 0056 0015 0E94"));

        irCodes.put(R.id.OK_Down, encodeIrCode("0000 006D 0022 0002 0157 00AC 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0689 0157 0056 0015 0E94"));


        //Find out which Sdk version the user is running its device at
        if (Build.VERSION.SDK_INT >= 19) {
            // On SDK 19 and up the consumer manager is fetched whatever hasIrEmitter says;
            // sendIrViaConsumer checks the flag before using it.
            initConsumerIr();
        } else if (Build.VERSION.SDK_INT < 19 && hasIrEmitter) {
            // The legacy service is set up only when the "irda" service exists. Below 19
            // without it, sendIrViaLegacy just shows the toast.
            initLegacyIrda();
        }


        return rootView;

    }


    @Override
    public void onClick(View v) {
        //Find out which Sdk version the user is running its device at
        if (Build.VERSION.SDK_INT >= 19) {
            // Uses the same SDK 19 split as onCreateView, so each branch uses the sender object
            // its init prepared.
            sendIrViaConsumer(v);
        } else if (Build.VERSION.SDK_INT < 19) {
            sendIrViaLegacy(v);
        }
    }

    /**
     * Converts a space-separated hex code into "frequency,v1,v2,...,". Words 1, 3 and 4 are
     * discarded, word 2 sets the frequency and each remaining word becomes one decimal pattern
     * value. Fewer than four words makes remove throw IndexOutOfBoundsException, and a non-hex
     * word throws NumberFormatException.
     */
    protected String encodeIrCode(String irCodeStr) {

        // Copied into an ArrayList because the list from Arrays.asList is fixed-size and would
        // reject the removes and the insert below.
        List<String> feedIrCode = new ArrayList(Arrays.asList(irCodeStr.split(" ")));

        feedIrCode.remove(0);

        // After the first word is removed, the second word sits at index 0 and is read as hex; for
        // example "0064" gives 100.
        int millis_per_burst = Integer.parseInt(feedIrCode.remove(0), 16);

        // These two remove(0) calls drop the third and fourth words, leaving only pattern words in
        // the list.
        feedIrCode.remove(0);
        feedIrCode.remove(0);


        for (int i = 0; i < feedIrCode.size(); i++) {

            int burstPair = 0;

            // The conversion depends on the device. API 19 before 4.4.3 keeps the number (000A
            // gives 10). Later API 19+ or an HTC device multiplies by 26 (000A gives 260). Since 19
            // is tested first, the HTC test only matters below 19. Other devices keep the plain
            // number too.
            if (IrTiming.takesCycleCounts()) {

                burstPair = Integer.parseInt(feedIrCode.get(i), 16);

            } else if (Build.VERSION.SDK_INT >= 19 || Build.MANUFACTURER.equalsIgnoreCase("HTC")) {

                burstPair = Integer.parseInt(feedIrCode.get(i), 16) * 26;
            } else {
                // other devices get the plain number
                burstPair = Integer.parseInt(feedIrCode.get(i), 16);
            }
            // Replaces in place, so the list length never changes and index i stays aligned with
            // the loop bound.
            feedIrCode.set(i, Integer.toString(burstPair));
        }

        // Example: 100 gives 1000000 / (100 * 0.241246) = 1000000 / 24.1246 ≈ 41451.46, which the
        // cast truncates to 41451. A second word of 0000 makes the divisor 0.0, so the quotient is
        // infinite and the cast yields Integer.MAX_VALUE.
        int freq = (int) (1000000 / (millis_per_burst * 0.241246));
        // The frequency goes in front so that sendIrViaConsumer reads it as piece 0 and builds the
        // pattern from the rest.
        feedIrCode.add(0, Integer.toString(freq));

        String feed = "";

        for (String s : feedIrCode) {
            // Each value, the last one included, is followed by a comma; 41451 with [260, 520]
            // gives "41451,260,520,". The legacy path receives this string unchanged.
            feed += s + ",";
        }

        return feed;
    }
}
