/*
 * Stand-in for the TV-control library's PlaylistControl capability (the library is not served):
 * the playlist of the media a TV plays. The callers only keep it; the one TV service here has no
 * playlists, so a media launch gives none (null).
 */
package com.connectsdk.service.capability;

public interface PlaylistControl {
}
