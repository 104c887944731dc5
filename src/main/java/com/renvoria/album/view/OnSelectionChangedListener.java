package com.renvoria.album.view;

import java.util.Set;

/**
 * Receives the current set of selected items after the selection changes.
 */
public interface OnSelectionChangedListener {
    void onSelectionChanged(Set<String> selectedItems);
}
