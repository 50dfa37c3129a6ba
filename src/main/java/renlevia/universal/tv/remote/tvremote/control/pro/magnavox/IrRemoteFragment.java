/*
 * Shows a TV remote layout and sends an infrared burst for each tapped button. onCreateView
 * inflates a view flipper layout and detects whether the device has an IR emitter. It registers
 * this fragment as click listener on the remote buttons and fills irCodes with one comma-joined
 * string per button id, each built by encodeIrCode. It then sets up one of two senders:
 * ConsumerIrManager from KitKat up, or a method named write_irsend found by reflection on the
 * "irda" system service below it. onClick picks the sender by the same SDK test, so each path only
 * touches the object its own branch set up.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.magnavox;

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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import renlevia.universal.tv.remote.tvremote.control.pro.IrTiming;
import renlevia.universal.tv.remote.tvremote.control.pro.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class IrRemoteFragment extends Fragment implements View.OnClickListener {


    /**
     * Set only in onCreateView and unboxed by both send methods, so it is null until the view
     * exists; the click listeners are registered in that same method, after this has been set. On
     * the legacy path it is narrowed to whether write_irsend was found.
     */
    Boolean hasIrBlaster;
    View rootView;

    Button flipButton;
    ViewFlipper flipper;
    Animation fadeOutAnim;
    Animation fadeInAnim;

    // For devices below API level 19
    Method writeIrMethod;
    /**
     * Receiver for writeIrMethod; both stay null from KitKat up, and writeIrMethod also stays null
     * when the reflective lookup fails.
     */
    Object irService;

    // For devices above and including API level 19
    ConsumerIrManager consumerIr;

    // Map of button ids to ir patterns
    SparseArray<String> irCodes;

    /**
     * Passes the whole stored string, frequency first and with its trailing comma, as the single
     * String argument of write_irsend. Reflection failures are only printed, so the user sees no
     * message when a send fails.
     */
    private void sendLegacyIr(View v) {
        String code = irCodes.get(v.getId());

        // A missing code with a blaster present sends nothing and shows nothing; the toast below
        // appears only when no blaster was detected, whatever the button.
        if(code != null && hasIrBlaster) {
            try {
                writeIrMethod.invoke(irService, code);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }else if(!hasIrBlaster){
            // Needs the fragment attached, since getActivity() would otherwise return null.
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void sendConsumerIr(View v) {
        // Turns the stored string back into numbers for ConsumerIrManager.transmit: element 0 is
        // the carrier frequency and each later element is one on or off duration, in whatever unit
        // encodeIrCode chose for this device.
        String irCode = irCodes.get(v.getId());

        if(irCode != null && hasIrBlaster) {
            // String.split drops the trailing empty piece left by the final comma, so
            // "35734,832,832," yields three elements and patternTemp gets length two. A string
            // with no comma gives a zero-length pattern.
            String[] irArray = irCode.split(",");
            int [] patternTemp = new int[irArray.length-1];
            for(int i = 0; i < patternTemp.length; i++) {
                // This parse runs outside the try block, so a malformed number here throws
                // NumberFormatException out of the click handler.
                patternTemp[i] = Integer.parseInt(irArray[i + 1]);
                Log.d("PATTERN", irArray[i+1]);
            }

            try {
                // Only this call and the frequency parse sit inside the try; NumberFormatException
                // is an IllegalArgumentException, so a bad frequency is printed rather than
                // thrown.
                consumerIr.transmit(Integer.parseInt(irArray[0]), patternTemp);
                Log.d("FREQ", irArray[0]);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }else if(!hasIrBlaster){
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Looks up a public write_irsend(String) on the runtime class of the "irda" service. A missing
     * method is only printed, leaving writeIrMethod null, which onCreateView turns into
     * hasIrBlaster false. The service must be non-null or getClass throws; onCreateView calls this
     * only after finding it present.
     */
    public void initLegacyIr() {

        irService = getActivity().getSystemService("irda");
        Class<? extends Object> serviceClass = irService.getClass();
        Class<?> params[] = new Class[1];
        params[0] = String.class;
        try {
            writeIrMethod = serviceClass.getMethod("write_irsend", params);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    public void initConsumerIr() {
        // Only fetches the manager; whether the hardware exists was already decided by the feature
        // check, and sends are gated on that flag, not on this field.
        consumerIr = (ConsumerIrManager) getActivity().getSystemService(Context.CONSUMER_IR_SERVICE);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // attachToRoot is false because the fragment's container receives the returned view
        // itself.
        rootView  = inflater.inflate(R.layout.view_flipper, container,false);

        flipButton = rootView.findViewById(R.id.view_flipper_button);
        flipper = rootView.findViewById(R.id.viewflipper);

        // Both animations are attached once to the flipper and play on every showNext.
        fadeInAnim= AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_in);
        fadeOutAnim= AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_out);

        flipper.setInAnimation(fadeInAnim);
        flipper.setOutAnimation(fadeOutAnim);

        // The flip button gets its own listener rather than this fragment, so it switches panels
        // without sending IR; ViewFlipper wraps from the last child back to the first.
        flipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                flipper.showNext();

            }
        });

        // Make sure that the user has the hardware IR blaster required by the app
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // From KitKat up, presence comes from the consumer IR system feature; below it, from
            // whether an "irda" system service exists at all.
            hasIrBlaster = getActivity().getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CONSUMER_IR);
        } else {
            hasIrBlaster = getActivity().getSystemService("irda") != null;
        }

        // Initialize the buttons and add an onclicklistener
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


        // Initialize the SparseArray of IR codes
        irCodes = new SparseArray<>();

        // Each code is encoded once here, so a stored string already holds the frequency and the
        // durations in this device's unit. Keys are view ids, and get returns null for a button
        // with no entry.
        irCodes.put(R.id.powerOnOff, encodeIrCode("0000 0074 0008 000c 0020 0020 0040 001f 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0021 0020 0020 0040 0020 0020 0040 001f 0020 0c64 0020 0020 0040 001f 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020"));
        irCodes.put(R.id.mute, encodeIrCode("0000 0074 0008 000c 0020 0020 0020 0020 0040 001f 0020 0020 0020 0020 0020 0020 0020 0020 0021 0020 0020 0040 0020 0020 0040 003f 0020 0c64 0020 0020 0020 0020 0040 001f 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020"));

        irCodes.put(R.id.buttonAV, encodeIrCode("0000 0074 0000 000c 0020 0020 0020 0020 0040 001f 0020 0020 0020 0020 0020 0020 0020 0040 0020 0020 0020 0020 0040 001f 0020 0020 0020 0c64"));

        irCodes.put(R.id.button1, encodeIrCode("0000 0074 0000 000d 0020 0020 0020 0020 0040 001f 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0040 0020 0c64"));
        irCodes.put(R.id.button2, encodeIrCode("0000 0074 0008 000c 0020 0020 0040 001f 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0021 0020 0020 0020 0020 0020 0020 0040 0040 0c64"));
        irCodes.put(R.id.button3, encodeIrCode("0000 0074 0000 000d 0020 0020 0020 0020 0040 001f 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0040 0020 0020 0020 0c64"));
        irCodes.put(R.id.button4, encodeIrCode("0000 0074 0000 000c 0020 0020 0040 001f 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0040 0040 001f 0020 0c64"));
        irCodes.put(R.id.button5, encodeIrCode("0000 0074 0000 000c 0020 0020 0020 0020 0040 001f 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0040 0040 003f 0020 0c64"));
        irCodes.put(R.id.button6, encodeIrCode("0000 0074 0000 000c 0020 0020 0020 0020 0040 001f 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0040 0020 0020 0040 0c64"));
        irCodes.put(R.id.button7, encodeIrCode("0000 0074 0008 000d 0020 0020 0020 0020 0040 001f 0020 0020 0020 0020 0020 0020 0020 0020 0021 0020 0020 0020 0020 0040 0020 0020 0020 0020 0020 0c64"));
        irCodes.put(R.id.button8, encodeIrCode("0000 0074 0000 000c 0020 0020 0040 001f 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0040 0040 001f 0020 0020 0020 0c64"));
        irCodes.put(R.id.button9, encodeIrCode("0000 0074 0000 000c 0020 0020 0040 001f 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0040 0040 001f 0020 0040 0020 0c64"));
        irCodes.put(R.id.button0, encodeIrCode("0000 0074 0000 000d 0020 0020 0020 0020 0040 001f 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0c64"));

        irCodes.put(R.id.index, encodeIrCode("0000 0074 0000 000b 0020 0020 0040 001f 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0040 0040 003f 0040 0c64"));
        irCodes.put(R.id.Ch_list, encodeIrCode("0000 0074 0007 000b 0020 0020 0040 001f 0020 0020 0020 0020 0020 0020 0020 0020 0020 0041 0040 001f 0020 0020 0020 0040 0040 0c64"));

        irCodes.put(R.id.Ok_Up, encodeIrCode("0000 0074 0008 000c 0020 0020 0020 0020 0040 001f 0020 0020 0020 0020 0020 0020 0020 0020 0021 0040 0020 0020 0020 0020 0040 001f 0020 0c64 0020 0020 0020 0020 0040 001f 0020 0020 0020 0020 0020 0020 0020 0020 0020 0040"));
        irCodes.put(R.id.volume_UP, encodeIrCode("0000 0074 0000 000c 0020 0020 0040 001f 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0040 0040 001f 0020 0020 0020 0020 0020 0c64"));
        irCodes.put(R.id.channel_UP, encodeIrCode("0000 0074 0007 000c 0020 0020 0040 001f 0020 0020 0020 0020 0020 0020 0020 0020 0020 0041 0040 001f 0020 0020 0020 0020 0020 0020 0020 0c64 0020 0020 0040 001f 0020 0020 0020 0020 0020 0020 0020 0020 0020 0040"));

        irCodes.put(R.id.Ok_left, encodeIrCode("0000 0074 0000 000b 0020 0020 0020 0020 0040 001f 0020 0020 0020 0020 0020 0020 0020 0040 0040 003f 0020 0020 0040 001f 0020 0c64"));
        irCodes.put(R.id.Ok_right, encodeIrCode("0000 0074 0007 000b 0020 0020 0040 001f 0020 0020 0020 0020 0020 0020 0020 0020 0020 0041 0040 003f 0040 003f 0020 0020 0020 0c64 0020 0020 0040 001f 0020 0020 0020 0020 0020 0020 0020 0020 0020 0040"));
        irCodes.put(R.id.volume_DOWN, encodeIrCode("0000 0074 0000 000c 0020 0020 0020 0020 0040 001f 0020 0020 0020 0020 0020 0020 0020 0020 0020 0040 0040 001f 0020 0020 0020 0040 0020 0c64"));
        irCodes.put(R.id.channel_DOWN, encodeIrCode("0000 0074 0007 000c 0020 0020 0020 0020 0040 001f 0020 0020 0020 0020 0020 0020 0020 0041 0040 001f 0020 0020 0020 0020 0020 0040 0020 0c64 0020 0020 0020 0020 0040 001f 0020 0020 0020 0020 0020 0020 0020 0040"));
        irCodes.put(R.id.OK_Down, encodeIrCode("0000 0074 0007 000c 0020 0020 0020 0020 0040 001f 0020 0020 0020 0020 0020 0020 0020 0041 0040 001f 0020 0020 0020 0020 0020 0040 0020 0c64 0020 0020 0020 0020 0040 001f 0020 0020 0020 0020 0020 0020 0020 0040"));

        irCodes.put(R.id.menu_full, encodeIrCode("0000 0074 0000 000b 0020 0020 0020 0020 0040 001f 0020 0020 0020 0020 0020 0020 0020 0040 0040 003f 0020 0020 0020 0020 0040 0c64"));
        irCodes.put(R.id.red, encodeIrCode("0000 0074 0007 000b 0020 0020 0040 001f 0020 0020 0020 0020 0020 0020 0020 0020 0020 0041 0040 001f 0020 0040 0020 0020 0040 0c64 0020 0020 0040 001f 0020 0020 0020 0020 0020 0020 0020 0020 0020 0040"));
        irCodes.put(R.id.green, encodeIrCode("0000 0074 0008 000b 0020 0020 0040 001f 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0021 0040 0020 0020 0040 003f 0040 0c64 0020 0020 0040 001f 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0040"));
        irCodes.put(R.id.blue, encodeIrCode("0000 0074 0007 000b 0020 0020 0020 0020 0040 001f 0020 0020 0020 0020 0020 0020 0020 0041 0020 0020 0020 0020 0040 003f 0040 0c64 0020 0020 0020 0020 0040 001f 0020 0020 0020 0020 0020 0020 0020 0040"));
        irCodes.put(R.id.yellow, encodeIrCode("0000 0074 0007 000c 0020 0020 0020 0020 0040 001f 0020 0020 0020 0020 0020 0020 0020 0041 0020 0020 0040 003f 0020 0020 0020 0020 0020 0c64 0020 0020 0020 0020 0040 001f 0020 0020 0020 0020 0020 0020 0020 0040"));


        // Runs after hasIrBlaster is known: the legacy setup needs the "irda" service, which the
        // blaster check has just confirmed is present.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            initConsumerIr();
        }
        else if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT && hasIrBlaster) {
            initLegacyIr();
            // A device whose irda service lacks write_irsend is treated as having no blaster, so
            // taps show the toast instead of invoking a null method.
            hasIrBlaster = writeIrMethod != null;
        }



        return rootView;
    }//End of "onCreateView"


    @Override
    public void onClick(View v) {


        // Uses the same KitKat threshold as the setup in onCreateView, so consumerIr is used only
        // where it was assigned and writeIrMethod only below it.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            sendConsumerIr(v);
        }
        else if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
            sendLegacyIr(v);

    }//End of "onClick"


    /**
     * Converts a space-separated string of hex words into a comma-joined string. The first word is
     * dropped, the second is the frequency word, the third and fourth are dropped, and each
     * remaining word becomes one duration. Fewer than four words make remove(0) throw
     * IndexOutOfBoundsException.
     */
    protected String encodeIrCode(String particlePattern) {
        // Copied into an ArrayList because the list from Arrays.asList is fixed-size and would
        // throw on remove. Splitting on one space means a doubled space leaves an empty word that
        // fails parseInt.
        List<String> pattern = new ArrayList<String>(Arrays.asList(particlePattern.split(" ")));
        pattern.remove(0);
        int freq = Integer.parseInt(pattern.remove(0), 16);
        pattern.remove(0);
        pattern.remove(0);

        for (int i = 0; i < pattern.size(); i++) {
            int val;
            // Order matters: the cycle-count test runs first, so it wins over the API 19 branch on
            // devices where both hold.
            if (IrTiming.takesCycleCounts()) { // KitKat before 4.4.3 keeps the raw carrier-cycle counts
                val = Integer.parseInt(pattern.get(i), 16);
            } else if (Build.VERSION.SDK_INT >= 19 || Build.MANUFACTURER.equalsIgnoreCase("HTC")) {
                // For example, "0020" is 32, and times 26 gives 832.
                val = Integer.parseInt(pattern.get(i), 16) * 26; // convert hex to microseconds
            } else {
                // Below API 19 and not HTC, entries become the raw carrier-cycle counts, e.g.
                // "0020" becomes 32. This output reaches only the legacy write_irsend path, since
                // sendConsumerIr runs only from KitKat up.
                val = Integer.parseInt(pattern.get(i), 16);
            }
            pattern.set(i, Integer.toString(val));
        }

        // For the word "0074": 0x74 is 116, 116 * 0.241246 is 27.984536, 1000000 divided by that
        // is about 35734.02, and the cast truncates to 35734. A frequency word of 0000 makes the
        // divisor 0.0, giving Infinity, which the cast turns into Integer.MAX_VALUE.
        pattern.add(0, Integer.toString((int) (1000000 / (freq * 0.241246)))); // convert frequency
        String result = "";

        for (String i : pattern) {
            // Every value, the last included, is followed by a comma; sendConsumerIr relies on
            // split discarding that trailing empty piece.
            result += i+",";
        }

        return result; //result now holds frequency in [0] and alternating on+off values in the remainder
    }
}
