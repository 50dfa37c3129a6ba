/*
 * Shows a button remote inside a ViewFlipper and sends an infrared code when a button is pressed.
 * onCreateView inflates the layout, decides hasIrSupport, registers this fragment as the click
 * listener, converts each hex code line with buildIrPattern into a comma-separated
 * frequency-and-durations string stored in irCodes by button id, and then prepares either the
 * ConsumerIrManager or the reflected irda write_irsend method by API level. onClick picks the
 * sender with the same API test, so the object prepared in onCreateView is the one used on each
 * press. Both senders look the pattern up by the clicked view's id and show a toast instead when
 * hasIrSupport is false.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.alba;

import android.annotation.TargetApi;
import android.content.pm.PackageManager;
import android.hardware.ConsumerIrManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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

public class AlbaRemoteFragment extends Fragment implements OnClickListener {

    /**
     * Obtained in initConsumerIr on API 19 and up and used only by sendIrViaConsumer.
     */
    ConsumerIrManager consumerIr;
    /**
     * Maps a button's view id to the string built by buildIrPattern: the carrier frequency first,
     * then one decimal value per duration word, each followed by a comma. Filled in onCreateView
     * and read on every click.
     */
    SparseArray<String> irCodes;
    /**
     * The system service object and its write_irsend method, both set in initLegacyIr below API
     * 19; sendIrViaReflection invokes the method on this object with the whole pattern string.
     */
    Object irdaService;
    Method writeIrsendMethod;
    /**
     * Boxed flag set in onCreateView before any button can be clicked; both senders unbox it and
     * rely on that order. initLegacyIr can reset it to false when write_irsend is not found.
     */
    Boolean hasIrSupport;
    /**
     * Cycles the flipper's pages; the two fade animations are attached to viewFlipper so each step
     * fades between pages.
     */
    Button flipperButton;
    Animation fadeInAnimation;
    Animation fadeOutAnimation;
    View rootView;
    ViewFlipper viewFlipper;

// Send IR patterns via Reflection

    private void sendIrViaReflection(View v) {

        // A view with no entry in irCodes gives null and nothing is sent; the toast appears only
        // when support is missing, not when the code is absent.
        final String ir_pattern = irCodes.get(v.getId());
        if (ir_pattern != null && hasIrSupport) {
            try {
                // Passes the complete built string, trailing comma included, as the single String
                // argument; a failure inside the reflected call arrives as
                // InvocationTargetException and is only printed, so the press is silently dropped.
                this.writeIrsendMethod.invoke(this.irdaService, ir_pattern);
            } catch (IllegalArgumentException e1) {
                e1.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        } else if (!hasIrSupport) {
            Toast.makeText(getActivity().getApplicationContext(),getString(R.string.toast), Toast.LENGTH_LONG).show();
        }
    }

    // Send IR patterns via ConsumerIr API

    @TargetApi(23)
    private void sendIrViaConsumer(View v) {
        final String ir_pattern = irCodes.get(v.getId());
        if (ir_pattern != null && hasIrSupport) {
            // String.split discards the empty piece after the final comma, so the array holds the
            // frequency followed by the durations; for the power code's 24 duration words it has
            // 25 entries.
            String[] pattern = ir_pattern.split(",");
            // Index 0 is the frequency, so the duration array is one shorter and its element i is
            // copied from pattern[i + 1].
            int[] newPattern = new int[pattern.length - 1];
            for (int i = 0; i < newPattern.length; i++) {
                newPattern[i] = Integer.parseInt(pattern[i + 1]);
                Log.d("PATTERN", pattern[i + 1]);
            }
            try {
                // ConsumerIrManager.transmit takes the carrier frequency in hertz and alternating
                // on and off durations in microseconds; an IllegalArgumentException it raises is
                // printed and that press sends nothing.
                consumerIr.transmit(Integer.parseInt(pattern[0]), newPattern);
                Log.d("FREQ", pattern[0]);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        } else if (!hasIrSupport) {
            Toast.makeText(getActivity().getApplicationContext(),getString(R.string.toast), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Resolves write_irsend(String) on the service's runtime class, so sendIrViaReflection can
     * later call it with one pattern string per press.
     */
    public void initLegacyIr() {
        // The result is used without a null check. onCreateView calls this only when the "irda"
        // service exists.
        this.irdaService = getActivity().getSystemService("irda");
        Class<? extends Object> irdaClass = this.irdaService.getClass();
        // The parameter list must be exactly one String, matching the single argument
        // sendIrViaReflection passes to invoke.
        Class<?>[] params = new Class[1];
        params[0] = String.class;
        try {
            // If the method is missing, the exception is printed, writeIrsendMethod stays null
            // and the device is treated as having no IR support.
            this.writeIrsendMethod = irdaClass.getMethod("write_irsend", params);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            // Clearing the flag makes every later press show the toast instead of calling a null
            // method.
            hasIrSupport = false;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @TargetApi(23)
    public void initConsumerIr() {
        // Fetched on API 19 and up whether or not the feature was reported; transmit is still
        // reached only when hasIrSupport is true.
        this.consumerIr = (ConsumerIrManager) getActivity().getSystemService("consumer_ir");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Every id looked up below must exist in this layout, since findViewById returns null for
        // an unknown id and the following setOnClickListener would then throw.
        rootView = inflater.inflate(R.layout.view_flipper, container, false);
        flipperButton = rootView
                .findViewById(R.id.view_flipper_button);
        viewFlipper = rootView.findViewById(R.id.viewflipper);

        // Both fades are platform animations; once set on the flipper, each showNext fades the old
        // page out and the new one in.
        fadeInAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_in);

        fadeOutAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_out);
        viewFlipper.setInAnimation(fadeInAnimation);
        viewFlipper.setOutAnimation(fadeOutAnimation);

        flipperButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // showNext wraps from the last page back to the first, so one button cycles
                // through all pages.
                viewFlipper.showNext();

            }

        });

        PackageManager pm = getActivity().getApplicationContext().getPackageManager();
        // From API 19 support means the package manager reports the consumer IR feature; below
        // that it means the "irda" system service exists. This value also decides whether
        // initLegacyIr runs and whether either sender transmits.
        hasIrSupport = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT
                ? pm.hasSystemFeature(PackageManager.FEATURE_CONSUMER_IR)
                : getActivity().getSystemService("irda") != null;

// Click listeners for each button

        Button b = rootView.findViewById(R.id.mute);
        // All buttons share this fragment as listener, and onClick tells them apart only by view
        // id, the same key used in irCodes.
        b.setOnClickListener(this);
        Button b2 = rootView.findViewById(R.id.powerOnOff);
        b2.setOnClickListener(this);
        Button b3 = rootView.findViewById(R.id.buttonAV);
        b3.setOnClickListener(this);
        Button b4 = rootView.findViewById(R.id.button0);
        b4.setOnClickListener(this);
        Button b5 = rootView.findViewById(R.id.button1);
        b5.setOnClickListener(this);
        Button b6 = rootView.findViewById(R.id.button2);
        b6.setOnClickListener(this);
        Button b7 = rootView.findViewById(R.id.button3);
        b7.setOnClickListener(this);
        Button b8 = rootView.findViewById(R.id.button4);
        b8.setOnClickListener(this);
        Button b9 = rootView.findViewById(R.id.button5);
        b9.setOnClickListener(this);
        Button b10 = rootView.findViewById(R.id.button6);
        b10.setOnClickListener(this);
        Button b11 = rootView.findViewById(R.id.button7);
        b11.setOnClickListener(this);
        Button b12 = rootView.findViewById(R.id.button8);
        b12.setOnClickListener(this);
        Button b13 = rootView.findViewById(R.id.button9);
        b13.setOnClickListener(this);
        Button b14 = rootView.findViewById(R.id.index);
        b14.setOnClickListener(this);
        Button b15 = rootView.findViewById(R.id.Ch_list);
        b15.setOnClickListener(this);
        Button b16 = rootView.findViewById(R.id.Ok_Up);
        b16.setOnClickListener(this);
        Button b17 = rootView.findViewById(R.id.volume_UP);
        b17.setOnClickListener(this);
        Button b18 = rootView.findViewById(R.id.channel_UP);
        b18.setOnClickListener(this);
        Button b19 = rootView.findViewById(R.id.Ok_left);
        b19.setOnClickListener(this);
        Button b20 = rootView.findViewById(R.id.Ok);
        b20.setOnClickListener(this);
        Button b21 = rootView.findViewById(R.id.Ok_right);
        b21.setOnClickListener(this);
        Button b22 = rootView.findViewById(R.id.volume_DOWN);
        b22.setOnClickListener(this);
        Button b23 = rootView.findViewById(R.id.channel_DOWN);
        b23.setOnClickListener(this);
        Button b24 = rootView.findViewById(R.id.OK_Down);
        b24.setOnClickListener(this);
        Button b25 = rootView.findViewById(R.id.menu_full);
        b25.setOnClickListener(this);
        Button b26 = rootView.findViewById(R.id.red);
        b26.setOnClickListener(this);
        Button b27 = rootView.findViewById(R.id.green);
        b27.setOnClickListener(this);
        Button b28 = rootView.findViewById(R.id.blue);
        b28.setOnClickListener(this);
        Button b29 = rootView.findViewById(R.id.yellow);
        b29.setOnClickListener(this);

// Strings for Ir patterns

        String poweronoff, mute, AV, zero, one, two, three, four, five, six, seven, eight, nine, index, CH_LIST, menu_full, vol_Up, ch_Up, ch_Down, ok_up, ok_down, ok_left, ok_right, ok, vol_down, green, red, blue, yellow;


        // Each code is one line of space-separated four-digit hex words; buildIrPattern skips the
        // first word, reads the second as the frequency word, skips the next two and turns every
        // remaining word into a duration.
        poweronoff = "0000 006D 000C 0000 0022 0022 0022 0022 0044 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0044 0022 0022 0044 0022 0022 0A40";


        mute = "0000 006D 000C 0000 0022 0022 0022 0022 0044 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0044 0022 0022 0044 0044 0022 0A40";

        AV = "0000 006D 000C 0000 0022 0022 0022 0022 0044 0022 0022 0022 0022 0022 0022 0022 0022 0044 0022 0022 0022 0022 0044 0022 0022 0022 0022 0A40";

        zero = "0000 006D 000D 0000 0022 0022 0022 0022 0044 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0A40";

        one = "0000 006D 000D 0000 0022 0022 0022 0022 0044 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0044 0022 0A40";

        two = "0000 006D 000C 0000 0022 0022 0022 0022 0044 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0044 0044 0A40";

        three = "0000 006D 000D 0000 0022 0022 0022 0022 0044 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0044 0022 0022 0022 0A40";

        four = "0000 006D 000C 0000 0022 0022 0022 0022 0044 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0044 0044 0022 0022 0A40";

        five = "0000 006D 000C 0000 0022 0022 0022 0022 0044 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0044 0044 0044 0022 0A40";

        six = "0000 006D 000C 0000 0022 0022 0022 0022 0044 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0044 0022 0022 0044 0A40";

        seven = "0000 006D 000D 0000 0022 0022 0022 0022 0044 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0044 0022 0022 0022 0022 0022 0A40";

        eight = "0000 006D 000C 0000 0022 0022 0022 0022 0044 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0044 0044 0022 0022 0022 0022 0A40";

        nine = "0000 006D 000C 0000 0022 0022 0022 0022 0044 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0044 0044 0022 0022 0044 0022 0A40";

        index = "0000 006D 000B 0000 0022 0022 0022 0022 0044 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0044 0044 0022 0022 0044 0044 0A40";

        CH_LIST = "0000 006D 000B 0000 0022 0022 0022 0022 0044 0022 0022 0022 0022 0022 0022 0022 0022 0044 0044 0022 0022 0022 0022 0044 0044 0A40";

        menu_full = "0000 006D 000C 0000 0022 0022 0022 0022 0044 0022 0022 0022 0022 0022 0022 0022 0022 0044 0022 0022 0044 0022 0022 0022 0022 0022 0022 0A40";

        ok = "0000 006D 000B 0000 0022 0022 0022 0022 0044 0022 0022 0022 0022 0022 0022 0022 0022 0044 0022 0022 0044 0044 0044 0044 0022 0A40";

        ok_left = "0000 006D 000B 0000 0022 0022 0022 0022 0044 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0044 0044 0044 0044 0044 0022 0A40";

        ok_right = "0000 006D 000B 0000 0022 0022 0022 0022 0044 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0044 0044 0044 0022 0022 0044 0A40";

        ok_up = "0000 006D 000B 0000 0022 0022 0022 0022 0044 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0044 0044 0044 0044 0022 0022 0A40";

        ok_down = "0000 006D 000C 0000 0022 0022 0022 0022 0044 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0044 0044 0022 0022 0044 0022 0022 0022 0A40";

        red = "0000 006D 000C 0000 0022 0022 0022 0022 0044 0022 0022 0022 0022 0022 0022 0022 0022 0044 0022 0022 0044 0044 0022 0022 0022 0022 0022 0A40";

        green = "0000 006D 000B 0000 0022 0022 0022 0022 0044 0022 0022 0022 0022 0022 0022 0022 0022 0044 0022 0022 0044 0044 0022 0022 0044 0A40";

        blue = "0000 006D 000B 0000 0022 0022 0022 0022 0044 0022 0022 0022 0022 0022 0022 0022 0022 0044 0022 0022 0044 0044 0044 0022 0022 0A40";

        yellow = "0000 006D 000B 0000 0022 0022 0022 0022 0044 0022 0022 0022 0022 0022 0022 0022 0022 0044 0022 0022 0044 0022 0022 0044 0044 0A40";

        vol_Up = "0000 006D 000C 0000 0022 0022 0022 0022 0044 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0044 0044 0022 0022 0022 0022 0022 0022 0A40";

        ch_Up = "0000 006D 000C 0000 0022 0022 0022 0022 0044 0022 0022 0022 0022 0022 0022 0022 0022 0044 0044 0022 0022 0022 0022 0022 0022 0022 0022 0A40";

        vol_down = "0000 006D 000C 0000 0022 0022 0022 0022 0044 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0044 0044 0022 0022 0022 0022 0044 0022 0A40";

        ch_Down = "0000 006D 000C 0000 0022 0022 0022 0022 0044 0022 0022 0022 0022 0022 0022 0022 0022 0044 0044 0022 0022 0022 0022 0022 0022 0044 0022 0A40";
                
/*                                     POWER ON/OFF                        */

        irCodes = new SparseArray<String>();
        // The map is rebuilt each time the view is created; each of the 29 buttons given a
        // listener above gets a key here, and a listened button without a key would do nothing
        // when IR is available.
        irCodes.put(R.id.powerOnOff, buildIrPattern(poweronoff));

/*                                     MUTE                        */

        irCodes.put(R.id.mute, buildIrPattern(mute));

/*                                     AV                        */

        irCodes.put(R.id.buttonAV, buildIrPattern(AV));

/*                                     BUTTON 1                        */

        irCodes.put(R.id.button1, buildIrPattern(one));

/*                                     BUTTON 2                        */

        irCodes.put(R.id.button2, buildIrPattern(two));

/*                                     BUTTON 3                        */

        irCodes.put(R.id.button3, buildIrPattern(three));

/*                                     BUTTON 4                        */

        irCodes.put(R.id.button4, buildIrPattern(four));

/*                                     BUTTON 5                        */

        irCodes.put(R.id.button5, buildIrPattern(five));

/*                                     BUTTON 6                        */

        irCodes.put(R.id.button6, buildIrPattern(six));

/*                                     BUTTON 7                        */

        irCodes.put(R.id.button7, buildIrPattern(seven));

/*                                     BUTTON 8                        */

        irCodes.put(R.id.button8, buildIrPattern(eight));

/*                                     BUTTON 9                        */

        irCodes.put(R.id.button9, buildIrPattern(nine));

/*                                     BUTTON 0                        */

        irCodes.put(R.id.button0, buildIrPattern(zero));

/*                                     INDEX                        */

        irCodes.put(R.id.index, buildIrPattern(index));

/*                                     CH LIST                        */

        irCodes.put(R.id.Ch_list, buildIrPattern(CH_LIST));

/*                                     VOL UP                        */

        irCodes.put(R.id.volume_UP, buildIrPattern(vol_Up));

/*                                     VOL DOWN                        */

        irCodes.put(R.id.volume_DOWN, buildIrPattern(vol_down));

/*                                     CH UP                         */

        irCodes.put(R.id.channel_UP, buildIrPattern(ch_Up));

/*                                     CH DOWN                         */

        irCodes.put(R.id.channel_DOWN, buildIrPattern(ch_Down));

/*                                     MENU FULL                        */

        irCodes.put(R.id.menu_full, buildIrPattern(menu_full));

/*                                     OK                         */

        irCodes.put(R.id.Ok, buildIrPattern(ok));

/*                                     OK LEFT                         */

        irCodes.put(R.id.Ok_left, buildIrPattern(ok_left));

/*                                     OK RIGHT                         */

        irCodes.put(R.id.Ok_right, buildIrPattern(ok_right));

/*                                     OK UP                         */

        irCodes.put(R.id.Ok_Up, buildIrPattern(ok_up));

/*                                     OK DOWN                         */

        irCodes.put(R.id.OK_Down, buildIrPattern(ok_down));

/*                                     RED                         */

        irCodes.put(R.id.red, buildIrPattern(red));

/*                                     GREEN                        */

        irCodes.put(R.id.green, buildIrPattern(green));

/*                                     BLUE                         */

        irCodes.put(R.id.blue, buildIrPattern(blue));

/*                                     YELLOW                        */

        irCodes.put(R.id.yellow, buildIrPattern(yellow));

        // Use appropriate IR sending method depending on API version

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            // On API 19 and up this branch runs even when hasIrSupport is false, because the flag
            // takes no part in the first test.
            initConsumerIr();
        } else if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT && hasIrSupport) {
            // Below API 19 the reflected method is resolved only when the irda service was found;
            // otherwise irdaService stays null and the reflection sender just shows the toast.
            initLegacyIr();
        }

        return rootView;
    }

    // OnClicks


    @Override
    public void onClick(View v) {
        // The same API-level split as in onCreateView, so each press goes to the sender whose
        // object was prepared there.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            sendIrViaConsumer(v);
        } else if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT) {
            sendIrViaReflection(v);
        }

    }

    // Build IR pattern

    protected String buildIrPattern(String irCodeArr) {

        // Turns a hex code line into the string both senders read: the decimal carrier frequency,
        // then one decimal duration per remaining word, each followed by a comma. For the power
        // code the result starts "38028,884,884," on devices that scale by 26. The input needs at
        // least four words, all hex; otherwise remove or parseInt throws and onCreateView fails.
        int newIrFreq;
        // Convert ir string to the Array, store it in ArrayList

        final List<String> irCodeSource = new ArrayList<String>(
                Arrays.asList(irCodeArr.split(" ")));

        // Remove the leading word, which is in the first place

        irCodeSource.remove(0);

        // Remove internal IR frequency, store it

        final int irFreq = Integer.parseInt(irCodeSource.remove(0), 16);

        // Remove 2 items from the beginning
        // because they use in other formats, not in Android

        irCodeSource.remove(0);
        // After these removals index 0 is the first duration word, so the loop below rewrites only
        // durations.
        irCodeSource.remove(0);

        // Replaces each entry in place with its decimal text, so the list keeps one entry per
        // duration word.
        for (int i = 0; i < irCodeSource.size(); i++) {

            // API 19 before 4.4.3 gets the raw counts converted from hex to decimal, without
            // scaling: 0022 becomes 34.
            if (IrTiming.takesCycleCounts()) {

                newIrFreq = Integer.parseInt(irCodeSource.get(i), 16);

            } else if (android.os.Build.VERSION.SDK_INT >= 19 ||
                    Build.MANUFACTURER.equalsIgnoreCase("HTC")) {

                // Later API 19+ and HTC devices get each count times 26: 0022 gives 34 × 26 = 884, and
                // 0A40 gives 2624 × 26 = 68224.
                newIrFreq = Integer.parseInt(irCodeSource.get(i), 16) * 26;

            } else {
                // On any other device the words become unscaled decimal counts, which only the
                // reflection path consumes.
                newIrFreq = Integer.parseInt(irCodeSource.get(i), 16);
            }
            // The frequency is inserted in front only after this loop, so it is never scaled by
            // the branches above.
            irCodeSource.set(i, Integer.toString(newIrFreq));
        }

        // Frequency word 006D is 109: 109 × 0.241246 = 26.2958, and 1,000,000 / 26.2958 ≈ 38028.9.
        // The integer product 1000 * 1000 is formed first and then divided as a double.
        double newIrFreqDouble = 1000 * 1000 / (irFreq * 0.241246);
        // The cast truncates, giving 38028 rather than 38029; a frequency word of 0000 makes the
        // double division infinite, which casts to Integer.MAX_VALUE.
        int intNewIrFreq = (int) newIrFreqDouble;
        // Putting the frequency at index 0 matches sendIrViaConsumer, which reads pattern[0] as
        // the frequency and the rest as durations.
        irCodeSource.add(0, Integer.toString(intNewIrFreq));

        Iterator iter = irCodeSource.iterator();
        String finalString = "";

        // Every element, the last included, gets a trailing comma, as in "38028,884,...,68224,";
        // the consumer path's split drops the empty piece after it, while the reflection path
        // passes the string unchanged.
        while (iter.hasNext()) {
            finalString += iter.next() + ",";
        }

        return finalString;
    }
}
