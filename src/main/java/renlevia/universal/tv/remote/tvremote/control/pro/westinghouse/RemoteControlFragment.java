/*
 * Shows a two-page TV remote in a fragment and turns each button click into an infrared
 * transmission. onCreateView inflates the layout, wires the page-flip button and 29 IR buttons,
 * decides IR support, fills codes with one converted signal per button, and then sets up the IR
 * back end for the running Android version. buildSignal turns each hex code string into a
 * comma-separated frequency and duration string, the one format both send paths read from codes.
 * onClick uses the same KITKAT threshold to pick sendIr, which parses that string into ints for
 * ConsumerIrManager, or sendOlderIr, which hands it unchanged to a method looked up by reflection.
 * The IR fields, hasIrSupport and codes stay null until onCreateView has run.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.westinghouse;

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
import java.util.List;

/**
 * Implements OnClickListener so a single handler serves all 29 remote buttons; the page-flip
 * button has its own anonymous listener and never reaches onClick.
 */
public class RemoteControlFragment extends Fragment implements View.OnClickListener {

    //IR pattern for each button, keyed by view id
    SparseArray<String> codes;
    /**
     * Set only by initNewIr, so it stays null below KITKAT, where the reflected write_irsend path
     * is used instead.
     */
    ConsumerIrManager irManager;
    /**
     * Decides whether a click transmits or only shows the toast; it also gates initOldIr below
     * KITKAT.
     */
    Boolean hasIrSupport;
    //Method to access the IR blaster on Android 4.3.x and below
    Method writeIrsend;
    //IR Blaster service instance
    Object irService;
    //This is our root view
    View rootView;

    //Animations
    Animation fadeInAnimation;
    Animation fadeOutAnimation;

    //Animation controllers
    Button flipperButton;
    ViewFlipper viewFlipper;

    /**
     * Fragments are re-created by the framework through a public no-argument constructor, so this
     * must stay empty and public.
     */
    public RemoteControlFragment() {
    }

    /**
     * Sends the IR pattern of the clicked button through the ConsumerIrManager.
     *
     * @param v : The button that was clicked.
     */
    @TargetApi(23)
    private void sendIr(View v) {
        // Returns null for any view id without an entry; every button registered on this fragment
        // has one, so null only comes from other views.
        String irPatternTemp = codes.get(v.getId());
        // hasIrSupport is a Boolean that is unboxed here. It is only assigned in onCreateView, so a click
        // handled before that would throw.
        if (irPatternTemp != null && hasIrSupport) {
            // buildSignal ends its string with a comma and split drops trailing empty strings, so
            // a code with 26 durations yields 27 parts: the frequency first, then the durations.
            String[] irPatternTempArray = irPatternTemp.split(",");
            // One slot shorter than the parts array because the frequency is passed separately; 27
            // parts give a 26-element pattern.
            int[] irPattern = new int[irPatternTempArray.length - 1];
            for (int i = 0; i < irPattern.length; i++) {
                // Reads parts shifted by one so the frequency in part 0 is skipped.
                irPattern[i] = Integer.parseInt(irPatternTempArray[i + 1]);
                Log.d("PATTERN", irPatternTempArray[i + 1]);
            }
            try {
                // The first part is the carrier frequency in hertz, for example 39857 for the 0068
                // header word used by every code here.
                irManager.transmit(Integer.parseInt(irPatternTempArray[0]), irPattern);
                // The same frame is sent a second time straight after the first.
                irManager.transmit(Integer.parseInt(irPatternTempArray[0]), irPattern);
                Log.d("FREQ", irPatternTempArray[0]);
            } catch (IllegalArgumentException e) {
                // A failed transmit is only logged; the user sees no toast in this case.
                e.printStackTrace();
            }
        } else {
            // Reached when the pattern is null or there is no IR support; only the missing-support
            // case shows the toast, so an unknown id on a supported device does nothing.
            if (!hasIrSupport) {
                Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Sends the IR pattern of the clicked button through the legacy IR blaster service.
     *
     * @param v : The button that was clicked.
     */
    private void sendOlderIr(View v) {
        // The legacy method gets the whole converted string, trailing comma included, with no
        // parsing here.
        String irPattern = codes.get(v.getId());
        // writeIrsend is null if the reflective lookup failed, and then a click on a supported
        // device does nothing.
        if (irPattern != null && hasIrSupport && writeIrsend != null) {
            try {
                // Calls write_irsend on the object returned by the "irda" service lookup.
                writeIrsend.invoke(irService, irPattern);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        } else {
            if (!hasIrSupport) {
                Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Initializes the legacy IR blaster service.
     */
    public void initOldIr() {
        // Called only below KITKAT when hasIrSupport is true, which on those versions means this
        // same lookup already returned non-null, so the getClass call below has an object to work
        // on.
        irService = getActivity().getSystemService("irda");
        Class[] oclass = new Class[1];
        // The looked-up method must take exactly one String parameter.
        oclass[0] = String.class;
        try {
            writeIrsend = irService.getClass().getMethod("write_irsend", oclass);
        } catch (NoSuchMethodException e) {
            // On failure writeIrsend stays null, which sendOlderIr checks before invoking.
            e.printStackTrace();
        }
    }

    /**
     * Initializes the ConsumerIR service.
     */
    @TargetApi(23)
    public void initNewIr() {
        // Runs on every KITKAT or newer device, even when hasIrSupport is false; sendIr checks
        // hasIrSupport before it touches irManager.
        irManager = (ConsumerIrManager) getActivity().getSystemService(Context.CONSUMER_IR_SERVICE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.view_flipper, container, false);

        //Set ViewFlipper buttons
        flipperButton = (Button) rootView.findViewById(R.id.view_flipper_button);
        viewFlipper = (ViewFlipper) rootView.findViewById(R.id.viewflipper);

        // Standard platform fade animations, loaded through the application context, used for
        // every page change.
        fadeInAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_in);
        fadeOutAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_out);

        viewFlipper.setInAnimation(fadeInAnimation);
        viewFlipper.setOutAnimation(fadeOutAnimation);

        flipperButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each press moves to the next page of the flipper, wrapping back to the first
                // after the last.
                viewFlipper.showNext();
            }
        });

        // From KITKAT on, support is read from the package manager feature flag; on older versions
        // it is the presence of the "irda" system service.
        hasIrSupport = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                ? getActivity().getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CONSUMER_IR)
                : getActivity().getSystemService("irda") != null;
        //Set Button handlers to this fragment (onClick sends Ir signals)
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

        //Initialize the code map
        codes = new SparseArray<String>();
        //Build our signals:
        codes.put(R.id.powerOnOff, buildSignal("0000 0068 0000 000D 0060 0018 0030 0018 0018 0018 0030 0018 0018 0018 0030 0018 0018 0018 0018 0018 0030 0018 0018 0018 0018 0018 0018 0018 0018 0404"));
        // Each code is four header words followed by 26 duration words; buildSignal drops the
        // first, third and fourth header words and turns the second into the carrier frequency.
        codes.put(R.id.mute, buildSignal("0000 0068 0000 000D 0060 0018 0018 0018 0018 0018 0030 0018 0018 0018 0030 0018 0018 0018 0018 0018 0030 0018 0018 0018 0018 0018 0018 0018 0018 041C"));

        codes.put(R.id.buttonAV, buildSignal("0000 0068 0000 000D 0060 0018 0030 0018 0018 0018 0030 0018 0018 0018 0018 0018 0030 0018 0018 0018 0030 0018 0018 0018 0018 0018 0018 0018 0018 0404"));

        codes.put(R.id.button1, buildSignal("0000 0068 0000 000D 0060 0018 0018 0018 0018 0018 0018 0018 0018 0018 0018 0018 0018 0018 0018 0018 0030 0018 0018 0018 0018 0018 0018 0018 0018 044C"));
        codes.put(R.id.button2, buildSignal("0000 0068 0000 000D 0060 0018 0030 0018 0018 0018 0018 0018 0018 0018 0018 0018 0018 0018 0018 0018 0030 0018 0018 0018 0018 0018 0018 0018 0018 0434"));
        codes.put(R.id.button3, buildSignal("0000 0068 0000 000D 0060 0018 0018 0018 0030 0018 0018 0018 0018 0018 0018 0018 0018 0018 0018 0018 0030 0018 0018 0018 0018 0018 0018 0018 0018 0434"));
        codes.put(R.id.button4, buildSignal("0000 0068 0000 000D 0060 0018 0030 0018 0030 0018 0018 0018 0018 0018 0018 0018 0018 0018 0018 0018 0030 0018 0018 0018 0018 0018 0018 0018 0018 041C"));
        codes.put(R.id.button5, buildSignal("0000 0068 0000 000D 0060 0018 0018 0018 0018 0018 0030 0018 0018 0018 0018 0018 0018 0018 0018 0018 0030 0018 0018 0018 0018 0018 0018 0018 0018 0434"));
        codes.put(R.id.button6, buildSignal("0000 0068 0000 000D 0060 0018 0030 0018 0018 0018 0030 0018 0018 0018 0018 0018 0018 0018 0018 0018 0030 0018 0018 0018 0018 0018 0018 0018 0018 041C"));
        codes.put(R.id.button7, buildSignal("0000 0068 0000 000D 0060 0018 0018 0018 0030 0018 0030 0018 0018 0018 0018 0018 0018 0018 0018 0018 0030 0018 0018 0018 0018 0018 0018 0018 0018 041C"));
        codes.put(R.id.button8, buildSignal("0000 0068 0000 000D 0060 0018 0030 0018 0030 0018 0030 0018 0018 0018 0018 0018 0018 0018 0018 0018 0030 0018 0018 0018 0018 0018 0018 0018 0018 0404"));
        codes.put(R.id.button9, buildSignal("0000 0068 0000 000D 0060 0018 0018 0018 0018 0018 0018 0018 0030 0018 0018 0018 0018 0018 0018 0018 0030 0018 0018 0018 0018 0018 0018 0018 0018 0434"));
        codes.put(R.id.button0, buildSignal("0000 0068 0000 000D 0060 0018 0030 0018 0018 0018 0018 0018 0030 0018 0018 0018 0018 0018 0018 0018 0030 0018 0018 0018 0018 0018 0018 0018 0018 041C"));
        codes.put(R.id.index, buildSignal("0000 0068 0000 000D 0060 0018 0018 0018 0030 0018 0018 0018 0030 0018 0018 0018 0018 0018 0018 0018 0030 0018 0018 0018 0018 0018 0018 0018 0018 041C"));
        codes.put(R.id.Ch_list, buildSignal("0000 0068 0000 000D 0060 0018 0018 0018 0030 0018 0030 0018 0030 0018 0018 0018 0018 0018 0018 0018 0030 0018 0018 0018 0018 0018 0018 0018 0018 0404"));
        codes.put(R.id.volume_UP, buildSignal("0000 0068 0000 000D 0060 0018 0018 0018 0030 0018 0018 0018 0018 0018 0030 0018 0018 0018 0018 0018 0030 0018 0018 0018 0018 0018 0018 0018 0018 041C"));
        codes.put(R.id.volume_DOWN, buildSignal("0000 0068 0000 000D 0060 0018 0030 0018 0030 0018 0018 0018 0018 0018 0030 0018 0018 0018 0018 0018 0030 0018 0018 0018 0018 0018 0018 0018 0018 0404"));
        codes.put(R.id.channel_UP, buildSignal("0000 0068 0000 000D 0060 0018 0018 0018 0018 0018 0018 0018 0018 0018 0030 0018 0018 0018 0018 0018 0030 0018 0018 0018 0018 0018 0018 0018 0018 0434"));
        codes.put(R.id.channel_DOWN, buildSignal("0000 0068 0000 000D 0060 0018 0030 0018 0018 0018 0018 0018 0018 0018 0030 0018 0018 0018 0018 0018 0030 0018 0018 0018 0018 0018 0018 0018 0018 041C"));
        codes.put(R.id.menu_full, buildSignal("0000 0068 0000 000D 0060 0018 0018 0018 0018 0018 0018 0018 0018 0018 0018 0018 0030 0018 0030 0018 0030 0018 0018 0018 0018 0018 0018 0018 0018 041C"));
        codes.put(R.id.Ok, buildSignal("0000 0068 0000 000D 0060 0018 0030 0018 0018 0018 0030 0018 0018 0018 0018 0018 0030 0018 0030 0018 0030 0018 0018 0018 0018 0018 0018 0018 0018 03EC"));
        codes.put(R.id.Ok_left, buildSignal("0000 0068 0000 000D 0060 0018 0018 0018 0018 0018 0030 0018 0018 0018 0030 0018 0030 0018 0018 0018 0030 0018 0018 0018 0018 0018 0018 0018 0018 0404"));
        codes.put(R.id.Ok_right, buildSignal("0000 0068 0000 000D 0060 0018 0030 0018 0030 0018 0018 0018 0018 0018 0030 0018 0030 0018 0018 0018 0030 0018 0018 0018 0018 0018 0018 0018 0018 03EC"));
        codes.put(R.id.Ok_Up, buildSignal("0000 0068 0000 000D 0060 0018 0018 0018 0018 0018 0030 0018 0018 0018 0030 0018 0030 0018 0030 0018 0030 0018 0018 0018 0018 0018 0018 0018 0018 03EC"));
        codes.put(R.id.OK_Down, buildSignal("0000 0068 0000 000D 0060 0018 0030 0018 0018 0018 0030 0018 0018 0018 0030 0018 0030 0018 0030 0018 0030 0018 0018 0018 0018 0018 0018 0018 0018 03D4"));
        codes.put(R.id.red, buildSignal("0000 0068 0000 000D 0060 0018 0018 0018 0030 0018 0018 0018 0018 0018 0018 0018 0018 0018 0030 0018 0030 0018 0018 0018 0018 0018 0018 0018 0018 041C"));
        codes.put(R.id.green, buildSignal("0000 0068 0000 000D 0060 0018 0030 0018 0030 0018 0018 0018 0018 0018 0018 0018 0018 0018 0030 0018 0030 0018 0018 0018 0018 0018 0018 0018 0018 0404"));
        codes.put(R.id.blue, buildSignal("0000 0068 0000 000D 0060 0018 0030 0018 0018 0018 0030 0018 0018 0018 0018 0018 0030 0018 0018 0018 0030 0018 0018 0018 0018 0018 0018 0018 0018 0404"));
        // With this entry, every id registered with this fragment has a code, so the send methods
        // find a pattern for each click they receive.
        codes.put(R.id.yellow, buildSignal("0000 0068 0000 000D 0060 0018 0018 0018 0018 0018 0030 0018 0030 0018 0030 0018 0018 0018 0018 0018 0030 0018 0018 0018 0018 0018 0018 0018 0018 0404"));

        //Pick the IR API for this Android version
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Picks the same API that onClick later uses, so a change to this threshold must also
            // be made there.
            initNewIr();
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT && hasIrSupport) {
            // Skipped when no "irda" service exists, leaving irService and writeIrsend null.
            initOldIr();
        }
        // Everything a click needs is set up before the view is returned.
        return rootView;
    }

    @Override
    public void onClick(View v) {
        // The same KITKAT threshold as in onCreateView must be used here, so clicks reach the API that was
        // initialised.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // sendIr needs irManager, which initNewIr has set on this branch.
            sendIr(v);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            // Only the legacy path is left here. It requires initOldIr to have run, which happens
            // only when the "irda" service exists.
            sendOlderIr(v);
        }
    }

    /**
     * Converts a Pronto hex code into "frequency,duration,duration,..." form.
     */
    protected String buildSignal(String irCode) {
        List<String> signal;
        // Copied into an ArrayList because the fixed-size list from Arrays.asList cannot have
        // elements removed.
        signal = new ArrayList<String>(Arrays.asList(irCode.split(" ")));
        // Each remove(0) shifts the rest left; for "0000 0068 0000 000D ..." this drops "0000",
        // the next call takes "0068", and the two after drop "0000" and "000D".
        signal.remove(0);
        // Parsed as hex, so "0068" becomes 104.
        int frequencyCode = Integer.parseInt(signal.remove(0), 16);
        signal.remove(0);
        // After the four removals only the 26 duration words are left, and all of them are
        // converted whatever count the header word gives.
        signal.remove(0);
        // Rewrites each word in place as a decimal string; the frequency is not in the list yet,
        // so it is never scaled here.
        for (int i = 0; i < signal.size(); i++) {
            int value;
            // On KITKAT before 4.4.3, and below KITKAT on other devices than HTC, the durations stay
            // as carrier-cycle counts. On 4.4.3 and later, or on any HTC device, each count is
            // multiplied by 26. For example, 0018 (24) becomes 624 and 0060 (96) becomes 2496.
            if (IrTiming.takesCycleCounts())
                value = Integer.parseInt(signal.get(i), 16);
            else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ||
                    Build.MANUFACTURER.equalsIgnoreCase("HTC"))
                value = Integer.parseInt(signal.get(i), 16) * 26;
            else
                value = Integer.parseInt(signal.get(i), 16);
            // Replaces the hex word with its decimal value so the list can be joined straight into
            // the output string.
            signal.set(i, Integer.toString(value));
        }
        // Prepended after the loop so it stays first; for 104 this is 1000000 / (104 * 0.241246) =
        // 1000000 / 25.089584, about 39857.18, which the int cast cuts to 39857.
        signal.add(0, Integer.toString((int) (1000000 / (frequencyCode * .241246))));
        String irString = "";
        Iterator<String> iter = signal.iterator();
        while (iter.hasNext())
            irString += iter.next() + ",";
        // The string goes into codes unchanged and is parsed again on each click.
        return irString;
    }
}
