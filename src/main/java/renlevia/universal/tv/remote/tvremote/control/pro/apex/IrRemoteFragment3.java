/*
 * Shows a paged remote-control screen whose buttons send infrared codes through the phone's IR
 * emitter. onCreateView inflates the layout and decides whether an emitter exists. It then makes
 * this fragment the listener of each remote button and converts one hex code string per button
 * into a comma-separated frequency-and-timing string stored in irPatterns. Finally it prepares the
 * sending backend for the running SDK. A click goes through onClick to sendConsumerIr on SDK 19
 * and above, which parses the stored string into ints for ConsumerIrManager, or to sendLegacyIr
 * below 19, which hands the string unchanged to a reflected write_irsend method. Both the table
 * and the backend are set up in onCreateView, before any click can arrive.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.apex;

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
 * Acts as the shared click listener for every remote button in its layout; the page-flip button
 * has its own listener and never reaches onClick.
 */
public class IrRemoteFragment3 extends Fragment implements View.OnClickListener {

    /**
     * Its listener only advances viewFlipper, so pressing it sends no IR.
     */
    Button flipButton;
    /**
     * Holds the remote's pages; buttons on hidden pages are still looked up through rootView and
     * keep this fragment as their listener.
     */
    ViewFlipper viewFlipper;
    /**
     * Both animations are loaded anew in each onCreateView and attached to viewFlipper, which
     * plays the first on the incoming page and the second on the outgoing one.
     */
    Animation inAnimation;
    Animation outAnimation;

    View rootView;
    /**
     * Set by initConsumerIr only on SDK 19 and above and used only by sendConsumerIr; below 19 it
     * is never assigned.
     */
    ConsumerIrManager consumerIrManager;

    /**
     * Maps a button view id to its converted string: the carrier frequency in Hz first, then one
     * timing value per entry, each followed by a comma. Filled in onCreateView and read by both
     * send paths.
     */
    SparseArray<String> irPatterns;
    /**
     * Below SDK 19, the object returned for the "irda" system service; it is the receiver on which
     * irsendMethod is invoked.
     */
    Object irdaService;
    /**
     * Left unset if the lookup in initLegacyIrda fails, and then sendLegacyIr sends nothing.
     */
    Method irsendMethod;
    /**
     * Boxed flag read with auto-unboxing in both send paths. It is set in onCreateView before any click
     * listener is attached, so it is never null when a click arrives.
     */
    Boolean hasIrEmitter;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @TargetApi(Build.VERSION_CODES.M)
    public void initConsumerIr() {
        // Only called from onCreateView when SDK is 19 or higher. sendConsumerIr relies on this field being
        // set on that path.
        consumerIrManager = (ConsumerIrManager) getActivity().getSystemService(Context.CONSUMER_IR_SERVICE);
    }

    /**
     * Used only below SDK 19 and only when the "irda" service exists. The method
     * looked up must take exactly one String argument, which receives the whole comma-joined
     * pattern.
     */
    public void initLegacyIrda() {
        // Reached only when this service was found non-null by the hasIrEmitter test below SDK 19,
        // so the getClass call that follows has an object to work on.
        irdaService = getActivity().getSystemService("irda");
        Class irdaClass = irdaService.getClass();
        Class[] paramString = new Class[1];
        paramString[0] = String.class;
        try {
            // getMethod finds only public methods, inherited ones included. If none matches, the
            // exception is printed and irsendMethod stays as it was, which is null if it was never
            // set.
            irsendMethod = irdaClass.getMethod("write_irsend", paramString);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated with attachToRoot false, so the container only supplies layout parameters and
        // the fragment returns the view itself.
        rootView = inflater.inflate(R.layout.view_flipper, container, false);
        flipButton = (Button) rootView.findViewById(R.id.view_flipper_button);
        viewFlipper = (ViewFlipper) rootView.findViewById(R.id.viewflipper);

        inAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_in);
        outAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_out);

        viewFlipper.setInAnimation(inAnimation);
        viewFlipper.setOutAnimation(outAnimation);

        // Needs only flipButton and viewFlipper, both assigned above, so it can run before the IR
        // setup.
        setupFlipButton();

        // Must be assigned before any listener below, because both send paths unbox it. On SDK 19
        // and above it asks the package manager for the consumer IR feature; below 19 an emitter
        // counts as present when the "irda" system service is non-null.
        hasIrEmitter = Build.VERSION.SDK_INT >= 19
                ? getActivity().getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CONSUMER_IR)
                : getActivity().getSystemService("irda") != null;

        // Every id looked up here must exist in the view_flipper layout, since each result is used
        // without a null check. All these buttons share this fragment as listener and are told
        // apart by view id in the send paths.
        Button mute = (Button) rootView.findViewById(R.id.mute);
        mute.setOnClickListener(this);
        Button powerOnOff = (Button) rootView.findViewById(R.id.powerOnOff);
        powerOnOff.setOnClickListener(this);

        Button button_av = (Button) rootView.findViewById(R.id.buttonAV);
        button_av.setOnClickListener(this);
        Button button0 = (Button) rootView.findViewById(R.id.button0);
        button0.setOnClickListener(this);
        Button button1 = (Button) rootView.findViewById(R.id.button1);
        button1.setOnClickListener(this);
        Button button2 = (Button) rootView.findViewById(R.id.button2);
        button2.setOnClickListener(this);
        Button button3 = (Button) rootView.findViewById(R.id.button3);
        button3.setOnClickListener(this);
        Button button4 = (Button) rootView.findViewById(R.id.button4);
        button4.setOnClickListener(this);
        Button button5 = (Button) rootView.findViewById(R.id.button5);
        button5.setOnClickListener(this);
        Button button6 = (Button) rootView.findViewById(R.id.button6);
        button6.setOnClickListener(this);
        Button button7 = (Button) rootView.findViewById(R.id.button7);
        button7.setOnClickListener(this);
        Button button8 = (Button) rootView.findViewById(R.id.button8);
        button8.setOnClickListener(this);
        Button button9 = (Button) rootView.findViewById(R.id.button9);
        button9.setOnClickListener(this);
        Button index = (Button) rootView.findViewById(R.id.index);
        index.setOnClickListener(this);
        Button Ch_list = (Button) rootView.findViewById(R.id.Ch_list);
        Ch_list.setOnClickListener(this);


        Button Ok_Up = (Button) rootView.findViewById(R.id.Ok_Up);
        Ok_Up.setOnClickListener(this);
        Button volume_UP = (Button) rootView.findViewById(R.id.volume_UP);
        volume_UP.setOnClickListener(this);
        Button channel_UP = (Button) rootView.findViewById(R.id.channel_UP);
        channel_UP.setOnClickListener(this);
        Button ok_Left = (Button) rootView.findViewById(R.id.Ok_left);
        ok_Left.setOnClickListener(this);
        Button ok = (Button) rootView.findViewById(R.id.Ok);
        ok.setOnClickListener(this);
        Button ok_right = (Button) rootView.findViewById(R.id.Ok_right);
        ok_right.setOnClickListener(this);
        Button volume_DOWN = (Button) rootView.findViewById(R.id.volume_DOWN);
        volume_DOWN.setOnClickListener(this);
        Button channel_DOWN = (Button) rootView.findViewById(R.id.channel_DOWN);
        channel_DOWN.setOnClickListener(this);
        Button ok_Down = (Button) rootView.findViewById(R.id.OK_Down);
        ok_Down.setOnClickListener(this);
        Button menu_full = (Button) rootView.findViewById(R.id.menu_full);
        menu_full.setOnClickListener(this);


        // A click sends only if its view id is also a key in irPatterns. A button with no entry
        // does nothing when an emitter exists and still shows the toast when none does.
        Button red = (Button) rootView.findViewById(R.id.red);
        red.setOnClickListener(this);
        Button green = (Button) rootView.findViewById(R.id.green);
        green.setOnClickListener(this);
        Button blue = (Button) rootView.findViewById(R.id.blue);
        blue.setOnClickListener(this);
        Button yellow = (Button) rootView.findViewById(R.id.yellow);
        yellow.setOnClickListener(this);

        // The stored strings depend on Build.VERSION and Build.MANUFACTURER at run time, so the
        // same button maps to different text on different devices. The table is rebuilt each time
        // onCreateView runs.
        irPatterns = new SparseArray<String>();
        // Pronto hex codes per button
        irPatterns.put(R.id.powerOnOff, buildIrPattern("0000 006D 0022 0002 0154 00AA 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0040 0014 0014 0014 0040 0014 0040 0014 0040 0014 0040 0014 0040 0014 0040 0014 0014 0014 0040 0014 0014 0014 0040 0014 0014 0014 0014 0014 0040 0014 0014 0014 0014 0014 0014 0014 0040 0014 0014 0014 0040 0014 0040 0014 0014 0014 0040 0014 0040 0014 0040 0014 05ED 0154 0055 0014 0E39"));
        // Each string is converted once, here, so a change to the hex text or to buildIrPattern
        // takes effect on the next onCreateView.
        irPatterns.put(R.id.mute, buildIrPattern("0000 006D 0022 0002 0154 00AA 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0040 0014 0014 0014 0040 0014 0040 0014 0040 0014 0040 0014 0040 0014 0040 0014 0014 0014 0040 0014 0014 0014 0014 0014 0014 0014 0014 0014 0040 0014 0014 0014 0014 0014 0014 0014 0040 0014 0040 0014 0040 0014 0040 0014 0014 0014 0040 0014 0040 0014 0040 0014 05ED 0154 0055 0014 0E39"));
        irPatterns.put(R.id.buttonAV, buildIrPattern("0000 006E 0022 0002 0153 00A9 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 075D 0153 0055 0015 0EBB"));
        irPatterns.put(R.id.button1, buildIrPattern("0000 006D 0022 0002 0154 00AA 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0040 0014 0014 0014 0040 0014 0040 0014 0040 0014 0040 0014 0040 0014 0040 0014 0014 0014 0040 0014 0040 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0040 0014 0040 0014 0040 0014 0040 0014 0040 0014 0040 0014 0040 0014 05ED 0154 0055 0014 0E39"));
        irPatterns.put(R.id.button2, buildIrPattern("0000 006D 0022 0002 0154 00AA 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0040 0014 0014 0014 0040 0014 0040 0014 0040 0014 0040 0014 0040 0014 0040 0014 0014 0014 0040 0014 0014 0014 0040 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0040 0014 0014 0014 0040 0014 0040 0014 0040 0014 0040 0014 0040 0014 0040 0014 05ED 0154 0055 0014 0E39"));
        irPatterns.put(R.id.button3, buildIrPattern("0000 006D 0022 0002 0154 00AA 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0040 0014 0014 0014 0040 0014 0040 0014 0040 0014 0040 0014 0040 0014 0040 0014 0014 0014 0040 0014 0040 0014 0040 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0040 0014 0040 0014 0040 0014 0040 0014 0040 0014 0040 0014 05ED 0154 0055 0014 0E39"));
        irPatterns.put(R.id.button4, buildIrPattern("0000 006D 0022 0002 0154 00AA 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0040 0014 0014 0014 0040 0014 0040 0014 0040 0014 0040 0014 0040 0014 0040 0014 0014 0014 0040 0014 0014 0014 0014 0014 0040 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0040 0014 0040 0014 0014 0014 0040 0014 0040 0014 0040 0014 0040 0014 0040 0014 05ED 0154 0055 0014 0E39"));
        irPatterns.put(R.id.button5, buildIrPattern("0000 006D 0022 0002 0154 00AA 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0040 0014 0014 0014 0040 0014 0040 0014 0040 0014 0040 0014 0040 0014 0040 0014 0014 0014 0040 0014 0040 0014 0014 0014 0040 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0040 0014 0014 0014 0040 0014 0040 0014 0040 0014 0040 0014 0040 0014 05ED 0154 0055 0014 0E39"));
        irPatterns.put(R.id.button6, buildIrPattern("0000 006D 0022 0002 0154 00AA 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0040 0014 0014 0014 0040 0014 0040 0014 0040 0014 0040 0014 0040 0014 0040 0014 0014 0014 0040 0014 0014 0014 0040 0014 0040 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0040 0014 0014 0014 0014 0014 0040 0014 0040 0014 0040 0014 0040 0014 0040 0014 05ED 0154 0055 0014 0E39"));
        irPatterns.put(R.id.button7, buildIrPattern("0000 006D 0022 0002 0154 00AA 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0040 0014 0014 0014 0040 0014 0040 0014 0040 0014 0040 0014 0040 0014 0040 0014 0014 0014 0040 0014 0040 0014 0040 0014 0040 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0040 0014 0040 0014 0040 0014 0040 0014 0040 0014 05ED 0154 0055 0014 0E39"));
        irPatterns.put(R.id.button8, buildIrPattern("0000 006D 0022 0002 0155 00AA 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 05ED 0155 0055 0015 0E39"));
        irPatterns.put(R.id.button9, buildIrPattern("0000 006D 0022 0002 0155 00AA 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 05ED 0155 0055 0015 0E39"));
        irPatterns.put(R.id.button0, buildIrPattern("0000 006D 0022 0002 0154 00AA 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0040 0014 0014 0014 0040 0014 0040 0014 0040 0014 0040 0014 0040 0014 0040 0014 0014 0014 0040 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0040 0014 0040 0014 0040 0014 0040 0014 0040 0014 0040 0014 0040 0014 0040 0014 05ED 0154 0055 0014 0E39"));
        irPatterns.put(R.id.volume_UP, buildIrPattern("0000 006D 0022 0002 0155 00AA 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 05ED 0155 0055 0015 0E39"));
        irPatterns.put(R.id.volume_DOWN, buildIrPattern("0000 006D 0022 0002 0155 00AA 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 05ED 0155 0055 0015 0E39"));
        irPatterns.put(R.id.channel_UP, buildIrPattern("0000 006D 0022 0002 0155 00AA 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 05ED 0155 0055 0015 0E39"));
        irPatterns.put(R.id.channel_DOWN, buildIrPattern("0000 006D 0022 0002 0155 00AA 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 05EF 0155 0055 0015 0E3B"));
        irPatterns.put(R.id.menu_full, buildIrPattern("0000 006D 0022 0002 0155 00AA 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 05ED 0155 0055 0015 0E39"));
        irPatterns.put(R.id.Ok, buildIrPattern("0000 006D 0022 0002 0155 00AA 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 05ED 0155 0055 0015 0E39"));
        irPatterns.put(R.id.Ok_left, buildIrPattern("0000 006D 0022 0002 0154 00AA 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0040 0014 0014 0014 0040 0014 0040 0014 0040 0014 0040 0014 0040 0014 0040 0014 0014 0014 0040 0014 0014 0014 0040 0014 0040 0014 0014 0014 0014 0014 0014 0014 0040 0014 0014 0014 0040 0014 0014 0014 0014 0014 0040 0014 0040 0014 0040 0014 0014 0014 0040 0014 05ED 0154 0055 0014 0E39"));
        irPatterns.put(R.id.Ok_right, buildIrPattern("0000 006D 0022 0002 0154 00AA 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0040 0014 0014 0014 0040 0014 0040 0014 0040 0014 0040 0014 0040 0014 0040 0014 0014 0014 0040 0014 0040 0014 0040 0014 0040 0014 0014 0014 0014 0014 0014 0014 0040 0014 0014 0014 0014 0014 0014 0014 0014 0014 0040 0014 0040 0014 0040 0014 0014 0014 0040 0014 05ED 0154 0055 0014 0E39"));
        irPatterns.put(R.id.Ok_Up, buildIrPattern("0000 006D 0022 0002 0155 00AA 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 05ED 0155 0055 0015 0E39"));
        irPatterns.put(R.id.OK_Down, buildIrPattern("0000 006D 0022 0002 0155 00AA 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 05ED 0155 0055 0015 0E39"));
        // The backend is chosen by the same SDK split that onClick uses. Below 19 with no emitter,
        // neither init runs, and sendLegacyIr then only shows the toast.
        if(Build.VERSION.SDK_INT >= 19){
            initConsumerIr();
        }else if(Build.VERSION.SDK_INT < 19 && hasIrEmitter){
            initLegacyIrda();
        }
        return rootView;
    }

    /**
     * ViewFlipper.showNext moves to the next child and wraps to the first one after the last.
     */
    private void setupFlipButton() {
        flipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewFlipper.showNext();
            }
        });
    }

    /**
     * Receives clicks from every remote button registered in onCreateView; the clicked view's id
     * is what each send path looks up in irPatterns.
     */
    @Override
    public void onClick(View v) {
        // The second branch is taken for every SDK below 19. The split mirrors the one in onCreateView.
        if(Build.VERSION.SDK_INT >= 19){
            sendConsumerIr(v);
        }else if(Build.VERSION.SDK_INT < 19){
            sendLegacyIr(v);
        }
    }

    /**
     * Turns the stored string back into ints. Element 0 is the frequency, and the remaining
     * elements become the on/off pattern passed to transmit.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void sendConsumerIr(View v) {
        //get the IR pattern for the button pressed
        String irstring = irPatterns.get(v.getId());
        // hasIrEmitter is unboxed here and in the else test. With an emitter present but no table
        // entry, both tests fail and the click does nothing.
        if(irstring != null && hasIrEmitter){
            // split drops the trailing empty string left by the final comma, so "41451,520,520,"
            // yields three elements and pattern gets length 2.
            String[] irarray = irstring.split(",");

            int[] pattern = new int[irarray.length - 1];
            for (int i = 0; i < pattern.length; i++) {
                // A value that Integer.parseInt rejects throws NumberFormatException here, before
                // the try below is reached.
                pattern[i] = Integer.parseInt(irarray[i+1]);
                Log.d("PATTERN", irarray[i + 1]);
            }
            // This catch also covers a bad frequency, because NumberFormatException is a subclass
            // of IllegalArgumentException; in either case nothing is sent and the trace is
            // printed.
            try {
                int frequency = Integer.parseInt(irarray[0]);
                consumerIrManager.transmit(frequency, pattern);
                Log.d("FREQ", irarray[0]);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }else if(!hasIrEmitter){
            // Shown on every click while no emitter was detected, whether or not the button has a
            // pattern.
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Passes the whole comma-joined string, frequency first and trailing comma included, in one
     * reflective call; no parsing happens on this path.
     */
    private void sendLegacyIr(View v) {
        String irstring = irPatterns.get(v.getId());
        // Sends only when the string exists, an emitter was detected and write_irsend was found.
        // With an emitter but no method, the click is ignored without a message.
        if(irstring != null && hasIrEmitter && irsendMethod != null){
            try {
                // invoke wraps anything thrown inside write_irsend in InvocationTargetException;
                // all three failures are only printed, and no toast is shown.
                irsendMethod.invoke(irdaService, irstring);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }else if(!hasIrEmitter){
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Takes space-separated hex words. Of the first four, only the second is kept, as the
     * frequency word; every word after them becomes one timing value. The result is the decimal
     * frequency followed by the decimal timings, each ending in a comma.
     */
    protected String buildIrPattern(String hex) {
        String pattern = "";
        List<String> elements = new ArrayList<String>(Arrays.asList(hex.split(" ")));
        elements.remove(0); // should be 0000
        // Parsed as base 16, so a word such as "0064" gives 100; removing it shifts the next word
        // to index 0.
        int freq = Integer.parseInt(elements.remove(0),16); // frequency
        // These two removals are unchecked, so the input needs at least four words or remove(0)
        // throws IndexOutOfBoundsException.
        elements.remove(0); // remove first word
        elements.remove(0); // remove second word
        // Converts in place, and elements now holds only timing words, so index i is the i-th
        // timing value. Each word is parsed as hex again inside whichever branch runs.
        for(int i = 0; i < elements.size(); i++){
            int intval = 0;
            // The order of these tests matters. SDK 19 before 4.4.3 keeps the parsed value, so
            // "0014" becomes "20". Later SDK 19 and above, or an HTC device on any lower SDK,
            // multiplies by 26, so "0014" becomes "520". An HTC device on 19 before 4.4.3 takes the
            // first branch.
            if(IrTiming.takesCycleCounts()){
                intval = Integer.parseInt(elements.get(i),16);
            }else if(Build.VERSION.SDK_INT >= 19 || Build.MANUFACTURER.equalsIgnoreCase("HTC")){
                intval = 26 * Integer.parseInt(elements.get(i),16);
            }else{
                // other devices keep the parsed value
                intval = Integer.parseInt(elements.get(i),16);
            }
            // Replaces the hex word with its decimal form, so the list ends up with the same
            // length and order as the timing words it started with.
            elements.set(i, Integer.toString(intval));
        }
        // Turns the header word into Hz: with freq 100, 100 * 0.241246 = 24.1246 and 1000000 /
        // 24.1246 = 41451.8, which the cast truncates to 41451. A freq of 0 gives Infinity in
        // double arithmetic, which the int cast turns into Integer.MAX_VALUE.
        int frequency = (int)(1000000D / ((double)freq * 0.241246D));
        // Inserted at index 0 so that both send paths find the frequency as the first element.
        elements.add(0, Integer.toString(frequency));
        // Every element, the last included, is followed by a comma, as in "41451,20,20,".
        // sendConsumerIr's split ignores that final comma, while sendLegacyIr passes it through
        // unchanged.
        for(String el : elements) pattern += el + ",";
        return pattern;
    }
}
