/*
 * Shows a TV remote whose key buttons each send a stored infrared pattern when tapped.
 * onCreateView inflates a two-page flipper and decides whether the device has an IR emitter. It
 * registers this fragment as click listener for the key buttons and converts each key's hex code
 * with parseIrCode into a "carrier,duration,...," string, stored in irCodes by view id. It then
 * prepares either ConsumerIrManager (KitKat and later) or the reflected write_irsend method (older
 * releases). onClick picks the transmit path with the same version test, so each transmit method
 * reads only the fields its own init method filled.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.technika;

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

public class RemoteControlFragment extends Fragment implements View.OnClickListener {

    /**
     * Maps a button's view id to its converted pattern string; filled once per onCreateView and
     * read on every click. Every button registered with this listener has an entry, so a missing
     * key only arises for some other view.
     */
    SparseArray<String> irCodes;

    View rootView;

    /**
     * Set only by initConsumerIr, on KitKat and later, and read by transmitViaConsumerIr.
     */
    ConsumerIrManager irManager;
    /**
     * irService and writeIrsendMethod are set only by initReflectionIr on releases before KitKat,
     * and are used together by transmitViaReflection.
     */
    Object irService;
    Method writeIrsendMethod;
    /**
     * Boxed flag assigned in onCreateView before either init method runs; both transmit methods
     * unbox it, so it must be set before any click arrives. initReflectionIr may clear it.
     */
    Boolean hasIrEmitter;
    Button flipperButton;
    ViewFlipper flipper;
    Animation fadeInAnimation;
    Animation fadeOutAnimation;

    /**
     * Sends the whole stored string, carrier first and trailing comma included, to the reflected
     * write_irsend method. With an emitter but no code for the view nothing happens; without an
     * emitter a long toast is shown. Invocation failures are printed and swallowed, so the user
     * gets no feedback on a failed send.
     */
    private void transmitViaReflection(View v) {
        final String pattern = irCodes.get(v.getId());
        if (pattern != null && hasIrEmitter) {
            try {
                writeIrsendMethod.invoke(irService, pattern);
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
    //ConsumerIr API
    @TargetApi(Build.VERSION_CODES.M)
    private void transmitViaConsumerIr(View v) {
        // Rebuilds the int array ConsumerIrManager.transmit needs from the stored string.
        // String.split drops trailing empty strings, so the final comma adds no element:
        // separated[0] is the carrier and the rest are durations. For "36044,832,832," this gives
        // carrier 36044 and sequence {832, 832}.
        String pattern = irCodes.get(v.getId());
        if (pattern != null && hasIrEmitter) {
            String[] separated = pattern.split(",");
            int[] irSequence = new int[separated.length - 1];
            for (int i = 1; i < separated.length; i++) {
                irSequence[i - 1] = Integer.parseInt(separated[i]);
                Log.d("PATTERN", separated[i]);
            }
            try {
                // NumberFormatException is a subclass of IllegalArgumentException, so a bad
                // carrier value and an argument rejected by transmit end in the same catch.
                int carrierFrequency = Integer.parseInt(separated[0]);
                irManager.transmit(carrierFrequency, irSequence);
                Log.d("FREQ", separated[0]);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        } else if (!hasIrEmitter) {
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();
        }
    }

    public void initReflectionIr() {
        // Reached only on releases before KitKat, and only when hasIrEmitter is true. getClass
        // needs a non-null service here. If write_irsend is not found, writeIrsendMethod stays
        // null and hasIrEmitter is cleared.
        irService = getActivity().getSystemService("irda");
        Class<?> irClass = irService.getClass();
        Class<?>[] cArg = new Class[1];
        cArg[0] = String.class;
        try {
            // Looks up a public method taking exactly one String, matching the single string
            // argument transmitViaReflection passes to it.
            writeIrsendMethod = irClass.getMethod("write_irsend", cArg);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            hasIrEmitter = false;
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @TargetApi(Build.VERSION_CODES.M)
    public void initConsumerIr() {
        // Called from onCreateView on KitKat and later whatever hasIrEmitter holds.
        irManager = (ConsumerIrManager) getActivity().getSystemService(Context.CONSUMER_IR_SERVICE);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflated without attaching to container, since the framework adds the returned view
        // itself.
        rootView = inflater.inflate(R.layout.view_flipper, container, false);

        flipperButton = rootView.findViewById(R.id.view_flipper_button);
        flipper = rootView.findViewById(R.id.viewflipper);
        fadeInAnimation = AnimationUtils.loadAnimation(requireActivity().getApplicationContext(),
                android.R.anim.fade_in);
        fadeOutAnimation = AnimationUtils.loadAnimation(requireActivity().getApplicationContext(),
                android.R.anim.fade_out);
        // The same two animation objects serve every flip, so each showNext fades the current page
        // out and the next one in.
        flipper.setInAnimation(fadeInAnimation);
        flipper.setOutAnimation(fadeOutAnimation);

        flipperButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // showNext wraps from the last child back to the first, so this one button cycles
                // through every page.
                flipper.showNext();
            }
        });

        // Must be decided here, before the init calls at the end of this method that depend on it.
        // On KitKat and later the package manager's feature flag is used. On older releases the
        // emitter counts as present only when an "irda" system service exists.
        hasIrEmitter = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                ? getActivity().getApplicationContext().getPackageManager().hasSystemFeature(
                        PackageManager.FEATURE_CONSUMER_IR)
                : getActivity().getSystemService("irda") != null;

        // Each key button routes to this fragment's onClick; the flipper button keeps its own
        // listener and never reaches it.
        Button mute = rootView.findViewById(R.id.mute);
        mute.setOnClickListener(this);
        Button power = rootView.findViewById(R.id.powerOnOff);
        power.setOnClickListener(this);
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
        Button index = rootView.findViewById(R.id.index);
        index.setOnClickListener(this);
        Button ch_list = rootView.findViewById(R.id.Ch_list);
        ch_list.setOnClickListener(this);
        Button ok_up = rootView.findViewById(R.id.Ok_Up);
        ok_up.setOnClickListener(this);
        Button vol_UP = rootView.findViewById(R.id.volume_UP);
        vol_UP.setOnClickListener(this);
        Button channel_UP = rootView.findViewById(R.id.channel_UP);
        channel_UP.setOnClickListener(this);
        Button ok_left = rootView.findViewById(R.id.Ok_left);
        ok_left.setOnClickListener(this);
        Button ok = rootView.findViewById(R.id.Ok);
        ok.setOnClickListener(this);
        Button ok_right = rootView.findViewById(R.id.Ok_right);
        ok_right.setOnClickListener(this);
        Button vol_DOWN = rootView.findViewById(R.id.volume_DOWN);
        vol_DOWN.setOnClickListener(this);
        Button channel_DOWN = rootView.findViewById(R.id.channel_DOWN);
        channel_DOWN.setOnClickListener(this);
        Button ok_down = rootView.findViewById(R.id.OK_Down);
        ok_down.setOnClickListener(this);
        Button menu_full = rootView.findViewById(R.id.menu_full);
        menu_full.setOnClickListener(this);
        Button buttonRED = rootView.findViewById(R.id.red);
        buttonRED.setOnClickListener(this);
        Button buttonGREEN = rootView.findViewById(R.id.green);
        buttonGREEN.setOnClickListener(this);
        Button buttonBLUE = rootView.findViewById(R.id.blue);
        buttonBLUE.setOnClickListener(this);
        Button buttonYELLOW = rootView.findViewById(R.id.yellow);
        buttonYELLOW.setOnClickListener(this);

        // Each code is converted once per view creation, so the device checks inside parseIrCode
        // run here and not on each press.
        irCodes = new SparseArray<>();

        irCodes.put(R.id.powerOnOff, parseIrCode("0000 0073 0000 000C 0020 0020 0020 0020 0040 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0040 0020 0020 0040 0020 0020 0CC8"));
        irCodes.put(R.id.mute, parseIrCode("0000 0073 0000 000C 0020 0020 0020 0020 0040 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0040 0020 0020 0040 0040 0020 0CA8"));
        irCodes.put(R.id.buttonAV, parseIrCode("0000 0073 0000 000C 0020 0020 0020 0020 0040 0020 0020 0020 0020 0020 0020 0020 0020 0040 0020 0020 0020 0020 0040 0020 0020 0020 0020 0CC8"));
        irCodes.put(R.id.button1, parseIrCode("0000 0073 0000 000D 0020 0020 0020 0020 0040 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0040 0020 0CA8"));
        irCodes.put(R.id.button2, parseIrCode("0000 0073 0000 000C 0020 0020 0020 0020 0040 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0040 0040 0CC8"));
        irCodes.put(R.id.button3, parseIrCode("0000 0073 0000 000D 0020 0020 0020 0020 0040 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0040 0020 0020 0020 0CA8"));
        irCodes.put(R.id.button4, parseIrCode("0000 0073 0000 000C 0020 0020 0020 0020 0040 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0040 0040 0020 0020 0CC8"));
        irCodes.put(R.id.button5, parseIrCode("0000 0073 0000 000C 0020 0020 0020 0020 0040 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0040 0040 0040 0020 0CA8"));
        irCodes.put(R.id.button6, parseIrCode("0000 0073 0000 000C 0020 0020 0020 0020 0040 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0040 0020 0020 0040 0CC8"));
        irCodes.put(R.id.button7, parseIrCode("0000 0073 0000 000D 0020 0020 0020 0020 0040 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0040 0020 0020 0020 0020 0020 0CA8"));
        irCodes.put(R.id.button8, parseIrCode("0000 0073 0000 000C 0020 0020 0020 0020 0040 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0040 0040 0020 0020 0020 0020 0CC8"));
        irCodes.put(R.id.button9, parseIrCode("0000 0073 0000 000C 0020 0020 0020 0020 0040 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0040 0040 0020 0020 0040 0020 0CA8"));
        irCodes.put(R.id.button0, parseIrCode("0000 0073 0000 000D 0020 0020 0020 0020 0040 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0CC8"));
        irCodes.put(R.id.index, parseIrCode("0000 0073 0000 000D 0020 0020 0020 0020 0040 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0040 0020 0020 0020 0020 0020 0020 0020 0CA8"));
        irCodes.put(R.id.Ch_list, parseIrCode("0000 0073 0000 000B 0020 0020 0020 0020 0040 0020 0020 0020 0020 0020 0020 0020 0020 0040 0040 0020 0020 0020 0020 0040 0040 0CC8"));
        irCodes.put(R.id.volume_UP, parseIrCode("0000 0073 0000 000C 0020 0020 0020 0020 0040 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0040 0040 0020 0020 0020 0020 0020 0020 0CC8"));
        irCodes.put(R.id.volume_DOWN, parseIrCode("0000 0073 0000 000C 0020 0020 0020 0020 0040 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0040 0040 0020 0020 0020 0020 0040 0020 0CA8"));
        irCodes.put(R.id.channel_UP, parseIrCode("0000 0073 0000 000C 0020 0020 0020 0020 0040 0020 0020 0020 0020 0020 0020 0020 0020 0040 0040 0020 0020 0020 0020 0020 0020 0020 0020 0CC8"));
        irCodes.put(R.id.channel_DOWN, parseIrCode("0000 0073 0000 000C 0020 0020 0020 0020 0040 0020 0020 0020 0020 0020 0020 0020 0020 0040 0040 0020 0020 0020 0020 0020 0020 0040 0020 0CA8"));
        irCodes.put(R.id.menu_full, parseIrCode("0000 0073 0000 000B 0020 0020 0020 0020 0040 0020 0020 0020 0020 0020 0020 0020 0020 0040 0040 0040 0020 0020 0020 0020 0040 0CC8"));
        irCodes.put(R.id.Ok, parseIrCode("0000 0073 0000 000C 0020 0020 0020 0020 0040 0020 0020 0020 0020 0020 0020 0020 0020 0040 0020 0020 0040 0040 0020 0020 0020 0020 0020 0CA8"));
        irCodes.put(R.id.Ok_left, parseIrCode("0000 0073 0000 000B 0020 0020 0020 0020 0040 0020 0020 0020 0020 0020 0020 0020 0020 0040 0020 0020 0040 0040 0020 0020 0040 0CC8"));
        irCodes.put(R.id.Ok_right, parseIrCode("0000 0073 0000 000B 0020 0020 0020 0020 0040 0020 0020 0020 0020 0020 0020 0020 0020 0040 0020 0020 0040 0040 0040 0020 0020 0CC8"));
        irCodes.put(R.id.Ok_Up, parseIrCode("0000 0073 0000 000B 0020 0020 0020 0020 0040 0020 0020 0020 0020 0020 0020 0020 0020 0040 0020 0020 0040 0020 0020 0040 0040 0CC8"));
        irCodes.put(R.id.OK_Down, parseIrCode("0000 0073 0000 000B 0020 0020 0020 0020 0040 0020 0020 0020 0020 0020 0020 0020 0020 0040 0020 0020 0040 0040 0040 0040 0020 0CA8"));
        irCodes.put(R.id.red, parseIrCode("0000 0073 0000 000C 0020 0020 0020 0020 0040 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0040 0020 0020 0020 0020 0040 0020 0020 0CC8"));
        irCodes.put(R.id.green, parseIrCode("0000 0073 0000 000B 0020 0020 0020 0020 0040 0020 0020 0020 0020 0020 0020 0020 0020 0040 0040 0020 0020 0040 0020 0020 0040 0CC8"));
        irCodes.put(R.id.blue, parseIrCode("0000 0073 0000 000C 0020 0020 0020 0020 0040 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0040 0020 0020 0020 0020 0040 0040 0020 0CA8"));
        irCodes.put(R.id.yellow, parseIrCode("0000 0073 0000 000B 0020 0020 0020 0020 0040 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0040 0040 0040 0040 0020 0020 0CC8"));

        // Below KitKat the reflective setup runs only with an emitter, because initReflectionIr
        // calls getClass on the returned service.
        int currentApiVersion = Build.VERSION.SDK_INT;
        if (currentApiVersion >= Build.VERSION_CODES.KITKAT) {
            initConsumerIr();
        } else if (currentApiVersion < Build.VERSION_CODES.KITKAT && hasIrEmitter) {
            initReflectionIr();
        }

        return rootView;

    }

    @Override
    public void onClick(View v) {
        // Uses the same version split as onCreateView, so each transmit method meets only the
        // fields its matching init method filled.
        int currentApiVersion = Build.VERSION.SDK_INT;
        if (currentApiVersion >= Build.VERSION_CODES.KITKAT) {
            transmitViaConsumerIr(v);
        } else if (currentApiVersion < Build.VERSION_CODES.KITKAT) {
            transmitViaReflection(v);
        }
    }

    /**
     * Turns a space-separated four-digit hex code into "carrier,d1,d2,...," with a trailing comma.
     * Words are taken by position: the first is dropped, the second is the frequency word, the
     * next two are dropped, and every remaining word becomes one duration. Any non-hex word throws
     * NumberFormatException. Fewer than four words make remove(0) throw IndexOutOfBoundsException.
     */
    protected String parseIrCode(String convertPattern) {
        List<String> patternList = new ArrayList<>(Arrays.asList((convertPattern.split(" "))));
        patternList.remove(0);
        // Parsed as hex, so "0073" gives 115.
        int frequency = Integer.parseInt(patternList.remove(0), 16);
        patternList.remove(0);
        patternList.remove(0);
        for (int i = 0; i < patternList.size(); i++) {
            int currentApiVersion = Build.VERSION.SDK_INT;
            int duration;
            // On API 19 before 4.4.3, and below API 19 on other devices than HTC, each value is
            // only converted from hex to decimal. On 4.4.3 and later, or on HTC devices, it is
            // also multiplied by 26; for example 0020 = 32 becomes 832.
            if (IrTiming.takesCycleCounts()) {
                // Checked before the version and maker test, so when it holds the raw decimal
                // value is kept on every device.
                duration = Integer.parseInt(patternList.get(i), 16);
            } else if (currentApiVersion >= Build.VERSION_CODES.KITKAT || Build.MANUFACTURER.equalsIgnoreCase("HTC")) {
                duration = Integer.parseInt(patternList.get(i), 16) * 26;
            } else {
                duration = Integer.parseInt(patternList.get(i), 16);
            }
            patternList.set(i, Integer.toString(duration));
        }
        // Inserted at index 0 after the loop, so it is never scaled by 26. With 115: 115 *
        // 0.241246 = 27.743, and 1000000 / 27.743 = 36044.7, cast down to 36044. A frequency word
        // of 0000 divides by 0.0, and the cast of infinity yields Integer.MAX_VALUE.
        patternList.add(0, Integer.toString((int) (1000000 / (frequency * 0.241246))));
        String patternStringReady = "";

        // Every entry, the last included, is followed by a comma; transmitViaConsumerIr depends on
        // split discarding the empty tail.
        for (String number : patternList) {
            patternStringReady = patternStringReady + number + ",";
        }
        return patternStringReady;
    }

}
