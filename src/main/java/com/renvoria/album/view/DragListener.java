/*
 * Callback pair that brackets a drag: startDrag when it begins and stopDrag when it ends.
 */
package com.renvoria.album.view;

public interface DragListener {
    void startDrag();

    void stopDrag();
}
