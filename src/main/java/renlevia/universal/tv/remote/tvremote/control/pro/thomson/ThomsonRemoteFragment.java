/*
 * Shows a TV remote whose buttons send infrared codes, laid out on the pages of a ViewFlipper that
 * a flip button steps through with fades. onCreateView works out hasIrSupport and converts each
 * button's hex timing table into a comma string with buildIrCode. It stores that string in codeMap
 * under the button's view id, then sets up one sender chosen by API level. onClick uses the same
 * API split. On KitKat and up it parses the string into a frequency and an int pattern for
 * ConsumerIrManager; on older versions it hands the whole string to a write_irsend method found by
 * reflection.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.thomson;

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

public class ThomsonRemoteFragment extends Fragment implements View.OnClickListener{
    View rootView;
    Animation fadeOutAnimation, fadeInAnimation;
    ViewFlipper remoteFlipper;
    Button flipButton;
    /**
     * Maps a button's view id to the string buildIrCode produced: the frequency first, then the
     * converted timing values, each followed by a comma.
     */
    SparseArray<String> codeMap;
    /**
     * The "irda" service object and its write_irsend Method are set only by initLegacyIr on the
     * pre-KitKat path and stay null everywhere else.
     */
    Object irService;
    Method irsendMethod;
    /**
     * Boxed flag set in onCreateView and unboxed by both senders, so it must be assigned before
     * any click arrives; initLegacyIr may later clear it.
     */
    Boolean hasIrSupport;
    ConsumerIrManager consumerIrManager;

    /**
     * Pre-KitKat sender: the whole stored string, trailing comma included, is the single argument
     * to write_irsend. Errors from the reflective call are printed and the click is otherwise
     * dropped. Without IR support a long toast is shown instead, and an id with no code while
     * support is present does nothing.
     */
    private void transmitLegacy(View v) {
        String irCode = codeMap.get(v.getId());
        if (irCode != null && hasIrSupport) {
            try {
                irsendMethod.invoke(irService, irCode);

            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        } else if(!hasIrSupport){
            Toast.makeText(getActivity().getApplicationContext(),getString(R.string.toast), Toast.LENGTH_LONG).show();
        }
    }


    @TargetApi(Build.VERSION_CODES.M)
    private void transmitConsumerIr(View v) {
        String irCode = codeMap.get(v.getId());
        if (irCode != null && hasIrSupport) {
            String pattern[] = irCode.split(",");
            int patternInt[] = new int[pattern.length - 1];
            for (int i = 0; i < patternInt.length; i++) {
                patternInt[i] = Integer.parseInt(pattern[i + 1]);
                Log.d("PATTERN", pattern[i + 1]);
            }
            try {
                // transmit takes the frequency in hertz and alternating on/off durations in
                // microseconds. Its IllegalArgumentException, or a NumberFormatException (a
                // subclass) from parsing pattern[0], is printed and the click dropped.
                consumerIrManager.transmit(Integer.parseInt(pattern[0]), patternInt);
                Log.d("FREQ", pattern[0]);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        } else if(!hasIrSupport){
            Toast.makeText(getActivity().getApplicationContext(),getString(R.string.toast), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Looks up write_irsend(String) by name at run time. If it is missing, the exception is
     * logged, irsendMethod stays null and hasIrSupport is cleared.
     */
    public void initLegacyIr(){
        // Reached only when the pre-KitKat check in onCreateView found a non-null "irda" service,
        // so getClass is not called on null.
        irService = getActivity().getSystemService("irda");
        Class<?> IRClass = irService.getClass();
        Class<?>[] paramTypes= new Class[1];
        paramTypes[0] = String.class;
        try {
            irsendMethod = IRClass.getMethod("write_irsend", paramTypes);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            hasIrSupport = false;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @TargetApi(Build.VERSION_CODES.M)
    public void initConsumerIr(){
        // Called on KitKat and up whatever hasIrSupport says; when the feature is absent,
        // transmitConsumerIr shows the toast and never reaches this manager.
        consumerIrManager = (ConsumerIrManager) getActivity().getSystemService(Context.CONSUMER_IR_SERVICE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.view_flipper, container, false);

        flipButton = (Button) rootView.findViewById(R.id.view_flipper_button);
        remoteFlipper = (ViewFlipper) rootView.findViewById(R.id.viewflipper);
        // Both animations come from the application context and are reused by the flipper for
        // every page change.
        fadeInAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_in);
        fadeOutAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_out);
        remoteFlipper.setInAnimation(fadeInAnimation);
        remoteFlipper.setOutAnimation(fadeOutAnimation);
        // The flip button has its own listener, so it never reaches onClick and needs no codeMap
        // entry.
        flipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                remoteFlipper.showNext();

            }
        });

        // KitKat and up ask the package manager for the consumer IR feature, while older versions
        // count as supported when an "irda" system service exists. The result decides whether
        // initLegacyIr runs and whether the senders show the toast.
        hasIrSupport = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                ? getActivity().getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CONSUMER_IR)
                : getActivity().getSystemService("irda") != null;

        // Route every remote button to this fragment's click handler
        Button Mute= (Button) rootView.findViewById(R.id.mute);
        Mute.setOnClickListener(this);

        Button PowerOnOff= (Button) rootView.findViewById(R.id.powerOnOff);
        PowerOnOff.setOnClickListener(this);

        Button AV= (Button) rootView.findViewById(R.id.buttonAV);
        AV.setOnClickListener(this);

        Button Number0= (Button) rootView.findViewById(R.id.button0);
        Number0.setOnClickListener(this);

        Button Number1= (Button) rootView.findViewById(R.id.button1);
        Number1.setOnClickListener(this);

        Button Number2= (Button) rootView.findViewById(R.id.button2);
        Number2.setOnClickListener(this);

        Button Number3= (Button) rootView.findViewById(R.id.button3);
        Number3.setOnClickListener(this);

        Button Number4= (Button) rootView.findViewById(R.id.button4);
        Number4.setOnClickListener(this);

        Button Number5= (Button) rootView.findViewById(R.id.button5);
        Number5.setOnClickListener(this);

        Button Number6= (Button) rootView.findViewById(R.id.button6);
        Number6.setOnClickListener(this);

        Button Number7= (Button) rootView.findViewById(R.id.button7);
        Number7.setOnClickListener(this);

        Button Number8= (Button) rootView.findViewById(R.id.button8);
        Number8.setOnClickListener(this);

        Button Number9= (Button) rootView.findViewById(R.id.button9);
        Number9.setOnClickListener(this);

        Button Index= (Button) rootView.findViewById(R.id.index);
        Index.setOnClickListener(this);

        Button CHANNEL_LIST= (Button) rootView.findViewById(R.id.Ch_list);
        CHANNEL_LIST.setOnClickListener(this);

        Button UP= (Button) rootView.findViewById(R.id.Ok_Up);
        UP.setOnClickListener(this);

        Button VOLUME_UP= (Button) rootView.findViewById(R.id.volume_UP);
        VOLUME_UP.setOnClickListener(this);

        Button CHANNEL_UP= (Button) rootView.findViewById(R.id.channel_UP);
        CHANNEL_UP.setOnClickListener(this);

        Button LEFT= (Button) rootView.findViewById(R.id.Ok_left);
        LEFT.setOnClickListener(this);

        Button OK= (Button) rootView.findViewById(R.id.Ok);
        OK.setOnClickListener(this);

        Button RIGHT= (Button) rootView.findViewById(R.id.Ok_right);
        RIGHT.setOnClickListener(this);

        Button VOLUME_DOWN= (Button) rootView.findViewById(R.id.volume_DOWN);
        VOLUME_DOWN.setOnClickListener(this);

        Button CHANNEL_DOWN= (Button) rootView.findViewById(R.id.channel_DOWN);
        CHANNEL_DOWN.setOnClickListener(this);

        Button DOWN= (Button) rootView.findViewById(R.id.OK_Down);
        DOWN.setOnClickListener(this);

        Button MENU= (Button) rootView.findViewById(R.id.menu_full);
        MENU.setOnClickListener(this);

        Button RED= (Button) rootView.findViewById(R.id.red);
        RED.setOnClickListener(this);

        Button GREEN= (Button) rootView.findViewById(R.id.green);
        GREEN.setOnClickListener(this);

        Button BLUE= (Button) rootView.findViewById(R.id.blue);
        BLUE.setOnClickListener(this);

        Button YELLOW= (Button) rootView.findViewById(R.id.yellow);
        YELLOW.setOnClickListener(this);


        // Codes are converted once here, so the device-specific scaling in buildIrCode is fixed
        // for the life of this view. Each of the 29 buttons registered above has an entry, and
        // both senders look codes up by the clicked view's id.
        codeMap = new SparseArray<String>();
        //Fill our SparseArray
        codeMap.put(R.id.powerOnOff, buildIrCode("0000 007E 0000 000D 0011 0042 0011 0042 0011 0095 0011 0095 0011 0095 0011 0042 0011 0042 0011 0095 0011 0095 0011 0095 0011 0042 0011 0042 0011 0473"));
        codeMap.put(R.id.mute, buildIrCode("0000 007E 0000 000D 0011 0042 0011 0042 0011 0095 0011 0095 0011 0095 0011 0042 0011 0042 0011 0042 0011 0042 0011 0095 0011 0042 0011 0095 0011 04C5"));
        codeMap.put(R.id.buttonAV, buildIrCode("0000 007E 0000 000D 0011 0042 0011 0042 0011 0095 0011 0095 0011 0095 0011 0042 0011 0042 0011 0095 0011 0095 0011 0042 0011 0042 0011 0042 0011 04C5"));
        codeMap.put(R.id.button1, buildIrCode("0000 007E 0000 000D 0011 0042 0011 0042 0011 0095 0011 0095 0011 0095 0011 0042 0011 0042 0011 0042 0011 0042 0011 0042 0011 0042 0011 0042 0011 056A"));
        codeMap.put(R.id.button2, buildIrCode("0000 007E 0000 000D 0011 0042 0011 0042 0011 0095 0011 0095 0011 0095 0011 0042 0011 0042 0011 0042 0011 0095 0011 0042 0011 0042 0011 0042 0011 0518"));
        codeMap.put(R.id.button3, buildIrCode("0000 007E 0000 000D 0011 0042 0011 0042 0011 0095 0011 0095 0011 0095 0011 0042 0011 0042 0011 0095 0011 0042 0011 0042 0011 0042 0011 0042 0011 0518"));
        codeMap.put(R.id.button4, buildIrCode("0000 007E 0000 000D 0011 0042 0011 0042 0011 0095 0011 0095 0011 0095 0011 0042 0011 0042 0011 0042 0011 0042 0011 0042 0011 0042 0011 0095 0011 0518"));
        codeMap.put(R.id.button5, buildIrCode("0000 007E 0000 000D 0011 0042 0011 0042 0011 0095 0011 0095 0011 0095 0011 0042 0011 0042 0011 0042 0011 0095 0011 0042 0011 0042 0011 0095 0011 04C5"));
        codeMap.put(R.id.button6, buildIrCode("0000 007E 0000 000D 0011 0042 0011 0042 0011 0095 0011 0095 0011 0095 0011 0042 0011 0042 0011 0095 0011 0042 0011 0042 0011 0042 0011 0095 0011 04C5"));
        codeMap.put(R.id.button7, buildIrCode("0000 007E 0000 000D 0011 0042 0011 0042 0011 0095 0011 0095 0011 0095 0011 0042 0011 0042 0011 0042 0011 0042 0011 0042 0011 0095 0011 0042 0011 0518"));
        codeMap.put(R.id.button8, buildIrCode("0000 007E 0000 000D 0011 0042 0011 0042 0011 0095 0011 0095 0011 0095 0011 0042 0011 0042 0011 0042 0011 0095 0011 0042 0011 0095 0011 0042 0011 04C5"));
        codeMap.put(R.id.button9, buildIrCode("0000 007E 0000 000D 0011 0042 0011 0042 0011 0095 0011 0095 0011 0095 0011 0042 0011 0042 0011 0095 0011 0042 0011 0042 0011 0095 0011 0042 0011 04C5"));
        codeMap.put(R.id.button0, buildIrCode("0000 007E 0000 000D 0011 0042 0011 0042 0011 0095 0011 0095 0011 0095 0011 0042 0011 0042 0011 0042 0011 0095 0011 0095 0011 0095 0011 0042 0011 0473"));
        codeMap.put(R.id.index, buildIrCode("0000 007E 0000 000D 0011 0042 0011 0042 0011 0095 0011 0095 0011 0095 0011 0042 0011 0095 0011 0095 0011 0095 0011 0042 0011 0042 0011 0042 0011 0473"));
        codeMap.put(R.id.Ch_list, buildIrCode("0000 007E 0000 000D 0011 0042 0011 0042 0011 0095 0011 0095 0011 0095 0011 0042 0011 0095 0011 0042 0011 0095 0011 0042 0011 0042 0011 0042 0011 04C5"));
        codeMap.put(R.id.volume_UP, buildIrCode("0000 007E 0000 000D 0011 0042 0011 0042 0011 0095 0011 0095 0011 0095 0011 0042 0011 0095 0011 0042 0011 0095 0011 0042 0011 0042 0011 0095 0011 0473"));
        codeMap.put(R.id.volume_DOWN, buildIrCode("0000 007E 0000 000D 0011 0042 0011 0042 0011 0095 0011 0095 0011 0095 0011 0042 0011 0095 0011 0042 0011 0095 0011 0042 0011 0095 0011 0042 0011 0473"));
        codeMap.put(R.id.channel_UP, buildIrCode("0000 007E 0000 000D 0011 0042 0011 0042 0011 0095 0011 0095 0011 0095 0011 0042 0011 0095 0011 0042 0011 0042 0011 0095 0011 0042 0011 0095 0011 0473"));
        codeMap.put(R.id.channel_DOWN, buildIrCode("0000 007E 0000 000D 0011 0042 0011 0042 0011 0095 0011 0095 0011 0095 0011 0042 0011 0095 0011 0042 0011 0042 0011 0095 0011 0095 0011 0095 0011 0420"));
        codeMap.put(R.id.menu_full, buildIrCode("0000 007E 0000 000D 0011 0042 0011 0042 0011 0095 0011 0095 0011 0095 0011 0042 0011 0095 0011 0095 0011 0042 0011 0042 0011 0042 0011 0095 0011 0473"));
        codeMap.put(R.id.Ok, buildIrCode("0000 007E 0000 000D 0011 0042 0011 0042 0011 0095 0011 0095 0011 0095 0011 0042 0011 0042 0011 0042 0011 0095 0011 0095 0011 0042 0011 0042 0011 04C5"));
        codeMap.put(R.id.Ok_left, buildIrCode("0000 007E 0000 000D 0011 0042 0011 0042 0011 0095 0011 0095 0011 0095 0011 0042 0011 0095 0011 0095 0011 0042 0011 0095 0011 0095 0011 0042 0011 0420"));
        codeMap.put(R.id.Ok_right, buildIrCode("0000 007E 0000 000D 0011 0042 0011 0042 0011 0095 0011 0095 0011 0095 0011 0042 0011 0095 0011 0095 0011 0042 0011 0095 0011 0095 0011 0095 0011 03CE"));
        codeMap.put(R.id.Ok_Up, buildIrCode("0000 007E 0000 000D 0011 0042 0011 0042 0011 0095 0011 0095 0011 0095 0011 0042 0011 0095 0011 0042 0011 0042 0011 0095 0011 0042 0011 0095 0011 0473"));
        codeMap.put(R.id.OK_Down, buildIrCode("0000 007E 0000 000D 0011 0042 0011 0042 0011 0095 0011 0095 0011 0095 0011 0042 0011 0042 0011 0042 0011 0095 0011 0095 0011 0042 0011 0095 0011 0473"));
        codeMap.put(R.id.red, buildIrCode("0000 007E 0000 000D 0011 0042 0011 0042 0011 0095 0011 0095 0011 0095 0011 0042 0011 0095 0011 0095 0011 0095 0011 0042 0011 0042 0011 0095 0011 0420"));
        codeMap.put(R.id.green, buildIrCode("0000 007E 0000 000D 0011 0042 0011 0042 0011 0095 0011 0095 0011 0095 0011 0042 0011 0095 0011 0095 0011 0095 0011 0042 0011 0095 0011 0095 0011 03CE"));
        codeMap.put(R.id.blue, buildIrCode("0000 007E 0000 000D 0011 0042 0011 0042 0011 0095 0011 0095 0011 0095 0011 0042 0011 0042 0011 0095 0011 0042 0011 0095 0011 0042 0011 0095 0011 0473"));
        codeMap.put(R.id.yellow, buildIrCode("0000 007E 0000 000D 0011 0042 0011 0042 0011 0095 0011 0095 0011 0095 0011 0042 0011 0095 0011 0095 0011 0095 0011 0042 0011 0042 0011 0042 0011 0473"));
        // KitKat and up always gets ConsumerIrManager, even without the IR feature. The older
        // reflective path is set up only when the "irda" service exists.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            initConsumerIr();
        }else if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT && hasIrSupport){
            initLegacyIr();
        }

        return rootView;
    }

    @Override
    public void onClick(View v) {
        // Follows the same API-level split as onCreateView, so each click reaches the sender that
        // was initialised there.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            transmitConsumerIr(v);
        }else if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT){
            transmitLegacy(v);
        }
    }
    /**
     * Turns a space-separated hex table into "frequency,v1,v2,...,". It drops the first word,
     * reads the second as hf and drops the third and fourth, leaving only timing words to convert
     * in place. With hf 007E = 126, the leading value is (int)(1000000 / (126 * 0.241246)) =
     * (int)(1000000 / 30.397) = 32897. The cast truncates, where rounding would give 32898.
     */
    protected String buildIrCode(String in) {
        // Copied into an ArrayList because Arrays.asList returns a fixed-size list, and the remove
        // and add calls below need a resizable one.
        List<String> list = new ArrayList<String>(Arrays.asList(in.split(" ")));
        list.remove(0);
        int hf = Integer.parseInt(list.remove(0), 16);
        list.remove(0);
        list.remove(0);
        // Each timing word is replaced in place by its converted decimal value; list.size() is
        // read after the four header words are gone, so only timing words are visited.
        for (int i = 0; i < list.size(); i++) {
            int newIrCode =0;
            // API 19 before 4.4.3 converts each word from hex only, even on HTC. 4.4.3 and up
            // multiply by the carrier period (hf * 0.241246 µs), e.g. 0011 -> 17 -> 517 for 007E.
            // Any HTC device below 19 multiplies by 26, e.g. 0011 -> 17 -> 442. All other devices
            // get the decimal count, which only the pre-KitKat write_irsend path receives.
            if(IrTiming.takesCycleCounts()){
                //KITKAT
                newIrCode = Integer.parseInt(list.get(i), 16);
            }else if(Build.VERSION.SDK_INT >=19){
                //KITKAT 4.4.3, LOLLIPOP OR HIGHER
                newIrCode = (int) Math.round(Integer.parseInt(list.get(i), 16) * hf * 0.241246);
            }else if(Build.MANUFACTURER.equalsIgnoreCase("HTC") ){
                //running phone that is HTC build
                newIrCode = Integer.parseInt(list.get(i), 16) * 26;
            }else{
                // older non-HTC devices get the decimal count
                newIrCode = Integer.parseInt(list.get(i), 16);
            }
            list.set(i, Integer.toString(newIrCode));
        }
        // Inserted at index 0 only after the loop, so the frequency skips the per-word conversion;
        // its value does not depend on the device branch above.
        list.add(0, Integer.toString((int) (1000000 / (hf * 0.241246))));
        String out = "";
        // Every value, the last included, gets a trailing comma. transmitConsumerIr copes because
        // String.split discards the empty final field.
        for (String s : list) {
            out += (s + ",");
        }
        return out;
    }
}
