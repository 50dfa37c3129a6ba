/*
 * Turns a set of Pronto hex IR codes into timing strings and sends the one mapped to whichever
 * remote button the user taps. onCreateView inflates a ViewFlipper layout, detects whether the
 * device can emit IR, registers this fragment as the click listener for the key buttons, fills
 * irCodes with one buildIrPattern result per button id, and then prepares either ConsumerIrManager
 * or the reflective "irda" service, depending on the API level. Each later click goes through
 * onClick, which picks sendViaConsumerIr on KitKat and above and sendViaIrda below it. Both send
 * methods read irCodes and hasIrEmitter, so onCreateView must run first.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.palsonic;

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

public class RemoteControlFragment extends Fragment implements View.OnClickListener {
    /**
     * Target object for the reflective send. It is set only by initIrdaService, so it stays null
     * on KitKat and above and on older devices without an emitter.
     */
    Object irdaService;
    /**
     * The write_irsend method taking one String, looked up on irdaService's class. It stays null
     * when the lookup fails, and in that case hasIrEmitter is cleared so sendViaIrda never invokes
     * it.
     */
    Method irsendMethod;
    /**
     * Maps a button's view id to the comma-separated string from buildIrPattern: the carrier
     * frequency first, then the timings. It is filled once per onCreateView and read on every
     * click.
     */
    SparseArray<String> irCodes;
    /**
     * Obtained in initConsumerIr on KitKat and above; sendViaConsumerIr uses it only when
     * hasIrEmitter is true.
     */
    ConsumerIrManager consumerIrManager;
    /**
     * Boxed, so it is null until onCreateView assigns it. The == false and && checks in the send
     * methods unbox it and would throw on null, which is why it is set before any listener is
     * attached.
     */
    Boolean hasIrEmitter;
    View rootView;

    /**
     * Steps viewFlipper to its next page. It has its own listener and no entry in irCodes.
     */
    Button flipperButton;
    ViewFlipper viewFlipper;
    /**
     * Fade animations applied to every page change of viewFlipper.
     */
    Animation fadeInAnimation, fadeOutAnimation;


    /**
     * Pre-KitKat send path: looks up the clicked view's id and hands the whole pattern string,
     * frequency value included, to write_irsend through reflection. Any reflection failure is
     * printed and the press is dropped. With no emitter, a long toast is shown instead.
     */
    private void sendViaIrda(View view) {
        String irda = irCodes.get(view.getId());

        // When the emitter exists but the id has no code, neither branch runs and the tap does
        // nothing.
        if (irda != null && hasIrEmitter) {
            try {
                irsendMethod.invoke(irdaService, irda);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        } else if (hasIrEmitter == false) {
            Toast toast = Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG);
            toast.show();
        }


    }

    /**
     * KitKat-and-above send path: splits the stored string into the carrier frequency and an int
     * array of timings, and passes both to ConsumerIrManager.transmit. For a stored
     * "37683,8892,4446," the split yields three elements, so the frequency is 37683 and the array
     * is {8892, 4446}.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void sendViaConsumerIr(View view) {
        String irPattern = irCodes.get(view.getId());

        if (irPattern != null && hasIrEmitter) {
            // String.split drops the trailing empty element left by the final comma from
            // buildIrPattern, so every element here holds a number.
            String[] pattern = irPattern.split(",");
            // One slot fewer than the split result because element 0 is the frequency; the loop
            // below shifts every index by one to skip it.
            int[] pattern_int = new int[pattern.length - 1];

            for (int i = 0; i < pattern_int.length; i++) {
                pattern_int[i] = Integer.parseInt(pattern[i + 1]);
                Log.d("PATTERN", pattern[i + 1]);
            }
            try {
                // An IllegalArgumentException from parsing the frequency here or from transmit is
                // printed by the catch below, and the tap ends there.
                consumerIrManager.transmit(Integer.parseInt(pattern[0]), pattern_int);
                Log.d("FREQ", pattern[0]);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        } else if (hasIrEmitter == false) {
            // Reached only when there is no emitter; as in sendViaIrda, a missing code with an
            // emitter present stays silent.
            Toast toast = Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG);
            toast.show();
        }
    }


    public void initIrdaService() {
        // If write_irsend is not found, the exception is printed, irsendMethod stays null and
        // hasIrEmitter is cleared. This method is called only below KitKat and only when
        // hasIrEmitter is true.
        irdaService = getActivity().getSystemService("irda"); //$NON-NLS-1$
        // getClass would throw on a null service; the caller runs this only after hasIrEmitter was
        // set from a non-null result of the same "irda" lookup.
        Class irdaClass = irdaService.getClass();

        // Exactly one String parameter, matching the single argument sendViaIrda passes to invoke.
        Class[] paramTypes = new Class[1];
        paramTypes[0] = String.class;

        try {
            // getMethod finds only public methods, whether declared on this class or inherited.
            irsendMethod = irdaClass.getMethod("write_irsend", paramTypes); //$NON-NLS-1$
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            hasIrEmitter = false;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Called from onCreateView on KitKat and above whatever hasIrEmitter says, so the manager is
     * fetched even on devices that report no IR feature; it is used only when the feature is
     * present.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void initConsumerIr() {
        consumerIrManager = (ConsumerIrManager) getActivity().getSystemService(Context.CONSUMER_IR_SERVICE);
    }

    /**
     * Builds the remote's view and all the state the click handlers read. The order matters:
     * hasIrEmitter is set before any listener is attached, and the transmitter is set up last,
     * after irCodes is filled. Returns the inflated rootView, which is also kept in a field.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.view_flipper, container, false);


        flipperButton = (Button) rootView.findViewById(R.id.view_flipper_button);
        viewFlipper = (ViewFlipper) rootView.findViewById(R.id.viewflipper);
        // Loaded from the platform's fade resources and reused for every flip; the setters below
        // make each page fade out while the next fades in.
        fadeInAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_in);
        fadeOutAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_out);
        viewFlipper.setInAnimation(fadeInAnimation);
        viewFlipper.setOutAnimation(fadeOutAnimation);


        flipperButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // showNext wraps from the last child back to the first, so repeated taps cycle
                // through the pages.
                viewFlipper.showNext();
            }
        });

        // On KitKat and above, the package manager's consumer-IR feature flag decides.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            hasIrEmitter = getActivity().getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CONSUMER_IR);
        } else {
            // Below KitKat there is no such feature flag to query, so the presence of an "irda"
            // system service counts as the emitter. initIrdaService may still clear this if the
            // send method is missing.
            hasIrEmitter = getActivity().getSystemService("irda") != null; //$NON-NLS-1$
        }

        // Every key button shares this fragment as its listener. onClick tells them apart only by
        // view id, which must match a key put into irCodes below.
        Button mute = (Button) rootView.findViewById(R.id.mute);
        mute.setOnClickListener(this);
        Button powerOnOff = (Button) rootView.findViewById(R.id.powerOnOff);
        powerOnOff.setOnClickListener(this);
        Button buttonAV = (Button) rootView.findViewById(R.id.buttonAV);
        buttonAV.setOnClickListener(this);

        Button button0 = (Button) rootView.findViewById(R.id.button0);
        button0.setOnClickListener(this);
        Button button1 = (Button) rootView.findViewById(R.id.button1);
        button1.setOnClickListener(this);
        Button button2 = (Button) rootView.findViewById(R.id.button2);
        button2.setOnClickListener(this);
        Button button3 = (Button) rootView.findViewById(R.id.button3);
        button3.setOnClickListener(this);

        Button button4 = (Button) rootView.findViewById(R.id.button4);
        button4.setOnClickListener(this);
        Button button5 = (Button) rootView.findViewById(R.id.button5);
        button5.setOnClickListener(this);
        Button button6 = (Button) rootView.findViewById(R.id.button6);
        button6.setOnClickListener(this);

        Button button7 = (Button) rootView.findViewById(R.id.button7);
        button7.setOnClickListener(this);
        Button button8 = (Button) rootView.findViewById(R.id.button8);
        button8.setOnClickListener(this);
        Button button9 = (Button) rootView.findViewById(R.id.button9);
        button9.setOnClickListener(this);
        Button index = (Button) rootView.findViewById(R.id.index);
        index.setOnClickListener(this);

        Button Ch_list = (Button) rootView.findViewById(R.id.Ch_list);
        Ch_list.setOnClickListener(this);
        Button VolumeUp_OkUP = (Button) rootView.findViewById(R.id.Ok_Up);
        VolumeUp_OkUP.setOnClickListener(this);
        Button volume_UP = (Button) rootView.findViewById(R.id.volume_UP);
        volume_UP.setOnClickListener(this);
        Button channel_UP = (Button) rootView.findViewById(R.id.channel_UP);
        channel_UP.setOnClickListener(this);


        Button OK_Left = (Button) rootView.findViewById(R.id.Ok_left);
        OK_Left.setOnClickListener(this);
        Button OK = (Button) rootView.findViewById(R.id.Ok);
        OK.setOnClickListener(this);
        Button OK_Right = (Button) rootView.findViewById(R.id.Ok_right);
        OK_Right.setOnClickListener(this);

        // The local names in this group do not follow their ids. Only the id passed to
        // findViewById matters, so the R.id.channel_DOWN button sends the code stored under
        // R.id.channel_DOWN.
        Button volume_DOWN_OKDown = (Button) rootView.findViewById(R.id.volume_DOWN);
        volume_DOWN_OKDown.setOnClickListener(this);
        Button OK_Down = (Button) rootView.findViewById(R.id.channel_DOWN);
        OK_Down.setOnClickListener(this);
        Button volume_Down = (Button) rootView.findViewById(R.id.OK_Down);
        volume_Down.setOnClickListener(this);


        Button menu_full = (Button) rootView.findViewById(R.id.menu_full);
        menu_full.setOnClickListener(this);

        Button red = (Button) rootView.findViewById(R.id.red);
        red.setOnClickListener(this);
        Button green = (Button) rootView.findViewById(R.id.green);
        green.setOnClickListener(this);

        Button blue = (Button) rootView.findViewById(R.id.blue);
        blue.setOnClickListener(this);
        Button yellow = (Button) rootView.findViewById(R.id.yellow);
        yellow.setOnClickListener(this);



        // Filled after the listeners are attached. No click can arrive before onCreateView returns
        // on the main thread, so every lookup finds the map complete. Each id registered above has
        // a matching entry here.
        irCodes = new SparseArray<>();


        // Each Pronto string is converted once here, so the timing scaling chosen in
        // buildIrPattern is fixed for this view's lifetime and applies to both send paths.
        irCodes.put(R.id.powerOnOff, this.buildIrPattern("0000 006E 0022 0002 0156 00AB 0015 0016 0015 0040 0015 0040 0015 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 003F 0016 0015 0016 003F 0016 0015 0015 0015 0016 0015 0016 0015 0015 0016 0015 0040 0015 0040 0015 0040 0015 003F 0016 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 0672 0155 0055 0016 0672"));
        irCodes.put(R.id.mute, this.buildIrPattern("0000 006E 0022 0002 0155 00AA 0015 0015 0016 003F 0016 003F 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 003F 0016 0015 0015 0040 0015 0016 0015 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 0015 0016 0015 0015 0015 0016 003F 0016 0015 0016 0015 0015 0016 0015 0015 0016 003F 0016 003F 0016 003F 0016 0015 0016 003F 0016 003F 0016 003F 0016 066E 0154 0055 0016 0E32"));
        irCodes.put(R.id.buttonAV, this.buildIrPattern("0000 006E 0022 0002 0155 00AA 0015 0015 0016 003F 0016 003F 0016 0015 0016 0015 0015 0016 0015 0015 0016 003F 0016 003F 0016 0015 0016 003F 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 003F 0016 003F 0016 0015 0015 0016 0015 0015 0016 0015 0016 003F 0016 0015 0015 0015 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 066F 0154 0055 0016 066F"));


        irCodes.put(R.id.button1, this.buildIrPattern("0000 006E 0022 0002 0156 00AB 0015 0015 0016 003F 0016 003F 0016 0015 0016 0015 0015 0016 0015 0015 0016 003F 0016 003F 0016 0015 0016 003F 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0673 0155 0055 0016 0673"));
        irCodes.put(R.id.button2, this.buildIrPattern("0000 006E 0022 0002 0156 00AB 0015 0016 0015 0040 0015 0040 0015 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 003F 0016 0015 0016 003F 0016 0015 0015 0015 0016 0015 0016 0015 0015 0016 0015 0040 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0673 0155 0055 0016 0673"));
        irCodes.put(R.id.button3, this.buildIrPattern("0000 006E 0022 0002 0156 00AB 0016 0015 0015 0040 0015 0040 0015 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 003F 0016 0015 0016 003F 0016 0015 0015 0016 0015 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0016 0015 0015 0040 0015 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0672 0156 0054 0016 0672"));
        irCodes.put(R.id.button4, this.buildIrPattern("0000 006E 0022 0002 0155 00AA 0016 0015 0015 0040 0015 0040 0015 0015 0016 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0015 0016 003F 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0015 0016 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 066E 0155 0055 0015 066E"));
        irCodes.put(R.id.button5, this.buildIrPattern("0000 006E 0022 0002 0155 00AA 0016 0015 0015 0040 0015 0040 0015 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 003F 0016 0015 0016 003F 0016 0015 0015 0015 0016 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 0015 0015 0015 0016 0015 0016 0015 0015 0016 0015 0040 0015 003F 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 066E 0154 0055 0015 0E32"));
        irCodes.put(R.id.button6, this.buildIrPattern("0000 006E 0022 0002 0154 00AA 0016 0015 0015 0040 0015 0040 0015 0015 0016 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0015 0016 003F 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0040 0015 0015 0016 003F 0016 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0040 0015 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 066F 0155 0055 0015 066F"));
        irCodes.put(R.id.button7, this.buildIrPattern("0000 006E 0022 0002 0154 00AA 0016 0015 0016 003F 0016 003F 0016 0015 0015 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0015 0016 003F 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 0015 0015 0016 0015 0040 0015 003F 0016 003F 0016 003F 0016 003F 0016 066E 0155 0055 0015 066E"));
        irCodes.put(R.id.button8, this.buildIrPattern("0000 006E 0022 0002 0154 00AA 0016 0015 0016 003F 0016 003F 0016 0015 0015 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0015 0016 003F 0016 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 003F 0016 003F 0016 0015 0015 0015 0016 0015 0016 0015 0015 0016 0015 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 066D 0155 0055 0016 066D"));
        irCodes.put(R.id.button9, this.buildIrPattern("0000 006E 0022 0002 0154 00AA 0016 0015 0016 003F 0016 003F 0016 0015 0015 0016 0015 0015 0016 0015 0016 003F 0016 003F 0016 0015 0015 0040 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0016 0015 0015 0016 003F 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 003F 0016 003F 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 066D 0155 0055 0016 066D"));
        irCodes.put(R.id.button0, this.buildIrPattern("0000 006E 0022 0002 0154 00AB 0015 0015 0016 003F 0016 003F 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 003F 0016 0015 0015 0040 0015 0015 0016 0015 0016 0015 0015 0016 0015 0015 0016 003F 0016 0015 0016 0015 0015 0040 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 003F 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 066F 0154 0055 0016 066F"));
        irCodes.put(R.id.index, this.buildIrPattern("0000 006E 0022 0002 0155 00AA 0016 0015 0015 0040 0015 0040 0015 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 003F 0016 0015 0016 003F 0016 0015 0015 0015 0016 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0015 0016 003F 0016 003F 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0040 0015 0015 0016 0015 0016 003F 0016 003F 0016 003F 0016 066F 0154 0055 0016 066F"));

        irCodes.put(R.id.Ch_list, this.buildIrPattern("0000 006E 0022 0002 0155 00AA 0015 0015 0016 003F 0016 003F 0016 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 003F 0016 0015 0016 003F 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 0015 0016 0015 0015 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0016 003F 0016 003F 0016 003F 0016 0671 0154 0055 0015 0E39"));
        irCodes.put(R.id.volume_UP, this.buildIrPattern("0000 006E 0022 0002 0155 00AA 0015 0015 0016 003F 0016 003F 0016 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 003F 0016 0015 0016 003F 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 0015 0016 003F 0016 0015 0015 0015 0016 0015 0016 0015 0015 0040 0015 0015 0016 003F 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 066F 0154 0055 0016 066F"));
        irCodes.put(R.id.volume_DOWN, this.buildIrPattern("0000 006E 0022 0002 0156 00AB 0015 0015 0016 003F 0016 003F 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 003F 0016 0015 0016 003F 0015 0016 0015 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 003F 0016 0015 0016 003F 0016 0015 0015 0015 0016 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 0672 0155 0055 0016 0672"));
        irCodes.put(R.id.channel_UP, this.buildIrPattern("0000 006E 0022 0002 0155 00AB 0015 0015 0016 003F 0016 003F 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 003F 0016 0015 0015 0040 0015 0015 0016 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 003F 0016 0015 0016 0015 0016 003F 0016 003F 0015 0040 0015 0040 0015 0673 0155 0055 0016 0673"));
        irCodes.put(R.id.channel_DOWN, this.buildIrPattern("0000 006E 0022 0002 0154 00AA 0016 0015 0016 003F 0016 003F 0016 0015 0015 0016 0015 0015 0016 0015 0016 003F 0016 003F 0016 0015 0015 0040 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 0015 0016 003F 0015 0040 0015 0016 0015 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 0015 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 066D 0154 0055 0016 066D"));

        irCodes.put(R.id.menu_full, this.buildIrPattern("0000 006E 0022 0002 0156 00AB 0016 0015 0015 0040 0015 0040 0015 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 003F 0016 0015 0016 003F 0016 0015 0015 0016 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 0015 0015 0040 0015 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0016 0015 0040 0015 0015 0016 003F 0016 003F 0016 003F 0016 0671 0155 0055 0015 0E3A"));
        irCodes.put(R.id.Ok, this.buildIrPattern("0000 006E 0022 0002 0155 00AA 0016 0015 0015 0040 0015 0040 0015 0015 0016 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0015 0016 003F 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0016 003F 0016 003F 0016 0015 0015 0015 0016 0015 0016 003F 0016 003F 0016 003F 0016 0015 0015 0015 0016 003F 0016 003F 0016 003F 0016 0671 0155 0055 0015 0671"));
        irCodes.put(R.id.Ok_left, this.buildIrPattern("0000 006E 0022 0002 0155 00AA 0016 0015 0015 0040 0015 0040 0015 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 003F 0016 0015 0016 003F 0016 0015 0015 0015 0016 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 0015 0015 0040 0015 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0016 003F 0016 066E 0154 0055 0016 066E"));
        irCodes.put(R.id.Ok_right, this.buildIrPattern("0000 006E 0022 0002 0155 00AA 0016 0015 0015 0040 0015 0040 0015 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 003F 0016 0015 0016 003F 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0016 003F 0016 066D 0155 0055 0015 066D"));

        irCodes.put(R.id.Ok_Up, this.buildIrPattern("0000 006E 0022 0002 0154 00AA 0016 0015 0016 003F 0016 003F 0016 0015 0015 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0015 0016 003F 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0016 003F 0016 0015 0015 0040 0015 0015 0016 003F 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 0015 0015 0040 0015 0015 0016 003F 0016 003F 0016 003F 0016 066E 0155 0055 0015 066E"));
        irCodes.put(R.id.OK_Down, this.buildIrPattern("0000 006E 0022 0002 0155 00AA 0016 0015 0015 0040 0015 0040 0015 0015 0016 0015 0016 0015 0015 0016 0015 0040 0015 0040 0015 0015 0016 003F 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 003F 0016 0015 0016 003F 0016 0015 0015 0016 0015 0015 0016 003F 0016 0015 0016 0015 0015 0040 0015 0015 0016 003F 0016 003F 0016 003F 0016 0670 0154 0055 0015 0E36"));

        irCodes.put(R.id.red, this.buildIrPattern("0000 006E 0022 0002 0155 00AA 0016 0015 0015 0040 0015 0040 0015 0015 0016 0015 0016 0015 0015 0016 0015 0040 0015 0040 0015 0015 0016 003F 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 0015 0015 0040 0015 0016 0015 0040 0015 0015 0016 003F 0016 003F 0016 0015 0016 003F 0016 0015 0015 0040 0015 0015 0016 003F 0016 0670 0155 0055 0015 0670"));
        irCodes.put(R.id.green, this.buildIrPattern("0000 006E 0022 0002 0154 00AA 0016 0015 0015 0040 0015 0040 0015 0016 0015 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0015 0016 003F 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0040 0015 0016 0015 0040 0015 0015 0016 003F 0016 0015 0016 003F 0016 0015 0015 0015 0016 003F 0016 0015 0016 003F 0016 0015 0015 0040 0015 0015 0016 003F 0016 066F 0155 0055 0015 066F"));

        irCodes.put(R.id.blue, this.buildIrPattern("0000 006E 0022 0002 0154 00AA 0016 0015 0016 003F 0016 003F 0016 0015 0015 0015 0016 0015 0016 0015 0016 003F 0015 0040 0015 0016 0015 0040 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 003F 0016 003F 0016 0015 0015 0040 0015 0015 0016 003F 0016 0015 0016 0015 0015 0016 0015 0015 0016 003F 0016 0015 0016 003F 0016 0015 0015 0040 0015 066E 0155 0055 0016 066E"));
        irCodes.put(R.id.yellow, this.buildIrPattern("0000 006E 0022 0002 0154 00AA 0016 0015 0016 003F 0016 003F 0016 0015 0015 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0015 0016 003F 0016 0015 0016 0015 0015 0016 0015 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0015 0016 003F 0016 0015 0016 003F 0016 0015 0015 0040 0015 0015 0016 0015 0016 003F 0016 0015 0015 0040 0015 0016 0015 0040 0015 066F 0155 0055 0015 066F"));

        // Only one transmitter is prepared: ConsumerIrManager on KitKat and above, or the
        // reflective service below it. The reflective service is prepared only when an emitter was
        // found, which guards initIrdaService's getClass call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            initConsumerIr();
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT && hasIrEmitter == true) {
            initIrdaService();
        }

        return rootView;
    }

    /**
     * Dispatches on the same API level check as the setup in onCreateView, so each path uses the
     * transmitter that was prepared for it. The second condition always holds when the first
     * fails.
     */
    @Override
    public void onClick(View v) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            sendViaConsumerIr(v);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            sendViaIrda(v);
        }
    }


    // Converts a Pronto hex code into a "frequency,duration,duration,..." string.
    protected String buildIrPattern(String irpronto) {
        // Words must be separated by single spaces; a doubled space yields an empty word, and the
        // hex parse below throws NumberFormatException.
        String[] prontoWords = irpronto.split(" "); //$NON-NLS-1$
        // Copied into an ArrayList because the list from Arrays.asList has a fixed size, and its
        // remove calls would throw UnsupportedOperationException.
        List<String> irwords = new ArrayList<String>(Arrays.asList(prontoWords));
        irwords.remove(0); // pronto format type
        // The second header word is the carrier value in hex; for example, 006E gives 110. It is
        // saved before the remaining header words are dropped.
        int freq = Integer.parseInt(irwords.remove(0), 16);
        // Both length words are discarded without being checked, so every remaining word, from the
        // first sequence and the repeat sequence alike, ends up in the pattern.
        irwords.remove(0); // sequence 1 length
        irwords.remove(0); //sequence 2 length
        // Rewrites irwords in place, one word at a time, so the list keeps its length and order.
        // For example, 0015 becomes 21, or 546 in the multiplied branch.
        for (int i = 0; i < irwords.size(); i++) {
            int timing;
            // On KITKAT before 4.4.3 the hex word is used as a plain count, so "0010" becomes
            // 16. From KITKAT 4.4.3 on, or on any HTC device, it is multiplied by 26, so "0010"
            // becomes 416.
            if (IrTiming.takesCycleCounts()) {
                timing = Integer.parseInt(irwords.get(i), 16);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT || Build.MANUFACTURER.equalsIgnoreCase("HTC")) { //$NON-NLS-1$
                timing = Integer.parseInt(irwords.get(i), 16) * 26;
            } else {
                // On other devices below KitKat the word is used as a plain count too, in decimal
                // like the frequency.
                timing = Integer.parseInt(irwords.get(i), 16);
            }
            // Stores the decimal form, so the output holds decimal numbers although the input was
            // hex.
            irwords.set(i, Integer.toString(timing));
        }
        // Pronto's carrier formula: 1,000,000 divided by the frequency word times 0.241246. With
        // 110 that is 1,000,000 / 26.53706, about 37683.2, and the int cast truncates it to 37683.
        int hz = (int) (1000000d / (freq * 0.241246d));
        // Inserted at index 0 so the frequency leads the string, which sendViaConsumerIr reads as
        // element 0.
        irwords.add(0, Integer.toString(hz));
        // A comma follows every element, so the result ends in one, as in "37683,8892,4446,". The
        // split in sendViaConsumerIr drops the empty tail, while sendViaIrda passes the string as
        // it is.
        String newPattern = ""; //$NON-NLS-1$
        for (String s : irwords) {
            newPattern += s + ","; //$NON-NLS-1$
        }

        return newPattern;
    }

}
