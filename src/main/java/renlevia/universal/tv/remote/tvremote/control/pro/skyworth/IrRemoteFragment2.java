/*
 * Shows a second page of remote buttons and sends each button's infrared signal through the
 * device's IR emitter when it is clicked. onCreateView first decides hasIrEmitter. It then turns
 * every button's Pronto hex code into a comma-separated "frequency,pattern," string with
 * buildIrSignal, stores it in irCodes by view id, and prepares either ConsumerIrManager (API 19
 * and up) or the reflected irda write method (below API 19). onClick uses the same API check to
 * choose sendConsumerIr or sendLegacyIr, so the service prepared at creation is the one used at
 * send time. A ViewFlipper with fade animations lets one button step through the layout's child
 * views.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.skyworth;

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

/**
 * The fragment is itself the click listener for every remote button, so a single onClick serves
 * them all; only the flipper button has its own listener.
 */
public class IrRemoteFragment2 extends Fragment implements View.OnClickListener{

    View rootView;
    /**
     * Maps a button's view id to its built "frequency,pattern," string. onCreateView fills it and
     * both senders read it; an id with no entry makes a click do nothing while an emitter is
     * present.
     */
    SparseArray<String> irCodes;
    /**
     * Boxed and unset until onCreateView assigns it, so the senders must not run before then or
     * unboxing throws NullPointerException. initLegacyIr may later set it back to false.
     */
    Boolean hasIrEmitter;
    //API < 19
    Object irdaService;
    /**
     * Found by reflection in initLegacyIr. It stays null on API 19 and up, and also when the
     * lookup fails or is skipped.
     */
    Method irdaWriteMethod;
    //API >= 19
    ConsumerIrManager consumerIrManager;
    /**
     * Shows one child view at a time; the flipper button steps to the next child using the two
     * fade animations.
     */
    ViewFlipper viewFlipper;
    Button flipperButton;
    Animation fadeInAnimation;
    Animation fadeOutAnimation;


    /**
     * Sends the clicked button's string through the reflected irda write method and is only chosen
     * below API 19. With an emitter but no code for the id nothing happens, and without an emitter
     * a toast appears whether or not a code exists.
     */
    private void sendLegacyIr(View v) {

        String irCode = irCodes.get(v.getId());

        if(irCode != null && hasIrEmitter) {
            try {
                // The whole built string goes out unchanged, with its leading frequency and
                // trailing comma. Below API 19, HTC devices get scaled decimal durations and other
                // devices unscaled decimal counts.
                irdaWriteMethod.invoke(irdaService, irCode);
            } catch (IllegalArgumentException e) {
                // Reflection failures are only printed, so a failed send gives the user no
                // feedback.
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        } else if(!hasIrEmitter) {
            // A false hasIrEmitter here covers two cases: no irda service was found, or the
            // write_irsend lookup failed.
            Toast toast = Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG);
            toast.show();
        }

    }

    /**
     * Splits the clicked button's string back into a frequency and a pattern and hands both to
     * ConsumerIrManager.transmit. onClick chooses this sender on API 19 and up.
     */
    @TargetApi(23)
    private void sendConsumerIr(View v) {

        String irCode = irCodes.get(v.getId());
        if(irCode != null && hasIrEmitter) {
            // String.split drops trailing empty strings, so the trailing comma from buildIrSignal
            // adds no element: "41451,260,260," gives three values, the frequency 41451 and a
            // two-entry pattern.
            String[] irValues = irCode.split(",");
            // One slot fewer than the values, because index 0 holds the frequency and not a
            // pattern entry.
            int[] irArray = new int[irValues.length - 1];

            // first value is the frequency, the rest is the pattern
            for (int i = 1; i < irValues.length; i++) {
                irArray[i - 1] = Integer.parseInt(irValues[i]);
                Log.d("PATTERN", irValues[i]);
            }

            try {
                // initConsumerIr sets consumerIrManager on every onCreateView at API 19 and up, so
                // it is present whenever a button of that view is clicked.
                consumerIrManager.transmit(Integer.parseInt(irValues[0]), irArray);
                Log.d("FREQ", irValues[0]);
            } catch (IllegalArgumentException e) {
                // The catch also takes a NumberFormatException from parsing the frequency, since
                // that class extends IllegalArgumentException. The pattern entries are parsed
                // before the try and are not covered; a caught failure is only printed.
                e.printStackTrace();
            }
        } else if(!hasIrEmitter) {
            Toast toast = Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG);
            toast.show();
        }

    }

    /**
     * Looks up the irda system service and its write_irsend(String) method by reflection.
     * onCreateView calls this only below API 19 and only when hasIrEmitter is true, which there
     * means "irda" returned a non-null service during the emitter check; getClass relies on the
     * second lookup also being non-null.
     */
    public void initLegacyIr() {

        irdaService = getActivity().getSystemService("irda");
        Class irdaClass = irdaService.getClass();
        // The one-element String parameter list selects the write_irsend variant that takes a
        // single String, which matches the built string that sendLegacyIr passes.
        Class[] paramClass = new Class[1];
        paramClass[0] = String.class;

        try {
            // If the lookup fails, irdaWriteMethod stays null and hasIrEmitter is cleared.
            irdaWriteMethod = irdaClass.getMethod("write_irsend", paramClass);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            hasIrEmitter = false;
        }
    }

    /**
     * Caches the service for sendConsumerIr. It does no feature check of its own, since
     * hasIrEmitter comes separately from PackageManager.
     */
    @TargetApi(23)
    public void initConsumerIr() {
        consumerIrManager = (ConsumerIrManager) getActivity().getSystemService(Context.CONSUMER_IR_SERVICE);
    }


    /**
     * Inflates the flipper layout, wires the flipper button and the remote buttons, decides
     * hasIrEmitter, builds every signal, and then sets up the IR service for the running API
     * level. hasIrEmitter must be assigned before the final branch, which reads it to decide
     * whether to attempt the legacy lookup.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without attaching; the fragment manager adds the returned view to container.
        rootView = inflater.inflate(R.layout.view_flipper, container, false);
        flipperButton = rootView.findViewById(R.id.view_flipper_button);
        viewFlipper = rootView.findViewById(R.id.viewflipper);
        //initialize flipper animations
        fadeInAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_in);
        fadeOutAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_out);
        //set inAnimation and outAnimation
        viewFlipper.setInAnimation(fadeInAnimation);
        viewFlipper.setOutAnimation(fadeOutAnimation);

        flipperButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // showNext wraps from the last child back to the first, so repeated taps cycle
                // through all children.
                viewFlipper.showNext();
            }
        });

        // On API 19 and up this asks PackageManager for the consumer IR feature. Below that, any
        // non-null "irda" service counts as an emitter, and initLegacyIr may still clear the flag.
        hasIrEmitter = Build.VERSION.SDK_INT >= 19
                ? getActivity().getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CONSUMER_IR)
                : getActivity().getSystemService("irda") != null;

        // Every button below sends its clicks to this fragment's onClick. Buttons whose ids get no
        // irCodes entry further down do nothing when clicked while an emitter is present.
        Button btnMute = rootView.findViewById(R.id.mute);
        btnMute.setOnClickListener(this);
        Button btnPowerOnOff = rootView.findViewById(R.id.powerOnOff);
        btnPowerOnOff.setOnClickListener(this);
        Button btnAV = rootView.findViewById(R.id.buttonAV);
        btnAV.setOnClickListener(this);
        Button btn0 = rootView.findViewById(R.id.button0);
        btn0.setOnClickListener(this);
        Button btn1 = rootView.findViewById(R.id.button1);
        btn1.setOnClickListener(this);
        Button btn2 = rootView.findViewById(R.id.button2);
        btn2.setOnClickListener(this);
        Button btn3 = rootView.findViewById(R.id.button3);
        btn3.setOnClickListener(this);
        Button btn4 = rootView.findViewById(R.id.button4);
        btn4.setOnClickListener(this);
        Button btn5 = rootView.findViewById(R.id.button5);
        btn5.setOnClickListener(this);
        Button btn6 = rootView.findViewById(R.id.button6);
        btn6.setOnClickListener(this);
        Button btn7 = rootView.findViewById(R.id.button7);
        btn7.setOnClickListener(this);
        Button btn8 = rootView.findViewById(R.id.button8);
        btn8.setOnClickListener(this);
        Button btn9 = rootView.findViewById(R.id.button9);
        btn9.setOnClickListener(this);
        Button btnIndex = rootView.findViewById(R.id.index);
        btnIndex.setOnClickListener(this);
        Button btnChlist = rootView.findViewById(R.id.Ch_list);
        btnChlist.setOnClickListener(this);
        Button btnOkUp = rootView.findViewById(R.id.Ok_Up);
        btnOkUp.setOnClickListener(this);
        Button btnVupp = rootView.findViewById(R.id.volume_UP);
        btnVupp.setOnClickListener(this);
        Button btnChUp = rootView.findViewById(R.id.channel_UP);
        btnChUp.setOnClickListener(this);
        Button btnOkLeft = rootView.findViewById(R.id.Ok_left);
        btnOkLeft.setOnClickListener(this);
        Button btnOk = rootView.findViewById(R.id.Ok);
        btnOk.setOnClickListener(this);
        Button btnOkRight = rootView.findViewById(R.id.Ok_right);
        btnOkRight.setOnClickListener(this);
        Button btnVolDown = rootView.findViewById(R.id.volume_DOWN);
        btnVolDown.setOnClickListener(this);
        Button btnChDown = rootView.findViewById(R.id.channel_DOWN);
        btnChDown.setOnClickListener(this);
        Button btnDownOk = rootView.findViewById(R.id.OK_Down);
        btnDownOk.setOnClickListener(this);
        Button btnMenu = rootView.findViewById(R.id.menu_full);
        btnMenu.setOnClickListener(this);
        Button btnRed = rootView.findViewById(R.id.red);
        btnRed.setOnClickListener(this);
        Button btnGreen = rootView.findViewById(R.id.green);
        btnGreen.setOnClickListener(this);
        Button btnBlue = rootView.findViewById(R.id.blue);
        btnBlue.setOnClickListener(this);
        Button btnYellow = rootView.findViewById(R.id.yellow);
        btnYellow.setOnClickListener(this);

        // Built again on each view creation. buildIrSignal reads the API level and manufacturer,
        // so the stored numbers already suit the sender that onClick will choose.
        irCodes = new SparseArray<>();
        //Pronto hex codes, converted to "frequency,pattern," strings

        //Power On/Off
        //1st code
        irCodes.put(R.id.powerOnOff, buildIrSignal("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
        //Mute
        //2nd code
        irCodes.put(R.id.mute, buildIrSignal("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
        //AV
        //3rd code
        irCodes.put(R.id.buttonAV, buildIrSignal("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
        //1
        //4th code
        irCodes.put(R.id.button1, buildIrSignal("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
        //2
        //5th code
        irCodes.put(R.id.button2, buildIrSignal("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
        //3
        //6th code
        irCodes.put(R.id.button3, buildIrSignal("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
        //4
        //7th code
        irCodes.put(R.id.button4, buildIrSignal("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
        //5
        //8th code
        irCodes.put(R.id.button5, buildIrSignal("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
        //6
        //9th code
        irCodes.put(R.id.button6, buildIrSignal("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
        //7
        //10th code
        irCodes.put(R.id.button7, buildIrSignal("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
        //8
        //11th code
        irCodes.put(R.id.button8, buildIrSignal("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
        //9
        //12th code
        irCodes.put(R.id.button9, buildIrSignal("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
        //0
        //13th code
        irCodes.put(R.id.button0, buildIrSignal("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
        //index
        //14th code
        irCodes.put(R.id.index, buildIrSignal("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
        //vol_up
        //15th code
        irCodes.put(R.id.volume_UP, buildIrSignal("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0689 0157 0056 0015 0E94"));
        //vol_down
        //16th code
        irCodes.put(R.id.volume_DOWN, buildIrSignal("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0689 0157 0056 0015 0E94"));
        //ch_up
        //17th code
        irCodes.put(R.id.channel_UP, buildIrSignal("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0689 0157 0056 0015 0E94"));
        //ch_down
        //18th code
        irCodes.put(R.id.channel_DOWN, buildIrSignal("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0689 0157 0056 0015 0E94"));
        //menu/full
        //19th code
        irCodes.put(R.id.menu_full, buildIrSignal("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0689 0157 0056 0015 0E94"));
        //ok
        //20th code
        irCodes.put(R.id.Ok, buildIrSignal("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0689 0157 0056 0015 0E94"));
        //left
        //21st code
        irCodes.put(R.id.Ok_left, buildIrSignal("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0689 0157 0056 0015 0E94"));
        //right
        //22nd code
        irCodes.put(R.id.Ok_right, buildIrSignal("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0689 0157 0056 0015 0E94"));
        //up
        //23rd code
        irCodes.put(R.id.Ok_Up, buildIrSignal("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0689 0157 0056 0015 0E94"));
        //down
        //24th code
        irCodes.put(R.id.OK_Down, buildIrSignal("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0689 0157 0056 0015 0E94"));

        // Uses the same API split as onClick. API 19 and up always gets ConsumerIrManager, while
        // below 19 the reflection lookup is skipped when no irda service was found, leaving
        // irdaWriteMethod null so that sendLegacyIr shows the toast instead.
        int sdkVer = Build.VERSION.SDK_INT;
        if (sdkVer >= 19) {
            initConsumerIr();

        } else if ((sdkVer < 19) && (hasIrEmitter)) {
            initLegacyIr();
        }

        return rootView;
    }

    //ConsumerIrManager on API >= 19, the irda service below
    @Override
    public void onClick(View v) {
        // Both branches look up the clicked view's id in irCodes. The else-if condition is always
        // true when reached, so each click goes to exactly one sender.
        int sdkVer = Build.VERSION.SDK_INT;
        if (sdkVer >= 19) {
            sendConsumerIr(v);
        } else if (sdkVer < 19) {
            sendLegacyIr(v);
        }

    }

    //Converts a Pronto hex code into a "frequency,pattern," string
    protected String buildIrSignal(String signal) {

        // Splits the Pronto string on single spaces, drops the first word, keeps the second as the
        // frequency word and drops the third and fourth. It then turns each remaining hex word
        // into a decimal duration and puts the carrier frequency in front. The counts in the
        // dropped words are never checked, so every remaining word goes into the pattern.
        String frequencyHex;
        // Copied into an ArrayList because Arrays.asList is fixed-size and the remove calls below
        // need a resizable list. Two adjacent spaces give an empty word, which parseInt rejects
        // with NumberFormatException, and fewer than four words make a remove throw
        // IndexOutOfBoundsException; either exception propagates out of onCreateView.
        List<String> IrSignalInfo = new ArrayList<String>(Arrays.asList(signal.split(" ")));
        // Each remove(0) shifts the list, so index 0 is the next word in turn.
        IrSignalInfo.remove(0);
        frequencyHex = IrSignalInfo.remove(0);
        // Parsed as hex, and the frequency added after the loop is computed from it. A word of
        // 0064 gives 100, then 1000000 / (100 * 0.241246) = 41451.46, which the int cast truncates
        // to 41451. A word of 0000 divides by 0.0, and the resulting Infinity becomes
        // Integer.MAX_VALUE after the cast.
        int convertedFrequency = Integer.parseInt(frequencyHex, 16);
        IrSignalInfo.remove(0);
        IrSignalInfo.remove(0);

        for (int i = 0; i < IrSignalInfo.size(); i ++) {

            int value;

            // When IrTiming.takesCycleCounts() returns true, every word is passed on as its plain
            // decimal value, whatever the API level or manufacturer.
            if (IrTiming.takesCycleCounts()) {

                value = Integer.parseInt(IrSignalInfo.get(i), 16); // KitKat before 4.4.3: pulse counts without conversion
            } else {

                // Below API 19, only HTC devices get scaled values. Other devices get the
                // unscaled count.
                if ((Build.VERSION.SDK_INT >= 19) || (Build.MANUFACTURER.equalsIgnoreCase("HTC"))) {
                    // KITKAT 4.4.3 AND UP, or HTC devices

                    value = Integer.parseInt(IrSignalInfo.get(i), 16);
                    // For example, a word of 000A becomes 10 and then 260. The largest four-digit
                    // word, FFFF, gives 65535 * 26 = 1703910, well within int range.
                    value = value * 26;
                } else {
                    // other devices get the unscaled count
                    value = Integer.parseInt(IrSignalInfo.get(i), 16);
                }
            }

            // Each entry is replaced in place, so the list keeps its order and size while its
            // contents change from hex words to decimal strings.
            IrSignalInfo.set(i, Integer.toString(value));
        }

        //carrier frequency in Hz from the Pronto frequency word
        IrSignalInfo.add(0, Integer.toString((int) (1000000 / ((convertedFrequency) * 0.241246))));

        // Puts a comma after every value, including the last, so frequency 41451 and pattern 260,
        // 260 become "41451,260,260,". Repeated concatenation builds a new string for each value.
        String temp = "";
        for (String s : IrSignalInfo) {
            temp = temp +  s + ",";
        }
        return temp;
    }
}
