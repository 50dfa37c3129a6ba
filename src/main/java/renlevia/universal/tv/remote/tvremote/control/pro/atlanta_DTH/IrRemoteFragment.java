/*
 * Turns a paged screen of remote-control buttons into an infrared sender. onCreateView inflates
 * the flipper layout, makes this fragment the click listener of every key button, records in
 * hasIrEmitter whether an emitter exists, and stores one prepared pattern string per button id in
 * irPatterns. buildIrCommand makes each of those strings from space-separated hex tokens. The SDK
 * level picks the sender: ConsumerIrManager from KitKat on, or a reflected write_irsend method on
 * the "irda" service below it. onClick repeats the same SDK test, so it uses whichever sender
 * onCreateView prepared, and when no emitter exists either path shows a toast instead.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.atlanta_DTH;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.ConsumerIrManager;
import android.os.Build;
import android.os.Build.VERSION_CODES;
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

public class IrRemoteFragment extends Fragment implements View.OnClickListener {

	/**
	 * Set only by initLegacyIrService, so it stays null from KitKat on and when no irda service
	 * exists; it is the target object for writeIrsendMethod.invoke.
	 */
	Object irdaService;
	/**
	 * Set only by initConsumerIr, from KitKat on; sendViaConsumerIr reaches it only after
	 * hasIrEmitter has been checked.
	 */
	ConsumerIrManager consumerIrManager;
	/**
	 * Stays null unless the reflective lookup succeeds; sendViaReflection tests for null before
	 * invoking it.
	 */
	Method writeIrsendMethod;
	/**
	 * Maps a view id to the comma-separated decimal string from buildIrCommand; filled in
	 * onCreateView, so it is null before the view exists.
	 */
	SparseArray<String> irPatterns;
	View rootView;
	/**
	 * Boxed Boolean that is unboxed in the send checks; it is assigned in onCreateView before any
	 * button can be clicked.
	 */
	Boolean hasIrEmitter;
	ViewFlipper viewFlipper;
	Button nextButton;
	Animation fadeInAnimation,fadeOutAnimation;
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
	    // attachToRoot is false because the fragment machinery adds the returned view to the
	    // container itself.
	    rootView = inflater.inflate(R.layout.view_flipper, container, false);
	    nextButton = (Button) rootView .findViewById(R.id.view_flipper_button);
	    viewFlipper = (ViewFlipper) rootView .findViewById(R.id.viewflipper);
	    
	    // Both fades are loaded with the application context, so the animations hold no reference
	    // to the activity.
	    fadeInAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_in);
	    fadeOutAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_out);
	    // With in and out animations set, each showNext cross-fades between pages instead of
	    // switching at once.
	    viewFlipper.setInAnimation(fadeInAnimation);
	    viewFlipper.setOutAnimation(fadeOutAnimation);

	 
	    // This button gets its own anonymous listener, so a press on it only changes the page and
	    // never reaches the IR lookup in onClick.
	    nextButton.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
	            // ViewFlipper's showNext wraps from the last child back to the first, so the
	            // button cycles through the pages.
	            viewFlipper.showNext();
	        }
	    });
	    
		
		
		
		// Decided before the patterns and the sender are set up; from KitKat on the package
		// manager's consumer-IR feature flag is used, and below it the flag is true when the irda
		// system service is non-null.
		hasIrEmitter= Build.VERSION.SDK_INT >= VERSION_CODES.KITKAT
				? getActivity().getApplicationContext().getPackageManager().hasSystemFeature("android.hardware.consumerir")
				: getActivity().getSystemService("irda") != null;
		// One local reused for every lookup; each button only needs its listener set here.
		Button button;
		
		// Each button given this listener below has a matching entry in irPatterns, so a click on
		// any of them finds a pattern.
		button = (Button) rootView.findViewById(R.id.mute);
		button.setOnClickListener(this);
		button = (Button) rootView.findViewById(R.id.powerOnOff);
		button.setOnClickListener(this);
		button = (Button) rootView.findViewById(R.id.buttonAV);
		button.setOnClickListener(this);
		button = (Button) rootView.findViewById(R.id.button0);
		button.setOnClickListener(this);
		button = (Button) rootView.findViewById(R.id.button1);
		button.setOnClickListener(this);
		button = (Button) rootView.findViewById(R.id.button2);
		button.setOnClickListener(this);
		button = (Button) rootView.findViewById(R.id.button3);
		button.setOnClickListener(this);
		button = (Button) rootView.findViewById(R.id.button4);
		button.setOnClickListener(this);
		button = (Button) rootView.findViewById(R.id.button5);
		button.setOnClickListener(this);
		button = (Button) rootView.findViewById(R.id.button6);
		button.setOnClickListener(this);
		button = (Button) rootView.findViewById(R.id.button7);
		button.setOnClickListener(this);
		button = (Button) rootView.findViewById(R.id.button8);
		button.setOnClickListener(this);
		button = (Button) rootView.findViewById(R.id.button9);
		button.setOnClickListener(this);
		
		button = (Button) rootView.findViewById(R.id.index);
		button.setOnClickListener(this);
		button = (Button) rootView.findViewById(R.id.Ch_list);
		button.setOnClickListener(this);
		button = (Button) rootView.findViewById(R.id.Ok_Up);
		button.setOnClickListener(this);
		button = (Button) rootView.findViewById(R.id.volume_UP);
		button.setOnClickListener(this);
		button = (Button) rootView.findViewById(R.id.channel_UP);
		button.setOnClickListener(this);
		
		button = (Button) rootView.findViewById(R.id.Ok_left);
		button.setOnClickListener(this);
		button = (Button) rootView.findViewById(R.id.Ok);
		button.setOnClickListener(this);
		button = (Button) rootView.findViewById(R.id.Ok_right);
		button.setOnClickListener(this);
		button = (Button) rootView.findViewById(R.id.volume_DOWN);
		button.setOnClickListener(this);
		button = (Button) rootView.findViewById(R.id.channel_DOWN);
		button.setOnClickListener(this);
		
		button = (Button) rootView.findViewById(R.id.OK_Down);
		button.setOnClickListener(this);
		button = (Button) rootView.findViewById(R.id.menu_full);
		button.setOnClickListener(this);
		button = (Button) rootView.findViewById(R.id.red);
		button.setOnClickListener(this);
		button = (Button) rootView.findViewById(R.id.green);
		button.setOnClickListener(this);
		button = (Button) rootView.findViewById(R.id.blue);
		button.setOnClickListener(this);
		button = (Button) rootView.findViewById(R.id.yellow);
		button.setOnClickListener(this);
		// A new map on every onCreateView, so a recreated view rebuilds all the patterns instead
		// of reusing old ones.
		irPatterns = new SparseArray<String>();
		
		// Each pattern is converted once, here, so the scaling that buildIrCommand chooses from
		// the SDK level and manufacturer is fixed for the life of this view.
		irPatterns.put(R.id.powerOnOff,
				buildIrCommand("0000 006D 0000 0024 0156 00AB 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0651 0156 0055 0015 04D7"));
		irPatterns.put(R.id.mute,
				buildIrCommand("0000 006D 0000 0024 0156 00AB 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0651 0156 0055 0015 04D7"));
		irPatterns.put(R.id.buttonAV,
				buildIrCommand("0000 006D 0022 0002 0155 00AB 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 0651 0155 0055 0015 0E4C"));
		irPatterns.put(R.id.button1,
				buildIrCommand("0000 006D 0022 0002 0155 00AB 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 0651 0155 0055 0015 0E4C"));
		irPatterns.put(R.id.button2,
				buildIrCommand("0000 006D 0022 0002 0155 00AB 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0651 0155 0055 0015 0E4C"));
		irPatterns.put(R.id.button3,
				buildIrCommand("0000 006D 0022 0002 0155 00AB 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0651 0155 0055 0015 0E4C"));
		irPatterns.put(R.id.button4,
				buildIrCommand("0000 006D 0022 0002 0155 00AB 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 0651 0155 0055 0015 0E4C"));
		irPatterns.put(R.id.button5,
				buildIrCommand("0000 006D 0022 0002 0155 00AB 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0651 0155 0055 0015 0E4C"));
		irPatterns.put(R.id.button6,
				buildIrCommand("0000 006D 0022 0002 0155 00AB 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 0650 0155 0055 0015 0E4C"));
		irPatterns.put(R.id.button7,
				buildIrCommand("0000 006D 0022 0002 0155 00AB 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 0651 0155 0055 0015 0E4C"));
		irPatterns.put(R.id.button8,
				buildIrCommand("0000 006D 0022 0002 0155 00AB 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0651 0155 0055 0015 0E4C"));
		irPatterns.put(R.id.button9,
				buildIrCommand("0000 006D 0022 0002 0155 00AB 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0650 0155 0055 0015 0E4C"));
		irPatterns.put(R.id.button0,
				buildIrCommand("0000 006D 0022 0002 0155 00AB 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 0650 0155 0055 0015 0E4C"));
		irPatterns.put(R.id.index,
				buildIrCommand("0000 006D 0022 0002 0155 00AB 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0650 0155 0055 0015 0E4C"));
		irPatterns.put(R.id.Ch_list,
				buildIrCommand("0000 006D 0022 0002 0155 00AB 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0651 0155 0055 0015 0E4C"));
		irPatterns.put(R.id.volume_UP,
				buildIrCommand("0000 006D 0022 0002 0155 00AB 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 0651 0155 0055 0015 0E4C"));
		irPatterns.put(R.id.volume_DOWN,
				buildIrCommand("0000 006D 0022 0002 0155 00AB 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0651 0155 0055 0015 0E4C"));
		irPatterns.put(R.id.channel_UP,
				buildIrCommand("0000 006D 0022 0002 0155 00AB 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0651 0155 0055 0015 0E4C"));
		irPatterns.put(R.id.channel_DOWN,
				buildIrCommand("0000 006D 0022 0002 0155 00AB 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0651 0155 0055 0015 0E4C"));
		irPatterns.put(R.id.menu_full,
				buildIrCommand("0000 006D 0022 0002 0155 00AB 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0651 0155 0055 0015 0E4C"));
		irPatterns.put(R.id.Ok,
				buildIrCommand("0000 006D 0022 0002 0155 00AB 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 003F 0015 0651 0155 0055 0015 0E4C"));
		irPatterns.put(R.id.Ok_left,
				buildIrCommand("0000 006D 0022 0002 0155 00AB 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0651 0155 0055 0015 0E4C"));
		irPatterns.put(R.id.Ok_right,
				buildIrCommand("0000 006D 0022 0002 0155 00AB 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0651 0155 0055 0015 0E4C"));
		irPatterns.put(R.id.Ok_Up,
				buildIrCommand("0000 006D 0022 0002 0155 00AB 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 0650 0155 0055 0015 0E4C"));
		irPatterns.put(R.id.OK_Down,
				buildIrCommand("0000 006D 0022 0002 0155 00AB 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0651 0155 0055 0015 0E4C"));
		irPatterns.put(R.id.red,
				buildIrCommand("0000 006D 0000 0024 0156 00AB 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0651 0156 0055 0015 04D7"));
		irPatterns.put(R.id.green,
				buildIrCommand("0000 006D 0000 0024 0156 00AB 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 0651 0156 0055 0015 04D7"));
		irPatterns.put(R.id.blue,
				buildIrCommand("0000 006D 0000 0024 0156 00AB 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 0650 0156 0055 0015 04D7"));
		irPatterns.put(R.id.yellow,
				buildIrCommand("0000 006D 0000 0024 0156 00AB 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0651 0156 0055 0015 04D7"));


		
		int ver = Build.VERSION.SDK_INT;
		
    	// From KitKat on, the manager is fetched even when the feature is absent, and the send
    	// path checks hasIrEmitter instead. Below KitKat, the reflected service is set up only
    	// when the irda service exists.
    	if( ver >= VERSION_CODES.KITKAT) {
			
			initConsumerIr();
			
		} else if(ver < VERSION_CODES.KITKAT && hasIrEmitter == true){	
			
				
				initLegacyIrService();
				
		}
				
		return rootView;
	}

	/**
	 * Receives clicks from every key button and picks the sender by SDK level.
	 */
	@Override
	public void onClick(View btn) {
		
			int ver = Build.VERSION.SDK_INT;

			// Uses the same KitKat split as onCreateView, so each path only uses the object that
			// onCreateView prepared for it.
			if (ver >= VERSION_CODES.KITKAT) {

				sendViaConsumerIr(btn);

			} else if (ver  < VERSION_CODES.KITKAT ){
			
				// Relies on hasIrEmitter and writeIrsendMethod, which are set only when the irda
				// service exists.
				sendViaReflection(btn);
				
			}
	}

	/**
	 * Adds nothing beyond the superclass; the fields keep their values until the fragment sets up
	 * a new view.
	 */
	@Override
	public void onDestroyView() {
		
		super.onDestroyView();
	}

	/**
	 * Input is single-space-separated hex tokens; output is decimal numbers each followed by a
	 * comma, with the value from the second token placed first and the tokens after the fourth
	 * following it, possibly scaled.
	 */
	protected String buildIrCommand(String cmd1) {
		// Copied into an ArrayList because the list from Arrays.asList is fixed-size and would
		// throw on the remove calls below.
		List<String> cmd = new ArrayList<String>(Arrays.asList(cmd1.split(" ")));
		// Drops the first token; each remove shifts the list, so the next remove(0) reads what was
		// the second token.
		cmd.remove(0);
		// The second token is the only header value kept; it feeds the leading number computed
		// after the loop.
		int freqDiv = Integer.parseInt(cmd.remove(0), 16);
		// The third and fourth tokens are dropped unread, so the loop sees only the tokens after
		// the header.
		cmd.remove(0);
		cmd.remove(0);
		// Rewrites each remaining entry in place, turning hex text into decimal text.
		for (int i = 0; i < cmd.size(); i++) {
			// Default multiplier, used when no scaling branch applies.
			int reps = 1;

			int ver = Build.VERSION.SDK_INT;
			
			// On KitKat before 4.4.3 the entries keep their value (reps 1) but are rewritten in
			// decimal. From 4.4.3 on, each one is multiplied by 26. For example, 0x0015 = 21
			// becomes 546 and 0x0040 = 64 becomes 1664.
			if (!IrTiming.takesCycleCounts()) {
				// below KitKat only HTC devices get scaled values; others keep reps 1 and are only
				// rewritten in decimal for the reflection path, used below KitKat
				if (ver >= VERSION_CODES.KITKAT || Build.MANUFACTURER.equalsIgnoreCase("HTC")) {
					reps = 26;
				}
			}
			
			// A token that is not valid hex throws NumberFormatException, which no code here
			// catches, so it would leave onCreateView.
			int ir_code = Integer.parseInt(cmd.get(i), 16) * reps;
		
			cmd.set(i, Integer.toString(ir_code));
		}
		// Worked example: the header token 006D is 109, 109 × 0.241246 = 26.295814, 1000000 /
		// 26.295814 ≈ 38028.87, and the cast truncates that to 38028.
		double ir_freq = (freqDiv) * 0.241246;
		double c = 1000000.00 / ir_freq;
		int freq = (int) c;
	
		// Inserted at index 0 so that the send code can read this value as the first field and the
		// remaining fields as the pattern.
		cmd.add(0, Integer.toString(freq));
		// Plain string concatenation, so every value, including the last, is followed by a comma,
		// for example "38028,...,".
		String buf = "";
		for (String s : cmd) {
		
			buf = buf + s + ",";
		}
		// The trailing comma is harmless for the KitKat path because String.split drops trailing
		// empty strings; the reflection path passes the whole string unchanged.
		return buf;
	}

	/**
	 * TargetApi only silences lint; the real guard is the KitKat check in onCreateView before this
	 * is called.
	 */
	@TargetApi(Build.VERSION_CODES.M)
	public void initConsumerIr() {
		// Fetched from the activity each time onCreateView runs, replacing any earlier reference.
		consumerIrManager = (ConsumerIrManager) getActivity().getSystemService(
				Context.CONSUMER_IR_SERVICE);

	}
	@TargetApi(Build.VERSION_CODES.M)
	private void sendViaConsumerIr(View v) {
		// Keyed by the clicked view's id; an id with no entry gives null.
		String pattern = irPatterns.get(v.getId());
		// With an emitter but no pattern nothing happens; the toast below appears only when no
		// emitter exists.
		if (pattern != null && hasIrEmitter) {

			// Example: "38028,546,1664," splits into three fields, since the trailing empty string
			// is dropped.
			String[] irSent = pattern.split(",");

			// The first field becomes the carrier-frequency argument of transmit.
			int irFreq = Integer.parseInt(irSent[0]);

			// One slot fewer than the fields, because the first field is the frequency and not
			// part of the pattern.
			int[] irConv = new int[irSent.length - 1];
			
			for (int i = 0; i < (irSent.length) - 1; i++) {

				// Shifted by one so that pattern slot i takes field i + 1.
				irConv[i] = Integer.parseInt (irSent [i+1]);

				Log.d ("PATTERN", irSent[i + 1]);

			}

			try {
				// ConsumerIrManager.transmit takes the frequency and the int array of on and off
				// durations.
				consumerIrManager.transmit(irFreq, irConv);
				

				Log.d ("FREQ", irSent [0]);

			} catch (IllegalArgumentException e) {

				// Only IllegalArgumentException is caught; it is logged and the user gets no
				// message.
				e.printStackTrace();

			}

		} else if(!hasIrEmitter){

			// Reached only when hasIrEmitter is false, whether or not the button has a pattern.
			Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();

		}

	}

	/**
	 * This is called only below KitKat and only when the irda service exists. It looks up a
	 * public "write_irsend(String)" on the runtime class of the "irda" service. If the lookup
	 * throws NoSuchMethodException, the exception is only logged.
	 */
	public void initLegacyIrService() {

		irdaService = getActivity().getSystemService("irda");

		// The lookup uses the service object's runtime class, so it depends on what the device
		// returns for "irda".
		Class serviceManager = irdaService.getClass();

		// Parameter list for getMethod: one String, matching the single pattern string passed at
		// invoke time.
		Class[] argsClass = new Class[1];
		argsClass[0] = String.class;

		try {

			writeIrsendMethod = serviceManager.getMethod("write_irsend",
					argsClass);

		} catch (NoSuchMethodException e) {

			// After a failed lookup writeIrsendMethod stays null, so later clicks with an emitter
			// do nothing.
			e.printStackTrace();

		}

		

	}
	
	/**
	 * Below-KitKat sender that passes the pattern string to the reflected method instead of
	 * parsing it into numbers.
	 */
	private void sendViaReflection(View v) {

		String pattern = irPatterns.get(v.getId());

		// All three must hold; a missing method with an emitter present falls through both
		// branches and does nothing.
		if (pattern != null && hasIrEmitter && writeIrsendMethod != null) {

			try {

				// Passes the whole decimal string, including its leading frequency value and
				// trailing comma, as the single String argument.
				writeIrsendMethod.invoke(irdaService, pattern);

			} catch (IllegalArgumentException e) {

				e.printStackTrace();

			} catch (IllegalAccessException e) {

				e.printStackTrace();

			} catch (InvocationTargetException e) {

				// An exception thrown inside write_irsend arrives wrapped in
				// InvocationTargetException and is only logged.
				e.printStackTrace();
				
			}

		} else if(!hasIrEmitter){

			// Same toast as the KitKat path, so both senders report a missing emitter in the same
			// way.
			Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();

		}

	}

}
