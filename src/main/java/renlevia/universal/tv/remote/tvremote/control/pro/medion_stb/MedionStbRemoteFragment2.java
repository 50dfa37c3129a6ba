/*
 * Shows an infrared set-top-box remote with two pages of buttons and sends the code stored for
 * whichever button is tapped. onCreateView inflates the layout, works out whether the device can
 * send IR, registers this fragment as the click listener, and builds irCodesByButtonId, which maps
 * each view id to a comma string of a frequency followed by durations. It then prepares one
 * sending backend: ConsumerIrManager from KitKat on, or the reflected "irda" service on older
 * releases. onClick sends through transmitConsumerIr or sendLegacyIr by SDK level, and both read
 * the table and hasConsumerIr set up in onCreateView, so they only work after it has run.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.medion_stb;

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
 * Serves as the single click listener for every keypad button; the page-flip button has its own
 * anonymous listener instead, so it never reaches onClick.
 */
public class MedionStbRemoteFragment2 extends Fragment implements View.OnClickListener{
    View rootView;
    ConsumerIrManager consumerIrManager;
    /**
     * Keyed by view id, each value has the form "frequency,d1,d2,...," with a trailing comma, as
     * returned by buildIrPattern; it is rebuilt on every onCreateView.
     */
    SparseArray<String> irCodesByButtonId;
    /**
     * A boxed Boolean that stays null until onCreateView assigns it, and is unboxed by both send
     * paths; initLegacyIr may later set it to false.
     */
    Boolean hasConsumerIr;
    /**
     * The reflected write_irsend(String) method, invoked on irdaService; both stay null when
     * initLegacyIr is not run.
     */
    Method writeIrsendMethod;
    Object irdaService;
    Button flipButton;
    /**
     * Holds the remote's button pages; flipButton advances it one page per tap using the two fade
     * animations.
     */
    ViewFlipper viewFlipper;
    Animation fadeInAnimation;
    Animation fadeOutAnimation;
    /**
     * Sends through ConsumerIrManager by splitting the stored string back into the carrier
     * frequency and the duration array that transmit expects.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void transmitConsumerIr (View view){
        // SparseArray.get returns null for an id with no entry, which the guard below turns into a
        // silent no-op when IR is available.
        String irCodePattern = irCodesByButtonId.get(view.getId());

        // hasConsumerIr is unboxed here, so this depends on onCreateView having assigned it before
        // any click.
        if (irCodePattern != null && hasConsumerIr){
            // The trailing comma from buildIrPattern yields no final empty item, because
            // String.split drops trailing empty strings; element 0 is the frequency.
            String [] rawArray = irCodePattern.split(",");
            // One slot fewer than the split result, because element 0 is the frequency and only
            // the rest are durations.
            int[] pattern = new int[rawArray.length-1];
            for (int i =1; i < rawArray.length; i++){
                // Each parse sits outside the try below, so a bad entry here would not be caught
                // by its handler.
                pattern[i-1] = Integer.parseInt(rawArray[i]);
                Log.d("PATTERN", rawArray[i]);
            }
            try{
                // The frequency is parsed inside the try, so a bad value lands in the
                // IllegalArgumentException handler, which also covers NumberFormatException.
                int frequency =  Integer.parseInt(rawArray[0]);
                // transmit takes the carrier frequency in hertz and alternating on/off durations
                // starting with an on period; any IllegalArgumentException it raises is printed
                // and the click ends quietly.
                consumerIrManager.transmit(frequency,pattern);
                Log.d("FREQ", rawArray[0]);
            }
            catch (IllegalArgumentException e){
                e.printStackTrace();
            }
        }else if (!hasConsumerIr){
            // Uses getActivity(), so this needs the fragment to still be attached when the click
            // arrives.
            Toast.makeText(getActivity().getApplicationContext() , getString(R.string.toast), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Looks up the "irda" system service and its write_irsend(String) method by reflection. The
     * method stays null and hasConsumerIr is cleared if the service has no such method.
     */
    public void initLegacyIr(){
        // In this class, initLegacyIr is only called after onCreateView has found this service to
        // be non-null, so the getClass call below has an object to work on.
        irdaService= getActivity().getSystemService("irda");
        Class<?> cls = irdaService.getClass();
        // Parameter list for the lookup: a single String, the same form that sendLegacyIr passes.
        Class[]writeIrsendPara = {String.class};
        try{
            // getMethod only finds public methods, including inherited ones, on the runtime class
            // of the service object.
            writeIrsendMethod= cls.getMethod("write_irsend",writeIrsendPara);
        }catch (NoSuchMethodException e){
            e.printStackTrace();
            // Clearing the flag makes sendLegacyIr show the toast rather than invoke a null
            // Method.
            hasConsumerIr = false;
        }

    }
    /**
     * Fetches the ConsumerIrManager used by transmitConsumerIr; onCreateView calls it only on
     * KitKat or later, where CONSUMER_IR_SERVICE exists.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void initConsumerIr(){
        // CONSUMER_IR_SERVICE is a static Context constant, read here through the activity
        // reference.
        consumerIrManager = (ConsumerIrManager) getActivity().getSystemService(getActivity().CONSUMER_IR_SERVICE);
    }
    /**
     * Passes the stored pattern string unchanged to write_irsend. The hasConsumerIr guard matters
     * because onCreateView only runs initLegacyIr when the "irda" service is present. Below KitKat
     * on non-HTC devices, buildIrPattern writes the durations as decimal cycle counts.
     */
    private void sendLegacyIr(View view){
        // Same lookup as transmitConsumerIr: a null result with IR available means no action.
        String irCode = irCodesByButtonId.get(view.getId());
        if (irCode != null && hasConsumerIr){
            try{
                // The string handed over still carries the trailing comma that buildIrPattern
                // appends; every reflection failure is only printed, so a failed send gives the
                // user no feedback.
                writeIrsendMethod.invoke(irdaService,irCode);
            }catch (IllegalArgumentException e){
                e.printStackTrace();
            }catch (IllegalAccessException e){
                e.printStackTrace();
            }catch (InvocationTargetException e){
                e.printStackTrace();
            }
        }else if (!hasConsumerIr){
            Toast.makeText(getActivity().getApplicationContext() , getString(R.string.toast), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Builds the view and all per-view state. hasConsumerIr has to be set before the backend
     * choice at the end, because the legacy branch reads it; the code table depends on the SDK
     * level, the manufacturer and IrTiming, so it is recomputed each time the view is created.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedinstanceState) {

        // Inflated with attachToRoot false, because the fragment manager attaches the returned
        // view itself.
        rootView = inflater.inflate(R.layout.view_flipper, container, false);
        flipButton = (Button) rootView.findViewById(R.id.view_flipper_button);
        viewFlipper = (ViewFlipper) rootView.findViewById(R.id.viewflipper);
        // Both animations load from the application context and are shared by the flipper for
        // every page change.
        fadeInAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_in);
        fadeOutAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_out);
        viewFlipper.setInAnimation(fadeInAnimation);
        viewFlipper.setOutAnimation(fadeOutAnimation);
        // Kept apart from onClick, so flipping pages never triggers an IR lookup or the no-IR
        // toast.
        flipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewFlipper.showNext();
            }
        });

        // Below API 19 (KitKat), support means the "irda" service exists; from 19 on, it means the
        // package manager reports FEATURE_CONSUMER_IR. For example, a KitKat phone without an
        // emitter gets false and every key shows the toast.
        hasConsumerIr = Build.VERSION.SDK_INT < 19
                ? getActivity().getSystemService("irda") != null
                : getActivity().getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CONSUMER_IR);

        // Each button below routes to onClick, and each of these view ids has a matching entry put
        // into irCodesByButtonId further down.
        Button mButton23 = (Button) rootView.findViewById(R.id.mute);
        mButton23.setOnClickListener(this);

        Button mButton18 = (Button) rootView.findViewById(R.id.powerOnOff);
        mButton18.setOnClickListener(this);
        Button mButton19 = (Button) rootView.findViewById(R.id.buttonAV);
        mButton19.setOnClickListener(this);
        Button mButton = (Button) rootView.findViewById(R.id.button0);
        mButton.setOnClickListener(this);
        Button mButton1 = (Button) rootView.findViewById(R.id.button1);
        mButton1.setOnClickListener(this);
        Button mButton2 = (Button) rootView.findViewById(R.id.button2);
        mButton2.setOnClickListener(this);
        Button mButton3 = (Button) rootView.findViewById(R.id.button3);
        mButton3.setOnClickListener(this);
        Button mButton4 = (Button) rootView.findViewById(R.id.button4);
        mButton4.setOnClickListener(this);
        Button mButton5 = (Button) rootView.findViewById(R.id.button5);
        mButton5.setOnClickListener(this);
        Button mButton6 = (Button) rootView.findViewById(R.id.button6);
        mButton6.setOnClickListener(this);
        Button mButton7 = (Button) rootView.findViewById(R.id.button7);
        mButton7.setOnClickListener(this);
        Button mButton8 = (Button) rootView.findViewById(R.id.button8);
        mButton8.setOnClickListener(this);
        Button mButton9 = (Button) rootView.findViewById(R.id.button9);
        mButton9.setOnClickListener(this);
        Button mButton12 = (Button) rootView.findViewById(R.id.index);
        mButton12.setOnClickListener(this);
        Button mButton13 = (Button) rootView.findViewById(R.id.Ch_list);
        mButton13.setOnClickListener(this);
        Button mButton10 = (Button) rootView.findViewById(R.id.Ok_Up);
        mButton10.setOnClickListener(this);
        Button mButton14 = (Button) rootView.findViewById(R.id.volume_UP);
        mButton14.setOnClickListener(this);
        Button mButton15 = (Button) rootView.findViewById(R.id.channel_UP);
        mButton15.setOnClickListener(this);
        Button mButton16 = (Button) rootView.findViewById(R.id.Ok_left);
        mButton16.setOnClickListener(this);
        Button mButton11 = (Button) rootView.findViewById(R.id.Ok);
        mButton11.setOnClickListener(this);
        Button mButton17 = (Button) rootView.findViewById(R.id.Ok_right);
        mButton17.setOnClickListener(this);
        Button mButton20 = (Button) rootView.findViewById(R.id.volume_DOWN);
        mButton20.setOnClickListener(this);
        Button mButton21 = (Button) rootView.findViewById(R.id.channel_DOWN);
        mButton21.setOnClickListener(this);
        Button mButton22 = (Button) rootView.findViewById(R.id.OK_Down);
        mButton22.setOnClickListener(this);
        Button mButton24 = (Button) rootView.findViewById(R.id.menu_full);
        mButton24.setOnClickListener(this);
        Button mButton50 =(Button) rootView.findViewById(R.id.red);
        mButton50.setOnClickListener(this);
        Button mButton51 =(Button) rootView.findViewById(R.id.green);
        mButton51.setOnClickListener(this);
        Button mButton52 =(Button) rootView.findViewById(R.id.blue);
        mButton52.setOnClickListener(this);
        Button mButton53 =(Button) rootView.findViewById(R.id.yellow);
        mButton53.setOnClickListener(this);

        //Build irCodes
        irCodesByButtonId = new SparseArray<>();

        //Power on/off button

          irCodesByButtonId.put(R.id.powerOnOff,buildIrPattern("0000 006D 0000 0024 0156 00AB 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 06FB 0156 0055 0015 04D8"));
         //MUTE

        irCodesByButtonId.put(R.id.mute,buildIrPattern("0000 006D 0000 0024 0156 00AB 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 06FB 0156 0055 0015 04D8"));

        // button AV
        irCodesByButtonId.put(R.id.buttonAV,buildIrPattern("0000 006D 0000 0024 0156 00AB 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 06FB 0156 0055 0015 04D8"));

        // Number buttons
        irCodesByButtonId.put(R.id.button1,buildIrPattern("0000 006D 0022 0002 0156 00AB 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 06FB 0156 0055 0015 0E4D"));
        // Like every entry here, the hex word list is converted once, now, into the
        // frequency-and-durations string; the conversion result differs by device, not per click.
        irCodesByButtonId.put(R.id.button2,buildIrPattern("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 06FB 0156 0055 0015 0E4E"));
        irCodesByButtonId.put(R.id.button3,buildIrPattern("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 06FB 0156 0055 0015 0E4D"));
        irCodesByButtonId.put(R.id.button4,buildIrPattern("0000 006D 0022 0002 0156 00AB 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 06FB 0156 0055 0015 0E4E"));
        irCodesByButtonId.put(R.id.button5,buildIrPattern("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 06FB 0156 0055 0015 0E4D"));
        irCodesByButtonId.put(R.id.button6,buildIrPattern("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 06FB 0156 0055 0015 0E4E"));
        irCodesByButtonId.put(R.id.button7,buildIrPattern("0000 006D 0022 0002 0156 00AB 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 06FB 0156 0055 0015 0E4E"));
        irCodesByButtonId.put(R.id.button8,buildIrPattern("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 06FB 0156 0055 0015 0E4D"));
        irCodesByButtonId.put(R.id.button9,buildIrPattern("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 06FB 0156 0055 0015 0E4E"));
        irCodesByButtonId.put(R.id.button0,buildIrPattern("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 06FB 0156 0055 0015 0E4E"));
        //INDEX
        irCodesByButtonId.put(R.id.index,buildIrPattern("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 06FB 0156 0055 0015 0E4E"));
        //Ch_list button
        irCodesByButtonId.put(R.id.Ch_list,buildIrPattern("0000 006D 0000 0024 0156 00AB 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 06FB 0156 0055 0015 04D8"));
        //volume UP = +
        irCodesByButtonId.put(R.id.volume_UP,buildIrPattern("0000 006D 0000 0024 0156 00AB 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 06FB 0156 0055 0015 04D8"));

        // volume DOWN = -
        irCodesByButtonId.put(R.id.volume_DOWN,buildIrPattern("0000 006D 0000 0024 0156 00AB 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 06FB 0156 0055 0015 04D8"));
        //Channel UP
        irCodesByButtonId.put(R.id.channel_UP,buildIrPattern("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 06FB 0156 0055 0015 0E4E"));

        // channel DOWN
        irCodesByButtonId.put(R.id.channel_DOWN,buildIrPattern("0000 006D 0022 0002 0156 00AC 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 06FB 0156 0055 0015 0E4D"));

        //Full screen arrow
        irCodesByButtonId.put(R.id.menu_full,buildIrPattern("0000 006D 0022 0002 0156 00AB 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 06FB 0156 0055 0015 0E4D"));

        //center or enter - OK
        irCodesByButtonId.put(R.id.Ok,buildIrPattern("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 06FB 0156 0055 0015 0E4E"));

        //arrow left
        irCodesByButtonId.put(R.id.Ok_left,buildIrPattern("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 06FB 0156 0055 0015 0E4E"));

        //arrow right
        irCodesByButtonId.put(R.id.Ok_right,buildIrPattern("0000 006D 0022 0002 0156 00AB 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 06FB 0156 0055 0015 0E4D"));

        //arrow UP
        irCodesByButtonId.put(R.id.Ok_Up,buildIrPattern("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 06FB 0156 0055 0015 0E4E"));

        //arrow DOWN
        irCodesByButtonId.put(R.id.OK_Down,buildIrPattern("0000 006D 0022 0002 0156 00AC 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 06FB 0156 0055 0015 0E4D"));
        // color buttons
        irCodesByButtonId.put(R.id.red,
                buildIrPattern("0000 006D 0000 0024 0156 00AB 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 06FB 0156 0055 0015 04D8"));

        // The third and fourth words of these strings differ from those of the number keys, but
        // buildIrPattern discards both, so they do not affect what is sent.
        irCodesByButtonId.put(R.id.green,
                buildIrPattern("0000 006D 0000 0024 0156 00AC 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 06FB 0156 0055 0015 04D8"));

        irCodesByButtonId.put(R.id.blue,
                buildIrPattern("0000 006D 0000 0024 0156 00AB 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 06FB 0156 0055 0015 04D8"));

        irCodesByButtonId.put(R.id.yellow,
                buildIrPattern("0000 006D 0000 0024 0156 00AB 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 06FB 0156 0055 0015 04D8"));

        // KitKat is the first release with ConsumerIrManager. Older releases fall back to the
        // reflected service only when it exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            // Only the manager is fetched here; whether it can actually send is still governed by
            // hasConsumerIr, which came from the feature check.
            initConsumerIr();
        }else if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT && hasConsumerIr){
            initLegacyIr();
        }



        // The same inflated view is also kept in rootView for the fragment's later use.
        return rootView;
    }


    /**
     * Dispatches every keypad tap by SDK level, matching the backend chosen in onCreateView; the
     * two conditions cover every level, so each tap takes exactly one path.
     */
    @Override
    public void onClick(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            transmitConsumerIr(view);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT){
            sendLegacyIr(view);
        }
    }

    /**
     * Turns a space-separated list of 4-digit hex words into "frequency,d1,d2,...,". It drops word
     * 1, reads word 2 as the frequency word, drops words 3 and 4, and converts every remaining
     * word, including the long final gaps, into a duration. It expects at least four words; fewer
     * would make a remove(0) throw.
     */
    protected String buildIrPattern(String irCodesBulk) {
        String irCodeReadable = "";
        // The copy into an ArrayList is needed because Arrays.asList returns a fixed-size list,
        // and the remove calls below would throw on it.
        List<String> irCodes = new ArrayList<>(Arrays.asList(irCodesBulk.split(" ")));

        //Remove the first item as it is not necessary
        irCodes.remove(0);

        //Get the frequency
        String irFrequencyHex = irCodes.remove(0);
        // Parsed as base 16, so "006D" gives 109; the value is converted to hertz only after the
        // loop.
        int irFrequency = Integer.parseInt(irFrequencyHex,16);

        //Remove the next two items
        irCodes.remove(0);
        // Removes what was the fourth word, since the list shifts down after each remove(0).
        irCodes.remove(0);

        //Apply a formula to each code
        for (int i = 0; i < irCodes.size(); i++){
            // Every branch assigns this before use, so each entry becomes exactly one decimal
            // integer string.
            int integerCodeValue;

            // Words are 4-digit hex values such as "0015" or "06FB", and each is parsed as base 16
            // in every branch.
            String irCodeHex = irCodes.get(i);

            // On API 19 before 4.4.3, including HTC devices, the raw cycle counts are kept as
            // decimal numbers. For example, "0015" becomes "21".
            if (IrTiming.takesCycleCounts()){
                // This branch is tested first, so on a device where it holds, the KitKat
                // multiplication below is skipped even at API 19.
                integerCodeValue = Integer.parseInt(irCodeHex,16);
            }else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT || Build.MANUFACTURER.equalsIgnoreCase("HTC")){
                // On API 19 from 4.4.3 and later, or on HTC below KitKat, each count is multiplied
                // by 26. For example, "0015" (21) becomes 546 and "0156" (342) becomes 8892.
                integerCodeValue = (Integer.parseInt(irCodeHex,16) * 26);
            }else{
                // Other devices below KitKat get each entry as its decimal cycle count, such as
                // "21" for "0015".
                integerCodeValue = Integer.parseInt(irCodeHex,16);
            }
            // Replaced in place, so the durations keep their original order and alternation.
            irCodes.set(i, Integer.toString(integerCodeValue));
        }

        //Convert irFrequency from hex to an integer and add it to the beginning of the list
        int irFrequencyValue = (int) (1000000 / (irFrequency * .241246));
        // Placed at index 0, because transmitConsumerIr reads element 0 as the frequency and the
        // rest as durations.
        irCodes.add(0, Integer.toString(irFrequencyValue));

        //Get as a string separated by ","
        for (String irCode :irCodes ){
            // Every entry, the last included, gets a comma after it, so the result always ends in
            // ","; transmitConsumerIr's split drops the resulting empty tail.
            irCodeReadable += irCode + ",";
        }
        // With an empty duration list this would be just the frequency and a comma, which
        // transmitConsumerIr would send as an empty pattern.
        return irCodeReadable;
    }
}
