/*
 * Shows a flippable remote-control layout and turns each button press into an infrared
 * transmission. When the view is created, onCreateView checks for an emitter, converts every
 * Pronto hex string through encodeIrPattern into a comma-separated "frequency,duration,..." string
 * keyed by button id in irCodes, and sets up a transmitter by API level: ConsumerIrManager from 19
 * on, or a reflected irda system service below it. onClick makes the same API-level choice, looks
 * up the pressed button's string and either splits it into an int pattern for
 * ConsumerIrManager.transmit or passes it whole to write_irsend. hasIrEmitter gates both paths and
 * leads to a toast when no emitter exists.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.soniq;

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

public class IrRemoteFragment extends Fragment implements View.OnClickListener{

    /**
     * Inflated in onCreateView and returned as this fragment's view; every button lookup goes
     * through it.
     */
    View rootView;
    /**
     * Set by initConsumerIr on API 19 and up, and read only by transmitViaConsumerIr, which
     * onClick calls on those same levels.
     */
    ConsumerIrManager consumerIrManager;
    /**
     * Held as a plain Object because its class is known only at run time; it is the receiver
     * passed to writeIrsendMethod.invoke.
     */
    Object irdaService;
    /**
     * Reflected write_irsend(String) of irdaService; it stays null unless initIrdaService finds
     * it.
     */
    Method writeIrsendMethod;
    /**
     * Maps a button's view id to its encoded string of the form "frequency,d1,d2,...,", as built
     * by encodeIrPattern.
     */
    SparseArray<String> irCodes;
    /**
     * Boxed flag, null until onCreateView assigns it, so testing it in a condition before then
     * would throw NullPointerException on unboxing; initIrdaService may later set it to false.
     */
    Boolean hasIrEmitter;
    /**
     * Has its own listener rather than this fragment, so its presses flip pages and never reach
     * onClick or send IR.
     */
    Button flipButton;
    Animation fadeInAnimation,fadeOutAnimation;
    ViewFlipper viewFlipper;

    /**
     * Passes the stored string unchanged to write_irsend. A view id with no entry gives null: with
     * an emitter nothing happens, without one the toast appears. When the flag is still true here,
     * writeIrsendMethod is set, because below API 19 onCreateView calls initIrdaService whenever
     * the flag is true, and that method clears the flag if the lookup fails.
     */
    private void sendViaIrda(View v){
        String IRCodes = irCodes.get(v.getId());
        if (IRCodes != null && hasIrEmitter) {
            // Exceptions thrown inside write_irsend arrive wrapped in InvocationTargetException;
            // all three kinds are only printed, so a failed send gives the user no feedback.
            try {
                writeIrsendMethod.invoke(irdaService, IRCodes);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        else if(!hasIrEmitter) {
            Toast.makeText(getActivity().getApplicationContext(),getString(R.string.toast), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Splits the stored string on commas: the first field is the carrier frequency for transmit
     * and the rest form the pattern. String.split drops trailing empty strings, so the trailing
     * comma from encodeIrPattern adds no element; "38000,10,20," yields three pieces and the
     * pattern {10,20}.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void transmitViaConsumerIr(View v){
        // A view id with no entry gives null, which sends nothing and, when an emitter exists,
        // shows no toast either.
        String IRCodePattern = irCodes.get(v.getId());
        if (IRCodePattern != null && hasIrEmitter) {

            // Parse the IR code pattern
            String[] pieces = IRCodePattern.split(",");

            // Construct IR pattern based on values parsed from string
            int[] pattern = new int[pieces.length - 1];
            // The durations are parsed outside the try, so a non-numeric field throws
            // NumberFormatException out of onClick instead of being caught.
            for (int i = 0; i < pattern.length; ++i) {
                pattern[i] = Integer.parseInt(pieces[i + 1]);
                Log.d("PATTERN", pieces[i + 1]);
            }

            // The frequency parse sits inside the try, and NumberFormatException extends
            // IllegalArgumentException, so a bad first field is caught here along with any
            // IllegalArgumentException from transmit; either way nothing is sent and only a stack
            // trace is printed.
            try {
                // Transmit IR pattern
                consumerIrManager.transmit(Integer.parseInt(pieces[0]), pattern);
                // Logged only after transmit has returned without throwing.
                Log.d("FREQ", pieces[0]);

            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        else if(!hasIrEmitter) {
            Toast.makeText(getActivity().getApplicationContext(),getString(R.string.toast), Toast.LENGTH_LONG).show();
        }
    }

    public void initIrdaService(){
        // "irda" is not an SDK service constant, so the service and its write_irsend(String)
        // method are found by name through reflection. If the method is absent, writeIrsendMethod
        // stays null and hasIrEmitter is cleared.
        irdaService = getActivity().getSystemService("irda");
        // getClass is called without a null check; onCreateView reaches this method only when
        // getSystemService("irda") was non-null during the emitter check.
        Class<? extends Object> IrdaService = irdaService.getClass();
        // getMethod finds only public methods, inherited ones included, whose parameter list is
        // exactly one String.
        Class<?>[] parameterType = { String.class };
        try {
            writeIrsendMethod = IrdaService.getMethod("write_irsend", parameterType);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            // Clearing the flag makes later presses show the toast instead of invoking a null
            // method.
            hasIrEmitter = false;
        }
    }

    /**
     * Runs on API 19 and up whether or not the feature check passed; the manager is stored either
     * way, but transmitViaConsumerIr uses it only while the flag is true.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void initConsumerIr(){
        consumerIrManager = (ConsumerIrManager) getActivity().getSystemService(Context.CONSUMER_IR_SERVICE);
    }

    /**
     * Builds everything the click handlers read: the views, hasIrEmitter, irCodes and the chosen
     * IR service, all created anew on each call.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.view_flipper, container, false);
        flipButton = rootView.findViewById(R.id.view_flipper_button);
        viewFlipper = rootView.findViewById(R.id.viewflipper);

        // The platform's stock fade animations apply to every flip, one for the incoming child and
        // one for the outgoing.
        fadeInAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(),android.R.anim.fade_in);
        fadeOutAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(),android.R.anim.fade_out);

        viewFlipper.setInAnimation(fadeInAnimation);
        viewFlipper.setOutAnimation(fadeOutAnimation);

        // showNext wraps from the last child back to the first, so repeated presses cycle through
        // all pages.
        flipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewFlipper.showNext();
            }
        });

        // From API 19 the emitter is detected through the FEATURE_CONSUMER_IR system feature;
        // below it, an existing "irda" system service counts as an emitter. On an API 18 device
        // where getSystemService("irda") returns null, the flag is false, initIrdaService is
        // skipped and every press shows the toast.
        hasIrEmitter = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT
                ? getActivity().getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CONSUMER_IR)
                : getActivity().getSystemService("irda") != null;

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


        // A fresh map on each onCreateView; keys are button ids, and a second put with the same id
        // would replace the earlier value.
        irCodes = new SparseArray<>();
        // Each code is encoded once here rather than per press, so the branch chosen inside
        // encodeIrPattern is fixed for the life of this view. Raw strings must use single spaces,
        // since an empty token from a double space would make Integer.parseInt throw
        // NumberFormatException during view creation.
        irCodes.put(R.id.powerOnOff, encodeIrPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0041 0015 0016 0015 0016 " +
                "0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 " +
                "0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015" +
                " 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));

        irCodes.put(R.id.mute, encodeIrPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0041 0015 0016 0015 0016 " +
                "0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 " +
                "0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 " +
                "0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0689 0157 0056 0015 0E94"));

        irCodes.put(R.id.buttonAV, encodeIrPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0041 0015 0016 0015 " +
                "0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 " +
                "0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 " +
                "0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0689 0157 0056 0015 0E94"));

        irCodes.put(R.id.button1, encodeIrPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0041 0015 0016 0015 0016" +
                " 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015" +
                " 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 " +
                "0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0689 0157 0056 0015 0E94"));

        irCodes.put(R.id.button2, encodeIrPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0041 0015 0016 0015 0016 " +
                "0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 " +
                "0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015" +
                " 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0689 0157 0056 0015 0E94"));

        irCodes.put(R.id.button3, encodeIrPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0041 0015 0016 0015 0016 " +
                "0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015" +
                " 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041" +
                " 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0689 0157 0056 0015 0E94"));

        irCodes.put(R.id.button4, encodeIrPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0041 0015 0016 0015 0016 " +
                "0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015" +
                " 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041" +
                " 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));

        irCodes.put(R.id.button5, encodeIrPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0041 0015 0016 0015 0016 " +
                "0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 " +
                "0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 " +
                "0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));

        irCodes.put(R.id.button6, encodeIrPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0041 0015 0016 0015 0016 " +
                "0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 " +
                "0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 " +
                "0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));

        irCodes.put(R.id.button7, encodeIrPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0041 0015 0016 0015 0016 " +
                "0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 " +
                "0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 " +
                "0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));

        irCodes.put(R.id.button8, encodeIrPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0041 0015 0016 0015 0016 " +
                "0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 " +
                "0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 " +
                "0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));

        irCodes.put(R.id.button9, encodeIrPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0041 0015 0016 0015 0016 " +
                "0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015" +
                " 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 " +
                "0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));

        irCodes.put(R.id.button0, encodeIrPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0041 0015 0016 0015 0016 " +
                "0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 " +
                "0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 " +
                "0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));

        irCodes.put(R.id.Ch_list, encodeIrPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0041 0015 0016 0015 0016 " +
                "0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 " +
                "0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 " +
                "0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0689 0157 0056 0015 0E94"));

        irCodes.put(R.id.volume_UP, encodeIrPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0041 0015 0016 0015 0016 " +
                "0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 " +
                "0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 " +
                "0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));

        irCodes.put(R.id.volume_DOWN, encodeIrPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0041 0015 0016 0015 0016" +
                " 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015" +
                " 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041" +
                " 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0689 0157 0056 0015 0E94"));

        irCodes.put(R.id.channel_UP, encodeIrPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0041 0015 0016 0015 " +
                "0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041" +
                " 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015" +
                " 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0689 0157 0056 0015 0E94"));

        irCodes.put(R.id.channel_DOWN, encodeIrPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0041 0015 0016 0015 " +
                "0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 " +
                "0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 " +
                "0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));

        irCodes.put(R.id.menu_full, encodeIrPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0041 0015 0016 0015 0016 " +
                "0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015" +
                " 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041" +
                " 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0689 0157 0056 0015 0E94"));

        irCodes.put(R.id.Ok, encodeIrPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0041 0015 0016 0015 0016 " +
                "0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 " +
                "0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 " +
                "0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0689 0157 0056 0015 0E94"));

        irCodes.put(R.id.Ok_left, encodeIrPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0041 0015 0016 0015 0016 " +
                "0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 " +
                "0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 " +
                "0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0689 0157 0056 0015 0E94"));

        irCodes.put(R.id.Ok_right, encodeIrPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0041 0015 0016 0015 " +
                "0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041" +
                " 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 " +
                "0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));

        irCodes.put(R.id.Ok_Up, encodeIrPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0041 0015 0016 0015 0016 " +
                "0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 " +
                "0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016" +
                " 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0689 0157 0056 0015 0E94"));


        irCodes.put(R.id.OK_Down, encodeIrPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0041 0015 0016 0015 0016" +
                " 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015" +
                " 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 " +
                "0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0689 0157 0056 0015 0E94"));

        irCodes.put(R.id.red, encodeIrPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0041 0015 0016 0015 0016 " +
                "0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 " +
                "0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 " +
                "0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0689 0157 0056 0015 0E94"));

        irCodes.put(R.id.green, encodeIrPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0041 0015 0016 0015 0016 " +
                "0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 " +
                "0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 " +
                "0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0689 0157 0056 0015 0E94"));

        irCodes.put(R.id.blue, encodeIrPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0041 0015 0016 0015 0016 " +
                "0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 " +
                "0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 " +
                "0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0689 0157 0056 0015 0E94"));

        irCodes.put(R.id.yellow, encodeIrPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0041 0015 0016 0015 0016 " +
                "0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 " +
                "0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 " +
                "0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0689 0157 0056 0015 0E94"));

        // Only the service matching the path onClick will take is set up. Below API 19
        // initIrdaService is skipped when no irda service was found, leaving writeIrsendMethod
        // null, which sendViaIrda never reaches because the flag is false.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT)
            initConsumerIr();
        else if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT && hasIrEmitter)
            initIrdaService();

        return rootView;
    }

    /**
     * Uses the same API 19 boundary as onCreateView, so each path finds the service that was set
     * up for it; the two conditions together cover every API level.
     */
    @Override
    public void onClick(View v) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            transmitViaConsumerIr(v);
        } else if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT) {
            sendViaIrda(v);
        }
    }

    /**
     * Converts a Pronto hex IR code into a comma-separated list: the carrier
     * frequency first, then the burst durations. On API 19 before 4.4.3 and below
     * 19 on non-HTC devices the durations are plain decimal values; from 4.4.3 on
     * or on HTC devices they are multiplied by 26.
     */
    protected String encodeIrPattern(String rawIR) {
        // 1. Format the data
        List<String> IRlist = new ArrayList<String>(Arrays.asList(rawIR.split(" ")));
        // Each header word is taken with remove(0), which shifts the rest left, so the same index
        // reads successive words; the input needs at least four words or remove throws
        // IndexOutOfBoundsException.
        int startIndex = 0;
        //Remove the format word
        IRlist.remove(startIndex);
        //Frequency
        double frequency = Integer.parseInt(IRlist.remove(startIndex), 16);
        // The next two header words are discarded unread, so they do not limit how many burst
        // words follow; every remaining word is converted.
        IRlist.remove(startIndex);
        //Pairs in burst
        IRlist.remove(startIndex);
        // Worked example: a frequency word 0064 (100) gives 100 × 0.241246 = 24.1246, then 1000000
        // / 24.1246 ≈ 41451.46, which the (int) cast below truncates to 41451.
        frequency *= 0.241246;
        frequency = (double) 1000000 / frequency;
        // Converts each remaining word in place; the first branch whose condition holds sets its
        // form, and the list keeps its order and length.
        for (int i = 0; i < IRlist.size(); i++) {
            // Below API 19 on a non-HTC device the last branch runs, so the durations reach
            // write_irsend as plain cycle counts in decimal, like the frequency.
            if (IrTiming.takesCycleCounts()) {
                // On API 19 before 4.4.3 the durations are passed as plain cycle counts, not
                // microseconds, so 0015 becomes 21.
                IRlist.set(i, Integer.toString(Integer.parseInt(IRlist.get(i), 16)));// Convert hex to decimal
            } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT
                    || android.os.Build.MANUFACTURER.equalsIgnoreCase("HTC")) {
                // A word 000A becomes 10 × 26 = 260; a four-digit word is at most FFFF (65535), so
                // the product, at most 1703910, stays inside int range.
                IRlist.set(i, Integer.toString(Integer.parseInt(IRlist.get(i), 16) * 26));// Multiply by 26
            } else {
                IRlist.set(i, Integer.toString(Integer.parseInt(IRlist.get(i), 16)));// Convert hex to decimal
            }
        }
        // The frequency goes to the front only after the loop, so it is never scaled, and the cast
        // drops the fraction rather than rounding.
        IRlist.add(startIndex, Integer.toString((int) frequency));
        //Get new IR pattern
        String newIRpattern = "";
        for (String value : IRlist) {
            newIRpattern += value + ",";
        }
        return newIRpattern;
    }
}
