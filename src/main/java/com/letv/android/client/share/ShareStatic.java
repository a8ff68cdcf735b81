/*
 * Registers the share module's message-bus tasks in a static initializer, covering share-link
 * requests, share window and layout creation, popup display, third-party sign-out, WeChat
 * share-completion reporting and activity-result forwarding. Several tasks work through static
 * fields rather than return values: 707 writes WebShareInfo, while 711 and 712 read and clear
 * LetvWeixinShare state, so what one share flow stores stays visible to later ones until
 * overwritten. Among the inline runnables only 103 and 709 return a response; the others return
 * null and act by side effect. Task 700's behaviour lives in HalfPlaySharePopwindowTask.
 */
package com.letv.android.client.share;

import android.app.Activity;
import android.text.TextUtils;

import com.letv.android.client.commonlib.activity.LetvBaseActivity;
import com.letv.android.client.commonlib.bean.ShareStatisticInfoBean;
import com.letv.android.client.commonlib.messagemodel.RedPacketConfig;
import com.letv.android.client.commonlib.messagemodel.RedPacketProtocol;
import com.letv.android.client.commonlib.messagemodel.ShareConfig;
import com.letv.android.client.share.bean.WebShareInfo;
import com.letv.android.client.share.controller.AccessTokenKeeper;
import com.letv.android.client.share.controller.HalfPlaySharePopwindowTask;
import com.letv.android.client.share.controller.LetvSinaShare;
import com.letv.android.client.share.controller.LetvWeixinShare;
import com.letv.android.client.share.controller.ShareWindowController;
import com.letv.android.client.share.controller.TencentInstance;
import com.letv.android.client.share.utils.ShareResultUtils;
import com.letv.android.client.share.utils.ShareUtils;
import com.letv.android.client.share.view.HalfPlaySharePopupWindow;
import com.letv.android.client.share.view.PublicShareLayout;
import com.letv.core.BaseApplication;
import com.letv.core.messagebus.StaticInterface;
import com.letv.core.messagebus.manager.LeMessageManager;
import com.letv.core.messagebus.message.LeMessage;
import com.letv.core.messagebus.message.LeResponseMessage;
import com.letv.core.messagebus.task.LeMessageTask;
import com.letv.core.utils.LogInfo;
import com.letv.core.utils.StatisticsUtils;

public class ShareStatic implements StaticInterface {

    static {

        LeMessageManager.getInstance().registerTask(new LeMessageTask(
                701, new LeMessageTask.TaskRunnable() {
                    @Override
                    public LeResponseMessage run(LeMessage message) {

                        // Ignores the message and uses the application context, so nothing in the
                        // message affects this task.
                        ShareUtils.RequestShareLink(BaseApplication.getInstance());
                        return null;
                    }
                }));
        LeMessageManager.getInstance().registerTask(new LeMessageTask(
                103, new LeMessageTask.TaskRunnable() {
                    @Override
                    public LeResponseMessage run(LeMessage message) {

                        if (message != null&& message.getContext() != null){
                            // The share-link request is issued before the controller is built, so
                            // each new share window triggers a fresh link request.
                            ShareUtils.RequestShareLink(BaseApplication.getInstance());
                            final ShareWindowController shareWindowController = new ShareWindowController(message.getContext());
                            return new LeResponseMessage(103,shareWindowController);

                        } else {
                            return null;
                        }
                    }
                }));
        LeMessageManager.getInstance().registerTask(new LeMessageTask(
                700, new HalfPlaySharePopwindowTask()));
        /**
         * 直播设置分享
         */
        LeMessageManager.getInstance().registerTask(new LeMessageTask(
                707, new LeMessageTask.TaskRunnable() {
                    @Override
                    public LeResponseMessage run(LeMessage message) {
                        // Live info is tested first, then album info; data of any other type
                        // leaves the shared WebShareInfo fields unchanged.
                        if (LeMessage.checkMessageValidity(message, ShareConfig.LiveShareInfo.class)){
                            ShareConfig.LiveShareInfo liveShareInfo = (ShareConfig.LiveShareInfo) message.getData();
                            
                            WebShareInfo.mShareTitle = liveShareInfo.mShareTitle;
                            WebShareInfo.mShareWebImage  = liveShareInfo.mShareWebImage;
                            WebShareInfo.mShareWebUrl = liveShareInfo.mShareWebUrl;
                            WebShareInfo.mDesc = liveShareInfo.mDesc;
                            WebShareInfo.mLiveId = liveShareInfo.mLiveId;
                            // Vid and cid are blanked and the share type forced to "video", so
                            // values left from an earlier album share do not carry into this live
                            // share.
                            WebShareInfo.mVid = "";
                            WebShareInfo.mCid = "";
                            WebShareInfo.playType = liveShareInfo.mPlayType;
                            WebShareInfo.mShareType = "video";

                        } else if (LeMessage.checkMessageValidity(message, ShareConfig.AlbumShareInfo.class)){
                            ShareConfig.AlbumShareInfo albumShareInfo = (ShareConfig.AlbumShareInfo) message.getData();
                            // Album data is stored through ShareUtils.setWebAlbumShare instead of
                            // writing fields here, passing the pid, vid and cid that the live
                            // branch clears.
                            ShareUtils.setWebAlbumShare(albumShareInfo.mShareTitle,albumShareInfo.mShareWebImage,albumShareInfo.mDesc,
                                    albumShareInfo.mPid, albumShareInfo.mVid, albumShareInfo.mCid);
                        }
                        return null;
                    }
                }));
        LeMessageManager.getInstance().registerTask(new LeMessageTask(
                708, new LeMessageTask.TaskRunnable() {
                    @Override
                    public LeResponseMessage run(LeMessage message) {
                        // Needs both red-packet data and an Activity context; a non-Activity
                        // context or other data skips the popup without any response.
                        if (LeMessage.checkMessageValidity(message, RedPacketConfig.RedPackageShareGift.class) && message.getContext() instanceof Activity){
                            RedPacketConfig.RedPackageShareGift redPackageShareGift = (RedPacketConfig.RedPackageShareGift) message.getData();
                            LogInfo.log("sharelog","redpackey \u7ea2\u5305\u5206\u4eab");
                            // The popup is anchored to this dialog's window below, so without a
                            // dialog the task stops before requesting a share link.
                            if (redPackageShareGift.dialog == null){
                                return null;
                            }
                            ShareUtils.RequestShareLink(message.getContext());
                            // The 11 passed here is the same value that task 711 compares
                            // LetvWeixinShare.shareFrom with to pick its red-packet branch; empty
                            // strings and null fill the remaining parameters.
                            final ShareConfig.RedPacketShareParam param = new ShareConfig.RedPacketShareParam(11, redPackageShareGift.title,redPackageShareGift.url, "",redPackageShareGift.picUrl, "", null);
                            HalfPlaySharePopupWindow popupWindow = new HalfPlaySharePopupWindow(message.getContext(), param);
                            popupWindow.showPopupWindow(redPackageShareGift.dialog.getWindow().getDecorView());
                        }
                        return null;
                    }
                }));
        LeMessageManager.getInstance().registerTask(new LeMessageTask(
                709, new LeMessageTask.TaskRunnable() {
                    @Override
                    public LeResponseMessage run(LeMessage message) {
                        if (message != null && message.getContext() != null){
                            // A new PublicShareLayout is built for every dispatch that carries a
                            // context; nothing is cached between calls.
                            return new LeResponseMessage(709,new PublicShareLayout(message.getContext()));
                        }
                        return null;
                    }
                }));

        LeMessageManager.getInstance().registerTask(new LeMessageTask(
                710, new LeMessageTask.TaskRunnable() {
            @Override
            public LeResponseMessage run(LeMessage message) {
                // Only an Activity context triggers the sign-out; Sina, then Tencent, then the
                // stored access token are cleared in that order, each with the same context.
                if (message != null && message.getContext() != null && message.getContext() instanceof Activity){
                    /***
                     * 微博登出
                     */
                    LetvSinaShare.logout(message.getContext());

                    /**
                     * qq登出
                     */
                    TencentInstance.getInstance(message.getContext()).logout(message.getContext());

                    /**
                     * 账号登出
                     */
                    AccessTokenKeeper.clear(message.getContext());
                }

                return null;
            }
        }));

        LeMessageManager.getInstance().registerTask(new LeMessageTask(
                711, new LeMessageTask.TaskRunnable() {
            @Override
            public LeResponseMessage run(LeMessage message) {

                if (message != null && message.getContext() != null){
                    //红包分享
                    if(LetvWeixinShare.shareFrom == 11 && LetvWeixinShare.mActivity != null){//微信的红包
                        // Stays empty when there is no protocol or no red-packet info, so the
                        // statistic carries "rpid=&ref=rp"; with a packet id of abc it becomes
                        // "rpid=abc&ref=rp".
                        String rpid = "";
                        if(LetvWeixinShare.mActivity != null){
                            RedPacketProtocol protocol = null;
                            // The held activity is cast to LetvBaseActivity to reach its
                            // red-packet protocol, whose onShareSuccess runs before the statistic
                            // is sent.
                            protocol = ((LetvBaseActivity) LetvWeixinShare.mActivity).getRedPacketProtocol();
                            if(protocol != null){
                                protocol.onShareSuccess();
                                if(protocol.getRedPacketInfo() != null){
                                    rpid = protocol.getRedPacketInfo().id;
                                }
                            }
                        }
                        StatisticsUtils.statisticsActionInfo(message.getContext(),LetvWeixinShare.mStaticticId, "19", "s10", null, 1, "rpid=" + rpid + "&ref=rp");
                    }else {//非红包分享到微信
                        ShareStatisticInfoBean shareStatisticInfo = LetvWeixinShare.mShareStatisticInfo;
                        // Timeline and friend shares send the same fields and differ only in the
                        // code string (5001 vs 5002) and the integer argument (1 vs 2); both
                        // report only when shareCompleteFragId is non-empty.
                        if(LetvWeixinShare.mIsTimeLine){//朋友圈
                            if(!TextUtils.isEmpty(shareStatisticInfo.shareCompleteFragId)){
                                // The extra field is built so that sc=3 with playType 1 gives
                                // "sc=3&ty=1", while a playType of -1 gives "sc=3&ty=-"; the last
                                // argument is "-" for playType 2 and lid otherwise.
                                StatisticsUtils.statisticsActionInfo(
                                        message.getContext(),
                                        LetvWeixinShare.mStaticticId,
                                        "19",
                                        shareStatisticInfo.shareCompleteFragId,
                                        "5001",
                                        1,
                                        "sc=" + shareStatisticInfo.sc + "&ty=" + (shareStatisticInfo.playType > -1 ? shareStatisticInfo.playType : "-"),
                                        shareStatisticInfo.cid,
                                        null,
                                        shareStatisticInfo.vid,
                                        null,
                                        (shareStatisticInfo.playType == 2 ? "-" : shareStatisticInfo.lid));
                            }

                        }else {//好友
                            if (!TextUtils.isEmpty(shareStatisticInfo.shareCompleteFragId)) {
                                StatisticsUtils.statisticsActionInfo(
                                        message.getContext(),
                                        LetvWeixinShare.mStaticticId,
                                        "19",
                                        shareStatisticInfo.shareCompleteFragId,
                                        "5002",
                                        2,
                                        "sc=" + shareStatisticInfo.sc + "&ty=" + (shareStatisticInfo.playType > -1 ? shareStatisticInfo.playType : "-"),
                                        shareStatisticInfo.cid,
                                        null,
                                        shareStatisticInfo.vid,
                                        null,
                                        (shareStatisticInfo.playType == 2 ? "-" : shareStatisticInfo.lid));
                            }

                        }
                    }
                    //分享完成回调
                    if(LetvWeixinShare.mShareCompleteCallback != null){
                        // The callback is cleared right after it runs, so a later completion
                        // message does not fire it a second time.
                        LetvWeixinShare.mShareCompleteCallback.onShareSuccess();
                        LetvWeixinShare.mShareCompleteCallback = null;
                    }

                }

                return null;
            }
        }));

        LeMessageManager.getInstance().registerTask(new LeMessageTask(
                712, new LeMessageTask.TaskRunnable() {
            @Override
            public LeResponseMessage run(LeMessage message) {
                if(LetvWeixinShare.mActivity != null){
                    // Dropping the activity reference also disables the red-packet branch of task
                    // 711 until mActivity is set again.
                    LetvWeixinShare.mActivity = null;
                }
                return null;
            }
        }));

        LeMessageManager.getInstance().registerTask(new LeMessageTask(
                713, new LeMessageTask.TaskRunnable() {
            @Override
            public LeResponseMessage run(LeMessage message) {
                Object object = message.getData();
                // Only BaseActivityOnActivityResult data is handled; its request code, result code
                // and intent data are handed to ShareResultUtils.shareResult, and any other data
                // is ignored.
                if (object instanceof LetvBaseActivity.BaseActivityOnActivityResult){
                    LogInfo.log("messagebus","\u6536\u5230activity on result\u6d88\u606f");
                    LetvBaseActivity.BaseActivityOnActivityResult onActivityResult = (LetvBaseActivity.BaseActivityOnActivityResult) object;
                    ShareResultUtils.shareResult(onActivityResult.requestCode, onActivityResult.resultCode,onActivityResult.data);
                }
                return null;
            }
        }));
    }
}
