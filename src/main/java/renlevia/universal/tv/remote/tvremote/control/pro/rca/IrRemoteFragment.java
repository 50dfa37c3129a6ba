/*
 * Sends infrared remote-control codes when the user taps buttons on an inflated remote layout.
 * onCreateView inflates the layout and decides whether an emitter exists. It registers this
 * fragment as the click listener for each keypad button, converts each stored Pronto hex string
 * into a comma-separated pattern with buildPattern, and files it in irCodes under the button's
 * view id. It then prepares either ConsumerIrManager (API 19 and up) or the reflected write_irsend
 * method (below 19). Each click goes through onClick, which picks the transmit path by API level
 * and looks up the pattern by view id; the flip button only cycles a ViewFlipper with fade
 * animations.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.rca;

import android.annotation.TargetApi;
import android.content.Context;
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
     * Inflated in onCreateView and used for every findViewById lookup there.
     */
    View rootView;
    /**
     * Maps a button's view id to the comma-separated string from buildPattern; filled once in
     * onCreateView and read on each click, where an id with no entry yields null and nothing is
     * sent.
     */
    SparseArray<String> irCodes;
    /**
     * Set in onCreateView before any listener can fire, and initLegacyIr may clear it later; being
     * a boxed Boolean, reading it before onCreateView ran would throw NullPointerException on
     * unboxing.
     */
    Boolean hasIrEmitter;
    Button flipButton;
    ViewFlipper flipper;
    Animation fadeInAnim;
    Animation fadeOutAnim;

    /**
     * Set only by initLegacyIr and used only below API 19, together with irsendMethod.
     */
    Object irService;
    /**
     * Stays null if the reflective lookup fails, in which case hasIrEmitter is also false, so
     * transmitLegacy does not reach the invoke.
     */
    Method irsendMethod;
    /**
     * Fetched by initConsumerIr on API 19 and up and read only by transmitModern.
     */
    ConsumerIrManager consumerIr;

    /**
     * Hands the whole comma-separated string from buildPattern to write_irsend. Below API 19 its
     * durations are decimal cycle counts, times 26 on HTC. A button with no entry in irCodes does
     * nothing when an emitter exists; the toast appears only when no emitter is reported.
     */
    private void transmitLegacy(View view) {
        String pattern = irCodes.get(view.getId());
        if (pattern != null && hasIrEmitter) {
            try {
                // The full string goes in as the single argument, frequency first and trailing
                // comma intact; reflection failures and exceptions thrown inside write_irsend are
                // only printed, so the click is dropped.
                irsendMethod.invoke(irService, pattern);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        } else if (!hasIrEmitter) {
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast),
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Splits the buildPattern string on commas: element 0 is the carrier in hertz and the rest are
     * the durations handed to ConsumerIrManager.transmit. String.split drops the trailing empty
     * field left by buildPattern's final comma, so irData.length - 1 equals the duration count;
     * "38000,9000,4500," gives frequency 38000 and pattern {9000, 4500}. As in transmitLegacy, a
     * button without a code does nothing and the toast appears only without an emitter.
     */
    @TargetApi(23)
    private void transmitModern(View view) {

        String pattern = irCodes.get(view.getId());
        if (pattern != null && hasIrEmitter) {
            String[] irData = pattern.split(",");
            int[] patternInts = new int[irData.length - 1];
            for (int i = 0; i < patternInts.length; i++) {
                // Every field parses, because buildPattern writes each one with Integer.toString.
                patternInts[i] = Integer.parseInt(irData[i+1]);
                Log.d("PATTERN", irData[i+1]);
            }

            try {
                // NumberFormatException is a subclass of IllegalArgumentException, so this catch
                // also covers the frequency parse; a pattern that transmit rejects with
                // IllegalArgumentException likewise only logs a stack trace.
                consumerIr.transmit(Integer.parseInt(irData[0]), patternInts);
                Log.d("FREQ", irData[0]);
            }  catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        } else if (!hasIrEmitter) {
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast),
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Looks up write_irsend(String) on whatever object the "irda" service returns. If the method
     * is absent, the exception is logged, irsendMethod stays null and hasIrEmitter is cleared.
     * This is called only below API 19, and only when the irda service exists.
     */
    public void initLegacyIr() {
        irService =  getActivity().getSystemService("irda");
        Class irClass = irService.getClass();
        Class[] cArg = { String.class };

        try {
            irsendMethod = irClass.getMethod("write_irsend", cArg);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            hasIrEmitter = false;
        }
    }

    /**
     * Called on every API 19+ device from onCreateView whether or not the feature is present;
     * transmitModern guards every use with hasIrEmitter.
     */
    @TargetApi(23)
    public void initConsumerIr() {
        consumerIr = (ConsumerIrManager) getActivity().getSystemService(Context.CONSUMER_IR_SERVICE);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {        //  ** ONCREATEVIEW **

        // Inflated without attaching to container, because the fragment manager adds the returned
        // view itself.
        rootView = inflater.inflate(R.layout.poweronoff_seperate_fragment, container, false);

        flipButton = (Button) rootView.findViewById(R.id.view_flipper_button);                   // VIEW FLIPPER START..
        flipper = (ViewFlipper) rootView.findViewById(R.id.viewflipper);                         // 2X VIEWS LAYOUTS

        // The platform fade_in and fade_out animations make each showNext cross-fade the outgoing
        // and incoming children.
        fadeInAnim = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_in);    //  FADE ANIMATION..
        fadeOutAnim = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_out);

        flipper.setInAnimation(fadeInAnim);          // LOAD ANIMATION..
        flipper.setOutAnimation(fadeOutAnim);

        flipButton.setOnClickListener(new View.OnClickListener() {         // - SWITCH BETWEEN 2x ViewLayouts..
            @Override
            public void onClick(View v) {                            // ON CLICKS SHOW NEXT VIEW..
                // showNext wraps from the last child back to the first, so repeated taps cycle
                // through the layouts.
                flipper.showNext();
            }
        });     // VIEW FLIPPER END..


        // Computed before the init calls below, which read it: API 19 and up asks the package
        // manager for the consumerir feature, while below 19 the mere presence of an irda system
        // service counts as an emitter. The same API 19 boundary is used here, at the end of this
        // method and in onClick, so detection, setup and transmit path agree.
        hasIrEmitter = Build.VERSION.SDK_INT >= 19
                ? getActivity().getApplicationContext().getPackageManager().hasSystemFeature("android.hardware.consumerir")
                : getActivity().getSystemService("irda") != null;

        Button button;                            //**** INITAILIZE BUTTONS ****
        // Each button registered here shares this fragment's onClick; only those later given an
        // entry in irCodes transmit, while Ch_list, the Ok arrow keys, Ok, menu_full and the
        // colour keys find no pattern.
        button = (Button) rootView.findViewById(R.id.mute);         // MUTE -1st Button
        button.setOnClickListener(this);
        button = (Button) rootView.findViewById(R.id.powerOn);      // POWER ON -  Button
        button.setOnClickListener(this);
        button = (Button) rootView.findViewById(R.id.powerOff);      // POWER OFF -  Button
        button.setOnClickListener(this);
        button = (Button) rootView.findViewById(R.id.buttonAV);     // AV -  Button
        button.setOnClickListener(this);

        button = (Button) rootView.findViewById(R.id.button0);      // Numeric Keypad
        button.setOnClickListener(this);
        button = (Button) rootView.findViewById(R.id.button1);
        button.setOnClickListener(this);
        button = (Button) rootView.findViewById(R.id.button2);
        button.setOnClickListener(this);
        button = (Button) rootView.findViewById(R.id.button3);
        button.setOnClickListener(this);
        button = (Button) rootView.findViewById(R.id.button4);
        button.setOnClickListener(this);
        button = (Button) rootView.findViewById(R.id.button5);
        button.setOnClickListener(this);
        button = (Button) rootView.findViewById(R.id.button6);
        button.setOnClickListener(this);
        button = (Button) rootView.findViewById(R.id.button7);
        button.setOnClickListener(this);
        button = (Button) rootView.findViewById(R.id.button8);
        button.setOnClickListener(this);
        button = (Button) rootView.findViewById(R.id.button9);
        button.setOnClickListener(this);

        button = (Button) rootView.findViewById(R.id.index);
        button.setOnClickListener(this);
        button = (Button) rootView.findViewById(R.id.Ch_list);
        button.setOnClickListener(this);

        button = (Button) rootView.findViewById(R.id.Ok_Up);         //  OK UP -  Button
        button.setOnClickListener(this);
        button = (Button) rootView.findViewById(R.id.volume_UP);     //  VOL UP -  Button
        button.setOnClickListener(this);
        button = (Button) rootView.findViewById(R.id.channel_UP);    //  CH UP -  Button
        button.setOnClickListener(this);

        button = (Button) rootView.findViewById(R.id.Ok_left);       //  OK LEFT -  Button
        button.setOnClickListener(this);
        button = (Button) rootView.findViewById(R.id.Ok);            //  OK -  Button
        button.setOnClickListener(this);
        button = (Button) rootView.findViewById(R.id.Ok_right);      //  OK RIGHT -  Button
        button.setOnClickListener(this);

        button = (Button) rootView.findViewById(R.id.volume_DOWN);   //  VOL DOWN -  Button
        button.setOnClickListener(this);
        button = (Button) rootView.findViewById(R.id.channel_DOWN);   //  CH DOWN -  Button
        button.setOnClickListener(this);
        button = (Button) rootView.findViewById(R.id.OK_Down);       //  OK DOWN -  Button
        button.setOnClickListener(this);
        button = (Button) rootView.findViewById(R.id.menu_full);   //  MENU FULL -  Button
        button.setOnClickListener(this);

        button = (Button) rootView.findViewById(R.id.red);  // RED -  Button
        button.setOnClickListener(this);
        button = (Button) rootView.findViewById(R.id.green); // GREEN -  Button
        button.setOnClickListener(this);
        button = (Button) rootView.findViewById(R.id.blue); // BLUE -  Button
        button.setOnClickListener(this);
        button = (Button) rootView.findViewById(R.id.yellow); // YELLOW -  Button
        button.setOnClickListener(this);       // END..



        // Codes are converted once here rather than per click; buildPattern reads Build values, so
        // the stored strings already carry this device's scaling. A second put for the same id
        // would replace the earlier entry.
        irCodes = new SparseArray<>();       //  **** HEX CODES ****
        // In each string the second word sets the carrier, the next two words are discarded by
        // buildPattern, and every word after them becomes one duration entry.
        irCodes.put(R.id.powerOn,
                buildPattern("0000 0048 0001 001a 047d 00d9 001d 0070" +
                        " 001d 0070 001d 0070 001d 0070 001d 0037" +
                        " 001d 0037 001d 0070 001d 0070 001d 0070" +
                        " 001d 0037 001d 0070 001d 0037 001d 0037" +
                        " 001d 0037 001d 0037 001d 0037 001d 0070 001d 0070" +
                        " 001d 0037 001d 0037 001d 0037 001d 0070" +
                        " 001d 0037 001d 0070 003f 01ca 00e8 00d8"));

        irCodes.put(R.id.powerOff,
                buildPattern("0000 0048 0001 001a 0481 00d9 001d 006f" +
                        " 001d 006f 001d 006f 001d 006f 001d 0037" +
                        " 001d 0037 001d 006f 001d 006f 001d 006f" +
                        " 001d 0037 001d 006f 001d 006f 001d 0037" +
                        " 001d 0037 001d 0037 001d 0037 001d 006f" +
                        " 001d 006f 001d 0037 001d 0037 001d 0037" +
                        " 001d 006f 001d 0037 001d 0037 003f 01c9 00e8 00d8"));

        irCodes.put(R.id.mute,
                buildPattern("0000 0048 0001 001a 047d 00d9 001d 0070" +
                        " 001d 0070 001d 0070 001d 0070 001d 0037" +
                        " 001d 0037 001d 0070 001d 0070 001d 0070" +
                        " 001d 0070 001d 0070 001d 0070 001d 0037" +
                        " 001d 0037 001d 0037 001d 0037 001d 0070" +
                        " 001d 0070 001d 0037 001d 0037 001d 0037" +
                        " 001d 0037 001d 0037 001d 0037 003f" +
                        " 01ca 00e8 00d8"));

        irCodes.put(R.id.buttonAV,
                buildPattern("0000 0048 0001 001a 0481 00d9 001d 006f" +
                        " 001d 006f 001d 006f 001d 006f 001d 0037" +
                        " 001d 0037 001d 0037 001d 0037 001d 0037" +
                        " 001d 006f 001d 0037 001d 006f" +
                        " 001d 0037 001d 0037 001d 0037 001d 0037" +
                        " 001d 006f 001d 006f 001d 006f 001d 006f" +
                        " 001d 006f 001d 0037 001d 006f 001d 0037 003f" +
                        " 01ca 00e8 00d8"));

        irCodes.put(R.id.button1,
                buildPattern("0000 0048 0001 001a 0481 00d9 001d 006f" +
                        " 001d 006f 001d 006f 001d 006f 001d 0037" +
                        " 001d 0037 001d 006f 001d 006f 001d 0037" +
                        " 001d 0037 001d 0037 001d 006f 001d 0037" +
                        " 001d 0037 001d 0037 001d 0037 001d 006f" +
                        " 001d 006f 001d 0037 001d 0037 001d 006f" +
                        " 001d 006f 001d 006f 001d 0037 003f" +
                        " 01c9 00e8 00d8"));

        irCodes.put(R.id.button2,
                buildPattern("0000 0048 0001 001a 0481 00d9 001d 006f" +
                        " 001d 006f 001d 006f 001d 006f 001d 0037" +
                        " 001d 0037 001d 006f 001d 006f 001d 0037" +
                        " 001d 0037 001d 006f 001d 0037 001d 0037" +
                        " 001d 0037 001d 0037 001d 0037 001d 006f" +
                        " 001d 006f 001d 0037 001d 0037 001d 006f" +
                        " 001d 006f 001d 0037 001d 006f 003f" +
                        " 01c9 00e8 00d8"));

        irCodes.put(R.id.button3,
                buildPattern("0000 0048 0001 001a 0481 00d9 001d 006f" +
                        " 001d 006f 001d 006f 001d 006f 001d 0037" +
                        " 001d 0037 001d 006f 001d 006f 001d 0037" +
                        " 001d 0037 001d 006f 001d 006f 001d 0037" +
                        " 001d 0037 001d 0037 001d 0037 001d 006f" +
                        " 001d 006f 001d 0037 001d 0037 001d 006f" +
                        " 001d 006f 001d 0037 001d 0037 003f" +
                        " 01ca 00e8 00d8"));

        irCodes.put(R.id.button4,
                buildPattern("0000 0048 0001 001a 0481 00d9 001d 006f" +
                        " 001d 006f 001d 006f 001d 006f 001d 0037" +
                        " 001d 0037 001d 006f 001d 006f 001d 0037" +
                        " 001d 006f 001d 0037 001d 0037 001d 0037" +
                        " 001d 0037 001d 0037 001d 0037 001d 006f" +
                        " 001d 006f 001d 0037 001d 0037 001d 006f" +
                        " 001d 0037 001d 006f 001d 006f 003f" +
                        " 01ca 00e8 00d8"));

        irCodes.put(R.id.button5,
                buildPattern("0000 0048 0001 001a 0481 00d9 001d 006f" +
                        " 001d 006f 001d 006f 001d 006f 001d 0037" +
                        " 001d 0037 001d 006f 001d 006f 001d 0037" +
                        " 001d 006f 001d 0037 001d 006f 001d 0037" +
                        " 001d 0037 001d 0037 001d 0037 001d 006f" +
                        " 001d 006f 001d 0037 001d 0037 001d 006f" +
                        " 001d 0037 001d 006f 001d 0037 003f" +
                        " 01c9 00e8 00d8"));

        irCodes.put(R.id.button6,
                buildPattern("0000 0048 0001 001a 0481 00d9 001d 006f" +
                        " 001d 006f 001d 006f 001d 006f 001d 0037" +
                        " 001d 0037 001d 006f 001d 006f 001d 0037" +
                        " 001d 006f 001d 006f 001d 0037 001d 0037" +
                        " 001d 0037 001d 0037 001d 0037 001d 006f" +
                        " 001d 006f 001d 0037 001d 0037 001d 006f" +
                        " 001d 0037 001d 0037 001d 006f 003f" +
                        " 01c9 00e8 00d8"));

        irCodes.put(R.id.button7,
                buildPattern("0000 0048 0001 001a 0481 00d9 001d 006f" +
                        " 001d 006f 001d 006f 001d 006f 001d 0037" +
                        " 001d 0037 001d 006f 001d 006f 001d 0037" +
                        " 001d 006f 001d 006f 001d 006f 001d 0037" +
                        " 001d 0037 001d 0037 001d 0037 001d 006f" +
                        " 001d 006f 001d 0037 001d 0037 001d 006f" +
                        " 001d 0037 001d 0037 001d 0037 003f" +
                        " 01c9 00e8 00d8"));

        irCodes.put(R.id.button8,
                buildPattern("0000 0048 0001 001a 0481 00d9 001d 006f" +
                        " 001d 006f 001d 006f 001d 006f 001d 0037" +
                        " 001d 0037 001d 006f 001d 006f 001d 006f" +
                        " 001d 0037 001d 0037 001d 0037 001d 0037" +
                        " 001d 0037 001d 0037 001d 0037 001d 006f" +
                        " 001d 006f 001d 0037 001d 0037 001d 0037" +
                        " 001d 006f 001d 006f 001d 006f 003f" +
                        " 01c9 00e8 00d8"));

        irCodes.put(R.id.button9,
                buildPattern("0000 0048 0001 001a 0481 00d9 001d 006f" +
                        " 001d 006f 001d 006f 001d 006f 001d 0037" +
                        " 001d 0037 001d 006f 001d 006f 001d 006f" +
                        " 001d 0037 001d 0037 001d 006f 001d 0037" +
                        " 001d 0037 001d 0037 001d 0037 001d 006f" +
                        " 001d 006f 001d 0037 001d 0037 001d 0037" +
                        " 001d 006f 001d 006f 001d 0037 003f" +
                        " 01c9 00e8 00d8"));

        irCodes.put(R.id.button0,
                buildPattern("0000 0048 0001 001a 0481 00d9 001d 006f" +
                        " 001d 006f 001d 006f 001d 006f 001d 0037" +
                        " 001d 0037 001d 006f 001d 006f 001d 0037" +
                        " 001d 0037 001d 0037 001d 0037 001d 0037" +
                        " 001d 0037 001d 0037 001d 0037 001d 006f" +
                        " 001d 006f 001d 0037 001d 0037 001d 006f" +
                        " 001d 006f 001d 006f 001d 006f 003f" +
                        " 01c9 00e8 00d8"));

        irCodes.put(R.id.index,
                buildPattern("0000 0048 0001 001a 0481 00d9 001d 006f" +
                        " 001d 006f 001d 006f 001d 006f 001d 006f" +
                        " 001d 006f 001d 0037 001d 006f 001d 0037" +
                        " 001d 0037 001d 0037 001d 006f 001d 0037" +
                        " 001d 0037 001d 0037 001d 0037 001d 0037" +
                        " 001d 0037 001d 006f 001d 0037 001d 006f" +
                        " 001d 006f 001d 006f 001d 0037 003f" +
                        " 01ca 00e8 00d8"));

        irCodes.put(R.id.volume_UP,
                buildPattern("0000 0048 0001 001a 047d 00d9 001d 006f" +
                        " 001d 006f 001d 006f 001d 006f 001d 0037" +
                        " 001d 0037 001d 006f 001d 0037 001d 006f" +
                        " 001d 006f 001d 006f 001d 006f 001d 0037" +
                        " 001d 0037 001d 0037 001d 0037 001d 006f" +
                        " 001d 006f 001d 0037 001d 006f 001d 0037" +
                        " 001d 0037 001d 0037 001d 0037 003f" +
                        " 01c9 00e8 00d8"));

        irCodes.put(R.id.channel_UP,
                buildPattern("0000 0048 0001 001a 0481 00d9 001d 006f" +
                        " 001d 006f 001d 006f 001d 006f 001d 0037" +
                        " 001d 0037 001d 006f 001d 0037 001d 006f" +
                        " 001d 006f 001d 0037 001d 006f 001d 0037" +
                        " 001d 0037 001d 0037 001d 0037 001d 006f" +
                        " 001d 006f 001d 0037 001d 006f 001d 0037" +
                        " 001d 0037 001d 006f 001d 0037 003f" +
                        " 01c9 00e8 00d8"));

        irCodes.put(R.id.volume_DOWN,
                buildPattern("0000 0048 0001 001a 047d 00d9 001d 006f" +
                        " 001d 006f 001d 006f 001d 006f 001d 0037" +
                        " 001d 0037 001d 006f 001d 0037 001d 006f" +
                        " 001d 006f 001d 006f 001d 0037 001d 0037" +
                        " 001d 0037 001d 0037 001d 0037 001d 006f" +
                        " 001d 006f 001d 0037 001d 006f 001d 0037" +
                        " 001d 0037 001d 0037 001d 006f 003f" +
                        " 01ca 00e8 00d8"));

        irCodes.put(R.id.channel_DOWN,
                buildPattern("0000 0048 0001 001a 0481 00d9 001d 006f" +
                        " 001d 006f 001d 006f 001d 006f 001d 0037" +
                        " 001d 0037 001d 006f 001d 0037 001d 006f" +
                        " 001d 006f 001d 0037 001d 0037 001d 0037" +
                        " 001d 0037 001d 0037 001d 0037 001d 006f" +
                        " 001d 006f 001d 0037 001d 006f 001d 0037" +
                        " 001d 0037 001d 006f 001d 006f 003f" +
                        " 01ca 00e8 00d8"));


        // Runs after irCodes is filled and hasIrEmitter is known; initLegacyIr is skipped when no
        // irda service exists, since it calls getClass on the returned service.
        if (Build.VERSION.SDK_INT >= 19) {
            initConsumerIr();
        } else if (Build.VERSION.SDK_INT < 19 && hasIrEmitter) {
            initLegacyIr();
        }
        return rootView;
    }


    @Override
    public void onClick(View v) {                    // ****  ON CLICK ONCREATE ****

        // Uses the same API 19 split as setup, so transmitModern runs only where consumerIr was
        // fetched and transmitLegacy only where the reflective path was set up or skipped for lack
        // of an emitter.
        if (Build.VERSION.SDK_INT >= 19) {
            transmitModern(v);
        } else if (Build.VERSION.SDK_INT < 19) {
            transmitLegacy(v);
        }
    }        // end

    /**
     * Turns a space-separated Pronto hex string into "frequencyHz,d1,d2,...," for both transmit
     * paths: drop word one, read word two as the frequency word, drop the next two, then convert
     * each remaining hex word to a duration whose unit depends on the device branch below. Input
     * needs at least four words, or remove(0) throws IndexOutOfBoundsException; a non-hex word
     * throws NumberFormatException.
     */
    protected String buildPattern(String s) {
        // Copied into a new ArrayList because the list from Arrays.asList is fixed-size and remove
        // would throw UnsupportedOperationException.
        List<String> list = new ArrayList<>(Arrays.asList(s.split(" ")));
        list.remove(0); // remove leading
        // Parsed as hex, so the word 0048 used by the codes above gives 72.
        int frequency = Integer.parseInt(list.remove(0), 16); // remove frequency
        list.remove(0); // remove length #1
        list.remove(0); // elimina length #2

        int tick = 0;
        // Each word is rewritten in place as a decimal string; the frequency is inserted at index
        // 0 only after the loop, so it is never scaled as a duration.
        for (int n = 0; n < list.size(); n++) {
            // The check for API 19 before 4.4.3 comes first, so an HTC device there also keeps raw
            // counts, while HTC below 19 is scaled by 26. For example, word 0x0010 is sent as 16
            // on API 19 before 4.4.3 and as 278 from 4.4.3 on with frequency word 0x0048 (16
            // carrier periods in microseconds). On other devices below 19 the word is sent as its
            // decimal count.
            if (IrTiming.takesCycleCounts()) {
                // keep the raw pronto value
                tick = Integer.parseInt(list.get(n), 16);
            } else if (Build.VERSION.SDK_INT >= 19 ||
                    Build.MANUFACTURER.equalsIgnoreCase("HTC")) {
                // scale the pronto value by the carrier period in microseconds (26 on HTC below 19)
                tick = (int) Math.round(Integer.parseInt(list.get(n), 16) * (Build.VERSION.SDK_INT >= 19 ? frequency * 0.241246 : 26));
            } else {
                // keep the raw pronto value on other devices
                tick = Integer.parseInt(list.get(n), 16);
            }

            // store tick value back into list
            list.set(n, Integer.toString(tick));
        }

        // Worked value: frequency 72 gives 72 * 0.241246 = 17.369712, so hz is about 57571.48 and
        // the cast truncates it to 57571. A frequency word of 0 makes hz Infinity, which the int
        // cast turns into Integer.MAX_VALUE.
        double hz = 1000000 / (frequency * 0.241246);
        tick = (int) hz; // carrier frequency

        // insert the carrier frequency as the first element
        list.add(0, Integer.toString(tick));
        // Every element, the last included, is followed by a comma; transmitModern's split
        // discards the resulting empty field, while the legacy path passes the comma along.
        String output = "";
        for(String e : list){
            output+=e+",";
        }
        return output;
    }
}
