/*
 * Turns presses on a two-page remote-control layout into infrared transmissions. onCreateView
 * inflates the layout and decides once whether the device has an emitter. It registers the
 * fragment as click listener for the remote buttons and converts one Pronto hex string per button
 * into a comma-separated "frequency,duration,..." string kept in codesByButtonId. It then prepares
 * either ConsumerIrManager (API 19 and up) or the reflected irda service (below 19). onClick picks
 * the sender by the same API test, looks up the string by view id, and either transmits it or
 * shows a toast when no emitter was found; the fields it reads are all filled in onCreateView.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.polaroid;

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
import java.util.List;

/**
 * Serves as the shared OnClickListener for the remote buttons; the flip button gets its own
 * anonymous listener, so presses on it never reach onClick below.
 */
public class RemoteControlFragment extends Fragment implements View.OnClickListener {
    /**
     * Holds the remote's pages; flipButton advances it one page per press.
     */
    ViewFlipper viewFlipper;
    Button flipButton;
    /**
     * Object returned by getSystemService("irda"); it is set only when initIrdaService runs below
     * API 19 and serves only as the target of irsendMethod.
     */
    Object irdaService;
    View rootView;
    /**
     * Reflected write_irsend(String) of irdaService; it stays null when the lookup fails, and in
     * that case hasIrEmitter is also cleared so sendViaIrdaService never invokes it.
     */
    Method irsendMethod;
    /**
     * Set by initConsumerIr on API 19 and up; below 19 it stays null and the irda path is used
     * instead.
     */
    ConsumerIrManager consumerIrManager;
    /**
     * Boxed flag decided in onCreateView and possibly cleared later by initIrdaService; both send
     * methods unbox it, so it must be set before any click arrives.
     */
    Boolean hasIrEmitter;
    /**
     * Maps a button's view id to its converted code, e.g. "38028,343,172,21,22,...," in the raw
     * branch or "38028,8918,4472,546,572,...," in the scaled branch, always with the frequency
     * first and a trailing comma.
     */
    SparseArray<String> codesByButtonId;
    Animation inAnimation;
    Animation outAnimation;
    /**
     * Sends through the reflected irda service below API 19. The whole stored string, frequency
     * included, is handed to write_irsend unchanged; unlike sendViaConsumerIr, nothing is split or
     * parsed here.
     */
    private void sendViaIrdaService(View view) {
            // The view's id is the key used when the table was filled, so a view whose id was
            // never put returns null here.
            String irCode = codesByButtonId.get(view.getId());

            // A button with no entry in codesByButtonId does nothing when an emitter exists. The
            // toast appears only when hasIrEmitter is false, whether or not a code was found.
            if(irCode != null && hasIrEmitter) {
                try {
                    // Reflection failures are printed and swallowed, so a failed send gives the
                    // user no feedback.
                    irsendMethod.invoke(irdaService, irCode);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            } else {
                if(!hasIrEmitter)
                    Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();
            }
    }

    /**
     * Sends through ConsumerIrManager on API 19 and up. It splits the stored string on commas,
     * takes element 0 as the carrier frequency in Hz and the rest as the on/off pattern; for
     * example "38028,343,172,..." gives frequency 38028 and pattern {343, 172, ...}.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void sendViaConsumerIr(View view) {
        String irCode = codesByButtonId.get(view.getId());

        if(irCode != null && hasIrEmitter) {
            String[] pattern = irCode.split(",");
            // The converter writes a comma after every value, but String.split drops trailing
            // empty strings, so pattern.length is one frequency plus the durations and length-1
            // sizes the array without an empty slot.
            int[] convertedPattern = new int[pattern.length-1]; // remove the frequency from the list
           int frequency;
            for (int i = 0; i < convertedPattern.length; i++) {
                // Element i+1 of the split goes to slot i, which skips the frequency at index 0;
                // each value is also logged under the PATTERN tag.
                convertedPattern[i] = Integer.parseInt(pattern[i+1]);
                Log.d("PATTERN",pattern[i+1]);
            }
            try {
                // The catch below covers NumberFormatException, a subclass of
                // IllegalArgumentException, from this parse as well as IllegalArgumentException
                // thrown by transmit.
                frequency = Integer.parseInt(pattern[0]);
                consumerIrManager.transmit(frequency, convertedPattern);
                // The FREQ log line is reached only when transmit returns normally.
                Log.d("FREQ",pattern[0]);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        } else {
            if(!hasIrEmitter)
                Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Looks up the "irda" system service and its write_irsend(String) method by reflection. It is
     * called only below API 19 and only when the irda service is present.
     */
    public void initIrdaService() {
        // onCreateView calls this only after the same lookup returned non-null, which is what lets
        // getClass run on the result.
        irdaService = getActivity().getSystemService("irda");
        // The method is searched on the runtime class of the service object, so it works only if
        // that class exposes a public write_irsend taking one String.
        Class irdaClass = irdaService.getClass();
        Class[] paramTypes = new Class[1];
        paramTypes[0] = String.class;

        try {
            // getMethod finds only public methods, inherited ones included; a failure leaves
            // irsendMethod null.
            irsendMethod = irdaClass.getMethod("write_irsend", paramTypes);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            // Clearing the flag turns later presses into the no-emitter toast rather than an
            // invoke on a null method.
            hasIrEmitter = false;
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    public void initConsumerIr() {
        // Called from onCreateView on API 19 and up, after the code table is built.
        consumerIrManager = (ConsumerIrManager) getActivity().getSystemService(Context.CONSUMER_IR_SERVICE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to container; the fragment framework attaches the view
        // returned at the end.
        rootView =  inflater.inflate(R.layout.view_flipper, container, false);

        flipButton = (Button) rootView.findViewById(R.id.view_flipper_button);
        viewFlipper = (ViewFlipper) rootView.findViewById(R.id.viewflipper);
        // Both animations are set on the flipper so each showNext fades the old page out and the
        // new page in.
        inAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_in);
        outAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_out);
        viewFlipper.setInAnimation(inAnimation);
        viewFlipper.setOutAnimation(outAnimation);

        flipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // showNext wraps from the last page back to the first, so one button cycles
                // through all pages.
                viewFlipper.showNext();
            }
        });



        // Below 19 the presence of the irda system service counts as an emitter; from 19 the
        // package manager's consumer IR feature decides. This must run before the init calls at
        // the end, which read the flag below 19.
        hasIrEmitter = Build.VERSION.SDK_INT >= 19
                ? getActivity().getApplicationContext().getPackageManager().hasSystemFeature("android.hardware.consumerir")
                : getActivity().getSystemService("irda") != null;

        // Each remote button is looked up in rootView and wired to this fragment's onClick; every
        // id registered here also gets an entry in codesByButtonId below, so no registered button
        // falls through to a null lookup.
        Button mute = (Button) rootView.findViewById(R.id.mute);
        mute.setOnClickListener(this);
        Button on_off = (Button) rootView.findViewById(R.id.powerOnOff);
        on_off.setOnClickListener(this);
        Button AV=(Button)rootView.findViewById(R.id.buttonAV);
        AV.setOnClickListener(this);
        Button button_0=(Button)rootView.findViewById(R.id.button0);
        button_0.setOnClickListener(this);
        Button button_1=(Button)rootView.findViewById(R.id.button1);
        button_1.setOnClickListener(this);
        Button button_2=(Button)rootView.findViewById(R.id.button2);
        button_2.setOnClickListener(this);
        Button button_3=(Button)rootView.findViewById(R.id.button3);
        button_3.setOnClickListener(this);
        Button button_4=(Button)rootView.findViewById(R.id.button4);
        button_4.setOnClickListener(this);
        Button button_5=(Button)rootView.findViewById(R.id.button5);
        button_5.setOnClickListener(this);
        Button button_6=(Button)rootView.findViewById(R.id.button6);
        button_6.setOnClickListener(this);
        Button button_7=(Button)rootView.findViewById(R.id.button7);
        button_7.setOnClickListener(this);
        Button button_8=(Button)rootView.findViewById(R.id.button8);
        button_8.setOnClickListener(this);
        Button button_9=(Button)rootView.findViewById(R.id.button9);
        button_9.setOnClickListener(this);
        Button index=(Button)rootView.findViewById(R.id.index);
        index.setOnClickListener(this);
        Button Ch_list=(Button)rootView.findViewById(R.id.Ch_list);
        Ch_list.setOnClickListener(this);
        Button Ok_Up=(Button)rootView.findViewById(R.id.Ok_Up);
        Ok_Up.setOnClickListener(this);
        Button volume_UP=(Button)rootView.findViewById(R.id.volume_UP);
        volume_UP.setOnClickListener(this);
        Button channel_UP=(Button)rootView.findViewById(R.id.channel_UP);
        channel_UP.setOnClickListener(this);
        Button Ok_left=(Button)rootView.findViewById(R.id.Ok_left);
        Ok_left.setOnClickListener(this);
        Button Ok=(Button)rootView.findViewById(R.id.Ok);
        Ok.setOnClickListener(this);
        Button Ok_right=(Button)rootView.findViewById(R.id.Ok_right);
        Ok_right.setOnClickListener(this);
        Button volume_DOWN=(Button)rootView.findViewById(R.id.volume_DOWN);
        volume_DOWN.setOnClickListener(this);
        Button channel_DOWN=(Button)rootView.findViewById(R.id.channel_DOWN);
        channel_DOWN.setOnClickListener(this);
        Button OK_Down=(Button)rootView.findViewById(R.id.OK_Down);
        OK_Down.setOnClickListener(this);
        Button menu_full=(Button)rootView.findViewById(R.id.menu_full);
        menu_full.setOnClickListener(this);
        Button red=(Button)rootView.findViewById(R.id.red);
        red.setOnClickListener(this);
        Button green=(Button)rootView.findViewById(R.id.green);
        green.setOnClickListener(this);
        Button blue=(Button)rootView.findViewById(R.id.blue);
        blue.setOnClickListener(this);
        Button yellow=(Button)rootView.findViewById(R.id.yellow);
        yellow.setOnClickListener(this);

        // Codes are converted once per view creation, and the conversion depends on API level and
        // manufacturer, so the stored strings already match the path onClick will take.
        codesByButtonId = new SparseArray<>();

        // All strings share the header 0000 006D 0022 0002 and differ only in their data words;
        // convertProntoCode keeps just the frequency word 006D from that header.
        codesByButtonId.put(R.id.powerOnOff, convertProntoCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0689 0157 0056 0015 0E94"));
        codesByButtonId.put(R.id.mute, convertProntoCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
        codesByButtonId.put(R.id.buttonAV, convertProntoCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0689 0157 0056 0015 0E94"));
        codesByButtonId.put(R.id.button1, convertProntoCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0689 0157 0056 0015 0E94"));
        codesByButtonId.put(R.id.button2, convertProntoCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0689 0157 0056 0015 0E94"));
        codesByButtonId.put(R.id.button3, convertProntoCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0689 0157 0056 0015 0E94"));
        codesByButtonId.put(R.id.button4, convertProntoCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0689 0157 0056 0015 0E94"));
        codesByButtonId.put(R.id.button5, convertProntoCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0689 0157 0056 0015 0E94"));
        codesByButtonId.put(R.id.button6, convertProntoCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0689 0157 0056 0015 0E94"));
        codesByButtonId.put(R.id.button7, convertProntoCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0689 0157 0056 0015 0E94"));
        codesByButtonId.put(R.id.button8, convertProntoCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0689 0157 0056 0015 0E94"));
        codesByButtonId.put(R.id.button9, convertProntoCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0689 0157 0056 0015 0E94"));
        codesByButtonId.put(R.id.button0, convertProntoCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0689 0157 0056 0015 0E94"));
        codesByButtonId.put(R.id.index, convertProntoCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0689 0157 0056 0015 0E94"));
        codesByButtonId.put(R.id.Ch_list, convertProntoCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0689 0157 0056 0015 0E94"));
        codesByButtonId.put(R.id.volume_UP, convertProntoCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
        codesByButtonId.put(R.id.volume_DOWN, convertProntoCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0689 0157 0056 0015 0E94"));
        codesByButtonId.put(R.id.channel_UP, convertProntoCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0689 0157 0056 0015 0E94"));
        codesByButtonId.put(R.id.channel_DOWN, convertProntoCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0689 0157 0056 0015 0E94"));
        codesByButtonId.put(R.id.menu_full, convertProntoCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0689 0157 0056 0015 0E94"));
        codesByButtonId.put(R.id.Ok, convertProntoCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0689 0157 0056 0015 0E94"));
        codesByButtonId.put(R.id.Ok_left, convertProntoCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0689 0157 0056 0015 0E94"));
        codesByButtonId.put(R.id.Ok_right, convertProntoCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0689 0157 0056 0015 0E94"));
        codesByButtonId.put(R.id.Ok_Up, convertProntoCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0689 0157 0056 0015 0E94"));
        codesByButtonId.put(R.id.OK_Down, convertProntoCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0689 0157 0056 0015 0E94"));
        codesByButtonId.put(R.id.red, convertProntoCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0689 0157 0056 0015 0E94"));
        codesByButtonId.put(R.id.green, convertProntoCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0689 0157 0056 0015 0E94"));
        codesByButtonId.put(R.id.blue, convertProntoCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0689 0157 0056 0015 0E94"));
        codesByButtonId.put(R.id.yellow, convertProntoCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0689 0157 0056 0015 0E94"));

        // The sender is prepared after the code table; below 19 initIrdaService runs only when the
        // irda service was found, since it calls getClass on the returned object.
        if (Build.VERSION.SDK_INT >= 19) {
            initConsumerIr();
        } else if (Build.VERSION.SDK_INT < 19) {
            if (hasIrEmitter) {
                initIrdaService();
            }
        }
        return rootView;
    }

    @Override
    public void onClick(View v) {
        // Uses the same API test as onCreateView, so the branch taken here relies on whichever of
        // consumerIrManager or irsendMethod was set up there.
        if (Build.VERSION.SDK_INT >= 19) {
            sendViaConsumerIr(v);
        } else if (Build.VERSION.SDK_INT < 19) {
            sendViaIrdaService(v);
        }
    }

    /**
     * Converts a space-separated Pronto hex string into "frequency,value,value,...," for the send
     * methods. The first word is dropped, the second gives the carrier frequency, the next two are
     * dropped, and every remaining word becomes one decimal duration. Since the length words are
     * discarded, the number of durations is just the number of words after the header. Malformed
     * hex makes Integer.parseInt throw NumberFormatException, and fewer than four words make
     * remove throw IndexOutOfBoundsException; neither is caught here.
     */
    protected String convertProntoCode(String pronto) {

        // Create a list to store the pronto numbers in
        List<String> prontoList = new ArrayList<String>(
                Arrays.asList(pronto.split(" ")));

        // get and remove the first pronto word. Its not needed
        prontoList.remove(0);

        // The second word is read as hex, so "006D" becomes 109.
        String frequencyText = prontoList.remove(0);
        Integer frequencyWord = Integer.parseInt(frequencyText, 16);

        // Remove the two length words
        prontoList.remove(0);
        // Removing index 0 twice drops both length words, e.g. 0022 and 0002, which leaves the
        // first data word 0157 at index 0.
        prontoList.remove(0);

        /*
         * Converts the pronto numbers (hex) to decimal strings. On API 19
         * before 4.4.3 and below 19 on non-HTC devices the raw values are
         * kept; from 4.4.3 on (or on HTC devices) they are multiplied by 26.
         */

        for (int i = 0; i < prontoList.size(); i++) {
            // Each word's value is computed and written back at the same index, so list order and
            // size are preserved.
            int value = 0;

            // These branches are tested in order. API 19 releases before 4.4.3 are caught first
            // and every later level takes the scaled branch, so the HTC test only decides anything
            // below 19.
            if (IrTiming.takesCycleCounts()) {
                // Raw branch example: "00AC" becomes 172.
                value = Integer.parseInt(prontoList.get(i), 16);
            } else if ((Build.VERSION.SDK_INT >= 19)
                    || (Build.MANUFACTURER.equalsIgnoreCase("HTC"))) {
                // Example: "0015" is 21 and becomes 546, "0157" is 343 and becomes 8918. The
                // factor 26 is close to 109 × 0.241246 ≈ 26.30, the number whose inverse gives the
                // frequency below, so for these codes it turns a count of carrier cycles into
                // roughly microseconds; it is fixed and does not follow the frequency word.
                value = (Integer.parseInt(prontoList.get(i), 16) * 26);
            } else {
                // Below 19 on other devices the raw count is written in decimal, like the
                // frequency.
                value = Integer.parseInt(prontoList.get(i), 16);
            }

            // Values are stored back as decimal strings, so the hex form is gone after this loop.
            prontoList.set(i, Integer.toString(value));
        }
            // Calculate the carrier frequency in Hz from the pronto frequency word
            int codeFrequency = (int) (1000000 / (frequencyWord * 0.241246));

        // With frequency word 109 the divisor is 109 × 0.241246 ≈ 26.2958, and 1000000 / 26.2958 ≈
        // 38028.4, truncated by the int cast to 38028 Hz; inserting it at index 0 puts it before
        // all durations, where sendViaConsumerIr expects it. A frequency word of 0 divides by 0.0,
        // giving Infinity, which casts to Integer.MAX_VALUE.
        prontoList.add(0, Integer.toString(codeFrequency));

        // Join the values into a comma-separated string.
        String outputStr = "";
        // Every element, the last included, is followed by a comma, so the result always ends in
        // ","; sendViaConsumerIr depends on String.split discarding that trailing empty field.
        for (String temp : prontoList) {
            outputStr = outputStr + temp + ",";
        }

        // For an input with only the four header words the loop does nothing and the result is
        // just the frequency, e.g. "38028,".
        return outputStr;
    }


}
