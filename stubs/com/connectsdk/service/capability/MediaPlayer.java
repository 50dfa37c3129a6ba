/*
 * Stand-in for the TV-control library's MediaPlayer capability (the library is not served): asks
 * the TV to fetch a media file by URL and play it (audio, video) or show it (image).
 */
package com.connectsdk.service.capability;

import com.connectsdk.core.MediaInfo;
import com.connectsdk.service.capability.listeners.ResponseListener;
import com.connectsdk.service.sessions.LaunchSession;

public interface MediaPlayer {
    String Play_Audio = "MediaPlayer.Play.Audio";
    String Play_Video = "MediaPlayer.Play.Video";
    String Display_Image = "MediaPlayer.Display.Image";

    /** What a media launch gives back: its session and the controls of the playing media. */
    class MediaLaunchObject {
        public LaunchSession launchSession;
        public MediaControl mediaControl;
        public PlaylistControl playlistControl;

        public MediaLaunchObject(LaunchSession launchSession, MediaControl mediaControl, PlaylistControl playlistControl) {
            this.launchSession = launchSession;
            this.mediaControl = mediaControl;
            this.playlistControl = playlistControl;
        }
    }

    interface LaunchListener extends ResponseListener<MediaLaunchObject> {
    }

    void playMedia(MediaInfo mediaInfo, boolean shouldLoop, LaunchListener listener);

    void displayImage(MediaInfo mediaInfo, LaunchListener listener);
}
