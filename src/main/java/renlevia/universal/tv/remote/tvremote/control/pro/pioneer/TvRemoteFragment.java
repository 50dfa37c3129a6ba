/*
 * Shows a two-page remote layout and, when a button is pressed, sends the IR pattern mapped to
 * that button's view id through the device's emitter. onCreateView inflates the flipper and wires
 * every button to this fragment. It builds the id-to-pattern table by converting each Pronto hex
 * code with parseIrCode, then prepares a transmit path by API level: ConsumerIrManager on API 19
 * and up, or below that a vendor "irda" service reached by reflection. onClick makes the same API
 * choice, so the fields set in onCreateView must exist before any press. Stored patterns are
 * comma-separated text with the frequency first; the API 19 path splits them into ints and the
 * legacy path passes them on whole.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.pioneer;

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
import java.util.List;

public class TvRemoteFragment extends Fragment implements View.OnClickListener {
    /**
     * Vendor object returned for the "irda" service name. It is assigned only below API 19, and
     * only when that service exists, and it is the receiver for irWriteMethod.invoke.
     */
    Object irService;

    /**
     * Resolved write_irsend(String) on the irda object's class, or null when the lookup fails or
     * never runs. Below API 19 its null-ness alone decides hasIrBlaster.
     */
    Method irWriteMethod;

    /**
     * Maps a button's view id to parseIrCode output. Red, green, blue and yellow are registered as
     * listeners but have no entry, so their lookups return null.
     */
    SparseArray<String> irCodes;
    /**
     * Assigned only on API 19 and up by initConsumerIr; the legacy path never reads it.
     */
    ConsumerIrManager consumerIr;
    /**
     * Set in onCreateView from the consumerir system feature, or below API 19 from whether
     * write_irsend was resolved. Both send paths unbox it without a null check.
     */
    Boolean hasIrBlaster;
    View rootView;
    Button flipButton;
    ViewFlipper viewFlipper;
    /**
     * Fade animations are loaded on each view creation and shared as the flipper's in and out
     * transitions.
     */
    Animation in, out;

    public TvRemoteFragment() {
    }

    /**
     * Sends the whole stored string, trailing comma included, as the single String argument of
     * write_irsend. Reflection failures are printed and swallowed, so a failed send gives the user
     * no feedback.
     */
    private void sendViaReflection(View v) {
        String pattern = irCodes.get(v.getId());
        // Unboxing hasIrBlaster throws if it was never set, so onCreateView must have run first.
        if ((pattern != null) && hasIrBlaster) {
            try {
                irWriteMethod.invoke(irService, pattern);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        } else if (!hasIrBlaster) {
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Splits the stored string back into a frequency and an int array of durations and hands them
     * to ConsumerIrManager. A missing emitter shows the same toast as the legacy path.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void transmitViaConsumerIr(View v) {
        String pattern =irCodes.get(v.getId());
        if ((pattern != null) && hasIrBlaster) {
            // String.split drops trailing empty strings, so the final comma from parseIrCode
            // leaves no blank element. For example, "38028,416,208," gives three items.
            String[] items = pattern.split(",");

            // One shorter than items because items[0] is the frequency. With the three items
            // above, the pattern becomes [416, 208].
            int[] newPatter = new int[items.length - 1];
            for (int i = 0; i < newPatter.length; i++) {
                newPatter[i] = Integer.parseInt(items[i + 1]);
                Log.d("PATTERN", items[i+1]);
            }


            try {
                // The frequency is passed in Hz as parsed from the first item. An
                // IllegalArgumentException from transmit is only printed, so a rejected pattern
                // fails silently.
                consumerIr.transmit(Integer.parseInt(items[0]), newPatter);
                Log.d("FREQ", items[0]);

            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        } else if (!hasIrBlaster) {
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();

        }
    }

    /**
     * Looks up the vendor service and reflects its public write_irsend(String). The caller must
     * first check that the service is non-null, because getClass on a null result would throw. If
     * the method is absent, irWriteMethod stays null and the catch only prints the exception.
     */
    public void initLegacyIr() {
        irService = getActivity().getSystemService("irda"); //$NON-NLS-1$
        Class<?> irClass = irService.getClass();
        Class<?>[] paramTypes = new Class[1];
        paramTypes[0] = String.class;
        try {
            irWriteMethod = irClass.getMethod("write_irsend", paramTypes);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    public void initConsumerIr() {
        // The string is the same service name that Context.CONSUMER_IR_SERVICE holds. The cast
        // result is stored for transmitViaConsumerIr.
        consumerIr = (ConsumerIrManager) getActivity().getSystemService("consumer_ir"); //$NON-NLS-1$
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        rootView = inflater.inflate(R.layout.view_flipper, container, false);

        flipButton = (Button) rootView.findViewById(R.id.view_flipper_button);
        viewFlipper = (ViewFlipper) rootView.findViewById(R.id.viewflipper);
        in = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_in);
        out = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_out);
        viewFlipper.setInAnimation(in);
        viewFlipper.setOutAnimation(out);

        // The flip button has its own listener, so it never reaches onClick or the IR code table.
        // ViewFlipper.showNext wraps from the last page back to the first.
        flipButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                viewFlipper.showNext();
            }
        });
        // On API 19 and up this feature check is the final value; below API 19 it is overwritten
        // at the end of this method.
        hasIrBlaster = getActivity().getApplicationContext().getPackageManager().hasSystemFeature("android.hardware.consumerir"); //$NON-NLS-1$
        ((Button) rootView.findViewById(R.id.mute)).setOnClickListener(this);
        (((Button) rootView.findViewById(R.id.powerOnOff))).setOnClickListener(this);
        (((Button) rootView.findViewById(R.id.buttonAV))).setOnClickListener(this);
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
        (((Button) rootView.findViewById(R.id.Ch_list))).setOnClickListener(this);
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

        // The table is rebuilt on each view creation. parseIrCode reads Build fields during these
        // calls, so the stored durations already match this device's scaling choice.
        irCodes = new SparseArray<String>();
        irCodes.put(R.id.powerOnOff,parseIrCode("0000 0067 0000 0022 0156 00aa 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0016 0016 0016 0016 0040 0016 0040 0016 0040 0016 0016 0016 0016 0016 0016 0016 0040 0016 0040 0016 0016 0016 0016 0016 0016 0016 0040 0016 0040 0016 0040 0016 03f5"));
        irCodes.put(R.id.mute,parseIrCode("0000 0067 0000 0022 0156 00aa 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0016 0016 0040 0016 0016 0016 0016 0016 0040 0016 0016 0016 0016 0016 0040 0016 0040 0016 0016 0016 0040 0016 0040 0016 0016 0016 0040 0016 03f5"));
        irCodes.put(R.id.buttonAV,parseIrCode("0000 0067 0000 0022 0156 00aa 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0016 0016 0016 0016 0040 0016 0040 0016 0016 0016 0016 0016 0016 0016 0016 0016 0040 0016 0040 0016 0016 0016 0016 0016 0040 0016 0040 0016 0040 0016 0040 0016 03f5"));
        irCodes.put(R.id.button1,parseIrCode("0000 0067 0000 0022 0156 00aa 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0040 0016 0040 0016 0040 0016 0040 0016 0040 0016 0040 0016 0040 0016 03f5"));
        irCodes.put(R.id.button2,parseIrCode("0000 0067 0000 0022 0156 00aa 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0016 0016 0040 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0040 0016 0016 0016 0040 0016 0040 0016 0040 0016 0040 0016 0040 0016 0040 0016 03f5"));
        irCodes.put(R.id.button3,parseIrCode("0000 0067 0000 0022 0156 00aa 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0040 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0040 0016 0040 0016 0040 0016 0040 0016 0040 0016 0040 0016 03f5"));
        irCodes.put(R.id.button4,parseIrCode("0000 0067 0000 0022 0156 00aa 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0016 0016 0016 0016 0040 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0040 0016 0040 0016 0016 0016 0040 0016 0040 0016 0040 0016 0040 0016 0040 0016 03f5"));
        irCodes.put(R.id.button5,parseIrCode("0000 0067 0000 0022 0156 00aa 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0040 0016 0016 0016 0040 0016 0040 0016 0040 0016 0040 0016 0040 0016 03f5"));
        irCodes.put(R.id.button6,parseIrCode("0000 0067 0000 0022 0156 00aa 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0016 0016 0040 0016 0040 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0040 0016 0016 0016 0016 0016 0040 0016 0040 0016 0040 0016 0040 0016 0040 0016 03f5"));
        irCodes.put(R.id.button7,parseIrCode("0000 0067 0000 0022 0156 00aa 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0040 0016 0040 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0040 0016 0040 0016 0040 0016 0040 0016 0040 0016 03f5"));
        irCodes.put(R.id.button8,parseIrCode("0000 0067 0000 0022 0156 00aa 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0016 0016 0016 0016 0016 0016 0040 0016 0016 0016 0016 0016 0016 0016 0016 0016 0040 0016 0040 0016 0040 0016 0016 0016 0040 0016 0040 0016 0040 0016 0040 0016 03f5"));
        irCodes.put(R.id.button9,parseIrCode("0000 0067 0000 0022 0156 00aa 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0016 0016 0040 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0040 0016 0040 0016 0016 0016 0040 0016 0040 0016 0040 0016 0040 0016 03f5"));
        irCodes.put(R.id.button0,parseIrCode("0000 0067 0000 0022 0156 00aa 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0040 0016 0040 0016 0040 0016 0040 0016 0040 0016 0040 0016 0040 0016 0040 0016 03f5"));
        irCodes.put(R.id.index,parseIrCode("0000 0067 0000 0022 0156 00aa 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0040 0016 0016 0016 0016 0016 0016 0016 0016 0016 0040 0016 0040 0016 0016 0016 0016 0016 0040 0016 0040 0016 0040 0016 0040 0016 0016 0016 0016 0016 03f5"));
        irCodes.put(R.id.Ch_list,parseIrCode("0000 0067 0000 0044 0156 00aa 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0016 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0040 0016 0040 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0016 0016 03f5 0156 00aa 0016 0040 0016 0040 0016 0040 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0016 0016 0016 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0016 0016 0016 0016 0016 0016 0040 0016 0040 0016 0016 0016 0016 0016 0040 0016 0040 0016 0040 0016 0040 0016 0016 0016 0016 0016 0040 0016 03f5"));
        irCodes.put(R.id.volume_UP, parseIrCode("0000 0067 0000 0022 0156 00aa 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0016 0016 0016 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0040 0016 0040 0016 0040 0016 03f5"));
        irCodes.put(R.id.Ok_Up, parseIrCode("0000 0067 0000 0022 0156 00aa 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0016 0016 0040 0016 0040 0016 0016 0016 0040 0016 0016 0016 0016 0016 0040 0016 0040 0016 0016 0016 0016 0016 0040 0016 0016 0016 0040 0016 0040 0016 0016 0016 03f5"));
        irCodes.put(R.id.channel_UP, parseIrCode("0000 0067 0000 0022 0156 00aa 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0040 0016 0016 0016 0016 0016 0016 0016 0040 0016 0040 0016 0040 0016 0040 0016 0016 0016 0040 0016 0040 0016 0040 0016 03f5"));
        irCodes.put(R.id.Ok_left, parseIrCode("0000 0067 0000 0022 0156 00aa 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0040 0016 0016 0016 03f5"));
        irCodes.put(R.id.Ok, parseIrCode("0000 0067 0000 0022 0156 00aa 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0016 0016 0016 0016 0040 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0040 0016 0040 0016 0016 0016 03f5"));
        irCodes.put(R.id.Ok_right, parseIrCode("0000 0067 0000 0022 0156 00aa 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0016 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0016 0016 0040 0016 0040 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0040 0016 0016 0016 03f5"));
        irCodes.put(R.id.volume_DOWN, parseIrCode( "0000 0067 0000 0022 0156 00aa 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0040 0016 0016 0016 0040 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0040 0016 0016 0016 0040 0016 0040 0016 0040 0016 0040 0016 03f5"));
        irCodes.put(R.id.OK_Down, parseIrCode("0000 0067 0000 0022 0156 00aa 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0040 0016 0040 0016 0016 0016 0040 0016 0016 0016 0016 0016 0040 0016 0016 0016 0016 0016 0016 0016 0040 0016 0016 0016 0040 0016 0040 0016 0016 0016 03f5"));
        irCodes.put(R.id.channel_DOWN, parseIrCode("0000 0067 0000 0022 0156 00aa 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0016 0016 0016 0016 0040 0016 0016 0016 0016 0016 0016 0016 0016 0016 0040 0016 0040 0016 0040 0016 0016 0016 0040 0016 0040 0016 0040 0016 03f5"));
        irCodes.put(R.id.menu_full, parseIrCode("0000 0067 0000 0022 0156 00aa 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0040 0016 0040 0016 0016 0016 0040 0016 0016 0016 0016 0016 0016 0016 0040 0016 0016 0016 0016 0016 0040 0016 0016 0016 0040 0016 0040 0016 0040 0016 0016 0016 03f5"));

        // Below API 19, the legacy service is looked up whenever it exists, and the emitter is
        // taken as present when its write_irsend method resolves.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            initConsumerIr();
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            if (getActivity().getSystemService("irda") != null) { //$NON-NLS-1$
                initLegacyIr();
            }
            // Replaces the feature-based value, so a pre-19 device counts as having an emitter
            // exactly when write_irsend was found.
            hasIrBlaster = irWriteMethod != null;
        }
        return rootView ;
    }



    @Override
    public void onClick(View v) {
        // Uses the same API split as onCreateView, so each press reaches the path whose fields
        // were initialised.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            transmitViaConsumerIr(v);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            sendViaReflection(v);
        }
    }
    /**
     * Converts a Pronto hex IR code into a comma-separated string holding the carrier
     * frequency followed by the burst durations. Bursts are scaled by 26 on API 19 from 4.4.3
     * and up and on HTC devices, and taken as plain numbers otherwise.
     *
     * @param code The Pronto hex code, its words separated by single spaces.
     * @return Returns the frequency and the bursts, each value followed by a comma.
     */
    protected String parseIrCode(String code)
    {
        // The list is copied into an ArrayList because the list from Arrays.asList is fixed-size
        // and its remove calls would throw.
        List<String> arrList = new ArrayList<String>(Arrays.asList(code.split(" ")));
        // The first word is discarded unread; the code never checks it and parses every code as if
        // it were the same kind.
        arrList.remove(0);

        // The second word is the hex frequency divisor, read before the count words are removed.
        int frequency = Integer.parseInt(arrList.remove(0), 16);
        // The two count words are dropped unused, so every remaining word becomes a burst in its
        // original order and both sequences are emitted once, back to back.
        arrList.remove(0);
        arrList.remove(0);

        for(int i = 0; i < arrList.size(); i++)
        {
            int burst;
            // Branch order matters: an HTC device on API 19 before 4.4.3 takes the unscaled
            // branch, not the scaled one. The factor 26 approximates one carrier period in
            // microseconds (1 / 38 kHz is about 26.3 µs), so scaled durations are closest near 38
            // kHz. For example, a burst word of 0010 becomes 16 × 26 = 416.
            if(IrTiming.takesCycleCounts())
                burst = Integer.parseInt(arrList.get(i), 16);
            else if(Build.VERSION.SDK_INT >= 19 || Build.MANUFACTURER.equalsIgnoreCase("HTC"))
                burst = Integer.parseInt(arrList.get(i), 16) * 26;
            else
                burst = Integer.parseInt(arrList.get(i), 16);

            // Each hex word is replaced in place by its decimal duration, keeping the list aligned
            // with the input order.
            arrList.set(i, Integer.toString(burst));
        }

        // Converts the divisor to Hz using the Pronto unit of 0.241246 µs. The integer numerator
        // is promoted to double. For example, a word of 006D gives 109, 109 × 0.241246 = 26.2958,
        // and 1000000 / 26.2958 ≈ 38028.9, stored as 38028.
        double frq = 1000000/(frequency*.241246);
        // The frequency is inserted at index 0, which transmitViaConsumerIr reads as items[0].
        arrList.add(0, Integer.toString((int)frq));

        String pattern = "";

        // Each value, including the last, is followed by a comma. For example, [38028, 416, 208]
        // becomes "38028,416,208,".
        for(String i : arrList)
            pattern += i + ",";

        // The same string serves both send paths: split by the API 19 path and passed unchanged by
        // the legacy one.
        return pattern;
    }




}
