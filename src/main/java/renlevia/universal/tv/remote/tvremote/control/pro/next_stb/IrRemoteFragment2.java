/*
 * Shows a paged remote-control layout and sends an infrared pattern when one of its buttons is
 * tapped. onCreateView wires the buttons and sets hasIrEmitter. It fills irCodes, which maps each
 * button's view id to a string built by buildTimings, then prepares either the ConsumerIrManager
 * (API 19 and up) or a reflective write_irsend method on the "irda" service. onClick routes each
 * press by the same API-level split, either to sendConsumerIr, which parses the string into a
 * frequency and a pattern, or to sendLegacy, which passes the string unchanged. irCodes and
 * hasIrEmitter must be set by onCreateView before any send runs, and a toast replaces the send
 * when no emitter is found.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.next_stb;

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
 * The fragment itself is the click listener for every IR button, while the flipper button has its
 * own anonymous listener, so page turns never reach onClick or trigger a send.
 */
public class IrRemoteFragment2 extends Fragment implements View.OnClickListener {


    /**
     * Handle to write_irsend on the pre-19 irda service object, set only by initIrda; it stays
     * null when initIrda never ran or its lookup failed.
     */
    Method irsendMethod;
    /**
     * Receiver object for irsendMethod, obtained by name from getSystemService in initIrda.
     */
    Object irdaService;
    /**
     * Set by initConsumerIr on API 19 and later; sendConsumerIr uses it only while hasIrEmitter is
     * true.
     */
    ConsumerIrManager consumerIrManager;
    /**
     * Keys are button view ids and values are buildTimings output such as "38028,8892,4446,...,";
     * an id with no entry yields null, so the send methods do nothing for it.
     */
    SparseArray<String> irCodes;
    View rootView;
    Animation fadeInAnimation,fadeOutAnimation;
    ViewFlipper viewFlipper;
    Button flipperButton;
    /**
     * Boxed and null until onCreateView assigns it; both send methods unbox it, so it must be set
     * before any send runs, since unboxing null throws NullPointerException.
     */
    Boolean hasIrEmitter;

    //Preparando infravermelho par aparelhos com versões abaixo do 4.4 KitKat
    private void sendLegacy(View v) {
        // The clicked view's id selects the timing string; views not put into irCodes give null
        // here.
        String irData = irCodes.get(v.getId());

        // On this path hasIrEmitter stays true only if initIrda ran and its getMethod lookup
        // succeeded, so reaching invoke implies irsendMethod is set.
        if (irData != null && hasIrEmitter) {
            try {
                // The whole comma string goes over as the single String argument, frequency first
                // and trailing comma included; reflection failures are printed and that press is
                // dropped.
                irsendMethod.invoke(irdaService, irData);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }else if(!hasIrEmitter){
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();
        }
    }

    @TargetApi(23)
    private void sendConsumerIr(View v) {

        String irData = irCodes.get(v.getId());
        if(irData != null && hasIrEmitter) {
            // String.split drops trailing empty strings, so the trailing comma from buildTimings
            // leaves no empty last element; e.g. "38028,8892,4446," splits into three items,
            // giving pattern [8892, 4446].
            String[] irDataArray = irData.split(",");
            int[] pattern = new int[irDataArray.length - 1];
            for (int p = 0; p < pattern.length; p++) {
                // This parse sits outside the try, so a non-numeric duration throws out of onClick
                // instead of being caught below; every duration is also logged under the PATTERN
                // tag.
                pattern[p] = Integer.parseInt(irDataArray[p + 1]);
                Log.d("PATTERN", irDataArray[p + 1]);
            }
            try {
                // NumberFormatException extends IllegalArgumentException, so a bad frequency word
                // is caught here along with transmit's own IllegalArgumentException; the FREQ log
                // line runs only after transmit returns normally.
                consumerIrManager.transmit(Integer.parseInt(irDataArray[0]), pattern);
                Log.d("FREQ", irDataArray[0]);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }else if(!hasIrEmitter){
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();
        }
    }

    public void initIrda() {
        // onCreateView calls this only after the same "irda" lookup returned non-null, so getClass
        // is not reached on a null service along that path.
        irdaService = getActivity().getSystemService("irda");
        Class irdaClass = irdaService.getClass();
        // One String parameter, matching the single String that sendLegacy passes to invoke.
        Class[] writeIrsendSignature = {String.class};
        try {
            // If the method does not exist, irsendMethod stays null and hasIrEmitter is cleared.
            irsendMethod = irdaClass.getMethod("write_irsend", writeIrsendSignature);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            hasIrEmitter = false;
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @TargetApi(23)
    public void initConsumerIr() {
        // "consumer_ir" is the value of Context.CONSUMER_IR_SERVICE; this runs on every API 19+
        // device whether or not hasIrEmitter is true.
        consumerIrManager = (ConsumerIrManager) getActivity().getSystemService("consumer_ir");
    }

    //Criando a view, instanciando botões e listeners para onClick
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.view_flipper,container,false);

        // Both views come from the inflated view_flipper layout, so the ids must exist there or
        // the casts and calls below fail.
        flipperButton = (Button) rootView.findViewById(R.id.view_flipper_button);
        viewFlipper = (ViewFlipper) rootView.findViewById(R.id.viewflipper);

        // The same two animation objects are reused for every page change.
        fadeInAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(),android.R.anim.fade_in);
        fadeOutAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(),android.R.anim.fade_out);

        viewFlipper.setInAnimation(fadeInAnimation);
        viewFlipper.setOutAnimation(fadeOutAnimation);

        flipperButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ViewFlipper.showNext wraps from the last child back to the first, so repeated
                // taps cycle through the pages.
                viewFlipper.showNext();

            }
        });

        // Below API 19 the presence of an "irda" system service decides; from 19 on, the package
        // manager's consumer IR feature flag decides. The result gates initIrda and both send
        // methods.
        hasIrEmitter = Build.VERSION.SDK_INT < 19
                ? getActivity().getSystemService("irda") != null
                : getActivity().getApplicationContext().getPackageManager().hasSystemFeature("android.hardware.consumerir");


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

        // Filled after the listeners are attached but before the view is returned, so no click can
        // see it unfilled.
        irCodes = new SparseArray<String>();


        // Each string is space-separated hex words: buildTimings drops the first, turns the second
        // into the carrier frequency, drops the third and fourth, and converts the rest into
        // durations; e.g. 0156 here is 342, or 8892 in the branch that multiplies by 26.
        irCodes.put((R.id.powerOnOff), buildTimings("0000 006D 0000 0024 0156 00AB 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 05FD 0156 0055 0015 04D8"));
        // This header carries 0022 0002 where power carries 0000 0024, but buildTimings discards
        // both words, so every remaining word is sent in either case.
        irCodes.put((R.id.mute), buildTimings("0000 006D 0022 0002 0156 00AB 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 05FD 0156 0055 0015 0E4E"));
        irCodes.put((R.id.buttonAV), buildTimings("0000 006D 0000 0024 0156 00AB 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 05FD 0156 0055 0015 04D8"));
        irCodes.put((R.id.button1), buildTimings("0000 006D 0022 0002 0156 00AB 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 05FD 0156 0055 0015 0E4D"));
        irCodes.put((R.id.button2), buildTimings("0000 006D 0022 0002 0156 00AB 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 05FD 0156 0055 0015 0E4E"));
        irCodes.put((R.id.button3), buildTimings("0000 006D 0022 0002 0156 00AB 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 05FE 0156 0055 0015 0E4D"));
        irCodes.put((R.id.button4), buildTimings("0000 006D 0022 0002 0156 00AB 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 05FD 0156 0055 0015 0E4E"));
        irCodes.put((R.id.button5), buildTimings("0000 006D 0022 0002 0156 00AB 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 05FF 0156 0055 0015 0E54"));
        irCodes.put((R.id.button6), buildTimings("0000 006D 0022 0002 0156 00AB 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 05FD 0156 0055 0015 0E4E"));
        irCodes.put((R.id.button7), buildTimings("0000 006D 0022 0002 0156 00AB 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 05FD 0156 0055 0015 0E4D"));
        irCodes.put((R.id.button8), buildTimings("0000 006D 0022 0002 0156 00AB 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 05FD 0156 0055 0015 0E4E"));
        irCodes.put((R.id.button9), buildTimings("0000 006D 0022 0002 0156 00AB 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 05FD 0156 0055 0015 0E4E"));
        irCodes.put((R.id.button0), buildTimings("0000 006D 0022 0002 0156 00AB 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 05FD 0156 0055 0015 0E4E"));
        irCodes.put((R.id.index), buildTimings("0000 006D 0022 0002 0156 00AB 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 05FE 0156 0055 0015 0E4E"));
        irCodes.put((R.id.Ch_list), buildTimings("0000 006D 0022 0002 0156 00AB 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 05FD 0156 0055 0015 0E4D"));
        irCodes.put((R.id.volume_UP), buildTimings("0000 006D 0022 0002 0156 00AB 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 05FD 0156 0055 0015 0E4D"));
        irCodes.put((R.id.volume_DOWN), buildTimings("0000 006D 0022 0002 0156 00AB 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 05FD 0156 0055 0015 0E4E"));
        irCodes.put((R.id.channel_UP), buildTimings("0000 006D 0022 0002 0156 00AB 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 05FD 0156 0055 0015 0E4D"));
        irCodes.put((R.id.channel_DOWN), buildTimings("0000 006D 0022 0002 0156 00AB 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 05FD 0156 0055 0015 0E4E"));
        irCodes.put((R.id.menu_full), buildTimings("0000 006D 0022 0002 0156 00AB 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 05FD 0156 0055 0015 0E4E"));
        irCodes.put((R.id.Ok), buildTimings("0000 006D 0022 0002 0156 00AB 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 05FD 0156 0055 0015 0E4E"));
        irCodes.put((R.id.Ok_left), buildTimings("0000 006D 0022 0002 0156 00AB 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 05FD 0156 0055 0015 0E4D"));
        irCodes.put((R.id.Ok_right), buildTimings("0000 006D 0022 0002 0156 00AB 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 05FD 0156 0055 0015 0E4E"));
        irCodes.put((R.id.Ok_Up), buildTimings("0000 006D 0022 0002 0156 00AB 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 05FD 0156 0055 0015 0E4D"));
        irCodes.put((R.id.OK_Down), buildTimings("0000 006D 0022 0002 0156 00AB 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 05FC 0156 0055 0015 0E4E"));
        irCodes.put((R.id.red), buildTimings("0000 006D 0000 0024 0156 00AC 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 05FD 0156 0055 0015 04D8"));
        irCodes.put((R.id.green), buildTimings("0000 006D 0000 0024 0156 00AB 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 05FD 0156 0055 0015 04D8"));
        irCodes.put((R.id.blue), buildTimings("0000 006D 0000 0024 0156 00AB 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 05FD 0156 0055 0015 04D8"));
        irCodes.put((R.id.yellow), buildTimings("0000 006D 0000 0024 0156 00AB 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 05FD 0156 0055 0015 04D8"));




        // Runs after irCodes is built; the pre-19 branch calls initIrda only when an emitter was
        // found, which keeps irsendMethod null otherwise.
        if (Build.VERSION.SDK_INT>=19) {
            initConsumerIr();
        } else if (Build.VERSION.SDK_INT<19 && hasIrEmitter) {
            initIrda();
        }

        return rootView;
    }


    //usando listener para os botões
    @Override
    public void onClick(View v) {

        // The same API-19 split as in onCreateView, so each press uses the object that was
        // initialized for this device.
        if (Build.VERSION.SDK_INT>=19){
            sendConsumerIr(v);
        }else if (Build.VERSION.SDK_INT<19) {
            sendLegacy(v);
        }
    }

    // Converts a Pronto hex code into "frequency,duration,duration,..." for the IR APIs
    protected String buildTimings(String time) {
        // Words must be separated by single spaces; a double space yields an empty word, and
        // parseInt("") throws NumberFormatException.
        List timingsList = new ArrayList<String>(Arrays.asList(time.split(" ")));
        // Input with fewer than four words makes one of these remove calls throw
        // IndexOutOfBoundsException.
        timingsList.remove(0);
        // E.g. 006D is 109; 109 × 0.241246 = 26.2958, and 1000000 / 26.2958 ≈ 38028.9. A word of
        // 0000 divides by zero, giving Infinity, which the later int cast turns into
        // Integer.MAX_VALUE.
        double frequency = 1000000 / (Integer.parseInt((String) timingsList.remove(0), 16) * 0.241246);
        // These two removals discard the third and fourth words, so from here the list holds only
        // the duration words, whatever counts the header stated.
        timingsList.remove(0);
        timingsList.remove(0);
        for (int i = 0; i < timingsList.size(); i++) {
            int value;
            // API 19 before 4.4.3 keeps the raw cycle counts, while later releases multiply each
            // count by 26; e.g. a word of 000A becomes 10 on API 19 before 4.4.3 and 260 on API
            // 21 or later.
            if (IrTiming.takesCycleCounts()) {
                // Checked first, so when IrTiming.takesCycleCounts() is true, the API-level and
                // manufacturer test below is not consulted.
                value = Integer.parseInt((String) timingsList.get(i), 16);
            } else if (Build.VERSION.SDK_INT >= 19 || (Build.MANUFACTURER.equalsIgnoreCase("HTC"))) {
                // Reached on API 19+ or an HTC device when raw counts are not wanted; e.g. 00AB is
                // 171 and becomes 4446.
                value = Integer.parseInt((String) timingsList.get(i), 16) * 26;
            } else value = Integer.parseInt((String) timingsList.get(i), 16);
            // Replaces the word in place with its decimal string, so the list size never changes
            // and the index loop stays aligned.
            timingsList.set(i, Integer.toString(value));
        }
        // The int cast truncates, so 38028.9 becomes "38028", and the value is inserted ahead of
        // all durations.
        timingsList.add(0, Integer.toString((int) frequency));
        String timingPattern = "";
        for (String entry : (List<String>) timingsList) {
            // Each entry is followed by a comma, the last one too, giving e.g. "38028,8892,4446,";
            // sendConsumerIr relies on split to drop the trailing empty element, while sendLegacy
            // passes the string as built.
            timingPattern += entry + ",";
        }
        return timingPattern;
    }
}
