/*
 * Turns a fixed table of hex-coded remote codes into comma-separated decimal strings keyed by
 * button view id, and sends the matching string when a key button is clicked. onCreateView
 * inflates the flipper layout, sets hasIrEmitter, registers this fragment as the click listener,
 * fills irCodes through convertIrCode and then prepares one of two senders by API level. onClick
 * picks the sender with the same API test, so ConsumerIrManager is used from KitKat on and the
 * reflective "irda" service before it. hasIrEmitter gates both senders; when it is false a click
 * only shows a toast.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.ircontrol;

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
     * Loaded once and attached to viewFlipper, so each showNext fades out the current page and
     * fades in the next.
     */
    Animation fadeInAnimation, fadeOutAnimation;
    Button flipButton;
    View rootView;
    ViewFlipper viewFlipper;
    ConsumerIrManager consumerIrManager;
    /**
     * Boxed Boolean, unboxed in both send methods; it stays null until onCreateView assigns it, so
     * those methods depend on onCreateView having run first.
     */
    Boolean hasIrEmitter;

    //legacy method reserves
    Object irdaService;
    /**
     * Set only by initLegacyIr and invoked reflectively on irdaService with the converted code
     * string as its single argument.
     */
    Method irSendMethod;

    /**
     * Maps a button's view id to the string built by convertIrCode: the carrier frequency first,
     * then one decimal duration per field, every value followed by a comma.
     */
    SparseArray<String> irCodes;

    /**
     * Hands the whole converted string, trailing comma included, to write_irsend. Reflection
     * failures are only printed, so the click then has no other effect. A missing code with an
     * emitter present is ignored silently; the toast appears only when hasIrEmitter is false.
     */
    private void sendLegacyIr(View view) {

        String irCode = irCodes.get(view.getId());
        if ((irCode != null) && hasIrEmitter) {
            try {
                irSendMethod.invoke(irdaService, irCode);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        } else if (!hasIrEmitter) {
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * String.split drops the trailing empty element left by convertIrCode's final comma, so pieces
     * holds the frequency plus exactly the durations. For example, "41451,260,520," yields the
     * pattern {260, 520} sent at 41451. ConsumerIrManager.transmit reads the pattern as
     * alternating on and off times in microseconds, and an IllegalArgumentException from it is
     * only printed.
     */
    @TargetApi(23)
    private void sendConsumerIr(View view) {
        String irCode = irCodes.get(view.getId());

        if ((irCode != null) && hasIrEmitter) {
            String[] pieces = irCode.split(",");
            // One slot fewer than pieces, because index 0 holds the carrier frequency rather than
            // a duration.
            int[] pattern = new int[pieces.length - 1];

            for (int i = 0; i < pattern.length; i++) {
                // This parse sits outside the try, so a non-decimal entry would throw out of the
                // click handler. convertIrCode writes every entry as a decimal number.
                pattern[i] = Integer.parseInt(pieces[i + 1]);
                Log.d("PATTERN", pieces[i + 1]);
            }
            try {
                consumerIrManager.transmit(Integer.parseInt(pieces[0]), pattern);
                Log.d("FREQ", pieces[0]);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        } else if (!hasIrEmitter) {
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();
        }
    }

    public void initLegacyIr() {
        // Runs only below KitKat and only when the "irda" service exists. The "irda"
        // service and its "write_irsend" method are looked up reflectively because they are not
        // part of the public SDK.
        irdaService = getActivity().getSystemService("irda");
        // write_irsend is looked up with exactly one String parameter, matching the single string
        // that sendLegacyIr passes.
        Class c = irdaService.getClass();
        Class[] irparams = new Class[1];
        irparams[0] = String.class;

        try {
            // If lookup fails, irSendMethod stays null and hasIrEmitter becomes false.
            irSendMethod = c.getMethod("write_irsend", irparams);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            hasIrEmitter = false;
        }
    }

    @TargetApi(23)
    public void initConsumerIr() {
        // Only the manager is fetched here. hasIrEmitter was already set from the feature check,
        // so this call does not change whether sending is attempted.
        consumerIrManager = (ConsumerIrManager) getActivity().getSystemService(Context.CONSUMER_IR_SERVICE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        rootView = inflater.inflate(R.layout.view_flipper, container, false);

        flipButton = (Button) rootView.findViewById(R.id.view_flipper_button);
        viewFlipper = (ViewFlipper) rootView.findViewById(R.id.viewflipper);
        fadeInAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(),
                android.R.anim.fade_in);
        fadeOutAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(),
                android.R.anim.fade_out);

        viewFlipper.setInAnimation(fadeInAnimation);
        viewFlipper.setOutAnimation(fadeOutAnimation);

        // The flip button gets its own listener instead of this, so it never reaches onClick and
        // never sends a code. showNext wraps from the last page back to the first.
        flipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                viewFlipper.showNext();
            }
        });

        PackageManager packageManager = getActivity().getApplicationContext().getPackageManager();
        // This must be set before the init branch below, because the legacy path is only
        // initialised when it is true.
        // Below KitKat the feature is never reported, so the presence of the "irda" service counts.
        hasIrEmitter = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                ? packageManager.hasSystemFeature(PackageManager.FEATURE_CONSUMER_IR)
                : getActivity().getSystemService("irda") != null;

        //Main view


        Button mute = (Button) rootView.findViewById(R.id.mute);
        // Every key button shares this fragment as its listener, and onClick tells them apart only
        // by view id through irCodes. Each button registered below also gets an entry in that map.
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
        Button chList = (Button) rootView.findViewById(R.id.Ch_list);
        chList.setOnClickListener(this);

        Button okUp = (Button) rootView.findViewById(R.id.Ok_Up);
        okUp.setOnClickListener(this);
        Button volumeUp = (Button) rootView.findViewById(R.id.volume_UP);
        volumeUp.setOnClickListener(this);
        Button channelUp = (Button) rootView.findViewById(R.id.channel_UP);
        channelUp.setOnClickListener(this);

        Button okLeft = (Button) rootView.findViewById(R.id.Ok_left);
        okLeft.setOnClickListener(this);
        Button ok = (Button) rootView.findViewById(R.id.Ok);
        ok.setOnClickListener(this);
        Button okRight = (Button) rootView.findViewById(R.id.Ok_right);
        okRight.setOnClickListener(this);

        Button volumeDown = (Button) rootView.findViewById(R.id.volume_DOWN);
        volumeDown.setOnClickListener(this);
        Button channelDown = (Button) rootView.findViewById(R.id.channel_DOWN);
        channelDown.setOnClickListener(this);
        Button okDown = (Button) rootView.findViewById(R.id.OK_Down);
        okDown.setOnClickListener(this);
        //extern main fragment buttons

        Button menuFull = (Button) rootView.findViewById(R.id.menu_full);
        menuFull.setOnClickListener(this);
        Button red = (Button) rootView.findViewById(R.id.red);
        red.setOnClickListener(this);
        Button green = (Button) rootView.findViewById(R.id.green);
        green.setOnClickListener(this);
        Button blue = (Button) rootView.findViewById(R.id.blue);
        blue.setOnClickListener(this);
        Button yellow = (Button) rootView.findViewById(R.id.yellow);
        yellow.setOnClickListener(this);


        // SparseArray for various Ir code

        irCodes = new SparseArray<>();

        //Main keypad
        irCodes.put(R.id.powerOnOff, convertIrCode("0000 0073 0000 000C 0020 0020 0020 0020 0040 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0040 0020 0020 0040 0020 0020 0CC8"));
        // Each string is converted once while the view is built, so the timing branch chosen in
        // convertIrCode stays fixed for the life of this view. Every entry has the same first
        // three fields, so every key is sent at one carrier frequency.
        irCodes.put(R.id.mute, convertIrCode("0000 0073 0000 000C 0020 0020 0020 0020 0040 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0040 0020 0020 0040 0040 0020 0CA8"));
        irCodes.put(R.id.buttonAV, convertIrCode("0000 0073 0000 000B 0020 0020 0020 0020 0040 0020 0020 0040 0040 0040 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0040 0CC8"));
        irCodes.put(R.id.button1, convertIrCode("0000 0073 0000 000D 0020 0020 0020 0020 0040 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0040 0020 0CA8"));
        irCodes.put(R.id.button2, convertIrCode("0000 0073 0000 000C 0020 0020 0020 0020 0040 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0040 0040 0CC8"));
        irCodes.put(R.id.button3, convertIrCode("0000 0073 0000 000D 0020 0020 0020 0020 0040 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0040 0020 0020 0020 0CA8"));
        irCodes.put(R.id.button4, convertIrCode("0000 0073 0000 000C 0020 0020 0020 0020 0040 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0040 0040 0020 0020 0CC8"));
        irCodes.put(R.id.button5, convertIrCode("0000 0073 0000 000C 0020 0020 0020 0020 0040 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0040 0040 0040 0020 0CA8"));
        irCodes.put(R.id.button6, convertIrCode("0000 0073 0000 000C 0020 0020 0020 0020 0040 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0040 0020 0020 0040 0CC8"));
        irCodes.put(R.id.button7, convertIrCode("0000 0073 0000 000D 0020 0020 0020 0020 0040 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0040 0020 0020 0020 0020 0020 0CA8"));
        irCodes.put(R.id.button8, convertIrCode("0000 0073 0000 000C 0020 0020 0020 0020 0040 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0040 0040 0020 0020 0020 0020 0CC8"));
        irCodes.put(R.id.button9, convertIrCode("0000 0073 0000 000C 0020 0020 0020 0020 0040 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0040 0040 0020 0020 0040 0020 0CA8"));
        irCodes.put(R.id.button0, convertIrCode("0000 0073 0000 000D 0020 0020 0020 0020 0040 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0CC8"));
        irCodes.put(R.id.index, convertIrCode("0000 0073 0000 000B 0020 0020 0020 0020 0040 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0040 0040 0020 0020 0040 0040 0CC8"));
        irCodes.put(R.id.Ch_list, convertIrCode("0000 0073 0000 000B 0040 0040 0040 0020 0020 0020 0020 0020 0020 0020 0020 0040 0020 0020 0020 0020 0040 0020 0020 0020 0020 0CC8"));
//-------Directional key
        irCodes.put(R.id.volume_UP, convertIrCode("0000 0073 0000 000C 0020 0020 0020 0020 0040 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0040 0040 0020 0020 0020 0020 0020 0020 0CC8"));
        irCodes.put(R.id.volume_DOWN, convertIrCode("0000 0073 0000 000C 0020 0020 0020 0020 0040 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0040 0040 0020 0020 0020 0020 0040 0020 0CA8"));
        irCodes.put(R.id.channel_UP, convertIrCode("0000 0073 0000 000C 0020 0020 0020 0020 0040 0020 0020 0020 0020 0020 0020 0020 0020 0040 0040 0020 0020 0020 0020 0020 0020 0020 0020 0CC8"));
        irCodes.put(R.id.channel_DOWN, convertIrCode("0000 0073 0000 000C 0020 0020 0020 0020 0040 0020 0020 0020 0020 0020 0020 0020 0020 0040 0040 0020 0020 0020 0020 0020 0020 0040 0020 0CA8"));
        irCodes.put(R.id.menu_full, convertIrCode("0000 0073 0000 000C 0020 0020 0020 0020 0040 0020 0020 0020 0020 0020 0020 0020 0020 0040 0020 0020 0020 0020 0040 0040 0020 0020 0020 0CA8"));

        irCodes.put(R.id.Ok, convertIrCode("0000 0073 0000 000B 0040 0040 0040 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0040 0040 0040 0020 0020 0020 0020 0020 0CA8"));
        irCodes.put(R.id.Ok_left, convertIrCode("0000 0073 0000 000B 0020 0020 0020 0020 0040 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0040 0040 0040 0040 0040 0020 0CA8"));
        irCodes.put(R.id.Ok_right, convertIrCode("0000 0073 0000 000B 0020 0020 0020 0020 0040 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0040 0040 0040 0020 0020 0040 0CC8"));
        irCodes.put(R.id.Ok_Up, convertIrCode("0000 0073 0000 000B 0040 0040 0040 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0040 0040 0020 0020 0020 0020 0020 0020 0CC8"));
        irCodes.put(R.id.OK_Down, convertIrCode("0000 0073 0000 000B 0040 0040 0040 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0040 0040 0020 0020 0020 0020 0040 0020 0CA8"));
//Extern main frgmnt
        irCodes.put(R.id.red, convertIrCode("0000 0073 0000 000A 0040 0040 0040 0020 0020 0020 0020 0020 0020 0020 0020 0040 0040 0040 0040 0040 0020 0020 0020 0CA8"));
        irCodes.put(R.id.green, convertIrCode("0000 0073 0000 000A 0040 0040 0040 0020 0020 0020 0020 0020 0020 0020 0020 0040 0040 0040 0020 0020 0040 0020 0020 0CC8"));
        irCodes.put(R.id.blue, convertIrCode("0000 0073 0000 000A 0040 0040 0040 0020 0020 0020 0020 0020 0020 0020 0020 0040 0040 0040 0020 0020 0020 0020 0040 0CC8"));
        irCodes.put(R.id.yellow, convertIrCode("0000 0073 0000 000A 0040 0040 0040 0020 0020 0020 0020 0020 0020 0020 0020 0040 0040 0040 0020 0020 0040 0040 0020 0CA8"));



//-----All the IR  codes are added---------------------------------------------------------------------------


        //init the ir
        int currentapiVersion = Build.VERSION.SDK_INT;

        // This block runs after irCodes is filled and hasIrEmitter is set. Without an emitter the
        // legacy init is skipped and irSendMethod stays null. sendLegacyIr never reaches it then,
        // because it tests hasIrEmitter first.
        if (currentapiVersion >= Build.VERSION_CODES.KITKAT) {
            initConsumerIr();
        } else if ((currentapiVersion < Build.VERSION_CODES.KITKAT) && hasIrEmitter) {
            initLegacyIr();
        }


        return rootView;
    }


    @Override
    public void onClick(View v) {

        int currentapiVersion = Build.VERSION.SDK_INT;

        // Uses the same API split as the init block in onCreateView, so each path sends only
        // through the object that block prepared.
        if (currentapiVersion >= Build.VERSION_CODES.KITKAT) {
            sendConsumerIr(v);
        } else if (currentapiVersion < Build.VERSION_CODES.KITKAT) {
            sendLegacyIr(v);
        }
    }
    /**
     * Expects space-separated hex fields in this order: an ignored field, the carrier field, two
     * more ignored fields, then the durations. Fields are removed from the front in that order, so
     * input with fewer than four fields throws.
     */
    protected String convertIrCode(String irCode) {
        List<String> IRCodeList = new ArrayList<String>(Arrays.asList(irCode.split(" ")));
        IRCodeList.remove(0);    //skip 1st digit
        // Parsed as hex and turned into the leading value later. For example, a field of 0064
        // (100) gives (int) (1000000 / (100 × 0.241246)) = 41451.
        int frequency = Integer.parseInt(IRCodeList.remove(0), 16); //get the frequencey
        //remove junk data codes
        IRCodeList.remove(0);//skip 1st digit
        // The two removed fields are never read, so the number of durations comes only from how
        // many fields remain.
        IRCodeList.remove(0);//skip 1st digit
        for (int i = 0; i < IRCodeList.size(); i++) {
            int result;
            int currentapi = Build.VERSION.SDK_INT;

            // KitKat before 4.4.3 keeps the raw decimal counts. This check comes first, so an
            // HTC device on such a release still takes this branch.
            if (IrTiming.takesCycleCounts()) {
                result = Integer.parseInt(IRCodeList.get(i), 16);
            } else if ((currentapi >= Build.VERSION_CODES.KITKAT) || (Build.MANUFACTURER.equalsIgnoreCase("HTC"))) {
                // On KitKat 4.4.3 and later, or on any HTC device, each count is scaled by 26. For
                // example, "000A" becomes 10 × 26 = 260.
                result = Integer.parseInt(IRCodeList.get(i), 16) * 26;
            } else {
                // Other devices, which are pre-KitKat and not HTC, keep the raw decimal counts
                // too.
                result = Integer.parseInt(IRCodeList.get(i), 16);
            }
            // Entries are replaced in place with decimal strings, so the frequency inserted at the
            // front afterwards sits ahead of values that are already converted.
            IRCodeList.set(i, Integer.toString(result));
        }
        //Add the frequency
        IRCodeList.add(0, Integer.toString((int) (1000000 / (frequency * 0.241246))));
        //fix the string
        String result = "";
        // Appends a comma after every value, the last one included; sendConsumerIr relies on split
        // discarding that trailing empty piece.
        for (String irCodeItem : IRCodeList) {
            result = result + irCodeItem + ",";
        }
        return result;
    }
}
