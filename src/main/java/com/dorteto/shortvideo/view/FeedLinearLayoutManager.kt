/*
 * Makes smoothScrollToPosition use FeedLinearSmoothScroller, so a smooth scroll to a position ends
 * with that item's start edge at the list's start rather than at the nearest visible edge. The
 * constructors only forward to LinearLayoutManager.
 */
package com.dorteto.shortvideo.view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.letv.android.client.tools.util.LogUtil

class FeedLinearLayoutManager : LinearLayoutManager {
    constructor(context: Context) : super(context)
    constructor(context: Context, orientation: Int = 0, reverseLayout: Boolean = false) : super(context, orientation, reverseLayout)
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
        defStyleRes: Int = 0
    ) : super(context, attrs, defStyleAttr, defStyleRes)


    override fun smoothScrollToPosition(recyclerView: RecyclerView?, state: RecyclerView.State?, position: Int) {
        LogUtil.d(TAG, "autoplay:smoothScrollToPosition...@FeedRecyerView")
        // A new scroller is created on each call, built from the RecyclerView's context.
        val smoothScroller = recyclerView?.context?.let { FeedLinearSmoothScroller(it) }
        smoothScroller?.targetPosition = position
        startSmoothScroll(smoothScroller)
    }
}
