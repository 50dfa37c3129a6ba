/*
 * Stand-in for the TV-control library's ServiceSubscription (the library is not served): a
 * running subscription to a value of the TV (its running app, its current channel) that reports
 * each change to its listener until unsubscribe.
 */
package com.connectsdk.service.command;

public interface ServiceSubscription<T> {
    void unsubscribe();
}
