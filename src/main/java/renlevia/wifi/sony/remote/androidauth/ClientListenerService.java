package renlevia.wifi.sony.remote.androidauth;

import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.security.GeneralSecurityException;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import app.remote.tv.core.client.RemoteClient;
import app.remote.tv.core.device.TvDevice;
import app.remote.tv.core.prefs.DevicePrefs;
import renlevia.android.smarttv.wifi.remote.tvremote.androidauth.BuildInfo;
import renlevia.android.smarttv.wifi.remote.tvremote.androidauth.ImeClientCallback;
import renlevia.android.smarttv.wifi.remote.tvremote.androidauth.PacketParser;
import renlevia.android.smarttv.wifi.remote.tvremote.androidauth.RemotePacketFactory;
import renlevia.android.smarttv.wifi.remote.tvremote.androidauth.WifiStateChangeReceiver;

/**
 * Holds the remote session with the TV's Android TV remote service while the Sony screen uses its
 * touchpad, keyboard or voice: the screen starts and binds it, hears its states through
 * StateListener (on the main thread) and sends keys, text and voice through it.
 * <p>
 * connect() opens one connection to the remote service of the TV the user picked (DevicePrefs):
 * TLS at REMOTE_PORT (a TV's certificate is self-signed, and is taken as it comes), or plain TCP at
 * the port the setting PLAIN_PORT_SETTING names. The session speaks the frames RemotePacketFactory
 * builds and PacketParser reads: a handshake, which the TV accepts, or answers by asking for the
 * code it shows (sendPairingSecret); then key, IME, voice and interactive packets to the TV, and the
 * TV's keyboard and voice events back through the ImeClientCallback slots. A keep-alive goes out
 * every KEEP_ALIVE_MS, and a TV silent for READ_TIMEOUT_MS counts as lost. While the service runs
 * it shows NotificationHelper's notification, whose Stop action ends the session and the service.
 */
public class ClientListenerService extends Service implements RemoteControl {

    /** Setting (system property): plain TCP at this port of the picked TV instead of TLS at REMOTE_PORT. */
    public static final String PLAIN_PORT_SETTING = "tvremote.androidtv.port";
    /** The port of a TV's Android TV remote service. */
    public static final int REMOTE_PORT = 6466;
    /** onConnectionFailed's code when the TV can't be reached; a TV that refuses gives its own. */
    public static final int UNREACHABLE = -1;
    private static final int CONNECT_TIMEOUT_MS = 5000;
    private static final int KEEP_ALIVE_MS = 5000;
    private static final int READ_TIMEOUT_MS = 15000;
    /** The handshake's roles: this side is a remote, the other a TV. */
    private static final byte ROLE_REMOTE = 1;
    private static final byte ROLE_TV = 2;
    private static final String TAG = "ClientListenerService";

    /** The service while it runs (OnWifiChangedService has it reconnect), else null. */
    static ClientListenerService running;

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
    private final Handler main = new Handler(Looper.getMainLooper());
    private final RemotePacketFactory packets = new RemotePacketFactory();
    private ScheduledExecutorService writer;
    private StateListener stateListener;
    private ConnectionStatus connectionStatus = ConnectionStatus.DISCONNECTED;
    /** The connection being opened or open; null when there is none. */
    private Session session;
    /** The TV asked this session for the code it shows. */
    private boolean pairing;
    private boolean voiceActive;
    /** The TV's text field while its keyboard is up, else null. */
    private EditorInfo editorInfo;
    private long nextRequestId;
    /** The last session broke off (the user did not end it): a change of network reconnects it. */
    private boolean broken;

    private final BroadcastReceiver stopReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            disconnect();
            notificationManager().cancel(NotificationHelper.notificationId);
            stopSelf();
        }
    };

    /** Starts OnWifiChangedService on each change of the network while the session runs. */
    private final BroadcastReceiver networkReceiver = new WifiStateChangeReceiver();

    @Override
    public void onCreate() {
        super.onCreate();
        running = this;
        writer = Executors.newSingleThreadScheduledExecutor();
        IntentFilter filter = new IntentFilter(NotificationHelper.ACTION_KILL_SERVICE);
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(stopReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(stopReceiver, filter);
        }
        // Android 8+ hands the system's connectivity broadcast only to receivers registered at run time.
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        showNotification();
    }

    /** Shows the session's notification (again, once the user allows notifications). */
    public void showNotification() {
        TvDevice device = DevicePrefs.getDevice(this);
        notificationManager().notify(NotificationHelper.notificationId,
                NotificationHelper.createNotification(this, device != null ? device.toString() : ""));
    }

    @Override
    public void onDestroy() {
        running = null;
        if (session != null) {
            session.close();
            session = null;
        }
        writer.shutdownNow();
        unregisterReceiver(stopReceiver);
        unregisterReceiver(networkReceiver);
        notificationManager().cancel(NotificationHelper.notificationId);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        stateListener = null;
        return false;
    }

    public void setStateListener(StateListener listener) {
        stateListener = listener;
    }

    public ConnectionStatus getConnectionStatus() {
        return connectionStatus;
    }

    /** Opens a session with the picked TV, unless one is open or opening; NO_CONNECTION when none is picked. */
    public void connect() {
        if (session != null) {
            return;
        }
        TvDevice device = DevicePrefs.getDevice(this);
        if (device == null) {
            setStatus(ConnectionStatus.NO_CONNECTION, null);
            return;
        }
        // The picked address is "host" or "host:port" of the TV's web service.
        String host = device.address.split(":")[0];
        String plainPort = System.getProperty(PLAIN_PORT_SETTING, "");
        session = plainPort.isEmpty()
                ? new Session(host, REMOTE_PORT, true)
                : new Session(host, Integer.parseInt(plainPort), false);
        pairing = false;
        broken = false;
        setStatus(ConnectionStatus.CONNECTING, session.client);
        session.start();
    }

    /** Connects again after a change of network, when the last session broke off. */
    void reconnect() {
        if (broken) {
            connect();
        }
    }

    /** Gives up the pairing the TV asked for: the session ends. */
    public void cancelPairing() {
        if (pairing) {
            disconnect();
        }
    }

    public void sendPairingSecret(String secret) {
        if (session != null && pairing) {
            session.write(packets.buildPairingSecretPacket(secret));
        }
    }

    public void setInteractive(boolean interactive) {
        send(packets.buildInteractivePacket(interactive));
    }

    public void clearEditorState() {
        editorInfo = null;
    }

    @Override
    public void sendKeyCode(int keyCode, int action) {
        send(packets.buildKeyEventPacket(keyCode, action));
    }

    /** True from the TV's word that it listens until its word that it stopped. */
    @Override
    public boolean isVoiceActive() {
        return voiceActive;
    }

    @Override
    public void startVoice() {
        send(packets.buildVoicePacket(true));
    }

    @Override
    public void stopVoice() {
        send(packets.buildVoicePacket(false));
    }

    @Override
    public boolean isInputActive() {
        return editorInfo != null;
    }

    @Override
    public boolean setComposingText(CharSequence text, int newCursorPosition) {
        return send(packets.buildSetComposingTextPacket(text, newCursorPosition));
    }

    @Override
    public boolean commitText(CharSequence text, int newCursorPosition) {
        return send(packets.buildCommitTextPacket(text, newCursorPosition));
    }

    @Override
    public boolean commitCompletion(CompletionInfo completion) {
        return send(packets.buildCommitCompletionPacket(completion));
    }

    @Override
    public boolean deleteSurroundingText(int beforeLength, int afterLength) {
        return send(packets.buildDeleteSurroundingTextPacket(beforeLength, afterLength));
    }

    @Override
    public boolean finishComposingText() {
        return send(packets.buildFinishComposingTextPacket());
    }

    @Override
    public boolean beginBatchEdit() {
        return send(packets.buildBeginBatchEditPacket());
    }

    @Override
    public boolean endBatchEdit() {
        return send(packets.buildEndBatchEditPacket());
    }

    /** Not supported: the TV reports no cursor positions. */
    @Override
    public boolean requestCursorUpdates(int cursorUpdateMode) {
        return false;
    }

    // The session keeps no copy of the TV's text: the overlay's own field, which starts from the
    // TV's text and takes every edit, answers the keyboard's questions about it.
    @Override
    public int getCursorCapsMode(int reqModes) {
        return 0;
    }

    @Override
    public boolean setSelection(int start, int end) {
        return send(packets.buildSetSelectionPacket(start, end));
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
        return send(packets.buildPerformEditorActionPacket(nextRequestId++, editorAction));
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
        return send(packets.buildSetComposingRegionPacket(start, end));
    }

    /** Sends a packet of the open session; false when none is open. */
    private boolean send(byte[] packet) {
        if (session == null || connectionStatus != ConnectionStatus.CONNECTED) {
            return false;
        }
        session.write(packet);
        return true;
    }

    private void setStatus(ConnectionStatus status, RemoteClient client) {
        connectionStatus = status;
        if (stateListener != null) {
            stateListener.onStatusChanged(client);
        }
    }

    /** Forgets the session that ended; what the TV had open (keyboard, voice, pairing) ends with it. */
    private void ended() {
        session = null;
        connectionStatus = ConnectionStatus.DISCONNECTED;
        pairing = false;
        voiceActive = false;
        editorInfo = null;
    }

    /** Ends the session as the user asks (pairing given up, Stop). */
    private void disconnect() {
        Session ending = session;
        if (ending == null) {
            return;
        }
        ending.close();
        ended();
        if (stateListener != null) {
            stateListener.onDisconnected(ending.client);
        }
    }

    private void failed(Session from, IOException error) {
        if (from != session) {
            return;
        }
        ended();
        if (stateListener != null) {
            stateListener.onError(from.client, new RemoteClient.ConnectionException(String.valueOf(error)));
            stateListener.onConnectionFailed(from.client, UNREACHABLE);
        }
    }

    private void lost(Session from) {
        if (from != session) {
            return;
        }
        from.close();
        ended();
        broken = true;
        if (stateListener != null) {
            stateListener.onConnectionLost(from.client);
        }
    }

    private void received(Session from, byte[] packet) {
        if (from != session) {
            return;
        }
        int type = PacketParser.dispatch(packet, packet.length, incoming);
        if (type == PacketParser.TYPE_KEEP_ALIVE) {
            from.write(packets.getAckPacket());
        } else if (type < 0) {
            Log.w(TAG, "Dropped a bad frame from the TV");
        }
    }

    private NotificationManager notificationManager() {
        return (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    }

    /** TLS that takes the TV's certificate as it comes: a TV's remote service has a self-signed one. */
    private static SSLSocketFactory tvSocketFactory() throws IOException {
        try {
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, new TrustManager[]{new X509TrustManager() {
                public void checkClientTrusted(X509Certificate[] chain, String authType) {
                }

                public void checkServerTrusted(X509Certificate[] chain, String authType) {
                }

                public X509Certificate[] getAcceptedIssuers() {
                    return new X509Certificate[0];
                }
            }}, null);
            return context.getSocketFactory();
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    /**
     * The TV's events, as PacketParser.dispatch hands them on the main thread, for the session
     * that is open; the slots the TV's packets don't use stay empty.
     */
    private final ImeClientCallback incoming = new ImeClientCallback() {
        /** The TV opened the session: a remote it knows, or one that gave the right code. */
        @Override
        public void onStart() {
            RemoteClient client = session.client;
            boolean paired = pairing;
            pairing = false;
            connectionStatus = ConnectionStatus.CONNECTED;
            if (stateListener != null) {
                if (paired) {
                    stateListener.onPaired(client);
                }
                stateListener.onConnected(client);
                stateListener.onStatusChanged(client);
            }
        }

        /** The TV wants the code it shows (again, after a wrong one), or refuses the remote. */
        @Override
        public void onResult(int resultCode) {
            RemoteClient client = session.client;
            if (resultCode == PacketParser.RESULT_PAIRING_REQUIRED) {
                pairing = true;
                if (stateListener != null) {
                    stateListener.onPairingRequired(client);
                }
            } else {
                session.close();
                ended();
                if (stateListener != null) {
                    stateListener.onConnectionFailed(client, resultCode);
                }
            }
        }

        @Override
        public void onEditorStarted(EditorInfo info, boolean isFullEditor, ExtractedText extractedText, boolean forced) {
            editorInfo = info;
            if (stateListener != null) {
                stateListener.onShowIme(session.client, info, true, extractedText);
            }
        }

        /** The TV's keyboard went away. */
        @Override
        public void onStop() {
            editorInfo = null;
            if (stateListener != null) {
                stateListener.onHideIme(session.client);
            }
        }

        /** The TV started or stopped listening. */
        @Override
        public void onEnabledChanged(boolean enabled) {
            voiceActive = enabled;
            if (stateListener != null) {
                if (enabled) {
                    stateListener.onVoiceStarted(session.client);
                } else {
                    stateListener.onVoiceStopped(session.client);
                }
            }
        }

        /** The level of what the TV hears, 0 to 100. */
        @Override
        public void onSignal(byte signal) {
            if (stateListener != null) {
                stateListener.onVoiceLevel(session.client, signal);
            }
        }

        @Override
        public void onText(String text) {
        }

        @Override
        public void onExtractedTextUpdate(long reqId, ExtractedText extractedText) {
        }

        @Override
        public void onCommand(int cmd, Bundle param) {
        }

        @Override
        public void onButtonState(byte button) {
        }

        @Override
        public void onSessionChanged(CommandResult dispInfo) {
        }

        @Override
        public void onDataReceived(String mimeType, int rqId, int width, byte[] imageData) {
        }

        @Override
        public void onAction(byte actionCode) {
        }

        @Override
        public void onCompletions(CompletionInfo[] completionInfos) {
        }

        @Override
        public void onModeChanged(int mode) {
        }

        @Override
        public void onTimeout(long reqId, int dispId) {
        }

        @Override
        public void onNotify(String msg, int errCode) {
        }

        @Override
        public void onTextLine(long reqId, CharSequence text) {
        }

        @Override
        public void onReset() {
        }

        @Override
        public void onTextChanged(long reqId, CharSequence text) {
        }

        @Override
        public void onTextCommitted(long reqId, CharSequence text) {
        }

        @Override
        public void onServiceInfo(String service, String name, int port, int battery, Map<String, String> params) {
        }

        @Override
        public void onFlush() {
        }

        @Override
        public void onBuildInfo(int uid, String pid, BuildInfo buildInfo) {
        }
    };

    /** One connection: its thread opens it and reads the TV's packets; writes go through writer. */
    private class Session extends Thread {
        final RemoteClient client = new RemoteClient();
        private final String host;
        private final int port;
        private final boolean tls;
        private volatile Socket socket;
        private volatile boolean closed;
        private volatile ScheduledFuture<?> keepAlive;

        Session(String host, int port, boolean tls) {
            super("Android TV session " + host + ":" + port);
            this.host = host;
            this.port = port;
            this.tls = tls;
        }

        @Override
        public void run() {
            InputStream in;
            try {
                Socket opening = tls ? tvSocketFactory().createSocket() : new Socket();
                socket = opening;
                opening.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT_MS);
                opening.setSoTimeout(READ_TIMEOUT_MS);
                in = opening.getInputStream();
                if (closed) {
                    opening.close();
                    return;
                }
            } catch (final IOException e) {
                if (!closed) {
                    main.post(() -> failed(this, e));
                }
                return;
            }
            write(packets.buildHandshakePacket(1, 0, ROLE_REMOTE, ROLE_TV, Build.MODEL));
            try {
                keepAlive = writer.scheduleAtFixedRate(() -> writeNow(packets.getKeepAlivePacket()),
                        KEEP_ALIVE_MS, KEEP_ALIVE_MS, TimeUnit.MILLISECONDS);
                if (closed) {
                    keepAlive.cancel(false);
                }
            } catch (RejectedExecutionException e) {
                // The service is gone.
            }
            byte[] buffer = new byte[65539];
            try {
                int length;
                while ((length = PacketParser.readPacket(in, buffer)) != -5) {
                    if (length > 0) {
                        final byte[] packet = Arrays.copyOf(buffer, length);
                        main.post(() -> received(this, packet));
                    }
                }
            } catch (IOException e) {
                // Silent for READ_TIMEOUT_MS, broken off, or closed here.
            }
            if (!closed) {
                main.post(() -> lost(this));
            }
        }

        void write(final byte[] packet) {
            try {
                writer.execute(() -> writeNow(packet));
            } catch (RejectedExecutionException e) {
                // The service is gone.
            }
        }

        /** On the writer's thread; a failed write breaks the connection off, and the reading thread then reports it lost. */
        private void writeNow(byte[] packet) {
            try {
                socket.getOutputStream().write(packet);
            } catch (IOException e) {
                try {
                    socket.close();
                } catch (IOException ignored) {
                }
            }
        }

        void close() {
            closed = true;
            if (keepAlive != null) {
                keepAlive.cancel(false);
            }
            try {
                if (socket != null) {
                    socket.close();
                }
            } catch (IOException ignored) {
            }
        }
    }
}
