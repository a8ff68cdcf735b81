/*
 * Provides the container whose rootView TTAdSplashImpl fills with the splash ad; it adds nothing
 * to BaseSplashView.
 */
package com.letv.android.client.letvadthird.bytedance

import android.content.Context
import com.letv.android.client.letvadthird.view.BaseSplashView

/**
 * 穿山甲开屏广告需要的布局
 */
class TTAdSplashView : BaseSplashView {

    constructor(context: Context) : super(context)

}
