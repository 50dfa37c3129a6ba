/*
 * Drives an infrared remote screen: the fragment inflates a two-page flipper layout, turns a fixed
 * table of hex code strings into comma-separated carrier-and-duration strings keyed by button id,
 * and sends the matching string when one of those buttons is clicked. onCreateView does all setup
 * in one pass and in a fixed order: view lookup, the irSupported flag, click listeners, the code
 * table, then the sending backend for the running API level. On API 19 and above clicks go through
 * ConsumerIrManager. Below it they go through a write_irsend method found by reflection on the
 * "irda" system service. The shared fields are set only by onCreateView and the two init methods,
 * and the send methods only read them.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.loewe;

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
 * The fragment itself is the click listener for every code button, so one onClick routes them all.
 * Only the flipper button has its own listener, and it never reaches that method.
 */
public class IrRemoteFragment extends Fragment implements View.OnClickListener {
    /**
     * Maps a button's view id to the string buildIrPattern produced for it: the carrier value
     * first, then the durations, each followed by a comma.
     */
    SparseArray<String> irCodes;
    Button flipperButton;
    Animation fadeInAnimation;
    Animation fadeOutAnimation;
    /**
     * Boxed flag that stays null until onCreateView sets it. Both send methods unbox it, so they
     * must only run after onCreateView. initLegacyIr can later set it to false.
     */
    Boolean irSupported;
    View rootView;
    ViewFlipper viewFlipper;
    /**
     * Set only on API 19 and above by initConsumerIr, and used only by sendConsumerIr.
     */
    ConsumerIrManager consumerIr;
    /**
     * Both this field and irdaService are set by initLegacyIr, which runs only below API 19 when
     * an "irda" service was found. sendLegacyIr invokes this method on that service object.
     */
    Method irsendMethod;
    Object irdaService;
    /**
     * Sends the clicked button's stored string, trailing comma included, as the single String
     * argument of the reflected method. Without support it shows the toast whatever the view. With
     * support but no stored code it does nothing. Exceptions from invoke are printed and the click
     * is otherwise dropped.
     */
    private void sendLegacyIr(View view) {
        String tohex = irCodes.get(view.getId());
        if (tohex != null && (irSupported)) {
            try {
                // irsendMethod is set by the time this runs, because initLegacyIr either found it
                // or set irSupported to false, which leads to the toast branch instead.
                irsendMethod.invoke(irdaService, tohex);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        } else if (!(irSupported)) {
            // Reached only when irSupported is false, since a true flag with a null code matches
            // neither branch.
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Splits the stored string into the carrier value and the duration list and hands them to
     * ConsumerIrManager.transmit. String.split drops trailing empty strings, so the final comma
     * adds no empty element: "38028,546,1638," splits into three parts, giving a carrier of 38028
     * and the two-entry pattern {546, 1638}.
     */
    @TargetApi(23)
    private void sendConsumerIr(View view) {
        String tohex = irCodes.get(view.getId());
        if (tohex != null && (irSupported)) {
            // tohex always begins with the carrier value written by buildIrPattern, so parts has
            // at least one element and the array size below is never negative.
            String[] parts = tohex.split(",");
            // One slot fewer than parts, because parts[0] is the carrier value and not a duration.
            int[] arr = new int[parts.length - 1];

            for (int i = 0; i < arr.length; i++) {
                // Offset by one to skip the carrier value. Each piece was written by
                // Integer.toString, so parsing it back as base 10 gives the same number.
                arr[i] = Integer.parseInt(parts[i + 1]);
                Log.d("PATTERN", parts[i + 1]);
            }

            try {
                // transmit takes the carrier frequency as its first argument and the alternating
                // on and off durations as its array. An IllegalArgumentException it throws is only
                // printed.
                consumerIr.transmit(Integer.parseInt(parts[0]), arr);
                Log.d("FREQ", parts[0]);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        } else if (!(irSupported)) {
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Looks up the "irda" system service and, by reflection, its public write_irsend method. It is
     * called only after that service was seen to be non-null, so getClass has an object to work
     * on. If the method is absent, the flag is cleared so later clicks show the toast rather than
     * invoking a null Method.
     */
    public void initLegacyIr() {
        irdaService = getActivity().getSystemService("irda");
        Class irdaClass = irdaService.getClass();
        // getMethod matches exact parameter types, so this one-element array limits the match to a
        // write_irsend that takes a single String.
        Class[] parameter = new Class[1];
        parameter[0] = String.class;
        try {
            // look up the vendor's write_irsend method on the irda service
            irsendMethod = irdaClass.getMethod("write_irsend", parameter);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            irSupported = false;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Fetches the platform IR manager. It is stored even when irSupported is false, but
     * sendConsumerIr uses it only when that flag is true.
     */
    @TargetApi(23)
    public void initConsumerIr() {
        consumerIr = (ConsumerIrManager) getActivity().getSystemService(Context.CONSUMER_IR_SERVICE);
    }

    /**
     * Builds the whole remote on each view creation: inflates the layout, wires the flipper and
     * its fades, decides irSupported, attaches this fragment to every code button, fills irCodes,
     * then initialises the IR backend for the running API level. Clicks are delivered on the main
     * thread only after this method returns, so listeners attached before irCodes is filled still
     * see the full table.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.view_flipper, container, false);
        flipperButton = (Button) rootView.findViewById(R.id.view_flipper_button);
        viewFlipper = (ViewFlipper) rootView.findViewById(R.id.viewflipper);
        // The same two animations serve every page change: setInAnimation applies to the entering
        // child and setOutAnimation to the leaving one.
        fadeInAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_in);
        fadeOutAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_out);
        viewFlipper.setInAnimation(fadeInAnimation);
        viewFlipper.setOutAnimation(fadeOutAnimation);
        // Each press advances one page, and ViewFlipper wraps from the last child back to the
        // first.
        flipperButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewFlipper.showNext();
            }
        });
        PackageManager packageManager = getActivity().getApplicationContext().getPackageManager();
        // This must come before the button listeners are attached below, because both send paths
        // unbox this flag. Below API 19 the feature is never reported, so the "irda" service counts.
        irSupported = Build.VERSION.SDK_INT >= 19
                ? packageManager.hasSystemFeature(PackageManager.FEATURE_CONSUMER_IR)
                : getActivity().getSystemService("irda") != null;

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

        // Every button given this fragment as listener above gets an entry here, 29 in all, so a
        // click finds no code only for a view outside that list. Each string is converted once
        // here rather than on every click.
        irCodes = new SparseArray<String>();

        //Nahraj kódy pro tlačítka
        irCodes.put(R.id.powerOnOff, buildIrPattern("0000 006D 0022 0002 0157 00AB 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0016 0015 0015 0040 0015 0015 0016 003F 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 0015 0016 003F 0015 0016 0015 0040 0015 0040 0015 0040 0015 0040 0015 0622 0156 0055 0016 0622"));
        irCodes.put(R.id.mute, buildIrPattern("0000 006D 0022 0002 0156 00AB 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0016 003F 0016 003F 0016 0015 0015 0040 0015 0016 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0621 0155 0055 0016 0621"));
        irCodes.put(R.id.buttonAV, buildIrPattern("0000 006D 0022 0002 0156 00AB 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0015 0040 0015 0015 0016 0015 0016 003F 0016 003F 0016 0015 0015 0040 0015 0015 0016 0015 0016 003F 0016 003F 0016 0015 0015 0016 0015 003F 0016 0015 0016 003F 0016 0622 0157 0055 0016 0622"));
        irCodes.put(R.id.button1, buildIrPattern("0000 006E 0022 0002 0155 00AA 0015 0015 0016 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0016 0015 0015 0040 0015 0040 0015 0040 0015 0015 0016 0015 0016 0015 0015 0016 0015 0040 0015 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0619 0154 0055 0015 0E32"));
        irCodes.put(R.id.button2, buildIrPattern("0000 006E 0022 0002 0156 00AB 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0016 0015 0040 0015 0040 0015 0040 0015 0040 0015 003F 0016 003F 0016 003F 0016 0015 0016 0015 0016 003F 0016 003F 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 0015 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 061F 0155 0055 0016 061F"));
        irCodes.put(R.id.button3, buildIrPattern("0000 006E 0022 0002 0156 00AB 0015 0016 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0015 0015 0016 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0620 0155 0055 0016 0620"));
        irCodes.put(R.id.button4, buildIrPattern("0000 006E 0022 0002 0155 00AA 0015 0015 0016 0015 0016 0015 0015 0016 0015 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0016 0015 0015 0040 0015 0015 0016 0015 0016 003F 0016 0015 0015 0015 0016 0015 0016 003F 0016 0015 0016 003F 0016 003F 0016 0015 0015 0040 0015 0040 0015 0040 0015 061A 0154 0055 0016 061A"));
        irCodes.put(R.id.button5, buildIrPattern("0000 006E 0022 0002 0155 00AA 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0016 0015 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0016 003F 0016 003F 0016 003F 0015 0016 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 061B 0154 0055 0016 061B"));
        irCodes.put(R.id.button6, buildIrPattern("0000 006E 0022 0002 0154 00AA 0016 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0015 0040 0015 0040 0015 0015 0016 0015 0016 003F 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0015 0016 003F 0016 003F 0016 003F 0016 0618 0154 0055 0016 0618"));
        irCodes.put(R.id.button7, buildIrPattern("0000 006E 0022 0002 0154 00AA 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0015 0015 0016 003F 0016 003F 0016 0015 0016 003F 0016 0015 0015 0015 0016 0015 0016 003F 0016 0015 0016 0015 0015 0040 0015 0015 0016 003F 0016 003F 0016 003F 0016 0619 0155 0055 0016 0619"));
        irCodes.put(R.id.button8, buildIrPattern("0000 006E 0022 0002 0154 00AA 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0016 0015 0015 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0015 0015 0016 003F 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0619 0155 0055 0015 0619"));
        irCodes.put(R.id.button9, buildIrPattern("0000 006E 0022 0002 0154 00AB 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0016 003F 0016 003F 0016 003F 0016 0015 0016 003F 0016 0015 0015 0016 0015 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 0015 0016 003F 0016 003F 0016 003F 0016 061C 0155 0055 0015 061C"));
        irCodes.put(R.id.button0, buildIrPattern("0000 006D 0022 0002 0155 00AB 0016 0015 0015 0015 0016 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0016 003F 0016 003F 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0620 0156 0055 0015 0620"));
        irCodes.put(R.id.index, buildIrPattern("0000 006E 0022 0002 0155 00AC 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0015 0016 0015 003F 0016 0015 0016 003F 0016 003F 0016 0015 0016 0015 0015 0015 0016 003F 0016 0015 0016 003F 0016 0015 0015 0015 0016 003F 0016 003F 0016 003F 0016 061E 0155 0055 0016 061E"));
        irCodes.put(R.id.Ch_list, buildIrPattern("0000 006E 0022 0002 0154 00AB 0016 0015 0016 0015 0015 0016 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0015 0040 0015 0040 0015 0015 0016 003F 0016 003F 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0016 003F 0016 0015 0015 0015 0016 003F 0016 003F 0016 003F 0016 061C 0154 0055 0016 061C"));
        irCodes.put(R.id.volume_UP, buildIrPattern("0000 006E 0022 0002 0156 00AB 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0016 0015 0040 0015 0040 0015 0040 0015 003F 0016 003F 0016 003F 0016 003F 0016 0015 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0015 0016 0015 0015 0016 0015 0016 003F 0016 0015 0015 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0040 0015 0620 0155 0055 0016 0620"));
        irCodes.put(R.id.volume_DOWN, buildIrPattern("0000 006D 0022 0002 0157 00AB 0015 0015 0016 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0015 0040 0015 0015 0016 0015 0016 0015 0015 0016 0015 0015 0016 0015 0016 003F 0016 0015 0015 0040 0015 0622 0156 0055 0016 0622"));
        irCodes.put(R.id.channel_UP, buildIrPattern("0000 006D 0022 0002 0157 00AB 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0040 0015 0622 0157 0055 0015 0622"));
        irCodes.put(R.id.channel_DOWN, buildIrPattern("0000 006D 0022 0002 0156 00AB 0016 0015 0015 0015 0016 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0040 0015 0015 0016 003F 0016 0015 0016 003F 0016 003F 0016 0015 0015 0016 0015 0015 0016 003F 0016 0015 0016 003F 0016 0621 0157 0055 0015 0621"));
        irCodes.put(R.id.menu_full, buildIrPattern("0000 006E 0022 0002 0155 00AA 0016 0015 0015 0015 0016 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0016 003F 0016 003F 0016 003F 0016 0015 0016 003F 0016 0015 0015 0040 0015 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 0015 0016 003F 0016 0015 0016 003F 0016 061A 0154 0055 0016 0E34"));
        irCodes.put(R.id.Ok, buildIrPattern("0000 006D 0022 0002 0155 00AB 0016 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0015 0015 0016 003F 0016 0015 0016 003F 0016 003F 0016 0015 0015 0040 0015 0016 0015 0040 0015 0015 0016 003F 0016 0015 0016 0015 0015 0040 0015 0015 0016 003F 0016 0621 0155 0055 0016 0621"));
        irCodes.put(R.id.Ok_left, buildIrPattern("0000 006D 0022 0002 0155 00AB 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0015 0016 0015 0040 0015 0040 0015 0015 0016 003F 0016 003F 0016 0015 0016 003F 0016 0015 0015 0015 0016 0015 0016 003F 0016 0015 0015 0015 0016 003F 0016 0015 0016 003F 0016 0621 0156 0055 0015 0621"));
        irCodes.put(R.id.Ok_right, buildIrPattern("0000 006D 0022 0002 0155 00AB 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0015 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0015 0016 003F 0016 0015 0016 003F 0016 003F 0016 003F 0016 0015 0015 0016 0015 0040 0015 0015 0016 003F 0016 0621 0156 0055 0016 0621"));
        irCodes.put(R.id.Ok_Up, buildIrPattern("0000 006D 0022 0002 0156 00AB 0015 0015 0016 0015 0016 0015 0015 0016 0015 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0016 003F 0016 0015 0016 003F 0016 0015 0015 0015 0016 0015 0016 0015 0015 0040 0015 0016 0015 0040 0015 0621 0155 0055 0016 0621"));
        irCodes.put(R.id.OK_Down, buildIrPattern("0000 006D 0022 0002 0156 00AB 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0016 0015 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0016 0015 0015 0040 0015 0040 0015 0015 0016 003F 0016 0015 0016 003F 0016 0015 0015 0040 0015 0015 0016 0015 0016 003F 0016 0015 0015 0040 0015 0015 0016 003F 0016 0621 0155 0055 0016 0621"));
        irCodes.put(R.id.red, buildIrPattern("0000 006E 0022 0002 0155 00AB 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0016 0015 0015 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0015 0040 0015 0040 0015 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 0015 0016 0015 0015 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0016 003F 0016 061E 0156 0055 0016 061E"));
        irCodes.put(R.id.green, buildIrPattern("0000 006E 0022 0002 0155 00AB 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0016 003F 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0016 003F 0016 0015 0016 003F 0016 0015 0016 003F 0016 0015 0015 0040 0015 0015 0016 0015 0016 003F 0016 0015 0015 0040 0015 0015 0016 003F 0016 0015 0016 003F 0016 061E 0156 0055 0015 061E"));
        irCodes.put(R.id.blue, buildIrPattern("0000 006D 0022 0002 0156 00AB 0016 0015 0015 0015 0016 0015 0016 0015 0015 0016 0015 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0016 0015 003F 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0016 003F 0015 0621 0157 0055 0015 0621"));
        irCodes.put(R.id.yellow, buildIrPattern("0000 006E 0022 0002 0155 00AB 0016 0015 0015 0016 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0016 003F 0016 0015 0016 003F 0016 003F 0016 003F 0016 0015 0015 0040 0015 0015 0016 0015 0016 003F 0016 0015 0016 0015 0015 0015 0016 003F 0016 0015 0016 003F 0016 0620 0156 0055 0015 0620"));

        //Vyber správný systémový Ir a konzumentní Ir
        int apiLevel;
        apiLevel = Build.VERSION.SDK_INT;
        // Uses the same API 19 threshold as onClick, so the backend initialised here is the one
        // onClick's branch later calls.
        if (apiLevel >= 19) {
            initConsumerIr();
        } else if (apiLevel < 19 && irSupported) {
            // Below API 19 with no "irda" service, irSupported is already false, so the reflective
            // lookup is skipped and clicks show the toast.
            initLegacyIr();
        }
        return rootView;
    }

    /**
     * Routes every code-button click by the running API level: 19 and above uses
     * ConsumerIrManager, anything lower uses the reflected legacy call. Exactly one branch runs
     * for any SDK_INT value.
     */
    @Override
    public void onClick(View view) {
        int apiLevel;
        apiLevel = Build.VERSION.SDK_INT;
        if (apiLevel >= 19) {
            IrRemoteFragment.this.sendConsumerIr(view);
        } else if (apiLevel < 19) {
            sendLegacyIr(view);
        }
    }

    /**
     * Converts one space-separated hex code string into the comma-separated decimal form both send
     * methods read. The first four words are treated as a header: the second becomes the leading
     * carrier value and the other three are dropped. Every remaining word becomes one duration. A
     * word that is not valid hex makes Integer.parseInt throw a NumberFormatException out to the
     * caller.
     */
    protected String buildIrPattern(String irNecHexadecimal) {
        // Arrays.asList returns a fixed-size list, so it is copied into an ArrayList to allow the
        // remove and add calls below.
        List<String> pattern = new ArrayList<String>(Arrays.asList(irNecHexadecimal.split(" ")));
        pattern.remove(0);
        // get item 0 remove return string item 0 as int hex
        int patternOneDuration = Integer.parseInt(pattern.remove(0), 16);
        // This removal and the next drop the third and fourth words, leaving only durations in the
        // list.
        pattern.remove(0);
        pattern.remove(0);
        // Each entry is replaced in place, so by the end every element is a decimal string and the
        // list length is unchanged.
        for (int i = 0; i < pattern.size(); i++) {
            int value;
            int apiLevel;
            apiLevel = Build.VERSION.SDK_INT;
            // On API 19 releases before 4.4.3 each duration is sent as the raw cycle count, e.g.
            // 0x0015 = 21.
            if (IrTiming.takesCycleCounts()) {
                value = Integer.parseInt(pattern.get(i), 16);
            } else if (apiLevel >= 19 || Build.MANUFACTURER.equalsIgnoreCase("HTC")) {
                // Each cycle count is multiplied by 26, so 0x003F = 63 becomes 1638.
                value = Integer.parseInt(pattern.get(i), 16) * 26;
            } else {
                // older non-HTC devices get the raw cycle count too
                value = Integer.parseInt(pattern.get(i), 16);
            }
            // Written back as a decimal string, so the join below and Integer.parseInt in
            // sendConsumerIr read it in base 10.
            pattern.set(i, Integer.toString(value));
        }
        // Inserted only after the loop, so the carrier value is not scaled itself. With a second
        // word of 0064 (100) it is 1000000 / 24.1246, about 41451.46, and the int cast truncates
        // that to 41451. A word of 0000 would divide by 0.0, giving Infinity, which the cast turns
        // into Integer.MAX_VALUE.
        pattern.add(0, Integer.toString((int) (1000000 / (patternOneDuration * 0.241246))));
        // Puts a comma after every element, including the last, so [41451, 546, 1638] becomes
        // "41451,546,1638,". The legacy path sends this text unchanged.
        String output = "";
        for (String part : pattern) {
            output += part + ",";
        }
        return output;
    }
}
