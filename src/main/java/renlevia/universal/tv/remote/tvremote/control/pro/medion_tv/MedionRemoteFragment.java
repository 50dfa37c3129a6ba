/*
 * Shows a two-page TV remote layout and turns each remote button press into an infrared
 * transmission. onCreateView inflates the layout and wires a ViewFlipper page button. It then
 * decides irSupported, registers this fragment as the click listener for the remote buttons, and
 * fills irCodes by converting each hex code string through buildIrPattern into a
 * "frequency,duration,...," string. Last it prepares the transmit back end: ConsumerIrManager on
 * API 19 and later, and below that a write_irsend method found by reflection on the "irda" system
 * service. onClick picks the matching send method by API level, and both send methods read irCodes
 * and irSupported, so onCreateView must have run before any press.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.medion_tv;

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
 * Acts as the shared click listener for all remote buttons, while the page-flip button has a
 * listener of its own, so page flips never reach onClick.
 */
public class MedionRemoteFragment extends Fragment implements View.OnClickListener {

    /**
     * Set only on API 19 and later, by initConsumerIr, and stays null below that, where
     * sendViaConsumerIr is never called.
     */
    ConsumerIrManager consumerIrManager;

    /**
     * Maps a button's view id to its pattern string "frequency,d1,d2,...," with the trailing comma
     * included. It is rebuilt on every onCreateView, and on a supported device an id with no entry
     * makes both send methods do nothing.
     */
    SparseArray<String> irCodes;

    /**
     * Whatever getSystemService("irda") returns; it is used only below API 19, as the target
     * object for writeIrsendMethod.
     */
    Object irdaService;
    /**
     * Stays null until initIrdaService finds write_irsend(String), and stays null if that setup is
     * skipped or the lookup fails.
     */
    Method writeIrsendMethod;

    /**
     * Root of the inflated view_flipper layout; every button lookup in onCreateView goes through
     * it.
     */
    View rootView;
    /**
     * Boxed, and unboxed in both send methods, so it must be assigned in onCreateView before any click can
     * arrive.
     */
    Boolean irSupported;

    /**
     * Pages between the layout's screens; the two fade animations are installed as its in and out
     * animations, so each showNext cross-fades.
     */
    ViewFlipper viewFlipper;
    Button flipperButton;
    Animation fadeInAnimation, fadeOutAnimation;

    /**
     * Hands the whole pattern string to write_irsend, trailing comma included, without splitting
     * it. When IR is unsupported, including after a failed method lookup that cleared irSupported,
     * a toast is shown instead.
     */
    private void sendViaIrda(View v) {
        String irPattern = irCodes.get(v.getId());
        if (irPattern != null && irSupported) {
            try {
                // Reflection failures and any exception thrown inside write_irsend, which arrives
                // wrapped as InvocationTargetException, are only printed, so the press produces no
                // other effect.
                writeIrsendMethod.invoke(irdaService, irPattern);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        } else if (!(irSupported)) {
            Toast.makeText(getActivity().getApplicationContext(),
                    getString(R.string.toast),
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Splits the stored string at commas: element 0 is the carrier frequency and the rest become
     * the int pattern. String.split drops trailing empty strings, so the trailing comma adds no
     * empty element; for example "38028,8918,4472," gives frequency 38028 and pattern {8918,
     * 4472}.
     */
    @TargetApi(23)
    private void sendViaConsumerIr(View v) {
        String irPattern = irCodes.get(v.getId());
        // A supported device clicking an id with no entry falls through both branches and does
        // nothing.
        if (irPattern != null && irSupported) {
            String[] temp = irPattern.split(",");
            // One slot fewer than the tokens, because the first token is the frequency and not a
            // duration.
            int[] pattern = new int[temp.length - 1];
            for (int i = 0; i < pattern.length; i++) {
                // Parsing happens before the try block below, so only transmit's own
                // IllegalArgumentException is caught there.
                pattern[i] = Integer.parseInt(temp[i + 1]);
                Log.d("PATTERN",temp[i + 1]);
            }
            try {
                // ConsumerIrManager.transmit takes the carrier frequency in hertz and alternating
                // on/off durations; if it rejects them, the exception is printed and the press is
                // dropped.
                consumerIrManager.transmit(Integer.parseInt(temp[0]), pattern);
                Log.d("FREQ",temp[0]);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        } else if (!irSupported) {
            Toast.makeText(getActivity().getApplicationContext(),
                    getString(R.string.toast),
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Looks up write_irsend(String) by reflection on whatever object the irda service returns. If
     * the lookup fails, writeIrsendMethod stays null and irSupported is cleared.
     */
    public void initIrdaService() {
        // Its only call here comes from onCreateView below API 19 when irSupported is true. At
        // that level irSupported means this service was non-null, so getClass below has an object
        // to work on.
        irdaService = getActivity().getSystemService("irda");
        Class<? extends Object> serviceManager = irdaService.getClass();
        // getMethod matches on exact parameter types, so a method taking a single String is what
        // gets searched for.
        Class<?>[] paramStrings = new Class[1];
        paramStrings[0] = String.class;

        // getMethod finds public methods, including inherited ones. On NoSuchMethodException
        // irSupported turns false, so later clicks show the toast instead of invoking a null
        // method.
        try {
            writeIrsendMethod = serviceManager.getMethod(
                    "write_irsend", paramStrings);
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
     * Fetched on every API 19+ onCreateView whatever irSupported is; when the feature is absent,
     * sendViaConsumerIr shows the toast before touching the manager.
     */
    @TargetApi(23)
    public void initConsumerIr() {
        consumerIrManager = (ConsumerIrManager) getActivity().getSystemService(Context.CONSUMER_IR_SERVICE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated with attachToRoot false; the returned view becomes the fragment's view.
        rootView = inflater.inflate(R.layout.view_flipper, container, false);

        // The casts rely on these ids naming a Button and a ViewFlipper in the layout; a missing
        // id gives null, and the calls that follow would throw.
        flipperButton = (Button) rootView.findViewById(R.id.view_flipper_button);
        viewFlipper = (ViewFlipper) rootView.findViewById(R.id.viewflipper);
        // Both animations are loaded once per view creation and shared by the flipper for every
        // page change.
        fadeInAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_in);
        fadeOutAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_out);
        viewFlipper.setInAnimation(fadeInAnimation);
        viewFlipper.setOutAnimation(fadeOutAnimation);
        // Flipping pages only calls showNext; it never consults irCodes and never transmits.
        flipperButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewFlipper.showNext();
            }
        });
        // Must be computed before the back-end setup at the end of onCreateView, which skips irda setup when
        // this is false.
        irSupported = Build.VERSION.SDK_INT < 19
                ? getActivity().getSystemService("irda") != null
                : getActivity().getApplicationContext().getPackageManager().
                hasSystemFeature(PackageManager.FEATURE_CONSUMER_IR);

        // set top onClickListeners
        ((Button) rootView.findViewById(R.id.mute)).setOnClickListener(this);
        ((Button) rootView.findViewById(R.id.powerOnOff)).setOnClickListener(this);
        ((Button) rootView.findViewById(R.id.buttonAV)).setOnClickListener(this);

        // set onClickListeners for numbers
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

        //set other onClickListeners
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

        // set onClickListeners for color buttons
        ((Button) rootView.findViewById(R.id.red)).setOnClickListener(this);
        ((Button) rootView.findViewById(R.id.green)).setOnClickListener(this);
        ((Button) rootView.findViewById(R.id.blue)).setOnClickListener(this);
        ((Button) rootView.findViewById(R.id.yellow)).setOnClickListener(this);

        // build irCodes array: pairs of button ID and corresponding IR pattern
        irCodes = new SparseArray<String>();

        // Buttons were registered above before this map is filled, which works because clicks are
        // delivered on the main thread only after onCreateView returns. Each string is converted
        // once here, so the API-level and manufacturer choices inside buildIrPattern are fixed for
        // this view.
        irCodes.put(R.id.powerOnOff,
                buildIrPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));

        irCodes.put(R.id.mute,
                buildIrPattern("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 0629 0156 0055 0015 0E52"));

        // Every string in this table begins with the same four tokens, so every button gets the
        // same computed frequency, 38028.
        irCodes.put(R.id.buttonAV,
                buildIrPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));

        irCodes.put(R.id.button1,
                buildIrPattern("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 062A 0156 0055 0015 0E52"));

        irCodes.put(R.id.button2,
                buildIrPattern("0000 006D 0022 0002 0156 00AC 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 062A 0156 0055 0015 0E52"));

        irCodes.put(R.id.button3,
                buildIrPattern("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 062A 0156 0055 0015 0E52"));

        irCodes.put(R.id.button4,
                buildIrPattern("0000 006D 0022 0002 0156 00AC 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0629 0156 0055 0015 0E52"));

        irCodes.put(R.id.button5,
                buildIrPattern("0000 006D 0022 0002 0156 00AC 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0629 0156 0055 0015 0E52"));

        irCodes.put(R.id.button6,
                buildIrPattern("0000 006D 0022 0002 0156 00AC 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0629 0156 0055 0015 0E52"));

        irCodes.put(R.id.button7,
                buildIrPattern("0000 006D 0022 0002 0156 00AC 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0629 0156 0055 0015 0E52"));

        irCodes.put(R.id.button8,
                buildIrPattern("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 062A 0156 0055 0015 0E52"));

        irCodes.put(R.id.button9,
                buildIrPattern("0000 006D 0022 0002 0156 00AC 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0629 0156 0055 0015 0E52"));

        irCodes.put(R.id.button0,
                buildIrPattern("0000 006D 0022 0002 0156 00AC 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0629 0156 0055 0015 0E52"));

        irCodes.put(R.id.index,
                buildIrPattern("0000 006D 0022 0002 0156 00AC 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 062A 0156 0055 0015 0E52"));

        irCodes.put(R.id.Ch_list,
                buildIrPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));

        irCodes.put(R.id.volume_UP,
                buildIrPattern("0000 006D 0022 0002 0156 00AC 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0629 0156 0055 0015 0E52"));

        irCodes.put(R.id.volume_DOWN,
                buildIrPattern("0000 006D 0022 0002 0156 00AC 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 062A 0156 0055 0015 0E52"));

        irCodes.put(R.id.channel_UP,
                buildIrPattern("0000 006D 0022 0002 0156 00AC 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0629 0156 0055 0015 0E52"));

        irCodes.put(R.id.channel_DOWN,
                buildIrPattern("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 062A 0156 0055 0015 0E52"));

        irCodes.put(R.id.menu_full,
                buildIrPattern("0000 006D 0022 0002 0156 00AC 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0629 0156 0055 0015 0E52"));

        // arrows and OK button
        irCodes.put(R.id.Ok,
                buildIrPattern("0000 006D 0022 0002 0156 00AC 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 062A 0156 0055 0015 0E52"));

        irCodes.put(R.id.Ok_left,
                buildIrPattern("0000 006D 0022 0002 0156 00AC 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 062A 0156 0055 0015 0E52"));

        irCodes.put(R.id.Ok_right,
                buildIrPattern("0000 006D 0022 0002 0156 00AC 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0629 0156 0055 0015 0E52"));

        irCodes.put(R.id.Ok_Up,
                buildIrPattern("0000 006D 0022 0002 0156 00AC 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 062A 0156 0055 0015 0E52"));

        irCodes.put(R.id.OK_Down,
                buildIrPattern("0000 006D 0022 0002 0156 00AC 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0629 0156 0055 0015 0E52"));

        // Color buttons

        irCodes.put(R.id.red,
                buildIrPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0689 0157 0056 0015 0E94"));

        irCodes.put(R.id.green,
                buildIrPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0689 0157 0056 0015 0E94"));

        irCodes.put(R.id.blue,
                buildIrPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0689 0157 0056 0015 0E94"));

        irCodes.put(R.id.yellow,
                buildIrPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0689 0157 0056 0015 0E94"));

        // Back-end setup runs last, once irSupported is known. On API 19+ the manager is fetched
        // unconditionally; below that the reflective lookup runs only when the irda service
        // exists, since initIrdaService calls getClass on whatever the service lookup returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            initConsumerIr();
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            if (irSupported) {
                initIrdaService();
            }
        }
        return rootView;
    }

    // Transmits through ConsumerIrManager on KitKat and later, through the irda service before
    @Override
    public void onClick(View v) {

        // Uses the literal 19, which is the same boundary as the KITKAT check in onCreateView.
        if (Build.VERSION.SDK_INT >= 19) {
            // Both paths look up the same view id, and the level tested here matches the level
            // used when onCreateView prepared the back end, so the manager or reflected method set
            // up for this device is the one used.
            sendViaConsumerIr(v);
        } else if (Build.VERSION.SDK_INT < 19) {
            sendViaIrda(v);
        }


    }

    // The method to parse IR button codes into series of integers with the form (freq, count1, count2, ...)
    protected String buildIrPattern(String irCodeStr) {
        // Break the codes down
        List<String> irCode = new ArrayList<String>(Arrays.asList(irCodeStr.split(" ")));
        // Drops the first token unread. The list must hold at least four tokens or one of the
        // removes below throws IndexOutOfBoundsException; an empty input string splits into a
        // single empty token.
        irCode.remove(0);
        // The second token is parsed as hex; a token that is not hex throws NumberFormatException
        // out of onCreateView.
        int frequency = Integer.parseInt(irCode.remove(0), 16);
        // Converts the parsed value and truncates it. Example: "006D" is 109, 109 * 0.241246 =
        // 26.2958, and 1000000 / 26.2958 = 38028.87, stored as 38028. A zero token divides by 0.0,
        // giving Infinity, which the int cast turns into Integer.MAX_VALUE.
        frequency = (int) (1000000 / (frequency * 0.241246));
        // The third and fourth tokens are discarded, so only the hex duration tokens remain, in
        // their original order.
        irCode.remove(0);
        irCode.remove(0);

        // Convert from String hex values to integers
        for (int i = 0; i < irCode.size(); i++) {
            // The plain-count test runs first, so an HTC device on 19 before 4.4.3 gets plain
            // counts. The ×26 branch for HTC alone takes effect only below 19. Below 19 on other
            // makers the tokens become plain counts too, such as "21" for "0015", which sendViaIrda
            // passes on unchanged.
            if (IrTiming.takesCycleCounts()) {
                // Plain branch: hex becomes a decimal count, for example "0015" becomes "21" and
                // "0157" becomes "343".
                irCode.set(i, Integer.toString(Integer.parseInt(irCode.get(i), 16)));
            } else if (Build.VERSION.SDK_INT >= 19 || Build.MANUFACTURER.equalsIgnoreCase("HTC")) {
                // Multiplying branch: "0015" becomes 21 * 26 = 546 and "0157" becomes 343 * 26 =
                // 8918, values ConsumerIrManager reads as microseconds. With at most four hex
                // digits the largest result, 65535 * 26 = 1703910, still fits an int.
                irCode.set(i, Integer.toString(Integer.parseInt(irCode.get(i), 16) * 26));
            } else {
                irCode.set(i, Integer.toString(Integer.parseInt(irCode.get(i), 16)));
            }
        }

        // Insert frequency back in
        irCode.add(0, Integer.toString(frequency));

        // Join back into a pattern string
        String irPattern = "";
        // Every element is followed by a comma, so the result ends in one, for example
        // "38028,8918,4472,...,546,". The split in sendViaConsumerIr ignores it, while sendViaIrda
        // passes it along as is.
        for (String irPart : irCode) {
            irPattern += irPart + ",";
        }

        // The same String serves both send paths: it is split into ints for ConsumerIrManager and
        // passed whole to write_irsend.
        return irPattern;
    }
}
