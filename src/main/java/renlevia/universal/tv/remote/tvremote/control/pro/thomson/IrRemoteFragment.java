/*
 * Shows a remote-control layout whose buttons send infrared codes. Each Pronto-style hex code is
 * turned into a comma-separated string once, when the view is created. onCreateView inflates the
 * flipper layout, decides whether an emitter exists, and registers this fragment as the click
 * listener for every command button. It then fills irPatterns by button id through buildIrPattern,
 * and sets up ConsumerIrManager on KitKat and later or the reflective "irda" service before that.
 * onClick picks the sending path by SDK level, and both send methods read irPatterns and
 * hasIrEmitter, so onCreateView must have run first.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.thomson;

import android.annotation.TargetApi;
import android.app.Activity;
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

@SuppressWarnings("unchecked,TryWithIdenticalCatches")
public class IrRemoteFragment extends Fragment implements View.OnClickListener {

    /**
     * Advances viewFlipper to its next child on each tap. It has no entry in irPatterns and uses
     * its own listener.
     */
    Button flipButton;
    ViewFlipper viewFlipper;
    Animation inAnimation;
    Animation outAnimation;
    View rootView;
    /**
     * Boxed flag set once in onCreateView. On KitKat and later it reflects the consumer IR system
     * feature; before that it records whether the "irda" service exists. Both send methods unbox
     * it, so neither may run before onCreateView.
     */
    Boolean hasIrEmitter;
    /**
     * Maps a button's view id to its transmit string: the carrier frequency first, then the
     * converted durations, each followed by a comma. Clicks on ids with no entry send nothing.
     */
    SparseArray<String> irPatterns;
    /*legacy irda service variables*/
    Object irService;
    /**
     * Stays null if the write_irsend lookup fails, which sendViaLegacyIrda checks before invoking.
     */
    Method irSendMethod;
    /*consumer ir api variable*/
    ConsumerIrManager consumerIrManager;

    /*legacy irda service, pre-kitkat*/
    private void sendViaLegacyIrda(View view)
    {
        String pattern = irPatterns.get(view.getId());

        // Sending needs a code, an emitter and a resolved method. With an emitter present but no
        // code or no method, the click does nothing; only a missing emitter shows the toast.
        if(pattern!=null&&hasIrEmitter&&irSendMethod!=null)
        {
            try
            {
                // The whole comma-separated string is passed as the one String argument. Before
                // KitKat, buildIrPattern gives the durations as decimal counts unless the maker is
                // HTC.
                irSendMethod.invoke(irService, pattern);

            }catch (IllegalArgumentException e)
            {
                // Reflection failures are only printed, and the click has no other effect.
                e.printStackTrace();

            }catch (IllegalAccessException e)
            {
                e.printStackTrace();

            }catch (InvocationTargetException e)
            {
                e.printStackTrace();
            }
        }else if (!hasIrEmitter)
        {
            // getActivity() is dereferenced, so the fragment has to be attached when a click
            // arrives.
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void sendViaConsumerIr(View view)
    {
        String pattern = irPatterns.get(view.getId());


        if(pattern!=null&&hasIrEmitter)
        {
            // String.split drops trailing empty strings, so the trailing comma from buildIrPattern
            // adds no element: a frequency plus n durations gives n+1 entries.
            String[] single_pattern = pattern.split("\\,");

            // One slot fewer than the split array, because index 0 holds the frequency.
            int[] single_pattern_int = new int[single_pattern.length-1];

            int i;
            // first entry is the frequency, the rest is the pattern
            for(i=0;i<single_pattern_int.length;i++)
            {
                // A non-numeric entry throws NumberFormatException here, before the try block
                // below is entered.
                single_pattern_int[i] = Integer.parseInt(single_pattern[i+1]);

                Log.d("PATTERN", single_pattern[i+1]);

            }
            try
            {

                // ConsumerIrManager.transmit takes the carrier frequency in Hz and alternating
                // on/off durations. The IllegalArgumentException it throws for a pattern it
                // rejects is caught and only printed.
                consumerIrManager.transmit(Integer.parseInt(single_pattern[0]), single_pattern_int);
                Log.d("FREQ", single_pattern[0]);

            }catch (IllegalArgumentException e)
            {
                e.printStackTrace();
            }
        }else if(!hasIrEmitter)
        {
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();
        }
    }

    public void initLegacyIr()
    {
        // Only reached before KitKat, and only when the "irda" service exists.
        irService = getActivity().getSystemService("irda");
        // onCreateView only calls this method when the "irda" service was found, so irService is
        // non-null when getClass runs.
        Class irClass = irService.getClass();

        Class[] paramTypes = {String.class};

        try {
            // Looks up a public write_irsend(String) method. If it is missing, irSendMethod stays
            // null and the legacy path sends nothing.
            irSendMethod = irClass.getMethod("write_irsend", paramTypes);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }

    }

    /**
     * Only delegates to the superclass; no field is cleared when the view goes away.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    @TargetApi(Build.VERSION_CODES.M)
    public void initConsumerIr()
    {
        // Only obtained on KitKat and later, the same levels at which onClick calls
        // sendViaConsumerIr, which uses it without a null check.
        consumerIrManager = (ConsumerIrManager)getActivity().getSystemService(Activity.CONSUMER_IR_SERVICE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
    Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.view_flipper, container, false);

        // Both casts assume the view_flipper layout holds these ids with these view types.
        flipButton = (Button)rootView.findViewById(R.id.view_flipper_button);
        viewFlipper = (ViewFlipper)rootView.findViewById(R.id.viewflipper);

        // Platform fade animations, applied to every showNext below.
        inAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_in);
        outAnimation =  AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_out);

        viewFlipper.setInAnimation(inAnimation);
        viewFlipper.setOutAnimation(outAnimation);

        // An anonymous listener, so flip taps never reach onClick and never send IR.
        flipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewFlipper.showNext();
            }
        });

        // Computed before the code table and the service setup, because the init branch below
        // reads it.
        hasIrEmitter =   Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                ? getActivity().getApplicationContext().
                getPackageManager().
                hasSystemFeature(PackageManager.FEATURE_CONSUMER_IR)
                : getActivity().getSystemService("irda") != null;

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

        // Rebuilt on each onCreateView. Every entry is converted once, so a click only splits the
        // ready string or passes it on.
        irPatterns = new SparseArray<String>();

        // Power On/Off
        irPatterns.put(R.id.powerOnOff, buildIrPattern("0000 006D 0000 001A 008C 008C 0011 0046 0011 0046 0011 0046 0011 0046 0011 0023 0011 0023 0011 0046 0011 0023 0011 0046 0011 0023 0011 0046 0011 0023 0011 0023 0011 0023 0011 0023 0011 0023 0011 0046 0011 0046 0011 0023 0011 0046 0011 0023 0011 0046 0011 0023 0011 0046 0011 0107"));
        // mute
        irPatterns.put(R.id.mute, buildIrPattern("0000 006D 0000 001A 0098 0098 0013 004C 0013 004C 0013 004C 0013 004C 0013 0026 0013 0026 0013 004C 0013 004C 0013 004C 0013 004C 0013 004C 0013 004C 0013 0026 0013 0026 0013 0026 0013 0026 0013 004C 0013 004C 0013 0026 0013 0026 0013 0026 0013 0026 0013 0026 0013 0026 0013 012A"));
        // AV
        irPatterns.put(R.id.buttonAV, buildIrPattern("0000 006D 0000 001A 008C 008C 0011 0046 0011 0046 0011 0046 0011 0046 0011 0046 0011 0023 0011 0046 0011 0023 0011 0023 0011 0023 0011 0046 0011 0046 0011 0023 0011 0023 0011 0023 0011 0023 0011 0023 0011 0046 0011 0023 0011 0046 0011 0046 0011 0046 0011 0023 0011 0023 0011 0107"));
        // 1
        irPatterns.put(R.id.button1, buildIrPattern("0000 006D 0000 001A 0098 0098 0013 004C 0013 004C 0013 004C 0013 004C 0013 0026 0013 0026 0013 004C 0013 004C 0013 0026 0013 0026 0013 0026 0013 004C 0013 0026 0013 0026 0013 0026 0013 0026 0013 004C 0013 004C 0013 0026 0013 0026 0013 004C 0013 004C 0013 004C 0013 0026 0013 012A"));
        // 2
        irPatterns.put(R.id.button2, buildIrPattern("0000 006D 0000 001A 0098 0098 0013 004C 0013 004C 0013 004C 0013 004C 0013 0026 0013 0026 0013 004C 0013 004C 0013 0026 0013 0026 0013 004C 0013 0026 0013 0026 0013 0026 0013 0026 0013 0026 0013 004C 0013 004C 0013 0026 0013 0026 0013 004C 0013 004C 0013 0026 0013 004C 0013 012A"));
        // 3
        irPatterns.put(R.id.button3, buildIrPattern("0000 006D 0000 001A 0098 0098 0013 004C 0013 004C 0013 004C 0013 004C 0013 0026 0013 0026 0013 004C 0013 004C 0013 0026 0013 0026 0013 004C 0013 004C 0013 0026 0013 0026 0013 0026 0013 0026 0013 004C 0013 004C 0013 0026 0013 0026 0013 004C 0013 004C 0013 0026 0013 0026 0013 012A"));
        // 4
        irPatterns.put(R.id.button4, buildIrPattern("0000 006D 0000 001A 0098 0098 0013 004C 0013 004C 0013 004C 0013 004C 0013 0026 0013 0026 0013 004C 0013 004C 0013 0026 0013 004C 0013 0026 0013 0026 0013 0026 0013 0026 0013 0026 0013 0026 0013 004C 0013 004C 0013 0026 0013 0026 0013 004C 0013 0026 0013 004C 0013 004C 0013 012A"));
        // 5
        irPatterns.put(R.id.button5, buildIrPattern("0000 006D 0000 001A 0098 0098 0013 004C 0013 004C 0013 004C 0013 004C 0013 0026 0013 0026 0013 004C 0013 004C 0013 0026 0013 004C 0013 0026 0013 004C 0013 0026 0013 0026 0013 0026 0013 0026 0013 004C 0013 004C 0013 0026 0013 0026 0013 004C 0013 0026 0013 004C 0013 0026 0013 012A"));
        // 6
        irPatterns.put(R.id.button6, buildIrPattern("0000 006D 0000 001A 0098 0098 0013 004C 0013 004C 0013 004C 0013 004C 0013 0026 0013 0026 0013 004C 0013 004C 0013 0026 0013 004C 0013 004C 0013 0026 0013 0026 0013 0026 0013 0026 0013 0026 0013 004C 0013 004C 0013 0026 0013 0026 0013 004C 0013 0026 0013 0026 0013 004C 0013 012A"));
        // 7
        irPatterns.put(R.id.button7, buildIrPattern("0000 006D 0000 001A 0098 0098 0013 004C 0013 004C 0013 004C 0013 004C 0013 0026 0013 0026 0013 004C 0013 004C 0013 0026 0013 004C 0013 004C 0013 004C 0013 0026 0013 0026 0013 0026 0013 0026 0013 004C 0013 004C 0013 0026 0013 0026 0013 004C 0013 0026 0013 0026 0013 0026 0013 012A"));
        // 8
        irPatterns.put(R.id.button8, buildIrPattern("0000 006D 0000 001A 0098 0098 0013 004C 0013 004C 0013 004C 0013 004C 0013 0026 0013 0026 0013 004C 0013 004C 0013 004C 0013 0026 0013 0026 0013 0026 0013 0026 0013 0026 0013 0026 0013 0026 0013 004C 0013 004C 0013 0026 0013 0026 0013 0026 0013 004C 0013 004C 0013 004C 0013 012A"));
        // 9
        irPatterns.put(R.id.button9, buildIrPattern("0000 006D 0000 001A 0098 0098 0013 004C 0013 004C 0013 004C 0013 004C 0013 0026 0013 0026 0013 004C 0013 004C 0013 004C 0013 0026 0013 0026 0013 004C 0013 0026 0013 0026 0013 0026 0013 0026 0013 004C 0013 004C 0013 0026 0013 0026 0013 0026 0013 004C 0013 004C 0013 0026 0013 012A"));
        // 0
        irPatterns.put(R.id.button0, buildIrPattern("0000 006D 0000 001A 0098 0098 0013 004C 0013 004C 0013 004C 0013 004C 0013 0026 0013 0026 0013 004C 0013 004C 0013 0026 0013 0026 0013 0026 0013 0026 0013 0026 0013 0026 0013 0026 0013 0026 0013 004C 0013 004C 0013 0026 0013 0026 0013 004C 0013 004C 0013 004C 0013 004C 0013 012A"));
        // index
        irPatterns.put(R.id.index, buildIrPattern("0000 006D 0000 001A 0098 0098 0013 004C 0013 004C 0013 004C 0013 004C 0013 0026 0013 0026 0013 004C 0013 004C 0013 004C 0013 004C 0013 0026 0013 0026 0013 0026 0013 0026 0013 0026 0013 0026 0013 004C 0013 004C 0013 0026 0013 0026 0013 0026 0013 0026 0013 004C 0013 004C 0013 012A"));
        // channel list
        irPatterns.put(R.id.Ch_list, buildIrPattern("0000 006D 0000 001A 0098 0098 0013 004C 0013 004C 0013 004C 0013 004C 0013 0026 0013 0026 0013 004C 0013 0026 0013 0026 0013 004C 0013 004C 0013 004C 0013 0026 0013 0026 0013 0026 0013 0026 0013 004C 0013 004C 0013 0026 0013 004C 0013 004C 0013 0026 0013 0026 0013 0026 0013 012A"));
        //  Vol UP
        irPatterns.put(R.id.volume_UP, buildIrPattern("0000 006D 0000 001A 0098 0098 0013 004C 0013 004C 0013 004C 0013 004C 0013 0026 0013 0026 0013 004C 0013 0026 0013 004C 0013 004C 0013 004C 0013 0026 0013 0026 0013 0026 0013 0026 0013 0026 0013 004C 0013 004C 0013 0026 0013 004C 0013 0026 0013 0026 0013 0026 0013 004C 0013 012A"));
        //  Vol DOWN
        irPatterns.put(R.id.volume_DOWN, buildIrPattern("0000 006D 0000 001A 0098 0098 0013 004C 0013 004C 0013 004C 0013 004C 0013 0026 0013 0026 0013 004C 0013 0026 0013 004C 0013 004C 0013 004C 0013 004C 0013 0026 0013 0026 0013 0026 0013 0026 0013 004C 0013 004C 0013 0026 0013 004C 0013 0026 0013 0026 0013 0026 0013 0026 0013 012A"));
        //channel UP
        irPatterns.put(R.id.channel_UP, buildIrPattern("0000 006D 0000 001A 0098 0098 0013 004C 0013 004C 0013 004C 0013 004C 0013 0026 0013 0026 0013 004C 0013 0026 0013 004C 0013 004C 0013 0026 0013 004C 0013 0026 0013 0026 0013 0026 0013 0026 0013 004C 0013 004C 0013 0026 0013 004C 0013 0026 0013 0026 0013 004C 0013 0026 0013 012B"));
        //channel down
        irPatterns.put(R.id.channel_DOWN, buildIrPattern("0000 006D 0000 001A 008C 008C 0011 0046 0011 0046 0011 0046 0011 0046 0011 0023 0011 0023 0011 0046 0011 0023 0011 0046 0011 0046 0011 0023 0011 0023 0011 0023 0011 0023 0011 0023 0011 0023 0011 0046 0011 0046 0011 0023 0011 0046 0011 0023 0011 0023 0011 0046 0011 0046 0011 0107"));
        // menu full
        irPatterns.put(R.id.menu_full, buildIrPattern("0000 006D 0000 001A 0098 0098 0013 004C 0013 004C 0013 004C 0013 004C 0013 0026 0013 0026 0013 0026 0013 0026 0013 004C 0013 0026 0013 0026 0013 0026 0013 0026 0013 0026 0013 0026 0013 0026 0013 004C 0013 004C 0013 004C 0013 004C 0013 0026 0013 004C 0013 004C 0013 004C 0013 012A"));
        //OK
        irPatterns.put(R.id.Ok, buildIrPattern("0000 006D 0000 001A 0098 0098 0013 004C 0013 004C 0013 004C 0013 004C 0013 004C 0013 004C 0013 004C 0013 004C 0013 0026 0013 004C 0013 0026 0013 0026 0013 0026 0013 0026 0013 0026 0013 0026 0013 0026 0013 0026 0013 0026 0013 0026 0013 004C 0013 0026 0013 004C 0013 004C 0013 012A"));
        //OK left
        irPatterns.put(R.id.Ok_left, buildIrPattern("0000 006D 0000 001A 0098 0098 0013 004C 0013 004C 0013 004C 0013 004C 0013 0026 0013 004C 0013 0026 0013 004C 0013 0026 0013 004C 0013 004C 0013 0026 0013 0026 0013 0026 0013 0026 0013 0026 0013 004C 0013 0026 0013 004C 0013 0026 0013 004C 0013 0026 0013 0026 0013 004C 0013 012A"));
        // OK right
        irPatterns.put(R.id.Ok_right, buildIrPattern("0000 006D 0000 001A 0098 0098 0013 004C 0013 004C 0013 004C 0013 004C 0013 0026 0013 004C 0013 0026 0013 004C 0013 0026 0013 004C 0013 004C 0013 004C 0013 0026 0013 0026 0013 0026 0013 0026 0013 004C 0013 0026 0013 004C 0013 0026 0013 004C 0013 0026 0013 0026 0013 0026 0013 012A"));
        // OK up
        irPatterns.put(R.id.Ok_Up, buildIrPattern("0000 006D 0000 001A 0098 0098 0013 004C 0013 004C 0013 004C 0013 004C 0013 0026 0013 004C 0013 0026 0013 004C 0013 004C 0013 0026 0013 0026 0013 004C 0013 0026 0013 0026 0013 0026 0013 0026 0013 004C 0013 0026 0013 004C 0013 0026 0013 0026 0013 004C 0013 004C 0013 0026 0013 012A"));
        //OK down
        irPatterns.put(R.id.OK_Down, buildIrPattern("0000 006D 0000 001A 0098 0098 0013 004C 0013 004C 0013 004C 0013 004C 0013 0026 0013 004C 0013 0026 0013 004C 0013 004C 0013 0026 0013 0026 0013 0026 0013 0026 0013 0026 0013 0026 0013 0026 0013 004C 0013 0026 0013 004C 0013 0026 0013 0026 0013 004C 0013 004C 0013 004C 0013 012A"));
        //        red
        irPatterns.put(R.id.red, buildIrPattern("0000 006D 0000 001A 008C 008C 0011 0046 0011 0046 0011 0046 0011 0046 0011 0023 0011 0023 0011 0023 0011 0023 0011 0023 0011 0023 0011 0023 0011 0023 0011 0023 0011 0023 0011 0023 0011 0023 0011 0046 0011 0046 0011 0046 0011 0046 0011 0046 0011 0046 0011 0046 0011 0046 0011 0107"));
        //        green
        irPatterns.put(R.id.green, buildIrPattern("0000 006D 0000 001A 008C 008C 0011 0046 0011 0046 0011 0046 0011 0046 0011 0046 0011 0046 0011 0046 0011 0023 0011 0046 0011 0023 0011 0023 0011 0023 0011 0023 0011 0023 0011 0023 0011 0023 0011 0023 0011 0023 0011 0023 0011 0046 0011 0023 0011 0046 0011 0046 0011 0046 0011 0107"));
        //        blue
        irPatterns.put(R.id.blue, buildIrPattern("0000 006D 0000 001A 008C 008C 0011 0046 0011 0046 0011 0046 0011 0046 0011 0046 0011 0046 0011 0023 0011 0046 0011 0046 0011 0023 0011 0023 0011 0023 0011 0023 0011 0023 0011 0023 0011 0023 0011 0023 0011 0023 0011 0046 0011 0023 0011 0023 0011 0046 0011 0046 0011 0046 0011 0107"));
        //yellow
        irPatterns.put(R.id.yellow, buildIrPattern("0000 006D 0000 001A 008C 008C 0011 0046 0011 0046 0011 0046 0011 0046 0011 0046 0011 0046 0011 0046 0011 0023 0011 0023 0011 0046 0011 0023 0011 0023 0011 0023 0011 0023 0011 0023 0011 0023 0011 0023 0011 0023 0011 0023 0011 0046 0011 0046 0011 0023 0011 0046 0011 0046 0011 0107"));

        // Before KitKat without the "irda" service, neither service is set up. Clicks then only
        // show the toast, because hasIrEmitter is false.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            // Runs after irPatterns is filled; only the send methods use the manager.
            initConsumerIr();
        }else if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT&&hasIrEmitter)
        {
            initLegacyIr();
        }
        return rootView;
    }



    /**
     * Only the SDK level picks the path; whether the clicked view has a code is checked inside
     * each send method.
     */
    @Override
    public void onClick(View view) {

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            sendViaConsumerIr(view);

        }else if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
        {
            sendViaLegacyIrda(view);
        }
    }

    protected String buildIrPattern(String bytes) {
        // Copied into an ArrayList because the fixed-size list from Arrays.asList does not support
        // remove or add.
        List<String> irList = new ArrayList<String>(Arrays.asList(bytes.split(" ")));
        // Drops the first word, reads the second as a hex divisor, and drops the third and fourth,
        // leaving only timing words. The input needs at least four space-separated words, and
        // every remaining word must be valid hex.
        irList.remove(0);
        int freqDivide = Integer.parseInt(irList.remove(0), 16);
        irList.remove(0);
        irList.remove(0);

        // Each timing word is parsed as hex and replaced by a decimal string. When the multiply
        // branch below is taken, the count is multiplied by 26, so "0026" (38) becomes "988".
        for (int i = 0; i < irList.size(); i++) {
            int val = 0;
            // On KitKat before 4.4.3 each hex count is only rewritten in decimal, e.g. "0026"
            // becomes "38".
            if (IrTiming.takesCycleCounts())
                val = Integer.parseInt(irList.get(i), 16);
            else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT || Build.MANUFACTURER.equalsIgnoreCase("HTC"))
                val = Integer.parseInt(irList.get(i), 16) * 26;
            else
                // other older devices get the decimal count too
                val = Integer.parseInt(irList.get(i), 16);
            // Set in place, so the list keeps its order and length.
            irList.set(i, Integer.toString(val));
        }

        // carrier frequency in Hz from the pronto frequency word
        int frequency = (int)(1000000/(freqDivide * 0.241246));

        // Inserted at the front, where sendViaConsumerIr reads the frequency. The divisor times
        // 0.241246 is divided into 1000000 and truncated: a divisor of 100 gives 1000000 / 24.1246
        // = 41451.46, stored as 41451. A divisor of zero casts Infinity to Integer.MAX_VALUE.
        irList.add(0, Integer.toString(frequency));

        // Reuses the parameter for the result. Every value, the last included, is followed by a
        // comma: frequency 41451 with durations 988 and 988 gives "41451,988,988,".
        bytes = "";
        for (String a : irList) {
            bytes += a + ",";
        }

        return bytes;
    }

}
