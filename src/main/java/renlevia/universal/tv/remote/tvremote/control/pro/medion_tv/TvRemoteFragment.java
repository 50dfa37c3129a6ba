/*
 * Shows a remote-control layout inside a ViewFlipper and sends an infrared pattern for each mapped
 * button press. onCreateView inflates the layout, decides whether an emitter exists, registers the
 * fragment as click listener, and converts every hex code string into a comma-separated decimal
 * pattern with buildIrPattern, keyed by view ID in irCodes. On API 19 and later onClick sends
 * through ConsumerIrManager. Below that it calls a method looked up by reflection on the "irda"
 * system service. hasIrEmitter and irCodes are filled in onCreateView before any click can arrive,
 * and both send paths read them.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.medion_tv;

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

public class TvRemoteFragment extends Fragment implements View.OnClickListener {

	/**
	 * Looked up once in initIrda and invoked on every press by sendIrdaCode; it is only assigned
	 * below API 19.
	 */
	Method irSendMethod;

	/**
	 * Object returned for the "irda" service name; it is the receiver passed to
	 * irSendMethod.invoke.
	 */
	Object irService;

	/**
	 * Assigned only by initConsumerIr, which onCreateView calls only on API 19 and later.
	 */
	ConsumerIrManager consumerIrManager;

	View rootView;

	/**
	 * Maps a button's view ID to "frequency,duration,duration,...," as produced by buildIrPattern;
	 * IDs without an entry send nothing.
	 */
	SparseArray<String> irCodes;

	/**
	 * Boxed and null until onCreateView sets it; initIrda may later reset it to false.
	 */
	Boolean hasIrEmitter;

	ViewFlipper viewFlipper;

	Animation fadeInAnimation, fadeOutAnimation;

	Button flipButton;

	/**
	 * Passes the stored pattern string unchanged, header and trailing comma included, as the
	 * single String argument of the reflected method.
	 */
	private void sendIrdaCode(View v) {

		String pattern = irCodes.get(v.getId());
		// A button without a pattern does nothing when an emitter exists; the toast below shows
		// only when no emitter was found.
		if (pattern != null && hasIrEmitter)

			try {

				// Reflection failures are printed and the press is dropped, so the UI does not
				// crash on a device whose service rejects the call.
				irSendMethod.invoke(irService, pattern);

			} catch (IllegalArgumentException e) {

				e.printStackTrace();
			} catch (IllegalAccessException e) {

				e.printStackTrace();
			} catch (InvocationTargetException e) {

				e.printStackTrace();
			}
		else {
			if (!hasIrEmitter)
				Toast.makeText(getActivity().getApplicationContext(),
						getString(R.string.toast), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Splits the stored pattern on commas, treats the first piece as the carrier frequency and the
	 * rest as durations, and hands both to ConsumerIrManager.transmit.
	 */
	@TargetApi(23)
	private void sendConsumerIrCode(View v) {

		String pattern = irCodes.get(v.getId());
		if (pattern != null && hasIrEmitter) {

			int carrierFrequency;
			// The trailing comma from buildIrPattern yields no empty last piece, because
			// String.split drops trailing empty strings.
			String[] pieces = pattern.split(",");
			// One slot fewer than pieces, since pieces[0] holds the frequency header;
			// "41451,16,32," gives pieces of length 3 and patternInt {16, 32}.
			int[] patternInt = new int[pieces.length - 1];
			for (int i = 0; i < pieces.length - 1; i++) {
				patternInt[i] = Integer.parseInt(pieces[i + 1]);
                Log.d("PATTERN", pieces[i+1]);
			}
			try {
				// This catch also covers a NumberFormatException from this parse, since it extends
				// IllegalArgumentException, as well as an IllegalArgumentException thrown by
				// transmit.
				carrierFrequency = Integer.parseInt(pieces[0]);
				consumerIrManager.transmit(carrierFrequency, patternInt);
                Log.d("FREQ", pieces[0]);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		} else
			if (!hasIrEmitter)
				Toast.makeText(getActivity().getApplicationContext(),
						getString(R.string.toast), Toast.LENGTH_LONG).show();

	}

	/*************************** INITIALIZATION ************************/
	public void initIrda() {

		// Looked up by the literal service name rather than a Context constant, so its class and
		// methods are only known at run time.
		irService = getActivity().getSystemService("irda");
		// irService is non-null here because onCreateView calls this only below API 19 when the
		// same "irda" lookup returned non-null.
		Class<?> irSender = irService.getClass();
		try {
			// If the method is missing, irSendMethod stays null and hasIrEmitter is cleared.
			irSendMethod = irSender.getMethod("write_irsend",
					new Class[] { String.class });
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
			hasIrEmitter = false;
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@TargetApi(23)
	public void initConsumerIr() {

		// Only called on API 19 and later, where Context.CONSUMER_IR_SERVICE exists.
		consumerIrManager = (ConsumerIrManager) getActivity().getSystemService(
				Context.CONSUMER_IR_SERVICE);
	}

	/*************************** ON CREATE ************************/
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// attachToRoot is false because the fragment framework attaches the returned view to the
		// container itself.
		rootView = inflater.inflate(R.layout.view_flipper, container, false);
		flipButton = (Button) rootView.findViewById(R.id.view_flipper_button);
        viewFlipper = (ViewFlipper) rootView.findViewById(R.id.viewflipper);
        // Both fades are set on the flipper, so each page change fades the old child out and the
        // next one in.
        fadeInAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_in);
        fadeOutAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_out);
        viewFlipper.setInAnimation(fadeInAnimation);
        viewFlipper.setOutAnimation(fadeOutAnimation);
        // The flip button has its own listener and no irCodes entry; showNext moves to the next
        // child of the flipper and wraps past the last.
        flipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewFlipper.showNext();
            }
        });
		// Must be set before initIrda is chosen below and before any click, because both send
		// methods unbox it.
		hasIrEmitter = Build.VERSION.SDK_INT < 19
				? getActivity().getSystemService("irda") != null
				: getActivity().getApplicationContext().getPackageManager()
				.hasSystemFeature(PackageManager.FEATURE_CONSUMER_IR);

		((Button) rootView.findViewById(R.id.mute)).setOnClickListener(this);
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



		// Built after the listeners are set but before the view is returned, so no click can reach
		// an empty map.
		irCodes = new SparseArray<String>();

		// Each hex code is converted once here, leaving the click path to split and parse decimal
		// numbers only.
		irCodes.put(R.id.powerOnOff, //Medion On/Off !
				buildIrPattern("0000 0073 0000 000C 0022 0023 0043 0022 0022 0022 0022 0023 0022 0023 0021 0023 0021 0045 0043 0022 0022 0023 0022 0023 0022 0022 0021 0DCE"));
		irCodes.put(R.id.mute, //Medion Mute !
                    buildIrPattern("0000 0073 0000 000B 0022 0022 0022 0022 0043 0022 0022 0022 0022 0022 0022 0022 0021 0045 0043 0045 0043 0044 0022 0022 0022 0DAD"));
		irCodes.put(R.id.buttonAV, //Medion Input !
				buildIrPattern("0000 0073 0000 000C 0022 0022 0022 0022 0043 0022 0022 0022 0022 0022 0022 0022 0021 0023 0021 0023 0021 0022 0022 0045 0043 0022 0021 0DCB"));
		irCodes.put(R.id.button1, //Medion 1 !
                    buildIrPattern("0000 0073 0000 000C 0021 0023 0021 0023 0043 0022 0021 0023 0021 0023 0021 0022 0022 0022 0022 0044 0044 0022 0021 0023 0021 0045 0021 0DA8"));
		irCodes.put(R.id.button2, //Medion 2 !
                    buildIrPattern("0000 0073 0000 000B 0022 0023 0043 0022 0022 0022 0022 0023 0022 0023 0022 0022 0021 0023 0021 0045 0043 0022 0022 0045 0043 0DCE"));
        irCodes.put(R.id.button3, //Medion 3 !
                buildIrPattern("0000 0073 0000 000C 0021 0022 0043 0023 0021 0023 0021 0022 0022 0022 0022 0022 0022 0023 0022 0044 0043 0023 0021 0045 0021 0023 0021 0DAB"));
        irCodes.put(R.id.button4, //Medion 4 !
                buildIrPattern("0000 0073 0000 000B 0021 0023 0021 0023 0043 0022 0022 0022 0021 0023 0021 0023 0021 0022 0022 0045 0043 0044 0043 0023 0021 0DC5"));
        irCodes.put(R.id.button5, //Medion 5 !
                buildIrPattern("0000 0073 0000 000B 0022 0022 0022 0022 0043 0022 0022 0022 0022 0022 0021 0023 0021 0023 0021 0045 0043 0044 0044 0044 0022 0DA7"));
        irCodes.put(R.id.button6, //Medion 6 !
                buildIrPattern("0000 0073 0000 000B 0021 0022 0043 0022 0021 0023 0021 0023 0021 0022 0022 0022 0022 0022 0022 0044 0043 0045 0021 0023 0043 0DC8"));
        irCodes.put(R.id.button7, //Medion 7 !
                buildIrPattern("0000 0073 0000 000C 0021 0023 0021 0023 0043 0022 0022 0022 0021 0023 0021 0023 0021 0022 0022 0045 0043 0044 0022 0022 0022 0022 0022 0DA8"));
        irCodes.put(R.id.button8, //Medion 8 !
                buildIrPattern("0000 0073 0000 000C 0022 0022 0022 0022 0043 0022 0022 0023 0022 0022 0022 0022 0021 0023 0021 0045 0021 0023 0043 0022 0022 0022 0021 0DC9"));
        irCodes.put(R.id.button9, //Medion 9 !
                buildIrPattern("0000 0073 0000 000C 0021 0023 0021 0022 0044 0022 0021 0023 0021 0023 0021 0022 0022 0022 0022 0044 0022 0022 0043 0023 0021 0045 0021 0DA5"));
        irCodes.put(R.id.button0, //Medion Zero !
                buildIrPattern("0000 0073 0000 000C 0021 0023 0021 0023 0043 0023 0022 0022 0021 0023 0021 0023 0021 0022 0022 0045 0043 0022 0022 0022 0021 0023 0021 0DC9"));
        irCodes.put(R.id.index, //Medion Index !
                    buildIrPattern("0000 0073 0000 000B 0022 0022 0043 0022 0022 0022 0022 0022 0022 0023 0022 0022 0021 0023 0021 0023 0021 0045 0043 0044 0043 0DCA"));
        irCodes.put(R.id.Ch_list, //Medion List !
                buildIrPattern("0000 0073 0000 000C 0021 0022 0022 0022 0043 0023 0021 0023 0021 0022 0022 0022 0022 0044 0043 0023 0021 0045 0021 0023 0021 0023 0021 0F6E"));

        irCodes.put(R.id.volume_UP, //Medion Vol UP !
                buildIrPattern("0000 0073 0000 000B 0021 0022 0022 0022 0043 0023 0021 0023 0021 0022 0022 0022 0022 0045 0043 0023 0021 0045 0043 0022 0022 0DCE"));
        irCodes.put(R.id.volume_DOWN, //Medion Vol DOWN !
                buildIrPattern("0000 0073 0000 000B 0022 0023 0021 0023 0043 0022 0022 0023 0022 0023 0021 0023 0021 0045 0043 0022 0022 0045 0044 0045 0022 0DAD"));
        irCodes.put(R.id.channel_UP, //Medion Ch UP !
                buildIrPattern("0000 0073 0000 000C 0022 0022 0043 0023 0021 0023 0022 0023 0021 0023 0022 0023 0022 0022 0021 0045 0022 0022 0021 0023 0043 0023 0022 0DCF"));
        irCodes.put(R.id.channel_DOWN, //Medion Ch DOWN !
                buildIrPattern("0000 0073 0000 000C 0021 0023 0043 0023 0022 0023 0022 0022 0021 0023 0021 0023 0021 0022 0022 0045 0021 0022 0043 0045 0022 0023 0021 0DAD"));

        irCodes.put(R.id.menu_full, //Medion Menu
                    buildIrPattern("0000 0073 0000 000B 0022 0022 0043 0022 0022 0022 0022 0023 0021 0023 0021 0023 0021 0045 0043 0044 0044 0022 0021 0045 0022 0DAA"));
        irCodes.put(R.id.Ok, //Medion Ok' !
                    buildIrPattern("0000 0073 0000 000B 0022 0022 0021 0023 0043 0023 0022 0023 0021 0023 0021 0023 0021 0045 0043 0045 0044 0022 0021 0023 0021 0DCE"));
        irCodes.put(R.id.Ok_left, //Medion Ok' Left !
                    buildIrPattern("0000 0073 0000 000B 0021 0022 0044 0022 0021 0023 0021 0023 0021 0022 0022 0022 0022 0045 0043 0023 0021 0045 0043 0045 0021 0DAD"));
		irCodes.put(R.id.Ok_right, //Medion Ok' Right !
				buildIrPattern("0000 0073 0000 000B 0022 0023 0043 0023 0021 0022 0022 0022 0022 0023 0022 0023 0021 0045 0043 0022 0022 0045 0043 0023 0022 0DCE"));
		irCodes.put(R.id.Ok_Up, //Medion Ok' Up !
				buildIrPattern("0000 0073 0000 000C 0021 0023 0043 0023 0021 0023 0021 0023 0022 0023 0021 0023 0022 0023 0022 0045 0022 0023 0022 0022 0043 0022 0022 0DD0"));
		irCodes.put(R.id.OK_Down, //Medion Ok' Down !
				buildIrPattern("0000 0073 0000 000C 0022 0023 0043 0022 0022 0023 0022 0023 0022 0022 0021 0023 0021 0023 0021 0045 0021 0023 0043 0045 0022 0023 0022 0DAE"));

		irCodes.put(R.id.red, //Medion Red !
				buildIrPattern("0000 0073 0000 000B 0022 0022 0043 0022 0022 0023 0022 0023 0022 0022 0021 0023 0021 0045 0043 0022 0022 0045 0022 0022 0043 0DCE"));
		irCodes.put(R.id.green, //Medion Green !
				buildIrPattern("0000 0073 0000 000B 0021 0023 0044 0022 0021 0023 0021 0023 0021 0022 0022 0022 0022 0045 0043 0045 0022 0023 0043 0023 0022 0DD2"));
		irCodes.put(R.id.yellow, //Medion Yellow !
				buildIrPattern("0000 0073 0000 000B 0021 0022 0044 0022 0021 0023 0021 0023 0021 0022 0022 0022 0022 0045 0044 0045 0022 0023 0022 0022 0043 0DCE"));
		irCodes.put(R.id.blue, //Medion Blue !
				buildIrPattern("0000 0073 0000 000C 0022 0023 0043 0022 0022 0022 0022 0022 0022 0023 0021 0023 0021 0045 0021 0023 0043 0022 0022 0045 0022 0022 0022 0DAB"));


        // Chooses the same API 19 boundary as onClick, so the sender that click handling uses is
        // the one initialised here.
        if (Build.VERSION.SDK_INT >= 19) {

                initConsumerIr();
        } else if (Build.VERSION.SDK_INT < 19 && hasIrEmitter) {
            initIrda();
        }
		return rootView;
	}

	@Override
	public void onClick(View v) {

		// Both branches read the same irCodes patterns; only the transport differs by API level.
		if (Build.VERSION.SDK_INT >= 19)
			sendConsumerIrCode(v);
		else if (Build.VERSION.SDK_INT < 19)
			sendIrdaCode(v);
	}

	/********************** Convert HEX to Raw Pattern ********************/
	protected String buildIrPattern(String p) {

		// Copied into an ArrayList because the fixed-size list from Arrays.asList would throw on
		// the remove and add calls below.
		List<String> pl = new ArrayList<String>(Arrays.asList(p.split(" ")));

		// Discards the first token; together with the next three removals, the first four tokens
		// never reach the duration list.
		pl.remove(0);

		// The second token, parsed as hex, is the only header value kept; it feeds the
		// patternHeader formula below.
		int freq = Integer.parseInt(pl.remove(0), 16);

		// Third and fourth tokens are dropped unread, so every remaining token is treated as a
		// duration.
		pl.remove(0);

		pl.remove(0);

		// Example with the made-up input "0000 0064 0000 0001 0010 0020": after the four removals
		// pl is ["0010", "0020"], which become 16 and 32 when only hex-parsed, or 416 and 832 when
		// multiplied by 26.
		for (int i = 0; i < pl.size(); i++) {

			int patternVal;
			// Durations stay hex-parsed on API 19 before 4.4.3, are multiplied by 26 from 4.4.3 on
			// or on HTC devices, and on any other device are only hex-parsed too. For example,
			// "0022" is 34 on API 19 before 4.4.3 and 884 on API 21.
			if (IrTiming.takesCycleCounts())
				patternVal = Integer.parseInt(pl.get(i), 16);
			else if ((Build.VERSION.SDK_INT >= 19)
					|| Build.MANUFACTURER.equalsIgnoreCase("HTC"))
				patternVal = Integer.parseInt(pl.get(i), 16) * 26;
			else
				patternVal = Integer.parseInt(pl.get(i), 16);
			// Replaced in place by index, so the list size and order stay those of the input
			// durations.
			pl.set(i, Integer.toString(patternVal));
		}

		// For freq 100 (token "0064") this is (int)(1000000 / 24.1246), about 41451.2, truncated
		// to 41451; a freq of 0 gives Infinity, which the cast turns into Integer.MAX_VALUE.
		int patternHeader = (int) (1000000 / (0.241246 * freq));
		// The header goes in front so sendConsumerIrCode finds the frequency at pieces[0].
		pl.add(0, Integer.toString(patternHeader));

		String patternString = "";
		// Every value, the last included, gets a comma, so the example above returns
		// "41451,16,32,".
		for (String value : pl) {
			patternString += value + ",";
		}

		return patternString;
	}
}
