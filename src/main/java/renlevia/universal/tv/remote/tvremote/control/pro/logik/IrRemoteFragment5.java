/*
 * Builds an infrared TV remote screen inside a ViewFlipper layout and sends a fixed code when a
 * mapped button is tapped. onCreateView wires the buttons and sets irSupported. It turns each hex
 * pattern into a "frequency,duration,...," string stored in commandMap under the button's view id.
 * It then prepares one transmitter according to the SDK level. onClick picks the matching send
 * method: from API 19 up the string is split and handed to ConsumerIrManager.transmit, and below
 * 19 the whole string goes to a write_irsend method found by reflection. Every field a click reads
 * is set in onCreateView, so clicks depend on that call having run first.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.logik;

import android.annotation.TargetApi;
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
 * Acts as the click listener for every remote button, so a single onClick serves all of them and
 * tells them apart only by view id.
 */
public class IrRemoteFragment5 extends Fragment implements View.OnClickListener{

    /**
     * Object returned for the "irda" system service; set only by initReflectiveIr and used only as
     * the target of writeIrsendMethod.
     */
    Object irdaService;
    /**
     * Reflective handle on write_irsend(String); stays null above API 18 and whenever the lookup
     * fails.
     */
    Method writeIrsendMethod;
    Animation fadeOutAnimation;
    /**
     * Maps a button's view id to the comma-separated frequency and duration string that
     * buildIrPattern produces; ids without an entry return null.
     */
    SparseArray<String> commandMap;
    /**
     * Boxed flag that both send methods unbox; assigned in onCreateView and may later be cleared
     * by initReflectiveIr.
     */
    Boolean irSupported;
    Animation fadeInAnimation;
    /**
     * Set by initConsumerIr from API 19 up and read only by sendConsumerIr.
     */
    ConsumerIrManager consumerIrManager;
    Button flipperButton;
    View rootView;
    ViewFlipper viewFlipper;

    // Если версия < 19 вызывает метод через reflection
    private void sendReflective(View v) {
        // Returns null for ids with no pattern, such as ok, red, green, blue, yellow and Ch_list,
        // which are wired to onClick but never added to commandMap.
        String irPatternString = commandMap.get(v.getId());

        // When IR is supported and the id has no pattern, neither branch runs and the tap does
        // nothing.
        if ((irPatternString != null) && irSupported) {
            try {
                // Passes the whole string unchanged, leading frequency and trailing comma
                // included, as the single String argument.
                writeIrsendMethod.invoke(irdaService, irPatternString);
            } catch (IllegalArgumentException e) {
                // Invocation failures are only printed; the user sees no toast in this case.
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        } else if (!irSupported) {
            // Reached when support was never detected or the reflective lookup cleared the flag.
            Toast.makeText(getActivity().getApplicationContext(),
                    getString(R.string.toast), Toast.LENGTH_LONG).show();
        }
    }

    //метод отправки сигнала, через api версии 19
    @TargetApi(23)
    private void sendConsumerIr(View v) {
        // Holds a string such as "38028,4498,4498,...," when the durations were scaled by 26.
        String irPatternString = commandMap.get(v.getId());
        if ((irPatternString != null ) && irSupported) {
            // String.split drops the trailing empty piece left by the final comma, so pa holds the
            // frequency followed by exactly one entry per duration.
            String[] pa = irPatternString.split(",");
            // One slot fewer than pa, because pa[0] is the carrier frequency and not a duration.
            int[] pattern = new int[pa.length - 1];
            for (int i = 0; i < pattern.length; i++) {
                // The durations are decimal here, because buildIrPattern already converted them
                // from hex.
                pattern[i] = Integer.parseInt(pa[i + 1]);
                Log.d("PATTERN", pa[i + 1]);
            }
            try {
                // pa[0] is parsed again as the carrier frequency in hertz, for example 38028.
                consumerIrManager.transmit(Integer.parseInt(pa[0]), pattern);
                Log.d("FREQ", pa[0]);
            } catch (IllegalArgumentException e) {
                // A bad number makes parseInt throw NumberFormatException, a subclass of
                // IllegalArgumentException, so this catch covers parsing as well as transmit.
                e.printStackTrace();
            }
        } else if (!irSupported) {
            Toast.makeText(getActivity().getApplicationContext(),
                    getString(R.string.toast), Toast.LENGTH_LONG).show();
        }
    }

    //метод, инициализирующий рефлексию
    @SuppressWarnings("rawtypes")
    public void initReflectiveIr() {
        // Reached only below API 19 and only when the "irda" service exists, as decided in
        // onCreateView. The method is looked up by name with one String parameter. If the
        // lookup fails, writeIrsendMethod stays null and irSupported becomes false.
        this.irdaService = getActivity().getSystemService("irda");
        // Depends on the non-null check of getSystemService("irda") made when irSupported was
        // computed; a null here would throw before any catch.
        Class irdaServiceClass = irdaService.getClass();
        Class[] paramTypes = new Class[1];
        paramTypes[0] = String.class;
        try {
            // getMethod finds only public methods, inherited ones included, with exactly one
            // String parameter.
            writeIrsendMethod = irdaServiceClass.getMethod(
                    "write_irsend", paramTypes);
        } catch (NoSuchMethodException e1) {
            e1.printStackTrace();
            // Clearing the flag sends every later click to the toast branch of sendReflective.
            irSupported = false;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    //метод, инициализирующий отправку сигналов через api версии 19
    @TargetApi(23)
    public void initConsumerIr() {
        // Called for every level from 19 up, even when the feature is absent; sendConsumerIr only
        // reaches the manager when irSupported is true.
        this.consumerIrManager = (ConsumerIrManager) this.getActivity()
                .getSystemService("consumer_ir");
    }

    /*Срабатывает при создании фрагмента, в данном методе идет
     инициализация всех имеющихся в макете кнопок и просто
      инициализация SparseArray */
    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // attachToRoot is false because the fragment returns the view and the framework attaches
        // it.
        rootView = inflater.inflate(R.layout.view_flipper, container, false);

        flipperButton = rootView.findViewById(R.id.view_flipper_button);
        viewFlipper =  rootView.findViewById(R.id.viewflipper);
        // Loaded from the application context; both animations apply to every change of child in
        // the flipper.
        fadeInAnimation = AnimationUtils.loadAnimation(
                getContext().getApplicationContext(), android.R.anim.fade_in);
        fadeOutAnimation = AnimationUtils.loadAnimation(
                getContext().getApplicationContext(), android.R.anim.fade_out);
        viewFlipper.setInAnimation(fadeInAnimation);
        viewFlipper.setOutAnimation(fadeOutAnimation);

        // The flipper button has its own listener and no commandMap entry, so it switches pages
        // and never sends IR.
        flipperButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                viewFlipper.showNext();
            }
        });

        // Must be set before either send path runs, since both read it without a null check. It
        // also decides below whether the reflective path is initialised. Below API 19 the feature
        // is never reported, so the presence of the "irda" service counts.
        this.irSupported = android.os.Build.VERSION.SDK_INT >= 19
                ? getActivity().getApplicationContext()
                .getPackageManager().hasSystemFeature("android.hardware.consumerir")
                : getActivity().getSystemService("irda") != null;

        // Each of these buttons calls this fragment's onClick, which dispatches by view id through
        // commandMap.
        Button mute = rootView.findViewById(R.id.mute);
        mute.setOnClickListener(this);
        Button power = rootView.findViewById(R.id.powerOnOff);
        power.setOnClickListener(this);
        Button source = rootView.findViewById(R.id.buttonAV);
        source.setOnClickListener(this);
        Button but_0 = rootView.findViewById(R.id.button0);
        but_0.setOnClickListener(this);
        Button but_1 = rootView.findViewById(R.id.button1);
        but_1.setOnClickListener(this);
        Button but_2 = rootView.findViewById(R.id.button2);
        but_2.setOnClickListener(this);
        Button but_3 = rootView.findViewById(R.id.button3);
        but_3.setOnClickListener(this);
        Button but_4 = rootView.findViewById(R.id.button4);
        but_4.setOnClickListener(this);
        Button but_5 = rootView.findViewById(R.id.button5);
        but_5.setOnClickListener(this);
        Button but_6 = rootView.findViewById(R.id.button6);
        but_6.setOnClickListener(this);
        Button but_7 = rootView.findViewById(R.id.button7);
        but_7.setOnClickListener(this);
        Button but_8 = rootView.findViewById(R.id.button8);
        but_8.setOnClickListener(this);
        Button but_9 = rootView.findViewById(R.id.button9);
        but_9.setOnClickListener(this);
        Button index = rootView.findViewById(R.id.index);
        index.setOnClickListener(this);
        Button ch_list = rootView.findViewById(R.id.Ch_list);
        ch_list.setOnClickListener(this);
        Button menu_up = rootView.findViewById(R.id.Ok_Up);
        menu_up.setOnClickListener(this);
        Button volume_up = rootView.findViewById(R.id.volume_UP);
        volume_up.setOnClickListener(this);
        Button channel_up = rootView.findViewById(R.id.channel_UP);
        channel_up.setOnClickListener(this);
        Button menu_left = rootView.findViewById(R.id.Ok_left);
        menu_left.setOnClickListener(this);
        Button ok = rootView.findViewById(R.id.Ok);
        ok.setOnClickListener(this);
        Button menu_right = rootView.findViewById(R.id.Ok_right);
        menu_right.setOnClickListener(this);
        Button volume_dn = rootView.findViewById(R.id.volume_DOWN);
        volume_dn.setOnClickListener(this);
        Button channel_dn = rootView.findViewById(R.id.channel_DOWN);
        channel_dn.setOnClickListener(this);
        Button menu_down = rootView.findViewById(R.id.OK_Down);
        menu_down.setOnClickListener(this);
        Button menu_full = rootView.findViewById(R.id.menu_full);
        menu_full.setOnClickListener(this);
        Button red = rootView.findViewById(R.id.red);
        red.setOnClickListener(this);
        Button green = rootView.findViewById(R.id.green);
        green.setOnClickListener(this);
        Button blue = rootView.findViewById(R.id.blue);
        blue.setOnClickListener(this);
        Button yellow = rootView.findViewById(R.id.yellow);
        yellow.setOnClickListener(this);

        // A new map is built on every onCreateView, so patterns are converted again each time the
        // view is recreated.
        commandMap = new SparseArray<String>();
        Integer powerOnOffButtonId = R.id.powerOnOff;
        // Hex tokens separated by single spaces; buildIrPattern needs at least four tokens and
        // treats the second one as the frequency value.
        String powerOnOffPattern = "0000 006D 0000 0025 00AE 00AE 0015 0015 0015 0041 0015 0041 0015 0041 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0041 0015 0041 0015 0041 0015 0015 0015 0015 0015 0015 0015 0015 0015 0041 0015 0041 0015 0015 0015 0041 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0041 0015 0015 0015 0041 0015 0041 0015 0041 0015 0041 0015 05F7 00AE 00AE 0015 0041 0015 04D9";
        // Conversion runs here, once per view creation, so the device checks inside buildIrPattern
        // are fixed until the next onCreateView.
        commandMap.put(powerOnOffButtonId, this.buildIrPattern(powerOnOffPattern));

        Integer muteButtonId = R.id.mute;
        String mutePattern = "0000 006D 0022 0003 00AD 00AD 0016 0016 0016 0040 0016 0040 0016 0040 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0040 0016 0040 0016 0040 0016 0016 0016 0016 0016 0016 0016 0016 0016 0040 0016 0040 0016 0040 0016 0040 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0040 0016 0040 0016 0040 0016 0040 0016 05F5 00AD 00AD 0016 0040 0016 0E94";
        commandMap.put(muteButtonId, this.buildIrPattern(mutePattern));

        Integer buttonAudioVideoId = R.id.buttonAV;
        String buttonAudioVideoPattern = "0000 006D 0000 0025 00AE 00AE 0015 0015 0015 0041 0015 0041 0015 0041 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0041 0015 0041 0015 0041 0015 0015 0015 0015 0015 0015 0015 0015 0015 0041 0015 0015 0015 0041 0015 0015 0015 0015 0015 0041 0015 0015 0015 0015 0015 0015 0015 0041 0015 0015 0015 0041 0015 0041 0015 0015 0015 0041 0015 0041 0015 05F7 00AE 00AE 0015 0041 0015 04D9";
        commandMap.put(buttonAudioVideoId, this.buildIrPattern(buttonAudioVideoPattern));

        Integer button_1_Id = R.id.button1;
        String button_1_Pattern = "0000 006D 0022 0003 00AD 00AD 0016 0016 0016 0040 0016 0040 0016 0040 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0040 0016 0040 0016 0040 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0040 0016 0040 0016 0040 0016 0040 0016 0040 0016 0040 0016 0040 0016 0040 0016 05F6 00AD 00AD 0016 0040 0016 0E94";
        commandMap.put(button_1_Id, this.buildIrPattern(button_1_Pattern));

        Integer button_2_Id = R.id.button2;
        String button_2_Pattern = "0000 006D 0022 0003 00AD 00AD 0016 0016 0016 0040 0016 0040 0016 0040 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0040 0016 0040 0016 0040 0016 0016 0016 0016 0016 0016 0016 0016 0016 0040 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0040 0016 0040 0016 0040 0016 0040 0016 0040 0016 0040 0016 0040 0016 05F7 00AD 00AD 0016 0040 0016 0E94";
        commandMap.put(button_2_Id, this.buildIrPattern(button_2_Pattern));

        Integer button_3_Id = R.id.button3;
        String button_3_Pattern = "0000 006D 0022 0003 00AD 00AD 0016 0016 0016 0040 0016 0040 0016 0040 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0040 0016 0040 0016 0040 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0040 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0040 0016 0016 0016 0040 0016 0040 0016 0040 0016 0040 0016 0040 0016 0040 0016 05F7 00AD 00AD 0016 0040 0016 0E94";
        commandMap.put(button_3_Id, this.buildIrPattern(button_3_Pattern));

        Integer button_4_Id = R.id.button4;
        String button_4_Pattern = "0000 006D 0022 0003 00AD 00AD 0016 0016 0016 0040 0016 0040 0016 0040 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0040 0016 0040 0016 0040 0016 0016 0016 0016 0016 0016 0016 0016 0016 0040 0016 0040 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0040 0016 0040 0016 0040 0016 0040 0016 0040 0016 0040 0016 05F7 00AD 00AD 0016 0040 0016 0E94";
        commandMap.put(button_4_Id, this.buildIrPattern(button_4_Pattern));

        Integer button_5_Id = R.id.button5;
        String button_5_Pattern = "0000 006D 0022 0003 00AD 00AD 0016 0016 0016 0040 0016 0040 0016 0040 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0040 0016 0040 0016 0040 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0040 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0040 0016 0040 0016 0016 0016 0040 0016 0040 0016 0040 0016 0040 0016 0040 0016 05F7 00AD 00AD 0016 0040 0016 0E94";
        commandMap.put(button_5_Id, this.buildIrPattern(button_5_Pattern));

        Integer button_6_Id = R.id.button6;
        String button_6_Pattern = "0000 006D 0022 0003 00AD 00AD 0016 0016 0016 0040 0016 0040 0016 0040 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0040 0016 0040 0016 0040 0016 0016 0016 0016 0016 0016 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0040 0016 0016 0016 0040 0016 0040 0016 0040 0016 0040 0016 0040 0016 05F7 00AD 00AD 0016 0040 0016 0E94";
        commandMap.put(button_6_Id, this.buildIrPattern(button_6_Pattern));

        Integer button_7_Id = R.id.button7;
        String button_7_Pattern = "0000 006D 0022 0003 00AD 00AD 0016 0016 0016 0040 0016 0040 0016 0040 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0040 0016 0040 0016 0040 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0040 0016 0040 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0040 0016 0016 0016 0016 0016 0040 0016 0040 0016 0040 0016 0040 0016 0040 0016 05F7 00AD 00AD 0016 0040 0016 0E94";
        commandMap.put(button_7_Id, this.buildIrPattern(button_7_Pattern));

        Integer button_8_Id = R.id.button8;
        String button_8_Pattern = "0000 006D 0022 0003 00AD 00AD 0016 0016 0016 0040 0016 0040 0016 0040 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0040 0016 0040 0016 0040 0016 0016 0016 0016 0016 0016 0016 0016 0016 0040 0016 0040 0016 0040 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0040 0016 0040 0016 0040 0016 0040 0016 0040 0016 05F5 00AD 00AD 0016 0040 0016 0E94";
        commandMap.put(button_8_Id, this.buildIrPattern(button_8_Pattern));

        Integer button_9_Id = R.id.button9;
        String button_9_Pattern = "0000 006D 0022 0003 00AD 00AD 0016 0016 0016 0040 0016 0040 0016 0040 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0040 0016 0040 0016 0040 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0040 0016 0016 0016 0016 0016 0016 0016 0016 0016 0040 0016 0040 0016 0040 0016 0016 0016 0040 0016 0040 0016 0040 0016 0040 0016 05F7 00AD 00AD 0016 0040 0016 0E94";
        commandMap.put(button_9_Id, this.buildIrPattern(button_9_Pattern));

        Integer button_0_Id = R.id.button0;
        String button_0_Pattern = "0000 006D 0022 0003 00AD 00AD 0016 0016 0016 0040 0016 0040 0016 0040 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0040 0016 0040 0016 0040 0016 0016 0016 0016 0016 0016 0016 0016 0016 0040 0016 0016 0016 0016 0016 0040 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0040 0016 0040 0016 0016 0016 0040 0016 0040 0016 0040 0016 0040 0016 05F7 00AD 00AD 0016 0040 0016 0E94";
        commandMap.put(button_0_Id, this.buildIrPattern(button_0_Pattern));

        Integer button_INDEX_Id = R.id.index;
        String button_Index_Pattern = "0000 006D 0022 0003 00AD 00AD 0016 0016 0016 0040 0016 0040 0016 0040 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0040 0016 0040 0016 0040 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0040 0016 0040 0016 0040 0016 0016 0016 0016 0016 0016 0016 0016 0016 0040 0016 0016 0016 0016 0016 0016 0016 0040 0016 0040 0016 0040 0016 0040 0016 05F6 00AD 00AD 0016 0040 0016 0E94";
        commandMap.put(button_INDEX_Id, this.buildIrPattern(button_Index_Pattern));

        Integer volume_Up_Id = R.id.volume_UP;
        String volume_Up_Pattern = "0000 006D 0022 0003 00AD 00AD 0016 0016 0016 0040 0016 0040 0016 0040 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0040 0016 0040 0016 0040 0016 0016 0016 0016 0016 0016 0016 0016 0016 0040 0016 0040 0016 0016 0016 0016 0016 0040 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0040 0016 0040 0016 0016 0016 0040 0016 0040 0016 0040 0016 05F5 00AD 00AD 0016 0040 0016 0E94";
        commandMap.put(volume_Up_Id, this.buildIrPattern(volume_Up_Pattern));

        Integer volume_Down_Id = R.id.volume_DOWN;
        String volume_Down_Pattern = "0000 006D 0022 0003 00AD 00AD 0016 0016 0016 0040 0016 0040 0016 0040 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0040 0016 0040 0016 0040 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0040 0016 0016 0016 0016 0016 0040 0016 0016 0016 0016 0016 0016 0016 0040 0016 0016 0016 0040 0016 0040 0016 0016 0016 0040 0016 0040 0016 0040 0016 05F7 00AD 00AD 0016 0040 0016 0E94";
        commandMap.put(volume_Down_Id, this.buildIrPattern(volume_Down_Pattern));

        Integer channel_Up_Id = R.id.channel_UP;
        String channel_Up_Pattern = "0000 006D 0022 0003 00AD 00AD 0016 0016 0016 0040 0016 0040 0016 0040 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0040 0016 0040 0016 0040 0016 0016 0016 0016 0016 0016 0016 0016 0016 0040 0016 0016 0016 0016 0016 0016 0016 0040 0016 0016 0016 0016 0016 0016 0016 0016 0016 0040 0016 0040 0016 0040 0016 0016 0016 0040 0016 0040 0016 0040 0016 05F6 00AD 00AD 0016 0040 0016 0E94";
        commandMap.put(channel_Up_Id, this.buildIrPattern(channel_Up_Pattern));

        Integer channel_Down_Id = R.id.channel_DOWN;
        String channel_Down_Pattern = "0000 006D 0022 0003 00AD 00AD 0016 0016 0016 0040 0016 0040 0016 0040 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0040 0016 0040 0016 0040 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0040 0016 0016 0016 0016 0016 0016 0016 0040 0016 0040 0016 0040 0016 0040 0016 0016 0016 0040 0016 0040 0016 0040 0016 05F7 00AD 00AD 0016 0040 0016 0E94";
        commandMap.put(channel_Down_Id, this.buildIrPattern(channel_Down_Pattern));

        Integer menu_Up_Id = R.id.Ok_Up;
        // A malformed token in any of these constants throws NumberFormatException from
        // buildIrPattern, which is not caught here and fails the whole onCreateView.
        String menu_Up_Pattern = "0000 006D 0022 0003 00AD 00AD 0016 0016 0016 0040 0016 0040 0016 0040 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0040 0016 0040 0016 0040 0016 0016 0016 0016 0016 0016 0016 0016 0016 0040 0016 0016 0016 0016 0016 0040 0016 0040 0016 0016 0016 0016 0016 0016 0016 0016 0016 0040 0016 0040 0016 0016 0016 0016 0016 0040 0016 0040 0016 0040 0016 05F7 00AD 00AD 0016 0040 0016 0E94";

        commandMap.put(menu_Up_Id, this.buildIrPattern(menu_Up_Pattern));

        Integer menu_Down_Id = R.id.OK_Down;
        String menu_Down_Pattern = "0000 006D 0022 0003 00AD 00AD 0016 0016 0016 0040 0016 0040 0016 0040 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0040 0016 0040 0016 0040 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0040 0016 0040 0016 0016 0016 0016 0016 0016 0016 0040 0016 0040 0016 0040 0016 0016 0016 0016 0016 0040 0016 0040 0016 0040 0016 05F7 00AD 00AD 0016 0040 0016 0E94";
        commandMap.put(menu_Down_Id, this.buildIrPattern(menu_Down_Pattern));

        Integer menu_Full_Id = R.id.menu_full;
        String menu_Full_Pattern = "0000 006D 0022 0003 00AD 00AD 0016 0016 0016 0040 0016 0040 0016 0040 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0040 0016 0040 0016 0040 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0040 0016 0040 0016 0040 0016 0016 0016 0016 0016 0016 0016 0040 0016 0040 0016 0016 0016 0016 0016 0016 0016 0040 0016 0040 0016 0040 0016 05F7 00AD 00AD 0016 0040 0016 0E94";
        commandMap.put(menu_Full_Id, this.buildIrPattern(menu_Full_Pattern));

        Integer menu_OK_Left_Id = R.id.Ok_left;
        String menu_OK_Left_Pattern = "0000 006D 0022 0003 00AD 00AD 0016 0016 0016 0040 0016 0040 0016 0040 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0040 0016 0040 0016 0040 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0040 0016 0016 0016 0040 0016 0040 0016 0016 0016 0016 0016 0016 0016 0040 0016 0016 0016 0040 0016 0016 0016 0016 0016 0040 0016 0040 0016 0040 0016 05F7 00AD 00AD 0016 0040 0016 0E94";
        commandMap.put(menu_OK_Left_Id, this.buildIrPattern(menu_OK_Left_Pattern));

        Integer menu_OK_RIGHT_Id = R.id.Ok_right;
        String menu_OK_RIGHT_Pattern = "0000 006D 0022 0003 00AD 00AD 0016 0016 0016 0040 0016 0040 0016 0040 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0040 0016 0040 0016 0040 0016 0016 0016 0016 0016 0016 0016 0016 0016 0040 0016 0040 0016 0016 0016 0040 0016 0040 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0040 0016 0016 0016 0016 0016 0040 0016 0040 0016 0040 0016 05F6 00AD 00AD 0016 0040 0016 0E94";
        commandMap.put(menu_OK_RIGHT_Id, this.buildIrPattern(menu_OK_RIGHT_Pattern));


        // Runs after irSupported is set, because the reflective setup below happens only when that
        // flag is true.
        int apiVersion = android.os.Build.VERSION.SDK_INT;

        // The same level test as onClick, so the handle prepared here matches the send method that
        // clicks will use.
        if (apiVersion >= 19) {
            this.initConsumerIr();
        } else if ((apiVersion < 19) && (irSupported)) {
            // When no irda service was found, nothing is prepared and sendReflective shows the
            // toast instead.
            this.initReflectiveIr();
        }
        return rootView;
    }

    // Обработчик нажатия на кнопки
    @Override
    public void onClick(View v) {
        // Read on every click and compared with 19, as onCreateView does, so each click uses the
        // transmitter that was prepared.
        int apiVersion = android.os.Build.VERSION.SDK_INT;
        if (apiVersion >= 19) {
            this.sendConsumerIr(v);
        } else if (apiVersion < 19) {
            // This branch catches every level below 19, so one of the two senders always runs.
            this.sendReflective(v);
        }
    }

    /* Метод берет паттерн в формате шестнадцатеричных чисел разделенных
      пробелами и возвращает частоту и длительности через запятую
     */
    protected String buildIrPattern(String pattern) {
        // The list is copied into an ArrayList because Arrays.asList is fixed-size and the remove
        // calls below would throw UnsupportedOperationException on it.
        List<String> pieces = new ArrayList<String>(Arrays.asList(pattern.split(" ")));
        // Fewer than four tokens make one of these remove(0) calls throw
        // IndexOutOfBoundsException.
        pieces.remove(0);   //первое число пропускается
        // The second token is read as hex, for example "006D" gives 109.
        int freq = Integer.parseInt(pieces.remove(0), 16);
        // The third and fourth tokens are dropped unread, so only the durations stay in the list
        // and their count does not depend on them.
        pieces.remove(0);
        pieces.remove(0);

		/* Замена каждого числа на его производные, исходя из версии устройства.
	 */
        for (int i = 0; i < pieces.size(); i++) {
            // Each duration is parsed as hex; it is either kept as the raw count or multiplied by
            // 26, according to the checks below.
            int cIrVal;
            // Duration scaling depends on the SDK level. On 19 before 4.4.3 the raw count is kept
            // ("0016" becomes 22). From 4.4.3, or on an HTC device below 19, it is multiplied by 26
            // ("0016" becomes 572, "0040" becomes 1664). Otherwise the raw count is kept as well.
            if (IrTiming.takesCycleCounts()) {
                cIrVal = (Integer.parseInt(pieces.get(i), 16));
            } else if ((android.os.Build.VERSION.SDK_INT >= 19) ||
                    (Build.MANUFACTURER.equalsIgnoreCase("HTC"))) {
                cIrVal = (Integer.parseInt(pieces.get(i), 16)) * 26;
            } else cIrVal = (Integer.parseInt(pieces.get(i), 16));

            // Replaced in place by a decimal string, so the list size stays the same and the index
            // loop visits each duration exactly once.
            pieces.set(i, Integer.toString(cIrVal));
        }
        // Turns the raw value into hertz, truncated toward zero: 109 × 0.241246 ≈ 26.2958 and
        // 1000000 / 26.2958 ≈ 38028.9, so freq becomes 38028. A value of 0 divides by zero in
        // double, giving Infinity, which the cast turns into Integer.MAX_VALUE.
        freq = (int) (1000000 / (freq * .241246));
        // Put first so sendConsumerIr can read the frequency from pa[0] and the durations from the
        // rest.
        pieces.add(0, Integer.toString(freq));
        String s = "";
        for (String p : pieces) {
            // Every piece is followed by a comma, the last one too; sendConsumerIr relies on split
            // discarding that final empty piece.
            s += p + ",";
        }

        // For example "0000 006D 0022 0003 00AD 00AD ..." returns "38028,4498,4498,...," when
        // scaling by 26 applies, or "38028,173,173,...," when the raw counts are kept.
        return s;
    }
}
