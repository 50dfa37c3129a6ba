package renlevia.wifi.sony.remote.androidauth;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;

import java.util.Map;

import app.remote.tv.core.client.RemoteClient;

/**
 * Holds the remote session with the TV's Android TV remote service while the Sony screen uses its
 * touchpad, keyboard or voice: the screen starts and binds it, hears its states through
 * StateListener and sends keys, text and voice through it. As it stands it binds and reports that
 * no session is open (NO_CONNECTION); opening the session and sending its packets is not written
 * yet, so nothing is sent (the InputEventListener calls answer false, null or 0).
 */
public class ClientListenerService extends Service implements RemoteControl {

    public enum ConnectionStatus {
        CONNECTED, CONNECTING, DISCONNECTED, NO_CONNECTION
    }

    /** The screen's side of the session. */
    public interface StateListener {
        void onConnected(RemoteClient client);

        void onPaired(RemoteClient client);

        void onConnectionLost(RemoteClient client);

        void onDisconnected(RemoteClient client);

        void onConnectionFailed(RemoteClient client, int code);

        void onError(RemoteClient client, Exception error);

        void onAuthorizationRequired(RemoteClient client, boolean hasPendingAuthorization);

        void onPairingRequired(RemoteClient client);

        void onHideIme(RemoteClient client);

        void onTokenReceived(RemoteClient client, int extractedToken);

        void onRemoteAction(RemoteClient client, String action, Map<String, String> data, byte[] image);

        void onCompletions(RemoteClient client, CompletionInfo[] completions);

        void onCommandResult(RemoteClient client, CommandResult result);

        void onVoiceStarted(RemoteClient client);

        void onVoiceStopped(RemoteClient client);

        void onVoiceLevel(RemoteClient client, int level);

        void onStatusChanged(RemoteClient client);

        void onDetectedInput(RemoteClient client, int type, Bundle detectInput);

        void onShowIme(RemoteClient client, EditorInfo editorInfo, boolean initialStateKnown, ExtractedText input);

        void onServiceDisconnected();
    }

    public class LocalBinder extends Binder {
        public ClientListenerService getService() {
            return ClientListenerService.this;
        }
    }

    private final IBinder binder = new LocalBinder();
    private StateListener stateListener;
    private ConnectionStatus connectionStatus = ConnectionStatus.NO_CONNECTION;

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public void setStateListener(StateListener listener) {
        stateListener = listener;
    }

    public ConnectionStatus getConnectionStatus() {
        return connectionStatus;
    }

    public void connect() {
    }

    public void cancelPairing() {
    }

    public void sendPairingSecret(String secret) {
    }

    public void setInteractive(boolean interactive) {
    }

    public void clearEditorState() {
    }

    @Override
    public void sendKeyCode(int keyCode, int action) {
    }

    @Override
    public boolean isVoiceActive() {
        return false;
    }

    @Override
    public void startVoice() {
    }

    @Override
    public void stopVoice() {
    }

    @Override
    public boolean isInputActive() {
        return false;
    }

    @Override
    public boolean setComposingText(CharSequence text, int newCursorPosition) {
        return false;
    }

    @Override
    public boolean commitText(CharSequence text, int newCursorPosition) {
        return false;
    }

    @Override
    public boolean commitCompletion(CompletionInfo completion) {
        return false;
    }

    @Override
    public boolean deleteSurroundingText(int beforeLength, int afterLength) {
        return false;
    }

    @Override
    public boolean finishComposingText() {
        return false;
    }

    @Override
    public boolean beginBatchEdit() {
        return false;
    }

    @Override
    public boolean endBatchEdit() {
        return false;
    }

    @Override
    public boolean requestCursorUpdates(int cursorUpdateMode) {
        return false;
    }

    @Override
    public int getCursorCapsMode(int reqModes) {
        return 0;
    }

    @Override
    public boolean setSelection(int start, int end) {
        return false;
    }

    @Override
    public CharSequence getSelectedText(int flags) {
        return null;
    }

    @Override
    public void onSelectionChanged(int selStart, int selEnd) {
    }

    @Override
    public ExtractedText getExtractedText(ExtractedTextRequest request, int flags) {
        return null;
    }

    @Override
    public boolean performEditorAction(int editorAction) {
        return false;
    }

    @Override
    public void onInputFinished() {
    }

    @Override
    public CharSequence getTextAfterCursor(int n, int flags) {
        return null;
    }

    @Override
    public CharSequence getTextBeforeCursor(int n, int flags) {
        return null;
    }

    @Override
    public void onInputReset() {
    }

    @Override
    public boolean setComposingRegion(int start, int end) {
        return false;
    }
}
