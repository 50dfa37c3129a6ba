/*
 * Shows a remote-control screen whose keys send infrared patterns. onCreateView inflates a layout
 * of flipping pages, points every key at this fragment's onClick, and fills codeMap by passing
 * space-separated hex words through buildIrPattern. buildIrPattern returns a comma-separated
 * decimal string that starts with the carrier frequency. The API level picks the sender. From API
 * 19, ConsumerIrManager gets that string split into a frequency and an int array. Below 19, the
 * whole string goes to a method found by reflection on the "irda" system service. hasIrSupport is
 * set in onCreateView and read by both senders; when it is false, a press shows a toast instead.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.hitachi;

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
 * One onClick serves every remote key, and the flipper button has its own listener, so a page
 * change never reaches the transmit code.
 */
public class IrRemoteFragment2 extends Fragment implements View.OnClickListener {

    /**
     * Holds the object returned for the "irda" system service name. It is set only below API 19,
     * and only when that service exists.
     */
    Object irdaService;
    /**
     * Stays null unless initIrdaService finds write_irsend. The hasIrSupport check in
     * transmitViaIrda runs before any call through it.
     */
    Method irsendMethod;
    View rootView;
    Button flipperButton;
    ViewFlipper viewFlipper;
    /**
     * Both animations are loaded once per onCreateView and installed on the flipper, so every page
     * change fades out the old page and fades in the next.
     */
    Animation fadeInAnimation;
    Animation fadeOutAnimation;

    /**
     * Set only on API 19 and up, by initConsumerIr, and used only by transmitViaConsumerIr.
     */
    ConsumerIrManager consumerIrManager;

    /**
     * Boxed flag that is set in onCreateView before any key listener can fire. On older devices
     * initIrdaService may later lower it to false.
     */
    Boolean hasIrSupport;
    /**
     * Keys are button view ids. Values are strings built by buildIrPattern, in the form
     * "frequency,value,value,...," with a trailing comma.
     */
    SparseArray<String> codeMap;

    /**
     * Sender for devices below API 19. It looks up the pressed key's pattern and invokes the
     * reflected method with the unsplit string.
     */
    private void transmitViaIrda(View v) {

        // SparseArray.get returns null for an id with no entry, which sends the call to the else
        // branch below.
        String pattern = codeMap.get(v.getId());

        // The short-circuit keeps irsendMethod from being touched when IR is missing, since
        // initIrdaService is then never called or found no method. A key with no code and IR
        // present does nothing and shows no toast.
        if (pattern != null && hasIrSupport) {
            try {
                // Below API 19, buildIrPattern turns the pulse words into decimal counts, so this
                // method gets the decimal frequency followed by decimal counts, comma-separated
                // with a trailing comma.
                irsendMethod.invoke(irdaService, pattern);
            } catch (IllegalArgumentException e) {
                // All three reflection failures are printed and swallowed, so a failed send gives
                // the user no toast or other sign.
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }

        else if (!hasIrSupport)
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();
    }

    /**
     * onClick calls this from API 19 up. It turns the stored string back into a frequency and an
     * int pattern for ConsumerIrManager.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void transmitViaConsumerIr(View v) {

        // Same lookup as the irda path; an id with no entry yields null and nothing is sent.
        String patternStr = codeMap.get(v.getId());

        if (patternStr != null && hasIrSupport) {

            // String.split drops trailing empty strings, so the final comma adds no element. For
            // example, "38028,8918,4472," splits into three parts.
            String[] pattern = patternStr.split(",");
            // The first part is the frequency, so the pattern array is one shorter. In the example
            // above it holds 8918 and 4472.
            int[] patternInt = new int[pattern.length - 1];

            for (int i = 0; i < patternInt.length; i++) {
                // Parts are parsed as base ten, which matches how buildIrPattern wrote them. The i
                // + 1 offset skips the frequency.
                patternInt[i] = Integer.parseInt(pattern[i + 1]);
                Log.d("PATTERN", pattern[i + 1]);
            }

            try {
                // transmit takes the carrier frequency and the alternating on/off pattern. Any
                // scaling of the values has already been done by buildIrPattern.
                consumerIrManager.transmit(Integer.parseInt(pattern[0]), patternInt);
                Log.d("FREQ", pattern[0]);
            } catch (IllegalArgumentException e) {
                // A pattern that transmit rejects with IllegalArgumentException is only logged, so
                // the key appears to do nothing.
                e.printStackTrace();
            }
        }
        else if (!hasIrSupport)
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();
    }

    /**
     * The method is looked up by name and takes one String. If the lookup fails, irsendMethod
     * stays null, a stack trace is printed and hasIrSupport becomes false.
     */
    public void initIrdaService () {

        // Only reached when hasIrSupport is true, which below API 19 means this same lookup
        // already returned non-null. That keeps getClass from running on null.
        irdaService = getActivity().getSystemService("irda");
        Class irdaClass = irdaService.getClass();
        Class partypes[] = new Class[1];
        // getMethod matches on parameter types, so only a public write_irsend taking exactly one
        // String is found. It may be declared on the class or inherited.
        partypes[0] = String.class;

        try {
            irsendMethod = irdaClass.getMethod("write_irsend", partypes);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            // With the flag lowered, every later key press on this path shows the toast and never
            // touches irsendMethod.
            hasIrSupport = false;
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    public void initConsumerIr () {

        // Called from API 19 up whatever hasIrSupport says. Transmit still checks the flag, so the
        // manager is only used when the feature is reported.
        consumerIrManager = (ConsumerIrManager)getActivity().getSystemService(Context.CONSUMER_IR_SERVICE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment returns the view and the framework attaches
        // it.
        rootView = inflater.inflate(R.layout.view_flipper, container, false);

        flipperButton = (Button) rootView.findViewById(R.id.view_flipper_button);
        viewFlipper  = (ViewFlipper) rootView.findViewById(R.id.viewflipper);

        fadeInAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_in);
        fadeOutAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_out);
        viewFlipper.setInAnimation(fadeInAnimation);
        viewFlipper.setOutAnimation(fadeOutAnimation);
        // showNext moves one page at a time and wraps from the last page back to the first, using
        // the fades set above.
        flipperButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewFlipper.showNext();
            }
        });
        // From API 19 support means the package manager reports the consumer IR feature. Below 19
        // it means an "irda" system service exists. initIrdaService can still turn the second case
        // false.
        hasIrSupport = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                ? getActivity().getApplicationContext().getPackageManager()
                .hasSystemFeature(PackageManager.FEATURE_CONSUMER_IR)
                : getActivity().getSystemService("irda") != null;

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

        // A new map is built on each onCreateView call and replaces any earlier one, so patterns
        // always follow the current buildIrPattern branch.
        codeMap = new SparseArray<>();
        // Every entry shares the same first six and last five hex words and differs only in the
        // middle. So every key gets the same frequency, 38028, and only its data durations change.
        codeMap.put(R.id.powerOnOff, buildIrPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0689 0157 0056 0015 0E94"));
        codeMap.put(R.id.mute, buildIrPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
        codeMap.put(R.id.button1, buildIrPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
        codeMap.put(R.id.button2, buildIrPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
        codeMap.put(R.id.button3, buildIrPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
        codeMap.put(R.id.button4, buildIrPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0689 0157 0056 0015 0E94"));
        codeMap.put(R.id.button5, buildIrPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0689 0157 0056 0015 0E94"));
        codeMap.put(R.id.button6, buildIrPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0689 0157 0056 0015 0E94"));
        codeMap.put(R.id.button7, buildIrPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0689 0157 0056 0015 0E94"));
        codeMap.put(R.id.button8, buildIrPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0689 0157 0056 0015 0E94"));
        codeMap.put(R.id.button9, buildIrPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0689 0157 0056 0015 0E94"));
        codeMap.put(R.id.button0, buildIrPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
        codeMap.put(R.id.Ch_list, buildIrPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0689 0157 0056 0015 0E94"));
        codeMap.put(R.id.volume_UP, buildIrPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0689 0157 0056 0015 0E94"));
        codeMap.put(R.id.volume_DOWN, buildIrPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0689 0157 0056 0015 0E94"));
        codeMap.put(R.id.channel_UP, buildIrPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0689 0157 0056 0015 0E94"));
        codeMap.put(R.id.channel_DOWN, buildIrPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0689 0157 0056 0015 0E94"));
        codeMap.put(R.id.menu_full, buildIrPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0689 0157 0056 0015 0E94"));
        codeMap.put(R.id.Ok, buildIrPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0689 0157 0056 0015 0E94"));
        codeMap.put(R.id.Ok_left, buildIrPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0689 0157 0056 0015 0E94"));
        codeMap.put(R.id.Ok_right, buildIrPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0689 0157 0056 0015 0E94"));
        codeMap.put(R.id.Ok_Up, buildIrPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0689 0157 0056 0015 0E94"));
        codeMap.put(R.id.OK_Down, buildIrPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0689 0157 0056 0015 0E94"));
        codeMap.put(R.id.red, buildIrPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0689 0157 0056 0015 0E94"));
        codeMap.put(R.id.green, buildIrPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0689 0157 0056 0015 0E94"));
        codeMap.put(R.id.blue, buildIrPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0689 0157 0056 0015 0E94"));
        codeMap.put(R.id.yellow, buildIrPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0689 0157 0056 0015 0E94"));

        // The sender set up here must match the branch onClick takes, because each transmit method
        // uses only the service its own init step prepared.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            initConsumerIr();

        else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT){
            // The irda service is looked up only when it was found earlier, because
            // initIrdaService calls getClass on the result.
            if(hasIrSupport)
                initIrdaService();
        }

        // The listeners and codeMap are all in place before the view is returned, so no click can
        // find an empty map.
        return rootView;
    }

    @Override
    public void onClick(View v) {

        // This test is the same one used in onCreateView, so each press goes to the sender that
        // was set up for this API level.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            transmitViaConsumerIr(v);

        else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
            transmitViaIrda(v);
    }

    /**
     * Turns a string of single-space-separated hex words into "frequency,value,...,". It needs at
     * least four words; with fewer, the header removals throw IndexOutOfBoundsException, and a
     * non-hex word throws NumberFormatException.
     */
    protected String buildIrPattern(String irCodeStr) {

        // The list is wrapped in an ArrayList because the fixed-size list from Arrays.asList
        // cannot have elements removed or added.
        List<String> irCodeList = new ArrayList<String>(Arrays.asList(irCodeStr.split(" ")));
        irCodeList.remove(0); // Discard 0000
        // The second word is read as hex. For example, 006D becomes 109.
        int freq = Integer.parseInt(irCodeList.remove(0), 16); // Remove frequency and store it
        // The cast truncates the result. With 006D, 109 * 0.241246 = 26.295814, and 1000000 /
        // 26.295814 ≈ 38028.9, which gives 38028.
        freq = (int) (1000000d / (freq * 0.241246d));
        irCodeList.remove(0); // Remove length
        irCodeList.remove(0); // Remove length

        // The count words are dropped without being checked, so every word after the header is
        // converted, however many there are.
        for(int i=0; i<irCodeList.size(); i++) {

            int entryVal = 0;
            // On API 19 releases before 4.4.3 the hex word is passed as its plain value. For
            // example, 0015 becomes 21.
            if(IrTiming.takesCycleCounts()) {
                entryVal = Integer.parseInt(irCodeList.get(i), 16);
            }
            else if(Build.VERSION.SDK_INT >= 19 || Build.MANUFACTURER.equalsIgnoreCase("HTC")) {
                // API 19 from 4.4.3 and up, or HTC at any level, scales each word by 26. For
                // example, 0015 becomes 21 * 26 = 546 and 0157 becomes 343 * 26 = 8918.
                entryVal = Integer.parseInt(irCodeList.get(i), 16) * 26;
            }
            else {
                // Reached only below API 19 on non-HTC devices. The irda path gets the plain
                // decimal value too, so 0015 becomes 21.
                entryVal = Integer.parseInt(irCodeList.get(i), 16);
            }
            // Each hex word is replaced in place by its decimal text, keeping its position in the
            // on/off order.
            irCodeList.set(i, Integer.toString(entryVal));
        }
        // The frequency goes first, as transmitViaConsumerIr expects. For example, "0000 006D 0022
        // 0002 0157 00AC" on the ×26 branch gives [38028, 8918, 4472].
        irCodeList.add(0, Integer.toString(freq));
        String pattern = "";
        for (String i : irCodeList) {
            // Every value, the last one included, gets a comma after it. The trailing comma is
            // harmless to the split in transmitViaConsumerIr.
            pattern += i + ",";
        }
        // For the example above the result is "38028,8918,4472,".
        return pattern;
    }
}
