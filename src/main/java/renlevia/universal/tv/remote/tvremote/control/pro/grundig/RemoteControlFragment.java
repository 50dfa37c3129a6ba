/*
 * Shows a two-page remote layout whose buttons send infrared codes to a television. onCreateView
 * wires a ViewFlipper page toggle and makes this fragment the click listener for each remote
 * button. It then converts each stored hex code with buildIrPattern into a "frequency,pulse,...,"
 * string keyed by button id, and sets up a transmitter chosen by API level. A click looks up that
 * string by view id and sends it through one of two paths. From API 19, sendIrCodeConsumer splits
 * it into a carrier value and an int pattern for ConsumerIrManager; below 19, sendIrCodeLegacy
 * passes the whole string by reflection to the irda service's write_irsend method. hasIrEmitter,
 * set on each view creation, gates both paths and falls back to a toast.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.grundig;

import android.annotation.TargetApi;
import android.content.Context;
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
 * Acts as the single OnClickListener for every remote button; only the flip button has a listener
 * of its own.
 */
public class RemoteControlFragment extends Fragment implements View.OnClickListener{
    /**
     * Boxed flag assigned in onCreateView before any click can arrive, and cleared by
     * initIrdaService when write_irsend is missing; reading it while still null would throw on
     * unboxing.
     */
    Boolean hasIrEmitter;
    /**
     * Below API 19 only: the object returned by getSystemService("irda") and its
     * write_irsend(String) method, both filled by initIrdaService and used by sendIrCodeLegacy.
     */
    Object irService;
    Method writeIrMethod;
    /**
     * Filled by initConsumerIr from API 19 and read only by sendIrCodeConsumer.
     */
    ConsumerIrManager consumerIrManager;
    /**
     * Maps a button's view id to its prepared "frequency,pulse,...," string; a button whose id was
     * never put here sends nothing.
     */
    SparseArray<String> irCodes;
    View rootView;

    Button flipButton;
    ViewFlipper viewFlipper;
    Animation fadeInAnimation;
    Animation fadeOutAnimation;


    //these are applied depending on the API level
    private void sendIrCodeLegacy(View view){
        String irString = irCodes.get(view.getId());

        if(irString != null && hasIrEmitter){
            try {
                // Sends the string exactly as built by buildIrPattern. Below API 19 its pulse
                // entries are decimal raw counts.
                writeIrMethod.invoke(irService, irString);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }else if(!hasIrEmitter){
            // Reached whenever the emitter flag is false, including for buttons that have no code.
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG)
                    .show();
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void sendIrCodeConsumer(View view) {
        String irString = irCodes.get(view.getId());

        if(irString != null && hasIrEmitter){
            /*
             * The code string is parsed as "frequency,pattern...".
             * */
            String[] parts = irString.split(",");
            int pattern[] = new int[parts.length-1];
            for (int j=0; j < pattern.length; j++){
                // Indexes are shifted by one because parts[0] holds the carrier value rather than
                // a pulse.
                pattern[j] = Integer.parseInt(parts[j+1]);
                Log.d("PATTERN",parts[j+1]);
            }
            try {
                // The carrier value is parsed only after the pattern is built; an
                // IllegalArgumentException from transmit is printed and the click ends silently.
                consumerIrManager.transmit(Integer.parseInt(parts[0]), pattern);
                Log.d("FREQ",parts[0]);
            }catch (IllegalArgumentException e){
                e.printStackTrace();
            }
        }else if(!hasIrEmitter){
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG)
                    .show();
        }
    }

    /**
     * Looks up a one-String-argument write_irsend on the runtime class of the irda service. If
     * that method is absent, the flag is cleared so later clicks show the toast instead of
     * invoking a null method.
     */
    public void initIrdaService() {
        // Called only below API 19, and only when the "irda" service exists.
        irService = getActivity().getSystemService("irda");
        Class<?> irClass = irService.getClass();
        java.lang.Class<?>[] paramTypes = new java.lang.Class<?>[1];
        paramTypes[0] = String.class;
        try {
            writeIrMethod = irClass.getMethod("write_irsend", paramTypes);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            hasIrEmitter = false;
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    public void initConsumerIr(){
        // The cast service is stored for sendIrCodeConsumer; no other method touches it.
        consumerIrManager = (ConsumerIrManager) getActivity().getSystemService(Context.CONSUMER_IR_SERVICE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without attaching, since the fragment framework attaches the returned view
        // itself.
        rootView = inflater.inflate(R.layout.view_flipper, container, false);

        //initiate ViewFlipper and buttons in it
        flipButton = (Button)rootView.findViewById(R.id.view_flipper_button);
        viewFlipper = (ViewFlipper)rootView.findViewById(R.id.viewflipper);
        // Both fades apply on every showNext, so each flip cross-fades the outgoing and incoming
        // pages.
        fadeInAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_in);
        fadeOutAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_out);
        viewFlipper.setInAnimation(fadeInAnimation);
        viewFlipper.setOutAnimation(fadeOutAnimation);
        // Page flips are handled here and never reach onClick, so flipping never sends IR.
        flipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewFlipper.showNext();
            }
        });

        // Below API 19 the presence of the irda service counts as an emitter; from 19 the
        // consumerir system feature is checked. This runs before the service setup at the end,
        // which depends on it.
        hasIrEmitter = Build.VERSION.SDK_INT < 19
                ? getActivity().getSystemService("irda") != null
                : getActivity().getApplicationContext().getPackageManager().hasSystemFeature("android.hardware.consumerir");
        // Every remote button shares this fragment as listener; which signal goes out is decided
        // later from its view id in irCodes.
        Button mute = (Button)rootView.findViewById(R.id.mute);
        mute.setOnClickListener(this );
        Button powerOnOff = (Button)rootView.findViewById(R.id.powerOnOff);
        powerOnOff.setOnClickListener(this );
        Button buttonAV = (Button)rootView.findViewById(R.id.buttonAV);
        buttonAV.setOnClickListener(this );
        Button button0 = (Button)rootView.findViewById(R.id.button0);
        button0.setOnClickListener(this );
        Button button1 = (Button)rootView.findViewById(R.id.button1);
        button1.setOnClickListener(this );
        Button button2 = (Button)rootView.findViewById(R.id.button2);
        button2.setOnClickListener(this );
        Button button3 = (Button)rootView.findViewById(R.id.button3);
        button3.setOnClickListener(this );
        Button button4 = (Button)rootView.findViewById(R.id.button4);
        button4.setOnClickListener(this );
        Button button5 = (Button)rootView.findViewById(R.id.button5);
        button5.setOnClickListener(this );
        Button button6 = (Button)rootView.findViewById(R.id.button6);
        button6.setOnClickListener(this );
        Button button7 = (Button)rootView.findViewById(R.id.button7);
        button7.setOnClickListener(this );
        Button button8 = (Button)rootView.findViewById(R.id.button8);
        button8.setOnClickListener(this );
        Button button9 = (Button)rootView.findViewById(R.id.button9);
        button9.setOnClickListener(this );
        Button index = (Button)rootView.findViewById(R.id.index);
        index.setOnClickListener(this );
        Button Ch_list = (Button)rootView.findViewById(R.id.Ch_list);
        Ch_list.setOnClickListener(this );
        Button Ok_UP = (Button)rootView.findViewById(R.id.Ok_Up);
        Ok_UP.setOnClickListener(this );
        Button volume_UP = (Button)rootView.findViewById(R.id.volume_UP);
        volume_UP.setOnClickListener(this );
        Button channel_UP = (Button)rootView.findViewById(R.id.channel_UP);
        channel_UP.setOnClickListener(this );
        Button Ok_left = (Button)rootView.findViewById(R.id.Ok_left);
        Ok_left.setOnClickListener(this );
        Button Ok = (Button)rootView.findViewById(R.id.Ok);
        Ok.setOnClickListener(this );
        Button Ok_right = (Button)rootView.findViewById(R.id.Ok_right);
        Ok_right.setOnClickListener(this );
        Button volume_DOWN = (Button)rootView.findViewById(R.id.volume_DOWN);
        volume_DOWN.setOnClickListener(this );
        Button channel_DOWN = (Button)rootView.findViewById(R.id.channel_DOWN);
        channel_DOWN.setOnClickListener(this );
        Button OK_Down = (Button)rootView.findViewById(R.id.OK_Down);
        OK_Down.setOnClickListener(this );
        Button menu_full = (Button)rootView.findViewById(R.id.menu_full);
        menu_full.setOnClickListener(this );
        Button red = (Button)rootView.findViewById(R.id.red);
        red.setOnClickListener(this );
        Button green = (Button)rootView.findViewById(R.id.green);
        green.setOnClickListener(this );
        Button blue = (Button)rootView.findViewById(R.id.blue);
        blue.setOnClickListener(this );
        Button yellow = (Button)rootView.findViewById(R.id.yellow);
        yellow.setOnClickListener(this );




        /*
         * Map each button id to its IR code
         * */
        irCodes = new SparseArray<String>();
        irCodes.put(R.id.powerOnOff, buildIrPattern("0000 006D 0000 0013 0130 0098 0013 0039 0013 0039 0013 0013 0013 0039 0013 0039 0013 0013 0013 0013 0013 0013 0013 0098 0013 0039 0013 0039 0013 0039 0013 0039 0013 0039 0013 0013 0013 0013 0013 0013 0013 0358"));
        irCodes.put(R.id.mute, buildIrPattern("0000 006D 0000 0013 0130 0098 0013 0039 0013 0039 0013 0013 0013 0039 0013 0039 0013 0013 0013 0013 0013 0013 0013 0098 0013 0013 0013 0013 0013 0013 0013 0039 0013 0013 0013 0013 0013 0013 0013 0013 0013 0358"));
        irCodes.put(R.id.buttonAV, buildIrPattern("0000 006D 0000 0013 0130 0098 0013 0039 0013 0039 0013 0013 0013 0039 0013 0039 0013 0013 0013 0013 0013 0013 0013 0098 0013 0013 0013 0039 0013 0039 0013 0039 0013 0013 0013 0013 0013 0013 0013 0013 0013 0358"));
        irCodes.put(R.id.button1, buildIrPattern("0000 006D 0000 0013 0130 0098 0013 0039 0013 0039 0013 0013 0013 0039 0013 0039 0013 0013 0013 0013 0013 0013 0013 0098 0013 0013 0013 0013 0013 0013 0013 0039 0013 0039 0013 0013 0013 0013 0013 0013 0013 0358"));
        irCodes.put(R.id.button2, buildIrPattern("0000 006D 0000 0013 0130 0098 0013 0039 0013 0039 0013 0013 0013 0039 0013 0039 0013 0013 0013 0013 0013 0013 0013 0098 0013 0039 0013 0013 0013 0013 0013 0039 0013 0039 0013 0013 0013 0013 0013 0013 0013 0358"));
        irCodes.put(R.id.button3, buildIrPattern("0000 006D 0000 0013 0130 0098 0013 0039 0013 0039 0013 0013 0013 0039 0013 0039 0013 0013 0013 0013 0013 0013 0013 0098 0013 0013 0013 0039 0013 0013 0013 0039 0013 0039 0013 0013 0013 0013 0013 0013 0013 0358"));
        irCodes.put(R.id.button4, buildIrPattern("0000 006D 0000 0013 0130 0098 0013 0039 0013 0039 0013 0013 0013 0039 0013 0039 0013 0013 0013 0013 0013 0013 0013 0098 0013 0013 0013 0013 0013 0039 0013 0013 0013 0039 0013 0013 0013 0013 0013 0013 0013 0358"));
        irCodes.put(R.id.button5, buildIrPattern("0000 006D 0000 0013 0130 0098 0013 0039 0013 0039 0013 0013 0013 0039 0013 0039 0013 0013 0013 0013 0013 0013 0013 0098 0013 0039 0013 0013 0013 0039 0013 0013 0013 0039 0013 0013 0013 0013 0013 0013 0013 0358"));
        irCodes.put(R.id.button6, buildIrPattern("0000 006D 0000 0013 0130 0098 0013 0039 0013 0039 0013 0013 0013 0039 0013 0039 0013 0013 0013 0013 0013 0013 0013 0098 0013 0013 0013 0039 0013 0039 0013 0013 0013 0039 0013 0013 0013 0013 0013 0013 0013 0358"));
        irCodes.put(R.id.button7, buildIrPattern("0000 006D 0000 0013 0130 0098 0013 0039 0013 0039 0013 0013 0013 0039 0013 0039 0013 0013 0013 0013 0013 0013 0013 0098 0013 0013 0013 0013 0013 0013 0013 0013 0013 0039 0013 0013 0013 0013 0013 0013 0013 0358"));
        irCodes.put(R.id.button8, buildIrPattern("0000 006D 0000 0013 0130 0098 0013 0039 0013 0039 0013 0013 0013 0039 0013 0039 0013 0013 0013 0013 0013 0013 0013 0098 0013 0039 0013 0013 0013 0013 0013 0013 0013 0039 0013 0013 0013 0013 0013 0013 0013 0358"));
        irCodes.put(R.id.button9, buildIrPattern("0000 006D 0000 0013 0130 0098 0013 0039 0013 0039 0013 0013 0013 0039 0013 0039 0013 0013 0013 0013 0013 0013 0013 0098 0013 0013 0013 0039 0013 0013 0013 0013 0013 0039 0013 0013 0013 0013 0013 0013 0013 0358"));
        irCodes.put(R.id.button0, buildIrPattern("0000 006D 0000 0013 0130 0098 0013 0039 0013 0039 0013 0013 0013 0039 0013 0039 0013 0013 0013 0013 0013 0013 0013 0098 0013 0039 0013 0013 0013 0039 0013 0039 0013 0013 0013 0013 0013 0013 0013 0013 0013 0358"));
        irCodes.put(R.id.volume_UP, buildIrPattern("0000 006D 0000 0013 0130 0098 0013 0039 0013 0039 0013 0013 0013 0039 0013 0039 0013 0013 0013 0013 0013 0013 0013 0098 0013 0013 0013 0013 0013 0039 0013 0013 0013 0013 0013 0013 0013 0013 0013 0013 0013 0358"));
        irCodes.put(R.id.volume_DOWN, buildIrPattern("0000 006D 0000 0013 0130 0098 0013 0039 0013 0039 0013 0013 0013 0039 0013 0039 0013 0013 0013 0013 0013 0013 0013 0098 0013 0013 0013 0013 0013 0013 0013 0013 0013 0013 0013 0013 0013 0013 0013 0013 0013 0358"));
        irCodes.put(R.id.channel_UP, buildIrPattern("0000 006D 0000 0013 0130 0098 0013 0039 0013 0039 0013 0013 0013 0039 0013 0039 0013 0013 0013 0013 0013 0013 0013 0098 0013 0039 0013 0039 0013 0039 0013 0013 0013 0039 0013 0013 0013 0013 0013 0013 0013 0358"));
        irCodes.put(R.id.channel_DOWN, buildIrPattern("0000 006D 0000 0013 0130 0098 0013 0039 0013 0039 0013 0013 0013 0039 0013 0039 0013 0013 0013 0013 0013 0013 0013 0098 0013 0039 0013 0039 0013 0013 0013 0013 0013 0039 0013 0013 0013 0013 0013 0013 0013 0358"));
        irCodes.put(R.id.menu_full, buildIrPattern("0000 006D 0000 0013 0130 0098 0013 0039 0013 0039 0013 0013 0013 0039 0013 0039 0013 0013 0013 0013 0013 0013 0013 0098 0013 0013 0013 0013 0013 0039 0013 0039 0013 0013 0013 0013 0013 0013 0013 0013 0013 0358"));


        // When the else-if is reached its API test always holds, so only the emitter flag decides
        // whether the legacy service is set up. Without it writeIrMethod stays null, but
        // sendIrCodeLegacy checks the flag before touching it.
        if(Build.VERSION.SDK_INT >= 19 ){
            initConsumerIr();
        }else if(Build.VERSION.SDK_INT < 19 && hasIrEmitter){
            initIrdaService();
        }
        return rootView;
    }

    @Override
    public void onClick(View v) {
        // The sender is chosen by API level on every click, matching the service set up in
        // onCreateView.
        if(Build.VERSION.SDK_INT >= 19 ){
            sendIrCodeConsumer(v);
        }else if(Build.VERSION.SDK_INT < 19 ){
            sendIrCodeLegacy(v);
        }
    }


    /*
     * Convert a space-separated hex code into a comma-separated
     * "frequency,pulse,pulse,..." string.
     * */
    protected String buildIrPattern(String s){
        // Copied into an ArrayList because header words are removed and pulses replaced in place.
        // Splitting on a single space means words must be separated by exactly one space.
        List<String> p = new ArrayList<String>(Arrays.asList(s.split(" ")));
        p.remove(0);//leading word is not used
        // The second word is parsed as hex and held back so it can be put at the front of the
        // result later.
        int frequency = Integer.parseInt(p.remove(0), 16);
        p.remove(0);//the next two words are not used
        p.remove(0);

        // After the four header words are removed, only pulse words remain, and each is replaced
        // by its decimal value.
        for (int i = 0; i < p.size(); i++){
            int resultz;
            // API 19 before 4.4.3 keeps raw counts, and this branch wins over the HTC check on
            // that level.
            if (IrTiming.takesCycleCounts()){
                resultz = Integer.parseInt(p.get(i), 16);
            }else if (Build.VERSION.SDK_INT >= 19 || Build.MANUFACTURER.equalsIgnoreCase("HTC")){
                // Example: the word "000A" gives 10 on API 19 before 4.4.3 and 10 * 26 = 260 here.
                resultz = Integer.parseInt(p.get(i), 16) * 26;
            }else{
                // older devices keep raw counts
                resultz = Integer.parseInt(p.get(i), 16);
            }
            // Every entry has been converted to decimal by a branch above.
            p.set(i, Integer.toString(resultz));
        }

        // Example: a frequency word "0064" parses to 100. Then 100 * 0.241246 = 24.1246 and
        // 1000000 / 24.1246 ≈ 41451.46, which the cast truncates to 41451. A zero word divides by
        // 0.0, giving Infinity, which the cast turns into Integer.MAX_VALUE.
        p.add(0, Integer.toString((int)(1000000 / (frequency * 0.241246)))); //push frequency to the front of the list

        // Every item, the last included, gets a trailing comma; sendIrCodeConsumer relies on
        // String.split dropping the resulting empty last item.
        String result = "";

        for(String item : p){
            result += item + ",";
        }
        return result;
    }
}
