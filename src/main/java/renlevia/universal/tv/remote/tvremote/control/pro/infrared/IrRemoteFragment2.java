/*
 * Shows a paged TV-remote layout whose buttons send fixed infrared patterns through the device's
 * IR emitter. onCreateView inflates the layout, wires the flip button to page through the
 * ViewFlipper, decides irSupported, registers this fragment as listener on each remote button,
 * fills irCodes by converting Pronto hex strings with parseIrCode, and finally sets up the sender
 * for the running API level. onClick uses the same KITKAT split. From KITKAT on, sendViaConsumerIr
 * splits the stored string and calls ConsumerIrManager.transmit; below it, sendViaIrda passes the
 * string to a reflected write_irsend method on the "irda" service. Both senders depend on state
 * that onCreateView sets up first.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.infrared;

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
import java.util.Iterator;
import java.util.List;

/**
 * The fragment itself is the click listener for every remote button, so one onClick serves them
 * all and the pressed view's id is the key into irCodes; only the flip button has its own separate
 * listener.
 */
public class IrRemoteFragment2 extends Fragment implements View.OnClickListener {
    View rootView;
    /**
     * Maps a button's view id to the comma-separated frequency-then-durations string that
     * parseIrCode builds; ids without an entry cause a press to send nothing.
     */
    SparseArray<String> irCodes;
    /**
     * The object returned by getSystemService("irda"); assigned only in initIrda, so it stays null
     * on KITKAT and later.
     */
    Object irdaService;
    /**
     * The write_irsend(String) method found by reflection on irdaService's runtime class; null if
     * initIrda never ran or the lookup failed.
     */
    Method writeIrsendMethod;
    /**
     * Null until onCreateView sets it from the consumer IR system feature (below KITKAT, from the
     * "irda" service).
     */
    Boolean irSupported;
    /**
     * Assigned by initConsumerIr, which onCreateView calls only from KITKAT on; sendViaConsumerIr
     * uses it whenever irSupported is true.
     */
    ConsumerIrManager consumerIrManager;
    /**
     * Holds the remote's pages; showNext from the flip button moves to the next child and wraps
     * back to the first after the last.
     */
    ViewFlipper viewFlipper;
    /**
     * Loaded once per onCreateView from the platform fade resources and installed as the flipper's
     * in and out animations.
     */
    Animation fadeInAnimation;
    Animation fadeOutAnimation;
    Button flipButton;
    /**
     * Reflection errors are printed to the log and swallowed, so a send that fails here leaves no
     * visible trace for the user. If the lookup in initIrda failed, irSupported is already false
     * and every press lands in the toast branch instead of the invoke.
     */
    private void sendViaIrda(View v) {
        String irCode = irCodes.get(v.getId());
        // Buttons with no entry in irCodes send nothing and show nothing while IR is supported.
        // The toast appears only when IR is missing.
        if (irCode != null && irSupported) {
            try {
                // The comma string goes through as built. Before KITKAT on non-HTC devices its
                // durations are the plain decimal counts of the hex words.
                writeIrsendMethod.invoke(irdaService, irCode);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                // InvocationTargetException wraps any exception thrown inside write_irsend itself.
                e.printStackTrace();
            }
        } else if (!irSupported) {
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Turns the stored string back into a carrier frequency and an int pattern: element 0 is the
     * frequency in hertz, each later element one duration. Example: "38028,546,546," splits into
     * three elements, because String.split drops the trailing empty piece, giving frequency 38028
     * and pattern {546, 546}.
     */
    @TargetApi(23)
    private void sendViaConsumerIr(View v){
        String irCode = irCodes.get(v.getId());
        if (irCode != null && irSupported){
            String[] irCodearray = irCode.split(",");
            // One slot fewer than the split array, because element 0 is the frequency and does not
            // belong to the pattern.
            int[] pattern = new int[irCodearray.length-1];
            for (int i = 0; i < pattern.length; i++){
                // Offset by one to skip the frequency; the values came from Integer.toString in
                // parseIrCode, so they parse back to the same numbers.
                pattern[i] = Integer.parseInt(irCodearray[i+1]);
                Log.d("PATTERN", irCodearray[i+1]);
            }

            try {
                // transmit throws IllegalArgumentException for a pattern it rejects; that is
                // caught and printed, nothing is shown on screen, and the FREQ log line then never
                // runs.
                consumerIrManager.transmit(Integer.parseInt(irCodearray[0]), pattern);
                Log.d("FREQ", irCodearray[0]);
            } catch (IllegalArgumentException e){
                e.printStackTrace();
            }

        } else if (!irSupported){
            // As in the irda path, the toast depends on irSupported alone, so it appears for every
            // remote button, whether or not it has a code.
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Must have run before the first click below KITKAT, because sendViaIrda invokes
     * writeIrsendMethod on irdaService without checking either of them for null.
     */
    public void initIrda(){
        // This runs only below KITKAT and only when the "irda" service exists. Both send and
        // lookup go through reflection on whatever object the "irda" service returns.
        irdaService = getActivity().getSystemService("irda");
        // getMethod searches the public methods of this runtime class, inherited ones included.
        Class irdaClass = irdaService.getClass();
        Class[] paramString = new Class[1];
        paramString[0] = String.class;
        try {
            // A failed lookup is logged and leaves IR unsupported; the method takes a single
            // String argument.
            writeIrsendMethod = irdaClass.getMethod("write_irsend", paramString);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            irSupported = false;
        }
    }

    /**
     * Adds nothing to the base behaviour; the view fields keep their old references until the next
     * onCreateView reassigns them.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    /**
     * Called on KITKAT and later regardless of irSupported; the manager is only used by
     * sendViaConsumerIr after its irSupported check passes.
     */
    @TargetApi(23)
    public void initConsumerIr(){
        consumerIrManager = (ConsumerIrManager)getActivity().getSystemService(Context.CONSUMER_IR_SERVICE);
    }

    /**
     * Builds the screen and the code table every time the view is created, in this order: layout
     * and flipper, then irSupported, button listeners, irCodes, and last the sender setup, which
     * reads irSupported.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.view_flipper, container, false);
        flipButton = (Button) rootView.findViewById(R.id.view_flipper_button);
        viewFlipper = (ViewFlipper) rootView.findViewById(R.id.viewflipper);
        // The same two animation objects are reused for every flip.
        fadeInAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_in);
        fadeOutAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_out);


        viewFlipper.setInAnimation(fadeInAnimation);
        viewFlipper.setOutAnimation(fadeOutAnimation);
        // Separate listener so flipping pages never reaches onClick and never sends IR.
        flipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewFlipper.showNext();
            }
        });
        // This must be set before the init branch below reads it to decide whether to set up the
        // irda path.
        // Below KITKAT the feature is never reported, so the presence of the "irda" service counts.
        irSupported = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                ? getActivity().getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CONSUMER_IR)
                : getActivity().getSystemService("irda") != null;

        // Each id below must exist in the view_flipper layout, since findViewById's result is used
        // with no null check. Ch_list and the red, green, blue and yellow buttons are registered
        // here but get no entry in irCodes, so pressing them sends nothing.
        Button btn = (Button)rootView.findViewById(R.id.mute);
        btn.setOnClickListener(this);

        btn = (Button)rootView.findViewById(R.id.powerOnOff);
        btn.setOnClickListener(this);

        btn = (Button)rootView.findViewById(R.id.buttonAV);
        btn.setOnClickListener(this);


        btn = (Button)rootView.findViewById(R.id.button0);
        btn.setOnClickListener(this);

        btn = (Button)rootView.findViewById(R.id.button1);
        btn.setOnClickListener(this);

        btn = (Button)rootView.findViewById(R.id.button2);
        btn.setOnClickListener(this);

        btn = (Button)rootView.findViewById(R.id.button3);
        btn.setOnClickListener(this);

        btn = (Button)rootView.findViewById(R.id.button4);
        btn.setOnClickListener(this);

        btn = (Button)rootView.findViewById(R.id.button5);
        btn.setOnClickListener(this);

        btn = (Button)rootView.findViewById(R.id.button6);
        btn.setOnClickListener(this);

        btn = (Button)rootView.findViewById(R.id.button7);
        btn.setOnClickListener(this);

        btn = (Button)rootView.findViewById(R.id.button8);
        btn.setOnClickListener(this);

        btn = (Button)rootView.findViewById(R.id.button9);
        btn.setOnClickListener(this);

        btn = (Button)rootView.findViewById(R.id.index);
        btn.setOnClickListener(this);





        btn = (Button)rootView.findViewById(R.id.Ch_list);
        btn.setOnClickListener(this);

        btn = (Button)rootView.findViewById(R.id.Ok_Up);
        btn.setOnClickListener(this);


        btn = (Button)rootView.findViewById(R.id.volume_UP);
        btn.setOnClickListener(this);
        btn = (Button)rootView.findViewById(R.id.channel_UP);
        btn.setOnClickListener(this);

        btn = (Button)rootView.findViewById(R.id.Ok_left);
        btn.setOnClickListener(this);

        btn = (Button)rootView.findViewById(R.id.Ok);
        btn.setOnClickListener(this);

        btn = (Button)rootView.findViewById(R.id.Ok_right);
        btn.setOnClickListener(this);

        btn = (Button)rootView.findViewById(R.id.volume_DOWN);
        btn.setOnClickListener(this);

        btn = (Button)rootView.findViewById(R.id.channel_DOWN);
        btn.setOnClickListener(this);

        btn = (Button)rootView.findViewById(R.id.OK_Down);
        btn.setOnClickListener(this);


        btn = (Button)rootView.findViewById(R.id.menu_full);
        btn.setOnClickListener(this);




        btn = (Button)rootView.findViewById(R.id.red);
        btn.setOnClickListener(this);

        btn = (Button)rootView.findViewById(R.id.green);
        btn.setOnClickListener(this);

        btn = (Button)rootView.findViewById(R.id.blue);
        btn.setOnClickListener(this);

        btn = (Button)rootView.findViewById(R.id.yellow);
        btn.setOnClickListener(this);




        // Keys are the view ids registered above. parseIrCode branches on device and API level, so
        // the stored durations are fixed for the device the table is built on and rebuilt on each
        // view creation.
        irCodes = new SparseArray<String>();
        irCodes.put(R.id.powerOnOff, parseIrCode("0000 006D 0022 0002 0155 00AC 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 064C 0155 0056 0015 0E46"));
        irCodes.put(R.id.mute, parseIrCode("0000 006D 0022 0002 0155 00AC 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 064C 0155 0056 0015 0E46"));
        irCodes.put(R.id.buttonAV, parseIrCode("0000 006D 0022 0002 0155 00AC 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0040 0014 0014 0014 0040 0014 0040 0014 0040 0014 0040 0014 0014 0014 0040 0014 0014 0014 0014 0014 0014 0014 0040 0014 0014 0014 0014 0014 0014 0014 0014 0014 0040 0014 0040 0014 0040 0014 0014 0014 0040 0014 0040 0014 0040 0014 0040 0014 064C 0155 0056 0014 0E46"));

        irCodes.put(R.id.button1, parseIrCode("0000 006D 0022 0002 0155 00AC 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0040 0014 0014 0014 0040 0014 0040 0014 0040 0014 0040 0014 0014 0014 0040 0014 0040 0014 0014 0014 0040 0014 0014 0014 0040 0014 0014 0014 0014 0014 0014 0014 0014 0014 0040 0014 0014 0014 0040 0014 0014 0014 0040 0014 0040 0014 0040 0014 064C 0155 0056 0014 0E46"));
        irCodes.put(R.id.button2, parseIrCode("0000 006D 0022 0002 0155 00AC 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0040 0014 0014 0014 0040 0014 0040 0014 0040 0014 0040 0014 0014 0014 0040 0014 0014 0014 0040 0014 0040 0014 0014 0014 0040 0014 0014 0014 0014 0014 0014 0014 0040 0014 0014 0014 0014 0014 0040 0014 0014 0014 0040 0014 0040 0014 0040 0014 064C 0155 0056 0014 0E46"));
        irCodes.put(R.id.button3, parseIrCode("0000 006D 0022 0002 0155 00AC 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0040 0014 0014 0014 0040 0014 0040 0014 0040 0014 0040 0014 0014 0014 0040 0014 0040 0014 0040 0014 0040 0014 0014 0014 0040 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0040 0014 0014 0014 0040 0014 0040 0014 0040 0014 064C 0155 0056 0014 0E46"));
        irCodes.put(R.id.button4, parseIrCode("0000 006D 0022 0002 0155 00AC 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0040 0014 0014 0014 0040 0014 0040 0014 0040 0014 0040 0014 0014 0014 0040 0014 0040 0014 0014 0014 0014 0014 0040 0014 0040 0014 0014 0014 0014 0014 0014 0014 0014 0014 0040 0014 0040 0014 0014 0014 0014 0014 0040 0014 0040 0014 0040 0014 064C 0155 0056 0014 0E46"));
        irCodes.put(R.id.button5, parseIrCode("0000 006D 0022 0002 0155 00AC 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0040 0014 0014 0014 0040 0014 0040 0014 0040 0014 0040 0014 0014 0014 0040 0014 0014 0014 0040 0014 0014 0014 0040 0014 0040 0014 0014 0014 0014 0014 0014 0014 0040 0014 0014 0014 0040 0014 0014 0014 0014 0014 0040 0014 0040 0014 0040 0014 064C 0155 0056 0014 0E46"));
        irCodes.put(R.id.button6, parseIrCode("0000 006D 0022 0002 0155 00AC 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0040 0014 0014 0014 0040 0014 0040 0014 0040 0014 0040 0014 0014 0014 0040 0014 0040 0014 0040 0014 0014 0014 0040 0014 0040 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0040 0014 0014 0014 0014 0014 0040 0014 0040 0014 0040 0014 064C 0155 0056 0014 0E46"));
        irCodes.put(R.id.button7, parseIrCode("0000 006D 0022 0002 0155 00AC 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0040 0014 0014 0014 0040 0014 0040 0014 0040 0014 0040 0014 0014 0014 0040 0014 0040 0014 0014 0014 0040 0014 0040 0014 0040 0014 0014 0014 0014 0014 0014 0014 0014 0014 0040 0014 0014 0014 0014 0014 0014 0014 0040 0014 0040 0014 0040 0014 064C 0155 0056 0014 0E46"));
        irCodes.put(R.id.button8, parseIrCode("0000 006D 0022 0002 0155 00AC 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0040 0014 0014 0014 0040 0014 0040 0014 0040 0014 0040 0014 0014 0014 0040 0014 0014 0014 0040 0014 0040 0014 0040 0014 0040 0014 0014 0014 0014 0014 0014 0014 0040 0014 0014 0014 0014 0014 0014 0014 0014 0014 0040 0014 0040 0014 0040 0014 064C 0155 0056 0014 0E46"));
        irCodes.put(R.id.button9, parseIrCode("0000 006D 0022 0002 0155 00AC 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0040 0014 0014 0014 0040 0014 0040 0014 0040 0014 0040 0014 0014 0014 0040 0014 0040 0014 0040 0014 0040 0014 0040 0014 0040 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0040 0014 0040 0014 0040 0014 064C 0155 0056 0014 0E46"));
        irCodes.put(R.id.button0, parseIrCode("0000 006D 0022 0002 0155 00AC 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0040 0014 0014 0014 0040 0014 0040 0014 0040 0014 0040 0014 0014 0014 0040 0014 0040 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0040 0014 0014 0014 0014 0014 0040 0014 0040 0014 0040 0014 0040 0014 0040 0014 0014 0014 0040 0014 064C 0155 0056 0014 0E46"));
        irCodes.put(R.id.index, parseIrCode("0000 006D 0022 0002 0155 00AC 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0040 0014 0014 0014 0040 0014 0040 0014 0040 0014 0040 0014 0014 0014 0040 0014 0040 0014 0040 0014 0014 0014 0040 0014 0014 0014 0014 0014 0040 0014 0014 0014 0014 0014 0014 0014 0040 0014 0014 0014 0040 0014 0040 0014 0014 0014 0040 0014 064C 0155 0056 0014 0E46"));

        irCodes.put(R.id.volume_UP, parseIrCode("0000 006D 0022 0002 0155 00AC 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0040 0014 0014 0014 0040 0014 0040 0014 0040 0014 0040 0014 0014 0014 0040 0014 0014 0014 0014 0014 0040 0014 0040 0014 0014 0014 0014 0014 0014 0014 0014 0014 0040 0014 0040 0014 0014 0014 0014 0014 0040 0014 0040 0014 0040 0014 0040 0014 064C 0155 0056 0014 0E46"));
        irCodes.put(R.id.volume_DOWN, parseIrCode("0000 006D 0022 0002 0155 00AC 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0040 0014 0014 0014 0040 0014 0040 0014 0040 0014 0040 0014 0014 0014 0040 0014 0014 0014 0014 0014 0014 0014 0014 0014 0040 0014 0014 0014 0014 0014 0014 0014 0040 0014 0040 0014 0040 0014 0040 0014 0014 0014 0040 0014 0040 0014 0040 0014 064C 0155 0056 0014 0E46"));
        irCodes.put(R.id.channel_UP, parseIrCode("0000 006D 0022 0002 0155 00AC 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0040 0014 0014 0014 0040 0014 0040 0014 0040 0014 0040 0014 0014 0014 0040 0014 0014 0014 0014 0014 0014 0014 0040 0014 0040 0014 0014 0014 0014 0014 0014 0014 0040 0014 0040 0014 0040 0014 0014 0014 0014 0014 0040 0014 0040 0014 0040 0014 064C 0155 0056 0014 0E46"));
        irCodes.put(R.id.channel_DOWN, parseIrCode("0000 006D 0022 0002 0155 00AC 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 064C 0155 0056 0015 0E46"));

        irCodes.put(R.id.menu_full, parseIrCode("0000 006D 0022 0002 0155 00AB 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0040 0014 0014 0014 0040 0014 0040 0014 0040 0014 0040 0014 0014 0014 0040 0014 0014 0014 0040 0014 0014 0014 0040 0014 0014 0014 0014 0014 0014 0014 0014 0014 0040 0014 0014 0014 0040 0014 0014 0014 0040 0014 0040 0014 0040 0014 0040 0014 064C 0155 0056 0014 0E46"));

        irCodes.put(R.id.Ok, parseIrCode("0000 006D 0022 0002 0155 00AC 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0040 0014 0014 0014 0040 0014 0040 0014 0040 0014 0040 0014 0014 0014 0040 0014 0040 0014 0014 0014 0040 0014 0040 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0040 0014 0014 0014 0014 0014 0040 0014 0040 0014 0040 0014 0040 0014 064C 0155 0056 0014 0E46"));
        irCodes.put(R.id.Ok_left, parseIrCode("0000 006D 0022 0002 0155 00AC 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0040 0014 0014 0014 0040 0014 0040 0014 0040 0014 0040 0014 0014 0014 0040 0014 0040 0014 0014 0014 0014 0014 0040 0014 0014 0014 0014 0014 0040 0014 0014 0014 0014 0014 0040 0014 0040 0014 0014 0014 0040 0014 0040 0014 0014 0014 0040 0014 064C 0155 0056 0014 0E46"));
        irCodes.put(R.id.Ok_right, parseIrCode("0000 006D 0046 0002 0155 00AC 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0040 0014 0014 0014 0040 0014 0040 0014 0040 0014 0040 0014 0014 0014 0040 0014 0014 0014 0040 0014 0014 0014 0040 0014 0014 0014 0014 0014 0040 0014 0014 0014 0040 0014 0014 0014 0040 0014 0014 0014 0040 0014 0040 0014 0014 0014 0040 0014 064C 0155 0056 0014 0E46"));
        irCodes.put(R.id.Ok_Up, parseIrCode("0000 006D 0022 0002 0155 00AB 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0040 0014 0014 0014 0040 0014 0040 0014 0040 0014 0040 0014 0014 0014 0040 0014 0040 0014 0040 0014 0014 0014 0040 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0040 0014 0014 0014 0040 0014 0040 0014 0040 0014 0040 0014 064C 0155 0056 0014 0E46"));
        irCodes.put(R.id.OK_Down, parseIrCode("0000 006D 0022 0002 0155 00AC 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 064C 0155 0056 0015 0E46"));


        // From KITKAT on the ConsumerIrManager is always fetched; below KITKAT the reflective
        // setup runs only when the irda service was found, so writeIrsendMethod stays null
        // otherwise.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            initConsumerIr();
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT && irSupported){
            initIrda();
        }

        return rootView;
    }

    @Override
    public void onClick(View v) {
        // Uses the same API-level split as the setup in onCreateView, so each path only touches
        // the fields that its own init method filled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            sendViaConsumerIr(v);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT){
            sendViaIrda(v);
        }

    }

    // Converts a Pronto hex code into "frequency,duration,duration,..." form.
    protected String parseIrCode(String irCodeToParse){
        String preburstFrequency;
        // Words are split on single spaces, so hex words must be separated by exactly one space; a
        // double space yields an empty word and Integer.parseInt then throws
        // NumberFormatException.
        List<String> irCodeList = new ArrayList<>(Arrays.asList(irCodeToParse.split(" ")));
        // The first header word is dropped unread; after this removal the frequency word sits at
        // index 0.
        irCodeList.remove(0);
        preburstFrequency = irCodeList.remove(0);
        int iFreq = Integer.parseInt(preburstFrequency, 16);
        // The third and fourth header words are discarded, so their values have no effect on the
        // result; only the words after them become durations.
        irCodeList.remove(0);
        irCodeList.remove(0);
        // Each remaining word is replaced in place by its decimal duration, keeping the list's
        // order.
        for(int i = 0; i<irCodeList.size(); i++){

            int rebursts = 0;
            // SDK 19 releases before 4.4.3 are checked first, so HTC devices on those releases
            // keep cycle counts; reordering the branches would give them the times-26 values
            // instead.
            if(IrTiming.takesCycleCounts()) {
                // Keeps the raw cycle count: word "0014" becomes 20.
                rebursts = Integer.parseInt(irCodeList.get(i), 16);
            } else if (Build.VERSION.SDK_INT >=19 || Build.MANUFACTURER.equalsIgnoreCase("HTC")) {
                // Scales cycles to roughly microseconds. Example: word "0015" is 21 cycles and
                // becomes 21*26 = 546. With the frequency word 006D used by every code in this
                // fragment, one carrier period is about 26.3 microseconds, so 26 is a close
                // multiplier.
                rebursts = Integer.parseInt(irCodeList.get(i), 16)*26;
            } else {
                // older non-HTC devices get the plain cycle count
                rebursts = Integer.parseInt(irCodeList.get(i), 16);
            }
            irCodeList.set(i, Integer.toString(rebursts));

        }
        // The frequency word times 0.241246 gives the carrier period in microseconds, and one
        // million divided by that period gives hertz, truncated to an int. Example: 006D is 109,
        // 109*0.241246 = 26.295814, and 1000000/26.295814 ≈ 38028.9, stored as 38028. A frequency
        // word of 0000 would make the division infinite, which the int cast turns into
        // Integer.MAX_VALUE.
        double dblFreq = iFreq*0.241246d;
        iFreq = (int)(1000000d/dblFreq);
        // Placed at index 0 because sendViaConsumerIr reads the frequency from element 0 and the
        // pattern from element 1 on.
        irCodeList.add(0, Integer.toString(iFreq));

        Iterator<String> iterator = irCodeList.iterator();
        // Every element, the last one included, is followed by a comma, so the result ends in ",";
        // a code with no duration words becomes just "38028," and gives an empty pattern after
        // splitting.
        String parsedCode = "";

        while (iterator.hasNext()) {
            parsedCode += iterator.next() + ",";
        }

        return parsedCode;
    }


}
