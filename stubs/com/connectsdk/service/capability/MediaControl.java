/*
 * Stand-in for the TV-control library's MediaControl capability (the library is not served): the
 * play/pause control of the media a TV plays. The callers only keep it and look its capability
 * names up, so it holds those names; the one TV service here offers none of them, so a media
 * launch gives no MediaControl (null).
 */
package com.connectsdk.service.capability;

public interface MediaControl {
    String Play = "MediaControl.Play";
    String Pause = "MediaControl.Pause";
    String Stop = "MediaControl.Stop";

    String[] Capabilities = {Play, Pause, Stop};
}
