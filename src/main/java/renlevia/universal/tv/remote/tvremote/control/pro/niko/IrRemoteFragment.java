/*
 * Drives a TV remote screen. onCreateView inflates a flipping layout and makes this fragment the
 * click listener for every remote button. It then decides whether the device can send infrared,
 * and turns one Pronto hex string per button into a comma separated frequency-and-durations string
 * stored in buttonCodes. On api 19 and up it fetches ConsumerIrManager; below that, and only when
 * an "irda" service exists, it looks up write_irsend by reflection. Each click reads its button's
 * string from buttonCodes and hands it to sendIrConsumer or sendIrReflective by api level. Both
 * senders share hasIrBlaster, so onCreateView must run before any click.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.niko;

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
 * Serves as the single click listener for all remote buttons, telling them apart by view id; the
 * next-page button gets its own anonymous listener instead.
 */
public class IrRemoteFragment extends Fragment implements View.OnClickListener {

Boolean hasIrBlaster; // does device have IR blaster
/**
 * Filled only in onCreateView with the output of buildIrPattern, not raw Pronto text; get()
 * returns null for any id that has no entry.
 */
SparseArray<String> buttonCodes; // key = button id; value = ir pattern

// Reflection variables
Object irService; // holds the "irda" system service
/**
 * Set only by initIrReflection; if the lookup throws it stays null, and hasIrBlaster is cleared so
 * sendIrReflective never invokes it.
 */
Method irSendMethod; // reference to the write_irsend method

// ConsumerIR variables
ConsumerIrManager consumerIrManager;
View rootView;
Button button_next;
ViewFlipper viewFlipper;
/**
 * Both animations are installed on viewFlipper in onCreateView, so each page change fades the old
 * page out and the new one in.
 */
Animation fadeIn,fadeOut;

/**
 * Only calls the superclass; the view and button fields set in onCreateView are not cleared here.
 */
@Override
public void onDestroyView() {
    super.onDestroyView();

}

/**
 * Relies on a device specific "irda" service that has a write_irsend(String) method. onCreateView
 * calls this only below api 19, and only when the "irda" service is present.
 */
public void initIrReflection() {
        /*
            Get a reference to the "irda" system service and get a
            reference to its "write_irsend" method for sending IR patterns.
         */
    irService = getActivity().getSystemService("irda");
    // getMethod needs the exact parameter list, so a one element array holding String.class
    // selects the write_irsend(String) overload.
    Class irClass = irService.getClass();
    Class[] paramString = new Class[1];
    paramString[0] = String.class;
    try {
        irSendMethod = irClass.getMethod("write_irsend", paramString);
    } catch (NoSuchMethodException e) {
        e.printStackTrace();
        // Clearing the flag makes sendIrReflective show the toast instead of invoking a null
        // method.
        hasIrBlaster = false;
    }
}

/*
    Send an IR pattern to a device using the "irda" system service.
    This is meant for Android api levels < 19, i.e. prior to to the ConsumerIrManager service.
*/
@SuppressWarnings("TryWithIdenticalCatches")
private void sendIrReflective(View view) {
    // An id with no entry in buttonCodes gives null; with a blaster present such a click does
    // nothing, and without one it still shows the toast.
    String pattern = buttonCodes.get(view.getId());
    if(pattern != null && hasIrBlaster) {
        // Any reflection failure is only printed, so the user gets no feedback when a send fails.
        try {
            // invoke the write_irsend method of the irda system service
            irSendMethod.invoke(irService,pattern);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    } else if(!hasIrBlaster) {
        Toast toast = Toast.makeText(getActivity(). getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG);
        toast.show();
    }
}

/**
 * Only stores the service. onCreateView calls this on api 19 and up whether or not hasIrBlaster is
 * true, and sendIrConsumer checks the flag before using it.
 */
@TargetApi(Build.VERSION_CODES.M)
public void initConsumerIr() {
        /*
           Get a reference to the android.hardware.ConsumerIrManager
           system service for android api level 19 (KitKat) and greater.
         */
    consumerIrManager = (ConsumerIrManager) getActivity().getSystemService(Context.CONSUMER_IR_SERVICE);
}

@Override
public View onCreateView(final LayoutInflater inflater, final ViewGroup container,final Bundle savedInstanceState) {
    // attachToRoot is false because the fragment framework adds the returned view to container
    // itself.
    rootView = inflater.inflate(R.layout.view_flipper, container, false);
    button_next = (Button) rootView. findViewById(R.id.view_flipper_button);
    viewFlipper = (ViewFlipper) rootView.findViewById(R.id.viewflipper);
    fadeIn = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_in);
    fadeOut = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_out);
    viewFlipper.setInAnimation(fadeIn);
    viewFlipper.setOutAnimation(fadeOut);
    // Clicks on this button never reach onClick and send nothing; showNext moves to the following
    // child of the flipper and wraps back to the first after the last.
    button_next.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            viewFlipper.showNext();
        }
    });
        /*
            Check for a built in IR blaster
         */
    PackageManager packageManager = getActivity().getApplicationContext().getPackageManager();
    // Below api 19 the presence of an "irda" system service decides; from 19 on the consumer IR
    // system feature does. The result gates both senders and decides whether initIrReflection runs
    // at the end.
    hasIrBlaster = Build.VERSION.SDK_INT < 19
            ? getActivity().getSystemService("irda") != null
            : packageManager.hasSystemFeature(PackageManager.FEATURE_CONSUMER_IR);

        /*
            Set the initial states of various interface members
         */
    Button mute = (Button) rootView.findViewById(R.id.mute);
    // Every button below uses this fragment as its listener, and its view id is also the key its
    // pattern is stored under in buttonCodes.
    mute.setOnClickListener(this);

    Button powerOnOff = (Button) rootView.findViewById(R.id.powerOnOff);
    powerOnOff.setOnClickListener(this);

    Button buttonAV = (Button) rootView.findViewById(R.id.buttonAV);
    buttonAV.setOnClickListener(this);

    // Each digit button from 0 to 9 gets a matching entry in buttonCodes further down.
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

    Button modechange= (Button) rootView.findViewById(R.id.Ch_list);
    modechange.setOnClickListener(this);

    // findViewById returns null when the layout lacks an id, and the setOnClickListener call after
    // it would then throw, so every id used here must exist in view_flipper.
    Button up = (Button) rootView.findViewById(R.id.Ok_Up);
    up.setOnClickListener(this);
    Button volumeup = (Button) rootView.findViewById(R.id.volume_UP);
    volumeup.setOnClickListener(this);
    Button channelup= (Button) rootView.findViewById(R.id.channel_UP);
    channelup.setOnClickListener(this);
    Button left = (Button) rootView.findViewById(R.id.Ok_left);
    left.setOnClickListener(this);
    Button ok = (Button) rootView.findViewById(R.id.Ok);
    ok.setOnClickListener(this);
    Button right = (Button) rootView.findViewById(R.id.Ok_right);
    right.setOnClickListener(this);
    Button volumedown= (Button) rootView.findViewById(R.id.volume_DOWN);
    volumedown.setOnClickListener(this);
    Button channeldown = (Button) rootView.findViewById(R.id.channel_DOWN);
    channeldown.setOnClickListener(this);
    Button down = (Button) rootView.findViewById(R.id.OK_Down);
    down.setOnClickListener(this);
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

    /*
            Populate a SparseArray with the IR patterns, built from codes
            in Pronto hex format, keyed by button id
         */
    buttonCodes = new SparseArray<>();
    // Each code is converted once, when the view is created, so a click only splits the finished
    // comma string. Trace: after the four header words are removed, this code starts 0154 00AA,
    // which parse to 340 and 170 and become 8840 and 4420 with multiplier 26.
    buttonCodes.put(R.id.powerOnOff, buildIrPattern("0000 006D 0022 0002 0154 00AA 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0688 0154 0055 0015 0E4F"));
    buttonCodes.put(R.id.mute, buildIrPattern("0000 006D 0022 0002 0154 00AA 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0688 0154 0055 0015 0E4F"));
    buttonCodes.put(R.id.buttonAV, buildIrPattern("0000 006D 0022 0002 0154 00AA 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0688 0154 0055 0015 0E4F"));
    buttonCodes.put(R.id.button1, buildIrPattern("0000 006D 0022 0002 0154 00AA 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0688 0154 0055 0015 0E4F"));
    buttonCodes.put(R.id.button2, buildIrPattern("0000 006D 0022 0002 0155 00AA 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0688 0155 0055 0015 0E4F"));
    buttonCodes.put(R.id.button3, buildIrPattern("0000 006D 0022 0002 0154 00AA 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0688 0154 0055 0015 0E4F"));
    buttonCodes.put(R.id.button4, buildIrPattern("0000 006D 0022 0002 0154 00AA 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0688 0154 0055 0015 0E4F"));
    buttonCodes.put(R.id.button5, buildIrPattern("0000 006D 0022 0002 0154 00AA 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0688 0154 0055 0015 0E4F"));
    buttonCodes.put(R.id.button6, buildIrPattern("0000 006D 0022 0002 0154 00AA 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0688 0154 0055 0015 0E4F"));
    buttonCodes.put(R.id.button7, buildIrPattern("0000 006D 0022 0002 0155 00AA 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0688 0155 0055 0015 0E4F"));
    buttonCodes.put(R.id.button8, buildIrPattern("0000 006D 0022 0002 0154 00AA 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0689 0154 0055 0015 0E4F"));
    buttonCodes.put(R.id.button9, buildIrPattern("0000 006D 0022 0002 0154 00AA 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0688 0154 0055 0015 0E4F"));
    buttonCodes.put(R.id.button0, buildIrPattern("0000 006D 0022 0002 0154 00AA 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0688 0154 0055 0015 0E4F"));
    buttonCodes.put(R.id.index, buildIrPattern("0000 006D 0022 0002 0155 00AA 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 068A 0155 0055 0015 0E52"));
    buttonCodes.put(R.id.Ch_list, buildIrPattern("0000 006D 0022 0002 0154 00AA 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0688 0154 0055 0015 0E4F"));
    buttonCodes.put(R.id.volume_UP, buildIrPattern("0000 006D 0022 0002 0154 00AA 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0688 0154 0055 0015 0E4F"));
    buttonCodes.put(R.id.volume_DOWN, buildIrPattern("0000 006D 0022 0002 0154 00AA 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0688 0154 0055 0015 0E4F"));
    buttonCodes.put(R.id.channel_UP, buildIrPattern("0000 006D 0022 0002 0154 00AA 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0688 0154 0055 0015 0E4F"));
    buttonCodes.put(R.id.channel_DOWN, buildIrPattern("0000 006D 0022 0002 0154 00AA 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0689 0154 0055 0015 0E4F"));
    buttonCodes.put(R.id.menu_full, buildIrPattern("0000 006D 0022 0002 0154 00AA 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0688 0154 0055 0015 0E4F"));
    buttonCodes.put(R.id.Ok, buildIrPattern("0000 006D 0022 0002 0154 00AA 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0688 0154 0055 0015 0E4F"));
    buttonCodes.put(R.id.Ok_left, buildIrPattern("0000 006D 0022 0002 0154 00AA 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0689 0154 0055 0015 0E4F"));
    buttonCodes.put(R.id.Ok_right, buildIrPattern("0000 006D 0022 0002 0155 00AA 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0688 0155 0055 0015 0E4F"));
    buttonCodes.put(R.id.Ok_Up, buildIrPattern("0000 006D 0022 0002 0154 00AA 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0688 0154 0055 0015 0E4F"));
    buttonCodes.put(R.id.OK_Down, buildIrPattern("0000 006D 0022 0002 0154 00AA 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0688 0154 0055 0015 0E4F"));
    buttonCodes.put(R.id.red, buildIrPattern("0000 006D 0022 0002 0154 00AA 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0688 0154 0055 0015 0E4F"));
    buttonCodes.put(R.id.green, buildIrPattern("0000 006D 0022 0002 0154 00AA 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0688 0154 0055 0015 0E4F"));
    buttonCodes.put(R.id.blue, buildIrPattern("0000 006D 0022 0002 0154 00AA 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0688 0154 0055 0015 0E4F"));
    buttonCodes.put(R.id.yellow, buildIrPattern("0000 006D 0022 0002 0154 00AA 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0688 0154 0055 0015 0E4F"));
        // Runs only after hasIrBlaster is set and buttonCodes is filled. The reflective init is
        // skipped without a blaster, because getSystemService("irda") was null in that case and
        // getClass on it would throw.
        if (Build.VERSION.SDK_INT >= 19) {
            initConsumerIr();
        } else if(Build.VERSION.SDK_INT < 19 && hasIrBlaster) {
            initIrReflection();
        }
        return rootView;

}

@Override
public void onClick(View view) {
    // Branches on the api level again rather than on which init ran. The second test is always
    // true when reached, so every click goes to exactly one sender.
    if(Build.VERSION.SDK_INT >= 19) {
        sendIrConsumer(view);
    } else if(Build.VERSION.SDK_INT < 19) {
        sendIrReflective(view);
    }
}

/**
 * Converts a Pronto hex code into a comma separated string: carrier frequency in Hz first, then
 * the on/off durations. Every code here has the frequency word 0x006D, so the string starts
 * "38028,". On 4.4.3 and later each duration is the Pronto value times 26, so 0x0015 becomes 546 and
 * 0x0040 becomes 1664. The string always ends with a trailing comma.
 */
protected String buildIrPattern(String irCodeString) {
    // Holds the Pronto frequency word at first, and later the computed carrier frequency in Hz.
    int modFrequency;
    int durationMultiplier; // 1 on api 19 before 4.4.3, 26 on 4.4.3 and later and on older HTC phones
    /*
        Convert the irCodeString into an ArrayList of Strings
     */
    String[] irCodeStringArray = irCodeString.split(" ");
    // Copied into an ArrayList because the list from Arrays.asList has a fixed size, and the
    // remove calls below would throw on it.
    List<String> irCodeList = new ArrayList<>(Arrays.asList(irCodeStringArray));
    /*
        Remove the first element of the ArrayList
     */
    irCodeList.remove(0);
    /*
        The next element of the ArrayList is the modulation frequency in hex
        so convert it to decimal and get rid of the next two values
     */
    modFrequency = Integer.parseInt(irCodeList.remove(0),16);
    // These two words are dropped without being used, so every word that remains is treated as a
    // duration, in order.
    irCodeList.remove(0);
    irCodeList.remove(0);

    /*
        Convert each hex code to decimal; multiply it by 26 on 4.4.3 and later and on
        HTC phones below api 19. Other phones below api 19 keep the plain counts.
     */
    for(int i=0; i < irCodeList.size(); i++) {
        // The multiplier is picked again for each element, using tests that never read the element
        // itself. takesCycleCounts is checked first and wins over the api and maker checks.
        if(IrTiming.takesCycleCounts()) {
            durationMultiplier=1;
        } else if(Build.VERSION.SDK_INT < 19 && !Build.MANUFACTURER.equalsIgnoreCase("HTC")) {
            // On these devices each element becomes its plain count, e.g. "0015" gives 21, so the
            // string reads "38028,340,170,21,...": the frequency and the durations in decimal.
            // Only the reflective sender gets this form.
            durationMultiplier=1;
        } else {
            // Example with factor 26: 0x00AA is 170 and becomes 4420, and the final word 0x0E4F is
            // 3663 and becomes 95238.
            durationMultiplier=26;
        }

        // parseInt with radix 16 throws NumberFormatException on a word that is not hex; a double
        // space in the input, for instance, yields an empty element.
        int hexVal = Integer.parseInt(irCodeList.get(i),16);
        irCodeList.set(i, Integer.toString(hexVal * durationMultiplier));
    }

    /*
        Convert the Pronto frequency word to a carrier frequency in Hz, convert it
        to an integer and add it back into ArrayList as a String
     */

    double modFreq = modFrequency * 0.241246;
    // Worked: 0x006D is 109, and 109 * 0.241246 = 26.2958, the period in microseconds. 1000000 /
    // 26.2958 = 38028.6 in Hz.
    modFreq = 1000000 / modFreq;
    // The cast truncates toward zero, so 38028.6 becomes 38028, not 38029. A zero frequency word
    // would make the quotient Infinity and the cast Integer.MAX_VALUE.
    modFrequency = (int) modFreq;
    // Inserting at index 0 puts the frequency ahead of the durations, which is where
    // sendIrConsumer reads it as pattern[0].
    irCodeList.add(0, Integer.toString(modFrequency));
    String pattern = "";
    /*
       Convert ArrayList back to a comma separated String
     */
    for (String s : irCodeList) {
        // Every element, the last included, is followed by a comma. String.split in sendIrConsumer
        // drops the resulting trailing empty field, while the reflective sender passes the string
        // unchanged.
        pattern = pattern + s + ",";
    }
    return pattern;
}

@TargetApi(Build.VERSION_CODES.M)
private void sendIrConsumer(View view) {
    // Holds the already converted string from buildIrPattern, not Pronto hex.
    String irCodeString = buttonCodes.get(view.getId());
    if(irCodeString != null && hasIrBlaster) {
            /*
                The first value is the carrier frequency, the rest is the
                pattern, so copy the rest into an int array shifted back by one.
             */
        String[] pattern = irCodeString.split(",");
        // split(",") discards the trailing empty field left by the final comma, so pattern.length
        // is the frequency plus the durations, and data gets exactly the durations. For example,
        // "38028,8840,4420," gives data {8840, 4420}.
        int[] data = new int[pattern.length-1];
        for(int i = 0; i < data.length; i++) {
            data[i] = Integer.parseInt(pattern[i + 1]);
            // Logs each duration on its own line, so one click writes one debug line per duration.
            Log.d("PATTERN",pattern[i + 1]);
        }
        /*
            Send the IR pattern
         */
        try {
            // The frequency is parsed back from text on every click. An IllegalArgumentException
            // from transmit is only printed, so the user sees nothing when a send is rejected.
            consumerIrManager.transmit(Integer.parseInt(pattern[0]),data);
            Log.d("FREQ",pattern[0]);
        } catch(IllegalArgumentException e) {
            e.printStackTrace();
        }
    } else if(!hasIrBlaster) {
        // Same toast as in sendIrReflective. A button with no code and a blaster present sends
        // nothing and shows nothing.
        Toast toast = Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG);
        toast.show();
    }
}


}
