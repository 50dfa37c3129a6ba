/*
 * Shows an infrared remote-control screen and sends a stored IR burst when one of its keys is
 * tapped. onCreateView inflates a view-flipper layout and decides once whether the device can emit
 * IR. It registers this fragment as the click listener for each key and turns each key's Pronto
 * hex string into a comma-separated decimal string in buttonCodes through parseIrPattern. It then
 * sets up the emitter for the running API level. onClick later looks up the tapped key and sends
 * its string through ConsumerIrManager from API 19, or through a reflected write_irsend method on
 * the "irda" service below that. Both send paths need the fields set by onCreateView first.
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
 * This instance is the shared click listener for every remote key, so one onClick dispatch serves
 * all of them. The flipper button gets its own anonymous listener instead and never reaches
 * onClick.
 */
public class IrRemoteFragment extends Fragment implements View.OnClickListener {

    /**
     * Set by initConsumerIr on API 19 and above whether or not irSupported is true. It stays null
     * below API 19.
     */
    ConsumerIrManager consumerIrManager;
    /**
     * The object returned for the "irda" system service. It is set only below API 19 when
     * irSupported is true, and it is the target of every reflected write_irsend call.
     */
    Object irdaService;
    /**
     * Maps a view id to the comma-separated string from parseIrPattern: the carrier frequency in
     * hertz first, then the durations. Keys that have a listener but no entry here, such as the
     * colour buttons, look up to null.
     */
    SparseArray<String> buttonCodes;
    /**
     * Stays null if the reflected lookup fails. In that case sendIrdaCode skips the send without
     * any message, because irSupported is still true.
     */
    Method irsendMethod;
    View rootView;
    ViewFlipper viewFlipper;
    Button flipperButton;
    Animation fadeInAnimation;
    Animation fadeOutAnimation;
    /**
     * Boxed, and null until onCreateView assigns it. The send methods unbox it, so they must not
     * run before the view is created.
     */
    Boolean irSupported;
    private void sendIrdaCode(View v) {
        final String pattern = buttonCodes.get(v.getId());
        // A button with no stored code, such as the colour keys, gives null and is ignored
        // silently when IR is supported. The toast only appears when the device lacks an IR
        // emitter. irSupported must already be set, or unboxing it throws.
        if (pattern != null && irSupported && irsendMethod != null) {
            try {
                // The whole comma-separated string is passed as one argument, trailing comma
                // included. Unlike the ConsumerIrManager path, it is not split into numbers here.
                irsendMethod.invoke(irdaService, pattern);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }else if (!irSupported){
            Toast.makeText(getActivity().getApplicationContext(),getString(R.string.toast),Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The annotation only affects lint. onClick calls this method only when SDK_INT is at least
     * 19.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void sendConsumerIrCode(View v) {
        final String pattern = buttonCodes.get(v.getId());
        if (pattern != null && irSupported) {
            // parseIrPattern ends every value with a comma, but String.split drops trailing empty
            // strings. For "40244,342,170," the result is three tokens, not four, so tokens.length
            // - 1 counts only the durations.
            String[] tokens = pattern.split(",");
            int[] IRpattern = new int[tokens.length - 1];
            for (int i = 0; i < IRpattern.length; i++) {
                // A token that is not a decimal integer throws NumberFormatException here, outside
                // the try. It would escape the click handler.
                IRpattern[i] = Integer.parseInt(tokens[1 + i]);
                Log.d("PATTERN", tokens[1 + i]);
            }
            try {
                // The first token is the carrier in hertz. ConsumerIrManager.transmit reads the
                // array as alternating on and off durations, starting with on. Any
                // IllegalArgumentException it throws is only printed, so a rejected pattern gives
                // the user no feedback.
                consumerIrManager.transmit(Integer.parseInt(tokens[0]), IRpattern);
                Log.d("FREQ", tokens[0]);
            } catch (IllegalArgumentException ex) {
                ex.printStackTrace();
            }
        }else if (!irSupported){
            Toast.makeText(getActivity().getApplicationContext(),getString(R.string.toast),Toast.LENGTH_LONG).show();
        }
    }

    public void initIrdaService() {
        // "irda" is not a platform constant, so this service is looked up by name and used through
        // reflection only. This runs only below API 19 and only when that service exists.
        irdaService = getActivity().getSystemService("irda");
        // getSystemService returns null when the service is absent, and then getClass throws. This
        // is why the caller checks irSupported before calling this method.
        Class<?> irdaClass = irdaService.getClass();
        Class<?>[] paramTypes = new Class[1];
        paramTypes[0] = String.class;
        try {
            // The method is looked up as public write_irsend(String) on the runtime class of the
            // service object.
            irsendMethod = irdaClass.getMethod("write_irsend", paramTypes);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    public void initConsumerIr() {
        // Called on every API 19+ device, even when FEATURE_CONSUMER_IR is missing. In that case
        // clicks show the toast instead of sending.
        consumerIrManager = (ConsumerIrManager) getActivity().getSystemService(Context.CONSUMER_IR_SERVICE);
    }

    /**
     * Builds the screen, then fills the fields the send methods read. irSupported and buttonCodes
     * are ready before the view is returned. The emitter is initialised last, after the codes are
     * parsed.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.view_flipper, container, false);
        flipperButton = rootView.findViewById(R.id.view_flipper_button);
        viewFlipper = rootView.findViewById(R.id.viewflipper);
        // Each animation is loaded once and reused by the flipper for every page change.
        fadeInAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_in);
        fadeOutAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_out);
        viewFlipper.setInAnimation(fadeInAnimation);
        viewFlipper.setOutAnimation(fadeOutAnimation);
        flipperButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ViewFlipper.showNext wraps from the last child back to the first, so repeated
                // taps cycle through all pages.
                viewFlipper.showNext();
            }
        });

        // Below API 19 the check is whether the "irda" service exists. From API 19 it is the
        // FEATURE_CONSUMER_IR flag. The check runs once per view creation, and the send methods
        // and the irda setup both read the result.
        irSupported = Build.VERSION.SDK_INT < 19
                ? getActivity().getSystemService("irda") != null
                : getActivity().getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CONSUMER_IR);
        ((Button) rootView.findViewById(R.id.mute)).setOnClickListener(this);


        ((Button) rootView.findViewById(R.id.powerOnOff)).setOnClickListener(this);

        ((Button) rootView.findViewById(R.id.buttonAV)).setOnClickListener(this);


        // number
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


        // buttons player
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

        // color
        ((Button) rootView.findViewById(R.id.red)).setOnClickListener(this);
        ((Button) rootView.findViewById(R.id.green)).setOnClickListener(this);
        ((Button) rootView.findViewById(R.id.blue)).setOnClickListener(this);
        ((Button) rootView.findViewById(R.id.yellow)).setOnClickListener(this);
        // The map is created after the listeners are attached but filled before the view is
        // returned. Each put parses its Pronto string once, here, rather than on every tap.
        buttonCodes = new SparseArray<String>();

// init the ir code from raw to your variable
        buttonCodes.put(R.id.powerOnOff, parseIrPattern("0000 0067 0000 0022 0156 00aa 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0016 0016 0016 0016 0040 0016 0040 0016 0040 0016 0016 0016 0016 0016 0016 0016 0040 0016 0040 0016 0016 0016 0016 0016 0016 0016 0040 0016 0040 0016 0040 0016 03ff"));
        // Like powerOnOff, this string has frequency word 0067. With the formula in parseIrPattern
        // that gives a 40244 Hz carrier, while the 0066 strings give 40638 Hz.
        buttonCodes.put(R.id.mute, parseIrPattern("0000 0067 0000 0022 0156 00aa 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0016 0016 0040 0016 0016 0016 0016 0016 0040 0016 0016 0016 0016 0016 0040 0016 0040 0016 0016 0016 0040 0016 0040 0016 0016 0016 0040 0016 03ff"));

        buttonCodes.put(R.id.buttonAV, parseIrPattern("0000 0067 0000 0022 0156 00aa 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0016 0016 0040 0016 0040 0016 0040 0016 0040 0016 0016 0016 0040 0016 0040 0016 0040 0016 0016 0016 0016 0016 0016 0016 0016 0016 0040 0016 0016 0016 0016 0016 03ff"));

        // numbers
        buttonCodes.put(R.id.button1, parseIrPattern("0000 0066 0000 0022 0157 00ab 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0040 0016 0040 0016 0040 0016 0040 0016 0040 0016 0040 0016 0040 0016 03f8"));

        buttonCodes.put(R.id.button2, parseIrPattern("0000 0066 0000 0022 0157 00ab 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0016 0016 0040 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0040 0016 0016 0016 0040 0016 0040 0016 0040 0016 0040 0016 0040 0016 0040 0016 03f9"));

        buttonCodes.put(R.id.button3, parseIrPattern("0000 0066 0000 0022 0157 00ab 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0040 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0040 0016 0040 0016 0040 0016 0040 0016 0040 0016 0040 0016 03f9"));

        buttonCodes.put(R.id.button4, parseIrPattern("0000 0066 0000 0022 0157 00ab 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0016 0016 0016 0016 0040 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0040 0016 0040 0016 0016 0016 0040 0016 0040 0016 0040 0016 0040 0016 0040 0016 03f9"));


        buttonCodes.put(R.id.button5, parseIrPattern("0000 0066 0000 0022 0157 00ab 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0040 0016 0016 0016 0040 0016 0040 0016 0040 0016 0040 0016 0040 0016 03f9"));

        buttonCodes.put(R.id.button6, parseIrPattern("0000 0066 0000 0022 0157 00ab 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0016 0016 0040 0016 0040 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0040 0016 0016 0016 0016 0016 0040 0016 0040 0016 0040 0016 0040 0016 0040 0016 03f8"));


        buttonCodes.put(R.id.button7, parseIrPattern("0000 0066 0000 0022 0157 00ab 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0040 0016 0040 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0040 0016 0040 0016 0040 0016 0040 0016 0040 0016 03f8"));

        buttonCodes.put(R.id.button8, parseIrPattern("0000 0066 0000 0022 0157 00ab 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0016 0016 0016 0016 0016 0016 0040 0016 0016 0016 0016 0016 0016 0016 0016 0016 0040 0016 0040 0016 0040 0016 0016 0016 0040 0016 0040 0016 0040 0016 0040 0016 03f8"));


        buttonCodes.put(R.id.button9, parseIrPattern("0000 0066 0000 0022 0157 00ab 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0016 0016 0040 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0040 0016 0040 0016 0016 0016 0040 0016 0040 0016 0040 0016 0040 0016 03f8"));


        buttonCodes.put(R.id.button0, parseIrPattern("0000 0066 0000 0022 0157 00ab 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0040 0016 0040 0016 0040 0016 0040 0016 0040 0016 0040 0016 0040 0016 0040 0016 03f8"));


        // The header declares 0x44 = 68 pairs instead of the 0x22 = 34 used elsewhere, and its
        // token list is about twice as long. parseIrPattern ignores the declared count and
        // converts every token present.
        buttonCodes.put(R.id.index, parseIrPattern("0000 0067 0000 0044 0156 00aa 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0040 0016 0016 0016 0016 0016 0040 0016 0016 0016 0040 0016 0040 0016 0016 0016 0016 0016 0040 0016 0040 0016 0016 0016 0040 0016 0016 0016 0016 0016 03ff 0156 00aa 0016 0040 0016 0040 0016 0040 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0016 0016 0016 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0040 0016 0016 0016 0040 0016 0040 0016 0040 0016 0040 0016 0016 0016 0016 0016 0016 0016 0040 0016 0016 0016 0016 0016 0016 0016 0016 0016 0040 0016 03ff"));

        buttonCodes.put(R.id.Ch_list, parseIrPattern("0000 0066 0000 0022 0157 00ab 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0040 0016 0040 0016 0040 0016 0040 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0040 0016 0040 0016 0040 0016 03f8"));


        buttonCodes.put(R.id.volume_UP, parseIrPattern("0000 0067 0000 0022 0156 00aa 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0016 0016 0016 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0040 0016 0040 0016 0040 0016 03ff"));


        buttonCodes.put(R.id.Ok_Up, parseIrPattern("0000 0067 0000 0022 0156 00aa 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0016 0016 0040 0016 0040 0016 0016 0016 0040 0016 0016 0016 0016 0016 0040 0016 0040 0016 0016 0016 0016 0016 0040 0016 0016 0016 0040 0016 0040 0016 0016 0016 03ff"));

        buttonCodes.put(R.id.channel_UP, parseIrPattern("0000 0066 0000 0022 0157 00ab 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0040 0016 0016 0016 0016 0016 0016 0016 0040 0016 0040 0016 0040 0016 0040 0016 0016 0016 0040 0016 0040 0016 0040 0016 03f9"));


        buttonCodes.put(R.id.Ok_left, parseIrPattern("0000 0067 0000 0022 0156 00aa 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0040 0016 0016 0016 03ff"));

        buttonCodes.put(R.id.Ok, parseIrPattern("0000 0067 0000 0022 0156 00aa 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0016 0016 0016 0016 0040 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0040 0016 0040 0016 0016 0016 03ff"));


        buttonCodes.put(R.id.Ok_right, parseIrPattern("0000 0067 0000 0022 0156 00aa 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0016 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0016 0016 0040 0016 0040 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0040 0016 0016 0016 03ff"));

        buttonCodes.put(R.id.volume_DOWN, parseIrPattern("0000 0067 0000 0022 0156 00aa 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0040 0016 0016 0016 0040 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0040 0016 0016 0016 0040 0016 0040 0016 0040 0016 0040 0016 03ff"));


        buttonCodes.put(R.id.OK_Down, parseIrPattern("0000 0067 0000 0022 0156 00aa 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0040 0016 0040 0016 0016 0016 0040 0016 0016 0016 0016 0016 0040 0016 0016 0016 0016 0016 0016 0016 0040 0016 0016 0016 0040 0016 0040 0016 0016 0016 03ff"));


        buttonCodes.put(R.id.channel_DOWN, parseIrPattern("0000 0066 0000 0022 0157 00ab 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0016 0016 0016 0016 0040 0016 0016 0016 0016 0016 0016 0016 0016 0016 0040 0016 0040 0016 0040 0016 0016 0016 0040 0016 0040 0016 0040 0016 03f9"));

        buttonCodes.put(R.id.menu_full, parseIrPattern("0000 0067 0000 0022 0156 00aa 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0040 0016 0016 0016 0040 0016 0016 0016 0016 0016 0016 0016 0040 0016 0016 0016 0016 0016 0040 0016 0016 0016 0040 0016 0040 0016 0040 0016 0016 0016 03ff"));


        // Uses the same API 19 split as onClick, so the emitter initialised here is the one the
        // matching send method uses. Below 19 without IR, nothing is initialised and clicks only
        // show the toast.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            initConsumerIr();
        else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            if (irSupported)
            initIrdaService();
        }

            return rootView;

    }

    @Override
    public void onClick(View v) {
        // The version alone picks the path. The check for a null code or missing IR support
        // happens inside each send method.
        if (Build.VERSION.SDK_INT >= 19)
            sendConsumerIrCode(v);
        else if (Build.VERSION.SDK_INT < 19)
            sendIrdaCode(v);

    }

    /**
     * Turns a space-separated Pronto hex string into "frequency,d1,d2,...," with decimal values
     * and a comma after each. A string with fewer than four words throws
     * IndexOutOfBoundsException. A word that is not hex throws NumberFormatException.
     */
    protected String parseIrPattern(final String raw) {
        // The result is built by repeated string concatenation in the final loop.
        String pattern = "";
        //Convert a Pronto hex code to a list of integers delimited by ","
        // first the carrier frequency in hertz, then the durations
        final List<String> chunks =
                new ArrayList<String>(Arrays.asList(raw.split(" ")));
        // The first word is dropped without being checked, so a different leading word would be
        // parsed exactly the same way.
        chunks.remove(0);
        // The second word is read as hex. For example, "0067" gives 103 and "0066" gives 102. The
        // value is only turned into hertz after the loop.
        int freq = Integer.parseInt(chunks.remove(0), 16); //Pronto frequency code
        // Because the pair counts are discarded, the output length follows the number of words
        // actually present, not the header.
        chunks.remove(0); //quantity of code-pairs, not needed
        chunks.remove(0); //quantity of one-time pairs, -"-
        for (int i = 0; i < chunks.size(); i++) {
            int value;
            // When IrTiming.takesCycleCounts() is true, each word becomes its plain decimal value,
            // for example "00aa" to 170. The result is the same as in the final branch, and this
            // test is made before the version and HTC test.
            if (IrTiming.takesCycleCounts()) {
                value = Integer.parseInt(chunks.get(i), 16);
                chunks.set(i, Integer.toString(value));
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ||
                    Build.MANUFACTURER.equalsIgnoreCase("HTC")) {
                //KitKat from 4.4.3 and later, and HTC devices, get the durations scaled by 26;
                // on other devices the count is kept unscaled, in decimal
                value = Integer.parseInt(chunks.get(i), 16);
                // Worked number: "0016" is 22, so 572 here, while on API 19 before 4.4.3 it stays
                // 22.
                chunks.set(i, Integer.toString(value * 26));
            } else {
                // Reached only below API 19 on non-HTC devices when takesCycleCounts is false.
                // "0156" becomes 342.
                value = Integer.parseInt(chunks.get(i), 16);
                chunks.set(i, Integer.toString(value));
            }
        }
        //convert the frequency code to hertz and add to first position in list
        chunks.add(0, Integer.toString((int) (1E06 / (freq * 0.241246))));
        //convert list of integers to the corresponding string, each followed by ","
        for (final String s : chunks) {
            // Every value, the last one included, is followed by a comma. The consumer IR path
            // depends on split discarding that final empty piece.
            pattern += s + ",";
        }
        return pattern;
    }
}
