/*
 * Shares content to QQ through the Tencent SDK and routes the outcome to a JS callback and to
 * statistics. share turns the caller's ShareParam into a ShareInfoBean, builds a result listener
 * picked by shareFrom, stores it in mUIlistener, logs a share-start statistic, checks SSO support
 * and hands a Bundle to shareToQQ. The stored listener is the state that links the calls: the
 * hosting activity must pass its onActivityResult data to onTencentShareComplete, which gives the
 * result to whichever listener the latest share call stored.
 */
package com.letv.android.client.share.controller;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.letv.android.client.commonlib.activity.LetvBaseActivity;
import com.letv.android.client.commonlib.bean.ShareStatisticInfoBean;
import com.letv.android.client.commonlib.messagemodel.RedPacketProtocol;
import com.letv.android.client.commonlib.messagemodel.ShareConfig;
import com.letv.android.client.share.R;
import com.letv.android.client.share.bean.ShareInfoBean;
import com.letv.android.client.share.builder.ShareInfoGenerator;
import com.letv.android.client.share.listener.BaseTencentUiListener;
import com.letv.android.client.share.utils.ShareResultUtils;
import com.letv.android.client.share.utils.TencentShareUtils;
import com.letv.core.BaseApplication;
import com.letv.core.utils.LetvUtils;
import com.letv.core.utils.LogInfo;
import com.letv.core.utils.StatisticsUtils;
import com.letv.core.utils.StringUtils;
import com.letv.core.utils.ToastUtils;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

/**
 * Letv分享业务 QQ控制器
 */
public class LetvTencentShare {
    private final String TAG = "letvTencentShare";    
    /**
     * Set lazily by getInstance. The method is synchronized, so concurrent first calls still
     * create one instance.
     */
    public static LetvTencentShare mInstance;
    /**
     * Null until the first share call. Each share call replaces it, so a result arriving for an
     * earlier share is handed to the newer listener.
     */
    private IUiListener mUIlistener;

    /**
     * 单例控制器
     * 
     * @return
     */
    public static synchronized LetvTencentShare getInstance() {
        if (mInstance == null) {
            mInstance = new LetvTencentShare();
        }
        return mInstance;
    }

    private LetvTencentShare() {
    }

    /**
     * 各业务qq分享
     * 
     * @param activity 需要启动此控制器的activity
     * @param mShareParam 各个业务分享入口封装的对象
     * @param staticsId 统计id
     */
    public void share(Activity activity, ShareConfig.ShareParam mShareParam, String staticsId) {
        // Built with channel code 4. Its statistic bean supplies the ids used by the start
        // statistic here and by the success statistics in the listeners.
        ShareInfoBean mShareInfo = ShareInfoGenerator.getShareInfo(mShareParam, 4);
        ShareStatisticInfoBean mShareStatisticInfo = mShareInfo.getShareStatisticInfo();

        // The listener is stored before the install check, so it is replaced even when the method
        // returns early below.
        mUIlistener = getMyUIListener(activity, staticsId, mShareStatisticInfo, mShareParam.shareFrom);
        // The start statistic is logged before the support check, so it is recorded even when no
        // share reaches QQ.
        StatisticsUtils.statisticsActionInfo(activity, staticsId, "4", mShareStatisticInfo.sharefragId,
                "5005", 5, null, mShareStatisticInfo.cid,
                mShareStatisticInfo.pid, mShareStatisticInfo.vid, "-", "-");

        // 先检查QQ是否已经安装，并且供SDK使用的SSO组件是否存在
        Tencent mInstance = TencentInstance.getInstance(BaseApplication.getInstance());
        // When SSO is unsupported, only a toast is shown and the SDK is never called, so no
        // listener callback will fire for this attempt.
        if (!mInstance.isSupportSSOLogin(activity)) {
            ToastUtils.showToast(activity, activity.getString(R.string.share_qq_install_hint));
            return;
        }
        String appName = "";
        if(mShareParam.shareFrom == 15){
        	appName = StringUtils.getString(R.string.share_name_for_lepai_app);
        }else{
        	appName = LetvUtils.getString(R.string.app_name);
        }
        sendToQQSDK(activity, mShareInfo.getTitle(), mShareInfo.getContent(), mShareInfo.getTargetUrl(), mShareInfo.getImgPath(), appName);
    }

    /**
     * 根据分享来源生成QQ分享结果回调
     * 
     * @param activity 需要启动此分享activity
     * @param staticsId 数据打点的一个参数
     * @param shareStatisticInfo 数据统计接口javabean
     * @param shareFrom 分享来源
     * @return 分享结果回调
     */
    IUiListener getMyUIListener(final Activity activity, final String staticsId,
            final ShareStatisticInfoBean shareStatisticInfo, int shareFrom) {
        // shareFrom 11 reports red-packet success, 15 also calls launchThird on every outcome, and
        // any other value reports a normal success statistic.
        if (shareFrom == 11) {
            // 邀请好友界面统计
            return new BaseTencentUiListener() {
                @Override
                public void addSuccessMethod() {
                    ShareResultUtils.jsShareCallback(1);

                    // Stays empty when there is no activity, no protocol or no red-packet info,
                    // giving extInfo "rpid=&ref=rp".
                    String redPacketId = "";
                    if (activity != null) {
                        // The activity must be a LetvBaseActivity for this cast to succeed.
                        RedPacketProtocol redPacketProtocol = ((LetvBaseActivity) activity).getRedPacketProtocol();
                        if (redPacketProtocol != null) {
                            redPacketProtocol.onShareSuccess();
                            if(redPacketProtocol.getRedPacketInfo()!=null){
                                redPacketId = redPacketProtocol.getRedPacketInfo().id;
                            }
                            
                        }
                    }
                    String extInfo = "rpid=" + redPacketId + "&ref=rp";// red
                                                                        // packet
                    StatisticsUtils.statisticsActionInfo(BaseApplication.getInstance(), staticsId, "19",
                            shareStatisticInfo.shareCompleteFragId, null, 1, extInfo);
                }
            };
        }  else if(shareFrom == 15){
        	return new BaseTencentUiListener() {
                @Override
                public void addSuccessMethod() {
                    ShareResultUtils.jsShareCallback(1);
                    // Empty vid, cid and lid with channel 0 and playType -1 make the extInfo
                    // "sc=0&ty=-".
                    statisticQQShareSucceed(staticsId, shareStatisticInfo.shareCompleteFragId, "", "", "", 0, -1);
                    TencentShareUtils.launchThird();
                }

                @Override
                public void addFailedMethod() {
                    ShareResultUtils.jsShareCallback(0);
                    TencentShareUtils.launchThird();
                }
                
                @Override
                public void onError(UiError error) {
                	// The super calls keep the base listener's error and cancel handling before
                	// launchThird runs.
                	super.onError(error);
                    TencentShareUtils.launchThird();
                }
                
                @Override
                public void onCancel() {
                	super.onCancel();
                    TencentShareUtils.launchThird();
                }
                
            };
        } else {
            // 非邀请好友界面统计
            return new BaseTencentUiListener() {
                @Override
                public void addSuccessMethod() {
                    ShareResultUtils.jsShareCallback(1);
                    statisticQQShareSucceed(staticsId, shareStatisticInfo.shareCompleteFragId, shareStatisticInfo.vid,
                            shareStatisticInfo.cid, shareStatisticInfo.lid, shareStatisticInfo.sc,
                            shareStatisticInfo.playType);

                }

                @Override
                public void addFailedMethod() {
                    ShareResultUtils.jsShareCallback(0);
                }
            };
        }
    }

    /**
     * 启动qq分享
     * 
     * @param activity 需要启动此分享activity
     * @param title 分享标题
     * @param content 分享内容
     * @param letv_url 分享目标链接
     * @param img_url 图片地址
     * @param naming 应用名称
     */
    private void sendToQQSDK(Activity activity, String title, String content, String letv_url, String img_url, String naming) {
        LogInfo.log(TAG, "sendToQQSDK");

        // An empty name falls back to the app name, which also becomes the title when the title is
        // empty.
        if (TextUtils.isEmpty(naming)) {
            naming = LetvUtils.getString(R.string.app_name);
        }

        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", TextUtils.isEmpty(title) ? naming : title);
        params.putString("summary", content);
        params.putString("targetUrl", letv_url);
        // The image key is added only for a non-empty path, so the SDK gets no image entry
        // otherwise.
        if (!TextUtils.isEmpty(img_url)) {
            params.putString("imageUrl", img_url);
        }
        params.putString("appName", naming);
        params.putInt("cflag", 2);
        TencentInstance.getInstance(activity).shareToQQ(activity, params, mUIlistener);
    }

    /**
     * qq分享成功回传给后台接口
     * 
     * @param staticsId 数据打点的一个参数
     * @param fragId 对应数据打点的一个参数
     * @param vid 视频id
     * @param cid 频道id
     * @param lid 对应数据打点的一个参数
     * @param shareChannel 分享渠道
     * @param playType 播放类型
     */
    private void statisticQQShareSucceed(String staticsId, String fragId, String vid, String cid, String lid,
            int shareChannel, int playType) {
        // Without a fragment id no statistic is sent at all.
        if (TextUtils.isEmpty(fragId)) {
            return;
        }

        // For example, shareChannel 3 with playType 2 gives "sc=3&ty=2", and playType -1 gives
        // "sc=3&ty=-".
        String extInfo = "sc=" + shareChannel + "&ty=" + (playType > -1 ? playType : "-");
        // When playType is 2, lid is replaced by "-".
        StatisticsUtils.statisticsActionInfo(BaseApplication.getInstance(), staticsId, "19", fragId,
                "5005", 5, extInfo, cid, null, vid, null,
                playType == 2 ? "-" : lid);
    }

    public void onTencentShareComplete(int requestCode, int resultCode, Intent data) {
        LogInfo.log(TAG, "onTencentShareComplete resultCode" + resultCode);
        // The static SDK method decodes the result and reports it to the listener from the latest
        // share call.
        Tencent.onActivityResultData(requestCode, resultCode, data, mUIlistener);
    }

}
