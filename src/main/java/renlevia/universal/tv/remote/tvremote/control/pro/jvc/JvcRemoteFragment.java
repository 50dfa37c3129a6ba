/*
 * Builds a two-page infrared remote screen whose buttons send fixed IR codes. onCreateView
 * inflates the flipper layout, decides whether the device has an emitter, registers this fragment
 * as the click listener, converts each hex code literal into a comma-separated pattern with
 * buildIrPattern, and then prepares one of two backends. On KitKat and later, ConsumerIrManager is
 * used; earlier releases reach an "irda" system service through reflection. onClick chooses the
 * send method by the same SDK check, and that method looks up the pattern by the clicked view's
 * id. irCodes, hasIrEmitter and the backend handles are shared state that onCreateView must fill
 * before any click.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.jvc;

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
import java.util.List;

/**
 * Serves as the click listener for every remote button; only the flip button gets its own
 * listener, which changes the page instead of sending IR.
 */
public class JvcRemoteFragment extends Fragment implements View.OnClickListener {

    /**
     * Receiver object for writeIrsendMethod; only initLegacyIrda assigns it, so it stays null on
     * KitKat and later.
     */
    Object irdaService;
    /**
     * Stays null unless the write_irsend lookup succeeds; sendLegacyIr invokes it only while
     * hasIrEmitter is true, and a failed lookup clears that flag.
     */
    Method writeIrsendMethod;
    /**
     * Maps a button's view id to the string from buildIrPattern: frequency in Hz first, then the
     * durations, ending in a comma. An id with no entry sends nothing and shows no message.
     */
    SparseArray<String> irCodes;
    /**
     * Only initConsumerIr assigns it and only sendConsumerIr reads it; which backend is used
     * depends on the SDK level, not on this field.
     */
    ConsumerIrManager consumerIrManager;
    /**
     * Boxed Boolean, so it is null until assigned; onCreateView assigns it before attaching any
     * listener, so the send methods never unbox null.
     */
    Boolean hasIrEmitter;
    View rootView;
    Button flipButton;
    ViewFlipper viewFlipper;
    Animation fadeInAnimation;
    Animation fadeOutAnimation;

    /**
     * Passes the whole pattern string, trailing comma included, to write_irsend through
     * reflection. With an emitter but no code for the id it does nothing; without an emitter it
     * only shows the toast. Reflection errors are printed and swallowed, so the user sees no
     * feedback on a failed send.
     */
    private void sendLegacyIr(View view) {
        String codeFromArray = irCodes.get(view.getId());

        if ((codeFromArray != null) && hasIrEmitter) {
            try {
                writeIrsendMethod.invoke(irdaService, codeFromArray);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        } else if (!hasIrEmitter) {
            Toast toast = Toast.makeText(getActivity().getApplicationContext(),
                    getString(R.string.toast), Toast.LENGTH_LONG);

            toast.show();
        }
    }


    /**
     * Splits the buildIrPattern string on commas; String.split drops the trailing empty field, so
     * element 0 is the frequency and every later element is a duration. For example,
     * "38028,520,1560," gives frequency 38028 and the pattern {520, 1560}.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void sendConsumerIr(View view) {

        String codeFromArray = irCodes.get(view.getId());

        if ((codeFromArray != null) && hasIrEmitter) {

            String[] stringPattern = codeFromArray.split(",");

            // One shorter than the split array because the frequency is not part of the pattern. A
            // non-numeric field would make parseInt throw NumberFormatException, which is not
            // caught here.
            int[] intPattern = new int[stringPattern.length - 1];

            for (int i = 0; i < intPattern.length; i++) {

                // The index is shifted by one to skip the frequency at position 0.
                intPattern[i] = Integer.parseInt(stringPattern[i + 1]);
                Log.d("PATTERN", stringPattern[i + 1]);
            }

            try {
                // Only IllegalArgumentException from transmit is caught, and it is printed without
                // telling the user.
                consumerIrManager.transmit(Integer.parseInt(stringPattern[0]), intPattern);
                Log.d("FREQ", stringPattern[0]);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        } else if (!hasIrEmitter) {
            Toast toast = Toast.makeText(getActivity().getApplicationContext(),
                    getString(R.string.toast), Toast.LENGTH_LONG);

            toast.show();
        }
    }


    /**
     * The service object is kept in irdaService and write_irsend(String) is looked up once, here.
     * If the lookup fails, the error is logged and hasIrEmitter becomes false.
     */
    public void initLegacyIrda() {
        // Assigning irdaService inside the expression keeps the service instance for later invoke
        // calls. getClass() would throw if the service were null, so onCreateView calls this only
        // when hasIrEmitter came from that same non-null check.
        Class irda = (irdaService = getActivity().getSystemService("irda")).getClass();
        Class[] param = new Class[]{String.class};
        try {
            writeIrsendMethod = irda.getMethod("write_irsend", param);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            // With the flag cleared, later clicks show the toast instead of reaching the null
            // Method.
            hasIrEmitter = false;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Looks the service up by its string name and casts the result; sending still depends on
     * hasIrEmitter from the feature check, not on whether this field is null.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void initConsumerIr() {
        consumerIrManager = (ConsumerIrManager) getActivity().getSystemService("consumer_ir");
    }


    /**
     * The order matters. hasIrEmitter is set before listeners are attached, irCodes is filled
     * before the view is returned, and the backend is chosen last because initLegacyIrda reads
     * hasIrEmitter and may clear it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.view_flipper, container, false);
        flipButton = rootView.findViewById(R.id.view_flipper_button);
        viewFlipper = rootView.findViewById(R.id.viewflipper);
        // Both animations go on the flipper, so each showNext fades the current page out and the
        // next one in.
        fadeInAnimation = AnimationUtils.loadAnimation(requireContext().getApplicationContext(),
                android.R.anim.fade_in);
        fadeOutAnimation = AnimationUtils.loadAnimation(requireContext().getApplicationContext(),
                android.R.anim.fade_out);
        viewFlipper.setInAnimation(fadeInAnimation);

        viewFlipper.setOutAnimation(fadeOutAnimation);

        flipButton.setOnClickListener(new android.view.View.OnClickListener() {

            public void onClick(android.view.View v) {

                // ViewFlipper.showNext wraps from the last child to the first, so this one button
                // cycles through all pages.
                viewFlipper.showNext();

            }

        });

        // "android.hardware.consumerir" is the value of PackageManager.FEATURE_CONSUMER_IR. This
        // must be set before any click, because both send paths read it.
        // Before KitKat that feature does not exist, so the presence of the "irda" service is used.
        hasIrEmitter = Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT
                ? getActivity().getSystemService("irda") != null
                : getActivity().getApplicationContext()
                .getPackageManager()
                .hasSystemFeature("android.hardware.consumerir");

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

        // A new map is built on each onCreateView, so the timing choice inside buildIrPattern is
        // made again whenever the view is recreated.
        irCodes = new SparseArray<>();

        // Each literal is a list of four-digit hex words: a leading word that is discarded, a
        // frequency word, two count words, then the durations that buildIrPattern converts one by
        // one.
        irCodes.put(R.id.powerOnOff, buildIrPattern("0000 006d 0001 0011 0140 009e 0014 003c 0014 003c 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 003c 0014 003c 0014 003c 0014 0014 0014 003c 0014 0014 0014 0014 0014 0014 0014 0379"));

        irCodes.put(R.id.mute, buildIrPattern("0000 006d 0001 0011 0140 009e 0014 003c 0014 003c 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 003c 0014 003c 0014 003c 0014 0014 0014 0014 0014 0014 0014 0379"));
        irCodes.put(R.id.buttonAV, buildIrPattern("0000 006d 0001 0011 0140 009e 0014 003c 0014 003c 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 003c 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0379"));

        irCodes.put(R.id.button1, buildIrPattern("0000 006d 0001 0011 0140 009e 0014 003c 0014 003c 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 003c 0014 0014 0014 0014 0014 0014 0014 0014 0014 003c 0014 0014 0014 0014 0014 0379"));
        irCodes.put(R.id.button2, buildIrPattern("0000 006d 0001 0011 0140 009e 0014 003c 0014 003c 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 003c 0014 0014 0014 0014 0014 0014 0014 003c 0014 0014 0014 0014 0014 0379"));
        irCodes.put(R.id.button3, buildIrPattern("0000 006d 0001 0011 0140 009e 0014 003c 0014 003c 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 003c 0014 003c 0014 0014 0014 0014 0014 0014 0014 003c 0014 0014 0014 0014 0014 0379"));
        irCodes.put(R.id.button4, buildIrPattern("0000 006d 0001 0011 0140 009e 0014 003c 0014 003c 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 003c 0014 0014 0014 0014 0014 003c 0014 0014 0014 0014 0014 0379"));
        irCodes.put(R.id.button5, buildIrPattern("0000 006d 0001 0011 0140 009e 0014 003c 0014 003c 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 003c 0014 0014 0014 003c 0014 0014 0014 0014 0014 003c 0014 0014 0014 0014 0014 0379"));
        irCodes.put(R.id.button6, buildIrPattern("0000 006d 0001 0011 0140 009e 0014 003c 0014 003c 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 003c 0014 003c 0014 0014 0014 0014 0014 003c 0014 0014 0014 0014 0014 0379"));
        irCodes.put(R.id.button7, buildIrPattern("0000 006d 0001 0011 0140 009e 0014 003c 0014 003c 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 003c 0014 003c 0014 003c 0014 0014 0014 0014 0014 003c 0014 0014 0014 0014 0014 0379"));
        irCodes.put(R.id.button8, buildIrPattern("0000 006d 0001 0011 0140 009e 0014 003c 0014 003c 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 003c 0014 0014 0014 003c 0014 0014 0014 0014 0014 0379"));
        irCodes.put(R.id.button9, buildIrPattern("0000 006d 0001 0011 0140 009e 0014 003c 0014 003c 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 003c 0014 0014 0014 0014 0014 003c 0014 0014 0014 003c 0014 0014 0014 0014 0014 0379"));
        irCodes.put(R.id.button0, buildIrPattern("0000 006d 0001 0011 0140 009e 0014 003c 0014 003c 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 003c 0014 0014 0014 0014 0014 0379"));
        irCodes.put(R.id.index, buildIrPattern("0000 006d 0001 0011 0140 009e 0014 003c 0014 003c 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 003c 0014 003c 0014 003c 0014 0014 0014 003c 0014 003c 0014 003c 0014 0014 0014 0379"));

        irCodes.put(R.id.volume_UP, buildIrPattern("0000 006d 0001 0011 0140 009e 0014 003c 0014 003c 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 003c 0014 003c 0014 003c 0014 003c 0014 0014 0014 0014 0014 0014 0014 0379"));
        irCodes.put(R.id.Ok_Up, buildIrPattern("0000 006d 0001 0011 0140 009e 0014 003c 0014 003c 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 003c 0014 003c 0014 003c 0014 003c 0014 003c 0014 0014 0014 0379"));
        // The count words here differ from most entries, and the list runs past the long duration;
        // buildIrPattern discards both counts, so every listed duration is sent once, whatever the
        // counts say.
        irCodes.put(R.id.channel_UP, buildIrPattern("0000 006c 0003 0011 0140 00a0 0014 003c 0014 003e 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 003c 0014 0014 0014 0014 0014 003c 0014 003c 0014 0014 0014 0014 0014 0014 0014 0386 0014 003c 0014 003c"));

        irCodes.put(R.id.Ok_left, buildIrPattern("0000 006d 0001 0011 0140 009e 0014 003c 0014 003c 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 003c 0014 003c 0014 0014 0014 003c 0014 003c 0014 0014 0014 003c 0014 0014 0014 0379"));
        irCodes.put(R.id.Ok_right, buildIrPattern("0000 006d 0001 0011 0140 009e 0014 003c 0014 003c 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 003c 0014 0014 0014 003c 0014 003c 0014 0014 0014 003c 0014 0014 0014 0379"));

        irCodes.put(R.id.volume_DOWN, buildIrPattern("0000 006d 0001 0011 0140 009e 0014 003c 0014 003c 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 003c 0014 003c 0014 003c 0014 003c 0014 003c 0014 0014 0014 0014 0014 0014 0014 0379"));
        irCodes.put(R.id.OK_Down, buildIrPattern("0000 006d 0001 0011 0140 009e 0014 003c 0014 003c 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 003c 0014 003c 0014 0014 0014 003c 0014 003c 0014 003c 0014 003c 0014 0014 0014 0379"));
        irCodes.put(R.id.channel_DOWN, buildIrPattern("0000 006c 0003 0011 0140 00a0 0014 003c 0014 003e 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 003c 0014 003c 0014 0014 0014 0014 0014 0014 0014 03ae 0014 003c 0014 003c"));

        irCodes.put(R.id.menu_full, buildIrPattern("0000 006d 0001 0011 0140 009e 0014 003c 0014 003c 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 003c 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0379"));

        irCodes.put(R.id.red, buildIrPattern("0000 006d 0001 0011 0140 009e 0014 003c 0014 003c 0014 0014 0014 0014 0014 0014 0014 0014 0014 003c 0014 0014 0014 003c 0014 003c 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0379"));
        irCodes.put(R.id.green, buildIrPattern("0000 006d 0001 0011 0140 009e 0014 003c 0014 003c 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 003c 0014 003c 0014 0014 0014 0014 0014 003c 0014 003c 0014 003c 0014 0379"));
        // The frequency word 006c is 108, and 1000000 / (108 × 0.241246) ≈ 38380.99, which
        // truncates to 38380 Hz, against 38028 Hz for the 006d entries.
        irCodes.put(R.id.blue, buildIrPattern("0000 006c 0001 0011 0143 00a0 0014 003d 0014 003d 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 003d 0014 0014 0014 003d 0014 003d 0014 0014 0014 0014 0014 0014 0014 0014 0014 0382"));
        irCodes.put(R.id.yellow, buildIrPattern("0000 006c 0001 0011 0143 00a0 0014 003d 0014 003d 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 003d 0014 0014 0014 003d 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0382"));


        // Only one backend is prepared. Below KitKat the irda setup runs only when the service was
        // found, since its lookup cannot work on a null service.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            initConsumerIr();

        } else if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) && hasIrEmitter) {
            initLegacyIrda();

        }
        return rootView;
    }

    @Override
    public void onClick(View v) {

        // This uses the same SDK threshold as onCreateView, so a click always reaches the backend
        // that was prepared there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            sendConsumerIr(v);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {

            sendLegacyIr(v);

        }
    }

    /**
     * Converts a space-separated hex code into "frequencyHz,d1,d2,...,dn," with a trailing comma.
     * Fewer than four words makes a remove throw IndexOutOfBoundsException, and a word that is not
     * hex makes parseInt throw NumberFormatException.
     */
    protected String buildIrPattern(String pulses) {

        String returnPulseString = "";
        String[] pulseArray = pulses.split(" ");

        List<String> pulseList = new ArrayList<String>(Arrays.asList(pulseArray));

        //Remove 0000
        pulseList.remove(0);

        //Get frequency value
        int frequency = Integer.parseInt(pulseList.remove(0), 16);

        //Remove the two burst pair counts
        pulseList.remove(0);

        pulseList.remove(0);

        // Each word is replaced in place with its decimal string, so by the end the list holds
        // only converted durations, and the frequency is then put in front of them.
        for (int i = 0; i < pulseList.size(); i++) {
            //Convert hex value to decimal pulse period
            int value;
            // KitKat before 4.4.3 gets the raw hex count in decimal. Later KitKat releases and up,
            // or an HTC device, get the count times 26.
            if (IrTiming.takesCycleCounts()) {
                value = Integer.parseInt(pulseList.get(i), 16);
            } else if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                    || Build.MANUFACTURER.equalsIgnoreCase("HTC")) {

                // Example: "0014" is 20, and 20 × 26 gives 520.
                value = Integer.parseInt(pulseList.get(i), 16) * 26;
            } else {
                // The legacy path gets the raw hex count in decimal, such as "0014" as 20.
                value = Integer.parseInt(pulseList.get(i), 16);
            }
            pulseList.set(i, Integer.toString(value));
        }

        //Add frequency in Hz to front of list
        double frequencyHz = 1000000 / (frequency * 0.241246);
        // The frequency word is a divisor. 006d is 109, 109 × 0.241246 = 26.2958, and 1000000 /
        // 26.2958 ≈ 38028.9, which the cast truncates to 38028. A zero word would give Infinity in
        // floating point, and the int cast turns that into Integer.MAX_VALUE.
        pulseList.add(0, Integer.toString((int) frequencyHz));

        for (String pulse : pulseList) {

            // Appending a comma after every value leaves a trailing comma. sendConsumerIr's split
            // drops it, while the legacy path passes it through unchanged.
            returnPulseString += pulse + ",";
        }

        return returnPulseString;
    }
}
