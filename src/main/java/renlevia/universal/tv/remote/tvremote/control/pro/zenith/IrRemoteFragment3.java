/*
 * Shows a remote-control layout inside a ViewFlipper and sends an infrared pattern when one of its
 * buttons is tapped. onCreateView inflates the layout, registers the fragment as click listener
 * for each remote button, and fills irCodes by converting every space-separated hex code with
 * buildIrCodeString into a "frequency,value,value,...," string keyed by the button's view id. It
 * then prepares one transmitter depending on API level: ConsumerIrManager from API 19, or the
 * "irda" system service with a reflected write_irsend method below it. onClick branches on the
 * same API threshold, and both senders check the shared hasIrEmitter flag first, showing a toast
 * instead of sending when it is false.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.zenith;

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

import renlevia.universal.tv.remote.tvremote.control.pro.IrTiming;
import renlevia.universal.tv.remote.tvremote.control.pro.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A fragment representing a single Ir remote
 */
public class IrRemoteFragment3 extends androidx.fragment.app.Fragment implements View.OnClickListener{

    /**
     * Inflated layout; every button lookup in onCreateView goes through it.
     */
    View rootView;
    /**
     * Set only on API 19 and above by initConsumerIrManager; sendIrConsumer transmits through it.
     */
    ConsumerIrManager consumerIrManager;
    /**
     * Object returned for the "irda" system service name; writeIrsendMethod is invoked on it and
     * is only looked up below API 19.
     */
    Object irdaService;
    /**
     * Reflected write_irsend(String) on irdaService; stays null if the lookup fails or runs on API
     * 19 and above.
     */
    Method writeIrsendMethod;
    /**
     * Gate for both senders. onCreateView sets it from the consumer-IR feature check (API 19+) or
     * from whether the "irda" service exists (below 19); findIrdaWriteMethod clears it when the
     * reflected method is missing. While false, a click shows the toast string and sends nothing.
     */
    Boolean hasIrEmitter;

    /**
     * Maps a button's view id to its comma-separated pattern from buildIrCodeString. A view id
     * with no entry returns null, and the click is then silently ignored when an emitter exists.
     */
    SparseArray<String> irCodes;

    /**
     * Tapping it advances viewFlipper to the next page; it is not routed through onClick.
     */
    Button flipperButton;
    ViewFlipper viewFlipper;
    /**
     * Loaded from the platform fade resources and attached to viewFlipper so page changes
     * cross-fade.
     */
    Animation fadeInAnimation;
    Animation fadeOutAnimation;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Below-API-19 path: passes the stored string unchanged as the single argument of
     * write_irsend. Reflection failures are printed and swallowed, so a failed send leaves no
     * trace in the UI.
     */
    private void sendIrLegacy(View view) {
        String irCodeString = irCodes.get(view.getId());

        if(irCodeString != null && hasIrEmitter) {
            try {
                writeIrsendMethod.invoke(irdaService, irCodeString);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }else if (!hasIrEmitter) {
            // Reached only when there is no emitter; a null code with an emitter falls through
            // both branches and does nothing.
            Toast.makeText(getActivity().getApplicationContext(),getString(R.string.toast), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Marked for API 23, but onClick already calls it from API 19 (KITKAT), where
     * ConsumerIrManager exists.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void sendIrConsumer(View view) {
        // API 19+ path: turns the stored string back into a carrier frequency and an int array of
        // durations for ConsumerIrManager.transmit.
        String irCodeString = irCodes.get(view.getId());
        if(irCodeString != null && hasIrEmitter) {
            // String.split drops trailing empty strings, so the trailing comma from
            // buildIrCodeString adds no empty element. For "41451,260,520," this gives three
            // parts: frequency 41451 and pattern {260, 520}.
            String[] stringPattern = irCodeString.split(",");
            // One slot fewer than the parts because element 0 is the frequency, copied separately
            // below.
            int[] pattern = new int[stringPattern.length-1];

            for(int i = 0; i<pattern.length; i++) {
                pattern[i] = Integer.parseInt(stringPattern[i+1]);

                Log.d("PATTERN", stringPattern[i+1]);

            }
            // Only transmit sits inside the try; the parseInt calls above run outside it.
            try {
                consumerIrManager.transmit(Integer.parseInt(stringPattern[0]), pattern);
                Log.d("FREQ", stringPattern[0]);

            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }else if (!hasIrEmitter) {
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();

        }
    }

    /**
     * Called from onCreateView only below API 19 and only when hasIrEmitter is already true, so it
     * can only lower the flag, never raise it.
     */
    public void findIrdaWriteMethod() {
        // The "irda" service and its write_irsend(String) method are looked up by name at run
        // time. If the method is missing, writeIrsendMethod keeps its default null value and
        // hasIrEmitter is cleared.
        irdaService = getActivity().getSystemService("irda");

        // The parameter list must match exactly one String argument for getMethod to find
        // write_irsend.
        Class[] parameters = new Class[1];
        parameters[0] = String.class;

        try {
            writeIrsendMethod = irdaService.getClass().getMethod("write_irsend", parameters);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            hasIrEmitter = false;
        }
    }

    /**
     * Fetches the platform IR service; must run before any sendIrConsumer call, which onCreateView
     * ensures on API 19 and above.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void initConsumerIrManager() {
        consumerIrManager = (ConsumerIrManager)getActivity().getSystemService(Context.CONSUMER_IR_SERVICE);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
          // Order inside this method matters: hasIrEmitter is computed before findIrdaWriteMethod,
          // which may clear it, and irCodes is filled before any click can reach the senders.
          rootView = inflater.inflate(R.layout.view_flipper, container, false);


        flipperButton = (Button)rootView.findViewById(R.id.view_flipper_button);
        viewFlipper = (ViewFlipper)rootView.findViewById(R.id.viewflipper);
        // Each animation is loaded with the application context; setting both on the flipper
        // before the first showNext makes every switch fade.
        fadeInAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_in);
        fadeOutAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_out);
        viewFlipper.setInAnimation(fadeInAnimation);
        viewFlipper.setOutAnimation(fadeOutAnimation);
        // Cycles through the flipper's child pages in order; showNext wraps from the last child
        // back to the first.
        flipperButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewFlipper.showNext();



            }
        });




        // API 19 and above trust the package manager's consumer-IR feature flag; older releases
        // treat any non-null "irda" service object as an emitter, with the method lookup below as
        // a further check.
        hasIrEmitter = Build.VERSION.SDK_INT >= 19
                ? getActivity().getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CONSUMER_IR)
                : getActivity().getSystemService("irda") != null;


        ((Button)rootView.findViewById(R.id.mute)).setOnClickListener(this);
        ((Button)rootView.findViewById(R.id.powerOnOff)).setOnClickListener(this);
        ((Button)rootView.findViewById(R.id.buttonAV)).setOnClickListener(this);
        ((Button)rootView.findViewById(R.id.button0)).setOnClickListener(this);
        ((Button)rootView.findViewById(R.id.button1)).setOnClickListener(this);
        ((Button)rootView.findViewById(R.id.button2)).setOnClickListener(this);
        ((Button)rootView.findViewById(R.id.button3)).setOnClickListener(this);
        ((Button)rootView.findViewById(R.id.button4)).setOnClickListener(this);
        ((Button)rootView.findViewById(R.id.button5)).setOnClickListener(this);
        ((Button)rootView.findViewById(R.id.button6)).setOnClickListener(this);
        ((Button)rootView.findViewById(R.id.button7)).setOnClickListener(this);
        ((Button)rootView.findViewById(R.id.button8)).setOnClickListener(this);
        ((Button)rootView.findViewById(R.id.button9)).setOnClickListener(this);



        ((Button)rootView.findViewById(R.id.index)).setOnClickListener(this);
        ((Button)rootView.findViewById(R.id.Ch_list)).setOnClickListener(this);
        ((Button)rootView.findViewById(R.id.Ok_Up)).setOnClickListener(this);
        ((Button)rootView.findViewById(R.id.volume_UP)).setOnClickListener(this);
        ((Button)rootView.findViewById(R.id.channel_UP)).setOnClickListener(this);
        ((Button)rootView.findViewById(R.id.Ok_left)).setOnClickListener(this);
        ((Button)rootView.findViewById(R.id.Ok)).setOnClickListener(this);
        ((Button)rootView.findViewById(R.id.Ok_right)).setOnClickListener(this);
        ((Button)rootView.findViewById(R.id.volume_DOWN)).setOnClickListener(this);
        ((Button)rootView.findViewById(R.id.channel_DOWN)).setOnClickListener(this);
        ((Button)rootView.findViewById(R.id.OK_Down)).setOnClickListener(this);
        ((Button)rootView.findViewById(R.id.menu_full)).setOnClickListener(this);
        ((Button)rootView.findViewById(R.id.red)).setOnClickListener(this);
        ((Button)rootView.findViewById(R.id.green)).setOnClickListener(this);
        ((Button)rootView.findViewById(R.id.blue)).setOnClickListener(this);
        ((Button)rootView.findViewById(R.id.yellow)).setOnClickListener(this);



        // Rebuilt on every onCreateView, so recreating the view re-parses every code string.
        this.irCodes = new SparseArray<>();

        irCodes.put(R.id.powerOnOff, buildIrCodeString("0000 006c 0022 0002 0155 00aa 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 05ea 0155 0055 0015 0e3e"));
        irCodes.put(R.id.mute, buildIrCodeString("0000 006c 0022 0002 0155 00aa 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 05ea 0155 0055 0015 0e3e"));
        irCodes.put(R.id.buttonAV, buildIrCodeString("0000 006c 0022 0002 0155 00aa 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 05ea 0155 0055 0015 0e3e"));
        irCodes.put(R.id.button1, buildIrCodeString("0000 006c 0022 0002 0155 00aa 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 05ea 0155 0055 0015 0e3e"));
        irCodes.put(R.id.button2, buildIrCodeString("0000 006c 0022 0002 0155 00aa 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 05ea 0155 0055 0015 0e3e"));
        irCodes.put(R.id.button3, buildIrCodeString("0000 006c 0022 0002 0155 00aa 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 05ea 0155 0055 0015 0e3e"));
        irCodes.put(R.id.button4, buildIrCodeString("0000 006c 0022 0002 0155 00aa 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 05ea 0155 0055 0015 0e3e"));
        irCodes.put(R.id.button5, buildIrCodeString("0000 006c 0022 0002 0155 00aa 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 05ea 0155 0055 0015 0e3e"));
        irCodes.put(R.id.button6, buildIrCodeString("0000 006c 0022 0002 0155 00aa 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 05ea 0155 0055 0015 0e3e"));
        irCodes.put(R.id.button7, buildIrCodeString("0000 006c 0022 0002 0155 00aa 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 05ea 0155 0055 0015 0e3e"));
        irCodes.put(R.id.button8, buildIrCodeString("0000 006c 0022 0002 0155 00aa 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 05ea 0155 0055 0015 0e3e"));
        irCodes.put(R.id.button9, buildIrCodeString("0000 006c 0022 0002 0155 00aa 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 05ea 0155 0055 0015 0e3e"));
        irCodes.put(R.id.button0, buildIrCodeString("0000 006c 0022 0002 0155 00aa 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 05ea 0155 0055 0015 0e3e"));

        irCodes.put(R.id.index, buildIrCodeString("0000 0067 0000 0011 0014 0014 0014 00A4 0014 00CC 0014 0014 0014 00A4 0014 00CC 0014 0014 0014 00A4 0014 0014 0014 00A4 0014 00CC 0014 00CC 0014 0014 0014 00A4 0014 0014 0014 00A4 0014 1333"));
        irCodes.put(R.id.Ch_list, buildIrCodeString("0000 006C 0000 0011 0013 0013 0013 00A3 0013 0013 0013 00A3 0013 00CB 0013 0013 0013 00A3 0013 00CB 0013 00CB 0013 0013 0013 00A3 0013 0013 0013 00A3 0013 00CB 0013 0013 0013 00A3 0013 1325"));
        irCodes.put(R.id.volume_UP, buildIrCodeString("0000 0066 0000 0011 0000 0013 0000 00A6 0000 00CE 0000 0013 0000 00A5 0000 0013 0000 00A5 0000 00CE 0000 00CE 0000 0013 0000 00A6 0000 0013 0000 00A6 0000 00CE 0000 00CE 0000 0013 0000 0B7F"));
        irCodes.put(R.id.Ok_Up, buildIrCodeString("0000 006c 0022 0002 0155 00aa 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 05ea 0155 0055 0015 0e3e"));
        irCodes.put(R.id.channel_UP, buildIrCodeString("0000 0066 0000 0011 0000 0013 0000 00A6 0000 00CE 0000 0013 0000 00A5 0000 0013 0000 00A6 0000 00CE 0000 00CE 0000 0013 0000 00A6 0000 00CE 0000 0013 0000 00A6 0000 0013 0000 00A6 0000 0BA7"));
        irCodes.put(R.id.Ok_left, buildIrCodeString("0000 006c 0022 0002 0155 00aa 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 05ea 0155 0055 0015 0e3e"));
        irCodes.put(R.id.Ok, buildIrCodeString("0000 006c 0022 0002 0155 00aa 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 05ea 0155 0055 0015 0e3e"));
        irCodes.put(R.id.Ok_right, buildIrCodeString("0000 006c 0022 0002 0155 00aa 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 05ea 0155 0055 0015 0e3e"));
        irCodes.put(R.id.volume_DOWN, buildIrCodeString("0000 0066 0000 0011 0000 0013 0000 00A6 0000 00CE 0000 0013 0000 00A5 0000 00CE 0000 0013 0000 00A6 0000 00CE 0000 0013 0000 00A6 0000 0013 0000 00A6 0000 00CE 0000 00CE 0000 0013 0000 0B7F"));
        irCodes.put(R.id.OK_Down, buildIrCodeString("0000 006c 0022 0002 0155 00aa 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 05ea 0155 0055 0015 0e3e"));
        irCodes.put(R.id.channel_DOWN, buildIrCodeString("0000 0066 0000 0011 0000 0013 0000 00A6 0000 00CE 0000 0013 0000 00A5 0000 00CE 0000 0013 0000 00A6 0000 00CE 0000 0013 0000 00A6 0000 00CE 0000 0013 0000 00A6 0000 0013 0000 00A6 0000 0BA7"));
        irCodes.put(R.id.menu_full, buildIrCodeString("0000 006c 0022 0002 0155 00aa 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 05ea 0155 0055 0015 0e3e"));
        irCodes.put(R.id.red, buildIrCodeString("0000 0067 0000 0011 0014 0014 0014 00A4 0014 00CC 0014 0014 0014 00A4 0014 00CC 0014 0014 0014 00A4 0014 00CC 0014 0014 0014 00A4 0014 0014 0014 00A4 0014 00CC 0014 0014 0014 00A4 0014 1333"));
        irCodes.put(R.id.green, buildIrCodeString("0000 0067 0000 0016 0014 00CC 0014 0014 0014 00A4 0014 00CC 0014 0014 0014 00A4 0014 00CC 0014 0014 0014 00A4 0014 00CC 0014 0014 0014 00A4 0014 00CC 0014 0014 0014 00A4 0014 00CC 0014 0014 0014 00A4 0014 00CC 0014 00CC 0014 0014 0014 0F8A"));
        irCodes.put(R.id.blue, buildIrCodeString("0000 0067 0000 0011 0014 0014 0014 00A4 0014 00CC 0014 0014 0014 00A4 0014 0014 0014 00A4 0014 00CC 0014 00CC 0014 0014 0014 00A4 0014 00CC 0014 0014 0014 00A4 0014 00CC 0014 0014 0014 130B"));
        irCodes.put(R.id.yellow, buildIrCodeString("0000 006C 0000 0011 0013 0013 0013 00A3 0013 00CB 0013 0013 0013 00A3 0013 00CB 0013 0013 0013 00A3 0013 00CB 0013 0013 0013 00A3 0013 0013 0013 00A3 0013 00CB 0013 0013 0013 00A3 0013 1325"));

        // Exactly one transmitter is prepared here, and the threshold matches onClick's KITKAT
        // check, so each click path uses the object prepared for it.
        int currentApiVersion = Build.VERSION.SDK_INT;
        if(currentApiVersion >= 19) {
            initConsumerIrManager();

        } else if(currentApiVersion < 19 && hasIrEmitter) {
            findIrdaWriteMethod();

        }

        return rootView;

    }


    /**
     * Shared handler for every remote button registered in onCreateView; the clicked view's id
     * selects the code in irCodes.
     */
    public void onClick(View view) {

        // KITKAT is API 19, the same boundary used in onCreateView when choosing which transmitter
        // to prepare.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            IrRemoteFragment3.this.sendIrConsumer(view);
        } else if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            IrRemoteFragment3.this.sendIrLegacy(view);
        }

    }

    /**
     * Converts a Pronto hex code into "frequency,duration,duration,..." form.
     */
    protected String buildIrCodeString(String hexStr){
        // Wrapped in an ArrayList because the list from Arrays.asList is fixed-size and remove(0)
        // on it would throw UnsupportedOperationException. Words must be separated by single
        // spaces; a double space yields an empty word that Integer.parseInt rejects.
        List<String> hexList = new ArrayList<>(Arrays.asList(hexStr.split(" ")));
        // The first word is discarded unread, whatever its value.
        hexList.remove(0);
        // Second word, read as hex, drives the frequency computed after the loop; for example
        // "0064" gives 100.
        int frequencyCode = Integer.parseInt(hexList.remove(0), 16);
        hexList.remove(0); //Remove Sequence 1 length
        hexList.remove(0); //Remove Sequence 2 length

        // Every remaining word is rewritten in place as a decimal string; the list size does not
        // change.
        for(int i = 0; i<hexList.size();i++) {
            int val;
            // The order of these tests matters: API 19 before 4.4.3 keeps the raw carrier-cycle
            // counts, even on HTC devices, because this test runs first.
            if(IrTiming.takesCycleCounts()) {
                // For example "000a" stays 10 and "0014" stays 20.
                val = Integer.parseInt(hexList.get(i), 16);
            } else if(Build.VERSION.SDK_INT >= 19 || Build.MANUFACTURER.equalsIgnoreCase("HTC")) {
                // Same words scaled by 26: "000a" becomes 260 and "0014" becomes 520.
                val = Integer.parseInt(hexList.get(i),16) * 26;
            } else {
                // On other devices below API 19, the words become decimal carrier-cycle counts,
                // like the frequency.
                val = Integer.parseInt(hexList.get(i), 16);
            }
            // Replacing the element keeps the values in their original order, which is the order
            // the pattern is sent in.
            hexList.set(i, Integer.toString(val));
        }
        // Cast truncates toward zero. Worked example: frequencyCode 100 gives 100 * 0.241246 =
        // 24.1246 and 1000000 / 24.1246 ≈ 41451.46, stored as 41451. A frequency code of 0 divides
        // by 0.0, giving Infinity, which the int cast clamps to Integer.MAX_VALUE.
        int frequency = (int) (1000000 / (frequencyCode * 0.241246));
        // Frequency goes first so sendIrConsumer can read it from index 0 and treat the rest as
        // durations.
        hexList.add(0,Integer.toString(frequency));
        // Every value, the last included, is followed by a comma. Input "0000 0064 0001 0000 000a
        // 0014" yields "41451,10,20," in the unscaled branch or "41451,260,520," when multiplied.
        String pattern = "";
        for(String pulseLen:hexList){
            pattern+=(pulseLen+",");
        }
        return pattern;
    }


}
