/*
 * Shows a remote-control screen whose buttons send fixed infrared patterns, plus a ViewFlipper
 * that a separate button pages through with fade animations. onCreateView inflates the layout,
 * makes this fragment the click listener of the remote buttons, decides hasIrSupport, runs each
 * hex pattern through parseIrCode and stores the resulting comma-separated string in irCodes under
 * the button's id, then prepares one sender for the SDK level. A click looks up the stored string
 * by view id and sends it, through ConsumerIrManager on SDK 19 and above, or below 19 through a
 * write_irsend method found by reflection on the irda service. Both send paths read state set in
 * onCreateView, so it has to run before any click; without IR support they show a toast instead of
 * sending.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.orion;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.ConsumerIrManager;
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
     * Inflated layout, kept so onCreateView can look up every button by id and then return it.
     */
    View rootView;
    /**
     * Boxed Boolean that stays null until onCreateView sets it, so the send methods, which unbox
     * it, must not run earlier. initIrda can clear it afterwards.
     */
    Boolean hasIrSupport;
    /**
     * The irda system service object, set only by initIrda and used as the target of
     * irsendMethod.invoke.
     */
    Object irService;
    /**
     * Stays null unless initIrda finds the method, and in that case initIrda also clears
     * hasIrSupport, so sendViaIrda only invokes it while it is set.
     */
    Method irsendMethod;
    /**
     * Holds the pages of the remote; flipButton advances it with the two animations below.
     */
    ViewFlipper viewFlipper;
    Animation fadeInAnimation, fadeOutAnimation;
    Button flipButton;
    /**
     * Maps a button's view id to the string from parseIrCode: "frequency,value,value,...," with
     * the frequency first. Filled in onCreateView, so clicks must not arrive before onCreateView has run.
     */
    SparseArray<String> irCodes;
    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }
    /**
     * Runs only when onClick sees SDK 19 or above, which is also the only case where onCreateView
     * called initConsumerIr to set consumerIrManager.
     */
    @TargetApi(23)
    private void sendViaConsumerIr(View v){


        String patternString;
        // Keyed by the clicked view's id; a view with no entry gives null, and when IR is
        // supported nothing is sent and no toast is shown.
        patternString = irCodes.get(v.getId());

        if(patternString != null && hasIrSupport)
        {


            // String.split drops trailing empty strings, so the trailing comma that parseIrCode
            // appends adds no empty element. For "41451,21,546," the array is
            // ["41451","21","546"].
            String[]pattern = patternString.split(",");
            // One shorter than the split array because element 0 is the frequency and is passed
            // separately to transmit.
            int[] result = new int[pattern.length - 1];

            for (int loop = 0; loop < result.length; loop++)
            {
                // Shifted by one to skip the frequency, so result[0] comes from pattern[1]; for
                // the example above result is {21, 546}.
                result[loop] = Integer.parseInt(pattern[loop + 1]);
                Log.d("PATTERN", pattern[loop + 1]);
            }
            try {
                // Only IllegalArgumentException is caught here; the stack trace is printed and the
                // click then simply ends. The FREQ log line below runs only when transmit returned
                // normally.
                consumerIrManager.transmit(Integer.parseInt(pattern[0]), result);
                Log.d("FREQ",pattern[0]);

            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }

        }
        else if (!hasIrSupport)
        {
            // Reached only when hasIrSupport is false; getActivity() must still be attached for
            // this to work.
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();
        }

    }
        /**
         * Set only by initConsumerIr, which onCreateView calls on SDK 19 and above.
         */
        ConsumerIrManager consumerIrManager;
        @TargetApi(23)
        public void initConsumerIr()
        {
            // Stored for every later sendViaConsumerIr call; nothing here checks whether the
            // returned manager is null.
            consumerIrManager = (ConsumerIrManager)getActivity().getSystemService(Context.CONSUMER_IR_SERVICE);



        }

        /**
         * Looks up "write_irsend(String)" by reflection on the "irda" service. If it is missing,
         * the exception is printed, irsendMethod stays unset and hasIrSupport is cleared.
         */
        public void initIrda()
        {
            // Assigns irService and takes its class in one step. onCreateView calls this only
            // below 19 with hasIrSupport true, and below 19 that flag is true only when this same
            // service was non-null, so getClass has an object.
            Class c = (irService = getActivity().getSystemService("irda")).getClass();
            Class[] cArg = new Class[1];
            cArg[0] = String.class;
            try {
                // getMethod finds public methods only, and the parameter list must be exactly one
                // String.
                irsendMethod = c.getMethod("write_irsend", cArg);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                hasIrSupport = false;
            }

        }

        /**
         * Sends the stored string unchanged. On non-HTC devices below SDK 19 it holds the plain
         * decimal counts.
         */
        private void sendViaIrda(View v)
        {
            String patternString;
            patternString = irCodes.get(v.getId());
            // The string is wrapped in a one-element array so that invoke passes it as the
            // method's single argument.
            Object[]pattern = new Object[1];
            pattern[0] = patternString;
            if(patternString != null && hasIrSupport)
            {
                try {
                    // All three reflection failures are only printed, so a failed send gives the
                    // user no feedback.
                    irsendMethod.invoke(irService,pattern);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }

            }
            else if (!hasIrSupport)
            {
                Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();
            }

        }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment returns this view and the fragment manager
        // adds it to the container.
        rootView = inflater.inflate(R.layout.view_flipper,container,false);
        flipButton = (Button) rootView.findViewById(R.id.view_flipper_button);
        viewFlipper = (ViewFlipper) rootView.findViewById(R.id.viewflipper);

        // The platform's own fade animations are loaded with the application context and reused
        // for every flip.
        fadeInAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_in);
        fadeOutAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_out);

// set animation on ViewFlipper
        viewFlipper.setInAnimation(fadeInAnimation);
        // Set once here; each showNext call then fades the old page out and the new one in.
        viewFlipper.setOutAnimation(fadeOutAnimation);

        flipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ViewFlipper wraps to its first child after the last, so the button cycles
                // through the pages without limit.
                viewFlipper.showNext();
            }
        });

        // Below 19 support means an "irda" system service exists; from 19 it means the package
        // manager reports the consumer IR feature. It is computed before the buttons and codes,
        // and before the choice of sender at the end, which depends on it.
        hasIrSupport = android.os.Build.VERSION.SDK_INT < 19
                ? getActivity().getSystemService("irda") != null
                : getActivity().getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CONSUMER_IR);
        ((Button)rootView.findViewById(R.id.mute)).setOnClickListener(this);
        ((Button)rootView.findViewById(R.id.powerOnOff)).setOnClickListener(this);
        ((Button)rootView.findViewById(R.id.buttonAV)).setOnClickListener(this);
        ((Button)rootView.findViewById(R.id.button0)).setOnClickListener(this);
        ((Button)rootView.findViewById(R.id.button1)).setOnClickListener(this);
        ((Button)rootView.findViewById(R.id.button2)).setOnClickListener(this);
        ((Button)rootView.findViewById(R.id.button3)).setOnClickListener(this);
        ((Button)rootView.findViewById(R.id.button4)).setOnClickListener(this);
        ((Button)rootView.findViewById(R.id.button5)).setOnClickListener(this);
        ((Button)rootView.findViewById(R.id.button6)).setOnClickListener(this);
        ((Button)rootView.findViewById(R.id.button7)).setOnClickListener(this);
        ((Button)rootView.findViewById(R.id.button8)).setOnClickListener(this);
        ((Button)rootView.findViewById(R.id.button9)).setOnClickListener(this);
        ((Button)rootView.findViewById(R.id.index)).setOnClickListener(this);
        ((Button)rootView.findViewById(R.id.Ch_list)).setOnClickListener(this);
        ((Button)rootView.findViewById(R.id.Ok_Up)).setOnClickListener(this);
        ((Button)rootView.findViewById(R.id.volume_UP)).setOnClickListener(this);
        ((Button)rootView.findViewById(R.id.channel_UP)).setOnClickListener(this);
        ((Button)rootView.findViewById(R.id.Ok_left)).setOnClickListener(this);
        ((Button)rootView.findViewById(R.id.Ok)).setOnClickListener(this);
        ((Button)rootView.findViewById(R.id.Ok_right)).setOnClickListener(this);
        ((Button)rootView.findViewById(R.id.volume_DOWN)).setOnClickListener(this);
        ((Button)rootView.findViewById(R.id.channel_DOWN)).setOnClickListener(this);
        ((Button)rootView.findViewById(R.id.OK_Down)).setOnClickListener(this);
        ((Button)rootView.findViewById(R.id.menu_full)).setOnClickListener(this);
        ((Button)rootView.findViewById(R.id.red)).setOnClickListener(this);
        ((Button)rootView.findViewById(R.id.green)).setOnClickListener(this);
        ((Button)rootView.findViewById(R.id.blue)).setOnClickListener(this);
        ((Button)rootView.findViewById(R.id.yellow)).setOnClickListener(this);
        // Filled anew on each onCreateView. Each put overwrites any earlier entry with the same
        // id, and each pattern is converted right away using the device's Build values, so the
        // stored numbers match the sender chosen below.
        irCodes = new SparseArray<>();
        String irString;
        // Each pattern is a line of space-separated four-digit hex words, in the layout
        // parseIrCode expects: it reads the second word as the frequency and drops the first,
        // third and fourth.
        irString = new String("0000 006D 0022 0002 0157 00AB 0015 0016 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0016 003F 0016 003F 0016 0015 0016 0015 0015 0040 0015 0016 0015 003F 0016 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 0015 0016 003F 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0622 0156 0055 0016 0622");
        irCodes.put(R.id.powerOnOff,parseIrCode(irString));
        irString = new String("0000 006D 0022 0002 0157 00AB 0015 0015 0016 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0016 003F 0016 003F 0016 0015 0016 0015 0015 0040 0015 0040 0015 0015 0016 003F 0016 0015 0016 0015 0015 0016 0015 0040 0015 0015 0016 0015 0016 003F 0016 0015 0015 0040 0015 0040 0015 0040 0015 0623 0156 0055 0016 0623");
        irCodes.put(R.id.mute,parseIrCode(irString));
        irString = new String("0000 006D 0022 0002 0155 00AB 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0015 0040 0015 0040 0015 0015 0016 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0040 0015 0015 0016 0015 0016 003F 0016 003F 0016 003F 0016 0622 0156 0055 0015 0622");
        irCodes.put(R.id.buttonAV,parseIrCode(irString));
        irString = new String("0000 006D 0022 0002 0157 00AB 0016 0015 0015 0015 0016 0015 0016 0015 0015 0016 0015 0015 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0015 0040 0015 0040 0015 0015 0016 003F 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0015 0040 0015 0623 0156 0055 0015 0E47");
        irCodes.put(R.id.button1,parseIrCode(irString));
        irString = new String("0000 006D 0022 0002 0157 00AB 0015 0015 0016 0015 0016 0015 0015 0016 0015 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0016 003F 0016 003F 0016 0015 0016 0015 0015 0040 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0016 003F 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0624 0156 0055 0015 0E48");
        irCodes.put(R.id.button2,parseIrCode(irString));
        irString = new String("0000 006D 0022 0002 0157 00AB 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0016 003F 0016 003F 0016 0015 0016 003F 0016 003F 0016 0015 0015 0016 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0623 0156 0055 0015 0E46");
        irCodes.put(R.id.button3,parseIrCode(irString));
        irString = new String("0000 006D 0022 0002 0157 00AB 0016 0015 0015 0015 0016 0015 0016 0015 0015 0016 0015 0015 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0015 0040 0015 0040 0015 0015 0016 0015 0016 0015 0015 0040 0015 0015 0016 0015 0016 0015 0015 0016 0015 0015 0016 003F 0016 003F 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0623 0156 0055 0015 0E47");
        irCodes.put(R.id.button4,parseIrCode(irString));
        irString = new String("0000 006D 0022 0002 0156 00AB 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0016 003F 0016 003F 0016 0015 0015 0015 0016 003F 0016 003F 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0040 0015 0016 0015 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0622 0156 0055 0016 0E45");
        irCodes.put(R.id.button6,parseIrCode(irString));
        irString = new String("0000 006D 0022 0002 0155 00AB 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0015 0040 0015 0040 0015 0015 0016 003F 0016 0015 0016 003F 0016 0015 0015 0016 0015 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0622 0156 0055 0016 0E44");
        irCodes.put(R.id.button5,parseIrCode(irString));
        irString = new String("0000 006D 0022 0002 0155 00AB 0016 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0016 003F 0016 003F 0016 0015 0015 0040 0015 0040 0015 0040 0015 0015 0016 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0622 0156 0055 0016 0E44");
        irCodes.put(R.id.button7,parseIrCode(irString));
        irString = new String("0000 006D 0022 0002 0157 00AB 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0016 003F 0016 003F 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 0015 0015 0015 0016 0015 0016 0015 0016 003F 0016 003F 0015 0040 0015 0016 0015 0040 0015 0040 0015 0040 0015 003F 0016 0623 0156 0055 0016 0E46");
        irCodes.put(R.id.button8,parseIrCode(irString));
        irString = new String("0000 006D 0022 0002 0155 00AB 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0015 0040 0015 0040 0015 0016 0015 0040 0015 0015 0016 0015 0016 003F 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 003F 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 0621 0156 0055 0015 0621");
        irCodes.put(R.id.button9,parseIrCode(irString));
        irString = new String("0000 006D 0022 0002 0157 00AB 0015 0015 0016 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0016 003F 0016 003F 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0016 0015 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0623 0156 0055 0016 0623");
        irCodes.put(R.id.button0,parseIrCode(irString));
        irString = new String("0000 006D 0022 0002 0156 00AC 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0016 003F 0016 003F 0016 0015 0015 0016 0015 0040 0015 003F 0016 003F 0016 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 0015 0016 0015 0015 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 0623 0156 0055 0015 0E47");
        irCodes.put(R.id.volume_UP,parseIrCode(irString));
        irString = new String("0000 006D 0022 0002 0157 00AB 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0015 0040 0015 0040 0015 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0623 0157 0055 0015 0623");
        irCodes.put(R.id.volume_DOWN,parseIrCode(irString));
        irString = new String("0000 006D 0022 0002 0157 00AB 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0016 003F 0016 003F 0016 0015 0016 0015 0015 0016 0015 0040 0015 0040 0015 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 003F 0016 0015 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0623 0156 0055 0015 0E47");
        irCodes.put(R.id.channel_UP,parseIrCode(irString));
        irString = new String("0000 006D 0022 0002 0157 00AB 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0016 003F 0015 0040 0015 0040 0015 0040 0015 0040 0015 0016 0015 003F 0016 003F 0016 0015 0016 003F 0016 0015 0016 003F 0016 003F 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 0015 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0623 0156 0055 0015 0E48");
        irCodes.put(R.id.channel_DOWN,parseIrCode(irString));
        irString = new String("0000 006D 0022 0002 0156 00AB 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0016 003F 0016 003F 0016 0015 0016 003F 0016 003F 0016 003F 0016 0015 0015 0015 0016 0015 0016 003F 0016 0015 0015 0015 0016 0015 0016 0015 0016 003F 0015 0040 0015 0040 0015 0016 0015 0040 0015 0621 0155 0055 0016 0E42");
        irCodes.put(R.id.menu_full,parseIrCode(irString));
        irString = new String("0000 006D 0022 0002 0156 00AB 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 05D3 0156 0055 0015 0E4F");
        irCodes.put(R.id.Ok,parseIrCode(irString));
        irString = new String("0000 006D 0022 0002 0156 00AB 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 05D3 0156 0055 0015 0E4F");
        irCodes.put(R.id.Ok_left,parseIrCode(irString));
        irString = new String("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 05D3 0156 0055 0015 0E4F");
        irCodes.put(R.id.Ok_right,parseIrCode(irString));
        irString = new String("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 05D3 0156 0055 0015 0E4F");
        irCodes.put(R.id.Ok_Up,parseIrCode(irString));
        irString = new String("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 05D3 0156 0055 0015 0E4F");
        irCodes.put(R.id.OK_Down,parseIrCode(irString));
        irString = new String("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 05D1 0156 0055 0015 0E4A");
        irCodes.put(R.id.red,parseIrCode(irString));
        irString = new String("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 05D1 0156 0055 0015 0E4A");
        irCodes.put(R.id.green,parseIrCode(irString));
        irString = new String("0000 006D 0022 0002 0156 00AB 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 05D1 0156 0055 0015 0E4A");
        irCodes.put(R.id.blue,parseIrCode(irString));
        irString = new String("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 05D1 0156 0055 0015 0E4A");
        irCodes.put(R.id.yellow,parseIrCode(irString));


        // Uses the same SDK 19 test as onClick, so the object each send path needs is the one
        // prepared here.
        int sdk = android.os.Build.VERSION.SDK_INT;
        // From 19 up, consumerIrManager is requested whatever hasIrSupport says; sendViaConsumerIr
        // checks the flag before using it.
        if(sdk>=19)
        {
            //kitKat or above
            initConsumerIr();
        }

        else if(sdk<19 && hasIrSupport)
        {
            //GB, ICS or JB but with mobile-phone like ir capablity
            initIrda();
        }


        // The view holds the listeners and codes set above; clicks can only reach onClick once it
        // is shown.
        return rootView;
    }

    @Override
    public void onClick(View v) {

        // Sends through the path that onCreateView initialised for this SDK level.
        int sdk = android.os.Build.VERSION.SDK_INT;
        // Below 19 without IR support, sendViaIrda shows the toast, because initIrda never ran and
        // irsendMethod is unset.
        if(sdk>=19)
        {
            sendViaConsumerIr(v);
        }

        else if(sdk<19 )
        {
           // Relies on initIrda having run in onCreateView whenever hasIrSupport is true below 19.
           sendViaIrda(v);
        }
    }

    /**
     * Turns one space-separated hex pattern into "frequency,value,value,...," with a trailing
     * comma; both senders read this form back. Every word must be valid hex, or Integer.parseInt
     * throws NumberFormatException, which nothing here catches.
     */
    protected String parseIrCode(String code)
    {
        // Copied into an ArrayList because the list from Arrays.asList has a fixed size and would
        // throw UnsupportedOperationException on the remove calls below.
        List<String> list = new ArrayList<>(Arrays.asList(code.split(" ")));
        // The first word is dropped unread; after this call the old second word is at index 0.
        list.remove(0);

        // Parsed as base 16, so a word "0064" gives freq 100.
        int freq = Integer.parseInt(list.remove(0),16);
        // The next two words are discarded too, leaving only the timing words, so the list has
        // four fewer entries than the input.
        list.remove(0);
        list.remove(0);

        // Each word is rewritten in place, so positions, and the order of the values, stay as in
        // the input.
        for (int loop = 0; loop < list.size(); loop++)
        {
            // Which branch applies depends only on the device, so every word of every pattern is
            // converted the same way on a given device.
            int newVal;
            // On SDK 19 before 4.4.3 each hex word becomes its plain decimal value, for example
            // "0015" becomes 21. This check has to come before the "< 19" branch.
            if(IrTiming.takesCycleCounts()){
                newVal =Integer.parseInt(list.get(loop),16) ;
            }else if(android.os.Build.VERSION.SDK_INT < 19 && !android.os.Build.MANUFACTURER.equalsIgnoreCase("HTC")){
                // older non-HTC devices get the plain decimal values
                newVal =Integer.parseInt(list.get(loop),16) ;
            }

            else{
                // SDK 19 from 4.4.3 and above, and HTC devices below 19, get the decimal value
                // times 26, for example "0015" = 21 becomes 546 and "00AB" = 171 becomes 4446.
                newVal = Integer.parseInt(list.get(loop),16) * 26;
            }
            // The list now holds decimal strings instead of hex ones.
            list.set(loop,Integer.toString(newVal));
        }
        // freq times a double gives floating division, so nothing is truncated until the cast
        // below. For freq 100: 100 * 0.241246 = 24.1246, and 1000000 / 24.1246 is about 41451.46,
        // which becomes 41451. A freq of 0 gives Infinity, and the int cast turns that into
        // Integer.MAX_VALUE.
        double newFreq = (1000000 / (freq * .241246));
        // Inserted at index 0 so that the frequency comes first, where sendViaConsumerIr reads it
        // as pattern[0].
        list.add(0,Integer.toString((int) newFreq));

        // Starts empty, so an input of only the four header words yields just the frequency
        // followed by a comma.
        String irCode = "";

        for (String s : list)
        {
            // Each value is followed by a comma, including the last: [41451, 21, 546] becomes
            // "41451,21,546,".
            irCode = irCode + s + ",";

        }
        // On the irda path below 19 this string is passed to write_irsend as is, trailing comma
        // included.
        return irCode;
    }
    }
