/*
 * Shows a TV remote screen whose keys send infrared codes, plus a separate button that pages a
 * ViewFlipper with fade animations. onCreateView decides whether IR is available, registers the
 * fragment as click listener on each key, converts every key's hex code once through buildPattern
 * into patternMap, then prepares either ConsumerIrManager (KitKat and later) or a reflected
 * write_irsend method on the "irda" service (older releases). onClick picks the sender by the same
 * SDK check, so it uses whichever object onCreateView prepared. Both senders read irSupported and
 * patternMap, which exist only after onCreateView has run.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.alba;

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
 * Acts as the shared click listener for the IR keys; the page-flip button has its own listener and
 * no entry in patternMap.
 */
public class IrRemoteFragment extends Fragment implements View.OnClickListener {

    View rootView;

    /**
     * Set only on KitKat and later by initConsumerIr, and must be set before any click reaches
     * sendViaConsumerIr.
     */
    ConsumerIrManager consumerIrManager;
    /**
     * Legacy path only: the object returned for the "irda" service and its write_irsend method
     * found by reflection; irWriteMethod stays null if the lookup fails, and sendViaLegacyService
     * then does nothing for a click.
     */
    Object irService;
    Method irWriteMethod;
    /**
     * Boxed flag set once in onCreateView; the senders unbox it in their conditions, so they rely
     * on onCreateView having run first.
     */
    Boolean irSupported;
    /**
     * Maps a key's view id to buildPattern output: carrier frequency first, then the timing
     * values, each followed by a comma.
     */
    SparseArray<String> patternMap;

    Button flipButton;
    ViewFlipper viewFlipper;
    Animation fadeInAnimation, fadeOutAnimation;


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Fetches the system IR service; onCreateView calls this on KitKat and later whether or not
     * irSupported is true.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void initConsumerIr() {
        consumerIrManager = (ConsumerIrManager) getActivity().
                getSystemService(Context.CONSUMER_IR_SERVICE);
    }

    /**
     * Looks up the public write_irsend(String) method on the runtime class of the "irda" service
     * object. onCreateView calls this only below KitKat after the same lookup returned non-null;
     * if the method is absent the exception is printed and irWriteMethod stays null.
     */
    public void initLegacyIr() {
        Class serviceManagerClass;
        irService = getActivity().getSystemService("irda");
        serviceManagerClass = irService.getClass();
        Class[] params = {String.class};
        try {
            irWriteMethod = serviceManagerClass.getMethod("write_irsend", params);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }


    /**
     * Turns a space-separated hex code into the comma string stored in patternMap. The four header
     * words are consumed: the first, third and fourth are discarded and the second becomes the
     * carrier value; each remaining word is parsed as hex and rewritten as a decimal count,
     * multiplied by 26 or left as is depending on the device branch. Fewer than four words throws
     * IndexOutOfBoundsException and any non-hex word throws NumberFormatException, both out of
     * onCreateView.
     */
    protected String buildPattern(String hexPattern) {
        String output = "";
        String[] tempHexPattern = hexPattern.split(" ");
        List<String> pattern = new ArrayList<String>(Arrays.asList(tempHexPattern));

        pattern.remove(0);
        // Carrier word, e.g. 0073 parses to 115.
        int freq = Integer.parseInt(pattern.remove(0), 16);

        // The third and fourth header words are dropped unread; the loop converts every word that
        // remains, whatever they held.
        pattern.remove(0);
        pattern.remove(0);

        int units;
        for (int i = 0; i < pattern.size(); i++) {
            // KitKat before 4.4.3 is tested first, so an HTC device on it also gets raw counts.
            // Below KitKat on other makers, entries become unscaled decimal counts.
            if (IrTiming.takesCycleCounts()) {
                units = Integer.parseInt(pattern.get(i), 16);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                    || Build.MANUFACTURER.equalsIgnoreCase("HTC")) {
                // Example: 0020 is 32, giving 832; 0040 is 64, giving 1664; the closing 0CC8 is
                // 3272, giving 85072.
                units = Integer.parseInt(pattern.get(i), 16) * 26;
            } else {
                units = Integer.parseInt(pattern.get(i), 16);
            }


            // Replaces the entry in place, so after the loop the list holds decimal strings in
            // their original order.
            pattern.set(i, Integer.toString(units));
        }

        // Example: 115 * 0.241246 = 27.74329, and 1000000 / 27.74329 is about 36044.75, truncated
        // by the cast to 36044. A carrier word of 0000 divides by zero in double arithmetic,
        // giving infinity, which the int cast turns into Integer.MAX_VALUE.
        int frequency = (int) (1000000 / (freq * 0.241246));

        //The carrier frequency goes at the beginning of the list,
        //followed by the pattern values.
        pattern.add(0, Integer.toString(frequency));


        //Formats the pattern-list to a string:
        //first value is always the frequency for the IR-Blaster followed
        //by int values that represent time units for on-off states
        //eg "0,2,5,6,7,4,5,6,7,3,4,5,3,7" whereas the ',' is the delimiter.
        for (String s : pattern) {
            // Every value, the last included, gets a trailing comma; String.split(",") in
            // sendViaConsumerIr drops the resulting empty last field, while the legacy path passes
            // the string on unchanged.
            output += s + ",";
        }

        return output;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.view_flipper, container, false);


        flipButton = rootView.findViewById(R.id.view_flipper_button);
        viewFlipper = rootView.findViewById(R.id.viewflipper);
        fadeInAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_in);
        fadeOutAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_out);
        // Both animations are attached once here, so every showNext call fades out the current
        // page and fades in the next.
        viewFlipper.setInAnimation(fadeInAnimation);
        viewFlipper.setOutAnimation(fadeOutAnimation);

        flipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Advances to the next child and wraps from the last back to the first.
                viewFlipper.showNext();
            }
        });


        // KitKat and later ask the package manager for the consumer IR feature; older releases
        // treat a non-null "irda" service as support. This flag, not the manager or method fields,
        // decides whether a click shows the toast.
        irSupported = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                ? getActivity().getApplicationContext().getPackageManager()
                .hasSystemFeature(PackageManager.FEATURE_CONSUMER_IR)
                : getActivity().getSystemService("irda") != null;

        ((Button) rootView.findViewById(R.id.mute)).setOnClickListener(this);
        ((Button)  rootView.findViewById(R.id.powerOnOff)).setOnClickListener(this);

        ((Button) rootView.findViewById(R.id.buttonAV)).setOnClickListener(this);

        ((Button)  rootView.findViewById(R.id.button0)).setOnClickListener(this);
        ((Button)  rootView.findViewById(R.id.button1)).setOnClickListener(this);
        ((Button)  rootView.findViewById(R.id.button2)).setOnClickListener(this);
        ((Button)  rootView.findViewById(R.id.button3)).setOnClickListener(this);
        ((Button)  rootView.findViewById(R.id.button4)).setOnClickListener(this);
        ((Button)  rootView.findViewById(R.id.button5)).setOnClickListener(this);
        ((Button)  rootView.findViewById(R.id.button6)).setOnClickListener(this);
        ((Button)  rootView.findViewById(R.id.button7)).setOnClickListener(this);
        ((Button)  rootView.findViewById(R.id.button8)).setOnClickListener(this);
        ((Button)  rootView.findViewById(R.id.button9)).setOnClickListener(this);

        ((Button)  rootView.findViewById(R.id.index)).setOnClickListener(this);

        ((Button)  rootView.findViewById(R.id.Ch_list)).setOnClickListener(this);

        ((Button)  rootView.findViewById(R.id.Ok_Up)).setOnClickListener(this);
        ((Button)  rootView.findViewById(R.id.volume_UP)).setOnClickListener(this);
        ((Button)  rootView.findViewById(R.id.channel_UP)).setOnClickListener(this);

        ((Button)  rootView.findViewById(R.id.Ok_left)).setOnClickListener(this);
        ((Button)  rootView.findViewById(R.id.Ok)).setOnClickListener(this);
        ((Button)  rootView.findViewById(R.id.Ok_right)).setOnClickListener(this);

        ((Button)  rootView.findViewById(R.id.volume_DOWN)).setOnClickListener(this);
        ((Button)  rootView.findViewById(R.id.channel_DOWN)).setOnClickListener(this);
        ((Button)  rootView.findViewById(R.id.OK_Down)).setOnClickListener(this);

        ((Button)  rootView.findViewById(R.id.menu_full)).setOnClickListener(this);

        ((Button)  rootView.findViewById(R.id.red)).setOnClickListener(this);
        ((Button)  rootView.findViewById(R.id.green)).setOnClickListener(this);
        ((Button)  rootView.findViewById(R.id.blue)).setOnClickListener(this);
        ((Button)  rootView.findViewById(R.id.yellow)).setOnClickListener(this);


        // Rebuilt on every onCreateView, so each recreation of the view parses all codes again;
        // keys are the ids registered as click targets above.
        patternMap = new SparseArray<String>();

        // On the multiplied branch this becomes "36044,832,832,832,832,1664,..." ending in
        // "85072,".
        patternMap.put(R.id.powerOnOff, buildPattern("0000 0073 0000 000B 0020 0020 0020 0020 0040 0020 0020" +
                " 0020 0020 0020 0020 0040 0040 0020 0020 0040 0020 0020 0040 0020 0020 0CC8"));

        patternMap.put(R.id.mute, buildPattern("0000 0073 0000 000B 0020 0020 0020 0020 0040 0020 0020" +
                " 0020 0020 0020 0020 0040 0040 0020 0020 0040 0020 0020 0040 0040 0020 0CA8"));

        patternMap.put(R.id.buttonAV, buildPattern("0000 0073 0000 000C 0020 0020 0020 0020 0040 0020 0020" +
                " 0020 0020 0020 0020 0040 0020 0020 0020 0020 0020 0020 0040 0020 0020 0020 0020 0CC8"));

        patternMap.put(R.id.button1, buildPattern("0000 0073 0000 000C 0020 0020 0020 0020 0040 0020 0020" +
                " 0020 0020 0020 0020 0040 0040 0020 0020 0020 0020 0020 0020 0020 0020 0040 0020 0CA8"));

        patternMap.put(R.id.button2, buildPattern("0000 0073 0000 000B 0020 0020 0020 0020 0040 0020 0020" +
                " 0020 0020 0020 0020 0040 0040 0020 0020 0020 0020 0020 0020 0040 0040 0CC8"));

        patternMap.put(R.id.button3, buildPattern("0000 0073 0000 000C 0020 0020 0020 0020 0040 0020 0020" +
                " 0020 0020 0020 0020 0040 0040 0020 0020 0020 0020 0020 0020 0040 0020 0020 0020 0CA8"));

        patternMap.put(R.id.button4, buildPattern("0000 0073 0000 000B 0020 0020 0020 0020 0040 0020 0020" +
                " 0020 0020 0020 0020 0040 0040 0020 0020 0020 0020 0040 0040 0020 0020 0CC8"));

        patternMap.put(R.id.button5, buildPattern("0000 0073 0000 000B 0020 0020 0020 0020 0040 0020 0020" +
                " 0020 0020 0020 0020 0040 0040 0020 0020 0020 0020 0040 0040 0040 0020 0CA8"));

        patternMap.put(R.id.button6, buildPattern("0000 0073 0000 000B 0020 0020 0020 0020 0040 0020 0020" +
                " 0020 0020 0020 0020 0040 0040 0020 0020 0020 0020 0040 0020 0020 0040 0CC8"));

        patternMap.put(R.id.button7, buildPattern("0000 0073 0000 000C 0020 0020 0020 0020 0040 0020 0020" +
                " 0020 0020 0020 0020 0040 0040 0020 0020 0020 0020 0040 0020 0020 0020 0020 0020 0CA8"));

        patternMap.put(R.id.button8, buildPattern("0000 0073 0000 000B 0020 0020 0020 0020 0040 0020 0020" +
                " 0020 0020 0020 0020 0040 0040 0020 0020 0040 0040 0020 0020 0020 0020 0CC8"));

        patternMap.put(R.id.button9, buildPattern("0000 0073 0000 000B 0020 0020 0020 0020 0040 0020 0020" +
                " 0020 0020 0020 0020 0040 0040 0020 0020 0040 0040 0020 0020 0040 0020 0CA8"));

        patternMap.put(R.id.button0, buildPattern("0000 0073 0000 000C 0020 0020 0020 0020 0040 0020 0020" +
                " 0020 0020 0020 0020 0040 0040 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0CC8"));

        patternMap.put(R.id.index, buildPattern("0000 0073 0000 000A 0020 0020 0020 0020 0040 0020 0020" +
                " 0020 0020 0020 0020 0040 0040 0040 0040 0020 0020 0040 0040 0CC8"));

        patternMap.put(R.id.Ch_list, buildPattern("0000 0073 0000 000C 0020 0020 0020 0020 0040 0020 0020" +
                " 0020 0020 0020 0020 0040 0020 0020 0040 0040 0020 0020 0020 0020 0020 0020 0020 0CA8"));

        patternMap.put(R.id.volume_UP, buildPattern("0000 0073 0000 000B 0020 0020 0020 0020 0040 0020 0020" +
                " 0020 0020 0020 0020 0040 0040 0040 0040 0020 0020 0020 0020 0020 0020 0CC8"));

        patternMap.put(R.id.volume_DOWN, buildPattern("0000 0073 0000 000B 0020 0020 0020 0020 0040 0020 0020" +
                " 0020 0020 0020 0020 0040 0040 0040 0040 0020 0020 0020 0020 0040 0020 0CA8"));

        patternMap.put(R.id.channel_UP, buildPattern("0000 0073 0000 000C 0020 0020 0020 0020 0040 0020 0020" +
                " 0020 0020 0020 0020 0040 0020 0020 0040 0020 0020 0020 0020 0020 0020 0020 0020 0CC8"));

        patternMap.put(R.id.channel_DOWN, buildPattern("0000 0073 0000 000C 0020 0020 0020 0020 0040 0020 0020" +
                " 0020 0020 0020 0020 0040 0020 0020 0040 0020 0020 0020 0020 0020 0020 0040 0020 0CA8"));

        patternMap.put(R.id.menu_full, buildPattern("0000 0073 0000 000C 0020 0020 0020 0020 0040 0020 0020" +
                " 0020 0020 0020 0020 0040 0020 0020 0020 0020 0040 0020 0020 0020 0020 0020 0020 0CC8"));

        patternMap.put(R.id.Ok, buildPattern("0000 0073 0000 000B 0020 0020 0020 0020 0040 0020 0020" +
                " 0020 0020 0020 0020 0040 0020 0020 0020 0020 0040 0040 0040 0040 0020 0CA8"));

        patternMap.put(R.id.Ok_left, buildPattern("0000 0073 0000 000A 0020 0020 0020 0020 0040 0020 0020" +
                " 0020 0020 0020 0020 0040 0040 0040 0040 0040 0040 0040 0020 0CA8"));

        patternMap.put(R.id.Ok_right, buildPattern("0000 0073 0000 000A 0020 0020 0020 0020 0040 0020 0020" +
                " 0020 0020 0020 0020 0040 0040 0040 0040 0040 0020 0020 0040 0CC8"));

        patternMap.put(R.id.Ok_Up, buildPattern("0000 0073 0000 000A 0020 0020 0020 0020 0040 0020 0020" +
                " 0020 0020 0020 0020 0040 0040 0040 0040 0040 0040 0020 0020 0CC8"));

        patternMap.put(R.id.OK_Down, buildPattern("0000 0073 0000 000B 0020 0020 0020 0020 0040 0020 0020" +
                " 0020 0020 0020 0020 0040 0040 0040 0040 0020 0020 0040 0020 0020 0020 0CA8"));

        patternMap.put(R.id.red, buildPattern("0000 0073 0000 000C 0020 0020 0020 0020 0040 0020 0020" +
                " 0020 0020 0020 0020 0040 0020 0020 0020 0020 0040 0040 0020 0020 0020 0020 0020 0CA8"));

        patternMap.put(R.id.green, buildPattern("0000 0073 0000 000B 0020 0020 0020 0020 0040 0020 0020" +
                " 0020 0020 0020 0020 0040 0020 0020 0020 0020 0040 0040 0020 0020 0040 0CC8"));

        patternMap.put(R.id.blue, buildPattern("0000 0073 0000 000B 0020 0020 0020 0020 0040 0020 0020" +
                " 0020 0020 0020 0020 0040 0020 0020 0020 0020 0040 0040 0040 0020 0020 0CC8"));

        patternMap.put(R.id.yellow, buildPattern("0000 0073 0000 000B 0020 0020 0020 0020 0040 0020 0020" +
                " 0020 0020 0020 0020 0040 0020 0020 0020 0020 0040 0020 0020 0040 0040 0CC8"));



        // Same SDK split as onClick; below KitKat without IR support neither service is prepared,
        // and the legacy sender then only shows the toast because irSupported is false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            initConsumerIr();
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT && irSupported) {
            initLegacyIr();
        }

        return rootView;


    }

    /**
     * Splits the stored string, sends element 0 as the carrier frequency and the rest as the int
     * pattern. An id with no entry does nothing when IR is supported; when it is not, a long toast
     * is shown, whether or not the id has a pattern.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void sendViaConsumerIr(View btnView) {
        // get the pattern representation and turn it into an array
        String temp = patternMap.get(btnView.getId());

        if (temp != null && irSupported) {
            String[] s = temp.split(",");

            //The ConsumerIrManager.transmit() method needs an int array
            //representing the transmission pattern.
            //Begin with 1 because index 0 is the frequency
            int i[] = new int[s.length - 1];
            for (int j = 0; j < i.length; j++) {
                i[j] = Integer.parseInt(s[j + 1]);
                // Logs each timing value as it is copied into the array.
                Log.d("PATTERN", s[j + 1]);
            }

            try {
                       // An IllegalArgumentException from transmit is printed and the click
                       // otherwise ends with no feedback; FREQ is logged only after transmit
                       // returns.
                       consumerIrManager.transmit(Integer.parseInt(s[0]), i);
                        Log.d("FREQ", s[0]);

            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        } else if (!irSupported) {
            Toast.makeText(getActivity().getApplicationContext(), getString(renlevia.universal.tv.remote.tvremote.control.pro.R.string.toast), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Passes the whole comma string, trailing comma included, as the single argument to the
     * reflected write_irsend. It also needs irWriteMethod: if the lookup failed while IR is
     * reported supported, a click does nothing, and reflection errors or exceptions thrown inside
     * the method are printed and dropped.
     */
    private void sendViaLegacyService(View btnView) {
        // get the pattern representation
        String temp = patternMap.get(btnView.getId());
        if (temp != null && irSupported && irWriteMethod != null) {
            try {
                irWriteMethod.invoke(irService, temp);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        } else if (!irSupported) {
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The two conditions cover every SDK level, so exactly one sender runs per click, matching the
     * setup done in onCreateView.
     */
    @Override
    public void onClick(View v) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            sendViaConsumerIr(v);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            sendViaLegacyService(v);
        }
    }

}
