/*
 * Shows a paged remote-control screen and sends an infrared code when one of its keys is tapped.
 * onCreateView runs the whole setup in order. It inflates the flipper layout, wires the page
 * button and decides IR support. It then registers this fragment as the click handler for every
 * key and fills a map from view id to a code string that buildIrCode makes from Pronto hex. Last,
 * it prepares one of two senders. From API 19, onClick splits the string and sends it through
 * ConsumerIrManager; below that, it passes the whole string to a write_irsend method found by
 * reflection on the "irda" system service. Both paths read irSupported and irCodes, which only
 * onCreateView sets, and show a toast instead of sending when IR is unsupported.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.jensen;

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
 * One instance handles the clicks of every IR key, and onClick tells them apart by view id. The
 * page button has its own anonymous listener, so it never reaches onClick.
 */
public class RemoteControlFragment2 extends Fragment implements View.OnClickListener {

    /**
     * The inflated layout, kept so the button lookups in onCreateView can search it; onCreateView
     * reassigns it each time it runs.
     */
    View rootView;
    Button flipButton;
    /**
     * Holds the remote's pages; the flip button advances it and the two fade animations below are
     * attached to it.
     */
    ViewFlipper viewFlipper;
    Animation fadeInAnimation;
    Animation fadeOutAnimation;


    /**
     * Boxed, so reading it before onCreateView assigns it would throw NullPointerException. It is read only
     * in onCreateView after the feature check and in the click path, which onCreateView wires up.
     */
    Boolean irSupported;

    /**
     * Maps a key's view id to its code string, "frequency,duration,duration,...,", as returned by
     * buildIrCode. onCreateView rebuilds it, so it is null until onCreateView has run.
     */
    SparseArray<String> irCodes;
    /**
     * Result of getSystemService("irda"). It is set only below API 19 when that service exists,
     * and it is the receiver for irsendMethod.
     */
    Object irService;
    /**
     * The service's write_irsend(String) method found by reflection; it stays null if the lookup
     * fails or if initIrdaService never runs.
     */
    Method irsendMethod;
    /**
     * Set by initConsumerIr on API 19 and up; sendConsumerIr uses it to transmit.
     */
    ConsumerIrManager consumerIrManager;

    /**
     * Below-API-19 sender: passes the stored string, trailing comma included, to write_irsend
     * unchanged. A key with no entry while IR is supported does nothing. A missing write_irsend
     * method also does nothing, and the stack trace of the failed lookup was printed earlier.
     */
    private void sendLegacyIr(View v) {
        String freqAndPattern = irCodes.get(v.getId());
        // The null check on irsendMethod comes first among the reflective parts, so a failed
        // lookup in initIrdaService leads to silence here, not to a NullPointerException from
        // invoke.
        if (freqAndPattern != null && irSupported && irsendMethod != null) {
            try {
                // Exceptions from invoke, including one thrown inside write_irsend as
                // InvocationTargetException, are only printed, so a failed send gives the user no
                // feedback.
                irsendMethod.invoke(irService, freqAndPattern);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        } else if (!irSupported){
            // Uses the application context for the toast, so getActivity() must be non-null here,
            // as it is while the fragment's view is showing.
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast),
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * API 19 sender: turns the stored string back into a frequency in Hz and an int array of
     * durations for ConsumerIrManager.transmit. For "41451,416,832,", split drops the empty
     * trailing token and yields three tokens, so the pattern has two entries, {416, 832}, and the
     * frequency is 41451.
     */
    @TargetApi(23)
    private void sendConsumerIr(View v) {
        String freqAndPattern = irCodes.get(v.getId());
        if (freqAndPattern != null && irSupported) {
            String[] splitPattern = freqAndPattern.split(",");
            // The length is one less than the token count because token zero is the frequency.
            // This depends on split(",") discarding the empty string after the final comma;
            // otherwise the last element would fail to parse.
            int[] pattern = new int[splitPattern.length - 1];
            for(int i = 0; i < pattern.length; i++) {
                // The offset by one skips the frequency. Tokens must be decimal here, as
                // buildIrCode writes them.
                pattern[i] = Integer.parseInt(splitPattern[i + 1]);
                Log.d("PATTERN", splitPattern[i + 1]);
            }
            try {
                // Only IllegalArgumentException from transmit is caught and printed. A
                // NumberFormatException from the parsing above is outside this try and would
                // propagate out of onClick.
                consumerIrManager.transmit(Integer.parseInt(splitPattern[0]), pattern);
                Log.d("FREQ", splitPattern[0]);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        } else if (!irSupported){
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast),
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Reached only below API 19 with irSupported true. That flag was computed there as
     * getSystemService("irda") != null, so irService is non-null and getClass below cannot throw
     * for a missing service.
     */
    public void initIrdaService() {
        irService = getActivity().getSystemService("irda");
        // The method is looked up on the runtime class of whatever object the service returned,
        // because no compile-time type for it is used here.
        Class serviceClass = irService.getClass();
        Class[] irsendSignature = new Class[1];
        irsendSignature[0] = String.class;
        try {
            // Looks for a public write_irsend taking exactly one String. If it is absent, the
            // exception is printed and irsendMethod keeps its previous value, which is null on a
            // first run.
            irsendMethod = serviceClass.getMethod("write_irsend", irsendSignature);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only delegates to the superclass. The view fields set in onCreateView keep their references
     * until the next onCreateView assigns new ones.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Called from onCreateView on API 19 and up, whether or not the IR feature is present.
     * sendConsumerIr reads irSupported before it touches this manager.
     */
    @TargetApi(23)
    public void initConsumerIr() {
        consumerIrManager = (ConsumerIrManager) getActivity().getSystemService(Context.CONSUMER_IR_SERVICE);
    }

    /**
     * The order of steps matters. irSupported must be assigned before the back-end choice at the
     * end, because that choice below API 19 reads it, and irCodes must be built before the method
     * returns, because clicks can only arrive afterwards. Every id looked up here must exist in
     * R.layout.view_flipper, or setOnClickListener throws a NullPointerException.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.view_flipper, container, false);

        flipButton = (Button) rootView.findViewById(R.id.view_flipper_button);
        viewFlipper = (ViewFlipper) rootView.findViewById(R.id.viewflipper);
        // Both animations load from the application context, so they do not keep a reference to
        // the activity.
        fadeInAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_in);
        fadeOutAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_out);
        // With these set, each showNext call fades the current page out and the next page in.
        viewFlipper.setInAnimation(fadeInAnimation);
        viewFlipper.setOutAnimation(fadeOutAnimation);

        flipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ViewFlipper wraps from the last child back to the first, so repeated taps cycle
                // through the pages.
                viewFlipper.showNext();
            }
        });


        //check if device supports IR; below API 19 the feature is never reported, so the presence
        //of the "irda" service counts
        irSupported = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                ? this.getActivity().getApplicationContext()
                .getPackageManager()
                .hasSystemFeature(PackageManager.FEATURE_CONSUMER_IR)
                : this.getActivity().getSystemService("irda") != null;

        // Each key below is registered with this fragment as its listener. Every id registered
        // here also gets an entry in irCodes further down, so a click on any of these keys finds a
        // code.
        Button btn1 = (Button) rootView.findViewById(R.id.button1);
        btn1.setOnClickListener(this);

        Button btn2 = (Button) rootView.findViewById(R.id.button2);
        btn2.setOnClickListener(this);

        Button btnAV = (Button) rootView.findViewById(R.id.buttonAV);
        btnAV.setOnClickListener(this);

        Button btnZero = (Button) rootView.findViewById(R.id.button0);
        btnZero.setOnClickListener(this);

        Button btn3 = (Button) rootView.findViewById(R.id.button3);
        btn3.setOnClickListener(this);

        Button btn4 = (Button) rootView.findViewById(R.id.button4);
        btn4.setOnClickListener(this);

        Button btn5 = (Button) rootView.findViewById(R.id.button5);
        btn5.setOnClickListener(this);

        Button btn6 = (Button) rootView.findViewById(R.id.button6);
        btn6.setOnClickListener(this);

        Button btn7 = (Button) rootView.findViewById(R.id.button7);
        btn7.setOnClickListener(this);

        Button btn8 = (Button) rootView.findViewById(R.id.button8);
        btn8.setOnClickListener(this);

        Button btn9 = (Button) rootView.findViewById(R.id.button9);
        btn9.setOnClickListener(this);

        Button index = (Button) rootView.findViewById(R.id.index);
        index.setOnClickListener(this);

        Button ch_List = (Button) rootView.findViewById(R.id.Ch_list);
        ch_List.setOnClickListener(this);

        Button okUp = (Button) rootView.findViewById(R.id.Ok_Up);
        okUp.setOnClickListener(this);

        Button volUp = (Button) rootView.findViewById(R.id.volume_UP);
        volUp.setOnClickListener(this);

        Button chUP = (Button) rootView.findViewById(R.id.channel_UP);
        chUP.setOnClickListener(this);

        Button okLeft = (Button) rootView.findViewById(R.id.Ok_left);
        okLeft.setOnClickListener(this);

        Button Ok = (Button) rootView.findViewById(R.id.Ok);
        Ok.setOnClickListener(this);

        Button okRight = (Button) rootView.findViewById(R.id.Ok_right);
        okRight.setOnClickListener(this);

        Button volDown = (Button) rootView.findViewById(R.id.volume_DOWN);
        volDown.setOnClickListener(this);

        Button chDown = (Button) rootView.findViewById(R.id.channel_DOWN);
        chDown.setOnClickListener(this);

        Button okDown = (Button) rootView.findViewById(R.id.OK_Down);
        okDown.setOnClickListener(this);

        Button menu = (Button) rootView.findViewById(R.id.menu_full);
        menu.setOnClickListener(this);

        Button mute = (Button) rootView.findViewById(R.id.mute);
        mute.setOnClickListener(this);

        Button powerOnOff = (Button) rootView.findViewById(R.id.powerOnOff);
        powerOnOff.setOnClickListener(this);

        Button red = (Button) rootView.findViewById(R.id.red);
        red.setOnClickListener(this);

        Button green = (Button) rootView.findViewById(R.id.green);
        green.setOnClickListener(this);

        Button blue = (Button) rootView.findViewById(R.id.blue);
        blue.setOnClickListener(this);

        Button yellow = (Button) rootView.findViewById(R.id.yellow);
        yellow.setOnClickListener(this);


        // A fresh map is built on every onCreateView, so codes do not carry over from an earlier
        // view. Each put converts its Pronto string once, at setup time, with the multiplier
        // buildIrCode chooses for this device.
        irCodes = new SparseArray<>();

        // Each string is concatenated with exactly one space before every chunk after the first.
        // buildIrCode splits on a single space, so a doubled or missing space would yield an empty
        // token or a merged word that fails to parse as hex.
        irCodes.put(R.id.powerOnOff, buildIrCode("0000 006E 0022 0002" +
                " 0155 00AB 0015 0015 0015 0015 0015 0015" +
                " 0015 0040 0015 0015 0015 0015 0015 0015" +
                " 0015 0015 0015 0040 0015 0040 0015 0040" +
                " 0015 0015 0015 0040 0015 0040 0015 0040" +
                " 0015 0040 0015 0040 0015 0040 0015 0015" +
                " 0015 0040 0015 0015 0015 0015 0015 0015" +
                " 0015 0015 0015 0015 0015 0015 0015 0040" +
                " 0015 0015 0015 0040 0015 0040 0015 0040" +
                " 0015 0040 0015 05EC 0155 0055 0015 0E43"));

        irCodes.put(R.id.mute, buildIrCode("0000 006E 0022 0002" +
                " 0155 00AC 0015 0015 0015 0015 0015 0015" +
                " 0015 0040 0015 0015 0015 0015 0015 0015" +
                " 0015 0015 0015 0040 0015 0040 0015 0040" +
                " 0015 0015 0015 0040 0015 0040 0015 0040" +
                " 0015 0040 0015 0040 0015 0040 0015 0015" +
                " 0015 0015 0015 0015 0015 0015 0015 0040" +
                " 0015 0015 0015 0015 0015 0015 0015 0040" +
                " 0015 0040 0015 0040 0015 0040 0015 0015" +
                " 0015 0040 0015 05ED 0155 0056 0015 0E44"));

        irCodes.put(R.id.buttonAV, buildIrCode("0000 006E 0022 0002" +
                " 0155 00AC 0015 0015 0015 0015 0015 0015" +
                " 0015 0040 0015 0015 0015 0015 0015 0015" +
                " 0015 0015 0015 0040 0015 0040 0015 0040" +
                " 0015 0015 0015 0040 0015 0040 0015 0040" +
                " 0015 0040 0015 0040 0015 0015 0015 0015" +
                " 0015 0015 0015 0015 0015 0015 0015 0040" +
                " 0015 0015 0015 0015 0015 0040 0015 0040" +
                " 0015 0040 0015 0040 0015 0040 0015 0015" +
                " 0015 0040 0015 05ED 0155 0056 0015 0E44"));

        irCodes.put(R.id.button1, buildIrCode("0000 006E 0022 0002" +
                " 0156 00AB 0015 0015 0015 0015 0015 0015" +
                " 0015 0040 0015 0015 0015 0015 0015 0015" +
                " 0015 0015 0015 0040 0015 0040 0015 0040" +
                " 0015 0015 0015 0040 0015 0040 0015 0040" +
                " 0015 0040 0015 0015 0015 0040 0015 0015" +
                " 0015 0015 0015 0040 0015 0015 0015 0015" +
                " 0015 0015 0015 0040 0015 0015 0015 0040" +
                " 0015 0040 0015 0015 0015 0040 0015 0040" +
                " 0015 0040 0015 05EC 0156 0055 0015 0E43"));

        irCodes.put(R.id.button2, buildIrCode("0000 006E 0022 0002" +
                " 0155 00AC 0015 0015 0015 0015 0015 0015" +
                " 0015 0040 0015 0015 0015 0015 0015 0015" +
                " 0015 0015 0015 0040 0015 0040 0015 0040" +
                " 0015 0015 0015 0040 0015 0040 0015 0040" +
                " 0015 0040 0015 0040 0015 0040 0015 0015" +
                " 0015 0015 0015 0040 0015 0015 0015 0015" +
                " 0015 0015 0015 0015 0015 0015 0015 0040" +
                " 0015 0040 0015 0015 0015 0040 0015 0040" +
                " 0015 0040 0015 05ED 0155 0056 0015 0E44"));

        irCodes.put(R.id.button3, buildIrCode("0000 006E 0022 0002" +
                " 0155 00AB 0015 0015 0015 0015 0015 0015" +
                " 0015 0040 0015 0015 0015 0015 0015 0015" +
                " 0015 0015 0015 0040 0015 0040 0015 0040" +
                " 0015 0015 0015 0040 0015 0040 0015 0040" +
                " 0015 0040 0015 0015 0015 0015 0015 0040" +
                " 0015 0015 0015 0040 0015 0015 0015 0015" +
                " 0015 0015 0015 0040 0015 0040 0015 0015" +
                " 0015 0040 0015 0015 0015 0040 0015 0040" +
                " 0015 0040 0015 05EB 0155 0055 0015 0E42"));

        irCodes.put(R.id.button4, buildIrCode("0000 006E 0022 0002" +
                " 0155 00AB 0015 0015 0015 0015 0015 0015" +
                " 0015 0040 0015 0015 0015 0015 0015 0015" +
                " 0015 0015 0015 0040 0015 0040 0015 0040" +
                " 0015 0015 0015 0040 0015 0040 0015 0040" +
                " 0015 0040 0015 0040 0015 0015 0015 0040" +
                " 0015 0015 0015 0040 0015 0015 0015 0015" +
                " 0015 0015 0015 0015 0015 0040 0015 0015" +
                " 0015 0040 0015 0015 0015 0040 0015 0040" +
                " 0015 0040 0015 05EC 0155 0056 0015 0E42"));

        irCodes.put(R.id.button5, buildIrCode("0000 006E 0022 0002" +
                " 0156 00AB 0015 0015 0015 0015 0015 0015" +
                " 0015 0040 0015 0015 0015 0015 0015 0015" +
                " 0015 0015 0015 0040 0015 0040 0015 0040" +
                " 0015 0015 0015 0040 0015 0040 0015 0040" +
                " 0015 0040 0015 0015 0015 0040 0015 0040" +
                " 0015 0015 0015 0040 0015 0015 0015 0015" +
                " 0015 0015 0015 0040 0015 0015 0015 0015" +
                " 0015 0040 0015 0015 0015 0040 0015 0040" +
                " 0015 0040 0015 05EC 0156 0055 0015 0E43"));

        irCodes.put(R.id.button6, buildIrCode("0000 006E 0022 0002" +
                " 0155 00AA 0015 0015 0015 0015 0015 0015" +
                " 0015 0040 0015 0015 0015 0015 0015 0015" +
                " 0015 0015 0015 0040 0015 0040 0015 0040" +
                " 0015 0015 0015 0040 0015 0040 0015 0040" +
                " 0015 0040 0015 0040 0015 0040 0015 0040" +
                " 0015 0015 0015 0040 0015 0015 0015 0015" +
                " 0015 0015 0015 0015 0015 0015 0015 0015" +
                " 0015 0040 0015 0015 0015 0040 0015 0040" +
                " 0015 0040 0015 05E9 0155 0055 0015 0E3D"));

        irCodes.put(R.id.button7, buildIrCode("0000 006E 0022 0002" +
                " 0155 00AC 0015 0015 0015 0015 0015 0015" +
                " 0015 0040 0015 0015 0015 0015 0015 0015" +
                " 0015 0015 0015 0040 0015 0040 0015 0040" +
                " 0015 0015 0015 0040 0015 0040 0015 0040" +
                " 0015 0040 0015 0015 0015 0015 0015 0015" +
                " 0015 0040 0015 0040 0015 0015 0015 0015" +
                " 0015 0015 0015 0040 0015 0040 0015 0040" +
                " 0015 0015 0015 0015 0015 0040 0015 0040" +
                " 0015 0040 0015 05ED 0155 0056 0015 0E44"));

        irCodes.put(R.id.button8, buildIrCode("0000 006E 0022 0002" +
                " 0155 00AC 0015 0015 0015 0015 0015 0015" +
                " 0015 0040 0015 0015 0015 0015 0015 0015" +
                " 0015 0015 0015 0040 0015 0040 0015 0040" +
                " 0015 0015 0015 0040 0015 0040 0015 0040" +
                " 0015 0040 0015 0040 0015 0015 0015 0015" +
                " 0015 0040 0015 0040 0015 0015 0015 0015" +
                " 0015 0015 0015 0015 0015 0040 0015 0040" +
                " 0015 0015 0015 0015 0015 0040 0015 0040" +
                " 0015 0040 0015 05ED 0155 0056 0015 0E44"));

        irCodes.put(R.id.button9, buildIrCode("0000 006E 0022 0002" +
                " 0155 00AA 0015 0015 0015 0015 0015 0015" +
                " 0015 0040 0015 0015 0015 0015 0015 0015" +
                " 0015 0015 0015 0040 0015 0040 0015 0040" +
                " 0015 0015 0015 0040 0015 0040 0015 0040" +
                " 0015 0040 0015 0015 0015 0040 0015 0015" +
                " 0015 0040 0015 0040 0015 0015 0015 0015" +
                " 0015 0015 0015 0040 0015 0015 0015 0040" +
                " 0015 0015 0015 0015 0015 0040 0015 0040" +
                " 0015 0040 0015 05E9 0155 0055 0015 0E3D"));

        irCodes.put(R.id.button0, buildIrCode("0000 006E 0022 0002" +
                " 0155 00AB 0015 0015 0015 0015 0015 0015" +
                " 0015 0040 0015 0015 0015 0015 0015 0015" +
                " 0015 0015 0015 0040 0015 0040 0015 0040" +
                " 0015 0015 0015 0040 0015 0040 0015 0040" +
                " 0015 0040 0015 0040 0015 0015 0015 0015" +
                " 0015 0015 0015 0040 0015 0015 0015 0015" +
                " 0015 0015 0015 0015 0015 0040 0015 0040" +
                " 0015 0040 0015 0015 0015 0040 0015 0040" +
                " 0015 0040 0015 05ED 0155 0056 0015 0E44"));

        irCodes.put(R.id.index, buildIrCode("0000 006E 0022 0002" +
               " 0156 00AB 0015 0015 0015 0015 0015 0015" +
               " 0015 0040 0015 0015 0015 0015 0015 0015" +
               " 0015 0015 0015 0040 0015 0040 0015 0040" +
               " 0015 0015 0015 0040 0015 0040 0015 0040" +
               " 0015 0040 0015 0015 0015 0040 0015 0040" +
               " 0015 0040 0015 0015 0015 0015 0015 0015" +
               " 0015 0015 0015 0040 0015 0015 0015 0015" +
               " 0015 0015 0015 0040 0015 0040 0015 0040" +
               " 0015 0040 0015 05EC 0156 0056 0015 0E44"));

        irCodes.put(R.id.Ch_list, buildIrCode("0000 006E 0022 0002" +
                " 0155 00AC 0015 0015 0015 0015 0015 0015" +
                " 0015 0040 0015 0015 0015 0015 0015 0015" +
                " 0015 0015 0015 0040 0015 0040 0015 0040" +
                " 0015 0015 0015 0040 0015 0040 0015 0040" +
                " 0015 0040 0015 0015 0015 0040 0015 0040" +
                " 0015 0040 0015 0040 0015 0015 0015 0015" +
                " 0015 0015 0015 0040 0015 0015 0015 0015" +
                " 0015 0015 0015 0015 0015 0040 0015 0040" +
                " 0015 0040 0015 05ED 0155 0056 0015 0E44"));

        irCodes.put(R.id.volume_UP, buildIrCode("0000 006E 0022 0002" +
                " 0155 00AA 0015 0015 0015 0015 0015 0015" +
                " 0015 0040 0015 0015 0015 0015 0015 0015" +
                " 0015 0015 0015 0040 0015 0040 0015 0040" +
                " 0015 0015 0015 0040 0015 0040 0015 0040" +
                " 0015 0040 0015 0015 0015 0015 0015 0040" +
                " 0015 0040 0015 0040 0015 0015 0015 0015" +
                " 0015 0015 0015 0040 0015 0040 0015 0015" +
                " 0015 0015 0015 0015 0015 0040 0015 0040" +
                " 0015 0040 0015 05E9 0155 0055 0015 0E3D"));

        // Here the four header words are split across two chunks, unlike the entries above. The
        // joined string is the same shape, so buildIrCode still sees the same four leading words.
        irCodes.put(R.id.volume_DOWN, buildIrCode("0000 006E" +
                " 0022 0002 0155 00AA 0015 0015 0015 0015" +
                " 0015 0015 0015 0040 0015 0015 0015 0015" +
                " 0015 0015 0015 0015 0015 0040 0015 0040" +
                " 0015 0040 0015 0015 0015 0040 0015 0040" +
                " 0015 0040 0015 0040 0015 0040 0015 0015" +
                " 0015 0040 0015 0040 0015 0040 0015 0015" +
                " 0015 0015 0015 0015 0015 0015 0015 0040" +
                " 0015 0015 0015 0015 0015 0015 0015 0040" +
                " 0015 0040 0015 0040 0015 05E9 0155 0055" +
                " 0015 0E3D"));

        irCodes.put(R.id.channel_UP, buildIrCode("0000 006E" +
               " 0022 0002 0155 00AC 0015 0015 0015 0015" +
               " 0015 0015 0015 0040 0015 0015 0015 0015" +
               " 0015 0015 0015 0015 0015 0040 0015 0040" +
               " 0015 0040 0015 0015 0015 0040 0015 0040" +
               " 0015 0040 0015 0040 0015 0040 0015 0015" +
               " 0015 0040 0015 0040 0015 0015 0015 0015" +
               " 0015 0040 0015 0015 0015 0015 0015 0040" +
               " 0015 0015 0015 0015 0015 0040 0015 0040" +
               " 0015 0015 0015 0040 0015 05ED 0155 0056" +
               " 0015 0E44"));

        irCodes.put(R.id.channel_DOWN, buildIrCode("0000 006E" +
               " 0022 0002 0155 00AC 0015 0015 0015 0015" +
               " 0015 0015 0015 0040 0015 0015 0015 0015" +
               " 0015 0015 0015 0015 0015 0040 0015 0040" +
               " 0015 0040 0015 0015 0015 0040 0015 0040" +
               " 0015 0040 0015 0040 0015 0015 0015 0015" +
               " 0015 0040 0015 0040 0015 0015 0015 0015" +
               " 0015 0040 0015 0015 0015 0040 0015 0040" +
               " 0015 0015 0015 0015 0015 0040 0015 0040" +
               " 0015 0015 0015 0040 0015 05ED 0155 0056" +
               " 0015 0E44"));

        irCodes.put(R.id.menu_full, buildIrCode("0000 006E" +
                " 0022 0002 0156 00AB 0015 0015 0015 0015" +
                " 0015 0015 0015 0040 0015 0015 0015 0015" +
                " 0015 0015 0015 0015 0015 0040 0015 0040" +
                " 0015 0040 0015 0015 0015 0040 0015 0040" +
                " 0015 0040 0015 0040 0015 0040 0015 0015" +
                " 0015 0015 0015 0040 0015 0015 0015 0015" +
                " 0015 0015 0015 0015 0015 0015 0015 0040" +
                " 0015 0040 0015 0015 0015 0040 0015 0040" +
                " 0015 0040 0015 0040 0015 05EC 0156 0055" +
                " 0015 0E43"));

        irCodes.put(R.id.Ok, buildIrCode("0000 006E" +
                " 0022 0002 0155 00AC 0015 0015 0015 0015" +
                " 0015 0015 0015 0040 0015 0015 0015 0015" +
                " 0015 0015 0015 0015 0015 0040 0015 0040" +
                " 0015 0040 0015 0015 0015 0040 0015 0040" +
                " 0015 0040 0015 0040 0015 0015 0015 0040" +
                " 0015 0015 0015 0040 0015 0015 0015 0015" +
                " 0015 0015 0015 0015 0015 0040 0015 0015" +
                " 0015 0040 0015 0015 0015 0040 0015 0040" +
                " 0015 0040 0015 0040 0015 05ED 0155 0056" +
                " 0015 0E44"));

        irCodes.put(R.id.Ok_left, buildIrCode("0000 006E" +
               " 0022 0002 0155 00AC 0015 0015 0015 0015" +
               " 0015 0015 0015 0040 0015 0015 0015 0015" +
               " 0015 0015 0015 0015 0015 0040 0015 0040" +
               " 0015 0040 0015 0015 0015 0040 0015 0040" +
               " 0015 0040 0015 0040 0015 0015 0015 0040" +
               " 0015 0040 0015 0015 0015 0015 0015 0015" +
               " 0015 0015 0015 0015 0015 0040 0015 0015" +
               " 0015 0015 0015 0040 0015 0040 0015 0040" +
               " 0015 0040 0015 0040 0015 05EC 0155 0056" +
               " 0015 0E42"));

        irCodes.put(R.id.Ok_right, buildIrCode("0000 006E" +
               " 0022 0002 0155 00AC 0015 0015 0015 0015" +
               " 0015 0015 0015 0040 0015 0015 0015 0015" +
               " 0015 0015 0015 0015 0015 0040 0015 0040" +
               " 0015 0040 0015 0015 0015 0040 0015 0040" +
               " 0015 0040 0015 0040 0015 0040 0015 0015" +
               " 0015 0040 0015 0015 0015 0015 0015 0015" +
               " 0015 0015 0015 0015 0015 0015 0015 0040" +
               " 0015 0015 0015 0040 0015 0040 0015 0040" +
               " 0015 0040 0015 0040 0015 05ED 0155 0056" +
               " 0015 0E44"));

        irCodes.put(R.id.Ok_Up, buildIrCode("0000 006E" +
               " 0022 0002 0155 00AC 0015 0015 0015 0015" +
               " 0015 0015 0015 0040 0015 0015 0015 0015" +
               " 0015 0015 0015 0015 0015 0040 0015 0040" +
               " 0015 0040 0015 0015 0015 0040 0015 0040" +
               " 0015 0040 0015 0040 0015 0040 0015 0040" +
               " 0015 0015 0015 0015 0015 0015 0015 0015" +
               " 0015 0015 0015 0015 0015 0015 0015 0015" +
               " 0015 0040 0015 0040 0015 0040 0015 0040" +
               " 0015 0040 0015 0040 0015 05ED 0155 0056" +
               " 0015 0E44"));

        irCodes.put(R.id.OK_Down, buildIrCode("0000 006E" +
                " 0022 0002 0156 00AB 0015 0015 0015 0015" +
                " 0015 0015 0015 0040 0015 0015 0015 0015" +
                " 0015 0015 0015 0015 0015 0040 0015 0040" +
                " 0015 0040 0015 0015 0015 0040 0015 0040" +
                " 0015 0040 0015 0040 0015 0015 0015 0015" +
                " 0015 0040 0015 0015 0015 0015 0015 0015" +
                " 0015 0015 0015 0015 0015 0040 0015 0040" +
                " 0015 0015 0015 0040 0015 0040 0015 0040" +
                " 0015 0040 0015 0040 0015 05EC 0156 0056" +
                " 0015 0E44"));

        irCodes.put(R.id.red, buildIrCode("0000 006E" +
                " 0022 0002 0155 00AA 0015 0015 0015 0015" +
                " 0015 0015 0015 0040 0015 0015 0015 0015" +
                " 0015 0015 0015 0015 0015 0040 0015 0040" +
                " 0015 0040 0015 0015 0015 0040 0015 0040" +
                " 0015 0040 0015 0040 0015 0015 0015 0015" +
                " 0015 0015 0015 0040 0015 0040 0015 0015" +
                " 0015 0040 0015 0015 0015 0040 0015 0040" +
                " 0015 0040 0015 0015 0015 0015 0015 0040" +
                " 0015 0015 0015 0040 0015 05E9 0155 0055" +
                " 0015 0E3D"));

        irCodes.put(R.id.green, buildIrCode("0000 006E" +
                " 0022 0002 0155 00AB 0015 0015 0015 0015" +
                " 0015 0015 0015 0040 0015 0015 0015 0015" +
                " 0015 0015 0015 0015 0015 0040 0015 0040" +
                " 0015 0040 0015 0015 0015 0040 0015 0040" +
                " 0015 0040 0015 0040 0015 0040 0015 0015" +
                " 0015 0040 0015 0040 0015 0040 0015 0015" +
                " 0015 0040 0015 0015 0015 0015 0015 0040" +
                " 0015 0015 0015 0015 0015 0015 0015 0040" +
                " 0015 0015 0015 0040 0015 05EB 0155 0056" +
                " 0015 0E41"));

        irCodes.put(R.id.blue, buildIrCode("0000 006E" +
                " 0022 0002 0155 00AB 0015 0015 0015 0015" +
                " 0015 0015 0015 0040 0015 0015 0015 0015" +
                " 0015 0015 0015 0015 0015 0040 0015 0040" +
                " 0015 0040 0015 0015 0015 0040 0015 0040" +
                " 0015 0040 0015 0040 0015 0040 0015 0015" +
                " 0015 0040 0015 0040 0015 0015 0015 0015" +
                " 0015 0040 0015 0015 0015 0015 0015 0040" +
                " 0015 0015 0015 0015 0015 0040 0015 0040" +
                " 0015 0015 0015 0040 0015 05EA 0155 0055" +
                " 0015 0E3F"));

        irCodes.put(R.id.yellow, buildIrCode("0000 006E" +
                " 0022 0002 0155 00AA 0015 0015 0015 0015" +
                " 0015 0015 0015 0040 0015 0015 0015 0015" +
                " 0015 0015 0015 0015 0015 0040 0015 0040" +
                " 0015 0040 0015 0015 0015 0040 0015 0040" +
                " 0015 0040 0015 0040 0015 0040 0015 0015" +
                " 0015 0015 0015 0040 0015 0040 0015 0015" +
                " 0015 0040 0015 0015 0015 0015 0015 0040" +
                " 0015 0040 0015 0015 0015 0015 0015 0040" +
                " 0015 0015 0015 0040 0015 05EA 0155 0055" +
                " 0015 0E3D"));

        // Always prepares ConsumerIrManager on API 19 and up. Below that, the irda service is
        // looked up only when it exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // This choice must match the one in onClick, which sends by the same API split. On API
            // 19 and up, a device without IR still gets a manager here, but it is never used
            // because sendConsumerIr shows the toast first.
            initConsumerIr();
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT && irSupported) {
            // The irSupported condition means this runs only when the "irda" service was found.
            // Below API 19 without IR, irService and irsendMethod stay null, which sendLegacyIr
            // never reaches.
            initIrdaService();
        }

        // The view is returned only after irCodes and the sender are in place, so no click can
        // reach onClick with a half-built state.
        return rootView;

    }
    /**
     * Uses the same API 19 split as the setup in onCreateView, so each click reaches the back end that was
     * prepared. Below API 19 without IR, sendLegacyIr only shows the toast and never touches the
     * unset irda fields.
     */
    @Override
    public void onClick(View v) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            sendConsumerIr(v);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            sendLegacyIr(v);
        }
    }

    /**
     * Creates an IR-signal pattern in the form required by the API.
     * @param irPattern IR-Signal in Pronto hex format
     * @return The frequency followed by the pattern values, each followed by a comma
     */
    protected String buildIrCode(String irPattern) {
        // The ArrayList copy is needed because Arrays.asList has a fixed size and the remove and
        // add calls below would throw on it. A made-up input "0000 0064 0001 0000 0010 0020" is
        // traced through the following steps.
        List<String> tmpPattern = new ArrayList<>(Arrays.asList(irPattern.split(" ")));
        // Drops the first header word unread, so its value has no effect on the result.
        tmpPattern.remove(0);
        // The second word is the carrier word, "0064" in the example, which parses from hex to
        // 100.
        String frequency = tmpPattern.remove(0);
        int frequencyInt = Integer.parseInt(frequency, 16);
        // The third and fourth header words are discarded, so the number of durations is never
        // checked against them; every word that follows is converted.
        tmpPattern.remove(0);
        tmpPattern.remove(0);
        // The multiplier is chosen inside the loop but depends only on the device, so it is the
        // same for every element of one call.
        for (int i = 0; i < tmpPattern.size(); i++) {
            int multiplyBy;
            // API 19 releases before 4.4.3 get the durations as carrier-cycle counts, only converted
            // from hex to decimal, so 0x0015 becomes "21". This test runs first, so an HTC device
            // on such a release also gets a multiplier of 1.
            if (IrTiming.takesCycleCounts()) {
                multiplyBy = 1;
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ||
                    Build.MANUFACTURER.equalsIgnoreCase("HTC")) {
                // API 19 from 4.4.3 and up, and HTC devices below API 19, get approximate microseconds at a
                // fixed 26 µs per carrier cycle. For example, 0x0015 = 21 becomes 546 and 0x0155 =
                // 341 becomes 8866; at 37683 Hz one cycle is about 26.5 µs.
                multiplyBy = 26;
            } else {
                // other older devices get the carrier-cycle count, converted from hex to decimal
                multiplyBy = 1;
            }
            // Each duration is parsed as hex and scaled, then stored back as a decimal string. In
            // the example with a multiplier of 26, "0010" = 16 becomes "416" and "0020" = 32
            // becomes "832"; with a multiplier of 1 they become "16" and "32".
            tmpPattern.set(i, Integer.toString(Integer.parseInt(tmpPattern.get(i), 16) * multiplyBy));
        }
        // Treats the carrier word times 0.241246 as a period in microseconds and turns it into Hz,
        // truncating toward zero. In the example, 100 × 0.241246 = 24.1246 and 1000000 / 24.1246 ≈
        // 41451.8, so "41451" is put in front. A carrier word of 0 divides by zero in double
        // arithmetic, and the int cast of that infinity gives Integer.MAX_VALUE.
        tmpPattern.add(0, Integer.toString((int) (1000000 / (frequencyInt * 0.241246))));
        // Builds the result with plain string concatenation. Every value, the last included, is
        // followed by a comma.
        String pattern = "";
        for (String str : tmpPattern) {
            pattern += str + ",";
        }
        // The example returns "41451,416,832,". sendConsumerIr depends on the frequency coming
        // first and on every token being decimal, while sendLegacyIr passes this string on
        // unchanged.
        return pattern;
    }

}
