/*
 * Shows a two-page remote whose buttons send infrared codes. onCreateView inflates the flipper
 * layout, decides whether the device has an emitter, and converts each Pronto hex code once into a
 * comma-separated frequency-and-durations string keyed by button id. It then prepares either
 * ConsumerIrManager or the reflected "irda" service, depending on API level. onClick routes every
 * registered button to sendConsumerIr on API 19 and up, or to sendLegacyIr below it, and both look
 * the string up in irCodes. The shared hasIrEmitter flag must be set in onCreateView before any
 * click, and the legacy setup may clear it.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.philco;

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
 * Acts as the click listener for all IR buttons; the flipper button gets its own anonymous
 * listener, so its clicks never reach onClick.
 */
public class PhilcoRemoteFragment2  extends Fragment implements View.OnClickListener{
    View rootView;
    /**
     * Maps a button view id to its converted code string; it is filled once in onCreateView, and
     * an id with no entry returns null from get.
     */
    SparseArray<String> irCodes;
    ViewFlipper viewFlipper;
    Button flipperButton;

    Animation fadeInAnimation;
    Animation fadeOutAnimation;


    // For legacy IR
    Object irdaService;
    /**
     * Found by reflection on the irda service object; it stays null when the lookup fails, and
     * then hasIrEmitter is false, so it is never invoked.
     */
    Method irsendMethod;

    // For consumer IR
    ConsumerIrManager consumerIrManager;

    /**
     * A boxed Boolean that is null until onCreateView sets it; the send methods unbox it, so they
     * rely on onCreateView having run, which holds because they are reached only from button
     * clicks.
     */
    Boolean hasIrEmitter;

    /**
     * Passes the whole converted string, frequency first and trailing comma included, to the
     * reflected method as one argument. Reflection failures are only printed, so a failed send
     * gives the user no feedback.
     */
    private void sendLegacyIr(View v){
        String irCode = irCodes.get(v.getId());

        // With an emitter but no code for the id (index, Ok and the four colour buttons have
        // none), neither branch runs and the click is silent; without an emitter the toast shows
        // whether or not a code exists.
        if(irCode != null && hasIrEmitter){
            try {
                irsendMethod.invoke(irdaService, irCode);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        else if(!hasIrEmitter){
            Toast.makeText(getActivity().getApplicationContext(),getString(R.string.toast), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Rebuilds an int pattern from the string made by parseIrCode: index 0 is the carrier in Hz
     * and the rest are durations. String.split drops trailing empty strings, so the trailing comma
     * adds no element; for powerOnOff the array has 25 entries and the pattern 24.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void sendConsumerIr(View v){
        String irCode = irCodes.get(v.getId());

        if(irCode != null && hasIrEmitter){
            // first entry is the carrier frequency, the rest is the pattern
            String[] irCodeArray = irCode.split(",");
            int[] irPattern = new int[irCodeArray.length - 1];

            for(int i = 0; i < irPattern.length; i++){
                irPattern[i] = Integer.parseInt(irCodeArray[i + 1]);
                Log.d("PATTERN", irCodeArray[i + 1]);
            }
            try{
                // An IllegalArgumentException from transmit is only printed, so the button then
                // gives no feedback.
                consumerIrManager.transmit(Integer.parseInt(irCodeArray[0]), irPattern);
                Log.d("FREQ", irCodeArray[0]);
            }
            catch(IllegalArgumentException e){
                e.printStackTrace();
            }
        }
        else if(!hasIrEmitter){
            Toast.makeText(getActivity().getApplicationContext(),getString(R.string.toast), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Called only below API 19 after getSystemService("irda") returned non-null, so getClass has
     * an object to act on. The method is looked up by name with a single String parameter,
     * matching the one-string call in sendLegacyIr.
     */
    public void initLegacyIr(){
        irdaService = getActivity().getSystemService("irda");
        Class c = irdaService.getClass();
        Class[] paramTypes = new Class[1];
        paramTypes[0] = String.class;
        try {
            // If the method is absent, the exception is logged, irsendMethod stays null and
            // hasIrEmitter is cleared.
            irsendMethod = c.getMethod("write_irsend", paramTypes);
        }
        catch (NoSuchMethodException e) {
            e.printStackTrace();
            hasIrEmitter = false;
        }
    }

    /**
     * Runs on API 19 and up whatever hasIrEmitter says; the send methods check that flag before
     * they use the manager.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void initConsumerIr(){
        consumerIrManager = (ConsumerIrManager) getActivity().getSystemService(Context.CONSUMER_IR_SERVICE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment returns this view and the framework adds it
        // to the container.
        rootView = inflater.inflate(R.layout.view_flipper, container, false);

        // get the reference of Button's
        flipperButton = rootView.findViewById(R.id.view_flipper_button);

        // get the reference of ViewFlipper
        viewFlipper = rootView.findViewById(R.id.viewflipper);

        // Declare in and out animations and load them using AnimationUtils class
        fadeInAnimation = AnimationUtils.loadAnimation(this.getContext().getApplicationContext(), android.R.anim.fade_in);
        fadeOutAnimation = AnimationUtils.loadAnimation(this.getContext().getApplicationContext(), android.R.anim.fade_out);
        // set the animation type to ViewFlipper
        viewFlipper.setInAnimation(fadeInAnimation);
        viewFlipper.setOutAnimation(fadeOutAnimation);

        // implement setOnClickListener event on flipperButton
        flipperButton.setOnClickListener(new View.OnClickListener() {
            // showNext moves to the next child, wrapping from the last back to the first, with the
            // fade animations set above.
            @Override
            public void onClick(View v) {
                // it is used to display the next view of viewflipper
                viewFlipper.showNext();
            }
        });


        // Below API 19 an emitter is assumed when the irda service exists; from 19 on, the package
        // manager's consumer IR feature decides. This must run before initLegacyIr, which reads
        // the flag and may clear it.
        hasIrEmitter = Build.VERSION.SDK_INT < 19
                ? getActivity().getSystemService("irda") != null
                : getActivity().getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CONSUMER_IR);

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

        // Codes are converted here, once per view creation, so the Build checks inside parseIrCode
        // apply on the running device.
        irCodes = new SparseArray<>();

        // Each string has the layout parseIrCode expects: four header words, then one hex word per
        // duration, separated by single spaces.
        irCodes.put(R.id.powerOnOff, parseIrCode("0000 006D 0000 000C 0022 0022 0022 0022 0043 0022 0022 0023 0022 0022 0021 0023 0021 0023 0021 0022 0022 0045 0021 0022 0044 0022 0021 0DCC"));
        irCodes.put(R.id.mute, parseIrCode("0000 006D 0000 000C 0022 0022 0043 0022 0022 0022 0022 0022 0022 0022 0021 0023 0021 0023 0021 0022 0022 0045 0021 0022 0043 0045 0022 0F75"));
        irCodes.put(R.id.buttonAV, parseIrCode("0000 006D 0000 000B 0022 0022 0043 0023 0021 0023 0021 0045 0043 0045 0022 0022 0022 0023 0022 0023 0022 0022 0021 0023 0043 0DCD"));

        irCodes.put(R.id.button1, parseIrCode("0000 006D 0000 000D 0021 0023 0021 0022 0043 0023 0021 0023 0021 0022 0022 0022 0022 0023 0022 0022 0022 0022 0021 0023 0021 0023 0021 0045 0021 0DA9"));
        irCodes.put(R.id.button2, parseIrCode("0000 006D 0000 000C 0022 0022 0021 0023 0043 0023 0022 0023 0021 0023 0021 0023 0021 0022 0022 0022 0022 0023 0022 0022 0022 0044 0043 0DCB"));
        irCodes.put(R.id.button3, parseIrCode("0000 006D 0000 000D 0022 0022 0022 0022 0043 0022 0022 0022 0022 0022 0022 0022 0021 0023 0021 0023 0021 0022 0022 0022 0022 0044 0022 0022 0022 0DAA"));
        irCodes.put(R.id.button4, parseIrCode("0000 006D 0000 000C 0022 0022 0022 0022 0043 0023 0021 0022 0022 0022 0022 0022 0022 0022 0022 0022 0021 0023 0021 0045 0043 0022 0022 0DC8"));
        irCodes.put(R.id.button5, parseIrCode("0000 006D 0000 000C 0022 0022 0021 0023 0043 0023 0022 0023 0022 0022 0021 0023 0021 0023 0021 0022 0022 0022 0022 0045 0043 0045 0022 0DAA"));
        irCodes.put(R.id.button6, parseIrCode("0000 006D 0000 000C 0022 0023 0022 0023 0043 0022 0022 0022 0022 0023 0022 0023 0021 0023 0021 0023 0021 0022 0022 0045 0021 0022 0044 0DCE"));
        irCodes.put(R.id.button7, parseIrCode("0000 006D 0000 000D 0022 0022 0022 0023 0043 0022 0022 0022 0022 0023 0022 0023 0022 0022 0021 0023 0021 0023 0021 0045 0021 0023 0021 0022 0022 0DAC"));
        irCodes.put(R.id.button8, parseIrCode("0000 006D 0000 000C 0021 0023 0021 0023 0043 0023 0021 0023 0021 0023 0021 0022 0022 0022 0022 0023 0022 0045 0043 0023 0021 0023 0021 0DCF"));
        irCodes.put(R.id.button9, parseIrCode("0000 006D 0000 000C 0021 0022 0022 0022 0043 0023 0021 0023 0021 0022 0022 0022 0022 0023 0022 0023 0021 0045 0043 0022 0022 0045 0021 0DAD"));
        irCodes.put(R.id.button0, parseIrCode("0000 006D 0000 000D 0022 0023 0021 0023 0043 0023 0022 0023 0022 0022 0021 0023 0021 0023 0021 0022 0022 0022 0022 0023 0022 0023 0022 0022 0021 0DCF"));

        irCodes.put(R.id.Ch_list, parseIrCode("0000 006D 0000 000C 0021 0022 0043 0023 0021 0023 0021 0022 0022 0022 0022 0022 0022 0045 0022 0022 0022 0022 0022 0023 0021 0023 0043 0DCE"));
        irCodes.put(R.id.volume_UP, parseIrCode("0000 006D 0000 000C 0022 0022 0022 0023 0043 0022 0022 0022 0022 0023 0022 0022 0021 0023 0021 0045 0043 0022 0022 0023 0022 0023 0021 0DCB"));
        irCodes.put(R.id.volume_DOWN, parseIrCode("0000 006D 0000 000C 0022 0022 0022 0022 0043 0023 0021 0022 0022 0022 0022 0023 0022 0022 0022 0044 0043 0023 0021 0022 0022 0045 0021 0DA8"));
        irCodes.put(R.id.channel_UP, parseIrCode("0000 006D 0000 000C 0022 0023 0021 0023 0043 0023 0022 0023 0022 0022 0021 0023 0021 0045 0043 0022 0022 0023 0022 0023 0022 0022 0021 0DCC"));
        irCodes.put(R.id.channel_DOWN, parseIrCode("0000 006D 0000 000C 0022 0022 0043 0023 0021 0023 0021 0022 0022 0022 0022 0022 0022 0044 0043 0023 0021 0023 0021 0022 0022 0045 0021 0DA9"));
        irCodes.put(R.id.menu_full, parseIrCode("0000 006D 0000 000B 0022 0022 0022 0022 0043 0022 0022 0022 0022 0023 0021 0023 0021 0045 0043 0045 0021 0022 0022 0022 0043 0DCC"));
        irCodes.put(R.id.Ok_left, parseIrCode("0000 006D 0000 000B 0021 0023 0021 0023 0043 0023 0021 0023 0021 0023 0021 0022 0022 0045 0043 0044 0022 0022 0043 0023 0021 0DCB"));
        irCodes.put(R.id.Ok_right, parseIrCode("0000 006D 0000 000B 0021 0022 0022 0022 0043 0023 0021 0022 0022 0022 0022 0022 0022 0045 0043 0045 0043 0045 0021 0023 0021 0DAB"));
        irCodes.put(R.id.Ok_Up, parseIrCode("0000 006D 0000 000C 0021 0023 0043 0023 0022 0023 0022 0022 0021 0023 0021 0023 0021 0022 0022 0045 0021 0022 0022 0022 0043 0023 0021 0DCD"));
        irCodes.put(R.id.OK_Down, parseIrCode("0000 006D 0000 000C 0022 0022 0043 0022 0022 0022 0022 0023 0022 0022 0021 0023 0021 0023 0021 0045 0021 0023 0021 0022 0044 0044 0022 0DAA"));



        // Only one backend is prepared: consumer IR from API 19, or below it the legacy service
        // and only when an emitter was found. This matches onClick's split on the same API level.
        if(Build.VERSION.SDK_INT >= 19){
            initConsumerIr();
        }
        else if(Build.VERSION.SDK_INT < 19 && hasIrEmitter){
            initLegacyIr();
        }

        return rootView;
    }

    @Override
    public void onClick(View v) {
        // Uses the same API-19 boundary as onCreateView, so each path finds the object its init
        // method set.
        if(Build.VERSION.SDK_INT >= 19){
            sendConsumerIr(v);
        }
        else if(Build.VERSION.SDK_INT < 19){
            sendLegacyIr(v);
        }
    }

    // Converts a Pronto hex code into "frequency,duration,duration,..."
    protected String parseIrCode(String irCode) {
        // Copies into an ArrayList because the list from Arrays.asList has a fixed size, and the
        // remove calls below would throw UnsupportedOperationException on it. Splitting on a
        // single space means words must be separated by exactly one space.
        List<String> irCodeLite = new ArrayList<>(Arrays.asList(irCode.split(" ")));
        irCodeLite.remove(0);

        // After the first word is dropped, the second header word is read as hex; for 006D that is
        // 109.
        int frequency = Integer.parseInt(irCodeLite.remove(0), 16);

        // The next two header words are discarded, and every remaining word is converted whatever
        // those counts say.
        irCodeLite.remove(0);
        irCodeLite.remove(0);

        for (int i = 0; i < irCodeLite.size(); i++) {
            int number;
            int version = Build.VERSION.SDK_INT;
            // On API 19 before 4.4.3 durations stay as carrier-cycle counts, so 0022 becomes 34.
            // From 4.4.3 on they are multiplied by 26, about one cycle in microseconds at 38 kHz,
            // so 0022 becomes 884.
            if (IrTiming.takesCycleCounts()) {
                number = Integer.parseInt(irCodeLite.get(i), 16);
            } else if (version >= 19 || Build.MANUFACTURER.equalsIgnoreCase("HTC")) {
                // Below API 19, HTC devices also get the times-26 conversion; for example, the
                // final word 0DCC is 3532 and becomes 91832.
                number = Integer.parseInt(irCodeLite.get(i), 16) * 26;
            } else {
                // Below API 19 on other makers the words become carrier-cycle counts in decimal,
                // and the legacy path passes the whole string on unchanged.
                number = Integer.parseInt(irCodeLite.get(i), 16);
            }

            // Replaces each hex word in place with its decimal string, so the list keeps one entry
            // per duration.
            irCodeLite.set(i, Integer.toString(number));
        }

        // Converts the frequency word to Hz with integer truncation: 1000000 / (109 * 0.241246) =
        // 1000000 / 26.2958 ≈ 38028.9, stored as 38028.
        frequency = (int) (1000000 / (frequency * 0.241246));
        // Inserting at index 0 puts the frequency first, which is the entry sendConsumerIr reads
        // as the carrier.
        irCodeLite.add(0, Integer.toString(frequency));

        // Every entry, the last included, is followed by a comma, giving for example
        // "38028,884,884,...,91832," on the multiplied path. The consumer path drops the trailing
        // comma through split, while the legacy path passes it on.
        String irCodeFinal = "";

        for (String mIrCodeLite : irCodeLite) {
            irCodeFinal += mIrCodeLite + ",";
        }

        return irCodeFinal;
    }
}
