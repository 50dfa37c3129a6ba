/*
 * Turns taps on a page of remote-control buttons into infrared transmissions. onCreateView
 * inflates a flipper layout and sets this fragment as the click listener on each button. It
 * converts one hex code string per button with convertIrCode and stores the comma-separated result
 * under the button's view id. It then picks a sender by SDK level: a reflectively found method on
 * the irda service below KitKat, or ConsumerIrManager from KitKat on. onClick uses the same
 * boundary to call sendViaIrda or sendViaConsumerIr, which both read irCodes and hasIrEmitter, so
 * onCreateView must have run before any click.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.coby;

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
import java.util.Iterator;
import java.util.List;

/**
 * Only the remote buttons reach onClick, because the flip button has its own anonymous listener.
 */
public class IrRemoteFragment extends Fragment implements View.OnClickListener {

    // irsend variables
    Object irdaService;
    /**
     * Found by reflection in initIrdaService. It stays null from KitKat on, where it is never
     * looked up, and also when the lookup fails.
     */
    Method irsendMethod;
    /**
     * Keyed by button view id. Each value is convertIrCode output: a frequency followed by
     * durations, each followed by a comma. It is rebuilt on every onCreateView, so the timing
     * branch taken in convertIrCode is fixed at that point.
     */
    SparseArray<String> irCodes;

    //VIEW FLIPPER
    Button flipButton;
    /**
     * Pages through the layout's groups of buttons; flipButton advances it, using the two fade
     * animations below as transitions.
     */
    ViewFlipper viewFlipper;
    Animation fadeInAnimation;
    Animation fadeOutAnimation;


    // consumerir variables
    ConsumerIrManager consumerIrManager;

    /**
     * Boxed, so it stays null until onCreateView sets it; a send before that would fail on unboxing.
     */
    Boolean hasIrEmitter;
    View rootView;

    private void sendViaIrda(View v) {
        // SparseArray.get returns null for an id with no entry, as for the four color buttons,
        // which get a listener but no code. With an emitter present such a tap does nothing;
        // without one it still shows the toast.
        String irCode = irCodes.get(v.getId());
        // With no emitter the irda service was never looked up in onCreateView, so checking hasIrEmitter
        // first keeps the reflective call from running in that case.
        if (irCode != null && hasIrEmitter) {
            // The whole converted string, trailing comma included, goes to write_irsend unchanged;
            // this path does no splitting or parsing of its own.
            try {
                irsendMethod.invoke(irdaService, irCode);
            } catch (IllegalArgumentException e) {
                // Reflection failures are only printed, so the tap has no visible effect and
                // hasIrEmitter is left unchanged.
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        } else if (!hasIrEmitter) {
            // Shown whenever no emitter was found, whether or not the tapped button has a code.
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void sendViaConsumerIr(View v) {
        // Same lookup and gate as sendViaIrda. Here hasIrEmitter is still the system-feature check
        // from onCreateView, because the irda checks run only below KitKat.
        String irCode = irCodes.get(v.getId());
        if (irCode != null && hasIrEmitter) {
            // String.split drops trailing empty strings, so the final comma of each stored code
            // adds no element; e.g. "38028,8918,4446," gives three parts.
            String[] pattern = irCode.split(",");
            // Has one slot fewer than the parts, because part 0 is the frequency; for the
            // three-part example the pattern is {8918, 4446}.
            int[] patternInt = new int[pattern.length - 1];
            for (int i = 0; i < patternInt.length; i++) {
                // Offset by one to skip the frequency in pattern[0]. This parse sits outside the
                // try below, so a NumberFormatException here is not caught by it.
                patternInt[i] = Integer.parseInt(pattern[i + 1]);
                Log.d("PATTERN", pattern[i + 1]);
            }
            try {
                // The frequency parse is inside the try, and NumberFormatException is a subclass
                // of IllegalArgumentException, so a bad frequency ends in the catch, as would any
                // IllegalArgumentException from transmit.
                consumerIrManager.transmit(Integer.parseInt(pattern[0]), patternInt);
                // Logged only after transmit returns, so a caught exception skips this line.
                Log.d("FREQ", pattern[0]);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        } else if (!hasIrEmitter) {
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Called only from onCreateView after it has seen a non-null irda service; getClass on a null
     * service would throw.
     */
    public void initIrdaService() {
        // Looked up by the literal name "irda"; the returned object is used only through
        // reflection.
        irdaService = getActivity().getSystemService("irda");
        Class irdaClass = irdaService.getClass();
        Class[] types = {String.class};
        try {
            // Looks for a public method named write_irsend that takes one String. On failure
            // irsendMethod stays null, and onCreateView turns that into hasIrEmitter being false.
            irsendMethod = irdaClass.getMethod("write_irsend", types);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only delegates; the view and button fields stay set until the next onCreateView replaces
     * them.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @TargetApi(Build.VERSION_CODES.M)
    public void initConsumerIr() {
        // Fetched from KitKat on whether or not the device reports an emitter. sendViaConsumerIr
        // decides whether to transmit from hasIrEmitter, not from this field.
        consumerIrManager = (ConsumerIrManager) getActivity().getSystemService("consumer_ir");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                   Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.view_flipper, container, false);

        flipButton = (Button) rootView.findViewById(R.id.view_flipper_button);
        viewFlipper = (ViewFlipper) rootView.findViewById(R.id.viewflipper);
        // Both animations are loaded with the application context from the platform's stock fade
        // resources.
        fadeInAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_in);
        fadeOutAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_out);

        viewFlipper.setInAnimation(fadeInAnimation);
        viewFlipper.setOutAnimation(fadeOutAnimation);

        flipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // showNext wraps from the last child back to the first, so this one button cycles
                // through every page.
                viewFlipper.showNext();
            }
        });

        // First value of hasIrEmitter, taken from the consumer IR feature flag. From KitKat on it
        // is kept; below KitKat the irda checks at the end of this method overwrite it.
        hasIrEmitter = getActivity().getApplicationContext().getPackageManager().hasSystemFeature("android.hardware.consumerir");

        // Every button from here on gets this fragment as its listener, so onClick receives the
        // tapped Button and its id selects the code.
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

        Button Index = (Button) rootView.findViewById(R.id.index);
        Index.setOnClickListener(this);
        Button Ch_List = (Button) rootView.findViewById(R.id.Ch_list);
        Ch_List.setOnClickListener(this);
        Button Ok_up = (Button) rootView.findViewById(R.id.Ok_Up);
        Ok_up.setOnClickListener(this);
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
        Button cannel_DOWN = (Button) rootView.findViewById(R.id.channel_DOWN);
        cannel_DOWN.setOnClickListener(this);

        Button OK_Down = (Button) rootView.findViewById(R.id.OK_Down);
        OK_Down.setOnClickListener(this);
        Button Menu_Full = (Button) rootView.findViewById(R.id.menu_full);
        Menu_Full.setOnClickListener(this);
        // The four color buttons get listeners but no entry in irCodes below.
        Button Red = (Button) rootView.findViewById(R.id.red);
        Red.setOnClickListener(this);
        Button Green = (Button) rootView.findViewById(R.id.green);
        Green.setOnClickListener(this);
        Button Blue = (Button) rootView.findViewById(R.id.blue);
        Blue.setOnClickListener(this);
        Button Yellow = (Button) rootView.findViewById(R.id.yellow);
        Yellow.setOnClickListener(this);

        // initialize irCodes
        irCodes = new SparseArray<>();

        // Each entry runs a space-separated hex word string through convertIrCode, which reads the
        // SDK level and manufacturer, so the stored numbers depend on the device.
        irCodes.put(R.id.powerOnOff, convertIrCode("0000 006D 0022 0002 0157 00AB 0015 0016 0015 0015 0016 003F 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0016 0015 0015 0016 0015 003F 0016 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 003F 0016 003F 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 05F9 0156 0055 0016 05F9"));
        irCodes.put(R.id.mute, convertIrCode("0000 006D 0022 0002 0157 00AB 0015 0015 0016 0015 0016 003F 0016 0015 0015 0015 0016 0015 0016 0015 0015 0016 0015 0040 0015 0040 0015 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0016 0015 0015 0040 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 003F 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 05FB 0156 0055 0016 05FB"));
        irCodes.put(R.id.buttonAV, convertIrCode("0000 006D 0022 0002 0157 00AB 0015 0015 0016 0015 0016 003F 0016 0015 0015 0016 0015 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0016 003F 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 05F9 0156 0055 0016 05F9"));
        irCodes.put(R.id.button1, convertIrCode("0000 006D 0022 0002 0155 00AC 0015 0015 0016 0015 0016 003F 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 003F 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0015 0016 0015 0015 0016 003F 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 003F 0016 003F 0016 0015 0015 0040 0015 0040 0015 0040 0015 05F9 0155 0055 0016 0E44"));
        irCodes.put(R.id.button2, convertIrCode("0000 006D 0022 0002 0156 00AB 0015 0015 0016 0015 0016 003F 0016 0015 0015 0016 0015 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0016 003F 0016 0015 0015 0015 0016 003F 0016 0015 0016 0015 0015 0015 0016 003F 0016 0015 0016 003F 0016 003F 0016 0015 0016 003F 0016 003F 0016 003F 0016 05F6 0155 0055 0015 0E42"));
        irCodes.put(R.id.button3, convertIrCode("0000 006D 0022 0002 0156 00AB 0016 0015 0015 0015 0016 003F 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0016 0015 0015 0040 0015 0016 0015 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 003F 0016 0015 0016 003F 0016 003F 0016 003F 0016 05F7 0155 0055 0016 05F7"));
        irCodes.put(R.id.button4, convertIrCode("0000 006D 0022 0002 0157 00AB 0015 0015 0016 0015 0016 003F 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0016 0015 0015 0040 0015 0015 0016 003F 0016 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0015 0016 003F 0016 0015 0016 003F 0016 003F 0016 003F 0016 05F8 0156 0055 0016 05F8"));
        irCodes.put(R.id.button5, convertIrCode("0000 006D 0022 0002 0157 00AB 0015 0015 0016 0015 0016 003F 0016 0015 0015 0015 0016 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0016 003F 0016 0015 0015 0040 0015 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 0015 0016 003F 0016 0015 0015 0040 0015 0040 0015 0040 0015 05F9 0156 0055 0016 05F9"));
        irCodes.put(R.id.button6, convertIrCode("0000 006D 0022 0002 0156 00AB 0015 0015 0016 0015 0016 003F 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0016 003F 0016 003F 0016 0015 0015 0040 0015 0015 0016 0015 0016 0015 0015 0040 0015 0016 0015 0015 0016 003F 0016 0015 0016 003F 0016 003F 0016 003F 0016 05F6 0155 0055 0016 05F6"));
        irCodes.put(R.id.button7, convertIrCode("0000 006D 0022 0002 0156 00AB 0015 0016 0015 0015 0016 003F 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0016 003F 0016 0015 0015 0015 0016 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 0015 0016 003F 0016 003F 0016 003F 0016 05F7 0156 0055 0016 05F7"));
        irCodes.put(R.id.button8, convertIrCode("0000 006D 0022 0002 0156 00AB 0015 0015 0016 0015 0016 003F 0016 0015 0015 0016 0015 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0016 0015 0015 0015 0016 003F 0016 003F 0016 0015 0016 0015 0015 0016 0015 003F 0016 003F 0016 003F 0016 0015 0016 0015 0016 003F 0016 003F 0016 003F 0016 05F7 0156 0055 0015 0E44"));
        irCodes.put(R.id.button9, convertIrCode("0000 006D 0022 0002 0157 00AB 0015 0015 0016 0015 0016 003F 0016 0015 0015 0015 0016 0015 0016 0015 0015 0016 0015 0040 0015 0040 0015 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0016 0015 0015 0040 0015 0040 0015 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 003F 0016 0015 0016 0015 0015 0040 0015 0040 0015 0040 0015 05F9 0156 0055 0016 05F9"));
        irCodes.put(R.id.button0, convertIrCode("0000 006D 0022 0002 0156 00AC 0015 0015 0016 0015 0016 003F 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 003F 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0015 0016 0015 0015 0016 0015 0016 003F 0016 0015 0015 0015 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0015 0040 0015 0040 0015 0040 0015 05FA 0156 0055 0016 05FA"));
        irCodes.put(R.id.index, convertIrCode("0000 006D 0022 0002 0156 00AC 0016 0015 0015 0016 0015 0040 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0040 0016 0040 0016 0015 0015 0041 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0016 0015 0016 0015 0015 0015 0016 0016 0016 0015 0015 0016 0015 0015 0016 05FA 0157 0055 0015 05FA"));
        irCodes.put(R.id.Ch_list, convertIrCode("0000 006D 0022 0002 0156 00AD 0015 0015 0016 0015 0016 003F 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 003F 0016 0015 0016 0040 0016 003F 0016 0040 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0015 0015 0016 0040 0016 0015 0016 003F 0016 0015 0016 0015 0015 0015 0016 0040 0016 003F 0016 0015 0016 0040 0016 0015 0015 0041 0015 05FC 0156 0055 0016 05FC"));
        irCodes.put(R.id.volume_UP, convertIrCode("0000 006D 0022 0002 0157 00AB 0015 0016 0015 0015 0016 003F 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0016 003F 0016 0015 0015 0015 0016 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 05F7 0156 0055 0016 0E44"));
        irCodes.put(R.id.volume_DOWN, convertIrCode("0000 006D 0022 0002 0156 00AB 0016 0015 0016 0015 0015 0040 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 003F 0016 0015 0016 003F 0016 003F 0016 003F 0015 0040 0015 0040 0015 0040 0015 0040 0015 0016 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 05F8 0156 0055 0016 0E45"));
        irCodes.put(R.id.channel_UP, convertIrCode("0000 006D 0022 0002 0156 00AB 0015 0015 0016 0015 0016 003F 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 05F7 0155 0055 0016 05F7"));
        irCodes.put(R.id.channel_DOWN, convertIrCode("0000 006D 0022 0002 0156 00AC 0015 0015 0016 0015 0016 003F 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 003F 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0015 0016 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 05FA 0156 0055 0016 05FA"));
        irCodes.put(R.id.menu_full, convertIrCode("0000 006D 0022 0002 0155 00AB 0016 0015 0016 0015 0016 003F 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 003F 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0015 0015 0016 0015 0016 0015 0015 0040 0015 0016 0015 0015 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0015 0040 0015 05F9 0155 0055 0016 0E42"));
        irCodes.put(R.id.Ok, convertIrCode("0000 006D 0022 0002 0156 00AB 0016 0015 0016 0015 0016 003F 0015 0016 0015 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 003F 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0015 0015 0016 003F 0016 0015 0016 0015 0015 0016 0015 0040 0015 0015 0016 003F 0016 003F 0016 0015 0016 003F 0016 003F 0016 003F 0016 0015 0015 0040 0015 05FA 0156 0055 0016 05FA"));
        irCodes.put(R.id.Ok_left, convertIrCode("0000 006D 0022 0002 0157 00AB 0015 0016 0015 0015 0016 003F 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0016 0015 0015 0015 0016 003F 0016 0015 0016 0015 0016 003F 0016 0015 0015 0040 0015 0040 0015 0040 0015 0015 0016 003F 0016 003F 0016 0015 0016 003F 0016 05F8 0156 0055 0016 05F8"));
        irCodes.put(R.id.Ok_right, convertIrCode("0000 006D 0022 0002 0156 00AB 0016 0015 0016 0015 0015 0040 0015 0015 0016 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 003F 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0015 0015 0016 0015 0016 003F 0016 0015 0015 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0040 0015 0016 0015 0040 0015 05F8 0157 0055 0016 05F8"));
        irCodes.put(R.id.Ok_Up, convertIrCode("0000 006D 0022 0002 0156 00AB 0016 0015 0016 0015 0015 0040 0015 0016 0015 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 003F 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0015 0040 0015 0015 0016 0015 0016 0015 0015 0040 0015 0015 0016 0015 0016 003F 0016 0015 0016 003F 0016 003F 0016 003F 0016 0015 0015 0040 0015 05FA 0156 0055 0016 0E46"));
        irCodes.put(R.id.OK_Down, convertIrCode("0000 006D 0022 0002 0157 00AB 0015 0015 0016 0015 0016 003F 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0016 003F 0016 003F 0016 0015 0015 0015 0016 0015 0016 003F 0016 0015 0015 0040 0015 0015 0016 0015 0016 003F 0016 003F 0016 003F 0016 0015 0016 003F 0016 05F8 0156 0055 0016 05F8"));


        // Below KitKat the feature result is discarded. The emitter counts as present only if an
        // irda service exists and exposes write_irsend.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            hasIrEmitter = getActivity().getSystemService("irda") != null;
            if (hasIrEmitter) {
                initIrdaService();
                // Turns a failed method lookup into no emitter, so sendViaIrda shows the toast
                // instead of invoking a null Method.
                hasIrEmitter = irsendMethod != null;
            }
        } else {
            initConsumerIr();
        }

        return rootView;
    }

    @Override
    public void onClick(View v) {
        // API 19 is KITKAT, the same boundary onCreateView uses to choose which service to set up.
        if (Build.VERSION.SDK_INT >= 19) {
            sendViaConsumerIr(v);
        } else if (Build.VERSION.SDK_INT < 19) {
            // This condition is the exact complement of the first, so every SDK level takes one of
            // the two branches.
            sendViaIrda(v);
        }
    }

    /**
     * Produces the comma-joined form both senders consume: the first word is dropped, the second
     * becomes the frequency, the third and fourth are dropped, and every remaining word becomes a
     * duration.
     */
    protected String convertIrCode(String irCodeString) {
        // Copied into an ArrayList because the list from Arrays.asList cannot shrink, and the next
        // lines remove words from its front.
        List<String> irCode = new ArrayList<>(Arrays.asList(irCodeString.split(" ")));
        irCode.remove(0);
        // Parsed as hex, so "006D" gives 109; the result is scaled only at the end of the method.
        int frequency = Integer.parseInt(irCode.remove(0), 16);
        // After these four removals, index 0 holds the first duration word, so the loop converts
        // durations only.
        irCode.remove(0);
        irCode.remove(0);
        for (int i = 0; i < irCode.size(); i++) {
            int time;
            // On 19 before 4.4.3 the hex count becomes a plain decimal, e.g. "0010" gives 16.
            if (IrTiming.takesCycleCounts()) {
                // This branch and the final else both keep the plain hex value; only the middle
                // branch multiplies by 26.
                time = Integer.parseInt(irCode.get(i), 16);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT || Build.MANUFACTURER.equalsIgnoreCase("HTC")) {
                // On later API 19 and up, or on HTC below 19, the count is multiplied by 26, e.g.
                // "0010" gives 16 * 26 = 416.
                time = Integer.parseInt(irCode.get(i), 16) * 26;
            } else {
                // Other devices below API 19 get the hex count as a plain decimal, so the irda
                // path receives a decimal frequency followed by decimal durations.
                time = Integer.parseInt(irCode.get(i), 16);
            }
            // Each word is replaced in place by its decimal value, so the list keeps its order and
            // length.
            irCode.set(i, Integer.toString(time));
        }
        // Prepended after the loop so it skips the duration conversion. With 109 from "006D": 109
        // * 0.241246 = 26.295814, and 1000000 / 26.295814 = 38028.8..., which the cast cuts down
        // to 38028.
        irCode.add(0, Integer.toString((int) (1000000 / (frequency * 0.241246))));
        String irCodeConverted = "";
        for (String time : irCode) {
            // Every element, the last one included, is followed by a comma. The split in
            // sendViaConsumerIr ignores the final comma, while sendViaIrda passes it on as is.
            irCodeConverted += time + ",";
        }
        // Below KitKat this string goes unchanged to the irda method; from KitKat on it is split
        // back into a frequency and an int pattern on each tap.
        return irCodeConverted;
    }

}
