/*
 * Shows a remote-control layout inside a ViewFlipper and sends an infrared code when a remote
 * button is tapped. onCreateView wires the buttons and decides whether the device can transmit. It
 * also converts each button's hex code string once with buildIrPattern into a comma-separated
 * form, and sets up one of two senders. onClick then picks the sender by API level:
 * ConsumerIrManager from API 19 on, or below that a write_irsend method looked up by reflection on
 * the irda system service. The fields filled in onCreateView (irCodes, hasIrBlaster and the sender
 * objects) are the state every click reads, so clicks rely on onCreateView having run first.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.rca;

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
 * Acts as the single click listener for every remote button, so onClick tells them apart only by
 * view id through irCodes; the flip button has its own listener instead.
 */
public class IrRemoteFragment2 extends Fragment implements View.OnClickListener
{
    /**
     * Object returned by getSystemService("irda"); set only by initIrda and used as the receiver
     * whenever irdaWriteMethod is invoked.
     */
    Object irService;
    /**
     * Reflected write_irsend(String) of irService. It stays null when initIrda is not called or
     * cannot find the method, and in both cases hasIrBlaster is false below API 19, so sendViaIrda
     * does not invoke it.
     */
    Method irdaWriteMethod;
    /**
     * Maps a button's view id to its already converted code string: frequency field first, then
     * comma-separated durations, then a trailing comma. Ids with no entry, such as index and the
     * red, green, blue and yellow buttons, return null from get and send nothing.
     */
    SparseArray<String> irCodes;
    View rootView;

    /**
     * Cycled by flipButton; both fade animations are loaded once in onCreateView and attached to
     * this flipper.
     */
    ViewFlipper viewFlipper;
    Button flipButton;
    Animation fadeInAnimation;
    Animation fadeOutAnimation;
    /**
     * Boxed Boolean, so it is null until onCreateView assigns it, and the send methods unbox it in
     * their conditions. initIrda may later overwrite it with false.
     */
    Boolean hasIrBlaster;

    /**
     * Sends the whole converted string, leading frequency field and trailing comma included, as
     * the single String argument of write_irsend. A reflection failure, or an exception thrown
     * inside write_irsend and wrapped in InvocationTargetException, is only printed, so the user
     * sees no message. When a blaster exists but the id has no code, nothing happens at all.
     */
    private void sendViaIrda(View view) {

        String pattern = irCodes.get(view.getId());
        if(pattern != null && hasIrBlaster) {
            try {
                irdaWriteMethod.invoke(irService, pattern);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        } else if(!hasIrBlaster) {
            // Shown only when no IR blaster was found.
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Splits the converted string back apart: field 0 is the carrier frequency for transmit and
     * the rest become the duration array. For "41451,386,386," split drops the trailing empty
     * field and yields three fields, so irSignal gets length 2, holding 386 and 386.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void sendViaConsumerIr(View view) {
        String pattern = irCodes.get(view.getId());
        if(pattern != null && hasIrBlaster) {
            String[] splitPattern = pattern.split(",");
            // convert the pattern to an integer array
            int[] irSignal = new int[splitPattern.length-1];
            for(int i = 0; i < irSignal.length; i++) {

                // Offset by one because field 0 is the frequency; a field that is not a decimal
                // integer makes parseInt throw NumberFormatException on this line.
                irSignal[i] = Integer.parseInt(splitPattern[i+1]);
                Log.d("PATTERN", splitPattern[i+1]);
            }
            // transmit the Infrared signal
            try {
                // A NumberFormatException from parsing field 0 is a subclass of
                // IllegalArgumentException, so it is caught here along with any
                // IllegalArgumentException from transmit; both are only printed.
                consumerIrManager.transmit(Integer.parseInt(splitPattern[0]), irSignal);
                Log.d("FREQ", splitPattern[0]);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }  else if(!hasIrBlaster) {
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();
        }
    }

    // Get the irService for pre-KitKat devices (reflection)
    public void initIrda() {
        // Reached only when the API level is below 19 and the irda service exists.
        irService = getActivity().getSystemService("irda");
        Class irdaClass = irService.getClass();
        // getMethod matches exact parameter types, so this lookup finds only a public write_irsend
        // that takes exactly one String.
        Class[] paramTypes = new Class[1];
        paramTypes[0]= String.class;
        try {
            // Looked up by name with a single String parameter. If no such method exists,
            // irdaWriteMethod stays null and hasIrBlaster is cleared.
            irdaWriteMethod = irdaClass.getMethod("write_irsend",paramTypes);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            hasIrBlaster = false;
        }
    }
    /**
     * Set only by initConsumerIr; sendViaConsumerIr uses it only while hasIrBlaster is true.
     */
    ConsumerIrManager consumerIrManager;

    // Get the irService for KitKat devices
    @TargetApi(Build.VERSION_CODES.M)
    public void initConsumerIr(){
        // onCreateView calls this on every device at API 19 or above, whether or not hasIrBlaster
        // is true.
        consumerIrManager = (ConsumerIrManager) getActivity().getSystemService(Context.CONSUMER_IR_SERVICE);
    }

   @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
       // Inflated with attachToRoot false; the returned view is handed back to the fragment
       // machinery, which attaches it itself.
       rootView = inflater.inflate(R.layout.view_flipper, container, false);

       flipButton = (Button) rootView.findViewById(R.id.view_flipper_button);
       viewFlipper = (ViewFlipper) rootView.findViewById(R.id.viewflipper);
       fadeInAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(),
               android.R.anim.fade_in);
       fadeOutAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(),
               android.R.anim.fade_out);
       // The flipper plays fadeInAnimation on the entering child and fadeOutAnimation on the
       // leaving child at each showNext.
       viewFlipper.setInAnimation(fadeInAnimation);
       viewFlipper.setOutAnimation(fadeOutAnimation);
       flipButton.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view)
           {
               // showNext moves to the next child and wraps back to the first after the last, so
               // repeated taps cycle through the pages.
               viewFlipper.showNext();
           }
       });


       // Computed before initIrda runs because initIrda is guarded by it and may overwrite it with
       // false. From API 19 the package manager's consumer-IR feature flag decides; below that,
       // the mere presence of the irda service does.
       hasIrBlaster = Build.VERSION.SDK_INT >= 19
               ? getActivity().getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CONSUMER_IR)
               : getActivity().getSystemService("irda") != null;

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



        // Built before onCreateView returns, so any click finds the map filled. Each code is
        // converted once here against the running device's API level and manufacturer, and stored
        // in its ready-to-send form rather than as hex.
        irCodes = new SparseArray<>();
        irCodes.put(R.id.powerOnOff, this.buildIrPattern("0000 0047 0000 001A 00D7 00D7 001B 0036 001B 006B 001B 006B 001B 006B 001B 0036 001B 0036 001B 006B 001B 0036 001B 006B 001B 0036 001B 006B 001B 0036 001B 006B 001B 0036 001B 0036 001B 0036 001B 006B 001B 006B 001B 0036 001B 006B 001B 0036 001B 006B 001B 0036 001B 006B 001B 0193"));
        irCodes.put(R.id.mute, this.buildIrPattern("0000 0047 0000 001A 00D7 00D7 001B 0036 001B 006B 001B 006B 001B 006B 001B 0036 001B 0036 001B 006B 001B 006B 001B 006B 001B 006B 001B 006B 001B 006B 001B 006B 001B 0036 001B 0036 001B 0036 001B 006B 001B 006B 001B 0036 001B 0036 001B 0036 001B 0036 001B 0036 001B 0036 001B 0193"));
        irCodes.put(R.id.buttonAV, this.buildIrPattern("0000 0047 0000 001A 00D7 00D7 001B 0036 001B 006B 001B 006B 001B 006B 001B 006B 001B 0036 001B 006B 001B 0036 001B 0036 001B 0036 001B 006B 001B 006B 001B 006B 001B 0036 001B 0036 001B 0036 001B 0036 001B 006B 001B 0036 001B 006B 001B 006B 001B 006B 001B 0036 001B 0036 001B 0193"));
        irCodes.put(R.id.button1, this.buildIrPattern("0000 0047 0000 001A 00D7 00D7 001B 0036 001B 006B 001B 006B 001B 006B 001B 0036 001B 0036 001B 006B 001B 006B 001B 0036 001B 0036 001B 0036 001B 006B 001B 006B 001B 0036 001B 0036 001B 0036 001B 006B 001B 006B 001B 0036 001B 0036 001B 006B 001B 006B 001B 006B 001B 0036 001B 0193"));
        irCodes.put(R.id.button2, this.buildIrPattern("0000 0047 0000 001A 00D7 00D7 001B 0036 001B 006B 001B 006B 001B 006B 001B 0036 001B 0036 001B 006B 001B 006B 001B 0036 001B 0036 001B 006B 001B 0036 001B 006B 001B 0036 001B 0036 001B 0036 001B 006B 001B 006B 001B 0036 001B 0036 001B 006B 001B 006B 001B 0036 001B 006B 001B 0193"));
        irCodes.put(R.id.button3, this.buildIrPattern("0000 0047 0000 001A 00D7 00D7 001B 0036 001B 006B 001B 006B 001B 006B 001B 0036 001B 0036 001B 006B 001B 006B 001B 0036 001B 0036 001B 006B 001B 006B 001B 006B 001B 0036 001B 0036 001B 0036 001B 006B 001B 006B 001B 0036 001B 0036 001B 006B 001B 006B 001B 0036 001B 0036 001B 0193"));
        irCodes.put(R.id.button4, this.buildIrPattern("0000 0047 0000 001A 00D7 00D7 001B 0036 001B 006B 001B 006B 001B 006B 001B 0036 001B 0036 001B 006B 001B 006B 001B 0036 001B 006B 001B 0036 001B 0036 001B 006B 001B 0036 001B 0036 001B 0036 001B 006B 001B 006B 001B 0036 001B 0036 001B 006B 001B 0036 001B 006B 001B 006B 001B 0193"));
        irCodes.put(R.id.button5, this.buildIrPattern("0000 0047 0000 001A 00D7 00D7 001B 0036 001B 006B 001B 006B 001B 006B 001B 0036 001B 0036 001B 006B 001B 006B 001B 0036 001B 006B 001B 0036 001B 006B 001B 006B 001B 0036 001B 0036 001B 0036 001B 006B 001B 006B 001B 0036 001B 0036 001B 006B 001B 0036 001B 006B 001B 0036 001B 0193"));
        irCodes.put(R.id.button6, this.buildIrPattern("0000 0047 0000 001A 00D7 00D7 001B 0036 001B 006B 001B 006B 001B 006B 001B 0036 001B 0036 001B 006B 001B 006B 001B 0036 001B 006B 001B 006B 001B 0036 001B 006B 001B 0036 001B 0036 001B 0036 001B 006B 001B 006B 001B 0036 001B 0036 001B 006B 001B 0036 001B 0036 001B 006B 001B 0193"));
        irCodes.put(R.id.button7, this.buildIrPattern("0000 0047 0000 001A 00D7 00D7 001B 0036 001B 006B 001B 006B 001B 006B 001B 0036 001B 0036 001B 006B 001B 006B 001B 0036 001B 006B 001B 006B 001B 006B 001B 006B 001B 0036 001B 0036 001B 0036 001B 006B 001B 006B 001B 0036 001B 0036 001B 006B 001B 0036 001B 0036 001B 0036 001B 0193"));
        irCodes.put(R.id.button8, this.buildIrPattern("0000 0047 0000 001A 00D7 00D7 001B 0036 001B 006B 001B 006B 001B 006B 001B 0036 001B 0036 001B 006B 001B 006B 001B 006B 001B 0036 001B 0036 001B 0036 001B 006B 001B 0036 001B 0036 001B 0036 001B 006B 001B 006B 001B 0036 001B 0036 001B 0036 001B 006B 001B 006B 001B 006B 001B 0193"));
        irCodes.put(R.id.button9, this.buildIrPattern("0000 0047 0000 001A 00D7 00D7 001B 0036 001B 006B 001B 006B 001B 006B 001B 0036 001B 0036 001B 006B 001B 006B 001B 006B 001B 0036 001B 0036 001B 006B 001B 006B 001B 0036 001B 0036 001B 0036 001B 006B 001B 006B 001B 0036 001B 0036 001B 0036 001B 006B 001B 006B 001B 0036 001B 0193"));
        irCodes.put(R.id.button0, this.buildIrPattern("0000 0047 0000 001A 00D7 00D7 001B 0036 001B 006B 001B 006B 001B 006B 001B 0036 001B 0036 001B 006B 001B 006B 001B 0036 001B 0036 001B 0036 001B 0036 001B 006B 001B 0036 001B 0036 001B 0036 001B 006B 001B 006B 001B 0036 001B 0036 001B 006B 001B 006B 001B 006B 001B 006B 001B 0193"));
        irCodes.put(R.id.Ch_list, this.buildIrPattern("0000 0047 0000 001A 00D7 00D7 001B 0036 001B 006B 001B 006B 001B 006B 001B 0036 001B 006B 001B 006B 001B 0036 001B 0036 001B 0036 001B 0036 001B 006B 001B 006B 001B 0036 001B 0036 001B 0036 001B 006B 001B 0036 001B 0036 001B 006B 001B 006B 001B 006B 001B 006B 001B 0036 001B 0193"));
        irCodes.put(R.id.volume_UP, this.buildIrPattern("0000 0047 0000 001A 00D7 00D7 001B 0036 001B 006B 001B 006B 001B 006B 001B 0036 001B 0036 001B 006B 001B 0036 001B 006B 001B 006B 001B 006B 001B 006B 001B 006B 001B 0036 001B 0036 001B 0036 001B 006B 001B 006B 001B 0036 001B 006B 001B 0036 001B 0036 001B 0036 001B 0036 001B 0193"));
        irCodes.put(R.id.volume_DOWN, this.buildIrPattern("0000 0047 0000 001A 00D7 00D7 001B 0036 001B 006B 001B 006B 001B 006B 001B 0036 001B 0036 001B 006B 001B 0036 001B 006B 001B 006B 001B 006B 001B 0036 001B 006B 001B 0036 001B 0036 001B 0036 001B 006B 001B 006B 001B 0036 001B 006B 001B 0036 001B 0036 001B 0036 001B 006B 001B 0193"));
        irCodes.put(R.id.channel_UP, this.buildIrPattern("0000 0047 0000 001A 00D7 00D7 001B 0036 001B 006B 001B 006B 001B 006B 001B 0036 001B 0036 001B 006B 001B 0036 001B 006B 001B 006B 001B 0036 001B 006B 001B 006B 001B 0036 001B 0036 001B 0036 001B 006B 001B 006B 001B 0036 001B 006B 001B 0036 001B 0036 001B 006B 001B 0036 001B 0193"));
        irCodes.put(R.id.channel_DOWN, this.buildIrPattern("0000 0047 0000 001A 00D7 00D7 001B 0036 001B 006B 001B 006B 001B 006B 001B 0036 001B 0036 001B 006B 001B 0036 001B 006B 001B 006B 001B 0036 001B 0036 001B 006B 001B 0036 001B 0036 001B 0036 001B 006B 001B 006B 001B 0036 001B 006B 001B 0036 001B 0036 001B 006B 001B 006B 001B 0193"));

        irCodes.put(R.id.menu_full, this.buildIrPattern("0000 0047 0000 001A 00D7 00D7 001B 0036 001B 006B 001B 006B 001B 006B 001B 0036 001B 0036 001B 0036 001B 0036 001B 006B 001B 0036 001B 0036 001B 0036 001B 006B 001B 0036 001B 0036 001B 0036 001B 006B 001B 006B 001B 006B 001B 006B 001B 0036 001B 006B 001B 006B 001B 006B 001B 0193"));
        irCodes.put(R.id.Ok, this.buildIrPattern("0000 0047 0000 001A 00D7 00D7 001B 0036 001B 006B 001B 006B 001B 006B 001B 006B 001B 006B 001B 006B 001B 006B 001B 0036 001B 006B 001B 0036 001B 0036 001B 006B 001B 0036 001B 0036 001B 0036 001B 0036 001B 0036 001B 0036 001B 0036 001B 006B 001B 0036 001B 006B 001B 006B 001B 0193"));
        irCodes.put(R.id.Ok_left, this.buildIrPattern("0000 0047 0000 001A 00D7 00D7 001B 0036 001B 006B 001B 006B 001B 006B 001B 0036 001B 006B 001B 0036 001B 006B 001B 0036 001B 006B 001B 006B 001B 0036 001B 006B 001B 0036 001B 0036 001B 0036 001B 006B 001B 0036 001B 006B 001B 0036 001B 006B 001B 0036 001B 0036 001B 006B 001B 0193"));
        irCodes.put(R.id.Ok_right, this.buildIrPattern("0000 0047 0000 001A 00D7 00D7 001B 0036 001B 006B 001B 006B 001B 006B 001B 0036 001B 006B 001B 0036 001B 006B 001B 0036 001B 006B 001B 006B 001B 006B 001B 006B 001B 0036 001B 0036 001B 0036 001B 006B 001B 0036 001B 006B 001B 0036 001B 006B 001B 0036 001B 0036 001B 0036 001B 0193"));
        irCodes.put(R.id.Ok_Up, this.buildIrPattern("0000 0047 0000 001A 00D7 00D7 001B 0036 001B 006B 001B 006B 001B 006B 001B 0036 001B 006B 001B 0036 001B 006B 001B 006B 001B 0036 001B 0036 001B 006B 001B 006B 001B 0036 001B 0036 001B 0036 001B 006B 001B 0036 001B 006B 001B 0036 001B 0036 001B 006B 001B 006B 001B 0036 001B 0193"));
        irCodes.put(R.id.OK_Down, this.buildIrPattern("0000 0047 0000 001A 00D7 00D7 001B 0036 001B 006B 001B 006B 001B 006B 001B 0036 001B 006B 001B 0036 001B 006B 001B 006B 001B 0036 001B 0036 001B 0036 001B 006B 001B 0036 001B 0036 001B 0036 001B 006B 001B 0036 001B 006B 001B 0036 001B 0036 001B 006B 001B 006B 001B 006B 001B 0193"));



        int apiLevel = Build.VERSION.SDK_INT;
        // This threshold must match the one in onClick so the service that gets set up is the one
        // the send path uses. Below 19 without the irda service, no service is set up and a click
        // only shows the toast.
        if(apiLevel >= 19)
            initConsumerIr();
        else if(apiLevel < 19 && hasIrBlaster)
            initIrda();


        return rootView;
    }

    /**
     * Uses the same API 19 threshold as onCreateView, so a click goes to the sender set up there.
     * The else-if condition is always true when reached, so every click is routed to one of the
     * two senders.
     */
    @Override
    public void onClick(View view) {
        int apiLevel = Build.VERSION.SDK_INT;
        if(apiLevel >= 19){
            sendViaConsumerIr(view);
        }else if(apiLevel < 19){
            sendViaIrda(view);
        }
    }

    /**
     * convert/build an IR pattern to match the sending requirements of older devices running KitKat and newer
     * @param IrPattern The IR pattern in hex string format
     * @return String The IR pattern in the format that can be directly used with appropriate ConsumerIrManager or proprietary android manufacturer Irda APIs.
     */
    protected String buildIrPattern(String IrPattern) {
        // Wrapped in an ArrayList because the list from Arrays.asList is fixed-size, and the
        // remove and add calls below would fail on it. Words must be separated by single spaces;
        // an empty word in a position that gets parsed makes parseInt throw.
        List<String> pattern = new ArrayList<String>(Arrays.asList(IrPattern.split(" ")));
        // For the header "0000 0064 0000 0001 0010 0010", the first word is dropped, 0064 becomes
        // frequency 100 and the next two words are dropped, leaving "0010" and "0010" for the loop
        // to convert.
        pattern.remove(0); // remove first element

        // get the frequency
        int frequency = Integer.parseInt(pattern.remove(0), 16); // Remove and get the frequency

        // The next two elements are related to the sequence length
        pattern.remove(0); // not used
        pattern.remove(0); // not used

        // Converts in place with set, so the list keeps its size and order; each word is read as
        // hexadecimal before its branch decides the scaling.
        for(int i = 0; i < pattern.size(); i++) {

            // On API 19 before 4.4.3, each hex word becomes its decimal value unscaled, e.g. "0010"
            // becomes "16". Because this branch is tested first, HTC devices there land here
            // too.
            if(IrTiming.takesCycleCounts()){

                pattern.set(i, Integer.toString(Integer.parseInt(pattern.get(i), 16)));

            } else if(Build.VERSION.SDK_INT >= 19 || Build.MANUFACTURER.equalsIgnoreCase("HTC")) {

                // From 4.4.3 on each value is multiplied by the carrier period in microseconds
                // (frequency word * 0.241246), e.g. "0010" with "0064" gives 386. On HTC below 19
                // it is multiplied by 26, so "0010" gives 416.
                pattern.set(i, Integer.toString((int) Math.round(Integer.parseInt(pattern.get(i), 16) * (Build.VERSION.SDK_INT >= 19 ? frequency * 0.241246 : 26))));
            } else {
                // other pre-KitKat devices get the decimal value unscaled
                pattern.set(i, Integer.toString(Integer.parseInt(pattern.get(i), 16)));
            }
        }

        // For frequency 100 this is 1000000 / 24.1246 = 41451.46, which the cast cuts to 41451. A
        // frequency word of 0 divides by zero in double arithmetic, giving Infinity, which the int
        // cast turns into Integer.MAX_VALUE.
        double msPerTick = 1000000D/(frequency * 0.241246);
        // Placed at index 0 so it becomes the first comma field, which sendViaConsumerIr parses
        // and passes to transmit as the carrier frequency; sendViaIrda sends it inside the whole
        // string.
        pattern.add(0, Integer.toString((int)msPerTick));

        // Every value is followed by a comma, so the result always ends with ",", e.g.
        // "41451,386,386,".
        String convertedPattern = "";
        // The list always holds at least the inserted frequency value, so the result has at least
        // one field even when the header is followed by no durations.
        for(String s : pattern) {
            convertedPattern = convertedPattern + s + ",";
        }
        return convertedPattern;
    }

}
