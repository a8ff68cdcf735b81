/*
 * Shows a row of tabs bound to a view pager, where each tab is a vertical box holding a bold text
 * label above a short coloured bar. addTab builds one box per tab and appends it to the shared
 * mTabLayout. setCurrentItem then walks every box, highlights the label and bar of the chosen one
 * and resets the rest. Because addTab gives every new bar the highlight colour, setCurrentItem
 * must run after tabs are added for unselected bars to be cleared.
 */
package com.dorteto.settings.view

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout

import com.dorteto.settings.R
import com.letv.android.client.commonlib.utils.HotTabPageIndicator
import com.letv.android.client.commonlib.view.title.TabPageIndicator
import com.letv.core.utils.UIsUtils

class InviteRecordTabPageIndicator : HotTabPageIndicator {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    /**
     * With no bound pager nothing changes, not even the stored index. Passing -1 leaves the pager
     * page alone and stores -1; since no box position equals -1, every label turns grey and every
     * bar is cleared.
     */
    override fun setCurrentItem(item: Int) {
        if (mViewPager == null) {
            return
        }
        if (item != -1 && mSelectedTabIndex != item) {
            mViewPager.currentItem = item
        }
        mSelectedTabIndex = item
        val tabCount = mTabLayout.childCount
        if (tabCount > 0) {
            run {
                var i = 0
                val size = tabCount
                while (i < size) {
                    // Each child must be a LinearLayout, as addTab creates; any other child type
                    // makes this cast throw.
                    val li = mTabLayout.getChildAt(i) as LinearLayout
                    if (li.childCount > 0) {
                        var j = 0
                        val count = li.childCount
                        while (j < count) {
                            // Selection follows the box position i, not the child j, so when item
                            // is 2 both the label and the bar inside box 2 are highlighted.
                            val checkdStatus = i == item
                            val tabView = li.getChildAt(j)
                            if (tabView is TabPageIndicator.TabView) {
                                tabView.isSelected = checkdStatus
                                if (checkdStatus) {
                                    // Runs once for each TabView in the chosen box, which with
                                    // addTab's layout is once per call.
                                    animateToTab(item)
                                    tabView.setTextColor(mContext.resources.getColor(R.color.letv_color_fff07300))
                                } else {
                                    tabView.setTextColor(mContext.resources.getColor(R.color.letv_color_ff666666))
                                }
                            } else {
                                // the indicator line below the tab text
                                if (checkdStatus) {
                                    tabView.setBackgroundColor(mContext.resources.getColor(R.color.letv_color_fff07300))
                                } else {
                                    // Clearing the background hides the bar but keeps its 2dp
                                    // space, so unselected tabs keep the same height.
                                    tabView.setBackgroundDrawable(null)
                                }
                            }
                            j++
                        }
                    }
                    i++
                }
            }
        }
    }

    /**
     * Only index, text and icon come from the caller; text size, bold style, focus and the click
     * handler are the same for every tab.
     */
    override fun addTab(index: Int, text: CharSequence, iconResId: Int) {
        val tabView = TabView(context, text)
        tabView.setIndex(index)
        tabView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17F)
        tabView.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        tabView.isFocusable = true
        tabView.setOnClickListener(mTabClickListener)
        // An icon id of 0 means no icon; otherwise the icon is drawn before the text.
        if (iconResId != 0) {
            tabView.setCompoundDrawablesRelativeWithIntrinsicBounds(iconResId, 0, 0, 0)
        }

        val cWidth = tabView.getCustomWidth()
        val paramsTabView = LinearLayout.LayoutParams(cWidth, tabView.getCustomHeight(), 17F)
        tabView.layoutParams = paramsTabView

        val layout = LinearLayout(mContext)
        layout.orientation = LinearLayout.VERTICAL
        layout.gravity = Gravity.CENTER
        // Every box is 80dp wide with weight 17, the same as every other box, so all tabs are
        // weighted equally.
        val params = LinearLayout.LayoutParams(UIsUtils.dipToPx(80F), LinearLayout.LayoutParams.WRAP_CONTENT, 17F)
        layout.layoutParams = params
        layout.addView(tabView)

        val view= View(mContext)
        // The 10dp by 2dp bar starts in the highlight colour, and setCurrentItem later clears it
        // on unselected tabs.
        view.layoutParams = LinearLayout.LayoutParams(UIsUtils.dipToPx(10F), UIsUtils.dipToPx(2F), 17F)
        view.setBackgroundColor(mContext.resources.getColor(R.color.letv_color_fff07300))
        layout.addView(view)

        // The container background is set again on every call, with the same value each time.
        mTabLayout.setBackgroundColor(mContext.resources.getColor(R.color.letv_color_fffafafa))
        mTabLayout.addView(layout)
    }
}
