/*
 * Shows a TV remote layout inside a ViewFlipper and sends an infrared code when one of its buttons
 * is clicked. When the view is created, each button's view ID is mapped to a comma-separated
 * string that toIrPattern builds from a Pronto hex code, and the device's IR support is checked
 * once. onClick picks a path by SDK level. On SDK 19 and later it parses the string into a
 * frequency and a duration array for ConsumerIrManager; below 19 it passes the string whole to an
 * irda method found by reflection. onCreateView must run before any click, since it fills irCodes,
 * irSupported and the transmitter fields that both send paths read.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.emerson;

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
import java.util.Iterator;
import java.util.List;

/**
 * Registers itself as the one OnClickListener for the remote buttons, so onClick receives the
 * pressed view and its ID selects the code. The page-flip button gets its own anonymous listener
 * instead.
 */
public class IrRemoteFragment3 extends Fragment implements View.OnClickListener {

    /**
     * Inflated layout, kept so the button lookups in onCreateView can search it.
     */
    View rootView;
  /* Direct to ir Transmitter Related*/
    ConsumerIrManager consumerIrManager;
    /**
     * Filled by initIrda only when the SDK is below KITKAT and the "irda" service exists; it is
     * invoked reflectively with a single String argument.
     */
    Method writeIrsendMethod;
    /**
     * Keys are button view IDs. Values are strings made by toIrPattern, with the frequency first
     * and a trailing comma; on the scaled branch the power code starts "36682,3328,3328,832,832,".
     * A button whose ID has no entry sends nothing.
     */
    SparseArray<String> irCodes;
    /**
     * Boxed and null until onCreateView sets it, so both send methods unbox it and depend on that
     * having run first. True below SDK 19 when an "irda" service exists, and from 19 on when the
     * consumer IR feature is reported.
     */
    Boolean irSupported;
    /**
     * Object the reflective write method is invoked on. It is set only by initIrda, so it stays
     * null on SDK 19 and later.
     */
    Object irdaService;

    /**
     * Loaded from the platform fade resources in onCreateView and set as the flipper's enter and
     * exit animations.
     */
    Animation fadeInAnimation;
    Animation fadeOutAnimation;
    /**
     * Holds the remote's pages; flipperButton steps through them.
     */
    ViewFlipper viewFlipper;
    Button flipperButton;

    /**
     * Pre-KITKAT send path: hands the stored comma-separated string, trailing comma included, to
     * the irda write method without parsing it.
     */
    private void sendViaIrda(View v) {
        String irCode = irCodes.get(v.getId());
        // writeIrsendMethod is null when the lookup in initIrda failed. In that case a supported
        // device with a mapped code still sends nothing and shows no message.
        if (irCode != null && irSupported && writeIrsendMethod != null) {
            try {
                // Reflective call on irdaService with the code as its one String argument. Any
                // exception the target method throws arrives wrapped in the
                // InvocationTargetException caught below.
                writeIrsendMethod.invoke(irdaService, irCode);
            } catch (IllegalArgumentException e) {
                // Each failure is only printed, so the button press then has no visible effect.
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        } else if (!irSupported) {
            // Reached only when irSupported is false; a supported device pressing a button with no
            // code falls through both branches silently.
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();

        }
    }

    /**
     * ConsumerIrManager needs API 19; the annotation only quiets lint, and onClick is what
     * restricts calls to SDK 19 and later.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP_MR1)
    private void sendViaConsumerIr(View v) {
        // Looks up the string toIrPattern built for the clicked button's ID: frequency first, then
        // one duration per pattern entry, all comma-separated.
        String irCode = irCodes.get(v.getId());
        if (irCode != null && irSupported) {
            // String.split drops trailing empty strings, so the trailing comma from toIrPattern
            // adds no empty element; "36682,3328,3328," splits into three parts.
            String[] pattern_freq_data = irCode.split(",");
            // One slot fewer than the parts because index 0 is the frequency; with the three parts
            // above, this array holds 3328 and 3328.
            int pattern_temp[] = new int[pattern_freq_data.length - 1];
            for (int i = 0; i < pattern_temp.length; i++) {
                // Shifted by one to skip the frequency. Parse errors here fall outside the try
                // below and leave this method as an exception.
                pattern_temp[i] = Integer.parseInt(pattern_freq_data[i + 1]);
                Log.d("PATTERN", pattern_freq_data[i + 1]);
            }
            try {
                // The carrier frequency in Hz goes as its own argument and the duration array as
                // the pattern. NumberFormatException is a subclass of IllegalArgumentException, so
                // a bad frequency part is also caught by the clause below and only logged.
                consumerIrManager.transmit(Integer.parseInt(pattern_freq_data[0]), pattern_temp);
                Log.d("FREQ", pattern_freq_data[0]);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        } else if (!irSupported) {
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Used only below SDK 19 and only when irSupported found the "irda" service, so getClass has
     * an object to work on. It looks up a public method named write_irsend that takes one String.
     * If none exists, writeIrsendMethod stays null and sendViaIrda skips every send without a
     * message.
     */
    public void initIrda() {
        irdaService = getActivity().getSystemService("irda");
        Class irdaClass = irdaService.getClass();
        // getMethod needs the exact parameter list to find the method, here a single String.
        Class[] paramTypes = new Class[1];
        paramTypes[0] = String.class;
        try {
            writeIrsendMethod = irdaClass.getMethod("write_irsend", paramTypes);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    /**
     * Called only on SDK 19 and later; see onCreateView.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP_MR1)
    public void initConsumerIr() {
        consumerIrManager = (ConsumerIrManager) getActivity().getSystemService(Context.CONSUMER_IR_SERVICE);
    }

    /**
     * Builds the screen in a fixed order: inflate the layout and wire the page flipper, decide
     * irSupported, attach this fragment to each remote button, fill irCodes, then set up the
     * transmitter for the SDK level. Every Pronto conversion runs here, once per created view, so
     * a malformed code string throws while the view is being built rather than on click.
     */
    @Override
    public View onCreateView(LayoutInflater inflater,  ViewGroup container, Bundle savedInstanceState) {



        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        rootView =inflater.inflate(R.layout.view_flipper,container,false);

        flipperButton = (Button) rootView.findViewById(R.id.view_flipper_button);
        viewFlipper = (ViewFlipper) rootView.findViewById(R.id.viewflipper);

        fadeInAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_in);
        fadeOutAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_out);

        viewFlipper.setInAnimation(fadeInAnimation);
        viewFlipper.setOutAnimation(fadeOutAnimation);

// Each tap advances to the next page. ViewFlipper wraps back to the first page after the last, and
// the fades set above play on every change.
flipperButton.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View v) {
        viewFlipper.showNext();
    }
});
        // Below SDK 19, support means the "irda" system service is present; from 19 on, it means
        // the package manager reports the consumer IR feature. This value alone decides whether a
        // click transmits or shows the toast.
        irSupported = Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT
                ? getActivity().getSystemService("irda") != null
                : getActivity().getApplicationContext().getPackageManager().hasSystemFeature("android.hardware.consumerir");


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


        /*MAPPING THE FREQUENCY PATTERN AND COMPLETE HEX CODE WITH BUTTON ID'S */
        irCodes = new SparseArray<>();


        /* Power On/Off Button Code */
       irCodes.put(R.id.powerOnOff, toIrPattern("0000 0071 0000 0022 0080 0080 0020 0020 0020 0020 0020 0060 0020 0020 0020 0020 0020 0020 0020 0020 0020 0060 0020 0060 0020 0020 0020 0060 0020 0020 0020 0060 0020 0020 0020 0060 0020 0060 0020 0060 0020 0060 0020 0020 0020 0060 0020 0060 0020 0060 0020 0060 0020 0020 0020 0020 0020 0060 0020 0020 0020 0060 0020 0020 0020 0060 0020 0020 0020 0020 0020 04DF"));

        /** Mute Button Code */
        irCodes.put(R.id.mute, toIrPattern("0000 0071 0000 0022 0080 0080 0020 0020 0020 0020 0020 0060 0020 0020 0020 0020 0020 0020 0020 0020 0020 0060 0020 0020 0020 0020 0020 0060 0020 0020 0020 0020 0020 0020 0020 0060 0020 0060 0020 0060 0020 0060 0020 0020 0020 0060 0020 0060 0020 0060 0020 0060 0020 0020 0020 0060 0020 0060 0020 0020 0020 0060 0020 0060 0020 0060 0020 0020 0020 0020 0020 04DF"));

        /** AV Button Code */
        irCodes.put(R.id.buttonAV, toIrPattern("0000 0071 0000 0022 0080 0080 0020 0020 0020 0020 0020 0060 0020 0020 0020 0020 0020 0020 0020 0020 0020 0060 0020 0060 0020 0020 0020 0060 0020 0020 0020 0020 0020 0060 0020 0020 0020 0060 0020 0060 0020 0060 0020 0020 0020 0060 0020 0060 0020 0060 0020 0060 0020 0020 0020 0020 0020 0060 0020 0020 0020 0060 0020 0060 0020 0020 0020 0060 0020 0020 0020 04DF"));

        /** 1 Button Code */
        irCodes.put(R.id.button1, toIrPattern("0000 0071 0000 0022 0080 0080 0020 0020 0020 0020 0020 0060 0020 0020 0020 0020 0020 0020 0020 0020 0020 0060 0020 0060 0020 0020 0020 0020 0020 0060 0020 0060 0020 0060 0020 0020 0020 0060 0020 0060 0020 0060 0020 0020 0020 0060 0020 0060 0020 0060 0020 0060 0020 0020 0020 0020 0020 0060 0020 0060 0020 0020 0020 0020 0020 0020 0020 0060 0020 0020 0020 04DF"));

        /** 2 Button Code */
        irCodes.put(R.id.button2, toIrPattern("0000 0071 0000 0022 0080 0080 0020 0020 0020 0020 0020 0060 0020 0020 0020 0020 0020 0020 0020 0020 0020 0060 0020 0060 0020 0060 0020 0060 0020 0020 0020 0060 0020 0060 0020 0020 0020 0060 0020 0060 0020 0060 0020 0020 0020 0060 0020 0060 0020 0060 0020 0060 0020 0020 0020 0020 0020 0020 0020 0020 0020 0060 0020 0020 0020 0020 0020 0060 0020 0020 0020 04DF"));

        /** 3 Button Code */
        irCodes.put(R.id.button3, toIrPattern("0000 0071 0000 0022 0080 0080 0020 0020 0020 0020 0020 0060 0020 0020 0020 0020 0020 0020 0020 0020 0020 0060 0020 0060 0020 0060 0020 0020 0020 0060 0020 0060 0020 0060 0020 0020 0020 0060 0020 0060 0020 0060 0020 0020 0020 0060 0020 0060 0020 0060 0020 0060 0020 0020 0020 0020 0020 0020 0020 0060 0020 0020 0020 0020 0020 0020 0020 0060 0020 0020 0020 04DF"));

        /** 4 Button Code */
        irCodes.put(R.id.button4, toIrPattern("0000 0071 0000 0022 0080 0080 0020 0020 0020 0020 0020 0060 0020 0020 0020 0020 0020 0020 0020 0020 0020 0060 0020 0020 0020 0020 0020 0060 0020 0020 0020 0060 0020 0060 0020 0020 0020 0060 0020 0060 0020 0060 0020 0020 0020 0060 0020 0060 0020 0060 0020 0060 0020 0020 0020 0060 0020 0060 0020 0020 0020 0060 0020 0020 0020 0020 0020 0060 0020 0020 0020 04DF"));

        /** 5 Button Code */
        irCodes.put(R.id.button5, toIrPattern("0000 0071 0000 0022 0080 0080 0020 0020 0020 0020 0020 0060 0020 0020 0020 0020 0020 0020 0020 0020 0020 0060 0020 0020 0020 0020 0020 0020 0020 0060 0020 0060 0020 0060 0020 0020 0020 0060 0020 0060 0020 0060 0020 0020 0020 0060 0020 0060 0020 0060 0020 0060 0020 0020 0020 0060 0020 0060 0020 0060 0020 0020 0020 0020 0020 0020 0020 0060 0020 0020 0020 04DF"));

        /** 6 Button Code */
       irCodes.put(R.id.button6, toIrPattern("0000 0071 0000 0022 0080 0080 0020 0020 0020 0020 0020 0060 0020 0020 0020 0020 0020 0020 0020 0020 0020 0060 0020 0020 0020 0060 0020 0060 0020 0020 0020 0060 0020 0060 0020 0020 0020 0060 0020 0060 0020 0060 0020 0020 0020 0060 0020 0060 0020 0060 0020 0060 0020 0020 0020 0060 0020 0020 0020 0020 0020 0060 0020 0020 0020 0020 0020 0060 0020 0020 0020 04DF"));

       /** 7 Button Code */
        irCodes.put(R.id.button7,toIrPattern("0000 0071 0000 0022 0080 0080 0020 0020 0020 0020 0020 0060 0020 0020 0020 0020 0020 0020 0020 0020 0020 0060 0020 0020 0020 0060 0020 0020 0020 0060 0020 0060 0020 0060 0020 0020 0020 0060 0020 0060 0020 0060 0020 0020 0020 0060 0020 0060 0020 0060 0020 0060 0020 0020 0020 0060 0020 0020 0020 0060 0020 0020 0020 0020 0020 0020 0020 0060 0020 0020 0020 04DF"));


        /** 8 Button Code */
        irCodes.put(R.id.button8, toIrPattern("0000 0071 0000 0022 0080 0080 0020 0020 0020 0020 0020 0060 0020 0020 0020 0020 0020 0020 0020 0020 0020 0060 0020 0060 0020 0020 0020 0060 0020 0020 0020 0060 0020 0060 0020 0020 0020 0020 0020 0060 0020 0060 0020 0020 0020 0060 0020 0060 0020 0060 0020 0060 0020 0020 0020 0020 0020 0060 0020 0020 0020 0060 0020 0020 0020 0020 0020 0060 0020 0060 0020 04DF"));

        /** 9 Button Code */
        irCodes.put(R.id.button9, toIrPattern("0000 0071 0000 0022 0080 0080 0020 0020 0020 0020 0020 0060 0020 0020 0020 0020 0020 0020 0020 0020 0020 0060 0020 0060 0020 0020 0020 0020 0020 0060 0020 0060 0020 0060 0020 0020 0020 0020 0020 0060 0020 0060 0020 0020 0020 0060 0020 0060 0020 0060 0020 0060 0020 0020 0020 0020 0020 0060 0020 0060 0020 0020 0020 0020 0020 0020 0020 0060 0020 0060 0020 04DF"));

        /** 0 Button Code */
        irCodes.put(R.id.button0, toIrPattern("0000 0071 0000 0022 0080 0080 0020 0020 0020 0020 0020 0060 0020 0020 0020 0020 0020 0020 0020 0020 0020 0060 0020 0060 0020 0020 0020 0060 0020 0020 0020 0060 0020 0060 0020 0020 0020 0060 0020 0060 0020 0060 0020 0020 0020 0060 0020 0060 0020 0060 0020 0060 0020 0020 0020 0020 0020 0060 0020 0020 0020 0060 0020 0020 0020 0020 0020 0060 0020 0020 0020 04DF"));

         /** index Button Code */
        irCodes.put(R.id.index, toIrPattern("0000 0071 0000 0022 0080 0080 0020 0020 0020 0020 0020 0060 0020 0020 0020 0020 0020 0020 0020 0020 0020 0060 0020 0060 0020 0060 0020 0020 0020 0060 0020 0060 0020 0060 0020 0060 0020 0060 0020 0060 0020 0060 0020 0020 0020 0060 0020 0060 0020 0060 0020 0060 0020 0020 0020 0020 0020 0020 0020 0060 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 04DF"));

        /** Chanel_list Button Code */
         irCodes.put(R.id.Ch_list, toIrPattern("0000 0071 0000 0022 0080 0080 0020 0020 0020 0020 0020 0060 0020 0020 0020 0020 0020 0020 0020 0020 0020 0060 0020 0060 0020 0060 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0060 0020 0060 0020 0020 0020 0060 0020 0060 0020 0060 0020 0060 0020 0020 0020 0020 0020 0020 0020 0060 0020 0060 0020 0060 0020 0060 0020 0060 0020 0060 0020 04DF"));

        /** volume_UP Button Code */
       irCodes.put(R.id.volume_UP, toIrPattern("0000 0071 0000 0022 0080 0080 0020 0020 0020 0020 0020 0060 0020 0020 0020 0020 0020 0020 0020 0020 0020 0060 0020 0060 0020 0020 0020 0060 0020 0020 0020 0020 0020 0020 0020 0060 0020 0060 0020 0060 0020 0060 0020 0020 0020 0060 0020 0060 0020 0060 0020 0060 0020 0020 0020 0020 0020 0060 0020 0020 0020 0060 0020 0060 0020 0060 0020 0020 0020 0020 0020 04DF"));

       /** volume_DOWN Button Code */
       irCodes.put(R.id.volume_DOWN, toIrPattern("0000 0071 0000 0022 0080 0080 0020 0020 0020 0020 0020 0060 0020 0020 0020 0020 0020 0020 0020 0020 0020 0060 0020 0060 0020 0020 0020 0020 0020 0060 0020 0020 0020 0020 0020 0060 0020 0060 0020 0060 0020 0060 0020 0020 0020 0060 0020 0060 0020 0060 0020 0060 0020 0020 0020 0020 0020 0060 0020 0060 0020 0020 0020 0060 0020 0060 0020 0020 0020 0020 0020 04DF"));

       /** Ok Up Button Code */
       irCodes.put(R.id.Ok_Up, toIrPattern("0000 0071 0000 0022 0080 0080 0020 0020 0020 0020 0020 0060 0020 0020 0020 0020 0020 0020 0020 0020 0020 0060 0020 0060 0020 0060 0020 0020 0020 0060 0020 0020 0020 0020 0020 0020 0020 0060 0020 0060 0020 0060 0020 0020 0020 0060 0020 0060 0020 0060 0020 0060 0020 0020 0020 0020 0020 0020 0020 0060 0020 0020 0020 0060 0020 0060 0020 0060 0020 0020 0020 04DF"));

       /** Ok_left Button Code */
       irCodes.put(R.id.Ok_left, toIrPattern("0000 0071 0000 0022 0080 0080 0020 0020 0020 0020 0020 0060 0020 0020 0020 0020 0020 0020 0020 0020 0020 0060 0020 0020 0020 0060 0020 0060 0020 0020 0020 0020 0020 0020 0020 0020 0020 0060 0020 0060 0020 0060 0020 0020 0020 0060 0020 0060 0020 0060 0020 0060 0020 0020 0020 0060 0020 0020 0020 0020 0020 0060 0020 0060 0020 0060 0020 0060 0020 0020 0020 04DF"));

       /** Ok Button Code */
         irCodes.put(R.id.Ok, toIrPattern("0000 0071 0000 0022 0080 0080 0020 0020 0020 0020 0020 0060 0020 0020 0020 0020 0020 0020 0020 0020 0020 0060 0020 0020 0020 0060 0020 0020 0020 0060 0020 0020 0020 0020 0020 0020 0020 0060 0020 0060 0020 0060 0020 0020 0020 0060 0020 0060 0020 0060 0020 0060 0020 0020 0020 0060 0020 0020 0020 0060 0020 0020 0020 0060 0020 0060 0020 0060 0020 0020 0020 04DF"));

     /** Ok_right Button Code */
        irCodes.put(R.id.Ok_right, toIrPattern("0000 0071 0000 0022 0080 0080 0020 0020 0020 0020 0020 0060 0020 0020 0020 0020 0020 0020 0020 0020 0020 0060 0020 0020 0020 0020 0020 0020 0020 0060 0020 0020 0020 0020 0020 0020 0020 0060 0020 0060 0020 0060 0020 0020 0020 0060 0020 0060 0020 0060 0020 0060 0020 0020 0020 0060 0020 0060 0020 0060 0020 0020 0020 0060 0020 0060 0020 0060 0020 0020 0020 04DF"));

        /** channel_UP button Code */
        irCodes.put(R.id.channel_UP, toIrPattern("0000 0071 0000 0022 0080 0080 0020 0020 0020 0020 0020 0060 0020 0020 0020 0020 0020 0020 0020 0020 0020 0060 0020 0060 0020 0020 0020 0060 0020 0020 0020 0020 0020 0060 0020 0060 0020 0020 0020 0060 0020 0060 0020 0020 0020 0060 0020 0060 0020 0060 0020 0060 0020 0020 0020 0020 0020 0060 0020 0020 0020 0060 0020 0060 0020 0020 0020 0020 0020 0060 0020 04DF"));

       /** channel_DOWN button Code */
        irCodes.put(R.id.channel_DOWN, toIrPattern("0000 0071 0000 0022 0080 0080 0020 0020 0020 0020 0020 0060 0020 0020 0020 0020 0020 0020 0020 0020 0020 0060 0020 0060 0020 0020 0020 0020 0020 0060 0020 0020 0020 0060 0020 0060 0020 0020 0020 0060 0020 0060 0020 0020 0020 0060 0020 0060 0020 0060 0020 0060 0020 0020 0020 0020 0020 0060 0020 0060 0020 0020 0020 0060 0020 0020 0020 0020 0020 0060 0020 04DF"));

       /** full_menu button Code */
        irCodes.put(R.id.menu_full, toIrPattern("0000 0071 0000 0022 0080 0080 0020 0020 0020 0020 0020 0060 0020 0020 0020 0020 0020 0020 0020 0020 0020 0060 0020 0060 0020 0020 0020 0060 0020 0020 0020 0020 0020 0020 0020 0020 0020 0060 0020 0060 0020 0060 0020 0020 0020 0060 0020 0060 0020 0060 0020 0060 0020 0020 0020 0020 0020 0060 0020 0020 0020 0060 0020 0060 0020 0060 0020 0060 0020 0020 0020 04DF"));

       /** OK_Down */
        irCodes.put(R.id.OK_Down, toIrPattern("0000 0071 0000 0022 0080 0080 0020 0020 0020 0020 0020 0060 0020 0020 0020 0020 0020 0020 0020 0020 0020 0060 0020 0020 0020 0020 0020 0060 0020 0020 0020 0020 0020 0020 0020 0020 0020 0060 0020 0060 0020 0060 0020 0020 0020 0060 0020 0060 0020 0060 0020 0060 0020 0020 0020 0060 0020 0060 0020 0020 0020 0060 0020 0060 0020 0060 0020 0060 0020 0020 0020 04DF"));

        /** red Button Code */
        irCodes.put(R.id.red, toIrPattern("0000 0071 0000 0022 0080 0080 0020 0020 0020 0020 0020 0060 0020 0020 0020 0020 0020 0020 0020 0020 0020 0060 0020 0060 0020 0060 0020 0060 0020 0020 0020 0060 0020 0020 0020 0060 0020 0060 0020 0060 0020 0060 0020 0020 0020 0060 0020 0060 0020 0060 0020 0060 0020 0020 0020 0020 0020 0020 0020 0020 0020 0060 0020 0020 0020 0060 0020 0020 0020 0020 0020 04DF"));

        /** green Button Code */
       irCodes.put(R.id.green, toIrPattern("0000 0071 0000 0022 0080 0080 0020 0020 0020 0020 0020 0060 0020 0020 0020 0020 0020 0020 0020 0020 0020 0060 0020 0020 0020 0060 0020 0060 0020 0060 0020 0060 0020 0060 0020 0060 0020 0060 0020 0060 0020 0060 0020 0020 0020 0060 0020 0060 0020 0060 0020 0060 0020 0020 0020 0060 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 04DF"));

         /** blue Button Code */
        irCodes.put(R.id.blue, toIrPattern("0000 0071 0000 0022 0080 0080 0020 0020 0020 0020 0020 0060 0020 0020 0020 0020 0020 0020 0020 0020 0020 0060 0020 0060 0020 0020 0020 0060 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0060 0020 0060 0020 0020 0020 0060 0020 0060 0020 0060 0020 0060 0020 0020 0020 0020 0020 0060 0020 0020 0020 0060 0020 0060 0020 0060 0020 0060 0020 0060 0020 04DF"));

       /** yellow Button Code */
        irCodes.put(R.id.yellow, toIrPattern("0000 0071 0000 0022 0080 0080 0020 0020 0020 0020 0020 0060 0020 0020 0020 0020 0020 0020 0020 0020 0020 0060 0020 0060 0020 0020 0020 0060 0020 0060 0020 0060 0020 0060 0020 0060 0020 0020 0020 0060 0020 0060 0020 0020 0020 0060 0020 0060 0020 0060 0020 0060 0020 0020 0020 0020 0020 0060 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0060 0020 04DF"));

        // ConsumerIrManager is initialised on SDK 19 and later. Below 19, the irda service is
        // set up only when it exists.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){
            // Runs on every SDK 19+ device whether or not irSupported is true; sendViaConsumerIr
            // checks irSupported before it touches the manager.
            initConsumerIr();
        }else if ((Build.VERSION.SDK_INT <Build.VERSION_CODES.KITKAT) &&irSupported){
            // Reaching this branch already means the SDK is below 19, so the extra version test
            // holds and the call depends only on irSupported being true.
            initIrda();
        }
        return rootView;
    }

    /**
     * Routes by the same SDK 19 threshold that onCreateView used, so each path reads the
     * transmitter object that was initialised for it.
     */
    @Override
    public void onClick(View v) {
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){
            sendViaConsumerIr(v);
        }else {
            sendViaIrda(v);
        }
    }

    /*** Converts normal pronto code to frequency based code*/
    protected String toIrPattern(String prontoPattern) {
        // Split pronto hex code by whitespace
        List<String> pList = new ArrayList<>(Arrays.asList(prontoPattern.split(" ")));

        // Remove the pronto hex code head
        pList.remove(0);

        // Determine the consumer ir modulation frequency code
        int frequency = Integer.parseInt(pList.remove(0), 16);

        // Throw away uninteresting data
        pList.remove(0);
        // With the removal above, this drops the third and fourth Pronto words, the burst-pair
        // counts. They are not checked against the list length, so every later word is treated as
        // a duration. A string shorter than four words makes one of these removals throw
        // IndexOutOfBoundsException.
        pList.remove(0);

        // Convert from hex to dec
        for (int i = 0; i < pList.size(); i++) {
            // On SDK 19 before 4.4.3, pulse words are turned from hex into decimal carrier-cycle
            // counts, e.g. "0020" becomes 32.
            if (IrTiming.takesCycleCounts()) {
                // Checked first, so when it holds, the SDK and maker test below is not reached for
                // that word. It is evaluated again for each word in the list.
                pList.set(i,Integer.toString(Integer.parseInt(pList.get(i),16)));

            } else if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT || Build.MANUFACTURER.equalsIgnoreCase("HTC")){
                // On later SDK 19 and up, or on HTC devices, the counts are scaled by 26 to give
                // approximate microseconds, e.g. "0020" becomes 32 * 26 = 832 and "0060" becomes
                // 96 * 26 = 2496. Below 19 on other makers, the words become decimal carrier-cycle
                // counts.
                pList.set(i,Integer.toString(Integer.parseInt(pList.get(i),16)*26));
            } else {
                // For example, the closing word "04DF" stays 1247 here, where the scaled branch
                // gives 1247 * 26 = 32422. That factor is a fixed constant and does not use the
                // frequency parsed above.
                pList.set(i,Integer.toString(Integer.parseInt(pList.get(i),16)));
            }
        }


        // First item is the carrier frequency in Hz
        double temp = 1000000 / (frequency * 0.241246);
        // The frequency word 0x0071 is 113, so temp is 1000000 / (113 * 0.241246) = 1000000 /
        // 27.2608, about 36682.7, which the int cast truncates to 36682. Inserting it at index 0
        // puts it ahead of all durations, where sendViaConsumerIr reads it.
        pList.add(0, Integer.toString((int) temp));

        // Joins the frequency and durations with a comma after each item, which leaves a trailing
        // comma. sendViaConsumerIr relies on split dropping it, and the irda path passes the
        // string on with the comma in place.
        String s = "";
        for (String itm : pList)
            s += itm + ",";

        return s;
    }
}
