/*
 * Shows a TV remote whose keys send infrared codes. onCreateView inflates a flipper layout, wires
 * a page-turning button and makes this fragment the click listener for each remote key. It then
 * fills patternMap with each key's code, converted once by parseIrCode, and picks a transmit path
 * by API level: ConsumerIrManager from 19 up, or a write_irsend method found by reflection on the
 * "irda" service below 19. hasIrEmitter records whether sending is possible. onClick applies the
 * same API test to route each press to transmitIr or transmitLegacy, and both look the pressed
 * view's id up in patternMap, so the map, the flag and the IR handles must all be set before
 * onCreateView returns the view.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.akai;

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
import java.util.List;

public class IrRemoteFragment6 extends Fragment implements View.OnClickListener {
    /**
     * Holds the remote's pages; only the flipper button moves it, one child per press, using the
     * fade animations set in onCreateView.
     */
    ViewFlipper viewFlipper;

    View rootView;

    /**
     * Boxed flag read by both transmit methods, so it must be assigned before any click arrives or
     * unboxing would fail. It is first set from the consumerir feature check; below API 19 it is
     * overwritten with whether the reflective lookup succeeded.
     */
    Boolean hasIrEmitter;
    /**
     * Assigned only by initConsumerIr, which runs on API 19 and up; below that it stays null, but
     * transmitIr is never reached there.
     */
    ConsumerIrManager irManager;

    /**
     * Reflected write_irsend method, used with irService below; on API 19 and up neither is set,
     * and below 19 irsendMethod stays null when the irda service or the method is missing.
     */
    Method irsendMethod;
    /**
     * Receiver for irsendMethod.invoke, taken from the "irda" system service in
     * findLegacyIrMethod.
     */
    Object irService;

    /**
     * Maps a button's view id to the string parseIrCode built: frequency first, then durations,
     * each followed by a comma. Ids with a listener but no entry, such as index and Ch_list, make
     * both transmit methods send nothing.
     */
    SparseArray<String> patternMap;
    /**
     * Loaded with the application context in onCreateView and handed to the flipper as its in and
     * out animations.
     */
    Animation inAnimation;
    Animation outAnimation;

    /**
     * Has its own anonymous listener, so its presses never reach onClick and never transmit
     * anything.
     */
    Button flipperButton;

    /**
     * Below API 19, sends the pressed key's string through the reflected write_irsend without
     * reformatting it. With no entry for the id and an emitter present, nothing happens; without
     * an emitter a long toast appears.
     */
    private void transmitLegacy(View view) {
        String irString = patternMap.get(view.getId());

        // hasIrEmitter is false whenever irsendMethod is null below 19, so this guard is what
        // keeps invoke off a null method.
        if (irString != null && hasIrEmitter) {
            try {
                // Passes the whole string, trailing comma included, as the single String argument
                // that getMethod was asked for.
                irsendMethod.invoke(irService, irString);
            } catch (IllegalArgumentException e) {
                // Reflection failures are only printed, so a failed press shows nothing to the
                // user.
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        } else if (!hasIrEmitter) {
            // The same toast shows on every press while no emitter is reported.
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Reached only from onClick on API 19 and later, where parseIrCode has produced decimal
     * strings. Raw hex tokens would make Integer.parseInt throw an uncaught NumberFormatException
     * here.
     */
    @TargetApi(23)
    private void transmitIr(View view) {
        // Looks up the pressed view's id; views without an entry return null and fall through both
        // branches silently.
        String irString = patternMap.get(view.getId());
        if (irString != null && hasIrEmitter) {
            // parseIrCode ends every string with a comma; String.split drops trailing empty
            // strings, so no empty field reaches parseInt. For "259071,416,832," irData is
            // [259071, 416, 832].
            String irData[] = irString.split(",");
            // The first field is the frequency, so the pattern is one shorter than irData; with
            // the example above it is [416, 832], and a string holding only a frequency gives an
            // empty pattern.
            int pattern[] = new int[irData.length - 1];

            for (int i = 0; i < pattern.length; i++) {
                // Index shifted by one to skip the frequency field.
                pattern[i] = Integer.parseInt(irData[i + 1]);
                Log.d("PATTERN", irData[i + 1]);
            }

            try {
                // transmit takes the carrier frequency and the alternating on/off durations; an
                // IllegalArgumentException from it is printed and the press is dropped.
                irManager.transmit(Integer.parseInt(irData[0]), pattern);
                Log.d("FREQ", irData[0]);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }

        } else if (!hasIrEmitter) {
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Finds a public write_irsend(String) on the "irda" service object and keeps both for
     * transmitLegacy. The service must be non-null before this runs, since getClass on null would
     * throw; onCreateView checks that first. When the method is missing, the exception is printed
     * and irsendMethod stays null, which onCreateView then turns into hasIrEmitter being false.
     */
    public void findLegacyIrMethod() {
        Class irClass;
        irService = getActivity().getSystemService("irda");
        irClass = irService.getClass();
        // Parameter list for getMethod: exactly one String, matching the one argument
        // transmitLegacy passes.
        Class[] cArg = {String.class};

        try {
            // getMethod searches public methods only, including inherited ones.
            irsendMethod = irClass.getMethod("write_irsend", cArg);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }

    }

    /**
     * Called by onCreateView only on API 19 and up, the same range in which onClick routes presses
     * to transmitIr, which is the only reader of irManager.
     */
    @TargetApi(23)
    public void initConsumerIr() {
        irManager = (ConsumerIrManager) getActivity().getSystemService(Context.CONSUMER_IR_SERVICE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment's container gets the returned view added for
        // it.
        rootView = inflater.inflate(R.layout.view_flipper, container, false);

        flipperButton = rootView.findViewById(R.id.view_flipper_button);
          viewFlipper = rootView.findViewById(R.id.viewflipper);

       // Both animations come from platform fade resources, so each page change cross-fades.
       inAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_in);
       outAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_out);


        // Set once here, so every showNext below uses them.
        viewFlipper.setInAnimation(inAnimation);
        viewFlipper.setOutAnimation(outAnimation);

                flipperButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // showNext wraps from the last page back to the first, so one button
                        // cycles through all pages.
                        viewFlipper.showNext();
                    }
                });

        // Set here, before the view is returned, because clicks can only arrive after that and the
        // legacy lookup below may replace it.
        hasIrEmitter = getActivity().getApplicationContext().getPackageManager().hasSystemFeature("android.hardware.consumerir");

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

        // A new map per onCreateView, so a recreated view gets fresh entries keyed by the same
        // ids.
        patternMap = new SparseArray<String>();


        // Each code is space-separated four-digit hex tokens. parseIrCode skips the first, third
        // and fourth, reads the second as the frequency and converts the rest, so this work
        // happens once per view rather than on each press.
        patternMap.put(R.id.powerOnOff,parseIrCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016" +
                " 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 " +
                "0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 " +
                "0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 " +
                "0041 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));

        // Every code in this map starts with the same four header tokens, so every key gets the
        // same frequency field.
        patternMap.put(R.id.mute,parseIrCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 " +
                "0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016" +
                " 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041" +
                " 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041" +
                " 0015 0041 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));

        // The string pieces joined with + must leave exactly one space between tokens; a double
        // space would give split(" ") an empty token and parseInt would throw while the view is
        // being created.
        patternMap.put(R.id.buttonAV,parseIrCode("0000 006D 0022 0002 0157 00AC 0015 0016 " +
                "0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 " +
                "0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 " +
                "0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016" +
                " 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0689 " +
                "0157 0056 0015 0E94"));

        // Digits 0 to 9 each have an entry, so every digit press finds a pattern.
        patternMap.put(R.id.button1,parseIrCode("0000 006D 0022 0002 0157 00AC 0015 0016 " +
                "0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 " +
                "0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 " +
                "0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 " +
                "0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0689 " +
                "0157 0056 0015 0E94"));

        patternMap.put(R.id.button2,parseIrCode("0000 006D 0022 0002 0157 00AC 0015 0016 " +
                "0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 " +
                "0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 " +
                "0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 " +
                "0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0689 " +
                "0157 0056 0015 0E94"));

        patternMap.put(R.id.button3,parseIrCode("0000 006D 0022 0002 0157 00AC 0015 0016 " +
                "0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 " +
                "0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 " +
                "0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 " +
                "0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0689 " +
                "0157 0056 0015 0E94"));

        patternMap.put(R.id.button4,parseIrCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015 " +
                "0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 " +
                "0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015" +
                " 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 " +
                "0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0689 0157" +
                " 0056 0015 0E94"));

        patternMap.put(R.id.button5,parseIrCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015 " +
                "0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 " +
                "0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 " +
                "0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 " +
                "0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0689 0157" +
                " 0056 0015 0E94"));

        patternMap.put(R.id.button6,parseIrCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015 " +
                "0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 " +
                "0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015" +
                " 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 " +
                "0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0689 0157" +
                " 0056 0015 0E94"));

        patternMap.put(R.id.button7,parseIrCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015 " +
                "0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 " +
                "0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 " +
                "0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 " +
                "0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0689 0157" +
                " 0056 0015 0E94"));

        patternMap.put(R.id.button8,parseIrCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015 " +
                "0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015" +
                " 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015" +
                " 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015" +
                " 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0689 0157" +
                " 0056 0015 0E94"));

        patternMap.put(R.id.button9,parseIrCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015" +
                " 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015" +
                " 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015" +
                " 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015" +
                " 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0689 0157 0056 0015" +
                " 0E94"));

        patternMap.put(R.id.button0,parseIrCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015" +
                " 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015" +
                " 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015" +
                " 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015" +
                " 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015" +
                " 0E94"));

        // Volume and channel keys send once per click; nothing here repeats while a button is
        // held.
        patternMap.put(R.id.volume_UP,parseIrCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015" +
                " 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015" +
                " 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015" +
                " 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015" +
                " 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0689 0157" +
                " 0056 0015 0E94"));

        patternMap.put(R.id.volume_DOWN,parseIrCode("0000 006D 0022 0002 0157 00AC 0015 0016" +
                " 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041" +
                " 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016" +
                " 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041" +
                " 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0689" +
                " 0157 0056 0015 0E94"));

        patternMap.put(R.id.channel_UP,parseIrCode("0000 006D 0022 0002 0157 00AC 0015 0016 " +
                "0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041" +
                " 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041" +
                " 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016" +
                " 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0689" +
                " 0157 0056 0015 0E94"));

        patternMap.put(R.id.channel_DOWN,parseIrCode("0000 006D 0022 0002 0157 00AC 0015 0016" +
                " 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041" +
                " 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041" +
                " 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016" +
                " 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0689" +
                " 0157 0056 0015 0E94"));

        patternMap.put(R.id.menu_full,parseIrCode("0000 006D 0022 0002 0157 00AC 0015 0016" +
                " 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041" +
                " 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016" +
                " 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041" +
                " 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015" +
                " 0E94"));

        // The OK key and its four direction keys each have their own entry under the ids
        // registered above.
        patternMap.put(R.id.Ok,parseIrCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016" +
                " 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016" +
                " 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016" +
                " 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041" +
                " 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056" +
                " 0015 0E94"));

        patternMap.put(R.id.Ok_left,parseIrCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015" +
                " 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015" +
                " 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015" +
                " 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015" +
                " 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0689 0157" +
                " 0056 0015 0E94"));

        patternMap.put(R.id.Ok_right,parseIrCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015" +
                " 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015" +
                " 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015" +
                " 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015" +
                " 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0689 0157" +
                " 0056 0015 0E94"));

        patternMap.put(R.id.Ok_Up,parseIrCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 " +
                "0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 " +
                "0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 " +
                "0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 " +
                "0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));

        patternMap.put(R.id.OK_Down,parseIrCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015 " +
                "0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016" +
                " 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 " +
                "0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015" +
                " 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 " +
                "0E94"));

        // Colour keys close the map; a duplicate put on an existing id would replace that key's
        // earlier code.
        patternMap.put(R.id.red,parseIrCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016" +
                " 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016" +
                " 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016" +
                " 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016" +
                " 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));


        patternMap.put(R.id.green,parseIrCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015 " +
                "0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 " +
                "0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 " +
                "0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 " +
                "0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015" +
                " 0E94"));


        patternMap.put(R.id.blue,parseIrCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016" +
                " 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016" +
                " 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041" +
                " 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041" +
                " 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));


        patternMap.put(R.id.yellow,parseIrCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015" +
                " 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015" +
                " 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015" +
                " 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015" +
                " 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0689 0157" +
                " 0056 0015 0E94"));

        // On API 19 and up hasIrEmitter keeps the feature check result; initConsumerIr only
        // obtains the manager.
        if (Build.VERSION.SDK_INT >= 19) {
            initConsumerIr();
        } else if (Build.VERSION.SDK_INT < 19) {
            // The consumerir feature does not exist below 19, so the emitter counts as present
            // when the legacy service offers write_irsend.
            if (getActivity().getSystemService("irda") != null) {
                // Reached only when the service exists, which keeps findLegacyIrMethod from
                // calling getClass on null.
                findLegacyIrMethod();
            }
            // Also sets the flag to false when the service is absent, because irsendMethod was
            // never assigned in that case.
            hasIrEmitter = irsendMethod != null;
        }
        
        // Returned only after the map and the emitter state are ready, so the first click can
        // send.
        return rootView;
    }


    /**
     * Uses the same API-19 split as onCreateView, so each press goes to the path whose handle was
     * set up: irManager for transmitIr, irsendMethod for transmitLegacy.
     */
    @Override
    public void onClick(View view) {

        if (Build.VERSION.SDK_INT >= 19) {
            transmitIr(view);
        } else if (Build.VERSION.SDK_INT < 19) {
            transmitLegacy(view);
        }
    }


    /**
     * Converts a space-separated hex code into "frequency,duration,duration,...," with a trailing
     * comma. For "0000 0010 0001 0001 0010 0020" the durations 0010 and 0020 become 16 and 32, or
     * 416 and 832 on the scaled branch, and the front field is 259071. The result on that branch
     * is "259071,416,832,". The third and fourth tokens are never read, so the number of durations
     * comes from the number of tokens.
     */
    protected String parseIrCode(String irCode) {
        String sirCode = "";
        // Arrays.asList gives a fixed-size list, so it is copied to allow the remove and add calls
        // below.
        List<String> items = new ArrayList<String>(Arrays.asList(irCode.split(" ")));

        // Each remove(0) shifts the list, so the four calls take the four header tokens in order;
        // fewer than four tokens throws IndexOutOfBoundsException.
        items.remove(0);
        // Parsed as hex; a zero here makes the division at the end Infinity, which the int cast
        // turns into Integer.MAX_VALUE.
        int freq = Integer.parseInt(items.remove(0), 16);
        items.remove(0);
        items.remove(0);
        // Only durations remain in items, so the loop never touches the frequency.
        for (int i = 0; i < items.size(); i++) {
            // API 19 before 4.4.3 gets the plain decimal count, while later API 19 and up (and HTC
            // devices below 19) get the count multiplied by 26; for example 0x0010 becomes 16 or
            // 416. An HTC device on API 19 before 4.4.3 still takes this first branch.
            if (IrTiming.takesCycleCounts()) {
                // Replaces each token in place, keeping its position in the on/off sequence.
                items.set(i, Integer.toString(Integer.parseInt(items.get(i), 16)));
            } else if (Build.VERSION.SDK_INT >= 19 || Build.MANUFACTURER.equalsIgnoreCase("HTC")) {
                // Carrier cycle counts scaled to microseconds
                items.set(i, Integer.toString(Integer.parseInt(items.get(i), 16) * 26));
            } else {
                // Other older devices get the plain decimal count
                items.set(i, Integer.toString(Integer.parseInt(items.get(i), 16)));
            }
        }

        // Added at the front after the loop so the loop converts only durations; the cast
        // truncates, so 259071.65 becomes 259071.
        items.add(0, Integer.toString((int) (1000000 / (freq * 0.241246))));

        // Every element, the last included, gets a comma after it; transmitIr's split ignores the
        // trailing empty field.
        for (String str : items) {
            sirCode += str + ",";
        }

        // Never null; input with exactly four tokens returns just the frequency and a comma.
        return sirCode;
    }


}
