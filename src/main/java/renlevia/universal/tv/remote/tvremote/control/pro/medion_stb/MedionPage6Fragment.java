/*
 * Turns a fixed set of Pronto hex codes into comma-separated frequency and timing strings, and
 * sends the one for a tapped remote button through the device's infrared emitter. onCreateView
 * inflates a ViewFlipper layout and registers each remote button with this fragment's onClick. It
 * then builds the button-ID-to-code map with buildIrPattern and prepares one sender:
 * ConsumerIrManager on API 19 and up, or the reflective write_irsend method of the "irda" service
 * below 19. onClick picks the sender by the same API comparison on every tap, so it uses the
 * handle that onCreateView set up. The map, the emitter flag and the IR handles are fields shared
 * by these methods, so they must be set in onCreateView before any click arrives.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.medion_stb;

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
 * Each remote button on this page uses this fragment as its click listener; only the flip button
 * has a listener of its own.
 */
public class MedionPage6Fragment extends Fragment implements View.OnClickListener {
    /**
     * Maps a button view ID to the string built by buildIrPattern: the decimal frequency first,
     * then the timing entries, each followed by a comma. An ID with no entry makes a click send
     * nothing.
     */
    SparseArray<String> irCodesByButtonId;
    /**
     * True when an IR emitter is reported: below API 19 by the presence of the "irda" service,
     * from 19 by the consumerir system feature. Both send methods test it before transmitting and
     * show the toast when it is false.
     */
    Boolean hasConsumerIr;
    /**
     * Set only below API 19, by initLegacyIr. If the service has no write_irsend(String) method,
     * irsendMethod stays null, and sendLegacyIr then sends nothing and shows no toast.
     */
    Object irdaService;
    Method irsendMethod;
    /**
     * Set only on API 19 and up, by initConsumerIr, even when hasConsumerIr is false;
     * transmitConsumerIr uses it only after checking hasConsumerIr.
     */
    ConsumerIrManager consumerIrManager;
    View rootView;
    ViewFlipper viewFlipper;
    Animation fadeInAnimation;
    Animation fadeOutAnimation;
    Button flipButton;
    /**
     * Inflates the page, wires the buttons, fills the code map and prepares the IR sender. The
     * order matters: hasConsumerIr must be known before the final step decides whether
     * initLegacyIr runs.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view_flipper layout must contain the flipper, the flip button and every remote
        // button looked up below; a missing ID makes findViewById return null and the following
        // setOnClickListener call throw.
        rootView = inflater.inflate(R.layout.view_flipper, container, false);
        flipButton = (Button) rootView.findViewById(R.id.view_flipper_button);
        viewFlipper = (ViewFlipper) rootView.findViewById(R.id.viewflipper);
        // Both fade animations are loaded with the application context, so each showNext on the
        // flip button fades the current child out and the next one in.
        fadeInAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_in);
        fadeOutAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_out);
        viewFlipper.setInAnimation(fadeInAnimation);
        viewFlipper.setOutAnimation(fadeOutAnimation);
        flipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewFlipper.showNext();
            }
        });
        // On API 18 and below, the check only asks whether the "irda" service object exists. A
        // non-null result here is what lets initLegacyIr call getClass on it without its own null
        // check.
        hasConsumerIr = Build.VERSION.SDK_INT < 19
                ? getActivity().getSystemService("irda") != null
                : getActivity().getApplicationContext().getPackageManager().hasSystemFeature("android.hardware.consumerir");


        // Every button registered below has a matching entry in irCodesByButtonId. The view ID
        // passed to findViewById, not the local variable name, decides which code a tap sends, so
        // several local names differ from their IDs.
        Button muteButton = (Button) rootView.findViewById(R.id.mute);
        muteButton.setOnClickListener(this);
        Button powerOnOrOff = (Button) rootView.findViewById(R.id.powerOnOff);
        powerOnOrOff.setOnClickListener(this);
        Button av = (Button) rootView.findViewById(R.id.buttonAV);
        av.setOnClickListener(this);
        Button number0 = (Button) rootView.findViewById(R.id.button0);
        number0.setOnClickListener(this);
        Button number1 = (Button) rootView.findViewById(R.id.button1);
        number1.setOnClickListener(this);
        Button number2 = (Button) rootView.findViewById(R.id.button2);
        number2.setOnClickListener(this);
        Button number3 = (Button) rootView.findViewById(R.id.button3);
        number3.setOnClickListener(this);
        Button number4 = (Button) rootView.findViewById(R.id.button4);
        number4.setOnClickListener(this);
        Button number5 = (Button) rootView.findViewById(R.id.button5);
        number5.setOnClickListener(this);
        Button number6 = (Button) rootView.findViewById(R.id.button6);
        number6.setOnClickListener(this);
        Button number7 = (Button) rootView.findViewById(R.id.button7);
        number7.setOnClickListener(this);
        Button number8 = (Button) rootView.findViewById(R.id.button8);
        number8.setOnClickListener(this);
        Button number9 = (Button) rootView.findViewById(R.id.button9);
        number9.setOnClickListener(this);
        Button index = (Button) rootView.findViewById(R.id.index);
        index.setOnClickListener(this);
        Button channel = (Button) rootView.findViewById(R.id.Ch_list);
        channel.setOnClickListener(this);
        Button volume_UP = (Button) rootView.findViewById(R.id.Ok_Up);
        volume_UP.setOnClickListener(this);
        Button channelUp = (Button) rootView.findViewById(R.id.volume_UP);
        channelUp.setOnClickListener(this);
        Button Ok_left = (Button) rootView.findViewById(R.id.channel_UP);
        Ok_left.setOnClickListener(this);
        Button Ok_right = (Button) rootView.findViewById(R.id.Ok_left);
        Ok_right.setOnClickListener(this);
        Button Ok = (Button) rootView.findViewById(R.id.Ok);
        Ok.setOnClickListener(this);
        Button ok_Down = (Button) rootView.findViewById(R.id.Ok_right);
        ok_Down.setOnClickListener(this);
        Button ChUp = (Button) rootView.findViewById(R.id.volume_DOWN);
        ChUp.setOnClickListener(this);
        Button ChDown = (Button) rootView.findViewById(R.id.channel_DOWN);
        ChDown.setOnClickListener(this);
        Button VolDown = (Button) rootView.findViewById(R.id.OK_Down);
        VolDown.setOnClickListener(this);
        Button menu = (Button) rootView.findViewById(R.id.menu_full);
        menu.setOnClickListener(this);
        Button red = (Button) rootView.findViewById(R.id.red);
        red.setOnClickListener(this);
        Button green = (Button) rootView.findViewById(R.id.green);
        green.setOnClickListener(this);
        Button blue = (Button) rootView.findViewById(R.id.blue);
        blue.setOnClickListener(this);
        Button yellow = (Button) rootView.findViewById(R.id.yellow);
        yellow.setOnClickListener(this);
        // The map is rebuilt on each onCreateView. buildIrPattern chooses its scaling from the
        // running device, so the stored strings are already in the form the chosen sender needs
        // and nothing is converted at click time. A malformed code throws here, while the view is
        // being created.
        irCodesByButtonId = new SparseArray<String>();
        irCodesByButtonId.put(R.id.powerOnOff,                            buildIrPattern("0000 006D 0022 0002 0156 00AD 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0040 0016 0040 0016 0040 0016 0040 0016 0040 0016 0040 0016 0040 0016 0040 0016 0015 0015 0040 0015 0041 0015 0041 0015 0041 0015 0015 0016 0015 0016 0015 0016 003F 0016 0015 0015 0015 0016 0015 0016 0015 0015 0041 0015 0040 0015 0041 0015 05FD 0156 0056 0016 05FD"));
        irCodesByButtonId.put(R.id.mute,                                buildIrPattern("0000 006D 0022 0002 0157 00AC 0015 0015 0016 0015 0016 0015 0015 0016 0015 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 0040 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0016 003F 0016 0015 0015 0015 0016 003F 0016 0015 0016 0015 0015 0015 0016 003F 0016 0015 0016 003F 0016 003F 0016 0015 0015 0040 0015 0040 0015 0040 0015 05FA 0156 0055 0015 0E49"));
        irCodesByButtonId.put(R.id.buttonAV,                            buildIrPattern("0000 006D 0022 0002 0156 00AC 0016 0015 0016 0015 0015 0015 0016 0016 0016 0016 0016 0015 0015 0015 0016 0015 0016 0040 0016 003F 0016 0040 0016 0040 0016 0040 0016 0040 0016 003F 0016 0040 0016 003F 0016 003F 0016 003F 0016 0040 0016 0015 0015 0016 0016 0015 0016 0015 0015 0015 0016 0015 0016 0016 0015 0016 0015 0041 0015 0040 0015 0041 0015 003F 0016 05FB 0157 0056 0016 05FB"));
        irCodesByButtonId.put(R.id.button1,                             buildIrPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0016 0016 0016 0016 0015 0016 0016 0016 0016 0016 0015 0017 0015 0016 0016 0040 0016 0040 0016 0040 0016 0040 0016 0040 0016 0040 0016 0040 0016 0040 0016 0016 0016 0040 0016 0016 0015 0041 0015 0016 0016 0016 0016 0016 0015 0016 0016 0040 0016 0016 0016 0040 0016 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 05FE 0156 0055 0015 0E4F"));
        irCodesByButtonId.put(R.id.button2,                             buildIrPattern("0000 006D 0022 0002 0156 00AC 0016 0015 0016 0015 0015 0015 0016 0016 0016 0015 0015 0016 0016 0015 0016 0016 0015 0041 0015 0041 0015 0041 0015 0040 0015 0041 0015 0041 0015 0041 0015 0040 0015 0041 0015 0015 0016 0016 0016 0040 0016 0016 0015 0017 0015 0016 0016 0015 0016 0016 0015 0041 0015 0041 0015 0015 0016 0040 0016 003F 0016 0040 0016 0040 0016 05FB 0156 0056 0015 0E4C"));
        irCodesByButtonId.put(R.id.button3,                             buildIrPattern("0000 006D 0022 0002 0156 00AC 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 003F 0016 0040 0016 0040 0016 0040 0016 0040 0016 003F 0016 0040 0016 0015 0015 0015 0016 0015 0016 0040 0016 0015 0015 0015 0016 0016 0016 0015 0016 0040 0015 0040 0015 0041 0015 0016 0015 0040 0015 0040 0015 0040 0016 003F 0016 05FA 0156 0056 0015 0E4B"));
        irCodesByButtonId.put(R.id.button4,                             buildIrPattern("0000 006D 0022 0002 0157 00AB 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 003F 0016 003F 0016 0015 0016 003F 0016 003F 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0040 0015 0015 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 05F9 0156 0055 0015 0E47"));
        irCodesByButtonId.put(R.id.button5,                             buildIrPattern("0000 006D 0022 0002 0156 00AB 0016 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0016 0015 0015 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0015 0040 0015 0015 0016 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 05FB 0156 0055 0015 0E48"));
        irCodesByButtonId.put(R.id.button6,                             buildIrPattern("0000 006D 0022 0002 0157 00AB 0016 0015 0015 0015 0016 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0016 0015 0016 003F 0016 0015 0015 0015 0016 0015 0016 0015 0015 0016 0015 0040 0015 0040 0015 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 05F8 0156 0055 0015 0E46"));
        irCodesByButtonId.put(R.id.button7,                             buildIrPattern("0000 006D 0022 0002 0157 00AB 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0016 0015 0040 0015 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0016 003F 0016 0015 0015 0016 0015 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 05F8 0156 0055 0015 0E46"));
        irCodesByButtonId.put(R.id.button8,                             buildIrPattern("0000 006D 0022 0002 0155 00AB 0016 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0015 0015 0016 0015 0016 0015 0015 0016 0015 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 05F7 0155 0055 0015 0E44"));
        irCodesByButtonId.put(R.id.button9,                             buildIrPattern("0000 006D 0022 0002 0157 00AC 0016 0015 0015 0015 0016 0015 0016 0016 0015 0017 0015 0016 0016 0016 0016 0015 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0015 0016 0016 0016 0016 0015 0016 0016 0016 0016 0015 0015 0016 0016 0015 0016 0040 0016 0040 0016 0040 0016 003F 0016 0040 0016 0040 0016 0040 0016 0040 0016 05FB 0156 0056 0015 0E4D"));
        irCodesByButtonId.put(R.id.button0,                         buildIrPattern("0000 006D 0022 0002 0157 00AC 0016 0016 0015 0016 0016 0016 0016 0016 0016 0016 0015 0016 0016 0015 0016 0016 0015 0041 0015 0041 0015 0040 0015 0041 0015 0041 0015 0041 0015 0040 0015 0041 0015 0041 0015 0041 0015 0015 0016 0015 0016 0015 0015 0016 0016 0040 0016 0015 0016 0015 0015 0016 0015 0041 0015 0040 0016 0040 0016 0040 0016 0015 0016 0040 0016 05FB 0156 0056 0015 0E4C"));
        irCodesByButtonId.put(R.id.index,                       buildIrPattern("0000 006D 0022 0002 0157 00AB 0015 0015 0016 0016 0016 0015 0016 0015 0015 0015 0016 0015 0016 0016 0015 0015 0016 003F 0016 003F 0016 0040 0016 003F 0016 0040 0016 003F 0016 003F 0016 003F 0016 0015 0016 003F 0016 003F 0016 003F 0016 0040 0016 0015 0015 0040 0015 0015 0016 003F 0016 0015 0016 0015 0015 0015 0016 0015 0016 0040 0016 0015 0016 003F 0016 05FA 0156 0055 0015 0E49"));
        irCodesByButtonId.put(R.id.Ch_list,                       buildIrPattern("0000 006D 0022 0002 0156 00AB 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0015 0040 0015 0041 0015 0040 0015 0040 0015 0016 0015 0015 0016 0015 0016 003F 0016 0015 0015 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0041 0015 0015 0016 003F 0016 003F 0016 0040 0016 05FA 0156 0055 0015 0E49"));
        irCodesByButtonId.put(R.id.volume_UP,                       buildIrPattern("0000 006D 0022 0002 0157 00AB 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0016 0015 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0015 0016 0015 0040 0015 0015 0016 003F 0016 0015 0016 0015 0015 0015 0016 003F 0016 003F 0016 0015 0016 003F 0016 0015 0015 0040 0015 0040 0015 0040 0015 05FB 0156 0055 0015 0E47"));
        irCodesByButtonId.put(R.id.volume_DOWN,                       buildIrPattern("0000 006D 0022 0002 0156 00AB 0016 0015 0015 0016 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0016 003F 0016 0015 0016 003F 0016 0015 0015 0015 0016 0015 0016 0015 0016 003F 0016 0015 0015 0040 0015 0015 0016 003F 0016 003F 0016 003F 0016 05F9 0156 0055 0015 0E48"));
        irCodesByButtonId.put(R.id.channel_UP,                       buildIrPattern("0000 006D 0022 0002 0157 00AB 0015 0015 0016 0015 0016 0015 0015 0016 0015 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0016 003F 0016 003F 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 0015 0016 0015 0016 003F 0016 003F 0016 003F 0015 0040 0015 05FB 0156 0055 0015 0E48"));
        irCodesByButtonId.put(R.id.channel_DOWN,                       buildIrPattern("0000 006D 0022 0002 0156 00AC 0016 0015 0016 0015 0015 0015 0016 0016 0016 0015 0015 0015 0016 0015 0016 0015 0016 0040 0016 003F 0016 0040 0016 0040 0016 0040 0016 0040 0016 0040 0015 0041 0015 0017 0015 0041 0015 0040 0015 0040 0015 0015 0016 0015 0016 0015 0015 0015 0016 0040 0016 0015 0016 0015 0015 0015 0016 003F 0016 0040 0016 003F 0016 0040 0016 05FA 0156 0055 0015 0E4A"));
        irCodesByButtonId.put(R.id.menu_full,                       buildIrPattern("0000 006D 0022 0002 0156 00AB 0016 0015 0016 0016 0016 0015 0015 0016 0016 0015 0016 0016 0015 0015 0016 0015 0016 0040 0016 0040 0016 0040 0016 0040 0016 0040 0016 003F 0016 0040 0016 003F 0016 003F 0016 003F 0016 0040 0016 0015 0015 0015 0016 0015 0016 0015 0015 0016 0015 0016 0016 0015 0016 0015 0015 0040 0015 0041 0015 0040 0015 0041 0015 0040 0015 05FA 0156 0055 0015 0E4A"));
        irCodesByButtonId.put(R.id.Ok,                       buildIrPattern("0000 006D 0022 0002 0156 00AC 0016 0015 0016 0015 0015 0016 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0015 0015 0016 0015 0016 0015 0015 0040 0015 0015 0016 003F 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0016 003F 0015 0016 0015 0040 0015 05FA 0156 0055 0015 0E49"));
        irCodesByButtonId.put(R.id.Ok_left,                       buildIrPattern("0000 006D 0022 0002 0156 00AC 0015 0015 0016 0015 0016 0016 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 003F 0016 0040 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0015 0016 0015 0040 0015 0015 0016 0015 0016 0015 0015 0040 0015 0015 0016 003F 0016 003F 0016 0015 0016 003F 0016 003F 0016 003F 0016 0015 0015 0041 0015 05FA 0156 0055 0015 0E4A"));
        irCodesByButtonId.put(R.id.Ok_right,                       buildIrPattern("0000 006D 0022 0002 0156 00AC 0016 0015 0015 0016 0015 0016 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0041 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0041 0015 0040 0015 0041 0015 0015 0016 003F 0016 0016 0016 0040 0016 0015 0015 0015 0016 0016 0016 0016 0016 003F 0016 0016 0015 0041 0015 0015 0016 003F 0016 05FA 0156 0056 0015 0E4A"));
        irCodesByButtonId.put(R.id.Ok_Up,                       buildIrPattern("0000 006D 0022 0002 0156 00AB 0016 0015 0016 0015 0015 0016 0015 0015 0016 0016 0016 0015 0015 0016 0016 0015 0016 003F 0016 0040 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0040 0016 003F 0016 0015 0015 0015 0016 003F 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0016 003F 0016 003F 0016 0015 0015 0041 0015 0041 0015 0041 0015 05FA 0156 0055 0015 0E49"));
        irCodesByButtonId.put(R.id.OK_Down,                       buildIrPattern("0000 006D 0022 0002 0157 00AC 0016 0015 0015 0016 0016 0015 0016 0016 0015 0017 0015 0016 0016 0015 0016 0015 0015 0041 0015 0041 0015 0041 0015 0041 0015 0040 0015 0041 0015 0041 0015 0041 0015 0041 0015 0015 0016 0016 0016 0015 0015 0015 0016 0015 0016 0040 0016 0016 0015 0015 0016 0040 0016 0040 0016 0040 0016 0040 0016 0040 0016 0015 0016 0040 0016 05FB 0156 0056 0015 0E4D"));
        irCodesByButtonId.put(R.id.red,                       buildIrPattern("0000 006D 0022 0002 0157 00AB 0016 0015 0015 0015 0016 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0016 003F 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 0015 0016 003F 0016 003F 0016 003F 0016 05F9 0157 0055 0015 05F9"));
        irCodesByButtonId.put(R.id.green,                       buildIrPattern("0000 006D 0022 0002 0157 00AB 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 003F 0016 0015 0016 003F 0016 003F 0016 003F 0016 0015 0016 0015 0015 0040 0015 0015 0016 003F 0016 0015 0016 0015 0015 0015 0016 003F 0016 003F 0016 0015 0016 003F 0016 05F9 0157 0054 0016 05F9"));
        irCodesByButtonId.put(R.id.blue,                       buildIrPattern("0000 006D 0022 0002 0157 00AB 0015 0015 0016 0015 0016 0015 0015 0016 0015 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0016 003F 0016 003F 0016 0015 0015 0040 0015 0015 0016 0015 0016 0015 0015 0040 0015 0015 0016 0015 0016 003F 0016 0015 0016 003F 0016 003F 0016 003F 0016 05F9 0156 0055 0016 05F9"));
        irCodesByButtonId.put(R.id.yellow,                       buildIrPattern("0000 006D 0022 0002 0157 00AB 0015 0016 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 05F9 0156 0055 0016 05F9"));
        int currentApiVersion = android.os.Build.VERSION.SDK_INT;
        // Same API split as onClick. On 19 and up a ConsumerIrManager handle is always fetched;
        // below 19 the reflective lookup runs only when the irda service was found, otherwise
        // irdaService and irsendMethod stay null.
        if (currentApiVersion >= android.os.Build.VERSION_CODES.KITKAT) {
            initConsumerIr();
        } else if (currentApiVersion < android.os.Build.VERSION_CODES.KITKAT && hasConsumerIr) {
            initLegacyIr();
        }
        return rootView;
    }

    /**
     * Legacy IR through the write_irsend method of the "irda" system service.
     */
    private void sendLegacyIr(View view) {
        // A view ID with no entry gives null, which skips the send; whether the toast appears
        // depends only on hasConsumerIr.
        String irCode = irCodesByButtonId.get(view.getId());
        // All three conditions must hold to send. irsendMethod is null either when the lookup
        // failed or when initLegacyIr never ran.
        if (irCode != null && hasConsumerIr && irsendMethod != null) {
            try {
                // The service receives the whole comma-separated string, trailing comma included.
                // Below API 19 on a non-HTC device, the pattern entries are unscaled decimal values.
                irsendMethod.invoke(irdaService, irCode);
            } catch (IllegalArgumentException e) {
                // Reflection failures, including an exception thrown inside write_irsend, are only
                // printed, so the tap has no visible effect.
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        } else if (!hasConsumerIr) {
            // The toast appears only when the device has no IR emitter, not when a code is
            // missing.
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Android 4.4 and later IR using the ConsumerIrManager class.
     */
    @TargetApi(23)
    private void transmitConsumerIr(View view) {
        // The lookup uses the clicked view's ID, so only buttons registered with this fragment and
        // present in the map can transmit.
        String irCode = irCodesByButtonId.get(view.getId());

        if (irCode != null && hasConsumerIr) {
            // split drops the trailing empty field left by buildIrPattern's final comma. For
            // example, "41451,416,832," gives three fields: the frequency at index 0 and the two
            // timings after it.
            String[] IRPattern = irCode.split(",");
            // Has one slot fewer than the fields because index 0 holds the frequency; for the
            // example above patternInt becomes {416, 832}.
            int[] patternInt = new int[IRPattern.length - 1];
            for (int i = 0; i < patternInt.length; i++) {
                // Field i + 1 goes to slot i, skipping the frequency. Every field was produced by
                // Integer.toString in buildIrPattern, so it parses back to the same int.
                patternInt[i] = Integer.parseInt(IRPattern[i + 1]);
                // Each timing is logged under the PATTERN tag as it is parsed.
                Log.d("PATTERN", IRPattern[i + 1]);
            }
            try {
                // The frequency field is parsed inside the try, so a NumberFormatException from it
                // is caught, along with an IllegalArgumentException thrown by transmit for a
                // pattern it rejects. The timing parses above run outside the try.
                consumerIrManager.transmit(Integer.parseInt(IRPattern[0]), patternInt);
                Log.d("FREQ", IRPattern[0]);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        } else if (!hasConsumerIr) {
            // Shown only when no emitter was reported; a button without a code shows nothing.
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Looks up the write_irsend method of the "irda" system service by reflection.
     */
    public void initLegacyIr() {
        // Called only below API 19 when hasConsumerIr was set from a non-null "irda" service, so
        // irdaService is not null here.
        irdaService = getActivity().getSystemService("irda");
        Class c = irdaService.getClass();
        //params set up
        Class[] paramTypes = new Class[1];
        paramTypes[0] = String.class;
        try {
            // getMethod finds a public method named write_irsend taking a single String, including
            // one inherited from a superclass. If none exists, irsendMethod stays null and every
            // later legacy send is skipped.
            irsendMethod = c.getMethod("write_irsend", paramTypes);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    /**
     * Requires API19.
     */
    @TargetApi(23)
    public void initConsumerIr() {
        // The handle is stored even when the device reports no consumerir feature;
        // transmitConsumerIr guards its use with hasConsumerIr.
        consumerIrManager = (ConsumerIrManager) getActivity().getSystemService(Context.CONSUMER_IR_SERVICE);
    }

    /**
     * Send the IR code of the clicked button using the method for this API level.
     */
    @Override
    public void onClick(View view) {
        // The level is read again on every tap rather than stored. The two comparisons split at
        // the same level as onCreateView, so the sender used here matches the handle prepared
        // there.
        int currentApiVersion = android.os.Build.VERSION.SDK_INT;
        if (currentApiVersion >= android.os.Build.VERSION_CODES.KITKAT) {
            transmitConsumerIr(view);
        } else if (currentApiVersion < android.os.Build.VERSION_CODES.KITKAT) {
            sendLegacyIr(view);
        }
    }

    /**
     * Convert a Pronto hex code into a comma-separated string: the frequency first, then the pattern values.
     */
    protected String buildIrPattern(String patternString) {
        // The result is built by appending, so it ends with a comma after the last value.
        String patternString2 = "";
        // The code is split on single spaces into a mutable list that is edited in place. The four
        // header tokens are removed from its front, and each remaining timing token is replaced by
        // its decimal form.
        List<String> list = new ArrayList<String>(Arrays.asList(patternString.split(" ")));
        list.remove(0); //remove 0000
        // The second token, read as hex, is the frequency word; "0064" gives 100. Fewer than four
        // tokens makes one of these remove(0) calls throw IndexOutOfBoundsException, and a non-hex
        // token throws NumberFormatException.
        int Frequency = Integer.parseInt(list.remove(0), 16);

        list.remove(0); //burst pair count (ignored)
        list.remove(0); //burst pair count (ignored)
        // Every token after the four header tokens is converted, repeat part included; the pair
        // counts removed above are not used to limit the loop.
        for (int i = 0; i < list.size(); i++) {
            // Each branch below assigns it.
            int j = 0;

            //API 19 before 4.4.3 uses the values as they are; later releases or HTC devices multiply them by 26; otherwise the entry is converted to decimal unscaled.
            if (IrTiming.takesCycleCounts()) {
                // On API 19 releases before 4.4.3 the value is used as the plain number of carrier
                // cycles. "0010" becomes 16.
                j = Integer.parseInt(list.get(i), 16);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT || Build.MANUFACTURER
                    .equalsIgnoreCase("HTC")) {
                // On API 19 from 4.4.3 and later, or on HTC, the value is scaled by 26. "0010"
                // becomes 16 * 26 = 416. The HTC test only matters below API 19, because the two
                // branches above already cover 19 and up.
                j = Integer.parseInt(list.get(i), 16) * 26;
            } else {
                // The entry is converted to decimal without scaling, matching the decimal
                // frequency.
                j = Integer.parseInt(list.get(i), 16);
            }
            //Convert to string
            list.set(i, Integer.toString(j));
        }
        //Add frequency
        double frequencyMicro = 1000000 / (Frequency * 0.241246);
        // Computes the frequency as 1000000 / (word * 0.241246), truncated toward zero: word 100
        // gives 1000000 / 24.1246 ≈ 41451.46, stored as 41451. The scaling branches never touch
        // it. A word of 0 gives Infinity, which the int cast turns into Integer.MAX_VALUE. The
        // value is inserted at index 0 so it comes before every timing.
        list.add(0, Integer.toString((int) frequencyMicro));
        //Convert array list to formatted string
        for (String x : list) {
            // Every value, the last included, is followed by a comma; transmitConsumerIr relies on
            // split dropping the trailing empty field, and sendLegacyIr passes the string as it
            // is.
            patternString2 = patternString2 + x + ",";
        }

        // For the tokens "0000 0064 0001 0000 0010 0020" on a device that scales by 26, the
        // timings become 16 * 26 = 416 and 32 * 26 = 832. The returned string is then
        // "41451,416,832,".
        return patternString2;
    }
}
