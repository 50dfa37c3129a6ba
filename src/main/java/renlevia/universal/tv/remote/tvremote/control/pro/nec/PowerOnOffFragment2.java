/*
 * Sets up a remote-control screen whose buttons send fixed infrared patterns, with a flipper
 * button to page between button panels. onCreateView inflates the layout, wires the listeners,
 * decides whether the device has IR support, and converts each hex word string with buildIrCode
 * into comma-separated text (frequency first, then durations) stored in irCodes under the button's
 * view id. It then prepares either ConsumerIrManager on API 19 and above or the reflected irda
 * write_irsend method below it. onClick uses the same API split to pick a sender, and the sender
 * looks up the clicked view's pattern. All shared state is set in onCreateView, so clicks depend
 * on it having run first.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.nec;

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

/**
 * Registers itself as the click listener for every IR button, so this one onClick serves them all;
 * only the flipper button gets a separate anonymous listener.
 */
public class PowerOnOffFragment2 extends Fragment implements View.OnClickListener {

    // Android's ConsumerIrManager class
    ConsumerIrManager consumerIrManager;

    // irda service and its write_irsend method, reached through reflection
    Object irService;
    /**
     * Set only by initIrdaService, so it stays null on API 19 and above, and also when
     * hasIrSupport was false or the method lookup failed.
     */
    java.lang.reflect.Method writeIrsendMethod;


    // Maps view ids to their infrared pattern
    SparseArray<String> irCodes;

    // Availability of ir on the device
    Boolean hasIrSupport;

    /**
     * Sender for devices below API 19. A click on a view with no pattern does nothing, and the
     * toast appears only when support is missing, not when the pattern is absent.
     */
    private void sendIrdaCode(View view) {

        // SparseArray.get returns null for an id that was never put, which sends the call to the
        // else branch.
        String pattern = irCodes.get(view.getId());


        // hasIrSupport is a Boolean filled in by onCreateView, so this check relies on the view
        // having been created first.
        if (pattern != null && hasIrSupport) {
            try {
                // The whole comma joined string from buildIrCode is passed in one call. Below API
                // 19 it holds plain decimal counts unless the device is HTC.
                writeIrsendMethod.invoke(irService, pattern);
            } catch (IllegalArgumentException e) {
                // Reflection failures are only printed, so the click has no visible effect.
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        } else {
            // This branch is also reached when the pattern is missing; the toast is limited to the
            // no-support case.
            if (!hasIrSupport) {
                Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Sender for API 19 and above. It parses the string from buildIrCode, for example
     * "38000,416,832,": split gives ["38000","416","832"], because String.split drops the trailing
     * empty field, so the final comma adds no element. That yields freq 38000 and irPat {416,
     * 832}.
     */
    @TargetApi(23)
    private void sendConsumerIrCode(final View view) {

        // try sending if pattern found and ir supported
        String pattern = irCodes.get(view.getId());


        // Same gate as the irda path: a pattern must exist and IR must be supported before
        // anything is parsed.
        if (pattern != null && hasIrSupport) {

            // split pattern on commas
            String[] irPattern = pattern.split(",");

            // The first field is the carrier frequency that buildIrCode put at index 0.
            int freq = Integer.parseInt(irPattern[0]);

            // Initialise new array
            int[] irPat = new int[irPattern.length - 1];

            // get values of string and put them in a int[]
            for (int i = 0; i < irPat.length; i++) {
                // The i + 1 offset skips the frequency field, which is why irPat is one element
                // shorter than the split array.
                irPat[i] = Integer.parseInt(irPattern[i + 1]);

                // Logs each duration string as it is parsed, one entry per value.
                Log.d("PATTERN", irPattern[i + 1]);
            }

            try {
                // transmit throws IllegalArgumentException for a pattern it rejects. The exception
                // is printed, and the frequency log below is skipped because it comes after the
                // call.
                consumerIrManager.transmit(freq, irPat);
                Log.d("FREQ", irPattern[0]);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }

        } else {
            // A missing pattern with support present falls through silently; only the no-support
            // case shows the toast.
            if (!hasIrSupport) {
                Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();
            }

        }

    }


    /**
     * Called from onCreateView only when the API is below 19 and hasIrSupport is true. On those
     * versions that flag means getSystemService("irda") returned non-null, so irService is
     * non-null when getClass runs.
     */
    public void initIrdaService() {

        irService = getActivity().getSystemService("irda");

        Class classRemote = irService.getClass();
        // A one-element signature array holding String.class, so getMethod matches write_irsend
        // taking exactly one String.
        Class[] mSignature = new Class[1];
        mSignature[0] = String.class;

        // getMethod finds only public methods, including inherited ones, of the service object's
        // runtime class.
        try {

            // The method is looked up by name and by a single String parameter on the service
            // object's class. If the lookup fails, the field stays null and hasIrSupport is
            // cleared.
            writeIrsendMethod = classRemote.getMethod("write_irsend", mSignature);

        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            // Clearing the flag makes later clicks show the no-support toast instead of reaching
            // the null method.
            hasIrSupport = false;
        }

    }

    /**
     * Adds no cleanup of its own; the fields keep their values until the next onCreateView
     * replaces them.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    @TargetApi(23)
    public void initConsumerIrManager() {
        // Called on every API 19+ device, even when the consumer IR feature is absent; transmit is
        // only attempted when hasIrSupport is true.
        consumerIrManager = (ConsumerIrManager) getActivity().getSystemService("consumer_ir");
    }

    /**
     * View-related fields, all assigned in onCreateView and read by the flipper listener.
     */
    View rootView;
    Animation fadeInAnimation;
    Animation fadeOutAnimation;
    ViewFlipper viewFlipper;
    Button viewFlipperButton;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment returns the view and the container adds it
        // itself; attaching here too would add it twice.
        rootView = inflater.inflate(R.layout.poweronoff_seperate_fragment, container, false);

        //VIEW FLIPPER
        viewFlipperButton = (Button) rootView.findViewById(R.id.view_flipper_button);
        viewFlipper = (ViewFlipper) rootView.findViewById(R.id.viewflipper);
        // Both fade animations come from the platform's built-in animation resources, loaded with
        // the application context.
        fadeInAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_in);
        fadeOutAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_out);
        // With both animations set, each showNext fades the old child out and the next one in.
        viewFlipper.setInAnimation(fadeInAnimation);
        viewFlipper.setOutAnimation(fadeOutAnimation);


        viewFlipperButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ViewFlipper.showNext wraps from the last child back to the first, so one button
                // cycles through all panels.
                viewFlipper.showNext();
            }
        });


        // check to see if device has Ir support
        hasIrSupport = Build.VERSION.SDK_INT < 19
                ? getActivity().getSystemService("irda") != null
                : getActivity().getApplicationContext().getPackageManager().hasSystemFeature("android.hardware.consumerir");

        //initialize the buttons onClickListeners

        final Button mute = (Button) rootView.findViewById(R.id.mute);
        // Every button from here on shares this fragment's onClick, which tells them apart only by
        // their view id in irCodes.
        mute.setOnClickListener(this);

        final Button powerOn = (Button) rootView.findViewById(R.id.powerOn);
        powerOn.setOnClickListener(this);

        final Button power = (Button) rootView.findViewById(R.id.powerOff);
        power.setOnClickListener(this);

        final Button buttonAV = (Button) rootView.findViewById(R.id.buttonAV);
        buttonAV.setOnClickListener(this);


        final Button button0 = (Button) rootView.findViewById(R.id.button0);
        button0.setOnClickListener(this);

        final Button button1 = (Button) rootView.findViewById(R.id.button1);
        button1.setOnClickListener(this);

        final Button button2 = (Button) rootView.findViewById(R.id.button2);
        button2.setOnClickListener(this);

        final Button button3 = (Button) rootView.findViewById(R.id.button3);
        button3.setOnClickListener(this);

        final Button button4 = (Button) rootView.findViewById(R.id.button4);
        button4.setOnClickListener(this);

        final Button button5 = (Button) rootView.findViewById(R.id.button5);
        button5.setOnClickListener(this);

        final Button button6 = (Button) rootView.findViewById(R.id.button6);
        button6.setOnClickListener(this);

        final Button button7 = (Button) rootView.findViewById(R.id.button7);
        button7.setOnClickListener(this);

        final Button button8 = (Button) rootView.findViewById(R.id.button8);
        button8.setOnClickListener(this);

        final Button button9 = (Button) rootView.findViewById(R.id.button9);
        button9.setOnClickListener(this);

        final Button index = (Button) rootView.findViewById(R.id.index);
        index.setOnClickListener(this);

        final Button Ch_list = (Button) rootView.findViewById(R.id.Ch_list);
        Ch_list.setOnClickListener(this);

        final Button Ok_Up = (Button) rootView.findViewById(R.id.Ok_Up);
        Ok_Up.setOnClickListener(this);

        final Button volume_UP = (Button) rootView.findViewById(R.id.volume_UP);
        volume_UP.setOnClickListener(this);


        final Button channel_UP = (Button) rootView.findViewById(R.id.channel_UP);
        channel_UP.setOnClickListener(this);

        final Button Ok_left = (Button) rootView.findViewById(R.id.Ok_left);
        Ok_left.setOnClickListener(this);


        final Button Ok = (Button) rootView.findViewById(R.id.Ok);
        Ok.setOnClickListener(this);


        final Button Ok_right = (Button) rootView.findViewById(R.id.Ok_right);
        Ok_right.setOnClickListener(this);

        final Button volume_DOWN = (Button) rootView.findViewById(R.id.volume_DOWN);
        volume_DOWN.setOnClickListener(this);

        final Button channel_DOWN = (Button) rootView.findViewById(R.id.channel_DOWN);
        channel_DOWN.setOnClickListener(this);

        final Button OK_Down = (Button) rootView.findViewById(R.id.OK_Down);
        OK_Down.setOnClickListener(this);

        final Button menu_full = (Button) rootView.findViewById(R.id.menu_full);
        menu_full.setOnClickListener(this);

        final Button red = (Button) rootView.findViewById(R.id.red);
        red.setOnClickListener(this);

        final Button green = (Button) rootView.findViewById(R.id.green);
        green.setOnClickListener(this);

        final Button blue = (Button) rootView.findViewById(R.id.blue);
        blue.setOnClickListener(this);

        final Button yellow = (Button) rootView.findViewById(R.id.yellow);
        yellow.setOnClickListener(this);

        // init IR patterns
        irCodes = new SparseArray<String>();


        // Each pattern is converted once, at view creation, so buildIrCode's API and maker checks
        // are applied before any click. The stored string is what both send paths consume.
        irCodes.put(R.id.powerOn,
                buildIrCode("0000 006D 0022 0002 0157 00AB 0015 0015 0016 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 0015 0015 0015 0016 003F " +
                        "0016 0015 0016 0015 0015 0016 0015 0015 0016 0015 0016 0015 0015 0040 0015 0015 0016 0015 0016 003F 0016 0015 0015 0040 0015 0040 0015 0015" +
                        " 0016 0015 0016 003F 0016 003F 0016 0015 0015 0040 0015 0015 0016 0015 0016 003F 0016 06F6 0156 0055 0016 06F6"));

        // Same word layout as every entry here: buildIrCode drops the first four words and
        // converts the remaining ones into durations.
        irCodes.put(R.id.powerOff,
                buildIrCode("0000 006D 0022 0002 0157 00AB 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0016 003F 0016 0015 0015 0015 0016 003F " +
                        "0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0016 0015 0015 0016 003F 0016 0015 0016 003F 0016 0015 0015 0040 0015 0040 " +
                        "0015 0015 0016 003F 0016 0015 0016 003F 0016 0015 0015 0040 0015 0015 0016 0015 0016 003F 0016 06F7 0156 0055 0016 06F7"));

        irCodes.put(R.id.mute,
                buildIrCode("0000 006D 0022 0002 0155 00AB 0016 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0040 0015 0015 0016 0015 0016 003F " +
                        "0016 0015 0015 0015 0016 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 0015 0016 0015 0015 0040 0015 0015 0016 0015 0016 0015 " +
                        "0015 0016 0015 0015 0016 003F 0016 003F 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 06F5 0155 0055 0016 0E44"));

        irCodes.put(R.id.buttonAV,
                buildIrCode("0000 006D 0022 0002 0156 00AC 0016 0016 0016 0016 0015 0015 0016 0015 0016 0016 0015 0016 0015 0041 0015 0016 0016 0015 0016 0040 " +
                        "0016 0015 0015 0016 0016 0016 0016 0015 0015 0015 0016 0015 0016 003F 0016 0040 0016 0015 0015 0040 0015 0017 0015 0016 0016 0015 " +
                        "0016 0015 0015 0016 0016 0016 0016 0040 0016 0016 0015 0041 0015 0041 0015 0040 0015 0041 0015 06FA 0157 0056 0016 06FA"));

        irCodes.put(R.id.button1,
                buildIrCode("0000 006D 0022 0002 0155 00AB 0016 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0040 0015 0015 0016 0015 0016 003F " +
                        "0016 0015 0015 0016 0015 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 0015 0016 0015 0015 0015 0016 003F 0016 0015 0016 0015 " +
                        "0015 0016 0015 0015 0016 003F 0016 003F 0016 003F 0016 0015 0016 003F 0016 003F 0016 003F 0016 06F6 0155 0055 0016 0E45"));

        irCodes.put(R.id.button2,
                buildIrCode("0000 006D 0022 0002 0156 00AB 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0016 003F 0016 0015 0015 0015 0016 003F " +
                        "0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 0015 0016 0015 0015 0040 0015 0015 0016 0015 " +
                        "0016 0015 0015 0040 0015 0015 0016 003F 0016 003F 0016 0015 0016 003F 0016 003F 0016 003F 0016 06F5 0155 0055 0016 0E42"));

        irCodes.put(R.id.button3,
                buildIrCode("0000 006D 0022 0002 0157 00AB 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 0015 0016 0015 0015 0040 " +
                        "0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0015 0016 0015 0016 003F 0016 0015 0016 0015 " +
                        "0015 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0015 0016 003F 0016 003F 0016 003F 0016 06F6 0156 0055 0015 0E46"));

        irCodes.put(R.id.button4,
                buildIrCode("0000 006D 0022 0002 0156 00AB 0016 0015 0015 0016 0015 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 0015 0016 0015 0015 0040 " +
                        "0015 0015 0016 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 0015 0016 003F 0016 0015 0015 0015 " +
                        "0016 0015 0016 003F 0016 003F 0016 0015 0016 003F 0016 0015 0015 0040 0015 0040 0015 0040 0015 06F6 0156 0055 0016 0E46"));

        irCodes.put(R.id.button5,
                buildIrCode("0000 006D 0022 0002 0156 00AB 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0016 0015 0040 0015 0015 0016 0015 0016 003F " +
                        "0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 0015 0015 0040 0015 0016 0015 0040 0015 0015 0016 0015 " +
                        "0016 0015 0015 0015 0016 003F 0016 0015 0016 003F 0016 0015 0015 0040 0015 0040 0015 0040 0015 06F6 0156 0055 0016 0E45"));

        irCodes.put(R.id.button6,
                buildIrCode("0000 006D 0022 0002 0155 00AB 0016 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0040 0015 0015 0016 0015 0016 003F " +
                        "0016 0015 0015 0015 0016 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 003F 0016 0015 0015 0040 0015 0015 0016 0015 " +
                        "0016 0015 0015 0040 0015 0015 0016 0015 0016 003F 0016 0015 0016 003F 0016 003F 0016 003F 0016 06F5 0155 0055 0016 0E44"));

        irCodes.put(R.id.button7,
                buildIrCode("0000 006D 0022 0002 0157 00AB 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0040 0015 0016 0015 0015 0016 003F " +
                        "0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 003F 0016 003F 0016 0015 0016 003F 0016 0015 0015 0016 " +
                        "0015 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 0015 0016 003F 0016 003F 0016 003F 0016 06F6 0156 0055 0016 0E45"));

        irCodes.put(R.id.button8,
                buildIrCode("0000 006D 0022 0002 0157 00AB 0015 0015 0016 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 0015 0015 0015 0016 003F " +
                        "0016 0015 0016 0015 0015 0016 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0015 0016 0015 " +
                        "0016 0015 0015 0040 0015 0040 0015 0040 0015 0016 0015 0015 0016 003F 0016 003F 0016 003F 0016 06F8 0156 0055 0016 06F8"));

        irCodes.put(R.id.button9,
                buildIrCode("0000 006D 0022 0002 0156 00AB 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0016 003F 0016 0015 0015 0015 0016 003F " +
                        "0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0016 0015 0040 0015 0015 0016 0015 0016 003F 0016 003F 0016 0015 0015 0015 " +
                        "0016 0015 0016 0015 0015 0040 0015 0040 0015 0015 0016 0015 0016 003F 0016 003F 0016 003F 0016 06F5 0155 0054 0016 0E43"));

        irCodes.put(R.id.button0,
                buildIrCode("0000 006D 0022 0002 0156 00AB 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0016 0015 0040 0015 0015 0016 0015 0016 003F " +
                        "0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 0015 0015 0015 " +
                        "0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0015 0040 0015 0040 0015 0040 0015 06F8 0156 0055 0016 0E49"));

        irCodes.put(R.id.index,
                buildIrCode("0000 006D 0022 0002 0156 00AB 0016 0015 0016 0015 0015 0016 0015 0015 0016 0015 0016 0015 0015 0040 0015 0015 0016 0015 0016 003F " +
                        "0016 0015 0015 0015 0016 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 003F 0016 003F 0016 0015 0016 0015 0015 0015 0016 003F " +
                        "0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 003F 0016 003F 0016 0015 0015 0040 0015 06F6 0156 0055 0015 0E46"));

        // Keys must match the ids wired above; a wired id without a put here returns null in the
        // senders.
        irCodes.put(R.id.volume_UP,
                buildIrCode("0000 006D 0022 0002 0155 00AC 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0040 0015 0015 0016 0015 0016 003F " +
                        "0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 0015 0015 0016 0015 0015 0016 0015 0016 0015 " +
                        "0015 0015 0016 003F 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 06F5 0155 0055 0016 06F5"));

        irCodes.put(R.id.volume_DOWN,
                buildIrCode("0000 006D 0022 0002 0155 00AB 0016 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0040 0015 0015 0016 0015 0016 003F " +
                        "0016 0015 0015 0015 0016 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 003F 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 " +
                        "0015 0016 0015 0015 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 06F5 0155 0055 0016 0E44"));

        irCodes.put(R.id.channel_UP,
                buildIrCode("0000 006D 0022 0002 0155 00AB 0016 0015 0016 0015 0015 0016 0015 0015 0016 0015 0016 0015 0015 0040 0015 0015 0016 0015 0016 003F " +
                        "0016 0015 0015 0015 0016 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 " +
                        "0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0015 0040 0015 0040 0015 06F5 0156 0055 0016 06F5"));

        irCodes.put(R.id.channel_DOWN,
                buildIrCode("0000 006D 0022 0002 0155 00AC 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0040 0015 0015 0016 0015 0016 003F " +
                        "0016 0015 0015 0016 0015 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0016 0015 " +
                        "0015 0015 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 06F5 0155 0055 0016 06F5"));


        irCodes.put(R.id.menu_full,
                buildIrCode("0000 006D 0022 0002 0157 00AB 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0040 0015 0016 0015 0015 0016 003F " +
                        "0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F " +
                        "0016 0015 0015 0040 0015 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0016 003F 0016 06F8 0156 0055 0016 0E47"));

        irCodes.put(R.id.Ok,
                buildIrCode("0000 006D 0022 0002 0155 00AB 0016 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0040 0015 0015 0016 0015 0016 003F " +
                        "0016 0015 0015 0015 0016 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0040 0015 0015 0016 0015 0016 0015 0015 0040 " +
                        "0015 0016 0015 0040 0015 0040 0015 0015 0016 003F 0016 003F 0016 003F 0016 0015 0016 003F 0016 06F5 0155 0055 0016 06F5"));

        irCodes.put(R.id.Ok_left,
                buildIrCode("0000 006D 0022 0002 0156 00AB 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0016 0015 0015 0040 0015 0015 0016 0015 0016 003F " +
                        "0016 0015 0015 0015 0016 0015 0016 0015 0015 0016 0015 0015 0016 003F 0016 003F 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 " +
                        "0015 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 06F6 0157 0055 0016 06F6"));

        irCodes.put(R.id.Ok_right,
                buildIrCode("0000 006D 0022 0002 0156 00AB 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 0015 0016 0015 0016 003F " +
                        "0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0040 0015 0016 0015 0015 0016 0015 0016 0015 0015 0015 " +
                        "0016 0015 0016 003F 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 06F7 0156 0055 0016 0E47"));


        irCodes.put(R.id.Ok_Up,
                buildIrCode("0000 006D 0022 0002 0155 00AB 0016 0015 0016 0015 0015 0016 0015 0015 0016 0015 0016 0015 0015 0040 0015 0015 0016 0015 0016 003F " +
                        "0016 0015 0015 0015 0016 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 " +
                        "0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0015 0040 0015 06F4 0155 0055 0016 06F4"));


        irCodes.put(R.id.OK_Down,
                buildIrCode("0000 006D 0022 0002 0156 00AB 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0016 0015 0040 0015 0015 0016 0015 0016 003F " +
                        "0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 " +
                        "0016 0015 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 06F6 0156 0055 0016 0E45"));


        // API 19 and above use ConsumerIrManager, older versions use write_irsend from the irda service
        if (Build.VERSION.SDK_INT >= 19) {
            // Runs on every API 19+ device, matching onClick's choice of sendConsumerIrCode there.
            initConsumerIrManager();
        } else if (Build.VERSION.SDK_INT < 19 && hasIrSupport) {
            // The hasIrSupport guard keeps initIrdaService from running when
            // getSystemService("irda") returned null, since it calls getClass on that result.
            initIrdaService();
        }


        return rootView;
    }

    @Override
    public void onClick(View v) {

        // Uses the same API 19 boundary as onCreateView, so the sender always matches the
        // transmitter that was prepared.
        if (Build.VERSION.SDK_INT >= 19) {
            sendConsumerIrCode(v);
        } else if (Build.VERSION.SDK_INT < 19) {
            sendIrdaCode(v);
        }

    }


    /**
     * build a consumerIr compatible pattern
     */
    protected String buildIrCode(String irCodeString) {

        // Input is space-separated four-digit hex words; output is "hertz,v1,v2,...," with a
        // trailing comma. For example, "0000 0064 0001 0000 0010 0020" on API 21+: the first word
        // is dropped, 0x64 = 100 becomes the frequency, two more words are dropped, and 0x10 = 16
        // and 0x20 = 32 become 416 and 832. That gives "41451,416,832,".
        String codeFreq = "";

        // Drop the leading value, then get the frequency hexa string value and remove it from the array
        String rawCode = irCodeString;

        // The words need single spaces between them; a double space would give an empty token, and
        // parseInt throws NumberFormatException on it.
        String codes[] = rawCode.split(" ");
        // Copied into an ArrayList because the list from Arrays.asList is fixed-size, and the
        // remove calls below would throw UnsupportedOperationException on it.
        List<String> commandSequence = new ArrayList<String>(Arrays.asList(codes));

        // The leading word is discarded without being read.
        commandSequence.remove(0);

        // remove(0) returns the element it removes and shifts the rest left, so index 0 is always
        // the next unread word.
        String frequencyHex = commandSequence.remove(0);

        // Parsed with radix 16, so the word 0064 gives 100.
        int freq = Integer.parseInt(frequencyHex, 16);

        // remove the next value = sequence1
        commandSequence.remove(0);

        // remove the next value = sequence2
        commandSequence.remove(0);

        // prepare the code sequence
        for (int i = 0; i < commandSequence.size(); i++) {
            // Each word is replaced in place. set does not shift the list, so index i stays
            // aligned with the word being converted.
            int decValue = 0;

            // API 19 takes the raw values, except KitKat 4.4.3 and later, and API 20
            if (Build.VERSION.SDK_INT == 19 || Build.VERSION.SDK_INT == 20) {
                // API 19 before 4.4.3 takes the counts as plain decimal carrier cycles, so 0157
                // becomes 343. KitKat 4.4.3 and later and API 20 take microseconds, so the value
                // is scaled by 26.
                decValue = Integer.parseInt(commandSequence.get(i), 16);
                // Only on API 19 and 20 does the result depend on IrTiming.takesCycleCounts; a
                // true result keeps the plain parsed count.
                if (!IrTiming.takesCycleCounts()) {
                    // For example, 0x0010 parses to 16 and is stored as 416.
                    decValue = decValue * 26;
                }
            } else if (Build.VERSION.SDK_INT >= 21 || Build.MANUFACTURER.equalsIgnoreCase("HTC")) {
                // API 21+ and HTC devices take the values scaled by 26
                decValue = Integer.parseInt(commandSequence.get(i), 16) * 26;
            } else {
                // other devices take the plain decimal count
                decValue = Integer.parseInt(commandSequence.get(i), 16);
            }

            // Stored as decimal text, so the list ends up holding only decimal strings.
            commandSequence.set(i, Integer.toString(decValue));
        }

        // convert the Pronto frequency word to hertz
        int codeFreqInt = (int) (1000000 / (freq * 0.241246));
        // Floating-point division, truncated by the int cast: a frequency word of 100 gives
        // 1000000 / 24.1246 = 41451.9, stored as 41451. A word of zero divides by 0.0, giving
        // Infinity, which the cast turns into Integer.MAX_VALUE.
        codeFreq = Integer.toString(codeFreqInt);
        // Inserted at index 0 so sendConsumerIrCode reads it as the first field; on the irda path
        // the whole string, frequency included, goes to write_irsend.
        commandSequence.add(0, codeFreq);

        // Repeated string concatenation builds a new String on each pass; that is fine for the few
        // dozen words per pattern.
        String irCode = "";
        for (String s : commandSequence) {
            // Every value, the last included, is followed by a comma; the split in
            // sendConsumerIrCode ignores the trailing empty field this leaves.
            irCode += s + ",";
        }


        // An empty input would already have failed at the first remove(0) with
        // IndexOutOfBoundsException, so a returned string always starts with a frequency.
        return irCode;
    }


}
