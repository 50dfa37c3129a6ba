/*
 * Runs a paged TV remote screen that sends an infrared code for each key. onCreateView converts
 * each key's Pronto hex string with buildIrCommand into a "frequency,duration,...," string and
 * stores it in commandMap under the button's id. It also works out hasIrSupport and sets up one of
 * two send back ends by API level: ConsumerIrManager from KitKat on, or a reflective write_irsend
 * call on the "irda" service below it. Key presses go to onClick, which uses the same API split to
 * pick sendModernIr or sendLegacyIr. These look up the command by view id and transmit it, or show
 * a toast when IR support is missing. The send methods read state that only onCreateView sets.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.olevia;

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
 * A single instance is the click listener for all 29 remote keys registered in onCreateView. The
 * page-flip button has its own anonymous listener instead.
 */
public class RemoteControlFragment extends Fragment implements View.OnClickListener {

    View rootView;
    ViewFlipper viewFlipper;
    Button flipperButton;
    Animation fadeInAnimation;
    Animation fadeOutAnimation;
    /**
     * Set only on the pre-KitKat path, to the object returned for the "irda" service;
     * writeIrsendMethod is invoked on it. It stays null on KitKat and later.
     */
    Object systemIrService;
    /**
     * Resolved by reflection in initLegacyIrService. It stays null if the service class has no
     * public write_irsend(String), and onCreateView then sets hasIrSupport to false.
     */
    Method writeIrsendMethod;
    /**
     * Set only on KitKat and later by initConsumerIr, whether or not the device reports the
     * consumer IR feature.
     */
    ConsumerIrManager irManager;
    /**
     * Maps a button's view id to its converted "frequency,duration,...," string. It is rebuilt on
     * every onCreateView, and get returns null for an id that was never put.
     */
    SparseArray<String> commandMap;
    /**
     * Boxed, so it stays null until onCreateView runs. Both send methods unbox it and would throw if a key
     * were pressed before that.
     */
    Boolean hasIrSupport;

    /**
     * Sends the key's command through the reflective write_irsend call, passing the whole comma
     * string, trailing comma included, as its single argument. Failures from the call are only
     * printed, so the user gets no feedback when a send fails. A key with no command on a device
     * with IR support does nothing.
     */
    private void sendLegacyIr(View v) {
        //get the IR command that will be sent
        String command = commandMap.get(v.getId());

        //if we have an IR command
        if (command != null && hasIrSupport) {
            //call the IR service and send the code
            try {
                // An exception thrown inside write_irsend itself arrives wrapped as
                // InvocationTargetException. The other two are raised by the reflective call
                // itself, for example an argument of the wrong type or an inaccessible method.
                writeIrsendMethod.invoke(systemIrService, command);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }

        } else if (!hasIrSupport) {
            // This toast appears on every key press while the device lacks an IR emitter, whether
            // or not the key has a command.
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Sends the key's command through ConsumerIrManager. The first comma field is the carrier
     * frequency in hertz passed to transmit, and the remaining fields become the int pattern. As
     * on the legacy path, the toast appears only when support is missing, and an unmapped key on a
     * capable device does nothing.
     */
    @TargetApi(23)
    private void sendModernIr(View v) {
        //get the IR command that will be sent
        String command = commandMap.get(v.getId());

        //if we have an IR command
        if (command != null && hasIrSupport) {
            //send the command using Android's ConsumerIrManager
            String[] stringPattern = command.split(",");
            // String.split drops trailing empty strings, so the trailing comma left by
            // buildIrCommand adds no empty field. For "41451,16,16," the split gives three fields,
            // so the pattern has length 2 and holds 16 and 16.
            int[] pattern = new int[(stringPattern.length-1)];
            for (int i=0; i<pattern.length; i++) {
                // This parse is outside the try below, so a non-numeric duration throws out of the
                // click handler instead of being caught.
                pattern[i] = Integer.parseInt(stringPattern[i+1]);
                Log.d("PATTERN", stringPattern[i+1]);
            }
            // The frequency parse sits inside the try. NumberFormatException is a subclass of
            // IllegalArgumentException, so a bad frequency field is caught and printed together
            // with any IllegalArgumentException from transmit.
            try {
                irManager.transmit(Integer.parseInt(stringPattern[0]),pattern);
                // Logged only after transmit returned without throwing.
                Log.d("FREQ", stringPattern[0]);
            } catch (IllegalArgumentException e) {
                // A rejected pattern or frequency is only printed here; no toast or other message
                // reaches the user.
                e.printStackTrace();
            }

        } else if (!hasIrSupport) {
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Looks up the "irda" system service and, by reflection, its public write_irsend(String)
     * method. onCreateView calls this only below KitKat, and only after the same service lookup
     * returned non-null, so getClass has an object to work on there. If the method is missing, the
     * exception is printed and writeIrsendMethod keeps its previous value, which is null on a
     * fresh fragment.
     */
    public void initLegacyIrService() {
        // Get an instance of the IR service
        systemIrService = getActivity().getSystemService("irda");
        // set method for invoking appropriate phone hardware
        Class serviceClass = systemIrService.getClass();
        // getMethod matches by exact parameter types, so this single String entry selects an
        // overload taking one String.
        Class[] types = {String.class};

        try {
            writeIrsendMethod =  serviceClass.getMethod("write_irsend", types);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Fetches ConsumerIrManager. onCreateView calls this on KitKat and later without first
     * checking hasIrSupport.
     */
    @TargetApi(23)
    public void initConsumerIr() {
        // Get an instance of the IR service
        irManager = (ConsumerIrManager)getActivity().getSystemService(Context.CONSUMER_IR_SERVICE);
    }

    /**
     * Builds the view and all IR state in a fixed order. The support flag is computed first, then
     * the command map is filled, then the back end is set up. Below KitKat, the flag is then
     * corrected by whether write_irsend was found. Both send methods and onClick read this state.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With attachToRoot false, the container only supplies layout parameters, and the fragment
        // framework adds the returned view itself.
        rootView = inflater.inflate(R.layout.view_flipper, container, false);
        flipperButton = (Button) rootView.findViewById(R.id.view_flipper_button);
        viewFlipper = (ViewFlipper) rootView.findViewById(R.id.viewflipper);
        // Both fades use the application context and are set once on the flipper, so every page
        // change cross-fades.
        fadeInAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_in);
        fadeOutAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_out);
        viewFlipper.setInAnimation(fadeInAnimation);
        viewFlipper.setOutAnimation(fadeOutAnimation);
        // The page button only advances the flipper and sends no IR. That is why it has no
        // commandMap entry and does not use this fragment as its listener.
        flipperButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                viewFlipper.showNext();
            }
        });

        //check for IR capability
        PackageManager pm = getActivity().getApplicationContext().getPackageManager();
        // Below KitKat, support means the "irda" service exists; from KitKat on, it means the
        // package manager reports the consumer IR feature. On the legacy path the flag can be
        // changed again at the end of this method.
        hasIrSupport = Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT
                ? getActivity().getSystemService("irda") != null
                : pm.hasSystemFeature(PackageManager.FEATURE_CONSUMER_IR);

        // Set up listeners for the buttons
        final Button mute = (Button) rootView.findViewById(R.id.mute);
        // Every key below shares this fragment as listener, so its view id alone selects the
        // command when clicked. A button added here also needs a commandMap entry, or pressing it
        // on a capable device does nothing.
        mute.setOnClickListener(this);
        final Button power = (Button) rootView.findViewById(R.id.powerOnOff);
        power.setOnClickListener(this);
        final Button av = (Button) rootView.findViewById(R.id.buttonAV);
        av.setOnClickListener(this);
        final Button b0 = (Button) rootView.findViewById(R.id.button0);
        b0.setOnClickListener(this);
        final Button b1 = (Button) rootView.findViewById(R.id.button1);
        b1.setOnClickListener(this);
        final Button b2 = (Button) rootView.findViewById(R.id.button2);
        b2.setOnClickListener(this);
        final Button b3 = (Button) rootView.findViewById(R.id.button3);
        b3.setOnClickListener(this);
        final Button b4 = (Button) rootView.findViewById(R.id.button4);
        b4.setOnClickListener(this);
        final Button b5 = (Button) rootView.findViewById(R.id.button5);
        b5.setOnClickListener(this);
        final Button b6 = (Button) rootView.findViewById(R.id.button6);
        b6.setOnClickListener(this);
        final Button b7 = (Button) rootView.findViewById(R.id.button7);
        b7.setOnClickListener(this);
        final Button b8 = (Button) rootView.findViewById(R.id.button8);
        b8.setOnClickListener(this);
        final Button b9 = (Button) rootView.findViewById(R.id.button9);
        b9.setOnClickListener(this);
        final Button index = (Button) rootView.findViewById(R.id.index);
        index.setOnClickListener(this);
        final Button CHlist = (Button) rootView.findViewById(R.id.Ch_list);
        CHlist.setOnClickListener(this);
        final Button volumeUP = (Button) rootView.findViewById(R.id.Ok_Up);
        volumeUP.setOnClickListener(this);
        final Button upVolume = (Button) rootView.findViewById(R.id.volume_UP);
        upVolume.setOnClickListener(this);
        final Button channelup = (Button) rootView.findViewById(R.id.channel_UP);
        channelup.setOnClickListener(this);
        final Button volumeLEFT = (Button) rootView.findViewById(R.id.Ok_left);
        volumeLEFT.setOnClickListener(this);
        final Button ok = (Button) rootView.findViewById(R.id.Ok);
        ok.setOnClickListener(this);
        final Button volumeRIGHT = (Button) rootView.findViewById(R.id.Ok_right);
        volumeRIGHT.setOnClickListener(this);
        final Button downVolume = (Button) rootView.findViewById(R.id.volume_DOWN);
        downVolume.setOnClickListener(this);
        final Button channelDOWN = (Button) rootView.findViewById(R.id.channel_DOWN);
        channelDOWN.setOnClickListener(this);
        final Button OK_Down = (Button) rootView.findViewById(R.id.OK_Down);
        OK_Down.setOnClickListener(this);
        final Button full_menu = (Button) rootView.findViewById(R.id.menu_full);
        full_menu.setOnClickListener(this);
        final Button r = (Button) rootView.findViewById(R.id.red);
        r.setOnClickListener(this);
        final Button g = (Button) rootView.findViewById(R.id.green);
        g.setOnClickListener(this);
        final Button bl = (Button) rootView.findViewById(R.id.blue);
        bl.setOnClickListener(this);
        final Button yl = (Button) rootView.findViewById(R.id.yellow);
        yl.setOnClickListener(this);

        //configure commandMap
        commandMap = new SparseArray<>();
        // Each Pronto string is converted once, here at view creation, using this device's API
        // level and maker. The stored strings therefore already hold device-specific durations.
        // The map keys are exactly the 29 button ids registered above.
        commandMap.put(R.id.powerOnOff,buildIrCommand("0000 006D 0022 0002 0154 00AA 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0606 0154 0055 0015 0E4D"));
        commandMap.put(R.id.mute,buildIrCommand("0000 006D 0022 0002 0154 00AB 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0606 0154 0055 0015 0E4D"));
        commandMap.put(R.id.buttonAV,buildIrCommand("0000 006D 0022 0002 0154 00AA 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0606 0154 0055 0015 0E4C"));
        commandMap.put(R.id.button1,buildIrCommand("0000 006D 0022 0002 0154 00AA 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0606 0154 0055 0015 0E4D"));
        commandMap.put(R.id.button2,buildIrCommand("0000 006D 0022 0002 0154 00AA 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0606 0154 0055 0015 0E4C"));
        commandMap.put(R.id.button3,buildIrCommand("0000 006D 0022 0002 0154 00AA 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0606 0154 0055 0015 0E4C"));
        commandMap.put(R.id.button4,buildIrCommand("0000 006D 0022 0002 0154 00AA 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0606 0154 0055 0015 0E4C"));
        commandMap.put(R.id.button5,buildIrCommand("0000 006D 0022 0002 0154 00AA 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0606 0154 0055 0015 0E4C"));
        commandMap.put(R.id.button6,buildIrCommand("0000 006D 0022 0002 0154 00AA 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0606 0154 0055 0015 0E4C"));
        commandMap.put(R.id.button7,buildIrCommand("0000 006D 0022 0002 0154 00AA 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0606 0154 0055 0015 0E4C"));
        commandMap.put(R.id.button8,buildIrCommand("0000 006D 0022 0002 0154 00AB 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0606 0154 0055 0015 0E4C"));
        commandMap.put(R.id.button9,buildIrCommand("0000 006D 0022 0002 0154 00AA 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0606 0154 0055 0015 0E4D"));
        commandMap.put(R.id.button0,buildIrCommand("0000 006D 0022 0002 0154 00AA 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0606 0154 0055 0015 0E4D"));
        commandMap.put(R.id.index,buildIrCommand("0000 006D 0022 0002 0154 00AA 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0606 0154 0055 0015 0E4D"));
        commandMap.put(R.id.Ch_list,buildIrCommand("0000 006D 0022 0002 0154 00AA 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0606 0154 0055 0015 0E4D"));
        commandMap.put(R.id.volume_UP,buildIrCommand("0000 006D 0022 0002 0154 00AA 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0606 0154 0055 0015 0E4D"));
        commandMap.put(R.id.volume_DOWN,buildIrCommand("0000 006D 0022 0002 0154 00AB 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0606 0154 0055 0015 0E4D"));
        commandMap.put(R.id.channel_UP,buildIrCommand("0000 006D 0022 0002 0154 00AA 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0606 0154 0055 0015 0E4D"));
        commandMap.put(R.id.channel_DOWN,buildIrCommand("0000 006D 0022 0002 0154 00AA 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0606 0154 0055 0015 0E4C"));
        commandMap.put(R.id.menu_full,buildIrCommand("0000 006D 0022 0002 0154 00AB 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0606 0154 0055 0015 0E4D"));
        commandMap.put(R.id.Ok,buildIrCommand("0000 006D 0022 0002 0154 00AA 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0606 0154 0055 0015 0E4C"));
        commandMap.put(R.id.Ok_left,buildIrCommand("0000 006D 0022 0002 0154 00AA 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0606 0154 0055 0015 0E4C"));
        commandMap.put(R.id.Ok_right,buildIrCommand("0000 006D 0022 0002 0154 00AB 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0606 0154 0055 0015 0E4C"));
        commandMap.put(R.id.Ok_Up,buildIrCommand("0000 006D 0022 0002 0154 00AB 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0606 0154 0055 0015 0E4C"));
        commandMap.put(R.id.OK_Down,buildIrCommand("0000 006D 0022 0002 0154 00AA 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0606 0154 0055 0015 0E4D"));
        commandMap.put(R.id.red,buildIrCommand("0000 006D 0022 0002 0154 00AB 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0606 0154 0055 0015 0E4D"));
        commandMap.put(R.id.green,buildIrCommand("0000 006D 0022 0002 0154 00AA 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0606 0154 0055 0015 0E4D"));
        commandMap.put(R.id.blue,buildIrCommand("0000 006D 0022 0002 0154 00AA 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0606 0154 0055 0015 0E4C"));
        commandMap.put(R.id.yellow,buildIrCommand("0000 006D 0022 0002 0154 00AB 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0607 0154 0055 0015 0E4D"));

        //build the version-specific IR service
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // irManager is set even when hasIrSupport is false; sendModernIr checks the flag
            // before using it.
            initConsumerIr();
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT && hasIrSupport) {
            // Runs only when the "irda" service was found, which is the precondition
            // initLegacyIrService relies on.
            initLegacyIrService();
            // A service without write_irsend counts as no IR support, so key presses take the
            // toast branch in sendLegacyIr and never reach the reflective invoke.
            hasIrSupport = writeIrsendMethod != null;
        }
        return rootView;
    }

    @Override
    public void onClick(View view) {
        // Must use the same API split as onCreateView, so that the back end initialised there is the one
        // used here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            sendModernIr(view);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            sendLegacyIr(view);
        }
    }

    // Converts a Pronto hex code into "frequency,duration,duration,..." form
    protected String buildIrCommand(String rawCommand) {

        // Reads a list of four-digit hex words separated by spaces. The first word is discarded,
        // the second is the carrier word, the third and fourth are discarded, and all remaining
        // words are durations. The frequency is 1,000,000 divided by the carrier word times this
        // constant, truncated by the int cast. For example, a carrier word "0064" (100) gives
        // 1,000,000 / 24.1246 ≈ 41451.46, which becomes 41451.
        final double PRONTO_CLOCK_PERIOD = 0.241246;

        // The words are copied into an ArrayList because the list from Arrays.asList has a fixed
        // size, and the remove calls below would throw UnsupportedOperationException on it. Words
        // must be separated by single spaces: two spaces produce an empty word that parseInt
        // rejects with NumberFormatException.
        List<String> onOffPatterns = new ArrayList<String>(Arrays.asList(rawCommand.split(" ")));

        // With fewer than four words, one of these removals throws IndexOutOfBoundsException.
        onOffPatterns.remove(0);
        int carrierFrequency = Integer.parseInt(onOffPatterns.remove(0),16);
        // The two discarded words are never checked, so the number of durations is however many
        // words follow, not a count read from the string.
        onOffPatterns.remove(0);
        onOffPatterns.remove(0);

        // Each word is parsed as hex, and a word that is not valid hex throws
        // NumberFormatException out of this method and out of onCreateView. takesCycleCounts is
        // tested first, so any device it returns true for skips the ×26 branch, even at KitKat or
        // on HTC.
        for (int i=0; i<onOffPatterns.size(); i++) {
            // On API 19 before 4.4.3, durations stay as cycle counts and are only converted to
            // decimal. For example, "0010" becomes "16".
            if (IrTiming.takesCycleCounts()) {
                onOffPatterns.set(i, String.valueOf(Integer.parseInt(onOffPatterns.get(i), 16)) );
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT || Build.MANUFACTURER.equalsIgnoreCase("HTC")) {
                // On API 19 from 4.4.3 and later, or on HTC devices at any level, each count is
                // multiplied by 26. For example, "0010" becomes "416". Below API 19 on other
                // makers, the words are only converted to decimal.
                onOffPatterns.set(i, String.valueOf(Integer.parseInt(onOffPatterns.get(i), 16) * 26) );
            } else {
                onOffPatterns.set(i, String.valueOf(Integer.parseInt(onOffPatterns.get(i), 16)) );
            }
        }

        // Inserted after the loop, so the frequency is never scaled by 26. A carrier word of zero
        // divides by 0.0, which gives infinity, and the int cast turns that into Integer.MAX_VALUE
        // instead of throwing.
        onOffPatterns.add(0,String.valueOf((int)(1000000/((carrierFrequency) * (PRONTO_CLOCK_PERIOD)))));

        String commandConcat = "";
        // Every field is appended followed by a comma. For example, frequency 41451 with durations
        // 16 and 16 gives "41451,16,16,".
        for (String s: onOffPatterns
                ) {
            commandConcat = commandConcat + s + ",";

        }
        // The returned string keeps its trailing comma. sendModernIr's split ignores it, while the
        // legacy path passes the string to write_irsend unchanged.
        return commandConcat;
    }
}
