/*
 * Shows a set-top-box remote as a fragment whose buttons send infrared patterns through the device
 * emitter. onCreateView inflates a ViewFlipper layout, sets hasIrFeature, wires each IR button to
 * onClick, and fills codeMap with one converted pattern per button id. It then prepares
 * ConsumerIrManager on SDK 19 and up, or the reflected irda write method below 19. On a click,
 * onClick picks the matching send path, looks the clicked id up in codeMap and transmits it, or
 * shows a toast when the device reports no emitter. buildTransmitString turns each space-separated
 * hex string into a comma list of a carrier frequency followed by durations.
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
import java.util.Iterator;
import java.util.List;

/**
 * Implements View.OnClickListener so a single onClick serves every IR button, with the clicked
 * view's id selecting the pattern. The page-flip button has its own listener and never reaches
 * onClick.
 */
public class IrRemoteFragment5 extends Fragment implements View.OnClickListener {

    /**
     * Keyed by view id, and each value is the comma string from buildTransmitString with the
     * frequency first. It is rebuilt on every onCreateView run, after the listeners are attached
     * but before the view is returned, so no click can arrive while it is still empty.
     */
    SparseArray<String> codeMap;

    /**
     * Holds the panels of buttons, and flipButton advances it one page at a time using the fade
     * animations below as transitions.
     */
    ViewFlipper viewFlipper;
    Animation fadeInAnimation;
    Animation fadeOutAnimation;
    View rootView;
    Button flipButton;

    /**
     * Set by initConsumerIr on SDK 19 and up and read only by sendViaConsumerIr. Below 19 it stays
     * null.
     */
    ConsumerIrManager consumerIrManager;
    /**
     * The reflected write_irsend(String) method of irdaService. It is assigned only below SDK 19
     * when the lookup succeeds, and is invoked only by sendViaReflection.
     */
    Method writeIrsendMethod;
    /**
     * The object returned for the "irda" system service below SDK 19, used as the receiver when
     * writeIrsendMethod is invoked.
     */
    Object irdaService;
    /**
     * Boxed, so the send methods unbox it. It is assigned in onCreateView before any IR button gets its
     * listener, so a click always finds a value.
     */
    Boolean hasIrFeature;

    /**
     * Looks the clicked id up in codeMap, splits the stored string on commas, treats element 0 as
     * the carrier frequency in hertz and passes the rest as int durations to transmit. An id with
     * no entry yields null, so nothing is sent when hasIrFeature is true. The toast branch runs
     * whenever the flag is false, whether or not an entry exists.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void sendViaConsumerIr(View view) {
        String patternString = codeMap.get(view.getId());
        if (null != patternString && hasIrFeature) {
            String[] pattern = patternString.split(",");
            // The array is one shorter than the split result because pattern[0] is the frequency.
            // For example, "38028,8892,4446," splits into three elements, which gives two
            // durations.
            int[] parsedPattern = new int[pattern.length - 1];
            for (int i = 0; i < parsedPattern.length; i++) {
                // The index is offset by one to skip the frequency. A non-numeric entry throws
                // NumberFormatException here, outside the try block below.
                parsedPattern[i] = Integer.parseInt(pattern[i + 1]);
                Log.d("PATTERN", pattern[i + 1]);
            }
            try {
                // The frequency is parsed inside the try, and NumberFormatException is a subclass
                // of IllegalArgumentException. A bad frequency, or a pattern that transmit rejects
                // with that exception, is therefore printed rather than propagated to the click
                // handler.
                consumerIrManager.transmit(Integer.parseInt(pattern[0]), parsedPattern);
                Log.d("FREQ", pattern[0]);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        } else if (!hasIrFeature) {
            // no IR emitter on device, show Toast here
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Used below SDK 19. It passes the whole comma string stored for the clicked id to
     * write_irsend unchanged, with no parsing here. Each of the three reflective failures is
     * printed and swallowed, so a failed send leaves the UI as it was. writeIrsendMethod is
     * reached only when hasIrFeature is true, and after initIrdaService that means the method
     * lookup succeeded.
     */
    private void sendViaReflection(View view) {
        String hexString = codeMap.get(view.getId());
        if (null != hexString && hasIrFeature) {
            try {
                writeIrsendMethod.invoke(irdaService, hexString);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        } else if (!hasIrFeature) {
            // no IR emitter on device, show Toast here
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Looks up the "irda" system service and its public write_irsend(String) method. If the method
     * is not found, the exception is printed, writeIrsendMethod is not assigned and hasIrFeature
     * becomes false.
     */
    public void initIrdaService() {
        // Called only below SDK 19 with hasIrFeature true, and at that level the flag was set from
        // this same lookup returning non-null. So getClass on the next line operates on a real
        // object.
        irdaService = getActivity().getSystemService("irda");
        Class irdaClass = irdaService.getClass();
        // The parameter types given to getMethod are a single String, so only a one-argument
        // write_irsend(String) overload matches.
        Class[] args = new Class[1];
        args[0] = String.class;
        try {
            writeIrsendMethod = irdaClass.getMethod("write_irsend", args);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            // With the flag off, later clicks take the toast branch in sendViaReflection and never
            // invoke the unassigned method.
            hasIrFeature = false;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Runs on every SDK 19+ device, whether or not the emitter feature is reported. The send path
     * touches the manager only when hasIrFeature is true.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void initConsumerIr() {
        consumerIrManager = (ConsumerIrManager) getActivity().getSystemService(Context.CONSUMER_IR_SERVICE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                        Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to container
        // itself. The view is also kept in rootView for the lookups below.
        rootView = inflater.inflate(R.layout.view_flipper, container, false);

        flipButton = rootView.findViewById(R.id.view_flipper_button);

        viewFlipper = rootView.findViewById(R.id.viewflipper);
        // The platform fade animations are loaded with the application context and become the
        // flipper's in and out transitions, so each showNext fades between panels.
        fadeInAnimation = AnimationUtils.loadAnimation(getContext() .getApplicationContext(), android.R.anim.fade_in);
        fadeOutAnimation = AnimationUtils.loadAnimation(getContext() .getApplicationContext(), android.R.anim.fade_out);
        viewFlipper.setInAnimation(fadeInAnimation);
        viewFlipper.setOutAnimation(fadeOutAnimation);

        // This anonymous listener sits on flipButton instead of the fragment, so the button only
        // pages the flipper and needs no codeMap entry.
        flipButton.setOnClickListener(new Button.OnClickListener(){ // Flipper on click listener.

            public void onClick(View v) {
                viewFlipper.showNext();
            }

        });

        // Must run before the button listeners below are attached, since both send methods unbox
        // this flag. Below SDK 19 the feature is never reported, so the "irda" service counts.
        hasIrFeature = Build.VERSION.SDK_INT >= 19
                ? getActivity().getApplicationContext().getPackageManager().hasSystemFeature("android.hardware.consumerir")
                : getActivity().getSystemService("irda") != null;

        // register buttons
        Button muteButton = (Button) rootView.findViewById(R.id.mute);
        // Each IR button shares this fragment as its listener, so adding a button means both
        // registering it here and putting a pattern for its id into codeMap below.
        muteButton.setOnClickListener(this);

        Button powerButton = (Button) rootView.findViewById(R.id.powerOnOff);
        powerButton.setOnClickListener(this);


        Button AVButton = (Button) rootView.findViewById(R.id.buttonAV);
        AVButton.setOnClickListener(this);


        // number buttons
        Button num0Button = (Button) rootView.findViewById(R.id.button0);
        num0Button.setOnClickListener(this);

        Button num1Button = (Button) rootView.findViewById(R.id.button1);
        num1Button.setOnClickListener(this);

        Button num2Button = (Button) rootView.findViewById(R.id.button2);
        num2Button.setOnClickListener(this);

        Button num3Button = (Button) rootView.findViewById(R.id.button3);
        num3Button.setOnClickListener(this);

        Button num4Button = (Button) rootView.findViewById(R.id.button4);
        num4Button.setOnClickListener(this);

        Button num5Button = (Button) rootView.findViewById(R.id.button5);
        num5Button.setOnClickListener(this);

        Button num6Button = (Button) rootView.findViewById(R.id.button6);
        num6Button.setOnClickListener(this);

        Button num7Button = (Button) rootView.findViewById(R.id.button7);
        num7Button.setOnClickListener(this);

        Button num8Button = (Button) rootView.findViewById(R.id.button8);
        num8Button.setOnClickListener(this);

        Button num9Button = (Button) rootView.findViewById(R.id.button9);
        num9Button.setOnClickListener(this);


        Button index = (Button) rootView.findViewById(R.id.index);
        index.setOnClickListener(this);

        Button Ch_list = (Button) rootView.findViewById(R.id.Ch_list);
        Ch_list.setOnClickListener(this);

        Button Ok_Up = (Button) rootView.findViewById(R.id.Ok_Up);
        Ok_Up.setOnClickListener(this);


        Button volume_UP = (Button) rootView.findViewById(R.id.volume_UP);
        volume_UP.setOnClickListener(this);

        Button channel_UP = (Button) rootView.findViewById(R.id.channel_UP);
        channel_UP.setOnClickListener(this);

        Button Ok_left = (Button) rootView.findViewById(R.id.Ok_left);
        Ok_left.setOnClickListener(this);

        Button Ok = (Button) rootView.findViewById(R.id.Ok);
        Ok.setOnClickListener(this);

        Button Ok_right = (Button) rootView.findViewById(R.id.Ok_right);
        Ok_right.setOnClickListener(this);

        Button volume_DOWN = (Button) rootView.findViewById(R.id.volume_DOWN);
        volume_DOWN.setOnClickListener(this);

        Button channel_DOWN = (Button) rootView.findViewById(R.id.channel_DOWN);
        channel_DOWN.setOnClickListener(this);

        Button OK_Down = (Button) rootView.findViewById(R.id.OK_Down);
        OK_Down.setOnClickListener(this);

        Button menu_full = (Button) rootView.findViewById(R.id.menu_full);
        menu_full.setOnClickListener(this);


        Button red = (Button) rootView.findViewById(R.id.red);
        red.setOnClickListener(this);

        Button green = (Button) rootView.findViewById(R.id.green);
        green.setOnClickListener(this);

        Button blue = (Button) rootView.findViewById(R.id.blue);
        blue.setOnClickListener(this);

        Button yellow = (Button) rootView.findViewById(R.id.yellow);
        yellow.setOnClickListener(this);





        // register patterns

        codeMap = new SparseArray<String>();
        // Each pattern is converted once here, at view creation. Any device-dependent scaling
        // chosen in buildTransmitString is therefore fixed until the view is created again, and
        // putting a second value for the same id replaces the first.
        codeMap.put(R.id.powerOnOff, buildTransmitString("0000 006D 0022 0002 0156 00AB 0015 0015 0016 0015 0016 0015 0015 0016 0015 0015 0016 0015 0016 003F 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0016 003F 0016 0015 0015 0015 0016 003F 0016 0015 0016 003F 0016 0015 0015 0015 0016 0015 0016 0015 0015 0040 0015 0015 0016 003F 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 06F4 0156 0055 0016 06F4"));
        codeMap.put(R.id.mute, buildTransmitString("0000 006D 0022 0002 0155 00AB 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 0015 0016 0015 0015 0015 0016 003F 0016 003F 0016 0015 0016 0015 0015 0016 0015 0015 0016 003F 0016 003F 0016 0015 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 06F4 0157 0055 0015 06F4"));
        codeMap.put(R.id.buttonAV, buildTransmitString("0000 006D 0022 0002 0156 00AB 0016 0015 0015 0015 0016 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 0015 0016 003F 0016 0015 0015 0040 0015 0040 0015 0040 0015 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 0015 0016 0015 0015 0015 0016 003F 0016 003F 0016 003F 0016 06F4 0157 0055 0015 06F4"));


        // The second hex word differs between entries (006D or 006E), and buildTransmitString
        // reads that word as the frequency code. Traced through its formula, these two give
        // carriers of 38028 Hz and 37683 Hz.
        codeMap.put(R.id.button1, buildTransmitString("0000 006E 0022 0002 0154 00AA 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0016 0015 0015 0040 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0016 0015 003F 0016 0015 0016 003F 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 06ED 0154 0055 0016 0E34"));
        codeMap.put(R.id.button2, buildTransmitString("0000 006E 0022 0002 0156 00AB 0015 0015 0016 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 0015 0015 0015 0016 0015 0016 0015 0015 0016 0015 0015 0016 0015 0016 003F 0016 0015 0015 0015 0016 003F 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0016 0015 0015 0040 0015 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 06EF 0155 0055 0015 0E3B"));
        codeMap.put(R.id.button3, buildTransmitString("0000 006E 0022 0002 0156 00AB 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 0015 0015 0040 0015 0040 0015 0015 0016 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 06EF 0156 0054 0016 06EF"));
        codeMap.put(R.id.button4, buildTransmitString("0000 006E 0022 0002 0155 00AB 0015 0016 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 0015 0015 0015 0016 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 0015 0015 0015 0016 0015 0016 003F 0016 0015 0015 0015 0016 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 06EE 0154 0055 0016 06EE"));
        codeMap.put(R.id.button5, buildTransmitString("0000 006E 0022 0002 0155 00AB 0015 0015 0016 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0016 003F 0016 0015 0015 0040 0015 0015 0016 003F 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 06EE 0154 0055 0015 0E38"));
        codeMap.put(R.id.button6, buildTransmitString("0000 006E 0022 0002 0156 00AB 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 0015 0015 0016 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 0015 0015 0015 0016 003F 0016 003F 0016 0015 0016 0015 0015 0016 0015 0015 0016 0015 0016 003F 0016 0015 0015 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 06EF 0155 0055 0015 0E3A"));
        codeMap.put(R.id.button7, buildTransmitString("0000 006E 0022 0002 0156 00AB 0016 0015 0015 0015 0016 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0016 0015 0015 0016 003F 0016 0015 0016 003F 0016 003F 0016 003F 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0016 0015 0040 0015 003F 0016 003F 0016 003F 0016 003F 0016 06F0 0155 0055 0016 0E3E"));
        codeMap.put(R.id.button8, buildTransmitString("0000 006E 0022 0002 0155 00AB 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 003F 0016 003F 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 06EF 0155 0055 0015 06EF"));
        codeMap.put(R.id.button9, buildTransmitString("0000 006E 0022 0002 0155 00AB 0016 0015 0015 0016 0015 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 0015 0016 003F 0016 0015 0015 0015 0016 003F 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0016 003F 0016 003F 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 06F0 0156 0055 0015 06F0"));
        codeMap.put(R.id.index, buildTransmitString("0000 006D 0022 0002 0156 00AB 0015 0016 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 0015 0015 0015 0016 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 0015 0015 0015 0016 003F 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 0015 0016 003F 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0016 003F 0016 06F4 0155 0055 0016 06F4"));
        codeMap.put(R.id.Ch_list, buildTransmitString("0000 006E 0022 0002 0155 00AB 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 0015 0016 0015 0015 0016 0015 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 0015 0016 003F 0016 003F 0016 0015 0015 0015 0016 0015 0016 0015 0015 0040 0015 0016 0015 0015 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0015 0040 0015 06F0 0155 0055 0016 0E3C"));
        codeMap.put(R.id.volume_UP, buildTransmitString("0000 006E 0022 0002 0156 00AB 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0016 003F 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0040 0015 0015 0016 003F 0016 0015 0016 003F 0016 0015 0016 003F 0016 0015 0015 0015 0016 0015 0016 0015 0015 0040 0015 0015 0016 003F 0016 0015 0016 003F 0016 003F 0016 003F 0016 06F0 0155 0055 0016 06F0"));
        codeMap.put(R.id.volume_DOWN, buildTransmitString("0000 006D 0022 0002 0155 00AC 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0040 0015 0015 0016 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0040 0015 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0040 0015 0015 0016 0015 0016 0015 0016 003F 0016 003F 0016 0015 0015 0015 0016 0015 0016 003F 0016 003F 0016 003F 0016 06F3 0155 0055 0016 06F3"));
        codeMap.put(R.id.channel_UP, buildTransmitString("0000 006E 0022 0002 0155 00AB 0016 0015 0015 0016 0015 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0040 0015 06EF 0155 0055 0016 0E3B"));
        codeMap.put(R.id.channel_DOWN, buildTransmitString("0000 006E 0022 0002 0155 00AB 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0016 0015 0040 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 0015 0016 0015 0016 003F 0015 0040 0015 0040 0015 0040 0015 0016 0015 0015 0016 0015 0016 003F 0016 0015 0015 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0040 0015 06EF 0156 0055 0016 06EF"));
        codeMap.put(R.id.menu_full, buildTransmitString("0000 006D 0022 0002 0156 00AB 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 0015 0015 0015 0016 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0016 003F 0016 06F3 0156 0054 0016 06F3"));
        codeMap.put(R.id.Ok, buildTransmitString("0000 006E 0022 0002 0156 00AB 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 0015 0015 0040 0015 0016 0015 0040 0015 003F 0016 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 0015 0015 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 06F1 0155 0055 0015 0E3C"));
        codeMap.put(R.id.Ok_left, buildTransmitString("0000 006E 0022 0002 0155 00AB 0016 0015 0015 0015 0016 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0016 0015 0015 0016 003F 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0040 0015 0015 0016 0015 0016 0015 0016 003F 0015 0040 0015 0040 0015 0040 0015 0016 0015 0040 0015 003F 0016 003F 0016 06F0 0156 0055 0015 06F0"));
        codeMap.put(R.id.Ok_right, buildTransmitString("0000 006D 0022 0002 0156 00AB 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 0015 0015 0016 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 0015 0015 0040 0015 0015 0016 0015 0016 0015 0016 003F 0016 0015 0015 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0040 0015 0015 0016 003F 0016 003F 0016 003F 0016 06F2 0155 0055 0015 0E42"));
        codeMap.put(R.id.Ok_Up, buildTransmitString("0000 006E 0022 0002 0155 00AB 0016 0015 0016 0015 0015 0016 0015 0015 0016 0015 0016 0015 0015 0040 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0016 0015 0015 0040 0015 0015 0016 003F 0016 003F 0016 0015 0016 003F 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0015 06F3 0155 0055 0016 0E3E"));
        codeMap.put(R.id.OK_Down, buildTransmitString("0000 006E 0022 0002 0156 00AB 0015 0015 0016 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0016 003F 0016 0015 0015 0015 0016 003F 0016 003F 0016 003F 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 0015 0015 0015 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 06F0 0155 0055 0015 0E3C"));
        codeMap.put(R.id.red, buildTransmitString("0000 006D 0022 0002 0156 00AB 0016 0015 0015 0015 0016 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0016 0015 0015 0016 003F 0016 0015 0016 0015 0015 0040 0015 0040 0015 0015 0016 003F 0016 0015 0016 0015 0015 0015 0016 003F 0016 0015 0016 0015 0015 0040 0015 0015 0016 003F 0016 003F 0016 003F 0016 06F4 0156 0055 0015 06F4"));
        codeMap.put(R.id.green, buildTransmitString("0000 006E 0022 0002 0156 00AB 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 0015 0015 0040 0015 0040 0015 0040 0015 0015 0016 003F 0016 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0040 0015 0015 0016 003F 0016 003F 0016 003F 0016 06F1 0156 0055 0015 06F1"));
        codeMap.put(R.id.blue, buildTransmitString("0000 006E 0022 0002 0156 00AB 0015 0015 0016 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0016 003F 0016 0015 0015 0040 0015 0015 0016 0015 0016 003F 0016 003F 0016 0015 0015 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0015 0016 0015 0016 003F 0016 003F 0016 003F 0016 06F1 0155 0055 0016 06F1"));
        codeMap.put(R.id.yellow, buildTransmitString("0000 006E 0022 0002 0156 00AB 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 0015 0015 0015 0016 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 0015 0015 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0015 0016 0015 0016 0015 0016 003F 0016 003F 0016 003F 0016 0015 0015 0015 0016 003F 0016 003F 0016 003F 0016 06F1 0155 0055 0016 06F1"));

        // Matches the SDK split used by onClick, so whichever service is initialized here is the
        // one clicks will use. Below 19 without the feature nothing is initialized, and clicks
        // there only show the toast.
        if (Build.VERSION.SDK_INT >= 19) {
            // KitKat and above: use the ConsumerIrManager API
            initConsumerIr();
        } else if (Build.VERSION.SDK_INT < 19 && hasIrFeature) {
            // below KitKat: use the irda service via reflection
            initIrdaService();
        }

        return rootView;
    }

    /**
     * Routes every IR button click by SDK level. At 19 and up it goes through consumerIrManager,
     * and below 19 through the reflected method. The two conditions are complements, so exactly
     * one send path runs per click.
     */
    @Override

    public void onClick(View v) {
        // send the pattern through the API matching the SDK level
        if (Build.VERSION.SDK_INT >= 19) {
            sendViaConsumerIr(v);
        } else if (Build.VERSION.SDK_INT < 19) {
            sendViaReflection(v);
        }
    }

    /**
     * Turns a space-separated hex string into the comma list the send methods expect: carrier
     * frequency first, then every remaining word converted to a decimal int. Word 0 is discarded,
     * word 1 is the frequency code, and words 2 and 3 are discarded without being read. An input
     * with fewer than four words throws when removing from the emptied list.
     */
    protected String buildTransmitString(String pattern) {
        // The words are copied into an ArrayList because the fixed-size list from Arrays.asList
        // does not support the remove and add calls that follow.
        List<String> patternList = new ArrayList<>(Arrays.asList(pattern.split(" ")));
        patternList.remove(0);
        // The word is parsed as hex, so 006D gives 109 and 006E gives 110. The result is kept for
        // the frequency formula after the loop.
        int freq = Integer.parseInt(patternList.remove(0), 16);
        // The third and fourth words are removed only so the loop starts at the first duration.
        // The loop covers every word after the first four, and the removed counts never limit how
        // many are read.
        patternList.remove(0);
        patternList.remove(0);
        for (int i = 0; i < patternList.size(); i++) {
            int val;
            // On SDK 19 before 4.4.3 a value is the hex word in decimal, e.g. "0010" becomes 16.
            if (IrTiming.takesCycleCounts()) {
                // takesCycleCounts is tested first, so when it returns true it wins over the SDK
                // and manufacturer test below. For example, 0015 then stays 21.
                val = Integer.parseInt(patternList.get(i), 16);
            } else if (Build.VERSION.SDK_INT >= 19 || Build.MANUFACTURER.equalsIgnoreCase("HTC")) {
                // Multiplies each word by a fixed 26, so 0015 (21) becomes 546 and 00AB (171)
                // becomes 4446. The multiplier is the same for every entry and does not depend on
                // the frequency word.
                val = Integer.parseInt(patternList.get(i), 16) * 26;
            } else {
                // other devices get the hex word in decimal too
                val = Integer.parseInt(patternList.get(i), 16);
            }
            // Each value is replaced in place, so after the loop the list holds only decimal
            // strings in their original order.
            patternList.set(i, Integer.toString(val));
        }
        // The frequency is inserted at index 0 after the loop so it is not scaled like the
        // durations. For 006D, 109 × 0.241246 is 26.2958, and 1000000 divided by that is 38028.87,
        // which the int cast truncates to 38028. A frequency word of 0000 divides by 0.0, giving
        // Infinity, which casts to Integer.MAX_VALUE.
        patternList.add(0, Integer.toString((int) (1000000 / (freq * .241246))));
        StringBuilder sb = new StringBuilder();
        Iterator<String> it = patternList.iterator();

        // Every element, including the last, is followed by a comma, as in "38028,8892,4446,".
        // String.split in sendViaConsumerIr discards the trailing empty piece, while the
        // reflection path receives the string with that final comma intact.
        while (it.hasNext()) {
            sb.append(it.next()).append(",");
        }
        return sb.toString();
    }
}
