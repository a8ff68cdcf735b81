/*
 * Lets the classic footer finish with no delay, returning 0 from onFinish, once the no-more-data
 * flag is set; otherwise it keeps the configured finish duration.
 */
package com.dorteto.shortvideo.view

import android.content.Context
import android.util.AttributeSet

import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.layout.api.RefreshLayout

class LeViewRefreshFooter @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0) : ClassicsFooter(context, attributeSet) {
    override fun onFinish(layout: RefreshLayout, success: Boolean): Int {
        if (mNoMoreData) return 0
        return mFinishDuration
    }
}
