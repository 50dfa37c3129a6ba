/*
 * Shows a flipper of TV remote buttons and, on each press, sends the infrared pattern stored under
 * that button's view id. onCreateView does all setup in a set order: it decides whether an emitter
 * is present, registers this fragment as the click listener for the command buttons, fills
 * commandCodes by converting each hex code string into a comma-separated pattern, and then
 * prepares either the ConsumerIrManager or the reflective "irda" service. onClick picks the sender
 * by the same API 19 boundary, so the modern sender only uses irManager and the legacy sender only
 * irService and irsendMethod. With no emitter, a press shows a toast instead.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.goldstar;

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
import java.util.List;

public class TvRemoteFragment extends Fragment implements View.OnClickListener {

    View rootView;
    Button flipButton;
    ViewFlipper viewFlipper;
    Animation fadeInAnimation;
    Animation fadeOutAnimation;
    /**
     * Set by initModernIr and read only by sendIrModern, on API 19 and later.
     */
    ConsumerIrManager irManager;
    /**
     * Used only below API 19: the "irda" system service and its public write_irsend(String)
     * method, looked up by reflection in initLegacyIr; irsendMethod stays null if that lookup
     * fails, and hasIrBlaster is then cleared.
     */
    Object irService;
    Method irsendMethod;
    /**
     * Maps a button view id to the string built by convertCodeToPattern: the frequency first, then
     * each duration, every value followed by a comma. An id with no entry gives null, and nothing
     * is sent.
     */
    SparseArray<String> commandCodes;
    /**
     * Boxed flag set in onCreateView before the click listeners are attached, so the senders can
     * unbox it; initLegacyIr may later turn it false.
     */
    Boolean hasIrBlaster;

    /**
     * Passes the whole stored string, trailing comma included, as the single argument of
     * write_irsend. With an emitter and no pattern nothing happens; with no emitter the toast
     * shows whatever the pattern. Reflection exceptions are only printed, so the user sees nothing
     * when a send fails.
     */
    private void sendIrLegacy(View v) {

        String pattern = commandCodes.get(v.getId());

        if (pattern != null && hasIrBlaster) {

            try {

               irsendMethod.invoke(irService, pattern);

            } catch (IllegalArgumentException e) {

                e.printStackTrace();

            } catch (IllegalAccessException e) {

                e.printStackTrace();
            } catch (InvocationTargetException e) {

                e.printStackTrace();
            }
        }else if(!hasIrBlaster){


            Toast.makeText(getActivity().getApplicationContext(),getString(R.string.toast), Toast.LENGTH_LONG).show();

        }
    }


    /**
     * Splits the stored string on commas; String.split drops the trailing empty piece, so
     * "38028,884,884," gives the pieces 38028, 884 and 884, a frequency of 38028 and the duration
     * array {884, 884}.
     */
    @TargetApi(23)
    private void sendIrModern(View v) {
        String pattern = commandCodes.get(v.getId());

        if (pattern != null && hasIrBlaster) {
            String[] split = pattern.split(",");
            // split.length - 1 is the number of durations; a string holding only a frequency gives
            // an empty array.
            int[] iR_Hz_Pattern = new int[split.length - 1];
            for (int i = 0; i < iR_Hz_Pattern.length; i++) {
                iR_Hz_Pattern[i] = Integer.parseInt(split[i + 1]);

                Log.d("PATTERN", split[i+1]);
            }
            try {
                // transmit takes the carrier frequency and the alternating on/off durations; an
                // IllegalArgumentException from it, or from parsing split[0], is printed and the
                // press is dropped.
                irManager.transmit(Integer.parseInt(split[0]), iR_Hz_Pattern);
                Log.d("FREQ", split[0]);

            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }else if(!hasIrBlaster){

            Toast.makeText(getActivity().getApplicationContext(),getString(R.string.toast), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Called from onCreateView only when the "irda" service was already found non-null, so
     * getClass has an object to work on. If the service class has no public write_irsend(String),
     * hasIrBlaster is cleared and later presses show the toast instead of reaching the null
     * method.
     */
    public void initLegacyIr() {
        irService = getActivity().getSystemService("irda");
        Class aClass = irService.getClass();
        Class[] paramTypes = {String.class};
        try {
            irsendMethod = aClass.getMethod("write_irsend",paramTypes);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            hasIrBlaster = false;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }




    /**
     * Fetches the consumer IR service once per view creation; sendIrModern calls it only while
     * hasIrBlaster reports the consumer IR feature.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void initModernIr() {

        irManager = (ConsumerIrManager) getActivity().getSystemService(Context.CONSUMER_IR_SERVICE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.view_flipper, container, false);

        flipButton = (Button) rootView.findViewById(R.id.view_flipper_button);

        viewFlipper = (ViewFlipper) rootView.findViewById(R.id.viewflipper);



        // Both fades are the platform's built-in animations, loaded with the application context;
        // each flip fades the current child out and the next one in.
        fadeInAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_in);
        fadeOutAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_out);
        viewFlipper.setInAnimation(fadeInAnimation);
        viewFlipper.setOutAnimation(fadeOutAnimation);

        flipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // showNext wraps from the last child back to the first, so this one button cycles
                // through every child of the flipper.
                viewFlipper.showNext();

            }
        });


        // Below API 19 an emitter counts as present when the "irda" service exists; from 19 on,
        // when the package manager reports the consumer IR feature. This must run before
        // initLegacyIr, which can only lower it.
        hasIrBlaster = Build.VERSION.SDK_INT < 19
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


        // Rebuilt on every onCreateView. Each of the 29 buttons given this fragment as listener
        // above has an entry below; a button added to that list without one sends nothing.
        commandCodes = new SparseArray<String>();


        //POWER
        commandCodes.put(R.id.powerOnOff, convertCodeToPattern("0000 006D 000C 0000 0022 0022 0022 0022 0044 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0044 0022 0022 0044 0022 0022 0A40"));
        //MUTE
        commandCodes.put(R.id.mute, convertCodeToPattern("0000 006D 000C 0000 0022 0022 0022 0022 0044 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0044 0022 0022 0044 0044 0022 0A40"));
        //AV
        commandCodes.put(R.id.buttonAV, convertCodeToPattern("0000 006D 000C 0000 0022 0022 0022 0022 0044 0022 0022 0022 0022 0022 0022 0022 0022 0044 0022 0022 0022 0022 0044 0022 0022 0022 0022 0A40"));
        //1
        commandCodes.put(R.id.button1, convertCodeToPattern("0000 006D 000D 0000 0022 0022 0022 0022 0044 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0A40"));
        //2
        commandCodes.put(R.id.button2, convertCodeToPattern("0000 006D 000C 0000 0022 0022 0022 0022 0044 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0044 0044 0A40"));
        //3
        commandCodes.put(R.id.button3, convertCodeToPattern("0000 006D 000D 0000 0022 0022 0022 0022 0044 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0044 0022 0022 0022 0A40"));
        //4
        commandCodes.put(R.id.button4, convertCodeToPattern("0000 006D 000C 0000 0022 0022 0022 0022 0044 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0044 0044 0022 0022 0A40"));
        //5
        commandCodes.put(R.id.button5, convertCodeToPattern("0000 006D 000C 0000 0022 0022 0022 0022 0044 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0044 0044 0044 0022 0A40"));
        //6
        commandCodes.put(R.id.button6, convertCodeToPattern("0000 006D 000C 0000 0022 0022 0022 0022 0044 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0044 0022 0022 0044 0A40"));
        //7
        commandCodes.put(R.id.button7, convertCodeToPattern("0000 006D 000D 0000 0022 0022 0022 0022 0044 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0044 0022 0022 0022 0022 0022 0A40"));
        //8
        commandCodes.put(R.id.button8, convertCodeToPattern("0000 006D 000C 0000 0022 0022 0022 0022 0044 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0044 0044 0022 0022 0022 0022 0A40"));
        //9
        commandCodes.put(R.id.button9, convertCodeToPattern("0000 006D 000C 0000 0022 0022 0022 0022 0044 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0044 0044 0022 0022 0044 0022 0A40"));
        //0
        commandCodes.put(R.id.button0, convertCodeToPattern("0000 006D 000C 0000 0022 0022 0022 0022 0044 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0A40"));
        //INDEX
        commandCodes.put(R.id.index, convertCodeToPattern("0000 006D 000B 0000 0022 0022 0022 0022 0044 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0044 0044 0022 0022 0044 0044 0A40"));
        //CH_list
        commandCodes.put(R.id.Ch_list, convertCodeToPattern("0000 006D 000B 0000 0044 0044 0044 0022 0022 0022 0022 0022 0022 0022 0022 0044 0022 0022 0022 0022 0044 0022 0022 0022 0022 0A40"));
        //VOLUME +
        commandCodes.put(R.id.volume_UP, convertCodeToPattern("0000 006D 000C 0000 0022 0022 0022 0022 0044 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0044 0044 0022 0022 0022 0022 0022 0022 0A40"));
        //VOLUME -
        commandCodes.put(R.id.volume_DOWN, convertCodeToPattern("0000 006D 000C 0000 0022 0022 0022 0022 0044 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0044 0044 0022 0022 0022 0022 0044 0022 0A40"));
        //CH +
        commandCodes.put(R.id.channel_UP, convertCodeToPattern("0000 006D 0000 000C 0021 0021 0021 0021 0043 0021 0021 0021 0021 0021 0021 0021 0021 0043 0043 0021 0021 0021 0021 0021 0021 0021 0021 0DD6"));
        //CH-
        commandCodes.put(R.id.channel_DOWN, convertCodeToPattern("0000 006D 000C 0000 0022 0022 0022 0022 0044 0022 0022 0022 0022 0022 0022 0022 0022 0044 0044 0022 0022 0022 0022 0022 0022 0044 0022 0A40"));
        //MENU
        commandCodes.put(R.id.menu_full, convertCodeToPattern("0000 006D 000C 0000 0022 0022 0022 0022 0044 0022 0022 0022 0022 0022 0022 0022 0022 0044 0022 0022 0022 0022 0044 0044 0022 0022 0022 0A40"));
        //OK
        commandCodes.put(R.id.Ok, convertCodeToPattern("0000 006D 000B 0000 0044 0044 0044 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0044 0044 0044 0022 0022 0022 0022 0022 0A40"));
        //Ok_left
        commandCodes.put(R.id.Ok_left, convertCodeToPattern("0000 006D 000B 0000 0022 0022 0022 0022 0044 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0044 0044 0044 0044 0044 0022 0A40"));
        //Ok_right
        commandCodes.put(R.id.Ok_right, convertCodeToPattern("0000 006D 000B 0000 0022 0022 0022 0022 0044 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0044 0044 0044 0022 0022 0044 0A40"));
        //Ok_up
        commandCodes.put(R.id.Ok_Up, convertCodeToPattern("0000 006D 000B 0000 0044 0044 0044 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0044 0044 0022 0022 0022 0022 0022 0022 0A40"));
        //Ok_Down
        commandCodes.put(R.id.OK_Down, convertCodeToPattern("0000 006D 000B 0000 0044 0044 0044 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0044 0044 0022 0022 0022 0022 0044 0022 0A40"));
        //RED
        commandCodes.put(R.id.red, convertCodeToPattern("0000 006D 000A 0000 0044 0044 0044 0022 0022 0022 0022 0022 0022 0022 0022 0044 0044 0044 0044 0044 0022 0022 0022 0A40"));
        //GREEN
        commandCodes.put(R.id.green, convertCodeToPattern("0000 006D 000A 0000 0044 0044 0044 0022 0022 0022 0022 0022 0022 0022 0022 0044 0044 0044 0022 0022 0044 0022 0022 0A40"));
        //BLUE
        commandCodes.put(R.id.blue, convertCodeToPattern("0000 006D 000A 0000 0044 0044 0044 0022 0022 0022 0022 0022 0022 0022 0022 0044 0044 0044 0022 0022 0022 0022 0044 0A40"));
        //YELLOW
        commandCodes.put(R.id.yellow, convertCodeToPattern("0000 006D 000A 0000 0044 0044 0044 0022 0022 0022 0022 0022 0022 0022 0022 0044 0044 0044 0022 0022 0044 0044 0022 0A40"));



        // The same API 19 boundary is used in onClick, and convertCodeToPattern splits at 19 and
        // at 4.4.3. Keep these in step.
        if (Build.VERSION.SDK_INT >= 19) {
            // Only the transmitter that onClick will use is prepared; the legacy fields stay null
            // on this path.
            initModernIr();

        } else if (Build.VERSION.SDK_INT < 19 && hasIrBlaster) {
            // The SDK test repeats the branch above, so only hasIrBlaster matters here; it keeps
            // initLegacyIr from calling getClass on a null service.
            initLegacyIr();
        }

       return rootView;
    }

    /**
     * The flip button has its own listener, so only command buttons arrive here. The second test
     * is always true when reached, so each click goes to exactly one sender.
     */
    @Override
    public void onClick(View v) {
        if (Build.VERSION.SDK_INT >= 19) {
            sendIrModern(v);

        } else if (Build.VERSION.SDK_INT < 19 ) {
            sendIrLegacy(v);
        }
    }

    /**
     * Turns a space-separated hex code string into the comma string the senders read. The first
     * word is dropped, the second is read as hex and turned into a frequency, the third and fourth
     * are dropped unchecked, and every remaining word becomes one duration, so the pattern length
     * follows the word count, not the values of the dropped words.
     */
    protected String convertCodeToPattern(String patternString) {

     // The copy into an ArrayList is needed because the list from Arrays.asList is fixed-size and
     // remove would throw UnsupportedOperationException. Splitting on a single space means a
     // doubled space yields an empty word that parseInt rejects.
     List<String> matchList = new ArrayList<String>(Arrays.asList(patternString.split(" ")));

        // Each remove(0) shifts the list, so the word parsed next is the second word of the
        // original string; the removals must keep this order.
        matchList.remove(0);
        int frequency = Integer.parseInt(matchList.remove(0), 16);

        matchList.remove(0);
        matchList.remove(0);


        // For "006D": 0x6D is 109, 109 * 0.241246 = 26.295814, and 1000000 / 26.295814 is about
        // 38028.87, truncated to 38028. A frequency word of 0 gives Infinity, which the int cast
        // turns into Integer.MAX_VALUE.
        int hz = (int) (1000000 / (frequency * 0.241246));


        for (int i = 0; i < matchList.size(); i++) {
            int b;
            // API 19 before 4.4.3 keeps the word as a plain count, so 0022 becomes 34.
            if (IrTiming.takesCycleCounts()) {
                b = Integer.parseInt(matchList.get(i), 16);
            } else if (Build.VERSION.SDK_INT >= 19 || Build.MANUFACTURER.equalsIgnoreCase("HTC")) {
                // Each word is multiplied by 26: 0022 is 34 and becomes 884, 0044 is 68 and
                // becomes 1768. An HTC device below API 19 also takes this branch, so the legacy
                // sender receives scaled values there.
                b = Integer.parseInt(matchList.get(i), 16) * 26;
            } else {
                // Otherwise the word becomes a plain count too; onClick only sends such strings
                // down the legacy path.
                b = Integer.parseInt(matchList.get(i), 16);
            }
            matchList.set(i, Integer.toString(b));
        }
        // The frequency is put in front only after the loop, so the loop scales durations and
        // never the frequency.
        matchList.add(0, Integer.toString(hz));

        // Every value, the last one included, is followed by a comma, so 38028, 884 and 884 give
        // "38028,884,884,"; sendIrModern relies on split dropping that trailing empty piece.
        String irCodePattern = "";
        for (String s : matchList) {
            irCodePattern += s + ",";
        }
        return irCodePattern;
    }
}
