/*
 * Decides what the pay panel shows for the video currently playing. createVipTrail returns early
 * unless the view, flow, video listener, current video and pay info all exist. It then calls
 * validateSuccess, or, for a paid video whose pay info is forbidden or has status 0, calls
 * showVipTrail. showVipTrail fills the panel, chooses a view and records a play-info message on
 * the flow; login state, ticket support, ticket count and the required membership kind drive the
 * choice.
 */
package com.letv.android.client.album.controller;

import com.letv.android.client.album.flow.AlbumPlayFlow;
import com.letv.core.bean.AlbumPayInfoBean;
import com.letv.core.bean.VideoBean;
import com.letv.core.db.PreferencesManager;

/**
 * Holds no fields; each call works only on the arguments passed in.
 */
public class AlbumVipTrailCreater {

    /**
     * When isPip is false, the panel follows the controller's visibility.
     */
    public void createVipTrail(AlbumPayViewController payView, AlbumPlayFlow flow, boolean isPip) {
        if (payView == null || flow == null || flow.mVideoListener == null) {
            return;
        }
        VideoBean currentPlayingVideoInfo = flow.mCurrentPlayingVideo;
        AlbumPayInfoBean payInfo = flow.mPayInfo;
        if (currentPlayingVideoInfo == null || payInfo == null) {
            return;
        }
        // 边角播放时不随控制栏显示
        payView.setVisibileWithController(!isPip);

        // Examples: pay 1 with status 0 shows the trail; pay 1 with a non-zero status that is not
        // forbidden validates; pay 0 always validates.
        if (currentPlayingVideoInfo.pay == 1 && (payInfo.isForbidden() || payInfo.status == 0)) {// 需要付费
            showVipTrail(payView, flow);
        } else {
            payView.validateSuccess();
        }
    }

    // 验证失败时，展示相应的提示界面
    private void showVipTrail(AlbumPayViewController payView, AlbumPlayFlow flow) {
        AlbumPayInfoBean payInfo = flow.mPayInfo;
        payView.setPayInfo(payInfo);
        payView.setVipTipsInfo(flow.mVipTipsInfo); // 设置会员提示信息
        // Forbidden takes precedence: it ends the trail at once and returns before the changeType
        // branches and the tryTime check.
        if (payInfo.isForbidden()) {
            payView.showForbiddenView();
            payView.checkVipTrailIsStateEnd();
            flow.addPlayInfo("无法播放", "账号被封禁");
            return;
        }

        // Only changeType 0 gets the per-title logic; every other value, 1 included, goes to
        // changeType2.
        if (payInfo.video.changeType == 0) { // 点播支付
            changeType0(payView, flow, payInfo);
        } else {
            changeType2(payView, flow, payInfo);
        }
        // With no trial time the trail is ended right after the view is chosen; a non-zero tryTime
        // leaves it running.
        if (payInfo.tryTime == 0) {// 无试看时长
            payView.checkVipTrailIsStateEnd();
        }
    }

    //changeType =0
    private void changeType0(AlbumPayViewController payView, AlbumPlayFlow flow, AlbumPayInfoBean payInfo) {
        // The ticket view needs both login and ticketSize above 0. For videos that do not support
        // tickets, both login branches show the same view and differ only in the logged message.
        if (payInfo.video.isSupportTicket == 1) {
            //支持观影券
            if (PreferencesManager.getInstance().isLogin() && payInfo.ticketSize > 0) {
                //用户已登录并且观影券数量 > 0
                flow.addPlayInfo("无法播放,点播视频,支持观影券", "提示使用观影券");
                payView.showUseTicketView();
            } else {
                //未登录或观影券数量=0
                flow.addPlayInfo("无法播放,点播视频,支持观影券", "提示无观影券 或 登录");
                payView.showNoTicketView();
            }
        } else {
            //非支持观影券视频
            if (PreferencesManager.getInstance().isLogin()) {
                flow.addPlayInfo("无法播放,单点视频", "提示购买单片");
                payView.showByVideoViewOrLoginView();
            } else {
                //面板显示登陆引导
                flow.addPlayInfo("无法播放,单点视频", "购买单片或提示登录");
                payView.showByVideoViewOrLoginView();
            }
        }
    }

    //changeType=1
    private void changeType1(AlbumPayViewController payView, AlbumPlayFlow flow, AlbumPayInfoBean payInfo) {
        // Tickets are offered only when the user is logged in, the video supports them and the
        // count is positive. Otherwise isForAllScreenVip chooses between the super-member and
        // member views.
        if (PreferencesManager.getInstance().isLogin()) {
            if (payInfo.video.isSupportTicket == 1) {
                //支持观影券
                if (payInfo.ticketSize > 0) {
                    flow.addPlayInfo("无法播放,单点或包月视频", "提示使用观影券");
                    payView.showUseTicketView();
                } else {
                    //判断：需要的会员是乐视超级影视会员
                    if (payInfo.isForAllScreenVip()) {
                        flow.addPlayInfo("无法播放,单点或包月视频", "提示开通超级影视会员");
                        payView.showOpenSuperVipOrLoginView();
                    } else {
                        //需要的会员是普通会员
                        flow.addPlayInfo("无法播放,单点或包月视频", "提示开通会员");
                        payView.showOpenVipOrLoginView();
                    }
                }
            } else {
                //判断：需要的会员是乐视超级影视会员
                if (payInfo.isForAllScreenVip()) {
                    flow.addPlayInfo("无法播放,单点或包月视频", "提示开通超级影视会员");
                    payView.showOpenSuperVipOrLoginView();
                } else {
                    //需要的会员是普通会员
                    flow.addPlayInfo("无法播放,单点或包月视频", "提示开通会员");
                    payView.showOpenVipOrLoginView();
                }
            }
        } else {
            //用户未登录
            //判断：需要的会员是乐视超级影视会员
            if (payInfo.isForAllScreenVip()) {
                flow.addPlayInfo("无法播放,单点或包月视频", "提示开通超级影视会员或登录");
                payView.showOpenSuperVipOrLoginView();
            } else {
                //需要的会员是普通会员
                flow.addPlayInfo("无法播放,单点或包月视频", "提示开通会员或登录");
                payView.showOpenVipOrLoginView();
            }

        }
    }

    // changeType =2
    private void changeType2(AlbumPayViewController payView, AlbumPlayFlow flow, AlbumPayInfoBean payInfo) {
        // Tickets are ignored here. Login changes only the logged message, while isForAllScreenVip
        // chooses between the super-member and member views.
        if (PreferencesManager.getInstance().isLogin()) {
            //判断：需要的会员是乐视超级影视会员
            if (payInfo.isForAllScreenVip()) {
                flow.addPlayInfo("无法播放,包月视频", "提示开通超级影视会员");
                payView.showOpenSuperVipOrLoginView();
            } else {
                //需要的会员是普通会员
                flow.addPlayInfo("无法播放,包月视频", "提示开通会员");
                payView.showOpenVipOrLoginView();
            }
        } else {
            //用户未登录
            //判断：需要的会员是乐视超级影视会员
            if (payInfo.isForAllScreenVip()) {
                flow.addPlayInfo("无法播放,包月视频", "提示开通超级影视会员或登录");
                payView.showOpenSuperVipOrLoginView();
            } else {
                //需要的会员是普通会员
                flow.addPlayInfo("无法播放,包月视频", "提示开通会员或登录");
                payView.showOpenVipOrLoginView();
            }
        }
    }

}
