/*
 * Splash container view for GDT ads that adds only a constructor to BaseSplashView.
 */
package com.letv.android.client.letvadthird.tencent;

import android.content.Context;

import com.letv.android.client.letvadthird.view.BaseSplashView;

/**
 * 广点通 开屏广告 view
 */
public class GDTAdSplashView extends BaseSplashView{

    public GDTAdSplashView(Context context) {
        super(context);
    }
}
