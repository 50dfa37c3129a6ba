/*
 * Shows a remote-control screen inside a ViewFlipper and turns taps on its buttons into infrared
 * signals. onCreateView wires the flip button and decides irSupported. It attaches this fragment
 * as click listener to the remote's buttons and converts each hex code string with toIrTimings
 * into a "frequency,duration,..." string, stored in buttonCodes by view id. It then fetches either
 * ConsumerIrManager (API 19 and up) or the "irda" service with its write_irsend method. onClick
 * picks the sender by API level: transmitConsumerIr splits the stored string into a frequency and
 * an int pattern, while transmitLegacyIr passes the whole string to write_irsend by reflection.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.jvc;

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

public class IrRemoteFragment3 extends Fragment implements View.OnClickListener {

    View rootView;
    /**
     * Set only by initConsumerIr, which runs only on API 19 and up; below that it stays null and
     * transmitConsumerIr is not called.
     */
    ConsumerIrManager consumerIrManager;
    /**
     * Decided once in onCreateView before any tap can arrive; it is a boxed Boolean that both
     * senders unbox, so it must be set before they run.
     */
    Boolean irSupported;
    Button flipButton;
    /**
     * Reflective handle to a public write_irsend(String) on irdaService; null on API 19 and up or
     * when the lookup fails, in which case transmitLegacyIr sends nothing.
     */
    Method  writeIrsendMethod;
    Object irdaService;
    /**
     * Maps a button's view id to the string built by toIrTimings, for example
     * "38028,8320,4108,520,..." on a device that scales by 26; filled anew on each onCreateView.
     */
    SparseArray<String> buttonCodes;
    ViewFlipper viewFlipper;
    Animation fadeInAnimation,fadeOutAnimation;

    /**
     * Sends the stored string unchanged, trailing comma included, as the single argument of
     * write_irsend. When IR is supported but there is no code for the view or no method was found,
     * neither branch runs and the tap is ignored without a message.
     */
    private void transmitLegacyIr(View v) {

        String code = buttonCodes.get(v.getId());
        if (code != null && irSupported && writeIrsendMethod != null) {
            try {
                // An exception thrown inside write_irsend arrives wrapped as
                // InvocationTargetException; like the other reflection failures it is only
                // printed.
                writeIrsendMethod.invoke(irdaService, code);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        } else if (!irSupported){
            // Reached only when irSupported is false, so an unsupported device gets the same toast
            // for every remote button.
            Toast.makeText(getActivity().getApplicationContext(),getString(R.string.toast),Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Splits the stored string on commas; String.split drops the trailing empty field left by
     * toIrTimings, so "38028,520,1560," yields three parts: pattern[0] as carrier frequency and
     * the other two as durations.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void transmitConsumerIr(View v) {

        String code = buttonCodes.get(v.getId());
        if (code != null && irSupported) {
            String[] pattern = code.split(",");
            // One slot fewer than pattern because the first field is the frequency, not a
            // duration.
            int[] final_pattern = new int[pattern.length - 1];

            for (int i = 1; i < pattern.length; i++) {
                final_pattern[i - 1] = Integer.parseInt(pattern[i]);
                Log.d("PATTERN", pattern[i]);
            }
            try {
                // Frequency and durations come from the same string; an IllegalArgumentException
                // from transmit is printed and that tap produces no signal.
                consumerIrManager.transmit(Integer.parseInt(pattern[0]), final_pattern);
                Log.d("FREQ", pattern[0]);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        } else if(!irSupported){
            Toast.makeText(getActivity().getApplicationContext(),getString(R.string.toast),Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Called only below API 19 when the "irda" service exists. If write_irsend is not found,
     * writeIrsendMethod stays null.
     */
    public void initIrdaService() {

        // Only reached when irSupported is true below API 19, which there means this same lookup
        // was non-null, so getClass has an object to act on.
        irdaService = getActivity().getSystemService("irda");
        Class irdaClass = irdaService.getClass();
        Class[] paramTypes = new Class[1];
        paramTypes[0] = String.class; //pass a string

        try {
            // getMethod searches public methods, inherited ones included, and needs an exact
            // single String parameter.
            writeIrsendMethod = irdaClass.getMethod("write_irsend", paramTypes);
        }catch (NoSuchMethodException e){
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();
    }

    @TargetApi(Build.VERSION_CODES.M)
    public void initConsumerIr() {

        // Fetched once per onCreateView and kept for every later transmitConsumerIr call on this
        // view.
        consumerIrManager = (ConsumerIrManager) getActivity().getSystemService(Context.CONSUMER_IR_SERVICE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        rootView = inflater.inflate(R.layout.view_flipper, container , false);

        // Initializing ViewFlipper Button
        flipButton =rootView.findViewById(R.id.view_flipper_button);
        viewFlipper = rootView.findViewById(R.id.viewflipper);

        // Initializing FadeIn and FadeOut Animations
        fadeInAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_in);
        fadeOutAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_out);

        // Adding Animations to ViewFlipper
        viewFlipper.setInAnimation(fadeInAnimation);
        // Both animations are set before any flip, so even the first showNext fades.
        viewFlipper.setOutAnimation(fadeOutAnimation);

        // The flip button has its own listener, separate from this fragment's onClick, so its taps
        // never reach the buttonCodes lookup.
        flipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Calling showNext() Method to show the next Child View
                viewFlipper.showNext();
            }

        });
        //check if the device can support ir commands; below API 19 the feature is never reported,
        //so the presence of the "irda" service counts
        irSupported = Build.VERSION.SDK_INT >= 19
                ? getActivity().getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CONSUMER_IR)
                : getActivity().getSystemService("irda") != null;

        /*
         *********************************************************************************************
                                         IR CODES SETTER
         *********************************************************************************************
         */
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
        // Listeners are attached above before this map exists; that order works because taps are
        // dispatched on the main thread only after onCreateView returns. Every string is converted
        // here, so the timing branch chosen in toIrTimings stays fixed for the life of this view.
        buttonCodes = new SparseArray<>();
        // Each code is four hex header words followed by hex duration words; toIrTimings reads
        // only the second header word (006d here) as the frequency and drops the other three.
        buttonCodes.put(R.id.powerOnOff,toIrTimings("0000 006d 0001 0011 0140 009e 0014 003c 0014 003c 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 003c 0014 003c 0014 003c 0014 0014 0014 003c 0014 0014 0014 0014 0014 0014 0014 0379"));
        buttonCodes.put(R.id.mute,toIrTimings("0000 006d 0001 0011 0140 009e 0014 003c 0014 003c 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 003c 0014 003c 0014 003c 0014 0014 0014 0014 0014 0014 0014 0379"));
        buttonCodes.put(R.id.buttonAV,toIrTimings("0000 006d 0001 0011 0140 009e 0014 003c 0014 003c 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 003c 0014 003c 0014 0014 0014 0014 0014 003c 0014 0014 0014 0014 0014 0014 0014 0379"));
        buttonCodes.put(R.id.button1,toIrTimings("0000 006d 0001 0011 0140 009e 0014 003c 0014 003c 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 003c 0014 0014 0014 0014 0014 0014 0014 0014 0014 003c 0014 0014 0014 0014 0014 0379"));
        buttonCodes.put(R.id.button2,toIrTimings("0000 006d 0001 0011 0140 009e 0014 003c 0014 003c 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 003c 0014 0014 0014 0014 0014 0014 0014 003c 0014 0014 0014 0014 0014 0379"));
        buttonCodes.put(R.id.button3,toIrTimings("0000 006d 0001 0011 0140 009e 0014 003c 0014 003c 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 003c 0014 003c 0014 0014 0014 0014 0014 0014 0014 003c 0014 0014 0014 0014 0014 0379"));
        buttonCodes.put(R.id.button4,toIrTimings("0000 006d 0001 0011 0140 009e 0014 003c 0014 003c 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 003c 0014 0014 0014 0014 0014 003c 0014 0014 0014 0014 0014 0379"));
        buttonCodes.put(R.id.button5,toIrTimings("0000 006d 0001 0011 0140 009e 0014 003c 0014 003c 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 003c 0014 0014 0014 003c 0014 0014 0014 0014 0014 003c 0014 0014 0014 0014 0014 0379"));
        buttonCodes.put(R.id.button6,toIrTimings("0000 006d 0001 0011 0140 009e 0014 003c 0014 003c 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 003c 0014 003c 0014 0014 0014 0014 0014 003c 0014 0014 0014 0014 0014 0379"));
        buttonCodes.put(R.id.button7,toIrTimings("0000 006d 0001 0011 0140 009e 0014 003c 0014 003c 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 003c 0014 003c 0014 003c 0014 0014 0014 0014 0014 003c 0014 0014 0014 0014 0014 0379"));
        buttonCodes.put(R.id.button8,toIrTimings("0000 006d 0001 0011 0140 009e 0014 003c 0014 003c 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 003c 0014 0014 0014 003c 0014 0014 0014 0014 0014 0379"));
        buttonCodes.put(R.id.button9,toIrTimings("0000 006d 0001 0011 0140 009e 0014 003c 0014 003c 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 003c 0014 0014 0014 0014 0014 003c 0014 0014 0014 003c 0014 0014 0014 0014 0014 0379"));
        buttonCodes.put(R.id.button0,toIrTimings("0000 006d 0001 0011 0140 009e 0014 003c 0014 003c 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 003c 0014 0014 0014 0014 0014 0379"));
        buttonCodes.put(R.id.index,toIrTimings("0000 006d 0001 0011 0140 009e 0014 003c 0014 003c 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 003c 0014 003c 0014 003c 0014 0014 0014 003c 0014 003c 0014 003c 0014 0014 0014 0379"));
        buttonCodes.put(R.id.Ch_list,toIrTimings("0000 006d 0001 0011 0140 009e 0014 003c 0014 003c 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 003c 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0379"));
        buttonCodes.put(R.id.volume_UP,toIrTimings("0000 006d 0001 0011 0140 009e 0014 003c 0014 003c 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 003c 0014 003c 0014 003c 0014 003c 0014 0014 0014 0014 0014 0014 0014 0379"));
        buttonCodes.put(R.id.Ok_Up,toIrTimings("0000 006d 0001 0011 0140 009e 0014 003c 0014 003c 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 003c 0014 003c 0014 003c 0014 003c 0014 003c 0014 0014 0014 0379"));
        // toIrTimings ignores the third and fourth header words, so although this third word
        // differs from the single-frame codes, every value after the header ends up in one pattern
        // sent by a single transmit call.
        buttonCodes.put(R.id.channel_UP,toIrTimings("0000 006d 0024 0011 0140 009e 0014 003c 0014 003c 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 003c 0014 0014 0014 0014 0014 003c 0014 003c 0014 0014 0014 0014 0014 0014 0014 0379 0014 003c 0014 003c 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 003c 0014 0014 0014 0014 0014 003c 0014 003c 0014 0014 0014 0014 0014 0014 0014 0769 0140 009e 0014 003c 0014 003c 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 003c 0014 0014 0014 003c 0014 003c 0014 0014 0014 0014 0014 003c 0014 0014 0014 0379"));
        buttonCodes.put(R.id.Ok_left,toIrTimings("0000 006d 0001 0011 0140 009e 0014 003c 0014 003c 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 003c 0014 003c 0014 0014 0014 003c 0014 003c 0014 0014 0014 003c 0014 0014 0014 0379"));
        buttonCodes.put(R.id.Ok_right,toIrTimings("0000 006d 0001 0011 0140 009e 0014 003c 0014 003c 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 003c 0014 0014 0014 003c 0014 003c 0014 0014 0014 003c 0014 0014 0014 0379"));
        buttonCodes.put(R.id.volume_DOWN,toIrTimings("0000 006d 0001 0011 0140 009e 0014 003c 0014 003c 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 003c 0014 003c 0014 003c 0014 003c 0014 003c 0014 0014 0014 0014 0014 0014 0014 0379"));
        buttonCodes.put(R.id.OK_Down,toIrTimings("0000 006d 0001 0011 0140 009e 0014 003c 0014 003c 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 003c 0014 003c 0014 0014 0014 003c 0014 003c 0014 003c 0014 003c 0014 0014 0014 0379"));
        buttonCodes.put(R.id.channel_DOWN,toIrTimings("0000 006d 0024 0011 0140 009e 0014 003c 0014 003c 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 003c 0014 003c 0014 0014 0014 0014 0014 0014 0014 0379 0014 003c 0014 003c 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 003c 0014 003c 0014 0014 0014 0014 0014 0014 0014 0768 0140 009e 0014 003c 0014 003c 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 003c 0014 003c 0014 0014 0014 0014 0014 003c 0014 0014 0014 0379"));
        buttonCodes.put(R.id.menu_full,toIrTimings("0000 006d 0001 0011 0140 009e 0014 003c 0014 003c 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 003c 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0379"));
        buttonCodes.put(R.id.red,toIrTimings("0000 006d 0001 0011 0140 009e 0014 003c 0014 003c 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 003c 0014 0014 0014 0014 0014 0014 0014 0014 0014 003c 0014 0014 0014 0379"));
        // The 006c frequency word gives 1000000 / (108 * 0.241246) ≈ 38380.99, truncated to 38380,
        // slightly above the 38028 produced by 006d.
        buttonCodes.put(R.id.green,toIrTimings("0000 006c 0001 0011 0143 00a0 0014 003d 0014 003d 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 003d 0014 003d 0014 003d 0014 0014 0014 0014 0014 0014 0014 0014 0014 0382"));
        buttonCodes.put(R.id.blue,toIrTimings("0000 006c 0001 0011 0143 00a0 0014 003d 0014 003d 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 003d 0014 0014 0014 003d 0014 003d 0014 0014 0014 0014 0014 0014 0014 0014 0014 0382"));
        buttonCodes.put(R.id.yellow,toIrTimings("0000 006c 0001 0011 0143 00a0 0014 003d 0014 003d 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 003d 0014 003d 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0382"));

        // Below API 19 without support neither service is fetched; transmitLegacyIr then only
        // shows the toast, so no null service is touched.
        if (Build.VERSION.SDK_INT >= 19){
            initConsumerIr();
        } else if(Build.VERSION.SDK_INT < 19 && irSupported) {
            initIrdaService();
        }


        return rootView;

    }

    @Override
    public void onClick(View view) {
        // The same API 19 split chose which service onCreateView fetched, so each branch uses only
        // the object initialised for it.
        if (Build.VERSION.SDK_INT >= 19) {
            transmitConsumerIr(view);
        } else if (Build.VERSION.SDK_INT < 19) {
            transmitLegacyIr(view);
        }
    }

    /**
     * Converts a space-separated hex code into "frequency,duration,...," form. It expects at least
     * four words; with fewer, remove(0) throws IndexOutOfBoundsException, and a non-hex word makes
     * parseInt throw NumberFormatException.
     */
    protected String toIrTimings(String code) {
        // Copied into an ArrayList because the list from Arrays.asList has a fixed size and its
        // remove would throw UnsupportedOperationException.
        List<String> timings = new ArrayList<>(Arrays.asList(code.split(" ")));
        // Header handling: the first word is dropped, the second is parsed as hex (006d gives
        // 109), and the third and fourth are dropped without being checked against how many values
        // follow.
        timings.remove(0);
        int frequency = Integer.parseInt(timings.remove(0), 16);
        timings.remove(0);
        timings.remove(0);
        // Each value is replaced in place, so the list keeps its order but now holds decimal
        // strings.
        for (int i = 0; i < timings.size(); i++) {
            int t;
            // On API 19 releases before 4.4.3 each hex value is used as it is, for example "0014"
            // becomes 20.
            if (IrTiming.takesCycleCounts()) {
                // For example 0379 becomes 889 and 0140 becomes 320.
                t = Integer.parseInt(timings.get(i), 16);
            } else {
                // On later API 19 releases and up, or on HTC below API 19, each value is multiplied
                // by 26, for example "0014" becomes 20 * 26 = 520.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT || Build.MANUFACTURER.equalsIgnoreCase("HTC")) {
                    // With the factor, 0379 becomes 889 * 26 = 23114 and 0140 becomes 320 * 26 =
                    // 8320.
                    t = Integer.parseInt(timings.get(i), 16) * 26;
                } else {
                    // On other devices below API 19, each hex value is used as it is too.
                    t = Integer.parseInt(timings.get(i), 16);
                }
            }
            timings.set(i, Integer.toString(t));
        }
        // With 109: 109 * 0.241246 = 26.2958 and 1000000 / 26.2958 ≈ 38028.9, which the int cast
        // truncates to 38028. A frequency word of 0000 would give Infinity in double arithmetic,
        // which the cast turns into Integer.MAX_VALUE.
        double tempus = 1000000 / (frequency * 0.241246);
        // Inserted after the loop so the frequency is not scaled like a duration, and placed first
        // because transmitConsumerIr reads pattern[0] as the frequency.
        timings.add(0, Integer.toString((int) tempus));
        // Every element gets a comma after it, leaving a trailing comma; transmitConsumerIr relies
        // on String.split discarding the empty last field, while transmitLegacyIr passes the
        // string as is.
        String newCode = "";
        for (String value : timings) {
            newCode += (value + ",");
        }
        return newCode;
    }

}
