/*
 * Built by the adapter with true, 200 and a launch label after each successful launch.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.wifiremote.model;

public class PlaybackStatus {

    public PlaybackStatus(boolean success, int code, String message) {
    }
}
