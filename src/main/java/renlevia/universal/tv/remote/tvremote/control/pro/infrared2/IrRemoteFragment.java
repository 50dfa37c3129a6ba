/*
 * Shows a TV remote whose buttons send infrared codes, plus a flipper button that cycles between
 * the remote's pages. onCreateView sets irSupported, converts each hex code string through
 * buildIrPattern into a "frequency,value,value,...," string stored in irCodes under the button's
 * view id, and then sets up one sending back end by API level: ConsumerIrManager on API 19 and up,
 * or the reflected "irda" service below it. Each button click reaches onClick, which picks the
 * same back end by the same API test and looks up the pressed view's id in irCodes. When
 * irSupported is false, a press shows a toast instead of sending.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.infrared2;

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
import android.view.View.OnClickListener;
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

public class IrRemoteFragment extends Fragment implements OnClickListener {

    Animation fadeInAnimation;
    Animation fadeOutAnimation;

    ViewFlipper viewFlipper;
    Button flipperButton;

    /**
     * Maps a button view id to the comma-separated string from buildIrPattern; filled in
     * onCreateView and read by both send methods.
     */
    SparseArray<String> irCodes;

    View rootView;
    /**
     * irService and irSendMethod are set only by initLegacyIr, so both stay null on API 19 and up,
     * where only consumerIrManager is used.
     */
    Object irService;
    Method irSendMethod;
    /**
     * Set only by initConsumerIr, on API 19 and up.
     */
    ConsumerIrManager consumerIrManager;

    /**
     * Boxed, and assigned in onCreateView before any button listener is registered, so the send methods
     * never unbox it while it is null.
     */
    Boolean irSupported;

    public IrRemoteFragment() {
    }

    /**
     * Splits the stored string on commas: the first field becomes the carrier frequency passed to
     * transmit and the rest become the pattern array. The trailing comma left by buildIrPattern
     * yields no empty field, because String.split drops trailing empty strings, so
     * "41451,884,884," gives frequency 41451 and pattern {884, 884}. An id with no entry sends
     * nothing and shows no toast while irSupported is true.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void sendConsumerIr(View v) {

        String irStr = irCodes.get(v.getId());

        if(irStr != null && irSupported){
            String[] irStrArr = irStr.split(",");
            // One slot fewer than the fields, since field 0 holds the frequency rather than a
            // duration.
            int[] pattern = new int[irStrArr.length-1];

            for (int i = 0; i < pattern.length; i++){
                pattern[i] = Integer.parseInt(irStrArr[i+1]);

                Log.d("PATTERN", irStrArr[i + 1]);
            }

            // NumberFormatException is an IllegalArgumentException, so a non-numeric frequency
            // field is caught and printed here along with any argument rejected by transmit; a
            // non-numeric pattern field throws from the loop above instead.
            try {
                int freq = Integer.parseInt(irStrArr[0]);
                consumerIrManager.transmit(freq, pattern);

                Log.d("FREQ", irStrArr[0]);

            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }

        }else if(!irSupported ){
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Hands the whole stored string, trailing comma included, to the reflected write_irsend
     * without splitting or parsing it, and only prints reflection failures. On this path
     * irSendMethod is non-null whenever irSupported is true, because initLegacyIr clears
     * irSupported when the lookup fails.
     */
    private void sendLegacyIr(View v) {

        String irStr = irCodes.get(v.getId());

        if(irStr != null && irSupported) {
            try {
                irSendMethod.invoke(irService, irStr);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }else if(!irSupported){
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Looks up write_irsend(String) on the "irda" service by reflection. If the method is absent,
     * the stack trace is printed, irSendMethod stays null and irSupported becomes false.
     */
    public void initLegacyIr() {
        // Reached only below API 19 with irSupported true, which there means this same lookup
        // already returned non-null in onCreateView.
        irService = getActivity().getSystemService("irda");
        Class<?> irClass = irService.getClass();
        // The lookup asks for exactly one String parameter, matching the single argument
        // sendLegacyIr passes to invoke.
        Class<?>[] paramTypes = new Class[1];
        paramTypes[0] = String.class;
        try {
            irSendMethod = irClass.getMethod("write_irsend", paramTypes);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            irSupported = false;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Called from onCreateView before the view is returned, so the manager is in place before any
     * click can reach sendConsumerIr.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void initConsumerIr() {
        consumerIrManager = (ConsumerIrManager) getActivity().getSystemService(Context.CONSUMER_IR_SERVICE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Every view below is looked up in this inflated layout, and rootView is the value handed
        // back to the fragment manager.
        rootView = inflater.inflate(R.layout.view_flipper, container, false);

        flipperButton = (Button) rootView.findViewById(R.id.view_flipper_button);
        viewFlipper = (ViewFlipper) rootView.findViewById(R.id.viewflipper);
        // The fades apply to every child change of the flipper, including the wrap from the last
        // child back to the first that showNext performs.
        fadeInAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_in);
        fadeOutAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_out);
        viewFlipper.setInAnimation(fadeInAnimation);
        viewFlipper.setOutAnimation(fadeOutAnimation);
        flipperButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                viewFlipper.showNext();
            }

        });

        Context mContext = getActivity().getApplicationContext();
        PackageManager PM = mContext.getPackageManager();
        // This must run before the init below, which uses it to decide whether to touch the legacy
        // service. Below API 19 the feature is never reported, so the "irda" service counts.
        irSupported = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                ? PM.hasSystemFeature(PackageManager.FEATURE_CONSUMER_IR)
                : getActivity().getSystemService("irda") != null;

        // Every remote button shares this fragment as its listener, so onClick tells them apart
        // only by view id through irCodes; each id registered here gets an entry in irCodes below.
        Button buttonMute = (Button) rootView.findViewById(R.id.mute);

        buttonMute.setOnClickListener(this);

        Button buttonpowerOnOff = (Button) rootView.findViewById(R.id.powerOnOff);

        buttonpowerOnOff.setOnClickListener(this);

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

        Button buttonINDEX = (Button) rootView.findViewById(R.id.index);

        buttonINDEX.setOnClickListener(this);

        Button buttonCH_list = (Button) rootView.findViewById(R.id.Ch_list);

        buttonCH_list.setOnClickListener(this);

        Button buttonOK_UP = (Button) rootView.findViewById(R.id.Ok_Up);

        buttonOK_UP.setOnClickListener(this);

        Button buttonVOLUME_UP = (Button) rootView.findViewById(R.id.volume_UP);

        buttonVOLUME_UP.setOnClickListener(this);

        Button buttonCHANNEL_UP = (Button) rootView.findViewById(R.id.channel_UP);

        buttonCHANNEL_UP.setOnClickListener(this);

        Button buttonOK_LEFT = (Button) rootView.findViewById(R.id.Ok_left);

        buttonOK_LEFT.setOnClickListener(this);

        Button buttonOK = (Button) rootView.findViewById(R.id.Ok);

        buttonOK.setOnClickListener(this);

        Button buttonOK_RIGHT = (Button) rootView.findViewById(R.id.Ok_right);

        buttonOK_RIGHT.setOnClickListener(this);

        Button buttonVOLUME_DOWN = (Button) rootView.findViewById(R.id.volume_DOWN);

        buttonVOLUME_DOWN.setOnClickListener(this);

        Button buttonCHANNEL_DOWN = (Button) rootView.findViewById(R.id.channel_DOWN);

        buttonCHANNEL_DOWN.setOnClickListener(this);

        Button buttonOK_DOWN = (Button) rootView.findViewById(R.id.OK_Down);

        buttonOK_DOWN.setOnClickListener(this);

        Button buttonMENU = (Button) rootView.findViewById(R.id.menu_full);

        buttonMENU.setOnClickListener(this);

        Button buttonRED = (Button) rootView.findViewById(R.id.red);

        buttonRED.setOnClickListener(this);

        Button buttonGREEN = (Button) rootView.findViewById(R.id.green);

        buttonGREEN.setOnClickListener(this);

        Button buttonBLU = (Button) rootView.findViewById(R.id.blue);

        buttonBLU.setOnClickListener(this);

        Button buttonYELLOW = (Button) rootView.findViewById(R.id.yellow);

        buttonYELLOW.setOnClickListener(this);





        // Codes are converted once here, so the unit choice inside buildIrPattern stays fixed for
        // the life of this view, and irCodes is full before the view is returned, so no click
        // finds it null.
        irCodes = new SparseArray<String>();

        irCodes.put(R.id.powerOnOff, buildIrPattern("0000 006D 000B 0000 0022 0022 0022 0022 0044 0022 0022 0022 0022 0022 0022 0044 0044 0022 0022 0044 0022 0022 0044 0022 0022 0A40"));
        irCodes.put(R.id.mute, buildIrPattern("0000 006D 000B 0000 0022 0022 0022 0022 0044 0022 0022 0022 0022 0022 0022 0044 0044 0022 0022 0044 0022 0022 0044 0044 0022 0A40"));
        irCodes.put(R.id.buttonAV, buildIrPattern("0000 006D 000C 0000 0022 0022 0022 0022 0044 0022 0022 0022 0022 0022 0022 0044 0022 0022 0022 0022 0022 0022 0044 0022 0022 0022 0022 0A40"));
        irCodes.put(R.id.button1, buildIrPattern("0000 006D 000C 0000 0022 0022 0022 0022 0044 0022 0022 0022 0022 0022 0022 0044 0044 0022 0022 0022 0022 0022 0022 0022 0022 0044 0022 0A40"));
        irCodes.put(R.id.button2, buildIrPattern("0000 006D 000B 0000 0022 0022 0022 0022 0044 0022 0022 0022 0022 0022 0022 0044 0044 0022 0022 0022 0022 0022 0022 0044 0044 0A40"));
        irCodes.put(R.id.button3, buildIrPattern("0000 006D 000C 0000 0022 0022 0022 0022 0044 0022 0022 0022 0022 0022 0022 0044 0044 0022 0022 0022 0022 0022 0022 0044 0022 0022 0022 0A40"));
        irCodes.put(R.id.button4, buildIrPattern("0000 006D 000B 0000 0022 0022 0022 0022 0044 0022 0022 0022 0022 0022 0022 0044 0044 0022 0022 0022 0022 0044 0044 0022 0022 0A40"));
        irCodes.put(R.id.button5, buildIrPattern("0000 006D 000B 0000 0022 0022 0022 0022 0044 0022 0022 0022 0022 0022 0022 0044 0044 0022 0022 0022 0022 0044 0044 0044 0022 0A40"));
        irCodes.put(R.id.button6, buildIrPattern("0000 006D 000B 0000 0022 0022 0022 0022 0044 0022 0022 0022 0022 0022 0022 0044 0044 0022 0022 0022 0022 0044 0022 0022 0044 0A40"));
        irCodes.put(R.id.button7, buildIrPattern("0000 006D 000C 0000 0022 0022 0022 0022 0044 0022 0022 0022 0022 0022 0022 0044 0044 0022 0022 0022 0022 0044 0022 0022 0022 0022 0022 0A40"));
        irCodes.put(R.id.button8, buildIrPattern("0000 006D 000B 0000 0022 0022 0022 0022 0044 0022 0022 0022 0022 0022 0022 0044 0044 0022 0022 0044 0044 0022 0022 0022 0022 0A40"));
        irCodes.put(R.id.button9, buildIrPattern("0000 006D 000B 0000 0022 0022 0022 0022 0044 0022 0022 0022 0022 0022 0022 0044 0044 0022 0022 0044 0044 0022 0022 0044 0022 0A40"));
        irCodes.put(R.id.button0, buildIrPattern("0000 006D 000C 0000 0022 0022 0022 0022 0044 0022 0022 0022 0022 0022 0022 0044 0044 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0A40"));
        irCodes.put(R.id.index, buildIrPattern("0000 006D 000A 0000 0022 0022 0022 0022 0044 0022 0022 0022 0022 0022 0022 0044 0044 0044 0044 0022 0022 0044 0044 0A40"));
        irCodes.put(R.id.Ch_list, buildIrPattern("0000 006D 000B 0000 0022 0022 0022 0022 0044 0022 0022 0022 0022 0022 0022 0044 0044 0022 0022 0044 0022 0022 0022 0022 0044 0A40"));
        irCodes.put(R.id.volume_UP, buildIrPattern("0000 006D 000B 0000 0022 0022 0022 0022 0044 0022 0022 0022 0022 0022 0022 0044 0044 0044 0044 0022 0022 0022 0022 0022 0022 0A40"));
        irCodes.put(R.id.volume_DOWN, buildIrPattern("0000 006D 000B 0000 0022 0022 0022 0022 0044 0022 0022 0022 0022 0022 0022 0044 0044 0044 0044 0022 0022 0022 0022 0044 0022 0A40"));
        irCodes.put(R.id.channel_UP, buildIrPattern("0000 006D 000C 0000 0022 0022 0022 0022 0044 0022 0022 0022 0022 0022 0022 0044 0022 0022 0044 0022 0022 0022 0022 0022 0022 0022 0022 0A40"));
        irCodes.put(R.id.channel_DOWN, buildIrPattern("0000 006D 000C 0000 0022 0022 0022 0022 0044 0022 0022 0022 0022 0022 0022 0044 0022 0022 0044 0022 0022 0022 0022 0022 0022 0044 0022 0A40"));
        irCodes.put(R.id.menu_full, buildIrPattern("0000 006D 000C 0000 0022 0022 0022 0022 0044 0022 0022 0022 0022 0022 0022 0044 0022 0022 0022 0022 0044 0022 0022 0022 0022 0022 0022 0A40"));
        irCodes.put(R.id.Ok, buildIrPattern("0000 006D 000B 0000 0022 0022 0022 0022 0044 0022 0022 0022 0022 0022 0022 0044 0022 0022 0022 0022 0044 0044 0044 0044 0022 0A40"));
        irCodes.put(R.id.Ok_left, buildIrPattern("0000 006D 000A 0000 0022 0022 0022 0022 0044 0022 0022 0022 0022 0022 0022 0044 0044 0044 0044 0044 0044 0044 0022 0A40"));
        irCodes.put(R.id.Ok_right, buildIrPattern("0000 006D 000A 0000 0022 0022 0022 0022 0044 0022 0022 0022 0022 0022 0022 0044 0044 0044 0044 0044 0022 0022 0044 0A40"));
        irCodes.put(R.id.Ok_Up, buildIrPattern("0000 006D 000A 0000 0022 0022 0022 0022 0044 0022 0022 0022 0022 0022 0022 0044 0044 0044 0044 0044 0044 0022 0022 0A40"));
        irCodes.put(R.id.OK_Down, buildIrPattern("0000 006D 000B 0000 0022 0022 0022 0022 0044 0022 0022 0022 0022 0022 0022 0044 0044 0044 0044 0022 0022 0044 0022 0022 0022 0A40"));
        irCodes.put(R.id.red, buildIrPattern("0000 006D 000C 0000 0022 0022 0022 0022 0044 0022 0022 0022 0022 0022 0022 0044 0022 0022 0022 0022 0044 0044 0022 0022 0022 0022 0022 0A40"));
        irCodes.put(R.id.green, buildIrPattern("0000 006D 000B 0000 0022 0022 0022 0022 0044 0022 0022 0022 0022 0022 0022 0044 0022 0022 0022 0022 0044 0044 0022 0022 0044 0A40"));
        irCodes.put(R.id.blue, buildIrPattern("0000 006D 000B 0000 0022 0022 0022 0022 0044 0022 0022 0022 0022 0022 0022 0044 0022 0022 0022 0022 0044 0044 0044 0022 0022 0A40"));
        irCodes.put(R.id.yellow, buildIrPattern("0000 006D 000B 0000 0022 0022 0022 0022 0044 0022 0022 0022 0022 0022 0022 0044 0022 0022 0022 0022 0044 0022 0022 0044 0044 0A40"));


        // On API 19+ the manager is fetched regardless of irSupported; sending is gated by
        // irSupported instead. Below 19, the legacy service is looked up only when it exists.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            initConsumerIr();
        }else if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT && irSupported){
            initLegacyIr();
        }


        return rootView;
    }

    /**
     * Receives clicks from every remote button registered in onCreateView; the flipper button has
     * its own listener and never arrives here.
     */
    @Override
    public void onClick(View v) {

        // This must match the API split in onCreateView, because each send path uses only the object its own
        // init created.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            sendConsumerIr(v);
        }else if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT){
            sendLegacyIr(v);
        }
    }

    /**
     * Turns a space-separated hex code into "frequency,value,value,...,". The first token is
     * discarded, the second is read as hex to derive the frequency, and the third and fourth are
     * removed without being read; each remaining token is parsed as hex and rewritten in decimal.
     * Tokens must be separated by single spaces, because a double space yields an empty token and
     * makes parseInt throw.
     */
    protected String buildIrPattern(String irPatternStr) {
        // Copied into an ArrayList because the list from Arrays.asList is fixed-size, and the
        // removals and insert below would throw on it.
        List<String> irPattern = new ArrayList<String>(Arrays.asList(irPatternStr.split(" ")));

        irPattern.remove(0);

        int freq = Integer.parseInt(irPattern.remove(0), 16);

        // After these removals the list holds only the duration tokens, so the loop converts every
        // remaining element.
        irPattern.remove(0);
        irPattern.remove(0);

        for(int i = 0; i < irPattern.size(); i++)
        {
            // The conversion depends on the API level. 19 before 4.4.3 gets plain decimal cycle
            // counts, and an HTC device on those releases still takes that branch. Later 19
            // releases and up (or HTC below 19) get microseconds as cycles × 26, e.g. 0x0022 = 34
            // gives 884 and 0x0A40 = 2624 gives 68224. Below 19 on other devices, the tokens
            // become plain decimal cycle counts too.
            int sdk = Build.VERSION.SDK_INT;

            // The first and last branches give the same plain decimal value; only the middle
            // branch multiplies.
            if(IrTiming.takesCycleCounts()){
                irPattern.set(i, Integer.toString(Integer.parseInt(irPattern.get(i), 16)));
            }else if(sdk >= 19 || Build.MANUFACTURER.equalsIgnoreCase("HTC")){
                // API's >= 19 from 4.4.3 need the pattern in microseconds.
                irPattern.set(i, Integer.toString(Integer.parseInt(irPattern.get(i), 16) * 26));
            }else{
                irPattern.set(i, Integer.toString(Integer.parseInt(irPattern.get(i), 16)));
            }
        }

        // The frequency is 1000000.0 divided by (parsed value × 0.241246), truncated by the int
        // cast; a parsed value of 100 gives 1000000.0 / 24.1246 = 41451.4, stored as "41451". A
        // parsed value of 0 divides to Infinity, which the cast turns into Integer.MAX_VALUE. It
        // is inserted at index 0 so it becomes the first field.
        irPattern.add(0, Integer.toString((int)(1000000.0 / (freq * 0.241246))));

        String newIrPattern = "";

        // Every element, the last included, is followed by a comma; sendConsumerIr depends on
        // split discarding the trailing empty field.
        for (String i : irPattern) {
            newIrPattern += i + ",";
        }

        return newIrPattern;
    }
}
