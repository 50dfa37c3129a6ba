/*
 * Shows a TV remote whose buttons send infrared codes, with a second button that cycles pages of a
 * ViewFlipper. When the view is built, the fragment detects an IR emitter and converts a Pronto
 * hex string for each remote button into a "frequency,burst,..." string, keyed by the button's
 * view id. It then prepares either ConsumerIrManager (API 19+) or the reflective "irda" service
 * (older devices). Every click looks up the clicked view's id in that map and hands the code to
 * the matching transmit path. The API-level test in onClick must match the one in onCreateView,
 * because each path uses only the handle its init method set up.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.wharfedale;

import android.annotation.TargetApi;
import android.content.Context;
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

public class RemoteButtonsFragment extends Fragment implements View.OnClickListener {
    /**
     * Set once in onCreateView before any click listener is registered. On API 19+ it is true only
     * if the consumer IR feature is declared. Below 19 it is true if an "irda" service exists, and
     * initIrdaService clears it when write_irsend is missing.
     */
    Boolean hasIrEmitter;
    /**
     * Keyed by button view id, holding converted "frequency,burst,...," strings; filled in
     * onCreateView and read on every click.
     */
    SparseArray<String> irCodes;

    ViewFlipper viewFlipper;
    Animation fadeInAnimation;
    Animation fadeOutAnimation;
    Button flipperButton;
    View rootView;
    ConsumerIrManager consumerIrManager;
    Method writeIrsendMethod;
    Object irdaService;

    /**
     * Below API 19, sends the raw converted string through the reflected write_irsend(String). It
     * shows the toast when no emitter is known and does nothing for a view with no code. Checking
     * hasIrEmitter first also keeps invoke from running when the method lookup failed and left
     * writeIrsendMethod null. Reflection failures are printed and dropped, so a press can fail
     * with no visible sign.
     */
    private void transmitViaIrda(View view) {
        String irCode = irCodes.get(view.getId());
        if (irCode == null || !hasIrEmitter) {
            if (!hasIrEmitter) {
                Toast.makeText(getActivity()
                        .getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();
            }
        } else {
            try {
                // The whole comma string, trailing comma included, goes to the service unparsed;
                // only the ConsumerIrManager path splits it.
                this.writeIrsendMethod.invoke(this.irdaService, new Object[]{irCode});
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e2) {
                e2.printStackTrace();
            } catch (InvocationTargetException e3) {
                e3.printStackTrace();
            }
        }
    }

    @TargetApi(23)
    private void transmitViaConsumerIr(View view) {
        // A view with no entry, such as one not put into irCodes, yields null and returns silently
        // unless the emitter is missing.
        String irCode = irCodes.get(view.getId());
        if (irCode == null || !hasIrEmitter) {
            if (!hasIrEmitter) {
                Toast.makeText(getActivity()
                        .getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();
            }
            return;
        }
        // split drops trailing empty strings, so the trailing comma from convertProntoCode adds no
        // extra piece. parts[0] is the frequency and the rest are burst durations:
        // "41451,416,832," gives parts of length 3 and a pattern of {416, 832}.
        String[] parts = irCode.split(",");
        // An empty string would leave parts with one element and an empty pattern, and a string
        // with nothing before the first comma would fail in parseInt below. Codes from
        // convertProntoCode always have at least the frequency.
        int[] pattern = new int[(parts.length - 1)];
        for (int i = 0; i < pattern.length; i++) {
            pattern[i] = Integer.parseInt(parts[i + 1]);
            Log.d("PATTERN", parts[i + 1]);
        }
        try {
            // Only IllegalArgumentException from this line is caught; the parseInt calls in the
            // loop above sit outside the try.
            this.consumerIrManager.transmit(Integer.parseInt(parts[0]), pattern);
            Log.d("FREQ", parts[0]);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up the String-taking write_irsend method once, so each press only invokes it. If the
     * lookup fails, writeIrsendMethod stays null and hasIrEmitter is cleared. getClass() throws here
     * if the service lookup returned null.
     */
    public void initIrdaService() {
        this.irdaService = getActivity().getSystemService("irda");
        Class<?> irdaClass = this.irdaService.getClass();
        // A single String parameter type, so getMethod finds only the write_irsend(String)
        // overload that transmitViaIrda invokes with one String argument.
        Class[] clsArr = new Class[1];
        clsArr[0] = String.class;
        try {
            this.writeIrsendMethod = irdaClass.getMethod("write_irsend", clsArr);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            this.hasIrEmitter = Boolean.FALSE;
        }
    }

    @TargetApi(23)
    public void initConsumerIr() {
        // Called on every API 19+ device, even when hasIrEmitter is false. transmitViaConsumerIr
        // checks the flag before touching this manager.
        this.consumerIrManager = (ConsumerIrManager) getActivity().getSystemService(Context.CONSUMER_IR_SERVICE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.view_flipper, container, false);
        flipperButton = rootView.findViewById(R.id.view_flipper_button);
        viewFlipper = rootView.findViewById(R.id.viewflipper);
        fadeInAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(),
                android.R.anim.fade_in);
        fadeOutAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(),
                android.R.anim.fade_out);
        viewFlipper.setInAnimation(fadeInAnimation);
        viewFlipper.setOutAnimation(fadeOutAnimation);

        // showNext moves to the flipper's next child and wraps back to the first after the last.
        // The new child fades in and the old one fades out, using the animations set just above.
        flipperButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewFlipper.showNext();
            }
        });

        // Must be computed before the codes are converted and before initIrdaService, which
        // depends on it.
        this.hasIrEmitter = Boolean.valueOf(Build.VERSION.SDK_INT >= 19
                ? getActivity()
                .getApplicationContext()
                .getPackageManager()
                .hasSystemFeature("android.hardware.consumerir")
                : getActivity().getSystemService("irda") != null);
        ((Button) this.rootView.findViewById(R.id.mute)).setOnClickListener(this);
        ((Button) this.rootView.findViewById(R.id.powerOnOff)).setOnClickListener(this);
        ((Button) this.rootView.findViewById(R.id.buttonAV)).setOnClickListener(this);
        ((Button) this.rootView.findViewById(R.id.button0)).setOnClickListener(this);
        ((Button) this.rootView.findViewById(R.id.button1)).setOnClickListener(this);
        ((Button) this.rootView.findViewById(R.id.button2)).setOnClickListener(this);
        ((Button) this.rootView.findViewById(R.id.button3)).setOnClickListener(this);
        ((Button) this.rootView.findViewById(R.id.button4)).setOnClickListener(this);
        ((Button) this.rootView.findViewById(R.id.button5)).setOnClickListener(this);
        ((Button) this.rootView.findViewById(R.id.button6)).setOnClickListener(this);
        ((Button) this.rootView.findViewById(R.id.button7)).setOnClickListener(this);
        ((Button) this.rootView.findViewById(R.id.button8)).setOnClickListener(this);
        ((Button) this.rootView.findViewById(R.id.button9)).setOnClickListener(this);
        ((Button) this.rootView.findViewById(R.id.index)).setOnClickListener(this);
        ((Button) this.rootView.findViewById(R.id.Ch_list)).setOnClickListener(this);
        ((Button) this.rootView.findViewById(R.id.Ok_Up)).setOnClickListener(this);
        ((Button) this.rootView.findViewById(R.id.volume_UP)).setOnClickListener(this);
        ((Button) this.rootView.findViewById(R.id.channel_UP)).setOnClickListener(this);
        ((Button) this.rootView.findViewById(R.id.Ok_left)).setOnClickListener(this);
        ((Button) this.rootView.findViewById(R.id.Ok)).setOnClickListener(this);
        ((Button) this.rootView.findViewById(R.id.Ok_right)).setOnClickListener(this);
        ((Button) this.rootView.findViewById(R.id.volume_DOWN)).setOnClickListener(this);
        ((Button) this.rootView.findViewById(R.id.channel_DOWN)).setOnClickListener(this);
        ((Button) this.rootView.findViewById(R.id.OK_Down)).setOnClickListener(this);
        ((Button) this.rootView.findViewById(R.id.menu_full)).setOnClickListener(this);
        ((Button) this.rootView.findViewById(R.id.red)).setOnClickListener(this);
        ((Button) this.rootView.findViewById(R.id.green)).setOnClickListener(this);
        ((Button) this.rootView.findViewById(R.id.blue)).setOnClickListener(this);
        ((Button) this.rootView.findViewById(R.id.yellow)).setOnClickListener(this);
        // Rebuilt on every onCreateView, so the pulse-count or microsecond choice in
        // convertProntoCode is made for the device currently running. Each button given this
        // fragment as listener above has an entry here; flipperButton has its own listener and no
        // code.
        this.irCodes = new SparseArray<>();
        this.irCodes.put(R.id.powerOnOff,
                convertProntoCode("0000 006D 000B 0000 0022 0022 0022 0022 0044 0022 0022 0022 0022 0022 0022 0044 0044 0022 0022 0044 0022 0022 0044 0022 0022 0A40"));
        this.irCodes.put(R.id.mute,
                convertProntoCode("0000 006D 000B 0000 0022 0022 0022 0022 0044 0022 0022 0022 0022 0022 0022 0044 0044 0022 0022 0044 0022 0022 0044 0044 0022 0A40"));
        this.irCodes.put(R.id.buttonAV,
                convertProntoCode("0000 006D 000C 0000 0022 0022 0022 0022 0044 0022 0022 0022 0022 0022 0022 0044 0022 0022 0022 0022 0022 0022 0044 0022 0022 0022 0022 0A40"));
        this.irCodes.put(R.id.button1,
                convertProntoCode("0000 006D 000C 0000 0022 0022 0022 0022 0044 0022 0022 0022 0022 0022 0022 0044 0044 0022 0022 0022 0022 0022 0022 0022 0022 0044 0022 0A40"));
        this.irCodes.put(R.id.button2,
                convertProntoCode("0000 006D 000B 0000 0022 0022 0022 0022 0044 0022 0022 0022 0022 0022 0022 0044 0044 0022 0022 0022 0022 0022 0022 0044 0044 0A40"));
        this.irCodes.put(R.id.button3,
                convertProntoCode("0000 006D 000C 0000 0022 0022 0022 0022 0044 0022 0022 0022 0022 0022 0022 0044 0044 0022 0022 0022 0022 0022 0022 0044 0022 0022 0022 0A40"));
        this.irCodes.put(R.id.button4,
                convertProntoCode("0000 006D 000B 0000 0022 0022 0022 0022 0044 0022 0022 0022 0022 0022 0022 0044 0044 0022 0022 0022 0022 0044 0044 0022 0022 0A40"));
        this.irCodes.put(R.id.button5,
                convertProntoCode("0000 006D 000B 0000 0022 0022 0022 0022 0044 0022 0022 0022 0022 0022 0022 0044 0044 0022 0022 0022 0022 0044 0044 0044 0022 0A40"));
        this.irCodes.put(R.id.button6,
                convertProntoCode("0000 006D 000B 0000 0022 0022 0022 0022 0044 0022 0022 0022 0022 0022 0022 0044 0044 0022 0022 0022 0022 0044 0022 0022 0044 0A40"));
        this.irCodes.put(R.id.button7,
                convertProntoCode("0000 006D 000C 0000 0022 0022 0022 0022 0044 0022 0022 0022 0022 0022 0022 0044 0044 0022 0022 0022 0022 0044 0022 0022 0022 0022 0022 0A40"));
        this.irCodes.put(R.id.button8,
                convertProntoCode("0000 006D 000B 0000 0022 0022 0022 0022 0044 0022 0022 0022 0022 0022 0022 0044 0044 0022 0022 0044 0044 0022 0022 0022 0022 0A40"));
        this.irCodes.put(R.id.button9,
                convertProntoCode("0000 006D 000B 0000 0022 0022 0022 0022 0044 0022 0022 0022 0022 0022 0022 0044 0044 0022 0022 0044 0044 0022 0022 0044 0022 0A40"));
        this.irCodes.put(R.id.button0,
                convertProntoCode("0000 006D 000C 0000 0022 0022 0022 0022 0044 0022 0022 0022 0022 0022 0022 0044 0044 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0A40"));
        this.irCodes.put(R.id.index,
                convertProntoCode("0000 006D 000A 0000 0022 0022 0022 0022 0044 0022 0022 0022 0022 0022 0022 0044 0044 0044 0044 0022 0022 0044 0044 0A40"));
        this.irCodes.put(R.id.Ch_list,
                convertProntoCode("0000 006D 000B 0000 0022 0022 0022 0022 0044 0022 0022 0022 0022 0022 0022 0044 0044 0022 0022 0044 0022 0022 0022 0022 0044 0A40"));
        this.irCodes.put(R.id.volume_UP,
                convertProntoCode("0000 006D 000B 0000 0022 0022 0022 0022 0044 0022 0022 0022 0022 0022 0022 0044 0044 0044 0044 0022 0022 0022 0022 0022 0022 0A40"));
        this.irCodes.put(R.id.volume_DOWN,
                convertProntoCode("0000 006D 000B 0000 0022 0022 0022 0022 0044 0022 0022 0022 0022 0022 0022 0044 0044 0044 0044 0022 0022 0022 0022 0044 0022 0A40"));
        this.irCodes.put(R.id.channel_UP,
                convertProntoCode("0000 006D 000C 0000 0022 0022 0022 0022 0044 0022 0022 0022 0022 0022 0022 0044 0022 0022 0044 0022 0022 0022 0022 0022 0022 0022 0022 0A40"));
        this.irCodes.put(R.id.channel_DOWN,
                convertProntoCode("0000 006D 000C 0000 0022 0022 0022 0022 0044 0022 0022 0022 0022 0022 0022 0044 0022 0022 0044 0022 0022 0022 0022 0022 0022 0044 0022 0A40"));
        this.irCodes.put(R.id.menu_full,
                convertProntoCode("0000 006D 000C 0000 0022 0022 0022 0022 0044 0022 0022 0022 0022 0022 0022 0044 0022 0022 0022 0022 0044 0022 0022 0022 0022 0022 0022 0A40"));
        this.irCodes.put(R.id.Ok,
                convertProntoCode("0000 006D 000B 0000 0022 0022 0022 0022 0044 0022 0022 0022 0022 0022 0022 0044 0022 0022 0022 0022 0044 0044 0044 0044 0022 0A40"));
        this.irCodes.put(R.id.Ok_left,
                convertProntoCode("0000 006D 000A 0000 0022 0022 0022 0022 0044 0022 0022 0022 0022 0022 0022 0044 0044 0044 0044 0044 0044 0044 0022 0A40"));
        this.irCodes.put(R.id.Ok_right,
                convertProntoCode("0000 006D 000A 0000 0022 0022 0022 0022 0044 0022 0022 0022 0022 0022 0022 0044 0044 0044 0044 0044 0022 0022 0044 0A40"));
        this.irCodes.put(R.id.Ok_Up,
                convertProntoCode("0000 006D 000A 0000 0022 0022 0022 0022 0044 0022 0022 0022 0022 0022 0022 0044 0044 0044 0044 0044 0044 0022 0022 0A40"));
        this.irCodes.put(R.id.OK_Down,
                convertProntoCode("0000 006D 000B 0000 0022 0022 0022 0022 0044 0022 0022 0022 0022 0022 0022 0044 0044 0044 0044 0022 0022 0044 0022 0022 0022 0A40"));
        this.irCodes.put(R.id.red,
                convertProntoCode("0000 006D 000C 0000 0022 0022 0022 0022 0044 0022 0022 0022 0022 0022 0022 0044 0022 0022 0022 0022 0044 0044 0022 0022 0022 0022 0022 0A40"));
        this.irCodes.put(R.id.green,
                convertProntoCode("0000 006D 000B 0000 0022 0022 0022 0022 0044 0022 0022 0022 0022 0022 0022 0044 0022 0022 0022 0022 0044 0044 0022 0022 0044 0A40"));
        this.irCodes.put(R.id.blue,
                convertProntoCode("0000 006D 000B 0000 0022 0022 0022 0022 0044 0022 0022 0022 0022 0022 0022 0044 0022 0022 0022 0022 0044 0044 0044 0022 0022 0A40"));
        this.irCodes.put(R.id.yellow,
                convertProntoCode("0000 006D 000B 0000 0022 0022 0022 0022 0044 0022 0022 0022 0022 0022 0022 0044 0022 0022 0022 0022 0044 0022 0022 0044 0044 0A40"));
        // Below 19 the irda service is set up only when an emitter was detected. initIrdaService
        // calls getClass() on the lookup result, which fails when no "irda" service exists.
        if (Build.VERSION.SDK_INT >= 19) {
            initConsumerIr();
        } else if (Build.VERSION.SDK_INT < 19 && this.hasIrEmitter.booleanValue()) {
            initIrdaService();
        }
        return this.rootView;
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the same API boundary as the init choice above, so each transmit method
        // only reaches the handle its own init set up.
        if (Build.VERSION.SDK_INT >= 19) {
            transmitViaConsumerIr(view);
        } else if (Build.VERSION.SDK_INT < 19) {
            transmitViaIrda(view);
        }
    }

    // Converts a hex Pronto code into "frequency,pattern..." for the IR transmitter
    protected String convertProntoCode(String irCodePronto) {
        // Returns the carrier frequency in Hz followed by each burst word, comma-joined with a
        // trailing comma. Words must be separated by single spaces, or parseInt fails on the empty
        // pieces. Below API 19 on non-HTC devices the first loop runs, so the burst words become
        // pulse counts.
        int i = 0;
        // Arrays.asList returns a fixed-size list that throws on remove, so it is copied into an
        // ArrayList before the header words are removed.
        List<String> prontoCode = new ArrayList<>(Arrays.asList(irCodePronto.split(" ")));
        // The first three removals shift the list each time, so they drop the original first word,
        // take the second as the frequency word, and then drop the third and fourth.
        prontoCode.remove(0);
        // The frequency word is parsed as hex. For example "0064" becomes 100, which the formula
        // below turns into a carrier frequency.
        int frequency = Integer.parseInt(prontoCode.remove(0), 16);
        prontoCode.remove(0);
        prontoCode.remove(0);
        // API 19 before 4.4.3 and non-HTC below 19 take pulse counts; 4.4.3 onward and HTC take
        // microseconds
        if (IrTiming.takesCycleCounts()
                || (Build.VERSION.SDK_INT < 19 && !Build.MANUFACTURER.equalsIgnoreCase("HTC"))) {
            while (i < prontoCode.size()) {
                prontoCode.set(i, Integer.toString(Integer.parseInt(prontoCode.get(i), 16)));
                i++;
            }
        } else if (Build.VERSION.SDK_INT >= 19 || Build.MANUFACTURER.equalsIgnoreCase("HTC")) {
            while (i < prontoCode.size()) {
                // Each burst word is multiplied by 26 to give microseconds. For example "0010" is
                // 16, and 16 × 26 = 416.
                prontoCode.set(i, Integer.toString(Integer.parseInt(prontoCode.get(i), 16) * 26));
                i++;
            }
        }
        // Inserted at index 0, after the burst loop, so it is not treated as a burst word. For a
        // frequency word of 100: 1000000 / (100 × 0.241246) = 1000000 / 24.1246 ≈ 41451.8, which
        // the int cast truncates to 41451.
        prontoCode.add(0, Integer.toString((int) (1000000.0d / (((double) frequency) * 0.241246d))));
        String irCodeAndroid = "";
        // Every element, the last included, gets a comma after it. transmitViaConsumerIr relies on
        // split to drop the empty trailing piece.
        for (String tmp : prontoCode) {
            irCodeAndroid = irCodeAndroid + tmp + ",";
        }
        return irCodeAndroid;
    }
}
