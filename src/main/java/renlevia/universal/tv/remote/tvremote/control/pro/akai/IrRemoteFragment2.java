/*
 * Drives a TV from the phone's infrared emitter. The view inflates a flippable keypad and converts
 * a hard-coded Pronto hex string for each key into a comma-separated "frequency,pulse,..." string,
 * stored in codeMap under that key's view id. Tapping a key sends its string. onCreateView must
 * run before any click, since it fills codeMap, decides hasIrEmitter and prepares the transmitter.
 * On API 19 and later, onClick parses the stored string and hands it to
 * ConsumerIrManager.transmit; below 19 it passes the whole string by reflection to write_irsend on
 * the "irda" system service, and either path shows a toast when no emitter is reported.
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
import java.util.Iterator;
import java.util.List;

/**
 * Each keypad button uses this fragment as its click listener, so one onClick serves all keys and
 * the view id picks the code; the flip button has its own listener and never reaches onClick.
 */
public class IrRemoteFragment2 extends Fragment implements View.OnClickListener {

    /**
     * Maps a button's view id to its converted code string from buildIrCode. It is filled in
     * onCreateView; a view id with no entry yields null, and both senders then send nothing.
     */
    SparseArray<String> codeMap;
    View rootView;
    /**
     * Object returned by getSystemService("irda"), used as the receiver when writeIrMethod is
     * invoked; only initLegacyIr sets it.
     */
    Object irService;
    /**
     * Reflective handle to write_irsend(String) on irService's runtime class; it stays null if
     * getMethod throws NoSuchMethodException, which is why sendIrLegacy checks it before invoking.
     */
    Method writeIrMethod;
    /**
     * Transmitter used by sendIrModern, obtained in initConsumerIr whenever the SDK is 19 or
     * above, whether or not hasIrEmitter is true.
     */
    ConsumerIrManager consumerIrManager;
    Button flipButton;
    ViewFlipper viewFlipper;
    Animation inAnimation;
    Animation outAnimation;
    /**
     * Decided once per view creation: on API 19 and later from the consumer-IR system feature,
     * below it from whether an "irda" service exists. Both senders read it to choose between
     * sending and showing the toast.
     */
    Boolean hasIrEmitter;

    /**
     * Sends the full code string, trailing comma included, as the single String argument of
     * write_irsend. If an emitter is reported but the key has no code or writeIrMethod was never
     * found, neither branch runs, so nothing is sent and no toast appears; the toast shows only
     * when hasIrEmitter is false.
     */
    private void sendIrLegacy(View view){
        String sendLegacy = codeMap.get(view.getId());
        if(sendLegacy != null && hasIrEmitter && writeIrMethod != null) {
            try {
                // invoke wraps any exception thrown inside write_irsend in
                // InvocationTargetException; that and the reflection errors are printed and
                // swallowed, so a failed send leaves the UI unchanged.
                writeIrMethod.invoke(irService, sendLegacy);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        else if(!hasIrEmitter)
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();
    }

    /**
     * Splits the stored string on commas: piece 0 is the carrier frequency and the rest are pulse
     * lengths already scaled by buildIrCode. String.split drops trailing empty strings, so the
     * comma buildIrCode appends adds no empty piece; "f,a,b," splits into f, a, b.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void sendIrModern(View view){
        String sendNext = codeMap.get(view.getId());

        if(sendNext != null && hasIrEmitter) {
            String[] stringPattern = sendNext.split(",");
            // One shorter than the piece count because the first piece is the frequency, not a
            // pulse; for "f,a,b," irPattern has length 2.
            int[] irPattern = new int[stringPattern.length - 1];
            for (int i = 0; i < irPattern.length; i++) {
                // Offset by one to skip the frequency, so irPattern[0] comes from piece 1 and the
                // pattern keeps the order buildIrCode produced.
                irPattern[i] = Integer.parseInt(stringPattern[i + 1]);
                Log.d("PATTERN", stringPattern[i + 1]);
            }
            try {
                // The frequency parse sits inside the try, and NumberFormatException is a subclass
                // of IllegalArgumentException, so a bad frequency string and an
                // IllegalArgumentException from transmit both end in the printed stack trace
                // rather than a crash.
                consumerIrManager.transmit(Integer.parseInt(stringPattern[0]), irPattern);
                Log.d("FREQ", stringPattern[0]);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        else if(!hasIrEmitter)
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();
    }

    /**
     * onCreateView calls this only below API 19 and only when hasIrEmitter is true. On that path,
     * true means getSystemService("irda") returned non-null, so getClass below has an object to
     * work on.
     */
    public void initLegacyIr() {
        irService = getActivity()
                .getSystemService("irda");

        // The one-element parameter array makes getMethod match a public write_irsend overload
        // taking exactly one String.
        Class irClass = irService.getClass();
        Class<?>[] parameter = new Class[1];
        parameter[0] = String.class;

        try {
            // If the lookup fails, the trace is printed and writeIrMethod keeps its previous
            // value, null on a fresh fragment.
            writeIrMethod = irClass.getMethod("write_irsend", parameter);
        } catch (NoSuchMethodException e4) {
            e4.printStackTrace();
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    public void initConsumerIr(){
        // Fetched without consulting hasIrEmitter; sendIrModern checks hasIrEmitter before
        // touching it.
        consumerIrManager = (ConsumerIrManager) getActivity().getSystemService(Context.CONSUMER_IR_SERVICE);
    }

    /**
     * Runs in a fixed order: it wires the keypad views, decides hasIrEmitter, builds codeMap, then
     * prepares the transmitter. Every click depends on all of these. Each recreation of the view
     * rebuilds codeMap and repeats every buildIrCode conversion.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.view_flipper, viewGroup, false);

        flipButton = rootView.findViewById(R.id.view_flipper_button);
        viewFlipper = rootView.findViewById(R.id.viewflipper);
        // The platform fade animations are set once on the flipper and reused for every page
        // change.
        inAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_in);
        outAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_out);
        viewFlipper.setInAnimation(inAnimation);
        viewFlipper.setOutAnimation(outAnimation);
        // Cycles the ViewFlipper to its next child; it wraps back to the first after the last and
        // never sends IR.
        flipButton.setOnClickListener(new Button.OnClickListener(){
            public void onClick(View view) {
                viewFlipper.showNext();
            }
        });

        // Uses the same API 19 split as onClick and the init calls below, so this flag always
        // describes the hardware path that the chosen sender uses.
        hasIrEmitter = Build.VERSION.SDK_INT >= 19
                ? getActivity().getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CONSUMER_IR)
                : getActivity().getSystemService("irda") != null;

        // For each key below, onClick resolves the code by view id, so a button sends only if its
        // id also appears in codeMap further down.
        Button mutebtn = rootView.findViewById(R.id.mute);
        mutebtn.setOnClickListener(this);

        Button powerbtn = rootView.findViewById(R.id.powerOnOff);
        powerbtn.setOnClickListener(this);

        Button buttonAV = rootView.findViewById(R.id.buttonAV);
        buttonAV.setOnClickListener(this);

        Button button0 = rootView.findViewById(R.id.button0);
        button0.setOnClickListener(this);

        Button button1 = rootView.findViewById(R.id.button1);
        button1.setOnClickListener(this);

        Button button2 = rootView.findViewById(R.id.button2);
        button2.setOnClickListener(this);

        Button button3 = rootView.findViewById(R.id.button3);
        button3.setOnClickListener(this);

        Button button4 = rootView.findViewById(R.id.button4);
        button4.setOnClickListener(this);

        Button button5 = rootView.findViewById(R.id.button5);
        button5.setOnClickListener(this);

        Button button6 = rootView.findViewById(R.id.button6);
        button6.setOnClickListener(this);

        Button button7 = rootView.findViewById(R.id.button7);
        button7.setOnClickListener(this);

        Button button8 = rootView.findViewById(R.id.button8);
        button8.setOnClickListener(this);

        Button button9 = rootView.findViewById(R.id.button9);
        button9.setOnClickListener(this);

        Button buttonIndex = rootView.findViewById(R.id.index);
        buttonIndex.setOnClickListener(this);

        Button buttonChlist = rootView.findViewById(R.id.Ch_list);
        buttonChlist.setOnClickListener(this);

        Button buttonUp = rootView.findViewById(R.id.Ok_Up);
        buttonUp.setOnClickListener(this);

        Button buttonVolUp = rootView.findViewById(R.id.volume_UP);
        buttonVolUp.setOnClickListener(this);

        Button buttonChUp = rootView.findViewById(R.id.channel_UP);
        buttonChUp.setOnClickListener(this);

        Button buttonLeft = rootView.findViewById(R.id.Ok_left);
        buttonLeft.setOnClickListener(this);

        Button buttonOk = rootView.findViewById(R.id.Ok);
        buttonOk.setOnClickListener(this);

        Button buttonRight = rootView.findViewById(R.id.Ok_right);
        buttonRight.setOnClickListener(this);

        Button buttonVolDown = rootView.findViewById(R.id.volume_DOWN);
        buttonVolDown.setOnClickListener(this);

        Button buttonChDown = rootView.findViewById(R.id.channel_DOWN);
        buttonChDown.setOnClickListener(this);

        Button buttonDown = rootView.findViewById(R.id.OK_Down);
        buttonDown.setOnClickListener(this);

        Button buttonMenu  = rootView.findViewById(R.id.menu_full);
        buttonMenu.setOnClickListener(this);

        Button buttonRed = rootView.findViewById(R.id.red);
        buttonRed.setOnClickListener(this);

        Button buttonGreen = rootView.findViewById(R.id.green);
        buttonGreen.setOnClickListener(this);

        Button buttonBlue= rootView.findViewById(R.id.blue);
        buttonBlue.setOnClickListener(this);

        Button buttonYellow = rootView.findViewById(R.id.yellow);
        buttonYellow.setOnClickListener(this);

        // A new map per view creation; its keys are the same R.id values used for the buttons
        // above.
        codeMap = new SparseArray<>();

        // Each value is a Pronto hex string converted once, here, by buildIrCode. To add a key,
        // register its button with this listener and put its id with a string in the same
        // space-separated hex form.
        codeMap.put(R.id.powerOnOff, buildIrCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
        codeMap.put(R.id.mute, buildIrCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0689 0157 0056 0015 0E94"));
        codeMap.put(R.id.buttonAV, buildIrCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0689 0157 0056 0015 0E94"));
        codeMap.put(R.id.button1, buildIrCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
        codeMap.put(R.id.button2, buildIrCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
        codeMap.put(R.id.button3, buildIrCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
        codeMap.put(R.id.button4, buildIrCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
        codeMap.put(R.id.button5, buildIrCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
        codeMap.put(R.id.button6, buildIrCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
        codeMap.put(R.id.button7, buildIrCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0689 0157 0056 0015 0E94"));
        codeMap.put(R.id.button8, buildIrCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0689 0157 0056 0015 0E94"));
        codeMap.put(R.id.button9, buildIrCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0689 0157 0056 0015 0E94"));
        codeMap.put(R.id.button0, buildIrCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
        codeMap.put(R.id.Ch_list, buildIrCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
        codeMap.put(R.id.volume_UP, buildIrCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
        codeMap.put(R.id.volume_DOWN, buildIrCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
        codeMap.put(R.id.channel_UP, buildIrCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
        codeMap.put(R.id.channel_DOWN, buildIrCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
        codeMap.put(R.id.menu_full, buildIrCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0689 0157 0056 0015 0E94"));
        codeMap.put(R.id.Ok, buildIrCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0689 0157 0056 0015 0E94"));
        codeMap.put(R.id.Ok_left, buildIrCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
        codeMap.put(R.id.Ok_right, buildIrCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0689 0157 0056 0015 0E94"));
        codeMap.put(R.id.Ok_Up, buildIrCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0689 0157 0056 0015 0E94"));
        codeMap.put(R.id.OK_Down, buildIrCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
        codeMap.put(R.id.red, buildIrCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0689 0157 0056 0015 0E94"));
        codeMap.put(R.id.green, buildIrCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
        codeMap.put(R.id.blue, buildIrCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
        codeMap.put(R.id.yellow, buildIrCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));


        // At most one transmitter is prepared, chosen by the same API 19 split as onClick. Below
        // 19 with no emitter, neither is set, and sendIrLegacy falls through to the toast.
        if (Build.VERSION.SDK_INT >= 19)
            initConsumerIr();
        else if (Build.VERSION.SDK_INT < 19 && hasIrEmitter)
            initLegacyIr();

        return rootView;
    }

    /**
     * Dispatches on SDK level alone; the second condition is the complement of the first, so every
     * click goes to exactly one sender, which then applies the emitter and codeMap checks.
     */
    public void onClick(View view){

        if(Build.VERSION.SDK_INT >= 19)
            sendIrModern(view);

        else if(Build.VERSION.SDK_INT < 19)
            sendIrLegacy(view);

    }//end onClick(View)

    // Converts a Pronto hex code into "frequency,pulse,pulse,..." form.
    // On API 19 before 4.4.3 the pulses stay in carrier cycles; on later API 19, API 20+ or HTC devices they are scaled by 26.
    protected String buildIrCode(String pronto){
        // Splits on single spaces and copies into an ArrayList, because the fixed-size list from
        // Arrays.asList would reject remove. Input with fewer than four words makes a remove(0)
        // below throw IndexOutOfBoundsException, and any non-hex word makes parseInt throw
        // NumberFormatException.
        List<String> list = new ArrayList<>(Arrays.asList(pronto.split(" ")));
        // The first word is dropped unread.
        list.remove(0);
        // The second word, read as hex, is held back from the pulse list and only feeds the
        // frequency formula at the end.
        int carrierFreq = Integer.parseInt(list.remove(0), 16);
        // The third and fourth words are discarded too, so every word left in the list is
        // converted as a pulse length and these words never reach the output.
        list.remove(0);
        list.remove(0);
        // Each word is rewritten in place as a decimal string. IrTiming.takesCycleCounts() is
        // checked first for every word; otherwise API 19+ or an HTC manufacturer multiplies by 26,
        // so hex 000A becomes 10 and then 260. In all other cases the plain 10 is kept.
        for (int i = 0; i < list.size(); i++){
            if(IrTiming.takesCycleCounts())
                list.set(i, Integer.toString(Integer.parseInt(list.get(i),16)));
            else if(Build.VERSION.SDK_INT >= 19 || Build.MANUFACTURER.equalsIgnoreCase("HTC"))
                list.set(i, Integer.toString(Integer.parseInt(list.get(i), 16) * 26));
            else
                list.set(i, Integer.toString(Integer.parseInt(list.get(i), 16)));
        }
        // Frequency is inserted as element 0, which sendIrModern reads as the carrier. With a
        // second word of 0064 (100), 100 * 0.241246 = 24.1246, and 1000000 / 24.1246 ≈ 41451.7,
        // truncated by the int cast to 41451. A second word of 0000 divides by 0.0, giving
        // Infinity, which the cast turns into Integer.MAX_VALUE.
        list.add(0, Integer.toString((int) (1000000/(carrierFreq * 0.241246))));
        Iterator iterator = list.iterator();
        // Every element, the last included, gets a trailing comma, so the result always ends in
        // ","; sendIrModern's split ignores it, while sendIrLegacy passes it along unchanged.
        String serialCode = "";
        while(iterator.hasNext())
        {
            String temp = (String) iterator.next();
            serialCode += (temp + ",");
        }
        // For input "W0 0064 W2 W3 000A" on an API 19+ device where takesCycleCounts() is false,
        // the result is "41451,260,".
        return serialCode;
    }//end buildIrCode()

}
