/*
 * Surface view for capturing a handwritten signature. Touch events extend a single Path, and each
 * draw() paints that path both onto the visible surface and onto an offscreen bitmap that
 * setBitmap seeds with a background image. getBitmap hands out that bitmap only once strokes
 * exist. setBitmap must be called before the surface is created and before clear, since draw and
 * clear write through mcanvas.
 */
package com.sh.yunrich.huishua.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.lidroid.xutils.util.LogUtils;

/**
 * MySignView... 签名
 */
public class MySignView extends SurfaceView implements SurfaceHolder.Callback, View.OnTouchListener {
    private static final int LAYER_FLAGS = 31;
    private Paint paint = new Paint();
    private Path path = new Path();
    private Context mcontext;
    Canvas mcanvas;

    /**
     * Counts move events since the last clear or recycle; zero means nothing was drawn.
     */
    private int drawTag = 0;

    Bitmap bgbitmap, bitmap;

    public MySignView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mcontext = context;

        getHolder().addCallback(this);

        paint.setColor(Color.BLACK);
        paint.setTextSize(10);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(8);
        paint.setStyle(Paint.Style.STROKE);

        setOnTouchListener(this);
    }

    public void clear() {
        drawTag = 0;
        path.reset();
        // CLEAR mode wipes the offscreen bitmap to transparent so the background can be redrawn
        // without old strokes, then draw() blanks the screen because the path is now empty.
        mcanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        mcanvas.drawBitmap(bgbitmap, 0, 0, null);
        draw();
    }

    public void draw() {
        Canvas canvas = getHolder().lockCanvas();

        // CLEAR mode erases to transparent whatever the colour argument, and the whole path is
        // redrawn each time, so strokes accumulate only through the Path itself.
        canvas.drawColor(Color.WHITE, PorterDuff.Mode.CLEAR);
        canvas.drawPath(path, paint);

        mcanvas.drawPath(path, paint);

        getHolder().unlockCanvasAndPost(canvas);
    }

    public Bitmap getBitmap() {

        // Returns null after clear or when the user only tapped, because a tap adds a moveTo
        // without any move event.
        return drawTag == 0 ? null : bitmap;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        draw();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        LogUtils.i("widthMeasureSpec==" + widthMeasureSpec + "  heightMeasureSpec=" + heightMeasureSpec);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            path.moveTo(event.getX(), event.getY());
            draw();
            break;
        case MotionEvent.ACTION_MOVE:
            path.lineTo(event.getX(), event.getY());
            draw();
            drawTag++;
            break;
        default:
            break;

        }
        return true;
    }

    public void recleBitmap() {
        drawTag = 0;
        if (bgbitmap != null)
            bgbitmap.recycle();
        if (bitmap != null)
            bitmap.recycle();
    }

    public void setBitmap(int width, int height, Bitmap bgbitmap2) {
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        mcanvas = new Canvas(bitmap);
        this.bgbitmap = bgbitmap2;
        mcanvas.drawBitmap(bgbitmap2, 0, 0, null);
        mcanvas.save();
    }
}
