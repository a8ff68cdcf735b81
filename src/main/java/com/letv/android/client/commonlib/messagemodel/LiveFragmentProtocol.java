/*
 * Defines what the live-section fragment exposes to the rest of the app, so hosts can drive it
 * without depending on its class. It covers host lifecycle and input forwarding (return to
 * foreground, becoming the current page, back press, key events, activity results), navigation
 * into a leading live page or a channel's child page, and the id of the container view it is
 * placed in.
 */
package com.letv.android.client.commonlib.messagemodel;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.letv.android.client.commonlib.fragement.LetvBaseFragment;

public interface LiveFragmentProtocol {
    /**
     * @return 返回fragment自己
     */
    LetvBaseFragment getFragment();

    void setTab(String tab);

    boolean isHidden();

    /**
     * 进入前台
     */
    void startFromBackground();

    /**
     * 当前展示
     */
    void onCurrentShow();

    /**
     * Returns a boolean so the host can decide whether to continue its own back handling.
     */
    boolean onBackPressed();

    void onKeyDown(int keyCode, KeyEvent event);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * 直播入口跳转方法
     * @param mContext 上下文
     * @param isActivity LiveActivity中跳转
     */
    boolean jumpToLeadingLive(Context mContext, boolean isActivity);

    void setInHuya(boolean isInHuya);

    void gotoChildPage(String channelId);

    /**
     * Getter and setter pair for the id of the view that holds the fragment.
     */
    int getContainerId();
    void setContainerId(int id);
}
