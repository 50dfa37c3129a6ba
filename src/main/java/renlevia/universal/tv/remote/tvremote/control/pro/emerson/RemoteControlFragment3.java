/*
 * Shows a remote-control screen whose buttons send infrared commands, plus one more button that
 * flips between the layout's pages with fade animations. onCreateView inflates the layout, decides
 * whether an emitter exists and registers the fragment as the click listener for each remote
 * button. It then fills irCodes by running each space-separated hex pattern through
 * buildIrCommand, which yields a comma-separated string of a frequency followed by durations.
 * Last, it prepares one of two transmit back ends: ConsumerIrManager on KitKat and later, or a
 * write_irsend method found by reflection on the "irda" service below it. A click looks up the
 * pressed view's id in irCodes and hands the string to the back end chosen by the same SDK check,
 * or shows a toast when no emitter was detected.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.emerson;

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
import java.util.Iterator;
import java.util.List;

/**
 * Acts as the click listener for every remote button itself. The page-flip button gets its own
 * anonymous listener, so its clicks never reach onClick.
 */
public class RemoteControlFragment3 extends Fragment implements View.OnClickListener {


    View rootView;
    /**
     * Set in onCreateView before any click can arrive, and below KitKat initLegacyIrda can later
     * turn it false. It is a boxed Boolean that each transmit test unboxes, so it must not be read
     * before onCreateView has run.
     */
    Boolean hasIrEmitter;
    /**
     * Keys are button view ids and values are strings from buildIrCommand, such as
     * "41451,546,1664,": the first number is the frequency and the rest form the pattern. The map
     * is rebuilt on each onCreateView.
     */
    SparseArray<String> irCodes;
    Button viewFlipperButton;
    ViewFlipper viewFlipper;
    /**
     * Fade-in and fade-out animations given to viewFlipper, so each page change cross-fades.
     */
    Animation in, out;

    // KitKat and later
    ConsumerIrManager consumerIrManager;

    // Before KitKat, reached via reflection
    Object irdaService;

    /**
     * Stays null unless initLegacyIrda finds write_irsend(String). Only transmitLegacy calls it,
     * and only while hasIrEmitter is true.
     */
    Method writeIrsendMethod;

    /**
     * Used below KitKat. It passes the whole command string to the reflected write_irsend. On that
     * path, for non-HTC devices, the duration words are decimal carrier cycles.
     */
    private void transmitLegacy(View view){
        // A view with no entry gives null, and then nothing is sent. The toast below appears only
        // when there is no emitter, not when a code is missing.
        String irCode = irCodes.get(view.getId());
        if (irCode != null && hasIrEmitter) {
            try {
                // The string is passed as is, with the leading frequency and the trailing comma,
                // so the service receives exactly what buildIrCommand produced.
                writeIrsendMethod.invoke(irdaService, irCode);

            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        } else if (!hasIrEmitter) {
            // Reached when hasIrEmitter is false, which includes the case where initLegacyIrda
            // could not find write_irsend.
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast),  Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Splits the command string into a frequency and an int pattern and sends them through
     * consumerIrManager, which initConsumerIr sets on KitKat and later.
     */
    @TargetApi(23)
    private void transmitConsumerIr(View view){
        String irCode = irCodes.get(view.getId());
        if (irCode != null && hasIrEmitter) {
            // Java's split drops the trailing empty string left by the final comma, so
            // "41451,546,1664," yields three parts. str[0] is the frequency and the other parts
            // fill pattern, which is one element shorter than str.
            String str[] = irCode.split(",");
            int[] pattern = new int[str.length-1];
            int i = 0;
            // Copies parts 1..n into pattern[0..n-1] and logs each value as it is parsed. In the
            // example, pattern becomes {546, 1664}.
            while (i <pattern.length){
                pattern[i] = Integer.parseInt(str[i+1]);
                Log.d("PATTERN", str[i+1]);
                i++;
            }
            try {
                // The frequency is parsed only here. An IllegalArgumentException from transmit,
                // such as one for a pattern the service rejects, is printed and the press is
                // otherwise ignored.
                consumerIrManager.transmit(Integer.parseInt(str[0]), pattern);
                Log.d("FREQ", str[0]);
            }
            catch (IllegalArgumentException ex){
                ex.printStackTrace();
            }

        }  else if (!hasIrEmitter) {
            // Same rule as the legacy path: the toast appears only when onCreateView found no
            // emitter.
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast),  Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Looks up the service by the string name "irda" and resolves its write_irsend(String) method
     * by reflection. onCreateView calls this only below KitKat and only when that service was
     * non-null, so getClass below is never called on null.
     */
    public void initLegacyIrda (){
        irdaService = getActivity().getSystemService("irda");
        Class irdaClass = irdaService.getClass();
        // getMethod matches on parameter types, so the list holds String.class to find the
        // one-argument String overload.
        Class p_types[] = new Class[1];       // Create Parameter type list 1
        p_types[0] = String.class;
        try {
            writeIrsendMethod = irdaClass.getMethod("write_irsend", p_types);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            // Without the method there is nothing to invoke, so the flag is cleared and later
            // presses show the toast instead of calling a null Method.
            hasIrEmitter = false;
        }
    }

    /**
     * Fetches the platform IR service. onCreateView calls this on KitKat and later whether or not
     * the consumerir feature is present.
     */
    @TargetApi(23)
    public void initConsumerIr (){
        consumerIrManager = (ConsumerIrManager)getActivity().getSystemService(Context.CONSUMER_IR_SERVICE);
    }

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        // attachToRoot is false because the fragment host adds the returned view to container
        // itself.
        rootView = inflater.inflate(R.layout.view_flipper, container, false);
        viewFlipperButton = (Button) rootView.findViewById(R.id.view_flipper_button);
        viewFlipper = (ViewFlipper) rootView.findViewById(R.id.viewflipper);

        in = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_in);
        out = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_out);
        viewFlipper.setInAnimation(in);
        viewFlipper.setOutAnimation(out);
        viewFlipperButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ViewFlipper wraps back to its first child after the last one, so repeated
                // presses cycle through the pages.
                viewFlipper.showNext();
            }
        });

        // Below KitKat an emitter is assumed when the "irda" service exists. From KitKat on, the
        // package manager's consumerir feature decides. This must run before the init calls at the
        // end, because initLegacyIrda is guarded by this flag.
        hasIrEmitter = Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT
                ? getActivity().getSystemService("irda") != null
                : getActivity().getApplicationContext().getPackageManager().hasSystemFeature("android.hardware.consumerir");

        // Each remote button sends its click to this fragment's onClick. Its id is also the key
        // used in irCodes below, so a button added here needs a matching put before it can send
        // anything.
        Button mute = rootView.findViewById(R.id.mute);
        mute.setOnClickListener(this);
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
        Button button3 = rootView.findViewById(R.id.button3);
        button3.setOnClickListener(this);
        Button button4 = rootView.findViewById(R.id.button4);
        button4.setOnClickListener(this);
        Button button5 = rootView.findViewById(R.id.button5);
        button5.setOnClickListener(this);
        Button button6 = rootView.findViewById(R.id.button6);
        button6.setOnClickListener(this);
        Button button7 = rootView.findViewById(R.id.button7);
        button7.setOnClickListener(this);
        Button button8 = rootView.findViewById(R.id.button8);
        button8.setOnClickListener(this);
        Button button9 = rootView.findViewById(R.id.button9);
        button9.setOnClickListener(this);
        Button index = rootView.findViewById(R.id.index);
        index.setOnClickListener(this);
        Button channel_list = rootView.findViewById(R.id.Ch_list);
        channel_list.setOnClickListener(this);
        Button OK_Up = rootView.findViewById(R.id.Ok_Up);
        OK_Up.setOnClickListener(this);
        Button volume_Up = rootView.findViewById(R.id.volume_UP);
        volume_Up.setOnClickListener(this);
        Button channel_Up = rootView.findViewById(R.id.channel_UP);
        channel_Up.setOnClickListener(this);
        Button Ok_left = rootView.findViewById(R.id.Ok_left);
        Ok_left.setOnClickListener(this);
        Button Ok_center = rootView.findViewById(R.id.Ok);
        Ok_center.setOnClickListener(this);
        Button Ok_right = rootView.findViewById(R.id.Ok_right);
        Ok_right.setOnClickListener(this);
        Button volume_Down = rootView.findViewById(R.id.volume_DOWN);
        volume_Down.setOnClickListener(this);
        Button channel_Down = rootView.findViewById(R.id.channel_DOWN);
        channel_Down.setOnClickListener(this);
        Button OkDown = rootView.findViewById(R.id.OK_Down);
        OkDown.setOnClickListener(this);
        Button menu = rootView.findViewById(R.id.menu_full);
        menu.setOnClickListener(this);
        Button red = rootView.findViewById(R.id.red);
        red.setOnClickListener(this);
        Button green = rootView.findViewById(R.id.green);
        green.setOnClickListener(this);
        Button blue = rootView.findViewById(R.id.blue);
        blue.setOnClickListener(this);
        Button yellow = rootView.findViewById(R.id.yellow);
        yellow.setOnClickListener(this);

        // Each command is converted once here, so the device checks inside buildIrCommand
        // (IrTiming, SDK level, manufacturer) are fixed for the life of this view.
        irCodes = new SparseArray<String>();
        // Each literal is passed unchanged to buildIrCommand, which reads only its second word and
        // every word after its fourth.
        irCodes.put(R.id.powerOnOff, buildIrCommand("0000 006D 0022 0002 0155 00AC 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 05ED 0155 0056 0015 0E45"));
        irCodes.put(R.id.mute, buildIrCommand("0000 006D 0022 0002 0155 00AC 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 05ED 0155 0056 0015 0E45"));
        irCodes.put(R.id.buttonAV, buildIrCommand("0000 006D 0022 0002 0156 00AB 0014 0014 0014 0014 0014 0040 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0040 0014 0040 0014 0014 0014 0040 0014 0040 0014 0040 0014 0040 0014 0040 0014 0040 0014 0040 0014 0014 0014 0040 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0040 0014 0014 0014 0040 0014 0040 0014 0040 0014 0040 0014 05EC 0156 0056 0014 0E45"));
        irCodes.put(R.id.button1, buildIrCommand("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 05EC 0156 0055 0015 0E44"));
        irCodes.put(R.id.button2, buildIrCommand("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 05EC 0156 0056 0015 0E45"));
        irCodes.put(R.id.button3, buildIrCommand("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 05EC 0156 0056 0015 0E45"));
        irCodes.put(R.id.button4, buildIrCommand("0000 006D 0022 0002 0155 00AC 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 05ED 0155 0056 0015 0E45"));
        irCodes.put(R.id.button5, buildIrCommand("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 05EC 0156 0056 0015 0E45"));
        irCodes.put(R.id.button6, buildIrCommand("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 05EC 0156 0056 0015 0E45"));
        irCodes.put(R.id.button7, buildIrCommand("0000 006D 0022 0002 0155 00AC 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 05ED 0155 0056 0015 0E45"));
        irCodes.put(R.id.button8, buildIrCommand("0000 006D 0022 0002 0155 00AC 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 05ED 0155 0056 0015 0E45"));
        irCodes.put(R.id.button9, buildIrCommand("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 05EC 0156 0056 0015 0E45"));
        irCodes.put(R.id.button0, buildIrCommand("0000 006D 0022 0002 0155 00AC 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 05ED 0155 0056 0015 0E45"));
        irCodes.put(R.id.index, buildIrCommand("0000 006D 0022 0002 0155 00AC 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 05ED 0155 0056 0015 0E45"));
        irCodes.put(R.id.Ch_list, buildIrCommand("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 05EC 0156 0055 0015 0E44"));
        irCodes.put(R.id.volume_UP, buildIrCommand("0000 006D 0022 0002 0155 00AC 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 05ED 0155 0056 0015 0E45"));
        irCodes.put(R.id.volume_DOWN, buildIrCommand("0000 006D 0022 0002 0155 00AC 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 05ED 0155 0056 0015 0E45"));
        irCodes.put(R.id.channel_UP, buildIrCommand("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 05EC 0156 0056 0015 0E45"));
        irCodes.put(R.id.channel_DOWN, buildIrCommand("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 05EC 0156 0056 0015 0E45"));
        irCodes.put(R.id.menu_full, buildIrCommand("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 05EC 0156 0056 0015 0E45"));
        irCodes.put(R.id.Ok, buildIrCommand("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 05EC 0156 0055 0015 0E44"));
        irCodes.put(R.id.Ok_left, buildIrCommand("0000 006D 0022 0002 0155 00AC 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 05ED 0155 0056 0015 0E45"));
        irCodes.put(R.id.Ok_right, buildIrCommand("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 05EC 0156 0056 0015 0E45"));
        irCodes.put(R.id.Ok_Up, buildIrCommand("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 05EC 0156 0056 0015 0E45"));
        irCodes.put(R.id.OK_Down, buildIrCommand("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 05EC 0156 0055 0015 0E44"));
        irCodes.put(R.id.red, buildIrCommand("0000 006D 0022 0002 0155 00AB 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 05EC 0155 0055 0015 0E42"));
        irCodes.put(R.id.green, buildIrCommand("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 05EC 0156 0056 0015 0E45"));
        irCodes.put(R.id.blue, buildIrCommand("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 05EC 0156 0056 0015 0E45"));
        irCodes.put(R.id.yellow, buildIrCommand("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 05EC 0156 0055 0015 0E44"));

        // ConsumerIrManager is fetched on KitKat and later even without an emitter. In that case
        // the transmit methods only show the toast. The legacy service is set up only when the
        // "irda" service exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            initConsumerIr();
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT && hasIrEmitter) {
            initLegacyIrda();
        }

        return rootView;
    }

    /**
     * Uses the same KitKat boundary as onCreateView, so each click goes to the back end that was
     * set up: consumerIrManager from KitKat on, the reflected method below it.
     */
    @Override
    public void onClick(View v) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            transmitConsumerIr(v);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            transmitLegacy(v);
        }
    }

    /**
     * Turns one space-separated hex pattern into "frequency,d1,d2,...,dn,". The first word is
     * discarded, the second becomes the frequency, and the third and fourth are discarded. Each
     * remaining word becomes a duration, however many words remain.
     */
    protected String buildIrCommand(String irCode) {

        // Arrays.asList gives a fixed-size list, so it is copied into an ArrayList. Without the
        // copy, each remove below would throw UnsupportedOperationException.
        List<String> temp = new ArrayList<String>(Arrays.asList(irCode.split(" ")));
        // Each remove(0) shifts the list, so these four calls consume words 0, 1, 2 and 3 in
        // order, and the loop starts at the first duration word.
        temp.remove(0);
        // Parsed as base 16, so a word of "0064" gives 100.
        int frequency = Integer.parseInt(temp.remove(0), 16);
        temp.remove(0);
        temp.remove(0);

        for (int i = 0; i < temp.size(); i++) {
            // Only the scaling branch below uses this multiplier.
            int pulses = 26;
            int convertedCode;
            // On API 19 before 4.4.3 the words only go from hex to decimal, so the pattern stays in
            // carrier cycles. For example, "0015" becomes 21.
            if (IrTiming.takesCycleCounts()) {
                convertedCode = Integer.parseInt(temp.get(i), 16);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT || Build.MANUFACTURER.equalsIgnoreCase("HTC")) { // 19 = KitKat
                // From KitKat 4.4.3 on, and on HTC devices below it, each count is scaled to
                // microseconds. For example, "0015" becomes 21 * 26 = 546 and "0040" becomes 64 *
                // 26 = 1664. This branch is checked for each word, but the condition is the same
                // for every word.
                convertedCode = Integer.parseInt(temp.get(i), 16) * pulses;
            } else {
                // other devices convert hex to decimal, keeping carrier cycles
                convertedCode = Integer.parseInt(temp.get(i), 16);
            }
            // Replaces the hex word in place with its decimal string, so the list keeps its order
            // and length for the join below.
            temp.set(i, Integer.toString(convertedCode));
        }

        // Worked example with a frequency of 100: 100 * 0.241246 = 24.1246, then 1000000 / 24.1246
        // ≈ 41451.5, and the cast truncates this to 41451. A frequency of 0 makes the double
        // divisor 0.0, which gives Infinity, and the cast then yields Integer.MAX_VALUE instead of
        // throwing.
        int frequency2Khz = (int) (1000000 / (frequency * 0.241246));
        // Inserted at index 0 so the frequency comes first. transmitConsumerIr reads it as str[0]
        // and uses the rest as the pattern.
        temp.add(0, Integer.toString(frequency2Khz));
        Iterator<String> i = temp.iterator();
        String irCommandString = "";
        while (i.hasNext()) {
            // Every value, the last one included, is followed by a comma, so the string ends in a
            // comma. String.split in transmitConsumerIr drops the empty piece that follows it.
            irCommandString += i.next() + ",";
        }
        // With a frequency of 100 and duration words "0015 0040" on the scaling branch, the result
        // is "41451,546,1664,".
        return irCommandString;
    }

}
