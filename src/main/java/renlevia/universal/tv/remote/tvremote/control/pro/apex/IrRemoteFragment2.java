/*
 * Turns taps on a flippable remote-control layout into infrared transmissions. onCreateView
 * inflates the layout and wires the key buttons to onClick. It then works out hasIrSupport and
 * converts each key's hex code string through buildIrPattern into comma-separated text: a carrier
 * frequency followed by durations. That text is stored in irCodes under the button's id, and the
 * transmitter for the running SDK is prepared. onClick sends through ConsumerIrManager on SDK 19
 * and above and through the reflective irda service below it; both look up the stored text by the
 * clicked view's id. Fields are filled only in onCreateView, which also registers the listeners,
 * so no click arrives before they are set.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.apex;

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
 * Implements View.OnClickListener itself so one onClick serves every IR key button; the flip
 * button gets a separate anonymous listener and so never reaches the IR lookup.
 */
public class IrRemoteFragment2 extends Fragment implements View.OnClickListener {

    //SparseArray for storing the IR pattern of each key
    SparseArray<String> irCodes;

    /**
     * Set in onCreateView before any listener exists, so auto-unboxing it in the send methods does
     * not meet a null. initIrdaService may later turn it false when the reflective method cannot
     * be found.
     */
    Boolean hasIrSupport;
    /*IR Service*/
    Object irService;
    /**
     * Filled only by initIrdaService on SDK below 19; it stays null on newer SDKs, where
     * sendViaConsumerIr is used instead.
     */
    Method irsendMethod;
    /**
     * Obtained only by initConsumerIr on SDK 19 and above; sendViaConsumerIr reads it only after
     * checking hasIrSupport.
     */
    ConsumerIrManager consumerIrManager;

    /**
     * Cycles viewFlipper to its next child; it is deliberately not given this fragment as
     * listener.
     */
    Button flipButton;
    ViewFlipper viewFlipper;
    /**
     * Both animations are loaded from the platform fade resources and attached to viewFlipper, so
     * each showNext fades between pages.
     */
    Animation fadeInAnimation;
    Animation fadeOutAnimation;

    /**
     * Kept so onCreateView can look up every button from the same inflated tree before returning
     * it.
     */
    View rootView;



    /**
     * Older-SDK send path: the whole stored pattern string, commas included, goes as the single
     * String argument of the reflected method.
     */
    private void sendViaIrda(View view) {
        //get pattern from sparsearray with id of clicked button
        String pattern = irCodes.get(view.getId());

        // A clicked id with no entry gives a null pattern. When support is present that case
        // returns silently; the toast is shown only when hasIrSupport is false.
        if (pattern != null && hasIrSupport) {
            // Reflection failures are printed and swallowed, so a failed send leaves the UI
            // unchanged with no user-visible message.
            try {
                // The pattern string is passed unchanged; on these SDK levels its durations are
                // unscaled decimal counts from buildIrPattern, unless the device is an HTC.
                irsendMethod.invoke(irService, pattern);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                // InvocationTargetException wraps whatever the service method itself threw; its
                // cause is printed along with the stack.
                e.printStackTrace();
            }
        } else {
            // This nested check matters: reaching the else with support present means only that
            // the id had no pattern, and no toast is shown.
            if(!hasIrSupport)
                Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();


        }
    }

    /**
     * Newer-SDK send path: splits the stored text back into the frequency and the duration list
     * that ConsumerIrManager.transmit expects.
     */
    @TargetApi(23)
    private void sendViaConsumerIr(View view) {
        //get pattern from sparsearray with id of clicked button
        String pattern = irCodes.get(view.getId());

        // hasIrSupport also guards consumerIrManager here, because on devices without the consumer
        // IR feature the transmitter is not relied upon.
        if (pattern != null && hasIrSupport) {

            // buildIrPattern ends its output with a comma, but String.split drops trailing empty
            // strings. For example "41451,416,416," splits into exactly three items.
            String[] irFreqPattern = pattern.split(",");

            // One slot fewer than the split result, because index 0 holds the carrier frequency
            // rather than a duration.
            int[] irPatternAsIntArray = new int[irFreqPattern.length - 1];
            for (int i = 0; i < irPatternAsIntArray.length; i++) {
                // Shifts by one so element i of the int array takes token i+1. Every token was
                // written by Integer.toString, so parsing cannot meet hex or blanks.
                irPatternAsIntArray[i] = Integer.parseInt(irFreqPattern[i + 1]);
                // Logs each duration separately under the PATTERN tag before transmission.
                Log.d("PATTERN", irFreqPattern[i + 1]);
            }

            try {
                // transmit takes the carrier frequency in hertz and an alternating on/off list of
                // durations, starting with an on period.
                consumerIrManager.transmit(Integer.parseInt(irFreqPattern[0]), irPatternAsIntArray);
                Log.d("FREQ", irFreqPattern[0]);
            } catch (IllegalArgumentException e) {
                // transmit rejects patterns it cannot send with IllegalArgumentException; that is
                // printed and the key press simply has no effect.
                e.printStackTrace();
            }


        } else {
            if(!hasIrSupport)
                Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Looks up the "irda" system service and finds its write_irsend(String) method by reflection.
     * It is called only on SDK below 19, and only when the "irda" service exists.
     */
    public void initIrdaService() {
        // Same service lookup as the support check in onCreateView; reaching here means that
        // lookup already returned non-null, so getClass below has an object to work on.
        irService = getActivity().getSystemService("irda");
        Class<?> irServiceClass = irService.getClass();

        // getMethod matches by exact parameter types, so the array must name String to find a
        // one-argument String overload.
        Class<?>[] parameterTypes = new Class[1];
        parameterTypes[0] = String.class;
        // getMethod searches only public methods, including inherited ones.
        try {
            // If the method is not found, irsendMethod stays null, the failure is logged and IR
            // support is treated as absent.
            irsendMethod = irServiceClass.getMethod("write_irsend", parameterTypes);
        } catch (NoSuchMethodException e) {
            // Logged only; the toast in sendViaIrda is what the user sees afterwards because
            // hasIrSupport becomes false.
            e.printStackTrace();
            hasIrSupport = false;
        }


    }

    /**
     * Only defers to the superclass; the view, animation and code-table fields stay referenced
     * until the next onCreateView replaces them.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * A single system-service lookup; the result is used only behind the hasIrSupport check.
     */
    @TargetApi(23)
    public void initConsumerIr() {
        consumerIrManager = (ConsumerIrManager) getActivity().getSystemService(Context.CONSUMER_IR_SERVICE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching, since the fragment framework adds the returned view to
        // container itself.
        rootView = inflater.inflate(R.layout.view_flipper, container, false);

        flipButton = (Button) rootView.findViewById(R.id.view_flipper_button);
        viewFlipper=(ViewFlipper) rootView.findViewById(R.id.viewflipper);
        // Loaded through the application context so the animations do not hold the activity.
        fadeInAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_in);
        fadeOutAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_out);
        viewFlipper.setInAnimation(fadeInAnimation);
        viewFlipper.setOutAnimation(fadeOutAnimation);
        // showNext wraps from the last child back to the first, so repeated taps cycle through the
        // pages.
        flipButton.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewFlipper.showNext();
            }
        });

        //Check if device supports IR capabilities
        hasIrSupport = Build.VERSION.SDK_INT >= 19
                ? getActivity().getApplicationContext().getPackageManager().hasSystemFeature("android.hardware.consumerir")
                : getActivity().getSystemService("irda") != null;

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


        // Built on every onCreateView. Every button given this fragment as listener above has an
        // entry here, keyed by its view id; put on an existing id would overwrite, and no id
        // repeats. Each string is converted once now, so the SDK and manufacturer checks inside
        // buildIrPattern run at view creation, not at click time.
        irCodes = new SparseArray<>();
        irCodes.put(R.id.powerOnOff, buildIrPattern("0000 006D 0022 0002 0155 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0616 0155 0056 0015 0E42"));
        irCodes.put(R.id.mute, buildIrPattern("0000 006D 0022 0002 0155 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0616 0155 0056 0015 0E42"));
        irCodes.put(R.id.buttonAV, buildIrPattern("0000 006D 0022 0002 0155 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0616 0155 0056 0015 0E42"));
        irCodes.put(R.id.button1, buildIrPattern("0000 006D 0022 0002 0155 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0616 0155 0056 0015 0E42"));
        irCodes.put(R.id.button2, buildIrPattern("0000 006D 0022 0002 0155 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0616 0155 0056 0015 0E42"));
        irCodes.put(R.id.button3, buildIrPattern("0000 006D 0022 0002 0155 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0616 0155 0056 0015 0E42"));
        irCodes.put(R.id.button4, buildIrPattern("0000 006D 0022 0002 0155 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0616 0155 0056 0015 0E42"));
        irCodes.put(R.id.button5, buildIrPattern("0000 006D 0022 0002 0155 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0616 0155 0056 0015 0E42"));
        irCodes.put(R.id.button6, buildIrPattern("0000 006D 0022 0002 0155 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0616 0155 0055 0015 0E42"));
        irCodes.put(R.id.button7, buildIrPattern("0000 006D 0022 0002 0155 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0616 0155 0056 0015 0E42"));
        irCodes.put(R.id.button8, buildIrPattern("0000 006D 0022 0002 0155 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0616 0155 0056 0015 0E42"));
        irCodes.put(R.id.button9, buildIrPattern("0000 006D 0022 0002 0155 00AC 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0616 0155 0056 0015 0E42"));
        irCodes.put(R.id.button0, buildIrPattern("0000 006D 0022 0002 0155 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0616 0155 0056 0015 0E42"));
        irCodes.put(R.id.index, buildIrPattern("0000 006D 0022 0002 0155 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0616 0155 0056 0015 0E42"));
        irCodes.put(R.id.Ch_list, buildIrPattern("0000 006D 0022 0002 0155 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0616 0155 0055 0015 0E42"));
        irCodes.put(R.id.volume_UP,buildIrPattern("0000 006D 0022 0002 0155 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0616 0155 0056 0015 0E42"));
        irCodes.put(R.id.volume_DOWN,buildIrPattern("0000 006D 0022 0002 0155 00AC 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0616 0155 0056 0015 0E42"));
        irCodes.put(R.id.channel_UP,buildIrPattern("0000 006D 0022 0002 0155 00AC 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0616 0155 0056 0015 0E42"));
        irCodes.put(R.id.channel_DOWN,buildIrPattern("0000 006D 0022 0002 0155 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0616 0155 0055 0015 0E42"));
        irCodes.put(R.id.menu_full,buildIrPattern("0000 006D 0022 0002 0155 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0616 0155 0055 0015 0E42"));
        irCodes.put(R.id.Ok,buildIrPattern("0000 006D 0022 0002 0155 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0616 0155 0056 0015 0E42"));
        irCodes.put(R.id.Ok_left,buildIrPattern("0000 006D 0022 0002 0155 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0616 0155 0055 0015 0E42"));
        irCodes.put(R.id.Ok_right,buildIrPattern("0000 006D 0022 0002 0155 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0616 0155 0056 0015 0E42"));
        irCodes.put(R.id.Ok_Up,buildIrPattern("0000 006D 0022 0002 0155 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0616 0155 0056 0015 0E42"));
        irCodes.put(R.id.OK_Down,buildIrPattern("0000 006D 0022 0002 0155 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0616 0155 0056 0015 0E42"));
        irCodes.put(R.id.red,buildIrPattern("0000 006D 0022 0002 0154 00AB 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0611 0154 0056 0015 0E52"));
        irCodes.put(R.id.green,buildIrPattern("0000 006D 0022 0002 0154 00AB 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0611 0154 0056 0015 0E52"));
        irCodes.put(R.id.blue,buildIrPattern("0000 006D 0022 0002 0154 00AB 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0611 0154 0056 0015 0E52"));
        irCodes.put(R.id.yellow,buildIrPattern("0000 006D 0022 0002 0154 00AB 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0611 0154 0056 0015 0E52"));

        // checks the Android's version
        if (Build.VERSION.SDK_INT >= 19) {
            // The transmitter is chosen by the same SDK threshold that onClick uses, so the path
            // initialised here is the one used for sending.
            initConsumerIr();
        } else {
            // initIrdaService is skipped when the irda service is absent, which keeps its getClass
            // call off a null service.
            if (Build.VERSION.SDK_INT < 19 && hasIrSupport)
                initIrdaService();
        }
        // Returned to the framework, which attaches it; the table and listeners are already in
        // place by then.
        return rootView;
    }


    /**
     * Receives clicks only from the IR key buttons; the flip button has its own listener.
     */
    @Override
    public void onClick(View view) {
        //view - the element that was clicked
        if (Build.VERSION.SDK_INT >= 19) {
            // On SDK 19 and above the pattern goes through ConsumerIrManager, matching
            // initConsumerIr in onCreateView.
            sendViaConsumerIr(view);
        } else {
            if (Build.VERSION.SDK_INT < 19) {
                // Only this path uses irsendMethod, which initIrdaService filled for the same SDK
                // range.
                sendViaIrda(view);
            }
        }
    }


    /**
     * Converts a space-separated hex code into comma-separated decimal text. Token 0 is dropped,
     * token 1 becomes the carrier frequency, tokens 2 and 3 are dropped, and every remaining token
     * becomes a duration. At least four tokens are required, or remove(0) throws
     * IndexOutOfBoundsException; a non-hex token throws NumberFormatException.
     */
    protected String buildIrPattern(String irCode) {
        // Copied into an ArrayList because the list from Arrays.asList is fixed-size and would
        // reject the remove calls below. Splitting on a single space means a double space yields
        // an empty token that parseInt rejects.
        List<String> irCodeList = new ArrayList<>(Arrays.asList(irCode.split(" ")));
        // Holds the raw hex value of the frequency token, not hertz; the conversion happens after
        // the loop.
        int freq;

        // remove control byte
        irCodeList.remove(0);

        // After the first removal, index 0 is the second token, so this reads the frequency word.
        // For example "0064" parses to 100.
        freq = Integer.parseInt(irCodeList.remove(0), 16);

        // remove sequence lengts
        irCodeList.remove(0);
        // After these removals, index 0 is the first duration token, so the loop converts only
        // durations.
        irCodeList.remove(0);

        // replace the hex with dec values
        for (int i = 0; i < irCodeList.size(); i++) {
            // Parsed as base 16 in every branch; only the multiplier differs. For example "0015"
            // is 21, or 21 × 26 = 546 when multiplied.
            int s;
            // On SDK 19 before 4.4.3 each duration is sent as its plain decimal count, and on later
            // SDK 19+ (or any HTC device) it is multiplied by 26, e.g. "0010" becomes 16 or 416. On
            // other devices below 19 the token also becomes its plain decimal count.
            if (IrTiming.takesCycleCounts())
                s = Integer.parseInt(irCodeList.get(i), 16);
            else if (Build.VERSION.SDK_INT >= 19 || Build.MANUFACTURER.equalsIgnoreCase("HTC"))
                s = 26 * Integer.parseInt(irCodeList.get(i), 16);
            else
                s = Integer.parseInt(irCodeList.get(i), 16);
            // Overwrites the hex token in place, so the list holds decimal strings by the time the
            // frequency is re-inserted.
            irCodeList.set(i, Integer.toString(s));
        }

        // add the frequency back in
        double f = 1000000 / (freq * 0.241246);
        // Inserted at index 0 so the frequency leads the output, where sendViaConsumerIr reads it.
        // For the parsed value 100: 100 × 0.241246 = 24.1246, and 1000000 / 24.1246 ≈ 41451.3,
        // which the cast truncates to 41451.
        irCodeList.add(0, Integer.toString((int) f));

        // join the string list
        String output = "";
        // Every element, the last included, is followed by a comma. For example [41451, 416, 416]
        // becomes "41451,416,416,".
        for (String irData : irCodeList) {
            output += irData + ",";
        }
        // The text is stored in irCodes. The consumer IR path splits it and relies on split
        // dropping the trailing empty item, while the irda path hands it over unchanged.
        return output;
    }

}
