/*
 * Holds at most one navigator as its only child and forwards the three page-change callbacks to
 * it, ignoring them while none is set. ViewPagerHelper feeds these callbacks from a ViewPager.
 */
package com.letv.android.client.commonlib.view.magicindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.letv.android.client.commonlib.view.magicindicator.buildins.commonnavigator.CommonNavigator;

/**
 * The view a layout places for a pager's tab strip; it shows its navigator and hands it the
 * pager's scroll events (ViewPagerHelper.bind).
 */
public class MagicIndicator extends FrameLayout {

    private CommonNavigator mNavigator;

    public MagicIndicator(Context context) {
        super(context);
    }

    public MagicIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNavigator(CommonNavigator navigator) {
        // Setting the same navigator again does nothing, so its views are not removed and
        // re-added.
        if (mNavigator == navigator) {
            return;
        }
        // The previous navigator is removed before the new one is added; passing null leaves the
        // indicator empty.
        removeAllViews();
        mNavigator = navigator;
        if (navigator != null) {
            addView(navigator, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public CommonNavigator getNavigator() {
        return mNavigator;
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mNavigator != null) {
            mNavigator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    /**
     * Selection reaches the navigator only through this call, so a navigator set later keeps its
     * own starting index until the next selection.
     */
    public void onPageSelected(int position) {
        if (mNavigator != null) {
            mNavigator.onPageSelected(position);
        }
    }

    public void onPageScrollStateChanged(int state) {
        if (mNavigator != null) {
            mNavigator.onPageScrollStateChanged(state);
        }
    }
}
