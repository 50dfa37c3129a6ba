package renlevia.universal.tv.remote.tvremote.control.pro;

import android.os.Build;

/** The one rule the IR remotes share for the unit of ConsumerIrManager.transmit's pattern. */
public final class IrTiming {
    private IrTiming() {
    }

    /**
     * True on API 19 releases before 4.4.3, whose transmit takes carrier-cycle counts; 4.4.3 and
     * later, API 20 and above take microseconds. A release without a patch number ("4.4") counts
     * as 4.4.0, and anything after the patch digits is ignored ("4.4.2_r1" is 4.4.2).
     */
    public static boolean takesCycleCounts() {
        if (Build.VERSION.SDK_INT != 19) {
            return false;
        }
        String[] parts = Build.VERSION.RELEASE.split("\\.");
        try {
            return parts.length < 3 || Integer.parseInt(parts[2].replaceAll("\\D.*", "")) < 3;
        } catch (NumberFormatException e) {
            return true;
        }
    }
}
