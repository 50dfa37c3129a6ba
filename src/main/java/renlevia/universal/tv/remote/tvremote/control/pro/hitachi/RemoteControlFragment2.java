/*
 * Builds a TV remote screen whose keys send infrared codes when tapped. While the view is created
 * it decides whether the device can emit IR, binds every key to this fragment as listener, and
 * converts one Pronto-style hex string per key into a comma-separated
 * "frequency,duration,duration,..." string kept in a map keyed by view id. A click looks up that
 * string and, by API level, either parses it into a ConsumerIrManager transmit call or hands it
 * whole to a reflectively found "irda" service method. The emitter flag and the service handles
 * are fields shared by the init methods and both send paths, so onCreateView must finish before
 * any send can work.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.hitachi;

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
 * Acts as the click listener for every remote key in the layout; the page-flip button has its own
 * anonymous listener, so its clicks never reach the IR lookup.
 */
public class RemoteControlFragment2 extends Fragment implements View.OnClickListener {

    View rootView;
    Button flipperButton;
    ViewFlipper viewFlipper;
    /**
     * One fade pair is loaded once and set as both the in and out animation of the flipper, so
     * every page change uses the same cross-fade.
     */
    Animation fadeInAnimation, fadeOutAnimation;

    /**
     * Set only on KitKat and up by initConsumerIrService; it stays null below KitKat, where
     * onClick never calls transmitViaConsumerIr.
     */
    ConsumerIrManager consumerIrManager;

    /**
     * Boxed and null until onCreateView assigns it, so the send methods would throw a
     * NullPointerException on unboxing if run earlier; initIrdaService can later turn it false.
     */
    Boolean hasIrEmitter;
    /**
     * The "irda" service object and its write_irsend method are set together by initIrdaService
     * and are used only by sendViaIrda below KitKat.
     */
    Object irService;
    Method irSendMethod;

    /**
     * Maps a key's view id to the string made by toPulseString, such as "38028,8918,4472,546,...,"
     * for the power key on the scaled branch.
     */
    SparseArray<String> irCodes;

    /**
     * Below KitKat, sends a key's code by invoking the reflected write_irsend method with the
     * whole stored string; without an emitter it shows a toast instead.
     */
    private void sendViaIrda(View view) {

        String irsend_command = irCodes.get(view.getId());

        if (irsend_command != null && hasIrEmitter) {

            try {

                // The frequency first and the trailing comma go through as they are, with no
                // parsing on this path, so the service receives exactly what toPulseString
                // produced.
                irSendMethod.invoke(irService, irsend_command);

            } catch (IllegalArgumentException e) {
                // Reflection failures are only printed; the user sees no message and the key press
                // simply does nothing.
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        } else if (!hasIrEmitter) {

            // Reached only when the emitter flag is false; when the emitter exists but the id has
            // no entry in irCodes, neither branch runs and nothing happens.
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();

        }
    }

    /**
     * KitKat and up: splits the stored string into a carrier frequency and a duration pattern and
     * passes both to ConsumerIrManager.transmit.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void transmitViaConsumerIr(View view) {

        String irsend_command = irCodes.get(view.getId());

        if (irsend_command != null && hasIrEmitter) {
            // String.split drops trailing empty strings, so the comma at the end of the stored
            // string adds no empty token; the power code gives 73 tokens.
            String[] irsend_args = irsend_command.split(",");

            // One slot fewer than the tokens because token 0 is the frequency; for the power code
            // that leaves 72 durations.
            int[] pattern = new int[irsend_args.length - 1];

            for (int i = 0; i < pattern.length; i++) {
                int patternNum = i + 1;
                // Index is shifted by one so pattern[0] takes token 1, the first duration, e.g.
                // "8918" on the scaled branch.
                pattern[i] = Integer.parseInt(irsend_args[patternNum]);
                Log.d("PATTERN", irsend_args[patternNum]);
            }
            try {
                // The frequency parse sits inside the try, so a bad frequency word throws
                // NumberFormatException, an IllegalArgumentException, and lands in the same catch
                // as a rejection from transmit.
                consumerIrManager.transmit(Integer.parseInt(irsend_args[0]), pattern);
                // Logged only after transmit returns normally, so a missing FREQ entry in the log
                // marks a failed send.
                Log.d("FREQ", irsend_args[0]);

            } catch (IllegalArgumentException e) {
                // Printed only; no toast or other feedback reaches the user.
                e.printStackTrace();
            }
        } else if (!hasIrEmitter) {
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Looks up the "irda" service and resolves its write_irsend(String) method by reflection. It
     * is only called below KitKat and only when the emitter is present. If the method is missing,
     * irSendMethod stays null and hasIrEmitter becomes false.
     */
    public void initIrdaService() {
        // Kept in a field because sendViaIrda needs this instance as the receiver for every
        // reflective invoke.
        irService = getActivity().getSystemService("irda");
        Class irClass = irService.getClass();
        Class[] paramTypes = {String.class};
        try {
            // getMethod finds only public methods, inherited ones included, that take exactly one
            // String.
            irSendMethod = irClass.getMethod("write_irsend", paramTypes);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            // Clearing the flag sends later clicks into the toast branch of sendViaIrda, so the
            // null irSendMethod is never invoked.
            hasIrEmitter = false;
        }
    }

    /**
     * Fetches the system IR manager once into a field for transmitViaConsumerIr; onCreateView
     * calls it on every KitKat-and-up device, whether or not the IR feature is reported.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void initConsumerIrService() {

        consumerIrManager = (ConsumerIrManager) getActivity().getSystemService(Context.CONSUMER_IR_SERVICE);
    }

    /**
     * Inflates the flipper layout, wires the page button and every remote key, fills irCodes, then
     * sets up the IR path for the running API level, all before returning the view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.view_flipper, container, false);

        flipperButton = (Button) rootView.findViewById(R.id.view_flipper_button);
        viewFlipper = (ViewFlipper) rootView.findViewById(R.id.viewflipper);

        // The application context is used only to load the two platform fade animations.
        fadeInAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_in);
        fadeOutAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_out);

        viewFlipper.setInAnimation(fadeInAnimation);
        viewFlipper.setOutAnimation(fadeOutAnimation);

        // Each press moves to the next page of the flipper; showNext wraps from the last child
        // back to the first.
        flipperButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                viewFlipper.showNext();

            }

        });

        // This must be set before the init choice below and before any click, because both read
        // it. Clicks cannot come earlier because the listeners live on views this method creates.
        // Below KitKat the feature is never reported, so the presence of the "irda" service counts.
        hasIrEmitter = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                ? getActivity().getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CONSUMER_IR)
                : getActivity().getSystemService("irda") != null;

        // findViewById searches the whole hierarchy, so keys on flipper pages not on screen are
        // found and bound here too; a missing id would return null and throw on
        // setOnClickListener.
        Button button0 = (Button) rootView.findViewById(R.id.mute);
        button0.setOnClickListener(this);

        Button button1 = (Button) rootView.findViewById(R.id.powerOnOff);
        button1.setOnClickListener(this);

        Button button2 = (Button) rootView.findViewById(R.id.buttonAV);
        button2.setOnClickListener(this);

        Button button3 = (Button) rootView.findViewById(R.id.button0);
        button3.setOnClickListener(this);

        Button button4 = (Button) rootView.findViewById(R.id.button1);
        button4.setOnClickListener(this);

        Button button5 = (Button) rootView.findViewById(R.id.button2);
        button5.setOnClickListener(this);

        Button button6 = (Button) rootView.findViewById(R.id.button3);
        button6.setOnClickListener(this);

        Button button7 = (Button) rootView.findViewById(R.id.button4);
        button7.setOnClickListener(this);

        Button button8 = (Button) rootView.findViewById(R.id.button5);
        button8.setOnClickListener(this);

        Button button9 = (Button) rootView.findViewById(R.id.button6);
        button9.setOnClickListener(this);

        Button button10 = (Button) rootView.findViewById(R.id.button7);
        button10.setOnClickListener(this);

        Button button11 = (Button) rootView.findViewById(R.id.button8);
        button11.setOnClickListener(this);

        Button button12 = (Button) rootView.findViewById(R.id.button9);
        button12.setOnClickListener(this);

        Button buttonx13 = (Button) rootView.findViewById(R.id.index);
        buttonx13.setOnClickListener(this);

        Button buttonx14 = (Button) rootView.findViewById(R.id.Ch_list);
        buttonx14.setOnClickListener(this);

        Button buttonx15 = (Button) rootView.findViewById(R.id.Ok_Up);
        buttonx15.setOnClickListener(this);

        Button buttonx16 = (Button) rootView.findViewById(R.id.volume_UP);
        buttonx16.setOnClickListener(this);

        Button buttonx17 = (Button) rootView.findViewById(R.id.channel_UP);
        buttonx17.setOnClickListener(this);

        Button buttonx18 = (Button) rootView.findViewById(R.id.Ok_left);
        buttonx18.setOnClickListener(this);

        Button buttonx19 = (Button) rootView.findViewById(R.id.Ok);
        buttonx19.setOnClickListener(this);

        Button buttonx20 = (Button) rootView.findViewById(R.id.Ok_right);
        buttonx20.setOnClickListener(this);

        Button buttonx21 = (Button) rootView.findViewById(R.id.volume_DOWN);
        buttonx21.setOnClickListener(this);

        Button buttonx22 = (Button) rootView.findViewById(R.id.channel_DOWN);
        buttonx22.setOnClickListener(this);

        Button buttonx23 = (Button) rootView.findViewById(R.id.OK_Down);
        buttonx23.setOnClickListener(this);
        Button buttonx24 = (Button) rootView.findViewById(R.id.menu_full);
        buttonx24.setOnClickListener(this);

        Button buttonx25 = (Button) rootView.findViewById(R.id.red);
        buttonx25.setOnClickListener(this);

        Button buttonx26 = (Button) rootView.findViewById(R.id.green);
        buttonx26.setOnClickListener(this);

        Button buttonx27 = (Button) rootView.findViewById(R.id.blue);
        buttonx27.setOnClickListener(this);

        Button buttonx28 = (Button) rootView.findViewById(R.id.yellow);
        buttonx28.setOnClickListener(this);

        // Filled after the listeners are set but still before this method returns, so no click can
        // look up an empty map.
        this.irCodes = new SparseArray<>();

        // Each hex string is converted once here, so a click only splits and parses the result;
        // every entry shares the same header words and so gets the same frequency, 38028.
        this.irCodes.put(R.id.powerOnOff, toPulseString("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
        this.irCodes.put(R.id.mute, toPulseString("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
        this.irCodes.put(R.id.buttonAV, toPulseString("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
        this.irCodes.put(R.id.button1, toPulseString("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
        this.irCodes.put(R.id.button2, toPulseString("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
        this.irCodes.put(R.id.button3, toPulseString("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
        this.irCodes.put(R.id.button4, toPulseString("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
        this.irCodes.put(R.id.button5, toPulseString("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
        this.irCodes.put(R.id.button6, toPulseString("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
        this.irCodes.put(R.id.button7, toPulseString("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
        this.irCodes.put(R.id.button8, toPulseString("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
        this.irCodes.put(R.id.button9, toPulseString("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
        this.irCodes.put(R.id.button0, toPulseString("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
        this.irCodes.put(R.id.index, toPulseString("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
        this.irCodes.put(R.id.Ch_list, toPulseString("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0689 0157 0056 0015 0E94"));
        this.irCodes.put(R.id.volume_UP, toPulseString("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
        this.irCodes.put(R.id.volume_DOWN, toPulseString("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
        this.irCodes.put(R.id.channel_UP, toPulseString("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
        this.irCodes.put(R.id.channel_DOWN, toPulseString("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
        this.irCodes.put(R.id.menu_full, toPulseString("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0689 0157 0056 0015 0E94"));
        this.irCodes.put(R.id.Ok, toPulseString("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
        this.irCodes.put(R.id.Ok_left, toPulseString("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0689 0157 0056 0015 0E94"));
        this.irCodes.put(R.id.Ok_right, toPulseString("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0689 0157 0056 0015 0E94"));
        this.irCodes.put(R.id.Ok_Up, toPulseString("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0689 0157 0056 0015 0E94"));
        this.irCodes.put(R.id.OK_Down, toPulseString("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0689 0157 0056 0015 0E94"));
        this.irCodes.put(R.id.red, toPulseString("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0689 0157 0056 0015 0E94"));
        this.irCodes.put(R.id.green, toPulseString("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0689 0157 0056 0015 0E94"));
        this.irCodes.put(R.id.blue, toPulseString("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0689 0157 0056 0015 0E94"));
        this.irCodes.put(R.id.yellow, toPulseString("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));

        // A pre-KitKat device without the "irda" service gets no service at all. sendViaIrda then
        // only shows the toast.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            initConsumerIrService();
        else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT && hasIrEmitter)
            initIrdaService();

        // Returned after both irCodes and the service fields are ready, so the first tap already
        // finds its code.
        return rootView;
    }

    /**
     * Routes every bound key by API level only; the emitter check and the code lookup happen
     * inside each send method.
     */
    @Override
    public void onClick(View v) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            transmitViaConsumerIr(v);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            sendViaIrda(v);
        }
    }

    /**
     * Turns a space-separated Pronto-style hex string into "frequency,d1,d2,...," with decimal
     * values and a trailing comma, e.g. "0000 006D 0022 0002 0157 00AC ..." becomes
     * "38028,8918,4472,..." on the scaled branch.
     */
    protected String toPulseString(String s) {
        String sJoin = "";

        // Wrapped in an ArrayList because the list from Arrays.asList is fixed-size and the remove
        // and add calls below would throw UnsupportedOperationException on it.
        List<String> numStringList = new ArrayList<>(Arrays.asList(s.split(" ")));

        // Remove type
        numStringList.remove(0);

        // For 006D: 109 × 0.241246 = 26.295814, and 1000000 / 26.295814 ≈ 38028.87, later cut to
        // 38028; a 0000 word would give Infinity, which the int cast turns into Integer.MAX_VALUE.
        double timebase = 1000000 / (Integer.parseInt(numStringList.remove(0), 16) * 0.241246);
        // The two count words are dropped unread, so no sequence is split out: every remaining
        // word, the first and repeat sequences alike, is converted and sent in one pattern.
        numStringList.remove(0);
        numStringList.remove(0);

        // From KitKat up, the first two branches below cover every level. The last branch is only
        // reached below KitKat on non-HTC devices, where the words become plain decimal counts.
        for (int i = 0; i < numStringList.size(); i++) {
            // Each hex word is converted on its own: 0157 is 343 and becomes 8918 on the ×26
            // branch; 0015 is 21 and becomes 546.
            int pulseNum = 0;
            // KitKat before 4.4.3 takes carrier cycles, later versions (and HTC) take microseconds
            if (IrTiming.takesCycleCounts())
                pulseNum = Integer.parseInt(numStringList.get(i), 16);
            else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT || Build.MANUFACTURER.equalsIgnoreCase("HTC"))
                pulseNum = Integer.parseInt(numStringList.get(i), 16) * 26;
            else
                pulseNum = Integer.parseInt(numStringList.get(i), 16);
            // Replaced in place at the same index, so the list keeps its order and length; the
            // power code stays at 72 values.
            numStringList.set(i, Integer.toString(pulseNum));
        }

        // Inserted at index 0 only after the loop, so the frequency is never scaled and
        // transmitViaConsumerIr reads it as token 0.
        numStringList.add(0, Integer.toString((int) timebase));

        // Each value is followed by a comma, which leaves one at the end; the ConsumerIr path
        // drops it when splitting, while the irda path passes it along.
        for (String v : numStringList) {
            sJoin += v + ",";
        }
        // An empty input string would make the first parseInt throw NumberFormatException, and an
        // input of one or two words would make a remove(0) throw IndexOutOfBoundsException while
        // onCreateView fills irCodes.
        return sJoin;
    }

}
