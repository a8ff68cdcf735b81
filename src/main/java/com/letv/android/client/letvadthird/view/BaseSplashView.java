/*
 * Inflates the splash layout into a FrameLayout sized to full width and 87% of screen height; for
 * example, a 1920px screen gives 1920 × 0.87 = 1670.4, cast to 1670. init runs from the
 * constructor and is public, so calling it again replaces the root view with a fresh one.
 */
package com.letv.android.client.letvadthird.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.letv.android.client.letvadthird.R;
import com.letv.core.utils.UIsUtils;

public abstract class BaseSplashView {

    private FrameLayout mViewGroup;
    private Context mContext;

    public BaseSplashView(Context context) {
        mContext = context;
        init();
    }


    public void init() {
        mViewGroup = (FrameLayout) LayoutInflater.from(mContext).inflate(R.layout.layout_ad_splash, null);
        FrameLayout.LayoutParams parm = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (UIsUtils.getScreenHeight() * 0.87f));
        mViewGroup.setLayoutParams(parm);
    }

    public FrameLayout getRootView() {
        return mViewGroup;
    }
}
