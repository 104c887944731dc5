/*
 * Touch listener for a MatrixImageView. On a down event it enters DRAG mode and records which
 * edges the image can still move past; a second finger switches to ZOOM. MOVE events pan or
 * pinch-scale the view's image matrix within limits, and lifting restores or recenters the matrix.
 * values[] follows Matrix.getValues: index 0 is the x scale, 2 the x shift, 4 the y scale and 5
 * the y shift. Drag start and stop go to imageView.moveListener, and every event that reaches the
 * end is passed to mGestureDetector, whose result is returned.
 */
package com.renvoria.album.view;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class MatrixTouchHandler implements View.OnTouchListener {

    boolean canMoveLeft;
    boolean canMoveRight;
    boolean isDragging = false;
    /**
     * Cap on the absolute matrix scale enforced by limitScale.
     */
    float maxScale = 6;
    float doubleTapScale = 2;
    private final static int NONE = 0;
    private final static int DRAG = 1;
    private final static int ZOOM = 2;
    /**
     * Set when the view's scale type is CENTER. In this mode pinches are swallowed and moves only
     * report stopDrag.
     */
    private final static int ZOOMING = 3;
    private int mode = NONE;
    final MatrixImageView imageView;
    private Matrix matrix = new Matrix();
    private PointF lastPoint = new PointF();
    private float lastDistance;


    public MatrixTouchHandler(MatrixImageView imageView) {
        this.imageView = imageView;
    }

    /**
     * Clamps the vertical shift so the scaled image never leaves a gap above or below. For
     * example, with a height of 1000 at scale 2 (2000) in an 800 view, a y shift of -1100 and an
     * offset of -200 would reach -1300, past -1200, so the result is -100. An image shorter than
     * the view gets no vertical move.
     */
    private float limitVerticalTranslation(float[] values, float offsetY) {
        float moveToY = offsetY;
        float viewHeight = imageView.getHeight();
        if (imageView.mImageHeight * values[4] < viewHeight) {
            moveToY = 0;
        } else if ((values[5] + offsetY) > 0) {
            moveToY = -values[5];
        } else if ((values[5] + offsetY) < -(imageView.mImageHeight * values[4] - viewHeight)) {
            moveToY = -(imageView.mImageHeight * values[4] - viewHeight) - values[5];
        }
        return moveToY;
    }

    /**
     * When the image is already against the edge it is moving toward, the horizontal move is
     * dropped. If the motion is mostly sideways, such as dx -50 against dy 15 (20 > 15), and the
     * drag is still fresh, stopDrag is reported. Any allowed move sets both flags and clears
     * isDragging, so later edge hits do not report again.
     */
    private float limitHorizontalTranslation(float[] values, float offsetX, float offsetY) {
        float viewWidth = imageView.getWidth();
        float moveToX = offsetX;
        if (!canMoveLeft && offsetX < 0) {
            if (Math.abs(offsetX) * 0.4F > Math.abs(offsetY) && isDragging) {
                notifyStopDrag();
            }
            moveToX = 0;
        } else if (!canMoveRight && offsetX > 0) {
            if (Math.abs(offsetX) * 0.4F > Math.abs(offsetY) && isDragging) {
                notifyStopDrag();
            }
            moveToX = 0;
        } else {
            canMoveLeft = true;
            canMoveRight = true;
            if (isDragging) {
                isDragging = false;
            }
            if (imageView.mImageWidth * values[0] < viewWidth) {
                moveToX = 0;
            } else if ((values[2] + offsetX) > 0) {

                moveToX = -values[2];
            } else if ((values[2] + offsetX) < -(imageView.mImageWidth * values[0] - viewWidth)) {
                moveToX = -(imageView.mImageWidth * values[0] - viewWidth) - values[2];
            }
        }
        return moveToX;
    }

    /**
     * Scales about the view center when zooming in or when the result falls below the base scale.
     * When zooming out above the base, it anchors x at 0 if the left part would pull in, or at the
     * view width if the right edge would come inside, and the right anchor wins when both apply.
     */
    private PointF getScaleCenter(float scale, float[] values) {
        PointF pointF;
        if (values[0] * scale < imageView.mScale || scale >= 1) {
            pointF = new PointF(imageView.getWidth() / 2, imageView.getHeight() / 2);
        } else {
            float centerX = imageView.getWidth() / 2;
            float centerY = imageView.getHeight() / 2;

            if ((imageView.getWidth() / 2 - values[2]) * scale < imageView.getWidth() / 2) {
                centerX = 0;
            }
            if ((imageView.mImageWidth * values[0] + values[2]) * scale < imageView.getWidth()) {
                centerX = imageView.getWidth();
            }
            pointF = new PointF(centerX, centerY);
        }
        return pointF;
        }

        /**
         * Caps the factor so the absolute scale stays at most maxScale. For example, at scale 5 a
         * factor of 1.5 would give 7.5, so it becomes 6 / 5 = 1.2.
         */
        private float limitScale(float scale, float[] values){
            if (values[0] * scale > maxScale) {
                scale = maxScale / values[0];
            }
            return scale;
        }

        private void notifyStartDrag(){
            if(imageView.moveListener != null){
                imageView.moveListener.startDrag();
            }
        }

        /**
         * The factor is relative to the previous move, because lastDistance is updated each time.
         * Finger spans of 10 px or less are skipped and leave lastDistance unchanged.
         */
        private void handleZoom(MotionEvent event){
            if(event.getPointerCount()<2){
                return;
            }
            float distance = spacing(event);
            if (distance > 10f) {
                float scale = distance / lastDistance;
                lastDistance = distance;
                matrix.set(imageView.getImageMatrix());
                float[] values = new float[9];
                matrix.getValues(values);
                scale = limitScale(scale, values);
                PointF pointF = getScaleCenter(scale, values);
                matrix.postScale(scale, scale, pointF.x, pointF.y);
                imageView.setImageMatrix(matrix);
            }
        }

        /**
         * Needs at least two pointers; callers reach it only after a second pointer is down.
         */
        private float spacing(MotionEvent event){
            float x = event.getX(1) - event.getX(0);
            float y = event.getY(1) - event.getY(0);
            return (float) Math.sqrt(x * x + y * y);
        }

        private void notifyStopDrag(){
            if(imageView.moveListener != null){
                imageView.moveListener.stopDrag();
            }
        }

        /**
         * Runs on each down event. An image whose left edge is at or right of the view's left
         * cannot move right, and one whose right edge is at or left of the view's right cannot
         * move left.
         */
        private void checkEdges(){
            canMoveLeft = true;
            canMoveRight = true;
            isDragging = true;
            float[] values = new float[9];
            imageView.getImageMatrix().getValues(values);
            if (values[2] >= 0) {
                canMoveRight = false;
            }
            if (values[2] + imageView.mImageWidth * values[0] <= imageView.getWidth()) {
                canMoveLeft = false;
            }
        }

        private boolean isScaled(){
            float[] values = new float[9];
            imageView.getImageMatrix().getValues(values);
            // Exact float comparison, so any scale that differs from the base scale counts as
            // scaled.
            return values[0] != imageView.mScale;
        }

        /**
         * Snaps back to the base matrix when scaled below it. Otherwise it centers an image
         * shorter than the view: for example, a height of 600 in an 800 view needs a y shift of
         * 100, so a shift of 40 gets moved by 60.
         */
        private void restoreMatrix(){
            if (isBelowMinScale()) {
                matrix.set(imageView.mMatrix);
                imageView.setImageMatrix(matrix);
            } else {
                float[] values = new float[9];
                imageView.getImageMatrix().getValues(values);
                float height = imageView.mImageHeight * values[4];
                if(height < imageView.getHeight()){
                    float centerY = (imageView.getHeight() - height) / 2;
                    if(centerY != values[5]){
                        matrix.set(imageView.getImageMatrix());
                        matrix.postTranslate(0, centerY - values[5]);
                        imageView.setImageMatrix(matrix);
                    }
                }
            }
        }

        private boolean isBelowMinScale(){
            float[] values = new float[9];
            imageView.getImageMatrix().getValues(values);
            return values[0] < imageView.mScale;
        }

        private void setupScaleType(){
            if (imageView.getScaleType() != ImageView.ScaleType.CENTER) {
                imageView.setScaleType(ImageView.ScaleType.MATRIX);
            } else {
                mode = ZOOMING;
            }
        }

        /**
         * Toggles the zoom: a scaled image returns to the base matrix, while an unscaled one is
         * scaled by doubleTapScale about the view center.
         */
        public void resetZoom() {
            float scale = isScaled() ? 1 : doubleTapScale;
            matrix.set(imageView.mMatrix);
            matrix.postScale(scale, scale, imageView.getWidth() / 2, imageView.getHeight() / 2);
            imageView.setImageMatrix(matrix);
        }

        public void handleDrag(MotionEvent event){
            if (isScaled()) {
                float offsetX = event.getX() - lastPoint.x;
                float offsetY = event.getY() - lastPoint.y;
                double moveDistance = Math.sqrt(offsetX * offsetX + offsetY * offsetY);
                // Moves of 10 px or less leave lastPoint in place, so small motions add up until
                // they pass the threshold.
                if (moveDistance > 10) {
                    lastPoint.set(event.getX(), event.getY());
                    matrix.set(imageView.getImageMatrix());
                    float[] values = new float[9];
                    matrix.getValues(values);
                    // The vertical offset is clamped first so that the sideways test in
                    // limitHorizontalTranslation uses the y move actually applied.
                    offsetY = limitVerticalTranslation(values, offsetY);
                    offsetX = limitHorizontalTranslation(values, offsetX, offsetY);
                    matrix.postTranslate(offsetX, offsetY);
                    imageView.setImageMatrix(matrix);
                }
            } else {
                notifyStopDrag();
            }
        }

        @Override
        public boolean onTouch ( final View v, MotionEvent event){
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mode = DRAG;
                    lastPoint.set(event.getX(), event.getY());
                    setupScaleType();
                    notifyStartDrag();
                    checkEdges();
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    if(mode != ZOOMING){
                        mode = ZOOM;
                        lastDistance = spacing(event);
                    }else{
                        // Returns without reaching the gesture detector, so it never sees this
                        // event.
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (mode == ZOOM) handleZoom(event);
                    else if (mode == DRAG) handleDrag(event);
                    else notifyStopDrag();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    restoreMatrix();
                    notifyStopDrag();
                    break;
            }
            return imageView.mGestureDetector.onTouchEvent(event);
        }
    }
