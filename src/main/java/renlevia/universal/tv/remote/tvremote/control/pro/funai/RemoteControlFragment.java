/*
 * Turns a flippable grid of TV remote buttons into infrared transmissions. onCreateView inflates a
 * ViewFlipper layout, wires each key button to this fragment's onClick, and fills irPatterns with
 * one comma-separated pattern per button id, built from hex strings by buildIrPattern. onClick
 * picks a sender by API level: sendConsumerIr splits the stored string into a carrier frequency
 * and a duration array for ConsumerIrManager, while sendIrLegacy passes the whole string to a
 * write_irsend method found by reflection on the "irda" service. Both senders read the shared
 * irAvailable flag, which onCreateView sets before any click, and show a toast when no emitter is
 * available.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.funai;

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
 * Acts as the click listener for every key button; the flip button has its own anonymous listener,
 * so its id never reaches onClick.
 */
public class RemoteControlFragment extends Fragment implements View.OnClickListener{
    View rootView;
    /**
     * Set only on KitKat and later, by initConsumerIr; below KitKat it stays null, and
     * sendConsumerIr is not called there.
     */
    ConsumerIrManager consumerIrManager;
    /**
     * Maps a button's view id to the string built by buildIrPattern: the carrier frequency first,
     * then one value per duration word, each followed by a comma. It is filled anew on each
     * onCreateView.
     */
    SparseArray<String> irPatterns;
    /**
     * Boxed, and unboxed by the && tests in both senders, so it must hold a value before the first
     * click; onCreateView sets it from the consumer IR feature flag and, below KitKat, overwrites
     * it from the legacy service lookup.
     */
    Boolean irAvailable;
    /**
     * Found by initLegacyIr and invoked on irService; when the lookup fails it stays null, which
     * makes onCreateView set irAvailable to false.
     */
    Method irSendMethod;
    /**
     * The object returned for the "irda" system service; only its runtime class and the reflected
     * method are used.
     */
    Object irService;
    ViewFlipper viewFlipper;
    Button flipButton;
    /**
     * Both animations are attached to the flipper, so each page change fades the old page out
     * while the new one fades in.
     */
    Animation fadeInAnimation;
    Animation fadeOutAnimation;

    /**
     * Sends the clicked button's stored pattern through the reflected write_irsend method. The
     * whole string goes as one argument, frequency first and trailing comma included, in whatever
     * units buildIrPattern chose for this device. Reflection failures only print a stack trace,
     * and the user sees no message.
     */
    private void sendIrLegacy(View v) {
        String pattern = irPatterns.get(v.getId());

        // A missing pattern with a working emitter sends nothing and shows nothing; only a missing
        // emitter leads to the toast. Every button wired in onCreateView also gets a pattern, so
        // the silent case needs an unmapped id.
        if (pattern != null && irAvailable) {
            try {
                irSendMethod.invoke(irService, pattern);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        } else if (!irAvailable) {
            // getActivity must be non-null here, which holds while the fragment is attached and
            // its buttons can be clicked.
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Parses the stored string back into numbers for ConsumerIrManager.transmit. For example
     * "38028,8918,4472,546," splits into four strings, since split drops the trailing empty
     * string, so stringArray[0] gives the frequency 38028 and intArray holds 8918, 4472 and 546.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void sendConsumerIr(View v) {
        String pattern = irPatterns.get(v.getId());

        if (pattern != null && irAvailable) {
            String[] stringArray = pattern.split(",");
            // One slot shorter than the split result because the first element is the frequency,
            // not a duration; a string holding only a frequency yields an empty array.
            int[] intArray = new int[stringArray.length - 1];

            for (int i = 0; i < intArray.length; i++) {
                // Index i + 1 skips the frequency; a non-numeric value throws
                // NumberFormatException here, before the try below is reached.
                intArray[i] = Integer.parseInt(stringArray[i + 1]);
                Log.d("PATTERN",stringArray[i+1]);
            }

            try {
                // transmit takes the frequency in hertz and the durations in microseconds and can
                // throw IllegalArgumentException for a pattern it refuses; that is caught and
                // printed. A bad frequency string raises NumberFormatException, a subclass, and
                // lands in the same catch.
                consumerIrManager.transmit(Integer.parseInt(stringArray[0]), intArray);
                Log.d("FREQ",stringArray[0]);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        } else if (!irAvailable) {
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * This runs only below KitKat, and only when the "irda" service exists. It looks up
     * "write_irsend(String)" on the "irda" service. On NoSuchMethodException, irSendMethod keeps
     * whatever value it had.
     */
    public void initLegacyIr() {
        // Calling this without the null check in onCreateView would throw NullPointerException at
        // getClass when the service is absent.
        irService = getActivity().getSystemService("irda");
        Class<?> irServiceClass = irService.getClass();
        // getMethod matches a public method, including an inherited one, that takes exactly one
        // String parameter.
        Class<?>[] irSendMethodClasses = {String.class};

        try {
            irSendMethod = irServiceClass.getMethod("write_irsend", irSendMethodClasses);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        // Only the superclass teardown runs; the view fields keep their references until the next
        // onCreateView replaces them.
        super.onDestroyView();


    }

    /**
     * Only fetches the ConsumerIrManager; whether sends happen is still decided by the feature
     * check in onCreateView, not by whether this returns null.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void initConsumerIr() {
        consumerIrManager = (ConsumerIrManager) getActivity().getSystemService(Context.CONSUMER_IR_SERVICE);
    }
    @Override
    public View onCreateView(LayoutInflater layoutInflater,  ViewGroup viewGroup,  Bundle bundle) {
        // Inflated without attaching to viewGroup, since the fragment framework adds the returned
        // view itself.
        rootView = layoutInflater.inflate(R.layout.view_flipper, viewGroup, false);
        flipButton = rootView.findViewById(R.id.view_flipper_button);

        viewFlipper = rootView.findViewById(R.id.viewflipper);

        // Both come from the platform's built-in fade resources and are loaded once per view
        // creation.
        fadeInAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_in);
        fadeOutAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_out);
        viewFlipper.setInAnimation(fadeInAnimation);
        viewFlipper.setOutAnimation(fadeOutAnimation);

        // showNext wraps to the first child after the last, so repeated taps cycle through the
        // flipper's pages.
        flipButton.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewFlipper.showNext();
            }
        });

        // Assigned before any key listener is registered; on KitKat and later this flag alone
        // decides between sending and the toast.
        irAvailable = getActivity().getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CONSUMER_IR);
        // Each key button below uses this fragment as its listener and also gets an irPatterns
        // entry further down; a new button needs both, or its clicks send nothing.
        Button mute = rootView.findViewById(R.id.mute);
        mute.setOnClickListener(this);

        Button powerOnOff = rootView.findViewById(R.id.powerOnOff);
        powerOnOff.setOnClickListener(this);

        Button buttonAV = rootView.findViewById(R.id.buttonAV);
        buttonAV.setOnClickListener(this);

        Button button0 = rootView.findViewById(R.id.button0);
        button0.setOnClickListener(this);

        Button button1 = rootView.findViewById(R.id.button1);
        button1.setOnClickListener(this);

        Button button2 = rootView.findViewById(R.id.button2);
        button2.setOnClickListener(this);

        Button button3 = rootView.findViewById(R.id.button3);
        button3.setOnClickListener(this);

        Button button4 = rootView.findViewById(R.id.button4);
        button4.setOnClickListener(this);

        Button button5 = rootView.findViewById(R.id.button5);
        button5.setOnClickListener(this);

        Button button6 = rootView.findViewById(R.id.button6);
        button6.setOnClickListener(this);

        Button button7 = rootView.findViewById(R.id.button7);
        button7.setOnClickListener(this);

        Button button8 = rootView.findViewById(R.id.button8);
        button8.setOnClickListener(this);

        Button button9 = rootView.findViewById(R.id.button9);
        button9.setOnClickListener(this);

        Button index = rootView.findViewById(R.id.index);
        index.setOnClickListener(this);

        Button Ch_list = rootView.findViewById(R.id.Ch_list);
        Ch_list.setOnClickListener(this);


        Button Ok_Up = rootView.findViewById(R.id.Ok_Up);
        Ok_Up.setOnClickListener(this);

        Button volume_UP = rootView.findViewById(R.id.volume_UP);
        volume_UP.setOnClickListener(this);

        Button channel_UP = rootView.findViewById(R.id.channel_UP);
        channel_UP.setOnClickListener(this);

        Button Ok_left = rootView.findViewById(R.id.Ok_left);
        Ok_left.setOnClickListener(this);

        Button Ok = rootView.findViewById(R.id.Ok);
        Ok.setOnClickListener(this);

        Button Ok_right = rootView.findViewById(R.id.Ok_right);
        Ok_right.setOnClickListener(this);

        Button volume_DOWN = rootView.findViewById(R.id.volume_DOWN);
        volume_DOWN.setOnClickListener(this);

        Button channel_DOWN = rootView.findViewById(R.id.channel_DOWN);
        channel_DOWN.setOnClickListener(this);

        Button OK_Down = rootView.findViewById(R.id.OK_Down);
        OK_Down.setOnClickListener(this);

        Button menu_full = rootView.findViewById(R.id.menu_full);
        menu_full.setOnClickListener(this);

        Button red = rootView.findViewById(R.id.red);
        red.setOnClickListener(this);

        Button green = rootView.findViewById(R.id.green);
        green.setOnClickListener(this);

        Button blue = rootView.findViewById(R.id.blue);
        blue.setOnClickListener(this);

        Button yellow = rootView.findViewById(R.id.yellow);
        yellow.setOnClickListener(this);


        // Each raw string is four header words followed by hex duration words. buildIrPattern
        // converts them once here, so the unit choice for this device is fixed for the life of
        // this view rather than made on each click.
        irPatterns = new SparseArray<>();
        //FUNAI//
        irPatterns.put(R.id.powerOnOff,
                buildIrPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
        // SparseArray.put replaces any earlier value for the same id, so a repeated id keeps only
        // the last pattern.
        irPatterns.put(R.id.mute,
                buildIrPattern("0000 006D 0022 0002 0155 00AB 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 067A 0155 0055 0015 0E4A"));
        irPatterns.put(R.id.buttonAV,
                buildIrPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0689 0157 0056 0015 0E94"));
        irPatterns.put(R.id.button1,
                buildIrPattern("0000 006D 0022 0002 0155 00AC 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 067B 0155 0055 0015 0E4A"));
        irPatterns.put(R.id.button2,
                buildIrPattern("0000 006D 0022 0002 0155 00AB 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 067A 0155 0055 0015 0E4B"));
        irPatterns.put(R.id.button3,
                buildIrPattern("0000 006D 0022 0002 0155 00AB 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 067A 0155 0055 0015 0E4A"));
        irPatterns.put(R.id.button4,
                buildIrPattern("0000 006D 0022 0002 0155 00AB 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 067B 0155 0055 0015 0E4A"));
        irPatterns.put(R.id.button5,
                buildIrPattern("0000 006D 0022 0002 0155 00AB 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 067A 0155 0055 0015 0E4A"));
        irPatterns.put(R.id.button6,
                buildIrPattern("0000 006D 0022 0002 0155 00AB 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 067A 0155 0055 0015 0E4A"));
        irPatterns.put(R.id.button7,
                buildIrPattern("0000 006D 0022 0002 0155 00AB 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 067A 0155 0055 0015 0E4A"));
        irPatterns.put(R.id.button8,
                buildIrPattern("0000 006D 0022 0002 0155 00AB 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 067A 0155 0055 0015 0E4A"));
        irPatterns.put(R.id.button9,
                buildIrPattern("0000 006D 0022 0002 0155 00AB 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 067A 0155 0055 0015 0E4A"));
        irPatterns.put(R.id.button0,
                buildIrPattern("0000 006D 0022 0002 0155 00AB 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 067A 0155 0055 0015 0E4A"));
        irPatterns.put(R.id.index,
                buildIrPattern("0000 006D 0022 0002 0155 00AB 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 067B 0155 0055 0015 0E4A"));
        irPatterns.put(R.id.Ch_list,
                buildIrPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0689 0157 0056 0015 0E94"));
        irPatterns.put(R.id.volume_UP,
                buildIrPattern("0000 006D 0022 0002 0155 00AB 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 067A 0155 0055 0015 0E4A"));
        irPatterns.put(R.id.volume_DOWN,
                buildIrPattern("0000 006D 0022 0002 0155 00AB 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 067A 0155 0055 0015 0E4A"));
        irPatterns.put(R.id.channel_UP,
                buildIrPattern("0000 006D 0022 0002 0155 00AB 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 003F 0015 067A 0155 0055 0015 0E4A"));
        irPatterns.put(R.id.channel_DOWN,
                buildIrPattern("0000 006D 0022 0002 0155 00AB 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 067A 0155 0055 0015 0E4A"));
        irPatterns.put(R.id.menu_full,
                buildIrPattern("0000 006D 0022 0002 0155 00AB 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 067A 0155 0055 0015 0E4B"));
        irPatterns.put(R.id.Ok,
                buildIrPattern("0000 006D 0022 0002 0155 00AB 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 067B 0155 0055 0015 0E4A"));
        irPatterns.put(R.id.Ok_left,
                buildIrPattern("0000 006D 0022 0002 0155 00AB 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 067A 0155 0055 0015 0E4A"));
        irPatterns.put(R.id.Ok_right,
                buildIrPattern("0000 006D 0022 0002 0155 00AB 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 067A 0155 0055 0015 0E4A"));
        irPatterns.put(R.id.Ok_Up,
                buildIrPattern("0000 006D 0022 0002 0155 00AB 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 067A 0155 0055 0015 0E4A"));
        irPatterns.put(R.id.OK_Down,
                buildIrPattern("0000 006D 0022 0002 0155 00AC 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 067B 0155 0055 0015 0E4A"));
        irPatterns.put(R.id.red,
                buildIrPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0689 0157 0056 0015 0E94"));
        irPatterns.put(R.id.green,
                buildIrPattern("0000 006D 0022 0002 0155 00AB 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 067A 0155 0055 0015 0E4A"));
        irPatterns.put(R.id.blue,
                buildIrPattern("0000 006D 0022 0002 0155 00AB 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 067A 0155 0055 0015 0E4A"));
        irPatterns.put(R.id.yellow,
                buildIrPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
        //END FUNAI//
        // Determine what IR system to use based on the user's API level
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // After this, irAvailable still holds the feature check made above.
            initConsumerIr();
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            // The consumer IR feature flag does not exist below KitKat, so availability comes from
            // the "irda" service and its send method. Otherwise sendIrLegacy shows the toast instead.
            irAvailable = getActivity().getSystemService("irda") != null;
            if (irAvailable) {
                // Reached only when the service exists, so initLegacyIr gets a non-null service on
                // this path.
                initLegacyIr();
                // A service without write_irsend(String) counts as no emitter, so clicks show the
                // toast instead of invoking a null method.
                irAvailable = irSendMethod != null;
            }
        }
    // The findViewById calls above need the layout to contain every referenced id; a missing one
    // returns null and its setOnClickListener throws NullPointerException.
    return rootView;
    }
    /**
     * Uses the same SDK test that chose the IR setup in onCreateView, so the sender called always
     * matches what was initialised.
     */
    @Override
    public void onClick(View v) {
        // Determine what IR system to use based on the user's API level
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            sendConsumerIr(v);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            sendIrLegacy(v);
        }

    }

    /**
     * Converts one space-separated hex pattern into the comma string kept in irPatterns. The first
     * word is dropped, the second gives the carrier frequency, the third and fourth are dropped,
     * and each remaining word becomes decimal, multiplied by 26 on KitKat and later or on the
     * manufacturer named in the loop, unless IrTiming.takesCycleCounts() returns true, which is
     * checked first. A header "0000 006D ..." with first duration "0157" gives "38028,8918,..." on
     * the multiplied branch.
     */
    protected String buildIrPattern(final String pRawPattern) {
        // Transform the raw pattern to an array
        List<String> pattern = new ArrayList<>(Arrays.asList(pRawPattern.split(" ")));
        // Remove the first format specifier
        pattern.remove(0);

        // Parsed as hex: "006D" is 109, and the next step gives 1000000 / (109 * 0.241246) =
        // 1000000 / 26.295814, truncated to 38028. A word of "0000" divides by 0.0, giving
        // Infinity, which the int cast turns into Integer.MAX_VALUE. Input with fewer than four
        // words fails on one of these remove(0) calls with IndexOutOfBoundsException.
        int frequency = Integer.parseInt(pattern.remove(0), 16);

        // Calculate this to get the actual carrier frequency
        frequency = (int) (1000000 / (frequency * 0.241246));

        // Remove the next values of wOnce and wRepeat
        pattern.remove(0);
        // A four-word input leaves the list empty, so the result is just the frequency and a
        // comma. The largest duration word, "FFFF", is 65535, and 65535 * 26 is 1703910, so the
        // multiplication stays within int.
        pattern.remove(0);

        // Only durations are in the list at this point; the frequency is prepended after the loop.
        // KitKat 4.4.3 and later, and HTC devices, get microseconds at a fixed 26 per cycle, whatever
        // the parsed frequency: "0015" becomes 546. Other devices below KitKat get decimal cycle
        // counts.
        for (int i = 0; i < pattern.size(); i++) {
            // On KitKat before 4.4.3 the values are passed on as carrier cycle counts.
            if (IrTiming.takesCycleCounts()) {
                // KitKat before 4.4.3 (API 19) gets decimal cycle counts: "0015" becomes
                // "21".
                pattern.set(i, Integer.toString(Integer.parseInt(pattern.get(i), 16)));
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT || Build.MANUFACTURER.equalsIgnoreCase("HTC")) {
                // Transform the cycle count to microseconds (about 26 us per cycle at ~38 kHz).
                pattern.set(i, Integer.toString(Integer.parseInt(pattern.get(i), 16) * 26));
            } else {
                // Other devices get the decimal cycle count.
                pattern.set(i, Integer.toString(Integer.parseInt(pattern.get(i), 16)));
            }
        }

        // Inserted after the loop so it skips the hex conversion, which would otherwise read
        // "38028" as a hex number.
        pattern.add(0, Integer.toString(frequency));

        StringBuilder pRet = new StringBuilder();

        // Every value, the last included, gets a comma after it; sendConsumerIr relies on split
        // dropping the empty final string this leaves.
        for (String number : pattern) {
            pRet.append(number).append(',');
        }

        return pRet.toString();
    }


}
