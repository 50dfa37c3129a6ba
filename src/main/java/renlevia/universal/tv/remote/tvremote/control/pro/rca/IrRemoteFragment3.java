/*
 * Shows a remote-control layout whose pages a flipper button cycles through, and sends a stored
 * infrared pattern when one of its other buttons is tapped. onCreateView first decides whether the
 * device has an emitter. It then registers this fragment as the click listener for the remote
 * buttons and fills irCodes with each button's code, after parseIrCode converts it from Pronto
 * hex. Last, it sets up the transmit service that fits the running Android version. onClick then
 * routes each tap to sendViaConsumerIr on API 19 and up, or to sendViaIrda below that. Both look
 * up the code by the tapped view's id and rely on the hasIrEmitter, irCodes and service fields
 * that onCreateView fills first.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.rca;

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

/**
 * A single onClick serves every remote button. The flipper button gets its own anonymous listener,
 * so its taps never reach the IR send path.
 */
public class IrRemoteFragment3 extends Fragment implements View.OnClickListener{

    View rootView;
    Button flipperButton;
    /**
     * Receives the two fade animations in onCreateView and plays them on every showNext, one for
     * the page leaving and one for the page arriving.
     */
    ViewFlipper viewFlipper;
    Animation fadeInAnimation;
    Animation fadeOutAnimation;

    // IRDA
    Object irdaService;
    /**
     * Resolved by reflection in initIrdaService and invoked on irdaService by sendViaIrda. When
     * the lookup fails, hasIrEmitter is cleared, which sends sendViaIrda to the toast branch
     * instead of the invoke.
     */
    Method irdaWriteMethod;

    // IR CODE
    SparseArray<String> irCodes ;

    /**
     * Assigned only on API 19 and up, by initConsumerIr, and read only by sendViaConsumerIr, which
     * onClick also picks only on those versions.
     */
    ConsumerIrManager consumerIrManager;

    /**
     * A boxed Boolean, set in onCreateView before any button listener is attached, so both send
     * methods can unbox it safely. initIrdaService may later set it to false.
     */
    Boolean hasIrEmitter;

    /**
     * Below API 19 the stored string is passed to write_irsend as it is. On those versions
     * parseIrCode writes durations as decimal cycle counts, times 26 on HTC, after the decimal
     * frequency.
     */
    private void sendViaIrda(View view) {
        // An id with no entry gives null. With an emitter present, nothing is sent then. Without
        // one, the toast shows for any button, because the emitter test decides the else branch.
        String irCode = irCodes.get(view.getId());
        if (irCode != null && hasIrEmitter) {
            try {
                // Passes the whole comma-separated string from irCodes as the single argument.
                // Each failure is only printed to the log, so the user gets no feedback.
                irdaWriteMethod.invoke(irdaService, irCode);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }else if (!hasIrEmitter){
            // Uses the application context for the toast, so it does not depend on the activity
            // window staying up.
            Toast.makeText(getActivity().getApplicationContext(),
                    getString(R.string.toast),
                    Toast.LENGTH_LONG).show();
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void sendViaConsumerIr(View view) {
        // Same lookup rule as sendViaIrda: a missing entry with an emitter present does nothing,
        // and no emitter always shows the toast.
        String irCode = irCodes.get(view.getId());

        if (irCode != null&&hasIrEmitter) {
            // parseIrCode leaves a trailing comma, but String.split drops trailing empty strings.
            // Token 0 is therefore the frequency and the rest are durations. For example,
            // "38028,546,1690," splits into three tokens.
            String irDataAsString[] = irCode.split(",");
            // One slot fewer than the tokens, because the frequency is passed on its own. The
            // three-token example above gives a two-element pattern.
            int irData[] = new int[irDataAsString.length - 1];
            for (int i = 0; i < irData.length; i++) {
                // Reads with an offset of one to skip the frequency. A non-numeric token here
                // throws NumberFormatException before the try block is reached.
                irData[i] = Integer.parseInt(irDataAsString[i + 1]);
                Log.d("PATTERN", irDataAsString[i + 1]);
            }
            try {
                // The carrier frequency goes in as the first argument and the durations as the
                // pattern. A NumberFormatException from parsing the frequency is an
                // IllegalArgumentException, so this catch handles it too.
                consumerIrManager.transmit(Integer.parseInt(irDataAsString[0]), irData);
                // Logged only after transmit returns; when transmit throws, the frequency is not
                // logged.
                Log.d("FREQ", irDataAsString[0]);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }else if (!hasIrEmitter){
            Toast.makeText(getActivity().getApplicationContext(),
                    getString(R.string.toast),
                    Toast.LENGTH_LONG).show();
        }
    }


    public void initIrdaService() {

        // onCreateView calls this only after the same "irda" lookup returned non-null, so getClass
        // below has an object to work on.
        irdaService = getActivity().getSystemService("irda");

        // Used below API 19
        @SuppressWarnings("rawtypes")
        Class irdaClass = irdaService.getClass();
        // Describes a method with exactly one String parameter, matching the single string that
        // sendViaIrda passes to it.
        @SuppressWarnings("rawtypes")
        Class params[] = new Class[1];

        params[0] = String.class;
        try {
            // On NoSuchMethodException the field keeps its previous value, the error is printed
            // and hasIrEmitter is cleared.
            irdaWriteMethod = irdaClass.getMethod("write_irsend", params);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            hasIrEmitter = false;
        }

    }

    @TargetApi(Build.VERSION_CODES.M)
    public void initConsumerIr() {
        // Runs on API 19 and up whether or not the feature flag is set. The manager is used only
        // after the hasIrEmitter check in sendViaConsumerIr passes.
        consumerIrManager = (ConsumerIrManager) getActivity().getSystemService(Context.CONSUMER_IR_SERVICE);
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with attachToRoot false, because the fragment framework adds the returned view
        // to the container itself.
        rootView = inflater.inflate(R.layout.view_flipper, container, false);
        flipperButton = (Button) rootView.findViewById(R.id.view_flipper_button);
        viewFlipper = (ViewFlipper) rootView.findViewById(R.id.viewflipper);
        // Both animations are loaded from the application context and attached to the flipper
        // once, so each showNext fades without further setup.
        fadeInAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_in);
        fadeOutAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_out);
        viewFlipper.setInAnimation(fadeInAnimation);
        viewFlipper.setOutAnimation(fadeOutAnimation);
        // Steps to the next child of the flipper on every tap; ViewFlipper wraps from the last
        // child back to the first.
        flipperButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewFlipper.showNext();
            }
        });

        // On API 19 and up the answer comes from the package manager's consumer-IR feature. Below
        // that, it comes from whether an "irda" system service exists. This must run before
        // initIrdaService, which is gated on the value and may clear it.
        hasIrEmitter = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                ? getActivity().getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CONSUMER_IR)
                : getActivity().getSystemService("irda") != null;


        Button btnMute = (Button) rootView.findViewById(R.id.mute);
        // Every button registered this way shares the one onClick, which tells them apart only by
        // view id through irCodes. A new button therefore needs both a listener here and an entry
        // in the map below.
        btnMute.setOnClickListener(this);

        Button powerOn = (Button) rootView.findViewById(R.id.powerOnOff);
        powerOn.setOnClickListener(this);

        Button btnAv = (Button) rootView.findViewById(R.id.buttonAV);
        btnAv.setOnClickListener(this);

        Button btn0 = (Button) rootView.findViewById(R.id.button0);
        btn0.setOnClickListener(this);

        Button btn1 = (Button) rootView.findViewById(R.id.button1);
        btn1.setOnClickListener(this);

        Button btn2 =(Button) rootView.findViewById(R.id.button2);
        btn2.setOnClickListener(this);

        Button btn3 =(Button) rootView.findViewById(R.id.button3);
        btn3.setOnClickListener(this);

        Button btn4 =(Button) rootView.findViewById(R.id.button4);
        btn4.setOnClickListener(this);

        Button btn5 =(Button) rootView.findViewById(R.id.button5);
        btn5.setOnClickListener(this);

        Button btn6 =(Button) rootView.findViewById(R.id.button6);
        btn6.setOnClickListener(this);

        Button btn7 =(Button) rootView.findViewById(R.id.button7);
        btn7.setOnClickListener(this);

        Button btn8 =(Button) rootView.findViewById(R.id.button8);
        btn8.setOnClickListener(this);

        Button btn9 =(Button) rootView.findViewById(R.id.button9);
        btn9.setOnClickListener(this);

        Button btnSTB =(Button) rootView.findViewById(R.id.index);
        btnSTB.setOnClickListener(this);

        Button btnPreviousCH =(Button) rootView.findViewById(R.id.Ch_list);
        btnPreviousCH.setOnClickListener(this);

        Button btnUp =(Button) rootView.findViewById(R.id.Ok_Up);
        btnUp.setOnClickListener(this);

        Button btnVolumeUp =(Button) rootView.findViewById(R.id.volume_UP);
        btnVolumeUp.setOnClickListener(this);

        Button btnChUp =(Button) rootView.findViewById(R.id.channel_UP);
        btnChUp.setOnClickListener(this);

        Button btnLeft =(Button) rootView.findViewById(R.id.Ok_left);
        btnLeft.setOnClickListener(this);

        Button btnOk =(Button) rootView.findViewById(R.id.Ok);
        btnOk.setOnClickListener(this);

        Button btnRight =(Button) rootView.findViewById(R.id.Ok_right);
        btnRight.setOnClickListener(this);

        Button btnVolumwDown =(Button) rootView.findViewById(R.id.volume_DOWN);
        btnVolumwDown.setOnClickListener(this);

        Button btnChDown =(Button) rootView.findViewById(R.id.channel_DOWN);
        btnChDown.setOnClickListener(this);

        Button btnDown =(Button) rootView.findViewById(R.id.OK_Down);
        btnDown.setOnClickListener(this);

        Button btnMenu =(Button) rootView.findViewById(R.id.menu_full);
        btnMenu.setOnClickListener(this);

        Button btnRed =(Button) rootView.findViewById(R.id.red);
        btnRed.setOnClickListener(this);

        Button btnGreen =(Button) rootView.findViewById(R.id.green);
        btnGreen.setOnClickListener(this);

        Button btnBlue =(Button) rootView.findViewById(R.id.blue);
        btnBlue.setOnClickListener(this);

        Button btnYellow =(Button) rootView.findViewById(R.id.yellow);
        btnYellow.setOnClickListener(this);




        // Rebuilt each time the view is created. parseIrCode runs once per entry here, so the
        // version and maker checks decide each code's form at creation time, not on each click.
        irCodes = new SparseArray<String>();

        // Keys are the same view ids the buttons were registered with. Putting the same id twice
        // would keep only the later code.
        irCodes.put(R.id.powerOnOff, parseIrCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0689 0157 0056 0015 0E94"));

        irCodes.put(R.id.mute, parseIrCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0689 0157 0056 0015 0E94"));

        irCodes.put(R.id.buttonAV, parseIrCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0689 0157 0056 0015 0E94"));

        irCodes.put(R.id.button1, parseIrCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));

        irCodes.put(R.id.button2, parseIrCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));

        irCodes.put(R.id.button3, parseIrCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));

        irCodes.put(R.id.button4, parseIrCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));

        irCodes.put(R.id.button5, parseIrCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));

        irCodes.put(R.id.button6, parseIrCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));

        irCodes.put(R.id.button7, parseIrCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));

        irCodes.put(R.id.button8, parseIrCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));

        irCodes.put(R.id.button9, parseIrCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));

        irCodes.put(R.id.button0, parseIrCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));

        irCodes.put(R.id.index, parseIrCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));

        irCodes.put(R.id.Ch_list, parseIrCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0689 0157 0056 0015 0E94"));

        irCodes.put(R.id.volume_UP, parseIrCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));

        irCodes.put(R.id.volume_DOWN, parseIrCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0689 0157 0056 0015 0E94"));

        irCodes.put(R.id.channel_UP, parseIrCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));

        irCodes.put(R.id.channel_DOWN, parseIrCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));

        irCodes.put(R.id.menu_full, parseIrCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));

        irCodes.put(R.id.Ok, parseIrCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0689 0157 0056 0015 0E94"));

        irCodes.put(R.id.Ok_left, parseIrCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0689 0157 0056 0015 0E94"));

        irCodes.put(R.id.Ok_right, parseIrCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0689 0157 0056 0015 0E94"));

        irCodes.put(R.id.Ok_Up, parseIrCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0689 0157 0056 0015 0E94"));

        irCodes.put(R.id.OK_Down, parseIrCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0689 0157 0056 0015 0E94"));

        irCodes.put(R.id.red, parseIrCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0689 0157 0056 0015 0E94"));

        irCodes.put(R.id.green, parseIrCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0689 0157 0056 0015 0E94"));

        irCodes.put(R.id.blue, parseIrCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0689 0157 0056 0015 0E94"));

        irCodes.put(R.id.yellow, parseIrCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0689 0157 0056 0015 0E94"));





        // Sets up at most one transmit path. Below API 19 without an emitter neither is set up,
        // and sendViaIrda then only reaches its toast branch.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            initConsumerIr();
        }else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT&&hasIrEmitter){
            initIrdaService();
        }


        return rootView;
    }



    @Override
    public void onClick(View view) {
        // Uses the same version split as onCreateView, so each branch only touches the service
        // field that was set up for it.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            sendViaConsumerIr(view);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            sendViaIrda(view);
        }
    }



    // Converts a Pronto hex code into "frequency,duration,duration,..." form

    protected String parseIrCode(String rawCode) {

        // Splits on single spaces, so words must be separated by exactly one space. The copy into
        // an ArrayList is needed because the fixed-size list from Arrays.asList cannot remove
        // elements.
        List<String> rawArray = new ArrayList<String>(Arrays.asList(rawCode.split(" ")));

        // Remove the first element
        rawArray.remove(0);

        // Pronto frequency word
        int freqInt = Integer.parseInt(rawArray.remove(0), 16);

        // Remove two elements we don't need
        rawArray.remove(0);
        // After the four removals, only the duration words remain, starting at index 0. A code
        // with fewer than four words makes one of these removals throw IndexOutOfBoundsException.
        rawArray.remove(0);

        // Determine conversion factor for API 19 before 4.4.3 vs later releases or HTC devices
        int factor = 1;
        // Rewrites each remaining word in place, in order, so the pattern keeps the same length
        // and the same on/off alternation as the hex input.
        for (int i = 0; i < rawArray.size(); i += 1) {
            // On API 19 before 4.4.3 durations stay as carrier cycle counts, rewritten in
            // decimal, so 0015 becomes 21 and 0041 becomes 65.
            if (IrTiming.takesCycleCounts()) { // API 19
                // Only this branch consults IrTiming. When it returns true, the version and maker
                // test below is skipped for every element.
                factor = Integer.parseInt(rawArray.get(i), 16);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT || // API 19 from 4.4.3, 20+
                    Build.MANUFACTURER.equalsIgnoreCase("HTC")) {
                // Multiplying by 26 approximates one carrier period in microseconds, since 1000000
                // / 38028 Hz is about 26.3. For example, 0015 becomes 546 and 0041 becomes 1690.
                // The HTC test only matters below API 19.
                factor = Integer.parseInt(rawArray.get(i), 16) * 26;
            } else {
                // Below API 19 on any maker but HTC, the element becomes its decimal cycle count.
                factor = Integer.parseInt(rawArray.get(i), 16);
            }
            // Stores the decimal result as a string, so after the loop every element is a plain
            // base-ten integer ready for the join below.
            rawArray.set(i, Integer.toString(factor));
        }

        // Carrier frequency in Hz from the Pronto frequency word
        int calculatedFreq = (int) (1000000.0 / (freqInt * 0.241246));

        // Add the calculated frequency to the top of the array
        rawArray.add(0, Integer.toString(calculatedFreq));

        // The frequency inserted at the front is computed as follows: a frequency word of 006D is
        // 109, 109 × 0.241246 is about 26.2958, and 1000000 divided by that truncates to 38028. A
        // 0015 duration on API 20 then follows as 546.
        String irPattern = "";
        // Appends a comma after every element, including the last, so the result always ends in a
        // comma. sendViaConsumerIr relies on String.split discarding that empty final token.
        for (Iterator<String> i = rawArray.iterator(); i.hasNext(); ) {
            irPattern += i.next() + ",";
        }

        // Returns the frequency first, then every converted duration, for example
        // "38028,546,1690,...," with the trailing comma kept.
        return irPattern;
    }


}
