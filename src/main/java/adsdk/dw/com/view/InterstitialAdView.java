/*
 * Holds one SDK express ad view as its only child and passes destroy, render, toString and
 * getBoundData through to it. Without a view it falls back to the RelativeLayout behaviour, or to
 * null for getBoundData.
 */
package adsdk.dw.com.view;

import android.content.Context;
import android.widget.RelativeLayout;

import com.qq.e.ads.nativ.NativeExpressADView;

public class InterstitialAdView extends RelativeLayout {
    private final static String TAG = "NativeExpressADView";

    private NativeExpressADView mNativeExpressADView;

    public InterstitialAdView(Context context,NativeExpressADView expressADView) {
        super(context);
        mNativeExpressADView=expressADView;
        addView(mNativeExpressADView);
    }

    public void destroy() {
        if (mNativeExpressADView != null) {
            mNativeExpressADView.destroy();
        }
    }

    public void render() {
        if (mNativeExpressADView != null) {
            mNativeExpressADView.render();
        }

    }

    @Override
    public String toString() {
        if (mNativeExpressADView != null) {
            return mNativeExpressADView.toString();
        }

        return super.toString();
    }

    /**
     * Returns whatever the SDK view reports as its bound data, or null when no view was given.
     */
    public Object getBoundData() {
        if (mNativeExpressADView != null) {
            return mNativeExpressADView.getBoundData();
        }

        return null;
    }

}
