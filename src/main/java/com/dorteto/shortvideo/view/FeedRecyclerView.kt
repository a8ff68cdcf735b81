/*
 * RecyclerView that tells an optional listener about each touch-down it sees during interception,
 * without changing whether it intercepts.
 */
package com.dorteto.shortvideo.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

class FeedRecyclerView @kotlin.jvm.JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {
    var listener: OnInterceptTouchListener? = null
    override fun onInterceptTouchEvent(e: MotionEvent?): Boolean {
        e?.let {
            // Only ACTION_DOWN is forwarded; moves, ups and cancels go only through the normal
            // handling.
            if (it.action == MotionEvent.ACTION_DOWN) {
                listener?.actionDown(it)
            }
        }
        return super.onInterceptTouchEvent(e)
    }
}
