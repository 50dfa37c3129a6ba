/*
 * Shows a two-page TV remote whose buttons send fixed infrared codes through the device's IR
 * emitter. onCreateView inflates the layout and registers this fragment as click listener for each
 * remote button. It converts each Pronto hex string with buildIrCommand into a
 * "frequency,duration,...," command, stores it in irCodes keyed by view id, and prepares a sender
 * chosen by API level. On a press, onClick takes the same API-level branch: from KitKat on the
 * numbers go to ConsumerIrManager.transmit, and before it the whole string goes by reflection to
 * write_irsend on the "irda" service. All state lives in fields, so onCreateView must run before
 * any press.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.nec;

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
 * Acts as the click listener for the remote buttons itself; the page-flip button gets its own
 * anonymous listener, so flipping never reaches onClick.
 */
public class IrRemoteFragment2  extends  Fragment implements View.OnClickListener {

    /**
     * Set by initConsumerIr only on API 19 and above; on older versions it stays null and only the
     * legacy path runs.
     */
    ConsumerIrManager consumerIrManager;
    /**
     * The object returned for the "irda" system service, fetched by initLegacyIr; it is the
     * receiver on which irsendMethod is invoked.
     */
    Object irdaService;
    /**
     * Reflective handle to write_irsend(String) on the runtime class of irdaService; null when
     * that class has no such public method or when initLegacyIr never ran.
     */
    Method irsendMethod;
    /**
     * Maps a button's view id to its command string "frequency,duration,...,"; ids with no entry
     * give null, and the send methods then transmit nothing.
     */
    SparseArray<String> irCodes;
    View rootView;

    Button flipButton;
    ViewFlipper viewFlipper;
    Animation fadeInAnimation, fadeOutAnimation;


    /**
     * Boxed and null until onCreateView sets it; both send methods unbox it, so they depend on
     * onCreateView having run first. Below API 19 it means the irda service exists, and from 19 on
     * that the package manager reports the consumer IR feature.
     */
    Boolean hasIrEmitter;


    /**
     * Passes the full command string, frequency included, as the single argument to write_irsend.
     * Reflection failures are only printed, so a failed send leaves the UI unchanged and shows no
     * toast.
     */
    private void sendViaLegacyIr(View v)
    {
        // The clicked view's id is the lookup key, so only views that were given an irCodes entry
        // produce a command.
        String irCommand = irCodes.get(v.getId());

        // irsendMethod is looked up only when hasIrEmitter is true and stays null if the lookup
        // fails, so checking both here keeps a null method from being invoked.
        if (irCommand != null && hasIrEmitter && irsendMethod != null)
        {
            // InvocationTargetException wraps any exception thrown inside write_irsend itself,
            // while the other two catches cover a bad argument or an inaccessible method.
            try {
                irsendMethod.invoke(irdaService, irCommand);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        else {

            // The toast appears only when no emitter was detected; a button without a code, or a
            // null irsendMethod, fails without any message.
            if (!hasIrEmitter){
                Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show(); }

        }
    }


    /**
     * Turns the command string back into numbers: the first field is the carrier frequency, and
     * the rest become the on/off pattern handed to transmit.
     */
    @TargetApi(23)
    private void sendViaConsumerIr(View v){
        String irCommand = irCodes.get(v.getId());
        if (irCommand != null && hasIrEmitter)
        {
            // split drops the trailing empty string left by the final comma from buildIrCommand,
            // so each element holds a number. For example "38028,546,8892," gives three parts:
            // frequency 38028 and pattern {546, 8892}.
            String[] irSegments = irCommand.split(",");
            // One slot shorter than the parts, because index 0 holds the frequency, which is not
            // part of the pattern.
            int[] irSegmentsInt = new int[irSegments.length - 1];

            // Copies parts 1 to n-1 into slots 0 to n-2 and logs each one under the PATTERN tag.
            for (int i = 1; i < irSegments.length; i++) {
                irSegmentsInt[i-1] = Integer.parseInt(irSegments[i]);

                Log.d("PATTERN", irSegments[i]); }


            // transmit signals invalid arguments with IllegalArgumentException, which is only
            // printed; a NumberFormatException from parsing the frequency is a subclass and lands
            // in the same catch.
            try {
                int frequency = Integer.parseInt(irSegments[0]);
                consumerIrManager.transmit(frequency, irSegmentsInt);
                Log.d("FREQ",irSegments[0]);
            } catch(IllegalArgumentException e) {
                e.printStackTrace();
            }

        }
        else {

            if (!hasIrEmitter){
                Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show(); }

        }

    }






    /**
     * Called from onCreateView only below API 19 and only when hasIrEmitter is true, which on that
     * path means the irda service was found.
     */
    public void initLegacyIr()
    {
        // getClass is called straight on the result, which relies on this method running only
        // after hasIrEmitter confirmed the service is non-null.
        irdaService = getActivity().getSystemService("irda");
        Class irdaClass = irdaService.getClass();
        Class[] paramTypes = {String.class};
        try {
            // getMethod finds public methods only, inherited ones included; when it fails,
            // irsendMethod stays null and sendViaLegacyIr then skips the send.
            irsendMethod = irdaClass.getMethod("write_irsend", paramTypes);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }




    @Override
    public void onPause() {
        super.onPause();
    }


    /**
     * Used only from API 19 on; the manager is fetched whatever hasIrEmitter says, and
     * sendViaConsumerIr checks that flag before calling transmit.
     */
    @TargetApi(23)
    public void initConsumerIr(){
        consumerIrManager = (ConsumerIrManager) getActivity().getSystemService(Context.CONSUMER_IR_SERVICE);

    }




    /**
     * Builds the view and all send state in order: layout and flipper, emitter detection,
     * listeners, the code table, then the API-specific sender. hasIrEmitter must be set before the
     * sender choice, since the legacy branch depends on it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.view_flipper, container, false);
        flipButton =  rootView.findViewById(R.id.view_flipper_button);



        viewFlipper = rootView.findViewById(R.id.viewflipper);
        // Both fades come from the platform's built-in animations and apply to every page change
        // made by showNext.
        fadeInAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_in);
        fadeOutAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_out);
        viewFlipper.setInAnimation(fadeInAnimation);
        viewFlipper.setOutAnimation(fadeOutAnimation);

        flipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // showNext wraps from the last page back to the first, so this one button cycles
                // through every page.
                viewFlipper.showNext();
            }
        });



        // Older releases are judged by whether the irda service exists; from API 19 on the package
        // manager's consumer IR feature flag decides.
        hasIrEmitter = Build.VERSION.SDK_INT < 19
                ? getActivity().getSystemService("irda") != null
                : getActivity().getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CONSUMER_IR);

        // Each button below routes to onClick, including index, Ch_list and the four colour keys,
        // which get no irCodes entry and so send nothing.
        Button Mute_button = rootView.findViewById(R.id.mute);
        Mute_button.setOnClickListener(this);
        Button pesDown_button = rootView.findViewById(R.id.powerOnOff);
        pesDown_button.setOnClickListener(this);
        Button buttonAV = rootView.findViewById(R.id.buttonAV);
        buttonAV.setOnClickListener(this);
        Button oneButton = rootView.findViewById(R.id.button0);
        oneButton.setOnClickListener(this);
        Button twoButton = rootView.findViewById(R.id.button1);
        twoButton.setOnClickListener(this);
        Button threeButton = rootView.findViewById(R.id.button2);
        threeButton.setOnClickListener(this);
        Button fourButton = rootView.findViewById(R.id.button3);
        fourButton.setOnClickListener(this);
        Button fiveButton = rootView.findViewById(R.id.button4);
        fiveButton.setOnClickListener(this);
        Button sixButton = rootView.findViewById(R.id.button5);
        sixButton.setOnClickListener(this);
        Button sevenButton = rootView.findViewById(R.id.button6);
        sevenButton.setOnClickListener(this);
        Button eightButton =rootView.findViewById(R.id.button7);
        eightButton.setOnClickListener(this);
        Button nineButton =rootView.findViewById(R.id.button8);
        nineButton.setOnClickListener(this);
        Button zeroButton = rootView.findViewById(R.id.button9);
        zeroButton.setOnClickListener(this);
        Button indexButton = rootView.findViewById(R.id.index);
        indexButton.setOnClickListener(this);
        Button ChannelListButton = rootView.findViewById(R.id.Ch_list);
        ChannelListButton.setOnClickListener(this);
        Button OK_UP_Button = rootView.findViewById(R.id.Ok_Up);
        OK_UP_Button.setOnClickListener(this);
        Button VolumeUPButton = rootView.findViewById(R.id.volume_UP);
        VolumeUPButton.setOnClickListener(this);
        Button ChannelUPButton = rootView.findViewById(R.id.channel_UP);
        ChannelUPButton.setOnClickListener(this);
        Button OK_left_Button = rootView.findViewById(R.id.Ok_left);
        OK_left_Button.setOnClickListener(this);
        Button OKbutton  = rootView.findViewById(R.id.Ok);
        OKbutton.setOnClickListener(this);
        Button OK_right_Button = rootView.findViewById(R.id.Ok_right);
        OK_right_Button.setOnClickListener(this);
        Button VolumDownButton = rootView.findViewById(R.id.volume_DOWN);
        VolumDownButton.setOnClickListener(this);
        Button  ChannelDownButton = rootView.findViewById(R.id.channel_DOWN);
        ChannelDownButton.setOnClickListener(this);
        Button  OK_Down_Button = rootView.findViewById(R.id.OK_Down);
        OK_Down_Button.setOnClickListener(this);
        Button DelDownButton = rootView.findViewById(R.id.menu_full);
        DelDownButton.setOnClickListener(this);
        Button Color_red_Button = rootView.findViewById(R.id.red);
        Color_red_Button.setOnClickListener(this);
        Button Color_green_Button = rootView.findViewById(R.id.green);
        Color_green_Button.setOnClickListener(this);
        Button Color_blue_Button = rootView.findViewById(R.id.blue);
        Color_blue_Button.setOnClickListener(this);
        Button Color_yellow_Button = rootView.findViewById(R.id.yellow);
        Color_yellow_Button.setOnClickListener(this);





        // Each code is converted once here, when the view is built, so the per-device timing
        // choice inside buildIrCommand is fixed for this view's lifetime.
        irCodes = new SparseArray<>();

        irCodes.put(R.id.powerOnOff, buildIrCommand("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 05FE 0156 0055 0015 0E50"));
        irCodes.put(R.id.mute, buildIrCommand("0000 006D 0022 0002 0155 00AC 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 05FD 0155 0055 0015 0E4C"));

        irCodes.put(R.id.buttonAV, buildIrCommand("0000 006D 0022 0002 0156 00AC 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 05FF 0156 0055 0015 0E50"));

        irCodes.put(R.id.button1, buildIrCommand("0000 006D 0022 0002 0155 00AB 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 05FC 0155 0055 0015 0E4C"));
        irCodes.put(R.id.button2, buildIrCommand("0000 006D 0022 0002 0155 00AB 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 05FC 0155 0055 0015 0E4C"));
        irCodes.put(R.id.button3, buildIrCommand("0000 006D 0022 0002 0155 00AB 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 05FD 0155 0055 0015 0E4C"));
        irCodes.put(R.id.button4, buildIrCommand("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 05FC 0156 0055 0015 0E4C"));
        irCodes.put(R.id.button5, buildIrCommand("0000 006D 0022 0002 0155 00AB 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 05FC 0155 0055 0015 0E4C"));
        irCodes.put(R.id.button6, buildIrCommand("0000 006D 0022 0002 0155 00AB 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 05FD 0155 0055 0015 0E4C"));
        irCodes.put(R.id.button7, buildIrCommand("0000 006D 0022 0002 0155 00AB 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 05FC 0155 0055 0015 0E4C"));
        irCodes.put(R.id.button8, buildIrCommand("0000 006D 0022 0002 0155 00AB 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 05FC 0155 0055 0015 0E4C"));
        irCodes.put(R.id.button9, buildIrCommand("0000 006D 0022 0002 0155 00AB 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 05FD 0155 0055 0015 0E4C")); // button 9


        irCodes.put(R.id.button0, buildIrCommand("0000 006D 0022 0002 0155 00AB 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 05FC 0155 0055 0015 0E4C"));
        irCodes.put(R.id.volume_UP, buildIrCommand("0000 006D 0022 0002 0155 00AB 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 05FD 0155 0055 0015 0E4C"));
        irCodes.put(R.id.volume_DOWN, buildIrCommand("0000 006D 0022 0002 0155 00AB 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 05FC 0155 0055 0015 0E4C")); // vol -

        irCodes.put(R.id.channel_UP, buildIrCommand("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 05FC 0156 0055 0015 0E4C"));
        irCodes.put(R.id.channel_DOWN, buildIrCommand("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 05FC 0156 0055 0015 0E4B"));
        irCodes.put(R.id.menu_full, buildIrCommand("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 06A5 0156 0055 0015 0E4B"));
        irCodes.put(R.id.Ok, buildIrCommand("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 06A6 0156 0055 0015 0E4B"));
        irCodes.put(R.id.Ok_left, buildIrCommand("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 06A5 0156 0055 0015 0E4B"));
        irCodes.put(R.id.Ok_right, buildIrCommand("0000 006D 0022 0002 0156 00AC 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 06A6 0156 0055 0015 0E4B"));
        irCodes.put(R.id.Ok_Up, buildIrCommand("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 06A5 0156 0055 0015 0E4C"));
        irCodes.put(R.id.OK_Down, buildIrCommand("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 06A5 0156 0055 0015 0E4B"));




        // Uses the same KitKat split as onClick, so the sender prepared here is the one onClick
        // later calls. Below KitKat with no emitter nothing is prepared, and presses only show the
        // toast.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            initConsumerIr();
        }
        else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT && hasIrEmitter){
            initLegacyIr();
        }

        return rootView;
    }


    @Override
    public void onClick(View view) {
        // Dispatches by API level only; the emitter and code checks happen inside each send
        // method.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            sendViaConsumerIr(view);
        }
        else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT){
            sendViaLegacyIr(view);
        }

    }



    // Converts a Pronto hex code into "frequency,duration,duration,..."
    protected String buildIrCommand(String irString) {
        // Wrapped in an ArrayList because the list from Arrays.asList has a fixed size, and the
        // remove and add calls below would throw UnsupportedOperationException.
        List<String> irStrings = new ArrayList<>(Arrays.asList(irString.split(" ")));
        String irCommand = "";

        // Drops the first header word without reading it.
        irStrings.remove(0);
        // The second header word, parsed as hex, is used only for the frequency prepended at the
        // end and never for scaling durations. For example 006D gives 109.
        int frequency = Integer.parseInt(irStrings.remove(0), 16);

        // Skip the two sequence-length fields
        irStrings.remove(0);
        irStrings.remove(0);

        // Each remaining word is a duration, replaced by its decimal value, scaled or not as
        // chosen below; the branches are tried in order, so takesCycleCounts wins over the API
        // check.
        for (int i=0;i< irStrings.size();i++)
        {
            int irValueInt;
            // API 19 before 4.4.3 keeps durations as carrier-cycle counts. For example, 0015
            // becomes 21.
            if (IrTiming.takesCycleCounts()){
                irValueInt = Integer.parseInt(irStrings.get(i),16);
            }
            else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT || Build.MANUFACTURER.equalsIgnoreCase("HTC")){

                // API 19 from 4.4.3 and later, or any HTC device, converts cycles to roughly
                // microseconds using a fixed 26 per cycle, whatever the code's own frequency. For
                // example, 0015 (21) becomes 546 and 0156 (342) becomes 8892.
                irValueInt = Integer.parseInt(irStrings.get(i),16) * 26;
            }
            else
            {
                // Pre-KitKat, non-HTC devices get the carrier-cycle count in decimal for this
                // entry, and that is what the legacy method receives.
                irValueInt = Integer.parseInt(irStrings.get(i),16);
            }



            // Replaced at the same index, so the list keeps its size and order while being walked.
            irStrings.set(i, Integer.toString(irValueInt));
        }

        // Inserted at index 0 so the frequency leads the string. With 109: 109 × 0.241246 =
        // 26.2958..., 1000000 / 26.2958... = 38028.87, and the int cast truncates that to 38028.
        irStrings.add(0, Integer.toString((int)(1000000d/(frequency*0.241246d))));

        for (String s:irStrings)
        {
            // Each value, the last one included, is followed by a comma, so the result always ends
            // with a trailing comma.
            irCommand += s + ",";
        }

        // The input needs at least four words, or the header removals throw
        // IndexOutOfBoundsException; with exactly four, the result is just the frequency and a
        // comma.
        return irCommand;
    }


}
