/*
 * Turns a fixed set of remote-control buttons into infrared transmissions. onCreateView inflates a
 * view-flipper layout, registers this fragment as click listener on each remote button, fills
 * irPatterns with one converted code string per button id, and then prepares a transmit path by
 * SDK level: ConsumerIrManager from SDK 19 up, or a reflected write_irsend method on the "irda"
 * system service below it. onClick sends each press to the matching send method, which looks up
 * the string by the pressed view's id and transmits it, or shows a toast when hasIrEmitter is
 * false. parseIrPattern produces the shared "frequency,value,...," format that both send paths
 * read, so onCreateView must have run before any click is handled.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.audiovox;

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
 * Serves as the shared click listener for the IR buttons only; the flipper toggle button gets its
 * own anonymous listener, so its presses never reach onClick.
 */
public class IrRemoteFragment3 extends Fragment implements View.OnClickListener {

    /**
     * Object returned by getSystemService("irda"); only initLegacyIrService assigns it, so it
     * stays null on SDK 19 and up.
     */
    Object irService;
    /**
     * The write_irsend(String) method found by reflection on irService's class; it stays null when
     * the lookup fails, and onCreateView then sets hasIrEmitter to false.
     */
    Method irWriteMethod;
    /**
     * Maps a button's view id to its string from parseIrPattern and is rebuilt on each
     * onCreateView. Every button registered with this fragment as listener gets an entry, so a
     * missing key only comes from an id outside that set.
     */
    SparseArray<String> irPatterns;
    /**
     * Assigned on SDK 19 and up by initConsumerIrManager, whether or not the consumer IR feature
     * check passed.
     */
    ConsumerIrManager consumerIrManager;

    /**
     * Boxed, so it is null until onCreateView assigns it; both send methods unbox it, which is why
     * they depend on onCreateView having run first. Below SDK 19 it is narrowed again after the
     * reflective lookup.
     */
    Boolean hasIrEmitter;

    View rootView;

    Button flipperButton;
    ViewFlipper viewFlipper;
    /**
     * Both fade animations are loaded on each view creation and attached to viewFlipper as its in
     * and out transitions.
     */
    Animation fadeInAnimation;
    Animation fadeOutAnimation;

    /**
     * Passes the whole comma-joined string, trailing comma included, as the single String argument
     * of write_irsend. A toast appears only when hasIrEmitter is false; with an emitter present
     * and no entry for the id, nothing happens.
     */
    private void sendViaLegacy(final View v) {
        if (irPatterns.get(v.getId()) != null && hasIrEmitter) {
            try {
                // irPatterns.get runs a second time for the argument and returns the same string
                // that the condition above checked.
                irWriteMethod.invoke(irService, irPatterns.get(v.getId()));
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                // InvocationTargetException wraps whatever write_irsend itself threw; like the
                // other reflection errors it is only printed and the method returns normally.
                e.printStackTrace();
            }
        } else if (!hasIrEmitter) {
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void sendViaConsumerIr(final View v) {
        if (irPatterns.get(v.getId()) != null && hasIrEmitter) {
            // The string ends with a comma and String.split drops trailing empty strings, so s
            // holds the frequency at index 0 followed by exactly the converted values; for example
            // "41451,546,21," gives three elements and a two-element pattern.
            String[] s = irPatterns.get(v.getId()).split(",");
            // One shorter than s because index 0 is the carrier frequency, not a duration.
            int[] pattern = new int[s.length - 1];
            for (int j = 0; j < pattern.length; j++) {
                // Shifted by one so that pattern[0] receives s[1] and the frequency never enters
                // the timing array.
                pattern[j] = Integer.parseInt(s[j + 1]);
                Log.d("PATTERN", s[j + 1]);
            }
            try {
                // transmit receives the carrier frequency in hertz and the alternating on/off
                // durations. An IllegalArgumentException from it, or a NumberFormatException from
                // parsing s[0] (its subclass), is printed and ignored, and the FREQ log line then
                // never runs.
                consumerIrManager.transmit(Integer.parseInt(s[0]), pattern);
                Log.d("FREQ", s[0]);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        } else if (!hasIrEmitter) {
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Finds write_irsend(String) by reflection on whatever class the "irda" service object has.
     * onCreateView calls it only when hasIrEmitter is true, which below SDK 19 means
     * getSystemService("irda") already returned non-null. On NoSuchMethodException irWriteMethod
     * keeps its earlier value.
     */
    public void initLegacyIrService() {
        irService = getActivity().getSystemService("irda");
        Class irClass = irService.getClass();
        Class[] signature = new Class[1];
        signature[0] = String.class;

        try {
            irWriteMethod = irClass.getMethod("write_irsend", signature);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }

    }

    /**
     * Adds nothing to the base behaviour; the view-bound fields are reassigned the next time
     * onCreateView runs.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Only fetches the service handle; whether an emitter exists is decided separately by the
     * feature check in onCreateView.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void initConsumerIrManager() {
        consumerIrManager = (ConsumerIrManager) getActivity().getSystemService(Context.CONSUMER_IR_SERVICE);
    }


    /**
     * Inflates the layout, registers listeners, fills irPatterns and then prepares the transmit
     * handle, in that order; the last step reads hasIrEmitter, so it must come after that field is
     * set. Every id looked up here must exist in R.layout.view_flipper, because each findViewById
     * result is used directly.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.view_flipper, container, false);
        flipperButton = (Button) rootView.findViewById(R.id.view_flipper_button);
        viewFlipper = (ViewFlipper) rootView.findViewById(R.id.viewflipper);
        fadeInAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_in);
        fadeOutAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_out);
        viewFlipper.setInAnimation(fadeInAnimation);
        viewFlipper.setOutAnimation(fadeOutAnimation);
        // showNext moves to the following child and wraps to the first after the last, so this one
        // button cycles through all pages of the flipper.
        flipperButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewFlipper.showNext();
            }
        });
        // From SDK 19 the answer is the package manager's consumer IR feature flag; below it, only
        // whether the "irda" service exists. The legacy answer is refined at the end of this
        // method once the reflective lookup has run.
        hasIrEmitter = Build.VERSION.SDK_INT >= 19
                ? getActivity().getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CONSUMER_IR)
                : getActivity().getSystemService("irda") != null;

        // Each remote button shares this fragment as its listener, so onClick tells them apart by
        // view id through irPatterns rather than through separate handlers.
        Button button_mute = rootView.findViewById(R.id.mute);
        button_mute.setOnClickListener(this);


        Button powerOnOff = rootView.findViewById(R.id.powerOnOff);
        powerOnOff.setOnClickListener(this);

        Button button_AV = rootView.findViewById(R.id.buttonAV);
        button_AV.setOnClickListener(this);

        Button button0 = rootView.findViewById(R.id.button0);
        button0.setOnClickListener(this);

        Button button1 = rootView.findViewById(R.id.button1);
        button1.setOnClickListener(this);

        Button button2 = rootView.findViewById(R.id.button2);
        button2.setOnClickListener(this);

        Button button3 = rootView.findViewById(R.id.button3);
        button3.setOnClickListener(this);

        Button button4 = rootView.findViewById(R.id.button4);
        button4.setOnClickListener(this);

        Button button5 = rootView.findViewById(R.id.button5);
        button5.setOnClickListener(this);

        Button button6 = rootView.findViewById(R.id.button6);
        button6.setOnClickListener(this);

        Button button7 = rootView.findViewById(R.id.button7);
        button7.setOnClickListener(this);

        Button button8 = rootView.findViewById(R.id.button8);
        button8.setOnClickListener(this);

        Button button9 = rootView.findViewById(R.id.button9);
        button9.setOnClickListener(this);

        Button button_index = rootView.findViewById(R.id.index);
        button_index.setOnClickListener(this);

        Button button_Ch_List = rootView.findViewById(R.id.Ch_list);
        button_Ch_List.setOnClickListener(this);


        Button button_Ok_up = rootView.findViewById(R.id.Ok_Up);
        button_Ok_up.setOnClickListener(this);

        Button button_volume_up = rootView.findViewById(R.id.volume_UP);
        button_volume_up.setOnClickListener(this);

        Button button_channel_up = rootView.findViewById(R.id.channel_UP);
        button_channel_up.setOnClickListener(this);

        Button button_ok_left = rootView.findViewById(R.id.Ok_left);
        button_ok_left.setOnClickListener(this);

        Button button_ok = rootView.findViewById(R.id.Ok);
        button_ok.setOnClickListener(this);

        Button button_ok_right = rootView.findViewById(R.id.Ok_right);
        button_ok_right.setOnClickListener(this);

        Button button_volume_down = rootView.findViewById(R.id.volume_DOWN);
        button_volume_down.setOnClickListener(this);

        Button button_channel_down = rootView.findViewById(R.id.channel_DOWN);
        button_channel_down.setOnClickListener(this);

        Button button_ok_down = rootView.findViewById(R.id.OK_Down);
        button_ok_down.setOnClickListener(this);

        Button button_menu_full = rootView.findViewById(R.id.menu_full);
        button_menu_full.setOnClickListener(this);

        Button button_red = rootView.findViewById(R.id.red);
        button_red.setOnClickListener(this);

        Button button_green = rootView.findViewById(R.id.green);
        button_green.setOnClickListener(this);

        Button button_blue = rootView.findViewById(R.id.blue);
        button_blue.setOnClickListener(this);

        Button button_yellow = rootView.findViewById(R.id.yellow);
        button_yellow.setOnClickListener(this);


        // A fresh map on each view creation, filled eagerly, so every code is parsed even if its
        // button is never pressed.
        irPatterns = new SparseArray<>();

        // The conversion runs now, so each stored string already carries the per-value scaling
        // that parseIrPattern chooses for this device and SDK level.
        irPatterns.put(R.id.powerOnOff, (parseIrPattern("0000 006D 0022 0002 0154 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 05F1 0154 0055 0015 0E3B")));
        irPatterns.put(R.id.mute,(parseIrPattern("0000 006D 0022 0002 0154 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 05F1 0154 0055 0015 0E3B")));
        irPatterns.put(R.id.buttonAV, parseIrPattern("0000 006D 0022 0002 0154 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 05F1 0154 0055 0015 0E3B"));
        irPatterns.put(R.id.button1,parseIrPattern("0000 006D 0022 0002 0154 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 05F1 0154 0055 0015 0E3B"));
        irPatterns.put(R.id.button2,parseIrPattern("0000 006D 0022 0002 0154 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 05F1 0154 0055 0015 0E3B"));
        irPatterns.put(R.id.button3, parseIrPattern("0000 006D 0022 0002 0154 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 05F1 0154 0055 0015 0E3B"));
        irPatterns.put(R.id.button4, parseIrPattern("0000 006D 0022 0002 0154 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 05F1 0154 0055 0015 0E3B"));
        irPatterns.put(R.id.button5, parseIrPattern("0000 006D 0022 0002 0154 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 05F1 0154 0055 0015 0E3B"));
        irPatterns.put(R.id.button6, parseIrPattern("0000 006D 0022 0002 0154 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 05F1 0154 0055 0015 0E3B"));
        irPatterns.put(R.id.button7, parseIrPattern("0000 006D 0022 0002 0154 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 05F1 0154 0055 0015 0E3B"));
        irPatterns.put(R.id.button8, parseIrPattern("0000 006D 0022 0002 0154 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 05F1 0154 0055 0015 0E3B"));
        irPatterns.put(R.id.button9, parseIrPattern("0000 006D 0022 0002 0154 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 05F1 0154 0055 0015 0E3B"));
        irPatterns.put(R.id.button0, parseIrPattern("0000 006D 0022 0002 0154 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 05F1 0154 0055 0015 0E3B"));
        irPatterns.put(R.id.index, parseIrPattern("0000 006D 0022 0002 0154 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 05F1 0154 0055 0015 0E3B"));
        irPatterns.put(R.id.Ch_list, parseIrPattern("0000 006D 0022 0002 0154 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 05F1 0154 0055 0015 0E3B"));
        irPatterns.put(R.id.volume_UP, parseIrPattern("0000 006D 0022 0002 0154 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 05F1 0154 0055 0015 0E3B"));
        irPatterns.put(R.id.volume_DOWN, parseIrPattern("0000 006D 0022 0002 0154 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 05F1 0154 0055 0015 0E3B"));
        irPatterns.put(R.id.channel_UP, parseIrPattern("0000 006D 0022 0002 0154 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 05F1 0154 0055 0015 0E3B"));
        irPatterns.put(R.id.channel_DOWN, parseIrPattern("0000 006D 0022 0002 0154 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 05F1 0154 0055 0015 0E3B"));
        irPatterns.put(R.id.menu_full, parseIrPattern("0000 006D 0022 0002 0155 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 05F4 0155 0055 0015 0E43"));
        irPatterns.put(R.id.Ok, parseIrPattern("0000 006D 0022 0002 0154 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 05F1 0154 0055 0015 0E3C"));
        irPatterns.put(R.id.Ok_left, parseIrPattern("0000 006D 0022 0002 0154 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 05F1 0154 0055 0015 0E3B"));
        irPatterns.put(R.id.Ok_right, parseIrPattern("0000 006D 0022 0002 0154 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 05F1 0154 0055 0015 0E3B"));
        irPatterns.put(R.id.Ok_Up, parseIrPattern("0000 006D 0022 0002 0154 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 05F1 0154 0055 0015 0E3B"));
        irPatterns.put(R.id.OK_Down, parseIrPattern("0000 006D 0022 0002 0154 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 05F1 0154 0055 0015 0E3B"));
        irPatterns.put(R.id.red, parseIrPattern("0000 006D 0022 0002 0154 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 05F1 0154 0055 0015 0E3B"));
        irPatterns.put(R.id.green, parseIrPattern("0000 006D 0022 0002 0154 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 05F1 0154 0055 0015 0E3B"));
        irPatterns.put(R.id.blue,parseIrPattern("0000 006D 0022 0002 0154 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 05F0 0154 0055 0015 0E3A"));
        irPatterns.put(R.id.yellow, parseIrPattern("0000 006D 0022 0002 0154 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 05F1 0154 0055 0015 0E3B"));

        // Runs after hasIrEmitter has its first value because the legacy branch needs it to decide
        // whether to look up write_irsend at all. On SDK 19 and up hasIrEmitter keeps the
        // feature-flag result.
        if (Build.VERSION.SDK_INT >= 19) {
            initConsumerIrManager();
        } else if (Build.VERSION.SDK_INT < 19 && hasIrEmitter) {
            initLegacyIrService();
            // A failed reflective lookup turns presses into the "no emitter" toast rather than a
            // call on a null method.
            hasIrEmitter = irWriteMethod != null;
        }
        return (rootView);
    }

    /**
     * Uses the same SDK 19 split as onCreateView, so the chosen sender matches the handle prepared
     * there.
     */
    @Override
    public void onClick(View v) {
        if (Build.VERSION.SDK_INT >= 19) {
            sendViaConsumerIr(v);
        } else if (Build.VERSION.SDK_INT < 19) {
            sendViaLegacy(v);
        }
    }


    /**
     * Converts a space-separated hex IR code into "frequency,value,value,...," form.
     */
    protected String parseIrPattern(String pattern) {
        // Expects at least four words, separated by single spaces, each one hex: the first is
        // dropped, the second gives the frequency, the third and fourth are dropped, and each
        // remaining word is converted. A double space would produce an empty word and a
        // NumberFormatException from parseInt.
        String convertedPattern = "";

        String delimiter = " ";
        // Copied into an ArrayList because the list from Arrays.asList has a fixed size and the
        // remove calls below need a resizable one.
        List<String> array = new ArrayList<String>(Arrays.asList(pattern.split(delimiter)));
        // Discards the leading word; each later remove(0) keeps consuming the header from the
        // front, so the order of these calls matters.
        array.remove(0);

        // remove(0) returns the word it takes out, so the frequency is read and removed in one
        // step, parsed as base 16.
        int frequency = Integer.parseInt(array.remove(0), 16);
        // The double constant makes this a floating-point division that is truncated by the cast:
        // a frequency word of hex 0064 (100) gives 1000000 / 24.1246 ≈ 41451.2, stored as 41451. A
        // zero word divides by 0.0, giving Infinity, which the int cast turns into
        // Integer.MAX_VALUE.
        int frequency1Mhz = (int) (1000000 / (frequency * 0.241246));

        // After these two removals index 0 holds the first timing word, so the loop below converts
        // timing words only.
        array.remove(0); // Just moves forward through the array
        array.remove(0); // Just moves forward through the array

        // Each remaining hex word is rewritten in place, so the list keeps its length and order.
        // For "0015" (21) the result is 21 on SDK 19 before 4.4.3, and 546 on later SDK 19 and up
        // or on HTC devices. On any other device the result is 21 as well.
        for (int i = 0; i < array.size(); i++) {
            int a;
            // IrTiming.takesCycleCounts is checked first, so when it returns true the raw value is
            // kept even on SDK 19 and up or on HTC devices.
            if (IrTiming.takesCycleCounts()) {
                a = Integer.parseInt(array.get(i), 16); // Parse the string containing a number in base 16

            } else if (Build.VERSION.SDK_INT >= 19 || Build.MANUFACTURER.equalsIgnoreCase("HTC")) {
                a = Integer.parseInt(array.get(i), 16); // Parse the string containing a number in base 16
                a = a * 26;
            } else { // other older devices keep the unscaled value
                // This happens only below SDK 19 on non-HTC devices, where onClick goes through
                // sendViaLegacy.
                a = Integer.parseInt(array.get(i), 16); // Parse the string containing a number in base 16
            }
            array.set(i, Integer.toString(a)); // Save the new value
        }

        // Inserted only after the loop so the frequency is never scaled with the timing values;
        // sendViaConsumerIr reads it back as s[0].
        array.add(0, Integer.toString(frequency1Mhz)); // Put it in a place so it is evaluated when the array is joined

        // Each value, the last included, is followed by a comma, so the result always ends with
        // one; a frequency of 41451 and values 21 and 63 give "41451,21,63,". sendViaConsumerIr
        // relies on split discarding that trailing empty part.
        for (String s : array) {
            convertedPattern += s + ",";
        }
        return convertedPattern;
    }


}
