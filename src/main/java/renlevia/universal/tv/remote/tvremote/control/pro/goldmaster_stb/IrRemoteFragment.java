/*
 * Shows a panel of remote-control buttons inside a ViewFlipper and sends an infrared code whenever
 * one of them is pressed. When the view is built, each button's Pronto hex string is turned into a
 * "frequency,duration,..." string by toIrPattern and stored in irCodes under the button's view id.
 * The same step picks a send path by API level: ConsumerIrManager from API 19, and below that a
 * service named "irda" reached through reflection. A click looks up the clicked view's id in
 * irCodes and passes the string to transmitViaConsumerIr or sendViaIrda. Both do nothing when
 * irSupported is false or the id has no entry. onCreateView must run before any click, because it
 * fills irCodes, irSupported and the service fields.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.goldmaster_stb;

import android.annotation.TargetApi;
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
 * Acts as the shared click listener for every code button, while the flipper button has its own
 * anonymous listener that only changes the visible page.
 */
public class IrRemoteFragment extends Fragment implements View.OnClickListener {

    /**
     * The flipper's children are the pages of buttons, stepped through by flipperButton with
     * fade-in and fade-out animations.
     */
    ViewFlipper viewFlipper;
    Animation fadeInAnimation, fadeOutAnimation;
    Button flipperButton;
    View rootView;
    ConsumerIrManager consumerIrManager;
    /**
     * Stays null until onCreateView sets it, and both send methods unbox it, so no click may be
     * handled before the view is created. Below API 19, initIrdaService can later set it to false.
     */
    Boolean irSupported;
    /**
     * Maps a button's view id to its converted pattern string. It is created anew in every
     * onCreateView, so the API and manufacturer branch inside toIrPattern is evaluated at that
     * moment.
     */
    SparseArray<String> irCodes;
    /**
     * The instance that irdaWriteMethod is invoked on. It is assigned only below API 19, in
     * initIrdaService.
     */
    Object irdaService;
    /**
     * Left null when the reflective lookup fails; irSupported is then false, and sendViaIrda never
     * reaches the invoke.
     */
    Method irdaWriteMethod;


    /**
     * Sends the whole "frequency,d1,d2,..." string unchanged through the reflected method. Below
     * API 19 on non-HTC devices the durations in that string are the decimal counts of the hex
     * words from the Pronto code.
     */
    private void sendViaIrda(View view) {
        // A null result means the clicked view has no code in irCodes, and the method returns
        // without sending.
        String str = irCodes.get(view.getId());
        if (str != null && irSupported) {
            try {
                // Any exception thrown inside the target method comes back wrapped as
                // InvocationTargetException, and only its stack trace is printed. The string is
                // passed as toIrPattern built it, trailing comma included.
                irdaWriteMethod.invoke(irdaService, str);
                return;
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                return;
            } catch (IllegalAccessException e2) {
                e2.printStackTrace();
                return;
            } catch (InvocationTargetException e3) {
                e3.printStackTrace();
                return;
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void transmitViaConsumerIr(View view) {
        // The lookup and the irSupported guard match sendViaIrda, so an unmapped view or an
        // unsupported device sends nothing.
        String str = irCodes.get(view.getId());
        if (str != null && irSupported) {
            // Every pattern ends with a comma, and String.split drops trailing empty strings, so
            // the last element is the final duration and not an empty field.
            String[] split = str.split(",");
            // One element shorter than split because split[0] holds the frequency and is passed
            // separately.
            int[] iArr = new int[(split.length - 1)];
            for (int i = 0; i < iArr.length; i++) {
                // This parse sits outside the try block, so a non-numeric duration would throw out
                // of the click handler.
                iArr[i] = Integer.parseInt(split[i + 1]);
                Log.d("PATTERN", split[i + 1]);
            }
            try {
                // split[0] is parsed inside the try, so a bad frequency raises
                // NumberFormatException, a subclass of IllegalArgumentException, and is caught
                // here like any IllegalArgumentException from transmit. In that case nothing is
                // sent. ConsumerIrManager.transmit takes the carrier frequency in hertz and the
                // pattern in microseconds.
                this.consumerIrManager.transmit(Integer.parseInt(split[0]), iArr);
                Log.d("FREQ", split[0]);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    public void initIrdaService() {
        // Called only below API 19 and only when irSupported is true. At that API level
        // irSupported is true only when this same lookup returned non-null, so getClass below
        // cannot be given a null.
        this.irdaService = getActivity().getSystemService("irda");
        Class<?> cls = this.irdaService.getClass();
        Class[] clsArr = {String.class};
        try {
            // Looks up a public method named write_irsend that takes one String. When it is
            // missing, irSupported becomes false and every later click is ignored.
            this.irdaWriteMethod = cls.getMethod("write_irsend", clsArr);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            this.irSupported = Boolean.FALSE;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @TargetApi(Build.VERSION_CODES.M)
    public void initConsumerIr() {
        // Called from API 19 upward, right after irCodes is filled. Only irSupported, not this
        // field, guards transmitViaConsumerIr against sending.
        this.consumerIrManager = (ConsumerIrManager) getActivity().getSystemService("consumer_ir");
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, final ViewGroup viewGroup, Bundle bundle) {
        // attachToRoot is false because the fragment returns the view and the framework adds it to
        // the container.
        rootView = layoutInflater.inflate(R.layout.view_flipper, viewGroup, false);
        flipperButton = (Button) rootView.findViewById(R.id.view_flipper_button);
        viewFlipper = (ViewFlipper) rootView.findViewById(R.id.viewflipper);
        fadeInAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_in);
        fadeOutAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_out);
        viewFlipper.setInAnimation(fadeInAnimation);
        viewFlipper.setOutAnimation(fadeOutAnimation);
        flipperButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // ViewFlipper wraps from the last child back to the first, so repeated presses
                // cycle through the pages.
                viewFlipper.showNext();

            }
        });

        // The feature flag, or below API 19 the presence of the irda service, gates both sending
        // paths and the IRDA setup below API 19.
        PackageManager pm = getActivity().getApplicationContext().getPackageManager();
        // Read once per view creation. Below API 19 a non-null irda service counts as support;
        // from API 19 only the consumerir system feature counts.
        this.irSupported = Boolean.valueOf(Build.VERSION.SDK_INT < 19
                ? getActivity().getSystemService("irda") != null
                : pm.hasSystemFeature("android.hardware.consumerir"));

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
        // Every button registered above has an entry here, so each click finds a code. The flipper
        // button has none and uses its own listener.
        this.irCodes = new SparseArray<>();
        // Each Pronto string is converted immediately, so the map holds only ready-to-send strings
        // and no hex is parsed during a click.
        this.irCodes.put(R.id.powerOnOff, toIrPattern("0000 006D 0022 0002 0155 00AB 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 0626 0155 0055 0015 0E49"));
        this.irCodes.put(R.id.mute, toIrPattern("0000 006D 0022 0002 0155 00AB 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0625 0155 0055 0015 0E49"));
        this.irCodes.put(R.id.buttonAV, toIrPattern("0000 006D 0022 0002 0155 00AB 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0625 0155 0055 0015 0E49"));
        this.irCodes.put(R.id.button1, toIrPattern("0000 006D 0022 0002 0155 00AB 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 0625 0155 0055 0015 0E49"));
        this.irCodes.put(R.id.button2, toIrPattern("0000 006D 0022 0002 0155 00AB 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 0626 0155 0055 0015 0E49"));
        this.irCodes.put(R.id.button3, toIrPattern("0000 006D 0022 0002 0155 00AB 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 0625 0155 0055 0015 0E49"));
        this.irCodes.put(R.id.button4, toIrPattern("0000 006D 0022 0002 0155 00AB 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0626 0155 0055 0015 0E49"));
        this.irCodes.put(R.id.button5, toIrPattern("0000 006D 0022 0002 0155 00AB 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 0625 0155 0055 0015 0E49"));
        this.irCodes.put(R.id.button6, toIrPattern("0000 006D 0022 0002 0155 00AC 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 0626 0155 0055 0015 0E49"));
        this.irCodes.put(R.id.button7, toIrPattern("0000 006D 0022 0002 0155 00AB 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 0626 0155 0055 0015 0E49"));
        this.irCodes.put(R.id.button8, toIrPattern("0000 006D 0022 0002 0155 00AB 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0626 0155 0055 0015 0E49"));
        this.irCodes.put(R.id.button9, toIrPattern("0000 006D 0022 0002 0155 00AB 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0626 0155 0055 0015 0E49"));
        this.irCodes.put(R.id.button0, toIrPattern("0000 006D 0022 0002 0155 00AB 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 0626 0155 0055 0015 0E49"));
        this.irCodes.put(R.id.index, toIrPattern("0000 006D 0022 0002 0155 00AB 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 0625 0155 0055 0015 0E49"));
        this.irCodes.put(R.id.Ch_list, toIrPattern("0000 006D 0022 0002 0155 00AB 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 0626 0155 0055 0015 0E49"));
        this.irCodes.put(R.id.volume_UP, toIrPattern("0000 006D 0022 0002 0155 00AB 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 0626 0155 0055 0015 0E49"));
        this.irCodes.put(R.id.volume_DOWN, toIrPattern("0000 006D 0022 0002 0155 00AB 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0626 0155 0055 0015 0E49"));
        this.irCodes.put(R.id.channel_UP, toIrPattern("0000 006D 0022 0002 0155 00AB 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 0626 0155 0055 0015 0E49"));
        this.irCodes.put(R.id.channel_DOWN, toIrPattern("0000 006D 0022 0002 0155 00AC 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0626 0155 0055 0015 0E49"));
        this.irCodes.put(R.id.menu_full, toIrPattern("0000 006D 0022 0002 0155 00AB 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0625 0155 0055 0015 0E49"));
        this.irCodes.put(R.id.Ok, toIrPattern("0000 006D 0022 0002 0155 00AC 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0626 0155 0055 0015 0E49"));
        this.irCodes.put(R.id.Ok_left, toIrPattern("0000 006D 0022 0002 0155 00AB 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0626 0155 0055 0015 0E49"));
        this.irCodes.put(R.id.Ok_right, toIrPattern("0000 006D 0022 0002 0155 00AB 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0626 0155 0055 0015 0E49"));
        this.irCodes.put(R.id.Ok_Up, toIrPattern("0000 006D 0022 0002 0155 00AB 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0625 0155 0055 0015 0E49"));
        this.irCodes.put(R.id.OK_Down, toIrPattern("0000 006D 0022 0002 0155 00AB 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0625 0155 0055 0015 0E49"));
        this.irCodes.put(R.id.red, toIrPattern("0000 006D 0022 0002 0155 00AB 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 0626 0155 0055 0015 0E49"));
        this.irCodes.put(R.id.green, toIrPattern("0000 006D 0022 0002 0155 00AC 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0626 0155 0055 0015 0E49"));
        this.irCodes.put(R.id.blue, toIrPattern("0000 006D 0022 0002 0155 00AB 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 0625 0155 0055 0015 0E49"));
        this.irCodes.put(R.id.yellow, toIrPattern("0000 006D 0022 0002 0155 00AB 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 0625 0155 0055 0015 0E49"));
        // ConsumerIrManager exists only from API 19. Older devices get the reflected service, and
        // only when the irda service exists.
        if (Build.VERSION.SDK_INT >= 19) {
            initConsumerIr();
        } else if (Build.VERSION.SDK_INT < 19 && this.irSupported.booleanValue()) {
            // The guard keeps initIrdaService from running when the irda service is absent,
            // because that method calls getClass on the service without a null check.
            initIrdaService();
        }


        return rootView;
    }

    @Override
    public void onClick(View view) {
        // Uses the same API-19 boundary as setup in onCreateView, so each branch sends through the
        // object that setup prepared for it.
        if (Build.VERSION.SDK_INT >= 19) {
            transmitViaConsumerIr(view);
        } else if (Build.VERSION.SDK_INT < 19) {
            sendViaIrda(view);
        }
    }

    // Converts a Pronto hex code into "frequency,duration,duration,..." form.
    protected String toIrPattern(String str) {
        // The list is copied into an ArrayList because the fixed-size list from Arrays.asList
        // throws on remove. The code splits on single spaces only, so words must be separated by
        // exactly one space.
        List<String> arrayList = new ArrayList<>(Arrays.asList(str.split(" ")));
        // Drops the first word, which is "0000" in every code passed here.
        arrayList.remove(0);
        // The second word is the frequency code, read as hex, for example "006D" gives 109.
        // Removing it shifts the next word to index 0.
        double frequencyCode = (double) Integer.parseInt(arrayList.remove(0), 16);
        Double.isNaN(frequencyCode);
        // These two removals drop the third and fourth words. The loop below therefore converts
        // every remaining word, whatever values those two words held.
        arrayList.remove(0);
        arrayList.remove(0);
        for (int i = 0; i < arrayList.size(); i++) {
            int sdk = Build.VERSION.SDK_INT;
            // On API 19 before 4.4.3 each hex duration becomes a decimal count of carrier cycles, for
            // example "00AB" -> "171".
            if (IrTiming.takesCycleCounts()) {
                arrayList.set(i, Integer.toString(Integer.parseInt(arrayList.get(i), 16)));
            } else if (sdk >= 19 || Build.MANUFACTURER.equalsIgnoreCase("HTC")) {
                // Each count is multiplied by 26, for example "0015" is 21 and becomes 546, and
                // "0155" is 341 and becomes 8866. This branch covers API 19 and up, and HTC
                // devices at any level, unless the first branch has already applied.
                arrayList.set(i, Integer.toString(Integer.parseInt(arrayList.get(i), 16) * 26));
            } else {
                // below API 19 on other manufacturers the hex values become decimal counts
                arrayList.set(i, Integer.toString(Integer.parseInt(arrayList.get(i), 16)));
            }
        }
        // The frequency is added only after the loop, so the loop never converts it as a duration.
        // For "006D": 109 times 0.241246 is about 26.2958, and 1000000 divided by that is about
        // 38028.87, which the int cast truncates to 38028.
        arrayList.add(0, Integer.toString((int) (1000000.0d / (frequencyCode * 0.241246d))));
        String irPattern = "";
        for (String entry : arrayList) {
            // Every entry is followed by a comma, including the last one, so the result always
            // ends with a comma. transmitViaConsumerIr relies on String.split discarding the
            // trailing empty field.
            irPattern = irPattern + entry + ",";
        }
        return irPattern;
    }

}
