/*
 * Shows a paged remote-control screen whose keys each send one infrared code through the phone's
 * emitter. onCreateView inflates the layout and makes this fragment the click listener for the
 * keys. It then detects an emitter and uses buildIrCode to turn each Pronto hex string into a
 * comma-separated "frequency,duration,..." string, stored by view id. Last, it prepares the
 * sending path that matches the Android version. onClick looks up the clicked view's id in that
 * table and passes the string to sendConsumerIr on API 19 and above, or to sendLegacyIr below it.
 * Both paths rely on fields set in onCreateView, so no key can send before the view is created.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.pioneer;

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
import java.util.Iterator;
import java.util.List;

public class IrRemoteFragment2 extends Fragment implements View.OnClickListener {

	/**
	 * Holds the remote's pages; flipperButton advances it, fading the old page out and the new one
	 * in with the two animations below.
	 */
	ViewFlipper viewFlipper;
	Button flipperButton;
	Animation fadeInAnimation;
	Animation fadeOutAnimation;

	/**
	 * Set in onCreateView from a platform check, and set to false by initLegacyIr when the
	 * reflective method is missing; both send methods show a toast instead of sending while it is
	 * false.
	 */
	Boolean hasIrEmitter;
	/**
	 * Assigned only on API 19 and above, by initConsumerIr.
	 */
	ConsumerIrManager consumerIrManager;
	/**
	 * State for the legacy path: the object returned for the "irda" service and its
	 * write_irsend(String) method, both looked up once by initLegacyIr and used on every legacy
	 * send.
	 */
	Object irService;
	Method writeIrsendMethod;
	/**
	 * Maps a key's view id to the string built by buildIrCode; an id with no entry yields null and
	 * sends nothing.
	 */
	SparseArray<String> irPatternsByButtonId;

	View rootView;

	/**
	 * Passes the whole built string, with the frequency first and the trailing comma included, as
	 * the single argument to write_irsend. Reflection failures are only printed, so a failed send
	 * gives the user no feedback. A key with no code does nothing when an emitter is present.
	 */
	private void sendLegacyIr(View v) {
		String irCode = irPatternsByButtonId.get(v.getId());

		if (irCode != null && hasIrEmitter) {
			try {
				writeIrsendMethod.invoke(irService, irCode);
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
	 * Parses the stored string back into numbers. Element 0 is the carrier frequency in Hz, and
	 * the rest become the pattern array for ConsumerIrManager.transmit. For example,
	 * "38000,10,20," splits into three parts because String.split drops the trailing empty piece,
	 * giving frequency 38000 and pattern {10, 20}.
	 */
	@TargetApi(Build.VERSION_CODES.M)
	private void sendConsumerIr(View v) {
		String irCode = irPatternsByButtonId.get(v.getId());
		if (irCode != null && hasIrEmitter) {
			String[] irCodeSeries = irCode.split(",");
			// One slot shorter than the split result because the frequency is not part of the
			// pattern.
			int[] pattern = new int[irCodeSeries.length - 1];

			for (int i = 1; i < irCodeSeries.length; i++) {
				pattern[i - 1] = Integer.parseInt(irCodeSeries[i]);
				Log.d("PATTERN", (irCodeSeries[i]));
			}

			// An IllegalArgumentException from transmit is printed and the press is dropped, so
			// the frequency log line below runs only after a send that did not throw.
			try {
				consumerIrManager.transmit(Integer.parseInt(irCodeSeries[0]),
						pattern);
				Log.d("FREQ", irCodeSeries[0]);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}

		} else if (!hasIrEmitter) {
			Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast),
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Looks up write_irsend(String) on the runtime class of the "irda" service. onCreateView calls
	 * this only below API 19 and only when that service was non-null, which is why irService is
	 * used without a check. If the method is absent, hasIrEmitter becomes false, so later presses
	 * show the toast.
	 */
	public void initLegacyIr() {
		irService = getActivity().getSystemService("irda");
		Class irClass = irService.getClass();
		Class[] irSendSignaturesNew = { String.class };
		try {
			writeIrsendMethod = irClass.getMethod("write_irsend",
					irSendSignaturesNew);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
			hasIrEmitter = false;
		}
	}

	/**
	 * Fetches the manager used by sendConsumerIr. It runs on API 19 and above even when no emitter
	 * was detected; in that case every send stops at the hasIrEmitter check.
	 */
	@TargetApi(Build.VERSION_CODES.M)
	public void initConsumerIr() {
		consumerIrManager = (ConsumerIrManager) getActivity().getSystemService(
				Context.CONSUMER_IR_SERVICE);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflated without attaching, because the fragment manager adds the returned view to
		// container itself.
		rootView = inflater.inflate(R.layout.view_flipper, container, false);
		flipperButton = (Button) rootView.findViewById(R.id.view_flipper_button);
		viewFlipper = (ViewFlipper) rootView.findViewById(R.id.viewflipper);
		fadeInAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext() ,android.R.anim.fade_in);
		fadeOutAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext() ,android.R.anim.fade_out);
		viewFlipper.setInAnimation(fadeInAnimation);
		viewFlipper.setOutAnimation(fadeOutAnimation);
		// showNext moves to the following page and wraps back to the first page after the last.
		flipperButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				viewFlipper.showNext();

			}
		});
		// API 19 is KITKAT, the same boundary used below to choose the sending path. Older
		// versions count an emitter as present if the "irda" service exists; newer ones ask the
		// package manager for the consumer IR feature.
		hasIrEmitter = Build.VERSION.SDK_INT < 19
				? getActivity().getSystemService("irda") != null
				: getActivity().getApplicationContext().getPackageManager()
				.hasSystemFeature(PackageManager.FEATURE_CONSUMER_IR);

		((Button) rootView.findViewById(R.id.mute))
				.setOnClickListener(this);
		((Button) rootView.findViewById(R.id.powerOnOff))
				.setOnClickListener(this);
		((Button) rootView.findViewById(R.id.buttonAV))
				.setOnClickListener(this);

		((Button) rootView.findViewById(R.id.button0))
				.setOnClickListener(this);
		((Button) rootView.findViewById(R.id.button1))
				.setOnClickListener(this);
		((Button) rootView.findViewById(R.id.button2))
				.setOnClickListener(this);
		((Button) rootView.findViewById(R.id.button3))
				.setOnClickListener(this);
		((Button) rootView.findViewById(R.id.button4))
				.setOnClickListener(this);
		((Button) rootView.findViewById(R.id.button5))
				.setOnClickListener(this);
		((Button) rootView.findViewById(R.id.button6))
				.setOnClickListener(this);
		((Button) rootView.findViewById(R.id.button7))
				.setOnClickListener(this);
		((Button) rootView.findViewById(R.id.button8))
				.setOnClickListener(this);
		((Button) rootView.findViewById(R.id.button9))
				.setOnClickListener(this);

		((Button) rootView.findViewById(R.id.index))
				.setOnClickListener(this);
		((Button) rootView.findViewById(R.id.Ch_list))
				.setOnClickListener(this);
		((Button) rootView.findViewById(R.id.Ok_Up))
				.setOnClickListener(this);
		((Button) rootView.findViewById(R.id.volume_UP))
				.setOnClickListener(this);
		((Button) rootView.findViewById(R.id.channel_UP))
				.setOnClickListener(this);
		((Button) rootView.findViewById(R.id.Ok_left))
				.setOnClickListener(this);
		((Button) rootView.findViewById(R.id.Ok))
				.setOnClickListener(this);
		((Button) rootView.findViewById(R.id.Ok_right))
				.setOnClickListener(this);
		((Button) rootView.findViewById(R.id.volume_DOWN))
				.setOnClickListener(this);
		((Button) rootView.findViewById(R.id.channel_DOWN))
				.setOnClickListener(this);
		((Button) rootView.findViewById(R.id.OK_Down))
				.setOnClickListener(this);
		((Button) rootView.findViewById(R.id.menu_full))
				.setOnClickListener(this);
		((Button) rootView.findViewById(R.id.red))
				.setOnClickListener(this);
		((Button) rootView.findViewById(R.id.green))
				.setOnClickListener(this);
		((Button) rootView.findViewById(R.id.blue))
				.setOnClickListener(this);
		((Button) rootView.findViewById(R.id.yellow))
				.setOnClickListener(this);

		// Filled after the listeners are set, but clicks are delivered on the main thread only
		// after onCreateView returns, so the table is complete before any lookup. The red, green,
		// blue and yellow keys are wired above but get no entry here, so pressing them does
		// nothing when an emitter exists.
		irPatternsByButtonId = new SparseArray<String>();

		// Store all the infrared patterns, in the Consumer IR format,
		// in an array for quick lookup.


		irPatternsByButtonId.put(R.id.powerOnOff,
				buildIrCode("0000 0067 0000 0022 "
						+ "0155 00aa "
						+ "0016 0014 0016 003f 0016 0014 0016 003f 0016 0014 0016 003f 0016 0014 0016 003f 0016 003f 0016 0014 0016 003f 0016 0014 0016 003f 0016 0014 0016 003f 0016 0014 0016 0014 0016 0014 0016 003f 0016 003f 0016 003f 0016 0014 0016 0014 0016 0014 0016 003f 0016 003f 0016 0014 0016 0014 0016 0014 0016 003f 0016 003f 0016 003f "
						+ "0016 03bb"));
		irPatternsByButtonId.put(R.id.mute,
				buildIrCode("0000 0067 0000 0022 "
						+ "0155 00aa "
						+ "0016 0014 0016 003f 0016 0014 0016 003f 0016 0014 0016 003f 0016 0014 0016 003f 0016 003f 0016 0014 0016 003f 0016 0014 0016 003f 0016 0014 0016 003f 0016 0014 0016 003f 0016 0014 0016 0014 0016 003f 0016 0014 0016 0014 0016 003f 0016 0014 0016 0014 0016 003f 0016 003f 0016 0014 0016 003f 0016 003f 0016 0014 0016 003f "
						+ "0016 03bb"));
		irPatternsByButtonId.put(R.id.buttonAV,
				buildIrCode("0000 0067 0000 0022 "
						+ "0155 00aa "
						+ "0016 0014 0016 003f 0016 0014 0016 003f 0016 0014 0016 003f 0016 0014 0016 003f 0016 003f 0016 0014 0016 003f 0016 0014 0016 003f 0016 0014 0016 003f 0016 0014 0016 0014 0016 0014 0016 003f 0016 003f 0016 0014 0016 0014 0016 0014 0016 0014 0016 003f 0016 003f 0016 0014 0016 0014 0016 003f 0016 003f 0016 003f 0016 003f "
						+ "0016 03bb"));
		irPatternsByButtonId.put(R.id.button1,
				buildIrCode("0000 0067 0000 0022 "
						+ "0155 00aa "
						+ "0016 0014 0016 003f 0016 0014 0016 003f 0016 0014 0016 003f 0016 0014 0016 003f 0016 003f 0016 0014 0016 003f 0016 0014 0016 003f 0016 0014 0016 003f 0016 0014 0016 003f 0016 0014 0016 0014 0016 0014 0016 0014 0016 0014 0016 0014 0016 0014 0016 0014 0016 003f 0016 003f 0016 003f 0016 003f 0016 003f 0016 003f 0016 003f "
						+ "0016 03bb"));
		irPatternsByButtonId.put(R.id.button2,
				buildIrCode("0000 0067 0000 0022 "
						+ "0155 00aa "
						+ "0016 0014 0016 003f 0016 0014 0016 003f 0016 0014 0016 003f 0016 0014 0016 003f 0016 003f 0016 0014 0016 003f 0016 0014 0016 003f 0016 0014 0016 003f 0016 0014 0016 0014 0016 003f 0016 0014 0016 0014 0016 0014 0016 0014 0016 0014 0016 0014 0016 003f 0016 0014 0016 003f 0016 003f 0016 003f 0016 003f 0016 003f 0016 003f "
						+ "0016 03bb"));
		irPatternsByButtonId.put(R.id.button3,
				buildIrCode("0000 0067 0000 0022 "
						+ "0155 00aa "
						+ "0016 0014 0016 003f 0016 0014 0016 003f 0016 0014 0016 003f 0016 0014 0016 003f 0016 003f 0016 0014 0016 003f 0016 0014 0016 003f 0016 0014 0016 003f 0016 0014 0016 003f 0016 003f 0016 0014 0016 0014 0016 0014 0016 0014 0016 0014 0016 0014 0016 0014 0016 0014 0016 003f 0016 003f 0016 003f 0016 003f 0016 003f 0016 003f "
						+ "0016 03bb"));
		irPatternsByButtonId.put(R.id.button4,
				buildIrCode("0000 0067 0000 0022 "
						+ "0155 00aa "
						+ "0016 0014 0016 003f 0016 0014 0016 003f 0016 0014 0016 003f 0016 0014 0016 003f 0016 003f 0016 0014 0016 003f 0016 0014 0016 003f 0016 0014 0016 003f 0016 0014 0016 0014 0016 0014 0016 003f 0016 0014 0016 0014 0016 0014 0016 0014 0016 0014 0016 003f 0016 003f 0016 0014 0016 003f 0016 003f 0016 003f 0016 003f 0016 003f "
						+ "0016 03bb"));
		irPatternsByButtonId.put(R.id.button5,
				buildIrCode("0000 0067 0000 0022 "
						+ "0155 00aa "
						+ "0016 0014 0016 003f 0016 0014 0016 003f 0016 0014 0016 003f 0016 0014 0016 003f 0016 003f 0016 0014 0016 003f 0016 0014 0016 003f 0016 0014 0016 003f 0016 0014 0016 003f 0016 0014 0016 003f 0016 0014 0016 0014 0016 0014 0016 0014 0016 0014 0016 0014 0016 003f 0016 0014 0016 003f 0016 003f 0016 003f 0016 003f 0016 003f "
						+ "0016 03bb"));
		irPatternsByButtonId.put(R.id.button6,
				buildIrCode("0000 0067 0000 0022 "
						+ "0155 00aa "
						+ "0016 0014 0016 003f 0016 0014 0016 003f 0016 0014 0016 003f 0016 0014 0016 003f 0016 003f 0016 0014 0016 003f 0016 0014 0016 003f 0016 0014 0016 003f 0016 0014 0016 0014 0016 003f 0016 003f 0016 0014 0016 0014 0016 0014 0016 0014 0016 0014 0016 003f 0016 0014 0016 0014 0016 003f 0016 003f 0016 003f 0016 003f 0016 003f "
						+ "0016 03bb"));
		irPatternsByButtonId.put(R.id.button7,
				buildIrCode("0000 0067 0000 0022 "
						+ "0155 00aa "
						+ "0016 0014 0016 003f 0016 0014 0016 003f 0016 0014 0016 003f 0016 0014 0016 003f 0016 003f 0016 0014 0016 003f 0016 0014 0016 003f 0016 0014 0016 003f 0016 0014 0016 003f 0016 003f 0016 003f 0016 0014 0016 0014 0016 0014 0016 0014 0016 0014 0016 0014 0016 0014 0016 0014 0016 003f 0016 003f 0016 003f 0016 003f 0016 003f "
						+ "0016 03bb"));
		irPatternsByButtonId.put(R.id.button8,
				buildIrCode("0000 0067 0000 0022 "
						+ "0155 00aa "
						+ "0016 0014 0016 003f 0016 0014 0016 003f 0016 0014 0016 003f 0016 0014 0016 003f 0016 003f 0016 0014 0016 003f 0016 0014 0016 003f 0016 0014 0016 003f 0016 0014 0016 0014 0016 0014 0016 0014 0016 003f 0016 0014 0016 0014 0016 0014 0016 0014 0016 003f 0016 003f 0016 003f 0016 0014 0016 003f 0016 003f 0016 003f 0016 003f "
						+ "0016 03bb"));
		irPatternsByButtonId.put(R.id.button9,
				buildIrCode("0000 0067 0000 0022 "
						+ "0155 00aa "
						+ "0016 0014 0016 003f 0016 0014 0016 003f 0016 0014 0016 003f 0016 0014 0016 003f 0016 003f 0016 0014 0016 003f 0016 0014 0016 003f 0016 0014 0016 003f 0016 0014 0016 003f 0016 0014 0016 0014 0016 003f 0016 0014 0016 0014 0016 0014 0016 0014 0016 0014 0016 003f 0016 003f 0016 0014 0016 003f 0016 003f 0016 003f 0016 003f "
						+ "0016 03bb"));
		irPatternsByButtonId.put(R.id.button0,
				buildIrCode("0000 0067 0000 0022 "
						+ "0155 00aa "
						+ "0016 0014 0016 003f 0016 0014 0016 003f 0016 0014 0016 003f 0016 0014 0016 003f 0016 003f 0016 0014 0016 003f 0016 0014 0016 003f 0016 0014 0016 003f 0016 0014 0016 0014 0016 0014 0016 0014 0016 0014 0016 0014 0016 0014 0016 0014 0016 0014 0016 003f 0016 003f 0016 003f 0016 003f 0016 003f 0016 003f 0016 003f 0016 003f "
						+ "0016 03bb"));
		// This code is about twice as long as the others, and the 0155 00aa pair appears in it
		// twice. buildIrCode removes only the first four words, so the whole sequence becomes one
		// pattern and is sent in a single transmit or write_irsend call.
		irPatternsByButtonId.put(R.id.index,
				buildIrCode("0000 0067 0000 0044 "
						+ "0155 00aa "
						+ "0016 0014 0016 003f 0016 0014 0016 003f 0016 0014 0016 003f 0016 0014 0016 003f 0016 003f 0016 0014 0016 003f 0016 0014 0016 003f 0016 0014 0016 003f 0016 0014 0016 003f 0016 003f 0016 0014 0016 0014 0016 003f 0016 0014 0016 003f 0016 003f 0016 0014 0016 0014 0016 003f 0016 003f 0016 0014 0016 003f 0016 0014 0016 0014 0016 03a6 "
						+ "0155 00aa "
						+ "0016 003f 0016 003f 0016 003f 0016 003f 0016 0014 0016 003f 0016 0014 0016 003f 0016 0014 0016 0014 0016 0014 0016 0014 0016 003f 0016 0014 0016 003f 0016 0014 0016 0014 0016 0014 0016 0014 0016 003f 0016 003f 0016 003f 0016 0014 0016 0014 0016 003f 0016 003f 0016 003f 0016 0014 0016 0014 0016 0014 0016 003f 0016 003f 0016 03bb"));
		irPatternsByButtonId.put(R.id.Ch_list,
				buildIrCode("0000 0067 0000 0022 "
						+ "0155 00aa "
						+ "0016 0014 0016 003f 0016 0014 0016 003f 0016 0014 0016 003f 0016 0014 0016 003f 0016 003f 0016 0014 0016 003f 0016 0014 0016 003f 0016 0014 0016 003f 0016 0014 0016 003f 0016 003f 0016 003f 0016 0014 0016 003f 0016 0014 0016 003f 0016 0014 0016 0014 0016 0014 0016 0014 0016 003f 0016 0014 0016 003f 0016 0014 0016 003f "
						+ "0016 03bb"));
		irPatternsByButtonId.put(R.id.volume_UP,
				buildIrCode("0000 0067 0000 0022 "
						+ "0155 00aa "
						+ "0016 0014 0016 003f 0016 0014 0016 003f 0016 0014 0016 003f 0016 0014 0016 003f 0016 003f 0016 0014 0016 003f 0016 0014 0016 003f 0016 0014 0016 003f 0016 0014 0016 0014 0016 003f 0016 0014 0016 003f 0016 0014 0016 0014 0016 0014 0016 0014 0016 003f 0016 0014 0016 003f 0016 0014 0016 003f 0016 003f 0016 003f 0016 003f "
						+ "0016 03bb"));
		irPatternsByButtonId.put(R.id.Ok_Up,
				buildIrCode("0000 0067 0000 0022 "
						+ "0155 00aa "
						+ "0016 0014 0016 003f 0016 0014 0016 003f 0016 0014 0016 003f 0016 0014 0016 003f 0016 003f 0016 0014 0016 003f 0016 0014 0016 003f 0016 0014 0016 003f 0016 0014 0016 0014 0016 003f 0016 003f 0016 0014 0016 003f 0016 0014 0016 0014 0016 003f 0016 003f 0016 0014 0016 0014 0016 003f 0016 0014 0016 003f 0016 003f 0016 0014 "
						+ "0016 03bb"));
		irPatternsByButtonId.put(R.id.channel_UP,
				buildIrCode("0000 0067 0000 0022 "
						+ "0155 00aa "
						+ "0016 0014 0016 003f 0016 0014 0016 003f 0016 0014 0016 003f 0016 0014 0016 003f 0016 003f 0016 0014 0016 003f 0016 0014 0016 003f 0016 0014 0016 003f 0016 0014 0016 0014 0016 0014 0016 0014 0016 0014 0016 003f 0016 0014 0016 0014 0016 0014 0016 003f 0016 003f 0016 003f 0016 003f 0016 0014 0016 003f 0016 003f 0016 003f "
						+ "0016 03bb"));
		irPatternsByButtonId.put(R.id.Ok_left,
				buildIrCode("0000 0067 0000 0022 "
						+ "0155 00aa "
						+ "0016 0014 0016 003f 0016 0014 0016 003f 0016 0014 0016 003f 0016 0014 0016 003f 0016 003f 0016 0014 0016 003f 0016 0014 0016 003f 0016 0014 0016 003f 0016 0014 0016 003f 0016 0014 0016 003f 0016 0014 0016 003f 0016 0014 0016 0014 0016 003f 0016 0014 0016 003f 0016 0014 0016 003f 0016 0014 0016 003f 0016 003f 0016 0014 "
						+ "0016 03bb"));
		irPatternsByButtonId.put(R.id.Ok,
				buildIrCode("0000 0067 0000 0022 "
						+ "0155 00aa "
						+ "0016 0014 0016 003f 0016 0014 0016 003f 0016 0014 0016 003f 0016 0014 0016 003f 0016 003f 0016 0014 0016 003f 0016 0014 0016 003f 0016 0014 0016 003f 0016 0014 0016 0014 0016 003f 0016 0014 0016 003f 0016 0014 0016 0014 0016 0014 0016 003f 0016 003f 0016 0014 0016 003f 0016 0014 0016 003f 0016 003f 0016 003f 0016 0014 "
						+ "0016 03bb"));
		irPatternsByButtonId.put(R.id.Ok_right,
				buildIrCode("0000 0067 0000 0022 "
						+ "0155 00aa "
						+ "0016 0014 0016 003f 0016 0014 0016 003f 0016 0014 0016 003f 0016 0014 0016 003f 0016 003f 0016 0014 0016 003f 0016 0014 0016 003f 0016 0014 0016 003f 0016 0014 0016 0014 0016 0014 0016 003f 0016 0014 0016 003f 0016 0014 0016 0014 0016 003f 0016 003f 0016 003f 0016 0014 0016 003f 0016 0014 0016 003f 0016 003f 0016 0014 "
						+ "0016 03bb"));
		irPatternsByButtonId.put(R.id.volume_DOWN,
				buildIrCode("0000 0067 0000 0022 "
						+ "0155 00aa "
						+ "0016 0014 0016 003f 0016 0014 0016 003f 0016 0014 0016 003f 0016 0014 0016 003f 0016 003f 0016 0014 0016 003f 0016 0014 0016 003f 0016 0014 0016 003f 0016 0014 0016 003f 0016 003f 0016 0014 0016 003f 0016 0014 0016 0014 0016 0014 0016 0014 0016 0014 0016 0014 0016 003f 0016 0014 0016 003f 0016 003f 0016 003f 0016 003f "
						+ "0016 03bb"));
		irPatternsByButtonId.put(R.id.OK_Down,
				buildIrCode("0000 0067 0000 0022 "
						+ "0155 00aa "
						+ "0016 0014 0016 003f 0016 0014 0016 003f 0016 0014 0016 003f 0016 0014 0016 003f 0016 003f 0016 0014 0016 003f 0016 0014 0016 003f 0016 0014 0016 003f 0016 0014 0016 003f 0016 003f 0016 003f 0016 0014 0016 003f 0016 0014 0016 0014 0016 003f 0016 0014 0016 0014 0016 0014 0016 003f 0016 0014 0016 003f 0016 003f 0016 0014 "
						+ "0016 03bb"));
		irPatternsByButtonId.put(R.id.channel_DOWN,
				buildIrCode("0000 0067 0000 0022 "
						+ "0155 00aa "
						+ "0016 0014 0016 003f 0016 0014 0016 003f 0016 0014 0016 003f 0016 0014 0016 003f 0016 003f 0016 0014 0016 003f 0016 0014 0016 003f 0016 0014 0016 003f 0016 0014 0016 003f 0016 0014 0016 0014 0016 0014 0016 003f 0016 0014 0016 0014 0016 0014 0016 0014 0016 003f 0016 003f 0016 003f 0016 0014 0016 003f 0016 003f 0016 003f "
						+ "0016 03bb"));
		irPatternsByButtonId.put(R.id.menu_full,
				buildIrCode("0000 0067 0000 0022 "
						+ "0155 00aa "
						+ "0016 0014 0016 003f 0016 0014 0016 003f 0016 0014 0016 003f 0016 0014 0016 003f 0016 003f 0016 0014 0016 003f 0016 0014 0016 003f 0016 0014 0016 003f 0016 0014 0016 003f 0016 003f 0016 0014 0016 003f 0016 0014 0016 0014 0016 0014 0016 003f 0016 0014 0016 0014 0016 003f 0016 0014 0016 003f 0016 003f 0016 003f 0016 0014 "
						+ "0016 03bb"));

		// Choose the appropriate way to emit infrared based on the version of
		// Android.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// Only prepares the manager; hasIrEmitter keeps the value computed above.
			initConsumerIr();
		} else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT
				&& hasIrEmitter) {
			// Skipped when no "irda" service was found, which leaves irService and
			// writeIrsendMethod null. sendLegacyIr never reaches them in that case because
			// hasIrEmitter is false.
			initLegacyIr();
		}

		return rootView;
	}

	/**
	 * Receives clicks from every remote key registered in onCreateView; the flipper button has its
	 * own listener and never comes here.
	 */
	@Override
	public void onClick(View v) {
		// Choose the appropriate way to emit infrared based on the version of
		// Android.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			sendConsumerIr(v);
		} else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			sendLegacyIr(v);
		}
	}

	/**
	 * Turns a Pronto string of space-separated hex words into "frequency,value,value,...," with a
	 * trailing comma. The second header word becomes the carrier frequency in Hz. Every word after
	 * the four-word header becomes a decimal value, scaled or not depending on the branch taken
	 * below. The method is called once per key while onCreateView builds the lookup table.
	 */
	protected String buildIrCode(String sendString) {

		// Using the Pronto hex string, create the actual infrared code.
		List<String> pattern = new ArrayList<String>(
				Arrays.asList(sendString.split(" ")));

		// These first four pieces of data do not have to be sent in the end
		// result to the infrared emitter.
		pattern.remove(0);
		// Each remove(0) shifts the list, so this call takes what was the second word, and the
		// next two calls drop the third and fourth. The order of these four calls therefore
		// matters.
		int frequency = Integer.parseInt(pattern.remove(0), 16);
		pattern.remove(0);
		pattern.remove(0);

		// On API 19 before 4.4.3 the values are sent as plain counts; on 4.4.3
		// and later, or on HTC devices, they are multiplied by 26. Other
		// versions get plain counts too.

		for (int i = 0; i < pattern.size(); i++) {
			// API 19 before 4.4.3 turns hex into plain decimal counts. Below KitKat on a non-HTC
			// device the values become plain decimal counts too, and that string reaches
			// write_irsend unchanged.
			if (IrTiming.takesCycleCounts()) {
				// The order of the branches matters. When IrTiming.takesCycleCounts() is true,
				// values stay unscaled even on a version or device that the next branch would
				// multiply. For example, "000a" becomes "10" here but "260" in the next branch.
				pattern.set(i,
						Integer.toString(Integer.parseInt(pattern.get(i), 16)));
			} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
					|| Build.MANUFACTURER.equalsIgnoreCase("HTC")) {
				// From KitKat 4.4.3 on, transmit takes durations in microseconds. Multiplying by
				// 26 counts every carrier cycle as 26 microseconds, whatever the frequency word
				// says. For example, "0010" (16 cycles) becomes 416.
				pattern.set(i, Integer.toString(Integer.parseInt(pattern.get(i),
						16) * 26));
			} else {
				// Reached only below API 19 on a non-HTC device when takesCycleCounts is false,
				// and the result then goes to write_irsend.
				pattern.set(i,
						Integer.toString(Integer.parseInt(pattern.get(i), 16)));
			}
		}

		// Convert the Pronto frequency word into a carrier frequency in Hz.
		frequency = (int) (1000000 / (frequency * 0.241246));
		// The frequency is computed just above and truncated by the int cast. For a word of 0064
		// (100) it is 1000000 / 24.1246 = 41451.4, stored as 41451. It is inserted at index 0 so
		// both send methods read it as the first element.
		pattern.add(0, Integer.toString(frequency));

		// Create a string suitable for display or processing by the appropriate
		// API.
		Iterator<String> irPatternIterator = pattern.iterator();
		// Every element, the last one included, is followed by a comma. For example, frequency
		// 41451 with words 000a 0014 in an unscaled branch gives "41451,10,20,". sendConsumerIr
		// relies on split dropping the resulting trailing empty piece.
		String irString = "";
		while (irPatternIterator.hasNext()) {
			irString += irPatternIterator.next() + ",";
		}
		// Stored unchanged in irPatternsByButtonId and parsed again on each press in
		// sendConsumerIr.
		return irString;
	}

}
