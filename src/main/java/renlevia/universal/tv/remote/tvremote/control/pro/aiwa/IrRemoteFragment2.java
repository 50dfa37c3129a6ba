/*
 * Shows a flippable set of remote buttons and sends an infrared code for each press, using the
 * platform ConsumerIrManager from KitKat on and a reflective call on the irda service on older
 * releases. onCreateView inflates the layout, works out hasIrSupport, wires every button to
 * onClick, fills irCodes with each button's code converted by toIrCommand, and then sets up
 * whichever IR backend the release uses. onClick routes on the same version test to transmitIr or
 * sendIrLegacy, and both look up the clicked view's id in irCodes. A converted code is a
 * comma-separated string holding the carrier frequency first and the durations after it.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.aiwa;

import android.annotation.TargetApi;
import android.content.Context;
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
     * The irda system service; set only by initLegacyIr and used as the receiver when irsendMethod
     * is invoked.
     */
    Object irService;
    /**
     * Reflected write_irsend(String) of irService; null until initLegacyIr finds it.
     */
    Method irsendMethod;
    /**
     * Maps a button's view id to its converted code string; ids with no entry send nothing when
     * pressed.
     */
    SparseArray<String> irCodes;
    /**
     * Set by initConsumerIr on KitKat and later and used only by transmitIr.
     */
    ConsumerIrManager consumerIrManager;
    /**
     * Computed in onCreateView; both send paths read it and show the toast instead of sending when
     * it is false.
     */
    Boolean hasIrSupport;
    View rootView;
    /**
     * flipButton steps viewFlipper through its child layouts, which fade with inAnimation and
     * outAnimation.
     */
    Button flipButton;
    ViewFlipper viewFlipper;
    Animation inAnimation,outAnimation;

    /**
     * Sends the clicked button's code through the reflected write_irsend call, passing the whole
     * comma-separated string as its single argument. When IR is supported but the button has no
     * code or the method was not found, the press does nothing; only a device without support gets
     * the toast.
     */
    private void sendIrLegacy(View view)  {
        String irPattern = irCodes.get(view.getId());
        if (irPattern != null && hasIrSupport && irsendMethod != null) {
            // Reflection failures, and exceptions thrown inside write_irsend that arrive wrapped
            // in InvocationTargetException, are printed and the press is dropped.
            try {
                irsendMethod.invoke(irService, irPattern);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        } else if (!hasIrSupport) {
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Splits the stored string on commas. Element 0 is the carrier frequency in hertz, and the
     * rest become the on/off pattern that ConsumerIrManager.transmit reads in microseconds.
     * Example: "41451,416,416," splits into three elements, because String.split drops the
     * trailing empty piece left by toIrCommand's final comma, giving frequency 41451 and durations
     * {416, 416}.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void transmitIr(View view) {
        String irPattern = irCodes.get(view.getId());
        if (irPattern != null && hasIrSupport) {
            String[] pattern = irPattern.split(",");
            // One slot fewer than the split pieces because the first piece is the frequency; the
            // loop copies pattern[i + 1] into slot i.
            int[] irPattern2 = new int[pattern.length - 1];
            for (int arrayCount = 0; arrayCount < irPattern2.length; arrayCount++) {
                irPattern2[arrayCount] = Integer.parseInt(pattern[arrayCount + 1]);
                Log.d("PATTERN", pattern[arrayCount + 1]);
            }
            try {
                // If transmit throws IllegalArgumentException, the trace is printed and the user
                // sees no message.
                consumerIrManager.transmit(Integer.parseInt(pattern[0]), irPattern2);
                Log.d("FREQ", pattern[0]);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        } else if (!hasIrSupport) {
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Only called below KitKat and only when the irda service exists. If write_irsend cannot be
     * found, irsendMethod stays null.
     */
    public void initLegacyIr()  {
        // onCreateView calls this only when the same lookup by name returned a service object.
        irService = getActivity().getSystemService("irda");
        //noinspection rawtypes
        Class irserviceClass = irService.getClass();
        //noinspection rawtypes
        Class[] parameter = new Class[1];
        parameter[0] = String.class;

        try {
            // getMethod finds only a public method with this exact name that takes exactly one
            // String, which matches the single string that sendIrLegacy passes.
            irsendMethod = irserviceClass.getMethod("write_irsend", parameter);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }


    /**
     * Fetches the consumer IR service once; transmitIr reuses it for every press.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void initConsumerIr() {
        consumerIrManager = (ConsumerIrManager) getActivity().getSystemService(Context.CONSUMER_IR_SERVICE);
    }


    /**
     * Runs each time the fragment's view is created, so the listeners, hasIrSupport and irCodes
     * are rebuilt along with the view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.view_flipper, container, false);
        flipButton = rootView.findViewById(R.id.view_flipper_button);
        viewFlipper=rootView.findViewById(R.id.viewflipper);
        // Both fades come from the platform's animation resources; the flipper applies them to the
        // outgoing and incoming child on each switch.
        inAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(),android.R.anim.fade_in);
        outAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(),android.R.anim.fade_out);
        viewFlipper.setInAnimation(inAnimation);
        viewFlipper.setOutAnimation(outAnimation);

        flipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each press moves to the next child, and ViewFlipper wraps from the last child
                // back to the first.
                viewFlipper.showNext();
            }
        });


        // From KitKat on, support means the consumerir system feature is present; before KitKat it
        // only means an irda service object exists, whether or not it offers write_irsend.
        hasIrSupport = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                ? getActivity().getApplicationContext().getPackageManager().hasSystemFeature("android.hardware.consumerir")
                : getActivity().getSystemService("irda") != null;


        // Every button below shares this fragment as its click listener, so onClick tells them
        // apart by view id; index and Ch_list get no entry in irCodes, so they send nothing.
        Button buttonMute = (Button) rootView.findViewById(R.id.mute);
        buttonMute.setOnClickListener(this);
        Button buttonpowerOnOff = (Button) rootView.findViewById(R.id.powerOnOff);
        buttonpowerOnOff.setOnClickListener(this);
        Button buttonav = (Button) rootView.findViewById(R.id.buttonAV);
        buttonav.setOnClickListener(this);
        Button button0 = (Button) rootView.findViewById(R.id.button0);
        button0.setOnClickListener(this);
        Button button1 = (Button) rootView.findViewById(R.id.button1);
        button1.setOnClickListener(this);
        Button button2 = (Button) rootView.findViewById(R.id.button2);
        button2.setOnClickListener(this);
        Button button3 = (Button) rootView.findViewById(R.id.button3);
        button3.setOnClickListener(this);
        Button button4 = (Button) rootView.findViewById(R.id.button4);
        button4.setOnClickListener(this);
        Button button5 = (Button) rootView.findViewById(R.id.button5);
        button5.setOnClickListener(this);
        Button button6 = (Button) rootView.findViewById(R.id.button6);
        button6.setOnClickListener(this);
        Button button7 = (Button) rootView.findViewById(R.id.button7);
        button7.setOnClickListener(this);
        Button button8 = (Button) rootView.findViewById(R.id.button8);
        button8.setOnClickListener(this);
        Button button9 = (Button) rootView.findViewById(R.id.button9);
        button9.setOnClickListener(this);
        Button buttonIndex = (Button) rootView.findViewById(R.id.index);
        buttonIndex.setOnClickListener(this);
        Button buttonChlist = (Button) rootView.findViewById(R.id.Ch_list);
        buttonChlist.setOnClickListener(this);
        Button buttonOK_UP = (Button) rootView.findViewById(R.id.Ok_Up);
        buttonOK_UP.setOnClickListener(this);
        Button buttonVolumeUP = (Button) rootView.findViewById(R.id.volume_UP);
        buttonVolumeUP.setOnClickListener(this);
        Button buttonchUP = (Button) rootView.findViewById(R.id.channel_UP);
        buttonchUP.setOnClickListener(this);
        Button buttonOK_left = (Button) rootView.findViewById(R.id.Ok_left);
        buttonOK_left.setOnClickListener(this);
        Button buttonOK = (Button) rootView.findViewById(R.id.Ok);
        buttonOK.setOnClickListener(this);
        Button buttonOK_right = (Button) rootView.findViewById(R.id.Ok_right);
        buttonOK_right.setOnClickListener(this);
        Button buttonVolDown = (Button) rootView.findViewById(R.id.volume_DOWN);
        buttonVolDown.setOnClickListener(this);
        Button buttonChDown = (Button) rootView.findViewById(R.id.channel_DOWN);
        buttonChDown.setOnClickListener(this);
        Button buttonOK_Down = (Button) rootView.findViewById(R.id.OK_Down);
        buttonOK_Down.setOnClickListener(this);
        Button buttonMenu = (Button) rootView.findViewById(R.id.menu_full);
        buttonMenu.setOnClickListener(this);
        Button buttonred = (Button) rootView.findViewById(R.id.red);
        buttonred.setOnClickListener(this);
        Button buttongreen = (Button) rootView.findViewById(R.id.green);
        buttongreen.setOnClickListener(this);
        Button buttonblue = (Button) rootView.findViewById(R.id.blue);
        buttonblue.setOnClickListener(this);
        Button buttonyellow = (Button) rootView.findViewById(R.id.yellow);
        buttonyellow.setOnClickListener(this);


        // Each key is the id of a button wired above, and each value is the string from
        // toIrCommand. Codes are converted once here, so the device-dependent duration scaling
        // inside toIrCommand is fixed for the life of this view.
        irCodes = new SparseArray<>();
        irCodes.put(R.id.powerOnOff, toIrCommand("0000 0073 0000 000A 0020 0020 0040 0020 0020 0020 0020 0040 0040 0040 0040 0020 0020 0020 0020 0020 0020 0040 0040 0CC5"));
        irCodes.put(R.id.mute, toIrCommand("0000 0073 0000 000A 0020 0020 0040 0020 0020 0020 0020 0040 0040 0040 0040 0040 0020 0020 0040 0020 0020 0020 0020 0CC5"));
        irCodes.put(R.id.buttonAV, toIrCommand("0000 0073 0000 000A 0020 0020 0040 0020 0020 0020 0020 0040 0040 0040 0040 0040 0020 0020 0020 0020 0040 0020 0020 0CC5"));
        irCodes.put(R.id.button1, toIrCommand("0000 0073 0000 000B 0020 0020 0040 0020 0020 0020 0020 0040 0040 0040 0040 0020 0020 0020 0020 0040 0020 0020 0020 0020 0020 0CA4"));
        irCodes.put(R.id.button2, toIrCommand("0000 0073 0000 000A 0020 0020 0040 0020 0020 0020 0020 0040 0040 0040 0040 0020 0020 0040 0040 0020 0020 0020 0020 0CC5"));
        irCodes.put(R.id.button3, toIrCommand("0000 0073 0000 000A 0020 0020 0040 0020 0020 0020 0020 0040 0040 0040 0040 0020 0020 0040 0040 0020 0020 0040 0020 0CA4"));
        irCodes.put(R.id.button4, toIrCommand("0000 0073 0000 0009 0020 0020 0040 0020 0020 0020 0020 0040 0040 0040 0040 0020 0020 0040 0040 0040 0040 0CC5"));
        irCodes.put(R.id.button5, toIrCommand("0000 0073 0000 000A 0020 0020 0040 0020 0020 0020 0020 0040 0040 0040 0040 0020 0020 0040 0040 0040 0020 0020 0020 0CA4"));
        irCodes.put(R.id.button6, toIrCommand("0000 0073 0000 000A 0020 0020 0040 0020 0020 0020 0020 0040 0040 0040 0040 0020 0020 0040 0020 0020 0040 0020 0020 0CC5"));
        irCodes.put(R.id.button7, toIrCommand("0000 0073 0000 000A 0020 0020 0040 0020 0020 0020 0020 0040 0040 0040 0040 0020 0020 0040 0020 0020 0040 0040 0020 0CA4"));
        irCodes.put(R.id.button8, toIrCommand("0000 0073 0000 000A 0020 0020 0040 0020 0020 0020 0020 0040 0040 0040 0040 0020 0020 0040 0020 0020 0020 0020 0040 0CC5"));
        irCodes.put(R.id.button9, toIrCommand("0000 0073 0000 000B 0020 0020 0040 0020 0020 0020 0020 0040 0040 0040 0040 0020 0020 0040 0020 0020 0020 0020 0020 0020 0020 0CA4"));
        irCodes.put(R.id.button0, toIrCommand("0000 0073 0000 000A 0020 0020 0040 0020 0020 0020 0020 0040 0040 0040 0040 0040 0040 0020 0020 0020 0020 0040 0020 0CA4"));
        irCodes.put(R.id.volume_UP, toIrCommand("0000 0073 0000 000A 0020 0020 0040 0020 0020 0020 0020 0040 0040 0040 0020 0020 0040 0040 0040 0020 0020 0020 0020 0CC5"));
        irCodes.put(R.id.volume_DOWN, toIrCommand("0000 0073 0000 000A 0020 0020 0040 0020 0020 0020 0020 0040 0040 0040 0020 0020 0040 0020 0020 0040 0020 0020 0040 0CC5"));
        irCodes.put(R.id.channel_UP, toIrCommand("0000 0073 0000 000A 0020 0020 0040 0020 0020 0020 0020 0040 0040 0040 0020 0020 0040 0020 0020 0040 0040 0040 0020 0CA4"));
        irCodes.put(R.id.channel_DOWN, toIrCommand("0000 0073 0000 000A 0020 0020 0040 0020 0020 0020 0020 0040 0040 0040 0020 0020 0040 0040 0040 0020 0020 0040 0020 0CA4"));
        irCodes.put(R.id.menu_full, toIrCommand("0000 0073 0000 000B 0020 0020 0040 0020 0020 0020 0020 0040 0040 0040 0020 0020 0040 0020 0020 0040 0020 0020 0020 0020 0020 0CA4"));
        irCodes.put(R.id.Ok, toIrCommand("0000 0073 0000 000B 0020 0020 0040 0020 0020 0020 0020 0040 0040 0040 0020 0020 0040 0020 0020 0040 0020 0020 0020 0020 0020 0CA4"));
        irCodes.put(R.id.Ok_left, toIrCommand("0000 0073 0000 000A 0020 0020 0040 0020 0020 0020 0020 0040 0040 0040 0020 0020 0040 0020 0020 0040 0020 0020 0040 0CC5"));
        irCodes.put(R.id.Ok_right, toIrCommand("0000 0073 0000 000A 0020 0020 0040 0020 0020 0020 0020 0040 0040 0040 0020 0020 0040 0040 0040 0020 0020 0020 0020 0CC5"));
        irCodes.put(R.id.Ok_Up, toIrCommand("0000 0073 0000 000A 0020 0020 0040 0020 0020 0020 0020 0040 0040 0040 0020 0020 0040 0020 0020 0040 0040 0040 0020 0CA4"));
        irCodes.put(R.id.OK_Down, toIrCommand("0000 0073 0000 000A 0020 0020 0040 0020 0020 0020 0020 0040 0040 0040 0020 0020 0040 0040 0040 0020 0020 0040 0020 0CA4"));
        irCodes.put(R.id.red, toIrCommand("0000 0073 0000 000A 0020 0020 0040 0020 0020 0020 0020 0040 0040 0040 0040 0040 0040 0040 0020 0020 0020 0020 0020 0CA4"));
        irCodes.put(R.id.green, toIrCommand("0000 0073 0000 000A 0020 0020 0040 0020 0020 0020 0020 0040 0040 0040 0040 0040 0020 0020 0040 0020 0020 0040 0020 0CA4"));
        irCodes.put(R.id.blue, toIrCommand("0000 0073 0000 0009 0020 0020 0040 0020 0020 0020 0020 0040 0040 0040 0040 0040 0020 0020 0040 0040 0040 0CC5"));
        irCodes.put(R.id.yellow, toIrCommand("0000 0073 0000 000A 0020 0020 0040 0020 0020 0020 0020 0040 0040 0040 0040 0040 0020 0020 0040 0040 0020 0020 0020 0CA4"));


        // ConsumerIrManager exists from KitKat on; older devices fall back to the reflective irda
        // service, which is set up only when that service exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            initConsumerIr();
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT && hasIrSupport) {
            initLegacyIr();
        }
        return rootView;
    }

    /**
     * Uses the same version split as onCreateView, so a click reaches the backend that was set up
     * there; between them the two branches cover every release.
     */
    @Override
    public void onClick(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            transmitIr(view);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            sendIrLegacy(view);
        }
    }


    // Converts a Pronto hex code into "frequency,duration,duration,..." form.
    protected String toIrCommand(String irString) {
        // The input is split on single spaces, so the words must be separated by exactly one
        // space; the copy into an ArrayList allows the removals and inserts below.
        List<String> irList = new ArrayList<>(Arrays.asList(irString.split(" ")));
        // Drops word 1, parses word 2 as hex for the frequency, then drops words 3 and 4. Every
        // word left is treated as a duration, so the counts held in words 3 and 4 are never used
        // to size the list.
        irList.remove(0);
        int frequency = Integer.parseInt(irList.remove(0), 16);
        irList.remove(0);
        irList.remove(0);
        for (int i = 0; i < irList.size(); i++) {
            int number;
            // Durations are kept as raw counts on API 19 before 4.4.3. They are multiplied by 26 on
            // 4.4.3 and later or on any HTC device, and kept as raw decimal counts otherwise.
            // Example: the word 0010 gives 16 on KitKat 4.4.2 and 416 on Lollipop.
            if (IrTiming.takesCycleCounts()) {
                // takesCycleCounts is checked first, so when it returns true the HTC and version
                // test below is never reached.
                number = Integer.parseInt(irList.get(i), 16);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT || Build.MANUFACTURER.equalsIgnoreCase("HTC")) {
                number = Integer.parseInt(irList.get(i), 16);
                // The factor is applied after the hex parse, so the word 0020 (32) becomes 832.
                number *= 26;
            } else {
                // Below KitKat on other makers the raw count is written in decimal for the irda
                // service.
                number = Integer.parseInt(irList.get(i), 16);
            }
            // Each duration is replaced in place by its decimal text, keeping the original order.
            irList.set(i, Integer.toString(number));
        }
        // A frequency word f becomes 1000000 / (f × 0.241246), truncated by the int cast; for f =
        // 0x64 = 100 that is 1000000 / 24.1246 = 41451. It is inserted at the front so that it
        // becomes element 0 for transmitIr.
        irList.add(0, Integer.toString((int) (1000000 / (frequency * 0.241246))));
        // Every element, the last one included, is followed by a comma, so the result ends in ',';
        // transmitIr depends on String.split dropping that trailing empty piece.
        String irBuilder = "";
        for (String s : irList) {
            irBuilder += s + ",";
        }
        return irBuilder;
    }

}
