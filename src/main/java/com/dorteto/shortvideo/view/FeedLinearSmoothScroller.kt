/*
 * Smooth scroller that always aligns the target view's start with the container's start, whatever
 * snap preference is passed.
 */
package com.dorteto.shortvideo.view

import android.content.Context
import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearSmoothScroller
import com.letv.android.client.tools.util.LogUtil

class FeedLinearSmoothScroller(context: Context) : LinearSmoothScroller(context) {

    /**
     * With boxStart 0 and viewStart 300 it returns -300, which moves the view 300 pixels toward
     * the start; viewEnd, boxEnd and snapPreference are ignored.
     */
    override fun calculateDtToFit(viewStart: Int, viewEnd: Int, boxStart: Int, boxEnd: Int, snapPreference: Int): Int {
        LogUtil.d(TAG, "autoplay:calculateDtToFit:置顶偏移量:" + (boxStart - viewStart))
        return (boxStart - viewStart)
    }

    override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics?): Float {
        //可以通过修改该值改变滑动的速度
        return super.calculateSpeedPerPixel(displayMetrics)
    }
}
