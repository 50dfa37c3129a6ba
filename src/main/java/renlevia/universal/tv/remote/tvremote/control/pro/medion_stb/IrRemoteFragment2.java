/*
 * Shows one remote page whose buttons send infrared codes, using ConsumerIrManager on API 19 and
 * above and a reflected write_irsend method on the "irda" service below that. onCreateView
 * inflates the layout, decides hasIrEmitter and makes this fragment the click listener for every
 * key. It converts each hex code string through buildIrTimingPattern into a comma-separated
 * frequency-and-timings string, stores it in irCodes by view id, and then sets up the matching IR
 * backend. onClick takes the same API-level branch and looks up the pressed view's string:
 * transmitConsumerIrCode splits it into a frequency and an int pattern, while sendIrdaCode passes
 * the string unchanged.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.medion_stb;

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

public class IrRemoteFragment2 extends Fragment implements View.OnClickListener {
    /**
     * Reflected write_irsend(String) of the irda service, set only by initIrdaService.
     */
    Method writeIrsendMethod;
    Object irdaService;
    ConsumerIrManager consumerIrManager;
    /**
     * Maps a button's view id to the string built by buildIrTimingPattern: the carrier value
     * first, then the timings, each followed by a comma.
     */
    SparseArray<String> irCodes;
    /**
     * Set in onCreateView from the API-level check and cleared by initIrdaService when
     * write_irsend cannot be found; both send methods show the toast instead of sending when it is
     * false.
     */
    Boolean hasIrEmitter;
    View rootView;
    Button flipButton;
    ViewFlipper viewFlipper;
    Animation fadeInAnimation;
    Animation fadeOutAnimation;

    private void sendIrdaCode(View v) {
        // Views with no entry in irCodes get null here, and nothing is sent and no toast is shown,
        // since the toast branch runs only when hasIrEmitter is false.
        String patternString = this.irCodes.get(v.getId());
        if (patternString != null && hasIrEmitter)
        {

            try {
                // The whole comma string, trailing comma included, goes to the service as one
                // argument; any reflection failure is only printed, so the key press is silently
                // lost.
                this.writeIrsendMethod.invoke(this.irdaService, patternString);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        else if (hasIrEmitter == false)
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void transmitConsumerIrCode(View v) {
        String patternString = this.irCodes.get(v.getId());
        if (patternString != null && hasIrEmitter) {
            // String.split drops trailing empty strings, so the final comma adds no element.
            // Example: "41451,416,832," gives three parts, a frequency and two timings.
            String[] intervals = patternString.split(",");
            // The array has one slot fewer than the parts because the first part is the frequency,
            // not a timing.
            int[] pattern = new int[intervals.length - 1];
            for (int j = 0; j < pattern.length; j++) {
                pattern[j] = Integer.parseInt(intervals[j + 1]);
                Log.d("PATTERN", intervals[j + 1]);
            }

            try {
                // An IllegalArgumentException from transmit is printed and the press is dropped
                // rather than ending the click handler.
                this.consumerIrManager.transmit(Integer.parseInt(intervals[0]), pattern);
                Log.d("FREQ", intervals[0]);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        else if  (hasIrEmitter == false)
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();
    }

    /**
     * Called only below API 19 and only when the "irda" service exists. If
     * write_irsend(String) is not found, writeIrsendMethod stays null and hasIrEmitter is cleared.
     */
    public void initIrdaService() {
        // write_irsend is looked up by reflection on the runtime class of whatever object the
        // service returns, with a single String parameter.
        this.irdaService = getActivity().getSystemService("irda");
        Class irdaClass = this.irdaService.getClass();
        Class[] parTypes = new Class[1];
        parTypes[0] = String.class;
        try {
            this.writeIrsendMethod = irdaClass.getMethod("write_irsend", parTypes);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            this.hasIrEmitter = false;
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    public void initConsumerIrManager() {
        // Called only on API 19 and above, from onCreateView, before any click can reach
        // transmitConsumerIrCode.
        this.consumerIrManager = (ConsumerIrManager) getActivity().getSystemService(Context.CONSUMER_IR_SERVICE);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to its
        // container itself.
        rootView = inflater.inflate(R.layout.view_flipper, container, false);

        flipButton = (Button) rootView.findViewById(R.id.view_flipper_button);
        viewFlipper = (ViewFlipper) rootView.findViewById(R.id.viewflipper);
        fadeInAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_in);
        fadeOutAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_out);
        viewFlipper.setInAnimation(fadeInAnimation);
        viewFlipper.setOutAnimation(fadeOutAnimation);
        // The flip button has its own listener and no irCodes entry, so it never reaches onClick
        // or sends a code; showNext wraps from the last panel back to the first, with the fade
        // animations set above.
        flipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewFlipper.showNext();
            }
        });


        // Below API 19 the emitter is taken as present when the irda service exists; from 19 on it
        // follows the consumer IR system feature. It must be set before the backend setup at the
        // end of this method, which reads it and may clear it.
        this.hasIrEmitter = Build.VERSION.SDK_INT < 19
                ? getActivity().getSystemService("irda") != null
                : getActivity().getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CONSUMER_IR);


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

        // A new map is built on every onCreateView, so the codes are rebuilt whenever the view is
        // recreated.
        this.irCodes = new SparseArray<>();

        // Each code is a space-separated list of four-digit hex tokens in the layout
        // buildIrTimingPattern expects: a format token, a frequency token, two length tokens, then
        // the timings.
        String power = "0000 006D 0000 000B 0022 0023 0022 0022 0043 0045 0021 0023 0021 0022 0043 0023 0021 0023 0021 0045 0021 0023 0043 0023 0022 0DCB";
        String mute = "0000 006D 0000 000A 0022 0022 0022 0023 0043 0045 0021 0023 0021 0023 0043 0023 0021 0023 0021 0045 0043 0045 0043 0DCE";
        String AV ="0000 006D 0000 000B 0021 0022 0022 0022 0043 0045 0021 0023 0021 0023 0043 0022 0022 0044 0043 0023 0021 0022 0022 0022 0022 0DCD";

        String button1 ="0000 006D 0000 000B 0021 0023 0021 0023 0043 0045 0021 0023 0021 0023 0043 0023 0021 0023 0021 0045 0043 0023 0021 0023 0021 0DCD";
        String button2 ="0000 006D 0000 000B 0021 0023 0021 0023 0043 0045 0021 0023 0021 0023 0043 0023 0021 0023 0021 0023 0021 0023 0021 0045 0043 0DCF";
        String button3 ="0000 006D 0000 000C 0021 0023 0021 0023 0043 0045 0021 0023 0021 0023 0043 0023 0021 0023 0021 0023 0021 0023 0021 0045 0021 0023 0021 0DAD";
        String button4 ="0000 006D 0000 000B 0021 0023 0021 0023 0043 0045 0021 0023 0021 0023 0043 0023 0021 0023 0021 0023 0021 0045 0043 0023 0021 0DCD";
        String button5 ="0000 006D 0000 000B 0021 0023 0021 0023 0043 0045 0021 0023 0021 0023 0043 0023 0021 0023 0021 0023 0021 0045 0043 0045 0021 0DAE";
        String button6 ="0000 006D 0000 000B 0021 0023 0021 0023 0043 0045 0021 0023 0021 0023 0043 0023 0021 0023 0021 0023 0021 0045 0021 0023 0043 0DCE";
        String button7 ="0000 006D 0000 000C 0021 0023 0021 0023 0043 0045 0021 0023 0021 0023 0043 0023 0021 0023 0021 0023 0021 0045 0021 0023 0021 0023 0021 0DAE";
        String button8 ="0000 006D 0000 000C 0021 0023 0021 0023 0043 0045 0021 0023 0021 0023 0043 0023 0021 0023 0021 0023 0021 0023 0021 0023 0021 0045 0021 0DAB";
        String button9 ="0000 006D 0000 000B 0021 0023 0021 0023 0043 0045 0021 0023 0021 0023 0043 0023 0021 0023 0021 0045 0043 0023 0021 0045 0021 0DAE";
        String button0 = "0000 006D 0000 000C 0021 0023 0021 0023 0043 0045 0021 0023 0021 0023 0043 0023 0021 0023 0021 0023 0021 0023 0021 0023 0021 0023 0021 0DD0";
        String index = "0000 006D 0000 000A 0021 0023 0043 0023 0021 0045 0021 0023 0021 0023 0043 0045 0043 0045 0021 0023 0043 0023 0021 0DCF";
        String ch_list ="0000 006D 0000 000B 0021 0023 0043 0023 0021 0045 0021 0023 0021 0023 0043 0023 0021 0023 0021 0045 0021 0023 0021 0023 0043 0DD4";

        String vol_UP = "0000 006D 0000 000A 0022 0022 0043 0023 0021 0045 0021 0023 0021 0022 0044 0045 0022 0023 0043 0045 0043 0023 0022 0DD1";
        String vol_DOWN ="0000 006D 0000 000A 0021 0023 0044 0023 0021 0046 0022 0023 0021 0023 0043 0045 0022 0022 0043 0045 0043 0045 0021 0DAF";
        String ch_UP ="0000 006D 0000 000A 0021 0023 0021 0023 0043 0045 0021 0023 0021 0023 0043 0045 0021 0023 0043 0023 0021 0045 0043 0DD1";
        String ch_DOWN = "0000 006D 0000 000B 0021 0023 0021 0023 0043 0045 0021 0023 0021 0023 0043 0045 0021 0023 0043 0023 0021 0045 0021 0023 0021 0DAD";
        String menu_full = "0000 006D 0000 000B 0021 0023 0043 0023 0021 0045 0021 0023 0021 0023 0043 0023 0021 0023 0021 0045 0021 0023 0021 0023 0043 0DD4";

        String OK = "0000 006D 0000 000B 0021 0023 0021 0023 0043 0045 0021 0023 0021 0023 0043 0023 0021 0045 0043 0023 0021 0023 0021 0045 0021 0DB1";
        String OK_left = "0000 006D 0000 000A 0021 0023 0021 0023 0043 0045 0021 0023 0021 0023 0043 0023 0021 0045 0043 0045 0021 0023 0043 0DCE";
        String OK_right = "0000 006D 0000 000B 0021 0023 0021 0023 0043 0045 0021 0023 0021 0023 0043 0045 0043 0045 0021 0023 0021 0023 0021 0023 0021 0DAF";
        String OK_Up = "0000 006D 0000 000A 0021 0023 0021 0023 0043 0045 0021 0023 0021 0023 0043 0023 0021 0045 0043 0023 0021 0045 0043 0DDA";
        String OK_Down = "0000 006D 0000 000A 0021 0023 0021 0023 0043 0045 0021 0023 0021 0023 0043 0045 0043 0045 0021 0023 0021 0023 0043 0DCE";

        String red = "0000 006D 0000 000B 0021 0023 0022 0023 0043 0046 0022 0023 0021 0023 0043 0023 0022 0023 0022 0045 0022 0023 0043 0045 0021 0DB2";
        String green = "0000 006D 0000 0009 0022 0023 0022 0022 0043 0045 0021 0022 0022 0022 0043 0045 0043 0045 0043 0045 0043 0DCE";
        String blue = "0000 006D 0000 000A 0021 0023 0021 0022 0043 0045 0022 0023 0021 0023 0043 0044 0044 0045 0043 0046 0021 0023 0021 0DAF";
        String yellow = "0000 006D 0000 000A 0022 0022 0022 0023 0043 0045 0021 0023 0021 0023 0043 0023 0021 0045 0043 0045 0043 0045 0022 0DAC";


        // Each button id gets the converted string, so the hex text above is parsed once here and
        // not on every press.
        irCodes.put(R.id.powerOnOff, buildIrTimingPattern(power));
        irCodes.put(R.id.mute, buildIrTimingPattern(mute));
        irCodes.put(R.id.buttonAV, buildIrTimingPattern(AV));

        irCodes.put(R.id.button1, buildIrTimingPattern(button1));
        irCodes.put(R.id.button2, buildIrTimingPattern(button2));
        irCodes.put(R.id.button3, buildIrTimingPattern(button3));

        irCodes.put(R.id.button4, buildIrTimingPattern(button4));
        irCodes.put(R.id.button5, buildIrTimingPattern(button5));
        irCodes.put(R.id.button6, buildIrTimingPattern(button6));

        irCodes.put(R.id.button7, buildIrTimingPattern(button7));
        irCodes.put(R.id.button8, buildIrTimingPattern(button8));
        irCodes.put(R.id.button9, buildIrTimingPattern(button9));

        irCodes.put(R.id.button0, buildIrTimingPattern(button0));
        irCodes.put(R.id.index, buildIrTimingPattern(index));
        irCodes.put(R.id.Ch_list, buildIrTimingPattern(ch_list));

        irCodes.put(R.id.volume_UP, buildIrTimingPattern(vol_UP));
        irCodes.put(R.id.volume_DOWN, buildIrTimingPattern(vol_DOWN));
        irCodes.put(R.id.channel_UP, buildIrTimingPattern(ch_UP));
        irCodes.put(R.id.channel_DOWN, buildIrTimingPattern(ch_DOWN));
        irCodes.put(R.id.menu_full, buildIrTimingPattern(menu_full));

        irCodes.put(R.id.Ok, buildIrTimingPattern(OK));
        irCodes.put(R.id.Ok_left, buildIrTimingPattern(OK_left));
        irCodes.put(R.id.Ok_right, buildIrTimingPattern(OK_right));
        irCodes.put(R.id.Ok_Up, buildIrTimingPattern(OK_Up));
        irCodes.put(R.id.OK_Down, buildIrTimingPattern(OK_Down));

        irCodes.put(R.id.red, buildIrTimingPattern(red));
        irCodes.put(R.id.green, buildIrTimingPattern(green));
        irCodes.put(R.id.blue, buildIrTimingPattern(blue));
        irCodes.put(R.id.yellow, buildIrTimingPattern(yellow));


        // Below 19 with no irda service, no backend is set up and hasIrEmitter stays false, so
        // presses only show the toast.
        if (Build.VERSION.SDK_INT >= 19) {
            this.initConsumerIrManager();
        } else if (Build.VERSION.SDK_INT < 19 && hasIrEmitter) {
            this.initIrdaService();
        }
        return rootView;
    }

    @Override
    public void onClick(View v)
    {
        // The API split matches the one in onCreateView, so each press uses the backend that was
        // set up there.
        if (Build.VERSION.SDK_INT >= 19) {
            this.transmitConsumerIrCode(v);
        } else if (Build.VERSION.SDK_INT < 19) {
            this.sendIrdaCode(v);
        }
    }

    /**
     * Turns a hex code string into a comma string: the converted carrier frequency first, then
     * every timing token as a decimal number, scaled by 26 only on the middle branch below.
     */
    protected String buildIrTimingPattern(String irPattern) {
        // The tokens are copied into an ArrayList because the list from Arrays.asList is
        // fixed-size, and the remove calls below would throw UnsupportedOperationException on it.
        List<String> timings = new ArrayList<String>(Arrays.asList(irPattern.split(" ")));
        timings.remove(0); //format
        double freqCoef = 1000000d;
        // The second token is read as hex; for example "0064" gives 100.
        int freq = Integer.parseInt(timings.remove(0), 16); //freq

        // The two length tokens are dropped without being checked, so every remaining token is
        // treated as a timing whatever the counts say.
        timings.remove(0); //seq1 length
        timings.remove(0); //seq2 length

        // Only the middle branch scales the values; the first and last branches both give the
        // plain decimal value of the hex token.
        for (int i = 0; i < timings.size(); ++i) {
            // API 19 before 4.4.3 takes the raw count, later releases or HTC take it scaled by 26, others the decimal count
            if (IrTiming.takesCycleCounts()) {
                timings.set(i, Integer.toString(Integer.parseInt(timings.get(i), 16)));
            } else if (Build.VERSION.SDK_INT >= 19 || Build.MANUFACTURER.equalsIgnoreCase("HTC")) {
                // Example: "0010" becomes "416". Below 19 on other makers the entries become
                // decimal counts, and only sendIrdaCode reads those.
                timings.set(i, Integer.toString(26 * Integer.parseInt(timings.get(i), 16)));
            } else {
                timings.set(i, Integer.toString(Integer.parseInt(timings.get(i), 16)));
            }
        }

        // The frequency goes in front of the timings. Example: freq 100 gives 1000000 / (100 *
        // 0.241246) = 41451.4, which the int cast truncates to 41451.
        timings.add(0, Integer.toString((int) (freqCoef / (freq * 0.241246))));
        String result = "";
        // Every element, the last included, gets a trailing comma, which the split in
        // transmitConsumerIrCode ignores.
        for(String s : timings) result += s + ",";
        return result;
    }

}
