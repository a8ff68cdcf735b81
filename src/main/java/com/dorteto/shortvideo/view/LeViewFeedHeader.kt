/*
 * Custom pull-to-refresh header for SmartRefreshLayout that shows a progress bar while refreshing
 * and a result tip afterwards. The layout drives it through onStateChanged and onFinish. Pulling
 * down hides the progress bar, and any later state other than None shows it. onFinish hides the
 * bar and shows the tip, and the return to None hides the tip. Callers set mSize to the number of
 * new items, and mRefreshType, before the refresh finishes, since onFinish reads both. The drag,
 * move and color callbacks are left empty.
 */
package com.dorteto.shortvideo.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import com.dorteto.shortvideo.R
import com.letv.android.client.tools.util.LogUtil
import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.scwang.smart.refresh.layout.api.RefreshKernel
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.constant.SpinnerStyle

/**
 * 自定义下拉刷新header
 */
class LeViewFeedHeader @JvmOverloads constructor(context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr), RefreshHeader {
    private val TAG = LogUtil.createTag(LeViewFeedHeader::class.java)

    /**
     * When this is 2, onFinish only hides the progress bar and leaves the tip text unchanged and
     * hidden.
     */
    var mRefreshType = 0
    private var mProgress: ProgressBar? = null
    private var mTextView: TextView? = null
    private var mImageView: ImageView? = null
    var mSize: Int? = 0

    init {
        initView()
    }

    private fun initView() {
        // Inflating with this as the root attaches the layout as a child, so the lookups below
        // find views inside this header.
        val view = LayoutInflater.from(context).inflate(R.layout.shortvideo_feed_header, this)
        mProgress = view.findViewById<ProgressBar>(com.dorteto.shortvideo.R.id.header_progress)
        mTextView = view.findViewById<TextView>(com.dorteto.shortvideo.R.id.header_tips)
    }

    override fun getView(): View {
        return this
    }

    override fun getSpinnerStyle(): SpinnerStyle {
        // Translate makes the header move along with the content as it is pulled.
        return SpinnerStyle.Translate
    }

    override fun setPrimaryColors(vararg colors: Int) {

    }

    override fun onStartAnimator(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {
        LogUtil.d(TAG, "onStartAnimator...")
    }

    override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int {
        LogUtil.d(TAG, "onFinish...")
        mProgress?.visibility = View.GONE
        if (mRefreshType != 2) {
            // For example, mSize 5 builds the message with 5 in it, while mSize 0 picks the
            // no-new-content message.
            mTextView?.text = if (mSize == null || mSize != 0) "为您推荐了" + mSize + "条新内容" else "没有发现新内容，请再加载一次"
            mTextView?.visibility = View.VISIBLE
        }
        // The returned value is the delay in milliseconds that the finished state, with its tip,
        // stays visible before the header closes.
        return 600
    }

    override fun isSupportHorizontalDrag(): Boolean {
        return false
    }

    override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {
        LogUtil.d(TAG, "onStateChanged,oldState:$oldState,newState:$newState")
        // The usual order is PullDownToRefresh, then a refreshing state that shows the bar, then
        // onFinish, then None, which hides the tip again.
        when (newState) {
            RefreshState.PullDownToRefresh -> //下拉开始刷新
                mProgress?.visibility = View.GONE
            RefreshState.None -> mTextView?.visibility = View.GONE
            else -> //刷新中
                mProgress?.visibility = View.VISIBLE
        }
    }

    override fun onHorizontalDrag(percentX: Float, offsetX: Int, offsetMax: Int) {

    }

    override fun onInitialized(kernel: RefreshKernel, height: Int, maxDragHeight: Int) {

    }

    override fun onMoving(isDragging: Boolean, percent: Float, offset: Int, height: Int, maxDragHeight: Int) {

    }

    override fun onReleased(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {

    }
}
