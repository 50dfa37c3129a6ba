/*
 * A fragment that shows a TV remote layout inside a ViewFlipper and sends infrared codes when its
 * keys are pressed. onCreateView inflates the layout and wires each remote key to this fragment.
 * It builds irCodes, which maps view ids to comma-separated strings converted from Pronto hex,
 * decides whether the device has an emitter, and prepares one of two transmit handles. On API 19
 * and above that handle is ConsumerIrManager; below that it is a write_irsend method found by
 * reflection on the "irda" service. onClick uses the same API threshold to choose sendIrConsumer
 * or sendIrLegacy, and both read the state set in onCreateView. When hasIrEmitter is false, both
 * paths show a toast instead of sending.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.orion;

import android.annotation.TargetApi;
import android.content.Context;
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
 * Listens for clicks on every remote key. The flip button has its own listener, so its clicks
 * never reach onClick.
 */
public class IrRemoteFragment extends Fragment implements View.OnClickListener {

    /**
     * Holds the inflated view_flipper layout; onCreateView looks up every button through it.
     */
    View rootView;
    /**
     * Both animations come from the platform fade resources and are set as the flipper's in and
     * out animations, so each showNext cross-fades between pages.
     */
    Animation fadeInAnimation;
    Animation fadeOutAnimation;
    Button flipButton;
    /**
     * Moves forward one child per press of flipButton. ViewFlipper wraps from the last child back
     * to the first.
     */
    ViewFlipper viewFlipper;
    /**
     * Set once in onCreateView, and initLegacyIr may set it back to false. Both send methods unbox
     * it, so it must be assigned before any key click is handled.
     */
    Boolean hasIrEmitter;
    /**
     * Assigned only on the pre-19 path through initLegacyIr; it is the receiver that
     * writeIrsendMethod is invoked on.
     */
    Object irdaService;
    /**
     * Found by reflection and taking one String. It stays null when the lookup fails, and in that
     * case hasIrEmitter is false, so it is never invoked.
     */
    Method writeIrsendMethod;
    /**
     * Set by initConsumerIr on API 19 and above and read only by sendIrConsumer.
     */
    ConsumerIrManager consumerIrManager;
    /**
     * Keyed by button view id and filled in onCreateView; each value is the string built by buildIrSignal.
     */
    SparseArray<String> irCodes;

    /**
     * Passes the view's whole irCodes string, leading carrier field and trailing comma included,
     * to write_irsend through reflection. If a view has no entry, nothing is sent while an emitter
     * is present. Reflection errors, including any exception thrown inside write_irsend (wrapped
     * as InvocationTargetException), are printed, and the press is dropped.
     */
    private void sendIrLegacy(View v) {
        String irCommand = irCodes.get(v.getId());
        if (irCommand != null && hasIrEmitter) {
            try {
                writeIrsendMethod.invoke(irdaService, irCommand);
            } catch (IllegalArgumentException | IllegalAccessException | InvocationTargetException e) {
                e.printStackTrace();
            }
        } else if (!hasIrEmitter) {
            Toast.makeText(this.getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Turns the stored string back into a carrier value and a duration array for transmit.
     * String.split drops the empty token left by the trailing comma. For example, "37343,520,520,"
     * splits into three tokens, so transmit gets 37343 and the array [520, 520]. The hasIrEmitter
     * check means transmit is reached only after the emitter check in onCreateView passed.
     */
    @TargetApi(23)
    private void sendIrConsumer(View v) {
        String irCommand = irCodes.get(v.getId());
        if (irCommand != null && hasIrEmitter) {
            String[] pattern = irCommand.split(",");
            // Despite its name, this array holds the durations. It has one slot fewer than the
            // token count because token 0 is the carrier.
            int[] freq = new int[pattern.length - 1];
            for (int i = 0; i < freq.length; i++) {
                freq[i] = Integer.parseInt(pattern[i + 1]);
            Log.d("PATTERN", pattern[i+1]);
            }
           // Integer.parseInt throws NumberFormatException, which is a subclass of
           // IllegalArgumentException, so this catch covers a bad carrier token as well as a
           // pattern that transmit rejects; either is printed and the press is dropped.
           try {
                consumerIrManager.transmit(Integer.parseInt(pattern[0]), freq);
               Log.d("FREQ", pattern[0]);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        } else if (!hasIrEmitter) {
            // Same toast as the legacy path, shown whenever no emitter was detected.
            Toast.makeText(this.getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Called only from onCreateView, only below API 19, and only when hasIrEmitter is true. On
     * that path the flag is true only if the same "irda" service lookup returned non-null, so
     * irdaService.getClass() has an object to act on.
     */
    public void initLegacyIr() {
        irdaService = this.getActivity().getSystemService("irda");
        Class irDevice = irdaService.getClass();
        // The one-element parameter array makes getMethod match only write_irsend(String).
        Class<?>[] paramString = new Class[1];
        paramString[0] = String.class;
        try {
            // The method is looked up by name with a single String parameter; if the lookup fails
            // the error is logged and hasIrEmitter is cleared.
            writeIrsendMethod = irDevice.getMethod("write_irsend", paramString);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            // Clearing the flag sends later clicks to the toast branch of sendIrLegacy, so the
            // null writeIrsendMethod is never invoked.
            hasIrEmitter = false;
        }
    }

    /**
     * Only delegates to the superclass. The fields that hold views and service handles keep their
     * values until the next onCreateView reassigns them.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Runs on every API 19+ device, whatever hasIrEmitter says. sendIrConsumer still uses the
     * manager only when the flag is true.
     */
    @TargetApi(23)
    public void initConsumerIr() {
        consumerIrManager = (ConsumerIrManager) this.getActivity().getSystemService(Context.CONSUMER_IR_SERVICE);
    }

    /**
     * The order of steps matters. The emitter flag is computed before the init call at the end,
     * because the legacy branch there reads it. The code table is filled before returning, so any
     * click already finds it populated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.view_flipper, container, false);
        flipButton = (Button) rootView.findViewById(R.id.view_flipper_button);
        viewFlipper = (ViewFlipper) rootView.findViewById(R.id.viewflipper);
        fadeInAnimation = AnimationUtils.loadAnimation(this.getContext().getApplicationContext(), android.R.anim.fade_in);
        fadeOutAnimation = AnimationUtils.loadAnimation(this.getContext().getApplicationContext(), android.R.anim.fade_out);
        viewFlipper.setInAnimation(fadeInAnimation);
        viewFlipper.setOutAnimation(fadeOutAnimation);
        // The flip button gets its own anonymous listener, so flipping pages never goes through
        // onClick and irCodes.
        flipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewFlipper.showNext();
            }
        });
        // Below API 19 the device counts as having an emitter when the "irda" system service
        // exists. From 19 on it counts when PackageManager reports the
        // "android.hardware.consumerir" feature, a name built here from two joined literals.
        hasIrEmitter = Build.VERSION.SDK_INT < 19
                ? this.getActivity().getSystemService("irda") != null
                : this.getActivity().getApplicationContext().getPackageManager().hasSystemFeature("android.hardware" + ".consumerir");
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

        // A new table is built on each onCreateView. buildIrSignal picks the duration scaling for
        // the running device at this point, so every stored string already holds its final values,
        // and a later put with the same id would replace the earlier entry.
        irCodes = new SparseArray<>();
        // Every code below starts with "0000 006F", so each entry gets the same leading carrier
        // value, 37343, from buildIrSignal.
        irCodes.put(R.id.powerOnOff, buildIrSignal("0000 006F 0022 0002 014F 00A8 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 003F 0014 003F 0014 003F 0014 003F 0014 003F 0014 003F 0014 003F 0014 003F 0014 003F 0014 003F 0014 0014 0014 003F 0014 003F 0014 0014 0014 003F 0014 003F 0014 0014 0014 0014 0014 003F 0014 0014 0014 0014 0014 003F 0014 0014 0014 0014 0014 05D1 014F 0054 0014 0E05"));
        irCodes.put(R.id.mute, buildIrSignal("0000 006F 0022 0002 014F 00A8 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 003F 0014 003F 0014 003F 0014 003F 0014 003F 0014 003F 0014 003F 0014 003F 0014 0014 0014 0014 0014 003F 0014 003F 0014 003F 0014 0014 0014 003F 0014 0014 0014 003F 0014 003F 0014 0014 0014 0014 0014 0014 0014 003F 0014 0014 0014 003F 0014 05D1 014F 0054 0014 0E05"));
        irCodes.put(R.id.buttonAV, buildIrSignal("0000 006F 0022 0002 014F 00A8 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 003F 0014 003F 0014 003F 0014 003F 0014 003F 0014 003F 0014 003F 0014 003F 0014 003F 0014 0014 0014 003F 0014 003F 0014 003F 0014 0014 0014 0014 0014 0014 0014 0014 0014 003F 0014 0014 0014 0014 0014 0014 0014 003F 0014 003F 0014 003F 0014 05D1 014F 0054 0014 0E05"));
        irCodes.put(R.id.button1, buildIrSignal("0000 006F 0022 0002 014F 00A8 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 003F 0014 003F 0014 003F 0014 003F 0014 003F 0014 003F 0014 003F 0014 003F 0014 003F 0014 003F 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 003F 0014 003F 0014 003F 0014 003F 0014 003F 0014 003F 0014 05D1 014F 0054 0014 0E05"));
        irCodes.put(R.id.button2, buildIrSignal("0000 006F 0022 0002 014F 00A8 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 003F 0014 003F 0014 003F 0014 003F 0014 003F 0014 003F 0014 003F 0014 003F 0014 003F 0014 003F 0014 0014 0014 003F 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 003F 0014 0014 0014 003F 0014 003F 0014 003F 0014 003F 0014 05D1 014F 0054 0014 0E05"));
        irCodes.put(R.id.button3, buildIrSignal("0000 006F 0022 0002 014F 00A7 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 003F 0014 003F 0014 003F 0014 003F 0014 003F 0014 003F 0014 003F 0014 003F 0014 003F 0014 003F 0014 0014 0014 0014 0014 003F 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 003F 0014 003F 0014 0014 0014 003F 0014 003F 0014 003F 0014 05CE 014F 0054 0014 0E02"));
        irCodes.put(R.id.button4, buildIrSignal("0000 006F 0022 0002 014F 00A8 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 003F 0014 003F 0014 003F 0014 003F 0014 003F 0014 003F 0014 003F 0014 003F 0014 0014 0014 003F 0014 003F 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 003F 0014 0014 0014 0014 0014 003F 0014 003F 0014 003F 0014 003F 0014 003F 0014 05D1 014F 0054 0014 0E05"));
        irCodes.put(R.id.button5, buildIrSignal("0000 006F 0022 0002 014F 00A8 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 003F 0014 003F 0014 003F 0014 003F 0014 003F 0014 003F 0014 003F 0014 003F 0014 0014 0014 003F 0014 003F 0014 003F 0014 0014 0014 0014 0014 0014 0014 0014 0014 003F 0014 0014 0014 0014 0014 0014 0014 003F 0014 003F 0014 003F 0014 003F 0014 05D1 014F 0054 0014 0E05"));
        irCodes.put(R.id.button6, buildIrSignal("0000 006F 0022 0002 014F 00A7 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 003F 0014 003F 0014 003F 0014 003F 0014 003F 0014 003F 0014 003F 0014 003F 0014 0014 0014 003F 0014 003F 0014 0014 0014 003F 0014 0014 0014 0014 0014 0014 0014 003F 0014 0014 0014 0014 0014 003F 0014 0014 0014 003F 0014 003F 0014 003F 0014 05CF 014F 0054 0014 0E03"));
        irCodes.put(R.id.button7, buildIrSignal("0000 006F 0022 0002 014F 00A8 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 003F 0014 003F 0014 003F 0014 003F 0014 003F 0014 003F 0014 003F 0014 003F 0014 0014 0014 003F 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 003F 0014 0014 0014 003F 0014 003F 0014 003F 0014 003F 0014 003F 0014 003F 0014 05D1 014F 0054 0014 0E05"));
        irCodes.put(R.id.button8, buildIrSignal("0000 006F 0022 0002 014F 00A8 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 003F 0014 003F 0014 003F 0014 003F 0014 003F 0014 003F 0014 003F 0014 003F 0014 0014 0014 003F 0014 0014 0014 003F 0014 0014 0014 0014 0014 0014 0014 0014 0014 003F 0014 0014 0014 003F 0014 0014 0014 003F 0014 003F 0014 003F 0014 003F 0014 05D1 014F 0054 0014 0E05"));
        irCodes.put(R.id.button9, buildIrSignal("0000 006F 0022 0002 014F 00A8 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 003F 0014 003F 0014 003F 0014 003F 0014 003F 0014 003F 0014 003F 0014 003F 0014 0014 0014 003F 0014 0014 0014 0014 0014 003F 0014 0014 0014 0014 0014 0014 0014 003F 0014 0014 0014 003F 0014 003F 0014 0014 0014 003F 0014 003F 0014 003F 0014 05CE 014F 0054 0014 0E02"));
        irCodes.put(R.id.button0, buildIrSignal("0000 006F 0022 0002 014F 00A7 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 003F 0014 003F 0014 003F 0014 003F 0014 003F 0014 003F 0014 003F 0014 003F 0014 003F 0014 0014 0014 003F 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 003F 0014 0014 0014 003F 0014 003F 0014 003F 0014 003F 0014 003F 0014 05D1 014F 0054 0014 0E05"));
        irCodes.put(R.id.volume_UP, buildIrSignal("0000 006F 0022 0002 014F 00A7 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 003F 0014 003F 0014 003F 0014 003F 0014 003F 0014 003F 0014 003F 0014 003F 0014 003F 0014 0014 0014 0014 0014 003F 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 003F 0014 003F 0014 0014 0014 003F 0014 003F 0014 003F 0014 003F 0014 05D1 014F 0054 0014 0E05"));
        irCodes.put(R.id.volume_DOWN, buildIrSignal("0000 006F 0022 0002 014F 00A8 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 003F 0014 003F 0014 003F 0014 003F 0014 003F 0014 003F 0014 003F 0014 003F 0014 0014 0014 0014 0014 0014 0014 003F 0014 0014 0014 0014 0014 0014 0014 0014 0014 003F 0014 003F 0014 003F 0014 0014 0014 003F 0014 003F 0014 003F 0014 003F 0014 05D1 014F 0054 0014 0E05"));
        irCodes.put(R.id.channel_UP, buildIrSignal("0000 006F 0022 0002 014F 00A8 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 003F 0014 003F 0014 003F 0014 003F 0014 003F 0014 003F 0014 003F 0014 003F 0014 003F 0014 0014 0014 0014 0014 0014 0014 003F 0014 0014 0014 0014 0014 0014 0014 0014 0014 003F 0014 003F 0014 003F 0014 0014 0014 003F 0014 003F 0014 003F 0014 05CE 014F 0054 0014 0E02"));
        irCodes.put(R.id.channel_DOWN, buildIrSignal("0000 006F 0022 0002 014F 00A8 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 003F 0014 003F 0014 003F 0014 003F 0014 003F 0014 003F 0014 003F 0014 003F 0014 0014 0014 0014 0014 0014 0014 0014 0014 003F 0014 0014 0014 0014 0014 0014 0014 003F 0014 003F 0014 003F 0014 003F 0014 0014 0014 003F 0014 003F 0014 003F 0014 05CE 014F 0054 0014 0E02"));
        irCodes.put(R.id.menu_full, buildIrSignal("0000 006F 0022 0002 014F 00A8 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 003F 0014 003F 0014 003F 0014 003F 0014 003F 0014 003F 0014 003F 0014 003F 0014 0014 0014 0014 0014 003F 0014 003F 0014 0014 0014 0014 0014 0014 0014 0014 0014 003F 0014 003F 0014 0014 0014 0014 0014 003F 0014 003F 0014 003F 0014 003F 0014 05D1 014F 0054 0014 0E05"));
        irCodes.put(R.id.Ok, buildIrSignal("0000 006F 0022 0002 014F 00A8 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 003F 0014 003F 0014 003F 0014 003F 0014 003F 0014 003F 0014 003F 0014 003F 0014 0014 0014 0014 0014 003F 0014 003F 0014 0014 0014 0014 0014 0014 0014 0014 0014 003F 0014 003F 0014 0014 0014 0014 0014 003F 0014 003F 0014 003F 0014 003F 0014 05D1 014F 0054 0014 0E05"));
        irCodes.put(R.id.Ok_left, buildIrSignal("0000 006F 0022 0002 014F 00A8 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 003F 0014 003F 0014 003F 0014 003F 0014 003F 0014 003F 0014 003F 0014 003F 0014 0014 0014 0014 0014 0014 0014 003F 0014 0014 0014 0014 0014 0014 0014 0014 0014 003F 0014 003F 0014 003F 0014 0014 0014 003F 0014 003F 0014 003F 0014 003F 0014 05D1 014F 0054 0014 0E05"));
        irCodes.put(R.id.Ok_right, buildIrSignal("0000 006F 0022 0002 014F 00A7 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 003F 0014 003F 0014 003F 0014 003F 0014 003F 0014 003F 0014 003F 0014 003F 0014 003F 0014 0014 0014 0014 0014 003F 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 003F 0014 003F 0014 0014 0014 003F 0014 003F 0014 003F 0014 003F 0014 05D1 014F 0054 0014 0E05"));
        irCodes.put(R.id.Ok_Up, buildIrSignal("0000 006F 0022 0002 014F 00A8 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 003F 0014 003F 0014 003F 0014 003F 0014 003F 0014 003F 0014 003F 0014 003F 0014 003F 0014 0014 0014 0014 0014 0014 0014 003F 0014 0014 0014 0014 0014 0014 0014 0014 0014 003F 0014 003F 0014 003F 0014 0014 0014 003F 0014 003F 0014 003F 0014 05CE 014F 0054 0014 0E02"));
        irCodes.put(R.id.OK_Down, buildIrSignal("0000 006F 0022 0002 014F 00A8 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 003F 0014 003F 0014 003F 0014 003F 0014 003F 0014 003F 0014 003F 0014 003F 0014 0014 0014 0014 0014 0014 0014 0014 0014 003F 0014 0014 0014 0014 0014 0014 0014 003F 0014 003F 0014 003F 0014 003F 0014 0014 0014 003F 0014 003F 0014 003F 0014 05CE 014F 0054 0014 0E02"));

        // Uses the same API threshold as onClick, so each send path finds the handle it needs. The
        // legacy init also requires the emitter flag, because its reflection needs a non-null irda
        // service.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            initConsumerIr();
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT && hasIrEmitter) {
            initLegacyIr();
        }
        return rootView;
    }

    /**
     * The key was already converted when the table was built, so a click only looks up its string
     * and transmits it through the handle that matches the API level.
     */
    @Override
    public void onClick(View v) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            sendIrConsumer(v);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            sendIrLegacy(v);
        }
    }

    // Converts a Pronto hex code into a "frequency,duration,duration,..." string.
    protected String buildIrSignal(String pattern) {
        // Tokens are split on single spaces. The copy into an ArrayList is needed because
        // Arrays.asList returns a fixed-size list, on which the remove calls below would throw
        // UnsupportedOperationException.
        List<String> signals = new ArrayList<>(Arrays.asList(pattern.split(" ")));
        // The first word is dropped; it is "0000" in every code in this file.
        signals.remove(0);
        // The second word is read as hex, so "006F" gives 111, the input to the carrier
        // calculation below.
        int frequency = Integer.parseInt(signals.remove(0), 16);
        // The third and fourth words are dropped too, so from here on the list holds only duration
        // tokens.
        signals.remove(0);
        signals.remove(0);
        // Each token is replaced in place by a decimal string, which keeps the list order equal to
        // the order of the durations.
        for (int i = 0; i < signals.size(); i++) {
            int value;
            int sdkVersion = android.os.Build.VERSION.SDK_INT;
            // On API 19 before 4.4.3 durations stay as the parsed counts. From 4.4.3 on, or on
            // HTC, each is multiplied by 26. Example: "0014" gives 20 or 520.
            if (IrTiming.takesCycleCounts()) {
                value = Integer.parseInt(signals.get(i), 16);
            } else if (sdkVersion >= 19 || Build.MANUFACTURER.equalsIgnoreCase("HTC")) {
                value = Integer.parseInt(signals.get(i), 16) * 26;
            } else {
                // On any other device the token becomes its parsed count, unscaled.
                value = Integer.parseInt(signals.get(i), 16);
            }
            // The list now holds decimal text, for example "20" or "520" for the token "0014",
            // depending on the branch taken.
            signals.set(i, Integer.toString(value));
        }
        // Worked through for 111: 111 × 0.241246 ≈ 26.7783, and 1000000 / 26.7783 ≈ 37343.7. The
        // int cast truncates this to 37343, which sendIrConsumer passes to transmit as the carrier
        // frequency.
        double period = 1000000 / (frequency * 0.241246);
        // Inserting at index 0 puts the carrier first, which is where sendIrConsumer reads it
        // from.
        signals.add(0, Integer.toString((int) period));
        // Appending a comma after every item leaves one trailing comma. sendIrConsumer's split
        // discards it, while sendIrLegacy forwards the string unchanged.
        String irSignal = "";
        for (String p : signals) {
            irSignal += p + ",";
        }
        return irSignal;
    }
}
