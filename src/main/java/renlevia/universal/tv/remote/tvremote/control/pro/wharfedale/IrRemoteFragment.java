/*
 * Turns presses on a TV remote layout into infrared transmissions. onCreateView inflates a flipper
 * of button pages and registers the fragment as click listener on each remote button. It also uses
 * buildIrSequence to convert one hex code per button into a "frequency,value,...," string, stored
 * in irCodes under that button's view id. It then prepares one of two senders by API level,
 * ConsumerIrManager from 19 on or a reflectively found write_irsend method on the "irda" system
 * service below 19, and settles hasIrSupport. onClick repeats the same API split, so each press
 * reaches the sender onCreateView prepared, or a toast when support is missing.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.wharfedale;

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
 * The fragment is itself the listener for every remote button; the flipper button gets a separate
 * listener because it switches pages rather than sending a code.
 */
public class IrRemoteFragment extends Fragment implements View.OnClickListener {

    /**
     * Keyed by button view id; each value is the output of buildIrSequence, already scaled for
     * this device when it was built, so a press only parses it. An id with no entry makes get
     * return null and nothing is sent.
     */
    SparseArray<String> irCodes;
    /**
     * Assigned only below API 19 by initIrdaService; stays null when the service or its
     * write_irsend(String) method is absent, which onCreateView turns into hasIrSupport being
     * false.
     */
    Method irsendMethod;
    /**
     * Receiver for the reflective write_irsend call, taken from the "irda" system service below
     * API 19.
     */
    Object irService;
    /**
     * Boxed flag, null until onCreateView sets it; both senders unbox it, and the buttons that
     * trigger them only exist once onCreateView has set it.
     */
    Boolean hasIrSupport;
    /**
     * Assigned only from API 19 on, by initConsumerIr, and read only by sendViaConsumerIr.
     */
    ConsumerIrManager consumerIrManager;
    View rootView;
    ViewFlipper viewFlipper;
    Button flipperButton;
    Animation fadeInAnimation;
    Animation fadeOutAnimation;







    /**
     * Pre-19 sender: passes the whole stored string, frequency first and trailing comma included,
     * as the single String argument to write_irsend. Reflection failures are printed and the press
     * is dropped. With support present but no code for the id nothing happens; the toast appears
     * only when support is missing, whether or not a code exists.
     */
    private void sendViaIrdaService(View v) {
        String irCodeString = irCodes.get((v.getId()));
        if (irCodeString != null && hasIrSupport){
            try {
                // Below 19 hasIrSupport is set in onCreateView from whether the lookup found
                // irsendMethod. That is the same flag checked here, so it is not reached while the
                // lookup was skipped or failed.
                irsendMethod.invoke(irService, irCodeString);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }else if (!hasIrSupport){
            // Same toast text as the API 19+ sender, shown when the device has no usable IR.
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * API 19+ sender: splits the stored string on commas; element 0 is the carrier frequency and
     * the rest form the pattern. String.split drops trailing empty strings, so the trailing comma
     * from buildIrSequence adds no empty element. Example: "41451,546,598," splits into three
     * parts, giving pattern [546, 598] and transmit(41451, pattern).
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void  sendViaConsumerIr(View v){
        String irCodeString = irCodes.get((v.getId()));
        if (irCodeString != null && hasIrSupport) {
            String[] irCodeStringArray = irCodeString.split(",");
            // One shorter than the split because element 0 is the frequency; a string holding only
            // a frequency gives an empty pattern.
            int[] pattern = new int[irCodeStringArray.length - 1];
            for (int i = 0; i < pattern.length; i++) {
                // Offset by one to skip the frequency; the values parse as decimal because
                // buildIrSequence wrote them with Integer.toString.
                pattern[i] = Integer.parseInt(irCodeStringArray[i + 1]);
                Log.d("PATTERN", irCodeStringArray[i + 1]);
            }
            // IllegalArgumentException also covers NumberFormatException from parsing the
            // frequency, since it is a subclass; either way the error is printed and the press
            // sends nothing.
            try {
                consumerIrManager.transmit(Integer.parseInt(irCodeStringArray[0]), pattern);
                // Logged only after transmit returns, so a rejected transmit leaves no FREQ entry.
                Log.d("FREQ", irCodeStringArray[0]);

            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        } else if (!hasIrSupport){
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Looks up a public write_irsend(String) method on the runtime class of the "irda" service via
     * getMethod. The service is dereferenced without a null check, so a caller must first confirm
     * getSystemService("irda") is non-null, as onCreateView does. When the method is absent the
     * exception is printed and irsendMethod stays null.
     */
    public void initIrdaService() {
        irService = getActivity().getSystemService("irda");
        Class irServiceClass = irService.getClass();
        // Parameter list for getMethod: a single String, matching the one argument
        // sendViaIrdaService passes.
        Class[] paramTypes = new Class[1];

        paramTypes[0] = String.class;
        try {
            irsendMethod = irServiceClass.getMethod("write_irsend", paramTypes);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only fetches the manager; whether IR is usable comes from the FEATURE_CONSUMER_IR check in
     * onCreateView, which sendViaConsumerIr tests before touching this field.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void initConsumerIr (){
        consumerIrManager = (ConsumerIrManager)getActivity().getSystemService(Context.CONSUMER_IR_SERVICE);
    }
    /**
     * Builds all UI and IR state in one pass: wire the flipper, read IR support, register button
     * listeners, fill irCodes, then pick the sender for the API level. Everything onClick reads is
     * set here before the view is returned.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView= inflater.inflate(R.layout.view_flipper, container, false);
        flipperButton = rootView.findViewById(R.id.view_flipper_button);
        viewFlipper = rootView.findViewById(R.id.viewflipper);
        // Both fades are attached to the flipper, so each page switch fades the old page out and
        // the new one in.
        fadeInAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_in);
        fadeOutAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_out);
        viewFlipper.setInAnimation(fadeInAnimation);
        viewFlipper.setOutAnimation(fadeOutAnimation);
        // showNext wraps from the last page back to the first, so repeated presses cycle through
        // all pages.
        flipperButton.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                viewFlipper.showNext();
            }

        });
        // Read before the IR setup below. The pre-19 path sets it again from the reflective service.
        hasIrSupport = getActivity().getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CONSUMER_IR);
        // onClick looks up the code by the clicked view's id, so every id registered here must
        // match a key put into irCodes below to send anything.
        Button remoteButton = rootView.findViewById(R.id.mute);
        remoteButton.setOnClickListener(this);
        Button powerOnOff = rootView.findViewById(R.id.powerOnOff);
        powerOnOff.setOnClickListener(this);
        Button buttonAV = rootView.findViewById(R.id.buttonAV);
        buttonAV.setOnClickListener(this);
        Button button0 = rootView.findViewById(R.id.button0);
        button0.setOnClickListener(this);
        Button button1 = rootView.findViewById(R.id.button1);
        button1.setOnClickListener(this);
        Button button2 = rootView.findViewById(R.id.button2);
        button2.setOnClickListener(this);
        Button button3= rootView.findViewById(R.id.button3);
        button3.setOnClickListener(this);
        Button button4 = rootView.findViewById(R.id.button4);
        button4.setOnClickListener(this);
        Button button5 = rootView.findViewById(R.id.button5);
        button5.setOnClickListener(this);
        Button button6 = rootView.findViewById(R.id.button6);
        button6.setOnClickListener(this);
        Button button7= rootView.findViewById(R.id.button7);
        button7.setOnClickListener(this);
        Button button8 = rootView.findViewById(R.id.button8);
        button8.setOnClickListener(this);
        Button button9 = rootView.findViewById(R.id.button9);
        button9.setOnClickListener(this);
        Button index = rootView.findViewById(R.id.index);
        index.setOnClickListener(this);
        Button chList = rootView.findViewById(R.id.Ch_list);
        chList.setOnClickListener(this);
        Button upButton = rootView.findViewById(R.id.Ok_Up);
        upButton.setOnClickListener(this);
        Button volumeUpButton = rootView.findViewById(R.id.volume_UP);
        volumeUpButton.setOnClickListener(this);
        Button channelUpButton = rootView.findViewById(R.id.channel_UP);
        channelUpButton.setOnClickListener(this);
        Button leftButton = rootView.findViewById(R.id.Ok_left);
        leftButton.setOnClickListener(this);
        // R.id.Ok gets a listener but no irCodes entry below, so pressing it sends nothing on a
        // supported device and shows the toast otherwise.
        Button okButton= rootView.findViewById(R.id.Ok);
        okButton.setOnClickListener(this);
        Button rightButton = rootView.findViewById(R.id.Ok_right);
        rightButton.setOnClickListener(this);
        Button volumeDownButton = rootView.findViewById(R.id.volume_DOWN);
        volumeDownButton.setOnClickListener(this);
        Button channelDownButton = rootView.findViewById(R.id.channel_DOWN);
        channelDownButton.setOnClickListener(this);
        Button downButton = rootView.findViewById(R.id.OK_Down);
        downButton.setOnClickListener(this);
        Button menuFullButton = rootView.findViewById(R.id.menu_full);
        menuFullButton.setOnClickListener(this);
        Button red = rootView.findViewById(R.id.red);
        red.setOnClickListener(this);
        Button green = rootView.findViewById(R.id.green);
        green.setOnClickListener(this);
        Button blue = rootView.findViewById(R.id.blue);
        blue.setOnClickListener(this);
        Button yellow = rootView.findViewById(R.id.yellow);
        yellow.setOnClickListener(this);

        // Filled after the listeners are set; no click can arrive before the view is returned, so
        // the order is harmless. Each code is converted once here, so the device checks in
        // buildIrSequence run at view creation, not on every press.
        irCodes = new SparseArray<>();

        // Each code string has four header words; every word after them is converted and kept in
        // order as a pattern value.
        irCodes.put(R.id.powerOnOff, buildIrSequence("0000 006D 0022 0003 00B1 00AB 0015 0017 0015 0017 0015 0017 0015 0041 0015 0016 0015 0017 0015 0017 0015 0017 0015 0017 0015 0017 0015 0017 0015 0041 0015 0018 0015 0017 0015 0017 0015 0017 0015 0041 0015 0041 0015 0017 0015 0041 0015 0017 0015 0017 0014 0017 0015 0017 0015 0017 0015 0017 0015 0042 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0014 05F3 00B0 00AC 0018 003F 0018 05F3"));
        irCodes.put(R.id.mute,buildIrSequence("0000 006D 0022 0003 00B1 00AB 0015 0017 0015 0017 0015 0017 0014 0041 0015 0017 0015 0017 0015 0017 0015 0017 0015 0017 0014 0017 0015 0017 0015 0041 0015 0017 0015 0017 0015 0017 0014 0017 0015 0041 0015 0041 0015 0041 0015 0040 0015 0041 0015 0017 0015 0017 0015 0017 0015 0017 0014 0017 0015 0017 0015 0017 0015 0017 0015 0041 0015 0040 0015 0041 0015 05F0 00AF 00AC 0018 003F 0018 0E86"));
        irCodes.put(R.id.buttonAV,buildIrSequence("0000 006D 0022 0003 00B1 00AB 0015 0017 0015 0017 0015 0017 0014 0042 0015 0017 0015 0017 0015 0017 0015 0017 0015 0017 0014 0017 0015 0017 0015 0041 0015 0017 0015 0017 0015 0016 0015 0017 0015 0017 0015 0017 0015 0017 0015 0017 0015 0040 0015 0017 0015 0017 0015 0017 0015 0041 0015 0041 0015 0040 0015 0041 0015 0017 0015 0041 0015 0040 0015 0041 0015 05F2 00AF 00AD 0018 003F 0018 05F2"));
        irCodes.put(R.id.button1,buildIrSequence("0000 006D 0022 0003 00B0 00AB 0015 0017 0015 0017 0015 0017 0015 0041 0015 0017 0015 0016 0015 0017 0015 0017 0015 0017 0015 0017 0015 0017 0015 0040 0015 0017 0015 0017 0015 0017 0015 0017 0015 0041 0015 0016 0015 0017 0015 0017 0015 0017 0015 0017 0015 0017 0015 0016 0015 0017 0015 0041 0015 0041 0015 0041 0015 0040 0015 0041 0015 0041 0015 0041 0015 05EF 00AF 00AC 0018 003F 0018 0E89"));
        irCodes.put(R.id.button2,buildIrSequence("0000 006D 0022 0003 00B1 00AB 0015 0017 0015 0017 0015 0017 0015 0041 0015 0016 0015 0017 0015 0017 0015 0017 0015 0017 0015 0017 0015 0016 0015 0041 0015 0017 0015 0017 0015 0017 0015 0017 0015 0016 0015 0041 0015 0017 0015 0017 0015 0017 0015 0017 0015 0016 0015 0017 0015 0041 0015 0017 0015 0041 0015 0040 0015 0041 0015 0041 0015 0041 0015 0040 0015 05F1 00AF 00AC 0018 003F 0018 0E89"));
        irCodes.put(R.id.button3,buildIrSequence("0000 006D 0022 0003 00B0 00AC 0015 0018 0015 0017 0015 0017 0015 0041 0015 0017 0015 0016 0015 0017 0015 0017 0015 0018 0015 0018 0015 0018 0015 0040 0015 0017 0015 0017 0015 0017 0015 0018 0015 0018 0015 0018 0015 0040 0015 0018 0015 0042 0015 0018 0015 0017 0015 0017 0015 0042 0015 0042 0015 0017 0015 0042 0015 0016 0015 0041 0015 0041 0015 0042 0015 05F1 00AF 00AC 0018 003F 0018 0E8D"));
        irCodes.put(R.id.button4,buildIrSequence("0000 006D 0022 0003 00B0 00AD 0015 0018 0015 0017 0015 0017 0015 0042 0015 0018 0015 0017 0015 0017 0015 0016 0015 0017 0015 0017 0015 0018 0015 0042 0015 0017 0014 0017 0015 0018 0015 0017 0015 0017 0015 0017 0015 0042 0014 0018 0015 0018 0015 0018 0015 0018 0015 0017 0015 0042 0014 0042 0015 0018 0015 0042 0015 0042 0015 0041 0015 0042 0015 0042 0015 05F2 00AF 00AC 0018 003F 0018 0E8C"));
        irCodes.put(R.id.button5,buildIrSequence("0000 006D 0022 0003 00B0 00AC 0015 0017 0015 0017 0015 0016 0015 0041 0015 0017 0015 0017 0015 0017 0015 0017 0015 0016 0015 0017 0015 0017 0015 0041 0015 0017 0015 0017 0015 0016 0015 0017 0015 0041 0015 0017 0015 0041 0015 0016 0015 0017 0015 0017 0015 0017 0015 0017 0015 0017 0015 0040 0015 0017 0015 0041 0015 0041 0015 0041 0015 0040 0015 0041 0015 05F1 00AF 00AC 0018 003F 0018 0E89"));
        irCodes.put(R.id.button6,buildIrSequence("0000 006D 0022 0003 00B0 00AC 0015 0016 0015 0017 0015 0017 0015 0041 0015 0017 0015 0017 0014 0017 0015 0017 0015 0017 0015 0017 0015 0017 0015 0041 0014 0017 0015 0017 0015 0017 0015 0017 0015 0017 0015 0041 0014 0041 0015 0017 0015 0041 0015 0017 0015 0017 0015 0016 0015 0041 0015 0017 0015 0017 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 05F1 00AF 00AC 0018 003F 0018 0E88"));
        irCodes.put(R.id.button7,buildIrSequence("0000 006D 0022 0003 00B0 00AC 0015 0017 0015 0016 0015 0017 0015 0041 0015 0017 0015 0017 0015 0017 0015 0016 0015 0017 0015 0017 0015 0017 0015 0041 0015 0017 0015 0016 0015 0017 0015 0017 0015 0041 0015 0041 0015 0040 0015 0017 0015 0017 0015 0017 0015 0017 0015 0017 0015 0016 0015 0017 0015 0017 0015 0041 0015 0041 0015 0040 0015 0041 0015 0041 0015 05F2 00AF 00AC 0018 003F 0018 0E8A"));
        irCodes.put(R.id.button8,buildIrSequence("0000 006D 0022 0003 00B0 00AB 0015 0017 0015 0017 0015 0017 0015 0041 0015 0017 0014 0017 0015 0017 0015 0017 0015 0017 0015 0017 0015 0017 0015 0040 0015 0017 0015 0017 0015 0017 0015 0017 0015 0017 0015 0016 0015 0017 0015 0041 0015 0017 0015 0017 0015 0017 0015 0016 0015 0041 0015 0041 0015 0041 0015 0017 0015 0040 0015 0041 0015 0041 0015 0041 0015 05EF 00AF 00AC 0018 003F 0018 0E89"));
        irCodes.put(R.id.button9,buildIrSequence("0000 006D 0022 0003 00B1 00AB 0015 0017 0015 0017 0015 0017 0015 0040 0015 0017 0015 0017 0015 0017 0015 0017 0015 0017 0014 0017 0015 0017 0015 0041 0015 0017 0015 0017 0015 0017 0014 0017 0015 0017 0015 0017 0015 0041 0015 0041 0015 0016 0015 0017 0015 0017 0015 0017 0015 0041 0015 0040 0015 0017 0015 0017 0015 0041 0015 0041 0015 0040 0015 0041 0015 05F1 00AF 00AC 0018 003F 0018 0E89"));
        irCodes.put(R.id.button0,buildIrSequence("0000 006D 0022 0003 00B1 00AC 0015 0018 0015 0018 0015 0018 0015 0042 0014 0018 0015 0017 0015 0018 0015 0017 0015 0017 0015 0017 0015 0016 0015 0042 0015 0017 0015 0018 0015 0017 0015 0018 0015 0016 0015 0042 0015 0017 0015 0042 0015 0017 0015 0016 0015 0018 0015 0018 0015 0042 0015 0017 0015 0042 0015 0016 0015 0042 0015 0042 0015 0042 0015 0041 0015 05F3 00AF 00AC 0018 003F 0018 0E8E"));
        irCodes.put(R.id.index,buildIrSequence("0000 006D 0022 0003 00B0 00AC 0015 0017 0015 0017 0015 0016 0015 0041 0015 0017 0015 0017 0015 0017 0015 0017 0015 0016 0015 0017 0015 0017 0015 0041 0015 0017 0015 0017 0015 0016 0015 0017 0015 0017 0015 0017 0015 0017 0015 0017 0015 0017 0015 0016 0015 0017 0015 0017 0015 0041 0015 0041 0015 0040 0015 0041 0015 0041 0015 0041 0015 0040 0015 0041 0015 05F1 00AF 00AC 0018 003F 0018 0E89"));
        irCodes.put(R.id.Ch_list,buildIrSequence("0000 006D 0022 0003 00B0 00AC 0015 0016 0015 0017 0015 0017 0015 0041 0015 0017 0015 0017 0015 0016 0015 0017 0015 0017 0015 0017 0015 0017 0015 0041 0015 0016 0015 0017 0015 0017 0015 0017 0015 0041 0015 0040 0015 0017 0015 0041 0015 0041 0015 0017 0015 0016 0015 0017 0015 0017 0015 0017 0015 0041 0015 0017 0015 0016 0015 0041 0015 0041 0015 0041 0015 05F2 00AF 00AC 0018 003F 0018 0E8A"));
        irCodes.put(R.id.volume_UP,buildIrSequence("0000 006D 0022 0003 00B0 00AC 0015 0016 0015 0017 0015 0017 0015 0041 0015 0017 0015 0017 0015 0016 0015 0017 0015 0017 0015 0017 0015 0017 0015 0041 0015 0016 0015 0017 0015 0017 0015 0017 0015 0017 0015 0041 0015 0040 0015 0041 0015 0041 0015 0017 0015 0017 0015 0016 0015 0041 0015 0017 0015 0017 0015 0017 0015 0017 0015 0040 0015 0041 0015 0041 0015 05F2 00AE 00AC 0018 003F 0018 0E8A"));
        irCodes.put(R.id.volume_DOWN,buildIrSequence("0000 006D 0022 0003 00B1 00AB 0015 0017 0015 0017 0015 0017 0015 0041 0015 0016 0015 0017 0015 0017 0015 0017 0015 0017 0015 0017 0015 0016 0015 0041 0015 0017 0015 0017 0015 0017 0015 0017 0015 0040 0015 0017 0015 0041 0015 0041 0015 0040 0015 0017 0015 0017 0015 0017 0015 0017 0015 0041 0015 0016 0015 0017 0015 0017 0015 0041 0015 0041 0015 0040 0015 05F0 00AE 00AC 0018 003F 0018 0E87"));
        irCodes.put(R.id.channel_UP,buildIrSequence("0000 006D 0022 0003 00B0 00AC 0015 0016 0015 0017 0015 0017 0015 0041 0015 0017 0015 0017 0014 0017 0015 0017 0015 0017 0015 0017 0015 0017 0015 0041 0014 0017 0015 0017 0015 0017 0015 0017 0015 0041 0015 0017 0014 0017 0015 0041 0015 0017 0015 0017 0015 0017 0015 0016 0015 0017 0015 0041 0015 0041 0015 0017 0015 0040 0015 0041 0015 0041 0015 0041 0015 05F1 00AF 00AC 0018 003F 0018 0E88"));
        irCodes.put(R.id.channel_DOWN,buildIrSequence("0000 006D 0022 0003 00B1 00AB 0015 0017 0015 0017 0015 0017 0015 0040 0015 0017 0015 0017 0015 0017 0015 0017 0015 0017 0015 0017 0014 0017 0015 0041 0015 0017 0015 0017 0015 0017 0015 0017 0014 0017 0015 0017 0015 0041 0015 0041 0015 0040 0015 0017 0015 0017 0015 0017 0015 0041 0015 0041 0014 0017 0015 0017 0015 0017 0015 0041 0015 0041 0015 0040 0015 05F0 00AF 00AC 0018 003F 0018 0E87"));
        irCodes.put(R.id.menu_full,buildIrSequence("0000 006D 0022 0003 00B1 00AB 0015 0017 0015 0017 0015 0017 0015 0041 0015 0016 0015 0017 0015 0017 0015 0017 0015 0017 0015 0017 0015 0017 0015 0040 0015 0017 0015 0017 0015 0017 0015 0017 0015 0040 0015 0017 0015 0017 0015 0041 0015 0041 0015 0016 0015 0017 0015 0017 0015 0017 0015 0041 0015 0041 0014 0017 0015 0017 0015 0041 0015 0041 0015 0040 0015 05F1 00AF 00AC 0018 003F 0018 0E89"));
        irCodes.put(R.id.Ok_left,buildIrSequence("0000 006D 0022 0003 00B1 00AB 0015 0017 0015 0017 0015 0017 0015 0041 0015 0016 0015 0017 0015 0017 0015 0017 0015 0017 0015 0017 0015 0017 0014 0041 0015 0017 0015 0017 0015 0017 0015 0017 0015 0040 0015 0017 0015 0041 0015 0041 0015 0041 0014 0017 0015 0017 0015 0017 0015 0017 0015 0041 0015 0017 0014 0017 0015 0017 0015 0041 0015 0041 0015 0040 0015 05F0 00AF 00AC 0018 003F 0018 0E87"));
        irCodes.put(R.id.Ok_right,buildIrSequence("0000 006D 0022 0003 00B0 00AC 0015 0017 0015 0017 0015 0016 0015 0041 0015 0017 0015 0017 0015 0017 0015 0017 0015 0016 0015 0017 0015 0017 0015 0041 0015 0017 0015 0017 0015 0016 0015 0017 0015 0017 0015 0041 0015 0041 0015 0040 0015 0041 0015 0017 0015 0017 0015 0017 0015 0040 0015 0017 0015 0017 0015 0017 0015 0017 0015 0041 0015 0040 0015 0041 0015 05F2 00AF 00AC 0018 003F 0018 0E8A"));
        irCodes.put(R.id.Ok_Up,buildIrSequence("0000 006D 0022 0003 00B0 00AB 0015 0017 0015 0017 0015 0017 0015 0041 0015 0017 0015 0016 0015 0017 0015 0017 0015 0017 0015 0017 0015 0017 0015 0040 0015 0017 0015 0017 0015 0017 0015 0017 0015 0041 0015 0016 0015 0017 0015 0041 0015 0017 0015 0017 0015 0017 0015 0016 0015 0017 0015 0041 0015 0041 0015 0017 0015 0040 0015 0041 0015 0041 0015 0041 0015 05EE 00AF 00AC 0018 003F 0018 0E87"));
        irCodes.put(R.id.OK_Down,buildIrSequence("0000 006D 0022 0003 00B1 00AB 0015 0017 0015 0017 0015 0017 0015 0040 0015 0017 0015 0017 0015 0017 0015 0017 0015 0017 0015 0016 0015 0017 0015 0041 0015 0017 0015 0017 0015 0017 0015 0016 0015 0017 0015 0017 0015 0041 0015 0041 0015 0040 0015 0017 0015 0017 0015 0017 0015 0041 0015 0040 0015 0017 0015 0017 0015 0017 0015 0041 0015 0040 0015 0041 0015 05F1 00AF 00AC 0018 003F 0018 0E89"));
        irCodes.put(R.id.red,buildIrSequence("0000 006D 0022 0003 00B1 00AB 0015 0017 0015 0017 0015 0017 0015 0040 0015 0017 0015 0017 0015 0017 0015 0017 0015 0017 0015 0017 0015 0016 0015 0041 0015 0017 0015 0017 0015 0017 0015 0017 0015 0040 0015 0041 0015 0017 0015 0017 0015 0017 0015 0016 0015 0017 0015 0017 0015 0017 0015 0017 0015 0041 0015 0040 0015 0041 0015 0041 0015 0041 0015 0040 0015 05F1 00AF 00AC 0018 003F 0018 05F1"));
        irCodes.put(R.id.green, buildIrSequence("0000 006D 0022 0003 00B0 00AD 0015 0017 0015 0017 0015 0017 0015 0042 0015 0018 0015 0017 0015 0016 0015 0017 0015 0017 0015 0017 0015 0017 0015 0042 0015 0016 0015 0017 0015 0018 0015 0017 0015 0017 0015 0042 0015 0041 0015 0017 0015 0017 0015 0017 0015 0017 0015 0017 0015 0041 0015 0018 0015 0017 0015 0042 0015 0042 0015 0041 0015 0042 0015 0042 0015 05F4 00AF 00AC 0018 0040 0018 05F4"));
        irCodes.put(R.id.blue,buildIrSequence("0000 006D 0022 0003 00B0 00AC 0015 0017 0015 0017 0015 0017 0015 0041 0015 0017 0015 0017 0015 0017 0015 0017 0015 0017 0015 0017 0015 0017 0015 0040 0015 0017 0015 0017 0015 0017 0015 0017 0015 0017 0015 0040 0015 0017 0015 0041 0015 0041 0015 0017 0015 0016 0015 0017 0015 0041 0015 0017 0015 0041 0015 0016 0015 0017 0015 0041 0015 0041 0015 0041 0015 05F0 00B0 00AB 0018 003F 0018 05F0"));
        irCodes.put(R.id.yellow, buildIrSequence("0000 006D 0022 0003 00B0 00AC 0015 0016 0015 0017 0015 0017 0015 0041 0015 0017 0015 0017 0015 0016 0015 0017 0015 0017 0015 0017 0015 0017 0015 0041 0015 0016 0015 0017 0015 0017 0015 0017 0015 0041 0015 0040 0015 0017 0015 0041 0015 0041 0015 0017 0015 0016 0015 0017 0015 0017 0015 0017 0015 0041 0015 0017 0015 0016 0015 0041 0015 0041 0015 0041 0015 05F2 00AF 00AC 0018 003F 0018 0E8A"));


        // This API split must match the one in onClick, since each branch initialises only the
        // fields its own sender uses.
        if (Build.VERSION.SDK_INT >= 19) {
            initConsumerIr();
        } else if (Build.VERSION.SDK_INT < 19){
            // The consumer IR feature is not defined before 19, so support is taken from whether
            // the reflective service and its send method are present.
            if (getActivity().getSystemService("irda") != null) {
                initIrdaService();
            }
            hasIrSupport = irsendMethod != null;
        }
        return rootView;
    }

    @Override
    public void onClick(View v) {
        // The two conditions are complements on the same API 19 boundary as onCreateView, so
        // exactly one sender runs and it always finds the fields that onCreateView initialised.
        if (Build.VERSION.SDK_INT >= 19){
            sendViaConsumerIr(v);
        }else if (Build.VERSION.SDK_INT < 19){
            sendViaIrdaService(v);
        }
    }

    /**
     * Converts a space-separated hex code into "frequency,value,value,...," with a trailing comma.
     * On API 19 before 4.4.3 the values are the plain decimal of each word. From 4.4.3 on they are
     * multiplied by 26, e.g. "0015" (21) becomes 546.
     */
    protected String buildIrSequence(String input) {

        // Copied into an ArrayList because the list from Arrays.asList cannot shrink. Input must
        // be words separated by single spaces, at least four of them; fewer makes remove(0) throw
        // IndexOutOfBoundsException, and a double space yields an empty word that parseInt
        // rejects.
        List<String> hexCodes = new ArrayList<>(Arrays.asList(input.split(" ")));
        hexCodes.remove(0); //Remove the leading format word
        // The second word, read as hex, is held back and converted after the loop.
        int frequency = Integer.parseInt(hexCodes.remove(0), 16); //Get frequency
        hexCodes.remove(0); //Drop the next two header words
        hexCodes.remove(0);

        // Below API 19 only the manufacturer comparison can match. When it does not, the words
        // become their plain decimal counts.
        for (int i = 0; i < hexCodes.size(); i++) {
            // Re-evaluated for each word. Example with remaining words "0015 0017": when
            // takesCycleCounts is true they become 21 and 23; otherwise on API 19+ or an HTC
            // device 546 and 598; otherwise 21 and 23 again.
            if (IrTiming.takesCycleCounts()) {
                //API 19 before 4.4.3 takes the raw counts; 4.4.3+ and HTC get them multiplied by 26
                hexCodes.set(i, Integer.toString(Integer.parseInt(hexCodes.get(i), 16)));
            } else if (Build.VERSION.SDK_INT >= 19 || Build.MANUFACTURER.equalsIgnoreCase("HTC")) {
                hexCodes.set(i, Integer.toString(Integer.parseInt(hexCodes.get(i), 16)*26));
            } else {
                hexCodes.set(i, Integer.toString(Integer.parseInt(hexCodes.get(i), 16)));
            }
        }
        // Runs after the loop, so the scaling by 26 never touches the frequency. Example: a word
        // of 0064 (100) gives 1000000/(0.241246*100) = 41451.46, truncated by the cast to 41451.
        frequency = (int)(1000000/(.241246*frequency)); //Convert the frequency word to a carrier frequency
        // Placed at index 0 so element 0 of the split in sendViaConsumerIr is the frequency.
        hexCodes.add(0, Integer.toString(frequency)); //Insert the frequency at the front
        String irStr = "";
        // Every element, the last included, is followed by a comma; the example above yields
        // "41451,546,598,".
        for (String s : hexCodes) {
            irStr+= s+",";
        }
        return irStr;
    }

}
