/*
 * Builds a TV remote screen inside a ViewFlipper and sends an infrared code when one of its
 * buttons is pressed. onCreateView inflates the layout, works out whether the device has an
 * emitter, and turns each button's hex code through buildIrCode into a "frequency,duration,...,"
 * string stored in irCodes under the button's view id. It then prepares one of two senders by API
 * level. onClick routes each press either to sendConsumerIr, which splits the string and calls
 * ConsumerIrManager.transmit, or to sendLegacyIr, which passes the whole string to a write_irsend
 * method found by reflection on the "irda" service. The hasIrEmitter flag, set on each
 * onCreateView, gates both senders, and when it is false a press shows a toast instead.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.dicksmith;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.ConsumerIrManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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
 * Fragment that is both the screen and the click handler for its IR buttons; it holds the sender
 * objects, the flag and the code table that onCreateView sets and onClick reads.
 */
public class IrRemoteFragment extends Fragment implements OnClickListener {

    /**
     * Object returned by the "irda" system service below API 19; it is used only as the receiver
     * of writeIrMethod.invoke, so no compile-time type is needed.
     */
    Object legacyIrService;
    /**
     * Set by initConsumerIr at API 19 and up and used only by sendConsumerIr; it stays null below
     * 19.
     */
    ConsumerIrManager consumerIr;
    /**
     * Public write_irsend(String) found on the runtime class of legacyIrService; null unless
     * initLegacyIr succeeds.
     */
    Method writeIrMethod;
    /**
     * Boxed flag, null until onCreateView assigns it; both send methods unbox it, which is fine
     * because every button that calls them is wired in onCreateView after the assignment.
     */
    Boolean hasIrEmitter;
    /**
     * Inflated layout, kept so onCreateView can find every button on it and then return it.
     */
    View rootView;
    Button flipperButton;
    ViewFlipper viewFlipper;
    /**
     * Both animations come from the platform fade resources and are set as the flipper's in and
     * out animations once per onCreateView.
     */
    Animation fadeInAnimation;
    Animation fadeOutAnimation;
    /**
     * Maps a button's view id to the string from buildIrCode; filled in onCreateView and read by
     * both senders with v.getId().
     */
    SparseArray<String> irCodes;

    /**
     * Sends the pressed button's code below API 19, with three outcomes: with an emitter and an
     * entry, the whole string, trailing comma included, goes out as one argument; with an emitter
     * but no entry for the id nothing happens; without an emitter a toast is shown whatever the
     * id.
     */
    private void sendLegacyIr(View v) {
        String code = irCodes.get(v.getId());
        if (code != null && hasIrEmitter) {
            try {
                // writeIrMethod can't be null here, because the only failure in initLegacyIr also
                // sets hasIrEmitter to false, and initLegacyIr runs whenever hasIrEmitter is true
                // below 19.
                writeIrMethod.invoke(legacyIrService, code);
            } catch (IllegalArgumentException e) {
                // Reflection failures are only printed, so the press sends nothing and the user
                // sees no toast.
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        } else if (!hasIrEmitter) {
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Sends the pressed button's code at API 19 and up, with the same three outcomes as
     * sendLegacyIr: a send, nothing at all for an unmapped id, or a toast when no emitter is
     * reported.
     */
    @TargetApi(23)
    private void sendConsumerIr(View v) {
        String code = irCodes.get(v.getId());
        if (code != null && hasIrEmitter) {
            // String.split drops trailing empty strings, so the comma that buildIrCode leaves at
            // the end adds no element; "41451,546,546," gives three parts.
            String[] pattern = code.split(",");
            // The first part is the frequency, so the durations array is one element shorter; for
            // the example above it is {546, 546}.
            int[] ir_pattern = new int[pattern.length - 1];
            for (int i = 0; i < ir_pattern.length; i++) {
                ir_pattern[i] = Integer.parseInt(pattern[i + 1]);

                Log.d("PATTERN", pattern[i + 1]);
            }

            try {
                // An IllegalArgumentException from transmit is printed and the press is dropped,
                // and in that case FREQ is not logged, because the log line comes after the call.
                consumerIr.transmit(Integer.parseInt(pattern[0]), ir_pattern);
                Log.d("FREQ", pattern[0]);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        } else if (!hasIrEmitter) {
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Looks up the reflective send method below API 19. onCreateView calls it only when
     * hasIrEmitter is true, which below 19 means the "irda" service was non-null, so getClass on
     * the next line never meets null.
     */
    public void initLegacyIr() {
        legacyIrService = getActivity().getSystemService("irda");

        Class<?> irClass = legacyIrService.getClass();
        // Parameter-type array for getMethod: a single String parameter, matching the single
        // String that sendLegacyIr passes.
        Class<?>[] irClassArray = new Class[1];
        irClassArray[0] = String.class;
        try {
            // This looks for a public write_irsend(String) on the runtime class. On failure
            // writeIrMethod stays null, the stack trace is printed and hasIrEmitter is cleared.
            writeIrMethod = irClass.getMethod("write_irsend", irClassArray);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            hasIrEmitter = false;
        }
    }

    /**
     * Only the superclass teardown runs; rootView, irCodes and the sender fields stay referenced
     * until the next onCreateView overwrites them.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    /**
     * Fetches the consumer IR system service into consumerIr for sendConsumerIr; onCreateView
     * calls it at API 19 and up.
     */
    @TargetApi(23)
    public void initConsumerIr() {
        consumerIr = (ConsumerIrManager) getActivity().getSystemService(Context.CONSUMER_IR_SERVICE);
    }

    /**
     * Builds the view, then the emitter flag, the code table and finally the sender, and the send
     * paths read all of these. Because this runs on the main thread, no click is handled before it
     * returns, so onClick never sees a half-built state.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false, since the fragment framework attaches the returned view itself.
        rootView = inflater.inflate(R.layout.view_flipper, container, false);
        flipperButton = (Button) rootView.findViewById(R.id.view_flipper_button);
        viewFlipper = (ViewFlipper) rootView.findViewById(R.id.viewflipper);
        fadeInAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_in);
        fadeOutAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_out);
        viewFlipper.setInAnimation(fadeInAnimation);
        viewFlipper.setOutAnimation(fadeOutAnimation);
        // The flipper button gets its own listener, so page changes never go through onClick and
        // never look up irCodes.
        flipperButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // showNext wraps from the last page back to the first.
                viewFlipper.showNext();
            }
        });

        // Below 19 the flag means the "irda" service is present; at 19 and up it means the package
        // manager reports the consumer IR feature. It is recomputed on every onCreateView.
        hasIrEmitter = android.os.Build.VERSION.SDK_INT < 19
                ? getActivity().getSystemService("irda") != null
                : getActivity().getApplicationContext().getPackageManager().hasSystemFeature("android.hardware.consumerir");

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


        // The table is rebuilt on every onCreateView call. buildIrCode output depends on API level and
        // maker, so the same entries produce different strings on different devices. Keys are the
        // view ids registered above, and a lookup for any other id returns null.
        irCodes = new SparseArray<String>();
        // There are 29 entries, one for each id given this fragment as listener above, so every
        // registered button finds a code. All hex strings are converted here rather than at press
        // time, so a malformed word would throw out of onCreateView.
        irCodes.put(
                R.id.powerOnOff, buildIrCode("0000 006D 0022 0002 0157 00AB 0015 0015 0016 0015 0016 0015 0015 0016 0015 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0016 003F 0016 003F 0016 0015 0015 0015 0016 003F 0016 003F 0016 003F 0016 0015 0016 0015 0015 0015 0016 003F 0016 003F 0016 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0040 0015 0622 0156 0055 0016 0622"));

        irCodes.put(
                R.id.mute, buildIrCode("0000 006D 0022 0002 0156 00AB 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0015 0016 0015 0040 0015 0040 0015 0015 0016 0015 0016 0015 0015 0040 0015 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 003F 0016 003F 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 0621 0156 0055 0016 0E43"));

        irCodes.put(
                R.id.buttonAV, buildIrCode("0000 006D 0022 0002 0156 00AD 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 0040 0016 003F 0016 003F 0016 003F 0016 0016 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0016 003F 0016 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0040 0015 0015 0016 0040 0016 003F 0016 003F 0016 0626 0156 0055 0016 0626"));

        irCodes.put(
                R.id.button1, buildIrCode("0000 006D 0022 0002 0157 00AB 0016 0015 0015 0015 0016 0015 0016 0015 0015 0016 0015 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0016 003F 0016 003F 0016 0015 0016 0015 0015 0040 0015 0015 0016 003F 0016 0015 0016 003F 0016 0015 0015 0040 0015 0040 0015 0015 0016 003F 0016 0015 0016 003F 0016 0015 0016 003F 0016 162E 0156 0055 0015 0E48"));

        irCodes.put(
                R.id.button2, buildIrCode("0000 006D 0022 0002 0156 00AB 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0015 0040 0015 0040 0015 0015 0016 003F 0016 003F 0016 0015 0016 003F 0016 0015 0015 0015 0016 0015 0016 003F 0016 0015 0015 0015 0016 003F 0016 0015 0016 003F 0016 003F 0016 003F 0016 0623 0156 0055 0015 0E49"));

        irCodes.put(
                R.id.button3, buildIrCode("0000 006D 0022 0002 0157 00AB 0015 0015 0016 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0016 003F 0016 003F 0016 003F 0016 0015 0015 0040 0015 0015 0016 003F 0016 0015 0016 0015 0015 0016 0015 0015 0016 003F 0016 0015 0016 003F 0016 0015 0015 0040 0015 0040 0015 0040 0015 0624 0156 0055 0015 0E46"));

        irCodes.put(
                R.id.button4, buildIrCode("0000 006D 0022 0002 0155 00AB 0016 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0015 0040 0015 0040 0015 0015 0016 0015 0016 0015 0016 0015 0015 0040 0015 0015 0016 003F 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0015 0040 0015 0015 0016 003F 0016 0622 0156 0055 0015 0E45"));

        irCodes.put(
                R.id.button5, buildIrCode("0000 006D 0022 0002 0155 00AB 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0016 003F 0016 003F 0016 0015 0016 003F 0016 0015 0016 0015 0015 0040 0015 0015 0016 0015 0016 0015 0015 0040 0015 0015 0016 003F 0016 003F 0016 0015 0016 003F 0016 003F 0016 003F 0016 0621 0156 0055 0015 0E45"));

        irCodes.put(
                R.id.button6, buildIrCode("0000 006D 0022 0002 0157 00AB 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0016 003F 0016 003F 0016 003F 0016 0015 0015 0015 0016 0015 0016 003F 0016 0015 0015 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0040 0015 0015 0016 003F 0016 003F 0016 003F 0016 0623 0156 0055 0016 0E46"));

        irCodes.put(
                R.id.button7, buildIrCode("0000 006D 0022 0002 0157 00AB 0015 0015 0016 0015 0016 0015 0015 0016 0015 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0016 003F 0016 003F 0016 0015 0015 0015 0016 003F 0016 003F 0016 0015 0016 0015 0015 0040 0015 0015 0016 003F 0016 003F 0016 0015 0016 0015 0016 003F 0015 0040 0015 0016 0015 0040 0015 0623 0156 0055 0015 0E49"));

        // The third and fourth words here (and in the blue entry) differ from most entries, but
        // buildIrCode discards both, so the output has the same shape.
        irCodes.put(
                R.id.button8, buildIrCode("0000 006D 0000 0022 0157 00AB 0016 0015 0015 0015 0016 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0016 003F 0016 003F 0016 0015 0016 003F 0016 003F 0016 003F 0016 0015 0015 0015 0016 0015 0016 0015 0015 0040 0015 0015 0016 0015 0016 0015 0016 0040 0016 003F 0016 0040 0016 003F 0016 0F78"));

        // The second word differs from most entries, so buildIrCode computes a different leading
        // field for this entry.
        irCodes.put(
                R.id.button9, buildIrCode("0000 006E 0022 0002 0156 00AB 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0016 003F 0016 003F 0016 003F 0016 0015 0016 003F 0016 003F 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 0015 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0621 0155 0055 0015 0E3F"));

        irCodes.put(
                R.id.button0, buildIrCode("0000 006D 0022 0002 0157 00AB 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0016 0015 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0016 003F 0016 003F 0016 0015 0016 0015 0015 0040 0015 0040 0015 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 003F 0016 0015 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0624 0156 0055 0015 0E46"));

        irCodes.put(
                R.id.index, buildIrCode("0000 006D 0022 0002 0155 00AB 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0016 003F 0016 003F 0016 0015 0016 0015 0015 0016 0015 0015 0016 0015 0016 0015 0015 0040 0015 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0016 003F 0016 0621 0156 0055 0016 0E43"));

        irCodes.put(
                R.id.Ch_list, buildIrCode("0000 006E 0022 0002 0155 00AB 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0016 0015 0015 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0015 0040 0015 0040 0015 0040 0015 0015 0016 0015 0016 003F 0016 0015 0015 0015 0016 003F 0016 0015 0016 0015 0015 0040 0015 0040 0015 0015 0016 003F 0016 003F 0016 0015 0016 003F 0016 061E 0156 0055 0015 061E"));

        irCodes.put(
                R.id.volume_UP, buildIrCode("0000 006D 0022 0002 0156 00AC 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0016 003F 0016 0015 0016 0015 0016 003F 0016 0015 0015 0015 0016 0015 0016 003F 0016 0015 0015 0040 0015 0040 0015 0015 0016 003F 0016 0624 0156 0055 0016 0E44"));

        irCodes.put(
                R.id.volume_DOWN, buildIrCode("0000 006D 0022 0002 0156 00AB 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0016 003F 0015 0040 0015 0040 0015 0040 0015 0040 0015 0016 0015 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0016 0015 0016 003F 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 003F 0016 0015 0016 003F 0016 0622 0156 0055 0016 0E46"));

        irCodes.put(
                R.id.channel_UP, buildIrCode("0000 006D 0022 0002 0157 00AB 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0016 003F 0016 003F 0016 003F 0016 0015 0015 0016 0015 0040 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 003F 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0624 0156 0055 0015 0E46"));

        irCodes.put(
                R.id.channel_DOWN, buildIrCode("0000 006D 0022 0002 0156 00AB 0016 0015 0015 0015 0016 0015 0016 0015 0015 0016 0015 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0016 003F 0016 003F 0016 003F 0016 0015 0016 003F 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0622 0156 0055 0015 0E45"));

        irCodes.put(
                R.id.menu_full, buildIrCode("0000 006D 0022 0002 0157 00AB 0016 0015 0015 0015 0016 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0016 003F 0016 003F 0016 0015 0016 0015 0015 0015 0016 003F 0016 003F 0016 0015 0016 0015 0015 0016 0015 0040 0015 003F 0016 003F 0016 0015 0016 0015 0016 003F 0016 003F 0016 003F 0016 0622 0156 0055 0015 0E45"));

        irCodes.put(
                R.id.Ok, buildIrCode("0000 006D 0022 0002 0155 00AB 0016 0015 0015 0015 0016 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0016 003F 0016 003F 0016 0015 0016 003F 0016 003F 0016 0015 0015 0015 0016 0015 0016 0015 0016 0015 0015 0040 0015 0015 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0621 0156 0055 0015 0E45"));

        irCodes.put(
                R.id.Ok_left, buildIrCode("0000 006D 0022 0002 0155 00AB 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0016 0015 0015 0016 0015 0040 0015 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 003F 0016 003F 0016 0015 0016 003F 0016 0621 0155 0055 0016 0E42"));

        irCodes.put(
                R.id.Ok_right, buildIrCode("0000 006D 0022 0002 0157 00AB 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0624 0156 0055 0016 0E47"));

        irCodes.put(
                R.id.Ok_Up, buildIrCode("0000 006D 0022 0002 0156 00AB 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0015 0040 0015 0040 0015 0015 0016 003F 0016 0015 0016 003F 0016 003F 0016 0015 0015 0015 0016 0015 0016 003F 0016 0015 0015 0040 0015 0016 0015 0015 0016 003F 0016 003F 0016 003F 0016 0622 0156 0055 0015 0E46"));

        irCodes.put(
                R.id.OK_Down, buildIrCode("0000 006D 0022 0002 0156 00AB 0016 0015 0015 0015 0016 0015 0016 0015 0015 0016 0015 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0016 003F 0016 003F 0016 0015 0016 0015 0015 0015 0016 003F 0016 0015 0016 0015 0015 0040 0015 0015 0016 003F 0016 003F 0016 003F 0016 0015 0016 003F 0016 003F 0016 0015 0015 0040 0015 0622 0155 0055 0015 0E43"));

        irCodes.put(
                R.id.red, buildIrCode("0000 006D 0022 0002 0157 00AB 0016 0015 0015 0015 0016 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0016 003F 0016 003F 0016 0015 0016 003F 0016 0015 0015 0015 0016 0015 0016 0015 0015 0040 0015 0016 0015 0040 0015 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0016 003F 0016 0622 0157 0055 0015 0622"));

        irCodes.put(
                R.id.green, buildIrCode("0000 006E 0022 0002 0155 00AB 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0015 0016 0015 0040 0015 0040 0015 0040 0015 0015 0016 003F 0016 0015 0016 0015 0015 0015 0016 003F 0016 0015 0016 0015 0015 0040 0015 0015 0016 003F 0016 003F 0016 003F 0016 0015 0016 003F 0016 061E 0156 0055 0015 061E"));

        irCodes.put(
                R.id.blue, buildIrCode("0000 006D 0000 0022 0156 00AC 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0041 0015 0040 0015 0040 0015 0041 0015 0040 0015 0015 0016 003F 0016 003F 0016 0040 0016 0040 0016 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 0015 0016 0015 0015 0015 0016 0040 0016 0040 0016 0040 0016 0040 0016 0015 0016 0040 0016 0F7A"));

        irCodes.put(
                R.id.yellow, buildIrCode("0000 006E 0022 0002 0156 00AB 0015 0015 0016 0015 0016 0015 0015 0016 0015 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0016 003F 0016 003F 0016 003F 0016 0015 0015 0015 0016 003F 0016 003F 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 003F 0016 0015 0016 0015 0015 0040 0015 0040 0015 0040 0015 0621 0155 0055 0016 0621"));


        // ConsumerIrManager exists from API 19. At 19 and up it is fetched whether or not the
        // feature is reported, and sends are still gated by hasIrEmitter. Below 19 the reflection
        // path is set up only when the "irda" service is present.
        if (android.os.Build.VERSION.SDK_INT >= 19) {
            initConsumerIr();
        } else if (android.os.Build.VERSION.SDK_INT < 19 && hasIrEmitter) {
            initLegacyIr();
        }


        return rootView;
    }

    /**
     * Every button given this fragment as listener lands here. Dispatch depends only on the API
     * level, and the chosen sender resolves the id.
     */
    @Override
    public void onClick(View v) {

        // This uses the same API 19 split as the setup at the end of onCreateView, so each path finds the
        // object it needs. Below 19 without an emitter, writeIrMethod stays null, but sendLegacyIr
        // tests hasIrEmitter before touching it.
        if (android.os.Build.VERSION.SDK_INT >= 19) {
            sendConsumerIr(v);
        } else if (android.os.Build.VERSION.SDK_INT < 19) {
            sendLegacyIr(v);
        }

    }

    // Converts a Pronto hex code into "frequency,duration,duration,..." form
    protected String buildIrCode(String irCode) {
        // The code is split on single spaces, so a double space gives an empty word that parseInt
        // rejects with NumberFormatException. The list is copied into an ArrayList because the
        // list from Arrays.asList does not support remove.
        List<String> data = new ArrayList<String>(Arrays.asList(irCode.split(" ")));
        // The first word is dropped unread.
        data.remove(0);
        // The second word is read as hex; 0064 gives 100, which later becomes (int)(1000000 / (100
        // * 0.241246)) = 41451 at the front of the result.
        int frequency = Integer.parseInt(data.remove(0), 16);
        // The third and fourth words are dropped as well, so every word after them is treated as a
        // duration, whatever counts they held.
        data.remove(0);
        data.remove(0);
        // Each remaining word is replaced in place by its decimal form, so order and count are
        // kept.
        for (int i = 0; i < data.size(); i++) {
            int time;
            // The scaling depends on the device at runtime. On API 19 before 4.4.3 the word is only
            // turned into decimal. On later 19 and up it is multiplied by 26, so word 0010 gives 16 * 26
            // = 416. The HTC test only matters below 19, because 19 and up never reach it.
            if (IrTiming.takesCycleCounts()) {
                time = Integer.parseInt(data.get(i), 16);
            } else if (android.os.Build.VERSION.SDK_INT >= 19 || android.os.Build.MANUFACTURER.equalsIgnoreCase("HTC")) {
                time = Integer.parseInt(data.get(i), 16) * 26;
            } else {
                // Below 19 on other makers the word is only turned into decimal, so the legacy
                // path gets a decimal frequency followed by decimal durations.
                time = Integer.parseInt(data.get(i), 16);
            }
            // Values go back into the list as decimal strings, ready for the comma join below.
            data.set(i, Integer.toString(time));
        }

        //1000000 / frequency * (1 / 0.241246)
        data.add(0, Integer.toString(
                (int) (1000000 / ((double) frequency * 0.241246))
        ));

        // Every field, the last one included, is followed by a comma. A frequency of 41451 and a
        // single word 0015 on the ×26 branch give "41451,546,". sendConsumerIr's split drops the
        // trailing empty part, while sendLegacyIr passes the string on unchanged.
        String s = "";
        for (Iterator<String> it = data.iterator(); it.hasNext(); ) {
            s += it.next() + ",";
        }

        // The result is stored in irCodes rather than recomputed, so the API-level and maker
        // checks above are fixed for the life of that table.
        return s;
    }


}
