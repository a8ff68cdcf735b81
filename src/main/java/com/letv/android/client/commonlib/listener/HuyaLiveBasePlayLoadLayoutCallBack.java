/*
 * No-op adapter for the load-layout callback. Every method body is empty, so a subclass overrides
 * only the events it handles and silently ignores the rest. Error, finish, close, request, demand,
 * play, network, jump, DLNA and VIP events all land here.
 */
package com.letv.android.client.commonlib.listener;

import com.letv.android.client.commonlib.view.HuyaPlayLoadLayout;

public class HuyaLiveBasePlayLoadLayoutCallBack implements HuyaPlayLoadLayout.PlayLoadLayoutCallBack {

    @Override
    public void calledInError() {
    }

    @Override
    public void calledInFinish() {
    }

    @Override
    public void onCloseBtnClick() {
    }

    @Override
    public void commitErrorInfo() {
    }

    @Override
    public void onRequestErr() {

    }

    @Override
    public void onDemandErr() {
    }

    @Override
    public void onPlayFailed() {
    }

    @Override
    public void onNetChangeErr() {

    }

    @Override
    public void onJumpErr() {

    }

    @Override
    public void closeDlna(boolean continueDlna) {

    }

    @Override
    public void onVipErr(boolean isLogin) {

    }

}
