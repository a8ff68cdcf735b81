/*
 * Adapts one ShareFloatView, created in the constructor, to ShareFloatProtocol by forwarding
 * setup, share parameters, visibility and callbacks to it. The live-callback and third-platform
 * members are fixed stubs that keep nothing. After onDestroy drops the view, show, hide and
 * setVisibilityCallback do nothing and isShowing reports false.
 */
package com.letv.android.client.share.controller;

import android.content.Context;
import android.view.View;

import com.letv.android.client.commonlib.listener.OnFloatCallback;
import com.letv.android.client.commonlib.messagemodel.ShareConfig;
import com.letv.android.client.commonlib.messagemodel.ShareFloatProtocol;
import com.letv.android.client.share.view.ShareFloatView;

public class ShareFloatController implements ShareFloatProtocol {

    private ShareFloatView mShareFloatView;

    public ShareFloatController(Context context) {
        mShareFloatView = new ShareFloatView(context);
    }

    @Override
    public View getView() {
        return mShareFloatView;
    }

    @Override
    public void initView() {
        mShareFloatView.initView();
    }

    @Override
    public void initView(ShareConfig.ShareParam shareParam) {
        // The view's second argument is always passed as null on this path.
        mShareFloatView.initView(shareParam, null);
    }

    @Override
    public void initViewWithCallback(int from, Object callback) {
        // The from value is not used; the callback is attached only when it implements
        // OnFloatCallback, so null or any other object is silently ignored.
        mShareFloatView.initView();
        if (callback instanceof OnFloatCallback) {
            mShareFloatView.setmFloatCallback((OnFloatCallback)callback);
        }
    }

    @Override
    public void setShareFrom(int from) {
        mShareFloatView.setShareFrom(from);
    }

    @Override
    public void setShareParam(ShareConfig.ShareParam shareParam) {
        mShareFloatView.setmShareParam(shareParam);
    }

    public ShareConfig.ShareParam getShareParam() {
        return mShareFloatView.getmShareParam();
    }

    @Override
    public void onDestroy() {
        mShareFloatView = null;
    }

    @Override
    public void show() {
        if (mShareFloatView != null) {
            mShareFloatView.show();
        }
    }

    @Override
    public void hide() {
        if (mShareFloatView != null) {
            mShareFloatView.hide();
        }
    }

    @Override
    public boolean isShowing() {
        // INVISIBLE and GONE both count as not showing.
        return mShareFloatView != null && mShareFloatView.getVisibility() == View.VISIBLE;
    }

    @Override
    public void setVisibilityCallback(Runnable runnable) {
        if (mShareFloatView != null) {
            mShareFloatView.setRunnable(runnable);
        }
    }

    @Override
    public Object getLiveCallBack() {
        // Always null, since setLiveCallBack stores nothing.
        return null;
    }

    @Override
    public void setLiveCallBack(Object object) {
        
    }

    @Override
    public boolean isClickedThirdPlatform() {
        // Always false, whatever was passed to setIsClickedThirdPlatform.
        return false;
    }

    @Override
    public void setIsClickedThirdPlatform(boolean clicked) {

    }
}
