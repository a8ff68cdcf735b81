/*
 * Draws one line of text centred in the view. Outside title mode it then draws the text again in a
 * second colour, clipped to a share of the view width that onEnter and onLeave set from the
 * pager's scroll. mTextBounds is taken from the paint before each measure, draw and content query,
 * so changes to text, size and typeface show at once. Setters that change the text's size call
 * requestLayout as well as invalidate.
 */
package com.letv.android.client.commonlib.view.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.View;

import com.letv.android.client.commonlib.view.magicindicator.buildins.commonnavigator.abs.IMeasurablePagerTitleView;

/**
 * A title drawn in the normal colour, with the part the pager has scrolled onto it drawn again in
 * the clip colour (the colour runs across the text). In title mode the colour is left to the
 * caller (the title grows instead) and no clip is drawn.
 */
public class ClipPagerTitleView extends View implements IMeasurablePagerTitleView {

    private String mText = "";
    private int mTextColor;
    private int mClipColor;
    /**
     * Which edge the clip grows from; true means the left edge.
     */
    private boolean mLeftToRight;
    /**
     * Share of the view width, from 0 to 1, drawn in the clip colour.
     */
    private float mClipPercent;
    private boolean mTitleMode;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect mTextBounds = new Rect();

    public ClipPagerTitleView(Context context) {
        super(context);
        // The default text size is 16 sp and the side padding 10 dp, both converted to pixels.
        mPaint.setTextSize(16 * context.getResources().getDisplayMetrics().scaledDensity);
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, 0, padding, 0);
    }

    /** Width the text needs at textSize pixels. */
    public static int getItemWidth(String text, int textSize) {
        // Uses a new paint with only the size set, so the default typeface is measured. Null text
        // is measured as an empty string, giving 0.
        Paint paint = new Paint();
        paint.setTextSize(textSize);
        return (int) Math.ceil(paint.measureText(text == null ? "" : text));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureTextBounds();
        // Asks for the text box plus padding; resolveSize lowers this only when the parent's spec
        // is smaller or exact.
        int width = mTextBounds.width() + getPaddingLeft() + getPaddingRight();
        int height = mTextBounds.height() + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    private void measureTextBounds() {
        // Width is the text's advance and height is the ascent-to-descent span, both rounded up.
        // Only the box's size is used.
        mTextBounds.set(0, 0, (int) Math.ceil(mPaint.measureText(mText)),
                (int) Math.ceil(mPaint.getFontMetrics().descent - mPaint.getFontMetrics().ascent));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        measureTextBounds();
        float x = (getWidth() - mTextBounds.width()) / 2f;
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        // This baseline centres the ascent-descent box: height 40, ascent -15 and descent 5 give
        // (40 - 5 + 15) / 2 = 25.
        float y = (getHeight() - fm.descent - fm.ascent) / 2f;
        mPaint.setColor(mTextColor);
        canvas.drawText(mText, x, y, mPaint);
        if (!mTitleMode && mClipPercent > 0) {
            // save and restore keep the clip from reaching any later drawing on this canvas.
            canvas.save();
            // The clip is a share of the whole view width, padding included, not of the text's
            // width.
            float clipWidth = getWidth() * mClipPercent;
            if (mLeftToRight) {
                canvas.clipRect(0, 0, clipWidth, getHeight());
            } else {
                canvas.clipRect(getWidth() - clipWidth, 0, getWidth(), getHeight());
            }
            mPaint.setColor(mClipColor);
            canvas.drawText(mText, x, y, mPaint);
            canvas.restore();
        }
    }

    public String getText() {
        return mText;
    }

    public void setText(String text) {
        mText = text == null ? "" : text;
        requestLayout();
        invalidate();
    }

    public void setTextColor(int textColor) {
        mTextColor = textColor;
        invalidate();
    }

    public void setClipColor(int clipColor) {
        mClipColor = clipColor;
        invalidate();
    }

    public void setTitleMode(boolean titleMode) {
        mTitleMode = titleMode;
        invalidate();
    }

    /** Text size in pixels. */
    public void setTextSize(float size) {
        mPaint.setTextSize(size);
        requestLayout();
        invalidate();
    }

    public float getTextSize() {
        return mPaint.getTextSize();
    }

    public void setTextTypeStyle(Typeface typeface) {
        mPaint.setTypeface(typeface);
        requestLayout();
        invalidate();
    }

    @Override
    public void onSelected(int index, int totalCount) {
    }

    @Override
    public void onDeselected(int index, int totalCount) {
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        // A leaving title keeps its clip colour on the far side: at leavePercent 0.25 the clip
        // covers 75 percent, anchored at the edge opposite to the one leftToRight names.
        mLeftToRight = !leftToRight;
        mClipPercent = 1.0f - leavePercent;
        invalidate();
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        // An entering title fills in from the side named by leftToRight, over enterPercent of its
        // width.
        mLeftToRight = leftToRight;
        mClipPercent = enterPercent;
        invalidate();
    }

    @Override
    public int getContentLeft() {
        measureTextBounds();
        // Gives the text's edge in parent coordinates, taking the text as centred the way onDraw
        // draws it. For example, left 100, view width 120 and text width 60 give 130.
        return getLeft() + getWidth() / 2 - mTextBounds.width() / 2;
    }

    @Override
    public int getContentTop() {
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        // Uses top-to-bottom font metrics, a taller span than the ascent-descent box used for
        // drawing. The result is in the view's own coordinates, unlike the left and right getters.
        float contentHeight = fm.bottom - fm.top;
        return (int) (getHeight() / 2 - contentHeight / 2);
    }

    @Override
    public int getContentRight() {
        measureTextBounds();
        return getLeft() + getWidth() / 2 + mTextBounds.width() / 2;
    }

    @Override
    public int getContentBottom() {
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        float contentHeight = fm.bottom - fm.top;
        return (int) (getHeight() / 2 + contentHeight / 2);
    }
}
