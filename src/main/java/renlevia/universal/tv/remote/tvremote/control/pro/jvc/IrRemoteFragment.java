/*
 * Shows a remote-control layout in a ViewFlipper and sends an infrared pattern whenever one of its
 * buttons is clicked. onCreateView sets hasIrSupport, wires the buttons, fills irCodes with
 * strings produced by buildIrPattern, and then prepares either ConsumerIrManager or the reflective
 * "irda" service, depending on the platform version. onClick repeats the same version check, so
 * sendConsumerIr runs only where initConsumerIr ran, and sendLegacy only where initLegacyIr could
 * run. The pattern strings in irCodes hold the frequency first and then the pulse entries,
 * separated by commas; each sender reads them in its own way.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.jvc;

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
 * The fragment is itself the click listener for every IR button, so all sends go through onClick;
 * the page-flip button has its own listener and never sends.
 */
public class IrRemoteFragment extends Fragment implements View.OnClickListener {
    /**
     * Filled by initLegacyIr through reflection; on KitKat and later it is never set, and
     * sendLegacy is never reached there.
     */
    Method irsendMethod;
    /**
     * The object returned for the "irda" system service; sendLegacy calls irsendMethod on this
     * instance.
     */
    Object legacyIrService;
    ViewFlipper viewFlipper;
    Button flipperButton;
    View rootView;
    Animation in_animation, out_Animation;
    /**
     * Set in onCreateView before any click can arrive; when false, both senders show the toast
     * instead of transmitting.
     */
    Boolean hasIrSupport;
    /**
     * Keyed by button view id, each value is a comma-separated string from buildIrPattern, such as
     * "38028,8294,4186,…," with a trailing comma.
     */
    SparseArray<String> irCodes;
    /**
     * Set only by initConsumerIr, which onCreateView calls on KitKat and later whatever
     * hasIrSupport says.
     */
    ConsumerIrManager irManager;


    /**
     * Looks up the clicked button's pattern and hands the whole string to the service's
     * write_irsend method; reflection failures are printed and swallowed, so a failed send leaves
     * the fragment working.
     */
    private void sendLegacy(View view) {
        String irPattern = irCodes.get(view.getId());
        if (irPattern != null && hasIrSupport) {
            try {
                // The pattern string is passed exactly as buildIrPattern left it. On these
                // versions the pulse words are plain decimal counts unless the manufacturer check
                // matched.
                irsendMethod.invoke(legacyIrService, irPattern);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        } else if (!hasIrSupport) {
            // The toast appears only when support is missing; a button with no pattern while
            // support is present does nothing.
            Toast.makeText(getActivity().getApplicationContext(),
                    getString(R.string.toast),
                    Toast.LENGTH_LONG).show();
        }

    }

    @TargetApi(Build.VERSION_CODES.M)
    private void sendConsumerIr(View view) {
        // Looks up the clicked button's pattern, splits it into the frequency and the pulse
        // entries, and passes them to ConsumerIrManager.transmit.
        String irPattern = irCodes.get(view.getId());
        if (irPattern != null && hasIrSupport) {
            // String.split drops trailing empty strings, so the trailing comma left by
            // buildIrPattern adds no entry; "38028,8294,4186," yields three elements.
            String[] irSequenceArray = irPattern.split(",");
            // One shorter than the split array because index 0 holds the frequency; with the
            // three-element example this gives two pulses, 8294 and 4186.
            int irSequenceArrayAsInts[] = new int[irSequenceArray.length - 1];
            for (int i = 0; i < irSequenceArray.length - 1; i++) {
                irSequenceArrayAsInts[i] = Integer.parseInt(irSequenceArray[i+1]);
                Log.d("PATTERN", irSequenceArray[i+1]);

            }

// Get the IR frequency
            try {
                // Only this parse and the transmit call are inside the try; NumberFormatException
                // is an IllegalArgumentException, so a bad frequency entry is printed and nothing
                // is sent.
                int irFrequency = Integer.parseInt(irSequenceArray[0]);
                irManager.transmit(irFrequency, irSequenceArrayAsInts);
                Log.d("FREQ", irSequenceArray[0]);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }

        } else if (!hasIrSupport) {
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();

        }
    }


    @SuppressWarnings({"unchecked", "WeakerAccess"})
    public void initLegacyIr() {
        // This is called only when the "irda" service exists, which the getClass call below
        // relies on.
        legacyIrService = getActivity().getSystemService("irda");
        Class irServiceClass = legacyIrService.getClass();
        // The signature of a method taking a single String, which matches the one argument that
        // sendLegacy passes to invoke.
        Class[] csig = {String.class};
        try {
            // If the method is absent, the exception is printed, irsendMethod stays null and
            // hasIrSupport becomes false.
            irsendMethod = irServiceClass.getMethod("write_irsend", csig);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            hasIrSupport = false;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @TargetApi(23)
    public void initConsumerIr() {
        // Stores the manager that sendConsumerIr uses; it must run before any click on KitKat and
        // later, which onCreateView guarantees.
        irManager = (ConsumerIrManager) getActivity().getSystemService(Context.CONSUMER_IR_SERVICE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the layout, sets the fade in and fade out animations on the flipper, wires the
        // buttons, builds irCodes, and prepares the send path for this platform version.
        rootView = inflater.inflate(R.layout.view_flipper, container, false);
        flipperButton = rootView.findViewById(R.id.view_flipper_button);
        viewFlipper = rootView.findViewById(R.id.viewflipper);
        in_animation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_in);
        out_Animation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_out);
        viewFlipper.setInAnimation(in_animation);
        viewFlipper.setOutAnimation(out_Animation);


        // Cycles the flipper to its next page; because this listener is separate from the
        // fragment, the flip button has no entry in irCodes.
        flipperButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewFlipper.showNext();
            }
        });

        // This must be set before initLegacyIr and before any send, because both branch on it.
        // Below KitKat the feature is never reported, so the presence of the "irda" service counts.
        hasIrSupport = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                ? getActivity().getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CONSUMER_IR)
                : getActivity().getSystemService("irda") != null;

        // Each button registered with this fragment below has a matching id in irCodes, so the
        // lookup in the senders finds a pattern for every one of them. Filling irCodes after the
        // listeners is fine, because clicks cannot be delivered before onCreateView returns.
        Button button_mute = rootView.findViewById(R.id.mute);
        button_mute.setOnClickListener(this);

        Button button_on_off = rootView.findViewById(R.id.powerOnOff);
        button_on_off.setOnClickListener(this);
        Button button_av = rootView.findViewById(R.id.buttonAV);
        button_av.setOnClickListener(this);
        Button button_0 = rootView.findViewById(R.id.button0);
        button_0.setOnClickListener(this);
        Button button_1 = rootView.findViewById(R.id.button1);
        button_1.setOnClickListener(this);
        Button button_2 = rootView.findViewById(R.id.button2);
        button_2.setOnClickListener(this);
        Button button_3 = rootView.findViewById(R.id.button3);
        button_3.setOnClickListener(this);
        Button button_4 = rootView.findViewById(R.id.button4);
        button_4.setOnClickListener(this);
        Button button_5 = rootView.findViewById(R.id.button5);
        button_5.setOnClickListener(this);
        Button button_6= rootView.findViewById(R.id.button6);
        button_6.setOnClickListener(this);
        Button button_7 = rootView.findViewById(R.id.button7);
        button_7.setOnClickListener(this);
        Button button_8 = rootView.findViewById(R.id.button8);
        button_8.setOnClickListener(this);
        Button button_9 = rootView.findViewById(R.id.button9);
        button_9.setOnClickListener(this);
        Button button_Index = rootView.findViewById(R.id.index);
        button_Index.setOnClickListener(this);
        Button button_Ch_list = rootView.findViewById(R.id.Ch_list);
        button_Ch_list.setOnClickListener(this);
        Button button_up = rootView.findViewById(R.id.Ok_Up);
        button_up.setOnClickListener(this);
        Button button_volume_in = rootView.findViewById(R.id.volume_UP);
        button_volume_in.setOnClickListener(this);
        Button button_ch_in = rootView.findViewById(R.id.channel_UP);
        button_ch_in.setOnClickListener(this);
        Button button_left = rootView.findViewById(R.id.Ok_left);
        button_left.setOnClickListener(this);
        Button button_ok = rootView.findViewById(R.id.Ok);
        button_ok.setOnClickListener(this);
        Button button_right = rootView.findViewById(R.id.Ok_right);
        button_right.setOnClickListener(this);
        Button button_vol_dn = rootView.findViewById(R.id.volume_DOWN);
        button_vol_dn.setOnClickListener(this);
        Button button_ch_delete = rootView.findViewById(R.id.channel_DOWN);
        button_ch_delete.setOnClickListener(this);
        Button button_down = rootView.findViewById(R.id.OK_Down);
        button_down.setOnClickListener(this);
        Button button_menu = rootView.findViewById(R.id.menu_full);
        button_menu.setOnClickListener(this);
        Button button_red = rootView.findViewById(R.id.red);
        button_red.setOnClickListener(this);
        Button button_green = rootView.findViewById(R.id.green);
        button_green.setOnClickListener(this);
        Button button_blue = rootView.findViewById(R.id.blue);
        button_blue.setOnClickListener(this);
        Button button_yellow = rootView.findViewById(R.id.yellow);
        button_yellow.setOnClickListener(this);

        /*Prepare the IR pattern*/
        irCodes =   new SparseArray<>();

        // Each literal is a space-separated list of four-digit hex words; buildIrPattern skips the
        // first four words, reads the second as the frequency, and converts all the words after
        // the fourth into pulse entries.
        irCodes.put(R.id.powerOnOff,buildIrPattern("0000 006D 0001 0011 013F 00A1 0014 003C 0014 003C 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 003C 0014 003C 0014 003C 0014 0014 0014 003C 0014 0014 0014 0014 0014 0014 0014 0356"));
        irCodes.put(R.id.mute,buildIrPattern("0000 006D 0001 0011 013F 00A1 0014 003C 0014 003C 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 003C 0014 003C 0014 003C 0014 0014 0014 0014 0014 0014 0014 037E"));
        irCodes.put(R.id.buttonAV,buildIrPattern("0000 006D 0001 0011 013F 00A1 0014 003C 0014 003C 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 003C 0014 003C 0014 0014 0014 0014 0014 003C 0014 0014 0014 0014 0014 0014 0014 037E"));
        irCodes.put(R.id.button1,buildIrPattern("0000 006B 0001 0011 0145 00A3 0014 003D 0014 003D 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 003D 0014 0014 0014 0014 0014 0014 0014 0014 0014 003D 0014 0014 0014 0014 0014 03B7"));
        irCodes.put(R.id.button2,buildIrPattern("0000 006B 0001 0011 0145 00A3 0014 003D 0014 003D 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 003D 0014 0014 0014 0014 0014 0014 0014 003D 0014 0014 0014 0014 0014 03B7"));
        irCodes.put(R.id.button3,buildIrPattern("0000 006B 0001 0011 0145 00A3 0014 003D 0014 003D 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 003D 0014 003D 0014 0014 0014 0014 0014 0014 0014 003D 0014 0014 0014 0014 0014 038E"));
        irCodes.put(R.id.button4,buildIrPattern("0000 006B 0001 0011 0145 00A3 0014 003D 0014 003D 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 003D 0014 0014 0014 0014 0014 003D 0014 0014 0014 0014 0014 03B7"));
        irCodes.put(R.id.button5,buildIrPattern("0000 006B 0001 0011 0145 00A3 0014 003D 0014 003D 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 003D 0014 0014 0014 003D 0014 0014 0014 0014 0014 003D 0014 0014 0014 0014 0014 038E"));
        irCodes.put(R.id.button6,buildIrPattern("0000 006B 0001 0011 0145 00A4 0014 003D 0014 003D 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 003D 0014 003D 0014 0014 0014 0014 0014 003D 0014 0014 0014 0014 0014 038E"));
        irCodes.put(R.id.button7,buildIrPattern("0000 006B 0001 0011 0145 00A3 0014 003D 0014 003D 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 003D 0014 003D 0014 003D 0014 0014 0014 0014 0014 003D 0014 0014 0014 0014 0014 0365"));
        irCodes.put(R.id.button8,buildIrPattern("0000 006B 0001 0011 0145 00A4 0014 003D 0014 003D 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 003D 0014 0014 0014 003D 0014 0014 0014 0014 0014 03B7"));
        irCodes.put(R.id.button9,buildIrPattern("0000 006B 0001 0011 0145 00A3 0014 003D 0014 003D 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 003D 0014 0014 0014 0014 0014 003D 0014 0014 0014 003D 0014 0014 0014 0014 0014 038E"));
        irCodes.put(R.id.button0,buildIrPattern("0000 006B 0001 0011 0145 00A4 0014 003D 0014 003D 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 003D 0014 0014 0014 0014 0014 03E0"));
        irCodes.put(R.id.index,buildIrPattern("0000 006D 0001 0011 013F 00A0 0013 003C 0013 003C 0013 003C 0013 003C 0013 0013 0013 0013 0013 0013 0013 0013 0013 003C 0013 003C 0013 0013 0013 003C 0013 0013 0013 003C 0013 003C 0013 0013 0013 02F5"));
        irCodes.put(R.id.Ch_list,buildIrPattern("0000 006B 0001 0011 0145 00A4 0014 003D 0014 003D 0014 003D 0014 003D 0014 0014 0014 0014 0014 0014 0014 0014 0014 003D 0014 0014 0014 003D 0014 003D 0014 003D 0014 003D 0014 003D 0014 0014 0014 02C2"));
        irCodes.put(R.id.volume_UP,buildIrPattern("0000 006D 0001 0011 013F 00A0 0014 003C 0014 003C 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 003C 0014 003C 0014 003C 0014 003C 0014 0014 0014 0014 0014 0014 0014 0356"));
        irCodes.put(R.id.volume_DOWN,buildIrPattern("0000 006D 0001 0011 013F 00A1 0014 003C 0014 003C 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 003C 0014 003C 0014 003C 0014 003C 0014 003C 0014 0014 0014 0014 0014 0014 0014 032E"));
        irCodes.put(R.id.channel_UP,buildIrPattern("0000 006D 0001 0011 013F 00A1 0014 003C 0014 003C 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 003C 0014 0014 0014 0014 0014 003C 0014 003C 0014 0014 0014 0014 0014 0014 0014 037E"));
        irCodes.put(R.id.channel_DOWN,buildIrPattern("0000 006D 0001 0011 013F 00A1 0014 003C 0014 003C 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 003C 0014 003C 0014 0014 0014 0014 0014 0014 0014 03A6"));
        irCodes.put(R.id.menu_full,buildIrPattern("0000 006B 0001 0011 0145 00A4 0014 003D 0014 003D 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 003D 0014 0014 0014 003D 0014 003D 0014 003D 0014 003D 0014 0014 0014 033D"));
        irCodes.put(R.id.Ok,buildIrPattern("0000 006B 0001 0011 0145 00A3 0014 003D 0014 003D 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 003D 0014 0014 0014 003D 0014 0014 0014 0014 0014 0014 0014 0014 0014 03B7"));
        irCodes.put(R.id.Ok_left,buildIrPattern("0000 006B 0001 0011 0145 00A3 0014 003D 0014 003D 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 003D 0014 003D 0014 0014 0014 003D 0014 003D 0014 0014 0014 003D 0014 0014 0014 033D"));
        irCodes.put(R.id.Ok_right,buildIrPattern("0000 006B 0001 0011 0145 00A3 0014 003D 0014 003D 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 003D 0014 0014 0014 003D 0014 003D 0014 0014 0014 003D 0014 0014 0014 0365"));
        irCodes.put(R.id.Ok_Up,buildIrPattern("0000 006B 0001 0011 0145 00A3 0014 003D 0014 003D 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 003D 0014 003D 0014 003D 0014 003D 0014 003D 0014 0014 0014 033C"));
        irCodes.put(R.id.OK_Down,buildIrPattern("0000 006B 0001 0011 0145 00A3 0014 003D 0014 003D 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 003D 0014 003D 0014 0014 0014 003D 0014 003D 0014 003D 0014 003D 0014 0014 0014 0314"));
        irCodes.put(R.id.red,buildIrPattern("0000 006C 0001 0011 0142 00A2 0013 003D 0013 003D 0013 0013 0013 0013 0013 0013 0013 003D 0013 0013 0013 0013 0013 0013 0013 0013 0013 003D 0013 003D 0013 003D 0013 003D 0013 0013 0013 0013 0013 033B"));
        irCodes.put(R.id.green,buildIrPattern("0000 006C 0001 0011 0142 00A1 0013 003D 0013 003D 0013 0013 0013 0013 0013 0013 0013 003D 0013 0013 0013 0013 0013 003D 0013 0013 0013 003D 0013 003D 0013 003D 0013 003D 0013 0013 0013 0013 0013 0312"));
        irCodes.put(R.id.blue,buildIrPattern("0000 006C 0001 0011 0142 00A2 0013 003D 0013 003D 0013 0013 0013 0013 0013 0013 0013 003D 0013 0013 0013 0013 0013 003D 0013 003D 0013 003D 0013 003D 0013 003D 0013 003D 0013 0013 0013 0013 0013 02EA"));
        irCodes.put(R.id.yellow,buildIrPattern("0000 006C 0001 0011 0142 00A1 0013 003D 0013 003D 0013 0013 0013 0013 0013 0013 0013 003D 0013 0013 0013 0013 0013 0013 0013 003D 0013 003D 0013 003D 0013 003D 0013 003D 0013 0013 0013 0013 0013 0312"));


        // On KitKat and later the manager is always fetched; below KitKat the reflective lookup
        // runs only when the "irda" service exists, otherwise irsendMethod stays null and
        // sendLegacy shows the toast instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            initConsumerIr();
        } else if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) && hasIrSupport) {
            initLegacyIr();
        }
        return rootView;

    }


    @Override
    public void onClick(View v) {
        // Uses the same version split as the initialisation in onCreateView, so each click reaches
        // the sender whose service was prepared.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            sendConsumerIr(v);

        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT){
            sendLegacy(v);

        }

    }

    /**
     * Turns one hex word string into a comma-separated string: the converted frequency first, then
     * one decimal entry for each word after the four header words. The conversion of each entry
     * depends on IrTiming, the platform version and the manufacturer.
     */
    protected String buildIrPattern(String pattern) {
        // Copied into an ArrayList because the list from Arrays.asList has a fixed size, and the
        // remove and add calls below would throw UnsupportedOperationException on it.
        List<String> patternList = new ArrayList<>(Arrays.asList(pattern.split(" ")));
        // Remove the leading 0000 word
        patternList.remove(0);

        // Get the frequency
        // We use this to convert the pulse lengths in the next step
        int frequency = Integer.parseInt(patternList.remove(0), 16);
        // Skip the two sequence length words
        patternList.remove(0);
        // After these four removals the list holds only the pulse words; for the power pattern it
        // now starts at "013F 00A1".
        patternList.remove(0);
        // Convert the pulse lengths depending on the platform version and maker
        for (int i = 0; i < patternList.size(); i++) {
            // Each word is parsed as hex in every branch; only the factor differs. For example
            // "013F" becomes 319, or 8294 when multiplied by 26.
            int pulseLength;
            // On KitKat before 4.4.3, pulse words are kept as plain counts. For example,
            // "000A" becomes 10.
            if (IrTiming.takesCycleCounts()) {
                pulseLength = Integer.parseInt(patternList.get(i), 16);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT || (Build.MANUFACTURER
                    .equalsIgnoreCase("HTC"))) {
                // On KitKat 4.4.3 and later, or when the manufacturer check matches, each count is
                // multiplied by 26. For example, "000A" becomes 260.
                pulseLength = (Integer.parseInt(patternList.get(i), 16)) * 26;
            } else {
                // Below KitKat, unless the manufacturer check matches, the entry becomes its plain
                // count too. Those versions send through sendLegacy, which passes the whole string
                // unchanged.
                pulseLength = Integer.parseInt(patternList.get(i), 16);
            }
            // Overwrites the word in place, so the order of pulses and the list size stay
            // unchanged.
            patternList.set(i, Integer.toString(pulseLength));
        }
        // For example the word "006D" is 109; 109 × 0.241246 = 26.295814, and 1000000 / 26.295814
        // is about 38028.87, which the cast truncates to 38028. This value is what sendConsumerIr
        // passes to transmit as the carrier frequency.
        frequency = (int) (1000000.0D / (frequency * 0.241246D));
        // Put at index 0, the position sendConsumerIr reads as the frequency before it takes the
        // pulses from index 1 onward.
        patternList.add(0, Integer.toString(frequency));


        // Every value is followed by a comma, including the last, so the result always ends in
        // one; sendConsumerIr's split ignores it, while sendLegacy passes it on unchanged.
        String serialisedResult = "";
        for (String value : patternList) {
            serialisedResult += value + ",";
        }

        return serialisedResult;
    }

}
