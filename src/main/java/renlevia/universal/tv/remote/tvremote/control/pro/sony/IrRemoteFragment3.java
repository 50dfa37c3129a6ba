/*
 * Turns taps on an on-screen TV remote into infrared transmissions. onCreateView inflates a
 * flipper layout and detects an emitter. It registers this fragment as click listener on each key
 * and converts each key's hex code through buildPattern into a comma string of carrier frequency
 * and durations, stored in irCodes by view id. It then prepares the transmitter for the running
 * API level. On each click the string for the pressed view is either parsed into an int array for
 * ConsumerIrManager or passed unchanged to the reflected legacy method, so both send paths rely on
 * fields set in onCreateView.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.sony;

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

public class IrRemoteFragment3 extends Fragment implements View.OnClickListener
{

    /**
     * Set only by initLegacyIrda, which runs below API 19 and only after an emitter was detected.
     */
    Object irdaService;
    /**
     * Stays null if the reflective lookup fails, and then the legacy path sends nothing and shows
     * no toast.
     */
    Method writeIrsendMethod;
    /**
     * Boxed flag assigned once in onCreateView; tests such as hasIrEmitter == false unbox it, so
     * reading it earlier would throw NullPointerException.
     */
    Boolean hasIrEmitter;
    ConsumerIrManager consumerIrManager;
    /**
     * Keyed by button view id; values have the form "41451,416,832," with the frequency first and
     * a comma after every number. A view id with no entry yields null and is ignored by both send
     * paths.
     */
    SparseArray<String> irCodes;

    /**
     * Send path used below API 19; it forwards the stored string unparsed, so the string format
     * must suit the legacy service as built.
     */
    private void sendLegacyIrCode(View v)
    {

        String irCode = irCodes.get(v.getId());

        // Buttons with no entry in irCodes, such as the coloured keys, do nothing when an emitter
        // exists; the toast appears only when no IR emitter is found.
        if(irCode != null && hasIrEmitter && writeIrsendMethod != null)
        {

            try
            {

                // The legacy service receives the same comma string as the newer path, trailing
                // comma included; below API 19 the durations are decimal cycle counts, times 26 on
                // HTC.
                writeIrsendMethod.invoke(irdaService, irCode);

            }catch(IllegalArgumentException e3)
            {

                // Reflection failures here and below are only printed, so a failed send gives the
                // user no feedback.
                e3.printStackTrace();

            }
            catch(IllegalAccessException e4)
            {

                e4.printStackTrace();

            } catch (InvocationTargetException e) {

                e.printStackTrace();

            }
        }
        else if(hasIrEmitter == false)
        {
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void sendConsumerIrCode(View v)
    {

        // Send path used from API 19 on; it needs irCodes filled and consumerIrManager set by
        // onCreateView.
        String irCode = irCodes.get(v.getId());

        if(irCode != null && hasIrEmitter)
        {

            // String.split drops trailing empty strings, so the trailing comma adds no element:
            // "41451,416,832," gives three parts, the first being the frequency.
            String[] irCodeParts = irCode.split(",");

            // One slot fewer than the parts because the frequency is not part of the pattern; a
            // code holding only a frequency gives an empty pattern.
            int[] pattern = new int[irCodeParts.length - 1];

            for(int i = 0; i < pattern.length; i++)
            {
                // The parts come from Integer.toString in buildPattern, so parsing them as decimal
                // cannot fail for codes built there.
                pattern[i] = Integer.parseInt(irCodeParts[i+1]);
                Log.d("PATTERN", irCodeParts[i+1]);
            }

            try
            {

                // The same frame is transmitted two times in a row with the same carrier
                // frequency.
                consumerIrManager.transmit(Integer.parseInt(irCodeParts[0]), pattern);
                consumerIrManager.transmit(Integer.parseInt(irCodeParts[0]), pattern);
                Log.d("FREQ", irCodeParts[0]);

            }catch(IllegalArgumentException e)
            {

                // Only IllegalArgumentException is caught; it is printed and the click otherwise
                // does nothing.
                e.printStackTrace();

            }

        }
        else if(hasIrEmitter == false)
        {

            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();

        }
    }


    public void initLegacyIrda()
    {

        // Precondition: the "irda" service must exist, or getClass below throws
        // NullPointerException; onCreateView calls this only when hasIrEmitter is true, which
        // below API 19 means this lookup returned non-null.
        irdaService = getActivity().getSystemService("irda");
        Class<?> irdaClass = irdaService.getClass();
        Class[] parameter = new Class[1];
        parameter[0] = String.class;

        try
        {

            // Looked up by name with a single String parameter; when no such method exists the
            // field stays null.
            writeIrsendMethod = irdaClass.getMethod("write_irsend", parameter);

        }catch(NoSuchMethodException e)
        {

            e.printStackTrace();

        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    public void initConsumerIr()
    {

        // Called on API 19 and later whether or not an emitter was detected; sendConsumerIrCode
        // checks hasIrEmitter before using the manager.
        consumerIrManager = (ConsumerIrManager)getActivity().getSystemService(Context.CONSUMER_IR_SERVICE);

    }

    Button nextButton;
    ViewFlipper viewFlipper;
    Animation fadeInAnimation, fadeOutAnimation;
    View rootView;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Not attached here because the fragment framework attaches the returned view itself.
        rootView = inflater.inflate(R.layout.view_flipper, container, false);

        nextButton = rootView.findViewById(R.id.view_flipper_button);
        viewFlipper = rootView.findViewById(R.id.viewflipper);

        //Animations
        fadeInAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_in);
        fadeOutAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_out);
        // Both animations are loaded from the platform's fade resources, so each page change
        // cross-fades.
        viewFlipper.setInAnimation(fadeInAnimation);
        viewFlipper.setOutAnimation(fadeOutAnimation);


        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each press advances one page; after the last child ViewFlipper wraps back to the
                // first.
                viewFlipper.showNext();
            }
        });


        // Detection happens once per view creation: from API 19 it reads the consumer IR feature
        // flag, below that it checks whether the "irda" service exists.
        hasIrEmitter = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                ? getActivity().getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CONSUMER_IR)
                : getActivity().getSystemService("irda") != null;

        //set up onClickListener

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

        //populate array

        irCodes = new SparseArray<String>();
        // All codes are converted at view creation, so a malformed string would throw out of
        // onCreateView. The red, green, blue and yellow keys receive listeners above but get no
        // entry here.
        irCodes.put(R.id.powerOnOff, buildPattern("0000 0067 0000 000d 0060 0018 0030 0018 0018 0018 0030 0018 0018 0018 0030 0018 0018 0018 0018 0018 0030 0018 0018 0018 0018 0018 0018 0018 0018 0407"));
        irCodes.put(R.id.mute, buildPattern("0000 0067 0000 000d 0060 0018 0018 0018 0018 0018 0030 0018 0018 0018 0030 0018 0018 0018 0018 0018 0030 0018 0018 0018 0018 0018 0018 0018 0018 041f"));
        irCodes.put(R.id.buttonAV, buildPattern("0000 0067 0000 000d 0060 0018 0031 0017 0019 0017 0031 0017 0019 0017 0019 0017 0031 0017 0019 0017 0031 0017 0019 0017 0019 0017 0019 0017 0019 03fc"));
        irCodes.put(R.id.button1, buildPattern("0000 0067 0000 000d 0060 0018 0018 0018 0018 0018 0018 0018 0018 0018 0018 0018 0018 0018 0018 0018 0030 0018 0018 0018 0018 0018 0018 0018 0018 0450"));
        irCodes.put(R.id.button2, buildPattern("0000 0067 0000 000d 0060 0018 0030 0018 0018 0018 0018 0018 0018 0018 0018 0018 0018 0018 0018 0018 0030 0018 0018 0018 0018 0018 0018 0018 0018 0438"));
        irCodes.put(R.id.button3, buildPattern("0000 0067 0000 000d 0060 0018 0018 0018 0030 0018 0018 0018 0018 0018 0018 0018 0018 0018 0018 0018 0030 0018 0018 0018 0018 0018 0018 0018 0018 0438"));
        irCodes.put(R.id.button4, buildPattern("0000 0067 0000 000d 0060 0018 0030 0018 0030 0018 0018 0018 0018 0018 0018 0018 0018 0018 0018 0018 0030 0018 0018 0018 0018 0018 0018 0018 0018 041f"));
        irCodes.put(R.id.button5, buildPattern("0000 0067 0000 000d 0060 0018 0018 0018 0018 0018 0030 0018 0018 0018 0018 0018 0018 0018 0018 0018 0030 0018 0018 0018 0018 0018 0018 0018 0018 0438"));
        irCodes.put(R.id.button6, buildPattern("0000 0067 0000 000d 0060 0018 0030 0018 0018 0018 0030 0018 0018 0018 0018 0018 0018 0018 0018 0018 0030 0018 0018 0018 0018 0018 0018 0018 0018 041f"));
        irCodes.put(R.id.button7, buildPattern("0000 0067 0000 000d 0060 0018 0018 0018 0030 0018 0030 0018 0018 0018 0018 0018 0018 0018 0018 0018 0030 0018 0018 0018 0018 0018 0018 0018 0018 041f"));
        irCodes.put(R.id.button8, buildPattern("0000 0067 0000 000d 0060 0018 0030 0018 0030 0018 0030 0018 0018 0018 0018 0018 0018 0018 0018 0018 0030 0018 0018 0018 0018 0018 0018 0018 0018 0407"));
        irCodes.put(R.id.button9, buildPattern("0000 0067 0000 000d 0060 0018 0018 0018 0018 0018 0018 0018 0030 0018 0018 0018 0018 0018 0018 0018 0030 0018 0018 0018 0018 0018 0018 0018 0018 0438"));
        irCodes.put(R.id.button0, buildPattern("0000 0067 0000 000d 0060 0018 0030 0018 0018 0018 0018 0018 0030 0018 0018 0018 0018 0018 0018 0018 0030 0018 0018 0018 0018 0018 0018 0018 0018 041f"));
        irCodes.put(R.id.index, buildPattern("0000 0067 0000 000d 0060 0018 0019 0017 0031 0017 0031 0017 0031 0017 0031 0017 0019 0017 0031 0017 0031 0017 0019 0017 0019 0017 0019 0017 0019 03cc"));
        irCodes.put(R.id.Ch_list, buildPattern("0000 0067 0000 000d 0060 0018 0031 0017 0019 0017 0019 0017 0031 0017 0031 0017 0019 0017 0031 0017 0031 0017 0019 0017 0019 0017 0019 0017 0019 03e4"));
        irCodes.put(R.id.volume_UP, buildPattern("0000 0067 0000 000d 0060 0018 0018 0018 0030 0018 0018 0018 0018 0018 0030 0018 0018 0018 0018 0018 0030 0018 0018 0018 0018 0018 0018 0018 0018 041f"));
        irCodes.put(R.id.Ok_Up, buildPattern("0000 0067 0000 000d 0060 0018 0030 0018 0018 0018 0018 0018 0018 0018 0030 0018 0030 0018 0018 0018 0030 0018 0018 0018 0018 0018 0018 0018 0018 0407"));
        irCodes.put(R.id.channel_UP, buildPattern("0000 0067 0000 000d 0060 0018 0018 0018 0018 0018 0018 0018 0018 0018 0030 0018 0018 0018 0018 0018 0030 0018 0018 0018 0018 0018 0018 0018 0018 0438"));
        irCodes.put(R.id.Ok_left, buildPattern("0000 0067 0000 000d 0060 0018 0019 0017 0019 0017 0031 0017 0019 0017 0031 0017 0031 0017 0031 0017 0031 0017 0019 0017 0019 0017 0019 0017 0019 03e4"));
        irCodes.put(R.id.Ok, buildPattern("0000 0067 0000 000d 0060 0018 0030 0018 0018 0018 0030 0018 0018 0018 0018 0018 0030 0018 0030 0018 0030 0018 0018 0018 0018 0018 0018 0018 0018 03ef"));
        irCodes.put(R.id.Ok_right, buildPattern("0000 0067 0000 000d 0060 0018 0031 0017 0019 0017 0031 0017 0019 0017 0031 0017 0031 0017 0031 0017 0031 0017 0019 0017 0019 0017 0019 0017 0019 03cc"));
        irCodes.put(R.id.volume_DOWN, buildPattern("0000 0067 0000 000d 0060 0018 0030 0018 0030 0018 0018 0018 0018 0018 0030 0018 0018 0018 0018 0018 0030 0018 0018 0018 0018 0018 0018 0018 0018 0407"));
        irCodes.put(R.id.OK_Down, buildPattern("0000 0067 0000 000d 0060 0018 0018 0018 0030 0018 0018 0018 0018 0018 0030 0018 0030 0018 0018 0018 0030 0018 0018 0018 0018 0018 0018 0018 0018 0407"));
        irCodes.put(R.id.channel_DOWN, buildPattern("0000 0067 0000 000d 0060 0018 0030 0018 0018 0018 0018 0018 0018 0018 0030 0018 0018 0018 0018 0018 0030 0018 0018 0018 0018 0018 0018 0018 0018 041f"));
        irCodes.put(R.id.menu_full, buildPattern("0000 0067 0000 000d 0060 0018 0018 0018 0018 0018 0018 0018 0018 0018 0018 0018 0030 0018 0030 0018 0030 0018 0018 0018 0018 0018 0018 0018 0018 041f"));






        // Uses the same API-level test as onClick, so the field each send path needs is the one
        // prepared here; the legacy service is only looked up when an emitter was found.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {

            //if the version of the Android OS is 4.4 or later, use the ConsumerIrManager to send the IR signals.

            initConsumerIr();

        }
        else if( Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT && hasIrEmitter)
        {

            //get a reference to the Irda Manager, into which we will send IR code

            initLegacyIrda();

        }

        // Returned unattached; the listeners and irCodes set above stay bound to this view.
        return rootView;
    }


    @Override
    public void onClick(View v)
    {

        // The API level alone picks the path; emitter presence is checked inside each send method.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {

            //If the version of the Android OS is KitKat or higher, use this code to transmit the IR code

            sendConsumerIrCode(v);

        }
        else if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
        {

            //If the version of the Android OS is pre-KitKat, use this code to transmit the IR code

            sendLegacyIrCode(v);

        }

    }

    /**
     * Converts a space-separated hex code into "frequency,duration,duration,...,". Example: "0000
     * 0064 0000 0001 0010 0020" with scaling gives "41451,416,832,". The input needs at least four
     * hex words, or remove or parseInt throws.
     */
    protected String buildPattern(String irPronto)
    {

        //Building the pattern from the pattern used in the Pronto method to the pattern used in the Android IR API

        List<String> pattern = new ArrayList(Arrays.asList(irPronto.split(" ")));
        // The first word is dropped without being checked.
        pattern.remove(0);
        // The second word is the frequency code, read as hex: "0064" gives 100.
        int frequencyCode = Integer.parseInt(pattern.remove(0), 16);
        // The third and fourth words are discarded, so the number of durations comes from how many
        // words remain, not from any count in the string.
        pattern.remove(0);
        pattern.remove(0);
        for(int i = 0; i < pattern.size(); i++)
        {

            int value;

            // This test comes before the HTC test, so on API 19 before 4.4.3 every device, HTC
            // included, keeps unscaled cycle counts; the manufacturer only matters below API 19.
            if(IrTiming.takesCycleCounts())
            {

                value = Integer.parseInt(pattern.get(i), 16);

            }
            else if(Build.VERSION.SDK_INT >= 19 ||
                    Build.MANUFACTURER.equalsIgnoreCase("HTC"))
            {

                // Scaling multiplies each cycle count by 26: "0010" (16) becomes 416, and "0020"
                // (32) becomes 832.
                value = 26 * Integer.parseInt(pattern.get(i), 16);

            }
            else
            {

                // other devices get the unscaled cycle count
                value = Integer.parseInt(pattern.get(i), 16);

            }

            // Each word is replaced in place by its decimal value, so the list keeps its order and
            // length.
            pattern.set(i, Integer.toString(value));
        }

        // Computed after the loop and inserted at index 0, so the frequency is always the first
        // field. With code 100: 100 × 0.241246 = 24.1246, and 1000000 / 24.1246 truncates to
        // 41451. A code of 0 divides by 0.0, giving Infinity, which the int cast turns into
        // Integer.MAX_VALUE.
        pattern.add(0, Integer.toString((int) (1000000 / (frequencyCode * 0.241246D))));

        String irCode = "";

        for(String s : pattern)
        {

            // Every value, including the last, is followed by a comma; sendConsumerIrCode's split
            // ignores the trailing one.
            irCode += s + ",";

        }

        // An input of exactly four words returns only the frequency and a comma.
        return irCode;
    }

}
