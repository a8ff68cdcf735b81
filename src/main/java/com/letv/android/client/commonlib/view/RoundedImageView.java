/*
 * Draws the image through a circular clip centred in the view, with the shorter side as the
 * diameter.
 */
package com.letv.android.client.commonlib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image cut to a circle (head pictures of up主s, fans and commenters).
 */
public class RoundedImageView extends AppCompatImageView {

    private final Path mClip = new Path();

    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        if (w > 0 && h > 0) {
            mClip.reset();
            // For a 100 by 80 view the circle is centred at (50, 40) with radius 40, so 10 px on
            // the left and right are cut away.
            mClip.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
            // save and restore limit the clip to this image's drawing, so whatever is drawn on the
            // canvas afterwards is not cut.
            canvas.save();
            canvas.clipPath(mClip);
            super.onDraw(canvas);
            canvas.restore();
        } else {
            // With no size yet, the image draws unclipped.
            super.onDraw(canvas);
        }
    }
}
