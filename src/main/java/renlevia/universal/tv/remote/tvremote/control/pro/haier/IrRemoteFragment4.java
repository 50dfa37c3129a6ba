/*
 * Turns taps on a TV remote layout into infrared transmissions. onCreateView inflates a flipper
 * layout and wires the remote buttons to this fragment. It then decides whether the device has an
 * emitter, converts each hex code string through buildIrPattern into a comma-separated pattern
 * keyed by button id, and prepares one of two transmit paths by API level. On KITKAT and up a
 * click splits that pattern into a frequency and an int array for ConsumerIrManager; below KITKAT
 * the whole string goes by reflection to a write_irsend method on the "irda" service. Clicks
 * depend on the fields onCreateView fills in: hasIrEmitter, irCodes, and either irManager or
 * irService with writeIrsendMethod.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.haier;

import android.annotation.TargetApi;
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

/**
 * Hosts one page of remote buttons; the fragment itself is the click listener for every IR button,
 * so a single onClick routes them all, and the send methods tell them apart only by view id.
 */
public class IrRemoteFragment4 extends Fragment implements View.OnClickListener {

     /**
      * Flipper views are bound in onCreateView; the flip button only pages the ViewFlipper and
      * never sends IR.
      */
     Button flipButton;
    ViewFlipper viewFlipper;
    Animation inAnimation;
    Animation outAnimation;

    /**
     * Set only by initLegacyIr from the "irda" service, so on KITKAT and up it stays null and only
     * the ConsumerIr path is used.
     */
    Object irService;
    Method writeIrsendMethod;
    View rootView;
    /**
     * Set only by initConsumerIr, which onCreateView calls on KITKAT and up whether or not
     * hasIrEmitter is true.
     */
    ConsumerIrManager irManager;
    /**
     * Boxed flag decided in onCreateView: on KITKAT and up by the consumer IR system feature,
     * below it by whether the "irda" service exists; initLegacyIr can later clear it. Both send
     * methods show the toast instead of sending when it is false.
     */
    Boolean hasIrEmitter;
    /**
     * Maps a button's view id to the pattern built by buildIrPattern; an id with no entry returns
     * null, and the send methods then do nothing for that click.
     */
    SparseArray<String> irCodes;
    /**
     * Legacy send: looks up the pattern for the tapped view and hands the whole string, frequency
     * field included, to write_irsend. Unlike sendViaConsumerIr it does not split or parse the
     * pattern.
     */
    private void sendViaReflection(View v) {
        String pattern = irCodes.get(v.getId());

        if(pattern != null && hasIrEmitter) {
            //Invoke the write_irsend method with the pattern
            try {
                // writeIrsendMethod is set only by initLegacyIr. That runs only below KITKAT and
                // only when the "irda" service exists.
                writeIrsendMethod.invoke(irService, pattern);
            } catch (IllegalArgumentException e) {
                // Each failure is only printed, so a failed send gives no sign in the UI.
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        } else if(!hasIrEmitter) {
            // A missing emitter is reported with a toast; a known emitter with no pattern for this
            // id falls through both branches and the click does nothing.
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Splits the pattern into its leading frequency and the timing values, then transmits them.
     * The string is split and parsed again on every click. For "41451,100,200," split gives three
     * fields, because String.split drops the trailing empty field left by the last comma, so
     * intArray is {100, 200} and 41451 is the frequency.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void sendViaConsumerIr(View v) {
        String pattern = irCodes.get(v.getId());

        if(pattern != null && hasIrEmitter) {
            //Get the pattern string into an integer array for transmit
            String[] strArray = pattern.split(",");
            // One slot fewer than the fields, since field 0 is the frequency and is passed
            // separately.
            int[] intArray = new int[strArray.length - 1];

            for(int i = 0; i < intArray.length; i++) {
                // Offset by one to skip the frequency field; any field that is not a decimal int
                // throws NumberFormatException here, before anything is sent.
                intArray[i] = Integer.parseInt(strArray[i + 1]);
                Log.d("PATTERN", strArray[i + 1]);
            }

            try {
                // An IllegalArgumentException from transmit is only printed, so the click ends
                // without feedback; the frequency log below runs only when transmit returned
                // normally.
                irManager.transmit(Integer.parseInt(strArray[0]), intArray);
                Log.d("FREQ", strArray[0]);
            } catch(IllegalArgumentException ex) {
                ex.printStackTrace();
            }
        } else if(!hasIrEmitter) {
            // Same toast as the reflection path, shown only when the emitter flag is false.
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * This is used only below KITKAT when the "irda" service exists. If write_irsend is not found,
     * the error is printed, writeIrsendMethod stays null and hasIrEmitter is cleared.
     */
    public void initLegacyIr() {
        //IR is supposed to be available, proceed with initializing it
        irService = getActivity().getSystemService("irda");

        //Can't call irService methods directly because methods don't exist in stock SDK
        //We have to use reflection to get the write_irsend() method
        Class irClass = irService.getClass();
        // getMethod finds only public methods, so write_irsend must be public on the service's
        // runtime class and take exactly one String.
        Class[] parameter = new Class[1];
        parameter[0] = String.class;
        try {
            writeIrsendMethod = irClass.getMethod("write_irsend", parameter);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            hasIrEmitter = false;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    @TargetApi(Build.VERSION_CODES.M)
    public void initConsumerIr() {
        // The service is looked up by its name string and cast; this method does not check
        // hasIrEmitter, because sendViaConsumerIr checks it before every transmit.
        irManager = (ConsumerIrManager) getActivity().getSystemService("consumer_ir");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment returns this view and the framework attaches
        // it.
        rootView = inflater.inflate(R.layout.view_flipper, container, false);

        flipButton = rootView.findViewById(R.id.view_flipper_button);
        viewFlipper = rootView.findViewById(R.id.viewflipper);
        // The fade animations are loaded once and set on the flipper, so each showNext below fades
        // out the current page and fades in the next.
        inAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_in);
        outAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_out);
        viewFlipper.setInAnimation(inAnimation);
        viewFlipper.setOutAnimation(outAnimation);
        flipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // showNext wraps from the last child back to the first, so this one button cycles
                // through every page of the flipper.
                viewFlipper.showNext();
            }
        });

        // Decided before the init branch at the end of this method, because below KITKAT
        // initLegacyIr runs only when this is true. On KITKAT and up only the system feature
        // counts.
        hasIrEmitter = Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT
                ? getActivity().getSystemService("irda") != null
                : getActivity().getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CONSUMER_IR);
        // Every button from here on routes to onClick. The ids index, Ch_list, Ok, red, green,
        // blue and yellow get no entry in irCodes, so their clicks send nothing when an emitter
        // exists.
        Button button = (Button) rootView.findViewById(R.id.mute);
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

        //Map button to raw IR pattern
        irCodes = new SparseArray<String>();
        // Every code here shares the same first four fields, so every pattern gets the same
        // leading frequency. buildIrPattern runs once per button at view creation, not per click,
        // and a malformed string would throw out of onCreateView.
        irCodes.put(R.id.powerOnOff, buildIrPattern("0000 006D 002C 0002 014F 00A7 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 036E 014F 00A7 0015 0D7B"));
        irCodes.put(R.id.mute, buildIrPattern("0000 006D 002C 0002 014F 00A7 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 036E 014F 00A7 0015 0D7B"));
        irCodes.put(R.id.buttonAV, buildIrPattern("0000 006D 002C 0002 014F 00A7 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 036E 014F 00A7 0015 0D7B"));
        irCodes.put(R.id.button1, buildIrPattern("0000 006D 002C 0002 014F 00A7 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 036E 014F 00A7 0015 0D7B"));
        irCodes.put(R.id.button2, buildIrPattern("0000 006D 002C 0002 014F 00A7 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 036E 014F 00A7 0015 0D7B"));
        irCodes.put(R.id.button3, buildIrPattern("0000 006D 002C 0002 014F 00A7 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 036E 014F 00A7 0015 0D7B"));
        irCodes.put(R.id.button4, buildIrPattern("0000 006D 002C 0002 014F 00A7 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 036E 014F 00A7 0015 0D7B"));
        irCodes.put(R.id.button5, buildIrPattern("0000 006D 002C 0002 014F 00A7 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 036E 014F 00A7 0015 0D7B"));
        irCodes.put(R.id.button6, buildIrPattern("0000 006D 002C 0002 014F 00A7 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 036E 014F 00A7 0015 0D7B"));
        irCodes.put(R.id.button7, buildIrPattern("0000 006D 002C 0002 014F 00A7 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 036E 014F 00A7 0015 0D7B"));
        irCodes.put(R.id.button8, buildIrPattern("0000 006D 002C 0002 014F 00A7 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 036E 014F 00A7 0015 0D7B"));
        irCodes.put(R.id.button9, buildIrPattern("0000 006D 002C 0002 014F 00A7 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 036E 014F 00A7 0015 0D7B"));
        irCodes.put(R.id.button0, buildIrPattern("0000 006D 002C 0002 014F 00A7 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 036E 014F 00A7 0015 0D7B"));
        irCodes.put(R.id.volume_UP, buildIrPattern("0000 006D 002C 0002 014F 00A7 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 036E 014F 00A7 0015 0D7B"));
        irCodes.put(R.id.volume_DOWN, buildIrPattern("0000 006D 002C 0002 014F 00A7 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 036E 014F 00A7 0015 0D7B"));
        irCodes.put(R.id.channel_UP, buildIrPattern("0000 006D 002C 0002 014F 00A7 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 036E 014F 00A7 0015 0D7B"));
        irCodes.put(R.id.channel_DOWN, buildIrPattern("0000 006D 002C 0002 014F 00A7 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 036E 014F 00A7 0015 0D7B"));
        irCodes.put(R.id.menu_full, buildIrPattern("0000 006D 002C 0002 014F 00A7 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 036E 014F 00A7 0015 0D7B"));
        irCodes.put(R.id.Ok_left, buildIrPattern("0000 006D 002C 0002 014F 00A7 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 036E 014F 00A7 0015 0D7B"));
        irCodes.put(R.id.Ok_right, buildIrPattern("0000 006D 002C 0002 014F 00A7 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 036E 014F 00A7 0015 0D7B"));
        irCodes.put(R.id.Ok_Up, buildIrPattern("0000 006D 002C 0002 014F 00A7 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 036E 014F 00A7 0015 0D7B"));
        irCodes.put(R.id.OK_Down, buildIrPattern("0000 006D 002C 0002 014F 00A7 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 036E 014F 00A7 0015 0D7B"));

        // Exactly one transmit path is prepared. Below KITKAT the reflective setup runs only when
        // the "irda" lookup above found a service, so initLegacyIr has a service to call getClass
        // on.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            initConsumerIr();
        } else if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            if(hasIrEmitter)
                initLegacyIr();
        }

        return rootView;
    }

    @Override
    public void onClick(View v) {
        // This must choose the same path as the init branch in onCreateView, because each send method uses
        // only the object its own path set up.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Looks up and sends inside the chosen method; the view passed in is only used for its
            // id.
            sendViaConsumerIr(v);
        } else if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            sendViaReflection(v);
        }
    }

    /**
     * Converts a space-separated hex code into the pattern the send methods read. The first field
     * is discarded, the second becomes the frequency, the third and fourth are discarded, and each
     * remaining field is converted as described below. The result is the frequency followed by the
     * converted fields, with a comma after each one, the last included.
     */
    protected String buildIrPattern(String irCode) {
        // Copied into an ArrayList because the list from Arrays.asList is fixed-size and remove
        // would throw UnsupportedOperationException.
        List irCodeList = new ArrayList(Arrays.asList(irCode.split(" ")));
        irCodeList.remove(0);

        // Index 0 again after the removal above, so this parses the original second field as hex.
        int frequency = Integer.parseInt((String) irCodeList.remove(0), 16);
        // After these two removals index 0 holds the original fifth field. A code with fewer than
        // four fields throws IndexOutOfBoundsException here.
        irCodeList.remove(0);
        irCodeList.remove(0);

        for(int i = 0; i < irCodeList.size(); i++) {

            // The conversion depends on the device. On KITKAT before 4.4.3 each field goes
            // from hex to its decimal count. On HTC devices or later KITKAT and up it is also
            // multiplied by 26, so 0010 becomes 16 and then 416. The KITKAT test comes first, so
            // an HTC device on early KITKAT gets the unscaled count. On other devices below KITKAT
            // the fields get the decimal count too.
            if (IrTiming.takesCycleCounts()) {
                // Integer.parseInt with radix 16 throws NumberFormatException for a field that is
                // not hex, and the exception leaves this method without a result.
                irCodeList.set(i, Integer.toString(Integer.parseInt((String) irCodeList.get(i), 16)));
            } else if (Build.MANUFACTURER.equalsIgnoreCase("HTC") || Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                irCodeList.set(i, Integer.toString(Integer.parseInt((String) irCodeList.get(i), 16) * 26));
            } else {
                irCodeList.set(i, Integer.toString(Integer.parseInt((String) irCodeList.get(i), 16)));
            }
        }

        // The frequency is inserted at the front after the loop, so the multiplication by 26 never
        // reaches it. For a second field of 0064 (100): 100 * 0.241246 = 24.1246, 1000000 /
        // 24.1246 = 41451.3, and the int cast truncates that to 41451. A second field of 0000
        // makes the divisor zero; the double result is Infinity and the cast gives
        // Integer.MAX_VALUE.
        irCodeList.add(0, Integer.toString((int)(1000000 / (frequency * 0.241246))));

        String irPattern = "";

        // The comma is added in the loop's update step, after each element, so the pattern always
        // ends with a comma. sendViaConsumerIr relies on String.split dropping the empty last
        // field. Because the frequency is always added, even a code with only four fields yields
        // one value and a comma.
        for(Iterator i = irCodeList.iterator(); i.hasNext(); irPattern += ',')
            irPattern += (String) i.next();

        return irPattern;
    }
}
