/*
 * Draws a white arc that an animator grows from nothing to a full circle in 300 ms and can play
 * back in reverse. Through CallBack it reports progress in units of maxValues and tells which
 * direction finished. The animator writes currentAngle and onDraw reads it. The arc sits in a
 * square whose side is the smaller of the measured width and height, inset by the stroke width.
 * reverse has no effect until start has created the animator.
 */
package com.letv.android.client.commonlib.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.letv.core.utils.UIsUtils;

public class ArcProgressBar extends View {

    /**
     * Also used as the inset of bgRect, so the stroke is not clipped at the view edges.
     */
    private static final int progressWidth = UIsUtils.dipToPx(1);
    private static final int aniSpeed = 300;
    private Paint progressPaint;
    /**
     * On an Android canvas 270 degrees is the top of the circle, since angles run clockwise from
     * the 3 o'clock position.
     */
    private float startAngle = 270;
    private float sweepAngle = 360;
    private RectF bgRect;
    private int diameter; //直径
    private PaintFlagsDrawFilter mDrawFilter;
    private float currentAngle = 0;
    private float maxValues = 100;
    /**
     * Degrees per progress unit: 360 / 100 = 3.6 by default.
     */
    private float angleScale;
    private ValueAnimator progressAnimator;
    private boolean isBack;
    private ValueAnimator.AnimatorUpdateListener mUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            currentAngle = (Float) animation.getAnimatedValue();
            invalidate();
            if (mCallBack != null) {
                // Converts the angle back to progress units: 180 degrees / 3.6 = 50.
                mCallBack.onProgress(currentAngle / angleScale);
            }
        }
    };
    private Animator.AnimatorListener mListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // Android also calls onAnimationEnd after a cancel, so reset during a run still
            // reports completion for the current direction.
            if (mCallBack != null) {
                if (isBack) {
                    mCallBack.onReverseComplete();
                } else {
                    mCallBack.onStartComplete();
                }
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };
    private CallBack mCallBack;

    public ArcProgressBar(Context context) {
        super(context, null);
        initConfig();
        initView();
    }

    public ArcProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        initConfig();
        initView();
    }

    public ArcProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initConfig();
        initView();
    }

    private void initConfig() {
        // Computes angleScale from the default maximum of 100 before any caller changes it.
        setMaxValues(maxValues);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Sets the right and bottom edges here, while top and left are set in initView. Example:
        // 200 x 150 px with a 3 px stroke gives a rect from 3 to 147 on both axes.
        diameter = Math.min(width, height);
        Log.i("ArcProgressBar", "onMeasure " + diameter);
        bgRect.right = diameter - progressWidth;
        bgRect.bottom = diameter - progressWidth;
    }

    private void initView() {
        bgRect = new RectF();
        bgRect.top = progressWidth;
        bgRect.left = progressWidth;
        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setStrokeWidth(progressWidth);
        progressPaint.setColor(Color.WHITE);
        mDrawFilter = new PaintFlagsDrawFilter(0,
                Paint.ANTI_ALIAS_FLAG
                        | Paint.FILTER_BITMAP_FLAG);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.setDrawFilter(mDrawFilter);
        // The arc starts at (270 - currentAngle + 360) % 360 and sweeps currentAngle clockwise, so
        // it always ends at the top and grows counterclockwise. Example: 90 degrees starts at 180
        // and runs to 270. Adding 360 keeps the start from going negative before the modulo.
        canvas.drawArc(bgRect, (startAngle - currentAngle + sweepAngle) % sweepAngle, currentAngle,
                false, progressPaint);
        Log.i("ArcProgressBar", "draw");
    }


    /**
     * max is the value that equals a full circle, and onProgress reports in these units.
     */
    public void setMaxValues(float max) {
        this.maxValues = max;
        angleScale = sweepAngle / max;
    }

    /**
     * Cancels any run and zeroes the angle, so the next draw shows no arc.
     */
    public void reset() {
        if (progressAnimator != null) {
            progressAnimator.cancel();
        }
        currentAngle = 0;
        invalidate();
    }

    /**
     * Clears isBack so the end callback reports onStartComplete, then plays forward from 0 each
     * time.
     */
    public void start() {
        isBack = false;
        if (progressAnimator == null) {
            // Built once and always runs to a full circle; progress follows the current
            // angleScale, so a later setMaxValues still applies.
            progressAnimator = ValueAnimator.ofFloat(0, sweepAngle);
            progressAnimator.setDuration(aniSpeed);
            progressAnimator.addUpdateListener(mUpdateListener);
            progressAnimator.addListener(mListener);
        }
        progressAnimator.start();
    }

    public void reverse() {
        // Set even when no animator exists yet, so a later start is needed to clear it.
        isBack = true;
        if (progressAnimator == null) {
            return;
        }
        // Plays from the current position back to 0 degrees.
        progressAnimator.reverse();
    }

    public void setCallBack(CallBack callBack) {
        this.mCallBack = callBack;
    }

    public interface CallBack {
        void onProgress(float progress);

        void onStartComplete();

        void onReverseComplete();

    }


}
