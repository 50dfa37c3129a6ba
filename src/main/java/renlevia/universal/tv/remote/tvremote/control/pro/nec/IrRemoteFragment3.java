/*
 * Drives a TV remote screen whose buttons sit in a ViewFlipper, with a separate button cycling its
 * pages through fade animations. Each remote button's view id maps to a Pronto hex code, which is
 * converted once, when the view is created, into a "frequency,duration,...," string. onCreateView
 * must run first: it sets irSupported, fills irCodes and prepares the sender for the API level,
 * which is a ConsumerIrManager from KitKat on, or a reflected write_irsend method on an "irda"
 * system service before it. Each remote-button click goes through onClick to the transmit method
 * for that level, which looks up the view id in irCodes and sends the code, or shows a toast when
 * no IR hardware was detected.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.nec;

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
 * {@link IrRemoteFragment3}: IrTransmitter with viewFlipper
 *
 * Shows how to use IR Transmitter API available in Kitkat onwards
 * and also shows backward compatible hidden API method
 *
 * This Fragment demonstrates the following scenarios
 *  1.there are more than 4 buttons
 *  2.use of view flipper
 *
 */
public class IrRemoteFragment3 extends Fragment implements View.OnClickListener {

	/**
	 * Service object returned for "irda" before KitKat; set only by initLegacyIr and used only as
	 * the target of irWriteMethod.
	 */
	Object irService; //IR Service
	/**
	 * Reflected write_irsend(String) method looked up on irService; it stays null when the lookup
	 * fails, and that failure clears irSupported, so transmitLegacy never reaches the invoke.
	 */
	Method irWriteMethod;// IR Write Service method
	/**
	 * Maps each remote button's view id to the comma-separated string produced by toIrPattern; an
	 * id with no entry yields null, and nothing is sent for it.
	 */
	SparseArray<String> irCodes; //InputCodes
	/**
	 * Obtained in initConsumerIr on KitKat and later, and used by transmitConsumerIr only while
	 * irSupported is true.
	 */
	ConsumerIrManager consumerIr; //For android Kitkat+
	/**
	 * Boxed flag set in onCreateView before any click can arrive and cleared by initLegacyIr when
	 * the reflected method is missing; both transmit methods unbox it, so it has to be assigned
	 * before they run.
	 */
	Boolean irSupported; //API support


	/**
	 * Root of the inflated layout, kept so the buttons can be found in it and so it can be
	 * returned from onCreateView.
	 */
	View rootView;

	/**
	 * Only pages the ViewFlipper; it has its own anonymous listener, so its clicks never reach
	 * onClick or any IR code.
	 */
	Button flipButton;
	ViewFlipper viewFlipper;
	/**
	 * Applied to every page change of viewFlipper: the incoming page fades in while the outgoing
	 * one fades out.
	 */
	Animation fadeInAnimation;
	Animation fadeOutAnimation;
	//Indirect Method for Old Devices
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private void transmitLegacy(View view) {
		// Sends a code through the reflected service below KitKat: the clicked view's id selects
		// the string in irCodes, which is passed unchanged to write_irsend.
		int mKey = view.getId();

		String hex = irCodes.get(mKey);
    	// irSupported is tested before irWriteMethod is touched, so a failed method lookup, which
    	// clears the flag, falls through to the toast branch instead of invoking a null Method.
    	if (hex != null && irSupported) {
    		try {
				// Reflection failures, including an exception thrown inside write_irsend and
				// wrapped as InvocationTargetException, are printed, and the click is otherwise
				// dropped.
				irWriteMethod.invoke(irService, hex);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}  
    	} else {
    		// The toast appears only when no IR emitter is found; a button without a code is
    		// silently ignored.
    		if (!irSupported)
				Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();
    	}
	}
	//Direct Method for KitKat+ Devices
	@TargetApi(Build.VERSION_CODES.M)
	private void transmitConsumerIr(View view) {
		// Sends a code through ConsumerIrManager: the stored string is split on commas, its first
		// element becomes the carrier frequency in Hz and the remaining elements become the on/off
		// durations.
		int mKey = view.getId();
		String hex = irCodes.get(mKey);
    	if (hex != null && irSupported) {
    		// The string from toIrPattern ends with a comma, and String.split drops trailing empty
    		// strings, so no empty element reaches parseInt; for "37683,546,1664," irData is
    		// [37683, 546, 1664].
    		String[] irData = hex.split(",");
            //build int pattern 
            int[] pattern = new int[irData.length - 1];
            // pattern is irData shifted left by one, so pattern[0] comes from irData[1]; with the
            // example above, pattern is {546, 1664}.
            for (int i = 0; i < pattern.length; i++) {
                pattern[i] = Integer.parseInt(irData[i + 1]);
                // Every duration, and then the frequency, is logged at debug level on each click.
                Log.d("PATTERN", irData[i + 1]);
            }  
			// A NumberFormatException from parsing the frequency is itself an
			// IllegalArgumentException, so it is caught here along with one from transmit; either
			// is printed and the click sends nothing.
			try {
				int freq = Integer.parseInt(irData[0]);
				// No further scaling happens here, so the durations keep whatever units
				// toIrPattern produced for this device.
				consumerIr.transmit(freq, pattern);
				Log.d("FREQ", irData[0]);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} 
    	} else {
    		// With hardware present but no code stored for the view id, neither branch acts and
    		// the click does nothing.
    		if (!irSupported)
				Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();
    	}
	}
	
	/**
	 * Pre-KitKat setup: fetches the "irda" service and looks up its public write_irsend(String)
	 * method by reflection. onCreateView calls this only when irSupported is true, which on that
	 * branch was set from the same service being non-null.
	 */
	public void initLegacyIr(){
		
    	irService = getActivity().getSystemService("irda");
    	@SuppressWarnings("rawtypes")
		Class[] par1 = new Class[1];
    	par1[0] = String.class;
    	try {
			// getMethod finds public methods only, inherited ones included.
			irWriteMethod = irService.getClass().getMethod("write_irsend",par1);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
			// Clearing the flag sends every later click in transmitLegacy to the toast branch.
			irSupported = false;
		}
    }
	/**
	 * Adds nothing to the base behaviour; rootView, the buttons and irCodes stay referenced by the
	 * fields until the next onCreateView replaces them.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
    /**
     * Fetches the ConsumerIrManager system service; onCreateView calls this on every KitKat or
     * later device whatever irSupported holds, and transmitConsumerIr uses it only while the flag
     * is true.
     */
    @TargetApi(Build.VERSION_CODES.M)
	public void initConsumerIr(){
    	
    	consumerIr = (ConsumerIrManager)getActivity().getSystemService(Context.CONSUMER_IR_SERVICE);
    	
    }
	/**
	 * Builds the screen in a fixed order: inflate and wire the flipper, decide irSupported,
	 * register this fragment on the remote buttons, fill irCodes, then prepare the API-specific
	 * sender. All of it runs on the UI thread before the view is returned, so no click reaches
	 * onClick before irCodes and irSupported exist.
	 */
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to container
        // itself.
        rootView = inflater.inflate(R.layout.view_flipper, container, false);
     
        flipButton = (Button) rootView.findViewById(R.id.view_flipper_button);
        viewFlipper = (ViewFlipper) rootView.findViewById(R.id.viewflipper);

         
        // Both animations are the platform's android.R.anim fades, loaded with the application
        // context.
        fadeInAnimation    = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_in);
        fadeOutAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_out);
          
        viewFlipper.setInAnimation(fadeInAnimation);
        viewFlipper.setOutAnimation(fadeOutAnimation);
        flipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                        // showNext moves to the following child and wraps from the last page back
                        // to the first, so this one button cycles through all pages.
                        viewFlipper.showNext();
                        
                }
        });
        // Below API 19, hardware counts as present when the "irda" service exists; from 19 on, the
        // package manager is asked for FEATURE_CONSUMER_IR. The result decides both whether legacy
        // setup runs and whether clicks send or show the toast.
        irSupported = Build.VERSION.SDK_INT < 19
                ? getActivity().getSystemService("irda") != null
                : getActivity().getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CONSUMER_IR);

        // Each remote button, on whichever flipper page it sits, routes its click to this
        // fragment's onClick; the view id is the only key used later, so a new button needs both a
        // listener here and an entry in irCodes.
        Button button1 = (Button) rootView .findViewById(R.id.mute);
        button1.setOnClickListener(this);
        Button button2 = (Button) rootView.findViewById(R.id.powerOnOff);
        button2.setOnClickListener(this);

		Button button3 = (Button) rootView.findViewById(R.id.buttonAV);
		button3.setOnClickListener(this);
		Button button4 = (Button) rootView.findViewById(R.id.button0);
		button4.setOnClickListener(this);
		Button button5 = (Button) rootView.findViewById(R.id.button1);
		button5.setOnClickListener(this);
		Button button6 = (Button) rootView.findViewById(R.id.button2);
		button6.setOnClickListener(this);
		Button button7 = (Button) rootView.findViewById(R.id.button3);
		button7.setOnClickListener(this);
		Button button8 = (Button) rootView.findViewById(R.id.button4);
		button8.setOnClickListener(this);
		Button button9 = (Button) rootView.findViewById(R.id.button5);
		button9.setOnClickListener(this);
		Button button10 = (Button) rootView.findViewById(R.id.button6);
		button10.setOnClickListener(this);
		Button button11 = (Button) rootView.findViewById(R.id.button7);
		button11.setOnClickListener(this);
		Button button12 = (Button) rootView.findViewById(R.id.button8);
		button12.setOnClickListener(this);
		Button button13 = (Button) rootView.findViewById(R.id.button9);
		button13.setOnClickListener(this);
		Button button14 = (Button) rootView.findViewById(R.id.index);
		button14.setOnClickListener(this);
		Button button15 = (Button) rootView.findViewById(R.id.Ch_list);
		button15.setOnClickListener(this);
		Button button16 = (Button) rootView.findViewById(R.id.Ok_Up);
		button16.setOnClickListener(this);

		Button button17 = (Button) rootView.findViewById(R.id.volume_UP);
		button17.setOnClickListener(this);
		Button button18 = (Button) rootView.findViewById(R.id.channel_UP);
		button18.setOnClickListener(this);
		Button button19 = (Button) rootView.findViewById(R.id.Ok_left);
		button19.setOnClickListener(this);
		Button button20 = (Button) rootView.findViewById(R.id.Ok);
		button20.setOnClickListener(this);
		Button button21 = (Button) rootView.findViewById(R.id.Ok_right);
		button21.setOnClickListener(this);
		Button button22 = (Button) rootView.findViewById(R.id.volume_DOWN);
		button22.setOnClickListener(this);
		Button button23 = (Button) rootView.findViewById(R.id.channel_DOWN);
		button23.setOnClickListener(this);
		Button button24 = (Button) rootView.findViewById(R.id.OK_Down);
		button24.setOnClickListener(this);

		Button button25 = (Button) rootView.findViewById(R.id.menu_full);
		button25.setOnClickListener(this);
		Button button26 = (Button) rootView.findViewById(R.id.red);
		button26.setOnClickListener(this);
		Button button27 = (Button) rootView.findViewById(R.id.green);
		button27.setOnClickListener(this);
		Button button28 = (Button) rootView.findViewById(R.id.blue);
		button28.setOnClickListener(this);
		Button button29 = (Button) rootView.findViewById(R.id.yellow);
		button29.setOnClickListener(this);

        // Values are stored already converted by toIrPattern, so the device-dependent duration
        // scaling is fixed once per view creation rather than per click; each button registered
        // above has an entry.
        irCodes = new SparseArray<String>();//using SparseArray
        //IR codes per button
        irCodes.put(R.id.powerOnOff,toIrPattern(
				"0000 006E 0022 0002 0154 00AB 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 05EB 0154 0056 0015 0E40"));

        irCodes.put(R.id.mute,toIrPattern(
				"0000 006E 0022 0002 0155 00AB 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 05EB 0155 0055 0015 0E40"));

		irCodes.put(R.id.buttonAV,toIrPattern(
				"0000 006E 0022 0002 0154 00AB 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 05EB 0154 0056 0015 0E40"));

		irCodes.put(R.id.button1,toIrPattern(
				"0000 006E 0022 0002 0154 00AB 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 05EB 0154 0056 0015 0E40"));

		irCodes.put(R.id.button2,toIrPattern(
				"0000 006E 0022 0002 0155 00AB 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 05EB 0155 0055 0015 0E3F"));

		irCodes.put(R.id.button3,toIrPattern(
				"0000 006E 0022 0002 0155 00AB 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 05EB 0155 0055 0015 0E3F"));

		irCodes.put(R.id.button4,toIrPattern(
				"0000 006E 0022 0002 0154 00AB 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 05EB 0154 0056 0015 0E40"));

		irCodes.put(R.id.button5,toIrPattern(
				"0000 006E 0022 0002 0154 00AB 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 05EB 0154 0056 0015 0E40"));

		irCodes.put(R.id.button6,toIrPattern(
				"0000 006E 0022 0002 0154 00AB 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 05EB 0154 0055 0015 0E40"));

		irCodes.put(R.id.button7,toIrPattern(
				"0000 006E 0022 0002 0154 00AB 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 05EB 0154 0056 0015 0E40"));

		irCodes.put(R.id.button8,toIrPattern(
				"0000 006E 0022 0002 0154 00AB 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 05EB 0154 0056 0015 0E40"));

		irCodes.put(R.id.button9,toIrPattern(
				"0000 006E 0022 0002 0154 00AB 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 05EB 0154 0056 0015 0E40"));

		irCodes.put(R.id.button0,toIrPattern(
				"0000 006E 0022 0002 0154 00AB 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 05EB 0154 0056 0015 0E40"));

		irCodes.put(R.id.index,toIrPattern(
				"0000 006E 0022 0002 0154 00AB 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 05EB 0154 0056 0015 0E40"));

		irCodes.put(R.id.Ch_list,toIrPattern(
				"0000 006E 0022 0002 0154 00AB 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 05EB 0154 0055 0015 0E40"));

		irCodes.put(R.id.volume_UP,toIrPattern(
				"0000 006E 0022 0002 0154 00AB 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 05EB 0154 0055 0015 0E40"));

		irCodes.put(R.id.volume_DOWN,toIrPattern(
				"0000 006E 0022 0002 0154 00AB 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 05EB 0154 0055 0015 0E40"));

		irCodes.put(R.id.channel_UP,toIrPattern(
				"0000 006E 0022 0002 0154 00AB 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 05EB 0154 0056 0015 0E40"));

		irCodes.put(R.id.channel_DOWN,toIrPattern(
				"0000 006E 0022 0002 0154 00AB 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 05EB 0154 0055 0015 0E40"));

		irCodes.put(R.id.menu_full,toIrPattern(
				"0000 006E 0022 0002 0154 00AB 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 05EB 0154 0055 0015 0E40"));

		irCodes.put(R.id.Ok,toIrPattern(
				"0000 006E 0022 0002 0154 00AB 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 05EB 0154 0056 0015 0E40"));

		irCodes.put(R.id.Ok_left,toIrPattern(
				"0000 006E 0022 0002 0154 00AB 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 05EB 0154 0056 0015 0E40"));

		irCodes.put(R.id.Ok_right,toIrPattern(
				"0000 006E 0022 0002 0154 00AB 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 05EB 0154 0056 0015 0E40"));

		irCodes.put(R.id.Ok_Up,toIrPattern(
				"0000 006E 0022 0002 0154 00AB 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 05EB 0154 0056 0015 0E40"));

		irCodes.put(R.id.OK_Down,toIrPattern(
				"0000 006E 0022 0002 0154 00AB 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 05EB 0154 0056 0015 0E40"));

		irCodes.put(R.id.red,toIrPattern(
				"0000 006E 0022 0002 0154 00AB 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 05EB 0154 0055 0015 0E40"));

		irCodes.put(R.id.green,toIrPattern(
				"0000 006E 0022 0002 0154 00AB 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 05EB 0154 0055 0015 0E40"));

		irCodes.put(R.id.blue,toIrPattern(
				"0000 006E 0022 0002 0154 00AB 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 05EB 0154 0056 0015 0E40"));

		irCodes.put(R.id.yellow,toIrPattern(
				"0000 006E 0022 0002 0154 00AB 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 05EB 0154 0055 0015 0E40"));


		// KitKat and later always get a ConsumerIrManager, even when irSupported is false. Older
		// devices reach legacy setup only when the irda service is present.
		int mySDK = Build.VERSION.SDK_INT;
        if (mySDK >= Build.VERSION_CODES.KITKAT) {
        	initConsumerIr();
        } else {
        	if (mySDK < Build.VERSION_CODES.KITKAT && irSupported) {
        		initLegacyIr();
        	}
        }

        return rootView;
    }

	/**
	 * Routes each remote button's click to the transmit method for the device's API level, the
	 * same split onCreateView used for setup, so a KitKat or later device always uses consumerIr
	 * and an older one uses irWriteMethod.
	 */
	@Override
	public void onClick(View view) {
		int mySDK = Build.VERSION.SDK_INT;
        if (mySDK >= Build.VERSION_CODES.KITKAT) {
            transmitConsumerIr(view);
        } else if (mySDK < Build.VERSION_CODES.KITKAT) {
        	transmitLegacy(view);
		}

	}
	//converts a Pronto hex code to a "frequency,duration,duration,...," string
	protected String  toIrPattern(String irHex){

		//convert to list for easy handling
		List<String> list = new ArrayList<String>(Arrays.asList(irHex.split(" ")));
		// Arrays.asList is fixed-size, hence the ArrayList copy that allows remove(0). Of the four
		// header words, the second gives the frequency divisor and the other three are dropped;
		// the counts they hold are not used, so every later word is treated as a duration. Words
		// must be separated by single spaces: doubled spaces give an empty word, and parseInt
		// throws on it, during onCreateView.
		list.remove(0);//remove first <sub-data>
		// Parsed as hex, so 006E becomes 110; it is turned into Hz only after the durations are
		// converted.
		int freq = Integer.parseInt(list.remove(0), 16);//pick up raw data freq
		list.remove(0);// remove sequence
		list.remove(0);//remove data length

		// The index now runs over duration words only, since the header words were removed.
		for (int i = 0; i < list.size(); i ++) {
			int length;
			//Account for different encoding requirements for various Android versions
			if (IrTiming.takesCycleCounts()) {
				// On API 19 before 4.4.3 the durations stay as carrier-cycle counts and are only
				// turned from hex into decimal, so 0015 becomes 21.
				length = Integer.parseInt(list.get(i), 16);
			} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT || Build.MANUFACTURER.equalsIgnoreCase("HTC")) {
				// From KitKat 4.4.3, and on HTC devices below KitKat, each cycle count is scaled by a
				// fixed 26 microseconds. That is close to one period of the 37683 Hz carrier,
				// about 26.5 µs. For example 0015 -> 546, 0040 -> 1664 and 0154 -> 8840. The
				// factor does not follow the divisor word.
				length = Integer.parseInt(list.get(i), 16) * 26;
			}else {
				// On any other device the durations stay as carrier-cycle counts, turned from hex
				// into decimal.
				length = Integer.parseInt(list.get(i), 16);
			}

			// The decimal value replaces the hex word at the same position, keeping the
			// alternating on/off order of the input.
			list.set(i, Integer.toString(length));
		}

		//add frequency at the front
		list.add(0, Integer.toString((int) (1000000L / (freq * 0.241246))));

		// The frequency now at the front is 1000000 / (divisor * 0.241246), truncated by the int
		// cast: 110 * 0.241246 = 26.537, and 1000000 / 26.537 = 37683.1, giving 37683. A divisor
		// of 0 divides by 0.0, giving Infinity, which the cast turns into Integer.MAX_VALUE.
		String patternStr = "";
		// Every element, the frequency included, is followed by a comma, so durations 0015 and
		// 0040 on a scaling device give "37683,546,1664,"; the trailing comma is dropped again by
		// the split in transmitConsumerIr.
		for (String num : list) {
			patternStr = patternStr + num + ",";
		}
		// This string is what irCodes stores and what both transmit paths receive.
		return patternStr;
	}


}
