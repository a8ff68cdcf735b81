/*
 * Stand-in for SVGAPlayer's com.opensource.svgaplayer.SVGADrawable (library not served here): draws
 * a plain placeholder for the current frame (a gold disc whose size follows the frame) and the
 * dynamic texts, instead of the movie's sprites.
 */
package com.opensource.svgaplayer;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;

import java.util.Map;

public class SVGADrawable extends Drawable {
    private final SVGAVideoEntity videoItem;
    private final SVGADynamicEntity dynamicItem;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int currentFrame;
    private boolean cleared;

    public SVGADrawable(SVGAVideoEntity videoItem) {
        this(videoItem, new SVGADynamicEntity());
    }

    public SVGADrawable(SVGAVideoEntity videoItem, SVGADynamicEntity dynamicItem) {
        this.videoItem = videoItem;
        this.dynamicItem = dynamicItem;
        paint.setColor(0xFFFFC107);
    }

    public SVGAVideoEntity getVideoItem() {
        return videoItem;
    }

    public SVGADynamicEntity getDynamicItem() {
        return dynamicItem;
    }

    public int getCurrentFrame() {
        return currentFrame;
    }

    public void setCurrentFrame(int frame) {
        if (currentFrame != frame) {
            currentFrame = frame;
            invalidateSelf();
        }
    }

    public boolean getCleared() {
        return cleared;
    }

    public void setCleared(boolean cleared) {
        if (this.cleared != cleared) {
            this.cleared = cleared;
            invalidateSelf();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (cleared) {
            return;
        }
        Rect b = getBounds();
        float t = videoItem.getFrames() > 1 ? currentFrame / (float) (videoItem.getFrames() - 1) : 1f;
        float r = Math.min(b.width(), b.height()) / 2f * (0.6f + 0.4f * t);
        canvas.drawCircle(b.exactCenterX(), b.exactCenterY(), r, paint);
        float y = b.exactCenterY();
        for (Map.Entry<String, String> e : dynamicItem.dynamicText.entrySet()) {
            TextPaint tp = dynamicItem.dynamicTextPaint.get(e.getKey());
            if (tp == null || e.getValue() == null) {
                continue;
            }
            float w = tp.measureText(e.getValue());
            canvas.drawText(e.getValue(), b.exactCenterX() - w / 2f, y + tp.getTextSize() / 3f, tp);
            y += tp.getTextSize() * 1.2f;
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return (int) videoItem.getVideoWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return (int) videoItem.getVideoHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
