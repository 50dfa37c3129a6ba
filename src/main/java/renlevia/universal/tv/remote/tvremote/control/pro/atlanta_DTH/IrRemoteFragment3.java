/*
 * Presents a paged infrared remote and sends a stored signal when one of its keys is pressed.
 * onCreateView inflates the flipper layout and registers this fragment as the click listener for
 * every key. It then turns each key's hex word string, through buildIrPattern, into a
 * comma-separated "frequency,time,time,..." string kept in a SparseArray by view ID, and finally
 * prepares the sender for the running API level. onClick later takes the same API branch: from
 * KitKat it splits the string and hands it to ConsumerIrManager, and below KitKat it passes the
 * whole string to a write_irsend method found by reflection on the irda system service. The
 * emitter flag, the codes and the sender handles are all fields filled in onCreateView, so clicks
 * depend on it having run first.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.atlanta_DTH;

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
 * Acts as its own OnClickListener for the remote keys; only the page-flip button gets a separate
 * listener, so every click that reaches onClick comes from a key with a stored code.
 */
public class IrRemoteFragment3 extends Fragment implements View.OnClickListener{
    /**
     * Holds the pages of keys; the flip button advances it with showNext, using the fade
     * animations below.
     */
    ViewFlipper viewFlipper;
    /**
     * Fade-in and fade-out animations are loaded from the platform resources in onCreateView and
     * set on the flipper, so page changes cross-fade.
     */
    Animation inAnimation;
    Animation outAnimation;
    /**
     * Service for sending IR patterns (API < 19)
     */
    Object irService;

    /**
     * Service for sending IR patterns (API 19+)
     */
    ConsumerIrManager consumerIrManager;
    /**
     * The inflated layout, kept so onCreateView can look up the keys; it is replaced each time the
     * view is created.
     */
    View rootView;

    /**
     * Method for sending IR patterns (API < 19)
     */
    Method _irsendMethod;

    /**
     * IR signal pattern codes for all buttons
     */
    SparseArray<String> irCodes;

    /**
     * Is an IR emitter present
     */
    Boolean hasIrEmitter;
    /**
     * Advances viewFlipper; it has no entry in irCodes and never reaches onClick.
     */
    Button flipperButton;


    /**
     * Only defers to Fragment; view references and the code table stay in their fields until
     * onCreateView replaces them.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Sends a message out of the device's IR emitter
     * (API < 19).
     * @param view Button whose IR code is sent
     */
    private void sendViaIrda(View view)
    {
        // Send code
        String irCode;
        // SparseArray.get returns null for a view ID with no entry, which the test below treats as
        // nothing to send.
        irCode = irCodes.get(view.getId());

        // All three must hold: a code for this view, an emitter reported by onCreateView, and a
        // write_irsend method found by initIrdaService. When the emitter exists but the lookup
        // failed or the code is missing, the press does nothing, since the toast branch below only
        // covers a missing emitter.
        if(irCode != null && hasIrEmitter && _irsendMethod != null)
        {
            try
            {
                // write_irsend receives the whole comma-separated string from buildIrPattern,
                // frequency first. On this path the timing tokens are microsecond values on HTC
                // devices and unscaled decimal counts on every other maker.
                _irsendMethod.invoke(irService, irCode);

            }
            catch (IllegalArgumentException e) {
                // Reflection failures are only printed, so a failed send leaves the fragment
                // running with no feedback to the user.
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                // InvocationTargetException wraps whatever write_irsend itself threw; its cause
                // appears in the printed trace.
                e.printStackTrace();
            }
        }
        else if(!hasIrEmitter)
        {
            // Toast message informing the user they have pressed a button but
            // their device has no IR emitter!
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Sends a message out of the device's IR emitter
     * (API 19+).
     * @param view Button whose IR code is sent
     */
    @TargetApi(23)
    private void sendViaConsumerIr(View view)
    {
        String irCode;
        irCode = irCodes.get(view.getId());
        // Send the IR signal

        if(irCode != null && hasIrEmitter)
        {
            // First entry is the carrier frequency, the rest is the on-off pattern
            String[] subStr = irCode.split(",");
            // The string ends with a comma, but String.split drops trailing empty strings, so
            // subStr holds the frequency plus exactly one entry per timing word; for example, with
            // 72 timing words subStr has 73 entries and pattern has 72.
            int[] pattern = new int[subStr.length-1];
            for (int i = 0; i < pattern.length; i++)
            {
                // These tokens are already decimal, as written by buildIrPattern, so they are
                // parsed base 10, unlike the hex words of the source strings; a malformed token
                // would throw NumberFormatException, which is not caught here.
                pattern[i]=Integer.parseInt(subStr[i+1]);
                // Logs every timing token under the tag PATTERN, one log line per value, on each
                // press.
                Log.d("PATTERN", subStr[i+1]);
            }

            // Transmit IR signal
            try{
                // The first token is the truncated carrier frequency computed by buildIrPattern,
                // and the int array is passed as alternating on and off durations, the form
                // ConsumerIrManager.transmit takes.
                consumerIrManager.transmit(Integer.parseInt(subStr[0]), pattern);
                // Logged only after transmit returns, so a send that throws leaves no FREQ line.
                Log.d("FREQ", subStr[0]);
            }
            catch (IllegalArgumentException e){
                // An IllegalArgumentException from transmit is only printed; the user gets no
                // message.
                e.printStackTrace();
            }


        }
        else if(!hasIrEmitter)
        {
            // Toast message informing the user they have pressed a button but their device has no IR emitter!
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Requests use of the IR emitter service (API < 19)
     */
    public void initIrdaService()
    {
        // Get a reference to the IR service
        irService = getActivity().getSystemService("irda");

        // Access the internal IR method write_irsend
        Class classType = irService.getClass();
        // getMethod needs the parameter types to pick the overload, here a single String
        // parameter, which matches the comma-separated string that sendViaIrda passes.
        Class[] writeIrsend = new Class[1];
        writeIrsend[0] = String.class;

        try
        {
            // getMethod only finds public methods, including inherited ones; on failure
            // _irsendMethod stays null and sendViaIrda then skips every press.
            _irsendMethod = classType.getMethod("write_irsend", writeIrsend);
        }
        catch (NoSuchMethodException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Requests use of the IR emitter service (API 19+)
     */
    @TargetApi(23)
    public void initConsumerIr()
    {
        // Get a reference to the IR service
        consumerIrManager = (ConsumerIrManager) getActivity().getSystemService(Context.CONSUMER_IR_SERVICE);
    }

    /**
     * Runs each time the view is created and rebuilds the view references, the emitter flag, the
     * code table and the sender handle from scratch. The order matters: hasIrEmitter must be known
     * before the end of the method, where it decides whether the irda service is initialised.
     */
    @Override public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.view_flipper,container,false);

        flipperButton = rootView.findViewById(R.id.view_flipper_button);
        viewFlipper = rootView.findViewById(R.id.viewflipper);

        // The animations come from the application context, and the same two instances are reused
        // by every page change.
        inAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(),android.R.anim.fade_in);
        outAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(),android.R.anim.fade_out);

        viewFlipper.setInAnimation(inAnimation);
        viewFlipper.setOutAnimation(outAnimation);

        // A separate anonymous listener keeps this button out of onClick, so page flips never try
        // to send a code.
        flipperButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewFlipper.showNext();
            }
        });

        // Below KitKat the flag is whether the irda system service exists; from KitKat it is
        // whether the package manager reports the consumer IR feature. The result chooses between
        // the senders' toast and transmit branches and, below KitKat, whether initIrdaService
        // runs.
        hasIrEmitter = Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT ? getActivity().getSystemService("irda") != null : getActivity().getApplicationContext().getPackageManager().hasSystemFeature("android.hardware.consumerir");

        // Each findViewById here must find its ID in view_flipper; otherwise the
        // setOnClickListener call that follows throws NullPointerException and no view is
        // returned.
        Button Mute = rootView.findViewById(R.id.mute);
        Mute.setOnClickListener(this);
        Button powerOnOff = rootView.findViewById(R.id.powerOnOff);
        powerOnOff.setOnClickListener(this);
        Button AV = rootView.findViewById(R.id.buttonAV);
        AV.setOnClickListener(this);

        //numeric keypad
        Button button0 = rootView.findViewById(R.id.button0);
        button0.setOnClickListener(this);
        Button button1 = rootView.findViewById(R.id.button1);
        button1.setOnClickListener(this);
        Button button2 = rootView.findViewById(R.id.button2);
        button2.setOnClickListener(this);
        Button button3 = rootView.findViewById(R.id.button3);
        button3.setOnClickListener(this);
        Button button4 = rootView.findViewById(R.id.button4);
        button4.setOnClickListener(this);
        Button button5 = rootView.findViewById(R.id.button5);
        button5.setOnClickListener(this);
        Button button6 = rootView.findViewById(R.id.button6);
        button6.setOnClickListener(this);
        Button button7 = rootView.findViewById(R.id.button7);
        button7.setOnClickListener(this);
        Button button8 = rootView.findViewById(R.id.button8);
        button8.setOnClickListener(this);
        Button button9 = rootView.findViewById(R.id.button9);
        button9.setOnClickListener(this);
        Button index = rootView.findViewById(R.id.index);
        index.setOnClickListener(this);
        Button Ch_list = rootView.findViewById(R.id.Ch_list);
        Ch_list.setOnClickListener(this);

        Button ok_up = rootView.findViewById(R.id.Ok_Up);
        ok_up.setOnClickListener(this);
        Button volume_up = rootView.findViewById(R.id.volume_UP);
        volume_up.setOnClickListener(this);
        Button channel_up = rootView.findViewById(R.id.channel_UP);
        channel_up.setOnClickListener(this);
        Button ok_left = rootView.findViewById(R.id.Ok_left);
        ok_left.setOnClickListener(this);
        Button ok = rootView.findViewById(R.id.Ok);
        ok.setOnClickListener(this);
        Button ok_right = rootView.findViewById(R.id.Ok_right);
        ok_right.setOnClickListener(this);

        Button volume_down = rootView.findViewById(R.id.volume_DOWN);
        volume_down.setOnClickListener(this);
        Button channel_down = rootView.findViewById(R.id.channel_DOWN);
        channel_down.setOnClickListener(this);
        Button ok_down = rootView.findViewById(R.id.OK_Down);
        ok_down.setOnClickListener(this);
        Button menuFull = rootView.findViewById(R.id.menu_full);
        menuFull.setOnClickListener(this);

        Button red = rootView.findViewById(R.id.red);
        red.setOnClickListener(this);
        Button green = rootView.findViewById(R.id.green);
        green.setOnClickListener(this);
        Button blue = rootView.findViewById(R.id.blue);
        blue.setOnClickListener(this);
        Button yellow = rootView.findViewById(R.id.yellow);
        yellow.setOnClickListener(this);



        // Every ID registered with this listener above gets exactly one entry below, so both
        // senders find a code for each key press; a second put with the same ID would replace the
        // first.
        irCodes = new SparseArray<>();

        // buildIrPattern runs once per key here, so a malformed code string throws during view
        // creation rather than on the press. The strings differ in their third and fourth words,
        // but buildIrPattern discards those, so every word after the fourth becomes a timing
        // value.
        irCodes.put(R.id.powerOnOff,buildIrPattern("0000 006D 0000 0024 0156 00AB 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 05FD 0156 0055 0015 04D8"));
        irCodes.put(R.id.mute,buildIrPattern("0000 006D 0000 0024 0156 00AC 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 05FE 0156 0055 0015 04D8"));
        irCodes.put(R.id.buttonAV,buildIrPattern("0000 006D 0000 0024 0156 00AB 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 05FD 0156 0055 0015 04D8"));

        // The order of these puts does not matter, since every lookup goes by view ID.
        irCodes.put(R.id.button1,buildIrPattern("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 05FD 0156 0055 0015 0E4F"));
        irCodes.put(R.id.button2,buildIrPattern("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 05FD 0156 0055 0015 0E4F"));
        irCodes.put(R.id.button3,buildIrPattern("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 05FD 0156 0055 0015 0E4F"));
        irCodes.put(R.id.button4,buildIrPattern("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 05FD 0156 0055 0015 0E4F"));
        irCodes.put(R.id.button5,buildIrPattern("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 05FD 0156 0055 0015 0E4F"));
        irCodes.put(R.id.button6,buildIrPattern("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 05FD 0156 0055 0015 0E4F"));
        irCodes.put(R.id.button7,buildIrPattern("0000 006D 0022 0002 0156 00AC 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 05FE 0156 0055 0015 0E4F"));
        irCodes.put(R.id.button8,buildIrPattern("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 05FE 0156 0055 0015 0E4F"));
        irCodes.put(R.id.button9,buildIrPattern("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 003F 0015 05FD 0156 0055 0015 0E4F"));
        irCodes.put(R.id.button0,buildIrPattern("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 05FD 0156 0055 0015 0E4F"));
        irCodes.put(R.id.index,buildIrPattern("0000 006D 0022 0002 0156 00AC 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 05FE 0156 0055 0015 0E4F"));
        irCodes.put(R.id.Ch_list,buildIrPattern("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 05FE 0156 0055 0015 0E4F"));

        // The volume keys are converted by the same rules, so the scaling choice made in
        // buildIrPattern applies to every key alike.
        irCodes.put(R.id.volume_UP,buildIrPattern("0000 006D 0000 0024 0157 00AB 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 05FD 0157 0055 0015 04D8"));
        irCodes.put(R.id.volume_DOWN,buildIrPattern("0000 006D 0000 0024 0156 00AB 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 05FD 0156 0055 0015 04D8"));
        irCodes.put(R.id.channel_UP,buildIrPattern("0000 006D 0022 0002 0156 00AC 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 05FE 0156 0055 0015 0E4F"));
        irCodes.put(R.id.channel_DOWN,buildIrPattern("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 05FE 0156 0055 0015 0E4F"));

        irCodes.put(R.id.menu_full,buildIrPattern("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 05FD 0156 0055 0015 0E4F"));
        irCodes.put(R.id.Ok,buildIrPattern("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 05FD 0156 0055 0015 0E4F"));
        irCodes.put(R.id.Ok_left,buildIrPattern("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 05FD 0156 0055 0015 0E4F"));
        irCodes.put(R.id.Ok_right,buildIrPattern("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 05FD 0156 0055 0015 0E4F"));

        irCodes.put(R.id.Ok_Up,buildIrPattern("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 05FD 0156 0055 0015 0E4F"));
        irCodes.put(R.id.OK_Down,buildIrPattern("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 05FD 0156 0055 0015 0E4F"));

        // Like the rest, each colour key string must use single spaces: splitting on one space
        // turns a double space into an empty token, and parseInt would throw on it.
        irCodes.put(R.id.red,buildIrPattern("0000 006D 0000 0024 0156 00AB 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 05FD 0156 0055 0015 04D8"));
        irCodes.put(R.id.green,buildIrPattern("0000 006D 0000 0024 0156 00AB 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 05FD 0156 0055 0015 04D8"));
        irCodes.put(R.id.blue,buildIrPattern("0000 006D 0000 0024 0156 00AB 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 05FD 0156 0055 0015 04D8"));
        irCodes.put(R.id.yellow,buildIrPattern("0000 006D 0000 0024 0157 00AB 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 05FD 0157 0055 0015 04D8"));

        // Initialise the communications interface for the running API level
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            // Called from KitKat whether or not hasIrEmitter is true; the manager is only used by
            // sendViaConsumerIr after it has checked that flag.
            initConsumerIr();
        }
        else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT && hasIrEmitter)
        {
            // Below KitKat the irda service is only looked up when it exists, so irService stays
            // unset on devices without an emitter.
            initIrdaService();
        }

        // The sender is initialised before the view is returned, so by the time any key can be
        // clicked the field for the current API level has been set.
        return rootView;
    }

    /**
     * Every registered key ends up here; view is the pressed Button, and its ID is the key into
     * irCodes.
     */
    @Override
    public void onClick(View view) {
        // Uses the same KitKat threshold as the initialisation in onCreateView, so each press goes to the
        // sender whose service was prepared.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            sendViaConsumerIr(view);
        }
        else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT){
            sendViaIrda(view);
        }
    }
    /**
     * Return data required to send an IR message (frequency followed by a sequence of on/off times)
     * @return comma-separated string with the carrier frequency followed by the on-off pattern
     */
    protected String buildIrPattern(String irCode)
    {
        // Split on spaces
        List<String> pattern = new ArrayList<>(Arrays.asList(irCode.split(" ")));

        // Extract required parameters from code (frequency, length of header, length of data, sequence of on-off times)
        pattern.remove(0); // remove pronto

        // The frequency word is read as hex and kept out of the list, so the loop below never
        // scales it; for example, 006D gives 109, which the carrier calculation at the end turns
        // into a rate.
        int frequency = Integer.parseInt(pattern.remove(0),16); // carrier frequency code

        // These removals, and the ones above, need the ArrayList copy: the list from Arrays.asList
        // has a fixed size, and remove on it would throw UnsupportedOperationException. The two
        // length words are dropped unread, so every remaining word is treated as timing however
        // many there are; a string with fewer than four words throws IndexOutOfBoundsException.
        pattern.remove(0); // first sequence length
        pattern.remove(0); // second sequence length

        // Extract and modify data signal to feed into Android api version being used
        for(int i=0; i<pattern.size(); i++)
        {
            // Each remaining word is a hex timing value, replaced in place by its decimal form,
            // scaled or not according to the checks below; a non-hex word throws
            // NumberFormatException out of buildIrPattern. For instance, 0156 is 342 unscaled and
            // 8892 scaled, and 00AB is 171 or 4446.
            int onOff;

            // API 19 before 4.4.3 keeps the raw cycle counts, written in decimal: 0015 becomes 21.
            // Later levels, and HTC below KitKat, multiply by 26, about the microseconds per cycle
            // near 38 kHz. So 0015 (21) becomes 546 and 003F (63) becomes
            // 1638.
            if(!IrTiming.takesCycleCounts())
            {
                // Below KitKat on any maker but HTC, each word becomes its unscaled decimal
                // count, like the frequency.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT && !Build.MANUFACTURER.equalsIgnoreCase("HTC"))
                {
                    // Non-HTC devices running IRDA keep the value unscaled
                    onOff = Integer.parseInt(pattern.get(i),16);
                }
                else
                {
                    // Times are stored in hex as carrier cycle counts, convert them
                    onOff = Integer.parseInt(pattern.get(i),16) * 26;
                }
            }
            else
            {
                // When IrTiming.takesCycleCounts() is true, neither the API level nor the maker is
                // checked, and the word becomes its plain decimal count.
                onOff = Integer.parseInt(pattern.get(i),16); // times are stored in hex, convert to dec
            }

            // Update serviceData array
            pattern.set(i,Integer.toString(onOff));
        }

        // Calculate frequency of carrier signal, add to the start of the arrayList, ready to send to the api
        double carrierFrequency = 1000000 / (frequency * 0.241246);
        // For the 006D word, 1000000 / (109 * 0.241246) is about 38028.87, and the cast truncates
        // it to 38028. Inserting at index 0 after the loop puts the frequency in front of the
        // timings without their conversion; a frequency word of 0000 would divide by zero, giving
        // Infinity, which the int cast turns into Integer.MAX_VALUE.
        pattern.add(0,Integer.toString((int)(carrierFrequency)));

        // A comma follows each appended token, so the result ends in a comma, e.g.
        // 38028,8892,4446,...,; sendViaConsumerIr relies on String.split dropping that trailing
        // empty field, while sendViaIrda passes the string with the comma included.
        String finalPattern = "";

        for (String token : pattern)
        {
            // Concatenation builds a new string for each token; this runs once per key, during
            // onCreateView, not on each press.
            finalPattern += token + ",";
        }

        // The same string is stored for both senders; only onClick's API branch decides how it is
        // used.
        return finalPattern;
    }
}
