/*
 * Builds a TV remote screen whose keys send infrared codes. onCreateView inflates the layout and
 * routes every key to onClick. It then sets hasIrEmitter, converts each key's hex string once
 * through buildPattern into a comma-separated string kept in codes under the key's view id, and
 * sets up either ConsumerIrManager (SDK 19 and up) or a reflective write_irsend method on the irda
 * service (below 19). onClick uses the same SDK test to pick a send path, looks up the pressed
 * view's string, and either transmits it or shows a toast when no emitter was found. All of this
 * shared state is filled in onCreateView, so key presses rely on it having run first.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.prima;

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

// This Fragment encodes IR commands to work with TV Prima, it also checks software version and phone IR availability
public class IrRemoteFragment extends Fragment implements View.OnClickListener {
    /**
     * Looks up write_irsend(String) on whatever object the irda service returns. onCreateView
     * calls this only below SDK 19, and only when that service was non-null. If the method is
     * missing, hasIrEmitter is cleared so that sendLegacy shows the toast instead of invoking a
     * null Method.
     */
    public void initLegacyIr() {
        irService = getActivity().getSystemService("irda");
        Class<?> irClass = irService.getClass();
        Class<?>[] paramTypes = new Class[1];
        paramTypes[0] = String.class;

        try {
            writeIrsendMethod = irClass.getMethod("write_irsend", paramTypes);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            hasIrEmitter = false;
        }
    }

    /**
     * Target object of the reflective call in sendLegacy; only initLegacyIr sets it.
     */
    Object irService;
    /**
     * Null unless initLegacyIr found the method; sendLegacy reads it only when hasIrEmitter is
     * true.
     */
    Method writeIrsendMethod;
    ConsumerIrManager consumerIrManager;
    /**
     * Maps a key's view id to the string from buildPattern: the frequency value first, then the
     * decoded durations. Ids with no entry send nothing.
     */
    SparseArray<String> codes;
    /**
     * Boxed flag that the send methods and the legacy check unbox, so it must already be set by
     * onCreateView when any key is pressed.
     */
    Boolean hasIrEmitter;
    View rootView;
    Button flipperButton;
    ViewFlipper viewFlipper;
    Animation fadeInAnimation;
    Animation fadeOutAnimation;

    /**
     * Only calls through, so the view fields keep pointing at the old view until onCreateView runs
     * again.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Stores the service object that sendConsumerIr transmits through.
     */
    @TargetApi(Build.VERSION_CODES.M) // Only for newer APIs
    public void initConsumerIr() {
        consumerIrManager = (ConsumerIrManager) getActivity().getSystemService(Context.CONSUMER_IR_SERVICE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) { // Main code begins
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.view_flipper, container, false); // Add view_flipper layout
        flipperButton = (Button) rootView.findViewById(R.id.view_flipper_button);
        // <----------------------- View flipper code (Selecting between Prima remotes)---------------------------------> //
        viewFlipper = (ViewFlipper) rootView.findViewById(R.id.viewflipper);

        // The stock fade animations are loaded once, and the same two objects serve every flip.
        fadeInAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_in);
        fadeOutAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_out);
        viewFlipper.setInAnimation(fadeInAnimation);
        viewFlipper.setOutAnimation(fadeOutAnimation);

        // Each tap moves to the next child of the flipper; showNext wraps from the last child back
        // to the first.
        flipperButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewFlipper.showNext();
            }
        });
        // <------------------------------------------------------------------------------------------->
        hasIrEmitter = Build.VERSION.SDK_INT >= 19
                ? getActivity().getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CONSUMER_IR)
                : getActivity().getSystemService("irda") != null; //Check for IR availability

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
        //Map all of the buttons
        codes = new SparseArray<String>();

        // Every mapped key is converted here once, so a press only splits and parses the stored
        // string. The SDK and manufacturer tests inside buildPattern are therefore applied at view
        // creation, not at press time.
        codes.put(R.id.powerOnOff, buildPattern("0000 0075 0000 0011 0010 003D 0010 003D 0010 003D 0011 0015 0011 0016 0010 0015 0010 003D 0010 0015 0010 0016 0010 003D 0011 0016 0010 0016 0010 0016 0010 0016 0010 0016 0010 0016 0014 032B"));
        codes.put(R.id.mute, buildPattern("0000 0075 0000 0011 0010 003C 0010 003C 0010 003C 0010 0015 0010 0015 0010 0015 0010 003C 0010 0015 0010 0015 0010 003C 0010 0015 0010 0015 0010 003C 0010 003C 0010 0015 0010 0015 0014 0329"));
        codes.put(R.id.buttonAV, buildPattern("0000 0075 0000 0011 0010 003D 0011 003D 0010 003D 0010 0016 0010 0015 0010 0016 0010 003D 0011 0016 0010 0016 0010 003D 0010 0015 0010 003D 0010 003D 0011 003D 0010 0016 0010 0016 0014 032B"));
        codes.put(R.id.button1, buildPattern("0000 0075 0000 0011 0010 003C 0010 003C 0010 003C 0010 0015 0010 0015 0010 0015 0010 003C 0010 0015 0010 0015 0010 0015 0010 0015 0010 0015 0010 0015 0010 0015 0010 0015 0010 0015 0014 032A"));
        codes.put(R.id.button2, buildPattern("0000 0075 0000 0011 0010 003D 0010 003D 0010 003D 0010 0015 0010 0015 0010 0015 0010 003D 0010 0015 0010 0015 0010 0015 0010 0016 0010 003C 0010 0015 0010 0015 0010 0016 0010 0015 0014 032B"));
        codes.put(R.id.button3, buildPattern("0000 0075 0000 0011 0010 003D 0010 003D 0010 003D 0010 0016 0010 0015 0010 0015 0010 003D 0010 0015 0010 0016 0010 0015 0010 0016 0010 0015 0010 003D 0010 0015 0010 0016 0010 0016 0014 032C"));
        codes.put(R.id.button4, buildPattern("0000 0074 0000 0011 0010 003D 0010 003D 0010 003D 0010 0015 0010 0015 0010 0015 0010 003D 0010 0015 0010 0015 0010 0015 0010 0015 0010 003D 0010 003D 0010 0015 0010 0015 0010 0015 0014 032C"));
        codes.put(R.id.button5, buildPattern("0000 0075 0000 0011 0010 003D 0010 003D 0010 003D 0010 0016 0010 0015 0010 0015 0010 003D 0010 0015 0010 0016 0010 0015 0010 0016 0010 0015 0010 0015 0010 003D 0010 0015 0010 0016 0014 032B"));
        codes.put(R.id.button6, buildPattern("0000 0075 0000 0011 0010 003D 0010 003D 0010 003D 0010 0016 0010 0016 0010 0016 0010 003D 0010 0015 0010 0015 0010 0016 0010 0016 0010 003D 0010 0015 0010 003D 0010 0016 0010 0016 0014 032C"));
        codes.put(R.id.button7, buildPattern("0000 0075 0000 0011 0010 003D 0010 003D 0010 003D 0010 0016 0010 0015 0010 0015 0010 003D 0010 0015 0010 0015 0010 0016 0010 0016 0010 0016 0010 003D 0010 003D 0010 0016 0010 0015 0014 032B"));
        codes.put(R.id.button8, buildPattern("0000 0075 0000 0011 0010 003D 0010 003D 0010 003D 0010 0016 0010 0016 0010 0015 0010 003D 0010 0016 0010 0015 0010 0016 0010 0016 0010 003D 0010 003D 0010 003D 0010 0015 0010 0016 0014 032C"));
        codes.put(R.id.button9, buildPattern("0000 0075 0000 0011 0010 003D 0010 003C 0010 003D 0010 0015 0010 0015 0010 0015 0010 003D 0010 0015 0010 003D 0010 0015 0010 0015 0010 0015 0010 0015 0010 0015 0010 0015 0010 0015 0014 032A"));
        codes.put(R.id.button0, buildPattern("0000 0075 0000 0011 0010 003D 0010 003D 0010 003D 0010 0016 0010 0016 0010 0015 0010 003D 0010 0015 0010 003D 0010 0015 0010 0015 0010 003D 0010 0016 0010 0016 0010 0016 0010 0015 0014 032C"));
        codes.put(R.id.index, buildPattern("0000 0075 0000 0011 0010 003D 0010 003D 0010 003D 0010 0016 0010 0015 0010 0015 0010 003D 0010 0016 0010 003D 0010 003D 0010 0016 0010 003D 0010 003D 0010 0015 0010 0015 0010 0016 0014 032B"));
        codes.put(R.id.Ch_list, buildPattern("0000 0075 0000 0011 0010 003D 0010 003D 0010 003D 0010 0015 0010 0015 0010 0015 0010 003D 0010 0016 0010 003D 0010 0015 0010 0015 0010 0015 0010 003D 0010 0015 0010 0015 0010 0015 0014 032C"));
        codes.put(R.id.volume_UP, buildPattern("0000 0075 0000 0011 0010 003C 0010 003D 0010 003C 0010 0015 0010 0015 0010 0015 0010 003D 0010 0016 0010 0015 0010 003D 0010 0015 0010 0015 0010 0015 0010 003D 0010 0015 0010 0015 0014 032B"));
        codes.put(R.id.volume_DOWN, buildPattern("0000 0075 0000 0011 0010 003D 0010 003D 0010 003D 0010 0016 0010 0016 0010 0015 0010 003D 0010 0016 0010 0015 0010 003D 0010 0016 0010 003D 0010 0016 0010 003D 0010 0015 0010 0016 0014 032B"));
        codes.put(R.id.channel_UP, buildPattern("0000 0075 0000 0011 0010 003C 0010 003D 0010 003C 0010 0015 0010 0015 0010 0015 0010 003D 0010 0015 0010 0015 0010 003D 0010 0015 0010 003C 0010 0015 0010 0015 0010 0015 0010 0015 0014 032B"));
        codes.put(R.id.channel_DOWN, buildPattern("0000 0075 0000 0011 0010 003D 0010 003D 0010 003D 0010 0015 0010 0015 0010 0015 0010 003C 0010 0015 0010 0015 0010 003D 0010 0015 0010 0015 0010 003D 0010 0015 0010 0015 0010 0015 0014 032A"));
        codes.put(R.id.menu_full, buildPattern("0000 0075 0000 0011 0010 003C 0010 003C 0010 003C 0010 0015 0010 0015 0010 0015 0010 003C 0010 0015 0010 0015 0010 003C 0010 0015 0010 0015 0010 003C 0010 003C 0010 0015 0010 0015 0014 0329"));
        codes.put(R.id.Ok, buildPattern("0000 0075 0000 0011 0010 003D 0010 003D 0010 003D 0010 0015 0010 0015 0010 0015 0010 003D 0010 0015 0010 0015 0010 0015 0010 003D 0010 0015 0010 0015 0010 0015 0010 0015 0010 0015 0014 032B"));
        codes.put(R.id.red, buildPattern("0000 0075 0000 0011 0010 003D 0010 003D 0010 003D 0010 0015 0011 0015 0011 0015 0010 003D 0010 0015 0010 003D 0010 003D 0011 003D 0010 0015 0010 003D 0010 0015 0010 0015 0010 0015 0014 032A"));
        codes.put(R.id.green, buildPattern("0000 0075 0000 0011 0010 003D 0010 003D 0010 003D 0010 0016 0011 0015 0010 0016 0010 003D 0010 0015 0010 0016 0010 003D 0011 003D 0010 003D 0010 0016 0010 0016 0010 0015 0010 0016 0014 032B"));
        codes.put(R.id.blue, buildPattern("0000 0075 0000 0011 0010 003D 0010 003D 0011 003D 0010 0015 0010 0015 0010 0015 0010 003D 0010 0015 0011 003D 0010 003D 0010 0015 0010 003C 0010 0016 0011 003D 0010 0015 0010 003D 0014 032B"));
        codes.put(R.id.yellow, buildPattern("0000 0075 0000 0011 0010 003D 0010 003D 0010 003D 0010 0015 0010 0015 0010 0015 0010 003D 0010 0015 0010 0015 0010 0015 0010 003D 0010 003D 0010 0015 0010 0015 0010 0015 0010 0015 0014 032B"));

        // From API 19 up the ConsumerIrManager is always obtained, even without an emitter. Below
        // 19 the reflective service is set up only when the irda service exists. The send
        // methods touch these objects only when hasIrEmitter is true.
        if (Build.VERSION.SDK_INT >= 19) {
            initConsumerIr();
        } else if ((Build.VERSION.SDK_INT < 19) && (hasIrEmitter == true)) {
            // Below 19, hasIrEmitter reflects only whether the irda service exists, so a device
            // without that service never reaches getMethod.
            initLegacyIr();
        }
        return rootView;
    }

    @Override // Send IR on button press
    public void onClick(View v) {
        // The SDK split here must match the one used in onCreateView, so each path only uses the object that
        // was set up for it.
        if (Build.VERSION.SDK_INT >= 19) {
            sendConsumerIr(v);
        } else if (Build.VERSION.SDK_INT < 19) {
            sendLegacy(v);
        }
    }

    private void sendLegacy(View view) { // Emit IR on low APIs
        // Unmapped ids give null here. With an emitter present such a press does nothing; without
        // one it still shows the toast.
        String button = codes.get(view.getId());
        if ((button != null) && (hasIrEmitter)) {
            try {
                // The whole comma string, frequency value included, is passed as the single String
                // argument to write_irsend.
                writeIrsendMethod.invoke(irService, button);
            } catch (IllegalArgumentException e) {
                // Reflection failures are only printed, and the user gets no message.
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

    @TargetApi(Build.VERSION_CODES.M) // Emit IR on newer APIs
    private void sendConsumerIr(View view) {
        // Same lookup as sendLegacy, but the string is split into numbers before transmitting.
        String button = codes.get(view.getId());
        if ((button != null) && (hasIrEmitter)) {
            // buildPattern ends the string with a comma, and String.split drops trailing empty
            // strings, so parts holds only the frequency and the durations. For example,
            // "38000,416,1040," splits into three entries.
            String[] parts = button.split(",");

            // One slot fewer than parts, because parts[0] is the frequency and is passed
            // separately.
            int[] pattern = new int[parts.length - 1];

            for (int i = 0; i < pattern.length; i++) {
                // Parsed as decimal, matching the Integer.toString output of buildPattern;
                // pattern[i] takes parts[i + 1].
                pattern[i] = Integer.parseInt(parts[i + 1]);
                Log.d("PATTERN", parts[i + 1]);
            }

            try {
                // transmit takes the carrier frequency in hertz and alternating on and off
                // durations in microseconds. An IllegalArgumentException from the call is caught
                // and only printed.
                consumerIrManager.transmit(Integer.parseInt(parts[0]), pattern);
                Log.d("FREQ", parts[0]);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        } else if (!hasIrEmitter) {
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();
        }
    }

    // Build IR pattern
    protected String buildPattern(String data) {

        // Input must be at least four space-separated hex tokens. The first, third and fourth are
        // discarded and the second becomes freq; a non-hex token throws NumberFormatException out
        // of onCreateView. The ArrayList copy is needed because the list from Arrays.asList is
        // fixed-size, and the remove calls would throw UnsupportedOperationException on it.
        List<String> pattern = new ArrayList<String>(Arrays.asList(data.split(" ")));

        // Remove the first value
        pattern.remove(0);

        // Get the value from hex to an int value
        int freq = Integer.parseInt(pattern.remove(0), 16);

        // Remove the next to values
        pattern.remove(0);
        pattern.remove(0);

        for (int i = 0; i < pattern.size(); i++) {
            // Each remaining token is parsed as hex, so 0015 becomes 21.
            int val = Integer.parseInt(pattern.get(i), 16);
            int newVal = 0;

            // takesCycleCounts is tested first, so when it returns true the multiply by 26 is
            // skipped even on SDK 19 or on HTC devices.
            if (IrTiming.takesCycleCounts()) {
                // On KitKat before 4.4.3 the raw hex count is passed through unchanged.
                newVal = val;

            } else if (Build.VERSION.SDK_INT >= 19 || Build.MANUFACTURER.equalsIgnoreCase("HTC")) {
                // From 4.4.3, or on HTC devices, each count is multiplied by 26. For example,
                // 0010 gives 16 and then 416.
                newVal = val * 26;
            } else {
                // On any other SDK the raw count is written in decimal too.
                newVal = val;
            }

            // Each converted value is written back as a decimal string in the same position, so
            // the on and off order is kept.
            pattern.set(i, Integer.toString(newVal));

        }
        // The frequency is inserted at the front only after the loop, so the loop sees durations
        // alone. It becomes 1000000 / (freq * 0.241246), truncated to int. A second token of 0064
        // (100) gives 1000000 / 24.1246 = 41451.46, which is stored as 41451.
        pattern.add(0, Integer.toString((int) (1000000.0 / (freq * 0.241246))));
        Iterator it = pattern.iterator();
        // Every value, including the last, gets a trailing comma, and sendConsumerIr relies on
        // split discarding the empty tail. An input of only four tokens yields just the frequency
        // followed by a comma, which leaves an empty duration array.
        String toReturn = "";
        while (it.hasNext()) {
            String val = (String) it.next();
            toReturn += val + ",";
        }

        return toReturn;
    }

}
