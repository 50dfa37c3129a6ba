/*
 * Fragment that shows a flip-through TV keypad and sends an infrared code for each pressed key.
 * While the view is created it converts one Pronto hex string per key into a comma-separated
 * frequency-and-durations string and stores it in codeMap under the button's view id. It also
 * decides whether an emitter exists and picks a sender: the platform ConsumerIrManager on API 19
 * and up, or a reflected write_irsend method on an "irda" system service below that. Each click
 * looks up the string for the view id and hands it to that sender. onCreateView must run before
 * any click, since it sets up codeMap, hasIrEmitter and the sender handles.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.akai;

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

public class IrRemoteFragment5 extends Fragment implements View.OnClickListener{

     /**
      * Maps a button's view id to the string built by buildPattern. Ids that were given a listener
      * but no entry here return null on lookup, and the send methods then do nothing.
      */
     SparseArray<String> codeMap;

    /**
     * write_irsend(String) looked up by reflection on irdaService; stays null on API 19 and up, or
     * if the lookup fails, and sendByIrdaService then skips sending.
     */
    Method irsendMethod;
    Object irdaService;
    ConsumerIrManager irManager;
    /**
     * Boxed flag compared with == false in the send methods; it is set in onCreateView before any
     * listener can fire, so it is not null by then.
     */
    Boolean hasIrEmitter;

    View rootView;
    Button flipperButton;
    ViewFlipper viewFlipper;
    Animation fadeInAnimation, fadeOutAnimation;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment framework attaches the returned
        // view itself.
        rootView =inflater.inflate(R.layout.view_flipper, container, false);

        flipperButton = (Button) rootView.findViewById(R.id.view_flipper_button);
        viewFlipper=(ViewFlipper) rootView.findViewById(R.id.viewflipper);
        // Both fades are applied to every page change of the flipper; the application context is
        // used only to load the animation resources.
        fadeInAnimation= AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_in);
        fadeOutAnimation= AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_out);
        viewFlipper.setInAnimation(fadeInAnimation);
        viewFlipper.setOutAnimation(fadeOutAnimation);
        flipperButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cycles to the flipper's next child page and wraps back to the first after the
                // last.
                viewFlipper.showNext();
            }
        });


        // On API 19 and up the emitter check uses the package feature flag; below that, an emitter
        // is assumed only when an "irda" system service exists.
        hasIrEmitter = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT
                ? getActivity().getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CONSUMER_IR)
                : getActivity().getSystemService("irda") != null;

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


        // Rebuilt on every view creation, so each key's conversion runs again whenever the view is
        // recreated.
        codeMap = new SparseArray<String>();
        codeMap.put(R.id.powerOnOff, buildPattern("0000 0073 0000 000A 0020 0020 0040 0020 0020 0020 0020 0040 0040 0040 0040 " +
                "0020 0020 0020 0020 0020 0020 0040 0040 0CC5"));
        codeMap.put(R.id.mute, buildPattern("0000 0073 0000 000A 0020 0020 0040 0020 0020 0020 0020 0040 0040 0040 0040 " +
                "0040 0020 0020 0040 0020 0020 0020 0020 0CC5"));
        codeMap.put(R.id.buttonAV, buildPattern("0000 0073 0000 000A 0020 0020 0040 0020 0020 0020 0020 0040 0040 0040 0040 " +
                "0040 0020 0020 0020 0020 0040 0020 0020 0CC5"));
        codeMap.put(R.id.button1, buildPattern("0000 0073 0000 000B 0020 0020 0040 0020 0020 0020 0020 0040 0040 0040 0040 " +
                "0020 0020 0020 0020 0040 0020 0020 0020 0020 0020 0CA4"));
        codeMap.put(R.id.button2, buildPattern("0000 0073 0000 000A 0020 0020 0040 0020 0020 0020 0020 0040 0040 0040 0040 " +
                "0020 0020 0040 0040 0020 0020 0020 0020 0CC5"));
        codeMap.put(R.id.button3, buildPattern("0000 0073 0000 000A 0020 0020 0040 0020 0020 0020 0020 0040 0040 0040 0040 " +
                "0020 0020 0040 0040 0020 0020 0040 0020 0CA4"));
        codeMap.put(R.id.button4, buildPattern("0000 0073 0000 0009 0020 0020 0040 0020 0020 0020 0020 0040 0040 0040 0040 " +
                "0020 0020 0040 0040 0040 0040 0CC5"));
        codeMap.put(R.id.button5, buildPattern("0000 0073 0000 000A 0020 0020 0040 0020 0020 0020 0020 0040 0040 0040 0040 " +
                "0020 0020 0040 0040 0040 0020 0020 0020 0CA4"));
        codeMap.put(R.id.button6, buildPattern("0000 0073 0000 000A 0020 0020 0040 0020 0020 0020 0020 0040 0040 0040 0040 " +
                "0020 0020 0040 0020 0020 0040 0020 0020 0CC5"));
        codeMap.put(R.id.button7, buildPattern("0000 0073 0000 000A 0020 0020 0040 0020 0020 0020 0020 0040 0040 0040 0040 " +
                "0020 0020 0040 0020 0020 0040 0040 0020 0CA4"));
        codeMap.put(R.id.button8, buildPattern("0000 0073 0000 000A 0020 0020 0040 0020 0020 0020 0020 0040 0040 0040 0040 " +
                "0020 0020 0040 0020 0020 0020 0020 0040 0CC5"));
        codeMap.put(R.id.button9, buildPattern("0000 0073 0000 000B 0020 0020 0040 0020 0020 0020 0020 0040 0040 0040 0040 " +
                "0020 0020 0040 0020 0020 0020 0020 0020 0020 0020 0CA4"));
        codeMap.put(R.id.button0, buildPattern("0000 0073 0000 000A 0020 0020 0040 0020 0020 0020 0020 0040 0040 0040 0040 " +
                "0040 0040 0020 0020 0020 0020 0040 0020 0CA4"));
        codeMap.put(R.id.volume_UP, buildPattern("0000 0073 0000 000A 0020 0020 0040 0020 0020 0020 0020 0040 0040 0040 0020 " +
                "0020 0040 0040 0040 0020 0020 0020 0020 0CC5"));
        codeMap.put(R.id.volume_DOWN, buildPattern("0000 0073 0000 000A 0020 0020 0040 0020 0020 0020 0020 0040 0040 0040 0020 " +
                "0020 0040 0020 0020 0040 0020 0020 0040 0CC5"));
        codeMap.put(R.id.channel_UP, buildPattern("0000 0073 0000 000A 0020 0020 0040 0020 0020 0020 0020 0040 0040 0040 0020 " +
                "0020 0040 0020 0020 0040 0040 0040 0020 0CA4"));
        codeMap.put(R.id.channel_DOWN, buildPattern("0000 0073 0000 000A 0020 0020 0040 0020 0020 0020 0020 0040 0040 0040 0020 " +
                "0020 0040 0040 0040 0020 0020 0040 0020 0CA4"));
        codeMap.put(R.id.menu_full, buildPattern("0000 0073 0000 000B 0020 0020 0040 0020 0020 0020 0020 0040 0040 0040 0020 " +
                "0020 0040 0020 0020 0040 0020 0020 0020 0020 0020 0CA4"));
        codeMap.put(R.id.Ok, buildPattern("0000 0073 0000 000B 0020 0020 0040 0020 0020 0020 0020 0040 0040 0040 0020 " +
                "0020 0040 0020 0020 0040 0020 0020 0020 0020 0020 0CA4"));
        codeMap.put(R.id.Ok_left, buildPattern("0000 0073 0000 000A 0020 0020 0040 0020 0020 0020 0020 0040 0040 0040 0020 " +
                "0020 0040 0020 0020 0040 0020 0020 0040 0CC5"));
        codeMap.put(R.id.Ok_right, buildPattern("0000 0073 0000 000A 0020 0020 0040 0020 0020 0020 0020 0040 0040 0040 0020 " +
                "0020 0040 0040 0040 0020 0020 0020 0020 0CC5"));
        codeMap.put(R.id.Ok_Up, buildPattern("0000 0073 0000 000A 0020 0020 0040 0020 0020 0020 0020 0040 0040 0040 0020 " +
                "0020 0040 0020 0020 0040 0040 0040 0020 0CA4"));
        codeMap.put(R.id.OK_Down, buildPattern("0000 0073 0000 000A 0020 0020 0040 0020 0020 0020 0020 0040 0040 0040 0020 " +
                "0020 0040 0040 0040 0020 0020 0040 0020 0CA4"));


        codeMap.put(R.id.red, buildPattern("0000 0073 0000 000A 0020 0020 0040 0020 0020 0020 0020 0040 0040 0040 0040 " +
                "0040 0040 0040 0020 0020 0020 0020 0020 0CA4"));
        codeMap.put(R.id.green, buildPattern("0000 0073 0000 000A 0020 0020 0040 0020 0020 0020 0020 0040 0040 0040 0040 " +
                "0040 0020 0020 0040 0020 0020 0040 0020 0CA4"));
        codeMap.put(R.id.yellow, buildPattern("0000 0073 0000 000A 0020 0020 0040 0020 0020 0020 0020 0040 0040 0040 0040 " +
                "0040 0020 0020 0040 0040 0020 0020 0020 0CA4"));
        codeMap.put(R.id.blue, buildPattern("0000 0073 0000 0009 0020 0020 0040 0020 0020 0020 0020 0040 0040 0040 0040 " +
                "0040 0020 0020 0040 0040 0040 0CC5"));



        // Only the sender matching the current API level is set up; below API 19 the irda lookup
        // is skipped when no service was found, leaving irsendMethod null.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            initConsumerIr();
        }
        else if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT
                && hasIrEmitter) {
            initIrdaService();
        }
        return rootView;
    }

    @Override
    public void onClick(View v) {
        // Uses the same API split as onCreateView, and the second condition is its exact opposite,
        // so each click takes one of the two send paths.
        if(android.os.Build.VERSION.SDK_INT>= android.os.Build.VERSION_CODES.KITKAT) {
            transmitPattern(v);
        }
        else if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT) {
            sendByIrdaService(v);
        }
    }

    /**
     * Converts a Pronto hex code into a comma-separated frequency and pattern
     * with timings for the internal emitter of this device
     * @param pattern The Pronto hex code
     * @return The formated pattern for the internal emitter
     */
    protected String buildPattern(String pattern) {
        // Words must be separated by single spaces; a doubled space yields an empty token and
        // parseInt then throws NumberFormatException. Fewer than four words makes the removes
        // below throw IndexOutOfBoundsException.
        List<String> out = new ArrayList<String>(Arrays.asList(pattern.split(" ")));
        out.remove(0); //Get rid of the first number
        // After the first word is dropped, the frequency word is at index 0; for example "0064"
        // parses to 100.
        int frequency = Integer.parseInt(out.remove(0), 16);
        // The following two header words are dropped unread, so every word left is treated as a
        // duration, whatever count the header gives.
        out.remove(0); out.remove(0); //Get rid of the next two

        //Set the correct timing or device build
        for (int i = 0; i < out.size(); i++) {
            // The branch order matters: SDK 19 releases 4.4 to 4.4.2 keep raw cycle counts even on
            // HTC. On later SDK 19+ builds or HTC, each count is multiplied by 26. On any other
            // build below 19, each word becomes its unscaled decimal count.
            if (IrTiming.takesCycleCounts())
                out.set(i, Integer.toString(Integer.parseInt(out.get(i), 16)));
            else if (android.os.Build.VERSION.SDK_INT >= 19 || android.os.Build.MANUFACTURER.equalsIgnoreCase("HTC"))
            {
                // For example the word "000A" becomes 10 * 26 = 260 on this branch, and 10 on the
                // other two branches.
                out.set(i, Integer.toString(Math.round(Integer.parseInt(out.get(i), 16) * 26)));
            }
            else
                out.set(i, Integer.toString(Integer.parseInt(out.get(i), 16)));
        }

        //Get the freq from the Pronto frequency word
        double freq = frequency;
        // Worked example: a frequency word of 100 gives 1000000 / (100 * 0.241246) = 1000000 /
        // 24.1246 ≈ 41451.9, and the int cast below truncates it to 41451. A word of 0 gives
        // Infinity, which the int cast turns into Integer.MAX_VALUE.
        freq = (1000000L /(freq * 0.241246));
        // The frequency goes in front of the durations, so both sender paths read index 0 as the
        // carrier frequency.
        out.add(0, Integer.toString((int)freq));

        //Convert to string, and return
        String outString = "";
        // Every item, the last one included, is followed by a comma, so [41451, 260, 520] becomes
        // "41451,260,520,". transmitPattern works with this because String.split drops the
        // trailing empty token.
        for (String hexChars : out)
            outString = outString + hexChars + ",";
        return outString;
    }

    /**
     * Sends through the reflected method when a code, an emitter and the method all exist; the
     * whole comma-separated string, trailing comma included, is passed as its single argument.
     */
    private void sendByIrdaService(View v) {
        String pattern = codeMap.get(v.getId());
        if (pattern != null && hasIrEmitter && irsendMethod != null) {
            try {
                // Reflection failures, and exceptions thrown inside write_irsend, are printed and
                // then dropped, so the user sees no error for a failed send.
                irsendMethod.invoke(irdaService, pattern);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        else if (hasIrEmitter == false) {
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string
            .toast), Toast.LENGTH_LONG).show();
        }
    }

    @TargetApi(value = Build.VERSION_CODES.M)
    private void transmitPattern(View v) {
        String pattern = codeMap.get(v.getId());
        if (pattern != null && hasIrEmitter) {
            String[] string = pattern.split(",");
            // One slot fewer than the split tokens, because token 0 is the frequency;
            // "41451,260,520," splits into three tokens and yields {260, 520}.
            int[] patternInt = new int[string.length - 1];
            for (int i = 0; i < patternInt.length; i++) {
                // Shifted by one to skip the frequency token; every other token must be a decimal
                // int, and buildPattern always writes them that way.
                patternInt[i] = Integer.parseInt(string[i+1]);
                Log.d("PATTERN", string[i+1]);
            }
            try {
               // Any IllegalArgumentException from transmit is printed and then dropped, so the
               // key press just has no effect.
               irManager.transmit(Integer.parseInt(string[0]), patternInt);
               Log.d("FREQ", string[0]);
            } catch (IllegalArgumentException e) {
               e.printStackTrace();
            }
        }

        else if(hasIrEmitter == false) {
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string
            .toast), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Below API 19 the sender is found by reflection: a public write_irsend(String) method on the
     * runtime class of the "irda" service. If the method is missing, the exception is printed and
     * irsendMethod stays null.
     */
    public void initIrdaService() {
        irdaService=getActivity().getSystemService("irda");
        // Without the service there is nothing to reflect on, so irsendMethod stays null.
        if (irdaService == null) return;
        Class klass = irdaService.getClass();
        Class[] types = {String.class};
        try {
            irsendMethod=klass.getMethod("write_irsend", types);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    @TargetApi(value = Build.VERSION_CODES.M)
    public void initConsumerIr(){

        // Called only on API 19 and up; transmitPattern uses this field without a null check.
        irManager = (ConsumerIrManager)getActivity().getSystemService(Context.CONSUMER_IR_SERVICE);

    }
}
