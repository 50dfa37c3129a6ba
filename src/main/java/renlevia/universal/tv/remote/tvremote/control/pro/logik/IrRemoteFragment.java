/*
 * Turns presses on a TV-remote screen into infrared transmissions. When the view is created,
 * onCreateView decides whether the device can send IR and makes this fragment the click listener
 * for the remote buttons. It then fills codeMap, using parseIrCode to convert each button's hex
 * timing string into text holding a frequency followed by durations. A click looks up that text by
 * view id and either parses it into an int array for ConsumerIrManager.transmit, on SDK 19 and
 * above, or passes it whole to a method found by reflection on the "irda" service. hasIrFeature is
 * shared state: onCreateView sets it, initLegacyIr may clear it, and both send paths show a toast
 * instead of transmitting when it is false. A separate button cycles a ViewFlipper with fade
 * transitions.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.logik;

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

/**
 * Serves as the single click listener for every remote button, so all presses meet in onClick and
 * are told apart only by their view id in codeMap.
 */
public class IrRemoteFragment extends Fragment implements View.OnClickListener {
    /**
     * Maps a button's view id to the text built by parseIrCode, frequency first, each value
     * followed by a comma. It is rebuilt on every onCreateView, and an id with no entry returns
     * null.
     */
    SparseArray<String> codeMap;
    /**
     * Boxed, so it is null until onCreateView assigns it. The send methods unbox it, which works
     * because the button listeners are attached only after the assignment.
     */
    Boolean hasIrFeature;
    /**
     * Set by initConsumerIr on SDK 19 and above. Below that it stays null, and sendIrConsumer is
     * not called there.
     */
    ConsumerIrManager irManager;

    /**
     * Loaded from the platform fade animations in onCreateView and handed to the flipper as its in
     * and out transitions.
     */
    Animation fadeInAnimation ;
    Animation fadeOutAnimation;

    View rootView;
    /**
     * irService and writeIrMethod are set only when SDK is below 19 and the "irda" service
     * exists; in every other case they stay null.
     */
    Object irService;
    Button flipButton;
    /**
     * Null on SDK 19 and above or when the lookup fails. A failed lookup also clears hasIrFeature,
     * and sendIrLegacy checks that flag before it invokes this method.
     */
    Method writeIrMethod;
    ViewFlipper viewFlipper;


    /**
     * Sends one press through ConsumerIrManager. The stored text is split on commas, and
     * String.split drops trailing empty strings, so the final comma adds no element. For example,
     * "41451,416,832," gives three parts, a frequency of 41451 and the pattern {416, 832}.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void sendIrConsumer(View view) {
        String code = null;
        // An id that was wired as a listener but never put in the map, such as Ch_list, gets null
        // here. When the feature is present, such a press does nothing.
        code = codeMap.get(view.getId());
        if (code != null && hasIrFeature) {
            String[] parts = code.split(",");
            // One slot shorter than parts, because parts[0] holds the frequency, not a duration.
            int[] pattern = new int[parts.length - 1];
            for (int i = 0; i < pattern.length; i++) {
                pattern[i] = Integer.parseInt(parts[i + 1]);
                Log.d("PATTERN", parts[i + 1]);
            }
            // NumberFormatException extends IllegalArgumentException, so a bad frequency and any
            // IllegalArgumentException from transmit are both caught here. The trace is printed
            // and the press is dropped.
            try {

                int freq = Integer.parseInt(parts[0]);
                irManager.transmit(freq, pattern);
                Log.d("FREQ", parts[0]);


            } catch (IllegalArgumentException e) {
                e.printStackTrace();

            }
        } else if(!hasIrFeature){
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast),
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Pre-19 path. The whole stored string goes to the vendor method as one argument. On non-HTC
     * devices below 19, parseIrCode turned the durations into plain decimal counts.
     */
    private void sendIrLegacy(View view) {
        String code = codeMap.get(view.getId());
        if (code != null && hasIrFeature) {
            try {
                // The stored text goes in unchanged, trailing comma included. Reflection wraps
                // anything the target throws in InvocationTargetException, which is caught below
                // together with the access and argument failures; each is printed and the press is
                // dropped.
                writeIrMethod.invoke(irService, code);

            } catch (IllegalArgumentException e) {
                e.printStackTrace();

            } catch (IllegalAccessException e) {
                e.printStackTrace();

            } catch (InvocationTargetException e) {
                e.printStackTrace();

            }
        } else if (!hasIrFeature) {
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast),
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Must run before sendIrConsumer transmits, because that path uses irManager directly once
     * hasIrFeature is true. onCreateView calls it on SDK 19 and above, before the view is
     * returned.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void initConsumerIr() {
        irManager = (ConsumerIrManager) getActivity().getSystemService(
                Context.CONSUMER_IR_SERVICE);
    }

    /**
     * Looks up a public write_irsend(String) on whatever object the "irda" service returns. If the
     * lookup fails, the exception is printed, writeIrMethod stays null and hasIrFeature becomes
     * false.
     */
    public void initLegacyIr() {
        irService = getActivity().getSystemService("irda");
        Class irClass = irService.getClass();
        // getMethod matches on the exact parameter list, so only a write_irsend whose single
        // parameter is a String is found.
        Class[] paramTypes = new Class[1];
        paramTypes[0] = String.class;
        try {
            writeIrMethod = irClass.getMethod("write_irsend", paramTypes);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            // With the flag cleared, later presses show the toast instead of reaching an invoke on
            // a null method.
            hasIrFeature = false;
        }
    }

    /**
     * Builds the screen and all IR state on each view creation. The order matters: the feature
     * flag is set before the listeners are attached, and both the code map and the IR backend are
     * ready before the view is returned. This way no click can find them unset.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.view_flipper, container, false);
        flipButton = (Button) rootView.findViewById(R.id.view_flipper_button);
        viewFlipper = (ViewFlipper) rootView.findViewById(R.id.viewflipper);
fadeInAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_in);
fadeOutAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_out);
// With both animations set, each showNext fades the current child out while the next one fades in.
viewFlipper.setInAnimation(fadeInAnimation);
viewFlipper.setOutAnimation(fadeOutAnimation);
        flipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // showNext wraps from the last child back to the first, so repeated presses cycle
                // through the pages.
                viewFlipper.showNext();
            }
        });
        PackageManager packageManager = getActivity()
                .getApplicationContext().getPackageManager();
        // Read once per view creation. Both send paths and the legacy init check this value.
        // Below 19 the feature is never reported, so the presence of the "irda" service counts.
        hasIrFeature = Build.VERSION.SDK_INT >= 19
                ? packageManager.hasSystemFeature(PackageManager.FEATURE_CONSUMER_IR)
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

        // A new map on every onCreateView, so a recreated view gets a freshly built table.
        codeMap = new SparseArray<String>();

        // Each string is converted once, here at view creation, so a click only has to split and
        // parse decimals. The converted durations depend on the SDK level and manufacturer at this
        // moment; see the branches in parseIrCode.
        codeMap.put(R.id.powerOnOff,parseIrCode("0000 006D 0000 0022 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0689"));
        codeMap.put(R.id.mute, parseIrCode("0000 006D 0000 0022 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0689"));
        codeMap.put(R.id.buttonAV, parseIrCode("0000 006D 0000 0022 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0689"));

        codeMap.put(R.id.button1, parseIrCode("0000 006D 0000 0022 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0689"));
        codeMap.put(R.id.button2, parseIrCode("0000 006D 0000 0022 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0689"));
        codeMap.put(R.id.button3, parseIrCode("0000 006D 0000 0022 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0689"));
        codeMap.put(R.id.button4, parseIrCode("0000 006D 0000 0022 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0689"));
        codeMap.put(R.id.button5, parseIrCode("0000 006D 0000 0022 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0689"));
        codeMap.put(R.id.button6, parseIrCode("0000 006D 0000 0022 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0689"));
        codeMap.put(R.id.button7, parseIrCode("0000 006D 0000 0022 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0689"));
        codeMap.put(R.id.button8, parseIrCode("0000 006D 0000 0022 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0689"));
        codeMap.put(R.id.button9, parseIrCode("0000 006D 0000 0022 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0689"));

        codeMap.put(R.id.button0, parseIrCode("0000 006D 0000 0022 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0689"));

        codeMap.put(R.id.index, parseIrCode("0000 006D 0000 0022 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0689"));
        codeMap.put(R.id.volume_UP, parseIrCode("0000 006D 0000 0022 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0689"));
        codeMap.put(R.id.volume_DOWN, parseIrCode("0000 006D 0000 0022 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0689"));
        codeMap.put(R.id.channel_UP, parseIrCode("0000 006D 0000 0022 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0689"));
        codeMap.put(R.id.channel_DOWN, parseIrCode("0000 006D 0000 0022 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0689"));
        codeMap.put(R.id.menu_full, parseIrCode("0000 006D 0000 0022 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0689"));
        codeMap.put(R.id.Ok, parseIrCode("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 05FD 0156 0055 0015 0E4F"));
        codeMap.put(R.id.Ok_left, parseIrCode("0000 006D 0000 0022 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0689"));
        codeMap.put(R.id.Ok_right, parseIrCode("0000 006D 0000 0022 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0689"));
        codeMap.put(R.id.Ok_Up, parseIrCode("0000 006D 0000 0022 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0689"));
        codeMap.put(R.id.OK_Down, parseIrCode("0000 006D 0000 0022 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0689"));
        codeMap.put(R.id.red, parseIrCode("0000 006D 0000 0022 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0689"));
        codeMap.put(R.id.green, parseIrCode("0000 006D 0000 0022 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0689"));
        codeMap.put(R.id.blue, parseIrCode("0000 006D 0000 0022 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0689"));
        codeMap.put(R.id.yellow, parseIrCode("0000 006D 0000 0022 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0689"));

        // Pick the path that onClick will use. The legacy service is initialised only if it
        // exists, because initLegacyIr calls getClass on the service object directly.
        if (Build.VERSION.SDK_INT >= 19) {
            // Sets irManager, which sendIrConsumer uses whenever hasIrFeature is true.
            initConsumerIr();
           } else if (!(Build.VERSION.SDK_INT >= 19)){
            // Below 19 the flag came from the "irda" lookup. When it is false, irService and
            // writeIrMethod stay null and sendIrLegacy only shows the toast.
            if (hasIrFeature) {
                initLegacyIr();
            }
           }


        return rootView;


    }
    /**
     * Only delegates. codeMap and the IR fields stay as they are until the next onCreateView
     * replaces them.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Uses the same SDK test as onCreateView, so a click always goes to the backend that was set
     * up there.
     */
    @Override
    public void onClick(View v) {
        if (Build.VERSION.SDK_INT >= 19) {
            sendIrConsumer(v);

        } else if (!(Build.VERSION.SDK_INT >= 19)) {
            sendIrLegacy(v);

        }
    }

    /**
     * Turns a space-separated hex timing string into "freq,d1,d2,...," text. The first four words
     * are removed, and the second of them sets the frequency; each remaining word becomes a
     * decimal duration, scaled or not by the branches below. Example on the scaled path: "0000
     * 0064 0000 0001 0010 0020" gives 41451 from 0x64 = 100, then 16 * 26 = 416 and 32 * 26 = 832,
     * so the result is "41451,416,832,". With fewer than four words, remove(0) throws
     * IndexOutOfBoundsException.
     */
    protected String parseIrCode(String irCode) {
        StringBuilder irCodeStr = new StringBuilder();

        // Copied into an ArrayList because Arrays.asList is fixed-size, and the remove and add
        // calls below would throw on it. Splitting on a single space means a doubled space yields
        // an empty word, which parseInt rejects.
        ArrayList<String> pattern = new ArrayList<String>(
                Arrays.asList(irCode.split(" ")));
        // remove pronto format
        pattern.remove(0);
        // calculate frequency
        double frequency = 0.241246;
        // The int parse is multiplied by a double, so the division is done in floating point. For
        // 100: 1000000 / 24.1246 ≈ 41451.46, truncated to 41451. A zero word gives 1000000 / 0.0 =
        // Infinity, which the cast turns into Integer.MAX_VALUE.
        int freq = (int) (1000000 / (Integer.parseInt(pattern.remove(0), 16) * frequency));
        // remove burst pair length
        pattern.remove(0);
        // remove burst number
        pattern.remove(0);
        // convert hex to decimal; KitKat before 4.4.3 and older non-HTC devices get plain counts
        for (int i = 0, len = pattern.size(); i < len; i++) {
            // The KitKat check comes first, so an HTC device on SDK 19 before 4.4.3 gets plain
            // decimal values without the scaling below.
            if (IrTiming.takesCycleCounts()) {
                // Parsed in base 16, so "001A" becomes 26 and is stored as the text "26".
                int p = Integer.parseInt(pattern.get(i), 16);
                pattern.set(i, Integer.toString(p));
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                    || Build.MANUFACTURER.equalsIgnoreCase("HTC")) {
                // On KitKat 4.4.3 and newer, or any HTC device, each word is scaled by 26. For
                // example, "0010" = 16 becomes 416. On non-HTC devices below 19, the word becomes
                // its plain decimal value.
                int p = Integer.parseInt(pattern.get(i), 16) * 26;
                // A four-digit word is at most 65535, and 65535 * 26 = 1703910, well within int
                // range.
                pattern.set(i, Integer.toString(p));
            } else {
                int p = Integer.parseInt(pattern.get(i), 16);
                pattern.set(i, Integer.toString(p));
            }
        }
        // add freq to front of pattern
        pattern.add(0, Integer.toString(freq));
        // The frequency is added after the loop, so it is not converted as a duration. Every
        // element, the last included, is followed by a comma. sendIrConsumer's split ignores the
        // trailing one, while the legacy path passes it on as is.
        for (String s : pattern) {
            irCodeStr.append(s).append(",");
        }
        // The caller stores this text in codeMap, and it is split or passed on only at click time.
        return irCodeStr.toString();
    }
}
