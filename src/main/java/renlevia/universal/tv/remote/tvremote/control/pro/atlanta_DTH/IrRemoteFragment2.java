/*
 * Shows a set-top-box remote keypad inside a ViewFlipper and sends an infrared code when a key is
 * pressed. onCreateView inflates the layout, decides irSupported, registers the fragment as click
 * listener on each key, and converts every hex code string into a comma-separated decimal string
 * keyed by view id. It then prepares at most one sender: ConsumerIrManager on API 19 and up, or
 * the reflected "irda" service below that. onClick picks the sender with the same API check, looks
 * up the pressed key's string and transmits it, or shows a toast when IR is unavailable. The
 * stored strings are scaled for the running device when they are built, so they hold only for that
 * device and API level.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.atlanta_DTH;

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
import java.util.Iterator;
import java.util.List;

/**
 * Implements OnClickListener itself so one onClick serves every key button; the flipper button
 * uses its own anonymous listener instead.
 */
public class IrRemoteFragment2 extends Fragment implements View.OnClickListener {

    /**
     * Set only on API 19 and up by initConsumerIr, and read only by sendViaConsumerIr.
     */
    ConsumerIrManager consumerIrManager;
    /**
     * Maps a button's view id to the string from buildIrCommand: carrier frequency first, then the
     * timing values, each followed by a comma. Keys that have a listener but no entry yield null
     * on lookup.
     */
    SparseArray<String> irCodes;
    /**
     * A Boolean object, so reading it before onCreateView assigns it would throw on unboxing. onCreateView assigns it
     * before any click listener is attached.
     */
    Boolean irSupported;

    /**
     * irdaService and irsendMethod are filled only by initIrda, below API 19 and when irSupported
     * is true. irsendMethod stays null if the service has no public write_irsend(String), and
     * sendViaIrda checks for that.
     */
    Object irdaService;
    Method irsendMethod;

    @TargetApi(23)
    private void sendViaConsumerIr(View v) {

        // Null for keys without a code. With IR supported, such a click then does nothing, because
        // neither branch below matches.
        String pattern = irCodes.get(v.getId());

        if ((pattern != null) && irSupported) {
            // split drops the trailing empty piece left by buildIrCommand's final comma, so every
            // element parses as an int. Element 0 is the frequency and the rest are timings, so
            // the signal array is one shorter. For example, "38028,8892,4446," gives frequency
            // 38028 and signal {8892, 4446}.
            String irPattern[] = pattern.split(",");
            int len = irPattern.length - 1;
            int irSignal[] = new int[len];
            for (int i = 0; i < len; i++) {
                // buildIrCommand already wrote these values in decimal, so plain parseInt is used
                // here, unlike the hex parsing there.
                irSignal[i] = Integer.parseInt(irPattern[i + 1]);
                Log.d("PATTERN", irPattern[i + 1]);
            }
            try {
                // A rejected pattern throws IllegalArgumentException, which is only printed, so
                // the user gets no feedback.
                consumerIrManager.transmit(Integer.parseInt(irPattern[0]), irSignal);
                Log.d("FREQ", irPattern[0]);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        } else if (!irSupported) {
            // Shown on every keypress while irSupported is false, whether or not the key has a
            // code.
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast),
                    Toast.LENGTH_LONG).show();
        }

    }

    View rootView;

    private void sendViaIrda(View v) {

        String pattern = irCodes.get(v.getId());

        // All three must hold. If write_irsend was not found and IR is supported, the click is
        // silently dropped, because the toast branch only tests irSupported.
        if ((pattern != null) && irSupported && irsendMethod != null) {
            try {
                // Passes the whole comma-separated string unchanged. Below SDK 19 on non-HTC
                // devices, buildIrCommand writes the timing words as unscaled decimal counts,
                // like the leading frequency.
                irsendMethod.invoke(irdaService, pattern);
            } catch (IllegalArgumentException e) {
                // Reflection failures are printed and otherwise ignored. This includes exceptions
                // thrown inside write_irsend, which arrive wrapped as InvocationTargetException.
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        } else if (!irSupported) {
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast),
                    Toast.LENGTH_LONG).show();
        }
    }

    public void initIrda() {

        // Called only when irSupported is true below API 19, and there irSupported means this same
        // lookup returned non-null, so getClass below never sees null.
        irdaService = getActivity().getSystemService("irda");
        Class<?> irdaClass = irdaService.getClass();
        Class<?>[] arb = {String.class};
        try {
            // getMethod finds only public methods, inherited ones included. On failure
            // irsendMethod stays null and only the stack trace is printed.
            irsendMethod = irdaClass.getMethod("write_irsend", arb);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }


    @TargetApi(23)
    public void initConsumerIr() {
        // Called on API 19 and up whether or not IR is supported; sendViaConsumerIr tests
        // irSupported before touching the manager.
        consumerIrManager = (ConsumerIrManager) getActivity().getSystemService(Context.CONSUMER_IR_SERVICE);
    }

    Button flipperButton;
    ViewFlipper viewFlipper;
    Animation fadeInAnimation, fadeOutAnimation;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false; the fragment framework adds the returned view to
        // container itself.
        rootView = inflater.inflate(R.layout.view_flipper, container, false);

        flipperButton = (Button) rootView.findViewById(R.id.view_flipper_button);
        viewFlipper = (ViewFlipper) rootView.findViewById(R.id.viewflipper);

        /*********** Set Animation ( both fade in and fade out) ************/
        fadeInAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_in);
        fadeOutAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_out);

        /**************** set the in and out animation to the viewFlipper ***************/
        viewFlipper.setInAnimation(fadeInAnimation);
        // With both animations set, every showNext fades the outgoing child out and the next one
        // in.
        viewFlipper.setOutAnimation(fadeOutAnimation);

        // This listener only advances the flipper, so the flipper button never reaches onClick and
        // needs no entry in irCodes.
        flipperButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewFlipper.showNext();

            }
        });

        // From API 19 on, support comes from the package manager's consumer-IR feature flag; below
        // that, from whether an "irda" system service exists. It is set before any key listener is
        // attached and before the sender is chosen at the end of this method.
        irSupported = Build.VERSION.SDK_INT >= 19
                ? getActivity().getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CONSUMER_IR)
                : getActivity().getSystemService("irda") != null;


        Button Mute = (Button)rootView. findViewById(R.id.mute);
        Mute.setOnClickListener(this);
        Button Power = (Button) rootView.findViewById(R.id.powerOnOff);
        Power.setOnClickListener(this);

        Button av = (Button)rootView. findViewById(R.id.buttonAV);
        av.setOnClickListener(this);


        Button Key_0 = (Button)rootView. findViewById(R.id.button0);
        Key_0.setOnClickListener(this);
        Button Key_1 = (Button) rootView.findViewById(R.id.button1);
        Key_1.setOnClickListener(this);
        Button Key_2 = (Button) rootView.findViewById(R.id.button2);
        Key_2.setOnClickListener(this);
        Button Key_3 = (Button) rootView.findViewById(R.id.button3);
        Key_3.setOnClickListener(this);
        Button Key_4 = (Button)rootView. findViewById(R.id.button4);
        Key_4.setOnClickListener(this);
        Button Key_5 = (Button) rootView.findViewById(R.id.button5);
        Key_5.setOnClickListener(this);
        Button Key_6 = (Button) rootView.findViewById(R.id.button6);
        Key_6.setOnClickListener(this);
        Button Key_7 = (Button) rootView.findViewById(R.id.button7);
        Key_7.setOnClickListener(this);
        Button Key_8 = (Button)rootView. findViewById(R.id.button8);
        Key_8.setOnClickListener(this);
        Button Key_9 = (Button) rootView.findViewById(R.id.button9);
        Key_9.setOnClickListener(this);

        Button index = (Button)rootView. findViewById(R.id.index);
        index.setOnClickListener(this);
        Button Ch_list = (Button)rootView.findViewById(R.id.Ch_list);
        Ch_list.setOnClickListener(this);
        Button okup = (Button)rootView. findViewById(R.id.Ok_Up);
        okup.setOnClickListener(this);
        // volume_UP and volume_DOWN are registered like the other keys but get no irCodes entry
        // below, so their lookups return null.
        Button volume_up = (Button)rootView. findViewById(R.id.volume_UP);
        volume_up.setOnClickListener(this);
        Button channel_up = (Button)rootView. findViewById(R.id.channel_UP);
        channel_up.setOnClickListener(this);
        Button ok_left = (Button)rootView. findViewById(R.id.Ok_left);
        ok_left.setOnClickListener(this);
        Button ok = (Button)rootView. findViewById(R.id.Ok);
        ok.setOnClickListener(this);
        Button ok_right = (Button)rootView. findViewById(R.id.Ok_right);
        ok_right.setOnClickListener(this);
        Button volume_down = (Button)rootView. findViewById(R.id.volume_DOWN);
        volume_down.setOnClickListener(this);
        Button channel_down = (Button) rootView.findViewById(R.id.channel_DOWN);
        channel_down.setOnClickListener(this);
        Button ok_down = (Button)rootView. findViewById(R.id.OK_Down);
        ok_down.setOnClickListener(this);
        Button menu = (Button)rootView. findViewById(R.id.menu_full);
        menu.setOnClickListener(this);
        Button red = (Button)rootView. findViewById(R.id.red);
        red.setOnClickListener(this);
        Button green = (Button)rootView. findViewById(R.id.green);
        green.setOnClickListener(this);
        Button blue = (Button)rootView. findViewById(R.id.blue);
        blue.setOnClickListener(this);
        Button yellow = (Button)rootView. findViewById(R.id.yellow);
        yellow.setOnClickListener(this);

        // Rebuilt on every onCreateView. buildIrCommand runs once per key here, so each stored
        // string already carries the scaling chosen for this device's API level and manufacturer.
        irCodes = new SparseArray<String>();
        // Only the second word is read as the frequency; the first, third and fourth are
        // discarded. Strings starting "0000 006D 0000 0024" and "0000 006D 0022 0002" are
        // therefore handled alike.
        irCodes.put(R.id.powerOnOff, buildIrCommand("0000 006D 0000 0024 0156 00AB 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 05FE 0156 0055 0015 04D8"));
        irCodes.put(R.id.mute, buildIrCommand("0000 006D 0000 0024 0156 00AB 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 05FE 0156 0055 0015 04D8"));
        irCodes.put(R.id.buttonAV, buildIrCommand("0000 006D 0022 0002 0156 00AB 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 05FE 0156 0055 0015 0E4D"));
        irCodes.put(R.id.button1, buildIrCommand("0000 006D 0022 0002 0156 00AB 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 05FD 0156 0055 0015 0E4D"));
        irCodes.put(R.id.button2, buildIrCommand("0000 006D 0022 0002 0156 00AB 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 05FC 0156 0055 0015 0E4E"));
        irCodes.put(R.id.button3, buildIrCommand("0000 006D 0022 0002 0156 00AB 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 05FE 0156 0055 0015 0E4D"));
        irCodes.put(R.id.button4, buildIrCommand("0000 006D 0022 0002 0156 00AB 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 05FD 0156 0055 0015 0E4E"));
        irCodes.put(R.id.button5, buildIrCommand("0000 006D 0022 0002 0156 00AB 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 05FD 0156 0055 0015 0E4E"));
        irCodes.put(R.id.button6, buildIrCommand("0000 006D 0022 0002 0156 00AB 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 05FC 0156 0055 0015 0E4E"));
        irCodes.put(R.id.button7, buildIrCommand("0000 006D 0022 0002 0156 00AB 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 05FC 0156 0055 0015 0E4E"));
        irCodes.put(R.id.button8, buildIrCommand("0000 006D 0022 0002 0156 00AB 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 05FD 0156 0055 0015 0E4D"));
        irCodes.put(R.id.button9, buildIrCommand("0000 006D 0022 0002 0156 00AB 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 05FD 0156 0055 0015 0E4E"));
        irCodes.put(R.id.button0, buildIrCommand("0000 006D 0022 0002 0156 00AB 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 05FD 0156 0055 0015 0E4E"));

        irCodes.put(R.id.index, buildIrCommand("0000 006D 0022 0002 0156 00AB 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 05FD 0156 0055 0015 0E4E"));
        irCodes.put(R.id.Ch_list, buildIrCommand("0000 006D 0022 0002 0156 00AB 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 05FC 0156 0055 0015 0E4D"));
        irCodes.put(R.id.channel_UP, buildIrCommand("0000 006D 0022 0002 0156 00AC 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 05FE 0156 0055 0015 0E4D"));
        irCodes.put(R.id.channel_DOWN, buildIrCommand("0000 006D 0022 0002 0156 00AB 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 05FD 0156 0055 0015 0E4E"));
        irCodes.put(R.id.menu_full, buildIrCommand("0000 006D 0022 0002 0156 00AB 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 05FD 0156 0055 0015 0E4D"));
        irCodes.put(R.id.Ok, buildIrCommand("0000 006D 0022 0002 0156 00AB 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 05FD 0156 0055 0015 0E4D"));
        irCodes.put(R.id.Ok_left, buildIrCommand("0000 006D 0022 0002 0156 00AB 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 05FC 0156 0055 0015 0E4E"));
        irCodes.put(R.id.Ok_right, buildIrCommand("0000 006D 0022 0002 0156 00AB 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 05FD 0156 0055 0015 0E4E"));
        irCodes.put(R.id.Ok_Up, buildIrCommand("0000 006D 0022 0002 0156 00AB 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 05FE 0156 0055 0015 0E4D"));
        irCodes.put(R.id.OK_Down, buildIrCommand("0000 006D 0022 0002 0156 00AB 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 05FD 0156 0055 0015 0E4E"));

        irCodes.put(R.id.red, buildIrCommand("0000 006D 0000 0024 0156 00AB 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 05FD 0156 0055 0015 04D8"));
        irCodes.put(R.id.green, buildIrCommand("0000 006D 0000 0024 0157 00AB 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 05FD 0157 0055 0015 04D8"));
        irCodes.put(R.id.blue, buildIrCommand("0000 006D 0000 0024 0156 00AB 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 05FD 0156 0055 0015 04D8"));
        irCodes.put(R.id.yellow, buildIrCommand("0000 006D 0000 0024 0156 00AB 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 003F 0015 0015 0015 003F 0015 05FD 0156 0055 0015 04D8"));


        // When IR is unsupported below API 19, neither init runs and both reflection fields stay
        // null; sendViaIrda then takes its toast branch.
        if (Build.VERSION.SDK_INT >= 19) {
            initConsumerIr();
        } else if ((Build.VERSION.SDK_INT < 19) && irSupported) {
            initIrda();

        }
        return rootView;
    }

    /**
     * v is the pressed key button, and its view id selects the code in irCodes.
     */
    @Override
    public void onClick(View v) {

        // Same threshold as in onCreateView. Changing one without the other leaves the chosen sender with
        // null state.
        if (Build.VERSION.SDK_INT >= 19) {
            sendViaConsumerIr(v);
        } else if (Build.VERSION.SDK_INT < 19) {

            sendViaIrda(v);
        }
    }

    /**
     * Converts a space-separated hex code string into the comma-separated decimal form both
     * senders take. It expects single spaces between words and at least four header words.
     * Otherwise remove or parseInt throws, and the exception propagates out of onCreateView.
     */
    protected String buildIrCommand(String nec1Data) {
        // Arrays.asList returns a fixed-size list, so it is copied into an ArrayList to allow the
        // remove and add calls below.
        List<String> lirc = new ArrayList<String>(Arrays.asList(nec1Data.split(" ")));
        // drop the header words, keeping only the carrier frequency word
        lirc.remove(0);
        // remove(0) returns the word it removes, here the input's second word, parsed as hex; for
        // example, "006D" gives 109.
        int frequency = Integer.parseInt(lirc.remove(0),16);
        lirc.remove(0);
        lirc.remove(0);
        // A word that is not valid hex throws NumberFormatException here.
        for (int i=0;i< lirc.size(); i++) {
            int conv;
            // The factor is chosen per word but depends only on the device, so every timing in one
            // string gets the same factor.
            int sdk = Build.VERSION.SDK_INT;
            // On API 19-20 before release 4.4.3 each value is the plain hex count, e.g. "0015"
            // gives 21. On later 19-20 releases, API 21+ or HTC it is scaled by 26, e.g. "0015"
            // gives 546 and "00AB" gives 4446.
            if (sdk == Build.VERSION_CODES.KITKAT || sdk == Build.VERSION_CODES.KITKAT_WATCH) {
                // API 19-20
                conv = Integer.parseInt(lirc.get(i), 16);
                if (!IrTiming.takesCycleCounts()) {
                    conv *= 26;
                }
            } else if (sdk >= Build.VERSION_CODES.LOLLIPOP ||
                    Build.MANUFACTURER.equalsIgnoreCase("HTC")) {
                // API 21 or HTC
                conv = Integer.parseInt(lirc.get(i), 16) * 26;
            } else {
                // below API 19 and not HTC device: the plain hex count
                conv = Integer.parseInt(lirc.get(i), 16);
            }
            // Every branch above sets conv, so every word is written back in decimal.
            lirc.set(i, Integer.toString(conv));
        }
        // Inserted after the loop, so the frequency is never multiplied by 26. For 109, the
        // divisor is 109 * 0.241246 = 26.295814, and 1000000 / 26.295814 = 38028.9, truncated to
        // 38028. A zero frequency word gives Infinity, which the int cast turns into
        // Integer.MAX_VALUE.
        lirc.add(0, Integer.toString((int) (1000000 / (frequency * .241246))));
        Iterator<String> iterator = lirc.iterator();
        String irCommandString = "";
        // Every element, the last included, gets a trailing comma. For example, on API 21 a code
        // starting "0000 006D 0000 0024 0156 00AB" yields "38028,8892,4446,...": 0x156 is 342, and
        // 342 * 26 is 8892.
        while( iterator.hasNext() ) {
            irCommandString += iterator.next() + ",";
        }
        // sendViaIrda passes this string on unchanged, trailing comma included; sendViaConsumerIr
        // splits it first.
        return irCommandString;
    }

}
