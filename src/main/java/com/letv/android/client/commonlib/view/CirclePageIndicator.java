/*
 * setViewPager registers the view as the pager's page listener and takes its current item.
 * onPageSelected stores the new page and redraws. onDraw reads the page count from the adapter on
 * every draw and draws a centred row of dots, filling the current one. Until a pager with an
 * adapter is set, nothing is drawn.
 */
package com.letv.android.client.commonlib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * A row of dots under a ViewPager, the current page's dot filled.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

    private ViewPager mViewPager;
    /**
     * Index of the filled dot; kept in step by setViewPager, notifyDataSetChanged2 and
     * onPageSelected.
     */
    private int mCurrentPage;
    private final Paint mPaintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintPage = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mRadius;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A 3 dp radius; at density 2 that is 6 px.
        mRadius = 3 * context.getResources().getDisplayMetrics().density;
        mPaintFill.setColor(Color.DKGRAY);
        mPaintPage.setColor(Color.LTGRAY);
    }

    public void setViewPager(ViewPager viewPager) {
        // Setting the same pager again would register the listener twice.
        if (mViewPager == viewPager) {
            return;
        }
        if (mViewPager != null) {
            // Unhooks the old pager so its page changes no longer move these dots.
            mViewPager.removeOnPageChangeListener(this);
        }
        mViewPager = viewPager;
        if (mViewPager != null) {
            mViewPager.addOnPageChangeListener(this);
            mCurrentPage = mViewPager.getCurrentItem();
        }
        invalidate();
    }

    /** The pager's page count changed. */
    public void notifyDataSetChanged2() {
        if (mViewPager != null) {
            // The count is read again in onDraw; only the current page needs refreshing here.
            mCurrentPage = mViewPager.getCurrentItem();
        }
        invalidate();
    }

    private int getCount() {
        // No pager or no adapter counts as zero pages.
        if (mViewPager == null || mViewPager.getAdapter() == null) {
            return 0;
        }
        return mViewPager.getAdapter().getCount();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getCount();
        // With zero or one page there is nothing to choose between, so no dots are drawn.
        if (count <= 1) {
            return;
        }
        // Centre-to-centre distance of three radii, leaving one radius of space between dots.
        float gap = mRadius * 3;
        // Span from the first dot's left edge to the last one's right edge; with r = 6 and 4 pages
        // that is 48 + 3 × 6 = 66 px.
        float total = count * mRadius * 2 + (count - 1) * (gap - mRadius * 2);
        // The centre of the first dot; with a width of 300 it is (300 − 66) / 2 + 6 = 123, so the
        // dots sit at 123, 141, 159 and 177.
        float x = (getWidth() - total) / 2f + mRadius;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(x + i * gap, y, mRadius, i == mCurrentPage ? mPaintFill : mPaintPage);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // One dot's diameter plus the vertical padding plus one pixel; for r = 6 and no padding,
        // that is 13 px.
        int height = (int) (mRadius * 2 + getPaddingTop() + getPaddingBottom() + 1);
        // The width takes what the parent offers; the height is resolved against the parent's
        // limit.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Only a settled page selection moves the filled dot; scrolling does not, since
        // onPageScrolled is empty.
        mCurrentPage = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
