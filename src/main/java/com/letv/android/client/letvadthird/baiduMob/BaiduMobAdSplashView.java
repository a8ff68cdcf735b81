/*
 * A splash container for the Baidu splash ad, with nothing added to BaseSplashView.
 */
package com.letv.android.client.letvadthird.baiduMob;

import android.content.Context;

import com.letv.android.client.letvadthird.view.BaseSplashView;

public class BaiduMobAdSplashView extends BaseSplashView {
    public BaiduMobAdSplashView(Context context) {
        super(context);
    }
}
