/*
 * Runs a two-page infrared remote screen. On view creation it makes the flip button cycle the
 * ViewFlipper pages, registers the fragment as click listener for each listed remote key, and
 * fills a table from key view id to a transmit pattern string. buildIrPattern turns each
 * space-separated hex code into a comma-separated string: the carrier frequency first, then the
 * durations. From API 19 clicks go through ConsumerIrManager, which needs that string split back
 * into an int frequency and an int array. Below API 19 the string goes unchanged to a write_irsend
 * method found by reflection on the "irda" service. Everything clicks rely on is set in
 * onCreateView, so it must run first; with no emitter detected, a key shows a toast instead of
 * sending.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.dicksmith;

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
 * Serves as the one click listener shared by all remote keys, while the flip button gets its own
 * listener in onCreateView.
 */
public class IrRemoteFragment2 extends Fragment implements View.OnClickListener{

    Button flipButton;
    ViewFlipper viewFlipper;
    Animation fadeInAnimation;
    Animation fadeOutAnimation;
    View rootView;
    /**
     * Set once in onCreateView. Below API 19 it means the "irda" system service exists; from 19 on
     * it means the package manager reports the consumer IR feature. Both send paths show the toast
     * when it is false.
     */
    Boolean hasIrEmitter;
    /**
     * Maps a key's view id to its pattern string from buildIrPattern; SparseArray keys on plain
     * ints without boxing. Ids with no entry give null from get, which both send paths treat as
     * nothing to send.
     */
    SparseArray<String> codeMap;

    /**
     * Fetched in initConsumerIr only on API 19 and later, and read only by transmitConsumerIr.
     */
    ConsumerIrManager consumerIrManager;

    /**
     * Below API 19 this holds the "irda" service object, and writeIrsendMethod holds its reflected
     * write_irsend(String); the method stays null if the lookup fails, and sendIrdaCode checks for
     * that before invoking.
     */
    Object irdaService;
    Method writeIrsendMethod;



    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        // Inflated with attachToRoot false because the fragment framework attaches the returned
        // view to the container itself.
        rootView = inflater.inflate(R.layout.view_flipper, container, false);

        flipButton = (Button)rootView.findViewById(R.id.view_flipper_button);
        viewFlipper = (ViewFlipper)rootView.findViewById(R.id.viewflipper);
        // Platform fade animations are loaded through the application context and set as the
        // flipper's in and out transitions, so each showNext fades the current page out while the
        // next fades in.
        fadeInAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_in);
        fadeOutAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_out);

        viewFlipper.setInAnimation(fadeInAnimation);
        viewFlipper.setOutAnimation(fadeOutAnimation);

        // This listener only flips pages and never reaches onClick, so the flip button sends no
        // IR; showNext wraps from the last page back to the first.
        flipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewFlipper.showNext();
            }
        });

        // Emitter detection depends on the SDK level: before API 19 it tests whether the "irda"
        // service exists, and from 19 on it asks the package manager for the consumer IR feature.
        // The same split picks the sender below and in onClick.
        hasIrEmitter = Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT
                ? getActivity().getSystemService("irda") != null
                : getActivity().getApplicationContext().getPackageManager().hasSystemFeature("android.hardware.consumerir");

        // Every key from here on shares this fragment as listener; onClick tells them apart only
        // through view.getId(), which is also the key into codeMap.
        Button buttonMute = (Button) rootView.findViewById(R.id.mute);
        buttonMute.setOnClickListener(this);

        Button buttonPower = (Button) rootView.findViewById(R.id.powerOnOff);
        buttonPower.setOnClickListener(this);

        Button buttonAV = (Button) rootView.findViewById(R.id.buttonAV);
        buttonAV.setOnClickListener(this);

        Button button0 = (Button) rootView.findViewById(R.id.button0);
        button0.setOnClickListener(this);

        Button button1 = (Button) rootView.findViewById(R.id.button1);
        button1.setOnClickListener(this);

        Button button2 = (Button) rootView.findViewById(R.id.button2);
        button2.setOnClickListener(this);

        Button button3 = (Button) rootView.findViewById(R.id.button3);
        button3.setOnClickListener(this);

        Button button4 = (Button) rootView.findViewById(R.id.button4);
        button4.setOnClickListener(this);

        Button button5 = (Button) rootView.findViewById(R.id.button5);
        button5.setOnClickListener(this);

        Button button6 = (Button) rootView.findViewById(R.id.button6);
        button6.setOnClickListener(this);

        Button button7 = (Button) rootView.findViewById(R.id.button7);
        button7.setOnClickListener(this);

        Button button8 = (Button) rootView.findViewById(R.id.button8);
        button8.setOnClickListener(this);

        Button button9 = (Button) rootView.findViewById(R.id.button9);
        button9.setOnClickListener(this);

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

        // Blue and yellow are registered but get no codeMap entry below, so with an emitter they
        // send nothing; without one they still show the toast.
        Button blue = (Button) rootView.findViewById(R.id.blue);
        blue.setOnClickListener(this);

        Button yellow = (Button) rootView.findViewById(R.id.yellow);
        yellow.setOnClickListener(this);


        // The table is rebuilt on each onCreateView, and every put runs buildIrPattern, so the
        // duration scaling for the running device is fixed into the strings at this point.
        codeMap = new SparseArray<String>();

        // Each code is a list of four-digit hex words. buildIrPattern drops the first, third and
        // fourth words, reads the second as the frequency word and treats every remaining word as
        // a duration.
        codeMap.put(R.id.powerOnOff, buildIrPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 0040 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0016 0015 0015 0041 0015 0016 0015 003F 0016 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 0015 0016 003F 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0624 0156 0055 0016 0624"));
        codeMap.put(R.id.mute, buildIrPattern("0000 006D 0022 0002 0156 00AB 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 0015 0015 0040 0015 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0016 003F 0016 0015 0015 0040 0015 0621 0156 0055 0015 0621"));
        codeMap.put(R.id.buttonAV, buildIrPattern("0000 006D 0022 0002 0157 00AB 0015 0015 0016 0015 0016 0015 0015 0016 0015 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0016 003F 0016 003F 0016 0015 0015 0015 0016 003F 0016 0015 0016 003F 0016 0015 0015 0015 0016 0015 0016 003F 0016 003F 0016 0015 0016 003F 0016 0015 0015 0040 0015 0624 0156 0055 0016 0624"));
        codeMap.put(R.id.button1, buildIrPattern("0000 006D 0022 0002 0157 00AB 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0016 0015 0015 0040 0015 0040 0015 0040 0015 0016 0015 0015 0016 0015 0016 0015 0015 0040 0015 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0623 0156 0055 0015 0E48"));
        codeMap.put(R.id.button2, buildIrPattern("0000 006D 0022 0002 0157 00AB 0016 0015 0015 0015 0016 0015 0016 0015 0015 0016 0015 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0016 0015 0016 003F 0016 003F 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 0015 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0622 0157 0055 0015 0622"));
        codeMap.put(R.id.button3, buildIrPattern("0000 006D 0022 0002 0157 00AB 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0016 0015 0040 0015 0040 0015 0040 0015 0040 0015 003F 0016 003F 0016 003F 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0622 0156 0055 0016 0622"));
        codeMap.put(R.id.button4, buildIrPattern("0000 006D 0022 0002 0157 00AB 0015 0016 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0016 0015 0015 0040 0015 0015 0016 0015 0016 003F 0016 0015 0016 0015 0015 0015 0016 003F 0016 0015 0016 003F 0016 003F 0016 0015 0015 0040 0015 0040 0015 0040 0015 0622 0156 0055 0016 0622"));
        codeMap.put(R.id.button5, buildIrPattern("0000 006D 0022 0002 0156 00AB 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0016 0015 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0016 003F 0016 003F 0016 003F 0015 0016 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0622 0156 0055 0016 0622"));
        codeMap.put(R.id.button6, buildIrPattern("0000 006D 0022 0002 0156 00AB 0016 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0015 0040 0015 0040 0015 0015 0016 0015 0016 003F 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0015 0016 003F 0016 003F 0016 003F 0016 0623 0156 0055 0016 0623"));
        codeMap.put(R.id.button7, buildIrPattern("0000 006D 0022 0002 0156 00AB 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0016 0015 0015 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0015 0015 0016 003F 0016 003F 0016 0015 0016 003F 0016 0015 0015 0015 0016 0015 0016 003F 0016 0015 0015 0015 0016 003F 0016 0015 0016 003F 0016 003F 0016 003F 0016 0622 0157 0055 0015 0622"));
        codeMap.put(R.id.button8, buildIrPattern("0000 006D 0022 0002 0156 00AB 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0016 0015 0016 003F 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0623 0157 0055 0015 0623"));
        codeMap.put(R.id.button9, buildIrPattern("0000 006D 0022 0002 0156 00AB 0016 0015 0015 0015 0016 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0016 003F 0016 003F 0016 003F 0016 0015 0016 003F 0016 0015 0015 0015 0016 0015 0016 0015 0015 0016 0015 0015 0016 003F 0016 0015 0016 003F 0016 003F 0016 003F 0016 0622 0156 0055 0015 0622"));
        codeMap.put(R.id.button0, buildIrPattern("0000 006D 0022 0002 0155 00AB 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0016 0015 0015 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0015 0015 0016 003F 0016 0015 0016 003F 0016 003F 0016 0015 0015 0015 0016 0015 0016 003F 0016 0015 0015 0040 0015 0015 0016 0015 0016 003F 0016 003F 0016 003F 0016 0621 0155 0055 0016 0E44"));
        codeMap.put(R.id.index, buildIrPattern("0000 006D 0022 0002 0157 00AB 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0016 003F 0016 003F 0016 0015 0016 003F 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0622 0156 0054 0016 0622"));
        codeMap.put(R.id.Ch_list, buildIrPattern("0000 006D 0022 0002 0157 00AB 0015 0016 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0016 003F 0016 0015 0015 0016 0015 0015 0016 003F 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 003F 0016 003F 0016 0015 0015 0040 0015 0040 0015 0040 0015 0623 0156 0055 0015 0E48"));
        codeMap.put(R.id.volume_UP, buildIrPattern("0000 006D 0022 0002 0156 00AB 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0015 0016 0015 0015 0016 003F 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 003F 0016 003F 0016 0623 0157 0055 0015 0623"));
        codeMap.put(R.id.volume_DOWN, buildIrPattern("0000 006D 0022 0002 0157 00AB 0016 0015 0015 0015 0016 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0016 003F 0016 0015 0015 0015 0016 0015 0016 0015 0015 0016 0015 0015 0016 003F 0016 0015 0016 003F 0016 0622 0157 0055 0015 0622"));
        codeMap.put(R.id.channel_UP, buildIrPattern("0000 006D 0022 0002 0156 00AB 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0016 0015 0015 0016 003F 0016 003F 0016 003F 0016 0623 0157 0055 0016 0623"));
        codeMap.put(R.id.channel_DOWN, buildIrPattern("0000 006D 0022 0002 0156 00AB 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0015 0016 0015 0015 0016 0015 0016 003F 0016 003F 0016 003F 0016 0015 0015 0040 0015 0015 0016 003F 0016 003F 0016 0015 0016 0015 0015 0015 0016 003F 0016 0015 0016 003F 0016 0623 0157 0055 0015 0623"));
        codeMap.put(R.id.menu_full, buildIrPattern("0000 006D 0022 0002 0156 00AC 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0015 0040 0015 0040 0015 0040 0015 0015 0016 003F 0016 0015 0016 003F 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 0015 0015 0040 0015 0015 0016 003F 0016 0623 0156 0055 0015 0E48"));
        codeMap.put(R.id.Ok, buildIrPattern("0000 006D 0022 0002 0157 00AB 0015 0015 0016 0015 0016 0015 0015 0016 0015 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0016 0015 0015 0040 0015 0015 0016 003F 0016 003F 0016 0015 0016 003F 0016 0015 0015 0040 0015 0015 0016 003F 0016 0015 0016 0015 0015 0040 0015 0016 0015 0040 0015 0622 0156 0055 0016 0622"));
        codeMap.put(R.id.Ok_left, buildIrPattern("0000 006D 0022 0002 0156 00AB 0016 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0015 0040 0015 0040 0015 0015 0016 003F 0016 003F 0016 0015 0016 003F 0016 0015 0015 0016 0015 0015 0016 003F 0016 0015 0016 0015 0015 0040 0015 0015 0016 003F 0016 0622 0156 0055 0016 0622"));
        codeMap.put(R.id.Ok_right, buildIrPattern("0000 006D 0022 0002 0157 00AB 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0016 0015 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 003F 0016 0015 0015 0040 0015 0015 0016 003F 0016 003F 0016 003F 0016 0015 0016 0015 0015 0040 0015 0015 0016 003F 0016 0622 0156 0055 0016 0622"));
        codeMap.put(R.id.Ok_Up, buildIrPattern("0000 006D 0022 0002 0157 00AB 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0016 0015 0040 0015 0040 0015 0040 0015 003F 0016 003F 0016 003F 0016 003F 0016 0015 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0015 0016 0015 0040 0015 0015 0016 003F 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 0015 0015 0040 0015 0623 0156 0055 0016 0623"));
        codeMap.put(R.id.OK_Down, buildIrPattern("0000 006D 0022 0002 0156 00AB 0015 0015 0016 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0016 0015 0015 0040 0015 0040 0015 0015 0016 003F 0016 0015 0016 003F 0016 0015 0016 003F 0015 0016 0015 0015 0016 003F 0016 0015 0016 003F 0016 0015 0015 0040 0015 0621 0155 0055 0016 0621"));
        codeMap.put(R.id.red, buildIrPattern("0000 006D 0022 0002 0157 00AB 0016 0015 0015 0015 0016 0015 0016 0015 0015 0016 0015 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0016 0015 0016 003F 0016 003F 0016 003F 0016 0015 0015 0015 0016 003F 0016 0015 0016 003F 0016 0015 0015 0015 0016 0015 0016 003F 0016 003F 0016 0015 0016 003F 0015 0622 0157 0055 0015 0622"));
        codeMap.put(R.id.green, buildIrPattern("0000 006D 0022 0002 0157 00AB 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0016 0015 0015 0015 0016 003F 0016 0015 0016 003F 0016 0015 0015 0015 0016 0015 0016 003F 0016 003F 0016 0015 0015 0040 0015 0015 0016 003F 0016 003F 0016 003F 0016 0623 0156 0055 0016 0623"));

        /** choose send method based on android version***/
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            // From API 19 only the service is fetched here; the emitter check waits until
            // transmitConsumerIr runs on a click.
            initConsumerIr();
        }

        //If SDK <19 and an IR emitter exists, use the irda service
        else if(Build.VERSION.SDK_INT<Build.VERSION_CODES.KITKAT && hasIrEmitter){
            // Below API 19 the reflective lookup happens only when the "irda" service exists, which
            // is the same condition sendIrdaCode checks before invoking.
            initIrda();
        }
        return rootView;
    }


    /**
     * Caches the consumer IR service for later transmit calls; on API 19 and up it must run before
     * any key click reaches transmitConsumerIr.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void initConsumerIr() {
        consumerIrManager =(ConsumerIrManager)getActivity().getSystemService(Context.CONSUMER_IR_SERVICE);
    }

    public void initIrda() {
        irdaService = getActivity().getSystemService("irda");
        // The lookup works on the runtime class of the returned service object through getMethod,
        // so only a public write_irsend, declared or inherited, taking exactly one String can
        // match.
        Class c = irdaService.getClass();
        Class[] paramTypes = new Class[1];
        paramTypes[0] = String.class;
        try {
            writeIrsendMethod = c.getMethod("write_irsend", paramTypes);
        } catch (NoSuchMethodException e) {
            // On failure the trace is printed and writeIrsendMethod stays null, so later key
            // clicks send nothing and show no message while an emitter is present.
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view){
        // The same SDK split as in onCreateView, so the sender chosen here is the one that was
        // initialized there.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){
            transmitConsumerIr(view);
        } else if(Build.VERSION.SDK_INT<Build.VERSION_CODES.KITKAT){
            sendIrdaCode(view);
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void transmitConsumerIr(View view){
        // Keys with no codeMap entry, such as blue and yellow, give null here.
        String irPattern = codeMap.get(view.getId());
        if(irPattern!=null && hasIrEmitter) {
            // split drops trailing empty strings, so the final comma from buildIrPattern adds no
            // element: "41451,10,20," gives {"41451","10","20"}. Element 0 is the frequency, and
            // the int array is one shorter to hold the rest.
            String[] irStrArray = irPattern.split(",");
            int[] irIntArray = new int[irStrArray.length-1];
            for (int i = 0; i < irStrArray.length-1; i++) { // the first element is the frequency
                irIntArray[i] = Integer.parseInt(irStrArray[i+1]);
                Log.d("PATTERN", irStrArray[i+1]);
            }
            try {
                // transmit takes the carrier frequency in hertz and alternating on and off
                // durations in microseconds. An IllegalArgumentException is caught and only
                // printed, so the key press then has no visible effect and FREQ is not logged.
                consumerIrManager.transmit(Integer.parseInt(irStrArray[0]), irIntArray);
                Log.d("FREQ", irStrArray[0]);
            }
            catch(IllegalArgumentException ex) {
                ex.printStackTrace();
            }

        } else if (!hasIrEmitter){
            // Only a missing emitter reaches this toast; when an emitter exists but the key has no
            // pattern, neither branch runs.
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Below API 19 the stored string, trailing comma included, goes unchanged as the single String
     * argument of write_irsend.
     */
    private void sendIrdaCode(View view){
        String irPattern = codeMap.get(view.getId());
        // Three conditions must hold: a pattern for the key, a detected emitter and a method found
        // by initIrda. The null check on the method also covers an initIrda that never ran because
        // no emitter was found.
        if(irPattern != null && hasIrEmitter && writeIrsendMethod != null){
            try {
                // Calls write_irsend on the cached service object. Any failure, including an
                // exception thrown inside write_irsend and wrapped in InvocationTargetException,
                // is printed and then swallowed.
                writeIrsendMethod.invoke(irdaService, irPattern);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        } else if (!hasIrEmitter){
            // Same toast as the API 19 path, shown only when no emitter was detected.
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();
        }
    }

    //Converts a hex IR code into a comma-separated string: the frequency first, then the durations
    protected String buildIrPattern(String irData){
        // Copied into an ArrayList because Arrays.asList gives a fixed-size list, whose remove
        // throws UnsupportedOperationException.
        List<String> pattern = new ArrayList<String>(Arrays.asList(irData.split(" ")));
        // Each remove(0) takes what is now the front word. The first word is dropped, the next is
        // parsed as the frequency, and the two after it are dropped, which leaves only durations.
        pattern.remove(0);
        // Parsed in base 16, so a word of "0064" gives 100.
        int frequency = Integer.parseInt(pattern.remove(0), 16);
        pattern.remove(0);
        pattern.remove(0);
        // Each remaining word is a hex duration count. For "0000 0064 0001 0000 000A 0014" the
        // durations are 000A and 0014, which become 10 and 20 on API 19 before 4.4.3 and 260 and
        // 520 on later API 19 and up.
        for(int i = 0; i < pattern.size(); i++){
            // On API 19 before 4.4.3, and below 19 on non-HTC devices, the counts stay unscaled.
            if (IrTiming.takesCycleCounts()) {
                // parseInt with radix 16 turns each word into its decimal value with no scaling,
                // so "0014" becomes "20".
                pattern.set(i, Integer.toString(Integer.parseInt(pattern.get(i), 16)));
            } else if (android.os.Build.VERSION.SDK_INT >= 19 || android.os.Build.MANUFACTURER.equalsIgnoreCase("HTC")) { //API 19 from 4.4.3 on, API 20 and later, and HTC devices: multiply by 26
                // The largest four-digit word, FFFF, scales to 65535 * 26 = 1703910, well inside
                // int range. The result is stored back as a decimal string in the same slot.
                pattern.set(i, Integer.toString(Integer.parseInt(pattern.get(i), 16) * 26));
            } else {
                pattern.set(i, Integer.toString(Integer.parseInt(pattern.get(i), 16)));
            }

        }
        double normalizedFrequency;
        // With a frequency word of 0064, 1000000.0 / (100 * 0.241246) is about 41451.46, which the
        // int cast below truncates to 41451. A word of 0000 makes this a double division by zero,
        // giving Infinity, which the cast turns into Integer.MAX_VALUE.
        normalizedFrequency = (1000000.0/(frequency*0.241246));
        // Inserted at index 0 so the frequency comes before the durations; transmitConsumerIr
        // relies on that order when it reads element 0 as the frequency.
        pattern.add(0, Integer.toString((int)normalizedFrequency));

        String irPattern = "";

        // A comma is appended after every value, so the result always ends in one. The code "0000
        // 0064 0001 0000 000A 0014" on the unscaled branch gives "41451,10,20,", and the split in
        // transmitConsumerIr discards the empty last field.
        for (String num : pattern){
            irPattern += num + ",";
        }
        return irPattern;
    }
}
