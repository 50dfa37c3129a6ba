/*
 * Builds a TV remote screen whose buttons send infrared codes, with a flip button that cycles
 * through the pages of a ViewFlipper. When the view is created, every remote button is routed to
 * this fragment's onClick. Each button's hex code string is turned into a comma-separated list
 * holding a frequency followed by durations. A transport is then chosen by API level:
 * ConsumerIrManager on API 19 and up, or below that a write_irsend method looked up by reflection
 * on the "irda" system service. On each click the button's list is found by view id and passed to
 * the matching send method, which either transmits it or, when irSupported is false, shows a
 * toast.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.hyundai;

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
 * Acts as the single click listener for every remote button; the flip button gets its own
 * anonymous listener, so it never reaches onClick here.
 */
public class RemoteControlFragment extends Fragment implements View.OnClickListener {

        /**
         * Obtained only on API 19 and up by initConsumerIr, and used only by sendConsumerIr.
         */
        ConsumerIrManager consumerIrManager;
        /**
         * The object returned for the "irda" service below API 19; sendLegacyIr invokes
         * writeIrsendMethod on it.
         */
        Object irdaService;
        /**
         * Resolved once by initLegacyIr; it stays null if the lookup fails, and in that case
         * irSupported is cleared so sendLegacyIr never reaches the invoke.
         */
        Method writeIrsendMethod;
        View rootView;
        /**
         * Maps a button's view id to the string made by buildPattern. Every button registered in
         * onCreateView has an entry, so a lookup misses only for an id that was never put.
         */
        SparseArray<String> patternsByButton;
        /**
         * Set in onCreateView before any button listener can fire, and possibly reset to false by
         * initLegacyIr; both send methods read it on each click to choose between sending and the
         * toast.
         */
        Boolean irSupported;

        //view filper
        Animation fadeInAnimation;
        Animation fadeOutAnimation;

        ViewFlipper viewFlipper;
        Button flipButton;

        /**
         * Passes the button's whole built string, frequency first and trailing comma included, to
         * the reflected write_irsend method as one argument.
         */
        private void sendLegacyIr(View btn) {
            String pattern = patternsByButton.get(btn.getId());

            // Three outcomes: a pattern with support sends; no support shows the toast whether or
            // not a pattern exists; a missing pattern with support does nothing.
            if (pattern != null && irSupported) {
                try {
                    // Failures inside the service arrive wrapped in InvocationTargetException;
                    // like the other reflective errors they are only printed, so the user sees no
                    // message.
                    writeIrsendMethod.invoke(irdaService, pattern);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            }else if(!irSupported){

                // Create the text message with a string
                Toast toast = Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG);
// Display toast
                toast.show();

            }
        }

        /**
         * TargetApi only silences lint for the API level check; at run time the guard is onClick,
         * which calls this method only on API 19 and up.
         */
        @TargetApi(23)
        private void sendConsumerIr(View btn) {
            String pattern = patternsByButton.get(btn.getId());

            if (pattern != null && irSupported) {
                // The built string ends with a comma, but String.split drops trailing empty
                // strings, so "38028,8866,4446," gives three tokens, not four.
                String[] patternhigzero = pattern.split(",");
                // Index 0 is the carrier frequency, so the duration array holds one fewer entry
                // than the token count.
                int[] arrayIr = new int[patternhigzero.length - 1];
                for (int i = 0; i < arrayIr.length; i++) {
                    // Tokens are already decimal, since buildPattern converted them from hex; i +
                    // 1 skips the frequency.
                    arrayIr[i] = Integer.parseInt(patternhigzero[i + 1]);
                    Log.d("PATTERN", patternhigzero[i + 1]);
                }
                try {
                    // An IllegalArgumentException from transmit is only printed, and then the FREQ
                    // log line below is skipped because it sits after the call.
                    consumerIrManager.transmit(Integer.parseInt(patternhigzero[0]), arrayIr);
                    Log.d("FREQ", patternhigzero[0]);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }else if(!irSupported){

                // Create the text message with a string
                Toast toast = Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG);
// Display toast
                toast.show();

            }

        }

        /**
         * Resolves write_irsend(String) by name on whatever object the "irda" service returns.
         * This is called only below API 19 and only when irSupported is set.
         */
        public void initLegacyIr() {
            // Stored in a field so that sendLegacyIr can later invoke the reflected method on this
            // same object.
            irdaService = getActivity().getSystemService("irda");
            Class irdaClass = irdaService.getClass();
            // The lookup asks for a public method taking exactly one String, which matches the
            // single string that sendLegacyIr passes.
            Class[] paramTypes = {
                    String.class
            };

            try {
                // If the lookup fails, the trace is printed, writeIrsendMethod keeps its previous
                // value and irSupported becomes false.
                writeIrsendMethod = irdaClass.getMethod("write_irsend", paramTypes);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                // Clearing the flag makes every later click show the toast instead of calling
                // invoke on a null method.
                irSupported = false;
            }
        }

        /**
         * Adds nothing beyond the superclass; the view fields keep their references until the next
         * onCreateView replaces them.
         */
        @Override
        public void onDestroyView() {
            super.onDestroyView();
        }

        /**
         * Runs from onCreateView, while the fragment is attached, so getActivity is available
         * here.
         */
        @TargetApi(23)
        public void initConsumerIr() {
            consumerIrManager = (ConsumerIrManager) getActivity().getSystemService(Context.CONSUMER_IR_SERVICE);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            rootView = inflater.inflate(R.layout.view_flipper, container, false);// Find the ViewFlipper-button
            flipButton = (Button) rootView.findViewById(R.id.view_flipper_button);
            // Find the ViewFlipper
            viewFlipper = (ViewFlipper) rootView.findViewById(R.id.viewflipper);
            // Load animations
            fadeInAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(),
                    android.R.anim.fade_in);
            fadeOutAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(),
                    android.R.anim.fade_out);
            // Set animation
            viewFlipper.setInAnimation(fadeInAnimation);
            viewFlipper.setOutAnimation(fadeOutAnimation);

            //----------------------OnClickListener set on the Viewflipper-button
            flipButton.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    // ViewFlipper wraps around after its last child, so repeated presses loop
                    // through the pages with the fade animations set above.
                    viewFlipper.showNext();
                }
            });

            // On API 19 and up only the consumer IR feature counts, because the second operand
            // short-circuits on the SDK check. Below 19, either the feature or a non-null "irda"
            // service is enough. The value must exist before the init calls at the end of this
            // method.
            irSupported = getActivity().getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CONSUMER_IR)
                    || (Build.VERSION.SDK_INT < 19 && getActivity().getSystemService("irda") != null);

            //POWER BUTTONS
            Button powerOnOff = (Button) rootView.findViewById(R.id.powerOnOff);
            // Each of these buttons shares one handler, which tells them apart only by the view id
            // that is used as the patternsByButton key.
            powerOnOff.setOnClickListener(this);
            Button mute = (Button) rootView.findViewById(R.id.mute);
            mute.setOnClickListener(this);
            //CHANNEL CONTROL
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


            //MENU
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

// "POWER"
            patternsByButton = new SparseArray<String>();
            // The table is rebuilt, and every code reparsed, each time the view is created.
            // buildPattern reads the device's API level and manufacturer as it runs, so the stored
            // numbers depend on the device.
            patternsByButton.put(R.id.powerOnOff, buildPattern("0000 006D 0022 0002 0155 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0625 0155 0055 0015 0E48"));
//"MUTE"
            patternsByButton.put(R.id.mute, buildPattern("0000 006D 0022 0002 0155 00AC 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 0625 0155 0055 0015 0E47"));
// "AV"
            patternsByButton.put(R.id.buttonAV, buildPattern("0000 006D 0022 0002 0155 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 0625 0155 0055 0015 0E47"));
//"1"
            patternsByButton.put(R.id.button1, buildPattern("0000 006D 0022 0002 0155 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0624 0155 0055 0015 0E48"));
//"2"
            patternsByButton.put(R.id.button2, buildPattern("0000 006D 0022 0002 0155 00AC 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 0625 0155 0055 0015 0E47"));
//"3"
            patternsByButton.put(R.id.button3, buildPattern("0000 006D 0022 0002 0155 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 0624 0155 0055 0015 0E47"));
//"4"
            patternsByButton.put(R.id.button4, buildPattern("0000 006D 0022 0002 0155 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 003F 0015 0625 0155 0055 0015 0E48"));
//"5"
            patternsByButton.put(R.id.button5, buildPattern("0000 006D 0022 0002 0155 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 0624 0155 0055 0015 0E47"));
//"6"
            patternsByButton.put(R.id.button6, buildPattern("0000 006D 0022 0002 0155 00AC 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 0625 0155 0055 0015 0E47"));
//"7"
            patternsByButton.put(R.id.button7, buildPattern("0000 006D 0022 0002 0155 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 0625 0155 0055 0015 0E47"));
//"8"
            patternsByButton.put(R.id.button8, buildPattern("0000 006D 0022 0002 0155 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0625 0155 0055 0015 0E48"));
//"9"
            patternsByButton.put(R.id.button9, buildPattern("0000 006D 0022 0002 0155 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 0624 0155 0055 0015 0E47"));
//"0"
            patternsByButton.put(R.id.button0, buildPattern("0000 006D 0022 0002 0155 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 0625 0155 0055 0015 0E47"));
// "INDEX"
            patternsByButton.put(R.id.index, buildPattern("0000 006D 0022 0002 0155 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0624 0155 0055 0015 0E48"));
//"CH. LIST"
            patternsByButton.put(R.id.Ch_list, buildPattern("0000 006D 0022 0002 0155 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 0625 0155 0055 0015 0E48"));


//********************************** MENU ************************************************


//"VOLUME+"
            patternsByButton.put(R.id.volume_UP, buildPattern("0000 006D 0022 0002 0155 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0624 0155 0055 0015 0E47"));
//"VOLUME-"
            patternsByButton.put(R.id.volume_DOWN, buildPattern("0000 006D 0022 0002 0155 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 0625 0155 0055 0015 0E48"));
//"CH.UP"
            patternsByButton.put(R.id.channel_UP, buildPattern("0000 006D 0022 0002 0155 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 0625 0155 0055 0015 0E48"));
//"CH.DOWN"
            patternsByButton.put(R.id.channel_DOWN, buildPattern("0000 006D 0022 0002 0155 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0625 0155 0055 0015 0E47"));

//"MENU"
            patternsByButton.put(R.id.menu_full, buildPattern("0000 006D 0022 0002 0155 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0625 0155 0055 0015 0E47"));

//"OK"
            patternsByButton.put(R.id.Ok, buildPattern("0000 006D 0022 0002 0155 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0625 0155 0055 0015 0E47"));

//"Left"
            patternsByButton.put(R.id.Ok_left, buildPattern("0000 006D 0022 0002 0155 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 0624 0155 0055 0015 0E48"));

//"Right"
            patternsByButton.put(R.id.Ok_right, buildPattern("0000 006D 0022 0002 0155 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0624 0155 0055 0015 0E47"));

//"UP"
            patternsByButton.put(R.id.Ok_Up, buildPattern("0000 006D 0022 0002 0155 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0625 0155 0055 0015 0E48"));

//"DOWN"
            patternsByButton.put(R.id.OK_Down, buildPattern("0000 006D 0022 0002 0155 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 0624 0155 0055 0015 0E48"));

//"RED"
            patternsByButton.put(R.id.red, buildPattern("0000 006D 0022 0002 0155 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 0015 0015 003F 0015 0625 0155 0055 0015 0E48"));

//"GREEN"
            patternsByButton.put(R.id.green, buildPattern("0000 006D 0022 0002 0155 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 0015 0015 003F 0015 0625 0155 0055 0015 0E47"));

//"BLUE"
            patternsByButton.put(R.id.blue, buildPattern("0000 006D 0022 0002 0155 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0624 0155 0055 0015 0E47"));

//"YELLOW"
            patternsByButton.put(R.id.yellow, buildPattern("0000 006D 0022 0002 0155 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0624 0155 0055 0015 0E47"));


            // The second branch adds the irSupported check, so the legacy service is looked up
            // only when the "irda" service exists. The first branch sets up the manager whatever
            // the feature says.
            if (Build.VERSION.SDK_INT >= 19)
                initConsumerIr();
            else if (Build.VERSION.SDK_INT < 19 && irSupported) {
                // Below 19 this replaces the consumer IR setup; if the reflective lookup fails,
                // irSupported becomes false before the view is returned.
                initLegacyIr();
            }
            // Returned only after the patterns and transport exist, because the button listeners
            // read both once clicks can arrive.
            return rootView;
        }

        @Override
        public void onClick(View v) {
            // Uses the same API 19 split as onCreateView, so each path uses only the transport
            // that was set up for it.
            if (Build.VERSION.SDK_INT >= 19)
                sendConsumerIr(v);
            else if (Build.VERSION.SDK_INT < 19)
                sendLegacyIr(v);
        }

        /**
         * Converts a space-separated hex code into "frequency,d1,d2,...," in decimal. The first
         * four tokens are the header: token 0 and tokens 2 and 3 are dropped unchecked, and token
         * 1 sets the frequency. Every token that follows becomes one duration. A string with fewer
         * than four tokens throws from remove, and a token that is not hex throws
         * NumberFormatException; neither is caught.
         */
        protected String buildPattern(String pattern) {
            // Copied into an ArrayList because the fixed-size list from Arrays.asList would throw
            // UnsupportedOperationException on remove.
            List<String> list = new ArrayList<String>(Arrays.asList(pattern.split(" ")));
            // Each remove(0) shifts the list left, so after four removals index 0 is the first
            // duration.
            list.remove(0);
            // For the codes above, "006D" parses as hex to 109.
            int freq = Integer.parseInt(list.remove(0), 16);
            list.remove(0);
            list.remove(0);
            // Each entry is replaced in place, so the list size does not change while the loop
            // runs.
            for (int i = 0; i < list.size(); i++) {
                int p = 0;
                // Scaling of durations depends on platform. On API 19 releases before 4.4.3 the
                // hex value is used as is ("0010" becomes 16). On later API 19 releases and up,
                // and on HTC devices of any level, it is multiplied by 26 ("0010" becomes 416).
                if (IrTiming.takesCycleCounts()) {
                    // When IrTiming.takesCycleCounts() returns true, the other branches are never
                    // checked, not even the HTC one.
                    p = Integer.parseInt(list.get(i), 16);
                } else if (Build.VERSION.SDK_INT >= 19 || Build.MANUFACTURER.equalsIgnoreCase("HTC")) {
                    // For example "0155" is 341 in hex, and 341 × 26 gives 8866; "0015" gives 21 ×
                    // 26 = 546.
                    p = Integer.parseInt(list.get(i), 16) * 26;
                } else {
                    // older non-HTC devices also get the hex value as is
                    p = Integer.parseInt(list.get(i), 16);
                }
                // The value is stored back as a decimal string, which is what Integer.parseInt in
                // sendConsumerIr expects.
                list.set(i, Integer.toString(p));
            }

            // The multiplication by .241246 makes the division floating point. With freq 109 the
            // divisor is 26.295814, giving about 38028.87. A frequency token of "0000" gives
            // Infinity instead of throwing.
            double factor = (1000 * 1000) / (freq * .241246);
            // The cast truncates, so 38028.87 becomes 38028; Infinity would become
            // Integer.MAX_VALUE.
            int i = (int) factor;
            // Putting the frequency at index 0 is what lets both send paths treat the first comma
            // field as the frequency.
            list.add(0, Integer.toString(i));

            // Repeated string concatenation builds something like "38028,8866,4446,...,"; the loop
            // leaves a trailing comma after the last value.
            String builtPattern = "";
            for (String s : list) {
                builtPattern += s + ",";
            }
            // An empty duration list still yields the frequency followed by a comma, such as
            // "38028,", which sendConsumerIr turns into an empty duration array.
            return builtPattern;
        }
    }
