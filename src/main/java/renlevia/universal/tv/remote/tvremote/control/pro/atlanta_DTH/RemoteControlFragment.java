/*
 * Shows pages of remote-control buttons and, when one is tapped, sends that button's infrared code
 * through the device's IR hardware. onCreateView builds the layout and registers this fragment as
 * the click listener for each key. It converts every hex code string with parseIrCode into a
 * "frequency,duration,...," string, stores it in irCodes by view id, and then prepares one of two
 * emitters depending on the SDK level. onClick later looks the code up. It either splits the code
 * into a frequency and an int pattern for ConsumerIrManager, or passes the whole string to a
 * reflected legacy method. hasIrEmitter, set during view creation, gates both send paths and
 * decides whether a toast is shown instead.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.atlanta_DTH;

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
 * All emitter state lives in fields filled by onCreateView, so onClick depends on the view having
 * been created first; each new view rebuilds the code table and the emitter references.
 */
public class RemoteControlFragment extends Fragment implements View.OnClickListener {

    /**
     * Reflected write_irsend method of the legacy irda service; it stays null on KitKat and later,
     * and also when the lookup in initLegacyIr fails.
     */
    Method irsendMethod;
    /**
     * Receiver object for irsendMethod, assigned only by initLegacyIr.
     */
    Object irdaService;

    /**
     * Maps a button's view id to the comma-joined string from parseIrCode: carrier frequency
     * first, then one entry per remaining code word, followed by a trailing comma.
     */
    SparseArray<String> irCodes;
    /**
     * Assigned only on KitKat and later by initConsumerIr, and read only by sendConsumerIr.
     */
    ConsumerIrManager consumerIrManager;
    /**
     * Boxed flag read by both send paths; it decides whether a code is transmitted or the toast is
     * shown.
     */
    Boolean hasIrEmitter;
    Button flipperButton;
    /**
     * Holds the pages of buttons; flipperButton advances it one page per tap.
     */
    ViewFlipper viewFlipper;
    /**
     * Fade animations loaded in onCreateView and set on viewFlipper, so each showNext fades
     * between pages.
     */
    Animation in;
    Animation out;
    View rootView;


    /**
     * Picks the send path by SDK level: KitKat and later use the ConsumerIrManager path, earlier
     * releases the reflected irda path. The two conditions are complements, so exactly one branch
     * runs for any SDK level.
     */
    @Override
    public void onClick(View v) {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        sendConsumerIr(v);
        }
        else if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                sendLegacy(v);
            }
        }



    /**
     * Passes the stored string unchanged, frequency and trailing comma included, as the single
     * String argument of write_irsend. Every reflection failure, including an exception thrown
     * inside the target method, is printed and otherwise ignored, so a failed send gives the user
     * no feedback.
     */
    private void sendLegacy(View v) {
        String code = irCodes.get(v.getId());
        // A button with no entry in irCodes sends nothing. On this path hasIrEmitter is true only
        // when irsendMethod was found, so the hasIrEmitter check guards the invoke as well.
        if (code != null && hasIrEmitter) {
            try {
                irsendMethod.invoke(irdaService, code);
                } catch (IllegalArgumentException e) {
                e.printStackTrace();
                } catch (IllegalAccessException e) {
                e.printStackTrace();
                } catch (InvocationTargetException e) {
                e.printStackTrace();
                }

            }
        else
            {
                    // The toast appears only when the device lacks an emitter, so a view with no
                    // code on a device that has one is ignored silently. Every button wired in
                    // onCreateView has an entry, so that case arises only for some other view
                    // using this listener.
                    if (!hasIrEmitter)
                    Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();
                }
        }

    /**
     * Turns the stored string back into transmit arguments: the first comma field is the carrier
     * frequency and the rest become the int pattern. String.split drops trailing empty strings, so
     * the trailing comma adds no element. For example, "41451,260,520," splits into three fields,
     * giving frequency 41451 and pattern {260, 520}.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void sendConsumerIr(View v) {
        String code = irCodes.get(v.getId());
        int[] mpattern;
        if (code != null && hasIrEmitter) {
           String [] values = code.split(",");
            // One slot per field after the frequency, so the length is the field count minus one.
            int[] pattern_raw = new int[values.length - 1];
            int i;
            for (i = 0; i < pattern_raw.length; i++) {
                // values[i + 1] skips the frequency at index 0.
                pattern_raw[i] = Integer.parseInt(values[i + 1]);
                Log.d("PATTERN",values[i + 1]);
            }
            mpattern = pattern_raw;
                // An IllegalArgumentException from transmit is only printed; the FREQ log line
                // runs only after transmit returns normally.
                try {
                    consumerIrManager.transmit(Integer.parseInt(values[0]), mpattern);
                    Log.d("FREQ",values[0]);
            } catch (IllegalArgumentException e) {
                    e.printStackTrace();
            }
        } else {
            if (!hasIrEmitter)
                Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();
        }
        }


    /**
     * Looks up the irda service by name and reflects its public write_irsend(String) method.
     * Precondition: the service must exist, because getClass is called on it without a check;
     * onCreateView ensures this by testing the same lookup first. If the method is missing, the
     * exception is printed and irsendMethod stays null, which onCreateView turns into hasIrEmitter
     * = false.
     */
    public void initLegacyIr() {
        irdaService = getActivity().getSystemService("irda");
        Class<?> irdaClass = irdaService.getClass();
        // getMethod matches on exact parameter types, so only a write_irsend taking a single
        // String is found.
        Class[] paramTypes = new Class[1];
        paramTypes[0] = String.class;

        try {
            irsendMethod = irdaClass.getMethod("write_irsend", paramTypes);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();
    }

    /**
     * Fetches the system ConsumerIrManager; onCreateView calls this only on KitKat and later.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void initConsumerIr() {
        consumerIrManager = (ConsumerIrManager) getActivity().getSystemService(Context.CONSUMER_IR_SERVICE);
    }

    /**
     * The order of steps matters: the feature check sets hasIrEmitter before the SDK branch at the
     * end, which overwrites it before KitKat. All codes are reparsed each time the view is
     * created, so a malformed code string throws from here rather than on a click.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
            // Inflated with attachToRoot false because the fragment manager attaches the returned
            // view to the container itself.
            rootView = inflater.inflate(R.layout.view_flipper, container, false);
            flipperButton = (Button)rootView.findViewById(R.id.view_flipper_button);
            viewFlipper = (ViewFlipper)rootView.findViewById(R.id.viewflipper);
            in = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_in);
            out = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_out);
            viewFlipper.setInAnimation(in);
            viewFlipper.setOutAnimation(out);
            // The flipper button gets its own listener and has no irCodes entry, so it only pages
            // the flipper and never transmits.
            flipperButton.setOnClickListener (new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    viewFlipper.showNext();
                }
            });

        PackageManager pm = getActivity().getApplicationContext().getPackageManager();
        // The result is computed once per view creation, read by both send paths, and replaced by
        // the legacy setup below before KitKat.
        hasIrEmitter = pm.hasSystemFeature(PackageManager.FEATURE_CONSUMER_IR);
        ((Button)rootView.findViewById(R.id.mute)).setOnClickListener(this);
        ((Button)rootView.findViewById(R.id.powerOnOff)).setOnClickListener(this);
        ((Button)rootView.findViewById(R.id.buttonAV)).setOnClickListener(this);
        ((Button)rootView.findViewById(R.id.button0)).setOnClickListener(this);
        ((Button)rootView.findViewById(R.id.button1)).setOnClickListener(this);
        ((Button)rootView.findViewById(R.id.button2)).setOnClickListener(this);
        ((Button)rootView.findViewById(R.id.button3)).setOnClickListener(this);
        ((Button)rootView.findViewById(R.id.button4)).setOnClickListener(this);
        ((Button)rootView.findViewById(R.id.button5)).setOnClickListener(this);
        ((Button)rootView.findViewById(R.id.button6)).setOnClickListener(this);
        ((Button)rootView.findViewById(R.id.button7)).setOnClickListener(this);
        ((Button)rootView.findViewById(R.id.button8)).setOnClickListener(this);
        ((Button)rootView.findViewById(R.id.button9)).setOnClickListener(this);
        ((Button)rootView.findViewById(R.id.index)).setOnClickListener(this);
        ((Button)rootView.findViewById(R.id.Ch_list)).setOnClickListener(this);
        ((Button)rootView.findViewById(R.id.Ok_Up)).setOnClickListener(this);
        ((Button)rootView.findViewById(R.id.volume_UP)).setOnClickListener(this);
        ((Button)rootView.findViewById(R.id.channel_UP)).setOnClickListener(this);
        ((Button)rootView.findViewById(R.id.Ok_left)).setOnClickListener(this);
        ((Button)rootView.findViewById(R.id.Ok)).setOnClickListener(this);
        ((Button)rootView.findViewById(R.id.Ok_right)).setOnClickListener(this);
        ((Button)rootView.findViewById(R.id.volume_DOWN)).setOnClickListener(this);
        ((Button)rootView.findViewById(R.id.channel_DOWN)).setOnClickListener(this);
        ((Button)rootView.findViewById(R.id.OK_Down)).setOnClickListener(this);
        ((Button)rootView.findViewById(R.id.menu_full)).setOnClickListener(this);
        ((Button)rootView.findViewById(R.id.red)).setOnClickListener(this);
        ((Button)rootView.findViewById(R.id.green)).setOnClickListener(this);
        ((Button)rootView.findViewById(R.id.blue)).setOnClickListener(this);
        ((Button)rootView.findViewById(R.id.yellow)).setOnClickListener(this);

        // Create ir code SparseArray
        irCodes = new SparseArray<String>();

        // Each put stores the converted form of one fixed code under the matching button id; the
        // 29 entries cover exactly the 29 buttons registered above. The conversion's scaling
        // depends on the device's SDK level and manufacturer, so the stored durations for the same
        // code can differ between devices.
        irCodes.put(R.id.powerOnOff,
                parseIrCode("""
                0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0625 0156 0055 0015 0E4A""")
        );

        irCodes.put(R.id.mute,
                parseIrCode("""
                0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 0626 0156 0055 0015 0E4A""")
        );
        irCodes.put(R.id.buttonAV,
                parseIrCode("""
                0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 0626 0156 0055 0015 0E4A""")
        );
        // The digit entries run 1 to 9 and then 0; SparseArray looks up by key, so insertion order
        // has no effect on lookup.
        irCodes.put(R.id.button1,
                parseIrCode("""
                0000 006D 0022 0002 0155 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0626 0155 0055 0015 0E4A""")
        );
        irCodes.put(R.id.button2,
                parseIrCode("""
                0000 006D 0022 0002 0155 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0626 0155 0055 0015 0E4A""")
        );
        irCodes.put(R.id.button3,
                parseIrCode("""
                0000 006D 0022 0002 0155 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0626 0155 0055 0015 0E4A""")
        );
        irCodes.put(R.id.button4,
                parseIrCode("""
                0000 006D 0022 0002 0155 00AC 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 0626 0155 0055 0015 0E4A""")
        );
        irCodes.put(R.id.button5,
                parseIrCode("""
                0000 006D 0022 0002 0155 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0626 0155 0055 0015 0E4A""")
        );
        irCodes.put(R.id.button6,
                parseIrCode("""
                0000 006D 0022 0002 0155 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 0625 0155 0055 0015 0E4A""")
        );
        irCodes.put(R.id.button7,
                parseIrCode("""
                0000 006D 0022 0002 0155 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0626 0155 0055 0015 0E4A""")
        );
        irCodes.put(R.id.button8,
                parseIrCode("""
                0000 006D 0022 0002 0155 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0626 0155 0055 0015 0E4A""")
        );
        irCodes.put(R.id.button9,
                parseIrCode("""
                0000 006D 0022 0002 0155 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 0626 0155 0055 0015 0E4A""")
        );
        irCodes.put(R.id.button0,
                parseIrCode("""
                0000 006D 0022 0002 0155 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0626 0155 0055 0015 0E4A""")
        );
        irCodes.put(R.id.index,
                parseIrCode("""
                0000 006D 0022 0002 0155 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0625 0155 0055 0015 0E4A""")
        );
        irCodes.put(R.id.Ch_list,
                parseIrCode("""
                0000 006D 0022 0002 0155 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 0626 0155 0055 0015 0E4A""")
        );
        irCodes.put(R.id.volume_UP,
                parseIrCode("""
                0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0626 0156 0055 0015 0E4A""")
        );
        irCodes.put(R.id.volume_DOWN,
                parseIrCode("""
                0000 006D 0022 0002 0156 00AC 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 0626 0156 0055 0015 0E4A""")
        );
        irCodes.put(R.id.channel_UP,
                parseIrCode("""
                0000 006D 0022 0002 0155 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0625 0155 0055 0015 0E4A""")
        );
        irCodes.put(R.id.channel_DOWN,
                parseIrCode("""
                0000 006D 0022 0002 0155 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0625 0155 0055 0015 0E4A""")
        );
        irCodes.put(R.id.menu_full,
                parseIrCode("""
                0000 006D 0022 0002 0155 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0625 0155 0055 0015 0E4A""")
        );
        irCodes.put(R.id.Ok,
                parseIrCode("""
        0000 006D 0022 0002 0155 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 0626 0155 0055 0015 0E4A""")
        );
        irCodes.put(R.id.Ok_left,
                parseIrCode("""
                0000 006D 0022 0002 0155 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0625 0155 0055 0015 0E4A""")
        );
        irCodes.put(R.id.Ok_right,
                parseIrCode("""
                0000 006D 0022 0002 0155 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 0626 0155 0055 0015 0E4A""")
        );
        irCodes.put(R.id.Ok_Up,
                parseIrCode("""
                0000 006D 0022 0002 0155 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 0625 0155 0055 0015 0E4A""")
        );
        irCodes.put(R.id.OK_Down,
                parseIrCode("""
                0000 006D 0022 0002 0155 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0625 0155 0055 0015 0E4A""")
        );
        irCodes.put(R.id.red,
                parseIrCode("""
                0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 003F 0015 0626 0156 0055 0015 0E4A""")
        );
        irCodes.put(R.id.green,
                parseIrCode("""
                0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0625 0156 0055 0015 0E4A""")
        );
        irCodes.put(R.id.blue,
                parseIrCode("""
                0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 003F 0015 0626 0156 0055 0015 0E4A""")
        );
        irCodes.put(R.id.yellow,
                parseIrCode("""
                0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0626 0156 0055 0015 0E4A""")
        );



        // Before KitKat the emitter is reported only when the legacy method is found, which keeps
        // sendLegacy from reaching the null method reference.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            initConsumerIr();
        }
        else if
            (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            // Checked before initLegacyIr because that method dereferences the service without
            // testing it for null.
            if (getActivity().getSystemService("irda") != null) {
                initLegacyIr();
            }
            hasIrEmitter = irsendMethod != null;
        }


        // The same view is also kept in rootView for the fragment's lifetime.
        return rootView;
    }

    /**
     * Converts a space-separated hex code string into "frequency,d1,d2,...," form. It needs at
     * least four words, since four are removed before the loop; fewer words, or a word that is not
     * valid hex, throw out of the call. Worked example with made-up input "0000 0064 0001 0000
     * 000A 0014" on a scaling device: 0x64 = 100 gives 1000000 / 24.1246 ≈ 41451, the next two
     * words are dropped, 000A and 0014 become 260 and 520, and the result is "41451,260,520,".
     */
    protected String parseIrCode(String irCode) {
        // Copied into an ArrayList because the fixed-size list from Arrays.asList throws on
        // remove.
        List<String> decodedCode = new ArrayList<>(Arrays.asList(irCode.split(" ")));
        String strFinalPattern = "";
        decodedCode.remove(0); // Remove "0000" element

        // The frequency word is removed as it is read, so after the next two removals index 0
        // holds the first duration word. A zero word gives Infinity here, which the later int cast
        // turns into Integer.MAX_VALUE.
        double dIrFreq = 1000000 / ((double)(Integer.parseInt(decodedCode.remove(0), 16)) * 0.241246); // 0.241246 is the estimated period for one "tick"
        // The third and fourth words are discarded unread, so the pattern length comes from how
        // many words remain, not from their values.
        decodedCode.remove(0); // Remove "seq1" element
        decodedCode.remove(0); // Remove "seq2" element

        for (int i = 0; i < decodedCode.size(); i++) {
            // The SDK and manufacturer checks run once per element and give the same result every
            // time. On releases below KitKat, on devices not made by HTC, the words are converted
            // to decimal but not scaled.
            if (IrTiming.takesCycleCounts()) {
                // On KitKat before 4.4.3, words are converted from hex to decimal but not
                // scaled, so 000A becomes 10.
                decodedCode.set(i, Integer.toString(Integer.parseInt(decodedCode.get(i), 16)));
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                    || Build.MANUFACTURER.equalsIgnoreCase("HTC")) {
                // On KitKat 4.4.3 and later, or on HTC devices, each count is multiplied by 26, so
                // 000A becomes 10 * 26 = 260.
                decodedCode.set(i, Integer.toString(Integer.parseInt(decodedCode.get(i), 16) * 26)); // microseconds not milliseconds
            } else {
                decodedCode.set(i, Integer.toString(Integer.parseInt(decodedCode.get(i), 16)));
            }
        }

        // The frequency is inserted only after the loop so that the loop converts duration words
        // alone; the int cast truncates, so 41451.46 becomes 41451.
        decodedCode.add(0, Integer.toString((int) dIrFreq));

        // Every element, the last one included, is followed by a comma. sendConsumerIr relies on
        // split discarding the trailing empty field, while sendLegacy passes the comma on as part
        // of the string.
        for (String element : decodedCode) {
            strFinalPattern = strFinalPattern + element + ",";

        }
        return strFinalPattern;
    }
}
