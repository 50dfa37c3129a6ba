/*
 * Turns taps on a TV remote layout into infrared transmissions. When the view is created it wires
 * a ViewFlipper that pages between button panels, decides whether the device has an emitter, and
 * registers the fragment as the listener for each remote button. It also converts one Pronto-style
 * hex string per button into a comma-separated "frequency,duration,..." string, kept in irCodes by
 * view id, and sets up the transmit backend for the running SDK level. A click looks up the
 * clicked button's string and sends it through ConsumerIrManager on SDK 19 and above, or below 19
 * through a write_irsend method found by reflection on the "irda" system service. The SDK test
 * must give the same answer in setup and in onClick, because each path uses only the fields its
 * own setup filled.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.mitsubishi;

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

public class IrRemoteFragment extends Fragment implements View.OnClickListener {

    /**
     * Maps a button's view id to the output of buildIrFrames; it is rebuilt on every onCreateView,
     * and a button with no entry gets a null lookup and sends nothing.
     */
    SparseArray<String> irCodes;
    /**
     * Set in onCreateView and cleared again by initIrdaService if the reflective sender cannot be
     * found; both transmit methods check it before sending and show the toast when it is false.
     */
    Boolean hasIrEmitter;
    /**
     * Assigned only on SDK 19 and above, so it stays null on older devices, where onClick never
     * reaches transmitWithConsumerIr.
     */
    ConsumerIrManager consumerIrManager;

    /**
     * Service object and its write_irsend method for devices below SDK 19; both stay null unless
     * initIrdaService ran and found them.
     */
    Object irdaService;
    Method irsendMethod;

    View rootView;
    Button flipperButton;
    ViewFlipper viewFlipper;
    Animation inAnimation;
    Animation outAnimation;

    /**
     * Passes the stored string to the irda service as it is, frequency first and comma-separated,
     * with no parsing here. Reflection failures are only printed, so a failed send gives the user
     * no feedback.
     */
    private void sendViaReflection(View button) {
        // Retrieve the IR pattern associated with the clicked/touched
        // button from the SparseArray built when the view was created
        String irPattern = irCodes.get(button.getId());

        // Only transmit the pattern if an IR emitter is present
        if (irPattern != null && hasIrEmitter) {
            // Reached only while hasIrEmitter is true; below SDK 19 initIrdaService clears that
            // flag whenever irdaService or irsendMethod is missing, so invoke never runs on a null
            // method.
            try {
                // Call IRDA's irsend hidden method via reflection that transmits
                irsendMethod.invoke(irdaService, irPattern);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }// End if pattern exists and we have an IR emitter
        else {
            // A toast telling the user their phone
            // cannot perform the given task.
            if(!hasIrEmitter){
                // Only a missing emitter shows the toast; a missing pattern with an emitter
                // present is silent.
                Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Parses the stored string back into numbers: field 0 is the carrier frequency in hertz and
     * each later field is a duration passed to ConsumerIrManager.transmit. Example:
     * "38028,263,263," splits into three parts, because String.split drops the trailing empty
     * piece. That gives frequency 38028 and the array {263, 263}.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void transmitWithConsumerIr(View button) {
        String pattern = irCodes.get(button.getId());

        if (pattern != null && hasIrEmitter) {
            String patternArray[] = pattern.split(",");
            // One slot fewer than the parts, since part 0 is the frequency; the trailing comma
            // from buildIrFrames adds no extra part.
            int intPattern[] = new int[patternArray.length - 1];
            for (int i = 0; i < intPattern.length; i++) {
                intPattern[i] = Integer.parseInt(patternArray[i + 1]);
                Log.d("PATTERN", patternArray[i + 1]);
            }
            try {
                // Integer.parseInt throws NumberFormatException, a subclass of
                // IllegalArgumentException, so a bad frequency field is caught and printed here
                // too. A bad duration in the loop above is not inside this try.
                consumerIrManager.transmit(Integer.parseInt(patternArray[0]), intPattern);
                Log.d("FREQ", patternArray[0]);
            }
            catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        else {
            if (!hasIrEmitter) {
                Toast.makeText(getActivity().getApplicationContext(),getString(R.string.toast), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Looks up the "irda" service by name, then the public write_irsend(String) method on its
     * runtime class. If either is missing, hasIrEmitter is cleared. onCreateView calls this only
     * after setting hasIrEmitter, so the flag's earlier assignment cannot overwrite this result.
     */
    public void initIrdaService() {

        irdaService = getActivity().getSystemService("irda");
        if (irdaService == null) {
            hasIrEmitter = false;
            return;
        }
        Class irdaClass = irdaService.getClass();

        Class[] paramString = new Class[1];
        paramString[0] = String.class;

        // Assign the write_irsend method to a Method variable
        try {
            // getMethod finds public methods only, including inherited ones, and matches on the
            // single String parameter.
            irsendMethod = irdaClass.getMethod("write_irsend",paramString);
        } catch (NoSuchMethodException e) {
            hasIrEmitter = false;
            e.printStackTrace();
        }

    }

    /**
     * Fetches the platform IR manager; onCreateView calls this only on SDK 19 and above, the level
     * at which CONSUMER_IR_SERVICE exists.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void initConsumerIrManager() {

        consumerIrManager = (ConsumerIrManager)getActivity().getSystemService(Context.CONSUMER_IR_SERVICE);

    }

    /**
     * Builds everything a click needs, in an order that matters. hasIrEmitter is decided before
     * the backend setup, because initIrdaService is only called when it is true and may then clear
     * it. Listeners are attached before irCodes is filled, which causes no problem, since no click
     * can arrive before the view is returned.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView=inflater.inflate(R.layout.view_flipper,container,false);

        // Get the re  fs for the single button and the ViewFlipper object
        flipperButton = (Button) rootView.findViewById(R.id.view_flipper_button);
        viewFlipper = (ViewFlipper) rootView.findViewById(R.id.viewflipper);
        // Assign the in and out animations from the framework resources
        inAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_in);

        outAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(),android.R.anim.fade_out);


        // Set the in and out animations for the ViewFlipper
        viewFlipper.setInAnimation(inAnimation);
        viewFlipper.setOutAnimation(outAnimation);


        // Logic for clicking the button to swap views
        flipperButton.setOnClickListener(new View.OnClickListener () {
            // Handled by its own listener rather than the fragment's onClick, so the flipper
            // button never sends IR and needs no entry in irCodes.
            @Override
            public void onClick(View view) {
                // Shows the next view in the ViewFlipper
                viewFlipper.showNext();
            }
        });

        // Check if we have an IR emitter on our device
        Context context = getActivity().getApplicationContext();
        PackageManager packageManager = context.getPackageManager();
        // Below SDK 19, the emitter counts as present when the "irda" service exists. From 19 on,
        // it counts as present when the FEATURE_CONSUMER_IR system feature is reported,
        // independent of whether the manager is fetched.
        hasIrEmitter = Build.VERSION.SDK_INT < 19
                ? getActivity().getSystemService("irda") != null
                : packageManager
                        .hasSystemFeature(PackageManager.FEATURE_CONSUMER_IR);

        // Assign this fragment as the click listener of each remote button
        Button btn = (Button) rootView.findViewById(R.id.mute);
        btn.setOnClickListener(this);


        btn = (Button) rootView.findViewById(R.id.powerOnOff);
        btn.setOnClickListener(this);

        btn = (Button) rootView.findViewById(R.id.buttonAV);
        btn.setOnClickListener(this);

        btn = (Button) rootView.findViewById(R.id.button0);
        btn.setOnClickListener(this);

        btn = (Button) rootView.findViewById(R.id.button1);
        btn.setOnClickListener(this);

        btn = (Button) rootView.findViewById(R.id.button2);
        btn.setOnClickListener(this);

        btn = (Button) rootView.findViewById(R.id.button3);
        btn.setOnClickListener(this);

        btn = (Button) rootView.findViewById(R.id.button4);
        btn.setOnClickListener(this);

        btn = (Button) rootView.findViewById(R.id.button5);
        btn.setOnClickListener(this);

        btn = (Button) rootView.findViewById(R.id.button6);
        btn.setOnClickListener(this);

        btn = (Button) rootView.findViewById(R.id.button7);
        btn.setOnClickListener(this);

        btn = (Button) rootView.findViewById(R.id.button8);
        btn.setOnClickListener(this);

        btn = (Button) rootView.findViewById(R.id.button9);
        btn.setOnClickListener(this);

        // index is registered as a listener but never given an entry in irCodes, so its click
        // finds a null pattern and sends nothing when an emitter exists.
        btn = (Button) rootView.findViewById(R.id.index);
        btn.setOnClickListener(this);

        btn = (Button) rootView.findViewById(R.id.Ch_list);
        btn.setOnClickListener(this);

        btn = (Button) rootView.findViewById(R.id.Ok_Up);
        btn.setOnClickListener(this);

        btn = (Button) rootView.findViewById(R.id.volume_UP);
        btn.setOnClickListener(this);

        btn = (Button) rootView.findViewById(R.id.channel_UP);
        btn.setOnClickListener(this);

        btn = (Button) rootView.findViewById(R.id.Ok_left);
        btn.setOnClickListener(this);

        btn = (Button) rootView.findViewById(R.id.Ok);
        btn.setOnClickListener(this);

        btn = (Button) rootView.findViewById(R.id.Ok_right);
        btn.setOnClickListener(this);

        btn = (Button) rootView.findViewById(R.id.volume_DOWN);
        btn.setOnClickListener(this);

        btn = (Button) rootView.findViewById(R.id.channel_DOWN);
        btn.setOnClickListener(this);

        btn = (Button) rootView.findViewById(R.id.OK_Down);
        btn.setOnClickListener(this);

        btn = (Button) rootView.findViewById(R.id.menu_full);
        btn.setOnClickListener(this);

        btn = (Button) rootView.findViewById(R.id.red);
        btn.setOnClickListener(this);


        btn = (Button) rootView.findViewById(R.id.green);
        btn.setOnClickListener(this);


        btn = (Button) rootView.findViewById(R.id.blue);
        btn.setOnClickListener(this);


        btn = (Button) rootView.findViewById(R.id.yellow);
        btn.setOnClickListener(this);


        // Initialize our SparseArray of IR codes
        irCodes = new SparseArray<>();

        //Add each IR code and pattern to the SparseArray

        irCodes.put(R.id.powerOnOff, buildIrFrames("0000 007F 0000 0011 000A 0044 000A 0044 000A 0044 000A 001D 000A 001D 000A 001D 000A 0044 000A 001D 000A 001D 000A 0044 000A 001D 000A 001D 000A 001D 000A 001D 000A 001D 000A 001D 000A 030F"));

        // Each string is converted once, at view creation, using the running device's SDK level
        // and manufacturer, so the stored values differ between devices; changing a code means
        // editing its hex string here.
        irCodes.put(R.id.mute, buildIrFrames("0000 007F 0000 0011 000A 0044 000A 0044 000A 0044 000A 001D 000A 001D 000A 001D 000A 0044 000A 001D 000A 001D 000A 0044 000A 001D 000A 001D 000A 0044 000A 0044 000A 001D 000A 001D 000A 030F"));

        irCodes.put(R.id.buttonAV, buildIrFrames("0000 007F 0000 0011 000A 0044 000A 0044 000A 0044 000A 001D 000A 001D 000A 001D 000A 0044 000A 001D 000A 0044 000A 0044 000A 001D 000A 001D 000A 0044 000A 001D 000A 0044 000A 001D 000A 030F"));
        irCodes.put(R.id.button1, buildIrFrames("0000 007F 0000 0011 000A 0044 000A 0044 000A 0044 000A 001D 000A 001D 000A 001D 000A 0044 000A 001D 000A 001D 000A 001D 000A 001D 000A 001D 000A 001D 000A 001D 000A 001D 000A 001D 000A 030F"));
        irCodes.put(R.id.button2, buildIrFrames("0000 007F 0000 0011 000A 0044 000A 0044 000A 0044 000A 001D 000A 001D 000A 001D 000A 0044 000A 001D 000A 001D 000A 001D 000A 001D 000A 0044 000A 001D 000A 001D 000A 001D 000A 001D 000A 030F"));
        irCodes.put(R.id.button3, buildIrFrames("0000 007F 0000 0011 000A 0044 000A 0044 000A 0044 000A 001D 000A 001D 000A 001D 000A 0044 000A 001D 000A 001D 000A 001D 000A 001D 000A 001D 000A 0044 000A 001D 000A 001D 000A 001D 000A 030F"));
        irCodes.put(R.id.button4, buildIrFrames("0000 007F 0000 0011 000A 0044 000A 0044 000A 0044 000A 001D 000A 001D 000A 001D 000A 0044 000A 001D 000A 001D 000A 001D 000A 001D 000A 0044 000A 0044 000A 001D 000A 001D 000A 001D 000A 030F"));
        irCodes.put(R.id.button5, buildIrFrames("0000 007F 0000 0011 000A 0044 000A 0044 000A 0044 000A 001D 000A 001D 000A 001D 000A 0044 000A 001D 000A 001D 000A 001D 000A 001D 000A 001D 000A 001D 000A 0044 000A 001D 000A 001D 000A 030F"));
        irCodes.put(R.id.button6, buildIrFrames("0000 007F 0000 0011 000A 0044 000A 0044 000A 0044 000A 001D 000A 001D 000A 001D 000A 0044 000A 001D 000A 001D 000A 001D 000A 001D 000A 0044 000A 001D 000A 0044 000A 001D 000A 001D 000A 030F"));
        irCodes.put(R.id.button7, buildIrFrames("0000 007F 0000 0011 000A 0044 000A 0044 000A 0044 000A 001D 000A 001D 000A 001D 000A 0044 000A 001D 000A 001D 000A 001D 000A 001D 000A 001D 000A 0044 000A 0044 000A 001D 000A 001D 000A 030F"));
        irCodes.put(R.id.button8, buildIrFrames("0000 007F 0000 0011 000A 0044 000A 0044 000A 0044 000A 001D 000A 001D 000A 001D 000A 0044 000A 001D 000A 001D 000A 001D 000A 001D 000A 0044 000A 0044 000A 0044 000A 001D 000A 001D 000A 030F"));
        irCodes.put(R.id.button9, buildIrFrames("0000 007F 0000 0011 000A 0044 000A 0044 000A 0044 000A 001D 000A 001D 000A 001D 000A 0044 000A 001D 000A 0044 000A 001D 000A 001D 000A 001D 000A 001D 000A 001D 000A 001D 000A 001D 000A 030F"));
        irCodes.put(R.id.button0, buildIrFrames("0000 007F 0000 0011 000A 0044 000A 0044 000A 0044 000A 001D 000A 001D 000A 001D 000A 0044 000A 001D 000A 0044 000A 001D 000A 001D 000A 0044 000A 001D 000A 001D 000A 001D 000A 001D 000A 030F"));
        irCodes.put(R.id.Ch_list, buildIrFrames("0000 007F 0000 0011 000A 0044 000A 0044 000A 0044 000A 001D 000A 001D 000A 001D 000A 0044 000A 001D 000A 0044 000A 0044 000A 001D 000A 001D 000A 001D 000A 0044 000A 0044 000A 001D 000A 030F"));

        irCodes.put(R.id.volume_UP, buildIrFrames("0000 007F 0000 0011 000A 0044 000A 0044 000A 0044 000A 001D 000A 001D 000A 001D 000A 0044 000A 001D 000A 001D 000A 0044 000A 001D 000A 001D 000A 001D 000A 0044 000A 001D 000A 001D 000A 030F"));
        irCodes.put(R.id.volume_DOWN, buildIrFrames("0000 007F 0000 0011 000A 0044 000A 0044 000A 0044 000A 001D 000A 001D 000A 001D 000A 0044 000A 001D 000A 001D 000A 0044 000A 001D 000A 0044 000A 001D 000A 0044 000A 001D 000A 001D 000A 030F"));
        irCodes.put(R.id.channel_UP, buildIrFrames("0000 007F 0000 0011 000A 0044 000A 0044 000A 0044 000A 001D 000A 001D 000A 001D 000A 0044 000A 001D 000A 001D 000A 0044 000A 001D 000A 0044 000A 001D 000A 001D 000A 001D 000A 001D 000A 030F"));
        irCodes.put(R.id.channel_DOWN, buildIrFrames("0000 007F 0000 0011 000A 0044 000A 0044 000A 0044 000A 001D 000A 001D 000A 001D 000A 0044 000A 001D 000A 001D 000A 0044 000A 001D 000A 001D 000A 0044 000A 001D 000A 001D 000A 001D 000A 030F"));
        irCodes.put(R.id.menu_full, buildIrFrames("0000 007F 0000 0011 000A 0044 000A 0044 000A 0044 000A 001D 000A 001D 000A 001D 000A 0044 000A 001D 000A 001D 000A 0044 000A 001D 000A 001D 000A 0044 000A 001D 000A 0044 000A 001D 000A 030F"));

        irCodes.put(R.id.Ok, buildIrFrames("0000 007F 0000 0011 000A 0044 000A 0044 000A 0044 000A 001D 000A 001D 000A 001D 000A 0044 000A 001D 000A 0044 000A 001D 000A 0044 000A 001D 000A 0044 000A 0044 000A 001D 000A 001D 000A 030F"));
        irCodes.put(R.id.Ok_left, buildIrFrames("0000 007F 0000 0011 000A 0044 000A 0044 000A 0044 000A 001D 000A 001D 000A 001D 000A 0044 000A 001D 000A 0044 000A 001D 000A 0044 000A 001D 000A 001D 000A 0044 000A 0044 000A 001D 000A 030F"));
        irCodes.put(R.id.Ok_right, buildIrFrames("0000 007F 0000 0011 000A 0044 000A 0044 000A 0044 000A 001D 000A 001D 000A 001D 000A 0044 000A 001D 000A 0044 000A 001D 000A 0044 000A 0044 000A 001D 000A 0044 000A 0044 000A 001D 000A 030F"));
        irCodes.put(R.id.Ok_Up, buildIrFrames("0000 007F 0000 0011 000A 0044 000A 0044 000A 0044 000A 001D 000A 001D 000A 001D 000A 0044 000A 001D 000A 0044 000A 001D 000A 001D 000A 001D 000A 001D 000A 001D 000A 0044 000A 001D 000A 030F"));
        irCodes.put(R.id.OK_Down, buildIrFrames("0000 007F 0000 0011 000A 0044 000A 0044 000A 0044 000A 001D 000A 001D 000A 001D 000A 0044 000A 001D 000A 0044 000A 001D 000A 001D 000A 0044 000A 001D 000A 001D 000A 0044 000A 001D 000A 030F"));
        irCodes.put(R.id.red, buildIrFrames("0000 007F 0000 0011 000A 0044 000A 0044 000A 0044 000A 001D 000A 001D 000A 001D 000A 0044 000A 001D 000A 0044 000A 0044 000A 0044 000A 001D 000A 001D 000A 0044 000A 0044 000A 001D 000A 030F"));
        irCodes.put(R.id.green, buildIrFrames("0000 007F 0000 0011 000A 0044 000A 0044 000A 0044 000A 001D 000A 001D 000A 001D 000A 0044 000A 001D 000A 0044 000A 001D 000A 0044 000A 0044 000A 001D 000A 001D 000A 0044 000A 0044 000A 030F"));
        irCodes.put(R.id.blue, buildIrFrames("0000 007F 0000 0011 000A 0044 000A 0044 000A 0044 000A 001D 000A 001D 000A 001D 000A 0044 000A 001D 000A 0044 000A 001D 000A 0044 000A 001D 000A 001D 000A 001D 000A 0044 000A 0044 000A 030F"));
        irCodes.put(R.id.yellow, buildIrFrames("0000 007F 0000 0011 000A 0044 000A 0044 000A 0044 000A 001D 000A 001D 000A 001D 000A 0044 000A 001D 000A 0044 000A 001D 000A 0044 000A 001D 000A 0044 000A 001D 000A 0044 000A 0044 000A 030F"));

        // If we're running KitKat or above initialize the ConsumerIrManager
        // otherwise, if we have an ir emitter, set up the reflective methods
        if(Build.VERSION.SDK_INT >= 19)
        {
            // There is no emitter check on this branch; the manager is fetched even without the
            // feature, and hasIrEmitter alone stops transmit.
            initConsumerIrManager();
        }
        else if(Build.VERSION.SDK_INT < 19 && hasIrEmitter)
        {
            // Skipped when no emitter was found, leaving irdaService and irsendMethod null; clicks
            // then only reach the toast.
            initIrdaService();
        }
        return rootView;
    }

    @Override
    public void onClick(View v) {
        // Uses the same SDK 19 split as the backend setup in onCreateView, so each branch touches only the
        // field that was initialised for it.
        if (Build.VERSION.SDK_INT >= 19) {
            // If we're running with KitKat or higher, use the ConsumerIrManager
            transmitWithConsumerIr(v);
        } else if (Build.VERSION.SDK_INT < 19) {
            // Otherwise, use the reflective method
            sendViaReflection(v);
        }

    }
    /**
     * Converts a space-separated hex string into "frequency,d1,d2,...," for the transmit methods.
     * Words are split on single spaces, so doubled spaces yield empty words and parseInt throws;
     * fewer than four words make the remove calls throw. The second word is the frequency word,
     * the first, third and fourth are dropped, and every remaining word is a duration. After the
     * loop, the frequency word becomes hertz as 1000000 / (word × 0.241246), truncated; for
     * example, 109 gives 38028, which is put back at the front.
     */
    protected String buildIrFrames(String pat)
    {
        String pattern = pat;
        // Wrapped in a new ArrayList because the list from Arrays.asList is fixed-size, and remove
        // on it would throw.
        List<String> irList = new ArrayList<String>(Arrays.asList(pattern.split(" ")));
        String temp, finalIrPattern = "";
        //Remove the first element as it's not required in IR conversion
        irList.remove(0);
        //Save the frequency information
        int frequency = Integer.parseInt(irList.remove(0), 16);
        //Remove next two elements as they are not required in IR conversion
        irList.remove(0);
        irList.remove(0);

        //Convert and store signal timing information
        for(int i=0;i<irList.size();i++)
        {
            // Timing conversion depends on the platform. SDK 19 before 4.4.3 takes the plain
            // decimal count, so "0010" becomes 16. Below 19, non-HTC devices take the plain decimal
            // count too. HTC below 19 multiplies the count by 26, so "0010" becomes 416. SDK 19
            // from 4.4.3 and above multiply it by the carrier period in microseconds.
            if(IrTiming.takesCycleCounts())
            {
                // The branches are tried in order and the first match wins. Example: a duration
                // word 000A gives 10 here and on the older non-HTC branch.
                temp = Integer.toString(Integer.parseInt(irList.get(i), 16));
            }
            else if (Build.VERSION.SDK_INT < 19 && !Build.MANUFACTURER.equalsIgnoreCase("HTC"))
            {
                // Older non-HTC devices get the plain decimal count
                temp = Integer.toString(Integer.parseInt(irList.get(i), 16));
            }    
            else
            {
                // From SDK 19 the count is multiplied by the carrier period, word × 0.241246
                // microseconds, and rounded. With frequency word 109 and duration 10, that is 10 ×
                // 109 × 0.241246 = 262.96, stored as 263. HTC below 19 gets 10 × 26 = 260. The raw
                // frequency word is used here because its conversion to hertz happens only after
                // this loop.
                temp = Integer.toString(Build.VERSION.SDK_INT >= 19
                        ? (int) Math.round(Integer.parseInt(irList.get(i), 16) * frequency * 0.241246)
                        : Integer.parseInt(irList.get(i), 16) * 26);    
            }
                    
            // Overwrites each word in place, so the list keeps its length and order, and the
            // durations stay aligned for transmit.
            irList.set(i, temp);
        }

        //Convert the Pronto frequency word to a carrier frequency
        frequency = (int) (1000000/(frequency*0.241246));

        //Insert frequency back into the list of items
        irList.add(0, Integer.toString(frequency));
        //Store the result into a string with comma separated parts
        for(String s:irList){ finalIrPattern += s + ","; }
        //Return our IR pattern
        return finalIrPattern;
    }// End buildIrFrames



}
