/*
 * Row of dot views for a ViewPager. setIndicatorCount builds the dots, and setViewPager adds a
 * page listener that lights the current page's dot through each dot's selected state and the dot
 * drawable. The count should be set before setViewPager, since select works only on dots that
 * already exist.
 */
package com.prirovel.xswsdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.prirovel.xswsdk.R;

/**
 * A row of dots, one a page, the current page's dot lit.
 */
public class ViewPagerIndicator extends LinearLayout {

    private int count;

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setIndicatorCount(int count) {
        this.count = count;
        // Earlier dots are removed first, so calling this again rebuilds the row rather than
        // appending to it.
        removeAllViews();
        // 6dp in pixels, e.g. 18 px at density 3; half of that, 9 px, goes on each side as margin.
        int size = (int) (6 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            LayoutParams lp = new LayoutParams(size, size);
            lp.leftMargin = lp.rightMargin = size / 2;
            dot.setBackgroundResource(R.drawable.xsw_indicator_dot);
            addView(dot, lp);
        }
    }

    /** Shows page index of the pager and follows its page changes. */
    public void setViewPager(ViewPager viewPager, int index) {
        // Each call adds another listener, and earlier ones stay on the pager.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        viewPager.setCurrentItem(index);
        select(index);
    }

    private void select(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            // position % count folds a larger position onto a dot, e.g. position 5 with 3 dots
            // lights dot 2. The count > 0 check avoids a modulo by zero when no dots exist.
            getChildAt(i).setSelected(count > 0 && i == position % count);
        }
    }
}
