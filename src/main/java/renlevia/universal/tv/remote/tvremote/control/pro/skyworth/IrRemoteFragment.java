/*
 * Shows a remote-control layout inside a ViewFlipper and, when one of its buttons is clicked,
 * sends the infrared pattern stored for that button's view id. onCreateView inflates the layout
 * and decides whether an emitter exists. It then attaches the fragment as the buttons' click
 * listener and uses parseIrCode to turn each hex pattern into a "frequency,duration,..." string
 * kept in irCodes. Last, it prepares the sender that matches the API level. On API 19 and above,
 * clicks go through ConsumerIrManager in transmitViaConsumerIr; below that, they go through a
 * write_irsend method found by reflection on the "irda" system service. Both senders read irCodes
 * and hasIrEmitter, so onCreateView must run before any click is handled.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.skyworth;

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
 * Serves as the shared click listener for the remote buttons; the flip button gets its own
 * anonymous listener, so it never reaches onClick.
 */
public class IrRemoteFragment extends Fragment implements View.OnClickListener {
    /**
     * Root view inflated in onCreateView and returned from it; every button is looked up inside
     * it.
     */
    View view;

    // Variables for reflection method
    Object irdaService;
    /**
     * Stays null unless initIrdaReflection finds a public write_irsend(String); sendViaReflection
     * is the only caller that invokes it.
     */
    Method irsendMethod;

    // IR codes per button id, and the ConsumerIrManager used on API 19+
    SparseArray<String> irCodes;
    /**
     * Assigned only by initConsumerIr, which onCreateView calls on API 19 and above;
     * transmitViaConsumerIr calls transmit on it without a null check.
     */
    ConsumerIrManager consumerIrManager;

    /**
     * Set in onCreateView, before any click can reach the send paths, so both send methods
     * read a value that is already set.
     */
    Boolean hasIrEmitter;
    /**
     * Holds the remote's pages; each tap of flipButton advances it one page, using the fade
     * animations below.
     */
    ViewFlipper viewFlipper;
    Button flipButton;
    /**
     * Loaded from the platform fade_in and fade_out resources and installed as the flipper's in
     * and out animations.
     */
    Animation fadeInAnimation, fadeOutAnimation;

    /**
     * Passes the whole comma-separated string built by parseIrCode, frequency first and trailing
     * comma included, as the single argument to write_irsend. A button with no stored code does
     * nothing when an emitter exists; with no emitter, the toast is shown whether or not a code
     * exists.
     */
    private void sendViaReflection(View v) {
        String gotCode = irCodes.get(v.getId());

        if (gotCode != null && hasIrEmitter) {
            try {
                // In the normal flow, irsendMethod is set here: when the lookup fails,
                // initIrdaReflection clears hasIrEmitter, so the check above skips this call.
                irsendMethod.invoke(irdaService, gotCode);
            } catch (IllegalArgumentException e) {
                // Reflection failures are only logged and the click ends without feedback. That
                // includes exceptions thrown inside write_irsend itself, which arrive wrapped as
                // InvocationTargetException.
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        } else if (!hasIrEmitter) {
            // getActivity() must be non-null here, which holds while the fragment is attached and
            // its buttons can be clicked.
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void transmitViaConsumerIr(View v) {
        // Looks up the clicked view's id; ids that were never put into irCodes give null.
        String gotCode = irCodes.get(v.getId());

        if (gotCode != null && hasIrEmitter) {
            // Splits "frequency,d1,d2,...," back into parts. String.split drops the trailing empty
            // string left by the final comma, so the last element is the last duration.
            String[] splitedCode = gotCode.split(",");

            // One slot fewer than the split length, because element 0 is the carrier frequency.
            // For example, "41451,546,546," splits into three elements and gives a pattern of two
            // durations.
            int[] intArray = new int[splitedCode.length - 1];
            for (int i = 1; i < splitedCode.length; i++) {
                intArray[i - 1] = Integer.parseInt(splitedCode[i]);
                // Logs each duration under the PATTERN tag as it is copied.
                Log.d("PATTERN", splitedCode[i]);
            }

            try {
                // transmit takes the carrier frequency in hertz and alternating on/off durations;
                // an IllegalArgumentException from a rejected pattern is caught and only logged.
                consumerIrManager.transmit(Integer.parseInt(splitedCode[0]), intArray);
                // The frequency is logged only after transmit returns without throwing.
                Log.d("FREQ", splitedCode[0]);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        } else if (!hasIrEmitter) {
            // Same no-emitter toast as the reflection path, so users on either API level see the
            // same message.
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * onCreateView calls this only below API 19 and only when hasIrEmitter is already true, so it
     * can only lower the flag to false.
     */
    public void initIrdaReflection() {
        // "irda" is a service name, not a standard Context constant. getSystemService returns null
        // when no service of that name exists, and the next check turns that into hasIrEmitter =
        // false.
        irdaService = getActivity().getSystemService("irda");
        if (irdaService == null) {
            hasIrEmitter = false;
            return;
        }
        Class irdaClass = irdaService.getClass();
        // Parameter list for getMethod: write_irsend is matched with exactly one String parameter,
        // the same single string that sendViaReflection passes.
        Class[] cArg = new Class[1];
        cArg[0] = String.class;
        try {
            // getMethod finds public methods only. If write_irsend(String) is absent, irsendMethod
            // stays null and hasIrEmitter is cleared.
            irsendMethod = irdaClass.getMethod("write_irsend", cArg);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            hasIrEmitter = false;
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    public void initConsumerIr() {
        // "consumer_ir" is the value of Context.CONSUMER_IR_SERVICE; the result is null on devices
        // without that service.
        consumerIrManager = (ConsumerIrManager) getActivity().getSystemService("consumer_ir");
    }


    /**
     * Everything the click handlers read is built here. The order matters: inflate and wire the
     * flipper, decide hasIrEmitter, attach listeners, fill irCodes, then prepare the sender for
     * the current API level.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.view_flipper, container, false);
        flipButton = view.findViewById(R.id.view_flipper_button);
        viewFlipper = view.findViewById(R.id.viewflipper);
        // Loads both animations from the application context, so getContext() must be non-null
        // while the view is created.
        fadeInAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_in);
        fadeOutAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_out);
        viewFlipper.setInAnimation(fadeInAnimation);
        viewFlipper.setOutAnimation(fadeOutAnimation);
        // This separate listener only changes the page; it never looks at irCodes or sends IR.
        flipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewFlipper.showNext();
            }
        });

        // On API 19 and above, the answer comes from the FEATURE_CONSUMER_IR system feature; below
        // that, it comes from whether an "irda" service exists. initIrdaReflection may clear it
        // again later.
        hasIrEmitter = Build.VERSION.SDK_INT >= 19
                ? getActivity().getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CONSUMER_IR)
                : getActivity().getSystemService("irda") != null;


        ((Button) view.findViewById(R.id.mute)).setOnClickListener(this);
        ((Button) view.findViewById(R.id.powerOnOff)).setOnClickListener(this);
        ((Button) view.findViewById(R.id.buttonAV)).setOnClickListener(this);
        ((Button) view.findViewById(R.id.button0)).setOnClickListener(this);
        ((Button) view.findViewById(R.id.button1)).setOnClickListener(this);
        ((Button) view.findViewById(R.id.button2)).setOnClickListener(this);
        ((Button) view.findViewById(R.id.button3)).setOnClickListener(this);
        ((Button) view.findViewById(R.id.button4)).setOnClickListener(this);
        ((Button) view.findViewById(R.id.button5)).setOnClickListener(this);
        ((Button) view.findViewById(R.id.button6)).setOnClickListener(this);
        ((Button) view.findViewById(R.id.button7)).setOnClickListener(this);
        ((Button) view.findViewById(R.id.button8)).setOnClickListener(this);
        ((Button) view.findViewById(R.id.button9)).setOnClickListener(this);
        ((Button) view.findViewById(R.id.index)).setOnClickListener(this);
        ((Button) view.findViewById(R.id.Ch_list)).setOnClickListener(this);
        ((Button) view.findViewById(R.id.Ok_Up)).setOnClickListener(this);
        ((Button) view.findViewById(R.id.volume_UP)).setOnClickListener(this);
        ((Button) view.findViewById(R.id.channel_UP)).setOnClickListener(this);
        ((Button) view.findViewById(R.id.Ok_left)).setOnClickListener(this);
        ((Button) view.findViewById(R.id.Ok)).setOnClickListener(this);
        ((Button) view.findViewById(R.id.Ok_right)).setOnClickListener(this);
        ((Button) view.findViewById(R.id.volume_DOWN)).setOnClickListener(this);
        ((Button) view.findViewById(R.id.channel_DOWN)).setOnClickListener(this);
        ((Button) view.findViewById(R.id.OK_Down)).setOnClickListener(this);
        ((Button) view.findViewById(R.id.menu_full)).setOnClickListener(this);
        ((Button) view.findViewById(R.id.red)).setOnClickListener(this);
        ((Button) view.findViewById(R.id.green)).setOnClickListener(this);
        ((Button) view.findViewById(R.id.blue)).setOnClickListener(this);
        ((Button) view.findViewById(R.id.yellow)).setOnClickListener(this);

        // Keyed by view id, so onClick can find the clicked button's pattern directly. Buttons
        // given a listener above but absent here, such as Ch_list, red, green, blue and yellow,
        // get null from irCodes.get and send nothing. Every pattern is converted each time the
        // view is created, using the device rules in parseIrCode.
        irCodes = new SparseArray<String>();
        // Each pattern is four header words, of which the second is read as the frequency,
        // followed by duration words; parseIrCode keeps only the frequency and the durations.
        irCodes.put(R.id.powerOnOff, parseIrCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
        irCodes.put(R.id.mute, parseIrCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
        irCodes.put(R.id.buttonAV, parseIrCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0689 0157 0056 0015 0E94"));
        irCodes.put(R.id.button1, parseIrCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0689 0157 0056 0015 0E94"));
        irCodes.put(R.id.button2, parseIrCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0689 0157 0056 0015 0E94"));
        irCodes.put(R.id.button3, parseIrCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0689 0157 0056 0015 0E94"));
        irCodes.put(R.id.button4, parseIrCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0689 0157 0056 0015 0E94"));
        irCodes.put(R.id.button5, parseIrCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0689 0157 0056 0015 0E94"));
        irCodes.put(R.id.button6, parseIrCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0689 0157 0056 0015 0E94"));
        irCodes.put(R.id.button7, parseIrCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0689 0157 0056 0015 0E94"));
        irCodes.put(R.id.button8, parseIrCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0689 0157 0056 0015 0E94"));
        irCodes.put(R.id.button9, parseIrCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0689 0157 0056 0015 0E94"));
        irCodes.put(R.id.button0, parseIrCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0689 0157 0056 0015 0E94"));
        irCodes.put(R.id.index, parseIrCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0689 0157 0056 0015 0E94"));
        irCodes.put(R.id.volume_UP, parseIrCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
        irCodes.put(R.id.volume_DOWN, parseIrCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
        irCodes.put(R.id.channel_UP, parseIrCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0689 0157 0056 0015 0E94"));
        irCodes.put(R.id.channel_DOWN, parseIrCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
        irCodes.put(R.id.menu_full, parseIrCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
        irCodes.put(R.id.Ok, parseIrCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
        irCodes.put(R.id.Ok_left, parseIrCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
        irCodes.put(R.id.Ok_right, parseIrCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
        irCodes.put(R.id.Ok_Up, parseIrCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0689 0157 0056 0015 0E94"));
        irCodes.put(R.id.OK_Down, parseIrCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));


        // Runs after hasIrEmitter is set, because the reflection setup is attempted only below API
        // 19 when an emitter was detected. On API 19 and above, the manager is fetched whatever
        // the flag says.
        if (Build.VERSION.SDK_INT >= 19) {
            initConsumerIr();
        } else if (Build.VERSION.SDK_INT < 19 && hasIrEmitter) {
            initIrdaReflection();
        }

        return view;
    }

    @Override
    public void onClick(View v) {
        // Uses the same API-19 split as onCreateView, so each path reaches the object prepared for
        // it: consumerIrManager on 19 and above, irsendMethod below.
        if (Build.VERSION.SDK_INT >= 19) {
            transmitViaConsumerIr(v);
        } else if (Build.VERSION.SDK_INT < 19) {
            sendViaReflection(v);
        }
    }

    // Method for parse and convert HEX pattern to a comma separated "frequency,durations..." pattern
    protected String parseIrCode(String pattern) {
        // Copied into an ArrayList because the list from Arrays.asList is fixed-size and would
        // throw on remove. A pattern with fewer than four words throws IndexOutOfBoundsException
        // during the removals below.
        List<String> list = new ArrayList<String>(Arrays.asList(pattern.split(" ")));
        //remove unnecessary elements
        list.remove(0);
        // After the first removal, the second header word sits at index 0; it is parsed as hex, so
        // "0064" gives 100.
        int frequency = Integer.parseInt(list.remove(0), 16);
        // These two removals drop the remaining header words, leaving only duration words in the
        // list.
        list.remove(0);
        list.remove(0);

        //convert durations (to microseconds on API 19 from 4.4.3, API 20+ and HTC devices)
        for (int i = 0; i < list.size(); i++) {
            // Every word is parsed as base-16, so any word that is not valid hex throws
            // NumberFormatException out of parseIrCode and out of onCreateView.
            int duration = 0;
            // On API 19 before 4.4.3 the durations stay as counts, just converted to decimal: 0015
            // becomes 21.
            if (IrTiming.takesCycleCounts()) {
                // This branch is tested first, so when it applies it takes precedence over the
                // API-19 rule in the next branch.
                duration = Integer.parseInt(list.get(i), 16);
            } else if (Build.VERSION.SDK_INT >= 19 || Build.MANUFACTURER.equalsIgnoreCase("HTC")) {
                // For example, "0015" is 21, and 21 * 26 gives 546. HTC devices below API 19 also
                // take this branch.
                duration = Integer.parseInt(list.get(i), 16) * 26;
            } else {
                // Below API 19 on other makers, the durations stay as counts converted to decimal,
                // like the frequency.
                duration = Integer.parseInt(list.get(i), 16);
            }
            // Overwrites each element in place, so the list keeps its order and length while the
            // loop index walks it.
            list.set(i, Integer.toString(duration));
        }

        // correction of frequency
        double f = (double) frequency;
        // For example, a frequency word of "0064" (100) gives 1000000 / (100 * 0.241246), about
        // 41451.5, which the int cast truncates to 41451. A word of "0000" makes the double
        // division yield Infinity, and the cast turns that into Integer.MAX_VALUE.
        double a = 0.241246;

        //adding frequency first in list
        list.add(0, Integer.toString((int) (1000000 / (f * a))));
        // At this point the list is frequency first, then the durations in their original order.
        Iterator<String> iterator = list.iterator();
        String converted = "";

        // Each element gets a trailing comma, including the last, so the result looks like
        // "41451,546,546,". transmitViaConsumerIr's split discards that final empty part, and
        // sendViaReflection passes the string unchanged.
        while (iterator.hasNext()) {
            converted += iterator.next() + ",";
        }

        // The string is stored in irCodes and read back by whichever sender runs on click; nothing
        // parses it again except transmitViaConsumerIr.
        return converted;
    }
}
