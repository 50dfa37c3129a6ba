/*
 * Shows a TV remote layout split across the pages of a view flipper and sends an infrared pattern
 * when one of its buttons is tapped. onCreateView inflates the layout, points every button at
 * onClick, turns each hex timing string into a comma-separated "frequency,duration,..." string
 * through parseIrCode, and stores it in irCodes under the button's view id. onClick then routes by
 * API level: API 19 and above go through sendConsumerIr and ConsumerIrManager, older devices
 * through sendLegacy and a write_irsend method found by reflection on the irda service.
 * hasIrBlaster, irCodes and the service handles are shared state that onCreateView must set before
 * any tap is handled.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.mitsubishi;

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
 * Acts as the single click listener for every IR button; the flipper button gets its own listener,
 * which only changes the page.
 */
public class MitsubishiRemoteFragment extends Fragment implements View.OnClickListener {

    /**
     * Boxed flag, first set from FEATURE_CONSUMER_IR in onCreateView and, below API 19, replaced
     * by whether the irda service and write_irsend were found. When it is false, a tap shows a
     * toast instead of sending.
     */
    Boolean hasIrBlaster;
    View rootView;

    // For handling animation with viewflipper
    Button flipperButton;
    /**
     * Moves to the next page of the remote each time flipperButton is pressed, fading between
     * pages with the two animations below.
     */
    ViewFlipper viewFlipper;
    Animation fadeInAnimation, fadeOutAnimation;

    /**
     * Maps a button's view id to the string parseIrCode produced, for example
     * "32638,306,2083,...," on API 19 and above; a view id with no entry sends nothing.
     */
    SparseArray<String> irCodes;
    // To use with devices running below KitKat
    Object irdaService;
    /**
     * Cached handle to write_irsend(String); it stays null when the lookup in initLegacyIr fails.
     */
    Method irsendMethod;
    // To use with devices running KitKat and later
    ConsumerIrManager consumerIrManager;

    /**
     * Passes the whole comma-separated string from irCodes, unchanged, as the one argument to
     * write_irsend on the irda service. Reflection failures are only printed, so a failed send
     * gives the user no feedback. When the id has no code but an emitter is present nothing
     * happens; with no emitter a toast is shown.
     */
    private void sendLegacy(View rootView) {
        String irCode = irCodes.get(rootView.getId());
        if (irCode != null && hasIrBlaster) {
            // Method.invoke takes the call's arguments as an array, with one slot for the single
            // String parameter.
            Object[] irsendArgs = new Object[1];
            irsendArgs[0] = irCode;
            try {
                irsendMethod.invoke(irdaService, irsendArgs);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        } else if (hasIrBlaster == false) {
            Toast.makeText(this.getActivity().getApplicationContext(), this.getString(R.string.toast) , Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Splits the stored string at commas. The first field is the carrier frequency in Hz and the
     * rest are the on/off durations handed to ConsumerIrManager.transmit. String.split drops
     * trailing empty strings, so the comma that parseIrCode leaves at the end adds no empty field,
     * and the pattern array is exactly one shorter than the field count.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void sendConsumerIr(View rootView) {
        String irCode = irCodes.get(rootView.getId());

        if (irCode != null && hasIrBlaster) {
            String irStringArray[] = irCode.split(",");
            // For example "32638,306,2083," splits into 3 fields, which gives the 2-element
            // pattern {306, 2083} and the frequency 32638.
            int irIntegerArray[] = new int[irStringArray.length - 1];
            for (int i = 1; i < irStringArray.length; i++) {
                irIntegerArray[i - 1] = Integer.parseInt(irStringArray[i]);
                // Each duration is logged under the PATTERN tag, one log line per value.
                Log.d("PATTERN", irStringArray[i]);
            }
            try {
                // An IllegalArgumentException from transmit is printed and that press sends
                // nothing.
                consumerIrManager.transmit(Integer.parseInt(irStringArray[0]), irIntegerArray);
                Log.d("FREQ", irStringArray[0]);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        } else if (hasIrBlaster == false) {
            Toast.makeText(this.getActivity().getApplicationContext(), this.getString(R.string.toast), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Looks up the irda system service and stores its public write_irsend(String) method in
     * irsendMethod by reflection. It is called only below API 19 and only after the service has
     * been seen to be non-null, because getClass on a null service would throw. If the method is
     * missing, irsendMethod stays null and onCreateView then clears hasIrBlaster.
     */
    public void initLegacyIr() {
        // Acquire Method handle to write_irsend in the irda system service. This
        // handle can be cached and re-used.

        // Acquire handle to irda service
        irdaService = this.getActivity().getSystemService("irda");
        // Acquire the service class
        Class irDevice = irdaService.getClass();
        // Acquire the arguments signature
        Class[] paramTypes = new Class[1];
        // getMethod matches the exact parameter list, so only a public write_irsend taking one
        // String is found.
        paramTypes[0] = String.class;
        try {
            // Assign method handle
            irsendMethod = irDevice.getMethod("write_irsend", paramTypes);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the manager that sendConsumerIr uses. It is called on every API 19+ device whatever
     * hasIrBlaster says, and sendConsumerIr checks that flag before touching the manager.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void initConsumerIr() {
        // Acquire Method handle to fire Ir signals in the consumer_ir service
        consumerIrManager = (ConsumerIrManager) this.getActivity().getSystemService(Context.CONSUMER_IR_SERVICE);
    }

    /**
     * Builds the view and sets all shared state before returning the root. The click handlers rely
     * on irCodes and the IR handles being ready, which holds because no button can be tapped
     * before this view is returned and shown.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.view_flipper, container, false);
        flipperButton = (Button)rootView.findViewById(R.id.view_flipper_button);
        viewFlipper = (ViewFlipper)rootView.findViewById(R.id.viewflipper);
        // Both animations are loaded once against the application context and reused for every
        // flip.
        fadeInAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(),
                android.R.anim.fade_in);
        fadeOutAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(),
                android.R.anim.fade_out);
        viewFlipper.setInAnimation(fadeInAnimation);
        viewFlipper.setOutAnimation(fadeOutAnimation);
        // This listener only changes the visible page; it does not go through onClick, so it sends
        // no IR.
        flipperButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                viewFlipper.showNext();
            }
        });

        // First estimate of whether an emitter exists; below API 19 it is overwritten further
        // down.
        this.hasIrBlaster = getActivity().getApplicationContext().getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_CONSUMER_IR);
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

        // Filled after the listeners are set. The index button has a listener but no code here, so
        // tapping it sends nothing even when an emitter exists.
        irCodes = new SparseArray<String>();


        // Each code is parsed once here, so a tap only has to split the stored string. The words
        // are separated by single spaces, including across the concatenated literals, because
        // parseIrCode splits on one space and an empty word would make parseInt throw.
        irCodes.put(R.id.powerOnOff, parseIrCode
                ("0000 007F 0000 0011 000A 0044 000A 0044 000A 0044 000A 001D 000A 001D" +
                        " 000A 001D 000A 0044 000A 001D 000A 0044 000A 0044" +
                        " 000A 0044 000A 001D 000A 0044 000A 0044" +
                        " 000A 001D 000A 0044 000A 030F"));
        irCodes.put(R.id.mute, parseIrCode
                ("0000 007F 0000 0011 000A 0044 000A 0044 000A 0044 000A 001D 000A 001D" +
                        " 000A 001D 000A 0044 000A 001D 000A 0044 000A 0044" +
                        " 000A 0044 000A 001D 000A 0044 000A 001D" +
                        " 000A 001D 000A 0044 000A 030F"));

        irCodes.put(R.id.buttonAV, parseIrCode(
                "0000 007F 0000 0011 000A 0044 000A 0044 000A 0044 000A 001D 000A 001D" +
                        " 000A 001D 000A 0044 000A 001D 000A 0044 000A 0044" +
                        " 000A 001D 000A 0044 000A 001D" +
                        " 000A 0044 000A 0044 000A 001D 000A 030F"));

        irCodes.put(R.id.button1, parseIrCode(
                "0000 007F 0000 0011 000A 0044 000A 0044 000A 0044 000A 001D 000A 001D" +
                        " 000A 001D 000A 0044 000A 001D 000A 0044 000A 001D" +
                        " 000A 0044 000A 001D 000A 0044" +
                        " 000A 0044 000A 001D 000A 0044 000A 030F"));

        irCodes.put(R.id.button2, parseIrCode(
                "0000 007F 0000 0011 000A 0044 000A 0044 000A 0044 000A 001D 000A 001D" +
                        " 000A 001D 000A 0044 000A 001D 000A 0044 000A 001D" +
                        " 000A 0044 000A 001D 000A 0044" +
                        " 000A 0044 000A 001D 000A 001D 000A 030F"));

        irCodes.put(R.id.button3, parseIrCode(
                "0000 007F 0000 0011 000A 0044 000A 0044 000A 0044 000A 001D 000A 001D" +
                        " 000A 001D 000A 0044 000A 001D 000A 0044 000A 001D" +
                        " 000A 0044 000A 001D 000A 0044" +
                        " 000A 0044 000A 0044 000A 001D 000A 030F"));
        irCodes.put(R.id.button4, parseIrCode(
                "0000 007F 0000 0011 000A 0044 000A 0044 000A 0044 000A 001D 000A 001D" +
                        " 000A 001D 000A 0044 000A 001D 000A 0044 000A 001D" +
                        " 000A 0044 000A 001D 000A 0044" +
                        " 000A 0044 000A 0044 000A 0044 000A 030F"));
        irCodes.put(R.id.button5, parseIrCode(
                "0000 007F 0000 0011 000A 0044 000A 0044 000A 0044 000A 001D 000A 001D" +
                        " 000A 001D 000A 0044 000A 001D 000A 0044 000A 001D" +
                        " 000A 0044 000A 001D 000A 0044" +
                        " 000A 001D 000A 0044 000A 0044 000A 030F"));
        irCodes.put(R.id.button6, parseIrCode(
                "0000 007F 0000 0011 000A 0044 000A 0044 000A 0044 000A 001D 000A 001D" +
                        " 000A 001D 000A 0044 000A 001D 000A 0044 000A 001D" +
                        " 000A 0044 000A 001D 000A 0044" +
                        " 000A 001D 000A 0044 000A 001D 000A 030F"));
        irCodes.put(R.id.button7, parseIrCode(
                "0000 007F 0000 0011 000A 0044 000A 0044 000A 0044 000A 001D 000A 001D" +
                        " 000A 001D 000A 0044 000A 001D 000A 0044 000A 001D" +
                        " 000A 0044 000A 001D 000A 0044" +
                        " 000A 001D 000A 001D 000A 0044 000A 030F"));
        irCodes.put(R.id.button8, parseIrCode(
                "0000 007F 0000 0011 000A 0044 000A 0044 000A 0044 000A 001D 000A 001D" +
                        " 000A 001D 000A 0044 000A 001D 000A 0044 000A 001D" +
                        " 000A 0044 000A 001D 000A 0044" +
                        " 000A 001D 000A 001D 000A 001D 000A 030F"));
        irCodes.put(R.id.button9, parseIrCode(
                "0000 007F 0000 0011 000A 0044 000A 0044 000A 0044 000A 001D 000A 001D" +
                        " 000A 001D 000A 0044 000A 001D 000A 0044 000A 001D" +
                        " 000A 001D 000A 0044 000A 0044" +
                        " 000A 0044 000A 001D 000A 0044 000A 030F"));

        irCodes.put(R.id.button0, parseIrCode(
                "0000 007F 0000 0011 000A 0044 000A 0044 000A 0044 000A 001D 000A 001D" +
                        " 000A 001D 000A 0044 000A 001D 000A 0044 000A 001D" +
                        " 000A 001D 000A 0044 000A 0044" +
                        " 000A 0044 000A 001D 000A 001D 000A 030F"));

        irCodes.put(R.id.Ch_list, parseIrCode(
                "0000 007F 0000 0011 000A 0044 000A 0044 000A 0044 000A 001D 000A 001D" +
                        " 000A 001D 000A 0044 000A 001D 000A 0044 000A 0044" +
                        " 000A 001D 000A 0044 000A 001D" +
                        " 000A 001D 000A 0044 000A 0044 000A 030F"));
        irCodes.put(R.id.volume_UP, parseIrCode(
                "0000 007F 0000 0011 000A 0044 000A 0044 000A 0044 000A 001D 000A 001D" +
                        " 000A 001D 000A 0044 000A 001D 000A 0044 000A 0044" +
                        " 000A 0044 000A 001D 000A 0044 000A 001D" +
                        " 000A 0044 000A 0044 000A 030F"));
        irCodes.put(R.id.volume_DOWN, parseIrCode(
                "0000 007F 0000 0011 000A 0044 000A 0044 000A 0044 000A 001D 000A 001D" +
                        " 000A 001D 000A 0044 000A 001D 000A 0044 000A 0044" +
                        " 000A 0044 000A 001D 000A 0044 000A 001D" +
                        " 000A 0044 000A 001D 000A 030F"));
        irCodes.put(R.id.channel_UP, parseIrCode(
                "0000 007F 0000 0011 000A 0044 000A 0044 000A 0044 000A 001D 000A 001D" +
                        " 000A 001D 000A 0044 000A 001D 000A 0044 000A 0044" +
                        " 000A 0044 000A 001D 000A 0044 000A 0044" +
                        " 000A 001D 000A 001D 000A 030F"));
        irCodes.put(R.id.channel_DOWN, parseIrCode(
                "0000 007F 0000 0011 000A 0044 000A 0044 000A 0044 000A 001D 000A 001D" +
                        " 000A 001D 000A 0044 000A 001D 000A 0044 000A 0044" +
                        " 000A 0044 000A 001D 000A 0044 000A 0044" +
                        " 000A 0044 000A 001D 000A 030F"));

        irCodes.put(R.id.menu_full, parseIrCode(
                "0000 007F 0000 0011 000A 0044 000A 0044 000A 0044 000A 001D 000A 001D" +
                        " 000A 001D 000A 0044 000A 001D 000A 0044 000A 0044" +
                        " 000A 001D 000A 0044 000A 001D" +
                        " 000A 0044 000A 001D 000A 001D 000A 030F"));
        // The word that is split across two literals still joins to "000A 0044" with a single
        // space.
        irCodes.put(R.id.Ok, parseIrCode(
                "0000 007F 0000 0011 000A 0044 000A 0044 000A 0044 000A 001D 000A 001D" +
                        " 000A 001D 000A 0044 000A 001D 000A 001D 000A 001D" +
                        " 000A 001D 000A 0044 000A 0044" +
                        " 000A 001D 000A 001D 000A " +
                        "0044 000A 030F"));
        irCodes.put(R.id.Ok_left, parseIrCode(
                "0000 007F 0000 0011 000A 0044 000A 0044 000A 0044 000A 001D 000A 001D" +
                        " 000A 001D 000A 0044 000A 001D 000A 001D 000A 001D" +
                        " 000A 001D 000A 0044 000A 001D" +
                        " 000A 001D 000A 0044 000A 0044 000A 030F"));
        irCodes.put(R.id.Ok_right, parseIrCode(
                "0000 007F 0000 0011 000A 0044 000A 0044 000A 0044 000A 001D 000A 001D" +
                        " 000A 001D 000A 0044 000A 001D 000A 001D 000A 001D" +
                        " 000A 001D 000A 0044 000A 001D" +
                        " 000A 001D 000A 0044 000A 001D 000A 030F"));
        irCodes.put(R.id.Ok_Up, parseIrCode(
                "0000 007F 0000 0011 000A 0044 000A 0044 000A 0044 000A 001D 000A 001D" +
                        " 000A 001D 000A 0044 000A 001D 000A 0044 000A 001D" +
                        " 000A 001D 000A 0044 000A 001D" +
                        " 000A 0044 000A 001D 000A 0044 000A 030F"));

        irCodes.put(R.id.OK_Down, parseIrCode(
                "0000 007F 0000 0011 000A 0044 000A 0044 000A 0044 000A 001D 000A 001D" +
                        " 000A 001D 000A 0044 000A 001D 000A 0044 000A 001D" +
                        " 000A 001D 000A 0044 000A 001D" +
                        " 000A 0044 000A 001D 000A 001D 000A 030F"));

        irCodes.put(R.id.red, parseIrCode(
                "0000 007F 0000 0011 000A 0044 000A 0044 000A 0044 000A 001D 000A 001D" +
                        " 000A 001D 000A 0044 000A 001D 000A 001D 000A 001D" +
                        " 000A 0044 000A 001D 000A 0044" +
                        " 000A 001D 000A 001D 000A " +
                        "001D 000A 030F"));
        irCodes.put(R.id.green, parseIrCode(
                "0000 007F 0000 0011 000A 0044 000A 0044 000A 0044 000A 001D 000A 001D" +
                        " 000A 001D 000A 0044 000A 001D 000A 001D 000A 001D" +
                        " 000A 0044 000A 001D 000A 0044" +
                        " 000A 001D 000A 001D 000A 0044 000A 030F"));
        irCodes.put(R.id.blue, parseIrCode(
                "0000 007F 0000 0011 000A 0044 000A 0044 000A 0044 000A 001D 000A 001D" +
                        " 000A 001D 000A 0044 000A 001D 000A 001D 000A 001D" +
                        " 000A 0044 000A 001D 000A 0044" +
                        " 000A 0044 000A 0044 000A 0044 000A 030F"));
        irCodes.put(R.id.yellow, parseIrCode(
                "0000 007F 0000 0011 000A 0044 000A 0044 000A 0044 000A 001D 000A 001D" +
                        " 000A 001D 000A 0044 000A 001D 000A 001D 000A 001D" +
                        " 000A 0044 000A 001D 000A 0044" +
                        " 000A 0044 000A 0044 000A 001D 000A 030F"));



        // The consumer IR manager is fetched on every API 19+ device. Below API 19 the feature flag
        // does not exist, so the emitter is taken as present when the irda service and its
        // write_irsend method are found.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            initConsumerIr();
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            hasIrBlaster = getActivity().getSystemService("irda") != null;
            if (hasIrBlaster) {
                initLegacyIr();
                hasIrBlaster = irsendMethod != null;
            }
        }
        return rootView;
    }

    /**
     * Every IR button is routed here. The API branch matches the one in onCreateView, so each tap
     * uses the handle that was set up for this API level.
     */
    @Override
    public void onClick(View v) {
        if (Build.VERSION.SDK_INT >= 19) {
            sendConsumerIr(v);
        } else if (Build.VERSION.SDK_INT < 19) {
            sendLegacy(v);
        }
    }

    /**
     * Turns a space-separated hex code into "frequency,duration,duration,...," text. Of the four
     * header words only the second, the carrier word, is kept and read as hex. Each remaining word
     * is converted according to the device, and the frequency in Hz is then put in front. The
     * input needs at least four words and only hex digits, or remove or parseInt throws.
     */
    protected String parseIrCode(String rawIrCodeString) {
        // Copied into an ArrayList because the list from Arrays.asList has a fixed size and remove
        // on it would throw.
        List<String> rawIrData = new ArrayList<String>(Arrays.asList(rawIrCodeString.split(" ")));

        // Remove Learning signature, not interested in it. It is always "0000"
        rawIrData.remove(0);
        // Remove and read the frequency code
        int freqi = Integer.parseInt(rawIrData.remove(0), 16);
        // Remove sequence 1 length, not interested in it, just a timing refference
        rawIrData.remove(0);
        // Remove sequence 2 length, not interested in it, just a timing refference
        rawIrData.remove(0);

        // Convert all to Integer and fix timing or duty cycle interval
        for (int i = 0; i < rawIrData.size(); i++) {
            // Timing values on KitKat before 4.4.3 are only converted from hex
            if (IrTiming.takesCycleCounts()) {
                // On API 19 before 4.4.3 each word is only converted from hex, so 001D becomes 29.
                rawIrData.set(i, Integer.toString(Integer.parseInt(rawIrData.get(i), 16)));
            }
            // Timing values from KitKat 4.4.3 on, and on HTC devices, must be turned into microseconds
            else if (Build.VERSION.SDK_INT >= 19 || Build.MANUFACTURER.equalsIgnoreCase("HTC")) {
                // From API 19 at 4.4.3 on, each word is multiplied by the carrier period in
                // microseconds, the frequency word times 0.241246 (about 30.6 for 007F). For
                // example, 001D becomes 889 and 0044 becomes 2083. On HTC below 19 each word is
                // multiplied by 26, so 001D becomes 754. Below API 19 on other makers, the words
                // become their plain decimal counts.
                rawIrData.set(i, Integer.toString(Build.VERSION.SDK_INT >= 19
                        ? (int) Math.round(Integer.parseInt(rawIrData.get(i), 16) * freqi * 0.241246)
                        : Integer.parseInt(rawIrData.get(i), 16) * 26));
            } else {
                rawIrData.set(i, Integer.toString(Integer.parseInt(rawIrData.get(i), 16)));
            }
        }

        // Divide 1,000,000 by Frequency value
        rawIrData.add(0, Integer.toString((int) (1000000 / (freqi * 0.241246))));

        // Return data in comma separated format so we can parse it later
        String newFormat = "";
        // The list now begins with the frequency in Hz, 1000000 / (127 * 0.241246) truncated to
        // 32638 for the word 007F, followed by the converted durations. On the microsecond path,
        // for example, 000A becomes 306 and 030F becomes 23990.
        Iterator<String> iterator = rawIrData.iterator();
        while (iterator.hasNext()) {
            // Every value, the last one included, is followed by a comma. sendConsumerIr's split
            // drops the empty tail this leaves, while the legacy path passes the string to
            // write_irsend as it is.
            newFormat += iterator.next() + ",";
        }

        return newFormat;
    }
}
