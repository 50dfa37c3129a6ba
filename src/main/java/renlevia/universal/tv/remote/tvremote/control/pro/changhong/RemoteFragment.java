/*
 * Shows a flippable TV remote layout and sends an infrared signal when one of its buttons is
 * tapped. onCreateView inflates the layout and wires 29 buttons to this fragment as click
 * listener. It converts each button's Pronto hex string with buildTransmitPattern into a
 * comma-separated "frequency,duration,...," string stored in codesByButtonId, then sets up either
 * ConsumerIrManager (API 19+) or a reflected "irda" service method (below 19). onClick routes by
 * API level to transmitWithConsumerIr, which parses that string back into ints, or to
 * sendIrLegacy, which hands the string over as is. hasIrEmitter is shared by both send paths and
 * decides between transmitting and showing a toast.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.changhong;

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

public class RemoteFragment extends Fragment implements View.OnClickListener{

    /**
     * Inflated layout; every button lookup in onCreateView is made against it, so it must be
     * assigned first.
     */
    View rootView;

    /**
     * Switches between the layout's pages on each tap of flipperButton, using the fade animations
     * below.
     */
    ViewFlipper viewFlipper;
    Button flipperButton;
    /**
     * Loaded once from the platform fade_in and fade_out resources and reused for every flip.
     */
    Animation fadeInAnimation;
    Animation fadeOutAnimation;

    /**
     * Maps a button's view id to the string built by buildTransmitPattern, a frequency followed by
     * durations with a comma after each. It is filled once in onCreateView and only read
     * afterwards.
     */
    SparseArray<String> codesByButtonId;
    /**
     * Starts as whether the platform reports the consumer IR feature; below API 19 it is
     * overwritten with whether write_irsend was found. Both send paths show a toast instead of
     * sending when it is false.
     */
    Boolean hasIrEmitter;
    /**
     * Assigned only on API 19+ by initConsumerIr and used only by transmitWithConsumerIr.
     */
    ConsumerIrManager consumerIrManager;
    /**
     * The "write_irsend(String)" method found by reflection in initLegacyIr; it stays null when
     * the service or the method is missing.
     */
    Method writeIrsendMethod;
    /**
     * The object returned for the "irda" system service, used as the receiver when
     * writeIrsendMethod is invoked.
     */
    Object irdaService;

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    /**
     * Builds the view in a fixed order: views and listeners, the feature check, the code table,
     * then IR setup, which may replace hasIrEmitter. getContext and getActivity are non-null here
     * because the fragment is attached while its view is created.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.view_flipper, container, false);

        // This button gets its own anonymous listener rather than this fragment, so its taps never
        // reach the IR send path.
        flipperButton = rootView.findViewById(R.id.view_flipper_button);

        viewFlipper = rootView.findViewById(R.id.viewflipper);
        // The application context is used so the loaded animations hold no reference to the
        // activity.
        fadeInAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_in);
        fadeOutAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_out);
        viewFlipper.setInAnimation(fadeInAnimation);
        viewFlipper.setOutAnimation(fadeOutAnimation);

        // Each tap moves the flipper to its next page, wrapping back to the first after the last.
        flipperButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewFlipper.showNext();
            }
        });

        // Read before IR setup so the API 19+ path keeps this value; below 19 it is replaced once
        // the legacy lookup is done.
        hasIrEmitter = getActivity().getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CONSUMER_IR);

        // Every button below shares this fragment as listener, and onClick tells them apart only
        // by view id, which is the key into codesByButtonId. A button added here needs a matching
        // entry in the table or its tap sends nothing.
        Button button = rootView.findViewById(R.id.mute);
        button.setOnClickListener(this);
        Button button3 = rootView.findViewById(R.id.powerOnOff);
        button3.setOnClickListener(this);
        Button button4 = rootView.findViewById(R.id.buttonAV);
        button4.setOnClickListener(this);
        Button button5 = rootView.findViewById(R.id.button0);
        button5.setOnClickListener(this);
        Button button6 = rootView.findViewById(R.id.button1);
        button6.setOnClickListener(this);
        Button button7 = rootView.findViewById(R.id.button2);
        button7.setOnClickListener(this);
        Button button8 = rootView.findViewById(R.id.button3);
        button8.setOnClickListener(this);
        Button button9 = rootView.findViewById(R.id.button4);
        button9.setOnClickListener(this);
        Button button10 = rootView.findViewById(R.id.button5);
        button10.setOnClickListener(this);
        Button button11 = rootView.findViewById(R.id.button6);
        button11.setOnClickListener(this);
        Button button12 = rootView.findViewById(R.id.button7);
        button12.setOnClickListener(this);
        Button button13 = rootView.findViewById(R.id.button8);
        button13.setOnClickListener(this);
        Button button14 = rootView.findViewById(R.id.button9);
        button14.setOnClickListener(this);
        Button button15 = rootView.findViewById(R.id.index);
        button15.setOnClickListener(this);
        Button button16 = rootView.findViewById(R.id.Ch_list);
        button16.setOnClickListener(this);
        Button button17 = rootView.findViewById(R.id.Ok_Up);
        button17.setOnClickListener(this);
        Button button18 = rootView.findViewById(R.id.volume_UP);
        button18.setOnClickListener(this);
        Button button19 = rootView.findViewById(R.id.channel_UP);
        button19.setOnClickListener(this);
        Button button20 = rootView.findViewById(R.id.Ok_left);
        button20.setOnClickListener(this);
        Button button21 = rootView.findViewById(R.id.Ok);
        button21.setOnClickListener(this);
        Button button22 = rootView.findViewById(R.id.Ok_right);
        button22.setOnClickListener(this);
        Button button23 = rootView.findViewById(R.id.volume_DOWN);
        button23.setOnClickListener(this);
        Button button24 = rootView.findViewById(R.id.channel_DOWN);
        button24.setOnClickListener(this);
        Button button25 = rootView.findViewById(R.id.OK_Down);
        button25.setOnClickListener(this);
        Button button26 = rootView.findViewById(R.id.menu_full);
        button26.setOnClickListener(this);
        Button button27 = rootView.findViewById(R.id.red);
        button27.setOnClickListener(this);
        Button button28 = rootView.findViewById(R.id.green);
        button28.setOnClickListener(this);
        Button button29 = rootView.findViewById(R.id.blue);
        button29.setOnClickListener(this);
        Button button30 = rootView.findViewById(R.id.yellow);
        button30.setOnClickListener(this);

        // Keyed by int view id, and each of the 29 buttons wired above has exactly one entry; a
        // second put for the same id would replace the first.
        codesByButtonId = new SparseArray<String>();
        // Each conversion runs once here, so the API and manufacturer branch taken inside
        // buildTransmitPattern is fixed for the life of this view. Every string must be hex words
        // separated by single spaces, with the first four words read as a header.
        codesByButtonId.put(R.id.powerOnOff, buildTransmitPattern("0000 006D 0000 0024 0156 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 05FD 0156 0055 0015 04D8"));
        codesByButtonId.put(R.id.mute, buildTransmitPattern("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 05FD 0156 0055 0015 0E4E"));
        codesByButtonId.put(R.id.buttonAV, buildTransmitPattern("0000 006D 0000 0024 0156 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 05FD 0156 0055 0015 04D8"));
        codesByButtonId.put(R.id.button1, buildTransmitPattern("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 05FE 0156 0055 0015 0E4E"));
        codesByButtonId.put(R.id.button2, buildTransmitPattern("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 05FD 0156 0055 0015 0E4E"));
        codesByButtonId.put(R.id.button3, buildTransmitPattern("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 05FD 0156 0055 0015 0E4D"));
        codesByButtonId.put(R.id.button4, buildTransmitPattern("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 05FD 0156 0055 0015 0E4E"));
        codesByButtonId.put(R.id.button5, buildTransmitPattern("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 05FD 0156 0055 0015 0E4D"));
        codesByButtonId.put(R.id.button6, buildTransmitPattern("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 05FE 0156 0055 0015 0E4E"));
        codesByButtonId.put(R.id.button7, buildTransmitPattern("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 05FD 0156 0055 0015 0E4D"));
        codesByButtonId.put(R.id.button8, buildTransmitPattern("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 05FD 0156 0055 0015 0E4E"));
        codesByButtonId.put(R.id.button9, buildTransmitPattern("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 05FE 0156 0055 0015 0E4E"));
        codesByButtonId.put(R.id.button0, buildTransmitPattern("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 05FD 0156 0055 0015 0E4D"));
        codesByButtonId.put(R.id.index, buildTransmitPattern("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 05FD 0156 0055 0015 0E4E"));
        codesByButtonId.put(R.id.Ch_list, buildTransmitPattern("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 05FD 0156 0055 0015 0E4D"));
        codesByButtonId.put(R.id.volume_UP, buildTransmitPattern("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 05FE 0156 0055 0015 0E4E"));
        codesByButtonId.put(R.id.volume_DOWN, buildTransmitPattern("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 05FD 0156 0055 0015 0E4D"));
        codesByButtonId.put(R.id.channel_UP, buildTransmitPattern("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 05FD 0156 0055 0015 0E4E"));
        codesByButtonId.put(R.id.channel_DOWN, buildTransmitPattern("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 05FD 0156 0055 0015 0E4D"));
        codesByButtonId.put(R.id.menu_full, buildTransmitPattern("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 05FD 0156 0055 0015 0E4D"));
        codesByButtonId.put(R.id.Ok, buildTransmitPattern("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 05FD 0156 0055 0015 0E4D"));
        codesByButtonId.put(R.id.Ok_left, buildTransmitPattern("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 05FD 0156 0055 0015 0E4E"));
        codesByButtonId.put(R.id.Ok_right, buildTransmitPattern("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 05FD 0156 0055 0015 0E4D"));
        codesByButtonId.put(R.id.Ok_Up, buildTransmitPattern("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 05FD 0156 0055 0015 0E4E"));
        codesByButtonId.put(R.id.OK_Down, buildTransmitPattern("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 05FD 0156 0055 0015 0E4E"));
        codesByButtonId.put(R.id.red, buildTransmitPattern("0000 006D 0000 0024 0156 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 05FD 0156 0055 0015 04D8"));
        codesByButtonId.put(R.id.green, buildTransmitPattern("0000 006D 0000 0024 0157 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 05FD 0157 0055 0015 04D8"));
        codesByButtonId.put(R.id.blue, buildTransmitPattern("0000 006D 0000 0024 0156 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 05FD 0156 0055 0015 04D8"));
        codesByButtonId.put(R.id.yellow, buildTransmitPattern("0000 006D 0000 0024 0156 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 05FD 0156 0055 0015 04D8"));

        // On API 19+ the manager is fetched whether or not the feature is reported. Below 19 the
        // feature cannot be reported, so the legacy method is looked up when an "irda" service
        // exists, and hasIrEmitter then follows whether writeIrsendMethod was found. sendIrLegacy's
        // hasIrEmitter check keeps a null method from being used.
        if (Build.VERSION.SDK_INT >= 19) {
            initConsumerIr();
        } else if (Build.VERSION.SDK_INT < 19) {
            // getSystemService returns null when no service has this name; initLegacyIr is then
            // skipped and writeIrsendMethod stays null, which turns hasIrEmitter false below.
            if (getActivity().getSystemService("irda") != null) {
                initLegacyIr();
            }
            hasIrEmitter = writeIrsendMethod != null;
        }

        return rootView;
    }

    /**
     * Handles the 29 code buttons only. The API check repeats the one in onCreateView, so the send
     * path always matches the IR handle that was set up there.
     */
    public void onClick(View view) {

        if (Build.VERSION.SDK_INT >= 19) {
            transmitWithConsumerIr(view);
        } else if (Build.VERSION.SDK_INT < 19) {
            sendIrLegacy(view);
        }

    }

    private void sendIrLegacy(View view) {
        // Null only for an id outside the table, since every button wired to this listener has an
        // entry.
        String pattern = codesByButtonId.get(view.getId());
        if (pattern != null && hasIrEmitter) {

            try {
                // The string is passed exactly as built, trailing comma included. Any failure of
                // the reflective call is printed and the tap has no other effect.
                writeIrsendMethod.invoke(irdaService, pattern);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        } else if (!hasIrEmitter) {
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Called on every API 19+ device; the annotation only keeps lint from flagging the
     * ConsumerIrManager calls.
     */
    @TargetApi(23)
    private void transmitWithConsumerIr(View view) {
        String pattern = codesByButtonId.get(view.getId());
        if (pattern != null && hasIrEmitter) {
            // split drops trailing empty strings, so the final comma adds no element. For example
            // "38028,21,21," gives three parts: the frequency at index 0 and two durations, so
            // patternArray gets length 2.
            String[] pats = pattern.split(",");
            int[] patternArray = new int[pats.length - 1];
            for (int i = 0; i < patternArray.length; i++) {
                // Each duration is shifted down one index so the frequency in pats[0] is left out,
                // and each one is logged separately.
                patternArray[i] = Integer.parseInt(pats[i + 1]);
                Log.d("PATTERN", pats[i + 1]);
            }
            try {
                // The first part is passed as the carrier frequency. Only IllegalArgumentException
                // is caught; it is printed and nothing is sent.
                consumerIrManager.transmit(Integer.parseInt(pats[0]), patternArray);
                Log.d("FREQ", pats[0]);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        } else if (!hasIrEmitter) {
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();
        }
    }

    // Converts a Pronto hex code into "frequency,duration,duration,...," for the IR transmitter.
    protected String buildTransmitPattern(final String pattern) {
        // Copied into an ArrayList because the list from Arrays.asList has a fixed size, and the
        // remove and add calls below would fail on it.
        List<String> patternLengths = new ArrayList<String>(Arrays.asList(pattern.split(" ")));
        // Removing index 0 four times drops the four header words, keeping the second as hz. For
        // "0000 006D 0022 0002 0156 ...", hz becomes 0x6D = 109 and the list then starts at
        // "0156".
        patternLengths.remove(0);
        int hz = Integer.parseInt(patternLengths.remove(0), 16);
        patternLengths.remove(0);
        patternLengths.remove(0);
        // Rewrites every remaining word in place as a decimal string, keeping order, so durations
        // stay in the sequence given.
        for (int i = 0; i < patternLengths.size(); i++) {
            // On 19 before 4.4.3 each word becomes its plain decimal value, e.g. "0015" becomes 21.
            // From 4.4.3 on, or on any HTC device below 19, it is also multiplied by 26, e.g.
            // "0015" becomes 546. This check comes first, so HTC devices on 19 before 4.4.3 get
            // plain values. Below 19 on other makers the words also get plain decimal values,
            // which is the form sendIrLegacy passes on.
            if (IrTiming.takesCycleCounts()) {
                patternLengths.set(i, Integer.toString(Integer.parseInt(patternLengths.get(i), 16)));
            } else if (Build.VERSION.SDK_INT >= 19 || Build.MANUFACTURER.equalsIgnoreCase("HTC")) {
                patternLengths.set(i, Integer.toString(Integer.parseInt(patternLengths.get(i), 16) * 26));
            } else {
                patternLengths.set(i, Integer.toString(Integer.parseInt(patternLengths.get(i), 16)));
            }
        }
        // For hz 109: 109 * 0.241246 = 26.2958..., and 1000000 divided by that is about 38028.9,
        // which the cast truncates to 38028. A hz of zero would give infinity, and the cast turns
        // that into Integer.MAX_VALUE.
        double unit = 1000000 / (hz * 0.241246);
        // Inserted at index 0 so the frequency leads the string and is read back as pats[0] in
        // transmitWithConsumerIr.
        patternLengths.add(0, Integer.toString((int) (unit)));

        String fPattern = "";

        // Every element, including the last, is followed by a comma, so the result always ends
        // with ",".
        for (String s : patternLengths) {
            fPattern += s + ",";
        }

        return fPattern;
    }

    /**
     * Must be called only when the "irda" service exists, because getClass on a null service would
     * throw NullPointerException; onCreateView checks this first. getMethod finds only public
     * methods, inherited ones included.
     */
    public void initLegacyIr() {
        irdaService = getActivity().getSystemService("irda");
        Class irdaClass = irdaService.getClass();
        Class[] parameterTypes = {String.class};
        try {
            // On NoSuchMethodException the field stays null, and onCreateView then sets
            // hasIrEmitter to false.
            writeIrsendMethod = irdaClass.getMethod("write_irsend", parameterTypes);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    @TargetApi(23)
    public void initConsumerIr() {
        // The generic system-service lookup is cast to ConsumerIrManager and kept for every later
        // transmit.
        consumerIrManager = (ConsumerIrManager) getActivity().getSystemService(Context.CONSUMER_IR_SERVICE);
    }
}
