/*
 * Shows a remote-control layout in a fragment and turns each button press into an infrared
 * transmission. When the view is created, each key's button id is mapped in irCodes to a
 * comma-separated string holding a carrier frequency followed by on/off durations, which
 * buildIrCode builds once from a space-separated hex code. hasIrEmitter is decided from the device
 * before either transmitter is set up, and the legacy setup can later clear it. Each click is
 * routed by API level: from 19 up the string is split into an int pattern for ConsumerIrManager,
 * and below 19 the whole string goes to a method looked up by reflection on the "irda" system
 * service.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.sylvania;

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

/**
 * One listener instance serves every IR key; the page-flip button gets its own anonymous listener,
 * so its clicks never reach onClick.
 */
public class IrRemoteFragment2 extends Fragment implements View.OnClickListener {

    /**
     * The object returned for the "irda" system service; only initLegacyIr sets it, so it stays
     * null from API 19 up.
     */
    Object irdaService;
    /**
     * The reflected write_irsend(String) method of irdaService; sendIrLegacy reaches it only while
     * hasIrEmitter is true, and a failed lookup clears that flag.
     */
    Method irsendMethod;
    /**
     * Maps a button's view id to its built string "frequency,d1,d2,...,"; an id with no entry
     * yields null and that press sends nothing.
     */
    SparseArray<String> irCodes;
    /**
     * Set by initConsumerIr from API 19 up and used only by sendIrNative.
     */
    ConsumerIrManager consumerIrManager;
    /**
     * Boxed flag that both send methods unbox, so it has to be assigned in onCreateView before any
     * key listener can fire.
     */
    Boolean hasIrEmitter;
    View rootView;
    Button flipButton;
    /**
     * Fade animations the flipper plays when it switches pages.
     */
    Animation fadeInAnimation, fadeOutAnimation;
    ViewFlipper viewFlipper;

    /**
     * Passes the clicked button's code string unchanged as the single argument of the reflected
     * method. Reflection failures are printed and the press is dropped; with no emitter a long
     * toast is shown instead, and with an emitter but no code for the id nothing happens.
     */
    private void sendIrLegacy(View v) {
        String irCode = irCodes.get(v.getId());
        if (irCode != null && hasIrEmitter) {
            try {
                // The whole string from buildIrCode is sent as one String, matching the single
                // String parameter that initLegacyIr asked getMethod for.
                this.irsendMethod.invoke(this.irdaService, new Object[]{irCode});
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
     * Splits the code string on commas: field 0 is the carrier frequency as a decimal integer and
     * the rest become the duration array. For "36682,3328,3328,832,2496," String.split drops the
     * empty field after the final comma, giving five fields, so the pattern is {3328, 3328, 832,
     * 2496} sent at 36682.
     */
    @TargetApi(23)
    private void sendIrNative(View v) {
        String irCode = irCodes.get(v.getId());
        if (irCode != null && hasIrEmitter) {
            String[] pattern_parts = irCode.split(",");
            // One slot fewer than the field count because field 0 is the frequency; a string
            // holding only a frequency gives an empty pattern.
            int[] irCodePattern = new int[(pattern_parts.length - 1)];
            int i = 0;
            while (i < irCodePattern.length) {
                // The i + 1 offset skips the frequency field; fields parse as decimal because
                // buildIrCode writes them with Integer.toString.
                irCodePattern[i] = Integer.parseInt(pattern_parts[i + 1]);
                Log.d("PATTERN", pattern_parts[i + 1]);
                i++;
            }
            try {
                // An IllegalArgumentException from transmit is caught and printed, so a rejected
                // pattern drops the press without ending the app.
                this.consumerIrManager.transmit(Integer.parseInt(pattern_parts[0]), irCodePattern);
                Log.d("FREQ", pattern_parts[0]);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        } else if (!hasIrEmitter) {
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Looks up write_irsend as a public method on the runtime class of the service object; the
     * Class array must list exactly the one String parameter for getMethod to match it.
     */
    public void initLegacyIr() {
        // Only called below API 19 and only when the "irda" service exists.
        this.irdaService = getActivity().getSystemService("irda");
        // Calling getClass on a null service would throw NullPointerException, so this line
        // depends on onCreateView calling it only after the service was found.
        Class<?> irdaClass = this.irdaService.getClass();
        Class[] parameterTypes = new Class[]{String.class};
        try {
            // If the method is not found, irsendMethod stays null and hasIrEmitter is cleared.
            this.irsendMethod = irdaClass.getMethod("write_irsend", parameterTypes);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            // With the flag false, every later press below API 19 shows the toast instead of
            // invoking the null method.
            this.hasIrEmitter = Boolean.FALSE;
        }
    }

    /**
     * Fetches the platform IR manager by its service name string; sendIrNative uses it only while
     * hasIrEmitter, set from the consumer IR feature check, is true.
     */
    @TargetApi(23)
    public void initConsumerIr() {
        this.consumerIrManager = (ConsumerIrManager) getActivity().getSystemService("consumer_ir");
    }

    /**
     * Builds the remote in a fixed order: inflate and wire the flipper, decide hasIrEmitter,
     * register the key listeners, fill irCodes, then prepare the transmitter that matches the API
     * level. hasIrEmitter must be set before the legacy setup because initLegacyIr runs only when
     * it is true and can set it to false.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        this.rootView = inflater.inflate(R.layout.view_flipper, container, false);
        flipButton = rootView.findViewById(R.id.view_flipper_button);
        viewFlipper = rootView.findViewById(R.id.viewflipper);

        fadeInAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_in);
        fadeOutAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_out);
        viewFlipper.setInAnimation(fadeInAnimation);
        viewFlipper.setOutAnimation(fadeOutAnimation);
        // showNext moves to the following child of the flipper and wraps from the last child back
        // to the first.
        flipButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                viewFlipper.showNext();
            }
        });
        // From API 19 up the answer comes from the package manager's consumer IR feature; below 19
        // it is whether the irda service exists at all.
        this.hasIrEmitter = Boolean.valueOf(Build.VERSION.SDK_INT >= 19
                ? getActivity().getApplicationContext().getPackageManager().hasSystemFeature("android.hardware.consumerir")
                : getActivity().getSystemService("irda") != null);
        // onClick tells the keys apart only by looking up the view id in irCodes; each of the 29
        // buttons wired here has an entry below.
        Button mute = this.rootView.findViewById(R.id.mute);
        mute.setOnClickListener(this);
        Button powerOnOff = this.rootView.findViewById(R.id.powerOnOff);
        powerOnOff.setOnClickListener(this);
        Button av = this.rootView.findViewById(R.id.buttonAV);
        av.setOnClickListener(this);
        Button button0 = this.rootView.findViewById(R.id.button0);
        button0.setOnClickListener(this);
        Button button1 = this.rootView.findViewById(R.id.button1);
        button1.setOnClickListener(this);
        Button button2 = this.rootView.findViewById(R.id.button2);
        button2.setOnClickListener(this);
        Button button3 = this.rootView.findViewById(R.id.button3);
        button3.setOnClickListener(this);
        Button button4 = this.rootView.findViewById(R.id.button4);
        button4.setOnClickListener(this);
        Button button5 = this.rootView.findViewById(R.id.button5);
        button5.setOnClickListener(this);
        Button button6 = this.rootView.findViewById(R.id.button6);
        button6.setOnClickListener(this);
        Button button7 = this.rootView.findViewById(R.id.button7);
        button7.setOnClickListener(this);
        Button button8 = this.rootView.findViewById(R.id.button8);
        button8.setOnClickListener(this);
        Button button9 = this.rootView.findViewById(R.id.button9);
        button9.setOnClickListener(this);
        Button index = this.rootView.findViewById(R.id.index);
        index.setOnClickListener(this);
        Button chlist = this.rootView.findViewById(R.id.Ch_list);
        chlist.setOnClickListener(this);
        Button okup = this.rootView.findViewById(R.id.Ok_Up);
        okup.setOnClickListener(this);
        Button volumeUP = this.rootView.findViewById(R.id.volume_UP);
        volumeUP.setOnClickListener(this);
        Button chUP = this.rootView.findViewById(R.id.channel_UP);
        chUP.setOnClickListener(this);
        Button okLeft = this.rootView.findViewById(R.id.Ok_left);
        okLeft.setOnClickListener(this);
        Button ok = this.rootView.findViewById(R.id.Ok);
        ok.setOnClickListener(this);
        Button okRight = this.rootView.findViewById(R.id.Ok_right);
        okRight.setOnClickListener(this);
        Button volumeDown = this.rootView.findViewById(R.id.volume_DOWN);
        volumeDown.setOnClickListener(this);
        Button chDown = this.rootView.findViewById(R.id.channel_DOWN);
        chDown.setOnClickListener(this);
        Button okDown = this.rootView.findViewById(R.id.OK_Down);
        okDown.setOnClickListener(this);
        Button fullmenu = this.rootView.findViewById(R.id.menu_full);
        fullmenu.setOnClickListener(this);
        Button red = this.rootView.findViewById(R.id.red);
        red.setOnClickListener(this);
        Button green = this.rootView.findViewById(R.id.green);
        green.setOnClickListener(this);
        Button blue = this.rootView.findViewById(R.id.blue);
        blue.setOnClickListener(this);
        Button yellow = this.rootView.findViewById(R.id.yellow);
        yellow.setOnClickListener(this);

        // Each entry is converted by buildIrCode at this point, so the stored strings already
        // carry the decimal frequency and the scaling chosen for this device when the view was
        // created. Every input has four header tokens before its durations, which buildIrCode
        // needs.
        this.irCodes = new SparseArray();
        //Power
        this.irCodes.put(R.id.powerOnOff, buildIrCode("0000 0071 0000 001A 0080 0080 0020 0060 0020 0020 0020 0020 0020 0060 0020 0020 0020 0060 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0060 0020 0020 0020 0060 0020 0060 0020 0020 0020 0060 0020 0020 0020 0060 0020 0060 0020 0060 0020 0060 0020 0060 0020 0020 0020 04DF"));
        //Mute
        this.irCodes.put(R.id.mute, buildIrCode("0000 0071 0000 001A 0080 0080 0020 0060 0020 0020 0020 0020 0020 0060 0020 0020 0020 0060 0020 0060 0020 0060 0020 0020 0020 0020 0020 0060 0020 0060 0020 0020 0020 0060 0020 0060 0020 0020 0020 0060 0020 0020 0020 0020 0020 0020 0020 0060 0020 0060 0020 0020 0020 0020 0020 04DF"));
        //AV
        this.irCodes.put(R.id.buttonAV, buildIrCode("0000 006f 0000 001a 0081 0081 0020 0061 0020 0020 0020 0020 0020 0061 0020 0020 0020 0061 0020 0061 0020 0020 0020 0061 0020 0061 0020 0020 0020 0020 0020 0020 0020 0061 0020 0061 0020 0020 0020 0061 0020 0020 0020 0020 0020 0061 0020 0020 0020 0020 0020 0061 0020 0061 0020 050c"));
        //0
        this.irCodes.put(R.id.button0, buildIrCode("0000 0071 0000 001A 0080 0080 0020 0060 0020 0020 0020 0020 0020 0060 0020 0020 0020 0060 0020 0060 0020 0020 0020 0020 0020 0060 0020 0020 0020 0060 0020 0020 0020 0060 0020 0060 0020 0020 0020 0060 0020 0020 0020 0020 0020 0060 0020 0060 0020 0020 0020 0060 0020 0020 0020 04DF"));
        //1
        this.irCodes.put(R.id.button1, buildIrCode("0000 0071 0000 001A 0080 0080 0020 0060 0020 0020 0020 0020 0020 0060 0020 0020 0020 0060 0020 0060 0020 0060 0020 0060 0020 0060 0020 0060 0020 0020 0020 0020 0020 0060 0020 0060 0020 0020 0020 0060 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0060 0020 04DF"));
        //2
        this.irCodes.put(R.id.button2, buildIrCode("0000 0071 0000 001A 0080 0080 0020 0060 0020 0020 0020 0020 0020 0060 0020 0020 0020 0060 0020 0060 0020 0020 0020 0020 0020 0020 0020 0020 0020 0060 0020 0020 0020 0060 0020 0060 0020 0020 0020 0060 0020 0020 0020 0020 0020 0060 0020 0060 0020 0060 0020 0060 0020 0020 0020 04DF"));
        //3
        this.irCodes.put(R.id.button3, buildIrCode("0000 0071 0000 001A 0080 0080 0020 0060 0020 0020 0020 0020 0020 0060 0020 0020 0020 0060 0020 0020 0020 0060 0020 0020 0020 0020 0020 0020 0020 0060 0020 0020 0020 0060 0020 0060 0020 0020 0020 0060 0020 0020 0020 0060 0020 0020 0020 0060 0020 0060 0020 0060 0020 0020 0020 04DF"));
        //4
        this.irCodes.put(R.id.button4, buildIrCode("0000 0071 0000 001A 0080 0080 0020 0060 0020 0020 0020 0020 0020 0060 0020 0020 0020 0060 0020 0060 0020 0060 0020 0020 0020 0020 0020 0020 0020 0060 0020 0020 0020 0060 0020 0060 0020 0020 0020 0060 0020 0020 0020 0020 0020 0020 0020 0060 0020 0060 0020 0060 0020 0020 0020 04DF"));
        //5
        this.irCodes.put(R.id.button5, buildIrCode("0000 0071 0000 001A 0080 0080 0020 0060 0020 0020 0020 0020 0020 0060 0020 0020 0020 0060 0020 0020 0020 0020 0020 0060 0020 0020 0020 0020 0020 0060 0020 0020 0020 0060 0020 0060 0020 0020 0020 0060 0020 0020 0020 0060 0020 0060 0020 0020 0020 0060 0020 0060 0020 0020 0020 04DF"));
        //6
        this.irCodes.put(R.id.button6, buildIrCode("0000 0071 0000 001A 0080 0080 0020 0060 0020 0020 0020 0020 0020 0060 0020 0020 0020 0060 0020 0060 0020 0020 0020 0060 0020 0020 0020 0020 0020 0060 0020 0020 0020 0060 0020 0060 0020 0020 0020 0060 0020 0020 0020 0020 0020 0060 0020 0020 0020 0060 0020 0060 0020 0020 0020 04DF"));
        //7
        this.irCodes.put(R.id.button7, buildIrCode("0000 0071 0000 001A 0080 0080 0020 0060 0020 0020 0020 0020 0020 0060 0020 0020 0020 0060 0020 0020 0020 0060 0020 0060 0020 0020 0020 0020 0020 0060 0020 0020 0020 0060 0020 0060 0020 0020 0020 0060 0020 0020 0020 0060 0020 0020 0020 0020 0020 0060 0020 0060 0020 0020 0020 04DF"));
        //8
        this.irCodes.put(R.id.button8, buildIrCode("0000 0071 0000 001A 0080 0080 0020 0060 0020 0020 0020 0020 0020 0060 0020 0020 0020 0060 0020 0060 0020 0060 0020 0060 0020 0020 0020 0020 0020 0060 0020 0020 0020 0060 0020 0060 0020 0020 0020 0060 0020 0020 0020 0020 0020 0020 0020 0020 0020 0060 0020 0060 0020 0020 0020 04DF"));
        //9
        this.irCodes.put(R.id.button9, buildIrCode("0000 0071 0000 001A 0080 0080 0020 0060 0020 0020 0020 0020 0020 0060 0020 0020 0020 0060 0020 0020 0020 0020 0020 0020 0020 0060 0020 0020 0020 0060 0020 0020 0020 0060 0020 0060 0020 0020 0020 0060 0020 0020 0020 0060 0020 0060 0020 0060 0020 0020 0020 0060 0020 0020 0020 04DF"));

        this.irCodes.put(R.id.index, buildIrCode("0000 0071 0000 001A 0080 0080 0020 0060 0020 0020 0020 0020 0020 0060 0020 0020 0020 0060 0020 0020 0020 0020 0020 0060 0020 0060 0020 0020 0020 0060 0020 0020 0020 0060 0020 0060 0020 0020 0020 0060 0020 0020 0020 0060 0020 0060 0020 0020 0020 0020 0020 0060 0020 0020 0020 04DF"));//Index
        this.irCodes.put(R.id.Ch_list, buildIrCode("0000 0071 0000 001A 0080 0080 0020 0060 0020 0020 0020 0020 0020 0060 0020 0020 0020 0060 0020 0060 0020 0060 0020 0060 0020 0060 0020 0020 0020 0020 0020 0020 0020 0060 0020 0060 0020 0020 0020 0060 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0060 0020 0060 0020 04DF"));//Channel List
        this.irCodes.put(R.id.volume_UP, buildIrCode("0000 0071 0000 001A 0080 0080 0020 0060 0020 0020 0020 0020 0020 0060 0020 0020 0020 0060 0020 0020 0020 0020 0020 0020 0020 0020 0020 0060 0020 0060 0020 0020 0020 0060 0020 0060 0020 0020 0020 0060 0020 0020 0020 0060 0020 0060 0020 0060 0020 0060 0020 0020 0020 0020 0020 04DF"));//Volume UP
        this.irCodes.put(R.id.volume_DOWN, buildIrCode("0000 0071 0000 001A 0080 0080 0020 0060 0020 0020 0020 0020 0020 0060 0020 0020 0020 0060 0020 0060 0020 0020 0020 0020 0020 0020 0020 0060 0020 0060 0020 0020 0020 0060 0020 0060 0020 0020 0020 0060 0020 0020 0020 0020 0020 0060 0020 0060 0020 0060 0020 0020 0020 0020 0020 04DF"));//Volume Down
        this.irCodes.put(R.id.channel_UP, buildIrCode("0000 0071 0000 001A 0080 0080 0020 0060 0020 0020 0020 0020 0020 0060 0020 0020 0020 0060 0020 0020 0020 0020 0020 0020 0020 0020 0020 0060 0020 0020 0020 0020 0020 0060 0020 0060 0020 0020 0020 0060 0020 0020 0020 0060 0020 0060 0020 0060 0020 0060 0020 0020 0020 0060 0020 04DF"));//Channel UP
        this.irCodes.put(R.id.channel_DOWN, buildIrCode("0000 0071 0000 001A 0080 0080 0020 0060 0020 0020 0020 0020 0020 0060 0020 0020 0020 0060 0020 0020 0020 0020 0020 0020 0020 0060 0020 0020 0020 0020 0020 0020 0020 0060 0020 0060 0020 0020 0020 0060 0020 0020 0020 0060 0020 0060 0020 0060 0020 0020 0020 0060 0020 0060 0020 04DF"));//Channel Down
        this.irCodes.put(R.id.menu_full, buildIrCode("0000 0071 0000 001A 0080 0080 0020 0060 0020 0020 0020 0020 0020 0060 0020 0020 0020 0060 0020 0060 0020 0060 0020 0060 0020 0060 0020 0020 0020 0060 0020 0020 0020 0060 0020 0060 0020 0020 0020 0060 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0060 0020 0020 0020 04DF"));//Full Menu
        // A second header is the 006f form: 0x6f = 111, 111 × 0.241246 = 26.7783 and 1000000 /
        // 26.7783 ≈ 37343.6, so these codes carry 37343 where the 0071 codes carry 36682.
        this.irCodes.put(R.id.Ok, buildIrCode("0000 006f 0000 001a 0081 0081 0020 0061 0020 0020 0020 0020 0020 0061 0020 0020 0020 0061 0020 0020 0020 0061 0020 0061 0020 0061 0020 0061 0020 0061 0020 0020 0020 0061 0020 0061 0020 0020 0020 0061 0020 0020 0020 0061 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 050c"));//Ok
        this.irCodes.put(R.id.Ok_left, buildIrCode("0000 006f 0000 001a 0081 0081 0020 0061 0020 0020 0020 0020 0020 0061 0020 0020 0020 0061 0020 0061 0020 0061 0020 0061 0020 0020 0020 0020 0020 0020 0020 0020 0020 0061 0020 0061 0020 0020 0020 0061 0020 0020 0020 0020 0020 0020 0020 0020 0020 0061 0020 0061 0020 0061 0020 050c"));//Ok Left
        this.irCodes.put(R.id.Ok_right, buildIrCode("0000 006f 0000 001a 0081 0081 0020 0061 0020 0020 0020 0020 0020 0061 0020 0020 0020 0061 0020 0020 0020 0061 0020 0061 0020 0020 0020 0020 0020 0020 0020 0020 0020 0061 0020 0061 0020 0020 0020 0061 0020 0020 0020 0061 0020 0020 0020 0020 0020 0061 0020 0061 0020 0061 0020 050b"));//Ok Right
        this.irCodes.put(R.id.Ok_Up, buildIrCode("0000 006f 0000 001a 0081 0081 0020 0061 0020 0020 0020 0020 0020 0061 0020 0020 0020 0061 0020 0020 0020 0061 0020 0061 0020 0020 0020 0061 0020 0061 0020 0020 0020 0061 0020 0061 0020 0020 0020 0061 0020 0020 0020 0061 0020 0020 0020 0020 0020 0061 0020 0020 0020 0020 0020 050b"));//Ok  Top
        this.irCodes.put(R.id.OK_Down, buildIrCode("0000 006f 0000 001a 0081 0081 0020 0061 0020 0020 0020 0020 0020 0061 0020 0020 0020 0061 0020 0061 0020 0061 0020 0061 0020 0020 0020 0061 0020 0061 0020 0020 0020 0061 0020 0061 0020 0020 0020 0061 0020 0020 0020 0020 0020 0020 0020 0020 0020 0061 0020 0020 0020 0020 0020 050b"));//Ok  Down
        this.irCodes.put(R.id.red, buildIrCode("0000 006f 0000 001a 0081 0081 0020 0061 0020 0020 0020 0020 0020 0061 0020 0020 0020 0061 0020 0061 0020 0061 0020 0020 0020 0061 0020 0061 0020 0061 0020 0020 0020 0061 0020 0061 0020 0020 0020 0061 0020 0020 0020 0020 0020 0020 0020 0061 0020 0020 0020 0020 0020 0020 0020 050c"));//Red
        this.irCodes.put(R.id.green, buildIrCode("0000 006f 0000 001a 0081 0081 0020 0061 0020 0020 0020 0020 0020 0061 0020 0020 0020 0061 0020 0061 0020 0020 0020 0061 0020 0020 0020 0061 0020 0020 0020 0020 0020 0061 0020 0061 0020 0020 0020 0061 0020 0020 0020 0020 0020 0061 0020 0020 0020 0061 0020 0020 0020 0061 0020 050b"));//Green
        this.irCodes.put(R.id.blue, buildIrCode("0000 006f 0000 001a 0081 0081 0020 0061 0020 0020 0020 0020 0020 0061 0020 0020 0020 0061 0020 0061 0020 0020 0020 0020 0020 0061 0020 0061 0020 0061 0020 0020 0020 0061 0020 0061 0020 0020 0020 0061 0020 0020 0020 0020 0020 0061 0020 0061 0020 0020 0020 0020 0020 0020 0020 050b"));//Blue
        this.irCodes.put(R.id.yellow, buildIrCode("0000 006f 0000 001a 0081 0081 0020 0061 0020 0020 0020 0020 0020 0061 0020 0020 0020 0061 0020 0061 0020 0061 0020 0061 0020 0061 0020 0020 0020 0020 0020 0020 0020 0061 0020 0061 0020 0020 0020 0061 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0061 0020 0061 0020 050b"));//Yellow

        // Only one transmitter is prepared: from API 19 up ConsumerIrManager is always fetched,
        // even with no emitter, while below 19 the legacy lookup runs only if the irda service was
        // found.
        int sdkVersion = Build.VERSION.SDK_INT;
        if (sdkVersion >= 19) {
            initConsumerIr();
        } else if (sdkVersion < 19 && this.hasIrEmitter.booleanValue()) {
            initLegacyIr();
        }
        return this.rootView;
    }

    /**
     * Uses the same API 19 split as onCreateView, so the send path always matches the transmitter
     * that was set up.
     */
    @Override
    public void onClick(View v) {
        int sdkVersion = Build.VERSION.SDK_INT;
        if (sdkVersion >= 19) {
            sendIrNative(v);
        } else if (sdkVersion < 19) {
            sendIrLegacy(v);
        }
    }

    /**
     * Turns a space-separated hex code into "frequency,duration,duration,...," for the send
     * methods. Tokens 1, 3 and 4 are dropped and token 2 becomes the frequency, so the input needs
     * at least four tokens. A header of "0000 0071 0000 001A" with body "0080 0080 0020 0060"
     * gives "36682,3328,3328,832,2496," on API 19 from 4.4.3 and up, and "36682,128,128,32,96," on
     * API 19 before 4.4.3.
     */
    protected String buildIrCode(String input) {
        // Copied into an ArrayList because the list from Arrays.asList is fixed-size, and the
        // remove calls below would throw on it.
        List<String> pattern_parts = new ArrayList(Arrays.asList(input.split(" ")));
        // Each remove(0) shifts the rest left, so the next remove(0) reads what was the second
        // token.
        pattern_parts.remove(0);
        // Parsed as hex; for 0071 the frequency value is 113.
        int frequency = Integer.parseInt(pattern_parts.remove(0), 16);
        // After this and the next removal the list holds only duration tokens, which the loop
        // converts by index.
        pattern_parts.remove(0);
        pattern_parts.remove(0);
        // Converts each duration token in place from hex to decimal text so the list can be joined
        // directly afterwards.
        for (int i = 0; i < pattern_parts.size(); i++) {
            // The SDK level and manufacturer do not change during the loop, so every token gets
            // the same branch.
            int sdkInt = Build.VERSION.SDK_INT;
            int value;
            // API 19 before 4.4.3 takes the cycle counts as they are; 4.4.3 and up and HTC devices
            // scale them by 26
            if (!IrTiming.takesCycleCounts()) {
                // Below API 19 this check sends the one manufacturer it names into the same scaled
                // branch as API 19 and up.
                if (sdkInt < 19 && !Build.MANUFACTURER.equalsIgnoreCase("HTC")) {
                    // Below API 19 on non-HTC devices the token becomes its plain decimal count,
                    // like the decimal frequency.
                    value = Integer.parseInt(pattern_parts.get(i), 16);
                } else {
                    // For example 0x60 = 96 becomes 96 × 26 = 2496 and 0x80 = 128 becomes 3328.
                    value = Integer.parseInt(pattern_parts.get(i), 16) * 26;
                }
            } else {
                // When IrTiming.takesCycleCounts returns true, the token stays the plain count,
                // such as 0x80 = 128, whatever the API level or manufacturer.
                value = Integer.parseInt(pattern_parts.get(i), 16);
            }
            // Stored as decimal text, which is what Integer.parseInt in sendIrNative reads back.
            pattern_parts.set(i, Integer.toString(value));
        }
        // The frequency is inserted at index 0 after the loop, so it is never scaled: 113 ×
        // 0.241246 = 27.2608 and 1000000 / 27.2608 = 36682.7, which the int cast truncates to
        // 36682.
        pattern_parts.add(0, Integer.toString((int) (1000000.0d / (((double) frequency) * 0.241246d))));
        // Every part, the last one included, is followed by a comma; sendIrNative's split ignores
        // the empty field this leaves, and the legacy method receives the string exactly as built.
        String output = "";
        for (String part : pattern_parts) {
            output = output + part + ",";
        }
        return output;
    }
}
