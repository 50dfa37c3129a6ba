/*
 * Runs a TV remote screen. onCreateView inflates a flipper of button pages, decides whether the
 * device can emit IR, and makes this fragment the click listener for every remote button. It also
 * fills irCodes with a comma-separated pattern for each button view id, built by
 * buildPatternString. It then prepares one of two transmit paths by SDK level: the
 * ConsumerIrManager service from SDK 19 up, or a write_irsend method found by reflection on the
 * "irda" service below it. onClick takes the path matching the same SDK test, looks up the pressed
 * view's id, and either transmits or, when no emitter was found, shows a toast.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.zenith;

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

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import renlevia.universal.tv.remote.tvremote.control.pro.IrTiming;
import renlevia.universal.tv.remote.tvremote.control.pro.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Acts as the shared click listener for all remote buttons, so the view id of the clicked button
 * is the only thing that selects which pattern is sent. All state used by the send methods is set
 * in onCreateView, so clicks depend on that having run.
 */
public class IrRemoteFragment extends Fragment implements View.OnClickListener {

    // Legacy IR specific
    Object irdaService;
    /**
     * The write_irsend(String) method found on the "irda" service; it is set only by initLegacyIr
     * and stays null on SDK 19 and up.
     */
    Method irsendMethod;

    // Button SparseArray
    SparseArray<String> irCodes;

    /**
     * Set by initConsumerIr from SDK 19 up and used only by sendConsumerIr; below 19 it stays
     * null.
     */
    ConsumerIrManager consumerIrManager;

    /**
     * Boxed flag computed in onCreateView and cleared by initLegacyIr when the reflective lookup
     * fails; both send methods read it to choose between transmitting and showing the toast.
     */
    Boolean hasIrEmitter;

    /**
     * The inflated layout, kept so the button lookups in onCreateView can search it.
     */
    View rootView;
    /**
     * Advances viewFlipper to its next page on each click; no IR is sent for this button.
     */
    Button flipButton;
    /**
     * Holds the pages of remote buttons; showNext moves through them in order.
     */
    ViewFlipper viewFlipper;

    /**
     * Built-in fade animations loaded once per onCreateView and set as the flipper's in and out
     * transitions.
     */
    Animation fadeInAnimation, fadeOutAnimation;




    /**
     * Sends the pattern for the pressed button through the reflected write_irsend method on
     * devices below SDK 19. On those devices a non-HTC build gets each value as the plain decimal
     * count from buildPatternString, so the string passed here is in that form. A button with no
     * entry in irCodes sends nothing and shows no message when an emitter is present.
     */
    private void sendLegacy(View v) {
        // Get IR code based on pressed button view
        String irCode = irCodes.get(v.getId());

        // If IR code was retrieved and devices supports IR then send
        if (irCode != null && hasIrEmitter) {
            // Send IR command using reflection method
            try {
                // The whole converted string, including its trailing comma, goes to write_irsend
                // as one argument, so the service receives it in the same text form that
                // buildPatternString produced.
                irsendMethod.invoke(irdaService, irCode);

            } catch (IllegalArgumentException e) {
                // Each reflective failure is only printed to the log; the user sees nothing, and
                // hasIrEmitter is not changed here.
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }

        } else if (!hasIrEmitter) {
            // Reached only when there is no emitter, whether or not the button has a code. This
            // includes devices where initLegacyIr cleared the flag after failing to find
            // write_irsend.
            Toast.makeText(getActivity().getApplicationContext(),String.valueOf(getString(R.string.toast)), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Turns the stored pattern string back into the frequency and the int array that
     * ConsumerIrManager.transmit takes. For example, "41451,546,1664," splits into
     * ["41451","546","1664"], because String.split drops the trailing empty field. That gives a
     * frequency of 41451 and a pattern of {546, 1664}.
     */
    @TargetApi(23)
    private void sendConsumerIr(View v) {
        // Get IR code based on pressed button view
        String irCode = irCodes.get(v.getId());

        // If IR code was retrieved and devices supports IR then send
        if (irCode != null && hasIrEmitter) {
            // Split the ir string to integer array for ConsumerIr Api
            String[] irStringArray = irCode.split(",");
            // One slot shorter than the split result, because index 0 holds the frequency and not
            // a pattern value.
            int[] irSendArray = new int[irStringArray.length - 1];
            for (int i = 0; i < irSendArray.length; i++) {
                // Shifting by one skips the frequency. A token that is not a plain integer throws
                // NumberFormatException here, which is not caught.
                irSendArray[i] = Integer.parseInt(irStringArray[i + 1]);
                Log.d("PATTERN", irStringArray[i+1]);
            }

            try {
                // The frequency is parsed only after the pattern loop, so both parts come from the
                // same split.
                consumerIrManager.transmit(Integer.parseInt(irStringArray[0]), irSendArray);
                Log.d("FREQ", irStringArray[0]);
            } catch (IllegalArgumentException e) {
                // Only IllegalArgumentException from transmit is caught, and it is only logged; no
                // toast tells the user the send failed.
                e.printStackTrace();
            }
        } else if (!hasIrEmitter) {
            Toast.makeText(getActivity().getApplicationContext(), String.valueOf(getString(R.string.toast)), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Fetches the "irda" system service and looks up its write_irsend(String) method by
     * reflection. It is called only below SDK 19, and only when the "irda" service exists.
     * If the lookup fails, irsendMethod stays null and hasIrEmitter is cleared.
     */
    public void initLegacyIr() {
        // Get handle to IR service
        irdaService = getActivity().getSystemService("irda");

        // Get the write_irsend method using reflection
        Class<?> Class_irdaService = irdaService.getClass();
        // getMethod matches by exact parameter types, so the lookup finds only a public
        // write_irsend that takes exactly one String.
        Class[] parameterTypes = new Class[1];
        parameterTypes[0] = String.class;

        try {
            // Stored once and reused by every later sendLegacy call on the same irdaService
            // instance.
            irsendMethod = Class_irdaService.getMethod("write_irsend", parameterTypes);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            // Clearing the flag makes sendLegacy show the toast instead of invoking a null method.
            hasIrEmitter = false;
        }


    }
    /**
     * Only delegates to the superclass; the view fields keep their values until the next
     * onCreateView replaces them.
     */
    @Override
    public void onDestroyView(){
        super.onDestroyView();
    }

    /**
     * Fetches the platform IR service from the activity; called from onCreateView only when
     * SDK_INT is 19 or higher.
     */
    @TargetApi(23)
    public void initConsumerIr() {
        // Get handle to IR service
        consumerIrManager = (ConsumerIrManager) getActivity().getSystemService(Context.CONSUMER_IR_SERVICE);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment's container adds the returned view itself.
        rootView = inflater.inflate(R.layout.view_flipper, container, false);

        flipButton = rootView.findViewById(R.id.view_flipper_button);
        viewFlipper = rootView.findViewById(R.id.viewflipper);
        // Loaded with the application context so the animations do not hold the activity.
        fadeInAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_in);
        fadeOutAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_out);
        viewFlipper.setInAnimation(fadeInAnimation);
        viewFlipper.setOutAnimation(fadeOutAnimation);
        // showNext wraps from the last page back to the first, so the single button cycles through
        // all pages.
        flipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewFlipper.showNext();
            }
        });

        // Check for IR emitter capability and store result
        hasIrEmitter = Build.VERSION.SDK_INT >= 19
                ? getActivity().getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CONSUMER_IR)
                : getActivity().getSystemService("irda") != null;

        // Assign on-click listener


        Button b0 = rootView.findViewById(R.id.mute);
        // Each of these buttons routes to onClick, and each id wired here has a matching entry in
        // irCodes below, so no wired button falls through silently when an emitter exists.
        b0.setOnClickListener(this);
        Button b1 = rootView.findViewById(R.id.powerOnOff);
        b1.setOnClickListener(this);
        Button b2 = rootView.findViewById(R.id.buttonAV);
        b2.setOnClickListener(this);
        Button b3 = rootView.findViewById(R.id.button0);
        b3.setOnClickListener(this);
        Button b4 = rootView.findViewById(R.id.button1);
        b4.setOnClickListener(this);
        Button b5 = rootView.findViewById(R.id.button2);
        b5.setOnClickListener(this);
        Button b6 = rootView.findViewById(R.id.button3);
        b6.setOnClickListener(this);
        Button b7 = rootView.findViewById(R.id.button4);
        b7.setOnClickListener(this);
        Button b8 = rootView.findViewById(R.id.button5);
        b8.setOnClickListener(this);
        Button b9 = rootView.findViewById(R.id.button6);
        b9.setOnClickListener(this);
        Button b10 = rootView.findViewById(R.id.button7);
        b10.setOnClickListener(this);
        Button b11 = rootView.findViewById(R.id.button8);
        b11.setOnClickListener(this);
        Button b12 = rootView.findViewById(R.id.button9);
        b12.setOnClickListener(this);
        Button b13 = rootView.findViewById(R.id.index);
        b13.setOnClickListener(this);
        Button b14 = rootView.findViewById(R.id.Ch_list);
        b14.setOnClickListener(this);
        Button b15 = rootView.findViewById(R.id.Ok_Up);
        b15.setOnClickListener(this);
        Button b16 = rootView.findViewById(R.id.volume_UP);
        b16.setOnClickListener(this);
        Button b18 = rootView.findViewById(R.id.channel_UP);
        b18.setOnClickListener(this);
        Button b19 = rootView.findViewById(R.id.Ok_left);
        b19.setOnClickListener(this);
        Button b20 = rootView.findViewById(R.id.Ok);
        b20.setOnClickListener(this);
        Button b21 = rootView.findViewById(R.id.Ok_right);
        b21.setOnClickListener(this);
        Button b22 = rootView.findViewById(R.id.volume_DOWN);
        b22.setOnClickListener(this);
        Button b23 = rootView.findViewById(R.id.channel_DOWN);
        b23.setOnClickListener(this);
        Button b24 = rootView.findViewById(R.id.OK_Down);
        b24.setOnClickListener(this);
        Button b25 = rootView.findViewById(R.id.menu_full);
        b25.setOnClickListener(this);
        Button b26 = rootView.findViewById(R.id.red);
        b26.setOnClickListener(this);
        Button b27 = rootView.findViewById(R.id.green);
        b27.setOnClickListener(this);
        Button b28 = rootView.findViewById(R.id.blue);
        b28.setOnClickListener(this);
        Button b29 = rootView.findViewById(R.id.yellow);
        b29.setOnClickListener(this);


        // Init the SparseArray and add all IR strings
        irCodes = new SparseArray<>();
        // Every pattern is converted once, here, while the view is created. The SDK and
        // manufacturer checks in buildPatternString therefore fix the stored number format before
        // any click. The map is rebuilt on each onCreateView.
        irCodes.put(R.id.powerOnOff, buildPatternString("0000 006D 0022 0002 0155 00AB 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0608 0155 0055 0015 0E52"));
        irCodes.put(R.id.mute, buildPatternString("0000 006D 0022 0002 0154 00AA 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0608 0154 0055 0015 0E51"));
        irCodes.put(R.id.buttonAV, buildPatternString("0000 0067 0000 0011 0014 0014 0014 00A7 0014 00D0 0014 0014 0014 00A7 0014 0014 0014 00A7 0014 00D0 0014 0014 0014 00A7 0014 00D0 0014 00D0 0014 0014 0014 00A7 0014 0014 0014 00A7 0014 131E"));
        irCodes.put(R.id.button1, buildPatternString("0000 006D 0022 0002 0156 00AA 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 060C 0156 0055 0015 0E5B"));
        irCodes.put(R.id.button2, buildPatternString("0000 006D 0022 0002 0155 00AB 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 060C 0155 0055 0015 0E5B"));
        irCodes.put(R.id.button3, buildPatternString("0000 006D 0022 0002 0155 00AB 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 060C 0155 0055 0015 0E5B"));
        irCodes.put(R.id.button4, buildPatternString("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 060C 0156 0055 0015 0E5B"));
        irCodes.put(R.id.button5, buildPatternString("0000 006D 0022 0002 0156 00AA 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 060C 0156 0055 0015 0E5B"));
        // This line holds two puts; the second one stores the pattern for button7.
        irCodes.put(R.id.button6, buildPatternString("0000 006D 0022 0002 0156 00AA 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 060C 0156 0055 0015 0E5B"));        irCodes.put(R.id.button7, buildPatternString("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 060C 0156 0055 0015 0E5B"));
        irCodes.put(R.id.button8, buildPatternString("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 060C 0156 0055 0015 0E5B"));
        irCodes.put(R.id.button9, buildPatternString("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 060C 0156 0055 0015 0E5B"));
        irCodes.put(R.id.button0, buildPatternString("0000 006D 0022 0002 0156 00AA 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 060C 0156 0055 0015 0E5B"));
        irCodes.put(R.id.index, buildPatternString("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 060C 0156 0055 0015 0E5B"));
        irCodes.put(R.id.Ch_list, buildPatternString("0000 006D 0022 0002 0155 00AB 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0608 0155 0055 0015 0E52"));
        irCodes.put(R.id.volume_UP, buildPatternString("0000 006D 0022 0002 0155 00AA 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0608 0155 0055 0015 0E52"));
        irCodes.put(R.id.volume_DOWN, buildPatternString("0000 006D 0022 0002 0155 00AA 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0608 0155 0055 0015 0E52"));
        irCodes.put(R.id.channel_UP, buildPatternString("0000 006D 0022 0002 0154 00AA 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0607 0154 0055 0015 0E4F"));
        irCodes.put(R.id.channel_DOWN, buildPatternString("0000 006D 0022 0002 0154 00AA 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0607 0154 0055 0015 0E4F"));
        irCodes.put(R.id.menu_full, buildPatternString("0000 006D 0022 0002 0154 00AA 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0608 0154 0055 0015 0E51"));
        irCodes.put(R.id.Ok, buildPatternString("0000 006D 0022 0002 0154 00AA 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0607 0154 0055 0015 0E4F"));
        irCodes.put(R.id.Ok_left, buildPatternString("0000 006D 0022 0002 0154 00AA 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0607 0154 0055 0015 0E4F"));
        irCodes.put(R.id.Ok_right, buildPatternString("0000 006D 0022 0002 0154 00AA 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0607 0154 0055 0015 0E4F"));
        irCodes.put(R.id.Ok_Up, buildPatternString("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 060C 0156 0055 0015 0E5B"));
        irCodes.put(R.id.OK_Down, buildPatternString("0000 006D 0022 0002 0155 00AA 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0607 0155 0055 0015 0E4F"));
        irCodes.put(R.id.red, buildPatternString("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 05F5 0156 0055 0015 0E44"));
        irCodes.put(R.id.green, buildPatternString("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 05F5 0156 0056 0015 0E44"));
        irCodes.put(R.id.blue, buildPatternString("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 05F5 0156 0056 0015 0E44"));
        irCodes.put(R.id.yellow, buildPatternString("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 05F5 0156 0055 0015 0E44"));



        // hasIrEmitter is already set above, which the legacy branch needs because it calls
        // initLegacyIr only when the flag is true.
        int sdkVersion = Build.VERSION.SDK_INT;
        if (sdkVersion >= 19) {
            // Initialize ConsumerIr for Android 4.4+
            initConsumerIr();
        } else if (sdkVersion < 19) {
            // Check for IR Service
            if (hasIrEmitter) {
                // Below SDK 19 on a device without the "irda" service, irsendMethod stays null.
                // sendLegacy reaches invoke only when hasIrEmitter is true.
                initLegacyIr();
            }
        }
        // Returned after irCodes and the IR service are set up, so any click on the shown view
        // finds its data ready.
        return rootView;
    }

    @Override
    public void onClick(View v) {
        // Call the appropriate method depending on Android version for sending IR command
        int sdkVersion = Build.VERSION.SDK_INT;
        // Uses the same SDK 19 split as onCreateView, so each send method runs only on the kind of
        // device whose service was initialized.
        if (sdkVersion >= 19) {
            sendConsumerIr(v);
        } else if (sdkVersion < 19) {
            sendLegacy(v);
        }
    }



    /**
     * Converts a space-separated hex pattern into a comma-separated decimal string whose first
     * value is derived from the second token. Tokens one, three and four are discarded, and every
     * remaining token is converted one by one. Example with input "0000 0064 0001 0000 0015 0040"
     * on a device where the multiply branch applies: the second token gives 100, the list left is
     * ["0015","0040"], which becomes ["546","1664"], and the result is "41451,546,1664,". Fewer
     * than four tokens makes remove(0) throw IndexOutOfBoundsException.
     */
    protected String buildPatternString(String irString) {
        // Convert input string to a List, this makes it easier to edit and manipulate
        List<String> irList = new ArrayList<>(Arrays.asList(irString.split(" ")));

        // Remove start bit [1]
        irList.remove(0);

        // The second token is read as hex and later turned into the leading value as (int)(1000000
        // / (f * 0.241246)). For 0x64 = 100 this is 1000000 / 24.1246 ≈ 41451.8, truncated to
        // 41451. A value of 0 divides by 0.0, giving Infinity, which the cast turns into
        // Integer.MAX_VALUE.
        int irFrequency = Integer.parseInt(irList.remove(0), 16);

        // Remove the #pairs bit
        irList.remove(0);

        // Remove the #pairs bit
        irList.remove(0);

        // Step through each value in the list and modify it
        for (int i = 0; i < irList.size(); i++) {
            // SDK 19 releases before 4.4.3 are tested first, so an HTC device on those also gets
            // unscaled values, and the HTC test matters only below 19. Below 19 on other makers,
            // the last branch gives the plain decimal counts. Example: "0015" becomes 21 on
            // SDK 19 before 4.4.3, and 21 * 26 = 546 from 4.4.3 up; "0040" becomes 64 or 1664.
            if (IrTiming.takesCycleCounts()) {
                // Just convert hex to integer
                int newValue = Integer.parseInt(irList.get(i), 16);
                // Replace existing value with new
                irList.set(i, Integer.toString(newValue));
            } else if (Build.VERSION.SDK_INT >= 19 || Build.MANUFACTURER.equalsIgnoreCase("HTC")) {
                // Convert hex to int and multiply by coefficient
                int newValue = Integer.parseInt(irList.get(i), 16) * 26;
                // Replace existing value with new
                irList.set(i, Integer.toString(newValue));
            } else {
                // Same hex-to-decimal conversion as the first branch; only the multiplied branch
                // differs. "0040" becomes 64 here.
                irList.set(i, Integer.toString(Integer.parseInt(irList.get(i), 16)));
            }
        }

        // Insert initiate value to front of list pattern
        irList.add(0, Integer.toString((int) (1000000 / (irFrequency * 0.241246))));

        // Convert the list to a comma separated string
        String newIrString = "";
        // Each value, including the last, is followed by a comma, so the result always ends in
        // ",". sendConsumerIr relies on String.split discarding that empty trailing field.
        for (String irCode : irList) {
            newIrString += irCode + ",";
        }

        // The string holds decimal numbers only, with the frequency-derived value first and the
        // converted tokens after it in their input order.
        return newIrString;
    }

}
