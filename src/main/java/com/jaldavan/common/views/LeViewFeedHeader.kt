/*
 * A pull-to-refresh header for a SmartRefreshLayout. It shows a progress spinner while a refresh
 * runs, and when the refresh ends it shows a tip saying how many new items arrived. The refresh
 * layout drives it through the RefreshHeader callbacks: onStateChanged shows or hides the spinner
 * and hides the tip when the layout returns to idle, and onFinish hides the spinner and writes the
 * tip. Callers must set mSize and mRefreshType before the refresh finishes, because onFinish reads
 * them to choose the message.
 */
package com.jaldavan.common.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import com.jaldavan.common.R
import com.letv.core.utils.LogInfo
import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.scwang.smart.refresh.layout.api.RefreshKernel
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.constant.SpinnerStyle

class LeViewFeedHeader : RelativeLayout, RefreshHeader {
    private val TAG = "LeViewFeedHeader"

    private var mProgress: ProgressBar? = null
    private var mTextView: TextView? = null
    private var mImageView: ImageView? = null
    /**
     * Count of new items for the finish tip; 0 selects the "nothing new, load again" message, and
     * any other value is inserted into the recommendation message.
     */
    var mSize: Int? = 0
    /**
     * When this equals 2, onFinish writes no tip and leaves its visibility alone; any other value
     * makes onFinish show a tip.
     */
    var mRefreshType: Int = 0

    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
    ) : super(context, attrs, defStyleAttr) {
        initView()
    }

    private fun initView() {
        // Inflating with this header as the root attaches the layout to it, so the returned view
        // is the header itself and the lookups below search its new children.
        val view = LayoutInflater.from(context).inflate(R.layout.shortvideo_feed_header, this)
        mProgress = view.findViewById(R.id.header_progress)
        mTextView = view.findViewById(R.id.header_tips)
    }

    override fun getView(): View {
        return this
    }

    override fun getSpinnerStyle(): SpinnerStyle {
        // Translate style makes the header move along with the content as it is pulled down.
        return SpinnerStyle.Translate
    }

    override fun setPrimaryColors(vararg colors: Int) {

    }

    override fun onInitialized(kernel: RefreshKernel, height: Int, maxDragHeight: Int) {

    }

    override fun onMoving(
        isDragging: Boolean,
        percent: Float,
        offset: Int,
        height: Int,
        maxDragHeight: Int
    ) {

    }

    override fun onReleased(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {

    }

    override fun onStartAnimator(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {
        LogInfo.log(TAG, "onStartAnimator...")

    }

    override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int {
        LogInfo.log(TAG, "onFinish...")

        mProgress?.visibility = View.GONE;

        var text = ""
        // Example: mRefreshType 0 and mSize 5 show the tip with 5 inserted; mRefreshType 2 skips
        // the text, so only the spinner is hidden.
        if (mRefreshType != 2) {
            if (mSize == 0) {
                text = "没有发现新内容，请再加载一次"
            } else {
                text = "为您推荐了${mSize}条新内容"
            }
            mTextView?.text = text
            mTextView?.visibility = View.VISIBLE
        }

        // The layout waits this many milliseconds before closing the header, so the tip stays
        // readable for 600 ms.
        return 600
    }

    override fun onStateChanged(
        refreshLayout: RefreshLayout,
        oldState: RefreshState,
        newState: RefreshState
    ) {
        LogInfo.log(TAG, "onStateChanged,oldState:${oldState},newState:${newState}")
        // Returning to None hides the tip before the next pull. While the user is still pulling,
        // the spinner stays hidden, and every other state, such as release-to-refresh or
        // refreshing, shows it.
        when (newState) {
            RefreshState.None -> {
                mTextView?.visibility = View.GONE;
            }
            RefreshState.PullDownToRefresh -> {
                mProgress?.visibility = View.GONE
            }
            else -> {
                mProgress?.visibility = View.VISIBLE
            }
        }
    }

    override fun isSupportHorizontalDrag(): Boolean {
        return false
    }

    override fun onHorizontalDrag(percentX: Float, offsetX: Int, offsetMax: Int) {

    }
}
