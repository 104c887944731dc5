/*
 * View pager that stops intercepting touches while a child image reports a drag. It learns of the
 * drag through the DragListener callbacks startDrag and stopDrag, which set and clear one shared
 * flag.
 */
package com.renvoria.album.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Pages through album images; while an image is being panned the pager does not take the touch.
 */
public class AlbumViewPager extends ViewPager implements DragListener {

    final ImageLoader mImageLoader = ImageLoader.getInstance();
    DisplayImageOptions mOptions = new DisplayImageOptions.Builder().cacheInMemory(true).build();
    MatrixImageView.OnSingleTapListener onSingleTapListener;
    OnPlayVideoListener onPlayVideoListener;
    private boolean dragging;

    public AlbumViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void startDrag() {
        dragging = true;
    }

    @Override
    public void stopDrag() {
        dragging = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // While dragging, super is not consulted, so the pager never takes the move and the child
        // keeps panning; otherwise normal swipe detection applies.
        return !dragging && super.onInterceptTouchEvent(event);
    }
}
