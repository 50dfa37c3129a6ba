/*
 * Turns hard-coded space-separated hex IR codes into comma-joined strings and sends the one tied
 * to whichever remote button is tapped. onCreateView inflates a paged layout and sets irAvailable.
 * It registers this fragment as click listener on 29 buttons, fills irCodes through
 * buildIrPattern, and then sets up a transmitter: ConsumerIrManager from KitKat on, a reflected
 * write_irsend call on the "irda" service before that. onClick uses the same SDK test to choose
 * sendConsumerIr or sendLegacy. Both senders look up the clicked view's ID in irCodes and show a
 * toast when irAvailable is false. Because every listener is attached in onCreateView, clicks only
 * arrive after irCodes, irAvailable and the transmitter fields have been set there.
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

public class IrRemoteFragment extends Fragment implements View.OnClickListener {

    /**
     * Inflated layout, kept so each button can be looked up from it and so it can be returned from
     * onCreateView.
     */
    View rootView;
    /**
     * Object returned by getSystemService("irda"); set only on the pre-KitKat path, and used as
     * the target when irsendMethod is invoked.
     */
    Object irdaService;
    /**
     * Reflected write_irsend(String) on irdaService's runtime class; stays null on KitKat and
     * above, and when the lookup fails.
     */
    Method irsendMethod;
    /**
     * Maps a button's view ID to the string built by buildIrPattern: the carrier value first, then
     * the timing entries, each followed by a comma. A new map is built on every onCreateView.
     */
    SparseArray<String> irCodes;
    /**
     * Set by initConsumerIr on KitKat and above whether or not an emitter exists; sendConsumerIr
     * only uses it when irAvailable is true.
     */
    ConsumerIrManager irManager;
    /**
     * Boxed, and set in onCreateView before any button gets this fragment as its listener, so the unboxing
     * in the send methods only runs after it has a value.
     */
    Boolean irAvailable;
    /**
     * The flipper button pages viewFlipper to its next child, using the fade animations loaded in
     * onCreateView.
     */
    Button flipperButton;
    ViewFlipper viewFlipper;
    Animation inAnimation;
    Animation outAnimation;

    /**
     * Pre-KitKat path. It is reached with irAvailable true only after initLegacyIrda ran, because
     * both depend on the same irda service check, and a failed method lookup clears irAvailable.
     */
    private void sendLegacy(View v) {
        // Null for any view ID without an entry; each button registered in onCreateView has one,
        // so this only guards other views.
        String irCode = irCodes.get(v.getId());

        if ((irCode != null) && irAvailable) {
            try {
                // The whole comma-joined string, carrier value and trailing comma included, goes
                // to the service as a single argument, in whatever units buildIrPattern chose for
                // this device.
                irsendMethod.invoke(irdaService, irCode);

            } catch (IllegalArgumentException ex) {
                // Failures raised inside the reflected call are only logged; the user gets no
                // toast for them.
                ex.printStackTrace();

            } catch (IllegalAccessException ex) {
                ex.printStackTrace();

            } catch (InvocationTargetException ex) {
                ex.printStackTrace();
            }
        } else {

            // Also reached when irCode is null; the toast shows only when IR is unavailable, so an
            // unmapped view on a device with IR does nothing.
            if (!irAvailable)
                Toast.makeText(getActivity().
                        getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();

        }

    }

    /**
     * Splits the stored string back into a carrier frequency and an int pattern and hands both to
     * ConsumerIrManager. String.split drops the empty piece after the final comma, so
     * "38028,494,1482," yields three pieces, a frequency of 38028 and a buffer of {494, 1482}.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void sendConsumerIr(View v) {

        String irCode = irCodes.get(v.getId());

        if ((irCode != null) && irAvailable) {
            String[] irArray = irCode.split(",");
            // One slot fewer than the pieces because index 0 holds the frequency; every later
            // piece shifts down by one into the buffer.
            int[] buffer = new int[irArray.length - 1];
            for (int i = 0; i < buffer.length; i++) {
                // A non-numeric piece throws NumberFormatException here, and that exception is not
                // caught.
                buffer[i] = Integer.parseInt(irArray[i + 1]);
                Log.d("PATTERN", irArray[i + 1]);
            }
            try {
                // Only IllegalArgumentException from transmit is caught, and it is just logged,
                // with no toast.
                irManager.transmit(Integer.parseInt(irArray[0]), buffer);
                Log.d("FREQ", irArray[0]);

            } catch (IllegalArgumentException ex) {
                ex.printStackTrace();
            }
        } else
        {

            // Same rule as sendLegacy: an unmapped view on a device with IR produces neither a
            // transmission nor a toast.
            if (!irAvailable)
                Toast.makeText(getActivity().
                        getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Runs only below KitKat and only when the irda service is present. The reflected method takes
     * a single String argument.
     */
    public void initLegacyIrda() {
        // Looked up again rather than reused from onCreateView; write_irsend is then found by name
        // on whatever class the service object has at runtime.
        irdaService = getActivity().getSystemService("irda");
        Class irdaClass = irdaService.getClass();
        Class[] parameter = new Class[1];
        parameter[0] = String.class;
        try {
            // getMethod finds only public methods, inherited ones included. On failure irAvailable
            // becomes false, so later clicks show the toast instead of invoking a null Method.
            irsendMethod = irdaClass.getMethod("write_irsend", parameter);
        } catch (NoSuchMethodException ex) {
            ex.printStackTrace();
            irAvailable = false;
        }
    }

    @Override
    public void onDestroyView() {
        // Only delegates; rootView, the buttons and irCodes stay referenced by the fields until
        // the next onCreateView replaces them.
        super.onDestroyView();


    }

    @TargetApi(Build.VERSION_CODES.M)
    public void initConsumerIr() {
        // Fetched on every KitKat-and-above view creation; whether an emitter exists is tracked by
        // irAvailable, not here.
        irManager = (ConsumerIrManager) getActivity().getSystemService(Context.CONSUMER_IR_SERVICE);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.view_flipper, container, false);

        flipperButton = (Button) rootView.findViewById(R.id.view_flipper_button);
        viewFlipper = (ViewFlipper) rootView.findViewById(R.id.viewflipper);
        inAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_in);
        outAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_out);
        // Both fades are set once on the flipper, so every later showNext uses them.
        viewFlipper.setInAnimation(inAnimation);
        viewFlipper.setOutAnimation(outAnimation);
        flipperButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // showNext wraps from the last child back to the first, so this one button cycles
                // through all pages.
                viewFlipper.showNext();
            }
        });




        // Only the KitKat-and-above branch below uses it; older devices test for the irda service
        // instead.
        final PackageManager manager = getActivity().getApplicationContext().getPackageManager();

// Check whether the device has an IR emitter
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            irAvailable = manager.hasSystemFeature(PackageManager.FEATURE_CONSUMER_IR);
        else
            irAvailable = getActivity().getSystemService("irda") != null;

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

        // Populate irCodes
        irCodes = new SparseArray<String>();


        // Each code goes through buildIrPattern once here, so clicks only split and parse decimal
        // text and never touch the hex form.
        irCodes.put(R.id.powerOnOff,
                buildIrPattern("0000 006D 0000 0013 0130 0098 0013 0013 0013 0013 0013 0039 0013 0013 0013 0039 0013 0013 0013 0013 0013 0013 0013 0098 0013 0039 0013 0013 0013 0039 0013 0013 0013 0039 0013 0013 0013 0013 0013 0013 0013 0358"));
        irCodes.put(R.id.mute,
                buildIrPattern("0000 006D 0000 0013 0131 0098 0012 0012 0012 0012 0012 0039 0012 0012 0012 0039 0012 0012 0012 0012 0012 0012 0012 0098 0012 0012 0012 0039 0012 0012 0012 0012 0012 0039 0012 0012 0012 0012 0012 0012 0012 0369"));
        irCodes.put(R.id.buttonAV,
                buildIrPattern("0000 006D 0000 0013 0130 0098 0013 0013 0013 0013 0013 0039 0013 0013 0013 0039 0013 0013 0013 0013 0013 0013 0013 0098 0013 0013 0013 0039 0013 0039 0013 0013 0013 0039 0013 0013 0013 0013 0013 0013 0013 0358"));
        //Button 1
        irCodes.put(R.id.button1,
                buildIrPattern("0000 006D 0000 0013 0130 0098 0012 0012 0012 0012 0012 0039 0012 0012 0012 0039 0012 0012 0012 0012 0012 0012 0012 0098 0012 0039 0012 0012 0012 0012 0012 0012 0012 0012 0012 0012 0012 0012 0012 0012 0012 038E"));
        irCodes.put(R.id.button2,
                buildIrPattern("0000 006D 0000 0013 0130 0099 0012 0012 0012 0012 0012 0039 0012 0012 0012 0039 0012 0012 0012 0012 0012 0012 0012 0099 0012 0012 0012 0039 0012 0012 0012 0012 0012 0012 0012 0012 0012 0012 0012 0012 0012 038E"));
        irCodes.put(R.id.button3,
                buildIrPattern("0000 006D 0000 0013 0131 0098 0012 0012 0012 0012 0012 0039 0012 0012 0012 0039 0012 0012 0012 0012 0012 0012 0012 0098 0012 0039 0012 0039 0012 0012 0012 0012 0012 0012 0012 0012 0012 0012 0012 0012 0012 0369"));

        irCodes.put(R.id.button4,
                buildIrPattern("0000 006D 0000 0013 0130 0099 0012 0012 0012 0012 0012 0039 0012 0012 0012 0039 0012 0012 0012 0012 0012 0012 0012 0099 0012 0012 0012 0012 0012 0039 0012 0012 0012 0012 0012 0012 0012 0012 0012 0012 0012 038F"));

        irCodes.put(R.id.button5,
                buildIrPattern("0000 006D 0000 0013 0130 0099 0012 0012 0012 0012 0012 0039 0012 0012 0012 0039 0012 0012 0012 0012 0012 0012 0012 0099 0012 0039 0012 0012 0012 0039 0012 0012 0012 0012 0012 0012 0012 0012 0012 0012 0012 0369"));
        irCodes.put(R.id.button6,
                buildIrPattern("0000 006D 0000 0013 0130 0098 0012 0012 0012 0012 0012 0039 0012 0012 0012 0039 0012 0012 0012 0012 0012 0012 0012 0098 0012 0012 0012 0039 0012 0039 0012 0012 0012 0012 0012 0012 0012 0012 0012 0012 0012 0369"));
        irCodes.put(R.id.button7,
                buildIrPattern("0000 006D 0000 0013 0130 0099 0012 0012 0012 0012 0012 0039 0012 0012 0012 0039 0012 0012 0012 0012 0012 0012 0012 0099 0012 0039 0012 0039 0012 0039 0012 0012 0012 0012 0012 0012 0012 0012 0012 0012 0012 0344"));

        irCodes.put(R.id.button8,
                buildIrPattern("0000 006D 0000 0013 0130 0098 0012 0012 0012 0012 0012 0039 0012 0012 0012 0039 0012 0012 0012 0012 0012 0012 0012 0098 0012 0012 0012 0012 0012 0012 0012 0039 0012 0012 0012 0012 0012 0012 0012 0012 0012 038E"));

        irCodes.put(R.id.button9,
                buildIrPattern("0000 006D 0000 0013 0130 0099 0012 0012 0012 0012 0012 0039 0012 0012 0012 0039 0012 0012 0012 0012 0012 0012 0012 0099 0012 0039 0012 0012 0012 0012 0012 0039 0012 0012 0012 0012 0012 0012 0012 0012 0012 0369"));

        irCodes.put(R.id.button0,
                buildIrPattern("0000 006D 0000 0013 0130 0099 0012 0012 0012 0012 0012 0039 0012 0012 0012 0039 0012 0012 0012 0012 0012 0012 0012 0099 0012 0012 0012 0012 0012 0012 0012 0012 0012 0012 0012 0012 0012 0012 0012 0012 0012 03B4"));


        irCodes.put(R.id.index,
                buildIrPattern("0000 006D 0000 0013 0130 0098 0012 0012 0012 0012 0012 0039 0012 0012 0012 0039 0012 0012 0012 0012 0012 0012 0012 0098 0012 0039 0012 0012 0012 0012 0012 0012 0012 0039 0012 0012 0012 0012 0012 0012 0012 0369"));
        irCodes.put(R.id.Ch_list,
                buildIrPattern("0000 006D 0000 0013 0130 0098 0013 0013 0013 0013 0013 0039 0013 0013 0013 0039 0013 0013 0013 0013 0013 0013 0013 0098 0013 0013 0013 0013 0013 0039 0013 0013 0013 0039 0013 0013 0013 0039 0013 0013 0013 0358"));
        irCodes.put(R.id.volume_UP,
                buildIrPattern("0000 006D 0000 0013 0130 0098 0012 0012 0012 0012 0012 0039 0012 0012 0012 0039 0012 0012 0012 0012 0012 0012 0012 0098 0012 0039 0012 0039 0012 0012 0012 0012 0012 0039 0012 0012 0012 0012 0012 0012 0012 0343"));
        irCodes.put(R.id.volume_DOWN,
                buildIrPattern("0000 006D 0000 0013 0130 0099 0012 0012 0012 0012 0012 0039 0012 0012 0012 0039 0012 0012 0012 0012 0012 0012 0012 0099 0012 0012 0012 0012 0012 0039 0012 0012 0012 0039 0012 0012 0012 0012 0012 0012 0012 0369"));
        irCodes.put(R.id.channel_UP,
                buildIrPattern("0000 006D 0000 0013 0130 0099 0013 0013 0013 0013 0013 0039 0013 0013 0013 0039 0013 0013 0013 0013 0013 0013 0013 0099 0013 0039 0013 0039 0013 0039 0013 0013 0013 0039 0013 0013 0013 0013 0013 0013 0013 031F"));
        irCodes.put(R.id.channel_DOWN,
                buildIrPattern("0000 006D 0000 0013 0131 0098 0012 0012 0012 0012 0012 0039 0012 0012 0012 0039 0012 0012 0012 0012 0012 0012 0012 0098 0012 0012 0012 0012 0012 0012 0012 0039 0012 0039 0012 0012 0012 0012 0012 0012 0012 0369"));
        irCodes.put(R.id.menu_full,
                buildIrPattern("0000 006D 0000 0013 0130 0099 0012 0012 0012 0012 0012 0039 0012 0012 0012 0039 0012 0012 0012 0012 0012 0012 0012 0099 0012 0012 0012 0039 0012 0012 0012 0012 0012 0012 0012 0039 0012 0012 0012 0012 0012 0369"));
        irCodes.put(R.id.Ok,
                buildIrPattern("0000 006D 0000 0013 0130 0099 0012 0012 0012 0012 0012 0039 0012 0012 0012 0039 0012 0012 0012 0012 0012 0012 0012 0099 0012 0039 0012 0039 0012 0039 0012 0012 0012 0012 0012 0039 0012 0012 0012 0012 0012 031F"));
        irCodes.put(R.id.Ok_left,
                buildIrPattern("0000 006D 0000 0013 0130 0099 0012 0012 0012 0012 0012 0039 0012 0012 0012 0039 0012 0012 0012 0012 0012 0012 0012 0099 0012 0039 0012 0039 0012 0039 0012 0039 0012 0012 0012 0012 0012 0039 0012 0012 0012 02F8"));
        irCodes.put(R.id.Ok_right,
                buildIrPattern("0000 006D 0000 0013 0131 0098 0012 0012 0012 0012 0012 0039 0012 0012 0012 0039 0012 0012 0012 0012 0012 0012 0012 0098 0012 0012 0012 0039 0012 0039 0012 0039 0012 0012 0012 0012 0012 0039 0012 0012 0012 031E"));
        irCodes.put(R.id.Ok_Up,
                buildIrPattern("0000 006D 0000 0013 0130 0099 0012 0012 0012 0012 0012 0039 0012 0012 0012 0039 0012 0012 0012 0012 0012 0012 0012 0099 0012 0012 0012 0012 0012 0039 0012 0039 0012 0012 0012 0012 0012 0039 0012 0012 0012 0344"));
        irCodes.put(R.id.OK_Down,
                buildIrPattern("0000 006D 0000 0013 0130 0098 0012 0012 0012 0012 0012 0039 0012 0012 0012 0039 0012 0012 0012 0012 0012 0012 0012 0098 0012 0039 0012 0012 0012 0039 0012 0039 0012 0012 0012 0012 0012 0039 0012 0012 0012 031E"));
        irCodes.put(R.id.red,
                buildIrPattern("0000 006D 0000 0013 0130 0098 0013 0013 0013 0013 0013 0039 0013 0013 0013 0039 0013 0013 0013 0013 0013 0013 0013 0098 0013 0013 0013 0039 0013 0013 0013 0013 0013 0039 0013 0039 0013 0013 0013 0013 0013 0358"));
        irCodes.put(R.id.green,
                buildIrPattern("0000 006D 0000 0013 0130 0098 0013 0013 0013 0013 0013 0039 0013 0013 0013 0039 0013 0013 0013 0013 0013 0013 0013 0098 0013 0039 0013 0039 0013 0013 0013 0013 0013 0039 0013 0039 0013 0013 0013 0013 0013 0358"));
        irCodes.put(R.id.blue,
                buildIrPattern("0000 006D 0000 0013 0130 0098 0013 0013 0013 0013 0013 0039 0013 0013 0013 0039 0013 0013 0013 0013 0013 0013 0013 0098 0013 0039 0013 0013 0013 0039 0013 0013 0013 0039 0013 0039 0013 0013 0013 0013 0013 0358"));
        irCodes.put(R.id.yellow,
                buildIrPattern("0000 006D 0000 0013 0130 0098 0013 0013 0013 0013 0013 0039 0013 0013 0013 0039 0013 0013 0013 0013 0013 0013 0013 0098 0013 0013 0013 0013 0013 0039 0013 0013 0013 0039 0013 0039 0013 0013 0013 0013 0013 0358"));


        // ConsumerIrManager from KitKat on, the reflective IrDA service before that
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {

            // irManager is needed only by sendConsumerIr, which onClick picks with this same SDK
            // test.
            initConsumerIr();

        } else if ((android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT) && irAvailable) {

            // Guarded by irAvailable because initLegacyIrda calls getClass on the service object
            // and would throw if it were null.
            initLegacyIrda();

        }
        // By this point irAvailable, irCodes and the transmitter fields for this SDK level are all
        // set, and the click listeners can rely on them.
        return rootView;
    }


    @Override
    public void onClick(View v) {

        // The second condition is the exact complement of the first, so every click reaches
        // exactly one sender, chosen by the same test that picked the transmitter in onCreateView.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            sendConsumerIr(v);
        } else if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT) {
            sendLegacy(v);
        }
    }

    /**
     * Converts a space-separated hex code into the comma-joined form the senders read. The first
     * word is discarded, the second gives the carrier, the next two are discarded, and every
     * remaining word becomes one timing entry. Word counts are not checked, so input with fewer
     * than four words throws IndexOutOfBoundsException on a remove.
     */
    protected String buildIrPattern(String irCodeIn) {
        String temp = "";
        // Copied into an ArrayList because the list from Arrays.asList is fixed-size, and the
        // remove and add calls below would throw UnsupportedOperationException on it.
        List<String> irPattern = new ArrayList<String>(Arrays.asList(irCodeIn.split(" ")));

        irPattern.remove(0);
        // Parsed as hex: 006D gives 109, which becomes the carrier value once the loop has run.
        int freq = Integer.parseInt(irPattern.remove(0), 16);

        irPattern.remove(0);
        irPattern.remove(0);


        // Each pass replaces one entry in place, so the list keeps its size and index i stays
        // aligned with the original words.
        for (int i = 0; i < irPattern.size(); i++) {

            // API 19 before 4.4.3 gets the hex counts converted to plain decimal, so 0x0013
            // gives 19.
            if (IrTiming.takesCycleCounts()) {

                irPattern.set(i, Integer.toString(Integer.parseInt(irPattern.get(i), 16)));
            } else if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) || ((Build.MANUFACTURER
                    .equalsIgnoreCase("HTC")))) {
                // From 4.4.3 on, and on HTC below KitKat, each count is scaled to
                // microseconds. With the carrier below, 1,000,000 / 38028 is about 26.3 µs per
                // cycle, so 0x0013 gives 19 × 26 = 494. On other pre-KitKat devices the entries
                // become plain decimal counts.
                int buffer = Integer.parseInt(irPattern.get(i), 16) * 26;

                irPattern.set(i, Integer.toString(buffer));
            } else {
                irPattern.set(i, Integer.toString(Integer.parseInt(irPattern.get(i), 16)));
            }
        }

        // Inserted only after the loop so the conversion never touches it. For 006D, 109 ×
        // 0.241246 ≈ 26.2958, and 1,000,000 divided by that is about 38028.87, which the int cast
        // truncates.
        irPattern.add(0, Integer.toString((int) (1000000 / (freq * 0.241246))));

        for (String s : irPattern) {
            // Every value, the last included, is followed by a comma; sendConsumerIr depends on
            // String.split discarding the resulting empty final piece.
            temp += s + ",";
        }
        return temp;

    }

}
