/*
 * Sends fixed infrared codes for a two-page TV remote layout when its buttons are pressed.
 * onCreateView inflates the flipper layout, registers each remote button with onClick, and decides
 * whether an emitter exists. It converts each hex code string into a comma-separated
 * frequency-and-durations string with encodePattern, stores it by button id, and sets up one
 * transmit backend. onClick then picks by API level: ConsumerIrManager on 19 and up, which parses
 * the string back into ints, or the reflected write_irsend on older versions, which gets the
 * string as is. patterns, hasConsumerIr, consumerIr and writeIrdaMethod are filled in
 * onCreateView, so they exist before any click can reach the send methods.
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
import java.util.Iterator;
import java.util.List;

/**
 * Fragment for an IR-based remote control.
 * All commands are in hex format, converted to decimal by the encodePattern method so
 * that they can be used by the Android consumer IR API.
 */

public class IrRemoteFragment extends Fragment implements View.OnClickListener {

    /**
     * Reflected write_irsend(String) of the irda service object; set only by setupIrdaService, so
     * it stays null on API 19 and up and when the lookup fails.
     */
    Method writeIrdaMethod;
    /**
     * Receiver for the reflective call; holds whatever getSystemService("irda") returned, only on
     * API below 19.
     */
    Object irService;
    /**
     * Boxed flag set in onCreateView and unboxed by both send methods, so it must be assigned
     * before a click arrives; it is true when an emitter is found by whichever test matches the
     * API level.
     */
    Boolean hasConsumerIr;
    /**
     * Assigned only on API 19 and up, and used only after hasConsumerIr has been checked.
     */
    ConsumerIrManager consumerIr;
    /**
     * Maps a button's view id to its encoded "frequency,duration,...," string; ids with no entry
     * read back as null.
     */
    SparseArray<String> patterns;
    Button flipperButton;
    /**
     * Both animations are loaded once per view creation and handed to the flipper for page
     * changes.
     */
    Animation fadeInAnimation;
    Animation fadeOutAnimation;
    ViewFlipper viewFlipper;
    View rootView;

    /**
     * Sends the IR command through the device's 'irda' service,
     * calling its write_irsend method using reflection.
     */
    private void sendViaIrda(View v) {

        // Buttons with no entry, such as the colour keys, get null here and send nothing; the
        // toast appears only when no IR emitter is found.
        String command = patterns.get(v.getId());
        // writeIrdaMethod is null when write_irsend was not found; then hasConsumerIr is still
        // true, so nothing is sent and no toast is shown.
        if (command != null && hasConsumerIr && writeIrdaMethod != null) {
            try {
                // The whole encoded string, frequency first and ending with a comma, goes to the
                // service unchanged.
                writeIrdaMethod.invoke(irService, command);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        } else if (!hasConsumerIr) {
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Sends the IR command using the Android ConsumerIrManager.
     * The frequency and pattern are written to the log.
     */

    @TargetApi(Build.VERSION_CODES.M)
    private void sendViaConsumerIr(View v) {

        String command = patterns.get(v.getId());

        if (command != null && hasConsumerIr) {
            // encodePattern ends the string with a comma; String.split drops trailing empty
            // tokens, so the result holds only the frequency followed by the durations.
            String splitStr[] = command.split(",");
            int[] pattern;
            int freq;
            int l;
            // One slot fewer than the tokens, because token 0 is the carrier frequency and is sent
            // separately.
            pattern = new int[splitStr.length - 1];
            for (l = 0; l < pattern.length; l++){
                // For the power key on 4.4.3 or later this gives 2496, 624, 624, 624, 1248 and so
                // on; without scaling it gives 96, 24, 24, 24, 48.
                pattern[l] = Integer.parseInt(splitStr[l+1]);
                Log.d("PATTERN", splitStr[l+1]);
            }
            try {
                // Any NumberFormatException from this parse is caught below, since it is a
                // subclass of IllegalArgumentException; the same catch covers transmit rejecting
                // the pattern.
                freq = Integer.parseInt(splitStr[0]);
                // The same frame is transmitted twice, back to back, on every press.
                consumerIr.transmit(freq, pattern);
                consumerIr.transmit(freq, pattern);
                Log.d("FREQ", splitStr[0]);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        } else if (!hasConsumerIr) {
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Method to obtain an instance of the 'irda' object
     * using reflection, for irsend-compliant devices.
     */
    public void setupIrdaService() {
        // Looks up the service by the literal name "irda". It is set up only when that service
        // exists.
        irService = getActivity().getSystemService("irda");
        // Only reached when the service object is non-null, because the caller runs this only when
        // hasConsumerIr is true below API 19, and that flag is exactly the non-null test.
        Class irClass = irService.getClass();
        // The parameter type list for getMethod: a single String, which is the form in which the
        // encoded command is passed.
        Class[] paramString = new Class[1];
        paramString[0] = String.class;
        try {
            // getMethod finds public methods only; when it throws, writeIrdaMethod keeps its
            // previous value, null on first setup.
            writeIrdaMethod = irClass.getMethod("write_irsend", paramString);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    /**
     * Obtains an instance of the ConsumerIrManager.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void setupConsumerIr() {
        // On API 19 and up this may still yield no usable manager when the device lacks the
        // feature; sendViaConsumerIr tests hasConsumerIr before touching it.
        consumerIr = (ConsumerIrManager) getActivity().getSystemService (Context.CONSUMER_IR_SERVICE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.view_flipper, container, false);
        flipperButton = (Button) rootView.findViewById(R.id.view_flipper_button);
        viewFlipper = (ViewFlipper) rootView.findViewById(R.id.viewflipper);
        fadeInAnimation = AnimationUtils.loadAnimation(
                getContext().getApplicationContext(), android.R.anim.fade_in
        );
        fadeOutAnimation = AnimationUtils.loadAnimation(
                getContext().getApplicationContext(),android.R.anim.fade_out
        );
        viewFlipper.setInAnimation(fadeInAnimation);
        viewFlipper.setOutAnimation(fadeOutAnimation);

        // The page button has its own listener, so it never reaches onClick and never sends an IR
        // code; showNext wraps from the last page back to the first.
        flipperButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewFlipper.showNext();
            }
        });

        // From API 19 the system feature flag decides; below it, the presence of an "irda" system
        // service does, so the flag also selects whether setupIrdaService may run.
        hasConsumerIr = Build.VERSION.SDK_INT >= 19
                ? getActivity().getApplicationContext().getPackageManager()
                .hasSystemFeature(PackageManager.FEATURE_CONSUMER_IR)
                : getActivity().getSystemService("irda") != null;

        // Every remote button shares this fragment as its listener; onClick tells them apart only
        // by view id through the patterns map.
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
        Button index = (Button) rootView.findViewById(R.id.index);
        index.setOnClickListener(this);
        Button ch_list = (Button) rootView.findViewById(R.id.Ch_list);
        ch_list.setOnClickListener(this);
        Button ok_up = (Button) rootView.findViewById(R.id.Ok_Up);
        ok_up.setOnClickListener(this);
        Button volume_up = (Button) rootView.findViewById(R.id.volume_UP);
        volume_up.setOnClickListener(this);
        Button channel_up = (Button) rootView.findViewById(R.id.channel_UP);
        channel_up.setOnClickListener(this);
        Button left = (Button) rootView.findViewById(R.id.Ok_left);
        left.setOnClickListener(this);
        Button ok = (Button) rootView.findViewById(R.id.Ok);
        ok.setOnClickListener(this);
        Button right = (Button) rootView.findViewById(R.id.Ok_right);
        right.setOnClickListener(this);
        Button volume_down = (Button) rootView.findViewById(R.id.volume_DOWN);
        volume_down.setOnClickListener(this);
        Button channel_down = (Button) rootView.findViewById(R.id.channel_DOWN);
        channel_down.setOnClickListener(this);
        Button ok_down = (Button) rootView.findViewById(R.id.OK_Down);
        ok_down.setOnClickListener(this);
        Button menu_full = (Button) rootView.findViewById(R.id.menu_full);
        menu_full.setOnClickListener(this);
        Button red = (Button) rootView.findViewById(R.id.red);
        red.setOnClickListener(this);
        Button green = (Button) rootView.findViewById(R.id.green);
        green.setOnClickListener(this);
        Button blue = (Button) rootView.findViewById(R.id.blue);
        blue.setOnClickListener(this);
        Button yellow = (Button) rootView.findViewById(R.id.yellow);
        yellow.setOnClickListener(this);

        // The map is rebuilt on every onCreateView, and encodePattern reads the device and version
        // each time, so stored timings always match the running device.
        patterns = new SparseArray<>();
        // Worked example: the second word 0067 is 103, giving a frequency value of (int)(1000000 /
        // (0.241246 × 103)) = (int)(1000000 / 24.848338) = 40244; the 26 words after the header
        // become the durations.
        patterns.put(R.id.powerOnOff, encodePattern(
                        "0000 0067 0000 000d 0060 0018 0018 0018 0030 0018 0030" +
                        " 0018 0030 0018 0018 0018 0030 0018 0018 0018 0030 0018" +
                        " 0018 0018 0018 0018 0018 0018 0018 03f6"
                )
        );
        // Here 0068 is 104, so the frequency value is (int)(1000000 / 25.089584) = 39857, the
        // value shared by the codes with that second word.
        patterns.put(R.id.mute, encodePattern(
                        "0000 0068 0000 000d 0060 0018 0018 0018 0018 0018 0030" +
                        " 0018 0018 0018 0030 0018 0018 0018 0018 0018 0030 0018" +
                        " 0018 0018 0018 0018 0018 0018 0018 041c"
                )
        );
        patterns.put(R.id.buttonAV, encodePattern(
                        "0000 0068 0000 000d 0060 0018 0030 0018 0018 0018 0030" +
                        " 0018 0018 0018 0018 0018 0030 0018 0018 0018 0030 0018" +
                        " 0018 0018 0018 0018 0018 0018 0018 0404"
                )
        );
        // The third word here is 005b rather than 0000; encodePattern discards the third word, so
        // it has no effect on what is sent.
        patterns.put(R.id.button1, encodePattern(
                        "0000 0068 005b 000d 0060 0018 0018 0018 0018 0018 0018" +
                        " 0018 0018 0018 0018 0018 0018 0018 0018 0018 0030 0018" +
                        " 0018 0018 0018 0018 0018 0018 0018 044b"
                )
        );
        patterns.put(R.id.button2, encodePattern(
                        "0000 0068 0000 000d 0060 0018 0030 0018 0018 0018 0018" +
                        " 0018 0018 0018 0018 0018 0018 0018 0018 0018 0030 0018" +
                        " 0018 0018 0018 0018 0018 0018 0018 0433"
                )
        );
        patterns.put(R.id.button3, encodePattern(
                        "0000 0068 0000 000d 0060 0018 0018 0018 0030 0018 0018" +
                        " 0018 0018 0018 0018 0018 0018 0018 0018 0018 0030 0018" +
                        " 0018 0018 0018 0018 0018 0018 0018 0434"
                )
        );
        patterns.put(R.id.button4, encodePattern(
                        "0000 0068 0000 000d 0060 0018 0030 0018 0030 0018 0018" +
                        " 0018 0018 0018 0018 0018 0018 0018 0018 0018 0030 0018" +
                        " 0018 0018 0018 0018 0018 0018 0018 041c"
                )
        );
        patterns.put(R.id.button5, encodePattern(
                        "0000 0068 0000 000d 0060 0018 0018 0018 0018 0018 0030" +
                        " 0018 0018 0018 0018 0018 0018 0018 0018 0018 0030 0018" +
                        " 0018 0018 0018 0018 0018 0018 0018 0434"
                )
        );
        patterns.put(R.id.button6, encodePattern(
                        "0000 0068 0000 000d 0060 0018 0030 0018 0018 0018 0030" +
                        " 0018 0018 0018 0018 0018 0018 0018 0018 0018 0030 0018" +
                        " 0018 0018 0018 0018 0018 0018 0018 041c"
                )
        );
        patterns.put(R.id.button7, encodePattern(
                        "0000 0068 0000 000d 0060 0018 0018 0018 0030 0018 0030" +
                        " 0018 0018 0018 0018 0018 0018 0018 0018 0018 0030 0018" +
                        " 0018 0018 0018 0018 0018 0018 0018 041c"
                )
        );
        patterns.put(R.id.button8, encodePattern(
                        "0000 0068 0000 000d 0060 0018 0030 0018 0030 0018 0030" +
                        " 0018 0018 0018 0018 0018 0018 0018 0018 0018 0030 0018" +
                        " 0018 0018 0018 0018 0018 0018 0018 0404"
                )
        );
        patterns.put(R.id.button9, encodePattern(
                        "0000 0068 0000 000d 0060 0018 0018 0018 0018 0018 0018" +
                        " 0018 0030 0018 0018 0018 0018 0018 0018 0018 0030 0018" +
                        " 0018 0018 0018 0018 0018 0018 0018 0434"
                )
        );
        patterns.put(R.id.button0, encodePattern(
                        "0000 0068 0000 000d 0060 0018 0030 0018 0018 0018 0018" +
                        " 0018 0030 0018 0018 0018 0018 0018 0018 0018 0030 0018" +
                        " 0018 0018 0018 0018 0018 0018 0018 041c"
                )
        );
        patterns.put(R.id.index, encodePattern(
                        "0000 0067 0000 000d 0060 0018 0019 0017 0031 0017 0031" +
                        " 0017 0031 0017 0031 0017 0019 0017 0031 0017 0031 0017" +
                        " 0019 0017 0019 0017 0019 0017 0019 03cc"
                )
        );
        patterns.put(R.id.Ch_list, encodePattern(
                        "0000 0067 0000 000d 0060 0018 0031 0017 0019 0017 0019" +
                        " 0017 0031 0017 0031 0017 0019 0017 0031 0017 0031 0017" +
                        " 0019 0017 0019 0017 0019 0017 0019 03e4"
                )
        );
        patterns.put(R.id.volume_UP, encodePattern(
                        "0000 0068 0000 000d 0060 0018 0018 0018 0030 0018 0018" +
                        " 0018 0018 0018 0030 0018 0018 0018 0018 0018 0030 0018" +
                        " 0018 0018 0018 0018 0018 0018 0018 041c"
                )
        );
        patterns.put(R.id.Ok_Up, encodePattern(
                        "0000 0068 0000 000d 0060 0018 0018 0018 0018 0018 0030" +
                        " 0018 0018 0018 0030 0018 0030 0018 0030 0018 0030 0018" +
                        " 0018 0018 0018 0018 0018 0018 0018 03ec"
                )
        );
        patterns.put(R.id.channel_UP, encodePattern(
                        "0000 0068 0000 000d 0060 0018 0018 0018 0018 0018 0018" +
                        " 0018 0018 0018 0030 0018 0018 0018 0018 0018 0030 0018" +
                        " 0018 0018 0018 0018 0018 0018 0018 0434"
                )
        );
        patterns.put(R.id.Ok_left, encodePattern(
                        "0000 0067 0000 000d 0060 0018 0019 0017 0019 0017 0031" +
                        " 0017 0019 0017 0031 0017 0031 0017 0031 0017 0031 0017" +
                        " 0019 0017 0019 0017 0019 0017 0019 03e4"
                )
        );
        patterns.put(R.id.Ok, encodePattern(
                        "0000 0068 0000 000d 0060 0018 0030 0018 0030 0018 0018" +
                        " 0018 0030 0018 0018 0018 0018 0018 0018 0018 0030 0018" +
                        " 0018 0018 0018 0018 0018 0018 0018 0404"
                )
        );
        patterns.put(R.id.Ok_right, encodePattern(
                        "0000 0067 0000 000d 0060 0018 0031 0017 0019 0017 0031" +
                        " 0017 0019 0017 0031 0017 0031 0017 0031 0017 0031 0017" +
                        " 0019 0017 0019 0017 0019 0017 0019 03cc"
                )
        );
        patterns.put(R.id.volume_DOWN, encodePattern(
                        "0000 0068 0000 000d 0060 0018 0030 0018 0030 0018 0018" +
                        " 0018 0018 0018 0030 0018 0018 0018 0018 0018 0030 0018" +
                        " 0018 0018 0018 0018 0018 0018 0018 0404"
                )
        );
        patterns.put(R.id.OK_Down, encodePattern(
                        "0000 0068 0000 000d 0060 0018 0030 0018 0018 0018 0030" +
                        " 0018 0018 0018 0030 0018 0030 0018 0030 0018 0030 0018" +
                        " 0018 0018 0018 0018 0018 0018 0018 03d4"
                )
        );
        patterns.put(R.id.channel_DOWN, encodePattern(
                        "0000 0068 0000 000d 0060 0018 0030 0018 0018 0018 0018" +
                        " 0018 0018 0018 0030 0018 0018 0018 0018 0018 0030 0018" +
                        " 0018 0018 0018 0018 0018 0018 0018 041c"
                )
        );
        patterns.put(R.id.menu_full, encodePattern(
                        "0000 0068 0000 000d 0060 0018 0018 0018 0030 0018 0018" +
                        " 0018 0030 0018 0030 0018 0030 0018 0018 0018 0030 0018" +
                        " 0018 0018 0018 0018 0018 0018 0018 03ec"
                )
        );

        // Chooses the transmit backend once per view creation, and onClick makes the same version
        // split. Below 19 without the irda service, neither backend is set up.
        if (Build.VERSION.SDK_INT >= 19) {
            // API 19+ can use the ConsumerIr API, so get an instance.
            setupConsumerIr();
        } else if (Build.VERSION.SDK_INT < 19 && hasConsumerIr) {
            // API < 19 must use the irda api and reflection.
            setupIrdaService();
        }
        // The fragment framework displays this view; fields filled above stay in place until the
        // next onCreateView.
        return rootView;
    }

    /**
     * Uses the same API-level split as onCreateView, so each click goes to the backend that was
     * set up there.
     */
    @Override
    public void onClick(View v) {

        // API 19+ uses the ConsumerIr API.
        if (Build.VERSION.SDK_INT >= 19) {
            sendViaConsumerIr(v);
        }
        // API < 19
        else if (Build.VERSION.SDK_INT < 19) {
            sendViaIrda(v);
        }
    }

    /**
     * Expects at least four single-space-separated hex words; a double space yields an empty
     * token, and parseInt would throw out of onCreateView.
     */
    protected String encodePattern(String paramString) {

        // Arrays.asList returns a fixed-size list, so it is copied into an ArrayList to allow the
        // remove and add calls below.
        List<String> rawPatternList = new ArrayList<>(Arrays.asList(paramString.split(" ")));
        // Each remove(0) shifts the list left, so these four calls take the first four words in
        // order: drop, parse as frequency, drop, drop.
        rawPatternList.remove(0);
        // Read as hex: "0067" gives 103 and "0068" gives 104.
        int carrierFreq = Integer.parseInt(rawPatternList.remove(0), 16);
        rawPatternList.remove(0);
        // After this the list holds only duration words, which the loop below converts in place.
        rawPatternList.remove(0);

        // conv pattern
        int i = 0;
        int tmp;
        // The branch is chosen per word, but its inputs do not change during the call, so every
        // duration in one pattern gets the same scaling.
        while(i < rawPatternList.size()){
            // On API 19 before 4.4.3, durations are hex counts converted to decimal with no
            // scaling: "0018" gives 24.
            if(IrTiming.takesCycleCounts()){
                // KitKat
                tmp = Integer.parseInt(rawPatternList.get(i), 16);
            }
            else if((Build.VERSION.SDK_INT >= 19) || (Build.MANUFACTURER.equalsIgnoreCase("HTC"))){
                // From 4.4.3 on or on HTC devices, each count is multiplied by 26: "0018" gives 24
                // × 26 = 624, and "03f6" gives 1014 × 26 = 26364.
                tmp = Integer.parseInt(rawPatternList.get(i), 16) * 26;
            }
            else{
                // On other devices below 19, the durations are converted to decimal with no
                // scaling too.
                tmp = Integer.parseInt(rawPatternList.get(i), 16);
            }
            // The list is reused to hold decimal strings, keeping each duration at its original
            // position.
            rawPatternList.set(i, Integer.toString(tmp));
            i++;
        }
        // Inserted after the loop so the duration conversion never touches it; the cast truncates,
        // for example 40244.1 becomes 40244 for a frequency word of 103.
        rawPatternList.add(0, Integer.toString((int) (1000000 / (0.241246 * carrierFreq))));

        // Every element, the last included, is followed by a comma, so the string ends with a
        // comma that String.split later ignores.
        String irPattern = "";
        for (String s : rawPatternList)
            irPattern += s + ",";
        // An input with only the four header words gives just the frequency and a comma, which
        // sendViaConsumerIr turns into an empty duration array.
        return irPattern;
    }
}
