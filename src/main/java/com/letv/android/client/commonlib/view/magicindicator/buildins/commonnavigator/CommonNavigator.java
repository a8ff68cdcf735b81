/*
 * Builds a horizontally scrolling strip from a CommonNavigatorAdapter. init recreates one title
 * view per page and the optional indicator; titles get equal weights when all of them fit the
 * adapter's width, and their own widths otherwise. Each layout pass records every title's bounds
 * and hands them to the indicator. Page callbacks relayed by MagicIndicator then drive the titles'
 * enter, leave and selection states, the indicator, and the scroll position. An adapter change
 * notice runs init again.
 */
package com.letv.android.client.commonlib.view.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.letv.android.client.commonlib.view.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.letv.android.client.commonlib.view.magicindicator.buildins.commonnavigator.abs.IMeasurablePagerTitleView;
import com.letv.android.client.commonlib.view.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.letv.android.client.commonlib.view.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.letv.android.client.commonlib.view.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of titles with an indicator under them, following a ViewPager through MagicIndicator.
 * The titles scroll when they do not fit; the selected title is scrolled to the middle.
 */
public class CommonNavigator extends FrameLayout {

    private final HorizontalScrollView mScrollView;
    private final LinearLayout mTitleContainer;
    private final FrameLayout mIndicatorContainer;
    private CommonNavigatorAdapter mAdapter;
    private IPagerIndicator mIndicator;
    /**
     * One entry per title in container order, rebuilt on each layout; it is empty before the first
     * layout and right after init.
     */
    private final List<PositionData> mPositionDataList = new ArrayList<>();

    /** While scrolling, titles between the old and the new page are also told (onEnter/onLeave). */
    private boolean mSkimOver;
    /** The strip scrolls along with the finger, not only once a page is selected. */
    private boolean mFollowTouch = true;
    private boolean mTitleMode;
    /**
     * Kept across init, so a rebuilt strip marks the same index; a new navigator starts at 0.
     */
    private int mSelectedIndex;
    /**
     * The index selected before the current one, or -1 before any selection. Its title is told to
     * leave fully while scrolling, even without skim-over.
     */
    private int mLastIndex = -1;

    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            init();
        }
    };

    public CommonNavigator(Context context) {
        super(context);
        mScrollView = new HorizontalScrollView(context);
        mScrollView.setHorizontalScrollBarEnabled(false);
        FrameLayout content = new FrameLayout(context);
        mIndicatorContainer = new FrameLayout(context);
        mTitleContainer = new LinearLayout(context);
        mTitleContainer.setOrientation(LinearLayout.HORIZONTAL);
        // The indicator container is added first, so the indicator is drawn under the titles.
        content.addView(mIndicatorContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        content.addView(mTitleContainer, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mScrollView.addView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Fill viewport stretches the content to at least the scroll view's width, which lets a
        // MATCH_PARENT title row in adjust mode span the whole strip.
        mScrollView.setFillViewport(true);
        addView(mScrollView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        if (mAdapter == adapter) {
            return;
        }
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        init();
    }

    public void setSkimOver(boolean skimOver) {
        mSkimOver = skimOver;
    }

    public void setFollowTouch(boolean followTouch) {
        mFollowTouch = followTouch;
    }

    /** Title mode: the selected title grows (its title views do the growing). */
    public void setTitleMode(boolean titleMode) {
        mTitleMode = titleMode;
    }

    public int getTitleCount() {
        return mTitleContainer.getChildCount();
    }

    private boolean isAdjustMode() {
        if (mAdapter == null) {
            return false;
        }
        // A non-positive navigator width or title width from the adapter counts as unknown and
        // turns adjust mode off.
        int navigatorWidth = mAdapter.getNavigatorWidth();
        if (navigatorWidth <= 0) {
            return false;
        }
        int total = 0;
        for (int i = 0; i < mAdapter.getCount(); i++) {
            int w = mAdapter.getTitleWidth(i);
            if (w <= 0) {
                return false;
            }
            total += w;
        }
        // E.g. a 1080 px strip with three 300 px titles totals 900, which fits, so each title gets
        // weight 1 and ends up 360 px wide. With four titles, 1200 does not fit, so the titles
        // keep their own widths and scroll.
        return total <= navigatorWidth;
    }

    private void init() {
        mTitleContainer.removeAllViews();
        mIndicatorContainer.removeAllViews();
        mIndicator = null;
        mPositionDataList.clear();
        if (mAdapter == null) {
            return;
        }
        boolean adjust = isAdjustMode();
        mTitleContainer.getLayoutParams().width = adjust ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
        int count = mAdapter.getCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = mAdapter.getTitleView(getContext(), i);
            if (title instanceof View) {
                LinearLayout.LayoutParams lp = adjust
                        ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1)
                        : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                mTitleContainer.addView((View) title, lp);
                // The selected title is also entered with fraction 1, so it shows its fully
                // entered look without waiting for a scroll callback.
                if (i == mSelectedIndex) {
                    title.onSelected(i, count);
                    title.onEnter(i, count, 1f, false);
                } else {
                    title.onDeselected(i, count);
                }
            }
        }
        IPagerIndicator indicator = mAdapter.getIndicator(getContext());
        // A null indicator, or one that is not a View, leaves mIndicator null, and the layout and
        // page handlers then skip it.
        if (indicator instanceof View) {
            mIndicator = indicator;
            mIndicatorContainer.addView((View) indicator, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Position data is only computed in onLayout, so a new layout pass is needed before the
        // indicator gets bounds for the new titles.
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        preparePositionData();
        if (mIndicator != null) {
            mIndicator.onPositionDataProvide(mPositionDataList);
            mIndicator.onPageScrolled(mSelectedIndex, 0, 0);
        }
    }

    private void preparePositionData() {
        mPositionDataList.clear();
        for (int i = 0; i < mTitleContainer.getChildCount(); i++) {
            View v = mTitleContainer.getChildAt(i);
            PositionData data = new PositionData();
            data.mLeft = v.getLeft();
            data.mTop = v.getTop();
            data.mRight = v.getRight();
            data.mBottom = v.getBottom();
            // Titles that can report their content bounds supply those, so the indicator can span
            // the text rather than the whole cell; other titles use their full bounds.
            if (v instanceof IMeasurablePagerTitleView) {
                IMeasurablePagerTitleView m = (IMeasurablePagerTitleView) v;
                data.mContentLeft = m.getContentLeft();
                data.mContentTop = m.getContentTop();
                data.mContentRight = m.getContentRight();
                data.mContentBottom = m.getContentBottom();
            } else {
                data.mContentLeft = data.mLeft;
                data.mContentTop = data.mTop;
                data.mContentRight = data.mRight;
                data.mContentBottom = data.mBottom;
            }
            mPositionDataList.add(data);
        }
    }

    private IPagerTitleView titleAt(int index) {
        View v = mTitleContainer.getChildAt(index);
        return v instanceof IPagerTitleView ? (IPagerTitleView) v : null;
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mAdapter == null) {
            return;
        }
        if (mIndicator != null) {
            mIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
        int count = mTitleContainer.getChildCount();
        // ViewPager reports the left page of the pair being crossed, so comparing it with the
        // selected index gives the direction. With page 2 selected, moving to 3 gives position 2
        // (left to right), while moving to 1 gives position 1 (right to left).
        boolean leftToRight = position >= mSelectedIndex;
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = titleAt(i);
            if (title == null) {
                continue;
            }
            // Title position leaves and position + 1 enters by the same fraction: at offset 0.4
            // from 2 toward 3, title 2 leaves by 0.4 and title 3 enters by 0.4. At offset 0, title
            // position is fully entered again.
            if (i == position) {
                title.onLeave(i, count, positionOffset, leftToRight);
                if (positionOffset == 0f) {
                    title.onEnter(i, count, 1f, leftToRight);
                }
            } else if (i == position + 1) {
                title.onEnter(i, count, positionOffset, leftToRight);
            } else if (mSkimOver || i == mLastIndex) {
                title.onLeave(i, count, 1f, leftToRight);
            }
        }
        // The size check skips scrolling before the first layout, when no position data exists
        // yet.
        if (mFollowTouch && position < mPositionDataList.size()) {
            scrollToTitle(position, positionOffset);
        }
    }

    public void onPageSelected(int position) {
        mLastIndex = mSelectedIndex;
        mSelectedIndex = position;
        int count = mTitleContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = titleAt(i);
            if (title == null) {
                continue;
            }
            if (i == position) {
                title.onSelected(i, count);
            } else {
                title.onDeselected(i, count);
            }
        }
        if (mIndicator != null) {
            mIndicator.onPageSelected(position);
        }
        // With follow-touch off, the strip scrolls only here, straight to the selected title.
        if (!mFollowTouch && position < mPositionDataList.size()) {
            scrollToTitle(position, 0f);
        }
    }

    public void onPageScrollStateChanged(int state) {
        if (mIndicator != null) {
            mIndicator.onPageScrollStateChanged(state);
        }
    }

    private void scrollToTitle(int position, float offset) {
        PositionData current = mPositionDataList.get(position);
        int center = current.horizontalCenter();
        // E.g. a current centre of 200, a next centre of 400 and offset 0.5 give 300; on a 600 px
        // wide navigator that scrolls to 0. HorizontalScrollView clamps the target to its scroll
        // range, so titles near the ends cannot be centred.
        if (offset > 0 && position + 1 < mPositionDataList.size()) {
            PositionData next = mPositionDataList.get(position + 1);
            center += (int) ((next.horizontalCenter() - center) * offset);
        }
        mScrollView.scrollTo(center - getWidth() / 2, 0);
    }
}
