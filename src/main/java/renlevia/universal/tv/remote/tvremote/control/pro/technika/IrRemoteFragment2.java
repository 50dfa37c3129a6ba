/*
 * Shows a TV remote layout split across ViewFlipper pages and sends an infrared pulse pattern when
 * one of its buttons is tapped. onCreateView must run first: it inflates the layout, wires the
 * buttons, decides hasIrEmitter, converts every Pronto-style hex code into a pattern string with
 * buildPatternString, and prepares the transmitter for the running API level. onClick then picks
 * the sender by the same API test: sendIrConsumer on API 19 and up, which uses ConsumerIrManager,
 * or sendIrLegacy below that, which calls a method of the "irda" service found by reflection. Both
 * senders read the same irCodes map, keyed by view id. Its values have the form
 * "frequency,value,value,...,", and the consumer path parses them while the legacy path passes
 * them on unchanged.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.technika;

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

public class IrRemoteFragment2 extends Fragment implements View.OnClickListener {
    /**
     * Maps a button's view id to the comma-separated pattern string that buildPatternString
     * produced for it. It is filled in onCreateView, and both send methods look entries up by the
     * clicked view's id.
     */
    SparseArray<String> irCodes;
    /**
     * Boxed flag that stays null until onCreateView sets it. The send methods unbox it, which is
     * only reached through click listeners registered in that same method.
     */
    Boolean hasIrEmitter;
    /**
     * Set only on the pre-KitKat path, and only when the "irda" service exists; it is the receiver
     * for irsendMethod.invoke.
     */
    Object irdaService;
    Method irsendMethod;
    /**
     * Set only on API 19 and up, by initConsumerIr; sendIrConsumer depends on it.
     */
    ConsumerIrManager consumerIrManager;
    View rootView;
    Button flipperButton;
    ViewFlipper viewFlipper;
    /**
     * The platform fade animations are applied to every page change of viewFlipper.
     */
    Animation fadeInAnimation, fadeOutAnimation;


    /**
     * Sends the pattern through the legacy "irda" service's write_irsend method.
     */
    private void sendIrLegacy(View view) {
        // A button with a listener but no irCodes entry gets null here. It then
        // sends nothing and shows no toast when an emitter exists.
        String patternString = irCodes.get(view.getId());
        // A known code needs a working emitter. When the emitter is missing, the else branch below
        // shows a toast, whether or not a code was found.
        if (patternString != null && this.hasIrEmitter) {
            try {

                // The string goes to the service exactly as built, frequency first and ending in a
                // comma. The three failures below are only printed, so the user gets no feedback.
                this.irsendMethod.invoke(this.irdaService, patternString);


            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e2) {
                e2.printStackTrace();
            } catch (InvocationTargetException e3) {
                e3.printStackTrace();
            }
        } else if (!this.hasIrEmitter) {
            // Reached only when no emitter was detected; R.string.toast is shown for a long
            // duration.
            Toast.makeText(getContext().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void sendIrConsumer(View view) {
        // Same lookup and emitter checks as sendIrLegacy, but the string is turned into numbers
        // before it is sent.
        String patternString = irCodes.get(view.getId());
        if (patternString != null && this.hasIrEmitter) {
            // buildPatternString always ends the string with a comma, and String.split drops
            // trailing empty strings, so no empty last element appears. For example,
            // "38000,10,20," splits into ["38000","10","20"].
            String[] pattern = patternString.split(",");
            // Element 0 is the carrier frequency, so the pattern array is one shorter than the
            // split array. In the example above it has 2 entries, 10 and 20.
            int[] intPattern = new int[(pattern.length - 1)];
            for (int i = 0; i < intPattern.length; i++) {
                // Offset by one to skip the frequency. A non-numeric entry throws
                // NumberFormatException here, which is outside the try below.
                intPattern[i] = Integer.parseInt(pattern[i + 1]);
                Log.d("PATTERN", pattern[i + 1]);
            }

            try {

                // NumberFormatException extends IllegalArgumentException, so a bad frequency field
                // is also caught here and only printed, like a rejected transmit.
                this.consumerIrManager.transmit(Integer.parseInt(pattern[0]), intPattern);


                Log.d("FREQ", pattern[0]);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        } else if (!this.hasIrEmitter) {
            Toast.makeText(getContext().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();
        }
    }


    public void initLegacyIr() {

        // The caller checks that this service is non-null before calling. Called on a device
        // without it, getClass below would throw a NullPointerException.
        this.irdaService = getContext().getSystemService("irda");
        Class irdaClass = this.irdaService.getClass();
        Class[] signature = new Class[]{String.class};
        try {
            // Looks up a public write_irsend taking one String. If it is not found, the exception
            // is printed and irsendMethod stays null.
            this.irsendMethod = irdaClass.getMethod("write_irsend", signature);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }



    @TargetApi(Build.VERSION_CODES.M)
    public void initConsumerIr() {
        // "consumer_ir" is the service name that ConsumerIrManager is registered under. The result
        // is stored for sendIrConsumer and not checked for null here.
        this.consumerIrManager = (ConsumerIrManager) getContext().getSystemService("consumer_ir");
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Read once to choose which transmitter to initialize. onClick reads SDK_INT again, which
        // gives the same value, so the sender always matches the initialized path.
        int version = Build.VERSION.SDK_INT;
        rootView = inflater.inflate(R.layout.view_flipper ,container,false);
        flipperButton = (Button) rootView.findViewById(R.id.view_flipper_button);
        viewFlipper = (ViewFlipper) rootView.findViewById(R.id.viewflipper);
        // The application context is used for loading, so the animations do not depend on the
        // activity's context.
        fadeInAnimation= AnimationUtils.loadAnimation(getActivity().getApplicationContext(),android.R.anim.fade_in);

        fadeOutAnimation = AnimationUtils.loadAnimation(getActivity().getApplicationContext(),android.R.anim.fade_out);
        viewFlipper.setInAnimation(fadeInAnimation);
        viewFlipper.setOutAnimation(fadeOutAnimation);
        // This listener is separate from the fragment's own onClick, so the page button never
        // reaches the irCodes lookup or sends IR.
        flipperButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewFlipper.showNext();
            }
        });
        this.hasIrEmitter = getContext().getApplicationContext().getPackageManager().hasSystemFeature("android.hardware.consumerir");



        ((Button) rootView.findViewById(R.id.mute)).setOnClickListener(this);
        ((Button) rootView.findViewById(R.id.powerOnOff)).setOnClickListener(this);
        ((Button) rootView.findViewById(R.id.buttonAV)).setOnClickListener(this);
        ((Button) rootView.findViewById(R.id.button0)).setOnClickListener(this);
        ((Button) rootView.findViewById(R.id.button1)).setOnClickListener(this);
        ((Button) rootView.findViewById(R.id.button2)).setOnClickListener(this);
        ((Button) rootView.findViewById(R.id.button3)).setOnClickListener(this);
        ((Button) rootView.findViewById(R.id.button4)).setOnClickListener(this);
        ((Button) rootView.findViewById(R.id.button5)).setOnClickListener(this);
        ((Button) rootView.findViewById(R.id.button6)).setOnClickListener(this);
        ((Button) rootView.findViewById(R.id.button7)).setOnClickListener(this);
        ((Button) rootView.findViewById(R.id.button8)).setOnClickListener(this);
        ((Button) rootView.findViewById(R.id.button9)).setOnClickListener(this);
        ((Button) rootView.findViewById(R.id.index)).setOnClickListener(this);

        ((Button) rootView.findViewById(R.id.Ch_list)).setOnClickListener(this);
        ((Button) rootView.findViewById(R.id.Ok_Up)).setOnClickListener(this);
        ((Button) rootView.findViewById(R.id.volume_UP)).setOnClickListener(this);
        ((Button) rootView.findViewById(R.id.channel_UP)).setOnClickListener(this);
        ((Button) rootView.findViewById(R.id.Ok_left)).setOnClickListener(this);
        ((Button) rootView.findViewById(R.id.Ok)).setOnClickListener(this);
        ((Button) rootView.findViewById(R.id.Ok_right)).setOnClickListener(this);
        ((Button) rootView.findViewById(R.id.volume_DOWN)).setOnClickListener(this);
        ((Button) rootView.findViewById(R.id.channel_DOWN)).setOnClickListener(this);
        ((Button) rootView.findViewById(R.id.OK_Down)).setOnClickListener(this);
        ((Button) rootView.findViewById(R.id.menu_full)).setOnClickListener(this);

        ((Button) rootView.findViewById(R.id.red)).setOnClickListener(this);
        ((Button) rootView.findViewById(R.id.green)).setOnClickListener(this);
        ((Button) rootView.findViewById(R.id.blue)).setOnClickListener(this);
        ((Button) rootView.findViewById(R.id.yellow)).setOnClickListener(this);


        // A fresh map is built each time the view is created, so every entry reflects the SDK and
        // manufacturer checks in buildPatternString at that moment.
        this.irCodes = new SparseArray<>();


        // Every code is converted once here, so a click only has to look up, split and parse. A
        // button that has a listener but no entry here gets null at lookup and sends nothing.
        this.irCodes.put(R.id.powerOnOff, buildPatternString("0000 006D 0022 0002 0157 00AB 0015 0016 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0016 0015 0015 0040 0015 0016 0015 003F 0016 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 0015 0016 003F 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0624 0156 0055 0016 0624"));
        this.irCodes.put(R.id.mute, buildPatternString("0000 006D 0022 0002 0155 00AB 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 0015 0016 003F 0016 0015 0016 003F 0016 003F 0015 0040 0015 0040 0015 0016 0015 0040 0015 0015 0016 003F 0016 0621 0156 0055 0016 0621"));
        this.irCodes.put(R.id.buttonAV, buildPatternString("0000 006E 0022 0002 0156 00AB 0016 0015 0015 0015 0016 0015 0016 0015 0015 0016 0015 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0016 003F 0016 003F 0016 0015 0016 0015 0015 0040 0015 0015 0016 003F 0016 0015 0016 0015 0015 0015 0016 003F 0016 003F 0016 0015 0016 003F 0016 0015 0016 003F 0016 0620 0156 0055 0015 0620"));
        this.irCodes.put(R.id.button1, buildPatternString("0000 006D 0022 0002 0155 00AC 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0015 0016 0015 003F 0016 003F 0016 003F 0016 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 0015 0016 0015 0015 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 0621 0155 0055 0016 0621"));
        this.irCodes.put(R.id.button2, buildPatternString("0000 006E 0022 0002 0156 00AB 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0016 0015 0015 0040 0015 0040 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 0015 0015 0016 0015 0040 0015 003F 0016 003F 0016 003F 0016 003F 0016 0621 0155 0055 0016 0621"));
        this.irCodes.put(R.id.button3, buildPatternString("0000 006E 0022 0002 0156 00AB 0015 0016 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0015 0015 0016 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 061E 0155 0055 0016 061E"));

        this.irCodes.put(R.id.button4, buildPatternString("0000 006D 0022 0002 0157 00AB 0015 0016 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0016 0015 0015 0040 0015 0015 0016 0015 0016 003F 0016 0015 0016 0015 0015 0015 0016 003F 0016 0015 0016 003F 0016 003F 0016 0015 0015 0040 0015 0040 0015 0040 0015 0622 0156 0055 0016 0622"));
        this.irCodes.put(R.id.button5, buildPatternString("0000 006E 0022 0002 0156 00AB 0015 0015 0016 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0016 003F 0016 003F 0016 003F 0016 0015 0015 0015 0016 0015 0016 0015 0015 0016 0015 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 061F 0155 0055 0016 061F"));
        this.irCodes.put(R.id.button6, buildPatternString("0000 006E 0022 0002 0156 00AB 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0016 003F 0016 003F 0016 0015 0016 0015 0015 0040 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 003F 0016 0015 0015 0040 0015 0040 0015 0040 0015 061E 0156 0054 0016 061E"));
        this.irCodes.put(R.id.button7, buildPatternString("0000 006D 0022 0002 0156 00AB 0016 0015 0015 0015 0016 0015 0016 0015 0015 0016 0015 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0016 0015 0016 003F 0016 003F 0016 0015 0015 0040 0015 0015 0016 0015 0016 0015 0015 0040 0015 0015 0016 0015 0016 003F 0016 0015 0016 003F 0016 003F 0015 0040 0015 0623 0156 0055 0015 0623"));
        this.irCodes.put(R.id.button8, buildPatternString("0000 006D 0022 0002 0155 00AB 0016 0015 0015 0016 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0016 0015 0016 003F 0016 0015 0015 0015 0016 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0621 0156 0055 0015 0621"));
        this.irCodes.put(R.id.button9, buildPatternString("0000 006D 0022 0002 0155 00AB 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0016 003F 0016 003F 0016 003F 0016 0015 0016 003F 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 0015 0016 003F 0016 003F 0016 003F 0016 0621 0156 0055 0015 0621"));
        this.irCodes.put(R.id.button0, buildPatternString("0000 006D 0022 0002 0155 00AB 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0016 0015 0015 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0015 0015 0016 003F 0016 0015 0016 003F 0016 003F 0016 0015 0015 0015 0016 0015 0016 003F 0016 0015 0015 0040 0015 0015 0016 0015 0016 003F 0016 003F 0016 003F 0016 0620 0156 0055 0016 0620"));
        this.irCodes.put(R.id.index, buildPatternString("0000 006E 0022 0002 0154 00AA 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0016 003F 0016 003F 0016 0015 0016 003F 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 0619 0155 0055 0015 0619"));

        this.irCodes.put(R.id.Ch_list, buildPatternString("0000 006D 0022 0002 0155 00AB 0016 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0015 0040 0015 0040 0015 0015 0016 003F 0016 003F 0016 0015 0016 0015 0015 0016 0015 0015 0016 0015 0016 003F 0016 0015 0015 0015 0016 003F 0016 003F 0016 003F 0016 0621 0155 0055 0016 0621"));
        this.irCodes.put(R.id.volume_UP, buildPatternString("0000 006E 0022 0002 0155 00AB 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0015 0016 0015 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0016 0015 0015 0015 0016 003F 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 003F 0016 003F 0016 0620 0156 0055 0015 0620"));
        this.irCodes.put(R.id.volume_DOWN, buildPatternString("0000 006D 0022 0002 0156 00AB 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0016 003F 0016 0015 0015 0015 0016 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 0015 0016 003F 0016 0622 0157 0055 0015 0622"));
        this.irCodes.put(R.id.channel_UP, buildPatternString("0000 006D 0022 0002 0156 00AB 0015 0015 0016 0015 0016 0015 0015 0016 0015 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0040 0015 0622 0156 0055 0016 0622"));
        this.irCodes.put(R.id.channel_DOWN, buildPatternString("0000 006D 0022 0002 0157 00AB 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0016 0015 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0016 0015 0015 0015 0016 003F 0016 003F 0016 003F 0016 0015 0016 003F 0016 0015 0015 0040 0015 0040 0015 0015 0016 0015 0016 0015 0015 0040 0015 0015 0016 003F 0016 0621 0156 0055 0016 0621"));
        this.irCodes.put(R.id.menu_full, buildPatternString("0000 006E 0022 0002 0154 00AA 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0015 0040 0015 0016 0015 0040 0015 0040 0015 0040 0015 0015 0016 003F 0016 0015 0016 003F 0016 0015 0015 0015 0016 0015 0016 0015 0015 0040 0015 0015 0016 003F 0016 0015 0016 003F 0016 0619 0155 0055 0015 0619"));
        this.irCodes.put(R.id.Ok, buildPatternString("0000 006D 0022 0002 0156 00AB 0016 0015 0015 0016 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0016 0015 0016 003F 0016 0015 0015 0040 0015 0040 0015 0015 0016 003F 0016 0015 0016 003F 0016 0015 0016 003F 0016 0015 0015 0015 0016 003F 0016 0015 0016 003F 0016 0622 0156 0055 0016 0E43"));

        this.irCodes.put(R.id.Ok_left, buildPatternString("0000 006E 0022 0002 0156 00AB 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0016 0015 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0016 003F 0016 003F 0016 0015 0015 0040 0015 0040 0015 0015 0016 003F 0016 0015 0016 0015 0015 0015 0016 003F 0016 0015 0016 0015 0015 0040 0015 0015 0016 003F 0016 061C 0155 0055 0016 061C"));
        this.irCodes.put(R.id.Ok_right, buildPatternString("0000 006E 0022 0002 0156 00AB 0015 0015 0016 0015 0016 0015 0015 0016 0015 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 003F 0016 0015 0015 0040 0015 0015 0016 003F 0016 003F 0016 003F 0016 0015 0016 0015 0016 003F 0016 0015 0015 0040 0015 061E 0155 0055 0016 061E"));

        this.irCodes.put(R.id.Ok_Up, buildPatternString("0000 006E 0022 0002 0156 00AB 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0015 0040 0015 0015 0016 003F 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 0015 0015 0040 0015 061F 0155 0055 0015 0E3F"));
        this.irCodes.put(R.id.OK_Down, buildPatternString("0000 006E 0022 0002 0156 00AB 0015 0016 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0016 0015 0015 0040 0015 0040 0015 0015 0016 003F 0016 0015 0016 003F 0016 0015 0016 003F 0016 0015 0015 0015 0016 003F 0016 0015 0016 003F 0016 0015 0015 0040 0015 061E 0155 0055 0016 061E"));

        this.irCodes.put(R.id.red, buildPatternString("0000 006E 0022 0002 0153 00AA 0016 0015 0015 0015 0016 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0016 003F 0016 0015 0016 0015 0015 0040 0015 0015 0016 0015 0016 003F 0016 0015 0016 0015 0015 0040 0015 0040 0015 0015 0016 003F 0016 003F 0016 0015 0016 003F 0016 0618 0154 0055 0015 0618"));
        this.irCodes.put(R.id.green, buildPatternString("0000 006E 0022 0002 0154 00AA 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0016 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0040 0015 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0016 003F 0016 0619 0155 0055 0015 0619"));
        this.irCodes.put(R.id.blue, buildPatternString("0000 006E 0022 0002 0154 00AA 0016 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0015 0040 0015 0015 0016 003F 0016 003F 0016 003F 0016 0015 0016 003F 0016 0015 0015 0016 0015 0040 0015 0015 0016 0015 0016 0015 0015 0040 0015 0015 0016 003F 0016 0619 0154 0055 0016 0619"));
        this.irCodes.put(R.id.yellow, buildPatternString("0000 006E 0022 0002 0154 00AA 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0016 0015 0015 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0015 0015 0016 0015 0016 0015 0015 0040 0015 0015 0016 0015 0016 003F 0016 0015 0015 0040 0015 0040 0015 0040 0015 0015 0016 003F 0016 003F 0016 0015 0016 003F 0016 0619 0155 0055 0015 0619"));

        // API 19 and up use ConsumerIrManager. Older versions try the reflective "irda" path, and
        // onClick makes the same split.
        if (version >= Build.VERSION_CODES.KITKAT) {
            initConsumerIr();
        } else {
            // The legacy reflection lookup runs only when the "irda" service exists. Without it,
            // irsendMethod stays unset, hasIrEmitter is false, and sendIrLegacy shows the toast instead.
            if (version < Build.VERSION_CODES.KITKAT && getContext().getSystemService("irda") != null) {
                initLegacyIr();
            }
            this.hasIrEmitter = this.irsendMethod != null;
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();
    }


    @Override
    public void onClick(View view) {
        // Chooses the sender with the same KitKat threshold used in onCreateView, so each path
        // only touches the fields that its init method set.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            sendIrConsumer(view);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            sendIrLegacy(view);
        }
    }


    /**
     * Converts a Pronto hex code into a comma-separated string: carrier frequency first, then the burst pattern.
     * Below API 19 on non-HTC devices the pattern entries are plain decimal counts.
     */
    protected String buildPatternString(String pattern) {
        // Arrays.asList returns a fixed-size list, so it is copied into an ArrayList so that the
        // remove calls below work instead of throwing UnsupportedOperationException.
        List<String> elements = new ArrayList(Arrays.asList(pattern.split(" ")));
        // The input must have at least four space-separated words, or a remove call throws
        // IndexOutOfBoundsException. The first word is discarded.
        elements.remove(0);
        int frequency = Integer.parseInt(elements.remove(0), 16);
        // The third and fourth words are dropped without being read. Every word that remains is
        // treated as a duration, whatever those two counts say.
        elements.remove(0);
        elements.remove(0);
        for (int i = 0; i < elements.size(); i++) {
            // On any device below API 19 that is not HTC, each hex word becomes its decimal value,
            // so the legacy path receives decimal counts after a decimal frequency.
            if (Build.VERSION.SDK_INT != 19 && Build.VERSION.SDK_INT != 20 && Build.VERSION.SDK_INT < 21 && !Build.MANUFACTURER.equalsIgnoreCase("HTC")) {
                elements.set(i, Integer.toString(Integer.parseInt(elements.get(i), 16)));
                continue;
            }
            // On API 19 before 4.4.3 each hex word becomes its decimal value, for example "0010"
            // gives 16. Everywhere else it is also multiplied by 26, so "0010" gives 416. Each
            // index is visited once, so no entry is converted twice.
            elements.set(i, Integer.toString(IrTiming.takesCycleCounts() ? Integer.parseInt(elements.get(i), 16) : Integer.parseInt(elements.get(i), 16) * 26));
        }
        double f = (double) frequency;
        Double.isNaN(f);
        // Turns the frequency word into a value in hertz and puts it first. For example, word
        // "0064" (100) gives 1000000 / (0.241246 × 100) = 1000000 / 24.1246 ≈ 41451.46, which
        // truncates to 41451.
        elements.add(0, Integer.toString((int) (1000000.0d / (0.241246d * f))));
        // Starts empty and adds a comma after every element. A four-word input therefore yields
        // just the frequency and one comma, which sendIrConsumer sends as an empty pattern.
        String patternString = "";
        for (String s : elements) {
            // This produces the trailing comma. sendIrConsumer's split drops it, and sendIrLegacy
            // passes it along unchanged.
            patternString = patternString + s + ",";
        }
        // Returns "frequency,d1,d2,...,", with every value in decimal and the durations scaled as
        // chosen in the loop above.
        return patternString;
    }
}
