/*
 * Shows one remote-control screen whose buttons send infrared codes to a TV. onCreateView inflates
 * a ViewFlipper layout, decides hasIrSupport, and registers this fragment as click listener for
 * the remote buttons. It then fills buttonCodes with encoded codes keyed by view id and prepares
 * one of two senders by API level. Each click goes through onClick: API 19 and up uses
 * ConsumerIrManager.transmit, older releases a reflected write_irsend on the "irda" service. Both
 * senders look up the clicked view's id and show a toast when no IR hardware was found.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.hitachi;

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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import renlevia.universal.tv.remote.tvremote.control.pro.IrTiming;
import renlevia.universal.tv.remote.tvremote.control.pro.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RemoteButtonsFragment extends Fragment implements View.OnClickListener {

	/**
	 * The reflected write method and the object it is invoked on; initIrda sets them and only
	 * sendIrdaCode uses them, on releases below API 19.
	 */
	Method writeIrsendMethod;
	Object irdaService;
	/**
	 * Boxed, so it is null until onCreateView assigns it. initIrda may later clear it, and both
	 * send methods unbox it.
	 */
	Boolean hasIrSupport;

	View rootView;

	/**
	 * Maps a button's view id to its encodeIrCode output, such as "36044,832,832,1664,...," for
	 * power on the multiply-by-26 branch. An id with no entry, like R.id.index, sends nothing when
	 * pressed.
	 */
	SparseArray<String> buttonCodes;

	/**
	 * Set by initConsumerIr on every API 19+ device, even when hasIrSupport is false.
	 * sendConsumerIrCode checks the flag before calling transmit.
	 */
	ConsumerIrManager consumerIrManager;

	Button flipperButton;
	ViewFlipper viewFlipper;
	Animation fadeInAnimation, fadeOutAnimation;

	/**
	 * Passes the whole encoded string, frequency first, as the single argument of write_irsend.
	 * Reflection exceptions are printed and the press is dropped. With IR present but no stored
	 * code nothing happens; with no IR a toast shows whether or not a code exists.
	 */
	private void sendIrdaCode(View v) {
		String code = buttonCodes.get(v.getId());
		if (code != null && hasIrSupport) {
			try {
				writeIrsendMethod.invoke(irdaService, code);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
            }
        } else if (!hasIrSupport) {

            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();

        }
	}

	@TargetApi(23)
	private void sendConsumerIrCode(View v) {
		String code = buttonCodes.get(v.getId());
		if (code != null && hasIrSupport) {
			// Element 0 is the frequency and the rest are durations. String.split drops trailing
			// empty strings, so the comma that ends every encoded string adds no empty element.
			// For example, "36044,832,832,1664," becomes transmit(36044, {832, 832, 1664}).
			String[] pattern = code.split(",");
			// One shorter than pattern because the frequency is left out, hence the i + 1 offset
			// when reading.
			int[] patternInt = new int[pattern.length - 1];
			for (int i = 0; i < patternInt.length; i++) {
				patternInt[i] = Integer.parseInt(pattern[i + 1]);
				Log.d("PATTERN", pattern[i + 1]);
			}
			// IllegalArgumentException, which also covers NumberFormatException from parsing the
			// frequency, is printed and the press is dropped.
			try {
				consumerIrManager.transmit(Integer.parseInt(pattern[0]), patternInt);
				Log.d("FREQ", pattern[0]);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
        } else if (!hasIrSupport) {

            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();

        }
	}

	/**
	 * Called only before API 19, and only when the device reports IR support. It finds the write
	 * method by name, taking one String parameter. If the method is not found, writeIrsendMethod
	 * stays null and hasIrSupport becomes false.
	 */
	public void initIrda() {
		Class<?> irdaClass;
		// The service is non-null here: onCreateView calls this only below API 19 with
		// hasIrSupport true, and on that path the flag means the "irda" lookup returned non-null.
		irdaService = getActivity().getSystemService("irda");
		irdaClass = irdaService.getClass();

		Class<?>[] paramString = new Class[1];
		paramString[0] = String.class;
		try {
			// getMethod finds only public methods, inherited ones included. Clearing hasIrSupport
			// on failure makes later presses show the toast instead of reaching invoke with a null
			// method.
			writeIrsendMethod = irdaClass.getMethod("write_irsend", paramString);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
			hasIrSupport = false;
		}
	}

	@TargetApi(23)
	public void initConsumerIr() {
		consumerIrManager = (ConsumerIrManager) getActivity().getSystemService(Context.CONSUMER_IR_SERVICE);
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
							 @Nullable Bundle savedInstanceState) {


		// The view_flipper layout must contain the flipper button and every remote button id
		// looked up below; a missing id makes findViewById return null and the chained
		// setOnClickListener throw.
		rootView = inflater.inflate(R.layout.view_flipper, container, false);
		flipperButton = rootView.findViewById(R.id.view_flipper_button);

		viewFlipper = rootView.findViewById(R.id.viewflipper);

		fadeInAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(),
				android.R.anim.fade_in);
		fadeOutAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(),
				android.R.anim.fade_out);
		
		viewFlipper.setInAnimation(fadeInAnimation);
		viewFlipper.setOutAnimation(fadeOutAnimation);

		// Each press fades to the next child of the ViewFlipper and wraps back to the first after
		// the last.
		flipperButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				viewFlipper.showNext();
			}
		});
		// Must be read before any click, since both send paths check it. Below API 19 the feature
		// is never reported, so the presence of the "irda" service counts.
		hasIrSupport = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
				? getActivity().getApplicationContext().getPackageManager()
				.hasSystemFeature(PackageManager.FEATURE_CONSUMER_IR)
				: getActivity().getSystemService("irda") != null;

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

		// Filled before the view is returned, so no click can reach an empty map. Each code is
		// encoded once here for the running device's API level and maker, not again at send time.
		buttonCodes = new SparseArray<>();

		// encodeIrCode keeps the second word (0073) as the frequency and discards the first, third
		// and fourth words. Only the words after the fourth become durations: 22 of them for
		// power.
		buttonCodes.put(R.id.powerOnOff, encodeIrCode("0000 0073 0000 000B 0020 0020 0040 0020" +
				" 0020 0020 0020 0020 0020 0020 0020 0040 0040 0020 0020 0040" +
				" 0020 0020 0040 0020 0020 0CC5"));

		buttonCodes.put(R.id.mute, encodeIrCode("0000 0073 0000 000B 0020 0020 0040 0020 0020" +
				" 0020 0020 0020 0020 0020 0020 0040 0040 0020 0020 0040 0020" +
				" 0020 0040 0040 0020 0CA4"));

		buttonCodes.put(R.id.buttonAV, encodeIrCode("0000 0073 0000 000C 0020 0020 0040 0020" +
				" 0020 0020 0020 0020 0020 0020 0020 0040 0020 0020 0020 0020" +
				" 0020 0020 0040 0020 0020 0020 0020 0CC5"));

		buttonCodes.put(R.id.button1, encodeIrCode("0000 0073 0000 000C 0020 0020 0040 0020 0020" +
				" 0020 0020 0020 0020 0020 0020 0040 0040 0020 0020 0020 0020" +
				" 0020 0020 0020 0020 0040 0020 0CA4"));

		buttonCodes.put(R.id.button2, encodeIrCode("0000 0073 0000 000B 0020 0020 0040 0020 0020" +
				" 0020 0020 0020 0020 0020 0020 0040 0040 0020 0020 0020 0020" +
				" 0020 0020 0040 0040 0CC5"));

		buttonCodes.put(R.id.button3, encodeIrCode("0000 0073 0000 000C 0020 0020 0040 0020 0020" +
				" 0020 0020 0020 0020 0020 0020 0040 0040 0020 0020 0020 0020" +
				" 0020 0020 0040 0020 0020 0020 0CA4"));

		buttonCodes.put(R.id.button4, encodeIrCode("0000 0073 0000 000B 0020 0020 0040 0020 0020" +
				" 0020 0020 0020 0020 0020 0020 0040 0040 0020 0020 0020 0020" +
				" 0040 0040 0020 0020 0CC5"));

		buttonCodes.put(R.id.button5, encodeIrCode("0000 0073 0000 000B 0020 0020 0040 0020 0020" +
				" 0020 0020 0020 0020 0020 0020 0040 0040 0020 0020 0020 0020" +
				" 0040 0040 0040 0020 0CA4"));
		
		buttonCodes.put(R.id.button6, encodeIrCode("0000 0073 0000 000B 0020 0020 0040 0020 0020" +
				" 0020 0020 0020 0020 0020 0020 0040 0040 0020 0020 0020 0020" +
				" 0040 0020 0020 0040 0CC5"));

		buttonCodes.put(R.id.button7, encodeIrCode("0000 0073 0000 000C 0020 0020 0040 0020 0020" +
				" 0020 0020 0020 0020 0020 0020 0040 0040 0020 0020 0020 0020" +
				" 0040 0020 0020 0020 0020 0020 0CA4"));

		buttonCodes.put(R.id.button8, encodeIrCode("0000 0073 0000 000B 0020 0020 0040 0020 0020" +
				" 0020 0020 0020 0020 0020 0020 0040 0040 0020 0020 0040 0040" +
				" 0020 0020 0020 0020 0CC5"));

		buttonCodes.put(R.id.button9, encodeIrCode("0000 0073 0000 000B 0020 0020 0040 0020 0020" +
				" 0020 0020 0020 0020 0020 0020 0040 0040 0020 0020 0040 0040" +
				" 0020 0020 0040 0020 0CA4"));

		buttonCodes.put(R.id.button0, encodeIrCode("0000 0073 0000 000C 0020 0020 0040 0020 0020" +
				" 0020 0020 0020 0020 0020 0020 0040 0040 0020 0020 0020 0020" +
				" 0020 0020 0020 0020 0020 0020 0CC5"));

		buttonCodes.put(R.id.Ch_list, encodeIrCode("0000 0073 0000 000A 0020 0020 0040 0020 0020" +
				" 0020 0020 0020 0020 0020 0020 0040 0040 0040 0040 0020 0020" +
				" 0040 0040 0CC5"));

		buttonCodes.put(R.id.volume_UP, encodeIrCode("0000 0073 0000 000B 0020 0020 0040 0020 0020" +
				" 0020 0020 0020 0020 0020 0020 0040 0040 0040 0040 0020 0020" +
				" 0020 0020 0020 0020 0CC5"));

		buttonCodes.put(R.id.volume_DOWN, encodeIrCode("0000 0073 0000 000B 0020 0020 0040 0020" +
				" 0020 0020 0020 0020 0020 0020 0020 0040 0040 0040 0040 0020" +
				" 0020 0020 0020 0040 0020 0CA4"));

		buttonCodes.put(R.id.channel_UP, encodeIrCode("0000 0073 0000 000C 0020 0020 0040 0020 0020" +
				" 0020 0020 0020 0020 0020 0020 0040 0020 0020 0040 0020 0020" +
				" 0020 0020 0020 0020 0020 0020 0CC5"));

		buttonCodes.put(R.id.channel_DOWN, encodeIrCode("0000 0073 0000 000C 0020 0020 0040 0020" +
				" 0020 0020 0020 0020 0020 0020 0020 0040 0020 0020 0040 0020" +
				" 0020 0020 0020 0020 0020 0040 0020 0CA4"));


		buttonCodes.put(R.id.menu_full, encodeIrCode("0000 0073 0000 000C 0020 0020 0040 0020 0020" +
				" 0020 0020 0020 0020 0020 0020 0040 0020 0020 0020 0020 0040 0020" +
				" 0020 0020 0020 0020 0020 0CC5"));

		buttonCodes.put(R.id.Ok, encodeIrCode("0000 0073 0000 000B 0020 0020 0040 0020 0020" +
				" 0020 0020 0020 0020 0020 0020 0040 0020 0020 0020 0020 0040 0040" +
				" 0040 0040 0020 0CA4"));

		buttonCodes.put(R.id.Ok_left, encodeIrCode("0000 0073 0000 000A 0020 0020 0040 0020 0020" +
				" 0020 0020 0020 0020 0020 0020 0040 0040 0040 0040 0040 0040 0040" +
				" 0020 0CA4"));
		
		buttonCodes.put(R.id.Ok_right, encodeIrCode("0000 0073 0000 000A 0020 0020 0040 0020 0020" +
				" 0020 0020 0020 0020 0020 0020 0040 0040 0040 0040 0040 0020 0020" +
				" 0040 0CC5"));

		buttonCodes.put(R.id.Ok_Up, encodeIrCode("0000 0073 0000 000A 0020 0020 0040 0020 0020" +
				" 0020 0020 0020 0020 0020 0020 0040 0040 0040 0040 0040 0040 0020" +
				" 0020 0CC5"));

		buttonCodes.put(R.id.OK_Down, encodeIrCode("0000 0073 0000 000B 0020 0020 0040 0020 0020" +
				" 0020 0020 0020 0020 0020 0020 0040 0040 0040 0040 0020 0020 0040" +
				" 0020 0020 0020 0CA4"));
		
		buttonCodes.put(R.id.red, encodeIrCode("0000 0073 0000 000C 0020 0020 0040 0020 0020" +
				" 0020 0020 0020 0020 0020 0020 0040 0020 0020 0020 0020 0040 0040" +
				" 0020 0020 0020 0020 0020 0CA4"));
		
		buttonCodes.put(R.id.green, encodeIrCode("0000 0073 0000 000B 0020 0020 0040 0020 0020" +
				" 0020 0020 0020 0020 0020 0020 0040 0020 0020 0020 0020 0040 0040" +
				" 0020 0020 0040 0CC5"));
		
		buttonCodes.put(R.id.blue, encodeIrCode("0000 0073 0000 000B 0020 0020 0040 0020 0020" +
				" 0020 0020 0020 0020 0020 0020 0040 0020 0020 0020 0020 0040 0040" +
				" 0040 0020 0020 0CC5"));
		
		buttonCodes.put(R.id.yellow, encodeIrCode("0000 0073 0000 000B 0020 0020 0040 0020 0020" +
				" 0020 0020 0020 0020 0020 0020 0040 0020 0020 0020 0020 0040 0020" +
				" 0020 0040 0040 0CC5"));

		// initIrda is gated on hasIrSupport because it calls getClass on the "irda" service.
		// initConsumerIr runs on every API 19+ device.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			initConsumerIr();
		} else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT && hasIrSupport) {
			initIrda();
		}
		return rootView;
	}

	@Override
	public void onClick(View v) {
		// The two conditions are complements and match the split in onCreateView. Each click
		// therefore reaches exactly one sender, the one whose service was prepared there.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			sendConsumerIrCode(v);
		} else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			sendIrdaCode(v);
		}
	}

    // Converts a Pronto hex code into "frequency,duration,duration,..." form.
    protected String encodeIrCode(String irCode) {
        // Words must be separated by single spaces. A double space yields an empty token, and
        // parseInt then throws NumberFormatException.
        List<String> irArray = new ArrayList<String>(Arrays.asList(irCode.split(" ")));
        // Each remove(0) shifts the list left, so these four calls take the first four words in
        // order, leaving only durations.
        irArray.remove(0);
        // "0073" parses to 115 and is used only for irLen below; it is not converted like the
        // other words.
        int frequency = Integer.parseInt(irArray.remove(0), 16);
        irArray.remove(0);
        irArray.remove(0);
        // On API 19 releases before 4.4.3, each word becomes its decimal value (0x0020 -> 32). On
        // later API 19 releases and above or HTC devices, it is multiplied by 26 (0x0020 -> 832,
        // 0x0CC5 -> 84994). On any other version, each word becomes its decimal value too.
        for (int i = 0; i < irArray.size(); i++) {
            // API 19 before 4.4.3 takes pulse counts; later versions (and HTC devices) take microseconds
            if (IrTiming.takesCycleCounts()) {
                irArray.set(i,
                        Integer.toString(Integer.parseInt(irArray.get(i), 16)));
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
						|| Build.MANUFACTURER.equalsIgnoreCase("HTC")) {
                irArray.set(i,
                        Integer.toString(Integer.parseInt(irArray.get(i), 16) * 26));
            } else {
                irArray.set(i,
                        Integer.toString(Integer.parseInt(irArray.get(i), 16)));
            }
        }
        // For frequency 115: 115 * 0.241246 = 27.743, and 1000000 / 27.743 = 36044.7, which the
        // cast truncates to 36044. A frequency word of 0 makes the double division give Infinity,
        // which the int cast turns into Integer.MAX_VALUE.
        int irLen = (int) (1000000/(frequency * 0.241246));
        // Inserted at index 0 so sendConsumerIrCode reads it as pattern[0], the carrier frequency
        // passed to transmit.
        irArray.add(0, Integer.toString(irLen));
        String irSendData = "";
        // A comma follows every element, the last included. The consumer-IR path's split ignores
        // the trailing one, while the irda path passes the string to write_irsend unchanged.
        for (String s : irArray) {
            irSendData += s;
            irSendData += ",";
        }
        return irSendData;
	}
}
