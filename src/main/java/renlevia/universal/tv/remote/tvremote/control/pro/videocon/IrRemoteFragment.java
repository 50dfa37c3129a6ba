/*
 * Drives an on-screen TV remote that sends infrared codes from the phone. onCreateView inflates a
 * flipper of button pages and makes this fragment the click listener for each remote key. It
 * converts each key's hex code string once, through buildIrPattern, into a comma-separated
 * "frequency,duration,..." string kept in irCodes under the key's view ID, then sets up one of two
 * senders by API level. A click looks up the pressed view's string and sends it through
 * ConsumerIrManager on API 19 and up, or through a reflected write_irsend method on the "irda"
 * service below that. hasIrSupport, set during onCreateView, gates both send paths and decides
 * when a toast is shown instead.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.videocon;

import android.annotation.TargetApi;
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
 * One listener instance handles every remote key, and keys are told apart only by view ID. A new
 * key therefore needs both a setOnClickListener call in onCreateView and an irCodes entry under
 * that same ID.
 */
public class IrRemoteFragment extends Fragment implements View.OnClickListener {
    /**
     * Boxed flag set in onCreateView and possibly cleared by initLegacyIr. Both send methods unbox
     * it, so they depend on onCreateView having run first.
     */
    Boolean hasIrSupport;
    /**
     * Set only by initLegacyIr, so it stays null on API 19 and up, where sendLegacy is never
     * reached from onClick.
     */
    Method irsendMethod;
    /**
     * The "irda" system service object that irsendMethod is invoked on; used only below API 19.
     */
    Object irService;
    /**
     * Fetched by initConsumerIr on API 19 and up whether or not the feature check passed; transmit
     * is only called on it when hasIrSupport is true.
     */
    ConsumerIrManager irManager;
    /**
     * Maps a button's view ID to the string buildIrPattern produced for it; filled once per
     * onCreateView and only read afterwards.
     */
    SparseArray<String> irCodes;

    View root;
    /**
     * Button that advances flipper one page per tap; in and out are the fade animations the
     * flipper plays on each change.
     */
    Button btnflipper;
    ViewFlipper flipper;
    Animation in;
    Animation out;


    /**
     * Sender for below API 19. It passes the pressed key's whole built string, frequency first and
     * with its trailing comma, as the single String argument of the reflected method.
     */
    private void sendLegacy(View v) {
        String index = irCodes.get(v.getId());

        // irsendMethod is only looked up when the "irda" service was present, and a failed lookup
        // clears the flag, so the invoke is guarded by the same flag.
        if (index != null && hasIrSupport) {
            try {
                // Reflection errors and any exception thrown inside write_irsend (wrapped as
                // InvocationTargetException) are printed and swallowed, so a failed send changes
                // nothing on screen.
                irsendMethod.invoke(irService, index);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        } else if (!hasIrSupport) {
            // Shown only when the device lacks an IR emitter. A missing pattern on a
            // capable device stays silent.
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void sendViaConsumerIr(View v) {
        String pattern = irCodes.get(v.getId());

        if (pattern != null && hasIrSupport) {
            // String.split drops the trailing empty token left by the final comma, so parts holds
            // exactly the frequency followed by the durations.
            String[] parts = pattern.split(",");
            // Everything after the frequency becomes the pattern. For example, "38000,10,20,"
            // gives parts [38000, 10, 20] and a newPattern of length 2 holding 10 and 20.
            int[] newPattern = new int[parts.length - 1];
            for (int i = 0; i < newPattern.length; i++) {
                // The tokens were written by buildIrPattern as decimal text, so each parses back
                // to the value computed there; this loop runs outside the try below.
                newPattern[i] = Integer.parseInt(parts[i + 1]);
                Log.d("PATTERN", parts[i + 1]);
            }
            // send the pattern for this button
            try {
                // Only this call and the parse of parts[0] are inside the try, so only their
                // IllegalArgumentException (including NumberFormatException) is caught here.
                irManager.transmit(Integer.parseInt(parts[0]), newPattern);
                Log.d("FREQ", parts[0]);
            } catch (IllegalArgumentException e) {
                // A rejected transmit is printed and dropped; the user gets no toast in this case.
                e.printStackTrace();
            }
        } else if (!hasIrSupport) {
            // The toast appears only when the device was found to lack IR. A capable device whose
            // view has no pattern does nothing.
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Runs only below API 19 and only when the "irda" service is present. The method must take
     * exactly one String parameter to be found; if it is not, hasIrSupport is cleared.
     */
    public void initLegacyIr() {
        // Called only when hasIrSupport is true below API 19, which means this same lookup
        // returned non-null in onCreateView, so getClass below has an object to work on.
        irService = getActivity().getSystemService("irda");
        Class irClass = irService.getClass();
        Class[] paramSet1 = new Class[1];
        paramSet1[0] = String.class;

        try {
            irsendMethod = irClass.getMethod("write_irsend", paramSet1);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            // Clearing the flag sends later clicks to the toast branch of sendLegacy, so the null
            // Method is never invoked.
            hasIrSupport = false;
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    public void initConsumerIr() {
        irManager = (ConsumerIrManager) getActivity().getSystemService("consumer_ir");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager attaches the returned view to
        // container itself.
        root = inflater.inflate(R.layout.view_flipper, container, false);
        btnflipper = (Button) root.findViewById(R.id.view_flipper_button);

        flipper = (ViewFlipper) root.findViewById(R.id.viewflipper);
        in = AnimationUtils.loadAnimation(getContext().getApplicationContext(),
                android.R.anim.fade_in);
        out = AnimationUtils.loadAnimation(getContext().getApplicationContext(),
                android.R.anim.fade_out);
        flipper.setInAnimation(in);
        flipper.setOutAnimation(out);
        btnflipper.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // ViewFlipper.showNext wraps from the last page back to the first, so repeated
                // taps cycle through the pages.
                flipper.showNext();

            }
        });

        // From API 19 the package manager's consumer IR feature flag decides. Below that, the
        // device counts as capable only if an "irda" system service exists, and initLegacyIr may
        // later clear the flag if its send method is missing.
        hasIrSupport = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                ? getActivity().getApplicationContext()
                .getPackageManager()
                .hasSystemFeature("android.hardware.consumerir")
                : getActivity().getSystemService("irda") != null;

        ((Button) root.findViewById(R.id.mute)).setOnClickListener(this);
        ((Button) root.findViewById(R.id.powerOnOff)).setOnClickListener(this);
        ((Button) root.findViewById(R.id.buttonAV)).setOnClickListener(this);
        ((Button) root.findViewById(R.id.button0)).setOnClickListener(this);
        ((Button) root.findViewById(R.id.button1)).setOnClickListener(this);
        ((Button) root.findViewById(R.id.button2)).setOnClickListener(this);
        ((Button) root.findViewById(R.id.button3)).setOnClickListener(this);
        ((Button) root.findViewById(R.id.button4)).setOnClickListener(this);
        ((Button) root.findViewById(R.id.button5)).setOnClickListener(this);
        ((Button) root.findViewById(R.id.button6)).setOnClickListener(this);
        ((Button) root.findViewById(R.id.button7)).setOnClickListener(this);
        ((Button) root.findViewById(R.id.button8)).setOnClickListener(this);
        ((Button) root.findViewById(R.id.button9)).setOnClickListener(this);
        ((Button) root.findViewById(R.id.index)).setOnClickListener(this);
        ((Button) root.findViewById(R.id.Ch_list)).setOnClickListener(this);
        ((Button) root.findViewById(R.id.Ok_Up)).setOnClickListener(this);
        ((Button) root.findViewById(R.id.volume_UP)).setOnClickListener(this);
        ((Button) root.findViewById(R.id.channel_UP)).setOnClickListener(this);
        ((Button) root.findViewById(R.id.Ok_left)).setOnClickListener(this);
        ((Button) root.findViewById(R.id.Ok)).setOnClickListener(this);
        ((Button) root.findViewById(R.id.Ok_right)).setOnClickListener(this);
        ((Button) root.findViewById(R.id.volume_DOWN)).setOnClickListener(this);
        ((Button) root.findViewById(R.id.channel_DOWN)).setOnClickListener(this);
        ((Button) root.findViewById(R.id.OK_Down)).setOnClickListener(this);
        ((Button) root.findViewById(R.id.menu_full)).setOnClickListener(this);
        ((Button) root.findViewById(R.id.red)).setOnClickListener(this);
        ((Button) root.findViewById(R.id.green)).setOnClickListener(this);
        ((Button) root.findViewById(R.id.blue)).setOnClickListener(this);
        ((Button) root.findViewById(R.id.yellow)).setOnClickListener(this);

        // put your patterns here
        irCodes = new SparseArray<>();

        // button Power
        irCodes.put(R.id.powerOnOff, buildIrPattern(
                "0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 05FE 0156 0055 0015 0E4F"));

        // button Mute
        irCodes.put(R.id.mute, buildIrPattern(
                "0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 05FD 0156 0055 0015 0E4F"));

        // button InPut
        irCodes.put(R.id.buttonAV, buildIrPattern(
                "0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 05FD 0156 0055 0015 0E4F"));

        // Ch Num 1
        irCodes.put(R.id.button1, buildIrPattern(
                "0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 05FD 0156 0055 0015 0E4F"));

        // Ch Num 2
        irCodes.put(R.id.button2, buildIrPattern(
                "0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 05FD 0156 0055 0015 0E4F"));

        // Ch Num 3
        irCodes.put(R.id.button3, buildIrPattern(
                "0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 05FE 0156 0055 0015 0E4F"));

        // Ch Num 4
        irCodes.put(R.id.button4, buildIrPattern(
                "0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 05FD 0156 0055 0015 0E4F"));

        // Ch Num 5
        irCodes.put(R.id.button5, buildIrPattern(
                "0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 05FD 0156 0055 0015 0E4F"));

        // Ch Num 6
        irCodes.put(R.id.button6, buildIrPattern(
                "0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 05FD 0156 0055 0015 0E4F"));

        // Ch Num 7
        irCodes.put(R.id.button7, buildIrPattern(
                "0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 05FD 0156 0055 0015 0E4F"));

        // Ch Num 8
        irCodes.put(R.id.button8, buildIrPattern(
                "0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 05FD 0156 0055 0015 0E4F"));

        // Ch Num 9
        irCodes.put(R.id.button9, buildIrPattern(
                "0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 05FD 0156 0055 0015 0E4F"));

        // Ch Num 0
        irCodes.put(R.id.button0, buildIrPattern(
                "0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 05FD 0156 0055 0015 0E4F"));

        // button index
        irCodes.put(R.id.index, buildIrPattern(
                "0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 003F 0015 05FD 0156 0055 0015 0E4F"));

        // button Ch_list
        irCodes.put(R.id.Ch_list, buildIrPattern(
                "0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 05FD 0156 0055 0015 0E4F"));

        // button VOL UP
        irCodes.put(R.id.volume_UP, buildIrPattern(
                "0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 05FD 0156 0055 0015 0E4F"));

        // button VOL DOWN
        irCodes.put(R.id.volume_DOWN, buildIrPattern(
                "0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 05FD 0156 0055 0015 0E4F"));

        // button Ch up
        irCodes.put(R.id.channel_UP, buildIrPattern(
                "0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 05FD 0156 0055 0015 0E4F"));

        // button Ch down
        irCodes.put(R.id.channel_DOWN, buildIrPattern(
                "0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 05FD 0156 0055 0015 0E4F"));

        // button Menu
        irCodes.put(R.id.menu_full, buildIrPattern(
                "0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 05FD 0156 0055 0015 0E4F"));

        // button OK
        irCodes.put(R.id.Ok, buildIrPattern(
                "0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 05FD 0156 0055 0015 0E4F"));

        // button OK left
        irCodes.put(R.id.Ok_left, buildIrPattern(
                "0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 05FD 0156 0055 0015 0E4F"));

        // button OK right
        irCodes.put(R.id.Ok_right, buildIrPattern(
                "0000 006D 0022 0002 0156 00AC 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 05FE 0156 0055 0015 0E4F"));

        // button OK UP
        irCodes.put(R.id.Ok_Up, buildIrPattern(
                "0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 05FD 0156 0055 0015 0E4F"));

        // button OK DOWN
        irCodes.put(R.id.OK_Down, buildIrPattern(
                "0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 05FD 0156 0055 0015 0E4F"));

        // button Red
        irCodes.put(R.id.red, buildIrPattern(
                "0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 05FD 0156 0055 0015 0E4F"));

        // button Green

        irCodes.put(R.id.green, buildIrPattern(
                "0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 05FE 0156 0055 0015 0E4F"));


        // button Blue

        irCodes.put(R.id.blue, buildIrPattern(
                "0000 006D 0022 0002 0156 00AC 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 05FE 0156 0055 0015 0E4F"));


        // button Yellow
        irCodes.put(R.id.yellow, buildIrPattern(
                "0000 006D 0022 0002 0156 00AC 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 05FE 0156 0055 0015 0E4F"));


        // choose correct ir manager based on Android version
        int sdk = Build.VERSION.SDK_INT;
        // The sender is chosen by the same API test that onClick uses later, so each click reaches
        // the state initialized here.
        if (sdk >= Build.VERSION_CODES.KITKAT) {
            // Runs even when the feature check failed; in that case the send method shows the
            // toast and never touches irManager.
            initConsumerIr();
        } else if (sdk < Build.VERSION_CODES.KITKAT && hasIrSupport) {
            // Skipped when no "irda" service was found, because initLegacyIr would call getClass
            // on a null service.
            initLegacyIr();
        }

        // Every button given this listener above also has an irCodes entry under the same ID, so a
        // press on a capable device always finds a pattern.
        return root;
    }

    @Override
    public void onDestroyView() {
        // Only delegates; no field is released here, and the next onCreateView rebuilds all of
        // them.
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        // Read on each click rather than cached; it cannot change while the app runs, so it always
        // matches the choice made in onCreateView.
        int sdk = Build.VERSION.SDK_INT;
        if (sdk >= Build.VERSION_CODES.KITKAT) {
            // Below API 19 the other branch runs, which relies on irsendMethod having been set by
            // initLegacyIr.
            sendViaConsumerIr(v);
        } else if (sdk < Build.VERSION_CODES.KITKAT) {
            sendLegacy(v);
        }
    }

    /**
     * Turns a space-separated hex code into "frequency,d1,d2,...," for the two senders. It reads
     * the first four words as a header and converts every remaining word into a duration, then
     * puts the derived frequency at the front.
     */
    protected String buildIrPattern(String hexString) {
        // Words must be separated by single spaces. A doubled space leaves an empty token, and
        // parseInt rejects it with NumberFormatException.
        ArrayList<String> rawBytes = new ArrayList<String>(Arrays.asList(hexString.split(" ")));
        // The first word is discarded without being read.
        rawBytes.remove(0);

        // The second word, read as hex, is used only for the frequency computed after the loop.
        int frequency = Integer.parseInt(rawBytes.remove(0), 16);

        // get rid of the "sequence1 length" and "sequence2 length" bytes
        rawBytes.remove(0);
        // After these four removals rawBytes holds only duration words, so index 0 in the loop
        // below is the first duration.
        rawBytes.remove(0);


        // make pulse lengths
        for (int i = 0; i < rawBytes.size(); i++) {
            // Each word is replaced in place by decimal text. For example, "0015" becomes 21 in
            // the unscaled branches and 21 × 26 = 546 in the scaled one.
            int convertedValue;
            // Durations are in hex on input. On API 19 before 4.4.3, and below 19 on other devices
            // than HTC, they become the same value in decimal. For example "0010" gives 16.
            if (IrTiming.takesCycleCounts())
                convertedValue = Integer.parseInt(rawBytes.get(i), 16);
            else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                    || Build.MANUFACTURER.equalsIgnoreCase("HTC"))
                convertedValue = Integer.parseInt(rawBytes.get(i), 16) * 26;
            else
                convertedValue = Integer.parseInt(rawBytes.get(i), 16);

            // Overwriting in place keeps the list order, so the durations stay in the order the
            // code string gave them.
            rawBytes.set(i, Integer.toString(convertedValue));
        }
        // calculate frequency and add
        int patternLength = (int) (1000000 / (frequency * 0.241246));
        // Inserted at index 0 so that it becomes parts[0] when sendViaConsumerIr splits the
        // string.
        rawBytes.add(0, Integer.toString(patternLength));

        // put comma separators in and build a string
        String lengthsString = "";
        // Each value is followed by a comma, including the last one. The split in
        // sendViaConsumerIr discards the resulting empty trailing token.
        for (String s : rawBytes) {
            lengthsString += s + ",";
        }

        // The result is built once per key in onCreateView and stored in irCodes. The legacy path
        // receives it unchanged, while the ConsumerIr path parses it back into ints.
        return lengthsString;
    }

}
