/*
 * Shows a remote-control keypad spread over the pages of a view flipper and sends an infrared code
 * for each key press. onCreateView inflates the layout, wires the keys to this fragment's onClick
 * and checks for an IR emitter. It then converts each key's space-separated hex code once through
 * buildIrCodeString into a comma-separated decimal string stored by view id, and prepares one of
 * two senders. On API 19 and up, clicks go through sendConsumerIr, which splits that string into a
 * carrier frequency and a pattern for ConsumerIrManager.transmit; below API 19, sendLegacy passes
 * the whole string by reflection to the "irda" system service. Both senders read hasIrEmitter and
 * irCodes, so onCreateView must finish before any key is handled.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.akai;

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
 * Acts as the single click listener for the IR keys; the page-switch button has its own anonymous
 * listener instead.
 */
public class IrRemoteFragment7 extends Fragment implements Button.OnClickListener {

    /**
     * Maps a key's view id to its converted code: decimal values joined by commas with a trailing
     * comma, the first value being the frequency handed to transmit. A key with no entry sends
     * nothing.
     */
    SparseArray<String> irCodes;
    /**
     * Set only on API 19 and up by initConsumerIr, and read only by sendConsumerIr.
     */
    ConsumerIrManager consumerIrManager;
    /**
     * Set only below API 19 when an emitter was found; it is the object the reflective send is
     * invoked on.
     */
    Object irService;
    /**
     * Boxed Boolean that both send methods unbox. It is set in onCreateView before any key listener is
     * attached, so no click can reach it while it is still null.
     */
    Boolean hasIrEmitter;
    /**
     * Stays null if the service class has no public write_irsend(String), and sendLegacy then
     * skips sending without any message.
     */
    Method irSendMethod;
    View rootView;
    /**
     * Holds the keypad pages; button steps through them using the two fade animations below.
     */
    ViewFlipper viewFlipper;
    Button button;
    Animation fadeIn;
    Animation fadeOut;

    /**
     * Looks up the pressed key's code and hands the whole comma-separated string to write_irsend;
     * all three conditions must hold to send. Without an emitter a toast is shown whether or not
     * the key has a code, while a missing entry or a missing method on a device with an emitter
     * does nothing.
     */
    private void sendLegacy(View view) {
        String irCode = irCodes.get(view.getId());
        if(irCode != null && hasIrEmitter && irSendMethod != null) {
            try {
                // The receiver is irService, the same object whose class irSendMethod was looked
                // up on in initLegacyIr.
                irSendMethod.invoke(irService, irCode);
            } catch(IllegalArgumentException e) {
                e.printStackTrace();
            } catch(IllegalAccessException e) {
                e.printStackTrace();
            } catch(InvocationTargetException e) {
                // Wraps any exception thrown inside write_irsend itself; like the other two it is
                // only printed, so the user sees no sign that the send failed.
                e.printStackTrace();
            }
        } else if(!hasIrEmitter) {
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Splits the key's code into the frequency (first value) and the pattern (the rest) and passes
     * both to ConsumerIrManager.transmit, which takes the frequency in hertz and alternating on
     * and off durations in microseconds.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void sendConsumerIr(View view) {
        String irCode = irCodes.get(view.getId());
        if(irCode != null && hasIrEmitter) {
            // String.split drops trailing empty strings, so the trailing comma left by
            // buildIrCodeString adds no empty token; "41451,546,4342," yields three tokens and so
            // a pattern of length two.
            String[] irCodeArray = irCode.split(",");
            //get pattern
            int[] pattern = new int[irCodeArray.length - 1];
            // Every value here must be a decimal integer. On API 19 and up, buildIrCodeString
            // always converts the tokens (the early KITKAT branch or the scaling branch),
            // so parsing with radix 10 succeeds.
            for (int i = 0; i < pattern.length; i++){
                // Token i+1 fills slot i, skipping the frequency at index 0: the example above
                // gives the pattern {546, 4342}.
                pattern[i] = Integer.parseInt(irCodeArray[i + 1]);
                Log.d("PATTERN", irCodeArray[i +1]);
            }
            //transmit the code
            try {
                //get carrier frequency
                int carrierFrequency = Integer.parseInt(irCodeArray[0]);
                // transmit throws IllegalArgumentException for input it rejects; the frequency
                // parse sits in the same try, and NumberFormatException is a subclass of
                // IllegalArgumentException, so a bad frequency token is also just printed.
                consumerIrManager.transmit(carrierFrequency, pattern);
                // Logged only after transmit returns normally.
                Log.d("FREQ", irCodeArray[0]);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        } else if(!hasIrEmitter) {
            // Same toast as in sendLegacy: any key, with or without a code, reports the missing
            // emitter.
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Resolves the send method by reflection. onCreateView calls this only below API 19 and only
     * when hasIrEmitter is true, which there means the same "irda" lookup returned non-null, so
     * irService is non-null here.
     */
    public void initLegacyIr() {
        irService = getActivity().getSystemService("irda");
        Class irServiceClass = irService.getClass();
        Class[] paramString = new Class[1];
        paramString[0] = String.class;
        try {
            // getMethod finds only public methods, inherited ones included; on
            // NoSuchMethodException irSendMethod keeps whatever value it had, null the first time.
            irSendMethod = irServiceClass.getMethod("write_irsend", paramString);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the system ConsumerIrManager. It runs on API 19 and up whether or not an emitter was
     * found, but sendConsumerIr only touches it when hasIrEmitter is true.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void initConsumerIr() {
        consumerIrManager = (ConsumerIrManager) getActivity().getSystemService(Context.CONSUMER_IR_SERVICE);
    }

    /**
     * Runs in a fixed order: layout and flipper, emitter check, key listeners, code table, sender
     * set-up. Listeners are attached before irCodes and the senders exist, which works because
     * clicks are delivered on the main thread only after this method has returned.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.view_flipper, container, false);
        button = (Button) rootView.findViewById(R.id.view_flipper_button);
        viewFlipper = (ViewFlipper) rootView.findViewById(R.id.viewflipper);
        // Both fades come from the platform's stock fade resources and become the flipper's in and
        // out animations, so each page change cross-fades.
        fadeIn = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_in);
        fadeOut = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_out);
        viewFlipper.setInAnimation(fadeIn);
        viewFlipper.setOutAnimation(fadeOut);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Advances to the next page, wrapping to the first after the last.
                viewFlipper.showNext();
            }
        });
        // Check for IR blaster
        hasIrEmitter = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                ? getActivity().getApplicationContext().getPackageManager().hasSystemFeature("android.hardware.consumerir")
                : getActivity().getSystemService("irda") != null;

        // Every key below shares this fragment as its listener; onClick finds the code in irCodes
        // by the view's id, so a key's id must match its entry in the table further down.
        Button mute = (Button) rootView.findViewById(R.id.mute);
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

        // index and Ch_list get listeners but no irCodes entry, so pressing them sends nothing on
        // a device with an emitter and shows the no-emitter toast on one without.
        Button index = (Button) rootView.findViewById(R.id.index);
        index.setOnClickListener(this);

        Button chList = (Button) rootView.findViewById(R.id.Ch_list);
        chList.setOnClickListener(this);


        Button okUp = (Button) rootView.findViewById(R.id.Ok_Up);
        okUp.setOnClickListener(this);


        Button volumeUP = (Button) rootView.findViewById(R.id.volume_UP);
        volumeUP.setOnClickListener(this);

        Button chUP = (Button) rootView.findViewById(R.id.channel_UP);
        chUP.setOnClickListener(this);

        Button okLeft = (Button) rootView.findViewById(R.id.Ok_left);
        okLeft.setOnClickListener(this);

        Button ok = (Button) rootView.findViewById(R.id.Ok);
        ok.setOnClickListener(this);

        Button okRight = (Button) rootView.findViewById(R.id.Ok_right);
        okRight.setOnClickListener(this);

        Button volumeDown = (Button) rootView.findViewById(R.id.volume_DOWN);
        volumeDown.setOnClickListener(this);

        Button chDown = (Button) rootView.findViewById(R.id.channel_DOWN);
        chDown.setOnClickListener(this);

        Button okDown = (Button) rootView.findViewById(R.id.OK_Down);
        okDown.setOnClickListener(this);

        Button menu = (Button) rootView.findViewById(R.id.menu_full);
        menu.setOnClickListener(this);

        // The four colour keys likewise have no code in irCodes and behave like index and Ch_list.
        Button red = (Button) rootView.findViewById(R.id.red);
        red.setOnClickListener(this);

        Button green = (Button) rootView.findViewById(R.id.green);
        green.setOnClickListener(this);

        Button blue = (Button) rootView.findViewById(R.id.blue);
        blue.setOnClickListener(this);

        Button yellow = (Button) rootView.findViewById(R.id.yellow);
        yellow.setOnClickListener(this);

        // Create sparse array of IR codes
        irCodes = new SparseArray<String>();
        // Each code is converted once per view creation rather than on every press and stored
        // under the button's view id; a second put with the same id would replace the first.
        irCodes.put(R.id.powerOnOff, buildIrCodeString("0000 006D 002C 0002 014F 00A7 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 036E 014F 00A7 0015 0D7B"));
        irCodes.put(R.id.mute, buildIrCodeString("0000 006D 002C 0002 014F 00A7 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 036E 014F 00A7 0015 0D7B"));
        irCodes.put(R.id.buttonAV, buildIrCodeString("0000 006D 002C 0002 014F 00A7 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 036E 014F 00A7 0015 0D7B"));
        irCodes.put(R.id.button1, buildIrCodeString("0000 006D 002C 0002 014F 00A7 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 036E 014F 00A7 0015 0D7B"));
        irCodes.put(R.id.button2, buildIrCodeString("0000 006D 002C 0002 014F 00A7 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 003F 0015 036E 014F 00A7 0015 0D7B"));
        irCodes.put(R.id.button3, buildIrCodeString("0000 006D 002C 0002 014F 00A7 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 036E 014F 00A7 0015 0D7B"));
        irCodes.put(R.id.button4, buildIrCodeString("0000 006D 002C 0002 014F 00A7 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 003F 0015 036E 014F 00A7 0015 0D7B"));
        irCodes.put(R.id.button5, buildIrCodeString("0000 006D 002C 0002 014F 00A7 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 036E 014F 00A7 0015 0D7B"));
        irCodes.put(R.id.button6, buildIrCodeString("0000 006D 002C 0002 014F 00A7 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 003F 0015 036E 014F 00A7 0015 0D7B"));
        irCodes.put(R.id.button7, buildIrCodeString("0000 006D 002C 0002 014F 00A7 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 036E 014F 00A7 0015 0D7B"));
        irCodes.put(R.id.button8, buildIrCodeString("0000 006D 002C 0002 014F 00A7 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 036E 014F 00A7 0015 0D7B"));
        irCodes.put(R.id.button9, buildIrCodeString("0000 006D 002C 0002 014F 00A7 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 036E 014F 00A7 0015 0D7B"));
        irCodes.put(R.id.button0, buildIrCodeString("0000 006D 002C 0002 014F 00A7 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 003F 0015 036E 014F 00A7 0015 0D7B"));
        irCodes.put(R.id.volume_UP, buildIrCodeString("0000 006D 002C 0002 014F 00A7 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 036E 014F 00A7 0015 0D7B"));
        irCodes.put(R.id.volume_DOWN, buildIrCodeString("0000 006D 002C 0002 014F 00A7 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 036E 014F 00A7 0015 0D7B"));
        irCodes.put(R.id.channel_UP, buildIrCodeString("0000 006D 002C 0002 014F 00A7 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 036E 014F 00A7 0015 0D7B"));
        irCodes.put(R.id.channel_DOWN, buildIrCodeString("0000 006D 002C 0002 014F 00A7 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 036E 014F 00A7 0015 0D7B"));
        irCodes.put(R.id.menu_full, buildIrCodeString("0000 006D 002C 0002 014F 00A7 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 036E 014F 00A7 0015 0D7B"));
        irCodes.put(R.id.Ok, buildIrCodeString("0000 006D 002C 0002 014F 00A7 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 036E 014F 00A7 0015 0D7B"));
        irCodes.put(R.id.Ok_left, buildIrCodeString("0000 006D 002C 0002 014F 00A7 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 036E 014F 00A7 0015 0D7B"));
        irCodes.put(R.id.Ok_right, buildIrCodeString("0000 006D 002C 0002 014F 00A7 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 036E 014F 00A7 0015 0D7B"));
        irCodes.put(R.id.Ok_Up, buildIrCodeString("0000 006D 002C 0002 014F 00A7 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 036E 014F 00A7 0015 0D7B"));
        irCodes.put(R.id.OK_Down, buildIrCodeString("0000 006D 002C 0002 014F 00A7 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 036E 014F 00A7 0015 0D7B"));


        // Init the appropriate method for sending IR codes
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            initConsumerIr();
        else if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT && hasIrEmitter) {
            // Reached only below API 19 with an emitter. Without one, neither sender is prepared,
            // and sendLegacy then only shows its toast because hasIrEmitter is false.
            initLegacyIr();
        }
        return rootView;

    }

    /**
     * Uses the same SDK split as onCreateView, so each send path only uses the object its own init created.
     */
    @Override
    public void onClick(View view) {
        // Handle button clicks to send IR codes
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            sendConsumerIr(view);
        else if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
            sendLegacy(view);
    }
    /**
     * Turns a space-separated string of hex tokens into the comma-separated decimal form stored in
     * irCodes. The first token is dropped unread, the second becomes the frequency value, the
     * third and fourth are dropped without being checked against the remaining length, and each
     * remaining token is converted in place. Fewer than four tokens raises
     * IndexOutOfBoundsException from remove, and a non-hex or empty token, as a double space
     * produces, raises NumberFormatException.
     */
    protected String buildIrCodeString(String szPronto) {

        // we first split the raw string into a list
        List<String> lstPronto = new ArrayList<String>(Arrays.asList(szPronto.split(" ")));

        // remove header token
        lstPronto.remove(0);

        // second token is the frequency id, which needs to be converted into a time unit
        int iFreqId = Integer.parseInt(lstPronto.remove(0), 16);

        // remove the two burst pair count tokens
        lstPronto.remove(0);
        // After this, index 0 holds the first burst value; a string of exactly four tokens leaves
        // the list empty, and the result is then just the frequency followed by a comma.
        lstPronto.remove(0);

        // parse the remaining burst sequence
        for(int i=0; i<lstPronto.size(); i++) {
            // Reset on each pass and assigned by every branch below. A four-digit token is at most
            // 0xFFFF (65535), so even the 26-fold branch stays at 1,703,910, well inside int.
            int commandeCode = 0;

            // Checked before the HTC test, so an HTC device on API 19 before 4.4.3 also lands here.
            // Hex is converted to decimal without scaling, e.g. "0015" becomes "21".
            if (IrTiming.takesCycleCounts()) {
                // When IrTiming.takesCycleCounts() returns true, the SDK and manufacturer checks
                // below are never consulted for that token.
                commandeCode = Integer.parseInt(lstPronto.get(i), 16);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT || android.os.Build.MANUFACTURER.equalsIgnoreCase("HTC")) {
                // Applies to later API 19 and up, and to HTC devices below KITKAT. Each value is
                // scaled by 26: "0015" (21) becomes 546, and "00A7" (167) becomes 4342.
                commandeCode = 26 * Integer.parseInt(lstPronto.get(i), 16);
            } else {
                // other devices get the unscaled decimal value
                commandeCode = Integer.parseInt(lstPronto.get(i), 16);
            }
            // Reached by every branch, so every token ends up as decimal text.
            lstPronto.set(i, Integer.toString(commandeCode));
        }

        // The frequency value becomes 1000000 / (iFreqId * dFrequency), computed in double and
        // truncated by the int cast. A token "0064" (100) gives 1000000 / 24.1246, about 41451.46,
        // stored as 41451; a zero token divides by 0.0, giving infinity, which the cast turns into
        // Integer.MAX_VALUE.
        double dFrequency = 0.241246;
        // Now we need to convert the frequency in a time unit
        int iFreqTime = (int)(1000000 / (iFreqId * dFrequency));

        // Now we can insert this new frequency into the list
        lstPronto.add(0, Integer.toString(iFreqTime));

        // and finally join back all the elements in the list into a string
        String szIr = "";
        // Each element is followed by a comma, the last included, and the list holds at least the
        // frequency, so the result always ends in a comma; sendConsumerIr relies on split
        // discarding it, while sendLegacy passes the string on unchanged.
        for (String sz : lstPronto)
            szIr = szIr + sz + ",";

        // For a header, "0064", two count tokens, "0015" and "00A7" on the 26-fold branch, the
        // result is "41451,546,4342,".
        return szIr;

    }

}
