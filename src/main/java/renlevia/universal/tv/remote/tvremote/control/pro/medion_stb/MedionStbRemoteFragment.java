/*
 * Shows a paged remote-control screen whose buttons send infrared codes. When its view is created,
 * it inflates a flipper layout, decides whether the device can transmit IR, and fills a map from
 * button id to a comma-separated timing string built by buildPulseTiming. It then readies one send
 * backend. Each click looks up the clicked view's string. On API 19 and later it splits that
 * string into a frequency and an int pattern for ConsumerIrManager; below that it hands the whole
 * string to a write_irsend method found by reflection. irSupported, irCodes and the backend fields
 * are state that onCreateView must set before any click arrives, which holds because the click
 * listeners are attached there as well.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.medion_stb;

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
 * Serves as its own click listener for the code buttons, so one onClick dispatches all of them;
 * only the flipper button gets a separate listener, and that listener just pages the screen.
 */
public class MedionStbRemoteFragment extends Fragment implements View.OnClickListener{

    /**
     * Holds the inflated layout so onCreateView can look up its buttons; it is also the view
     * returned to the fragment.
     */
    View rootView;

    Animation fadeInAnimation;
    Animation fadeOutAnimation;
    /**
     * Pages between the layout's groups of buttons, using the two fade animations above as its
     * transitions; flipperButton advances it.
     */
    ViewFlipper viewFlipper;
    Button flipperButton;

    /**
     * Boxed flag decided in onCreateView and possibly cleared later by initIrdaService. Both send
     * paths unbox it, so it must be assigned before any click, which onCreateView guarantees by
     * setting it before it returns.
     */
    Boolean irSupported;
    /**
     * Maps a button's view id to the string from buildPulseTiming, shaped "frequency,t1,t2,...,"
     * with a trailing comma; it is filled once per onCreateView.
     */
    SparseArray<String> irCodes;

    /**
     * irdaService and irsendMethod are set only below KitKat on devices with the "irda" service;
     * otherwise they stay null.
     */
    Object irdaService;
    Method irsendMethod;

    /**
     * Set only on API 19 and later by initConsumerIrManager, and read only by sendViaConsumerIr.
     */
    ConsumerIrManager consumerIrManager;

    /**
     * onCreateView calls this only below API 19 and only when irSupported is true. That flag came
     * from the same "irda" lookup returning non-null, so getClass below runs on a non-null
     * service.
     */
    public void initIrdaService() { //for devices below 4.4
        /*
         * irdaService: get irda service
         */
         irdaService = getActivity().getSystemService("irda");
        Class irdaClass = irdaService.getClass();

        /*
         * irsendMethod: get write_irsend method using reflection
         */
        Class[] params = new Class[1];
        // getMethod matches exact parameter types and public methods, so only a public
        // write_irsend taking a single String is found.
        params[0] = String.class;
        try {
            // If the method is absent, the exception is printed, irsendMethod stays null and
            // irSupported is cleared.
            irsendMethod = irdaClass.getMethod("write_irsend",params);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            irSupported = false;
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void initConsumerIrManager() { //for devices 4.4 and greater

        // Whatever this returns, sendViaConsumerIr touches it only when irSupported is true.
        consumerIrManager = (ConsumerIrManager) getActivity().getSystemService(
                Context.CONSUMER_IR_SERVICE);
    }

    /**
     * Turns the clicked button's string into a carrier frequency and a pattern. For
     * "38028,546,1664,", split drops the trailing empty field and gives the parts [38028, 546,
     * 1664], so the frequency is 38028 and the pattern is [546, 1664].
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void sendViaConsumerIr(View v) {

        String irCodeString = irCodes.get(v.getId());

        // && short-circuits, so a null string never reaches split. A device without IR gets the
        // toast on every click, whether or not the id has a string. An id with no string on a
        // supported device falls through both branches and does nothing.
        if (irCodeString!=null&&irSupported) {

            String[] irCodeParts = irCodeString.split(",");

            // The pattern holds every field after the first, so its length is the field count
            // minus one, and element i comes from field i + 1.
            int[] irPattern = new int[irCodeParts.length - 1];
            for (int i = 0; i < irPattern.length; i++) {
                irPattern[i] = Integer.parseInt(irCodeParts[i + 1]);
                // Each timing field is logged under the PATTERN tag, one log line per field,
                // before the frequency is parsed.
                Log.d("PATTERN",irCodeParts[i + 1]);
            }
            // The frequency is parsed inside the try, so a non-numeric first field is caught too,
            // because NumberFormatException is a subclass of IllegalArgumentException.
            try {
                int irFreq = Integer.parseInt(irCodeParts[0]);
                consumerIrManager.transmit(irFreq, irPattern);
                Log.d("FREQ",irCodeParts[0]);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        else if(!irSupported){
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Passes the whole stored string, trailing comma included, to write_irsend on the irda
     * service. This path runs only below API 19. irsendMethod is non-null whenever irSupported is
     * still true, because initIrdaService clears the flag when the method lookup fails.
     */
    private void sendViaIrda(View v) {
        String irCodeString = irCodes.get(v.getId());
        if (irCodeString!=null&&irSupported){
            try {
                // A reflection failure, or an exception thrown inside write_irsend and wrapped as
                // InvocationTargetException, is printed, and the click is otherwise dropped.
                irsendMethod.invoke(irdaService, irCodeString);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        else if(!irSupported){
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Builds the screen, decides IR support, registers buttons, fills irCodes and initializes one
     * backend, in that order. irSupported must be set before the backend step, because the pre-19
     * branch reads it and initIrdaService may overwrite it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.view_flipper, container, false);

        // findViewById returns null for an id absent from the inflated layout; each cast and
        // listener call in this method assumes the id exists and is a Button.
        flipperButton = (Button) rootView.findViewById(R.id.view_flipper_button);
        viewFlipper = (ViewFlipper) rootView.findViewById(R.id.viewflipper);

        fadeInAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_in);
        fadeOutAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_out);

        // The android.R.anim fade animations become the flipper's page transitions: one fades the
        // old page out while the other fades the new one in.
        viewFlipper.setInAnimation(fadeInAnimation);
        viewFlipper.setOutAnimation(fadeOutAnimation);

        flipperButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // showNext wraps from the last page back to the first, so this single button
                // cycles through every page.
                viewFlipper.showNext();
            }
        });
        // Below API 19, support means the activity returns a non-null "irda" service. From API 19
        // on, it means the package manager reports FEATURE_CONSUMER_IR.
        irSupported = Build.VERSION.SDK_INT < 19
                ? getActivity().getSystemService("irda") != null
                : getActivity().getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CONSUMER_IR);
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

        // Each button given this fragment as listener above gets an entry here, keyed by the view
        // id that onClick receives. An id registered without a matching put would be silently
        // ignored on a supported device.
        irCodes = new SparseArray<String>();

        // Each code is a space-separated hex word string, converted once at view creation. Only
        // the second word and the words after the fourth affect the result, because
        // buildPulseTiming drops the first, third and fourth.
        irCodes.put(R.id.powerOnOff, buildPulseTiming(
                "0000 006D 0000 0024 0156 00AB 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0626 0156 0055 0015 04D7"));

        // The third and fourth words differ from the power code's, but buildPulseTiming discards
        // both, so only the remaining words decide this button's pattern.
        irCodes.put(R.id.mute, buildPulseTiming(
                "0000 006D 0022 0002 0155 00AC 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0627 0155 0055 0015 0E4C"));

        irCodes.put(R.id.buttonAV, buildPulseTiming(
                "0000 006D 0000 0024 0156 00AB 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0627 0156 0055 0015 04D7"));

        irCodes.put(R.id.button1, buildPulseTiming(
                "0000 006D 0022 0002 0155 00AB 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0627 0155 0055 0015 0E4C"));

        irCodes.put(R.id.button2, buildPulseTiming(
                "0000 006D 0022 0002 0155 00AB 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 0626 0155 0055 0015 0E4C"));

        irCodes.put(R.id.button3, buildPulseTiming(
                "0000 006D 0022 0002 0155 00AB 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0627 0155 0055 0015 0E4C"));

        irCodes.put(R.id.button4, buildPulseTiming(
                "0000 006D 0022 0002 0155 00AC 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0627 0155 0055 0015 0E4C"));

        irCodes.put(R.id.button5, buildPulseTiming(
                "0000 006D 0022 0002 0155 00AB 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0626 0155 0055 0015 0E4C"));

        irCodes.put(R.id.button6, buildPulseTiming(
                "0000 006D 0022 0002 0155 00AB 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 0627 0155 0055 0015 0E4C"));

        irCodes.put(R.id.button7, buildPulseTiming(
                "0000 006D 0022 0002 0155 00AB 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0627 0155 0055 0015 0E4C"));

        irCodes.put(R.id.button8, buildPulseTiming(
                "0000 006D 0022 0002 0155 00AB 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0626 0155 0055 0015 0E4C"));

        irCodes.put(R.id.button9, buildPulseTiming(
                "0000 006D 0022 0002 0155 00AB 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 0627 0155 0055 0015 0E4C"));

        irCodes.put(R.id.button0, buildPulseTiming(
                "0000 006D 0022 0002 0155 00AB 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0626 0155 0055 0015 0E4C"));

        irCodes.put(R.id.index, buildPulseTiming(
                "0000 006D 0022 0002 0155 00AB 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0627 0155 0055 0015 0E4C"));

        irCodes.put(R.id.Ch_list, buildPulseTiming(
                "0000 006D 0022 0002 0155 00AB 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 0626 0155 0055 0015 0E4C"));

        irCodes.put(R.id.volume_UP, buildPulseTiming(
                "0000 006D 0022 0002 0155 00AB 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0627 0155 0055 0015 0E4C"));

        irCodes.put(R.id.volume_DOWN, buildPulseTiming(
                "0000 006D 0022 0002 0155 00AB 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0626 0155 0055 0015 0E4C"));

        irCodes.put(R.id.channel_UP, buildPulseTiming(
                "0000 006D 0022 0002 0155 00AB 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 003F 0015 0627 0155 0055 0015 0E4C"));

        irCodes.put(R.id.channel_DOWN, buildPulseTiming(
                "0000 006D 0022 0002 0155 00AB 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 0627 0155 0055 0015 0E4C"));

        irCodes.put(R.id.menu_full, buildPulseTiming(
                "0000 006D 0022 0002 0155 00AB 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 0627 0155 0055 0015 0E4C"));

        irCodes.put(R.id.Ok, buildPulseTiming(
                "0000 006D 0022 0002 0155 00AB 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0626 0155 0055 0015 0E4C"));

        irCodes.put(R.id.Ok_left, buildPulseTiming(
                "0000 006D 0022 0002 0155 00AB 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0626 0155 0055 0015 0E4C"));

        irCodes.put(R.id.Ok_right, buildPulseTiming(
                "0000 006D 0022 0002 0155 00AB 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 0627 0155 0055 0015 0E4C"));

        irCodes.put(R.id.Ok_Up, buildPulseTiming(
                "0000 006D 0022 0002 0155 00AB 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0626 0155 0055 0015 0E4C"));

        irCodes.put(R.id.OK_Down, buildPulseTiming(
                "0000 006D 0022 0002 0155 00AB 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0627 0155 0055 0015 0E4C"));

        // The colour keys follow the same layout: every word after the fourth becomes one timing,
        // in order, and the second gives the frequency.
        irCodes.put(R.id.red, buildPulseTiming(
                "0000 006D 0000 0024 0156 00AB 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0626 0156 0055 0015 04D7"));

        irCodes.put(R.id.green, buildPulseTiming(
                "0000 006D 0000 0024 0155 00AB 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 0627 0155 0055 0015 04D7"));

        irCodes.put(R.id.blue, buildPulseTiming(
                "0000 006D 0000 0024 0156 00AB 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 0627 0156 0055 0015 04D7"));

        irCodes.put(R.id.yellow, buildPulseTiming(
                "0000 006D 0000 0024 0156 00AB 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0626 0156 0055 0015 04D7"));
        // Exactly one backend is initialized. Below KitKat without the irda service, neither is,
        // which is fine because both send paths check irSupported before using one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            initConsumerIrManager();
        else if(Build.VERSION.SDK_INT<Build.VERSION_CODES.KITKAT&&irSupported)
            initIrdaService();
        return rootView;
    }

    /**
     * Dispatches by API level to the backend onCreateView prepared. The two conditions are
     * complements, so exactly one send path runs per click.
     */
    @Override
    public void onClick(View v) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            sendViaConsumerIr(v);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            sendViaIrda(v);
        }
    }

    /**
     * Turns a space-separated hex word string into "frequency,t1,t2,...,". Example: "0000 006D
     * 0000 0024 0015 0040" gives "38028,21,64," on API 19 before 4.4.3 and "38028,546,1664," from
     * 4.4.3 on.
     */
    protected String buildPulseTiming(String pattern) {

        // The copy into an ArrayList is needed because the fixed-size list from Arrays.asList
        // rejects remove and add. Splitting on single spaces means a double space yields an empty
        // word, which parseInt rejects with NumberFormatException.
        List<String> listPattern = new ArrayList<String>(Arrays.asList(pattern
                .split(" ")));

        // The input needs at least four words, or one of the remove(0) calls throws
        // IndexOutOfBoundsException; the value of this first word is never read.
        listPattern.remove(0);

        // The second word, read as hex, is the frequency code: "006D" gives 109. It is held as a
        // double so the division at the end is done in floating point.
        double frequencyCode = Integer.parseInt(listPattern.remove(0),
                16);

        // The third and fourth words are discarded unchecked, so every word left, however many, is
        // converted to a timing.
        listPattern.remove(0);
        listPattern.remove(0);

        // Converts each remaining word in place from hex: "0015" is 21 and "0040" is 64, and in
        // the multiplying branch they become 546 and 1664.
        for (int i = 0; i < listPattern.size(); i++) {

            int timing = 0;

            // API 19 before 4.4.3 keeps the raw word value, while later releases multiply it by
            // 26. Since 19+ is tested first, the HTC test only matters below 19.
            if (IrTiming.takesCycleCounts()) {
                timing = Integer.parseInt(listPattern.get(i), 16);
            } else if (Build.VERSION.SDK_INT >= 19
                    || Build.MANUFACTURER.equalsIgnoreCase("HTC")) {
                timing = 26 * Integer.parseInt(listPattern.get(i), 16);
            } else
                timing = Integer.parseInt(listPattern.get(i), 16);

            // set replaces the hex word at the same index, so the timings keep their original
            // order.
            listPattern.set(i, Integer.toString(timing));
        }

        // The frequency is 1000000 / (code * 0.241246), truncated. For code 109: 109 * 0.241246 =
        // 26.2958, and 1000000 / 26.2958 = 38028.9, giving 38028. A code of 0 yields Infinity,
        // which the int cast turns into Integer.MAX_VALUE. Inserting at index 0 puts the frequency
        // first, which sendViaConsumerIr relies on.
        listPattern.add(0, Integer.toString((int) (1000000 / (frequencyCode * 0.241246))));

        String timingString = "";

        for (String s : listPattern) {
            // Every field, the last one included, is followed by a comma, so the result always
            // ends with one; String.split in sendViaConsumerIr drops the empty field this leaves.
            timingString += s + ",";
        }

        return timingString;
    }
}
