/*
 * Drives a TV remote screen: it inflates a flipper layout of buttons, maps 19 of the button ids to
 * IR pattern strings, and on each click sends the matching pattern through one of two transmitters
 * chosen by API level. onCreateView must run before any click, because it sets hasIrEmitter, fills
 * irCodes and sets up either the ConsumerIrManager (API 19 and up) or a reflected write_irsend
 * method on the "irda" service (below 19), and onClick reads all of these. buildIrPattern turns
 * each space-separated hex string into "frequencyHz,d1,d2,...," and scales the durations per
 * device. sendConsumerIr splits that string back into ints, while sendLegacyIr hands it over
 * whole.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.durabrand;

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

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import renlevia.universal.tv.remote.tvremote.control.pro.IrTiming;
import renlevia.universal.tv.remote.tvremote.control.pro.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Acts as the click listener for every remote button; only the flipper button gets its own
 * separate listener.
 */
public class DurabrandRemoteFragment extends Fragment implements View.OnClickListener {

    /**
     * Pages of the remote layout, which the flipper button steps through.
     */
    ViewFlipper viewFlipper;
    Button flipperButton;
    Animation fadeInAnimation,fadeOutAnimation;
    View rootView;
    /**
     * Assigned only on API 19 and up, by initConsumerIr; it stays null on lower levels, so only
     * sendConsumerIr may touch it.
     */
    ConsumerIrManager consumerIrManager;
    /**
     * Reflected write_irsend(String) of the legacy service; it stays null if the lookup fails, and
     * onCreateView then sets hasIrEmitter to false.
     */
    Method irsendMethod;
    /**
     * Object returned for the "irda" service name, the receiver on which irsendMethod is invoked.
     */
    Object irdaService;

    // Phones without transmitter only respond with a Toast notification
    Boolean hasIrEmitter;
    // SparseArray efficiently maps integers to objects
    SparseArray<String> irCodes;

    /**
     * Needs an attached activity, so it is only called from onCreateView; the cast depends on
     * CONSUMER_IR_SERVICE yielding a ConsumerIrManager.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void initConsumerIr()
    {
        consumerIrManager = (ConsumerIrManager) getActivity().getSystemService(Context.CONSUMER_IR_SERVICE);
    }

    public void initIrdaService()
    {
        // Reached only below API 19, when an emitter is reported or the same lookup in
        // onCreateView already returned non-null.
        irdaService = getActivity().getSystemService("irda");
        Class c;
        Class[] arrayOfClass;
        c = irdaService.getClass();
        // getMethod finds only a public method, declared or inherited, whose single parameter is
        // exactly String.
        arrayOfClass = new Class[] { String.class };
        try {
            irsendMethod = c.getMethod("write_irsend", arrayOfClass);
        } catch (NoSuchMethodException e) {
            // The exception is only printed, which leaves irsendMethod null.
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflated with attachToRoot false because the fragment manager attaches the returned
        // view; every findViewById below searches this view.
        rootView =  inflater.inflate(R.layout.view_flipper, container,false);

        flipperButton = rootView.findViewById(R.id.view_flipper_button);
        viewFlipper = rootView.findViewById(R.id.viewflipper);

        fadeInAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_in);
        fadeOutAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_out);
        // With both animations set, each showNext fades the old page out and the new page in.
        viewFlipper.setInAnimation(fadeInAnimation);
        viewFlipper.setOutAnimation(fadeOutAnimation);

        flipperButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // showNext wraps from the last child back to the first, so this one button cycles
                // through every page.
                viewFlipper.showNext();
            }
        });


        // Read again on each view creation; below API 19 the legacy setup further down may replace
        // it with whether the send method was found.
        hasIrEmitter = getActivity().getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CONSUMER_IR);

        // Button references
        Button mute = (Button) rootView.findViewById(R.id.mute);
        // All 29 remote buttons route to this fragment's onClick, but only 19 get an entry in
        // irCodes. The arrow, OK, menu and colour buttons find no pattern, so they do nothing on a
        // device with an emitter and show the Toast on one without.
        mute.setOnClickListener(this);

        Button powerOnOff = (Button) rootView.findViewById(R.id.powerOnOff);
        powerOnOff.setOnClickListener(this);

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

        Button  blue = (Button) rootView.findViewById(R.id.blue);
        blue.setOnClickListener(this);

        Button yellow = (Button) rootView.findViewById(R.id.yellow);
        yellow.setOnClickListener(this);

        // IR pattern definition
        irCodes = new SparseArray<String>();

        // Hex code for each button, converted to a "frequency,pattern" string
        irCodes.put(R.id.powerOnOff,buildIrPattern("0000 006D 002C 0002 014E 00A7 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 036E 014E 00A7 0015 0D79"));
        // Keys are view ids, matching v.getId() in the send methods; a second put for the same id
        // would replace the first string.
        irCodes.put(R.id.mute,buildIrPattern("0000 006D 002C 0002 014E 00A7 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 036E 014E 00A7 0015 0D79"));
        irCodes.put(R.id.buttonAV,buildIrPattern("0000 006D 002C 0002 014E 00A7 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 036E 014E 00A7 0015 0D79"));
        irCodes.put(R.id.button1,buildIrPattern("0000 006D 002C 0002 014E 00A7 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 036E 014E 00A7 0015 0D79"));
        irCodes.put(R.id.button2,buildIrPattern("0000 006D 002C 0002 014E 00A7 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 036E 014E 00A7 0015 0D79"));
        irCodes.put(R.id.button3,buildIrPattern("0000 006D 002C 0002 014E 00A7 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 036E 014E 00A7 0015 0D79"));
        irCodes.put(R.id.button4,buildIrPattern("0000 006D 002C 0002 014E 00A7 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 036E 014E 00A7 0015 0D79"));
        irCodes.put(R.id.button5,buildIrPattern("0000 006D 002C 0002 014E 00A7 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 036E 014E 00A7 0015 0D79"));
        irCodes.put(R.id.button6,buildIrPattern("0000 006D 002C 0002 014E 00A7 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 036E 014E 00A7 0015 0D79"));
        irCodes.put(R.id.button7,buildIrPattern("0000 006D 002C 0002 014E 00A7 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 036E 014E 00A7 0015 0D79"));
          irCodes.put(R.id.button8,buildIrPattern("0000 006D 002C 0002 014E 00A7 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 036E 014E 00A7 0015 0D79"));
           irCodes.put(R.id.button9,buildIrPattern("0000 006D 002C 0002 014E 00A7 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 036E 014E 00A7 0015 0D79"));
         irCodes.put(R.id.button0,buildIrPattern("0000 006D 002C 0002 014E 00A7 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 036E 014E 00A7 0015 0D79"));
        irCodes.put(R.id.index,buildIrPattern("0000 006D 002C 0002 014E 00A7 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 036E 014E 00A7 0015 0D79"));
        irCodes.put(R.id.Ch_list,buildIrPattern("0000 006D 002C 0002 014E 00A7 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 036E 014E 00A7 0015 0D79"));
        irCodes.put(R.id.volume_UP,buildIrPattern("0000 006D 002C 0002 014E 00A7 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 036E 014E 00A7 0015 0D79"));
        irCodes.put(R.id.volume_DOWN,buildIrPattern("0000 006D 002C 0002 014E 00A7 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 036E 014E 00A7 0015 0D79"));
        irCodes.put(R.id.channel_UP,buildIrPattern("0000 006D 002C 0002 014E 00A7 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 036E 014E 00A7 0015 0D79"));
        irCodes.put(R.id.channel_DOWN,buildIrPattern("0000 006D 002C 0002 014E 00A7 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 036E 014E 00A7 0015 0D79"));


        // Init the Consumer Ir Manager on KitKat and up
        int currentApiVersion = Build.VERSION.SDK_INT;
        // The manager is fetched on API 19 and up whether or not an emitter exists, and sends are
        // still gated by hasIrEmitter. Below 19 the reflective service is set up when an emitter
        // is reported or an "irda" service exists, and hasIrEmitter then records whether its send
        // method was found, matching the hasIrEmitter check in sendLegacyIr.
        if ( currentApiVersion >= Build.VERSION_CODES.KITKAT) {
            initConsumerIr();
        }
        // Use old android IR manager from API 18 down
        else if (currentApiVersion < Build.VERSION_CODES.KITKAT && (hasIrEmitter || getActivity().getSystemService("irda") != null)) {
            // Init the IR service
            initIrdaService();
            hasIrEmitter = irsendMethod != null;
        }


        return rootView;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    public void onClick(View v) {

        // For Kitkat vs. api 18 and down
        int currentApiVersion = Build.VERSION.SDK_INT;
        // This dispatch mirrors the setup in onCreateView, so each send path only uses the object that was
        // initialised for the running API level.
        if (currentApiVersion >= Build.VERSION_CODES.KITKAT) {
            // The two branches split at API 18 and 19 and together cover every level, so each
            // click reaches exactly one send method.
            sendConsumerIr(v);
        }
        // Use old android IR manager from API 18 down
        else if (currentApiVersion <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            // Below API 19, hasIrEmitter can only be true after irsendMethod was found, so
            // sendLegacyIr never invokes a null method.
            sendLegacyIr(v);
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void sendConsumerIr(View v) {
        // Ids without an entry, such as the arrow and colour buttons, return null here.
        String irPattern = irCodes.get(v.getId());
        if (irPattern != null && hasIrEmitter) {
            // String.split drops trailing empty strings, so the trailing comma adds no element:
            // "51814,32,64," splits into three parts, the frequency followed by two durations.
            String irArray[] = irPattern.split(",");
            int pattern[] = new int[irArray.length - 1];
            // pattern has one slot fewer than irArray because irArray[0] holds the frequency; the
            // i + 1 index skips it, so the example above gives [32, 64].
            for (int i = 0; i < pattern.length; i++) {
                pattern[i] = Integer.parseInt(irArray[i + 1]);
                // Each duration is logged under PATTERN as it is parsed, and the frequency under
                // FREQ only after transmit returns.
                Log.d("PATTERN",irArray[i+1]);
            }
            // Try to transmit the IR using the IR pattern (frequency, pattern[])
            try {
                // An IllegalArgumentException from transmit, or from parsing the frequency inside
                // this try, is only printed, and the user gets no feedback.
                consumerIrManager.transmit(Integer.parseInt(irArray[0]), pattern);
                Log.d("FREQ",irArray[0]);
            } catch (IllegalArgumentException e) {
                 e.printStackTrace();
            }
        } else if (!hasIrEmitter) {
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Passes the whole comma string to write_irsend, frequency and trailing comma included,
     * without splitting it as sendConsumerIr does.
     */
    private void sendLegacyIr(View v) {
        String irPattern = irCodes.get(v.getId());
        if (irPattern != null && hasIrEmitter) {
            try {
                // Every reflection failure is only printed, including an exception thrown inside
                // write_irsend that arrives wrapped in InvocationTargetException.
                irsendMethod.invoke(irdaService, irPattern);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        } else if (!hasIrEmitter) {
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Turns space-separated 4-digit hex words into "frequencyHz,value,value,...,": words 0, 2 and
     * 3 are dropped, word 1 becomes the frequency and every later word becomes a duration. It runs
     * once per button while onCreateView builds irCodes, so the device checks inside use the
     * values at that time.
     */
    protected String buildIrPattern(String data) {
        String irPattern = "";

        // Copied into an ArrayList because the list from Arrays.asList has a fixed size, and the
        // remove calls below would throw UnsupportedOperationException on it.
        List<String> list = new ArrayList<String>(Arrays.asList(data.split(" ")));

        // Each remove(0) shifts the rest left, so these four calls consume the first four words in
        // order; input with fewer than four words throws IndexOutOfBoundsException here.
        list.remove(0); // drop the leading word
        // Parsed in base 16, so a word "0050" gives the code 80.
        int frequency = Integer.parseInt(list.remove(0), 16); // get the frequency code and remove it
        list.remove(0); // drop the next two header words
        list.remove(0);
        // Convert remaining data to decimal. Align KitKat differences
        for (int i = 0; i < list.size(); i++) {
            // The branch depends only on device facts, so every word in one call goes through the
            // same branch.
            int apiVersion = Build.VERSION.SDK_INT;
            // API 19 before 4.4.3 gets a plain hex-to-decimal conversion. Because this test comes
            // first, an HTC device there is not multiplied by 26.
            if (IrTiming.takesCycleCounts()) {  // Use this on 4.4 to 4.4.2
                // Plain base-16 conversion: "0020" becomes "32".
                int value = Integer.parseInt(list.get(i), 16);
                list.set(i, Integer.toString(value));
            }
            // From 4.4.3 and api 20, and on HTC devices, values are multiplied by 26
            else if (apiVersion >= 19 || Build.MANUFACTURER.equalsIgnoreCase("HTC")) {
                // For example "0020" becomes 26 * 32 = 832. The largest word, FFFF, gives 26 *
                // 65535 = 1703910, well inside int range.
                int value = 26 * (Integer.parseInt(list.get(i), 16));
                list.set(i, Integer.toString(value));
            }
            // Other devices below api 19 get a plain hex-to-decimal conversion too
            else {
                // Same plain conversion as the first branch, so below API 19 HTC is the only
                // manufacturer whose values are scaled.
                int value = Integer.parseInt(list.get(i), 16);
                list.set(i, Integer.toString(value));
            }
        }

        // Convert the frequency code to Hz and put it first in the pattern string
        int oneTime = 1000000;
        // Worked example: a code of 80 gives 80 * 0.241246 = 19.29968, and 1000000 / 19.29968 =
        // 51814.3, which the cast truncates to 51814. A code of 0 divides by zero in double
        // arithmetic and gives Infinity, which the cast turns into Integer.MAX_VALUE.
        int freqInHz = (int) (oneTime / (frequency * 0.241246));
        // The frequency is inserted only after the loop, so it is not converted or multiplied like
        // the durations. For example, "0000 0064 0000 0000 0010 0020" becomes "41451,416,832," on
        // API 20 and up and "41451,16,32," on API 19 before 4.4.3.
        list.add(0, Integer.toString(freqInHz));

        for (String integer : list) {
            // A comma follows every element, the last one included, so the result always ends with
            // ","; sendConsumerIr copes with this because split drops the trailing empty part.
            irPattern += integer + ",";
        }

        // Input with only the four header words yields just the frequency and a comma, which
        // sendConsumerIr turns into an empty duration array.
        return irPattern;
    }

}
