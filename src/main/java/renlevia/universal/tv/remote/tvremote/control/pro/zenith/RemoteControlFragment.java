/*
 * Drives a TV remote screen: it inflates a flipping layout of buttons, maps each button's view id
 * to an infrared pattern, and sends that pattern when the button is tapped. onCreateView does all
 * the setup in order. It wires the flip button, decides whether the device can emit infrared,
 * turns each hex word string once into a comma-separated number string through toIrPattern, and
 * then prepares one of two transmit paths. On API 19 and up, clicks go through sendConsumerIrCode
 * to the platform ConsumerIrManager; below that, sendIrdaCode calls a "write_irsend" method found
 * by reflection on the "irda" system service. hasIrBlaster is set during setup and may be cleared
 * by initIrda; it gates both paths, and when it is false they show a toast instead.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.zenith;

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
 * Acts as the shared click listener for all 29 remote buttons, and each of them has an entry in
 * irCodes. flipperButton gets its own anonymous listener, so flipping pages never reaches onClick
 * or sends a code.
 */
public class RemoteControlFragment extends Fragment implements View.OnClickListener {

    /**
     * Holds the inflated layout; every button and the flipper are looked up through it, so it must
     * be set before any findViewById call in onCreateView.
     */
    View rootView ;
    Animation fadeInAnimation;
    Animation fadeOutAnimation;
    /**
     * Tapping this button only advances viewFlipper to its next child; it has no IR code.
     */
    Button flipperButton;
    ViewFlipper viewFlipper;

    //COMMAND SECTION
    SparseArray<String> irCodes; //IR patterns keyed by button id
    /**
     * Boxed Boolean that onCreateView sets before it attaches any click listener, so the send
     * methods can unbox it without it being unset; initIrda may later change it to false.
     */
    Boolean hasIrBlaster;

    //Irda specific variables
    Object irdaService;
    /**
     * irdaService and irdaSendMethod are filled only by initIrda and read only by sendIrdaCode, so
     * on API 19 and up both stay null.
     */
    Method irdaSendMethod;

    //Consumerir specific variables
    ConsumerIrManager consumerIrManager;

    /**
     * Empty public no-argument constructor, which the framework needs to recreate the fragment;
     * all setup happens in onCreateView.
     */
    public RemoteControlFragment() {
    }

    /**
     * Legacy transmit path: it looks up the pattern for the tapped view's id and hands it as one
     * String to the reflected method. If the id has no pattern while a blaster exists, nothing
     * happens; if there is no blaster, a toast is shown whether or not a pattern exists.
     */
    private void sendIrdaCode(View output){
        String irPattern = irCodes.get(output.getId());
        if (irPattern != null && hasIrBlaster) {
            try{
                // The stored comma string is passed unchanged, and the method's return value is
                // ignored.
                irdaSendMethod.invoke(irdaService, irPattern);
            }catch (IllegalArgumentException e){
                // All three reflection failures are only printed and not rethrown, so a failed
                // send ends the click silently with no toast.
                e.printStackTrace();
            }catch (IllegalAccessException e){
                e.printStackTrace();
            }catch (InvocationTargetException e){
                e.printStackTrace();
            }
        }else if (!hasIrBlaster){
            // The application context is used for the toast, so it does not hold on to the
            // activity.
            Context context = getActivity().getApplicationContext();
            CharSequence text = getString(R.string.toast);
            int duration = Toast.LENGTH_LONG;

            Toast toast = Toast.makeText(context, text, duration);
            toast.show();
        }
    }

    /**
     * API 19+ transmit path: it splits the stored string back into the frequency (first value) and
     * the integer pattern (all later values), then calls ConsumerIrManager.transmit. The branches
     * match sendIrdaCode: a missing pattern with a blaster does nothing, and no blaster shows the
     * toast.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void sendConsumerIrCode(View output){
        int frequency;
        int[] pattern;
        String irPattern = irCodes.get(output.getId());


        if (irPattern != null && hasIrBlaster) {
            // toIrPattern ends the string with a comma, and String.split drops trailing empty
            // strings, so "41451,260," splits into exactly ["41451","260"] with no empty last
            // token.
            String tokens[] = irPattern.split(",");
            // One slot fewer than the tokens, because token 0 is the frequency; for
            // ["41451","260"] the pattern is {260}. A string holding only a frequency gives an
            // empty array.
            pattern = new int[tokens.length - 1];
            for (int i = 0; i < pattern.length; i++) {
                // These values are parsed before the try block, so a non-numeric value here throws
                // NumberFormatException out of the click handler instead of being printed below.
                pattern[i] = Integer.parseInt(tokens[i + 1]);
                Log.d("PATTERN", tokens[i+1]);
            }
            try{
                // The frequency is parsed inside the try block; NumberFormatException is a
                // subclass of IllegalArgumentException, so a bad frequency is printed by the catch
                // below, just like a value that transmit rejects.
                frequency = Integer.parseInt(tokens[0]);
                consumerIrManager.transmit(frequency, pattern);
                Log.d("FREQ", tokens[0]);
            }catch (IllegalArgumentException e){
                e.printStackTrace();
            }

        }else if (!hasIrBlaster){
            // Same no-blaster toast as the legacy path, so the user sees the same message at every
            // API level.
            Context context = getActivity().getApplicationContext();
            CharSequence text = getString(R.string.toast);
            int duration = Toast.LENGTH_LONG;

            Toast toast = Toast.makeText(context, text, duration);
            toast.show();
        }
    }

    /**
     * Binds the legacy backend by getting the "irda" service object and resolving its
     * write_irsend(String) method by reflection. onCreateView calls it only below API 19 and only
     * when hasIrBlaster is already true.
     */
    public void initIrda(){
        // Only reached below KitKat on devices that have the "irda" service.
        irdaService = getActivity().getSystemService("irda");
        // The method is resolved on the runtime class of the service object, since its type is not
        // known at compile time.
        Class<?> irdaClass = irdaService.getClass();
        Class<?>[] paramTypes = new Class<?>[1];
        // A single String parameter matches sendIrdaCode, which invokes the method with exactly
        // one String argument.
        paramTypes[0] = String.class;
        try {
            // The method is looked up by name at runtime. If it is missing, the exception is
            // printed, irdaSendMethod stays unset and hasIrBlaster is cleared.
            irdaSendMethod = irdaClass.getMethod("write_irsend", paramTypes);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            // Clearing the flag makes every later sendIrdaCode call take the toast branch, so it
            // never invokes the still-null method.
            hasIrBlaster = false;
        }
    }

    /**
     * Does nothing beyond the superclass; the view fields keep their old references until the next
     * onCreateView overwrites them.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }
 /**
  * Only stores the ConsumerIrManager. It is called on API 19+ whether or not hasIrBlaster is true,
  * but transmit is reached only when the flag is true.
  */
 @TargetApi(Build.VERSION_CODES.M)
    public void initConsumerIr(){
        consumerIrManager = (ConsumerIrManager) getActivity().getSystemService(Context.CONSUMER_IR_SERVICE);
    }


    /**
     * Setup runs in a fixed order: inflate, flipper wiring, blaster detection, button listeners,
     * the code table, then the backend for this API level. The listeners are attached before
     * irCodes exists, which works because clicks cannot arrive until the view is returned.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.view_flipper, container, false);
        flipperButton = (Button) rootView.findViewById(R.id.view_flipper_button);
        viewFlipper = (ViewFlipper) rootView.findViewById(R.id.viewflipper);
        // Both animations are loaded once, and ViewFlipper reuses them for every page change.
        fadeInAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_in);
        fadeOutAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(),
                android.R.anim.fade_out);

        viewFlipper.setInAnimation(fadeInAnimation);
        viewFlipper.setOutAnimation(fadeOutAnimation);
        flipperButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // showNext wraps around, so tapping on the last page returns to the first.
                viewFlipper.showNext();

            }
        });

        // The detection differs by API level: 19 and up asks the package manager for the consumer
        // IR feature, while older devices only check that an "irda" system service exists. The
        // result is final here except that initIrda can still clear it.
        hasIrBlaster = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                ? getActivity().getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CONSUMER_IR)
                : getActivity().getSystemService("irda") != null;

        //Get buttons from layout
        Button mute = (Button) rootView.findViewById(R.id.mute);
        // Each remote button shares this fragment's onClick, which finds the code by the button's
        // view id; adding a button needs both a listener here and an irCodes entry below, or its
        // taps send nothing.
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
        Button Ok_Up = (Button) rootView.findViewById(R.id.Ok_Up);
        Ok_Up.setOnClickListener(this);
        Button volume_UP = (Button) rootView.findViewById(R.id.volume_UP);
        volume_UP.setOnClickListener(this);
        Button channel_UP = (Button) rootView.findViewById(R.id.channel_UP);
        channel_UP.setOnClickListener(this);
        Button Ok_left = (Button) rootView.findViewById(R.id.Ok_left);
        Ok_left.setOnClickListener(this);
        Button Ok = (Button) rootView.findViewById(R.id.Ok);
        Ok.setOnClickListener(this);
        Button Ok_right = (Button) rootView.findViewById(R.id.Ok_right);
        Ok_right.setOnClickListener(this);
        Button volume_DOWN = (Button) rootView.findViewById(R.id.volume_DOWN);
        volume_DOWN.setOnClickListener(this);
        Button channel_DOWN = (Button) rootView.findViewById(R.id.channel_DOWN);
        channel_DOWN.setOnClickListener(this);
        Button OK_Down = (Button) rootView.findViewById(R.id.OK_Down);
        OK_Down.setOnClickListener(this);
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



        //IR CODES
        irCodes = new SparseArray<String>();
        // Every hex string is converted once here, when the view is created, so the multiplier
        // toIrPattern picks is fixed for this view's life. Keys are view ids, so a repeated id
        // would replace the earlier entry.
        irCodes.put(R.id.powerOnOff, toIrPattern("0000 006D 0022 0003 00AB 00AB 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0742 00AB 00AB 0015 0040 0015 0E44")        );
        irCodes.put(R.id.mute, toIrPattern("0000 006D 0022 0003 00AB 00AB 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0741 00AB 00AB 0015 0040 0015 0E43"));
        irCodes.put(R.id.buttonAV, toIrPattern("0000 006D 0022 0003 00AB 00AB 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0741 00AB 00AB 0015 0040 0015 0E43"));
        irCodes.put(R.id.button1, toIrPattern("0000 006D 0022 0003 00AB 00AB 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0742 00AB 00AB 0015 0040 0015 0E43"));
        irCodes.put(R.id.button2, toIrPattern("0000 006D 0022 0003 00AB 00AB 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0741 00AB 00AB 0015 0040 0015 0E43"));
        irCodes.put(R.id.button3, toIrPattern("0000 006D 0022 0003 00AB 00AB 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0741 00AB 00AB 0015 0040 0015 0E43"));
        irCodes.put(R.id.button4, toIrPattern("0000 006D 0022 0003 00AB 00AB 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0741 00AB 00AB 0015 0040 0015 0E43"));
        irCodes.put(R.id.button5, toIrPattern("0000 006D 0022 0003 00AB 00AB 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0741 00AB 00AB 0015 0040 0015 0E43"));
        irCodes.put(R.id.button6, toIrPattern("0000 006D 0022 0003 00AB 00AB 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0742 00AB 00AB 0015 0040 0015 0E44"));
        irCodes.put(R.id.button7, toIrPattern("0000 006D 0022 0003 00AB 00AB 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0742 00AB 00AB 0015 0040 0015 0E44"));
        irCodes.put(R.id.button8, toIrPattern("0000 006D 0022 0003 00AB 00AB 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0741 00AB 00AB 0015 0040 0015 0E43"));
        irCodes.put(R.id.button9, toIrPattern("0000 006D 0022 0003 00AB 00AB 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0742 00AB 00AB 0015 0040 0015 0E43"));
        irCodes.put(R.id.button0, toIrPattern("0000 006D 0022 0003 00AA 00AA 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0742 00AA 00AA 0015 0040 0015 0E44"));
        irCodes.put(R.id.index, toIrPattern("0000 006D 0022 0003 00AB 00AB 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0741 00AB 00AB 0015 0040 0015 0E43"));
        irCodes.put(R.id.Ch_list, toIrPattern("0000 006D 0022 0003 00AB 00AB 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0741 00AB 00AB 0015 0040 0015 0E43"));
        irCodes.put(R.id.volume_UP, toIrPattern("0000 006D 0022 0003 00AB 00AB 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0742 00AB 00AB 0015 0040 0015 0E44"));
        irCodes.put(R.id.volume_DOWN, toIrPattern("0000 006D 0022 0003 00AB 00AB 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0741 00AB 00AB 0015 0040 0015 0E43"));
        irCodes.put(R.id.channel_UP, toIrPattern("0000 006D 0022 0003 00AB 00AB 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0742 00AB 00AB 0015 0040 0015 0E44"));
        irCodes.put(R.id.channel_DOWN, toIrPattern("0000 006D 0022 0003 00AB 00AB 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0741 00AB 00AB 0015 0040 0015 0E43"));
        irCodes.put(R.id.menu_full, toIrPattern("0000 006C 0000 0011 0013 0013 0013 00A3 0013 0013 0013 00A3 0013 00CB 0013 0013 0013 00A3 0013 00CB 0013 0013 0013 00A3 0013 00CB 0013 0013 0013 00A3 0013 00CB 0013 0013 0013 00A3 0013 1325"));
        irCodes.put(R.id.Ok, toIrPattern("0000 006D 0022 0003 00AB 00AB 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0742 00AB 00AB 0015 0040 0015 0E43"));
        irCodes.put(R.id.Ok_left, toIrPattern("0000 006C 0000 0011 0013 0013 0013 00A3 0013 00CB 0013 0013 0013 00A3 0013 00CB 0013 0013 0013 00A3 0013 0013 0013 00A3 0013 00CB 0013 0013 0013 00A3 0013 00CB 0013 00CB 0013 0013 0013 12FD"));
        irCodes.put(R.id.Ok_right, toIrPattern("0000 006C 0000 0011 0013 0013 0013 00A3 0013 00CB 0013 0013 0013 00A3 0013 0013 0013 00A3 0013 00CB 0013 0013 0013 00A3 0013 00CB 0013 0013 0013 00A3 0013 00CB 0013 0013 0013 00A3 0013 1325"));
        irCodes.put(R.id.Ok_Up, toIrPattern("0000 006D 0022 0003 00AB 00AB 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0742 00AB 00AB 0015 0040 0015 0E43"));
        irCodes.put(R.id.OK_Down, toIrPattern("0000 006D 0022 0003 00AB 00AB 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0742 00AB 00AB 0015 0040 0015 0E43"));
        irCodes.put(R.id.red, toIrPattern("0000 006D 0022 0003 00AB 00AB 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0741 00AB 00AB 0015 0040 0015 0E43"));
        irCodes.put(R.id.green, toIrPattern("0000 006D 0022 0003 00AB 00AB 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0741 00AB 00AB 0015 0040 0015 0E43"));
        irCodes.put(R.id.blue, toIrPattern("0000 006D 0022 0003 00AB 00AB 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0742 00AB 00AB 0015 0040 0015 0E43"));
        irCodes.put(R.id.yellow, toIrPattern("0000 006D 0022 0003 00AB 00AB 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0741 00AB 00AB 0015 0040 0015 0E42"));


        // The same API-level test is used in onClick, so the backend prepared here is always the
        // one that send path uses. Below 19 with no blaster, neither backend is prepared and every
        // click shows the toast.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            initConsumerIr();
        }

        else if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT && hasIrBlaster){
            initIrda();
        }

    // Returns the view with every listener and the code table in place; nothing is sent until the
    // user taps.
    return rootView;
    }

    /**
     * Sends by API level: 19 and up uses ConsumerIrManager, anything lower uses the reflected irda
     * method. The tapped view itself is passed on so that its id selects the code.
     */
    @Override
    public void onClick(View output){

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            sendConsumerIrCode(output);
        }
        else if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT) {
            sendIrdaCode(output);
        }
    }

    /**
     * Turns a string of space-separated four-digit hex words into a comma-separated decimal
     * string. Word 1 becomes the leading frequency value, words 0, 2 and 3 are dropped, and every
     * remaining word is converted from hex and multiplied by one shared multiplier. The result
     * always ends with a comma.
     */
    protected String toIrPattern(String pronto) {
        // The list is copied into an ArrayList because the list from Arrays.asList has a fixed
        // size and its remove calls would throw UnsupportedOperationException. The split is on
        // single spaces, so two spaces in a row leave an empty token that parseInt rejects. Input
        // with fewer than four words throws IndexOutOfBoundsException from the removes below.
        List<String> tokens = new ArrayList<String>(Arrays.asList(pronto.split(" ")));
        // Ignore [0]
        tokens.remove(0);
        // Get frequency
        int frequency = Integer.parseInt(tokens.remove(0), 16);
        // Ignore [2] and [3]
        tokens.remove(0);
        // From here on the list holds only the words after the four header words, and each one is
        // rewritten in place.
        tokens.remove(0);
        // Convert values from hex to dec
        for ( int i = 0; i < tokens.size(); i++ ) {
            // API 19 from 4.4.3 on and HTC devices scale values by 26
            int multiplier = 1;
            // On API 19 before 4.4.3 the words are only converted from hex to decimal, with no
            // scaling.
            if (IrTiming.takesCycleCounts()) {
                // None of the inputs depend on i, so every word in one call gets the same
                // multiplier; IrTiming's answer is checked before the API level or maker.
                multiplier = 1;
            } else if (android.os.Build.VERSION.SDK_INT >= 19 || android.os.Build.MANUFACTURER.equalsIgnoreCase("HTC")) {
                // Example: the word "000A" parses to 10, and with this multiplier it becomes 260.
                // The largest four-digit word, FFFF, gives 65535 × 26 = 1703910, which still fits
                // in an int.
                multiplier = 26;
            } else {
                // Other makers below KitKat get the plain decimal value
                multiplier = 1;
            }

            // Index i counts the list after the four header words are removed.
            tokens.set(i, Integer.toString(Integer.parseInt(tokens.get(i), 16) * multiplier));
        }
        // Example: a frequency word of 0064 (100) gives 1000000 / (100 × 0.241246) = 41451.8,
        // which the int cast truncates to 41451. A word of 0000 divides by 0.0, giving Infinity,
        // and the cast turns that into Integer.MAX_VALUE. This value is put at index 0, ahead of
        // the converted words.
        tokens.add(0,Integer.toString((int)(1000000 / (frequency * 0.241246))));
        // Built by repeated String concatenation, so each step copies the whole string built so
        // far.
        String irPattern = "";
        // Every value, including the last, gets a comma after it, so ["41451","260"] becomes
        // "41451,260,". sendConsumerIrCode relies on split discarding that final empty piece.
        for (String myStr : tokens){
            irPattern += myStr + ",";
        }
        // The string is returned with its trailing comma. sendConsumerIrCode parses it, while
        // sendIrdaCode passes it unchanged to the reflected method.
        return irPattern;
    }
}
