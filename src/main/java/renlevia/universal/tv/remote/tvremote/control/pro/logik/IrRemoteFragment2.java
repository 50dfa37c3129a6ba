/*
 * A fragment that shows a remote-control layout inside a ViewFlipper and sends an infrared code
 * for each button pressed. onCreateView inflates the layout, wires the page-flip button, and
 * decides whether an emitter is present. It then registers the fragment as click listener for the
 * remote buttons and fills irCodes with strings converted by buildIrPattern. Last, it prepares
 * either ConsumerIrManager on API 19 and above or a reflected "irda" service below that. onClick
 * picks the send path by API level; both paths look the clicked id up in irCodes and show a toast
 * when no emitter was found. All shared state is set in onCreateView before the view is returned,
 * so it exists before any click can arrive.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.logik;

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
 * Acts as its own click listener, so one onClick serves every remote button; buttons are told
 * apart only by view id, which is also the key into irCodes.
 */
public class IrRemoteFragment2 extends Fragment implements View.OnClickListener {

    /**
     * Holds the inflated layout; assigned in onCreateView before the button lookups that go
     * through it, and returned from there.
     */
    View rootView;
    /**
     * Maps a button's view id to the string built by buildIrPattern: the decimal carrier
     * frequency, then decimal pulse words, each followed by a comma. Rebuilt on every
     * onCreateView; Ch_list gets a listener but no entry here.
     */
    SparseArray<String> irCodes;
    /**
     * Boxed flag, null until onCreateView sets it; both send methods unbox it, so it must be set
     * before any click. initLegacyIr may later turn it to false.
     */
    Boolean hasIrEmitter;
    /**
     * Set only on API 19 and above, and used only by sendIrConsumer.
     */
    ConsumerIrManager consumerIrManager;
    /**
     * Service object from getSystemService("irda"), kept so sendIrLegacy can invoke the reflected
     * method on it.
     */
    Object irService;
    /**
     * Stays null when the lookup fails; hasIrEmitter is then false, so sendIrLegacy never reaches
     * the invoke.
     */
    Method irsendMethod;
    /**
     * Cycles viewFlipper through its children; it is not registered with this fragment's onClick.
     */
    Button flipperButton;
    ViewFlipper viewFlipper;
    /**
     * Loaded once per created view and reused for every flip.
     */
    Animation fadeInAnimation, fadeOutAnimation;


    /**
     * This method will check which android version is present and then pass the clicked view to the right method.
     */
    @Override
    public void onClick(View v) {

        // The two conditions are exact complements, so each click takes exactly one path:
        // ConsumerIrManager from API 19 on, the reflected service before it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            sendIrConsumer(v);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            sendIrLegacy(v);
        }
    }

    /**
     * Reflection method to initialize IR on legacy systems (below 4.4).
     */
    public void initLegacyIr() {
        // The object and method found here are used only by sendIrLegacy, which calls them only
        // when hasIrEmitter is true. onCreateView likewise runs this only on devices that have an emitter.
        irService = getActivity().getSystemService("irda");
        // getClass gives the runtime class of the service object, so the method is searched on
        // that class rather than on any declared type.
        Class irClass = irService.getClass();
        // The expected signature is a single String parameter, matching the whole comma-separated
        // string that sendIrLegacy passes.
        Class[] paramTypes = new Class[1];
        paramTypes[0] = String.class;
        try {
            // getMethod finds only public methods, inherited ones included.
            irsendMethod = irClass.getMethod("write_irsend", paramTypes);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            // Clearing the flag turns later clicks into the no-emitter toast instead of invoking a
            // null Method.
            hasIrEmitter = false;
        }
    }

    /**
     * Only defers to Fragment; the fields keep their references to the old view until the next
     * onCreateView reassigns them.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Initialize KitKat IR
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void initConsumerIr() {
        // Runs on API 19 and above whatever hasIrEmitter holds; sendIrConsumer touches the manager
        // only when the flag is true.
        consumerIrManager = (ConsumerIrManager) getActivity().getSystemService(Context.CONSUMER_IR_SERVICE);
    }


    /**
     * This reflection method will take the String that is associated with the ID (its pattern) and transmit it via IR.
     *
     * @param v The view that was clicked.
     */
    private void sendIrLegacy(View v) {
        // SparseArray.get returns null for an id with no entry.
        String pattern = irCodes.get(v.getId());
        // A null pattern with an emitter present falls through both branches, so the click is
        // ignored without any message.
        if (pattern != null && hasIrEmitter) {
            try {
                // The string goes to the service unchanged, frequency first and trailing comma
                // included; nothing is split on this path.
                irsendMethod.invoke(irService, pattern);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                // InvocationTargetException wraps whatever write_irsend throws; all three cases
                // are only logged, so a failed send gives the user no feedback.
                e.printStackTrace();
            }
        } else if (!hasIrEmitter) {
            // Shown for any button while no emitter is detected, including buttons with no mapped
            // code.
            Toast toast = Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG);
            toast.show();
        }
    }

    /**
     * Takes the pattern associated with the clicked view and transmits it via the ConsumerIrManager.
     *
     * @param v The view that was clicked.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void sendIrConsumer(View v) {
        // Same id lookup as the legacy path; null for unmapped buttons.
        String pattern = irCodes.get(v.getId());
        if (pattern != null && hasIrEmitter) {
            // split drops trailing empty strings, so the final comma adds no element:
            // "38028,546,572," gives three elements, the frequency at index 0 and two pulse values
            // after it.
            String[] arrayElements = pattern.split(",");
            // One slot per pulse value, skipping index 0; a string holding only a frequency gives
            // a zero-length array.
            int[] pulsePattern = new int[arrayElements.length - 1];
            for (int i = 0; i < pulsePattern.length; i++) {
                // Base-10 parsing holds because on KitKat and later buildIrPattern always writes
                // decimal values: plain on API 19 before 4.4.3, scaled by 26 from 4.4.3 on.
                pulsePattern[i] = Integer.parseInt(arrayElements[i + 1]);
                Log.d("PATTERN", arrayElements[i + 1]);
            }
            try {
                // transmit takes the carrier frequency in hertz and alternating on and off
                // durations, starting with on. The frequency is parsed inside the try, so a
                // NumberFormatException there, being an IllegalArgumentException, is caught; a
                // parse failure in the loop above is not.
                consumerIrManager.transmit(Integer.parseInt(arrayElements[0]), pulsePattern);
                Log.d("FREQ", arrayElements[0]);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        } else if (!hasIrEmitter) {
            // Same toast as the legacy path, so both API ranges report a missing emitter alike.
            Toast toast = Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG);
            toast.show();
        }
    }

    /**
     * Everything the click paths read (listeners, irCodes, hasIrEmitter and the IR service fields)
     * is set here before the view is returned. A recreated view therefore rebuilds all of it.
     */
    @Override
    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View view = layoutInflater.inflate(R.layout.view_flipper, container, false);
        // findViewById on the inflated root searches every descendant, so views are found
        // whichever flipper child is currently shown.
        flipperButton = view.findViewById(R.id.view_flipper_button);
        viewFlipper = view.findViewById(R.id.viewflipper);


        // Taken from the framework's stock fade resources through the application context.
        fadeInAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_in);
        fadeOutAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_out);

        // Set before any showNext, so even the first flip fades.
        viewFlipper.setInAnimation(fadeInAnimation);
        viewFlipper.setOutAnimation(fadeOutAnimation);
        flipperButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // showNext wraps from the last child back to the first, so this one button cycles
                // through every page.
                viewFlipper.showNext();

            }
        });

        // Must be assigned here because the button lookups below go through rootView rather than
        // the local variable.
        rootView = view;
        //Check at runtime if the IR hardware feature is present. Below KitKat it is never
        //reported, so the presence of the "irda" service counts.
        hasIrEmitter = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                ? getActivity().getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CONSUMER_IR)
                : getActivity().getSystemService("irda") != null;

        //1. Incase of reusing the same class listener for all the buttons here we load each of them with the interface's contract:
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

        //A (Sparse)Array List are lists optimized for collecting objects associated with Id's, instead of a HashMap.
        irCodes = new SparseArray<String>();
        //Then lets start adding Buttons (Click Listener Resources), and their corresponding pattern (Associated String value).
        irCodes.put(R.id.powerOnOff, buildIrPattern("0000 006D 0000 0022 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0689"));

        // Each put converts its hex string once, at view creation, so a click only splits and
        // parses decimals. A malformed string would throw inside buildIrPattern and abort
        // onCreateView.
        irCodes.put(R.id.mute, buildIrPattern("0000 006D 0000 0022 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0689"));

        // Every entry, Ok included, has 006D as its second header word, so all mapped buttons send
        // at the same frequency, 38028 as traced in buildIrPattern.
        irCodes.put(R.id.buttonAV, buildIrPattern("0000 006D 0000 0022 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0689"));
        irCodes.put(R.id.button1, buildIrPattern("0000 006D 0000 0022 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0689"));
        irCodes.put(R.id.button2, buildIrPattern("0000 006D 0000 0022 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0689"));
        irCodes.put(R.id.button3, buildIrPattern("0000 006D 0000 0022 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0689"));
        irCodes.put(R.id.button4, buildIrPattern("0000 006D 0000 0022 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0689"));
        irCodes.put(R.id.button5, buildIrPattern("0000 006D 0000 0022 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0689"));
        irCodes.put(R.id.button6, buildIrPattern("0000 006D 0000 0022 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0689"));
        irCodes.put(R.id.button7, buildIrPattern("0000 006D 0000 0022 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0689"));
        irCodes.put(R.id.button8, buildIrPattern("0000 006D 0000 0022 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0689"));
        irCodes.put(R.id.button9, buildIrPattern("0000 006D 0000 0022 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0689"));
        // SparseArray orders keys by id, so putting button0 after button9 changes nothing.
        irCodes.put(R.id.button0, buildIrPattern("0000 006D 0000 0022 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0689"));
        irCodes.put(R.id.index, buildIrPattern("0000 006D 0000 0022 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0689"));
        irCodes.put(R.id.volume_UP, buildIrPattern("0000 006D 0000 0022 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0689"));

        irCodes.put(R.id.channel_UP, buildIrPattern("0000 006D 0000 0022 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0689"));

        irCodes.put(R.id.volume_DOWN, buildIrPattern("0000 006D 0000 0022 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0689"));

        irCodes.put(R.id.channel_DOWN, buildIrPattern("0000 006D 0000 0022 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0689"));

        irCodes.put(R.id.menu_full, buildIrPattern("0000 006D 0000 0022 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0689"));

        // This entry's two count words differ from the others, yet buildIrPattern discards both
        // counts and keeps every remaining word. Its trailing four words are therefore sent right
        // after the first part in the same transmission.
        irCodes.put(R.id.Ok, buildIrPattern("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 05FD 0156 0055 0015 0E4F"));

        irCodes.put(R.id.Ok_left, buildIrPattern("0000 006D 0000 0022 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0689"));

        irCodes.put(R.id.Ok_right, buildIrPattern("0000 006D 0000 0022 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0689"));

        irCodes.put(R.id.Ok_Up, buildIrPattern("0000 006D 0000 0022 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0689"));

        irCodes.put(R.id.OK_Down, buildIrPattern("0000 006D 0000 0022 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0689"));

        irCodes.put(R.id.red, buildIrPattern("0000 006D 0000 0022 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0689"));

        irCodes.put(R.id.green, buildIrPattern("0000 006D 0000 0022 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0689"));

        irCodes.put(R.id.blue, buildIrPattern("0000 006D 0000 0022 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0689"));

        irCodes.put(R.id.yellow, buildIrPattern("0000 006D 0000 0022 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0689"));

        // Runs after hasIrEmitter is set, since the legacy branch reads it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            initConsumerIr(); //sets up the system service for transmitting commands.
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT && hasIrEmitter) { //Only used when HardwareEmitter present, otherwise see the toast.
            // May still set hasIrEmitter to false, after which every click on these devices shows
            // the toast.
            initLegacyIr();
        }
        // The same tree whose buttons now carry this fragment as listener.
        return rootView;
    }


    /**
     * This method will paste the String into a List,<br/>
     * remove the first four header values and keep the carrier frequency value,<br/>
     * then convert the remaining hex values to decimal (multiplied by 26 on KitKat 4.4.3 and later or on HTC devices,<br/>
     * unscaled on KitKat before 4.4.3 and on other versions below KitKat),<br/>
     * finally add the carrier frequency & return the pulse pattern as a comma separated String.
     *
     * @param pattern The HEX-pattern that found by a looked up value of the button clicked.
     * @return A comma separated String with the pattern, starting with the carrier frequency.
     */
    protected String buildIrPattern(String pattern) {
        // The copy into an ArrayList is needed because the list from Arrays.asList is fixed-size
        // and its remove would throw UnsupportedOperationException. Splitting on single spaces
        // means a doubled space yields an empty word, which parseInt rejects with
        // NumberFormatException.
        List<String> convertedPattern = new ArrayList<String>(Arrays.asList(pattern.split(" ")));
        // Input with fewer than four words makes one of these removes throw
        // IndexOutOfBoundsException.
        convertedPattern.remove(0); // Format word
        // Parsed as hex: 006D gives 109.
        int carrierFrequency = Integer.parseInt(convertedPattern.remove(0), 16);
        convertedPattern.remove(0); // Burst pair count
        convertedPattern.remove(0); // Repeat burst pair count
        for (int i = 0; i < convertedPattern.size(); i++) {
            // On API 19 before 4.4.3 words become decimal unscaled. From 4.4.3 on, and on HTC
            // devices below KitKat, they become decimal times 26, e.g. hex 0010 is 16 and becomes
            // 416. Other devices below KitKat get the decimal words unscaled too.
            if (IrTiming.takesCycleCounts()) {
                // takesCycleCounts is checked first, so when it returns true neither the API level
                // nor the HTC test is consulted.
                int temp = Integer.parseInt(convertedPattern.get(i), 16);
                convertedPattern.set(i, Integer.toString(temp));
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT || Build.MANUFACTURER.equalsIgnoreCase("HTC")) {
                int temp = Integer.parseInt(convertedPattern.get(i), 16);
                // 0015 hex is 21, times 26 gives 546. Four hex digits top out at 65535, and 65535
                // × 26 = 1703910, well inside int range.
                temp = temp * 26;
                convertedPattern.set(i, Integer.toString(temp));
            } else {
                int temp = Integer.parseInt(convertedPattern.get(i), 16);
                convertedPattern.set(i, Integer.toString(temp));
            }
        }
        // With 109, 109 × 0.241246 = 26.295814 and 1000000 / 26.295814 ≈ 38028.9, which the int
        // cast below truncates to 38028. A zero carrier word divides by zero in double arithmetic,
        // giving Infinity, which the cast turns into Integer.MAX_VALUE.
        double frequency = 1000000 / (carrierFrequency * 0.241246);
        // Inserted at index 0 so both send paths find the frequency first.
        convertedPattern.add(0, Integer.toString((int) frequency));
        String tmp = "";
        for (String s : convertedPattern) {
            // Every value, the last included, is followed by a comma, for example
            // "38028,546,572,". sendIrConsumer's split ignores the trailing one, while
            // sendIrLegacy passes it on.
            tmp += s + ",";
        }
        return tmp;
    }
}
