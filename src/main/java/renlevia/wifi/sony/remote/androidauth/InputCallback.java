/*
 * Declares one contract that mixes two kinds of method. The on... methods, openSession,
 * closeSession and onNotify report incoming events: text composing or committing, key events,
 * editor start, custom data, completions, session lifecycle and device build info. The methods
 * from setEnabled down push state or data outward. setCallback registers the CommandResult that
 * receives results.
 */
package renlevia.wifi.sony.remote.androidauth;

import android.os.Bundle;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.ExtractedText;

import java.util.Map;

public interface InputCallback {
    void onInputMode(int inputType);
    void onComposingText(long updateId, CharSequence text);
    void onSpanText(long updateId, CharSequence text);
    void onCommitText(long updateId, CharSequence text);
    void onStatus(String text, int type);
    void onByteReceived(byte b);
    void onExtractedText(long updateId, ExtractedText text);
    void onStartInput(EditorInfo editorInfo, boolean restarting, ExtractedText value, boolean multiline);
    void onKeyEvent(long updateId, int keyCode);
    void onReset();
    void openSession(String name, String version, int displayWidth, int displayHeight, Map<String, String> initialSettings);
    void onCustomData(String name, int version, int id, byte[] data);
    void onPerformAction(int action, Bundle extras);
    void onClear();
    void closeSession();
    void onFlush();
    void onCompletions(CompletionInfo[] completions);
    void onNotify(int characterShows, String version, BuildInfo buildInfo);

    /**
     * The methods below act outward: they enable input, move the cursor, commit text or send
     * single bytes and signals.
     */
    void setEnabled(boolean enabled);
    void setCursor(int position);
    void commitText(String text);
    void sendSignal(byte signal);
    void sendByte(byte b);
    void setCallback(CommandResult callback);
}
