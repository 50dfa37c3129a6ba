/*
 * Turns taps on a TV remote layout into infrared sends. onCreateView inflates a ViewFlipper of key
 * pages and decides whether IR is available for the running API level. It registers this fragment
 * as the click listener for each key and fills buttonCodes by passing each hex code string through
 * parseIrCode, which yields a comma-separated frequency-and-timings string. It then prepares the
 * sender for that API level: ConsumerIrManager from 19 on, or a reflected write_irsend method on
 * the "irda" service below 19. onClick branches on the same level and hands the key's view to the
 * matching send method, which looks up its code by view id.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.philco;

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

public class PhilcoRemoteFragment extends Fragment implements View.OnClickListener {
    /**
     * Set in onCreateView before any key can be pressed. The send methods unbox it, so they depend
     * on that order.
     */
    Boolean irAvailable;
    /**
     * Set only below API 19, by initIrdaService, and used as the receiver when irsendMethod is
     * invoked.
     */
    Object irdaService;
    Animation fadeOutAnimation;
    Animation fadeInAnimation;
    Button flipperButton;
    /**
     * Stays null if the reflective lookup fails, and then sendViaIrdaLegacy sends nothing.
     */
    Method irsendMethod;
    View rootView;
    /**
     * Maps a key's view id to the string parseIrCode built for it, for example "38028,858,884,".
     * Ids with no entry have no code.
     */
    SparseArray<String> buttonCodes;
    /**
     * Obtained only on API 19 and later; the legacy path never reads it.
     */
    ConsumerIrManager consumerIrManager;

    ViewFlipper viewFlipper;



    /**
     * Send path below API 19. A button with no code sends nothing. The toast appears only when the
     * device has no "irda" service. Reflection errors are printed and swallowed, so a press can
     * end silently.
     */
    private void sendViaIrdaLegacy(View view) {
        String str = this.buttonCodes.get(view.getId());
        if (str == null || !this.irAvailable.booleanValue() || this.irsendMethod == null) {
            if (!this.irAvailable.booleanValue()) {
                Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();
            }
        } else {
            try {
                // The whole comma-joined string goes to write_irsend unsplit, with the frequency
                // first and the trailing comma still on it.
                this.irsendMethod.invoke(this.irdaService, str);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e2) {
                e2.printStackTrace();
            } catch (InvocationTargetException e3) {
                e3.printStackTrace();
            }
        }
    }

    @TargetApi(23)
    private void sendViaConsumerIr(View view) {
        String str = this.buttonCodes.get(view.getId());
        // With IR present but no code for this key, the method returns with no feedback. The toast
        // is shown only when IR is missing.
        if (str == null || !this.irAvailable.booleanValue()) {
            if (!this.irAvailable.booleanValue()) {
                Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();
                return;
            }
            return;
        }
        // split drops trailing empty strings, so the trailing comma from parseIrCode adds no
        // element. "38028,858,884," gives three parts: a frequency and a two-entry pattern.
        String[] split = str.split(",");
        int[] iArr = new int[(split.length - 1)];
        for (int i = 0; i < iArr.length; i++) {
            // Pattern entry i comes from part i + 1, because part 0 is the frequency. A
            // non-numeric part throws here, outside the try below.
            iArr[i] = Integer.parseInt(split[i + 1]);
            Log.d("PATTERN", split[i + 1]);
        }
        try {
            // The frequency parse is inside the try, so a NumberFormatException from it, being an
            // IllegalArgumentException, is caught and printed, the same as a rejection by
            // transmit.
            this.consumerIrManager.transmit(Integer.parseInt(split[0]), iArr);
            Log.d("FREQ", split[0]);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Called only below API 19, and only when the "irda" service is present. If write_irsend is
     * not found, irsendMethod stays unset and the lookup error is just printed.
     */
    public void initIrdaService() {
        // The service is fetched again and stored in irdaService within the same expression, so
        // getClass runs on the object that invoke will later use.
        Class cls = (this.irdaService = getActivity().getSystemService("irda")).getClass();
        Class[] clsArr = {String.class};
        try {
            // The lookup asks for a single String parameter, which matches the one string that
            // sendViaIrdaLegacy passes.
            this.irsendMethod = cls.getMethod("write_irsend", clsArr);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    @TargetApi(23)
    public void initConsumerIr() {
        // Runs on every API 19+ device, even without the IR feature. sendViaConsumerIr checks
        // irAvailable first, so the manager is used only when the feature is present.
        this.consumerIrManager = (ConsumerIrManager) getActivity().getSystemService("consumer_ir");
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The view is inflated without attaching it to the container (false), because the
        // framework attaches the view this method returns.
        this.rootView = layoutInflater.inflate(R.layout.view_flipper, viewGroup, false);
        this.flipperButton = rootView.findViewById(R.id.view_flipper_button);
        this.viewFlipper = (ViewFlipper) this.rootView.findViewById(R.id.viewflipper);
        this.fadeInAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_in);
        this.fadeOutAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_out);
        this.viewFlipper.setInAnimation(this.fadeInAnimation);
        this.viewFlipper.setOutAnimation(this.fadeOutAnimation);
        // Each press shows the flipper's next child with the fades set above. showNext wraps from
        // the last child back to the first.
        flipperButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewFlipper.showNext();
            }
        });
        // Below 19 this is true when the "irda" service exists; from 19 on, when the consumer IR
        // feature is declared. The init branch at the end of this method reads it, so it must be
        // set first.
        this.irAvailable = Boolean.valueOf(Build.VERSION.SDK_INT < 19
                ? getActivity().getSystemService("irda") != null
                : getActivity().getApplicationContext().getPackageManager().hasSystemFeature("android.hardware.consumerir"));
        Button button = (Button) this.rootView.findViewById(R.id.mute);
        Button button2 = (Button) this.rootView.findViewById(R.id.powerOnOff);

        Button buttonAV = (Button) this.rootView.findViewById(R.id.buttonAV);
        Button button3 = (Button) this.rootView.findViewById(R.id.button0);
        Button button4 = (Button) this.rootView.findViewById(R.id.button1);
        Button button5 = (Button) this.rootView.findViewById(R.id.button2);
        Button button6 = (Button) this.rootView.findViewById(R.id.button3);
        Button button7 = (Button) this.rootView.findViewById(R.id.button4);
        Button button8 = (Button) this.rootView.findViewById(R.id.button5);
        Button button9 = (Button) this.rootView.findViewById(R.id.button6);
        Button button10 = (Button) this.rootView.findViewById(R.id.button7);
        Button button11 = (Button) this.rootView.findViewById(R.id.button8);
        Button button12 = (Button) this.rootView.findViewById(R.id.button9);

        Button ch_list = (Button) this.rootView.findViewById(R.id.Ch_list);
        Button index = (Button) this.rootView.findViewById(R.id.index);
        Button button14 = (Button) this.rootView.findViewById(R.id.volume_UP);
        Button button15 = (Button) this.rootView.findViewById(R.id.channel_UP);

        Button OK_Up = (Button) this.rootView.findViewById(R.id.Ok_Up);
        Button OK_left = (Button) this.rootView.findViewById(R.id.Ok_left);
        Button OK = (Button) this.rootView.findViewById(R.id.Ok);
        Button OK_right = (Button) this.rootView.findViewById(R.id.Ok_right);
        Button OK_Down = (Button) this.rootView.findViewById(R.id.OK_Down);


        Button volume_DOWN = (Button) this.rootView.findViewById(R.id.volume_DOWN);
        Button channel_DOWN = (Button) this.rootView.findViewById(R.id.channel_DOWN);
        Button menu_full = (Button) this.rootView.findViewById(R.id.menu_full);

        Button red = (Button) this.rootView.findViewById(R.id.red);

        Button green = (Button) this.rootView.findViewById(R.id.green);
        Button blue = (Button) this.rootView.findViewById(R.id.blue);
        Button yellow = (Button) this.rootView.findViewById(R.id.yellow);


        // Every key shares this fragment as its listener, and the send methods tell keys apart
        // only by view.getId(). Ok, index and the four colour keys get no entry in buttonCodes
        // below, so pressing them sends nothing.
        button.setOnClickListener(this);
        button2.setOnClickListener(this);
        buttonAV.setOnClickListener(this);
        button3.setOnClickListener(this);
        button4.setOnClickListener(this);
        button5.setOnClickListener(this);
        button6.setOnClickListener(this);
        button7.setOnClickListener(this);
        button8.setOnClickListener(this);
        button9.setOnClickListener(this);
        button10.setOnClickListener(this);
        button11.setOnClickListener(this);
        button12.setOnClickListener(this);
        ch_list.setOnClickListener(this);
        index.setOnClickListener(this);
        OK_Up.setOnClickListener(this);
        button14.setOnClickListener(this);
        button15.setOnClickListener(this);
        OK_left.setOnClickListener(this);
        OK.setOnClickListener(this);
        OK_right.setOnClickListener(this);
        volume_DOWN.setOnClickListener(this);
        channel_DOWN.setOnClickListener(this);
        OK_Down.setOnClickListener(this);
        menu_full.setOnClickListener(this);
        red.setOnClickListener(this);
        green.setOnClickListener(this);
        blue.setOnClickListener(this);
        yellow.setOnClickListener(this);
        // The map is filled after the listeners are set but before the view is returned, so no
        // click can arrive before it is complete. Each code is parsed here, while the view is
        // being built, so a malformed string throws during view creation.
        this.buttonCodes = new SparseArray();
        this.buttonCodes.put(R.id.powerOnOff, parseIrCode("0000 006D 0000 000C 0021 0022 0043 0023 0021 0023 0021 0022 0022 0022 0022 0022 0022 0022 0022 0023 0021 0045 0022 0022 0043 0022 0022 0DCD"));
        this.buttonCodes.put(R.id.mute, parseIrCode("0000 006D 0000 000C 0022 0022 0022 0022 0043 0022 0022 0022 0022 0022 0021 0023 0021 0023 0021 0022 0022 0045 0021 0022 0044 0044 0022 0DAA"));
        this.buttonCodes.put(R.id.buttonAV, parseIrCode("0000 006D 0000 000B 0021 0022 0022 0022 0043 0023 0021 0045 0043 0045 0021 0022 0022 0022 0022 0023 0022 0023 0021 0023 0043 0DCC"));
        this.buttonCodes.put(R.id.button1, parseIrCode("0000 006D 0000 000D 0021 0023 0043 0023 0022 0022 0021 0023 0021 0023 0021 0022 0022 0022 0022 0022 0022 0023 0022 0022 0021 0023 0021 0045 0021 0DAA"));
        this.buttonCodes.put(R.id.button2, parseIrCode("0000 006D 0000 000C 0022 0022 0043 0022 0022 0023 0022 0023 0022 0022 0021 0023 0021 0023 0021 0022 0022 0022 0022 0022 0022 0044 0043 0DCB"));
        this.buttonCodes.put(R.id.button3, parseIrCode("0000 006D 0000 000D 0022 0022 0043 0023 0021 0022 0022 0022 0022 0022 0022 0022 0022 0022 0021 0023 0021 0023 0021 0022 0022 0045 0021 0022 0022 0F73"));
        this.buttonCodes.put(R.id.button4, parseIrCode("0000 006D 0000 000C 0021 0023 0043 0023 0022 0023 0022 0022 0021 0023 0021 0023 0021 0022 0022 0022 0022 0022 0022 0044 0043 0023 0021 0DC8"));
        this.buttonCodes.put(R.id.button5, parseIrCode("0000 006D 0000 000C 0022 0023 0043 0022 0022 0022 0022 0023 0022 0023 0021 0023 0021 0023 0021 0022 0022 0022 0022 0045 0044 0045 0022 0DAC"));
        this.buttonCodes.put(R.id.button6, parseIrCode("0000 006D 0000 000C 0021 0023 0043 0023 0021 0023 0021 0023 0021 0022 0022 0022 0022 0023 0022 0023 0022 0022 0021 0045 0022 0022 0043 0DCE"));
        this.buttonCodes.put(R.id.button7, parseIrCode("0000 006D 0000 000D 0022 0022 0043 0023 0021 0023 0021 0022 0022 0022 0022 0023 0022 0023 0022 0022 0021 0023 0021 0045 0021 0023 0021 0023 0021 0DAB"));
        this.buttonCodes.put(R.id.button8, parseIrCode("0000 006D 0000 000C 0022 0022 0043 0022 0022 0023 0022 0023 0021 0023 0021 0023 0021 0022 0022 0022 0022 0045 0044 0022 0021 0023 0021 0DCF"));
        this.buttonCodes.put(R.id.button9, parseIrCode("0000 006D 0000 000C 0021 0023 0043 0023 0022 0022 0021 0023 0021 0023 0021 0022 0022 0022 0022 0023 0022 0045 0043 0023 0021 0045 0021 0DAE"));
        this.buttonCodes.put(R.id.button0, parseIrCode("0000 006D 0000 000D 0022 0022 0043 0022 0022 0022 0022 0022 0022 0022 0022 0022 0021 0023 0021 0023 0021 0022 0022 0022 0022 0022 0022 0022 0021 0F79"));
        this.buttonCodes.put(R.id.Ch_list, parseIrCode("0000 006D 0000 000C 0021 0023 0021 0022 0043 0023 0021 0023 0021 0022 0022 0022 0022 0044 0022 0022 0022 0022 0022 0022 0022 0022 0043 0F74"));
        this.buttonCodes.put(R.id.volume_UP, parseIrCode("0000 006D 0000 000C 0022 0022 0043 0023 0021 0022 0022 0022 0022 0023 0022 0023 0022 0022 0021 0045 0043 0022 0022 0022 0022 0023 0022 0DCB"));
        this.buttonCodes.put(R.id.volume_DOWN, parseIrCode("0000 006D 0000 000C 0021 0022 0044 0022 0021 0023 0021 0023 0021 0022 0022 0022 0022 0022 0022 0044 0043 0023 0021 0022 0022 0045 0021 0DAC"));
        this.buttonCodes.put(R.id.channel_UP, parseIrCode("0000 006D 0000 000C 0022 0023 0043 0022 0022 0022 0022 0023 0022 0023 0022 0022 0021 0045 0043 0022 0022 0022 0022 0023 0022 0023 0021 0DCE"));
        this.buttonCodes.put(R.id.channel_DOWN, parseIrCode("0000 006D 0000 000C 0021 0023 0021 0023 0043 0023 0022 0022 0021 0023 0021 0023 0021 0045 0043 0022 0022 0022 0021 0023 0021 0045 0021 0DAA"));
        this.buttonCodes.put(R.id.menu_full, parseIrCode("0000 006D 0000 000B 0022 0023 0043 0023 0021 0022 0022 0022 0022 0023 0022 0023 0021 0045 0043 0045 0021 0023 0021 0022 0044 0DCD"));
        this.buttonCodes.put(R.id.Ok_left, parseIrCode("0000 006D 0000 000B 0022 0022 0043 0022 0022 0022 0022 0022 0021 0023 0021 0023 0021 0045 0043 0044 0022 0022 0043 0023 0021 0DCB"));
        this.buttonCodes.put(R.id.Ok_right, parseIrCode("0000 006D 0000 000B 0021 0023 0043 0023 0021 0023 0021 0023 0021 0022 0022 0022 0022 0045 0044 0045 0043 0045 0021 0023 0021 0DAB"));
        this.buttonCodes.put(R.id.Ok_Up, parseIrCode("0000 006D 0000 000C 0022 0022 0021 0023 0043 0022 0022 0023 0022 0022 0021 0023 0021 0023 0021 0045 0021 0023 0021 0022 0043 0023 0021 0DCC"));
        this.buttonCodes.put(R.id.OK_Down, parseIrCode("0000 006D 0000 000C 0022 0022 0022 0023 0043 0022 0022 0022 0022 0023 0022 0023 0021 0023 0021 0045 0021 0023 0021 0023 0043 0044 0022 0DAA"));
        // ConsumerIrManager is set up on API 19+ regardless of irAvailable. The legacy service is
        // set up only when it exists. onClick branches on the same version, so each path
        // uses the object prepared for it.
        if (Build.VERSION.SDK_INT >= 19) {
            initConsumerIr();
        }else if (Build.VERSION.SDK_INT < 19 && this.irAvailable.booleanValue()) {
            initIrdaService();
        }
        return this.rootView;
    }

    @Override
    public void onClick(View view) {
        // This uses the same API split as onCreateView, so the send method matches the object
        // prepared there.
        if (Build.VERSION.SDK_INT >= 19) {
            sendViaConsumerIr(view);
        } else if (Build.VERSION.SDK_INT < 19) {
            sendViaIrdaLegacy(view);
        }
    }

    protected String parseIrCode(String str) {
        // The list is a mutable copy, so header words can be removed and values replaced in place.
        List<String> words = new ArrayList<>(Arrays.asList(str.split(" ")));
        // The first word is dropped unread. The second is the frequency word, parsed as hex, and
        // the next two are dropped unread. The words that remain are the timings.
        words.remove(0);
        int frequencyCode = Integer.parseInt(words.remove(0), 16);
        words.remove(0);
        words.remove(0);
        for (int i = 0; i < words.size(); i++) {
            int sdk = Build.VERSION.SDK_INT;
            int value;
            // API 19 before 4.4.3 parses the hex value but leaves it unscaled. Other devices below
            // 19 do the same unless the maker is HTC. API 19 from 4.4.3 and HTC below 19 multiply
            // by 26. For example, "0022" is 34, which becomes 884 when scaled.
            if (IrTiming.takesCycleCounts()) {
                value = Integer.parseInt(words.get(i), 16);
            } else if (sdk < 19 && !Build.MANUFACTURER.equalsIgnoreCase("HTC")) {
                // older non-HTC devices get the unscaled value in decimal
                value = Integer.parseInt(words.get(i), 16);
            } else {
                value = Integer.parseInt(words.get(i), 16) * 26;
            }
            // Each word is replaced in place by its decimal string, so from here on the list holds
            // decimals.
            words.set(i, Integer.toString(value));
        }
        // The frequency goes in front, computed as 1000000 / (code × 0.241246) and truncated. For
        // "006D", code 109 gives 1000000 / 26.2958 ≈ 38028.87, stored as "38028".
        words.add(0, Integer.toString((int) (1000000.0d / (((double) frequencyCode) * 0.241246d))));
        String irPattern = "";
        // Each entry is followed by a comma, the last one included, giving for example
        // "38028,858,884,". sendViaConsumerIr relies on split dropping the empty part after that
        // trailing comma.
        for (String entry : words) {
            StringBuilder sb = new StringBuilder();
            sb.append(irPattern);
            sb.append(entry);
            sb.append(",");
            irPattern = sb.toString();
        }
        return irPattern;
    }
}
