/*
 * Shows a TV remote-control screen and sends an infrared frame when one of its keys is pressed.
 * onCreateView inflates the layout, wires a ViewFlipper page toggle and decides whether the device
 * can emit IR. It then registers this fragment as the click listener for the keys and fills
 * irCodes by converting each hex code string with buildIrPattern into a comma-separated frequency
 * and duration list. Key presses reach onClick, which uses ConsumerIrManager on API 19 and above
 * and a write_irsend method found by reflection on the "irda" system service below it. irCodes,
 * hasIrSupport and whichever sender was set up are shared state, so onCreateView must run before
 * any click arrives.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.sony;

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

/**
 * Acts as the single click listener for the remote keys; the flipper button has its own anonymous
 * listener instead.
 */
public class RemoteControlFragment extends Fragment implements View.OnClickListener {
    /**
     * Set only below API 19 by initIrdaService; on API 19 and above both stay null.
     */
    Object irdaService;
    Method irsendMethod;

    SparseArray<String> irCodes;
    /**
     * Set only on API 19 and above, by initConsumerIr.
     */
    ConsumerIrManager consumerIrManager;
    /**
     * Boxed flag that is null until onCreateView assigns it; both send methods unbox it, so they
     * depend on that order. initIrdaService can later reset it to false when write_irsend is
     * missing.
     */
    Boolean hasIrSupport;
    View rootView;

    Button flipperButton;
    ViewFlipper viewFlipper;
    Animation fadeInAnimation;
    Animation fadeOutAnimation;

    /**
     * Hands the stored string unchanged, frequency first and trailing comma included, to
     * write_irsend on the irda service object; any reflection exception is printed and the press
     * is otherwise ignored.
     */
    private void sendIrdaCode(View v) {
        String irCode = irCodes.get(v.getId());
        // Keys registered without an entry in irCodes, such as the four colour buttons, get null
        // here and do nothing when IR is supported.
        if (irCode != null && hasIrSupport) {
            try {
                irsendMethod.invoke(irdaService, irCode);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        } else if (!hasIrSupport) {
            // The toast depends only on missing IR support, not on whether the pressed key has a
            // code.
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Turns the stored string back into a carrier frequency and an int array of durations, then
     * sends it through ConsumerIrManager.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void sendConsumerIrCode(View v) {
        String irCode = irCodes.get(v.getId());
        if (irCode != null && hasIrSupport) {

            String arr[];
            // Java's split drops trailing empty fields, so "40244,624,624," gives three elements:
            // frequency 40244 and durations 624 and 624.
            arr = irCode.split(",");

            // One slot fewer than the split result, because element 0 is the frequency.
            int[] pattern = new int[arr.length - 1];
            for (int i = 0; i < pattern.length; ++i) {
                pattern[i] = Integer.parseInt(arr[i + 1]);
                Log.d("PATTERN", arr[i + 1]);
            }
            try {
                // The same frame is transmitted twice in a row. NumberFormatException from parsing
                // the frequency is an IllegalArgumentException too, so it is caught and printed
                // along with rejections from transmit.
                consumerIrManager.transmit(Integer.parseInt(arr[0]), pattern);
                consumerIrManager.transmit(Integer.parseInt(arr[0]), pattern);
                Log.d("FREQ", arr[0]);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        } else if (!hasIrSupport) {
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Looks up the "irda" system service and, by reflection, its public write_irsend(String)
     * method, which sendIrdaCode later invokes on that service object.
     */
    public void initIrdaService() {
        irdaService = getActivity().getSystemService("irda");
        Class<?>[] paramTypes = new Class[1];
        paramTypes[0] = String.class;
        try {
            // If write_irsend(String) is not found, the exception is logged, irsendMethod stays
            // null and hasIrSupport is cleared so key presses show the toast.
            irsendMethod = irdaService.getClass().getMethod("write_irsend", paramTypes);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            hasIrSupport = false;
        }
    }

    /**
     * Caches the manager used by sendConsumerIrCode; onCreateView calls this only on API 19 and
     * above.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void initConsumerIr() {
        consumerIrManager = (ConsumerIrManager) getActivity().getSystemService(Context.CONSUMER_IR_SERVICE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.view_flipper, container, false);

        flipperButton = rootView.findViewById(R.id.view_flipper_button);
        viewFlipper = rootView.findViewById(R.id.viewflipper);

        // The application context is used for loading; the two fades then play on every page
        // change of the flipper.
        fadeInAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_in);
        fadeOutAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_out);

        viewFlipper.setInAnimation(fadeInAnimation);
        viewFlipper.setOutAnimation(fadeOutAnimation);

        // The page button only cycles the flipper views; it does not go through onClick and sends
        // no IR.
        flipperButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                viewFlipper.showNext();

            }
        });

        // On API 19 and above support means the consumer-IR system feature; below that it means an
        // "irda" system service exists. The value also gates initIrdaService further down.
        hasIrSupport = Build.VERSION.SDK_INT >= 19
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

        // Maps each key's view id to the string from buildIrPattern, so the hex conversion runs
        // once per view creation rather than on every press.
        irCodes = new SparseArray<String>();
        irCodes.put(R.id.powerOnOff, buildIrPattern("0000 0067 0000 000d 0060 0017 0030 0017 0018 0017 0030 0017 0018 0017 0030 0017 0018 0017 0018 0017 0030 0017 0018 0017 0018 0017 0018 0017 0018 03ef"));//power On/Off
        irCodes.put(R.id.mute, buildIrPattern("0000 0067 0000 000d 0060 0018 0018 0018 0018 0018 0030 0018 0018 0018 0030 0018 0018 0018 0018 0018 0030 0018 0018 0018 0018 0018 0018 0018 0018 0407"));    //mute
        irCodes.put(R.id.buttonAV, buildIrPattern("0000 0067 0000 000d 0060 0018 0030 0018 0018 0018 0030 0018 0018 0018 0018 0018 0030 0018 0018 0018 0030 0018 0018 0018 0018 0018 0018 0018 0018 03f0"));//AV button
        irCodes.put(R.id.button1, buildIrPattern("0000 0067 0000 000d 0060 0018 0018 0018 0018 0018 0018 0018 0018 0018 0018 0018 0018 0018 0018 0018 0030 0018 0018 0018 0018 0018 0018 0018 0018 0437"));//one
        irCodes.put(R.id.button2, buildIrPattern("0000 0067 0000 000d 0060 0018 0030 0018 0018 0018 0018 0018 0018 0018 0018 0018 0018 0018 0018 0018 0030 0018 0018 0018 0018 0018 0018 0018 0018 041f"));//two
        irCodes.put(R.id.button3, buildIrPattern("0000 0067 0000 000d 0060 0017 0018 0017 0030 0017 0018 0017 0018 0017 0018 0017 0018 0017 0018 0017 0030 0017 0018 0017 0018 0017 0018 0017 0018 041f"));//three
        irCodes.put(R.id.button4, buildIrPattern("0000 0067 0000 000d 0060 0018 0030 0018 0030 0018 0018 0018 0018 0018 0018 0018 0018 0018 0018 0018 0030 0018 0018 0018 0018 0018 0018 0018 0018 0408"));//four
        irCodes.put(R.id.button5, buildIrPattern("0000 0067 0000 000d 0060 0018 0018 0018 0018 0018 0030 0018 0018 0018 0018 0018 0018 0018 0018 0018 0030 0018 0018 0018 0018 0018 0018 0018 0018 041f"));//five
        irCodes.put(R.id.button6, buildIrPattern("0000 0067 0000 000d 0060 0017 0030 0017 0018 0017 0030 0017 0018 0017 0018 0017 0018 0017 0018 0017 0030 0017 0018 0017 0018 0017 0018 0017 0018 0407"));//six
        irCodes.put(R.id.button7, buildIrPattern("0000 0067 0000 000d 0060 0017 0018 0017 0030 0017 0030 0017 0018 0017 0018 0017 0018 0017 0018 0017 0030 0017 0018 0017 0018 0017 0018 0017 0018 0407"));//seven
        irCodes.put(R.id.button8, buildIrPattern("0000 0067 0000 000d 0060 0018 0030 0018 0030 0018 0030 0018 0018 0018 0018 0018 0018 0018 0018 0018 0030 0018 0018 0018 0018 0018 0018 0018 0018 03ef"));//eight
        irCodes.put(R.id.button9, buildIrPattern("0000 0067 0000 000d 0060 0017 0018 0017 0018 0017 0018 0017 0030 0017 0018 0017 0018 0017 0018 0017 0030 0017 0018 0017 0018 0017 0018 0017 0018 041f"));//nine
        irCodes.put(R.id.button0, buildIrPattern("0000 0067 0000 000d 0060 0018 0030 0018 0018 0018 0018 0018 0030 0018 0018 0018 0018 0018 0018 0018 0030 0018 0018 0018 0018 0018 0018 0018 0018 0408"));//zero

        irCodes.put(R.id.index, buildIrPattern("0000 0067 0000 000d 0061 0018 0018 0018 0030 0018 0030 0018 0030 0018 0030 0018 0018 0018 0030 0018 0030 0018 0018 0018 0018 0018 0018 0018 0018 03d3"));
        irCodes.put(R.id.Ch_list, buildIrPattern("0000 0067 0000 000d 0060 0017 0018 0017 0030 0017 0030 0017 0030 0017 0018 0017 0018 0017 0018 0017 0030 0017 0018 0017 0018 0017 0018 0017 0018 03ef"));

        irCodes.put(R.id.volume_UP, buildIrPattern("0000 0067 0000 000d 0060 0017 0018 0017 0030 0017 0018 0017 0018 0017 0030 0017 0018 0017 0018 0017 0030 0017 0018 0017 0018 0017 0018 0017 0018 0407"));
        irCodes.put(R.id.Ok_Up, buildIrPattern("0000 0067 0000 000d 0060 0017 0018 0017 0018 0017 0030 0017 0018 0017 0030 0017 0030 0017 0030 0017 0030 0017 0018 0017 0018 0017 0018 0017 0018 03d7"));
        irCodes.put(R.id.channel_UP, buildIrPattern("0000 0067 0000 000d 0060 0018 0018 0018 0018 0018 0018 0018 0018 0018 0030 0018 0018 0018 0018 0018 0030 0018 0018 0018 0018 0018 0018 0018 0018 0420"));

        irCodes.put(R.id.Ok_left, buildIrPattern("0000 0067 0000 000d 0060 0018 0019 0017 0019 0017 0031 0017 0019 0017 0031 0017 0031 0017 0031 0017 0031 0017 0019 0017 0019 0017 0019 0017 0019 03e4"));
        irCodes.put(R.id.Ok, buildIrPattern("0000 0067 0000 000d 0060 0018 0030 0018 0018 0018 0030 0018 0018 0018 0018 0018 0030 0018 0030 0018 0030 0018 0018 0018 0018 0018 0018 0018 0018 03d7"));
        irCodes.put(R.id.Ok_right, buildIrPattern("0000 0067 0000 000d 0060 0018 0031 0017 0019 0017 0031 0017 0019 0017 0031 0017 0031 0017 0031 0017 0031 0017 0019 0017 0019 0017 0019 0017 0019 03cc"));

        irCodes.put(R.id.volume_DOWN, buildIrPattern("0000 0067 0000 000d 0060 0018 0030 0018 0030 0018 0018 0018 0018 0018 0030 0018 0018 0018 0018 0018 0030 0018 0018 0018 0018 0018 0018 0018 0018 03f0"));
        irCodes.put(R.id.OK_Down, buildIrPattern("0000 0067 0000 000d 0060 0018 0030 0018 0018 0018 0030 0018 0018 0018 0030 0018 0030 0018 0030 0018 0030 0018 0018 0018 0018 0018 0018 0018 0018 03c0"));
        irCodes.put(R.id.channel_DOWN, buildIrPattern("0000 0067 0000 000d 0060 0018 0030 0018 0018 0018 0018 0018 0018 0018 0030 0018 0018 0018 0018 0018 0030 0018 0018 0018 0018 0018 0018 0018 0018 0407"));
        irCodes.put(R.id.menu_full, buildIrPattern("0000 0067 0000 000d 0060 0017 0018 0017 0018 0017 0018 0017 0018 0017 0018 0017 0030 0017 0030 0017 0030 0017 0018 0017 0018 0017 0018 0017 0018 0407"));


        // Only one sender is prepared, matching the branch onClick takes for the same API level.
        if (Build.VERSION.SDK_INT >= 19) {
            initConsumerIr();
        } else if (Build.VERSION.SDK_INT < 19) {
            // Below API 19 the reflective service is set up only when the irda service exists.
            // Otherwise irdaService and irsendMethod stay null and sendIrdaCode shows the toast
            // instead.
            if (hasIrSupport) {
                initIrdaService();
            }
        }
        return rootView;
    }

    @Override
    public void onClick(View v) {
        // The API check mirrors onCreateView, so each press reaches the sender that was
        // initialised there.
        if (Build.VERSION.SDK_INT >= 19) {
            sendConsumerIrCode(v);
        } else if (Build.VERSION.SDK_INT < 19) {
            sendIrdaCode(v);
        }
    }

    // Converts a Pronto hex code into "frequency,duration,duration,..." for the IR APIs
    protected String buildIrPattern(String pattern) {
        // Splits on single spaces into hex words; the copy into an ArrayList is needed because the
        // list from Arrays.asList cannot shrink and words are removed below.
        List<String> patternList = new ArrayList<>(Arrays.asList(pattern.split(" ")));

        // The first, third and fourth words are discarded; only the second is kept, parsed from
        // hex as the frequency word.
        patternList.remove(0);
        int freq = Integer.parseInt(patternList.remove(0), 16);
        patternList.remove(0);
        patternList.remove(0);
        // Each remaining word is replaced in place by a decimal duration, so the list keeps its
        // length and order.
        for (int i = 0; i < patternList.size(); i++) {
            int code;
            // On API 19 before 4.4.3 the durations stay as raw carrier-cycle counts, so 0x0018
            // becomes 24.
            if (IrTiming.takesCycleCounts()) {
                code = Integer.parseInt(patternList.get(i), 16);
            } else if (Build.VERSION.SDK_INT >= 19 || Build.MANUFACTURER.equalsIgnoreCase("HTC")) {
                code = Integer.parseInt(patternList.get(i), 16);
                // Here each count is scaled by 26, so 0x0018 (24) becomes 624.
                code *= 26;
            } else {
                // Below API 19 on other makers the durations are raw carrier-cycle counts too, and
                // sendIrdaCode passes them to write_irsend in that form.
                code = Integer.parseInt(patternList.get(i), 16);
            }
            patternList.set(i, Integer.toString(code));
        }
        // The frequency word is turned into the value passed as frequency to transmit: 1000000 /
        // (word * 0.241246), truncated to int and placed first. A word of 0x0067 (103) gives
        // 1000000 / 24.848338, which truncates to 40244.
        patternList.add(0, Integer.toString((int) (1000000 / (freq * 0.241246))));
        // Every element, the last included, is followed by a comma, so the result ends in one;
        // sendConsumerIrCode's split discards it, while write_irsend receives it as is.
        String newIrCodeString = "";
        for (String s : patternList) {
            newIrCodeString = newIrCodeString + s + ",";
        }
        return newIrCodeString;
    }
}
