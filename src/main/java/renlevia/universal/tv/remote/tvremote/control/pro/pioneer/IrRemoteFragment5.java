/*
 * Shows a two-page remote-control layout and sends an infrared pattern when a key is pressed.
 * onCreateView inflates the layout, wires the page-flip button and the listed keys, and checks
 * whether an IR emitter exists. It then fills buttonCodes by converting each hex pulse string
 * through parsePulseCodes and prepares the platform service this SDK level uses. onClick looks up
 * the pressed key's string and routes it by SDK level: to ConsumerIrManager on API 19 and above,
 * or to a write_irsend method found by reflection on the "irda" service below 19. Both send paths
 * read irAvailable, so onCreateView must have run before any key press.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.pioneer;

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

public class IrRemoteFragment5  extends Fragment implements View.OnClickListener{

    /**
     * Set only on API 19 and above by initConsumerIrManager, and used only by sendViaConsumerIr.
     */
    ConsumerIrManager consumerIrManager;
    /**
     * Boxed flag set in onCreateView before any click can arrive. initIrdaService can later clear
     * it, and both send paths unbox it, so it must be non-null before either runs.
     */
    Boolean irAvailable;
    /**
     * Below API 19, holds the object returned for the "irda" service name, which is the target of
     * the reflective call in sendViaIrda.
     */
    Object irdaService;
    /**
     * Public one-String method on irdaService, looked up once so that each key press only has to
     * invoke it.
     */
    Method irsendMethod;
    /**
     * Maps a key's view id to the comma-separated frequency-plus-pattern string built by
     * parsePulseCodes. An id with no entry yields null, and pressing that key sends nothing.
     */
    SparseArray<String> buttonCodes;
    View rootView;

    /**
     * Advances viewFlipper to its next page through its own anonymous listener, so its presses
     * never reach the IR path in onClick.
     */
    Button flipButton;
    ViewFlipper viewFlipper;
    Animation fadeInAnimation;
    Animation fadeOutAnimation;


    /**
     * Sends below API 19 by passing the whole comma string from buttonCodes, frequency first, to
     * write_irsend on the irda service. Reflection failures are only printed, so a failed send
     * gives the user no message.
     */
    private void sendViaIrda(View view) {

        String pulseCode = buttonCodes.get(view.getId());
        // A key without a code does nothing when IR is present. If irAvailable is false, the else
        // branch shows the toast instead.
        if( pulseCode != null && irAvailable ){

            try {
                irsendMethod.invoke( irdaService, pulseCode );
            }catch( IllegalArgumentException e){
                e.printStackTrace();
            }catch( IllegalAccessException e){
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }else if( !irAvailable ){
            // The toast appears only when no IR emitter is available, not when a button simply has
            // no code.
            Toast.makeText( getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Splits the stored string at commas, treats the first field as the carrier frequency and the
     * rest as the pattern, and hands both to ConsumerIrManager.transmit.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void sendViaConsumerIr(View view) {

        String pulseCode = buttonCodes.get(view.getId());
        if( pulseCode != null && irAvailable ){
            // parsePulseCodes ends the string with a comma, and String.split drops trailing empty
            // fields. So "41451,260,520," gives three fields and a two-entry pattern, which is why
            // the array is one shorter than the fields.
            String[] pulseCodeArray = pulseCode.split(",");
            int[] pulseCodeInt = new int[pulseCodeArray.length - 1];

            for(int i = 0; i < pulseCodeInt.length; i++){
                // Offset by one because field 0 is the frequency. A field that is not a number
                // throws NumberFormatException here, outside the try below.
                pulseCodeInt[i] = Integer.parseInt(pulseCodeArray[i + 1]);
                Log.d( "PATTERN", pulseCodeArray[i + 1]);
            }
            try {
                // The frequency is parsed here again rather than stored. Only
                // IllegalArgumentException from this parse or from transmit is caught and printed.
                consumerIrManager.transmit( Integer.parseInt(pulseCodeArray[0]), pulseCodeInt );
                Log.d("FREQ", pulseCodeArray[0]);

            }catch( IllegalArgumentException e){
                e.printStackTrace();
            }
        }else if( !irAvailable ) {
            Toast.makeText( getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Below API 19, fetches the "irda" service and looks up its write_irsend(String) method by
     * reflection. onCreateView calls it only when that service was found, so getClass is not
     * reached with a null service.
     */
    @SuppressWarnings("unchecked")
    public void initIrdaService(){

        // Only reached below API 19 and when the irda service is present.
        irdaService = getActivity().getSystemService("irda");
        // getMethod searches public methods only, including inherited ones, so the method must be
        // public on the runtime class or one of its superclasses.
        Class irdaClass = irdaService.getClass();
        Class[] paramTypes = new Class[1];
        paramTypes[0] = String.class;
        try {
            // Needs a public method named write_irsend that takes one String. If there is none,
            // irsendMethod stays unset and irAvailable is cleared.
            irsendMethod = irdaClass.getMethod("write_irsend", paramTypes);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            // Clearing the flag makes later presses in sendViaIrda show the toast instead of
            // invoking the unset irsendMethod.
            irAvailable = false;
        }

    }

    /**
     * Caches the platform consumer IR service for sendViaConsumerIr. onCreateView calls it on API
     * 19 and above.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void initConsumerIrManager(){

        consumerIrManager = (ConsumerIrManager) getActivity().getSystemService(Context.CONSUMER_IR_SERVICE);

    }
    /**
     * Builds the view, wires its listeners, and prepares send state. The order matters:
     * irAvailable must be set before initIrdaService, which may clear it, and buttonCodes must be
     * filled before the view is returned and keys can be clicked.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The keys and the flip button are looked up in this one inflated tree, so each id must
        // exist somewhere in view_flipper or its findViewById result is null and the cast call
        // fails.
        rootView = inflater.inflate(R.layout.view_flipper, container, false);
        flipButton =  (Button) rootView.findViewById(R.id.view_flipper_button);
        viewFlipper = (ViewFlipper) rootView.findViewById(R.id.viewflipper);

        // Both animations use the platform fade resources and the application context, and are
        // attached to viewFlipper so each page change cross-fades.
        fadeInAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_in);
        fadeOutAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_out);

        viewFlipper.setInAnimation(fadeInAnimation);
        viewFlipper.setOutAnimation(fadeOutAnimation);

        flipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               viewFlipper.showNext();
            }
        });

        // Below API 19, presence is judged by whether the "irda" service exists. From 19 on, it is
        // judged by the consumer-IR system feature.
        irAvailable = Build.VERSION.SDK_INT < 19
                ? getActivity().getSystemService("irda") != null
                : getActivity().getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CONSUMER_IR);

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

        // Rebuilt each time the view is created. parsePulseCodes reads the SDK level and
        // manufacturer, so the stored strings already use the scaling this device's send path
        // expects.
        buttonCodes = new SparseArray<String>();

        /*Raw IR commands*/

        buttonCodes.put( R.id.powerOnOff, parsePulseCodes("0000 0067 0000 0022 0156 00aa 0016 0015 0016 0040 0016 0015 0016 0040 0016 0015 0016 0040 0016 0015 0016 0040 0016 0040 0016 0015 0016 0040 0016 0015 0016 0040 0016 0015 0016 0040 0016 0016 0016 0015 0016 0015 0016 0040 0016 0040 0016 0040 0016 0015 0016 0015 0016 0016 0016 0040 0016 0040 0016 0015 0016 0015 0016 0015 0016 0040 0016 0040 0016 003f 0016 03f4"));
        // Each string is converted once here, not on every press, so a click only splits and
        // parses integers. The red, green, blue and yellow keys have listeners but no entry, so
        // pressing them sends nothing.
        buttonCodes.put( R.id.mute, parsePulseCodes("0000 0067 0000 0022 0156 00aa 0016 0015 0016 0040 0016 0015 0016 0040 0016 0015 0016 0040 0016 0015 0016 0040 0016 0040 0016 0015 0016 0040 0016 0015 0016 0040 0016 0015 0016 0040 0016 0016 0016 0040 0016 0015 0016 0015 0016 0040 0016 0015 0016 0015 0016 0040 0016 0016 0016 0015 0016 0040 0016 0040 0016 0015 0016 0040 0016 0040 0016 0015 0016 003f 0016 03f4"));
        buttonCodes.put( R.id.buttonAV, parsePulseCodes("0000 0067 0000 0022 0156 00aa 0016 0015 0016 0040 0016 0015 0016 0040 0016 0015 0016 0040 0016 0015 0016 0040 0016 0040 0016 0015 0016 0040 0016 0015 0016 0040 0016 0015 0016 0040 0016 0016 0016 0015 0016 0015 0016 0040 0016 0040 0016 0015 0016 0015 0016 0015 0016 0016 0016 0040 0016 0040 0016 0015 0016 0015 0016 0040 0016 0040 0016 0040 0016 003f 0016 03f4"));
        buttonCodes.put( R.id.button1, parsePulseCodes("0000 0067 0000 0022 0156 00aa 0016 0015 0016 0040 0016 0015 0016 0040 0016 0015 0016 0040 0016 0015 0016 0040 0016 0040 0016 0015 0016 0040 0016 0015 0016 0040 0016 0015 0016 0040 0016 0016 0016 0040 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0016 0016 0015 0016 0040 0016 0040 0016 0040 0016 0040 0016 0040 0016 0040 0016 003f 0016 03f4"));
        buttonCodes.put( R.id.button2, parsePulseCodes("0000 0067 0000 0022 0156 00aa 0016 0015 0016 0040 0016 0015 0016 0040 0016 0015 0016 0040 0016 0015 0016 0040 0016 0040 0016 0015 0016 0040 0016 0015 0016 0040 0016 0015 0016 0040 0016 0016 0016 0015 0016 0040 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0016 0016 0040 0016 0015 0016 0040 0016 0040 0016 0040 0016 0040 0016 0040 0016 003f 0016 03f4"));
        buttonCodes.put( R.id.button3, parsePulseCodes("0000 0067 0000 0022 0156 00aa 0016 0015 0016 0040 0016 0015 0016 0040 0016 0015 0016 0040 0016 0015 0016 0040 0016 0040 0016 0015 0016 0040 0016 0015 0016 0040 0016 0015 0016 0040 0016 0016 0016 0040 0016 0040 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0016 0016 0015 0016 0015 0016 0040 0016 0040 0016 0040 0016 0040 0016 0040 0016 003f 0016 03f4"));
        buttonCodes.put( R.id.button4, parsePulseCodes("0000 0067 0000 0022 0156 00aa 0016 0015 0016 0040 0016 0015 0016 0040 0016 0015 0016 0040 0016 0015 0016 0040 0016 0040 0016 0015 0016 0040 0016 0015 0016 0040 0016 0015 0016 0040 0016 0016 0016 0015 0016 0015 0016 0040 0016 0015 0016 0015 0016 0015 0016 0015 0016 0016 0016 0040 0016 0040 0016 0015 0016 0040 0016 0040 0016 0040 0016 0040 0016 003f 0016 03f4"));
        buttonCodes.put( R.id.button5, parsePulseCodes("0000 0067 0000 0022 0156 00aa 0016 0015 0016 0040 0016 0015 0016 0040 0016 0015 0016 0040 0016 0015 0016 0040 0016 0040 0016 0015 0016 0040 0016 0015 0016 0040 0016 0015 0016 0040 0016 0016 0016 0040 0016 0015 0016 0040 0016 0015 0016 0015 0016 0015 0016 0015 0016 0016 0016 0015 0016 0040 0016 0015 0016 0040 0016 0040 0016 0040 0016 0040 0016 003f 0016 03f4"));
        buttonCodes.put( R.id.button6, parsePulseCodes("0000 0067 0000 0022 0156 00aa 0016 0015 0016 0040 0016 0015 0016 0040 0016 0015 0016 0040 0016 0015 0016 0040 0016 0040 0016 0015 0016 0040 0016 0015 0016 0040 0016 0015 0016 0040 0016 0016 0016 0015 0016 0040 0016 0040 0016 0015 0016 0015 0016 0015 0016 0015 0016 0016 0016 0040 0016 0015 0016 0015 0016 0040 0016 0040 0016 0040 0016 0040 0016 003f 0016 03f4"));
        buttonCodes.put( R.id.button7, parsePulseCodes("0000 0067 0000 0022 0156 00aa 0016 0015 0016 0040 0016 0015 0016 0040 0016 0015 0016 0040 0016 0015 0016 0040 0016 0040 0016 0015 0016 0040 0016 0015 0016 0040 0016 0015 0016 0040 0016 0016 0016 0040 0016 0040 0016 0040 0016 0015 0016 0015 0016 0015 0016 0015 0016 0016 0016 0015 0016 0015 0016 0015 0016 0040 0016 0040 0016 0040 0016 0040 0016 003f 0016 03f4"));
        buttonCodes.put( R.id.button8, parsePulseCodes("0000 0067 0000 0022 0156 00aa 0016 0015 0016 0040 0016 0015 0016 0040 0016 0015 0016 0040 0016 0015 0016 0040 0016 0040 0016 0015 0016 0040 0016 0015 0016 0040 0016 0015 0016 0040 0016 0016 0016 0015 0016 0015 0016 0015 0016 0040 0016 0015 0016 0015 0016 0015 0016 0016 0016 0040 0016 0040 0016 0040 0016 0015 0016 0040 0016 0040 0016 0040 0016 003f 0016 03f4"));
        buttonCodes.put( R.id.button9, parsePulseCodes("0000 0067 0000 0022 0156 00aa 0016 0015 0016 0040 0016 0015 0016 0040 0016 0015 0016 0040 0016 0015 0016 0040 0016 0040 0016 0015 0016 0040 0016 0015 0016 0040 0016 0015 0016 0040 0016 0016 0016 0040 0016 0015 0016 0015 0016 0040 0016 0015 0016 0015 0016 0015 0016 0016 0016 0015 0016 0040 0016 0040 0016 0015 0016 0040 0016 0040 0016 0040 0016 003f 0016 03f4"));
        buttonCodes.put( R.id.button0, parsePulseCodes("0000 0067 0000 0022 0156 00aa 0016 0015 0016 0040 0016 0015 0016 0040 0016 0015 0016 0040 0016 0015 0016 0040 0016 0040 0016 0015 0016 0040 0016 0015 0016 0040 0016 0015 0016 0040 0016 0016 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0016 0016 0040 0016 0040 0016 0040 0016 0040 0016 0040 0016 0040 0016 0040 0016 003f 0016 03f4"));
        // Unlike the others, this entry holds several repeated bursts in one string, so its
        // pattern is several times longer.
        buttonCodes.put( R.id.index, parsePulseCodes("0000 0067 0000 0066 0156 00aa 0016 0015 0016 0040 0016 0015 0016 0040 0016 0015 0016 0040 0016 0015 0016 0040 0016 0040 0016 0015 0016 0040 0016 0015 0016 0040 0016 0015 0016 0040 0016 0016 0016 0015 0016 0015 0016 0040 0016 0015 0016 0040 0016 0015 0016 0040 0016 0040 0016 0040 0016 0040 0016 0015 0016 0040 0016 0015 0016 0040 0016 0015 0016 0015 0016 03f4 0156 00aa 0016 0040 0016 0040 0016 0040 0016 0040 0016 0015 0016 0040 0016 0015 0016 0040 0016 0015 0016 0015 0016 0015 0016 0015 0016 0040 0016 0015 0016 0040 0016 0016 0016 0040 0016 0015 0016 0015 0016 0015 0016 0015 0016 0040 0016 0040 0016 0016 0016 0015 0016 0040 0016 0040 0016 0040 0016 0040 0016 0015 0016 0015 0016 003f 0016 03f4 0156 00aa 0016 0015 0016 0040 0016 0015 0016 0040 0016 0015 0016 0040 0016 0015 0016 0040 0016 0040 0016 0015 0016 0040 0016 0015 0016 0040 0016 0015 0016 0040 0016 0016 0016 0015 0016 0015 0016 0040 0016 0015 0016 0040 0016 0015 0016 0040 0016 0040 0016 0040 0016 0040 0016 0015 0016 0040 0016 0015 0016 0040 0016 0015 0016 0015 0016 02e6"));
        buttonCodes.put( R.id.Ch_list, parsePulseCodes("0000 0067 0000 0022 0156 00aa 0016 0015 0016 0040 0016 0015 0016 0040 0016 0015 0016 0040 0016 0015 0016 0040 0016 0040 0016 0015 0016 0040 0016 0015 0016 0040 0016 0015 0016 0040 0016 0016 0016 0040 0016 0040 0016 0015 0016 0015 0016 0015 0016 0015 0016 0040 0016 0040 0016 0015 0016 0015 0016 0040 0016 0040 0016 0040 0016 0040 0016 0015 0016 0015 0016 03f4"));
        buttonCodes.put( R.id.volume_UP, parsePulseCodes("0000 0067 0000 0022 0156 00aa 0016 0015 0016 0040 0016 0015 0016 0040 0016 0015 0016 0040 0016 0015 0016 0040 0016 0040 0016 0015 0016 0040 0016 0015 0016 0040 0016 0015 0016 0040 0016 0016 0016 0015 0016 0040 0016 0015 0016 0040 0016 0015 0016 0015 0016 0015 0016 0016 0016 0040 0016 0015 0016 0040 0016 0015 0016 0040 0016 0040 0016 0040 0016 003f 0016 03f4"));
        buttonCodes.put( R.id.Ok_Up, parsePulseCodes("0000 0067 0000 0022 0156 00aa 0016 0015 0016 0040 0016 0015 0016 0040 0016 0015 0016 0040 0016 0015 0016 0040 0016 0040 0016 0015 0016 0040 0016 0015 0016 0040 0016 0015 0016 0040 0016 0016 0016 0015 0016 0040 0016 0040 0016 0015 0016 0040 0016 0015 0016 0015 0016 0040 0016 0040 0016 0015 0016 0015 0016 0040 0016 0015 0016 0040 0016 0040 0016 0015 0016 03f4"));
        buttonCodes.put( R.id.channel_UP, parsePulseCodes("0000 0067 0000 0022 0156 00aa 0016 0015 0016 0040 0016 0015 0016 0040 0016 0015 0016 0040 0016 0015 0016 0040 0016 0040 0016 0015 0016 0040 0016 0015 0016 0040 0016 0015 0016 0040 0016 0016 0016 0015 0016 0015 0016 0015 0016 0015 0016 0040 0016 0015 0016 0015 0016 0016 0016 0040 0016 0040 0016 0040 0016 0040 0016 0015 0016 0040 0016 0040 0016 003f 0016 03f4"));
        buttonCodes.put( R.id.Ok_left, parsePulseCodes("0000 0067 0000 0022 0156 00aa 0016 0015 0016 0040 0016 0015 0016 0040 0016 0015 0016 0040 0016 0015 0016 0040 0016 0040 0016 0015 0016 0040 0016 0015 0016 0040 0016 0015 0016 0040 0016 0016 0016 0040 0016 0015 0016 0040 0016 0015 0016 0040 0016 0015 0016 0015 0016 0040 0016 0015 0016 0040 0016 0015 0016 0040 0016 0015 0016 0040 0016 0040 0016 0015 0016 03f4"));
        buttonCodes.put( R.id.Ok, parsePulseCodes("0000 0067 0000 0022 0156 00aa 0016 0015 0016 0040 0016 0015 0016 0040 0016 0015 0016 0040 0016 0015 0016 0040 0016 0040 0016 0015 0016 0040 0016 0015 0016 0040 0016 0015 0016 0040 0016 0016 0016 0040 0016 0040 0016 0040 0016 0040 0016 0040 0016 0015 0016 0015 0016 0016 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0040 0016 0040 0016 003f 0016 03f4"));
        buttonCodes.put( R.id.Ok_right, parsePulseCodes("0000 0067 0000 0022 0156 00aa 0016 0015 0016 0040 0016 0015 0016 0040 0016 0015 0016 0040 0016 0015 0016 0040 0016 0040 0016 0015 0016 0040 0016 0015 0016 0040 0016 0015 0016 0040 0016 0016 0016 0015 0016 0015 0016 0040 0016 0015 0016 0040 0016 0015 0016 0015 0016 0040 0016 0040 0016 0040 0016 0015 0016 0040 0016 0015 0016 0040 0016 0040 0016 0015 0016 03f4"));
        buttonCodes.put( R.id.volume_DOWN, parsePulseCodes("0000 0067 0000 0022 0156 00aa 0016 0015 0016 0040 0016 0015 0016 0040 0016 0015 0016 0040 0016 0015 0016 0040 0016 0040 0016 0015 0016 0040 0016 0015 0016 0040 0016 0015 0016 0040 0016 0016 0016 0040 0016 0040 0016 0015 0016 0040 0016 0015 0016 0015 0016 0015 0016 0016 0016 0015 0016 0015 0016 0040 0016 0015 0016 0040 0016 0040 0016 0040 0016 003f 0016 03f4"));
        buttonCodes.put( R.id.OK_Down, parsePulseCodes("0000 0067 0000 0022 0156 00aa 0016 0015 0016 0040 0016 0015 0016 0040 0016 0015 0016 0040 0016 0015 0016 0040 0016 0040 0016 0015 0016 0040 0016 0015 0016 0040 0016 0015 0016 0040 0016 0016 0016 0040 0016 0040 0016 0040 0016 0015 0016 0040 0016 0015 0016 0015 0016 0040 0016 0015 0016 0015 0016 0015 0016 0040 0016 0015 0016 0040 0016 0040 0016 0015 0016 03f4"));
        buttonCodes.put( R.id.channel_DOWN, parsePulseCodes("0000 0067 0000 0022 0156 00aa 0016 0015 0016 0040 0016 0015 0016 0040 0016 0015 0016 0040 0016 0015 0016 0040 0016 0040 0016 0015 0016 0040 0016 0015 0016 0040 0016 0015 0016 0040 0016 0016 0016 0040 0016 0015 0016 0015 0016 0015 0016 0040 0016 0015 0016 0015 0016 0016 0016 0015 0016 0040 0016 0040 0016 0040 0016 0015 0016 0040 0016 0040 0016 003f 0016 03f4"));
        buttonCodes.put( R.id.menu_full, parsePulseCodes("0000 0067 0000 0022 0156 00aa 0016 0015 0016 0040 0016 0015 0016 0040 0016 0015 0016 0040 0016 0015 0016 0040 0016 0040 0016 0015 0016 0040 0016 0015 0016 0040 0016 0015 0016 0040 0016 0016 0016 0040 0016 0040 0016 0015 0016 0040 0016 0015 0016 0015 0016 0015 0016 0040 0016 0015 0016 0015 0016 0040 0016 0015 0016 0040 0016 0040 0016 0040 0016 0015 0016 03f4"));



        // Uses the same SDK test as onClick, so the service prepared here is the one the click
        // path later uses.
        if( Build.VERSION.SDK_INT >= 19 ){

            initConsumerIrManager();

        }else if( Build.VERSION.SDK_INT < 19 && irAvailable ){

            initIrdaService();

        }

        return rootView;
    }

    /**
     * Shared by all keys except the flip button. The view passed in is the pressed key, whose id
     * selects the code in buttonCodes.
     */
    @Override
    public void onClick(View view) {

        if( Build.VERSION.SDK_INT >= 19 ){

            sendViaConsumerIr(view);
        }else if( Build.VERSION.SDK_INT < 19 ){

            sendViaIrda( view );
        }
    }

    /**
     * Turns a space-separated hex pulse string into "frequency,count,count,..." form. It drops the
     * first word, reads the second as the frequency, discards the next two, converts each
     * remaining word by the device rule below, and then puts the computed frequency in front.
     */
    protected String parsePulseCodes(String pulseCodeTemp) {
        // raw codes usually start with 0000 in hex - we remove it for convenience and don't use it
        List<String> pulseCode = new ArrayList<>(Arrays.asList(pulseCodeTemp.split(" ")));

        pulseCode.remove(0);
        // The frequency word is followed by two ints that are not used here
        int frequency = Integer.parseInt(pulseCode.remove(0), 16);
        // After these removals the list holds only timing words, so index 0 in the loop below is
        // the first timing word.
        pulseCode.remove(0);
        pulseCode.remove(0);

        // Conversion depends on SDK level and manufacturer. Below API 19 on non-HTC devices
        // the values become unscaled decimal counts.
        for (int i = 0; i < pulseCode.size(); i++) {

            // The check runs for each word, so every word in one string gets the same conversion
            // on a given device.
            if( IrTiming.takesCycleCounts() ){

                // On API 19 before 4.4.3 each hex word becomes an unscaled decimal count, for
                // example "000a" becomes "10".
                pulseCode.set(i, Integer.toString(Integer.parseInt(pulseCode.get(i), 16)));

            }else if( Build.VERSION.SDK_INT >= 19 || Build.MANUFACTURER.equalsIgnoreCase("HTC") ){

                // On API 19 from 4.4.3 and above, or on HTC devices, each count is multiplied by
                // 26, so "000a" becomes "260".
                pulseCode.set(i, Integer.toString(Integer.parseInt(pulseCode.get(i), 16) * 26));
            }else{
                // Below API 19 on other manufacturers, each word is the plain decimal count, for
                // example "0016" becomes "22".
                pulseCode.set(i, Integer.toString(Integer.parseInt(pulseCode.get(i), 16)));
            }
        }
        // Added after the loop so the frequency is not scaled with the timing words. For a
        // frequency word that parses to 100: 100 × 0.241246 = 24.1246, 1000000 / 24.1246 ≈
        // 41451.9, and the int cast truncates to 41451.
        pulseCode.add(0, Integer.toString((int) (1000000L / (frequency * 0.241246))));
        // returns a comma separated string that we can send to ConsumerIRManager using its transmit method.
        // first int in the string is the frequency, the rest is the pulsepattern.

        String temp = "";
        // Each element, the last one included, is followed by a comma, so the result ends in ",".
        // sendViaConsumerIr relies on split to drop the empty field this leaves.
        for (String element : pulseCode) {

            temp += element + ",";
        }
        return temp;
    }

}
