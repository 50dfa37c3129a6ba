/*
 * Stand-in for the TV-control library's ResponseListener (the library is not served): the answer
 * to one request to the TV, given on the main thread: onSuccess with its result, or onError.
 */
package com.connectsdk.service.capability.listeners;

import com.connectsdk.service.command.ServiceCommandError;

public interface ResponseListener<T> {
    void onSuccess(T object);

    void onError(ServiceCommandError error);
}
