/*
 * Prepares the signature surface once its size is known. After the first layout it sets up the
 * shared paint and creates a white bitmap the size of the sign view. It stamps transaction text
 * from the saved ConsumeJson onto the bitmap, then gives the bitmap to the view as both its
 * drawing target and its background. The canvas and paint stay on SignAct for later drawing.
 */
package com.sh.yunrich.huishua.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewTreeObserver;

import org.json.JSONObject;

class SignGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final SignAct activity;

    SignGlobalLayoutListener(SignAct activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        // The listener is removed at once so this setup runs only on the first layout, instead of
        // replacing the bitmap on every later layout.
        activity.mySignView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        this.activity.paint.setColor(Color.GRAY);
        // Text size is a tenth of the view width, so a view 600 px wide gives 60 px text.
        this.activity.paint.setTextSize(this.activity.mySignView.getWidth() / 10);
        this.activity.paint.setAntiAlias(true);
        this.activity.paint.setStrokeWidth(1.5f);
        // The view only has a non-zero width and height after layout, and createBitmap throws on a
        // zero size.
        Bitmap bitmap = Bitmap.createBitmap(activity.mySignView.getWidth(), activity.mySignView.getHeight(), Bitmap.Config.ARGB_4444);
        activity.canvas = new Canvas(bitmap);
        activity.canvas.drawColor(Color.WHITE);
        String responseData = activity.prefs.getString("ConsumeJson", "");
        if (!responseData.isEmpty()) {
            // draw the transaction date and reference on the canvas
            try {
                JSONObject json = new JSONObject(responseData);
                String date = json.optString("DATE");
                String lastCode = json.optString("REF");
                // An eight-character DATE keeps only its last four characters. A DATE that is
                // non-empty but shorter than four characters throws and is caught below, leaving
                // the canvas unstamped.
                if (!date.isEmpty())
                    date = json.optString("DATE").substring(4);
                // The trimmed date is followed by REF and passed through bcdToHex before drawing.
                lastCode = date + lastCode;
                lastCode = activity.bcdToHex(lastCode);
                // The text is drawn at x = a quarter of the width and baseline y = half the width,
                // not half the height. For example, a view 600 wide puts it at (150, 300).
                activity.canvas.drawText(lastCode,
                        activity.mySignView.getWidth()
                                / 4,
                        activity.mySignView.getWidth() / 2,
                        activity.paint);
                activity.canvas.save();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        activity.mySignView.setBitmap(activity.mySignView.getWidth(), activity.mySignView.getHeight(),
                bitmap);
        BitmapDrawable bitDrawable = new BitmapDrawable(bitmap);
        activity.mySignView.setBackgroundDrawable(bitDrawable);
        // The surface is placed on top of the window and given a transparent pixel format.
        activity.mySignView.setZOrderOnTop(true);
        activity.mySignView.getHolder().setFormat(
                PixelFormat.TRANSPARENT);
    }
}
