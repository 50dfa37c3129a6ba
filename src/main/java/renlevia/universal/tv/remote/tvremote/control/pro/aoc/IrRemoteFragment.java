/*
 * Turns taps on a remote-control screen into infrared transmissions. onCreateView inflates a
 * flipper layout, decides whether IR is available, makes this fragment the click listener for 29
 * buttons, and fills irCodes by running each hex code string through parseIrCode into a
 * comma-separated string: a frequency first, then a pulse pattern. It then prepares one of two
 * senders by API level: ConsumerIrManager at 19 and above, or a reflected write_irsend method on
 * the "irda" system service below 19. onClick chooses between the same two senders with the same
 * test and looks up the string by the tapped view's id. It then sends that string, or shows a
 * toast when IR is unsupported.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.aoc;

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

/**
 * Acts as the single OnClickListener for every IR button, which are told apart only by view id.
 * The flip button gets its own anonymous listener instead.
 */
public class IrRemoteFragment extends Fragment
    implements View.OnClickListener {

  /**
   * Set only by initConsumerIr, which runs at API 19 and above; read only by sendViaConsumerIr,
   * which onClick also calls only at 19 and above.
   */
  ConsumerIrManager consumerIrManager;
  /**
   * Below API 19, the object returned for the "irda" service name and the receiver of the
   * reflective call; assigned only when irSupported was true.
   */
  Object irdaService;
  /**
   * Stays null when the service object has no public write_irsend(String). In that case a tap on a
   * supported device does nothing, and no toast is shown.
   */
  Method writeIrsendMethod;
  /**
   * Boxed and unboxed by both senders, so it must be assigned before any click; onCreateView
   * assigns it before it returns the view.
   */
  Boolean irSupported;
  /**
   * Maps a button's view id to parseIrCode output: decimal values, each followed by a comma, with
   * the frequency first.
   */
  SparseArray<String> irCodes;
  Button flipButton;
  /**
   * Pages between the remote's button screens; only the flip button advances it.
   */
  ViewFlipper viewFlipper;
  Animation fadeInAnimation;
  Animation fadeOutAnimation;
  /**
   * Holds the view from the latest inflate, which onCreateView returns.
   */
  View rootView;

  @Override
  public void onClick(View v) {
    // Same threshold as in onCreateView, so the sender used is always the one that was initialized
    // there. The second test below is always true when it is reached.
    int sdkVersion = Build.VERSION.SDK_INT;
    if (sdkVersion >= 19) {
      sendViaConsumerIr(v);
    } else if (sdkVersion < 19) {
      sendViaIrda(v);
    }
  }

  /**
   * Passes the whole parsed string, frequency first and trailing comma included, as the single
   * String argument of write_irsend.
   */
  private void sendViaIrda(View v) {
    // Null when the tapped view's id has no entry in irCodes.
    String powerPattern = irCodes.get(v.getId());
    // All three conditions must hold. If the id is missing or the method lookup failed while IR is
    // supported, neither branch runs and the tap is ignored.
    if (powerPattern != null && irSupported && writeIrsendMethod != null) {
      // Every reflective failure is printed and swallowed, so the caller gets no signal that
      // nothing was sent.
      try {
        writeIrsendMethod.invoke(irdaService, powerPattern);
      } catch (IllegalArgumentException e) {
        e.printStackTrace();
      } catch (IllegalAccessException e) {
        e.printStackTrace();
      } catch (InvocationTargetException e) {
        e.printStackTrace();
      }
    } else if (!irSupported) {
      // Reached whenever irSupported is false, whether or not the id had a code, because the
      // else-if tests only that flag.
      Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast),
          Toast.LENGTH_LONG)
          .show();
    }
  }

  /**
   * Rebuilds an int array from the parsed string. For "38028,8918,4472,546," split yields four
   * elements, because String.split drops the trailing empty string. The frequency is then 38028
   * and the pattern is {8918, 4472, 546}.
   */
  @TargetApi(23)
  private void sendViaConsumerIr(View v) {
    String powerPattern = irCodes.get(v.getId());
    // No manager check is made here. consumerIrManager is set because onCreateView calls
    // initConsumerIr under the same API test.
    if (powerPattern != null && irSupported) {
      // get IR pattern and frequency
      String[] irData = powerPattern.split(",");
      // One slot shorter than the split, because element 0 is the frequency and not part of the
      // pattern.
      int[] pattern = new int[irData.length - 1];
      // irData[0] holds frequency.
      for (int i = 0; i < pattern.length; i++) {
        // Decimal parse, since parseIrCode already turned each hex word into a decimal string; a
        // non-numeric element throws NumberFormatException here, outside the try.
        pattern[i] = Integer.parseInt(irData[i + 1]);
        Log.d("PATTERN", irData[i + 1]);
      }
      try {
        // transmit takes the carrier frequency and an array of alternating on and off durations;
        // an IllegalArgumentException it throws is printed and dropped.
        consumerIrManager.transmit(Integer.parseInt(irData[0]), pattern);
        // Logged after transmit, so FREQ appears only when transmit returned normally.
        Log.d("FREQ", irData[0]);
      } catch (IllegalArgumentException e) {
        e.printStackTrace();
      }
    } else if (!irSupported) {
      // Reached whenever irSupported is false, just as on the irda path.
      Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast),
          Toast.LENGTH_LONG)
          .show();
    }
  }

  /**
   * Called only below API 19 and only when irSupported is true, which there means
   * getSystemService("irda") was non-null. Without that, the getClass call below would throw
   * NullPointerException.
   */
  public void initIrda() {
    // Fetches the service again instead of reusing the object from the support test in
    // onCreateView.
    irdaService =
        getActivity().getSystemService("irda");
    Class<?> c = irdaService.getClass();
    // getMethod matches the exact parameter list, here a single String.
    Class<?>[] s = new Class[1];
    s[0] = String.class;
    try {
      // getMethod finds only public methods, inherited ones included. On failure the exception is
      // printed and writeIrsendMethod keeps its previous value, null on first use.
      writeIrsendMethod = c.getMethod("write_irsend", s);
    } catch (NoSuchMethodException e) {
      e.printStackTrace();
    }
  }

  /**
   * Only delegates to Fragment. rootView, flipButton and viewFlipper keep pointing at the old
   * views until the next onCreateView reassigns them.
   */
  @Override
  public void onDestroyView() {
    super.onDestroyView();
  }

  /**
   * Runs on every device at API 19 and above, regardless of the feature check; sendViaConsumerIr
   * uses the manager only when irSupported is true.
   */
  @TargetApi(23)
  public void initConsumerIr() {
    consumerIrManager = (ConsumerIrManager) getActivity().getSystemService(
        Context.CONSUMER_IR_SERVICE);
  }

  /**
   * Order matters here: irSupported is computed before the irda sender is chosen, and irCodes is
   * filled before the view is returned and can receive taps.
   */
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // attachToRoot is false because the fragment's container adds the returned view itself.
    rootView = inflater.inflate(R.layout.view_flipper, container, false);
    flipButton = rootView.findViewById(R.id.view_flipper_button);
    viewFlipper = rootView.findViewById(R.id.viewflipper);
    // Loads the platform's stock fade animations through the application context.
    fadeInAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(),
        android.R.anim.fade_in);
    fadeOutAnimation =
        AnimationUtils.loadAnimation(getContext().getApplicationContext(),
            android.R.anim.fade_out);

    // Each showNext fades the outgoing child out and the incoming one in.
    viewFlipper.setInAnimation(fadeInAnimation);
    viewFlipper.setOutAnimation(fadeOutAnimation);

    // Has its own listener, so it never reaches this fragment's onClick and needs no entry in
    // irCodes.
    flipButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // showNext wraps from the last child back to the first.
        viewFlipper.showNext();
      }
    });

    // At 19 and above, support means the package manager reports FEATURE_CONSUMER_IR; below 19, it
    // means a system service exists under the name "irda".
    irSupported = Build.VERSION.SDK_INT >= 19
        ? getActivity().getApplicationContext().getPackageManager()
            .hasSystemFeature(PackageManager.FEATURE_CONSUMER_IR)
        : getActivity().getSystemService("irda") != null;

    // Each lookup assumes the id exists in view_flipper; a missing id gives null, and the
    // setOnClickListener call further down would then throw.
    Button mute = rootView.findViewById(R.id.mute);

    Button buttonAnalogue = rootView.findViewById(R.id.powerOnOff);
    Button buttonHDMI = rootView.findViewById(R.id.buttonAV);

    Button button0 = rootView.findViewById(R.id.button0);
    Button button1 = rootView.findViewById(R.id.button1);
    Button button2 = rootView.findViewById(R.id.button2);
    Button button3 = rootView.findViewById(R.id.button3);
    Button button4 = rootView.findViewById(R.id.button4);
    Button button5 = rootView.findViewById(R.id.button5);
    Button button6 = rootView.findViewById(R.id.button6);
    Button button7 = rootView.findViewById(R.id.button7);
    Button button8 = rootView.findViewById(R.id.button8);
    Button button9 = rootView.findViewById(R.id.button9);

    Button index = rootView.findViewById(R.id.index);
    Button CH_list = rootView.findViewById(R.id.Ch_list);
    // VolumeUp holds the Ok_Up view, and its code is the one stored under R.id.Ok_Up; the
    // volume_UP view is VolUp.
    Button VolumeUp = rootView.findViewById(R.id.Ok_Up);
    Button VolUp = rootView.findViewById(R.id.volume_UP);
    Button ChUp = rootView.findViewById(R.id.channel_UP);

    Button OkLeft = rootView.findViewById(R.id.Ok_left);
    Button Ok = rootView.findViewById(R.id.Ok);

    Button OkRight = rootView.findViewById(R.id.Ok_right);
    Button VolDown = rootView.findViewById(R.id.volume_DOWN);

    Button ChDown = rootView.findViewById(R.id.channel_DOWN);
    Button OkDown = rootView.findViewById(R.id.OK_Down);

    Button Fullmode = rootView.findViewById(R.id.menu_full);

    Button Red = rootView.findViewById(R.id.red);
    Button Green = rootView.findViewById(R.id.green);
    Button Blue = rootView.findViewById(R.id.blue);
    Button Yellow = rootView.findViewById(R.id.yellow);

    // All 29 buttons share this fragment as listener. onClick tells them apart only through
    // irCodes.
    mute.setOnClickListener(this);
    buttonAnalogue.setOnClickListener(this);
    buttonHDMI.setOnClickListener(this);
    button0.setOnClickListener(this);
    button1.setOnClickListener(this);
    button2.setOnClickListener(this);
    button3.setOnClickListener(this);
    button4.setOnClickListener(this);
    button5.setOnClickListener(this);
    button6.setOnClickListener(this);
    button7.setOnClickListener(this);
    button8.setOnClickListener(this);
    button9.setOnClickListener(this);

    index.setOnClickListener(this);
    CH_list.setOnClickListener(this);
    VolumeUp.setOnClickListener(this);
    VolUp.setOnClickListener(this);

    ChUp.setOnClickListener(this);
    OkLeft.setOnClickListener(this);

    Ok.setOnClickListener(this);
    OkRight.setOnClickListener(this);
    VolDown.setOnClickListener(this);

    ChDown.setOnClickListener(this);
    OkDown.setOnClickListener(this);

    Fullmode.setOnClickListener(this);

    Red.setOnClickListener(this);
    Green.setOnClickListener(this);
    Blue.setOnClickListener(this);
    Yellow.setOnClickListener(this);

    // Load IR codes for each button.
    irCodes = new SparseArray<String>();

    // Each code is converted once here, with the unit chosen for this device and API level. A
    // fresh map replaces the old one each time the view is created. Every one of the 29 listened
    // ids gets an entry, so the null checks in the senders only matter for other ids.
    irCodes
        .put(R.id.powerOnOff,
            parseIrCode("0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 " +
                "0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 " +
                "0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 " +
                "0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 " +
                "0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 " +
                "0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 " +
                "0015 0689 0157 0056 0015 0E94"));

    // The third word here is 0023 where the power code has 0022; parseIrCode discards that word,
    // so it has no effect on the parsed string.
    irCodes
        .put(R.id.mute,
            parseIrCode("0000 006D 0023 0002 0155 00AA 0015 0015 0015 0015 " +
                "0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 " +
                "0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 " +
                "0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 " +
                "0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 " +
                "0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 " +
                "0015 0613 0155 0055 0015 0E60"));
    irCodes
        .put(R.id.buttonAV,
            parseIrCode("0000 006D 0022 0002 0155 00AA 0015 0015 0015 0015 " +
                "0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 " +
                "0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 " +
                "0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 " +
                "0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 " +
                "0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 " +
                "0015 0613 0155 0055 0015 0E60"));
    irCodes
        .put(R.id.button1,
            parseIrCode("0000 006D 0023 0002 0155 00AA 0015 0015 0015 0015 " +
                "0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 " +
                "0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 " +
                "0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 " +
                "0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 " +
                "0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 " +
                "0015 0613 0155 0055 0015 0E60"));
    irCodes
        .put(R.id.button2,
            parseIrCode("0000 006D 0023 0002 0155 00AA 0015 0015 0015 0015 " +
                "0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 " +
                "0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 " +
                "0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 " +
                "0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 " +
                "0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 " +
                "0015 0613 0155 0055 0015 0E60"));
    irCodes
        .put(R.id.button3,
            parseIrCode("0000 006D 0022 0002 0155 00AA 0015 0015 0015 0015 " +
                "0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 " +
                "0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 " +
                "0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 " +
                "0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 " +
                "0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 " +
                "0015 0613 0155 0055 0015 0E60"));
    irCodes
        .put(R.id.button4,
            parseIrCode("0000 006D 0022 0002 0155 00AA 0015 0015 0015 0015 " +
                "0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 " +
                "0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 " +
                "0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 " +
                "0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 " +
                "0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 " +
                "0015 0613 0155 0055 0015 0E60"));
    // The fourth word 0010 differs from the usual 0002 but is also dropped, so only the words
    // after the header shape the pattern.
    irCodes
        .put(R.id.button5,
            parseIrCode("0000 006D 0022 0010 0155 00AA 0015 0015 0015 0015 " +
                "0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 " +
                "0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 " +
                "0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 " +
                "0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 " +
                "0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 " +
                "0015 0613 0155 0055 0015 0E60"));
    irCodes
        .put(R.id.button6,
            parseIrCode("0000 006D 0022 0010 0155 00AA 0015 0015 0015 0015 " +
                "0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 " +
                "0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 " +
                "0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 " +
                "0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 " +
                "0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 " +
                "0015 0613 0155 0055 0015 0E5F"));
    irCodes
        .put(R.id.button7,
            parseIrCode("0000 006D 0022 0002 0155 00AA 0015 0015 0015 0015 " +
                "0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 " +
                "0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 " +
                "0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 " +
                "0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 " +
                "0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 " +
                "0015 0613 0155 0055 0015 0E60"));
    irCodes
        .put(R.id.button8,
            parseIrCode("0000 006D 0022 0002 0155 00AA 0015 0015 0015 0015 " +
                "0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 " +
                "0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 " +
                "0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 " +
                "0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 " +
                "0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 " +
                "0015 0613 0155 0055 0015 0E60"));
    irCodes
        .put(R.id.button9,
            parseIrCode("0000 006D 0022 0002 0155 00AA 0015 0015 0015 0015 " +
                "0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 " +
                "0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 " +
                "0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 " +
                "0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 " +
                "0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 " +
                "0015 0613 0155 0055 0015 0E60"));
    irCodes
        .put(R.id.button0,
            parseIrCode("0000 006D 0022 0002 0155 00AA 0015 0015 0015 0015 " +
                "0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 " +
                "0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 " +
                "0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 " +
                "0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 " +
                "0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 " +
                "0015 0613 0155 0055 0015 0E60"));

    // Words such as 0016 and 003F are each converted on their own, so 0016 becomes 22 or 572
    // depending on the unit chosen.
    irCodes
        .put(R.id.index,
            parseIrCode("0000 006D 0022 0002 0155 00AB 0016 0015 0016 0015 " +
                "0015 0016 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 " +
                "0016 003F 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 " +
                "0015 0015 0016 003F 0016 003F 0016 003F 0016 0015 0016 003F " +
                "0016 003F 0016 0015 0015 0040 0015 0015 0016 0015 0016 0015 " +
                "0016 003F 0016 0015 0015 0015 0016 003F 0016 0015 0016 003F " +
                "0016 064B 0156 0055 0016 0E41"));
    irCodes
        .put(R.id.Ch_list,
            parseIrCode("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 " +
                "0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 " +
                "0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F " +
                "0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F " +
                "0015 003F 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F " +
                "0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F " +
                "0015 0651 0156 0055 0015 0E4C"));

    irCodes
        .put(R.id.volume_UP,
            parseIrCode("0000 006D 0022 0002 0155 00AA 0015 0015 0015 0015 " +
                "0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 " +
                "0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 " +
                "0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 " +
                "0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 " +
                "0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 " +
                "0015 0613 0155 0055 0015 0E5E"));
    irCodes
        .put(R.id.volume_DOWN,
            parseIrCode("0000 006D 0022 0002 0155 00AA 0015 0015 0015 0015 " +
                "0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 " +
                "0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 " +
                "0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 " +
                "0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 " +
                "0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 " +
                "0015 0613 0155 0055 0015 0E5E"));

    irCodes
        .put(R.id.channel_UP,
            parseIrCode("0000 006D 002F 0002 0155 00AA 0015 0015 0015 0015 " +
                "0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 " +
                "0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 " +
                "0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 " +
                "0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 " +
                "0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 " +
                "0015 0613 0155 0055 0015 0E60"));
    irCodes
        .put(R.id.channel_DOWN,
            parseIrCode("0000 006D 0022 0002 0155 00AA 0015 0015 0015 0015 " +
                "0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 " +
                "0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 " +
                "0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 " +
                "0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 " +
                "0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 " +
                "0015 0613 0155 0055 0015 0E60"));

    irCodes
        .put(R.id.menu_full,
            parseIrCode("0000 006D 0022 0002 0157 00AB 0016 0015 0015 0015 " +
                "0016 0015 0016 0015 0015 0016 0015 0015 0016 0015 0016 0015 " +
                "0015 0040 0015 0015 0016 003F 0016 003F 0016 003F 0016 003F " +
                "0016 0015 0016 003F 0016 0015 0015 0040 0015 0015 0016 003F " +
                "0016 0015 0016 0015 0015 0016 0015 0015 0016 003F 0016 0015 " +
                "0016 003F 0016 0015 0015 0040 0015 0040 0015 0040 0015 0040 " +
                "0015 064C 0156 0055 0015 0E45"));

    irCodes
        .put(R.id.Ok,
            parseIrCode("0000 006D 0022 0002 0155 00AA 0015 0015 0015 0015 " +
                "0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 " +
                "0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 " +
                "0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 " +
                "0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 " +
                "0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 " +
                "0015 0660 0155 0055 0015 0E57"));

    irCodes
        .put(R.id.Ok_left,
            parseIrCode("0000 006D 0022 0002 0155 00AA 0015 0015 0015 0015 " +
                "0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 " +
                "0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 " +
                "0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 " +
                "0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 " +
                "0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 " +
                "0015 0660 0155 0055 0015 0E57"));

    // Both header words after the frequency, 0024 and 0015, are discarded by parseIrCode.
    irCodes
        .put(R.id.Ok_right,
            parseIrCode("0000 006D 0024 0015 0155 00AA 0015 0015 0015 0015 " +
                "0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 " +
                "0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 " +
                "0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 " +
                "0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 " +
                "0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 " +
                "0015 0660 0155 0055 0015 0E56"));

    irCodes
        .put(R.id.Ok_Up,
            parseIrCode("0000 006D 0030 0002 0155 00AA 0015 0015 0015 0015 " +
                "0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 " +
                "0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 " +
                "0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 " +
                "0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 " +
                "0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 " +
                "0015 0660 0155 0055 0015 0E57"));

    irCodes
        .put(R.id.OK_Down,
            parseIrCode("0000 006D 0022 0002 0155 00AA 0015 0015 0015 0015 " +
                "0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 " +
                "0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 " +
                "0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 " +
                "0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 " +
                "0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 " +
                "0015 0660 0155 0055 0015 0E57"));

    irCodes
        .put(R.id.red,
            parseIrCode("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 " +
                "0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 " +
                "0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 " +
                "0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 " +
                "0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 " +
                "0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 " +
                "0015 0651 0156 0055 0015 0E4C"));
    irCodes
        .put(R.id.green,
            parseIrCode("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 " +
                "0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 " +
                "0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F " +
                "0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F " +
                "0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F " +
                "0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F " +
                "0015 0651 0156 0055 0015 0E4C"));
    irCodes
        .put(R.id.blue,
            parseIrCode("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 " +
                "0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 " +
                "0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F " +
                "0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F " +
                "0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 " +
                "0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F " +
                "0015 0651 0156 0055 0015 0E4C"));
    irCodes
        .put(R.id.yellow,
            parseIrCode("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 " +
                "0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 " +
                "0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 " +
                "0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 " +
                "0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 " +
                "0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 " +
                "0015 0651 0156 0055 0015 0E4C"));

    // Repeats the API test. The irda setup runs only when a service was found, because initIrda
    // calls getClass on the service object.
    int sdkVersion = Build.VERSION.SDK_INT;
    if (sdkVersion >= 19) {
      initConsumerIr();
    } else if (sdkVersion < 19 && irSupported) {
      initIrda();
    }

    return rootView;
  }

  /**
   * Takes space-separated hex words. The first is ignored, the second gives the frequency, the
   * third and fourth are dropped, and each later word becomes one decimal pattern value.
   */
  protected String parseIrCode(String irCode) {
    // Copies into an ArrayList because Arrays.asList is fixed-size and the removals below need a
    // resizable list.
    ArrayList<String> irData =
        new ArrayList(Arrays.asList(irCode.split(" ")));
    // Drops the first word; its value is never read.
    irData.remove(0);
    // Parse frequency, used to fill the first item in the parsed array.
    int frequency = Integer.parseInt(irData.remove(0), 16);
    // With the frequency taken, two more words are removed unread, so the pattern length comes
    // from the words actually present and not from a count in the header. Input with fewer than
    // four words throws IndexOutOfBoundsException.
    irData.remove(0);
    irData.remove(0);

    // Convert the remaining hex values into the pulse pattern.
    for (int i = 0; i < irData.size(); ++i) {
      int value;
      // The unit is chosen at parse time from the API level. On 19 before 4.4.3 the raw count is
      // kept. On later 19 and above, and on the matched manufacturer below 19, it is multiplied by
      // 26. For 0x0157 that gives 343 or 8918. The early 19 branch is tested first, so the
      // matched manufacturer also gets raw counts there.
      if (IrTiming.takesCycleCounts()) {
        value = Integer.parseInt(irData.get(i), 16);
      } else if (Build.VERSION.SDK_INT >= 19
          || Build.MANUFACTURER.equalsIgnoreCase("HTC")) {
        value = Integer.parseInt(irData.get(i), 16) * 26;
      } else {
        // Below 19 on other devices the word becomes its unscaled decimal count, for example 21
        // for "0015", matching the decimal frequency that the irda path sends.
        value = Integer.parseInt(irData.get(i), 16);
      }
      // Replaces the hex word in place, so after the loop the list holds only decimal strings.
      irData.set(i, Integer.toString(value));
    }
    // Put the frequency at the first location of the ArrayList
    irData.add(0, Integer.toString(
        (int) (1000000 / ((double) frequency * 0.241246))));


    // The frequency inserted at index 0 above is 1000000 divided by the word times 0.241246,
    // truncated by the int cast. For 006D that is 109, 109 × 0.241246 = 26.2958, and 1000000 /
    // 26.2958 gives 38028. A 0000 word would divide by zero in double arithmetic, giving Infinity,
    // which the cast turns into Integer.MAX_VALUE.
    String irDataString = "";
    for (String s : irData) {
      // Appends a comma after every value, the last one too. sendViaConsumerIr relies on split
      // dropping that trailing empty element, while the irda path receives it unchanged.
      irDataString = irDataString + s + ",";
    }
    // Holds at least the frequency and its comma, even when no pattern words follow the header.
    return irDataString;
  }
}
