/*
 * Shows a TV remote layout whose buttons send infrared codes through the phone's IR emitter.
 * onCreateView inflates a ViewFlipper of button pages and detects an emitter. It then maps each
 * button's view id to a pattern string that parseIrPattern builds from a pronto code, and sets up
 * one of two send paths by API level. From API 19 up, clicks go to sendConsumerIr, which splits
 * the string and calls ConsumerIrManager.transmit; below 19 they go to sendLegacyIr, which passes
 * the whole string to a reflected write_irsend method on the irda system service. buttonCodes,
 * hasIrEmitter and the send objects are shared state that onCreateView must set before any click
 * arrives.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.polaroid;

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

public class IrRemoteFragment extends Fragment implements View.OnClickListener {

    /**
     * Keyed by button view id; each value is parseIrPattern output such as "41451,260,520," with
     * the carrier frequency first. Ids with no entry return null from get, so their clicks send
     * nothing.
     */
    SparseArray<String> buttonCodes;
    /**
     * Set only by findLegacyIrMethod, below API 19; on newer devices sendLegacyIr is never
     * reached, so it stays null.
     */
    Method writeIrsendMethod;
    /**
     * The irda system service object that writeIrsendMethod is invoked on; it is looked up by name
     * and typed as Object because no platform type is used for it.
     */
    Object irService;
    /**
     * Set by initConsumerIr from API 19 up and used only by sendConsumerIr.
     */
    ConsumerIrManager consumerIrManager;
    /**
     * Boxed flag set in onCreateView and possibly cleared by findLegacyIrMethod; both send methods
     * unbox it, so they must only run after onCreateView has assigned it.
     */
    Boolean hasIrEmitter;
    View rootView;
    Button viewFlipperButton;
    ViewFlipper viewFlipper;
    Animation fadeInAnimation;
    Animation fadeOutAnimation;

    /**
     * Path below API 19: hands the whole comma-separated pattern to the reflected write_irsend as
     * its single String argument. Reflection failures are printed and swallowed, so a failed send
     * shows nothing to the user.
     */
    private void sendLegacyIr(View v) {
        String pattern = buttonCodes.get(v.getId());
        if (pattern != null && hasIrEmitter) {
            try {
                writeIrsendMethod.invoke(irService, pattern);
            } catch (IllegalArgumentException ie) {
                ie.printStackTrace();
            } catch (IllegalAccessException ie) {
                ie.printStackTrace();
            } catch (InvocationTargetException ie) {
                ie.printStackTrace();
            }
        } else {
            // The toast appears only when there is no emitter; a button with no code on a device
            // with an emitter stays silent.
            if (!hasIrEmitter) {
                Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Path for API 19 and up: turns the stored string back into numbers for ConsumerIrManager. For
     * "41451,260,520," split gives ["41451","260","520"] because String.split drops the trailing
     * empty token, so irSeq becomes {260, 520} and 41451 is the carrier in hertz.
     */
    @TargetApi(23)
    private void sendConsumerIr(View v) {
        String pattern = buttonCodes.get(v.getId());
        if (pattern != null && hasIrEmitter) {
            String[] irFreqs = pattern.split(",");
            // One slot fewer than the token count, because token 0 is the frequency, not a
            // duration.
            int[] irSeq = new int[irFreqs.length - 1];
            for (int i = 0; i < irFreqs.length - 1; i++) {
                irSeq[i] = Integer.parseInt(irFreqs[i + 1]);
                Log.d("PATTERN", irFreqs[i + 1]);
            }
            try {
                // transmit takes the carrier frequency and alternating on/off durations; an
                // IllegalArgumentException from it, or a NumberFormatException from parsing the
                // frequency token, ends in the catch below.
                consumerIrManager.transmit(Integer.parseInt(irFreqs[0]), irSeq);
                Log.d("FREQ", irFreqs[0]);
            } catch (IllegalArgumentException ie) {
                ie.printStackTrace();
            }

        } else {
            if (!hasIrEmitter) {
                Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * This is only called below API 19 and only when the irda service is present. If write_irsend
     * does not exist, writeIrsendMethod stays null and hasIrEmitter is cleared.
     */
    public void findLegacyIrMethod() {
        Class<?> irClass;
        // The service is requested by the string name "irda"; onCreateView calls this only after
        // that lookup returned non-null, since getClass would throw on null.
        irService = getActivity().getSystemService("irda");
        irClass = irService.getClass();
        // write_irsend must take exactly one String, matching the single pattern string that
        // sendLegacyIr passes.
        Class[] argTypes = new Class[]{String.class};

        try {
            // getMethod finds only public methods, inherited ones included, so a non-public
            // write_irsend also ends in the catch below.
            writeIrsendMethod = irClass.getMethod("write_irsend", argTypes);
        } catch (NoSuchMethodException ne) {
            ne.printStackTrace();
            hasIrEmitter = false;
        }
    }

    /**
     * Fetches the platform IR service once per view creation; sendConsumerIr reuses it for every
     * click.
     */
    @TargetApi(23)
    public void initConsumerIr() {
        consumerIrManager = (ConsumerIrManager) getActivity().getSystemService(Context.CONSUMER_IR_SERVICE);
    }

    /**
     * Builds the screen in order: layout and flipper, emitter detection, click wiring, the
     * id-to-pattern table, then the sender for this API level. Detection has to come before the
     * last step, because whether findLegacyIrMethod runs depends on hasIrEmitter.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                    Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        rootView = inflater.inflate(R.layout.view_flipper, container, false);

        viewFlipperButton = (Button) rootView.findViewById(R.id.view_flipper_button);

        // The flipper holds the remote's button pages, and the two fades play on each page change.
        viewFlipper = (ViewFlipper) rootView.findViewById(R.id.viewflipper);
        fadeInAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_in);
        fadeOutAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_out);
        viewFlipper.setInAnimation(fadeInAnimation);
        viewFlipper.setOutAnimation(fadeOutAnimation);

        viewFlipperButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // showNext moves to the next child and wraps to the first one after the last.
                viewFlipper.showNext();
            }
        });

        PackageManager pm = getActivity().getApplicationContext().getPackageManager();
        // From API 19 the platform feature flag decides; below it, the presence of the irda
        // service does. Only the send path for the same API level reads this value.
        hasIrEmitter = Build.VERSION.SDK_INT >= 19
                ? pm.hasSystemFeature(PackageManager.FEATURE_CONSUMER_IR)
                : getActivity().getSystemService("irda") != null;
        // Every remote button uses this fragment as its listener, so all presses reach onClick,
        // which looks up the pattern by the pressed view's id.
        Button mute = (Button) rootView.findViewById(R.id.mute);
        mute.setOnClickListener(this);

        Button poweronoff = (Button) rootView.findViewById(R.id.powerOnOff);
        poweronoff.setOnClickListener(this);

        Button av = (Button) rootView.findViewById(R.id.buttonAV);
        av.setOnClickListener(this);

        Button b0 = (Button) rootView.findViewById(R.id.button0);
        b0.setOnClickListener(this);

        Button b1 = (Button) rootView.findViewById(R.id.button1);
        b1.setOnClickListener(this);

        Button b2 = (Button) rootView.findViewById(R.id.button2);
        b2.setOnClickListener(this);

        Button b3 = (Button) rootView.findViewById(R.id.button3);
        b3.setOnClickListener(this);

        Button b4 = (Button) rootView.findViewById(R.id.button4);
        b4.setOnClickListener(this);

        Button b5 = (Button) rootView.findViewById(R.id.button5);
        b5.setOnClickListener(this);

        Button b6 = (Button) rootView.findViewById(R.id.button6);
        b6.setOnClickListener(this);

        Button b7 = (Button) rootView.findViewById(R.id.button7);
        b7.setOnClickListener(this);

        Button b8 = (Button) rootView.findViewById(R.id.button8);
        b8.setOnClickListener(this);

        Button b9 = (Button) rootView.findViewById(R.id.button9);
        b9.setOnClickListener(this);

        Button index = (Button) rootView.findViewById(R.id.index);
        index.setOnClickListener(this);

        Button chlst = (Button) rootView.findViewById(R.id.Ch_list);
        chlst.setOnClickListener(this);

        Button okup = (Button) rootView.findViewById(R.id.Ok_Up);
        okup.setOnClickListener(this);

        Button volUP = (Button) rootView.findViewById(R.id.volume_UP);
        volUP.setOnClickListener(this);

        Button chUP = (Button) rootView.findViewById(R.id.channel_UP);
        chUP.setOnClickListener(this);

        Button okleft = (Button) rootView.findViewById(R.id.Ok_left);
        okleft.setOnClickListener(this);

        Button ok = (Button) rootView.findViewById(R.id.Ok);
        ok.setOnClickListener(this);

        Button okright = (Button) rootView.findViewById(R.id.Ok_right);
        okright.setOnClickListener(this);

        Button volDwn = (Button) rootView.findViewById(R.id.volume_DOWN);
        volDwn.setOnClickListener(this);

        Button chDwn = (Button) rootView.findViewById(R.id.channel_DOWN);
        chDwn.setOnClickListener(this);

        Button wp = (Button) rootView.findViewById(R.id.OK_Down);
        wp.setOnClickListener(this);

        Button menuFull = (Button) rootView.findViewById(R.id.menu_full);
        menuFull.setOnClickListener(this);

        // The four colour buttons are wired like the rest; whether they send anything depends on
        // buttonCodes holding their ids.
        Button red = (Button) rootView.findViewById(R.id.red);
        red.setOnClickListener(this);
        Button green = (Button) rootView.findViewById(R.id.green);
        green.setOnClickListener(this);
        Button blue = (Button) rootView.findViewById(R.id.blue);
        blue.setOnClickListener(this);
        Button yellow = (Button) rootView.findViewById(R.id.yellow);
        yellow.setOnClickListener(this);

        // Patterns are converted once here, so the timing mode parseIrPattern picks for this
        // device stays fixed for the view's lifetime.
        buttonCodes = new SparseArray<>();
        // Each value is a pronto code; parseIrPattern needs at least four words, removes them as
        // the header, and keeps every remaining word as a duration.
        buttonCodes.put(R.id.powerOnOff, parseIrPattern("0000 006D 0001 0011 0141 00A0 0014 003C 0014 003C 0014 003C 0014 0014 0014 0014 0014 0014 0014 003C 0014 0014 0014 003C 0014 003C 0014 003C 0014 0014 0014 003C 0014 003C 0014 0014 0014 003C 0014 02BD"));
        buttonCodes.put(R.id.mute, parseIrPattern("0000 006D 0001 0011 0141 00A0 0014 003C 0014 003C 0014 003C 0014 0014 0014 0014 0014 0014 0014 003C 0014 0014 0014 003C 0014 003C 0014 003C 0014 0014 0014 003C 0014 0014 0014 0014 0014 003C 0014 02E6"));
        buttonCodes.put(R.id.buttonAV, parseIrPattern("0000 006D 0001 0011 0141 00A0 0014 003C 0014 003C 0014 003C 0014 0014 0014 0014 0014 0014 0014 003C 0014 0014 0014 003C 0014 003C 0014 003C 0014 0014 0014 003C 0014 0014 0014 0014 0014 0014 0014 030E"));

        buttonCodes.put(R.id.button1, parseIrPattern("0000 006D 0001 0011 0141 00A0 0014 003C 0014 003C 0014 003C 0014 0014 0014 0014 0014 0014 0014 003C 0014 0014 0014 003C 0014 0014 0014 003C 0014 0014 0014 003C 0014 003C 0014 0014 0014 003C 0014 02E6"));
        buttonCodes.put(R.id.button2, parseIrPattern("0000 006D 0001 0011 0141 00A0 0014 003C 0014 003C 0014 003C 0014 0014 0014 0014 0014 0014 0014 003C 0014 0014 0014 003C 0014 0014 0014 003C 0014 0014 0014 003C 0014 003C 0014 0014 0014 0014 0014 030E"));
        buttonCodes.put(R.id.button3, parseIrPattern("0000 006D 0001 0011 0141 00A0 0014 003C 0014 003C 0014 003C 0014 0014 0014 0014 0014 0014 0014 003C 0014 0014 0014 003C 0014 0014 0014 003C 0014 0014 0014 003C 0014 003C 0014 003C 0014 0014 0014 02E6"));
        buttonCodes.put(R.id.button4, parseIrPattern("0000 006D 0001 0011 0141 00A0 0014 003C 0014 003C 0014 003C 0014 0014 0014 0014 0014 0014 0014 003C 0014 0014 0014 003C 0014 0014 0014 003C 0014 0014 0014 003C 0014 003C 0014 003C 0014 003C 0014 02BD"));
        buttonCodes.put(R.id.button5, parseIrPattern("0000 006D 0001 0011 0141 00A0 0014 003C 0014 003C 0014 003C 0014 0014 0014 0014 0014 0014 0014 003C 0014 0014 0014 003C 0014 0014 0014 003C 0014 0014 0014 003C 0014 0014 0014 003C 0014 003C 0014 02E6"));
        buttonCodes.put(R.id.button6, parseIrPattern("0000 006D 0001 0011 0141 00A0 0014 003C 0014 003C 0014 003C 0014 0014 0014 0014 0014 0014 0014 003C 0014 0014 0014 003C 0014 0014 0014 003C 0014 0014 0014 003C 0014 0014 0014 003C 0014 0014 0014 030E"));
        buttonCodes.put(R.id.button7, parseIrPattern("0000 006D 0001 0011 0141 00A0 0014 003C 0014 003C 0014 003C 0014 0014 0014 0014 0014 0014 0014 003C 0014 0014 0014 003C 0014 0014 0014 003C 0014 0014 0014 003C 0014 0014 0014 0014 0014 003C 0014 030E"));
        buttonCodes.put(R.id.button8, parseIrPattern("0000 006D 0001 0011 0141 00A0 0014 003C 0014 003C 0014 003C 0014 0014 0014 0014 0014 0014 0014 003C 0014 0014 0014 003C 0014 0014 0014 003C 0014 0014 0014 003C 0014 0014 0014 0014 0014 0014 0014 0336"));
        buttonCodes.put(R.id.button9, parseIrPattern("0000 006D 0001 0011 0141 00A0 0014 003C 0014 003C 0014 003C 0014 0014 0014 0014 0014 0014 0014 003C 0014 0014 0014 003C 0014 0014 0014 0014 0014 003C 0014 003C 0014 003C 0014 0014 0014 003C 0014 02E6"));
        buttonCodes.put(R.id.button0, parseIrPattern("0000 006D 0001 0011 0141 00A0 0014 003C 0014 003C 0014 003C 0014 0014 0014 0014 0014 0014 0014 003C 0014 0014 0014 003C 0014 0014 0014 0014 0014 003C 0014 003C 0014 003C 0014 0014 0014 0014 0014 030E"));

        buttonCodes.put(R.id.volume_UP, parseIrPattern("0000 006D 0001 0011 0141 00A0 0014 003C 0014 003C 0014 003C 0014 0014 0014 0014 0014 0014 0014 003C 0014 0014 0014 003C 0014 003C 0014 003C 0014 0014 0014 003C 0014 0014 0014 003C 0014 003C 0014 02BD"));
        buttonCodes.put(R.id.volume_DOWN, parseIrPattern("0000 006D 0001 0011 0141 00A0 0014 003C 0014 003C 0014 003C 0014 0014 0014 0014 0014 0014 0014 003C 0014 0014 0014 003C 0014 003C 0014 003C 0014 0014 0014 003C 0014 0014 0014 003C 0014 0014 0014 02E6"));
        buttonCodes.put(R.id.channel_UP, parseIrPattern("0000 006D 0001 0011 0141 00A0 0014 003C 0014 003C 0014 003C 0014 0014 0014 0014 0014 0014 0014 003C 0014 0014 0014 003C 0014 003C 0014 003C 0014 0014 0014 003C 0014 003C 0014 0014 0014 0014 0014 02E6"));
        buttonCodes.put(R.id.channel_DOWN, parseIrPattern("0000 006D 0001 0011 0141 00A0 0014 003C 0014 003C 0014 003C 0014 0014 0014 0014 0014 0014 0014 003C 0014 0014 0014 003C 0014 003C 0014 003C 0014 0014 0014 003C 0014 003C 0014 003C 0014 0014 0014 02BD"));


        buttonCodes.put(R.id.menu_full, parseIrPattern("0000 006D 0001 0011 0141 00A0 0014 003C 0014 003C 0014 003C 0014 0014 0014 0014 0014 0014 0014 003C 0014 0014 0014 0014 0014 0014 0014 003C 0014 0014 0014 003C 0014 0014 0014 0014 0014 003C 0014 0336"));
        buttonCodes.put(R.id.Ok, parseIrPattern("0000 006D 0001 0011 0141 00A0 0014 003C 0014 003C 0014 003C 0014 0014 0014 0014 0014 0014 0014 003C 0014 0014 0014 0014 0014 0014 0014 0014 0014 003C 0014 003C 0014 003C 0014 0014 0014 0014 0014 0336"));
        buttonCodes.put(R.id.Ok_left, parseIrPattern("0000 006D 0001 0011 0141 00A0 0014 003C 0014 003C 0014 003C 0014 0014 0014 0014 0014 0014 0014 003C 0014 0014 0014 003C 0014 003C 0014 003C 0014 0014 0014 003C 0014 0014 0014 003C 0014 0014 0014 02E6"));
        buttonCodes.put(R.id.Ok_right, parseIrPattern("0000 006D 0001 0011 0141 00A0 0014 003C 0014 003C 0014 003C 0014 0014 0014 0014 0014 0014 0014 003C 0014 0014 0014 003C 0014 003C 0014 003C 0014 0014 0014 003C 0014 0014 0014 003C 0014 003C 0014 02BD"));
        buttonCodes.put(R.id.Ok_Up, parseIrPattern("0000 006D 0001 0011 0141 00A0 0014 003C 0014 003C 0014 003C 0014 0014 0014 0014 0014 0014 0014 003C 0014 0014 0014 003C 0014 003C 0014 003C 0014 0014 0014 003C 0014 003C 0014 0014 0014 0014 0014 02E6"));
        buttonCodes.put(R.id.OK_Down, parseIrPattern("0000 006D 0001 0011 0141 00A0 0014 003C 0014 003C 0014 003C 0014 0014 0014 0014 0014 0014 0014 003C 0014 0014 0014 003C 0014 003C 0014 003C 0014 0014 0014 003C 0014 003C 0014 003C 0014 0014 0014 02BD"));


        // Sets up only the sender that onClick will use on this API level.
        if (Build.VERSION.SDK_INT >= 19) {
            initConsumerIr();
        } else if (Build.VERSION.SDK_INT < 19 && hasIrEmitter) {
            findLegacyIrMethod();
        }
        return rootView;
    }

    @Override
    public void onClick(View v) {
        // This API split must match the one in onCreateView, because each send path only uses the object set
        // up for its own side.
        if (Build.VERSION.SDK_INT >= 19) {
            sendConsumerIr(v);
        } else if (Build.VERSION.SDK_INT < 19) {
            sendLegacyIr(v);
        }


    }

    /**
     * Parses an IR pattern in "pronto" format and
     * converts it to a comma-separated string: the
     * carrier frequency first, then the pattern values.
     */
    protected String parseIrPattern(String pronto) {
        // Split pronto code into array
        List<String> list = new ArrayList<String>(Arrays.asList(pronto.split(" ")));

        // Remove first item - specifies type (learned or preprogrammed)
        list.remove(0);

        // Read carrier frequency word
        int frequency = Integer.parseInt(list.remove(0), 16);

        // Remove next item - specifies number of IR burst pairs
        list.remove(0);

        // Remove next item - specifies number of start-up burst pairs
        list.remove(0);

        // Convert IR pattern values from hex; on API 19 from 4.4.3, API 20+ or HTC devices
        // they are multiplied by 26 (microseconds per tick)
        for (int i = 0; i < list.size(); i++) {
            // All three branches read the word as hex; only the middle one scales it.
            int integerValue;

            // API 19 releases before 4.4.3 take raw tick counts, so "000A" becomes 10.
            if (IrTiming.takesCycleCounts()) {
                integerValue = Integer.parseInt(list.get(i), 16);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ||
                    Build.MANUFACTURER.equalsIgnoreCase("HTC")) {
                // 26 turns ticks into microseconds, so "000A" (10) becomes 260. Devices on API 19
                // and up reach this branch only when IrTiming.takesCycleCounts() returned false.
                integerValue = 26 * Integer.parseInt(list.get(i), 16);
            } else {
                // Below API 19 on devices other than HTC, values become decimal tick counts. Only
                // the legacy path receives them, as one string.
                integerValue = Integer.parseInt(list.get(i), 16);
            }

            // Replaces each hex word in place with its decimal text, keeping list order so the
            // on/off durations stay paired.
            list.set(i, Integer.toString(integerValue));
        }

        // Convert the pronto frequency word to a carrier frequency
        // and insert it at the start of the list.
        double timePeriod = 1000000 / (frequency * 0.241246);
        // The frequency word becomes hertz via 1000000 / (word * 0.241246): a word of 0x64 (100)
        // gives about 41451.46, which the int cast truncates to 41451. A word of 0 divides by 0.0,
        // giving Infinity, which the cast turns into Integer.MAX_VALUE.
        list.add(0, Integer.toString((int)timePeriod));

        // Return the values as a comma-separated string
        Iterator iterator = list.iterator();
        // Concatenation leaves a comma after every value, the last one included; sendConsumerIr's
        // split tolerates that, and the legacy path receives the string unchanged.
        String converted = "";

        while (iterator.hasNext())
            converted += (iterator.next() + ",");
        return converted;
    }
}
