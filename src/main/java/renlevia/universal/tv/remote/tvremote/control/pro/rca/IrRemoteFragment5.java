/*
 * Shows a TV remote screen whose buttons send infrared codes. onCreateView inflates the layout and
 * wires each remote button to this fragment's onClick. It then sets the hasIrEmitter flag and
 * turns each Pronto hex string into a "frequency,duration,…," string stored in irPatterns under
 * the button's view id. Last, it prepares either ConsumerIrManager (KitKat and later) or the
 * reflective "irda" service. Each click takes the path matching the SDK version, looks up the
 * button's pattern, and either transmits it or shows a toast when no emitter exists. Clicks rely
 * on onCreateView having filled irPatterns, hasIrEmitter and the matching service field first.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.rca;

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
import java.util.Iterator;
import java.util.List;

/**
 * Acts as the click listener for every remote button it wires up; the flip button alone gets its
 * own anonymous listener.
 */
public class IrRemoteFragment5 extends Fragment implements View.OnClickListener {

    /**
     * Service object from getSystemService("irda"), set by initIrdaService only on the pre-KitKat
     * path, and used as the target of irsendMethod.
     */
    Object irdaService;
    /**
     * Reflective handle to write_irsend(String) on irdaService; it stays null if the lookup fails,
     * and in that case hasIrEmitter is cleared.
     */
    Method irsendMethod;
    /**
     * Keyed by button view id; each value is a decimal string with the carrier frequency in Hz
     * first, then on/off durations, and a trailing comma, as built by parseIrCode.
     */
    SparseArray<String> irPatterns;

    /**
     * Set by initConsumerIr on KitKat and later whether or not an emitter exists; the send path
     * checks hasIrEmitter before touching it.
     */
    ConsumerIrManager consumerIrManager;
    /**
     * Boxed flag, so it is null until onCreateView assigns it; both send methods unbox it and
     * therefore must not run before the view is created.
     */
    Boolean hasIrEmitter;

    View rootView;

    Button flipButton;
    ViewFlipper viewFlipper;
    Animation fadeInAnimation;
    Animation fadeOutAnimation;

    /**
     * Pre-KitKat send: hands the whole stored pattern string, frequency and trailing comma
     * included, to the reflective write_irsend call. A button with no pattern does nothing when an
     * emitter exists.
     */
    private void sendViaIrda(View view) {
        String irPattern = irPatterns.get(view.getId());
        if (irPattern != null && hasIrEmitter) {
            try {
                // Reached only when hasIrEmitter is still true, which on this path means
                // initIrdaService found the method, so irsendMethod is non-null here.
                irsendMethod.invoke(irdaService, irPattern);
            } catch (IllegalArgumentException | IllegalAccessException | InvocationTargetException e) {
                // Reflection failures are only printed; the user gets no feedback for them.
                e.printStackTrace();
            }
        } else if (!hasIrEmitter) {
            // Needs the fragment attached to an activity, since getActivity() supplies the context
            // for the toast.
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void sendViaConsumerIr(View v) {
        // Buttons with no entry, such as index and Ch_list, give null here and transmit nothing.
        String irPattern = irPatterns.get(v.getId());
        if (irPattern != null && hasIrEmitter) {
            // String.split drops trailing empty strings, so the final comma adds no element:
            // "38028,421,210," splits into three parts.
            String irCodes[] = irPattern.split(",");
            // One slot fewer than the parts, because the first part is the frequency, not a
            // duration.
            int pattern[] = new int[irCodes.length - 1];
            for (int j = 0; j < pattern.length; j++) {
                // Offset by one to skip the frequency: for parts {38028, 421, 210}, pattern
                // becomes {421, 210}.
                pattern[j] = Integer.parseInt(irCodes[j + 1]);
                Log.d("PATTERN", irCodes[j + 1]);
            }
            try {
                // The frequency is parsed from the first part, and the durations follow in the
                // order they were stored.
                consumerIrManager.transmit(Integer.parseInt(irCodes[0]), pattern);
                Log.d("FREQ", irCodes[0]);
            } catch (IllegalArgumentException e) {
                // A pattern the manager rejects is printed and dropped, with no toast.
                e.printStackTrace();
            }
        } else if (!hasIrEmitter) {
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Looks up the "irda" system service and finds its write_irsend(String) method by reflection.
     * If the method is missing, irsendMethod stays unset and hasIrEmitter is cleared.
     */
    public void initIrdaService() {
        // On this path the caller has already checked that this service is non-null, because the
        // pre-KitKat hasIrEmitter value is exactly that check.
        irdaService = getActivity().getSystemService("irda");
        Class<? extends Object> irdaService_c = irdaService.getClass();
        Class[] params = new Class[1];
        params[0] = String.class;
        try {
            // Looked up by name with one String parameter; a missing method leaves the field null
            // and turns off the emitter flag, so later clicks show the toast instead.
            irsendMethod = irdaService_c.getMethod("write_irsend", params);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            hasIrEmitter = false;
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    public void initConsumerIr()
    {
        // Cast from the generic system-service lookup; no emitter check is done here.
        consumerIrManager = (ConsumerIrManager) getActivity().getSystemService(Context.CONSUMER_IR_SERVICE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        // Read once and used both to choose the emitter check and to choose which service to
        // prepare at the end.
        final int sdk = android.os.Build.VERSION.SDK_INT;

        // attachToRoot is false because the fragment's container adds the returned view itself.
        rootView = inflater.inflate(R.layout.view_flipper, container, false);

        flipButton = (Button) rootView.findViewById(R.id.view_flipper_button);

        viewFlipper = (ViewFlipper) rootView.findViewById(R.id.viewflipper);

        // Both fades are loaded from the framework's built-in animation resources through the
        // application context.
        fadeInAnimation = AnimationUtils.loadAnimation(this.getContext().getApplicationContext(), android.R.anim.fade_in);
        fadeOutAnimation = AnimationUtils.loadAnimation(this.getContext().getApplicationContext(), android.R.anim.fade_out);

        viewFlipper.setInAnimation(fadeInAnimation);
        viewFlipper.setOutAnimation(fadeOutAnimation);


        // Only this button has its own listener; showNext moves to the flipper's next child,
        // wrapping from the last child back to the first.
        flipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewFlipper.showNext();
            }

        });

        // This emitter flag decides both which sends are attempted and whether the "no emitter"
        // toast appears.
        hasIrEmitter = sdk >= android.os.Build.VERSION_CODES.KITKAT
                ? getActivity().getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CONSUMER_IR)
                : getActivity().getSystemService("irda") != null;

        // Every button from here to yellow routes to onClick through this; which ones actually
        // transmit depends on whether irPatterns has an entry for their id.
        Button mute = (Button) rootView.findViewById(R.id.mute);
        mute.setOnClickListener(this);

        Button powerOnOFF = (Button) rootView.findViewById(R.id.powerOnOff);
        powerOnOFF.setOnClickListener(this);

        Button buttonAV = (Button) rootView.findViewById(R.id.buttonAV);
        buttonAV.setOnClickListener(this);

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

        // index and Ch_list are wired, but no pattern is registered for them below, so on the send
        // path they do nothing when an emitter exists.
        Button index = (Button) rootView.findViewById(R.id.index);
        index.setOnClickListener(this);

        Button Ch_list = (Button) rootView.findViewById(R.id.Ch_list);
        Ch_list.setOnClickListener(this);

        Button Ok_Up = (Button) rootView.findViewById(R.id.Ok_Up);
        Ok_Up.setOnClickListener(this);

        Button volume_UP = (Button) rootView.findViewById(R.id.volume_UP);
        volume_UP.setOnClickListener(this);

        Button channel_UP = (Button) rootView.findViewById(R.id.channel_UP);
        channel_UP.setOnClickListener(this);

        Button Ok_left = (Button) rootView.findViewById(R.id.Ok_left);
        Ok_left.setOnClickListener(this);

        Button Ok = (Button) rootView.findViewById(R.id.Ok);
        Ok.setOnClickListener(this);

        Button Ok_right = (Button) rootView.findViewById(R.id.Ok_right);
        Ok_right.setOnClickListener(this);

        Button volume_DOWN = (Button) rootView.findViewById(R.id.volume_DOWN);
        volume_DOWN.setOnClickListener(this);

        Button channel_DOWN = (Button) rootView.findViewById(R.id.channel_DOWN);
        channel_DOWN.setOnClickListener(this);

        Button OK_Down = (Button) rootView.findViewById(R.id.OK_Down);
        OK_Down.setOnClickListener(this);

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


        // Rebuilt on each view creation; parsing happens here so that a click only has to split an
        // already converted string.
        irPatterns = new SparseArray<>();

        // Each entry is parsed with parseIrCode, whose output depends on the running device, so
        // the stored strings can differ between phones.
        irPatterns.put(R.id.powerOnOff, parseIrCode("0000 0047 0000 001A 00D7 00D7 001B 006B 001B 006B 001B 006B 001B 006B 001B 0036 001B 0036 001B 006B 001B 0036 001B 006B 001B 0036 001B 006B 001B 0036 001B 0036 001B 0036 001B 0036 001B 0036 001B 006B 001B 006B 001B 0036 001B 006B 001B 0036 001B 006B 001B 0036 001B 006B 001B 0193"));
        irPatterns.put(R.id.mute, parseIrCode("0000 0047 0000 001A 00D7 00D7 001B 006B 001B 006B 001B 006B 001B 006B 001B 0036 001B 0036 001B 006B 001B 006B 001B 006B 001B 006B 001B 006B 001B 006B 001B 0036 001B 0036 001B 0036 001B 0036 001B 006B 001B 006B 001B 0036 001B 0036 001B 0036 001B 0036 001B 0036 001B 0036 001B 0193"));
        irPatterns.put(R.id.buttonAV, parseIrCode("0000 0047 0000 001A 00D7 00D7 001B 006B 001B 006B 001B 006B 001B 006B 001B 006B 001B 0036 001B 006B 001B 0036 001B 0036 001B 0036 001B 006B 001B 006B 001B 0036 001B 0036 001B 0036 001B 0036 001B 0036 001B 006B 001B 0036 001B 006B 001B 006B 001B 006B 001B 0036 001B 0036 001B 0193"));
        irPatterns.put(R.id.button1, parseIrCode("0000 0047 0000 001A 00D7 00D7 001B 006B 001B 006B 001B 006B 001B 006B 001B 0036 001B 0036 001B 006B 001B 006B 001B 0036 001B 0036 001B 0036 001B 006B 001B 0036 001B 0036 001B 0036 001B 0036 001B 006B 001B 006B 001B 0036 001B 0036 001B 006B 001B 006B 001B 006B 001B 0036 001B 0193"));
        irPatterns.put(R.id.button2, parseIrCode("0000 0047 0000 001A 00D7 00D7 001B 006B 001B 006B 001B 006B 001B 006B 001B 0036 001B 0036 001B 006B 001B 006B 001B 0036 001B 0036 001B 006B 001B 0036 001B 0036 001B 0036 001B 0036 001B 0036 001B 006B 001B 006B 001B 0036 001B 0036 001B 006B 001B 006B 001B 0036 001B 006B 001B 0193"));
        irPatterns.put(R.id.button3, parseIrCode("0000 0047 0000 001A 00D7 00D7 001B 006B 001B 006B 001B 006B 001B 006B 001B 0036 001B 0036 001B 006B 001B 006B 001B 0036 001B 0036 001B 006B 001B 006B 001B 0036 001B 0036 001B 0036 001B 0036 001B 006B 001B 006B 001B 0036 001B 0036 001B 006B 001B 006B 001B 0036 001B 0036 001B 0193"));
        irPatterns.put(R.id.button4, parseIrCode("0000 0047 0000 001A 00D7 00D7 001B 006B 001B 006B 001B 006B 001B 006B 001B 0036 001B 0036 001B 006B 001B 006B 001B 0036 001B 006B 001B 0036 001B 0036 001B 0036 001B 0036 001B 0036 001B 0036 001B 006B 001B 006B 001B 0036 001B 0036 001B 006B 001B 0036 001B 006B 001B 006B 001B 0193"));
        irPatterns.put(R.id.button5, parseIrCode("0000 0047 0000 001A 00D7 00D7 001B 006B 001B 006B 001B 006B 001B 006B 001B 0036 001B 0036 001B 006B 001B 006B 001B 0036 001B 006B 001B 0036 001B 006B 001B 0036 001B 0036 001B 0036 001B 0036 001B 006B 001B 006B 001B 0036 001B 0036 001B 006B 001B 0036 001B 006B 001B 0036 001B 0193"));
        irPatterns.put(R.id.button6, parseIrCode("0000 0047 0000 001A 00D7 00D7 001B 006B 001B 006B 001B 006B 001B 006B 001B 0036 001B 0036 001B 006B 001B 006B 001B 0036 001B 006B 001B 006B 001B 0036 001B 0036 001B 0036 001B 0036 001B 0036 001B 006B 001B 006B 001B 0036 001B 0036 001B 006B 001B 0036 001B 0036 001B 006B 001B 0193"));
        irPatterns.put(R.id.button7, parseIrCode("0000 0047 0000 001A 00D7 00D7 001B 006B 001B 006B 001B 006B 001B 006B 001B 0036 001B 0036 001B 006B 001B 006B 001B 0036 001B 006B 001B 006B 001B 006B 001B 0036 001B 0036 001B 0036 001B 0036 001B 006B 001B 006B 001B 0036 001B 0036 001B 006B 001B 0036 001B 0036 001B 0036 001B 0193"));
        irPatterns.put(R.id.button8, parseIrCode("0000 0047 0000 001A 00D7 00D7 001B 006B 001B 006B 001B 006B 001B 006B 001B 0036 001B 0036 001B 006B 001B 006B 001B 006B 001B 0036 001B 0036 001B 0036 001B 0036 001B 0036 001B 0036 001B 0036 001B 006B 001B 006B 001B 0036 001B 0036 001B 0036 001B 006B 001B 006B 001B 006B 001B 0193"));
        irPatterns.put(R.id.button9, parseIrCode("0000 0047 0000 001A 00D7 00D7 001B 006B 001B 006B 001B 006B 001B 006B 001B 0036 001B 0036 001B 006B 001B 006B 001B 006B 001B 0036 001B 0036 001B 006B 001B 0036 001B 0036 001B 0036 001B 0036 001B 006B 001B 006B 001B 0036 001B 0036 001B 0036 001B 006B 001B 006B 001B 0036 001B 0193"));
        irPatterns.put(R.id.button0, parseIrCode("0000 0047 0000 001A 00D7 00D7 001B 006B 001B 006B 001B 006B 001B 006B 001B 0036 001B 0036 001B 006B 001B 006B 001B 0036 001B 0036 001B 0036 001B 0036 001B 0036 001B 0036 001B 0036 001B 0036 001B 006B 001B 006B 001B 0036 001B 0036 001B 006B 001B 006B 001B 006B 001B 006B 001B 0193"));
        irPatterns.put(R.id.volume_UP, parseIrCode("0000 0047 0000 001A 00D7 00D7 001B 006B 001B 006B 001B 006B 001B 006B 001B 0036 001B 0036 001B 006B 001B 0036 001B 006B 001B 006B 001B 006B 001B 006B 001B 0036 001B 0036 001B 0036 001B 0036 001B 006B 001B 006B 001B 0036 001B 006B 001B 0036 001B 0036 001B 0036 001B 0036 001B 0193"));
        irPatterns.put(R.id.volume_DOWN, parseIrCode("0000 0047 0000 001A 00D7 00D7 001B 006B 001B 006B 001B 006B 001B 006B 001B 0036 001B 0036 001B 006B 001B 0036 001B 006B 001B 006B 001B 006B 001B 0036 001B 0036 001B 0036 001B 0036 001B 0036 001B 006B 001B 006B 001B 0036 001B 006B 001B 0036 001B 0036 001B 0036 001B 006B 001B 0193"));
        irPatterns.put(R.id.channel_UP, parseIrCode("0000 0047 0000 001A 00D7 00D7 001B 006B 001B 006B 001B 006B 001B 006B 001B 0036 001B 0036 001B 006B 001B 0036 001B 006B 001B 006B 001B 0036 001B 006B 001B 0036 001B 0036 001B 0036 001B 0036 001B 006B 001B 006B 001B 0036 001B 006B 001B 0036 001B 0036 001B 006B 001B 0036 001B 0193"));
        irPatterns.put(R.id.channel_DOWN, parseIrCode("0000 0047 0000 001A 00D7 00D7 001B 006B 001B 006B 001B 006B 001B 006B 001B 0036 001B 0036 001B 006B 001B 0036 001B 006B 001B 006B 001B 0036 001B 0036 001B 0036 001B 0036 001B 0036 001B 0036 001B 006B 001B 006B 001B 0036 001B 006B 001B 0036 001B 0036 001B 006B 001B 006B 001B 0193"));
        irPatterns.put(R.id.menu_full, parseIrCode("0000 0047 0000 001A 00D7 00D7 001B 006B 001B 006B 001B 006B 001B 006B 001B 0036 001B 0036 001B 0036 001B 0036 001B 006B 001B 0036 001B 0036 001B 0036 001B 0036 001B 0036 001B 0036 001B 0036 001B 006B 001B 006B 001B 006B 001B 006B 001B 0036 001B 006B 001B 006B 001B 006B 001B 0193"));
        irPatterns.put(R.id.Ok, parseIrCode("0000 0047 0000 001A 00D7 00D7 001B 006B 001B 006B 001B 006B 001B 006B 001B 0036 001B 0036 001B 006B 001B 006B 001B 006B 001B 006B 001B 0036 001B 0036 001B 0036 001B 0036 001B 0036 001B 0036 001B 006B 001B 006B 001B 0036 001B 0036 001B 0036 001B 0036 001B 006B 001B 006B 001B 0193"));
        irPatterns.put(R.id.Ok_left, parseIrCode("0000 0047 0000 001A 00D7 00D7 001B 006B 001B 006B 001B 006B 001B 006B 001B 0036 001B 006B 001B 0036 001B 006B 001B 0036 001B 006B 001B 006B 001B 0036 001B 0036 001B 0036 001B 0036 001B 0036 001B 006B 001B 0036 001B 006B 001B 0036 001B 006B 001B 0036 001B 0036 001B 006B 001B 0193"));
        irPatterns.put(R.id.Ok_right, parseIrCode("0000 0047 0000 001A 00D7 00D7 001B 006B 001B 006B 001B 006B 001B 006B 001B 0036 001B 006B 001B 0036 001B 006B 001B 0036 001B 006B 001B 006B 001B 006B 001B 0036 001B 0036 001B 0036 001B 0036 001B 006B 001B 0036 001B 006B 001B 0036 001B 006B 001B 0036 001B 0036 001B 0036 001B 0193"));
        irPatterns.put(R.id.Ok_Up, parseIrCode("0000 0047 0000 001A 00D7 00D7 001B 006B 001B 006B 001B 006B 001B 006B 001B 0036 001B 006B 001B 0036 001B 006B 001B 006B 001B 0036 001B 0036 001B 006B 001B 0036 001B 0036 001B 0036 001B 0036 001B 006B 001B 0036 001B 006B 001B 0036 001B 0036 001B 006B 001B 006B 001B 0036 001B 0193"));
        irPatterns.put(R.id.OK_Down, parseIrCode("0000 0047 0000 001A 00D7 00D7 001B 006B 001B 006B 001B 006B 001B 006B 001B 0036 001B 006B 001B 0036 001B 006B 001B 006B 001B 0036 001B 0036 001B 0036 001B 0036 001B 0036 001B 0036 001B 0036 001B 006B 001B 0036 001B 006B 001B 0036 001B 0036 001B 006B 001B 006B 001B 006B 001B 0193"));
        irPatterns.put(R.id.red, parseIrCode("0000 0047 0000 001A 00D7 00D7 001B 006B 001B 006B 001B 006B 001B 006B 001B 0036 001B 0036 001B 0036 001B 006B 001B 006B 001B 0036 001B 006B 001B 006B 001B 0036 001B 0036 001B 0036 001B 0036 001B 006B 001B 006B 001B 006B 001B 0036 001B 0036 001B 006B 001B 0036 001B 0036 001B 0193"));
        irPatterns.put(R.id.green, parseIrCode("0000 0047 0000 001A 00D7 00D7 001B 006B 001B 006B 001B 006B 001B 006B 001B 0036 001B 0036 001B 006B 001B 006B 001B 006B 001B 006B 001B 0036 001B 0036 001B 0036 001B 0036 001B 0036 001B 0036 001B 006B 001B 006B 001B 0036 001B 0036 001B 0036 001B 0036 001B 006B 001B 006B 001B 0193"));
        irPatterns.put(R.id.yellow, parseIrCode("0000 0047 0000 001A 00D7 00D7 001B 006B 001B 006B 001B 006B 001B 006B 001B 0036 001B 0036 001B 0036 001B 006B 001B 0036 001B 006B 001B 0036 001B 0036 001B 0036 001B 0036 001B 0036 001B 0036 001B 006B 001B 006B 001B 006B 001B 0036 001B 006B 001B 0036 001B 006B 001B 006B 001B 0193"));
        irPatterns.put(R.id.blue, parseIrCode("0000 0047 0000 001A 00D7 00D7 001B 006B 001B 006B 001B 006B 001B 006B 001B 006B 001B 006B 001B 0036 001B 0036 001B 0036 001B 0036 001B 006B 001B 006B 001B 0036 001B 0036 001B 0036 001B 0036 001B 0036 001B 0036 001B 006B 001B 006B 001B 006B 001B 006B 001B 0036 001B 0036 001B 0193"));


        // Runs after hasIrEmitter is set, because initIrdaService may clear it; the pre-KitKat
        // branch skips the reflective lookup when no irda service exists.
        if (sdk >= android.os.Build.VERSION_CODES.KITKAT) {
            initConsumerIr();
        } else if (sdk < android.os.Build.VERSION_CODES.KITKAT && hasIrEmitter) {
            initIrdaService();
        }

        return rootView;
    }
    /**
     * Uses the same SDK split as onCreateView, so the send method used is the one whose service
     * field was prepared there.
     */
    @Override
    public void onClick(View v) {
        final int sdk = android.os.Build.VERSION.SDK_INT;
        if (sdk >= android.os.Build.VERSION_CODES.KITKAT) {
            sendViaConsumerIr(v);
        } else if (sdk < android.os.Build.VERSION_CODES.KITKAT) {
            sendViaIrda(v);
        }
    }

    /**
     * Expects Pronto words separated by single spaces, at least four of them, with the frequency
     * word second; a double space would produce an empty word and Integer.parseInt would throw.
     */
    protected String parseIrCode(String human_pattern) {
        List<String> raw_pattern = new ArrayList<String>(Arrays.asList(human_pattern.split(" ")));

        raw_pattern.remove(0);		// unused pronto code type

        // The Pronto frequency word is read as hex and kept in Pronto units; it is used both to
        // scale durations and to work out the Hz value at the end.
        int frequency = Integer.parseInt(raw_pattern.remove(0), 16);
        raw_pattern.remove(0);		// unused intro length
        raw_pattern.remove(0);		// unused repeat length

        // Converts every word left after the four header words, in place, so indexes stay aligned
        // with the original burst order.
        for (int i = 0; i < raw_pattern.size(); i ++) {
            // On KitKat before 4.4.3 (API 19), each value stays a count of carrier cycles, only
            // changed from hex to decimal. For example, 0x10 becomes 16. From 4.4.3 on it is
            // multiplied by the code's carrier period in microseconds, and on HTC below 19 by 26.
            if (IrTiming.takesCycleCounts()) {
                raw_pattern.set(i, Integer.toString(Integer.parseInt(raw_pattern.get(i), 16)));
            } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT
                    || android.os.Build.MANUFACTURER.equalsIgnoreCase("HTC")) {
                // Worked example with frequency word 0x6D (109) on KitKat or later: the period is
                // 109 × 0.241246 ≈ 26.296 µs, so a word 0x10 (16) becomes round(16 × 26.296) = 421
                // microseconds.
                raw_pattern.set(i, Integer.toString((int) Math.round(Integer.parseInt(raw_pattern.get(i), 16) * (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT ? frequency * 0.241246 : 26))));
            } else {
                // other older devices get the decimal count
                raw_pattern.set(i, Integer.toString(Integer.parseInt(raw_pattern.get(i), 16)));
            }
        }

        // Inserted at index 0 after the loop so it does not take part in the conversion. For
        // frequency 109: 1000000 / 26.296 ≈ 38028.9, which the int cast cuts to 38028.
        raw_pattern.add(0, Integer.toString((int)(1000000.0 / (frequency * 0.241246))));	// convert frequency to Hz

        // Joins all values with a comma after each one, giving for example "38028,421,210,";
        // sendViaConsumerIr's split ignores the trailing comma.
        Iterator<String> iterator = raw_pattern.iterator();
        String ir_pattern = "";

        while(iterator.hasNext()){
            String value = iterator.next();
            ir_pattern = ir_pattern+value+",";
        }
        // The first value is the frequency in Hz; every later value is a duration in the unit
        // chosen by the branch above, and the pattern starts with an "on" burst.
        return ir_pattern;
    }
}
