/*
 * Shows a two-page remote and, when a key is tapped, sends the infrared code stored for that key's
 * view id. onCreateView wires every key to this fragment and fills the patterns map. Each entry
 * comes from buildIrCommand, which turns a space-separated hex code into a comma list of carrier
 * frequency and timings. onCreateView also picks a transmit path by SDK level: on SDK 19 and above
 * the list is split into integers for ConsumerIrManager.transmit, and below 19 the whole string
 * goes through reflection to a write_irsend method on the "irda" system service. hasIrEmitter,
 * patterns and the chosen service are shared state that onCreateView must set before onClick can
 * send anything.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.mascom_stb;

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

/**
 * Acts as the click listener for every remote key, so onClick receives the tapped view and the
 * send methods look its id up in patterns; the flip button has its own listener and no pattern.
 */
public class IrRemoteFragment4 extends Fragment implements View.OnClickListener {
    // For SDK < 19
    Object irdaService;
    /**
     * Found by reflection in initIrdaService; it stays null if the irda service has no
     * write_irsend(String), and onCreateView then clears hasIrEmitter so sendIrdaPattern never
     * invokes it.
     */
    Method irsendMethod;

    /**
     * Maps a key's view id to the comma list built by buildIrCommand; an id without an entry gives
     * null, and both send methods then skip transmitting.
     */
    SparseArray<String> patterns;

    // For SDK >= 19
    ConsumerIrManager consumerIrManager;

    /**
     * Boxed flag read by both send methods; it is first set from the consumer IR feature check
     * and, below SDK 19, overwritten by the irda checks at the end of onCreateView.
     */
    Boolean hasIrEmitter;
    View rootView;
    //---------view flipper defination------------
    Button flipButton;
    /**
     * Holds the remote's pages; each tap on flipButton moves it one child forward with the fade
     * animations set in onCreateView.
     */
    ViewFlipper remoteFlipper;
    Animation fadeInAnimation;
    Animation fadeOutAnimation;

    /**
     * send IR signals using the irda service when the device version is older than kitkat
     *
     * @param view A view that has a corresponding IR pattern in the map
     */
    private void sendIrdaPattern(View view) {
        // SparseArray.get returns null for an id with no stored pattern, which the next check
        // relies on.
        String pattern = patterns.get(view.getId());
        // With no pattern but an emitter present nothing happens; with no emitter the toast shows
        // whether or not a pattern exists.
        if (pattern != null && hasIrEmitter) { //if we have a corresponding IR pattern and the device has an IR emitter.send it
            try
            {
                // Passes the whole comma list, frequency first and trailing comma included, as the
                // single String argument that write_irsend was looked up with.
                irsendMethod.invoke(irdaService, new Object [] {pattern});
            }

            catch (IllegalArgumentException e)
            {
                // Each reflection failure is only printed; the click then ends with no toast and
                // no retry.
                e.printStackTrace();
            }

            catch (IllegalAccessException e)
            {
                e.printStackTrace();
            }

            catch (InvocationTargetException e)
            {
                e.printStackTrace();
            }
        } else if (!hasIrEmitter) {
            // Same toast as the consumer IR path; it appears on every tap of a key while no
            // emitter is known.
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();

        }
    }
    /**
     *  send IR signals using the Consumer Ir service when the device version is >= kitkat
     *
     * @param view A view that has a corresponding IR pattern in the map
     */
    @TargetApi(Build.VERSION_CODES.M) //to supress lint check
    private void sendConsumerIrPattern(View view) {
        String pattern = patterns.get(view.getId()); // get the actual IR pattern

        // The pattern is parsed only after both checks pass, so an id without a pattern never
        // reaches the split below.
        if (pattern != null && hasIrEmitter) { //if we have a corresponding IR pattern and the device has an IR emitter send it
            // String.split drops trailing empty strings, so the comma buildIrCommand puts after
            // the last value adds no element: "41451,546,546," gives three items.
            String[] numbers = pattern.split(",");//given as comma separated values. split them
            // One slot fewer than the split, because element 0 is the frequency; buildIrCommand
            // always puts the frequency first, so the split has at least one element.
            int [] pattern2 = new int[numbers.length-1];//array to hold only the ir timings
            for (int i = 0; i < pattern2.length; i++) { //the first value is the frequency, the rest are the timings passed to transmit

                // Shifts by one, so numbers[1] goes to pattern2[0]; the values are already decimal
                // because buildIrCommand did the hex conversion, so plain parseInt is enough.
                pattern2[i] = Integer.parseInt(numbers[i+1]);
                // Logs every timing on every press, so a long code writes many log lines per tap.
                Log.d("PATTERN",numbers[i+1]);

            }
            try {
                // The first list value becomes the frequency argument and the rest the timing
                // array; if the manager rejects them with IllegalArgumentException it is printed
                // and the click ends.
                consumerIrManager.transmit(Integer.parseInt(numbers[0]), pattern2);
                Log.d("FREQ",numbers[0]);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        } else if (!hasIrEmitter) {
            // Same toast as the irda path, shown on each tap while hasIrEmitter is false.
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();

        }

    }

    /**
     * Use reflection to initialize irda_service if device version is older than Kitkat
     */
    public void initIrdaService() {
        // This runs only below SDK 19 and only when the "irda" service exists (see
        // onCreateView). The service is looked up by its string name.
        irdaService = getActivity().getSystemService("irda"); //get a reference to the irda service
        // The method is looked up on the runtime class of the returned object, since the service
        // is held only as Object here.
        Class <?> irdaServiceManagerClass = irdaService.getClass(); //finally use reflection to get the required method, this will be passed the IR pattern
        Class<?>[] paramTypes = {String.class};
        try {
            // Requires a public write_irsend taking one String; on NoSuchMethodException
            // irsendMethod stays null and onCreateView turns hasIrEmitter off.
            irsendMethod = irdaServiceManagerClass.getMethod("write_irsend", paramTypes);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }

    }


    @Override
    public void onDestroyView() {
        // Only forwards to the superclass; the fields set in onCreateView stay as they are and are
        // replaced when the view is created again.
        super.onDestroyView();
    }

    /**
     * Initialize the Consumer Ir Manager if the device version is >= Kitkat
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void initConsumerIr() {
        // Stored without a null check; the consumer IR feature flag set earlier in onCreateView
        // decides whether sendConsumerIrPattern reaches this manager.
        consumerIrManager = (ConsumerIrManager) getActivity().getSystemService(Context.CONSUMER_IR_SERVICE);
        //for Consumer IR API, no reflection required
    }


    /**
     * Builds the whole UI and IR state in one pass; onClick reads patterns, hasIrEmitter and the
     * service fields without further setup, so all of them are in place once this returns.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        //---------------view filiper---------------------
        rootView = inflater.inflate(R.layout.view_flipper, container, false);
        // Looked up in the freshly inflated root, so these views and every key below must be
        // inside the view_flipper layout.
        flipButton = (Button)rootView.findViewById(R.id.view_flipper_button);
        remoteFlipper = (ViewFlipper)rootView.findViewById(R.id.viewflipper);

        // Platform fade animations, loaded once per view creation and reused by every flip.
        fadeInAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_in);
        fadeOutAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_out);

        // Set once here, so every showNext call fades the old page out and the new one in.
        remoteFlipper.setInAnimation(fadeInAnimation);
        remoteFlipper.setOutAnimation(fadeOutAnimation);

        flipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // showNext wraps from the last child back to the first, so repeated taps cycle
                // through the pages.
                remoteFlipper.showNext();
            }
        });

        // This must be assigned before any click. Below SDK 19 the SDK check at the end replaces
        // it with whether the irda service and its send method exist.
        hasIrEmitter = getActivity().getApplicationContext().getPackageManager().hasSystemFeature("android.hardware.consumerir");
        final Button mute = (Button) rootView.findViewById(R.id.mute);
        // Every key shares this fragment as its listener; its id must also be a key in patterns
        // below, or a tap does nothing (or only shows the toast when there is no emitter).
        mute.setOnClickListener(this);

        final Button power = (Button) rootView.findViewById(R.id.powerOnOff);
        power.setOnClickListener(this);

        final Button av = (Button) rootView.findViewById(R.id.buttonAV);
        av.setOnClickListener(this);

        // The variable names are one off from the ids (one uses button0, zero uses button9); only
        // the id matters, because the pattern lookup uses view.getId().
        final Button one = (Button) rootView.findViewById(R.id.button0);
        one.setOnClickListener(this);

        final Button two = (Button) rootView.findViewById(R.id.button1);
        two.setOnClickListener(this);

        final Button three = (Button) rootView.findViewById(R.id.button2);
        three.setOnClickListener(this);

        final Button four = (Button) rootView.findViewById(R.id.button3);
        four.setOnClickListener(this);

        final Button five = (Button) rootView.findViewById(R.id.button4);
        five.setOnClickListener(this);

        final Button six = (Button) rootView.findViewById(R.id.button5);
        six.setOnClickListener(this);

        final Button seven = (Button) rootView.findViewById(R.id.button6);
        seven.setOnClickListener(this);

        final Button eight = (Button) rootView.findViewById(R.id.button7);
        eight.setOnClickListener(this);

        final Button nine = (Button) rootView.findViewById(R.id.button8);
        nine.setOnClickListener(this);

        final Button zero = (Button) rootView.findViewById(R.id.button9);
        zero.setOnClickListener(this);

        final Button index = (Button) rootView.findViewById(R.id.index);
        index.setOnClickListener(this);

        final Button chlist = (Button) rootView.findViewById(R.id.Ch_list);
        chlist.setOnClickListener(this);

        final Button upOK = (Button) rootView.findViewById(R.id.Ok_Up);
        upOK.setOnClickListener(this);

        final Button volumeUP = (Button) rootView.findViewById(R.id.volume_UP);
        volumeUP.setOnClickListener(this);

        final Button channelUP = (Button) rootView.findViewById(R.id.channel_UP);
        channelUP.setOnClickListener(this);

        final Button leftOK = (Button) rootView.findViewById(R.id.Ok_left);
        leftOK.setOnClickListener(this);

        final Button ok = (Button) rootView.findViewById(R.id.Ok);
        ok.setOnClickListener(this);

        final Button rightOK = (Button) rootView.findViewById(R.id.Ok_right);
        rightOK.setOnClickListener(this);

        final Button volumeDown = (Button) rootView.findViewById(R.id.volume_DOWN);
        volumeDown.setOnClickListener(this);

        final Button channelDown = (Button) rootView.findViewById(R.id.channel_DOWN);
        channelDown.setOnClickListener(this);

        final Button downOK = (Button) rootView.findViewById(R.id.OK_Down);
        downOK.setOnClickListener(this);

        final Button fullmenu = (Button) rootView.findViewById(R.id.menu_full);
        fullmenu.setOnClickListener(this);

        final Button red = (Button) rootView.findViewById(R.id.red);
        red.setOnClickListener(this);

        final Button green = (Button) rootView.findViewById(R.id.green);
        green.setOnClickListener(this);

        final Button blue = (Button) rootView.findViewById(R.id.blue);
        blue.setOnClickListener(this);

        final Button yellow = (Button) rootView.findViewById(R.id.yellow);
        yellow.setOnClickListener(this);


        // Rebuilt each time the view is created; every put runs buildIrCommand, so all hex parsing
        // and scaling happens here rather than on each click.
        patterns = new SparseArray<>();

        // Each key must be the same id registered with this fragment above; a second put with the
        // same id would replace the earlier code.
        patterns.put(R.id.powerOnOff, buildIrCommand("0000 006D 0022 0002 0157 00AB 0015 0040 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0015 0016 0015 0015 0016 0015 0016 003F 0016 0015 0015 0015 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0015 0040 0015 0040 0015 0040 0015 05FA 0156 0055 0016 05FA"));


        //mute button----------//
        patterns.put(R.id.mute, buildIrCommand("0000 006D 0022 0002 0155 00AB 0016 003F 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0015 0040 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0016 003F 0015 0016 0015 0040 0015 0040 0015 0040 0015 0040 0015 05F6 0155 0055 0015 0E40"));
        // buildIrCommand splits on one space, so a code with a double space would produce an empty
        // word that parseInt rejects with NumberFormatException.
        patterns.put(R.id.buttonAV, buildIrCommand("0000 006D 0022 0002 0156 00AB 0016 003F 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0015 0015 0016 0015 0016 003F 0016 0015 0015 0015 0016 0015 0016 0015 0016 003F 0016 003F 0016 003F 0015 0016 0015 0040 0015 0040 0015 0040 0015 05F8 0157 0055 0016 05F8"));

        //digit 0-9 button codes----------------------------------------------------//
        patterns.put(R.id.button1, buildIrCommand("0000 006D 0022 0002 0155 00AC 0015 0040 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0015 0016 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 05F9 0156 0055 0015 0E43"));
        // The scaling chosen inside buildIrCommand depends only on build constants, so every code
        // in this map is converted the same way on a given device.
        patterns.put(R.id.button2, buildIrCommand("0000 006D 0022 0002 0156 00AB 0015 0040 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0016 003F 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 05F9 0156 0055 0015 0E45"));
        patterns.put(R.id.button3, buildIrCommand("0000 006D 0022 0002 0156 00AB 0016 003F 0016 0015 0015 0015 0016 0015 0016 0015 0015 0016 0015 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 05F7 0156 0055 0015 0E44"));
        patterns.put(R.id.button4, buildIrCommand("0000 006D 0022 0002 0156 00AB 0016 003F 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0016 0015 0016 003F 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 05F7 0156 0055 0015 0E46"));
        patterns.put(R.id.button5, buildIrCommand("0000 006D 0022 0002 0156 00AC 0015 0040 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0015 0040 0015 0016 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 05F9 0156 0055 0015 0E44"));
        patterns.put(R.id.button6, buildIrCommand("0000 006D 0022 0002 0156 00AB 0016 003F 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 003F 0016 003F 0016 0015 0016 003F 0016 003F 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0040 0015 0015 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 05F7 0156 0055 0015 0E44"));
        patterns.put(R.id.button7, buildIrCommand("0000 006D 0022 0002 0156 00AB 0016 003F 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0016 0015 0016 0015 0015 0016 0015 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 05F8 0156 0055 0015 0E48"));
        patterns.put(R.id.button8, buildIrCommand("0000 006D 0022 0002 0156 00AC 0015 0040 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0015 0016 0015 0015 0016 003F 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 003F 0016 003F 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 05F9 0156 0055 0015 0E44"));
        patterns.put(R.id.button9, buildIrCommand("0000 006D 0022 0002 0157 00AB 0016 003F 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0016 0015 0040 0015 0040 0015 0040 0015 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0016 0015 0016 003F 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 003F 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 05F7 0156 0055 0015 0E46"));
        patterns.put(R.id.button0, buildIrCommand("0000 006D 0022 0002 0156 00AB 0016 003F 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0016 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 05F7 0156 0055 0015 0E46"));

        //index button codes---------------------------------------------------------
        patterns.put(R.id.index, buildIrCommand("0000 006D 0022 0002 0156 00AB 0016 003F 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0016 003F 0016 003F 0016 003F 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0016 003F 0016 0015 0016 003F 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 0015 0015 0040 0015 0015 0016 003F 0016 003F 0016 003F 0016 05F7 0156 0055 0015 0E45"));

        //channel list button codes---------------------------------------------------//
        patterns.put(R.id.Ch_list, buildIrCommand("0000 006D 0022 0002 0157 00AB 0015 0040 0015 0015 0016 0015 0016 0015 0015 0016 0015 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0016 003F 0016 0015 0015 0040 0015 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 0015 0016 003F 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 05F7 0156 0055 0015 0E46"));

        //volume button codes----------------------------------------------------//
        patterns.put(R.id.volume_UP, buildIrCommand("0000 006D 0022 0002 0155 00AB 0016 003F 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 0015 0016 0015 0016 003F 0016 003F 0016 003F 0015 0040 0015 0040 0015 0016 0015 0040 0015 05F7 0156 0055 0015 0E45"));
        patterns.put(R.id.volume_DOWN, buildIrCommand("0000 006D 0022 0002 0156 00AB 0016 003F 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0016 0015 0015 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0015 0040 0015 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 0015 0016 003F 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0016 003F 0016 05F7 0156 0055 0015 0E46"));

        //channel button codes-----------------------------------------------------------------//
        patterns.put(R.id.channel_UP, buildIrCommand("0000 006D 0022 0002 0157 00AB 0015 0040 0015 0015 0016 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0016 0015 0015 0040 0015 0015 0016 0015 0016 0015 0015 0040 0015 0016 0015 0040 0015 003F 0016 0015 0016 003F 0016 003F 0016 003F 0016 0015 0016 003F 0016 05F7 0156 0055 0015 0E46"));
        patterns.put(R.id.channel_DOWN, buildIrCommand("0000 006D 0022 0002 0156 00AB 0016 003F 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0016 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0016 003F 0016 05F7 0156 0055 0015 0E45"));

        //color button codes------------------------------------------------------------//
        patterns.put(R.id.red, buildIrCommand("0000 006D 0022 0002 0155 00AB 0015 0040 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0016 003F 0016 003F 0016 0015 0015 0015 0016 0015 0016 003F 0016 0015 0015 0040 0015 0015 0016 0015 0016 003F 0016 003F 0016 003F 0016 0015 0015 0040 0015 05F4 0155 0055 0015 0E39"));
        patterns.put(R.id.green, buildIrCommand("0000 006D 0022 0002 0155 00AC 0015 0040 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0015 0015 0016 0015 0016 003F 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 003F 0016 003F 0016 0015 0015 0040 0015 05F7 0155 0055 0015 0E3E"));
        patterns.put(R.id.blue, buildIrCommand("0000 006D 0022 0002 0157 00AB 0015 0040 0015 0016 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0016 0015 0015 0015 0016 003F 0016 0015 0016 0015 0016 003F 0016 0015 0015 0040 0015 0040 0015 0040 0015 0015 0016 003F 0016 003F 0016 0015 0016 003F 0016 05F7 0156 0055 0015 0E45"));
        patterns.put(R.id.yellow, buildIrCommand("0000 006D 0022 0002 0156 00AB 0015 0040 0015 0015 0016 0015 0016 0015 0015 0016 0015 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0016 003F 0016 0015 0015 0015 0016 003F 0016 0015 0016 003F 0016 0015 0015 0040 0015 0015 0016 003F 0016 003F 0016 0015 0016 003F 0016 0015 0015 0040 0015 05F8 0155 0055 0016 05F8"));

        //full menu button code--------------------------------------------------------//
        patterns.put(R.id.menu_full, buildIrCommand("0000 006D 0022 0002 0156 00AB 0016 003F 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0016 0015 0015 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0015 0040 0015 0016 0015 0015 0016 003F 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0015 0016 003F 0016 003F 0016 003F 0016 05F7 0156 0055 0015 0E46"));
        patterns.put(R.id.Ok, buildIrCommand("0000 006D 0022 0002 0156 00AC 0015 0040 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0016 0015 0016 0015 0016 003F 0016 0015 0015 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0040 0015 05F9 0156 0055 0015 0E44"));
        patterns.put(R.id.Ok_left, buildIrCommand("0000 006D 0022 0002 0156 00AB 0016 003F 0016 0015 0015 0016 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0016 003F 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0016 0015 0015 0040 0015 0015 0016 003F 0016 003F 0016 003F 0016 05F7 0156 0055 0015 0E45"));
        patterns.put(R.id.Ok_right, buildIrCommand("0000 006D 0022 0002 0156 00AB 0016 003F 0016 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0015 0015 0016 0015 0016 0015 0015 0016 0015 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0040 0015 05FA 0156 0055 0015 0E47"));
        patterns.put(R.id.Ok_Up, buildIrCommand("0000 006D 0022 0002 0156 00AC 0016 0040 0016 0015 0015 0016 0016 0016 0016 0016 0016 0015 0015 0015 0016 0016 0016 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0040 0015 0041 0015 0015 0016 0040 0016 0040 0016 0015 0016 0040 0016 0015 0015 0016 0016 0015 0016 003F 0016 0016 0015 0016 0015 0041 0015 0015 0016 0040 0016 0040 0016 0040 0016 05FA 0156 0056 0015 0E4D"));
        patterns.put(R.id.OK_Down, buildIrCommand("0000 006D 0022 0002 0156 00AB 0016 003F 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0016 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0016 003F 0016 05F7 0156 0055 0015 0E45"));

        //API version checking code--------------------------------------------------------//
        if (Build.VERSION.SDK_INT >= 19) { //kitkat and above use the Consumer Ir manager
            // This path only obtains the manager; hasIrEmitter keeps the feature-check value set
            // above.
            initConsumerIr();
        } else if (Build.VERSION.SDK_INT < 19) {
            // Below 19 the feature-check result is discarded and replaced by whether the irda
            // service exists at all.
            hasIrEmitter = getActivity().getSystemService("irda") != null;
            if (hasIrEmitter) {
                // Must run before the next line, which reads the irsendMethod this call tries to
                // set.
                initIrdaService(); // initialize irdaservice if < kitkat and we actually have an ir emitter
                // Second narrowing: the service exists, but sending also needs the reflected
                // method, so a missing write_irsend leaves the emitter flag false.
                hasIrEmitter = irsendMethod != null;
            }
        }
        // Returned with every listener and pattern in place, so clicks can arrive as soon as the
        // view is shown.
        return rootView;
    }

    /**
     * send appropriate IR signals when a button is pressed
     */
    @Override
    public void onClick(View view) {
        // Uses the same SDK split as onCreateView, so each click goes to the service that was set
        // up there.
        if (Build.VERSION.SDK_INT >= 19) { //if >= kitkat send ir pattern using transmit
            sendConsumerIrPattern(view);
        } else if (Build.VERSION.SDK_INT < 19) {
            // The else-if covers every SDK below 19, so exactly one send method runs per click.
            sendIrdaPattern(view); //else use irda write write_irsend
        }
    }

    /**
     * build an infrared command from a space separated series of hex words
     * @param irCode hex words: a leading word, the frequency word, two more header words, then the pulse timings
     *
     * @return the carrier frequency followed by the timings, each followed by a comma
     */
    protected String buildIrCommand(String irCode) {
        // Copied into an ArrayList because Arrays.asList is fixed-size, and the removals and the
        // insert below need a resizable list.
        List<String> timings = new ArrayList<>(Arrays.asList(irCode.split(" ")));
        double baseTiming;
        double timingFactor;
        String timingSequenceStr = "";
        // The four removals all take index 0 and depend on this order; a code with fewer than four
        // words throws IndexOutOfBoundsException here.
        timings.remove(0); // remove protocol designator
        // Only this second word, read as hex, feeds the frequency formula below; the first, third
        // and fourth words are dropped unread.
        baseTiming = Integer.parseInt(timings.remove(0), 16); // get base timing
        timings.remove(0); // skip unused header word
        timings.remove(0); // skip unused header word

        // Converts in place, so after the loop the list holds decimal strings in the same order as
        // the timing words.
        for (int i = 0; i < timings.size(); i++) {
            int temp;
            // On KitKat releases before 4.4.3 each hex word becomes its plain decimal count, so
            // "0015" becomes 21. On later releases, or on HTC devices, the same word becomes
            // 21 * 26 = 546. The branch depends only on build constants, so every timing in one
            // command takes the same branch.
            if (IrTiming.takesCycleCounts()) {
                temp = Integer.parseInt(timings.get(i), 16);
            } else if (Build.VERSION.SDK_INT >= 19 || Build.MANUFACTURER.equalsIgnoreCase("HTC")) {
                // scale the timing by 26
                temp = Integer.parseInt(timings.get(i), 16) * 26;
            } else {
                // Below SDK 19 on non-HTC devices each hex word becomes its plain decimal count
                // too, like the frequency in front of them.
                temp = Integer.parseInt(timings.get(i), 16);
            }
            // Overwrites the hex word at the same index, keeping the on/off order that the send
            // paths pass on unchanged.
            timings.set(i, Integer.toString(temp));
        }

        // Worked example: a base word of 0x64 = 100 gives 100 * 0.241246 = 24.1246 and 1E06 /
        // 24.1246 ≈ 41451.5; a base word of 0 gives Infinity instead.
        timingFactor = 1E06 / (baseTiming * 0.241246);
        // The int cast truncates, so 41451.5 becomes 41451 and Infinity becomes Integer.MAX_VALUE;
        // inserting at index 0 puts the frequency first, where both send paths read it.
        timings.add(0, Integer.toString((int) timingFactor)); // add carrier frequency to timing list

        //join the values into a comma separated string
        for (String s : timings) {
            // Every value, the last included, gets a comma after it, so "41451" and "546" give
            // "41451,546,"; the consumer IR split ignores the trailing comma, while the irda path
            // sends it as it is.
            timingSequenceStr += (s + ",");

        }

        // Never empty, since the frequency is always added, so the result always holds at least
        // one value before its comma.
        return timingSequenceStr;
    }


}
