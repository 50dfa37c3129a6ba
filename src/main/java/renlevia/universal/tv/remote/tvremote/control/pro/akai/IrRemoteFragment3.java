/*
 * Turns taps on a TV remote screen into infrared transmissions. onCreateView registers this
 * fragment as the click listener for each key button and decides whether the device has an IR
 * emitter. It then turns each space-separated hex code string into a comma-separated
 * "rate,pulse,pulse,...," string with buildPulsePattern and stores it in irCodes under the
 * button's view id. Finally it prepares either ConsumerIrManager (KitKat and later) or the
 * reflective irda service (earlier). onClick picks the sender by the same SDK test, and that
 * sender looks the clicked id up in irCodes. A separate button pages a ViewFlipper with fade
 * animations.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.akai;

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

public class IrRemoteFragment3 extends Fragment implements View.OnClickListener {
    /**
     * Set only on KitKat and later, by initConsumerIr; below KitKat it stays null and only the
     * irda path is used.
     */
    ConsumerIrManager consumerIrManager;

    /**
     * Maps a button's view id to the string built by buildPulsePattern. An id with no entry gives
     * null, which both senders treat as nothing to send.
     */
    SparseArray<String> irCodes;
    View rootView;
    Button flipperButton;
    ViewFlipper viewFlipper;

    Animation fadeInAnimation;
    Animation fadeOutAnimation;
    /**
     * Assigned in onCreateView from the emitter check. Both senders read it to choose between
     * transmitting and showing the toast.
     */
    Boolean irSupported;

    /**
     * write_irsend, found by reflection on irdaService below KitKat. It stays null if the lookup
     * fails, and sendViaIrda then sends nothing.
     */
    Method irsendMethod;
    Object irdaService;

    /**
     * Pre-KitKat path. The pattern string goes to write_irsend as built. On these versions
     * buildPulsePattern gives decimal pulse counts and puts the decimal rate in front.
     */
    private void sendViaIrda(View v) {
        String pattern = irCodes.get(v.getId());
        // All three conditions must hold. When IR is supported but the id has no code or the
        // method lookup failed, the click is silently dropped; the toast is shown only when IR is
        // unsupported.
        if (pattern != null && irSupported && irsendMethod != null) {
            try {
                // The whole pattern, trailing comma included, is the single String argument. A
                // failure inside the service arrives as InvocationTargetException and is only
                // printed.
                irsendMethod.invoke(irdaService, pattern);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        } else if (!irSupported) {
            Toast toast = Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG);
            toast.show();
        }
    }

    /**
     * Runs only below KitKat and only when the irda service exists. write_irsend is
     * looked up by name with a single String parameter.
     */
    public void initIrdaService() {
        // Looked up by the raw service name "irda". onCreateView calls this only after the same
        // lookup returned non-null, so getClass is not reached on null from there.
        irdaService = getActivity().getSystemService("irda");
        Class irdaClass = irdaService.getClass();
        Class<?>[] parameter = new Class[1];
        parameter[0] = String.class;
        try {
            // getMethod finds public methods only. On NoSuchMethodException irsendMethod is left
            // unassigned, which sendViaIrda checks before invoking.
            irsendMethod = irdaClass.getMethod("write_irsend", parameter);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.view_flipper,
                container, false);

        flipperButton = rootView.findViewById(R.id.view_flipper_button);
        viewFlipper = rootView.findViewById(R.id.viewflipper);

        // Both animations load from the application context. Each showNext plays fade-out on the
        // leaving child and fade-in on the entering one.
        fadeInAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(),
                android.R.anim.fade_in);
        fadeOutAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(),
                android.R.anim.fade_out);
        viewFlipper.setInAnimation(fadeInAnimation);
        viewFlipper.setOutAnimation(fadeOutAnimation);
        // The flipper button has its own listener, so it never reaches onClick and needs no IR
        // code.
        flipperButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewFlipper.showNext();
            }
        });

        PackageManager packageManager = getActivity().getApplicationContext().getPackageManager();
        // On KitKat and later, support means the consumer IR system feature is declared; below
        // KitKat it means an "irda" system service exists. The result is computed once per view
        // creation.
        boolean irEmitter = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                ? packageManager.hasSystemFeature(PackageManager.FEATURE_CONSUMER_IR)
                : getActivity().getSystemService("irda") != null;
        irSupported = irEmitter;


        // Every key button shares this fragment as its listener. onClick tells them apart only by
        // the view id, which is also the irCodes key.
        Button btnMute = rootView.findViewById(R.id.mute);
        btnMute.setOnClickListener(this);

        Button btnPower = rootView.findViewById(R.id.powerOnOff);
        btnPower.setOnClickListener(this);

        Button btnAv = rootView.findViewById(R.id.buttonAV);
        btnAv.setOnClickListener(this);

        Button btn0 = rootView.findViewById(R.id.button0);
        btn0.setOnClickListener(this);
        Button btn1 = rootView.findViewById(R.id.button1);
        btn1.setOnClickListener(this);
        Button btn2 = rootView.findViewById(R.id.button2);
        btn2.setOnClickListener(this);
        Button btn3 = rootView.findViewById(R.id.button3);
        btn3.setOnClickListener(this);
        Button btn4 = rootView.findViewById(R.id.button4);
        btn4.setOnClickListener(this);
        Button btn5 = rootView.findViewById(R.id.button5);
        btn5.setOnClickListener(this);
        Button btn6 = rootView.findViewById(R.id.button6);
        btn6.setOnClickListener(this);
        Button btn7 = rootView.findViewById(R.id.button7);
        btn7.setOnClickListener(this);
        Button btn8 = rootView.findViewById(R.id.button8);
        btn8.setOnClickListener(this);
        Button btn9 = rootView.findViewById(R.id.button9);
        btn9.setOnClickListener(this);

        // The index button is registered for clicks but gets no irCodes entry below, so its clicks
        // never transmit.
        Button btnIndex = rootView.findViewById(R.id.index);
        btnIndex.setOnClickListener(this);

        Button btnCh_List = rootView.findViewById(R.id.Ch_list);
        btnCh_List.setOnClickListener(this);

        Button buttonOK_Pus = rootView.findViewById(R.id.Ok_Up);
        buttonOK_Pus.setOnClickListener(this);

        Button buttonVUP = rootView.findViewById(R.id.volume_UP);
        buttonVUP.setOnClickListener(this);

        Button buttonChUP = rootView.findViewById(R.id.channel_UP);
        buttonChUP.setOnClickListener(this);

        Button buttonOK_Left = rootView.findViewById(R.id.Ok_left);
        buttonOK_Left.setOnClickListener(this);

        Button buttonOK = rootView.findViewById(R.id.Ok);
        buttonOK.setOnClickListener(this);

        Button buttonOK_Right = rootView.findViewById(R.id.Ok_right);
        buttonOK_Right.setOnClickListener(this);

        Button buttonVDown = rootView.findViewById(R.id.volume_DOWN);
        buttonVDown.setOnClickListener(this);

        Button buttonChDown = rootView.findViewById(R.id.channel_DOWN);
        buttonChDown.setOnClickListener(this);

        Button buttonOK_Down = rootView.findViewById(R.id.OK_Down);
        buttonOK_Down.setOnClickListener(this);

        Button menuFull = rootView.findViewById(R.id.menu_full);
        menuFull.setOnClickListener(this);

        Button btnRed = rootView.findViewById(R.id.red);
        btnRed.setOnClickListener(this);
        Button btnGreen = rootView.findViewById(R.id.green);
        btnGreen.setOnClickListener(this);
        Button btnBlue = rootView.findViewById(R.id.blue);
        btnBlue.setOnClickListener(this);
        Button btnYellow = rootView.findViewById(R.id.yellow);
        btnYellow.setOnClickListener(this);


        // The map is rebuilt on each onCreateView. buildPulsePattern runs once per key here rather
        // than per click, so the scaling branch chosen now holds for the life of the view.
        irCodes = new SparseArray<String>();
        // Each string is four header words followed by on/off pairs. For this one the header word
        // 006D is 109, giving a rate of 38028. On KitKat and later with
        // IrTiming.takesCycleCounts() false, the first pair 0157 00AC becomes 8918,4472 (343*26
        // and 172*26).
        irCodes.put(R.id.powerOnOff, buildPulsePattern("0000 006D 0000 0022 0157 00AC 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0689"));
        irCodes.put(R.id.mute, buildPulsePattern("0000 006D 0000 0022 0157 00AC 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0689"));
        irCodes.put(R.id.buttonAV, buildPulsePattern("0000 006D 0000 0022 0157 00AC 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0689"));
        irCodes.put(R.id.button1, buildPulsePattern("0000 006D 0000 0022 0157 00AC 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0689"));
        irCodes.put(R.id.button2, buildPulsePattern("0000 006D 0000 0022 0157 00AC 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0689"));
        irCodes.put(R.id.button3, buildPulsePattern("0000 006D 0000 0022 0157 00AC 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0689"));
        irCodes.put(R.id.button4, buildPulsePattern("0000 006D 0000 0022 0157 00AC 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0689"));
        irCodes.put(R.id.button5, buildPulsePattern("0000 006D 0000 0022 0157 00AC 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0689"));
        irCodes.put(R.id.button6, buildPulsePattern("0000 006D 0000 0022 0157 00AC 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0689"));
        irCodes.put(R.id.button7, buildPulsePattern("0000 006D 0000 0022 0157 00AC 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0689"));
        irCodes.put(R.id.button8, buildPulsePattern("0000 006D 0000 0022 0157 00AC 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0689"));
        irCodes.put(R.id.button9, buildPulsePattern("0000 006D 0000 0022 0157 00AC 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0689"));
        irCodes.put(R.id.button0, buildPulsePattern("0000 006D 0000 0022 0157 00AC 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0689"));
        irCodes.put(R.id.Ch_list, buildPulsePattern("0000 006D 0000 0022 0157 00AC 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0689"));
        irCodes.put(R.id.volume_UP, buildPulsePattern("0000 006D 0000 0022 0157 00AC 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0689"));
        irCodes.put(R.id.volume_DOWN, buildPulsePattern("0000 006D 0000 0022 0157 00AC 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0689"));
        irCodes.put(R.id.menu_full, buildPulsePattern("0000 006D 0000 0022 0157 00AC 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0689"));
        irCodes.put(R.id.Ok, buildPulsePattern("0000 006D 0000 0022 0157 00AC 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0689"));
        irCodes.put(R.id.Ok_left, buildPulsePattern("0000 006D 0000 0022 0157 00AC 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0689"));
        irCodes.put(R.id.Ok_right, buildPulsePattern("0000 006D 0000 0022 0157 00AC 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0689"));
        irCodes.put(R.id.Ok_Up, buildPulsePattern("0000 006D 0000 0022 0157 00AC 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0689"));
        irCodes.put(R.id.OK_Down, buildPulsePattern("0000 006D 0000 0022 0157 00AC 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0689"));
        irCodes.put(R.id.red, buildPulsePattern("0000 006D 0000 0022 0157 00AC 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0689"));
        irCodes.put(R.id.green, buildPulsePattern("0000 006D 0000 0022 0157 00AC 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0689"));
        irCodes.put(R.id.blue, buildPulsePattern("0000 006D 0000 0022 0157 00AC 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0689"));
        irCodes.put(R.id.yellow, buildPulsePattern("0000 006D 0000 0022 0157 00AC 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0689"));

        // This must run after irSupported is assigned, because the pre-KitKat branch depends on
        // it. On KitKat and later the manager is fetched even without an emitter, but
        // sendViaConsumerIr uses it only when irSupported is true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            initConsumerIr();
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT && irSupported) {
            initIrdaService();
        }
        return rootView;
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void sendViaConsumerIr(View v) {
        // Null for any id missing from irCodes, such as the index button.
        String irCodesString = irCodes.get(v.getId());

        if (irCodesString != null && irSupported) {

            String pattern = irCodesString;
            // buildPulsePattern ends the string with a comma, and String.split drops trailing
            // empty strings. So index 0 holds the rate, each later element is one pulse value, and
            // there is no empty tail for parseInt to reject.
            String[] arraySpilt = pattern.split(",");
            // One slot fewer than the split array, because index 0 is the rate rather than a
            // pulse. For example, "38028,8918,4472," splits into three elements and yields {8918,
            // 4472}.
            int[] irCodesInt = new int[arraySpilt.length - 1];
            for (int i = 1; i < arraySpilt.length; i++) {
                // On API 19 before 4.4.3 these are unscaled decimal counts, and on later API 19+
                // they are counts multiplied by 26.
                irCodesInt[i - 1] = Integer.parseInt(arraySpilt[i]);
                // Logs every pulse value on every click.
                Log.d("PATTERN", arraySpilt[i]);
            }
            try {

                // The rate is parsed inside the try. A NumberFormatException there is an
                // IllegalArgumentException, so it is caught and printed just like a pattern that
                // transmit rejects. Parse errors in the pulse loop above fall outside this try.
                consumerIrManager.transmit(Integer.parseInt(arraySpilt[0]), irCodesInt);
                Log.d("FREQ", arraySpilt[0]);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }

        } else if (!irSupported) {
            Toast toast = Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG);
            toast.show();
        }

    }

    @TargetApi(Build.VERSION_CODES.M)
    public void initConsumerIr() {
        // Stores the manager for sendViaConsumerIr. It depends on getActivity() being attached,
        // which holds while onCreateView runs.
        consumerIrManager = (ConsumerIrManager) getActivity().getSystemService(Context.CONSUMER_IR_SERVICE);
    }

    @Override
    public void onClick(View v) {
        // Uses the same SDK split as onCreateView, so the sender matches the service that was
        // initialised there.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            sendViaConsumerIr(v);
        } else if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT) {
            sendViaIrda(v);
        }
    }


    /**
     * Converts a space-separated hex code string into "rate,v1,v2,...," form. The first word is
     * dropped, the second is read as the frequency word, and the third and fourth are dropped.
     * Every remaining word is then converted by one of three rules, and finally the rate is put in
     * front. Nothing checks the length: fewer than four words makes remove throw
     * IndexOutOfBoundsException, and a non-hex word throws NumberFormatException.
     */
    protected String buildPulsePattern(String irCodesString) {
        List<String> items = new ArrayList<String>(Arrays.asList(irCodesString.split(" ")));
        items.remove(0);
        // Only this header word is used. In every string here it is 006D, which parses to 109.
        int freq = Integer.parseInt(items.remove(0), 16);
        items.remove(0);
        // The two dropped words are not consulted. The loop converts all remaining words rather
        // than a count read from the header.
        items.remove(0);
        // Pulse counts stay as they are on API 19 before 4.4.3, are scaled by 26 on later API 19+ or HTC, and are converted to unscaled decimal otherwise
        for (int i = 0; i < items.size(); i++) {
            int hex;
            // On API 19 before 4.4.3 each hex word is replaced by its decimal value without
            // scaling. For example, "000A" becomes "10".
            if (IrTiming.takesCycleCounts()) {
                // This is checked first, so when IrTiming.takesCycleCounts() is true it wins over
                // the KitKat and HTC branch below.
                hex = Integer.parseInt(items.get(i), 16);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT || Build.MANUFACTURER.equalsIgnoreCase("HTC")) {
                // For example, 0015 is 21 and becomes 546, and the closing 0689 is 1673 and
                // becomes 43498. HTC devices below KitKat also take this branch.
                hex = Integer.parseInt(items.get(i), 16) * 26;
            } else {
                // Below KitKat on non-HTC devices each hex word becomes its unscaled decimal value,
                // like the rate prefix.
                hex = Integer.parseInt(items.get(i), 16);
            }
            // Each word is replaced in place by its decimal text, so the list keeps its order and
            // length.
            items.set(i, Integer.toString(hex));
        }
        // Carrier frequency in Hz derived from the Pronto frequency word

        int rate = (int) (1000000 / (freq * 0.241246));
        // With freq 109, the expression above divides 1000000 by 26.295814 to get about 38028.9,
        // and the int cast truncates that to 38028. Inserting at index 0 puts the rate ahead of
        // the pulses, where sendViaConsumerIr reads it as the frequency.
        items.add(0, Integer.toString(rate));
        String newPattern = "";
        for (String s : items) {
            // Every element, the last included, gets a comma, so the result always ends with one.
            // sendViaConsumerIr relies on split discarding that empty tail, while sendViaIrda
            // passes the string as built.
            newPattern += s + ",";
        }
        return newPattern;
    }


}
