/*
 * Runs one page of an infrared TV remote. onCreateView inflates a flipping layout and routes each
 * key button to onClick. It fills patternsByButtonId by converting one fixed hex code string per
 * button with parseIrCode. It also picks a transmit path by API level: on KitKat and above it
 * fetches ConsumerIrManager, and below that it reflects a write_irsend method from the "irda"
 * system service and ties hasIrEmitter to whether that lookup worked. onClick makes the same API
 * split and passes the pressed view to sendIrConsumer or sendIrLegacy, which fetch the stored
 * string by view id. onCreateView must run before any click, because both send paths read fields
 * that it sets.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.haier;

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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import renlevia.universal.tv.remote.tvremote.control.pro.IrTiming;
import renlevia.universal.tv.remote.tvremote.control.pro.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Acts as its own click listener for every key button, so one onClick serves the whole layout and
 * the view id alone selects the code to send.
 */
public class IrRemoteFragment3 extends Fragment implements View.OnClickListener
{

    //-------------------
    //Animation Vriables
    //------------------
    Button flipperButton;
    /**
     * Cycled by flipperButton; showNext moves to the next child using the fade animations attached
     * in onCreateView.
     */
    ViewFlipper viewFlipper;
    /**
     * Both animations come from the platform fade_in and fade_out resources, loaded through the
     * application context and reused for every flip.
     */
    Animation fadeInAnimation;
    Animation fadeOutAnimation;
    //-----------------
    //Ir variables
    //---------------------
    Object irService;
    /**
     * Reflected handle to write_irsend(String) on the "irda" service object. It stays null on
     * KitKat and above, and also below KitKat when the service is absent or has no such method.
     */
    Method writeIrsendMethod;
    /**
     * Maps a view id to its transmit string as built by parseIrCode: decimal numbers joined by
     * commas with a trailing comma, the first being the frequency value.
     */
    SparseArray<String> patternsByButtonId;
    /**
     * Assigned only on KitKat and above; the legacy path never reads it.
     */
    ConsumerIrManager consumerIrManager;
    /**
     * Boxed and null until onCreateView assigns it; both send methods unbox it, so they depend on
     * the view having been created first.
     */
    Boolean hasIrEmitter;
    View rootView;


    /**
     * Passes the whole stored string for the pressed view to the reflected write_irsend call. With
     * an emitter present, a view that has no pattern does nothing; without an emitter, every click
     * shows the toast, whether or not the view has a pattern. Reflection failures are only
     * printed, so the user sees no sign that a send failed.
     */
    private void sendIrLegacy (View view)
    {
        String irSignal = patternsByButtonId.get(view.getId());
        if (irSignal != null && hasIrEmitter)
        {

        try
        {
            // The string still holds the leading frequency and the trailing comma. On non-HTC
            // devices the entries are the decimal values of the four-digit hex words.
            writeIrsendMethod.invoke(irService, irSignal);
        }
        catch (IllegalArgumentException e)
        {
            e.printStackTrace();
        }
        catch (IllegalAccessException e)
        {
            e.printStackTrace();
        }
        catch (InvocationTargetException e)
        {
            e.printStackTrace();
        }
        }
        else if (!hasIrEmitter){
            // getActivity() is dereferenced here, so this branch assumes the fragment is still
            // attached when the click arrives.
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Turns the stored string back into numbers for ConsumerIrManager.transmit: the first field is
     * the carrier frequency and the rest form the pattern array. For example, a stored
     * "37683,341,171," gives frequency 37683 and pattern {341, 171}. The no-pattern and no-emitter
     * cases behave as in sendIrLegacy.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void sendIrConsumer(View view)
    {
        String irSignal = patternsByButtonId.get(view.getId());
        if (irSignal != null && hasIrEmitter)
        {

        // String.split drops the trailing empty field left by parseIrCode's final comma, so
        // pattern holds the frequency plus exactly one field per duration, and the array below is
        // one element shorter.
        String[] pattern = irSignal.split(",");
        int[] irPattern = new int[pattern.length - 1];
        for (int i = 0; i < irPattern.length; i++)
        {
            // The index is offset by one to skip the frequency in pattern[0]; each parsed value is
            // also logged under the PATTERN tag.
            irPattern[i] = Integer.parseInt(pattern[i + 1]);
            Log.d("PATTERN", pattern[i + 1]);
        }
        try
        {
            // The frequency is parsed only after the whole pattern has been built. An
            // IllegalArgumentException from transmit is caught and printed, so a rejected code
            // fails silently for the user.
            consumerIrManager.transmit(Integer.parseInt(pattern[0]), irPattern);
            Log.d("FREQ", pattern[0]);
        }
        catch (IllegalArgumentException e)
        {
            e.printStackTrace();
        }

    }
        else if (!hasIrEmitter){
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Looks up a public write_irsend(String) on whatever class the "irda" service object has. If
     * the method is missing, the exception is printed and writeIrsendMethod stays null, which
     * onCreateView then turns into hasIrEmitter being false. Callers must make sure the service
     * exists first, because getClass is called on it directly.
     */
    public void initLegacyIr()
    {

        irService = getActivity().getSystemService("irda");
        Class irClass = irService.getClass();
        Class[] cArg = new Class[1];
        cArg[0] = String.class;
        try
        {
            writeIrsendMethod = irClass.getMethod("write_irsend", cArg);
        }
        catch (NoSuchMethodException e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Fetches the platform consumer IR service; it is called only from the KitKat-and-above branch
     * of onCreateView.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void initConsumerIr()
    {
        consumerIrManager = (ConsumerIrManager) getActivity().getSystemService(Context.CONSUMER_IR_SERVICE);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching, because the fragment framework adds the returned view to
        // container itself.
        rootView = inflater.inflate(R.layout.view_flipper,container,false);
        flipperButton=(Button)rootView.findViewById(R.id.view_flipper_button);
        viewFlipper=(ViewFlipper)rootView.findViewById(R.id.viewflipper);
        fadeInAnimation= AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_in);
        fadeOutAnimation=AnimationUtils.loadAnimation(getContext().getApplicationContext(),android.R.anim.fade_out);
        viewFlipper.setInAnimation(fadeInAnimation);
        viewFlipper.setOutAnimation(fadeOutAnimation);
        // The flipper button has its own listener and no entry in patternsByButtonId, so it only
        // changes pages and never transmits.
        flipperButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewFlipper.showNext();

            }
        });

        // Set from the consumer IR system feature first; on the pre-KitKat path below, this value
        // is replaced by the result of the reflection lookup.
        hasIrEmitter = getActivity().getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CONSUMER_IR);

        ((Button)rootView.findViewById(R.id.mute)).setOnClickListener(this);
        ((Button)rootView.findViewById(R.id.powerOnOff)).setOnClickListener(this);
        ((Button)rootView.findViewById(R.id.buttonAV)).setOnClickListener(this);
        ((Button)rootView.findViewById(R.id.button0)).setOnClickListener(this);
        ((Button)rootView.findViewById(R.id.button1)).setOnClickListener(this);
        ((Button)rootView.findViewById(R.id.button2)).setOnClickListener(this);
        ((Button)rootView.findViewById(R.id.button3)).setOnClickListener(this);
        ((Button)rootView.findViewById(R.id.button4)).setOnClickListener(this);
        ((Button)rootView.findViewById(R.id.button5)).setOnClickListener(this);
        ((Button)rootView.findViewById(R.id.button6)).setOnClickListener(this);
        ((Button)rootView.findViewById(R.id.button7)).setOnClickListener(this);
        ((Button)rootView.findViewById(R.id.button8)).setOnClickListener(this);
        ((Button)rootView.findViewById(R.id.button9)).setOnClickListener(this);
        ((Button)rootView.findViewById(R.id.index)).setOnClickListener(this);
        ((Button)rootView.findViewById(R.id.Ch_list)).setOnClickListener(this);
        ((Button)rootView.findViewById(R.id.Ok_Up)).setOnClickListener(this);
        ((Button)rootView.findViewById(R.id.volume_UP)).setOnClickListener(this);
        ((Button)rootView.findViewById(R.id.channel_UP)).setOnClickListener(this);
        ((Button)rootView.findViewById(R.id.Ok_left)).setOnClickListener(this);
        ((Button)rootView.findViewById(R.id.Ok)).setOnClickListener(this);
        ((Button)rootView.findViewById(R.id.Ok_right)).setOnClickListener(this);
        ((Button)rootView.findViewById(R.id.volume_DOWN)).setOnClickListener(this);
        ((Button)rootView.findViewById(R.id.channel_DOWN)).setOnClickListener(this);
        ((Button)rootView.findViewById(R.id.OK_Down)).setOnClickListener(this);
        ((Button)rootView.findViewById(R.id.menu_full)).setOnClickListener(this);
        ((Button)rootView.findViewById(R.id.red)).setOnClickListener(this);
        ((Button)rootView.findViewById(R.id.green)).setOnClickListener(this);
        ((Button)rootView.findViewById(R.id.blue)).setOnClickListener(this);
        ((Button)rootView.findViewById(R.id.yellow)).setOnClickListener(this);



        // Filled after the listeners are registered but before the view is returned, so it is
        // complete by the time a click can arrive. The red, green, blue and yellow buttons get the
        // listener but no entry here, so with an emitter present they send nothing.
        patternsByButtonId = new SparseArray<>();


        // Each code is converted once, when the view is created. The stored string therefore
        // reflects the API level and manufacturer checks made in parseIrCode at that moment. Every
        // code starts with the same four header words, and only the second of them is used.
        patternsByButtonId.put(R.id.powerOnOff,parseIrCode("0000 006E 0022 0002 0155 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 05EB 0155 0056 0015 0E41"));
        patternsByButtonId.put(R.id.mute,parseIrCode("0000 006E 0022 0002 0155 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 05EB 0155 0055 0015 0E40"));
        patternsByButtonId.put(R.id.buttonAV,parseIrCode("0000 006E 0022 0002 0154 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 05EC 0154 0056 0015 0E41"));
        patternsByButtonId.put(R.id.button1,parseIrCode("0000 006E 0022 0002 0154 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 05EC 0154 0056 0015 0E41"));
        patternsByButtonId.put(R.id.button2,parseIrCode("0000 006E 0022 0002 0155 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 05EB 0155 0056 0015 0E41"));
        patternsByButtonId.put(R.id.button3,parseIrCode("0000 006E 0022 0002 0155 00AA 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 05EB 0155 0056 0015 0E41"));
        patternsByButtonId.put(R.id.button4,parseIrCode("0000 006E 0022 0002 0155 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 05EB 0155 0055 0015 0E40"));
        patternsByButtonId.put(R.id.button5,parseIrCode("0000 006E 0022 0002 0154 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 05EC 0154 0056 0015 0E41"));
        patternsByButtonId.put(R.id.button6,parseIrCode("0000 006E 0022 0002 0155 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 05EB 0155 0055 0015 0E40"));
        patternsByButtonId.put(R.id.button7,parseIrCode("0000 006E 0022 0002 0155 00AA 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 05EB 0155 0055 0015 0E40"));
        patternsByButtonId.put(R.id.button8,parseIrCode("0000 006E 0022 0002 0155 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 05EB 0155 0055 0015 0E40"));
        patternsByButtonId.put(R.id.button9,parseIrCode("0000 006E 0022 0002 0155 00AB 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0040 0014 0040 0014 0040 0014 0040 0014 0040 0014 0040 0014 0040 0014 0040 0014 0014 0014 0014 0014 0040 0014 0014 0014 0040 0014 0014 0014 0014 0014 0014 0014 0040 0014 0040 0014 0014 0014 0040 0014 0014 0014 0040 0014 0040 0014 0040 0014 05EB 0155 0056 0014 0E41"));
        patternsByButtonId.put(R.id.button0,parseIrCode("0000 006E 0022 0002 0155 00AA 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0040 0014 0040 0014 0040 0014 0040 0014 0040 0014 0040 0014 0040 0014 0040 0014 0040 0014 0040 0014 0014 0014 0040 0014 0040 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0040 0014 0014 0014 0014 0014 0040 0014 0040 0014 0040 0014 05EB 0155 0056 0014 0E41"));
        patternsByButtonId.put(R.id.index,parseIrCode("0000 006E 0022 0002 0155 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 05EB 0155 0055 0015 0E40"));
        patternsByButtonId.put(R.id.Ch_list,parseIrCode("0000 006E 0022 0002 0154 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 05EC 0154 0056 0015 0E41"));
        patternsByButtonId.put(R.id.volume_UP,parseIrCode("0000 006E 0022 0002 0155 00AA 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 05EB 0155 0055 0015 0E40"));
        patternsByButtonId.put(R.id.volume_DOWN,parseIrCode("0000 006E 0022 0002 0155 00AA 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 05EB 0155 0056 0015 0E41"));
        patternsByButtonId.put(R.id.channel_UP,parseIrCode("0000 006E 0022 0002 0155 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 05EB 0155 0055 0015 0E40"));
        patternsByButtonId.put(R.id.channel_DOWN,parseIrCode("0000 006E 0022 0002 0155 00AA 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 05EB 0155 0055 0015 0E40"));
        patternsByButtonId.put(R.id.menu_full,parseIrCode("0000 006E 0022 0002 0155 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 05EB 0155 0055 0015 0E40"));
        patternsByButtonId.put(R.id.Ok,parseIrCode("0000 006E 0022 0002 0155 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 05EB 0155 0056 0015 0E41"));
        patternsByButtonId.put(R.id.Ok_left,parseIrCode("0000 006E 0022 0002 0154 00AC 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 05EC 0154 0056 0015 0E41"));
        patternsByButtonId.put(R.id.Ok_right,parseIrCode("0000 006E 0022 0002 0155 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 05EB 0155 0055 0015 0E40"));
        patternsByButtonId.put(R.id.Ok_Up,parseIrCode("0000 006E 0022 0002 0155 00AB 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0040 0014 0040 0014 0040 0014 0040 0014 0040 0014 0040 0014 0040 0014 0040 0014 0040 0014 0014 0014 0014 0014 0040 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0040 0014 0040 0014 0014 0014 0040 0014 0040 0014 0040 0014 0040 0014 05EB 0155 0056 0014 0E41"));
        patternsByButtonId.put(R.id.OK_Down,parseIrCode("0000 006E 0022 0002 0154 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 05EC 0154 0056 0015 0E41"));

        // Ir transmit code selection
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            {
                // Only the manager is fetched here; hasIrEmitter keeps the system feature value
                // assigned above.
                initConsumerIr();
        }
        else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
            {
                // The legacy service is only set up when the "irda" service exists, and the
                // emitter flag follows the reflected method. sendIrLegacy never touches it otherwise.
                if (getActivity().getSystemService("irda") != null)
                initLegacyIr();
                hasIrEmitter = writeIrsendMethod != null;
            }

        return rootView;
    }

    /**
     * Makes the same API-level split as onCreateView, so a click always goes to the path whose
     * fields were set up there.
     */
    @Override
    public void onClick(View v)
    {
        // Ir transmit code selection
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            sendIrConsumer(v);
        }
        else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
        {
            sendIrLegacy(v);
        }

    }

    /**
     * Converts a space-separated hex code into the comma-separated decimal string stored for each
     * button. The first word is dropped, the second becomes the frequency, the third and fourth
     * are dropped, and each remaining word becomes one duration. For the codes above, 006E is 110,
     * and 1000000 / (110 * 0.241246) is about 37683.15, so the result starts with "37683,". The
     * result always ends with a comma.
     */
    protected String parseIrCode(String irCode)
    {
        // Copied into an ArrayList because the list from Arrays.asList is fixed-size and would
        // throw on the remove and add calls below.
        List<String> irCodeList = new ArrayList<>(Arrays.asList(irCode.split(" ")));
        // Each remove(0) shifts the list left, so these four removals take the first four words in
        // order and leave only the durations.
        irCodeList.remove(0);
        int freq = Integer.parseInt(irCodeList.remove(0), 16);
        irCodeList.remove(0);
        irCodeList.remove(0);
        for(int i = 0;i < irCodeList.size();i++)
        {
            // below API 19 only HTC devices get scaled values; others get the decimal hex entries
            if (Build.VERSION.SDK_INT != 19 && Build.VERSION.SDK_INT != 20
                    && Build.VERSION.SDK_INT < 21 && !Build.MANUFACTURER.equalsIgnoreCase("HTC")) {
                // Entries are hex, so 0155 becomes 341 and 00AB becomes 171 here; continue skips
                // the branch below, which would otherwise apply.
                irCodeList.set(i, Integer.toString(Integer.parseInt(irCodeList.get(i), 16)));
                continue;
            }
            // On API 19 before release 4.4.3 entries keep their hex value in decimal, e.g. 0015
            // becomes 21. Otherwise they are multiplied by 26, which is 1/0.038 truncated: 0015
            // becomes 546 and 0040 becomes 1664.
            int value = IrTiming.takesCycleCounts() ?
                    Integer.parseInt(irCodeList.get(i), 16) : Integer.parseInt(irCodeList.get(i), 16) * (int) (1 / 0.038);
            irCodeList.set(i, Integer.toString(value));
        }
        // Inserted at index 0 only after the loop, so the frequency is never run through the
        // duration conversion; the int cast truncates rather than rounds.
        irCodeList.add(0, Integer.toString((int)(1000000 / (freq * 0.241246))));
        // Every element is followed by a comma, the last one included. sendIrConsumer relies on
        // split discarding that trailing empty field, while the legacy call receives the string
        // with the comma still on it.
        String value = "";
        for (String irCodeElement : irCodeList)
            value += irCodeElement + ",";
        return value;
    }



}
