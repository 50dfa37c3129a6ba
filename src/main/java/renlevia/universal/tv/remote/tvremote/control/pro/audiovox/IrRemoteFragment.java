/*
 * Turns a fixed table of hex IR codes into transmit-ready strings and sends one whenever a remote
 * button on the inflated layout is tapped. onCreateView inflates a page flipper and registers this
 * fragment as the click listener for each remote button. It then fills irCodes with one converted
 * pattern per button id and prepares a transmitter: ConsumerIrManager on API 19 and up, or a
 * reflected write_irsend method on an "irda" system service below it. onClick picks the transmit
 * path by the same API check, looks up the clicked view's pattern, and either sends it or shows a
 * toast when hasIrEmitter is false. The transmit paths read irCodes, hasIrEmitter and the
 * transmitter fields, so onCreateView must run before any click.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.audiovox;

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
 * One onClick serves every remote button; the clicked view's id is the only thing that selects
 * which code is sent.
 */
public class IrRemoteFragment  extends Fragment implements View.OnClickListener {

    // Converts a space-separated hex code into "frequency,timing,timing,...,"
    protected String buildIrPattern(String irPatternString) {
        // The copy into an ArrayList is needed because the list from Arrays.asList is fixed-size,
        // and the remove calls below would throw UnsupportedOperationException on it. Splitting on
        // a single space means a doubled space yields an empty word, which Integer.parseInt
        // rejects with NumberFormatException.
        List<String> buttonPatternList = new ArrayList<>(Arrays.asList(irPatternString.split(" ")));
        // With fewer than four words, one of these four removes throws IndexOutOfBoundsException.
        buttonPatternList.remove(0);  // skip the leading header word
        // The second word, read as hex, is held aside and used only after the loop. For example
        // "006D" gives 109.
        int centerFrequency = Integer.parseInt(buttonPatternList.remove(0), 16);
        // The third and fourth words are dropped unread, so the loop converts every word after
        // them whatever count they hold.
        buttonPatternList.remove(0);  // skip header word
        buttonPatternList.remove(0);  // skip header word
        // The list is rewritten in place, so after the loop each index holds the decimal text of
        // the timing that was there in hex.
        for (int i = 0; i < buttonPatternList.size(); i++) {
            int buttonPressTiming;
            // takesCycleCounts is tested first, so when it returns true neither the SDK nor the
            // manufacturer check is reached.
            if(IrTiming.takesCycleCounts()){
                // On API 19 before 4.4.3 the cycle count is kept unscaled, only converted from hex
                // to decimal ("0015" becomes 21).
                buttonPressTiming = Integer.parseInt(buttonPatternList.get(i), 16);
            } else if (Build.VERSION.SDK_INT >= 19  || Build.MANUFACTURER.equalsIgnoreCase("HTC")) {
                // On later API 19 and up, and on HTC devices below API 19, each word counts carrier
                // cycles and becomes a duration by multiplying by a fixed 26, about one period of
                // a 38 kHz carrier. For example, "0015" (21) becomes 546 and "0040" (64) becomes
                // 1664. The factor does not follow centerFrequency, so it only fits codes whose
                // carrier is near 38 kHz.
                buttonPressTiming = Integer.parseInt(buttonPatternList.get(i), 16) * 26;
            } else {
                // Below API 19 on non-HTC devices the cycle count is kept unscaled, so the output
                // has a decimal frequency with decimal timings.
                buttonPressTiming = Integer.parseInt(buttonPatternList.get(i), 16);
            }
            // Timings are kept as decimal text because the result is one joined string, and
            // transmitConsumerIr parses them back with Integer.parseInt.
            buttonPatternList.set(i, Integer.toString(buttonPressTiming));
        }
        int buttonPatternFrequency;
        // The int 1000000 is divided by a double product, so the division is floating point and
        // the cast truncates. For "006D", 109 × 0.241246 = 26.2958…, and 1000000 / 26.2958… ≈
        // 38028.9, giving 38028. A zero word divides by 0.0, which gives Infinity and casts to
        // Integer.MAX_VALUE rather than throwing.
        buttonPatternFrequency = (int)(1000000/(centerFrequency*.241246));
        // Placing the frequency at index 0 gives the layout transmitConsumerIr reads back: element
        // 0 is the carrier and every later element is one timing.
        buttonPatternList.add(0, Integer.toString(buttonPatternFrequency));
        String buttonPatternString = "";
        for(String p : buttonPatternList)
            buttonPatternString = buttonPatternString + p + ",";
        return buttonPatternString;
    }

    View rootView;
    Button flipButton;
    ViewFlipper flipper ;
    /**
     * Maps a view id to its converted pattern, rebuilt on each onCreateView. get returns null for
     * an id never put, which both transmit methods treat as nothing to send.
     */
    SparseArray<String> irCodes;
    /**
     * Holds the object returned for the "irda" service name, whose class is searched by
     * reflection. It stays null unless setupLegacyIr runs.
     */
    Object irdaService;
    /**
     * Null until setupLegacyIr finds the method, and still null if that lookup fails.
     */
    Method writeIrsendMethod;
    /**
     * Set only by setupConsumerIr, which onCreateView calls on API 19 and up. transmitConsumerIr
     * uses it without a null check.
     */
    ConsumerIrManager consumerIrManager;
    /**
     * Boxed, so it is null until onCreateView sets it. Both transmit methods unbox it, so it must be set
     * before any IR button can be clicked.
     */
    Boolean hasIrEmitter;
    /**
     * Both animations are attached to the flipper in onCreateView, so every page change fades.
     */
    Animation fadeInAnimation;
    Animation fadeOutAnimation;

    @TargetApi(23)
    public void setupConsumerIr(){
        consumerIrManager = (ConsumerIrManager) getActivity().getSystemService(Context.CONSUMER_IR_SERVICE);
    }

    /**
     * Searches whatever class the "irda" service returns for a write_irsend(String) method. The
     * caller must check that the service is non-null first, because calling getClass on null
     * throws NullPointerException. If the method is absent, the exception is printed and
     * writeIrsendMethod keeps its previous value, which onCreateView then turns into hasIrEmitter.
     */
    public void setupLegacyIr(){
        Class irdaClass;
        irdaService = getActivity().getSystemService("irda");
        irdaClass = irdaService.getClass();
        Class[] writeArgs = new Class[1];
        writeArgs[0] = String.class;
        try {
            // getMethod only finds public methods, inherited ones included, so a non-public
            // write_irsend counts as absent here.
            writeIrsendMethod = irdaClass.getMethod("write_irsend", writeArgs);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    @TargetApi(23)
    private void transmitConsumerIr(View v){
        String rawPattern = irCodes.get(v.getId());
        // hasIrEmitter is unboxed here and below, so it must be non-null. If rawPattern is null
        // while an emitter exists, neither branch runs and the click does nothing.
        if (rawPattern != null && hasIrEmitter) {
            String[] rawIRBlaster = rawPattern.split(",");
            // The array is one shorter than the split result because element 0 is the carrier. For
            // example "38028,546,1664," splits to ["38028","546","1664"], since the trailing empty
            // string is dropped, giving carrier 38028 and pattern [546, 1664].
            int[] pattern = new int[rawIRBlaster.length - 1];
            for (int i = 1; i < rawIRBlaster.length; i++) {
                pattern[i - 1] = Integer.parseInt(rawIRBlaster[i]);
                Log.d("PATTERN", rawIRBlaster[i]);
            }
            try {
                // An IllegalArgumentException from transmit is only printed, so a rejected pattern
                // sends nothing and the user sees no message.
                consumerIrManager.transmit(Integer.parseInt(rawIRBlaster[0]), pattern);
                Log.d("FREQ", rawIRBlaster[0]);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        } else if (!hasIrEmitter) {
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Used below API 19. It hands the whole joined string unparsed to the reflected write_irsend,
     * frequency first and trailing comma included.
     */
    private void transmitLegacy(View v){
        String rawPattern = irCodes.get(v.getId());
        // The && short-circuits, so the reflective call is reached only when hasIrEmitter is
        // set. Below API 19, onCreateView sets it only after setupLegacyIr has found write_irsend.
        if (rawPattern != null && hasIrEmitter) {
            try {
                // InvocationTargetException wraps any exception thrown inside write_irsend itself.
                // All three failures are printed and swallowed, so a failed send gives no
                // on-screen feedback.
                writeIrsendMethod.invoke(irdaService, rawPattern);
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

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the returned view is attached to the container by the
        // fragment, not by this inflate call.
        rootView = inflater.inflate(R.layout.view_flipper, container, false);
        flipButton = rootView.findViewById(R.id.view_flipper_button);
        flipper = rootView.findViewById(R.id.viewflipper);

        // The application context is used for loading, so the animations hold no reference to the
        // activity.
        fadeInAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext() , android.R.anim.fade_in);
        fadeOutAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext() , android.R.anim.fade_out);
        flipper.setInAnimation(fadeInAnimation);
        flipper.setOutAnimation(fadeOutAnimation);

        // The flip button has its own listener and no entry in irCodes. showNext moves to the next
        // page and wraps from the last page back to the first.
        flipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                flipper.showNext();
            }
        });

        hasIrEmitter = getActivity().getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CONSUMER_IR);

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


        // A fresh map is built on each view creation. Each of the 29 buttons given this fragment
        // as listener above gets exactly one entry below, keyed by the same view id.
        irCodes = new SparseArray<>();

        // Each literal goes through buildIrPattern once here, using the branch chosen for this
        // device. Clicks therefore only split and send. A malformed literal would throw from
        // onCreateView itself.
        irCodes.put(R.id.powerOnOff, buildIrPattern(
                "0000 006D 0022 0002 0155 00AA 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0689 0155 0055 0015 0E52"));

        irCodes.put(R.id.mute, buildIrPattern(
                "0000 006D 0022 0002 0155 00AA 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 068A 0155 0055 0015 0E52"));

        irCodes.put(R.id.buttonAV, buildIrPattern(
                "0000 006D 0022 0002 0155 00AA 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0689 0155 0055 0015 0E52"));


        // Entries need not follow the order of the listener calls; only the view id key links a
        // code to its button.
        irCodes.put(R.id.button1, buildIrPattern(
                "0000 006D 0022 0002 0155 00AA 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0689 0155 0055 0015 0E52"));

        irCodes.put(R.id.button2, buildIrPattern(
                "0000 006D 0022 0002 0154 00AB 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0689 0154 0055 0015 0E52"));

        irCodes.put(R.id.button3, buildIrPattern(
                "0000 006D 0022 0002 0155 00AA 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0689 0155 0055 0015 0E52"));

        irCodes.put(R.id.button4, buildIrPattern(
                "0000 006D 0022 0002 0155 00AA 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0689 0155 0055 0015 0E52"));

        irCodes.put(R.id.button5, buildIrPattern(
                "0000 006D 0022 0002 0155 00AA 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0689 0155 0055 0015 0E52"));

        irCodes.put(R.id.button6, buildIrPattern(
                "0000 006D 0022 0002 0155 00AA 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0689 0155 0055 0015 0E52"));

        irCodes.put(R.id.button7, buildIrPattern(
                "0000 006D 0022 0002 0155 00AA 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0689 0155 0055 0015 0E52"));

        irCodes.put(R.id.button8, buildIrPattern(
                "0000 006D 0022 0002 0155 00AA 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0689 0155 0055 0015 0E52"));

        irCodes.put(R.id.button9, buildIrPattern(
                "0000 006D 0022 0002 0155 00AA 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0689 0155 0055 0015 0E52"));


        irCodes.put(R.id.button0, buildIrPattern(
                "0000 006D 0022 0002 0154 00AA 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0689 0154 0055 0015 0E52"));


        irCodes.put(R.id.index, buildIrPattern(
                "0000 006D 0022 0002 0155 00AA 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 068A 0155 0055 0015 0E52"));


        irCodes.put(R.id.Ch_list, buildIrPattern(
                "0000 006D 0022 0002 0155 00AA 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0689 0155 0055 0015 0E52"));


        irCodes.put(R.id.volume_UP, buildIrPattern(
                "0000 006D 0022 0002 0154 00AA 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0689 0154 0055 0015 0E51"));

        irCodes.put(R.id.volume_DOWN, buildIrPattern(
                "0000 006D 0022 0002 0155 00AA 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 068A 0155 0055 0015 0E52"));


        irCodes.put(R.id.channel_UP, buildIrPattern(
                "0000 006D 0022 0002 0155 00AB 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0689 0155 0055 0015 0E52"));

        irCodes.put(R.id.channel_DOWN, buildIrPattern(
                "0000 006D 0022 0002 0155 00AB 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0689 0155 0055 0015 0E52"));

        irCodes.put(R.id.menu_full, buildIrPattern(
                "0000 006D 0022 0002 0155 00AA 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0689 0155 0055 0015 0E52"));

        irCodes.put(R.id.Ok, buildIrPattern(
                "0000 006D 0022 0002 0155 00AA 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0689 0155 0055 0015 0E52"));

        irCodes.put(R.id.Ok_left, buildIrPattern(
                "0000 006D 0022 0002 0155 00AA 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0689 0155 0055 0015 0E52"));

        irCodes.put(R.id.Ok_right, buildIrPattern(
                "0000 006D 0022 0002 0155 00AA 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0689 0155 0055 0015 0E52"));

        irCodes.put(R.id.Ok_Up, buildIrPattern(
                "0000 006D 0022 0002 0155 00AA 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0689 0155 0055 0015 0E52"));

        irCodes.put(R.id.OK_Down, buildIrPattern(
                "0000 006D 0022 0002 0155 00AA 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0689 0155 0055 0015 0E52"));

        irCodes.put(R.id.red, buildIrPattern(
                "0000 006D 0022 0002 0154 00AA 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0689 0154 0055 0015 0E50"));

        irCodes.put(R.id.green, buildIrPattern(
                "0000 006D 0022 0002 0155 00AA 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0689 0155 0055 0015 0E52"));

        irCodes.put(R.id.blue, buildIrPattern(
                "0000 006D 0022 0002 0155 00AA 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0689 0155 0055 0015 0E51"));

        irCodes.put(R.id.yellow, buildIrPattern(
                "0000 006D 0022 0002 0155 00AA 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0689 0155 0055 0015 0E52"));

        if(Build.VERSION.SDK_INT >= 19){
            setupConsumerIr();
        } else if (Build.VERSION.SDK_INT < 19 && getActivity().getSystemService("irda") != null){
            setupLegacyIr();
            // Below API 19 the flag now depends only on whether write_irsend was found, whatever
            // the feature check returned.
            hasIrEmitter = writeIrsendMethod != null;
        }
        return rootView;

    }

    /**
     * Every remote button lands here; the flip button never does, since it has its own listener.
     */
    @Override
    public void onClick(View v) {
        // Uses the same API 19 boundary as the setup in onCreateView.
        if(Build.VERSION.SDK_INT >=19){
            transmitConsumerIr(v);
        } else if (Build.VERSION.SDK_INT <19){
            transmitLegacy(v);
        }

    }
}
