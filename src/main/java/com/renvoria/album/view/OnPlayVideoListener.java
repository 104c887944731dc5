package com.renvoria.album.view;

/**
 * Receives the path of a video to play.
 */
public interface OnPlayVideoListener {
    void onPlayVideo(String videoPath);
}
