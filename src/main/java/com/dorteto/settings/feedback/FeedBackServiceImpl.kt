/*
 * Passes the router's feedback requests to FeedBackUtils, which opens the feedback screen without
 * the given activity; init does nothing.
 */
package com.dorteto.settings.feedback

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.jaldavan.common.router.FeedBackService

class FeedBackServiceImpl : FeedBackService {
    override fun open(activity: FragmentActivity, from: Int) {
        FeedBackUtils.openFeedbackActivity(from)
    }

    override fun init(context: Context) {
    }

}
