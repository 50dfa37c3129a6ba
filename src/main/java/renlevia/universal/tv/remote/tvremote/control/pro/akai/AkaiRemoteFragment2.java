/*
 * Shows a paged remote-control screen whose buttons each send one fixed infrared code through the
 * device's IR emitter. onCreateView inflates the layout, decides once whether an emitter exists,
 * registers this fragment as click listener for the keys, turns each key's Pronto hex code into a
 * "frequency,duration,duration,..." string with buildIrPattern, and then prepares either
 * ConsumerIrManager (API 19 and up) or a vendor "irda" service found by reflection (below 19).
 * onClick routes each press by the same API-level test to sendViaConsumerIr or sendViaIrda, and
 * both look the string up by view id in the shared irPatterns map. The map, hasIrEmitter and the
 * IR handle are all set during onCreateView, so no send path works before the view has been
 * created.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.akai;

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

/**
 * One fragment instance is the click listener for every IR key, while the page button gets its own
 * anonymous listener.
 */
public class AkaiRemoteFragment2 extends Fragment  implements View.OnClickListener {
	View rootView;
	Button nextButton;
	ViewFlipper viewFlipper;
    /**
     * Maps each key's view id to its pattern string; a click on a registered view with no entry
     * does nothing when an emitter is present.
     */
    SparseArray<String> irPatterns;
	/**
	 * Null until onCreateView sets it; both send methods unbox it, so a send before that would
	 * throw a NullPointerException.
	 */
	Boolean hasIrEmitter;
	/**
	 * Assigned only below API 19 when an emitter was found; the reflected method is invoked on
	 * this object.
	 */
	Object irService;
	/**
	 * Stays null if write_irsend(String) is not found, and sendViaIrda then skips sending.
	 */
	Method writeIrsendMethod;
	// Animation for the view flipper
	Animation fadeInAnimation;
	Animation fadeOutAnimation;

	/**
	 * Sends the pattern string unchanged, so below API 19 on a non-HTC device the durations are
	 * decimal carrier-cycle counts. Reflection failures are only printed, and the click then has no
	 * effect.
	 */
	private void sendViaIrda(View view) {
		// A view id with no entry gives null, and the send is skipped.
		String pattern = this.irPatterns.get(view.getId());
		if (pattern != null && this.hasIrEmitter && this.writeIrsendMethod != null) {
			try {
				// The string still carries the trailing comma that buildIrPattern appends.
				this.writeIrsendMethod.invoke(this.irService, pattern);
				return;
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
				return;
			} catch (IllegalAccessException e2) {
				e2.printStackTrace();
				return;
			} catch (InvocationTargetException e3) {
				e3.printStackTrace();
				return;
			}
		}
		// Only a missing emitter shows the toast; a missing pattern or a failed method lookup ends
		// silently.
		if (!this.hasIrEmitter) {
			Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();
		}
	}

	// Looks up the vendor "irda" service's write_irsend(String) method by reflection
	public void initIrdaService() {
		// In this fragment this runs only when hasIrEmitter is true below API 19, and that flag is
		// true there only when this same lookup returned non-null, so getClass() has an object to
		// work on.
		this.irService = getActivity().getSystemService("irda");
		Class irdaService = this.irService.getClass();
		Class[] writeMethodParamTypes = new Class[1];
		writeMethodParamTypes[0] = String.class;
		try {
			// getMethod finds only public methods, inherited ones included; on
			// NoSuchMethodException the field keeps its prior value, null on the first call, and
			// sends then do nothing.
			this.writeIrsendMethod = irdaService.getMethod("write_irsend", writeMethodParamTypes);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
	}

	@TargetApi(Build.VERSION_CODES.M)
	private void sendViaConsumerIr(View view) {
		// Same lookup by view id as sendViaIrda; a missing entry returns without feedback unless
		// the emitter is also missing.
		String pattern = this.irPatterns.get(view.getId());
		if (pattern == null || !this.hasIrEmitter) {
			if (!this.hasIrEmitter) {
				Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();
				return;
			}
			return;
		}
		int[] patternArray;
		// String.split drops trailing empty strings, so the final comma adds no element:
		// "41451,416,416," gives three entries, the frequency and two durations.
		String[] arr = pattern.split(",");
		// One slot fewer than arr because arr[0] is the carrier frequency, which transmit takes as
		// a separate argument.
		patternArray = new int[(arr.length - 1)];
		for (int i = 0; i < patternArray.length; i++) {
			patternArray[i] = Integer.parseInt(arr[i + 1]);
			// Logs every duration on every press.
			Log.d("PATTERN", arr[i + 1]);
		}
		try {
			// consumerIrManager is set by initConsumerIr in onCreateView on the same API-19 test
			// that routes clicks here. An IllegalArgumentException from transmit is only printed,
			// so a rejected pattern sends nothing and shows nothing.
			this.consumerIrManager.transmit(Integer.parseInt(arr[0]), patternArray);
			Log.d("FREQ", arr[0]);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}

	}

	@TargetApi(Build.VERSION_CODES.M)
	public void initConsumerIr() {
		// Runs on every device at API 19 and up, with or without an emitter; sendViaConsumerIr
		// reaches transmit only when hasIrEmitter is true.
		this.consumerIrManager = (ConsumerIrManager) getActivity().getSystemService(Context.CONSUMER_IR_SERVICE);
	}

	/**
	 * Null until initConsumerIr runs.
	 */
	ConsumerIrManager consumerIrManager;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		rootView=inflater.inflate(R.layout.view_flipper, container, false);

		nextButton=rootView.findViewById(R.id.view_flipper_button);
		viewFlipper=rootView.findViewById(R.id.viewflipper);
		// Load our flipper animations
		fadeInAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_in);
		fadeOutAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_out);

		// Set the animations on the view flipper
		viewFlipper.setInAnimation(fadeInAnimation);
		viewFlipper.setOutAnimation(fadeOutAnimation);

		// Add a listener onto the button to flip the view
		nextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Advances one page; ViewFlipper wraps from the last page back to the first, using
				// the fade animations set above.
				viewFlipper.showNext();
			}
		});

		// Evaluated once per view creation: on API 19 and up it asks the package manager for the
		// consumer IR feature, below that it counts any non-null "irda" service as an emitter.
		this.hasIrEmitter = Boolean.valueOf(Build.VERSION.SDK_INT >= 19
				? getActivity().getApplicationContext().getPackageManager().hasSystemFeature("android.hardware.consumerir")
				: getActivity().getSystemService("irda") != null);
		// Every key below shares this fragment as listener, so onClick tells keys apart only by
		// view id; each id must exist in the inflated layout, or findViewById returns null and
		// setOnClickListener throws.
		Button bn =rootView.findViewById(R.id.mute);
		bn.setOnClickListener(this);
		bn =rootView.findViewById(R.id.powerOnOff);
		bn.setOnClickListener(this);
		bn =rootView.findViewById(R.id.buttonAV);
		bn.setOnClickListener(this);
		bn =rootView.findViewById(R.id.button0);
		bn.setOnClickListener(this);
		bn =rootView.findViewById(R.id.button1);
		bn.setOnClickListener(this);
		bn =rootView.findViewById(R.id.button2);
		bn.setOnClickListener(this);
		bn =rootView.findViewById(R.id.button3);
		bn.setOnClickListener(this);
		bn =rootView.findViewById(R.id.button4);
		bn.setOnClickListener(this);
		bn =rootView.findViewById(R.id.button5);
		bn.setOnClickListener(this);
		bn =rootView.findViewById(R.id.button6);
		bn.setOnClickListener(this);
		bn =rootView.findViewById(R.id.button7);
		bn.setOnClickListener(this);
		bn =rootView.findViewById(R.id.button8);
		bn.setOnClickListener(this);
		bn =rootView.findViewById(R.id.button9);
		bn.setOnClickListener(this);
		bn =rootView.findViewById(R.id.index);
		bn.setOnClickListener(this);
		bn =rootView.findViewById(R.id.Ch_list);
		bn.setOnClickListener(this);
		bn =rootView.findViewById(R.id.Ok_Up);
		bn.setOnClickListener(this);
		bn =rootView.findViewById(R.id.volume_UP);
		bn.setOnClickListener(this);
		bn =rootView.findViewById(R.id.channel_UP);
		bn.setOnClickListener(this);
		bn =rootView.findViewById(R.id.Ok_left);
		bn.setOnClickListener(this);
		bn =rootView.findViewById(R.id.Ok);
		bn.setOnClickListener(this);
		bn =rootView.findViewById(R.id.Ok_right);
		bn.setOnClickListener(this);
		bn =rootView.findViewById(R.id.volume_DOWN);
		bn.setOnClickListener(this);
		bn =rootView.findViewById(R.id.channel_DOWN);
		bn.setOnClickListener(this);
		bn =rootView.findViewById(R.id.OK_Down);
		bn.setOnClickListener(this);
		bn =rootView.findViewById(R.id.menu_full);
		bn.setOnClickListener(this);
		bn =rootView.findViewById(R.id.red);
		bn.setOnClickListener(this);
		bn =rootView.findViewById(R.id.green);
		bn.setOnClickListener(this);
		bn =rootView.findViewById(R.id.blue);
		bn.setOnClickListener(this);
		bn =rootView.findViewById(R.id.yellow);
		bn.setOnClickListener(this);

		// Filling the map after the listeners are set is still in time, because clicks are
		// delivered on the main thread only after onCreateView returns. Each buildIrPattern call
		// picks its timing units for the current device here, once per view creation.
		this.irPatterns = new SparseArray<>();
		// Every code here starts with the same four header words, so every key gets the same
		// frequency value and keys differ only in their duration words.
		this.irPatterns.put(R.id.powerOnOff, buildIrPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
		this.irPatterns.put(R.id.mute, buildIrPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
		this.irPatterns.put(R.id.buttonAV, buildIrPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
		this.irPatterns.put(R.id.button1, buildIrPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
		this.irPatterns.put(R.id.button2, buildIrPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
		this.irPatterns.put(R.id.button3, buildIrPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
		this.irPatterns.put(R.id.button4, buildIrPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
		this.irPatterns.put(R.id.button5, buildIrPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
		this.irPatterns.put(R.id.button6, buildIrPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
		this.irPatterns.put(R.id.button7, buildIrPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
		this.irPatterns.put(R.id.button8, buildIrPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
		this.irPatterns.put(R.id.button9, buildIrPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
		this.irPatterns.put(R.id.button0, buildIrPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
		this.irPatterns.put(R.id.index, buildIrPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
		this.irPatterns.put(R.id.Ch_list, buildIrPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
		this.irPatterns.put(R.id.volume_UP, buildIrPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
		this.irPatterns.put(R.id.volume_DOWN, buildIrPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
		this.irPatterns.put(R.id.channel_UP, buildIrPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
		this.irPatterns.put(R.id.channel_DOWN, buildIrPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
		this.irPatterns.put(R.id.menu_full, buildIrPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
		this.irPatterns.put(R.id.Ok_left, buildIrPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
		this.irPatterns.put(R.id.Ok_right, buildIrPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
		this.irPatterns.put(R.id.Ok_Up, buildIrPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
		this.irPatterns.put(R.id.OK_Down, buildIrPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
		this.irPatterns.put(R.id.red, buildIrPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
		this.irPatterns.put(R.id.green, buildIrPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
		this.irPatterns.put(R.id.blue, buildIrPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
		this.irPatterns.put(R.id.yellow, buildIrPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));

		// Pick the IR interface by API level
		if (Build.VERSION.SDK_INT >= 19) {
			this.initConsumerIr();
		} else if (Build.VERSION.SDK_INT < 19 && this.hasIrEmitter.booleanValue()) {
			this.initIrdaService();
		}

		return rootView;

	}
	@Override
	public void onClick(View view) {
		// Uses the same threshold as the setup in onCreateView, so each press goes to the
		// interface that was prepared for it.
		if (Build.VERSION.SDK_INT >= 19) {
			this.sendViaConsumerIr(view);
		} else if (Build.VERSION.SDK_INT < 19) {
				this.sendViaIrda(view);
		}
	}

	// Turns a Pronto hex code into "frequency,duration,duration,..." for the IR APIs
	protected String buildIrPattern(String s) {
		// Expects at least four hex words separated by single spaces; fewer words throw
		// IndexOutOfBoundsException, and a double space yields an empty word that makes parseInt
		// throw NumberFormatException, which would abort onCreateView.
		String patternStr = "";
		// Copied into an ArrayList because the list from Arrays.asList is fixed-size and the
		// remove calls below would throw UnsupportedOperationException.
		List<String> patternList = new ArrayList<>(Arrays.asList(s.split(" ")));
		// The first word is dropped unread.
		patternList.remove(0);
		// The second word, parsed as hex, is kept as the frequency value used at the end.
		double frequency = (double) Integer.parseInt(patternList.remove(0), 16);
		// The third and fourth words are discarded too, so their counts are never checked against
		// how many duration words follow; every remaining word is converted.
		patternList.remove(0);
		patternList.remove(0);
		int i = 0;
		// Converts in place word by word; the branch is tested again for each word, though its
		// outcome cannot change within one call.
		while (i < patternList.size()) {
			int replaceWithThis;
			// On API 19 before 4.4.3 the words stay as carrier-cycle counts, so 0x0157 becomes 343.
			if (IrTiming.takesCycleCounts()) {
				// This test comes first, so when it holds it overrides the multiply-by-26 branch
				// even on API 19 and up.
				replaceWithThis = Integer.parseInt(patternList.get(i), 16);
			} else if (Build.VERSION.SDK_INT >= 19 || Build.MANUFACTURER.equalsIgnoreCase("HTC")) {
				// On API 19 and up, or on HTC below 19, each word is multiplied by 26, so a word
				// 0010 (16) becomes 416.
				replaceWithThis = Integer.parseInt(patternList.get(i), 16) * 26;
			} else {
				// Below API 19 on other makers, the words become decimal carrier-cycle counts.
				replaceWithThis = Integer.parseInt(patternList.get(i), 16);
			}
			// The decimal string replaces the hex word at the same index, keeping the on/off
			// order.
			patternList.set(i, Integer.toString(replaceWithThis));
			i++;
		}
		// The frequency goes in front, computed as 1000000 / (0.241246 × word) and truncated by
		// the int cast: a word 0064 (100) gives 1000000 / 24.1246 ≈ 41451.46, stored as 41451. A
		// zero word divides to Infinity, which the cast turns into Integer.MAX_VALUE.
		patternList.add(0, Integer.toString((int) (1000000.0d / (0.241246d * frequency))));
		Iterator it = patternList.iterator();
		while (it.hasNext()) {
			// Each element is followed by a comma, so the result ends with one, as in
			// "41451,416,416,"; the split in sendViaConsumerIr ignores it, while sendViaIrda
			// passes it on unchanged.
			patternStr = patternStr + ((String) it.next() + ",");
		}
		return patternStr;
	}
}
