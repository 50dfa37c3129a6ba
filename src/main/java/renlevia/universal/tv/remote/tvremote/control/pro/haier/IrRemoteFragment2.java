/*
 * Shows a flippable remote-control screen whose buttons send infrared codes, through
 * ConsumerIrManager on KitKat and later or through a reflective call on an "irda" system service
 * on older releases. onCreateView inflates the layout, decides whether an emitter exists,
 * registers the fragment as click listener for the remote buttons, fills irCodes by passing each
 * hex code string through buildIrPattern, and then sets up the IR backend that matches the API
 * level. onClick picks a sender by the same API-level test, and both senders look up the clicked
 * view's id in irCodes. The senders rely on onCreateView having run first, since it sets
 * hasIrEmitter, irCodes and the backend objects.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.haier;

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

public class IrRemoteFragment2  extends Fragment implements View.OnClickListener {

    //IR
    ConsumerIrManager consumerIrManager;
    /**
     * Maps a button's view id to its converted code string, "frequency,duration,duration,...,", as
     * returned by buildIrPattern.
     */
    SparseArray<String> irCodes;
    /**
     * Set only by initIrda, which onCreateView calls only below KitKat when an emitter was found.
     */
    Object irdaService;
    /**
     * The write_irsend(String) method found by reflection on irdaService's class; it stays null if
     * the lookup fails.
     */
    Method irdaWriteMethod;
    /**
     * Set in onCreateView from the API-level emitter check, and set to false by initIrda when
     * write_irsend cannot be found.
     */
    Boolean hasIrEmitter;

    View rootView;
    Button button;
    ViewFlipper viewFlipper;
    /**
     * Fade-in and fade-out animations that viewFlipper plays when it changes child.
     */
    Animation a_in, a_out;

    private void sendIrda(View view) {

        // Ids that were never given a code return null, so those buttons send nothing.
        String albumName = irCodes.get(view.getId());
        if (irCodes.get(view.getId())!= null && hasIrEmitter == true) {
            try {
                // Passes the whole comma-separated string, frequency first, to write_irsend in a
                // single call.
                irdaWriteMethod.invoke(irdaService, albumName);
            } catch (IllegalArgumentException e) {

                // Reflection failures are only printed to the log, so the user sees no message.
                e.printStackTrace();
            } catch (IllegalAccessException e) {

                e.printStackTrace();
            } catch (InvocationTargetException e) {

                e.printStackTrace();
            }
        }else if(hasIrEmitter == false){
            // The toast appears whenever no emitter was found, whether or not the button has a
            // code.
            Toast.makeText(this.getActivity().getApplicationContext(), this.getString(R.string.toast), Toast.LENGTH_LONG).show();
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void sendConsumerIr(View view) {

        // First entry is the carrier frequency, the rest is the pattern
        String albumName = irCodes.get(view.getId());
        if (irCodes.get(view.getId())!= null && hasIrEmitter == true) {

            // Java's split drops the trailing empty piece left by buildIrPattern's final comma, so
            // irSignal[0] is the frequency value and every later piece is a duration.
            String[] irSignal = albumName.split(",");

            // For "41451,520,1664," the split gives three pieces, so pattern has length 2 and
            // holds 520 and 1664.
            int[] pattern = new int[irSignal.length - 1];
            for (int i = 0; i < pattern.length; i++) {
                pattern[i] = Integer.parseInt(irSignal[i + 1]);
                Log.d("PATTERN",irSignal[i+1]);
            }
            try {

                // A non-numeric frequency piece throws NumberFormatException, which is a subclass
                // of IllegalArgumentException and so is caught here too.
                consumerIrManager.transmit(Integer.parseInt(irSignal[0]), pattern);
                Log.d("FREQ", irSignal[0]);
            } catch (IllegalArgumentException e) {

                e.printStackTrace();
            }
        }else if(hasIrEmitter == false){
            Toast.makeText(this.getActivity().getApplicationContext(), this.getString(R.string.toast), Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Only called when the "irda" service exists. The lookup and reflection depend on that
     * "irda" service existing and having a write_irsend(String) method.
     */
    public void initIrda(){
        // onCreateView calls this only when the same "irda" lookup returned non-null, so getClass
        // is called on a real object.
        irdaService = this.getActivity().getSystemService("irda");
        Class<? extends Object> irdaClass = irdaService.getClass();
        Class[] paramString = new Class[1];
        paramString[0] = String.class;

        try{

            // getMethod finds only public methods, and this one must take exactly one String
            // parameter.
            irdaWriteMethod = irdaClass.getMethod("write_irsend", paramString);

        }catch(NoSuchMethodException e){

            e.printStackTrace();
            // With the flag cleared, sendIrda shows the toast instead of invoking a method that
            // was never found.
            hasIrEmitter = false;
        }
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @TargetApi(Build.VERSION_CODES.M)
    public void initConsumerIr(){
        // Used by sendConsumerIr; onCreateView calls this on every device at KitKat or later, even
        // when FEATURE_CONSUMER_IR is missing.
        consumerIrManager = (ConsumerIrManager) this.getActivity().getSystemService(Context.CONSUMER_IR_SERVICE);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // attachToRoot is false because the fragment's host attaches the returned view itself.
        rootView = inflater.inflate(R.layout.view_flipper, container, false);
        //flip button and view flipper
        button = (Button) rootView.findViewById(R.id.view_flipper_button);
        viewFlipper = (ViewFlipper) rootView.findViewById(R.id.viewflipper);

        a_in = AnimationUtils.loadAnimation(this.getContext().getApplicationContext(), android.R.anim.fade_in);
        a_out = AnimationUtils.loadAnimation(this.getContext().getApplicationContext(), android.R.anim.fade_out);

        viewFlipper.setInAnimation(a_in);
        viewFlipper.setOutAnimation(a_out);

        //ARROW BUTTON
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves to the next child of the flipper and wraps around after the last one,
                // using the fade animations set above.
                viewFlipper.showNext();

            }
        });
        //IR

        PackageManager packageManager = this.getActivity().getApplicationContext().getPackageManager();
        // Check whether the device has an IR Emitter.
        hasIrEmitter = Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT
                ? this.getActivity().getSystemService("irda") != null
                : packageManager.hasSystemFeature(PackageManager.FEATURE_CONSUMER_IR);

        // Every button below sends its clicks to onClick. Only the ids that are also given a code
        // in irCodes transmit anything.
        Button ir = (Button) rootView.findViewById(R.id.mute);
        ir.setOnClickListener(this);

        ir = (Button) rootView.findViewById(R.id.powerOnOff);
        ir.setOnClickListener(this);

        ir = (Button) rootView.findViewById(R.id.buttonAV);
        ir.setOnClickListener(this);

        ir = (Button) rootView.findViewById(R.id.button0);
        ir.setOnClickListener(this);

        ir = (Button) rootView.findViewById(R.id.button1);
        ir.setOnClickListener(this);

        ir = (Button) rootView.findViewById(R.id.button2);
        ir.setOnClickListener(this);

        ir = (Button) rootView.findViewById(R.id.button3);
        ir.setOnClickListener(this);

        ir = (Button) rootView.findViewById(R.id.button4);
        ir.setOnClickListener(this);

        ir = (Button) rootView.findViewById(R.id.button5);
        ir.setOnClickListener(this);

        ir = (Button) rootView.findViewById(R.id.button6);
        ir.setOnClickListener(this);

        ir = (Button) rootView.findViewById(R.id.button7);
        ir.setOnClickListener(this);

        ir = (Button) rootView.findViewById(R.id.button8);
        ir.setOnClickListener(this);

        ir = (Button) rootView.findViewById(R.id.button9);
        ir.setOnClickListener(this);

        ir = (Button) rootView.findViewById(R.id.index);
        ir.setOnClickListener(this);

        ir = (Button) rootView.findViewById(R.id.Ch_list);
        ir.setOnClickListener(this);

        ir = (Button) rootView.findViewById(R.id.Ok_Up);
        ir.setOnClickListener(this);

        ir = (Button) rootView.findViewById(R.id.volume_UP);
        ir.setOnClickListener(this);

        ir = (Button) rootView.findViewById(R.id.channel_UP);
        ir.setOnClickListener(this);

        //left + Ok + Right
        ir = (Button) rootView.findViewById(R.id.Ok_left);
        ir.setOnClickListener(this);

        ir = (Button) rootView.findViewById(R.id.Ok);
        ir.setOnClickListener(this);

        ir = (Button) rootView.findViewById(R.id.Ok_right);
        ir.setOnClickListener(this);

        ir = (Button) rootView.findViewById(R.id.volume_DOWN);
        ir.setOnClickListener(this);

        ir = (Button) rootView.findViewById(R.id.channel_DOWN);
        ir.setOnClickListener(this);

        ir = (Button) rootView.findViewById(R.id.OK_Down);
        ir.setOnClickListener(this);

        ir = (Button) rootView.findViewById(R.id.menu_full);
        ir.setOnClickListener(this);

        ir = (Button) rootView.findViewById(R.id.red);
        ir.setOnClickListener(this);

        ir = (Button) rootView.findViewById(R.id.green);
        ir.setOnClickListener(this);

        ir = (Button) rootView.findViewById(R.id.blue);
        ir.setOnClickListener(this);

        ir = (Button) rootView.findViewById(R.id.yellow);
        ir.setOnClickListener(this);


        // Each hex code string is converted once here, so a click only has to split the stored
        // string and parse its numbers.
        irCodes = new SparseArray<>();
        irCodes.put(R.id.powerOnOff, buildIrPattern("0000 006D 0022 0022 0156 00A9 0014 0014 0014 0040 0014 0014 0014 0040 0014 0014 0014 0040 0014 0040 0014 0040 0014 0040 0014 0040 0014 0040 0014 0014 0014 0014 0014 0014 0014 0040 0014 0040 0014 0040 0014 0040 0014 0040 0014 0014 0014 0040 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0040 0014 0014 0014 0040 0014 0040 0014 0040 0014 05A4 0156 00A9"));
        irCodes.put(R.id.mute,  buildIrPattern("0000 006D 0022 0022 0156 00A9 0014 0014 0014 0040 0014 0014 0014 0040 0014 0014 0014 0040 0014 0040 0014 0040 0014 0040 0014 0040 0014 0040 0014 0014 0014 0014 0014 0014 0014 0040 0014 0040 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0040 0014 0014 0014 0014 0014 0040 0014 0040 0014 0040 0014 0040 0014 0040 0014 0014 0014 0040 0014 0040 0014 05A3 0156 00A9"));
        irCodes.put(R.id.volume_UP,  buildIrPattern("0000 006D 0022 0022 0156 00A9 0014 0014 0014 0040 0014 0014 0014 0040 0014 0014 0014 0040 0014 0040 0014 0040 0014 0040 0014 0040 0014 0040 0014 0014 0014 0014 0014 0014 0014 0040 0014 0040 0014 0040 0014 0040 0014 0040 0014 0040 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0040 0014 0040 0014 0040 0014 0040 0014 05A4 0156 00A9"));
        irCodes.put(R.id.volume_DOWN,  buildIrPattern("0000 006D 0022 0022 0156 00A9 0014 0014 0014 0040 0014 0014 0014 0040 0014 0014 0014 0040 0014 0040 0014 0040 0014 0040 0014 0040 0014 0040 0014 0014 0014 0014 0014 0014 0014 0040 0014 0040 0014 0014 0014 0014 0014 0014 0014 0014 0014 0040 0014 0014 0014 0014 0014 0014 0014 0040 0014 0040 0014 0040 0014 0040 0014 0014 0014 0040 0014 0040 0014 0040 0014 05A4 0156 00A9"));
        irCodes.put(R.id.menu_full,  buildIrPattern("0000 006D 0022 0022 0156 00A9 0014 0014 0014 0040 0014 0014 0014 0040 0014 0014 0014 0040 0014 0040 0014 0040 0014 0040 0014 0040 0014 0040 0014 0014 0014 0014 0014 0014 0014 0040 0014 0040 0014 0040 0014 0040 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0040 0014 0040 0014 0040 0014 0040 0014 0040 0014 0040 0014 05A4 0156 00A9"));
        irCodes.put(R.id.Ok,  buildIrPattern("0000 006D 0022 0022 0156 00A9 0014 0014 0014 0040 0014 0014 0014 0040 0014 0014 0014 0040 0014 0040 0014 0040 0014 0040 0014 0040 0014 0040 0014 0014 0014 0014 0014 0014 0014 0040 0014 0040 0014 0014 0014 0040 0014 0014 0014 0040 0014 0014 0014 0040 0014 0014 0014 0014 0014 0040 0014 0014 0014 0040 0014 0014 0014 0040 0014 0014 0014 0040 0014 0040 0014 05A4 0156 00A9"));
        irCodes.put(R.id.Ok_left,  buildIrPattern("0000 006D 0022 0022 0156 00A9 0014 0014 0014 0040 0014 0014 0014 0040 0014 0014 0014 0040 0014 0040 0014 0040 0014 0040 0014 0040 0014 0040 0014 0014 0014 0014 0014 0014 0014 0040 0014 0040 0014 0014 0014 0040 0014 0040 0014 0040 0014 0040 0014 0014 0014 0014 0014 0014 0014 0040 0014 0014 0014 0014 0014 0014 0014 0014 0014 0040 0014 0040 0014 0040 0014 05A4 0156 00A9"));
        irCodes.put(R.id.Ok_right,  buildIrPattern("0000 006D 0022 0022 0156 00A9 0014 0014 0014 0040 0014 0014 0014 0040 0014 0014 0014 0040 0014 0040 0014 0040 0014 0040 0014 0040 0014 0040 0014 0014 0014 0014 0014 0014 0014 0040 0014 0040 0014 0040 0014 0014 0014 0040 0014 0040 0014 0014 0014 0040 0014 0014 0014 0014 0014 0014 0014 0040 0014 0014 0014 0014 0014 0040 0014 0014 0014 0040 0014 0040 0014 05A4 0156 00A9"));
        irCodes.put(R.id.Ok_Up,  buildIrPattern("0000 006D 0022 0022 0156 00A9 0014 0014 0014 0040 0014 0014 0014 0040 0014 0014 0014 0040 0014 0040 0014 0040 0014 0040 0014 0040 0014 0040 0014 0014 0014 0014 0014 0014 0014 0040 0014 0040 0014 0040 0014 0014 0014 0014 0014 0040 0014 0040 0014 0014 0014 0014 0014 0014 0014 0014 0014 0040 0014 0040 0014 0014 0014 0014 0014 0040 0014 0040 0014 0040 0014 05A3 0156 00A9"));
        irCodes.put(R.id.OK_Down,  buildIrPattern("0000 006D 0022 0022 0156 00A9 0014 0014 0014 0040 0014 0014 0014 0040 0014 0014 0014 0040 0014 0040 0014 0040 0014 0040 0014 0040 0014 0040 0014 0014 0014 0014 0014 0014 0014 0040 0014 0040 0014 0040 0014 0040 0014 0014 0014 0014 0014 0040 0014 0040 0014 0014 0014 0014 0014 0014 0014 0014 0014 0040 0014 0040 0014 0014 0014 0014 0014 0040 0014 0040 0014 05A4 0156 00A9"));



        //IR
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){

            // The backend is chosen by the same KitKat test that onClick uses later, so each
            // sender finds the object it needs.
            initConsumerIr();

        } else if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT && hasIrEmitter == true){

            // The hasIrEmitter check keeps initIrda from running when the "irda" service is
            // absent.
            initIrda();
        }

        return rootView;
    }

    @Override
    public void onClick(View view) {

        // The version test must match onCreateView, because each sender uses only the backend that
        // onCreateView set up.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){

            sendConsumerIr(view);

        } else if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT){

            sendIrda(view);
        }

    }

    // Converts a Pronto hex code into "frequency,duration,duration,..."
    protected String buildIrPattern(String s) {

        // The copy into an ArrayList is needed because the list from Arrays.asList has a fixed
        // size, and remove would throw UnsupportedOperationException.
        List<String> irList = new ArrayList<String>(Arrays.asList(s.split(" ")));
        // Each remove(0) takes the current head, so the four calls use the first four words in
        // order. The first word is dropped.
        irList.remove(0);
        // The second word is read in base 16 and kept as the frequency word.
        int frequency = Integer.parseInt(irList.remove(0), 16);
        // The third and fourth words are dropped, so only duration words are left in irList.
        irList.remove(0);
        irList.remove(0);

        for (int i = 0; i < irList.size(); i++) {

            // On API 19 before release 4.4.3, words become plain decimal counts, for example 0x14 -> 20.
            if (IrTiming.takesCycleCounts()) {

                // When IrTiming.takesCycleCounts() is true, each word is only converted from hex
                // to decimal.
                irList.set(i, Integer.toString(Integer.parseInt(irList.get(i), 16)));

            } else if (Build.VERSION.SDK_INT >= 19 || Build.MANUFACTURER.equalsIgnoreCase("HTC")) {

                // On API 19 and later, and on HTC devices, each count is multiplied by 26. For
                // example 0x40 becomes 64, then 1664.
                irList.set(i, Integer.toString(Integer.parseInt(irList.get(i), 16) * 26));
            } else {

                // Older devices from other makers keep plain decimal counts, the same as the first
                // branch.
                irList.set(i, Integer.toString(Integer.parseInt(irList.get(i), 16)));
            }
        }

        // The int division is carried out in double, because frequency*0.241246 is a double. For a
        // frequency word of 100 this gives 1000000 / 24.1246 ≈ 41451.46.
        double period = (1000000 / (frequency*0.241246));
        // The cast truncates the value, giving 41451 in the example. It goes first in the list,
        // where sendConsumerIr reads it as the carrier frequency.
        irList.add(0, Integer.toString((int) period));

        String output = "";

        // Every entry, including the last, is followed by a comma, so the result ends in a comma.
        for (String entry: irList) {
            output = output + entry + ",";
        }

        return output;
    }


}
