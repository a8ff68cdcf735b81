/*
 * Splash view with no behaviour of its own; construction only hands the context to BaseSplashView.
 */
package com.letv.android.client.letvadthird.threespeech;

import android.content.Context;

import com.letv.android.client.letvadthird.view.BaseSplashView;

public class ThreeSpeechAdSplashView extends BaseSplashView{
    public ThreeSpeechAdSplashView(Context context) {
        super(context);
    }
}
