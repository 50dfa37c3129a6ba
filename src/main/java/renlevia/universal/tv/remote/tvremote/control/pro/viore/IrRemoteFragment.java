/*
 * Shows a two-page remote-control screen whose buttons send infrared codes. onCreateView inflates
 * the layout, wires a flip button that cycles the ViewFlipper pages, registers this fragment as
 * click listener on the remote buttons, and fills keyCodes by running one hex string per button id
 * through buildPattern. It then picks a transmitter by SDK level: ConsumerIrManager from KitKat
 * on, or a write_irsend method found by reflection on an "irda" service below it. It records in
 * irSupported whether sending can happen. onClick routes each press by the same SDK test to
 * sendConsumerIr or sendLegacyIr, which look up the view's prepared string and either transmit it
 * or show a toast when IR is unsupported.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.viore;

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
 * Acts as its own OnClickListener for every remote button, so one onClick serves them all and
 * tells them apart only by view id through keyCodes. All transmitter state lives in
 * package-private fields that onCreateView assigns and the send methods read.
 */
public class IrRemoteFragment extends Fragment implements View.OnClickListener {

    /**
     * Maps a button's view id to the comma-separated text buildPattern returns, with the frequency
     * first and durations after it. get returns null for an id with no entry, which the send
     * methods treat as nothing to send.
     */
    SparseArray<String> keyCodes;
    /**
     * Boxed, so the == true and == false tests in the send methods unbox it. onCreateView always
     * assigns it before returning the view, and the buttons exist only after that, so a click
     * never sees it null.
     */
    Boolean irSupported;
    /**
     * Used only from KitKat on; initConsumerIr sets it and sendConsumerIr calls transmit on it.
     */
    ConsumerIrManager irManager;
    /**
     * Used only below KitKat; initLegacyIr stores the irda service here and sendLegacyIr passes it
     * as the target of the reflective call.
     */
    Object irService;
    /**
     * Stays null when the irda service is absent or has no matching method, and onCreateView turns
     * that null into irSupported false below KitKat.
     */
    Method writeMethod;
    View rootView;
    Button flipButton;
    ViewFlipper viewFlipper;
    /**
     * The platform fade animations, set as the in and out animations of viewFlipper so every page
     * change cross-fades.
     */
    Animation fadeInAnim;
    Animation fadeOutAnim;

    /**
     * Does all setup in one pass: inflate, wire the flipper, read the IR feature flag, register
     * click handlers, build every pattern, then choose the transmitter. keyCodes and irSupported
     * must both be settled before the view is returned, because the send methods read them on the
     * first click.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        rootView = inflater.inflate(R.layout.view_flipper, container, false);
        flipButton= rootView.findViewById(R.id.view_flipper_button);
        viewFlipper = (ViewFlipper) rootView.findViewById(R.id.viewflipper);


        // getContext() is non-null while onCreateView runs, since the fragment is attached at that
        // point.
        fadeInAnim = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_in);
        fadeOutAnim = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_out);
        viewFlipper.setInAnimation(fadeInAnim);
        viewFlipper.setOutAnimation(fadeOutAnim);

        // The flip button has its own listener instead of this fragment, so it never reaches
        // onClick and needs no keyCodes entry. showNext wraps from the last page back to the
        // first.
        flipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewFlipper.showNext();
            }
        });

        // The consumer-IR feature flag gives irSupported its first value; below KitKat it is
        // replaced further down.
        PackageManager pm = getActivity().getApplicationContext().getPackageManager();
        irSupported = pm.hasSystemFeature(PackageManager.FEATURE_CONSUMER_IR);


        // Each id must exist in the inflated layout: findViewById returns null otherwise and the
        // setOnClickListener call throws NullPointerException.
        Button muteButton = (Button) rootView.findViewById(R.id.mute);
        muteButton.setOnClickListener(this);

        Button powerButton = (Button) rootView.findViewById(R.id.powerOnOff);
        powerButton.setOnClickListener(this);

        Button avButton = (Button) rootView.findViewById(R.id.buttonAV);
        avButton.setOnClickListener(this);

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

        // index is the one registered button with no keyCodes entry, so pressing it sends nothing
        // when IR is supported and still shows the toast when it is not.
        Button indexButton = (Button) rootView.findViewById(R.id.index);
        indexButton.setOnClickListener(this);

        Button channelListButton = (Button) rootView.findViewById(R.id.Ch_list);
        channelListButton.setOnClickListener(this);

        Button okUpButton = (Button) rootView.findViewById(R.id.Ok_Up);
        okUpButton.setOnClickListener(this);

        Button volumeUpButton = (Button) rootView.findViewById(R.id.volume_UP);
        volumeUpButton.setOnClickListener(this);

        Button channelUpButton = (Button) rootView.findViewById(R.id.channel_UP);
        channelUpButton.setOnClickListener(this);

        Button okLeftButton = (Button) rootView.findViewById(R.id.Ok_left);
        okLeftButton.setOnClickListener(this);

        Button okButton = (Button) rootView.findViewById(R.id.Ok);
        okButton.setOnClickListener(this);

        Button okRightButton = (Button) rootView.findViewById(R.id.Ok_right);
        okRightButton.setOnClickListener(this);

        Button volumeDownButton = (Button) rootView.findViewById(R.id.volume_DOWN);
        volumeDownButton.setOnClickListener(this);

        Button channelDownButton = (Button) rootView.findViewById(R.id.channel_DOWN);
        channelDownButton.setOnClickListener(this);

        Button okDownButton = (Button) rootView.findViewById(R.id.OK_Down);
        okDownButton.setOnClickListener(this);

        Button menuButton = (Button) rootView.findViewById(R.id.menu_full);
        menuButton.setOnClickListener(this);

        Button redButton = (Button) rootView.findViewById(R.id.red);
        redButton.setOnClickListener(this);

        Button greenButton = (Button) rootView.findViewById(R.id.green);
        greenButton.setOnClickListener(this);

        Button blueButton = (Button) rootView.findViewById(R.id.blue);
        blueButton.setOnClickListener(this);

        Button yellowButton = (Button) rootView.findViewById(R.id.yellow);
        yellowButton.setOnClickListener(this);


        // Rebuilt on every onCreateView. A put for an id that is already present replaces its
        // value, so a repeated id would keep only its last pattern.
        keyCodes = new SparseArray<String>();

        // Each pattern is converted once here, not per click, using the SDK level, manufacturer
        // and IrTiming as they are now. A malformed string throws out of buildPattern and stops
        // the view from being created.
        keyCodes.put(R.id.powerOnOff, buildPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
        keyCodes.put(R.id.mute, buildPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0689 0157 0056 0015 0E94"));
        keyCodes.put(R.id.buttonAV, buildPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0689 0157 0056 0015 0E94"));
        keyCodes.put(R.id.button1, buildPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
        keyCodes.put(R.id.button2, buildPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
        keyCodes.put(R.id.button3, buildPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
        keyCodes.put(R.id.button4, buildPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
        keyCodes.put(R.id.button5, buildPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
        keyCodes.put(R.id.button6, buildPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
        keyCodes.put(R.id.button7, buildPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0689 0157 0056 0015 0E94"));
        keyCodes.put(R.id.button8, buildPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0689 0157 0056 0015 0E94"));
        keyCodes.put(R.id.button9, buildPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0689 0157 0056 0015 0E94"));
        keyCodes.put(R.id.button0, buildPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
        keyCodes.put(R.id.Ch_list, buildPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
        keyCodes.put(R.id.volume_UP, buildPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
        keyCodes.put(R.id.volume_DOWN, buildPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
        keyCodes.put(R.id.channel_UP, buildPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
        keyCodes.put(R.id.channel_DOWN, buildPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
        keyCodes.put(R.id.menu_full, buildPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0689 0157 0056 0015 0E94"));
        keyCodes.put(R.id.Ok, buildPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0689 0157 0056 0015 0E94"));
        keyCodes.put(R.id.Ok_left, buildPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
        keyCodes.put(R.id.Ok_right, buildPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0689 0157 0056 0015 0E94"));
        keyCodes.put(R.id.Ok_Up, buildPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0689 0157 0056 0015 0E94"));
        keyCodes.put(R.id.OK_Down, buildPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
        keyCodes.put(R.id.red, buildPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0689 0157 0056 0015 0E94"));
        keyCodes.put(R.id.green, buildPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
        keyCodes.put(R.id.blue, buildPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
        keyCodes.put(R.id.yellow, buildPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));



        // KitKat and later always get a ConsumerIrManager, even when the feature flag is false;
        // sends are still gated by irSupported. Below KitKat the reflective lookup runs when the
        // "irda" service exists, and irSupported is set from whether write_irsend was found.
        int sdk = android.os.Build.VERSION.SDK_INT;
        if (sdk >= Build.VERSION_CODES.KITKAT) {
            initConsumerIr();
        } else if (sdk < Build.VERSION_CODES.KITKAT) {
            // getSystemService returns null for a service name the device does not provide, and
            // then the lookup is skipped and writeMethod stays null.
            if (getActivity().getSystemService("irda") != null) {
                initLegacyIr();
            }
            irSupported = writeMethod != null;
        }
        // Returned with every listener registered and keyCodes filled.
        return rootView;
    }

    /**
     * Looks up a public method named write_irsend that takes one String on the runtime class of
     * the irda service; getMethod sees only public methods, inherited ones included. On
     * NoSuchMethodException the trace is printed and writeMethod stays null. It is only called
     * after a non-null check of the same service, since getClass on null would throw.
     */
    public void initLegacyIr() {
        irService = getActivity().getSystemService("irda");
        Class irClass = irService.getClass();

        // The parameter list must match exactly, so a write_irsend taking any other argument types
        // is not found.
        Class<?>[] paramTypes = new Class<?>[1];
        paramTypes[0] = String.class;

        try {
            writeMethod = irClass.getMethod("write_irsend", paramTypes);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }


    }

    /**
     * Only stores the service handle; nothing is checked or sent here, and sendConsumerIr later
     * calls transmit through this field.
     */
    @TargetApi(23)
    public void initConsumerIr() {
        irManager = (ConsumerIrManager) getActivity().getSystemService(Context.CONSUMER_IR_SERVICE);
    }

    /**
     * Uses the same SDK test as onCreateView, so each press goes to the send method whose
     * transmitter was prepared there: irManager from KitKat on, writeMethod and irService below.
     */
    @Override
    public void onClick(View v) {
        int sdk = android.os.Build.VERSION.SDK_INT;
        if(sdk >= Build.VERSION_CODES.KITKAT) {
            sendConsumerIr(v);
        }
        else if(sdk < Build.VERSION_CODES.KITKAT) {
            sendLegacyIr(v);
        }
    }

    /**
     * Splits the stored text back into a frequency and durations and hands them to transmit. For a
     * stored "41451,22,65," split gives ["41451","22","65"], because split drops trailing empty
     * strings. That makes the pattern {22, 65} and the frequency 41451.
     */
    @TargetApi(23)
    private void sendConsumerIr(View v) {
        String pattern = keyCodes.get(v.getId());

        // When the id has no pattern but irSupported is true, neither branch runs and the press
        // does nothing.
        if (pattern != null && irSupported == true) {
            //Extract ConsumerIR frequency and pattern from pattern
            String[] irData = pattern.split(",");
            // One slot fewer than the pieces, since piece 0 is the frequency; slot i is filled
            // from piece i + 1.
            int[] patternInt = new int[irData.length - 1];
            for (int i = 0; i < patternInt.length; i++) {
                // The pieces are decimal because buildPattern wrote them with Integer.toString.
                // This parse sits outside the try, so a bad piece would throw out of onClick.
                patternInt[i] = Integer.parseInt(irData[i + 1]);
                Log.d("PATTERN", irData[i + 1]);
            }
            try {
                // NumberFormatException is a subclass of IllegalArgumentException, so a bad
                // frequency is caught here along with any IllegalArgumentException from transmit.
                // Both are printed and the press is dropped.
                int freq = Integer.parseInt(irData[0]);
                irManager.transmit(freq, patternInt);
                Log.d("FREQ", irData[0]);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        else if(irSupported == false) {
            // Shown for any press while IR is unsupported, whether or not the id has a pattern.
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Passes the whole stored text through reflection to write_irsend with no splitting, so the
     * frequency and the trailing comma are included.
     */
    private void sendLegacyIr(View v) {
        // Below KitKat the pattern text goes to write_irsend exactly as built. On non-HTC devices
        // its durations are the plain decimal counts; on HTC they are scaled by 26.
        String format = keyCodes.get(v.getId());
        if(format != null && irSupported == true) {
            try {
                // writeMethod is non-null here: below KitKat irSupported is true only when the
                // lookup found it.
                writeMethod.invoke(irService, format);
            } catch (IllegalArgumentException e) {
                // InvocationTargetException wraps any exception thrown inside write_irsend. It and
                // the two reflection errors are printed, and the press is dropped.
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        else if(irSupported == false) {
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Turns space-separated hex words into "frequency,duration,...," text. The first four words
     * are consumed: the first is discarded, the second is parsed as the hex frequency word, and
     * the third and fourth are dropped. Every word after them is a hex duration converted in
     * place. Fewer than four words throws IndexOutOfBoundsException. Any word that is not hex,
     * including an empty one from a double space, throws NumberFormatException.
     */
    protected String buildPattern(String pronto) {
        // Copied into an ArrayList because the list from Arrays.asList is fixed-size, and the
        // remove and add calls below would throw UnsupportedOperationException on it.
        List<String> pattern = new ArrayList<String>(Arrays.asList(pronto.split(" ")));

        pattern.remove(0);

        // Parsed as base 16, so a word "0064" gives 100.
        int frequency = Integer.parseInt(pattern.remove(0), 16);
        //Remove sequence lengths
        pattern.remove(0);
        // The second drop; with it the first duration word sits at index 0 when the loop starts.
        pattern.remove(0);

        // Only duration words go through this loop. The frequency is inserted after it, so it is
        // never converted. Below KitKat on a non-HTC device the last branch runs, and the words
        // become plain decimal counts.
        for (int i = 0; i < pattern.size(); i++) {
            if (IrTiming.takesCycleCounts()) {
                // On KitKat before 4.4.3 the hex word is only rewritten in decimal, so "0010"
                // becomes "16".
                pattern.set(i, Integer.toString(Integer.parseInt(pattern.get(i), 16)));
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                    || Build.MANUFACTURER.equalsIgnoreCase("HTC")) {
                // On KitKat 4.4.3 and later, or on HTC below KitKat, the count is scaled by 26, so
                // "0010" (16) becomes "416".
                int duration = Integer.parseInt(pattern.get(i), 16);
                // A four-digit hex word is at most 65535, and 65535 * 26 = 1703910 still fits in
                // an int.
                duration *= 26;
                pattern.set(i, Integer.toString(duration));
            } else {
                // The same decimal rewrite as the first branch, taken when neither earlier
                // condition holds.
                pattern.set(i, Integer.toString(Integer.parseInt(pattern.get(i), 16)));
            }
        }

        // With the frequency word 100 from above, 100 * 0.241246 = 24.1246, and 1000000 / 24.1246
        // is about 41451.8, which the cast truncates to 41451. The product is a double, so a
        // frequency word of 0 gives Infinity, which the int cast turns into Integer.MAX_VALUE
        // instead of throwing.
        pattern.add(0, Integer.toString((int) (1000000 / (frequency * 0.241246))));

        // Every value gets a comma after it, so the text ends with one: 41451 followed by 22 and
        // 65 gives "41451,22,65,". sendConsumerIr's split ignores that last comma, while
        // sendLegacyIr passes it on unchanged.
        String finalPattern = "";
        for (String val : pattern) {
            finalPattern += val + ",";
        }

        return finalPattern;
    }
}
