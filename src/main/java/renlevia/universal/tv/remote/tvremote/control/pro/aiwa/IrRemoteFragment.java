/*
 * Builds the screen of an infrared TV remote and turns each button press into an infrared
 * transmission. When the view is created, it wires the buttons and the page flipper, checks for IR
 * hardware, converts each stored hex code into a "frequency,duration,..." string keyed by button
 * id, and prepares one of two senders. On API 19 and later, presses go through ConsumerIrManager.
 * Below API 19 they go through a write_irsend method found by reflection on the "irda" system
 * service. All state is held in fields that onCreateView fills before any press can arrive.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.aiwa;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.ConsumerIrManager;
import android.os.Build;
import android.os.Bundle;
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
 * Acts as the click listener for every remote button. It keeps the hardware handle, the reflected
 * method and the code map as fields, which onCreateView fills and the two send methods read.
 */
public class IrRemoteFragment extends Fragment implements View.OnClickListener {
    Animation fadeInAnimation;
    Animation fadeOutAnimation;
    Button flipperButton;
    /**
     * Set only by initIrda when the lookup succeeds, and otherwise null, so sendIrdaCode checks it
     * before invoking.
     */
    Method writeIrsendMethod;
    /**
     * Boxed Boolean that stays null until onCreateView assigns it. Both send methods unbox it, so
     * no click may be handled before the view has been created.
     */
    Boolean hasConsumerIr;
    View rootView;
    ViewFlipper viewFlipper;
    /**
     * Assigned only by initConsumerIr, which runs only on API 19 and later, so it is null on older
     * devices.
     */
    ConsumerIrManager consumerIrManager;
    /**
     * Maps a button's view id to the comma-separated string from buildPattern. Ids with no entry
     * return null from get().
     */
    SparseArray<String> codesByButton;
    /**
     * The object returned by getSystemService("irda"), and the receiver for
     * writeIrsendMethod.invoke.
     */
    Object irdaService;

    /**
     * Pre-API-19 path: passes the button's stored string, unchanged and with its trailing comma,
     * as the single String argument of write_irsend.
     */
    private void sendIrdaCode(View v) {
        //get the code to be used
        String code = codesByButton.get(v.getId());
        // All three conditions must hold to send. A button without a mapped code, or a device
        // where the reflective lookup failed, skips transmission.
        if(code != null && hasConsumerIr && writeIrsendMethod != null) {
            //check if we even have Ir hardware
                try {
                    //write to the built in IRDA module
                    writeIrsendMethod.invoke(irdaService, code);
                } catch (IllegalArgumentException e) {
                    // Reflection failures are only printed, so the press has no visible effect and
                    // the fragment keeps running.
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            }else {
            // The toast appears only when the device has no IR hardware. A button without a code
            // on a device with hardware does nothing silently.
            if(hasConsumerIr == false){
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();
            }
            }
    }

    /**
     * The annotation only silences lint API checks. The runtime guard is onClick, which calls this
     * method only when SDK_INT is at least 19.
     */
    @TargetApi(23)
    private void sendConsumerIrCode(View v) {
        //get the code to be used
        String taggedCode = codesByButton.get(v.getId());
        if(taggedCode != null && hasConsumerIr) {
            //lets parse the stored pattern format: frequency,pattern,pattern,...
            int i;
            // The string from buildPattern ends with a comma. String.split drops trailing empty
            // strings, so no empty last element reaches parseInt.
            String taggedString[] = taggedCode.split(",");
            //the first value is the frequency, the rest is the pattern to send
            int[] taggedPattern = new int[taggedString.length - 1];
            // Copies every field after the first into the pattern. For example, "38000,10,20,"
            // splits into ["38000","10","20"], which gives a frequency of 38000 and the pattern
            // [10,20].
            for(i=0;i<(taggedString.length - 1);i++) {
                taggedPattern[i] = Integer.parseInt(taggedString[i + 1]);
            }
            try {
                // transmit takes the carrier frequency in hertz and the alternating on/off
                // durations as built by buildPattern. A rejection surfaces as
                // IllegalArgumentException, which is only printed.
                consumerIrManager.transmit(Integer.parseInt(taggedString[0]),taggedPattern);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        } else {
            // Same fallback as the older path: the toast is shown only when no IR hardware was
            // detected.
            if(hasConsumerIr == false) {
                Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Only called below API 19 when the "irda" service exists. It looks for a
     * public write_irsend(String) on whatever object the "irda" service returns. If none is found,
     * writeIrsendMethod stays null and only the stack trace records it.
     */
    public void initIrda() {
        //use reflection to access the built in IRDA/IR module
        //used on devices below API 19
        irdaService = getActivity().getSystemService("irda");
        // irdaService is non-null here because onCreateView calls this method only when
        // hasConsumerIr is true, and below API 19 that flag means getSystemService("irda") was not
        // null.
        Class irdaClass = irdaService.getClass();
        // The one-element parameter list makes getMethod match a write_irsend overload that takes
        // exactly one String.
        Class[] paramString = new Class[1];
        paramString[0] = String.class;
        try {
            //write_irsend is the name of the method looked up on the IRDA service
            writeIrsendMethod = irdaClass.getMethod("write_irsend", paramString);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs only on API 19 and later. After it returns, sendConsumerIrCode can use
     * consumerIrManager.
     */
    @TargetApi(23)
    public void initConsumerIr() {
        //get the built in IR blaster used to fire the codes
        consumerIrManager = (ConsumerIrManager) getActivity().getSystemService(Context.CONSUMER_IR_SERVICE);
    }

    /**
     * Does all setup in a fixed order: views and animations, hardware detection, listeners, the
     * code map, then the sender for this API level. The map and flag exist before the view is
     * returned, so a click cannot reach the send methods before they are ready.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Passing attachToRoot false leaves the fragment framework to attach the returned view to
        // the container.
        rootView = inflater.inflate(R.layout.view_flipper, container, false);


        flipperButton = rootView.findViewById(R.id.view_flipper_button); // here's the view flipper animate button
        viewFlipper = rootView.findViewById(R.id.viewflipper);
        // animations

        fadeInAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_in);
        // Both animations are loaded from the application context and set on the flipper, so each
        // page change fades the old page out and the new page in.
        fadeOutAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_out);
        viewFlipper.setInAnimation(fadeInAnimation);
        viewFlipper.setOutAnimation(fadeOutAnimation);
        // This button has its own listener and never reaches this fragment's onClick, so flipping
        // pages never triggers a transmission.
        flipperButton.setOnClickListener(new View.OnClickListener() { // animator listener
            @Override
            public void onClick(View v) {
                viewFlipper.showNext();
            }
        });
        // Hardware detection depends on the API level. From 19 on it uses the consumer-IR system
        // feature. Below 19 it only checks that an "irda" service exists, and initIrda relies on
        // that result.
        PackageManager packageManager = getActivity().getApplicationContext().getPackageManager();
        // does the device has consumer ir ?
        hasConsumerIr = Build.VERSION.SDK_INT >= 19
                ? packageManager.hasSystemFeature(PackageManager.FEATURE_CONSUMER_IR)
                : getActivity().getSystemService("irda") != null;

        //Setup the listeners for the buttons
        Button btn_mute = rootView.findViewById(R.id.mute);
        // Each remote button shares this fragment as its listener, so onClick tells them apart
        // only through codesByButton, keyed by view id.
        btn_mute.setOnClickListener(this);

        Button powerOnOff = rootView.findViewById(R.id.powerOnOff);
        powerOnOff.setOnClickListener(this);

        Button btn_Av = rootView.findViewById(R.id.buttonAV);
        btn_Av.setOnClickListener(this);

        Button btn_1 = rootView.findViewById(R.id.button0);
        btn_1.setOnClickListener(this);

        Button btn_2 = rootView.findViewById(R.id.button1);
        btn_2.setOnClickListener(this);

        Button btn_3 = rootView.findViewById(R.id.button2);
        btn_3.setOnClickListener(this);

        Button btn_4 = rootView.findViewById(R.id.button3);
        btn_4.setOnClickListener(this);

        Button btn_5 = rootView.findViewById(R.id.button4);
        btn_5.setOnClickListener(this);

        Button btn_6 = rootView.findViewById(R.id.button5);
        btn_6.setOnClickListener(this);

        Button btn_7 = rootView.findViewById(R.id.button6);
        btn_7.setOnClickListener(this);

        Button btn_8 = rootView.findViewById(R.id.button7);
        btn_8.setOnClickListener(this);

        Button btn_9 = rootView.findViewById(R.id.button8);
        btn_9.setOnClickListener(this);

        Button btn_0 = rootView.findViewById(R.id.button9);
        btn_0.setOnClickListener(this);

        // The index, Ch_list, red, green, blue and yellow buttons get listeners but no entry in
        // codesByButton. Pressing them reaches a send method with a null code and transmits
        // nothing.
        Button btn_index = rootView.findViewById(R.id.index);
        btn_index.setOnClickListener(this);

        Button btn_ch_list = rootView.findViewById(R.id.Ch_list);
        btn_ch_list.setOnClickListener(this);

        Button btn_Ok_Up = rootView.findViewById(R.id.Ok_Up);
        btn_Ok_Up.setOnClickListener(this);

        Button btn_volume_Up = rootView.findViewById(R.id.volume_UP);
        btn_volume_Up.setOnClickListener(this);

        Button btn_channel_Up = rootView.findViewById(R.id.channel_UP);
        btn_channel_Up.setOnClickListener(this);

        Button btn_Ok_left = rootView.findViewById(R.id.Ok_left);
        btn_Ok_left.setOnClickListener(this);

        Button btn_Ok = rootView.findViewById(R.id.Ok);
        btn_Ok.setOnClickListener(this);

        Button btn_Ok_right = rootView.findViewById(R.id.Ok_right);
        btn_Ok_right.setOnClickListener(this);

        Button btn_volume_down = rootView.findViewById(R.id.volume_DOWN);
        btn_volume_down.setOnClickListener(this);

        Button btn_channel_Down = rootView.findViewById(R.id.channel_DOWN);
        btn_channel_Down.setOnClickListener(this);

        Button btn_Ok_Down = rootView.findViewById(R.id.OK_Down);
        btn_Ok_Down.setOnClickListener(this);

        Button btn_menu_full = rootView.findViewById(R.id.menu_full);
        btn_menu_full.setOnClickListener(this);

        Button btn_red = rootView.findViewById(R.id.red);
        btn_red.setOnClickListener(this);

        Button btn_green = rootView.findViewById(R.id.green);
        btn_green.setOnClickListener(this);

        Button btn_blue = rootView.findViewById(R.id.blue);
        btn_blue.setOnClickListener(this);

        Button btn_yellow = rootView.findViewById(R.id.yellow);
        btn_yellow.setOnClickListener(this);

        //map each button to a code
        codesByButton = new SparseArray<>();


        // Each code is converted once, here at view creation. The SDK and manufacturer checks in
        // buildPattern therefore fix the timing units for the life of the view.
        codesByButton.put(R.id.powerOnOff, buildPattern("0000 006D 002C 0002 014F 00A7 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 036E 014F 00A7 0015 0D7B"));

        codesByButton.put(R.id.mute, buildPattern("0000 006D 002C 0002 014F 00A7 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 036E 014F 00A7 0015 0D7B"));

        codesByButton.put(R.id.buttonAV, buildPattern("0000 006D 002C 0002 014F 00A7 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 036E 014F 00A7 0015 0D7B"));

        codesByButton.put(R.id.button1, buildPattern("0000 006D 002C 0002 014F 00A7 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 036E 014F 00A7 0015 0D7B"));

        codesByButton.put(R.id.button2, buildPattern("0000 006D 002C 0002 014F 00A7 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 003F 0015 036E 014F 00A7 0015 0D7B"));

        codesByButton.put(R.id.button3, buildPattern("0000 006D 002C 0002 014F 00A7 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 036E 014F 00A7 0015 0D7B"));

        codesByButton.put(R.id.button4, buildPattern("0000 006D 002C 0002 014F 00A7 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 003F 0015 036E 014F 00A7 0015 0D7B"));

        codesByButton.put(R.id.button5, buildPattern("0000 006D 002C 0002 014F 00A7 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 036E 014F 00A7 0015 0D7B"));

        codesByButton.put(R.id.button6, buildPattern("0000 006D 002C 0002 014F 00A7 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 003F 0015 036E 014F 00A7 0015 0D7B"));

        codesByButton.put(R.id.button7, buildPattern("0000 006D 002C 0002 014F 00A7 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 036E 014F 00A7 0015 0D7B"));

        codesByButton.put(R.id.button8, buildPattern("0000 006D 002C 0002 014F 00A7 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 036E 014F 00A7 0015 0D7B"));

        codesByButton.put(R.id.button9, buildPattern("0000 006D 002C 0002 014F 00A7 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 036E 014F 00A7 0015 0D7B"));

        codesByButton.put(R.id.button0, buildPattern("0000 006D 002C 0002 014F 00A7 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 003F 0015 036E 014F 00A7 0015 0D7B"));


        // The keys are view ids, so whichever button carries this id sends this string, whatever
        // its label or variable name.
        codesByButton.put(R.id.volume_UP, buildPattern("0000 006D 002C 0002 014F 00A7 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 036E 014F 00A7 0015 0D7B"));

        codesByButton.put(R.id.volume_DOWN, buildPattern("0000 006D 002C 0002 014F 00A7 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 036E 014F 00A7 0015 0D7B"));

        codesByButton.put(R.id.channel_UP, buildPattern("0000 006D 002C 0002 014F 00A7 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 036E 014F 00A7 0015 0D7B"));

        codesByButton.put(R.id.channel_DOWN, buildPattern("0000 006D 002C 0002 014F 00A7 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 036E 014F 00A7 0015 0D7B"));

        codesByButton.put(R.id.menu_full, buildPattern("0000 006D 002C 0002 014F 00A7 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 036E 014F 00A7 0015 0D7B"));

        codesByButton.put(R.id.Ok, buildPattern("0000 006D 002C 0002 014F 00A7 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 036E 014F 00A7 0015 0D7B"));

        codesByButton.put(R.id.Ok_left, buildPattern("0000 006D 002C 0002 014F 00A7 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 036E 014F 00A7 0015 0D7B"));

        codesByButton.put(R.id.Ok_right, buildPattern("0000 006D 002C 0002 014F 00A7 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 036E 014F 00A7 0015 0D7B"));

        codesByButton.put(R.id.Ok_Up, buildPattern("0000 006D 002C 0002 014F 00A7 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 036E 014F 00A7 0015 0D7B"));

        codesByButton.put(R.id.OK_Down, buildPattern("0000 006D 002C 0002 014F 00A7 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 036E 014F 00A7 0015 0D7B"));


        //work out witch API version we are on and see if we can use the new API or not...
        if(Build.VERSION.SDK_INT >= 19) {
            // On API 19 and later the manager is always fetched, even when hasConsumerIr is false.
            // The send method still checks the flag before using it.
            initConsumerIr();
        } else {
            // Inside the else branch the SDK test always holds, so only hasConsumerIr decides.
            // Without hardware the reflective setup is skipped and writeIrsendMethod stays null.
            if(Build.VERSION.SDK_INT < 19 && hasConsumerIr) {
                initIrda();
            }
        }
        // All fields used by the click handlers are set before the view is returned.
        return rootView;
    }


    /**
     * Picks the sender by API level at each press, which matches the choice made in onCreateView.
     * Each path then reads the code for v.getId() from the shared map.
     */
    public void onClick(View v) {
        //work out what SDK we are using so that the code is sent using either the older or newer API
        if(Build.VERSION.SDK_INT >= 19) {
            sendConsumerIrCode(v); //send via the new API
        } else {
            if(Build.VERSION.SDK_INT < 19) {
                sendIrdaCode(v); //send via built in module API
            }
        }
    }


    /*****************************************************************
     * Converts a space separated Pronto hex code into the comma separated
     * "frequency,pattern,pattern,..." string used when sending.
     */
    protected String buildPattern(String inData) {
        //slit the string into sections
        String[] section = inData.split(" ");

        //create and a new arrayList and copy the bits we are interested in into it
        List<String> newList = new ArrayList<>(Arrays.asList(section));
        //take of the first value it's not needed
        newList.remove(0);
        // second value is the frequency we are using - remove it and save it for later
        int stringToHertzMultipler = Integer.parseInt(newList.remove(0),16);
        //remove the next two values as they are not needed
        newList.remove(0);
        // After four removals the list holds only timing fields, so every remaining element is
        // converted below. A code with four or fewer fields leaves nothing, and one with fewer
        // than four throws IndexOutOfBoundsException.
        newList.remove(0);

        //convert each timing value depending on the SDK and manufacturer
        for(int i = 0; i < newList.size(); i++) {
            //work out what SDK we are using
            if(IrTiming.takesCycleCounts()) {
                // API 19 before 4.4.3 uses the raw value
                int tempVal=(Integer.parseInt(newList.get(i), 16));
                // On API 19 before 4.4.3 each hex field becomes its decimal value, for example
                // "000A" becomes "10".
                newList.set(i, Integer.toString(tempVal));
            } else if(Build.VERSION.SDK_INT >= 19 || Build.MANUFACTURER.equalsIgnoreCase("HTC")){
                // Later API 19+ and HTC devices scale the value by 26
                int tempVal=(Integer.parseInt(newList.get(i), 16)) * 26;
                // On later API 19+ or HTC devices, "000A" becomes 10 * 26 = "260".
                newList.set(i, Integer.toString(tempVal));
            } else {
                // Below API 19 on other manufacturers the field becomes its unscaled decimal value.
                newList.set(i, Integer.toString(Integer.parseInt(newList.get(i), 16)));
            }
        }

        //build the frequency string and add it to the pattern
        Double freqValue = stringToHertzMultipler * (0.241246);
        // The second header word is multiplied by 0.241246 and 1,000,000 is divided by the result,
        // then truncated to int and put first. For example, a word of 0064 (100) gives 24.1246,
        // and 1000000 / 24.1246 is about 41451.3, stored as "41451".
        newList.add(0,Integer.toString((int)(1000000 / freqValue)));

        //copy the list back into a string
        String builtString = "";
        // Every value, the last included, is followed by a comma. For example, the list [41451,
        // 10, 20] becomes "41451,10,20,", which sendConsumerIrCode's split reads back without an
        // empty field.
        for(String raw : newList) {
            builtString += raw+",";
        }
        // The frequency is always the first field. This string is what codesByButton stores and
        // both send paths read.
        return(builtString);
    }

}
