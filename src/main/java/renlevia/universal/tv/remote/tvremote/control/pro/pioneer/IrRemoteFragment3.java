/*
 * Builds a remote-control screen whose buttons send infrared patterns, inside a view flipper that
 * a separate button steps through with fade animations. onCreateView inflates the layout, sets
 * this fragment as every remote button's click listener, and converts each button's hex word
 * string into a comma-separated decimal string stored under the button's view id. It also decides
 * once whether the device has an emitter and prepares either ConsumerIrManager (API 19 and up) or
 * a reflective write_irsend method on the "irda" service (older devices). onClick then picks the
 * matching transmit method by API level, and that method reads the stored string for the clicked
 * view. onCreateView therefore has to run before any click, since it fills hasIrEmitter,
 * patternsByButton and the transmit handles that both transmit paths read.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.pioneer;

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
 * Implements View.OnClickListener so that one listener, this fragment, serves every remote button;
 * the button's view id is what selects the pattern.
 */
public class IrRemoteFragment3 extends Fragment implements View.OnClickListener {

    /**
     * The flipper button's lambda reads this field at click time, so assigning it after that
     * listener is set in onCreateView still works.
     */
    ViewFlipper viewFlipper;
    Button flipperButton;
    /**
     * Both animations are loaded from the application context and set as the flipper's in and out
     * animations, so each step fades.
     */
    Animation fadeInAnim;
    Animation fadeOutAnim;

    /**
     * Kept so onCreateView can look up each button by id after inflating.
     */
    View rootView;

    /**
     * Set in onCreateView and possibly cleared afterwards by initLegacyIr; when false, either
     * transmit method shows the toast instead of sending.
     */
    Boolean hasIrEmitter;

    /**
     * Maps a view id to the string built by buildIrPattern: the decimal frequency first, then the
     * converted durations, each value followed by a comma.
     */
    SparseArray<String> patternsByButton;

    // KitKat and later
    ConsumerIrManager consumerIrManager;

    // Pre-Kitkat
    Object irdaService;
    /**
     * Found by initLegacyIr and invoked with the whole comma string, frequency included, as its
     * single argument.
     */
    Method writeIrsendMethod;

    /**
     * Pre-KitKat path: the stored string is handed unchanged to write_irsend on the irda service
     * object, with no splitting here.
     */
    private void transmitLegacy(View v) {
        String pattern = patternsByButton.get(v.getId());

        // With an emitter present but no entry for this view id, nothing is sent and no message is
        // shown.
        if (pattern != null && hasIrEmitter) {
            try {
                // Any reflective failure is only printed to the stack trace; the user gets no
                // feedback.
                writeIrsendMethod.invoke(irdaService, pattern);
            } catch (IllegalArgumentException e) {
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
     * KitKat-and-later path: the stored string is split back into its frequency and a duration
     * array for ConsumerIrManager.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void transmitConsumerIr(View v) {
        String pattern = patternsByButton.get(v.getId());

        if (pattern != null && hasIrEmitter) {
            // String.split drops trailing empty strings, so the trailing comma adds no part:
            // "41451,416,832," splits into three parts, not four.
            String[] parts = pattern.split(",");

            // One slot fewer than the parts, because parts[0] is the frequency and only the rest
            // are durations.
            int[] ir_pattern = new int[parts.length - 1];
            for (int i = 0; i < ir_pattern.length; i++) {
                ir_pattern[i] = Integer.parseInt(parts[i + 1]);
                Log.d("PATTERN", parts[i + 1]);
            }

            try {
                // ConsumerIrManager.transmit takes the carrier frequency in hertz and alternating
                // on/off durations in microseconds. A NumberFormatException from parsing parts[0]
                // is caught here because it extends IllegalArgumentException; a parse failure in
                // the loop above falls outside this try.
                consumerIrManager.transmit(Integer.parseInt(parts[0]), ir_pattern);
                Log.d("FREQ", parts[0]);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        } else if (!hasIrEmitter) {
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Called only before KitKat and only when the "irda" service exists.
     */
    public void initLegacyIr() {
        // Not null here: the caller only gets this far when hasIrEmitter is true, which before
        // KitKat means this same lookup returned a non-null service.
        irdaService = getActivity().getSystemService("irda");
        Class irdaClass = irdaService.getClass();

        // The lookup signature is a single String parameter, matching the one string
        // transmitLegacy passes to invoke.
        Class[] params = new Class[1];
        params[0] = String.class;

        try {
            // If the lookup fails, the exception is printed, writeIrsendMethod keeps its
            // previous value and hasIrEmitter is cleared.
            writeIrsendMethod = irdaClass.getMethod("write_irsend", params);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            hasIrEmitter = false;
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    public void initConsumerIr() {
        // Fetched on every API 19+ device, even one without an emitter; transmitConsumerIr checks
        // hasIrEmitter before it touches the manager.
        consumerIrManager = (ConsumerIrManager) getActivity().getSystemService(Context.CONSUMER_IR_SERVICE);
    }

    /**
     * The order of steps matters: the emitter check comes before the handle setup at the end,
     * because initLegacyIr is only called when that check passed and may then clear the flag.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.view_flipper, container, false);

        flipperButton = (Button) rootView.findViewById(R.id.view_flipper_button);
        // The lambda reads viewFlipper when clicked, not when created, so it sees the value
        // assigned two lines later.
        flipperButton.setOnClickListener(v -> viewFlipper.showNext());

        viewFlipper = (ViewFlipper) rootView.findViewById(R.id.viewflipper);
        fadeInAnim = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_in);
        fadeOutAnim = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_out);
        viewFlipper.setInAnimation(fadeInAnim);
        viewFlipper.setOutAnimation(fadeOutAnim);

        // API level 19 is KitKat. Older devices count as having an emitter when an "irda" system
        // service exists, and newer ones when the package manager reports FEATURE_CONSUMER_IR.
        hasIrEmitter = Build.VERSION.SDK_INT < 19
                ? getActivity().getSystemService("irda") != null
                : getActivity().getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CONSUMER_IR);

        Button bt;

        // Every button found below gets this fragment as its listener. The red, green, blue and
        // yellow buttons get no entry in patternsByButton, so while an emitter is present their
        // clicks send nothing.
        bt = (Button) rootView.findViewById(R.id.mute);
        bt.setOnClickListener(this);

        bt = (Button) rootView.findViewById(R.id.powerOnOff);
        bt.setOnClickListener(this);

        bt = (Button) rootView.findViewById(R.id.buttonAV);
        bt.setOnClickListener(this);

        bt = (Button) rootView.findViewById(R.id.button0);
        bt.setOnClickListener(this);

        bt = (Button) rootView.findViewById(R.id.button1);
        bt.setOnClickListener(this);
        bt = (Button) rootView.findViewById(R.id.button2);
        bt.setOnClickListener(this);
        bt = (Button) rootView.findViewById(R.id.button3);
        bt.setOnClickListener(this);
        bt = (Button) rootView.findViewById(R.id.button4);
        bt.setOnClickListener(this);
        bt = (Button) rootView.findViewById(R.id.button5);
        bt.setOnClickListener(this);
        bt = (Button) rootView.findViewById(R.id.button6);
        bt.setOnClickListener(this);
        bt = (Button) rootView.findViewById(R.id.button7);
        bt.setOnClickListener(this);
        bt = (Button) rootView.findViewById(R.id.button8);
        bt.setOnClickListener(this);
        bt = (Button) rootView.findViewById(R.id.button9);
        bt.setOnClickListener(this);
        bt = (Button) rootView.findViewById(R.id.index);
        bt.setOnClickListener(this);
        bt = (Button) rootView.findViewById(R.id.Ch_list);
        bt.setOnClickListener(this);
        bt = (Button) rootView.findViewById(R.id.Ok_Up);
        bt.setOnClickListener(this);
        bt = (Button) rootView.findViewById(R.id.volume_UP);
        bt.setOnClickListener(this);
        bt = (Button) rootView.findViewById(R.id.channel_UP);
        bt.setOnClickListener(this);
        bt = (Button) rootView.findViewById(R.id.Ok_left);
        bt.setOnClickListener(this);
        bt = (Button) rootView.findViewById(R.id.Ok);
        bt.setOnClickListener(this);
        bt = (Button) rootView.findViewById(R.id.Ok_right);
        bt.setOnClickListener(this);
        bt = (Button) rootView.findViewById(R.id.volume_DOWN);
        bt.setOnClickListener(this);
        bt = (Button) rootView.findViewById(R.id.channel_DOWN);
        bt.setOnClickListener(this);
        bt = (Button) rootView.findViewById(R.id.OK_Down);
        bt.setOnClickListener(this);
        bt = (Button) rootView.findViewById(R.id.menu_full);
        bt.setOnClickListener(this);
        bt = (Button) rootView.findViewById(R.id.red);
        bt.setOnClickListener(this);
        bt = (Button) rootView.findViewById(R.id.green);
        bt.setOnClickListener(this);
        bt = (Button) rootView.findViewById(R.id.blue);
        bt.setOnClickListener(this);
        bt = (Button) rootView.findViewById(R.id.yellow);
        bt.setOnClickListener(this);

        // Built anew on each view creation. Because buildIrPattern checks IrTiming and the device
        // at build time, the stored numbers already carry that device's duration scaling.
        patternsByButton = new SparseArray<>();
        // Each hex string goes through buildIrPattern once here; clicks later only read the stored
        // result.
        patternsByButton.put(R.id.powerOnOff, buildIrPattern("0000 006d 0001 0022 0319 018c 0319 018c 0032 0031 0032 0095 0032 0031 0032 0095 0032 0031 0032 0095 0032 0031 0032 0095 0032 0095 0032 0032 0032 0095 0032 0032 0032 0095 0032 0031 0032 0095 0032 0031 0032 0032 0032 0031 0032 0095 0032 0095 0032 0095 0032 0031 0032 0032 0032 0031 0032 0095 0032 0095 0032 0032 0032 0031 0032 0032 0032 0095 0032 0095 0032 0095 0032 0949"));
        patternsByButton.put(R.id.mute, buildIrPattern("0000 0067 0000 0022 0155 00aa 0016 0014 0016 003f 0016 0014 0016 003f 0016 0014 0016 003f 0016 0014 0016 003f 0016 003f 0016 0014 0016 003f 0016 0014 0016 003f 0016 0014 0016 003f 0016 0014 0016 003f 0016 0014 0016 0014 0016 003f 0016 0014 0016 0014 0016 003f 0016 0014 0016 0014 0016 003f 0016 003f 0016 0014 0016 003f 0016 003f 0016 0014 0016 003f 0016 03bb"));
        patternsByButton.put(R.id.buttonAV, buildIrPattern("0000 0067 0000 0022 0155 00aa 0016 0014 0016 003f 0016 0014 0016 003f 0016 0014 0016 003f 0016 0014 0016 003f 0016 003f 0016 0014 0016 003f 0016 0014 0016 003f 0016 0014 0016 003f 0016 0014 0016 0014 0016 0014 0016 003f 0016 003f 0016 0014 0016 0014 0016 0014 0016 0014 0016 003f 0016 003f 0016 0014 0016 0014 0016 003f 0016 003f 0016 003f 0016 003f 0016 03bb"));
        patternsByButton.put(R.id.button1, buildIrPattern("0000 006d 0001 0022 0319 018c 0319 018c 0032 0032 0032 0095 0032 0032 0032 0095 0032 0032 0032 0095 0032 0032 0032 0095 0032 0095 0032 0031 0032 0095 0032 0031 0032 0095 0032 0031 0032 0095 0032 0031 0032 0095 0032 0031 0032 0032 0032 0031 0032 0032 0032 0031 0032 0032 0032 0031 0032 0032 0032 0095 0032 0095 0032 0095 0032 0095 0032 0095 0032 0095 0032 0095 0032 0949"));
        patternsByButton.put(R.id.button2, buildIrPattern("0000 006d 0001 0022 0319 018c 0319 018c 0032 0032 0032 0095 0032 0032 0032 0095 0032 0032 0032 0095 0032 0032 0032 0095 0032 0095 0032 0031 0032 0095 0032 0031 0032 0095 0032 0031 0032 0095 0032 0031 0032 0032 0032 0095 0032 0032 0032 0031 0032 0032 0032 0031 0032 0032 0032 0031 0032 0095 0032 0031 0032 0095 0032 0095 0032 0095 0032 0095 0032 0095 0032 0095 0032 0949"));
        patternsByButton.put(R.id.button3, buildIrPattern("0000 006d 0001 0022 0319 018c 0319 018c 0032 0032 0032 0095 0032 0032 0032 0095 0032 0032 0032 0095 0032 0032 0032 0095 0032 0095 0032 0031 0032 0095 0032 0031 0032 0095 0032 0031 0032 0095 0032 0031 0032 0095 0032 0095 0032 0032 0032 0032 0032 0031 0032 0032 0032 0031 0032 0032 0032 0031 0032 0032 0032 0095 0032 0095 0032 0095 0032 0095 0032 0095 0032 0095 0032 0949"));
        patternsByButton.put(R.id.button4, buildIrPattern("0000 006d 0001 0022 0319 018c 0319 018c 0032 0032 0032 0095 0032 0032 0032 0095 0032 0032 0032 0095 0032 0032 0032 0095 0032 0095 0032 0031 0032 0095 0032 0031 0032 0095 0032 0031 0032 0095 0032 0031 0032 0032 0032 0031 0032 0095 0032 0031 0032 0032 0032 0031 0032 0032 0032 0031 0032 0095 0032 0095 0032 0032 0032 0095 0032 0095 0032 0095 0032 0095 0032 0095 0032 0949"));
        patternsByButton.put(R.id.button5, buildIrPattern("0000 006d 0001 0022 0319 018c 0319 018c 0032 0032 0032 0095 0032 0032 0032 0095 0032 0032 0032 0095 0032 0032 0032 0095 0032 0095 0032 0031 0032 0095 0032 0031 0032 0095 0032 0031 0032 0095 0032 0031 0032 0095 0032 0031 0032 0095 0032 0031 0032 0032 0032 0031 0032 0032 0032 0031 0032 0032 0032 0095 0032 0032 0032 0095 0032 0095 0032 0095 0032 0095 0032 0095 0032 0949"));
        patternsByButton.put(R.id.button6, buildIrPattern("0000 006d 0001 0022 0319 018c 0319 018c 0032 0032 0032 0095 0032 0032 0032 0095 0032 0032 0032 0095 0032 0032 0032 0095 0032 0095 0032 0031 0032 0095 0032 0031 0032 0095 0032 0031 0032 0095 0032 0031 0032 0032 0032 0095 0032 0095 0032 0031 0032 0032 0032 0031 0032 0032 0032 0031 0032 0095 0032 0031 0032 0032 0032 0095 0032 0095 0032 0095 0032 0095 0032 0095 0032 0949"));
        patternsByButton.put(R.id.button7, buildIrPattern("0000 006d 0001 0022 0319 018c 0319 018c 0032 0032 0032 0095 0032 0032 0032 0095 0032 0032 0032 0095 0032 0032 0032 0095 0032 0095 0032 0031 0032 0095 0032 0031 0032 0095 0032 0031 0032 0095 0032 0031 0032 0095 0032 0095 0032 0095 0032 0032 0032 0032 0032 0032 0032 0031 0032 0032 0032 0031 0032 0032 0032 0031 0032 0095 0032 0095 0032 0095 0032 0095 0032 0095 0032 0949"));
        patternsByButton.put(R.id.button8, buildIrPattern("0000 006d 0001 0022 0319 018c 0319 018c 0032 0031 0032 0095 0032 0031 0032 0095 0032 0031 0032 0095 0032 0031 0032 0095 0032 0095 0032 0032 0032 0095 0032 0031 0032 0095 0032 0031 0032 0095 0032 0031 0032 0032 0032 0031 0032 0032 0032 0095 0032 0032 0032 0031 0032 0032 0032 0031 0032 0095 0032 0095 0032 0095 0032 0031 0032 0095 0032 0095 0032 0095 0032 0095 0032 0949"));
        patternsByButton.put(R.id.button9, buildIrPattern("0000 006d 0001 0022 0319 018c 0319 018c 0032 0032 0032 0095 0032 0032 0032 0095 0032 0032 0032 0095 0032 0032 0032 0095 0032 0095 0032 0031 0032 0095 0032 0031 0032 0095 0032 0031 0032 0095 0032 0031 0032 0095 0032 0031 0032 0032 0032 0095 0032 0032 0032 0031 0032 0032 0032 0031 0032 0032 0032 0095 0032 0095 0032 0031 0032 0095 0032 0095 0032 0095 0032 0095 0032 0949"));
        patternsByButton.put(R.id.button0, buildIrPattern("0000 006d 0001 0022 0319 018c 0319 018c 0032 0032 0032 0095 0032 0032 0032 0095 0032 0032 0032 0095 0032 0032 0032 0095 0032 0095 0032 0031 0032 0095 0032 0031 0032 0095 0032 0031 0032 0095 0032 0031 0032 0032 0032 0031 0032 0032 0032 0031 0032 0032 0032 0031 0032 0032 0032 0031 0032 0095 0032 0095 0032 0095 0032 0095 0032 0095 0032 0095 0032 0095 0032 0095 0032 0949"));
        patternsByButton.put(R.id.index, buildIrPattern("0000 006d 0001 0044 0319 018c 0319 018c 0032 0031 0032 0095 0032 0031 0032 0095 0032 0031 0032 0095 0032 0031 0032 0095 0032 0095 0032 0032 0032 0095 0032 0032 0032 0095 0032 0032 0032 0095 0032 0032 0032 0095 0032 0095 0032 0031 0032 0032 0032 0095 0032 0032 0032 0095 0032 0095 0032 0031 0032 0032 0032 0095 0032 0095 0032 0031 0032 0095 0032 0031 0032 0032 0032 094a 0319 018c 0032 0095 0032 0095 0032 0095 0032 0095 0032 0031 0032 0095 0032 0031 0032 0095 0032 0032 0031 0032 0032 0031 0032 0032 0032 0095 0032 0032 0032 0095 0032 0032 0032 0031 0032 0032 0032 0095 0032 0095 0032 0095 0032 0095 0032 0031 0032 0032 0032 0095 0032 0095 0032 0031 0032 0032 0032 0031 0032 0032 0032 0095 0032 0095 0032 094a"));
        patternsByButton.put(R.id.Ch_list, buildIrPattern("0000 006d 0001 0044 0319 018c 0319 018c 0032 0032 0032 0095 0032 0032 0032 0095 0032 0032 0032 0095 0032 0032 0032 0095 0032 0095 0032 0031 0032 0095 0032 0031 0032 0095 0032 0031 0032 0095 0032 0031 0032 0032 0032 0095 0032 0095 0032 0095 0032 0032 0032 0095 0032 0095 0032 0095 0032 0095 0032 0032 0032 0032 0032 0032 0032 0095 0032 0032 0032 0031 0032 0032 0032 094a 0319 018c 0032 0095 0032 0095 0032 0095 0032 0095 0032 0032 0032 0095 0032 0032 0031 0095 0032 0031 0032 0032 0032 0031 0032 0032 0032 0095 0032 0032 0032 0095 0032 0032 0032 0095 0032 0032 0032 0095 0032 0095 0032 0031 0032 0095 0032 0031 0032 0032 0032 0031 0032 0095 0032 0031 0032 0032 0032 0095 0032 0032 0032 0095 0032 0095 0032 094a"));
        patternsByButton.put(R.id.volume_UP, buildIrPattern("0000 006d 0001 0022 0319 018c 0319 018c 0032 0032 0032 0095 0032 0032 0032 0095 0032 0032 0032 0095 0032 0032 0032 0095 0032 0095 0032 0031 0032 0095 0032 0031 0032 0095 0032 0031 0032 0095 0032 0031 0032 0032 0032 0095 0032 0032 0032 0095 0032 0032 0032 0031 0032 0032 0032 0031 0032 0095 0032 0031 0032 0095 0032 0031 0032 0095 0032 0095 0032 0095 0032 0095 0032 0949"));
        patternsByButton.put(R.id.Ok_Up, buildIrPattern("0000 006d 0001 0022 0319 018c 0319 018c 0032 0032 0032 0095 0032 0032 0032 0095 0032 0032 0032 0095 0032 0032 0032 0095 0032 0095 0032 0031 0032 0095 0032 0031 0032 0095 0031 0032 0031 0095 0032 0031 0032 0032 0032 0095 0032 0095 0032 0031 0032 0095 0032 0031 0032 0032 0031 0095 0032 0095 0032 0031 0032 0032 0032 0095 0032 0032 0032 0095 0032 0095 0032 0031 0031 094a"));
        patternsByButton.put(R.id.channel_UP, buildIrPattern("0000 006d 0001 0022 0319 018c 0319 018c 0032 0032 0032 0095 0032 0032 0032 0095 0032 0032 0032 0095 0032 0032 0032 0095 0032 0095 0032 0031 0032 0095 0032 0031 0032 0095 0032 0031 0032 0095 0032 0031 0032 0032 0032 0031 0032 0032 0032 0031 0032 0095 0032 0031 0032 0032 0032 0031 0032 0095 0032 0095 0032 0095 0032 0095 0032 0032 0032 0095 0032 0095 0032 0095 0032 0949"));
        patternsByButton.put(R.id.Ok_left, buildIrPattern("0000 006d 0001 0022 0319 018c 0318 018c 0032 0032 0032 0095 0032 0032 0032 0095 0032 0032 0032 0095 0032 0032 0032 0095 0032 0095 0032 0031 0032 0095 0031 0031 0032 0095 0032 0031 0032 0095 0032 0031 0032 0095 0032 0031 0032 0095 0032 0031 0032 0095 0032 0031 0032 0032 0032 0095 0032 0032 0032 0095 0032 0032 0032 0095 0032 0032 0032 0095 0032 0095 0032 0031 0032 094a"));
        patternsByButton.put(R.id.Ok, buildIrPattern("0000 006d 0001 0022 0319 018c 0319 018c 0032 0032 0031 0095 0032 0031 0032 0095 0031 0032 0031 0095 0032 0031 0032 0095 0032 0095 0031 0032 0032 0095 0032 0032 0032 0095 0031 0032 0032 0095 0032 0032 0032 0031 0032 0095 0032 0032 0031 0095 0032 0031 0032 0032 0032 0031 0032 0095 0032 0095 0032 0032 0032 0095 0032 0032 0032 0095 0032 0095 0032 0095 0031 0032 0032 0949"));
        patternsByButton.put(R.id.Ok_right, buildIrPattern("0000 006d 0001 0022 0319 018c 0319 018c 0032 0032 0032 0095 0032 0032 0032 0095 0032 0032 0032 0095 0032 0032 0032 0095 0032 0095 0032 0031 0032 0095 0032 0031 0032 0095 0032 0031 0032 0095 0032 0031 0032 0032 0032 0031 0032 0095 0032 0031 0032 0095 0032 0031 0032 0032 0032 0095 0032 0095 0032 0095 0032 0032 0032 0095 0032 0032 0032 0095 0032 0095 0032 0031 0032 094a"));
        patternsByButton.put(R.id.volume_DOWN, buildIrPattern("0000 006d 0001 0022 0319 018c 0319 018c 0032 0032 0032 0095 0032 0032 0032 0095 0032 0032 0032 0095 0032 0032 0032 0095 0032 0095 0032 0031 0032 0095 0032 0031 0032 0095 0032 0031 0032 0095 0032 0031 0032 0095 0032 0095 0032 0032 0032 0095 0032 0032 0032 0032 0032 0032 0032 0031 0032 0032 0032 0031 0032 0095 0032 0031 0032 0095 0032 0095 0032 0095 0032 0095 0032 0949"));
        patternsByButton.put(R.id.OK_Down, buildIrPattern("0000 006d 0001 0022 0319 018c 0318 018c 0032 0031 0032 0095 0032 0031 0032 0095 0032 0031 0032 0095 0032 0031 0032 0095 0032 0095 0032 0032 0032 0095 0032 0032 0032 0095 0032 0032 0032 0095 0032 0032 0032 0095 0032 0095 0032 0095 0032 0032 0032 0095 0032 0032 0032 0031 0032 0095 0032 0031 0032 0032 0032 0031 0032 0095 0032 0031 0032 0095 0032 0095 0032 0032 0032 0949"));
        patternsByButton.put(R.id.channel_DOWN, buildIrPattern("0000 006d 0001 0022 0319 018c 0319 018c 0032 0032 0032 0095 0032 0032 0032 0095 0032 0032 0032 0095 0032 0032 0032 0095 0032 0095 0032 0031 0032 0095 0032 0031 0032 0095 0032 0031 0032 0095 0032 0031 0032 0095 0032 0031 0032 0032 0032 0031 0032 0095 0032 0031 0032 0032 0032 0031 0032 0032 0032 0095 0032 0095 0032 0095 0032 0032 0032 0095 0032 0095 0032 0095 0032 0949"));
        patternsByButton.put(R.id.menu_full, buildIrPattern("0000 006d 0001 0022 0319 018c 0319 018c 0032 0032 0031 0095 0032 0032 0031 0095 0032 0032 0032 0095 0032 0032 0032 0095 0032 0095 0032 0031 0032 0095 0031 0032 0031 0095 0032 0031 0032 0095 0031 0032 0031 0095 0032 0095 0032 0032 0032 0095 0031 0032 0032 0031 0032 0032 0032 0095 0032 0032 0032 0031 0032 0095 0032 0031 0032 0095 0031 0095 0032 0095 0032 0031 0032 094a"));

        // KitKat and later always gets the manager. Before KitKat the reflective lookup runs only
        // with an emitter, so without one writeIrsendMethod stays null, and transmitLegacy never
        // reaches invoke because hasIrEmitter is false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            initConsumerIr();
        } else if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT && hasIrEmitter) {
            initLegacyIr();
        }

        return rootView;
    }

    @Override
    public void onClick(View v) {
        // Together the two branches cover every API level, so the else-if test is always true
        // whenever it is reached.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            transmitConsumerIr(v);
        } else if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            transmitLegacy(v);
        }
    }

    /**
     * Takes space-separated hex words and returns a comma-terminated decimal string. The first
     * word is dropped, the second gives the frequency, and the next two are discarded unread. Each
     * remaining word becomes a decimal count, scaled or not depending on IrTiming and the device.
     * For example, "0000 0064 0000 0001 0010 0020" gives "41451,16,32," when unscaled or
     * "41451,416,832," when scaled. Input with fewer than four words makes a remove(0) throw
     * IndexOutOfBoundsException.
     */
    protected String buildIrPattern(String hexString) {
        List<String> pattern = new ArrayList<String>(Arrays.asList(hexString.split(" ")));

        // Remove 'type'
        pattern.remove(0);

        // The word is parsed as hex and the frequency is 1000000 divided by (word × 0.241246),
        // truncated by the int cast. For a word of 100, that is 1000000 / 24.1246 ≈ 41451.4,
        // giving 41451. A word of 0 divides by 0.0, and the cast turns the resulting infinity into
        // Integer.MAX_VALUE.
        int frequencyWord = Integer.parseInt(pattern.remove(0), 16);
        int frequency = (int) (1000000 / ((double) frequencyWord * 0.241246));

        // These two words are removed without being parsed, so their content never affects the
        // output.
        pattern.remove(0);
        pattern.remove(0);

        // Only the words after the first four are converted in this loop, each replaced in place
        // at the same index.
        for (int i = 0; i < pattern.size(); i++) {
            int p;
            // KitKat before 4.4.3 takes the counts as they are; 4.4.3 and later, later versions and HTC devices get them scaled by 26
            if (IrTiming.takesCycleCounts()) {
                p = Integer.parseInt(pattern.get(i), 16);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT || Build.MANUFACTURER.equalsIgnoreCase("HTC")) {
                // Each word's value is multiplied by 26, so "0010" (16) becomes 416.
                p = 26 * Integer.parseInt(pattern.get(i), 16);
            } else {
                // Before KitKat on a non-HTC device, the words become their plain decimal counts,
                // like the decimal frequency.
                p = Integer.parseInt(pattern.get(i), 16);
            }

            // Overwrites the hex text with its decimal form, so the list ends up holding only
            // decimal strings.
            pattern.set(i, Integer.toString(p));
        }

        // Inserted at index 0 after the loop, so the frequency is never scaled and
        // transmitConsumerIr finds it as parts[0].
        pattern.add(0, Integer.toString(frequency));

        // Each value, the last included, gets a trailing comma. transmitConsumerIr's split ignores
        // that comma, while write_irsend receives the string with it.
        String out = "";
        for (String s : pattern) {
            out += s + ",";
        }

        return out;
    }
}
