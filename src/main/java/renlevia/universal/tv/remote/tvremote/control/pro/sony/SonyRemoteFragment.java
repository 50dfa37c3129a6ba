/*
 * Shows a remote-control screen whose buttons send infrared frames, using ConsumerIrManager on API
 * 19 and later and a reflected "irda" system service below that. onCreateView attaches every
 * button to this fragment, fills irCodes by turning each hex code into a comma-separated string of
 * frequency then durations, and sets up the sender that suits the running API level. onClick then
 * routes a press to sendIrConsumer or sendIrLegacy, which look up the pressed view's id in
 * irCodes. The sender fields and hasIrSupport are set only in onCreateView, and the send methods
 * need them, which holds because the listeners are attached there too.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.sony;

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

public class SonyRemoteFragment extends Fragment implements View.OnClickListener {

    /**
     * Set only by initLegacyIrda; it is the object on which writeIrsendMethod is invoked.
     */
    Object irdaService;
    /**
     * Stays null when the service class has no write_irsend(String) method, in which case
     * sendIrLegacy sends nothing.
     */
    Method writeIrsendMethod;
    /**
     * Maps a button's view id to its parseIrCode output; ids with no entry make the send methods
     * return without sending.
     */
    SparseArray<String> irCodes;
    /**
     * Set by initConsumerIr on API 19 and later whether or not the IR feature is present; it is
     * used only after the hasIrSupport check has passed.
     */
    ConsumerIrManager consumerIrManager;
    /**
     * Boxed flag computed in onCreateView; the send methods unbox it, so they must not run before
     * that method.
     */
    Boolean hasIrSupport;

    View rootView;
    /**
     * Holds the pages of the inflated view_flipper layout; flipperButton advances it.
     */
    ViewFlipper viewFlipper ;
    Animation fadeInAnimation , fadeOutAnimation;
    Button flipperButton;


    //Create methods for sending commands if device has legacy IrDa support
    private void sendIrLegacy(View v) {
        // The whole comma string, trailing comma included, is handed to write_irsend as is; on
        // this path each duration is the plain hex-to-decimal count unless the HTC check in
        // parseIrCode multiplied it by 26.
        String pattern = irCodes.get(v.getId());
        // With no support the toast shows whether or not the button has a code; with support but
        // no code, the press is dropped without any message.
        if (pattern == null || !hasIrSupport) {
            if (!hasIrSupport) {
                Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();
            }
            return;
        }
        if (writeIrsendMethod == null) {
            return;
        }
        // Reflection failures are only printed, so a failed send leaves no sign on screen.
        try {
            writeIrsendMethod.invoke(irdaService, pattern);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void sendIrConsumer(View v) {
        String irSequence = irCodes.get(v.getId());
        if (irSequence == null || !hasIrSupport) {
            if (!hasIrSupport) {
                Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();
            }
            return;
        } else {
            // Element 0 is the carrier frequency and the rest are durations; split drops the empty
            // piece after the trailing comma, so a string of n values gives a pattern of n − 1
            // entries.
            String[] irSequenceArray = irSequence.split(",");
            int[] pattern = new int[irSequenceArray.length - 1];
            for (int i = 0; i < pattern.length; i++) {
                // Each value is parsed as decimal, matching parseIrCode's output; a non-numeric
                // piece would throw NumberFormatException, which is not caught here.
                pattern[i] = Integer.parseInt(irSequenceArray[i + 1]);
                Log.d("PATTERN",irSequenceArray[i+1]);
            }
            try {
                // The same frequency and pattern are transmitted twice in a row; only
                // IllegalArgumentException from transmit is caught, and it is printed, not shown.
                consumerIrManager.transmit(Integer.parseInt(irSequenceArray[0]), pattern);
                consumerIrManager.transmit(Integer.parseInt(irSequenceArray[0]), pattern);
                Log.d("FREQ",irSequenceArray[0]);
            } catch (IllegalArgumentException er) {
                er.printStackTrace();
            }
        }
    }

    public void initLegacyIrda() {
        // Called only below API 19 when hasIrSupport is true, which below 19 means
        // getSystemService("irda") returned non-null, so getClass has an object to work on.
        irdaService = getActivity().getSystemService("irda");
        Class<?> irdaServiceClass = irdaService.getClass();
        Class<?>[] types = new Class<?>[1];
        types[0] = String.class;
        try {
            // Looks up a public write_irsend method taking one String; if it is absent the
            // exception is printed and writeIrsendMethod stays null.
            writeIrsendMethod = irdaServiceClass.getMethod("write_irsend",types);
        }catch(NoSuchMethodException e) {
            e.printStackTrace();
        }
    }
    @TargetApi(Build.VERSION_CODES.M)
    public void initConsumerIr() {
        consumerIrManager = (ConsumerIrManager) getActivity().getSystemService(Context.CONSUMER_IR_SERVICE);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // All later findViewById calls search this root, so every id used below must exist in
        // view_flipper, or the cast and setOnClickListener calls fail.
        rootView = inflater.inflate(renlevia.universal.tv.remote.tvremote.control.pro.R.layout.view_flipper, container, false);

        flipperButton = (Button)rootView.findViewById(R.id.view_flipper_button);
        viewFlipper = (ViewFlipper) rootView.findViewById(renlevia.universal.tv.remote.tvremote.control.pro.R.id.viewflipper);
        // Both fades are set on the flipper so each showNext cross-fades the outgoing and incoming
        // pages.
        fadeInAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_in);
        fadeOutAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_out);
        viewFlipper.setInAnimation(fadeInAnimation);
        viewFlipper.setOutAnimation(fadeOutAnimation);

        // showNext moves to the following child and wraps from the last page back to the first.
        flipperButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewFlipper.showNext();
            }
        });

        // From API 19 support means the consumer-IR system feature is declared; below that, the
        // presence of an "irda" system service counts as support. Every button then routes to this
        // fragment's onClick, which tells buttons apart only by view id through irCodes.
        hasIrSupport = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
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

        // Codes are parsed here, once per view creation, because parseIrCode's output depends on
        // the API level and maker of the running device.
        irCodes = new SparseArray<String>();
        irCodes.put(R.id.powerOnOff, parseIrCode("0000 0067 0000 0015 0060 0018 0030 0018 0018 0018 0030 0018 0018 0018 0030 0018 0018 0018 0018 0018 0018 0018 0030 0018 0018 0018 0030 0018 0030 0018 0018 0018 0030 0018 0018 0018 0018 0018 0018 0018 0030 0018 0030 0018 0030 01FE"));
        irCodes.put(R.id.buttonAV, parseIrCode("0000 0067 0000 0015 0060 0018 0018 0018 0018 0018 0030 0018 0030 0018 0018 0018 0030 0018 0018 0018 0018 0018 0030 0018 0018 0018 0030 0018 0030 0018 0018 0018 0030 0018 0018 0018 0018 0018 0018 0018 0030 0018 0030 0018 0030 01FE"));
        irCodes.put(R.id.button1, parseIrCode("0000 0067 0000 0015 0060 0018 0018 0018 0018 0018 0018 0018 0018 0018 0018 0018 0018 0018 0018 0018 0018 0018 0030 0018 0018 0018 0030 0018 0030 0018 0018 0018 0030 0018 0018 0018 0018 0018 0018 0018 0030 0018 0030 0018 0030 0246"));
        irCodes.put(R.id.button2, parseIrCode("0000 0067 0000 0015 0060 0018 0030 0018 0018 0018 0018 0018 0018 0018 0018 0018 0018 0018 0018 0018 0018 0018 0030 0018 0018 0018 0030 0018 0030 0018 0018 0018 0030 0018 0018 0018 0018 0018 0018 0018 0030 0018 0030 0018 0030 022E"));
        irCodes.put(R.id.button3, parseIrCode("0000 0067 0000 0015 0060 0018 0018 0018 0030 0018 0018 0018 0018 0018 0018 0018 0018 0018 0018 0018 0018 0018 0030 0018 0018 0018 0030 0018 0030 0018 0018 0018 0030 0018 0018 0018 0018 0018 0018 0018 0030 0018 0030 0018 0030 022E"));
        irCodes.put(R.id.button4, parseIrCode("0000 0067 0000 0015 0060 0018 0030 0018 0030 0018 0018 0018 0018 0018 0018 0018 0018 0018 0018 0018 0018 0018 0030 0018 0018 0018 0030 0018 0030 0018 0018 0018 0030 0018 0018 0018 0018 0018 0018 0018 0030 0018 0030 0018 0030 0216"));
        irCodes.put(R.id.button5, parseIrCode("0000 0067 0000 0015 0060 0018 0018 0018 0018 0018 0030 0018 0018 0018 0018 0018 0018 0018 0018 0018 0018 0018 0030 0018 0018 0018 0030 0018 0030 0018 0018 0018 0030 0018 0018 0018 0018 0018 0018 0018 0030 0018 0030 0018 0030 022E"));
        irCodes.put(R.id.button6, parseIrCode("0000 0067 0000 0015 0060 0018 0030 0018 0018 0018 0030 0018 0018 0018 0018 0018 0018 0018 0018 0018 0018 0018 0030 0018 0018 0018 0030 0018 0030 0018 0018 0018 0030 0018 0018 0018 0018 0018 0018 0018 0030 0018 0030 0018 0030 0216"));
        irCodes.put(R.id.button7, parseIrCode("0000 0067 0000 0015 0060 0018 0018 0018 0030 0018 0030 0018 0018 0018 0018 0018 0018 0018 0018 0018 0018 0018 0030 0018 0018 0018 0030 0018 0030 0018 0018 0018 0030 0018 0018 0018 0018 0018 0018 0018 0030 0018 0030 0018 0030 0216"));
        irCodes.put(R.id.button8, parseIrCode("0000 0067 0000 0015 0060 0018 0030 0018 0030 0018 0030 0018 0018 0018 0018 0018 0018 0018 0018 0018 0018 0018 0030 0018 0018 0018 0030 0018 0030 0018 0018 0018 0030 0018 0018 0018 0018 0018 0018 0018 0030 0018 0030 0018 0030 01FE"));
        irCodes.put(R.id.button9, parseIrCode("0000 0067 0000 0015 0060 0018 0018 0018 0018 0018 0018 0018 0030 0018 0018 0018 0018 0018 0018 0018 0018 0018 0030 0018 0018 0018 0030 0018 0030 0018 0018 0018 0030 0018 0018 0018 0018 0018 0018 0018 0030 0018 0030 0018 0030 022E"));
        irCodes.put(R.id.button0, parseIrCode("0000 0067 0000 0015 0060 0018 0030 0018 0018 0018 0018 0018 0030 0018 0018 0018 0018 0018 0018 0018 0018 0018 0030 0018 0018 0018 0030 0018 0030 0018 0018 0018 0030 0018 0018 0018 0018 0018 0018 0018 0030 0018 0030 0018 0030 0216"));
        irCodes.put(R.id.index, parseIrCode("0000 0067 0000 0015 0060 0018 0018 0018 0030 0018 0018 0018 0030 0018 0018 0018 0018 0018 0018 0018 0018 0018 0030 0018 0018 0018 0030 0018 0030 0018 0018 0018 0030 0018 0018 0018 0018 0018 0018 0018 0030 0018 0030 0018 0030 0216"));
        irCodes.put(R.id.Ch_list, parseIrCode("0000 0067 0000 0015 0060 0018 0030 0018 0030 0018 0018 0018 0030 0018 0018 0018 0030 0018 0018 0018 0018 0018 0030 0018 0018 0018 0030 0018 0030 0018 0018 0018 0030 0018 0018 0018 0018 0018 0018 0018 0030 0018 0030 0018 0030 01E6"));
        irCodes.put(R.id.volume_UP, parseIrCode("0000 0068 0000 0015 0060 0018 0018 0018 0030 0018 0018 0018 0018 0018 0030 0018 0018 0018 0018 0018 0018 0018 0030 0018 0018 0018 0030 0018 0030 0018 0018 0018 0030 0018 0018 0018 0018 0018 0018 0018 0030 0018 0030 0018 0030 020E"));
        irCodes.put(R.id.volume_DOWN, parseIrCode("0000 0068 0000 0015 0060 0018 0030 0018 0030 0018 0018 0018 0018 0018 0030 0018 0018 0018 0018 0018 0018 0018 0030 0018 0018 0018 0030 0018 0030 0018 0018 0018 0030 0018 0018 0018 0018 0018 0018 0018 0030 0018 0030 0018 0030 01F6"));
        irCodes.put(R.id.channel_UP, parseIrCode("0000 0067 0000 0015 0060 0018 0018 0018 0018 0018 0018 0018 0018 0018 0030 0018 0018 0018 0018 0018 0018 0018 0030 0018 0018 0018 0030 0018 0030 0018 0018 0018 0030 0018 0018 0018 0018 0018 0018 0018 0030 0018 0030 0018 0030 022E"));
        irCodes.put(R.id.channel_DOWN, parseIrCode("0000 0067 0000 0015 0060 0018 0030 0018 0018 0018 0018 0018 0018 0018 0030 0018 0018 0018 0018 0018 0018 0018 0030 0018 0018 0018 0030 0018 0030 0018 0018 0018 0030 0018 0018 0018 0018 0018 0018 0018 0030 0018 0030 0018 0030 0216"));
        irCodes.put(R.id.menu_full, parseIrCode("0000 0067 0000 0015 0060 0018 0030 0018 0018 0018 0018 0018 0030 0018 0018 0018 0030 0018 0018 0018 0018 0018 0030 0018 0018 0018 0030 0018 0030 0018 0018 0018 0030 0018 0018 0018 0018 0018 0018 0018 0030 0018 0030 0018 0030 01FE"));
        irCodes.put(R.id.Ok, parseIrCode("0000 0067 0000 0015 0060 0018 0030 0018 0018 0018 0030 0018 0030 0018 0030 0018 0030 0018 0018 0018 0018 0018 0030 0018 0018 0018 0030 0018 0030 0018 0018 0018 0030 0018 0018 0018 0018 0018 0018 0018 0030 0018 0030 0018 0030 01CE"));
        irCodes.put(R.id.Ok_left, parseIrCode("0000 0067 0000 0015 0060 0018 0030 0018 0030 0018 0018 0018 0030 0018 0030 0018 0030 0018 0018 0018 0018 0018 0030 0018 0018 0018 0030 0018 0030 0018 0018 0018 0030 0018 0018 0018 0018 0018 0018 0018 0030 0018 0030 0018 0030 01CE"));
        irCodes.put(R.id.Ok_right, parseIrCode("0000 0067 0000 0015 0060 0018 0018 0018 0018 0018 0030 0018 0030 0018 0030 0018 0030 0018 0018 0018 0018 0018 0030 0018 0018 0018 0030 0018 0030 0018 0018 0018 0030 0018 0018 0018 0018 0018 0018 0018 0030 0018 0030 0018 0030 01E6"));
        irCodes.put(R.id.Ok_Up, parseIrCode("0000 0067 0000 0015 0060 0018 0030 0018 0018 0018 0018 0018 0030 0018 0030 0018 0030 0018 0018 0018 0018 0018 0030 0018 0018 0018 0030 0018 0030 0018 0018 0018 0030 0018 0018 0018 0018 0018 0018 0018 0030 0018 0030 0018 0030 01E6"));
        irCodes.put(R.id.OK_Down, parseIrCode("0000 0067 0000 0015 0060 0018 0018 0018 0030 0018 0018 0018 0030 0018 0030 0018 0030 0018 0018 0018 0018 0018 0030 0018 0018 0018 0030 0018 0030 0018 0018 0018 0030 0018 0018 0018 0018 0018 0018 0018 0030 0018 0030 0018 0030 01E6"));
        irCodes.put(R.id.red, parseIrCode("0000 0067 0000 0015 0060 0018 0030 0018 0030 0018 0030 0018 0018 0018 0018 0018 0030 0018 0030 0018 0018 0018 0030 0018 0018 0018 0030 0018 0030 0018 0018 0018 0030 0018 0018 0018 0018 0018 0018 0018 0030 0018 0030 0018 0030 01CE"));
        irCodes.put(R.id.green, parseIrCode("0000 0067 0000 0015 0060 0018 0018 0018 0018 0018 0018 0018 0030 0018 0018 0018 0030 0018 0030 0018 0018 0018 0030 0018 0018 0018 0030 0018 0030 0018 0018 0018 0030 0018 0018 0018 0018 0018 0018 0018 0030 0018 0030 0018 0030 01FE"));
        irCodes.put(R.id.blue, parseIrCode("0000 0067 0000 0015 0060 0018 0018 0018 0030 0018 0030 0018 0018 0018 0018 0018 0030 0018 0030 0018 0018 0018 0030 0018 0018 0018 0030 0018 0030 0018 0018 0018 0030 0018 0018 0018 0018 0018 0018 0018 0030 0018 0030 0018 0030 01E6"));
        irCodes.put(R.id.yellow, parseIrCode("0000 0067 0000 0015 0060 0018 0030 0018 0018 0018 0018 0018 0030 0018 0018 0018 0030 0018 0030 0018 0018 0018 0030 0018 0018 0018 0030 0018 0030 0018 0018 0018 0030 0018 0018 0018 0018 0018 0018 0018 0030 0018 0030 0018 0030 01E6"));



        // Sender setup runs after irCodes is filled and before the view is returned, so both exist
        // before any click can arrive; below API 19 without support neither sender is set, and the
        // send methods stop at the hasIrSupport check.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT) {
            initConsumerIr();
        } else if(Build.VERSION.SDK_INT<Build.VERSION_CODES.KITKAT && hasIrSupport) {
            initLegacyIrda();
        }
        return rootView;
    }
    @Override
    public void onClick(View v) {
        //Determine SDK version and handle appropriately
        if(Build.VERSION.SDK_INT>=19) {
            // 19 is Build.VERSION_CODES.KITKAT, the same split used in onCreateView, so the send
            // method chosen matches the sender that was set up.
            sendIrConsumer(v);
        } else if (Build.VERSION.SDK_INT<19){
            sendIrLegacy(v);
        }
    }

    // Converts a space-separated hex IR code into a "frequency,duration,duration,..." string
    protected String parseIrCode(String pronto) {
        // Copies into an ArrayList because the list from Arrays.asList has a fixed size and the
        // removes below would throw on it.
        List<String> ccf = new ArrayList<String>(Arrays.asList(pronto.split(" ")));
        // The first, third and fourth words are dropped unread; only the second, read as hex, is
        // kept as the frequency word, so 0067 gives 103.
        ccf.remove(0);
        int frequency = Integer.parseInt(ccf.remove(0), 16);
        ccf.remove(0);
        ccf.remove(0);
        // Every remaining word is replaced in place by a decimal string; the three branches only
        // decide whether the hex value is multiplied by 26.
        for(int i=0; i<ccf.size(); i++){
            int decimal;
            // On API 19 before 4.4.3, durations are only converted from hex to decimal, so 0018
            // becomes 24.
            if(IrTiming.takesCycleCounts()) {
                decimal = Integer.parseInt(ccf.get(i), 16);
            } else if (Build.VERSION.SDK_INT>=19 || Build.MANUFACTURER.equalsIgnoreCase("HTC")) {
                // On API 19 and later, or on HTC below it, when takesCycleCounts is false, each
                // count is scaled by 26, so 0018 becomes 24 × 26 = 624 and 0060 becomes 96 × 26 =
                // 2496.
                decimal = 26 * Integer.parseInt(ccf.get(i), 16);
            } else {
                // Below API 19 on other makers the entry is only converted to decimal too, so the
                // legacy path receives decimal cycle counts.
                decimal = Integer.parseInt(ccf.get(i), 16);
            }
            ccf.set(i, Integer.toString(decimal));
        }
        // The frequency goes in front as 1000000 / (word × 0.241246), truncated: 0067 gives
        // 1000000 / 24.848338 ≈ 40244, and 0068 gives 1000000 / 25.089584 ≈ 39857.
        ccf.add(0,Integer.toString((int)(1000000/(frequency*0.241246))));
        // Every value, the last one too, is followed by a comma, so the result ends with ',';
        // sendIrConsumer's split discards the empty tail, while the legacy path passes it on
        // unchanged.
        String irSequence = "";
        for(String value : ccf) {
            irSequence += value + ",";
        }
        return(irSequence);
    }
}
