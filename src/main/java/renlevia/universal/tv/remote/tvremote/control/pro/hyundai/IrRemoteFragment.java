/*
 * Turns a table of Pronto hex strings into comma-separated IR patterns and sends the pattern
 * mapped to a tapped button. On API 19 and up it sends through ConsumerIrManager, and below that
 * through a write_irsend method looked up by reflection on the "irda" service. onCreateView sets
 * up in a fixed order: it inflates the flipper layout, sets hasIrFeature, registers this fragment
 * as the click listener, fills buttonCodes through toIrPattern, and then prepares the IR back end
 * for the running API level. onClick makes the same API-level split on each tap, so it picks the
 * send method whose back end was prepared. When hasIrFeature is false, either send path shows a
 * toast instead of transmitting.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.hyundai;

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
import java.util.Iterator;
import java.util.List;

public class IrRemoteFragment extends Fragment implements View.OnClickListener {

    /**
     * Maps a button view id to the string built by toIrPattern: the frequency first, then the
     * timings, each followed by a comma. It is filled once per onCreateView.
     */
    SparseArray<String> buttonCodes;
    /**
     * This is assigned only on API 19 and up, by initConsumerIr, and it is used only by
     * sendIrModern.
     */
    ConsumerIrManager consumerIr;
    Object irdaService;
    /**
     * This and irdaService are set only below API 19, and only when the "irda" service exists.
     */
    Method writeIrsendMethod;
    View rootView;
    Button flipButton;
    Animation fadeInAnimation;
    Animation fadeOutAnimation;
    Boolean hasIrFeature;

    ViewFlipper viewFlipper;

    private void sendIrLegacy(View v) {
        // A button with no entry in buttonCodes gives null here. Nothing is then sent, and no
        // toast appears while the feature is present.
        String irCode = buttonCodes.get(v.getId());
        if (irCode != null && hasIrFeature) {
            try {
                // The whole pattern string is passed as it is, including the leading frequency and
                // the trailing comma. Reflection errors are printed and not rethrown, so a failed
                // send leaves the screen unchanged.
                writeIrsendMethod.invoke(irdaService, irCode);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        } else if (!hasIrFeature) {
            Toast.makeText(
                    getActivity().getApplicationContext(),
                    getString(R.string.toast),
                    Toast.LENGTH_LONG
            ).show();
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void sendIrModern(View v) {
        String irCode = buttonCodes.get(v.getId());
        if (irCode != null && hasIrFeature) {
            // Index 0 holds the frequency and the rest are timings. String.split drops the
            // trailing empty piece left by the final comma. For example, "38028,8866,4446,...,"
            // gives 38028 and an array that starts with 8866 and 4446.
            String[] irCodeString = irCode.split(",");
            // The array is one shorter than the split result because slot 0 holds the frequency
            // and does not go into the pattern.
            int[] irCodeInt = new int[irCodeString.length - 1];
            for (int i = 0; i < irCodeInt.length; i++) {
                // This parse runs outside the try block, so a non-numeric timing would throw out
                // of onClick.
                irCodeInt[i] = Integer.parseInt(irCodeString[i + 1]);
                Log.d("PATTERN", irCodeString[i + 1]);
            }
            try {
                // The frequency parse sits inside the try block. NumberFormatException extends
                // IllegalArgumentException, so a bad frequency and a pattern rejected by transmit
                // both end in a printed stack trace.
                consumerIr.transmit(Integer.parseInt(irCodeString[0]), irCodeInt);
                Log.d("FREQ", irCodeString[0]);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        } else if (!hasIrFeature) {
            Toast.makeText(
                    getActivity().getApplicationContext(),
                    getString(R.string.toast),
                    Toast.LENGTH_LONG
            ).show();
        }
    }


    /**
     * Looks up write_irsend(String) on the object returned for the "irda" service. If that method
     * is not found, writeIrsendMethod keeps its previous value and hasIrFeature becomes false.
     */
    public void initLegacyIr() {
        // This is called only when hasIrFeature is true. Below API 19 that means
        // getSystemService("irda") returned an object, so getClass is not reached with null.
        Class irdaClass = null;
        irdaService = getActivity().getSystemService("irda");
        irdaClass = irdaService.getClass();

        // This signature array makes getMethod look for write_irsend with a single String
        // parameter, which matches the single string passed in sendIrLegacy.
        Class[] paramString = new Class[1];
        paramString[0] = String.class;

        try {
            // getMethod finds only public methods, including inherited ones. A non-public
            // write_irsend ends in the catch below.
            writeIrsendMethod = irdaClass.getMethod("write_irsend", paramString);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            hasIrFeature = false;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    @TargetApi(Build.VERSION_CODES.M)
    public void initConsumerIr() {
        // This must run before the first sendIrModern call, which uses consumerIr without a null
        // check.
        consumerIr = (ConsumerIrManager) getActivity().getSystemService(Context.CONSUMER_IR_SERVICE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle savedInstanceState) {

        //this is view flipper for the extra buttons
        rootView = inflater.inflate(R.layout.view_flipper, group, false);

        // The flip button steps the ViewFlipper to its next child with fade animations. showNext
        // wraps back to the first child after the last one.
        flipButton = rootView.findViewById(R.id.view_flipper_button);
        viewFlipper = rootView.findViewById(R.id.viewflipper);
        // requireActivity throws if the fragment is detached, whereas the getActivity calls
        // further down would return null in that case.
        fadeInAnimation = AnimationUtils.loadAnimation(requireActivity().getApplicationContext(), android.R.anim.fade_in);
        fadeOutAnimation = AnimationUtils.loadAnimation(requireActivity().getApplicationContext(), android.R.anim.fade_out);
        viewFlipper.setInAnimation(fadeInAnimation);
        viewFlipper.setOutAnimation(fadeOutAnimation);
        flipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewFlipper.showNext();
            }
        });


        // This must be assigned before any listener below can fire. Both send methods unbox it,
        // and a null value would throw.
        // Below API 19 the feature is never reported, so the presence of the "irda" service counts.
        hasIrFeature = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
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

        //============IR CODES (Pronto format)===================================================================


        buttonCodes = new SparseArray<String>();
        // Each string is converted once, here, so the timing format chosen in toIrPattern for this
        // device stays fixed for the life of the view. The index, Ch_list, red, green, blue and
        // yellow buttons have listeners but no entry in this table, so their taps find null.
        buttonCodes.put(R.id.powerOnOff, toIrPattern("0000 006D 0000 0022 0155 00AB 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0630"));
        buttonCodes.put(R.id.mute, toIrPattern("0000 006D 0000 0022 0155 00AB 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0630"));
        buttonCodes.put(R.id.buttonAV, toIrPattern("0000 006D 0000 0022 0155 00AB 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0630"));

        buttonCodes.put(R.id.button1, toIrPattern("0000 006D 0000 0022 0155 00AB 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0630"));
        buttonCodes.put(R.id.button2, toIrPattern("0000 006D 0000 0022 0155 00AB 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0630"));
        buttonCodes.put(R.id.button3, toIrPattern("0000 006D 0000 0022 0155 00AB 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0630"));
        buttonCodes.put(R.id.button4, toIrPattern("0000 006D 0000 0022 0155 00AB 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0630"));
        buttonCodes.put(R.id.button5, toIrPattern("0000 006D 0000 0022 0155 00AB 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0630"));
        buttonCodes.put(R.id.button6, toIrPattern("0000 006D 0000 0022 0155 00AB 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0630"));
        buttonCodes.put(R.id.button7, toIrPattern("0000 006D 0000 0022 0155 00AB 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0630"));
        buttonCodes.put(R.id.button8, toIrPattern("0000 006D 0000 0022 0155 00AB 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0630"));
        buttonCodes.put(R.id.button9, toIrPattern("0000 006D 0000 0022 0156 00AB 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0630"));
        buttonCodes.put(R.id.button0, toIrPattern("0000 006D 0000 0022 0155 00AB 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0630"));

        buttonCodes.put(R.id.volume_UP, toIrPattern("0000 006D 0000 0022 0155 00AB 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0630"));
        buttonCodes.put(R.id.volume_DOWN, toIrPattern("0000 006D 0000 0022 0155 00AB 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0630"));
        buttonCodes.put(R.id.channel_UP, toIrPattern("0000 006D 0000 0022 0155 00AB 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0630"));
        buttonCodes.put(R.id.channel_DOWN, toIrPattern("0000 006D 0000 0022 0155 00AB 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0630"));

        buttonCodes.put(R.id.menu_full, toIrPattern("0000 006D 0000 0022 0155 00AB 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0630"));

        buttonCodes.put(R.id.Ok, toIrPattern("0000 006D 0000 0022 0155 00AB 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0630"));
        buttonCodes.put(R.id.Ok_left, toIrPattern("0000 006D 0000 0022 0155 00AB 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0630"));
        buttonCodes.put(R.id.Ok_right, toIrPattern("0000 006D 0000 0022 0155 00AB 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0630"));
        buttonCodes.put(R.id.Ok_Up, toIrPattern("0000 006D 0000 0022 0155 00AB 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0630"));
        buttonCodes.put(R.id.OK_Down, toIrPattern("0000 006D 0000 0022 0155 00AB 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0630"));


        // This uses the same API 19 split as onClick, so the back end prepared here is the one
        // that the chosen send method uses.
        int currentapiVersion = Build.VERSION.SDK_INT;

        // On API 19 and up the ConsumerIrManager is fetched even when hasIrFeature is false. The
        // send path checks the flag before it uses the manager.
        if (currentapiVersion >= Build.VERSION_CODES.KITKAT) {
            //enable modern ir

            initConsumerIr();

        } else if (currentapiVersion < Build.VERSION_CODES.KITKAT) {
            // Legacy IR is set up only when the "irda" service exists. Without it, sendIrLegacy
            // shows the toast and never invokes writeIrsendMethod.
            if (hasIrFeature) initLegacyIr(); // enable legacy ir
        }

        // Clicks are delivered on the main thread only after this method returns, so buttonCodes
        // is fully filled before any onClick runs.
        return rootView;
    }

    @Override
    public void onClick(View v) {
        // The API level is read again on each tap instead of being cached. Its branches mirror the
        // ones used for setup in onCreateView.
        int currentapiVersion = Build.VERSION.SDK_INT;

        if (currentapiVersion >= Build.VERSION_CODES.KITKAT) {
            sendIrModern(v);
        } else if (currentapiVersion < Build.VERSION_CODES.KITKAT) {
            sendIrLegacy(v);
        }
    }


    // converts a Pronto hex code into "frequency,timing,timing,..."
    protected String toIrPattern(String patternString) {
        // The list is copied into an ArrayList because the list from Arrays.asList has a fixed
        // size, and its remove calls would throw UnsupportedOperationException.
        List<String> timingsList = new ArrayList<String>(Arrays.asList(patternString.split(" ")));
        //remove preamble marker
        timingsList.remove(0);
        // The carrier word is parsed as hex. For example, 006D gives 109, which is used below to
        // work out the frequency.
        int carrierFrequency = Integer.parseInt(timingsList.remove(0), 16);

        timingsList.remove(0); // burst pair total
        timingsList.remove(0); // oneshot pair total
        // The timings arrive as hex counts. On API 19 releases before 4.4.3 each becomes a plain
        // decimal count (0015 → 21). On later API 19 releases and up, or on an HTC device below
        // API 19, the count is multiplied by 26 (0015 → 546, 0040 → 1664, 0155 → 8866). On other
        // devices below API 19 each becomes a plain decimal count too.
        for (int i = 0; i < timingsList.size(); i++) {
            // The IrTiming check comes first, so when it returns true its plain-count conversion
            // applies even on API 19 and up or on HTC devices.
            int currentapiVersion = Build.VERSION.SDK_INT;
            if (IrTiming.takesCycleCounts()) {
                timingsList.set(i, Integer.toString(Integer.parseInt(timingsList.get(i), 16)));
            } else if (currentapiVersion >= Build.VERSION_CODES.KITKAT || Build.MANUFACTURER.equalsIgnoreCase("HTC")) {
                // The final 0630 word gives 1584 in hex, and multiplying by 26 gives a 41184 gap
                // at the end of each pattern.
                timingsList.set(i, Integer.toString(Integer.parseInt(timingsList.get(i), 16) * 26));
            } else {
                timingsList.set(i, Integer.toString(Integer.parseInt(timingsList.get(i), 16)));
            }
        }

        double factor = 0.241246;
        // Example: 109 × 0.241246 = 26.2958, and 1000000 / 26.2958 ≈ 38028.9. The int cast below
        // truncates this to 38028.
        double frequency = (1000000 / ((double) carrierFrequency * factor));

        // The frequency is inserted at index 0 because both send paths treat the first
        // comma-separated value as the frequency.
        timingsList.add(0, Integer.toString((int) frequency));

        Iterator<String> patterns = timingsList.iterator();
        String irPattern = "";
        while (patterns.hasNext()) {
            // A comma follows every value, including the last, so the result always ends with a
            // comma. sendIrModern's split ignores it, while the legacy path receives it as it is.
            irPattern += patterns.next() + ",";
        }

        return irPattern;
    }
}
