/*
 * Turns a remote-control layout into an infrared transmitter: the view id of each tapped button
 * selects a prebuilt pattern, which goes out through the platform IR API or, on older devices,
 * through a method of an "irda" system service found by reflection. onCreateView must run first,
 * since it inflates the layout, sets irSupported, fills patternsByButtonId by converting Pronto
 * hex strings with buildIrPattern, and fetches whichever IR service the SDK level calls for.
 * onClick then picks sendViaConsumerIr or sendViaIrda with the same SDK test. Both senders read
 * the shared map and irSupported, and show a toast instead of sending when IR is unavailable. A
 * separate button pages through a ViewFlipper with fade animations.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.haier;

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

public class RemoteControlFragment2 extends Fragment implements View.OnClickListener {

	/**
	 * Set only below KitKat, and only when the "irda" service is present.
	 */
	Object irdaService;
	/**
	 * Reflective handle to the service's public write_irsend(String) method, used by sendViaIrda.
	 * It stays null on KitKat and later, and also when the lookup fails.
	 */
	Method writeIrsendMethod;
	/**
	 * Fetched on KitKat and later even when the IR feature is absent, so sendViaConsumerIr checks
	 * irSupported before touching it.
	 */
	ConsumerIrManager consumerIrManager;

	/**
	 * Maps a button's view id to the string from buildIrPattern: a decimal carrier frequency
	 * followed by decimal durations, all comma-separated with a trailing comma.
	 */
	SparseArray<String> patternsByButtonId;

	View rootView;
	ViewFlipper viewFlipper;
	Button flipButton;
	/**
	 * Boxed Boolean that stays null until onCreateView assigns it. The senders unbox it, so a
	 * click that arrives before the view is created would fail. initIrdaService can also set it
	 * back to false.
	 */
	Boolean irSupported;
	/**
	 * Loaded from the application context and shared by the flipper for every page change, one for
	 * the incoming page and one for the outgoing page.
	 */
	Animation fadeInAnimation;
	Animation fadeOutAnimation;

	/**
	 * Only stores the manager. Whether IR hardware exists is decided separately, from the package
	 * manager feature flag.
	 */
	@TargetApi(Build.VERSION_CODES.M)
	public void initConsumerIr() {
		consumerIrManager = (ConsumerIrManager) getActivity()
				.getSystemService(Context.CONSUMER_IR_SERVICE);
	}

	/**
	 * Dereferences the service without a null check, so callers must make sure it exists.
	 * onCreateView calls this only when irSupported is true, which below KitKat means
	 * getSystemService("irda") returned non-null. If the method lookup fails, irSupported drops to
	 * false, so later clicks show the toast instead of invoking a null Method.
	 */
	public void initIrdaService() {
		irdaService = getActivity().getSystemService("irda");
		Class<?> irclass = irdaService.getClass();
		Class[] params = new Class[1];
		params[0] = String.class;
		try {
			// getMethod finds only public methods, including inherited ones, whose parameter list
			// is exactly one String.
			writeIrsendMethod = irclass.getMethod("write_irsend", params);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
			irSupported = false;
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	/**
	 * Steps run in a fixed order: inflate and wire the flipper, decide IR support, register the
	 * click listeners, build the pattern map, then fetch the IR service. The map and the service
	 * must both exist before any listener can fire a send.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.view_flipper, container, false);

		flipButton = (Button) rootView.findViewById(R.id.view_flipper_button);
		viewFlipper = (ViewFlipper) rootView.findViewById(R.id.viewflipper);
		fadeInAnimation = AnimationUtils.loadAnimation(
				getContext().getApplicationContext(), android.R.anim.fade_in);
		fadeOutAnimation = AnimationUtils.loadAnimation(
				getContext().getApplicationContext(), android.R.anim.fade_out);
		viewFlipper.setInAnimation(fadeInAnimation);
		viewFlipper.setOutAnimation(fadeOutAnimation);
		// The flip button gets its own listener, so its clicks never reach onClick and never try
		// to send IR.
		flipButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				viewFlipper.showNext();
			}
		});

		// Below KitKat, support means the "irda" service exists. From KitKat on, it means the
		// device reports the consumer IR feature.
		irSupported = android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT
				? getActivity().getSystemService("irda") != null
				: getActivity().getApplicationContext().getPackageManager()
				.hasSystemFeature(PackageManager.FEATURE_CONSUMER_IR);

		((Button) rootView.findViewById(R.id.mute)).setOnClickListener(this);
		((Button) rootView.findViewById(R.id.powerOnOff)).setOnClickListener(this);
		((Button) rootView.findViewById(R.id.buttonAV)).setOnClickListener(this);
		((Button) rootView.findViewById(R.id.button1)).setOnClickListener(this);
		((Button) rootView.findViewById(R.id.button2)).setOnClickListener(this);
		((Button) rootView.findViewById(R.id.button3)).setOnClickListener(this);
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
		((Button) rootView.findViewById(R.id.button0))
				.setOnClickListener(this);
		((Button) rootView.findViewById(R.id.Ch_list))
				.setOnClickListener(this);
		((Button) rootView.findViewById(R.id.volume_UP))
				.setOnClickListener(this);
		((Button) rootView.findViewById(R.id.volume_DOWN))
				.setOnClickListener(this);
		((Button) rootView.findViewById(R.id.channel_UP))
				.setOnClickListener(this);
		((Button) rootView.findViewById(R.id.channel_DOWN))
				.setOnClickListener(this);
		((Button) rootView.findViewById(R.id.menu_full))
				.setOnClickListener(this);
		((Button) rootView.findViewById(R.id.Ok))
				.setOnClickListener(this);
		((Button) rootView.findViewById(R.id.Ok_left))
				.setOnClickListener(this);
		((Button) rootView.findViewById(R.id.Ok_right))
				.setOnClickListener(this);
		((Button) rootView.findViewById(R.id.Ok_Up))
				.setOnClickListener(this);
		((Button) rootView.findViewById(R.id.OK_Down))
				.setOnClickListener(this);
		((Button) rootView.findViewById(R.id.red))
				.setOnClickListener(this);
		((Button) rootView.findViewById(R.id.green))
				.setOnClickListener(this);
		((Button) rootView.findViewById(R.id.blue))
				.setOnClickListener(this);
		((Button) rootView.findViewById(R.id.yellow))
				.setOnClickListener(this);
		((Button) rootView.findViewById(R.id.index))
				.setOnClickListener(this);

		// Built again on every onCreateView. Only ids put here can transmit: the index button is
		// registered as a listener but has no entry, so its clicks send nothing.
		patternsByButtonId = new SparseArray<String>();

		// Pronto hex: the leading 0000 marks a raw code, 0x006D is the frequency word, and 0x0022
		// = 34 and 0x0002 = 2 count burst pairs. For this string that gives 36 pairs, and 72
		// duration words follow the header.
		patternsByButtonId
				.put(R.id.powerOnOff,
						buildIrPattern("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0626 0156 0055 0015 0E4C"));
		patternsByButtonId
				.put(R.id.mute,
						buildIrPattern("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 0627 0156 0055 0015 0E4C"));
		patternsByButtonId
				.put(R.id.buttonAV,
						buildIrPattern("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 0627 0156 0055 0015 0E4C"));
		patternsByButtonId.put(R.id.button1, buildIrPattern("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0626 0156 0055 0015 0E4C"));
		patternsByButtonId.put(R.id.button2, buildIrPattern("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 0626 0156 0055 0015 0E4C"));
		patternsByButtonId.put(R.id.button3, buildIrPattern("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 0627 0156 0055 0015 0E4C"));
		patternsByButtonId.put(R.id.button4, buildIrPattern("0000 006D 0022 0002 0155 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0626 0155 0055 0015 0E4C"));
		patternsByButtonId.put(R.id.button5, buildIrPattern("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 0627 0156 0055 0015 0E4C"));
		patternsByButtonId.put(R.id.button6, buildIrPattern("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 0626 0156 0055 0015 0E4C"));
		patternsByButtonId.put(R.id.button7, buildIrPattern("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 0626 0156 0055 0015 0E4C"));
		patternsByButtonId.put(R.id.button8, buildIrPattern("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 0626 0156 0055 0015 0E4C"));
		patternsByButtonId.put(R.id.button9, buildIrPattern("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0626 0156 0055 0015 0E4C"));
		patternsByButtonId.put(R.id.button0, buildIrPattern("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 0626 0156 0055 0015 0E4C"));
		patternsByButtonId.put(R.id.Ch_list, buildIrPattern("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 0627 0156 0055 0015 0E4C"));
		patternsByButtonId.put(R.id.volume_UP, buildIrPattern("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0626 0156 0055 0015 0E4C"));
		patternsByButtonId.put(R.id.volume_DOWN, buildIrPattern("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0627 0156 0055 0015 0E4C"));
		patternsByButtonId.put(R.id.channel_UP, buildIrPattern("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 0626 0156 0055 0015 0E4C"));
		patternsByButtonId.put(R.id.channel_DOWN, buildIrPattern("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0626 0156 0055 0015 0E4C"));
		patternsByButtonId.put(R.id.menu_full, buildIrPattern("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0626 0156 0055 0015 0E4C"));
		patternsByButtonId.put(R.id.Ok, buildIrPattern("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0627 0156 0055 0015 0E4C"));
		patternsByButtonId.put(R.id.Ok_left, buildIrPattern("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 0627 0156 0055 0015 0E4C"));
		patternsByButtonId.put(R.id.Ok_right, buildIrPattern("0000 006D 0022 0002 0156 00AC 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0627 0156 0055 0015 0E4C"));
		patternsByButtonId.put(R.id.Ok_Up, buildIrPattern("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0627 0156 0055 0015 0E4C"));
		patternsByButtonId.put(R.id.OK_Down, buildIrPattern("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 0627 0156 0055 0015 0E4C"));

		patternsByButtonId.put(R.id.red, buildIrPattern("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0626 0156 0055 0015 0E4C"));
		patternsByButtonId.put(R.id.green, buildIrPattern("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 0626 0156 0055 0015 0E4C"));
		patternsByButtonId.put(R.id.blue, buildIrPattern("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0627 0156 0055 0015 0E4C"));
		patternsByButtonId.put(R.id.yellow, buildIrPattern("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0627 0156 0055 0015 0E4C"));

		// On KitKat and later the manager is fetched whether or not the IR feature exists. Below
		// KitKat the irda service is looked up only when it is present.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
			initConsumerIr();
		} else if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT) {
			if (irSupported)
				initIrdaService();
		}
		// Returned with every listener already attached, so the fragment can handle clicks as soon
		// as the view is shown.
		return rootView;
	}

	/**
	 * Every mapped remote button routes here. The SDK test matches the one in onCreateView that
	 * chose which service to fetch, so each sender finds its own service prepared.
	 */
	@Override
	public void onClick(View v) {
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
			sendViaConsumerIr(v);
		} else if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT) {
			sendViaIrda(v);
		}
	}

	/**
	 * Splits the stored string back into a frequency and a duration array and hands both to
	 * ConsumerIrManager. A button with no pattern on a supported device is silently ignored.
	 */
	@TargetApi(Build.VERSION_CODES.M)
	private void sendViaConsumerIr(View v) {
		String pattern = patternsByButtonId.get(v.getId());
		if (pattern != null && irSupported) {
			// String.split drops trailing empty strings, so the trailing comma adds no element.
			// For example, "38028,546,546," yields three parts.
			String[] test = pattern.split(",");
			// One slot fewer than the parts, because part 0 is the frequency and the rest are
			// durations.
			int[] fin = new int[test.length - 1];

			for (int i = 1; i < test.length; i++) {
				fin[i - 1] = Integer.parseInt(test[i]);
				Log.d("PATTERN", test[i]);
			}

			try {
				// transmit takes the carrier frequency in Hz and alternating on and off periods
				// measured in microseconds. The values were already scaled, or left as cycle
				// counts, when the map was built.
				consumerIrManager.transmit(
						Integer.parseInt(test[0], 10), fin);
				Log.d("FREQ", test[0]);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		} else if (!irSupported) {
			Toast.makeText(getActivity().getApplicationContext(),
					getString(R.string.toast),
					Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * Older-device path: passes the stored comma-separated string unchanged, including the leading
	 * frequency and the trailing comma, to the service's write_irsend method.
	 */
	private void sendViaIrda(View v) {
		String pattern = patternsByButtonId.get(v.getId());
		if ((pattern != null) && irSupported) {
			try {
				// The three catches only log. A failure inside the service surfaces as
				// InvocationTargetException and does not stop later clicks.
				writeIrsendMethod.invoke(irdaService, pattern);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		} else if (!irSupported) {
			Toast.makeText(getActivity().getApplicationContext(),
					getString(R.string.toast),
					Toast.LENGTH_LONG)
					.show();
		}
	}

	/**
	 * Converts a Pronto hex string into the comma-separated form both senders use. It drops the
	 * leading word, reads the frequency word, skips the two pair counts, rewrites each duration
	 * from hex to decimal (scaled or not), and puts the converted frequency first.
	 */
	protected String buildIrPattern(String pronto) {
		List<String> list = new ArrayList<>(Arrays.asList(pronto
				.split(" ")));
		// Drops the leading 0000 word, leaving the frequency word at index 0.
		list.remove(0);
		// Parsed as hex, so 006D gives 109. It is turned into Hz only after the loop.
		int code = Integer.parseInt(list.remove(0), 16);
		// skip the two burst-pair counts
		list.remove(0);
		list.remove(0);
		// Rewrites each element in place, so after the loop the list holds only decimal duration
		// strings. For example, 0x00AB = 171 becomes 4446 when the ×26 branch applies.
		for (int i = 0; i < list.size(); ++i) {
			int value;
			// On KitKat before 4.4.3, durations are kept as carrier-cycle counts, only
			// rewritten from hex to decimal. The branch depends on the SDK at build time, so the
			// map built in the view method always matches the running device.
			if (IrTiming.takesCycleCounts()) {
				value = Integer.parseInt(list.get(i), 16);
			} else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT
					|| android.os.Build.MANUFACTURER.equalsIgnoreCase("HTC")) {
				// From KitKat 4.4.3 on, transmit() takes durations in microseconds, and HTC devices
				// get the same treatment here. Multiplying by 26 turns a cycle count into µs,
				// since one cycle at about 38 kHz is about 26.3 µs. Example: 0x0015 = 21 becomes
				// 546, and 0x0156 = 342 becomes 8892.
				value = Integer.parseInt(list.get(i), 16) * 26;
			} else {
				// other devices get the carrier-cycle count in decimal
				value = Integer.parseInt(list.get(i), 16);
			}
			// Replacing elements by index keeps the list size unchanged, so the loop bound stays
			// valid.
			list.set(i, Integer.toString(value));
		}

		// 0.241246 µs is the Pronto clock unit, so the frequency word counts those units per
		// carrier cycle. For 109: 109 × 0.241246 = 26.2958 µs per cycle, and 1000000 / 26.2958 ≈
		// 38028.9, which the cast truncates to 38028 Hz.
		code = (int) (1000000 / ((code * 0.241246)));

		// Putting the frequency first gives the layout the senders expect: element 0 is the
		// frequency, the rest are durations.
		list.add(0, Integer.toString(code));

		// Joining this way leaves a trailing comma, so the result looks like
		// "38028,8892,4446,...,".
		String result = "";
		for (String str : list) {
			result = result + str + ",";
		}

		// An input with fewer than four words makes the remove calls throw, and a non-hex word
		// makes parseInt throw. Both happen while the map is being filled in onCreateView.
		return result;
	}
}
