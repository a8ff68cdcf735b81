/*
 * Stand-in for CircleProgressBar's com.dinuscxj.progressbar.CircleProgressBar (library not served
 * here): a ring whose arc (from 12 o'clock, clockwise) shows progress / max. Layout attributes
 * (styleable CircleProgressBar): progress_stroke_width, progress_start_color,
 * progress_background_color.
 */
package com.dinuscxj.progressbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.letv.shortvideo.android.R;

public class CircleProgressBar extends View {
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int max = 100;
    private int progress;

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float stroke = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        int start = 0xFFFFC107;
        int background = 0x33000000;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleProgressBar);
            stroke = a.getDimension(R.styleable.CircleProgressBar_progress_stroke_width, stroke);
            start = a.getColor(R.styleable.CircleProgressBar_progress_start_color, start);
            background = a.getColor(R.styleable.CircleProgressBar_progress_background_color, background);
            a.recycle();
        }
        for (Paint p : new Paint[]{progressPaint, backgroundPaint}) {
            p.setStyle(Paint.Style.STROKE);
            p.setStrokeWidth(stroke);
            p.setStrokeCap(Paint.Cap.ROUND);
        }
        progressPaint.setColor(start);
        backgroundPaint.setColor(background);
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    /**
     * Only a solid stroked ring and a single-colour arc are drawn here. The library's view can
     * also show the progress as text in the centre and blend a start colour into an end colour,
     * and this stub has neither.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = progressPaint.getStrokeWidth() / 2f;
        rect.set(getPaddingLeft() + half, getPaddingTop() + half,
                getWidth() - getPaddingRight() - half, getHeight() - getPaddingBottom() - half);
        canvas.drawArc(rect, 0, 360, false, backgroundPaint);
        if (max > 0) {
            float sweep = 360f * Math.max(0, Math.min(progress, max)) / max;
            canvas.drawArc(rect, -90, sweep, false, progressPaint);
        }
    }
}
