/*
 * Turns a fixed table of hex-word IR button codes into comma-separated transmit strings and sends
 * one over the device's IR emitter whenever a remote button is tapped. onCreateView inflates a
 * two-page flipping layout, decides whether an emitter exists, makes this fragment the click
 * listener for each remote button, fills irCodes through parseIrCode and then prepares one of two
 * backends. At SDK 19 and above, onClick goes through ConsumerIrManager; below 19 it invokes a
 * write_irsend method found by reflection on the "irda" system service. Both paths read the same
 * irCodes map keyed by view id, so the map and the chosen backend are set in onCreateView before
 * the view is returned and any click can arrive.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.sylvania;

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
 * Serves as the one shared click listener for all remote buttons; the flip button gets its own
 * anonymous listener and has no entry in irCodes, so it never reaches the transmit methods.
 */
public class IrRemoteFragment3 extends Fragment implements View.OnClickListener{
    /**
     * Holds the object returned for the "irda" service and is the receiver when writeIrsendMethod
     * is invoked; it stays null at SDK 19 and above, where that path is never taken.
     */
    Object irService;
    /**
     * Null unless the legacy lookup found write_irsend; while it is null, transmitViaReflection
     * sends nothing.
     */
    Method writeIrsendMethod;
    /**
     * Maps a button's view id to the string parseIrCode built: the carrier frequency first, then
     * the durations, each followed by a comma.
     */
    SparseArray<String> irCodes;
    /**
     * Set only at SDK 19 and above, by initConsumerIr.
     */
    ConsumerIrManager consumerIrManager;
    /**
     * Boxed, so every test of it unboxes; it is assigned in onCreateView before any button can be
     * clicked, so the transmit methods never see it null.
     */
    Boolean hasIrEmitter;
    View rootView;

    Button flipButton;
    /**
     * Pages through the children of the inflated layout; the flip button advances it one child at
     * a time with the fade animations set below.
     */
    ViewFlipper viewFlipper;
    Animation fadeInAnimation;
    Animation fadeOutAnimation;

    /**
     * Sends the whole comma-joined string, trailing comma included, as the single String argument
     * of write_irsend; any reflection failure is printed and that tap is dropped.
     */
    private void transmitViaReflection(View v){
        final String irCode = irCodes.get(v.getId());
        // When a code exists and an emitter was found but the method lookup failed, this branch is
        // skipped and the else branch does not fire either, so the tap has no visible effect.
        if (irCode != null && hasIrEmitter && writeIrsendMethod != null) {
            try {
                writeIrsendMethod.invoke(irService, irCode );
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }else if(!hasIrEmitter){
            Toast.makeText(getActivity().getApplicationContext(),
                    getString(R.string.toast),
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Splits the stored string on commas: element 0 is the carrier frequency and the rest form the
     * on/off pattern passed to ConsumerIrManager.transmit. String.split drops trailing empty
     * strings, so the comma after the last duration adds no empty element; for "41451,832,2496,"
     * the array has three entries and the pattern is {832, 2496}.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void transmitViaConsumerIr(View v){
        final String irData = irCodes.get(v.getId());
        if(irData != null && hasIrEmitter){
            String[] irDataArray = irData.split(",");
            // The pattern is one slot shorter than the array because index 0 holds the frequency,
            // hence the i + 1 offset in the loop.
            int[] irDataPattern = new int[irDataArray.length-1];
            for (int i = 0; i < irDataPattern.length; i++) {
                irDataPattern[i] = Integer.parseInt(irDataArray[i + 1]);
                Log.d("PATTERN", irDataArray[i + 1]);
            }

            // Only the transmit call sits inside the try; an IllegalArgumentException from it is
            // printed and that press is lost.
            try {
                consumerIrManager.transmit(Integer.parseInt(irDataArray[0]), irDataPattern);
                Log.d("FREQ", irDataArray[0]);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }else if(!hasIrEmitter){
            Toast.makeText(getActivity().getApplicationContext(),
                    getString(R.string.toast),
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Only called below SDK 19 and only when the "irda" service exists. If the method is
     * not found, writeIrsendMethod keeps its previous value (null on first use) and the exception
     * is just printed.
     */
    public void initLegacyIrService(){
        // Called only below SDK 19 when hasIrEmitter is true, which there means this same lookup
        // returned non-null, so getClass is not reached on a null service.
        irService = getActivity().getSystemService("irda");
        // Uses the runtime class of the service object, so the lookup can find write_irsend
        // without any compile-time type for the service.
        Class irServiceClass = irService.getClass();
        // The lookup asks for a public method taking exactly one String, matching the single
        // string argument transmitViaReflection passes.
        Class[] writeIrSendMethodParam = new Class[]{String.class};
        try {
            this.writeIrsendMethod = irServiceClass.getMethod("write_irsend", writeIrSendMethodParam);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the platform IR manager; onCreateView calls it at SDK 19 and above before returning
     * the view, so transmitViaConsumerIr finds the field set.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void initConsumerIr(){
        consumerIrManager = (ConsumerIrManager) getActivity().getSystemService(Context.CONSUMER_IR_SERVICE);
    }

    /**
     * Sets up the view and all transmit state in a fixed order: the emitter check runs before the
     * backend choice because the legacy setup below 19 depends on hasIrEmitter, and irCodes is
     * filled before the view is returned so no click finds the map empty.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.view_flipper, container, false);
        flipButton = (Button) rootView.findViewById(R.id.view_flipper_button);
        viewFlipper = (ViewFlipper) rootView.findViewById(R.id.viewflipper);
        fadeInAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_in);
        fadeOutAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_out);
        viewFlipper.setInAnimation(fadeInAnimation);
        viewFlipper.setOutAnimation(fadeOutAnimation);


        // Each tap shows the next child, independent of IR state; ViewFlipper wraps back to the
        // first child after the last.
        flipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewFlipper.showNext();
            }
        });

        // Get hasIrEmitter
        hasIrEmitter = Build.VERSION.SDK_INT >= 19
                ? getActivity().getApplicationContext().getPackageManager()
                        .hasSystemFeature(PackageManager.FEATURE_CONSUMER_IR)
                : getActivity().getSystemService("irda") != null;

        // Register click listeners for the remote buttons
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

        // Specify raw IR commands
        irCodes = new SparseArray<>();
        // Every entry is converted once here, so parseIrCode's SDK and manufacturer checks fix the
        // duration units for the fragment's lifetime; a button whose id is not put into this map
        // does nothing when tapped, even with an emitter present.
        irCodes.put(R.id.powerOnOff, parseIrCode("0000 006f 0000 001a 0081 0081 0020 0061 0020 0020 0020 0020 0020 0061 0020 0020 0020 0061 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0061 0020 0020 0020 0061 0020 0061 0020 0020 0020 0061 0020 0020 0020 0061 0020 0061 0020 0061 0020 0061 0020 0061 0020 0020 0020 050c"));
        irCodes.put(R.id.mute, parseIrCode("0000 006f 0000 001a 0081 0081 0020 0061 0020 0020 0020 0020 0020 0061 0020 0020 0020 0061 0020 0061 0020 0061 0020 0020 0020 0020 0020 0061 0020 0061 0020 0020 0020 0061 0020 0061 0020 0020 0020 0061 0020 0020 0020 0020 0020 0020 0020 0061 0020 0061 0020 0020 0020 0020 0020 050b"));
        irCodes.put(R.id.buttonAV, parseIrCode("0000 006f 0000 001a 0081 0081 0020 0061 0020 0020 0020 0020 0020 0061 0020 0020 0020 0061 0020 0061 0020 0020 0020 0061 0020 0061 0020 0020 0020 0020 0020 0020 0020 0061 0020 0061 0020 0020 0020 0061 0020 0020 0020 0020 0020 0061 0020 0020 0020 0020 0020 0061 0020 0061 0020 050c"));
        irCodes.put(R.id.button1, parseIrCode("0000 006f 0000 001a 0081 0081 0020 0061 0020 0020 0020 0020 0020 0061 0020 0020 0020 0061 0020 0061 0020 0061 0020 0061 0020 0061 0020 0061 0020 0020 0020 0020 0020 0061 0020 0061 0020 0020 0020 0061 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0061 0020 050c"));
        irCodes.put(R.id.button2, parseIrCode("0000 006f 0000 001a 0081 0081 0020 0061 0020 0020 0020 0020 0020 0061 0020 0020 0020 0061 0020 0061 0020 0020 0020 0020 0020 0020 0020 0020 0020 0061 0020 0020 0020 0061 0020 0061 0020 0020 0020 0061 0020 0020 0020 0020 0020 0061 0020 0061 0020 0061 0020 0061 0020 0020 0020 050c"));
        irCodes.put(R.id.button3, parseIrCode("0000 006f 0000 001a 0081 0081 0020 0061 0020 0020 0020 0020 0020 0061 0020 0020 0020 0061 0020 0020 0020 0061 0020 0020 0020 0020 0020 0020 0020 0061 0020 0020 0020 0061 0020 0061 0020 0020 0020 0061 0020 0020 0020 0061 0020 0020 0020 0061 0020 0061 0020 0061 0020 0020 0020 050c"));
        irCodes.put(R.id.button4, parseIrCode("0000 006f 0000 001a 0081 0081 0020 0061 0020 0020 0020 0020 0020 0061 0020 0020 0020 0061 0020 0061 0020 0061 0020 0020 0020 0020 0020 0020 0020 0061 0020 0020 0020 0061 0020 0061 0020 0020 0020 0061 0020 0020 0020 0020 0020 0020 0020 0061 0020 0061 0020 0061 0020 0020 0020 050c"));
        irCodes.put(R.id.button5, parseIrCode("0000 006f 0000 001a 0081 0081 0020 0061 0020 0020 0020 0020 0020 0061 0020 0020 0020 0061 0020 0020 0020 0020 0020 0061 0020 0020 0020 0020 0020 0061 0020 0020 0020 0061 0020 0061 0020 0020 0020 0061 0020 0020 0020 0061 0020 0061 0020 0020 0020 0061 0020 0061 0020 0020 0020 050c"));
        irCodes.put(R.id.button6, parseIrCode("0000 006f 0000 001a 0081 0081 0020 0061 0020 0020 0020 0020 0020 0061 0020 0020 0020 0061 0020 0061 0020 0020 0020 0061 0020 0020 0020 0020 0020 0061 0020 0020 0020 0061 0020 0061 0020 0020 0020 0061 0020 0020 0020 0020 0020 0061 0020 0020 0020 0061 0020 0061 0020 0020 0020 050c"));
        irCodes.put(R.id.button7, parseIrCode("0000 006f 0000 001a 0081 0081 0020 0061 0020 0020 0020 0020 0020 0061 0020 0020 0020 0061 0020 0020 0020 0061 0020 0061 0020 0020 0020 0020 0020 0061 0020 0020 0020 0061 0020 0061 0020 0020 0020 0061 0020 0020 0020 0061 0020 0020 0020 0020 0020 0061 0020 0061 0020 0020 0020 050c"));
        irCodes.put(R.id.button8, parseIrCode("0000 006f 0000 001a 0081 0081 0020 0061 0020 0020 0020 0020 0020 0061 0020 0020 0020 0061 0020 0061 0020 0061 0020 0061 0020 0020 0020 0020 0020 0061 0020 0020 0020 0061 0020 0061 0020 0020 0020 0061 0020 0020 0020 0020 0020 0020 0020 0020 0020 0061 0020 0061 0020 0020 0020 050c"));
        irCodes.put(R.id.button9, parseIrCode("0000 006f 0000 001a 0081 0081 0020 0061 0020 0020 0020 0020 0020 0061 0020 0020 0020 0061 0020 0020 0020 0020 0020 0020 0020 0061 0020 0020 0020 0061 0020 0020 0020 0061 0020 0061 0020 0020 0020 0061 0020 0020 0020 0061 0020 0061 0020 0061 0020 0020 0020 0061 0020 0020 0020 050c"));
        irCodes.put(R.id.button0, parseIrCode("0000 006f 0000 001a 0081 0081 0020 0061 0020 0020 0020 0020 0020 0061 0020 0020 0020 0061 0020 0061 0020 0020 0020 0020 0020 0061 0020 0020 0020 0061 0020 0020 0020 0061 0020 0061 0020 0020 0020 0061 0020 0020 0020 0020 0020 0061 0020 0061 0020 0020 0020 0061 0020 0020 0020 050c"));
        irCodes.put(R.id.index, parseIrCode("0000 006f 0000 001a 0081 0081 0020 0061 0020 0020 0020 0020 0020 0061 0020 0020 0020 0061 0020 0020 0020 0061 0020 0061 0020 0061 0020 0061 0020 0020 0020 0020 0020 0061 0020 0061 0020 0020 0020 0061 0020 0020 0020 0061 0020 0020 0020 0020 0020 0020 0020 0020 0020 0061 0020 050b"));
        irCodes.put(R.id.Ch_list, parseIrCode("0000 006f 0000 001a 0081 0081 0020 0061 0020 0020 0020 0020 0020 0061 0020 0020 0020 0061 0020 0020 0020 0061 0020 0061 0020 0061 0020 0020 0020 0020 0020 0020 0020 0061 0020 0061 0020 0020 0020 0061 0020 0020 0020 0061 0020 0020 0020 0020 0020 0020 0020 0061 0020 0061 0020 050b"));
        irCodes.put(R.id.volume_UP, parseIrCode("0000 006f 0000 001a 0081 0081 0020 0061 0020 0020 0020 0020 0020 0061 0020 0020 0020 0061 0020 0020 0020 0020 0020 0020 0020 0020 0020 0061 0020 0061 0020 0020 0020 0061 0020 0061 0020 0020 0020 0061 0020 0020 0020 0061 0020 0061 0020 0061 0020 0061 0020 0020 0020 0020 0020 050b"));
        irCodes.put(R.id.volume_DOWN, parseIrCode("0000 006f 0000 001a 0081 0081 0020 0061 0020 0020 0020 0020 0020 0061 0020 0020 0020 0061 0020 0061 0020 0020 0020 0020 0020 0020 0020 0061 0020 0061 0020 0020 0020 0061 0020 0061 0020 0020 0020 0061 0020 0020 0020 0020 0020 0061 0020 0061 0020 0061 0020 0020 0020 0020 0020 050b"));
        irCodes.put(R.id.channel_UP, parseIrCode("0000 006f 0000 001a 0081 0081 0020 0061 0020 0020 0020 0020 0020 0061 0020 0020 0020 0061 0020 0020 0020 0020 0020 0020 0020 0020 0020 0061 0020 0020 0020 0020 0020 0061 0020 0061 0020 0020 0020 0061 0020 0020 0020 0061 0020 0061 0020 0061 0020 0061 0020 0020 0020 0061 0020 050b"));
        irCodes.put(R.id.channel_DOWN, parseIrCode("0000 006f 0000 001a 0081 0081 0020 0061 0020 0020 0020 0020 0020 0061 0020 0020 0020 0061 0020 0020 0020 0020 0020 0020 0020 0061 0020 0020 0020 0020 0020 0020 0020 0061 0020 0061 0020 0020 0020 0061 0020 0020 0020 0061 0020 0061 0020 0061 0020 0020 0020 0061 0020 0061 0020 050b"));
        irCodes.put(R.id.menu_full, parseIrCode("0000 006f 0000 001a 0081 0081 0020 0061 0020 0020 0020 0020 0020 0061 0020 0020 0020 0061 0020 0061 0020 0061 0020 0061 0020 0061 0020 0020 0020 0061 0020 0020 0020 0061 0020 0061 0020 0020 0020 0061 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0061 0020 0020 0020 050b"));
        irCodes.put(R.id.Ok, parseIrCode("0000 006f 0000 001a 0081 0081 0020 0061 0020 0020 0020 0020 0020 0061 0020 0020 0020 0061 0020 0020 0020 0061 0020 0061 0020 0061 0020 0061 0020 0061 0020 0020 0020 0061 0020 0061 0020 0020 0020 0061 0020 0020 0020 0061 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 050c"));
        irCodes.put(R.id.Ok_left, parseIrCode("0000 006f 0000 001a 0081 0081 0020 0061 0020 0020 0020 0020 0020 0061 0020 0020 0020 0061 0020 0061 0020 0061 0020 0061 0020 0020 0020 0020 0020 0020 0020 0020 0020 0061 0020 0061 0020 0020 0020 0061 0020 0020 0020 0020 0020 0020 0020 0020 0020 0061 0020 0061 0020 0061 0020 050c"));
        irCodes.put(R.id.Ok_right, parseIrCode("0000 006f 0000 001a 0081 0081 0020 0061 0020 0020 0020 0020 0020 0061 0020 0020 0020 0061 0020 0020 0020 0061 0020 0061 0020 0020 0020 0020 0020 0020 0020 0020 0020 0061 0020 0061 0020 0020 0020 0061 0020 0020 0020 0061 0020 0020 0020 0020 0020 0061 0020 0061 0020 0061 0020 050b"));
        irCodes.put(R.id.Ok_Up, parseIrCode("0000 006f 0000 001a 0081 0081 0020 0061 0020 0020 0020 0020 0020 0061 0020 0020 0020 0061 0020 0020 0020 0061 0020 0061 0020 0020 0020 0061 0020 0061 0020 0020 0020 0061 0020 0061 0020 0020 0020 0061 0020 0020 0020 0061 0020 0020 0020 0020 0020 0061 0020 0020 0020 0020 0020 050b"));
        irCodes.put(R.id.OK_Down, parseIrCode("0000 006f 0000 001a 0081 0081 0020 0061 0020 0020 0020 0020 0020 0061 0020 0020 0020 0061 0020 0061 0020 0061 0020 0061 0020 0020 0020 0061 0020 0061 0020 0020 0020 0061 0020 0061 0020 0020 0020 0061 0020 0020 0020 0020 0020 0020 0020 0020 0020 0061 0020 0020 0020 0020 0020 050b"));
        irCodes.put(R.id.red, parseIrCode("0000 006f 0000 001a 0081 0081 0020 0061 0020 0020 0020 0020 0020 0061 0020 0020 0020 0061 0020 0061 0020 0061 0020 0020 0020 0061 0020 0061 0020 0061 0020 0020 0020 0061 0020 0061 0020 0020 0020 0061 0020 0020 0020 0020 0020 0020 0020 0061 0020 0020 0020 0020 0020 0020 0020 050c"));
        irCodes.put(R.id.green, parseIrCode("0000 006f 0000 001a 0081 0081 0020 0061 0020 0020 0020 0020 0020 0061 0020 0020 0020 0061 0020 0061 0020 0020 0020 0061 0020 0020 0020 0061 0020 0020 0020 0020 0020 0061 0020 0061 0020 0020 0020 0061 0020 0020 0020 0020 0020 0061 0020 0020 0020 0061 0020 0020 0020 0061 0020 050b"));
        irCodes.put(R.id.blue, parseIrCode("0000 006f 0000 001a 0081 0081 0020 0061 0020 0020 0020 0020 0020 0061 0020 0020 0020 0061 0020 0061 0020 0020 0020 0020 0020 0061 0020 0061 0020 0061 0020 0020 0020 0061 0020 0061 0020 0020 0020 0061 0020 0020 0020 0020 0020 0061 0020 0061 0020 0020 0020 0020 0020 0020 0020 050b"));
        irCodes.put(R.id.yellow, parseIrCode("0000 006f 0000 001a 0081 0081 0020 0061 0020 0020 0020 0020 0020 0061 0020 0020 0020 0061 0020 0061 0020 0061 0020 0061 0020 0061 0020 0020 0020 0020 0020 0020 0020 0061 0020 0061 0020 0020 0020 0061 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0061 0020 0061 0020 050b"));


        // Pick the IR backend by SDK level
        if(Build.VERSION.SDK_INT >= 19){
            // At 19 and above only the manager is fetched; hasIrEmitter still decides in
            // transmitViaConsumerIr whether anything is sent.
            initConsumerIr();
        }else if(Build.VERSION.SDK_INT < 19){
            // The legacy service is set up only when hasIrEmitter found "irda", so devices without
            // it skip the write_irsend lookup.
            if(hasIrEmitter) initLegacyIrService();
        }

        return rootView;
    }

    /**
     * Chooses the transmit path with the same SDK 19 split used in onCreateView, so each path uses
     * the backend that onCreateView prepared.
     */
    @Override
    public void onClick(View v) {
        if(Build.VERSION.SDK_INT >= 19){
            transmitViaConsumerIr(v);
        }else if(Build.VERSION.SDK_INT < 19){
            transmitViaReflection(v);
        }
    }

    /**
     * Converts a space-separated hex-word code into "frequency,d1,d2,...," with a trailing comma.
     * Words 0, 2 and 3 are discarded, word 1 becomes the frequency, and every remaining word
     * becomes one duration in input order. The input needs at least four words, each parseable as
     * hex, otherwise remove or parseInt throws and the exception propagates out of onCreateView.
     */
    protected String parseIrCode(String inputHex) {

        // Arrays.asList alone is fixed-size and throws UnsupportedOperationException on remove, so
        // the words are copied into an ArrayList first.
        List<String> irDataList = new ArrayList<>(Arrays.asList(inputHex.split(" ")));
        irDataList.remove(0);
        // After the first remove the frequency word sits at index 0; it is parsed in base 16, so
        // "0064" gives 100.
        int frequency = Integer.parseInt(irDataList.remove(0), 16);
        irDataList.remove(0);
        irDataList.remove(0); // drop the format word, frequency and both sequence lengths

        // Converts in place, one string per remaining word. The manufacturer test only changes the
        // outcome below SDK 19, because at 19 and above the multiplying branch is already taken
        // whenever takesCycleCounts returns false.
        for (int i = 0; i < irDataList.size(); i++) {

            // Durations depend on SDK. On 19 before 4.4.3 they stay as plain decimal counts. On
            // 4.4.3 and up, or on the manufacturer named below, each is multiplied by 26, so "0020"
            // (32) becomes "832". Otherwise, below 19, entries become plain decimal counts too.
            if(IrTiming.takesCycleCounts())
                irDataList.set(i, Integer.toString(Integer.parseInt(irDataList.get(i), 16)));
            else if(Build.VERSION.SDK_INT >= 19 || Build.MANUFACTURER.equalsIgnoreCase("HTC"))
                irDataList.set(i, Integer.toString(Integer.parseInt(irDataList.get(i), 16) * 26));
            else
                irDataList.set(i, Integer.toString(Integer.parseInt(irDataList.get(i), 16)));
        }
        // The carrier value is prepended after the loop so it is not converted as a duration. It
        // is 1000000 / (word × 0.241246), truncated by the int cast: a word of 100 gives 1000000 /
        // 24.1246 ≈ 41451.46, stored as "41451". A word of 0 divides by zero in double arithmetic,
        // giving Infinity, which the cast turns into Integer.MAX_VALUE.
        irDataList.add(0, Integer.toString((int) (1000000.0 / (frequency * 0.241246))));

        // Appends a comma after every element, so a non-empty result always ends with a comma;
        // transmitViaConsumerIr depends on split dropping that final empty piece, while the
        // reflection path passes the string unchanged.
        String returnVal = "";
        for(String irDataCode : irDataList){
            returnVal+= irDataCode + ",";
        }
        return returnVal;
    }
}
