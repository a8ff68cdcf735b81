package com.letv.android.client.commonlib.view.title;

import androidx.viewpager.widget.ViewPager;

/**
 * A tab strip that follows a ViewPager.
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {

    void setViewPager(ViewPager view);

    void setViewPager(ViewPager view, int initialPosition);

    void setCurrentItem(int item);

    /** Builds the tabs again from the pager's adapter (or titles). */
    void notifyDataSetChanged();
}
