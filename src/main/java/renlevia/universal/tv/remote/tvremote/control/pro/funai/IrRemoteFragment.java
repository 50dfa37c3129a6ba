/*
 * Shows a TV remote whose buttons send infrared codes, through the platform ConsumerIrManager on
 * API 19 and later and through a reflected write_irsend method on an "irda" system service below
 * that. onCreateView inflates the layout, decides irSupported, and fills irCodes by converting
 * each Pronto hex string with buildIrPattern into a "frequency,duration,...," string. It then sets
 * up whichever transmitter the API level calls for. Every remote button goes through onClick,
 * which picks a sender by API level; the sender looks up the clicked view's id in irCodes and
 * either transmits or, when IR is unsupported, shows a toast. Clicks therefore rely on
 * onCreateView having run first.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.funai;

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
 * The fragment is its own click listener for every remote button; only the flipper button gets a
 * separate listener, because it switches pages instead of sending a code.
 */
public class IrRemoteFragment extends Fragment implements View.OnClickListener {
    /**
     * Maps a button's view id to the comma-joined string from buildIrPattern: the carrier
     * frequency in Hz first, then the durations, with a trailing comma. It stays null until
     * onCreateView fills it.
     */
    SparseArray<String> irCodes;
    /**
     * Set only below API 19, by initLegacyIr; it is the object the reflected write_irsend method
     * is invoked on.
     */
    Object irdaService;
    ConsumerIrManager consumerIrManager;
    /**
     * Stays null if the write_irsend lookup fails, and in that case irSupported is also set to
     * false.
     */
    Method writeIrsendMethod;
    /**
     * A boxed Boolean that is null until onCreateView assigns it, so the unboxing in the send
     * methods relies on the view having been created. initLegacyIr can later change it from true
     * to false.
     */
    Boolean irSupported;
    View rootView;

    ViewFlipper viewFlipper;
    Button flipperButton;
    Animation fadeInAnimation;
    Animation fadeOutAnimation;

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them; all
     * setup happens in onCreateView.
     */
    public IrRemoteFragment() {
    }

    /**
     * Legacy sender for devices below API 19. It passes the whole stored string, frequency
     * included, unchanged to write_irsend.
     */
    private void sendIrViaReflection(View view) {
        String irCodeString = irCodes.get(view.getId());
        // If the id has no code but IR is supported, nothing happens; the toast below only appears
        // when IR is unsupported.
        if (irCodeString != null && irSupported) {
            try {
                // This relies on initLegacyIr having found the method; that holds whenever
                // irSupported is still true here, because a failed lookup clears the flag.
                writeIrsendMethod.invoke(irdaService, irCodeString);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        } else if (!irSupported) {
            // Tells the user the device can't send IR; getActivity() must be non-null, so this
            // only runs while the fragment is attached.
            Toast.makeText(getActivity().getApplicationContext(),getString(R.string.toast),Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Sender for API 19 and later. It splits the stored string back into a frequency and an int
     * pattern for ConsumerIrManager.transmit.
     */
    @TargetApi(23)
    private void sendIrViaConsumerIr(View view) {
        String irCodeString = irCodes.get(view.getId());
        if (irCodeString != null && irSupported) {
            // String.split drops trailing empty strings, so the trailing comma from buildIrPattern
            // adds no element. For example, "38028,416,208," becomes ["38028","416","208"].
            String[] patternString = irCodeString.split(",");
            // The first element is the frequency, so the pattern holds one entry fewer; in the
            // example it is [416, 208].
            int[] pattern = new int[patternString.length - 1];
            for (int i = 0; i < pattern.length; i++) {
                // Offset by one to skip the frequency at index 0. Each entry is already a decimal
                // string, so it parses without a radix.
                pattern[i] = Integer.parseInt(patternString[i + 1]);
                Log.d("PATTERN", patternString[i + 1]);
            }

            try {
                // Transmits at the frequency parsed from index 0. Only IllegalArgumentException is
                // caught; it is printed and the click otherwise does nothing.
                consumerIrManager.transmit(Integer.parseInt(patternString[0]), pattern);
                Log.d("FREQ", patternString[0]);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        } else if (!irSupported) {
            Toast.makeText(getActivity().getApplicationContext(),getString(R.string.toast),Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Looks up write_irsend(String) on the runtime class of the "irda" service. It is only called
     * when irSupported is true, which below API 19 means that service was non-null when
     * onCreateView checked it.
     */
    public void initLegacyIr(){
        irdaService = getActivity().getSystemService("irda");
        Class irdaClass = irdaService.getClass();
        // getMethod needs the exact parameter types, so the lookup targets the one-argument String
        // overload.
        Class[] argStrings = new Class[1];
        argStrings[0] = String.class;
        try {
            writeIrsendMethod = irdaClass.getMethod("write_irsend", argStrings);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            // With no such method, IR is treated as unsupported, so later clicks show the toast
            // instead of invoking a null Method.
            irSupported = false;
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @TargetApi(23)
    public void initConsumerIr(){
        consumerIrManager = (ConsumerIrManager) getActivity().getSystemService(Context.CONSUMER_IR_SERVICE);
    }
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.view_flipper,
                container, false);
        flipperButton = (Button)rootView.findViewById(R.id.view_flipper_button);
        viewFlipper = (ViewFlipper) rootView.findViewById(R.id.viewflipper);
        // Both fade animations come from the platform's built-in resources and are loaded with the
        // application context.
        fadeInAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_in);
        fadeOutAnimation=AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_out);
        viewFlipper.setInAnimation(fadeInAnimation);
        viewFlipper.setOutAnimation(fadeOutAnimation);
        // The flipper button only advances the ViewFlipper to its next page; it sends no IR and
        // has no entry in irCodes.
        flipperButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // After the last page, showNext wraps back to the first, so repeated taps cycle
                // through the pages.
                viewFlipper.showNext();
            }
        });
        // Below API 19, support means the "irda" service exists. On API 19 and later, it means the
        // consumer IR hardware feature is declared. This must be set before the setup block at the
        // end and before any click, since both read it.
        irSupported = Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT
                ? getActivity().getSystemService("irda") != null
                : getActivity().getApplicationContext().getPackageManager().hasSystemFeature("android.hardware.consumerir");

        // Each remote button is wired to this fragment's onClick. Every id registered here has a
        // matching entry in irCodes below, so a supported click always finds a code.
        Button mute=(Button) rootView.findViewById(R.id.mute);
        mute.setOnClickListener(this);
        Button pow=(Button)rootView.findViewById(R.id.powerOnOff);
        pow.setOnClickListener(this);
        Button av=(Button)rootView.findViewById(R.id.buttonAV);
        av.setOnClickListener(this);
        Button b0=(Button)rootView.findViewById(R.id.button0);
        b0.setOnClickListener(this);
        Button b1=(Button)rootView.findViewById(R.id.button1);
        b1.setOnClickListener(this);
        Button b2=(Button)rootView.findViewById(R.id.button2);
        b2.setOnClickListener(this);

        Button b3=(Button)rootView.findViewById(R.id.button3);
        b3.setOnClickListener(this);
        Button b4=(Button)rootView.findViewById(R.id.button4);
        b4.setOnClickListener(this);
        Button b5=(Button)rootView.findViewById(R.id.button5);
        b5.setOnClickListener(this);
        Button b6=(Button)rootView.findViewById(R.id.button6);
        b6.setOnClickListener(this);
        Button b7=(Button)rootView.findViewById(R.id.button7);
        b7.setOnClickListener(this);
        Button b8=(Button)rootView.findViewById(R.id.button8);
        b8.setOnClickListener(this);
        Button b9=(Button)rootView.findViewById(R.id.button9);
        b9.setOnClickListener(this);
        Button b10=(Button)rootView.findViewById(R.id.index);
        b10.setOnClickListener(this);
        Button b11=(Button)rootView.findViewById(R.id.Ch_list);
        b11.setOnClickListener(this);
        Button b12=(Button)rootView.findViewById(R.id.Ok_Up);
        b12.setOnClickListener(this);
        Button b13=(Button)rootView.findViewById(R.id.volume_UP);
        b13.setOnClickListener(this);
        Button b14=(Button)rootView.findViewById(R.id.channel_UP);
        b14.setOnClickListener(this);
        Button b15=(Button)rootView.findViewById(R.id.Ok_left);
        b15.setOnClickListener(this);
        Button b16=(Button)rootView.findViewById(R.id.Ok);
        b16.setOnClickListener(this);
        Button b17=(Button)rootView.findViewById(R.id.Ok_right);
        b17.setOnClickListener(this);
        Button b18=(Button)rootView.findViewById(R.id.volume_DOWN);
        b18.setOnClickListener(this);
        Button b19=(Button)rootView.findViewById(R.id.channel_DOWN);
        b19.setOnClickListener(this);
        Button b20=(Button)rootView.findViewById(R.id.OK_Down);
        b20.setOnClickListener(this);
        Button b21=(Button)rootView.findViewById(R.id.menu_full);
        b21.setOnClickListener(this);
        Button b22=(Button)rootView.findViewById(R.id.red);
        b22.setOnClickListener(this);
        Button b23=(Button)rootView.findViewById(R.id.green);
        b23.setOnClickListener(this);
        Button b24=(Button)rootView.findViewById(R.id.blue);
        b24.setOnClickListener(this);
        Button b25=(Button)rootView.findViewById(R.id.yellow);
        b25.setOnClickListener(this);

        // Each Pronto string is converted once here at view creation. A malformed hex word would
        // throw NumberFormatException from buildIrPattern and fail onCreateView, since nothing
        // catches it.
        irCodes = new SparseArray<String>();

        //Power
        irCodes.put(R.id.powerOnOff,
                buildIrPattern("0000 006D 0022 0002 0155 00AA 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 05EE 0155 0055 0015 0E3A"));

        //Mute
        irCodes.put(R.id.mute,
                buildIrPattern("0000 006D 0022 0002 0155 00AA 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 05EE 0155 0055 0015 0E3A"));

        //AV
        irCodes.put(R.id.buttonAV,
                buildIrPattern("0000 006D 0000 001A 0085 0085 0021 0063 0021 0021 0021 0021 0021 0063 0021 0021 0021 0063 0021 0063 0021 0021 0021 0021 0021 0063 0021 0063 0021 0021 0021 0021 0021 0063 0021 0063 0021 0021 0021 0063 0021 0021 0021 0021 0021 0063 0021 0063 0021 0021 0021 0021 0021 0063 0021 04F1"));

        //Number button 1
        irCodes.put(R.id.button1,
                buildIrPattern("0000 006D 0022 0002 0155 00AA 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 05EE 0155 0055 0015 0E3A"));

        //Number button 2
        irCodes.put(R.id.button2,
                buildIrPattern("0000 006D 0022 0002 0155 00AA 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 05EE 0155 0055 0015 0E3A"));

        //Number button 3
        irCodes.put(R.id.button3,
                buildIrPattern("0000 006D 0022 0002 0155 00AA 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 05EE 0155 0055 0015 0E3A"));

        //Number button 4
        irCodes.put(R.id.button4,
                buildIrPattern("0000 006D 0022 0002 0155 00AA 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 05EE 0155 0055 0015 0E3A"));

        //Number button 5
        irCodes.put(R.id.button5,
                buildIrPattern("0000 006D 0022 0002 0155 00AA 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 05ED 0155 0055 0015 0E39"));

        //Number button 6
        irCodes.put(R.id.button6,
                buildIrPattern("0000 006D 0022 0002 0155 00AA 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 05EE 0155 0055 0015 0E3A"));

        //Number button 7
        irCodes.put(R.id.button7,
                buildIrPattern("0000 006D 0022 0002 0155 00AA 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 05EE 0155 0055 0015 0E3A"));

        //Number button 8
        irCodes.put(R.id.button8,
                buildIrPattern("0000 006D 0022 0002 0155 00AA 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 05EE 0155 0055 0015 0E3A"));

        //Number button 9
        irCodes.put(R.id.button9,
                buildIrPattern("0000 006D 0022 0002 0155 00AA 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 05EE 0155 0055 0015 0E3A"));

        //Number button 0
        irCodes.put(R.id.button0,
                buildIrPattern("0000 006D 0022 0002 0155 00AA 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 05EE 0155 0055 0015 0E3A"));

        //Index
        irCodes.put(R.id.index,
                buildIrPattern("0000 006D 0022 0002 0155 00AA 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 05EE 0155 0055 0015 0E3A"));

        //Ch.List
        irCodes.put(R.id.Ch_list,
                buildIrPattern("0000 006D 0022 0002 0155 00AA 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 05EE 0155 0055 0015 0E3A"));

        //Volume UP
        irCodes.put(R.id.volume_UP,
                buildIrPattern("0000 006D 0022 0002 0155 00AA 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 05EE 0155 0055 0015 0E3A"));

        //Volume DOWN
        irCodes.put(R.id.volume_DOWN,
                buildIrPattern("0000 006D 0022 0002 0155 00AA 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 05EE 0155 0055 0015 0E3A"));

        //Channel UP
        irCodes.put(R.id.channel_UP,
                buildIrPattern("0000 006D 0022 0002 0155 00AA 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 05EE 0155 0055 0015 0E3A"));

        //Channel DOWN
        irCodes.put(R.id.channel_DOWN,
                buildIrPattern("0000 006D 0022 0002 0155 00AA 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 05EE 0155 0055 0015 0E3A"));

        //Menu - Full
        irCodes.put(R.id.menu_full,
                buildIrPattern("0000 006D 0000 001A 0085 0085 0021 0063 0021 0021 0021 0021 0021 0063 0021 0021 0021 0063 0021 0063 0021 0063 0021 0063 0021 0063 0021 0021 0021 0063 0021 0021 0021 0063 0021 0063 0021 0021 0021 0063 0021 0021 0021 0021 0021 0021 0021 0021 0021 0021 0021 0063 0021 0021 0021 04F1"));

        //OK
        irCodes.put(R.id.Ok,
                buildIrPattern("0000 006D 0022 0002 0155 00AA 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 05EE 0155 0055 0015 0E3A"));

        //Left
        irCodes.put(R.id.Ok_left,
                buildIrPattern("0000 006D 0000 001A 0085 0085 0021 0063 0021 0021 0021 0021 0021 0063 0021 0021 0021 0063 0021 0063 0021 0021 0021 0021 0021 0021 0021 0063 0021 0063 0021 0021 0021 0063 0021 0063 0021 0021 0021 0063 0021 0021 0021 0021 0021 0063 0021 0063 0021 0063 0021 0021 0021 0021 0021 04F1"));

        //Right
        irCodes.put(R.id.Ok_right,
                buildIrPattern("0000 006D 0000 001A 0085 0085 0021 0063 0021 0021 0021 0021 0021 0063 0021 0021 0021 0063 0021 0021 0021 0021 0021 0021 0021 0021 0021 0063 0021 0063 0021 0021 0021 0063 0021 0063 0021 0021 0021 0063 0021 0021 0021 0063 0021 0063 0021 0063 0021 0063 0021 0021 0021 0021 0021 04F1"));

        //Up
        irCodes.put(R.id.Ok_Up,
                buildIrPattern("0000 006D 0000 001A 0085 0085 0021 0063 0021 0021 0021 0021 0021 0063 0021 0021 0021 0063 0021 0021 0021 0021 0021 0021 0021 0021 0021 0063 0021 0021 0021 0021 0021 0063 0021 0063 0021 0021 0021 0063 0021 0021 0021 0063 0021 0063 0021 0063 0021 0063 0021 0021 0021 0063 0021 04F1"));

        //Down
        irCodes.put(R.id.OK_Down,
                buildIrPattern("0000 006D 0000 001A 0085 0085 0021 0063 0021 0021 0021 0021 0021 0063 0021 0021 0021 0063 0021 0021 0021 0021 0021 0021 0021 0063 0021 0021 0021 0021 0021 0021 0021 0063 0021 0063 0021 0021 0021 0063 0021 0021 0021 0063 0021 0063 0021 0063 0021 0021 0021 0063 0021 0063 0021 04F1"));

        //Red
        irCodes.put(R.id.red,
                buildIrPattern("0000 006D 0022 0002 0155 00AA 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 05EE 0155 0055 0015 0E3A"));

        //Green
        irCodes.put(R.id.green,
                buildIrPattern("0000 006D 0022 0002 0155 00AA 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 05EE 0155 0055 0015 0E3A"));

        //Blue
        irCodes.put(R.id.blue,
                buildIrPattern("0000 006D 0022 0002 0155 00AA 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 05EE 0155 0055 0015 0E3A"));

        //Yellow
        irCodes.put(R.id.yellow,
                buildIrPattern("0000 006D 0022 0002 0155 00AA 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 05EE 0155 0055 0015 0E3A"));

        // API 19 and later use ConsumerIrManager. Earlier versions use the reflected irda method,
        // which is set up only when the "irda" service exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Must run before any click, because sendIrViaConsumerIr uses consumerIrManager
            // without a null check.
            initConsumerIr();
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT && irSupported) {
            // When irSupported is false below API 19, the legacy service is never touched, and
            // clicks only show the toast.
            initLegacyIr();
        }

        return rootView;
    }

    @Override
    public void onClick(View view) {
        // The same API check is used in onCreateView, so each click goes to whichever transmitter
        // was set up there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            sendIrViaConsumerIr(view);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            sendIrViaReflection(view);
        }
    }

    /**
     * Turns a space-separated Pronto hex string into "frequency,d1,d2,...,". The first value is
     * the carrier frequency in Hz, and each later value is a duration converted according to the
     * device checks in the loop.
     */
    protected String buildIrPattern(String irPronto) {
        // It is copied into an ArrayList because the list returned by Arrays.asList has a fixed
        // size and would reject the remove and add calls below.
        List<String> pattern = new ArrayList<String>(Arrays.asList(irPronto.split(" ")));
        //Remove pronto header, we do not need it
        pattern.remove(0);
        // After the header is removed, the frequency word is at index 0. It is parsed as hex and
        // removed, so the next word moves up.
        int frequencyPronto = Integer.parseInt(pattern.remove(0), 16);
        // The two words that follow are discarded too. Every remaining word is then treated as a
        // duration, so both sequences of the code are sent back to back as one pattern.
        pattern.remove(0);
        pattern.remove(0);

        // Each duration word is parsed as hex. With the ×26 branch, "0015" is 21 cycles and
        // becomes "546", and "0040" is 64 cycles and becomes "1664".
        for (int i = 0; i < pattern.size(); i++) {
            // On API 19 before 4.4.3 each duration becomes its decimal cycle count, unscaled.
            if (IrTiming.takesCycleCounts()) {
                pattern.set(i, Integer.toString(Integer.parseInt(pattern.get(i), 16)));
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                    || Build.MANUFACTURER.equalsIgnoreCase("HTC")) {
                // On later API 19 and up, or on an HTC device below that, the count is multiplied by
                // a fixed 26 whatever the carrier frequency; e.g. "0010" is 16 cycles and becomes
                // "416". On any other non-HTC device below API 19 the words become decimal counts.
                pattern.set(i, Integer.toString(Integer.parseInt(pattern.get(i), 16) * 26));
            } else {
                pattern.set(i, Integer.toString(Integer.parseInt(pattern.get(i), 16)));
            }
        }

        // Pronto frequency word to carrier frequency in Hz
        pattern.add(0, Integer.toString((int) (1000000 / (frequencyPronto * 0.241246))));

        // Create the patternString
        String patternString = "";
        // Every value, the last one included, gets a comma after it. sendIrViaConsumerIr depends
        // on split dropping that trailing empty field; the reflected write_irsend call receives
        // the string as is.
        for (String s : pattern) {
            patternString += s + ",";
        }
        // With "006D" as the frequency word, 109 × 0.241246 ≈ 26.2958 and 1000000 / 26.2958
        // truncates to 38028, so a code begins "38028,".
        return patternString;
    }
}
