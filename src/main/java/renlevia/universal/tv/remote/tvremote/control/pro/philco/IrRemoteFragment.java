/*
 * Shows a remote-control layout with two flippable pages and sends one stored infrared pattern to
 * the TV for each button press. onCreateView inflates the layout and makes this fragment the click
 * listener for each remote button. It converts each button's hex word string into a
 * comma-separated string with buildIrPattern, stores it in irPatterns keyed by view id, and then
 * picks a transmit path by API level. onClick routes each press by the same API split to
 * sendIrViaConsumerIr or sendIrViaReflection. Both read irPatterns and hasIrEmitter, so they rely
 * on onCreateView having run first.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.philco;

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
 * Acts as its own click listener, so one onClick serves every remote button. The flipper button
 * has a separate listener and no pattern.
 */
public class IrRemoteFragment extends Fragment implements View.OnClickListener
{
    /**
     * The inflated layout, kept so onCreateView can look up each button by id.
     */
    View rootView;
    /**
     * Set only by initConsumerIr on API 19 and up. Below that it stays null, because the
     * reflection path is used instead.
     */
    ConsumerIrManager consumerIrManager;
    /**
     * The irda system service object, set only by initLegacyIr on API 18 and below. write_irsend
     * is invoked on it.
     */
    Object irdaService;
    /**
     * The write_irsend(String) method found by reflection. It stays null if the lookup fails, and
     * onCreateView then sets hasIrEmitter to false.
     */
    Method irsendMethod;
    /**
     * Maps a button's view id to its comma-separated pattern, with the frequency first. An id
     * without an entry yields null, so that press sends nothing.
     */
    SparseArray<String> irPatterns;
    /**
     * Set in onCreateView from the consumer IR feature flag. On API 18 and below, when the irda
     * service exists, it is overwritten with the reflection lookup result. Both send methods unbox
     * it, so they depend on onCreateView having assigned it.
     */
    Boolean hasIrEmitter;


    /**
     * Advances viewFlipper to its next child. It is wired to its own listener rather than to
     * onClick, so it never sends IR.
     */
    Button flipperButton;
    ViewFlipper viewFlipper;
    /**
     * Platform fade animations, applied to viewFlipper as its in and out transitions in
     * onCreateView.
     */
    Animation fadeInAnimation;
    Animation fadeOutAnimation;

    /**
     * Passes the whole comma string, trailing comma included, as the single String argument of
     * write_irsend. It is invoked only when a pattern exists and an emitter is present. Below API
     * 19 the emitter flag comes from the method lookup in initLegacyIr.
     */
    private void sendIrViaReflection(View view) {
        // Looks up the pattern by the clicked view's id, so the same method serves every
        // registered button.
        String irPattern = irPatterns.get(view.getId());

        if (irPattern != null && hasIrEmitter) {
            try {
                // The pattern string is the only argument. Any failure from invoke is caught and
                // only printed, so the user sees nothing.
                irsendMethod.invoke(irdaService, irPattern);
            } catch (IllegalArgumentException iae) {iae.printStackTrace();
            } catch (IllegalAccessException iae2) {iae2.printStackTrace();
            } catch (InvocationTargetException ite) {ite.printStackTrace();}
        }else if(!hasIrEmitter){

            // Shown whenever no emitter is present, whether or not the button has a pattern. A
            // button with no pattern on a device that has an emitter falls through both branches
            // and does nothing.
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();}

    }

    /**
     * Parses the stored string back into a carrier frequency and an int array, the two arguments
     * ConsumerIrManager.transmit expects.
     */
    @TargetApi(23)
    private void sendIrViaConsumerIr(View view) {
        String irPattern = irPatterns.get(view.getId());

        if (irPattern != null && hasIrEmitter) {
            // split drops the trailing empty piece left by the final comma, so the array holds the
            // frequency followed by each duration. For "41451,21,22," it holds three entries.
            String[] pattern = irPattern.split(",");
            // One slot shorter because element 0 is the frequency, not a duration. For
            // "41451,21,22," the array has length 2 and holds 21 and 22.
            int[] patternArray = new int[pattern.length - 1];

            for (int i = 0; i < patternArray.length; i++) {
                // Index i + 1 skips the frequency at position 0. The entries are the decimal
                // strings that buildIrPattern wrote, so parseInt reads them directly.
                patternArray[i] = Integer.parseInt(pattern[i + 1]);
                Log.d("PATTERN", pattern[i + 1]);
            }

            try {
                // Passes the frequency in hertz, then alternating on and off durations. An
                // IllegalArgumentException from transmit is only printed.
                consumerIrManager.transmit(Integer.parseInt(pattern[0]), patternArray);
                Log.d("FREQ", pattern[0]);
            }
            catch (IllegalArgumentException iae)
            {iae.printStackTrace();}
        }else if(!hasIrEmitter){

            // Uses the same toast as the reflection path and shows it only when hasIrEmitter is
            // false.
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();}
    }

    /**
     * Fetches the irda service and looks up its write_irsend(String) method. onCreateView calls
     * this only after getSystemService("irda") returned non-null; otherwise getClass would throw.
     */
    public void initLegacyIr() {
        irdaService = getActivity().getSystemService("irda");
        Class irdaClass = irdaService.getClass();
        Class[] mSFarg = {String.class};

        try {
            // A missing method is only printed. irsendMethod then stays null, and onCreateView
            // turns that into hasIrEmitter false.
            irsendMethod = irdaClass.getMethod("write_irsend", mSFarg);
        } catch (NoSuchMethodException nsme) {nsme.printStackTrace();}
    }

    /**
     * Only obtains the manager. Whether an emitter exists comes from the feature flag read in
     * onCreateView, not from this call.
     */
    @TargetApi(23)
    public void initConsumerIr() {
        consumerIrManager = (ConsumerIrManager) getActivity().getSystemService(Context.CONSUMER_IR_SERVICE);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with attachToRoot false, so the returned view is not yet attached to container.
        rootView = inflater.inflate(R.layout.view_flipper, container, false);
        flipperButton =  rootView.findViewById(R.id.view_flipper_button);
        viewFlipper = rootView.findViewById(R.id.viewflipper);
        fadeInAnimation =  AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_in);
        fadeOutAnimation =  AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_out);
        // Assigning the animations here means each showNext call fades the old page out and the
        // new one in.
        viewFlipper.setInAnimation(fadeInAnimation);
        viewFlipper.setOutAnimation(fadeOutAnimation);
        // This anonymous listener keeps flipper presses out of onClick, so no pattern lookup
        // happens for that button.
        flipperButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewFlipper.showNext();
            }
        });

        // Read before the pattern table is built. On API 18 and below, when the irda service
        // exists, the value is replaced after the reflection lookup.
        hasIrEmitter = getActivity().getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CONSUMER_IR);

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

        // Each button registered above except Ch_list gets an entry here. A Ch_list press
        // therefore finds no pattern: it does nothing when an emitter exists and shows the toast
        // otherwise.
        irPatterns = new SparseArray<>();

        // Each string is converted once, at view creation, using the API level and manufacturer
        // checks in buildIrPattern. Later presses reuse the stored result.
        irPatterns.put(R.id.powerOnOff, buildIrPattern("0000 006D 0022 0002 0157 00AB 0015 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 0015 0016 003F 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0016 003F 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0016 003F 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 0015 0015 0040 0015 0040 0015 0040 0015 05FA 0156 0055 0016 05FA"));
        irPatterns.put(R.id.mute, buildIrPattern("0000 006D 0022 0002 0156 00AC 0015 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 0015 0016 003F 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0016 003F 0016 0015 0016 003F 0016 003F 0016 003F 0016 0015 0015 0040 0015 0016 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 05FA 0156 0055 0016 05FA"));
        irPatterns.put(R.id.buttonAV, buildIrPattern("0000 006D 0022 0002 0156 00AB 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 0015 0015 0040 0015 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0016 003F 0016 0015 0015 0040 0015 0015 0016 0015 0016 003F 0016 0015 0016 003F 0016 0015 0015 0015 0016 0015 0016 003F 0016 003F 0016 0015 0015 0040 0015 0015 0016 003F 0016 003F 0016 003F 0016 05F8 0157 0055 0015 05F8"));
        irPatterns.put(R.id.button1, buildIrPattern("0000 006D 0022 0002 0157 00AC 0015 0015 0016 0015 0016 0015 0016 0015 0015 0040 0015 0016 0016 003F 0016 0016 0016 0040 0016 003F 0016 0040 0016 003F 0016 0015 0015 0040 0015 0016 0016 003F 0016 0040 0016 0015 0016 0040 0016 0040 0016 0015 0015 0015 0016 0015 0016 0015 0015 0016 0015 0041 0015 0015 0016 0016 0016 0040 0016 0040 0016 003F 0016 0040 0016 05FA 0156 0056 0015 0E4B"));
        irPatterns.put(R.id.button2, buildIrPattern("0000 006D 0022 0002 0157 00AB 0016 0015 0015 0015 0016 0015 0016 0015 0015 0040 0015 0015 0016 003F 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0015 0040 0015 0016 0015 0040 0015 0015 0016 003F 0016 003F 0016 003F 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 0015 0015 0015 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 05F9 0157 0054 0016 05F9"));
        irPatterns.put(R.id.button3, buildIrPattern("0000 006D 0022 0002 0157 00AC 0015 0017 0015 0016 0016 0015 0016 0015 0015 0041 0015 0016 0016 0040 0016 0015 0016 0040 0016 0040 0016 0040 0016 0040 0016 0015 0015 0041 0015 0016 0016 0040 0016 0040 0016 0040 0016 0040 0016 0040 0016 0016 0016 0015 0015 0016 0016 0016 0016 0015 0016 0015 0015 0016 0016 0016 0016 0040 0016 0040 0016 0040 0016 0040 0016 05FC 0156 0056 0015 0E4E"));
        irPatterns.put(R.id.button4, buildIrPattern("0000 006D 0022 0002 0157 00AC 0016 0016 0015 0015 0016 0016 0016 0015 0015 0041 0015 0017 0015 0041 0015 0016 0016 0040 0016 0040 0016 0040 0016 0040 0016 0016 0016 0040 0016 0015 0015 0041 0015 0016 0016 0016 0016 0040 0016 0040 0016 0040 0016 0015 0015 0016 0016 0016 0016 0040 0016 0040 0016 0016 0015 0016 0016 0016 0016 0040 0016 0040 0016 0040 0016 05FC 0157 0056 0015 05FC"));
        irPatterns.put(R.id.button5, buildIrPattern("0000 006D 0022 0002 0158 00AC 0016 0015 0015 0016 0016 0016 0016 0015 0015 0041 0015 0016 0016 0040 0016 0015 0016 0040 0016 0040 0016 0040 0016 0040 0016 0016 0015 0041 0015 0015 0016 0040 0016 0040 0016 0016 0016 0040 0016 0040 0016 0040 0016 0015 0015 0017 0015 0016 0016 0016 0016 0040 0016 0015 0015 0016 0016 0016 0016 0040 0016 0040 0016 0040 0016 05FC 0157 0056 0016 05FC"));
        irPatterns.put(R.id.button6, buildIrPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0016 0016 0016 0015 0016 0015 0015 0041 0015 0016 0016 0040 0016 0015 0016 0040 0016 0040 0016 0040 0016 0040 0016 0016 0015 0041 0015 0016 0016 0040 0016 0015 0016 0040 0016 0040 0016 0040 0016 0040 0016 0015 0015 0015 0016 0016 0016 0040 0016 0015 0015 0017 0015 0016 0016 0015 0016 0040 0016 0040 0016 0040 0016 05FC 0156 0056 0016 05FC"));
        irPatterns.put(R.id.button7, buildIrPattern("0000 006D 0022 0002 0157 00AD 0015 0016 0016 0015 0016 0015 0015 0016 0016 0040 0016 0016 0016 0040 0016 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0016 0040 0016 0016 0016 0040 0016 0040 0016 0040 0016 0040 0016 0040 0016 0040 0016 0015 0015 0016 0016 0016 0016 0016 0016 0016 0015 0016 0016 0016 0016 0015 0015 0041 0015 0041 0015 0041 0015 05FE 0156 0056 0016 05FE"));
        irPatterns.put(R.id.button8, buildIrPattern("0000 006D 0022 0002 0157 00AC 0016 0016 0016 0015 0016 0015 0015 0015 0016 0040 0016 0015 0016 0040 0016 0015 0015 0041 0015 0041 0015 0041 0015 0041 0015 0015 0016 0040 0016 0015 0016 0040 0016 0016 0015 0016 0016 0040 0016 0016 0016 0015 0015 0017 0015 0015 0016 0016 0016 0040 0016 0040 0016 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 05FE 0157 0056 0016 05FE"));
        irPatterns.put(R.id.button9, buildIrPattern("0000 006D 0022 0002 0157 00AC 0016 0016 0016 0016 0015 0016 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0016 0040 0016 0016 0016 0040 0016 0040 0016 0015 0015 0041 0015 0015 0016 0016 0016 0016 0015 0016 0016 0016 0016 0015 0015 0041 0015 0017 0015 0041 0015 0041 0015 0040 0016 0040 0016 0040 0016 05FC 0158 0056 0016 05FC"));
        irPatterns.put(R.id.button0, buildIrPattern("0000 006D 0022 0002 0155 00AB 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 0015 0015 0040 0015 0016 0015 0040 0015 0040 0015 0040 0015 003F 0016 0015 0016 003F 0016 0015 0016 003F 0016 0015 0015 0015 0016 003F 0016 003F 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 003F 0016 0015 0015 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 05F7 0156 0055 0016 05F7"));
        irPatterns.put(R.id.index, buildIrPattern("0000 006D 0022 0002 0156 00AC 0016 0016 0016 0016 0015 0016 0016 0015 0016 0040 0016 0015 0015 0041 0015 0015 0016 0040 0016 003F 0016 0040 0016 0040 0016 0015 0016 0040 0016 0015 0016 0040 0015 0016 0015 0016 0016 0015 0016 0016 0015 0041 0015 0015 0016 0015 0016 0016 0015 0040 0015 0041 0015 0041 0015 0041 0015 0015 0016 0040 0016 0040 0016 0040 0016 05FB 0157 0056 0015 05FB"));
        irPatterns.put(R.id.volume_UP, buildIrPattern("0000 006D 0022 0002 0157 00AC 0015 0015 0016 0016 0016 0016 0015 0015 0016 0040 0016 0015 0016 0040 0016 0015 0015 0041 0015 0041 0015 0040 0015 0041 0015 0015 0016 0040 0016 0015 0016 0040 0016 0015 0016 0040 0016 0015 0015 0015 0016 0040 0016 0015 0016 0015 0015 0015 0016 0040 0016 0015 0016 0040 0016 0040 0016 0015 0015 0041 0015 0041 0015 0041 0015 05FD 0156 0056 0016 05FD"));
        irPatterns.put(R.id.volume_DOWN, buildIrPattern("0000 006D 0022 0002 0156 00AC 0016 0016 0016 0015 0016 0015 0015 0015 0016 003F 0016 0015 0016 0040 0016 0015 0015 0040 0015 0041 0015 0041 0015 0040 0015 0015 0016 003F 0016 0015 0016 0040 0016 0040 0016 0015 0015 0040 0015 0016 0016 003F 0016 0016 0016 0016 0016 0015 0015 0015 0016 0040 0016 0015 0016 0040 0016 0015 0015 0041 0015 0040 0015 0041 0015 05FD 0156 0056 0016 05FD"));
        irPatterns.put(R.id.channel_UP, buildIrPattern("0000 006D 0022 0002 0156 00AC 0015 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 0015 0016 003F 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0016 003F 0016 0015 0016 003F 0016 003F 0016 0015 0015 0016 0015 0040 0015 003F 0016 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 003F 0016 0015 0016 0015 0015 0040 0015 0040 0015 0040 0015 05FB 0156 0055 0016 05FB"));
        irPatterns.put(R.id.channel_DOWN, buildIrPattern("0000 006D 0022 0002 0156 00AB 0016 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 0015 0016 003F 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0016 003F 0016 0015 0016 003F 0016 0015 0015 0015 0016 0015 0016 003F 0016 003F 0016 0015 0015 0016 0015 0015 0016 003F 0016 003F 0016 003F 0016 0015 0016 0015 0015 0040 0015 0040 0015 0040 0015 05FB 0156 0055 0016 05FB"));
        irPatterns.put(R.id.menu_full, buildIrPattern("0000 006D 0022 0002 0157 00AC 0016 0015 0015 0015 0016 0015 0016 0015 0015 0041 0015 0015 0016 003F 0016 0015 0016 0040 0016 003F 0016 003F 0016 0040 0016 0015 0015 0041 0015 0016 0015 0040 0015 0040 0015 003F 0016 0015 0016 0015 0016 003F 0016 0015 0015 0040 0015 0015 0016 0015 0016 0015 0015 0041 0015 0040 0015 0016 0016 003F 0016 0015 0016 003F 0016 05FA 0156 0055 0015 0E4B"));
        irPatterns.put(R.id.Ok, buildIrPattern("0000 006D 0022 0002 0157 00AB 0015 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 0015 0016 003F 0016 0015 0016 003F 0016 003F 0016 003F 0015 0040 0015 0016 0015 0040 0015 0015 0016 003F 0016 0015 0016 003F 0016 003F 0016 003F 0016 0015 0015 0040 0015 0015 0016 0015 0016 003F 0016 0015 0015 0015 0016 0015 0016 003F 0016 0015 0015 0040 0015 0040 0015 05FA 0156 0055 0016 05FA"));
        irPatterns.put(R.id.Ok_left, buildIrPattern("0000 006D 0022 0002 0157 00AB 0016 0015 0015 0015 0016 0015 0016 0015 0015 0041 0015 0015 0016 003F 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0015 0040 0015 0015 0016 003F 0016 003F 0016 003F 0016 0015 0016 0015 0015 0040 0015 0040 0015 0040 0015 0015 0016 0015 0016 0015 0016 003F 0016 003F 0016 0015 0015 0015 0016 0015 0016 003F 0016 05F9 0156 0055 0016 05F9"));
        irPatterns.put(R.id.Ok_right, buildIrPattern("0000 006D 0022 0002 0156 00AC 0016 0015 0015 0015 0016 0015 0016 0015 0016 003F 0016 0015 0015 0040 0015 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0016 003F 0016 0015 0015 0040 0015 0015 0016 003F 0016 0015 0016 0015 0015 0040 0015 0040 0015 0040 0015 0015 0016 003F 0016 0015 0016 003F 0016 003F 0016 0015 0015 0016 0015 0015 0016 003F 0016 05FA 0157 0056 0015 05FA"));
        irPatterns.put(R.id.Ok_Up, buildIrPattern("0000 006D 0022 0002 0156 00AC 0016 0016 0016 0015 0015 0015 0016 0016 0016 003F 0016 0015 0015 0040 0015 0016 0016 003F 0016 0040 0016 0040 0016 003F 0016 0015 0016 0040 0016 0015 0016 0040 0016 0015 0015 0015 0016 0016 0016 0015 0015 0041 0015 0041 0015 0040 0015 0015 0016 0040 0016 003F 0016 0040 0016 0040 0016 0015 0016 0015 0015 0015 0016 0040 0016 05FA 0157 0056 0015 05FA"));
        irPatterns.put(R.id.OK_Down, buildIrPattern("0000 006D 0022 0002 0156 00AC 0016 0015 0016 0016 0015 0015 0016 0015 0016 0040 0016 0015 0015 0041 0015 0015 0016 0040 0016 0040 0016 003F 0016 0040 0016 0015 0016 0040 0016 0015 0015 0041 0015 0041 0015 0015 0016 0015 0016 0015 0016 0040 0015 0040 0015 0041 0015 0016 0015 0016 0016 0040 0016 0040 0016 0040 0016 0015 0016 0015 0015 0015 0016 0040 0016 05FB 0157 0056 0015 05FB"));
        irPatterns.put(R.id.red, buildIrPattern("0000 006D 0022 0002 0157 00AB 0016 0015 0015 0015 0016 0015 0016 0015 0016 003F 0016 0015 0015 0040 0015 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0016 003F 0016 0015 0015 0040 0015 0040 0015 0015 0016 003F 0016 003F 0016 003F 0016 0015 0016 003F 0016 0015 0015 0015 0016 003F 0016 0015 0016 0015 0015 0015 0016 003F 0016 0015 0016 003F 0016 05F9 0157 0055 0015 05F9"));
        irPatterns.put(R.id.green, buildIrPattern("0000 006D 0022 0002 0157 00AB 0015 0016 0015 0015 0016 0015 0016 0015 0015 0040 0015 0015 0016 003F 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0015 0040 0015 0015 0016 003F 0016 0015 0016 003F 0016 0015 0015 0015 0016 0015 0016 0015 0016 003F 0016 0015 0015 0040 0015 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0016 003F 0016 05F9 0156 0055 0016 05F9"));
        irPatterns.put(R.id.blue, buildIrPattern("0000 006D 0022 0002 0156 00AC 0016 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 003F 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0016 0015 0016 003F 0016 0015 0015 0015 0016 0040 0016 0015 0016 003F 0016 0015 0015 0016 0015 0015 0016 0040 0016 003F 0016 0015 0016 003F 0016 0015 0015 0040 0015 0040 0015 0040 0015 05FC 0156 0055 0016 05FC"));
        irPatterns.put(R.id.yellow, buildIrPattern("0000 006D 0022 0002 0157 00AB 0015 0015 0016 0015 0016 0015 0016 0015 0015 0040 0015 0015 0016 003F 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0015 0040 0015 0015 0016 003F 0016 003F 0016 0015 0016 0015 0015 0040 0015 0015 0016 0015 0016 0015 0015 0016 0015 0015 0016 003F 0016 003F 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 05F8 0156 0055 0016 05F8"));

        // Read once for the init choice. onClick reads SDK_INT again and compares it with 19,
        // which equals KITKAT, so both places split at the same level.
        int currentApiVersion = Build.VERSION.SDK_INT;

        // On API 18 and below the consumer IR feature flag is never declared, so the emitter flag
        // is taken from whether the legacy service exposes write_irsend. Without that service,
        // nothing is initialised and hasIrEmitter stays false.
        if (currentApiVersion >= Build.VERSION_CODES.KITKAT) {
            // Api 19+. Use ConsumerIR
            initConsumerIr();
        } else if (currentApiVersion < Build.VERSION_CODES.KITKAT && getActivity().getSystemService("irda") != null) {
            // Api 18-. Use reflection via legacy IRDA service
            initLegacyIr();
            hasIrEmitter = irsendMethod != null;
        }

        return rootView;

    }

    /**
     * Handles every button registered with this fragment. The split at 19 mirrors the init choice
     * in onCreateView, so each path uses the object that branch set up.
     */
    @Override
    public void onClick(View v) {
        // If we are running API 19+ use ConsumerIR
        if (Build.VERSION.SDK_INT >= 19) {

            // Depends on consumerIrManager, which is assigned only on the API 19 branch of
            // onCreateView.
            sendIrViaConsumerIr(v);

            // If we are running API 18- use IRDA service via reflection
        } else if (Build.VERSION.SDK_INT < 19 ) {

            // Depends on irdaService and irsendMethod from initLegacyIr. If the irda service was
            // absent, hasIrEmitter is false and this call only shows the toast.
            sendIrViaReflection(v);
        }
    }

    /**
     * Turns a string of space-separated hex words into a comma-separated string. It puts a carrier
     * frequency in hertz first, then one decimal number for each word from the fifth onward, each
     * followed by a comma.
     */
    protected String buildIrPattern(String inputPattern) {
        // Copied into an ArrayList because the list from Arrays.asList is fixed-size and would
        // reject the remove calls below. Splitting on a single space means words must be separated
        // by exactly one space.
        List<String> inputStringArray = new ArrayList<String>(Arrays.asList(inputPattern.split(" ")));
        // The first word is discarded without being parsed.
        inputStringArray.remove(0);

        // The second word is parsed as hex, multiplied by 0.241246 and divided into one million,
        // and the cast truncates the result. For a word "0064" (100): 100 × 0.241246 = 24.1246,
        // and 1000000 / 24.1246 ≈ 41451.46, stored as 41451. A zero word gives Infinity, which the
        // cast turns into Integer.MAX_VALUE.
        int frequency = (int) (1000000.0 / (Integer.parseInt(inputStringArray.remove(0), 16) * 0.241246));

        // The third and fourth words are also removed, so the loop below only converts the words
        // after them.
        inputStringArray.remove(0);
        inputStringArray.remove(0);

        // The if/else-if sits inside the unbraced for loop, so the version check runs once for
        // every word. On API 19 before 4.4.3, words become plain decimal counts ("0015" becomes
        // 21). On API 19 from 4.4.3 and up, or on an HTC device below 19, they are multiplied by
        // 26 ("0015" becomes 546). On API 19 before 4.4.3 the first branch wins, even on an HTC
        // device. On other devices below 19 they become plain decimal counts too.
        for(int i=0;i<inputStringArray.size();i++)
            if (IrTiming.takesCycleCounts())
                inputStringArray.set(i,Integer.toString(Integer.parseInt(inputStringArray.get(i),16)));

            else if(Build.VERSION.SDK_INT >=  19 ||  (Build.MANUFACTURER.equalsIgnoreCase("HTC")  ))
                inputStringArray.set(i,Integer.toString(Integer.parseInt(inputStringArray.get(i),16)*26));
            else
                inputStringArray.set(i,Integer.toString(Integer.parseInt(inputStringArray.get(i),16)));

        // The frequency is inserted at index 0 after the loop, so it is never scaled by the
        // conversion.
        inputStringArray.add(0, Integer.toString(frequency));

        // Now build a comma separated string
        String outputPattern = "";

        // Every element, the last included, gets a trailing comma. For a frequency of 41451
        // followed by converted values 21 and 22, the result is "41451,21,22,".
        for (String s : inputStringArray) {
            outputPattern += s + ",";
        }

        return outputPattern;
    }


}
