/*
 * Turns taps on a TV remote layout into infrared transmissions. onCreateView inflates a flipper of
 * button pages and registers the fragment as click listener for every remote button. It also fills
 * a table that maps each button id to a pattern string, with the frequency followed by pulse
 * lengths, which parseIrCode produces from a hex code. Each click goes through onClick, which uses
 * ConsumerIrManager on KitKat and later, or a reflected write method on an irda system service
 * before that. Both paths share irCodes and hasIrSupport, and both show a toast instead of sending
 * when IR is reported unavailable.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.ircontrol;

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

public class RemoteFragment extends Fragment implements View.OnClickListener {


    /**
     * Keyed by button view id; each value is the comma string returned by parseIrCode, such as
     * "36044,832,832,", with the frequency value first.
     */
    SparseArray<String> irCodes;

    View rootView;


    /**
     * Used only below KitKat: initReflection stores the irda service object here and its
     * write_irsend(String) method in writeMethod, which stays null when either lookup fails.
     */
    Object irService;
    /**
     * Set by initConsumerIr on KitKat and later, and read only by sendViaConsumerIr.
     */
    ConsumerIrManager consumerIr;
    Method writeMethod;
    /**
     * Declared as a boxed Boolean, so reading it before onCreateView assigns it throws a
     * NullPointerException when the send methods unbox it.
     */
    Boolean hasIrSupport;
    Button flipButton;

    ViewFlipper viewFlipper;

    Animation fadeInAnimation;
    Animation fadeOutAnimation;

    public RemoteFragment() {


    }

    /**
     * Passes the whole comma string, frequency included, to the reflected write method in one
     * call. A view with no entry in irCodes sends nothing and shows nothing when IR is available.
     * Failures of the reflective call are only printed, so the click has no effect.
     */
    private void sendViaReflection(View view) {

        String irCodePattern = irCodes.get(view.getId());

        if (irCodePattern != null && hasIrSupport) {
            try {
                writeMethod.invoke(irService, irCodePattern);
            } catch (IllegalArgumentException e1) {
                e1.printStackTrace();
            } catch (IllegalAccessException e1) {
                e1.printStackTrace();
            } catch (InvocationTargetException e1) {
                e1.printStackTrace();
            }


        } else if (!hasIrSupport) {
            // The toast appears whenever IR support is missing, whether or not the button has a
            // code.
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast),
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Splits the stored string at commas: the first field becomes the frequency passed to
     * transmit, and the rest become the pattern array. For "36044,832,832,1664," split drops the
     * trailing empty field, which gives four parts, a pattern of {832, 832, 1664} and a frequency
     * of 36044.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void sendViaConsumerIr(View view) {

        String irCodePattern = irCodes.get(view.getId());
        int pattern[];

        if (irCodePattern != null && hasIrSupport) {
            String[] parts = irCodePattern.split(",");

            // The array has one slot fewer than the parts because parts[0] is the frequency, not a
            // pulse.
            pattern = new int[parts.length - 1];

            for (int i = 0; i < pattern.length; ++i) {
                pattern[i] = Integer.parseInt(parts[i + 1]);
                Log.d("PATTERN", parts[i + 1]);

            }
            // This catches an IllegalArgumentException from transmit, and also a
            // NumberFormatException from parsing parts[0], since that is a subclass; either way
            // the stack trace is printed and the click ends.
            try {
                consumerIr.transmit(Integer.parseInt(parts[0]), pattern);
                Log.d("FREQ", parts[0]);

            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }

        } else if (!hasIrSupport) {
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast),
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Asks for a system service named irda and searches its class for a public write_irsend method
     * taking one String. When getSystemService has no such service it returns null, and the method
     * returns early. A missing method is only printed. Both cases leave writeMethod null, which
     * onCreateView then treats as no IR support.
     */
    public void initReflection() {
        this.irService = getActivity().getSystemService("irda");
        if (irService == null) {
            return;
        }
        Class classType = irService.getClass();
        Class[] paramTypes = new Class[1];
        paramTypes[0] = String.class;
        try {
            this.writeMethod = classType.getMethod("write_irsend", paramTypes);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    /**
     * Called from onCreateView while the fragment is attached, so getActivity is not null here.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void initConsumerIr() {
        this.consumerIr = (ConsumerIrManager) getActivity().getSystemService(Context.CONSUMER_IR_SERVICE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false keeps the inflated view detached; the fragment framework adds the returned
        // rootView to the container itself.
        rootView = inflater.inflate(R.layout.view_flipper, container, false);

         flipButton = (Button) rootView.findViewById(R.id.view_flipper_button);
         viewFlipper = (ViewFlipper) rootView.findViewById(R.id.viewflipper);
         fadeInAnimation = AnimationUtils.loadAnimation(requireActivity().getApplicationContext(), android.R.anim.fade_in);
         fadeOutAnimation = AnimationUtils.loadAnimation(requireActivity().getApplicationContext(), android.R.anim.fade_out);

        // Each flip fades the old page out while the next fades in; showNext wraps from the last
        // child back to the first.
        viewFlipper.setInAnimation(fadeInAnimation);
        viewFlipper.setOutAnimation(fadeOutAnimation);




        flipButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                 viewFlipper.showNext();
            }
        });


        // This must be set before any click. Below KitKat the init branch at the end of this
        // method replaces it with whether the reflected write method was found.
        this.hasIrSupport = getActivity().getApplicationContext().getPackageManager().
                hasSystemFeature(PackageManager.FEATURE_CONSUMER_IR);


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

         // Every button registered above has an entry below, so a click on any of them finds a
         // code. Each hex string is converted once, here at view creation, so the scaling choice
         // inside parseIrCode is fixed when the view is built.
         irCodes = new SparseArray<>();

        // parseIrCode reads the second group as the frequency and drops the first, third and
        // fourth, so only the second group and the groups after the fourth affect what is sent.
        irCodes.put(R.id.powerOnOff, parseIrCode("0000 0073 0000 000C 0020 0020 0040 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0040 0020 0020 0040 0020 0020 0CC8"));
        irCodes.put(R.id.mute, parseIrCode("0000 0073 0000 000C 0020 0020 0040 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0040 0020 0020 0040 0040 0020 0CA8"));
        irCodes.put(R.id.buttonAV, parseIrCode("0000 0073 0000 000B 0020 0020 0040 0020 0020 0020 0020 0040 0040 0040 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0040 0CC8"));

        irCodes.put(R.id.button1, parseIrCode("0000 0073 0000 000D 0020 0020 0040 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0040 0020 0CA8"));
        irCodes.put(R.id.button2, parseIrCode("0000 0073 0000 000C 0020 0020 0040 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0040 0040 0CC8"));

        irCodes.put(R.id.button3, parseIrCode("0000 0073 0000 000D 0020 0020 0040 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0040 0020 0020 0020 0CA8"));
        irCodes.put(R.id.button4, parseIrCode("0000 0073 0000 000C 0020 0020 0040 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0040 0040 0020 0020 0CC8"));
        irCodes.put(R.id.button5, parseIrCode("0000 0073 0000 000C 0020 0020 0040 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0040 0040 0040 0020 0CA8"));
        irCodes.put(R.id.button6, parseIrCode("0000 0073 0000 000C 0020 0020 0040 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0040 0020 0020 0040 0CC8"));

        irCodes.put(R.id.button7, parseIrCode("0000 0073 0000 000D 0020 0020 0040 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0040 0020 0020 0020 0020 0020 0CA8"));
        irCodes.put(R.id.button8, parseIrCode("0000 0073 0000 000C 0020 0020 0040 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0040 0040 0020 0020 0020 0020 0CC8"));
        irCodes.put(R.id.button9, parseIrCode("0000 0073 0000 000C 0020 0020 0040 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0040 0040 0020 0020 0040 0020 0CA8"));
        irCodes.put(R.id.button0, parseIrCode("0000 0073 0000 000D 0020 0020 0040 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0CC8"));
        irCodes.put(R.id.index, parseIrCode("0000 0073 0000 000B 0020 0020 0040 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0040 0040 0020 0020 0040 0040 0CC8"));


        irCodes.put(R.id.Ch_list, parseIrCode("0000 0073 0000 000C 0040 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0040 0020 0020 0020 0020 0040 0020 0020 0020 0020 0CC8"));

        irCodes.put(R.id.volume_UP, parseIrCode("0000 0073 0000 000C 0020 0020 0040 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0040 0040 0020 0020 0020 0020 0020 0020 0CC8"));
        irCodes.put(R.id.volume_DOWN, parseIrCode("0000 0073 0000 000C 0020 0020 0040 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0040 0040 0020 0020 0020 0020 0040 0020 0CA8"));

        irCodes.put(R.id.channel_UP, parseIrCode("0000 0073 0000 000C 0020 0020 0040 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0040 0040 0020 0020 0020 0020 0020 0020 0020 0020 0CC8"));
        irCodes.put(R.id.channel_DOWN, parseIrCode("0000 0073 0000 000C 0020 0020 0040 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0040 0040 0020 0020 0020 0020 0020 0020 0040 0020 0CA8"));


        irCodes.put(R.id.menu_full, parseIrCode("0000 0073 0000 000C 0020 0020 0040 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0040 0020 0020 0020 0020 0040 0040 0020 0020 0020 0CA8"));

        irCodes.put(R.id.Ok, parseIrCode("0000 0073 0000 000C 0040 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0040 0040 0040 0020 0020 0020 0020 0020 0CA8"));
        irCodes.put(R.id.Ok_left, parseIrCode("0000 0073 0000 000B 0020 0020 0040 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0040 0040 0040 0040 0040 0020 0CA8"));
        irCodes.put(R.id.Ok_right, parseIrCode("0000 0073 0000 000B 0020 0020 0040 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0040 0040 0040 0020 0020 0040 0CC8"));
        irCodes.put(R.id.Ok_Up, parseIrCode("0000 0073 0000 000C 0040 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0040 0040 0020 0020 0020 0020 0020 0020 0CC8"));
        irCodes.put(R.id.OK_Down, parseIrCode("0000 0073 0000 000C 0040 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0040 0040 0020 0020 0020 0020 0040 0020 0CA8"));

        irCodes.put(R.id.red, parseIrCode("0000 0073 0000 000B 0040 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0040 0040 0040 0040 0040 0020 0020 0020 0CA8"));
        irCodes.put(R.id.green, parseIrCode("0000 0073 0000 000B 0040 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0040 0040 0040 0020 0020 0040 0020 0020 0CC8"));
        irCodes.put(R.id.blue, parseIrCode("0000 0073 0000 000B 0040 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0040 0040 0040 0020 0020 0020 0020 0040 0CC8"));
        irCodes.put(R.id.yellow, parseIrCode("0000 0073 0000 000B 0040 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0040 0040 0040 0020 0020 0040 0040 0020 0CA8"));

        // ConsumerIrManager is used from KitKat on. The reflected service is prepared on older
        // devices, where IR support depends on finding its write method.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            // On these versions hasIrSupport keeps the system feature value, and consumerIr is
            // ready before any button can be clicked.
            initConsumerIr();
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            initReflection();
            this.hasIrSupport = writeMethod != null;
        }


        return rootView;
    }

    @Override
    public void onClick(View v) {

        // Uses the same version split as onCreateView, so each click goes to the path whose object
        // was set up there: consumerIr from KitKat on, writeMethod before it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            sendViaConsumerIr(v);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            sendViaReflection(v);
        }

    }

    /**
     * Converts a code made of space-separated hex groups into the comma string stored in irCodes.
     * The first group is dropped, the second is read as the frequency value, the third and fourth
     * are dropped, and each remaining group becomes one pulse length. Input with fewer than four
     * groups throws IndexOutOfBoundsException, and a group that is not hex throws
     * NumberFormatException.
     */
    protected String parseIrCode(String pattern) {

        String output = "";	//example: "100,10,20,10,20,10,10"
        String[] parts = pattern.split(" ");
        // The groups are copied into an ArrayList because the fixed-size list from Arrays.asList
        // cannot remove elements.
        List<String> patternList = new ArrayList<>(Arrays.asList(parts));
        patternList.remove(0);
        int frequency = Integer.parseInt(patternList.remove(0), 16);
        patternList.remove(0);
        patternList.remove(0);

        for (int i = 0; i < patternList.size(); i++) {
            int px;
            // KitKat before 4.4.3 and other older non-HTC devices keep the raw values; later
            // versions and HTC devices scale them by 26
            if (!IrTiming.takesCycleCounts() && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                    || Build.MANUFACTURER.equalsIgnoreCase("HTC"))) {
                px = 26 * Integer.parseInt(patternList.get(i), 16);

            } else px = Integer.parseInt(patternList.get(i), 16);
            // For example, group 0020 is 32; when scaled it is stored as 832, otherwise as 32.
            patternList.set(i, Integer.toString(px));
        }

        // This uses the parsed value, not the raw hex: with a second group of 0073, frequency is
        // 115, and 1000000 / (115 * 0.241246) truncates to 36044.
        int frequencyHz = (int) (1000000 / (frequency * 0.241246));
        // The frequency goes in front of the pulses so that sendViaConsumerIr can take it from
        // field 0.
        patternList.add(0, Integer.toString(frequencyHz));

        // Every field, the last included, is followed by a comma, so the result ends with one;
        // String.split drops that trailing empty field when the string is read back.
        for (String pat : patternList) {
            output += pat + ",";
        }

        return output;
    }
}
