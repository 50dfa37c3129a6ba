/*
 * Shows a paged remote-control screen whose keys send infrared codes. onCreateView inflates the
 * layout, wires the page-flip button and every key, and runs each hex code through buildIrPattern
 * once, storing the resulting comma-joined string in buttonCodes under the key's view id. It then
 * prepares one transmitter: ConsumerIrManager on API 19 and up, or a reflected write_irsend method
 * on the "irda" service below that. onClick chooses the matching send method by the same API
 * boundary. Both send methods look up the pressed view's id and act only through the hasIrEmitter
 * flag set during view creation.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.supra;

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
 * Registers itself as the click listener for every remote key, so onClick receives all key
 * presses; the page-flip button has its own separate listener.
 */
public class SupraRemoteFragment extends Fragment implements View.OnClickListener {

    /**
     * Maps a key's view id to the string built by buildIrPattern: the carrier value first, then
     * the durations, each followed by a comma. Filled in onCreateView; when an emitter is present,
     * pressing a view whose id has no entry here sends nothing.
     */
    SparseArray<String> buttonCodes;

    // Stuff for the new API
    ConsumerIrManager consumerIrManager;

    // Stuff for the older API
    Method writeIrsendMethod;
    /**
     * Set only by initLegacyIr; together with writeIrsendMethod it is used only on API levels
     * below 19.
     */
    Object irService;

    // For both
    Boolean hasIrEmitter;

    /**
     * Inflated layout returned from onCreateView; every key lookup goes through it.
     */
    View rootView;
    // анимации переключения
    ViewFlipper viewFlipper;
    /**
     * Advances viewFlipper to its next child; it does not send any IR code.
     */
    Button btn;
    /**
     * Loaded once per view creation and reused for every flip.
     */
    Animation animFadeIn, animFadeOut;


    /**
     * Only delegates; buttonCodes and the IR fields keep their values until the next onCreateView
     * reassigns them.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    // Called by onCreateView if provided API is equal or greater than kitkat.
    @TargetApi(23)
    public void initConsumerIr () {

        // getActivity() must be non-null here, so this has to run while the fragment is attached;
        // onCreateView calls it only when SDK_INT is 19 or more.
        consumerIrManager = (ConsumerIrManager)getActivity().getSystemService(Context.CONSUMER_IR_SERVICE);

    }

    // Called by onCreateView if provided API is less than kitkat.
    public void initLegacyIr () {

        // onCreateView only calls this when the same "irda" lookup returned non-null, so getClass
        // on the next line has an object to work on.
        irService = getActivity().getSystemService("irda");
        // Reflection looks for a public write_irsend method taking one String; sendIrLegacy later
        // invokes it with the whole pattern string.
        Class irClass = irService.getClass();
        Class[] paramtypes = new Class[1];
        paramtypes[0] = String.class;
        try {
            writeIrsendMethod = irClass.getMethod("write_irsend", paramtypes);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            // Clearing the flag makes later key presses show the no-emitter toast instead of
            // invoking a method that was never found.
            hasIrEmitter = false;
        }

    }



    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.view_flipper, container, false);

        btn = (Button) rootView.findViewById(R.id.view_flipper_button);
        viewFlipper = (ViewFlipper) rootView.findViewById(R.id.viewflipper);
        // Both animations come from the platform's stock fade resources and are loaded through the
        // application context.
        animFadeIn = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_in);
        animFadeOut = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_out);
        viewFlipper.setInAnimation(animFadeIn);
        viewFlipper.setOutAnimation(animFadeOut);

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View arg0) {
                // showNext wraps from the last child back to the first, so repeated presses cycle
                // through all pages.
                viewFlipper.showNext();
            }
        });




        // Check if the device is equipped with an IR emitter
        PackageManager packageManager = getActivity().getApplicationContext().getPackageManager();
        // Read once per view creation. Both send paths check this flag before touching any IR
        // object. On a device without an emitter, a key press shows the toast instead of
        // transmitting.
        hasIrEmitter = Build.VERSION.SDK_INT >= 19
                ? packageManager.hasSystemFeature(PackageManager.FEATURE_CONSUMER_IR)
                : getActivity().getSystemService("irda") != null;


        // Every key registered here needs a matching entry in buttonCodes; if an emitter is
        // present and the id has no entry, the press does nothing.
        Button button_mute = (Button) rootView.findViewById(R.id.mute);
        button_mute.setOnClickListener(this);

        // Components
        ((Button)rootView.findViewById(R.id.powerOnOff)).setOnClickListener(this);
        ((Button)rootView.findViewById(R.id.buttonAV)).setOnClickListener(this);

        // Numbers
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

        // Control buttons
        ((Button)rootView.findViewById(R.id.red)).setOnClickListener(this);
        ((Button)rootView.findViewById(R.id.green)).setOnClickListener(this);
        ((Button)rootView.findViewById(R.id.blue)).setOnClickListener(this);
        ((Button)rootView.findViewById(R.id.yellow)).setOnClickListener(this);

        // <button id, carrier frequency and pattern>
        buttonCodes = new SparseArray<String>();
        // Each code is a space-separated list of hex words: four header words, then the duration
        // words. buildIrPattern relies on that header count. The conversion branch it takes
        // depends on the device, so it is fixed for the life of this view.
        buttonCodes.put(R.id.powerOnOff, buildIrPattern("0000 006D 0000 0013 0130 0098 0013 0013 0013 0013 0013 0039 0013 0013 0013 0039 0013 0013 0013 0013 0013 0013 0013 0098 0013 0039 0013 0013 0013 0039 0013 0013 0013 0039 0013 0013 0013 0013 0013 0013 0013 0358"));//power
        buttonCodes.put(R.id.mute, buildIrPattern("0000 006D 0000 0013 0131 0098 0012 0012 0012 0012 0012 0039 0012 0012 0012 0039 0012 0012 0012 0012 0012 0012 0012 0098 0012 0012 0012 0039 0012 0012 0012 0012 0012 0039 0012 0012 0012 0012 0012 0012 0012 0369"));//Mute

        buttonCodes.put(R.id.buttonAV, buildIrPattern("0000 006D 0000 0013 0130 0098 0013 0013 0013 0013 0013 0039 0013 0013 0013 0039 0013 0013 0013 0013 0013 0013 0013 0098 0013 0013 0013 0013 0013 0039 0013 0039 0013 0013 0013 0013 0013 0013 0013 0013 0013 0358"));//AV
        buttonCodes.put(R.id.button1, buildIrPattern("0000 006D 0000 0013 0130 0098 0012 0012 0012 0012 0012 0039 0012 0012 0012 0039 0012 0012 0012 0012 0012 0012 0012 0098 0012 0039 0012 0012 0012 0012 0012 0012 0012 0012 0012 0012 0012 0012 0012 0012 0012 038E"));//Number 1
        buttonCodes.put(R.id.button2, buildIrPattern("0000 006D 0000 0013 0130 0099 0012 0012 0012 0012 0012 0039 0012 0012 0012 0039 0012 0012 0012 0012 0012 0012 0012 0099 0012 0012 0012 0039 0012 0012 0012 0012 0012 0012 0012 0012 0012 0012 0012 0012 0012 038E"));//Number 2
        buttonCodes.put(R.id.button3, buildIrPattern("0000 006D 0000 0013 0131 0098 0012 0012 0012 0012 0012 0039 0012 0012 0012 0039 0012 0012 0012 0012 0012 0012 0012 0098 0012 0039 0012 0039 0012 0012 0012 0012 0012 0012 0012 0012 0012 0012 0012 0012 0012 0369"));//Number 3
        buttonCodes.put(R.id.button4, buildIrPattern("0000 006D 0000 0013 0130 0099 0012 0012 0012 0012 0012 0039 0012 0012 0012 0039 0012 0012 0012 0012 0012 0012 0012 0099 0012 0012 0012 0012 0012 0039 0012 0012 0012 0012 0012 0012 0012 0012 0012 0012 0012 038F"));//Number 4
        buttonCodes.put(R.id.button5, buildIrPattern("0000 006D 0000 0013 0130 0099 0012 0012 0012 0012 0012 0039 0012 0012 0012 0039 0012 0012 0012 0012 0012 0012 0012 0099 0012 0039 0012 0012 0012 0039 0012 0012 0012 0012 0012 0012 0012 0012 0012 0012 0012 0369"));//Number 5
        buttonCodes.put(R.id.button6, buildIrPattern("0000 006D 0000 0013 0130 0098 0012 0012 0012 0012 0012 0039 0012 0012 0012 0039 0012 0012 0012 0012 0012 0012 0012 0098 0012 0012 0012 0039 0012 0039 0012 0012 0012 0012 0012 0012 0012 0012 0012 0012 0012 0369"));//Number 6
        buttonCodes.put(R.id.button7, buildIrPattern("0000 006D 0000 0013 0130 0099 0012 0012 0012 0012 0012 0039 0012 0012 0012 0039 0012 0012 0012 0012 0012 0012 0012 0099 0012 0039 0012 0039 0012 0039 0012 0012 0012 0012 0012 0012 0012 0012 0012 0012 0012 0344"));//Number 7
        buttonCodes.put(R.id.button8, buildIrPattern("0000 006D 0000 0013 0130 0098 0012 0012 0012 0012 0012 0039 0012 0012 0012 0039 0012 0012 0012 0012 0012 0012 0012 0098 0012 0012 0012 0012 0012 0012 0012 0039 0012 0012 0012 0012 0012 0012 0012 0012 0012 038E"));//Number 8
        buttonCodes.put(R.id.button9, buildIrPattern("0000 006D 0000 0013 0130 0099 0012 0012 0012 0012 0012 0039 0012 0012 0012 0039 0012 0012 0012 0012 0012 0012 0012 0099 0012 0039 0012 0012 0012 0012 0012 0039 0012 0012 0012 0012 0012 0012 0012 0012 0012 0369"));//Number 9
        buttonCodes.put(R.id.button0, buildIrPattern("0000 006D 0000 0013 0130 0099 0012 0012 0012 0012 0012 0039 0012 0012 0012 0039 0012 0012 0012 0012 0012 0012 0012 0099 0012 0012 0012 0012 0012 0012 0012 0012 0012 0012 0012 0012 0012 0012 0012 0012 0012 03B4"));//Number 0

        buttonCodes.put(R.id.index, buildIrPattern("0000 006D 0000 0013 0130 0098 0012 0012 0012 0012 0012 0039 0012 0012 0012 0039 0012 0012 0012 0012 0012 0012 0012 0098 0012 0039 0012 0012 0012 0012 0012 0012 0012 0039 0012 0012 0012 0012 0012 0012 0012 0369"));//INDEX
        buttonCodes.put(R.id.volume_UP, buildIrPattern("0000 006D 0000 0013 0130 0098 0012 0012 0012 0012 0012 0039 0012 0012 0012 0039 0012 0012 0012 0012 0012 0012 0012 0098 0012 0039 0012 0039 0012 0012 0012 0012 0012 0039 0012 0012 0012 0012 0012 0012 0012 0343"));//Vol+
        buttonCodes.put(R.id.volume_DOWN, buildIrPattern("0000 006D 0000 0013 0130 0099 0012 0012 0012 0012 0012 0039 0012 0012 0012 0039 0012 0012 0012 0012 0012 0012 0012 0099 0012 0012 0012 0012 0012 0039 0012 0012 0012 0039 0012 0012 0012 0012 0012 0012 0012 0369"));//Vol-
        buttonCodes.put(R.id.channel_UP, buildIrPattern("0000 006D 0000 0013 0130 0099 0013 0013 0013 0013 0013 0039 0013 0013 0013 0039 0013 0013 0013 0013 0013 0013 0013 0099 0013 0039 0013 0039 0013 0039 0013 0013 0013 0039 0013 0013 0013 0013 0013 0013 0013 031F"));//Ch+
        buttonCodes.put(R.id.channel_DOWN, buildIrPattern("0000 006D 0000 0013 0131 0098 0012 0012 0012 0012 0012 0039 0012 0012 0012 0039 0012 0012 0012 0012 0012 0012 0012 0098 0012 0012 0012 0012 0012 0012 0012 0039 0012 0039 0012 0012 0012 0012 0012 0012 0012 0369"));//Ch-

        buttonCodes.put(R.id.menu_full, buildIrPattern("0000 006D 0000 0013 0130 0099 0012 0012 0012 0012 0012 0039 0012 0012 0012 0039 0012 0012 0012 0012 0012 0012 0012 0099 0012 0012 0012 0039 0012 0012 0012 0012 0012 0012 0012 0039 0012 0012 0012 0012 0012 0369"));//Menu
        buttonCodes.put(R.id.Ok, buildIrPattern("0000 006D 0000 0013 0130 0099 0012 0012 0012 0012 0012 0039 0012 0012 0012 0039 0012 0012 0012 0012 0012 0012 0012 0099 0012 0039 0012 0039 0012 0039 0012 0012 0012 0012 0012 0039 0012 0012 0012 0012 0012 031F"));//Ok
        buttonCodes.put(R.id.Ok_left, buildIrPattern("0000 006D 0000 0013 0130 0099 0012 0012 0012 0012 0012 0039 0012 0012 0012 0039 0012 0012 0012 0012 0012 0012 0012 0099 0012 0039 0012 0039 0012 0039 0012 0039 0012 0012 0012 0012 0012 0039 0012 0012 0012 02F8"));//Ok Left
        buttonCodes.put(R.id.Ok_right, buildIrPattern("0000 006D 0000 0013 0131 0098 0012 0012 0012 0012 0012 0039 0012 0012 0012 0039 0012 0012 0012 0012 0012 0012 0012 0098 0012 0012 0012 0039 0012 0039 0012 0039 0012 0012 0012 0012 0012 0039 0012 0012 0012 031E"));//Ok Right
        buttonCodes.put(R.id.Ok_Up, buildIrPattern("0000 006D 0000 0013 0130 0099 0012 0012 0012 0012 0012 0039 0012 0012 0012 0039 0012 0012 0012 0012 0012 0012 0012 0099 0012 0012 0012 0012 0012 0039 0012 0039 0012 0012 0012 0012 0012 0039 0012 0012 0012 0344"));//Ok Up
        buttonCodes.put(R.id.OK_Down, buildIrPattern("0000 006D 0000 0013 0130 0098 0012 0012 0012 0012 0012 0039 0012 0012 0012 0039 0012 0012 0012 0012 0012 0012 0012 0098 0012 0039 0012 0012 0012 0039 0012 0039 0012 0012 0012 0012 0012 0039 0012 0012 0012 031E"));//Ok Down

        // 4 Control Buttons
        buttonCodes.put(R.id.red, buildIrPattern("0000 006D 0000 0013 0130 0098 0013 0013 0013 0013 0013 0039 0013 0013 0013 0039 0013 0013 0013 0013 0013 0013 0013 0098 0013 0013 0013 0039 0013 0013 0013 0013 0013 0039 0013 0039 0013 0013 0013 0013 0013 0358"));//RED
        buttonCodes.put(R.id.green, buildIrPattern("0000 006D 0000 0013 0130 0098 0013 0013 0013 0013 0013 0039 0013 0013 0013 0039 0013 0013 0013 0013 0013 0013 0013 0098 0013 0039 0013 0039 0013 0013 0013 0013 0013 0039 0013 0039 0013 0013 0013 0013 0013 0358"));//GREEN
        buttonCodes.put(R.id.blue, buildIrPattern("0000 006D 0000 0013 0130 0098 0013 0013 0013 0013 0013 0039 0013 0013 0013 0039 0013 0013 0013 0013 0013 0013 0013 0098 0013 0039 0013 0013 0013 0039 0013 0013 0013 0039 0013 0039 0013 0013 0013 0013 0013 0358"));//BLUE
        buttonCodes.put(R.id.yellow, buildIrPattern("0000 006D 0000 0013 0130 0098 0013 0013 0013 0013 0013 0039 0013 0013 0013 0039 0013 0013 0013 0013 0013 0013 0013 0098 0013 0013 0013 0013 0013 0039 0013 0013 0013 0039 0013 0039 0013 0013 0013 0013 0013 0358"));//YELLOW

        // Legacy init runs only when the "irda" service exists, which matches the hasIrEmitter
        // guard in sendIrLegacy.
        int sdk = Build.VERSION.SDK_INT;
        // onClick uses the same boundary of 19, so the transmitter prepared here is the one the
        // send path later uses.
        if(sdk >= 19) {
            initConsumerIr();
        } else if(sdk<19 && hasIrEmitter) {
            initLegacyIr();
        }

        return rootView;
    }



    /**
     * Receives presses from every key registered in onCreateView; the page-flip button never
     * reaches this method.
     */
    @Override
    public void onClick (View view) {

        int sdk = Build.VERSION.SDK_INT;

        // SDK_INT does not change while the app runs, so this branch always matches the one chosen
        // in onCreateView.
        if(sdk >= 19) {
            sendIrModern(view);
        } else if(sdk<19) {
            sendIrLegacy(view);
        }
    }



    /**
     * Transmits the pressed key's code through ConsumerIrManager. A key with no code does nothing
     * when an emitter is present; when there is no emitter, every press, coded or not, shows the
     * toast.
     */
    @TargetApi(23)
    private void sendIrModern (View view) {
        String buttonId = buttonCodes.get(view.getId());
        if(buttonId != null && hasIrEmitter) {
            // String.split drops the trailing empty item left by buildIrPattern's final comma, so
            // "41451,16,16," gives three items: the carrier and two durations.
            String data[] = buttonId.split(",");
            // Minus one leaves out data[0], the carrier, so the loop reads each duration from
            // index i + 1.
            int pattern[] = new int[data.length-1];

            for(int i = 0; i < pattern.length; i++) {
                pattern[i] = Integer.parseInt(data[i+1]);
                // Logs every duration at debug level on each press.
                Log.d("PATTERN", data[i+1]);
            }

            try {
                // The carrier parsed from data[0] goes in as the frequency. An
                // IllegalArgumentException from transmit is only printed, and the user sees no
                // message.
                consumerIrManager.transmit(Integer.parseInt(data[0]), pattern);
                Log.d("FREQ", data[0]);

            } catch (IllegalArgumentException ex) {
                ex.printStackTrace();
            }
        } else if(!hasIrEmitter) {
            // No IR emitter found in your device message.
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Passes the whole stored string, commas included, to write_irsend by reflection rather than
     * splitting it into numbers. Reflective failures are caught and printed with no message to the
     * user. The toast appears only when hasIrEmitter is false, including after initLegacyIr
     * cleared it.
     */
    private void sendIrLegacy(View view) {
        String buttonId = buttonCodes.get(view.getId());
        if(buttonId != null && hasIrEmitter) {
            try {
                writeIrsendMethod.invoke(irService, buttonId);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }} else if(!hasIrEmitter){
            // No IR emitter found in your device message.
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();
        }
    }



    /**
     * Turns a space-separated hex code into the comma-joined form the send methods read. It drops
     * the first word, reads the second as the hex carrier and drops the next two. It then converts
     * each remaining word and puts a computed carrier value in front. A code with fewer than four
     * words makes remove throw IndexOutOfBoundsException, and a word that is not hex makes
     * parseInt throw NumberFormatException.
     */
    protected String buildIrPattern(String irCode) {

        // Copied into an ArrayList because the list from Arrays.asList has a fixed size and would
        // reject remove.
        List<String> intArray = new ArrayList<String>(Arrays.asList(irCode.split(" ")));
        intArray.remove(0);  // skip the leading format word
        // Radix 16 reads the word as hex, so "0064" gives 100.
        int carrier = Integer.parseInt(intArray.remove(0), 16);
        intArray.remove(0);  // skip the two sequence length words
        intArray.remove(0);

        for (int i = 0; i < intArray.size(); i++) {
            // Conversion depends on the device. SDK 19 before 4.4.3 gets the plain decimal value.
            // 4.4.3 and up, and HTC devices below 19, get the value times 26, so "0010" becomes 16
            // or 416. Any other device gets the plain decimal value too.
            if(IrTiming.takesCycleCounts()) {
                // This branch and the final else yield the same plain decimal value; only the
                // middle branch multiplies by 26.
                intArray.set(i, Integer.toString(Integer.parseInt(intArray.get(i), 16)));
            } else if(Build.VERSION.SDK_INT >= 19 || Build.MANUFACTURER.equalsIgnoreCase("HTC")) {
                intArray.set(i, Integer.toString(Integer.parseInt(intArray.get(i), 16) * 26));
            } else {
                intArray.set(i, Integer.toString(Integer.parseInt(intArray.get(i), 16)));
            }
        }

        // calculates new carrier freq.
        double carrierN = carrier;
        // With a carrier word of "0064" (100): 100 * 0.241246 = 24.1246, and 1000000 / 24.1246 is
        // about 41451.5, which the int cast truncates to 41451. The double operand makes this
        // floating division. A zero carrier gives Infinity, which the cast turns into
        // Integer.MAX_VALUE.
        int preamble = (int) (1000000L / (carrierN * 0.241246));
        // Inserted at index 0 so the carrier value comes first, where sendIrModern reads it as
        // data[0].
        intArray.add(0,Integer.toString(preamble));

        String irPattern = "";
        for (String value : intArray) {
            // Every value, the last included, gets a trailing comma. sendIrModern's split ignores
            // the final one, while sendIrLegacy passes the string on unchanged.
            irPattern = irPattern + value + ",";
        }

        return irPattern;
    }

}
