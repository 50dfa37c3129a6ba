/*
 * Stand-in for the phone's IR emitter (a device that can't be had here): the consumer_ir system
 * service behind ConsumerIrManager. It records each transmit (carrier frequency and pattern) and
 * logs it. The start runner and the tests register it as the "consumer_ir" service.
 */
package standin;

import android.hardware.IConsumerIrService;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class IrEmitter extends IConsumerIrService.Stub {

    /** One transmit: the carrier frequency in hertz and the on/off pattern in microseconds. */
    public static final class Frame {
        public final int frequency;
        public final int[] pattern;

        Frame(int frequency, int[] pattern) {
            this.frequency = frequency;
            this.pattern = pattern;
        }
    }

    public final List<Frame> frames = new ArrayList<>();

    @Override
    public boolean hasIrEmitter() {
        return true;
    }

    @Override
    public synchronized void transmit(String packageName, int carrierFrequency, int[] pattern) {
        frames.add(new Frame(carrierFrequency, pattern.clone()));
        Log.i("IrEmitter", "transmit " + carrierFrequency + " Hz " + Arrays.toString(pattern));
        System.out.println("IR " + carrierFrequency + " Hz, " + pattern.length + " durations: " + Arrays.toString(pattern));
    }

    @Override
    public int[] getCarrierFrequencies() {
        return new int[]{30000, 60000};
    }
}
