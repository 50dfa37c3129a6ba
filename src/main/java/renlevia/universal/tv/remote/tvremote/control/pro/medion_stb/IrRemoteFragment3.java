/*
 * Shows a remote-control screen whose buttons send fixed infrared codes, plus a separate button
 * that pages through a ViewFlipper. onCreateView inflates the layout and registers this fragment
 * as the click listener of each remote button. It then decides whether IR output is available and
 * uses toTimingPattern to turn each stored hex code string into a "frequency,duration,...," string
 * keyed by button id. Last, it prepares a sender for the running SDK. A click looks up the string
 * for the clicked view's id and hands it to ConsumerIrManager.transmit on API 19 and above, or
 * below 19 to a write_irsend method found by reflection on the "irda" system service. Both paths
 * share the hasConsumerIr flag; when it is false a click shows a toast instead of sending.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.medion_stb;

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
import java.util.List;

public class IrRemoteFragment3 extends Fragment implements View.OnClickListener {
    /**
     * Maps a clicked view's id to its converted code string "freq,d1,d2,...,". It is filled in
     * onCreateView, so it is null until the view has been created.
     */
    SparseArray<String> irCodes;
    /**
     * Set once in onCreateView, and cleared by initIrdaService when the irda object has no
     * write_irsend(String). Both send methods unbox this Boolean, so it must be set before the
     * first click, which onCreateView ensures by assigning it before returning the view.
     */
    Boolean hasConsumerIr;
    View rootView;
    /**
     * irdaService and irsendMethod are set only on the pre-19 path by initIrdaService;
     * consumerIrManager is set only on API 19 and above by initConsumerIr.
     */
    Object irdaService;
    Method irsendMethod;
    ConsumerIrManager consumerIrManager;
    /**
     * The flipper pages through its children when flipButton is clicked, using the two fade
     * animations loaded in onCreateView.
     */
    ViewFlipper viewFlipper;
    Button flipButton;
    Animation fadeInAnimation;
    Animation fadeOutAnimation;

    /**
     * Pre-19 sender: passes the converted string unchanged, leading frequency and trailing comma
     * included, to write_irsend on the irda object. If a view has no entry in irCodes and IR is
     * available, the click does nothing.
     */
    private void sendViaIrda(View view) {
        String irCode = irCodes.get(view.getId());
        // hasConsumerIr is checked before irsendMethod is used. On a device without the "irda"
        // service or its send method, this branch is skipped in favour of the toast.
        if (irCode != null && hasConsumerIr) {
            try {
                // Reflection failures, including exceptions thrown inside write_irsend that arrive
                // wrapped in InvocationTargetException, are only printed, so the click has no
                // visible effect.
                irsendMethod.invoke(irdaService,irCode);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        } else if (!hasConsumerIr) {
            // getActivity() is used here, so the fragment must still be attached when the click
            // arrives.
            Toast.makeText(getActivity().getApplicationContext(), getString((R.string.toast)), Toast.LENGTH_LONG).show();
        }

    }

    /**
     * API 19+ sender: splits the converted string on commas; entry 0 is the carrier frequency and
     * the rest become the pattern. String.split drops trailing empty strings, so the trailing
     * comma from toTimingPattern adds no empty entry; e.g. "38028,8892,4472," gives frequency
     * 38028 and pattern {8892, 4472}.
     */
    @TargetApi(23)
    private void sendViaConsumerIr(View view) {
        String irCode = irCodes.get(view.getId());
        if (irCode != null && hasConsumerIr) {
            String[] irCodeArray = irCode.split(",");
            // One slot fewer than the split result, because entry 0 is the frequency and is not
            // part of the pattern.
            int[] pattern = new int[irCodeArray.length - 1];
            for (int i = 0; i < pattern.length; i++) {
                // Offset by one to skip the frequency. This parse sits outside the try below, so a
                // non-numeric entry throws NumberFormatException here.
                pattern[i] = Integer.parseInt(irCodeArray[i + 1]);
                Log.d("PATTERN", irCodeArray[i + 1]);
            }

            try {
                // transmit throws IllegalArgumentException for a pattern it rejects; it is caught
                // and printed, so nothing is sent for that click. NumberFormatException is a
                // subclass, so a bad frequency parsed on this line is caught the same way.
                consumerIrManager.transmit(Integer.parseInt(irCodeArray[0]), pattern);
                Log.d("FREQ", irCodeArray[0]);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        } else if (!hasConsumerIr) {
            Toast.makeText(getActivity().getApplicationContext(), getString((R.string.toast)), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Used only below API 19, and only when the "irda" service exists. Looks up the method
     * write_irsend(String) on whatever object the "irda" service returns. If no such method
     * exists, irsendMethod stays null and hasConsumerIr is cleared.
     */
    public void initIrdaService() {
        // The only caller runs this after a lookup of the same service name returned non-null, so
        // getClass is not reached with a null receiver on that path.
        irdaService = getActivity().getSystemService("irda");
        Class irdaClass = irdaService.getClass();
        Class[] arrayOfParams = new Class[1];
        arrayOfParams[0] = String.class;
        try {
            // getMethod finds only public methods, inherited ones included, whose single parameter
            // type is exactly String.
            irsendMethod = irdaClass.getMethod("write_irsend", arrayOfParams);
        } catch (NoSuchMethodException e) {
            // With the flag false, sendViaIrda never reaches the invoke on the null method, and
            // every later click shows the toast instead.
            hasConsumerIr = false;
            e.printStackTrace();
        }
    }

    /**
     * Called only on API 19 and above; "consumer_ir" is the name under which the ConsumerIrManager
     * system service is registered.
     */
    @TargetApi(23)
    public void initConsumerIr() {
        consumerIrManager = (ConsumerIrManager) getActivity().getSystemService("consumer_ir");
    }

    /**
     * Order matters here: hasConsumerIr is set before the sender is prepared at the end, and
     * irCodes is filled before the view is returned, so no click can see a null map or flag.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(
                R.layout.view_flipper, container, false);
        flipButton = (Button) rootView.findViewById(R.id.view_flipper_button);
        viewFlipper = (ViewFlipper) rootView.findViewById(R.id.viewflipper);

        // The framework fade animations are loaded once and shared by every flip.
        fadeInAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(),android.R.anim.fade_in);
        fadeOutAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(),android.R.anim.fade_out);

        viewFlipper.setInAnimation(fadeInAnimation);
        viewFlipper.setOutAnimation(fadeOutAnimation);

        flipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // showNext wraps from the last child back to the first, so the one button cycles
                // through all pages.
                viewFlipper.showNext();
            }
        });

        // Below API 19, availability means a non-null "irda" system service; from 19 on it is the
        // package manager's consumer IR feature flag. The pre-19 value can still be cleared later
        // by initIrdaService.
        hasConsumerIr = Build.VERSION.SDK_INT < 19
                ? getActivity().getSystemService("irda") != null
                : getActivity().getApplicationContext().getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_CONSUMER_IR);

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

        // Each of the 29 remote buttons registered above gets exactly one entry below. The keys
        // are the same view ids that onClick receives.
        irCodes = new SparseArray<>();


        //====================================================================================================================================
        //! RAW Codes
        //====================================================================================================================================

        irCodes.put(R.id.powerOnOff, toTimingPattern("0000 006D 0022 0002 0156 00AC 0016 0016 0016 0015 0015 0041 0015 0016 0016 0016 0016 0016 0015 0041 0015 0016 0016 0040 0016 0040 0016 0016 0016 0040 0016 0040 0016 0015 0015 0041 0015 0016 0016 0016 0016 0015 0016 0016 0015 0015 0016 0040 0016 0040 0016 0016 0016 0015 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0016 0016 0016 0040 0016 0040 0016 0627 0158 0056 0015 0627"));
        // Each string is converted once, at view creation, using the SDK and manufacturer checks
        // in toTimingPattern; the stored result is not recomputed later.
        irCodes.put(R.id.mute, toTimingPattern("0000 006D 0022 0002 0158 00AC 0015 0016 0016 0016 0016 0040 0016 0016 0015 0016 0015 0016 0016 0040 0016 0016 0016 0040 0016 0040 0016 0016 0015 0041 0015 0041 0015 0016 0016 0040 0016 0016 0016 0016 0015 0016 0016 0016 0016 0016 0015 0041 0015 0041 0015 0017 0015 0041 0015 0040 0016 0040 0016 0040 0016 0040 0016 0016 0016 0016 0016 0040 0016 0016 0015 0628 0157 0056 0016 062"));
        irCodes.put(R.id.buttonAV, toTimingPattern("0000 006D 0022 0002 0157 00AC 0016 0016 0016 0015 0015 0041 0015 0017 0015 0016 0016 0016 0016 0040 0016 0016 0015 0041 0015 0041 0015 0016 0016 0040 0016 0040 0016 0016 0016 0040 0016 0016 0015 0016 0016 0040 0016 0016 0016 0015 0015 0017 0015 0040 0016 0016 0016 0016 0016 0040 0016 0016 0015 0041 0015 0041 0015 0041 0015 0016 0016 0040 0016 0040 0016 0628 0157 0056 0016 0628"));
        irCodes.put(R.id.button1, toTimingPattern("0000 006D 0022 0002 0157 00AB 0016 0015 0015 0015 0016 003F 0016 0015 0016 0015 0015 0015 0016 003F 0016 0015 0016 003F 0016 003F 0016 0015 0015 0040 0015 0040 0015 0015 0016 003F 0016 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0015 0624 0156 0055 0015 0E48"));
        irCodes.put(R.id.button2, toTimingPattern("0000 006D 0022 0002 0156 00AC 0016 0016 0016 0016 0016 0040 0015 0017 0015 0016 0016 0015 0016 0040 0016 0016 0015 0041 0015 0041 0015 0016 0016 0040 0016 0040 0016 0016 0016 0040 0016 0016 0015 0016 0016 0016 0016 0016 0015 0016 0015 0016 0016 0015 0016 0040 0016 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0016 0040 0016 0627 0156 0056 0015 0E4F"));
        irCodes.put(R.id.button3, toTimingPattern("0000 006D 0022 0002 0156 00AB 0016 0015 0016 0015 0016 003F 0016 0015 0015 0015 0016 0015 0016 003F 0016 0015 0015 0040 0015 0040 0015 0015 0016 003F 0016 003F 0016 0015 0016 003F 0016 0015 0015 0015 0016 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0015 0015 0016 0623 0156 0055 0015 0E46"));
        irCodes.put(R.id.button4, toTimingPattern("0000 006D 0022 0002 0157 00AC 0015 0015 0016 0015 0016 003F 0016 0015 0016 0015 0015 0015 0016 003F 0016 0015 0016 003F 0016 003F 0016 0015 0015 0040 0015 0040 0015 0015 0016 003F 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0016 0015 0015 0040 0015 0015 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0015 0041 0015 0040 0015 0625 0156 0055 0015 0E4A"));
        irCodes.put(R.id.button5, toTimingPattern("0000 006D 0022 0002 0156 00AB 0016 0015 0015 0015 0016 003F 0016 0015 0016 0015 0016 0015 0015 0040 0015 0015 0016 003F 0016 003F 0016 0015 0016 003F 0016 003F 0016 0015 0015 0040 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0016 003F 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0016 003F 0016 0015 0016 0624 0156 0055 0015 0E49"));
        irCodes.put(R.id.button6, toTimingPattern("0000 006D 0022 0002 0156 00AC 0016 0015 0016 0015 0015 0040 0015 0015 0016 0015 0016 0015 0016 003F 0016 0015 0015 0041 0015 0040 0015 0015 0016 0040 0016 003F 0016 0015 0016 003F 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 0040 0016 0015 0016 003F 0016 003F 0016 003F 0015 0040 0015 0040 0015 0016 0015 0015 0016 003F 0016 0625 0156 0056 0015 0E4B"));
        irCodes.put(R.id.button7, toTimingPattern("0000 006D 0022 0002 0157 00AB 0015 0015 0016 0015 0016 003F 0016 0015 0015 0016 0015 0015 0016 003F 0016 0016 0016 003F 0016 003F 0016 0015 0015 0040 0015 0040 0015 0015 0016 003F 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0016 0015 003F 0016 003F 0016 0040 0016 003F 0016 003F 0016 003F 0016 003F 0016 0040 0016 0015 0016 0016 0015 0016 0015 0625 0156 0055 0015 0E4A"));
        irCodes.put(R.id.button8, toTimingPattern("0000 006D 0022 0002 0156 00AB 0016 0015 0016 0015 0015 0040 0015 0015 0016 0015 0016 0015 0015 0040 0015 0015 0016 003F 0016 003F 0016 0015 0016 003F 0016 003F 0016 0015 0016 003F 0015 0016 0015 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 0015 0016 0015 0015 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0016 003F 0016 003F 0016 003F 0016 0623 0156 0055 0015 0E46"));
        irCodes.put(R.id.button9, toTimingPattern("0000 006D 0022 0002 0156 00AC 0015 0015 0016 0015 0016 003F 0016 0015 0015 0015 0016 0015 0016 003F 0016 0015 0015 0040 0015 0040 0015 0015 0016 003F 0016 003F 0016 0015 0016 003F 0016 0015 0015 0016 0015 0015 0016 0015 0016 0015 0015 0040 0015 0015 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0015 0040 0015 0040 0015 0015 0016 0624 0156 0055 0015 0E48"));
        irCodes.put(R.id.button0, toTimingPattern("0000 006D 0022 0002 0157 00AC 0016 0016 0016 0016 0015 0041 0015 0017 0015 0016 0016 0015 0016 0040 0016 0016 0015 0041 0015 0041 0015 0016 0016 0040 0016 0040 0016 0015 0016 0040 0016 0016 0015 0016 0016 0016 0016 0016 0015 0017 0015 0016 0016 0016 0016 0016 0015 0016 0016 0040 0016 0040 0016 0040 0016 0040 0016 0040 0016 0040 0016 0040 0016 0040 0016 0628 0157 0056 0015 0E51"));
        irCodes.put(R.id.index, toTimingPattern("0000 006D 0022 0002 0157 00AC 0016 0015 0015 0016 0016 0040 0016 0015 0016 0015 0015 0015 0016 0040 0016 0015 0016 0040 0016 0040 0016 0015 0015 0041 0015 0041 0015 0015 0016 0040 0016 0016 0016 0015 0016 0015 0015 0041 0015 0015 0016 0040 0016 0040 0016 0016 0016 0015 0015 0041 0015 0041 0015 0015 0016 0040 0016 0015 0016 0015 0015 0041 0015 0040 0015 0626 0156 0056 0015 0E4D"));
        irCodes.put(R.id.Ch_list, toTimingPattern("0000 006D 0022 0002 0156 00AC 0016 0015 0016 0015 0015 0040 0015 0016 0016 0015 0016 0015 0016 003F 0016 0016 0015 0040 0015 0040 0015 0015 0016 003F 0016 0040 0016 0015 0016 003F 0016 0015 0015 0015 0016 0015 0016 003F 0016 0015 0015 0015 0016 0015 0016 003F 0016 0015 0016 003F 0016 003F 0015 0016 0015 0040 0015 0040 0015 0040 0015 0015 0016 003F 0016 0624 0156 0055 0015 0E49"));
        irCodes.put(R.id.volume_UP, toTimingPattern("0000 006D 0022 0002 0157 00AB 0015 0015 0016 0015 0016 003F 0016 0015 0015 0016 0015 0015 0016 003F 0016 0015 0016 003F 0016 003F 0016 0015 0015 0040 0015 0040 0015 0015 0016 003F 0016 0015 0016 003F 0016 0015 0015 0015 0016 0015 0016 0015 0015 0040 0015 0015 0016 0015 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0015 0040 0015 0040 0015 0624 0156 0055 0016 0624"));
        irCodes.put(R.id.volume_DOWN, toTimingPattern("0000 006D 0022 0002 0157 00AC 0015 0015 0016 0015 0016 0040 0016 0015 0015 0015 0016 0016 0016 0040 0016 0015 0015 0041 0015 0041 0015 0015 0016 0040 0016 0040 0016 0016 0016 0040 0016 0015 0016 0040 0016 0015 0015 0016 0016 0015 0016 0016 0015 0041 0015 0015 0016 0040 0016 0015 0016 0040 0016 0040 0016 0040 0016 0040 0016 0015 0015 0041 0015 0015 0016 0627 0156 0056 0016 0627"));
        irCodes.put(R.id.channel_UP, toTimingPattern("0000 006D 0022 0002 0156 00AC 0016 0015 0015 0015 0016 003F 0016 0015 0016 0015 0016 0016 0015 0040 0015 0015 0016 0040 0016 0040 0016 0015 0016 003F 0016 0040 0016 0015 0015 0040 0015 0016 0016 0040 0016 0015 0016 0015 0015 0016 0016 0015 0016 0015 0016 0016 0015 0015 0016 0015 0016 003F 0016 0040 0016 003F 0016 0040 0016 0040 0016 003F 0016 0040 0016 0625 0156 0056 0015 0E4B"));
        irCodes.put(R.id.channel_DOWN, toTimingPattern("0000 006D 0022 0002 0157 00AC 0015 0015 0016 0015 0016 0040 0016 0015 0015 0015 0016 0016 0016 003F 0016 0015 0016 003F 0016 003F 0015 0016 0015 0040 0015 0041 0015 0015 0016 003F 0016 0015 0016 003F 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 0015 0015 0040 0015 0040 0015 0041 0015 0040 0015 0041 0015 0040 0015 0015 0016 0625 0156 0056 0015 0E4B"));
        irCodes.put(R.id.menu_full, toTimingPattern("0000 006D 0022 0002 0157 00AB 0016 0015 0015 0015 0016 003F 0016 0015 0016 0015 0015 0015 0016 003F 0016 0015 0016 003F 0016 003F 0016 0015 0015 0040 0015 0040 0015 0015 0016 003F 0016 0015 0016 0015 0016 003F 0016 0015 0015 0040 0015 0015 0016 0015 0016 003F 0016 0015 0015 0040 0015 0015 0016 003F 0016 0015 0016 003F 0016 003F 0016 0015 0015 0040 0015 0624 0156 0055 0015 0E48"));
        irCodes.put(R.id.Ok, toTimingPattern("0000 006D 0022 0002 0156 00AD 0015 0015 0016 0015 0016 0040 0016 0015 0015 0015 0016 0016 0016 003F 0016 0015 0015 0041 0015 0040 0015 0015 0016 0040 0016 0040 0016 0015 0016 003F 0016 0015 0015 0016 0015 003F 0016 0015 0016 003F 0016 0015 0016 0040 0016 003F 0016 003F 0016 003F 0016 0015 0015 0041 0015 0015 0016 003F 0016 0015 0016 0016 0015 0015 0016 0625 0156 0056 0015 0E4B"));
        irCodes.put(R.id.Ok_left, toTimingPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0016 0015 0016 0040 0016 0015 0015 0016 0016 0015 0016 0040 0016 0015 0016 0040 0016 0040 0016 0015 0015 0041 0015 0041 0015 0015 0016 0040 0016 0016 0016 0015 0015 0015 0016 0015 0016 0040 0016 0015 0015 0015 0016 0016 0016 0040 0016 0040 0016 0040 0016 0040 0016 0015 0015 0041 0015 0040 0015 0041 0015 0017 0015 0626 0156 0055 0015 0E4C"));
        irCodes.put(R.id.Ok_right, toTimingPattern("0000 006D 0022 0002 0157 00AC 0016 0015 0015 0016 0016 003F 0016 0016 0016 0015 0015 0015 0016 003F 0016 0015 0016 0040 0016 003F 0016 0015 0016 003F 0016 003F 0015 0016 0015 0041 0015 0015 0016 0016 0016 0015 0015 0016 0016 003F 0016 0015 0016 0015 0015 0015 0016 0015 0016 0040 0016 003F 0016 003F 0016 0015 0015 0040 0015 0041 0015 0040 0015 0041 0015 0625 0156 0055 0015 0E4A"));
        irCodes.put(R.id.Ok_Up, toTimingPattern("0000 006D 0022 0002 0156 00AB 0016 0015 0016 0015 0016 003F 0016 0015 0015 0015 0016 0015 0016 003F 0016 0015 0015 0041 0015 0040 0015 0015 0016 003F 0016 0040 0016 0015 0016 003F 0016 0015 0015 0016 0016 0015 0016 003F 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0041 0015 0040 0015 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 0040 0016 0624 0156 0055 0015 0E49"));
        irCodes.put(R.id.OK_Down, toTimingPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0015 0016 0040 0016 0015 0016 0015 0015 0016 0016 0040 0016 0015 0016 003F 0016 0040 0016 0016 0015 0041 0015 0041 0015 0016 0016 0040 0016 0015 0016 0015 0015 0017 0015 0041 0015 0016 0016 0015 0016 0016 0015 0015 0016 0040 0016 0040 0016 0040 0016 0015 0016 0040 0016 0040 0016 0040 0016 0040 0016 0015 0015 0626 0156 0056 0015 0E4C"));
        irCodes.put(R.id.red, toTimingPattern("0000 006D 0022 0002 0158 00AC 0015 0017 0015 0016 0016 0040 0016 0016 0016 0016 0015 0016 0016 0040 0016 0016 0016 0040 0016 0040 0016 0015 0015 0041 0015 0041 0015 0016 0016 0040 0016 0016 0016 0040 0016 0015 0015 0017 0015 0040 0016 0040 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0040 0016 0016 0015 0016 0016 0016 0016 0040 0016 0016 0015 0628 0157 0056 0016 0628"));
        irCodes.put(R.id.green, toTimingPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0016 0015 0016 0040 0016 0016 0015 0016 0015 0016 0016 0040 0016 0015 0016 0040 0016 0040 0016 0016 0015 0041 0015 0041 0015 0015 0016 0040 0016 0015 0016 0040 0016 0016 0015 0016 0016 0040 0016 0040 0016 0040 0016 0040 0016 0040 0016 0015 0016 0040 0016 0040 0016 0016 0015 0015 0016 0016 0016 0016 0016 0015 0015 0627 0157 0056 0016 0627"));
        irCodes.put(R.id.blue, toTimingPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0016 0015 0016 0040 0016 0016 0015 0016 0016 0016 0016 0040 0016 0015 0016 0040 0016 0040 0016 0016 0015 0041 0015 0041 0015 0015 0016 0040 0016 0015 0016 0040 0016 0016 0015 0041 0015 0016 0016 0016 0016 0040 0016 0016 0015 0015 0016 0016 0016 0040 0016 0016 0016 0040 0015 0041 0015 0016 0015 0041 0015 0041 0015 0627 0156 0056 0016 0627"));
        irCodes.put(R.id.yellow, toTimingPattern("0000 006D 0022 0002 0157 00AC 0016 0016 0016 0016 0016 0040 0016 0016 0015 0016 0016 0016 0016 0040 0016 0016 0015 0041 0015 0041 0015 0016 0016 0040 0016 0040 0016 0016 0016 0040 0016 0016 0015 0041 0015 0016 0016 0016 0016 0040 0016 0040 0016 0040 0016 0040 0016 0016 0015 0017 0015 0041 0015 0040 0016 0016 0016 0015 0016 0016 0015 0016 0016 0040 0016 0628 0157 0056 0016 0628"));


        // Uses the same SDK threshold as onClick, so the object prepared here is the one the click
        // path later uses. Below 19 with no irda service nothing is prepared, and clicks fall
        // through to the toast.
        int sdkVersion = android.os.Build.VERSION.SDK_INT;
        if (sdkVersion >= 19) {
            initConsumerIr();
        } else if (sdkVersion < 19 && hasConsumerIr) {
            initIrdaService();
        }
        return rootView;
    }

    /**
     * Only the remote buttons use this listener; flipButton has its own. The SDK read here cannot
     * differ from the one read in onCreateView, so each click takes the path that was prepared
     * there.
     */
    @Override
    public void onClick(View view) {
        int sdkVersion = android.os.Build.VERSION.SDK_INT;
        if (sdkVersion >= 19) {
            sendViaConsumerIr(view);
        } else if (sdkVersion < 19) {
            sendViaIrda(view);
        }
    }


    /**
     * Converts space-separated hex words into "frequency,d1,d2,...,": word 1 is dropped, word 2
     * gives the frequency, words 3 and 4 are dropped, and each remaining word becomes one decimal
     * duration. On API 19+ where takesCycleCounts is false, "0000 006D 0022 0002 0156 00AC" gives
     * "38028,8892,4472,".
     */
    protected String toTimingPattern(String irCode) {
        List<String> codeArray = new ArrayList<>();
        String pattern = "";
        String[] irCodeArray = irCode.split(" ");
        // Copied into an ArrayList because the list from Arrays.asList is fixed-size, and the
        // removes below would throw on it.
        codeArray.addAll(Arrays.asList(irCodeArray));
        // Each remove(0) shifts the rest left, so the next remove(0) takes the following word.
        codeArray.remove(0);
        // Parsed as hex, e.g. "006D" gives 109, and kept as a double for the division below.
        double freq = Integer.parseInt(codeArray.remove(0), 16);
        codeArray.remove(0);
        codeArray.remove(0);
        // After the four removes, index i holds the i-th timing word, and each is overwritten in
        // place with its decimal form.
        for (int i = 0; i < codeArray.size(); i++) {

            int value;
            int sdkVersion = android.os.Build.VERSION.SDK_INT;
            // The SDK is read for every entry, but it is the same for the whole loop, so all
            // entries get the same treatment. On API 19 releases before 4.4.3 the hex values are
            // passed through as plain decimal counts, e.g. "0016" becomes 22.
            if (IrTiming.takesCycleCounts()) {
                value = Integer.parseInt(codeArray.get(i), 16);
            } else if (sdkVersion >= 19 || Build.MANUFACTURER.equalsIgnoreCase("HTC")) {
                value = Integer.parseInt(codeArray.get(i), 16);
                // Scaled by 26, e.g. "0016" = 22 becomes 572. HTC devices take this branch even
                // below API 19, as long as takesCycleCounts is false.
                value = Math.round(value * 26);
            } else {
                // other devices get the plain decimal count
                value = Integer.parseInt(codeArray.get(i), 16);
            }

            // set keeps the index, so the durations stay in input order.
            codeArray.set(i, Integer.toString(value));

        }
        // E.g. 109 gives 1000000 / (109 × 0.241246) = 1000000 / 26.2958 ≈ 38028.9, and the int
        // cast below truncates it to 38028. A frequency word of 0000 divides by zero in double
        // arithmetic, giving Infinity, which the cast turns into Integer.MAX_VALUE.
        freq = 1000000f / (freq * .241246);
        // Inserted at index 0 so the frequency comes first; sendViaConsumerIr reads it from entry
        // 0.
        codeArray.add(0, Integer.toString((int) freq));
        for (String str : codeArray) {
            // Every entry, the last one included, is followed by a comma, so the result ends in
            // ",". The split in sendViaConsumerIr discards that empty tail, while sendViaIrda
            // passes the string on unchanged.
            pattern = pattern + str + ",";
        }
        return pattern;
    }

}
