/*
 * Turns the buttons of one remote-control screen into infrared transmissions. onCreateView
 * inflates a layout whose flip button cycles a ViewFlipper, decides whether the device can send
 * IR, and registers the fragment as click listener for each key. It also fills irCodes with one
 * pattern per key id, converting Pronto hex strings through buildIrPattern. It then prepares one
 * of two senders by SDK level: ConsumerIrManager from KitKat up, or the reflected "irda" service
 * below it. Each key click goes through onClick to the matching sender, which looks up the key's
 * pattern and transmits it, or shows a toast when IR is unavailable.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.emerson;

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
 * The fragment is its own click listener for every IR key; the flip button uses a separate
 * anonymous listener, so its clicks never reach onClick.
 */
public class RemoteControlFragment2 extends Fragment implements View.OnClickListener {
    /**
     * Set only below KitKat, by initIrReflection, as the object that irWriteMethod is invoked on.
     */
    Object irService;
    /**
     * Stays null if the lookup fails; sendIrReflective then never calls it, because
     * initIrReflection also resets hasIrFeature to false.
     */
    Method irWriteMethod;
    /**
     * Keyed by button view id; each value is "frequency,duration,...," text from buildIrPattern.
     * An id with no entry yields null from get, and the senders then transmit nothing.
     */
    SparseArray<String> irCodes;
    /**
     * Boxed and null until onCreateView sets it; both senders unbox it, so it must be assigned
     * before any click can reach them.
     */
    Boolean hasIrFeature;
    /**
     * Set only from KitKat up, by initConsumerIr; the pre-KitKat path never reads it.
     */
    ConsumerIrManager consumerIr;
    View view;
    Button view_flip;
    /**
     * Holds the pages the flip button cycles through; showNext wraps from the last child back to
     * the first.
     */
    ViewFlipper mediaControlFlipper;
    /**
     * Fade animations loaded in onCreateView and attached to the flipper, so each page change
     * cross-fades instead of switching instantly.
     */
    Animation in;
    Animation out;

    /**
     * Pre-KitKat sender: passes the whole pattern string, frequency first and trailing comma
     * included, unchanged to the reflected write_irsend method.
     */
    private void sendIrReflective(View view) {
        String pattern = irCodes.get(view.getId());
        // A null pattern with IR present falls through both branches silently; with no IR the
        // toast shows even for keys that have no pattern.
        if (pattern != null && hasIrFeature) {
            try {
                // Reflection failures are only logged, so the click then has no visible effect.
                irWriteMethod.invoke(irService, pattern);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        } else if (!hasIrFeature) {
            // getActivity() is dereferenced here, so this needs the fragment to be attached when
            // the click arrives.
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * KitKat-and-up sender: it parses the text built by buildIrPattern back into numbers and hands
     * them to ConsumerIrManager.transmit.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void sendIrConsumer(View view) {
        String pattern = irCodes.get(view.getId());
        if (pattern != null && hasIrFeature) {
            // Example: "41451,546,546," splits into ["41451","546","546"], because String.split
            // drops the trailing empty string left by the final comma; parts[0] is the carrier
            // frequency and the rest become patternArray.
            String parts[] = pattern.split(",");
            // One slot fewer than parts, since parts[0] is the carrier, not a duration; in the
            // example above this gives a two-element array.
            int patternArray[] = new int[parts.length - 1];
            for (int i = 0; i < patternArray.length; i++) {
                // Entries are decimal strings already converted by buildIrPattern, so no radix is
                // needed here.
                patternArray[i] = Integer.parseInt(parts[i + 1]);
                Log.d("PATTERN", parts[i + 1]);
            }
            try {
                // transmit takes the carrier frequency in hertz and the alternating on/off
                // durations; an IllegalArgumentException from it is logged and the key press is
                // dropped.
                consumerIr.transmit(Integer.parseInt(parts[0]), patternArray);
                Log.d("FREQ", parts[0]);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        } else if (!hasIrFeature) {
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Looks up the pre-KitKat "irda" service and its write_irsend(String) method by reflection. It
     * is only called below KitKat when the "irda" service exists. If the method is missing,
     * irWriteMethod stays null.
     */
    public void initIrReflection() {
        // This method runs only when onCreateView found this service non-null, so getClass() below
        // is not called on null.
        irService = getActivity().getSystemService("irda");
        Class<?> irServiceClass = irService.getClass();
        // A one-element parameter list of String makes getMethod match write_irsend(String)
        // exactly; an overload with other parameters would not match.
        Class<?>[] argTypes = new Class[1];
        argTypes[0] = String.class;
        try {
            irWriteMethod = irServiceClass.getMethod("write_irsend", argTypes);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            // Clearing the flag routes later clicks to the toast branch of sendIrReflective
            // instead of invoking a null method.
            hasIrFeature = false;
        }
    }

    /**
     * Called from KitKat up regardless of hasIrFeature, so the sender relies on that flag, not on
     * this field, to decide whether to transmit.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void initConsumerIr() {
        consumerIr = (ConsumerIrManager) getActivity()
                .getSystemService(Context.CONSUMER_IR_SERVICE);
    }

    /**
     * Order matters here: hasIrFeature is computed before the sender setup at the end, because
     * initIrReflection is only called when it is true and may set it back to false.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                   Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.view_flipper, container, false);


        ////////////////////Flipper Animations/////////////////////
        view_flip = (Button) view.findViewById(R.id.view_flipper_button);
        mediaControlFlipper = (ViewFlipper) view.findViewById(R.id.viewflipper);

        in = AnimationUtils.loadAnimation(getContext().getApplicationContext(),
                android.R.anim.fade_in);
        out = AnimationUtils.loadAnimation(getContext().getApplicationContext(),
                android.R.anim.fade_out);
        mediaControlFlipper.setInAnimation(in);
        mediaControlFlipper.setOutAnimation(out);


        // The flip button gets its own listener, so it is not routed through onClick and sends no
        // IR.
        view_flip.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                mediaControlFlipper.showNext();

            }
        });


        // Below KitKat, IR counts as present when the "irda" system service exists; from KitKat up
        // it comes from the platform's consumer-IR feature flag.
        hasIrFeature = Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT
                ? getActivity().getSystemService("irda") != null
                : getActivity()
                .getApplicationContext()
                .getPackageManager()
                .hasSystemFeature(PackageManager.FEATURE_CONSUMER_IR);
        // Every key below shares this fragment as listener: onClick picks the sender and the view
        // id picks the pattern. The colour keys and Ok_left/Ok_right are registered but have no
        // entry in irCodes, so with IR present their clicks transmit nothing.
        Button btnmute = (Button) view.findViewById(R.id.mute);
        btnmute.setOnClickListener(this);
        Button buttonAv = (Button) view.findViewById(R.id.powerOnOff);
        buttonAv.setOnClickListener(this);
        Button btnInput = (Button) view.findViewById(R.id.buttonAV);
        btnInput.setOnClickListener(this);
        Button button0 = (Button) view.findViewById(R.id.button0);
        button0.setOnClickListener(this);
        Button button1 = (Button) view.findViewById(R.id.button1);
        button1.setOnClickListener(this);
        Button button2 = (Button) view.findViewById(R.id.button2);
        button2.setOnClickListener(this);
        Button button3 = (Button) view.findViewById(R.id.button3);
        button3.setOnClickListener(this);
        Button button4 = (Button) view.findViewById(R.id.button4);
        button4.setOnClickListener(this);
        Button button5 = (Button) view.findViewById(R.id.button5);
        button5.setOnClickListener(this);
        Button button6 = (Button) view.findViewById(R.id.button6);
        button6.setOnClickListener(this);
        Button button7 = (Button) view.findViewById(R.id.button7);
        button7.setOnClickListener(this);
        Button button8 = (Button) view.findViewById(R.id.button8);
        button8.setOnClickListener(this);
        Button button9 = (Button) view.findViewById(R.id.button9);
        button9.setOnClickListener(this);
        Button buttonIndex = (Button) view.findViewById(R.id.index);
        buttonIndex.setOnClickListener(this);
        Button buttonChlist = (Button) view.findViewById(R.id.Ch_list);
        buttonChlist.setOnClickListener(this);
        Button buttonOkup = (Button) view.findViewById(R.id.Ok_Up);
        buttonOkup.setOnClickListener(this);
        Button buttonvolumeup = (Button) view.findViewById(R.id.volume_UP);
        buttonvolumeup.setOnClickListener(this);
        Button buttonchanneltup = (Button) view.findViewById(R.id.channel_UP);
        buttonchanneltup.setOnClickListener(this);
        Button buttonOkleft = (Button) view.findViewById(R.id.Ok_left);
        buttonOkleft.setOnClickListener(this);
        Button buttonOok = (Button) view.findViewById(R.id.Ok);
        buttonOok.setOnClickListener(this);
        Button btnOkright = (Button) view.findViewById(R.id.Ok_right);
        btnOkright.setOnClickListener(this);
        Button btnVolumeDown = (Button) view.findViewById(R.id.volume_DOWN);
        btnVolumeDown.setOnClickListener(this);
        Button btnChannelDown = (Button) view.findViewById(R.id.channel_DOWN);
        btnChannelDown.setOnClickListener(this);
        Button btnOkdown = (Button) view.findViewById(R.id.OK_Down);
        btnOkdown.setOnClickListener(this);
        Button btnMenu = (Button) view.findViewById(R.id.menu_full);
        btnMenu.setOnClickListener(this);
        Button btnred = (Button) view.findViewById(R.id.red);
        btnred.setOnClickListener(this);
        Button btngreen = (Button) view.findViewById(R.id.green);
        btngreen.setOnClickListener(this);
        Button btnblue = (Button) view.findViewById(R.id.blue);
        btnblue.setOnClickListener(this);
        Button btnyellow = (Button) view.findViewById(R.id.yellow);
        btnyellow.setOnClickListener(this);

        // Rebuilt on every view creation, so each Pronto string is converted once here rather than
        // on each click. Keys are matched only by view id, so renaming a layout id means updating
        // both the listener line above and the put here.
        irCodes = new SparseArray<String>();
        irCodes.put(R.id.powerOnOff, buildIrPattern("0000 006D 0022 0003 00AC 00AB 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0689 00AC 00AB 0015 0041 0015 0E3F"));
        irCodes.put(R.id.mute, buildIrPattern("0000 006D 0022 0003 00AC 00AB 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0689 00AC 00AB 0015 0041 0015 0E3F"));
        irCodes.put(R.id.buttonAV, buildIrPattern("0000 006D 0022 0003 00AC 00AB 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0689 00AC 00AB 0015 0041 0015 0E3F"));
        irCodes.put(R.id.button1, buildIrPattern("0000 006D 0022 0003 00AC 00AB 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0689 00AC 00AB 0015 0041 0015 0E3F"));
        irCodes.put(R.id.button2, buildIrPattern("0000 006D 0022 0003 00AC 00AB 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0689 00AC 00AB 0015 0041 0015 0E3F"));
        irCodes.put(R.id.button3, buildIrPattern("0000 006D 0022 0003 00AC 00AB 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0689 00AC 00AB 0015 0041 0015 0E3F"));
        irCodes.put(R.id.button4, buildIrPattern("0000 006D 0022 0003 00AC 00AB 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0689 00AC 00AB 0015 0041 0015 0E3F"));
        irCodes.put(R.id.button5, buildIrPattern("0000 006D 0022 0003 00AC 00AB 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0689 00AC 00AB 0015 0041 0015 0E3F"));
        irCodes.put(R.id.button6, buildIrPattern("0000 006D 0022 0003 00AC 00AB 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0689 00AC 00AB 0015 0041 0015 0E3F"));
        irCodes.put(R.id.button7, buildIrPattern("0000 006D 0022 0003 00AC 00AB 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0689 00AC 00AB 0015 0041 0015 0E3F"));
        irCodes.put(R.id.button8, buildIrPattern("0000 006D 0022 0003 00AC 00AB 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0689 00AC 00AB 0015 0041 0015 0E3F"));
        irCodes.put(R.id.button9, buildIrPattern("0000 006D 0022 0003 00AC 00AB 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0689 00AC 00AB 0015 0041 0015 0E3F"));
        irCodes.put(R.id.button0, buildIrPattern("0000 006D 0022 0003 00AC 00AB 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0689 00AC 00AB 0015 0041 0015 0E3F"));
        irCodes.put(R.id.index, buildIrPattern("0000 006D 0022 0003 00AC 00AB 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0689 00AC 00AB 0015 0041 0015 0E3F"));
        irCodes.put(R.id.Ch_list, buildIrPattern("0000 006D 0022 0003 00AC 00AB 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0689 00AC 00AB 0015 0041 0015 0E3F"));
        irCodes.put(R.id.volume_UP, buildIrPattern("0000 006D 0022 0003 00AC 00AB 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0689 00AC 00AB 0015 0041 0015 0E3F"));
        irCodes.put(R.id.volume_DOWN, buildIrPattern("0000 006D 0022 0003 00AC 00AB 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0689 00AC 00AB 0015 0041 0015 0E3F"));
        irCodes.put(R.id.channel_UP, buildIrPattern("0000 006D 0022 0003 00AC 00AB 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0689 00AC 00AB 0015 0041 0015 0E3F"));
        irCodes.put(R.id.channel_DOWN, buildIrPattern("0000 006D 0022 0003 00AC 00AB 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0689 00AC 00AB 0015 0041 0015 0E3F"));
        irCodes.put(R.id.menu_full, buildIrPattern("0000 006D 0022 0003 00AC 00AB 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0689 00AC 00AB 0015 0041 0015 0E3F"));
        irCodes.put(R.id.Ok, buildIrPattern("0000 006D 0022 0003 00AC 00AB 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0689 00AC 00AB 0015 0041 0015 0E3F"));
        irCodes.put(R.id.Ok_Up, buildIrPattern("0000 006D 0022 0003 00AC 00AB 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0689 00AC 00AB 0015 0041 0015 0E3F"));
        irCodes.put(R.id.OK_Down, buildIrPattern("0000 006D 0022 0003 00AC 00AB 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0689 00AC 00AB 0015 0041 0015 0E3F"));
        // Exactly one sender is prepared by SDK level. The pre-KitKat branch also requires
        // hasIrFeature, because initIrReflection dereferences the "irda" service.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            initConsumerIr();
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT
                && hasIrFeature) {
            initIrReflection();
        }
        return view;
    }

    /**
     * Dispatches on the same SDK boundary that onCreateView used, so each click reaches the sender
     * whose fields were initialised there.
     */
    @Override
    public void onClick(View v) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            sendIrConsumer(v);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            sendIrReflective(v);
        }
    }

    // Converts a Pronto hex code into "frequency,duration,duration,..." form.
    protected String buildIrPattern(String pattern) {
        // Wrapped in an ArrayList because the list from Arrays.asList is fixed-size, and the
        // remove and add calls below would throw on it.
        List<String> patternList = new ArrayList<String>(
                Arrays.asList(pattern.split(" ")));
        // Word 0 is discarded without being read.
        patternList.remove(0);
        // Word 1 is the Pronto frequency word, parsed as hex; for example, "0064" gives 100.
        int frequency = Integer.parseInt(patternList.remove(0), 16);
        // Words 2 and 3 are also dropped unread, so patternList now holds only the burst
        // durations, starting at the original fifth word.
        patternList.remove(0);
        patternList.remove(0);
        // Pronto carrier formula; with a frequency word of 100 this is 1000000 / 24.1246, about
        // 41451.46.
        double calculatedFrequency = 1000000 / (frequency * 0.241246);
        // Each remaining word is replaced in place by its decimal string, scaled or not depending
        // on the branch below.
        for (int i = 0; i < patternList.size(); i++) {
            // API 19 before 4.4.3 gets raw cycle counts in decimal, so "0015" becomes "21". Other
            // levels from 19 up, and HTC devices on any other level, get 21 * 26 = 546. Pre-KitKat
            // non-HTC devices get the raw cycle counts in decimal too.
            if (IrTiming.takesCycleCounts()) {
                patternList.set(i,
                        Integer.toString(Integer.parseInt(patternList.get(i), 16)));
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                    || Build.MANUFACTURER.equalsIgnoreCase("HTC")) {
                // Cycle counts are scaled to microseconds with a fixed factor of 26
                patternList
                        .set(i, Integer.toString(Integer.parseInt(
                                patternList.get(i), 16) * 26));
            } else {
                // Produces the same text as the first branch: the raw count in decimal, unscaled.
                patternList.set(i,
                        Integer.toString(Integer.parseInt(patternList.get(i), 16)));
            }
        }
        // Inserted after the loop so the frequency is not run through the duration conversion; the
        // int cast truncates, so 41451.46 becomes "41451".
        patternList.add(0, Integer.toString((int) calculatedFrequency));
        // Every item, the last included, is followed by a comma, as in "41451,21,21,".
        // sendIrConsumer relies on split dropping that trailing empty field, and sendIrReflective
        // passes the comma through as is.
        String irPattern = "";
        for (String item : patternList) {
            irPattern += item + ",";
        }
        return irPattern;
    }
}
