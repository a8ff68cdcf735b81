/*
 * Wraps one feed ad: either an SDK express view added as its child, or a NativeCustomADView that
 * inflates its own layout into this view. It forwards destroy, render, toString and getBoundData
 * to whichever one was supplied, checking the express view first.
 */
package adsdk.dw.com.view;

import android.content.Context;
import android.widget.RelativeLayout;

import com.qq.e.ads.nativ.NativeExpressADView;

public class FeedAdView extends RelativeLayout {

	private final static String TAG = "NativeExpressADView";

    private NativeExpressADView mNativeExpressADView;
    private NativeCustomADView mNativeCustomADView;

    public FeedAdView(Context context,NativeExpressADView expressADView) {
        super(context);
        mNativeExpressADView=expressADView;
        addView(mNativeExpressADView);
    }


    /**
     * attachView runs here so the custom ad's layout exists before render looks up its child
     * views.
     */
    public FeedAdView(Context context, NativeCustomADView nativeCustomADView) {
        super(context);
        mNativeCustomADView = nativeCustomADView;
        mNativeCustomADView.attachView(this);

    }

    public void destroy() {
        if (mNativeExpressADView != null) {
            mNativeExpressADView.destroy();
        }
        if (mNativeCustomADView != null) {
            mNativeCustomADView.destroy();
        }
    }

    public void render() {
        if (mNativeExpressADView != null) {
            mNativeExpressADView.render();
        }
        if (mNativeCustomADView != null) {
            mNativeCustomADView.render();
        }
    }

    @Override
    public String toString() {
        if (mNativeExpressADView != null) {
            return mNativeExpressADView.toString();
        }
        if (mNativeCustomADView != null) {
            return mNativeCustomADView.toString();
        }
        return super.toString();
    }

    /**
     * Returns the express view's data or the custom view's AdBean, or null when neither is set.
     */
    public Object getBoundData() {
        if (mNativeExpressADView != null) {
            return mNativeExpressADView.getBoundData();
        }
        if (mNativeCustomADView != null) {
            return mNativeCustomADView.getBoundData();
        }
        return null;
    }
}
