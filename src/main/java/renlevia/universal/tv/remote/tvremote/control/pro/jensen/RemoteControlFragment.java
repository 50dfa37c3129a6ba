/*
 * Shows a remote-control screen whose pages sit in a ViewFlipper, and sends an infrared code when
 * one of its keys is pressed. onCreateView does all the setup in order: it wires the page flipper,
 * decides whether an emitter exists, registers the keys, converts each hex code string with
 * buildIrFrame into a "frequency,duration,...," string keyed by view id, and then prepares the
 * sender for the running API level. On a click, onClick looks up that string by the key's id. It
 * sends it through ConsumerIrManager on API 19 and up, or through a reflective write_irsend call
 * on the "irda" service below that. The hasIrEmitter, irCodes and sender fields are shared state,
 * and they must be set before any key is clicked.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.jensen;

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

/**
 * A single instance acts as the click listener for every remote key, and the view id is what
 * selects the code to send. The page-flip button is the exception and has its own anonymous
 * listener.
 */
public class RemoteControlFragment extends Fragment  implements View.OnClickListener  {

   /**
    * The container whose child pages the flip button cycles through, with fade animations between
    * them.
    */
   ViewFlipper viewFlipper;
   Animation fadeInAnimation, fadeOutAnimation;
   Button flipperButton;

    /**
     * Kept as a field so the whole view tree can be searched by id during setup.
     */
    View rootView;
    /**
     * Adds nothing beyond the base class, so the fields keep their references until the next
     * onCreateView replaces them.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment attaches the returned view to the container
        // itself.
        rootView = inflater.inflate(R.layout.view_flipper, container, false);
        flipperButton = rootView.findViewById(R.id.view_flipper_button);

        // bind flippers
         viewFlipper = rootView.findViewById(R.id.viewflipper);

        // load fade in and fade out animations from resources
         fadeInAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_in);
         // Both animations are loaded from the application context, so they do not hold a
         // reference to the activity.
         fadeOutAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_out);

        // set in and out animation to view flipper
        viewFlipper.setInAnimation(fadeInAnimation);
        // Once set, every showNext call fades the old page out while the new page fades in.
        viewFlipper.setOutAnimation(fadeOutAnimation);

        // using OnClick listener method of button for switching between views
        flipperButton.setOnClickListener(new View.OnClickListener() {
            // Each press shows the next page, and ViewFlipper wraps from the last page back to the
            // first.
            @Override
            public void onClick(View view) {
                // method to flip to next view
                viewFlipper.showNext();
            }

        });
        // Checked before the init step below, because initIrda runs only when this is true. The
        // send methods also read it on every click. Below API 19 the feature is never reported, so
        // the presence of the "irda" service counts.
        hasIrEmitter = Build.VERSION.SDK_INT >= 19
                ? getActivity().getApplicationContext().getPackageManager().hasSystemFeature("android.hardware.consumerir")
                : getActivity().getSystemService("irda") != null;

        // Every key below registers this fragment as its listener, so a key only produces a signal
        // if its id also has an entry in irCodes further down.
        Button muteButton = rootView.findViewById(R.id.mute);
        muteButton.setOnClickListener(this);
        Button powerBtn = rootView.findViewById(R.id.powerOnOff);
        powerBtn.setOnClickListener(this);
        Button buttonAV = rootView.findViewById(R.id.buttonAV);
        buttonAV.setOnClickListener(this);

        Button num0 = rootView.findViewById(R.id.button0);
        num0.setOnClickListener(this);
        Button num1 = rootView.findViewById(R.id.button1);
        num1.setOnClickListener(this);
        Button num2 = rootView.findViewById(R.id.button2);
        num2.setOnClickListener(this);
        Button num3 = rootView.findViewById(R.id.button3);
        num3.setOnClickListener(this);
        Button num4 = rootView.findViewById(R.id.button4);
        num4.setOnClickListener(this);
        Button num5 = rootView.findViewById(R.id.button5);
        num5.setOnClickListener(this);
        Button num6 = rootView.findViewById(R.id.button6);
        num6.setOnClickListener(this);
        Button num7 = rootView.findViewById(R.id.button7);
        num7.setOnClickListener(this);
        Button num8 = rootView.findViewById(R.id.button8);
        num8.setOnClickListener(this);
        Button num9 = rootView.findViewById(R.id.button9);
        num9.setOnClickListener(this);

        Button indexBtn = rootView.findViewById(R.id.index);
        indexBtn.setOnClickListener(this);
        Button chnlListBtn = rootView.findViewById(R.id.Ch_list);
        chnlListBtn.setOnClickListener(this);
        Button okUpBtn = rootView.findViewById(R.id.Ok_Up);
        okUpBtn.setOnClickListener(this);
        Button volumeUpBtn = rootView.findViewById(R.id.volume_UP);
        volumeUpBtn.setOnClickListener(this);
        Button chUpBtn = rootView.findViewById(R.id.channel_UP);
        chUpBtn.setOnClickListener(this);
        Button okLeftBtn = rootView.findViewById(R.id.Ok_left);
        okLeftBtn.setOnClickListener(this);
        // The Ok key gets the shared listener, but irCodes has no entry for R.id.Ok. A click on it
        // therefore sends nothing when an emitter exists and shows the toast when none does.
        Button okBtn = rootView.findViewById(R.id.Ok);
        okBtn.setOnClickListener(this);
        Button okRightBtn = rootView.findViewById(R.id.Ok_right);
        okRightBtn.setOnClickListener(this);
        Button volumeDownBtn = rootView.findViewById(R.id.volume_DOWN);
        volumeDownBtn.setOnClickListener(this);
        Button chDownBtn = rootView.findViewById(R.id.channel_DOWN);
        chDownBtn.setOnClickListener(this);
        Button okDownBtn = rootView.findViewById(R.id.OK_Down);
        okDownBtn.setOnClickListener(this);
        Button menuFullBtn = rootView.findViewById(R.id.menu_full);
        menuFullBtn.setOnClickListener(this);
        Button redBtn = rootView.findViewById(R.id.red);
        redBtn.setOnClickListener(this);
        Button greenBtn = rootView.findViewById(R.id.green);
        greenBtn.setOnClickListener(this);
        Button blueBtn = rootView.findViewById(R.id.blue);
        blueBtn.setOnClickListener(this);
        Button yellowBtn = rootView.findViewById(R.id.yellow);
        yellowBtn.setOnClickListener(this);


        // Maps each view id to a frame that is already converted, so the parsing and scaling
        // happen once per view creation and not on each click. The scale factor depends on the
        // device, which is why the conversion runs here at runtime and not ahead of time.
        irCodes = new SparseArray<>();

        // Each string is space-separated four-digit hex words. buildIrFrame drops the first word,
        // reads the second as the frequency word, drops the next two, and treats every remaining
        // word as a duration.
        irCodes.put(R.id.powerOnOff, buildIrFrame("0000 006D 0022 0002 0156 00AB 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0015 0040 0015 0040 0015 0040 0015 0015 0016 003F 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0016 0015 0015 0040 0015 0015 0016 003F 0016 003F 0016 003F 0016 0622 0157 0055 0016 0622"));
        irCodes.put(R.id.mute, buildIrFrame("0000 006E 0022 0002 0155 00AA 0015 0015 0016 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0040 0015 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0016 0015 0015 0040 0015 0015 0016 003F 0016 003F 0016 0015 0016 0015 0016 0015 0015 0040 0015 0015 0016 003F 0016 0015 0016 0015 0015 0040 0015 0040 0015 0040 0015 061A 0154 0055 0016 061A"));
        irCodes.put(R.id.buttonAV, buildIrFrame("0000 006D 0022 0002 0156 00AB 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0016 0015 0015 0016 003F 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0015 0015 0016 003F 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0622 0157 0055 0015 0622"));
        irCodes.put(R.id.button1, buildIrFrame("0000 006E 0022 0002 0155 00AA 0015 0015 0016 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0040 0015 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0016 0015 0015 0015 0016 003F 0016 0015 0016 003F 0016 0015 0016 003F 0016 0015 0015 0040 0015 0040 0015 0015 0016 003F 0016 0015 0016 003F 0016 0015 0015 0040 0015 061A 0154 0055 0016 061A"));
        irCodes.put(R.id.button2, buildIrFrame("0000 006E 0022 0002 0156 00AB 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0040 0015 0016 0015 0040 0015 0040 0015 003F 0016 003F 0016 003F 0016 003F 0016 0015 0016 003F 0016 0015 0016 003F 0016 0015 0015 0040 0015 0015 0016 003F 0016 0015 0016 0015 0015 0040 0015 0015 0016 003F 0016 0015 0016 003F 0016 0015 0015 0040 0015 061F 0154 0055 0016 061F"));
        irCodes.put(R.id.button3, buildIrFrame("0000 006E 0022 0002 0156 00AB 0015 0015 0016 0015 0016 0015 0015 0016 0015 0015 0016 0015 0016 0015 0015 0040 0015 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0016 0015 0015 0040 0015 0040 0015 0015 0016 003F 0016 0015 0016 003F 0016 0015 0015 0040 0015 0015 0016 0015 0016 003F 0016 0015 0015 0040 0015 0016 0015 0040 0015 061F 0155 0055 0016 061F"));
        irCodes.put(R.id.button4, buildIrFrame("0000 006D 0022 0002 0155 00AB 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0015 0016 0015 0040 0015 0040 0015 0040 0015 0015 0016 003F 0016 0015 0016 003F 0016 0015 0015 0015 0016 0015 0016 0015 0015 0040 0015 0015 0016 003F 0016 0015 0016 003F 0016 0620 0156 0055 0015 0620"));
        irCodes.put(R.id.button5, buildIrFrame("0000 006D 0022 0002 0155 00AB 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0015 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0015 0016 003F 0016 0015 0016 003F 0016 003F 0016 003F 0016 0015 0015 0016 0015 0040 0015 0015 0016 003F 0016 0621 0156 0055 0016 0621"));
        irCodes.put(R.id.button6, buildIrFrame("0000 006D 0022 0002 0155 00AB 0016 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0015 0040 0015 0015 0016 0015 0016 003F 0016 003F 0016 0015 0015 0040 0015 0016 0015 0015 0016 003F 0016 003F 0016 0015 0016 0015 0015 0040 0015 0015 0016 003F 0016 0623 0155 0055 0016 0623"));
        irCodes.put(R.id.button7, buildIrFrame("0000 006D 0022 0002 0155 00AB 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0016 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0040 0015 0015 0016 0015 0016 003F 0016 003F 0016 003F 0016 0621 0156 0055 0015 0621"));
        irCodes.put(R.id.button8, buildIrFrame("0000 006D 0022 0002 0156 00AB 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0016 0015 0040 0015 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0016 003F 0016 003F 0015 0016 0015 0040 0015 0040 0015 0015 0016 003F 0016 0015 0016 0015 0015 0015 0016 003F 0016 0015 0016 0015 0015 0040 0015 0015 0016 003F 0016 0623 0155 0055 0016 0623"));
        irCodes.put(R.id.button9, buildIrFrame("0000 006E 0022 0002 0155 00AA 0016 0015 0015 0015 0016 0015 0016 0015 0015 0016 0015 0015 0016 0015 0016 003F 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0016 003F 0016 0015 0016 0015 0015 0040 0015 0040 0015 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 003F 0016 0015 0016 0015 0016 003F 0016 003F 0016 003F 0015 061B 0155 0055 0015 061B"));
        irCodes.put(R.id.button0, buildIrFrame("0000 006E 0022 0002 0155 00AB 0016 0015 0015 0016 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0016 0015 0016 003F 0016 0015 0015 0040 0015 0040 0015 0015 0016 003F 0016 0015 0016 003F 0016 0015 0016 003F 0016 0015 0015 0015 0016 003F 0016 0015 0016 003F 0016 0620 0156 0055 0015 0620"));
        irCodes.put(R.id.index, buildIrFrame("0000 006D 0022 0002 0155 00AB 0016 0015 0015 0015 0016 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0016 0015 0016 003F 0016 003F 0016 0015 0015 0016 0015 0015 0016 0015 0016 003F 0016 003F 0016 0621 0156 0055 0016 0E44"));
        irCodes.put(R.id.Ch_list, buildIrFrame("0000 006E 0022 0002 0156 00AB 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0016 0015 0015 0040 0015 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0016 003F 0016 0015 0016 003F 0016 0015 0015 0015 0016 0015 0016 0015 0015 0040 0015 0015 0016 003F 0016 0621 0155 0055 0016 0E3E"));
        irCodes.put(R.id.volume_UP, buildIrFrame("0000 006E 0022 0002 0155 00AB 0015 0016 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0040 0015 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0016 0015 0015 0016 0015 0040 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 003F 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 061D 0154 0055 0016 061D"));
        irCodes.put(R.id.volume_DOWN, buildIrFrame("0000 006E 0022 0002 0156 00AB 0015 0015 0016 0015 0016 0015 0015 0016 0015 0015 0016 0015 0016 0015 0015 0040 0015 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0016 003F 0016 0015 0015 0040 0015 0015 0016 0015 0016 0015 0015 0016 0015 0015 0016 0015 0016 003F 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 061E 0155 0055 0016 061E"));
        irCodes.put(R.id.channel_UP, buildIrFrame("0000 006D 0022 0002 0156 00AB 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0015 0015 0016 003F 0016 0015 0016 003F 0016 0015 0015 0015 0016 0015 0016 0015 0015 0040 0015 0016 0015 0040 0015 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 0621 0156 0055 0016 0621"));
        irCodes.put(R.id.channel_DOWN, buildIrFrame("0000 006E 0022 0002 0155 00AB 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0015 0040 0015 0040 0015 0016 0015 0015 0016 0015 0016 003F 0016 003F 0016 0015 0015 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0015 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 0620 0156 0055 0015 0620"));
        irCodes.put(R.id.menu_full, buildIrFrame("0000 006D 0022 0002 0155 00AB 0016 0015 0016 0015 0015 0016 0015 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0015 0040 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0621 0156 0055 0016 0621"));
        irCodes.put(R.id.Ok_left, buildIrFrame("0000 006E 0022 0002 0156 00AB 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0016 003F 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0016 003F 0016 0015 0016 0015 0015 0015 0016 003F 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 003F 0016 003F 0016 0015 0015 0040 0015 0040 0015 0040 0015 061D 0156 0054 0016 061D"));
        irCodes.put(R.id.Ok_right, buildIrFrame("0000 006D 0022 0002 0156 00AB 0016 0015 0015 0015 0016 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 0015 0015 0016 0015 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0016 003F 0016 003F 0016 003F 0016 0621 0156 0055 0015 0621"));
        irCodes.put(R.id.Ok_Up, buildIrFrame("0000 006D 0022 0002 0155 00AB 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0016 0015 0016 0015 0016 0015 0015 0040 0015 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 003F 0016 003F 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 0621 0156 0055 0016 0E43"));
        irCodes.put(R.id.OK_Down, buildIrFrame("0000 006D 0022 0002 0155 00AB 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0016 0015 0016 0015 0015 0016 0015 0015 0016 003F 0016 0015 0016 0015 0015 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0016 003F 0016 003F 0016 003F 0016 0621 0156 0055 0015 0621"));
        irCodes.put(R.id.red, buildIrFrame("0000 006D 0022 0002 0156 00AB 0016 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0015 0015 0016 003F 0016 0015 0016 0015 0015 0040 0015 0040 0015 0016 0015 0015 0016 003F 0016 0015 0016 003F 0016 003F 0016 0015 0015 0015 0016 003F 0016 003F 0016 0624 0156 0055 0016 0624"));
        irCodes.put(R.id.green, buildIrFrame("0000 006D 0022 0002 0155 00AB 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0016 0015 0015 0016 003F 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0015 0040 0015 0040 0015 0015 0016 003F 0016 003F 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0040 0015 0015 0016 0015 0016 003F 0016 003F 0016 003F 0016 0620 0156 0055 0016 0620"));
        irCodes.put(R.id.blue, buildIrFrame("0000 006D 0022 0002 0155 00AB 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0015 0015 0016 003F 0016 003F 0016 003F 0016 0015 0016 0015 0015 0040 0015 0015 0016 003F 0016 0015 0016 0015 0015 0015 0016 003F 0016 003F 0016 0015 0016 003F 0016 0620 0156 0055 0016 0620"));
        irCodes.put(R.id.yellow, buildIrFrame("0000 006D 0022 0002 0156 00AB 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0016 0015 0015 0040 0015 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0016 003F 0016 003F 0016 003F 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0016 0015 0040 0015 0040 0015 0040 0015 003F 0016 003F 0016 0623 0155 0055 0016 0623"));



        // check what method to use depending on Android version
        if (Build.VERSION.SDK_INT >= 19) {
            // This runs whether or not an emitter was found, so consumerIrManager may be set on a
            // device without one. The send path checks hasIrEmitter before it touches the manager.
            initConsumerIr();
        } else if (Build.VERSION.SDK_INT < 19 && hasIrEmitter) {
            // Only reached when the "irda" service was found, so initIrda always gets a non-null
            // service object.
            initIrda();
        }

        return rootView;
    }

    @TargetApi(23)
    public void initConsumerIr() {
       // Stores the manager for sendViaConsumerIr. Nothing else here reads it.
       consumerIrManager = (ConsumerIrManager) getActivity().getSystemService("consumer_ir");
    }

    /**
     * Send an IR signal via Consumer IR
     */
    @TargetApi(23)
    private void sendViaConsumerIr(View v) {
        // Returns null for an id that has no entry, and the null check below then skips
        // transmission.
        String irFrame = irCodes.get(v.getId());

        if (irFrame != null && hasIrEmitter) {
            // The frame has the form "carrier,d1,d2,...,". Java's split drops the trailing empty
            // string, so element 0 is the carrier and the rest are durations. For example,
            // "41451,416,416," splits into three parts, which gives a carrier of 41451 and the
            // pattern [416, 416].
            String[] pattern_pre = irFrame.split(",");
            // One element shorter than the split result, because index 0 is the carrier and not
            // part of the pattern.
            int pattern[] = new int[pattern_pre.length-1];
            for (int i=1; i<pattern_pre.length; i++) {
                pattern[i-1] = Integer.parseInt(pattern_pre[i]);
                Log.d("PATTERN", pattern_pre[i]);
            }
            try {
                // The carrier and the pattern were both produced by Integer.toString in
                // buildIrFrame, so the parseInt calls here see decimal digits. If transmit rejects
                // the arguments with IllegalArgumentException, the error is only printed and the
                // click has no other effect.
                consumerIrManager.transmit(Integer.parseInt(pattern_pre[0]), pattern);  // try to transmit the pattern
                Log.d("FREQ", pattern_pre[0]);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        } else if (!hasIrEmitter) {
            // Shown on every key press while no emitter is known, so the user gets the message
            // again each time.
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();  // display error if the device doesn't feature an IR emitter
        }
    }


    ////////////////////////// IRDA

    Object irdaService;
    /**
     * Filled by initIrda. If the lookup failed it stays null, but hasIrEmitter is also cleared
     * then, so sendViaIrda never invokes it.
     */
    Method irsendMethod;

    /**
     * Looks up a write_irsend method that takes one String on whatever object the "irda" service
     * returns. A missing method is logged and then treated as having no emitter.
     */
    public void initIrda() {
        // Not null here, because onCreateView calls this method only when the same service lookup
        // returned a non-null object.
        irdaService= getActivity().getSystemService("irda");
        Class c = irdaService.getClass();
        Class[] paramString = new Class[1];
        paramString[0] = String.class;
        try {
            // getMethod finds only public methods, inherited ones included, with exactly one
            // String parameter.
            irsendMethod = c.getMethod("write_irsend", paramString);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            // Clearing the flag sends later clicks to the toast branch and keeps the null method
            // from being invoked.
            hasIrEmitter = false;
        }
    }

    /**
     * Send an IR signal via IRDA
     */
    private void sendViaIrda(View v) {
        // Same lookup as the ConsumerIr path, so an id without a code is silently ignored.
        String irFrame = irCodes.get(v.getId());

        if(irFrame != null && hasIrEmitter) {
            try {
                // Passes the whole comma-joined frame from buildIrFrame, trailing comma included,
                // as a single string. It is not split into numbers the way the ConsumerIr path
                // does it.
                irsendMethod.invoke(irdaService, irFrame);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                // Wraps any exception thrown inside write_irsend itself. It is printed like the
                // other two failures, and the click ends quietly.
                e.printStackTrace();
            }
        } else if (!hasIrEmitter) {
            // Same toast as the ConsumerIr path, shown when the emitter check in onCreateView
            // failed or when initIrda could not find write_irsend.
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();
        }
    }

    ////////////////////////

        ConsumerIrManager consumerIrManager;
        /**
         * A boxed value that is null until onCreateView assigns it. The assignment comes before
         * any key listener is registered, so a click always sees a value. initIrda can later turn
         * it false.
         */
        Boolean hasIrEmitter;
        /**
         * Keyed by view id, and each value is a buildIrFrame result in the form
         * "carrier,d1,d2,...,".
         */
        SparseArray<String> irCodes;

    /**
     * Handle clicks from all buttons
     * @param v The View that was clicked
     */
    @Override
    public void onClick(View v) {
        // Uses the same API-19 threshold as the setup in onCreateView, so each click goes to the
        // sender that was actually prepared.
        if (Build.VERSION.SDK_INT >= 19) {
            sendViaConsumerIr(v);
        } else if (Build.VERSION.SDK_INT < 19) {
            sendViaIrda(v);
        }
    }





    /**
     * Helper method to convert IR frames to a useable format
     * @param irFrame IR data in the Frame format
     * @return        IR data, translated to a pattern
     */

     protected String buildIrFrame(String irFrame) {
        // The array-backed list from Arrays.asList has a fixed size, so it is copied into an
        // ArrayList because the header removals below would otherwise throw
        // UnsupportedOperationException. Splitting on a single space means the words must be
        // separated by exactly one space each.
        List<String> listFrame = new ArrayList<>(Arrays.asList(irFrame.split(" ")));

        // remove the format word
        listFrame.remove(0);

        // frequency of pattern
        int frequency = Integer.parseInt(listFrame.remove(0),16);
        // remove frame count for frame 1
        listFrame.remove(0);
        // remove frame count for frame 2
        listFrame.remove(0);


        // convert each human readable number to pattern count number
        for(int c = 0; c < listFrame.size(); c++) {
            // Chosen again on every pass through the loop, although none of its inputs change
            // during the loop.
            int multiplyBy;
            // The scale is chosen in the order written, so an HTC device on API 19 before 4.4.3
            // gets 1, not 26. On API 19 and up some scale always applies, so the ConsumerIr path only ever
            // gets decimal numbers. Below API 19 on a non-HTC device the words are converted to
            // decimal with scale 1, like the frequency in front.
            if (IrTiming.takesCycleCounts())  multiplyBy = 1; else if (Build.VERSION.SDK_INT >= 19 || Build.MANUFACTURER.equalsIgnoreCase("HTC")) multiplyBy = 26; else multiplyBy = 1; // other devices keep the count as written

            // Each remaining word is parsed as hex and multiplied by the scale. For example, the
            // word 0010 parses to 16, which becomes 416 with a scale of 26 and stays 16 with a
            // scale of 1.
            listFrame.set(c, Integer.toString(multiplyBy * Integer.parseInt(listFrame.get(c),16)) );
        }

        // prepend the carrier frequency computed from the frequency word
            listFrame.add(0, Integer.toString((int) (1000000 / (frequency * 0.241246))));

        // Place the frame onto a single line, ready for injection to IRDA
        String irJoin = "";
        // Appends a comma after every element, the last one too. The split in sendViaConsumerIr
        // ignores that trailing comma, while the irda path receives it unchanged.
        for (String pulse : listFrame) irJoin += pulse+",";

        // The carrier is computed as 1000000 / (frequency × 0.241246), truncated by the int cast.
        // For example, a frequency word of 0064 (100) gives 1000000 / 24.1246, which is about
        // 41451.5, so the carrier is 41451.
        return irJoin;
    }


}
