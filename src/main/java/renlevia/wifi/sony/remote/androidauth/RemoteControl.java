package renlevia.wifi.sony.remote.androidauth;

import renlevia.android.smarttv.wifi.remote.tvremote.androidauth.InputEventListener;

/** What the screen sends through the remote session: text input, key events and voice. */
public interface RemoteControl extends InputEventListener {
    /** action is KeyEvent.ACTION_DOWN or ACTION_UP. */
    void sendKeyCode(int keyCode, int action);

    boolean isVoiceActive();

    void startVoice();

    void stopVoice();
}
