/*
 * ARouter provider contract whose single open call starts the feature from a FragmentActivity,
 * given an integer origin code.
 */
package com.jaldavan.common.router

import androidx.fragment.app.FragmentActivity

import com.alibaba.android.arouter.facade.template.IProvider

/**
 * 功能描述：反馈服务
 */

interface FeedBackService : IProvider {
    fun open(activity: FragmentActivity, from: Int)
}
