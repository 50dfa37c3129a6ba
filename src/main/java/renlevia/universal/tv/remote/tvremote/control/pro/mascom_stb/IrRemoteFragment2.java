/*
 * Drives a set-top-box remote screen: it builds a table of infrared codes keyed by button view id
 * and sends the matching code through the phone's IR emitter when a key is tapped. onCreateView
 * inflates a two-page flipper, makes this fragment the click listener for every key, and turns
 * each hex pattern into a comma-separated "frequency,duration,...," string through buildIrPattern.
 * It then prepares one of two senders by SDK level. From SDK 19 onClick routes to sendConsumerIr,
 * which parses that string back into ints for ConsumerIrManager. Below it, sendLegacyIr hands the
 * string unchanged to a write_irsend method found by reflection on the "irda" service, and the
 * hasIrBlaster flag gates both senders or shows a toast.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.mascom_stb;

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
 * Implements View.OnClickListener itself, so all remote keys share one onClick that dispatches by
 * SDK level and then by view id.
 */
public class IrRemoteFragment2 extends Fragment implements View.OnClickListener {

    /**
     * Set only from SDK 19 on, by initConsumerIr, and read only by sendConsumerIr.
     */
    ConsumerIrManager consumerIrManager;
    /**
     * Boxed, so it is null until onCreateView assigns it; both senders unbox it, which relies on
     * clicks arriving only after onCreateView has run.
     */
    Boolean hasIrBlaster;
    /**
     * The "irda" service object and, below, its reflected write_irsend(String) method are set only
     * below SDK 19; irSendMethod stays null when the lookup fails, and hasIrBlaster is then false.
     */
    Object irService;
    Method irSendMethod;
    Animation fadeInAnim;
    Animation fadeOutAnim;
    Button flipperButton;
    View rootView;
    /**
     * Maps a key's view id to its already built "frequency,d1,...,dn," string; a view id with no
     * entry makes both senders do nothing unless the toast case applies.
     */
    SparseArray<String> irCodes;
    ViewFlipper viewFlipper;

    /**
     * Sends only when a code exists and the flag is true; a missing code on a device with an
     * emitter does nothing, while no emitter shows the toast whether or not a code exists.
     * Reflection failures are only printed, so a failed send gives the user no feedback.
     */
    private void sendLegacyIr(View v) {
        String irCode = irCodes.get(v.getId());
        if (irCode != null && hasIrBlaster) {
            try {
                // This receives the whole built string, frequency first and comma-terminated. On
                // devices below SDK 19 whose manufacturer is not HTC, the durations are the plain
                // decimal counts.
                irSendMethod.invoke(irService, irCode);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        } else if (!hasIrBlaster)
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();
    }

    /**
     * TargetApi only quiets lint here; onClick calls this method from SDK 19 on.
     */
    @TargetApi(23)
    private void sendConsumerIr(View v) {

        String s = irCodes.get(v.getId());

        if (s != null && this.hasIrBlaster) {

            // The built string ends with a comma, and String.split drops trailing empty strings,
            // so data holds the frequency followed by exactly the durations; "38028,8918,4446,"
            // gives three entries and a pattern of two.
            String data[] = s.split(",");

            //Create a new pattern array to be used for transmission.

            int pattern[] = new int[data.length - 1];

            // Copies data[1..] into pattern[0..]. These parseInt calls sit outside the try, so a
            // malformed entry would throw out of onClick.
            for (int i = 0; i < pattern.length; i++) {

                pattern[i] = Integer.parseInt(data[i + 1]);

                Log.d("PATTERN", data[i + 1]);

            }

            //Send the pattern with the frequency (first element of the data array) to the consumerManager of IR

            try{

                // The frequency parse is inside the try; NumberFormatException is a subclass of
                // IllegalArgumentException, so a bad frequency is caught here too and only
                // printed.
                this.consumerIrManager.transmit(Integer.parseInt(data[0]), pattern);

                Log.d("FREQ", data[0]);

            }

            catch(IllegalArgumentException illegal)
            {

                illegal.printStackTrace();
            }
        }
        else if(!this.hasIrBlaster)
            Toast.makeText(this.getActivity().getApplicationContext(),
                    getString(R.string.toast), Toast.LENGTH_LONG).show();
    }

    public void initLegacyIr() {

        // This runs only when SDK_INT < 19 and the "irda" service exists, because ConsumerIrManager
        // exists only from SDK 19. The sender is found by reflection as write_irsend(String).
        this.irService = getActivity().getSystemService("irda");
        // getClass would throw on a null service; onCreateView calls this only when hasIrBlaster
        // is true, which below SDK 19 means the "irda" service was non-null.
        Class c = this.irService.getClass();
        Class irClass[] = new Class[1];
        irClass[0] = String.class;

        try
        {
            this.irSendMethod = c.getMethod("write_irsend", irClass);

        }
        catch(NoSuchMethodException e)
        {
            e.printStackTrace();
            // Clearing the flag makes later clicks show the toast instead of invoking the null
            // irSendMethod.
            this.hasIrBlaster = false;
        }
    }

    /**
     * Only delegates; none of the view fields are cleared here, so they keep the old views until
     * the next onCreateView.
     */
    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
    }



    @TargetApi(23)
    public void initConsumerIr() {
        // "consumer_ir" is the value of Context.CONSUMER_IR_SERVICE; this runs from SDK 19 on even
        // without an emitter, and sendConsumerIr touches the manager only when hasIrBlaster
        // reports the feature.
        this.consumerIrManager =  (ConsumerIrManager) this.getActivity().getSystemService("consumer_ir");
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.view_flipper, container, false);

        flipperButton = (Button) rootView.findViewById(R.id.view_flipper_button);
        viewFlipper = (ViewFlipper) rootView.findViewById(R.id.viewflipper);

        fadeInAnim = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_in);
        fadeOutAnim = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_out);

        viewFlipper.setInAnimation(fadeInAnim);
        viewFlipper.setOutAnimation(fadeOutAnim);

        // Advances the flipper one page per tap with the fade animations set above; ViewFlipper
        // wraps from its last child back to the first.
        flipperButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewFlipper.showNext();
            }
        });

        // This must be set before the SDK branch below, which reads it to decide whether to call
        // initLegacyIr. Below SDK 19 the feature is never reported, so the "irda" service counts.
        this.hasIrBlaster = Build.VERSION.SDK_INT >= 19
                ? this.getActivity().getApplicationContext().getPackageManager().
                hasSystemFeature("android.hardware.consumerir")
                : this.getActivity().getSystemService("irda") != null;

        // Every key below shares this fragment's onClick, which picks the code by view id; each id
        // registered here has a matching entry in irCodes further down.
        Button b = (Button)rootView.findViewById(R.id.mute);
        b.setOnClickListener(this);
        Button c = (Button)rootView.findViewById(R.id.powerOnOff);
        c.setOnClickListener(this);
        Button d = (Button)rootView.findViewById(R.id.buttonAV);
        d.setOnClickListener(this);
        Button e = (Button)rootView.findViewById(R.id.button0);
        e.setOnClickListener(this);
        Button f = (Button)rootView.findViewById(R.id.button1);
        f.setOnClickListener(this);
        Button g = (Button)rootView.findViewById(R.id.button2);
        g.setOnClickListener(this);
        Button h = (Button)rootView.findViewById(R.id.button3);
        h.setOnClickListener(this);
        Button i = (Button)rootView.findViewById(R.id.button4);
        i.setOnClickListener(this);
        Button j = (Button)rootView.findViewById(R.id.button5);
        j.setOnClickListener(this);
        Button k = (Button)rootView.findViewById(R.id.button6);
        k.setOnClickListener(this);
        Button l = (Button)rootView.findViewById(R.id.button7);
        l.setOnClickListener(this);
        Button m = (Button)rootView.findViewById(R.id.button8);
        m.setOnClickListener(this);
        Button n = (Button)rootView.findViewById(R.id.button9);
        n.setOnClickListener(this);
        Button n0 = (Button)rootView.findViewById(R.id.index);
        n0.setOnClickListener(this);
        Button n1 = (Button)rootView.findViewById(R.id.Ch_list);
        n1.setOnClickListener(this);
        Button n2 = (Button)rootView.findViewById(R.id.Ok_Up);
        n2.setOnClickListener(this);
        Button n3 = (Button)rootView.findViewById(R.id.volume_UP);
        n3.setOnClickListener(this);
        Button n4 = (Button)rootView.findViewById(R.id.channel_UP);
        n4.setOnClickListener(this);
        Button n5 = (Button)rootView.findViewById(R.id.Ok_left);
        n5.setOnClickListener(this);
        Button n6 = (Button)rootView.findViewById(R.id.Ok);
        n6.setOnClickListener(this);
        Button n7 = (Button)rootView.findViewById(R.id.Ok_right);
        n7.setOnClickListener(this);
        Button n8 = (Button)rootView.findViewById(R.id.volume_DOWN);
        n8.setOnClickListener(this);
        Button n9 = (Button)rootView.findViewById(R.id.channel_DOWN);
        n9.setOnClickListener(this);
        Button o1 = (Button)rootView.findViewById(R.id.OK_Down);
        o1.setOnClickListener(this);
        Button o0 = (Button)rootView.findViewById(R.id.menu_full);
        o0.setOnClickListener(this);
        Button o2 = (Button)rootView.findViewById(R.id.red);
        o2.setOnClickListener(this);
        Button o3 = (Button)rootView.findViewById(R.id.green);
        o3.setOnClickListener(this);
        Button o4 = (Button)rootView.findViewById(R.id.blue);
        o4.setOnClickListener(this);
        Button o5 = (Button)rootView.findViewById(R.id.yellow);
        o5.setOnClickListener(this);




        // The map is filled after the listeners are attached, but clicks are dispatched on the
        // main thread only after onCreateView returns, so it is complete by then. Each pattern is
        // converted once here, not on every click.
        this.irCodes = new SparseArray<String>();

        // Worked example through buildIrPattern: 006D becomes 38028, and the first durations 0157
        // and 00AB become 343 and 171, or 8918 and 4446 when scaled by 26, giving
        // "38028,8918,4446,...".
        irCodes.put(R.id.powerOnOff, buildIrPattern("0000 006D 0022 0002 0157 00AB 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0016 0015 0040 0015 0040 0015 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0016 003F 0016 0015 0016 003F 0015 0016 0015 0015 0016 0015 0016 0015 0015 0040 0015 0015 0016 003F 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 05F8 0156 0055 0016 05F8"));
        irCodes.put(R.id.mute, buildIrPattern("0000 006D 0022 0002 0156 00AC 0016 0015 0016 0015 0016 0015 0015 0015 0016 0016 0016 0015 0015 0015 0016 0015 0016 003F 0016 0040 0016 003F 0016 003F 0016 0040 0016 003F 0016 003F 0016 0040 0016 0015 0015 0015 0016 003F 0016 003F 0016 0015 0016 0015 0015 0016 0015 0015 0016 003F 0016 003F 0016 0015 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 05FB 0156 0056 0016 05FB"));
        irCodes.put(R.id.buttonAV, buildIrPattern("0000 006D 0022 0002 0155 00AB 0016 0015 0015 0016 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0016 0015 0016 003F 0016 0015 0015 0015 0016 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 05F6 0156 0055 0015 05F6"));
        irCodes.put(R.id.button1, buildIrPattern("0000 006D 0022 0002 0155 00AB 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0016 0015 0016 0015 0015 0040 0015 0016 0015 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0040 0015 0015 0016 003F 0016 003F 0016 003F 0016 05F7 0156 0055 0015 0E44"));
        irCodes.put(R.id.button2, buildIrPattern("0000 006D 0022 0002 0157 00AB 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0016 0015 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0015 0040 0015 0016 0015 0015 0016 003F 0016 0015 0016 0015 0015 0015 0016 003F 0016 0015 0016 003F 0016 003F 0016 0015 0015 0040 0015 0040 0015 0040 0015 05FA 0156 0055 0015 0E45"));
        irCodes.put(R.id.button3, buildIrPattern("0000 006D 0022 0002 0157 00AB 0016 0015 0015 0015 0016 0015 0016 0015 0015 0016 0015 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0016 0015 0016 003F 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 003F 0016 0015 0016 003F 0016 003F 0016 003F 0016 05F7 0156 0055 0015 0E45"));
        irCodes.put(R.id.button4, buildIrPattern("0000 006D 0022 0002 0157 00AB 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0016 0015 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0016 0015 0015 0040 0015 0016 0015 0040 0015 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0015 0016 003F 0016 0015 0016 003F 0016 003F 0016 003F 0016 05F7 0155 0055 0015 0E45"));
        irCodes.put(R.id.button5, buildIrPattern("0000 006D 0022 0002 0156 00AB 0016 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0015 0040 0015 0015 0016 003F 0016 0015 0016 0015 0015 0016 0015 0015 0016 003F 0016 0015 0016 003F 0016 0015 0015 0040 0015 0040 0015 0040 0015 05F9 0156 0055 0015 0E46"));
        irCodes.put(R.id.button6, buildIrPattern("0000 006D 0022 0002 0157 00AB 0016 0015 0015 0015 0016 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0016 003F 0016 003F 0016 0015 0016 003F 0016 0015 0015 0015 0016 0015 0016 003F 0016 0015 0015 0016 0015 003F 0016 0015 0016 003F 0016 003F 0016 003F 0016 05F7 0156 0055 0015 0E45"));
        irCodes.put(R.id.button7, buildIrPattern("0000 006D 0022 0002 0155 00AB 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0015 0040 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0040 0015 0015 0016 003F 0016 003F 0016 003F 0016 05F6 0155 0055 0016 0E41"));
        // This entry and a few others carry 006E instead of 006D as the second word, which
        // buildIrPattern turns into a frequency of 37683 instead of 38028.
        irCodes.put(R.id.button8, buildIrPattern("0000 006E 0022 0002 0155 00AB 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0016 0015 0016 0015 0016 003F 0016 003F 0016 0015 0015 0015 0016 0015 0016 003F 0016 003F 0016 003F 0016 0015 0015 0015 0016 003F 0016 003F 0016 003F 0016 05F4 0155 0055 0015 0E3F"));
        irCodes.put(R.id.button9, buildIrPattern("0000 006D 0022 0002 0155 00AB 0016 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0015 0015 0016 003F 0016 003F 0016 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 003F 0016 0015 0016 0015 0015 0040 0015 0040 0015 0040 0015 05F9 0155 0055 0015 0E43"));
        irCodes.put(R.id.button0, buildIrPattern("0000 006E 0022 0002 0156 00AB 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0016 003F 0016 0015 0015 0040 0015 0040 0015 0016 0015 0015 0016 0015 0016 003F 0016 0015 0015 0040 0015 0015 0016 0015 0016 003F 0016 003F 0016 003F 0016 05F5 0155 0055 0016 0E3F"));
        irCodes.put(R.id.index, buildIrPattern("0000 006D 0022 0002 0157 00AB 0015 0016 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 05F8 0156 0055 0015 0E46"));
        irCodes.put(R.id.Ch_list, buildIrPattern("0000 006D 0022 0002 0157 00AB 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 05F9 0156 0054 0016 0E45"));
        irCodes.put(R.id.volume_UP, buildIrPattern("0000 006E 0022 0002 0155 00AB 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0016 003F 0016 0015 0016 0015 0015 0016 0015 0015 0016 0015 0016 0015 0015 0040 0015 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 05F3 0156 0055 0015 05F3"));
        irCodes.put(R.id.volume_DOWN, buildIrPattern("0000 006E 0022 0002 0156 00AB 0016 0015 0015 0015 0016 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0016 0015 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 05F6 0156 0055 0015 05F6"));
        irCodes.put(R.id.channel_UP, buildIrPattern("0000 006D 0022 0002 0157 00AB 0015 0016 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 05F7 0156 0055 0015 0E45"));
        irCodes.put(R.id.channel_DOWN, buildIrPattern("0000 006D 0022 0002 0156 00AB 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0015 0040 0015 0040 0015 0040 0015 0016 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 05F8 0156 0055 0015 0E46"));
        irCodes.put(R.id.menu_full, buildIrPattern("0000 006D 0022 0002 0156 00AB 0016 0015 0015 0015 0016 0015 0016 0015 0015 0016 0015 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0016 003F 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 05F6 0156 0055 0015 05F6"));
        irCodes.put(R.id.Ok, buildIrPattern("0000 006D 0022 0002 0157 00AB 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0040 0015 05F9 0156 0055 0015 0E46"));
        irCodes.put(R.id.Ok_left, buildIrPattern("0000 006D 0022 0002 0157 00AB 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 05F8 0156 0055 0015 0E46"));
        irCodes.put(R.id.Ok_right, buildIrPattern("0000 006D 0022 0002 0156 00AB 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0015 0040 0015 0016 0015 0040 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0040 0015 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 05F8 0156 0055 0015 0E46"));
        irCodes.put(R.id.Ok_Up, buildIrPattern("0000 006D 0022 0002 0156 00AC 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0015 0016 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 05F9 0156 0055 0015 0E44"));
        irCodes.put(R.id.OK_Down, buildIrPattern("0000 006D 0022 0002 0155 00AB 0016 0015 0015 0016 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 05F7 0156 0055 0015 0E45"));
        irCodes.put(R.id.red,buildIrPattern("0000 006D 0022 0002 0157 00AB 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0016 0015 0040 0015 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0016 003F 0016 003F 0016 003F 0016 0015 0015 0016 0015 0015 0016 0015 0016 003F 0016 0015 0015 0015 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 05F7 0156 0055 0016 05F7"));
        irCodes.put(R.id.green,buildIrPattern("0000 006D 0022 0002 0156 00AB 0016 0015 0015 0015 0016 0015 0016 0015 0015 0016 0015 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0016 0015 0015 0015 0016 003F 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 003F 0016 003F 0016 05F6 0156 0055 0015 05F6"));
        irCodes.put(R.id.blue,buildIrPattern("0000 006D 0022 0002 0156 00AB 0016 0015 0015 0015 0016 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0016 0015 0016 003F 0016 003F 0016 0015 0015 0015 0016 003F 0016 0015 0016 003F 0016 003F 0016 0015 0015 0016 0015 0040 0015 0040 0015 0015 0016 003F 0016 05F8 0157 0055 0015 05F8"));
        irCodes.put(R.id.yellow,buildIrPattern("0000 006D 0022 0002 0157 00AB 0015 0015 0016 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0016 003F 0016 003F 0016 0015 0015 0015 0016 003F 0016 0015 0016 0015 0015 0040 0015 0016 0015 0015 0016 003F 0016 003F 0016 0015 0016 003F 0016 05F9 0156 0055 0016 05F9"));

        // This must follow the hasIrBlaster assignment, since the legacy branch reads it; its else
        // condition repeats the SDK test, so only the flag decides.
        if (Build.VERSION.SDK_INT >= 19)
        {
            this.initConsumerIr();
        }

        else if (Build.VERSION.SDK_INT < 19 && hasIrBlaster)
        {
            // May set hasIrBlaster to false if the service has no write_irsend(String) method.
            this.initLegacyIr();
        }


        return rootView;

    }


    /**
     * The flipper button has its own listener, so only the remote keys reach this method; the
     * second SDK test is always true when it is reached.
     */
    @Override
    public void onClick(View v) {


        // This uses the same SDK boundary as in onCreateView. SDK 19 and above goes through
        // consumerIrManager, older versions through the reflective irService.
        if (Build.VERSION.SDK_INT >= 19)
            sendConsumerIr(v);

        else if (Build.VERSION.SDK_INT < 19)
            sendLegacyIr(v);
    }

    protected String buildIrPattern(String pattern)
    {

        // The ArrayList copy is needed because the list from Arrays.asList is fixed-size and
        // remove would throw UnsupportedOperationException. Splitting is on single spaces, so a
        // double space yields an empty word that fails parseInt, and fewer than four words makes
        // remove throw IndexOutOfBoundsException.
        List<String> patternList = new ArrayList<String>(Arrays.asList(pattern.split(" ")));
        patternList.remove(0); // toss leading zero

        // The frequency word is read as hex, for example 006D gives 109; it is kept raw here and
        // converted only after the loop.
        int frequency = Integer.parseInt(patternList.remove(0), 16);
        // The two counts are discarded and never compared with the number of remaining words, so
        // every word left is treated as a duration.
        patternList.remove(0); //toss grouping length
        patternList.remove(0); //toss sequence length


        // SDK 19 before 4.4.3 takes the plain burst counts, later SDK 19 releases and up and HTC
        // devices take them scaled by 26; other older devices take the plain burst counts too
        for(int i= 0; i < patternList.size(); i++)
        {
            // Below SDK 19 on a device whose manufacturer is not HTC, the last branch runs, so the
            // values become plain decimal counts. Only sendLegacyIr consumes that form.
            if(IrTiming.takesCycleCounts())
            {
                // The value is rewritten as decimal text, for example 00AB becomes "171", with no
                // scaling.
                int value = Integer.parseInt(patternList.get(i), 16);
                patternList.set(i, Integer.toString(value));
            }
            else if(Build.VERSION.SDK_INT >= 19 || Build.MANUFACTURER.equalsIgnoreCase("HTC"))
            {
                // ConsumerIrManager.transmit from SDK 19 release 4.4.3 on takes durations in
                // microseconds.
                // 26 is about one carrier period at the roughly 38 kHz computed below (1 / 38028
                // Hz ≈ 26.3 µs), so "0015" (21 cycles) becomes 546. Four-digit hex tops out at
                // 0xFFFF * 26 = 1703910, well inside int range.
                int value = Integer.parseInt(patternList.get(i), 16) * 26;
                patternList.set(i, Integer.toString(value));
            }
            else
            {
                // As in the first branch, 0157 becomes "343"; all three branches turn hex into
                // decimal text and differ only in the factor.
                int value = Integer.parseInt(patternList.get(i), 16);
                patternList.set(i, Integer.toString(value));
            }
        }

        // Inserted after the loop so the frequency is never scaled. For 109: 109 * 0.241246 ≈
        // 26.2958, 1000000 / 26.2958 ≈ 38028.9, and the int cast truncates to 38028; 110 gives
        // 37683. A zero frequency word divides by 0.0, giving infinity, which the cast turns into
        // Integer.MAX_VALUE.
        patternList.add(0, Integer.toString((int) (1000000/(frequency * 0.241246))));

        String newString = "";

        // Every value, the last included, is followed by a comma; sendConsumerIr depends on split
        // discarding the trailing empty piece, while sendLegacyIr passes the string as it is.
        for(String ss : patternList)
            newString += ss + ",";


        return newString;

    }
}
