/*
 * Shows a TV remote screen and sends an infrared code when one of its keys is tapped. onCreateView
 * inflates a ViewFlipper layout with a fading page button and registers this fragment as the click
 * listener for the remote keys. It then fills irCodes, keyed by view id, with
 * "frequency,duration,...," strings that buildIrCode converts from Pronto hex, and sets
 * hasIrSupport. At the end it prepares the transmitter handle. onClick picks the path by API
 * level: from API 19 sendConsumerIr uses ConsumerIrManager, and below it sendLegacy calls
 * write_irsend on the "irda" service through reflection. Both send methods read the state that
 * onCreateView sets, so clicks depend on it having run, and both show a toast instead when no IR
 * support was detected.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.haier;

import android.annotation.TargetApi;
import android.app.Activity;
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
 * The fragment is itself the listener, so one onClick serves every remote key; the page button has
 * its own anonymous listener and never reaches onClick.
 */
public class RemoteFragment extends Fragment implements View.OnClickListener {

    /**
     * Set only by initLegacyIr. It stays null on API 19 and above, or when the lookup fails, and
     * in that case sendLegacy skips the invoke without showing a toast.
     */
    Method writeIrsendMethod;
    /**
     * Receiver for the reflective invoke; it holds the "irda" system service object once
     * initLegacyIr has run.
     */
    Object irService;
    /**
     * Maps a view id to the string built by buildIrCode. A lookup for an id that was never put
     * returns null, and both send methods then send nothing.
     */
    SparseArray<String> irCodes;
    /**
     * Fetched on API 19 and above every time onCreateView runs, whatever hasIrSupport says; the
     * send path only reaches it when hasIrSupport is true.
     */
    ConsumerIrManager consumerIrManager;
    /**
     * This field is boxed and stays null until onCreateView runs. The send methods unbox it, so they depend
     * on onCreateView having run first.
     */
    Boolean hasIrSupport;
    View rootView;
    /**
     * showNext on a ViewFlipper wraps back to the first child after the last, so the single button
     * cycles through all pages.
     */
    ViewFlipper viewFlipper;
    Button flipperButton;
    Animation fadeInAnimation;
    Animation fadeOutAnimation;


    /**
     * Without IR support every key shows the toast. With support, a missing string or an
     * unresolved method returns silently. Failures inside the invoke are only printed, so a key
     * that fails looks the same to the user as one that was sent.
     */
    private void sendLegacy(View view) {
        String pattern = irCodes.get(view.getId());
        // The invoke runs only when hasIrSupport is true, which is the same condition under which
        // onCreateView ran initLegacyIr below API 19. The whole comma-separated string, frequency first, is
        // passed as the single argument.
        if (pattern != null && hasIrSupport && writeIrsendMethod != null) {
            try {
                // Exceptions thrown inside write_irsend itself arrive wrapped in
                // InvocationTargetException. The string still ends with the trailing comma that
                // buildIrCode leaves.
                writeIrsendMethod.invoke(irService, pattern);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        } else if (!hasIrSupport) {
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void sendConsumerIr(View view) {
        String pattern = irCodes.get(view.getId());
        if (pattern != null && hasIrSupport) {
            String[] elements = pattern.split(",");
            // One shorter than elements because elements[0] is the frequency, hence the i + 1
            // offset in the loop.
            int[] pat = new int[elements.length - 1];
            for (int i = 0; i < pat.length; i++) {
                pat[i] = Integer.parseInt(elements[i + 1]);
                Log.d("PATTERN", elements[i + 1]);
            }
            // The catch also covers a NumberFormatException from parsing elements[0], since that
            // class extends IllegalArgumentException; either failure is only printed.
            try {
                // transmit takes the carrier frequency in hertz first, then pat as alternating on
                // and off durations starting with on.
                consumerIrManager.transmit(Integer.parseInt(elements[0]), pat);
                Log.d("FREQ", elements[0]);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        } else if (!hasIrSupport) {
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();
        }
    }



    /**
     * Must run only after hasIrSupport was found true below API 19, because getClass is called on
     * the service without a null check. A failed lookup leaves writeIrsendMethod null.
     */
    public void initLegacyIr() {
        // This is reached only below API 19 with the "irda" service present. The service is
        // driven by reflection through a public method write_irsend that takes one String.
        irService = getActivity().getSystemService("irda");
        Class<?> irClass = irService.getClass();
        Class<?>[] parameter = new Class[1];
        parameter[0] = String.class;
        try {
            writeIrsendMethod = irClass.getMethod("write_irsend", parameter);
        } catch (NoSuchMethodException nsme) {
            nsme.printStackTrace();
        }
    }

    /**
     * Only delegates. The view fields keep pointing at the old views until the next onCreateView
     * replaces them.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * sendConsumerIr touches the returned manager only when hasIrSupport is true, so a device
     * without the service is not asked to transmit.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void initConsumerIr() {
        consumerIrManager = (ConsumerIrManager) getActivity().getSystemService(Activity.CONSUMER_IR_SERVICE);
    }

    /**
     * The order is views and animations, then hasIrSupport, then listeners and codes, and last the
     * transmitter handle. Every value the send methods read is in place before the view is
     * returned.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false, so the view is returned without being attached to container.
        rootView = inflater.inflate(R.layout.view_flipper, container, false);

        flipperButton = rootView.findViewById(R.id.view_flipper_button);
        viewFlipper = rootView.findViewById(R.id.viewflipper);

        // Both fade animations come from the platform's built-in resources and are applied on
        // every flip, in both directions of the change.
        fadeInAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(),android.R.anim.fade_in);
        fadeOutAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(),android.R.anim.fade_out);

        viewFlipper.setInAnimation(fadeInAnimation);
        viewFlipper.setOutAnimation(fadeOutAnimation);

        flipperButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                viewFlipper.showNext();
            }
        });
        // This is read before the IR setup at the end of onCreateView, which calls initLegacyIr only when
        // the "irda" service is present.
        hasIrSupport = Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT
                ? getActivity().getSystemService("irda") != null
                : getActivity().getApplicationContext().getPackageManager().hasSystemFeature("android.hardware.consumerir");

        // Every id given this listener below also gets an irCodes entry further down, so each
        // registered key has a string to send.
        rootView.findViewById(R.id.mute).setOnClickListener(this);
        rootView.findViewById(R.id.powerOnOff).setOnClickListener(this);
        rootView.findViewById(R.id.buttonAV).setOnClickListener(this);
        rootView.findViewById(R.id.button0).setOnClickListener(this);
        rootView.findViewById(R.id.button1).setOnClickListener(this);
        rootView.findViewById(R.id.button2).setOnClickListener(this);
        rootView.findViewById(R.id.button3).setOnClickListener(this);
        rootView.findViewById(R.id.button4).setOnClickListener(this);
        rootView.findViewById(R.id.button5).setOnClickListener(this);
        rootView.findViewById(R.id.button6).setOnClickListener(this);
        rootView.findViewById(R.id.button7).setOnClickListener(this);
        rootView.findViewById(R.id.button8).setOnClickListener(this);
        rootView.findViewById(R.id.button9).setOnClickListener(this);
        rootView.findViewById(R.id.index).setOnClickListener(this);
        rootView.findViewById(R.id.Ch_list).setOnClickListener(this);
        rootView.findViewById(R.id.Ok_Up).setOnClickListener(this);
        rootView.findViewById(R.id.volume_UP).setOnClickListener(this);
        rootView.findViewById(R.id.channel_UP).setOnClickListener(this);
        rootView.findViewById(R.id.Ok_left).setOnClickListener(this);
        rootView.findViewById(R.id.Ok).setOnClickListener(this);
        rootView.findViewById(R.id.Ok_right).setOnClickListener(this);
        rootView.findViewById(R.id.volume_DOWN).setOnClickListener(this);
        rootView.findViewById(R.id.channel_DOWN).setOnClickListener(this);
        rootView.findViewById(R.id.OK_Down).setOnClickListener(this);
        rootView.findViewById(R.id.menu_full).setOnClickListener(this);
        rootView.findViewById(R.id.red).setOnClickListener(this);
        rootView.findViewById(R.id.green).setOnClickListener(this);
        rootView.findViewById(R.id.blue).setOnClickListener(this);
        rootView.findViewById(R.id.yellow).setOnClickListener(this);

        // A fresh map on each view creation. Every buildIrCode call checks the device and API
        // level at this moment, so the stored durations already match the path onClick will take.
        irCodes = new SparseArray<>();



        // Pronto hex: a leading 0000, a frequency word, two burst-pair counts, then durations in
        // carrier cycles. buildIrCode keeps only the frequency and the durations.
        irCodes.put(R.id.powerOnOff, buildIrCode("0000 006D 0022 0002 0154 00AA 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 05F9 0154 0055 0015 0E2F"));

        irCodes.put(R.id.mute, buildIrCode("0000 006D 0022 0002 0153 00AA 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 05F9 0153 0055 0015 0E2F"));

        irCodes.put(R.id.buttonAV, buildIrCode("0000 006D 0022 0002 0154 00AA 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 05F9 0154 0055 0015 0E2F"));

        irCodes.put(R.id.button1, buildIrCode("0000 006D 0022 0002 0154 00AA 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 05F9 0154 0055 0015 0E2F"));

        irCodes.put(R.id.button2, buildIrCode("0000 006D 0022 0002 0154 00AA 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 05F9 0154 0055 0015 0E2F"));

        irCodes.put(R.id.button3, buildIrCode("0000 006D 0022 0002 0154 00AA 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 05F9 0154 0055 0015 0E2F"));

        irCodes.put(R.id.button4, buildIrCode("0000 006D 0022 0002 0153 00AA 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 05F9 0153 0055 0015 0E2F"));

        irCodes.put(R.id.button5, buildIrCode("0000 006D 0022 0002 0154 00AA 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 05F9 0154 0055 0015 0E2F"));

        irCodes.put(R.id.button6, buildIrCode("0000 006D 0022 0002 0154 00AA 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 05F9 0154 0055 0015 0E2F"));

        irCodes.put(R.id.button7, buildIrCode("0000 006D 0022 0002 0154 00AA 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 05F9 0154 0055 0015 0E2F"));

        irCodes.put(R.id.button8, buildIrCode("0000 006D 0022 0002 0154 00AA 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 05F9 0154 0055 0015 0E2F"));

        irCodes.put(R.id.button9, buildIrCode("0000 006D 0022 0002 0154 00AA 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 05F9 0154 0055 0015 0E2F"));

        irCodes.put(R.id.button0, buildIrCode("0000 006D 0022 0002 0154 00AA 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 05F9 0154 0055 0015 0E2F"));

        irCodes.put(R.id.index, buildIrCode("0000 006D 0022 0002 0154 00AA 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 05F9 0154 0055 0015 0E2F"));

        irCodes.put(R.id.Ch_list, buildIrCode("0000 006D 0022 0002 0154 00AA 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 05F9 0154 0055 0015 0E2F"));

        irCodes.put(R.id.volume_UP, buildIrCode("0000 006D 0022 0002 0153 00AA 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 05F9 0153 0055 0015 0E2F"));

        irCodes.put(R.id.volume_DOWN, buildIrCode("0000 006D 0022 0002 0154 00AA 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 05F9 0154 0055 0015 0E2F"));

        irCodes.put(R.id.channel_UP, buildIrCode("0000 006D 0022 0002 0154 00AA 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 05F9 0154 0055 0015 0E2F"));

        irCodes.put(R.id.channel_DOWN, buildIrCode("0000 006D 0022 0002 0154 00AA 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 05F9 0154 0055 0015 0E2F"));


        irCodes.put(R.id.menu_full, buildIrCode("0000 006D 0022 0002 0154 00AA 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 05F9 0154 0055 0015 0E2F"));

        irCodes.put(R.id.Ok, buildIrCode("0000 006D 0022 0002 0154 00AA 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 05F9 0154 0055 0015 0E2F"));

        irCodes.put(R.id.Ok_left, buildIrCode("0000 006D 0022 0002 0154 00AA 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 05F9 0154 0055 0015 0E2F"));

        irCodes.put(R.id.Ok_right, buildIrCode("0000 006D 0022 0002 0154 00AA 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 05F9 0154 0055 0015 0E2F"));

        irCodes.put(R.id.Ok_Up, buildIrCode("0000 006D 0022 0002 0154 00AA 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 05F9 0154 0055 0015 0E2F"));

        irCodes.put(R.id.OK_Down, buildIrCode("0000 006D 0022 0002 0154 00AA 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 05F9 0154 0055 0015 0E2F"));

        // The colour keys carry a different header, with 0000 in the third word, but buildIrCode
        // discards both count words, so they are converted the same way as the keys above.
        irCodes.put(R.id.red, buildIrCode("0000 006D 0000 0022 00AB 00AB 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 06EB"));

        irCodes.put(R.id.green, buildIrCode("0000 006D 0000 0022 00AB 00AB 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 06EC"));

        irCodes.put(R.id.blue, buildIrCode("0000 006D 0000 0022 00AB 00AB 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 06ED"));

        irCodes.put(R.id.yellow, buildIrCode("0000 006D 0000 0022 00AB 00AB 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 06EC"));

        // On API 19 and above the manager is fetched without a check. Below it, the reflective
        // lookup runs only when the "irda" service exists, since initLegacyIr calls getClass on
        // it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            initConsumerIr();
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            // Unboxing is safe here because hasIrSupport was assigned earlier in this method.
            if (hasIrSupport) {
                initLegacyIr();
            }
        }
        return rootView;
    }

    @Override
    public void onClick(View v) {
        // This is the same API split used at the end of onCreateView, so each path finds the
        // handle prepared for it there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            sendConsumerIr(v);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            sendLegacy(v);
        }
    }

    // Turns a Pronto hex code into "frequency,duration,duration,..." for the IR transmitter
    protected String buildIrCode(String mode) {
        // The list is copied into an ArrayList because Arrays.asList is fixed-size and the remove
        // calls below would throw on it. Words are split on single spaces, so a double space would
        // produce an empty word that fails to parse.
        List<String> pattern = new ArrayList<>(Arrays.asList(mode.split(" ")));

        // Drops the leading 0000 word.
        pattern.remove(0);
        // The frequency word is hex: 006D gives 109.
        int freq = Integer.parseInt(pattern.remove(0), 16);
        // Both burst-pair counts are discarded, so every remaining word is treated as a duration
        // without checking it against the counts.
        pattern.remove(0);
        pattern.remove(0);

        // i tracks the position so that set can write back in place. set does not change the list
        // size, so the for-each iterator raises no ConcurrentModificationException.
        int i = 0;
        for (String duration: pattern) {
            int d;
            if (IrTiming.takesCycleCounts()) {
                // On API 19 before 4.4.3 the durations stay as carrier-cycle counts, written in decimal
                // rather than microseconds. For example, 0015 becomes 21.
                d = Integer.parseInt(duration, 16);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT || Build.MANUFACTURER.equalsIgnoreCase("HTC")) {
                // Applies on API 19 and above and on HTC devices at any level. For example, 0015 =
                // 21 gives 546 and 003F = 63 gives 1638.
                d = Integer.parseInt(duration, 16) * 26;
            } else {
                // Below API 19, a manufacturer other than the one checked above gets carrier-cycle
                // counts written in decimal. Such a string only reaches sendLegacy, because onClick
                // uses that path below API 19.
                d = Integer.parseInt(duration, 16);
            }

            // Replaces the hex word with its decimal result, so the list holds only decimal
            // strings after the loop.
            pattern.set(i++, Integer.toString(d));
        }

        // Prepends the frequency derived from the Pronto word. For 109, 109 * 0.241246 =
        // 26.295814, and 1000000 / 26.295814 = 38028.9, which the int cast truncates to 38028. A
        // frequency word of 0000 gives a double division by zero, and the cast turns Infinity into
        // Integer.MAX_VALUE.
        pattern.add(0, Integer.toString((int) (1000000 / (freq * 0.241246))));

        Iterator<String> it = pattern.iterator();
        // Each value is followed by a comma, so the result ends with one. sendConsumerIr's split
        // drops it, while sendLegacy passes the string on unchanged.
        String signal = "";
        while(it.hasNext()){
            signal += (it.next()) + ",";
        }
        return signal;
    }
}
