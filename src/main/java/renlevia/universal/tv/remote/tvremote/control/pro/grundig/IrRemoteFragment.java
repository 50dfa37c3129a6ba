/*
 * Shows a two-page flipping remote layout and sends a fixed IR pattern for each button press.
 * onCreateView wires the buttons to this fragment and converts each button's space-separated hex
 * signal with encodePattern into a comma string headed by the carrier frequency. It stores that
 * string in irCodes under the button's view id and sets up one of two transmit paths by API level.
 * onClick then looks up the string for the pressed view and sends it through ConsumerIrManager on
 * KitKat and later, or through a reflected "irda" service method below it. Both paths share the
 * hasIrEmitter flag, which must be settled before any press.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.grundig;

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
import java.util.Iterator;
import java.util.List;

public class IrRemoteFragment extends Fragment implements View.OnClickListener {
    ViewFlipper viewFlipper;
    Animation fadeInAnimation, fadeOutAnimation;
    View rootView;
    Button flipperButton;

    /**
     * Reflected write_irsend(String) of the "irda" service, looked up in initLegacyIr; it stays
     * null when the service lacks that method, and onCreateView then clears hasIrEmitter.
     */
    Method writeIrsendMethod;
    /**
     * Object returned by getSystemService("irda"); it is used only below KitKat, as the target of
     * writeIrsendMethod.
     */
    Object irdaService;
    /**
     * Set only on KitKat and later by initConsumerIr, and read only by transmitIr.
     */
    ConsumerIrManager consumerIrManager;
    /**
     * Boxed flag read by both transmit methods and null until onCreateView runs. It first holds
     * the package manager's answer; below KitKat it is then replaced by whether write_irsend was
     * found.
     */
    Boolean hasIrEmitter;
    /**
     * Maps a button's view id to its encoded pattern, such as "30479,492,525," with a trailing
     * comma; a view with no entry yields null and sends nothing.
     */
    SparseArray<String> irCodes;

    /**
     * Passes the whole encoded string, frequency header and trailing comma included, to the
     * reflected method. A missing code with an emitter does nothing, while with no emitter a toast
     * appears whether or not a code exists. Reflection errors are printed and swallowed, so a
     * failed send never reaches the click handler. onCreateView leaves hasIrEmitter true below
     * KitKat only when writeIrsendMethod was found, so the invoke target is set whenever this
     * branch runs.
     */
    private void transmitLegacy(View v) {
        String irData = irCodes.get(v.getId());
        if (irData != null && hasIrEmitter) {
            try {
                writeIrsendMethod.invoke(irdaService, irData);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        } else if (!hasIrEmitter) {
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast),
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Splits the encoded string back into the carrier frequency and the duration array for
     * ConsumerIrManager; the toast and no-op rules are the same as in transmitLegacy.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void transmitIr(View v) {
        String irData = irCodes.get(v.getId());
        if (irData != null && hasIrEmitter) {
            // split drops the empty field after the final comma, so "30479,492,525," gives
            // ["30479","492","525"], size is 2 and irDataParsed becomes {492, 525}.
            String[] irDataArray = irData.split(",");
            int size = irDataArray.length - 1;
            int[] irDataParsed = new int[size];
            for (int i = 0; i < size; i++) {
                irDataParsed[i] = Integer.parseInt(irDataArray[i + 1]);
                Log.d("PATTERN", irDataArray[i + 1]);
            }
            try {
                // The first field is the frequency in hertz computed by encodePattern; an
                // IllegalArgumentException from transmit is printed instead of crashing the click.
                consumerIrManager.transmit(Integer.parseInt(irDataArray[0]),
                        irDataParsed);
                Log.d("FREQ", irDataArray[0]);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }

        } else if (!hasIrEmitter) {
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast),
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Looks up the "irda" system service and finds its write_irsend(String) by reflection. If that
     * method is absent, the stack trace is printed and writeIrsendMethod stays null, which
     * onCreateView turns into hasIrEmitter being false.
     */
    public void initLegacyIr() {
        irdaService = getActivity()
                .getSystemService("irda");

        // A null service would throw here. This method is only called when the package manager
        // reports an emitter or the "irda" service exists.
        Class<? extends Object> irdaClass = irdaService.getClass();
        String irsendMethod = "write_irsend";
        Class[] paramTypes = new Class[1];
        paramTypes[0] = String.class;

        try {
            // getMethod finds only public methods, inherited ones included, whose single parameter
            // is a String.
            writeIrsendMethod = irdaClass.getMethod(irsendMethod, paramTypes);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the system ConsumerIrManager for transmitIr; onCreateView calls it on every KitKat or
     * later device without checking hasIrEmitter, because transmitIr checks that flag before each
     * send.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void initConsumerIr() {
        consumerIrManager = (ConsumerIrManager) getActivity().getSystemService(
                Context.CONSUMER_IR_SERVICE);
    }

    /**
     * The order of steps matters: hasIrEmitter is set before the transmit setup at the end, which
     * reads it and below KitKat overwrites it, so moving the feature check after that branch would
     * discard the reflection result. Every one of the 29 buttons given this fragment as listener
     * also gets an irCodes entry, so a new button needs both a listener line and a put.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.view_flipper, container, false);

        flipperButton = rootView.findViewById(R.id.view_flipper_button);
        viewFlipper = rootView.findViewById(R.id.viewflipper);

        fadeInAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_in);
        fadeOutAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_out);
        viewFlipper.setInAnimation(fadeInAnimation);
        viewFlipper.setOutAnimation(fadeOutAnimation);
        // This button only cycles the flipper's child views with the fade animations; it is not
        // routed to onClick and sends no IR.
        flipperButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v){
                viewFlipper.showNext();
            }
        });


        //Проверяем наличие ИК-передатчика
        String CONSUMER_IR_SERVICE = "android.hardware.consumerir";
        // On KitKat and later this package-manager answer stays the final value of hasIrEmitter.
        hasIrEmitter = getActivity().getApplicationContext().getPackageManager()
                .hasSystemFeature(CONSUMER_IR_SERVICE);

        Button buttonMute = (Button) rootView.findViewById(R.id.mute);
        buttonMute.setOnClickListener(this);

        Button buttonOnOff = (Button) rootView.findViewById(R.id.powerOnOff);
        buttonOnOff.setOnClickListener(this);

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

        Button buttonIndex = (Button) rootView.findViewById(R.id.index);
        buttonIndex.setOnClickListener(this);

        Button buttonChList = (Button) rootView.findViewById(R.id.Ch_list);
        buttonChList.setOnClickListener(this);

        Button buttonOk_UP = (Button) rootView.findViewById(R.id.Ok_Up);
        buttonOk_UP.setOnClickListener(this);

        Button buttonVol = (Button) rootView.findViewById(R.id.volume_UP);
        buttonVol.setOnClickListener(this);

        Button buttonChUP = (Button) rootView.findViewById(R.id.channel_UP);
        buttonChUP.setOnClickListener(this);

        Button buttonOK_Left = (Button) rootView.findViewById(R.id.Ok_left);
        buttonOK_Left.setOnClickListener(this);

        Button buttonOK = (Button) rootView.findViewById(R.id.Ok);
        buttonOK.setOnClickListener(this);

        Button buttonOk_right = (Button) rootView.findViewById(R.id.Ok_right);
        buttonOk_right.setOnClickListener(this);

        Button buttonVolD = (Button) rootView.findViewById(R.id.volume_DOWN);
        buttonVolD.setOnClickListener(this);

        Button buttonChD = (Button) rootView.findViewById(R.id.channel_DOWN);
        buttonChD.setOnClickListener(this);

        Button buttonOkD = (Button) rootView.findViewById(R.id.OK_Down);
        buttonOkD.setOnClickListener(this);

        Button buttonMenu = (Button) rootView.findViewById(R.id.menu_full);
        buttonMenu.setOnClickListener(this);

        Button buttonRed = (Button) rootView.findViewById(R.id.red);
        buttonRed.setOnClickListener(this);

        Button buttonGreen = (Button) rootView.findViewById(R.id.green);
        buttonGreen.setOnClickListener(this);

        Button buttonBlue = (Button) rootView.findViewById(R.id.blue);
        buttonBlue.setOnClickListener(this);

        Button buttonYellow = (Button) rootView.findViewById(R.id.yellow);
        buttonYellow.setOnClickListener(this);

        // A fresh map is built each time the view is created, so no codes carry over from an
        // earlier view.
        irCodes = new SparseArray<String>();

        //POWER
        String powerOnOffSignal = "0000 0088 000B 000A 000F 004C 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 01AB 000F 004C 000F 001F 001E 001F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 019C";
        // Each signal is encoded once here, so a press only splits the stored string and parses
        // decimal values, never hex.
        irCodes.put(R.id.powerOnOff, encodePattern(powerOnOffSignal));

        //MUTE
        String muteSignal = "0000 0088 000B 000B 000F 004C 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 01AB 000F 004C 000F 000F 000F 001F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 019C";
        irCodes.put(R.id.mute, encodePattern(muteSignal));

        //AV
        String buttonAVSignal = "0000 0088 000B 000A 000F 004C 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 01AB 000F 004C 000F 001F 000F 000F 000F 000F 000F 000F 001E 001F 000F 000F 000F 000F 000F 000F 000F 019C";
        irCodes.put(R.id.buttonAV, encodePattern(buttonAVSignal));

        //1
        String button1Sig = "0000 0088 000B 000A 000F 004C 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 01AB 000F 004C 000F 000F 000F 001F 000F 000F 000F 000F 001E 001F 000F 000F 000F 000F 000F 000F 000F 019C";
        irCodes.put(R.id.button1, encodePattern(button1Sig));

        //2
        String button2Sig = "0000 0088 000B 0009 000F 004C 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 01AB 000F 004C 000F 001F 001E 001F 000F 000F 001E 001F 000F 000F 000F 000F 000F 000F 000F 019C";
        irCodes.put(R.id.button2, encodePattern(button2Sig));

        //3
        String button3Sig = "0000 0088 000B 000A 000F 004C 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 01AB 000F 004C 000F 000F 000F 000F 000F 001F 000F 000F 001E 001F 000F 000F 000F 000F 000F 000F 000F 019C";
        irCodes.put(R.id.button3, encodePattern(button3Sig));

        //4
        String button4Sig = "0000 0088 000B 0009 000F 004C 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 01AB 000F 004C 000F 001F 000F 000F 001E 001F 001E 001F 000F 000F 000F 000F 000F 000F 000F 019C";
        irCodes.put(R.id.button4, encodePattern(button4Sig));

        //5
        String button5Sig = "0000 0088 000B 0009 000F 004C 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 01AB 000F 004C 000F 000F 000F 001F 001E 001F 001E 001F 000F 000F 000F 000F 000F 000F 000F 019C";
        irCodes.put(R.id.button5, encodePattern(button5Sig));

        //6
        String button6Sig = "0000 0088 000B 0009 000F 004C 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 01AB 000F 004C 000F 001F 001E 0010 000F 001F 001E 001F 000F 000F 000F 000F 000F 000F 000F 019C";
        irCodes.put(R.id.button6, encodePattern(button6Sig));

        //7
        String button7Sig = "0000 0088 000B 000A 000F 004C 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 01AB 000F 004C 000F 000F 000F 000F 000F 000F 000F 001F 001E 001F 000F 000F 000F 000F 000F 000F 000F 019C";
        irCodes.put(R.id.button7, encodePattern(button7Sig));

        //8
        String button8Sig = "0000 0088 000B 000A 000F 004C 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 01AB 000F 004C 000F 001F 000F 000F 000F 000F 001E 0010 000F 001F 000F 000F 000F 000F 000F 000F 000F 019C";
        irCodes.put(R.id.button8, encodePattern(button8Sig));

        //9
        String button9Sig = "0000 0088 000B 000A 000F 004C 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 01AB 000F 004C 000F 000F 000F 001F 000F 000F 001E 0010 000F 001F 000F 000F 000F 000F 000F 000F 000F 019C";
        irCodes.put(R.id.button9, encodePattern(button9Sig));

        //0
        String button0Sig = "0000 0088 000B 000A 000F 004C 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 01AB 000F 004C 000F 001F 000F 000F 000F 000F 000F 000F 001E 001F 000F 000F 000F 000F 000F 000F 000F 019C";
        irCodes.put(R.id.button0, encodePattern(button0Sig));

        //INDEX
        String buttonIndexSig = "0000 0088 000B 0009 000F 004C 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 01AB 000F 004C 000F 001F 001E 001F 001E 0010 000F 000F 000F 001F 000F 000F 000F 000F 000F 019C";
        irCodes.put(R.id.index, encodePattern(buttonIndexSig));

        //CH LIST
        String buttonChlistSig = "0000 0088 000B 000A 000F 004C 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 01AB 000F 004C 000F 001F 000F 000F 001E 001F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 019C";
        irCodes.put(R.id.Ch_list, encodePattern(buttonChlistSig));

        //VOL+
        String buttonVolDSig = "0000 0088 000B 000A 000F 004C 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 01AB 000F 004C 000F 001F 000F 000F 000F 000F 001E 001F 000F 000F 000F 000F 000F 000F 000F 000F 000F 019C";
        irCodes.put(R.id.volume_UP, encodePattern(buttonVolDSig));

        //VOL-
        String buttonVolDDSig = "0000 0088 000B 000A 000F 004C 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 01AB 000F 004C 000F 000F 000F 001F 000F 000F 001E 001F 000F 000F 000F 000F 000F 000F 000F 000F 000F 019C";
        irCodes.put(R.id.volume_DOWN, encodePattern(buttonVolDDSig));

        //CH+
        String buttonChDSig = "0000 0088 000B 0008 000F 004C 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 01AB 000F 004C 000F 001F 001E 001F 001E 001F 001E 001F 000F 000F 000F 000F 000F 019C";
        irCodes.put(R.id.channel_UP, encodePattern(buttonChDSig));

        //CH-
        String buttonChDDSig = "0000 0088 000B 0009 000F 004C 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 01AB 000F 004C 000F 000F 000F 000F 000F 001F 001E 001F 001E 001F 000F 000F 000F 000F 000F 019C";
        irCodes.put(R.id.channel_DOWN, encodePattern(buttonChDDSig));

        //MENU
        String buttonMenuDSig = "0000 0088 000B 0009 000F 004C 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 01AB 000F 004C 000F 000F 000F 001F 001E 0010 000F 001F 001E 001F 000F 000F 000F 000F 000F 019C";
        irCodes.put(R.id.menu_full, encodePattern(buttonMenuDSig));

        //OK
        String buttonOkDSig = "0000 0088 000B 000B 000F 004C 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 01AB 000F 004C 000F 001F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 019C";
        irCodes.put(R.id.Ok, encodePattern(buttonOkDSig));

        //OK_LEFT
        String buttonLeftDSig = "0000 0088 000B 000A 000F 004C 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 01AB 000F 004C 000F 000F 000F 001F 000F 000F 001E 001F 000F 000F 000F 000F 000F 000F 000F 000F 000F 019C";
        irCodes.put(R.id.Ok_left, encodePattern(buttonLeftDSig));

        //OK_RIGHT
        String buttonRightDSig = "0000 0088 000B 000A 000F 004C 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 01AB 000F 004C 000F 001F 000F 000F 000F 000F 001E 001F 000F 000F 000F 000F 000F 000F 000F 000F 000F 019C";
        irCodes.put(R.id.Ok_right, encodePattern(buttonRightDSig));

        //OK_UP
        String buttonUPDSig = "0000 0088 000B 0008 000F 004C 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 01AB 000F 004C 000F 001F 001E 001F 001E 001F 001E 001F 000F 000F 000F 000F 000F 019C";
        irCodes.put(R.id.Ok_Up, encodePattern(buttonUPDSig));

        //OK_DOWN
        String buttonDownDSig = "0000 0088 000B 0009 000F 004C 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 01AB 000F 004C 000F 000F 000F 000F 000F 001F 001E 001F 001E 001F 000F 000F 000F 000F 000F 019C";
        irCodes.put(R.id.OK_Down, encodePattern(buttonDownDSig));

        //RED
        String buttonRedSig = "0000 0088 000B 0009 000F 004C 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 01AB 000F 004C 000F 001F 001E 001F 001E 0010 000F 000F 000F 001F 000F 000F 000F 000F 000F 019C";
        irCodes.put(R.id.red, encodePattern(buttonRedSig));

        //GREEN
        String buttonGREENSig = "0000 0088 000B 000A 000F 004C 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 01AB 000F 004C 000F 001F 001E 0010 000F 000F 000F 000F 000F 000F 000F 001F 000F 000F 000F 000F 000F 019C";
        irCodes.put(R.id.green, encodePattern(buttonGREENSig));

        //BLUE
        String buttonBlueSig = "0000 0088 000B 0009 000F 004C 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 01AB 000F 004C 000F 001F 001E 0010 000F 000F 000F 001F 001E 001F 000F 000F 000F 000F 000F 019C";
        irCodes.put(R.id.blue, encodePattern(buttonBlueSig));

        //YELLOW
        String buttonYellowSig = "0000 0088 000B 0009 000F 004C 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 01AB 000F 004C 000F 001F 001E 001F 001E 0010 000F 001F 000F 000F 000F 000F 000F 000F 000F 019C";
        irCodes.put(R.id.yellow, encodePattern(buttonYellowSig));

        // This split must match the one in onClick. KitKat and later always use ConsumerIrManager.
        // Below KitKat the reflected service is set up only when an emitter is reported or the
        // "irda" service exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // KitKat and later always take this branch, whatever the emitter flag says.
            initConsumerIr();
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT
                && (hasIrEmitter || getActivity().getSystemService("irda") != null)) {
            initLegacyIr();
            // From here on the flag means that write_irsend was found, so a reported emitter
            // without that method still shows the toast on every press.
            hasIrEmitter = writeIrsendMethod != null;
        }

        return rootView;
    }

    /**
     * Uses the same API-level test as the setup at the end of onCreateView, so each path only
     * touches the object its own setup created.
     */
    @Override
    public void onClick(View v) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            transmitIr(v);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            transmitLegacy(v);
        }
    }

    /**
     * Turns a space-separated hex signal into the comma string "header,duration,...," used by both
     * transmit methods. The input needs at least four tokens separated by single spaces, each
     * valid hex. Fewer tokens throw IndexOutOfBoundsException and bad hex throws
     * NumberFormatException, both inside onCreateView. The second token sets the frequency, the
     * first, third and fourth are dropped, and every remaining token is converted as a duration.
     */
    protected String encodePattern(String pattern) {
        int frequency;
        List<String> patternData = new ArrayList<String>(Arrays.asList(pattern
                .split(" ")));
        String encodedPattern = "";

        // The leading token is dropped without being read.
        patternData.remove(0);

        // Hex frequency word, so "0088" gives 136; it scales durations on the KitKat path and
        // produces the header value.
        frequency = Integer.parseInt(patternData.remove(0), 16);

        // The third and fourth tokens are removed unread, so the durations begin at the fifth
        // token.
        patternData.remove(0);
        patternData.remove(0);
        for (int i = 0; i < patternData.size(); i++) {
            // On API 19 before 4.4.3, each hex duration becomes its decimal value unchanged. On
            // later KitKat and up it is multiplied by the carrier period in microseconds (word ×
            // 0.241246, rounded), so with 0x0088 "0010" becomes 525. On HTC devices below KitKat
            // it is multiplied by 26, so "0010" becomes 16 × 26 = 416. On any other build the
            // token becomes its decimal value too.
            if (IrTiming.takesCycleCounts()) {
                // on KitKat before 4.4.3 the values are passed without scaling
                patternData.set(i,
                        Integer.toString(Integer.parseInt(patternData.get(i), 16)));
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // Math.round returns a long that is narrowed to int; even the largest four-digit
                // word, 0xFFFF, at frequency 136 gives about 2,150,167, well inside the int range.
                // "000F" becomes 15 × 32.809 ≈ 492.
                patternData
                        .set(i, Integer.toString((int) Math.round(Integer.parseInt(
                                patternData.get(i), 16) * frequency * 0.241246)));
            } else if (Build.MANUFACTURER.equalsIgnoreCase("HTC")) {
                // equalsIgnoreCase matches the manufacturer name in any letter case; on this path
                // "001E" becomes 30 × 26 = 780.
                patternData
                        .set(i, Integer.toString(Integer.parseInt(
                                patternData.get(i), 16) * 26));
            } else {
                patternData.set(i,
                        Integer.toString(Integer.parseInt(patternData.get(i), 16)));
            }
        }

        // Add frequency information at the start of the sequence of durations.
        patternData.add(0, Integer
                .toString((int) (1000000 / (frequency * 0.241246))));

        // The header is the frequency in hertz: with word 136 the period is 136 × 0.241246 ≈
        // 32.809, and 1000000 / 32.809 truncates to 30479. A frequency word of 0 divides by zero
        // in double arithmetic, and the cast turns the infinity into Integer.MAX_VALUE. Joining
        // leaves a comma after the last value, and transmitIr relies on split discarding that
        // trailing empty field.
        for (String value : patternData) {
            encodedPattern += value + ",";
        }

        // Each remaining token becomes one comma-terminated decimal value, so an input of n tokens
        // yields n − 3 values: four tokens are removed and the header is added.
        return encodedPattern;
    }
}
