/*
 * Shows a remote-control layout inside a ViewFlipper and sends an infrared pattern when one of its
 * buttons is tapped. onCreateView inflates the view and sets hasIrEmitter. It wires each remote
 * button to onClick and converts every hex pattern into a comma-joined string stored under the
 * button's view id. It then sets up one of two transmit routes, chosen by SDK level. onClick uses
 * the same SDK test to choose a send method. From SDK 19 the string is split into a carrier
 * frequency and an int array for ConsumerIrManager. Below 19 the whole string goes to a
 * write_irsend method found by reflection on the "irda" service. Both send methods read irCodes,
 * hasIrEmitter and the service handles that onCreateView fills, so it must run before any click,
 * and devices without an emitter get a toast instead.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.next_stb;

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
import java.util.Iterator;
import java.util.List;

public class RemoteControlFragment extends Fragment implements View.OnClickListener {

    /**
     * Maps a button's view id to its pattern as built by buildIrPattern: the carrier frequency
     * first, then the converted durations, each followed by a comma. Every button that
     * onCreateView wires to onClick has an entry, so a lookup for those ids does not return null.
     */
    SparseArray<String> irCodes;
    ConsumerIrManager consumerIrManager;
    /**
     * irdaService and writeIrsendMethod are assigned only on the below-19 route, and only when the
     * "irda" service was found. Otherwise they stay null.
     */
    Object irdaService;
    Method writeIrsendMethod;
    /**
     * Boxed, so it is null until onCreateView assigns it. Unboxing it in a send method before then
     * would throw a NullPointerException.
     */
    Boolean hasIrEmitter;
    View rootView;
    Button flipperButton;
    ViewFlipper viewFlipper;
    Animation fadeInAnimation;
    Animation fadeOutAnimation;

    private void sendIrdaCode(View view) {
        // The whole comma-joined string, frequency included, is passed as the single argument to
        // write_irsend. It is not split here, unlike in sendConsumerIrCode.
        String Pattern = irCodes.get(view.getId());
        // Unboxing hasIrEmitter requires onCreateView to have run first. A click can only reach here through
        // listeners that onCreateView attaches after it assigns the flag.
        if (Pattern != null && hasIrEmitter) {
            try {
                // Exceptions from the reflective call are printed and the click is dropped.
                // Nothing is shown to the user.
                writeIrsendMethod.invoke(irdaService, Pattern);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        } else {
            // The toast appears only when the device lacks an emitter. A missing code on a device
            // that has an emitter does nothing.
            if (!hasIrEmitter)
                Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();
        }
    }

    @TargetApi(23)
    private void sendConsumerIrCode(View view) {
        String pattern = irCodes.get(view.getId());

        if (pattern != null && hasIrEmitter) {
            // String.split drops trailing empty strings, so the trailing comma from buildIrPattern
            // adds no element. For "41451,260,10," arr is ["41451","260","10"].
            String[] arr = pattern.split(",");

            // One slot fewer than arr because arr[0] holds the frequency. For the example above
            // newarr becomes {260, 10}.
            int[] newarr = new int[arr.length - 1];

            for (int i = 0; i < newarr.length; i++) {
                // Offset by one so that the frequency in arr[0] is skipped, and each duration is
                // already a decimal string.
                newarr[i] = Integer.parseInt(arr[i + 1]);
                Log.d("PATTERN", arr[i + 1]);
            }


            try {
                // The frequency goes first as the carrier and the durations follow as alternating
                // on and off times. An IllegalArgumentException from transmit is printed, and the
                // press is then lost without feedback.
                consumerIrManager.transmit(Integer.parseInt(arr[0]), newarr);
                Log.d("FREQ", arr[0]);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        } else {
            if (!hasIrEmitter)
                Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();
        }
    }

    public void initIrdaService() {
        // Called only when onCreateView found this service non-null, so the getClass call on the
        // next line has an object to work on.
        irdaService = getActivity().getSystemService("irda");
        Class<? extends Object> irdaServiceclass = irdaService.getClass();
        // The parameter list for getMethod: a single String. This matches the one string that
        // sendIrdaCode passes to invoke.
        Class<?>[] params = new Class[1];
        params[0] = String.class;
        try {
            // Looks for a one-argument write_irsend(String). If it is absent, the exception is
            // printed, writeIrsendMethod stays null and hasIrEmitter is cleared.
            writeIrsendMethod = irdaServiceclass.getMethod("write_irsend", params);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            hasIrEmitter = false;
        }
    }

    @Override
    public void onDestroyView() {

        // Only defers to the base class. The view and animation fields set in onCreateView keep
        // their references after this.
        super.onDestroyView();

    }

    @TargetApi(23)
    public void initConsumerIr() {
        // Looked up by its service name string and cast. Called only on the SDK 19 and above
        // route.
        consumerIrManager = (ConsumerIrManager) getActivity().getSystemService("consumer_ir");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle b) {

        rootView = inflater.inflate(R.layout.view_flipper, container, false);

        // The flipper button is the only one not wired to this fragment's onClick. It gets its own
        // listener below and has no entry in irCodes.
        flipperButton = (Button) rootView.findViewById(R.id.view_flipper_button);
        viewFlipper = (ViewFlipper) rootView.findViewById(R.id.viewflipper);
        fadeInAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_in);
        fadeOutAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_out);

        // Both animations are loaded from the application context, and the in and out animations
        // are set once, so every page change fades.
        viewFlipper.setInAnimation(fadeInAnimation);
        viewFlipper.setOutAnimation(fadeOutAnimation);

        flipperButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Moves the flipper to its next child view. No infrared is sent for this button.
                viewFlipper.showNext();
            }
        });

        // Below SDK 19 the flag depends only on whether an "irda" service exists. From 19 on, it
        // depends on the package manager reporting the consumer IR feature. It must be set before
        // any listener can fire, because both send methods unbox it.
        hasIrEmitter = Build.VERSION.SDK_INT < 19
                ? getActivity().getSystemService("irda") != null
                : getActivity().getApplicationContext().getPackageManager().hasSystemFeature("android.hardware.consumerir");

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


        // A fresh map is built on every onCreateView. All patterns are parsed here on the calling
        // thread, before the view is returned.
        irCodes = new SparseArray<String>();

        // A malformed pattern string would throw from buildIrPattern at this point. onCreateView
        // would then fail before any transmit route is set up.
        irCodes.put(R.id.powerOnOff, buildIrPattern("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0627 0156 0055 0015 0E4D"));
        irCodes.put(R.id.mute, buildIrPattern("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0627 0156 0055 0015 0E4D"));
        irCodes.put(R.id.buttonAV, buildIrPattern("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0628 0156 0055 0015 0E4D"));
        irCodes.put(R.id.button1, buildIrPattern("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0627 0156 0055 0015 0E4D"));
        irCodes.put(R.id.button2, buildIrPattern("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0627 0156 0055 0015 0E4E"));
        irCodes.put(R.id.button3, buildIrPattern("0000 006D 0022 0002 0156 00AC 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 0627 0156 0055 0015 0E4D"));
        irCodes.put(R.id.button4, buildIrPattern("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0628 0156 0055 0015 0E4E"));
        irCodes.put(R.id.button5, buildIrPattern("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0627 0156 0055 0015 0E4D"));
        irCodes.put(R.id.button6, buildIrPattern("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 0628 0156 0055 0015 0E4D"));
        irCodes.put(R.id.button7, buildIrPattern("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0628 0156 0055 0015 0E4D"));
        irCodes.put(R.id.button8, buildIrPattern("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0627 0156 0055 0015 0E4E"));
        irCodes.put(R.id.button9, buildIrPattern("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0628 0156 0055 0015 0E4D"));
        irCodes.put(R.id.button0, buildIrPattern("0000 006D 0022 0002 0156 00AC 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0628 0156 0055 0015 0E4D"));
        irCodes.put(R.id.index, buildIrPattern("0000 006D 0022 0002 0156 00AC 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 0628 0156 0055 0015 0E4D"));


        irCodes.put(R.id.Ch_list, buildIrPattern("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0627 0156 0055 0015 0E4D"));
        irCodes.put(R.id.volume_UP, buildIrPattern("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0627 0156 0055 0015 0E4D"));
        irCodes.put(R.id.volume_DOWN, buildIrPattern("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0628 0156 0055 0015 0E4D"));
        irCodes.put(R.id.channel_UP, buildIrPattern("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0628 0156 0055 0015 0E4E"));
        irCodes.put(R.id.channel_DOWN, buildIrPattern("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0627 0156 0055 0015 0E4E"));
        irCodes.put(R.id.menu_full, buildIrPattern("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0628 0156 0055 0015 0E4E"));
        irCodes.put(R.id.Ok, buildIrPattern("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0627 0156 0055 0015 0E4E"));
        irCodes.put(R.id.Ok_left, buildIrPattern("0000 006D 0022 0002 0156 00AC 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0628 0156 0055 0015 0E4D"));
        irCodes.put(R.id.Ok_right, buildIrPattern("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0627 0156 0055 0015 0E4D"));
        irCodes.put(R.id.Ok_Up, buildIrPattern("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0627 0156 0055 0015 0E4E"));
        irCodes.put(R.id.OK_Down, buildIrPattern("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0628 0156 0055 0015 0E4D"));
        irCodes.put(R.id.red, buildIrPattern("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0627 0156 0055 0015 0E4D"));
        irCodes.put(R.id.green, buildIrPattern("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0627 0156 0055 0015 0E4D"));
        irCodes.put(R.id.blue, buildIrPattern("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 0626 0156 0055 0015 0E4D"));
        irCodes.put(R.id.yellow, buildIrPattern("0000 006D 0022 0002 0156 00AC 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0628 0156 0055 0015 0E4D"));
        // The same SDK threshold is used in onClick, so the send path always matches the service
        // initialized here. The irda service is looked up only on older devices that have it.
        if (Build.VERSION.SDK_INT >= 19) {
            initConsumerIr();
        } else if (Build.VERSION.SDK_INT < 19 && hasIrEmitter) {
            initIrdaService();
        }
        return rootView;

    }

    @Override
    public void onClick(View v) {
        // The split must stay in step with onCreateView. Otherwise a send method would use a manager or
        // method that was never initialized.
        if (Build.VERSION.SDK_INT >= 19)
            sendConsumerIrCode(v);
        else if (Build.VERSION.SDK_INT < 19)
            sendIrdaCode(v);
    }

    /**
     * Build an IR code pattern from a hex-string.
     *
     * @param IrData hex-format IR code
     * @return IR pattern
     */
    protected String buildIrPattern(String IrData) {

        // The words are copied into an ArrayList because the list from Arrays.asList has a fixed
        // size. The remove calls below would throw UnsupportedOperationException on it.
        List<String> DataStringList = new ArrayList<String>(Arrays.asList(IrData.split(" ")));
        // Only the second word is used as data. The first, third and fourth words are dropped, and
        // everything after them is treated as durations. An input with fewer than four words
        // throws IndexOutOfBoundsException.
        DataStringList.remove(0);
        // After the first removal the frequency word is at index 0. It is parsed as hex, so "0064"
        // gives 100.
        int freq = Integer.parseInt(DataStringList.remove(0), 16);
        DataStringList.remove(0);
        DataStringList.remove(0);

        // The loop covers every remaining word, so the number of durations is whatever follows the
        // fourth word. No count from the header is checked.
        for (int i = 0; i < DataStringList.size(); i++) {
            int newVal;
            // On SDK 19 before release 4.4.3 each duration word stays a raw count, only turned from
            // hex into decimal. On SDK 19 from 4.4.3, SDK 20 and above, or any HTC device, it is
            // multiplied by 26, so "0010" (16) becomes 416. On other devices below 19 it stays a
            // raw count turned into decimal.
            if (!IrTiming.takesCycleCounts()) {
                if (Build.VERSION.SDK_INT >= 19 || Build.MANUFACTURER.equalsIgnoreCase("HTC")) {
                    // A word that is not valid hex throws NumberFormatException from here and is
                    // not caught. Example: "000A" gives 10, times 26 is 260.
                    newVal = Integer.parseInt(DataStringList.get(i), 16) * 26;
                } else {
                    newVal = Integer.parseInt(DataStringList.get(i), 16);
                }
            } else {
                newVal = Integer.parseInt(DataStringList.get(i), 16);
            }

            // Each entry is replaced in place by its decimal string. The list size stays the same,
            // so the index walk stays valid.
            DataStringList.set(i, Integer.toString(newVal));
        }

        // The frequency is computed only after the loop, so it is not run through the conversion
        // above. Example: a frequency word "0064" gives 100, and 1000000.0 / (100 × 0.241246) =
        // 41451.46, which the int cast truncates to 41451. A frequency word of zero divides by
        // 0.0, giving Infinity, and the cast turns that into Integer.MAX_VALUE.
        DataStringList.add(0, Integer.toString((int) (1000000.0 / (freq * 0.241246))));

        String newIrData = "";
        Iterator<String> newDataIterator = DataStringList.iterator();

        // Every element, the last one included, is followed by a comma. For frequency 41451 and
        // durations 260 and 10 the result is "41451,260,10,".
        while (newDataIterator.hasNext()) {
            newIrData += newDataIterator.next() + ",";
        }


        // The result always has at least the frequency element, so arr[0] in sendConsumerIrCode
        // exists even when no durations follow.
        return newIrData;
    }
}
