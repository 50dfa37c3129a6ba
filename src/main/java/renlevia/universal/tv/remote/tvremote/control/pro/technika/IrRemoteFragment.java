/*
 * Shows a two-page remote-control layout and sends an infrared code when one of its buttons is
 * tapped. onCreateView inflates the pages, decides whether the device has an emitter, builds the
 * irCodes table from button ID to converted code string, and then prepares one of two senders
 * chosen by SDK level: ConsumerIrManager from KitKat on, or a reflected write_irsend method on the
 * "irda" system service before it. onClick picks a sender by the same SDK test, so it reaches the
 * one that onCreateView prepared. Both senders look up the code by the clicked view's ID and show
 * a toast when no emitter was found.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.technika;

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

public class IrRemoteFragment extends Fragment implements View.OnClickListener {

    Button flipperButton;
    /**
     * Holds the "irda" system service object; set only by initIrda and used as the receiver when
     * writeIrsendMethod is invoked.
     */
    Object irdaService;
    ConsumerIrManager consumerIrManager;
    /**
     * Maps button view IDs to strings built by convertIrCode: the frequency first, then the
     * pattern values, each followed by a comma. Filled in onCreateView.
     */
    SparseArray<String> irCodes;
    View rootView;
    /**
     * The reflected write_irsend(String) method; it stays null unless initIrda found it.
     */
    Method writeIrsendMethod;
    /**
     * Set once in onCreateView and cleared by initIrda if the method lookup fails; both senders
     * check it before sending.
     */
    Boolean hasIrEmitter;
    ViewFlipper viewFlipper;
    Animation fadeInAnimation;
    Animation fadeOutAnimation;


    /**
     * @param view the clicked button; its ID is the key of its code in the irCodes SparseArray
     */
    private void sendViaIrda(View view) {
        // A view with no entry yields null, and then nothing is sent; the toast below still
        // appears if the emitter flag is false.
        String irCode = irCodes.get(view.getId());

        if (irCode != null && hasIrEmitter) {
            try {
                // Passes the converted string unchanged, trailing comma included, to the service's
                // write_irsend. Each reflective failure is only printed, so a failed send gives
                // the user no feedback.
                writeIrsendMethod.invoke(irdaService, irCode);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        } else if (!hasIrEmitter) {
            // Shown whenever the emitter flag is false, whether or not the button has a code.
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void sendViaConsumerIr(View view) {
        String irCode = irCodes.get(view.getId());

        if (irCode != null && hasIrEmitter) {
            // The string ends with a comma, but String.split drops trailing empty strings, so
            // "36044,32,32," splits into three parts, not four.
            String[] irCodeSplit = irCode.split(",");

            // Element 0 is the frequency, so the pattern gets one slot fewer than the split; with
            // the example above it holds {32, 32}.
            int[] pattern = new int[irCodeSplit.length - 1];

            for (int i = 0; i < pattern.length; i++) {
                pattern[i] = Integer.parseInt(irCodeSplit[i + 1]);
                Log.d("PATTERN", irCodeSplit[i + 1]);
            }

            try {
                // The frequency from element 0 is passed separately from the pattern. An
                // IllegalArgumentException from this parse or from transmit is caught and printed,
                // and nothing is sent.
                consumerIrManager.transmit(Integer.parseInt(irCodeSplit[0]), pattern);
                Log.d("FREQ", irCodeSplit[0]);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        } else if (!hasIrEmitter) {
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();
        }
    }

    public void initIrda() {

        Class irdaServiceClass;
        // The service is looked up by name, and write_irsend(String) is found by reflection. If
        // the lookup fails, a stack trace is printed, writeIrsendMethod stays unset and
        // hasIrEmitter is cleared.
        irdaService = getActivity().getSystemService("irda");
        irdaServiceClass = irdaService.getClass();

        // write_irsend is looked up with a single String parameter, matching the converted code
        // string that sendViaIrda passes to it.
        Class[] paramTypes = new Class[1];
        paramTypes[0] = String.class;

        try {
            writeIrsendMethod = irdaServiceClass.getMethod("write_irsend", paramTypes);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            hasIrEmitter = false;
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @TargetApi(Build.VERSION_CODES.M)
    public void initConsumerIr() {
        // Stored for sendViaConsumerIr; onCreateView calls this only on KitKat and later.
        consumerIrManager = (ConsumerIrManager) getActivity().getSystemService(Context.CONSUMER_IR_SERVICE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated with attachToRoot false, because the fragment framework attaches the returned
        // view itself.
        rootView = inflater.inflate(R.layout.view_flipper, container, false);

        flipperButton = (Button) rootView.findViewById(R.id.view_flipper_button);
        viewFlipper = (ViewFlipper) rootView.findViewById(R.id.viewflipper);

        // Both animations come from the application context's built-in fades and are set on the
        // flipper, so each page change cross-fades the outgoing and incoming pages.
        fadeInAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_in);
        fadeOutAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_out);

        viewFlipper.setInAnimation(fadeInAnimation);
        viewFlipper.setOutAnimation(fadeOutAnimation);

        flipperButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Moves to the next page; ViewFlipper wraps from the last page back to the first.
                viewFlipper.showNext();
            }
        });

        // On KitKat and later the package manager's consumer-IR feature decides; before that, the
        // presence of an "irda" system service does. This must be set before the init calls at the
        // end, since initIrda runs only when it is true.
        hasIrEmitter = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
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

        // Codes are converted once here, so the timing branch taken in convertIrCode is fixed by
        // the device and SDK level at view creation.
        irCodes = new SparseArray<String>();

        irCodes.put(R.id.powerOnOff,
                convertIrCode("0000 0073 0000 000B 0020 0020 0040 0020 0020 0020 0020 0021 0020 0020 0020 0040 0040 0020 0020 0040 0020 0020 0040 0020 0020 0CC1"));
        irCodes.put(R.id.mute,
                convertIrCode("0000 0073 0000 000B 0020 0020 0020 0020 0040 0020 0020 0021 0020 0020 0020 0040 0040 0020 0020 0041 0020 0021 0040 0041 0020 0CA0"));
        irCodes.put(R.id.buttonAV,
                convertIrCode("0000 0073 0000 000C 0020 0020 0040 0021 0020 0020 0020 0020 0020 0020 0020 0041 0020 0021 0020 0020 0020 0020 0040 0021 0021 0020 0020 0CC2"));
        irCodes.put(R.id.button1,
                convertIrCode("0000 0073 0000 000C 0020 0020 0020 0020 0040 0020 0020 0021 0020 0021 0020 0041 0040 0020 0020 0021 0020 0020 0020 0020 0020 0041 0020 0CA2"));
        irCodes.put(R.id.button2,
                convertIrCode("0000 0073 0000 000B 001F 0020 0020 0020 0040 0020 0020 0021 0020 0020 0020 0040 0040 0020 0020 0020 0020 0021 0020 0041 0040 0CC0"));
        irCodes.put(R.id.button3,
                convertIrCode("0000 0073 0000 000C 001F 0021 0020 0020 0040 0020 0020 0020 0020 0021 0020 0041 0040 0021 0020 0020 0020 0021 0020 0041 0020 0020 0020 0CA0"));
        irCodes.put(R.id.button4,
                convertIrCode("0000 0073 0000 000B 0020 0020 0020 0021 0040 0021 0020 0020 0020 0020 0020 0041 0040 0020 0020 0021 0020 0041 0040 0021 0020 0CC1"));
        irCodes.put(R.id.button5,
                convertIrCode("0000 0073 0000 000B 0020 0020 0020 0020 0040 0020 0020 0021 0020 0020 0020 0041 0040 0020 0020 0021 0020 0041 0040 0041 0020 0CA0"));
        irCodes.put(R.id.button6,
                convertIrCode("0000 0073 0000 000B 001F 0020 0020 0020 0040 0020 0020 0021 0020 0020 0020 0040 0040 0021 0020 0020 0020 0041 0020 0021 0040 0CC0"));
        irCodes.put(R.id.button7,
                convertIrCode("0000 0073 0000 000C 0020 0020 0020 0021 0040 0021 0020 0020 0020 0021 0020 0041 0040 0021 0020 0020 0020 0041 0020 0020 0020 0021 0020 0CA3"));
        irCodes.put(R.id.button8,
                convertIrCode("0000 0073 0000 000B 0020 0020 0020 0021 0040 0021 0020 0020 0020 0020 0020 0041 0040 0020 0020 0041 0040 0020 0020 0021 0020 0CC3"));
        irCodes.put(R.id.button9,
                convertIrCode("0000 0073 0000 000B 0020 0021 0020 0021 0040 0021 0020 0021 0020 0021 0020 0041 0040 0021 0020 0041 0040 0021 0020 0041 0020 0CA4"));
        irCodes.put(R.id.button0,
                convertIrCode("0000 0073 0000 000C 0020 0021 0020 0020 0040 0020 0020 0020 0020 0021 0020 0041 0040 0021 0020 0021 0020 0020 0020 0021 0020 0020 0020 0CC3"));
        irCodes.put(R.id.index,
                convertIrCode("0000 0073 0000 000A 001F 0021 0020 0020 0040 0020 0020 0020 0020 0021 0020 0041 0040 0041 0040 0021 0020 0041 0040 0CC2"));
        irCodes.put(R.id.Ch_list,
                convertIrCode("0000 0073 0000 000B 0020 0021 0040 0021 0020 0020 0020 0020 0020 0021 0020 0041 0020 0021 0020 0020 0040 0040 0040 0041 0020 0CA2"));
        irCodes.put(R.id.volume_UP,
                convertIrCode("0000 0073 0000 000B 0020 0021 0020 0021 0040 0021 0020 0021 0020 0021 0020 0041 0040 0041 0040 0020 0020 0021 0020 0021 0020 0CC6"));
        irCodes.put(R.id.volume_DOWN,
                convertIrCode("0000 0073 0000 000B 0020 0021 0040 0021 0020 0021 0020 0020 0020 0021 0020 0041 0040 0041 0040 0020 0020 0021 0020 0041 0020 0C9E"));
        irCodes.put(R.id.channel_UP,
                convertIrCode("0000 0073 0000 000C 0020 0020 0020 0021 0040 0021 0020 0020 0020 0020 0020 0041 0020 0020 0040 0020 0020 0020 0020 0021 0020 0020 0020 0CC2"));
        irCodes.put(R.id.channel_DOWN,
                convertIrCode("0000 0073 0000 000C 0020 0020 0020 0021 0040 0021 0020 0020 0020 0020 0020 0041 0020 0021 0040 0021 0020 0020 0020 0020 0020 0041 0020 0CA0"));
        irCodes.put(R.id.menu_full,
                convertIrCode("0000 0073 0000 000C 0020 0020 0040 0020 0020 0021 0020 0020 0020 0021 0020 0041 0020 0020 0020 0020 0040 0020 0020 0021 0020 0020 0020 0CC3"));
        irCodes.put(R.id.Ok,
                convertIrCode("0000 0073 0000 000B 0020 0021 0020 0020 0040 0020 0020 0020 0020 0021 0020 0041 0020 0020 0020 0020 0040 0040 0040 0041 0020 0CA1"));
        irCodes.put(R.id.Ok_left,
                convertIrCode("0000 0073 0000 000A 001F 0021 0040 0021 0020 0020 0020 0020 0020 0021 0020 0041 0040 0041 0040 0041 0040 0040 0020 0CA1"));
        irCodes.put(R.id.Ok_right,
                convertIrCode("0000 0073 0000 000A 0020 0020 0040 0020 0020 0021 0020 0020 0020 0020 0020 0041 0040 0040 0040 0041 0020 0020 0040 0CC3"));
        irCodes.put(R.id.Ok_Up,
                convertIrCode("0000 0073 0000 000A 0020 0020 0040 0020 0020 0021 0020 0020 0020 0020 0020 0041 0040 0040 0040 0041 0040 0021 0020 0CC2"));
        irCodes.put(R.id.OK_Down,
                convertIrCode("0000 0073 0000 000B 0020 0020 0040 0020 0020 0020 0020 0021 0020 0020 0020 0040 0040 0041 0040 0021 0020 0041 0020 0020 0020 0C9F"));
        irCodes.put(R.id.red,
                convertIrCode("0000 0073 0000 000C 0020 0020 0040 0020 0020 0020 0020 0020 0020 0020 0020 0040 0021 0020 0020 0020 0040 0040 0020 0020 0020 0020 0020 0CA1"));
        irCodes.put(R.id.green,
                convertIrCode("0000 0073 0000 000B 0020 0020 0040 0021 0020 0020 0021 0021 0020 0020 0020 0040 0020 0020 0020 0021 0040 0040 0020 0020 0041 0CC3"));
        irCodes.put(R.id.blue,
                convertIrCode("0000 0073 0000 000B 0020 0020 0040 0020 0020 0020 0020 0020 0020 0020 0020 0040 0021 0020 0020 0021 0040 0040 0040 0020 0020 0CC2"));
        irCodes.put(R.id.yellow,
                convertIrCode("0000 0073 0000 000B 0020 0020 0040 0020 0020 0020 0020 0020 0020 0021 0020 0041 0020 0020 0020 0020 0040 0020 0020 0040 0040 0CC1"));

        // if running KitKat or greater
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Only the manager is fetched here; the emitter flag was already set from the feature
            // check.
            initConsumerIr();
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT && hasIrEmitter) {
            // The pre-KitKat sender is prepared only when an "irda" service was found, so initIrda
            // does not call getClass on a null service.
            initIrda();
        }

        return rootView;
    }

    @Override
    public void onClick(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The same SDK test as in onCreateView picks the sender, so clicks go to the sender
            // that was set up there.
            sendViaConsumerIr(view);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            sendViaIrda(view);
        }
    }

    /**
     * Converts a space-separated hex IR code into a comma-separated string that starts with the
     * carrier frequency and is followed by the pattern values.
     */
    protected String convertIrCode(String manufacturerIrCode) {
        // Copied into an ArrayList because the list from Arrays.asList is fixed-size and the
        // remove calls below would throw on it.
        List<String> irCodeList = new ArrayList<String>(Arrays.asList(manufacturerIrCode.split(" ")));
        irCodeList.remove(0); // toss out the type

        // With "0000 0073 0000 000B ...", the first remove drops "0000", this one parses "0073" as
        // 115, and the next two drop "0000" and "000B", leaving only pattern values.
        int frequency = Integer.parseInt(irCodeList.remove(0), 16); // The next value is the frequency, in HEX
        irCodeList.remove(0); // Toss out the next header value
        irCodeList.remove(0); // Toss out the next header value

        for (int i = 0; i < irCodeList.size(); i++) {
            // KITKAT before 4.4.3 keeps the raw hex counts as decimals, so "0020" becomes 32.
            // 4.4.3 and later, or any HTC device, multiply by 26, so "0020" becomes 832. On
            // other pre-KitKat devices the raw hex counts are also kept as decimals, and that
            // text is what sendViaIrda passes on.
            if (IrTiming.takesCycleCounts()) {
                irCodeList.set(i, Integer.toString(Integer.parseInt(irCodeList.get(i), 16)));
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT || Build.MANUFACTURER.equalsIgnoreCase("HTC")) {
                irCodeList.set(i, Integer.toString(Integer.parseInt(irCodeList.get(i), 16) * 26));
            } else {
                irCodeList.set(i, Integer.toString(Integer.parseInt(irCodeList.get(i), 16)));
            }
        }

        // The frequency is computed as (int)(1000000 / (frequency * 0.241246)); for 115 that is
        // 1000000 / 27.743..., which truncates to 36044. It goes at index 0, where both senders
        // expect it.
        irCodeList.add(0, Integer.toString((int) (1000000 / (frequency * 0.241246)))); // add the frequency to the beginning of the pattern

        String irCode = "";
        for (String hex : irCodeList) {
            // Every value, the last included, gets a comma after it, so the result ends with ','.
            // sendViaConsumerIr tolerates this through split, and sendViaIrda passes it on as is.
            irCode += hex + ",";
        }

        return irCode;
    }

}
