/*
 * Container view for the splash ad, adding only a Context constructor to BaseSplashView.
 */
package com.letv.android.client.letvadthird.kuaishou

import android.content.Context
import com.letv.android.client.letvadthird.view.BaseSplashView

class KsAdSplashView : BaseSplashView {
    constructor(context: Context?) : super(context)


}
