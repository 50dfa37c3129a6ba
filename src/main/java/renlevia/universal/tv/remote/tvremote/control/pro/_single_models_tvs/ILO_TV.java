/*
 * Turns Pronto-style hex codes into IR timing strings for one remote layout, and sends the
 * matching string when a button is pressed. onCreate applies the saved theme and wires the view
 * flipper. It then decides whether the phone can emit IR, converts each button's code with
 * toIrPattern into irCodes, and sets up either ConsumerIrManager (KitKat and later) or the
 * reflective irda service. irSend looks up the pressed view's id in irCodes and picks the send
 * path by the same SDK check. Both send paths show a toast when hasIrBlaster is false.
 */
package renlevia.universal.tv.remote.tvremote.control.pro._single_models_tvs;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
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
 * Holds per-activity state filled in onCreate. irCodes and hasIrBlaster are set before any button
 * can be pressed, and at most one of the two transmit back ends is initialised, depending on the
 * SDK level and on whether an emitter was found.
 */
public class ILO_TV extends Activity  {

    /**
     * Maps a view id to its converted pattern string: the carrier frequency first, then the
     * durations, each followed by a comma. A pressed view with no entry here sends nothing.
     */
    SparseArray<String> irCodes;
    /**
     * Set only by initIrdaService. It stays null on KitKat and later, and also below KitKat when
     * no irda service was found.
     */
    Object irdaService;
    /**
     * The write_irsend(String) method found by reflection on the runtime class of irdaService. It
     * is null when the lookup failed or initIrdaService never ran.
     */
    Method irWriteMethod;
    /**
     * Assigned only by initConsumerIr on KitKat and later. The matching SDK check in irSend keeps
     * the consumer path from running while this is null.
     */
    ConsumerIrManager consumerIrManager;
    /**
     * The flipper holds the remote's pages. viewFlipperButton advances it, using the fade
     * animations loaded in onCreate.
     */
    ViewFlipper viewFlipper;
    Button viewFlipperButton;
    Animation fadeInAnimation, fadeOutAnimation;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    //Whether the phone has an IR emitter
    Boolean hasIrBlaster;

    // Sends through the irda service, used below API 19
    private void sendViaIrdaService(View v) {
        // The pattern string is passed to the irda service as it is. Below KitKat, unless the
        // maker is HTC, its duration fields are plain decimal cycle counts.
        String pattern = irCodes.get(v.getId());
        // There are three outcomes. A known pattern with an emitter and a resolved method is sent.
        // No emitter shows the toast. An emitter with no pattern or no method matches neither
        // branch, so nothing happens.
        if (pattern!=null && hasIrBlaster==true && irWriteMethod != null) {
            try {
                // irWriteMethod is null if the lookup in initIrdaService failed; the check above
                // keeps invoke() from running on null.
                irWriteMethod.invoke(irdaService, pattern);
            } catch (IllegalArgumentException e) {
                // Failures of the reflective call, including exceptions thrown inside write_irsend
                // (wrapped as InvocationTargetException), are only printed, and the user sees no
                // feedback.
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        } else if (hasIrBlaster==false){
            CharSequence text1 = getString(R.string.toast);
            Toast toast1 = Toast.makeText(getApplicationContext(), text1, Toast.LENGTH_LONG);
            toast1.show();
        }
    }

    // Transmit IR through the ConsumerIrManager
    @TargetApi(Build.VERSION_CODES.M)
    private void sendViaConsumerIr(View v) {
        // Pattern strings come from toIrPattern. Field 0 is the carrier frequency passed to
        // transmit, and the remaining fields are durations.
        String pattern = irCodes.get(v.getId());
        if (pattern != null && hasIrBlaster==true) {
            // toIrPattern leaves a trailing comma, but it adds no empty element here, because
            // String.split drops trailing empty strings. An empty last field would otherwise make
            // parseInt fail.
            String[] strArray = pattern.split(",");
            // The array has one slot fewer than the fields because index 0 is the frequency.
            // Example: "38028,8918,4472," splits into three fields and gives {8918, 4472}.
            int[] patternInt = new int[strArray.length - 1];
            for (int i = 1; i < strArray.length; i++) {
                // This parse sits outside the try below, so a NumberFormatException for a duration
                // is not caught there.
                patternInt[i - 1] = Integer.parseInt(strArray[i]);
                Log.d("PATTERN",Integer.toString(patternInt[i-1]));
            }
            try {
                // NumberFormatException is a subclass of IllegalArgumentException, so a bad
                // frequency field is caught below, together with any pattern that transmit
                // rejects.
                int freq = Integer.parseInt(strArray[0]);
                // transmit reads the array as alternating on and off durations in microseconds,
                // starting with on, at the given carrier frequency in hertz.
                consumerIrManager.transmit(freq, patternInt);
                // This is logged only after transmit returns, so a rejected pattern leaves no FREQ
                // entry.
                Log.d("FREQ",strArray[0]);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        } else if
                (hasIrBlaster==false){
            CharSequence text1 = getString(R.string.toast);
            Toast toast1 = Toast.makeText(getApplicationContext(), text1, Toast.LENGTH_LONG);
            toast1.show();
        }
    }

    //Convert a Pronto hex code into a comma-separated "frequency,pattern..." string
    protected String toIrPattern(String _itypattern) {
        // Arrays.asList returns a fixed-size list, so it is copied into an ArrayList to allow the
        // remove and add calls below. Splitting on a single space means a double space would
        // produce an empty word, which parseInt rejects.
        List<String> pattern = new ArrayList(Arrays.asList(_itypattern.split(" ")));
        //Remove the leading 0000 element
        pattern.remove(0);

        // The frequency word is read as hex after the first word is removed. Example: 006D gives
        // 109.
        int frequency = Integer.parseInt(pattern.remove(0), 16);
        //Remove the next 2 elements, we already have the pairs in the rest of the array
        pattern.remove(0);
        pattern.remove(0);

        for (int i = 0; i < pattern.size(); i++) {
            int frequency_adjust;
            // This loop rewrites each remaining hex word in place. On KitKat before 4.4.3 the
            // value is the plain hex number. On 4.4.3 and later, or on HTC, the value is multiplied by 26,
            // so "0010" becomes 416. On any other device the word becomes the plain hex number.
            if (IrTiming.takesCycleCounts()) {
                frequency_adjust = Integer.parseInt(pattern.get(i), 16);
            } else if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) || (Build.MANUFACTURER.equalsIgnoreCase("HTC"))) {
                frequency_adjust = Integer.parseInt(pattern.get(i), 16) * 26;
            } else {
                frequency_adjust = Integer.parseInt(pattern.get(i), 16);
            }
            // Writing back with set keeps the list's size and order unchanged, so the loop index
            // stays valid.
            pattern.set(i, Integer.toString(frequency_adjust));
        }
        // The carrier in hertz is computed as 1E06 / (word * 0.241246) and truncated by the int
        // cast. Example: 109 * 0.241246 = 26.295814, and 1E06 / 26.295814 = 38028.87, stored as
        // "38028". A frequency word of 0 gives Infinity, which the cast turns into
        // Integer.MAX_VALUE.
        double frequencyValue = frequency;
        // Inserting at index 0 puts the frequency where sendViaConsumerIr reads strArray[0], ahead
        // of the converted durations.
        pattern.add(0, Integer.toString((int) (1E06 / (frequencyValue * 0.241246))));
        // Every field, the last one included, is followed by a comma, for example
        // "38028,8918,4472,". The consumer path's split ignores the trailing comma, while the irda
        // path passes the whole string, comma and all.
        String s = "";
        for (String ih : pattern) {
            s += ih + ",";
        }
        return s;
    }

    //Grab the irda service, used below API 19
    public void initIrdaService() {
        // This is called only below KitKat, after hasIrBlaster has confirmed that this same lookup
        // is non-null, so getClass() below does not run on null.
        irdaService = getSystemService("irda");
        Class irdaClass = irdaService.getClass();
        Class[] paramTypes = new Class[1];
        paramTypes[0] = String.class;
        try {
            // getMethod finds only public methods, declared on the class or its supertypes. If no
            // write_irsend takes a single String, the exception is printed and irWriteMethod stays
            // null, so later presses on the irda path do nothing.
            irWriteMethod = irdaClass.getMethod("write_irsend", paramTypes);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    //Init Consumer infrared manager - will only work on API19+
    @TargetApi(Build.VERSION_CODES.M)
    public void initConsumerIr() {
        // A plain cast of the system service. The result is used only in sendViaConsumerIr, which
        // first requires hasIrBlaster to be true.
        consumerIrManager = (ConsumerIrManager) getSystemService(Context.CONSUMER_IR_SERVICE);
    }


    // Start sending the IR signal when either button is pressed
    public void irSend(View v) {
        // This is the same SDK test that chose which service onCreate initialised. Each path
        // therefore runs with its own fields set up, or with hasIrBlaster false, where it only
        // shows the toast.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            sendViaConsumerIr(v);
        } else {
            sendViaIrdaService(v);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be applied before super.onCreate and setContentView, or the inflated
        // views will not use it. A missing preference counts as themeBlack. An unrecognised value
        // matches no branch and leaves the activity's declared theme in place.
        SharedPreferences settings = getSharedPreferences("SelectThemePrefsFile", MODE_PRIVATE);
        if (settings.getString("selected_theme", "themeBlack")
                .equals("themeChoco")) {
            setTheme(R.style.ChocoTheme);
        } else if (settings.getString("selected_theme", "themeBlack")
                .equals("themeGray")) {
            setTheme(R.style.GrayTheme);
        } else if (settings.getString("selected_theme", "themeBlack")
                .equals("themePink")) {
            setTheme(R.style.PinkTheme);
        } else if (settings.getString("selected_theme", "themeBlack")
                .equals("themeBlack")) {
            setTheme(R.style.BlackTheme);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.full_remote_viewflipper);

        viewFlipperButton = (Button) findViewById(R.id.view_flipper_button);
        viewFlipper = (ViewFlipper) findViewById(R.id.viewflipper);

        fadeInAnimation = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
        fadeOutAnimation = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);

        //Sets the animation
        viewFlipper.setInAnimation(fadeInAnimation);
        viewFlipper.setOutAnimation(fadeOutAnimation);

        // Each click shows the next child, wrapping to the first after the last, with the fade
        // animations set above.
        viewFlipperButton.setOnClickListener(new View.OnClickListener() {
            //Implement the Button's OnClickListener
            @Override
            public void onClick(View v) {
                //Code to show the next App View
                viewFlipper.showNext();

            }
        });

        // KitKat and later ask the package manager for the consumer IR feature, while older
        // versions treat a non-null irda service as an emitter. The result gates both send paths
        // and the call to initIrdaService below.
        hasIrBlaster = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                ? getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CONSUMER_IR)
                : getSystemService("irda") != null;
        //Check for IR

        irCodes = new SparseArray<String>();
        // Each code is converted once, here at creation, so a press only does a lookup. A code
        // that toIrPattern cannot parse would stop onCreate with an exception. A repeated put for
        // the same id would replace the earlier entry.
        irCodes.put(R.id.powerOnOff, toIrPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
        irCodes.put(R.id.mute, toIrPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
        irCodes.put(R.id.buttonAV, toIrPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
        irCodes.put(R.id.button1, toIrPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0689 0157 0056 0015 0E94"));
        irCodes.put(R.id.button2, toIrPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
        irCodes.put(R.id.button3, toIrPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
        irCodes.put(R.id.button4, toIrPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
        irCodes.put(R.id.button5, toIrPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
        irCodes.put(R.id.button6, toIrPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
        irCodes.put(R.id.button7, toIrPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0689 0157 0056 0015 0E94"));
        irCodes.put(R.id.button8, toIrPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0689 0157 0056 0015 0E94"));
        irCodes.put(R.id.button9, toIrPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0689 0157 0056 0015 0E94"));
        irCodes.put(R.id.button0, toIrPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
        irCodes.put(R.id.Ch_list, toIrPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
        irCodes.put(R.id.volume_UP, toIrPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
        irCodes.put(R.id.volume_DOWN, toIrPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
        irCodes.put(R.id.channel_UP, toIrPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0689 0157 0056 0015 0E94"));
        irCodes.put(R.id.channel_DOWN, toIrPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
        irCodes.put(R.id.menu_full, toIrPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));

        // The OK and direction keys go through the same conversion as the entries above and are
        // looked up by their view ids in the same way.
        irCodes.put(R.id.Ok, toIrPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
        irCodes.put(R.id.Ok_left, toIrPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
        irCodes.put(R.id.Ok_right, toIrPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
        irCodes.put(R.id.Ok_Up, toIrPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
        irCodes.put(R.id.OK_Down, toIrPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));

        // The colour keys are registered last. Like every entry, each one is converted with the
        // device branch that toIrPattern chose when this activity was created.
        irCodes.put(R.id.red, toIrPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
        irCodes.put(R.id.green, toIrPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
        irCodes.put(R.id.blue, toIrPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0689 0157 0056 0015 0E94"));
        irCodes.put(R.id.yellow, toIrPattern("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0689 0157 0056 0015 0E94"));

        // Below KitKat the irda service is only set up when it exists. Without it, irdaService
        // and irWriteMethod stay null, and the irda path only shows the toast.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // This runs after irCodes is filled. Clicks are handled only after onCreate returns,
            // so the manager is assigned before the first press.
            initConsumerIr();
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT && hasIrBlaster==true) {
            // The SDK part of this test always holds here, because the first branch took KitKat
            // and later. The check that matters is hasIrBlaster, which keeps initIrdaService from
            // calling getClass on a null service.
            initIrdaService();
        }
    }
}
