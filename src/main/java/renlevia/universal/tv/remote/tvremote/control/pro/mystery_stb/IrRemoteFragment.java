/*
 * Implements an infrared remote-control screen as a Fragment. onCreateView inflates a two-page
 * flipper layout, wires every remote button to this fragment, and converts each Pronto hex string
 * into a comma-separated "frequency,duration,..." pattern keyed by button id. It then prepares one
 * of two transmit paths, chosen by SDK level: the ConsumerIrManager service on API 19 and up, or a
 * reflected write_irsend method on the "irda" service below that. onClick looks up the pressed
 * button's pattern and sends it through the matching path. The pattern table, the blaster flag and
 * the service handles are all filled in onCreateView, so clicks depend on that having run first.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.mystery_stb;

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
 * The fragment acts as the shared click listener for all remote buttons; only the flip button gets
 * its own anonymous listener, which never transmits.
 */
public class IrRemoteFragment extends Fragment implements View.OnClickListener {
    View rootView;
    /**
     * Maps a view id to its prepared timing string; ids with no entry map to null, which both send
     * methods treat as "send nothing".
     */
    SparseArray<String> irCodes;
    /**
     * Set once in onCreateView and unboxed by both send methods, so a click arriving before
     * onCreateView would fail on the null Boolean.
     */
    Boolean hasIrBlaster;
    //Variables used on devices below API 19 only.
    Object irdaService;
    /**
     * Stays null if the reflective lookup in initLegacyIr fails, which makes sendLegacyIr silently
     * skip transmission.
     */
    Method irsendMethod;
    //Variables used on devices with API 19 and up.
    ConsumerIrManager consumerIrManager;

    /**
     * The flipper, flip button and both fade animations are created together in onCreateView and
     * only used by the flip button's listener.
     */
    ViewFlipper flipper;
    Button flipButton;
    Animation fadeIn;
    Animation fadeOut;

    /*  This method is used to transmit IR codes on devices below API 19.
    *   It calls the write_irsend method of the "irda" system service, which is
    *   accessed via the java reflection API.
    */
    private void sendLegacyIr(View v) {
        // The whole comma-separated string from buildTimingString is passed unchanged to
        // write_irsend, trailing comma included, so this path does no parsing of its own.
        String irCode = irCodes.get(v.getId());
        // All three checks must pass; a button with no code, a device without an IR port, or a
        // failed method lookup each result in no call at all.
        if (irCode != null && hasIrBlaster && irsendMethod != null){
            // Reflection failures are printed and swallowed, so a failed send leaves the UI
            // unchanged and gives the user no feedback.
            try {
                //pass the irsend method the IR code associated with this particular button
                irsendMethod.invoke(irdaService, irCode);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }

    /* This method is used to transmit IR codes on devices with API 19 and up. It uses the
    *  ConsumerIR API.
    */
    @TargetApi(Build.VERSION_CODES.M)
    private void sendConsumerIr(View v) {
        // Blue and yellow have click listeners but no entry in irCodes, so for them this lookup
        // returns null and nothing is transmitted.
        String irCode = irCodes.get(v.getId());
        if (irCode != null && hasIrBlaster){
            //split the string time values into elements of an array
            String[] irValues = irCode.split(",");
            //create an int array with one less element than irValues[](for the frequency)
            int[] irData = new int[irValues.length - 1];
            //populate irData[] with the timing values from the irValues[]
            for (int i = 0; i < irData.length; i++) {
                // Index i + 1 skips the leading frequency field. String.split drops the trailing
                // empty field left by buildTimingString's final comma, so every remaining element
                // is a number. With "38028,546,1638," the result is irData = {546, 1638}.
                irData[i] = Integer.parseInt(irValues[i + 1]);
                Log.d("PATTERN", irValues[i + 1]);
            }
            //Transmit the IR pattern.
            try {
                // The frequency parse sits inside the try, and a NumberFormatException is an
                // IllegalArgumentException, so a bad frequency is caught here like a rejected
                // pattern. The parses in the loop above sit outside the try and are not caught.
                consumerIrManager.transmit(Integer.parseInt(irValues[0]), irData);
                Log.d("FREQ", irValues[0]);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    /* Devices below API 19 transmit IR codes through the write_irsend method
    *  of the "irda" system service, looked up here via reflection.
    */

    public void initLegacyIr(){
        //get the "irda" system service
        irdaService = getActivity().getSystemService("irda");
        // write_irsend takes a single String argument
        Class[] irStringArg = new Class[1];
        irStringArg[0] = String.class;
        // The method is resolved on the runtime class of the returned service object, so
        // initLegacyIr expects getSystemService("irda") to have returned a non-null instance.
        Class irdaServiceClass = irdaService.getClass();

        try {
            // Looks up a public method named write_irsend taking exactly one String; if it is
            // missing, irsendMethod stays null and later clicks send nothing.
            irsendMethod = irdaServiceClass.getMethod("write_irsend", irStringArg);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }
 /*  Obtains the ConsumerIrManager via getSystemService().
 */
    @TargetApi(Build.VERSION_CODES.M)
    public void initConsumerIr() {
        // Called on API 19 and up regardless of hasIrBlaster; sendConsumerIr still checks
        // hasIrBlaster before touching the manager.
        consumerIrManager = (ConsumerIrManager) getActivity().getSystemService(Context.CONSUMER_IR_SERVICE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The ids looked up below must all exist in the view_flipper layout; a missing id returns
        // null and the cast-then-setOnClickListener chain would throw.
        rootView = inflater.inflate(R.layout.view_flipper, container, false);

        flipButton = (Button) rootView.findViewById(R.id.view_flipper_button);
        flipper = (ViewFlipper) rootView.findViewById(R.id.viewflipper);
        // Both animations are loaded from the application context, so they do not hold a reference
        // to the hosting activity.
        fadeIn = AnimationUtils.loadAnimation(getContext().getApplicationContext() , android.R.anim.fade_in);
        fadeOut = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_out);
        flipper.setInAnimation(fadeIn);
        flipper.setOutAnimation(fadeOut);
        // Each tap advances the flipper to its next child, fading the current child out and the
        // next one in; this listener never sends IR.
        flipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flipper.showNext();
            }
        });
        // A blaster is assumed when the package manager reports FEATURE_CONSUMER_IR, or, only
        // below API 19, when an "irda" service object exists. The value decides both which init
        // runs and whether any send is attempted.
        hasIrBlaster = getActivity().getApplicationContext().getPackageManager()
                .hasSystemFeature(PackageManager.FEATURE_CONSUMER_IR)
                || (Build.VERSION.SDK_INT < 19 && getActivity().getSystemService("irda") != null);
        //Attach this as an onClickListener to each button, then get
        //the button id and send the IR.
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


        //Build the Sparse Array of raw IR codes
        irCodes = new SparseArray<String>();
        // Each entry is converted once here, when the view is created, using the device checks in
        // buildTimingString; the stored string is reused on every later click of that button.
        irCodes.put(R.id.powerOnOff, buildTimingString("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 0040 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0016 0015 0015 0041 0015 0016 0015 003F 0016 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 0015 0016 003F 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0624 0156 0055 0016 0624"));
        irCodes.put(R.id.mute, buildTimingString("0000 006D 0022 0002 0156 00AB 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 0015 0015 0040 0015 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0016 003F 0016 0015 0015 0040 0015 0621 0156 0055 0015 0621"));
        irCodes.put(R.id.buttonAV, buildTimingString("0000 006D 0022 0002 0157 00AB 0015 0015 0016 0015 0016 0015 0015 0016 0015 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0016 003F 0016 003F 0016 0015 0015 0015 0016 003F 0016 0015 0016 003F 0016 0015 0015 0015 0016 0015 0016 003F 0016 003F 0016 0015 0016 003F 0016 0015 0015 0040 0015 0624 0156 0055 0016 0624"));
        irCodes.put(R.id.button1, buildTimingString("0000 006D 0022 0002 0157 00AB 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0016 0015 0015 0040 0015 0040 0015 0040 0015 0016 0015 0015 0016 0015 0016 0015 0015 0040 0015 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0623 0156 0055 0015 0E48"));
        irCodes.put(R.id.button2, buildTimingString("0000 006D 0022 0002 0157 00AB 0016 0015 0015 0015 0016 0015 0016 0015 0015 0016 0015 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0016 0015 0016 003F 0016 003F 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 0015 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0622 0157 0055 0015 0622"));
        irCodes.put(R.id.button3, buildTimingString("0000 006D 0022 0002 0157 00AB 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0016 0015 0040 0015 0040 0015 0040 0015 0040 0015 003F 0016 003F 0016 003F 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0622 0156 0055 0016 0622"));
        irCodes.put(R.id.button4, buildTimingString("0000 006D 0022 0002 0157 00AB 0015 0016 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0016 0015 0015 0040 0015 0015 0016 0015 0016 003F 0016 0015 0016 0015 0015 0015 0016 003F 0016 0015 0016 003F 0016 003F 0016 0015 0015 0040 0015 0040 0015 0040 0015 0622 0156 0055 0016 0622"));
        irCodes.put(R.id.button5, buildTimingString("0000 006D 0022 0002 0156 00AB 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0016 0015 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0016 003F 0016 003F 0016 003F 0015 0016 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0622 0156 0055 0016 0622"));
        irCodes.put(R.id.button6, buildTimingString("0000 006D 0022 0002 0156 00AB 0016 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0015 0040 0015 0040 0015 0015 0016 0015 0016 003F 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0015 0016 003F 0016 003F 0016 003F 0016 0623 0156 0055 0016 0623"));
        irCodes.put(R.id.button7, buildTimingString("0000 006D 0022 0002 0156 00AB 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0016 0015 0015 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0015 0015 0016 003F 0016 003F 0016 0015 0016 003F 0016 0015 0015 0015 0016 0015 0016 003F 0016 0015 0015 0015 0016 003F 0016 0015 0016 003F 0016 003F 0016 003F 0016 0622 0157 0055 0015 0622"));
        irCodes.put(R.id.button8, buildTimingString("0000 006D 0022 0002 0156 00AB 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0016 0015 0016 003F 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0623 0157 0055 0015 0623"));
        irCodes.put(R.id.button9, buildTimingString("0000 006D 0022 0002 0156 00AB 0016 0015 0015 0015 0016 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0016 003F 0016 003F 0016 003F 0016 0015 0016 003F 0016 0015 0015 0015 0016 0015 0016 0015 0015 0016 0015 0015 0016 003F 0016 0015 0016 003F 0016 003F 0016 003F 0016 0622 0156 0055 0015 0622"));
        irCodes.put(R.id.button0, buildTimingString("0000 006D 0022 0002 0155 00AB 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0016 0015 0015 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0015 0015 0016 003F 0016 0015 0016 003F 0016 003F 0016 0015 0015 0015 0016 0015 0016 003F 0016 0015 0015 0040 0015 0015 0016 0015 0016 003F 0016 003F 0016 003F 0016 0621 0155 0055 0016 0E44"));
        // Every code string here begins with the same four header words, so they all yield the
        // same computed carrier frequency and differ only in their burst durations.
        irCodes.put(R.id.index, buildTimingString("0000 006D 0022 0002 0157 00AB 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0016 003F 0016 003F 0016 0015 0016 003F 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0622 0156 0054 0016 0622"));
        irCodes.put(R.id.Ch_list, buildTimingString("0000 006D 0022 0002 0157 00AB 0015 0016 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0016 003F 0016 0015 0015 0016 0015 0015 0016 003F 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 003F 0016 003F 0016 0015 0015 0040 0015 0040 0015 0040 0015 0623 0156 0055 0015 0E48"));
        irCodes.put(R.id.volume_UP, buildTimingString("0000 006D 0022 0002 0156 00AB 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0015 0016 0015 0015 0016 003F 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 003F 0016 003F 0016 0623 0157 0055 0015 0623"));
        irCodes.put(R.id.volume_DOWN, buildTimingString("0000 006D 0022 0002 0157 00AB 0016 0015 0015 0015 0016 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0016 003F 0016 0015 0015 0015 0016 0015 0016 0015 0015 0016 0015 0015 0016 003F 0016 0015 0016 003F 0016 0622 0157 0055 0015 0622"));
        irCodes.put(R.id.channel_UP, buildTimingString("0000 006D 0022 0002 0156 00AB 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0016 0015 0015 0016 003F 0016 003F 0016 003F 0016 0623 0157 0055 0016 0623"));
        irCodes.put(R.id.channel_DOWN, buildTimingString("0000 006D 0022 0002 0156 00AB 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0015 0016 0015 0015 0016 0015 0016 003F 0016 003F 0016 003F 0016 0015 0015 0040 0015 0015 0016 003F 0016 003F 0016 0015 0016 0015 0015 0015 0016 003F 0016 0015 0016 003F 0016 0623 0157 0055 0015 0623"));
        irCodes.put(R.id.menu_full, buildTimingString("0000 006D 0022 0002 0156 00AC 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0015 0040 0015 0040 0015 0040 0015 0015 0016 003F 0016 0015 0016 003F 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 0015 0015 0040 0015 0015 0016 003F 0016 0623 0156 0055 0015 0E48"));
        irCodes.put(R.id.Ok, buildTimingString("0000 006D 0022 0002 0157 00AB 0015 0015 0016 0015 0016 0015 0015 0016 0015 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0016 0015 0015 0040 0015 0015 0016 003F 0016 003F 0016 0015 0016 003F 0016 0015 0015 0040 0015 0015 0016 003F 0016 0015 0016 0015 0015 0040 0015 0016 0015 0040 0015 0622 0156 0055 0016 0622"));
        irCodes.put(R.id.Ok_left, buildTimingString("0000 006D 0022 0002 0156 00AB 0016 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0015 0040 0015 0040 0015 0015 0016 003F 0016 003F 0016 0015 0016 003F 0016 0015 0015 0016 0015 0015 0016 003F 0016 0015 0016 0015 0015 0040 0015 0015 0016 003F 0016 0622 0156 0055 0016 0622"));
        irCodes.put(R.id.Ok_right, buildTimingString("0000 006D 0022 0002 0157 00AB 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0016 0015 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 003F 0016 0015 0015 0040 0015 0015 0016 003F 0016 003F 0016 003F 0016 0015 0016 0015 0015 0040 0015 0015 0016 003F 0016 0622 0156 0055 0016 0622"));
        irCodes.put(R.id.Ok_Up, buildTimingString("0000 006D 0022 0002 0157 00AB 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0016 0015 0040 0015 0040 0015 0040 0015 003F 0016 003F 0016 003F 0016 003F 0016 0015 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0015 0016 0015 0040 0015 0015 0016 003F 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 0015 0015 0040 0015 0623 0156 0055 0016 0623"));
        irCodes.put(R.id.OK_Down, buildTimingString("0000 006D 0022 0002 0156 00AB 0015 0015 0016 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0016 0015 0015 0040 0015 0040 0015 0015 0016 003F 0016 0015 0016 003F 0016 0015 0016 003F 0015 0016 0015 0015 0016 003F 0016 0015 0016 003F 0016 0015 0015 0040 0015 0621 0155 0055 0016 0621"));
        irCodes.put(R.id.red, buildTimingString("0000 006D 0022 0002 0157 00AB 0016 0015 0015 0015 0016 0015 0016 0015 0015 0016 0015 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0016 0015 0016 003F 0016 003F 0016 003F 0016 0015 0015 0015 0016 003F 0016 0015 0016 003F 0016 0015 0015 0015 0016 0015 0016 003F 0016 003F 0016 0015 0016 003F 0015 0622 0157 0055 0015 0622"));
        // The table ends with green, so the blue and yellow buttons wired above stay without a
        // code.
        irCodes.put(R.id.green, buildTimingString("0000 006D 0022 0002 0157 00AB 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0016 0015 0015 0015 0016 003F 0016 0015 0016 003F 0016 0015 0015 0015 0016 0015 0016 003F 0016 003F 0016 0015 0015 0040 0015 0015 0016 003F 0016 003F 0016 003F 0016 0623 0156 0055 0016 0623"));

        //If API < 19, sendLegacyIr() will be called which requires initLegacyIr() to be called.
        //If API >=19 sendConsumerIr() will be called which requires initConsumerIr() to be called.
        if (Build.VERSION.SDK_INT >= 19){
            // On API 19 and up the manager is always fetched. The legacy setup needs both an older
            // API and an IR port, which is the same pair sendLegacyIr checks.
            initConsumerIr();
        } else if (Build.VERSION.SDK_INT < 19 && hasIrBlaster){
            // Runs only when both conditions hold, which matches the pair sendLegacyIr depends on.
            // A pre-19 device without a detected port skips the lookup and leaves irsendMethod
            // null.
            initLegacyIr();
        }

        // By this point irCodes, hasIrBlaster and the chosen IR handle are all set, so clicks
        // delivered after this return find the state they need.
        return rootView;
    }


    /**
     * Handles every remote button except the flip button; the view id alone selects the code, so
     * the same pattern is sent on every press.
     */
    @Override
    public void onClick(View v) {
        //If API >= 19, sendConsumerIr() will be called which requires initConsumerIr() to be called.
        //If API < 19, sendLegacyIr() will be called which requires initLegacyIr() to be called.
        if (Build.VERSION.SDK_INT >= 19) {
            // The SDK branch here mirrors the init branch in onCreateView, so each path only uses
            // the handle its own init prepared.
            sendConsumerIr(v);
        } else if (Build.VERSION.SDK_INT < 19) {
            sendLegacyIr(v);
        }
    }
    @Override
    public void onDestroyView() {
        // Only delegates to the superclass; the fields filled in onCreateView are not cleared here
        // and are rebuilt the next time the view is created.
        super.onDestroyView();
    }

    /* buildTimingString() converts a Pronto hex code of space-separated words into a
    *  comma-separated IR pattern of the form frequency,time,time,...,time,
    */
    protected String buildTimingString(String rawHexString){
        // Holds the raw second Pronto word as an integer; it is turned into hertz only after the
        // duration loop.
        int frequency;
        // An ArrayList copy is made because Arrays.asList returns a fixed-size list, and the
        // remove and add calls below need a resizable one.
        List<String> rawDatabyteList;
        //Split the input, which is in hex words separated by single spaces.
        String[] rawDataStrings = rawHexString.split(" ");
        //Convert the string array to a List for easier manipulation
        rawDatabyteList = new ArrayList<String>(Arrays.asList(rawDataStrings));
        //Remove the unused first element.
        rawDatabyteList.remove(0);
        //Use the value of the next element to calculate the carrier frequency.
        frequency = (Integer.parseInt(rawDatabyteList.remove(0), 16));
        //remove the next two elements, the sequence pair counts
        rawDatabyteList.remove(0);
        // The pair counts are dropped without being compared to the remaining word count, so every
        // word after the fourth becomes a duration. For the codes above that is 4 header words
        // followed by 2 × (0x22 + 0x02) = 72 durations.
        rawDatabyteList.remove(0);
        //Convert each hex value to decimal. On API 19 before 4.4.3 the value is used as is;
        //from 4.4.3 on or on HTC devices it is multiplied by 26. Otherwise it is used as is too.
        for (int i = 0; i < rawDatabyteList.size(); i++) {
            // The conversion depends on the device. API 19 before 4.4.3 gets the plain decimal
            // value. API 19 from 4.4.3 and up, or HTC below 19, get the value times 26, so "0010"
            // becomes 16 or 416. On every other device below 19 the words get the plain decimal
            // value too.
            if (IrTiming.takesCycleCounts()) {
                // When IrTiming.takesCycleCounts() is true, the hex word is kept as its plain
                // decimal value, so "0015" becomes 21, whatever the SDK level.
                rawDatabyteList.set(i, Integer.toString(Integer
                        .parseInt(rawDatabyteList.get(i), 16)));
            } else if ((Build.VERSION.SDK_INT >= 19) || (Build.MANUFACTURER.equalsIgnoreCase("HTC"))) {
                // Otherwise, on API 19 and up or on a device whose manufacturer string equals
                // "HTC" (case-insensitive), each word is multiplied by 26. Then "0015" becomes 546
                // and "003F" becomes 63 × 26 = 1638.
                rawDatabyteList.set(i, Integer.toString(Integer
                    .parseInt(rawDatabyteList.get(i), 16) * 26));
            } else {
                // This last case covers non-HTC devices below API 19 when takesCycleCounts() is
                // false; their values match the first branch.
                rawDatabyteList.set(i, Integer.toString(Integer
                        .parseInt(rawDatabyteList.get(i), 16)));
            }
        }
        //Set the first element of the list to the carrier frequency in Hz,
        //computed from the Pronto frequency word as 1000000 / (word * 0.241246).
        double actualFrequencyIHz = (double) frequency;
        // Worked example for word 006D: 109 × 0.241246 = 26.2958, 1000000 / 26.2958 ≈ 38028.87,
        // and the int cast truncates that to 38028. A word of 0000 gives a double division by
        // zero, which yields Infinity and casts to Integer.MAX_VALUE rather than throwing.
        int dutyCycle = (int) (1000000 / (actualFrequencyIHz * 0.241246));
        // Despite its name, this value is the carrier frequency in hertz; inserting it at index 0
        // puts it in the slot that sendConsumerIr reads as irValues[0].
        rawDatabyteList.add(0, (Integer.toString(dutyCycle)));
        //use a StringBuilder to build a string out of the List
        StringBuilder irStringBuilder = new StringBuilder();
        // Every element, including the last, is followed by a comma. For example, [38028, 546,
        // 1638] becomes "38028,546,1638,".
        for(String timeValueString : rawDatabyteList){
            irStringBuilder.append(timeValueString).append(",");
        }

        // The result holds the frequency first and then each duration in its original order. The
        // trailing comma is harmless for sendConsumerIr because split drops the empty tail, while
        // sendLegacyIr passes it through as is.
        return irStringBuilder.toString();
    }

}
