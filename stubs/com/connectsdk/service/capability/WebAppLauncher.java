/*
 * Stand-in for the TV-control library's WebAppLauncher capability (the library is not served):
 * launching web apps on a TV. The callers only ask a device for it; the one TV service here runs no
 * web apps, so the device answers null.
 */
package com.connectsdk.service.capability;

public interface WebAppLauncher {
}
