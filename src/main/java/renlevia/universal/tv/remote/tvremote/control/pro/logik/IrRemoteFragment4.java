/*
 * Shows a two-page TV remote in a ViewFlipper and sends an infrared code when one of its key
 * buttons is tapped. onCreateView inflates the layout, wires the page button and the key buttons,
 * fills irPatterns with one encoded code per view id, and sets irSupported and the transmit
 * backend. encodePattern turns each Pronto hex string once into comma-separated text: the
 * frequency first, then the timings. onClick picks the path by SDK level: at 19 and above
 * sendModern parses the text into ints for ConsumerIrManager, and below 19 sendLegacy hands the
 * text unchanged to a reflected write_irsend method. Both send paths read fields that onCreateView
 * sets, so clicks depend on it having run.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.logik;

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
 * Implements View.OnClickListener itself so that all key buttons share one listener and are told
 * apart by view id; the page button uses its own anonymous listener instead.
 */
public class IrRemoteFragment4 extends Fragment implements View.OnClickListener {
    /**
     * Holds the remote's pages. flipperButton advances it, using the fade animations stored below.
     */
    ViewFlipper viewFlipper;
    Button flipperButton;
    /**
     * Set only by initConsumerIr on SDK 19 and above; below that it stays null and sendLegacy is
     * used instead.
     */
    ConsumerIrManager consumerIrManager;
    View rootView;
    /**
     * Boxed Boolean that onCreateView assigns; both send methods unbox it, so it has to be
     * assigned before any key click arrives.
     */
    Boolean irSupported;
    Animation fadeInAnimation;
    Animation fadeOutAnimation;
    /**
     * Maps a button's view id to its encoded text "frequency,timing,...," with a trailing comma;
     * an id without an entry reads back as null.
     */
    SparseArray<String> irPatterns;
    /**
     * Reflected write_irsend(String) of the legacy service; it is null when the lookup fails, and
     * onCreateView then sets irSupported to false.
     */
    Method irsendMethod;
    /**
     * Object returned for the "irda" system service; it is the receiver passed to
     * irsendMethod.invoke.
     */
    Object irServiceObject;


    /**
     * IR initialization
     */
    //Call this method if your API >= 19
    @TargetApi(23)
    public void initConsumerIr() {
        // Fetched on each view creation and reused by every sendModern call; @TargetApi only
        // affects lint, and the SDK check in onCreateView is what guards this call.
        consumerIrManager = (ConsumerIrManager) getActivity().getSystemService(Context.CONSUMER_IR_SERVICE);
    }

    //Call this method if your API < 19
    public void initLegacyIr() {
        // onCreateView has already checked that this service is non-null before it calls this
        // method.
        irServiceObject = getActivity().getSystemService("irda");
        // Parameter types for the reflection lookup: the method must take exactly one String.
        Class[] strIrsend = {String.class};

        try {
            // getMethod finds only public methods; on NoSuchMethodException irsendMethod stays
            // null, which onCreateView turns into irSupported = false.
            irsendMethod = irServiceObject.getClass().getMethod("write_irsend", strIrsend);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    //Call this method to transmit via IR through ConsumerIrManager.
    @TargetApi(23)
    private void sendModern(View v) {
        // v.getId() is the same key used by the irPatterns.put calls in onCreateView; a view
        // without an entry yields null.
        String irPattern = irPatterns.get(v.getId());
        // A null pattern on a supported device falls into the else branch and does nothing there,
        // because that branch only reacts when IR is unsupported.
        if (irPattern != null && irSupported) {
            // String.split drops trailing empty strings, so the trailing comma from encodePattern
            // adds no empty part: "38029,8892,4446," splits into three parts.
            String[] irPatternParts = irPattern.split(",");
            // The array is one slot shorter than the parts because part 0 is the carrier
            // frequency, not a timing.
            int[] irPatternInt = new int[irPatternParts.length - 1];
            for (int i = 0; i < irPatternInt.length; i++) {
                // The index is shifted by one to skip the frequency; for the example above,
                // irPatternInt becomes {8892, 4446}.
                irPatternInt[i] = Integer.parseInt(irPatternParts[i + 1]);
                Log.d("PATTERN", irPatternParts[i + 1]);
            }
            try {
                // transmit takes the carrier frequency in Hz and alternating on/off durations; an
                // IllegalArgumentException from it is caught and only printed, so a rejected code
                // sends nothing and shows no message.
                consumerIrManager.transmit(Integer.parseInt(irPatternParts[0]), irPatternInt);
                Log.d("FREQ", irPatternParts[0]);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        } else {
            if (!irSupported) {
                // Shown on every tap of a key button while IR is unsupported, including buttons
                // that have no pattern.
                Toast.makeText(getActivity().getApplicationContext(),getString(R.string.toast), Toast.LENGTH_LONG).show();
            }
        }
    }

    //Call this method to transmit via IR when using legacy Android.
    private void sendLegacy(View v) {
        // Same lookup as sendModern, keyed by the clicked view's id.
        String irPattern = irPatterns.get(v.getId());
        if (irPattern != null && irSupported) {

            // Each of the three reflection failures is caught on its own and only printed; the tap
            // then sends nothing.
            try {
                // The stored string goes through as-is. Below SDK 19 on a non-HTC device,
                // encodePattern turns the timings into unscaled decimal text, like the frequency.
                irsendMethod.invoke(irServiceObject, irPattern);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();

            } catch (IllegalAccessException e) {
                e.printStackTrace();

            } catch (InvocationTargetException e) {
                e.printStackTrace();

            }

        } else {
            // As in sendModern, only a lack of IR support gives feedback; a missing pattern stays
            // silent.
            if (!irSupported) {
                Toast.makeText(getActivity().getApplicationContext(),getString(R.string.toast), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Rebuilds the whole remote each time the view is created: the flipper and its animations, the
     * button listeners, the code table, and then the IR backend chosen by SDK level.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        /**
         * View Flipper Implementation
         */
        rootView = inflater.inflate(R.layout.view_flipper, container, false);

        flipperButton = (Button) rootView.findViewById(R.id.view_flipper_button);
        viewFlipper = (ViewFlipper) rootView.findViewById(R.id.viewflipper);

        // The platform's stock fade animations, loaded once here and shared by every page change.
        fadeInAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_in);
        fadeOutAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_out);

        viewFlipper.setInAnimation(fadeInAnimation);
        viewFlipper.setOutAnimation(fadeOutAnimation);

        // ViewFlipper.showNext wraps from the last page back to the first, so this one button
        // cycles through all pages.
        flipperButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewFlipper.showNext();
            }

        });

        // This must be set before the init block at the end of this method; below SDK 19 that
        // block replaces it with whether the legacy IR service and its send method are present.
        irSupported = getActivity().getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CONSUMER_IR);

        // Every key button gets this fragment as its listener, and onClick routes the tap by the
        // view's id.
        Button mBtnmute = (Button) rootView.findViewById(R.id.mute);
        mBtnmute.setOnClickListener(this);
        Button mBtnsource = (Button) rootView.findViewById(R.id.powerOnOff);
        mBtnsource.setOnClickListener(this);
        Button mBtnAV = (Button) rootView.findViewById(R.id.buttonAV);
        mBtnAV.setOnClickListener(this);
        Button mBtnOk_left = (Button) rootView.findViewById(R.id.button0);
        mBtnOk_left.setOnClickListener(this);
        Button mBtnOk_Up = (Button) rootView.findViewById(R.id.button1);
        mBtnOk_Up.setOnClickListener(this);
        Button mBtnOk_Down = (Button) rootView.findViewById(R.id.button2);
        mBtnOk_Down.setOnClickListener(this);
        Button mBtnOk_right = (Button) rootView.findViewById(R.id.button3);
        mBtnOk_right.setOnClickListener(this);
        Button mBtnMenu = (Button) rootView.findViewById(R.id.button4);
        mBtnMenu.setOnClickListener(this);
        Button mChn_UP = (Button) rootView.findViewById(R.id.button5);
        mChn_UP.setOnClickListener(this);
        Button mBtnChn_Return = (Button) rootView.findViewById(R.id.button6);
        mBtnChn_Return.setOnClickListener(this);
        Button mVol_up = (Button) rootView.findViewById(R.id.button7);
        mVol_up.setOnClickListener(this);
        Button mBtn0 = (Button) rootView.findViewById(R.id.button8);
        mBtn0.setOnClickListener(this);
        Button mVol_Down = (Button) rootView.findViewById(R.id.button9);
        mVol_Down.setOnClickListener(this);
        Button mBtnindex = (Button) rootView.findViewById(R.id.index);
        mBtnindex.setOnClickListener(this);
        // R.id.Ch_list gets the listener but has no irPatterns entry below, so its taps send
        // nothing, or show the toast when IR is unsupported.
        Button mBtnEdit = (Button) rootView.findViewById(R.id.Ch_list);
        mBtnEdit.setOnClickListener(this);
        Button mBtnok_top = (Button) rootView.findViewById(R.id.Ok_Up);
        mBtnok_top.setOnClickListener(this);
        Button mVolumeUp = (Button) rootView.findViewById(R.id.volume_UP);
        mVolumeUp.setOnClickListener(this);
        Button mChannelUp = (Button) rootView.findViewById(R.id.channel_UP);
        mChannelUp.setOnClickListener(this);
        Button mBtnOk_Left = (Button) rootView.findViewById(R.id.Ok_left);
        mBtnOk_Left.setOnClickListener(this);
        Button mBtnOk = (Button) rootView.findViewById(R.id.Ok);
        mBtnOk.setOnClickListener(this);
        Button mBtnOk_Right = (Button) rootView.findViewById(R.id.Ok_right);
        mBtnOk_Right.setOnClickListener(this);
        Button mBtnVolumeDown = (Button) rootView.findViewById(R.id.volume_DOWN);
        mBtnVolumeDown.setOnClickListener(this);
        Button mBtnChannelDown = (Button) rootView.findViewById(R.id.channel_DOWN);
        mBtnChannelDown.setOnClickListener(this);
        Button mBtnOkDown = (Button) rootView.findViewById(R.id.OK_Down);
        mBtnOkDown.setOnClickListener(this);
        Button mBtnSettings = (Button) rootView.findViewById(R.id.menu_full);
        mBtnSettings.setOnClickListener(this);
        Button mBtnRed = (Button) rootView.findViewById(R.id.red);
        mBtnRed.setOnClickListener(this);
        Button mBtnGreen = (Button) rootView.findViewById(R.id.green);
        mBtnGreen.setOnClickListener(this);
        Button mBtnBlue = (Button) rootView.findViewById(R.id.blue);
        mBtnBlue.setOnClickListener(this);
        Button mBtnYellow = (Button) rootView.findViewById(R.id.yellow);
        mBtnYellow.setOnClickListener(this);


        
            /*
            IR Data
             */

        irPatterns = new SparseArray<String>();

       // Each code is encoded once, here at view creation, so encodePattern's SDK and manufacturer
       // checks are fixed for the life of this view; a second put with the same id would replace
       // the earlier entry.
       irPatterns.put(R.id.powerOnOff, encodePattern("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 05FC 0156 0055 0015 0E4C"));
       irPatterns.put(R.id.mute, encodePattern("0000 006D 0022 0002 0155 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 05FD 0155 0055 0015 0E4C"));
        irPatterns.put(R.id.buttonAV, encodePattern("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 05FC 0156 0055 0015 0E4C"));
        irPatterns.put(R.id.button1, encodePattern("0000 006D 0022 0002 0155 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 05FC 0155 0055 0015 0E4C"));
        irPatterns.put(R.id.button2, encodePattern("0000 006D 0022 0002 0155 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 05FC 0155 0055 0015 0E4C"));
        irPatterns.put(R.id.button3, encodePattern("0000 006D 0022 0002 0155 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 05FC 0155 0055 0015 0E4C"));
        irPatterns.put(R.id.button4, encodePattern("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 05FC 0156 0055 0015 0E4C"));
        irPatterns.put(R.id.button5, encodePattern("0000 006D 0022 0002 0155 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 05FC 0155 0055 0015 0E4C"));
        irPatterns.put(R.id.button6, encodePattern("0000 006D 0022 0002 0155 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 05FD 0155 0055 0015 0E4C"));
        irPatterns.put(R.id.button7, encodePattern("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 05FC 0156 0055 0015 0E4C"));
        irPatterns.put(R.id.button8, encodePattern("0000 006D 0022 0002 0155 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 05FC 0155 0055 0015 0E4C"));
        irPatterns.put(R.id.button9, encodePattern("0000 006D 0022 0002 0155 00AC 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 05FD 0155 0055 0015 0E4C"));
        irPatterns.put(R.id.button0, encodePattern("0000 006D 0022 0002 0155 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 05FD 0155 0055 0015 0E4C"));
        irPatterns.put(R.id.index, encodePattern("0000 006D 0022 0002 0155 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 05FD 0155 0055 0015 0E4C"));
        irPatterns.put(R.id.volume_UP, encodePattern("0000 006D 0022 0002 0155 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 05FC 0155 0055 0015 0E4C"));
        irPatterns.put(R.id.volume_DOWN, encodePattern("0000 006D 0022 0002 0155 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 05FC 0155 0055 0015 0E4C"));
        irPatterns.put(R.id.channel_UP, encodePattern("0000 006D 0022 0002 0155 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 05FC 0155 0055 0015 0E4C"));
        irPatterns.put(R.id.channel_DOWN, encodePattern("0000 006D 0022 0002 0155 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 05FC 0155 0055 0015 0E4C"));
        irPatterns.put(R.id.menu_full, encodePattern("0000 006D 0022 0002 0155 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 05FC 0155 0055 0015 0E4C"));
        irPatterns.put(R.id.Ok, encodePattern("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 05FD 0156 0055 0015 0E4F"));
        irPatterns.put(R.id.Ok_left, encodePattern("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 05FD 0156 0055 0015 0E4C"));
        irPatterns.put(R.id.Ok_right, encodePattern("0000 006D 0022 0002 0155 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 05FC 0155 0055 0015 0E4C"));
        irPatterns.put(R.id.Ok_Up, encodePattern("0000 006D 0022 0002 0155 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 05FC 0155 0055 0015 0E4C"));
        irPatterns.put(R.id.OK_Down, encodePattern("0000 006D 0022 0002 0155 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 05FC 0155 0055 0015 0E4C"));
        irPatterns.put(R.id.red, encodePattern("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 05FC 0156 0055 0015 0E4B"));
        irPatterns.put(R.id.green, encodePattern("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 05FC 0156 0055 0015 0E4B"));
        irPatterns.put(R.id.blue, encodePattern("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 05FC 0156 0055 0015 0E4C"));
        irPatterns.put(R.id.yellow, encodePattern("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 05FC 0156 0055 0015 0E4C"));


        // The else-if condition is the exact complement of this one, so one of the two branches
        // always runs.
        if (Build.VERSION.SDK_INT >= 19) {
            initConsumerIr();
        } else if (Build.VERSION.SDK_INT < 19) {
            // Overwrites the feature-flag result: below 19, support means that the "irda" service
            // object exists.
            irSupported = getActivity().getSystemService("irda") != null;
            if (irSupported) {
                initLegacyIr();
                // Support also needs the reflected send method; if the lookup in initLegacyIr
                // failed, this stays false.
                irSupported = irsendMethod != null;
            }
        }
        return rootView;
    }

    @Override
    public void onClick(View view) {

        // Uses the same SDK split as onCreateView, so the send path always matches the backend set
        // up there.
        if (Build.VERSION.SDK_INT >= 19) {
            sendModern(view);
        } else if (Build.VERSION.SDK_INT < 19) {
            sendLegacy(view);
        }
    }

    // Converts a Pronto hex code into "frequency,timing,timing,..."
    protected String encodePattern(String timingString) {
        // Arrays.asList gives a fixed-size list, so it is copied into an ArrayList to allow the
        // removes below; splitting on single spaces means a double space would yield an empty
        // token that parseInt rejects.
        List<String> timingList = new ArrayList<String>(Arrays.asList(timingString.split(" ")));
        // Drops the first header word; its value is never read.
        timingList.remove(0);

        // The second header word, parsed as hex: "006D" gives 109, which feeds the frequency
        // calculation below.
        int freq = Integer.parseInt(timingList.remove(0), 16);
        // Drops the next two header words ("0022" and "0002" in the codes above), so the list
        // holds only timings.
        timingList.remove(0);
        timingList.remove(0);

        // Each remaining hex word is replaced in place by its decimal value, scaled or unscaled
        // depending on the branch taken.
        for (int i = 0; i < timingList.size(); i++) {
            int newValue;
            // The branches are checked in order. On SDK 19 before 4.4.3 the hex value is used
            // unscaled even on HTC; the HTC check only matters below SDK 19.
            if (IrTiming.takesCycleCounts()) {

                // When IrTiming.takesCycleCounts() returns true, the value is kept as parsed, the
                // same as in the final else branch.
                newValue = Integer.parseInt(timingList.get(i), 16);
            } else if (Build.VERSION.SDK_INT >= 19 || Build.MANUFACTURER.equalsIgnoreCase("HTC")) {

                // Scales each hex unit by 26: "0015" is 21 and becomes 546; "0156" is 342 and
                // becomes 8892.
                newValue = Integer.parseInt(timingList.get(i), 16) * 26;
            } else {

                // Below SDK 19 on a non-HTC device, the hex value is used unscaled.
                newValue = Integer.parseInt(timingList.get(i), 16);
            }
            // Stored back as decimal text, so "0015" becomes "546" on the scaled path or "21" on
            // the others.
            timingList.set(i, Integer.toString(newValue));
        }

        // Worked through for "006D": 109 * 0.241246 = 26.2958, and 1E06 / 26.2958 ≈ 38029.2, which
        // the int cast truncates to 38029. A zero word would give Infinity in double arithmetic,
        // which the cast turns into Integer.MAX_VALUE.
        int frequency = (int) (1E06 / (freq * 0.241246));
        // Placed at index 0 so that part 0 of the text is always the frequency, as sendModern
        // expects.
        timingList.add(0, Integer.toString(frequency));

        String irCommandString = "";

        // Every element, the last one included, is followed by a comma, so the result always ends
        // with ","; for the powerOnOff code on the scaled path it starts "38029,8892,4446,".
        for (String time : timingList) {
            irCommandString += time + ",";
        }
        return irCommandString;
    }


}
