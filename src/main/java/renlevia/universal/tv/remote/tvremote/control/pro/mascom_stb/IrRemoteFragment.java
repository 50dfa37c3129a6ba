/*
 * Shows an on-screen remote inside a ViewFlipper and sends an infrared code when one of its
 * buttons is pressed. onCreateView inflates the layout and records whether the device reports an
 * IR emitter. It registers the fragment as click listener for the IR buttons and fills
 * patternsByButtonId by running each button's hex string through parseIrCode, which yields a
 * comma-separated frequency followed by durations. It then prepares one transmitter: the
 * ConsumerIrManager on API 19 and above, or on older releases a write_irsend method found by
 * reflection on the "irda" service. onClick uses the same API level test to call
 * transmitIrPattern, which splits the string into a frequency and an int array for
 * ConsumerIrManager.transmit, or sendLegacyIr, which passes the whole string through reflection.
 * The shared fields are set in onCreateView, directly or through the init methods it calls, so
 * clicks rely on that method having run first.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.mascom_stb;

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
 * The fragment itself is the click listener for every IR button, so a single onClick serves them
 * all; the flip button gets its own anonymous listener instead.
 */
public class IrRemoteFragment extends Fragment implements View.OnClickListener {

    /**
     * Keyed by view id; each value is the string built by parseIrCode, frequency first, for
     * example "38028,416,832,". It is rebuilt on every onCreateView and read by both send methods
     * on each click.
     */
    SparseArray<String> patternsByButtonId;

    /**
     * ==========================================================================
     * ConsumerIrManager is an interface for working with the infrared emitter.
     * For versions earlier than KitKat, the "irda" system service is used
     * through reflection.
     * <p/>
     * ==========================================================================
     */
    Boolean hasIrEmitter;

    /**
     * For API KitKat (19) and above
     */
    ConsumerIrManager consumerIrManager;
    /**
     * For older APIs
     */
    Object irService;
    /**
     * Resolved by initLegacyIr. onCreateView then sets hasIrEmitter from whether the lookup left
     * it non-null.
     */
    Method writeIrMethod;


    /**
     * View Flipper Animations
     */
    ViewFlipper viewFlipper;
    /**
     * Only advances viewFlipper to its next page; it sends no IR code.
     */
    Button flipButton;
    /**
     * Built-in framework fade animations, installed once as viewFlipper's in and out animations.
     */
    Animation fadeInAnimation, fadeOutAnimation;
    View rootView;

    /**
     * ==========================================================================
     * Method to process the clicked Button for older APIs
     * ===========================================================================
     */

    private void sendLegacyIr(View v) {
        // Every button registered in onCreateView has an entry in the map. A view without one does
        // nothing when an emitter is known, and shows the toast when none is.
        String payload = patternsByButtonId.get(v.getId());

        // hasIrEmitter is a Boolean that is unboxed here. onCreateView assigns it before any IR button gets
        // this listener, so it is non-null by the time a click arrives.
        if (payload != null && hasIrEmitter) {
            try {
                // Passes the full comma string as the single String argument, with the frequency
                // first and the trailing comma kept. Unlike transmitIrPattern, nothing is split or
                // converted to numbers here.
                writeIrMethod.invoke(irService, payload);
            } catch (IllegalArgumentException e) {
                // Reflection failures are only printed to the log, so the button press has no
                // visible effect for the user.
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                // InvocationTargetException wraps whatever the service method itself threw during
                // the call.
                e.printStackTrace();
            }
        } else if (!hasIrEmitter) {
            // One long toast per click for as long as no emitter is known; the text comes from
            // R.string.toast.
            Toast.makeText(getActivity().getApplicationContext(),
                    (CharSequence) getString(R.string.toast), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * ==========================================================================
     * Method to process the clicked Button for API 19 and above
     * ===========================================================================
     */
    @TargetApi(23)
    private void transmitIrPattern(View v) {
        // Reached only from onClick when SDK_INT is at least 19. The @TargetApi(23) annotation
        // only silences lint and does not decide which devices run this.
        String payload = patternsByButtonId.get(v.getId());

        if (payload != null && hasIrEmitter) {
            // String.split drops the trailing empty field left by parseIrCode's last comma. For
            // "38028,416,832," this gives {"38028","416","832"}.
            String[] pattern = payload.split(",");
            // One slot fewer than the tokens, because index 0 is the frequency. With the example
            // above the array becomes {416, 832}.
            int[] transmitPattern = new int[pattern.length - 1];

            for (int x = 1; x < pattern.length; x++) {
                // These parseInt calls sit outside the try, so a malformed duration token throws
                // NumberFormatException out of the click handler.
                transmitPattern[x - 1] = Integer.parseInt(pattern[x]);
                // Logs each duration separately under the PATTERN tag, one log entry per value.
                Log.d("PATTERN", pattern[x]);
            }
            try {
                // The frequency is parsed inside the try, so a NumberFormatException from it is
                // caught as an IllegalArgumentException. transmit takes the carrier frequency in
                // hertz and the array as alternating on and off times in microseconds.
                consumerIrManager.transmit(Integer.parseInt(pattern[0]), transmitPattern);
                // Logged only after transmit returns, so a failed send leaves no FREQ entry.
                Log.d("FREQ", pattern[0]);

            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        } else if (!hasIrEmitter) {
            // Same toast as the legacy path, shown on every press while hasIrEmitter is false.
            Toast.makeText(getActivity().getApplicationContext(), (CharSequence) getString(R.string.toast), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * ==========================================================================
     * Required methods to interact with IR in older APIs
     * ===========================================================================
     */
    public void initLegacyIr() {
        // Only called when the "irda" service exists, because getClass() below needs a
        // non-null service object.
        irService = getActivity().getSystemService("irda");
        // getClass() returns the runtime class of the service object, so the lookup runs against
        // the concrete implementation rather than a declared type.
        Class irClass = irService.getClass();
        Class[] params = new Class[1];

        // getMethod matches only a public method whose parameter list is exactly one String.
        params[0] = String.class;
        try {
            // getMethod also searches inherited public methods. On failure writeIrMethod keeps its
            // previous value, which is null on a fresh fragment.
            writeIrMethod = irClass.getMethod("write_irsend", params);
        } catch (NoSuchMethodException e) {
            // The missing method is only logged; onCreateView detects the failure afterwards
            // through writeIrMethod being null.
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        // Only delegates to the superclass. The listeners and patternsByButtonId are rebuilt the
        // next time onCreateView runs.
        super.onDestroyView();
    }

    /**
     * ==========================================================================
     * Required method to interact with IR emitters ONLY API 19 and above
     * ===========================================================================
     */

    @TargetApi(23)
    public void initConsumerIr() {
        // Stored without a null check; transmitIrPattern uses the manager only when hasIrEmitter
        // is true.
        consumerIrManager = (ConsumerIrManager) getActivity().getSystemService(Context.CONSUMER_IR_SERVICE);
    }

    /**
     * ==========================================================================
     * Creates the remote view and maps every button to its IR pattern
     * ===========================================================================
     */

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = layoutInflater.inflate(R.layout.view_flipper, viewGroup, false);

        flipButton = (Button) rootView.findViewById(R.id.view_flipper_button);
        viewFlipper = (ViewFlipper) rootView.findViewById(R.id.viewflipper);
        // Both animations come from framework resources, loaded through the application context.
        fadeInAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_in);
        fadeOutAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_out);

        // Set once here; every later showNext call reuses the same pair.
        viewFlipper.setInAnimation(fadeInAnimation);
        viewFlipper.setOutAnimation(fadeOutAnimation);

        // set onClickListener to the button
        flipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // showNext wraps from the last child back to the first, so repeated presses cycle
                // through all pages.
                viewFlipper.showNext();
            }
        });
        // Check whether the device reports an IR emitter
        hasIrEmitter = getActivity().getApplicationContext()
                .getPackageManager()
                .hasSystemFeature(PackageManager.FEATURE_CONSUMER_IR);

        /**
         * ==========================================================================
         * Setting up onClickListeners to the IR buttons !
         * ===========================================================================
         */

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


        /*
         * Setting up the SparseArray with all the right IR patterns to be
         * sent to the onboard emitter
         */

        patternsByButtonId = new SparseArray<String>();

        // Every entry passes through parseIrCode once, at view creation, so the unit choice made
        // there stays fixed for this view. Each raw string is split on single spaces, so the
        // pieces joined with + need exactly one space between tokens; an empty token would make
        // parseInt throw.
        patternsByButtonId.put(R.id.powerOnOff, parseIrCode("0000 006d 0024 0000" +
                " 0155 00ac 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003f 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 " +
                "0015 0016 003f 0016 0015 0016 0015 0015 0015 0016 0040 0015 0015 0016 0040 0015 0040 0016 0015 0015 0015 0016 0015 0016 003f 0016" +
                " 0015 0016 003f 0016 0015 0016 0015 0015 0040 0016 003f 0016 0040 0015 06eb 0155 0055 0016 00ac"));

        // Same header layout as the other entries. parseIrCode discards the first, third and
        // fourth tokens and reads only the second as the frequency.
        patternsByButtonId.put(R.id.mute, parseIrCode("0000 006d 0024 0000" +
                " 0155 00ac 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003f 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 " +
                "0015 0016 003f 0016 0015 0016 0015 0015 0015 0016 0040 0015 0040 0016 003f 0016 0015 0016 0015 0015 0015 0016 0015 0016 003f 0016 " +
                "0015 0016 0015 0015 0015 0016 0040 0015 0040 0016 003f 0016 0040 0015 06eb 0155 0055 0016 00ac"));

        patternsByButtonId.put(R.id.buttonAV, parseIrCode("0000 006d 0024 0000" +
                " 0155 00ac 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003f 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 " +
                "0015 0016 003f 0016 0015 0016 0015 0015 0015 0016 0040 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0040 0016 " +
                "0015 0015 0040 0016 003f 0016 0040 0015 0040 0016 003f 0016 0040 0015 06eb 0155 0055 0016 00ac"));

        // Header values differ between this entry and others. parseIrCode ignores them, so each
        // pattern's length comes only from its own token count.
        patternsByButtonId.put(R.id.button1, parseIrCode("0000 006d 0026 0000" +
                " 0155 00ac 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003f 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 " +
                "0015 0016 003f 0016 0015 0016 0015 0015 0040 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 0040 0015 0015 0016 0015 " +
                "0016 003f 0016 0040 0015 0040 0016 003f 0016 0040 0015 0015 0016 0040 0015 06eb 0155 0055 0016 0e55 0155 0055 0016 00ac"));

        patternsByButtonId.put(R.id.button2, parseIrCode("0000 006d 0026 0000" +
                " 0155 00ac 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003f 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 " +
                "0015 0016 003f 0016 0015 0016 0015 0015 0015 0016 0040 0015 0015 0016 0015 0016 0015 0015 0015 0016 0040 0015 0015 0016 0040 " +
                "0015 0015 0016 0040 0015 0040 0016 003f 0016 0040 0015 0015 0016 0040 0015 06eb 0155 0055 0016 0e55 0155 0055 0016 00ac"));

        patternsByButtonId.put(R.id.button3, parseIrCode("0000 006d 0026 0000" +
                " 0155 00ac 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003f 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 " +
                "0015 0016 003f 0016 0015 0016 0015 0015 0040 0016 003f 0016 0015 0016 0015 0015 0015 0016 0015 0016 003f 0016 0015 0016 0015 " +
                "0015 0015 0016 0040 0015 0040 0016 003f 0016 0040 0015 0015 0016 0040 0015 06eb 0155 0055 0016 0e55 0155 0055 0016 00ac"));

        patternsByButtonId.put(R.id.button4, parseIrCode("0000 006d 0024 0000" +
                " 0155 00ac 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003f 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 " +
                "0015 0016 003f 0016 0015 0016 0015 0015 0015 0016 0040 0015 0040 0016 0015 0015 0015 0016 0015 0016 003f 0016 0015 0016 003f " +
                "0016 0015 0016 0015 0015 0040 0016 003f 0016 0040 0015 0015 0016 0040 0015 06eb 0155 0055 0016 00ac"));

        patternsByButtonId.put(R.id.button5, parseIrCode("0000 006d 0024 0000" +
                " 0155 00ac 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003f 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 " +
                "0015 0016 003f 0016 0015 0016 0015 0015 0040 0016 0015 0015 0040 0016 0015 0015 0015 0016 0015 0016 003f 0016 0015 0016 0015 " +
                "0015 0040 0016 0015 0015 0040 0016 003f 0016 0040 0015 0015 0016 0040 0015 06eb 0155 0055 0016 00ac"));

        patternsByButtonId.put(R.id.button6, parseIrCode("0000 006d 0024 0000" +
                " 0155 00ac 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003f 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 " +
                "0015 0016 003f 0016 0015 0016 0015 0015 0015 0016 0015 0016 003f 0016 0015 0016 0015 0015 0015 0016 0040 0015 0015 0016 0040 " +
                "0015 0040 0016 0015 0015 0040 0016 003f 0016 0040 0015 0015 0016 0040 0015 06eb 0155 0055 0016 00ac"));

        patternsByButtonId.put(R.id.button7, parseIrCode("0000 006d 0024 0000" +
                " 0155 00ac 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003f 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 " +
                "0015 0016 003f 0016 0015 0016 0015 0015 0015 0016 0040 0015 0040 0016 003f 0016 0040 0015 0015 0016 0015 0016 0015 0015 0040 " +
                "0016 0015 0015 0015 0016 0015 0016 0015 0015 0040 0016 003f 0016 0040 0015 06eb 0155 0055 0016 00ac"));

        patternsByButtonId.put(R.id.button8, parseIrCode("0000 006d 0024 0000" +
                " 0155 00ac 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003f 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 " +
                "0015 0016 003f 0016 0015 0016 0015 0015 0040 0016 0015 0015 0015 0016 0040 0015 0040 0016 0015 0015 0015 0016 0015 0016 0015 " +
                "0015 0040 0016 003f 0016 0015 0016 0015 0015 0040 0016 003f 0016 0040 0015 06eb 0155 0055 0016 00ac"));

        patternsByButtonId.put(R.id.button9, parseIrCode("0000 006d 0022 0000" +
                " 0155 00ac 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003f 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 " +
                "0015 0016 003f 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0040 0016 003f 0016 0015 0016 0015 0015 0015 0016 0040 " +
                "0015 0040 0016 003f 0016 0015 0016 0015 0015 0040 0016 003f 0016 0040 0015 00ac"));

        patternsByButtonId.put(R.id.button0, parseIrCode("0000 006d 0024 0000" +
                " 0155 00ac 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003f 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 " +
                "0015 0016 003f 0016 0015 0016 0015 0015 0015 0016 0040 0015 0040 0016 003f 0016 0015 0016 0015 0015 0040 0016 0015 0015 0040 " +
                "0016 0015 0015 0015 0016 0015 0016 003f 0016 0040 0015 0015 0016 0040 0015 06eb 0155 0055 0016 00ac"));

        patternsByButtonId.put(R.id.index, parseIrCode("0000 006d 0024 0000" +
                " 0155 00ac 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003f 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 " +
                "0015 0016 003f 0016 0015 0016 0015 0015 0040 0016 003f 0016 0040 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 " +
                "0015 0015 0016 0015 0016 003f 0016 0040 0015 0040 0016 003f 0016 0040 0015 06eb 0155 0055 0016 00ac"));

        patternsByButtonId.put(R.id.Ch_list, parseIrCode("0000 006d 0024 0000" +
                " 0155 00ac 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003f 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 " +
                "0015 0016 003f 0016 0015 0016 0015 0015 0015 0016 0040 0015 0015 0016 0015 0016 003f 0016 0015 0016 0015 0015 0015 0016 0040 " +
                "0015 0015 0016 0040 0015 0040 0016 0015 0015 0040 0016 003f 0016 0040 0015 06eb 0155 0055 0016 00ac"));

        // The fourth header token here is not 0000, but parseIrCode drops it unread like the rest.
        // All body tokens are therefore sent as one flat sequence.
        patternsByButtonId.put(R.id.volume_UP, parseIrCode("0000 006d 0022 0002" +
                " 0155 00ac 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003f 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 " +
                "0015 0016 003f 0016 0015 0016 0015 0015 0040 0016 003f 0016 0015 0016 003f 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 " +
                "0015 0015 0016 0040 0015 0015 0016 0040 0015 0040 0016 003f 0016 0040 0015 06eb 0155 0055 0016 0e55"));

        patternsByButtonId.put(R.id.volume_DOWN, parseIrCode("0000 006d 0022 0002" +
                " 0155 00ac 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003f 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 " +
                "0015 0016 003f 0016 0015 0016 0015 0015 0040 0016 0015 0015 0040 0016 003f 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 " +
                "0015 0040 0016 0015 0015 0015 0016 0040 0015 0040 0016 003f 0016 0040 0015 06eb 0155 0055 0016 0e55"));

        patternsByButtonId.put(R.id.channel_UP, parseIrCode("0000 006d 0024 0000" +
                " 0155 00ac 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003f 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 " +
                "0015 0016 003f 0016 0015 0016 0015 0015 0040 0016 003f 0016 0040 0015 0040 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 " +
                "0016 0015 0016 0015 0015 0015 0016 0040 0015 0040 0016 003f 0016 0040 0015 06eb 0155 0055 0016 00ac"));

        patternsByButtonId.put(R.id.channel_DOWN, parseIrCode("0000 006d 0024 0000" +
                " 0155 00ac 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003f 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 " +
                "0015 0016 003f 0016 0015 0016 0015 0015 0015 0016 0015 0016 003f 0016 0040 0015 0015 0016 0015 0016 0015 0015 0015 0016 0040 " +
                "0015 0040 0016 0015 0015 0015 0016 0040 0015 0040 0016 003f 0016 0040 0015 06eb 0155 0055 0016 00ac"));

        patternsByButtonId.put(R.id.menu_full, parseIrCode("0000 006d 0024 0000" +
                " 0155 00ac 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003f 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 " +
                "0015 0016 003f 0016 0015 0016 0015 0015 0040 0016 0015 0015 0040 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 " +
                "0015 0016 003f 0016 0015 0016 003f 0016 0040 0015 0040 0016 003f 0016 0040 0015 06eb 0155 0055 0016 00ac"));

        patternsByButtonId.put(R.id.Ok, parseIrCode("0000 006d 0024 0000" +
                " 0155 00ac 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003f 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 " +
                "0015 0016 003f 0016 0015 0016 0015 0015 0040 0016 003f 0016 0015 0016 0015 0015 0040 0016 0015 0015 0015 0016 0015 0016 0015 " +
                "0015 0015 0016 0040 0015 0040 0016 0015 0015 0040 0016 003f 0016 0040 0015 06eb 0155 0055 0016 00ac"));

        patternsByButtonId.put(R.id.Ok_left, parseIrCode("0000 006d 0024 0000" +
                " 0155 00ac 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003f 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 " +
                "0015 0016 003f 0016 0015 0016 0015 0015 0040 0016 0015 0015 0040 0016 0015 0015 0040 0016 0015 0015 0015 0016 0015 0016 0015 " +
                "0015 0040 0016 0015 0015 0040 0016 0015 0015 0040 0016 003f 0016 0040 0015 06eb 0155 0055 0016 00ac"));

        patternsByButtonId.put(R.id.Ok_right, parseIrCode("0000 006d 0024 0000" +
                " 0155 00ac 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003f 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 " +
                "0015 0016 003f 0016 0015 0016 0015 0015 0015 0016 0015 0016 003f 0016 0015 0016 003f 0016 0015 0016 0015 0015 0015 0016 0040 " +
                "0015 0040 0016 0015 0015 0040 0016 0015 0015 0040 0016 003f 0016 0040 0015 06eb 0155 0055 0016 00ac"));

        patternsByButtonId.put(R.id.Ok_Up, parseIrCode("0000 006d 0024 0000" +
                " 0155 00ac 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003f 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 " +
                "0015 0016 003f 0016 0015 0016 0015 0015 0040 0016 0015 0015 0015 0016 0015 0016 003f 0016 0015 0016 0015 0015 0015 0016 0015 " +
                "0016 003f 0016 0040 0015 0040 0016 0015 0015 0040 0016 003f 0016 0040 0015 06eb 0155 0055 0016 00ac"));

        patternsByButtonId.put(R.id.OK_Down, parseIrCode("0000 006d 0024 0000" +
                " 0155 00ac 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003f 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 " +
                "0015 0016 003f 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 0040 0015 0015 0016 0015 0016 0015 0015 0040 " +
                "0016 003f 0016 0040 0015 0040 0016 0015 0015 0040 0016 003f 0016 0040 0015 06eb 0155 0055 0016 00ac"));

        patternsByButtonId.put(R.id.red, parseIrCode("0000 006d 0024 0000" +
                " 0155 00ac 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003f 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 " +
                "0015 0016 003f 0016 0015 0016 0015 0015 0040 0016 0015 0015 0040 0016 003f 0016 0040 0015 0015 0016 0015 0016 0015 0015 0015 " +
                "0016 0040 0015 0015 0016 0015 0016 0015 0015 0040 0016 003f 0016 0040 0015 06eb 0155 0055 0016 00ac"));

        patternsByButtonId.put(R.id.green, parseIrCode("0000 006d 0024 0000" +
                " 0155 00ac 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003f 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 " +
                "0015 0016 003f 0016 0015 0016 0015 0015 0015 0016 0040 0015 0015 0016 0015 0016 003f 0016 0015 0016 0015 0015 0015 0016 0040 " +
                "0015 0015 0016 0040 0015 0040 0016 0015 0015 0040 0016 003f 0016 0040 0015 06eb 0155 0055 0016 00ac"));

        patternsByButtonId.put(R.id.blue, parseIrCode("0000 006d 0024 0000" +
                " 0155 00ac 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003f 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 " +
                "0015 0016 003f 0016 0015 0016 0015 0015 0015 0016 0015 0016 003f 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0040 " +
                "0016 003f 0016 0015 0016 003f 0016 0040 0015 0040 0016 003f 0016 0040 0015 06eb 0155 0055 0016 00ac"));

        // Last mapping. The map now holds an entry for each of the 29 buttons registered above.
        patternsByButtonId.put(R.id.yellow, parseIrCode("0000 006d 0024 0000" +
                " 0155 00ac 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003f 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 " +
                "0015 0016 003f 0016 0015 0016 0015 0015 0040 0016 003f 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 " +
                "0015 0016 0015 0015 0040 0016 003f 0016 0040 0015 0040 0016 003f 0016 0040 0015 06eb 0155 0055 0016 00ac"));


        /**
         * ==========================================================================
         * Checks for current API and calls the proper method !
         * ===========================================================================
         */


        if (Build.VERSION.SDK_INT >= 19) {
            // The API 19+ path initializes regardless of hasIrEmitter. The legacy path below
            // requires the "irda" service.
            initConsumerIr();
        } else if (Build.VERSION.SDK_INT < 19
                && getActivity().getSystemService("irda") != null) {
            // Below 19 the feature flag is not reported, so the "irda" service decides. Without it,
            // irService and writeIrMethod stay null and sendLegacyIr only reaches its toast branch.
            initLegacyIr();
            // Replaces the feature-flag answer. On the legacy path the emitter counts as present
            // exactly when the reflected method was found.
            hasIrEmitter = writeIrMethod != null;
        }

        // Returned only after the map is filled, so it is complete before any button can be
        // pressed.
        return rootView;
    }

    @Override
    public void onClick(View v) {
        // Uses the same SDK_INT test as onCreateView, so each send method runs only on the path
        // whose transmitter was prepared.
        if (Build.VERSION.SDK_INT >= 19) {
            transmitIrPattern(v);
        } else if (Build.VERSION.SDK_INT < 19) {
            sendLegacyIr(v);
        }
    }

    /**
     * Returns "frequency,d1,d2,...,dn," with a trailing comma. A non-hex token throws
     * NumberFormatException, and fewer than four tokens make remove(0) throw
     * IndexOutOfBoundsException. Exactly four tokens yield just "frequency,".
     */
    protected String parseIrCode(String rawCode) {
        // Convert to a List for easier manipulation
        List<String> result = new ArrayList<String>(Arrays.asList(rawCode.split(" ")));
        // A leading 0000 indicates a raw code
        result.remove(0);
        // Read frequency, and convert from Pronto-style to frequency in Hz
        String frequencyHex = result.remove(0);
        // The 006d used by every entry here is 109. Then 109 × 0.241246 ≈ 26.2958, and 1,000,000 /
        // 26.2958 ≈ 38028.9, which the cast truncates to 38028. A zero token divides by 0.0 and
        // gives Infinity, which the int cast turns into Integer.MAX_VALUE.
        int frequencyInt = (int) (1000 * 1000 / (Integer.parseInt(frequencyHex, 16) * 0.241246));
        // Get rid of the sequence length counts
        result.remove(0);
        // The fourth header token is dropped unread. After this only body tokens remain, so index
        // 0 of result is the first duration.
        result.remove(0);
        // set() never changes result.size(), so each body token is converted exactly once, in
        // place.
        for (int i = 0; i < result.size(); i++) {
            // The hex parse is the same in all three branches; only whether the factor of 26 is
            // applied differs.
            int value;
            // API 19 before 4.4.3 is tested first. An HTC device on those releases therefore gets
            // raw counts, not the ×26 values.
            if (IrTiming.takesCycleCounts()) {
                // API 19 before 4.4.3 takes the pulse counts as they are
                value = Integer.parseInt(result.get(i), 16);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ||
                    Build.MANUFACTURER.equalsIgnoreCase("HTC")) {
                // Reached on API 19 from 4.4.3, on API 20 and above, or on HTC devices below
                // API 19. The fixed factor is applied whatever frequency was computed, for
                // example 0x10 = 16 becomes 416.
                value = Integer.parseInt(result.get(i), 16) * 26;
            } else {
                // Older non-HTC devices take the pulse counts as they are too
                value = Integer.parseInt(result.get(i), 16);
            }
            // Replaces the hex token with a decimal string.
            result.set(i, Integer.toString(value));

        }
        // Add the resulting frequency to the front of our result list
        result.add(0, Integer.toString(frequencyInt));
        // Built by repeated concatenation, with a comma appended after every element, including
        // the last.
        String pattern = "";
        Iterator<String> iter = result.iterator();
        while (iter.hasNext()) {
            pattern += iter.next() + ",";
        }
        // transmitIrPattern relies on String.split dropping the trailing empty field, while
        // sendLegacyIr forwards the trailing comma unchanged.
        return pattern; // returns comma separated values!
    }

}
