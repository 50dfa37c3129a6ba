/*
 * Turns button taps on a flipping remote-control screen into infrared signals. onCreateView
 * inflates the layout, detects IR hardware, and registers the fragment as click listener on every
 * key. It fills irCodes by passing each key's hex code through buildPulseString, then prepares the
 * matching transmitter. On API 19 and up that is ConsumerIrManager; below 19 it is the reflected
 * "irda" service. onClick uses the same API-level split to pick sendConsumerIrCode or
 * sendIrdaCode, and both look up the tapped view's id in irCodes. A separate button only flips
 * pages and sends nothing.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.wharfedale;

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
     * Keyed by button view id; each value is buildPulseString output: the carrier frequency first,
     * then the converted durations, with a trailing comma.
     */
    SparseArray<String> irCodes;
    /**
     * irdaService and irsendMethod are set only by initIrdaService, so on API 19 and up both stay
     * null.
     */
    Object irdaService;
    Method irsendMethod;
    /**
     * Set only by initConsumerIr on API 19 and up; null on older devices.
     */
    ConsumerIrManager consumerIrManager;
    /**
     * Boxed and null until onCreateView assigns it, and both send methods unbox it, so they may
     * run only after the view is created.
     */
    Boolean hasIrSupport;
    View rootView;
    Button flipperButton;

    ViewFlipper viewFlipper;
    Animation fadeInAnimation, fadeOutAnimation;

    /**
     * Pre-19 path: passes the stored comma string unchanged as the single String argument of the
     * reflected write_irsend method.
     */
    private void sendIrdaCode(View view) {

        String irCode = irCodes.get(view.getId());

        // A code is sent only if the id has an entry, hardware was detected and the reflective
        // lookup succeeded; with support but no entry or no method, the tap does nothing.
        if (irCode != null && hasIrSupport && irsendMethod != null) {
            try {
                irsendMethod.invoke(irdaService, irCode);  //send signal through the irda service
            } catch (IllegalArgumentException e) {
                // Reflection failures are only printed, so a failed send gives the user no
                // feedback.
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();

            }

        } else if (!hasIrSupport) {

            // The unsupported-hardware message is shown only when hasIrSupport is false, not when
            // a code is simply missing.
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();

        }

    }     //below API 19


    @TargetApi(23)
    private void sendConsumerIrCode(View view) {

        // Ids with no entry yield null and skip sending.
        String irCode = irCodes.get(view.getId());

        if (irCode != null && hasIrSupport) {
            // String.split drops trailing empty strings, so the trailing comma from
            // buildPulseString adds no empty element: "37683,884,1742," becomes three values.
            String[] irCodeValues = irCode.split(",");

            // One slot fewer than the split array because index 0 holds the frequency, not a
            // duration.
            int newPattern[] = new int[irCodeValues.length - 1];

            for (int i = 0; i < newPattern.length; i++) {

                // The i + 1 offset skips the frequency, so newPattern[0] comes from
                // irCodeValues[1].
                newPattern[i] = Integer.parseInt(irCodeValues[i + 1]);

                Log.d("PATTERN", irCodeValues[i + 1]);
            }
            try {
                // transmit takes the carrier frequency in hertz and an array of alternating on and
                // off durations; the first split value is the frequency.
                consumerIrManager.transmit(
                        Integer.parseInt(irCodeValues[0]),
                        newPattern);

                Log.d("FREQ", irCodeValues[0]);

            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        } else if (!hasIrSupport) {
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();
        }
    }     //API 19 and higher


    public void initIrdaService() {        //looks up the irda service's send method by reflection
        // Only called below API 19 and only when the "irda" service exists. If the lookup fails,
        // irsendMethod stays null.
        irdaService = getActivity().getSystemService("irda");
        // The lookup runs on whatever runtime class the service object has, since no compile-time
        // type is available for it.
        Class irClass = irdaService.getClass();
        Class[] irSendTypes = new Class[]{String.class};
        try {
            // The method must take exactly one String parameter; a name or signature mismatch
            // throws NoSuchMethodException, which is only printed.
            irsendMethod = irClass.getMethod("write_irsend", irSendTypes);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }


    @TargetApi(23)
    public void initConsumerIr() {
        // Consumer IR system service; the cast follows from CONSUMER_IR_SERVICE.
        consumerIrManager = (ConsumerIrManager)
                getActivity().getSystemService(Context.CONSUMER_IR_SERVICE);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment returns the view and the container attaches
        // it.
        rootView = inflater.inflate(R.layout.view_flipper, container, false );

        flipperButton = (Button) rootView.findViewById(R.id.view_flipper_button);

        viewFlipper = (ViewFlipper) rootView.findViewById(R.id.viewflipper);

        // Both fades are framework animations; the flipper plays them whenever it changes page.
        fadeInAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_in);
        fadeOutAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_out);

        viewFlipper.setInAnimation(fadeInAnimation);
        viewFlipper.setOutAnimation(fadeOutAnimation);

        // This button gets its own listener and has no irCodes entry, so it only advances to the
        // next flipper page.
        flipperButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                viewFlipper.showNext();
            }
        });

        // API 19 and up checks for the consumer IR system feature; older devices count as
        // supported only if an "irda" system service exists. The same split is used in onClick and
        // at the end of this method.
        hasIrSupport = Build.VERSION.SDK_INT >= 19
                ? getActivity().getApplicationContext().getPackageManager()
                .hasSystemFeature(PackageManager.FEATURE_CONSUMER_IR)   //tests support for hardware
                : getActivity().getSystemService("irda") != null;

        // Every remote key shares this fragment as listener, and onClick routes by view id through
        // irCodes.
        Button button16 = rootView.findViewById(R.id.mute);
        button16.setOnClickListener(this);

        Button button17 = (Button) rootView.findViewById(R.id.powerOnOff);
        button17.setOnClickListener(this);

        Button button18 = (Button) rootView.findViewById(R.id.buttonAV);
        button18.setOnClickListener(this);

        Button button19 = (Button) rootView.findViewById(R.id.button0);
        button19.setOnClickListener(this);

        Button button20 = (Button) rootView.findViewById(R.id.button1);
        button20.setOnClickListener(this);

        Button button21 = (Button) rootView.findViewById(R.id.button2);
        button21.setOnClickListener(this);

        Button button22 = (Button) rootView.findViewById(R.id.button3);
        button22.setOnClickListener(this);

        Button button23 = (Button) rootView.findViewById(R.id.button4);
        button23.setOnClickListener(this);

        Button button24 = (Button) rootView.findViewById(R.id.button5);
        button24.setOnClickListener(this);

        Button button25 = (Button) rootView.findViewById(R.id.button6);
        button25.setOnClickListener(this);

        Button button26 = (Button) rootView.findViewById(R.id.button7);
        button26.setOnClickListener(this);

        Button button27 = (Button) rootView.findViewById(R.id.button8);
        button27.setOnClickListener(this);

        Button button28 = (Button) rootView.findViewById(R.id.button9);
        button28.setOnClickListener(this);

        Button button29 = (Button) rootView.findViewById(R.id.index);
        button29.setOnClickListener(this);

        Button button30 = (Button) rootView.findViewById(R.id.Ch_list);
        button30.setOnClickListener(this);

        Button button31 = (Button) rootView.findViewById(R.id.Ok_Up);
        button31.setOnClickListener(this);

        Button button32 = (Button) rootView.findViewById(R.id.volume_UP);
        button32.setOnClickListener(this);

        Button button33 = (Button) rootView.findViewById(R.id.channel_UP);
        button33.setOnClickListener(this);

        Button button34 = (Button) rootView.findViewById(R.id.Ok_left);
        button34.setOnClickListener(this);

        Button button35 = (Button) rootView.findViewById(R.id.Ok);
        button35.setOnClickListener(this);

        Button button36 = (Button) rootView.findViewById(R.id.Ok_right);
        button36.setOnClickListener(this);

        Button button37 = (Button) rootView.findViewById(R.id.volume_DOWN);
        button37.setOnClickListener(this);

        Button button38 = (Button) rootView.findViewById(R.id.channel_DOWN);
        button38.setOnClickListener(this);

        Button button39 = (Button) rootView.findViewById(R.id.OK_Down);
        button39.setOnClickListener(this);

        Button button40 = (Button) rootView.findViewById(R.id.menu_full);
        button40.setOnClickListener(this);

        Button button41 = (Button) rootView.findViewById(R.id.red);
        button41.setOnClickListener(this);

        Button button42 = (Button) rootView.findViewById(R.id.green);
        button42.setOnClickListener(this);

        Button button44 = (Button) rootView.findViewById(R.id.blue);
        button44.setOnClickListener(this);

        Button button45 = (Button) rootView.findViewById(R.id.yellow);
        button45.setOnClickListener(this);

        // Rebuilt on each view creation, so all conversions in buildPulseString happen here rather
        // than on every tap.
        irCodes = new SparseArray<>();

        // Example, power key: header 0000 006E 0000 000C is consumed, then 24 hex blocks follow,
        // giving "37683," plus 24 durations.
        irCodes.put(R.id.powerOnOff, buildPulseString("0000 006E 0000 000C 0022 0022 0043 0022 0022 0022 0022 0023 0022 0023 0021 0023 0021 0023 0021 0022 0022 0045 0021 0022 0044 0022 0021 0DCA"));
        irCodes.put(R.id.mute, buildPulseString("0000 006E 0000 000C 0022 0022 0022 0023 0043 0022 0022 0022 0022 0022 0022 0023 0021 0045 0022 0022 0021 0023 0043 0022 0022 0044 0022 0DA9"));
        irCodes.put(R.id.buttonAV, buildPulseString("0000 006E 0000 000D 0043 0023 0021 0022 0022 0022 0022 0023 0022 0044 0022 0022 0022 0022 0022 0022 0021 0023 0021 0023 0021 0022 0022 0022 0022 0DA9"));
        irCodes.put(R.id.button1, buildPulseString("0000 006E 0000 000D 0022 0022 0043 0022 0022 0022 0022 0023 0022 0022 0022 0022 0021 0023 0021 0023 0021 0022 0022 0022 0022 0022 0022 0044 0022 0DA9"));
        irCodes.put(R.id.button2, buildPulseString("0000 006E 0000 000C 0022 0022 0043 0023 0021 0023 0021 0022 0022 0022 0022 0022 0022 0023 0021 0023 0021 0023 0021 0022 0022 0045 0043 0DCC"));
        irCodes.put(R.id.button3, buildPulseString("0000 006E 0000 000D 0021 0023 0043 0022 0021 0023 0021 0023 0021 0022 0022 0022 0022 0022 0022 0022 0022 0022 0021 0023 0021 0045 0021 0023 0021 0F6E"));
        irCodes.put(R.id.button4, buildPulseString("0000 006E 0000 000C 0022 0022 0043 0022 0022 0022 0022 0022 0021 0023 0021 0023 0021 0022 0022 0022 0022 0022 0022 0044 0043 0023 0021 0DC5"));
        irCodes.put(R.id.button5, buildPulseString("0000 006E 0000 000C 0022 0022 0022 0022 0043 0022 0022 0022 0022 0022 0022 0022 0022 0022 0021 0023 0021 0023 0021 0045 0043 0044 0022 0DA3"));
        irCodes.put(R.id.button6, buildPulseString("0000 006E 0000 000C 0021 0022 0022 0022 0043 0023 0021 0023 0021 0022 0022 0022 0022 0022 0022 0023 0022 0022 0021 0045 0022 0022 0043 0DCB"));
        irCodes.put(R.id.button7, buildPulseString("0000 006E 0000 000D 0021 0023 0021 0023 0043 0022 0022 0022 0021 0023 0021 0023 0021 0022 0022 0022 0022 0022 0022 0044 0022 0022 0022 0022 0021 0DA9"));
        irCodes.put(R.id.button8, buildPulseString("0000 006E 0000 000C 0022 0022 0021 0023 0043 0022 0022 0022 0022 0022 0021 0023 0021 0023 0021 0022 0022 0045 0043 0022 0022 0022 0021 0DC8"));
        irCodes.put(R.id.button9, buildPulseString("0000 006E 0000 000C 0022 0022 0022 0022 0043 0022 0022 0022 0022 0022 0022 0022 0022 0022 0021 0023 0021 0045 0043 0022 0022 0044 0022 0DA3"));
        irCodes.put(R.id.button0, buildPulseString("0000 006E 0000 000D 0021 0023 0021 0023 0043 0022 0021 0023 0021 0023 0021 0022 0022 0022 0022 0022 0022 0022 0022 0022 0021 0023 0021 0023 0021 0DC5"));
        irCodes.put(R.id.index, buildPulseString("0000 006E 0000 000B 0021 0023 0021 0022 0044 0022 0021 0023 0021 0023 0021 0022 0022 0022 0022 0044 0043 0023 0021 0045 0043 0DCB"));
        irCodes.put(R.id.Ch_list, buildPulseString("0000 006E 0000 000B 0021 0023 0043 0023 0022 0023 0022 0022 0021 0023 0021 0023 0021 0045 0043 0023 0022 0023 0021 0045 0043 0DCC"));
        irCodes.put(R.id.volume_UP, buildPulseString("0000 006E 0000 000C 0022 0022 0043 0022 0022 0022 0022 0023 0022 0022 0022 0022 0021 0023 0021 0045 0043 0022 0022 0022 0022 0044 0022 0DAA"));
        irCodes.put(R.id.volume_DOWN, buildPulseString("0000 006E 0000 000C 0021 0022 0043 0023 0021 0023 0021 0022 0022 0022 0022 0023 0022 0023 0022 0045 0043 0023 0021 0022 0022 0045 0021 0DAB"));
        irCodes.put(R.id.channel_UP, buildPulseString("0000 006E 0000 000C 0022 0023 0043 0022 0022 0022 0022 0023 0022 0022 0021 0023 0021 0045 0043 0022 0022 0023 0022 0023 0021 0023 0021 0DCC"));
        irCodes.put(R.id.channel_DOWN, buildPulseString("0000 006E 0000 000C 0043 0022 0022 0022 0021 0023 0021 0023 0021 0022 0022 0022 0022 0022 0022 0044 0043 0023 0021 0022 0022 0045 0021 0DA8"));
        irCodes.put(R.id.menu_full, buildPulseString("0000 006E 0000 000C 0022 0022 0043 0023 0021 0022 0022 0022 0022 0023 0022 0022 0022 0044 0022 0023 0022 0022 0043 0045 0021 0022 0022 0DA8"));
        irCodes.put(R.id.Ok, buildPulseString("0000 006E 0000 000C 0043 0023 0021 0022 0022 0022 0022 0022 0022 0023 0021 0023 0021 0023 0021 0045 0043 0044 0022 0022 0022 0023 0022 0DAB"));
        irCodes.put(R.id.Ok_right, buildPulseString("0000 006E 0000 000B 0022 0022 0043 0023 0021 0022 0022 0022 0022 0022 0022 0023 0022 0022 0021 0045 0043 0045 0043 0044 0022 0DA7"));
        irCodes.put(R.id.Ok_Up, buildPulseString("0000 006E 0000 000C 0043 0023 0021 0023 0021 0023 0021 0023 0021 0023 0021 0023 0021 0023 0021 0045 0043 0023 0021 0023 0021 0023 0021 0DCD"));
        irCodes.put(R.id.OK_Down, buildPulseString("0000 006E 0000 000C 0043 0022 0022 0022 0021 0023 0021 0023 0021 0022 0022 0022 0022 0022 0022 0044 0043 0023 0021 0022 0022 0045 0021 0DA8"));
        irCodes.put(R.id.red, buildPulseString("0000 006E 0000 000B 0043 0022 0022 0022 0022 0022 0022 0023 0021 0023 0021 0023 0021 0045 0043 0044 0044 0045 0022 0023 0022 0DAB"));
        irCodes.put(R.id.green, buildPulseString("0000 006E 0000 000B 0043 0023 0021 0022 0022 0022 0022 0023 0022 0022 0022 0022 0021 0045 0043 0045 0021 0023 0043 0023 0021 0DCC"));
        irCodes.put(R.id.blue, buildPulseString("0000 006E 0000 000B 0043 0022 0022 0023 0022 0022 0021 0023 0021 0023 0021 0022 0022 0045 0043 0045 0022 0023 0022 0022 0043 0DCC"));
        irCodes.put(R.id.yellow, buildPulseString("0000 006E 0000 000B 0044 0023 0021 0023 0021 0023 0021 0022 0022 0022 0022 0022 0022 0045 0043 0045 0022 0022 0043 0045 0021 0DA9"));

        // Only one transmitter is prepared, so exactly one of consumerIrManager or irsendMethod
        // can be non-null.
        if (Build.VERSION.SDK_INT >= 19) {
            initConsumerIr();   //API 19 and higher

        } else if (Build.VERSION.SDK_INT < 19) {
            // Skipping this when no "irda" service exists avoids calling getClass on a null
            // service.
            if (hasIrSupport) {
                initIrdaService();    //below API 19
            }
        }
        return rootView;
    }

    @Override
    public void onClick(View view) {        //sends the code of the clicked button, depending on the API level
        // Must match the API split used when initialising in onCreateView, or the chosen sender
        // would find its transmitter unset.
        if (Build.VERSION.SDK_INT >=19) {
            sendConsumerIrCode(view);
        } else if (Build.VERSION.SDK_INT <19) {
            sendIrdaCode(view);
        }
    }

    /**
     * Input is space-separated four-digit hex blocks. Blocks 0 and 2 and 3 are dropped, block 1
     * sets the frequency, and the rest become decimal durations.
     */
    protected String buildPulseString(String irCode) { //converts a Pronto hex code to "frequency,pattern..." form
        String[] irCodeBlocks = irCode.split(" ");
        List<String> irCodeBlocksList = new ArrayList<>(Arrays.asList(irCodeBlocks));

        // The leading block is discarded without being checked.
        irCodeBlocksList.remove(0);

        // Example: "006E" parses to 110.
        int type = Integer.parseInt(irCodeBlocksList.remove(0), 16);

        // The two count blocks are dropped unread, so the loop converts every remaining block
        // whatever those counts say.
        irCodeBlocksList.remove(0);
        irCodeBlocksList.remove(0);
        for (int i = 0; i < irCodeBlocksList.size(); i++) {

            int sdkVersion = Build.VERSION.SDK_INT;
            int convertToDec;

            // Checked before the API-level test, so when IrTiming.takesCycleCounts() returns true
            // it decides the unscaled form regardless of SDK or manufacturer.
            if (IrTiming.takesCycleCounts()) {

                // On KitKat before 4.4.3 the counts are passed through as decimal cycle counts,
                // unscaled.
                convertToDec = Integer.parseInt(irCodeBlocksList.get(i), 16);

            } else if (sdkVersion >= Build.VERSION_CODES.KITKAT
                    || Build.MANUFACTURER.equalsIgnoreCase("HTC")) {

                // Example: "0022" is 34, giving 884; the final "0DCA" is 3530, giving 91780.
                convertToDec = Integer.parseInt(irCodeBlocksList.get(i), 16) * 26;

            } else {
                // Below API 19 on a device not reported as HTC, the blocks become decimal cycle
                // counts, unscaled.
                convertToDec = Integer.parseInt(irCodeBlocksList.get(i), 16);
            }

            // Overwrites the block in place, so list positions stay aligned with the original
            // sequence.
            irCodeBlocksList.set(i, Integer.toString(convertToDec));

        }

        // Example: 1000000.0 / (0.241246 × 110) = 1000000.0 / 26.53706 ≈ 37683.15, truncated by
        // the int cast to 37683.
        int frequency = (int) (1000000.0d / (0.241246d * (double) type));
        // Prepended after the loop so the frequency is never run through the duration conversion.
        irCodeBlocksList.add(0, Integer.toString(frequency));

        String commaSeparated = "";

        // Every value, the last included, is followed by a comma; sendConsumerIrCode relies on
        // split discarding that trailing empty field.
        for (String value : irCodeBlocksList) {
            commaSeparated += value + ",";
        }

        // Example result shape: "37683,884,884,1742,...,91780,".
        return commaSeparated;
    }

}
