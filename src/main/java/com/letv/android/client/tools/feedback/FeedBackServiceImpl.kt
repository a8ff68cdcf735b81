/*
 * Router entry at the settings feedback path; opening hands only the source code to FeedBackUtils,
 * and init has no body.
 */
package com.letv.android.client.tools.feedback

import android.content.Context

import androidx.fragment.app.FragmentActivity

import com.alibaba.android.arouter.facade.annotation.Route

import com.jaldavan.common.router.FeedBackService

@Route(path = "/setting/FeedBack")
class FeedBackServiceImpl : FeedBackService {
    override fun init(context: Context?) {

    }

    override fun open(activity: FragmentActivity, from: Int) {
        FeedBackUtils.openFeedbackActivity(from)
    }
}
