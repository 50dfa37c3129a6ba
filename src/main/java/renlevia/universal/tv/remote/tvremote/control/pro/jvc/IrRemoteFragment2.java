/*
 * Shows a TV remote layout inside a ViewFlipper and sends a stored infrared pattern when a key is
 * tapped. onCreateView inflates the layout and decides hasIrEmitter. It then wires each key to
 * onClick, fills irCodes with strings built by buildTransmitPattern, and prepares the sender that
 * suits the SDK level. onClick sends a tap to transmitViaConsumerIr on API 19 and above, or to
 * sendViaReflection below it, and both look up the tapped view's id in irCodes. The fields set in
 * onCreateView are shared by both senders, so they must all be assigned before the first tap can
 * be handled.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.jvc;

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

/** Provides the IR remote control UI for JVC TVs. */
public class IrRemoteFragment2 extends Fragment implements View.OnClickListener {

  /**
   * Assigned only on API 19 and above, by initConsumerIr; transmitViaConsumerIr relies on it being
   * non-null there.
   */
  ConsumerIrManager consumerIrManager;
  /**
   * The "irda" system service object, fetched only below API 19 and only when hasIrEmitter was
   * true at setup.
   */
  Object irService;
  /**
   * The write_irsend(String) method found on irService by reflection; it stays null if the lookup
   * fails.
   */
  Method writeIrsendMethod;
  /**
   * Maps a button's view id to its pattern string in "frequency,duration,...," form. Ids without
   * an entry make both senders send nothing.
   */
  SparseArray<String> irCodes;
  /**
   * A boxed Boolean, so it is null until onCreateView assigns it; initLegacyIr may later set it to
   * false.
   */
  Boolean hasIrEmitter;
  View rootView;
    Button flipperButton;
    ViewFlipper viewFlipper;
    Animation fadeInAnimation;
    Animation fadeOutAnimation;


    /**
     * Below API 19 the whole comma-separated pattern string is handed to write_irsend as it is,
     * without parsing. A key with no entry in irCodes sends nothing and shows no toast when an
     * emitter is present.
     */
    private void sendViaReflection(View v) {
    String irData = irCodes.get(v.getId());
    if (irData != null && hasIrEmitter) {
      try {
        // Reflection failures and exceptions thrown inside the service are only printed, so a
        // failed send gives the user no feedback.
        writeIrsendMethod.invoke(irService, irData);
      } catch (IllegalArgumentException e) {
        e.printStackTrace();
      } catch (IllegalAccessException e) {
        e.printStackTrace();
      } catch (InvocationTargetException e) {
        e.printStackTrace();
      }
    } else if (!hasIrEmitter) {
      Toast.makeText(
              getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG)
              .show();
    }
  }

  @TargetApi(Build.VERSION_CODES.M)
  private void transmitViaConsumerIr(View v) {
    // This is the API 19+ path. It has to split the stored string back into the carrier frequency
    // and the duration array that ConsumerIrManager.transmit expects.
    String irData = irCodes.get(v.getId());
    if (irData != null && hasIrEmitter) {
      // buildTransmitPattern ends the string with a comma, but split drops trailing empty strings.
      // So pattern[0] is the frequency and every later element is a duration.
      String[] pattern = irData.split(",");
      // The array is one shorter than the split result because the frequency is taken out. For
      // example, "41451,520,1040," splits into three parts and yields the durations {520, 1040}.
      int[] irPattern = new int[pattern.length - 1];
      for (int i = 0; i < irPattern.length; i++) {
        irPattern[i] = Integer.parseInt(pattern[i + 1]);
        Log.d("PATTERN", pattern[i + 1]);
      }
      try {
        // transmit takes the frequency in hertz and alternating on/off durations. The catch covers
        // an IllegalArgumentException from transmit and a NumberFormatException from parsing the
        // frequency here. Duration parsing happens earlier, outside the try.
        consumerIrManager.transmit(Integer.parseInt(pattern[0]), irPattern);
        Log.d("FREQ", pattern[0]);

      } catch (IllegalArgumentException e) {
        e.printStackTrace();
      }
    } else if (!hasIrEmitter) {
      Toast.makeText(
              getActivity().getApplicationContext(), getString(R.string.toast), Toast.LENGTH_LONG)
              .show();
    }
  }

  /**
   * Looks up write_irsend(String) on the "irda" service by reflection. If the method is absent,
   * writeIrsendMethod stays null and hasIrEmitter becomes false.
   */
  public void initLegacyIr() {
    // onCreateView calls this only below API 19 and only when hasIrEmitter is true. On that path
    // hasIrEmitter means this same service was non-null, so getClass does not hit a null service.
    irService = getActivity().getSystemService("irda");
    Class<?> irServiceClass = irService.getClass();
    Class<?>[] writeIrsendTypes = new Class<?>[] {String.class};
    try {
      writeIrsendMethod = irServiceClass.getMethod("write_irsend", writeIrsendTypes);
    } catch (NoSuchMethodException e) {
      e.printStackTrace();
      // Clearing the flag sends later taps in sendViaReflection to the toast branch instead of
      // invoking a null Method.
      hasIrEmitter = false;
    }
  }

  @TargetApi(Build.VERSION_CODES.M)
  public void initConsumerIr() {
    // This is the only place consumerIrManager is assigned. onCreateView calls it on API 19 and
    // above before returning the view.
    consumerIrManager =
        (ConsumerIrManager) getActivity().getSystemService(Context.CONSUMER_IR_SERVICE);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // attachToRoot is false because the fragment framework adds the returned view to the container
    // itself.
    rootView = inflater.inflate(R.layout.view_flipper, container, false);

    flipperButton = (Button) rootView.findViewById(R.id.view_flipper_button);


      // The flipper button is the only control here that does not go through onClick. It steps the
      // ViewFlipper to its next child with fade animations, and ViewFlipper wraps back to the
      // first child after the last.
      viewFlipper = (ViewFlipper) rootView.findViewById(R.id.viewflipper);
      fadeInAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(),
              android.R.anim.fade_in);
      fadeOutAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(),
              android.R.anim.fade_out);
      viewFlipper.setInAnimation(fadeInAnimation);
      viewFlipper.setOutAnimation(fadeOutAnimation);
      flipperButton.setOnClickListener(new View.OnClickListener() {

          @Override
          public void onClick(View v) {

              viewFlipper.showNext();
          }
      });
    // Set before onCreateView returns. Both senders unbox it, so no click may reach them while it
    // is still null. Below 19 the feature is never reported, so the "irda" service counts.
    hasIrEmitter =
        android.os.Build.VERSION.SDK_INT >= 19
            ? getActivity()
                .getApplicationContext()
                .getPackageManager()
                .hasSystemFeature(PackageManager.FEATURE_CONSUMER_IR)
            : getActivity().getSystemService("irda") != null;
    // Every key below registers this fragment as its listener, so all taps reach onClick. That
    // method tells the keys apart only through the irCodes lookup by view id.
    Button muteButton = (Button) rootView.findViewById(R.id.mute);
    muteButton.setOnClickListener(this);
      Button power = (Button) rootView.findViewById(R.id.powerOnOff);
      power.setOnClickListener(this);
      Button av = (Button) rootView.findViewById(R.id.buttonAV);
      av.setOnClickListener(this);
      Button button0 = (Button) rootView.findViewById(R.id.button0);
      button0.setOnClickListener(this);
      Button button1 = (Button) rootView.findViewById(R.id.button1);
      button1.setOnClickListener(this);
      Button button2 = (Button) rootView.findViewById(R.id.button2);
      button2.setOnClickListener(this);
      Button button3 = (Button) rootView.findViewById(R.id.button3);
      button3.setOnClickListener(this);
      Button button4 = (Button) rootView.findViewById(R.id.button4);
      button4.setOnClickListener(this);
      Button button5 = (Button) rootView.findViewById(R.id.button5);
      button5.setOnClickListener(this);
      Button button6 = (Button) rootView.findViewById(R.id.button6);
      button6.setOnClickListener(this);
      Button button7 = (Button) rootView.findViewById(R.id.button7);
      button7.setOnClickListener(this);
      Button button8 = (Button) rootView.findViewById(R.id.button8);
      button8.setOnClickListener(this);
      Button button9 = (Button) rootView.findViewById(R.id.button9);
      button9.setOnClickListener(this);
      Button index = (Button) rootView.findViewById(R.id.index);
      index.setOnClickListener(this);
      Button chList = (Button) rootView.findViewById(R.id.Ch_list);
      chList.setOnClickListener(this);
      Button volUP = (Button) rootView.findViewById(R.id.Ok_Up);
      volUP.setOnClickListener(this);
      Button Vol_UP = (Button) rootView.findViewById(R.id.volume_UP);
      Vol_UP.setOnClickListener(this);
      Button ch_UP = (Button) rootView.findViewById(R.id.channel_UP);
      ch_UP.setOnClickListener(this);
      Button okLeft = (Button) rootView.findViewById(R.id.Ok_left);
      okLeft.setOnClickListener(this);
      Button ok = (Button) rootView.findViewById(R.id.Ok);
      ok.setOnClickListener(this);
      Button okRight = (Button) rootView.findViewById(R.id.Ok_right);
      okRight.setOnClickListener(this);
      Button volDown = (Button) rootView.findViewById(R.id.volume_DOWN);
      volDown.setOnClickListener(this);
      Button channelDown = (Button) rootView.findViewById(R.id.channel_DOWN);
      channelDown.setOnClickListener(this);
      Button okDown = (Button) rootView.findViewById(R.id.OK_Down);
      okDown.setOnClickListener(this);
      Button menu = (Button) rootView.findViewById(R.id.menu_full);
      menu.setOnClickListener(this);
      Button red = (Button) rootView.findViewById(R.id.red);
      red.setOnClickListener(this);
      Button green = (Button) rootView.findViewById(R.id.green);
      green.setOnClickListener(this);
      Button blue = (Button) rootView.findViewById(R.id.blue);
      blue.setOnClickListener(this);
      Button yellow = (Button) rootView.findViewById(R.id.yellow);
      yellow.setOnClickListener(this);





    // The table is rebuilt on every onCreateView. Each string is converted when it is built, based
    // on the current SDK level and maker, so the stored values are already in the form the senders
    // pass on.
    irCodes = new SparseArray<String>();
    irCodes.put(
        R.id.powerOnOff,
        buildTransmitPattern(
            "0000 006d 0001 0011 0140 009e 0014 003c 0014 003c 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 003c 0014 003c 0014 003c 0014 0014 0014 003c 0014 0014 0014 0014 0014 0014 0014 0379"));
    irCodes.put(
        R.id.mute,
        buildTransmitPattern(
            "0000 006d 0001 0011 0140 009e 0014 003c 0014 003c 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 003c 0014 003c 0014 003c 0014 0014 0014 0014 0014 0014 0014 0379"));
      irCodes.put(
              R.id.buttonAV,
              buildTransmitPattern(
                      "0000 006d 0001 0011 0140 009e 0014 003c 0014 003c 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 003c 0014 003c 0014 0014 0014 0014 0014 003c 0014 0014 0014 0014 0014 0014 0014 0379"));
      irCodes.put(
              R.id.button1,
              buildTransmitPattern(
                      "0000 006d 0001 0011 0140 009e 0014 003c 0014 003c 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 003c 0014 0014 0014 0014 0014 0014 0014 0014 0014 003c 0014 0014 0014 0014 0014 0379"));
      irCodes.put(
              R.id.button2,
              buildTransmitPattern(
                      "0000 006d 0001 0011 0140 009e 0014 003c 0014 003c 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 003c 0014 0014 0014 0014 0014 0014 0014 003c 0014 0014 0014 0014 0014 0379"));
      irCodes.put(
              R.id.button3,
              buildTransmitPattern(
                      "0000 006d 0001 0011 0140 009e 0014 003c 0014 003c 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 003c 0014 003c 0014 0014 0014 0014 0014 0014 0014 003c 0014 0014 0014 0014 0014 0379"));
      irCodes.put(
              R.id.button4,
              buildTransmitPattern(
                      "0000 006d 0001 0011 0140 009e 0014 003c 0014 003c 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 003c 0014 0014 0014 0014 0014 003c 0014 0014 0014 0014 0014 0379"));
      irCodes.put(
              R.id.button5,
              buildTransmitPattern(
                      "0000 006d 0001 0011 0140 009e 0014 003c 0014 003c 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 003c 0014 0014 0014 003c 0014 0014 0014 0014 0014 003c 0014 0014 0014 0014 0014 0379"));
      irCodes.put(
              R.id.button6,
              buildTransmitPattern(
                      "0000 006d 0001 0011 0140 009e 0014 003c 0014 003c 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 003c 0014 003c 0014 0014 0014 0014 0014 003c 0014 0014 0014 0014 0014 0379"));
      irCodes.put(
              R.id.button7,
              buildTransmitPattern(
                      "0000 006d 0001 0011 0140 009e 0014 003c 0014 003c 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 003c 0014 003c 0014 003c 0014 0014 0014 0014 0014 003c 0014 0014 0014 0014 0014 0379"));
      irCodes.put(
              R.id.button8,
              buildTransmitPattern(
                      "0000 006d 0001 0011 0140 009e 0014 003c 0014 003c 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 003c 0014 0014 0014 003c 0014 0014 0014 0014 0014 0379"));
      irCodes.put(
              R.id.button9,
              buildTransmitPattern(
                      "0000 006d 0001 0011 0140 009e 0014 003c 0014 003c 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 003c 0014 0014 0014 0014 0014 003c 0014 0014 0014 003c 0014 0014 0014 0014 0014 0379"));
      irCodes.put(
              R.id.button0,
              buildTransmitPattern(
                      "0000 006d 0001 0011 0140 009e 0014 003c 0014 003c 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 003c 0014 0014 0014 0014 0014 0379"));
      irCodes.put(
              R.id.index,
              buildTransmitPattern(
                      "0000 006d 0001 0011 0140 009e 0014 003c 0014 003c 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 003c 0014 003c 0014 003c 0014 0014 0014 003c 0014 003c 0014 003c 0014 0014 0014 0379"));
      irCodes.put(
              R.id.Ch_list,
              buildTransmitPattern(
                      "0000 006d 0001 0011 0140 009e 0014 003c 0014 003c 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 003c 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0379"));
      irCodes.put(
              R.id.volume_UP,
              buildTransmitPattern(
                      "0000 006d 0001 0011 0140 009e 0014 003c 0014 003c 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 003c 0014 003c 0014 003c 0014 003c 0014 0014 0014 0014 0014 0014 0014 0379"));
      irCodes.put(
              R.id.Ok_Up,
              buildTransmitPattern(
                      "0000 006d 0001 0011 0140 009e 0014 003c 0014 003c 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 003c 0014 003c 0014 003c 0014 003c 0014 003c 0014 0014 0014 0379"));
      irCodes.put(
              R.id.channel_UP,
              buildTransmitPattern(
                      "0000 006c 0001 0011 0140 009e 0015 003b 0015 003b 0015 0013 0015 0013 0015 0013 0015 0013 0015 0013 0015 0013 0015 003b 0015 0013 0015 0013 0015 003b 0015 003b 0015 0013 0015 0013 0015 0013 0015 0364"));
      irCodes.put(
              R.id.Ok_left,
              buildTransmitPattern(
                      "0000 006d 0001 0011 0140 009e 0014 003c 0014 003c 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 003c 0014 003c 0014 0014 0014 003c 0014 003c 0014 0014 0014 003c 0014 0014 0014 0379"));
      irCodes.put(
              R.id.Ok_right,
              buildTransmitPattern(
                      "0000 006d 0001 0011 0140 009e 0014 003c 0014 003c 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 003c 0014 0014 0014 003c 0014 003c 0014 0014 0014 003c 0014 0014 0014 0379"));
      irCodes.put(
              R.id.volume_DOWN,
              buildTransmitPattern(
                      "0000 006d 0001 0011 0140 009e 0014 003c 0014 003c 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 003c 0014 003c 0014 003c 0014 003c 0014 003c 0014 0014 0014 0014 0014 0014 0014 0379"));
      irCodes.put(
              R.id.OK_Down,
              buildTransmitPattern(
                      "0000 006d 0001 0011 0140 009e 0014 003c 0014 003c 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 003c 0014 003c 0014 0014 0014 003c 0014 003c 0014 003c 0014 003c 0014 0014 0014 0379"));
      irCodes.put(
              R.id.channel_DOWN,
              buildTransmitPattern(
                      "0000 006c 0001 0011 0140 009e 0015 003b 0015 003b 0015 0013 0015 0013 0015 0013 0015 0013 0015 0013 0015 0013 0015 0013 0015 0013 0015 0013 0015 003b 0015 003b 0015 0013 0015 0013 0015 0013 0015 038f"));
      irCodes.put(
              R.id.menu_full,
              buildTransmitPattern(
                      "0000 006c 0001 0011 0140 009e 0015 003b 0015 003b 0015 0013 0015 0013 0015 0013 0015 0013 0015 0013 0015 0013 0015 0013 0015 003b 0015 0013 0015 003b 0015 003b 0015 003b 0015 003b 0015 0013 0015 0316"));
      irCodes.put(
              R.id.red,
              buildTransmitPattern(
                      "0000 006d 0001 0011 0140 009e 0014 003c 0014 003c 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 003c 0014 003c 0014 0014 0014 0014 0014 003c 0014 003c 0014 003c 0014 0379"));
      irCodes.put(
              R.id.green,
              buildTransmitPattern(
                      "0000 006c 0001 0011 0143 00a0 0014 003d 0014 003d 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 0014 003d 0014 003d 0014 0014 0014 0014 0014 0014 0014 003d 0014 003d 0014 003d 0014 0382"));
      irCodes.put(
              R.id.blue,
              buildTransmitPattern(
                      "0000 006c 0001 0011 0140 009e 0015 003b 0015 003b 0015 0013 0015 0013 0015 0013 0015 0013 0015 0013 0015 0013 0015 0013 0015 0013 0015 003b 0015 003b 0015 003b 0015 003b 0015 0013 0015 0013 0015 033e"));
      irCodes.put(
              R.id.yellow,
              buildTransmitPattern(
                      "0000 006c 0001 0011 0140 009e 0015 003b 0015 003b 0015 0013 0015 0013 0015 0013 0015 0013 0015 0013 0015 0013 0015 0013 0015 0013 0015 0013 0015 0013 0015 0013 0015 0013 0015 0013 0015 0013 0015 03dc"));

    // This step comes after irCodes is filled and before the view is returned. If the emitter
    // check was false below API 19, neither init runs, and the senders only show the toast.
    if (android.os.Build.VERSION.SDK_INT >= 19) {
      initConsumerIr();
    } else if (android.os.Build.VERSION.SDK_INT < 19 && hasIrEmitter) {
      initLegacyIr();
    }

    return rootView;
  }

  @Override
  public void onClick(View v) {
    // The branch uses the same API 19 split as onCreateView, so each path reaches the sender whose
    // init has already run.
    if (android.os.Build.VERSION.SDK_INT >= 19) {
      transmitViaConsumerIr(v);
    } else if (android.os.Build.VERSION.SDK_INT < 19) {
      sendViaReflection(v);
    }
  }

  /** Converts a Pronto hex code into "frequency,duration,duration,..." form. */
  protected String buildTransmitPattern(String nec1string) {
    // The list is copied into an ArrayList because the list from Arrays.asList does not support
    // remove.
    List<String> nec1 = new ArrayList<String>(Arrays.asList(nec1string.split(" ")));
    // In the Pronto layout the first word is dropped, the second gives the carrier, and the third
    // and fourth are the burst-pair counts, which are skipped. Only the duration words are left
    // for the loop.
    nec1.remove(0);
    // The carrier word is read as hex and turned into hertz, then cut to an int. For example, a
    // word of 0064 is 100, 100 × 0.241246 is 24.1246, and 1,000,000 / 24.1246 comes to about
    // 41451.
    int frequency = (int) (1E06 / (Integer.parseInt(nec1.remove(0), 16) * 0.241246));
    nec1.remove(0);
    nec1.remove(0);
    // Each remaining hex duration word is replaced in place by a decimal string. Whether it is
    // scaled depends on the branch chosen below.
    for (int i = 0; i < nec1.size(); i++) {
      // On API 19 releases 4.4 to 4.4.2 durations stay as plain decimal counts, so 0x0014 becomes
      // "20".
      if (IrTiming.takesCycleCounts()) {
        // The condition comes from IrTiming. When it holds, the word is written as its plain
        // decimal value even on API 19+.
        nec1.set(i, Integer.toString(Integer.parseInt(nec1.get(i), 16)));
      } else if (android.os.Build.VERSION.SDK_INT >= 19
          || Build.MANUFACTURER.equalsIgnoreCase("HTC")) {
        // On later API 19+ releases, or on HTC below 19, each count is scaled by 26, so 0x0014
        // becomes 520 and 0x0140 becomes 8320. Below 19 on other makers the words become plain
        // decimal counts as well.
        nec1.set(i, Integer.toString(Integer.parseInt(nec1.get(i), 16) * 26));
      } else {
        // This branch is the same conversion as the first, without scaling.
        nec1.set(i, Integer.toString(Integer.parseInt(nec1.get(i), 16)));
      }
    }
    // The frequency goes in at index 0 after the loop, so the duration conversion never touches
    // it. transmitViaConsumerIr later reads it back as pattern[0].
    nec1.add(0, Integer.toString(frequency));
    // Each value is followed by a comma, including the last. For example, frequency 41451 with
    // durations 20 and 40 becomes "41451,20,40," when unscaled, or "41451,520,1040," when scaled
    // by 26.
    String buildString = new String();
    for (String s : nec1) {
      buildString += s + ",";
    }
    // Below API 19 this exact string, trailing comma included, is what write_irsend receives.
    return buildString;
  }
}
