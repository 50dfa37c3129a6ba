/*
 * Shows a two-page TV remote layout whose keys each send a fixed infrared command. onCreateView
 * inflates the layout, decides whether the device can emit IR, makes this fragment the click
 * listener of every key, and fills commandCodes by passing each hex code string through
 * buildIrSignal, which yields a comma-separated string of frequency then timings. A click looks up
 * that string by the key's view id. On API 19 and up it goes to ConsumerIrManager; on older builds
 * it goes to a write_irsend method found by reflection on the "irda" system service. hasIrEmitter,
 * commandCodes and the chosen sender are all set in onCreateView, before any click can arrive.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.haier;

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
 * Registered as the click listener of every remote key, so onClick receives the pressed key's
 * view, and its id selects the command.
 */
public class RemoteControlFragment extends Fragment implements View.OnClickListener{
     /**
      * Maps a key's view id to the string built by buildIrSignal. Registered keys with no entry,
      * such as index, Ch_list and the four colour keys, do nothing when an emitter exists and show
      * the toast when none does.
      */
     SparseArray<String> commandCodes;
     /**
      * Found by name on the legacy service's class in initLegacyIr and invoked with one String. It
      * stays null when the lookup fails, and hasIrEmitter is then set false so sendLegacy never
      * calls it.
      */
     Method writeIrsendMethod;
     /**
      * Object returned by getSystemService("irda"), used only below API 19 as the target of
      * writeIrsendMethod.
      */
     Object irService;
     View rootView;
     /**
      * Boxed flag that is null until onCreateView sets it. Both send methods unbox it, so they
      * depend on onCreateView having run first. initLegacyIr may later turn it to false.
      */
     Boolean hasIrEmitter;
     /**
      * Fetched only on API 19 and up by initConsumerIr; transmit is reached only when hasIrEmitter
      * is true.
      */
     @TargetApi(Build.VERSION_CODES.KITKAT)
     ConsumerIrManager consumerIrManager;
    /**
     * Holds the layout's pages; flipperButton steps through them with the fade-in and fade-out
     * animations below.
     */
    ViewFlipper viewFlipper;
    Animation fadeInAnimation, fadeOutAnimation;
    Button flipperButton;


    // Converts a hex IR code into a comma-separated frequency followed by the pulse timings.
    protected String buildIrSignal(String irDataIn) {
        // Tokens are split on single spaces, so the input needs exactly one space between hex
        // groups; a doubled space would give an empty token and Integer.parseInt would throw.
        List<String> irData = new ArrayList<String>(Arrays.asList(irDataIn.split(" ")));
        // The first token is dropped unread; the next one, parsed as hex, is the frequency, so
        // 006C gives 108.
        irData.remove(0);
        int frequency = Integer.parseInt(irData.remove(0), 16);
        // Two more header tokens are dropped, which leaves only the timing tokens for the loop to
        // convert in place.
        irData.remove(0);
        irData.remove(0);

        for (int i = 0; i < irData.size(); i++) {
            int k;
            // On API 19 before 4.4.3 each timing stays as its parsed hex count, so "0015" becomes 21.
            if (IrTiming.takesCycleCounts()) {
                k = Integer.parseInt(irData.get(i), 16);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT || Build.MANUFACTURER.equalsIgnoreCase("HTC")) {
                // On later API 19 and up, and on HTC builds, each count is scaled by 26, so "0015"
                // becomes 546.
                k = Integer.parseInt(irData.get(i), 16) * 26;
            } else {
                // On all other builds the token also becomes its parsed hex count.
                k = Integer.parseInt(irData.get(i), 16);
            }
            // Each token is replaced by its decimal form at the same index, so the list keeps its
            // length and order.
            irData.set(i, Integer.toString(k));
        }
        // The frequency value goes in front, computed as 1000000 / (frequency * 0.241246) and
        // truncated by the int cast: with 108 that is 1000000 / 26.054568, about 38380.98, so
        // 38380.
        irData.add(0, Integer.toString((int) (1000000 / (frequency * 0.241246))));
        // Every value, including the last, is followed by a comma, giving for example
        // "38380,8892,4472,...," on the scaled branch (0156 is 342, times 26 is 8892). The split
        // in sendConsumerIr drops the trailing empty piece, while sendLegacy passes the string
        // whole.
        String out = "";
        for (String s : irData) {
            out += s + ",";
        }
        return out;
    }
    /**
     * Every click goes to exactly one of the two senders, chosen by whether the API level is at
     * least 19.
     */
    @Override
    public void onClick(View v) {
        if (Build.VERSION.SDK_INT >= 19) {
            sendConsumerIr(v);
        } else if (Build.VERSION.SDK_INT < 19) {
            sendLegacy(v);
        }
    }
    /**
     * Turns the stored string back into numbers. Piece 0 is the carrier frequency passed to
     * transmit, and the remaining pieces form the pattern. If the key has no code and an emitter
     * exists, nothing happens; if there is no emitter, any key shows the toast.
     */
    @TargetApi(23)
    private void sendConsumerIr(View v) {
        String irCode = commandCodes.get(v.getId());
        if (irCode != null && hasIrEmitter) {
            String[] irTimimgsTmp = irCode.split(",");
            // The array is one shorter than the piece count because piece 0 is the frequency, so
            // the loop starting at 1 fills indexes from 0.
            int[] irTimings = new int[irTimimgsTmp.length - 1];

            for (int i = 1; i < irTimimgsTmp.length; i++) {
                irTimings[i - 1] = Integer.parseInt(irTimimgsTmp[i]);
                Log.d("PATTERN", irTimimgsTmp[i]);
            }
            // Only IllegalArgumentException from transmit is caught, and it is just printed, so a
            // rejected pattern sends nothing and the user gets no message.
            try {
                consumerIrManager.transmit(Integer.parseInt(irTimimgsTmp[0]), irTimings);
                Log.d("FREQ", irTimimgsTmp[0]);
            } catch (IllegalArgumentException exception) {
                exception.printStackTrace();
            }
        } else if (!hasIrEmitter) {
            // getActivity() must still be non-null when the click arrives, because the toast is
            // built from its application context.
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Passes the whole comma-separated string from buildIrSignal, frequency first, as the single
     * argument of the reflective write_irsend call. Each of the three invoke exceptions is only
     * printed, so a failed send goes unnoticed by the user.
     */
    private void sendLegacy(View v) {
        String irCode = commandCodes.get(v.getId());
        if (irCode != null && hasIrEmitter) {
            try {
                writeIrsendMethod.invoke(irService, new Object[]{irCode});
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        } else if (!hasIrEmitter) {
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();
        }
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
    /**
     * Caches the service and its write_irsend(String) method for sendLegacy. On
     * NoSuchMethodException it clears hasIrEmitter, so later clicks show the toast instead of
     * invoking a null Method.
     */
    public void initLegacyIr() {
        // getClass is called on the returned object right away. That is why onCreateView calls
        // this only when the "irda" service exists.
        irService = getActivity().getSystemService("irda");
        Class irServiceClass = irService.getClass();
        Class[] parameterTypes = new Class[]{String.class};
        try {
            writeIrsendMethod = irServiceClass.getMethod("write_irsend", parameterTypes);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            hasIrEmitter = false;
        }
    }
    /**
     * Called from onCreateView on API 19 and up whether or not the IR feature exists; the manager
     * is used only after the hasIrEmitter check passes.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void initConsumerIr() {
        consumerIrManager = (ConsumerIrManager) getActivity().getSystemService(Context.CONSUMER_IR_SERVICE);
    }


    /**
     * Builds everything the click path reads, in this order: the flipper, hasIrEmitter, the key
     * listeners, commandCodes, then the sender for this API level. It runs on each view creation,
     * so the map and listeners are rebuilt for every new view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.view_flipper,
                container, false);

        flipperButton = (Button) rootView.findViewById(R.id.view_flipper_button);
        viewFlipper = (ViewFlipper) rootView.findViewById(R.id.viewflipper);
        // Both fades are platform animation resources loaded through the application context and
        // reused for every flip.
        fadeInAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_in);
        fadeOutAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_out);
        viewFlipper.setInAnimation(fadeInAnimation);
        viewFlipper.setOutAnimation(fadeOutAnimation);

        // Advances to the next page; ViewFlipper wraps from the last page back to the first.
        flipperButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewFlipper.showNext();

            }
        });


        // Below API 19 the emitter counts as present when an "irda" system service exists; from
        // API 19 on, when the package manager reports the consumer IR feature. It must be set
        // before initLegacyIr, which may clear it.
        hasIrEmitter = Build.VERSION.SDK_INT < 19
                ? getActivity().getSystemService("irda") != null
                : getActivity().getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CONSUMER_IR);

        // add Onclick listener for buttons
        Button button = (Button) rootView.findViewById(R.id.mute);
        // Every key, including those without a command, shares this fragment's onClick, and the
        // clicked view's id is the lookup key into commandCodes.
        button.setOnClickListener(this);
        Button button2 = (Button) rootView.findViewById(R.id.powerOnOff);
        button2.setOnClickListener(this);
        Button button3 = (Button) rootView.findViewById(R.id.buttonAV);
        button3.setOnClickListener(this);
        Button button4 = (Button) rootView.findViewById(R.id.button0);
        button4.setOnClickListener(this);
        Button button5 = (Button) rootView.findViewById(R.id.button1);
        button5.setOnClickListener(this);
        Button button6 = (Button) rootView.findViewById(R.id.button2);
        button6.setOnClickListener(this);
        Button button7 = (Button) rootView.findViewById(R.id.button3);
        button7.setOnClickListener(this);
        Button button8 = (Button) rootView.findViewById(R.id.button4);
        button8.setOnClickListener(this);
        Button button9 = (Button) rootView.findViewById(R.id.button5);
        button9.setOnClickListener(this);
        Button button10 = (Button) rootView.findViewById(R.id.button6);
        button10.setOnClickListener(this);
        Button button11 = (Button) rootView.findViewById(R.id.button7);
        button11.setOnClickListener(this);
        Button button12 = (Button) rootView.findViewById(R.id.button8);
        button12.setOnClickListener(this);
        Button button13 = (Button) rootView.findViewById(R.id.button9);
        button13.setOnClickListener(this);
        Button button14 = (Button) rootView.findViewById(R.id.index);
        button14.setOnClickListener(this);
        Button button15 = (Button) rootView.findViewById(R.id.Ch_list);
        button15.setOnClickListener(this);
        Button button16 = (Button) rootView.findViewById(R.id.Ok_Up);
        button16.setOnClickListener(this);
        Button button17 = (Button) rootView.findViewById(R.id.volume_UP);
        button17.setOnClickListener(this);
        Button button18 = (Button) rootView.findViewById(R.id.channel_UP);
        button18.setOnClickListener(this);
        Button button19 = (Button) rootView.findViewById(R.id.Ok_left);
        button19.setOnClickListener(this);
        Button button20 = (Button) rootView.findViewById(R.id.Ok);
        button20.setOnClickListener(this);
        Button button21 = (Button) rootView.findViewById(R.id.Ok_right);
        button21.setOnClickListener(this);
        Button button22 = (Button) rootView.findViewById(R.id.volume_DOWN);
        button22.setOnClickListener(this);
        Button button23 = (Button) rootView.findViewById(R.id.channel_DOWN);
        button23.setOnClickListener(this);
        Button button24 = (Button) rootView.findViewById(R.id.OK_Down);
        button24.setOnClickListener(this);
        Button button25 = (Button) rootView.findViewById(R.id.menu_full);
        button25.setOnClickListener(this);
        Button button26 = (Button) rootView.findViewById(R.id.red);
        button26.setOnClickListener(this);
        Button button27 = (Button) rootView.findViewById(R.id.green);
        button27.setOnClickListener(this);
        Button button28 = (Button) rootView.findViewById(R.id.blue);
        button28.setOnClickListener(this);
        Button button29 = (Button) rootView.findViewById(R.id.yellow);
        button29.setOnClickListener(this);
        // Each code is converted once here, so a click only splits and parses a ready string.
        // Every code below begins with the header 0000 006C 0022 0002, which buildIrSignal reads
        // or strips.
        commandCodes = new SparseArray<String>();
        // Haier power on/off//
        commandCodes.put(R.id.powerOnOff, buildIrSignal("0000 006C 0022 0002 0156 00AC 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0041 0015 0041 0015 0015 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0015 0015 0015 0015 0041 0015 0041 0015 0041 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 061C 0156 0057 0015 0E39"));
        // Haier mute//
        commandCodes.put(R.id.mute, buildIrSignal("0000 006C 0022 0002 0156 00AC 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 061C 0156 0057 0015 0E39"));
        // Haier av//
        commandCodes.put(R.id.buttonAV, buildIrSignal("0000 006C 0022 0002 0156 00AC 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 061C 0156 0056 0015 0E39"));
        // Haier button1//
        commandCodes.put(R.id.button1, buildIrSignal("0000 006C 0022 0002 0156 00AC 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 061C 0156 0057 0015 0E39"));
        // Haier button2
        commandCodes.put(R.id.button2, buildIrSignal("0000 006C 0022 0002 0156 00AC 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 061C 0156 0056 0015 0E39"));
        // Haier button3
        commandCodes.put(R.id.button3, buildIrSignal("0000 006C 0022 0002 0156 00AC 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 061C 0156 0057 0015 0E39"));
        // Haier button4
        commandCodes.put(R.id.button4, buildIrSignal("0000 006C 0022 0002 0156 00AC 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 061C 0156 0056 0015 0E39"));
        // Haier button5
        commandCodes.put(R.id.button5, buildIrSignal("0000 006C 0022 0002 0156 00AC 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 061C 0156 0057 0015 0E39"));
        // Haier button6
        commandCodes.put(R.id.button6, buildIrSignal("0000 006C 0022 0002 0156 00AC 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 061C 0156 0056 0015 0E39"));
        // Haier button7
        commandCodes.put(R.id.button7, buildIrSignal("0000 006C 0022 0002 0156 00AC 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 061C 0156 0056 0015 0E39"));
        // Haier button8
        commandCodes.put(R.id.button8, buildIrSignal("0000 006C 0022 0002 0156 00AC 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 061C 0156 0057 0015 0E39"));
        // Haier button9
        commandCodes.put(R.id.button9, buildIrSignal("0000 006C 0022 0002 0156 00AC 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 061C 0156 0057 0015 0E39"));
        // Haier button0
        commandCodes.put(R.id.button0, buildIrSignal("0000 006C 0022 0002 0156 00AC 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 061C 0156 0056 0015 0E39"));
        // Haier v_up
        commandCodes.put(R.id.volume_UP, buildIrSignal("0000 006C 0022 0002 0156 00AC 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 061C 0156 0057 0015 0E39"));
        // Haier v_down
        commandCodes.put(R.id.volume_DOWN, buildIrSignal("0000 006C 0022 0002 0156 00AC 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 061C 0156 0057 0015 0E39"));
        // Haier ch_up
        commandCodes.put(R.id.channel_UP, buildIrSignal("0000 006C 0022 0002 0156 00AC 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 061C 0156 0056 0015 0E39"));
        // Haier ch_down
        commandCodes.put(R.id.channel_DOWN, buildIrSignal("0000 006C 0022 0002 0156 00AC 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 061C 0156 0056 0015 0E39"));
        // Haier menu full
        commandCodes.put(R.id.menu_full, buildIrSignal("0000 006C 0022 0002 0156 00AC 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 061C 0156 0057 0015 0E39"));
        // Haier Ok
        commandCodes.put(R.id.Ok, buildIrSignal("0000 006C 0022 0002 0156 00AC 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 061C 0156 0056 0015 0E39"));
        // Haier Ok_left
        commandCodes.put(R.id.Ok_left, buildIrSignal("0000 006C 0022 0002 0156 00AC 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 061C 0156 0056 0015 0E39"));
        // Haier Ok_right
        commandCodes.put(R.id.Ok_right, buildIrSignal("0000 006C 0022 0002 0156 00AC 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 061C 0156 0056 0015 0E39"));
        // Haier Ok_Up
        commandCodes.put(R.id.Ok_Up, buildIrSignal("0000 006C 0022 0002 0156 00AC 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 061C 0156 0057 0015 0E39"));
        // Haier OK_Down
        commandCodes.put(R.id.OK_Down, buildIrSignal("0000 006C 0022 0002 0156 00AC 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 061C 0156 0057 0015 0E39"));

        // The sender is prepared last, after the map is filled. On API 19 and up the manager is
        // fetched even when no emitter was found.
        if (Build.VERSION.SDK_INT >= 19) {
            initConsumerIr();
        } else if (Build.VERSION.SDK_INT < 19) {
            // The reflective lookup runs only when the "irda" service is present, because it
            // dereferences the service it gets back.
            if (hasIrEmitter) {
                initLegacyIr();
            }
        }

        // The returned view already carries every listener, so a click reaches onClick only after
        // all the fields above are set.
        return rootView;
    }
}
