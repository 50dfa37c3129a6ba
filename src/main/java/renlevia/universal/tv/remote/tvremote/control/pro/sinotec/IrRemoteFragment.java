/*
 * Shows a remote-control screen whose buttons send fixed infrared codes through the device's IR
 * emitter. onCreateView inflates a flipper layout and decides whether IR is supported. It
 * registers this fragment as click listener on the remote buttons and converts each button's hex
 * code string with buildIrPattern into a comma-separated frequency-and-durations string, stored in
 * buttonCodes under the view id. It then prepares either ConsumerIrManager (API 19 and later) or a
 * reflected "irda" service method (earlier). onClick applies the same API split, looks up the
 * clicked id in buttonCodes and transmits the stored pattern.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.sinotec;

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

public class IrRemoteFragment extends Fragment implements View.OnClickListener {

    /* Button mapped with their IR codes */
    SparseArray<String> buttonCodes;
    /**
     * Holds the remote's pages; flipButton advances it using the fade animations loaded in
     * onCreateView.
     */
    ViewFlipper viewFlipper;
    Animation fadeInAnimation;
    Animation fadeOutAnimation;
    Button flipButton;
    View rootView;
    /* Legacy API access (via reflection) */
    Object remoteService;
    /**
     * Set only by initLegacyIr below API 19; sendIrLegacy invokes it with the whole
     * comma-separated pattern string.
     */
    Method irsendMethod;
    /* New Consumer IR API */
    ConsumerIrManager irManager;

    /**
     * Set once in onCreateView from the platform feature (API 19+) or from the presence of the
     * "irda" service (older), and cleared by initLegacyIr when write_irsend is not found. Both
     * send methods read it on every click.
     */
    Boolean hasIrSupport;

    /**
     * Passes the stored string unchanged, trailing comma included, to the reflected method. When
     * IR is present, a view without a pattern does nothing; without IR support a long toast is
     * shown whether or not a pattern exists.
     */
    private void sendIrLegacy(View v) {
        String rawPattern = buttonCodes.get(v.getId());
        /* if IR is present and the button has a defined pattern */
        if (rawPattern != null && hasIrSupport) {
            try {
                // An exception thrown inside write_irsend arrives wrapped in
                // InvocationTargetException. Like the reflection errors, it is only printed, so
                // the press shows no error to the user.
                irsendMethod.invoke(remoteService, rawPattern);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        } else if (!hasIrSupport)
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();
    }

    /**
     * Splits the stored pattern on commas: element 0 becomes the carrier frequency and the rest
     * become the durations array. Example: "38028,20,61," splits into three elements, because
     * Java's split drops the trailing empty field, giving frequency 38028 and data {20, 61}.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void sendIrConsumer(View v) {
        String rawPattern = buttonCodes.get(v.getId());
        /* if IR is present and the button has a defined pattern */
        if (rawPattern != null && hasIrSupport) {
            String[] pattern = rawPattern.split(",");
            // One slot fewer than the split result, because the first element is the frequency,
            // not a duration.
            int[] data = new int[pattern.length - 1];
            for (int i = 0; i < data.length; i++) {
                // Offset by one so data[0] takes pattern[1], and so on up to the last split
                // element.
                data[i] = Integer.parseInt(pattern[i + 1]);
                Log.d("PATTERN", pattern[i + 1]);
            }
            try {
                // transmit takes the carrier in hertz and alternating on/off durations in
                // microseconds. If it rejects them with IllegalArgumentException, the exception is
                // printed and the press is dropped.
                irManager.transmit(Integer.parseInt(pattern[0]), data);
                Log.d("FREQ", pattern[0]);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        } else if (!hasIrSupport)
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();

    }

    /**
     * Called only below API 19 and only when hasIrSupport is already true, which there means
     * getSystemService("irda") returned an object, so getClass has something to work on.
     */
    public void initLegacyIr() {
        // The "irda" service and its write_irsend(String) method are looked up by name; if the
        // method is not found the failure is logged and hasIrSupport is cleared.
        remoteService = getActivity().getSystemService("irda");
        Class<?> classRemoteService = remoteService.getClass();
        // getMethod matches exact parameter types, so only a public write_irsend taking a single
        // String is found.
        Class<?>[] paramString = new Class[1];

        paramString[0] = String.class;
        try {
            irsendMethod = classRemoteService.getMethod("write_irsend",
                    paramString);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            hasIrSupport = false;
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * On API 19+ onCreateView calls this whatever hasIrSupport says; sendIrConsumer checks that
     * flag before using irManager.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void initConsumerIr() {
        irManager = (ConsumerIrManager) getActivity().getSystemService(Context.CONSUMER_IR_SERVICE);
    }

    /**
     * hasIrSupport is assigned before the init branch at the end, because below API 19 that branch
     * reads it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.view_flipper, container, false);

        flipButton = rootView.findViewById(R.id.view_flipper_button);
        viewFlipper = rootView.findViewById(R.id.viewflipper);
        // The framework fade animations are used for both directions, so each flip cross-fades the
        // outgoing and incoming pages.
        fadeInAnimation = AnimationUtils.loadAnimation(getContext()
                        .getApplicationContext(),
                android.R.anim.fade_in);
        fadeOutAnimation = AnimationUtils.loadAnimation(getContext()
                        .getApplicationContext(),
                android.R.anim.fade_out);
        viewFlipper.setInAnimation(fadeInAnimation);
        viewFlipper.setOutAnimation(fadeOutAnimation);
        // The flip button has its own listener and no entry in buttonCodes, so it only cycles
        // pages. showNext wraps from the last child back to the first.
        flipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewFlipper.showNext();
            }
        });

        /* Look for IR support */
        PackageManager pm = getActivity().getApplicationContext().getPackageManager();
        // On API 19+ support means the platform reports FEATURE_CONSUMER_IR; below that, any
        // object returned for the "irda" service counts as support.
        hasIrSupport = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                ? pm.hasSystemFeature(PackageManager.FEATURE_CONSUMER_IR)
                : getActivity().getSystemService("irda") != null;

        /* Set the listener on the supported buttons */

        rootView.findViewById(R.id.mute).setOnClickListener(this);
        // Together with mute above, twenty-nine buttons use this fragment as listener. Each of
        // them also gets an entry in buttonCodes below, so onClick tells them apart only by view
        // id.
        rootView.findViewById(R.id.powerOnOff).setOnClickListener(this);
        rootView.findViewById(R.id.buttonAV).setOnClickListener(this);
        rootView.findViewById(R.id.button0).setOnClickListener(this);
        rootView.findViewById(R.id.button1).setOnClickListener(this);
        rootView.findViewById(R.id.button2).setOnClickListener(this);
        rootView.findViewById(R.id.button3).setOnClickListener(this);
        rootView.findViewById(R.id.button4).setOnClickListener(this);
        rootView.findViewById(R.id.button5).setOnClickListener(this);
        rootView.findViewById(R.id.button6).setOnClickListener(this);
        rootView.findViewById(R.id.button7).setOnClickListener(this);
        rootView.findViewById(R.id.button8).setOnClickListener(this);
        rootView.findViewById(R.id.button9).setOnClickListener(this);
        rootView.findViewById(R.id.index).setOnClickListener(this);
        rootView.findViewById(R.id.Ch_list).setOnClickListener(this);
        rootView.findViewById(R.id.Ok_Up).setOnClickListener(this);
        rootView.findViewById(R.id.volume_UP).setOnClickListener(this);
        rootView.findViewById(R.id.channel_UP).setOnClickListener(this);
        rootView.findViewById(R.id.Ok_left).setOnClickListener(this);
        rootView.findViewById(R.id.Ok).setOnClickListener(this);
        rootView.findViewById(R.id.Ok_right).setOnClickListener(this);
        rootView.findViewById(R.id.volume_DOWN).setOnClickListener(this);
        rootView.findViewById(R.id.channel_DOWN).setOnClickListener(this);
        rootView.findViewById(R.id.OK_Down).setOnClickListener(this);
        rootView.findViewById(R.id.menu_full).setOnClickListener(this);
        rootView.findViewById(R.id.red).setOnClickListener(this);
        rootView.findViewById(R.id.green).setOnClickListener(this);
        rootView.findViewById(R.id.blue).setOnClickListener(this);
        rootView.findViewById(R.id.yellow).setOnClickListener(this);


        // Keyed by view id so a click can find its pattern directly. Values are converted once
        // here, not on each press.
        buttonCodes = new SparseArray<>();
        buttonCodes.put(
                R.id.powerOnOff,
                buildIrPattern("0000 006D 0000 0011 0014 003D 0014 003D 0014 003D 0014 0014 0014 0014 0014 0014 0014 003D 0014 0015 0014 0014 0014 003D 0014 0015 0014 0014 0014 0014 0014 0015 0014 0016 0014 0015 0014 0309"));

        buttonCodes.put(
                R.id.mute,
                buildIrPattern("0000 006E 0000 0011 0013 003C 0014 003C 0014 003C 0014 0014 0014 0014 0014 0014 0014 003C 0014 0014 0014 0014 0014 003C 0014 0014 0014 0014 0014 003C 0014 003C 0014 0014 0014 0014 0014 0305"));
        // This code has more words than the others, but buildIrPattern converts every word after
        // the fourth whatever their number, so its stored string simply holds more durations.
        buttonCodes.put(
                R.id.buttonAV,
                buildIrPattern("0000 006D 0012 0011 0141 00A0 0014 003C 0014 003C 0014 003C 0014 0014 0014 0014 0014 0014 0014 003C 0014 0014 0014 0014 0014 003C 0014 0014 0014 003C 0014 003C 0014 003C 0014 0014 0014 0014 0014 012D 0014 003C 0014 003C 0014 003C 0014 0014 0014 0014 0014 0014 0014 003C 0014 0014 0014 0014 0014 003C 0014 0014 0014 003C 0014 003C 0014 003C 0014 0014 0014 0014 0014 030E"));
        buttonCodes.put(
                R.id.button1,
                buildIrPattern("0000 006E 0000 0011 0013 003C 0013 003C 0014 003C 0014 0014 0014 0015 0014 0014 0014 003C 0014 0014 0014 0014 0014 0014 0014 0014 0014 0015 0014 0015 0014 0014 0014 0015 0014 0015 0014 0305"));
        buttonCodes.put(
                R.id.button2,
                buildIrPattern("0000 006D 0000 0011 0014 003C 0013 003C 0013 003C 0014 0014 0014 0015 0014 0014 0014 003C 0014 0014 0014 0014 0014 0014 0014 0014 0014 003C 0014 0014 0014 0014 0014 0015 0014 0015 0013 0306"));
        buttonCodes.put(
                R.id.button3,
                buildIrPattern("0000 006D 0000 0011 0013 003C 0014 003C 0014 003C 0014 0014 0014 0014 0014 0014 0014 003C 0014 0014 0014 0014 0014 0015 0014 0015 0014 0015 0014 003C 0014 0015 0014 0014 0014 0015 0014 0306"));
        buttonCodes.put(
                R.id.button4,
                buildIrPattern("0000 006D 0000 0011 0013 003C 0014 003C 0014 003C 0014 0015 0014 0014 0014 0014 0014 003C 0014 0014 0014 0014 0014 0015 0014 0014 0014 003C 0014 003C 0014 0015 0014 0014 0014 0014 0014 0306"));
        buttonCodes.put(
                R.id.button5,
                buildIrPattern("0000 006D 0000 0011 0014 003C 0013 003C 0013 003C 0014 0015 0014 0015 0014 0014 0014 003C 0014 0014 0014 0014 0014 0014 0014 0014 0014 0015 0014 0015 0013 003D 0014 0015 0014 0015 0013 0306"));
        buttonCodes.put(
                R.id.button6,
                buildIrPattern("0000 006D 0000 0011 0013 003C 0013 003C 0014 003C 0014 0014 0014 0015 0014 0014 0014 003C 0014 0014 0014 0015 0014 0015 0014 0015 0014 003C 0014 0014 0014 003C 0014 0015 0014 0014 0014 0306"));
        buttonCodes.put(
                R.id.button7,
                buildIrPattern("0000 006D 0000 0011 0013 003C 0014 003C 0014 003C 0014 0014 0014 0015 0014 0015 0014 003C 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 003C 0014 003C 0014 0015 0014 0014 0014 0306"));
        buttonCodes.put(
                R.id.button8,
                buildIrPattern("0000 006E 0000 0011 0013 003C 0014 003C 0013 003C 0014 0014 0014 0014 0014 0014 0014 003C 0014 0014 0014 0014 0014 0014 0014 0015 0014 003C 0014 003C 0014 003C 0014 0014 0014 0014 0014 0305"));
        buttonCodes.put(
                R.id.button9,
                buildIrPattern("0000 006D 0000 0011 0014 003C 0014 003C 0013 003C 0014 0015 0014 0015 0014 0015 0013 003C 0014 0014 0013 003C 0014 0015 0014 0015 0014 0014 0014 0014 0014 0014 0014 0014 0014 0015 0013 0306"));
        // SparseArray orders entries by key, so putting button0 after button9 has no effect on
        // lookups.
        buttonCodes.put(
                R.id.button0,
                buildIrPattern("0000 006D 0000 0011 0014 003C 0014 003C 0014 003C 0014 0014 0014 0015 0014 0014 0014 003C 0014 0014 0014 003C 0014 0014 0014 0014 0014 003C 0014 0014 0014 0015 0014 0014 0014 0015 0014 0306"));

        buttonCodes.put(
                R.id.index,
                buildIrPattern("0000 006E 0000 0011 0013 003C 0014 003C 0014 003C 0014 0014 0014 0014 0014 0014 0014 003C 0014 0014 0014 003C 0014 003C 0014 0014 0014 003C 0014 003C 0014 0014 0014 0014 0014 0014 0014 0305"));
        buttonCodes.put(
                R.id.Ch_list,
                buildIrPattern("0000 006D 0000 0011 0013 003C 0013 003D 0014 003C 0014 0015 0014 0015 0014 0014 0014 003C 0014 0014 0014 0014 0014 0015 0014 003C 0014 003C 0014 0014 0014 0015 0014 0015 0014 0014 0014 0307"));
        buttonCodes.put(
                R.id.volume_UP,
                buildIrPattern("0000 006D 0000 0011 0013 003C 0014 003C 0014 003C 0014 0014 0014 0014 0014 0015 0014 003C 0014 0014 0014 0014 0014 003C 0014 0014 0014 0014 0014 0014 0014 003C 0014 0015 0014 0014 0014 0305"));
        buttonCodes.put(
                R.id.volume_DOWN,
                buildIrPattern("0000 006D 0000 0011 0013 003C 0014 003C 0014 003C 0014 0015 0014 0015 0014 0015 0013 003C 0014 0015 0014 0014 0014 003C 0014 0014 0014 003C 0014 0015 0014 003C 0014 0014 0014 0014 0014 0306"));
        buttonCodes.put(
                R.id.channel_UP,
                buildIrPattern("0000 006E 0000 0011 0013 003C 0014 003C 0014 003C 0014 0014 0014 0014 0014 0014 0014 003C 0014 0014 0014 0014 0014 003C 0014 0014 0014 003C 0014 0014 0014 0014 0014 0014 0014 0014 0014 0305"));
        buttonCodes.put(
                R.id.channel_DOWN,
                buildIrPattern("0000 006D 0000 0011 0013 003C 0014 003C 0014 003C 0014 0014 0014 0014 0014 0015 0014 003C 0014 0014 0014 0015 0014 003C 0014 0014 0014 0014 0014 003C 0014 0014 0014 0014 0014 0015 0014 0306"));

        buttonCodes.put(
                R.id.menu_full,
                buildIrPattern("0000 006D 0000 0011 0013 003C 0014 003C 0014 003C 0014 0015 0014 0015 0014 0015 0014 003C 0014 0015 0014 0015 0014 003C 0014 0015 0014 0015 0013 003D 0014 0015 0013 003D 0014 0015 0013 0307"));
        buttonCodes.put(
                R.id.Ok,
                buildIrPattern("0000 006E 0000 0011 0013 003C 0014 003C 0014 003C 0014 0014 0014 0014 0014 0014 0014 003C 0014 0014 0014 0015 0014 0015 0013 003C 0014 0014 0014 0015 0014 0015 0014 0014 0014 0014 0014 0305"));
        buttonCodes.put(
                R.id.Ok_left,
                buildIrPattern("0000 006D 0000 0011 0013 003C 0014 003C 0014 003C 0014 0014 0014 0015 0014 0014 0014 003C 0014 0014 0014 0015 0014 003C 0014 0014 0014 003C 0014 0014 0014 003C 0014 0014 0014 0014 0014 0306"));
        buttonCodes.put(
                R.id.Ok_right,
                buildIrPattern("0000 006E 0000 0011 0013 003C 0014 003C 0014 003C 0014 0014 0014 0014 0014 0014 0014 003C 0014 0014 0014 0014 0014 003C 0014 0014 0014 0014 0014 0014 0014 003C 0014 0014 0014 0014 0014 0305"));
        buttonCodes.put(
                R.id.Ok_Up,
                buildIrPattern("0000 006D 0000 0011 0014 003C 0014 003C 0014 003C 0014 0015 0014 0014 0014 0014 0014 003C 0014 0014 0014 0014 0014 003C 0014 0014 0014 003C 0014 0014 0014 0014 0014 0014 0014 0014 0014 0305"));
        buttonCodes.put(
                R.id.OK_Down,
                buildIrPattern("0000 006D 0000 0011 0013 003C 0014 003C 0014 003C 0014 0014 0014 0015 0014 0014 0014 003C 0014 0014 0014 0015 0014 003C 0014 0014 0014 0014 0014 003C 0014 0014 0014 0015 0014 0014 0014 0306"));

        buttonCodes.put(
                R.id.red,
                buildIrPattern("0000 006D 0000 0011 0013 003C 0014 003C 0014 003C 0014 0014 0014 0014 0014 0015 0013 003C 0014 0015 0013 003C 0014 003C 0014 003C 0014 0014 0014 003C 0014 0014 0014 0014 0014 0015 0013 0306"));
        buttonCodes.put(
                R.id.green,
                buildIrPattern("0000 006D 0000 0011 0014 003C 0014 003C 0014 003C 0014 0014 0014 0014 0014 0014 0014 003C 0014 0014 0014 003C 0014 003C 0014 0014 0014 0014 0014 003C 0014 0014 0014 0014 0014 0014 0014 0304"));
        buttonCodes.put(
                R.id.blue,
                buildIrPattern("0000 006D 0000 0011 0014 003C 0014 003C 0014 003C 0014 0015 0014 0015 0014 0014 0014 003C 0014 0014 0014 003C 0014 003C 0014 003C 0014 0015 0014 003C 0014 0015 0014 003C 0014 0015 0014 0306"));
        buttonCodes.put(
                R.id.yellow,
                buildIrPattern("0000 006D 0000 0011 0014 003D 0014 003D 0014 003D 0014 0014 0014 0014 0014 0014 0014 003D 0014 0014 0014 0014 0014 0015 0014 003C 0014 0015 0014 003C 0014 0015 0014 0015 0014 0014 0013 0306"));


        // On API 19+ the consumer manager is fetched even when the feature is absent. Below 19 the
        // reflected lookup runs only with support, since it dereferences the "irda" service
        // object.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            initConsumerIr();
        else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT && hasIrSupport)
            initLegacyIr();

        return rootView;
    }


    @Override
    public void onClick(View v) {

        // Uses the same API 19 split as the init branch in onCreateView, so each send method uses
        // the object that its init prepared.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            sendIrConsumer(v);
        else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
            sendIrLegacy(v);
    }

    /**
     * Turns a space-separated hex code into "frequency,d1,...,dn," with a trailing comma. The
     * frequency is 1000000 divided by (second word × 0.241246), truncated to an int: for "006D",
     * 109 × 0.241246 ≈ 26.2958, and 1000000 / 26.2958 ≈ 38028.9, which is stored as 38028. The
     * first, third and fourth words are discarded. Each later word is parsed as hex and written in
     * decimal, in some branches multiplied by 26.
     */
    protected String buildIrPattern(String hexPattern) {

        // Copied into an ArrayList because Arrays.asList returns a fixed-size list, on which the
        // remove calls below would throw UnsupportedOperationException. Splitting on single spaces
        // means a double space would leave an empty token for parseInt.
        List<String> tokens = new ArrayList<String>(
                Arrays.asList(hexPattern.split(" ")));
        tokens.remove(0); // leading format word

        // remove(0) returns the word it drops, so the original second word is read and removed in
        // one step.
        int frequency = (int) (1000000 / (Integer.parseInt(tokens.remove(0),
                16) * 0.241246));

        // skip the two burst-pair counts
        tokens.remove(0);
        tokens.remove(0);

        // Each token is overwritten in place, so after the loop the list holds only decimal
        // durations in their original order.
        for (int i = 0; i < tokens.size(); i++) {
            String token = tokens.get(i);

            int dec;
            // How each duration is written depends on the platform: API 19 before 4.4.3 keeps the
            // plain decimal value, 4.4.3 and later and HTC devices below 19 multiply by 26, and
            // other devices below 19 keep the plain decimal value too. Example: "0014" is 20,
            // giving "20" or "520".
            if (!IrTiming.takesCycleCounts()) {
                // before 4.4 only HTC devices get scaled values,
                // all others keep the plain value
                if (Build.VERSION.SDK_INT < 19
                        && !Build.MANUFACTURER.equalsIgnoreCase("HTC")) {
                    dec = Integer.parseInt(token, 16);
                } else {
                    // Example: "003D" is 61, so this branch stores 1586 while the plain branches
                    // store 61.
                    dec = Integer.parseInt(token, 16) * 26;
                }
            } else {
                // Android 4.4 before 4.4.3 uses the plain value
                dec = Integer.parseInt(token, 16);
            }

            tokens.set(i, Integer.toString(dec));
        }
        // And last: set the frequency of the modulated wave
        tokens.add(0, Integer.toString(frequency));

        // Every token, the last included, is followed by a comma: frequency 38028 and durations
        // 20, 61 give "38028,20,61,". sendIrConsumer's split ignores the trailing empty field, and
        // the legacy path passes the string with the comma.
        String result = "";
        for (String token : tokens) {
            result += token + ",";
        }
        return result;
    }
}
