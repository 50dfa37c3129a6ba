/*
 * Drives a Sony TV remote screen: onCreateView inflates a paged layout, routes every key's clicks
 * to onClick and builds irCodes, a table from button view id to an IR string made by parseIrCode.
 * onCreateView also sets irSupported and readies one transmitter for the platform level:
 * ConsumerIrManager on KitKat or later, or a reflected "irda" system service before it. onClick
 * picks the matching send method, which looks the code up by the clicked view's id. onCreateView
 * must run before any click, since it fills irCodes, irSupported and the transmitter fields that
 * the send methods read.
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

public class SonyRemoteFragment2 extends Fragment implements View.OnClickListener {

    View rootView;
    ViewFlipper viewFlipper;
    Button flipperButton;
    Animation fadeInAnimation,fadeOutAnimation;
    /**
     * Set only by initConsumerIr, so it stays null before KitKat, where sendViaConsumerIr is never
     * called.
     */
    ConsumerIrManager consumerIrManager;

    final static int TRANSLATE_BY_FACTOR = 26; // The factor by which the hex string is multiplied by

    /**
     * irsendMethod and irdaService are filled only by initIrda before KitKat and are read only by
     * sendViaIrda.
     */
    Method irsendMethod;
    Object irdaService;

    /**
     * Boxed and unboxed in both send methods, so it must be set in onCreateView before the first
     * click; the listeners are attached there, so that holds.
     */
    Boolean irSupported;

    /**
     * Keyed by view id. The red, green, blue and yellow keys have listeners but no entry, so get
     * returns null for them.
     */
    SparseArray<String> irCodes;

    /**
     * The pre-KitKat send path, reached from onClick.
     */
    private void sendViaIrda(View view){
        String freqString = irCodes.get(view.getId());
        // A button with no code (the colour keys) sends nothing. The toast appears only when no
        // IR emitter is found.
        if(freqString != null && irSupported) {
            try {
                // The whole parseIrCode string goes to write_irsend, trailing comma included.
                // Reflection failures are only printed, so a failed send gives the user no
                // feedback.
                irsendMethod.invoke(irdaService, freqString);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }else if(!irSupported){
            Toast.makeText(getActivity().getApplicationContext(),getString(R.string.toast),Toast.LENGTH_LONG).show();
        }
    }

    @TargetApi(23)
    private void sendViaConsumerIr(View view){
        String irCode = irCodes.get(view.getId());
        if(irCode != null && irSupported) {
            // String.split drops trailing empty strings, so the comma parseIrCode leaves at the
            // end adds no empty field.
            String[] pattern = irCode.split(",");
            // Field 0 is the frequency, so the pattern holds one entry fewer than the split
            // result. The fields must be decimal, as parseIrCode writes them.
            int[] codePattern = new int[pattern.length-1];

            for (int i = 0; i<codePattern.length; i++){
                // These parses sit outside the try, so a non-numeric field here would escape the
                // method as a NumberFormatException.
                codePattern[i] = Integer.parseInt(pattern[i+1]);

                Log.d("PATTERN",pattern[i+1]);
            }
            try {
                // This parse is inside the try, and NumberFormatException is a subclass of
                // IllegalArgumentException, so a bad frequency field is caught too. The pattern is
                // transmitted twice per click, back to back.
                consumerIrManager.transmit(Integer.parseInt(pattern[0]), codePattern);

                consumerIrManager.transmit(Integer.parseInt(pattern[0]), codePattern);

                Log.d("FREQ",pattern[0]);
            } catch (IllegalArgumentException e){
                e.printStackTrace();
            }

        }else if(!irSupported){
            Toast.makeText(getActivity().getApplicationContext(),getString(R.string.toast),Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Needs the "irda" service to be present: getClass would fail on null. onCreateView calls this
     * only when irSupported was set from that service being non-null.
     */
    public void initIrda(){
        // The "irda" service and its write_irsend(String) method are found by reflection. If the
        // method is missing, a stack trace is printed, irsendMethod stays null and IR is marked
        // unsupported.
        irdaService = getActivity().getSystemService("irda");

        Class irda = irdaService.getClass();

        Class paramTypes[] = new Class[1];
        paramTypes[0] = String.class;

        try {
            irsendMethod = irda.getMethod("write_irsend", paramTypes);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            irSupported = false;
        }
    }

    @TargetApi(23)
    public void initConsumerIr(){
        // Runs on every KitKat-or-later device, even without an IR emitter; sendViaConsumerIr
        // checks irSupported before using the manager.
        consumerIrManager = (ConsumerIrManager) getActivity().getSystemService(Context.CONSUMER_IR_SERVICE);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The flipper button pages through the children of the ViewFlipper, fading in and out, and
        // showNext wraps back to the first page after the last.
        rootView = inflater.inflate(R.layout.view_flipper, container, false);

        flipperButton = (Button) rootView.findViewById(R.id.view_flipper_button);
        viewFlipper = (ViewFlipper)rootView.findViewById(R.id.viewflipper);

        fadeInAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(),android.R.anim.fade_in);
        fadeOutAnimation= AnimationUtils.loadAnimation(getContext().getApplicationContext(),android.R.anim.fade_out);

        viewFlipper.setInAnimation(fadeInAnimation);
        viewFlipper.setOutAnimation(fadeOutAnimation);

        flipperButton.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewFlipper.showNext();
            }
        });

        PackageManager packageManager = getActivity().getApplicationContext().getPackageManager();
        // Two different tests give the flag. From KitKat on it is the consumer-IR system feature;
        // before it, it is whether an "irda" system service exists.
        irSupported = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                ? packageManager.hasSystemFeature(PackageManager.FEATURE_CONSUMER_IR)
                : getActivity().getSystemService("irda") != null;

        // Every remote key shares this fragment's onClick, which tells keys apart only by view id
        // through irCodes.
        rootView.findViewById(R.id.mute).setOnClickListener(this);
        rootView.findViewById(R.id.powerOnOff).setOnClickListener(this);
        rootView.findViewById(R.id.buttonAV).setOnClickListener(this);
        rootView.findViewById(R.id.button1).setOnClickListener(this);
        rootView.findViewById(R.id.button2).setOnClickListener(this);
        rootView.findViewById(R.id.button3).setOnClickListener(this);
        rootView.findViewById(R.id.button4).setOnClickListener(this);
        rootView.findViewById(R.id.button5).setOnClickListener(this);
        rootView.findViewById(R.id.button6).setOnClickListener(this);
        rootView.findViewById(R.id.button7).setOnClickListener(this);
        rootView.findViewById(R.id.button8).setOnClickListener(this);
        rootView.findViewById(R.id.button9).setOnClickListener(this);
        rootView.findViewById(R.id.button0).setOnClickListener(this);
        rootView.findViewById(R.id.index).setOnClickListener(this);
        rootView.findViewById(R.id.Ch_list).setOnClickListener(this);
        rootView.findViewById(R.id.volume_UP).setOnClickListener(this);
        rootView.findViewById(R.id.Ok_Up).setOnClickListener(this);
        rootView.findViewById(R.id.channel_UP).setOnClickListener(this);
        rootView.findViewById(R.id.Ok_left).setOnClickListener(this);
        rootView.findViewById(R.id.Ok).setOnClickListener(this);
        rootView.findViewById(R.id.Ok_right).setOnClickListener(this);
        rootView.findViewById(R.id.volume_DOWN).setOnClickListener(this);
        rootView.findViewById(R.id.OK_Down).setOnClickListener(this);
        rootView.findViewById(R.id.channel_DOWN).setOnClickListener(this);
        rootView.findViewById(R.id.menu_full).setOnClickListener(this);
        rootView.findViewById(R.id.red).setOnClickListener(this);
        rootView.findViewById(R.id.green).setOnClickListener(this);
        rootView.findViewById(R.id.blue).setOnClickListener(this);
        rootView.findViewById(R.id.yellow).setOnClickListener(this);


        // Rebuilt on each onCreateView. Each Pronto string below is turned into its transmit form
        // once, here, rather than on each click.
        irCodes = new SparseArray<>();

        irCodes.put(R.id.powerOnOff, parseIrCode("0000 0067 0000 000d 0061 0018 0030 0018 0018 0018 0030 0018 0018 0018 0030 0018 0018 0018 0018 0018 0030 0018 0018 0018 0018 0018 0018 0018 0018 0403"));
        irCodes.put(R.id.mute, parseIrCode("0000 0067 0000 000d 0061 0018 0018 0018 0018 0018 0030 0018 0018 0018 0030 0018 0018 0018 0018 0018 0030 0018 0018 0018 0018 0018 0018 0018 0018 041b"));
        irCodes.put(R.id.buttonAV, parseIrCode("0000 0067 0000 000d 0060 0018 0030 0018 0018 0018 0030 0018 0018 0018 0018 0018 0030 0018 0018 0018 0030 0018 0018 0018 0018 0018 0018 0018 0018 0408"));
        irCodes.put(R.id.button1, parseIrCode("0000 0067 0000 000d 0060 0018 0019 0017 0019 0017 0019 0017 0019 0017 0019 0017 0019 0017 0019 0017 0031 0017 0019 0017 0019 0017 0019 0017 0019 0444"));
        irCodes.put(R.id.button2, parseIrCode("0000 0067 0000 000d 0060 0018 0031 0017 0019 0017 0019 0017 0019 0017 0019 0017 0019 0017 0019 0017 0031 0017 0019 0017 0019 0017 0019 0017 0019 042c"));
        irCodes.put(R.id.button3, parseIrCode("0000 0067 0000 000d 0061 0018 0018 0018 0030 0018 0018 0018 0018 0018 0018 0018 0018 0018 0018 0018 0030 0018 0018 0018 0018 0018 0018 0018 0018 0432"));
        irCodes.put(R.id.button4, parseIrCode("0000 0067 0000 000d 0061 0018 0030 0018 0030 0018 0018 0018 0018 0018 0018 0018 0018 0018 0018 0018 0030 0018 0018 0018 0018 0018 0018 0018 0018 041b"));
        irCodes.put(R.id.button5, parseIrCode("0000 0067 0000 000d 0061 0018 0018 0018 0018 0018 0030 0018 0018 0018 0018 0018 0018 0018 0018 0018 0030 0018 0018 0018 0018 0018 0018 0018 0018 0432"));
        irCodes.put(R.id.button6, parseIrCode("0000 0067 0000 000d 0061 0018 0030 0018 0018 0018 0030 0018 0018 0018 0018 0018 0018 0018 0018 0018 0030 0018 0018 0018 0018 0018 0018 0018 0018 041b"));
        irCodes.put(R.id.button7, parseIrCode("0000 0067 0000 000d 0061 0018 0018 0018 0030 0018 0030 0018 0018 0018 0018 0018 0018 0018 0018 0018 0030 0018 0018 0018 0018 0018 0018 0018 0018 041b"));
        irCodes.put(R.id.button8, parseIrCode("0000 0067 0000 000d 0061 0018 0030 0018 0030 0018 0030 0018 0018 0018 0018 0018 0018 0018 0018 0018 0030 0018 0018 0018 0018 0018 0018 0018 0018 0403"));
        irCodes.put(R.id.button9, parseIrCode("0000 0067 0000 000d 0061 0018 0018 0018 0018 0018 0018 0018 0030 0018 0018 0018 0018 0018 0018 0018 0030 0018 0018 0018 0018 0018 0018 0018 0018 0432"));
        irCodes.put(R.id.button0, parseIrCode("0000 0067 0000 000d 0061 0018 0030 0018 0018 0018 0018 0018 0030 0018 0018 0018 0018 0018 0018 0018 0030 0018 0018 0018 0018 0018 0018 0018 0018 041b"));
        irCodes.put(R.id.index, parseIrCode("0000 0067 0000 000d 0061 0018 0018 0018 0030 0018 0030 0018 0030 0018 0030 0018 0018 0018 0030 0018 0030 0018 0018 0018 0018 0018 0018 0018 0018 03d4"));
        // Its fourth word is 0010 = 16 where the others have 000d = 13, and it carries 32 timing
        // words instead of 26. parseIrCode discards that word and converts every remaining word,
        // so the length comes from the string alone.
        irCodes.put(R.id.Ch_list, parseIrCode("0000 0067 0000 0010 0061 0018 0030 0018 0018 0018 0030 0018 0030 0018 0030 0018 0030 0018 0030 0018 0018 0018 0018 0018 0030 0018 0018 0018 0018 0018 0030 0018 0018 0018 0030 02fc"));
        irCodes.put(R.id.volume_UP, parseIrCode("0000 0067 0000 000d 0061 0018 0018 0018 0030 0018 0018 0018 0018 0018 0030 0018 0018 0018 0018 0018 0030 0018 0018 0018 0018 0018 0018 0018 0018 041b"));
        irCodes.put(R.id.Ok_Up, parseIrCode("0000 0067 0000 000d 0061 0018 0018 0018 0018 0018 0030 0018 0018 0018 0030 0018 0030 0018 0030 0018 0030 0018 0018 0018 0018 0018 0018 0018 0018 03ec"));
        irCodes.put(R.id.channel_UP, parseIrCode("0000 0067 0000 000d 0061 0018 0018 0018 0018 0018 0018 0018 0018 0018 0030 0018 0018 0018 0018 0018 0030 0018 0018 0018 0018 0018 0018 0018 0018 0432"));
        irCodes.put(R.id.Ok_left, parseIrCode("0000 0067 0000 000d 0060 0018 0018 0018 0018 0018 0030 0018 0018 0018 0030 0018 0030 0018 0018 0018 0030 0018 0018 0018 0018 0018 0018 0018 0018 0408"));
        irCodes.put(R.id.Ok, parseIrCode("0000 0067 0000 000d 0061 0018 0030 0018 0030 0018 0018 0018 0030 0018 0018 0018 0018 0018 0018 0018 0030 0018 0018 0018 0018 0018 0018 0018 0018 0403"));
        irCodes.put(R.id.Ok_right, parseIrCode("0000 0067 0000 000d 0060 0018 0030 0018 0030 0018 0018 0018 0018 0018 0030 0018 0030 0018 0018 0018 0030 0018 0018 0018 0018 0018 0018 0018 0018 03f0"));
        irCodes.put(R.id.volume_DOWN, parseIrCode("0000 0067 0000 000d 0061 0018 0030 0018 0030 0018 0018 0018 0018 0018 0030 0018 0018 0018 0018 0018 0030 0018 0018 0018 0018 0018 0018 0018 0018 0403"));
        irCodes.put(R.id.OK_Down, parseIrCode("0000 0067 0000 000d 0061 0018 0030 0018 0018 0018 0030 0018 0018 0018 0030 0018 0030 0018 0030 0018 0030 0018 0018 0018 0018 0018 0018 0018 0018 03d4"));
        irCodes.put(R.id.channel_DOWN, parseIrCode("0000 0067 0000 000d 0061 0018 0030 0018 0018 0018 0018 0018 0018 0018 0030 0018 0018 0018 0018 0018 0030 0018 0018 0018 0018 0018 0018 0018 0018 041b"));
        irCodes.put(R.id.menu_full, parseIrCode("0000 0067 0000 000d 0061 0018 0018 0018 0018 0018 0018 0018 0018 0018 0018 0018 0030 0018 0030 0018 0030 0018 0018 0018 0018 0018 0018 0018 0018 041b"));

        // Before KitKat with no "irda" service nothing is initialised, and every click falls
        // through to the toast in sendViaIrda.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            initConsumerIr();
        } else if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT && irSupported) {
            initIrda();
        }
        return rootView;
    }

    @Override
    public void onClick(View v) {
        // The two conditions cover every SDK level, so exactly one send path runs per click.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            sendViaConsumerIr(v);
        }else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            sendViaIrda(v);
        }
    }

    // Converts a Pronto hex code into "frequency,pulse,pulse,...," for the IR transmitter
    protected String parseIrCode(String irCode) {
        // Split on single spaces only; a doubled space would yield an empty word and make parseInt
        // throw.
        List<String> codeList = new ArrayList<>(Arrays.asList(irCode.split(" ")));

        // The first word is dropped unread; the second is the frequency word, parsed as hex, and
        // the third and fourth are discarded.
        codeList.remove(0);

        int freq = Integer.parseInt(codeList.remove(0), 16);
        codeList.remove(0);
        codeList.remove(0);

        // Each remaining hex word is replaced in place by its decimal value, so the list keeps its
        // order and length.
        for(int i = 0; i < codeList.size(); i++) {

            int value;

            if(IrTiming.takesCycleCounts()) {
                // On KitKat before 4.4.3 (API 19) words are only converted from hex to decimal and
                // stay as carrier-cycle counts.
                value = Integer.parseInt(codeList.get(i), 16);
            }else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                    || Build.MANUFACTURER.equalsIgnoreCase("HTC")){
                // From KitKat 4.4.3 on, or on HTC, each word becomes microseconds at a fixed 26
                // us per cycle. For example 0x0018 = 24 becomes 624 and 0x0061 = 97 becomes 2522.
                // The factor does not use the code's own frequency word.
                value = Integer.parseInt(codeList.get(i), 16) * TRANSLATE_BY_FACTOR;
            }else {
                // Other devices get the carrier-cycle count in decimal. This path only runs before
                // KitKat, where sendViaIrda hands the whole string to write_irsend unparsed.
                value = Integer.parseInt(codeList.get(i), 16);
            }

            codeList.set(i, Integer.toString(value));
        }

        int fin;

        // The result is truncated by the cast. For 0x0067 = 103 this is 1000000 / (0.241246 * 103)
        // = 1000000 / 24.848338, about 40244.1, giving 40244.
        fin = (int) (1000000/(0.241246*freq));

        // Placed first because sendViaConsumerIr reads field 0 as the frequency and the rest as
        // the pattern.
        codeList.add(0,Integer.toString(fin));

        // Each value gets a trailing comma. The power code on the microsecond branch gives
        // "40244,2522,624,1248,624,...,26702," where 0x0030 = 48 becomes 1248 and 0x0403 = 1027
        // becomes 26702.
        String output = "";

        for(String s: codeList) {
            output += s + ",";
        }
        return output;
    }
}
