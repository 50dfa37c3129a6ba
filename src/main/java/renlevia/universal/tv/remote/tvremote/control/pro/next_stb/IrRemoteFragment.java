/*
 * Drives a remote-control screen that turns a fixed table of hex code strings into infrared
 * transmissions. onCreateView inflates a flipper layout, decides whether an emitter exists, makes
 * this fragment the click listener of 29 buttons, and fills irCodes with patterns from
 * buildIrPattern keyed by button id. It then prepares ConsumerIrManager on API 19 and later, or
 * the reflected vendor "irda" service below that. onClick picks the matching sender by the same
 * API test, and the sender looks the clicked id up in irCodes. Both senders read one shared string
 * form: comma-separated fields, frequency first.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.next_stb;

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
     * Boxed flag, null until onCreateView sets it; both senders unbox it, so it must be set before
     * any click is handled. initIrdaService can later turn it from true to false.
     */
    Boolean hasIrEmitter;
    /**
     * Holds the pages of remote buttons; only flipperButton changes the page, and it does so with
     * the fade animations below.
     */
    ViewFlipper viewFlipper;
    Button flipperButton;
    View rootView;
    /**
     * Loaded on each view creation from the platform fade resources and installed as the flipper's
     * in and out transitions.
     */
    Animation fadeInAnimation,fadeOutAnimation;
    /**
     * Fetched by initConsumerIr and used only by sendConsumerIrCode; in this class both run only
     * on API 19 and later, through onCreateView and onClick.
     */
    @TargetApi(23)
    ConsumerIrManager consumerIrManager;
    /**
     * Maps a button's view id to its converted pattern string. An id with no entry, such as
     * buttonAV, makes get return null, which the senders treat as having no code.
     */
    SparseArray<String> irCodes;
    /**
     * This field is only assigned below API 19, and only when the device has the "irda" service.
     */
    Object irdaService;
    /**
     * Public write_irsend(String) found on the runtime class of irdaService; sendIrdaCode passes
     * it the whole comma-separated pattern string.
     */
    Method writeIrsendMethod;

    /**
     * Below API 19 there are three outcomes: with a pattern and an emitter, the string goes
     * unchanged, trailing comma included, to write_irsend; without an emitter, a long toast
     * appears for any button; with an emitter but no pattern, nothing happens.
     */
    private void sendIrdaCode(View v) {

        String pattern = irCodes.get(v.getId());

        if (pattern != null && hasIrEmitter) {
            // Failures, including an exception thrown inside write_irsend and wrapped as
            // InvocationTargetException, are only printed, so the user sees no message.
            try {
                writeIrsendMethod.invoke(irdaService, pattern);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        } else if (!hasIrEmitter) {
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast),Toast.LENGTH_LONG).show();;
        }
    }

    /**
     * Parses a pattern string back into numbers for transmit: field 0 is the carrier frequency and
     * the rest are durations. For example "38028,546,1638," splits into three fields, because
     * String.split drops the trailing empty one, giving frequency 38028 and durations {546, 1638}.
     * The toast and the no-pattern case behave as in the IrDA sender.
     */
    @TargetApi(23)
    private void sendConsumerIrCode(View v) {

        String pattern = irCodes.get(v.getId());
        if (pattern != null && hasIrEmitter) {
            String[] irFreqPattern = pattern.split(",");
            // One slot fewer than the field count because field 0 is the frequency; the loop reads
            // field i + 1 into slot i.
            int[] irPattern = new int[irFreqPattern.length - 1];
            for (int i = 0; i < irPattern.length; i++) {
                irPattern[i] = Integer.parseInt(irFreqPattern[i + 1]);
                Log.d("PATTERN", irFreqPattern[i + 1]);
            }
            // The frequency is parsed inside the try, so a malformed frequency field is caught
            // here as well, since NumberFormatException is an IllegalArgumentException, along with
            // a pattern that transmit rejects; both are only printed.
            try {
                consumerIrManager.transmit(Integer.parseInt(irFreqPattern[0]), irPattern);
                Log.d("FREQ", irFreqPattern[0]);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        } else if (!hasIrEmitter) {
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast),Toast.LENGTH_LONG).show();;
        }
    }

    /**
     * This looks up the "irda" system service and a public write_irsend(String) method on its
     * runtime class. If the method is absent, writeIrsendMethod stays null and hasIrEmitter is
     * cleared.
     */
    public void initIrdaService() {
        // In onCreateView this runs only after hasIrEmitter was set from this same service being
        // non-null, so getClass gets a real object there. getMethod on the runtime class matches
        // only a public method taking exactly one String.
        irdaService = getActivity().getSystemService("irda");
        Class hwServClass = irdaService.getClass();
        Class[] paramtypes = new Class[1];
        paramtypes[0] = String.class;
        try {
            writeIrsendMethod = hwServClass.getMethod("write_irsend", paramtypes);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            hasIrEmitter = false;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();


    }



    @TargetApi(23)
    public void initConsumerIr() {
        // The manager is fetched even when the device reported no consumer IR feature;
        // sendConsumerIrCode tests hasIrEmitter before touching it.
        consumerIrManager = (ConsumerIrManager) getActivity()
                .getSystemService(Context.CONSUMER_IR_SERVICE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.view_flipper,container,false);
        flipperButton = (Button) rootView.findViewById(R.id.view_flipper_button);
        viewFlipper = (ViewFlipper) rootView.findViewById(R.id.viewflipper);

        fadeInAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(),android.R.anim.fade_in);
        fadeOutAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(),android.R.anim.fade_out);
        // With these transitions set, each page change from flipperButton cross-fades.
        viewFlipper.setInAnimation(fadeInAnimation);
        viewFlipper.setOutAnimation(fadeOutAnimation);

        // Each press shows the next child of the flipper, and ViewFlipper wraps back to the first
        // child after the last, so the button cycles through all pages.
        flipperButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewFlipper.showNext();
            }
        });


        // Below API 19 an emitter means the "irda" system service exists; from API 19 it means the
        // package manager reports FEATURE_CONSUMER_IR. It has to be set here, before
        // initIrdaService reads it further down.
        hasIrEmitter = Build.VERSION.SDK_INT < 19
                ? getActivity().getSystemService("irda") != null
                : getActivity().getApplicationContext().getPackageManager()
                .hasSystemFeature(PackageManager.FEATURE_CONSUMER_IR);

        // All 29 buttons share this fragment as listener, so they are told apart only by view id
        // in irCodes. buttonAV is registered but never gets an irCodes entry, so pressing it sends
        // nothing.
        Button b = (Button) rootView.findViewById(R.id.mute);
        b.setOnClickListener(this);
        Button b1 = (Button) rootView.findViewById(R.id.powerOnOff);
        b1.setOnClickListener(this);
        Button b2 = (Button) rootView.findViewById(R.id.buttonAV);
        b2.setOnClickListener(this);
        Button b3 = (Button) rootView.findViewById(R.id.button0);
        b3.setOnClickListener(this);
        Button b4 = (Button) rootView.findViewById(R.id.button1);
        b4.setOnClickListener(this);
        Button b5 = (Button) rootView.findViewById(R.id.button2);
        b5.setOnClickListener(this);
        Button b6 = (Button) rootView.findViewById(R.id.button3);
        b6.setOnClickListener(this);
        Button b7 = (Button) rootView.findViewById(R.id.button4);
        b7.setOnClickListener(this);
        Button b8 = (Button) rootView.findViewById(R.id.button5);
        b8.setOnClickListener(this);
        Button b9 = (Button) rootView.findViewById(R.id.button6);
        b9.setOnClickListener(this);
        Button b10 = (Button) rootView.findViewById(R.id.button7);
        b10.setOnClickListener(this);
        Button b11 = (Button) rootView.findViewById(R.id.button8);
        b11.setOnClickListener(this);
        Button b12 = (Button) rootView.findViewById(R.id.button9);
        b12.setOnClickListener(this);
        Button b13 = (Button) rootView.findViewById(R.id.index);
        b13.setOnClickListener(this);
        Button b14 = (Button) rootView.findViewById(R.id.Ch_list);
        b14.setOnClickListener(this);
        Button b15 = (Button) rootView.findViewById(R.id.Ok_Up);
        b15.setOnClickListener(this);
        Button b16 = (Button) rootView.findViewById(R.id.volume_UP);
        b16.setOnClickListener(this);
        Button b17 = (Button) rootView.findViewById(R.id.channel_UP);
        b17.setOnClickListener(this);
        Button b18 = (Button) rootView.findViewById(R.id.Ok_left);
        b18.setOnClickListener(this);
        Button b19 = (Button) rootView.findViewById(R.id.Ok);
        b19.setOnClickListener(this);
        Button b20 = (Button) rootView.findViewById(R.id.Ok_right);
        b20.setOnClickListener(this);
        Button b21 = (Button) rootView.findViewById(R.id.volume_DOWN);
        b21.setOnClickListener(this);
        Button b22 = (Button) rootView.findViewById(R.id.channel_DOWN);
        b22.setOnClickListener(this);
        Button b23 = (Button) rootView.findViewById(R.id.OK_Down);
        b23.setOnClickListener(this);
        Button b24 = (Button) rootView.findViewById(R.id.menu_full);
        b24.setOnClickListener(this);
        Button b25 = (Button) rootView.findViewById(R.id.red);
        b25.setOnClickListener(this);
        Button b26 = (Button) rootView.findViewById(R.id.green);
        b26.setOnClickListener(this);
        Button b27 = (Button) rootView.findViewById(R.id.blue);
        b27.setOnClickListener(this);
        Button b28 = (Button) rootView.findViewById(R.id.yellow);
        b28.setOnClickListener(this);

        // A fresh map on every view creation; each of the 28 entries below runs buildIrPattern
        // once, so conversion happens here and not on each click.
        irCodes = new SparseArray<String>();


        // Each hex string is converted as given; buildIrPattern drops the third and fourth header
        // words unread, so the length of the string, not those words, decides how many durations
        // are sent.
        irCodes.put(R.id.powerOnOff, buildIrPattern("0000 006D 0022 0002 0155 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 06F8 0155 0055 0015 0E49"));
        irCodes.put(R.id.mute, buildIrPattern("0000 006D 0022 0002 0155 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 06F8 0155 0055 0015 0E49"));
        irCodes.put(R.id.button1, buildIrPattern("0000 006D 0022 0002 0155 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 06F8 0155 0055 0015 0E49"));
        irCodes.put(R.id.button2, buildIrPattern("0000 006D 0022 0002 0155 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 06F8 0155 0055 0015 0E49"));
        irCodes.put(R.id.button3, buildIrPattern("0000 006D 0022 0002 0155 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 0015 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 06F8 0155 0055 0015 0E49"));
        irCodes.put(R.id.button4, buildIrPattern("0000 006D 0022 0002 0155 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 06F8 0155 0055 0015 0E49"));
        irCodes.put(R.id.button5, buildIrPattern("0000 006D 0022 0002 0155 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 06F8 0155 0055 0015 0E49"));
        irCodes.put(R.id.button6, buildIrPattern("0000 006D 0022 0002 0155 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 06F8 0155 0055 0015 0E49"));
        irCodes.put(R.id.button7, buildIrPattern("0000 006D 0022 0002 0155 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 06F8 0155 0055 0015 0E49"));
        irCodes.put(R.id.button8, buildIrPattern("0000 006D 0022 0002 0155 00AC 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 06F8 0155 0055 0015 0E49"));
        irCodes.put(R.id.button9, buildIrPattern("0000 006D 0022 0002 0155 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 06F8 0155 0055 0015 0E49"));
        irCodes.put(R.id.button0, buildIrPattern("0000 006D 0022 0002 0155 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 06F8 0155 0055 0015 0E49"));
        irCodes.put(R.id.index, buildIrPattern("0000 006D 0022 0002 0155 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 06F8 0155 0055 0015 0E49"));
        irCodes.put(R.id.Ch_list, buildIrPattern("0000 006D 0022 0002 0155 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 06F8 0155 0055 0015 0E49"));
        irCodes.put(R.id.volume_UP, buildIrPattern("0000 006D 0022 0002 0155 00AC 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 06F8 0155 0055 0015 0E49"));
        irCodes.put(R.id.volume_DOWN, buildIrPattern("0000 006D 0022 0002 0155 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 06F8 0155 0055 0015 0E49"));
        irCodes.put(R.id.channel_UP, buildIrPattern("0000 006D 0022 0002 0155 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 06F8 0155 0055 0015 0E49"));
        irCodes.put(R.id.channel_DOWN, buildIrPattern("0000 006D 0022 0002 0155 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 0015 0015 003F 0015 0015 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 06F8 0155 0055 0015 0E49"));
        irCodes.put(R.id.menu_full, buildIrPattern("0000 006D 0022 0002 0155 00AC 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 06F8 0155 0055 0015 0E49"));
        irCodes.put(R.id.Ok, buildIrPattern("0000 006D 0022 0002 0155 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 06F8 0155 0055 0015 0E49"));
        irCodes.put(R.id.Ok_left, buildIrPattern("0000 006D 0022 0002 0155 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 06F8 0155 0055 0015 0E49"));
        // This string is longer than the others, and every one of its words after the four-word
        // header ends up as a duration in a single transmitted pattern.
        irCodes.put(R.id.Ok_right, buildIrPattern("0000 006D 004A 0002 0155 00AC 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 06F8 0155 0055 0015 0E49 0155 0055 0015 0E49 0155 0055 0015 34E1 0155 00AC 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 06F8 0155 0055 0015 0E49"));
        irCodes.put(R.id.Ok_Up, buildIrPattern("0000 006D 0022 0002 0155 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 06F8 0155 0055 0015 0E49"));
        irCodes.put(R.id.OK_Down, buildIrPattern("0000 006D 0022 0002 0155 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 0015 0015 003F 0015 0015 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 06F8 0155 0055 0015 0E49"));
        irCodes.put(R.id.red, buildIrPattern("0000 006D 0022 0002 0155 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 06F8 0155 0055 0015 0E49"));
        irCodes.put(R.id.green, buildIrPattern("0000 006D 0022 0002 0155 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 06F8 0155 0055 0015 0E49"));
        irCodes.put(R.id.blue, buildIrPattern("0000 006D 0022 0002 0155 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 06F8 0155 0055 0015 0E49"));
        irCodes.put(R.id.yellow, buildIrPattern("0000 006D 0022 0002 0155 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 06F8 0155 0055 0015 0E49"));



        // On Android 4.4 and later use ConsumerIrManager
        if (Build.VERSION.SDK_INT >= 19)
        {
            // Runs on API 19 and later whether or not an emitter was found.
            initConsumerIr();
        }
        // Below Android 4.4 use the vendor IrDA service
        else if (Build.VERSION.SDK_INT < 19)
        {
            // The vendor service is probed only when it was found above; the probe can still clear
            // hasIrEmitter if write_irsend is missing, turning later clicks into the no-emitter
            // toast.
            if (hasIrEmitter == true) {
                initIrdaService();
            }
        }

        return rootView;
    }




    /**
     * Receives clicks only from the 29 remote buttons, since flipperButton has its own listener.
     * The API test matches the one in onCreateView, so each sender runs only where its transport
     * was prepared.
     */
    @Override
    public void onClick(View v) {

        // On Android 4.4 and later use ConsumerIrManager
        if (Build.VERSION.SDK_INT >= 19) {
            sendConsumerIrCode(v);
        }
        // Below Android 4.4 use the vendor IrDA service
        else if (Build.VERSION.SDK_INT < 19) {
            sendIrdaCode(v);
        }
    }

    // Converts a Pronto hex code into a "frequency,duration,duration,..." string
    protected String buildIrPattern(String irdaPattern) {

        // Word one is dropped, word two is the frequency, words three and four are dropped, and
        // each later word becomes one duration. For example "0000 006D 0001 0000 0015 003F" gives
        // "38028,546,1638," on the multiply-by-26 path and "38028,21,63," on a plain-count path.
        // The copy into an ArrayList is needed because the list from Arrays.asList has a fixed
        // size and remove on it would throw UnsupportedOperationException.
        List<String> irCodesInt = new ArrayList<String>(Arrays.asList(irdaPattern.split(" ")));
        irCodesInt.remove(0);
        // remove(0) is used each time because the first removal shifts the frequency word to index
        // 0. Fewer than four words throw IndexOutOfBoundsException, and a word that is not hex
        // throws NumberFormatException.
        int freq = Integer.parseInt(irCodesInt.remove(0), 16);
        irCodesInt.remove(0);
        irCodesInt.remove(0);

        for (int i = 0; i < irCodesInt.size(); i++) {
            int temp;
            // On API 19 releases before 4.4.3 each word becomes its plain decimal count, even on
            // HTC, because this branch is tested first. For example, "0015" becomes 21. From 4.4.3
            // on it becomes its duration in microseconds, so "0015" becomes 546.
            if (IrTiming.takesCycleCounts()) {
                temp = Integer.parseInt(irCodesInt.get(i), 16);
            } else if (Build.VERSION.SDK_INT >= 19 || (Build.VERSION.SDK_INT < 21 && Build.MANUFACTURER.equalsIgnoreCase("HTC"))) {
                // The HTC half of this test only matters below API 19, since at 19 and above the
                // first half is already true. So older HTC devices get values scaled by 26 while
                // other older devices fall to the plain branch. The product of two ints is already
                // whole, so Math.ceil leaves it as is.
                temp = (int) Math.ceil(Integer.parseInt(irCodesInt.get(i), 16) * 26);
            } else {
                // On older non-HTC devices the words become their plain decimal counts. That form
                // reaches the IrDA path unchanged.
                temp = Integer.parseInt(irCodesInt.get(i), 16);
            }
            // Each word is replaced in place, so after the loop the list holds decimal strings in
            // input order.
            irCodesInt.set(i, Integer.toString(temp));
        }

        // Add freq at index 0
        double freqPattern = freq * .241246;
        double freqTemp = 1000000 / freqPattern;
        freq = (int) freqTemp;
        // Inserted only after the loop, so the loop's indices never cover the frequency.
        irCodesInt.add(0, Integer.toString(freq));

        // Every field, the last one included, gets a trailing comma. The ConsumerIr sender's split
        // discards the empty field that follows it, while the IrDA sender passes the string on
        // with the comma.
        String irPattern = "";
        for (String irCodeInt : irCodesInt) {
            irPattern += irCodeInt + ",";
        }

        return irPattern;
    }
}
