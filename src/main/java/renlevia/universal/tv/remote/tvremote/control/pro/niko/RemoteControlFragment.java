/*
 * Drives a TV remote screen. A fragment inflates a flipping layout of keys, maps each key's view
 * id to an IR pattern string built from Pronto hex words, and sends that pattern on a click
 * through one of two transmit paths chosen by API level. On API 19 and up the string is split into
 * a frequency and a timing array for ConsumerIrManager.transmit. Below API 19 the whole string
 * goes, as one argument, to a write_irsend method found by reflection on the "irda" system
 * service. onCreateView must run first, because it sets hasIrBlaster, fills irCodes and sets up
 * the right transmitter, and the click handlers read all three.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.niko;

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
 * Serves as the shared click listener for the remote keys in its layout, and onClick tells keys
 * apart only by view id. Adding a key therefore needs both a setOnClickListener(this) call and an
 * irCodes entry under the same id.
 */
public class RemoteControlFragment extends Fragment implements View.OnClickListener {
    /**
     * Set by initConsumerIr on API 19 and up only. It stays null below that and before
     * onCreateView runs.
     */
    ConsumerIrManager mCIR;
    /**
     * Holds whatever getSystemService("irda") returned, which is reached only through reflection.
     * It is set only below API 19, and only when that service exists.
     */
    Object irdaMgr;
    /**
     * Holds the public write_irsend(String) looked up on irdaMgr's class. If the lookup fails it
     * stays null and hasIrBlaster is cleared, so sendIrdaCommand does not reach the invoke.
     */
    Method writeIrsend;
    /**
     * Maps a key's view id to the comma-separated string from buildIrPattern. A new map is built
     * on each onCreateView call.
     */
    SparseArray<String> irCodes;
    /**
     * Boxed flag that stays null until onCreateView assigns it. The send methods unbox it, so they
     * depend on onCreateView having run first, and initIrdaService can later set it to false.
     */
    Boolean hasIrBlaster;

    View rootView;
    Button button;
    /**
     * Shows one page of keys at a time, and the extra button set up in onCreateView moves it to
     * the next page.
     */
    ViewFlipper viewFlipper;
    Animation in,out;



    /**
     * Passes the whole pattern string, frequency and trailing comma included, as the single String
     * argument of write_irsend. The three caught exceptions are printed and otherwise ignored, so
     * a failed send gives the user no feedback.
     */
    private void sendIrdaCommand(View v) {
        Object[] arg = new Object[1];
        // A null code means this id was never put into irCodes. With an emitter present, such a
        // click does nothing.
        String code = irCodes.get(v.getId());
        if (code != null && hasIrBlaster) {
            arg[0] = code;
            try {
                // invoke spreads the one-element array into write_irsend's single parameter.
                // InvocationTargetException wraps anything write_irsend itself throws.
                writeIrsend.invoke(irdaMgr, arg);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        } else if (!hasIrBlaster) {
            // The toast appears only when the device has no IR emitter. It does not appear
            // when an id simply has no code.
            Toast.makeText(getActivity().getApplicationContext(),
                    getString(R.string.toast), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Splits a pattern such as "41451,260,260," into frequency 41451 and timings {260, 260}.
     * String.split drops the trailing empty token left by the final comma, so the array holds one
     * entry fewer than the split result.
     */
    @TargetApi(23)
    private void sendConsumerIrCommand(View v) {
        String code = irCodes.get(v.getId());
        if (code != null && hasIrBlaster) {
            String[] stringPattern = code.split(",");
            // Index 0 of the split holds the frequency, so each timing is read from one position
            // later.
            int[] pattern = new int[stringPattern.length - 1];
            for (int i = 0; i < pattern.length; i++) {
                // A non-numeric token throws NumberFormatException here. This is outside the try,
                // so the exception reaches onClick's caller.
                pattern[i] = Integer.parseInt(stringPattern[i + 1]);
                Log.d("PATTERN", stringPattern[i + 1]);
            }
            // Only the frequency parse and transmit are inside the try. NumberFormatException is a
            // subclass of IllegalArgumentException, so a bad frequency token is caught here
            // together with argument errors from transmit.
            try {
                mCIR.transmit(Integer.parseInt(stringPattern[0]), pattern);
                // Logged after transmit returns, so FREQ appears only for calls that did not
                // throw.
                Log.d("FREQ", stringPattern[0]);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        } else if (!hasIrBlaster) {
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Must be called only when getSystemService("irda") returns non-null, which onCreateView
     * ensures below API 19; a null service would throw at getClass. getMethod finds public methods
     * only, inherited ones included.
     */
    public void initIrdaService() {
        irdaMgr = getActivity().getSystemService("irda");
        Class<?> irdaMgr_Class = irdaMgr.getClass();
        String methodName = "write_irsend";
        Class<?>[] parameters = new Class[1];
        // The lookup matches only a write_irsend taking exactly one String parameter.
        parameters[0] = String.class;

        try {
            writeIrsend = irdaMgr_Class.getMethod(methodName, parameters);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            // Clearing the flag sends later clicks to the toast branch instead of invoking a null
            // Method.
            hasIrBlaster = false;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Fetches the consumer IR service on API 19 and up, whether or not the emitter feature was
     * reported. The send path still checks hasIrBlaster before it touches mCIR.
     */
    @TargetApi(23)
    public void initConsumerIr() {
        mCIR = (ConsumerIrManager) getActivity().getSystemService(Context.CONSUMER_IR_SERVICE);
    }

    /**
     * Builds the view and all state the click handlers read, in this order: layout and flipper,
     * hasIrBlaster, key listeners, irCodes, then the transmitter for the running API level.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.view_flipper, container, false);
        button = (Button) rootView.findViewById(R.id.view_flipper_button);
        viewFlipper = (ViewFlipper) rootView.findViewById(R.id.viewflipper);
        in = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_in);
        out = AnimationUtils.loadAnimation(getContext().getApplicationContext(),android.R.anim.fade_out);
        // The same two fades serve every page change, whichever page comes next.
        viewFlipper.setInAnimation(in);
        viewFlipper.setOutAnimation(out);
        // This listener belongs to the page button only and is separate from the fragment's
        // onClick. showNext wraps from the last child back to the first, so pressing it repeatedly
        // cycles through the pages.
        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                viewFlipper.showNext();

            }
        });

        // Below API 19 an emitter is assumed when the irda service exists. From API 19 on, the
        // package manager's consumerir feature decides.
        hasIrBlaster = Build.VERSION.SDK_INT < 19
                ? getActivity().getSystemService("irda") != null
                : getActivity().getApplicationContext().getPackageManager().hasSystemFeature("android.hardware.consumerir");

        // Each key looked up here gets this fragment as its click listener below. Each also has a
        // matching irCodes entry under the same id.
        final Button mute = (Button) rootView.findViewById(R.id.mute);
        final Button pwr = (Button) rootView.findViewById(R.id.powerOnOff);
        final Button av = (Button) rootView.findViewById(R.id.buttonAV);
        final Button b0 = (Button) rootView.findViewById(R.id.button0);
        final Button b1 = (Button) rootView.findViewById(R.id.button1);
        final Button b2 = (Button) rootView.findViewById(R.id.button2);
        final Button b3 = (Button) rootView.findViewById(R.id.button3);
        final Button b4 = (Button) rootView.findViewById(R.id.button4);
        final Button b5 = (Button) rootView.findViewById(R.id.button5);
        final Button b6 = (Button) rootView.findViewById(R.id.button6);
        final Button b7 = (Button) rootView.findViewById(R.id.button7);
        final Button b8 = (Button) rootView.findViewById(R.id.button8);
        final Button b9 = (Button) rootView.findViewById(R.id.button9);
        final Button index = (Button) rootView.findViewById(R.id.index);
        final Button chList = (Button) rootView.findViewById(R.id.Ch_list);
        final Button menuUP = (Button) rootView.findViewById(R.id.Ok_Up);
        final Button volUP = (Button) rootView.findViewById(R.id.volume_UP);
        final Button chUP = (Button) rootView.findViewById(R.id.channel_UP);
        final Button menuLeft = (Button) rootView.findViewById(R.id.Ok_left);
        final Button ok = (Button) rootView.findViewById(R.id.Ok);
        final Button menuRight = (Button) rootView.findViewById(R.id.Ok_right);
        final Button smartOptions = (Button) rootView.findViewById(R.id.OK_Down);
        final Button volDown = (Button) rootView.findViewById(R.id.volume_DOWN);
        final Button chDown = (Button) rootView.findViewById(R.id.channel_DOWN);
        final Button menu = (Button) rootView.findViewById(R.id.menu_full);
        final Button red = (Button) rootView.findViewById(R.id.red);
        final Button green = (Button) rootView.findViewById(R.id.green);
        final Button blue = (Button) rootView.findViewById(R.id.blue);
        final Button yellow = (Button) rootView.findViewById(R.id.yellow);


        // Because one listener is shared, the key pressed is known inside onClick only through
        // v.getId().
        mute.setOnClickListener(this);
        pwr.setOnClickListener(this);
        av.setOnClickListener(this);
        b0.setOnClickListener(this);
        b1.setOnClickListener(this);
        b2.setOnClickListener(this);
        b3.setOnClickListener(this);
        b4.setOnClickListener(this);
        b5.setOnClickListener(this);
        b6.setOnClickListener(this);
        b7.setOnClickListener(this);
        b8.setOnClickListener(this);
        b9.setOnClickListener(this);
        index.setOnClickListener(this);
        chList.setOnClickListener(this);
        menuUP.setOnClickListener(this);
        volUP.setOnClickListener(this);
        chUP.setOnClickListener(this);
        menuLeft.setOnClickListener(this);
        ok.setOnClickListener(this);
        menuRight.setOnClickListener(this);
        smartOptions.setOnClickListener(this);
        volDown.setOnClickListener(this);
        chDown.setOnClickListener(this);
        menu.setOnClickListener(this);
        red.setOnClickListener(this);
        green.setOnClickListener(this);
        blue.setOnClickListener(this);
        yellow.setOnClickListener(this);

        // Codes are converted once here, at view creation, so the pulse scaling chosen in
        // buildIrPattern follows the device and API level on which the view is created.
        irCodes = new SparseArray<String>();

        // Every entry below has the same shape, keyed by view id. A second put for the same id
        // would replace the earlier string.
        irCodes.put(R.id.powerOnOff,
                buildIrPattern("0000 006D 0022 0002 0155 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 066B 0155 0055 0015 0E41"));

        irCodes.put(R.id.mute,
                buildIrPattern("0000 006D 0022 0002 0155 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 066B 0155 0055 0015 0E41"));


        irCodes.put(R.id.buttonAV,
                buildIrPattern("0000 006D 0022 0002 0155 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 066B 0155 0055 0015 0E41"));


        irCodes.put(R.id.button1,
                buildIrPattern("0000 006D 0022 0002 0155 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 066B 0155 0055 0015 0E41"));

        irCodes.put(R.id.button2,
                buildIrPattern("0000 006D 0022 0002 0155 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 066B 0155 0055 0015 0E41"));


        irCodes.put(R.id.button3,
                buildIrPattern("0000 006D 0022 0002 0155 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 066B 0155 0055 0015 0E41"));



        irCodes.put(R.id.button4,
                buildIrPattern("0000 006D 0022 0002 0155 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 066B 0155 0055 0015 0E41"));

        irCodes.put(R.id.button5,
                buildIrPattern("0000 006D 0022 0002 0155 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 066B 0155 0055 0015 0E41"));

        irCodes.put(R.id.button6,
                buildIrPattern("0000 006D 0022 0002 0155 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 066B 0155 0055 0015 0E41"));

        irCodes.put(R.id.button7,
                buildIrPattern("0000 006D 0022 0002 0155 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 066B 0155 0055 0015 0E41"));


        irCodes.put(R.id.button8,
                buildIrPattern("0000 006D 0022 0002 0155 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 066B 0155 0055 0015 0E41"));


        irCodes.put(R.id.button9,
                buildIrPattern("0000 006D 0022 0002 0155 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 066B 0155 0055 0015 0E41"));


        irCodes.put(R.id.button0,
                buildIrPattern("0000 006D 0022 0002 0155 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 066B 0155 0055 0015 0E41"));

        irCodes.put(R.id.index,
                buildIrPattern("0000 006D 0022 0002 0155 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 066B 0155 0055 0015 0E41"));


        irCodes.put(R.id.Ch_list,
                buildIrPattern("0000 006D 0022 0002 0155 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 066B 0155 0055 0015 0E41"));

        irCodes.put(R.id.volume_UP,
                buildIrPattern("0000 006D 0022 0002 0155 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 066B 0155 0055 0015 0E41"));


        irCodes.put(R.id.volume_DOWN,
                buildIrPattern("0000 006D 0022 0002 0155 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 066B 0155 0055 0015 0E41"));




        irCodes.put(R.id.channel_UP,
                buildIrPattern("0000 006D 0022 0002 0155 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 066B 0155 0055 0015 0E41"));


        irCodes.put(R.id.channel_DOWN,
                buildIrPattern("0000 006D 0022 0002 0155 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 066B 0155 0055 0015 0E41"));


        irCodes.put(R.id.menu_full,
                buildIrPattern("0000 006D 0022 0002 0155 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 066B 0155 0055 0015 0E41"));

        irCodes.put(R.id.Ok_Up,
                buildIrPattern("0000 006D 0022 0002 0155 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 066B 0155 0055 0015 0E41"));

        irCodes.put(R.id.Ok_left,
                buildIrPattern("0000 006D 0022 0002 0155 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 066B 0155 0055 0015 0E41"));

        irCodes.put(R.id.Ok_right,
                buildIrPattern("0000 006D 0022 0002 0155 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 066B 0155 0055 0015 0E41"));


        irCodes.put(R.id.Ok,
                buildIrPattern("0000 006D 0022 0002 0155 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 066B 0155 0055 0015 0E41"));

        irCodes.put(R.id.OK_Down,
                buildIrPattern("0000 006D 0022 0002 0155 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 066B 0155 0055 0015 0E41"));


        irCodes.put(R.id.red,
                buildIrPattern("0000 006D 0022 0002 0155 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 066B 0155 0055 0015 0E41"));


        irCodes.put(R.id.green,
                buildIrPattern("0000 006D 0022 0002 0155 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 066B 0155 0055 0015 0E41"));


        irCodes.put(R.id.blue,
                buildIrPattern("0000 006D 0022 0002 0155 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 066B 0155 0055 0015 0E41"));


        irCodes.put(R.id.yellow,
                buildIrPattern("0000 006D 0022 0002 0155 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 066B 0155 0055 0015 0E41"));


        // Uses the same API 19 threshold as onClick, so each send method reads the transmitter
        // field that was set here.
        int version = Build.VERSION.SDK_INT;
        if (version >= 19) {
            // mCIR is fetched even when no emitter was found. sendConsumerIrCommand checks
            // hasIrBlaster before using it.
            initConsumerIr();
        } else if (version < 19 && hasIrBlaster) {
            // Below API 19 the reflected service is set up only when the irda service exists.
            initIrdaService();
        }

        return rootView;
    }

    /**
     * Sends each key press to the send method that matches the running API level. Both methods
     * look up the key by view id in irCodes and show a toast when no emitter was detected.
     */
    @Override
    public void onClick(View v) {
        int version = Build.VERSION.SDK_INT;
        if (version >= 19) {
            sendConsumerIrCommand(v);
        } else if (version < 19) {
            sendIrdaCommand(v);
        }
    }

    // Converts a Pronto hex code into "frequency,pulse,pulse,...," form.
    protected String buildIrPattern(String pronto) {


        // Splits on single spaces, so two spaces in a row would yield an empty word that fails in
        // parseInt. The ArrayList copy is needed because the fixed-size list from Arrays.asList
        // cannot remove elements.
        List<String> pulses = new ArrayList<>(Arrays.asList(pronto.split(" ")));

        // Drops the first word unread. With the three removals that follow, the input needs at
        // least four words, or remove throws IndexOutOfBoundsException.
        pulses.remove(0);
        // Parses the second word as hex and keeps it aside until the end. For example, "0064"
        // gives 100.
        int frequency = Integer.parseInt(pulses.remove(0), 16);
        pulses.remove(0); // sequence 1 length
        pulses.remove(0); // sequence 2 length

        // After the four removals, each remaining word is a timing that is replaced in place by a
        // decimal string. set keeps the positions, so the timing order is preserved.
        for (int i = 0; i < pulses.size(); i++) {

            // Pulse units depend on the Android version and manufacturer
            int version = Build.VERSION.SDK_INT;
            int pulse;
            // On API 19 before 4.4.3 the hex word is passed on as a plain decimal count, so
            // 0x0015 becomes 21.
            if (IrTiming.takesCycleCounts()) {
                pulse = Integer.parseInt(pulses.get(i), 16);
            } else if (version >= 19 || Build.MANUFACTURER.equalsIgnoreCase("HTC")) {
                pulse = Integer.parseInt(pulses.get(i), 16) * 26;
            } else {
                // Below API 19 on non-HTC devices the token becomes its plain decimal count, and
                // the irda path sends it in that form.
                pulse = Integer.parseInt(pulses.get(i), 16);
            }
            pulses.set(i, Integer.toString(pulse));
        }
        // Puts the frequency back in front as an int. With 100 from the second word, 1000000 /
        // (100 * 0.241246) = 41451.7, which the cast truncates to 41451. A zero word divides to
        // Infinity, which the cast turns into Integer.MAX_VALUE.
        pulses.add(0, Integer.toString((int) (1000000 / (frequency * 0.241246))));

        // Every value, the last one included, is followed by a comma, giving for example
        // "41451,260,260,". sendConsumerIrCommand relies on split discarding that trailing empty
        // token, while the irda path passes the string on unchanged.
        String pattern = "";
        for (String pulse : pulses) {
            pattern += pulse + ",";
        }

        return pattern;
    }


}
