/*
 * Shows a paged remote-control screen and sends one infrared command for each remote button
 * pressed. onCreateView inflates the layout, wires a flip button that pages a ViewFlipper, decides
 * hasIrSupport, and turns each button's hex code string into a comma-separated command through
 * buildIrCommand, storing it in irCodes by view ID. It then prepares one sender by SDK level. On a
 * press, onClick takes the same KITKAT split: from KITKAT up, sendViaConsumerIr parses the command
 * into a frequency and an int pattern for ConsumerIrManager; below it, sendViaIrda hands the whole
 * string to a write_irsend method found by reflection. onCreateView must run before any press,
 * because both send paths read irCodes and unbox hasIrSupport.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.medion_stb;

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
 * Serves as the click listener for the remote buttons only; the flip button gets its own anonymous
 * listener, so its taps never reach onClick here or touch irCodes.
 */
public class IrRemoteFragment4 extends Fragment implements View.OnClickListener
{
    /**
     * Keyed by button view ID, with each value a buildIrCommand result such as
     * "38028,8892,4472,...,". It is filled once in onCreateView and only read afterwards.
     */
    SparseArray<String> irCodes;
    /**
     * Both are set only by initIrdaService and used only on the pre-KITKAT path, so on newer
     * devices they stay null.
     */
    Object irdaService;
    Method irdaWriteMethod;
    /**
     * Boxed, so it is null until onCreateView assigns it. initIrdaService can later set it to
     * false when the reflective lookup fails, and from then on every press shows the toast instead
     * of sending.
     */
    Boolean hasIrSupport;
    /*ViewFlipper*/
    ViewFlipper viewFlipper;
    /**
     * These hold the platform fade-in and fade-out animations, handed to viewFlipper in
     * onCreateView, and they play whenever the flip button moves to the next page.
     */
    Animation rightInAnimation, rightOutAnimation;
    View rootView;
    Button flipButton;
    /**
     * Assigned on KITKAT and up whether or not an emitter exists; it is only used for transmit
     * when hasIrSupport is true.
     */
    ConsumerIrManager consumerIrManager;
    /**
     * Looks up the service by the name "irda" and finds its write_irsend(String) method by
     * reflection. onCreateView calls this only below SDK 19 and only when that service exists.
     */
    public void initIrdaService()
    {
        irdaService = getActivity().getSystemService("irda");
        // The method is looked up on the runtime class of the returned service object, and
        // getMethod only finds public methods, so write_irsend must be public there.
        Class irdaClass = irdaService.getClass();
        Class cArg[] = new Class[1];
        cArg[0] = String.class;
        try
        {
            // If the lookup fails, the exception is logged, irdaWriteMethod stays null and
            // hasIrSupport is cleared. The method takes one String, which is the comma-separated
            // output of buildIrCommand.
            irdaWriteMethod = irdaClass.getMethod("write_irsend", cArg);
        }
        catch (NoSuchMethodException e)
        {
            e.printStackTrace();
            hasIrSupport = false;
        }
    }
    /**
     * Handles presses below KITKAT. Every reflection failure, whether a bad argument, no access,
     * or an exception thrown inside write_irsend, is only printed, so such a press sends nothing
     * and shows no message.
     */
    private void sendViaIrda(View v)
    {
        String ircode = irCodes.get(v.getId());
        // The code is checked first, so a view with no entry is ignored even when IR is present.
        // Unboxing hasIrSupport here relies on onCreateView having assigned it.
        if (ircode != null && hasIrSupport)
        {
            try
            {
                // The stored string is passed as it is, trailing comma included. irdaWriteMethod
                // is non-null on this branch, because a failed lookup cleared hasIrSupport and
                // stops the branch from being reached.
                irdaWriteMethod.invoke(irdaService, ircode);
            }
            catch (IllegalArgumentException e)
            {
                e.printStackTrace();
            }
            catch (IllegalAccessException e)
            {
                e.printStackTrace();
            }
            catch (InvocationTargetException e)
            {
                e.printStackTrace();
            }
        }
        else if(!hasIrSupport)
        {
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Turns a space-separated string of four-digit hex tokens into
     * "frequency,duration,duration,...,". The input needs at least four tokens, or remove(0)
     * throws IndexOutOfBoundsException, and any non-hex token throws NumberFormatException. Below
     * SDK 19 on non-HTC devices the durations become plain decimal counts.
     */
    protected String buildIrCommand(String ircode) {
        //convert ircode to pattern
        List<String> pattern = new ArrayList<String>(Arrays.asList(ircode.split(" ")));
        pattern.remove(0); //remove 0000
        // The second token is parsed as hex into the frequency. Every code in onCreateView has
        // 006D here, which gives freq = 109.
        int freq = Integer.parseInt(pattern.remove(0), 16);
        // The third and fourth tokens are dropped without being read. After this, index 0 of the
        // list is the first duration, and the loop below depends on that so it converts only
        // durations.
        pattern.remove(0);
        pattern.remove(0);

        for(int i = 0; i < pattern.size(); i++) {
            // takesCycleCounts is tested first and overrides the other two branches.
            // (int)(1/0.038461) is 26, since 1/0.038461 is about 26.0004 and the cast truncates.
            // So on the middle branch 0015 (21) becomes 546 and 003F (63) becomes 1638.
            int duration = 0;
            // Each token is rewritten in place as a decimal string. On SDK 19 before 4.4.3 the hex
            // token is only converted to decimal, for example 003F becomes 63.
            if(IrTiming.takesCycleCounts()) duration = Integer.parseInt(pattern.get(i), 16);
            else if(Build.VERSION.SDK_INT >= 19 || Build.MANUFACTURER.equalsIgnoreCase("HTC")) duration = Integer.parseInt(pattern.get(i), 16) * (int)(1/0.038461);
            else duration = Integer.parseInt(pattern.get(i), 16); // other devices get the plain count

            // Writing back at the same index keeps the list's size and order while each entry
            // changes from a hex token to a decimal string.
            pattern.set(i, Integer.toString(duration));
        }

        // For freq 109: 109 × 0.241246 = 26.295814, and 1000000 / 26.295814 ≈ 38028.87, which the
        // int cast truncates to 38028. That number is inserted at index 0 ahead of all durations,
        // and sendViaConsumerIr later passes it to transmit as the carrier frequency.
        double freqMhz = (double)freq*0.241246;
        int duration = (int)(1000000/freqMhz);
        pattern.add(0, Integer.toString(duration));
        // Each element is followed by a comma, so the result always ends in one. String.split in
        // sendViaConsumerIr discards the trailing empty field, while sendViaIrda passes it on
        // unchanged.
        String output = "";
        for (String s : pattern)
        {
            output += s + ",";
        }

        // For the power code on the multiply-by-26 branch, the result starts "38028,8892,4472,",
        // because 0156 (342) × 26 = 8892 and 00AC (172) × 26 = 4472.
        return output;
    }
    @TargetApi(Build.VERSION_CODES.M)
    public void initConsumerIr() {
        // onCreateView calls this on KITKAT and up even when no emitter is reported. The manager
        // is only reached through sendViaConsumerIr, which checks hasIrSupport first.
        consumerIrManager = (ConsumerIrManager) getActivity().getSystemService(Context.CONSUMER_IR_SERVICE);
    }
    /**
     * Handles presses on KITKAT and up. It splits the stored command back into the frequency at
     * field 0 and the duration pattern after it, then makes a single transmit call.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void sendViaConsumerIr(View v)
    {
        String ircode = irCodes.get(v.getId());
        // When IR is present, a button with no code does nothing. The toast is shown only when no
        // IR emitter is found.
        if(ircode != null && hasIrSupport)
        {
            // String.split drops trailing empty strings, so the final comma adds no field. For
            // example, "38028,8892,4472," splits into three fields.
            String[] irSequence = ircode.split(",");
            // The array has one slot fewer than there are fields, because field 0 is the
            // frequency, so field i lands in pattern[i-1].
            int[] pattern = new int[irSequence.length - 1];
            for (int i = 1; i < irSequence.length; i++)
            {
                pattern[i-1] = Integer.parseInt(irSequence[i]); //convert sequence from string to integer
                Log.d("PATTERN", irSequence[i]);
            }
            // NumberFormatException from parsing the frequency is a subclass of
            // IllegalArgumentException, so it lands in the same catch as a pattern that transmit
            // rejects. Either way the press is only logged.
            try
            {
                int freq = Integer.parseInt(irSequence[0]); //read IR sequence's carrier freq
                consumerIrManager.transmit(freq, pattern);
                // This line is reached only after transmit returns normally.
                Log.d("FREQ", irSequence[0]);
            }
            catch (IllegalArgumentException ex)
            {
                ex.printStackTrace();
            }
        }
        else if(!hasIrSupport)
        {
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // attachToRoot is false because the Fragment framework adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.view_flipper, container, false);
        flipButton = (Button)rootView.findViewById(R.id.view_flipper_button);
        viewFlipper = (ViewFlipper) rootView.findViewById(R.id.viewflipper);
        rightInAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_in);
        rightOutAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_out);
        viewFlipper.setInAnimation(rightInAnimation);
        viewFlipper.setOutAnimation(rightOutAnimation);
        flipButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // showNext wraps from the last child back to the first, so repeated taps cycle
                // through the pages.
                viewFlipper.showNext();
            }
        });
        // This must be assigned before the init step at the end of this method and before any
        // press. Below 19 it means the "irda" service object exists; from 19 up it means the
        // package manager reports FEATURE_CONSUMER_IR.
        hasIrSupport = Build.VERSION.SDK_INT < 19
                ? getActivity().getSystemService("irda") != null
                : getActivity().getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CONSUMER_IR);

        ((Button) rootView.findViewById(R.id.mute)).setOnClickListener(this); //mute
        ((Button) rootView.findViewById(R.id.powerOnOff)).setOnClickListener(this); //power
        ((Button) rootView.findViewById(R.id.buttonAV)).setOnClickListener(this); //AV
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

        // Each of the 29 buttons wired above gets an entry below, and every command is built here
        // when the view is created, not on press. The device checks inside buildIrCommand are
        // therefore read once per view creation, and a malformed code string would throw out of
        // onCreateView.
        irCodes = new SparseArray<String>();
        //power
        irCodes.put(R.id.powerOnOff, buildIrCommand("0000 006D 0022 0002 0156 00AC 0016 0016 0016 0015 0015 0041 0015 0016 0016 0016 0016 0016 0015 0041 0015 0016 0016 0040 0016 0040 0016 0016 0016 0040 0016 0040 0016 0015 0015 0041 0015 0016 0016 0016 0016 0015 0016 0016 0015 0015 0016 0040 0016 0040 0016 0016 0016 0015 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0016 0016 0016 0040 0016 0040 0016 0627 0158 0056 0015 0627"));
        //mute
        irCodes.put(R.id.mute, buildIrCommand("0000 006D 0022 0002 0158 00AC 0015 0016 0016 0016 0016 0040 0016 0016 0015 0016 0015 0016 0016 0040 0016 0016 0016 0040 0016 0040 0016 0016 0015 0041 0015 0041 0015 0016 0016 0040 0016 0016 0016 0016 0015 0016 0016 0016 0016 0016 0015 0041 0015 0041 0015 0017 0015 0041 0015 0040 0016 0040 0016 0040 0016 0040 0016 0016 0016 0016 0016 0040 0016 0016 0015 0628 0157 0056 0016 0628"));
        //AV
        irCodes.put(R.id.buttonAV, buildIrCommand("0000 006D 0022 0002 0157 00AC 0016 0016 0016 0015 0015 0041 0015 0017 0015 0016 0016 0016 0016 0040 0016 0016 0015 0041 0015 0041 0015 0016 0016 0040 0016 0040 0016 0016 0016 0040 0016 0016 0015 0016 0016 0040 0016 0016 0016 0015 0015 0017 0015 0040 0016 0016 0016 0016 0016 0040 0016 0016 0015 0041 0015 0041 0015 0041 0015 0016 0016 0040 0016 0040 0016 0628 0157 0056 0016 0628"));
        //1
        irCodes.put(R.id.button1, buildIrCommand("0000 006D 0022 0002 0157 00AB 0016 0015 0015 0015 0016 003F 0016 0015 0016 0015 0015 0015 0016 003F 0016 0015 0016 003F 0016 003F 0016 0015 0015 0040 0015 0040 0015 0015 0016 003F 0016 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0015 0624 0156 0055 0015 0E48"));
        //2
        irCodes.put(R.id.button2, buildIrCommand("0000 006D 0022 0002 0156 00AC 0016 0016 0016 0016 0016 0040 0015 0017 0015 0016 0016 0015 0016 0040 0016 0016 0015 0041 0015 0041 0015 0016 0016 0040 0016 0040 0016 0016 0016 0040 0016 0016 0015 0016 0016 0016 0016 0016 0015 0016 0015 0016 0016 0015 0016 0040 0016 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0016 0040 0016 0627 0156 0056 0015 0E4F"));
        //3
        irCodes.put(R.id.button3, buildIrCommand("0000 006D 0022 0002 0156 00AB 0016 0015 0016 0015 0016 003F 0016 0015 0015 0015 0016 0015 0016 003F 0016 0015 0015 0040 0015 0040 0015 0015 0016 003F 0016 003F 0016 0015 0016 003F 0016 0015 0015 0015 0016 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0015 0015 0016 0623 0156 0055 0015 0E46"));
        //4
        irCodes.put(R.id.button4, buildIrCommand("0000 006D 0022 0002 0157 00AC 0015 0015 0016 0015 0016 003F 0016 0015 0016 0015 0015 0015 0016 003F 0016 0015 0016 003F 0016 003F 0016 0015 0015 0040 0015 0040 0015 0015 0016 003F 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0016 0015 0015 0040 0015 0015 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0015 0041 0015 0040 0015 0625 0156 0055 0015 0E4A"));
        //5
        irCodes.put(R.id.button5, buildIrCommand("0000 006D 0022 0002 0156 00AB 0016 0015 0015 0015 0016 003F 0016 0015 0016 0015 0016 0015 0015 0040 0015 0015 0016 003F 0016 003F 0016 0015 0016 003F 0016 003F 0016 0015 0015 0040 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0016 003F 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0016 003F 0016 0015 0016 0624 0156 0055 0015 0E49"));
        //6
        irCodes.put(R.id.button6, buildIrCommand("0000 006D 0022 0002 0156 00AC 0016 0015 0016 0015 0015 0040 0015 0015 0016 0015 0016 0015 0016 003F 0016 0015 0015 0041 0015 0040 0015 0015 0016 0040 0016 003F 0016 0015 0016 003F 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 0040 0016 0015 0016 003F 0016 003F 0016 003F 0015 0040 0015 0040 0015 0016 0015 0015 0016 003F 0016 0625 0156 0056 0015 0E4B"));
        //7
        irCodes.put(R.id.button7, buildIrCommand("0000 006D 0022 0002 0157 00AB 0015 0015 0016 0015 0016 003F 0016 0015 0015 0016 0015 0015 0016 003F 0016 0016 0016 003F 0016 003F 0016 0015 0015 0040 0015 0040 0015 0015 0016 003F 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0016 0015 003F 0016 003F 0016 0040 0016 003F 0016 003F 0016 003F 0016 003F 0016 0040 0016 0015 0016 0016 0015 0016 0015 0625 0156 0055 0015 0E4A"));
        //8
        irCodes.put(R.id.button8, buildIrCommand("0000 006D 0022 0002 0156 00AB 0016 0015 0016 0015 0015 0040 0015 0015 0016 0015 0016 0015 0015 0040 0015 0015 0016 003F 0016 003F 0016 0015 0016 003F 0016 003F 0016 0015 0016 003F 0015 0016 0015 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 0015 0016 0015 0015 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0016 003F 0016 003F 0016 003F 0016 0623 0156 0055 0015 0E46"));
        //9
        irCodes.put(R.id.button9, buildIrCommand("0000 006D 0022 0002 0156 00AC 0015 0015 0016 0015 0016 003F 0016 0015 0015 0015 0016 0015 0016 003F 0016 0015 0015 0040 0015 0040 0015 0015 0016 003F 0016 003F 0016 0015 0016 003F 0016 0015 0015 0016 0015 0015 0016 0015 0016 0015 0015 0040 0015 0015 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0015 0040 0015 0040 0015 0015 0016 0624 0156 0055 0015 0E48"));
        //0
        irCodes.put(R.id.button0, buildIrCommand("0000 006D 0022 0002 0157 00AC 0016 0016 0016 0016 0015 0041 0015 0017 0015 0016 0016 0015 0016 0040 0016 0016 0015 0041 0015 0041 0015 0016 0016 0040 0016 0040 0016 0015 0016 0040 0016 0016 0015 0016 0016 0016 0016 0016 0015 0017 0015 0016 0016 0016 0016 0016 0015 0016 0016 0040 0016 0040 0016 0040 0016 0040 0016 0040 0016 0040 0016 0040 0016 0040 0016 0628 0157 0056 0015 0E51"));
        //Index
        irCodes.put(R.id.index, buildIrCommand("0000 006D 0022 0002 0157 00AC 0016 0015 0015 0016 0016 0040 0016 0015 0016 0015 0015 0015 0016 0040 0016 0015 0016 0040 0016 0040 0016 0015 0015 0041 0015 0041 0015 0015 0016 0040 0016 0016 0016 0015 0016 0015 0015 0041 0015 0015 0016 0040 0016 0040 0016 0016 0016 0015 0015 0041 0015 0041 0015 0015 0016 0040 0016 0015 0016 0015 0015 0041 0015 0040 0015 0626 0156 0056 0015 0E4D"));
        //channel_list
        irCodes.put(R.id.Ch_list, buildIrCommand("0000 006D 0022 0002 0156 00AC 0016 0015 0016 0015 0015 0040 0015 0016 0016 0015 0016 0015 0016 003F 0016 0016 0015 0040 0015 0040 0015 0015 0016 003F 0016 0040 0016 0015 0016 003F 0016 0015 0015 0015 0016 0015 0016 003F 0016 0015 0015 0015 0016 0015 0016 003F 0016 0015 0016 003F 0016 003F 0015 0016 0015 0040 0015 0040 0015 0040 0015 0015 0016 003F 0016 0624 0156 0055 0015 0E49"));
        //vUp
        irCodes.put(R.id.volume_UP, buildIrCommand("0000 006D 0022 0002 0157 00AB 0015 0015 0016 0015 0016 003F 0016 0015 0015 0016 0015 0015 0016 003F 0016 0015 0016 003F 0016 003F 0016 0015 0015 0040 0015 0040 0015 0015 0016 003F 0016 0015 0016 003F 0016 0015 0015 0015 0016 0015 0016 0015 0015 0040 0015 0015 0016 0015 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0015 0040 0015 0040 0015 0624 0156 0055 0016 0624"));
        //Vdown
        irCodes.put(R.id.volume_DOWN, buildIrCommand("0000 006D 0022 0002 0157 00AC 0015 0015 0016 0015 0016 0040 0016 0015 0015 0015 0016 0016 0016 0040 0016 0015 0015 0041 0015 0041 0015 0015 0016 0040 0016 0040 0016 0016 0016 0040 0016 0015 0016 0040 0016 0015 0015 0016 0016 0015 0016 0016 0015 0041 0015 0015 0016 0040 0016 0015 0016 0040 0016 0040 0016 0040 0016 0040 0016 0015 0015 0041 0015 0015 0016 0627 0156 0056 0016 0627"));
        //Cup
        irCodes.put(R.id.channel_UP, buildIrCommand("0000 006D 0022 0002 0156 00AC 0016 0015 0015 0015 0016 003F 0016 0015 0016 0015 0016 0016 0015 0040 0015 0015 0016 0040 0016 0040 0016 0015 0016 003F 0016 0040 0016 0015 0015 0040 0015 0016 0016 0040 0016 0015 0016 0015 0015 0016 0016 0015 0016 0015 0016 0016 0015 0015 0016 0015 0016 003F 0016 0040 0016 003F 0016 0040 0016 0040 0016 003F 0016 0040 0016 0625 0156 0056 0015 0E4B"));
        //Cdown
        irCodes.put(R.id.channel_DOWN, buildIrCommand("0000 006D 0022 0002 0157 00AC 0015 0015 0016 0015 0016 0040 0016 0015 0015 0015 0016 0016 0016 003F 0016 0015 0016 003F 0016 003F 0015 0016 0015 0040 0015 0041 0015 0015 0016 003F 0016 0015 0016 003F 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 0015 0015 0040 0015 0040 0015 0041 0015 0040 0015 0041 0015 0040 0015 0015 0016 0625 0156 0056 0015 0E4B"));
        //Full menu
        irCodes.put(R.id.menu_full, buildIrCommand("0000 006D 0022 0002 0157 00AB 0016 0015 0015 0015 0016 003F 0016 0015 0016 0015 0015 0015 0016 003F 0016 0015 0016 003F 0016 003F 0016 0015 0015 0040 0015 0040 0015 0015 0016 003F 0016 0015 0016 0015 0016 003F 0016 0015 0015 0040 0015 0015 0016 0015 0016 003F 0016 0015 0015 0040 0015 0015 0016 003F 0016 0015 0016 003F 0016 003F 0016 0015 0015 0040 0015 0624 0156 0055 0015 0E48"));
        //Ok
        irCodes.put(R.id.Ok, buildIrCommand("0000 006D 0022 0002 0156 00AD 0015 0015 0016 0015 0016 0040 0016 0015 0015 0015 0016 0016 0016 003F 0016 0015 0015 0041 0015 0040 0015 0015 0016 0040 0016 0040 0016 0015 0016 003F 0016 0015 0015 0016 0015 003F 0016 0015 0016 003F 0016 0015 0016 0040 0016 003F 0016 003F 0016 003F 0016 0015 0015 0041 0015 0015 0016 003F 0016 0015 0016 0016 0015 0015 0016 0625 0156 0056 0015 0E4B"));
        //Right
        irCodes.put(R.id.Ok_right, buildIrCommand("0000 006D 0022 0002 0157 00AC 0016 0015 0015 0016 0016 003F 0016 0016 0016 0015 0015 0015 0016 003F 0016 0015 0016 0040 0016 003F 0016 0015 0016 003F 0016 003F 0015 0016 0015 0041 0015 0015 0016 0016 0016 0015 0015 0016 0016 003F 0016 0015 0016 0015 0015 0015 0016 0015 0016 0040 0016 003F 0016 003F 0016 0015 0015 0040 0015 0041 0015 0040 0015 0041 0015 0625 0156 0055 0015 0E4A"));
        //Left
        irCodes.put(R.id.Ok_left, buildIrCommand("0000 006D 0022 0002 0157 00AC 0015 0016 0016 0015 0016 0040 0016 0015 0015 0016 0016 0015 0016 0040 0016 0015 0016 0040 0016 0040 0016 0015 0015 0041 0015 0041 0015 0015 0016 0040 0016 0016 0016 0015 0015 0015 0016 0015 0016 0040 0016 0015 0015 0015 0016 0016 0016 0040 0016 0040 0016 0040 0016 0040 0016 0015 0015 0041 0015 0040 0015 0041 0015 0017 0015 0626 0156 0055 0015 0E4C"));
        //Up
        irCodes.put(R.id.Ok_Up, buildIrCommand("0000 006D 0022 0002 0156 00AB 0016 0015 0016 0015 0016 003F 0016 0015 0015 0015 0016 0015 0016 003F 0016 0015 0015 0041 0015 0040 0015 0015 0016 003F 0016 0040 0016 0015 0016 003F 0016 0015 0015 0016 0016 0015 0016 003F 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0041 0015 0040 0015 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 0040 0016 0624 0156 0055 0015 0E49"));
        //Down
        irCodes.put(R.id.OK_Down, buildIrCommand("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0015 0016 0040 0016 0015 0016 0015 0015 0016 0016 0040 0016 0015 0016 003F 0016 0040 0016 0016 0015 0041 0015 0041 0015 0016 0016 0040 0016 0015 0016 0015 0015 0017 0015 0041 0015 0016 0016 0015 0016 0016 0015 0015 0016 0040 0016 0040 0016 0040 0016 0015 0016 0040 0016 0040 0016 0040 0016 0040 0016 0015 0015 0626 0156 0056 0015 0E4C"));
        //R
        irCodes.put(R.id.red, buildIrCommand("0000 006D 0022 0002 0157 00AC 0016 0016 0016 0016 0016 0040 0016 0016 0015 0016 0016 0016 0016 0040 0016 0016 0015 0041 0015 0041 0015 0016 0016 0040 0016 0040 0016 0016 0016 0040 0016 0016 0015 0041 0015 0016 0016 0016 0016 0040 0016 0040 0016 0040 0016 0040 0016 0016 0015 0017 0015 0041 0015 0040 0016 0016 0016 0015 0016 0016 0015 0016 0016 0040 0016 0628 0157 0056 0016 0628"));
        //G
        irCodes.put(R.id.green, buildIrCommand("0000 006D 0022 0002 0157 00AC 0016 0016 0016 0015 0015 0041 0015 0016 0016 0016 0016 0015 0016 0040 0016 0016 0015 0041 0015 0041 0015 0016 0016 0040 0016 0040 0016 0016 0016 0040 0016 0016 0015 0041 0015 0015 0016 0040 0016 0016 0016 0015 0015 0016 0016 0016 0016 0040 0016 0016 0015 0041 0015 0017 0015 0041 0015 0041 0015 0041 0015 0040 0016 0015 0016 0628 0158 0056 0016 0628"));
        //B
        irCodes.put(R.id.blue, buildIrCommand("0000 006D 0022 0002 0157 00AC 0015 0016 0016 0015 0016 0040 0016 0016 0015 0016 0016 0016 0016 0040 0016 0015 0016 0040 0016 0040 0016 0016 0015 0041 0015 0041 0015 0015 0016 0040 0016 0015 0016 0040 0016 0016 0015 0041 0015 0016 0016 0016 0016 0040 0016 0016 0015 0015 0016 0016 0016 0040 0016 0016 0016 0040 0015 0041 0015 0016 0015 0041 0015 0041 0015 0627 0156 0056 0016 0627"));
        //Y
        irCodes.put(R.id.yellow, buildIrCommand("0000 006D 0022 0002 0158 00AC 0015 0016 0016 0015 0016 0040 0016 0016 0015 0015 0016 0016 0016 0040 0016 0015 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0015 0016 0040 0016 0015 0016 0016 0015 0015 0016 0040 0016 0016 0016 0015 0015 0041 0015 0016 0016 0016 0016 0040 0016 0040 0016 0015 0015 0041 0015 0041 0015 0016 0016 0040 0016 0040 0016 0628 0157 0056 0016 0628"));


        // This follows the hasIrSupport assignment because the pre-KITKAT branch depends on it:
        // initIrdaService is reached only when the "irda" service was found, so its getClass call
        // has an object to work on.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)//android 4.4+
        {
            initConsumerIr();
        }
        else if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT && hasIrSupport) //below android 4.4
        {
            initIrdaService();
        }



        return rootView;
    }

    /**
     * Uses the same KITKAT split as onCreateView, so each press goes to the sender whose service
     * object was prepared there.
     */
    @Override
    public void onClick(View v)
    {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) { sendViaConsumerIr(v); }
        else if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) { sendViaIrda(v); }
    }
}
