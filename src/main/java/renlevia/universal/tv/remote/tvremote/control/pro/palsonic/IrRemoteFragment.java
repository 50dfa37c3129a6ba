/*
 * Shows a paged TV remote layout and sends an infrared code when one of its keys is pressed.
 * onCreateView inflates the layout, decides whether an emitter exists, makes the fragment the
 * click listener of every key, and turns each key's hex word string into a comma-separated string
 * via parseIrCode, keyed by the key's view id. It then prepares either the ConsumerIrManager on
 * API 19 and up or a reflective handle to the older "irda" system service. onClick uses the same
 * version test to pick the sender. irCodes, hasIrEmitter and the service handles are all filled in
 * onCreateView, so key handling depends on it having run first.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.palsonic;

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
 * Implementing OnClickListener lets one onClick serve every remote key. The flip button gets its
 * own anonymous listener instead, so it never reaches that method.
 */
public class IrRemoteFragment extends Fragment implements View.OnClickListener {
	Button flipButton;
	ViewFlipper viewFlipper;
	Animation fadeInAnimation;
	Animation fadeOutAnimation;
	View rootView;
	/**
	 * Maps a key's view id to the string built by parseIrCode. That string holds the frequency
	 * first, then the pattern values, each followed by a comma.
	 */
	SparseArray<String> irCodes;
	/**
	 * Reflected write_irsend(String) of the irda service. It is set only by initIrdaService, which
	 * runs only below API 19.
	 */
	Method irsendMethod;
	/**
	 * The object irsendMethod is invoked on. It is null on API 19 and up.
	 */
	Object irdaService;
	/**
	 * Set by initConsumerIr on API 19 and up, and used only by sendConsumerIrCode.
	 */
	ConsumerIrManager consumerIrManager;
	/**
	 * Assigned in onCreateView before the service set-up. initIrdaService may later set it to
	 * false, and both senders test it before touching any service handle.
	 */
	Boolean hasIrEmitter;

	// IRDA method for < Kitkat
	private void sendIrdaCode(final View view) {
		// SparseArray.get gives null for an id with no entry. Every key registered in onCreateView
		// has an entry, though.
		String irCode = irCodes.get(view.getId());

		if (irCode != null && hasIrEmitter) {
			try {
				// The whole parseIrCode string, frequency entry and trailing comma included, is
				// handed over unchanged. Unlike sendConsumerIrCode, this path does not split it.
				irsendMethod.invoke(irdaService, irCode);
			} catch (IllegalArgumentException e) {
				// Reflection failures are only logged, so the user sees no toast and nothing is
				// sent.
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		} else if (hasIrEmitter != true) {
			// The toast appears only when there is no emitter. A key with no code on a device that
			// has an emitter stays silent.
			Toast.makeText(getActivity().getApplicationContext(),
					getString(R.string.toast),
					Toast.LENGTH_LONG).show();
		}
	}

	// consumerIr Method for API >= 19
	@TargetApi(23)
	private void sendConsumerIrCode(final View view) {
		String irCode = irCodes.get(view.getId());

		// A key without a code does nothing; without an emitter a toast is shown
		if (irCode != null && hasIrEmitter) {
			// Splits the comma separated string: the first entry is the frequency, the rest is the pattern.
			String[] irCodeAsInt = irCode.split(",");
			// Index 0 holds the frequency, so the pattern is one shorter than the split result.
			// The trailing comma from parseIrCode adds no empty entry, because String.split drops
			// trailing empty strings: "41451,260,520," splits into three entries, giving a pattern
			// of length 2.
			int[] intIrSequence = new int[irCodeAsInt.length - 1];

			for (int i = 0; i < intIrSequence.length; i++) {
				// The loop reads the source with an offset of one to skip the frequency entry,
				// e.g. pattern[0] = 260 from entry 1 in the example above. These parses sit
				// outside the try, so a non-numeric pattern entry is not caught here.
				intIrSequence[i] = Integer.parseInt(irCodeAsInt[i + 1]);
				Log.d("PATTERN", irCodeAsInt[i + 1]);
			}
			try {
				// The frequency parse sits inside the try. NumberFormatException is a subclass of
				// IllegalArgumentException, so a bad frequency entry is caught and logged just
				// like a rejection from transmit.
				consumerIrManager.transmit(Integer.parseInt(irCodeAsInt[0]), intIrSequence);
				Log.d("FREQ", irCodeAsInt[0]);

			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		} else if (hasIrEmitter != true) {
			Toast.makeText(getActivity().getApplicationContext(),
					getString(R.string.toast),
					Toast.LENGTH_LONG).show();
		}
	}

	// IrdaService for devices with firmware < kitKat
	public void initIrdaService() {
		// This is only called when onCreateView found this service non-null, so getClass below has
		// an object to work on.
		irdaService = getActivity().getSystemService("irda");
		// getMethod matches on exact parameter types, so the lookup asks for a public method that
		// takes one String.
		Class[] irdaParams = new Class[1];
		irdaParams[0] = String.class;
		Class irdaClass = irdaService.getClass();
		try {
			// The service must expose a public write_irsend(String). If it does not, the exception
			// is logged, irsendMethod stays null and hasIrEmitter is cleared.
			irsendMethod = irdaClass.getMethod("write_irsend", irdaParams);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
			// Clearing the flag sends later clicks to the toast branch in sendIrdaCode, so the
			// null irsendMethod is never invoked.
			hasIrEmitter = false;
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	// Init consumerIr Service for api >= kitKat
	@TargetApi(23)
	public void initConsumerIr() {
		// The manager is fetched even when hasIrEmitter is false. sendConsumerIrCode tests the
		// flag before using it.
		consumerIrManager = (ConsumerIrManager) getActivity().getSystemService(Context.CONSUMER_IR_SERVICE);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		rootView = inflater.inflate(R.layout.view_flipper, container, false);

		flipButton = (Button) rootView.findViewById(R.id.view_flipper_button);
		viewFlipper = (ViewFlipper) rootView.findViewById(R.id.viewflipper);
		// The platform fade animations are loaded with the application context. They become the
		// flipper's in and out transitions, so showNext below fades between pages.
		fadeInAnimation = AnimationUtils.loadAnimation(
				getContext().getApplicationContext(),
				android.R.anim.fade_in);

		fadeOutAnimation = AnimationUtils.loadAnimation(
				getContext().getApplicationContext(),
				android.R.anim.fade_out);

		viewFlipper.setInAnimation(fadeInAnimation);
		viewFlipper.setOutAnimation(fadeOutAnimation);

		// This is the only listener on the flip button, and irCodes has no entry for it, so paging
		// never sends a code.
		flipButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				viewFlipper.showNext();
			}
		});

		// Checks if ir blaster exists. SystemFeature(exist (true or false)).
		hasIrEmitter = Build.VERSION.SDK_INT < 19
				? getActivity().getSystemService("irda") != null
				: getActivity().getApplicationContext().getPackageManager().
				hasSystemFeature(PackageManager.FEATURE_CONSUMER_IR);

		// Setting all the button listeners to this class
		rootView.findViewById(R.id.mute).setOnClickListener(this);
		// By this point hasIrEmitter is already set from the version-dependent check above. Each
		// id registered here also receives an irCodes entry below, so sendIrdaCode and
		// sendConsumerIrCode find a code for every key.
		rootView.findViewById(R.id.powerOnOff).setOnClickListener(this);
		rootView.findViewById(R.id.buttonAV).setOnClickListener(this);
		rootView.findViewById(R.id.button0).setOnClickListener(this);
		rootView.findViewById(R.id.button1).setOnClickListener(this);
		rootView.findViewById(R.id.button2).setOnClickListener(this);
		rootView.findViewById(R.id.button3).setOnClickListener(this);
		rootView.findViewById(R.id.button4).setOnClickListener(this);
		rootView.findViewById(R.id.button5).setOnClickListener(this);
		rootView.findViewById(R.id.button6).setOnClickListener(this);
		rootView.findViewById(R.id.button7).setOnClickListener(this);
		rootView.findViewById(R.id.button8).setOnClickListener(this);
		rootView.findViewById(R.id.button9).setOnClickListener(this);
		rootView.findViewById(R.id.index).setOnClickListener(this);
		rootView.findViewById(R.id.Ch_list).setOnClickListener(this);
		rootView.findViewById(R.id.Ok_Up).setOnClickListener(this);
		rootView.findViewById(R.id.volume_UP).setOnClickListener(this);
		rootView.findViewById(R.id.channel_UP).setOnClickListener(this);
		rootView.findViewById(R.id.Ok_left).setOnClickListener(this);
		rootView.findViewById(R.id.Ok).setOnClickListener(this);
		rootView.findViewById(R.id.Ok_right).setOnClickListener(this);
		rootView.findViewById(R.id.volume_DOWN).setOnClickListener(this);
		rootView.findViewById(R.id.channel_DOWN).setOnClickListener(this);
		rootView.findViewById(R.id.OK_Down).setOnClickListener(this);
		rootView.findViewById(R.id.menu_full).setOnClickListener(this);
		rootView.findViewById(R.id.red).setOnClickListener(this);
		rootView.findViewById(R.id.green).setOnClickListener(this);
		rootView.findViewById(R.id.blue).setOnClickListener(this);
		rootView.findViewById(R.id.yellow).setOnClickListener(this);

		// Creating a SparseArray to hold all ir codes
		// Adding parsed version of every IR code to SparseArray
		irCodes = new SparseArray<>();
		// Each code is converted once per view creation, and the table is keyed by the same view
		// ids as the listeners. parseIrCode expects single-space separated hex words with four
		// header words before the pattern, and it reads only the second header word.
		irCodes.put(R.id.powerOnOff, parseIrCode("0000 006D 0000 0024 0156 00AB 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 05FE 0156 0055 0015 04D8"));
		irCodes.put(R.id.mute, parseIrCode("0000 006D 0022 0002 0156 00AB 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 05FD 0156 0055 0015 0E4E"));
		irCodes.put(R.id.buttonAV, parseIrCode("0000 006D 0000 0024 0156 00AB 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 05FD 0156 0055 0015 04D8"));
		irCodes.put(R.id.button1, parseIrCode("0000 006D 0022 0002 0156 00AB 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 05FD 0156 0055 0015 0E4E"));
		irCodes.put(R.id.button2, parseIrCode("0000 006D 0022 0002 0156 00AB 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 05FD 0156 0055 0015 0E4E"));
		irCodes.put(R.id.button3, parseIrCode("0000 006D 0022 0002 0156 00AC 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 05FE 0156 0055 0015 0E4D"));
		irCodes.put(R.id.button4, parseIrCode("0000 006D 0022 0002 0156 00AB 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 05FD 0156 0055 0015 0E4E"));
		irCodes.put(R.id.button5, parseIrCode("0000 006D 0022 0002 0156 00AC 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 05FE 0156 0055 0015 0E4D"));
		irCodes.put(R.id.button6, parseIrCode("0000 006D 0022 0002 0156 00AB 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 05FD 0156 0055 0015 0E4E"));
		irCodes.put(R.id.button7, parseIrCode("0000 006D 0022 0002 0156 00AB 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 05FC 0156 0055 0015 0E4E"));
		irCodes.put(R.id.button8, parseIrCode("0000 006D 0022 0002 0156 00AB 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 05FD 0156 0055 0015 0E4E"));
		irCodes.put(R.id.button9, parseIrCode("0000 006D 0022 0002 0156 00AB 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 05FD 0156 0055 0015 0E4D"));
		irCodes.put(R.id.button0, parseIrCode("0000 006D 0022 0002 0156 00AB 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 05FD 0156 0055 0015 0E4E"));
		irCodes.put(R.id.index, parseIrCode("0000 006D 0022 0002 0156 00AB 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 05FD 0156 0055 0015 0E4E"));
		irCodes.put(R.id.Ch_list, parseIrCode("0000 006D 0022 0002 0156 00AB 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 05FD 0156 0055 0015 0E4E"));
		irCodes.put(R.id.volume_UP, parseIrCode("0000 006D 0022 0002 0156 00AB 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 05FD 0156 0055 0015 0E4E"));
		irCodes.put(R.id.volume_DOWN, parseIrCode("0000 006D 0022 0002 0156 00AB 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 05FD 0156 0055 0015 0E4D"));
		irCodes.put(R.id.channel_UP, parseIrCode("0000 006D 0022 0002 0156 00AB 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 05FD 0156 0055 0015 0E4E"));
		irCodes.put(R.id.channel_DOWN, parseIrCode("0000 006D 0022 0002 0156 00AB 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 05FE 0156 0055 0015 0E4E"));
		irCodes.put(R.id.menu_full, parseIrCode("0000 006D 0022 0002 0156 00AB 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 05FD 0156 0055 0015 0E4D"));
		irCodes.put(R.id.Ok, parseIrCode("0000 006D 0022 0002 0156 00AB 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 05FD 0156 0055 0015 0E4E"));
		irCodes.put(R.id.Ok_left, parseIrCode("0000 006D 0022 0002 0156 00AB 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 05FD 0156 0055 0015 0E4D"));
		irCodes.put(R.id.Ok_right, parseIrCode("0000 006D 0022 0002 0156 00AB 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 05FD 0156 0055 0015 0E4E"));
		irCodes.put(R.id.Ok_Up, parseIrCode("0000 006D 0022 0002 0156 00AC 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 05FE 0156 0055 0015 0E4D"));
		irCodes.put(R.id.OK_Down, parseIrCode("0000 006D 0022 0002 0156 00AB 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 05FD 0156 0055 0015 0E4D"));
		irCodes.put(R.id.red, parseIrCode("0000 006D 0000 0024 0157 00AB 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 05FD 0157 0055 0015 04D8"));
		irCodes.put(R.id.green, parseIrCode("0000 006D 0000 0024 0156 00AB 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 05FD 0156 0055 0015 04D8"));
		irCodes.put(R.id.blue, parseIrCode("0000 006D 0000 0024 0156 00AB 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 05FD 0156 0055 0015 04D8"));
		irCodes.put(R.id.yellow, parseIrCode("0000 006D 0000 0024 0156 00AB 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 05FD 0156 0055 0015 04D8"));

		// Statement checks if ir can be used in api >= kitKat.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// The frequency and pattern are transmitted later through this manager, one key press
			// at a time.
			initConsumerIr();
		}
		// Statement checks the os version and if an emitter is detected goes through the old method.
		else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT && hasIrEmitter == true) {
			// This must run after hasIrEmitter is assigned, since it may reset the flag when the
			// service lacks write_irsend.
			initIrdaService();
		}
		return rootView;
	}

	// OnClickListener method to reference method for ir emission depending on what version running.
	@Override
	public void onClick(View view) {
		// The test matches the one in onCreateView, so each sender uses the handle that was
		// initialised for it. The else-if condition is just the complement of the first test.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			sendConsumerIrCode(view);
		} else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			sendIrdaCode(view);
		}
	}

	/**
	 * Takes raw ir data and parses it into an Array that can be used by method sendConsumerIrCode
	 */
	protected String parseIrCode(String irCode) {
		// The split is on one space, so a double space yields an empty word and a later parseInt
		// fails. Fewer than four words make the header removals below throw
		// IndexOutOfBoundsException.
		List<String> array = new ArrayList<String>(Arrays.
				asList(irCode.split(" ")));

		// removing the 0000
		array.remove(0);

		// Grab the frequency from the received string
		int freqSrc = Integer.parseInt(array.remove(0), 16);

		// Removing the two remaining header values
		array.remove(0);
		// After the four removals only the pattern words remain, and they are converted in place
		// in the loop below.
		array.remove(0);

		// Multiply all the rest of the codes and adding it to the string array.
		for (int i = 0; i < array.size(); i++) {
			// Only API 19 before 4.4.3 takes the first branch, and API 19 from 4.4.3 and up or an
			// HTC device take the second. On any other device the values become plain decimal
			// counts too. So on every level that reaches sendConsumerIrCode, each entry is already
			// decimal.
			if (IrTiming.takesCycleCounts()) {
				// On API 19 before 4.4.3 the values become plain decimal counts with no scaling,
				// e.g. "0015" becomes "21".
				array.set(i, Integer.toString(Integer.parseInt(array.get(i), 16)));
			} else if (
					Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ||
							Build.MANUFACTURER.equalsIgnoreCase("HTC")) {
				// For example, "000A" parses to 10 and becomes "260".
				array.set(i, Integer.toString(Integer.parseInt(array.get(i), 16) * 26));
			} else {
				array.set(i, Integer.toString(Integer.parseInt(array.get(i), 16)));
			}
		}

		// Calculate frequency used for pattern
		int freq = (int) (1000000 / (freqSrc * .241246));
		// For example, a second header word of "0064" gives freqSrc 100, so 1000000 / (100 *
		// .241246) ≈ 41451.3, truncated by the cast to 41451. A zero word makes the double
		// division infinite, and the cast then yields Integer.MAX_VALUE. Inserting at index 0 is
		// what lets both senders find the frequency first.
		array.add(0, Integer.toString(freq));

		// Creating a String to put out string array
		String code = "";
		for (String s : array) {
			// Each value gets a trailing comma, so "0000 0064 0000 0001 000A 0014" ends up as
			// "41451,260,520," when the ×26 branch is taken. The irda path passes that string on
			// as it is.
			code += s + ",";
		}
		return code;
	}
}
