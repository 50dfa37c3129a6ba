/*
 * Runs a full-screen TV remote whose buttons send infrared codes. onCreate applies the saved
 * theme, sets up a two-page flipper layout, checks for an IR emitter and fills irCodes with one
 * converted code string per button id. parseIrCode turns each space-separated hex code into a
 * comma-separated decimal string that starts with a carrier frequency. irSend then looks up the
 * clicked view's id and passes that string to ConsumerIrManager on API 19 and up, or to an irda
 * write method found by reflection below it. hasIrSupport, irCodes and the transmitter objects are
 * all set in onCreate, so they must exist before any button is pressed.
 */
package renlevia.universal.tv.remote.tvremote.control.pro._single_models_tvs;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.ConsumerIrManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.Toast;
import android.widget.ViewFlipper;

import renlevia.universal.tv.remote.tvremote.control.pro.IrTiming;
import renlevia.universal.tv.remote.tvremote.control.pro.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BlaupunktTV extends Activity {

	Button flipperButton;

	ViewFlipper viewFlipper;
	Animation fadeIn;
	Animation fadeOut;

	ConsumerIrManager consumerIrManager;
	/**
	 * Maps each button's view id to its comma string from parseIrCode; an id with no entry returns
	 * null and sends nothing.
	 */
	SparseArray<String> irCodes;
	/**
	 * Set only below API 19, and only when the irda service exists. irSendMethod stays null if the
	 * service has no write_irsend(String), and sendViaIrda then does nothing.
	 */
	Object irService;
	Method irSendMethod;
	/**
	 * Boxed flag set once in onCreate and unboxed by the send methods, so they depend on onCreate
	 * having run.
	 */
	Boolean hasIrSupport;

	// Working on API-level >= 19
	@TargetApi(23)
	private void sendViaConsumerIr(View v) {
		// The view id picks the code. If IR is present but the id is unmapped, the else branch
		// shows no toast and the press is ignored.
		String IrCode = irCodes.get(v.getId());
		if (IrCode != null && hasIrSupport) {
			// The string ends with a comma, but split drops the trailing empty entry. So
			// pattern[0] is the frequency and the rest are durations: "30479,492,2494," gives 3
			// entries and an irPattern of 2.
			String[] pattern = IrCode.split(",");
			int[] irPattern = new int[pattern.length - 1];
			for (int i = 0; i < irPattern.length; i++) {
				irPattern[i] = Integer.parseInt(pattern[i + 1]);
				Log.d("PATTERN", Integer.toString(irPattern[i]));
			}
			try {
				// The first entry is the carrier frequency and the rest are the pattern. An
				// IllegalArgumentException from transmit is only printed.
				consumerIrManager.transmit(Integer.parseInt(pattern[0]), irPattern);
				Log.d("FREQ", pattern[0]);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		} else {
			// Only a missing emitter gets a toast; a present emitter with no code for the view
			// stays silent.
			if (!hasIrSupport)
				Toast.makeText(getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();
		}
	}

	// via IrDa Transmiter
	// Working on API-level < 19
	private void sendViaIrda(View v) {
		String IrCode = irCodes.get(v.getId());
		// Below API 19 the whole comma string, trailing comma included, goes unchanged to
		// write_irsend. This needs a code, IR support and a resolved method.
		if (IrCode != null && hasIrSupport && irSendMethod != null) {
			try {
				// Reflection errors are printed and the press is dropped. This includes exceptions
				// thrown inside the device method, which arrive wrapped in
				// InvocationTargetException.
				irSendMethod.invoke(irService, IrCode);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		} else {
			if (!hasIrSupport)
				Toast.makeText(getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();
		}
	}

	// IR code parser
	// Work on ConsumerIR enable devices
	protected String parseIrCode(String value) {
		// Splits on single spaces into a mutable list so leading words can be removed. The input
		// must hold at least four words, or the removals below throw.
		List<String> irData = new ArrayList<String>(Arrays.asList(value.split(" ")));
		// The first word is dropped and the second is kept as the carrier word (0088 gives 136).
		// The third and fourth are also dropped, so only durations remain in the list.
		irData.remove(0);
		int carrierFreq = Integer.parseInt(irData.remove(0), 16);
		irData.remove(0);
		irData.remove(0);
		for (int i = 0; i < irData.size(); i++) {
			// On API 19 before 4.4.3 each duration is only converted from hex to decimal; on later
			// API 19 and up it is also multiplied by the carrier period in µs (carrier word *
			// 0.241246), so with "0088" "000F" becomes 15 or 492. Below 19 it is multiplied by 26 on
			// HTC and only converted to decimal on other makers.
			if (IrTiming.takesCycleCounts()) {
				irData.set(i, Integer.toString(Integer.parseInt(irData.get(i), 16)));
			} else {
				if (Build.VERSION.SDK_INT >= 19) {
					// With carrier word 136 the factor is 136 * 0.241246 = 32.809456. So 004C (76)
					// becomes round(2493.52) = 2494 and 01AB (427) becomes 14010.
					irData.set(i, Integer.toString((int) Math.round(Integer.parseInt(irData.get(i), 16) * carrierFreq * 0.241246)));
				} else if (Build.MANUFACTURER.equalsIgnoreCase("HTC")) {
					// This multiplier ignores the carrier word, so 000F gives 390.
					irData.set(i, Integer.toString(Integer.parseInt(irData.get(i), 16) * 26));
				} else {
					irData.set(i, Integer.toString(Integer.parseInt(irData.get(i), 16)));
				}
			}
		}

		// The frequency is prepended after the loop so index 0 is never converted as a duration.
		// 1000000 / 32.809456 = 30479.3, which the cast truncates to 30479.
		irData.add(0, Integer.toString((int) (1000000 / (carrierFreq * 0.241246))));
		String IrCode = "";
		// Each value is followed by a comma, so the result always ends in one, as in
		// "30479,492,2494,". Both send methods rely on this layout.
		for (String irDataValue : irData) {
			IrCode = IrCode + irDataValue + ",";
		}
		return IrCode;
	}

	public void initIrdaService() {
		// Called only when getSystemService("irda") was non-null in onCreate, so getClass does not
		// meet null here.
		irService = getSystemService("irda");
		Class<?> irDaManager = irService.getClass();
		Class<?>[] irSendArgs = new Class[1];
		irSendArgs[0] = String.class;
		try {
			// If the lookup fails, the exception is printed and irSendMethod stays null, which
			// sendViaIrda treats as nothing to send.
			irSendMethod = irDaManager.getMethod("write_irsend", irSendArgs);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
	}

	@TargetApi(23)
	public void initConsumerIr() {
		// Stored without a null check; sendViaConsumerIr uses it only while hasIrSupport is true.
		consumerIrManager = (ConsumerIrManager) this.getSystemService(Context.CONSUMER_IR_SERVICE);
	}

	public void irSend(View v) {
		// Picks the transmitter by API level alone, the same split onCreate used to set
		// hasIrSupport and initialise the services.
		if (Build.VERSION.SDK_INT >= 19) {
			sendViaConsumerIr(v);
		} else {
			sendViaIrda(v);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Finishes the activity explicitly after the default back handling runs.
		BlaupunktTV.this.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// The theme must be set before super.onCreate and setContentView so the inflated views use
		// it.
		SharedPreferences settings2 = getSharedPreferences("SelectThemePrefsFile", MODE_PRIVATE);

		// The stored value defaults to themeBlack. Any value other than the four names matched
		// here leads to no setTheme call.
		if (settings2.getString("selected_theme", "themeBlack").equals("themeChoco")) {
			setTheme(R.style.ChocoTheme);
		} else if (settings2.getString("selected_theme", "themeBlack").equals("themeGray")) {
			setTheme(R.style.GrayTheme);
		} else if (settings2.getString("selected_theme", "themeBlack").equals("themePink")) {
			setTheme(R.style.PinkTheme);
		} else if (settings2.getString("selected_theme", "themeBlack").equals("themeBlack")) {

			setTheme(R.style.BlackTheme);
		}

		super.onCreate(savedInstanceState);

		setContentView(R.layout.full_remote_viewflipper);

		flipperButton = (Button) findViewById(R.id.view_flipper_button);

		this.viewFlipper = (ViewFlipper) this.findViewById(R.id.viewflipper);

		fadeIn = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
		fadeOut = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);

		// Each page change fades the old page out and the new one in. The button below moves to
		// the next page and wraps from the last page to the first.
		viewFlipper.setInAnimation(fadeIn);
		viewFlipper.setOutAnimation(fadeOut);

		flipperButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				viewFlipper.showNext();
			}
		});

		// Support means the consumerir system feature on API 19 and up, or a non-null irda service
		// below it. This value later decides between sending and showing the toast.
		hasIrSupport = Build.VERSION.SDK_INT >= 19
				? getApplicationContext().getPackageManager().hasSystemFeature("android.hardware.consumerir")
				: getSystemService("irda") != null;
		irCodes = new SparseArray<String>();

		// Every code shares carrier word 0088 and is converted once here at startup, so a press
		// only splits and parses the stored string.
		irCodes.put(R.id.powerOnOff, parseIrCode("0000 0088 000B 000A 000F 004C 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 01AB 000F 004C 000F 001F 001E 001F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 019C"));
		irCodes.put(R.id.mute, parseIrCode("0000 0088 000B 000B 000F 004C 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 01AB 000F 004C 000F 000F 000F 001F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 019C"));
		irCodes.put(R.id.buttonAV, parseIrCode("0000 0088 000B 000A 000F 004C 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 01AB 000F 004C 000F 000F 000F 001F 001E 0010 000F 000F 000F 001F 000F 000F 000F 000F 000F 000F 000F 019C"));
		irCodes.put(R.id.button1, parseIrCode("0000 0088 000B 000A 000F 004C 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 01AB 000F 004C 000F 000F 000F 001F 000F 000F 000F 000F 001E 001F 000F 000F 000F 000F 000F 000F 000F 019C"));
		irCodes.put(R.id.button2, parseIrCode("0000 0088 000B 0009 000F 004C 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 01AB 000F 004C 000F 001F 001E 001F 000F 000F 001E 001F 000F 000F 000F 000F 000F 000F 000F 019C"));
		irCodes.put(R.id.button3, parseIrCode("0000 0088 000B 000A 000F 004C 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 01AB 000F 004C 000F 000F 000F 000F 000F 001F 000F 000F 001E 001F 000F 000F 000F 000F 000F 000F 000F 019C"));
		irCodes.put(R.id.button4, parseIrCode("0000 0088 000B 0009 000F 004C 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 01AB 000F 004C 000F 001F 000F 000F 001E 001F 001E 001F 000F 000F 000F 000F 000F 000F 000F 019C"));
		irCodes.put(R.id.button5, parseIrCode("0000 0088 000B 0009 000F 004C 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 01AB 000F 004C 000F 000F 000F 001F 001E 001F 001E 001F 000F 000F 000F 000F 000F 000F 000F 019C"));
		irCodes.put(R.id.button6, parseIrCode("0000 0088 000B 0009 000F 004C 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 01AB 000F 004C 000F 001F 001E 0010 000F 001F 001E 001F 000F 000F 000F 000F 000F 000F 000F 019C"));
		irCodes.put(R.id.button7, parseIrCode("0000 0088 000B 000A 000F 004C 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 01AB 000F 004C 000F 000F 000F 000F 000F 000F 000F 001F 001E 001F 000F 000F 000F 000F 000F 000F 000F 019C"));
		irCodes.put(R.id.button8, parseIrCode("0000 0088 000B 000A 000F 004C 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 01AB 000F 004C 000F 001F 000F 000F 000F 000F 001E 0010 000F 001F 000F 000F 000F 000F 000F 000F 000F 019C"));
		irCodes.put(R.id.button9, parseIrCode("0000 0088 000B 000A 000F 004C 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 01AB 000F 004C 000F 000F 000F 001F 000F 000F 001E 0010 000F 001F 000F 000F 000F 000F 000F 000F 000F 019C"));
		irCodes.put(R.id.button0, parseIrCode("0000 0088 000B 000A 000F 004C 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 01AB 000F 004C 000F 001F 000F 000F 000F 000F 000F 000F 001E 001F 000F 000F 000F 000F 000F 000F 000F 019C"));
		irCodes.put(R.id.index, parseIrCode("0000 0088 000B 0009 000F 004C 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 01AB 000F 004C 000F 001F 001E 001F 001E 0010 000F 001F 000F 000F 000F 000F 000F 000F 000F 019C"));
		irCodes.put(R.id.volume_UP, parseIrCode("0000 0088 000B 000A 000F 004C 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 01AB 000F 004C 000F 001F 000F 000F 000F 000F 001E 001F 000F 000F 000F 000F 000F 000F 000F 000F 000F 019C"));
		irCodes.put(R.id.volume_DOWN, parseIrCode("0000 0088 000B 000A 000F 004C 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 01AB 000F 004C 000F 000F 000F 001F 000F 000F 001E 001F 000F 000F 000F 000F 000F 000F 000F 000F 000F 019C"));
		irCodes.put(R.id.channel_UP, parseIrCode("0000 0088 000B 0008 000F 004C 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 01AB 000F 004C 000F 001F 001E 001F 001E 001F 001E 001F 000F 000F 000F 000F 000F 019C"));
		irCodes.put(R.id.channel_DOWN, parseIrCode("0000 0088 000B 0009 000F 004C 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 01AB 000F 004C 000F 000F 000F 000F 000F 001F 001E 001F 001E 001F 000F 000F 000F 000F 000F 019C"));

		irCodes.put(R.id.menu_full, parseIrCode("0000 0088 000B 0009 000F 004C 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 01AB 000F 004C 000F 000F 000F 001F 001E 001F 001E 0010 000F 001F 000F 000F 000F 000F 000F 019C"));

		irCodes.put(R.id.Ok, parseIrCode("0000 0088 000B 000B 000F 004C 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 01AB 000F 004C 000F 001F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 019C"));
		irCodes.put(R.id.Ok_left, parseIrCode("0000 0088 000B 000A 000F 004C 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 01AB 000F 004C 000F 001F 001E 0010 000F 000F 000F 001F 000F 000F 000F 000F 000F 000F 000F 000F 000F 019C"));
		irCodes.put(R.id.Ok_right, parseIrCode("0000 0088 000B 000B 000F 004C 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 01AB 000F 004C 000F 000F 000F 000F 000F 000F 000F 000F 000F 001F 000F 000F 000F 000F 000F 000F 000F 000F 000F 019C"));
		irCodes.put(R.id.Ok_Up, parseIrCode("0000 0088 000B 0009 000F 004C 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 01AB 000F 004C 000F 001F 000F 000F 001E 0010 000F 001F 001E 001F 000F 000F 000F 000F 000F 019C"));
		irCodes.put(R.id.OK_Down, parseIrCode("0000 0088 000B 000A 000F 004C 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 01AB 000F 004C 000F 000F 000F 000F 000F 000F 000F 000F 000F 001F 001E 001F 000F 000F 000F 000F 000F 019C"));

		irCodes.put(R.id.red, parseIrCode("0000 0088 000B 000A 000F 004C 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 01AB 000F 004C 000F 000F 000F 001F 000F 000F 001E 0010 000F 000F 000F 001F 000F 000F 000F 000F 000F 019C"));
		irCodes.put(R.id.green, parseIrCode("0000 0088 000B 000A 000F 004C 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 01AB 000F 004C 000F 000F 000F 001F 000F 000F 000F 000F 001E 0010 000F 001F 000F 000F 000F 000F 000F 019C"));
		irCodes.put(R.id.blue, parseIrCode("0000 0088 000B 000A 000F 004C 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 01AB 000F 004C 000F 001F 000F 000F 000F 000F 000F 000F 001E 0010 000F 001F 000F 000F 000F 000F 000F 019C"));
		irCodes.put(R.id.yellow, parseIrCode("0000 0088 000B 0009 000F 004C 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 000F 01AB 000F 004C 000F 001F 001E 001F 001E 0010 000F 000F 000F 001F 000F 000F 000F 000F 000F 019C"));

		// On API 19 and up the manager is fetched whether or not the feature is reported; below 19
		// the irda service is set up only when it exists.
		if (Build.VERSION.SDK_INT >= 19) {
			initConsumerIr();
		} else if (Build.VERSION.SDK_INT < 19) {
			if (hasIrSupport) {
				// Without this call irService and irSendMethod stay null, and sendViaIrda only
				// shows the toast because hasIrSupport is false.
				initIrdaService();
			}
		}
	}
}
