/*
 * Shows a remote whose buttons send fixed infrared codes through the device's IR emitter.
 * onCreateView inflates the flipper layout, sets hasIrEmitter, makes this fragment the click
 * listener of each remote button, and fills irCodes by passing each hex code through parseIrCode
 * into a "frequency,duration,..." string keyed by view id. It then prepares one transmitter:
 * ConsumerIrManager on API 19 and up, or, below 19 when an "irda" service exists, the reflected
 * write_irsend method. onClick picks the sender by the same API test. The sender looks up the
 * clicked view's string and transmits it, or shows a toast when there is no emitter.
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

import androidx.fragment.app.Fragment;

import renlevia.universal.tv.remote.tvremote.control.pro.IrTiming;
import renlevia.universal.tv.remote.tvremote.control.pro.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

public class RemoteFragment extends Fragment implements View.OnClickListener {

    View rootView;
    Button flipperButton;
    ViewFlipper viewFlipper;
    Animation fadeInAnimation;
    Animation fadeOutAnimation;
    /**
     * Object returned by getSystemService("irda"); set only below API 19 when that service exists,
     * and used as the receiver of irsendMethod.
     */
    Object irdaManager;
    /**
     * View id to the comma-separated string built by parseIrCode, with the frequency in Hz first
     * and the durations after it.
     */
    SparseArray<String> irCodes;
    Method irsendMethod;
    /**
     * Set on every API 19+ device, even one without an emitter; the senders test hasIrEmitter
     * before using it.
     */
    ConsumerIrManager consumerIrManager;
    /**
     * Boxed and null until onCreateView sets it, which happens before any button can be clicked.
     */
    Boolean hasIrEmitter;

    /**
     * Hands the whole stored string, frequency first and with its trailing comma, to write_irsend
     * as a single argument. A button with no code does nothing when an emitter exists; with no
     * emitter the toast shows whether or not the button has a code.
     */
    private void sendLegacy(View v) {
        String irPattern = irCodes.get(v.getId());
        if (irPattern != null &&  hasIrEmitter) {
            try {
                // Reflection failures are only printed, so a failed send gives the user no
                // feedback.
                irsendMethod.invoke(irdaManager, irPattern);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        } else if (!hasIrEmitter) {
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Splits the stored string back apart: token 0 is the carrier frequency in Hz and the
     * remaining tokens form the duration pattern.
     */
    @TargetApi(23)
    private void sendConsumerIr(View v) {
        String irPattern = irCodes.get(v.getId());
        if (irPattern != null && hasIrEmitter) {

            // split drops the trailing empty token left by parseIrCode's final comma, so
            // "41451,416,416," gives three tokens and a pattern of length 2.
            String[] irString = irPattern.split(",");

            int[] pattern = new int[irString.length - 1];
            for (int i = 0; i < pattern.length; i++) {
                pattern[i] = Integer.parseInt(irString[i + 1]);
                Log.d("PATTERN", irString[i + 1]);
            }
            try {

                // NumberFormatException is a subclass of IllegalArgumentException, so a bad
                // frequency token is caught here together with any rejection from transmit,
                // printed and dropped.
                consumerIrManager.transmit(Integer.parseInt(irString[0]), pattern);
                Log.d("FREQ", irString[0]);

            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }

        } else if (!hasIrEmitter) {
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();
        }
    }

    public void initLegacyIr() {
        // The "irda" service must expose write_irsend(String). If that method is absent, the trace
        // is printed, irsendMethod stays null and hasIrEmitter is cleared.
        irdaManager = getActivity().getSystemService("irda");
        Class irdaClass = irdaManager.getClass();
        Class[] irsendSignature = new Class[1];
        irsendSignature[0] = String.class;
        try {
            irsendMethod = irdaClass.getMethod("write_irsend", irsendSignature);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            // Clearing the flag turns later clicks into the toast path instead of an invoke on a
            // null method.
            hasIrEmitter = false;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @TargetApi(23)
    public void initConsumerIr() {
        consumerIrManager = (ConsumerIrManager) getActivity().getSystemService(Context.CONSUMER_IR_SERVICE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.view_flipper, container, false);
        flipperButton = rootView.findViewById(R.id.view_flipper_button);
        viewFlipper = rootView.findViewById(R.id.viewflipper);
        fadeInAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(),
                android.R.anim.fade_in);
        fadeOutAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(),
                android.R.anim.fade_out);
        viewFlipper.setInAnimation(fadeInAnimation);
        viewFlipper.setOutAnimation(fadeOutAnimation);

        // The flipper button has its own listener and no entry in irCodes, so it only changes the
        // visible page and never sends a code.
        flipperButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewFlipper.showNext(); }
        });

        PackageManager pm = getActivity().getApplicationContext().getPackageManager();
        // Must be set before initLegacyIr and before any click, because both the init choice and
        // the senders read it. API 19+ asks for the consumer-IR feature; older versions only test
        // for an "irda" service.
        hasIrEmitter = Build.VERSION.SDK_INT >= 19
                ? pm.hasSystemFeature(PackageManager.FEATURE_CONSUMER_IR)
                : getActivity().getSystemService("irda") != null;

        // One local is reused for each button. Every button wired to this fragment here has a
        // matching irCodes entry below, so none of them falls into the no-code case.
        Button Mute;
        Mute=rootView.findViewById(R.id.mute);
        Mute.setOnClickListener(this);

        Mute=rootView.findViewById(R.id.powerOnOff);
        Mute.setOnClickListener(this);

        Mute=rootView.findViewById(R.id.buttonAV);
        Mute.setOnClickListener(this);

        Mute=rootView.findViewById(R.id.button0);
        Mute.setOnClickListener(this);

        Mute=rootView.findViewById(R.id.button1);
        Mute.setOnClickListener(this);

        Mute=rootView.findViewById(R.id.button2);
        Mute.setOnClickListener(this);

        Mute=rootView.findViewById(R.id.button3);
        Mute.setOnClickListener(this);

        Mute=rootView.findViewById(R.id.button4);
        Mute.setOnClickListener(this);

        Mute=rootView.findViewById(R.id.button5);
        Mute.setOnClickListener(this);

        Mute=rootView.findViewById(R.id.button6);
        Mute.setOnClickListener(this);

        Mute=rootView.findViewById(R.id.button7);
        Mute.setOnClickListener(this);

        Mute=rootView.findViewById(R.id.button8);
        Mute.setOnClickListener(this);

        Mute=rootView.findViewById(R.id.button9);
        Mute.setOnClickListener(this);

        Mute=rootView.findViewById(R.id.index);
        Mute.setOnClickListener(this);

        Mute=rootView.findViewById(R.id.Ch_list);
        Mute.setOnClickListener(this);

        Mute=rootView.findViewById(R.id.Ok_Up);
        Mute.setOnClickListener(this);

        Mute=rootView.findViewById(R.id.volume_UP);
        Mute.setOnClickListener(this);

        Mute=rootView.findViewById(R.id.channel_UP);
        Mute.setOnClickListener(this);

        Mute=rootView.findViewById(R.id.Ok_left);
        Mute.setOnClickListener(this);

        Mute=rootView.findViewById(R.id.Ok);
        Mute.setOnClickListener(this);

        Mute=rootView.findViewById(R.id.Ok_right);
        Mute.setOnClickListener(this);

        Mute=rootView.findViewById(R.id.volume_DOWN);
        Mute.setOnClickListener(this);

        Mute=rootView.findViewById(R.id.channel_DOWN);
        Mute.setOnClickListener(this);

        Mute=rootView.findViewById(R.id.OK_Down);
        Mute.setOnClickListener(this);

        Mute=rootView.findViewById(R.id.menu_full);
        Mute.setOnClickListener(this);

        Mute=rootView.findViewById(R.id.red);
        Mute.setOnClickListener(this);

        Mute=rootView.findViewById(R.id.green);
        Mute.setOnClickListener(this);

        Mute=rootView.findViewById(R.id.blue);
        Mute.setOnClickListener(this);

        Mute=rootView.findViewById(R.id.yellow);
        Mute.setOnClickListener(this);

        // Built anew on each view creation. parseIrCode picks its timing by device, so the stored
        // durations differ between devices for the same hex code.
        irCodes = new SparseArray<String>();

        irCodes.put(R.id.powerOnOff, parseIrCode("0000 006C 0000 0011 0013 0013 0013 00A3 0013 00CB 0013 0013 0013 00A3 0013 0013 0013 00A3 0013 00CB 0013 0013 0013 00A3 0013 00CB 0013 0013 0013 00A3 0013 00CB 0013 00CB 0013 0013 0013 12FD"));

        irCodes.put(R.id.mute, parseIrCode("0000 006C 0000 0011 0013 0013 0013 00A3 0013 00CB 0013 0013 0013 00A3 0013 0013 0013 00A3 0013 00CB 0013 00CB 0013 0013 0013 00A3 0013 0013 0013 00A3 0013 00CB 0013 0013 0013 00A3 0013 1325"));
        irCodes.put(R.id.buttonAV, parseIrCode("0000 0067 0000 0011 0014 0014 0014 00A4 0014 00CC 0014 0014 0014 00A4 0014 0014 0014 00A4 0014 00CC 0014 0014 0014 00A4 0014 00CC 0014 00CC 0014 0014 0014 00A4 0014 0014 0014 00A4 0014 1333"));
        irCodes.put(R.id.button1, parseIrCode("0000 006C 0000 0011 0013 0013 0013 00A3 0013 0013 0013 00A3 0013 00CB 0013 00CB 0013 0013 0013 00A3 0013 00CB 0013 0013 0013 00A3 0013 00CB 0013 0013 0013 00A3 0013 0013 0013 00A3 0013 1325"));
        irCodes.put(R.id.button2, parseIrCode("0000 006C 0000 0011 0013 0013 0013 00A3 0013 0013 0013 00A3 0013 00CB 0013 00CB 0013 0013 0013 00A3 0013 00CB 0013 0013 0013 00A3 0013 0013 0013 00A3 0013 00CB 0013 00CB 0013 0013 0013 12FD"));
        irCodes.put(R.id.button3, parseIrCode("0000 006C 0000 0011 0013 0013 0013 00A3 0013 0013 0013 00A3 0013 00CB 0013 00CB 0013 0013 0013 00A3 0013 00CB 0013 0013 0013 00A3 0013 0013 0013 00A3 0013 00CB 0013 0013 0013 00A3 0013 1325"));
        irCodes.put(R.id.button4, parseIrCode("0000 006C 0000 0011 0013 0013 0013 00A3 0013 0013 0013 00A3 0013 00CB 0013 00CB 0013 0013 0013 00A3 0013 0013 0013 00A3 0013 00CB 0013 00CB 0013 0013 0013 00A3 0013 00CB 0013 0013 0013 12FD"));
        irCodes.put(R.id.button5, parseIrCode("0000 006C 0000 0011 0013 0013 0013 00A3 0013 0013 0013 00A3 0013 00CB 0013 00CB 0013 0013 0013 00A3 0013 0013 0013 00A3 0013 00CB 0013 00CB 0013 0013 0013 00A3 0013 0013 0013 00A3 0013 1325"));
        irCodes.put(R.id.button6, parseIrCode("0000 006C 0000 0011 0013 0013 0013 00A3 0013 0013 0013 00A3 0013 00CB 0013 00CB 0013 0013 0013 00A3 0013 0013 0013 00A3 0013 00CB 0013 0013 0013 00A3 0013 00CB 0013 00CB 0013 0013 0013 12FD"));
        irCodes.put(R.id.button7, parseIrCode("0000 006C 0000 0011 0013 0013 0013 00A3 0013 0013 0013 00A3 0013 00CB 0013 00CB 0013 0013 0013 00A3 0013 0013 0013 00A3 0013 00CB 0013 0013 0013 00A3 0013 00CB 0013 0013 0013 00A3 0013 1325"));
        irCodes.put(R.id.button8, parseIrCode("0000 006C 0000 0011 0013 0013 0013 00A3 0013 0013 0013 00A3 0013 00CB 0013 0013 0013 00A3 0013 00CB 0013 00CB 0013 0013 0013 00A3 0013 00CB 0013 0013 0013 00A3 0013 00CB 0013 0013 0013 12FD"));
        irCodes.put(R.id.button9, parseIrCode("0000 006C 0000 0011 0013 0013 0013 00A3 0013 0013 0013 00A3 0013 00CB 0013 0013 0013 00A3 0013 00CB 0013 00CB 0013 0013 0013 00A3 0013 00CB 0013 0013 0013 00A3 0013 0013 0013 00A3 0013 1325"));
        irCodes.put(R.id.button0, parseIrCode("0000 006C 0000 0011 0013 0013 0013 00A3 0013 0013 0013 00A3 0013 00CB 0013 00CB 0013 0013 0013 00A3 0013 00CB 0013 0013 0013 00A3 0013 00CB 0013 0013 0013 00A3 0013 00CB 0013 0013 0013 12FD"));

        irCodes.put(R.id.index, parseIrCode("0000 0067 0000 0011 0014 0014 0014 00A4 0014 00CC 0014 0014 0014 00A4 0014 00CC 0014 0014 0014 00A4 0014 0014 0014 00A4 0014 00CC 0014 00CC 0014 0014 0014 00A4 0014 0014 0014 00A4 0014 1333"));
        irCodes.put(R.id.Ch_list, parseIrCode("0000 006C 0000 0011 0013 0013 0013 00A3 0013 0013 0013 00A3 0013 00CB 0013 0013 0013 00A3 0013 00CB 0013 00CB 0013 0013 0013 00A3 0013 0013 0013 00A3 0013 00CB 0013 0013 0013 00A3 0013 1325"));

        irCodes.put(R.id.volume_UP, parseIrCode("0000 006C 0000 0011 0013 0013 0013 00A3 0013 00CB 0013 0013 0013 00A3 0013 0013 0013 00A3 0013 00CB 0013 00CB 0013 0013 0013 00A3 0013 0013 0013 00A3 0013 00CB 0013 00CB 0013 0013 0013 12FD"));
        irCodes.put(R.id.volume_DOWN, parseIrCode("0000 006C 0000 0011 0013 0013 0013 00A3 0013 00CB 0013 0013 0013 00A3 0013 00CB 0013 0013 0013 00A3 0013 00CB 0013 0013 0013 00A3 0013 0013 0013 00A3 0013 00CB 0013 00CB 0013 0013 0013 12FD"));
        irCodes.put(R.id.channel_UP, parseIrCode("0000 006C 0000 0011 0013 0013 0013 00A3 0013 00CB 0013 0013 0013 00A3 0013 0013 0013 00A3 0013 00CB 0013 00CB 0013 0013 0013 00A3 0013 00CB 0013 0013 0013 00A3 0013 0013 0013 00A3 0013 1325"));
        irCodes.put(R.id.channel_DOWN, parseIrCode("0000 006C 0000 0011 0013 0013 0013 00A3 0013 00CB 0013 0013 0013 00A3 0013 00CB 0013 0013 0013 00A3 0013 00CB 0013 0013 0013 00A3 0013 00CB 0013 0013 0013 00A3 0013 0013 0013 00A3 0013 1325"));
        irCodes.put(R.id.menu_full, parseIrCode("0000 006C 0000 0011 0013 0013 0013 00A3 0013 0013 0013 00A3 0013 00CB 0013 0013 0013 00A3 0013 00CB 0013 0013 0013 00A3 0013 00CB 0013 0013 0013 00A3 0013 00CB 0013 0013 0013 00A3 0013 1325"));


        irCodes.put(R.id.Ok, parseIrCode("0000 006C 0000 0011 0013 0013 0013 00A3 0013 0013 0013 00A3 0013 00CB 0013 0013 0013 00A3 0013 00CB 0013 0013 0013 00A3 0013 00CB 0013 0013 0013 00A3 0013 00CB 0013 00CB 0013 0013 0013 12FD"));
        irCodes.put(R.id.Ok_left, parseIrCode("0000 006C 0000 0011 0013 0013 0013 00A3 0013 00CB 0013 0013 0013 00A3 0013 00CB 0013 0013 0013 00A3 0013 0013 0013 00A3 0013 00CB 0013 0013 0013 00A3 0013 00CB 0013 00CB 0013 0013 0013 12FD"));
        irCodes.put(R.id.Ok_right, parseIrCode("0000 006C 0000 0011 0013 0013 0013 00A3 0013 00CB 0013 0013 0013 00A3 0013 0013 0013 00A3 0013 00CB 0013 0013 0013 00A3 0013 00CB 0013 0013 0013 00A3 0013 00CB 0013 0013 0013 00A3 0013 1325"));
        irCodes.put(R.id.Ok_Up, parseIrCode("0000 006C 0000 0011 0013 0013 0013 00A3 0013 00CB 0013 0013 0013 00A3 0013 0013 0013 00A3 0013 00CB 0013 00CB 0013 0013 0013 00A3 0013 00CB 0013 0013 0013 00A3 0013 0013 0013 00A3 0013 1325"));
        irCodes.put(R.id.OK_Down, parseIrCode("0000 006C 0000 0011 0013 0013 0013 00A3 0013 00CB 0013 0013 0013 00A3 0013 00CB 0013 0013 0013 00A3 0013 00CB 0013 0013 0013 00A3 0013 00CB 0013 0013 0013 00A3 0013 0013 0013 00A3 0013 1325"));


        irCodes.put(R.id.red, parseIrCode("0000 0067 0000 0011 0014 0014 0014 00A4 0014 00CC 0014 0014 0014 00A4 0014 00CC 0014 0014 0014 00A4 0014 00CC 0014 0014 0014 00A4 0014 0014 0014 00A4 0014 00CC 0014 0014 0014 00A4 0014 1333"));
        // This code has more words than the others. parseIrCode ignores the count words, so it
        // keeps them all and the pattern is simply longer.
        irCodes.put(R.id.green, parseIrCode("0000 0067 0000 0016 0014 00CC 0014 0014 0014 00A4 0014 00CC 0014 0014 0014 00A4 0014 00CC 0014 0014 0014 00A4 0014 00CC 0014 0014 0014 00A4 0014 00CC 0014 0014 0014 00A4 0014 00CC 0014 0014 0014 00A4 0014 00CC 0014 00CC 0014 0014 0014 0F8A"));
        irCodes.put(R.id.blue, parseIrCode("0000 0067 0000 0011 0014 0014 0014 00A4 0014 00CC 0014 0014 0014 00A4 0014 0014 0014 00A4 0014 00CC 0014 00CC 0014 0014 0014 00A4 0014 00CC 0014 0014 0014 00A4 0014 00CC 0014 0014 0014 130B"));
        irCodes.put(R.id.yellow, parseIrCode("0000 006C 0000 0011 0013 0013 0013 00A3 0013 00CB 0013 0013 0013 00A3 0013 00CB 0013 0013 0013 00A3 0013 00CB 0013 0013 0013 00A3 0013 0013 0013 00A3 0013 00CB 0013 0013 0013 00A3 0013 1325"));
        // Runs after hasIrEmitter is set, so the legacy path is initialized only when an "irda"
        // service exists.
        int sapiVersion = Build.VERSION.SDK_INT;
        if (sapiVersion >= 19) {
            initConsumerIr();
        } else if (sapiVersion < 19 && hasIrEmitter) {
            initLegacyIr();
        }

        return  rootView;
    }

    /**
     * Uses the same API 19 split as onCreateView, so each click goes to the transmitter that was
     * prepared.
     */
    @Override
    public void onClick(View v) {
        int sapiVersion = Build.VERSION.SDK_INT;
        if (sapiVersion >= 19) {
            sendConsumerIr(v);
        } else if (sapiVersion < 19) {
            sendLegacy(v);
        }
    }

    // Converts a space-separated hex IR code into "frequency,duration,duration,..." form.
    protected String parseIrCode(String hexIr) {
        // Expects words separated by single spaces. Fewer than four words makes a remove call
        // throw IndexOutOfBoundsException, and a double space yields an empty word whose hex parse
        // throws NumberFormatException.
        ArrayList<String> sIrCodes = new ArrayList<String>(Arrays.asList(hexIr.split(" ")));
        sIrCodes.remove(0);
        // The second word is read as hex; for example 0064 gives 100.
        int frequency = Integer.parseInt(sIrCodes.remove(0), 16);
        // These two words are dropped unchecked, so every remaining word becomes a duration
        // whatever counts they hold.
        sIrCodes.remove(0);
        sIrCodes.remove(0);
        for (int i = 0; i < sIrCodes.size(); i++) {
            // On API 19 before 4.4.3, counts are only converted from hex to decimal, and HTC
            // devices on those versions also take this branch. On 4.4.3 and later, or on HTC below
            // 19, each count is multiplied by 26 µs, for example hex 0010 = 16 becomes 416. Below
            // 19 on other makers, the entries are only converted to decimal as well.
            if (IrTiming.takesCycleCounts()) {
                sIrCodes.set(i, Integer.toString(Integer.parseInt(sIrCodes.get(i), 16)));
            } else if (Build.VERSION.SDK_INT >= 19 || Build.MANUFACTURER.equalsIgnoreCase("HTC")) {
                int periodMicroSec = 26;
                // A four-digit hex word is at most 65535, and 65535 * 26 = 1703910, which fits in
                // an int.
                int patternInMicroseconds = Integer.parseInt(sIrCodes.get(i), 16) * periodMicroSec;
                sIrCodes.set(i, Integer.toString(patternInMicroseconds));
            } else {
                sIrCodes.set(i, Integer.toString(Integer.parseInt(sIrCodes.get(i), 16)));
            }
        }

        // With frequency 100: 1000000 / (100 * 0.241246) = 41451.8..., truncated to 41451. A
        // frequency word of 0000 divides by 0.0, giving Infinity, which the cast turns into
        // Integer.MAX_VALUE.
        int frequencyInHz = (int) (1000000 / (frequency * 0.241246));
        // Inserted after the loop so the loop indices cover only the durations.
        sIrCodes.add(0, Integer.toString(frequencyInHz));

        // Each token is followed by a comma, leaving one at the end; sendConsumerIr relies on
        // split dropping the empty last token.
        Iterator<String> iter = sIrCodes.iterator();
        String irCode = "";
        while (iter.hasNext()) {
            String temp = iter.next();
            irCode = irCode + temp + ",";

        }
        return irCode;
    }
}
