/*
 * Sends infrared remote-control codes when buttons on a paged screen are pressed. When the view is
 * created, each IR button's id is mapped to a comma-separated string that encodePattern builds
 * from a space-separated hex code, and the fragment itself becomes the click listener. Each click
 * picks a send path by SDK level. From KitKat on, the string is split into a carrier value and an
 * int pattern for ConsumerIrManager. Below KitKat, the whole string goes to a "write_irsend"
 * method found by reflection on the "irda" system service. The irSupported flag gates both paths;
 * when it is false, a press only shows a toast.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.daewoo;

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
import java.util.List;

/**
 * One onClick serves every IR button and finds the code by view id. The page-flip button has its
 * own listener and never reaches onClick.
 */
public class RemoteFragment extends Fragment implements View.OnClickListener {

    Button flipperButton;
    View rootView;
    ConsumerIrManager consumerIrManager;
    /**
     * Maps view ids to the encoded strings. It is filled in onCreateView and read by both send
     * paths, so a press before the view exists would find no map.
     */
    SparseArray<String> irCodes;
    ViewFlipper viewFlipper;
    Animation fadeInAnimation;
    Animation fadeOutAnimation;
    /**
     * This is a boxed Boolean that is unboxed in each check. It is only assigned in onCreateView
     * and may later be cleared by initIrdaService, so it must be set before either of those is
     * used.
     */
    Boolean irSupported;
    /**
     * This is set only on the pre-KitKat path, and only when the reflective lookup succeeds. It
     * stays null otherwise.
     */
    Method writeIrsendMethod;
    /**
     * This is the object the reflective method is invoked on. It is only set by initIrdaService.
     */
    Object irdaService;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.view_flipper, container, false);

        flipperButton = (Button) rootView.findViewById(R.id.view_flipper_button);
        viewFlipper = (ViewFlipper) rootView.findViewById(R.id.viewflipper);
        // Both fade animations are loaded once and shared by every flip of this view.
        fadeInAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_in);
        fadeOutAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_out);
        viewFlipper.setInAnimation(fadeInAnimation);
        viewFlipper.setOutAnimation(fadeOutAnimation);

        // This listener only cycles the flipper pages and sends no IR code.
        flipperButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // showNext wraps from the last child back to the first, so repeated presses cycle
                // through all pages.
                viewFlipper.showNext();
            }
        });

        // This is read once per view creation. Every send path checks it, and without the feature
        // (below KitKat, the "irda" service) a press only shows a toast.
        irSupported = Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT
                ? getActivity().getSystemService("irda") != null
                : getActivity().getApplicationContext().getPackageManager().hasSystemFeature("android.hardware.consumerir");

        // Each IR button registers the fragment itself, so onClick must look up the code by view
        // id. A button without an entry in irCodes has no effect when IR is supported.
        Button mute = (Button) rootView.findViewById(R.id.mute);
        mute.setOnClickListener(this);

        Button powerOnOff = (Button) rootView.findViewById(R.id.powerOnOff);
        powerOnOff.setOnClickListener(this);

        Button avBtn = (Button) rootView.findViewById(R.id.buttonAV);
        avBtn.setOnClickListener(this);

        Button zeroBtn = (Button) rootView.findViewById(R.id.button0);
        zeroBtn.setOnClickListener(this);

        Button oneBtn = (Button) rootView.findViewById(R.id.button1);
        oneBtn.setOnClickListener(this);

        Button twoBtn = (Button) rootView.findViewById(R.id.button2);
        twoBtn.setOnClickListener(this);

        Button threeBtn = (Button) rootView.findViewById(R.id.button3);
        threeBtn.setOnClickListener(this);

        Button fourBtn = (Button) rootView.findViewById(R.id.button4);
        fourBtn.setOnClickListener(this);

        Button fiveBtn = (Button) rootView.findViewById(R.id.button5);
        fiveBtn.setOnClickListener(this);

        Button sixBtn = (Button) rootView.findViewById(R.id.button6);
        sixBtn.setOnClickListener(this);

        Button sevenBtn = (Button) rootView.findViewById(R.id.button7);
        sevenBtn.setOnClickListener(this);

        Button eightBtn = (Button) rootView.findViewById(R.id.button8);
        eightBtn.setOnClickListener(this);

        Button nineBtn = (Button) rootView.findViewById(R.id.button9);
        nineBtn.setOnClickListener(this);

        Button indexBtn = (Button) rootView.findViewById(R.id.index);
        indexBtn.setOnClickListener(this);

        Button chListBtn = (Button) rootView.findViewById(R.id.Ch_list);
        chListBtn.setOnClickListener(this);

        Button okUpBtn = (Button) rootView.findViewById(R.id.Ok_Up);
        okUpBtn.setOnClickListener(this);

        Button volumeUpBtn = (Button) rootView.findViewById(R.id.volume_UP);
        volumeUpBtn.setOnClickListener(this);

        Button channelUpBtn = (Button) rootView.findViewById(R.id.channel_UP);
        channelUpBtn.setOnClickListener(this);

        Button okLeftBtn = (Button) rootView.findViewById(R.id.Ok_left);
        okLeftBtn.setOnClickListener(this);

        Button okBtn = (Button) rootView.findViewById(R.id.Ok);
        okBtn.setOnClickListener(this);

        Button okRightBtn = (Button) rootView.findViewById(R.id.Ok_right);
        okRightBtn.setOnClickListener(this);

        Button volumeDownBtn = (Button) rootView.findViewById(R.id.volume_DOWN);
        volumeDownBtn.setOnClickListener(this);

        Button channelDownBtn = (Button) rootView.findViewById(R.id.channel_DOWN);
        channelDownBtn.setOnClickListener(this);

        Button okDownBtn = (Button) rootView.findViewById(R.id.OK_Down);
        okDownBtn.setOnClickListener(this);

        Button menuBtn = (Button) rootView.findViewById(R.id.menu_full);
        menuBtn.setOnClickListener(this);

        Button red = (Button) rootView.findViewById(R.id.red);
        red.setOnClickListener(this);

        Button green = (Button) rootView.findViewById(R.id.green);
        green.setOnClickListener(this);

        Button blue = (Button) rootView.findViewById(R.id.blue);
        blue.setOnClickListener(this);

        Button yellow = (Button) rootView.findViewById(R.id.yellow);
        yellow.setOnClickListener(this);

        // The map is rebuilt on every view creation. encodePattern runs here once per button, so
        // each press only splits an already converted string. Index and the four colour buttons
        // get no entry, so their lookups return null.
        irCodes = new SparseArray<>();
        irCodes.put(R.id.powerOnOff, encodePattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
        irCodes.put(R.id.mute, encodePattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
        irCodes.put(R.id.buttonAV, encodePattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0689 0157 0056 0015 0E94"));
        irCodes.put(R.id.button1, encodePattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0689 0157 0056 0015 0E94"));
        irCodes.put(R.id.button2, encodePattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0689 0157 0056 0015 0E94"));
        irCodes.put(R.id.button3, encodePattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0689 0157 0056 0015 0E94"));
        irCodes.put(R.id.button4, encodePattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0689 0157 0056 0015 0E94"));
        irCodes.put(R.id.button5, encodePattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0689 0157 0056 0015 0E94"));
        irCodes.put(R.id.button6, encodePattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0689 0157 0056 0015 0E94"));
        irCodes.put(R.id.button7, encodePattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0689 0157 0056 0015 0E94"));
        irCodes.put(R.id.button8, encodePattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
        irCodes.put(R.id.button9, encodePattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
        irCodes.put(R.id.button0, encodePattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0689 0157 0056 0015 0E94"));
        irCodes.put(R.id.Ch_list, encodePattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0689 0157 0056 0015 0E94"));
        irCodes.put(R.id.volume_UP, encodePattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
        irCodes.put(R.id.volume_DOWN, encodePattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
        irCodes.put(R.id.channel_UP, encodePattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
        irCodes.put(R.id.channel_DOWN, encodePattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
        irCodes.put(R.id.menu_full, encodePattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0689 0157 0056 0015 0E94"));
        irCodes.put(R.id.Ok, encodePattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0689 0157 0056 0015 0E94"));
        irCodes.put(R.id.Ok_left, encodePattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
        irCodes.put(R.id.Ok_right, encodePattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
        irCodes.put(R.id.Ok_Up, encodePattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
        irCodes.put(R.id.OK_Down, encodePattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // This only fetches the manager. Support on this branch comes from the feature flag
            // read above, not from whether the service exists.
            initConsumerIr();

        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            // Pre-KitKat devices without the "irda" service never look up the reflective method.
            // sendViaReflection checks irSupported before using it.
            if (irSupported) initIrdaService();
        }
        // The IR map, the support flag and the send objects must all be in place before this view
        // is shown, because clicks read them directly.
        return rootView;
    }

    /**
     * This runs on every click from KitKat on. The annotation does not change which devices reach
     * it.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void sendViaConsumerIr(View v) {
        // The lookup returns null for buttons with no code. In that case nothing is sent, and a
        // toast appears only if irSupported is false.
        String content = irCodes.get(v.getId());

        if (content != null && irSupported) {
            // Example: "41451,546,572," splits into ["41451","546","572"]. The trailing empty
            // string is dropped by String.split, so the pattern gets two entries.
            String[] split = content.split(",");

            // encodePattern always puts the carrier value first, so split has at least one
            // element. The pattern array therefore has at least zero length.
            int[] pattern = new int[split.length - 1];
            for (int i = 1; i < split.length; i++) {
                pattern[i - 1] = Integer.parseInt(split[i]);
                Log.d("PATTERN", split[i]);
            }

            try {
                // transmit takes the carrier frequency in Hz and alternating on/off durations. A
                // rejected frequency or pattern raises IllegalArgumentException, which is only
                // logged, so the user sees nothing.
                consumerIrManager.transmit(Integer.parseInt(split[0]), pattern);
                Log.d("FREQ", split[0]);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        else if(irSupported == false) {
            // A toast is shown when IR support is off, whether or not the button has a code.
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onClick(View v) {
        // The SDK level is checked on every click, matching the branch that onCreateView used to
        // prepare the send objects.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            sendViaConsumerIr(v);
        }
        else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            sendViaReflection(v);
        }

    }

    /**
     * onCreateView calls this only when the "irda" service was found. That is why irdaService is
     * assumed non-null here.
     */
    public void initIrdaService() {
        irdaService = getActivity().getSystemService("irda");
        Class<?> c = irdaService.getClass();
        Class<?>[] partypes = new Class[1];
        partypes[0] = String.class;
        try {
            // getMethod finds only a public method, inherited ones included, with exactly one
            // String parameter.
            writeIrsendMethod = c.getMethod("write_irsend", partypes);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            // Clearing the flag makes later presses show the toast instead of invoking a null
            // method reference.
            irSupported = false;
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    public void initConsumerIr() {
        // If the service is absent this stays null. The send path relies on the feature flag
        // rather than checking for null.
        consumerIrManager = (ConsumerIrManager) getActivity().getSystemService("consumer_ir");
    }

    /**
     * This pre-KitKat path does no parsing. The device method receives the whole encoded string.
     */
    private void sendViaReflection(View v) {
        String content = irCodes.get(v.getId());

        // As in the ConsumerIr path, a button with no code is silently ignored while support is
        // on.
        if (content != null && irSupported) {
            try {
                // The argument keeps its leading carrier value and trailing comma. Any failure
                // inside the invoked method arrives as InvocationTargetException and is only
                // logged.
                writeIrsendMethod.invoke(irdaService, content);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        else if(irSupported == false) {
            // This toast is shown when IR support is off, either because the service was missing
            // or because the reflective lookup failed.
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The input is space-separated hex tokens. The first is dropped, the second becomes the
     * frequency value, the third and fourth are dropped, and every later token is converted in
     * place. The result is the derived carrier value followed by those numbers, each ending in a
     * comma. Fewer than four tokens throws IndexOutOfBoundsException, and a non-hex token throws
     * NumberFormatException.
     */
    protected String encodePattern(String pattern) {

        // The list is copied into an ArrayList because the list from Arrays.asList is fixed-size,
        // and remove or add on it would throw UnsupportedOperationException.
        List<String> splited = new ArrayList<String>(Arrays.asList(pattern.split(" ")));

        // remove(int) works by index and shifts later elements left, so each remove(0) takes the
        // next leading token. Together the four calls consume exactly the first four tokens.
        splited.remove(0);
        // The frequency token is read as hex. Example: "0064" gives 100.
        int frequency = Integer.parseInt(splited.remove(0), 16);
        splited.remove(0);
        splited.remove(0);
        for (int i = 0; i < splited.size(); i++) {
            int multiplier;
            // On SDK 19 before 4.4.3 the cycle counts are only rewritten in decimal. This test comes
            // first, so an HTC device there also gets counts, not ×26.
            if (IrTiming.takesCycleCounts()) {
                // Example: "0015" becomes 21 and is stored as "21". The ×26 branch below would
                // give 546 instead.
                multiplier = Integer.parseInt(splited.get(i), 16);
            } else if (Build.VERSION.SDK_INT >= 19 || Build.MANUFACTURER.equalsIgnoreCase("HTC")) {
                // carrier cycles to microseconds
                multiplier = Integer.parseInt(splited.get(i), 16) * 26;
            } else {
                // other devices get the decimal cycle count
                multiplier = Integer.parseInt(splited.get(i), 16);
            }
            // set replaces the element in place, so the list size and the loop index stay aligned.
            splited.set(i, Integer.toString(multiplier));
        }
        // carrier frequency in Hz
        double ratio = (1000000 / (frequency * 0.241246));
        // This is floating-point division because the divisor is a double. Example: a frequency of
        // 100 gives 1000000 / 24.1246 ≈ 41451.5, which the int cast truncates to 41451 before it
        // is inserted at index 0. A frequency of 0 gives Infinity, which casts to
        // Integer.MAX_VALUE.
        splited.add(0, Integer.toString((int) ratio));
        String converted = "";
        for (String s : splited) {
            // Every value, the last included, is followed by a comma. Readers rely on String.split
            // discarding the trailing empty field.
            converted += s + ",";
        }
        // A caller always gets the carrier value first and then at least zero durations, because
        // the frequency token must exist or the earlier removes would have thrown.
        return converted;
    }
}
