/*
 * Tab indicator in which each tab is a vertical column, holding a TabView title above a small
 * cursor bar. addTab builds these columns inside mTabLayout. setCurrentItem walks every column: it
 * gives the selected title a dark text colour and shows its bar, and greys out and clears the
 * rest. It also moves mViewPager to the chosen page. setCurrentItem casts every child of
 * mTabLayout to LinearLayout, so tabs must only be added through this addTab.
 */
package com.dorteto.shortvideo.view

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.dorteto.shortvideo.R
import com.letv.android.client.commonlib.utils.HotTabPageIndicator
import com.letv.android.client.commonlib.view.title.TabPageIndicator
import com.letv.core.utils.UIsUtils

class UpperVideoTabPageIndicator : HotTabPageIndicator {
    constructor(context: Context) :super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun addTab(index: Int, text: CharSequence?, iconResId: Int) {
        // A zero iconResId means no icon; otherwise the icon is placed at the start of the text.
        val tabView = TabView(context, text)
        tabView.setIndex(index)
        tabView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
        tabView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
        tabView.setFocusable(true)
        tabView.setOnClickListener(mTabClickListener)
        if (iconResId != 0) {
            tabView.setCompoundDrawablesRelativeWithIntrinsicBounds(iconResId, 0, 0, 0)
        }
        tabView.setLayoutParams(LinearLayout.LayoutParams(tabView.customWidth, tabView.customHeight, 17f))
        // Each tab is a vertical column: the title on top and a small cursor bar below it
        val cursorLayout = LinearLayout(mContext)
        cursorLayout.orientation = LinearLayout.VERTICAL
        cursorLayout.gravity = Gravity.CENTER
        // Every column is 60 dp wide, whatever the length of its title.
        cursorLayout.layoutParams = LinearLayout.LayoutParams(UIsUtils.dipToPx(60f), ViewGroup.LayoutParams.WRAP_CONTENT, 17f)
        cursorLayout.addView(tabView)
        val cursorView = View(mContext)
        cursorView.layoutParams = LinearLayout.LayoutParams(UIsUtils.dipToPx(10f), UIsUtils.dipToPx(2f), 17f)
        // Each new bar starts coloured as if selected; bars of unselected tabs are only cleared
        // once setCurrentItem runs.
        cursorView.setBackgroundColor(mContext.resources.getColor(R.color.letv_color_0b0b0b))
        cursorLayout.addView(cursorView)
        val color = mContext.resources.getColor(R.color.letv_color_fffafafa);
        // This runs on every addTab, so the strip background is set again for each tab.
        mTabLayout.setBackgroundColor(color)
        mTabLayout.addView(cursorLayout)
    }

    override fun setCurrentItem(item: Int) {
        // Without a pager, the call returns before the selected index and the colours are touched.
        if (mViewPager == null) {
            return
        }

        // An item of -1 skips the pager sync but is still stored, and since no column index equals
        // -1, every tab ends up deselected.
        if (item != -1) {
            // The pager is only moved when the requested item differs from the stored selection,
            // which is compared before being overwritten below.
            if (mSelectedTabIndex != item) {
                mViewPager!!.currentItem = item
            }
        }

        mSelectedTabIndex = item
        val tabCount = mTabLayout.childCount
        if (tabCount <= 0)
            return
        var i = 0
        while (i < tabCount) {
            // A child that is not a LinearLayout would throw ClassCastException here.
            val linearLayout = mTabLayout.getChildAt(i) as LinearLayout
            val innerTab = linearLayout.childCount

            for (j in 0 until innerTab) {
                // isSelected depends only on the column, so the title and the bar of a column
                // always agree.
                val isSelected = i == item
                val mTabView = linearLayout.getChildAt(j)
                if (mTabView is TabView) {
                    mTabView.setSelected(isSelected)
                    if (isSelected) {
                        animateToTab(item)
                        mTabView.setTextColor(mContext.resources.getColor(R.color.letv_color_0b0b0b))
                    } else {
                        mTabView.setTextColor(mContext.resources.getColor(R.color.letv_color_ff666666))
                    }
                } else {
                    // Any child other than the TabView is the cursor bar: it is coloured when
                    // selected, and its background is removed otherwise.
                    if (isSelected) {
                        mTabView.setBackgroundColor(mContext.resources.getColor(R.color.letv_color_0b0b0b))
                    } else {
                        mTabView.background = null
                    }
                }
            }
            i++
        }
    }

}
