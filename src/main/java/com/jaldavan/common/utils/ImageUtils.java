/*
 * Two independent bitmap operations, each building its result from the input bitmap without
 * drawing on it. One scales by separate x and y factors. The other masks the image with a rounded
 * rectangle and can keep chosen corners square.
 */
package com.jaldavan.common.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * Bitmap helpers for the share pictures.
 */
public class ImageUtils {

    private ImageUtils() {
    }

    /**
     * The bitmap scaled to width x height.
     */
    public static Bitmap zoomImg(Bitmap bitmap, int newWidth, int newHeight) {
        Matrix matrix = new Matrix();
        // x and y scale separately, so the aspect ratio is not kept: 200x100 scaled to 100x100
        // halves only the width.
        matrix.postScale((float) newWidth / bitmap.getWidth(), (float) newHeight / bitmap.getHeight());
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * The bitmap with corners rounded by pixels; a true flag keeps that corner square (top left,
     * top right, bottom left, bottom right).
     */
    public static Bitmap toRoundCorner(Bitmap bitmap, int pixels, boolean squareTL, boolean squareTR,
                                       boolean squareBL, boolean squareBR) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        Bitmap output = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        // Paints the mask first; only its alpha matters, because the SRC_IN draw below keeps image
        // pixels only where the mask is.
        canvas.drawRoundRect(new RectF(0, 0, w, h), pixels, pixels, paint);
        if (squareTL) {
            // Filling a whole quarter covers that corner's curve, so the corner comes out square;
            // the other three flags do the same for their quarters.
            canvas.drawRect(0, 0, w / 2f, h / 2f, paint);
        }
        if (squareTR) {
            canvas.drawRect(w / 2f, 0, w, h / 2f, paint);
        }
        if (squareBL) {
            canvas.drawRect(0, h / 2f, w / 2f, h, paint);
        }
        if (squareBR) {
            canvas.drawRect(w / 2f, h / 2f, w, h, paint);
        }
        // SRC_IN keeps the source bitmap only where the mask is already painted, so everything
        // outside the shape stays transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        Rect rect = new Rect(0, 0, w, h);
        // Uses the same rectangle for source and destination, so the bitmap is drawn unscaled.
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }
}
