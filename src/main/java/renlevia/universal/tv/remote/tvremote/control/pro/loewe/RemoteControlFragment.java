/*
 * Shows a remote-control keypad whose keys send infrared codes. onCreateView inflates the layout
 * and decides whether the device can transmit IR. It then registers this fragment as the click
 * listener of each key, converts every stored Pronto hex code with buildIrCode into a
 * comma-separated frequency-and-durations string keyed by view id, and prepares the transmitter
 * for the API level. onClick routes each press by that same level: from 19 up, sendIrConsumer
 * parses the string back for ConsumerIrManager. Below 19, sendIrLegacy hands the whole string to a
 * write_irsend method found by reflection on the irda service.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.loewe;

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
import java.util.Iterator;
import java.util.List;

public class RemoteControlFragment extends Fragment implements View.OnClickListener {

    /**
     * Maps a key's view id to its converted code string. For example, the power key's value starts
     * "36044,832,832,1664," on devices where buildIrCode multiplies by 26. It is filled in
     * onCreateView and read on every click.
     */
    SparseArray<String> irCodes;
    View rootView;
    ViewFlipper viewFlipper;
    Button flipperButton;
    Animation fadeInAnimation;
    Animation fadeOutAnimation;

    /*  Legacy IR variables   */
    Object irService;
    /**
     * Reflective handle to write_irsend(String) on the irda service. It is set by initLegacyIr and
     * used only below API 19.
     */
    Method irsendMethod;

    /*  Shared variables   */
    Boolean hasIrSupport;

    /*  KitKat and Lollipop variables   */
    ConsumerIrManager consumerIrManager;

    /**
     * Used below API 19. It looks up the clicked view's code and passes the whole comma-separated
     * string, frequency first, to write_irsend in one reflective call. Reflection exceptions are
     * printed and dropped, so the press then has no visible effect. Without IR support a toast is
     * shown; with support, an id missing from irCodes is ignored silently.
     */
    private void sendIrLegacy(View view) {

        String pattern = irCodes.get(view.getId());

        /*  transmitting the IR signals  */

        if (pattern != null && hasIrSupport) {
            try {
                irsendMethod.invoke(irService, pattern); //Sending the IR Signal

            } catch (IllegalArgumentException e1) {
                e1.printStackTrace();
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
     * Used from API 19. The stored string is split back into parts: index 0 is the carrier
     * frequency and each later entry is one duration for ConsumerIrManager.transmit. The trailing
     * comma from buildIrCode adds no element because String.split drops trailing empty strings, so
     * the power key's 25 entries give a 24-element pattern.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void sendIrConsumer(View view) {

        String pattern = irCodes.get(view.getId());

        /*  transmitting the IR signals  */

        if (pattern != null && hasIrSupport) {
            String[] values = pattern.split(",");
            // One slot fewer than the split result, because values[0] is the frequency and is
            // passed separately.
            int[] pattern1 = new int[values.length - 1];

            for (int i = 0; i < pattern1.length; i++) {
                pattern1[i] = Integer.parseInt(values[i + 1]);
                Log.d("PATTERN", values[i + 1]);
            }

            try {
                // An IllegalArgumentException from transmit is only printed, so that press has no
                // visible effect.
                consumerIrManager.transmit(Integer.parseInt(values[0]), pattern1); //Sending the IR Signal
                Log.d("FREQ", values[0]);

            } catch (IllegalArgumentException ex) {
                ex.printStackTrace();
            }
        } else if (!hasIrSupport) {
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Fetches the irda system service and looks up a public write_irsend(String) on its runtime
     * class. onCreateView calls this only below API 19 and only after hasIrSupport is true, which
     * there means the service was found.
     */
    public void initLegacyIr() {
        irService = getActivity().getSystemService("irda");
        Class[] signature = new Class[1];
        signature[0] = String.class;

        try {
            // If the lookup fails, irsendMethod stays null and hasIrSupport becomes false.
            irsendMethod = irService.getClass().getMethod("write_irsend", signature);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            hasIrSupport = false;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();


    }

    /**
     * Fetches the consumer IR service. It runs from API 19 up whatever hasIrSupport says, and the
     * send path checks hasIrSupport before using the manager.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void initConsumerIr() {
        consumerIrManager = (ConsumerIrManager) getActivity()
                .getSystemService(Context.CONSUMER_IR_SERVICE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated without attaching, since the fragment host adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.view_flipper, container, false);
        flipperButton = rootView.findViewById(R.id.view_flipper_button);
        viewFlipper = rootView.findViewById(R.id.viewflipper);
        // Both animations are loaded once per view creation and reused by the flipper on every
        // switch between its children.
        fadeInAnimation = AnimationUtils.loadAnimation(getContext()
                .getApplicationContext(), android.R.anim.fade_in);


        fadeOutAnimation = AnimationUtils.loadAnimation(getContext()
                .getApplicationContext(), android.R.anim.fade_out);

        viewFlipper.setInAnimation(fadeInAnimation);
        viewFlipper.setOutAnimation(fadeOutAnimation);

        // The flipper button has its own listener, so its presses never reach onClick and never
        // send IR.
        flipperButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewFlipper.showNext();
            }
        });


        // This must be set before any button is pressed, because both send paths read it. Below
        // API 19 the feature is never reported, so the presence of the "irda" service counts.
        hasIrSupport = Build.VERSION.SDK_INT >= 19
                ? getActivity().getApplicationContext().getPackageManager().hasSystemFeature("android.hardware.consumerir")
                : getActivity().getSystemService("irda") != null;

        //Defining

        Button mute = (Button) rootView.findViewById(R.id.mute);
        // Every key below shares this fragment as its listener, and onClick tells keys apart only
        // by view id. A new key therefore needs both a registration here and an irCodes entry
        // under the same id.
        mute.setOnClickListener(this);

        Button powerONOFF = (Button) rootView.findViewById(R.id.powerOnOff);
        powerONOFF.setOnClickListener(this);

        Button AV = (Button) rootView.findViewById(R.id.buttonAV);
        AV.setOnClickListener(this);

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

        Button index = rootView.findViewById(R.id.index);
        index.setOnClickListener(this);

        Button Ch_list = rootView.findViewById(R.id.Ch_list);
        Ch_list.setOnClickListener(this);

        Button up = rootView.findViewById(R.id.Ok_Up);
        up.setOnClickListener(this);

        Button Volume_UP = rootView.findViewById(R.id.volume_UP);
        Volume_UP.setOnClickListener(this);

        Button Program_Up = rootView.findViewById(R.id.channel_UP);
        Program_Up.setOnClickListener(this);

        Button Left = rootView.findViewById(R.id.Ok_left);
        Left.setOnClickListener(this);

        Button Ok = rootView.findViewById(R.id.Ok);
        Ok.setOnClickListener(this);

        Button Right = rootView.findViewById(R.id.Ok_right);
        Right.setOnClickListener(this);

        Button Volume_Down = rootView.findViewById(R.id.volume_DOWN);
        Volume_Down.setOnClickListener(this);

        Button Program_Down = rootView.findViewById(R.id.channel_DOWN);
        Program_Down.setOnClickListener(this);

        Button Down = rootView.findViewById(R.id.OK_Down);
        Down.setOnClickListener(this);

        Button menu_full = rootView.findViewById(R.id.menu_full);
        menu_full.setOnClickListener(this);

        Button red = rootView.findViewById(R.id.red);
        red.setOnClickListener(this);

        Button green = rootView.findViewById(R.id.green);
        green.setOnClickListener(this);

        Button blue = rootView.findViewById(R.id.blue);
        blue.setOnClickListener(this);

        Button yellow = rootView.findViewById(R.id.yellow);
        yellow.setOnClickListener(this);


        //Saving the codes

        irCodes = new SparseArray<>();
        // Header 0000 0073 000C 0000 declares 12 pairs, and 24 duration words follow. buildIrCode
        // strips the header, turns the 0073 word into the frequency and the 24 words into the
        // pattern.
        irCodes.put(R.id.powerOnOff, buildIrCode("0000 0073 000C 0000 0020 0020 0040 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0040 0020 0020 0040 0020 0020 09b7"));
        irCodes.put(R.id.mute, buildIrCode("0000 0073 000C 0000 0020 0020 0040 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0040 0020 0020 0040 0040 0020 09b7"));
        irCodes.put(R.id.buttonAV, buildIrCode("0000 0073 000B 0000 0020 0020 0040 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0040 0040 0040 0040 09b7"));
        // The declared pair count 000D is 13, with 26 duration words after the header. buildIrCode
        // ignores the declared count, so the words actually present set the pattern length.
        irCodes.put(R.id.button1, buildIrCode("0000 0073 000D 0000 0020 0020 0040 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0040 0020 09b7"));
        irCodes.put(R.id.button2, buildIrCode("0000 0073 000C 0000 0020 0020 0040 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0040 0040 09b7"));
        irCodes.put(R.id.button3, buildIrCode("0000 0073 000D 0000 0020 0020 0040 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0040 0020 0020 0020 09b7"));
        irCodes.put(R.id.button4, buildIrCode("0000 0073 000C 0000 0020 0020 0040 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0040 0040 0020 0020 09b7"));
        irCodes.put(R.id.button5, buildIrCode("0000 0073 000C 0000 0020 0020 0040 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0040 0040 0040 0020 09b7"));
        irCodes.put(R.id.button6, buildIrCode("0000 0073 000C 0000 0020 0020 0040 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0040 0020 0020 0040 09b7"));
        irCodes.put(R.id.button7, buildIrCode("0000 0073 000D 0000 0020 0020 0040 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0040 0020 0020 0020 0020 0020 09b7"));
        irCodes.put(R.id.button8, buildIrCode("0000 0073 000C 0000 0020 0020 0040 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0040 0040 0020 0020 0020 0020 09b7"));
        irCodes.put(R.id.button9, buildIrCode("0000 0073 000C 0000 0020 0020 0040 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0040 0040 0020 0020 0040 0020 09b7"));
        irCodes.put(R.id.button0, buildIrCode("0000 0073 000D 0000 0020 0020 0040 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 09b7"));
        // Both hex cases appear, as 09B7 here and 09b7 above; Integer.parseInt with radix 16
        // accepts either.
        irCodes.put(R.id.index, buildIrCode("0000 0073 000D 0000 0040 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0040 0020 0020 0020 0020 0020 0020 0020 09B7"));
        irCodes.put(R.id.Ch_list, buildIrCode("0000 0073 000D 0000 0020 0020 0040 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0040 0020 0020 0020 0020 0020 0020 0020 09B7"));
        // A 000B code carries 22 duration words, so sendIrConsumer builds a 22-element pattern
        // from it.
        irCodes.put(R.id.volume_UP, buildIrCode("0000 0073 000B 0000 0020 0020 0040 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0040 0040 0040 0040 0040 0020 09B7"));
        irCodes.put(R.id.volume_DOWN, buildIrCode("0000 0073 000B 0000 0020 0020 0040 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0040 0040 0040 0040 0020 0020 09B7"));
        irCodes.put(R.id.channel_UP, buildIrCode("0000 0073 000C 0000 0020 0020 0040 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0040 0020 0020 0040 0020 0020 0020 0020 09B7"));
        irCodes.put(R.id.channel_DOWN, buildIrCode("0000 0073 000C 0000 0020 0020 0040 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0040 0040 0040 0020 0020 0020 0020 0020 09B7"));
        irCodes.put(R.id.menu_full, buildIrCode("0000 0073 000C 0000 0020 0020 0040 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0040 0040 0040 0020 0020 0020 09b7"));
        irCodes.put(R.id.Ok, buildIrCode("0000 0073 000B 0000 0020 0020 0040 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0040 0040 0020 0020 0040 0020 0020 0040 09B7"));
        irCodes.put(R.id.Ok_left, buildIrCode("0000 0073 000C 0000 0020 0020 0040 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0040 0040 0020 0020 0020 0020 0040 0020 09b7"));
        irCodes.put(R.id.Ok_right, buildIrCode("0000 0073 000C 0000 0020 0020 0040 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0040 0040 0020 0020 0020 0020 0020 0020 09b7"));
        irCodes.put(R.id.Ok_Up, buildIrCode("0000 0073 000C 0000 0020 0020 0040 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0040 0040 0020 0020 0020 0020 0020 0020 0020 0020 09b7"));
        irCodes.put(R.id.OK_Down, buildIrCode("0000 0073 000C 0000 0020 0020 0040 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0040 0040 0020 0020 0020 0020 0020 0020 0040 0020 09B7"));
        irCodes.put(R.id.red, buildIrCode("0000 0073 000C 0000 0020 0020 0040 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0040 0020 0020 0040 0040 0020 0020 0020 09B7"));
        irCodes.put(R.id.green, buildIrCode("0000 0073 000B 0000 0020 0020 0040 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0040 0020 0020 0040 0040 0040 09B7"));
        irCodes.put(R.id.blue, buildIrCode("0000 0073 000B 0000 0020 0020 0040 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0040 0040 0040 0040 0020 0020 0020 0020 09B7"));
        irCodes.put(R.id.yellow, buildIrCode("0000 0073 000B 0000 0020 0020 0040 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0040 0040 0040 0040 0040 0020 0020 0020 09B7"));
        /*--------------------Initialize the IR transmitter-------------------*/

        int sdkVersion = Build.VERSION.SDK_INT;

        // 'ConsumerIrManager' only supported Android KitKat and up
        if (sdkVersion >= 19) {
            // From API 19 the manager is fetched even when the feature is absent; sendIrConsumer
            // checks hasIrSupport first.
            initConsumerIr();
        } else if (sdkVersion < 19 && hasIrSupport) {
            // Below 19, hasIrSupport means the irda service exists, so the reflective lookup only
            // runs on a found service. Otherwise both handles stay null and presses only show the
            // toast.
            initLegacyIr();
        }

        return rootView;
    }

    @Override
    public void onClick(View view) {
        // The API split here must match the one in onCreateView, because each send path uses only
        // the handle prepared for its own level.
        int sdkVersion = Build.VERSION.SDK_INT;
        if (sdkVersion >= 19) {
            sendIrConsumer(view);
        } else if (sdkVersion < 19) {
            sendIrLegacy(view);
        }

    }

    /* Converts a Pronto hex code into a comma separated frequency and pattern */

    protected String buildIrCode(String irCode) {

        // Copied into an ArrayList because the list from Arrays.asList is fixed-size and header
        // words are removed below. Words must be separated by single spaces, since a double space
        // would give an empty word that parseInt rejects.
        List<String> hex = new ArrayList<String>(Arrays.asList(irCode.split(" ")));
        hex.remove(0); // Pronto code 'type'

        // The second word is the frequency code, 0x0073 = 115 for every code in this file. It is
        // held aside and converted after the loop.
        int frequency = Integer.parseInt(hex.remove(0), 16);
        hex.remove(0); // pairs in #1
        hex.remove(0); // pairs in #2 (will be zero)

        // From here the list holds only duration words, each replaced in place by a decimal
        // string. The branch depends on the device, not on the code, so all words of one code are
        // scaled alike.
        for (int i = 0; i < hex.size(); i++) {
            int value;

            // Worked numbers: "0020" is 32 on API 19 before 4.4.3, and 32*26 = 832 on later API
            // 19 releases and up. "09b7" is 2487, or 64662 after multiplying.
            if (IrTiming.takesCycleCounts()) {
                // Devices running KitKat before 4.4.3, no multiplication
                value = Integer.parseInt(hex.get(i), 16);
            } else if (Build.VERSION.SDK_INT >= 19 || Build.MANUFACTURER.equalsIgnoreCase("HTC")) {
                // Devices running KitKat 4.4.3 and up, and HTC devices below KitKat,
                // get the values multiplied by 26
                value = Integer.parseInt(hex.get(i), 16) * 26;
            } else {
                // Other devices get the value without multiplication
                value = Integer.parseInt(hex.get(i), 16);
            }

            hex.set(i, Integer.toString(value));
        }

        // Worked number: 115 * 0.241246 = 27.74329, and 1000000 / 27.74329 = 36044.75, which the
        // int cast truncates to 36044. It goes in at index 0 so both send paths read the frequency
        // first.
        hex.add(0, Integer.toString((int) (1000000 / (frequency * 0.241246))));

        // Every entry, frequency included, is followed by a comma, so the result ends in one; the
        // power key gives 25 numbers and 25 commas.
        String pattern = "";

        for (String ir : hex) {
            pattern += ir + ",";
        }

        return pattern;
    }
}
