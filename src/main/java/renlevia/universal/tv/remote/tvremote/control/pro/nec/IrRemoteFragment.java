/*
 * Shows a remote-control keypad laid out over the pages of a ViewFlipper and sends an infrared
 * code when a key is pressed. onCreateView inflates the layout, sets hasIrSupport from the SDK
 * level, makes this fragment the click listener for the keys, and fills codeMap by passing each
 * key's hex timing string through parseIrCode. It then sets up one sender. onClick picks the
 * sender by the same SDK 19 boundary: sendConsumerIr splits the stored string and calls
 * ConsumerIrManager, while sendLegacy passes the whole string to the reflected write_irsend
 * method. A click relies on onCreateView having run first, because codeMap, hasIrSupport and the
 * sender objects are all assigned there.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.nec;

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

public class IrRemoteFragment extends Fragment implements View.OnClickListener {
    /**
     * A boxed flag assigned in onCreateView, which initLegacyIr may clear when write_irsend is not
     * found; both send methods unbox it on every click.
     */
    Boolean hasIrSupport;
    /**
     * Keyed by view id; each value is the comma-separated decimal string returned by parseIrCode.
     * Registered keys with no entry, such as red, green, blue and yellow, get null from get, so
     * with IR support a press on them does nothing.
     */
    SparseArray<String> codeMap;
    /**
     * Assigned by initLegacyIr; together with writeIrsendMethod it is used only by sendLegacy,
     * below SDK 19.
     */
    Object irdaService;
    Method writeIrsendMethod;
    /**
     * Assigned by initConsumerIr on SDK 19 and above and used only by sendConsumerIr.
     */
    ConsumerIrManager consumerIrManager;
    Animation fadeInAnimation;
    Animation fadeOutAnimation;
    ViewFlipper flipper;
    Button flipButton;
    View rootView;

    /**Передающий ИК-сигнал через сервис irda */
    private void sendLegacy(View v) {
        // The stored value is already converted, so this method does no parsing beyond the lookup.
        String irCode = codeMap.get(v.getId());

        // hasIrSupport is set only in onCreateView, so a click assumes the view was created. With IR support
        // and no code for the id, nothing is sent and no toast appears.
        if (irCode != null && hasIrSupport) {
            try {
                // The whole string from parseIrCode, trailing comma included, goes to write_irsend
                // as its single String argument. Any failure is only printed, so the user sees
                // nothing.
                writeIrsendMethod.invoke(irdaService, irCode);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        } else if (!hasIrSupport)
            /*показ уведомлений*/Toast.makeText(getActivity().getApplicationContext(),getString(R.string.toast), Toast.LENGTH_LONG).show();
    }

    /**Передающий ИК-сигнал */
    @TargetApi(Build.VERSION_CODES.M)
    private void sendConsumerIr(View v) {
        String irCode = codeMap.get(v.getId());

        if (irCode != null && hasIrSupport) {
            // parseIrCode ends the string with a comma, and String.split drops the trailing empty
            // entry, so irData holds the leading value plus the timing values; for example
            // "40244,2496,624," splits into three entries.
            String irData[] = irCode.split(",");
            // Everything after the frequency is the pattern; for the 26-value codes in onCreateView that is
            // 26 entries.
            int pattern[] = new int[irData.length - 1];
            for (int i = 0; i < pattern.length; i++) {
                // The values are decimal here because parseIrCode has already converted them from
                // hex and applied the scale.
                pattern[i] = Integer.parseInt(irData[i + 1]);
                Log.d("PATTERN", irData[i + 1]);
            }

            try {
                // irData[0] is the value parseIrCode put first, 1000000 divided by its computed
                // frequency, and it is passed as the carrier frequency argument; the rest is the
                // alternating on/off pattern. An IllegalArgumentException from transmit is only
                // printed.
                consumerIrManager.transmit(Integer.parseInt(irData[0]),
                        pattern);
                Log.d("FREQ", irData[0]);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        } else if (!hasIrSupport)
            /*показ уведомлений*/Toast.makeText(getActivity().getApplicationContext(),getString(R.string.toast), Toast.LENGTH_LONG).show();
    }

    /**передающий поток информации, отличный от ConsumerIr*/
    public void initLegacyIr() {
        // Runs only below SDK 19 when the irda service exists. If write_irsend is not found the
        // exception is printed and hasIrSupport is cleared, so sendLegacy shows the toast.
        irdaService = getActivity().getSystemService("irda");
        // When called from onCreateView, irdaService is not null here, because below SDK 19
        // hasIrSupport is true only if getSystemService("irda") returned a service.
        Class cl = irdaService.getClass();
        Class paramTypes[] = new Class[1];
        paramTypes[0] = String.class;
        try {
            // Looks up a public method named write_irsend that takes one String; the Method is
            // kept in writeIrsendMethod and reused on every later click.
            writeIrsendMethod = cl.getMethod("write_irsend", paramTypes);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            hasIrSupport = false;
        }
    }

    @Override
    public void onDestroyView() {
        // Adds nothing to the base behaviour; the fields keep their references until the next
        // onCreateView overwrites them.
        super.onDestroyView();
    }

    /*инициируем поток Consumer Ir*/
    @TargetApi(Build.VERSION_CODES.M)
    public void initConsumerIr() {
        // This only fetches the service. Whether sending happens still depends on hasIrSupport,
        // which on SDK 19 and above comes from the consumer IR feature flag rather than from this
        // lookup.
        consumerIrManager = (ConsumerIrManager) getActivity().getSystemService(
                Context.CONSUMER_IR_SERVICE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment returns the view and the framework adds it to
        // the container.
        rootView = inflater.inflate(R.layout.view_flipper, container, false);

        // The flip button gets its own listener below and does not go through onClick; all the
        // other keys registered here share this fragment as their listener.
        flipButton = (Button) rootView.findViewById(R.id.view_flipper_button);
        flipper = (ViewFlipper) rootView.findViewById(R.id.viewflipper);

        // Loaded from the application context; both animations are reused for every page change of
        // the flipper.
        fadeInAnimation = AnimationUtils.loadAnimation(
                getContext().getApplicationContext(),
                android.R.anim.fade_in);
        fadeOutAnimation = AnimationUtils.loadAnimation(
                getContext().getApplicationContext(),
                android.R.anim.fade_out);


        flipper.setInAnimation(fadeInAnimation);
        flipper.setOutAnimation(fadeOutAnimation);
        // переключение страниц пульта с анимацией
        flipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // showNext moves forward one page and wraps back to the first child after the last
                // one.
                IrRemoteFragment.this.flipper.showNext();
            }
        });
//      регистрируем кнопки          //
        hasIrSupport = Build.VERSION.SDK_INT < 19
                ? getActivity().getSystemService("irda") != null
                : getActivity().getApplicationContext().getPackageManager()
                .hasSystemFeature(PackageManager.FEATURE_CONSUMER_IR);

        ((Button) rootView.findViewById(R.id.mute)).setOnClickListener(this);

        ((Button) rootView.findViewById(R.id.powerOnOff)).setOnClickListener(this);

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
        /*-------Код-проб-ON/OFF-------*/
        codeMap = new SparseArray<String>();
        // codeMap is rebuilt on every onCreateView call. parseIrCode reads the SDK level and the
        // manufacturer, so the stored strings already carry the device-specific scale.
        codeMap.put(R.id.powerOnOff,
                parseIrCode("0000 0067 0000 000D 0060 0018 0030 0018 0018 0018 0030 0018 0018 0018 0030 0018 0018 0018 0018 0018 0030 0018 0018 0018 0018 0018 0018 0018 0018 0422"));
        /*-------Код-пробы-Mute-------*/
        codeMap.put(R.id.mute,
                parseIrCode("0000 0067 0000 000D 0060 0018 0018 0018 0018 0018 0030 0018 0018 0018 0030 0018 0018 0018 0018 0018 0030 0018 0018 0018 0018 0018 0018 0018 0018 043B"));
        /*-------Код-пробы-AV/TV-------*/
        codeMap.put(R.id.buttonAV,
                parseIrCode("0000 0067 0000 000D 0060 0018 0030 0018 0018 0018 0030 0018 0018 0018 0018 0018 0030 0018 0018 0018 0030 0018 0018 0018 0018 0018 0018 0018 0018 0422"));
        /*-------Код-пробы-Button 1-------*/
        codeMap.put(R.id.button1,
                parseIrCode("0000 0067 0000 000D 0060 0018 0018 0018 0018 0018 0018 0018 0018 0018 0018 0018 0018 0018 0018 0018 0030 0018 0018 0018 0018 0018 0018 0018 0018 046B"));
        /*-------Код-пробы-Button 2-------*/
        codeMap.put(R.id.button2,
                parseIrCode("0000 0067 0000 000D 0060 0018 0030 0018 0018 0018 0018 0018 0018 0018 0018 0018 0018 0018 0018 0018 0030 0018 0018 0018 0018 0018 0018 0018 0018 0453"));
        /*-------Код-пробы-Button 3-------*/
        codeMap.put(R.id.button3,
                parseIrCode("0000 0067 0000 000D 0060 0018 0018 0018 0030 0018 0018 0018 0018 0018 0018 0018 0018 0018 0018 0018 0030 0018 0018 0018 0018 0018 0018 0018 0018 0453"));
        /*-------Код-пробы-Button 4-------*/
        codeMap.put(R.id.button4,
                parseIrCode("0000 0067 0000 000D 0060 0018 0030 0018 0030 0018 0018 0018 0018 0018 0018 0018 0018 0018 0018 0018 0030 0018 0018 0018 0018 0018 0018 0018 0018 043B"));
        /*-------Код-пробы-Button 5-------*/
        codeMap.put(R.id.button5,
                parseIrCode("0000 0067 0000 000D 0060 0018 0018 0018 0018 0018 0030 0018 0018 0018 0018 0018 0018 0018 0018 0018 0030 0018 0018 0018 0018 0018 0018 0018 0018 0453"));
        /*-------Код-пробы-Button 6-------*/
        codeMap.put(R.id.button6,
                parseIrCode("0000 0067 0000 000D 0060 0018 0030 0018 0018 0018 0030 0018 0018 0018 0018 0018 0018 0018 0018 0018 0030 0018 0018 0018 0018 0018 0018 0018 0018 043B"));
        /*-------Код-пробы-Button 7-------*/
        codeMap.put(R.id.button7,
                parseIrCode("0000 0067 0000 000D 0060 0018 0018 0018 0030 0018 0030 0018 0018 0018 0018 0018 0018 0018 0018 0018 0030 0018 0018 0018 0018 0018 0018 0018 0018 043B"));
        /*-------Код-пробы-Button 8-------*/
        codeMap.put(R.id.button8,
                parseIrCode("0000 0067 0000 000D 0060 0018 0030 0018 0030 0018 0030 0018 0018 0018 0018 0018 0018 0018 0018 0018 0030 0018 0018 0018 0018 0018 0018 0018 0018 0422"));
        /*-------Код-пробы-Button 9-------*/
        codeMap.put(R.id.button9,
                parseIrCode("0000 0067 0000 000D 0060 0018 0018 0018 0018 0018 0018 0018 0030 0018 0018 0018 0018 0018 0018 0018 0030 0018 0018 0018 0018 0018 0018 0018 0018 0453"));
        /*-------Код-пробы-Button 0-------*/
        codeMap.put(R.id.button0,
                parseIrCode("0000 0067 0000 000D 0060 0018 0030 0018 0018 0018 0018 0018 0030 0018 0018 0018 0018 0018 0018 0018 0030 0018 0018 0018 0018 0018 0018 0018 0018 043B"));
        /*-------Код-пробы-INDEX-------*/
        codeMap.put(R.id.index,
                parseIrCode("0000 0067 0000 000D 0060 0018 0018 0018 0030 0018 0018 0018 0030 0018 0018 0018 0018 0018 0018 0018 0030 0018 0018 0018 0018 0018 0018 0018 0018 043A"));
        /*-------Код-пробы-CH/list-------*/
        codeMap.put(R.id.Ch_list,
                parseIrCode("0000 0067 0000 000D 0060 0018 0030 0018 0030 0018 0030 0018 0030 0018 0030 0018 0030 0018 0030 0018 0030 0018 0018 0018 0018 0018 0018 0018 0018 03C2"));
        /*-------Код-пробы-VOL-UP-------*/
        codeMap.put(R.id.volume_UP,
                parseIrCode("0000 0067 0000 000D 0060 0018 0018 0018 0030 0018 0018 0018 0018 0018 0030 0018 0018 0018 0018 0018 0030 0018 0018 0018 0018 0018 0018 0018 0018 043B"));
        /*-------Код-пробы-VOL-DOWN-------*/
        codeMap.put(R.id.volume_DOWN,
                parseIrCode("0000 0067 0000 000D 0060 0018 0030 0018 0030 0018 0018 0018 0018 0018 0030 0018 0018 0018 0018 0018 0030 0018 0018 0018 0018 0018 0018 0018 0018 0422"));
        /*-------Код-пробы-CH-UP-------*/
        codeMap.put(R.id.channel_UP,
                parseIrCode("0000 0067 0000 000D 0060 0018 0018 0018 0018 0018 0018 0018 0018 0018 0030 0018 0018 0018 0018 0018 0030 0018 0018 0018 0018 0018 0018 0018 0018 0453"));
        /*-------Код-пробы-CH-DOWN-------*/
        codeMap.put(R.id.channel_DOWN,
                parseIrCode("0000 0067 0000 000D 0060 0018 0030 0018 0018 0018 0018 0018 0018 0018 0030 0018 0018 0018 0018 0018 0030 0018 0018 0018 0018 0018 0018 0018 0018 043B"));

        // Each string here has four header tokens followed by 26 timing tokens, so parseIrCode
        // returns one leading value plus 26 pattern values.
        codeMap.put(R.id.menu_full,
                parseIrCode("0000 0067 0000 000D 0060 0018 0018 0018 0018 0018 0018 0018 0018 0018 0018 0018 0030 0018 0030 0018 0030 0018 0018 0018 0018 0018 0018 0018 0018 043A"));
        /*-------Код-пробы-OK-------*/
        codeMap.put(R.id.Ok,
                parseIrCode("0000 0067 0000 000D 0060 0018 0030 0018 0018 0018 0030 0018 0018 0018 0018 0018 0030 0018 0030 0018 0030 0018 0018 0018 0018 0018 0018 0018 0018 040B"));
        /*-------Код-пробы-OK_left-------*/
        codeMap.put(R.id.Ok_left,
                parseIrCode("0000 0067 0000 000D 0060 0018 0018 0018 0018 0018 0030 0018 0018 0018 0030 0018 0030 0018 0018 0018 0030 0018 0018 0018 0018 0018 0018 0018 0018 0422"));
        /*-------Код-пробы-OK_right-------*/
        codeMap.put(R.id.Ok_right,
                parseIrCode("0000 0067 0000 000D 0060 0018 0030 0018 0030 0018 0018 0018 0018 0018 0030 0018 0030 0018 0018 0018 0030 0018 0018 0018 0018 0018 0018 0018 0018 040A"));
        /*-------Код-пробы-OK_UP-------*/
        codeMap.put(R.id.Ok_Up,
                parseIrCode("0000 0067 0000 000D 0060 0018 0018 0018 0018 0018 0030 0018 0018 0018 0030 0018 0030 0018 0030 0018 0030 0018 0018 0018 0018 0018 0018 0018 0018 040B"));
        /*-------Код-пробы-OK_Down-------*/
        codeMap.put(R.id.OK_Down,
                parseIrCode("0000 0067 0000 000D 0060 0018 0030 0018 0018 0018 0030 0018 0018 0018 0030 0018 0030 0018 0030 0018 0030 0018 0018 0018 0018 0018 0018 0018 0018 03F2"));

        // Начиная с 4.4 используем ConsumerIrManager,
        // на более старых устройствах с ИК-портом - сервис irda
        if (Build.VERSION.SDK_INT >= 19) {
            // Uses the same SDK 19 boundary as onClick, so the sender chosen there has had its
            // setup. Below 19 without the irda service neither runs and sendLegacy only shows the
            // toast.
            initConsumerIr();
        } else if (Build.VERSION.SDK_INT < 19 && hasIrSupport)
            initLegacyIr();

        // By this point codeMap and the chosen sender are ready, so clicks that arrive once the
        // view is shown can be handled.
        return rootView;

    }

    @Override
    public void onClick(View v) {

        // Must match the boundary in onCreateView: sendConsumerIr needs consumerIrManager and sendLegacy
        // needs the reflected method.
        if (Build.VERSION.SDK_INT >= 19) {
            sendConsumerIr(v);
        } else if (Build.VERSION.SDK_INT < 19)
            sendLegacy(v);
    }

    /**Разделяем все тексты и преобразовываем их в числовой код для ConsumerIr*/
    protected String parseIrCode(String irString) {
        /**-------s-c-a-l-e------*/
        int scale;
        // Applied only to the second token's value; the timing tokens are multiplied by scale
        // instead.
        double scaleCoefficient = 0.241246;
        double frequency;
        double irLen;
        /**-------str-a-r-r-a-y------*/
        List<String> intStringList = new ArrayList<String>(Arrays.asList(irString.split(" ")));//Delete space from line
        // Удалить первый элемент, игнорируется позже
        intStringList.remove(0);
        //Второй элемент задаёт частоту несущей,
        //остальные значения умножаются на коэффициент шкалы
        frequency = Double.parseDouble(Integer.toString(Integer.parseInt(
                intStringList.remove(0),16)))*scaleCoefficient;
        intStringList.remove(0); //Удаление двух элементов
        intStringList.remove(0); //с количеством пар
        // The loop covers only the timing tokens, because the four header tokens have already been
        // removed.
        for (int i = 0; i < intStringList.size(); i++) {//Для всех элементов массива
            int sdk = Build.VERSION.SDK_INT;
            // The scale depends only on the device, not on i. KitKat before 4.4.3 keeps the raw
            // counts; KitKat from 4.4.3 or later, or an HTC device below KitKat, multiplies each by
            // 26; other devices below KitKat keep the raw counts too.
            if(IrTiming.takesCycleCounts()) {
                scale = 1;
            } else if (sdk >= Build.VERSION_CODES.KITKAT || Build.MANUFACTURER
                    .equalsIgnoreCase("HTC")) {
                scale = Integer.parseInt("26");
            } else scale = 1;
            // Each token is read as hex and written back as decimal times scale: 0018 becomes 24,
            // or 624 when scale is 26, and 0060 becomes 96, or 2496.
            intStringList.set(i, Integer.toString(scale
                    * Integer.parseInt(intStringList.get(i), 16)));
        }
        // With the 0067 token, frequency is 103 * 0.241246 = 24.848338, and irLen is 1000000 /
        // 24.848338, about 40244.1.
        irLen = 1000000/frequency;
        // The cast truncates, so 40244.1 becomes 40244, which is placed ahead of the timing
        // values.
        intStringList.add(0, Integer.toString((int) irLen));//преобразовать float в int и вставить частоту в начало массива
        // Every value, the last one included, is followed by a comma, so the result always ends
        // with one; sendConsumerIr depends on split dropping that trailing empty entry.
        String code = "";
        for (String s : intStringList) {
            code += s+ ",";
        }
        // Здесь возвращается строка формата для ConsumerIR
        return code;
    }
}
