/*
 * Builds one page of a TV remote: it inflates a flipping layout, maps remote buttons to IR codes,
 * and sends a tapped button's code through the IR path that the device's API level selects.
 * onCreateView sets the emitter flag, converts each hex code string with convertIrCode into a
 * comma-separated frequency-and-durations string stored in irCodes by view id, and then sets up
 * either ConsumerIrManager (API 19 and up) or the reflective irda service (below 19, emitter
 * present). onClick routes each tap by API level to transmitConsumerIr or sendLegacyIr. Each
 * sender looks up the code by the view's id and either sends it or shows a toast when no emitter
 * exists. Both senders read irCodes, hasIrEmitter and the chosen service, so onCreateView must run
 * before any tap.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.akai;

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
 * Serves as the click listener for every remote button registered in onCreateView; the flipper
 * button has its own anonymous listener instead.
 */
public class AkaiPage1Fragment extends Fragment implements View.OnClickListener {

    /**
     * Inflated layout that onCreateView returns; every button is looked up inside it.
     */
    View rootView;
    /**
     * Advances viewFlipper through its own listener and sends no IR.
     */
    Button flipperButton;
    /**
     * Holds the remote's panels; onCreateView gives it the fade animations as its in and out
     * transitions.
     */
    ViewFlipper viewFlipper;
    /**
     * Loaded from the platform's built-in fade resources and shared by the flipper for every panel
     * change.
     */
    Animation fadeInAnimation, fadeOutAnimation;
    //IRDA
    Method irsendMethod;
    /**
     * Null unless initIrdaService ran, which only happens below API 19 with the irda service
     * present.
     */
    Object irdaService;
    //IR Emitter
    Boolean hasIrEmitter;
    //Hashtable for Codes
    SparseArray<String> irCodes;
    //CONSUMER IR
    ConsumerIrManager consumerIrManager;


    /*
    * This method sends an IR signal to the IRDA service.
    * @param view which equals which button was clicked.
    */
    private void sendLegacyIr(View view){
        // Returns null for any view id that was never put into irCodes, and that null blocks the
        // send below.
        String irCode = irCodes.get(view.getId());

        //Make sure the button code isn't null, and make sure we have an emitter.
        if(irCode != null && hasIrEmitter && irsendMethod != null) {

            // The target is the object fetched in initIrdaService, and the argument is the whole
            // converted string, trailing comma included. Every failure is only printed, so the
            // user sees nothing when a send fails.
            try {

                // Gets the comma string from convertIrCode. Below API 19 on non-HTC devices its
                // values are unscaled decimal cycle counts.
                irsendMethod.invoke(irdaService, irCode);

            } catch (IllegalArgumentException e1) {
                e1.printStackTrace();
            } catch (IllegalAccessException e1) {
                e1.printStackTrace();
            } catch (InvocationTargetException e) {
                // Wraps any exception thrown by write_irsend itself; its cause holds the service's
                // own error.
                e.printStackTrace();
            }

        }

        else if(hasIrEmitter == false){

            // Runs only when no emitter was found, not when a code is missing.
            Toast.makeText(getActivity().getApplicationContext(),
                    getString(R.string.toast),
                    Toast.LENGTH_LONG).show();

        }
    }

    //Kitkat and up.
    @TargetApi(Build.VERSION_CODES.M)
    private void transmitConsumerIr(View view){

        // Same id lookup as the legacy path; the string holds the frequency first, then the
        // durations.
        String irCode = irCodes.get(view.getId());

        //Make sure the button code isn't null, and make sure we have an emitter.
        if (irCode != null && hasIrEmitter) {

            // String.split drops trailing empty strings, so the trailing comma that convertIrCode
            // appends adds no element and length - 1 counts exactly the durations. Example:
            // "38028,8918,4472," splits into 3 parts, giving a 2-element pattern.
            String[] pattern = irCode.split(",");
            int frequency;

            //pattern.length-1 because the first number is the frequency and not actually part of the pattern.
            int[] irPattern = new int[pattern.length - 1];

            // Pattern values are sent as convertIrCode produced them: carrier cycles on API 19
            // before 4.4.3, microseconds otherwise.
            for (int i = 0; i < irPattern.length; i++) {
                // No radix is given because convertIrCode already wrote every value in decimal.
                irPattern[i] = Integer.parseInt(pattern[i + 1]);
                Log.d("PATTERN", pattern[i + 1]);
            }

            try {
                // NumberFormatException extends IllegalArgumentException, so a malformed frequency
                // field also ends in the catch below rather than escaping.
                frequency = Integer.parseInt(pattern[0]);
                // ConsumerIrManager.transmit takes the carrier in hertz, e.g. 38028 here, and an
                // array of alternating on and off durations that starts with an on period.
                consumerIrManager.transmit(frequency, irPattern);
                // Logged only when transmit returned without throwing.
                Log.d("FREQ", pattern[0]);
            } catch (IllegalArgumentException e1) {
                // A bad frequency and any argument rejected by transmit both end here and show
                // only in the stack trace.
                e1.printStackTrace();
            }

        }
        else if(hasIrEmitter == false){

            // Reached whenever hasIrEmitter is false, even for ids that do have a code.
            Toast.makeText(getActivity().getApplicationContext(),
                    getString(R.string.toast),
                    Toast.LENGTH_LONG).show();

        }
    }

    /*
    * Retrieves IRDA service for Pre-Kitkat devices.
    * Creates a write method to be used to send an IR signal via String to ir_code.
    */
    public void initIrdaService(){
        // onCreateView calls this only below API 19 after the same "irda" lookup returned
        // non-null, which is what lets getClass below run.
        irdaService = getActivity().getSystemService("irda");

        // The write method is found on the runtime class of the returned object, because the code
        // has no compile-time type for the service.
        Class<? extends Object> irDaClass = irdaService.getClass();
        // The lookup signature is exactly one String parameter, matching the comma string that
        // sendLegacyIr passes.
        Class<?>[] wParam = new Class []{String.class};

        try {
            // If the method is missing, the exception is printed and irsendMethod stays null, so
            // sendLegacyIr never invokes anything.
            irsendMethod = irDaClass.getMethod("write_irsend", wParam);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }

    }

    /*
    * Retrieves Consumer IR Service for KitKat and Above Devices.
    */
    @TargetApi(Build.VERSION_CODES.M)
    public void initConsumerIr(){

        // Stored for transmitConsumerIr; onCreateView calls this only on API 19 and up.
        consumerIrManager = (ConsumerIrManager) getActivity().getSystemService(Context.CONSUMER_IR_SERVICE);
    }


    /**
     * Sets up every piece of state the click handlers read (the emitter flag, the code table and
     * the IR service) before returning the view, so taps on the shown view find them filled.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.view_flipper, container, false);

        flipperButton = (Button) rootView.findViewById(R.id.view_flipper_button);
        viewFlipper = (ViewFlipper) rootView.findViewById(R.id.viewflipper);

        // Both animations come from the android.R.anim set and are loaded with the application
        // context.
        fadeInAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_in);
        fadeOutAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_out);

        viewFlipper.setInAnimation(fadeInAnimation);
        viewFlipper.setOutAnimation(fadeOutAnimation);

        // This listener only changes panels; the button is not registered with this fragment's
        // onClick.
        flipperButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // showNext wraps from the last child back to the first, so repeated taps cycle
                // through the panels.
                viewFlipper.showNext();

            }
        });

        //check if phone has an IR emitter
        hasIrEmitter = Build.VERSION.SDK_INT >= 19
                ? getActivity().getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CONSUMER_IR)
                : getActivity().getSystemService("irda") != null;

        ((Button)rootView.findViewById(R.id.mute)).setOnClickListener(this);
        ((Button)rootView.findViewById(R.id.powerOnOff)).setOnClickListener(this);
        ((Button)rootView.findViewById(R.id.buttonAV)).setOnClickListener(this);
        ((Button)rootView.findViewById(R.id.button0)).setOnClickListener(this);
        ((Button)rootView.findViewById(R.id.button1)).setOnClickListener(this);
        ((Button)rootView.findViewById(R.id.button2)).setOnClickListener(this);
        ((Button)rootView.findViewById(R.id.button3)).setOnClickListener(this);
        ((Button)rootView.findViewById(R.id.button4)).setOnClickListener(this);
        ((Button)rootView.findViewById(R.id.button5)).setOnClickListener(this);
        ((Button)rootView.findViewById(R.id.button6)).setOnClickListener(this);
        ((Button)rootView.findViewById(R.id.button7)).setOnClickListener(this);
        ((Button)rootView.findViewById(R.id.button8)).setOnClickListener(this);
        ((Button)rootView.findViewById(R.id.button9)).setOnClickListener(this);
        ((Button)rootView.findViewById(R.id.index)).setOnClickListener(this);
        ((Button)rootView.findViewById(R.id.Ch_list)).setOnClickListener(this);
        ((Button)rootView.findViewById(R.id.Ok_Up)).setOnClickListener(this);
        ((Button)rootView.findViewById(R.id.volume_UP)).setOnClickListener(this);
        ((Button)rootView.findViewById(R.id.channel_UP)).setOnClickListener(this);
        ((Button)rootView.findViewById(R.id.Ok_left)).setOnClickListener(this);
        ((Button)rootView.findViewById(R.id.Ok)).setOnClickListener(this);
        ((Button)rootView.findViewById(R.id.Ok_right)).setOnClickListener(this);
        ((Button)rootView.findViewById(R.id.volume_DOWN)).setOnClickListener(this);
        ((Button)rootView.findViewById(R.id.channel_DOWN)).setOnClickListener(this);
        ((Button)rootView.findViewById(R.id.OK_Down)).setOnClickListener(this);
        ((Button)rootView.findViewById(R.id.menu_full)).setOnClickListener(this);
        ((Button)rootView.findViewById(R.id.red)).setOnClickListener(this);
        ((Button)rootView.findViewById(R.id.green)).setOnClickListener(this);
        ((Button)rootView.findViewById(R.id.blue)).setOnClickListener(this);
        ((Button)rootView.findViewById(R.id.yellow)).setOnClickListener(this);

        /*
        * Stores IR codes into a hashtable.
        * Use Button ID's to retrieve the code in the OnClick method.
         */

        irCodes = new SparseArray<String>();

        // Each code is converted once, here, so the scaling that convertIrCode picks stays fixed
        // for the life of this view. put replaces any earlier value stored for the same id.
        irCodes.put(R.id.powerOnOff, convertIrCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
        irCodes.put(R.id.mute, convertIrCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
        irCodes.put(R.id.buttonAV, convertIrCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
        irCodes.put(R.id.button1, convertIrCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0689 0157 0056 0015 0E94"));
        irCodes.put(R.id.button2, convertIrCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
        irCodes.put(R.id.button3, convertIrCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
        irCodes.put(R.id.button4, convertIrCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
        irCodes.put(R.id.button5, convertIrCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
        irCodes.put(R.id.button6, convertIrCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
        irCodes.put(R.id.button7, convertIrCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0689 0157 0056 0015 0E94"));
        irCodes.put(R.id.button8, convertIrCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0689 0157 0056 0015 0E94"));
        irCodes.put(R.id.button9, convertIrCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0689 0157 0056 0015 0E94"));
        irCodes.put(R.id.button0, convertIrCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
        irCodes.put(R.id.Ch_list, convertIrCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));

        irCodes.put(R.id.volume_UP, convertIrCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
        irCodes.put(R.id.volume_DOWN, convertIrCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));

        irCodes.put(R.id.channel_UP, convertIrCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0689 0157 0056 0015 0E94"));
        irCodes.put(R.id.channel_DOWN, convertIrCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
        irCodes.put(R.id.menu_full, convertIrCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));

        irCodes.put(R.id.Ok, convertIrCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
        irCodes.put(R.id.Ok_left, convertIrCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
        irCodes.put(R.id.Ok_right, convertIrCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
        irCodes.put(R.id.Ok_Up, convertIrCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
        irCodes.put(R.id.OK_Down, convertIrCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));

        irCodes.put(R.id.red, convertIrCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));;
        irCodes.put(R.id.green, convertIrCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
        irCodes.put(R.id.blue, convertIrCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));;
        irCodes.put(R.id.yellow, convertIrCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0689 0157 0056 0015 0E94"));;
        //END OF IR HASHMAP


        if (Build.VERSION.SDK_INT >= 19) {

            // API 19 and 20 also take this path. On API 19 before 4.4.3 the codes hold cycle
            // counts, not microseconds (see convertIrCode).
            initConsumerIr();

        }
        //If user does not have 4.4
        else {
            //IRDA SERVICES (Pre-Kitkat)
            if (Build.VERSION.SDK_INT < 19 && hasIrEmitter) {

                // Skipped when hasIrEmitter is false, so irsendMethod stays null there.
                // sendLegacyIr then shows only the toast.
                initIrdaService();

            }
        }

        return rootView;
    }

    /**
     * Routes every registered remote button by API level. The two conditions cover all levels, so
     * exactly one sender runs per tap.
     */
    @Override
    public void onClick(View view) {

        if(Build.VERSION.SDK_INT >= 19){
            transmitConsumerIr(view);
        }
        else if(Build.VERSION.SDK_INT < 19){
            sendLegacyIr(view);
        }

    }

    /*
    * This method converts a ir code string to a hex array to be turned into
    * decimal.
    * @return String:A string with frequency and pattern separated by a comma.
    */
    protected String convertIrCode(String code){


        // The words are copied into an ArrayList because Arrays.asList alone returns a fixed-size
        // list that would reject the remove and add calls below. The input must be space-separated
        // hex words, at least four of them.
        List<String> hexList = new ArrayList<String>(Arrays.asList(code.split(" ")));
        String freq;
        String irCode = "";
        int frequency;
        int tempInt;
        String tmpString;

        // The first word is dropped, the second is read as the carrier value, and the third and
        // fourth are dropped too, leaving only durations. Each remove(0) shifts the rest left,
        // which is why index 0 is used all four times.
        hexList.remove(0);
        // Parsed as hex, so "006D" gives 109, which the frequency formula below uses.
        frequency = Integer.parseInt(hexList.remove(0), 16);
        hexList.remove(0);
        hexList.remove(0);

        // Each remaining word is rewritten in place as a decimal string. The branch depends only
        // on the device, so every word of one code gets the same rule.
        for(int i=0; i<hexList.size(); i++){

            // This check comes first, so on devices where it holds, the times-26 branch below is
            // never reached even at API 19 or higher.
            if(IrTiming.takesCycleCounts()){
                // API 19 before 4.4.3 keeps durations as carrier cycles, e.g. 0015 -> 21.
                tempInt = Integer.parseInt(hexList.get(i), 16);
                tmpString = Integer.toString(tempInt);
                hexList.set(i, tmpString);
            }
            else if (Build.VERSION.SDK_INT >= 19 || Build.MANUFACTURER.equalsIgnoreCase("HTC")){
                tempInt = Integer.parseInt(hexList.get(i), 16);
                // Cycles times 26 gives roughly microseconds at a 38 kHz carrier, e.g. 0015 ->
                // 21*26 = 546 and 0157 -> 343*26 = 8918. Below API 19 only HTC takes this branch.
                tmpString = Integer.toString(tempInt * 26);
                hexList.set(i, tmpString);
            }
            else {
                // Other devices below API 19 get the unscaled cycle count in decimal.
                tempInt = Integer.parseInt(hexList.get(i), 16);
                tmpString = Integer.toString(tempInt);
                hexList.set(i, tmpString);
            }
        }

        // Worked example: 109 * 0.241246 = 26.296, and 1000000 / 26.296 = 38028.2, which the int
        // cast truncates to 38028. Only the durations are scaled, never this value. A 0000 carrier
        // word would divide by 0.0, giving Infinity, which the cast turns into Integer.MAX_VALUE.
        freq = Integer.toString((int)(1000000 / (frequency * .241246)));
        // Placed at index 0 so the frequency leads the string, matching the pattern[0] read in
        // transmitConsumerIr.
        hexList.add(0, freq);

        // Every element, including the last, gets a trailing comma. transmitConsumerIr's split
        // ignores it, and sendLegacyIr passes it through unchanged.
        for (String c : hexList) {
            irCode += c + ",";
        }

        // Example: "38028,8918,4472,546,...,". On API 19 before 4.4.3 the same code gives
        // "38028,343,172,21,...,".
        return irCode;

    }

}
