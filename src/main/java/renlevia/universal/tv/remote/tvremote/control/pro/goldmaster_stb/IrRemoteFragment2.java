/*
 * Turns taps on a remote-control layout into infrared bursts. onCreateView inflates a ViewFlipper
 * whose pages the flip button cycles with fades. It then decides whether an emitter exists and
 * makes this fragment the listener for each IR button. It converts one hard-coded Pronto hex
 * string per button into a comma-separated frequency-and-pulse string keyed by view id, and
 * finally binds either ConsumerIrManager (API 19 and up) or a reflectively found irda method
 * (below 19). onClick looks up the tapped view's string and hands it to the sender for the same
 * API branch, so a send depends on the flag, table and service that onCreateView sets.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.goldmaster_stb;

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
 * Fragment that is also the one click listener for every IR button; the flip button gets its own
 * anonymous listener, so its taps never reach the send path in onClick.
 */
public class IrRemoteFragment2 extends Fragment implements View.OnClickListener {
    /**
     * Object returned by getSystemService("irda"); its type is never named at compile time, so it
     * is used only as the receiver of irsendMethod.invoke.
     */
    Object irdaService;
    /**
     * Stays null when write_irsend is not found; bindIrdaService then sets hasIrEmitter to false,
     * so sendIrdaPattern skips the invoke.
     */
    Method irsendMethod;
    /**
     * Maps each IR button's view id to the string buildIrPattern returned for it; a new table is
     * built on every onCreateView.
     */
    SparseArray<String> irPatterns;
    /**
     * Bound on API 19 and up whether or not the feature exists; on a device without it,
     * hasIrEmitter is false, so sendConsumerIrPattern never reaches transmit.
     */
    ConsumerIrManager consumerIrManager;
    /**
     * Boxed and null until onCreateView sets it. Both send methods unbox it, so it must be assigned before
     * any button listener can fire.
     */
    Boolean hasIrEmitter;
    /**
     * Inflated layout that every findViewById call here searches; it is also the view onCreateView
     * returns.
     */
    View rootView;

    /**
     * Sends the tapped view's stored string through the reflective irda call; a view with no table
     * entry, or a device without an emitter, sends nothing.
     */
    private void sendIrdaPattern(View view){
        // view.getId() is the same key used when the table was filled, so only the registered IR
        // buttons find a string.
        String irPattern = irPatterns.get(view.getId());
        if (irPattern != null && hasIrEmitter) {
            try {
                // The whole string from buildIrPattern is passed unchanged, with the leading
                // frequency and the trailing comma. Below API 19 on non-HTC devices the pulses are
                // decimal counts. Failures are only logged, so the press is silently dropped.
                irsendMethod.invoke(irdaService, irPattern);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Parses the stored string back into numbers. Part 0 is the carrier frequency in Hz and the
     * remaining parts become the pulse array, in the order buildIrPattern wrote them.
     */
    @TargetApi(23)
    private void sendConsumerIrPattern(View view){
        String irPattern = irPatterns.get(view.getId());
        if (irPattern != null && hasIrEmitter) {
            String[] splitPattern = irPattern.split(",");
            // One slot shorter than the split result because part 0 is the frequency. Example:
            // "38028,8892,4446,546," splits into four parts (split drops the trailing empty
            // piece), giving frequency 38028 and pattern {8892,4446,546}.
            int[] pattern = new int[splitPattern.length-1];
            for (int i=0;i<pattern.length;i++){
                // The i+1 offset skips the frequency, so pattern[0] is the first on-duration.
                pattern[i] = Integer.parseInt(splitPattern[i+1]);
                Log.d("PATTERN",splitPattern[i+1]);
            }
           // transmit takes the frequency and an alternating on/off array in microseconds; an
           // IllegalArgumentException from it is only logged, so that tap produces no burst.
           try { consumerIrManager.transmit(Integer.parseInt(splitPattern[0]),pattern);
                 Log.d("FREQ",splitPattern[0]); } // First value of pattern is frequency
           catch (IllegalArgumentException e) { e.printStackTrace(); }
        }
    }

    /**
     * Looks up the "irda" service by name and its write_irsend(String) by reflection, so no
     * compile-time type is needed. Called only below API 19 when the "irda" service is present.
     */
    public void bindIrdaService() {
        // Get a reference to the IRDA service
        irdaService = getActivity().getSystemService("irda");
        // Get a reference to the irsend method of that service
        Class irdaClass = irdaService.getClass();
        // The single String parameter matches the one argument sendIrdaPattern passes to invoke.
        Class[] paramTypes = {String.class};
        try {
            irsendMethod = irdaClass.getMethod("write_irsend", paramTypes);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            // The service object is non-null here because onCreateView calls this only after the
            // irda check found it; clearing the flag is what keeps sendIrdaPattern from invoking a
            // null Method.
            hasIrEmitter = false;
        }
    }

    /**
     * Holds the pages; the flip button's listener reads this field at click time.
     */
    ViewFlipper viewFlipper;
    /**
     * Adds nothing to the superclass; the view fields set in onCreateView keep their old values
     * until the next onCreateView replaces them.
     */
    @Override
    public void onDestroyView()
    {
        super.onDestroyView();

    }

    /**
     * Stores the system ConsumerIrManager looked up by its service name; onCreateView calls this
     * on API 19 and up regardless of hasIrEmitter.
     */
    @TargetApi(23)
    public void bindConsumerIr() {
        // Get a reference to the Consumer IR service
        consumerIrManager = (ConsumerIrManager) getActivity().getSystemService("consumer_ir");
    }
    Button flipButton;
    /**
     * Loaded anew on each onCreateView and installed as the flipper's in and out animations.
     */
    Animation fadeInAnimation,fadeOutAnimation;
    /**
     * Builds the screen and the IR state in a fixed order: views and flip animation, emitter flag,
     * button listeners, pattern table, then service binding. Listeners are attached before
     * irPatterns exists, which holds because clicks are delivered on the main thread only after
     * this method returns.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup donor, Bundle recipient) {
        // attachToRoot is false because the fragment attaches the returned view itself; donor is
        // only used for layout parameters.
        rootView = inflater.inflate(R.layout.view_flipper, donor, false);
        flipButton = (Button)rootView.findViewById(R.id.view_flipper_button);
        viewFlipper = (ViewFlipper)rootView.findViewById(R.id.viewflipper);
        fadeInAnimation = AnimationUtils.loadAnimation(getContext() .getApplicationContext(), android.R.anim.fade_in);
        fadeOutAnimation = AnimationUtils.loadAnimation(getContext() .getApplicationContext(), android.R.anim.fade_out);
        // With both set, each showNext fades the old page out while the new one fades in.
        viewFlipper.setInAnimation(fadeInAnimation);
        viewFlipper.setOutAnimation(fadeOutAnimation);
        flipButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View donor)
            {
                // showNext wraps from the last child back to the first, so repeated taps cycle
                // through all pages.
                viewFlipper.showNext();

            }
        });
        // Below API 19 an emitter is assumed when the irda service lookup returns an object; from
        // 19 on, the consumer IR system feature decides. It is set here, before the first listener
        // is attached.
        hasIrEmitter = Build.VERSION.SDK_INT < 19
                ? getActivity().getSystemService("irda") != null
                : getActivity().getApplicationContext().getPackageManager().hasSystemFeature("android.hardware.consumerir");
        // Set click listeners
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

        // Create a lookup table of IR patterns
        irPatterns = new SparseArray<String>();
        // Every string in this table begins 0000 006D, so all entries get the same decoded
        // frequency. buildIrPattern catches nothing, so a malformed string here would throw out of
        // onCreateView.
        irPatterns.put(R.id.powerOnOff, buildIrPattern("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 05D3 0156 0055 0015 0E4F"));
        irPatterns.put(R.id.mute, buildIrPattern("0000 006D 0022 0002 0155 00AB 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 05D1 0155 0055 0015 0E49"));
        irPatterns.put(R.id.buttonAV, buildIrPattern("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 05D3 0156 0055 0015 0E4F"));
        irPatterns.put(R.id.button1, buildIrPattern("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 05D3 0156 0055 0015 0E4F"));
        irPatterns.put(R.id.button2, buildIrPattern("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 05D3 0156 0055 0015 0E4F"));
        irPatterns.put(R.id.button3, buildIrPattern("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 05D3 0156 0055 0015 0E4F"));
        irPatterns.put(R.id.button4, buildIrPattern("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 05D3 0156 0055 0015 0E4F"));
        irPatterns.put(R.id.button5, buildIrPattern("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 05D3 0156 0055 0015 0E4F"));
        irPatterns.put(R.id.button6, buildIrPattern("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 05D4 0156 0055 0015 0E4F"));
        irPatterns.put(R.id.button7, buildIrPattern("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 05D3 0156 0055 0015 0E4F"));
        irPatterns.put(R.id.button8, buildIrPattern("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 05D3 0156 0055 0015 0E4F"));
        irPatterns.put(R.id.button9, buildIrPattern("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 05D3 0156 0055 0015 0E4F"));
        irPatterns.put(R.id.button0, buildIrPattern("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 05D3 0156 0055 0015 0E4F"));

        irPatterns.put(R.id.index, buildIrPattern("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 05D3 0156 0055 0015 0E4F"));

        irPatterns.put(R.id.Ch_list, buildIrPattern("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 05D3 0156 0055 0015 0E4F"));
        irPatterns.put(R.id.volume_UP, buildIrPattern("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 05D3 0156 0055 0015 0E4F"));
        irPatterns.put(R.id.volume_DOWN, buildIrPattern("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 05D3 0156 0055 0015 0E4F"));
        irPatterns.put(R.id.channel_UP, buildIrPattern("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 05D3 0156 0055 0015 0E4F"));
        irPatterns.put(R.id.channel_DOWN, buildIrPattern("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 05D5 0156 0055 0015 0E54"));


        irPatterns.put(R.id.menu_full, buildIrPattern("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 05D3 0156 0055 0015 0E4F"));
        irPatterns.put(R.id.Ok, buildIrPattern("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 05D3 0156 0055 0015 0E4F"));
        irPatterns.put(R.id.Ok_left, buildIrPattern("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 05D3 0156 0055 0015 0E4F"));
        irPatterns.put(R.id.Ok_right, buildIrPattern("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 05D3 0156 0055 0015 0E4F"));
        irPatterns.put(R.id.Ok_Up, buildIrPattern("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 05D3 0156 0055 0015 0E4F"));
        irPatterns.put(R.id.OK_Down, buildIrPattern("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 05D3 0156 0055 0015 0E4F"));
        irPatterns.put(R.id.red, buildIrPattern("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 05FD 0156 0055 0015 0E4F"));
        irPatterns.put(R.id.green, buildIrPattern("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 05FD 0156 0055 0015 0E4F"));
        irPatterns.put(R.id.blue, buildIrPattern("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 05FE 0156 0055 0015 0E4F"));
        irPatterns.put(R.id.yellow, buildIrPattern("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 05FD 0156 0055 0015 0E4F"));

        // Binding comes last, after the flag and table exist. The irda branch also needs
        // hasIrEmitter, because bindIrdaService calls getClass on the looked-up service, which is
        // null when no emitter was found.
        if (Build.VERSION.SDK_INT >= 19) {
            bindConsumerIr();

        } else if (Build.VERSION.SDK_INT < 19 && hasIrEmitter) {

            bindIrdaService();

            }
        return rootView;
    }

    /**
     * Receives clicks from every IR button registered in onCreateView; the view itself is the
     * lookup key passed on to the sender.
     */
    @Override
    public void onClick(View v) {
        // Uses the same API 19 split as the binding in onCreateView, so the field used by each sender is the
        // one that was bound.
        if (Build.VERSION.SDK_INT >= 19) {
            sendConsumerIrPattern(v);
        } else if (Build.VERSION.SDK_INT < 19) {
            sendIrdaPattern(v);
        }
    }


    /**
     * Converts a space-separated Pronto hex string into "frequency,pulse,pulse,...," with a
     * trailing comma. Fewer than four words make a remove(0) throw IndexOutOfBoundsException, and
     * a non-hex word makes parseInt throw NumberFormatException; neither is caught here.
     */
    protected String buildIrPattern(String pronto) {
        // Pronto format is
        // 0000 FCCC IIII RRRR <pulses>+

        // 0000: Learned Mode
        // FCCC: Frequency (Hz) = 1000000 / (FCCC * 0.241246)
        // IIII: number of infrared pulse pairs in the first sequence of the burst frame,
        // RRRR: number of infrared pulse pairs in the second sequence of the burst frame,
        // Z*  : Pulse (on/off time for first sequence, repeat for second)

        List<String> splitPattern = new ArrayList<String>(Arrays.asList(pronto.split(" ")));

        // Remove mode (0000)
        splitPattern.remove(0);

        // Remove frequency (FCCC) and convert to Hz
        String result = splitPattern.remove(0);
        // Worked example: 006D is 109, 109 * 0.241246 = 26.295814, and 1000000 / 26.295814 is
        // about 38028.87, which the int cast below truncates to 38028.
        double outputFreq = Integer.parseInt(result, 16) * 0.241246;
        outputFreq = 1000000/outputFreq;

        // Drop the pulse pair counts (IIII, RRRR)
        splitPattern.remove(0);
        // With the four header words gone, index 0 is the first pulse word, so the loop sees only
        // durations.
        splitPattern.remove(0);

        // Convert the rest of the pattern from pronto to format used in consumerIrManager
        for (int i=0; i<splitPattern.size(); i++) {
            // API 19 before 4.4.3: plain decimal counts; later API 19+ or HTC: counts times 26;
            // anything else gets plain decimal counts too
            int newVal;
            // When IrTiming.takesCycleCounts() returns true, each word keeps its plain decimal
            // value, e.g. "0156" becomes 342 and "0015" becomes 21.
            if (IrTiming.takesCycleCounts()) {
                newVal = Integer.parseInt(splitPattern.get(i), 16);
            } else if (Build.VERSION.SDK_INT >= 19 || Build.MANUFACTURER.equalsIgnoreCase("HTC")) {
                // The factor is a fixed 26 whatever frequency was decoded: "0156" gives 342 * 26 =
                // 8892, "00AB" gives 171 * 26 = 4446, and "0015" gives 21 * 26 = 546.
                newVal = Integer.parseInt(splitPattern.get(i), 16) * 26;
            } else {
                // Turns the word into its decimal count, e.g. "000A" becomes "10". This branch is
                // reached only below API 19 on non-HTC devices, where the string goes to
                // write_irsend and is never parsed by sendConsumerIrPattern.
                newVal = Integer.parseInt(splitPattern.get(i), 16);
            }
            // set writes back at the same index, so the list keeps its length and order while the
            // loop runs.
            splitPattern.set(i, Integer.toString(newVal));
        }

        // Insert the frequency at the beginning
        splitPattern.add(0, Integer.toString((int) outputFreq));

        // Join into a comma-separated pattern
        String irPattern = "";
        // Each element, the last included, gets a comma after it; sendConsumerIrPattern relies on
        // split discarding the resulting empty tail. Example: frequency 38028 with pulses 8892 and
        // 4446 yields "38028,8892,4446,".
        for (String irCode : splitPattern) {
            irPattern += irCode + ",";
        }

        return irPattern;
    }

}
