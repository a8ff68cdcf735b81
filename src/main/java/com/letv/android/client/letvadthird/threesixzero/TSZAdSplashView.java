/*
 * Splash view that adds nothing to BaseSplashView beyond passing the context on.
 */
package com.letv.android.client.letvadthird.threesixzero;

import android.content.Context;

import com.letv.android.client.letvadthird.view.BaseSplashView;

public class TSZAdSplashView extends BaseSplashView {

    public TSZAdSplashView(Context context) {
        super(context);
    }

}
