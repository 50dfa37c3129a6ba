/*
 * Turns a set of space-separated hex word patterns into comma-separated frequency-and-duration
 * strings, and sends the matching one when a remote button is tapped. onCreateView inflates the
 * flipper layout, attaches this fragment as click listener to every remote button, fills irCodes
 * through buildPattern, and picks a transmit path by API level: ConsumerIrManager from KitKat up,
 * otherwise a send method found by reflection on the "irda" service. onClick repeats the same
 * API-level test, so the path taken at click time matches the one prepared in onCreateView.
 * hasIrEmitter, irCodes and the service fields are shared state that onCreateView must set before
 * any click arrives.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.logik;

import android.annotation.TargetApi;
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
 * Acts as the single click listener for all remote buttons; the page button has its own anonymous
 * listener, so its clicks never reach onClick.
 */
public class RemoteControlFragment extends Fragment implements View.OnClickListener {

    Button nextButton;
    /**
     * Pages of the remote; buttons on every page are looked up through rootView, so they get wired
     * even while their page is not displayed.
     */
    ViewFlipper viewFlipper;
    Animation fadeInAnimation;
    Animation fadeOutAnimation;
    /**
     * Inflated in onCreateView with attachToRoot false; the fragment returns it, and every button
     * lookup goes through it.
     */
    View rootView;
    /**
     * Set only by findIrdaService, which runs only below KitKat; on KitKat and up it stays null
     * and transmitLegacy is never reached.
     */
    Object irdaService;
    /**
     * Reflective handle to write_irsend(String); transmitLegacy invokes it on irdaService, and
     * below KitKat whether it is non-null decides hasIrEmitter.
     */
    Method sendMethod;
    /**
     * The keys are view ids. Every button registered with this listener in onCreateView has an entry here.
     */
    SparseArray<String> irCodes;
    /**
     * Assigned only by initConsumerIr on KitKat and up, and read only by transmitConsumerIr.
     */
    ConsumerIrManager irManager;
    /**
     * This is boxed and only assigned in onCreateView. It is unboxed in the transmit checks, which run from
     * listeners that are also attached in onCreateView.
     */
    Boolean hasIrEmitter;

    /**
     * Passes the whole stored string, frequency first and commas included, as the single String
     * argument of write_irsend. Reflection failures are only printed, so a failed send shows no
     * toast.
     */
    private void transmitLegacy(View v) {
        String irCodeStr = irCodes.get(v.getId());
        if ((irCodeStr != null) && hasIrEmitter) {
            try {
                // InvocationTargetException wraps anything thrown inside write_irsend itself,
                // separate from failures of the reflective call.
                sendMethod.invoke(irdaService, irCodeStr);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        } else {
            // The toast appears only when the device has no usable emitter, not when the
            // button has no code.
            if (!hasIrEmitter)
                Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Splits the stored buildPattern string into a carrier frequency and an int duration array for
     * ConsumerIrManager.transmit. Example: "41451,546,546," splits into three tokens, because
     * String.split drops the trailing empty token, so 41451 becomes the frequency and intArr gets
     * the two entries 546 and 546.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void transmitConsumerIr(View v) {
        String irCodeStr = irCodes.get(v.getId());
        if ((irCodeStr != null) && hasIrEmitter) {
            String[] stringArr = irCodeStr.split(",");
            // One shorter than the token count because token 0 is the frequency; a string holding
            // only a frequency gives an empty array.
            int[] intArr = new int[stringArr.length-1];
            for (int i=0; i<intArr.length; i++) {
                // The offset of one skips the frequency token. Tokens come from buildPattern,
                // which writes decimal integers, so parseInt reads them here without the radix 16
                // used there.
                intArr[i] = Integer.parseInt(stringArr[i+1]);
                Log.d("PATTERN", stringArr[i+1]);
            }
            try {
                // An IllegalArgumentException from transmit is only printed; the frequency is
                // logged after the call, so nothing is logged for it when transmit throws.
                irManager.transmit(Integer.parseInt(stringArr[0]), intArr);
                Log.d("FREQ", stringArr[0]);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        } else {
            if (!hasIrEmitter)
                Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();
        }
    }

    // Looks up the irda system service and its send method via reflection
    public void findIrdaService() {
        // This is called only below KitKat. If the service or the method is missing, sendMethod
        // stays null.
        irdaService = getActivity().getSystemService("irda");
        // Returning here skips the reflection and leaves sendMethod null, so onCreateView then
        // sets hasIrEmitter to false.
        if (irdaService == null)
            return;
        Class irClass = irdaService.getClass();
        Class argTypes[] = new Class[] {String.class};
        try {
            // getMethod finds only a public method, declared or inherited, that takes exactly one
            // String argument.
            sendMethod = irClass.getMethod("write_irsend", argTypes);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only delegates to Fragment; no field is cleared here, so the view references set in
     * onCreateView stay in place until the next onCreateView replaces them.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    // KitKat Method
    @TargetApi(Build.VERSION_CODES.M)
    public void initConsumerIr() {
        // Called from onCreateView only when SDK_INT is KitKat or higher. On this path
        // hasIrEmitter comes from the package feature check, not from this lookup.
        irManager = (ConsumerIrManager) getActivity().getSystemService("consumer_ir");
    }

    /**
     * Order matters here: hasIrEmitter is first set from the feature flag, and below KitKat the
     * branch at the end overwrites it with whether write_irsend was found. irCodes is filled after
     * the listeners are attached, but both happen before the view is returned, so clicks see a
     * filled map.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //inflate the view
        rootView = inflater.inflate(R.layout.view_flipper, container, false);

        // Getting the button and flipper from the view_flipper layout
        nextButton = (Button) rootView.findViewById(R.id.view_flipper_button);
        viewFlipper = (ViewFlipper) rootView.findViewById(R.id.viewflipper);

        // Loading the Animations
        fadeInAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(),
                android.R.anim.fade_in);
        fadeOutAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(),
                android.R.anim.fade_out);

        // Setting the animations in flipper
        viewFlipper.setInAnimation(fadeInAnimation);
        // The flipper plays these on every page change triggered by showNext.
        viewFlipper.setOutAnimation(fadeOutAnimation);

        // Click Listener for button
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // showNext wraps from the last page back to the first, so one button cycles
                // through all pages.
                viewFlipper.showNext();
            }
        });

        // Only the consumer IR feature is checked; below KitKat this value is replaced before
        // onCreateView returns.
        hasIrEmitter = getActivity().getApplicationContext().getPackageManager().hasSystemFeature("android.hardware.consumerir");
        Button mute = (Button) rootView.findViewById(R.id.mute);
        // Every remote button below shares this fragment as listener, and onClick tells them apart
        // by view id through irCodes.
        mute.setOnClickListener(this);
        Button powerOnOff = (Button) rootView.findViewById(R.id.powerOnOff);
        powerOnOff.setOnClickListener(this);
        Button avMode = (Button) rootView.findViewById(R.id.buttonAV);
        avMode.setOnClickListener(this);
        Button button0 = (Button) rootView.findViewById(R.id.button0);
        button0.setOnClickListener(this);
        Button button1 = (Button) rootView.findViewById(R.id.button1);
        button1.setOnClickListener(this);
        Button button2 = (Button) rootView.findViewById(R.id.button2);
        button2.setOnClickListener(this);
        Button button3 = (Button) rootView.findViewById(R.id.button3);
        button3.setOnClickListener(this);
        Button button4 = (Button) rootView.findViewById(R.id.button4);
        button4.setOnClickListener(this);
        Button button5 = (Button) rootView.findViewById(R.id.button5);
        button5.setOnClickListener(this);
        Button button6 = (Button) rootView.findViewById(R.id.button6);
        button6.setOnClickListener(this);
        Button button7 = (Button) rootView.findViewById(R.id.button7);
        button7.setOnClickListener(this);
        Button button8 = (Button) rootView.findViewById(R.id.button8);
        button8.setOnClickListener(this);
        Button button9 = (Button) rootView.findViewById(R.id.button9);
        button9.setOnClickListener(this);
        Button index = (Button) rootView.findViewById(R.id.index);
        index.setOnClickListener(this);
        Button list = (Button) rootView.findViewById(R.id.Ch_list);
        list.setOnClickListener(this);
        Button Ok_UP = (Button) rootView.findViewById(R.id.Ok_Up);
        Ok_UP.setOnClickListener(this);
        Button volume_UP = (Button) rootView.findViewById(R.id.volume_UP);
        volume_UP.setOnClickListener(this);
        Button channel_UP = (Button) rootView.findViewById(R.id.channel_UP);
        channel_UP.setOnClickListener(this);
        Button OK_left = (Button) rootView.findViewById(R.id.Ok_left);
        OK_left.setOnClickListener(this);
        Button Ok = (Button) rootView.findViewById(R.id.Ok);
        Ok.setOnClickListener(this);
        Button OK_right = (Button) rootView.findViewById(R.id.Ok_right);
        OK_right.setOnClickListener(this);
        Button vol_down = (Button) rootView.findViewById(R.id.volume_DOWN);
        vol_down.setOnClickListener(this);
        Button ch_DOWN = (Button) rootView.findViewById(R.id.channel_DOWN);
        ch_DOWN.setOnClickListener(this);
        Button Ok_down = (Button) rootView.findViewById(R.id.OK_Down);
        Ok_down.setOnClickListener(this);
        Button menu_full = (Button) rootView.findViewById(R.id.menu_full);
        menu_full.setOnClickListener(this);
        Button red = (Button) rootView.findViewById(R.id.red);
        red.setOnClickListener(this);
        Button green = (Button) rootView.findViewById(R.id.green);
        green.setOnClickListener(this);
        Button blue = (Button) rootView.findViewById(R.id.blue);
        blue.setOnClickListener(this);
        Button yellow = (Button) rootView.findViewById(R.id.yellow);
        yellow.setOnClickListener(this);

        // A new map is built on each onCreateView, so a recreated view gets its codes rebuilt.
        // buildPattern runs once per button here, not once per click, so the timing choice it
        // makes is fixed for the life of this view.
        irCodes = new SparseArray<String>();
        irCodes.put(R.id.powerOnOff, buildPattern("0000 006D 0022 0002 0156 00AB 0015 0015 0016 0015 0016 0015 0015 0016 0015 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0040 0015 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0016 003F 0016 05CD 0155 0055 0016 05CD"));
        irCodes.put(R.id.mute, buildPattern("0000 006D 0022 0002 0156 00AB 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0015 0015 0016 003F 0016 0015 0016 0015 0015 0016 0015 0040 0015 0015 0016 003F 0016 003F 0016 0015 0016 003F 0016 003F 0016 003F 0016 0015 0015 0040 0015 05CF 0156 0055 0016 0E45"));
        irCodes.put(R.id.buttonAV, buildPattern("0000 006D 0022 0002 0157 00AB 0016 0015 0015 0015 0016 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0015 0015 0016 003F 0016 003F 0016 003F 0016 0015 0016 003F 0016 0015 0015 0040 0015 0040 0015 0015 0016 0015 0016 0015 0015 0040 0015 0015 0016 003F 0016 05CF 0157 0055 0015 05CF"));
        irCodes.put(R.id.button1, buildPattern("0000 006D 0022 0002 0156 00AC 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 0015 0016 003F 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0016 003F 0016 0015 0016 003F 0016 05CF 0156 0055 0016 05CF"));
        irCodes.put(R.id.button2, buildPattern("0000 006E 0022 0002 0154 00AA 0016 0015 0016 0015 0015 0016 0015 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0016 003F 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 0015 0016 003F 0016 003F 0016 003F 0015 05C7 0154 0055 0016 05C7"));
        irCodes.put(R.id.button3, buildPattern("0000 006E 0022 0002 0155 00AB 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0016 003F 0016 003F 0016 0015 0015 0040 0015 0015 0016 0015 0016 0015 0015 0040 0015 0015 0016 0015 0016 003F 0016 0015 0015 0040 0015 0040 0015 0040 0015 05CD 0155 0055 0016 0E42"));
        irCodes.put(R.id.button4, buildPattern("0000 006E 0022 0002 0155 00AB 0016 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0016 003F 0016 0015 0015 0040 0015 0015 0016 0015 0016 0015 0015 0016 0015 0040 0015 0015 0016 003F 0016 0015 0016 003F 0016 003F 0016 003F 0016 05CC 0155 0055 0016 0E3F"));
        irCodes.put(R.id.button5, buildPattern("0000 006D 0022 0002 0156 00AB 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 003F 0016 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0015 0016 003F 0016 0015 0016 003F 0016 003F 0016 003F 0016 0015 0015 0015 0016 003F 0016 0015 0016 003F 0016 05CE 0155 0055 0016 0E43"));
        irCodes.put(R.id.button6, buildPattern("0000 006D 0022 0002 0157 00AB 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0015 0040 0015 0040 0015 0040 0015 0016 0015 0015 0016 003F 0016 003F 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 003F 0016 0015 0015 0015 0016 003F 0016 003F 0016 003F 0016 05CE 0156 0055 0015 0E45"));
        irCodes.put(R.id.button7, buildPattern("0000 006E 0022 0002 0154 00AA 0016 0015 0015 0016 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0015 0015 0016 003F 0016 003F 0016 0015 0016 003F 0016 0015 0015 0015 0016 003F 0016 003F 0016 0015 0016 0015 0016 003F 0016 0015 0015 0040 0015 05C8 0154 0055 0016 0E35"));
        irCodes.put(R.id.button8, buildPattern("0000 006E 0022 0002 0154 00AA 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0016 0015 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0016 003F 0015 0016 0015 0040 0015 0040 0015 0015 0016 0015 0016 0015 0015 0040 0015 0015 0016 003F 0016 0015 0016 0015 0015 0040 0015 0040 0015 0040 0015 05C8 0154 0055 0016 0E33"));
        irCodes.put(R.id.button9, buildPattern("0000 006E 0022 0002 0155 00AB 0016 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0016 003F 0016 003F 0016 0015 0015 0015 0016 003F 0016 0015 0016 0015 0015 0040 0015 0015 0016 0015 0016 003F 0016 003F 0016 0015 0016 003F 0016 05CD 0155 0055 0016 0E40"));
        irCodes.put(R.id.button0, buildPattern("0000 006D 0022 0002 0156 00AB 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0016 003F 0016 003F 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 0015 0016 0015 0015 0040 0015 0040 0015 0040 0015 05D0 0156 0055 0016 0E48"));
        irCodes.put(R.id.index, buildPattern("0000 006D 0022 0002 0156 00AB 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0015 0040 0015 0040 0015 0015 0016 0015 0016 0015 0015 0016 0015 0015 0016 003F 0016 0015 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 05CF 0156 0055 0016 0E46"));
        irCodes.put(R.id.Ch_list, buildPattern("0000 006D 0022 0002 0156 00AB 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0015 0015 0016 0015 0016 0015 0015 0016 0015 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 05CF 0157 0055 0015 05CF"));
        irCodes.put(R.id.volume_UP, buildPattern("0000 006D 0022 0002 0156 00AB 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0016 0015 0015 0040 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 003F 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 05CF 0156 0055 0016 0E46"));
        irCodes.put(R.id.volume_DOWN, buildPattern("0000 006D 0022 0002 0157 00AB 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 003F 0016 003F 0016 003F 0016 003F 0016 0015 0016 003F 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 05CF 0156 0055 0015 0E46"));
        irCodes.put(R.id.channel_UP, buildPattern("0000 006D 0022 0002 0156 00AB 0016 0015 0015 0016 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0015 0015 0016 0015 0016 003F 0016 003F 0016 0015 0015 0015 0016 0015 0016 003F 0016 003F 0016 003F 0016 0015 0015 0016 0015 0040 0015 0040 0015 0040 0015 05CE 0157 0055 0015 05CE"));
        irCodes.put(R.id.channel_DOWN, buildPattern("0000 006E 0022 0002 0155 00AA 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0015 0040 0015 0040 0015 0040 0015 0040 0015 0016 0015 0015 0016 003F 0016 0015 0016 003F 0016 0015 0015 0015 0016 0015 0016 003F 0016 003F 0016 0015 0015 0040 0015 0015 0016 003F 0016 003F 0016 003F 0016 05C8 0154 0055 0015 0E35"));
        irCodes.put(R.id.menu_full, buildPattern("0000 006D 0022 0002 0156 00AB 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0016 0015 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0016 0015 0015 0040 0015 0040 0015 0040 0015 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0040 0015 05CF 0156 0055 0016 0E47"));
        irCodes.put(R.id.Ok, buildPattern("0000 006E 0022 0002 0155 00AA 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0016 0015 0016 0015 0015 0040 0015 0016 0015 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0040 0015 0015 0016 003F 0016 05C6 0154 0055 0016 05C6"));
        irCodes.put(R.id.Ok_left, buildPattern("0000 006D 0022 0002 0157 00AB 0015 0015 0016 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0016 003F 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 0015 0016 003F 0015 0016 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0016 003F 0016 05CF 0156 0055 0016 05CF"));
        irCodes.put(R.id.Ok_right, buildPattern("0000 006D 0022 0002 0156 00AB 0015 0015 0016 0015 0016 0015 0015 0016 0015 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0016 003F 0016 003F 0016 003F 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 0015 0015 0015 0016 0015 0016 003F 0016 003F 0016 003F 0016 05CD 0155 0055 0016 05CD"));
        irCodes.put(R.id.Ok_Up, buildPattern("0000 006D 0022 0002 0156 00AB 0016 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0016 003F 0016 0015 0015 0040 0015 0015 0016 0015 0016 003F 0016 0015 0015 0040 0015 0016 0015 0040 0015 0015 0016 003F 0016 003F 0016 0015 0016 003F 0016 05CE 0156 0055 0016 05CE"));
        irCodes.put(R.id.OK_Down, buildPattern("0000 006D 0022 0002 0157 00AB 0016 0015 0015 0015 0016 0015 0016 0015 0015 0016 0015 0015 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0016 0015 0016 0015 0015 0040 0015 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 003F 0016 003F 0016 05CF 0157 0055 0015 05CF"));
        irCodes.put(R.id.red, buildPattern("0000 006D 0022 0002 0155 00AB 0016 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0016 0015 0015 0040 0015 0015 0016 0015 0016 0015 0015 0016 0015 0015 0016 003F 0016 003F 0016 0015 0016 003F 0016 003F 0016 003F 0016 05CE 0155 0055 0016 05CE"));
        irCodes.put(R.id.green, buildPattern("0000 006D 0022 0002 0156 00AB 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0016 0015 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0016 003F 0016 0015 0015 0016 0015 0040 0015 0015 0016 003F 0016 0015 0016 003F 0016 0015 0015 0040 0015 0040 0015 0015 0016 003F 0016 0015 0016 003F 0016 05CE 0155 0055 0016 05CE"));
        irCodes.put(R.id.blue, buildPattern("0000 006D 0022 0002 0156 00AB 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 0015 0016 0015 0015 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0016 003F 0016 003F 0016 003F 0016 05CE 0155 0055 0016 05CE"));
        irCodes.put(R.id.yellow, buildPattern("0000 006D 0022 0002 0156 00AB 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0016 0015 0015 0040 0015 0015 0016 003F 0016 0015 0016 0015 0015 0015 0016 003F 0016 003F 0016 0015 0016 003F 0016 0015 0015 0040 0015 05D0 0157 0055 0016 05D0"));

        // The else-if condition is the exact complement of the if, so one of the two setups runs
        // on every device.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            initConsumerIr();
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            findIrdaService();
            // Below KitKat the emitter flag means only that write_irsend was found by reflection.
            hasIrEmitter = sendMethod != null;
        }
        return rootView;
    }

    @Override
    public void onClick(View v) {
        // Must match the test in onCreateView, since each transmit path reads fields that only its
        // own setup branch assigns.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            transmitConsumerIr(v);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            transmitLegacy(v);
        }
    }

    /**
     * Converts a space-separated hex word string into the comma-separated decimal form read by
     * transmitConsumerIr and transmitLegacy: the carrier frequency in Hz first, then one value per
     * remaining word. The four header words are consumed before the loop, so every later word,
     * across both sequences, is converted and kept in order. The returned string ends with a
     * comma.
     */
    protected String buildPattern(String hex) {
        Double freqHz;
        // Copied into an ArrayList because the list from Arrays.asList cannot shrink, and the
        // remove calls below need it to.
        List<String> pattern = new ArrayList<String>(Arrays.asList(hex.split(" ")));
        int i, freqCode, duration;
        String pronto = "";

        // Each remove(0) shifts the list left, so the four calls take words 0 to 3 in order and
        // the second one read is the frequency code. Input with fewer than four words makes remove
        // throw IndexOutOfBoundsException.
        pattern.remove(0); // not used
        // Parsed as hex: a word of 0064 gives a freqCode of 100.
        freqCode = Integer.parseInt(pattern.remove(0), 16);
        pattern.remove(0); // sequence 1 length
        pattern.remove(0); // sequence 2 length

        for (i=0; i<pattern.size(); i++) {
            // The KitKat check runs first, so an HTC device on API 19 before 4.4.3 also gets plain
            // cycle counts. For example, 0x0015 becomes 21.
            if (IrTiming.takesCycleCounts()) {
                duration = Integer.parseInt(pattern.get(i), 16);
            } else if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) || (Build.MANUFACTURER.equalsIgnoreCase("HTC"))) {
                // Example: the word 0015 is 21, and 21 times 26 gives 546.
                duration = Integer.parseInt(pattern.get(i), 16) * 26;
            } else { // other devices get plain cycle counts too
                duration = Integer.parseInt(pattern.get(i), 16);
            }
            // Replaces the hex word in place, so after the loop the list holds only decimal
            // strings, which is what transmitConsumerIr parses without a radix.
            pattern.set(i, Integer.toString(duration));
        }
        // Example: a freqCode of 100 gives 1000000 / 24.1246, about 41451.46. A freqCode of 0
        // divides by zero in double arithmetic, giving Infinity, and intValue then yields
        // Integer.MAX_VALUE.
        freqHz = 1000000 / ((double) freqCode * 0.241246); // Carrier frequency of IR codes is based on: 1/(0.241246 x freqCode).
        // intValue truncates, so 41451.46 is stored as 41451. Inserting at index 0 puts the
        // frequency ahead of all durations, which is where transmitConsumerIr reads it.
        pattern.add(0, Integer.toString(freqHz.intValue()));
        for (String gap : pattern) {
            // Every value, the last included, gets a trailing comma; String.split in
            // transmitConsumerIr discards the empty final token, so no extra duration is produced.
            pronto += (gap + ",");
        }
        return pronto;
    }
}
