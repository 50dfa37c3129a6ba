/*
 * Builds a TV remote screen in a fragment. onCreateView inflates a flipper layout, points the
 * remote buttons at this fragment's click handler and fills codeMap, keyed by button id, with
 * command strings that buildIrCommand converts from Pronto hex. It then prepares a transmitter by
 * API level: ConsumerIrManager on API 19 and up, or the irda service's write_irsend method, found
 * by reflection, below that. onClick repeats the same API test, so each press reaches the send
 * method whose backend was prepared. hasIrEmitter, set during view creation, gates both send
 * paths, which show a toast instead of sending when it is false.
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
import java.util.Iterator;

public class RemoteControlFragment extends Fragment implements View.OnClickListener {
    /**
     * Maps a button's view id to its comma-separated command string, carrier frequency first and
     * then durations, as built by buildIrCommand. It is filled in onCreateView and read by both
     * send methods.
     */
    SparseArray<String> codeMap;
    /**
     * The object returned by getSystemService("irda"). It is set only below API 19 and is the
     * receiver that irdaSendMethod is invoked on.
     */
    Object irdaService;
    /**
     * The reflected write_irsend(String) method. It stays null when the lookup fails or when the
     * irda service is absent.
     */
    Method irdaSendMethod;
    /**
     * Set only on API 19 and up by initConsumerIrManager, and used only by sendConsumerIrCommand,
     * so the two backends are never mixed on one device.
     */
    ConsumerIrManager consumerIrManager;
    View rootView;
    /**
     * Boxed, and set in onCreateView before any button listener is attached. Both send paths unbox it.
     */
    Boolean hasIrEmitter;

    /**
     * The flipper holds the remote's pages, and flipButton advances it. Neither is part of the IR
     * path.
     */
    ViewFlipper viewFlipper;
    Button flipButton;
    /**
     * Platform fade animations, loaded on each view creation and set as the flipper's in and out
     * animations.
     */
    Animation fadeInAnimation, fadeOutAnimation;


    /**
     * Used only below API 19. There, buildIrCommand writes the durations as unscaled decimal
     * counts, or multiplied by 26 on HTC devices, and this path passes the whole stored string to
     * write_irsend unchanged.
     */
    private void sendIrdaCommand(View button) {
        // A view id with no entry makes SparseArray.get return null, and then nothing is sent.
        String irCode = codeMap.get(button.getId());
        // Sends only when there is both a code and an emitter. A missing code with an emitter
        // present is ignored silently.
        if (irCode != null && hasIrEmitter) {
            // CODE SENT HERE
            try {
                // Passes the whole string as the only argument to write_irsend: frequency first,
                // decimal durations after it, trailing comma included.
                irdaSendMethod.invoke(irdaService, irCode);
            } catch (IllegalArgumentException e) {
                // Reflection failures are printed and swallowed, so the press produces no signal
                // and no message.
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        } else {
            // The toast depends only on the emitter flag and appears whether or not the button has
            // a code.
            if (!hasIrEmitter) {
                Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void sendConsumerIrCommand(View button) {
        // Uses the same id lookup and the same gating as the irda path.
        String irCode = codeMap.get(button.getId());
        if (irCode != null && hasIrEmitter) {
            // Splits the string into an pattern array
            String[] irCodeArray = irCode.split(",");
            // Index 0 of the split string is the carrier frequency, so the pattern gets the rest.
            // String.split drops trailing empty strings, so the comma that buildIrCommand leaves
            // at the end adds no element: "38028,8918,4446," splits into three items and gives the
            // pattern 8918 and 4446.
            int[] pattern = new int[irCodeArray.length - 1];
            for (int i = 0; i < pattern.length; i++) {
                pattern[i] = Integer.parseInt(irCodeArray[i + 1]);
                Log.d("PATTERN", irCodeArray[i + 1]);
            }
            // transmit takes the carrier in Hz and alternating on and off durations. An
            // IllegalArgumentException from it is printed and swallowed, so the press simply sends
            // nothing.
            try {
                // CODE SENT HERE
                consumerIrManager.transmit(Integer.parseInt(irCodeArray[0]), pattern);
                Log.d("FREQ", irCodeArray[0]);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        } else {
            if (!hasIrEmitter) {
                Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();
            }
        }
    }


    public void initIrdaService() {
        // Called only after onCreateView has checked that this service is non-null, so the
        // getClass call below does not meet null.
        irdaService = getActivity().getSystemService("irda");
        Class irClass = irdaService.getClass();
        Class[] param = new Class[1];
        param[0] = String.class;
        try {
            // getMethod finds only a public method taking exactly one String. On
            // NoSuchMethodException irdaSendMethod stays null, and onCreateView then turns that
            // into hasIrEmitter being false.
            irdaSendMethod = irClass.getMethod("write_irsend", param);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }


    @TargetApi(Build.VERSION_CODES.M)
    public void initConsumerIrManager() {
        // Stores the platform IR service for sendConsumerIrCommand. Nothing else reads it.
        consumerIrManager = (ConsumerIrManager) getActivity().getSystemService(Context.CONSUMER_IR_SERVICE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflates with attachToRoot false because the fragment framework adds the returned view
        // to the container itself.
        rootView = inflater.inflate(R.layout.view_flipper, container, false);
        flipButton = (Button) rootView.findViewById(R.id.view_flipper_button);
        viewFlipper = (ViewFlipper) rootView.findViewById(R.id.viewflipper);


        // Both animations are loaded through the application context and then handed to the
        // flipper.
        fadeInAnimation = AnimationUtils.loadAnimation(getContext()
                .getApplicationContext(), android.R.anim.fade_in);
        fadeOutAnimation = AnimationUtils.loadAnimation(getContext()
                .getApplicationContext(), android.R.anim.fade_out);

        viewFlipper.setInAnimation(fadeInAnimation);
        viewFlipper.setOutAnimation(fadeOutAnimation);

        // The flip button gets its own listener rather than this fragment, so onClick never
        // receives it and never looks it up in codeMap.
        flipButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // showNext wraps from the last child back to the first, so repeated presses cycle
                // through the pages.
                viewFlipper.showNext();
            }
        });
        // Asks the package manager whether the device declares the consumer IR hardware feature.
        // That answer is the initial value of hasIrEmitter.
        PackageManager pm = getActivity().getApplicationContext().getPackageManager();
        // Set before the backend choice below. Below API 19, that branch sets it again from
        // whether the irda service can be used.
        hasIrEmitter = pm.hasSystemFeature("android.hardware.consumerir");

        // Click Listeners
        Button ButtonMute = (Button) rootView.findViewById(R.id.mute);
        // Each button below shares this fragment as its listener, and onClick tells them apart
        // only by view id. Each id registered here also gets an entry in the codeMap section, so a
        // press on any of them finds a command.
        ButtonMute.setOnClickListener(this);
        Button ButtonPower = (Button) rootView.findViewById(R.id.powerOnOff);
        ButtonPower.setOnClickListener(this);
        Button Button1 = (Button) rootView.findViewById(R.id.buttonAV);
        Button1.setOnClickListener(this);
        Button Button2 = (Button) rootView.findViewById(R.id.button0);
        Button2.setOnClickListener(this);
        Button Button3 = (Button) rootView.findViewById(R.id.button1);
        Button3.setOnClickListener(this);
        Button Button4 = (Button) rootView.findViewById(R.id.button2);
        Button4.setOnClickListener(this);
        Button Button5 = (Button) rootView.findViewById(R.id.button3);
        Button5.setOnClickListener(this);
        Button Button6 = (Button) rootView.findViewById(R.id.button4);
        Button6.setOnClickListener(this);
        Button Button7 = (Button) rootView.findViewById(R.id.button5);
        Button7.setOnClickListener(this);
        Button Button8 = (Button) rootView.findViewById(R.id.button6);
        Button8.setOnClickListener(this);
        Button Button9 = (Button) rootView.findViewById(R.id.button7);
        Button9.setOnClickListener(this);
        Button Button10 = (Button) rootView.findViewById(R.id.button8);
        Button10.setOnClickListener(this);
        Button Button11 = (Button) rootView.findViewById(R.id.button9);
        Button11.setOnClickListener(this);
        Button Button12 = (Button) rootView.findViewById(R.id.index);
        Button12.setOnClickListener(this);
        Button Button13 = (Button) rootView.findViewById(R.id.Ch_list);
        Button13.setOnClickListener(this);
        Button Button14 = (Button) rootView.findViewById(R.id.Ok_Up);
        Button14.setOnClickListener(this);
        Button Button15 = (Button) rootView.findViewById(R.id.volume_UP);
        Button15.setOnClickListener(this);
        Button Button16 = (Button) rootView.findViewById(R.id.channel_UP);
        Button16.setOnClickListener(this);
        Button Button17 = (Button) rootView.findViewById(R.id.Ok_left);
        Button17.setOnClickListener(this);
        Button Button18 = (Button) rootView.findViewById(R.id.Ok);
        Button18.setOnClickListener(this);
        Button Button19 = (Button) rootView.findViewById(R.id.Ok_right);
        Button19.setOnClickListener(this);
        Button Button20 = (Button) rootView.findViewById(R.id.volume_DOWN);
        Button20.setOnClickListener(this);
        Button Button21 = (Button) rootView.findViewById(R.id.channel_DOWN);
        Button21.setOnClickListener(this);
        Button Button23 = (Button) rootView.findViewById(R.id.OK_Down);
        Button23.setOnClickListener(this);
        Button Button24 = (Button) rootView.findViewById(R.id.menu_full);
        Button24.setOnClickListener(this);
        Button Button25 = (Button) rootView.findViewById(R.id.red);
        Button25.setOnClickListener(this);
        Button Button26 = (Button) rootView.findViewById(R.id.green);
        Button26.setOnClickListener(this);
        Button Button27 = (Button) rootView.findViewById(R.id.blue);
        Button27.setOnClickListener(this);
        Button Button28 = (Button) rootView.findViewById(R.id.yellow);
        Button28.setOnClickListener(this);
        // Remote control commands here
        codeMap = new SparseArray<String>();
        // Each string is converted once, when the view is built, so the timing choice inside
        // buildIrCommand is fixed for this device up front. codeMap is complete before rootView is
        // returned, so it is ready before any click can be handled.
        codeMap.put(R.id.powerOnOff,
                buildIrCommand("0000 006D 0022 0002 0156 00AB 0016 003F 0016 0015 0015 0015 0016 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0040 0015 0015 0016 0015 0016 003F 0016 003F 0016 003F 0016 0015 0015 0016 0015 003F 0016 003F 0016 003F 0016 003F 0016 0015 0016 0015 0016 0015 0015 0040 0015 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 003F 0016 003F 0016 0678 0157 0055 0015 0678"));
        codeMap.put(R.id.mute,
                buildIrCommand("0000 006D 0022 0002 0157 00AB 0015 0040 0015 0015 0016 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 0015 0016 0015 0015 0040 0015 0040 0015 0040 0015 0015 0016 0015 0016 0015 0016 003F 0016 003F 0016 003F 0016 0015 0015 0040 0015 0015 0016 003F 0016 003F 0016 0015 0016 0015 0015 0015 0016 003F 0016 0015 0016 003F 0016 0675 0156 0055 0015 0E45"));
        codeMap.put(R.id.buttonAV,
                buildIrCommand("0000 006D 0022 0002 0157 00AB 0016 003F 0016 0015 0015 0015 0016 0015 0016 0015 0015 0016 0015 0015 0016 0015 0016 0015 0015 0040 0015 0015 0016 0015 0016 003F 0016 003F 0016 003F 0016 0015 0015 0040 0015 0040 0015 0040 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0676 0157 0055 0015 0676"));
        codeMap.put(R.id.button1,
                buildIrCommand("0000 006D 0022 0002 0157 00AB 0015 0040 0015 0015 0016 0015 0016 0015 0015 0016 0015 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 0015 0016 0015 0015 0040 0015 0040 0015 0040 0015 0015 0016 0015 0016 003F 0016 0015 0015 0040 0015 0040 0015 0015 0016 0015 0016 0015 0016 003F 0016 0015 0015 0040 0015 0015 0016 0015 0016 003F 0016 003F 0016 003F 0016 0675 0156 0055 0015 0E45"));
        codeMap.put(R.id.button2,
                buildIrCommand("0000 006D 0022 0002 0157 00AB 0015 0040 0015 0015 0016 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 0015 0016 0015 0015 0040 0015 0040 0015 0040 0015 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 003F 0016 003F 0016 0675 0155 0055 0015 0E44"));
        codeMap.put(R.id.button3,
                buildIrCommand("0000 006D 0022 0002 0156 00AB 0016 003F 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0040 0015 0015 0016 0015 0016 003F 0016 003F 0016 003F 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 003F 0016 0015 0015 0040 0015 0015 0016 003F 0016 003F 0016 003F 0016 0015 0016 0015 0015 0040 0015 0015 0016 003F 0016 0677 0156 0055 0015 0E44"));
        codeMap.put(R.id.button4,
                buildIrCommand("0000 006D 0022 0002 0156 00AB 0016 003F 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0016 0015 0015 0040 0015 0015 0016 0015 0016 003F 0016 003F 0016 003F 0016 0015 0015 0015 0016 003F 0016 003F 0016 0015 0016 003F 0016 0015 0015 0015 0016 0015 0016 003F 0016 0015 0016 0015 0015 0040 0015 0015 0016 003F 0016 003F 0016 003F 0016 0672 0155 0055 0015 0E3D"));
        codeMap.put(R.id.button5,
                buildIrCommand("0000 006D 0022 0002 0155 00AA 0016 003F 0016 0015 0015 0015 0016 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0040 0015 0015 0016 0015 0016 003F 0016 003F 0016 003F 0016 0015 0015 0040 0015 0040 0015 0015 0016 003F 0016 003F 0016 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 0015 0015 0015 0016 003F 0016 003F 0016 003F 0016 0670 0155 0055 0016 0E38"));
        codeMap.put(R.id.button6,
                buildIrCommand("0000 006D 0022 0002 0155 00AB 0016 003F 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0040 0015 0015 0016 0015 0016 003F 0016 003F 0016 003F 0016 0015 0016 0015 0015 0015 0016 003F 0016 0015 0016 003F 0016 0015 0015 0040 0015 0015 0016 003F 0016 003F 0016 0015 0016 003F 0016 0015 0015 0040 0015 0015 0016 003F 0016 0671 0155 0055 0015 0E3C"));
        codeMap.put(R.id.button7,
                buildIrCommand("0000 006D 0022 0002 0156 00AB 0016 003F 0016 0015 0015 0015 0016 0015 0016 0015 0015 0016 0015 0015 0016 0015 0016 0015 0015 0040 0015 0015 0016 0015 0016 003F 0016 003F 0016 003F 0016 0015 0015 0015 0016 003F 0016 0015 0016 0015 0015 0040 0015 0016 0015 0015 0016 0015 0016 003F 0016 0015 0015 0040 0015 0040 0015 0015 0016 003F 0016 003F 0016 003F 0016 0673 0155 0055 0015 0E3E"));
        codeMap.put(R.id.button8,
                buildIrCommand("0000 006D 0022 0002 0155 00AB 0016 003F 0016 0015 0015 0015 0016 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0040 0015 0015 0016 0015 0016 003F 0016 003F 0016 003F 0016 0015 0015 0040 0015 0040 0015 0040 0015 0015 0016 003F 0016 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0040 0015 0015 0016 003F 0016 003F 0016 003F 0016 0675 0156 0055 0015 0E44"));
        codeMap.put(R.id.button9,
                buildIrCommand("0000 006D 0022 0002 0155 00AB 0016 003F 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0040 0015 0016 0015 0015 0016 003F 0016 003F 0016 003F 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0040 0015 0015 0016 003F 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0015 0040 0015 0015 0016 003F 0016 0672 0155 0055 0015 0E3D"));


        // SparseArray is keyed by id, so the order of these put calls has no effect on lookups.
        codeMap.put(R.id.button0,
                buildIrCommand("0000 006D 0022 0002 0157 00AB 0016 003F 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 0015 0016 0015 0016 003F 0016 003F 0016 003F 0016 0015 0015 0040 0015 0040 0015 0015 0016 0015 0016 003F 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 003F 0016 0015 0016 003F 0016 003F 0016 003F 0016 0679 0156 0055 0015 0E48"));
        codeMap.put(R.id.index,
                buildIrCommand("0000 006D 0022 0002 0156 00AB 0016 003F 0016 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 0015 0015 0016 0015 0040 0015 0040 0015 003F 0016 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 003F 0016 0015 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0679 0156 0055 0015 0E48"));
        codeMap.put(R.id.Ch_list,
                buildIrCommand("0000 006D 0022 0002 0156 00AB 0016 003F 0016 0015 0015 0016 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0040 0015 0015 0016 0015 0016 003F 0016 003F 0016 003F 0016 0015 0015 0040 0015 0016 0015 0040 0015 0040 0015 0015 0016 0015 0016 003F 0016 0015 0015 0015 0016 003F 0016 0015 0016 0015 0015 0040 0015 0040 0015 0015 0016 003F 0016 0676 0156 0055 0015 0E45"));
        codeMap.put(R.id.volume_UP,
                buildIrCommand("0000 006D 0022 0002 0157 00AB 0016 003F 0016 0015 0015 0015 0016 0015 0016 0015 0015 0016 0015 0015 0016 0015 0016 0015 0015 0040 0015 0015 0016 0015 0016 003F 0016 003F 0016 003F 0016 0015 0015 0015 0016 003F 0016 0015 0016 003F 0016 0015 0015 0016 0015 0015 0016 0015 0016 003F 0016 0015 0015 0040 0015 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 0676 0156 0055 0015 0E45"));
        codeMap.put(R.id.volume_DOWN,
                buildIrCommand("0000 006D 0022 0002 0156 00AB 0016 003F 0016 0015 0015 0016 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0040 0015 0015 0016 0015 0016 003F 0016 003F 0016 003F 0016 0015 0015 0016 0015 0040 0015 003F 0016 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 0015 0015 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0678 0156 0055 0015 0E46"));
        codeMap.put(R.id.channel_UP,
                buildIrCommand("0000 006D 0022 0002 0156 00AB 0016 003F 0016 0015 0015 0015 0016 0015 0016 0015 0015 0016 0015 0015 0016 0015 0016 0015 0015 0040 0015 0015 0016 0015 0016 003F 0016 003F 0016 003F 0016 0015 0015 0015 0016 0015 0016 0015 0015 0040 0015 0016 0015 0015 0016 003F 0016 0015 0016 003F 0016 003F 0016 003F 0016 0015 0015 0040 0015 0040 0015 0015 0016 003F 0016 0675 0156 0055 0015 0E45"));
        codeMap.put(R.id.channel_DOWN,
                buildIrCommand("0000 006D 0022 0002 0156 00AB 0016 003F 0016 0015 0015 0015 0016 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0040 0015 0015 0016 0015 0016 003F 0016 003F 0016 003F 0016 0015 0015 0016 0015 0015 0016 003F 0016 0015 0016 0015 0015 0015 0016 003F 0016 0015 0016 003F 0016 003F 0016 0015 0015 0040 0015 0040 0015 0040 0015 0015 0016 003F 0016 0678 0156 0055 0015 0E46"));

        // Every entry starts with the same four header words. Only the second one reaches the
        // output, so every command here gets the same carrier frequency.
        codeMap.put(R.id.menu_full,
                buildIrCommand("0000 006D 0022 0002 0156 00AB 0016 003F 0016 0015 0015 0016 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0040 0015 0015 0016 0015 0016 003F 0016 003F 0016 003F 0016 0015 0015 0016 0015 0015 0016 003F 0016 003F 0016 003F 0016 0015 0016 0015 0015 0015 0016 003F 0016 003F 0016 0015 0016 0015 0015 0015 0016 003F 0016 003F 0016 003F 0016 0675 0156 0055 0015 0E44"));
        codeMap.put(R.id.Ok,
                buildIrCommand("0000 006D 0022 0002 0157 00AB 0015 0040 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 0015 0016 0015 0015 0040 0015 0040 0015 0040 0015 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0016 003F 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 0015 0016 003F 0015 0679 0156 0055 0015 0E48"));
        codeMap.put(R.id.Ok_left,
                buildIrCommand("0000 006D 0022 0002 0156 00AB 0016 003F 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 0015 0015 0015 0016 003F 0016 003F 0016 003F 0016 0015 0016 0015 0015 0040 0015 0015 0016 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0678 0156 0055 0015 0E47"));
        codeMap.put(R.id.Ok_right,
                buildIrCommand("0000 006D 0022 0002 0156 00AB 0016 003F 0016 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 0015 0015 0016 0015 003F 0016 003F 0016 003F 0016 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0015 0040 0015 0678 0156 0055 0015 0E46"));
        codeMap.put(R.id.Ok_Up,
                buildIrCommand("0000 006D 0022 0002 0156 00AB 0016 003F 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0040 0015 0016 0015 0015 0016 003F 0016 003F 0016 003F 0016 0015 0016 003F 0016 003F 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0016 0015 0040 0015 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0677 0156 0055 0015 0E48"));
        codeMap.put(R.id.OK_Down,
                buildIrCommand("0000 006D 0022 0002 0156 00AB 0016 003F 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0016 0015 0015 0016 0015 0016 003F 0016 0015 0015 0015 0016 003F 0016 003F 0016 003F 0016 0015 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0016 003F 0016 0015 0016 003F 0016 0015 0015 0015 0016 0015 0016 0015 0016 003F 0016 0015 0015 0040 0015 0678 0156 0055 0015 0E46"));
        // The color keys follow the same format. Their last word is turned into a trailing
        // duration like any other word.
        codeMap.put(R.id.red,
                buildIrCommand("0000 006D 0022 0002 0156 00AB 0015 0040 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 0015 0016 0015 0015 0040 0015 0040 0015 0040 0015 0015 0016 003F 0016 0015 0016 003F 0016 0015 0015 0040 0015 0015 0016 003F 0016 0015 0016 0015 0015 0040 0015 0016 0015 0040 0015 0015 0016 003F 0016 0015 0016 003F 0016 0674 0155 0055 0016 0674"));
        codeMap.put(R.id.green,
                buildIrCommand("0000 006D 0022 0002 0156 00AB 0016 003F 0016 0015 0016 0015 0015 0016 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 0015 0015 0015 0016 003F 0016 003F 0016 003F 0016 0015 0016 0015 0015 0040 0015 0040 0015 0016 0015 0040 0015 0015 0016 003F 0016 0015 0016 003F 0016 0015 0015 0015 0016 003F 0016 0015 0016 003F 0016 0015 0015 0040 0015 0679 0156 0055 0016 0679"));
        codeMap.put(R.id.blue,
                buildIrCommand("0000 006D 0022 0002 0156 00AB 0016 003F 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0016 003F 0015 0016 0015 0015 0016 003F 0016 003F 0016 003F 0016 0015 0016 0015 0015 0015 0016 003F 0016 0015 0016 003F 0016 0015 0015 0015 0016 0015 0016 003F 0016 003F 0016 0015 0015 0040 0015 0016 0015 0040 0015 003F 0016 003F 0016 0676 0157 0055 0015 0676"));
        codeMap.put(R.id.yellow,
                buildIrCommand("0000 006D 0022 0002 0155 00AB 0016 003F 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0016 0015 0015 0016 0015 0016 003F 0016 0015 0015 0015 0016 003F 0016 003F 0016 003F 0016 0015 0016 003F 0016 003F 0016 003F 0016 0015 0015 0040 0015 0015 0016 003F 0016 0015 0016 0015 0015 0016 0015 0015 0016 003F 0016 0015 0016 003F 0016 0015 0015 0040 0015 0677 0156 0055 0016 0677"));


        // End of remote control commands


        // The hardcoded IR signals above are in Pronto format.


        // Now it's time to make the TV respond to the commands
        int currentapiVersion = android.os.Build.VERSION.SDK_INT;
        // On API 19 and up only the ConsumerIrManager is fetched, and hasIrEmitter keeps the
        // feature-flag value set above.
        if (currentapiVersion >= Build.VERSION_CODES.KITKAT) {
            if (android.os.Build.VERSION.SDK_INT >= 19) {
                initConsumerIrManager();
            }
        } else if (currentapiVersion < Build.VERSION_CODES.KITKAT) {
            // And only if the device provides the irda service
            if (getActivity().getSystemService("irda") != null) {
                // initIrdaService fetches the service again and looks up write_irsend on its
                // class.
                initIrdaService();
                // Overwrites the feature flag: true exactly when write_irsend was found. When the
                // irda service is null this line is skipped and the feature-flag value stands,
                // with irdaSendMethod still null.
                hasIrEmitter = irdaSendMethod != null;
            }
        }

        // The fully wired view is handed back to the fragment framework for display.
        return rootView;
    }

    @Override
    public void onClick(View button) {
        // Reads the API level again on every click instead of storing the choice made in
        // onCreateView.
        int currentapiVersion = android.os.Build.VERSION.SDK_INT;
        // Chooses the same backend that onCreateView initialized for this API level.
        if (currentapiVersion >= Build.VERSION_CODES.KITKAT) {
            sendConsumerIrCommand(button);
        } else if (currentapiVersion < Build.VERSION_CODES.KITKAT) {
            sendIrdaCommand(button);
        }
    }


    protected String buildIrCommand(String command) {
        // Splits on single spaces into a mutable list. The ArrayList copy is needed because the
        // list from Arrays.asList is fixed-size and its remove would throw.
        ArrayList<String> a = new ArrayList<String>(Arrays.asList(command.split(" ")));
        Iterator itr;

        // The first header word is discarded without being read.
        a.remove(0);
        // The second word is parsed as hex: 006D gives 109. It is used only for the frequency
        // computed after the loop.
        int frequency = Integer.parseInt(a.remove(0), 16);
        // The third and fourth words are dropped too, so every remaining word is treated as a
        // duration, whatever those two words held.
        a.remove(0);
        a.remove(0);

        // Converts each remaining word in place. The branch is tested again for each word but
        // depends only on the device, so all words of one command take the same branch.
        for (int i = 0; i < a.size(); i++) {
            // API 19 before 4.4.3: each hex word becomes its decimal value, a count of carrier
            // cycles. 0157 becomes 343.
            if (IrTiming.takesCycleCounts()) {
                int x = Integer.parseInt(a.get(i), 16);
                a.set(i, Integer.toString(x));

            } else if ((android.os.Build.VERSION.SDK_INT >= 19)
                    || (android.os.Build.MANUFACTURER.equalsIgnoreCase("HTC"))) {

                // Later API 19 and up, or HTC devices below 19: the cycle count is multiplied by
                // 26. 0157 is 343, times 26 is 8918. At the roughly 38028 Hz carrier of the 006D
                // codes, one period is about 26.3 µs, so this approximates microseconds.
                int x = Integer.parseInt(a.get(i), 16);
                // Uses int arithmetic: 00AB is 171, and 171 times 26 is 4446.
                x = x * 26;
                a.set(i, Integer.toString(x));

            } else {
                // Below API 19 on other makers, each word becomes its unscaled decimal value.
                int x = Integer.parseInt(a.get(i), 16);
                // 00AB becomes 171 here, with no scaling.
                a.set(i, Integer.toString(x));
            }
        }

        // Pronto frequency word converted to a carrier frequency in Hz
        double carrierFrequency = 1000000.0 / (frequency * 0.241246);
        // The cast truncates toward zero: 1000000 / (109 × 0.241246) is about 38028.9 and is
        // stored as 38028.
        int t = (int) carrierFrequency;
        // The frequency is inserted at index 0 only after the loop, so it never passes through the
        // duration conversion.
        a.add(0, Integer.toString(t));

        itr = a.iterator();

        String newCommand = "";

        while (itr.hasNext()) {
            // A comma follows every item, including the last, so a result reads like
            // "38028,8918,4446,". The ConsumerIr path splits that cleanly, and the irda path
            // passes it unchanged.
            newCommand += itr.next() + ",";

        }
        // The returned string goes straight into codeMap for the button whose code was converted.
        return newCommand;
    }
}
