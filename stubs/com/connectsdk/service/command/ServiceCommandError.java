/*
 * Stand-in for the TV-control library's ServiceCommandError (the library is not served): why a
 * request to the TV failed (no answer, an HTTP error status, an answer that can't be read).
 */
package com.connectsdk.service.command;

public class ServiceCommandError extends Exception {
    public ServiceCommandError(String message, Throwable cause) {
        super(message, cause);
    }
}
