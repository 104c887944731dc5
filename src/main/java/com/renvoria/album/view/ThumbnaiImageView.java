package com.renvoria.album.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The cell of the album grid that holds a thumbnail, its check box and its video icon.
 */
public class ThumbnaiImageView extends FrameLayout {

    /**
     * Only the two-argument constructor, the one layout inflation calls, is defined.
     */
    public ThumbnaiImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
