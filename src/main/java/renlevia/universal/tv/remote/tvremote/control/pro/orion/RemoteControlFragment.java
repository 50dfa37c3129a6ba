/*
 * Turns taps on a paged TV remote into infrared transmissions. onCreateView inflates the flipper
 * layout, decides whether IR is available, makes this fragment the click listener of each remote
 * button, and fills codeMap with one pattern string per button id, built from Pronto hex by
 * buildIrPattern. It then prepares the transmitter for the running API level: ConsumerIrManager
 * from 19 up, or the irda service's write_irsend method, found by reflection, below 19. onClick
 * splits on the same API level and sends to a method that looks up the string by view id and
 * transmits it, or shows a toast when IR is unsupported.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.orion;

import android.annotation.TargetApi;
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

public class RemoteControlFragment extends Fragment implements View.OnClickListener {
    /**
     * Set only from API 19 up, by initConsumerIr; below that it stays null and only the irda path
     * is used.
     */
    ConsumerIrManager consumerIrManager;
    /**
     * Below API 19, the irda service object and its write_irsend(String) method, both set in
     * initIrdaService and used by sendIrdaCommand.
     */
    Object irdaService;
    Method writeIrsendMethod;
    /**
     * Maps a button's view id to its comma-separated pattern string. An id with no entry sends
     * nothing.
     */
    SparseArray<String> codeMap;
    /**
     * Boxed flag that both send methods unbox. onCreateView sets it before any button listener is
     * attached, and initIrdaService may later clear it.
     */
    Boolean irSupported;
    View rootView;
    ViewFlipper viewFlipper;
    Button flipperButton;
    Animation fadeInAnimation, fadeOutAnimation;


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Passes the built string unchanged to write_irsend, trailing comma included. Below API 19 the
     * durations are plain decimal counts unless the maker is HTC. Reflection errors are only
     * printed, so the press has no other effect.
     */
    private void sendIrdaCommand(View view) {
        String irCode = codeMap.get(view.getId());
        // When IR is available but the id has no code, nothing happens. The toast branch runs
        // whenever IR is unsupported, whether or not the id has a code.
        if (irCode != null && irSupported) {
            try {
                // writeIrsendMethod is non-null here, because a failed lookup in initIrdaService
                // sets irSupported to false.
                writeIrsendMethod.invoke(irdaService, irCode);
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

    @TargetApi(23)
    private void sendConsumerIrCommand(View view) {
        String irCode = codeMap.get(view.getId());
        if (irCode != null && irSupported) {

            // String.split drops trailing empty strings, so the trailing comma from buildIrPattern
            // adds no element. arr[0] is the frequency and the rest are durations, which is why
            // the pattern array is one shorter; "36044,832,832,1664," gives 36044 and {832, 832,
            // 1664}.
            String[] arr = irCode.split(",");
            int[] IrPattern = new int[arr.length - 1];

            for (int i = 0; i < IrPattern.length; i++) {
                // Each field is a decimal integer that buildIrPattern wrote with Integer.toString.
                IrPattern[i] = Integer.parseInt(arr[i + 1]);
                Log.d("PATTERN", arr[i + 1]);
            }
            try {
                // transmit takes the carrier frequency in hertz and alternating on and off
                // durations. An IllegalArgumentException from it or from the frequency parse is
                // only printed.
                consumerIrManager.transmit(Integer.parseInt(arr[0]), IrPattern);
                Log.d("FREQ", arr[0]);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        } else if (!irSupported) {
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Looks up write_irsend(String) on the runtime class of the irda service. onCreateView calls
     * it only after setting irSupported to true, so if the method is missing the flag goes back to
     * false and later presses show the toast instead of invoking a null method.
     */
    public void initIrdaService() {
        // Only reached below API 19 when the irda service exists.
        irdaService = getActivity().getSystemService("irda");
        // getClass needs a non-null service, which the irSupported check in onCreateView ensures.
        Class<?> irdaClass = irdaService.getClass();
        Class<?>[] paramClasses = new Class[1];
        paramClasses[0] = String.class;
        try {
            writeIrsendMethod = irdaClass.getMethod("write_irsend", paramClasses);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            irSupported = false;
        }
    }

    /**
     * onCreateView calls this only when SDK_INT is 19 or more. The string passed is the platform's
     * consumer IR service name.
     */
    @TargetApi(23)
    public void initConsumerIr() {
        consumerIrManager = (ConsumerIrManager) getActivity().getSystemService("consumer_ir");
    }


    /**
     * The steps run in this order: set irSupported, attach listeners, fill codeMap, then prepare
     * the transmitter. initIrdaService may overwrite irSupported, and every send reads codeMap and
     * the transmitter.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.view_flipper, container, false);
        flipperButton = (Button) rootView.findViewById(R.id.view_flipper_button);

        viewFlipper = (ViewFlipper) rootView.findViewById(R.id.viewflipper);

        // Fade-in and fade-out make each page change of the flipper a cross-fade.
        fadeInAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_in);
        fadeOutAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_out);
        viewFlipper.setInAnimation(fadeInAnimation);
        viewFlipper.setOutAnimation(fadeOutAnimation);
        // The page button has its own listener, so its taps never reach onClick or codeMap.
        flipperButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewFlipper.showNext();
            }
        });


        // Below 19, IR counts as available when the irda service exists. From 19 up, the package
        // manager must report the consumer IR feature.
        irSupported = Build.VERSION.SDK_INT < 19
                ? getActivity().getSystemService("irda") != null
                : getActivity().getApplicationContext().getPackageManager().hasSystemFeature("android.hardware.consumerir");
        Button buttonMute = (Button) rootView.findViewById(R.id.mute);
        Button buttonPower = (Button) rootView.findViewById(R.id.powerOnOff);
        Button buttonAV = (Button) rootView.findViewById(R.id.buttonAV);
        Button button0 = (Button) rootView.findViewById(R.id.button0);
        Button button1 = (Button) rootView.findViewById(R.id.button1);
        Button button2 = (Button) rootView.findViewById(R.id.button2);
        Button button3 = (Button) rootView.findViewById(R.id.button3);
        Button button4 = (Button) rootView.findViewById(R.id.button4);
        Button button5 = (Button) rootView.findViewById(R.id.button5);
        Button button6 = (Button) rootView.findViewById(R.id.button6);
        Button button7 = (Button) rootView.findViewById(R.id.button7);
        Button button8 = (Button) rootView.findViewById(R.id.button8);
        Button button9 = (Button) rootView.findViewById(R.id.button9);
        Button button_index = (Button) rootView.findViewById(R.id.index);
        Button btn_TV_CH_List = (Button) rootView.findViewById(R.id.Ch_list);
        Button btn_TV_volume_Up = (Button) rootView.findViewById(R.id.Ok_Up);
        Button btn_TV_up = (Button) rootView.findViewById(R.id.volume_UP);
        Button btn_TV_CH_up = (Button) rootView.findViewById(R.id.channel_UP);
        Button btn_TV_left = (Button) rootView.findViewById(R.id.Ok_left);
        Button btn_TV_enter = (Button) rootView.findViewById(R.id.Ok);
        Button btn_TV_right = (Button) rootView.findViewById(R.id.Ok_right);
        Button btn_TV_volume_down = (Button) rootView.findViewById(R.id.volume_DOWN);
        Button btn_TV_CH_down = (Button) rootView.findViewById(R.id.channel_DOWN);
        Button btn_TV_down = (Button) rootView.findViewById(R.id.OK_Down);
        Button btn_TV_reset_TV = (Button) rootView.findViewById(R.id.menu_full);
        Button red_button = (Button) rootView.findViewById(R.id.red);
        Button green_button = (Button) rootView.findViewById(R.id.green);
        Button blue_button = (Button) rootView.findViewById(R.id.blue);
        Button yellow_button = (Button) rootView.findViewById(R.id.yellow);

        // All remote buttons share this fragment as listener. onClick tells them apart only by
        // looking up the view id in codeMap, so the local variable names have no effect on which
        // code is sent.
        buttonPower.setOnClickListener(this);
        buttonMute.setOnClickListener(this);
        buttonAV.setOnClickListener(this);
        button0.setOnClickListener(this);
        button1.setOnClickListener(this);
        button2.setOnClickListener(this);
        button3.setOnClickListener(this);
        button4.setOnClickListener(this);
        button5.setOnClickListener(this);
        button6.setOnClickListener(this);
        button7.setOnClickListener(this);
        button8.setOnClickListener(this);
        button9.setOnClickListener(this);
        button_index.setOnClickListener(this);
        btn_TV_CH_List.setOnClickListener(this);
        btn_TV_volume_Up.setOnClickListener(this);
        btn_TV_up.setOnClickListener(this);
        btn_TV_CH_up.setOnClickListener(this);
        btn_TV_left.setOnClickListener(this);
        btn_TV_enter.setOnClickListener(this);
        btn_TV_right.setOnClickListener(this);
        btn_TV_volume_down.setOnClickListener(this);
        btn_TV_CH_down.setOnClickListener(this);
        btn_TV_down.setOnClickListener(this);
        red_button.setOnClickListener(this);
        green_button.setOnClickListener(this);
        blue_button.setOnClickListener(this);
        yellow_button.setOnClickListener(this);
        btn_TV_reset_TV.setOnClickListener(this);

        // Each code is converted once, here. buildIrPattern checks the API level and maker, so the
        // stored durations are already scaled for this device. Every string below starts with 0000
        // 0073, so all of them get the same frequency field.
        codeMap = new SparseArray<String>();
        codeMap.put(R.id.powerOnOff, buildIrPattern("0000 0073 000C 0000 0020 0020 0040 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0040 0040 0020 0020 0020 0020 0020 0020 0020 0020 09B7"));
        codeMap.put(R.id.mute, buildIrPattern("0000 0073 000B 0000 0020 0020 0020 0020 0040 0020 0020 0020 0020 0020 0020 0020 0020 0040 0040 0040 0040 0040 0020 0020 0020 09B7"));
        codeMap.put(R.id.buttonAV, buildIrPattern("0000 0073 000A 0000 0020 0020 0020 0020 0040 0020 0020 0020 0020 0020 0020 0020 0020 0040 0040 0040 0040 0040 0040 09B7"));
        codeMap.put(R.id.button1, buildIrPattern("0000 0073 000C 0000 0020 0020 0040 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0040 0040 0020 0020 0020 0020 0040 0020 09B7"));
        codeMap.put(R.id.button2, buildIrPattern("0000 0073 000B 0000 0020 0020 0040 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0040 0040 0020 0020 0040 0040 09B7"));
        codeMap.put(R.id.button3, buildIrPattern("0000 0073 000C 0000 0020 0020 0040 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0040 0040 0020 0020 0040 0020 0020 0020 09B7"));
        codeMap.put(R.id.button4, buildIrPattern("0000 0073 000B 0000 0020 0020 0040 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0040 0040 0040 0040 0020 0020 09B7"));
        codeMap.put(R.id.button5, buildIrPattern("0000 0073 000B 0000 0020 0020 0040 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0040 0040 0040 0040 0040 0020 09B7"));
        codeMap.put(R.id.button6, buildIrPattern("0000 0073 000B 0000 0020 0020 0040 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0040 0040 0040 0020 0020 0040 09B7"));
        codeMap.put(R.id.button7, buildIrPattern("0000 0073 000C 0000 0020 0020 0040 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0040 0040 0040 0020 0020 0020 0020 0020 09B7"));
        codeMap.put(R.id.button8, buildIrPattern("0000 0073 000C 0000 0020 0020 0040 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0040 0020 0020 0040 0020 0020 0020 0020 09B7"));
        codeMap.put(R.id.button9, buildIrPattern("0000 0073 000C 0000 0020 0020 0040 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0040 0020 0020 0040 0020 0020 0040 0020 09B7"));
        codeMap.put(R.id.button0, buildIrPattern("0000 0073 000C 0000 0020 0020 0040 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0040 0040 0020 0020 0020 0020 0020 0020 09B7"));
        codeMap.put(R.id.index, buildIrPattern("0000 0073 000B 0000 0020 0020 0040 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0040 0040 0040 0040 09B7"));
        codeMap.put(R.id.Ch_list, buildIrPattern("0000 0073 000C 0000 0020 0020 0040 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0040 0020 0020 0040 0020 0020 0020 0020 0040 0020 09B7"));
        codeMap.put(R.id.volume_UP, buildIrPattern("0000 0073 000B 0000 0020 0020 0040 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0040 0040 0020 0020 0040 0040 0020 0020 09B7"));
        codeMap.put(R.id.volume_DOWN, buildIrPattern("0000 0073 000B 0000 0020 0020 0040 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0040 0040 0020 0020 0040 0040 0040 0020 09B7"));
        codeMap.put(R.id.channel_UP, buildIrPattern("0000 0073 000C 0000 0020 0020 0040 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0040 0020 0020 0020 0020 0040 0020 0020 09B7"));
        codeMap.put(R.id.channel_DOWN, buildIrPattern("0000 0073 000C 0000 0020 0020 0040 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0040 0020 0020 0040 0040 0020 0020 0020 09B7"));
        codeMap.put(R.id.menu_full, buildIrPattern("0000 0073 000B 0000 0020 0020 0040 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0040 0040 0040 0040 0020 0020 0040 0020 09B7"));
        codeMap.put(R.id.Ok, buildIrPattern("0000 0073 000B 0000 0020 0020 0040 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0040 0040 0040 0040 0020 0020 0020 0020 09B7"));
        codeMap.put(R.id.Ok_left, buildIrPattern("0000 0073 000B 0000 0020 0020 0040 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0040 0040 0020 0020 0040 0040 0040 0020 09B7"));
        codeMap.put(R.id.Ok_right, buildIrPattern("0000 0073 000B 0000 0020 0020 0040 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0040 0040 0020 0020 0040 0040 0020 0020 09B7"));
        codeMap.put(R.id.Ok_Up, buildIrPattern("0000 0073 000C 0000 0020 0020 0040 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0040 0020 0020 0020 0020 0040 0020 0020 09B7"));
        codeMap.put(R.id.OK_Down, buildIrPattern("0000 0073 000C 0000 0020 0020 0040 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0040 0020 0020 0040 0040 0020 0020 0020 09B7"));
        codeMap.put(R.id.red, buildIrPattern("0000 0073 000B 0000 0020 0020 0040 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0040 0040 0020 0020 0040 0020 0020 0040 09B7"));
        codeMap.put(R.id.green, buildIrPattern("0000 0073 000B 0000 0020 0020 0040 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0040 0040 0040 0020 0020 0040 0020 0020 09B7"));
        codeMap.put(R.id.blue, buildIrPattern("0000 0073 000C 0000 0020 0020 0040 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0040 0020 0020 0040 0020 0020 0040 0020 0020 0020 09B7"));
        codeMap.put(R.id.yellow, buildIrPattern("0000 0073 000B 0000 0020 0020 0040 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0040 0040 0040 0020 0020 0020 0020 0040 09B7"));


        // Runs after codeMap is filled. The irSupported condition keeps initIrdaService from
        // calling getClass on a null service.
        if (Build.VERSION.SDK_INT >= 19) {
            initConsumerIr();
        } else if (Build.VERSION.SDK_INT < 19 && irSupported)
            initIrdaService();
        return rootView;
    }

    @Override
    public void onClick(View v) {
        // Uses the same API split as onCreateView, so each path sends through the transmitter that
        // was prepared for it.
        if (Build.VERSION.SDK_INT >= 19)
            sendConsumerIrCommand(v);
        else if (Build.VERSION.SDK_INT < 19)
            sendIrdaCommand(v);
    }

    // Converts a Pronto hex code into "frequency,duration,duration,..." for transmission
    protected String buildIrPattern(String pattern) {
        // Splits on single spaces, so the input needs exactly one space between words; a double
        // space would leave an empty word that parseInt rejects.
        String[] split = pattern.split(" ");
        List<String> irPattern = new ArrayList<String>(Arrays.asList(split));
        // Drops the first word, parses the second as the hex frequency word and drops the next
        // two, so only burst durations remain, in order.
        irPattern.remove(0);
        int frequency = Integer.parseInt(irPattern.remove(0), 16);
        irPattern.remove(0);
        irPattern.remove(0);
        // The same variable holds each scaled duration in the loop and then the computed
        // frequency.
        int time = 1;
        for (int i = 0; i < irPattern.size(); i++) {
            // Android 4.4 before 4.4.3 keeps the raw count, so 0x0020 becomes 32. Later API 19
            // releases and up, or HTC,
            // multiply by 26: 0x0020 gives 832, 0x0040 gives 1664, and 0x09B7 gives 2487*26 =
            // 64662. Any other device keeps the raw count for the irda path.
            if (IrTiming.takesCycleCounts()) {
                time = Integer.parseInt(irPattern.get(i), 16);
            } else if (Build.VERSION.SDK_INT >= 19 || Build.MANUFACTURER.equalsIgnoreCase("HTC")) {
                time = Integer.parseInt(irPattern.get(i), 16) * 26;
            } else {
                time = Integer.parseInt(irPattern.get(i), 16);
            }
            // Stores the duration as a decimal string, replacing the hex word at the same index.
            irPattern.set(i, Integer.toString(time));
        }
        // With 0x0073 = 115: 115 * 0.241246 ≈ 27.743, and 1000000 / 27.743 ≈ 36044.7, which the
        // int cast truncates to 36044.
        time = (int) (1000000 / (frequency * 0.241246));
        // Inserted at index 0, so the frequency comes first, the layout that sendConsumerIrCommand
        // expects.
        irPattern.add(0, Integer.toString(time));
        String pat = "";
        // Every value, the last included, gets a comma after it. On the ×26 path the power code
        // becomes "36044,832,832,1664,…,64662,".
        for (String s : irPattern) {
            pat += s + ",";
        }
        return pat;
    }

}
