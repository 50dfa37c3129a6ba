/*
 * Sends infrared remote-control codes when the buttons of a flippable remote layout are tapped.
 * onCreateView inflates the layout, wires a flip button, records whether the device has an IR
 * emitter, and fills a map from button id to a comma-separated code string produced by buildIrCode
 * from pronto hex text. It then prepares one of two transmitters chosen by API level:
 * ConsumerIrManager from KITKAT up, or a reflected write_irsend method on the "irda" service below
 * it. onClick makes the same API-level choice on every tap. sendViaConsumerIr splits the stored
 * string into frequency and pattern, while sendViaIrda passes it whole.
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
 * Acts as the click listener for every code button, and the same instance holds the transmitter
 * handles that onCreateView sets and the send methods read.
 */
public class RemoteControlFragment extends Fragment implements View.OnClickListener{
    /**
     * Reflected write_irsend(String) handle, set only by initIrdaService, which runs only below
     * KITKAT when hasIrSupport is true.
     */
    Method irsendMethod;
    /**
     * The "irda" system service object that irsendMethod is invoked on; assigned inside
     * initIrdaService as part of getting its class.
     */
    Object irService;
    /**
     * Maps a view id to the string buildIrCode returns: the carrier value first, then the
     * converted burst values, each followed by a comma.
     */
    SparseArray<String> irCodes;
    /**
     * Set by initConsumerIr on KITKAT and above whatever hasIrSupport is, and used only by
     * sendViaConsumerIr.
     */
    ConsumerIrManager consumerIr;
    /**
     * Set once in onCreateView from the feature check or the irda lookup; initIrdaService may
     * later clear it. Both send methods read it on each click.
     */
    Boolean hasIrSupport;

    /**
     * The inflated layout; every button lookup in onCreateView searches inside it, and it is what
     * onCreateView returns.
     */
    View rootView;

    Button flipButton;
    ViewFlipper flipper;
    /**
     * Shared by the flipper for every page change, loaded once in onCreateView.
     */
    Animation fadeIn, fadeOut;

    /**
     * Lower-API send path: looks up the tapped button's code string and hands it unchanged, commas
     * included, to the reflected write_irsend call.
     */
    private void sendViaIrda(View view){
        String irCode = irCodes.get(view.getId());
        // A button id with no entry in irCodes does nothing when IR is present. The toast below
        // shows only when no IR emitter is found.
        if (irCode != null && hasIrSupport){
            try {
                // Invoked reflectively because write_irsend is looked up at run time by name. A
                // failure inside the service arrives wrapped as InvocationTargetException and is
                // only printed.
                irsendMethod.invoke(irService, irCode);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        } else if (!hasIrSupport) {
            // The toast uses the activity's application context, so this path needs the fragment
            // to be attached when the click arrives.
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The annotation only marks the API level for lint; onClick reaches this method only when
     * SDK_INT is at least KITKAT.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void sendViaConsumerIr(View view){
        String irCode = irCodes.get(view.getId());
        if (irCode != null && hasIrSupport){
            // Element 0 is the carrier value that buildIrCode prepended; all later elements are
            // pattern values.
            String irFreqStr = irCode.split(",")[0];
            // One slot fewer than the split length, because the first value is the frequency and
            // not part of the pattern.
            int[] irSignal = new int[irCode.split(",").length-1];
            for(int i = 0; i < irSignal.length; i++) {
                // The string is split again on each pass; element i+1 lands in slot i, skipping
                // the frequency.
                irSignal[i] = Integer.parseInt(irCode.split(",")[i+1]);
                Log.d("PATTERN", irCode.split(",")[i+1]);
            }
            try {
                // Parses the frequency only now, after the pattern is filled. An
                // IllegalArgumentException from transmit is printed and the tap sends nothing.
                consumerIr.transmit(Integer.parseInt(irFreqStr), irSignal);
                Log.d("FREQ", irCode.split(",")[0]);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        } else if (!hasIrSupport) {
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Stores the "irda" service object and looks up its write_irsend(String) method. If the lookup
     * fails, irsendMethod stays null and hasIrSupport is cleared.
     */
    public void initIrdaService(){
        // Stores the service in irService and takes its runtime class in one expression, so the
        // method lookup below searches that class's public methods.
        Class<? extends Object> irclass = (irService=getActivity().getSystemService("irda")).getClass();
        Class<?>[] parameters = new Class[1];
        // A one-element parameter list selects the write_irsend overload that takes a single
        // String, matching what sendViaIrda passes.
        parameters[0] = String.class;
        try {
            irsendMethod = irclass.getMethod("write_irsend", parameters);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            hasIrSupport = false;
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    public void initConsumerIr(){
        // "consumer_ir" is the name behind Context.CONSUMER_IR_SERVICE. The cast assumes the
        // service returned is a ConsumerIrManager.
        consumerIr = (ConsumerIrManager) getActivity().getSystemService("consumer_ir");
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.view_flipper, container, false);

        flipButton = (Button) rootView.findViewById(R.id.view_flipper_button);
        flipper = (ViewFlipper) rootView.findViewById(R.id.viewflipper);
        // Both animations come from the platform's fade resources, loaded with the application
        // context, so they do not hold a reference to the activity.
        this.fadeIn = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_in);
        this.fadeOut = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_out);
        this.flipper.setInAnimation(fadeIn);
        this.flipper.setOutAnimation(fadeOut);
        // The flip button gets its own listener and has no irCodes entry, so a tap changes the
        // page and never reaches the IR send path.
        flipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ViewFlipper wraps from its last child back to the first, so repeated taps cycle
                // through the pages.
                flipper.showNext();
            }
        });

        // The emitter check runs once here. Both send paths read it on every click, so it must be
        // set before any click can arrive.
        hasIrSupport = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                ? getActivity().getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CONSUMER_IR)
                : getActivity().getSystemService("irda") != null;
        // The variable is reused for each lookup. Every button registered here shares this
        // fragment's onClick, and each one has a code in irCodes below, so none of them falls
        // through to a null lookup when IR is present.
        Button sendCode = (Button) rootView.findViewById(R.id.mute);
        sendCode.setOnClickListener(this);
        sendCode = (Button) rootView.findViewById(R.id.powerOnOff);
        sendCode.setOnClickListener(this);
        sendCode = (Button) rootView.findViewById(R.id.buttonAV);
        sendCode.setOnClickListener(this);
        sendCode = (Button) rootView.findViewById(R.id.button0);
        sendCode.setOnClickListener(this);
        sendCode = (Button) rootView.findViewById(R.id.button1);
        sendCode.setOnClickListener(this);
        sendCode = (Button) rootView.findViewById(R.id.button2);
        sendCode.setOnClickListener(this);
        sendCode = (Button) rootView.findViewById(R.id.button3);
        sendCode.setOnClickListener(this);
        sendCode = (Button) rootView.findViewById(R.id.button4);
        sendCode.setOnClickListener(this);
        sendCode = (Button) rootView.findViewById(R.id.button5);
        sendCode.setOnClickListener(this);
        sendCode = (Button) rootView.findViewById(R.id.button6);
        sendCode.setOnClickListener(this);
        sendCode = (Button) rootView.findViewById(R.id.button7);
        sendCode.setOnClickListener(this);
        sendCode = (Button) rootView.findViewById(R.id.button8);
        sendCode.setOnClickListener(this);
        sendCode = (Button) rootView.findViewById(R.id.button9);
        sendCode.setOnClickListener(this);
        sendCode = (Button) rootView.findViewById(R.id.index);
        sendCode.setOnClickListener(this);
        sendCode = (Button) rootView.findViewById(R.id.Ch_list);
        sendCode.setOnClickListener(this);
        sendCode = (Button) rootView.findViewById(R.id.Ok_Up);
        sendCode.setOnClickListener(this);
        sendCode = (Button) rootView.findViewById(R.id.volume_UP);
        sendCode.setOnClickListener(this);
        sendCode = (Button) rootView.findViewById(R.id.channel_UP);
        sendCode.setOnClickListener(this);
        sendCode = (Button) rootView.findViewById(R.id.Ok_left);
        sendCode.setOnClickListener(this);
        sendCode = (Button) rootView.findViewById(R.id.Ok);
        sendCode.setOnClickListener(this);
        sendCode = (Button) rootView.findViewById(R.id.Ok_right);
        sendCode.setOnClickListener(this);
        sendCode = (Button) rootView.findViewById(R.id.volume_DOWN);
        sendCode.setOnClickListener(this);
        sendCode = (Button) rootView.findViewById(R.id.channel_DOWN);
        sendCode.setOnClickListener(this);
        sendCode = (Button) rootView.findViewById(R.id.OK_Down);
        sendCode.setOnClickListener(this);
        sendCode = (Button) rootView.findViewById(R.id.menu_full);
        sendCode.setOnClickListener(this);
        sendCode = (Button) rootView.findViewById(R.id.red);
        sendCode.setOnClickListener(this);
        sendCode = (Button) rootView.findViewById(R.id.green);
        sendCode.setOnClickListener(this);
        sendCode = (Button) rootView.findViewById(R.id.blue);
        sendCode.setOnClickListener(this);
        sendCode = (Button) rootView.findViewById(R.id.yellow);
        sendCode.setOnClickListener(this);

        // Built after the listeners are set but before the view is returned, so the map is
        // complete before any tap can reach onClick. Each pronto string goes through buildIrCode
        // once per view creation.
        irCodes = new SparseArray<String>();
        // All the strings share the same first four header words, so every entry gets the same
        // carrier value from buildIrCode.
        irCodes.put(R.id.powerOnOff, buildIrCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
        irCodes.put(R.id.mute, buildIrCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
        irCodes.put(R.id.buttonAV, buildIrCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
        irCodes.put(R.id.button1, buildIrCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
        irCodes.put(R.id.button2, buildIrCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
        irCodes.put(R.id.button3, buildIrCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
        irCodes.put(R.id.button4, buildIrCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
        irCodes.put(R.id.button5, buildIrCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
        irCodes.put(R.id.button6, buildIrCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
        irCodes.put(R.id.button7, buildIrCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
        irCodes.put(R.id.button8, buildIrCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
        irCodes.put(R.id.button9, buildIrCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
        irCodes.put(R.id.button0, buildIrCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0689 0157 0056 0015 0E94"));
        irCodes.put(R.id.index, buildIrCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0689 0157 0056 0015 0E94"));
        irCodes.put(R.id.Ch_list, buildIrCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
        irCodes.put(R.id.volume_UP, buildIrCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0689 0157 0056 0015 0E94"));
        irCodes.put(R.id.volume_DOWN, buildIrCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0689 0157 0056 0015 0E94"));
        irCodes.put(R.id.channel_UP, buildIrCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0689 0157 0056 0015 0E94"));
        irCodes.put(R.id.channel_DOWN, buildIrCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0689 0157 0056 0015 0E94"));
        irCodes.put(R.id.menu_full, buildIrCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
        irCodes.put(R.id.Ok, buildIrCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0689 0157 0056 0015 0E94"));
        irCodes.put(R.id.Ok_left, buildIrCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
        irCodes.put(R.id.Ok_right, buildIrCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0689 0157 0056 0015 0E94"));
        irCodes.put(R.id.Ok_Up, buildIrCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0689 0157 0056 0015 0E94"));
        irCodes.put(R.id.OK_Down, buildIrCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
        irCodes.put(R.id.red, buildIrCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
        irCodes.put(R.id.green, buildIrCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
        irCodes.put(R.id.blue, buildIrCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0689 0157 0056 0015 0E94"));
        irCodes.put(R.id.yellow, buildIrCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));


        // The transmitter set up here must match the branch onClick takes. KITKAT and above always
        // gets consumerIr, while the irda lookup runs only when the earlier check found the
        // service.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ){
            initConsumerIr();
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT && hasIrSupport){
            initIrdaService();
        }
        return rootView;
    }

    @Override
    public void onClick(View view) {
        // Chooses the send path by API level on each tap, mirroring the setup branch in
        // onCreateView, so each path uses only the handle prepared for it.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            sendViaConsumerIr(view);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT){
            sendViaIrda(view);
        }
    }

    /**
     * Turns space-separated pronto hex words into the comma string the send methods expect. It
     * drops the first header word, keeps the second for the carrier value, and drops the third and
     * fourth. The remaining words become decimal counts, scaled on some devices, with the carrier
     * value placed in front. Fewer than four words make remove(0) throw IndexOutOfBoundsException,
     * and a non-hex word throws NumberFormatException.
     */
    protected String buildIrCode(String pronto){
        // Copied into an ArrayList because the list from Arrays.asList is fixed-size and would
        // reject the remove calls below. Splitting on a single space expects exactly one space
        // between words.
        List<String> pattern = new ArrayList<String>(Arrays.asList(pronto.split(" ")));
        pattern.remove(0); //throw away "0000"
        int hz = Integer.parseInt(pattern.remove(0), 16); //element 0
        pattern.remove(0); //element 1 (throw away)
        pattern.remove(0); //element 2 (throw away)
        // pattern: whole sequence for android

        double freq2 = 1000000 / (hz * 0.241246);

        // Each remaining word is replaced in place by its decimal value, so the list keeps its
        // order and length.
        for(int i = 0; i < pattern.size(); i++){
            // Parsed as hex: for example "000A" becomes 10 and "001A" becomes 26.
            int val = Integer.parseInt(pattern.get(i), 16);
            // On KITKAT before 4.4.3 the parsed count is kept as it is, only converted to
            // decimal. For example, "000A" becomes "10".
            if (IrTiming.takesCycleCounts()) {
                val *= 1;
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT || Build.MANUFACTURER.equalsIgnoreCase("HTC")) {
                val *= 26;
            }
            // Below KITKAT on non-HTC devices the parsed count is kept as it is too, and the irda
            // path receives it in decimal.
            pattern.set(i, Integer.toString(val));
        }

        // The cast drops the fraction. For a second header word of "000A", hz is 10 and freq2 is
        // 1000000 / 2.41246, about 414514.66, stored as "414514". Inserting at index 0 puts it
        // first, where sendViaConsumerIr reads the frequency.
        pattern.add(0, Integer.toString((int) freq2));
        // Every value, the last one included, is followed by a comma; sendViaConsumerIr copes with
        // this because split discards the trailing empty piece. A pronto string with only the four
        // header words yields just the carrier value and a comma.
        String outStr = "";
        for (String tmp : pattern){
            outStr += tmp+ ",";
        }
        return outStr;
    }


}
