/*
 * Turns a flippable remote-control layout into an infrared sender, one code per key. When the view
 * is created, each hex key pattern is converted once into a comma-separated decimal string, with
 * the carrier value first, and stored under the button's view id. A click looks that string up and
 * sends it. On API 19 and up it goes through ConsumerIrManager as an int array; below 19 it goes
 * through a reflected write_irsend method on the "irda" system service. hasIrSupport must be
 * computed before either init method runs and before any click, because both the init choice and
 * both send paths depend on it.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.sinotec;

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
 * Acts as the shared click listener for every remote key, so one onClick routes them all by view
 * id. The flipper button gets its own anonymous listener and never reaches that method.
 */
public class RemoteControlFragment extends Fragment implements View.OnClickListener {

    // CONSUMER IR MANAGER, API 19+
    ConsumerIrManager consumerIrManager;
    /**
     * Maps a button's view id to the string produced by buildIrPattern. It is filled in
     * onCreateView and read on every click; a key with no entry gets null from get.
     */
    SparseArray<String> buttonCodes;
    View rootView;
    Button flipperButton;
    ViewFlipper viewFlipper;
    /**
     * Both fade animations are loaded once per created view and handed to the flipper, which plays
     * them on every page change.
     */
    Animation fadeInAnimation;
    Animation fadeOutAnimation;

    // IRDA SERVICE METHODS BELOW K19
    Object irService;
    /**
     * Looked up by name on the runtime class of irService. It is only set on the below-19 path,
     * and stays null when the lookup fails or that path is never taken.
     */
    Method writeIrsendMethod;
    /**
     * Boxed, so it is null until onCreateView assigns it; both send methods unbox it, which is why
     * it is set before any listener can fire.
     */
    Boolean hasIrSupport;

    // SEND THROUGH THE IRDA SERVICE, BELOW API 19
    private void sendIrViaReflection(View v) {
        // Null here means the clicked button has a listener but no stored code.
        String irPattern = buttonCodes.get(v.getId());
        // The null test comes first. A missing code with IR present therefore skips both the send
        // and the toast, and nothing happens.
        if (irPattern != null && hasIrSupport) {
            try {
                // Sends the whole cached string, carrier value first and trailing comma included.
                // The method reference is non-null here because a failed lookup clears
                // hasIrSupport.
                writeIrsendMethod.invoke(irService, irPattern);
            } catch (IllegalArgumentException e) {
                // Each reflective failure is only printed, so the key press is dropped without
                // telling the user; InvocationTargetException wraps whatever the service method
                // itself threw.
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        } else {
            {
                // Reached either for a key without a code or for a device without IR; only the
                // second case shows the toast.
                if (!hasIrSupport) {
                    Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    // SEND THROUGH CONSUMER IR MANAGER, API 19+
    @TargetApi(23)
    private void sendIrViaConsumerIr(View v) {
        // Same lookup as the reflective path; a null result falls through to the else branch.
        String irPattern = buttonCodes.get(v.getId());
        if (irPattern != null && hasIrSupport) {
            // String.split discards the empty piece after the trailing comma, so index 0 holds the
            // carrier value and every later element holds one timing value.
            String[] irFreqs = irPattern.split(",");
            // For a cached string "41451,598,8866," the split gives three elements, so the array
            // gets two slots: 598 and 8866.
            int[] irPatternArray = new int[irFreqs.length - 1];
            for (int i = 0; i < irFreqs.length - 1; i++) {
                // The index is shifted by one to skip the carrier value at position 0.
                irPatternArray[i] = Integer.parseInt(irFreqs[i + 1]);
                // Logs every timing value, one log line per value on each click.
                Log.d("PATTERN", irFreqs[i + 1]);
            }
            try {
                // A non-numeric carrier value throws NumberFormatException, which is an
                // IllegalArgumentException. That failure and a rejection by transmit both land in
                // the catch below and are only printed.
                consumerIrManager.transmit(Integer.parseInt(irFreqs[0]), irPatternArray);
                Log.d("FREQ", irFreqs[0]);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        } else {
            // As in the reflective path, the toast appears only when support is missing, not when
            // a key has no code.
            if (!hasIrSupport) {
                Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();
            }
        }
    }

    // INIT IRDA SERVICE, BELOW API 19
    public void initIrdaReflection() {
        Class<?> c = null;
        // Fetches the service again rather than reusing the earlier check. The caller only runs
        // this when that check found a non-null service, so getClass below has a receiver.
        irService = getActivity().getSystemService("irda");
        c = irService.getClass();
        String s = "write_irsend";
        // getMethod matches on the exact parameter list, so only a public write_irsend taking a
        // single String is found.
        Class<?>[] paramTypes = new Class[1];
        paramTypes[0] = String.class;
        try {
            // If the service has no public write_irsend(String), the field stays null, the stack
            // trace is printed and hasIrSupport is cleared.
            writeIrsendMethod = c.getMethod(s, paramTypes);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            // Clearing the flag is what stops sendIrViaReflection from invoking a null method;
            // every later click shows the toast instead.
            hasIrSupport = false;
        }

    }

    // INIT CONSUMER IR MANAGER, API 19+
    @TargetApi(23)
    public void initConsumerIrManager() {
        // Fetched on every API 19+ device, even one without the IR feature. The send path checks
        // hasIrSupport before touching it.
        consumerIrManager = (ConsumerIrManager) getActivity().getSystemService(Context.CONSUMER_IR_SERVICE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflated without attaching to the container, since the fragment framework attaches the
        // returned view itself.
        rootView = inflater.inflate(R.layout.view_flipper, container, false);
        flipperButton = (Button) rootView.findViewById(R.id.view_flipper_button);
        viewFlipper = (ViewFlipper) rootView.findViewById(R.id.viewflipper);
        // The application context is used for loading, so the animations do not depend on the
        // hosting activity's theme.
        fadeInAnimation = AnimationUtils.loadAnimation(requireContext().getApplicationContext(), android.R.anim.fade_in);
        fadeOutAnimation = AnimationUtils.loadAnimation(requireContext().getApplicationContext(), android.R.anim.fade_out);
        viewFlipper.setInAnimation(fadeInAnimation);
        viewFlipper.setOutAnimation(fadeOutAnimation);
        // Each press moves the flipper to its next page, wrapping back to the first after the
        // last.
        flipperButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                viewFlipper.showNext();

            }
        });
        // Must run before the init choice below, because the below-19 branch reads it. On 19+ it
        // reflects the package manager's consumer-IR feature flag; below 19 it is true only when
        // an "irda" service object exists.
        hasIrSupport = Build.VERSION.SDK_INT >= 19
                ? getActivity().getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CONSUMER_IR)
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

        // A fresh map is built each time the view is created, so every code string is recomputed
        // when the fragment's view is recreated.
        buttonCodes = new SparseArray<String>();

        // Each key's conversion happens once here instead of on every click. Each click afterwards
        // only splits or passes the cached string.
        buttonCodes.put(R.id.powerOnOff,
                buildIrPattern("0000 006E 002C 0002 0155 00AA 0017 0013 0017 003D 0017 0013 0017 003D 0017 003D 0017 0013 0017 0013 0017 0013 0016 003D 0017 0013 0017 0013 0017 0013 0017 0013 0017 003D 0017 0013 0017 003D 0017 0013 0017 0013 0017 003D 0016 003D 0017 003D 0017 0013 0017 003D 0017 003D 0017 003D 0017 003D 0016 0014 0016 003D 0017 0013 0017 003D 0017 0013 0017 0013 0017 0013 0017 0013 0017 003D 0017 0013 0017 003D 0016 0014 0016 003D 0017 003D 0017 003D 0017 003D 0017 0365 0155 00AB 0017 0E0C"));

        buttonCodes.put(R.id.mute, //nec
                buildIrPattern("0000 006D 002C 0002 0157 00AC 0017 0013 0017 003D 0016 0013 0017 003D 0017 003D 0017 0013 0017 0013 0017 0013 0017 003D 0017 0013 0017 0013 0017 0013 0017 0013 0017 003C 0017 0013 0017 003D 0017 0013 0017 0013 0017 003D 0017 003D 0017 003D 0017 0013 0017 003C 0017 003D 0017 003D 0017 003D 0017 003D 0017 0013 0017 003D 0017 003D 0016 0013 0017 0013 0017 0013 0017 0013 0017 0013 0017 003D 0017 0013 0017 0013 0017 003D 0017 003D 0017 003D 0016 003D 0017 0369 0156 00AC 0017 0E1C"));

        buttonCodes.put(R.id.buttonAV,
                buildIrPattern("0000 006E 002C 0002 0155 00AA 0017 0013 0017 003D 0017 0013 0017 003D 0017 003D 0017 0013 0016 0014 0016 0013 0017 003D 0017 0013 0017 0013 0017 0013 0017 0013 0017 003D 0017 0013 0017 003D 0017 0013 0017 0013 0017 003C 0017 003D 0017 003D 0017 0013 0017 003D 0017 003D 0017 003D 0017 003D 0016 0013 0017 0013 0017 003D 0017 003D 0017 0013 0017 0013 0017 0013 0017 0013 0017 003D 0017 003D 0016 0014 0016 0013 0017 003D 0017 003D 0017 003D 0017 003D 0017 0364 0154 00AB 0017 0E0C"));

        buttonCodes.put(R.id.button1, //nec
                buildIrPattern("0000 006D 002C 0002 0157 00AB 0017 0013 0017 003D 0017 0013 0017 003D 0017 003D 0017 0013 0017 0013 0017 0013 0017 003C 0017 0013 0017 0013 0017 0013 0017 0013 0017 003D 0017 0013 0017 003D 0017 0013 0017 0013 0017 003D 0017 003C 0017 003D 0017 0013 0017 003D 0017 003D 0017 003D 0017 003D 0017 003D 0016 0013 0017 0013 0017 0013 0017 003D 0017 0013 0017 0013 0017 0013 0017 0013 0017 003D 0017 003D 0017 003C 0017 0013 0017 003D 0017 003D 0017 003D 0017 0369 0157 00AB 0017 0E1C"));

        buttonCodes.put(R.id.button2, //nec
                buildIrPattern("0000 006D 002C 0002 0157 00AC 0016 0014 0016 003D 0017 0013 0017 003D 0017 003D 0017 0013 0017 0013 0017 0013 0017 003D 0017 0013 0017 0013 0016 0014 0016 0013 0017 003D 0017 0013 0017 003D 0017 0013 0017 0013 0017 003D 0017 003D 0017 003D 0016 0013 0017 003D 0017 003D 0017 003D 0017 003D 0017 0013 0017 003D 0017 0013 0016 0014 0016 003D 0017 0013 0017 0013 0017 0013 0017 003D 0017 0013 0017 003D 0017 003D 0017 0013 0017 003D 0016 003D 0017 003D 0017 0369 0156 00AC 0016 0E1F"));

        buttonCodes.put(R.id.button3, //nec
                buildIrPattern("0000 006D 002C 0002 0157 00AB 0017 0013 0017 003D 0017 0013 0017 003D 0017 003D 0016 0013 0017 0013 0017 0013 0017 003D 0017 0013 0017 0013 0017 0013 0017 0013 0017 003D 0017 0013 0017 003D 0016 0014 0016 0013 0017 003D 0017 003D 0017 003D 0017 0013 0017 003D 0017 003D 0017 003D 0016 003D 0017 003D 0017 003D 0017 003D 0017 0013 0017 0013 0017 003D 0017 0013 0017 0013 0017 0013 0017 0013 0016 0014 0016 003D 0017 003D 0017 0013 0017 003D 0017 003D 0017 003D 0017 0369 0156 00AC 0017 0E1B"));

        buttonCodes.put(R.id.button4, //nec
                buildIrPattern("0000 006D 002C 0002 0156 00AC 0016 0014 0016 003D 0017 0013 0017 003D 0017 003D 0017 0013 0017 0013 0017 0013 0017 003D 0017 0013 0017 0013 0016 0014 0016 0013 0017 003D 0017 0013 0017 003D 0017 0013 0017 0013 0017 003D 0017 003D 0017 003D 0016 0013 0017 003D 0017 003D 0017 003D 0017 003D 0017 0013 0017 0013 0017 003D 0016 0014 0016 003D 0017 0013 0017 0013 0017 0013 0017 003D 0017 003D 0017 0013 0017 003D 0017 0013 0017 003C 0017 003D 0017 003D 0017 0368 0156 00AC 0016 0E1A"));

        buttonCodes.put(R.id.button5,
                buildIrPattern("0000 006E 002C 0002 0156 00AC 0017 0013 0017 003C 0017 0013 0017 003D 0017 003D 0017 0013 0017 0013 0017 0013 0017 003D 0017 0013 0017 0013 0017 0013 0017 0013 0016 003D 0017 0013 0017 003D 0017 0013 0017 0013 0017 003D 0017 003D 0017 003D 0017 0013 0016 003D 0017 003D 0017 003D 0017 003D 0017 003D 0017 0013 0017 003D 0016 0014 0016 003D 0017 0013 0017 0013 0017 0013 0017 0013 0017 003D 0017 0013 0017 003D 0017 0013 0017 003D 0016 003D 0017 003D 0017 0366 0155 00AB 0017 0E11"));

        buttonCodes.put(R.id.button6,
                buildIrPattern("0000 006E 002C 0002 0156 00AB 0017 0013 0017 003D 0017 0013 0017 003D 0017 003D 0017 0013 0017 0013 0017 0013 0017 003D 0016 0014 0016 0013 0017 0013 0017 0013 0017 003D 0017 0013 0017 003D 0017 0013 0017 0013 0017 003D 0017 003D 0016 003D 0017 0013 0017 003D 0017 003D 0017 003D 0017 003D 0017 0013 0017 003D 0016 003D 0017 0013 0017 003D 0017 0013 0017 0013 0017 0013 0017 003D 0017 0013 0017 0013 0017 003D 0016 0014 0016 003D 0017 003D 0017 003D 0017 0367 0156 00AB 0017 0E14"));

        buttonCodes.put(R.id.button7, //nec
                buildIrPattern("0000 006D 002C 0002 0156 00AC 0017 0013 0017 003D 0017 0013 0017 003D 0016 003D 0017 0013 0017 0013 0017 0013 0017 003D 0017 0013 0017 0013 0017 0013 0017 0013 0017 003D 0017 0013 0016 003D 0017 0013 0017 0013 0017 003D 0017 003D 0017 003D 0017 0013 0017 003D 0017 003D 0016 003D 0017 003D 0017 003D 0017 003D 0017 003D 0017 0013 0017 003D 0016 0013 0017 0013 0017 0013 0017 0013 0017 0013 0017 0013 0017 003D 0017 0013 0017 003D 0017 003D 0017 003D 0016 036B 0156 00AC 0017 0E1D"));

        buttonCodes.put(R.id.button8, //nec
                buildIrPattern("0000 006D 002C 0002 0157 00AB 0017 0013 0017 003D 0017 0013 0017 003D 0016 003D 0017 0013 0017 0013 0017 0013 0017 003D 0017 0013 0017 0013 0017 0013 0017 0013 0017 003D 0017 0013 0017 003D 0016 0013 0017 0013 0017 003D 0017 003D 0017 003D 0017 0013 0017 003D 0017 003D 0016 003D 0017 003D 0017 0013 0017 0013 0017 0013 0017 003D 0017 003D 0017 0013 0017 0013 0017 0013 0017 003D 0016 003D 0017 003D 0017 0013 0017 0013 0017 003D 0017 003D 0017 003D 0017 0369 0156 00AC 0017 0E1D"));

        buttonCodes.put(R.id.button9,
                buildIrPattern("0000 006E 002C 0002 0156 00AB 0017 0013 0017 003D 0017 0013 0017 003D 0017 003D 0016 0014 0016 0013 0017 0013 0017 003D 0017 0013 0017 0013 0017 0013 0017 0013 0017 003D 0017 0013 0017 003D 0017 0013 0016 0014 0016 003D 0017 003D 0017 003D 0017 0013 0017 003D 0017 003D 0017 003D 0016 003D 0017 003D 0017 0013 0017 0013 0017 003D 0017 003D 0017 0013 0017 0013 0017 0013 0017 0013 0017 003C 0017 003D 0017 0013 0017 0013 0017 003D 0017 003D 0017 003D 0017 0366 0155 00AB 0017 0E11"));

        buttonCodes.put(R.id.button0, //nec
                buildIrPattern("0000 006D 002C 0002 0157 00AB 0017 0013 0017 003D 0017 0013 0017 003D 0016 003D 0017 0013 0017 0013 0017 0013 0017 003D 0017 0013 0017 0013 0017 0013 0017 0013 0017 003D 0017 0013 0016 003D 0017 0013 0017 0013 0017 003D 0017 003D 0017 003D 0017 0013 0017 003D 0017 003D 0016 003D 0017 003D 0017 0013 0017 0013 0017 0013 0017 0013 0017 003D 0017 0013 0017 0013 0017 0013 0017 003D 0016 003D 0017 003D 0017 003D 0017 0013 0017 003D 0017 003D 0017 003D 0016 036A 0156 00AC 0016 0E1B"));

        buttonCodes.put(R.id.index,
                buildIrPattern("0000 006E 002C 0002 0156 00AB 0017 0013 0017 003D 0017 0013 0017 003D 0016 003D 0017 0013 0017 0013 0017 0013 0017 003D 0017 0013 0017 0013 0017 0013 0017 0013 0017 003D 0017 0013 0017 003D 0016 0013 0017 0013 0017 003D 0017 003D 0017 003D 0017 0013 0017 003D 0017 003D 0016 003D 0017 003D 0017 0013 0017 003D 0017 0013 0017 0013 0017 0013 0017 0013 0017 0013 0017 0013 0017 003D 0016 0014 0016 003D 0017 003D 0017 003D 0017 003D 0017 003D 0017 003D 0017 0366 0156 00AB 0017 0E12"));

        buttonCodes.put(R.id.Ch_list, //nec
                buildIrPattern("0000 006D 002C 0002 0157 00AC 0016 0013 0017 003D 0017 0013 0017 003D 0017 003D 0017 0013 0017 0013 0017 0013 0017 003D 0017 0013 0016 0014 0016 0013 0017 0013 0017 003D 0017 0013 0017 003D 0017 0013 0017 0013 0017 003D 0017 003D 0016 003D 0017 0013 0017 003D 0017 003D 0017 003D 0017 003D 0017 003D 0017 003C 0017 0013 0017 0013 0017 0013 0017 0013 0017 0013 0017 0013 0017 0013 0017 0013 0017 003D 0017 003D 0017 003D 0016 003D 0017 003D 0017 003D 0017 0369 0156 00AC 0017 0E1D"));

        buttonCodes.put(R.id.volume_UP, // nec
                buildIrPattern("0000 006D 002C 0002 0157 00AB 0017 0013 0017 003D 0017 0013 0017 003D 0017 003D 0016 0013 0017 0013 0017 0013 0017 003D 0017 0013 0017 0013 0017 0013 0017 0013 0017 003D 0017 0013 0017 003D 0017 0013 0016 0014 0016 003D 0017 003D 0017 003D 0017 0013 0017 003D 0017 003D 0017 003D 0016 003D 0017 0013 0017 0013 0017 003D 0017 0013 0017 0013 0017 0013 0017 0013 0017 0013 0017 003D 0017 003D 0016 0013 0017 003D 0017 003D 0017 003D 0017 003D 0017 003D 0017 0369 0157 00AC 0017 0E1B"));

        buttonCodes.put(R.id.volume_DOWN, // nec
                buildIrPattern("0000 006D 002C 0002 0157 00AB 0017 0013 0017 003D 0017 0013 0017 003D 0017 003D 0016 0014 0016 0013 0017 0013 0017 003D 0017 0013 0017 0013 0017 0013 0017 0013 0017 003D 0017 0013 0017 003D 0017 0013 0017 0013 0016 003D 0017 003D 0017 003D 0017 0013 0017 003D 0017 003D 0017 003D 0016 003D 0017 003D 0017 0013 0017 003D 0017 003D 0017 003D 0017 0013 0017 0013 0017 0013 0016 0014 0016 003D 0017 0013 0017 0013 0017 0013 0017 003D 0017 003D 0017 003D 0017 0369 0156 00AC 0017 0E1D"));

        buttonCodes.put(R.id.channel_UP, // nec
                buildIrPattern("0000 006D 002C 0002 0156 00AC 0017 0013 0017 003D 0017 0013 0017 003D 0016 003D 0017 0013 0017 0013 0017 0013 0017 003D 0017 0013 0017 0013 0017 0013 0017 0013 0017 003D 0017 0013 0016 003D 0017 0013 0017 0013 0017 003D 0017 003D 0017 003D 0017 0013 0017 003D 0017 003D 0016 003D 0017 003D 0017 003D 0017 003D 0017 0013 0017 003D 0017 003D 0016 0013 0017 0013 0017 0013 0017 0013 0017 0013 0017 003D 0017 0013 0017 0013 0017 003D 0017 003D 0017 003D 0016 036B 0156 00AC 0017 0E1C"));

        buttonCodes.put(R.id.channel_DOWN, // nec
                buildIrPattern("0000 006D 002C 0002 014E 00A7 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 036E 014E 00A7 0015 0D79"));

        buttonCodes.put(R.id.menu_full,
                buildIrPattern("0000 006E 002C 0002 0156 00AB 0017 0013 0017 003D 0017 0013 0017 003D 0016 003D 0017 0013 0017 0013 0017 0013 0017 003D 0017 0013 0017 0013 0017 0013 0017 0013 0017 003D 0017 0013 0017 003C 0017 0013 0017 0013 0017 003D 0017 003D 0017 003D 0017 0013 0017 003D 0017 003D 0016 003D 0017 003D 0017 0013 0017 0013 0017 0013 0017 003D 0017 0013 0017 0013 0017 0013 0017 0013 0017 003D 0016 003D 0017 003D 0017 0013 0017 003D 0017 003D 0017 003D 0017 003D 0016 0368 0155 00AB 0017 0E11"));

        buttonCodes.put(R.id.Ok_left, //nec
                buildIrPattern("0000 006D 002C 0002 0157 00AB 0017 0013 0017 003D 0017 0013 0017 003D 0017 003D 0016 0013 0017 0013 0017 0013 0017 003D 0017 0013 0017 0013 0017 0013 0017 0013 0017 003D 0017 0013 0017 003D 0016 0014 0016 0013 0017 003D 0017 003D 0017 003D 0017 0013 0017 003D 0017 003D 0017 003D 0016 003D 0017 003D 0017 0013 0017 003D 0017 003D 0017 003D 0017 0013 0017 0013 0016 0014 0016 0013 0017 003D 0017 0013 0017 0013 0017 0013 0017 003D 0017 003D 0017 003D 0017 0369 0156 00AC 0017 0E1D"));
        buttonCodes.put(R.id.Ok_right, //nec
                buildIrPattern("0000 006D 002C 0002 0157 00AC 0017 0013 0017 003D 0016 0013 0017 003D 0017 003D 0017 0013 0017 0013 0017 0013 0017 003D 0017 0013 0017 0013 0017 0013 0017 0013 0017 003C 0017 0013 0017 003D 0017 0013 0017 0013 0017 003D 0017 003D 0017 003D 0017 0013 0017 003C 0017 003D 0017 003D 0017 003D 0017 0013 0017 0013 0017 003D 0017 0013 0017 0013 0017 0013 0016 0014 0016 0013 0017 003D 0017 003D 0017 0013 0017 003D 0017 003D 0017 003D 0017 003D 0016 003D 0017 0369 0156 00AC 0017 0E1C"));
        buttonCodes.put(R.id.Ok_Up, //nec
                buildIrPattern("0000 006D 002C 0002 0157 00AB 0017 0013 0017 003D 0017 0013 0017 003D 0016 003D 0017 0013 0017 0013 0017 0013 0017 003D 0017 0013 0017 0013 0017 0013 0017 0013 0017 003D 0017 0013 0017 003C 0017 0013 0017 0013 0017 003D 0017 003D 0017 003D 0017 0013 0017 003D 0017 003D 0016 003D 0017 003D 0017 003D 0017 003D 0017 0013 0017 003D 0017 003D 0016 0014 0016 0013 0017 0013 0017 0013 0017 0013 0017 003D 0017 0013 0017 0013 0017 003D 0017 003D 0017 003D 0016 036B 0156 00AC 0016 0E1C"));

        buttonCodes.put(R.id.OK_Down,
                buildIrPattern("0000 006D 002C 0002 0156 00AC 0017 0013 0017 003D 0017 0013 0016 003D 0017 003D 0017 0013 0017 0013 0017 0013 0017 003D 0017 0013 0017 0013 0017 0013 0017 0013 0017 003D 0016 0014 0016 003D 0017 0013 0017 0013 0017 003D 0017 003D 0017 003D 0017 0013 0017 003D 0016 003D 0017 003D 0017 003D 0017 003D 0017 0013 0017 0013 0017 003D 0017 0013 0017 0013 0016 0014 0016 0013 0017 0013 0017 003D 0017 003D 0017 0013 0017 003D 0017 003D 0017 003D 0016 003D 0017 036B 0157 00AB 0017 0E1D"));

        buttonCodes.put(R.id.red,
                buildIrPattern("0000 006D 002C 0002 0157 00AB 0017 0013 0017 003D 0017 0013 0017 003D 0017 003D 0016 0014 0016 0013 0017 0013 0017 003D 0017 0013 0017 0013 0017 0013 0017 0013 0017 003D 0017 0013 0017 003D 0017 0013 0016 0014 0016 003D 0017 003D 0017 003D 0017 0013 0017 003D 0017 003D 0017 003D 0016 003D 0017 003D 0017 003D 0017 0013 0017 003D 0017 0013 0017 0013 0017 0013 0017 0013 0017 0013 0017 0013 0016 003D 0017 0013 0017 003D 0017 003D 0017 003D 0017 003D 0017 0369 0157 00AC 0017 0E1D"));
        buttonCodes.put(R.id.green,
                buildIrPattern("0000 006E 002C 0002 0156 00AB 0017 0013 0017 003D 0017 0013 0017 003D 0017 003C 0017 0013 0017 0013 0017 0013 0017 003D 0017 0013 0017 0013 0017 0013 0017 0013 0017 003D 0017 0013 0017 003D 0016 0014 0016 0013 0017 003D 0017 003D 0017 003D 0017 0013 0017 003D 0017 003D 0017 003C 0017 003D 0017 0013 0017 003D 0017 003D 0017 003D 0017 0013 0017 0013 0017 0013 0017 0013 0016 003D 0017 0013 0017 0013 0017 0013 0017 003D 0017 003D 0017 003D 0017 003D 0017 0368 0156 00AC 0017 0E17"));

        // Exactly one of the two init paths runs for a given device, and it fills the fields the
        // matching send method later uses.
        int currentapiVersion = Build.VERSION.SDK_INT;

        if (currentapiVersion >= 19) {
            initConsumerIrManager();
        } else {
            if (currentapiVersion < 19 && hasIrSupport) {
                // Skipped when no "irda" service was found, which keeps initIrdaReflection from
                // calling getClass on null.
                initIrdaReflection();
            }
        }

        // Listeners and codes are in place before the view is returned, so no click can arrive
        // before buttonCodes exists.
        return rootView;
    }


    // -- ONCLICK TRANSMITTER --
    @Override
    public void onClick(View v) {

        // The API level is read on every click and picks the same path that onCreateView
        // initialised.
        int currentapiVersion = Build.VERSION.SDK_INT;
        if (currentapiVersion >= 19) {
            sendIrViaConsumerIr(v);
        } else if (currentapiVersion < 19) {
            sendIrViaReflection(v);
        }
    }

    // -- BUILD NEW IR FREQ AND PATTERN --
    protected String buildIrPattern(String irPattern) {
        // Copied into an ArrayList because the fixed-size list from Arrays.asList would throw
        // UnsupportedOperationException on the remove calls below. Splitting on a single space
        // means a doubled space yields an empty word that parseInt rejects, and fewer than four
        // words makes a remove throw IndexOutOfBoundsException.
        List<String> irFreqs = new ArrayList<String>(Arrays.asList(irPattern.split(" ")));
        // Remove the format word
        irFreqs.remove(0);
        // Extract the frequency
        int frequency = Integer.parseInt(irFreqs.remove(0), 16);
        // Remove the first sequence length
        irFreqs.remove(0);
        // Remove the repeat sequence length
        irFreqs.remove(0);
        // Scale the burst values depending on the platform
        for (int i = 0; i < irFreqs.size(); i++) {
            // The modifier depends only on the platform, so every word gets the same treatment. On
            // API 19 releases before 4.4.3 the hex word becomes its decimal value, e.g. 0017
            // becomes 23, even on HTC, because that branch is tested first. On later API 19
            // releases, API 20 and up, or HTC below 19, it is also multiplied by 26, so 0017
            // becomes 598 and 0155 becomes 8866. Any other device below 19 keeps the modifier 1
            // and gets the decimal value.
            int modifier = 1;
            if (IrTiming.takesCycleCounts()) {
                modifier = 1;
            } else if (Build.VERSION.SDK_INT >= 19 || Build.MANUFACTURER.equalsIgnoreCase("HTC")) {
                modifier = 26;
            }
            // Each word is read as hex before scaling. A four-digit word is at most 65535, and
            // 65535 times 26 is 1703910, well inside int range.
            int value = Integer.parseInt(irFreqs.get(i), 16) * modifier;
            // Values are replaced in place, so the list keeps its word order and length.
            irFreqs.set(i, Integer.toString(value));
        }
        // Add the frequency to the front
        double newEquation = 0.241246;
        // The arithmetic is in double because frequency is multiplied by a double before the
        // division. For a carrier word of 0064, frequency is 100, 100 × 0.241246 = 24.1246, and
        // 1000000 / 24.1246 ≈ 41451.46, which the cast truncates to 41451. A zero carrier word
        // divides to Infinity, and the cast turns that into Integer.MAX_VALUE.
        double tempMod = (1000000 / (frequency * newEquation));
        // Putting the carrier value at index 0 is the layout sendIrViaConsumerIr relies on when it
        // splits and reads position 0 as the frequency.
        irFreqs.add(0, Integer.toString((int) tempMod));
        // Build the new IR commands and return them
        String output = "";
        for (String irFreq : irFreqs) {
            // Every value, the last included, is followed by a comma. The consumer path's split
            // drops the resulting empty tail, while the reflective path passes the string
            // unchanged.
            output += irFreq + ",";
        }
        // A pattern with only the four header words yields just the carrier value and a comma,
        // which the consumer path turns into an empty timing array.
        return output;
    }
}
