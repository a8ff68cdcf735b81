package com.letv.android.client.commonlib.messagemodel;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.letv.android.client.commonlib.view.magicindicator.MagicIndicator;

/**
 * Types the half-screen player page hands around the bus.
 */
public class AlbumHalfConfig {

    /** The expanded pager of the half page: its root view, pager and tab strip. */
    public static class ExpendViewpagerLayout {
        public View view;
        public ViewPager viewPager;
        public MagicIndicator indicator;

        public ExpendViewpagerLayout(View view, ViewPager viewPager, MagicIndicator indicator) {
            this.view = view;
            this.viewPager = viewPager;
            this.indicator = indicator;
        }
    }
}
