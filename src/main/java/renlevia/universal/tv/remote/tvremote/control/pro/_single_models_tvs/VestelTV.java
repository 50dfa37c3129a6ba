/*
 * Runs a full-screen TV remote whose buttons send fixed infrared codes. On creation it applies a
 * saved theme, wires a page-flipping button, converts each button's hex-word code with toIrPattern
 * into a comma-separated string keyed by view id in irCodes, and picks an IR back end by API
 * level. irSend looks up the clicked view's string and passes it to ConsumerIrManager on API 19
 * and up, or to a write_irsend method found by reflection below that. hasIrBlaster gates both send
 * paths and shows a toast when false, so onCreate must finish setting it before any button is
 * pressed.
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
import java.util.Iterator;
import java.util.List;

/**
 * Holds state shared between onCreate and the send paths; the IR fields are filled once in
 * onCreate and read on every button press.
 */
@SuppressWarnings({"JavaReflectionMemberAccess", "MissingPermission"})
public class VestelTV extends Activity {

    // Maps a button's view id to its converted string, frequency first and then durations, each
    // followed by a comma; a view id with no entry sends nothing.
    SparseArray<String> irCodes;
    Button viewFlipperButton;
    Animation fadeInAnimation;
    Animation fadeOutAnimation;
    ViewFlipper viewFlipper;
    // Set only below API 19 by initIrdaService, together with writeIrsendMethod, which stays null
    // when the method lookup fails.
    Object irService;
    Method writeIrsendMethod;
    // Set only on API 19 and up, by initConsumerIr.
    ConsumerIrManager consumerIr;
    // Boxed, so it is null until onCreate sets it; both send methods unbox it and need onCreate to
    // have run first.
    Boolean hasIrBlaster;

    // Passes the whole comma-separated string, unsplit, to write_irsend on the irda service
    // object. With a code and a blaster it invokes; with no blaster it shows the toast; a missing
    // code with a blaster does nothing. Reflection failures are printed and swallowed, so the user
    // sees nothing when a send fails.
    @SuppressWarnings("all")
    private void sendIrReflective(View v) {
        String ircode = irCodes.get(v.getId());
        if (ircode != null && hasIrBlaster) {
            try {

                writeIrsendMethod.invoke(irService, ircode);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        } else if (!hasIrBlaster) {
            Toast.makeText(getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();
        }
    }

    // Splits the stored string at commas: the first field is the carrier frequency and the rest
    // become the duration array. For "259071,5,10," split drops the trailing empty field, giving
    // frequency 259071 and pattern {5, 10}. Only the transmit call and its frequency parse sit
    // inside the try, so a bad duration field throws from the loop.
    @SuppressWarnings("all")
    @TargetApi(23)
    private void sendIrConsumer(View v) {
        final String irCode = irCodes.get(v.getId());
        if (irCode != null && hasIrBlaster) {
            String[] hexparts = irCode.split(",");
            int[] pattern = new int[hexparts.length - 1];
            for (int i = 0; i < hexparts.length - 1; i++) {
                pattern[i] = Integer.parseInt(hexparts[i + 1]);
                Log.d("PATTERN", Integer.toString(pattern[i]));
            }
            try {
                consumerIr.transmit(Integer.parseInt(hexparts[0]), pattern);
                Log.d("FREQ", hexparts[0]);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        } else if (!hasIrBlaster) {
            Toast.makeText(getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG).show();
        }
    }

    // Turns a space-separated hex-word code into the stored comma string. The first word is
    // dropped, the second is parsed as hex into the frequency word, the third and fourth are
    // dropped, and every remaining word is parsed as hex and kept or scaled by the branch below.
    // The input needs at least four words or remove throws. With raw counts, "0000 0010 0000 0001
    // 0005 000A" gives frequency word 16, durations 5 and 10, and the result "259071,5,10,".
    @SuppressWarnings("all")
    protected String toIrPattern(String pronto) {
        List<String> lirc = new ArrayList<>(Arrays.asList(pronto.split(" ")));
        lirc.remove(0);
        int freq = Integer.parseInt(lirc.remove(0), 16);
        lirc.remove(0);
        lirc.remove(0);
        for (int i = 0; i < lirc.size(); i++) {
            // Multiply by number of microseconds per cycle
            int value;
            // On API 19 before 4.4.3 each duration stays a raw count from the hex word, so 0x0020
            // becomes 32. On later API 19+ or HTC devices it is scaled by 26, so 0x0020 becomes
            // 832. On any other device it stays a raw count too.
            if (IrTiming.takesCycleCounts())
                value = Integer.parseInt(lirc.get(i), 16);
            else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ||
                    Build.MANUFACTURER.equalsIgnoreCase("HTC"))
                value = Integer.parseInt(lirc.get(i), 16) * 26;
            else
                value = Integer.parseInt(lirc.get(i), 16);
            // Replaces each word in place, so after the loop the list holds only decimal
            // durations.
            lirc.set(i, Integer.toString(value));
        }
        // Inserted after the loop so the frequency is not scaled along with the durations.
        // Frequency word 16 gives 1000000 / (16 * 0.241246), about 259071.7, truncated to 259071.
        // A word of zero makes the double division infinite, which the int cast turns into
        // Integer.MAX_VALUE.
        lirc.add(0, Integer.toString((int) (1000000 / (freq * 0.241246))));
        // Every value, the last included, gets a trailing comma; the send side depends on split
        // discarding the empty field this leaves at the end.
        String pattern = "";
        Iterator<String> iterator = lirc.iterator();
        while (iterator.hasNext()) {
            String s = iterator.next();
            pattern = pattern + s + ",";
        }
        return pattern;
    }

    //initializing IR in Reflection based API
    public void initIrdaService() {
        // Called only below API 19 and only when the irda service exists. The result is cast to
        // nothing; the method is looked up on its runtime class.
        irService = getSystemService("irda");
        // getMethod finds only public methods and throws NoSuchMethodException instead of
        // returning null, so when the lookup fails writeIrsendMethod keeps its prior value, null
        // on first use.
        Class<? extends Object> cl = irService.getClass();
        Class<?>[] paramString = new Class[1];
        paramString[0] = String.class;
        try {
            writeIrsendMethod = cl.getMethod("write_irsend", paramString);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    //Initializing new IR API (kitkat and above)
    @TargetApi(23)
    public void initConsumerIr() {
        // Only the manager is fetched here; whether sending is allowed on this path is decided by
        // the feature check in onCreate.
        consumerIr = (ConsumerIrManager) getSystemService(Context.CONSUMER_IR_SERVICE);
    }

    // Splits on the same API 19 boundary that onCreate uses to set up consumerIr or the reflective
    // method, so each path reads only the fields prepared for it.
    @SuppressWarnings("all")
    public void irSend(View v) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            sendIrConsumer(v);
        } else {
            sendIrReflective(v);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The theme must be applied before super.onCreate and setContentView so the inflated
        // layout uses it. A missing key reads as themeBlack, and a stored value matching none of
        // the four names keeps the theme the activity already has.
        SharedPreferences prefs = getSharedPreferences(
                "SelectThemePrefsFile", MODE_PRIVATE);
        if (prefs.getString("selected_theme", "themeBlack").equals("themeChoco")) {
            setTheme(R.style.ChocoTheme);
        } else if (prefs.getString("selected_theme", "themeBlack").equals("themeGray")) {
            setTheme(R.style.GrayTheme);
        } else if (prefs.getString("selected_theme", "themeBlack").equals("themePink")) {
            setTheme(R.style.PinkTheme);
        } else if (prefs.getString("selected_theme", "themeBlack").equals("themeBlack")) {
            setTheme(R.style.BlackTheme);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.full_remote_viewflipper);
        viewFlipperButton = (Button) findViewById(R.id.view_flipper_button);
        viewFlipper = (ViewFlipper) findViewById(R.id.viewflipper);

        fadeInAnimation = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
        fadeOutAnimation = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);

        viewFlipper.setInAnimation(fadeInAnimation);
        viewFlipper.setOutAnimation(fadeOutAnimation);
        // Each click advances the flipper one child with the fade animations; ViewFlipper wraps
        // from the last child back to the first.
        viewFlipperButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewFlipper.showNext();
            }
        });

        // On API 19 and up this feature check alone decides whether sends happen; below API 19 it
        // is overwritten when the irda service exists.
        hasIrBlaster = getApplicationContext().getPackageManager().hasSystemFeature(
                "android.hardware.consumerir");
        // All patterns are built once here. On API 19 before 4.4.3 they hold cycle counts, and on
        // later API 19+ or HTC they hold scaled durations.
        irCodes = new SparseArray<>();

        /**
         * Vestel Buttons
         */
        irCodes.put(R.id.powerOnOff, toIrPattern("0000 0073 0000 000B 0020 0020 0040 0020 0020 0020 " +
                        "0020 0020 0020 0020 0020 0040 0040 0020 0020 0040 0020 0020 0040 0020 0020 0CC5"));
        irCodes.put(R.id.mute, toIrPattern("0000 0073 0000 000B 0020 0020 0040 0020 0020 0020 " +
                        "0020 0020 0020 0020 0020 0040 0040 0020 0020 0040 0020 0020 0040 0040 0020 0CA4"));
        irCodes.put(R.id.buttonAV, toIrPattern("0000 0073 0000 000C 0020 0020 0040 0020 0020 0020 " +
                        "0020 0020 0020 0020 0020 0040 0020 0020 0020 0020 0020 0020 0040 0020 0020 0020 0020 0CC5"));
        irCodes.put(R.id.button1, toIrPattern("0000 0073 0000 000C 0020 0020 0040 0020 0020 0020 " +
                        "0020 0020 0020 0020 0020 0040 0040 0020 0020 0020 0020 0020 0020 0020 0020 0040 0020 0CA4"));
        irCodes.put(R.id.button2, toIrPattern("0000 0073 0000 000B 0020 0020 0040 0020 0020 0020 " +
                        "0020 0020 0020 0020 0020 0040 0040 0020 0020 0020 0020 0020 0020 0040 0040 0CC5"));
        irCodes.put(R.id.button3, toIrPattern("0000 0073 0000 000C 0020 0020 0040 0020 0020 0020 " +
                        "0020 0020 0020 0020 0020 0040 0040 0020 0020 0020 0020 0020 0020 0040 0020 0020 0020 0CA4"));
        irCodes.put(R.id.button4, toIrPattern("0000 0073 0000 000B 0020 0020 0040 0020 0020 0020 " +
                        "0020 0020 0020 0020 0020 0040 0040 0020 0020 0020 0020 0040 0040 0020 0020 0CC5"));
        irCodes.put(R.id.button5, toIrPattern("0000 0073 0000 000B 0020 0020 0040 0020 0020 0020 " +
                        "0020 0020 0020 0020 0020 0040 0040 0020 0020 0020 0020 0040 0040 0040 0020 0CA4"));
        irCodes.put(R.id.button6, toIrPattern("0000 0073 0000 000B 0020 0020 0040 0020 0020 0020 " +
                        "0020 0020 0020 0020 0020 0040 0040 0020 0020 0020 0020 0040 0020 0020 0040 0CC5"));
        irCodes.put(R.id.button7, toIrPattern("0000 0073 0000 000C 0020 0020 0040 0020 0020 0020 " +
                        "0020 0020 0020 0020 0020 0040 0040 0020 0020 0020 0020 0040 0020 0020 0020 0020 0020 0CA4"));
        irCodes.put(R.id.button8, toIrPattern("0000 0073 0000 000B 0020 0020 0040 0020 0020 0020 " +
                        "0020 0020 0020 0020 0020 0040 0040 0020 0020 0040 0040 0020 0020 0020 0020 0CC5"));
        irCodes.put(R.id.button9, toIrPattern("0000 0073 0000 000B 0020 0020 0040 0020 0020 0020 " +
                        "0020 0020 0020 0020 0020 0040 0040 0020 0020 0040 0040 0020 0020 0040 0020 0CA4"));
        irCodes.put(R.id.button0, toIrPattern("0000 0073 0000 000C 0020 0020 0040 0020 0020 0020 " +
                        "0020 0020 0020 0020 0020 0040 0040 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0CC5"));
        irCodes.put(R.id.volume_UP, toIrPattern("0000 0073 0000 000B 0020 0020 0040 0020 0020 0020 " +
                        "0020 0020 0020 0020 0020 0040 0040 0040 0040 0020 0020 0020 0020 0020 0020 0CC5"));
        irCodes.put(R.id.volume_DOWN, toIrPattern("0000 0073 0000 000B 0020 0020 0040 0020 0020 0020 " +
                        "0020 0020 0020 0020 0020 0040 0040 0040 0040 0020 0020 0020 0020 0040 0020 0CA4"));
        irCodes.put(R.id.channel_UP, toIrPattern("0000 0073 0000 000B 0020 0020 0040 0020 0020 0020 " +
                        "0020 0020 0020 0020 0020 0040 0040 0020 0020 0040 0020 0020 0020 0020 0040 0CC5"));
        irCodes.put(R.id.channel_DOWN, toIrPattern("0000 0073 0000 000C 0020 0020 0040 0020 0020 0020 " +
                        "0020 0020 0020 0020 0020 0040 0040 0020 0020 0040 0020 0020 0020 0020 0020 0020 0020 0CA4"));
        irCodes.put(R.id.menu_full, toIrPattern("0000 0073 0000 000C 0020 0020 0040 0020 0020 0020 " +
                        "0020 0020 0020 0020 0020 0040 0020 0020 0020 0020 0040 0020 0020 0020 0020 0020 0020 0CC5"));
        irCodes.put(R.id.Ok, toIrPattern("0000 0073 0000 000B 0020 0020 0040 0020 0020 0020 " +
                        "0020 0020 0020 0020 0020 0040 0020 0020 0020 0020 0040 0040 0040 0040 0020 0CA4"));
        irCodes.put(R.id.Ok_left, toIrPattern("0000 0073 0000 000A 0020 0020 0040 0020 0020 0020 " +
                        "0020 0020 0020 0020 0020 0040 0040 0040 0040 0040 0040 0040 0020 0CA4"));
        irCodes.put(R.id.Ok_right, toIrPattern("0000 0073 0000 000A 0020 0020 0040 0020 0020 0020 " +
                        "0020 0020 0020 0020 0020 0040 0040 0040 0040 0040 0020 0020 0040 0CC5"));
        irCodes.put(R.id.Ok_Up, toIrPattern("0000 0073 0000 000A 0020 0020 0040 0020 0020 0020 " +
                        "0020 0020 0020 0020 0020 0040 0040 0040 0040 0040 0040 0020 0020 0CC5"));
        irCodes.put(R.id.OK_Down, toIrPattern("0000 0073 0000 000B 0020 0020 0040 0020 0020 0020 " +
                        "0020 0020 0020 0020 0020 0040 0040 0040 0040 0020 0020 0040 0020 0020 0020 0CA4"));
        irCodes.put(R.id.red, toIrPattern("0000 0073 0000 000C 0020 0020 0040 0020 0020 0020 " +
                        "0020 0020 0020 0020 0020 0040 0020 0020 0020 0020 0040 0040 0020 0020 0020 0020 0020 0CA4"));
        irCodes.put(R.id.green, toIrPattern("0000 0073 0000 000B 0020 0020 0040 0020 0020 0020 " +
                        "0020 0020 0020 0020 0020 0040 0040 0040 0020 0020 0040 0020 0020 0040 0020 0CA4"));
        irCodes.put(R.id.blue, toIrPattern("0000 0073 0000 000B 0020 0020 0040 0020 0020 0020 " +
                        "0020 0020 0020 0020 0020 0040 0040 0040 0020 0020 0040 0040 0020 0020 0020 0CA4"));
        irCodes.put(R.id.yellow, toIrPattern("0000 0073 0000 000B 0020 0020 0040 0020 0020 0020 " +
                        "0020 0020 0020 0020 0020 0040 0040 0040 0020 0020 0020 0020 0040 0020 0020 0CC5"));

        // Runs after irCodes is filled; neither send path can transmit until this step sets up its
        // back end.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            initConsumerIr();
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT
                && getSystemService("irda") != null) {
            initIrdaService();
            // A failed write_irsend lookup turns sending off, so presses show the toast instead of
            // reaching the invoke call.
            hasIrBlaster = writeIrsendMethod != null;
        }
    }
}
