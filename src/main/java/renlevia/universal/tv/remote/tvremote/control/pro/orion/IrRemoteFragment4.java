/*
 * Builds a fragment that acts as an infrared TV remote inside a flipping two-page layout. When the
 * view is created, the fragment converts a fixed hex code per button into a comma-separated string
 * of carrier frequency and timings, and stores it in a map keyed by view id. It then chooses a
 * transmit backend from the API level: the platform ConsumerIrManager on API 19 and later, or a
 * reflected write_irsend method on an older irda service. Each click looks up the string for the
 * pressed view and sends it through the same backend that was chosen at creation. A toast is shown
 * instead when no emitter was detected.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.orion;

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
 * A fragment that also serves as the shared click listener for all of its remote buttons, so one
 * onClick method dispatches every key press.
 */
@SuppressWarnings("deprecation")
public class IrRemoteFragment4 extends Fragment implements View.OnClickListener {
	/**
	 * The inflated layout is kept so the button and flipper lookups in onCreateView all search the
	 * same tree.
	 */
	View rootView;
	/**
	 * The button that cycles the flipper pages; it has its own listener and has no IR code.
	 */
	Button flipperButton;
	// Animation
	 Animation fadeInAnimation;
	 /**
	  * The fade animations are loaded once per view creation and handed to the flipper, which
	  * plays them on every page change.
	  */
	 Animation fadeOutAnimation;
	// Consumerir for KitKat and later
	ConsumerIrManager consumerIrManager;
	// Build pre Kitkat
	Object irdaService = null;
	/**
	 * Resolved only on the pre-19 path with a detected emitter, and invoked on irdaService with a
	 * single String argument; it stays null otherwise, and sendIrByReflection only reaches it when
	 * hasIrEmitter is true.
	 */
	Method writeIrsendMethod = null;
	/**
	 * Maps a button view id to the string made by parseIrCode; ids with no entry return null from
	 * get, and those clicks send nothing.
	 */
	SparseArray<String> irCodes;
	/**
	 * Holds the pages of buttons; its children come from the view_flipper layout.
	 */
	ViewFlipper viewFlipper;
	/**
	 * This is set in onCreateView before the send paths read it. Both send methods unbox it, so it must be
	 * assigned before any click arrives.
	 */
	Boolean hasIrEmitter;

	/**
	 * Adds nothing to the superclass teardown; the fields still refer to the old views until
	 * onCreateView runs again.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
				   Bundle savedInstanceState) {
		// attachToRoot is false because the fragment returns the view and the framework adds it to
		// the container itself.
		rootView = inflater.inflate(R.layout.view_flipper, container, false);
		// The flipper button must be found in rootView before it is returned, because every lookup
		// below searches that inflated tree.
		flipperButton = (Button)rootView.findViewById(R.id.view_flipper_button);
		//view flipper
		viewFlipper = (ViewFlipper)rootView.findViewById(R.id.viewflipper);
		// Initialize Animation
		fadeInAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(),
				android.R.anim.fade_in);
		// The application context is used for loading, so the animations do not hold on to the
		// activity.
		fadeOutAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(),
				android.R.anim.fade_out);
		// Assign fade Animation to ViewFlipper
		viewFlipper.setInAnimation(fadeInAnimation);
		// Both animations must be set before the first showNext so that page changes fade out and
		// fade in.
		viewFlipper.setOutAnimation(fadeOutAnimation);
		//listener for flipper button
		flipperButton.setOnClickListener(new View.OnClickListener() {
			// showNext moves to the next child and wraps back to the first after the last one, so
			// one button cycles through every page.
			@Override
			public void onClick(View v) {
				// Flipping only changes the visible page; it sends no IR code and does not touch
				// irCodes.
				viewFlipper.showNext();
			}
		});

		// If device has IR emitter
		 hasIrEmitter = Build.VERSION.SDK_INT < 19
				? getActivity().getSystemService("irda") != null
				: getActivity().getApplicationContext()
				.getPackageManager()
				.hasSystemFeature("android.hardware.consumerir");

		// add onClickListener to the buttons

		((Button)rootView.findViewById(R.id.mute)).setOnClickListener(this);
		((Button)rootView.findViewById(R.id.powerOnOff)).setOnClickListener(this);
		((Button)rootView.findViewById(R.id.buttonAV)).setOnClickListener(this);
		((Button)rootView.findViewById(R.id.button0)).setOnClickListener(this);
		((Button)rootView.findViewById(R.id.button1)).setOnClickListener(this);
		((Button)rootView.findViewById(R.id.button2)).setOnClickListener(this);
		((Button)rootView.findViewById(R.id.button3)).setOnClickListener(this);
		((Button)rootView.findViewById(R.id.button4)).setOnClickListener(this);
		((Button)rootView.findViewById(R.id.button5)).setOnClickListener(this);
		((Button)rootView.findViewById(R.id.button6)).setOnClickListener(this);
		((Button)rootView.findViewById(R.id.button7)).setOnClickListener(this);
		((Button)rootView.findViewById(R.id.button8)).setOnClickListener(this);
		((Button)rootView.findViewById(R.id.button9)).setOnClickListener(this);
		((Button)rootView.findViewById(R.id.index)).setOnClickListener(this);
		((Button)rootView.findViewById(R.id.Ch_list)).setOnClickListener(this);
		((Button)rootView.findViewById(R.id.Ok_Up)).setOnClickListener(this);
		((Button)rootView.findViewById(R.id.volume_UP)).setOnClickListener(this);
		((Button)rootView.findViewById(R.id.channel_UP)).setOnClickListener(this);
		((Button)rootView.findViewById(R.id.Ok_left)).setOnClickListener(this);
		((Button)rootView.findViewById(R.id.Ok)).setOnClickListener(this);
		((Button)rootView.findViewById(R.id.Ok_right)).setOnClickListener(this);
		((Button)rootView.findViewById(R.id.volume_DOWN)).setOnClickListener(this);
		((Button)rootView.findViewById(R.id.channel_DOWN)).setOnClickListener(this);
		((Button)rootView.findViewById(R.id.OK_Down)).setOnClickListener(this);
		((Button)rootView.findViewById(R.id.menu_full)).setOnClickListener(this);
		((Button)rootView.findViewById(R.id.red)).setOnClickListener(this);
		((Button)rootView.findViewById(R.id.green)).setOnClickListener(this);
		((Button)rootView.findViewById(R.id.blue)).setOnClickListener(this);
		((Button)rootView.findViewById(R.id.yellow)).setOnClickListener(this);

		// Each button id is mapped to its converted IR pattern

		irCodes = new SparseArray<>();
		// Every parseIrCode call runs here at view creation, so the stored strings already carry
		// the timing units chosen for this device's API level and manufacturer. Each string holds
		// the frequency first, followed by the timings.
		irCodes.put(R.id.powerOnOff,
				parseIrCode("0000 006D 0000 0022 0153 00AA 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0040 0014 0040 0014 0040 0014 0014 0014 0014 0014 0014 0014 0040 0014 0040 0014 0014 0014 0040 0014 0040 0014 0040 0014 0040 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0040 0014 0040 0014 0040 0014 0040 0014 05C4"));

		// Like every entry here, the key is a layout id also registered with this listener above;
		// a registered id with no entry, such as Ch_list, reaches onClick but finds no code.
		irCodes.put(R.id.mute,
				parseIrCode("0000 006D 0000 0022 0153 00AA 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 003F 0014 003F 0014 003F 0014 0014 0014 0014 0014 0014 0014 003F 0014 003F 0014 0014 0014 0014 0014 003F 0014 003F 0014 003F 0014 0014 0014 0014 0014 0014 0014 0014 0014 003F 0014 0014 0014 0014 0014 0014 0014 003F 0014 003F 0014 003F 0014 003F 0014 05C5"));

		irCodes.put(R.id.buttonAV,
				parseIrCode("0000 006D 0000 0022 0153 00AA 0015 0015 0015 0016 0015 0015 0015 0015 0015 0015 0016 0015 0015 0015 0015 0040 0015 003F 0015 0040 0015 0015 0015 0015 0015 0016 0015 003F 0015 0040 0015 0015 0015 0015 0016 003F 0015 0015 0015 0016 0015 003F 0015 0015 0016 0015 0015 0015 0015 0040 0015 0015 0015 003F 0016 003F 0015 0015 0015 0040 0015 003F 0016 003F 0015 05BE"));

		irCodes.put(R.id.button1,
				parseIrCode("0000 006D 0000 0022 0153 00AA 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 003F 0014 003F 0014 003F 0014 0014 0014 0014 0014 0014 0014 003F 0014 003F 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 003F 0014 003F 0014 003F 0014 003F 0014 003F 0014 003F 0014 003F 0014 003F 0014 05C5"));

		irCodes.put(R.id.button2,
				parseIrCode("0000 006D 0000 0022 0153 00AA 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 003F 0014 003F 0014 003F 0014 0014 0014 0014 0014 0014 0014 003F 0014 003F 0014 0014 0014 003F 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 003F 0014 003F 0014 003F 0014 003F 0014 003F 0014 003F 0014 003F 0014 05C5"));

		irCodes.put(R.id.button3,
				parseIrCode("0000 006D 0000 0022 0153 00AA 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 003F 0014 003F 0014 003F 0014 0014 0014 0014 0014 0014 0014 003F 0014 003F 0014 0014 0014 0014 0014 003F 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 003F 0014 0014 0014 003F 0014 003F 0014 003F 0014 003F 0014 003F 0014 003F 0014 05C5"));

		irCodes.put(R.id.button4,
				parseIrCode("0000 006D 0000 0022 0153 00AA 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 003F 0014 003F 0014 003F 0014 0014 0014 0014 0014 0014 0014 003F 0014 003F 0014 0014 0014 003F 0014 003F 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 003F 0014 003F 0014 003F 0014 003F 0014 003F 0014 003F 0014 05C5"));

		irCodes.put(R.id.button5,
				parseIrCode("0000 006D 0000 0022 0153 00AA 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 003F 0014 003F 0014 003F 0014 0014 0014 0014 0014 0014 0014 003F 0014 003F 0014 0014 0014 0014 0014 0014 0014 003F 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 003F 0014 003F 0014 0014 0014 003F 0014 003F 0014 003F 0014 003F 0014 003F 0014 05C5"));

		irCodes.put(R.id.button6,
				parseIrCode("0000 006D 0000 0022 0153 00AA 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 003F 0014 003F 0014 003F 0014 0014 0014 0014 0014 0014 0014 003F 0014 003F 0014 0014 0014 003F 0014 0014 0014 003F 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 003F 0014 0014 0014 003F 0014 003F 0014 003F 0014 003F 0014 003F 0014 05C5"));

		irCodes.put(R.id.button7,
				parseIrCode("0000 006D 0000 0022 0153 00AA 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 003F 0014 003F 0014 003F 0014 0014 0014 0014 0014 0014 0014 003F 0014 003F 0014 0014 0014 0014 0014 003F 0014 003F 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 003F 0014 0014 0014 0014 0014 003F 0014 003F 0014 003F 0014 003F 0014 003F 0014 05C5"));

		irCodes.put(R.id.button8,
				parseIrCode("0000 006D 0000 0022 0153 00AA 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 003F 0014 003F 0014 003F 0014 0014 0014 0014 0014 0014 0014 003F 0014 003F 0014 0014 0014 003F 0014 003F 0014 003F 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 003F 0014 003F 0014 003F 0014 003F 0014 003F 0014 05C5"));

		irCodes.put(R.id.button9,
				parseIrCode("0000 006D 0000 0022 0153 00AA 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 003F 0014 003F 0014 003F 0014 0014 0014 0014 0014 0014 0014 003F 0014 003F 0014 0014 0014 0014 0014 0014 0014 0014 0014 003F 0014 0014 0014 0014 0014 0014 0014 0014 0014 003F 0014 003F 0014 003F 0014 0014 0014 003F 0014 003F 0014 003F 0014 003F 0014 05C5"));

		irCodes.put(R.id.button0,
				parseIrCode("0000 006D 0000 0022 0153 00AA 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 003F 0014 003F 0014 003F 0014 0014 0014 0014 0014 0014 0014 003F 0014 003F 0014 0014 0014 003F 0014 0014 0014 0014 0014 003F 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 003F 0014 003F 0014 0014 0014 003F 0014 003F 0014 003F 0014 003F 0014 05C5"));

		irCodes.put(R.id.index,
				parseIrCode("0000 006D 0000 0022 0153 00AA 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 003F 0014 003F 0014 003F 0014 0014 0014 0014 0014 0014 0014 003F 0014 003F 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 003F 0014 0014 0014 0014 0014 0014 0014 003F 0014 003F 0014 003F 0014 003F 0014 0014 0014 003F 0014 003F 0014 003F 0014 05C5"));

		irCodes.put(R.id.volume_UP,
				parseIrCode("0000 006D 0000 0022 0153 00AA 0015 0016 0015 0016 0015 0016 0015 0015 0015 0015 0015 0016 0015 0016 0015 0040 0015 0040 0015 0040 0015 0016 0015 0016 0015 0015 0015 0040 0015 0040 0015 0016 0015 0040 0015 0040 0015 0015 0015 0016 0015 0040 0015 0015 0015 0040 0015 0016 0015 0016 0015 0015 0015 0040 0015 0040 0015 0016 0015 0040 0015 0015 0015 0040 0015 05BE"));

		// Entries are independent: the header words are dropped the same way for each one, so a
		// code can differ in its timings without affecting any other entry.
		irCodes.put(R.id.volume_DOWN,
				parseIrCode("0000 006D 0000 0022 0151 00A9 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0016 0015 0015 0015 0040 0015 003F 0015 0040 0015 0015 0015 0015 0015 0015 0015 003F 0015 0040 0015 0015 0015 0015 0015 0015 0015 003F 0015 0016 0015 003F 0015 0015 0015 003F 0015 0015 0015 0040 0015 003F 0015 0015 0015 003F 0015 0015 0015 003F 0015 0015 0015 003F 0015 05B8"));

		irCodes.put(R.id.channel_UP,
				parseIrCode("0000 006D 0000 0022 0153 00AA 0015 0015 0015 0016 0015 0015 0015 0016 0015 0015 0015 0016 0015 0016 0015 0040 0015 0040 0015 0040 0015 0016 0015 0015 0015 0015 0015 0040 0015 0040 0015 0016 0015 0015 0015 0015 0015 0016 0015 0016 0015 0016 0015 0015 0015 0016 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0016 0015 05BD"));

		irCodes.put(R.id.channel_DOWN,
				parseIrCode("0000 006D 0000 0022 0152 00A9 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 003F 0015 003F 0015 0015 0015 0016 0015 0015 0015 003F 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 003F 0015 003F 0015 003F 0015 0040 0015 003F 0015 003F 0015 0015 0015 05B9"));

		irCodes.put(R.id.menu_full,
				parseIrCode("0000 006D 0000 0022 0153 00AA 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 003F 0014 003F 0014 003F 0014 0014 0014 0014 0014 0014 0014 003F 0014 003F 0014 0014 0014 0014 0014 003F 0014 0014 0014 003F 0014 003F 0014 0014 0014 0014 0014 0014 0014 003F 0014 0014 0014 003F 0014 0014 0014 0014 0014 003F 0014 003F 0014 003F 0014 05C5"));

		irCodes.put(R.id.Ok,
				parseIrCode("0000 006D 0000 0022 0153 00AA 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 003F 0014 003F 0014 003F 0014 0014 0014 0014 0014 0014 0014 003F 0014 003F 0014 0014 0014 003F 0014 0014 0014 003F 0014 0014 0014 003F 0014 0014 0014 003F 0014 0014 0014 0014 0014 003F 0014 0014 0014 003F 0014 0014 0014 003F 0014 0014 0014 003F 0014 05C5"));

		irCodes.put(R.id.Ok_left,
				parseIrCode("0000 006D 0000 0022 0153 00AA 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 003F 0014 003F 0014 003F 0014 0014 0014 0014 0014 0014 0014 003F 0014 003F 0014 0014 0014 0014 0014 0014 0014 003F 0014 0014 0014 003F 0014 0014 0014 003F 0014 0014 0014 003F 0014 003F 0014 0014 0014 003F 0014 0014 0014 003F 0014 0014 0014 003F 0014 05C5"));

		irCodes.put(R.id.Ok_right,
				parseIrCode("0000 006D 0000 0022 0153 00AA 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 003F 0014 003F 0014 003F 0014 0014 0014 0014 0014 0014 0014 003F 0014 003F 0014 0014 0014 003F 0014 003F 0014 0014 0014 0014 0014 003F 0014 0014 0014 003F 0014 0014 0014 0014 0014 0014 0014 003F 0014 003F 0014 0014 0014 003F 0014 0014 0014 003F 0014 05C5"));

		irCodes.put(R.id.Ok_Up,
				parseIrCode("0000 006D 0000 0022 0153 00AA 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 003F 0014 003F 0014 003F 0014 0014 0014 0014 0014 0014 0014 003F 0014 003F 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 003F 0014 003F 0014 003F 0014 003F 0014 003F 0014 003F 0014 003F 0014 003F 0014 0014 0014 05C5"));

		irCodes.put(R.id.OK_Down,
				parseIrCode("0000 006D 0000 0022 0153 00AA 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 003F 0014 003F 0014 003F 0014 0014 0014 0014 0014 0014 0014 003F 0014 003F 0014 0014 0014 003F 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 003F 0014 0014 0014 003F 0014 003F 0014 003F 0014 003F 0014 003F 0014 003F 0014 0014 0014 05C5"));

		irCodes.put(R.id.red,
				parseIrCode("0000 006D 0000 0022 0154 00AA 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0040 0014 0040 0014 0040 0014 0014 0014 0014 0014 0014 0014 0040 0014 0040 0014 0014 0014 0014 0014 0040 0014 0014 0014 0040 0014 0014 0014 0014 0014 0040 0014 0014 0014 0040 0014 0014 0014 0040 0014 0014 0014 0040 0014 0040 0014 0014 0014 0040 0014 05C4"));

		irCodes.put(R.id.green,
				parseIrCode("0000 006D 0000 0022 0153 00AA 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0040 0014 0040 0014 0040 0014 0014 0014 0014 0014 0014 0014 0040 0014 0040 0014 0014 0014 0040 0014 0040 0014 0014 0014 0040 0014 0014 0014 0014 0014 0040 0014 0014 0014 0014 0014 0014 0014 0040 0014 0014 0014 0040 0014 0040 0014 0014 0014 0040 0014 05C5"));

		irCodes.put(R.id.blue,
				parseIrCode("0000 006D 0000 0022 0153 00AA 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0040 0014 0040 0014 0040 0014 0014 0014 0014 0014 0014 0014 0040 0014 0040 0014 0014 0014 0040 0014 0014 0014 0040 0014 0040 0014 0014 0014 0014 0014 0040 0014 0014 0014 0014 0014 0040 0014 0014 0014 0014 0014 0040 0014 0040 0014 0014 0014 0040 0014 05C4"));

		irCodes.put(R.id.yellow,
				parseIrCode("0000 006D 0000 0022 0153 00AA 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 003F 0014 003F 0014 003F 0014 0014 0014 0014 0014 0014 0014 003F 0014 003F 0014 0014 0014 0014 0014 0014 0014 003F 0014 003F 0014 0014 0014 0014 0014 003F 0014 0014 0014 003F 0014 003F 0014 0014 0014 0014 0014 003F 0014 003F 0014 0014 0014 003F 0014 05C4"));

		// The backend is chosen from the API level. The ConsumerIrManager is fetched whether or
		// not an emitter was reported. The irda service is only looked up on older devices that
		// have it.
		if (Build.VERSION.SDK_INT >= 19) {
			// This runs even when hasIrEmitter is false, but sendIrByConsumerIr checks the flag
			// before it uses the manager.
			initConsumerIr();
		} else if (Build.VERSION.SDK_INT < 19 && hasIrEmitter) {
			// Reaching this branch means getSystemService("irda") was just seen to be non-null,
			// which initIrdaService relies on when it calls getClass.
			initIrdaService();
		}
		// The map and the backend are ready before the view is returned, so no click can arrive
		// before they are set.
		return rootView;
	}

	/**
	 * Precondition: called only when the irda service lookup is non-null. It caches both the
	 * service object and its method, so each click pays only for invoke and never for the lookup.
	 */
	public void initIrdaService() {
		irdaService = getActivity().getSystemService("irda");
		// A raw Class is used because the service type is known only at runtime.
		Class klass = irdaService.getClass();
		Class[] params = new Class[1];
		params[0] = String.class;
		try {
			// getMethod finds only a public method with this exact name and a single String
			// parameter; any other signature ends in the catch below.
			writeIrsendMethod = klass.getMethod("write_irsend", params);
		} catch (NoSuchMethodException e) {
			// If the method is absent, the error is printed and the emitter is treated as unavailable.
			e.printStackTrace();
			// Clearing the flag sends later clicks down the toast branch, so the null
			// writeIrsendMethod is never invoked.
			hasIrEmitter = false;
		}
	}

	/**
	 * Only stores the manager; whether it can transmit is decided by hasIrEmitter, which was
	 * computed before this call.
	 */
	@TargetApi(23) 
	public void initConsumerIr() {
		consumerIrManager = (ConsumerIrManager) getActivity()
				.getSystemService("consumer_ir");
	}

	/**
	 * Every registered button, except the flipper button with its own listener, routes here. The
	 * API level decides the send path, and that choice must match the one made when the backend
	 * was initialised in onCreateView.
	 */
	@Override
	public void onClick(View v) {
		// Both send methods start with the same irCodes lookup, so ids with no code are ignored on
		// either path.
		if (Build.VERSION.SDK_INT >= 19) {
			sendIrByConsumerIr(v);
		} else if (Build.VERSION.SDK_INT < 19) {
			sendIrByReflection(v);
		}
	}

	/**
	 * Sends the whole converted string, trailing comma included, as the single String argument of
	 * write_irsend; the string is not split here, unlike on the ConsumerIr path.
	 */
	private void sendIrByReflection(View v) {
		// SparseArray.get returns null for an id with no entry, which the next check uses to skip
		// unmapped buttons.
		String code = irCodes.get(v.getId());
		if (code != null && hasIrEmitter) {
			try {
				// Failures from the reflective call are printed and the click ends quietly; no
				// toast is shown for them.
				writeIrsendMethod.invoke(irdaService, code);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		} else if (!hasIrEmitter) {
			// Shown only when no emitter is present. A mapped button on a device with an emitter
			// never reaches this branch, and an unmapped one with an emitter falls through both
			// branches and does nothing.
			Toast.makeText(getActivity().getApplicationContext(),
					getString(R.string.toast),
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Splits the stored string back into a frequency and an int timing array and calls
	 * ConsumerIrManager.transmit with them.
	 */
	@TargetApi(23)
	private void sendIrByConsumerIr(View v) {
		String code = irCodes.get(v.getId());
		if (code != null && hasIrEmitter) {
			// String.split drops trailing empty strings, so the final comma from parseIrCode adds
			// no element. For example, "38028,520,520," becomes ["38028","520","520"].
			String[] ccc = code.split(",");
			int[] cc = new int[ccc.length - 1];
			for (int t = 0; t < cc.length; t++) {
				// The stored values are decimal strings already scaled by parseIrCode, so they are
				// parsed with radix 10. The index is offset by one to skip the frequency at
				// ccc[0].
				cc[t] = Integer.parseInt(ccc[t + 1]);
				Log.d("PATTERN", ccc[t + 1]);
			}
			try {
				// transmit receives the carrier frequency from ccc[0] and the pattern cc. An
				// IllegalArgumentException it throws is printed and the click otherwise has no
				// effect.
				consumerIrManager.transmit(Integer.parseInt(ccc[0]), cc);
				Log.d("FREQ", ccc[0]);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		} else if (!hasIrEmitter) {
			// This toast text and its condition match the reflection path, so a device with no
			// emitter gives the same feedback on every API level.
			Toast.makeText(getActivity().getApplicationContext(),
					getString(R.string.toast),
					Toast.LENGTH_LONG).show();
		}
	}

	// Converts a hex IR code into "frequency,value,value,...," where each value is
	// converted depending on the API level and manufacturer.
	protected String parseIrCode(String rawIrCodes) {
		// The accumulator is built by repeated concatenation, one token at a time.
		String irCode = "";
		List<String> irCodesList = new ArrayList<String>(
				Arrays.asList(rawIrCodes.split(" ")));
		// Only the tokens after the first four go through the loop below as timings. Each
		// remove(0) shifts the list, so this line and the three that follow must keep their order.
		irCodesList.remove(0);
		// The second word is read as hex and kept aside for the frequency formula. For example,
		// "006D" gives 109.
		int irFreq = Integer.parseInt(irCodesList.remove(0), 16);
		// The third and fourth header words are discarded, so whatever they hold has no effect on
		// the output.
		irCodesList.remove(0);
		irCodesList.remove(0);
		// The loop rewrites the list in place, replacing each hex token with its decimal string,
		// so the token count and order stay the same.
		for (int i = 0; i < irCodesList.size(); i++) {
			int nl;
			// On API 19 releases before 4.4.3 the counts are kept as plain decimal numbers, without
			// the factor of 26.
			if (IrTiming.takesCycleCounts()) {
				// Here a token like "0014" becomes 20 and "0153" becomes 339, with no multiplier
				// applied.
				nl = Integer.parseInt(irCodesList.get(i), 16);
			} else if (Build.VERSION.SDK_INT >= 19) {
				// From 4.4.3 on each count is multiplied by 26, about one carrier period in
				// microseconds at roughly 38 kHz. For example 0x0014 = 20 becomes 520 and 0x0153 =
				// 339 becomes 8814.
				nl = Integer.parseInt(irCodesList.get(i), 16) * 26;
			} else if (Build.MANUFACTURER.equalsIgnoreCase("HTC")) {
				// On pre-19 HTC devices the factor of 26 is applied as well, so "0014" becomes
				// 520, the same as on API 19 after 4.4.3.
				nl = Integer.parseInt(irCodesList.get(i), 16) * 26;
			} else {
				// older non-HTC devices get the plain decimal counts
				nl = Integer.parseInt(irCodesList.get(i), 16);
			}
			// The value is stored back as a decimal string so that the join below needs no further
			// conversion.
			irCodesList.set(i, Integer.toString(nl));
		}

		// The frequency goes to the front of the list, after the loop, so it is never scaled by
		// 26. Worked example: 109 * 0.241246 = 26.2958, 1000000 / 26.2958 = about 38028.9, and the
		// int cast truncates it to 38028.
		irCodesList.add(0, Integer.toString((int) (1000000 / (irFreq * 0.241246))));
		for (String s : irCodesList) {
			// Every token, including the last, is followed by a comma, which sendIrByConsumerIr
			// tolerates because split drops the trailing empty string.
			irCode = irCode + s + ",";
		}
		// The result has the form "frequency,t1,t2,...,", with the frequency in hertz from the
		// formula above and each timing in the units chosen by the branch in the loop.
		return irCode;
	}

}
