/*
 * Turns a set of on-screen remote keys into infrared transmissions. While the view is being
 * created, each key's view id is mapped to a comma separated pattern built from a Pronto hex code,
 * and the fragment registers itself as the click listener for those keys. On a click, the pattern
 * for the pressed key is looked up and sent through ConsumerIrManager on API 19 and later, or on
 * older devices through a write_irsend method found by reflection on the "irda" system service.
 * hasIrEmitter, irCodes and the service handles are shared state that onCreateView sets and the
 * send methods read, so onCreateView must run before any send. A separate button steps a
 * ViewFlipper through its pages with fade animations.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.rca;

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
 * Acts as the one click listener for every remote key. The warning suppression covers the raw
 * Class used for the reflective lookup in initLegacyIrda.
 */
@SuppressWarnings("unchecked")
public class RemoteControlFragment extends Fragment implements View.OnClickListener
{

    /**
     * A boxed flag that stays null until onCreateView sets it. The send methods unbox it, so they
     * depend on that having happened. Below API 19 it records whether the irda service exists, and
     * initLegacyIrda clears it when write_irsend cannot be found.
     */
    Boolean hasIrEmitter;
    /**
     * Keyed by button view id. Each value is the output of buildPattern: the frequency first, then
     * the burst values, all comma separated and ending with a trailing comma.
     */
    SparseArray<String> irCodes;
    /**
     * Set only on the pre-19 path, by initLegacyIrda. The method below is invoked on this object.
     */
    Object irdaService;
    Method writeIrsendMethod;
    /**
     * Set only on the API 19+ path, by initConsumerIr.
     */
    ConsumerIrManager consumerIrManager;
    View rootView;
    Animation fadeInAnimation;
    Animation fadeOutAnimation;
    ViewFlipper viewFlipper;
    Button flipperButton;


    private void sendLegacy(View v)
    {
        // Returns null for a view id with no entry. In that case, with an emitter present, the
        // click does nothing.
        String pattern = irCodes.get(v.getId());
        if (pattern != null && hasIrEmitter)
        {
            try
            {
                // Passes the whole comma string, trailing comma included, as the single String
                // argument. The three catches below only print failures from the reflective call
                // or from the service itself, and the user sees nothing.
                writeIrsendMethod.invoke(irdaService, pattern);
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
        else if (!hasIrEmitter)
        {
            // Reached whenever the device has no emitter, whether or not the view has a code.
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();
        }

    }

    @TargetApi(23)
    private void transmitConsumerIr(View v)
    {
        String pattern = irCodes.get(v.getId());
        if (pattern != null && hasIrEmitter)
        {
            // String.split drops trailing empty strings, so buildPattern's final comma adds no
            // empty element. For example, "39857,2496,624," splits to three parts, and p becomes
            // {2496, 624}.
            String[] foo = pattern.split(",");
            int[] p = new int[(foo.length - 1)];
            for (int k = 0; k < p.length; k++)
            {
                // The offset of one skips foo[0], which holds the frequency.
                p[k] = Integer.parseInt(foo[k + 1]);
                Log.d("PATTERN", foo[k + 1]);
            }
            try
            {
                // foo[0] is the carrier frequency in Hz, and p holds the burst values exactly as
                // buildPattern wrote them. An IllegalArgumentException from transmit is only
                // printed.
                consumerIrManager.transmit(Integer.parseInt(foo[0]), p);
                Log.d("FREQ", foo[0]);
            }
            catch (IllegalArgumentException e)
            {
                e.printStackTrace();
            }
        }
        else if (!hasIrEmitter)
        {
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Called only below API 19 and only when the irda service was found. If the method
     * lookup fails, writeIrsendMethod stays null and hasIrEmitter is cleared.
     */
    public void initLegacyIrda()
    {
        // Precondition: the service must be non-null, or getClass on the next line throws.
        // onCreateView calls this only after hasIrEmitter was set from that same null check.
        irdaService = getActivity().getSystemService("irda");
        final Class irdaClass = irdaService.getClass();
        try
        {
            // Looks for a public method taking one String. If it is found, sendLegacy can invoke
            // it; if not, the field stays null and the emitter flag is cleared.
            writeIrsendMethod = irdaClass.getMethod("write_irsend", String.class);
        }
        catch (NoSuchMethodException e)
        {
            hasIrEmitter = false;
            e.printStackTrace();
        }
    }

    @TargetApi(23)
    public void initConsumerIr()
    {
        //noinspection ResourceType
        consumerIrManager = (ConsumerIrManager) getActivity().getSystemService(Context.CONSUMER_IR_SERVICE);
    }




    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.view_flipper, container, false);
        flipperButton = (Button) rootView.findViewById(R.id.view_flipper_button);
        viewFlipper = (ViewFlipper) rootView.findViewById(R.id.viewflipper);
        // Both animations are loaded once and reused for every flip.
        fadeInAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_in);
        fadeOutAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_out);
        viewFlipper.setInAnimation(fadeInAnimation);
        viewFlipper.setOutAnimation(fadeOutAnimation);
        flipperButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // showNext wraps from the last child back to the first, so the button cycles
                // through all pages.
                viewFlipper.showNext();
            }
        });

        // Starts from the platform's consumer IR feature flag. Below API 19 the next line replaces
        // that result with whether the "irda" service exists, so the legacy path depends only on
        // the service.
        hasIrEmitter = getActivity().getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CONSUMER_IR);
        if (Build.VERSION.SDK_INT < 19)
            hasIrEmitter = getActivity().getSystemService("irda") != null;
        // Every key id registered here also gets an entry in irCodes below, so any of these clicks
        // finds a pattern.
        Button button = (Button) rootView.findViewById(R.id.mute);
        button.setOnClickListener(this);
        button = (Button) rootView.findViewById(R.id.powerOnOff);
        button.setOnClickListener(this);
        button = (Button) rootView.findViewById(R.id.buttonAV);
        button.setOnClickListener(this);
        button = (Button) rootView.findViewById(R.id.button0);
        button.setOnClickListener(this);
        button = (Button) rootView.findViewById(R.id.button1);
        button.setOnClickListener(this);
        button = (Button) rootView.findViewById(R.id.button2);
        button.setOnClickListener(this);
        button = (Button) rootView.findViewById(R.id.button3);
        button.setOnClickListener(this);
        button = (Button) rootView.findViewById(R.id.button4);
        button.setOnClickListener(this);
        button = (Button) rootView.findViewById(R.id.button5);
        button.setOnClickListener(this);
        button = (Button) rootView.findViewById(R.id.button6);
        button.setOnClickListener(this);
        button = (Button) rootView.findViewById(R.id.button7);
        button.setOnClickListener(this);
        button = (Button) rootView.findViewById(R.id.button8);
        button.setOnClickListener(this);
        button = (Button) rootView.findViewById(R.id.button9);
        button.setOnClickListener(this);
        button = (Button) rootView.findViewById(R.id.index);
        button.setOnClickListener(this);
        button = (Button) rootView.findViewById(R.id.Ch_list);
        button.setOnClickListener(this);


        button = (Button) rootView.findViewById(R.id.Ok_Up);
        button.setOnClickListener(this);
        button = (Button) rootView.findViewById(R.id.volume_UP);
        button.setOnClickListener(this);

        button = (Button) rootView.findViewById(R.id.channel_UP);
        button.setOnClickListener(this);
        button = (Button) rootView.findViewById(R.id.Ok_left);
        button.setOnClickListener(this);
        button = (Button) rootView.findViewById(R.id.Ok);
        button.setOnClickListener(this);
        button = (Button) rootView.findViewById(R.id.Ok_right);
        button.setOnClickListener(this);

        button = (Button) rootView.findViewById(R.id.volume_DOWN);
        button.setOnClickListener(this);
        button = (Button) rootView.findViewById(R.id.channel_DOWN);
        button.setOnClickListener(this);
        button = (Button) rootView.findViewById(R.id.OK_Down);
        button.setOnClickListener(this);


        button = (Button) rootView.findViewById(R.id.menu_full);
        button.setOnClickListener(this);


        button = (Button) rootView.findViewById(R.id.red);
        button.setOnClickListener(this);
        button = (Button) rootView.findViewById(R.id.green);
        button.setOnClickListener(this);
        button = (Button) rootView.findViewById(R.id.blue);
        button.setOnClickListener(this);
        button = (Button) rootView.findViewById(R.id.yellow);
        button.setOnClickListener(this);





        // Filled inside onCreateView, before the view is returned, so the map is complete before
        // any click can reach onClick.
        irCodes = new SparseArray<String>();
        // For this code, buildPattern derives the frequency 39857 from "0068" and keeps 26 burst
        // words. On the ×26 branch "0060" becomes 2496 and "0404" (1028) becomes 26728.
        irCodes.put(R.id.powerOnOff, buildPattern("0000 0068 0000 000D 0060 0018 0030 0018" +
                " 0018 0018 0030 0018 0018 0018 0030 0018 0018" +
                " 0018 0018 0018 0030 0018 0018 0018 0018 0018 0018 0018 0018 0404"));

        irCodes.put(R.id.mute, buildPattern("0000 0068 0000 000D 0060 0018 0018" +
                " 0018 0018 0018 0030 0018 0018 0018 0030 0018 0018" +
                " 0018 0018 0018 0030 0018 0018 0018 0018 0018 0018 0018 0018 041C"));

        irCodes.put(R.id.buttonAV, buildPattern("0000 0068 0000 000D 0060 0018 0030" +
                " 0018 0030 0018 0018 0018 0018 0018 0030 0018 0030 0018 0030 0018 0030" +
                " 0018 0018 0018 0018 0018 0018 0018 0018 03D4"));

        irCodes.put(R.id.button1, buildPattern("0000 0068 0000 000D 0060 0018 0018" +
                " 0018 0018 0018 0018 0018 0018 0018 0018 0018 0018 0018 0018 0018 0030" +
                " 0018 0018 0018 0018 0018 0018 0018 0018 044C"));

        irCodes.put(R.id.button2, buildPattern("0000 0068 0000 000D 0060 0018 0030" +
                " 0018 0018 0018 0018 0018 0018 0018 0018 0018 0018 0018 0018 0018 0030" +
                " 0018 0018 0018 0018 0018 0018 0018 0018 0434"));

        irCodes.put(R.id.button3, buildPattern("0000 0068 0000 000D 0060 0018 0018" +
                " 0018 0030 0018 0018 0018 0018 0018 0018 0018 0018 0018 0018 0018 0030" +
                " 0018 0018 0018 0018 0018 0018 0018 0018 0434"));

        irCodes.put(R.id.button4, buildPattern("0000 0068 0000 000D 0060 0018 0030" +
                " 0018 0030 0018 0018 0018 0018 0018 0018 0018 0018 0018 0018 0018 0030" +
                " 0018 0018 0018 0018 0018 0018 0018 0018 041C"));

        irCodes.put(R.id.button5, buildPattern("0000 0068 0000 000D 0060 0018 0018" +
                " 0018 0018 0018 0030 0018 0018 0018 0018 0018 0018 0018 0018 0018 0030" +
                " 0018 0018 0018 0018 0018 0018 0018 0018 0434"));

        irCodes.put(R.id.button6, buildPattern("0000 0068 0000 000D 0060 0018 0030" +
                " 0018 0018 0018 0030 0018 0018 0018 0018 0018 0018 0018 0018 0018 0030" +
                " 0018 0018 0018 0018 0018 0018 0018 0018 041C"));

        irCodes.put(R.id.button7, buildPattern("0000 0068 0000 000D 0060 0018 0018" +
                " 0018 0030 0018 0030 0018 0018 0018 0018 0018 0018 0018 0018 0018 0030" +
                " 0018 0018 0018 0018 0018 0018 0018 0018 041C"));

        irCodes.put(R.id.button8, buildPattern("0000 0068 0000 000D 0060 0018 0030" +
                " 0018 0030 0018 0030 0018 0018 0018 0018 0018 0018 0018 0018 0018 0030" +
                " 0018 0018 0018 0018 0018 0018 0018 0018 0404"));

        irCodes.put(R.id.button9, buildPattern("0000 0068 0000 000D 0060 0018 0018" +
                " 0018 0018 0018 0018 0018 0030 0018 0018 0018 0018 0018 0018 0018 0030" +
                " 0018 0018 0018 0018 0018 0018 0018 0018 0434"));

        irCodes.put(R.id.button0, buildPattern("0000 0068 0000 000D 0060 0018 0030" +
                " 0018 0018 0018 0018 0018 0030 0018 0018 0018 0018 0018 0018 0018 0030" +
                " 0018 0018 0018 0018 0018 0018 0018 0018 041C"));

        irCodes.put(R.id.index, buildPattern("0000 0068 0000 000D 0060 0018 0018" +
                " 0018 0018 0018 0018 0018 0018 0018 0018 0018 0030 0018 0018 0018 0030" +
                " 0018 0018 0018 0018 0018 0018 0018 0018 0434"));

        irCodes.put(R.id.Ch_list, buildPattern("0000 0068 0000 000D 0060 0018 0018" +
                " 0018 0018 0018 0018 0018 0030 0018 0030 0018 0018 0018 0018 0018 0030" +
                " 0018 0018 0018 0018 0018 0018 0018 0018 041C"));


        irCodes.put(R.id.volume_UP, buildPattern("0000 0068 0000 000D 0060 0018 0018" +
                " 0018 0030 0018 0018 0018 0018 0018 0030 0018 0018 0018 0018 0018 0030" +
                " 0018 0018 0018 0018 0018 0018 0018 0018 041C"));

        irCodes.put(R.id.volume_DOWN, buildPattern("0000 0068 0000 000D 0060 0018 0030" +
                " 0018 0030 0018 0018 0018 0018 0018 0030 0018 0018 0018 0018 0018 0030" +
                " 0018 0018 0018 0018 0018 0018 0018 0018 0404"));


        irCodes.put(R.id.channel_UP, buildPattern("0000 0068 0000 000D 0060 0018 0018" +
                " 0018 0018 0018 0018 0018 0018 0018 0030 0018 0018 0018 0018 0018 0030" +
                " 0018 0018 0018 0018 0018 0018 0018 0018 0434"));

        irCodes.put(R.id.channel_DOWN, buildPattern("0000 0068 0000 000D 0060 0018 0030" +
                " 0018 0018 0018 0018 0018 0018 0018 0030 0018 0018 0018 0018 0018 0030" +
                " 0018 0018 0018 0018 0018 0018 0018 0018 041C"));

        irCodes.put(R.id.menu_full, buildPattern("0000 0068 0000 000D 0060 0018 0018" +
                " 0018 0018 0018 0018 0018 0018 0018 0018 0018 0030 0018 0030 0018 0030" +
                " 0018 0018 0018 0018 0018 0018 0018 0018 041C"));

        irCodes.put(R.id.Ok, buildPattern("0000 0068 0000 000D 0060 0018 0018" +
                " 0018 0030 0018 0030 0018 0018 0018 0030 0018 0030 0018 0018 0018 0030" +
                " 0018 0018 0018 0018 0018 0018 0018 0018 03EC"));
        irCodes.put(R.id.Ok_left, buildPattern("0000 0068 0000 000D 0060 0018 0018" +
                " 0018 0018 0018 0030 0018 0018 0018 0030 0018 0030 0018 0018 0018 0030" +
                " 0018 0018 0018 0018 0018 0018 0018 0018 0404"));
        irCodes.put(R.id.Ok_right, buildPattern("0000 0068 0000 000D 0060 0018 0030" +
                " 0018 0030 0018 0018 0018 0018 0018 0030 0018 0030 0018 0018 0018 0030" +
                " 0018 0018 0018 0018 0018 0018 0018 0018 03EC"));
        irCodes.put(R.id.Ok_Up, buildPattern("0000 0068 0000 000D 0060 0018 0018" +
                " 0018 0018 0018 0030 0018 0018 0018 0030 0018 0030 0018 0030 0018 0030" +
                " 0018 0018 0018 0018 0018 0018 0018 0018 03EC"));
        irCodes.put(R.id.OK_Down, buildPattern("0000 0068 0000 000D 0060 0018 0030" +
                " 0018 0018 0018 0030 0018 0018 0018 0030 0018 0030 0018 0030 0018 0030" +
                " 0018 0018 0018 0018 0018 0018 0018 0018 03D4"));





        irCodes.put(R.id.red, buildPattern("0000 0068 0000 000D 0060 0018 0030" +
                " 0018 0018 0018 0030 0018 0018 0018 0018 0018 0030 0018 0018 0018 0030" +
                " 0018 0018 0018 0018 0018 0018 0018 0018 0404"));

        irCodes.put(R.id.green, buildPattern("0000 0068 0000 000D 0060 0018 0030" +
                " 0018 0030 0018 0018 0018 0018 0018 0018 0018 0030 0018 0030 0018 0030" +
                " 0018 0018 0018 0018 0018 0018 0018 0018 03EC"));

        irCodes.put(R.id.blue, buildPattern("0000 0068 0000 000D 0060 0018 0030" +
                " 0018 0030 0018 0030 0018 0018 0018 0030 0018 0018 0018 0018 0018 0030" +
                " 0018 0018 0018 0018 0018 0018 0018 0018 03EC"));

        irCodes.put(R.id.yellow, buildPattern("0000 0068 0000 000D 0060 0018 0030" +
                " 0018 0030 0018 0018 0018 0018 0018 0030 0018 0018 0018 0030 0018 0030" +
                " 0018 0018 0018 0018 0018 0018 0018 0018 03EC"));




        // API 19 and later always takes the ConsumerIrManager path. Below 19, reflection is set up
        // only when the irda service was found, which keeps initLegacyIrda from calling getClass
        // on null.
        if (Build.VERSION.SDK_INT >= 19)
        { //KitKat +
            initConsumerIr();
        }
        else if (Build.VERSION.SDK_INT < 19 && hasIrEmitter)
        { //All devices below KitKat which has infrared hardware
           // May set hasIrEmitter back to false, after which sendLegacy shows the toast instead of
           // invoking.
           initLegacyIrda();
        }


        return rootView;
    }


    @Override
    public void onClick(View v)
    {

        //KitKat +
        if (Build.VERSION.SDK_INT >= 19)
        {
            // Chooses the transport per click from the running SDK, the same split onCreateView
            // used to set up the matching service handle.
            transmitConsumerIr(v);
        }

        //All devices below KitKat which has infrared hardware
        else if (Build.VERSION.SDK_INT < 19)
        {
            // Covers every SDK below 19. sendLegacy's hasIrEmitter check keeps it from invoking
            // when initLegacyIrda was skipped or failed.
            sendLegacy(v);
        }
    }


    /**
     * Converts a space separated Pronto hex code into a comma separated string:
     * the carrier frequency computed from the second word, followed by the burst
     * values. The first four words (header) are dropped from the burst list.
     * On API 19 releases before 4.4.3 the burst values are kept as counts; on later
     * API 19, API 20+ or HTC devices they are multiplied by 26; otherwise they are
     * kept as counts too.
     */
    protected String buildPattern(String patternString)
    {

        // Copied into an ArrayList because the list from Arrays.asList is fixed size and remove
        // would throw UnsupportedOperationException. An input with fewer than four words makes one
        // of the removes below throw IndexOutOfBoundsException.
        List<String> pattern = new ArrayList<String>(Arrays.asList(patternString.split(" ")));
        // The first header word is dropped without being read.
        pattern.remove(0);
        // Frequency in Hz = 1000000 / (word × 0.241246). For "0068": 0x68 = 104, 104 × 0.241246 =
        // 25.089584, and 1000000 / 25.089584 ≈ 39857.18.
        double freq = 1000000 / (Integer.parseInt(pattern.remove(0), 16) * 0.241246);
        // Two more header words are dropped unread. Every word left is treated as a burst value,
        // whatever counts the header held.
        pattern.remove(0);
        pattern.remove(0);

        for (int i = 0; i < pattern.size(); i++)
        {
            // API 19 releases before 4.4.3 keep the count but write it in decimal, so "0018"
            // becomes "24". Later API 19, API 20+, and HTC devices below 19, multiply it by 26,
            // so "0018" becomes "624". Other devices below 19 get the count "24" as well.
            if (IrTiming.takesCycleCounts())
                pattern.set(i, Integer.toString(Integer.parseInt(pattern.get(i), 16)));
            else if ((Build.VERSION.SDK_INT >= 19) || Build.MANUFACTURER.equalsIgnoreCase("HTC"))
                pattern.set(i, Integer.toString(Integer.parseInt(pattern.get(i), 16) * 26));
            else
                pattern.set(i, Integer.toString(Integer.parseInt(pattern.get(i), 16)));
        }

        // Inserted at the front only after the loop, so the frequency is never scaled. The int
        // cast truncates, so 39857.18 becomes 39857.
        pattern.add(0, Integer.toString((int) freq));

        // Each value is followed by a comma, so the result always ends with one, for example
        // "39857,2496,624,…,26728,". transmitConsumerIr's split ignores that trailing comma, and
        // sendLegacy passes it through as is.
        String irSendPattern = "";

        for (String s : pattern)
            irSendPattern += s + ",";

        return irSendPattern;
    }


}
