/*
 * Turns a set of remote-control buttons into infrared transmissions. onCreateView inflates a paged
 * layout, decides whether an emitter exists, registers this fragment as click listener for each
 * key, and fills irCodes with one comma-joined string per button id built by parseIrCode.
 * Depending on the API level it then prepares either the platform ConsumerIrManager or a method
 * found by reflection on the "irda" system service. onClick picks the same path by the same API
 * test, looks up the clicked view's string and sends it, or shows a toast when no emitter was
 * found. hasIrEmitter must be set before any init or click, since both send paths unbox it.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.mascom_stb;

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
 * Acts as the single click listener for every remote key, so onClick tells the keys apart only by
 * view id through irCodes.
 */
public class IrRemoteFragment3 extends Fragment implements View.OnClickListener {

	/**
	 * Public method found on irdaService's runtime class by initLegacyIr; set only below API 19,
	 * and stays null if the lookup fails.
	 */
	Method writeIrsendMethod;
	/**
	 * Object returned for the "irda" system service name; used only as the target of
	 * writeIrsendMethod.
	 */
	Object irdaService;
	/**
	 * Maps a button view id to the string made by parseIrCode: frequency first, then pattern
	 * values, each followed by a comma.
	 */
	SparseArray<String> irCodes;
	/**
	 * Null until onCreateView assigns it, and both send methods unbox it, so no click may be
	 * handled earlier; initLegacyIr can later turn it to false.
	 */
	Boolean hasIrEmitter;
	/**
	 * Set by initConsumerIr on API 19 and up; sendIrConsumer transmits through it.
	 */
	ConsumerIrManager consumerIrManager;
	/**
	 * Inflated layout kept so every button lookup in onCreateView searches the same tree.
	 */
	View rootView;
	Button flipButton;
    /**
     * Pages of keys; flipButton steps it to the next child with the fade animations set in
     * onCreateView.
     */
    ViewFlipper viewFlipper;
    Animation fadeInAnimation;
    Animation fadeOutAnimation;



	/**
	 * Below API 19 path: passes the whole stored string, frequency and trailing comma included, as
	 * the single String argument to writeIrsendMethod. Reflection failures are printed and
	 * swallowed, so a failed send gives no feedback. A view with no entry in irCodes does nothing
	 * while an emitter is reported.
	 */
	private void sendIrLegacy(View view) {
		String irCodeString = irCodes.get(view.getId());

		if (irCodeString != null && hasIrEmitter) {
			try {
				// invoke wraps any exception thrown inside the service method in
				// InvocationTargetException, which is caught below.
				writeIrsendMethod.invoke(irdaService, irCodeString);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		} else if (!hasIrEmitter) {
			// Reached only when no emitter exists, whatever the view; with an emitter but no code
			// for the view, the click is silent.
			Toast.makeText(getActivity().getApplicationContext(),
                    getString(R.string.toast), Toast.LENGTH_LONG)
					.show();
		}
	}

	/**
	 * API 19+ path: splits the stored string at commas, reads item 0 as carrier frequency and the
	 * rest as the pattern, then calls transmit. The trailing comma from parseIrCode leaves no
	 * empty last item, because String.split drops trailing empty strings. For "38028,8918,4472,"
	 * the call becomes transmit(38028, {8918, 4472}).
	 */
	@TargetApi(23)
	private void sendIrConsumer(View view) {
		String irCodeString = irCodes.get(view.getId());

		if (irCodeString != null && hasIrEmitter) {
			String[] irCodeStr = irCodeString.split(",");
			// One slot fewer than the items, since item 0 is the frequency; a string holding only
			// a frequency gives an empty pattern.
			int[] irCodeInt = new int[irCodeStr.length - 1];

			for (int i = 0; i < irCodeInt.length; i++) {
				// Offset by one to skip the frequency; a non-numeric item throws
				// NumberFormatException here, outside the try below.
				irCodeInt[i] = Integer.parseInt(irCodeStr[i + 1]);
				Log.d("PATTERN", irCodeStr[i + 1]);
			}

			// An IllegalArgumentException from transmit or from parsing the frequency is printed
			// and the click ends without feedback.
			try {
				consumerIrManager.transmit(Integer.parseInt(irCodeStr[0]),
						irCodeInt);
				Log.d("FREQ", irCodeStr[0]);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		} else if (!hasIrEmitter) {
			// Same no-emitter toast as the legacy path; with an emitter and no code the click is
			// silent.
			Toast.makeText(getActivity().getApplicationContext(),
                    getString(R.string.toast), Toast.LENGTH_LONG)
					.show();
		}
	}

	/**
	 * Runs only below API 19 and only when an emitter is present. The method is looked up on the
	 * service's runtime class. If it is missing, the exception is printed, writeIrsendMethod
	 * stays null and hasIrEmitter becomes false.
	 */
	public void initLegacyIr() {
		// On a device without the service this yields null and getClass would throw, which is why
		// onCreateView calls this only when hasIrEmitter is true below API 19.
		irdaService = getActivity().getSystemService("irda");
		@SuppressWarnings({ "rawtypes", "unchecked" })
		Class cls = irdaService.getClass();
		// Signature of the looked-up method: exactly one String parameter, matching the string
		// sendIrLegacy passes.
		Class[] paramTypes = new Class[1];
		paramTypes[0] = String.class;
		try {
			writeIrsendMethod = cls.getMethod("write_irsend", paramTypes);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
			hasIrEmitter = false;
		}
	}

	/**
	 * Only delegates to Fragment; the fields keep their references after the view is gone.
	 */
	@Override
    public void onDestroyView() {
        super.onDestroyView();
    }

	/**
	 * Fetches the consumer IR manager; onCreateView calls it on every API 19+ device, even when
	 * hasIrEmitter is false, and sendIrConsumer uses it only when the flag is true.
	 */
	@TargetApi(23)
	public void initConsumerIr() {
		consumerIrManager = (ConsumerIrManager) getActivity()
				.getSystemService(
						Context.CONSUMER_IR_SERVICE);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment host adds the returned view to container
		// itself.
		rootView = inflater.inflate(R.layout.view_flipper, container, false);
        flipButton = (Button) rootView.findViewById(R.id.view_flipper_button);
        viewFlipper = (ViewFlipper) rootView.findViewById(R.id.viewflipper);
        // Application context and platform fade animations; the same two instances are reused for
        // every flip.
        fadeInAnimation = AnimationUtils.loadAnimation(getContext()
                .getApplicationContext(), android.R.anim.fade_in);
        fadeOutAnimation = AnimationUtils.loadAnimation(getContext()
                .getApplicationContext(), android.R.anim.fade_out);
        viewFlipper.setInAnimation(fadeInAnimation);
        viewFlipper.setOutAnimation(fadeOutAnimation);
        // The flip button only pages the layout and is not routed to this fragment's onClick, so
        // it sends nothing; showNext wraps from the last child back to the first.
        flipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewFlipper.showNext();
            }
        });
		// Must be set before the initLegacyIr check below and before any click. Below API 19 the
		// feature is never reported, so the presence of the "irda" service counts.
		hasIrEmitter = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
				? getActivity().getApplicationContext()
				.getPackageManager()
				.hasSystemFeature("android.hardware.consumerir")
				: getActivity().getSystemService("irda") != null;

		((Button) rootView.findViewById(R.id.mute)).setOnClickListener(this);
		((Button) rootView.findViewById(R.id.powerOnOff))
				.setOnClickListener(this);
		((Button) rootView.findViewById(R.id.buttonAV)).setOnClickListener(this);
		((Button) rootView.findViewById(R.id.button0)).setOnClickListener(this);
		((Button) rootView.findViewById(R.id.button1)).setOnClickListener(this);
		((Button) rootView.findViewById(R.id.button2)).setOnClickListener(this);
		((Button) rootView.findViewById(R.id.button3)).setOnClickListener(this);
		((Button) rootView.findViewById(R.id.button4)).setOnClickListener(this);
		((Button) rootView.findViewById(R.id.button5)).setOnClickListener(this);
		((Button) rootView.findViewById(R.id.button6)).setOnClickListener(this);
		((Button) rootView.findViewById(R.id.button7)).setOnClickListener(this);
		((Button) rootView.findViewById(R.id.button8)).setOnClickListener(this);
		((Button) rootView.findViewById(R.id.button9)).setOnClickListener(this);
		((Button) rootView.findViewById(R.id.index)).setOnClickListener(this);
		((Button) rootView.findViewById(R.id.Ch_list)).setOnClickListener(this);
		((Button) rootView.findViewById(R.id.Ok_Up)).setOnClickListener(this);
		((Button) rootView.findViewById(R.id.volume_UP)).setOnClickListener(this);
		((Button) rootView.findViewById(R.id.channel_UP)).setOnClickListener(this);
		((Button) rootView.findViewById(R.id.Ok_left)).setOnClickListener(this);
		((Button) rootView.findViewById(R.id.Ok)).setOnClickListener(this);
		((Button) rootView.findViewById(R.id.Ok_right)).setOnClickListener(this);
		((Button) rootView.findViewById(R.id.volume_DOWN)).setOnClickListener(this);
		((Button) rootView.findViewById(R.id.channel_DOWN)).setOnClickListener(this);
		((Button) rootView.findViewById(R.id.OK_Down)).setOnClickListener(this);
		((Button) rootView.findViewById(R.id.menu_full)).setOnClickListener(this);
		((Button) rootView.findViewById(R.id.red)).setOnClickListener(this);
		((Button) rootView.findViewById(R.id.green)).setOnClickListener(this);
		((Button) rootView.findViewById(R.id.blue)).setOnClickListener(this);
		((Button) rootView.findViewById(R.id.yellow)).setOnClickListener(this);


		// Rebuilt on each onCreateView; each of the 29 keys registered above gets an entry, so a
		// null lookup happens only for a view not registered here.
		irCodes = new SparseArray<String>();
        // Each string is converted once here, at view creation, so the scaling choice inside
        // parseIrCode is fixed for the life of this map.
        irCodes.put(R.id.powerOnOff,
				parseIrCode("0000 006D 0022 0002 0157 00AC 0015 0015 0016 0040 0016 0016 0016 0015 0015 0040 0015 0015 0016 0015 0016 0016 0016 0040 0016 0015 0015 0041 0015 0041 0015 0015 0016 0040 0016 003F 0016 0040 0016 0040 0016 003F 0016 0040 0016 0040 0016 0015 0016 0015 0015 0015 0016 0016 0016 0016 0015 0016 0016 0015 0016 0015 0016 0040 0016 003F 0015 0041 0015 0040 0015 05FD 0157 0056 0015 0E4D"));
		irCodes.put(R.id.mute,
				parseIrCode("0000 006D 0022 0002 0157 00AB 0016 0015 0015 0040 0015 0015 0016 0015 0016 003F 0016 0015 0016 0015 0015 0015 0016 003F 0016 0015 0016 003F 0016 003F 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0016 0015 0015 0016 003F 0016 003F 0016 003F 0016 05F9 0156 0055 0016 0E47"));
		irCodes.put(R.id.buttonAV,
				parseIrCode("0000 006D 0022 0002 0157 00AC 0016 0015 0015 0041 0015 0015 0016 0015 0016 003F 0016 0015 0015 0015 0016 0016 0016 003F 0016 0015 0015 0040 0015 0041 0015 0016 0015 0041 0015 0040 0016 003F 0016 0015 0016 003F 0016 0040 0016 003F 0016 003F 0016 0015 0016 0015 0015 0015 0016 0040 0016 0015 0016 0015 0015 0015 0016 0015 0016 0040 0016 003F 0016 0040 0016 05FA 0156 0055 0016 0E4D"));
		irCodes.put(R.id.button1,
				parseIrCode("0000 006D 0022 0002 0156 00AB 0016 0015 0016 003F 0016 0015 0015 0015 0016 003F 0016 0015 0016 0015 0015 0015 0016 003F 0016 0015 0016 003F 0016 003F 0016 0015 0016 003F 0015 0040 0015 0040 0015 0016 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 05F8 0156 0055 0015 0E48"));
		irCodes.put(R.id.button2,
				parseIrCode("0000 006D 0022 0002 0156 00AB 0016 0015 0016 003F 0016 0015 0015 0015 0016 003F 0016 0015 0016 0015 0015 0015 0016 003F 0016 0015 0016 003F 0016 003F 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0016 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 05F9 0156 0055 0016 0E47"));
		irCodes.put(R.id.button3,
				parseIrCode("0000 006D 0022 0002 0157 00AB 0015 0015 0016 003F 0016 0015 0016 0015 0015 0040 0015 0015 0016 0015 0016 0015 0015 0040 0015 0016 0015 0040 0015 003F 0016 0015 0016 003F 0016 003F 0016 003F 0016 0015 0016 003F 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 05FA 0156 0055 0015 0E46"));
		irCodes.put(R.id.button4,
				parseIrCode("0000 006D 0022 0002 0156 00AB 0016 0015 0015 0040 0015 0015 0016 0015 0016 003F 0016 0015 0015 0016 0015 0015 0016 003F 0016 0015 0016 003F 0016 003F 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 05F7 0156 0055 0015 0E45"));
		irCodes.put(R.id.button5,
				parseIrCode("0000 006D 0022 0002 0155 00AB 0016 0015 0016 003F 0016 0015 0015 0016 0015 0040 0015 0015 0016 0015 0016 0015 0015 0040 0015 0015 0016 003F 0016 003F 0016 0015 0016 003F 0016 003F 0016 003F 0016 0015 0015 0015 0016 003F 0016 0015 0016 0015 0015 0016 0015 0015 0016 0015 0016 003F 0016 003F 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 05F9 0156 0055 0016 0E44"));
		irCodes.put(R.id.button6,
				parseIrCode("0000 006D 0022 0002 0156 00AB 0015 0016 0015 0040 0015 0015 0016 0015 0016 003F 0016 0015 0015 0015 0016 0015 0016 003F 0016 0015 0015 0040 0015 0040 0015 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0016 003F 0016 0015 0015 0015 0016 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 05F6 0156 0055 0016 0E40"));
		irCodes.put(R.id.button7,
				parseIrCode("0000 006D 0022 0002 0156 00AB 0015 0016 0015 0040 0015 0015 0016 0015 0016 003F 0016 0015 0015 0015 0016 0015 0016 003F 0016 0015 0015 0040 0015 0040 0015 0015 0016 003F 0016 003F 0016 003F 0016 0015 0016 003F 0016 003F 0016 0015 0015 0015 0016 0015 0016 0015 0016 0015 0015 0040 0015 0015 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 05F6 0156 0055 0016 0E42"));
		irCodes.put(R.id.button8,
				parseIrCode("0000 006D 0022 0002 0155 00AB 0016 0015 0016 003F 0016 0015 0015 0015 0016 003F 0016 0015 0016 0015 0015 0015 0016 003F 0016 0015 0016 003F 0016 003F 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0016 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 05F6 0155 0055 0016 0E42"));
		irCodes.put(R.id.button9,
				parseIrCode("0000 006D 0022 0002 0156 00AB 0015 0015 0016 003F 0016 0015 0016 0015 0015 0040 0015 0015 0016 0015 0016 0015 0015 0040 0015 0016 0015 0040 0015 0040 0015 0015 0016 003F 0016 003F 0016 003F 0016 0015 0016 0015 0015 0015 0016 003F 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 003F 0016 003F 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 05F9 0156 0055 0015 0E43"));
		irCodes.put(R.id.button0,
				parseIrCode("0000 006D 0022 0002 0156 00AB 0016 0015 0015 0040 0015 0015 0016 0015 0016 003F 0016 0015 0015 0016 0015 0015 0016 003F 0016 0015 0016 003F 0016 003F 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0016 0015 0016 0015 0015 0040 0015 0015 0016 0015 0016 0015 0015 0016 0015 0040 0015 003F 0016 003F 0016 0015 0016 003F 0016 003F 0016 003F 0016 05F6 0156 0055 0016 0E41"));
		irCodes.put(R.id.index,
				parseIrCode("0000 006D 0022 0002 0156 00AB 0016 0015 0015 0040 0015 0015 0016 0015 0016 003F 0016 0015 0016 0015 0015 0015 0016 003F 0016 0015 0016 003F 0016 003F 0016 0015 0015 0040 0015 0040 0015 0040 0015 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0016 003F 0016 003F 0016 003F 0016 05F9 0156 0055 0016 0E48"));
		irCodes.put(R.id.Ch_list,
				parseIrCode("0000 006D 0022 0002 0156 00AB 0016 0015 0016 003F 0016 0015 0015 0015 0016 003F 0016 0015 0016 0015 0016 0015 0015 0040 0015 0015 0016 003F 0016 003F 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0015 0040 0015 0040 0015 0040 0015 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 0015 0016 0015 0015 0016 0015 0040 0015 0040 0015 0040 0015 05F9 0156 0055 0016 0E49"));
		irCodes.put(R.id.volume_UP,
				parseIrCode("0000 006D 0022 0002 0156 00AC 0016 0015 0015 0040 0015 0016 0015 0015 0016 003F 0016 0015 0016 0015 0015 0015 0016 0040 0016 0015 0016 0040 0016 0040 0016 0015 0015 0040 0015 0041 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0016 003F 0016 0015 0016 0016 0015 0015 0016 0015 0016 0015 0016 0015 0015 0040 0015 0015 0016 003F 0016 003F 0016 0040 0016 05FA 0156 0055 0016 0E49"));
		irCodes.put(R.id.volume_DOWN,
				parseIrCode("0000 006D 0022 0002 0156 00AB 0016 0015 0016 003F 0016 0015 0015 0016 0015 0040 0015 0015 0016 0015 0016 0015 0015 0040 0015 0015 0016 003F 0016 003F 0016 0015 0016 003F 0016 003F 0016 003F 0016 0015 0015 0015 0016 0015 0016 0015 0015 0040 0015 0016 0015 0040 0015 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0016 003F 0016 0015 0015 0040 0015 05F9 0156 0055 0015 0E43"));
		irCodes.put(R.id.channel_UP,
				parseIrCode("0000 006D 0022 0002 0156 00AB 0016 0015 0016 003F 0016 0015 0015 0015 0016 003F 0016 0015 0016 0015 0015 0015 0016 003F 0016 0015 0016 003F 0016 003F 0016 0015 0015 0040 0015 0040 0015 0040 0015 0015 0016 003F 0016 0015 0016 003F 0016 0015 0015 0016 0015 0015 0016 0015 0016 003F 0016 0015 0015 0040 0015 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 05F7 0156 0055 0016 0E44"));
		irCodes.put(R.id.channel_DOWN,
				parseIrCode("0000 006D 0022 0002 0157 00AB 0016 0015 0015 0040 0015 0015 0016 0015 0016 003F 0016 0015 0015 0015 0016 0015 0016 003F 0016 0015 0016 003F 0016 003F 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0016 003F 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 05F8 0156 0055 0015 0E46"));
		irCodes.put(R.id.menu_full,
				parseIrCode("0000 006D 0022 0002 0157 00AB 0016 0015 0015 0040 0015 0015 0016 0015 0016 003F 0016 0015 0015 0015 0016 0015 0016 003F 0016 0015 0016 003F 0016 003F 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0016 003F 0016 0015 0016 003F 0016 0015 0015 0015 0016 0015 0016 0015 0015 0040 0015 0015 0016 003F 0016 0015 0016 003F 0016 003F 0016 003F 0016 05F9 0156 0055 0015 0E49"));
		irCodes.put(R.id.Ok,
				parseIrCode("0000 006D 0022 0002 0156 00AB 0016 0015 0016 003F 0016 0015 0016 0015 0015 0040 0015 0015 0016 0015 0016 0015 0015 0040 0015 0015 0016 003F 0016 003F 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0015 0015 0016 003F 0016 003F 0016 0015 0016 0015 0015 0016 0015 0015 0016 003F 0016 003F 0016 0015 0016 0015 0015 0040 0015 0040 0015 0040 0015 05FA 0156 0055 0015 0E49"));
		irCodes.put(R.id.Ok_left,
				parseIrCode("0000 006D 0022 0002 0156 00AB 0016 0015 0015 0040 0015 0015 0016 0015 0016 003F 0016 0015 0016 0015 0015 0015 0016 003F 0016 0015 0016 003F 0016 003F 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0016 003F 0016 003F 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0040 0015 0016 0015 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 05F9 0156 0055 0016 0E47"));
		irCodes.put(R.id.Ok_right,
				parseIrCode("0000 006D 0022 0002 0156 00AB 0016 0015 0016 003F 0016 0015 0015 0015 0016 003F 0016 0015 0016 0015 0015 0015 0016 003F 0016 0015 0016 003F 0016 003F 0016 0015 0016 003F 0015 0040 0015 0040 0015 0016 0015 0015 0016 003F 0016 003F 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 003F 0016 0015 0015 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 05F9 0156 0055 0016 0E47"));
		irCodes.put(R.id.Ok_Up,
				parseIrCode("0000 006D 0022 0002 0156 00AB 0015 0015 0016 003F 0016 0015 0016 0015 0015 0040 0015 0015 0016 0015 0016 0015 0015 0040 0015 0016 0015 0040 0015 0040 0015 0015 0016 003F 0016 003F 0016 003F 0016 0015 0016 003F 0016 0015 0015 0040 0015 0015 0016 0015 0016 0015 0015 0015 0016 003F 0016 0015 0016 003F 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 05F9 0156 0055 0015 0E43"));
		irCodes.put(R.id.OK_Down,
				parseIrCode("0000 006D 0022 0002 0156 00AB 0016 0015 0016 003F 0016 0015 0015 0016 0015 0040 0015 0015 0016 0015 0016 0015 0015 0040 0015 0015 0016 003F 0016 003F 0016 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0015 0040 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0016 003F 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 05FA 0156 0055 0015 0E47"));
		irCodes.put(R.id.red,
				parseIrCode("0000 006D 0022 0002 0157 00AB 0015 0016 0015 003F 0016 0015 0016 0015 0016 003F 0016 0015 0015 0015 0016 0015 0016 003F 0016 0015 0015 0040 0015 0040 0015 0015 0016 003F 0016 003F 0016 003F 0016 0015 0016 003F 0016 0015 0015 0015 0016 003F 0016 0015 0016 0015 0016 0015 0015 0040 0015 0015 0016 003F 0016 003F 0016 0015 0016 003F 0016 003F 0016 003F 0016 05F8 0157 0055 0016 0E46"));
		irCodes.put(R.id.green,
				parseIrCode("0000 006D 0022 0002 0156 00AB 0016 0015 0015 0040 0015 0015 0016 0015 0016 003F 0016 0015 0015 0016 0015 0015 0016 003F 0016 0015 0016 003F 0016 003F 0016 0015 0015 0040 0015 0040 0015 0040 0015 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0015 0016 003F 0016 0015 0016 003F 0016 003F 0016 003F 0016 0015 0015 0015 0016 003F 0016 0015 0016 003F 0016 05F7 0156 0055 0015 0E45"));
		irCodes.put(R.id.blue,
				parseIrCode("0000 006D 0022 0002 0157 00AB 0015 0015 0016 003F 0016 0015 0016 0015 0015 0040 0015 0015 0016 0015 0016 0015 0016 003F 0016 0015 0015 0040 0015 0040 0015 0015 0016 003F 0016 003F 0016 003F 0016 0015 0016 0015 0015 0040 0015 0040 0015 0040 0015 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0040 0015 05F9 0156 0055 0015 0E44"));
		irCodes.put(R.id.yellow,
				parseIrCode("0000 006D 0022 0002 0157 00AC 0015 0015 0016 0040 0016 0015 0016 0016 0016 003F 0015 0016 0015 0015 0016 0015 0016 0040 0016 0015 0015 0041 0015 0040 0015 0015 0016 0040 0016 003F 0016 003F 0016 0015 0016 003F 0016 0015 0015 0040 0015 0041 0015 0015 0016 0015 0016 0015 0015 0041 0015 0015 0016 0040 0016 0015 0016 0016 0016 003F 0016 003F 0016 0040 0016 05FA 0157 0055 0015 0E4B"));
		// Runs after hasIrEmitter and irCodes are set; API 19+ always gets the manager, while
		// below 19 the reflective lookup runs only when the "irda" service exists.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			initConsumerIr();
		} else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT
				&& hasIrEmitter) {
			initLegacyIr();
		}

		return rootView;
	}

	/**
	 * Uses the same API 19 split as onCreateView, so each path meets the object its init prepared:
	 * consumerIrManager on 19+, writeIrsendMethod below.
	 */
	@Override
	public void onClick(View view) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			sendIrConsumer(view);
		} else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			sendIrLegacy(view);
		}
	}

	/**
	 * Converts one space-separated hex string into "frequency,v1,v2,...," for the send methods.
	 * The first four words are a header: word 2 gives the frequency and the others are dropped;
	 * every later word becomes one pattern value. With "0000 006D 0022 0002 0157 00AC ..." freq is
	 * 0x6D = 109 and the pattern starts 343, 172, or 8918, 4472 when scaled by 26.
	 */
	protected String parseIrCode(String irCode) {
		int freq;
		List<String> mPattern;

		// Copied into an ArrayList because the list from Arrays.asList is fixed-size and would
		// reject the removals below. Splitting on one space assumes single spaces; a double space
		// yields an empty word that parseInt rejects.
		mPattern = new ArrayList<String>(Arrays.asList(irCode.split(" ")));
		// Each remove(0) shifts the rest left, so these four calls take words 1 to 4 in order; the
		// second call returns word 2, read as hex.
		mPattern.remove(0);
		freq = Integer.parseInt(mPattern.remove(0), 16);
		mPattern.remove(0);
		mPattern.remove(0);
		// Pattern values are rewritten in place as decimal strings, keeping their order.
		for (int i = 0; i < mPattern.size(); i++) {
			int patternInt;
            // Outside API 19 before 4.4.3 the values are scaled by 26 on API 19+ or HTC
            // devices; on other devices they are kept as plain counts
			if (!IrTiming.takesCycleCounts() && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT || android.os.Build.MANUFACTURER
						.equalsIgnoreCase("HTC"))) {
				// For example "0015" is 21, giving 546, and "0157" is 343, giving 8918; a
				// four-digit word gives at most 65535 * 26 = 1703910, well inside int range.
				patternInt = Integer.parseInt(mPattern.get(i), 16) * 26;
			} else {
				// Unscaled branch: "0015" stays 21.
				patternInt = Integer.parseInt(mPattern.get(i), 16);
			}
			mPattern.set(i, Integer.toString(patternInt));
		}
		// Floating-point division, then truncation: with freq 109, 109 * 0.241246 = 26.295814 and
		// 1000000 / 26.295814 is about 38028.9, cast to 38028. A zero frequency word divides by
		// 0.0, and the cast of Infinity gives Integer.MAX_VALUE.
		int mFreq = (int) (1000000 / (freq * 0.241246));
        // Inserted at index 0 after the loop, so the frequency is not scaled and comes first,
        // where sendIrConsumer reads it.
        mPattern.add(0, Integer.toString(mFreq));
		Iterator<String> itr = mPattern.iterator();
		// Every item, the last included, is followed by a comma, so the result ends in ",";
		// sendIrConsumer's split drops the empty tail, while sendIrLegacy passes it on unchanged.
		String mCrunch = "";
		while (itr.hasNext()) {
			mCrunch += itr.next() + ",";
		}
		return mCrunch;

	}

}
