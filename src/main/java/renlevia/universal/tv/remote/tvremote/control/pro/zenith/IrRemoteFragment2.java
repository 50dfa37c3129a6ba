/*
 * Shows a two-page remote whose buttons send infrared codes. onCreateView inflates the flipper
 * layout, sets hasIrEmitter, registers this fragment as the click listener for each key, converts
 * each key's Pronto hex string with encodeIrPattern and stores the result in irCodes under the
 * button's view id, then prepares one of two send paths depending on the SDK level. Each key click
 * then goes through onClick, which picks the matching send method; that method looks up the stored
 * string and either transmits it or shows a toast when there is no emitter. irCodes and
 * hasIrEmitter are both set in onCreateView, which must run before any click.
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
 * Serves as the shared listener for every key button. The flip button has its own anonymous
 * listener, so its clicks never reach the irCodes lookup.
 */
public class IrRemoteFragment2 extends Fragment implements View.OnClickListener {

    View rootView;
    /**
     * Maps a button's view id to its encoded string: the carrier frequency in Hz first, then the
     * converted timing words, each value followed by a comma. It is filled once in onCreateView
     * and read on every click.
     */
    SparseArray<String> irCodes;

    /**
     * Boxed flag set in onCreateView, which initLegacyIrService can later clear. Both send methods
     * unbox it, so a click that arrived before onCreateView ran would fail on null.
     */
    Boolean hasIrEmitter;

    /**
     * Set only below KitKat, by initLegacyIrService. It holds the object returned for the "irda"
     * system service, and irsendMethod is invoked on it by sendViaReflection.
     */
    Object irdaService;
    Method irsendMethod;
     Button flipButton;
    ViewFlipper viewFlipper;
    /**
     * Loaded once and attached to the flipper, so every showNext fades out the current page and
     * fades in the next one.
     */
    Animation fadeInAnimation, fadeOutAnimation;

    /**
     * Set only at KitKat and above, by initConsumerIr. sendViaConsumerIr then calls transmit on
     * it.
     */
    ConsumerIrManager consumerIrManager;

    /**
     * Send path for SDK levels below KitKat. The encoded string is passed whole, trailing comma
     * included, to write_irsend in a single call. A key with no entry in irCodes sends nothing and
     * shows nothing; the toast appears only when the device has no IR emitter.
     */
    private void sendViaReflection(View v) {
        String code = irCodes.get(v.getId());
        if (code != null && hasIrEmitter) {
            try {
                irsendMethod.invoke(irdaService, code);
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

    @TargetApi(Build.VERSION_CODES.M)
    private void sendViaConsumerIr(View v) {
        // String.split drops the empty piece after the trailing comma, so "41451,16,32," becomes
        // [41451, 16, 32]. Index 0 is the frequency and the other two entries become
        // transmitPattern.
        String code = irCodes.get(v.getId());
        if (code != null && hasIrEmitter) {
            String pattern[] = code.split(",");
            // One slot shorter than pattern because the first piece is the frequency, not a
            // timing. The loop therefore reads pattern[i + 1].
            int transmitPattern[] = new int[pattern.length - 1];

            for (int i = 0; i < transmitPattern.length; i++) {
                transmitPattern[i] = Integer.parseInt(pattern[i + 1]);
                Log.d("PATTERN", pattern[i + 1]);
            }
            // run with the parsed pattern
            try {
                // A frequency or pattern that ConsumerIrManager rejects throws
                // IllegalArgumentException. That exception is printed and the press sends nothing.
                consumerIrManager.transmit(Integer.parseInt(pattern[0]), transmitPattern);
                Log.d("FREQ", pattern[0]);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        } else if (!hasIrEmitter) {
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Resolves write_irsend(String) on whatever object the "irda" service returns. It runs only
     * below KitKat and only when the "irda" service exists. If the method is not found,
     * irsendMethod keeps its previous value and hasIrEmitter is cleared.
     */
    public void initLegacyIrService() {
        Class<? extends Object> irdaServiceClass;
        irdaService = getActivity().getSystemService("irda");
        // getClass needs a non-null object, and the caller supplies one because it runs this
        // method only when hasIrEmitter was set from this same service being non-null.
        irdaServiceClass = irdaService.getClass();
        Class<?>[] paramTypes1 = new Class<?>[1];
        paramTypes1[0] = String.class;
        try {
            // getMethod finds only public methods matching the name and the single String
            // parameter, including inherited ones.
            irsendMethod = irdaServiceClass.getMethod("write_irsend", paramTypes1);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            // Clearing the flag routes later clicks to the toast branch of sendViaReflection, so
            // that branch never invokes an unresolved method.
            hasIrEmitter = false;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @TargetApi(23)
    public void initConsumerIr() {
        // Fetched once per view creation. sendViaConsumerIr relies on this having run first.
        consumerIrManager = (ConsumerIrManager) getActivity().getSystemService(Context.CONSUMER_IR_SERVICE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.view_flipper, container, false);
        flipButton = (Button) rootView.findViewById(R.id.view_flipper_button);
        viewFlipper = (ViewFlipper) rootView.findViewById(R.id.viewflipper);
        fadeInAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_in);
        fadeOutAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_out);
        viewFlipper.setInAnimation(fadeInAnimation);
        viewFlipper.setOutAnimation(fadeOutAnimation);
        // Flips between the two button pages of the layout. This listener never sends IR.
        flipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewFlipper.showNext();
            }
        });
        // Check if we have a system feature for IR
        hasIrEmitter = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                ? getActivity().getApplicationContext().getPackageManager()
                .hasSystemFeature(PackageManager.FEATURE_CONSUMER_IR)
                : getActivity().getSystemService("irda") != null;

        // Each key's view id is also its irCodes key, so adding a key needs both a listener
        // registration here and a matching irCodes.put below. A key registered without an entry is
        // silently ignored when an emitter exists.
        final Button buttonMute = (Button) rootView.findViewById(R.id.mute);
        buttonMute.setOnClickListener(this);

        final Button buttonPowerOff = (Button) rootView.findViewById(R.id.powerOnOff);
        buttonPowerOff.setOnClickListener(this);

        final Button buttonAV = (Button) rootView.findViewById(R.id.buttonAV);
        buttonAV.setOnClickListener(this);

        final Button button0 = (Button) rootView.findViewById(R.id.button0);
        button0.setOnClickListener(this);
        final Button button1 = (Button) rootView.findViewById(R.id.button1);
        button1.setOnClickListener(this);
        final Button button2 = (Button) rootView.findViewById(R.id.button2);
        button2.setOnClickListener(this);
        final Button button3 = (Button) rootView.findViewById(R.id.button3);
        button3.setOnClickListener(this);
        final Button button4 = (Button) rootView.findViewById(R.id.button4);
        button4.setOnClickListener(this);
        final Button button5 = (Button) rootView.findViewById(R.id.button5);
        button5.setOnClickListener(this);
        final Button button6 = (Button) rootView.findViewById(R.id.button6);
        button6.setOnClickListener(this);
        final Button button7 = (Button) rootView.findViewById(R.id.button7);
        button7.setOnClickListener(this);
        final Button button8 = (Button) rootView.findViewById(R.id.button8);
        button8.setOnClickListener(this);
        final Button button9 = (Button) rootView.findViewById(R.id.button9);
        button9.setOnClickListener(this);
        final Button buttonINDEX = (Button) rootView.findViewById(R.id.index);
        buttonINDEX.setOnClickListener(this);
        final Button buttonCHxx= (Button) rootView.findViewById(R.id.Ch_list);
        buttonCHxx.setOnClickListener(this);
        final Button buttonOk_Up= (Button) rootView.findViewById(R.id.Ok_Up);
        buttonOk_Up.setOnClickListener(this);
        final Button buttonVolume_UP= (Button) rootView.findViewById(R.id.volume_UP);
        buttonVolume_UP.setOnClickListener(this);
        final Button buttonChannel_UP= (Button) rootView.findViewById(R.id.channel_UP);
        buttonChannel_UP.setOnClickListener(this);
        final Button buttonOk_Left = (Button) rootView.findViewById(R.id.Ok_left);
        buttonOk_Left.setOnClickListener(this);
        final Button buttonOk = (Button) rootView.findViewById(R.id.Ok);
        buttonOk.setOnClickListener(this);
        final Button buttonOk_Right = (Button) rootView.findViewById(R.id.Ok_right);
        buttonOk_Right.setOnClickListener(this);
        final Button buttonVolume_DOWN = (Button) rootView.findViewById(R.id.volume_DOWN);
        buttonVolume_DOWN.setOnClickListener(this);
        final Button buttonChannel_DOWN = (Button) rootView.findViewById(R.id.channel_DOWN);
        buttonChannel_DOWN.setOnClickListener(this);
        final Button buttonOK_Down = (Button) rootView.findViewById(R.id.OK_Down);
        buttonOK_Down.setOnClickListener(this);
        final Button buttonMENU_Full = (Button) rootView.findViewById(R.id.menu_full);
        buttonMENU_Full.setOnClickListener(this);

        // The four colour keys follow the same rule: their ids must also appear in irCodes.
        final Button buttonRed = (Button) rootView.findViewById(R.id.red);
        buttonRed.setOnClickListener(this);
        final Button buttonGreen = (Button) rootView.findViewById(R.id.green);
        buttonGreen.setOnClickListener(this);
        final Button buttonBlue = (Button) rootView.findViewById(R.id.blue);
        buttonBlue.setOnClickListener(this);
        final Button buttonYellow = (Button) rootView.findViewById(R.id.yellow);
        buttonYellow.setOnClickListener(this);

        // Populate IR transmit sequences
        irCodes = new SparseArray<>();
        // Key messages
        irCodes.put(R.id.powerOnOff,
                encodeIrPattern("0000 0073 0000 000C 0020 0020 0020 0020 0040 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0040 0020 0020 0040 0020 0020 0CC8"));
        // All codes are encoded once, at view creation. The SDK-level and manufacturer branches
        // inside encodeIrPattern are therefore fixed for the life of this view. SparseArray.put
        // replaces an earlier value for the same id, so only the last put for an id survives.
        irCodes.put(R.id.mute,
                encodeIrPattern("0000 0073 0000 000C 0020 0020 0020 0020 0040 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0040 0020 0020 0040 0040 0020 0CA8"));
        irCodes.put(R.id.buttonAV,
                encodeIrPattern("0000 0073 0000 000C 0020 0020 0020 0020 0040 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0040 0020 0020 0020 0020 0040 0CC8"));
        irCodes.put(R.id.button1,
                encodeIrPattern("0000 0073 0000 000D 0020 0020 0020 0020 0040 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0040 0020 0CA8"));
        irCodes.put(R.id.button2,
                encodeIrPattern("0000 0073 0000 000C 0020 0020 0020 0020 0040 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0040 0040 0CC8"));
        irCodes.put(R.id.button3,
                encodeIrPattern("0000 0073 0000 000D 0020 0020 0020 0020 0040 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0040 0020 0020 0020 0CA8"));
        irCodes.put(R.id.button4,
                encodeIrPattern("0000 0073 0000 000C 0020 0020 0020 0020 0040 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0040 0040 0020 0020 0CC8"));
        irCodes.put(R.id.button5,
                encodeIrPattern("0000 0073 0000 000C 0020 0020 0020 0020 0040 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0040 0040 0040 0020 0CA8"));
        irCodes.put(R.id.button6,
                encodeIrPattern("0000 0073 0000 000C 0020 0020 0020 0020 0040 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0040 0020 0020 0040 0CC8"));
        irCodes.put(R.id.button7,
                encodeIrPattern("0000 0073 0000 000D 0020 0020 0020 0020 0040 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0040 0020 0020 0020 0020 0020 0CA8"));
        irCodes.put(R.id.button8,
                encodeIrPattern("0000 0073 0000 000C 0020 0020 0020 0020 0040 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0040 0040 0020 0020 0020 0020 0CC8"));
        irCodes.put(R.id.button9,
                encodeIrPattern("0000 0073 0000 000C 0020 0020 0020 0020 0040 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0040 0040 0020 0020 0040 0020 0CA8"));
        irCodes.put(R.id.button0,
                encodeIrPattern("0000 0073 0000 000D 0020 0020 0020 0020 0040 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0CC8"));
        irCodes.put(R.id.index,
                encodeIrPattern("0000 0073 0000 000C 0020 0020 0020 0020 0040 0020 0020 0020 0020 0020 0020 0020 0020 0040 0020 0020 0020 0020 0020 0020 0040 0020 0020 0CC8"));
        irCodes.put(R.id.Ch_list,
                encodeIrPattern("0000 0073 0000 000C 0020 0020 0020 0020 0040 0020 0020 0020 0020 0020 0020 0020 0020 0040 0020 0020 0020 0020 0040 0020 0020 0040 0020 0CA8"));
        irCodes.put(R.id.volume_UP,
                encodeIrPattern("0000 0073 0000 000C 0020 0020 0020 0020 0040 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0040 0040 0020 0020 0020 0020 0020 0020 0CC8"));
        irCodes.put(R.id.volume_DOWN,
                encodeIrPattern("0000 0073 0000 000C 0020 0020 0020 0020 0040 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0040 0040 0020 0020 0020 0020 0040 0020 0CA8"));
        irCodes.put(R.id.channel_UP,
                encodeIrPattern("0000 0073 0000 000C 0020 0020 0020 0020 0040 0020 0020 0020 0020 0020 0020 0020 0020 0040 0040 0020 0020 0020 0020 0020 0020 0020 0020 0CC8"));
        irCodes.put(R.id.channel_DOWN,
                encodeIrPattern("0000 0073 0000 000C 0020 0020 0020 0020 0040 0020 0020 0020 0020 0020 0020 0020 0020 0040 0040 0020 0020 0020 0020 0020 0020 0040 0020 0CA8"));
        irCodes.put(R.id.menu_full,
                encodeIrPattern("0000 0073 0000 000C 0020 0020 0020 0020 0040 0020 0020 0020 0020 0020 0020 0020 0020 0040 0020 0020 0020 0020 0040 0040 0020 0020 0020 0CA8"));
        irCodes.put(R.id.Ok,
                encodeIrPattern("0000 0073 0000 000B 0020 0020 0020 0020 0040 0020 0020 0020 0020 0020 0020 0020 0020 0040 0040 0020 0020 0040 0040 0040 0020 0CA8"));
        irCodes.put(R.id.Ok_left,
                encodeIrPattern("0000 0073 0000 000C 0020 0020 0020 0020 0040 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0040 0040 0020 0020 0020 0020 0040 0020 0CA8"));
        irCodes.put(R.id.Ok_right,
                encodeIrPattern("0000 0073 0000 000C 0020 0020 0020 0020 0040 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0040 0040 0020 0020 0020 0020 0020 0020 0CC8"));
        irCodes.put(R.id.Ok_Up,
                encodeIrPattern("0000 0073 0000 000C 0020 0020 0020 0020 0040 0020 0020 0020 0020 0020 0020 0020 0020 0040 0040 0020 0020 0020 0020 0020 0020 0020 0020 0CC8"));
        irCodes.put(R.id.OK_Down,
                encodeIrPattern("0000 0073 0000 000C 0020 0020 0020 0020 0040 0020 0020 0020 0020 0020 0020 0020 0020 0040 0040 0020 0020 0020 0020 0020 0020 0040 0020 0CA8"));
        irCodes.put(R.id.red,
                encodeIrPattern("0000 0073 0000 000C 0020 0020 0020 0020 0040 0020 0020 0020 0020 0020 0020 0020 0020 0040 0020 0020 0020 0020 0040 0040 0020 0020 0020 0CA8"));
        irCodes.put(R.id.green,
                encodeIrPattern("0000 0073 0000 000B 0020 0020 0020 0020 0040 0020 0020 0020 0020 0020 0020 0020 0020 0040 0020 0020 0040 0040 0020 0020 0040 0CC8"));
        irCodes.put(R.id.blue,
                encodeIrPattern("0000 0073 0000 000C 0020 0020 0020 0020 0040 0020 0020 0020 0020 0020 0020 0020 0020 0040 0020 0020 0020 0020 0040 0020 0020 0020 0020 0CC8"));
        irCodes.put(R.id.yellow,
                encodeIrPattern("0000 0073 0000 000C 0020 0020 0020 0020 0040 0020 0020 0020 0020 0020 0020 0020 0020 0040 0020 0020 0020 0020 0040 0020 0020 0040 0020 0CA8"));

        // hasIrEmitter was set above from the consumer IR feature flag at KitKat and above, or
        // from the presence of the "irda" system service below it. Only the legacy setup is
        // guarded by it; initConsumerIr runs even without the feature.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            initConsumerIr();
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            if (hasIrEmitter) {
                // Skipping this when hasIrEmitter is false leaves irsendMethod unset.
                // sendViaReflection never touches it in that case because it checks the same flag.
                initLegacyIrService();
            }

        }

        return rootView;
    }

    @Override
    public void onClick(View v) {

        // The SDK-level test must match the one in onCreateView: each send method uses only the
        // service that its own branch there prepared.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            sendViaConsumerIr(v);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            sendViaReflection(v);
        }
    }

    /**
     * Converts a Pronto hex string of space-separated words into the comma-terminated decimal form
     * that both send paths read. It needs at least four words; with fewer, one of the remove(0)
     * calls throws IndexOutOfBoundsException. For example, "0000 0064 0000 0001 0010 0020" gives
     * "41451,16,32," when the words stay decimal counts, and "41451,416,832," when they are scaled
     * by 26.
     */
    protected String encodeIrPattern(String pronto) {
        List<String> inArray = new ArrayList<String>(Arrays.asList(pronto.split(" ")));
        // The first word is discarded without being checked, so every input is treated as the same
        // Pronto layout.
        inArray.remove(0);
        // The frequency word is read as hex and only turned into Hz after the loop. Pronto gives
        // the carrier period as this word times 0.241246 microseconds, so one million divided by
        // that product yields Hz, truncated by the int cast. Example: 0064 is 100, 100 × 0.241246
        // = 24.1246, 1000000 / 24.1246 ≈ 41451.3, stored as 41451. A word of 0000 divides by 0.0,
        // and the cast turns the resulting Infinity into Integer.MAX_VALUE.
        int frequency = Integer.parseInt(inArray.remove(0), 16);
        // Drop the two sequence length words
        inArray.remove(0);
        // The two count words are dropped unread, so every remaining word is converted whatever
        // those counts say.
        inArray.remove(0);

        // Each word is rewritten in place according to the SDK level. KitKat before 4.4.3 gives
        // the decimal count (0020 -> 32). KitKat 4.4.3 and later, or HTC below KitKat, gives
        // the count times 26 (0020 -> 832). Other devices below KitKat also get the
        // decimal count (0020 -> 32).
        for (int i = 0; i < inArray.size(); i++) {
            int newInt;
            // When IrTiming.takesCycleCounts() returns true, the word is kept as its plain decimal
            // value whatever the SDK level or manufacturer, for example 0010 becomes 16.
            if (!IrTiming.takesCycleCounts()) {
                // Other older devices take the plain decimal cycle counts
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT
                        && !Build.MANUFACTURER.equalsIgnoreCase("HTC")) {
                    // The legacy service receives decimal timings after a decimal frequency.
                    newInt = Integer.parseInt(inArray.get(i), 16);
                } else {
                    // Scale carrier cycle counts to durations
                    newInt = Integer.parseInt(inArray.get(i), 16) * 26;
                }
            } else {
                newInt = Integer.parseInt(inArray.get(i), 16);
            }
            // Writing back at the same index keeps each converted value in its original position,
            // so the on/off order of the timings is preserved.
            inArray.set(i, Integer.toString(newInt));
        }

        // Write carrier frequency to start of array
        inArray.add(0, Integer.toString((int) (1000000 / (frequency * 0.241246))));

        // Iterate and build string
        String outString = "";
        // Every entry, the last included, is followed by a comma. sendViaConsumerIr's split
        // discards the final empty piece, while sendViaReflection hands the whole string, trailing
        // comma included, to write_irsend.
        Iterator<String> arrayItr = inArray.iterator();
        while (arrayItr.hasNext()) {
            String entry = arrayItr.next();
            outString += entry + ",";
        }
        return outString;
    }
}
