/*
 * Builds a TV remote screen whose buttons send infrared codes through the phone's IR emitter.
 * onCreateView inflates a paging layout and decides whether an emitter exists. It then registers
 * this fragment as the click listener for the remote buttons and turns each button's Pronto hex
 * string into a comma-separated frequency-and-durations string keyed by view id. Finally it
 * prepares one of two transmit paths chosen by API level: ConsumerIrManager from API 19 up, or a
 * write method found by reflection on the "irda" system service below it. onCreateView must run
 * before any click, since it sets the emitter flag, the code table and the transmitter that
 * onClick relies on.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.durabrand;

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
 * One onClick serves every button this fragment registers itself on, telling them apart only by
 * view id through irCodes.
 */
public class DurabrandGenericFragment extends Fragment implements View.OnClickListener {

    View rootView;
    /**
     * Maps a button's view id to its converted code string: decimal frequency first, then decimal
     * burst values, each followed by a comma. It is filled once per onCreateView. Looking up an id
     * with no entry returns null, and when an emitter exists both send methods then send nothing.
     */
    SparseArray<String> irCodes;

    /**
     * Boxed flag that is set in onCreateView before any listener can fire, and unboxed by both
     * send methods. Below API 19, initIrdaService can clear it when the write method is missing;
     * after that, clicks show the toast instead of sending.
     */
    Boolean hasIrEmitter;
    /**
     * Set only from API 19 up, and read only while hasIrEmitter is true, so a device without the
     * feature never reaches transmit.
     */
    ConsumerIrManager consumerIrManager;
    /**
     * This service and irdaMethod are set only below API 19 when an emitter was detected;
     * sendLegacyIr reads them only while hasIrEmitter is true.
     */
    Object irdaService;
    Method irdaMethod;

//    Flipper
    ViewFlipper viewFlipper;
    /**
     * The flipper button pages the ViewFlipper through its own listener and has no irCodes entry;
     * the two animations are loaded once and reused for every page change.
     */
    Button flipperButton;
    Animation fadeInAnimation;
    Animation fadeOutAnimation;

    /**
     * Sends the clicked button's code through the reflected irda write method, passing the whole
     * converted string, trailing comma included, as its single argument. Reflection failures are
     * only printed to the log, so a failed send gives the user no feedback.
     */
    private void sendLegacyIr(View view)
    {
        String Array = irCodes.get(view.getId());

        // A null code with an emitter present matches neither branch and does nothing; the toast
        // appears only when no emitter was found, whatever the code lookup returned.
        if((Array != null) && this.hasIrEmitter)
        {
            try {
                // Below API 19 on non-HTC devices this string holds a decimal frequency followed
                // by the burst words as decimal counts. On HTC devices the burst words are
                // decimal counts multiplied by 26.
                this.irdaMethod.invoke(this.irdaService, new Object[] { Array });
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        else if(!this.hasIrEmitter)
        {
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();
        }
    }
    //    Method-1:
    @TargetApi(23)
    private void sendConsumerIr(View view)
    {
        // Parses the stored string back into a carrier frequency and an int pattern for transmit.
        // For "38028,546,1664," the split yields three elements, because String.split drops the
        // trailing empty string, so pattern becomes {546, 1664} and the frequency 38028.
        String stringArr = irCodes.get(view.getId());

        if((stringArr != null) && this.hasIrEmitter)
        {
            String[] arr = stringArr.split(",");
            // Element 0 is the frequency, so the pattern holds one fewer entry, and pattern index
            // i reads arr index i + 1.
            int[] pattern = new int[arr.length - 1];
            for(int i = 0; i < pattern.length; i++)
            {
                pattern[i] = Integer.parseInt(arr[i + 1]);
                Log.d("PATTERN", arr[i+1].toString());
            }
            try
            {
                // transmit reports a pattern it rejects as IllegalArgumentException, and the
                // frequency parse throws NumberFormatException, a subclass of it. Both are only
                // printed below, so the code is dropped without telling the user.
                this.consumerIrManager.transmit(Integer.parseInt(arr[0]), pattern);
                // Logged only after transmit returns normally, so a rejected code leaves no FREQ
                // line.
                Log.d("FREQ", arr[0]);
            }
            catch(IllegalArgumentException e)
            {
                e.printStackTrace();
            }
        }
        else if(!this.hasIrEmitter)
        {
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();
        }
    }

    //    Method-2:
    public void initIrdaService()
    {
        // Looked up only below API 19 and only when the "irda" service is present. The write
        // method is resolved once by name with a single String parameter and reused for every
        // click.
        this.irdaService = getActivity().getSystemService("irda");
        // Reached only when onCreateView found the "irda" service non-null, because the call site
        // checks hasIrEmitter first; getClass needs an instance here.
        Class<?> irdaClass = this.irdaService.getClass();
        Class<?>[] paramTypes = new Class[] { String.class };

        try {
            // getMethod finds public methods only, inherited ones included, and needs a parameter
            // list of exactly one String.
            this.irdaMethod = irdaClass.getMethod("write_irsend", paramTypes);
        }
        catch (NoSuchMethodException e) {
            e.printStackTrace();
            // Clearing the flag makes every later click show the toast rather than invoke a null
            // method.
            this.hasIrEmitter = false;
        }
    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }




//    Method-1
    @TargetApi(23)
    public void initConsumerIr()
    {
        // Fetched whether or not the feature exists; sendConsumerIr touches the manager only when
        // hasIrEmitter is true.
        this.consumerIrManager = (ConsumerIrManager) getActivity().getSystemService("consumer_ir");
    }

    /**
     * Setup runs in a fixed order: views and flipper, emitter detection, listener registration,
     * code table, then transmitter. Detection must come before the transmitter branch, which reads
     * hasIrEmitter below API 19, and before any click can reach the send methods.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

       // attachToRoot is false because the fragment manager adds the returned view to the
       // container itself.
       rootView = inflater.inflate(R.layout.view_flipper,container,false);

//        Flipper
        flipperButton = (Button)rootView.findViewById(R.id.view_flipper_button);
        viewFlipper = (ViewFlipper)rootView.findViewById(R.id.viewflipper);
        fadeInAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(),android.R.anim.fade_in);
        fadeOutAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(),android.R.anim.fade_out);

        // Setting both animations once makes each showNext fade the old page out and the new one
        // in.
        viewFlipper.setInAnimation(fadeInAnimation);
        viewFlipper.setOutAnimation(fadeOutAnimation);

        flipperButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // showNext wraps from the last page back to the first, so one button cycles
                // through all pages.
                viewFlipper.showNext();
            }
        });

        // Below API 19 an emitter counts as present when the "irda" system service exists; from 19
        // up, the package manager's consumer IR feature flag decides. It is computed again on each
        // onCreateView.
        this.hasIrEmitter = (Build.VERSION.SDK_INT < 19
                ? this.getActivity().getSystemService("irda") != null
                : this.getActivity().getApplicationContext().getPackageManager().hasSystemFeature("android.hardware.consumerir"));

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

        // Every entry is converted now, so a click only does a lookup. Each conversion uses the
        // API level and manufacturer at this moment, so stored strings already carry the
        // device-specific scaling.
        this.irCodes = new SparseArray<>();

        // All these Pronto strings begin with the same four header words. buildIrPattern drops the
        // first, third and fourth and uses the second as the frequency, so buttons differ only in
        // the burst words that follow.
        this.irCodes.put(R.id.powerOnOff,buildIrPattern("0000 006D 0000 0022 0156 00AC 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0665"));
        this.irCodes.put(R.id.mute, buildIrPattern("0000 006D 0000 0022 0156 00AB 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0664"));
        this.irCodes.put(R.id.buttonAV, buildIrPattern("0000 006D 0000 0022 0156 00AB 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0664"));
        this.irCodes.put(R.id.button1, buildIrPattern("0000 006D 0000 0022 0156 00AB 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0664"));
        this.irCodes.put(R.id.button2, buildIrPattern("0000 006D 0000 0022 0156 00AC 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0664"));
        this.irCodes.put(R.id.button3, buildIrPattern("0000 006D 0000 0022 0156 00AB 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0664"));
        this.irCodes.put(R.id.button4, buildIrPattern("0000 006D 0000 0022 0156 00AB 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0664"));
        this.irCodes.put(R.id.button5, buildIrPattern("0000 006D 0000 0022 0156 00AC 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0664"));
        this.irCodes.put(R.id.button6, buildIrPattern("0000 006D 0000 0022 0156 00AC 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0664"));
        this.irCodes.put(R.id.button7, buildIrPattern("0000 006D 0000 0022 0156 00AB 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0664"));
        this.irCodes.put(R.id.button8, buildIrPattern("0000 006D 0000 0022 0156 00AC 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0664"));
        this.irCodes.put(R.id.button9, buildIrPattern("0000 006D 0000 0022 0156 00AC 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0664"));
        this.irCodes.put(R.id.button0, buildIrPattern("0000 006D 0000 0022 0156 00AB 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0664"));
        this.irCodes.put(R.id.index, buildIrPattern("0000 006D 0000 0022 0156 00AB 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0664"));
        this.irCodes.put(R.id.Ch_list, buildIrPattern("0000 006D 0000 0022 0156 00AC 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0664"));
        this.irCodes.put(R.id.volume_UP, buildIrPattern("0000 006D 0000 0022 0156 00AC 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0664"));
        this.irCodes.put(R.id.volume_DOWN, buildIrPattern("0000 006D 0000 0022 0156 00AC 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0664"));
        this.irCodes.put(R.id.channel_UP, buildIrPattern("0000 006D 0000 0022 0156 00AB 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0664"));
        this.irCodes.put(R.id.channel_DOWN, buildIrPattern("0000 006D 0000 0022 0156 00AC 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0664"));
        this.irCodes.put(R.id.menu_full, buildIrPattern("0000 006D 0000 0022 0156 00AC 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0664"));
        this.irCodes.put(R.id.red, buildIrPattern("0000 006D 0000 0022 0156 00AB 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0664"));
        this.irCodes.put(R.id.green, buildIrPattern("0000 006D 0000 0022 0156 00AB 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0664"));
        this.irCodes.put(R.id.blue, buildIrPattern("0000 006D 0000 0022 0156 00AB 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0664"));
        this.irCodes.put(R.id.yellow, buildIrPattern("0000 006D 0000 0022 0156 00AB 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0664"));


//        Method-1
        if (Build.VERSION.SDK_INT >= 19) {
            // This API test matches the one in onClick, so the transmitter prepared here is the
            // one that clicks use.
            initConsumerIr();
        }
// Method-2:
        else if ((Build.VERSION.SDK_INT < 19) && (this.hasIrEmitter)) {
            // Below API 19 the irda lookup runs only with an emitter present, because
            // initIrdaService calls getClass on the service it fetches.
            initIrdaService();
        }


        return rootView;
    }

    /**
     * Shared handler for the registered remote buttons; the flipper button has its own listener
     * and never arrives here. The branch mirrors the one that prepared a transmitter in
     * onCreateView.
     */
    @Override
    public void onClick(View v) {

//        Method-1
        if (Build.VERSION.SDK_INT >= 19) {
            sendConsumerIr(v);
        }
//        Method-2
        else if (Build.VERSION.SDK_INT < 19) {
            sendLegacyIr(v);
        }
    }

    //Method-1: Pronto hex to comma separated pattern conversion
    protected String buildIrPattern(String pattern)
    {
        // Split on spaces
        List<String> lst = new ArrayList(Arrays.asList(pattern.split(" ")));
        // Turns a space-separated Pronto hex code into the comma list the send methods read. It
        // drops the first word, reads the second as the frequency word, drops the next two,
        // converts every remaining word in place and finally prepends the frequency. Input with
        // fewer than four words makes a remove(0) throw.
        lst.remove(0);

        // Grab the carrier frequency word
        int pulse = Integer.parseInt(lst.remove(0), 16);
        // The two words after the frequency are dropped unread, leaving only burst words; for the
        // strings above the list now starts with 0156.
        lst.remove(0);
        lst.remove(0);


        // Convert the burst words; below API 19 (except on HTC) they only become decimal
        for (int ii=0; ii<lst.size(); ii++) {

            int count;
            // There are three cases by API level. On 19 before 4.4.3, each hex word becomes its decimal
            // value as a count of carrier cycles. On later 19 and up, and on HTC below 19, the count is
            // multiplied by 26. Other devices below 19 get the decimal count too.
            if(!IrTiming.takesCycleCounts()) {
                // Inside this branch, only HTC devices below API 19 fall through to the multiplied
                // count; other devices below 19 keep plain decimals.
                if(Build.VERSION.SDK_INT<19&&!Build.MANUFACTURER.equalsIgnoreCase("HTC")) {
                    // Writes the plain decimal value, so 0156 becomes 342, and continue skips the
                    // shared set at the end of the loop.
                    lst.set(ii, Integer.toString(Integer.parseInt(lst.get(ii), 16)));
                    continue;
                }
                // For 0015 this gives 21 * 26 = 546, and for 0040 it gives 64 * 26 = 1664.
                count = Integer.parseInt(lst.get(ii), 16) * 26;
            }
            else {
                // Plain decimal count, so 00AC becomes 172.
                count = Integer.parseInt(lst.get(ii), 16);
            }
            // set replaces the word in place, so the list size never changes and the loop index
            // stays aligned with the burst words.
            lst.set(ii, Integer.toString(count));
        }

        // Add the leading frequency and prepare the string for use
        lst.add(0,Integer.toString((int)(1000000/(pulse * 0.241246))));

        // The list now begins with the frequency added just above, computed as 1000000 / (pulse *
        // 0.241246) and truncated by the int cast. For 006D, pulse is 109; 109 * 0.241246 is about
        // 26.2958, giving 38028, which transmit takes as a carrier frequency in hertz.
        String results = "";
        for(String spot: lst) {
            // Every value gets a trailing comma, the last one included. sendConsumerIr tolerates
            // this because split drops trailing empty strings, while the legacy path passes the
            // string unchanged.
            results += spot + ",";
        }
        return results;
    }
}
