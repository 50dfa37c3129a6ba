/*
 * Turns taps on a screen of remote-control buttons into infrared transmissions. onCreateView
 * inflates the layout and wires a separate button that pages a ViewFlipper. It then decides
 * whether the device has an IR emitter, registers this fragment as the click listener for each
 * command button, and converts one hex Pronto-style string per button into a comma-separated
 * "frequency,timing,timing,..." string keyed by view id. Finally it prepares either
 * ConsumerIrManager (API 19+) or the reflectively invoked "irda" service (older releases). Each
 * click is routed by SDK level to sendConsumerIr or sendLegacy, which look up the clicked view's
 * string and transmit it, or show a toast when no emitter exists.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.element;

import android.annotation.TargetApi;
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
 * Acts as the single listener for every command button, so one onClick serves them all and tells
 * them apart only by view id.
 */
public class IrRemoteFragment extends Fragment implements View.OnClickListener{
    /**
     * The "irda" system service object. It is fetched only by initLegacyIr, which runs only below
     * KitKat when irAvailable is true, and it is called only through irsendMethod.
     */
    Object irService;
    /**
     * write_irsend(String) looked up on irService's runtime class. It stays null if the lookup
     * fails, and initLegacyIr then clears irAvailable, so sendLegacy never invokes it.
     */
    Method irsendMethod;
    /**
     * Maps a button's view id to the output of buildPattern: decimal carrier frequency first, then
     * decimal timings, each value followed by a comma.
     */
    SparseArray<String> patternCodes;
    /**
     * Boxed flag assigned in onCreateView before any command button gets this listener. Afterwards
     * only initLegacyIr changes it, and only to false.
     */
    Boolean irAvailable;
    /**
     * Assigned only on API 19+ by initConsumerIr, and read only by sendConsumerIr.
     */
    ConsumerIrManager irManager;
    View rootView;
    Button flipButton;
    ViewFlipper flipper;
    /**
     * Fade animations loaded in onCreateView and used for both directions of every page change.
     */
    Animation fadeInAnim, fadeOutAnim;

    /**
     * Pre-KitKat send path: passes the clicked view's pattern string unchanged to the vendor
     * method found by initLegacyIr.
     */
    private void sendLegacy(View view)
    {

        // Null for any view that has no entry in patternCodes.
        String patternlocal = patternCodes.get(view.getId());

        // The && stops before the reflective call whenever irAvailable is false, which also covers
        // a failed method lookup that left irsendMethod null.
        if (patternlocal != null && irAvailable) {
            try {
                // The whole comma string, trailing comma included, is the single argument. Every
                // failure below is printed and swallowed, so a failed send gives the user no
                // feedback.
                irsendMethod.invoke(irService, patternlocal);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }


        } else
        {
            // The toast appears only when there is no emitter. A missing pattern on a device that
            // has one is ignored silently.
            if (irAvailable == false)
            {
                //no IR emitter on this device: show toast

                Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();

            }
        }

    }

    /**
     * API 19+ send path: unpacks the comma string into a frequency and an int array for
     * ConsumerIrManager.transmit.
     */
    @TargetApi(Build.VERSION_CODES.M)

    private void sendConsumerIr(View view)
    {


        // Same lookup as sendLegacy. A view with no entry sends nothing.
        String patternlocal = patternCodes.get(view.getId());

        if (patternlocal != null && irAvailable) {

            String[] pattern;
            // buildPattern leaves a trailing comma, and String.split drops trailing empty strings,
            // so "38028,8918,4472," splits into three elements with no empty last one.
            pattern = patternlocal.split(",");

            // One slot fewer than the split result because element 0 is the frequency. With the
            // three elements above, patts gets two timings.
            int[] patts = new int[pattern.length - 1];

            for (int i = 0; i < patts.length; i++) {
                // The offset by one skips the frequency, so patts[0] comes from pattern[1]. For
                // that example, patts is {8918, 4472}.
                patts[i] = Integer.parseInt(pattern[i + 1]);
                Log.d("PATTERN", pattern[i + 1]);

            }
            try {
                // The frequency is parsed here, inside the try, unlike the timings parsed in the
                // loop above.
                int freq = Integer.parseInt(pattern[0]);
                // transmit takes the carrier frequency in Hz and an array of alternating on and
                // off durations, starting with on.
                irManager.transmit(freq, patts);
                Log.d("FREQ", pattern[0]);

            } catch (IllegalArgumentException ex) {
                // NumberFormatException is a subclass of IllegalArgumentException, so a bad
                // frequency string also lands here. It is only printed.
                ex.printStackTrace();
            }



        }
        else
        {
            if (irAvailable == false)
            {
                //no IR emitter on this device: show toast
                Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();


            }

        }

}

    /**
     * Runs only below KitKat and only when irAvailable is true, which means the "irda" service was
     * non-null in onCreateView, so getClass has an object to act on.
     */
    public void initLegacyIr()
    {
        irService = getActivity().getSystemService("irda");

        Class irClass = irService.getClass();

        try {
            // getMethod finds only public methods, including inherited ones, with exactly one
            // String parameter.
            irsendMethod = irClass.getMethod("write_irsend", String.class);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            // Clearing the flag makes later clicks show the "no emitter" toast instead of reaching
            // the null irsendMethod.
            irAvailable = false;
        }
    }

    /**
     * "consumer_ir" is the name behind Context.CONSUMER_IR_SERVICE. The result is stored without a
     * null check.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void initConsumerIr()
    {
    irManager = (ConsumerIrManager) getActivity().getSystemService("consumer_ir");
    }

    /**
     * Order matters here: views and listeners first, then the availability flag, the pattern map
     * and the service setup, all completed before the view is returned and can deliver clicks.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.view_flipper, container, false);
        // The flip button only changes pages and is not registered with this fragment's onClick,
        // so it never sends IR.
        flipButton = (Button) rootView.findViewById(R.id.view_flipper_button);
        // The ViewFlipper holds the pages that contain the command buttons looked up below.
        flipper = (ViewFlipper) rootView.findViewById(R.id.viewflipper);
        fadeInAnim = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_in);
        fadeOutAnim = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_out);
        flipper.setInAnimation(fadeInAnim);
        flipper.setOutAnimation(fadeOutAnim);
        // This anonymous listener advances to the next page. ViewFlipper wraps from the last page
        // back to the first.
        flipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // showNext plays fadeOutAnim on the leaving page and fadeInAnim on the arriving
                // one.
                flipper.showNext();
            }
        });

        // Below KitKat, the emitter counts as present if the "irda" service exists. From KitKat
        // on, the platform's consumer IR feature flag decides.
        irAvailable = Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT
                ? getActivity().getSystemService("irda") != null
                : getActivity().getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CONSUMER_IR);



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

        // Filled after the listeners are attached but before the view is returned, so it is
        // complete before any click can be handled.
        patternCodes = new SparseArray<String>();

        // All patterns share the header "0000 006D 0022 0002". On API 21+ this one becomes
        // "38028,8918,4472,546,572,...". On API 19 before 4.4.3 it becomes
        // "38028,343,172,21,22,...".
        patternCodes.put(R.id.powerOnOff, buildPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0689 0157 0056 0015 0E94"));
        // Each of the 29 buttons registered above has one entry here. A new button needs both a
        // listener and an entry, because a button without an entry is ignored without a toast on
        // devices that have an emitter.
        patternCodes.put(R.id.mute, buildPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
        patternCodes.put(R.id.buttonAV, buildPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0689 0157 0056 0015 0E94"));
        patternCodes.put(R.id.button1, buildPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0689 0157 0056 0015 0E94"));
        patternCodes.put(R.id.button2, buildPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0689 0157 0056 0015 0E94"));
        patternCodes.put(R.id.button3, buildPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0689 0157 0056 0015 0E94"));
        patternCodes.put(R.id.button4, buildPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0689 0157 0056 0015 0E94"));
        patternCodes.put(R.id.button5, buildPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0689 0157 0056 0015 0E94"));
        patternCodes.put(R.id.button6, buildPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0689 0157 0056 0015 0E94"));
        patternCodes.put(R.id.button7, buildPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0689 0157 0056 0015 0E94"));
        patternCodes.put(R.id.button8, buildPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0689 0157 0056 0015 0E94"));
        patternCodes.put(R.id.button9, buildPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0689 0157 0056 0015 0E94"));
        patternCodes.put(R.id.button0, buildPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0689 0157 0056 0015 0E94"));
        patternCodes.put(R.id.index, buildPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0689 0157 0056 0015 0E94"));
        patternCodes.put(R.id.Ch_list, buildPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0689 0157 0056 0015 0E94"));
        patternCodes.put(R.id.volume_UP, buildPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0689 0157 0056 0015 0E94"));
        patternCodes.put(R.id.volume_DOWN, buildPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0689 0157 0056 0015 0E94"));
        patternCodes.put(R.id.channel_UP, buildPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0689 0157 0056 0015 0E94"));
        patternCodes.put(R.id.channel_DOWN, buildPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0689 0157 0056 0015 0E94"));
        patternCodes.put(R.id.menu_full, buildPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0689 0157 0056 0015 0E94"));
        patternCodes.put(R.id.Ok, buildPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0689 0157 0056 0015 0E94"));
        patternCodes.put(R.id.Ok_left, buildPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0689 0157 0056 0015 0E94"));
        patternCodes.put(R.id.Ok_right, buildPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0689 0157 0056 0015 0E94"));
        patternCodes.put(R.id.Ok_Up, buildPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0689 0157 0056 0015 0E94"));
        patternCodes.put(R.id.OK_Down, buildPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0689 0157 0056 0015 0E94"));
        patternCodes.put(R.id.red, buildPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0689 0157 0056 0015 0E94"));
        patternCodes.put(R.id.green, buildPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0689 0157 0056 0015 0E94"));
        patternCodes.put(R.id.blue, buildPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0689 0157 0056 0015 0E94"));
        patternCodes.put(R.id.yellow, buildPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
        // Pre-KitKat devices without an emitter get neither setup, so irService and irsendMethod
        // stay null. sendLegacy never touches them because irAvailable is false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            initConsumerIr();
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT && irAvailable) {
            // The repeated SDK test is always true once the first branch fails, so only
            // irAvailable decides this branch.
            initLegacyIr();
        }
        // The same inflated root is kept in rootView and returned to the framework.
        return rootView;
    }

    /**
     * Uses the same SDK split as the setup in onCreateView, so each path uses only the object its
     * own init prepared.
     */
    @Override
    public void onClick(View v) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // sendConsumerIr relies on irManager, set by initConsumerIr on these SDK levels.
            sendConsumerIr(v);

        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            // sendLegacy relies on irsendMethod, set by initLegacyIr.
            sendLegacy(v);

        }
    }

    /**
     * Converts "0000 FFFF N1 N2 t1 t2 ..." (hex words separated by single spaces) into
     * "freqHz,t1',t2',...,". Each timing is kept as its decimal value or multiplied by 26,
     * depending on the device checks below.
     */
    protected String buildPattern(String rawPattern)
    {
        // The ArrayList copy is needed because Arrays.asList is fixed-size and its remove would
        // throw UnsupportedOperationException. Fewer than four words makes one of the removes
        // throw IndexOutOfBoundsException.
        List<String> list = new ArrayList<String>(Arrays.asList(rawPattern.split(" ")));
        list.remove(0);		// just toss the 0000
        // After the leading word is discarded, the frequency word is at index 0 again.
        String freq = list.remove(0);
        // Parsed as hex: "006D" gives 109.
        int frequency = Integer.parseInt(freq, 16);		// get the freq in decimal

        // Both pair counts are discarded unused. Every remaining word is converted, however many
        // there are.
        list.remove(0);		// next toss the nr pairs
        list.remove(0);		// then toss the burst pairs

        // Each remaining word is converted in place. A double space in rawPattern would produce an
        // empty word, and parseInt would throw NumberFormatException.
        for (int dex=0 ; dex < list.size() ; dex++) {
            int int_timing;
            // When IrTiming reports cycle counts, the hex values pass through unscaled: "0157"
            // gives 343 and "0015" gives 21.
            if (IrTiming.takesCycleCounts()){
                //API 19 before 4.4.3 uses the raw timing values
                int_timing= Integer.parseInt(list.get(dex), 16); // convert the timing data into ints
            } else {
                // API 19 before 4.4.3 is handled above, so this branch sees later API 19+ or
                // pre-19 devices. Below 19, only HTC gets its timings scaled.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT || Build.MANUFACTURER.equalsIgnoreCase("HTC")) {
                    //KitKat 4.4.3+ and HTC devices: multiply timing by 26
                    int_timing = (Integer.parseInt(list.get(dex), 16) * 26);  // convert the timing data into ints
                } else {
                    //older non-HTC devices use the raw timing values
                    int_timing = Integer.parseInt(list.get(dex), 16);
                }
            }

            // The decimal string overwrites its hex word, so the list keeps its length and order.
            list.set(dex, Integer.toString(int_timing)); //put the timings in the list
        }

        // carrier frequency in Hz from the Pronto frequency code
        double remainingHz = (double)frequency * 0.241246D;
        // For "006D": 109 × 0.241246 = 26.295814, and 1E6 / 26.295814 ≈ 38028.9, truncated to
        // 38028. A frequency word of "0000" would give infinity, which the int cast turns into
        // Integer.MAX_VALUE.
        int totalHz = (int) (1E6 / remainingHz);
        // Inserted at index 0 so that both send paths find the frequency before the timings.
        list.add(0, Integer.toString(totalHz));  // freq is first in the ConsumerIr call
        //join the values, each followed by a comma
        String result="";
        // Every value, the last included, gets a trailing comma. sendConsumerIr depends on
        // String.split discarding the resulting empty final token.
        for (String string : list) {
            result = result + string + ",";
        }
        // The string is computed once per button in onCreateView and reused for every click.
        return result;
    }
}
