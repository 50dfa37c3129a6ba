/*
 * Declares the callbacks that receive events from a remote input session. These cover result
 * codes, start and stop, enabled changes, editor and text updates, commands, button and action
 * codes, image data, completions, timeouts, notices, service details and device build info.
 * Implementers get raw values as passed in. Nothing here sets the order of calls or the thread
 * they arrive on. Each callback must therefore hold up on its own.
 */
package renlevia.android.smarttv.wifi.remote.tvremote.androidauth;

import android.os.Bundle;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.ExtractedText;

import java.util.Map;

import renlevia.wifi.sony.remote.androidauth.CommandResult;

public interface ImeClientCallback {
    void onResult(int resultCode);

    void onStart();

    void onStop();

    void onEnabledChanged(boolean enabled);

    void onText(String text);

    void onEditorStarted(EditorInfo editorInfo, boolean isFullEditor, ExtractedText extractedText, boolean forced);

    void onExtractedTextUpdate(long reqId, ExtractedText extractedText);

    void onCommand(int cmd, Bundle param);

    void onButtonState(byte button);

    void onSessionChanged(CommandResult dispInfo);

    void onDataReceived(String mimeType, int rqId, int width, byte[] imageData);

    void onAction(byte actionCode);

    void onCompletions(CompletionInfo[] completionInfos);

    void onModeChanged(int mode);

    void onTimeout(long reqId, int dispId);

    void onNotify(String msg, int errCode);

    void onTextLine(long reqId, CharSequence text);

    void onReset();

    void onSignal(byte signal);

    void onTextChanged(long reqId, CharSequence text);

    void onTextCommitted(long reqId, CharSequence text);

    void onServiceInfo(String service, String name, int port, int battery, Map<String, String> params);

    void onFlush();

    /**
     * The BuildInfo fields are package-private, so implementers outside this package can read them
     * only through toString.
     */
    void onBuildInfo(int uid, String pid, BuildInfo buildInfo);
}
