/*
 * Builds a remote-control screen whose buttons send fixed IR codes through whichever transmit path
 * the device offers. onCreateView inflates a flipper layout and decides from the API level whether
 * an IR emitter exists. It then converts each hex code with buildIrCode into a comma-joined string
 * keyed by button view ID, and sets up either the ConsumerIrManager or the reflected irda service.
 * Every press lands in onClick, which picks sendConsumerIr or sendLegacy on the same API 19
 * boundary. Both senders look the string up in commandCodes and read hasIrBlaster, so both depend
 * on onCreateView having filled them.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.sylvania;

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

public class IrRemoteFragment extends Fragment implements View.OnClickListener {
    /**
     * Set only below API 19 by initLegacyIrda and null on every other path, so only sendLegacy
     * reads it.
     */
    Object irdaService;
    /**
     * Stays null if the lookup in initLegacyIrda fails, but that also clears hasIrBlaster, so
     * sendLegacy shows the toast instead of invoking it.
     */
    Method irsendMethod;
    /**
     * Maps button view IDs to strings from buildIrCode; SparseArray.get gives null for an ID with
     * no entry, which both senders treat as nothing to send.
     */
    SparseArray<String> commandCodes;
    View rootView;
    Button flipButton;
    ViewFlipper viewFlipper;
    Animation fadeInAnimation;
    Animation fadeOutAnimation;
    /**
     * Boxed flag set in onCreateView and possibly cleared again by initLegacyIrda; both senders
     * read it to choose between transmitting and showing the toast.
     */
    Boolean hasIrBlaster;
    /**
     * Set only at API 19 and up by initConsumerIr.
     */
    ConsumerIrManager consumerIr;

    /**
     * Passes the built command string unchanged to the reflected write_irsend method. Reflection
     * failures are only printed and the press is dropped. Without an IR emitter a toast is shown
     * whether or not the button has a command; with it, a button with no command does nothing.
     */
    private void sendLegacy(View view) {
        String command = this.commandCodes.get(view.getId());
        if (command != null && this.hasIrBlaster.booleanValue()) {
            try {
                // The whole string, trailing comma included, goes to write_irsend as its single
                // String argument.
                this.irsendMethod.invoke(this.irdaService, command);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e2) {
                e2.printStackTrace();
            } catch (InvocationTargetException e3) {
                e3.printStackTrace();
            }
        } else {
            if (!this.hasIrBlaster.booleanValue()) {
                Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Splits the built string on commas: element 0 is the carrier frequency and the rest are the
     * durations, so "41451,241,..." gives frequency 41451 and a pattern starting at 241.
     * String.split drops trailing empty strings, so the trailing comma from buildIrCode adds no
     * empty entry. A NumberFormatException from the frequency parse is an IllegalArgumentException
     * and is caught along with any from transmit. The pattern parse sits outside the try, but it
     * only sees integers written by buildIrCode.
     */
    @TargetApi(23)
    private void sendConsumerIr(View view) {
        String command = this.commandCodes.get(view.getId());
        if (command != null && this.hasIrBlaster.booleanValue()) {
            String[] commandData = command.split(",");
            // One slot fewer than the split because element 0 is the frequency, not a duration.
            int[] pattern = new int[commandData.length - 1];
            for (int i = 0; i < pattern.length; i++) {
                pattern[i] = Integer.parseInt(commandData[i + 1]);
                Log.d("PATTERN", commandData[i + 1]);
            }
            try {
                this.consumerIr.transmit(Integer.parseInt(commandData[0]), pattern);
                Log.d("FREQ", commandData[0]);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        } else {
            if (!this.hasIrBlaster.booleanValue()) {
                Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Only reached below API 19 with the irda service present. If getMethod fails, irsendMethod
     * stays null and hasIrBlaster is cleared.
     */
    public void initLegacyIrda() {
        this.irdaService = getActivity().getSystemService("irda");
        Class<?> irdaClass = this.irdaService.getClass();
        Class<?>[] parameterTypes = {String.class};
        try {
            // Looks up a public write_irsend(String) on the runtime class of the service object;
            // the Method is kept and reused for every press.
            this.irsendMethod = irdaClass.getMethod("write_irsend", parameterTypes);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            this.hasIrBlaster = Boolean.FALSE;
        }
    }

    /**
     * Runs at API 19 and up whether or not the emitter feature exists; when hasIrBlaster is false,
     * sendConsumerIr never touches the manager.
     */
    @TargetApi(23)
    public void initConsumerIr() {
        this.consumerIr = (ConsumerIrManager) getActivity().getSystemService("consumer_ir");
    }

    /**
     * Order matters: hasIrBlaster is set before the code table and the init calls, because
     * initLegacyIrda only runs when it is true and may reset it to false.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.view_flipper, container, false);
        this.flipButton = (Button) this.rootView.findViewById(R.id.view_flipper_button);
        this.viewFlipper = (ViewFlipper) this.rootView.findViewById(R.id.viewflipper);
        // Both fades apply to every page change, so the outgoing page fades out while the next one
        // fades in.
        this.fadeInAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_in);
        this.fadeOutAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_out);
        this.viewFlipper.setInAnimation(this.fadeInAnimation);
        this.viewFlipper.setOutAnimation(this.fadeOutAnimation);
        // The flip button only changes the visible page and sends nothing, so it has its own
        // listener instead of going through onClick.
        this.flipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IrRemoteFragment.this.viewFlipper.showNext();
            }
        });
        // From API 19 the emitter is judged by the consumerir system feature; below that, by
        // whether an irda service object exists at all.
        this.hasIrBlaster = Boolean.valueOf(Build.VERSION.SDK_INT >= 19
                ? getActivity().getApplicationContext().getPackageManager().hasSystemFeature("android.hardware.consumerir")
                : getActivity().getSystemService("irda") != null);
        ((Button) this.rootView.findViewById(R.id.mute)).setOnClickListener(this);
        ((Button) this.rootView.findViewById(R.id.powerOnOff)).setOnClickListener(this);
        ((Button) this.rootView.findViewById(R.id.buttonAV)).setOnClickListener(this);
        ((Button) this.rootView.findViewById(R.id.button0)).setOnClickListener(this);
        ((Button) this.rootView.findViewById(R.id.button1)).setOnClickListener(this);
        ((Button) this.rootView.findViewById(R.id.button2)).setOnClickListener(this);
        ((Button) this.rootView.findViewById(R.id.button3)).setOnClickListener(this);
        ((Button) this.rootView.findViewById(R.id.button4)).setOnClickListener(this);
        ((Button) this.rootView.findViewById(R.id.button5)).setOnClickListener(this);
        ((Button) this.rootView.findViewById(R.id.button6)).setOnClickListener(this);
        ((Button) this.rootView.findViewById(R.id.button7)).setOnClickListener(this);
        ((Button) this.rootView.findViewById(R.id.button8)).setOnClickListener(this);
        ((Button) this.rootView.findViewById(R.id.button9)).setOnClickListener(this);
        ((Button) this.rootView.findViewById(R.id.index)).setOnClickListener(this);
        ((Button) this.rootView.findViewById(R.id.Ch_list)).setOnClickListener(this);
        ((Button) this.rootView.findViewById(R.id.Ok_Up)).setOnClickListener(this);
        ((Button) this.rootView.findViewById(R.id.volume_UP)).setOnClickListener(this);
        ((Button) this.rootView.findViewById(R.id.channel_UP)).setOnClickListener(this);
        ((Button) this.rootView.findViewById(R.id.Ok_left)).setOnClickListener(this);
        ((Button) this.rootView.findViewById(R.id.Ok)).setOnClickListener(this);
        ((Button) this.rootView.findViewById(R.id.Ok_right)).setOnClickListener(this);
        ((Button) this.rootView.findViewById(R.id.volume_DOWN)).setOnClickListener(this);
        ((Button) this.rootView.findViewById(R.id.channel_DOWN)).setOnClickListener(this);
        ((Button) this.rootView.findViewById(R.id.OK_Down)).setOnClickListener(this);
        ((Button) this.rootView.findViewById(R.id.menu_full)).setOnClickListener(this);
        ((Button) this.rootView.findViewById(R.id.red)).setOnClickListener(this);
        ((Button) this.rootView.findViewById(R.id.green)).setOnClickListener(this);
        ((Button) this.rootView.findViewById(R.id.blue)).setOnClickListener(this);
        ((Button) this.rootView.findViewById(R.id.yellow)).setOnClickListener(this);
        // The table is rebuilt each time the view is created, using the timing conversion that
        // buildIrCode picks for this device.
        this.commandCodes = new SparseArray<>();
        this.commandCodes.put(R.id.powerOnOff, buildIrCode("0000 007F 0000 0011 000A 0044 000A 0044 000A 0044 000A 001D 000A 001D 000A 001D 000A 0044 000A 001D 000A 001D 000A 0044 000A 001D 000A 001D 000A 001D 000A 001D 000A 001D 000A 001D 000A 030F"));
        this.commandCodes.put(R.id.mute, buildIrCode("0000 007F 0000 0011 000A 0044 000A 0044 000A 0044 000A 001D 000A 001D 000A 001D 000A 0044 000A 001D 000A 001D 000A 0044 000A 001D 000A 001D 000A 0044 000A 0044 000A 001D 000A 001D 000A 030F"));
        this.commandCodes.put(R.id.buttonAV, buildIrCode("0000 007F 0000 0011 000A 0044 000A 0044 000A 0044 000A 001D 000A 001D 000A 001D 000A 0044 000A 001D 000A 001D 000A 0044 000A 001D 000A 0044 000A 0044 000A 0044 000A 001D 000A 001D 000A 030F"));
        this.commandCodes.put(R.id.button1, buildIrCode("0000 007F 0000 0011 000A 0044 000A 0044 000A 0044 000A 001D 000A 001D 000A 001D 000A 0044 000A 001D 000A 001D 000A 001D 000A 001D 000A 001D 000A 001D 000A 001D 000A 001D 000A 001D 000A 030F"));
        this.commandCodes.put(R.id.button2, buildIrCode("0000 007F 0000 0011 000A 0044 000A 0044 000A 0044 000A 001D 000A 001D 000A 001D 000A 0044 000A 001D 000A 001D 000A 001D 000A 001D 000A 0044 000A 001D 000A 001D 000A 001D 000A 001D 000A 030F"));
        this.commandCodes.put(R.id.button3, buildIrCode("0000 007F 0000 0011 000A 0044 000A 0044 000A 0044 000A 001D 000A 001D 000A 001D 000A 0044 000A 001D 000A 001D 000A 001D 000A 001D 000A 001D 000A 0044 000A 001D 000A 001D 000A 001D 000A 030F"));
        this.commandCodes.put(R.id.button4, buildIrCode("0000 007F 0000 0011 000A 0044 000A 0044 000A 0044 000A 001D 000A 001D 000A 001D 000A 0044 000A 001D 000A 001D 000A 001D 000A 001D 000A 0044 000A 0044 000A 001D 000A 001D 000A 001D 000A 030F"));
        this.commandCodes.put(R.id.button5, buildIrCode("0000 007F 0000 0011 000A 0044 000A 0044 000A 0044 000A 001D 000A 001D 000A 001D 000A 0044 000A 001D 000A 001D 000A 001D 000A 001D 000A 001D 000A 001D 000A 0044 000A 001D 000A 001D 000A 030F"));
        this.commandCodes.put(R.id.button6, buildIrCode("0000 007F 0000 0011 000A 0044 000A 0044 000A 0044 000A 001D 000A 001D 000A 001D 000A 0044 000A 001D 000A 001D 000A 001D 000A 001D 000A 0044 000A 001D 000A 0044 000A 001D 000A 001D 000A 030F"));
        this.commandCodes.put(R.id.button7, buildIrCode("0000 007F 0000 0011 000A 0044 000A 0044 000A 0044 000A 001D 000A 001D 000A 001D 000A 0044 000A 001D 000A 001D 000A 001D 000A 001D 000A 001D 000A 0044 000A 0044 000A 001D 000A 001D 000A 030F"));
        this.commandCodes.put(R.id.button8, buildIrCode("0000 007F 0000 0011 000A 0044 000A 0044 000A 0044 000A 001D 000A 001D 000A 001D 000A 0044 000A 001D 000A 001D 000A 001D 000A 001D 000A 0044 000A 0044 000A 0044 000A 001D 000A 001D 000A 030F"));
        this.commandCodes.put(R.id.button9, buildIrCode("0000 007F 0000 0011 000A 0044 000A 0044 000A 0044 000A 001D 000A 001D 000A 001D 000A 0044 000A 001D 000A 0044 000A 001D 000A 001D 000A 001D 000A 001D 000A 001D 000A 001D 000A 001D 000A 030F"));
        this.commandCodes.put(R.id.button0, buildIrCode("0000 007F 0000 0011 000A 0044 000A 0044 000A 0044 000A 001D 000A 001D 000A 001D 000A 0044 000A 001D 000A 0044 000A 001D 000A 001D 000A 0044 000A 001D 000A 001D 000A 001D 000A 001D 000A 030F"));
        this.commandCodes.put(R.id.index, buildIrCode("0000 007F 0000 0011 000A 0044 000A 0044 000A 0044 000A 001D 000A 001D 000A 001D 000A 0044 000A 001D 000A 0044 000A 0044 000A 001D 000A 0044 000A 0044 000A 001D 000A 001D 000A 001D 000A 030F"));
        this.commandCodes.put(R.id.Ch_list, buildIrCode("0000 007F 0000 0011 000A 0044 000A 0044 000A 0044 000A 001D 000A 001D 000A 001D 000A 0044 000A 001D 000A 0044 000A 0044 000A 001D 000A 001D 000A 001D 000A 0044 000A 0044 000A 001D 000A 030F"));
        this.commandCodes.put(R.id.volume_UP, buildIrCode("0000 007F 0000 0011 000A 0044 000A 0044 000A 0044 000A 001D 000A 001D 000A 001D 000A 0044 000A 001D 000A 001D 000A 0044 000A 001D 000A 001D 000A 001D 000A 0044 000A 001D 000A 001D 000A 030F"));
        this.commandCodes.put(R.id.volume_DOWN, buildIrCode("0000 007F 0000 0011 000A 0044 000A 0044 000A 0044 000A 001D 000A 001D 000A 001D 000A 0044 000A 001D 000A 001D 000A 0044 000A 001D 000A 0044 000A 001D 000A 0044 000A 001D 000A 001D 000A 030F"));
        this.commandCodes.put(R.id.channel_UP, buildIrCode("0000 007F 0000 0011 000A 0044 000A 0044 000A 0044 000A 001D 000A 001D 000A 001D 000A 0044 000A 001D 000A 001D 000A 0044 000A 001D 000A 0044 000A 001D 000A 001D 000A 001D 000A 001D 000A 030F"));
        this.commandCodes.put(R.id.channel_DOWN, buildIrCode("0000 007F 0000 0011 000A 0044 000A 0044 000A 0044 000A 001D 000A 001D 000A 001D 000A 0044 000A 001D 000A 001D 000A 0044 000A 001D 000A 001D 000A 0044 000A 001D 000A 001D 000A 001D 000A 030F"));
        this.commandCodes.put(R.id.menu_full, buildIrCode("0000 007F 0000 0011 000A 0044 000A 0044 000A 0044 000A 001D 000A 001D 000A 001D 000A 0044 000A 001D 000A 001D 000A 0044 000A 001D 000A 001D 000A 0044 000A 001D 000A 0044 000A 001D 000A 030F"));
        this.commandCodes.put(R.id.Ok, buildIrCode("0000 007F 0000 0011 000A 0044 000A 0044 000A 0044 000A 001D 000A 001D 000A 001D 000A 0044 000A 001D 000A 0044 000A 001D 000A 0044 000A 001D 000A 0044 000A 0044 000A 001D 000A 001D 000A 030F"));
        this.commandCodes.put(R.id.Ok_left, buildIrCode("0000 007F 0000 0011 000A 0044 000A 0044 000A 0044 000A 001D 000A 001D 000A 001D 000A 0044 000A 001D 000A 0044 000A 001D 000A 0044 000A 001D 000A 001D 000A 0044 000A 0044 000A 001D 000A 030F"));
        this.commandCodes.put(R.id.Ok_right, buildIrCode("0000 007F 0000 0011 000A 0044 000A 0044 000A 0044 000A 001D 000A 001D 000A 001D 000A 0044 000A 001D 000A 0044 000A 001D 000A 0044 000A 0044 000A 001D 000A 0044 000A 0044 000A 001D 000A 030F"));
        this.commandCodes.put(R.id.Ok_Up, buildIrCode("0000 007F 0000 0011 000A 0044 000A 0044 000A 0044 000A 001D 000A 001D 000A 001D 000A 0044 000A 001D 000A 0044 000A 001D 000A 001D 000A 001D 000A 001D 000A 001D 000A 0044 000A 001D 000A 030F"));
        this.commandCodes.put(R.id.OK_Down, buildIrCode("0000 007F 0000 0011 000A 0044 000A 0044 000A 0044 000A 001D 000A 001D 000A 001D 000A 0044 000A 001D 000A 0044 000A 001D 000A 001D 000A 0044 000A 001D 000A 001D 000A 0044 000A 001D 000A 030F"));
        this.commandCodes.put(R.id.red, buildIrCode("0000 007F 0000 0011 000A 0044 000A 0044 000A 0044 000A 001D 000A 001D 000A 001D 000A 0044 000A 001D 000A 0044 000A 0044 000A 0044 000A 0044 000A 0044 000A 001D 000A 0044 000A 001D 000A 030F"));
        this.commandCodes.put(R.id.green, buildIrCode("0000 007F 0000 0011 000A 0044 000A 0044 000A 0044 000A 001D 000A 001D 000A 001D 000A 0044 000A 001D 000A 0044 000A 0044 000A 0044 000A 001D 000A 0044 000A 0044 000A 0044 000A 001D 000A 030F"));
        this.commandCodes.put(R.id.blue, buildIrCode("0000 007F 0000 0011 000A 0044 000A 0044 000A 0044 000A 001D 000A 001D 000A 001D 000A 0044 000A 001D 000A 001D 000A 0044 000A 0044 000A 001D 000A 0044 000A 0044 000A 001D 000A 001D 000A 030F"));
        this.commandCodes.put(R.id.yellow, buildIrCode("0000 007F 0000 0011 000A 0044 000A 0044 000A 0044 000A 001D 000A 001D 000A 001D 000A 0044 000A 001D 000A 0044 000A 0044 000A 001D 000A 001D 000A 001D 000A 001D 000A 0044 000A 001D 000A 030F"));
        // Uses the same API 19 boundary as onClick, so the sender that runs matches the service
        // set up here. Below 19 without the irda service nothing is set up, and sendLegacy shows
        // the toast before touching irsendMethod.
        int currentapiVersion = Build.VERSION.SDK_INT;
        if (currentapiVersion >= 19) {
            initConsumerIr();
        } else {
            if (currentapiVersion < 19 && this.hasIrBlaster.booleanValue()) {
                initLegacyIrda();
            }
        }
        return this.rootView;
    }

    /**
     * Shared by every remote button; the view passed in supplies the ID used to look up its code.
     */
    @Override
    public void onClick(View v) {
        int currentapiVersion = Build.VERSION.SDK_INT;
        if (currentapiVersion >= 19) {
            sendConsumerIr(v);
        } else {
            if (currentapiVersion < 19) {
                sendLegacy(v);
            }
        }
    }

    /**
     * Turns a space-separated hex code into "frequency,d1,d2,...," for the senders. The first
     * token is dropped, the second is parsed as the hex divisor, and the third and fourth are
     * dropped. Each remaining token becomes a decimal duration using one of three scalings. Input
     * needs at least four tokens separated by single spaces: fewer makes remove(0) throw, and a
     * doubled space yields an empty token that makes parseInt throw, both inside onCreateView.
     */
    protected String buildIrCode(String newIrCode) {
        // Copied into an ArrayList because the list from Arrays.asList is fixed-size, and its
        // remove calls would throw UnsupportedOperationException.
        List<String> irCode = new ArrayList<>(Arrays.asList(newIrCode.split(" ")));
        irCode.remove(0);
        // A second token of "0064" gives a divisor of 100; the scaled durations and the frequency
        // below both depend on it.
        int irDivisor = Integer.parseInt(irCode.remove(0), 16);
        irCode.remove(0);
        irCode.remove(0);
        // Runs after the four header tokens are gone, so index 0 is the first duration and every
        // token left is converted in place.
        for (int i = 0; i < irCode.size(); i++) {
            int value = 0;
            int currentapiVersion = Build.VERSION.SDK_INT;
            // API 19 before 4.4.3 keeps the plain hex value, so "000A" becomes "10".
            if (IrTiming.takesCycleCounts()) {
                value = Integer.parseInt(irCode.get(i), 16);
            } else {
                // Older non-HTC devices keep the plain hex value as well
                if (currentapiVersion < 19 && !Build.MANUFACTURER.equalsIgnoreCase("HTC")) {
                    value = Integer.parseInt(irCode.get(i), 16);
                } else if (currentapiVersion < 19) {
                    // HTC below 19 scales by 26, so "000A" becomes "260".
                    value = Integer.parseInt(irCode.get(i), 16) * 26;
                } else {
                    // API 19 from 4.4.3 on, and API 20 and up, scale by the carrier period in
                    // microseconds.
                    value = (int) Math.round(Integer.parseInt(irCode.get(i), 16) * 0.241246d * irDivisor);
                }
            }
            irCode.set(i, Integer.toString(value));
        }
        // The frequency uses the same factor on every branch and is truncated, not rounded:
        // divisor 100 gives 24.1246, and (int)(1000000 / 24.1246) = 41451. A divisor of zero makes
        // the double division give Infinity, which the int cast turns into Integer.MAX_VALUE.
        double frequencyPeriodMicroseconds = 0.241246d * irDivisor;
        // Inserted at index 0 after the loop so it is not rescaled with the durations; the senders
        // read the first field as the frequency.
        irCode.add(0, Integer.toString((int) (1000000.0d / frequencyPeriodMicroseconds)));
        // Every field, the last one included, is followed by a comma, so the result ends in ",";
        // sendConsumerIr's split discards the empty tail, while sendLegacy passes it on.
        String outputString = "";
        for (String s : irCode) {
            outputString = outputString + s + ",";
        }
        return outputString;
    }
}
