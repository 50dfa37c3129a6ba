/*
 * Shows a two-page TV remote whose buttons send fixed infrared codes through the phone's IR
 * emitter. onCreateView inflates the flipper layout, decides whether an emitter exists and wires
 * every button to onClick. It also converts each stored Pronto string once with buildIrPattern
 * into a "frequency,duration,..." string, kept in buttonCodes under the button's view id, and then
 * prepares one transmitter. From KitKat on, onClick parses that string and hands it to
 * ConsumerIrManager; on older releases it passes the string unchanged to a write_irsend method
 * found by reflection on the "irda" system service. When no emitter is reported, a press shows a
 * toast instead of sending.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.bahun;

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
 * Fragment that is its own click listener for every remote button; the page-flip button alone gets
 * a separate anonymous listener, so onClick only ever sees buttons that may have an IR code.
 */
public class IrRemoteFragment extends Fragment implements View.OnClickListener {

    /**
     * Maps a button's view id to the comma-joined string built by buildIrPattern; filled in
     * onCreateView, so it is null until the view has been created once.
     */
    SparseArray<String> buttonCodes;

    /**
     * Reflected write_irsend(String) of the irda service; stays null unless initIrdaService ran
     * and found the method, and sendIrdaCode then silently sends nothing.
     */
    Method irdaWriteMethod;
    Object irdaService;
    /**
     * Boxed flag that stays null until onCreateView sets it; both send methods unbox it, which is
     * only safe because clicks can only arrive after the view exists.
     */
    Boolean hasIrEmitter;
    /**
     * Set by initConsumerIr on KitKat and later; the pre-KitKat path never touches it.
     */
    ConsumerIrManager consumerIrManager;
    View rootView ;
    Button flipButton;
    ViewFlipper viewFlipper;
    Animation fadeInAnimation;
    Animation fadeOutAnimation;

    /**
     * Pre-KitKat send path: looks up the button's string and passes it whole, trailing comma
     * included, to the reflected write method.
     */
    private void sendIrdaCode(View v) {
        String strCode = buttonCodes.get(v.getId());
        // All three conditions must hold to send; if the emitter exists but the method lookup
        // failed or the button has no code, neither branch runs and the press is ignored.
        if(strCode != null && hasIrEmitter && irdaWriteMethod != null) {
            try {
                // Any reflection failure, including an exception thrown inside the service method,
                // is printed and swallowed, so the user gets no feedback.
                irdaWriteMethod.invoke(irdaService, strCode);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        else if(hasIrEmitter == false)
        {
            // Only reached when the device reported no IR hardware; a missing code on a device
            // with an emitter shows nothing.
            Toast toast = Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG);
            toast.show();

        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void sendConsumerIrCode(View v) {
        // KitKat and later send path: the string from buildIrPattern starts with the carrier
        // frequency in Hz and continues with on/off durations.
        String strCode = buttonCodes.get(v.getId());
        if(strCode != null && hasIrEmitter) {
            // String.split drops trailing empty strings, so the trailing comma that buildIrPattern
            // appends yields no empty element; for example "41451,546,1638," splits into three
            // items.
            String[] arrayCode = strCode.split(",");
            // Element 0 is the frequency, so the pattern holds one fewer value; in the example
            // above it becomes {546, 1638}.
            int[] pattern = new int[arrayCode.length-1];
            for(int i = 0; i<pattern.length; i++)
            {
                pattern[i] = Integer.parseInt(arrayCode[i+1]);
                Log.d("PATTERN", arrayCode[i + 1]);
            }
            try {
                // Transmits with the frequency from element 0; an IllegalArgumentException raised
                // by the manager is only printed, so a rejected code fails without a message.
                consumerIrManager.transmit(Integer.parseInt(arrayCode[0]), pattern);
                // Logged after transmit returns, so no FREQ line appears when transmit throws.
                Log.d("FREQ", arrayCode[0]);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        else if(hasIrEmitter == false)
        {
            Toast toast = Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG);
            toast.show();

        }
    }

    /**
     * Must only run when getSystemService("irda") is non-null, since getClass on a null service
     * would throw; onCreateView ensures this by calling it only when hasIrEmitter, which below
     * KitKat means exactly that the service exists.
     */
    public void initIrdaService() {
        irdaService = getActivity().getSystemService("irda");
        Class serviceClass = irdaService.getClass();
        Class[] args = new Class[1];
        args[0] = String.class;
        try {
            // Looks up a public method named write_irsend that takes one String; on
            // NoSuchMethodException the field stays null and sendIrdaCode becomes a no-op.
            irdaWriteMethod = serviceClass.getMethod("write_irsend", args);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds nothing to the superclass; the view fields set in onCreateView are not cleared here and
     * keep the last inflated views until the next onCreateView replaces them.
     */
    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
    }

    @TargetApi(Build.VERSION_CODES.M)
    public void initConsumerIr() {
        // Called on every KitKat-or-later device regardless of hasIrEmitter; sendConsumerIrCode
        // only uses the manager when the emitter flag is true.
        consumerIrManager = (ConsumerIrManager) getActivity().getSystemService(Context.CONSUMER_IR_SERVICE);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
         // Each onCreateView call rebuilds all view fields, listeners and the code table from
         // scratch, so nothing carries over from an earlier view.
         rootView = inflater.inflate(R.layout.view_flipper, container, false);
         flipButton= (Button)rootView.findViewById(R.id.view_flipper_button);
        viewFlipper = (ViewFlipper)rootView.findViewById(R.id.viewflipper);
        // Both fades are applied to the flipper, so each showNext fades the old page out while the
        // new one fades in.
        fadeInAnimation = AnimationUtils.loadAnimation(requireContext().getApplicationContext(), android.R.anim.fade_in);
        fadeOutAnimation= AnimationUtils.loadAnimation(requireContext().getApplicationContext(), android.R.anim.fade_out);
        viewFlipper.setInAnimation(fadeInAnimation);
        viewFlipper.setOutAnimation(fadeOutAnimation);

        flipButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                // showNext cycles through the flipper's pages and wraps from the last back to the
                // first.
                viewFlipper.showNext();
            }
        });

        // From KitKat on, the emitter is judged by the consumer-IR system feature; below KitKat,
        // by whether an "irda" system service exists. This must be set before the transmitter
        // setup at the end, which reads it.
        hasIrEmitter = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                ? getActivity().getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CONSUMER_IR)
                : getActivity().getSystemService("irda") != null;

        // Each remote button below uses this fragment as listener; every one of them has a
        // matching entry in buttonCodes, so onClick can find a code for each.
        Button button = (Button) rootView.findViewById(R.id.mute);
        button.setOnClickListener(this);

        Button buttonOnOff = (Button) rootView.findViewById(R.id.powerOnOff);
        buttonOnOff.setOnClickListener(this);

        Button buttonAV = (Button) rootView.findViewById(R.id.buttonAV);
        buttonAV.setOnClickListener(this);

        Button tvbutton0= (Button) rootView.findViewById(R.id.button0);
        tvbutton0.setOnClickListener(this);

        Button tvbutton1= (Button) rootView.findViewById(R.id.button1);
        tvbutton1.setOnClickListener(this);

        Button tvbutton2 = (Button) rootView.findViewById(R.id.button2);
        tvbutton2.setOnClickListener(this);

        Button tvbutton3 = (Button) rootView.findViewById(R.id.button3);
        tvbutton3.setOnClickListener(this);

        Button tvbutton4 = (Button) rootView.findViewById(R.id.button4);
        tvbutton4.setOnClickListener(this);

        Button tvbutton5 = (Button) rootView.findViewById(R.id.button5);
        tvbutton5.setOnClickListener(this);

        Button tvbutton6 = (Button) rootView.findViewById(R.id.button6);
        tvbutton6.setOnClickListener(this);

        Button tvbutton7 = (Button) rootView.findViewById(R.id.button7);
        tvbutton7.setOnClickListener(this);

        Button tvbutton8 = (Button) rootView.findViewById(R.id.button8);
        tvbutton8.setOnClickListener(this);

        Button tvbutton9 = (Button) rootView.findViewById(R.id.button9);
        tvbutton9.setOnClickListener(this);

        Button tvbuttonindex = (Button) rootView.findViewById(R.id.index);
        tvbuttonindex.setOnClickListener(this);

        Button tvbuttonChlist = (Button) rootView.findViewById(R.id.Ch_list);
        tvbuttonChlist.setOnClickListener(this);

        Button OkUp = (Button) rootView.findViewById(R.id.Ok_Up);
        OkUp.setOnClickListener(this);

        Button tvbuttonvolumeUp= (Button) rootView.findViewById(R.id.volume_UP);
        tvbuttonvolumeUp.setOnClickListener(this);

        Button tvbuttonChannelUP= (Button) rootView.findViewById(R.id.channel_UP);
        tvbuttonChannelUP.setOnClickListener(this);

        Button OkLeft= (Button) rootView.findViewById(R.id.Ok_left);
        OkLeft.setOnClickListener(this);

        Button Ok = (Button) rootView.findViewById(R.id.Ok);
        Ok.setOnClickListener(this);

        Button OkRight = (Button) rootView.findViewById(R.id.Ok_right);
        OkRight.setOnClickListener(this);

        Button tvbuttonvolumeDown= (Button) rootView.findViewById(R.id.volume_DOWN);
        tvbuttonvolumeDown.setOnClickListener(this);

        Button tvbuttonChannelDown= (Button) rootView.findViewById(R.id.channel_DOWN);
        tvbuttonChannelDown.setOnClickListener(this);

        Button OkDown= (Button) rootView.findViewById(R.id.OK_Down);
        OkDown.setOnClickListener(this);

        Button tvbuttonmenu= (Button) rootView.findViewById(R.id.menu_full);
        tvbuttonmenu.setOnClickListener(this);

        Button tvbuttonred= (Button) rootView.findViewById(R.id.red);
        tvbuttonred.setOnClickListener(this);

        Button tvbuttongreen= (Button) rootView.findViewById(R.id.green);
        tvbuttongreen.setOnClickListener(this);

        Button tvbuttonblue= (Button) rootView.findViewById(R.id.blue);
        tvbuttonblue.setOnClickListener(this);

        Button tvbuttonyellow= (Button) rootView.findViewById(R.id.yellow);
        tvbuttonyellow.setOnClickListener(this);


        // Keyed by view id so onClick can look up a code from the clicked view alone; SparseArray
        // avoids boxing the int keys.
        buttonCodes = new SparseArray<String>();                                                                 // in each Pronto code the second element is the carrier frequency code in hex.
        // Each code is converted when the view is created, so the device and SDK checks inside
        // buildIrPattern fix the duration units for every button at that moment.
        buttonCodes.put(R.id.powerOnOff, buildIrPattern("0000 006D 0022 0002 0156 00AB 0015 0015 0016 003F 0016 003F 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 003F 0016 0015 0015 0040 0015 0016 0015 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0016 0015 0015 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 0672 0155 0055 0016 0672"));
        buttonCodes.put(R.id.mute, buildIrPattern("0000 006D 0022 0002 0156 00AB 0016 0015 0015 0040 0015 0040 0015 0015 0016 0015 0016 0015 0015 0016 0015 0040 0015 0040 0015 0015 0016 003F 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0040 0015 0015 0016 0015 0016 0015 0016 003F 0015 0016 0015 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0040 0015 0015 0016 003F 0016 003F 0016 003F 0016 0672 0155 0055 0016 0E39"));
        buttonCodes.put(R.id.buttonAV, buildIrPattern("0000 006D 0022 0002 0155 00AC 0015 0015 0016 003F 0016 003F 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 003F 0016 0015 0015 0040 0015 0015 0016 0015 0016 0015 0015 0016 0015 0015 0016 0015 0016 003F 0016 003F 0016 003F 0016 0015 0015 0015 0016 0015 0016 0015 0015 0040 0015 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0672 0155 0055 0016 0672"));
        buttonCodes.put(R.id.button1, buildIrPattern("0000 006D 0022 0002 0156 00AB 0016 0015 0015 0040 0015 0040 0015 0015 0016 0015 0016 0015 0015 0016 0015 0040 0015 003F 0016 0015 0016 003F 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0016 0015 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0675 0155 0055 0015 0E43"));
        buttonCodes.put(R.id.button2, buildIrPattern("0000 006D 0022 0002 0156 00AB 0016 0015 0016 003F 0016 003F 0016 0015 0015 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0016 0015 0040 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 0015 0015 0015 0016 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0677 0156 0055 0016 0E44"));
        buttonCodes.put(R.id.button3, buildIrPattern("0000 006D 0022 0002 0156 00AB 0016 0015 0015 0040 0015 0040 0015 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 003F 0016 0015 0016 003F 0016 0015 0015 0015 0016 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0016 0015 0040 0015 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0676 0155 0055 0016 0676"));
        buttonCodes.put(R.id.button4, buildIrPattern("0000 006D 0022 0002 0157 00AB 0015 0015 0016 003F 0016 003F 0016 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 003F 0016 0015 0016 003F 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 003F 0016 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0677 0155 0055 0015 0E45"));
        buttonCodes.put(R.id.button5, buildIrPattern("0000 006D 0022 0002 0156 00AB 0016 0015 0015 0040 0015 0040 0015 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 003F 0016 0015 0016 003F 0016 0015 0015 0016 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 0015 0015 0015 0016 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0676 0156 0055 0015 0E42"));
        buttonCodes.put(R.id.button6, buildIrPattern("0000 006D 0022 0002 0156 00AB 0016 0015 0015 0040 0015 0040 0015 0015 0016 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0015 0016 003F 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0040 0015 0016 0015 003F 0016 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0040 0015 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0677 0156 0055 0016 0E46"));
        buttonCodes.put(R.id.button7, buildIrPattern("0000 006D 0022 0002 0156 00AB 0016 0015 0016 003F 0016 003F 0016 0015 0015 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0015 0016 003F 0016 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 0015 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0677 0156 0055 0016 0E46"));
        buttonCodes.put(R.id.button8, buildIrPattern("0000 006D 0022 0002 0156 00AB 0016 0015 0016 003F 0016 003F 0016 0015 0015 0016 0015 0015 0016 0015 0016 003F 0016 003F 0016 0015 0015 0040 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 003F 0016 003F 0016 0015 0015 0016 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0678 0156 0055 0016 0678"));
        buttonCodes.put(R.id.button9, buildIrPattern("0000 006D 0022 0002 0156 00AB 0015 0015 0016 003F 0016 003F 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 003F 0016 0015 0015 0040 0015 0015 0016 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 003F 0016 003F 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0015 0675 0155 0055 0016 0E40"));
        buttonCodes.put(R.id.button0, buildIrPattern("0000 006D 0022 0002 0155 00AB 0016 0015 0016 003F 0016 003F 0016 0015 0015 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0015 0016 003F 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0016 003F 0016 0015 0015 0015 0016 003F 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 0673 0155 0055 0015 0E3D"));
        buttonCodes.put(R.id.index, buildIrPattern("0000 006D 0022 0002 0156 00AB 0016 0015 0015 0040 0015 0040 0015 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 003F 0016 0015 0016 003F 0016 0015 0015 0015 0016 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0015 0016 003F 0016 003F 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0040 0015 0015 0016 0015 0016 003F 0016 003F 0016 003F 0016 0673 0155 0055 0016 0673"));
        buttonCodes.put(R.id.Ch_list, buildIrPattern("0000 006D 0022 0002 0155 00AA 0015 0015 0016 003F 0016 003F 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 003F 0016 0015 0015 0040 0015 0015 0016 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 003F 0016 0015 0016 0015 0015 0040 0015 0015 0016 003F 0016 0015 0016 0015 0015 0015 0016 003F 0016 003F 0016 0015 0016 003F 0016 0015 0016 003F 0015 0670 0154 0055 0016 0670"));
        buttonCodes.put(R.id.volume_UP, buildIrPattern("0000 006D 0022 0002 0155 00AB 0016 0015 0016 003F 0016 003F 0016 0015 0015 0016 0015 0015 0016 0015 0016 003F 0016 003F 0016 0015 0015 0040 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0040 0015 0016 0015 0040 0015 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 0015 0016 003F 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0675 0155 0055 0016 0675"));
        buttonCodes.put(R.id.volume_DOWN, buildIrPattern("0000 006D 0022 0002 0155 00AB 0016 0015 0016 003F 0016 003F 0016 0015 0015 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0015 0016 003F 0016 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 003F 0016 0015 0015 0040 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0016 003F 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0676 0156 0055 0015 0676"));
        buttonCodes.put(R.id.channel_UP, buildIrPattern("0000 006D 0022 0002 0155 00AB 0016 0015 0016 003F 0016 003F 0016 0015 0015 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0015 0016 003F 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0015 0016 0015 0016 0015 0015 0040 0015 0015 0016 003F 0016 0015 0016 0015 0015 0040 0015 0040 0015 0040 0015 0015 0016 003F 0016 0672 0155 0055 0015 0E3B"));
        buttonCodes.put(R.id.channel_DOWN, buildIrPattern("0000 006D 0022 0002 0156 00AB 0016 0015 0015 0040 0015 0040 0015 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 003F 0016 0015 0016 003F 0016 0015 0015 0015 0016 0015 0016 0015 0016 0015 0015 0040 0015 0015 0016 003F 0016 003F 0016 0015 0016 0015 0015 0040 0015 0015 0016 0015 0016 003F 0016 0015 0015 0015 0016 003F 0016 003F 0016 0015 0016 003F 0016 0676 0155 0055 0016 0E45"));
        buttonCodes.put(R.id.menu_full, buildIrPattern("0000 006D 0022 0002 0156 00AB 0015 0015 0016 003F 0016 003F 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 003F 0016 0015 0015 0040 0015 0015 0016 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0040 0015 0015 0016 003F 0016 0015 0016 0015 0015 0015 0016 003F 0016 003F 0016 0015 0016 003F 0016 0015 0016 003F 0016 003F 0016 003F 0016 0672 0155 0055 0016 0672"));
        buttonCodes.put(R.id.Ok, buildIrPattern("0000 006D 0022 0002 0156 00AB 0016 0015 0016 003F 0016 003F 0016 0015 0015 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0015 0016 003F 0016 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 003F 0016 0015 0015 0015 0016 0015 0016 003F 0016 003F 0016 003F 0016 0015 0016 0015 0015 0040 0015 0040 0015 0040 0015 0677 0157 0055 0015 0677"));
        buttonCodes.put(R.id.Ok_left, buildIrPattern("0000 006D 0022 0002 0155 00AB 0016 0015 0016 003F 0016 003F 0016 0015 0015 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0015 0016 003F 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0016 0015 0015 0040 0015 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 0015 0016 003F 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0016 003F 0016 0677 0157 0055 0015 0677"));
        buttonCodes.put(R.id.Ok_right, buildIrPattern("0000 006D 0022 0002 0155 00AB 0016 0015 0016 003F 0016 003F 0016 0015 0015 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0015 0016 003F 0016 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 003F 0016 0015 0015 0015 0016 0015 0016 0015 0015 0040 0015 0016 0015 0015 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0015 0040 0015 0676 0156 0055 0016 0676"));
        buttonCodes.put(R.id.Ok_Up, buildIrPattern("0000 006D 0022 0002 0155 00AB 0016 0015 0016 003F 0016 003F 0016 0015 0015 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0016 0015 0040 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 0015 0015 0040 0015 0015 0016 003F 0016 0015 0016 0015 0015 0016 0015 0015 0016 003F 0016 0015 0016 003F 0016 0015 0015 0040 0015 0040 0015 0040 0015 0674 0156 0055 0016 0674"));
        buttonCodes.put(R.id.OK_Down, buildIrPattern("0000 006D 0022 0002 0155 00AB 0016 0015 0016 003F 0016 003F 0016 0015 0015 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0015 0016 003F 0016 0015 0016 0015 0015 0016 0015 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0015 0016 003F 0016 0015 0016 0015 0015 0015 0016 003F 0016 0015 0016 0015 0015 0040 0015 0016 0015 0040 0015 003F 0016 003F 0016 0676 0155 0055 0016 0E43"));
        buttonCodes.put(R.id.red, buildIrPattern("0000 006D 0022 0002 0157 00AB 0016 0015 0015 0040 0015 0040 0015 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 003F 0016 0015 0016 003F 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 0015 0015 0040 0015 0015 0016 003F 0016 0015 0016 003F 0016 003F 0016 0015 0016 003F 0016 0015 0015 0040 0015 0015 0016 003F 0016 0677 0157 0055 0015 0677"));
        buttonCodes.put(R.id.green, buildIrPattern("0000 006D 0022 0002 0155 00AA 0015 0015 0016 003F 0016 003F 0016 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 003F 0016 0015 0016 003F 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 0015 0016 003F 0016 0015 0016 003F 0016 0015 0015 0040 0015 0015 0016 0015 0016 003F 0016 0015 0015 0040 0015 0015 0016 003F 0016 0015 0016 003F 0016 066E 0154 0055 0016 066E"));
        buttonCodes.put(R.id.blue, buildIrPattern("0000 006D 0022 0002 0154 00AA 0016 0015 0016 003F 0016 003F 0016 0015 0015 0016 0015 0015 0016 0015 0016 003F 0016 003F 0016 0015 0015 0040 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 003F 0016 003F 0016 0015 0015 0040 0015 0016 0015 0040 0015 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 0015 0016 003F 0016 0015 0015 0040 0015 066D 0154 0055 0016 066D"));
        buttonCodes.put(R.id.yellow, buildIrPattern("0000 006D 0022 0002 0154 00AB 0015 0015 0016 003F 0016 003F 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 003F 0016 0015 0015 0040 0015 0015 0016 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 003F 0016 0015 0015 0040 0015 0015 0016 003F 0016 0015 0016 003F 0016 0015 0015 0015 0016 003F 0016 0015 0016 003F 0016 0015 0015 0040 0015 066F 0154 0055 0016 066F"));

        // Sets up only the transmitter that onClick will use for this SDK level; below KitKat
        // without an emitter nothing is set up and presses fall through to the toast.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            initConsumerIr();
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT && hasIrEmitter) {
            initIrdaService();
        }

        return rootView;
    }


    @Override
    public void onClick(View v) {
        // Chooses the transmitter by the same SDK test used in onCreateView, so each path only
        // reads the fields that its own init method set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            sendConsumerIrCode(v);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            sendIrdaCode(v);
        }
    }

    // Converts a Pronto hex code into "frequency,duration,duration,..."
    protected String buildIrPattern(String strPattern) {
        List<String> arrayPattern;

        // Copied into an ArrayList because the list from Arrays.asList is fixed-size and the
        // remove calls below would throw UnsupportedOperationException; the split is on single
        // spaces, so words must be separated by exactly one space.
        arrayPattern = new ArrayList<String>(Arrays.asList(strPattern.split(" ")));
        // The first word is dropped without being read.
        arrayPattern.remove(0);

        // The frequency word is parsed as hex, for example 0064 gives 100; any word that is not
        // hex makes parseInt throw NumberFormatException, which is not caught here or in
        // onCreateView.
        int iFreq = Integer.parseInt(arrayPattern.remove(0), 16);
        // The two words after the frequency are dropped unread, so every remaining word is
        // converted as a duration whatever counts those words hold.
        arrayPattern.remove(0);
        arrayPattern.remove(0);

        // Converts each remaining word in place, turning the hex string into a decimal string in
        // the unit chosen below.
        for (int i = 0; i < arrayPattern.size(); i++) {
            int nHex;
            // KitKat before 4.4.3 keeps the raw cycle count, for example 0015 = 21. KitKat 4.4.3
            // and later, or any HTC device, multiply by 26 to give microseconds, for example 21 *
            // 26 = 546.
            if (IrTiming.takesCycleCounts()) {
                // When IrTiming.takesCycleCounts() returns true, that check wins over the SDK and
                // manufacturer test, and the raw count is kept.
                nHex = Integer.parseInt(arrayPattern.get(i), 16);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT || Build.MANUFACTURER.equalsIgnoreCase("HTC")) {
                nHex = Integer.parseInt(arrayPattern.get(i), 16) * 26;
            } else {
                // For other pre-KitKat devices the element becomes its unscaled decimal value, for
                // example 21 for "0015".
                nHex = Integer.parseInt(arrayPattern.get(i), 16);
            }
            // Replaced at the same index, so the durations keep their order and pairing.
            arrayPattern.set(i, Integer.toString(nHex));
        }
        // Inserts the carrier frequency in Hz at the front; for a frequency word of 100, 1000000 /
        // (100 * 0.241246) = 41451.46, and the int cast truncates that to 41451. A frequency word
        // of 0000 gives an infinite quotient, which the cast turns into Integer.MAX_VALUE.
        arrayPattern.add(0, Integer.toString((int) (1000000 / (((double) iFreq) * 0.241246))));
        // Joins all values with a comma after each one, so the result always ends in a comma; for
        // frequency 41451 and words 0015 003F on a scaling device it is "41451,546,1638,".
        String strBuiltPattern = "";
        for (String s : arrayPattern) {
            strBuiltPattern += s + ",";
        }
        // Returned as text so the irda path can pass it straight through and the consumer-IR path
        // can split it back into numbers.
        return strBuiltPattern;
    }

}
