/*
 * Turns presses on a TV remote layout into infrared transmissions. onCreateView inflates a
 * two-page flippable layout, decides whether the device can emit IR, and registers this fragment
 * as the click listener for the remote buttons. It fills irPatterns with one comma-separated
 * string per button id, converted by encodeIrPattern from space-separated hex words, then prepares
 * one sender by API level: ConsumerIrManager from API 19, or the "irda" service's write_irsend
 * method found by reflection below it. onClick picks the sender by the same threshold. Each sender
 * looks up the pressed view's string, or shows a toast when hasIrEmitter is false.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.magnavox;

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
 * Serves as the one listener for every remote button, so the pressed View's id is the only input a
 * send method gets from a click.
 */
public class IrRemoteFragment2 extends Fragment implements View.OnClickListener  {

    View rootView;

    /**
     * Also set to false by initLegacyIr when write_irsend cannot be found, so every later press on
     * the legacy path shows the toast instead of sending.
     */
    Boolean hasIrEmitter;

    /**
     * Set only on the legacy path; write_irsend is looked up on the runtime class of this object.
     */
    Object irdaService;
    /**
     * Stays null on the ConsumerIr path, where nothing reads it.
     */
    Method writeIrsendMethod;
    /**
     * Keyed by button view id. Each value is a decimal frequency followed by decimal durations,
     * comma-separated and ending in a comma, as built by encodeIrPattern.
     */
    SparseArray<String> irPatterns;
    /**
     * Assigned only from API 19, by initConsumerIr, and reused for every press.
     */
    ConsumerIrManager consumerIrManager;
    Button flipButton;
    /**
     * Holds the layout's pages; flipButton steps through them and never reaches the IR senders.
     */
    ViewFlipper viewFlipper;
    /**
     * Both fades are loaded once per view creation and attached to the flipper, so every page
     * change fades out the old page and fades in the new one.
     */
    Animation inAnimation;
    Animation outAnimation;

    /**
     * Passes the whole encoded string to write_irsend as a single argument, frequency first and
     * with its trailing comma; unlike sendConsumerIr, it does not split the string here.
     */
    private void sendLegacy(View view) {
        String irPattern = irPatterns.get(view.getId());
        // A view id with no entry gives null, so the press does nothing when an emitter exists;
        // the toast depends only on hasIrEmitter and shows whether or not the id has a pattern.
        if (irPattern != null && hasIrEmitter) { // Don't proceed if we don't have a pattern for the clicked button
            try {
                // InvocationTargetException wraps anything write_irsend itself throws. All three
                // failures are only printed, so a failed press gives the user no visible sign.
                writeIrsendMethod.invoke(irdaService, irPattern);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        } else if (!hasIrEmitter)
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void sendConsumerIr(View view) {
        String irPattern = irPatterns.get(view.getId());
        if (irPattern != null && hasIrEmitter) { // Don't proceed if we don't have a pattern for the clicked button
            // String.split drops trailing empty strings, so the trailing comma from
            // encodeIrPattern adds no empty token: "41451,416,832," splits into three items.
            String[] split = irPattern.split(",");
            // One slot fewer than the tokens, because token 0 is the frequency; for the three
            // items above, irData is {416, 832}. A string holding only a frequency gives an empty
            // array.
            int[] irData = new int[split.length - 1];
            for (int i = 0; i < irData.length; i++) {
                // These parses run outside the try, so a non-numeric duration would propagate out
                // of onClick rather than being caught below.
                irData[i] = Integer.parseInt(split[i + 1]);
                Log.d("PATTERN", split[i + 1]);
            }
            try {
                // A NumberFormatException from parsing the frequency is also an
                // IllegalArgumentException and lands in the same catch, so the press ends after
                // the stack trace with nothing sent.
                consumerIrManager.transmit(Integer.parseInt(split[0]), irData);
                // Logged only after transmit returns, so a failed transmit leaves no FREQ line.
                Log.d("FREQ", split[0]);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        } else if (!hasIrEmitter)
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();

    }

    /**
     * The irda service is reached by reflection, and write_irsend is resolved once here and reused
     * for every press. If getMethod fails, the stack trace is printed, writeIrsendMethod keeps
     * its previous value and hasIrEmitter becomes false.
     */
    public void initLegacyIr() {
        // vendor IR service reached through reflection on devices without the ConsumerIr API
        irdaService = getActivity().getSystemService("irda");
        // getMethod below sees only public methods of this class or its superclasses.
        Class serviceClass = irdaService.getClass();
        // One String parameter, matching the single string that sendLegacy passes to invoke.
        Class[] paramDef = {String.class};
        try {
            writeIrsendMethod = serviceClass.getMethod("write_irsend", paramDef);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            hasIrEmitter = false;
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    public void initConsumerIr() {
        // Runs once per view creation, and the manager is kept for every press.
        consumerIrManager = (ConsumerIrManager) getActivity().getSystemService(Context.CONSUMER_IR_SERVICE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the returned view is attached to the container by the
        // fragment machinery, not here.
        rootView = inflater.inflate(R.layout.view_flipper, container, false);

        flipButton = (Button) rootView.findViewById(R.id.view_flipper_button);
        viewFlipper = (ViewFlipper) rootView.findViewById(R.id.viewflipper);

        inAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(),
                android.R.anim.fade_in);

        outAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(),
                android.R.anim.fade_out);

        // These must be set before the first showNext for the first flip to fade.
        viewFlipper.setInAnimation(inAnimation);
        viewFlipper.setOutAnimation(outAnimation);

        flipButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // ViewFlipper wraps around, so pressing after the last page shows the first page
                // again.
                viewFlipper.showNext();
            }
        });


        // Set before any button gets a listener, so it is non-null by the first click; both send
        // methods unbox this Boolean. Below API 19 the feature is never reported, so the presence
        // of the "irda" service counts.
        hasIrEmitter = Build.VERSION.SDK_INT >= 19
                ? getActivity().getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CONSUMER_IR)
                : getActivity().getSystemService("irda") != null;

        // Every button from here on shares this fragment's onClick; the flip button alone has its
        // own listener above.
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
        Button blue = (Button) rootView.findViewById(R.id.blue);
        blue.setOnClickListener(this);
        Button yellow = (Button) rootView.findViewById(R.id.yellow);
        yellow.setOnClickListener(this);


        // Filled after the listeners are set, yet before any press can arrive, since clicks are
        // dispatched on the main thread only after onCreateView returns. A new map is built for
        // each view creation.
        irPatterns = new SparseArray<String>();
        // Each code must have at least four space-separated hex words with single spaces between
        // them, or encodeIrPattern throws during view creation. The durations are converted for
        // this device's version and maker as the map is built, not at send time.
        irPatterns.put(R.id.powerOnOff, encodeIrPattern("0000 006D 0022 0002 0157 00AC 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0689 0157 0056 0015 0E94"));
        irPatterns.put(R.id.mute, encodeIrPattern("0000 006D 0022 0002 0157 00AC 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0689 0157 0056 0015 0E94"));
        irPatterns.put(R.id.button1, encodeIrPattern("0000 006D 0022 0002 0157 00AC 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0689 0157 0056 0015 0E94"));
        irPatterns.put(R.id.button2, encodeIrPattern("0000 006D 0022 0002 0157 00AC 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0689 0157 0056 0015 0E94"));
        irPatterns.put(R.id.button3, encodeIrPattern("0000 006D 0022 0002 0157 00AC 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0689 0157 0056 0015 0E94"));
        irPatterns.put(R.id.button4, encodeIrPattern("0000 006D 0022 0002 0157 00AC 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
        irPatterns.put(R.id.button5, encodeIrPattern("0000 006D 0022 0002 0157 00AC 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
        irPatterns.put(R.id.button6, encodeIrPattern("0000 006D 0022 0002 0157 00AC 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
        irPatterns.put(R.id.button7, encodeIrPattern("0000 006D 0022 0002 0157 00AC 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
        irPatterns.put(R.id.button8, encodeIrPattern("0000 006D 0022 0002 0157 00AC 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
        irPatterns.put(R.id.button9, encodeIrPattern("0000 006D 0022 0002 0157 00AC 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
        irPatterns.put(R.id.button0, encodeIrPattern("0000 006D 0022 0002 0157 00AC 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0689 0157 0056 0015 0E94"));

        irPatterns.put(R.id.Ch_list, encodeIrPattern("0000 006D 0022 0002 0157 00AC 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0689 0157 0056 0015 0E94"));

        irPatterns.put(R.id.volume_UP, encodeIrPattern("0000 006D 0022 0002 0157 00AC 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0689 0157 0056 0015 0E94"));
        irPatterns.put(R.id.volume_DOWN, encodeIrPattern("0000 006D 0022 0002 0157 00AC 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0689 0157 0056 0015 0E94"));
        irPatterns.put(R.id.channel_UP, encodeIrPattern("0000 006D 0022 0002 0157 00AC 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
        irPatterns.put(R.id.channel_DOWN, encodeIrPattern("0000 006D 0022 0002 0157 00AC 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0689 0157 0056 0015 0E94"));

        irPatterns.put(R.id.menu_full, encodeIrPattern("0000 006D 0022 0002 0157 00AC 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0689 0157 0056 0015 0E94"));

        irPatterns.put(R.id.Ok, encodeIrPattern("0000 006D 0022 0002 0157 00AC 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0689 0157 0056 0015 0E94"));
        irPatterns.put(R.id.Ok_left, encodeIrPattern("0000 006D 0022 0002 0157 00AC 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0689 0157 0056 0015 0E94"));
        irPatterns.put(R.id.Ok_right, encodeIrPattern("0000 006D 0022 0002 0157 00AC 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0689 0157 0056 0015 0E94"));

        irPatterns.put(R.id.Ok_Up, encodeIrPattern("0000 006D 0022 0002 0157 00AC 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0689 0157 0056 0015 0E94"));
        irPatterns.put(R.id.OK_Down, encodeIrPattern("0000 006D 0022 0002 0157 00AC 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0689 0157 0056 0015 0E94"));


        // Same API 19 threshold as onClick, so each send path finds the service its init stored.
        // The legacy service is only looked up when it exists; without it
        // writeIrsendMethod stays null, but sendLegacy never reaches invoke because hasIrEmitter
        // is false.
        if (Build.VERSION.SDK_INT >= 19) {
            // Chosen before returning, so the manager is in place by the first click.
            initConsumerIr();
        } else if (Build.VERSION.SDK_INT < 19 && hasIrEmitter)
            initLegacyIr();
        return rootView;
    }

    @Override
    public void onClick(View v) {
        // Below 19 the press goes to the reflected service instead; neither branch reports success
        // to the caller.
        if (Build.VERSION.SDK_INT >= 19)
            sendConsumerIr(v);
        else if (Build.VERSION.SDK_INT < 19)
            sendLegacy(v);
    }

    /**
     * Turns space-separated hex words into the string the senders read. Word 0 is dropped, word 1
     * gives the frequency, and words 2 and 3 are dropped. Every remaining word becomes a duration.
     * For example, "0000 0064 0001 0000 0010 0020" leaves durations 16 and 32, or 416 and 832 when
     * multiplied by 26, and returns "41451,16,32," or "41451,416,832,".
     */
    protected String encodeIrPattern(String irPatternStr) {
        // Copied into an ArrayList because the list from Arrays.asList has a fixed size, and the
        // remove and add calls below would throw UnsupportedOperationException on it.
        List<String> irPattern = new ArrayList<>(Arrays.asList(irPatternStr.split(" ")));
        // Dropped without being read; input with fewer than four words makes one of these removes
        // throw IndexOutOfBoundsException, and an empty string reaches that after the first
        // remove.
        irPattern.remove(0);
        // Parsed as hex, so "0064" gives 100; a non-hex word throws NumberFormatException.
        int freq = Integer.parseInt(irPattern.remove(0), 16); // get modulation frequency
        irPattern.remove(0); // ignore pair count of the once sequence
        irPattern.remove(0); // ignore pair count of the repeat sequence

        /*
        * Encode the rest of the pattern to format which ConsumerIr can understand
        */
        for (int i = 0; i < irPattern.size(); i++) {
            int pulseLengthMicros;
            // The multiplier 26 is fixed and does not follow the pattern's own frequency word. A
            // word of 0015 (21 cycles) becomes 21 on KitKat before 4.4.3 and below KitKat on
            // non-HTC devices, and 546 on KitKat 4.4.3 or later or on HTC devices.
            if (IrTiming.takesCycleCounts()) // KitKat before 4.4.3 takes the values as carrier cycles
                pulseLengthMicros = Integer.parseInt(irPattern.get(i), 16);
            else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT || Build.MANUFACTURER.equalsIgnoreCase("HTC")) // convert carrier cycles to microseconds
                pulseLengthMicros = Integer.parseInt(irPattern.get(i), 16) * 26;
            else
                pulseLengthMicros = Integer.parseInt(irPattern.get(i), 16); // below KitKat on non-HTC devices the carrier cycles are kept
            // Replaced in place as a decimal string, so index i keeps its position and the loop
            // can walk the same list it edits.
            irPattern.set(i, Integer.toString(pulseLengthMicros));
        }

        // Prepended after the loop so the frequency is not scaled by 26. For a word of 0064 (100),
        // 100 * 0.241246 = 24.1246, 1e6 / 24.1246 ≈ 41451.5, and the cast truncates to 41451. A
        // word of 0000 divides by 0.0, giving Infinity, which the cast turns into
        // Integer.MAX_VALUE.
        irPattern.add(0, Integer.toString((int) (1e6 / (freq * 0.241246))));

        String out = "";
        // Each value is followed by a comma, including the last. sendConsumerIr's split ignores
        // that final comma, while sendLegacy passes it on unchanged.
        for (String i : irPattern) out+= i + ",";

        return out;
    }

}
