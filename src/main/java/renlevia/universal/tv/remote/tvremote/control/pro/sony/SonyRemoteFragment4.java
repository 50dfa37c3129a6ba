/*
 * Shows a TV remote screen whose keys send infrared codes, with a view flipper that a separate
 * button steps through. onCreateView makes this fragment the click listener for each key, turns
 * each space-separated hex string into a comma-separated frequency-and-timing string with
 * buildIrPattern, and stores it in buttonCodes under the key's view id. It then prepares one of
 * two transmit paths according to the Android release. On a click, onClick picks the same path by
 * the same test: sendPattern parses the string into ints for ConsumerIrManager on KitKat and
 * later, while sendLegacy passes the string to a method found by reflection on the "irda" service
 * below KitKat. Both paths share hasIrEmitter, which decides whether a toast is shown instead of
 * sending.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.sony;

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
 * Serves as the single click listener for every remote key; only the flipper button has its own
 * listener.
 */
public class SonyRemoteFragment4 extends Fragment implements View.OnClickListener {

    View rootView;
    Button flipperButton;
    ViewFlipper viewFlipper;
    Animation fadeInAnimation;
    Animation fadeOutAnimation;
    /**
     * Used only on KitKat and later, by sendPattern.
     */
    ConsumerIrManager consumerIrManager;
    /**
     * irService and writeIrMethod are set only below KitKat, by initLegacyIr, and used only by
     * sendLegacy.
     */
    Object irService;
    Method writeIrMethod;
    /**
     * Boxed and set in onCreateView before any click can arrive; both send methods unbox it in
     * their checks.
     */
    Boolean hasIrEmitter;

    /**
     * Keyed by view id; each value is the output of buildIrPattern, a carrier frequency followed
     * by timing values, each followed by a comma.
     */
    SparseArray<String> buttonCodes;

    private void sendLegacy(View view) {
        // Keys that have a listener but no entry, such as red, green, blue and yellow, look up
        // null here, so nothing is sent for them when an emitter exists.
        String code = buttonCodes.get(view.getId());
        if (code != null && hasIrEmitter) {

            try {
                // The whole string from buildIrPattern, trailing comma included, goes as the
                // single String argument.
                writeIrMethod.invoke(irService, code);
            } catch (IllegalArgumentException e) {
                // Failed invocations are only logged, so the user gets no toast or other sign in
                // these cases.
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }

        } else if (!hasIrEmitter) {
            // Shown whenever there is no emitter, whether or not the key has a code.
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();
        }

    }

    @TargetApi(Build.VERSION_CODES.M)
    private void sendPattern(View view) {
        String code = buttonCodes.get(view.getId());
        if (code != null && hasIrEmitter) {
            // split drops the trailing empty string left by the final comma, so "40244,2496,624,"
            // gives exactly three elements.
            String[] pattern = code.split(",");
            // Index 0 holds the frequency, so the timing array is one shorter; the power code's 27
            // values give 26 timings.
            int[] patternInt = new int[pattern.length - 1];
            int i = 0;
            while (i < patternInt.length) {
                // Reads one position ahead because pattern[0] is skipped.
                patternInt[i] = Integer.parseInt(pattern[i + 1]);
                Log.d("PATTERN", pattern[i + 1]);
                i++;
            }
            try {
                // transmit takes the frequency as its first argument and the timing array as its
                // second; each press sends the same frame twice in a row.
                consumerIrManager.transmit(Integer.parseInt(pattern[0]), patternInt);
                consumerIrManager.transmit(Integer.parseInt(pattern[0]), patternInt);
                Log.d("FREQ", pattern[0]);
            } catch (IllegalArgumentException e) {
                // Also catches a NumberFormatException from parsing pattern[0], since it is a
                // subclass; the timing parse in the loop above sits outside this try.
                e.printStackTrace();

            }
        } else if (!hasIrEmitter) {
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();
        }
    }

    /*
     * Gets IR Service for sub KitKat devices
     */
    public void initLegacyIr() {
        // Callers must have found this service non-null, because getClass is called on it
        // directly.
        irService = getActivity().getSystemService("irda");
        Class<?> irClass = irService.getClass();
        // A one-element parameter list, so only a write_irsend overload that takes a single String
        // matches.
        Class<?>[] paramArgs = new Class[1];
        paramArgs[0] = String.class;
        try {
            // When the lookup fails, writeIrMethod stays null and hasIrEmitter is cleared, so
            // sendLegacy shows the toast instead of invoking it.
            writeIrMethod = irClass.getMethod("write_irsend", paramArgs);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            hasIrEmitter = false;
        }
    }

    /*
 * Gets IR Service for KitKat devices
 */
    @TargetApi(Build.VERSION_CODES.M)
    public void initConsumerIr() {
        // Only cached here; it is used only after sendPattern has checked hasIrEmitter.
        consumerIrManager = (ConsumerIrManager) getActivity().getSystemService(Context.CONSUMER_IR_SERVICE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.view_flipper, container, false);
        flipperButton = rootView.findViewById(R.id.view_flipper_button);
        viewFlipper = rootView.findViewById(R.id.viewflipper);
        // The platform fade animations are loaded once per view creation and applied to every page
        // change of the flipper.
        fadeInAnimation =
                AnimationUtils.loadAnimation(getContext().getApplicationContext(),
                        android.R.anim.fade_in);
        fadeOutAnimation =
                AnimationUtils.loadAnimation(getContext().getApplicationContext(),
                        android.R.anim.fade_out);
        viewFlipper.setInAnimation(fadeInAnimation);
        viewFlipper.setOutAnimation(fadeOutAnimation);
        flipperButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Steps to the next child and wraps back to the first after the last.
                viewFlipper.showNext();

            }
        });

        // Stands as the final value on KitKat and later; below KitKat it is replaced by the check
        // for the legacy service.
        hasIrEmitter = getActivity().getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CONSUMER_IR);

        // Every id registered here ends up in onClick, which routes it through buttonCodes by id.
        rootView.findViewById(R.id.mute).setOnClickListener(this);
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

        // Rebuilt on each onCreateView, so every string is converted under the current release and
        // device rules in buildIrPattern.
        buttonCodes = new SparseArray<>();

        // Each raw string has four header words and 26 timing words, so every stored value has 27
        // comma-separated numbers.
        buttonCodes.put(R.id.powerOnOff, buildIrPattern("0000 0067 0000 000d 0060 0018 0030 0018 0018 0018 0030 0018 0018 0018 0030 0018 0018 0018 0018 0018 0030 0018 0018 0018 0018 0018 0018 0018 0018 0407"));
        buttonCodes.put(R.id.mute, buildIrPattern("0000 0067 0000 000d 0060 0018 0019 0017 0019 0017 0031 0017 0019 0017 0031 0017 0019 0017 0019 0017 0031 0017 0019 0017 0019 0017 0019 0017 0019 0414"));
        buttonCodes.put(R.id.buttonAV, buildIrPattern("0000 0067 0000 000d 0060 0018 0031 0017 0019 0017 0031 0017 0019 0017 0019 0017 0031 0017 0019 0017 0031 0017 0019 0017 0019 0017 0019 0017 0019 03fc"));
        buttonCodes.put(R.id.button1, buildIrPattern("0000 0067 0000 000d 0060 0018 0019 0017 0019 0017 0019 0017 0019 0017 0019 0017 0019 0017 0019 0017 0031 0017 0019 0017 0019 0017 0019 0017 0019 0444"));
        buttonCodes.put(R.id.button2, buildIrPattern("0000 0067 0000 000d 0060 0018 0031 0017 0019 0017 0019 0017 0019 0017 0019 0017 0019 0017 0019 0017 0031 0017 0019 0017 0019 0017 0019 0017 0019 042c"));
        buttonCodes.put(R.id.button3, buildIrPattern("0000 0067 0000 000d 0060 0018 0019 0017 0031 0017 0019 0017 0019 0017 0019 0017 0019 0017 0019 0017 0031 0017 0019 0017 0019 0017 0019 0017 0019 042c"));
        buttonCodes.put(R.id.button4, buildIrPattern("0000 0067 0000 000d 0060 0018 0031 0017 0031 0017 0019 0017 0019 0017 0019 0017 0019 0017 0019 0017 0031 0017 0019 0017 0019 0017 0019 0017 0019 0414"));
        buttonCodes.put(R.id.button5, buildIrPattern("0000 0067 0000 000d 0060 0018 0019 0017 0019 0017 0031 0017 0019 0017 0019 0017 0019 0017 0019 0017 0031 0017 0019 0017 0019 0017 0019 0017 0019 042c"));
        buttonCodes.put(R.id.button6, buildIrPattern("0000 0067 0000 000d 0060 0018 0031 0017 0019 0017 0031 0017 0019 0017 0019 0017 0019 0017 0019 0017 0031 0017 0019 0017 0019 0017 0019 0017 0019 0414"));
        buttonCodes.put(R.id.button7, buildIrPattern("0000 0067 0000 000d 0060 0018 0019 0017 0031 0017 0031 0017 0019 0017 0019 0017 0019 0017 0019 0017 0031 0017 0019 0017 0019 0017 0019 0017 0019 0414"));
        buttonCodes.put(R.id.button8, buildIrPattern("0000 0067 0000 000d 0060 0018 0031 0017 0031 0017 0031 0017 0019 0017 0019 0017 0019 0017 0019 0017 0031 0017 0019 0017 0019 0017 0019 0017 0019 03fc"));
        buttonCodes.put(R.id.button9, buildIrPattern("0000 0067 0000 000d 0060 0018 0019 0017 0019 0017 0019 0017 0031 0017 0019 0017 0019 0017 0019 0017 0031 0017 0019 0017 0019 0017 0019 0017 0019 042c"));
        buttonCodes.put(R.id.button0, buildIrPattern("0000 0067 0000 000d 0060 0018 0031 0017 0019 0017 0019 0017 0031 0017 0019 0017 0019 0017 0019 0017 0031 0017 0019 0017 0019 0017 0019 0017 0019 0414"));
        buttonCodes.put(R.id.index, buildIrPattern("0000 0067 0000 000d 0060 0018 0019 0017 0031 0017 0031 0017 0031 0017 0031 0017 0019 0017 0031 0017 0031 0017 0019 0017 0019 0017 0019 0017 0019 03cc"));
        buttonCodes.put(R.id.Ch_list, buildIrPattern("0000 0067 0000 000d 0060 0018 0031 0017 0019 0017 0019 0017 0031 0017 0031 0017 0019 0017 0031 0017 0031 0017 0019 0017 0019 0017 0019 0017 0019 03e4"));
        buttonCodes.put(R.id.volume_UP, buildIrPattern("0000 0067 0000 000d 0060 0018 0019 0017 0031 0017 0019 0017 0019 0017 0031 0017 0019 0017 0019 0017 0031 0017 0019 0017 0019 0017 0019 0017 0019 0414"));
        buttonCodes.put(R.id.Ok_Up, buildIrPattern("0000 0067 0000 000d 0060 0018 0019 0017 0019 0017 0031 0017 0019 0017 0031 0017 0031 0017 0031 0017 0031 0017 0019 0017 0019 0017 0019 0017 0019 03e4"));
        buttonCodes.put(R.id.channel_UP, buildIrPattern("0000 0067 0000 000d 0060 0018 0019 0017 0019 0017 0019 0017 0019 0017 0031 0017 0019 0017 0019 0017 0031 0017 0019 0017 0019 0017 0019 0017 0019 042c"));
        buttonCodes.put(R.id.Ok_left, buildIrPattern("0000 0067 0000 000d 0060 0018 0019 0017 0019 0017 0031 0017 0019 0017 0031 0017 0031 0017 0031 0017 0031 0017 0019 0017 0019 0017 0019 0017 0019 03e4"));
        buttonCodes.put(R.id.Ok, buildIrPattern("0000 0067 0000 000d 0060 0018 0031 0017 0031 0017 0019 0017 0031 0017 0019 0017 0019 0017 0019 0017 0031 0017 0019 0017 0019 0017 0019 0017 0019 03fc"));
        buttonCodes.put(R.id.Ok_right, buildIrPattern("0000 0067 0000 000d 0060 0018 0031 0017 0019 0017 0031 0017 0019 0017 0031 0017 0031 0017 0031 0017 0031 0017 0019 0017 0019 0017 0019 0017 0019 03cc"));
        buttonCodes.put(R.id.volume_DOWN, buildIrPattern("0000 0067 0000 000d 0060 0018 0031 0017 0031 0017 0019 0017 0019 0017 0031 0017 0019 0017 0019 0017 0031 0017 0019 0017 0019 0017 0019 0017 0019 03fc"));
        buttonCodes.put(R.id.OK_Down, buildIrPattern("0000 0067 0000 000d 0060 0018 0031 0017 0019 0017 0031 0017 0019 0017 0031 0017 0031 0017 0031 0017 0031 0017 0019 0017 0019 0017 0019 0017 0019 03cc"));
        buttonCodes.put(R.id.channel_DOWN, buildIrPattern("0000 0067 0000 000d 0060 0018 0031 0017 0019 0017 0019 0017 0019 0017 0031 0017 0019 0017 0019 0017 0031 0017 0019 0017 0019 0017 0019 0017 0019 0414"));
        buttonCodes.put(R.id.menu_full, buildIrPattern("0000 0067 0000 000d 0060 0018 0019 0017 0019 0017 0019 0017 0019 0017 0019 0017 0031 0017 0031 0017 0031 0017 0019 0017 0019 0017 0019 0017 0019 0414"));

        // initConsumerIr runs on KitKat and later even without an emitter. consumerIrManager is
        // only touched after sendPattern has checked hasIrEmitter. Below KitKat an emitter is
        // reported when the legacy service exists, and only then is it initialized, so otherwise
        // irService and writeIrMethod stay null, and sendLegacy checks hasIrEmitter before using them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            initConsumerIr();
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            hasIrEmitter = getActivity().getSystemService("irda") != null;
            if (hasIrEmitter) {
                initLegacyIr();
            }
        }
        return rootView;
    }

    @Override
    public void onClick(View arg0) {
        // Uses the same release test as onCreateView, so the send path always matches the service
        // that was prepared.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            sendPattern(arg0);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            sendLegacy(arg0);
        }
    }

    /**
     * Turns a space-separated hex string into "frequency,t1,t2,...," with each timing converted by
     * the rules below. For example, "0000 0067 0000 000d 0060 0018 ..." gives "40244,96,24,..."
     * when raw counts are kept, or "40244,2496,624,..." when scaled by 26.
     */
    protected String buildIrPattern(String rawPattern) {
        // Copied into an ArrayList because the list from Arrays.asList has a fixed size and would
        // reject the remove calls below.
        List<String> pattern = new ArrayList<>(Arrays.asList(rawPattern.split(" ")));

        // Each remove(0) shifts the list, so these four calls take the first four words in order:
        // the first is dropped, the second is kept as the frequency, and the third and fourth are
        // dropped.
        pattern.remove(0);
        // Parsed as hex, so "0067" gives 103.
        int frequency = Integer.parseInt(pattern.remove(0), 16);
        pattern.remove(0);
        pattern.remove(0);

        for (int i = 0; i < pattern.size(); i++) {
            int value;
            // These branches must cover every release that onClick sends to sendPattern, because
            // there each word is parsed as a decimal int. KitKat before 4.4.3 keeps the raw
            // count. 4.4.3 and later multiply it by 26, so "0018" (24) becomes 624.
            if (IrTiming.takesCycleCounts()) {
                value = Integer.parseInt(pattern.get(i), 16);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT || Build.MANUFACTURER.equalsIgnoreCase("HTC")) {
                value = Integer.parseInt(pattern.get(i), 16) * 26;
            } else {
                // Below KitKat on non-HTC devices the words become the raw count in decimal and
                // reach write_irsend that way.
                value = Integer.parseInt(pattern.get(i), 16);
            }
            // Replaced in place, so the index and list length stay in step during the loop.
            pattern.set(i, Integer.toString(value));
        }

        // Inserted after the loop so the timing conversion never touches it; with 103, 103 *
        // 0.241246 = 24.848338 and 1000000 / 24.848338 = 40244.1, which the cast truncates to
        // 40244.
        pattern.add(0, Integer.toString((int) (1000000 / (frequency * 0.241246))));
        String patternString = "";
        for (String s : pattern) {
            // Every value, including the last, is followed by a comma, so the result always ends
            // with ",".
            patternString += s + ",";
        }
        return patternString;
    }
}
