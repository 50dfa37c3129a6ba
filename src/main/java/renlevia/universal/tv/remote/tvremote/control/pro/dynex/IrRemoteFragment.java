/*
 * Shows a remote-control layout that flips between pages and sends an infrared command for each
 * command button pressed. While the view is built, onCreateView fills a map from button view id to
 * a comma-separated command string, which encodeIrCode makes from a space-separated Pronto hex
 * code. It also picks one of two transmit paths by platform level: ConsumerIrManager from API 19
 * up, or a write_irsend method found by reflection on the "irda" system service below 19. onClick
 * sends each press to the sender for the running level, which looks up the pressed view's string
 * and either transmits it or shows a toast when no IR support was found. The senders read
 * hasIrSupport, irCodes and the service objects, and all of these are set in onCreateView, so that
 * method must run before any press.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.dynex;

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

/**
 * The fragment is the click listener for every command button. The page-flip button has its own
 * listener, so pressing it never reaches onClick or sends IR.
 */
public class IrRemoteFragment extends Fragment implements View.OnClickListener {

    /**
     * The inflated layout. onCreateView finds each button through it and then returns it.
     */
    View rootView;
    Button flipperButton;
    /**
     * A boxed flag, null until onCreateView sets it. Both senders unbox it, so it must be set
     * before any press. initIrda can clear it after the first check has set it true.
     */
    Boolean hasIrSupport;
    /**
     * The write_irsend(String) method found on the runtime class of irdaService. It is only looked
     * up below API 19 when the service exists.
     */
    Method irsendMethod;
    /**
     * The object the "irda" system service lookup returns. It is set only on the path below API
     * 19, and only when that service was found.
     */
    Object irdaService;
    /**
     * Maps a button view id to its encoded command, a frequency followed by durations, each
     * followed by a comma, as built by encodeIrCode.
     */
    SparseArray<String> irCodes;
    /**
     * Set only on API 19 and up, by initConsumerIr.
     */
    ConsumerIrManager consumerIrManager;
    ViewFlipper viewFlipper;
    /**
     * Both animations are loaded once per view and handed to the flipper as its in and out
     * animations, so every page change fades.
     */
    Animation fadeInAnimation;
    Animation fadeOutAnimation;

    // Prepare method to pass and invoke command using old API
    private void sendLegacyIr(View view) {

        // Looks up the encoded string for the pressed view and passes all of it, frequency first
        // and trailing comma included, to write_irsend as one String argument.
        String code = irCodes.get(view.getId());
        // A view with no entry, while support is present, matches neither branch, so the press
        // does nothing and no toast is shown.
        if (code != null && hasIrSupport) {
            try {
                // The call is made on irdaService, the same object whose class supplied
                // irsendMethod in initIrda.
                irsendMethod.invoke(irdaService, code);

            } catch (IllegalArgumentException e) {
                // Each of the three reflection failures is only printed, and the press ends there
                // without a toast.
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        } else if (!hasIrSupport) {
            // Shown on every press while hasIrSupport is false, including after initIrda has
            // cleared the flag because the method lookup failed.
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();
        }
    }
    // Prepare method to pass and invoke command using newest API

    @TargetApi(23)
    private void sendConsumerIr(View view) {

        // Uses the same lookup as sendLegacyIr, but this path splits the stored string into a
        // frequency and a duration array.
        String code = irCodes.get(view.getId());
        if (code != null && hasIrSupport) {


            // Each value in the stored string ends with a comma, so the last piece after splitting
            // would be empty, and String.split drops trailing empty pieces. For example,
            // "41451,520,260," gives three pieces, not four.
            String[] pattern_string = code.split(",");

            // The first piece is the frequency, so the array is one shorter than the piece count:
            // three pieces give two durations.
            int[] pattern = new int[pattern_string.length - 1];
            for (int i = 0; i < pattern.length; i++) {
                // The index is shifted by one to skip the frequency. Piece i+1 fills slot i, so
                // "520" lands in slot 0.
                pattern[i] = Integer.parseInt(pattern_string[i + 1]);
                Log.d("PATTERN", pattern_string[i + 1]);
            }
            try {
                // The first piece goes to transmit as the carrier frequency in hertz. The array
                // holds the alternating on and off durations in order.
                consumerIrManager.transmit(Integer.parseInt(pattern_string[0]), pattern);
                Log.d("FREQ", pattern_string[0]);
            } catch (IllegalArgumentException e) {
                // This catch takes an IllegalArgumentException from transmit, and also a
                // NumberFormatException from parsing the frequency, since that type extends
                // IllegalArgumentException. Either one is only printed.
                e.printStackTrace();
            }
        } else if (!hasIrSupport) {
            // This is the same toast as on the legacy path, so a device without support behaves
            // the same on either path.
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();
        }
    }

    // Initialize irdaService

    public void initIrda() {

        // Only onCreateView calls this, and only below API 19 when hasIrSupport is true. On that
        // path the flag was set only because this same lookup returned non-null, so getClass below
        // has an object to work on.
        irdaService = getActivity().getSystemService("irda");
        Class IrdaClass = irdaService.getClass();
        Class[] paramString = new Class[1];
        paramString[0] = String.class;
        try {
            // Looks for a public write_irsend method on the runtime class of the service, taking a
            // single String. That String is the encoded command that sendLegacyIr passes.
            irsendMethod = IrdaClass.getMethod("write_irsend", paramString);

        } catch (NoSuchMethodException e) {
            // A failed lookup is printed and clears hasIrSupport; irsendMethod keeps whatever value
            // it had.
            e.printStackTrace();
            // Once the flag is false, every later press on this path shows the toast instead of
            // sending.
            hasIrSupport = false;
        }

    }

    /**
     * Only defers to Fragment. No field is cleared here, and the next onCreateView replaces
     * rootView, irCodes and the service objects.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * onCreateView calls this on every device at API 19 and up, whatever hasIrSupport says.
     * sendConsumerIr only touches the manager when that flag is true.
     */
    @TargetApi(23)
    public void initConsumerIr() {
        consumerIrManager = (ConsumerIrManager) getActivity().getSystemService(Context.CONSUMER_IR_SERVICE);
    }


    /**
     * Steps run in this order: build the views, decide hasIrSupport, register the buttons, fill
     * irCodes, then set up one transmit path. All of it runs within this one call, so no press can
     * reach onClick before irCodes is filled.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.view_flipper, container, false);
        flipperButton = (Button) rootView.findViewById(R.id.view_flipper_button);
        viewFlipper = (ViewFlipper) rootView.findViewById(R.id.viewflipper);
        // Both fade animations are loaded through the application context and then attached to the
        // flipper just below.
        fadeInAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_in);
        fadeOutAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_out);
        viewFlipper.setInAnimation(fadeInAnimation);
        viewFlipper.setOutAnimation(fadeOutAnimation);
        // The flip button only advances the flipper to its next child. It has no irCodes entry and
        // is never handed this fragment as listener.
        flipperButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewFlipper.showNext();
            }
        });
        // Below API 19, support means the "irda" system service exists. From 19 up, it means the
        // package manager reports the consumer IR feature. The split at 19 is the same as the one
        // at the end of this method and the one in onClick.
        hasIrSupport = Build.VERSION.SDK_INT < 19
                ? getActivity().getSystemService("irda") != null
                : getActivity().getApplicationContext().getPackageManager().hasSystemFeature("android.hardware.consumerir");


        // Every button given this fragment as listener here gets an irCodes entry below, under the
        // same view id. An id registered without an entry would make either sender do nothing
        // while support is present.
        Button mute = (Button) rootView.findViewById(R.id.mute);
        mute.setOnClickListener(this);
        Button powerOnOff = (Button) rootView.findViewById(R.id.powerOnOff);
        powerOnOff.setOnClickListener(this);
        Button buttonAV = (Button) rootView.findViewById(R.id.buttonAV);
        buttonAV.setOnClickListener(this);
        Button button0 = (Button) rootView.findViewById(R.id.button0);
        button0.setOnClickListener(this);
        Button button1 = (Button) rootView.findViewById(R.id.button1);
        button1.setOnClickListener(this);
        Button button2 = (Button) rootView.findViewById(R.id.button2);
        button2.setOnClickListener(this);
        Button button3 = (Button) rootView.findViewById(R.id.button3);
        button3.setOnClickListener(this);
        Button button4 = (Button) rootView.findViewById(R.id.button4);
        button4.setOnClickListener(this);
        Button button5 = (Button) rootView.findViewById(R.id.button5);
        button5.setOnClickListener(this);
        Button button6 = (Button) rootView.findViewById(R.id.button6);
        button6.setOnClickListener(this);
        Button button7 = (Button) rootView.findViewById(R.id.button7);
        button7.setOnClickListener(this);
        Button button8 = (Button) rootView.findViewById(R.id.button8);
        button8.setOnClickListener(this);
        Button button9 = (Button) rootView.findViewById(R.id.button9);
        button9.setOnClickListener(this);
        Button index = (Button) rootView.findViewById(R.id.index);
        index.setOnClickListener(this);
        Button ch_list = (Button) rootView.findViewById(R.id.Ch_list);
        ch_list.setOnClickListener(this);
        Button ok_up = (Button) rootView.findViewById(R.id.Ok_Up);
        ok_up.setOnClickListener(this);
        Button volume_up = (Button) rootView.findViewById(R.id.volume_UP);
        volume_up.setOnClickListener(this);
        Button channel_up = (Button) rootView.findViewById(R.id.channel_UP);
        channel_up.setOnClickListener(this);
        Button ok_left = (Button) rootView.findViewById(R.id.Ok_left);
        ok_left.setOnClickListener(this);
        Button ok = (Button) rootView.findViewById(R.id.Ok);
        ok.setOnClickListener(this);
        Button ok_right = (Button) rootView.findViewById(R.id.Ok_right);
        ok_right.setOnClickListener(this);
        Button volume_down = (Button) rootView.findViewById(R.id.volume_DOWN);
        volume_down.setOnClickListener(this);
        Button channel_down = (Button) rootView.findViewById(R.id.channel_DOWN);
        channel_down.setOnClickListener(this);
        Button ok_down = (Button) rootView.findViewById(R.id.OK_Down);
        ok_down.setOnClickListener(this);
        Button menu = (Button) rootView.findViewById(R.id.menu_full);
        menu.setOnClickListener(this);
        Button red = (Button) rootView.findViewById(R.id.red);
        red.setOnClickListener(this);
        Button green = (Button) rootView.findViewById(R.id.green);
        green.setOnClickListener(this);
        Button blue = (Button) rootView.findViewById(R.id.blue);
        blue.setOnClickListener(this);
        Button yellow = (Button) rootView.findViewById(R.id.yellow);
        yellow.setOnClickListener(this);


        // Prepare IR commands
        irCodes = new SparseArray<String>();

        //***************POWER********************************************//

        String powErdcode = "0000 006D 0022 0002 0154 00AA 0014 0014 0014 0040 0014 0040 0014 0014 0014 0014 0014 0014 0014 0014 0014 0040 0014 0040 0014 0014 0014 0040 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0040 0014 0040 0014 0040 0014 0040 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0040 0014 0040 0014 0040 0014 0040 0014 0671 0154 0056 0014 0E3E";
        // encodeIrCode runs once per entry here, so the stored string already holds the frequency
        // and the device-dependent durations. A press only has to split it.
        irCodes.put(R.id.powerOnOff, encodeIrCode(powErdcode));

        //******************MUTE********************************************//

        String muteRdcode = "0000 006D 0022 0002 0154 00AA 0014 0014 0014 0040 0014 0040 0014 0014 0014 0014 0014 0014 0014 0014 0014 0040 0014 0040 0014 0014 0014 0040 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0040 0014 0040 0014 0040 0014 0014 0014 0014 0014 0014 0014 0014 0014 0040 0014 0014 0014 0014 0014 0014 0014 0040 0014 0040 0014 0040 0014 0040 0014 0671 0154 0056 0014 0E3E";
        irCodes.put(R.id.mute, encodeIrCode(muteRdcode));

        //************************AV-TYPE********************************************//

        String avTypeRcode = "0000 006D 0022 0002 0154 00AA 0014 0014 0014 0040 0014 0040 0014 0014 0014 0014 0014 0014 0014 0014 0014 0040 0014 0040 0014 0014 0014 0040 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0040 0014 0014 0014 0040 0014 0040 0014 0040 0014 0014 0014 0014 0014 0014 0014 0014 0014 0040 0014 0014 0014 0014 0014 0014 0014 0040 0014 0040 0014 0040 0014 0671 0154 0056 0014 0E3E";
        irCodes.put(R.id.buttonAV, encodeIrCode(avTypeRcode));

        //*****************BUTTON 1*********************************************//

        String cd1Rdcode = "0000 006D 0022 0002 0154 00AA 0014 0014 0014 0040 0014 0040 0014 0014 0014 0014 0014 0014 0014 0014 0014 0040 0014 0040 0014 0014 0014 0040 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0040 0014 0040 0014 0040 0014 0040 0014 0040 0014 0040 0014 0040 0014 0040 0014 0671 0154 0056 0014 0E3E";
        irCodes.put(R.id.button1, encodeIrCode(cd1Rdcode));

        //************************BUTTON 2****************************************//

        String cd2Rdcode = "0000 006D 0022 0002 0154 00AA 0014 0014 0014 0040 0014 0040 0014 0014 0014 0014 0014 0014 0014 0014 0014 0040 0014 0040 0014 0014 0014 0040 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0040 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0040 0014 0040 0014 0040 0014 0040 0014 0040 0014 0040 0014 0040 0014 0671 0154 0056 0014 0E3E";
        irCodes.put(R.id.button2, encodeIrCode(cd2Rdcode));

        //*******************BUTTON 3********************************************//

        String cd3Rdcode = "0000 006D 0022 0002 0154 00AA 0014 0014 0014 0040 0014 0040 0014 0014 0014 0014 0014 0014 0014 0014 0014 0040 0014 0040 0014 0014 0014 0040 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0040 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0040 0014 0014 0014 0040 0014 0040 0014 0040 0014 0040 0014 0040 0014 0040 0014 0671 0154 0056 0014 0E3E";
        irCodes.put(R.id.button3, encodeIrCode(cd3Rdcode));

        //*******************BUTTON 4********************************************//

        String cd4Rdcode = "0000 006D 0022 0002 0154 00AA 0014 0014 0014 0040 0014 0040 0014 0014 0014 0014 0014 0014 0014 0014 0014 0040 0014 0040 0014 0014 0014 0040 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0040 0014 0040 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0040 0014 0040 0014 0040 0014 0040 0014 0040 0014 0040 0014 0671 0154 0056 0014 0E3E";
        irCodes.put(R.id.button4, encodeIrCode(cd4Rdcode));

        //*******************BUTTON 5********************************************//

        String cd5Rdcode = "0000 006D 0022 0002 0154 00AA 0014 0014 0014 0040 0014 0040 0014 0014 0014 0014 0014 0014 0014 0014 0014 0040 0014 0040 0014 0014 0014 0040 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0040 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0040 0014 0040 0014 0014 0014 0040 0014 0040 0014 0040 0014 0040 0014 0040 0014 0671 0154 0056 0014 0E3E";
        irCodes.put(R.id.button5, encodeIrCode(cd5Rdcode));

        //********************BUTTON 6*******************************************//

        String cd6Rdcode = "0000 006D 0022 0002 0154 00AA 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0671 0154 0056 0015 0E3E";
        irCodes.put(R.id.button6, encodeIrCode(cd6Rdcode));

        //********************BUTTON 7*******************************************//

        String cd7Rdcode = "0000 006D 0022 0002 0154 00AA 0014 0014 0014 0040 0014 0040 0014 0014 0014 0014 0014 0014 0014 0014 0014 0040 0014 0040 0014 0014 0014 0040 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0040 0014 0040 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0040 0014 0014 0014 0014 0014 0040 0014 0040 0014 0040 0014 0040 0014 0040 0014 0671 0154 0056 0014 0E3E";
        irCodes.put(R.id.button7, encodeIrCode(cd7Rdcode));

        //********************BUTTON 8*******************************************//

        String cd8Rdcode = "0000 006D 0022 0002 0154 00AA 0014 0014 0014 0040 0014 0040 0014 0014 0014 0014 0014 0014 0014 0014 0014 0040 0014 0040 0014 0014 0014 0040 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0040 0014 0040 0014 0040 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0040 0014 0040 0014 0040 0014 0040 0014 0040 0014 0671 0154 0056 0014 0E3E";
        irCodes.put(R.id.button8, encodeIrCode(cd8Rdcode));

        //********************BUTTON 9****************************************//

        String cd9Rdcode = "0000 006D 0022 0002 0154 00AA 0014 0014 0014 0040 0014 0040 0014 0014 0014 0014 0014 0014 0014 0014 0014 0040 0014 0040 0014 0014 0014 0040 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0040 0014 0014 0014 0014 0014 0014 0014 0014 0014 0040 0014 0040 0014 0040 0014 0014 0014 0040 0014 0040 0014 0040 0014 0040 0014 0671 0154 0056 0014 0E3E";
        irCodes.put(R.id.button9, encodeIrCode(cd9Rdcode));

        //********************BUTTON 0****************************//

        String bt0Rdcode = "0000 006D 0022 0002 0154 00AA 0014 0014 0014 0040 0014 0040 0014 0014 0014 0014 0014 0014 0014 0014 0014 0040 0014 0040 0014 0014 0014 0040 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0040 0014 0014 0014 0014 0014 0040 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0040 0014 0040 0014 0014 0014 0040 0014 0040 0014 0040 0014 0040 0014 0671 0154 0056 0014 0E3E";
        irCodes.put(R.id.button0, encodeIrCode(bt0Rdcode));

        //**********************INDEX*********************************************//

        String idxRdcode = "0000 006D 0022 0002 0154 00AA 0014 0014 0014 0040 0014 0040 0014 0014 0014 0014 0014 0014 0014 0014 0014 0040 0014 0040 0014 0014 0014 0040 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0040 0014 0040 0014 0040 0014 0014 0014 0040 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0040 0014 0014 0014 0040 0014 0040 0014 0040 0014 0671 0154 0056 0014 0E3E";
        irCodes.put(R.id.index, encodeIrCode(idxRdcode));

        //*********************CHANNEL LIST************************************************//

        String chlstRdcode = "0000 006D 0022 0002 0154 00AA 0014 0014 0014 0040 0014 0040 0014 0014 0014 0014 0014 0014 0014 0014 0014 0040 0014 0040 0014 0014 0014 0040 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0040 0014 0040 0014 0014 0014 0014 0014 0014 0014 0014 0014 0040 0014 0040 0014 0014 0014 0014 0014 0040 0014 0040 0014 0040 0014 0040 0014 0014 0014 066F 0154 0056 0014 0E3B";
        // Some codes end with values that differ from their neighbours. encodeIrCode reads only
        // the second token specially and converts every later token one by one, so these need no
        // special handling.
        irCodes.put(R.id.Ch_list, encodeIrCode(chlstRdcode));

        //**********************VOLUME UP*****************************************************//

        String voldRcode = "0000 006D 0022 0002 0154 00AA 0014 0014 0014 0040 0014 0040 0014 0014 0014 0014 0014 0014 0014 0014 0014 0040 0014 0040 0014 0014 0014 0040 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0040 0014 0040 0014 0014 0014 0014 0014 0014 0014 0014 0014 0040 0014 0040 0014 0014 0014 0014 0014 0040 0014 0040 0014 0040 0014 0040 0014 0671 0154 0056 0014 0E3E";
        irCodes.put(R.id.volume_UP, encodeIrCode(voldRcode));

        //*********************VOLUME DOWN*******************************************************//

        String volupRcode = "0000 006D 0022 0002 0154 00AA 0014 0014 0014 0040 0014 0040 0014 0014 0014 0014 0014 0014 0014 0014 0014 0040 0014 0040 0014 0014 0014 0040 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0040 0014 0014 0014 0040 0014 0040 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0040 0014 0014 0014 0014 0014 0040 0014 0040 0014 0040 0014 0040 0014 0671 0154 0056 0014 0E3E";
        irCodes.put(R.id.volume_DOWN, encodeIrCode(volupRcode));

        //********************CHANNEL UP****************************************//

        String chdouRcode = "0000 006D 0022 0002 0154 00AA 0014 0014 0014 0040 0014 0040 0014 0014 0014 0014 0014 0014 0014 0014 0014 0040 0014 0040 0014 0014 0014 0040 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0040 0014 0014 0014 0040 0014 0014 0014 0014 0014 0014 0014 0014 0014 0040 0014 0014 0014 0040 0014 0014 0014 0040 0014 0040 0014 0040 0014 0040 0014 0671 0154 0056 0014 0E3E";
        irCodes.put(R.id.channel_UP, encodeIrCode(chdouRcode));

        //*********************CHANNEL DOWN***********************************************//

        String chupRcode = "0000 006D 0022 0002 0154 00AA 0014 0014 0014 0040 0014 0040 0014 0014 0014 0014 0014 0014 0014 0014 0014 0040 0014 0040 0014 0014 0014 0040 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0040 0014 0040 0014 0014 0014 0040 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0040 0014 0014 0014 0040 0014 0040 0014 0040 0014 0040 0014 0671 0154 0056 0014 0E3E";
        irCodes.put(R.id.channel_DOWN, encodeIrCode(chupRcode));

        //*********************MENU FULL***********************************************//

        String mnuRdcode = "0000 006D 0022 0002 0154 00AA 0014 0014 0014 0040 0014 0040 0014 0014 0014 0014 0014 0014 0014 0014 0014 0040 0014 0040 0014 0014 0014 0040 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0040 0014 0014 0014 0040 0014 0014 0014 0014 0014 0014 0014 0040 0014 0040 0014 0014 0014 0040 0014 0014 0014 0040 0014 0040 0014 0040 0014 0671 0154 0056 0014 0E3E";
        irCodes.put(R.id.menu_full, encodeIrCode(mnuRdcode));

        //***********************OK**************************************************//

        String okRcode = "0000 006D 0022 0002 0154 00AA 0014 0014 0014 0040 0014 0040 0014 0014 0014 0014 0014 0014 0014 0014 0014 0040 0014 0040 0014 0014 0014 0040 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0040 0014 0040 0014 0014 0014 0014 0014 0014 0014 0040 0014 0040 0014 0040 0014 0014 0014 0014 0014 0040 0014 0040 0014 0040 0014 0671 0154 0056 0014 0E3E";
        irCodes.put(R.id.Ok, encodeIrCode(okRcode));

        //**************************OK LEFT*****************************************//

        String okldRcode = "0000 006D 0022 0002 0154 00AA 0014 0014 0014 0040 0014 0040 0014 0014 0014 0014 0014 0014 0014 0014 0014 0040 0014 0040 0014 0014 0014 0040 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0040 0014 0040 0014 0014 0014 0040 0014 0014 0014 0014 0014 0014 0014 0040 0014 0014 0014 0014 0014 0040 0014 0014 0014 0040 0014 0040 0014 0040 0014 0671 0154 0056 0014 0E3E";
        irCodes.put(R.id.Ok_left, encodeIrCode(okldRcode));

        //*****************************OK RIGHT*******************************************//

        String okrtRcode = "0000 006D 0022 0002 0154 00AA 0014 0014 0014 0040 0014 0040 0014 0014 0014 0014 0014 0014 0014 0014 0014 0040 0014 0040 0014 0014 0014 0040 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0040 0014 0014 0014 0040 0014 0014 0014 0040 0014 0014 0014 0014 0014 0014 0014 0014 0014 0040 0014 0014 0014 0040 0014 0014 0014 0040 0014 0040 0014 0040 0014 0671 0154 0056 0014 0E3E";
        irCodes.put(R.id.Ok_right, encodeIrCode(okrtRcode));

        //********************************OK UP*******************************************************//

        String okupRcode = "0000 006D 0022 0002 0154 00AA 0014 0014 0014 0040 0014 0040 0014 0014 0014 0014 0014 0014 0014 0014 0014 0040 0014 0040 0014 0014 0014 0040 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0040 0014 0014 0014 0014 0014 0014 0014 0014 0014 0040 0014 0014 0014 0040 0014 0014 0014 0040 0014 0040 0014 0040 0014 0040 0014 0014 0014 0040 0014 066F 0154 0056 0014 0E3C";
        irCodes.put(R.id.Ok_Up, encodeIrCode(okupRcode));

        //********************************OK DOWN****************************************************//

        String okdnRcode = "0000 006D 0022 0002 0154 00AA 0014 0014 0014 0040 0014 0040 0014 0014 0014 0014 0014 0014 0014 0014 0014 0040 0014 0040 0014 0014 0014 0040 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0040 0014 0040 0014 0014 0014 0014 0014 0014 0014 0014 0014 0040 0014 0014 0014 0014 0014 0014 0014 0040 0014 0040 0014 0040 0014 0040 0014 0014 0014 0040 0014 066D 0154 0056 0014 0E3A";
        irCodes.put(R.id.OK_Down, encodeIrCode(okdnRcode));

        //**********************************RED COLOR*********************************************************//

        String rdclrcode = "0000 006D 0022 0002 0156 00AB 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 066C 0156 0056 0015 0E47";
        // From here on, the codes use different values after the four leading tokens than the
        // codes above. They pass through the same encodeIrCode steps.
        irCodes.put(R.id.red, encodeIrCode(rdclrcode));

        //***********************************GREEN COLOR******************************************************//

        String grclrcode = "0000 006D 0022 0002 0156 00AB 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 066C 0156 0056 0015 0E47";
        irCodes.put(R.id.green, encodeIrCode(grclrcode));

        //********************************BLUE COLOR***********************************************************//

        String blclrcode = "0000 006D 0022 0002 0156 00AB 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 066C 0156 0056 0015 0E47";
        irCodes.put(R.id.blue, encodeIrCode(blclrcode));

        //****************************YELLOW COLOR********************************************************//

        String yelclrcode = "0000 006D 0022 0002 0156 00AB 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 066C 0156 0055 0015 0E47";
        irCodes.put(R.id.yellow, encodeIrCode(yelclrcode));

        //****************************************************************************************************//


        // Prepare IR pass
        if (Build.VERSION.SDK_INT >= 19) {
            // Encoding does not need either service object, so the transmit path is set up after
            // every entry has been stored.
            initConsumerIr();
        } else if (Build.VERSION.SDK_INT < 19 && hasIrSupport) {
            // The hasIrSupport check means initIrda runs only when the "irda" service was found. A
            // device below 19 without that service never reaches initIrda, and its presses show
            // the toast.
            initIrda();
        }
        // Returns the same view the fields point into, so the buttons and flipper stay tied to
        // this fragment's state.
        return rootView;
    }

    @Override
    public void onClick(View v) {
        // Same split as the init block in onCreateView, so each path uses only the objects its own branch
        // set up.
        if (Build.VERSION.SDK_INT >= 19) {
            // On API 19 and up, every press goes to ConsumerIrManager, the object initConsumerIr
            // set up.
            sendConsumerIr(v);
        } else if (Build.VERSION.SDK_INT < 19) {
            sendLegacyIr(v);
        }

    }

    // Code pattern convert

    protected String encodeIrCode(String pronto) {

        // Splits the Pronto hex string on single spaces. The copy into ArrayList makes the list
        // resizable, which the remove and add calls below need. The input needs at least four
        // tokens, or the removals throw IndexOutOfBoundsException, and every token after the first
        // must be valid hex.
        List<String> pronto_array = new ArrayList<String>(Arrays.asList(pronto.split(" ")));

        pronto_array.remove(0); // Remove header
        // The second token, read as hex, is kept only to work out the frequency at the end.
        int timer_tick = Integer.parseInt(pronto_array.remove(0), 16); // Parse timer_tick
        // The two tokens removed here and on the next line are never read. Every remaining token
        // is converted, whatever those two values hold.
        pronto_array.remove(0);
        pronto_array.remove(0); // Remove IR burst pairs burstcount1 and burstcount2

        // Convert to "carrier bursts" (us)
        for (int ir_code = 0; ir_code < pronto_array.size(); ir_code++) {

            // API 19 before 4.4.3 is tested first, so an HTC device there also gets plain
            // decimal values: "000A" becomes "10" here but "260" in the next branch.
            if (IrTiming.takesCycleCounts()) {
                // Here "0014" becomes "20", its hex value written in decimal with no scaling.
                pronto_array.set(ir_code, Integer.toString(Integer.parseInt(pronto_array.get(ir_code), 16)));
            } else if (Build.VERSION.SDK_INT >= 19 || Build.MANUFACTURER.equalsIgnoreCase("HTC")) {
                // Here "0014" is 20, and times 26 it gives "520". Every token, on or off, gets the
                // same factor. The device checks repeat for each token but give the same branch
                // each time.
                pronto_array.set(ir_code, Integer.toString(Integer.parseInt(pronto_array.get(ir_code), 16) * 26));

            } else {
                // Below API 19 on other makers the tokens become plain decimal values; that string
                // goes to sendLegacyIr, which passes it unchanged.
                pronto_array.set(ir_code, Integer.toString(Integer.parseInt(pronto_array.get(ir_code), 16)));
            }
        }

        // Add transmiting frequency as first pattern
        pronto_array.add(0, Integer.toString((int) (1000000 / (timer_tick * 0.241246))));

        // The frequency inserted just above is 1000000 / (tick * 0.241246), truncated by the int
        // cast. For example, a tick of 100 gives 1000000 / 24.1246 ≈ 41451.46, stored as "41451"
        // at index 0, ahead of all durations.
        String pattern = "";

        for (String element : pronto_array) {
            // Every element, the last included, is followed by a comma. For example,
            // ["41451","520","260"] gives "41451,520,260,". sendConsumerIr depends on String.split
            // dropping the empty piece after that final comma.
            pattern += element + ",";
        }

        // The returned string goes straight into irCodes. sendLegacyIr passes it on unchanged,
        // while sendConsumerIr splits it back into numbers.
        return pattern;
    }
}
