/*
 * Shows a TV-remote screen whose key buttons each send a fixed infrared code, plus a button that
 * pages through the layout. onCreateView inflates the layout, wires the page button to a
 * ViewFlipper and registers the fragment as click listener on every key button. It then converts
 * each key's space-separated hex code through buildIrPattern into a "frequency,value,value,...,"
 * string stored in irCodes, and prepares one transmitter: ConsumerIrManager from API 19 up, or the
 * reflected write_irsend method of the "irda" system service below that. onClick later picks the
 * sender by the same API split and looks the string up by the clicked view's id. irCodes,
 * hasIrEmitter and the transmitter fields are shared state that onCreateView fills before it
 * returns.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.akai;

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
 * The fragment itself is the OnClickListener for every key button, so one onClick serves all keys
 * and tells them apart only by view id.
 */
public class IrRemoteFragment extends Fragment implements View.OnClickListener {

    /**
     * Pages the viewFlipper on each press; it has its own listener and sends no IR code.
     */
    Button flipButton;
    ViewFlipper viewFlipper;

    /**
     * Root of the inflated layout, kept so onCreateView can find every button by id from it.
     */
    View rootView;
    // button mapping to a specific code in a key-value map
    SparseArray<String> irCodes;
    /**
     * Assigned only on API 19 and up by initConsumerIr; stays null on older versions, where
     * sendViaConsumerIr is never called.
     */
    ConsumerIrManager consumerIrManager;
    /**
     * Object returned for the "irda" service name; below API 19 it is fetched only when
     * hasIrEmitter was true, and it is the receiver passed to irWriteMethod.
     */
    Object irService;
    /**
     * Reflected write_irsend(String) of irService; if the lookup fails it stays unassigned and
     * onCreateView clears hasIrEmitter, so sendViaIrda never reaches the invoke.
     */
    Method irWriteMethod;
    /**
     * A boxed Boolean, so reading it before onCreateView assigns it would throw
     * NullPointerException on unboxing; both senders test it before sending.
     */
    Boolean hasIrEmitter;

    /**
     * Loaded once in onCreateView and set as the flipper's in and out transitions.
     */
    Animation fadeInAnimation, fadeOutAnimation;

    // send format to the IrDA service on Android versions before 4.4
    private void sendViaIrda(View v) {
        // Keys registered for clicks but given no entry in irCodes, namely index and Ch_list,
        // yield null here.
        String pattern = irCodes.get(v.getId());
        // A missing pattern is ignored silently; only a missing emitter shows the toast, so a
        // device without IR gets that message on every key press.
        if ((pattern == null) || (!hasIrEmitter)) {
            if (!hasIrEmitter) {
                Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();
            }
        } else {
            try {
                // The whole stored string, frequency first and trailing comma included, goes to
                // write_irsend unchanged; this path does no splitting.
                irWriteMethod.invoke(irService, pattern);
            } catch (IllegalArgumentException e) {
                // Each reflection failure is only logged; the press then has no visible effect and
                // no toast is shown.
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Splits the stored "frequency,d1,d2,...," string and hands it to ConsumerIrManager.transmit,
     * which takes the carrier frequency in hertz and alternating on and off durations in
     * microseconds.
     */
    @TargetApi(23)
    private void sendViaConsumerIr(View v) {
        String pattern = irCodes.get(v.getId());
        // Same guard as the IrDA path: a null pattern is silent, a missing emitter shows the
        // toast.
        if ((pattern == null) || (!hasIrEmitter)) {
            if (!hasIrEmitter) {
                Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();
            }
        } else {
            // String.split drops the trailing empty string left by the final comma, so
            // "38028,546,572," becomes the three tokens 38028, 546 and 572.
            String[] patternArray = pattern.split(",");
            // One slot fewer than the tokens because index 0 holds the frequency; in that example
            // the array is [546, 572].
            int[] transmitPattern = new int[patternArray.length - 1];
            for (int i = 0; i < patternArray.length - 1; i++) {
                // Shifted by one to skip the frequency; a non-numeric token throws
                // NumberFormatException here, outside the try below, and this method does not
                // catch it.
                transmitPattern[i] = Integer.parseInt(patternArray[i + 1]);
                Log.d("PATTERN", patternArray[i + 1]);
            }

            try {
                // NumberFormatException is a subclass of IllegalArgumentException, so a bad
                // frequency token is caught by the same handler as a pattern that transmit
                // rejects.
                consumerIrManager.transmit(Integer.parseInt(patternArray[0]), transmitPattern);
                // Logged only after transmit returns normally, so a failed send leaves no FREQ
                // entry.
                Log.d("FREQ", patternArray[0]);
            } catch (java.lang.IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Resolves the pre-API-19 sender by reflection: it fetches the "irda" system service and looks
     * up a public write_irsend method taking one String. onCreateView calls it only when that same
     * service lookup already returned non-null, which keeps getClass below from running on null.
     */
    public void initIrdaService() {
        // get the IrDA service
        irService = getActivity().getSystemService("irda");
        Class irClass = irService.getClass();
        // get method write_irsend from the service class
        Class[] irParams = new Class[]{String.class};

        try {
            // getMethod finds public methods only, inherited ones included; when none matches, the
            // exception is only logged and irWriteMethod is left unassigned, which onCreateView
            // then turns into hasIrEmitter = false.
            irWriteMethod = irClass.getMethod("write_irsend", irParams);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    // init IR transmitter via ConsumerIrManager
    @TargetApi(Build.VERSION_CODES.M)
    public void initConsumerIr() {
        // Called for every API level from 19 up; sendViaConsumerIr relies on this field being set
        // before the first key press.
        consumerIrManager = (ConsumerIrManager) getActivity().getSystemService(Context.CONSUMER_IR_SERVICE);
    }

    /**
     * Builds the view and all state the click handlers read; irCodes and the transmitter fields
     * are filled before the view is returned, so no click can reach onClick with them unset.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.view_flipper, container, false);

        flipButton = (Button) rootView.findViewById(R.id.view_flipper_button);
        viewFlipper = (ViewFlipper) rootView.findViewById(R.id.viewflipper);
        // Both animations use the application context, and the same two Animation objects are
        // reused for every flip.
        fadeInAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_in);
        fadeOutAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_out);

        viewFlipper.setInAnimation(fadeInAnimation);
        viewFlipper.setOutAnimation(fadeOutAnimation);



        // This anonymous listener keeps the page button out of the fragment's onClick, so it never
        // looks up irCodes or sends anything.
        flipButton.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {

                // showNext wraps from the last child back to the first, so repeated presses cycle
                // through the pages.
                viewFlipper.showNext();
            }
        });




        // From API 19 the package manager's consumer-IR feature decides; older versions count a
        // non-null "irda" service as an emitter, and that result is narrowed after initIrdaService
        // below.
        hasIrEmitter = (Build.VERSION.SDK_INT >= 19)
                ? getActivity().getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CONSUMER_IR)
                : (getActivity().getSystemService("irda") != null);


//            init generic format buttons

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

        // init button id to IR pattern map
        irCodes = new SparseArray<String>();

        // raw Pronto hex codes per button
        irCodes.put(R.id.powerOnOff, buildIrPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));

        // Each value is already the converted "frequency,values," string, so the conversion, with
        // the scaling branch chosen for this device, runs once here rather than on every press.
        irCodes.put(R.id.mute, buildIrPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));

        irCodes.put(R.id.buttonAV, buildIrPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));

        // Keys are view ids, so pressing a registered button with no put here sends nothing and
        // shows no message while an emitter exists.
        irCodes.put(R.id.button1, buildIrPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0689 0157 0056 0015 0E94"));

        irCodes.put(R.id.button2, buildIrPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));

        irCodes.put(R.id.button3, buildIrPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));

        irCodes.put(R.id.button4, buildIrPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));

        irCodes.put(R.id.button5, buildIrPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));

        irCodes.put(R.id.button6, buildIrPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));

        irCodes.put(R.id.button7, buildIrPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0689 0157 0056 0015 0E94"));

        irCodes.put(R.id.button8, buildIrPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0689 0157 0056 0015 0E94"));

        irCodes.put(R.id.button9, buildIrPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0689 0157 0056 0015 0E94"));

        irCodes.put(R.id.button0, buildIrPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));

        irCodes.put(R.id.volume_UP, buildIrPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));

        irCodes.put(R.id.volume_DOWN, buildIrPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));

        irCodes.put(R.id.channel_UP, buildIrPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0689 0157 0056 0015 0E94"));

        irCodes.put(R.id.channel_DOWN, buildIrPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));

        // SparseArray keeps one value per key, so a second put for the same id would silently
        // replace the earlier pattern.
        irCodes.put(R.id.menu_full, buildIrPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));

        irCodes.put(R.id.Ok, buildIrPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));

        irCodes.put(R.id.Ok_left, buildIrPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));

        irCodes.put(R.id.Ok_right, buildIrPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));

        irCodes.put(R.id.Ok_Up, buildIrPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));

        irCodes.put(R.id.OK_Down, buildIrPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));

        irCodes.put(R.id.red, buildIrPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0689 0157 0056 0015 0E94"));

        irCodes.put(R.id.green, buildIrPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0689 0157 0056 0015 0E94"));

        irCodes.put(R.id.blue, buildIrPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0689 0157 0056 0015 0E94"));

        // After the last put, every key registered above has a pattern except index and Ch_list.
        irCodes.put(R.id.yellow, buildIrPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0689 0157 0056 0015 0E94"));


        // init consumer IR at runtime
        if (Build.VERSION.SDK_INT >= 19) {
            // The split at API 19 must match the one in onClick and the formats produced by
            // buildIrPattern. The IrDA service is only looked up below 19 and only when it
            // exists.
            initConsumerIr();
            // init IrService
        } else if ((Build.VERSION.SDK_INT < 19) && (hasIrEmitter)) {
            initIrdaService();
            // A service that lacks write_irsend counts as no emitter, so later presses show the
            // toast instead of invoking an unassigned method.
            hasIrEmitter = (irWriteMethod != null);
        }

        return rootView;
    }


    // onClick method for universal button definition
    @Override
    public void onClick(View v) {

        // From API 19 up only consumerIrManager is set and below it only irService and
        // irWriteMethod, so each branch can use only its own sender.
        if (Build.VERSION.SDK_INT >= 19) {
            sendViaConsumerIr(v);

        } else if (Build.VERSION.SDK_INT < 19) {

            // The else-if test is always true when reached, so every pre-19 press goes to the IrDA
            // sender.
            sendViaIrda(v);
        }
    }


    // read IR format, remove not needed parts and convert the values to get IR frequency and IR pattern array
    protected String buildIrPattern(String irFormat) {
        // The split result is copied into an ArrayList because Arrays.asList is fixed-size and the
        // remove calls below would throw UnsupportedOperationException on it. Tokens 0, 2 and 3
        // are dropped and token 1 gives the frequency; fewer than four tokens throws
        // IndexOutOfBoundsException and any non-hex token throws NumberFormatException, both
        // during onCreateView.
        List<String> words = new ArrayList<String>(Arrays.asList(irFormat.split(" ")));

        // not needed
        words.remove(0);
        // needed for frequency calculation
        int frequency = Integer.parseInt(words.remove(0), 16);
        // not needed
        words.remove(0);
        // not needed
        words.remove(0);

        // calculate pulse pattern
        for (int i = 0; i < words.size(); i++) {
            // Reset for every token; each branch below assigns it.
            int c = 0;

            // KitKat before 4.4.3 uses the raw values, later versions and HTC multiply them by 26;
            // other pre-KitKat devices keep the values unscaled
            if (IrTiming.takesCycleCounts()) {
                // On API 19 before 4.4.3 the hex token is stored as its plain decimal value, so
                // "0010" becomes 16.
                c = Integer.parseInt(words.get(i), 16);
            } else if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) ||
                    ((Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) &&
                            (Build.MANUFACTURER.equalsIgnoreCase("HTC")))) {
                // On KitKat 4.4.3 and up, and on pre-KitKat HTC devices, the value is scaled, so
                // "0010" becomes 16 * 26 = 416.
                c = Integer.parseInt(words.get(i), 16) * 26;
            } else {
                // The token becomes its plain decimal value, matching the decimal frequency that
                // the pre-19 IrDA path receives.
                c = Integer.parseInt(words.get(i), 16);
            }
            // The hex token is replaced in place by its decimal text; set keeps the list size, so
            // the index loop visits each token once. With "0015" the stored value is 21 unscaled
            // or 546 on the times-26 branch, which covers API 19 and up and, below that, only HTC
            // devices, since the first half of its test already holds from KitKat on.
            words.set(i, Integer.toString(c));
        }

        // calculate IR frequency
        double ConstFrequency = 0.241246;
        // With the header token "006D", frequency is 109, so this is 1E06 / (109 * 0.241246) =
        // 1E06 / 26.295814, about 38028.87.
        double frequencyOut = 1E06 / (frequency * ConstFrequency);
        // The cast truncates to 38028, and inserting at index 0 puts the frequency first; a zero
        // frequency token would make the division give Infinity and the cast Integer.MAX_VALUE.
        words.add(0, Integer.toString((int) frequencyOut));

        // build new pattern for IR transmitter
        Iterator iter = words.iterator();
        String result = "";
        while (iter.hasNext()) {
            // Every value, the last included, is followed by a comma, so the result always ends
            // with ","; sendViaConsumerIr's split discards that empty tail while the IrDA path
            // passes it through as is.
            result += iter.next() + ",";
        }

        return result;
    }
}
