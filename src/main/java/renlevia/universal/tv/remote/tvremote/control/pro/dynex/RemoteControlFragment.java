/*
 * Turns taps on a TV remote layout into infrared transmissions. onCreateView wires every remote
 * button to this fragment and fills a table keyed by button id with Pronto-style hex strings, each
 * converted by buildPattern into a comma-separated string of a frequency followed by durations. It
 * also detects an emitter and prepares one of two backends, chosen by API level. onClick then uses
 * the same API-19 split: ConsumerIrManager on 19 and above, or a `write_irsend` method looked up
 * by reflection on the "irda" service below 19. A toast is shown when no emitter is available.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.dynex;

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
 * Acts as the single click listener for all remote buttons, while a separate anonymous listener
 * handles the page-flip button. Both send paths need onCreateView to have run first, because it
 * fills irCodes, sets hasIrEmitter and prepares the backend.
 */
public class RemoteControlFragment extends Fragment implements View.OnClickListener{
      /**
       * Maps a button view id to the string returned by buildPattern, for example
       * "38028,546,1664,...,". The first value is the frequency in Hz and the rest are durations,
       * and the string ends with a trailing comma.
       */
      SparseArray<String> irCodes;
      /**
       * Resolved only in setupLegacyIr, so it stays null on API 19 and above, or when the lookup
       * fails.
       */
      Method writeIrsendMethod;

     /**
      * Boxed and null until onCreateView assigns it. The send methods unbox it in their
      * conditions, so calling them earlier would throw a NullPointerException. setupLegacyIr can
      * later set it to false.
      */
     Boolean hasIrEmitter;
     /**
      * Assigned only on API 19 and above, and used only by sendConsumerIr.
      */
     ConsumerIrManager consumerIrManager;
    /**
     * The object returned for the "irda" service name. It is the receiver for writeIrsendMethod on
     * the legacy path.
     */
    Object irdaService;
    View rootView;
    Button flipButton;
    ViewFlipper viewFlipper;
    /**
     * Loaded once per created view and handed to the flipper, so page changes cross-fade.
     */
    Animation fadeInAnimation, fadeOutAnimation;

    @Override
    public void onDestroyView() {
        // Only delegates to the base class. The view fields keep their references until the next
        // onCreateView reassigns them.
        super.onDestroyView();
    }

    /**
     * The annotation only marks the method for lint. It is called from onCreateView once the
     * runtime check finds API 19 or above.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void setupConsumerIr() {
        // Stores the platform IR service for sendConsumerIr. This does not depend on hasIrEmitter,
        // which is checked later at send time.
        consumerIrManager = (ConsumerIrManager) getActivity().getSystemService(Context.CONSUMER_IR_SERVICE);
    }

    /**
     * Prepares the pre-API-19 path. onCreateView calls it only when hasIrEmitter is true, which
     * below 19 means the "irda" service lookup returned non-null, so the getClass call below has a
     * receiver.
     */
    public void setupLegacyIr() {

        irdaService = getActivity().getSystemService("irda");
        Class sirClass = irdaService.getClass();
        // A one-element signature: the method must take exactly one String. This matches
        // sendLegacy, which passes one pattern string.
        Class[] paramTypes = new Class[1];
        paramTypes[0] = String.class;
        try {
            // The method is looked up on the runtime class of the service object, because no
            // compile-time type for it is available here.
            writeIrsendMethod = sirClass.getMethod("write_irsend", paramTypes);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            // Clearing the flag sends later taps down the toast branch of sendLegacy, so the null
            // writeIrsendMethod is never invoked.
            hasIrEmitter = false;
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void sendConsumerIr(View v) {
        // Looks up the pattern for the tapped button. It is null for any view id without an entry.
        String buildPattern = irCodes.get(v.getId());


        // If the pattern is null but an emitter exists, neither branch runs and the tap is
        // silently ignored.
        if (buildPattern != null && hasIrEmitter) {
                // split drops the trailing empty element that buildPattern's final comma would
                // create. So arr holds exactly the frequency followed by one value per duration.
                String[] arr = buildPattern.split(",");
                // One slot fewer than arr, because arr[0] is the frequency and is passed
                // separately to transmit.
                int[] intArr = new int[arr.length -1];
                for (int i = 0; i < arr.length-1; i++) {
                    // Shifts by one so intArr[0] receives the first duration, arr[1].
                    intArr[i] = Integer.parseInt(arr[i+1]);
                    Log.d("PATTERN", arr[i+1]);
                }
                try {
                    // Transmits the frequency in Hz together with the on/off duration array. Any
                    // IllegalArgumentException from transmit is printed, and that tap sends
                    // nothing.
                    consumerIrManager.transmit(Integer.parseInt(arr[0]), intArr);
                    Log.d("FREQ", arr[0]);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
        } else if (!hasIrEmitter) {
            // Reached only when hasIrEmitter is false, either from detection in onCreateView or
            // after a failed reflective lookup.
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The pre-API-19 counterpart of sendConsumerIr, with the same null-pattern and no-emitter
     * handling.
     */
    private void sendLegacy(View v) {
        String buildPattern = irCodes.get(v.getId());

        if (buildPattern != null && hasIrEmitter) {

            try {
                // Unlike the API 19+ path, the whole string is passed unparsed, frequency first
                // and trailing comma included. Reflection failures of each kind are only printed.
                writeIrsendMethod.invoke(irdaService, buildPattern);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        } else if (!hasIrEmitter) {
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Builds the view, detects the emitter, registers listeners, fills irCodes and prepares a
     * backend. It runs on each view creation, so the table and backend are rebuilt every time.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        rootView = inflater.inflate(R.layout.view_flipper, container, false);

        flipButton = rootView.findViewById(R.id.view_flipper_button);
        viewFlipper = rootView.findViewById(R.id.viewflipper);
        // Animations are loaded through the application context, so they do not depend on this
        // fragment's activity.
        fadeInAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_in);
        fadeOutAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_out);
        viewFlipper.setInAnimation(fadeInAnimation);
        viewFlipper.setOutAnimation(fadeOutAnimation);
        // Cycles through the flipper's pages. showNext wraps from the last child back to the
        // first.
        flipButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                viewFlipper.showNext();
            }
        });
        PackageManager packageManager = getActivity().getApplicationContext().getPackageManager();
        // Below API 19, an emitter counts as present when the "irda" service exists. From 19 on,
        // the package manager's consumer-IR feature flag decides. This split matches the one in
        // onClick and at the end of this method.
        hasIrEmitter = Build.VERSION.SDK_INT < 19
                ? getActivity().getSystemService("irda") != null
                : packageManager.hasSystemFeature(PackageManager.FEATURE_CONSUMER_IR);


        // Every remote button shares this fragment as its listener. onClick tells them apart only
        // by view id, through irCodes.
        View.OnClickListener mOnClickListener=this;

        ((Button) rootView.findViewById(R.id.mute)).setOnClickListener(mOnClickListener);
        ((Button) rootView.findViewById(R.id.powerOnOff)).setOnClickListener(mOnClickListener);
        ((Button) rootView.findViewById(R.id.buttonAV)).setOnClickListener(mOnClickListener);
        ((Button) rootView.findViewById(R.id.button0)).setOnClickListener(mOnClickListener);
        ((Button) rootView.findViewById(R.id.button1)).setOnClickListener(mOnClickListener);
        ((Button) rootView.findViewById(R.id.button2)).setOnClickListener(mOnClickListener);
        ((Button) rootView.findViewById(R.id.button3)).setOnClickListener(mOnClickListener);
        ((Button) rootView.findViewById(R.id.button4)).setOnClickListener(mOnClickListener);
        ((Button) rootView.findViewById(R.id.button5)).setOnClickListener(mOnClickListener);
        ((Button) rootView.findViewById(R.id.button6)).setOnClickListener(mOnClickListener);
        ((Button) rootView.findViewById(R.id.button7)).setOnClickListener(mOnClickListener);
        ((Button) rootView.findViewById(R.id.button8)).setOnClickListener(mOnClickListener);
        ((Button) rootView.findViewById(R.id.button9)).setOnClickListener(mOnClickListener);
        ((Button) rootView.findViewById(R.id.index)).setOnClickListener(mOnClickListener);
        ((Button) rootView.findViewById(R.id.Ch_list)).setOnClickListener(mOnClickListener);
        ((Button) rootView.findViewById(R.id.Ok_Up)).setOnClickListener(mOnClickListener);
        ((Button) rootView.findViewById(R.id.volume_UP)).setOnClickListener(mOnClickListener);
        ((Button) rootView.findViewById(R.id.channel_UP)).setOnClickListener(mOnClickListener);
        ((Button) rootView.findViewById(R.id.Ok_left)).setOnClickListener(mOnClickListener);
        ((Button) rootView.findViewById(R.id.Ok)).setOnClickListener(mOnClickListener);
        ((Button) rootView.findViewById(R.id.Ok_right)).setOnClickListener(mOnClickListener);
        ((Button) rootView.findViewById(R.id.volume_DOWN)).setOnClickListener(mOnClickListener);
        ((Button) rootView.findViewById(R.id.channel_DOWN)).setOnClickListener(mOnClickListener);
        ((Button) rootView.findViewById(R.id.OK_Down)).setOnClickListener(mOnClickListener);
        ((Button) rootView.findViewById(R.id.menu_full)).setOnClickListener(mOnClickListener);
        ((Button) rootView.findViewById(R.id.red)).setOnClickListener(mOnClickListener);
        ((Button) rootView.findViewById(R.id.green)).setOnClickListener(mOnClickListener);
        ((Button) rootView.findViewById(R.id.blue)).setOnClickListener(mOnClickListener);
        ((Button) rootView.findViewById(R.id.yellow)).setOnClickListener(mOnClickListener);


        // Each button registered above gets an entry here. Each value is converted at creation
        // time, so the device checks inside buildPattern are made once per view rather than per
        // tap.
        irCodes = new SparseArray<>();
       irCodes.put(R.id.powerOnOff, buildPattern("0000 006D 0022 0002 0154 00AA 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0688 0154 0055 0015 0E4F"));
       irCodes.put(R.id.mute, buildPattern("0000 006D 0022 0002 0155 00AA 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0688 0155 0055 0015 0E4F"));
      irCodes.put(R.id.buttonAV, buildPattern("0000 006D 0022 0002 0154 00AA 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0688 0154 0055 0015 0E4F"));
        irCodes.put(R.id.button1, buildPattern("0000 006D 0022 0002 0154 00AA 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0688 0154 0055 0015 0E4F"));
        irCodes.put(R.id.button2, buildPattern("0000 006D 0022 0002 0155 00AA 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0688 0155 0055 0015 0E4F"));
        irCodes.put(R.id.button3, buildPattern("0000 006D 0022 0002 0154 00AA 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0688 0154 0055 0015 0E4F"));
        irCodes.put(R.id.button4, buildPattern("0000 006D 0022 0002 0154 00AA 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0688 0154 0055 0015 0E4F"));
        irCodes.put(R.id.button5, buildPattern("0000 006D 0022 0002 0154 00AA 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0688 0154 0055 0015 0E4F"));
     irCodes.put(R.id.button6, buildPattern("0000 006D 0022 0002 0154 00AA 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0689 0154 0055 0015 0E4F"));
       irCodes.put(R.id.button7, buildPattern("0000 006D 0022 0002 0155 00AA 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0689 0155 0055 0015 0E51"));
     irCodes.put(R.id.button8, buildPattern("0000 006D 0022 0002 0154 00AA 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0688 0154 0055 0015 0E4F"));
        irCodes.put(R.id.button9, buildPattern("0000 006D 0022 0002 0154 00AA 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0688 0154 0055 0015 0E4F"));
         irCodes.put(R.id.button0, buildPattern("0000 006D 0022 0002 0154 00AA 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0688 0154 0055 0015 0E4F"));
      irCodes.put(R.id.index, buildPattern("0000 006D 0022 0002 0155 00AA 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0688 0155 0055 0015 0E4F"));
      irCodes.put(R.id.Ch_list, buildPattern("0000 006D 0022 0002 0155 00AA 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0688 0155 0055 0015 0E4F"));
        irCodes.put(R.id.volume_UP, buildPattern("0000 006D 0022 0002 0155 00AA 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0688 0155 0055 0015 0E4F"));
        irCodes.put(R.id.volume_DOWN, buildPattern("0000 006D 0022 0002 0154 00AA 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0688 0154 0055 0015 0E4F"));
         irCodes.put(R.id.channel_UP, buildPattern("0000 006D 0022 0002 0154 00AA 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0688 0154 0055 0015 0E4F"));
        irCodes.put(R.id.channel_DOWN, buildPattern("0000 006D 0022 0002 0154 00AA 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0688 0154 0055 0015 0E4F"));
         irCodes.put(R.id.menu_full, buildPattern("0000 006D 0022 0002 0154 00AA 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0689 0154 0055 0015 0E4F"));
        irCodes.put(R.id.Ok, buildPattern("0000 006D 0022 0002 0154 00AA 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0688 0154 0055 0015 0E4F"));

         irCodes.put(R.id.Ok_left, buildPattern("0000 006D 0022 0002 0154 00AA 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0689 0154 0055 0015 0E4F"));
         irCodes.put(R.id.Ok_right, buildPattern("0000 006D 0022 0002 0154 00AA 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0688 0154 0055 0015 0E4F"));
         irCodes.put(R.id.Ok_Up, buildPattern("0000 006D 0022 0002 0154 00AA 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0688 0154 0055 0015 0E4F"));
         irCodes.put(R.id.OK_Down, buildPattern("0000 006D 0022 0002 0154 00AA 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0688 0154 0055 0015 0E4F"));
        irCodes.put(R.id.red, buildPattern("0000 006D 0022 0002 0154 00AA 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0688 0154 0055 0015 0E4F"));
        irCodes.put(R.id.green, buildPattern("0000 006D 0022 0002 0154 00AA 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0688 0154 0055 0015 0E4F"));
        irCodes.put(R.id.blue, buildPattern("0000 006D 0022 0002 0154 00AA 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0688 0154 0055 0015 0E4F"));
        irCodes.put(R.id.yellow, buildPattern("0000 006D 0022 0002 0154 00AA 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0688 0154 0055 0015 0E4F"));
        // Chooses the backend that onClick will use. The two conditions are exclusive on API
        // level, so at most one setup runs.
        if (Build.VERSION.SDK_INT >= 19) {
            setupConsumerIr();
        } else if (Build.VERSION.SDK_INT < 19 && hasIrEmitter) {
            setupLegacyIr();
        }
        return rootView;
    }

    @Override
    public void onClick(View v) {
        if (Build.VERSION.SDK_INT >= 19) {
            sendConsumerIr(v);
        } else if (Build.VERSION.SDK_INT < 19) {
            sendLegacy(v);
        }
    }

    /**
     * Takes space-separated four-digit hex words. The first four words are header words, and every
     * remaining word is treated as a duration. It returns the frequency in Hz followed by each
     * converted duration, with a comma after every value.
     */
    protected String buildPattern(String irPattern) {
        // The list is copied into an ArrayList because the fixed-size list from Arrays.asList
        // would throw UnsupportedOperationException on the remove calls below.
        List<String> list = new ArrayList<>(Arrays.asList(irPattern.split(" ")));

        list.remove(0); // skip the format word

        // The frequency word is parsed as hex, so "006D" becomes 109. After the format word is
        // removed, it sits at index 0.
        int frequency = Integer.parseInt(list.remove(0), 16);

        // Two more header words are discarded unread. Nothing checks them against the number of
        // durations that follow.
        list.remove(0);
        list.remove(0);


        // Converts each hex duration in place. The branch is chosen per word, but its conditions
        // do not change during one call.
        for (int i = 0; i < list.size(); i++) {
            int hex;

            // On API 19 before 4.4.3 the durations stay as carrier-cycle counts, only turned from hex
            // into decimal. For example, "0015" becomes 21.
            if (IrTiming.takesCycleCounts()) {
                hex = Integer.parseInt(list.get(i), 16);
            } else if (Build.VERSION.SDK_INT >= 19 || Build.MANUFACTURER.equalsIgnoreCase("HTC")) {
                // The HTC test matters only below API 19, since 19 and above already takes this
                // branch. For example, "0015" becomes 21 × 26 = 546 and "0040" becomes 64 × 26 =
                // 1664.
                hex = Integer.parseInt(list.get(i), 16) * 26;
            } else {
                // older non-HTC devices get the carrier-cycle counts in decimal
                hex = Integer.parseInt(list.get(i), 16);
            }

            // The value is stored back as a decimal string, which sendConsumerIr later reads with
            // Integer.parseInt.
            list.set(i, Integer.toString(hex));
        }

        // convert the Pronto frequency word to Hz
        frequency = (int) ( 1000000.0 / (frequency * 0.241246));
        // The frequency goes in front so that callers find it at index 0 after splitting on
        // commas.
        list.add(0, Integer.toString(frequency));

        String pattern = "";

        // The result always ends with a comma. sendConsumerIr relies on split discarding that
        // trailing empty part, while sendLegacy passes it through as is.
        for (String item : list)
            pattern += item + ",";

        return pattern;
    }





}
