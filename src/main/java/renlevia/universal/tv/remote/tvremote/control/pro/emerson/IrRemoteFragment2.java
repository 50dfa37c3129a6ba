/*
 * Turns taps on a TV remote layout into infrared transmissions. onCreateView inflates the paged
 * layout, decides whether the device has an emitter, registers the fragment as click listener for
 * the key buttons, and fills irCodes by converting each hex timing string with buildIrPattern into
 * comma-separated "frequency,duration,..." text. It then prepares one send path by API level:
 * ConsumerIrManager at 19 and up, or the reflective write_irsend method below 19. onClick repeats
 * that level check and hands the view to the matching sender, which looks up the string by view
 * id. onCreateView must run before any click, since both the code table and the emitter flag are
 * set there.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.emerson;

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

/**
 * Remote control fragment: each button's view id maps to a prebuilt IR string. The string is sent
 * through ConsumerIrManager on API 19 and up, or through a reflectively found irda service
 * below 19.
 */
public class IrRemoteFragment2 extends Fragment implements View.OnClickListener {
    /**
     * Inflated layout, kept so every button lookup after inflation searches the same view tree.
     */
    View rootView;
    Animation fadeInAnimation;
    Animation fadeOutAnimation;
    Button flipperButton;
    ViewFlipper viewFlipper;
    /**
     * Boxed flag that stays null until onCreateView sets it; both senders unbox it, so a send
     * before onCreateView would throw NullPointerException.
     */
    Boolean hasIrEmitter;
    /**
     * Object returned for the "irda" service name, set only by initIrda below level 19;
     * writeIrsendMethod is invoked on it.
     */
    Object irdaService;
    /**
     * Public write_irsend(String) method found on irdaService's class; it stays null when the
     * lookup fails, and sendIrdaCode then sends nothing.
     */
    Method writeIrsendMethod;
    /**
     * Set by initConsumerIr, which runs only on levels 19 and up.
     */
    ConsumerIrManager consumerIrManager;
    /**
     * Maps a button's view id to the comma-separated text built by buildIrPattern; an id without
     * an entry gives null, so nothing is sent for it.
     */
    SparseArray<String> irCodes;

    /**
     * Passes the built string unchanged, commas and trailing comma included, as the single
     * argument of write_irsend; nothing is parsed on this path.
     */
    private void sendIrdaCode(View view) {
        int id = view.getId();
        String stringirCode = irCodes.get(id);

        // Sending needs all three: an entry for the id, an emitter, and a found method. With an
        // emitter but no entry or no method, the tap is silently ignored.
        if (stringirCode != null && hasIrEmitter && writeIrsendMethod != null) {
            try {
                // Any failure here, including an exception thrown inside write_irsend itself
                // (wrapped as InvocationTargetException), is only logged, so a failed press does
                // not end the fragment.
                writeIrsendMethod.invoke(irdaService, stringirCode);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        } else if (!hasIrEmitter) {
            // The toast appears whenever the device lacks an emitter, whether or not the pressed
            // id has a code.
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Only reached from onClick on levels 19 and up, where consumerIrManager was created in
     * onCreateView.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP_MR1)
    private void sendConsumerIrCode(View view) {
        int id = view.getId();
        String stringirCode = irCodes.get(id);

        if (stringirCode != null && hasIrEmitter) {
            // The built string ends with a comma, and String.split drops trailing empty strings,
            // so with the times-26 scaling "36682,3328,3328,832," splits into four parts: the
            // frequency first, then three durations.
            String[] pattern = stringirCode.split(",");

            // One slot fewer than the parts because part 0 is the frequency; for the example
            // above, pat becomes {3328, 3328, 832}.
            int[] pat = new int[pattern.length - 1];

            for (int i = 0; i < pat.length; i++) {
                // This parse sits outside the try, so a non-numeric duration throws
                // NumberFormatException out of onClick.
                pat[i] = Integer.parseInt(pattern[i + 1]);
                Log.d("PATTERN", pattern[i + 1]);
            }

            try {
                // transmit takes the carrier frequency and the alternating on and off durations.
                // The catch covers IllegalArgumentException from transmit and, since
                // NumberFormatException extends it, a bad frequency text as well; FREQ is logged
                // only when no exception was thrown.
                consumerIrManager.transmit(Integer.parseInt(pattern[0]), pat);
                Log.d("FREQ", pattern[0]);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        } else if (!hasIrEmitter) {
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Called below level 19 only, from onCreateView and only when the "irda" service exists.
     * getMethod finds public methods only, inherited ones included; a NoSuchMethodException is
     * logged and leaves writeIrsendMethod null.
     */
    public void initIrda(){
        // Fetches the service again instead of reusing the object checked in onCreateView; a null
        // here would make the getClass call below throw.
        irdaService = getActivity().getSystemService("irda");
        Class irdaClass = irdaService.getClass();
        Class[] parameter = new Class[1];
        parameter[0] = String.class;
        try {
            writeIrsendMethod = irdaClass.getMethod("write_irsend", parameter);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the consumer IR system service. onCreateView calls it on every level from 19 whatever
     * the emitter flag says, and in sendConsumerIrCode the hasIrEmitter check is what stands
     * before transmit is reached.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP_MR1)
    public void initConsumerIr(){
        consumerIrManager = (ConsumerIrManager) getActivity().getSystemService(Context.CONSUMER_IR_SERVICE);
    }

    /**
     * Builds the whole remote in order: inflate and flipper wiring, emitter detection, listener
     * registration, the code table, then one-time sender setup. The code table is rebuilt each
     * time the view is created.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.view_flipper, container, false);

        flipperButton = (Button) rootView.findViewById(R.id.view_flipper_button);
        viewFlipper = (ViewFlipper) rootView.findViewById(R.id.viewflipper);
        // The two fades apply to every page change of the flipper.
        fadeInAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_in);
        fadeOutAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_out);

        viewFlipper.setInAnimation(fadeInAnimation);
        viewFlipper.setOutAnimation(fadeOutAnimation);

        // The flipper button cycles through the pages; ViewFlipper's showNext wraps from the last
        // child back to the first.
        flipperButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                viewFlipper.showNext(); // You can also use showPrevious()
            }

        });

        final PackageManager pm = getActivity().getApplicationContext().getPackageManager();
        // Below 19, the emitter counts as present when the "irda" service name returns an object;
        // from 19 on, the consumer IR system feature decides, which is the only use of pm. This
        // flag drives both the init choice below and the toasts.
        hasIrEmitter = Build.VERSION.SDK_INT < 19
                ? getActivity().getSystemService("irda") != null
                : pm.hasSystemFeature(PackageManager.FEATURE_CONSUMER_IR);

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

        // Each entry pairs a registered button with its built string. buttonAV is registered but
        // gets no entry, so pressing it sends nothing or, without an emitter, shows the toast.
        irCodes = new SparseArray<>();

        // All strings are converted here, at view creation, so buildIrPattern's level and
        // manufacturer checks fix the scaling now. Every string starts with the same four header
        // tokens, so every entry gets the same leading frequency value.
        irCodes.put(R.id.powerOnOff, buildIrPattern("0000 0071 0000 0022 0080 0080 0020 0020 0020 0020 0020 0060 0020 0020 0020 0020 0020 0020 0020 0020 0020 0060 0020 0060 0020 0020 0020 0060 0020 0020 0020 0060 0020 0020 0020 0060 0020 0060 0020 0060 0020 0060 0020 0020 0020 0060 0020 0060 0020 0060 0020 0060 0020 0020 0020 0020 0020 0060 0020 0020 0020 0060 0020 0020 0020 0060 0020 0020 0020 0020 0020 04DF"));
        irCodes.put(R.id.mute, buildIrPattern("0000 0071 0000 0022 0080 0080 0020 0020 0020 0020 0020 0060 0020 0020 0020 0020 0020 0020 0020 0020 0020 0060 0020 0020 0020 0020 0020 0060 0020 0020 0020 0020 0020 0020 0020 0060 0020 0060 0020 0060 0020 0060 0020 0020 0020 0060 0020 0060 0020 0060 0020 0060 0020 0020 0020 0060 0020 0060 0020 0020 0020 0060 0020 0060 0020 0060 0020 0020 0020 0020 0020 04DF"));
        irCodes.put(R.id.button1, buildIrPattern("0000 0071 0000 0022 0080 0080 0020 0020 0020 0020 0020 0060 0020 0020 0020 0020 0020 0020 0020 0020 0020 0060 0020 0060 0020 0020 0020 0020 0020 0060 0020 0060 0020 0060 0020 0020 0020 0060 0020 0060 0020 0060 0020 0020 0020 0060 0020 0060 0020 0060 0020 0060 0020 0020 0020 0020 0020 0060 0020 0060 0020 0020 0020 0020 0020 0020 0020 0060 0020 0020 0020 04DF"));
        irCodes.put(R.id.button2, buildIrPattern("0000 0071 0000 0022 0080 0080 0020 0020 0020 0020 0020 0060 0020 0020 0020 0020 0020 0020 0020 0020 0020 0060 0020 0060 0020 0060 0020 0060 0020 0020 0020 0060 0020 0060 0020 0020 0020 0060 0020 0060 0020 0060 0020 0020 0020 0060 0020 0060 0020 0060 0020 0060 0020 0020 0020 0020 0020 0020 0020 0020 0020 0060 0020 0020 0020 0020 0020 0060 0020 0020 0020 04DF"));
        irCodes.put(R.id.button3, buildIrPattern("0000 0071 0000 0022 0080 0080 0020 0020 0020 0020 0020 0060 0020 0020 0020 0020 0020 0020 0020 0020 0020 0060 0020 0060 0020 0060 0020 0020 0020 0060 0020 0060 0020 0060 0020 0020 0020 0060 0020 0060 0020 0060 0020 0020 0020 0060 0020 0060 0020 0060 0020 0060 0020 0020 0020 0020 0020 0020 0020 0060 0020 0020 0020 0020 0020 0020 0020 0060 0020 0020 0020 04DF"));
        irCodes.put(R.id.button4, buildIrPattern("0000 0071 0000 0022 0080 0080 0020 0020 0020 0020 0020 0060 0020 0020 0020 0020 0020 0020 0020 0020 0020 0060 0020 0020 0020 0020 0020 0060 0020 0020 0020 0060 0020 0060 0020 0020 0020 0060 0020 0060 0020 0060 0020 0020 0020 0060 0020 0060 0020 0060 0020 0060 0020 0020 0020 0060 0020 0060 0020 0020 0020 0060 0020 0020 0020 0020 0020 0060 0020 0020 0020 04DF"));
        irCodes.put(R.id.button5, buildIrPattern("0000 0071 0000 0022 0080 0080 0020 0020 0020 0020 0020 0060 0020 0020 0020 0020 0020 0020 0020 0020 0020 0060 0020 0020 0020 0020 0020 0020 0020 0060 0020 0060 0020 0060 0020 0020 0020 0060 0020 0060 0020 0060 0020 0020 0020 0060 0020 0060 0020 0060 0020 0060 0020 0020 0020 0060 0020 0060 0020 0060 0020 0020 0020 0020 0020 0020 0020 0060 0020 0020 0020 04DF"));
        irCodes.put(R.id.button6, buildIrPattern("0000 0071 0000 0022 0080 0080 0020 0020 0020 0020 0020 0060 0020 0020 0020 0020 0020 0020 0020 0020 0020 0060 0020 0020 0020 0060 0020 0060 0020 0020 0020 0060 0020 0060 0020 0020 0020 0060 0020 0060 0020 0060 0020 0020 0020 0060 0020 0060 0020 0060 0020 0060 0020 0020 0020 0060 0020 0020 0020 0020 0020 0060 0020 0020 0020 0020 0020 0060 0020 0020 0020 04DF"));
        irCodes.put(R.id.button7, buildIrPattern("0000 0071 0000 0022 0080 0080 0020 0020 0020 0020 0020 0060 0020 0020 0020 0020 0020 0020 0020 0020 0020 0060 0020 0020 0020 0060 0020 0020 0020 0060 0020 0060 0020 0060 0020 0020 0020 0060 0020 0060 0020 0060 0020 0020 0020 0060 0020 0060 0020 0060 0020 0060 0020 0020 0020 0060 0020 0020 0020 0060 0020 0020 0020 0020 0020 0020 0020 0060 0020 0020 0020 04DF"));
        irCodes.put(R.id.button8, buildIrPattern("0000 0071 0000 0022 0080 0080 0020 0020 0020 0020 0020 0060 0020 0020 0020 0020 0020 0020 0020 0020 0020 0060 0020 0060 0020 0020 0020 0060 0020 0020 0020 0060 0020 0060 0020 0020 0020 0020 0020 0060 0020 0060 0020 0020 0020 0060 0020 0060 0020 0060 0020 0060 0020 0020 0020 0020 0020 0060 0020 0020 0020 0060 0020 0020 0020 0020 0020 0060 0020 0060 0020 04DF"));
        irCodes.put(R.id.button9, buildIrPattern("0000 0071 0000 0022 0080 0080 0020 0020 0020 0020 0020 0060 0020 0020 0020 0020 0020 0020 0020 0020 0020 0060 0020 0060 0020 0020 0020 0020 0020 0060 0020 0060 0020 0060 0020 0020 0020 0020 0020 0060 0020 0060 0020 0020 0020 0060 0020 0060 0020 0060 0020 0060 0020 0020 0020 0020 0020 0060 0020 0060 0020 0020 0020 0020 0020 0020 0020 0060 0020 0060 0020 04DF"));
        irCodes.put(R.id.button0, buildIrPattern("0000 0071 0000 0022 0080 0080 0020 0020 0020 0020 0020 0060 0020 0020 0020 0020 0020 0020 0020 0020 0020 0060 0020 0060 0020 0020 0020 0060 0020 0020 0020 0060 0020 0060 0020 0020 0020 0060 0020 0060 0020 0060 0020 0020 0020 0060 0020 0060 0020 0060 0020 0060 0020 0020 0020 0020 0020 0060 0020 0020 0020 0060 0020 0020 0020 0020 0020 0060 0020 0020 0020 04DF"));
        irCodes.put(R.id.index, buildIrPattern("0000 0071 0000 0022 0080 0080 0020 0020 0020 0020 0020 0060 0020 0020 0020 0020 0020 0020 0020 0020 0020 0060 0020 0060 0020 0060 0020 0020 0020 0060 0020 0060 0020 0060 0020 0060 0020 0060 0020 0060 0020 0060 0020 0020 0020 0060 0020 0060 0020 0060 0020 0060 0020 0020 0020 0020 0020 0020 0020 0060 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 04DF"));
        irCodes.put(R.id.Ch_list, buildIrPattern("0000 0071 0000 0022 0080 0080 0020 0020 0020 0020 0020 0060 0020 0020 0020 0020 0020 0020 0020 0020 0020 0060 0020 0060 0020 0060 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0060 0020 0060 0020 0020 0020 0060 0020 0060 0020 0060 0020 0060 0020 0020 0020 0020 0020 0020 0020 0060 0020 0060 0020 0060 0020 0060 0020 0060 0020 0060 0020 04DF"));
        irCodes.put(R.id.volume_UP, buildIrPattern("0000 0071 0000 0022 0080 0080 0020 0020 0020 0020 0020 0060 0020 0020 0020 0020 0020 0020 0020 0020 0020 0060 0020 0060 0020 0020 0020 0060 0020 0020 0020 0020 0020 0020 0020 0060 0020 0060 0020 0060 0020 0060 0020 0020 0020 0060 0020 0060 0020 0060 0020 0060 0020 0020 0020 0020 0020 0060 0020 0020 0020 0060 0020 0060 0020 0060 0020 0020 0020 0020 0020 04DF"));
        irCodes.put(R.id.volume_DOWN, buildIrPattern("0000 0071 0000 0022 0080 0080 0020 0020 0020 0020 0020 0060 0020 0020 0020 0020 0020 0020 0020 0020 0020 0060 0020 0060 0020 0020 0020 0020 0020 0060 0020 0020 0020 0020 0020 0060 0020 0060 0020 0060 0020 0060 0020 0020 0020 0060 0020 0060 0020 0060 0020 0060 0020 0020 0020 0020 0020 0060 0020 0060 0020 0020 0020 0060 0020 0060 0020 0020 0020 0020 0020 04DF"));
        irCodes.put(R.id.channel_UP, buildIrPattern("0000 0071 0000 0022 0080 0080 0020 0020 0020 0020 0020 0060 0020 0020 0020 0020 0020 0020 0020 0020 0020 0060 0020 0060 0020 0020 0020 0060 0020 0020 0020 0020 0020 0060 0020 0060 0020 0020 0020 0060 0020 0060 0020 0020 0020 0060 0020 0060 0020 0060 0020 0060 0020 0020 0020 0020 0020 0060 0020 0020 0020 0060 0020 0060 0020 0020 0020 0020 0020 0060 0020 04DF"));
        irCodes.put(R.id.channel_DOWN, buildIrPattern("0000 0071 0000 0022 0080 0080 0020 0020 0020 0020 0020 0060 0020 0020 0020 0020 0020 0020 0020 0020 0020 0060 0020 0060 0020 0020 0020 0020 0020 0060 0020 0020 0020 0060 0020 0060 0020 0020 0020 0060 0020 0060 0020 0020 0020 0060 0020 0060 0020 0060 0020 0060 0020 0020 0020 0020 0020 0060 0020 0060 0020 0020 0020 0060 0020 0020 0020 0020 0020 0060 0020 04DF"));
        irCodes.put(R.id.menu_full, buildIrPattern("0000 0071 0000 0022 0080 0080 0020 0020 0020 0020 0020 0060 0020 0020 0020 0020 0020 0020 0020 0020 0020 0060 0020 0060 0020 0020 0020 0060 0020 0020 0020 0020 0020 0020 0020 0020 0020 0060 0020 0060 0020 0060 0020 0020 0020 0060 0020 0060 0020 0060 0020 0060 0020 0020 0020 0020 0020 0060 0020 0020 0020 0060 0020 0060 0020 0060 0020 0060 0020 0020 0020 04DF"));
        irCodes.put(R.id.Ok, buildIrPattern("0000 0071 0000 0022 0080 0080 0020 0020 0020 0020 0020 0060 0020 0020 0020 0020 0020 0020 0020 0020 0020 0060 0020 0020 0020 0060 0020 0020 0020 0060 0020 0020 0020 0020 0020 0020 0020 0060 0020 0060 0020 0060 0020 0020 0020 0060 0020 0060 0020 0060 0020 0060 0020 0020 0020 0060 0020 0020 0020 0060 0020 0020 0020 0060 0020 0060 0020 0060 0020 0020 0020 04DF"));
        irCodes.put(R.id.Ok_left, buildIrPattern("0000 0071 0000 0022 0080 0080 0020 0020 0020 0020 0020 0060 0020 0020 0020 0020 0020 0020 0020 0020 0020 0060 0020 0020 0020 0060 0020 0060 0020 0020 0020 0020 0020 0020 0020 0020 0020 0060 0020 0060 0020 0060 0020 0020 0020 0060 0020 0060 0020 0060 0020 0060 0020 0020 0020 0060 0020 0020 0020 0020 0020 0060 0020 0060 0020 0060 0020 0060 0020 0020 0020 04DF"));
        irCodes.put(R.id.Ok_right, buildIrPattern("0000 0071 0000 0022 0080 0080 0020 0020 0020 0020 0020 0060 0020 0020 0020 0020 0020 0020 0020 0020 0020 0060 0020 0020 0020 0020 0020 0020 0020 0060 0020 0020 0020 0020 0020 0020 0020 0060 0020 0060 0020 0060 0020 0020 0020 0060 0020 0060 0020 0060 0020 0060 0020 0020 0020 0060 0020 0060 0020 0060 0020 0020 0020 0060 0020 0060 0020 0060 0020 0020 0020 04DF"));
        irCodes.put(R.id.Ok_Up, buildIrPattern("0000 0071 0000 0022 0080 0080 0020 0020 0020 0020 0020 0060 0020 0020 0020 0020 0020 0020 0020 0020 0020 0060 0020 0060 0020 0060 0020 0020 0020 0060 0020 0020 0020 0020 0020 0020 0020 0060 0020 0060 0020 0060 0020 0020 0020 0060 0020 0060 0020 0060 0020 0060 0020 0020 0020 0020 0020 0020 0020 0060 0020 0020 0020 0060 0020 0060 0020 0060 0020 0020 0020 04DF"));
        irCodes.put(R.id.OK_Down, buildIrPattern("0000 0071 0000 0022 0080 0080 0020 0020 0020 0020 0020 0060 0020 0020 0020 0020 0020 0020 0020 0020 0020 0060 0020 0020 0020 0020 0020 0060 0020 0020 0020 0020 0020 0020 0020 0020 0020 0060 0020 0060 0020 0060 0020 0020 0020 0060 0020 0060 0020 0060 0020 0060 0020 0020 0020 0060 0020 0060 0020 0020 0020 0060 0020 0060 0020 0060 0020 0060 0020 0020 0020 04DF"));
        irCodes.put(R.id.red, buildIrPattern("0000 0071 0000 0022 0080 0080 0020 0020 0020 0020 0020 0060 0020 0020 0020 0020 0020 0020 0020 0020 0020 0060 0020 0060 0020 0060 0020 0060 0020 0020 0020 0060 0020 0020 0020 0060 0020 0060 0020 0060 0020 0060 0020 0020 0020 0060 0020 0060 0020 0060 0020 0060 0020 0020 0020 0020 0020 0020 0020 0020 0020 0060 0020 0020 0020 0060 0020 0020 0020 0020 0020 04DF"));
        irCodes.put(R.id.green, buildIrPattern("0000 0071 0000 0022 0080 0080 0020 0020 0020 0020 0020 0060 0020 0020 0020 0020 0020 0020 0020 0020 0020 0060 0020 0060 0020 0060 0020 0060 0020 0020 0020 0060 0020 0060 0020 0060 0020 0060 0020 0060 0020 0060 0020 0020 0020 0060 0020 0060 0020 0060 0020 0060 0020 0020 0020 0020 0020 0020 0020 0020 0020 0060 0020 0020 0020 0020 0020 0020 0020 0020 0020 04DF"));
        irCodes.put(R.id.blue, buildIrPattern("0000 0071 0000 0022 0080 0080 0020 0020 0020 0020 0020 0060 0020 0020 0020 0020 0020 0020 0020 0020 0020 0060 0020 0060 0020 0020 0020 0060 0020 0020 0020 0020 0020 0060 0020 0020 0020 0060 0020 0060 0020 0060 0020 0020 0020 0060 0020 0060 0020 0060 0020 0060 0020 0020 0020 0020 0020 0060 0020 0020 0020 0060 0020 0060 0020 0020 0020 0060 0020 0020 0020 04DF"));
        irCodes.put(R.id.yellow, buildIrPattern("0000 0071 0000 0022 0080 0080 0020 0020 0020 0020 0020 0060 0020 0020 0020 0020 0020 0020 0020 0020 0020 0060 0020 0060 0020 0020 0020 0060 0020 0060 0020 0060 0020 0060 0020 0060 0020 0020 0020 0060 0020 0060 0020 0020 0020 0060 0020 0060 0020 0060 0020 0060 0020 0020 0020 0020 0020 0060 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0060 0020 04DF"));

        final int SDK_INT = Build.VERSION.SDK_INT;

        // Levels 19 and up use ConsumerIrManager. Below 19, the reflective irda service is set up
        // only when the "irda" service exists. These level sets must stay in step with
        // onClick and buildIrPattern.
        if (SDK_INT >= 19) {
            initConsumerIr();
        } else if (hasIrEmitter) {
            // Runs only when hasIrEmitter is true, which below 19 means the "irda" lookup returned
            // an object; otherwise irdaService and writeIrsendMethod stay null and sendIrdaCode
            // shows the toast.
            initIrda();
        }

        return rootView;
    }

    /**
     * Handles only the key buttons registered with this fragment; the flipper button has its own
     * listener.
     */
    @Override
    public void onClick(View v) {
        final int SDK_INT = Build.VERSION.SDK_INT;

        // Picks the send path by API level and must match the initialisation switch in
        // onCreateView. Levels 19 and up go to ConsumerIrManager, and lower levels go to the irda
        // path.
        if (SDK_INT >= 19) {
            sendConsumerIrCode(v);
        } else {
            sendIrdaCode(v);
        }
    }

    /**
     * Input is space-separated hex tokens: four header tokens, then timing tokens. The first token
     * is dropped unread, the second becomes the frequency, the third and fourth are dropped, and
     * each remaining token is rewritten in place in decimal, scaled or not. The result is
     * "frequency,t1,t2,...," with a trailing comma. Fewer than four tokens throw
     * IndexOutOfBoundsException, and a non-hex token throws NumberFormatException.
     */
    protected String buildIrPattern(String irCode) {
        int frequency;
        String irPattern = "";
        // Copied into an ArrayList because the list from Arrays.asList is fixed-size, and remove
        // on it would throw UnsupportedOperationException.
        List<String> pattern = new ArrayList<String>(Arrays.asList(irCode.split(" ")));

        // Format word to remove
        pattern.remove(0);

        // Frequency to convert
        frequency = Integer.parseInt(pattern.remove(0), 16);

        // Sequence signals to remove
        pattern.remove(0);
        pattern.remove(0);

        // Each pass replaces token i with its decimal value, so the list keeps its order and
        // length; level and manufacturer are read again on each pass but do not change.
        for (int i = 0; i < pattern.size(); i++) {
            final int SDK_INT = Build.VERSION.SDK_INT;
            int value;
            // IrTiming.takesCycleCounts is checked first, and when it returns true the count stays
            // unscaled on every level and manufacturer; "0060" then becomes 96.
            if (IrTiming.takesCycleCounts()) {
                value = Integer.parseInt(pattern.get(i), 16);
            } else if (SDK_INT >= 19 || Build.MANUFACTURER.equalsIgnoreCase("HTC")) {
                // On level 19 from 4.4.3 and up, or on HTC devices, each hex count is multiplied by
                // 26. For example, "0020" is 32 and becomes 832, while on 19 before 4.4.3 it stays
                // 32. Below 19 on other devices, the timing token becomes the decimal count.
                value = Integer.parseInt(pattern.get(i), 16) * 26;
            } else {
                value = Integer.parseInt(pattern.get(i), 16);
            }
            pattern.set(i, Integer.toString(value));
        }

        // Last step, convert to the carrier frequency in Hz, and insert at beginning of signals.
        double period = 1000000 / (frequency * 0.241246);
        // With frequency token "0071", frequency is 113, 113 * 0.241246 is about 27.2608, and
        // 1000000 divided by that is about 36682.7, which the int cast truncates to 36682. The
        // product is a double, so the division is done in floating point; a "0000" token would
        // make the result Infinity, which the cast turns into Integer.MAX_VALUE.
        pattern.add(0, Integer.toString((int) period));

        // Each value, the frequency included, is followed by a comma, so the text always ends with
        // one; += builds a new string on every pass.
        for (String sign : pattern)
            irPattern += sign + ",";

        // sendIrdaCode passes this text as it is, while sendConsumerIrCode splits it back into
        // numbers.
        return irPattern;
    }
}
