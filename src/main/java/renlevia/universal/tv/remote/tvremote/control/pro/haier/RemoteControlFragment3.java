/*
 * Turns a multi-page remote layout into an infrared sender. onCreateView inflates the pages, makes
 * this fragment the click listener of each control button, decides whether the device has an
 * emitter, and fills a map from button id to a pattern string built from a hex word list. A click
 * looks up the pattern for the pressed button and sends it through ConsumerIrManager on API 19 and
 * later, or below that through a method found by reflection on the "irda" system service. The
 * pattern map, the emitter flag and the IR handles are all set in onCreateView and read on the
 * click path, so onCreateView must run before any send. Devices without an emitter get a toast
 * instead of a transmission.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.haier;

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
 * A single onClick serves every registered remote button: it routes by API level, and the send
 * helpers pick the pattern by the clicked view's id.
 */
public class RemoteControlFragment3 extends Fragment implements View.OnClickListener {

    View rootView;
    /**
     * Holds the remote's pages; flipButton advances it one page per tap, using the fade animations
     * below.
     */
    ViewFlipper viewFlipper;
    Animation fadeInAnimation, fadeOutAnimation;
    Button flipButton;

    /**
     * Keyed by button view id; each value is the comma-separated output of buildIrPattern, carrier
     * value first and then the timing entries, e.g. "414514,52,78,". An id with no entry sends
     * nothing.
     */
    SparseArray<String> irCodes;
    /**
     * consumerIrManager is only used from API 19. irSendMethod and irService are used together
     * below API 19: the method is invoked on that service object.
     */
    ConsumerIrManager consumerIrManager;
    Method irSendMethod;
    Object irService;
    /**
     * Boxed flag, null until onCreateView sets it, and both send methods unbox it, so they depend
     * on onCreateView having run first. initIrda can later turn it to false.
     */
    Boolean hasIrEmitter;

    /**
     * Passes the stored pattern string unchanged as the single String argument of the reflected
     * method, so the service receives the same comma-separated text that sendViaConsumerIr parses
     * itself.
     */
    private void sendViaIrda(View view) {
        String irCode = irCodes.get(view.getId());
        // A device with no emitter never reaches the reflective call, because initIrda only runs
        // when the irda service is present. Only the three reflection exceptions are caught, and each
        // is just printed.
        if (irCode != null && hasIrEmitter) {
            try {
                // irSendMethod is non-null here: initIrda ran because the flag was true, and if it
                // found no method it set the flag to false, so this branch is skipped.
                irSendMethod.invoke(irService, irCode);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        } else if (!hasIrEmitter) {
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast),
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Splits the pattern on commas, taking part 0 as the carrier value and the rest as the int
     * timing array. For "414514,52,78," Java's split drops the trailing empty string and gives
     * three parts, so the array is [52, 78] and transmit gets 414514.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void sendViaConsumerIr(View view) {
        String irCode = irCodes.get(view.getId());
        if (irCode != null && hasIrEmitter) {
            String[] irCodeParts = irCode.split(",");
            // The length is one less than the part count because part 0 is the carrier value, not
            // a timing.
            int[] irCodeParsed = new int[irCodeParts.length - 1];
            // Array entry i comes from part i + 1, and each is logged under PATTERN as it is
            // parsed. This parsing sits before the try below, so a NumberFormatException here
            // propagates to the caller.
            for (int i = 0; i < irCodeParsed.length; i++) {
                irCodeParsed[i] = Integer.parseInt(irCodeParts[i + 1]);
                Log.d("PATTERN", irCodeParts[i+1]);
            }
            // NumberFormatException extends IllegalArgumentException, so a non-numeric carrier
            // part is caught here along with any IllegalArgumentException from transmit; either is
            // only printed. FREQ is logged only when transmit returns normally.
            try {
                consumerIrManager.transmit(Integer.parseInt(irCodeParts[0]), irCodeParsed);
                Log.d("FREQ", irCodeParts[0]);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        } else if (!hasIrEmitter) {
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast),
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Only called below API 19 after the "irda" service was found, so irService is non-null here.
     * Looks up a public write_irsend(String) method on the service's runtime class; if there is
     * none, clearing the flag makes later clicks show the toast instead of invoking a null method.
     */
    public void initIrda() {
        irService = getActivity().getSystemService("irda");
        Class irdaClass = irService.getClass();
        Class[] paramString = new Class[1];
        paramString[0] = String.class;
        try {
            irSendMethod = irdaClass.getMethod("write_irsend", paramString);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            hasIrEmitter = false;
        }
    }


    /**
     * Only delegates to the superclass. rootView, viewFlipper and flipButton keep their references
     * until the next onCreateView reassigns them.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();


    }

    /**
     * Fetches the manager once. It is called on API 19 and later whether or not the consumer IR
     * feature was reported, and sendViaConsumerIr only uses it while the flag is true.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void initConsumerIr() {
        consumerIrManager = (ConsumerIrManager)
                getActivity().getSystemService(Context.CONSUMER_IR_SERVICE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.view_flipper, container, false);
        flipButton = (Button) rootView.findViewById(R.id.view_flipper_button);
        viewFlipper = (ViewFlipper) rootView.findViewById(R.id.viewflipper);
        // Both animations load through the application context; the flipper plays fade-in on the
        // incoming page and fade-out on the outgoing one.
        fadeInAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_in);
        fadeOutAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_out);
        viewFlipper.setInAnimation(fadeInAnimation);
        viewFlipper.setOutAnimation(fadeOutAnimation);

        // flipButton gets its own listener rather than this fragment, so onClick never receives
        // it. showNext wraps back to the first page after the last.
        flipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewFlipper.showNext();
            }
        });


        // Below API 19 the presence of the "irda" system service counts as an emitter; from 19 the
        // package manager's consumer IR feature decides. This must be assigned before initIrda,
        // which may reset it to false, and before any click unboxes it.
        hasIrEmitter = Build.VERSION.SDK_INT < 19
                ? getActivity().getSystemService("irda") != null
                : getActivity().getApplicationContext().getPackageManager()
                .hasSystemFeature(PackageManager.FEATURE_CONSUMER_IR);


        ((Button) rootView.findViewById(R.id.mute)).
                setOnClickListener(this);
        ((Button) rootView.findViewById(R.id.powerOnOff)).
                setOnClickListener(this);
        ((Button) rootView.findViewById(R.id.buttonAV)).
                setOnClickListener(this);
        ((Button) rootView.findViewById(R.id.button0)).
                setOnClickListener(this);
        ((Button) rootView.findViewById(R.id.button1)).
                setOnClickListener(this);
        ((Button) rootView.findViewById(R.id.button2)).
                setOnClickListener(this);
        ((Button) rootView.findViewById(R.id.button3)).
                setOnClickListener(this);
        ((Button) rootView.findViewById(R.id.button4)).
                setOnClickListener(this);
        ((Button) rootView.findViewById(R.id.button5)).
                setOnClickListener(this);
        ((Button) rootView.findViewById(R.id.button6)).
                setOnClickListener(this);
        ((Button) rootView.findViewById(R.id.button7)).
                setOnClickListener(this);
        ((Button) rootView.findViewById(R.id.button8)).
                setOnClickListener(this);
        ((Button) rootView.findViewById(R.id.button9)).
                setOnClickListener(this);
        ((Button) rootView.findViewById(R.id.index)).
                setOnClickListener(this);
        ((Button) rootView.findViewById(R.id.Ch_list)).
                setOnClickListener(this);
        ((Button) rootView.findViewById(R.id.Ok_Up)).
                setOnClickListener(this);

        ((Button) rootView.findViewById(R.id.volume_UP)).
                setOnClickListener(this);
        ((Button) rootView.findViewById(R.id.channel_UP)).
                setOnClickListener(this);
        ((Button) rootView.findViewById(R.id.Ok_left)).
                setOnClickListener(this);
        ((Button) rootView.findViewById(R.id.Ok)).
                setOnClickListener(this);
        ((Button) rootView.findViewById(R.id.Ok_right)).
                setOnClickListener(this);
        ((Button) rootView.findViewById(R.id.volume_DOWN)).
                setOnClickListener(this);
        ((Button) rootView.findViewById(R.id.channel_DOWN)).
                setOnClickListener(this);
        ((Button) rootView.findViewById(R.id.OK_Down)).
                setOnClickListener(this);


        ((Button) rootView.findViewById(R.id.menu_full)).
                setOnClickListener(this);
        ((Button) rootView.findViewById(R.id.red)).
                setOnClickListener(this);
        ((Button) rootView.findViewById(R.id.green)).
                setOnClickListener(this);
        ((Button) rootView.findViewById(R.id.blue)).
                setOnClickListener(this);
        ((Button) rootView.findViewById(R.id.yellow)).
                setOnClickListener(this);

        // Filled after the listeners are attached but before the view is returned, so the map is
        // complete before any click can arrive. Each string passes through buildIrPattern once
        // here, so the device-dependent scaling is fixed at view creation.
        irCodes = new SparseArray<String>();

        // IR patterns

        irCodes.put(R.id.powerOnOff, buildIrPattern("0000 006D 002C 0002 014F 00A7 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 036E 014F 00A7 0015 0D7B"));
        irCodes.put(R.id.mute, buildIrPattern("0000 006D 002C 0002 014F 00A7 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 036E 014F 00A7 0015 0D7B"));
        irCodes.put(R.id.buttonAV, buildIrPattern("0000 006D 002C 0002 014F 00A7 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 036E 014F 00A7 0015 0D7B"));
        irCodes.put(R.id.button1, buildIrPattern("0000 006D 002C 0002 014F 00A7 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 036E 014F 00A7 0015 0D7B"));
        irCodes.put(R.id.button2, buildIrPattern("0000 006D 002C 0002 014F 00A7 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 036E 014F 00A7 0015 0D7B"));
        irCodes.put(R.id.button3, buildIrPattern("0000 006D 002C 0002 014F 00A7 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 036E 014F 00A7 0015 0D7B"));
        irCodes.put(R.id.button4, buildIrPattern("0000 006D 002C 0002 014F 00A7 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 036E 014F 00A7 0015 0D7B"));
        irCodes.put(R.id.button5, buildIrPattern("0000 006D 002C 0002 014F 00A7 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 036E 014F 00A7 0015 0D7B"));
        irCodes.put(R.id.button6, buildIrPattern("0000 006D 002C 0002 014F 00A7 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 036E 014F 00A7 0015 0D7B"));
        irCodes.put(R.id.button7, buildIrPattern("0000 006D 002C 0002 014F 00A7 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 036E 014F 00A7 0015 0D7B"));
        irCodes.put(R.id.button8, buildIrPattern("0000 006D 002C 0002 014F 00A7 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 036E 014F 00A7 0015 0D7B"));
        irCodes.put(R.id.button9, buildIrPattern("0000 006D 002C 0002 014F 00A7 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 036E 014F 00A7 0015 0D7B"));
        irCodes.put(R.id.button0, buildIrPattern("0000 006D 002C 0002 014F 00A7 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 036E 014F 00A7 0015 0D7B"));
        irCodes.put(R.id.volume_UP, buildIrPattern("0000 006D 002C 0002 014F 00A7 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 036E 014F 00A7 0015 0D7B"));
        irCodes.put(R.id.volume_DOWN, buildIrPattern("0000 006D 002C 0002 014F 00A7 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 036E 014F 00A7 0015 0D7B"));
        irCodes.put(R.id.channel_UP, buildIrPattern("0000 006D 002C 0002 014F 00A7 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 036E 014F 00A7 0015 0D7B"));
        irCodes.put(R.id.channel_DOWN, buildIrPattern("0000 006D 002C 0002 014F 00A7 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 036E 014F 00A7 0015 0D7B"));
        irCodes.put(R.id.menu_full, buildIrPattern("0000 006D 002C 0002 014F 00A7 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 036E 014F 00A7 0015 0D7B"));
        irCodes.put(R.id.Ok_left, buildIrPattern("0000 006D 002C 0002 014F 00A7 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 036E 014F 00A7 0015 0D7B"));
        irCodes.put(R.id.Ok_right, buildIrPattern("0000 006D 002C 0002 014F 00A7 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 036E 014F 00A7 0015 0D7B"));
        irCodes.put(R.id.Ok_Up, buildIrPattern("0000 006D 002C 0002 014F 00A7 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 036E 014F 00A7 0015 0D7B"));
        irCodes.put(R.id.OK_Down, buildIrPattern("0000 006D 002C 0002 014F 00A7 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 036E 014F 00A7 0015 0D7B"));
        // Uses the same API 19 split as onClick. ConsumerIrManager is set up from 19; below 19 the
        // reflective path is prepared only when the flag says the service exists.
        int apiLevel = Build.VERSION.SDK_INT;
        if (apiLevel >= 19)
            initConsumerIr();
        else if (apiLevel < 19 && hasIrEmitter)
            initIrda();

        return rootView;
    }

    @Override
    public void onClick(View view) {
        // Same API 19 boundary as the setup in onCreateView, so the handle used to send is always
        // the one that was initialised there.
        int apiLevel = Build.VERSION.SDK_INT;
        if (apiLevel >= 19) {
            sendViaConsumerIr(view);
        } else if (apiLevel < 19) {
            sendViaIrda(view);
        }
    }

    /**
     * Converts a space-separated hex word list into the comma string stored in irCodes. Word 0 is
     * dropped, word 1 parsed as hex becomes the frequency word, words 2 and 3 are dropped, and
     * each remaining word becomes a decimal timing, scaled or not. Example: "0000 000A 0001 0000
     * 0002 0003" gives frequency word 10 and timings 2 and 3, which become 52 and 78 on the
     * scaling branch, for "414514,52,78,". Input with fewer than four words makes remove throw,
     * and a non-hex word makes parseInt throw.
     */
    protected String buildIrPattern(String patternString) {
        List<String> irPattern = new ArrayList(Arrays.asList(patternString.split(" ")));
        irPattern.remove(0);
        int irFrequency = Integer.parseInt(irPattern.remove(0), 16);
        irPattern.remove(0);
        irPattern.remove(0);
        // Each remaining word is replaced in place, so the list keeps its length and order while
        // being converted.
        for (int i = 0; i < irPattern.size(); i++) {
            // If IrTiming.takesCycleCounts() is true, the hex value is kept as is. Otherwise API
            // 19 and later, or an HTC device, multiplies it by 26, so "0002" becomes 52. Any other
            // device keeps the raw value.
            int pulse_or_gap;
            int apiLevel = Build.VERSION.SDK_INT;
            // On API 19 before 4.4.3, each hex word is converted to decimal unscaled, for example "000A"
            // becomes "10".
            if (IrTiming.takesCycleCounts())
                pulse_or_gap = Integer.parseInt(irPattern.get(i), 16);
            else if (apiLevel >= Build.VERSION_CODES.KITKAT || Build.MANUFACTURER.equalsIgnoreCase
                    ("HTC"))
                pulse_or_gap = 26 * Integer.parseInt(irPattern.get(i), 16);
            else
                pulse_or_gap = Integer.parseInt(irPattern.get(i), 16);
            irPattern.set(i, Integer.toString(pulse_or_gap));
        }
        // Carrier value = 1,000,000 / (frequency word × 0.241246), truncated to int. For frequency
        // word 10: 10 × 0.241246 = 2.41246, and 1,000,000 / 2.41246 ≈ 414514.6, giving 414514. A
        // frequency word of 0 yields double infinity, which the int cast turns into
        // Integer.MAX_VALUE.
        int periods = (int) (1000000.0 / (((double) irFrequency)
                * 0.241246));
        // Index 0 is the position sendViaConsumerIr reads as the frequency argument to transmit.
        irPattern.add(0, Integer.toString(periods));
        // The concatenation leaves a trailing comma after the last entry; split in
        // sendViaConsumerIr discards the empty piece after it.
        String pattern = "";
        for (String irPatternPart : irPattern) {
            pattern += irPatternPart + ",";
        }
        return pattern;
    }

}
