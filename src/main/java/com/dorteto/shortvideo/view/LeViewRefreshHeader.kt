/*
 * Provides a pull-to-refresh header: a RelativeLayout with one ImageView that plays a remote GIF
 * loaded through Glide. The image is sized once, at construction, to a banner shape. The refresh
 * layout then drives the header through its callbacks, and only a few of them do any work.
 * onStateChanged hides the image while idle or while pulling down, and shows it in every other
 * state. onFinish hides it again and asks for no finishing delay. The other callbacks are left
 * empty.
 */
package com.dorteto.shortvideo.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.letv.android.client.tools.util.LogUtil
import com.letv.core.utils.UIsUtils
import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.scwang.smart.refresh.layout.api.RefreshKernel
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.constant.SpinnerStyle

class LeViewRefreshHeader @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attributeSet, defStyleAttr), RefreshHeader {
    private var mProgressView: ImageView? = null
    private val TAG = LogUtil.createTag(LeViewRefreshHeader::class.java)
    private val imageUrl = "http://images.example/lc03_iscms/201706/29/11/08/fb78518c4560402199e23e4fd5898061.gif"

    init {
        initView(context, attributeSet, defStyleAttr)
    }

    private fun initView(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int) {
        mProgressView = ImageView(context)
        mProgressView?.scaleType = ImageView.ScaleType.FIT_XY
        // The view was created just above, so the non-null assertion holds here.
        // DiskCacheStrategy.DATA keeps the downloaded GIF bytes on disk, so later headers skip the
        // network.
        Glide.with(context).asGif().load(imageUrl).diskCacheStrategy(DiskCacheStrategy.DATA).into(mProgressView!!)
        // Banner-sized animation: screen width minus margins, aspect ratio 359:152
        var width = UIsUtils.getMinScreen() - UIsUtils.dipToPx(20f)
        // Multiplying before the integer division keeps precision. For example, with a 1080 px
        // short side and 60 px of margin, the width is 1020 and the height is 1020*152/359 = 431.
        val height = width * 152 / 359
        addView(mProgressView, width, height)
    }

    override fun getView(): View {
        return this
    }

    override fun getSpinnerStyle(): SpinnerStyle {
        // The header moves together with the content while it is pulled.
        return SpinnerStyle.Translate
    }

    override fun onStartAnimator(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {
    }

    override fun onHorizontalDrag(percentX: Float, offsetX: Int, offsetMax: Int) {

    }

    override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int {
        // Returning 0 lets the layout finish at once; the image stays hidden until a state other
        // than None or PullDownToRefresh shows it again.
        mProgressView?.visibility = View.GONE
        return 0
    }

    override fun setPrimaryColors(vararg colors: Int) {
    }

    override fun onInitialized(kernel: RefreshKernel, height: Int, maxDragHeight: Int) {
    }

    override fun onMoving(isDragging: Boolean, percent: Float, offset: Int, height: Int, maxDragHeight: Int) {
    }

    override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {
        LogUtil.d("jdoe", "onStateChanged:$newState")
        // The GIF shows only once the pull has reached release or refresh states, and stays hidden
        // during the plain drag and at rest.
        when (newState) {
            RefreshState.None, RefreshState.PullDownToRefresh -> {
                mProgressView?.visibility = View.GONE
            }
            else -> {
                mProgressView?.visibility = View.VISIBLE
            }
        }
    }

    override fun onReleased(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {
    }

    override fun isSupportHorizontalDrag(): Boolean {
        // Horizontal drags are ignored, which is why onHorizontalDrag is empty.
        return false
    }
}
