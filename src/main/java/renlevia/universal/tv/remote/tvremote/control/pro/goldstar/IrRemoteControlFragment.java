/*
 * Runs a TV remote screen: it inflates a flipping layout of buttons, turns a fixed set of Pronto
 * hex codes into comma-separated pattern strings keyed by button view id, and sends the matching
 * pattern when a button is clicked. onCreateView must run before any click, because it sets
 * hasIrEmitter, fills irPatterns and sets up the sending service. At SDK 19 and above that service
 * is the ConsumerIrManager; below 19 it is an "irda" service reached by reflection. onClick uses
 * the same SDK threshold to choose a sender. transmitPattern parses the string back into a
 * frequency and an int array, while sendViaIrdaLegacy hands the whole string to the service's
 * write_irsend method. Both senders show a toast instead of sending when no emitter was detected.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.goldstar;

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
 * Registered as the click listener of every remote button; the flip button gets its own anonymous
 * listener, so it never reaches onClick.
 */
public class IrRemoteControlFragment extends Fragment implements View.OnClickListener {

    /**
     * inflated remote layout
     */
    View rootView;
    /**
     * maps id -> IR pattern
     */
    SparseArray<String> irPatterns;
    /**
     * Holds the "irda" system service, obtained and used only below API 19; its write_irsend
     * method is called by reflection.
     */
    Object irdaService;
    /**
     * Looked up once by initIrdaService and stays null if the lookup fails; in that case
     * hasIrEmitter is cleared, so sendViaIrdaLegacy never invokes it.
     */
    Method writeIrsendMethod;
    /**
     * Boxed, so it must be assigned in onCreateView before any click arrives; unboxing while still null
     * would throw.
     */
    Boolean hasIrEmitter;

    ViewFlipper viewFlipper;
    Button flipButton;
    /**
     * Both animations come from the framework fade resources and are installed on viewFlipper, so
     * each showNext fades the outgoing child out and the next one in.
     */
    Animation fadeInAnimation;
    Animation fadeOutAnimation;
    /**
     * Set by initConsumerIr at SDK 19 and above and used only by transmitPattern.
     */
    ConsumerIrManager consumerIrManager;

    /**
     * Sends the stored pattern string unchanged, trailing comma included, so its format is
     * whatever toIrPattern produced on this device. When an emitter is present, a view id with no
     * stored pattern is ignored silently; whenever there is no emitter, the toast is shown whether
     * or not a pattern exists.
     */
    private void sendViaIrdaLegacy(View view) {
        String irData = irPatterns.get(view.getId());

        if (irData != null && hasIrEmitter) {
            try {
                // Reflection failures, and exceptions thrown inside write_irsend (which arrive
                // wrapped in InvocationTargetException), are only printed, so a failed send gives
                // the user no feedback.
                writeIrsendMethod.invoke(irdaService, irData);
            } catch (IllegalArgumentException e1) {
                e1.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        } else if (!hasIrEmitter) {
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void transmitPattern(View view) {
        // Token 0 of the stored string is the carrier frequency in Hz and the remaining tokens are
        // burst durations, passed to transmit in order. Example: "38028,546,1664," splits into
        // three tokens because split drops the trailing empty string, which gives frequency 38028
        // and the array {546, 1664}.
        String irData = irPatterns.get(view.getId());
        if (irData != null && hasIrEmitter) {
            String[] irTokens = irData.split(",");
            // The array has one slot fewer than there are tokens, because the first token is the
            // frequency rather than a burst.
            int[] irPattern = new int[irTokens.length - 1];
            for (int i = 0; i < irPattern.length; i++) {
                irPattern[i] = Integer.parseInt(irTokens[i + 1]);
                // Writes one PATTERN log line for every burst token.
                Log.d("PATTERN", irTokens[i + 1]);
            }
            // NumberFormatException is an IllegalArgumentException, so a malformed frequency token
            // is caught here along with any pattern that transmit rejects; the burst tokens are
            // parsed above, outside this try.
            try {
                int frequency = Integer.parseInt(irTokens[0]);
                consumerIrManager.transmit(frequency, irPattern);
                Log.d("FREQ", irTokens[0]);
            } catch (IllegalArgumentException ex) {
                ex.printStackTrace();
            }
        } else if (!hasIrEmitter) {
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Must run only after hasIrEmitter has been set from a non-null "irda" service, because
     * getClass on a null service would throw; onCreateView calls it only in that case. If
     * write_irsend is missing, it clears hasIrEmitter so later clicks fall through to the toast.
     */
    public void initIrdaService() {
        irdaService = getActivity().getSystemService("irda");
        Class<?> irdaClass = irdaService.getClass();
        // The lookup asks for a method taking exactly one String, which matches the single pattern
        // string passed at send time.
        Class[] paramsWriteIrsend = new Class[1];
        paramsWriteIrsend[0] = String.class;

        try {
            writeIrsendMethod = irdaClass.getMethod("write_irsend", paramsWriteIrsend);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            hasIrEmitter = false;
        }
    }

    /**
     * Adds nothing to the base behaviour; the fields keep their references to the old views until
     * the next onCreateView replaces them.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Only fetches the system service; whether the device has an emitter is decided separately, by
     * the feature check in onCreateView.
     */
    @TargetApi(23)
    public void initConsumerIr() {
        consumerIrManager = (ConsumerIrManager) this.getActivity().getSystemService(Context.CONSUMER_IR_SERVICE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching, because the fragment framework adds the returned view to
        // container itself.
        rootView = inflater.inflate(R.layout.view_flipper, container, false);

        // view flip button
        flipButton = rootView.findViewById(R.id.view_flipper_button);
        viewFlipper = rootView.findViewById(R.id.viewflipper);
        fadeInAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_in);
        fadeOutAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_out);
        viewFlipper.setInAnimation(fadeInAnimation);
        viewFlipper.setOutAnimation(fadeOutAnimation);
        // showNext advances to the next child of the flipper and wraps back to the first after the
        // last, using the fade animations set just above.
        flipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewFlipper.showNext();
            }
        });
        // Read on every SDK level, and before the branch at 245, which depends on it below API 19.
        // Below API 19 it reflects whether the "irda" service exists.
        hasIrEmitter = Build.VERSION.SDK_INT >= 19
                ? getActivity().getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CONSUMER_IR)
                : getActivity().getSystemService("irda") != null;

        // Each remote button below routes to onClick through this fragment, where its view id
        // selects its pattern.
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

        // index, Ch_list and the four colour buttons get the listener but no entry in irPatterns,
        // so when an emitter is present a click on them looks up null and sends nothing.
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

        // Rebuilt on every onCreateView, so each stored string reflects the timing branch that
        // toIrPattern chooses for the current device.
        irPatterns = new SparseArray<String>();

        // Worked example for the header 0000 006D 0022 0002: the frequency word 006D is 109, and
        // 1000000 / (109 × 0.241246) ≈ 38028.9, which is stored as 38028. On the multiplying
        // branch, burst 0015 becomes 21 × 26 = 546 and 0040 becomes 64 × 26 = 1664.
        irPatterns.put(R.id.powerOnOff, toIrPattern("0000 006D 0022 0002 0155 00AB 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 05EA 0155 0055 0015 0E40"));
        irPatterns.put(R.id.mute, toIrPattern("0000 006D 0022 0002 0154 00AB 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 05EB 0154 0056 0015 0E40"));
        // This code has a different header: frequency word 0071 (113) gives 36682 Hz, and its
        // length words are 0000 and 001A. toIrPattern drops both length words, so all of its
        // bursts are still converted in written order.
        irPatterns.put(R.id.buttonAV, toIrPattern("0000 0071 0000 001A 0080 0080 0020 0061 0020 0020 0020 0020 0020 0061 0020 0020 0020 0061 0020 0061 0020 0020 0020 0061 0020 0061 0020 0020 0020 0020 0020 0020 0020 0061 0020 0061 0020 0020 0020 0061 0020 0020 0020 0020 0020 0061 0020 0020 0020 0020 0020 0061 0020 0061 0020 04E1"));
        irPatterns.put(R.id.button1, toIrPattern("0000 006D 0022 0002 0154 00AB 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 05EB 0154 0056 0015 0E40"));
        irPatterns.put(R.id.button2, toIrPattern("0000 006D 0022 0002 0155 00AB 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 05EA 0155 0055 0015 0E40"));
        irPatterns.put(R.id.button3, toIrPattern("0000 006D 0022 0002 0155 00AA 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 05EA 0155 0055 0015 0E40"));
        irPatterns.put(R.id.button4, toIrPattern("0000 006D 0022 0002 0154 00AB 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 05EB 0154 0056 0015 0E40"));
        irPatterns.put(R.id.button5, toIrPattern("0000 006D 0022 0002 0155 00AA 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 05EA 0155 0055 0015 0E3F"));
        irPatterns.put(R.id.button6, toIrPattern("0000 006D 0022 0002 0155 00AB 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 05EA 0155 0055 0015 0E40"));
        irPatterns.put(R.id.button7, toIrPattern("0000 006D 0022 0002 0154 00AB 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 05EB 0154 0056 0015 0E40"));
        irPatterns.put(R.id.button8, toIrPattern("0000 006D 0022 0002 0155 00AB 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 05EA 0155 0055 0015 0E3F"));
        irPatterns.put(R.id.button9, toIrPattern("0000 006D 0022 0002 0155 00AB 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 05EA 0155 0055 0015 0E40"));
        irPatterns.put(R.id.button0, toIrPattern("0000 006D 0022 0002 0155 00AA 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 05EB 0155 0055 0015 0E3F"));
        irPatterns.put(R.id.volume_UP, toIrPattern("0000 006D 0022 0002 0154 00AB 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 05EB 0154 0055 0015 0E40"));
        irPatterns.put(R.id.volume_DOWN, toIrPattern("0000 006D 0022 0002 0155 00AB 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 05EB 0155 0055 0015 0E3F"));
        irPatterns.put(R.id.channel_UP, toIrPattern("0000 006D 0022 0002 0155 00AB 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 05EA 0155 0055 0015 0E40"));
        irPatterns.put(R.id.channel_DOWN, toIrPattern("0000 006D 0022 0002 0155 00AB 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 05EB 0155 0055 0015 0E3F"));
        irPatterns.put(R.id.menu_full, toIrPattern("0000 006D 0022 0002 0155 00AA 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 05EA 0155 0055 0015 0E3F"));
        irPatterns.put(R.id.Ok, toIrPattern("0000 006D 0022 0002 0154 00AB 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 05EB 0154 0056 0015 0E40"));
        irPatterns.put(R.id.Ok_left, toIrPattern("0000 006D 0022 0002 0154 00AB 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 05EB 0154 0055 0015 0E40"));
        irPatterns.put(R.id.Ok_right, toIrPattern("0000 006D 0022 0002 0155 00AB 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 05EA 0155 0055 0015 0E40"));
        irPatterns.put(R.id.Ok_Up, toIrPattern("0000 006D 0022 0002 0155 00AB 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 05EA 0155 0055 0015 0E40"));
        irPatterns.put(R.id.OK_Down, toIrPattern("0000 006D 0022 0002 0155 00AB 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 05EB 0155 0055 0015 0E3F"));

        // Setup uses the same SDK threshold as onClick. Below 19 without an emitter no service is
        // created, and the senders then show the toast without touching a service, because they
        // check hasIrEmitter first.
        if (Build.VERSION.SDK_INT >= 19) {
            initConsumerIr();

        } else if (Build.VERSION.SDK_INT < 19 && hasIrEmitter == true) {
            initIrdaService();

        }
        return rootView;
    }


    @Override
    public void onClick(View v) {

        // Must use the same threshold of 19 as onCreateView, or a click would reach a service that was never
        // set up.
        if (Build.VERSION.SDK_INT >= 19) {
            transmitPattern(v);
        } else if (Build.VERSION.SDK_INT < 19) {
            sendViaIrdaLegacy(v);
        }

    }

    /**
     * Parses Pronto Hex Code
     *
     * @param irData irData in Pronto Hex
     * @return Pattern corresponding to irData
     */
    protected String toIrPattern(String irData) {

        // Split at each space
        List<String> list = new ArrayList<>(Arrays.asList(irData.split(" ")));

        // Skip the format word
        list.remove(0);

        // The frequency word is hexadecimal; for example, 006D parses to 109.
        int frequency = Integer.parseInt(list.remove(0), 16);

        // Skip the intro and repeat sequence lengths
        list.remove(0);
        // Because both length words are discarded, intro and repeat bursts are converted together
        // in the order written. An irData with fewer than four words makes one of these removals
        // throw IndexOutOfBoundsException.
        list.remove(0);

        // Convert each burst length
        for (int i = 0; i < list.size(); i++) {

            // Each element is replaced in place by index, and the list size doesn't change inside
            // the loop, so the indices stay aligned.
            String str = list.get(i);
            int value;

            // On KitKat before 4.4.3 each burst stays a carrier-cycle count, written in
            // decimal. Example: word 0010 becomes "16".
            if (IrTiming.takesCycleCounts()) {
                // This check comes first, so when it holds it takes precedence over the SDK and
                // manufacturer test below.
                value = Integer.parseInt(str, 16);
                list.set(i, Integer.toString(value));
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT || Build.MANUFACTURER.equalsIgnoreCase("HTC")) {
                // Each word is multiplied by 26, for example 0015 → 21 → 546 and 05EA → 1514 →
                // 39364. HTC devices below KitKat also take this branch.
                value = Integer.parseInt(str, 16) * 26;
                list.set(i, Integer.toString(value));

            } else {
                // Below KitKat on non-HTC devices the burst words become decimal carrier-cycle
                // counts.
                value = Integer.parseInt(str, 16);
                list.set(i, Integer.toString(value));
            }
        }

        // Carrier frequency in Hz from the Pronto frequency word
        double carrierFrequency = 1000000.0 / (frequency * 0.241246);
        // The cast truncates rather than rounds, so 38028.9 becomes "38028".
        String carrierFrequencyStr = Integer.toString((int) carrierFrequency);
        // Inserted at index 0 so the frequency leads the string, which is the position
        // transmitPattern reads as token 0.
        list.add(0, carrierFrequencyStr);

        String irPattern = "";
        for (String value : list) {
            // Every value, the last one included, is followed by a comma; transmitPattern's split
            // drops the resulting empty final token, and sendViaIrdaLegacy passes the string on
            // with the comma still attached.
            irPattern += value + ",";
        }

        return irPattern;
    }

}
