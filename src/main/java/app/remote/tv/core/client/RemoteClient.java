package app.remote.tv.core.client;

import java.io.IOException;

/**
 * One remote session with the TV's Android TV remote service, as ClientListenerService reports it
 * to the screen in each of its StateListener calls.
 */
public class RemoteClient {

    /** The session could not be opened, or it broke off. */
    public static class ConnectionException extends IOException {
        public ConnectionException(String message) {
            super(message);
        }
    }
}
