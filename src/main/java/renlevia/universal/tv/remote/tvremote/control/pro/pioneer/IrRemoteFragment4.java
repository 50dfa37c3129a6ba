/*
 * Shows a paged remote-control layout in which each button sends one fixed infrared pattern.
 * onCreateView inflates the views and makes this fragment the click listener for every remote
 * button. It fills codeMap with one converted pattern per button ID. It then prepares one of two
 * send paths, chosen by SDK level: ConsumerIrManager from API 19 (KITKAT) up, or, below that, a
 * write_irsend method found by reflection on the "irda" system service. Each click looks up the
 * pattern for the clicked view's ID and sends it through the path prepared for the same SDK level.
 * parseIrCode turns each space-separated hex code into a comma-separated decimal string that
 * starts with a frequency, and both send paths read that string.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.pioneer;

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
import android.view.View.OnClickListener;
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

public class IrRemoteFragment4 extends Fragment implements OnClickListener {
    /**
     * Found by lookupIrdaWrite and invoked by sendIrda with irdaService as the receiver; it is
     * only set below API 19.
     */
    Method writeIrsendMethod;
    /**
     * Only set on the pre-API-19 path; write_irsend is looked up on this object's runtime class.
     */
    Object irdaService;
    /**
     * Set by initConsumerIr only when SDK_INT is 19 or more, the same condition under which
     * onClick calls transmitConsumerIr.
     */
    ConsumerIrManager consumerIrManager;
    /**
     * Maps a button's view ID to the string parseIrCode built for it, shaped like
     * "frequency,duration,duration,...," with a trailing comma; an ID with no entry gives null.
     */
    SparseArray<String> codeMap;
    /**
     * Null until onCreateView sets it, and below API 19 lookupIrdaWrite can clear it later. Both
     * send methods unbox it, so they need onCreateView to have run first.
     */
    Boolean hasIrEmitter;
    View rootView;
    ViewFlipper viewFlipper;
    Animation fadeInAnimation;
    Animation fadeOutAnimation;
    Button flipperButton;

    /**
     * Passes the clicked button's whole comma string, unconverted, as the one String argument of
     * the reflected write_irsend. Reflection exceptions are printed and swallowed, so a failed
     * send shows nothing to the user.
     */
    private void sendIrda(View v) {
        String code = codeMap.get(v.getId());

        // With an emitter present, a button with no codeMap entry sends nothing and shows no
        // message.
        if (code != null && hasIrEmitter) {
            try {
                // If lookupIrdaWrite failed, it cleared hasIrEmitter at the same time, so this
                // call is not reached with a null method.
                writeIrsendMethod.invoke(irdaService, code);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        } else if (!hasIrEmitter) {
            // Reached only when no emitter was found, whether or not the button has a code.
            Toast.makeText(getActivity().getApplicationContext(),
                    getString(R.string.toast),
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Splits the stored string back into numbers: the first part is the carrier frequency in hertz
     * and the rest are the on/off durations. String.split drops trailing empty strings, so the
     * trailing comma from parseIrCode does not produce an empty part that would make parseInt
     * throw.
     */
    @TargetApi(23)
    private void transmitConsumerIr(View v) {
        String code = codeMap.get(v.getId());

        if (code != null && hasIrEmitter) {
            String[] arr = code.split(",");

            // One slot fewer than the split parts because arr[0] is the frequency: a code with n
            // durations splits into n+1 parts and gives an n-entry pattern.
            int[] intArr = new int[arr.length - 1];

            for (int i = 0; i < (arr.length - 1); i++) {
                // Offset by one so that pattern index 0 holds the first duration after the
                // frequency.
                intArr[i] = Integer.parseInt(arr[i + 1]);
                Log.d("PATTERN", arr[i + 1]);
            }
            try {
                // transmit takes the frequency and a pattern of alternating on and off times in
                // microseconds. An IllegalArgumentException from it is printed, and the click
                // otherwise does nothing.
                consumerIrManager.transmit(Integer.parseInt(arr[0]), intArr);
                Log.d("FREQ", arr[0]);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        } else if (!hasIrEmitter) {
            Toast.makeText(getActivity().getApplicationContext(),
                    getString(R.string.toast),
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Looks up write_irsend(String) by reflection. If the method is missing, the stack trace is
     * printed, writeIrsendMethod stays unset and hasIrEmitter is cleared.
     */
    public void lookupIrdaWrite() {
        // Only called below API 19 when hasIrEmitter is true, which on that path means this
        // service was non-null, so getClass is not called on null.
        irdaService = getActivity().getSystemService("irda");
        Class irdaClass = irdaService.getClass();
        // getMethod matches by name and exact parameter types, so the signature must hold exactly
        // String.class.
        Class[] writeSignature = new Class[1];

        writeSignature[0] = String.class;

        try {
            writeIrsendMethod = irdaClass.getMethod("write_irsend", writeSignature);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            hasIrEmitter = false;
        }
    }

    @TargetApi(23)
    public void initConsumerIr() {
        // Only runs from onCreateView on API 19 or later, the same level at which onClick sends
        // through this manager, so the field is set before any click on that path.
        consumerIrManager = (ConsumerIrManager) getActivity().getSystemService(Context.CONSUMER_IR_SERVICE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment host adds the returned view itself.
        rootView = inflater.inflate(R.layout.view_flipper, container, false);
        flipperButton = (Button) rootView.findViewById(R.id.view_flipper_button);
        viewFlipper = (ViewFlipper) rootView.findViewById(R.id.viewflipper);
        // Both animations are loaded once per view creation and reused for every flip.
        fadeInAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_in);
        fadeOutAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_out);
        viewFlipper.setInAnimation(fadeInAnimation);
        viewFlipper.setOutAnimation(fadeOutAnimation);

        // The flipper button gets its own listener instead of this fragment, so it only switches
        // pages and never goes through codeMap.
        flipperButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                viewFlipper.showNext();
            }
        });
        // Below API 19 an emitter is assumed when the "irda" system service exists; from API 19
        // the package manager's consumer-IR feature flag decides. The result controls whether
        // lookupIrdaWrite runs and whether a press sends or shows the toast.
        hasIrEmitter = Build.VERSION.SDK_INT < 19
                ? getActivity().getSystemService("irda") != null
                : getActivity().getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CONSUMER_IR);

        // Every button from here on shares this fragment as its listener, so onClick tells them
        // apart only by view ID.
        Button mute = (Button) rootView.findViewById(R.id.mute);
        mute.setOnClickListener(this);

        Button powerOnOff = (Button) rootView.findViewById(R.id.powerOnOff);
        powerOnOff.setOnClickListener(this);

        Button buttonAV = (Button) rootView.findViewById(R.id.buttonAV);
        buttonAV.setOnClickListener(this);

        Button button0  = (Button) rootView.findViewById(R.id.button0);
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

        Button button8  = (Button) rootView.findViewById(R.id.button8);
        button8.setOnClickListener(this);

        Button button9 = (Button) rootView.findViewById(R.id.button9);
        button9.setOnClickListener(this);

        Button index  = (Button) rootView.findViewById(R.id.index);
        index.setOnClickListener(this);

        Button Ch_list = (Button) rootView.findViewById(R.id.Ch_list);
        Ch_list.setOnClickListener(this);

        Button Ok_Up = (Button) rootView.findViewById(R.id.Ok_Up);
        Ok_Up.setOnClickListener(this);

        Button volume_UP = (Button) rootView.findViewById(R.id.volume_UP);
        volume_UP.setOnClickListener(this);

        Button channel_UP   = (Button) rootView.findViewById(R.id.channel_UP);
        channel_UP.setOnClickListener(this);

        Button Ok_left  = (Button) rootView.findViewById(R.id.Ok_left);
        Ok_left.setOnClickListener(this);

        Button Ok = (Button) rootView.findViewById(R.id.Ok);
        Ok.setOnClickListener(this);

        Button Ok_right   = (Button) rootView.findViewById(R.id.Ok_right);
        Ok_right.setOnClickListener(this);

        Button volume_DOWN = (Button) rootView.findViewById(R.id.volume_DOWN);
        volume_DOWN.setOnClickListener(this);

        Button channel_DOWN = (Button) rootView.findViewById(R.id.channel_DOWN);
        channel_DOWN.setOnClickListener(this);

        Button OK_Down = (Button) rootView.findViewById(R.id.OK_Down);
        OK_Down.setOnClickListener(this);

        Button menu_full  = (Button) rootView.findViewById(R.id.menu_full);
        menu_full.setOnClickListener(this);

        // The four colour buttons are wired up but get no codeMap entry below, so with an emitter
        // present a press finds null and sends nothing.
        Button red = (Button) rootView.findViewById(R.id.red);
        red.setOnClickListener(this);

        Button green = (Button) rootView.findViewById(R.id.green);
        green.setOnClickListener(this);

        Button blue = (Button) rootView.findViewById(R.id.blue);
        blue.setOnClickListener(this);

        Button yellow = (Button) rootView.findViewById(R.id.yellow);
        yellow.setOnClickListener(this);




        // Rebuilt on each onCreateView. Values are converted here, not per click, so parseIrCode's
        // device checks run once per view creation.
        codeMap = new SparseArray<String>();
        //Mute code
        codeMap.put(R.id.mute, parseIrCode("0000 0066 0000 0022 0157 00ab 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0016 0016 0040 0016 0016 0016 0016 0016 0040 0016 0016 0016 0016 0016 0040 0016 0040 0016 0016 0016 0040 0016 0040 0016 0016 0016 0040 0016 03f9"));
        //power code
        codeMap.put(R.id.powerOnOff, parseIrCode("0000 0066 0000 0022 0157 00ab 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0016 0016 0016 0016 0040 0016 0040 0016 0040 0016 0016 0016 0016 0016 0016 0016 0040 0016 0040 0016 0016 0016 0016 0016 0016 0016 0040 0016 0040 0016 0040 0016 03f8"));
        //av code
        codeMap.put(R.id.buttonAV, parseIrCode("0000 0066 0000 0022 0157 00ab 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0016 0016 0016 0016 0040 0016 0040 0016 0016 0016 0016 0016 0016 0016 0016 0016 0040 0016 0040 0016 0016 0016 0016 0016 0040 0016 0040 0016 0040 0016 0040 0016 03f9"));

        // Each of these codes begins with the same frequency word 0066, which is 102. On the
        // multiply-by-26 branch the stored string starts "40638,8918,4446,572,".
        codeMap.put(R.id.button1, parseIrCode("0000 0066 0000 0022 0157 00ab 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0040 0016 0040 0016 0040 0016 0040 0016 0040 0016 0040 0016 0040 0016 03f8"));
        codeMap.put(R.id.button2, parseIrCode("0000 0066 0000 0022 0157 00ab 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0016 0016 0040 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0040 0016 0016 0016 0040 0016 0040 0016 0040 0016 0040 0016 0040 0016 0040 0016 03f9"));
        codeMap.put(R.id.button3, parseIrCode("0000 0066 0000 0022 0157 00ab 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0040 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0040 0016 0040 0016 0040 0016 0040 0016 0040 0016 0040 0016 03f9"));
        codeMap.put(R.id.button4, parseIrCode("0000 0066 0000 0022 0157 00ab 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0016 0016 0016 0016 0040 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0040 0016 0040 0016 0016 0016 0040 0016 0040 0016 0040 0016 0040 0016 0040 0016 03f9"));
        codeMap.put(R.id.button5, parseIrCode("0000 0066 0000 0022 0157 00ab 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0040 0016 0016 0016 0040 0016 0040 0016 0040 0016 0040 0016 0040 0016 03f9"));
        codeMap.put(R.id.button6, parseIrCode("0000 0066 0000 0022 0157 00ab 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0016 0016 0040 0016 0040 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0040 0016 0016 0016 0016 0016 0040 0016 0040 0016 0040 0016 0040 0016 0040 0016 03f8"));
        codeMap.put(R.id.button7, parseIrCode("0000 0066 0000 0022 0157 00ab 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0040 0016 0040 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0040 0016 0040 0016 0040 0016 0040 0016 0040 0016 03f8"));
        codeMap.put(R.id.button8, parseIrCode("0000 0066 0000 0022 0157 00ab 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0016 0016 0016 0016 0016 0016 0040 0016 0016 0016 0016 0016 0016 0016 0016 0016 0040 0016 0040 0016 0040 0016 0016 0016 0040 0016 0040 0016 0040 0016 0040 0016 03f8"));
        codeMap.put(R.id.button9, parseIrCode("0000 0066 0000 0022 0157 00ab 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0016 0016 0040 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0040 0016 0040 0016 0016 0016 0040 0016 0040 0016 0040 0016 0040 0016 03f8"));
        codeMap.put(R.id.button0, parseIrCode("0000 0066 0000 0022 0157 00ab 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0040 0016 0040 0016 0040 0016 0040 0016 0040 0016 0040 0016 0040 0016 0040 0016 03f8"));
        codeMap.put(R.id.index, parseIrCode("0000 0066 0000 0022 0157 00ab 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0040 0016 0040 0016 0040 0016 0040 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0040 0016 0040 0016 0040 0016 03f8"));

        //Ch_list code
        codeMap.put(R.id.Ch_list, parseIrCode("0000 0066 0000 0044 0157 00ab 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0016 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0040 0016 0040 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0016 0016 03f8 0157 00ab 0016 0040 0016 0040 0016 0040 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0016 0016 0016 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0016 0016 0016 0016 0016 0016 0040 0016 0040 0016 0016 0016 0016 0016 0040 0016 0040 0016 0040 0016 0040 0016 0016 0016 0016 0016 0040 0016 03f8"));
        //V_UP code
        codeMap.put(R.id.volume_UP, parseIrCode("0000 0066 0000 0022 0157 00ab 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0016 0016 0016 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0040 0016 0040 0016 0040 0016 03f8"));
        //OK/UP code
        codeMap.put(R.id.Ok_Up, parseIrCode("0000 0066 0000 0022 0157 00ab 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0016 0016 0040 0016 0040 0016 0016 0016 0040 0016 0016 0016 0016 0016 0040 0016 0040 0016 0016 0016 0016 0016 0040 0016 0016 0016 0040 0016 0040 0016 0016 0016 03f9"));

        //CH_UP code
        codeMap.put(R.id.channel_UP, parseIrCode("0000 0066 0000 0022 0157 00ab 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0040 0016 0016 0016 0016 0016 0016 0016 0040 0016 0040 0016 0040 0016 0040 0016 0016 0016 0040 0016 0040 0016 0040 0016 03f9"));
        //Ok/left code
        codeMap.put(R.id.Ok_left, parseIrCode("0000 0066 0000 0022 0157 00ab 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0040 0016 0016 0016 03f9"));
       //OK code
        codeMap.put(R.id.Ok, parseIrCode("0000 0066 0000 0022 0157 00ab 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0016 0016 0016 0016 0040 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0040 0016 0040 0016 0016 0016 03f9"));
        //OK/right code
        codeMap.put(R.id.Ok_right, parseIrCode("0000 0066 0000 0022 0157 00ab 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0016 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0016 0016 0040 0016 0040 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0040 0016 0016 0016 03f8"));
        //V_DOWN code
        codeMap.put(R.id.volume_DOWN, parseIrCode("0000 0066 0000 0022 0157 00ab 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0040 0016 0016 0016 0040 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0040 0016 0016 0016 0040 0016 0040 0016 0040 0016 0040 0016 03f9"));
        //OK/DOWN code
        codeMap.put(R.id.OK_Down, parseIrCode("0000 0066 0000 0022 0157 00ab 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0040 0016 0040 0016 0016 0016 0040 0016 0016 0016 0016 0016 0040 0016 0016 0016 0016 0016 0016 0016 0040 0016 0016 0016 0040 0016 0040 0016 0016 0016 03f9"));
        //CH_DOWN code
        codeMap.put(R.id.channel_DOWN, parseIrCode("0000 0066 0000 0022 0157 00ab 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0016 0016 0016 0016 0040 0016 0016 0016 0016 0016 0016 0016 0016 0016 0040 0016 0040 0016 0040 0016 0016 0016 0040 0016 0040 0016 0040 0016 03f9"));
        //Menu code
        codeMap.put(R.id.menu_full, parseIrCode("0000 0066 0000 0022 0157 00ab 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0040 0016 0016 0016 0040 0016 0016 0016 0016 0016 0016 0016 0040 0016 0016 0016 0016 0016 0040 0016 0016 0016 0040 0016 0040 0016 0040 0016 0016 0016 03f9"));


        // The send path is prepared under the same SDK split that onClick uses. Below API 19 the
        // reflective lookup is skipped when there is no emitter, which also keeps a missing
        // service from being dereferenced.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            initConsumerIr();
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT && hasIrEmitter) {
            lookupIrdaWrite();
        }
        return rootView;
    }

    /**
     * Runs for every remote button except the flipper button. The branch must match the one
     * onCreateView prepared, because each send method uses only the field its own path set.
     */
    public void onClick(View v) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            transmitConsumerIr(v);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            sendIrda(v);
        }
    }

    /**
     * Produces "frequency,d1,d2,...,". The first word is dropped and the second is read as hex for
     * the frequency. The third and fourth are dropped unchecked, and every remaining word becomes
     * a decimal duration. Because those counts are ignored, a longer code such as Ch_list's is
     * converted whole into one pattern.
     */
    protected String parseIrCode(String codeStr) {
        int frequency;
        String regCode = "";

        // Copied into an ArrayList because the fixed-size list from Arrays.asList would throw on
        // remove and add.
        List<String> codeList = new ArrayList<String>(Arrays.asList(codeStr.split(" ")));
        codeList.remove(0);
        // Each remove(0) shifts the list, so this reads the second original word; for "0066" the
        // frequency is 102.
        frequency = Integer.parseInt(codeList.remove(0), 16);
        // Drops the two words after the frequency, leaving only durations from index 0.
        codeList.remove(0);
        codeList.remove(0);

        // Replaces each word in place with its decimal duration, so indices stay aligned and no
        // second list is needed.
        for (int i = 0; i < codeList.size(); i++) {
            String durationHex = codeList.get(i);
            int irDuration = 0;

            // On API 19 before 4.4.3 the hex values are kept as they are, so "0016" becomes 22.
            if (IrTiming.takesCycleCounts()) {
                // This check comes first, so when it holds the value stays unmultiplied even on
                // API 19 and up or on a matching manufacturer.
                irDuration = Integer.parseInt(durationHex, 16);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT || Build.MANUFACTURER.equalsIgnoreCase("HTC")) {
                // From API 19 at 4.4.3 on, or when the manufacturer check matches, each value is
                // multiplied by 26. For example, "0016" = 22 becomes 572 and "0157" = 343 becomes
                // 8918.
                irDuration = (Integer.parseInt(durationHex, 16)) * 26;
            } else {
                // Any other device keeps the value as it is, in decimal, so "0016" becomes 22.
                irDuration = Integer.parseInt(durationHex, 16);
            }
            codeList.set(i, Integer.toString(irDuration));
        }
        // The frequency in hertz is 1000000 / (frequency * 0.241246), computed in double and cast
        // to int. For 102: 102 * 0.241246 = 24.607092, and 1000000 / 24.607092 = 40638.69, stored
        // as 40638. A frequency word of 0000 would divide by 0.0 and give infinity, which the cast
        // turns into Integer.MAX_VALUE.
        codeList.add(0, Integer.toString((int) (1000000 / (frequency * .241246))));

        for (String val : codeList) {
            // Every value, the last one included, is followed by a comma, and transmitConsumerIr's
            // split discards the empty tail this leaves.
            regCode += val + ",";
        }
        return regCode;
    }
}
