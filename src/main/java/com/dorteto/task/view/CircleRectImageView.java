/*
 * Clips the image to a rounded rectangle that covers the whole view, then lets the normal
 * ImageView drawing paint inside that clip.
 */
package com.dorteto.task.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView drawn with rounded corners (avatars in the marquee, step screenshots).
 */
public class CircleRectImageView extends AppCompatImageView {

    /**
     * The path and rect are allocated once and reset on each draw.
     */
    private final Path mPath = new Path();
    private final RectF mRect = new RectF();
    private float mRadius;

    public CircleRectImageView(Context context) {
        this(context, null);
    }

    public CircleRectImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleRectImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A 6dp corner radius in pixels; at density 3 that is 18px.
        mRadius = 6 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mPath.reset();
        mRect.set(0, 0, getWidth(), getHeight());
        mPath.addRoundRect(mRect, mRadius, mRadius, Path.Direction.CW);
        // Saving and restoring the canvas keeps the clip from affecting anything drawn after this
        // view.
        int save = canvas.save();
        canvas.clipPath(mPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
