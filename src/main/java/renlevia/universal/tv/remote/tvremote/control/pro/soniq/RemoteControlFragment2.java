/*
 * Shows a remote-control layout inside a view flipper and turns each remote button press into an
 * infrared transmission. onCreateView wires the buttons and builds irPatterns. It runs a fixed hex
 * timing string for each button through encodeIrPattern and stores the result under that button's
 * view id. It then prepares either ConsumerIrManager (KitKat and later) or a reflective call on
 * the "irda" system service (earlier releases). onClick repeats the same SDK test and hands the
 * pressed view to sendConsumerIrCode or sendLegacyIrCode, which look up the pattern by id and
 * transmit it, or show a toast when hasIrEmitter is false.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.soniq;

import android.annotation.TargetApi;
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
 * The fragment is its own click listener, so every remote key shares onClick. The flip button
 * instead gets an anonymous listener of its own.
 */
public class RemoteControlFragment2 extends Fragment implements View.OnClickListener {
    /**
     * Assigned only on KitKat and later, by initConsumerIr, and read only by sendConsumerIrCode.
     */
    ConsumerIrManager consumerIrManager;
    /**
     * Maps a button's view id to its encoded pattern: the carrier frequency first, then one
     * decimal value per hex token, each followed by a comma. The table is rebuilt from scratch on
     * every onCreateView.
     */
    SparseArray<String> irPatterns;
    /**
     * Boxed flag with three writers. onCreateView first sets it from the consumer-IR system
     * feature. Below KitKat it replaces that with whether the "irda" service exists. initLegacyIr
     * clears it when write_irsend cannot be found.
     */
    Boolean hasIrEmitter;

    /**
     * Reflective handle to write_irsend(String), looked up once in initLegacyIr and then invoked
     * on irdaService for every legacy send.
     */
    Method writeIrsendMethod;
    Object irdaService;

    /**
     * Cycles through its child pages on each press of flipButton, using the fade animations below.
     */
    ViewFlipper viewFlipper;
    Button flipButton;
    Animation fadeInAnimation;
    Animation fadeOutAnimation;
    View rootView;


    public RemoteControlFragment2() {

        // Required empty public constructor
    }



    /**
     * Passes the whole comma-separated string, frequency included, as the single argument of
     * write_irsend. Any reflection failure is printed and the click is otherwise ignored.
     */
    private void sendLegacyIrCode(View v){

        // Looked up by the clicked view's id, so only buttons whose ids were put into irPatterns
        // in onCreateView can match.
        final String s = irPatterns.get(v.getId());

        // A button with no stored pattern (Ch_list and the colour keys) gets null here and does
        // nothing when an emitter exists. hasIrEmitter is a Boolean compared with ==, so it is
        // unboxed. It must already be set by onCreateView, which happens before any click can arrive.
        if ( s!= null && hasIrEmitter == true) {

            try {
                // The first argument is the receiver object. The InvocationTargetException caught
                // below wraps anything write_irsend itself throws.
                writeIrsendMethod.invoke(irdaService, s);

            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }else if (hasIrEmitter == false){
            // Shown only when no IR emitter was detected. A missing pattern on a
            // device with an emitter is silent.
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Splits the stored string back into the carrier frequency and the int pattern array that
     * ConsumerIrManager.transmit expects.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void sendConsumerIrCode(View v){

        final String s = irPatterns.get(v.getId());

        if ( s!= null && hasIrEmitter == true) {

            // String.split drops trailing empty strings, so the comma that encodeIrPattern appends
            // after the last value adds no element. For "38028,342,171," arr is
            // {"38028","342","171"}.
            final String[] arr = s.split(",");
            // Element 0 holds the frequency, so the pattern is one shorter than arr. In the
            // example len is 2 and patternIR becomes {342, 171}.
            final int len = arr.length - 1;
            final int[] patternIR = new int[len];

            for (int i = 0; i < len; i++) {
                // Index i + 1 skips the frequency, so patternIR[0] comes from arr[1].
                patternIR[i] = Integer.parseInt(arr[i + 1]);
                Log.d("PATTERN",arr[i + 1]);
            }
            try {
                // transmit takes the carrier frequency in hertz and the alternating on/off
                // durations. A NumberFormatException from parsing arr[0] is a subclass of
                // IllegalArgumentException, so it is caught here as well.
                consumerIrManager.transmit(Integer.parseInt(arr[0]), patternIR);
                Log.d("FREQ",arr[0]);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }else if (hasIrEmitter == false){
            // Same toast as the legacy path. Only a false flag shows it, not a missing pattern.
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Looks up write_irsend(String) on whatever object the "irda" system service returns. On
     * failure the stack trace is printed, writeIrsendMethod stays null and hasIrEmitter is
     * cleared. This is only called when hasIrEmitter is true, and sendLegacyIrCode checks the
     * same flag before invoking.
     */
    public void initLegacyIr(){
        Class irdaClass = null ;
        // Reached only after onCreateView has checked that this service is non-null, so getClass
        // on the next line has an object to work on.
        irdaService = getActivity().getSystemService("irda");
        irdaClass = irdaService.getClass();
        // The parameter list has one String, matching the single string that sendLegacyIrCode
        // passes at invoke time.
        Class[] parameter = new Class[1];
        parameter[0] = String.class;
        try {
            writeIrsendMethod = irdaClass.getMethod("write_irsend", parameter);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            hasIrEmitter = false;
        }
    }

    /**
     * Only delegates to the superclass. The view fields keep their references until the next
     * onCreateView replaces them.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    /**
     * Only stores the manager. Whether anything is sent is still decided by hasIrEmitter, which on
     * this path keeps the value from the consumer-IR feature check.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void initConsumerIr(){

        // Get a reference to the ConsumerIrManager (IR Blaster)
        consumerIrManager = (ConsumerIrManager) getActivity().getSystemService("consumer_ir");
    }

    /**
     * Builds the view and all IR state in a fixed order. First the flipper setup, then the emitter
     * flag, the button listeners and the pattern table. Last comes the SDK-specific IR
     * initialisation, which may overwrite the flag set earlier.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for flipper fragment
        rootView = inflater.inflate(R.layout.view_flipper, container, false);


        flipButton = (Button) rootView.findViewById(R.id.view_flipper_button                           );
        viewFlipper = (ViewFlipper) rootView.findViewById(R.id.viewflipper);
        // Both animations come from the platform's built-in fade resources, loaded against the
        // application context rather than the fragment's.
        fadeInAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android
                .R.anim.fade_in);
        fadeOutAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android
                .R.anim.fade_out);

        viewFlipper.setInAnimation(fadeInAnimation);
        viewFlipper.setOutAnimation(fadeOutAnimation);


        // Because the flip button has its own listener, its presses never reach onClick and never
        // send IR.
        flipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                viewFlipper.showNext();
            }
        });

        // On KitKat and later this value stands. Below KitKat it is replaced further down by the
        // "irda" service check.
        hasIrEmitter = getActivity().getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CONSUMER_IR);




        // Every remote key uses the fragment as its listener, so onClick receives the pressed
        // Button, and its id selects the pattern.
        final Button b0 = (Button) rootView.findViewById( R.id.mute );
        b0.setOnClickListener( this );


        final Button b1 = (Button) rootView.findViewById( R.id.powerOnOff );
        b1.setOnClickListener( this );


        final Button b2 = (Button) rootView.findViewById( R.id.buttonAV );
        b2.setOnClickListener( this );

        final Button b3 = (Button) rootView.findViewById( R.id.button0 );
        b3.setOnClickListener( this );

        final Button b4 = (Button) rootView.findViewById( R.id.button1 );
        b4.setOnClickListener( this );

        final Button b5 = (Button) rootView.findViewById( R.id.button2 );
        b5.setOnClickListener( this );

        final Button b6 = (Button) rootView.findViewById( R.id.button3 );
        b6.setOnClickListener( this );

        final Button b7 = (Button) rootView.findViewById( R.id.button4 );
        b7.setOnClickListener( this );

        final Button b8 = (Button) rootView.findViewById( R.id.button5 );
        b8.setOnClickListener( this );

        final Button b9 = (Button) rootView.findViewById( R.id.button6 );
        b9.setOnClickListener( this );

        final Button b10 = (Button) rootView.findViewById( R.id.button7 );
        b10.setOnClickListener( this );

        final Button b11 = (Button) rootView.findViewById( R.id.button8 );
        b11.setOnClickListener( this );

        final Button b12 = (Button) rootView.findViewById( R.id.button9 );
        b12.setOnClickListener( this );

        final Button b13 = (Button) rootView.findViewById( R.id.index );
        b13.setOnClickListener( this );

        final Button b14 = (Button) rootView.findViewById( R.id.Ch_list );
        b14.setOnClickListener( this );

        final Button b15 = (Button)  rootView.findViewById(R.id.Ok_Up);
        b15.setOnClickListener(this);

        final Button b16 = (Button)  rootView.findViewById(R.id.volume_UP);
        b16.setOnClickListener(this);

        final Button b17 = (Button)  rootView.findViewById(R.id.channel_UP);
        b17.setOnClickListener(this);

        final Button b18 = (Button)  rootView.findViewById(R.id.Ok_left);
        b18.setOnClickListener(this);

        final Button b19 = (Button)  rootView.findViewById(R.id.Ok);
        b19.setOnClickListener(this);

        final Button b20 = (Button)  rootView.findViewById(R.id.Ok_right);
        b20.setOnClickListener(this);

        final Button b21 = (Button)  rootView.findViewById(R.id.volume_DOWN);
        b21.setOnClickListener(this);

        final Button b22 = (Button)  rootView.findViewById(R.id.channel_DOWN);
        b22.setOnClickListener(this);

        final Button b23 = (Button)  rootView.findViewById(R.id.OK_Down);
        b23.setOnClickListener(this);

        final Button b24 = (Button)  rootView.findViewById(R.id.menu_full);
        b24.setOnClickListener(this);

        final Button b25 = (Button)  rootView.findViewById(R.id.red);
        b25.setOnClickListener(this);

        final Button b26 = (Button)  rootView.findViewById(R.id.green);
        b26.setOnClickListener(this);

        final Button b27 = (Button)  rootView.findViewById(R.id.blue);
        b27.setOnClickListener(this);

        final Button b28 = (Button)  rootView.findViewById(R.id.yellow);
        b28.setOnClickListener(this);



        // Keys are view ids, so each button needs a distinct id in the layout. Each put converts
        // its hex string once here rather than on every press.
        irPatterns = new SparseArray<>();
        // encodeIrPattern turns the first four tokens into the frequency or drops them. Every
        // token after them becomes one duration value in the stored string.
        irPatterns.put(b1.getId(), encodeIrPattern("0000 006D 0022 0002 0157 00AB 0015 0016 0015 0015 0016 003F 0016 003F 0016 003F 0016 0015 0016 0015 0015 0015 0016 003F 0016 003F 0016 0015 0016 0015 0015 0015 0016 003F 0016 003F 0016 003F 0016 0015 0016 003F 0016 0015 0015 0040 0015 0015 0016 0015 0016 0015 0016 0015 0015 0040 0015 0015 0016 003F 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 05F9 0156 0055 0016 05F9"));
        irPatterns.put(b0.getId(), encodeIrPattern("0000 006D 0022 0002 0157 00AB 0015 0015 0016 0015 0016 003F 0016 003F 0016 003F 0016 0015 0015 0015 0016 0015 0016 003F 0016 003F 0016 0015 0015 0015 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0015 0040 0015 0016 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 05F9 0156 0055 0015 0E47"));
        irPatterns.put(b2.getId(), encodeIrPattern("0000 0075 0022 0002 0140 00A1 0014 0014 0015 0014 0015 003B 0015 003B 0015 003B 0015 0014 0014 0014 0015 0014 0015 003B 0015 003B 0015 0014 0014 0014 0015 0014 0015 003B 0015 003B 0015 003B 0015 0014 0014 0015 0014 0014 0015 0014 0015 0014 0014 0014 0015 003B 0007 0022 0015 003B 0015 003B 0015 003B 0015 003B 0002 004E 0015 003B 0001 0027 0014 003C 0014 0596 0140 004F 0015 0596"));
        irPatterns.put(b4.getId(), encodeIrPattern("0000 006D 0022 0002 0156 00AC 0016 0015 0016 0015 0015 0040 0015 0040 0015 0040 0015 0015 0016 0015 0016 0015 0016 003F 0016 003F 0016 0015 0015 0016 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 0016 0015 0015 0016 0016 0016 0015 0015 0015 0016 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 05FA 0156 0055 0015 0E4A"));
        irPatterns.put(b5.getId(), encodeIrPattern("0000 006D 0022 0002 0157 00AB 0016 0015 0015 0015 0016 003F 0016 003F 0016 003F 0016 0015 0016 0015 0015 0015 0016 003F 0016 003F 0016 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0040 0015 0015 0016 003F 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 05F9 0156 0055 0015 0E48"));
        irPatterns.put(b6.getId(), encodeIrPattern("0000 006D 0022 0002 0155 00AC 0015 0015 0016 0015 0016 003F 0016 003F 0016 003F 0016 0015 0015 0015 0016 0015 0016 003F 0016 003F 0016 0015 0015 0015 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0015 0015 0016 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 05F6 0155 0055 0015 0E41"));
        irPatterns.put(b7.getId(), encodeIrPattern("0000 006D 0022 0002 0156 00AB 0016 0015 0015 0016 0015 003F 0016 003F 0016 003F 0016 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0040 0015 0015 0016 0015 0016 003F 0016 0015 0015 0015 0016 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 05F9 0156 0055 0015 0E48"));
        irPatterns.put(b8.getId(), encodeIrPattern("0000 006D 0022 0002 0156 00AB 0016 0015 0015 0016 0015 0040 0015 0040 0015 0040 0015 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0016 003F 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0016 0015 0015 0040 0015 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 05F9 0156 0055 0015 0E48"));
        irPatterns.put(b9.getId(), encodeIrPattern("0000 006D 0022 0002 0157 00AB 0015 0015 0016 0015 0016 003F 0016 003F 0016 003F 0016 0015 0015 0015 0016 0015 0016 003F 0016 003F 0016 0015 0016 0015 0015 0015 0016 003F 0016 003F 0016 003F 0016 0015 0016 003F 0016 003F 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 0015 0016 0015 0016 003F 0016 003F 0015 0040 0015 0040 0015 0040 0015 05FA 0156 0055 0015 0E49"));
        irPatterns.put(b10.getId(), encodeIrPattern("0000 006D 0022 0002 0156 00AB 0016 0015 0016 0015 0015 0040 0015 0040 0015 0040 0015 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0016 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 05F9 0156 0055 0015 0E47"));
        irPatterns.put(b11.getId(), encodeIrPattern("0000 006D 0022 0002 0156 00AC 0015 0015 0016 0015 0016 003F 0016 003F 0016 003F 0016 0015 0015 0015 0016 0015 0016 003F 0016 003F 0016 0015 0015 0015 0016 0015 0016 003F 0016 003F 0016 003F 0016 0015 0015 0016 0015 0015 0016 003F 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 003F 0016 003F 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 05F8 0156 0055 0015 0E45"));
        irPatterns.put(b12.getId(), encodeIrPattern("0000 006D 0022 0002 0157 00AB 0015 0016 0015 0015 0016 003F 0016 003F 0016 003F 0016 0015 0016 0015 0015 0015 0016 003F 0016 003F 0016 0015 0016 0015 0015 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0016 0015 0015 0040 0015 0015 0016 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 003F 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 05F9 0156 0055 0015 0E47"));
        irPatterns.put(b3.getId(), encodeIrPattern("0000 006D 0022 0002 0157 00AB 0016 0015 0015 0015 0016 003F 0016 003F 0016 003F 0016 0015 0016 0015 0015 0015 0016 003F 0016 003F 0016 0015 0016 0015 0015 0015 0016 003F 0016 003F 0016 003F 0016 0015 0016 0015 0015 0016 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 05FA 0156 0055 0015 0E49"));
        irPatterns.put(b13.getId(), encodeIrPattern("0000 006E 0022 0002 0154 00AA 0016 0015 0016 0015 0015 0040 0015 0040 0015 0040 0015 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0040 0015 0016 0015 0015 0016 0015 0016 0015 0015 0040 0015 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0016 003F 0016 003F 0016 003F 0016 05F1 0155 0055 0015 05F1"));
        irPatterns.put(b16.getId(), encodeIrPattern("0000 006D 0022 0002 0155 00AB 0016 0015 0016 0015 0015 0040 0015 0040 0015 0040 0015 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0016 003F 0016 0015 0016 003F 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 0015 0015 0040 0015 0015 0016 003F 0016 003F 0016 003F 0016 05F7 0155 0055 0015 0E43"));
        irPatterns.put(b21.getId(), encodeIrPattern("0000 006D 0022 0002 0157 00AB 0016 0015 0015 0015 0016 003F 0016 003F 0016 003F 0016 0015 0016 0015 0015 0016 0015 0040 0015 0040 0015 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0016 0015 0016 003F 0016 0015 0015 0015 0016 0015 0016 0015 0015 0016 0015 003F 0016 003F 0016 0015 0016 003F 0016 003F 0016 003F 0016 05FA 0156 0055 0015 0E4A"));
        irPatterns.put(b17.getId(), encodeIrPattern("0000 006D 0022 0002 0156 00AB 0016 0015 0016 0015 0015 0040 0015 0040 0015 0040 0015 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0016 0015 0016 0015 0015 0040 0015 0016 0015 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0040 0015 0015 0016 003F 0016 003F 0016 003F 0016 05F8 0157 0055 0015 05F8"));
        irPatterns.put(b22.getId(), encodeIrPattern("0000 006D 0022 0002 0157 00AB 0016 0015 0015 0015 0016 003F 0016 003F 0016 003F 0016 0015 0016 0015 0015 0016 0015 0040 0015 0040 0015 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0016 003F 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0016 0015 003F 0016 0015 0016 003F 0016 003F 0016 003F 0016 05F9 0157 0055 0015 05F9"));
        irPatterns.put(b24.getId(), encodeIrPattern("0000 006D 0022 0002 0156 00AB 0016 0015 0016 0015 0015 0040 0015 0040 0015 0040 0015 0015 0016 0015 0016 0015 0016 003F 0015 0040 0015 0016 0015 0015 0016 0015 0016 003F 0016 003F 0016 003F 0016 0015 0015 0015 0016 003F 0016 0015 0016 003F 0016 0015 0015 0015 0016 0015 0016 003F 0016 003F 0016 0015 0015 0040 0015 0016 0015 003F 0016 003F 0016 003F 0016 05F8 0156 0055 0016 05F8"));
        irPatterns.put(b19.getId(), encodeIrPattern("0000 006D 0022 0002 0156 00AB 0016 0015 0016 0015 0015 0040 0015 0040 0015 0040 0015 0015 0016 0015 0016 0015 0016 003F 0015 0040 0015 0016 0015 0015 0016 0015 0016 003F 0016 003F 0016 003F 0016 0015 0015 0015 0016 003F 0016 0015 0016 003F 0016 0015 0015 0015 0016 0015 0016 003F 0016 003F 0016 0015 0015 0040 0015 0016 0015 003F 0016 003F 0016 003F 0016 05F8 0156 0055 0016 05F8"));
        irPatterns.put(b18.getId(), encodeIrPattern("0000 006D 0022 0002 0157 00AB 0015 0015 0016 0015 0016 003F 0016 003F 0016 003F 0016 0015 0015 0016 0015 0015 0016 003F 0016 003F 0016 0015 0016 0015 0015 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0016 0015 0015 0040 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 003F 0016 0015 0016 003F 0016 003F 0016 003F 0016 05F9 0156 0055 0016 05F9"));
        irPatterns.put(b20.getId(), encodeIrPattern("0000 006D 0022 0002 0157 00AB 0015 0015 0016 0015 0016 003F 0016 0040 0016 003F 0016 0015 0015 0015 0016 0015 0016 003F 0016 003F 0016 0015 0015 0016 0015 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0016 003F 0016 0015 0015 0040 0015 0015 0016 0015 0016 0015 0015 0015 0016 0040 0016 0015 0016 0040 0016 0015 0015 0040 0015 0040 0015 0040 0015 05FA 0156 0056 0016 05FA"));
        irPatterns.put(b15.getId(), encodeIrPattern("0000 006D 0022 0002 0157 00AB 0016 0015 0015 0015 0016 003F 0016 003F 0016 003F 0016 0015 0016 0015 0015 0015 0016 003F 0016 003F 0016 0015 0016 0015 0015 0016 0015 0040 0015 0040 0015 0040 0015 003F 0016 0015 0016 0015 0016 0015 0015 0040 0015 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 003F 0016 003F 0016 0015 0016 003F 0016 003F 0016 003F 0016 05F8 0157 0054 0016 05F8"));
        irPatterns.put(b23.getId(), encodeIrPattern("0000 006D 0022 0002 0157 00AB 0015 0016 0015 0015 0016 003F 0016 003F 0016 003F 0016 0015 0016 0015 0015 0015 0016 003F 0016 003F 0016 0015 0016 0015 0015 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0016 003F 0016 0015 0015 0015 0016 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 0015 0016 003F 0016 003F 0016 003F 0016 05FA 0156 0055 0016 05FA"));


        // Use ConsumerIrManager from KitKat on, the reflective IrDA service before
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // On this path hasIrEmitter keeps the feature-flag value assigned above.
            initConsumerIr();

        }else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT){
            // The consumer IR feature flag is not reported before KitKat, so the legacy service decides.
            hasIrEmitter = getActivity().getSystemService("irda") != null;
            // The flag was assigned on the previous line, so unboxing it here cannot meet a null.
            if (hasIrEmitter) {
                // May clear hasIrEmitter again if write_irsend cannot be found on the service's
                // class.
                initLegacyIr();
            }
        }
       return  rootView;
    }


    /**
     * Receives every remote key registered in onCreateView. The view is passed on unchanged, and
     * its id decides which pattern, if any, is sent.
     */
    @Override
    public void onClick(View v) {

        // This must use the same SDK split as onCreateView, so each path only touches the object that onCreateView
        // initialised.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            sendConsumerIrCode(v);
        }else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT){
            sendLegacyIrCode(v);
        }
    }

    /**
     * Turns a space-separated string of hex tokens into the comma-separated form that both send
     * paths read. The result is the computed carrier frequency, then one decimal value per
     * remaining token, with a comma after each. The input needs at least four tokens, because four
     * are removed from the front before any checks. Every token is parsed as hex, so a non-hex
     * token throws NumberFormatException.
     */
    protected String encodeIrPattern(String irString) {

        // Copied into an ArrayList because the list from Arrays.asList is fixed-size, and remove
        // on it would throw UnsupportedOperationException.
        List<String> list = new ArrayList<>(Arrays.asList(irString.split(" ")));
        // Each remove(0) shifts the list left, so the four calls consume tokens one to four in
        // order. Only the second token is kept.
        list.remove(0);
        // Parsed as hex: for "006D" freq is 109, and for "0075" it is 117.
        final int freq = Integer.parseInt(list.remove(0), 16);
        // The third and fourth tokens are discarded without being read. The loop therefore
        // converts every token after them, whatever those two values say.
        list.remove(0);
        list.remove(0);

        int val;

        // Each token is parsed as hex and written back at the same index, so after the loop the
        // list holds decimal strings in their original order.
        for (int i = 0; i < list.size(); i++) {
            // API 19 before 4.4.3 keeps the raw hex counts as decimal. Android 4.4.3 and later,
            // and HTC devices below KitKat, multiply each count by 26. For example "0015" becomes
            // 21 before 4.4.3 and 546 from 4.4.3 on. Other devices below KitKat keep the raw counts
            // as decimal too.
            if (IrTiming.takesCycleCounts()) {
                // IrTiming.takesCycleCounts is tested first, so whenever it returns true the
                // KitKat and HTC test below is never reached and the value stays unscaled.
                val = Integer.parseInt(list.get(i), 16);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ||
                    ((Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
                            && Build.MANUFACTURER.equalsIgnoreCase("HTC"))) {
                val = Integer.parseInt(list.get(i), 16);
                // With "003F", 63 becomes 1638. This branch covers every KitKat-or-later device
                // not caught by the first test, plus HTC devices below Lollipop.
                val *= 26;
            } else {
                val = Integer.parseInt(list.get(i), 16);
            }
            // Replacing items in place keeps the loop's indices valid, since the list size does
            // not change.
            list.set(i, Integer.toString(val));
        }

        // Inserted at index 0 after the loop, so the frequency is never scaled. For freq 109: 109
        // * 0.241246 is about 26.2958, and 1000000 / 26.2958 is about 38028.9, which the int cast
        // truncates to 38028. A zero frequency token divides by 0.0, giving Infinity, which the
        // cast turns into Integer.MAX_VALUE.
        list.add(0, Integer.toString((int) (1000000 / (freq * 0.241246))));

        // Every item, the last included, gets a trailing comma. Both send paths rely on
        // String.split ignoring the final empty field.
        String output = "";
        for (String item : list) {
            output += item + ",";
        }
        return output;
    }
}
