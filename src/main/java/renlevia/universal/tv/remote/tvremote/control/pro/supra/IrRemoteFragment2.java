/*
 * Shows a TV remote layout inside a ViewFlipper and sends an infrared pattern for each remote
 * button pressed. onCreateView inflates the layout, registers this fragment as the click listener
 * of the remote buttons, fills irCodes with one parsed pattern per button id via parseIrCode, and
 * sets up an IR back end chosen by API level. onClick makes the same API-level split and routes a
 * press to sendConsumerIr, which transmits through ConsumerIrManager, or to sendLegacyIr, which
 * calls a reflected method on the "irda" system service. Both send paths read the shared
 * hasIrEmitter flag and show a toast when it is false.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.supra;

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

public class IrRemoteFragment2 extends Fragment implements View.OnClickListener{

    /**
     * Set only by initConsumerIr, which runs on API 19 and up; sendConsumerIr transmits through
     * it.
     */
    ConsumerIrManager consumerIrManager;
    /**
     * Maps a button view id to the comma string built by parseIrCode, with the carrier frequency
     * first and then one value per remaining hex word. An id with no entry gives null from get.
     */
    SparseArray<String> irCodes;
    /**
     * irsendMethod and irdaService are set only by initLegacyIr, below API 19, and sendLegacyIr
     * invokes the method on that service object.
     */
    Method irsendMethod;
    Object irdaService;
    /**
     * Boxed flag assigned in onCreateView before any click can arrive; the send methods unbox it,
     * so it must be non-null by then.
     */
    Boolean hasIrEmitter;
    View rootView;


    /**
     * flipButton pages through viewFlipper, and the two fade animations are applied to every page
     * change.
     */
    Button flipButton;
    ViewFlipper viewFlipper;
    Animation fadeIn,fadeOut;


    /**
     * Must complete before any click, because onClick relies on the irCodes entries, the
     * hasIrEmitter flag and the IR back end that are all set up here.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstance){

        // Inflated with attach set to false; the returned view is what the fragment shows.
        rootView=inflater.inflate(R.layout.view_flipper,container,false);

        flipButton=rootView.findViewById(R.id.view_flipper_button);
        viewFlipper=rootView.findViewById(R.id.viewflipper);

        // Both animations are loaded once and reused by every page change of the flipper.
        fadeIn= AnimationUtils.loadAnimation(getContext().getApplicationContext(),android.R.anim.fade_in);
        fadeOut=AnimationUtils.loadAnimation(getContext().getApplicationContext(),android.R.anim.fade_out);

        viewFlipper.setInAnimation(fadeIn);
        viewFlipper.setOutAnimation(fadeOut);

        flipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // showNext wraps from the last child back to the first, so repeated presses cycle
                // through all pages.
                viewFlipper.showNext();
            }
        });

        // Read before the init branch below, which sets it for the legacy path when the "irda"
        // service exists.
        hasIrEmitter = getActivity().getApplicationContext().getPackageManager().hasSystemFeature("android.hardware.consumerir");

        //Registering click listeners of the remote buttons


        Button mute= rootView.findViewById(R.id.mute);
        // Every remote button shares this fragment as its listener; onClick does not branch on the
        // button, and the send methods use the view id as the key into irCodes.
        mute.setOnClickListener(this);

        Button PowerOnOff= rootView.findViewById(R.id.powerOnOff);
        PowerOnOff.setOnClickListener(this);

        Button buttonAV= rootView.findViewById(R.id.buttonAV);
        buttonAV.setOnClickListener(this);

        Button Zero= rootView.findViewById(R.id.button0);
        Zero.setOnClickListener(this);

        Button One= rootView.findViewById(R.id.button1);
        One.setOnClickListener(this);

        Button Two= rootView.findViewById(R.id.button2);
        Two.setOnClickListener(this);

        Button Three= rootView.findViewById(R.id.button3);
        Three.setOnClickListener(this);

        Button Four= rootView.findViewById(R.id.button4);
        Four.setOnClickListener(this);

        Button Five= rootView.findViewById(R.id.button5);
        Five.setOnClickListener(this);

        Button Six= rootView.findViewById(R.id.button6);
        Six.setOnClickListener(this);

        Button Seven= rootView.findViewById(R.id.button7);
        Seven.setOnClickListener(this);

        Button Eight= rootView.findViewById(R.id.button8);
        Eight.setOnClickListener(this);

        Button Nine= rootView.findViewById(R.id.button9);
        Nine.setOnClickListener(this);

        Button index= rootView.findViewById(R.id.index);
        index.setOnClickListener(this);

        Button Ch_list= rootView.findViewById(R.id.Ch_list);
        Ch_list.setOnClickListener(this);

        Button OK_UP= rootView.findViewById(R.id.Ok_Up);
        OK_UP.setOnClickListener(this);

        Button volume_UP= rootView.findViewById(R.id.volume_UP);
        volume_UP.setOnClickListener(this);

        Button channel_UP= rootView.findViewById(R.id.channel_UP);
        channel_UP.setOnClickListener(this);

        Button Ok_left= rootView.findViewById(R.id.Ok_left);
        Ok_left.setOnClickListener(this);

        Button Ok= rootView.findViewById(R.id.Ok);
        Ok.setOnClickListener(this);

        Button Ok_right= rootView.findViewById(R.id.Ok_right);
        Ok_right.setOnClickListener(this);

        Button volume_DOWN= rootView.findViewById(R.id.volume_DOWN);
        volume_DOWN.setOnClickListener(this);

        Button channel_DOWN= rootView.findViewById(R.id.channel_DOWN);
        channel_DOWN.setOnClickListener(this);

        Button OK_DOWN= rootView.findViewById(R.id.OK_Down);
        OK_DOWN.setOnClickListener(this);

        Button menu_full= rootView.findViewById(R.id.menu_full);
        menu_full.setOnClickListener(this);

        Button red= rootView.findViewById(R.id.red);
        red.setOnClickListener(this);

        Button green= rootView.findViewById(R.id.green);
        green.setOnClickListener(this);

        Button blue= rootView.findViewById(R.id.blue);
        blue.setOnClickListener(this);

        Button yellow= rootView.findViewById(R.id.yellow);
        yellow.setOnClickListener(this);


        // Each code string is parsed once here, keyed by the same ids the buttons carry. Ok_Up,
        // Ok_left, Ok_right, OK_Down and yellow are registered above but get no entry, so with an
        // emitter present a press on them sends nothing.
        irCodes = new SparseArray<String>();
        irCodes.put(R.id.powerOnOff, parseIrCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
        irCodes.put(R.id.mute, parseIrCode("0000 006D 0022 0002 0156 00AB 0015 0015 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 06FB 0156 0055 0015 0E4D"));
        irCodes.put(R.id.buttonAV, parseIrCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
        irCodes.put(R.id.button1, parseIrCode("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 06FB 0156 0055 0015 0E4E"));
        irCodes.put(R.id.button2, parseIrCode("0000 006D 0022 0002 0156 00AC 0015 0015 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 06FB 0156 0055 0015 0E4D"));
        irCodes.put(R.id.button3, parseIrCode("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 06FB 0156 0055 0015 0E4D"));
        irCodes.put(R.id.button4, parseIrCode("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 06FB 0156 0055 0015 0E4E"));
        irCodes.put(R.id.button5, parseIrCode("0000 006D 0022 0002 0156 00AC 0015 0015 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 06FB 0156 0055 0015 0E4D"));
        irCodes.put(R.id.button6, parseIrCode("0000 006D 0022 0002 0156 00AB 0015 0015 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 06FB 0156 0055 0015 0E4D"));
        irCodes.put(R.id.button7, parseIrCode("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 06FB 0156 0055 0015 0E4E"));
        irCodes.put(R.id.button8, parseIrCode("0000 006D 0022 0002 0156 00AB 0015 0015 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 06FB 0156 0055 0015 0E4D"));
        irCodes.put(R.id.button9, parseIrCode("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 06FB 0156 0055 0015 0E4D"));
        irCodes.put(R.id.button0, parseIrCode("0000 006D 0022 0002 0156 00AB 0015 0015 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 06FB 0156 0055 0015 0E4D"));
        irCodes.put(R.id.index, parseIrCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
        irCodes.put(R.id.Ch_list, parseIrCode("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 06FB 0156 0055 0015 0E4D"));
        irCodes.put(R.id.volume_UP, parseIrCode("0000 006D 0022 0002 0156 00AB 0015 0015 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 06FB 0156 0055 0015 0E4D"));
        irCodes.put(R.id.volume_DOWN, parseIrCode("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 06FB 0156 0055 0015 0E4D"));
        irCodes.put(R.id.channel_UP, parseIrCode("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 06FB 0156 0055 0015 0E4E"));
        irCodes.put(R.id.channel_DOWN, parseIrCode("0000 006D 0022 0002 0156 00AB 0015 0015 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 06FB 0156 0055 0015 0E4D"));
        irCodes.put(R.id.menu_full, parseIrCode("0000 006D 0022 0002 0156 00AB 0015 0015 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 06FC 0156 0055 0015 0E4E"));
        irCodes.put(R.id.Ok, parseIrCode("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 06FB 0156 0055 0015 0E4D"));
        irCodes.put(R.id.red, parseIrCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
        irCodes.put(R.id.green, parseIrCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
        irCodes.put(R.id.blue, parseIrCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));


        int apiLevel = Build.VERSION.SDK_INT;
        // The same level split is used in onClick, so the object initialised here is the one the
        // send path uses. Below 19 without the "irda" service nothing is initialised, and
        // sendLegacyIr then only shows the toast.
        if (apiLevel >= 19) {
            initConsumerIr();
        } else if (apiLevel < 19 && getActivity().getSystemService("irda") != null) {
            hasIrEmitter = true;
            initLegacyIr();
        }

        return rootView;
    }

    /**
     * Looks up the clicked button's pattern, splits it back into frequency and durations, and
     * transmits through the manager set by initConsumerIr.
     */
    @TargetApi(23)
    private void sendConsumerIr(View mView) {
        // The clicked view's id selects the pattern; a button without an entry gives null.
        String pattern = irCodes.get(mView.getId());

        if (pattern != null && hasIrEmitter) {
            // split drops the trailing empty string that parseIrCode's final comma creates, so
            // irInput holds exactly the frequency plus the durations. For example,
            // "38028,546,546," splits into three elements and gives a two-element irPattern.
            String[] irInput = pattern.split(",");
            int[] irPattern = new int[irInput.length - 1];
            for (int i = 0; i < irPattern.length; i++) {
                // Offset by one because index 0 holds the frequency.
                irPattern[i] = Integer.parseInt(irInput[i + 1]);
                Log.d("PATTERN",irInput[i+1]);
            }
            try {
                // The frequency is parsed as a decimal integer; transmit takes the carrier
                // frequency in Hz and an array of alternating on and off durations.
                consumerIrManager.transmit(Integer.parseInt(irInput[0]), irPattern);
                Log.d("FREQ",irInput[0]);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        else if(!hasIrEmitter){
            CharSequence texts = getString(R.string.toast);
            Toast.makeText(getActivity().getApplicationContext(), texts, Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Pre-19 path. It hands the whole comma string, frequency included, to the reflected
     * write_irsend(String). On these levels parseIrCode gives the durations as decimal cycle
     * counts unless the maker is HTC.
     */
    private void sendLegacyIr(View mView) {

        String pattern = irCodes.get(mView.getId());

        if (pattern != null && hasIrEmitter) {
            try {
                // The whole comma string is passed as the single String argument, including the
                // leading frequency and the trailing comma.
                irsendMethod.invoke(irdaService, pattern);
            } catch (IllegalArgumentException e) {
                // Each reflection failure is printed and the press is dropped; the toast only
                // appears when hasIrEmitter is false.
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        else if(!hasIrEmitter){
            CharSequence texts = getString(R.string.toast);
            Toast.makeText(getActivity().getApplicationContext(), texts, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Runs once per onCreateView on API 19 and up; the manager it fetches is kept for every later
     * transmit.
     */
    @TargetApi(23)
    public void initConsumerIr() {
        consumerIrManager = (ConsumerIrManager)getActivity().getSystemService(Context.CONSUMER_IR_SERVICE);
    }
    public void initLegacyIr() {
        // The service is looked up by the name string and its write_irsend(String) method is found
        // by reflection. If the method is absent, the exception is logged, irsendMethod stays
        // null and hasIrEmitter is cleared.
        irdaService = getActivity().getSystemService("irda");
        Class irdaClass = irdaService.getClass();
        Class[] paramArgs = new Class[1];
        paramArgs[0] = String.class;
        try {
            // getMethod finds only a public method, declared or inherited, that matches the name
            // and takes exactly one String parameter.
            irsendMethod = irdaClass.getMethod("write_irsend", paramArgs);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            hasIrEmitter = false;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Routes every press to exactly one send method. When the else branch is reached its apiLevel
     * < 19 test is always true.
     */
    @Override
    public void onClick(View view) {
        int apiLevel = Build.VERSION.SDK_INT;
        if (apiLevel >= 19) {
            sendConsumerIr(view);
        } else if (apiLevel < 19) {
            sendLegacyIr(view);
        }
    }
    /**
     * Turns a space-separated hex code into the comma string the send methods consume. The first
     * word is dropped, the second becomes a carrier frequency, the next two are discarded, and
     * each remaining word becomes a decimal value.
     */
    protected String parseIrCode(String irCode) {
        // Splits on single spaces, so the input must be four-character hex words separated by one
        // space, with at least four header words. Doubled spaces yield empty strings that parseInt
        // rejects with NumberFormatException.
        String[] irArray = irCode.split(" ");

        // Copied into an ArrayList because the list from Arrays.asList is fixed-size, and remove
        // would throw on it.
        List<String> irList = new ArrayList<>(Arrays.asList(irArray));

        irList.remove(0); // Remove hex code type

        // Parsed with radix 16; for example, a second word of 006D gives 109.
        int frequency = Integer.parseInt(irList.remove(0), 16); // Remove hex frequency number for conversion
        // The cast truncates. 1000000 / (109 * 0.241246) = 1000000 / 26.2958 ≈ 38028.9, which is
        // stored as 38028. A zero word divides by 0.0 and gives Infinity, which the int cast turns
        // into Integer.MAX_VALUE.
        frequency = (int) (1000000 / (frequency * 0.241246)); // Calculate frequency to FREQ

        // These two words are dropped whatever they hold, so the pattern length comes from the
        // words that remain, not from these counts.
        irList.remove(0); // Sequence lengths,
        irList.remove(0); // not a part of the ir pattern

        // Each remaining word is replaced in place by a decimal string. The branch tests are
        // evaluated again for each word.
        for (int i = 0; i < irList.size(); i++) {
            // Api level 19 before 4.4.3 parse hex string to decimal string
            if (IrTiming.takesCycleCounts()) {
                // Plain hex-to-decimal conversion with no scaling; for example, 0015 becomes 21.
                irList.set(i, Integer.toString(Integer.parseInt(irList.get(i), 16)));
            } // Api level 19 from 4.4.3 and above, or HTC devices, convert to microseconds
            else if(Build.VERSION.SDK_INT >= 19
                    || Build.MANUFACTURER.equalsIgnoreCase("HTC")) {
                // Multiplies by 26, about one carrier period in µs at 38 kHz (1000000 / 38028 ≈
                // 26.3), so 0x0157 = 343 cycles becomes 8918. The factor is the same for every
                // code, whatever its own carrier word. Below 19 on non-HTC devices the values
                // become decimal carrier-cycle counts.
                irList.set(i, Integer.toString(Integer.parseInt(irList.get(i), 16) * 26));
            } else {
                // Same unscaled conversion as the first branch, so 0015 becomes 21.
                irList.set(i, Integer.toString(Integer.parseInt(irList.get(i), 16)));
            }
        }

        // Inserted at the front after the loop, so the frequency never passes through the per-word
        // conversion.
        irList.add(0, Integer.toString(frequency));

        String parsedPattern = "";

        // Every value gets a trailing comma, including the last one. sendConsumerIr's split
        // discards the empty tail, while sendLegacyIr passes it on unchanged. For example,
        // frequency 38028 and the words 0015 0015 on the multiply-by-26 branch give
        // "38028,546,546,".
        for (String value : irList) {
            parsedPattern = parsedPattern.concat(value + ",");
        }

        return parsedPattern;
    }
}
