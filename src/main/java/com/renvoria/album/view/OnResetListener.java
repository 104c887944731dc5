package com.renvoria.album.view;

/**
 * Single callback with no arguments and no result.
 */
public interface OnResetListener {
    void onReset();
}
