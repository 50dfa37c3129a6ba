/*
 * Shows a TV remote layout whose buttons send infrared codes through the phone's IR emitter.
 * onCreate picks a saved theme, builds the screen and wires a button that cycles the ViewFlipper's
 * pages. It then converts each button's hex code string with toIrPattern into a comma-separated
 * "frequency,duration,..." string and stores it under the button's view id. It also picks an IR
 * back end by API level: ConsumerIrManager from KITKAT up, otherwise the reflected "irda" service.
 * Each press goes to irSend, which looks up the pattern by the view's id and hands it to the back
 * end chosen in onCreate.
 */
package renlevia.universal.tv.remote.tvremote.control.pro._single_models_tvs;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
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

/**
 * Holds the IR state that onCreate fills and the send methods read, so onCreate must finish before
 * any button can send.
 */
public class RemoteControlActivity extends Activity {

    /**
     * Maps a button's view id to its converted pattern string; ids with no entry send nothing.
     */
    SparseArray<String> irPatterns;
    ConsumerIrManager consumerIrManager;
    /**
     * Set only by initIrService, below KITKAT and when an "irda" service exists; stays null
     * otherwise.
     */
    Object irService;
    /**
     * The write_irsend method found by reflection on irService; stays null if lookup fails, which
     * sendIrViaService checks before invoking.
     */
    Method writeIrsendMethod;
    ViewFlipper viewFlipper;
    Button viewFlipperButton;
    Animation fadeInAnimation;
    Animation fadeOutAnimation;
    /**
     * Boxed Boolean, so any read before onCreate assigns it would throw on unboxing.
     */
    Boolean hasIrSupport;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // setTheme runs before super.onCreate and setContentView so the inflated views pick up the
        // chosen style. A stored value matching none of the four names leaves the theme unchanged.
        SharedPreferences settings = getSharedPreferences("SelectThemePrefsFile", MODE_PRIVATE);

        if(settings.getString("selected_theme", "themeBlack").equals("themeChoco")) {
            setTheme(R.style.ChocoTheme);
        } else if(settings.getString("selected_theme", "themeBlack").equals("themeGray")) {
            setTheme(R.style.GrayTheme);
        } else if(settings.getString("selected_theme", "themeBlack").equals("themePink")) {
            setTheme(R.style.PinkTheme);
        } else if(settings.getString("selected_theme", "themeBlack").equals("themeBlack")) {
            setTheme(R.style.BlackTheme);
        }


        super.onCreate(savedInstanceState);
        setContentView(R.layout.full_remote_viewflipper);

        viewFlipperButton = (Button) findViewById(R.id.view_flipper_button);
        viewFlipper = (ViewFlipper) findViewById(R.id.viewflipper);

        // Both fades come from the platform's stock animations and play on every page change,
        // because they are set on the flipper once here.
        fadeInAnimation = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
        fadeOutAnimation = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);
        viewFlipper.setInAnimation(fadeInAnimation);
        viewFlipper.setOutAnimation(fadeOutAnimation);

        // Each tap moves to the next child page of the flipper.
        viewFlipperButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewFlipper.showNext();
            }
        });



        // From KITKAT the platform feature flag decides; below it, support means only that
        // getSystemService("irda") returned an object, which initIrService then depends on.
        hasIrSupport = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                ? getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CONSUMER_IR)
                : getSystemService("irda") != null;
        // Every put below runs toIrPattern at startup, so a malformed code string would throw here
        // and stop the activity from being created.
        irPatterns = new SparseArray<>();

        //Set all of our keys to the value of their corresponding pattern
        //Power
        irPatterns.put(R.id.powerOnOff, toIrPattern("0000 006D 0000 0013 0130 0098 0013 0013 0013 0013 0013 0039 0013 0013 0013 0039 0013 0013 0013 0013 0013 0013 0013 0098 0013 0039 0013 0013 0013 0039 0013 0013 0013 0039 0013 0013 0013 0013 0013 0013 0013 0358"));

        //Mute
        irPatterns.put(R.id.mute, toIrPattern("0000 006D 0000 0013 0131 0098 0012 0012 0012 0012 0012 0039 0012 0012 0012 0039 0012 0012 0012 0012 0012 0012 0012 0098 0012 0012 0012 0039 0012 0012 0012 0012 0012 0039 0012 0012 0012 0012 0012 0012 0012 0369"));

        //Input
        irPatterns.put(R.id.buttonAV, toIrPattern("0000 006D 0000 0013 0130 0098 0013 0013 0013 0013 0013 0039 0013 0013 0013 0039 0013 0013 0013 0013 0013 0013 0013 0098 0013 0013 0013 0013 0013 0039 0013 0039 0013 0013 0013 0013 0013 0013 0013 0013 0013 0358"));

        //Numbers
        irPatterns.put(R.id.button1, toIrPattern("0000 006D 0000 0013 0130 0098 0012 0012 0012 0012 0012 0039 0012 0012 0012 0039 0012 0012 0012 0012 0012 0012 0012 0098 0012 0039 0012 0012 0012 0012 0012 0012 0012 0012 0012 0012 0012 0012 0012 0012 0012 038E"));
        irPatterns.put(R.id.button2, toIrPattern("0000 006D 0000 0013 0130 0099 0012 0012 0012 0012 0012 0039 0012 0012 0012 0039 0012 0012 0012 0012 0012 0012 0012 0099 0012 0012 0012 0039 0012 0012 0012 0012 0012 0012 0012 0012 0012 0012 0012 0012 0012 038E"));
        irPatterns.put(R.id.button3, toIrPattern("0000 006D 0000 0013 0131 0098 0012 0012 0012 0012 0012 0039 0012 0012 0012 0039 0012 0012 0012 0012 0012 0012 0012 0098 0012 0039 0012 0039 0012 0012 0012 0012 0012 0012 0012 0012 0012 0012 0012 0012 0012 0369"));
        irPatterns.put(R.id.button4, toIrPattern("0000 006D 0000 0013 0130 0099 0012 0012 0012 0012 0012 0039 0012 0012 0012 0039 0012 0012 0012 0012 0012 0012 0012 0099 0012 0012 0012 0012 0012 0039 0012 0012 0012 0012 0012 0012 0012 0012 0012 0012 0012 038F"));
        irPatterns.put(R.id.button5, toIrPattern("0000 006D 0000 0013 0130 0099 0012 0012 0012 0012 0012 0039 0012 0012 0012 0039 0012 0012 0012 0012 0012 0012 0012 0099 0012 0039 0012 0012 0012 0039 0012 0012 0012 0012 0012 0012 0012 0012 0012 0012 0012 0369"));
        irPatterns.put(R.id.button6, toIrPattern("0000 006D 0000 0013 0130 0098 0012 0012 0012 0012 0012 0039 0012 0012 0012 0039 0012 0012 0012 0012 0012 0012 0012 0098 0012 0012 0012 0039 0012 0039 0012 0012 0012 0012 0012 0012 0012 0012 0012 0012 0012 0369"));
        irPatterns.put(R.id.button7, toIrPattern("0000 006D 0000 0013 0130 0099 0012 0012 0012 0012 0012 0039 0012 0012 0012 0039 0012 0012 0012 0012 0012 0012 0012 0099 0012 0039 0012 0039 0012 0039 0012 0012 0012 0012 0012 0012 0012 0012 0012 0012 0012 0344"));
        irPatterns.put(R.id.button8, toIrPattern("0000 006D 0000 0013 0130 0098 0012 0012 0012 0012 0012 0039 0012 0012 0012 0039 0012 0012 0012 0012 0012 0012 0012 0098 0012 0012 0012 0012 0012 0012 0012 0039 0012 0012 0012 0012 0012 0012 0012 0012 0012 038E"));
        irPatterns.put(R.id.button9, toIrPattern("0000 006D 0000 0013 0130 0099 0012 0012 0012 0012 0012 0039 0012 0012 0012 0039 0012 0012 0012 0012 0012 0012 0012 0099 0012 0039 0012 0012 0012 0012 0012 0039 0012 0012 0012 0012 0012 0012 0012 0012 0012 0369"));
        irPatterns.put(R.id.button0, toIrPattern("0000 006D 0000 0013 0130 0099 0012 0012 0012 0012 0012 0039 0012 0012 0012 0039 0012 0012 0012 0012 0012 0012 0012 0099 0012 0012 0012 0012 0012 0012 0012 0012 0012 0012 0012 0012 0012 0012 0012 0012 0012 03B4"));

        //Index
        irPatterns.put(R.id.index, toIrPattern("0000 006D 0000 0013 0130 0098 0012 0012 0012 0012 0012 0039 0012 0012 0012 0039 0012 0012 0012 0012 0012 0012 0012 0098 0012 0039 0012 0012 0012 0012 0012 0012 0012 0039 0012 0012 0012 0012 0012 0012 0012 0369"));

        //Volume
        irPatterns.put(R.id.volume_UP, toIrPattern("0000 006D 0000 0013 0130 0098 0012 0012 0012 0012 0012 0039 0012 0012 0012 0039 0012 0012 0012 0012 0012 0012 0012 0098 0012 0039 0012 0039 0012 0012 0012 0012 0012 0039 0012 0012 0012 0012 0012 0012 0012 0343"));
        irPatterns.put(R.id.volume_DOWN, toIrPattern("0000 006D 0000 0013 0130 0099 0012 0012 0012 0012 0012 0039 0012 0012 0012 0039 0012 0012 0012 0012 0012 0012 0012 0099 0012 0012 0012 0012 0012 0039 0012 0012 0012 0039 0012 0012 0012 0012 0012 0012 0012 0369"));

        //Channel
        irPatterns.put(R.id.channel_UP, toIrPattern("0000 006D 0000 0013 0130 0099 0013 0013 0013 0013 0013 0039 0013 0013 0013 0039 0013 0013 0013 0013 0013 0013 0013 0099 0013 0039 0013 0039 0013 0039 0013 0013 0013 0039 0013 0013 0013 0013 0013 0013 0013 031F"));
        irPatterns.put(R.id.channel_DOWN, toIrPattern("0000 006D 0000 0013 0131 0098 0012 0012 0012 0012 0012 0039 0012 0012 0012 0039 0012 0012 0012 0012 0012 0012 0012 0098 0012 0012 0012 0012 0012 0012 0012 0039 0012 0039 0012 0012 0012 0012 0012 0012 0012 0369"));

        //Ok buttons
        irPatterns.put(R.id.Ok, toIrPattern("0000 006D 0000 0013 0130 0099 0012 0012 0012 0012 0012 0039 0012 0012 0012 0039 0012 0012 0012 0012 0012 0012 0012 0099 0012 0039 0012 0039 0012 0039 0012 0012 0012 0012 0012 0039 0012 0012 0012 0012 0012 031F"));
        irPatterns.put(R.id.Ok_left, toIrPattern("0000 006D 0000 0013 0130 0099 0012 0012 0012 0012 0012 0039 0012 0012 0012 0039 0012 0012 0012 0012 0012 0012 0012 0099 0012 0039 0012 0039 0012 0039 0012 0039 0012 0012 0012 0012 0012 0039 0012 0012 0012 02F8"));
        irPatterns.put(R.id.Ok_right, toIrPattern("0000 006D 0000 0013 0131 0098 0012 0012 0012 0012 0012 0039 0012 0012 0012 0039 0012 0012 0012 0012 0012 0012 0012 0098 0012 0012 0012 0039 0012 0039 0012 0039 0012 0012 0012 0012 0012 0039 0012 0012 0012 031E"));
        irPatterns.put(R.id.Ok_Up, toIrPattern("0000 006D 0000 0013 0130 0099 0012 0012 0012 0012 0012 0039 0012 0012 0012 0039 0012 0012 0012 0012 0012 0012 0012 0099 0012 0012 0012 0012 0012 0039 0012 0039 0012 0012 0012 0012 0012 0039 0012 0012 0012 0344"));
        irPatterns.put(R.id.OK_Down, toIrPattern("0000 006D 0000 0013 0130 0098 0012 0012 0012 0012 0012 0039 0012 0012 0012 0039 0012 0012 0012 0012 0012 0012 0012 0098 0012 0039 0012 0012 0012 0039 0012 0039 0012 0012 0012 0012 0012 0039 0012 0012 0012 031E"));

        //Colored buttons
        irPatterns.put(R.id.red, toIrPattern("0000 006D 0000 0013 0130 0098 0013 0013 0013 0013 0013 0039 0013 0013 0013 0039 0013 0013 0013 0013 0013 0013 0013 0098 0013 0013 0013 0039 0013 0013 0013 0013 0013 0039 0013 0039 0013 0013 0013 0013 0013 0358"));
        irPatterns.put(R.id.green, toIrPattern("0000 006D 0000 0013 0130 0098 0013 0013 0013 0013 0013 0039 0013 0013 0013 0039 0013 0013 0013 0013 0013 0013 0013 0098 0013 0039 0013 0039 0013 0013 0013 0013 0013 0039 0013 0039 0013 0013 0013 0013 0013 0358"));
        irPatterns.put(R.id.blue, toIrPattern("0000 006D 0000 0013 0130 0098 0013 0013 0013 0013 0013 0039 0013 0013 0013 0039 0013 0013 0013 0013 0013 0013 0013 0098 0013 0039 0013 0013 0013 0039 0013 0013 0013 0039 0013 0039 0013 0013 0013 0013 0013 0358"));
        irPatterns.put(R.id.yellow, toIrPattern("0000 006D 0000 0013 0130 0098 0013 0013 0013 0013 0013 0039 0013 0013 0013 0039 0013 0013 0013 0013 0013 0013 0013 0098 0013 0013 0013 0013 0013 0039 0013 0013 0013 0039 0013 0039 0013 0013 0013 0013 0013 0358"));

        //Menu
        irPatterns.put(R.id.menu_full, toIrPattern("0000 006D 0000 0013 0130 0099 0012 0012 0012 0012 0012 0039 0012 0012 0012 0039 0012 0012 0012 0012 0012 0012 0012 0099 0012 0012 0012 0039 0012 0012 0012 0012 0012 0012 0012 0039 0012 0012 0012 0012 0012 0369"));

        // The second test repeats the SDK check only as a guard; the real condition below KITKAT
        // is hasIrSupport, so no back end is set up on older devices without IR.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            initConsumerIr();   //KITKAT or higher we use the consumerIrManager
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT && hasIrSupport) {
            initIrService();    // Less than KITKAT but has IR support, we use IrService
        }
    }

    /**
     * Only called when hasIrSupport is true below KITKAT, which guarantees irService is non-null
     * for the getClass call.
     */
    public void initIrService() {
        irService = getSystemService("irda");
        Class irClass = irService.getClass();
        Class[] paramTypes = new Class[1];
        paramTypes[0] = String.class;
        try {
            // On NoSuchMethodException the trace is printed and writeIrsendMethod stays null, so
            // later presses do nothing and show no toast.
            writeIrsendMethod = irClass.getMethod("write_irsend", paramTypes);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }

    }

    @TargetApi(23)
    public void initConsumerIr() {
        // Looked up by its string name rather than through a typed constant; the cast assumes the
        // service is a ConsumerIrManager.
        consumerIrManager = (ConsumerIrManager) getSystemService("consumer_ir");
    }

    /**
     * Takes the pressed view; its id is the key into irPatterns. The API branch here matches the
     * one in onCreate, so each path uses the back end that was set up.
     */
    public void irSend(View v) {
        //KITKAT or higher we use the consumerIrManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            sendIrViaConsumer(v);
        } else {
            sendIrViaService(v);
        }
    }

    //Called if OS < KITKAT
    private void sendIrViaService(View v) {
        // The pattern passed here is the toIrPattern string as is. Below API 19 its durations are
        // unscaled decimal counts unless the maker is HTC.
        String pattern = irPatterns.get(v.getId());
        // A view with no stored pattern on a device with IR support falls through both branches
        // and nothing happens.
        if (pattern != null && hasIrSupport && writeIrsendMethod != null) {
            try {
                writeIrsendMethod.invoke(irService, pattern);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        } else if (!hasIrSupport) {

            // The toast appears only when the device reports no IR support, not when the pattern
            // or method is missing.
            Toast.makeText(getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();

        }
    }

    //Called if OS >= KITKAT
    @TargetApi(23)
    private void sendIrViaConsumer(View v) {
        // Same lookup as the older path; the string here holds the frequency first and the
        // durations after it.
        String pattern = irPatterns.get(v.getId());

        // As with the service path, an unknown id on a device with IR support does nothing.
        if (pattern != null && hasIrSupport) {
            //Split the string by commas; the first element is the frequency, the rest go into a new int array.
            String[] irCodeIntArray = pattern.split(",");
            // The stored string ends with a comma, but String.split drops trailing empty strings,
            // so "41451,494,494," splits into three parts, giving frequency "41451" and a
            // two-element duration array [494, 494].
            int[] irCodePatternArray = new int[irCodeIntArray.length - 1];

            for (int i = 0; i < irCodePatternArray.length; i++) {
                irCodePatternArray[i] = Integer.parseInt(irCodeIntArray[i + 1]);
                Log.d("PATTERN", Integer.toString(irCodePatternArray[i]));
            }

            try {
                // The transmit call throws IllegalArgumentException for values it rejects; that is
                // caught and printed, so a bad pattern fails without a message to the user.
                consumerIrManager.transmit(Integer.parseInt(irCodeIntArray[0]), irCodePatternArray);
                Log.d("FREQ", irCodeIntArray[0]);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        } else if (!hasIrSupport) {

            Toast.makeText(getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();

        }
    }

    //Takes a space-separated hex IR pattern and converts it to a comma-separated frequency and pattern
    protected String toIrPattern(String pattern) {

        // Despite its name this is the numerator of the frequency formula applied after the loop:
        // 1000000 / (token * pulseTime). For a second token of 0x64 (100) that is 1000000 /
        // 24.1246, which truncates to 41451.
        final double NANOSEC_IN_MICROSEC = 1000000;
        final double pulseTime = 0.241246; // pulseTime, convert to Frequency

        //Take the values from the string and insert them into the list.
        List<String> list = new ArrayList<>(Arrays.asList(pattern.split(" ")));
        // Reused as scratch for each token inside the loop and again as the output accumulator.
        String s;

        //remove first element as it is not needed
        list.remove(0);

        //Grab next element and convert it to frequency
        int frequency = Integer.parseInt(list.remove(0), 16);
        // Holds the SDK level on each pass despite its name; it is compared against 19 to choose
        // the scaling branch.
        int freqK;

        list.remove(0); // not needed
        list.remove(0); // not needed

        //Go through the rest of the list and calculate each value
        //Below API 19 and not HTC the values are converted without scaling
        for (int i = 0; i < list.size(); i++) {
            // The checks run per token, but none of them change between iterations, so every token
            // takes the same branch.
            freqK = Build.VERSION.SDK_INT;
            // IrTiming is tested first, so a device it flags gets unscaled values even though its
            // SDK level would also pass the freqK >= 19 test.
            if (IrTiming.takesCycleCounts()) { // Android 4.4 to 4.4.2
                s = list.get(i);
                // On API 19 before 4.4.3 each token becomes its decimal value with no scaling, e.g.
                // "0013" becomes "19".
                list.set(i, Integer.toString((Integer.parseInt(s, 16))));
                continue;
            } else if (freqK >= 19 || Build.MANUFACTURER.equalsIgnoreCase("HTC")) { // Android 4.4.3 or higher, or HTC
                s = list.get(i);
                // On later API 19 and above, or on HTC, each token is scaled by 26, e.g. "0013" becomes
                // 19 * 26 = 494. Overflow would need a token above 0x4EC4EC4, and tokens are four
                // hex digits.
                list.set(i, Integer.toString((Integer.parseInt(s, 16)) * 26));
                continue;
            } else {
                s = list.get(i);
                // Other devices below API 19 get the unscaled decimal value.
                list.set(i, Integer.toString((Integer.parseInt(s, 16))));
            }
        }
            //Add frequency as the first item in the list
        list.add(0, Integer.toString((int) (NANOSEC_IN_MICROSEC / (frequency * pulseTime))));

        //Merge the ArrayList into a String
        s = "";
        // Every element, including the last, is followed by a comma, so a list [41451, 494] yields
        // "41451,494,". Each reader of the result either splits on commas or passes the string on
        // unchanged.
        for (String str : list) {
            s += str + ",";
        }

        // The input needs at least four space-separated hex tokens; fewer make list.remove throw
        // IndexOutOfBoundsException, and a non-hex token throws NumberFormatException. A second
        // token of zero makes the divisor zero, and the double result, Infinity, casts to
        // Integer.MAX_VALUE.
        return s;
    }
}
