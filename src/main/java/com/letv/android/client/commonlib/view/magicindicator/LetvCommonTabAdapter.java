/*
 * Reads titles and the page count from the bound ViewPager's adapter. It builds one badge-capable
 * clip title view per page, plus a wrap-content line indicator unless title mode is on. An
 * observer on the pager's adapter passes its changes on as this adapter's own change notice, so
 * the navigator rebuilds when pages change. Colours, text size and title mode are read only when
 * views are created, so later changes reach only views built afterwards.
 */
package com.letv.android.client.commonlib.view.magicindicator;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.letv.android.client.commonlib.view.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.letv.android.client.commonlib.view.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.letv.android.client.commonlib.view.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.letv.android.client.commonlib.view.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.letv.android.client.commonlib.view.magicindicator.buildins.commonnavigator.titles.ClipPagerWithBadgeView;

/**
 * The app's tab strip adapter: one title per page of a ViewPager (its page titles), tapping a
 * title turns the pager to it. In title mode the selected title grows and there is no line;
 * otherwise a line in the selected colour marks it. Callers give the width the strip may use.
 */
public abstract class LetvCommonTabAdapter extends CommonNavigatorAdapter {

    private ViewPager mViewPager;
    private int mNormalColor = Color.GRAY;
    private int mSelectedColor = Color.BLACK;
    private int mTextSize;
    private boolean mTitleMode;

    /**
     * Relays the pager adapter's changes to observers of this adapter, such as a navigator, which
     * then rebuild their titles.
     */
    private final DataSetObserver mPagerObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }
    };

    public void setViewPager(ViewPager viewPager) {
        // The observer comes off the previous pager's adapter first, so that adapter's changes no
        // longer rebuild this strip.
        if (mViewPager != null && mViewPager.getAdapter() != null) {
            mViewPager.getAdapter().unregisterDataSetObserver(mPagerObserver);
        }
        mViewPager = viewPager;
        if (viewPager != null && viewPager.getAdapter() != null) {
            viewPager.getAdapter().registerDataSetObserver(mPagerObserver);
        }
        // Observers are told even when the pager is cleared, so the strip empties to zero titles.
        notifyDataSetChanged();
    }

    public void setNormalColor(int color) {
        mNormalColor = color;
    }

    public void setSelectedColor(int color) {
        mSelectedColor = color;
    }

    /** Title text size in pixels. */
    public void setTextSize(int size) {
        mTextSize = size;
    }

    public void setTitleMode(boolean titleMode) {
        mTitleMode = titleMode;
    }

    private PagerAdapter pagerAdapter() {
        return mViewPager == null ? null : mViewPager.getAdapter();
    }

    private String titleOf(int index) {
        PagerAdapter adapter = pagerAdapter();
        CharSequence title = adapter == null ? null : adapter.getPageTitle(index);
        // A missing adapter or a null page title gives an empty string, never null.
        return title == null ? "" : title.toString();
    }

    private int textSize(Context context) {
        // Without a set size, the text is 15sp in pixels, e.g. 45 px at a scaled density of 3.
        return mTextSize > 0 ? mTextSize : (int) (15 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    @Override
    public int getCount() {
        PagerAdapter adapter = pagerAdapter();
        return adapter == null ? 0 : adapter.getCount();
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int index) {
        int count = getCount();
        // Index 0 is FIRST_ITEM even when it is also the last, so a single page counts as first.
        // With 4 pages, index 3 is LAST_ITEM and 1 and 2 are MIDDLE_ITEM.
        int position = index == 0 ? ClipPagerWithBadgeView.FIRST_ITEM
                : index == count - 1 ? ClipPagerWithBadgeView.LAST_ITEM : ClipPagerWithBadgeView.MIDDLE_ITEM;
        ClipPagerWithBadgeView titleView = new ClipPagerWithBadgeView(context, position);
        titleView.setText(titleOf(index));
        titleView.setTextSize(textSize(context));
        titleView.setTextColor(mNormalColor);
        titleView.setTextColorSelect(mSelectedColor);
        titleView.setClipColor(mSelectedColor);
        titleView.setTitleMode(mTitleMode);
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mViewPager != null) {
                    mViewPager.setCurrentItem(index);
                }
            }
        });
        return titleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        if (mTitleMode) {
            // A null indicator leaves the navigator without one, so title mode shows no line.
            return null;
        }
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
        indicator.setColors(mSelectedColor);
        return indicator;
    }

    @Override
    public int getTitleWidth(int index) {
        return ClipPagerWithBadgeView.getItemWidth(titleOf(index), mTextSize);
    }
}
