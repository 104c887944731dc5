/*
 * Image view drawn through its own matrix. The constructor hands touches to a MatrixTouchHandler
 * and sets up single-tap detection. initData computes the fitting scale and centring offset into
 * mScale and mMatrix, package-private fields shared within this package.
 */
package com.renvoria.album.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * An album page image that is fitted to the view, then panned and zoomed by MatrixTouchHandler.
 */
public class MatrixImageView extends ImageView {

    public interface OnSingleTapListener {
        void onSingleTap();
    }

    /**
     * Intrinsic drawable size in pixels, set by initData.
     */
    float mImageWidth;
    float mImageHeight;
    /** The scale at which the whole image fits the view. */
    float mScale;
    final Matrix mMatrix = new Matrix();
    DragListener moveListener;
    OnSingleTapListener singleTapListener;
    final GestureDetector mGestureDetector;

    public MatrixImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        setOnTouchListener(new MatrixTouchHandler(this));
        // onSingleTapConfirmed fires only once a double tap is ruled out, and it consumes the tap
        // even when no listener is set.
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (singleTapListener != null) {
                    singleTapListener.onSingleTap();
                }
                return true;
            }
        });
    }

    public void setOnMovingListener(DragListener listener) {
        moveListener = listener;
    }

    public void setOnSingleTapListener(OnSingleTapListener listener) {
        singleTapListener = listener;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        getViewTreeObserver().addOnPreDrawListener(new ImageViewPreDrawListener(this));
    }

    /** Fits the image into the view and centres it. */
    void initData() {
        Drawable drawable = getDrawable();
        // Before layout the view's size is zero, which would give a scale of 0, so the method
        // returns and can be called again later.
        if (drawable == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        mImageWidth = drawable.getIntrinsicWidth();
        mImageHeight = drawable.getIntrinsicHeight();
        // The smaller of the two ratios keeps the whole image inside. For example, a 1080x1920
        // view and a 2000x1000 image give min(0.54, 1.92) = 0.54, so the image is drawn at
        // 1080x540.
        mScale = Math.min(getWidth() / mImageWidth, getHeight() / mImageHeight);
        mMatrix.setScale(mScale, mScale);
        // Half the leftover space on each axis centres the image: (1080-1080)/2 = 0 and
        // (1920-540)/2 = 690.
        mMatrix.postTranslate((getWidth() - mImageWidth * mScale) / 2, (getHeight() - mImageHeight * mScale) / 2);
        setImageMatrix(mMatrix);
    }
}
