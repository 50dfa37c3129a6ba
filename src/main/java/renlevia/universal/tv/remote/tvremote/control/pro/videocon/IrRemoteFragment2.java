/*
 * Turns the phone's infrared emitter into a TV remote. onCreateView inflates a paged flipper
 * layout and points each remote button at this fragment's click handler. It also converts one
 * fixed hex timing string per button into a comma-separated decimal pattern, stored by view id.
 * The API level picks the IR mechanism: KITKAT and above use ConsumerIrManager, while older
 * versions call a write_irsend method, found by reflection, on the "irda" system service. A click
 * looks up the pattern for the button's id and then transmits it, shows a toast when no emitter
 * was detected, or does nothing. onCreateView must run before any click, because it fills irCodes,
 * hasIrEmitter and the IR service fields that both senders read.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.videocon;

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
 * Serves as the click listener for every IR button. The flip button has its own anonymous
 * listener, so it never reaches onClick.
 */
public class IrRemoteFragment2 extends Fragment implements View.OnClickListener {

    /**
     * Maps a button's view id to the string from buildIrPattern. Its first token is the carrier
     * frequency and the rest are timing values, and it is refilled on each onCreateView.
     */
    SparseArray<String> irCodes;
    /**
     * Assigned only by initConsumerIr on KITKAT and above and read only by sendConsumerIr. The
     * same API check selects both, so the field is assigned whenever that sender runs.
     */
    ConsumerIrManager consumerIrManager;

    // ir emitter availability
    Boolean hasIrEmitter;

    /**
     * Public write_irsend(String) method looked up on legacyIrService. It stays null if the lookup
     * fails or the legacy path is never initialised, and sendLegacyIr then transmits nothing.
     */
    Method legacyWriteMethod;
    /**
     * Receiver object for legacyWriteMethod; initLegacyIr sets the two together.
     */
    Object legacyIrService;

    // View Flipper Button
    Button flipButton;

    // View Flipper
    ViewFlipper viewFlipper;

    // Animation for view flipper
    Animation inAnimation, outAnimation;


    /**
     * Public no-argument constructor, which the fragment framework needs to re-create the
     * fragment.
     */
    public IrRemoteFragment2() {
    }

    /**
     * Hands the whole comma-separated pattern, frequency first, to write_irsend as one string,
     * with no parsing here. The toast appears only when hasIrEmitter is false. With an emitter but
     * no code for the id, or no method found, the click is silently ignored.
     */
    private void sendLegacyIr(View button) {
        // Send IR command to transmitter using Legacy method

        // Get IR command id for a button
        String buttonIrCode = irCodes.get(button.getId());

        // hasIrEmitter is a Boolean that is unboxed here, so onCreateView must have assigned it
        // before any click arrives.
        if (buttonIrCode != null && hasIrEmitter && legacyWriteMethod != null) {
            // if command id is not null
            // # and our phone has IR emitter
            // then invoke the send method with it
            try {
                // Reflective call on the irda service object. Every failure is only printed by the
                // catches below, so the user gets no error message.
                legacyWriteMethod.invoke(legacyIrService, buttonIrCode);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                // InvocationTargetException wraps an exception thrown inside write_irsend itself.
                e.printStackTrace();
            }
        } else if (!hasIrEmitter) {
            // Display a toast if
            // # devices does not have IR emitter
            // # and user tries to send IR command
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Splits the stored string on commas: token 0 is the frequency in Hz and the remaining tokens
     * become the int pattern. For powerOnOff on KITKAT or above with the multiplied timings, the
     * string starts "38028,8892,4446," so transmit gets 38028 and a pattern whose first two
     * entries are 8892 and 4446.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void sendConsumerIr(View button) {
        // Send IR command to transmitter using ConsumerIr method

        // Get IR command id for a button
        String buttonIrCode = irCodes.get(button.getId());

        if (buttonIrCode != null && hasIrEmitter) {
            // if command id is not null
            // # and our phone has IR emitter
            // then transmit it
            String[] buttonIrCodeArray = buttonIrCode.split(",");
            // One slot fewer than there are tokens, because the first token is the frequency. The
            // trailing comma from buildIrPattern adds no empty token, since String.split drops
            // trailing empty strings.
            int pattern[] = new int[buttonIrCodeArray.length-1];
            for (int i = 0; i < pattern.length; i++)
            {
                // Only KITKAT and above reach this method, and there buildIrPattern has already
                // turned every value into decimal text. This parse sits outside the try, so a bad
                // token throws out of onClick.
                pattern[i] = Integer.parseInt(buttonIrCodeArray[i+1]);
                Log.d("PATTERN",buttonIrCodeArray[i+1]);
            }
            try {
                // The frequency is parsed inside the try. NumberFormatException is a subclass of
                // IllegalArgumentException, so a bad frequency token is caught here and only
                // printed, unlike a bad timing token above.
                consumerIrManager.transmit(Integer.parseInt(buttonIrCodeArray[0]), pattern);
                Log.d("FREQ",buttonIrCodeArray[0]);
            } catch (IllegalArgumentException e) {
                // Also catches rejections thrown by transmit itself; the user gets no feedback for
                // either case.
                e.printStackTrace();
            }


        } else if (!hasIrEmitter) {
            // Display a toast if
            // # devices does not have IR emitter
            // # and user tries to send IR command
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Called only below KITKAT when hasIrEmitter is true. On those devices the flag means
     * getSystemService("irda") returned an object, so getClass below has a receiver.
     */
    public void initLegacyIr() {
        // Initialize a service to send IR commands
        legacyIrService = getActivity().getSystemService("irda");
        Class<?> classIrService = legacyIrService.getClass();
        // Parameter signature for the lookup: exactly one String, which matches the single string
        // sendLegacyIr passes in.
        Class[] paramString = new Class[1];
        paramString[0] = String.class;

        try {
            // getMethod finds only public methods, whether declared on the class or inherited.
            legacyWriteMethod = classIrService.getMethod("write_irsend", paramString);
        } catch (NoSuchMethodException e) {
            // On failure legacyWriteMethod keeps its previous value, which is null on the first
            // run, and the legacy sender then skips transmission.
            e.printStackTrace();
        }


    }

    /**
     * Adds nothing beyond the superclass call. The next onCreateView reassigns every view field.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Fetches the platform IR service. onCreateView calls this on KITKAT and above whether or not
     * hasIrEmitter is true, so the field is set even on devices where sendConsumerIr only shows
     * the toast.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void initConsumerIr() {
        // Initialize a service to send IR commands
        consumerIrManager = (ConsumerIrManager) getActivity().getSystemService(Context.CONSUMER_IR_SERVICE);

    }

    /**
     * Root of the inflated flipper layout; every findViewById below searches within it.
     */
    View rootView;

    /**
     * The steps run in a fixed order: inflate, flipper setup, emitter check, listener wiring,
     * pattern table, then service init. Every field a click handler reads is set before the view
     * is returned.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        rootView = inflater.inflate(R.layout.view_flipper, container, false);
        flipButton = rootView.findViewById(R.id.view_flipper_button);
        viewFlipper =  rootView.findViewById(R.id.viewflipper);

        //getting in and out anmations for view flipper
        inAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_in);
        // Both fades come from the platform's android.R.anim set and are loaded with the
        // application context.
        outAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_out);

        //Set this animatins to view flipper
        viewFlipper.setInAnimation(inAnimation);
        viewFlipper.setOutAnimation(outAnimation);

        //Set a click listener for view flipper button
        flipButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // showNext advances to the next child page and wraps from the last child back to
                // the first, so this one button cycles through every page.
                viewFlipper.showNext();
            }
        });


        // Decided once per view creation. On KITKAT and above it comes from the
        // FEATURE_CONSUMER_IR system feature; below KITKAT it comes from whether an "irda" system
        // service exists. The same API split picks the init method and the sender, so the flag
        // always describes the mechanism that is actually used.
        hasIrEmitter = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                ? getActivity().getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CONSUMER_IR)
                : getActivity().getSystemService("irda") != null;

        // Every button below shares this fragment as its listener, and onClick tells them apart
        // only by view id through irCodes. Each id must exist in view_flipper, because the lookup
        // result is used without a null check. A button added here also needs an irCodes entry, or
        // clicks on it send nothing.
        Button button;
        button = rootView.findViewById(R.id.mute);
        button.setOnClickListener(this);
        button = rootView.findViewById(R.id.powerOnOff);
        button.setOnClickListener(this);
        button = rootView.findViewById(R.id.buttonAV);
        button.setOnClickListener(this);
        button = rootView.findViewById(R.id.button0);
        button.setOnClickListener(this);
        button = rootView.findViewById(R.id.button1);
        button.setOnClickListener(this);
        button = rootView.findViewById(R.id.button2);
        button.setOnClickListener(this);
        button = rootView.findViewById(R.id.button3);
        button.setOnClickListener(this);
        button = rootView.findViewById(R.id.button4);
        button.setOnClickListener(this);
        button = rootView.findViewById(R.id.button5);
        button.setOnClickListener(this);
        button = rootView.findViewById(R.id.button6);
        button.setOnClickListener(this);
        button = rootView.findViewById(R.id.button7);
        button.setOnClickListener(this);
        button = rootView.findViewById(R.id.button8);
        button.setOnClickListener(this);
        button = rootView.findViewById(R.id.button9);
        button.setOnClickListener(this);
        button = rootView.findViewById(R.id.index);
        button.setOnClickListener(this);
        button = rootView.findViewById(R.id.Ch_list);
        button.setOnClickListener(this);
        button = rootView.findViewById(R.id.Ok_Up);
        button.setOnClickListener(this);
        button = rootView.findViewById(R.id.volume_UP);
        button.setOnClickListener(this);
        button = rootView.findViewById(R.id.channel_UP);
        button.setOnClickListener(this);
        button = rootView.findViewById(R.id.Ok_left);
        button.setOnClickListener(this);
        button = rootView.findViewById(R.id.Ok);
        button.setOnClickListener(this);
        button = rootView.findViewById(R.id.Ok_right);
        button.setOnClickListener(this);
        button = rootView.findViewById(R.id.volume_DOWN);
        button.setOnClickListener(this);
        button = rootView.findViewById(R.id.channel_DOWN);
        button.setOnClickListener(this);
        button = rootView.findViewById(R.id.OK_Down);
        button.setOnClickListener(this);
        button = rootView.findViewById(R.id.menu_full);
        button.setOnClickListener(this);
        button = rootView.findViewById(R.id.red);
        button.setOnClickListener(this);
        button = rootView.findViewById(R.id.green);
        button.setOnClickListener(this);
        button = rootView.findViewById(R.id.blue);
        button.setOnClickListener(this);
        button = rootView.findViewById(R.id.yellow);
        button.setOnClickListener(this);


        // To set the sample code for a button, create a sparse array
        // which associates R.id.button with sample ir code string
        // which is in hex format

        irCodes = new SparseArray<>();

        // Each hex string is converted once, here, into the format the active sender expects.
        // Trace for powerOnOff when the cycle-count check is false and the API is KITKAT or above:
        // 006D gives 38028 Hz, 0156 becomes 342 × 26 = 8892 and 00AB becomes 171 × 26 = 4446.
        irCodes.put(R.id.powerOnOff, buildIrPattern("0000 006D 0022 0002 0156 00AB 0016 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 003F 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0016 0015 0016 003F 0016 0015 0015 0040 0015 0015 0016 0015 0016 003F 0016 0015 0015 0016 0015 0015 0016 003F 0016 0015 0016 003F 0016 003F 0016 0015 0015 0040 0015 0040 0015 0040 0015 05FB 0156 0055 0016 05FB"));
        irCodes.put(R.id.mute, buildIrPattern("0000 006D 0022 0002 0156 00AC 0016 0015 0015 0016 0015 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0016 0015 0015 0040 0015 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0016 003F 0016 0040 0016 0040 0016 05FA 0157 0056 0015 05FA"));
        irCodes.put(R.id.buttonAV, buildIrPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0689 0157 0056 0015 0E94"));
        irCodes.put(R.id.button1, buildIrPattern("0000 006D 0022 0002 0156 00AC 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 003F 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0016 0015 0016 003F 0016 003F 0016 0015 0015 0016 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 05F9 0156 0055 0016 0E44"));
        irCodes.put(R.id.button2, buildIrPattern("0000 006D 0022 0002 0155 00AC 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 003F 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0016 0015 0016 003F 0016 0015 0015 0040 0015 0015 0016 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 05F9 0155 0055 0016 0E43"));
        irCodes.put(R.id.button3, buildIrPattern("0000 006D 0022 0002 0156 00AB 0015 0015 0016 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 003F 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0015 0015 0016 003F 0016 003F 0016 003F 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0016 0015 0015 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 05F7 0155 0055 0015 0E42"));
        irCodes.put(R.id.button4, buildIrPattern("0000 006D 0022 0002 0156 00AB 0015 0015 0016 0015 0016 0015 0015 0016 0015 0015 0016 003F 0016 003F 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0015 0015 0016 003F 0016 0015 0016 0015 0015 0040 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 003F 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0015 0040 0015 05F9 0155 0055 0015 0E43"));
        irCodes.put(R.id.button5, buildIrPattern("0000 006D 0022 0002 0156 00AB 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 003F 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0015 0016 0015 003F 0016 003F 0016 0015 0016 003F 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 05F7 0156 0055 0015 0E43"));
        irCodes.put(R.id.button6, buildIrPattern("0000 006D 0022 0002 0156 00AB 0016 0015 0015 0016 0015 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0016 0015 0015 0040 0015 0015 0016 003F 0016 003F 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0016 003F 0016 0015 0015 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 05F8 0156 0055 0016 0E45"));
        irCodes.put(R.id.button7, buildIrPattern("0000 006D 0022 0002 0157 00AB 0015 0015 0016 0015 0016 0015 0015 0016 0015 0015 0016 003F 0016 003F 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0015 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0016 003F 0016 003F 0015 0040 0015 0040 0015 0040 0015 05FB 0156 0055 0015 0E49"));
        irCodes.put(R.id.button8, buildIrPattern("0000 006D 0022 0002 0156 00AB 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 003F 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0015 0015 0016 003F 0016 0015 0016 0015 0015 0016 0015 0040 0015 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 003F 0016 003F 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 05F7 0156 0055 0015 0E43"));
        irCodes.put(R.id.button9, buildIrPattern("0000 006D 0022 0002 0156 00AB 0016 0015 0015 0015 0016 0015 0016 0015 0015 0016 0015 0040 0015 0040 0015 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0016 0015 0015 0040 0015 0040 0015 0015 0016 0015 0016 003F 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 003F 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 05F7 0156 0055 0015 0E43"));
        irCodes.put(R.id.button0, buildIrPattern("0000 006D 0022 0002 0155 00AB 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0016 0015 0015 0040 0015 0016 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 05F6 0155 0055 0016 0E43"));
        irCodes.put(R.id.index, buildIrPattern("0000 006D 0022 0002 0157 00AB 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 003F 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0015 0016 0015 0040 0015 0015 0016 003F 0016 0015 0016 0015 0015 0040 0015 0015 0016 003F 0016 0015 0016 003F 0016 0015 0015 0040 0015 0040 0015 0015 0016 003F 0016 0015 0016 003F 0016 05F9 0156 0055 0015 0E49"));
        irCodes.put(R.id.Ch_list, buildIrPattern("0000 006D 0022 0002 0157 00AB 0016 0015 0015 0015 0016 0015 0016 0015 0015 0016 0015 003F 0016 003F 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0016 0015 0015 0040 0015 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 0015 0016 003F 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0016 003F 0016 0015 0016 003F 0016 05F9 0156 0055 0015 0E49"));
        irCodes.put(R.id.volume_UP, buildIrPattern("0000 006D 0022 0002 0156 00AB 0016 0015 0016 0015 0015 0016 0015 0015 0016 0015 0016 003F 0016 003F 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0016 0015 0016 003F 0016 0015 0015 0040 0015 0015 0016 003F 0016 003F 0016 0015 0016 0015 0015 0015 0016 003F 0016 0015 0016 003F 0016 0015 0016 0015 0015 0040 0015 0040 0015 0040 0015 05F8 0157 0055 0016 05F8"));
        irCodes.put(R.id.volume_DOWN, buildIrPattern("0000 006D 0022 0002 0156 00AB 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0016 0015 0015 0040 0015 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0016 0015 0015 0016 0015 0040 0015 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 003F 0016 003F 0016 05F9 0157 0055 0015 05F9"));
        irCodes.put(R.id.channel_UP, buildIrPattern("0000 006D 0022 0002 0156 00AC 0016 0015 0016 0016 0015 0015 0016 0015 0016 0015 0015 0041 0015 0041 0015 0016 0015 0041 0015 0040 0016 0040 0016 003F 0016 0040 0016 0015 0016 0016 0016 0040 0016 0040 0016 0040 0016 0015 0015 0040 0015 0040 0015 0015 0016 0015 0016 0016 0015 0015 0016 0015 0016 0040 0016 0015 0015 0015 0016 0040 0016 0040 0016 0040 0016 05FA 0156 0056 0016 0E4B"));
        irCodes.put(R.id.channel_DOWN, buildIrPattern("0000 006D 0022 0002 0156 00AB 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0016 003F 0016 003F 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0016 0015 0040 0015 003F 0016 003F 0016 05F8 0156 0055 0016 0E45"));
        irCodes.put(R.id.menu_full, buildIrPattern("0000 006D 0022 0002 0156 00AB 0016 0015 0015 0015 0016 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0016 0015 0016 0015 0015 0040 0015 0015 0016 0015 0016 0015 0015 0016 0015 0040 0015 0040 0015 003F 0016 0015 0016 003F 0016 05F8 0157 0055 0015 05F8"));
        irCodes.put(R.id.Ok, buildIrPattern("0000 006D 0022 0002 0157 00AB 0015 0016 0015 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 0040 0016 0015 0016 003F 0016 003F 0016 0040 0016 003F 0016 003F 0016 0015 0015 0015 0016 003F 0016 0015 0016 0015 0015 0015 0016 0016 0016 0015 0016 003F 0016 0040 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0016 0015 0016 003F 0016 05F9 0156 0055 0015 0E4B"));
        irCodes.put(R.id.Ok_left, buildIrPattern("0000 006D 0022 0002 0156 00AC 0016 0015 0016 0015 0015 0015 0016 0015 0016 0016 0015 0041 0015 0041 0015 0016 0015 0040 0015 0040 0015 0040 0016 003F 0016 003F 0016 0016 0016 0016 0016 0040 0016 003F 0016 0016 0015 0016 0016 0040 0016 003F 0016 0016 0016 0040 0016 0015 0015 0015 0016 003F 0016 0040 0016 0016 0016 0015 0015 0041 0015 0015 0016 0040 0016 05FA 0156 0056 0016 0E4B"));
        irCodes.put(R.id.Ok_right, buildIrPattern("0000 006D 0022 0002 0156 00AB 0016 0015 0015 0015 0016 0015 0016 0015 0016 0015 0015 0041 0015 0041 0015 0015 0016 003F 0016 0040 0016 003F 0016 003F 0016 0040 0016 0015 0016 0015 0015 0040 0015 0015 0016 0016 0016 0015 0015 0041 0015 0040 0015 0015 0016 0040 0016 0015 0016 0040 0016 003F 0016 003F 0016 0015 0015 0016 0015 0040 0015 0015 0016 003F 0016 05F9 0156 0055 0015 0E4B"));
        irCodes.put(R.id.Ok_Up, buildIrPattern("0000 006D 0022 0002 0156 00AC 0016 0015 0015 0016 0015 0015 0016 0016 0016 0015 0015 0040 0015 0040 0015 0015 0016 0040 0016 0040 0016 003F 0016 003F 0016 0040 0016 0015 0016 0015 0015 0041 0015 0040 0015 0040 0015 0041 0015 0040 0015 0041 0015 0015 0016 0040 0016 0015 0016 0015 0015 0015 0016 0016 0016 0015 0015 0017 0015 0041 0015 0015 0016 0040 0016 05FA 0156 0056 0015 0E4D"));
        irCodes.put(R.id.OK_Down, buildIrPattern("0000 006D 0022 0002 0157 00AC 0015 0015 0016 0015 0016 0016 0015 0015 0016 0015 0016 003F 0016 003F 0016 0016 0015 0041 0015 0040 0015 0041 0015 0041 0015 0040 0015 0015 0016 0015 0016 003F 0016 0015 0016 0016 0015 0041 0015 0015 0016 0040 0016 0015 0016 003F 0016 0015 0015 0041 0015 0041 0015 0015 0016 003F 0016 0016 0016 003F 0016 0015 0015 0040 0015 05FC 0156 0055 0015 0E4D"));
        irCodes.put(R.id.red, buildIrPattern("0000 006D 0022 0002 0157 00AB 0016 0015 0015 0015 0016 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0015 0016 003F 0016 003F 0016 0040 0016 003F 0016 003F 0016 0015 0016 0015 0015 0040 0015 0040 0015 0040 0015 0015 0016 0015 0016 003F 0016 0015 0015 0015 0016 0015 0016 0015 0015 0016 0015 003F 0016 003F 0016 0015 0016 003F 0016 003F 0016 003F 0016 05F9 0157 0055 0015 05F9"));
        irCodes.put(R.id.green, buildIrPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0016 0015 0016 0015 0015 0015 0016 003F 0016 003F 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0015 0015 0016 0040 0016 003F 0016 0015 0016 003F 0016 0015 0015 0040 0015 0015 0016 0015 0016 0015 0016 0015 0015 0041 0015 0015 0016 003F 0016 0015 0016 003F 0016 003F 0016 0040 0016 05FA 0156 0055 0016 05FA"));
        irCodes.put(R.id.blue, buildIrPattern("0000 006D 0022 0002 0156 00AC 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 003F 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0015 0040 0015 0015 0016 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 0015 0015 0040 0015 0040 0015 0040 0015 05FA 0156 0055 0016 05FA"));
        irCodes.put(R.id.yellow, buildIrPattern("0000 006D 0022 0002 0157 00AB 0015 0015 0016 0015 0016 0015 0015 0016 0015 0015 0016 003F 0016 003F 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0015 0015 0016 003F 0016 003F 0016 003F 0016 0015 0016 0015 0015 0015 0016 003F 0016 003F 0016 0015 0016 0015 0015 0015 0016 003F 0016 003F 0016 003F 0016 0015 0016 0015 0016 003F 0016 05F7 0155 0055 0016 05F7"));

        // detect appropriate api level
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            // initialize a service for KITKAT and above
            initConsumerIr();

        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT && hasIrEmitter) {

            // initialize a service for below KITKAT
            // only if device has IR emitter
            initLegacyIr();

        }


        // Returned only after irCodes and the IR service fields are ready, so no click can reach a
        // sender before they are set.
        return rootView;
    }


    /**
     * Routes with the same KITKAT check used in onCreateView, so each click goes to the sender
     * whose service was initialised. The else-if condition is the exact complement of the first,
     * so every click reaches exactly one of the two senders.
     */
    @Override
    public void onClick(View button) {
        // detect appropriate api level
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            // for KITKAT and above
            sendConsumerIr(button);

        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {

            // for below KITKAT
            sendLegacyIr(button);

        }
    }

    /**
     * Expects space-separated hex words: the first is dropped, the second is the frequency word,
     * the next two are dropped, and the rest are timing values. It returns decimal text joined by
     * commas, with the frequency in Hz first and a comma after every value. A non-hex word throws
     * NumberFormatException into onCreateView, and fewer than four words make a remove(0) throw.
     */
    protected String buildIrPattern(String irDataString) {
        // Pattern String sample:
        // 0000 006D 0022 0002 0157 00AB 0015 0015 0016......
        List<String> irData = new ArrayList<>(Arrays.asList(irDataString.split(" ")));
        // get rid of first value of array
        irData.remove(0);
        // grab second element of array and put into freqInt
        int freqInt = Integer.parseInt(irData.remove(0), 16); // freqInt is primarily used for the frequency
        // get rid of next two values of array
        irData.remove(0);
        // The two discarded words are not checked against the number of timing values that follow.
        // With frequency word 006D, freqInt is 109, and the next line gives 1000000 / (0.241246 ×
        // 109) ≈ 38028.9, which the int cast truncates to 38028.
        irData.remove(0);
        // carrier frequency in Hz derived from the frequency word
        double outFreq = 1000000 / (0.241246 * freqInt);

        // On KITKAT before 4.4.3 the values are only converted from hex to decimal.
        // From 4.4.3 on, or on HTC devices, each count of carrier periods
        // is multiplied by the period length to give a duration.
        // Below KITKAT on other devices the values are only converted to decimal as well.
        int durationMultiplier = 26;
        // Rewrites each timing value in place, so after the loop irData holds decimal text in the
        // original order.
        for (int i = 0; i < irData.size(); i++) {
            // The branch for each value depends on IrTiming.takesCycleCounts, the SDK level and
            // the manufacturer, never on the value itself.
            int sdkInt = Build.VERSION.SDK_INT;
            int value;
            // KITKAT before 4.4.3 takes the else branch, which converts hex to decimal only.
            if (!IrTiming.takesCycleCounts()) {
                // When takesCycleCounts is false, only devices below KITKAT whose manufacturer is
                // not HTC (compared case-insensitively) keep plain decimals. KITKAT and above, and
                // HTC at any level, get multiplied values.
                if (sdkInt < Build.VERSION_CODES.KITKAT && !Build.MANUFACTURER.equalsIgnoreCase("HTC")) {
                    // Converts this element to decimal only, like the frequency, for the legacy
                    // sender.
                    value = Integer.parseInt(irData.get(i), 16);
                } else {
                    // Example: 0015 is 21, which gives 21 × 26 = 546.
                    value = Integer.parseInt(irData.get(i), 16) * durationMultiplier;
                }
            } else {
                // When takesCycleCounts is true, the API level and manufacturer are not consulted,
                // so 0015 stays 21.
                value = Integer.parseInt(irData.get(i), 16);
            }
            // Stores the number as decimal text, so the senders never see hex.
            irData.set(i, Integer.toString(value));
        }

        // add frequency to first position of array
        irData.add(0, Integer.toString((int)outFreq));

        // Appends each value followed by a comma, so the result always ends with a comma. An input
        // with only the four header words yields just the frequency and one comma.
        String buildPattern = "";

        // build pattern string with the values separated by a comma
        for (String s : irData) {
            buildPattern += s + ",";
        }

        return buildPattern;
    }

}
