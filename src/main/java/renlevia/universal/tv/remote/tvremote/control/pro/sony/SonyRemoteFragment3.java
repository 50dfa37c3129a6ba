/*
 * Builds a Sony TV remote screen whose keys send infrared codes, through the platform
 * ConsumerIrManager on API 19 and above, or below that through a write_irsend method found by
 * reflection on an "irda" system service. onCreateView inflates a flipper layout and registers
 * this fragment as click listener on the remote keys. It also converts each hard-coded hex code
 * into a decimal "carrier,t1,t2,...," string with buildPulseString, stores it in irCodes by view
 * id, and then initialises whichever IR path the API level selects. onClick later picks the same
 * path by API level and looks up the pressed view's code in irCodes. hasIrSupport, irCodes and the
 * chosen IR handle are all set in onCreateView, so they must exist before any key click arrives.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.sony;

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

public class SonyRemoteFragment3 extends Fragment implements View.OnClickListener {


    /**
     * Handle returned by getSystemService("irda"); set only by initLegacyIr and used as the target
     * object when writeIrsendMethod is invoked.
     */
    Object irService;
    /**
     * Result of the reflective write_irsend(String) lookup; it stays null when the service lacks
     * that method, and onCreateView then clears hasIrSupport.
     */
    Method writeIrsendMethod;
    /**
     * Set by initConsumerIr on API 19 and above; sendConsumerIr transmits through it.
     */
    ConsumerIrManager consumerIrManager;
    View rootView;
    /**
     * Boxed flag that both send methods unbox; onCreateView assigns it before the remote keys get
     * this fragment as listener, so key clicks never find it unset.
     */
    Boolean hasIrSupport;
    /**
     * Maps a key's view id to its pulse string from buildPulseString; ids without an entry give
     * null on lookup.
     */
    SparseArray<String> irCodes;
    ViewFlipper viewFlipper;
    Button flipButton;
    Animation fadeInAnimation;
    Animation fadeOutAnimation;


    /**
     * Passes the whole comma-separated pulse string, carrier value first, to write_irsend in one
     * reflective call. Reflection failures are printed and swallowed, so the user sees nothing;
     * the toast appears only when hasIrSupport is false, and a key with no code does nothing while
     * support is present.
     */
    private void sendLegacyIr(final View v) {
        final String string = irCodes.get(v.getId());
        if (string != null && hasIrSupport) {
            try {
                writeIrsendMethod.invoke(irService, string);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        } else if (!hasIrSupport) {
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast),
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Splits the pulse string into the carrier value and an int pattern and hands both to
     * ConsumerIrManager; as in the legacy path, a missing code with support present is silently
     * ignored.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void sendConsumerIr(final View v) {
        final String string = irCodes.get(v.getId());

        if (string != null && hasIrSupport) {
            // split drops the trailing empty field left by buildPulseString, so for the power code
            // the array holds the carrier value followed by 26 timings, 27 fields in all.
            final String[] pulsePattern = string.split(",");

            // Field 0 is the carrier value, so the pattern is one shorter than the array; 27
            // fields give 26 timings, and a string with only a carrier gives an empty pattern.
            final int patternLength = pulsePattern.length - 1;
            final int[] irPattern = new int[patternLength];
            for (int i = 0; i < patternLength; i++) {
                irPattern[i] = Integer.parseInt(pulsePattern[i + 1]);
                Log.d("PATTERN", pulsePattern[i + 1]);
            }
            try {
                // transmit takes the carrier frequency and the alternating on/off durations; the
                // catch also covers NumberFormatException from parsing field 0, since it
                // subclasses IllegalArgumentException, but parse errors in the loop above are
                // outside the try.
                consumerIrManager.transmit(Integer.parseInt(pulsePattern[0]), irPattern);
                // The same frame goes out a second time straight after the first, so each press
                // sends two frames; removing this call halves that.
                consumerIrManager.transmit(Integer.parseInt(pulsePattern[0]), irPattern);
                Log.d("FREQ", pulsePattern[0]);

            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        } else if (!hasIrSupport) {
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast),
                    Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Initialize legacy IR system (pre-Kitkat)
     */
    public void initLegacyIr() {
        // onCreateView calls this only after checking that the same lookup returns non-null, so
        // getClass below has an object to work on.
        irService = getActivity().getSystemService("irda");
        final Class cls = irService.getClass();

        final Class[] parameterTypes = new Class[1];
        parameterTypes[0] = String.class;

        try {
            // If the method is absent, the exception is printed and writeIrsendMethod stays null,
            // which onCreateView turns into hasIrSupport being false.
            writeIrsendMethod = cls.getMethod("write_irsend", parameterTypes);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }


    /**
     * Initialize the modern IR system (post-Kitkat)
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void initConsumerIr() {
        // Runs only on the API 19 and above branch of onCreateView, which matches the branch
        // onClick uses to call sendConsumerIr.
        consumerIrManager = (ConsumerIrManager) getActivity().getSystemService(Context.CONSUMER_IR_SERVICE);
    }


    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        // attachToRoot is false because the fragment returns the view and the framework attaches
        // it.
        rootView = inflater.inflate(R.layout.view_flipper, container, false);
        flipButton = (Button) rootView.findViewById(R.id.view_flipper_button);
        viewFlipper = (ViewFlipper) rootView.findViewById(R.id.viewflipper);

        fadeInAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(),android.R.anim.fade_in);
        fadeOutAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_out);
        // With both animations attached, each showNext below fades the current child out and the
        // next one in.
        viewFlipper.setInAnimation(fadeInAnimation);
        viewFlipper.setOutAnimation(fadeOutAnimation);

        flipButton.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(final View v) {
                viewFlipper.showNext();
            }
        });
        
        // Flag from the package manager; on the below-19 path with an irda service it is replaced
        // by whether write_irsend was found.
        hasIrSupport = getActivity().getApplicationContext().getPackageManager()
                .hasSystemFeature(PackageManager.FEATURE_CONSUMER_IR);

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



        // Rebuilt on every onCreateView. The red, green, blue and yellow keys have listeners but
        // no entry, so pressing them transmits nothing while IR is supported.
        irCodes = new SparseArray<>();

        // buildPulseString discards the first, third and fourth header words and keeps the second
        // as the carrier index, so this entry becomes the carrier value followed by 26 decimal
        // timings.
        irCodes.put(R.id.powerOnOff, buildPulseString("0000 0067 0000 000d 0060 0018 0030 0018 0018 0018 0030 0018 0018 0018 0030 0018 0018 0018 0018 0018 0030 0018 0018 0018 0018 0018 0018 0018 0018 0408"));

        irCodes.put(R.id.mute, buildPulseString("0000 0067 0000 000d 0060 0018 0018 0018 0018 0018 0030 0018 0018 0018 0030 0018 0018 0018 0018 0018 0030 0018 0018 0018 0018 0018 0018 0018 0018 0420"));

        irCodes.put(R.id.buttonAV, buildPulseString("0000 0067 0000 000d 0060 0018 0030 0018 0018 0018 0030 0018 0018 0018 0018 0018 0030 0018 0018 0018 0030 0018 0018 0018 0018 0018 0018 0018 0018 0408"));

        irCodes.put(R.id.button1, buildPulseString("0000 0067 0000 000d 0060 0018 0018 0018 0018 0018 0018 0018 0018 0018 0018 0018 0018 0018 0018 0018 0030 0018 0018 0018 0018 0018 0018 0018 0018 0450"));

        irCodes.put(R.id.button2, buildPulseString("0000 0067 0000 000d 0060 0018 0030 0018 0018 0018 0018 0018 0018 0018 0018 0018 0018 0018 0018 0018 0030 0018 0018 0018 0018 0018 0018 0018 0018 0438"));

        irCodes.put(R.id.button3, buildPulseString("0000 0067 0000 000d 0060 0018 0018 0018 0030 0018 0018 0018 0018 0018 0018 0018 0018 0018 0018 0018 0030 0018 0018 0018 0018 0018 0018 0018 0018 0438"));

        irCodes.put(R.id.button4, buildPulseString("0000 0067 0000 000d 0060 0018 0030 0018 0030 0018 0018 0018 0018 0018 0018 0018 0018 0018 0018 0018 0030 0018 0018 0018 0018 0018 0018 0018 0018 0420"));

        irCodes.put(R.id.button5, buildPulseString("0000 0067 0000 000d 0060 0018 0018 0018 0018 0018 0030 0018 0018 0018 0018 0018 0018 0018 0018 0018 0030 0018 0018 0018 0018 0018 0018 0018 0018 0438"));

        irCodes.put(R.id.button6, buildPulseString("0000 0067 0000 000d 0060 0018 0030 0018 0018 0018 0030 0018 0018 0018 0018 0018 0018 0018 0018 0018 0030 0018 0018 0018 0018 0018 0018 0018 0018 0420"));

        irCodes.put(R.id.button7, buildPulseString("0000 0067 0000 000d 0060 0018 0018 0018 0030 0018 0030 0018 0018 0018 0018 0018 0018 0018 0018 0018 0030 0018 0018 0018 0018 0018 0018 0018 0018 0420"));

        irCodes.put(R.id.button8, buildPulseString("0000 0067 0000 000d 0060 0018 0030 0018 0030 0018 0030 0018 0018 0018 0018 0018 0018 0018 0018 0018 0030 0018 0018 0018 0018 0018 0018 0018 0018 0408"));

        irCodes.put(R.id.button9, buildPulseString("0000 0067 0000 000d 0060 0018 0018 0018 0018 0018 0018 0018 0030 0018 0018 0018 0018 0018 0018 0018 0030 0018 0018 0018 0018 0018 0018 0018 0018 0438"));

        irCodes.put(R.id.button0, buildPulseString("0000 0067 0000 000d 0060 0018 0030 0018 0018 0018 0018 0018 0030 0018 0018 0018 0018 0018 0018 0018 0030 0018 0018 0018 0018 0018 0018 0018 0018 0420"));

        irCodes.put(R.id.index, buildPulseString("0000 0067 0000 000d 0060 0018 0019 0017 0031 0017 0031 0017 0031 0017 0031 0017 0019 0017 0031 0017 0031 0017 0019 0017 0019 0017 0019 0017 0019 03cc"));

        irCodes.put(R.id.Ch_list, buildPulseString("0000 0067 0000 000d 0060 0018 0031 0017 0019 0017 0019 0017 0031 0017 0031 0017 0019 0017 0031 0017 0031 0017 0019 0017 0019 0017 0019 0017 0019 03e4"));

        irCodes.put(R.id.volume_UP, buildPulseString("0000 0067 0000 000d 0060 0018 0018 0018 0030 0018 0018 0018 0018 0018 0030 0018 0018 0018 0018 0018 0030 0018 0018 0018 0018 0018 0018 0018 0018 0420"));

        // This code's count word is 0010 instead of 000d and 32 timings follow the header; count
        // words are discarded, so any length passes through unchanged.
        irCodes.put(R.id.Ok_Up, buildPulseString("0000 0067 0000 0010 0060 0018 0030 0018 0018 0018 0030 0018 0018 0018 0030 0018 0018 0018 0030 0018 0030 0018 0030 0018 0030 0018 0018 0018 0030 0018 0030 0018 0030 0018 0018 02e8"));

        irCodes.put(R.id.channel_UP, buildPulseString("0000 0067 0000 000d 0060 0018 0018 0018 0018 0018 0018 0018 0018 0018 0030 0018 0018 0018 0018 0018 0030 0018 0018 0018 0018 0018 0018 0018 0018 0438"));

        irCodes.put(R.id.Ok_left, buildPulseString("0000 0067 0000 000d 0060 0018 0018 0018 0018 0018 0030 0018 0018 0018 0030 0018 0030 0018 0018 0018 0030 0018 0018 0018 0018 0018 0018 0018 0018 0408"));

        irCodes.put(R.id.Ok, buildPulseString("0000 0067 0000 000d 0060 0018 0030 0018 0030 0018 0018 0018 0030 0018 0018 0018 0018 0018 0018 0018 0030 0018 0018 0018 0018 0018 0018 0018 0018 0408"));

        irCodes.put(R.id.Ok_right, buildPulseString("0000 0067 0000 000d 0060 0018 0030 0018 0030 0018 0018 0018 0018 0018 0030 0018 0030 0018 0018 0018 0030 0018 0018 0018 0018 0018 0018 0018 0018 03f0"));

        irCodes.put(R.id.volume_DOWN, buildPulseString("0000 0067 0000 000d 0060 0018 0030 0018 0030 0018 0018 0018 0018 0018 0030 0018 0018 0018 0018 0018 0030 0018 0018 0018 0018 0018 0018 0018 0018 0408"));

        irCodes.put(R.id.OK_Down, buildPulseString("0000 0067 0000 000d 0060 0018 0030 0018 0018 0018 0030 0018 0018 0018 0030 0018 0030 0018 0030 0018 0030 0018 0018 0018 0018 0018 0018 0018 0018 03d8"));

        irCodes.put(R.id.channel_DOWN, buildPulseString("0000 0067 0000 000d 0060 0018 0030 0018 0018 0018 0018 0018 0018 0018 0030 0018 0018 0018 0018 0018 0030 0018 0018 0018 0018 0018 0018 0018 0018 0420"));

        irCodes.put(R.id.menu_full, buildPulseString("0000 0067 0000 000d 0060 0018 0018 0018 0018 0018 0018 0018 0018 0018 0018 0018 0030 0018 0030 0018 0030 0018 0018 0018 0018 0018 0018 0018 0018 0420"));



        // Must use the same API-19 split as onClick, otherwise a send method would use a handle
        // that was never set.
        if (Build.VERSION.SDK_INT >= 19) {
            initConsumerIr();
        } else if (Build.VERSION.SDK_INT < 19 && getActivity().getSystemService("irda") != null) {
            initLegacyIr();
            // Below 19 with no irda service neither init runs, and the flag keeps its
            // package-manager value.
            hasIrSupport = writeIrsendMethod != null;
        }

        return rootView;
    }

    @Override
    public void onClick(final View v) {
        // Chooses the sender by the same API-level test that chose the initialiser in
        // onCreateView.
        if (Build.VERSION.SDK_INT >= 19) {
            sendConsumerIr(v);
        } else if (Build.VERSION.SDK_INT < 19) {
            sendLegacyIr(v);
        }
    }


    /**
     * Converts a space-separated hex code into "frequency,t1,t2,...," where every entry is
     * decimal. The result always ends in a comma; String.split drops that
     * trailing empty field, so readers see no blank entry.
     */
    protected String buildPulseString(final String hexedCodeLearned) {
        // Copied into an ArrayList because the fixed-size list from Arrays.asList rejects remove
        // and add.
        List<String> timings = new ArrayList<String>(Arrays.asList(hexedCodeLearned.split(" ")));

        // The first header word is dropped; the second, parsed as hex, becomes the carrier index,
        // for example "0067" gives 103.
        timings.remove(0);
        final int frequencyIndex = Integer.parseInt(timings.remove(0), 16);
        timings.remove(0); //sequence 1 length
        timings.remove(0); //sequence 2 length

        // On API 19 before 4.4.3 each hex word becomes its plain decimal value, e.g. "001a"
        // becomes 26. From 4.4.3 on it is also multiplied by 26, so "001a" becomes 676. The HTC
        // test only matters below API 19, since 19 and above are already taken by the earlier
        // branches.
        for (int i = 0; i < timings.size(); i++) {
            // Each word is parsed as base 16, so "0060" gives 96 unscaled, or 2496 in the branch
            // that multiplies by 26.
            if (IrTiming.takesCycleCounts()) {
                timings.set(i, Integer.toString(Integer.parseInt(timings.get(i), 16)));
            } else if (Build.VERSION.SDK_INT >= 19 || Build.MANUFACTURER.equalsIgnoreCase("HTC")) {
                timings.set(i, Integer.toString(Integer.parseInt(timings.get(i), 16)
                        * 26));
            } else {
                // otherwise the entry becomes its plain decimal value too
                timings.set(i, Integer.toString(Integer.parseInt(timings.get(i), 16)));
            }
        }
        // Inserted after the loop, so the carrier value is never scaled. With index 103, 103 times
        // 0.241246 is 24.848338, 1000000 divided by that is about 40244.14, and the int cast
        // truncates it to 40244.
        timings.add(0, Integer.toString((int) (1000000 / (frequencyIndex * 0.241246))));

        String irString = "";
        for (final String timing : timings) {
            // Every entry, the last included, gets a comma, so the power code yields "40244,"
            // followed by its 26 timings, each with its own comma.
            irString += timing + ",";
        }

        return irString;
    }


}
