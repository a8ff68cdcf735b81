/*
 * Draws a rounded bar whose left and right edges blend between the current and next title's
 * PositionData as the pager reports scroll offsets. onPositionDataProvide must supply the
 * positions first. Until then, and until the first onPageScrolled call, the rect stays empty and
 * nothing is drawn. edges picks which bounds the bar spans in each mode, and onPageScrolled also
 * places the bar vertically from the view height.
 */
package com.letv.android.client.commonlib.view.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.letv.android.client.commonlib.view.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.letv.android.client.commonlib.view.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.Arrays;
import java.util.List;

/**
 * A line at the bottom of the navigator under the selected title, sliding along as the pager
 * scrolls. Its width is the title's (MODE_MATCH_EDGE), the text's (MODE_WRAP_CONTENT) or a fixed
 * width (MODE_EXACTLY).
 */
public class LinePagerIndicator extends View implements IPagerIndicator {

    /**
     * The only mode values setMode accepts; any other value throws.
     */
    public static final int MODE_MATCH_EDGE = 0;
    public static final int MODE_WRAP_CONTENT = 1;
    public static final int MODE_EXACTLY = 2;

    private int mMode = MODE_MATCH_EDGE;
    private float mLineHeight;
    private float mLineWidth;
    private float mRoundRadius;
    private float mYOffset;
    private float mXOffset;
    private List<Integer> mColors;
    private List<PositionData> mPositionDataList;
    /**
     * The paint's colour is set only in onPageScrolled, from the first entry of mColors.
     */
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mLineRect = new RectF();

    public LinePagerIndicator(Context context) {
        super(context);
        // Defaults of 3 dp high and 10 dp wide are converted to pixels by display density; the
        // width matters only in MODE_EXACTLY.
        mLineHeight = 3 * context.getResources().getDisplayMetrics().density;
        mLineWidth = 10 * context.getResources().getDisplayMetrics().density;
    }

    public void setMode(int mode) {
        if (mode != MODE_MATCH_EDGE && mode != MODE_WRAP_CONTENT && mode != MODE_EXACTLY) {
            throw new IllegalArgumentException("mode " + mode + " not supported.");
        }
        mMode = mode;
    }

    public void setLineHeight(float lineHeight) {
        mLineHeight = lineHeight;
    }

    public void setLineWidth(float lineWidth) {
        mLineWidth = lineWidth;
    }

    public void setRoundRadius(float roundRadius) {
        mRoundRadius = roundRadius;
        invalidate();
    }

    /** Lifts the line by yOffset from the bottom; xOffset narrows it on both sides. */
    public void setYOffset(float yOffset, float xOffset) {
        mYOffset = yOffset;
        mXOffset = xOffset;
    }

    /** The line's colour (the first one given). */
    public void setColors(Integer... colors) {
        mColors = Arrays.asList(colors);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // An empty or inverted rect means no scroll offset has arrived yet, or the offsets left no
        // width, so nothing is drawn.
        if (mLineRect.width() <= 0) {
            return;
        }
        canvas.drawRoundRect(mLineRect, mRoundRadius, mRoundRadius, mPaint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mPositionDataList == null || mPositionDataList.isEmpty()) {
            return;
        }
        if (mColors != null && !mColors.isEmpty()) {
            mPaint.setColor(mColors.get(0));
        }
        // Both indices are clamped to the last entry, so on the last page current and next are the
        // same title and the line stays put.
        PositionData current = mPositionDataList.get(Math.min(position, mPositionDataList.size() - 1));
        PositionData next = mPositionDataList.get(Math.min(position + 1, mPositionDataList.size() - 1));
        float[] currentEdges = edges(current);
        float[] nextEdges = edges(next);
        // This is a linear blend: with current left 0, next left 100 and positionOffset 0.4, left
        // is 40.
        float left = currentEdges[0] + (nextEdges[0] - currentEdges[0]) * positionOffset;
        float right = currentEdges[1] + (nextEdges[1] - currentEdges[1]) * positionOffset;
        mLineRect.left = left;
        mLineRect.right = right;
        // The line sits mYOffset above the view's bottom and reaches mLineHeight upward.
        mLineRect.bottom = getHeight() - mYOffset;
        mLineRect.top = mLineRect.bottom - mLineHeight;
        invalidate();
    }

    private float[] edges(PositionData data) {
        float left;
        float right;
        if (mMode == MODE_WRAP_CONTENT) {
            left = data.mContentLeft + mXOffset;
            right = data.mContentRight - mXOffset;
        } else if (mMode == MODE_EXACTLY) {
            // Centres a bar of mLineWidth in the title: mLeft 100, width 80 and mLineWidth 30 give
            // left 125 and right 155.
            left = data.mLeft + (data.width() - mLineWidth) / 2;
            right = data.mLeft + (data.width() + mLineWidth) / 2;
        } else {
            // MODE_MATCH_EDGE: the title bounds, shrunk by mXOffset on each side.
            left = data.mLeft + mXOffset;
            right = data.mRight - mXOffset;
        }
        return new float[]{left, right};
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        // The list is kept by reference and read again on every scroll.
        mPositionDataList = dataList;
    }
}
