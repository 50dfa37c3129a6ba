/*
 * Turns taps on a TV remote screen into infrared transmissions. onCreateView inflates a paged
 * flipper layout and decides whether the device can emit IR. It then routes the remote buttons to
 * onClick and fills irCodes with one converted code per button id. convertIrCode turns each
 * space-separated hex code into a comma-separated decimal string whose first value is the carrier
 * frequency. The SDK level picks the sender, in onCreateView and again in onClick:
 * ConsumerIrManager from SDK 19 on, or a write_irsend method found by reflection on an "irda"
 * system service below it. Both senders look up the clicked view's id in irCodes and show a toast
 * when hasIrEmitter is false.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.orion;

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
 * Every field below is assigned in onCreateView and read by the click handlers. Taps can only
 * reach onClick after onCreateView has set the listeners, so the map and the emitter flag are
 * filled by then.
 */
public class IrRemoteFragment2 extends Fragment implements View.OnClickListener {
    /**
     * The button that moves the flipper to its next page; it has its own listener and never goes
     * through onClick.
     */
    Button flipButton;
    ViewFlipper viewFlipper;
    Animation inAnimation;
    Animation outAnimation;

    View rootView;
    /**
     * Maps a button's view id to the string from convertIrCode. Ids with no entry, such as index
     * and Ch_list, are still routed to onClick but send nothing.
     */
    SparseArray<String> irCodes;
    /**
     * Set only below SDK 19, and only when getMethod finds write_irsend taking one String;
     * otherwise it stays null.
     */
    Method writeIrsendMethod;
    /**
     * The object that write_irsend is invoked on; it comes from getSystemService("irda") in
     * initIrdaService.
     */
    Object irdaService;
    /**
     * Boxed Boolean that stays null until onCreateView assigns it. Both senders unbox it in their
     * first test, so it must be set before any tap. initIrdaService may later change it to false.
     */
    Boolean hasIrEmitter;
    /**
     * Assigned by initConsumerIr on SDK 19 and above; below that it stays null and is never read,
     * because onClick then takes the legacy path.
     */
    ConsumerIrManager consumerIrManager;
    //REQUIRED SDK BELOW 19
    private void sendLegacyIr(View view) {
        // The clicked view's id is the key. Only ids put into irCodes in onCreateView yield a
        // code; any other id gives null.
        String irCode = irCodes.get(view.getId());

        // A button whose id has no entry in irCodes, such as index or Ch_list, sends nothing and
        // shows nothing when an emitter exists. The toast appears only when the device has no IR
        // emitter.
        if (irCode == null || !hasIrEmitter) {
            // No infrared emitter
            if (!hasIrEmitter) {

                Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();
            }
        } else {
            try {
                // Passes the whole converted string, trailing comma included, as the single String
                // argument. Reflection errors are printed to the log only, so the user sees no
                // sign that a send failed.
                writeIrsendMethod.invoke(irdaService, irCode);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }

    }

    @TargetApi(Build.VERSION_CODES.M)
    private void sendConsumerIr(View view) {
        // Same lookup as sendLegacyIr. The string was converted once in onCreateView, so each tap
        // only splits and parses it.
        String irCode = irCodes.get(view.getId());

        if (irCode == null || !hasIrEmitter) {
            // No infrared emitter
            if (!hasIrEmitter) {
                Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();
            }
        } else {
            // IR code is already converted
            String[] irCodeStrings = irCode.split(",");
            //The first entry is the frequency, the rest is the pattern
            int i = irCodeStrings.length - 1;
            // The pattern is one shorter than the split result, which leaves out the frequency.
            // For "38028,8892,4446," split(",") drops the trailing empty string and gives three
            // entries. The pattern therefore holds two values, and the trailing comma from
            // convertIrCode adds no empty element.
            int[] irPattern = new int[i];
            String irFreq = irCodeStrings[0];
            for (int j = 0; j < irPattern.length; j++) {
                // Each entry must be a decimal integer, because Integer.parseInt throws on
                // anything else. convertIrCode only writes Integer.toString values here.
                irPattern[j] = Integer.parseInt(irCodeStrings[j + 1]);
                Log.d("PATTERN", irCodeStrings[j + 1]);
            }
            try {
                // ConsumerIrManager.transmit takes the carrier frequency in Hz and alternating on
                // and off durations. If it throws IllegalArgumentException, the exception is
                // printed and this tap sends nothing.
                consumerIrManager.transmit(Integer.parseInt(irFreq), irPattern);
                Log.d("FREQ", irFreq);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }

    }

    //REQUIRED SDK BELOW 19
    //GET IR SERVICES THROUGH REFLECTION.
    public void initIrdaService() {
        // Needs the fragment to be attached, because getActivity() supplies the Context. It is
        // called only from onCreateView below SDK 19 when hasIrEmitter is true. There,
        // getSystemService("irda") has just returned non-null, so the getClass call below has an
        // object to work on.
        Context mContext = getActivity();
        irdaService = mContext.getSystemService("irda");
        Class<?> IrdaClass = irdaService.getClass();
        // The parameter list handed to getMethod is a single String. This matches the one argument
        // sendLegacyIr passes to invoke.
        Class<?>[] paramString = new Class[1];
        paramString[0] = String.class;
        try {
            // If the method is not found, writeIrsendMethod stays null and hasIrEmitter is
            // cleared.
            writeIrsendMethod = IrdaClass.getMethod("write_irsend", paramString);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            // Clearing the flag sends later taps down sendLegacyIr's toast branch, so they never
            // invoke the null writeIrsendMethod.
            hasIrEmitter = false;
        }
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @TargetApi(Build.VERSION_CODES.M)
    public void initConsumerIr() {
        // On SDK 19 and above this is the only sender setup. sendConsumerIr reads
        // consumerIrManager on every tap.
        consumerIrManager = (ConsumerIrManager) getActivity().getSystemService(Context.CONSUMER_IR_SERVICE);
    }
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        //Inflate the layout

        rootView = inflater.inflate(R.layout.view_flipper, container, false);
        //ACTIVE ON CLICK FLIPPER
        flipButton = (Button) rootView.findViewById(R.id.view_flipper_button);
        // Both views come from the view_flipper layout inflated just above, so the layout must
        // contain these ids.
        viewFlipper = (ViewFlipper) rootView.findViewById(R.id.viewflipper);

        //VIEW FLIPPER CROSS-FADE TRANSITION
        inAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(),
                android.R.anim.fade_in);

        outAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(),
                android.R.anim.fade_out);

        // With both animations set, each showNext fades the current page out while the next page
        // fades in.
        viewFlipper.setInAnimation(inAnimation);
        viewFlipper.setOutAnimation(outAnimation);

        // Page flipping uses its own anonymous listener, so onClick only ever handles IR buttons.
        flipButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // ViewFlipper.showNext wraps from the last child back to the first, so this one
                // button cycles through every page.
                viewFlipper.showNext();
            }
        });

        //CHECK IF THE DEVICE HAS AN IR EMITTER
        hasIrEmitter = Build.VERSION.SDK_INT < 19
                ? getActivity().getSystemService("irda") != null
                : getActivity().getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CONSUMER_IR);

        // Route every remote button to onClick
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

        // A new map is built on each onCreateView. Every put converts its code right here, so the
        // SDK, manufacturer and IrTiming checks in convertIrCode run once at view creation, not on
        // each tap.
        irCodes = new SparseArray<>();

        //                              ~ POWER BUTTON~
        irCodes.put(R.id.powerOnOff, convertIrCode("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 05D3 0156 0055 0015 0E4F"));

        //                               ~ MUTE BUTTON ~
        irCodes.put(R.id.mute, convertIrCode("0000 006D 0022 0002 0156 00AB 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 05D4 0156 0055 0015 0E4F"));

        //                               ~ AV BUTTON ~
        irCodes.put(R.id.buttonAV, convertIrCode("0000 006D 0022 0002 0156 00AC 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 05D3 0156 0055 0015 0E4F"));

        //                           ~ NUMBER 1 BUTTON ~
        irCodes.put(R.id.button1, convertIrCode("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 05D3 0156 0055 0015 0E4F"));

        //                           ~ NUMBER 2 BUTTON ~
        irCodes.put(R.id.button2, convertIrCode("0000 006D 0022 0002 0156 00AB 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 05D3 0156 0055 0015 0E4F"));

        //                           ~ NUMBER 3 BUTTON ~
        irCodes.put(R.id.button3, convertIrCode("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 05D3 0156 0055 0015 0E4F"));

        //                           ~ NUMBER 4 BUTTON ~
        irCodes.put(R.id.button4, convertIrCode("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 05D3 0156 0055 0015 0E4F"));

        //                           ~ NUMBER 5 BUTTON ~
        irCodes.put(R.id.button5, convertIrCode("0000 006D 0022 0002 0156 00AB 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 05D3 0156 0055 0015 0E4F"));

        //                           ~ NUMBER 6 BUTTON ~
        irCodes.put(R.id.button6, convertIrCode("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 05D3 0156 0055 0015 0E4F"));

        //                           ~ NUMBER 7 BUTTON ~
        irCodes.put(R.id.button7, convertIrCode("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 05D3 0156 0055 0015 0E4F"));

        //                           ~ NUMBER 8 BUTTON ~
        irCodes.put(R.id.button8, convertIrCode("0000 006D 0022 0002 0156 00AC 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 05D3 0156 0055 0015 0E4F"));

        //                           ~ NUMBER 9 BUTTON ~
        irCodes.put(R.id.button9, convertIrCode("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 05D3 0156 0055 0015 0E4F"));

        //                           ~ NUMBER 0 BUTTON ~
        irCodes.put(R.id.button0, convertIrCode("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 05D3 0156 0055 0015 0E4F"));

        //                           ~ VOLUME UP~
        irCodes.put(R.id.volume_UP, convertIrCode("0000 006D 0022 0002 0155 00AB 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 05D1 0155 0055 0015 0E4A"));

        //                           ~ VOLUME DOWN ~
        irCodes.put(R.id.volume_DOWN, convertIrCode("0000 006D 0022 0002 0155 00AB 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 05D1 0155 0055 0015 0E4A"));

        //                           ~ CHANNEL UP ~
        irCodes.put(R.id.channel_UP, convertIrCode("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 05D3 0156 0055 0015 0E4F"));

        //                           ~  CHANNEL DOWN ~
        irCodes.put(R.id.channel_DOWN, convertIrCode("0000 006D 0022 0002 0156 00AB 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 05D3 0156 0055 0015 0E4F"));

        //                           ~ OK :D ~
        irCodes.put(R.id.Ok, convertIrCode("0000 006D 0022 0002 0156 00AB 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 05D3 0156 0055 0015 0E4F"));

        //                           ~ OK lEFT ~
        irCodes.put(R.id.Ok_left, convertIrCode("0000 006D 0022 0002 0156 00AB 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 05D3 0156 0055 0015 0E4F"));

        //                           ~ OK RIGHT ~
        irCodes.put(R.id.Ok_right, convertIrCode("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 05D3 0156 0055 0015 0E4F"));

        //                           ~ OK UP ~
        irCodes.put(R.id.Ok_Up, convertIrCode("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 05D3 0156 0055 0015 0E4F"));

        //                           ~ OK DOWN ~
        irCodes.put(R.id.OK_Down, convertIrCode("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 05D3 0156 0055 0015 0E4F"));

        //                           ~ MENU FULL  ~
        irCodes.put(R.id.menu_full, convertIrCode("0000 006D 0022 0002 0155 00AB 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 05D1 0155 0055 0015 0E4A"));

        //                           ~ RED~
        irCodes.put(R.id.red, convertIrCode("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 05D1 0156 0055 0015 0E4A"));

        //                           ~ GREEN ~
        irCodes.put(R.id.green, convertIrCode("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 05D1 0156 0055 0015 0E4A"));

        //                           ~ BLUE~
        irCodes.put(R.id.blue, convertIrCode("0000 006D 0022 0002 0156 00AB 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 05D1 0156 0055 0015 0E4A"));

        //                           ~YELLOW~
        irCodes.put(R.id.yellow, convertIrCode("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 05D1 0156 0055 0015 0E4A"));

        // Uses the same split at SDK 19 as onClick, so the sender prepared here is the one onClick
        // will call.
        int SDKINT = Build.VERSION.SDK_INT;
        //REQUIRED FOR SDK 19 ABOVE
        if (SDKINT >= 19) {
            // Runs whether or not hasIrEmitter is true. When the flag is false, sendConsumerIr
            // shows the toast before it touches consumerIrManager.
            initConsumerIr();

            //REQUIRED FOR SDK BELOW 19
        } else if ((SDKINT < 19) && hasIrEmitter) {
            // Skipped when no irda service was found, because initIrdaService calls getClass on
            // that service. Below SDK 19 without an emitter nothing is prepared, and each tap
            // shows the toast.
            initIrdaService();
        }
        // The returned view is the inflated root, with all listeners and the code map already in
        // place.
        return rootView;
    }

    @Override
    public void onClick(final View v) {
        final int SDKINT = Build.VERSION.SDK_INT;
        // The second condition is the exact complement of the first, so each tap goes to exactly
        // one of the two senders.
        if (SDKINT >= 19) {
            sendConsumerIr(v);
        } else if (SDKINT < 19) {
            sendLegacyIr(v);
        }
    }

    /**
     * Converts a space-separated hex code into the comma-separated decimal string the senders
     * parse. The first token is dropped, the second gives the frequency, and the next two are
     * skipped. Each remaining token becomes one pattern value, scaled or not depending on the
     * platform. Example: with "0000 006D ...", 006D = 109 gives 1000000 / (109 * 0.241246) =
     * 1000000 / 26.2958, about 38028.9, which the int cast cuts to 38028.
     */
    protected String convertIrCode(String irCode) {
        String[] irCodeTemp = irCode.split(" ");
        // The list from Arrays.asList has a fixed size, and calling remove on it throws
        // UnsupportedOperationException. Copying it into an ArrayList allows the four removals
        // below.
        List<String> irCodeStrings = new ArrayList<String>(Arrays.asList(irCodeTemp));
        //Remove first 0
        irCodeStrings.remove(0);
        //Get frequency (second item in the code) before removing it
        int irFreq = Integer.parseInt(irCodeStrings.remove(0), 16);
        //Skip the burst pair counts of the two sequences
        irCodeStrings.remove(0);
        // After these four removals, index 0 holds the first timing token. A code with fewer than
        // four tokens would throw IndexOutOfBoundsException.
        irCodeStrings.remove(0);
        // Indexes into the same list it rewrites; set keeps the size unchanged, so the loop bound
        // stays fixed and every timing token is visited once.
        for (int i = 0; i < irCodeStrings.size(); i++) {
            // When IrTiming.takesCycleCounts() returns false, the second and third branches
            // together cover every SDK and manufacturer case. So the initial 0 is always replaced.
            int pattern = 0;
            //Do conversion on
            // SDK 19 before 4.4.3
            if (IrTiming.takesCycleCounts()) {
                //SDK 19 before 4.4.3 takes the pattern in carrier cycles
                pattern = (Integer.parseInt(irCodeStrings.get(i), 16));
                //Check for SDK 19 from 4.4.3 or HTC One
            } else if (Build.VERSION.SDK_INT >= 19 || Build.MANUFACTURER.equalsIgnoreCase("HTC")) {
                // On SDK 19 from 4.4.3 and above, and on HTC devices below SDK 19, each count is
                // multiplied by 26, roughly one carrier period in microseconds at 38 kHz (1000000
                // / 38028 is about 26.3). For example 0x0015 = 21 becomes 546 and 0x0040 = 64
                // becomes 1664.
                pattern = Integer.parseInt(irCodeStrings.get(i), 16) * 26;
            } else if (Build.VERSION.SDK_INT < 19 && !Build.MANUFACTURER.equalsIgnoreCase("HTC")) {
                //Older non-HTC devices get the plain carrier cycles
                pattern = (Integer.parseInt(irCodeStrings.get(i), 16));
            }
            // Replaces the hex token with its decimal form in place. For example, on the
            // multiply-by-26 path 0156 = 342 becomes "8892" and 00AB = 171 becomes "4446".
            irCodeStrings.set(i, Integer.toString(pattern));
        }

        //The carrier frequency in Hz goes first
        irCodeStrings.add(0, Integer.toString((int) ((1000000 / (irFreq * .241246)))));

        // Joined by repeated concatenation, and every value, the last included, is followed by a
        // comma. On the multiply-by-26 path, the codes here start as "38028,8892,4446,...".
        String finalIrCode = "";

        //Join all values with ","
        for (String irCodeString : irCodeStrings) {
            finalIrCode += irCodeString + ",";
        }
        // Both senders take this string: sendConsumerIr splits it on commas, while sendLegacyIr
        // passes it unchanged to write_irsend.
        return finalIrCode;
    }
}
