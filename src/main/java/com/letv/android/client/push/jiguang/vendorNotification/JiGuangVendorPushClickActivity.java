/*
 * Handles a tap on a push notification and then closes itself. handlePushData reads the message
 * id, title, content and a JSON extras string in one of two ways. For channel pushes it parses a
 * JSON payload from the intent data or the "JMessageExtra" extra. For intents built by launch it
 * reads plain string extras. handleOpenClick reads "type" and "resid" from the extras, fills the
 * shared StatisticsUtils.sStatisticsPushData, sends two message-bus events, opens the screen for
 * that type, posts a click statistic, reports the open to JPush and finishes. requestTopicPlay,
 * showDialog and cancelDialog fetch a topic list behind a loading dialog.
 */
package com.letv.android.client.push.jiguang.vendorNotification;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.letv.android.client.commonlib.config.AlbumPlayActivityConfig;
import com.letv.android.client.commonlib.config.LetvWebViewActivityConfig;
import com.letv.android.client.commonlib.view.LoadingDialog;
import com.letv.android.client.push.R;
import com.letv.android.client.push.utils.CommonUtils;
import com.letv.android.client.tools.util.LogUtil;
import com.letv.core.api.LetvRequest;
import com.letv.core.api.MediaAssetApi;
import com.letv.core.bean.DataHull;
import com.letv.core.bean.TopicDetailInfoListBean;
import com.letv.core.messagebus.manager.LeMessageManager;
import com.letv.core.messagebus.message.LeMessage;
import com.letv.core.network.volley.VolleyRequest;
import com.letv.core.network.volley.VolleyResponse;
import com.letv.core.network.volley.toolbox.SimpleResponse;
import com.letv.core.network.volley.toolbox.VolleyDiskCache;
import com.letv.core.parser.TopicInfoListParser;
import com.letv.core.utils.BaseTypeUtils;
import com.letv.core.utils.LogInfo;
import com.letv.core.utils.StatisticsUtils;
import com.letv.core.utils.UIsUtils;
import com.letv.datastatistics.constant.PageIdConstant;
import com.letv.datastatistics.util.DataUtils;

import org.json.JSONObject;

/**
 * Each path through onCreate ends by calling finish, so the activity only routes the click to
 * another screen.
 */
public class JiGuangVendorPushClickActivity extends Activity {

    private static final String TAG = "JiGuangVendorPushClickActivity";

    /**
     * These key names serve both as intent extra names in launch and as field names in the JSON
     * payload.
     */
    private static final String KEY_CONTENT = "n_content";
    private static final String KEY_EXTRAS = "n_extras";
    private static final String KEY_MSGID = "msg_id";
    private static final String KEY_TITLE = "n_title";
    private static final String KEY_WHICH_PUSH_SDK = "rom_type";

    /**
     * 通知类型： 0：默认；1：任务中心；2、3：热点视频；4：短视频；5：赚钱中心；6：H5；7、9：本地
     */
    public static final int NOTIFICATION_TYPE_DEFAULT = 0;
    /**
     * The type is read from the extras "type" field, and an unknown or missing value takes the
     * default branch, which opens the main screen.
     */
    public static final int NOTIFICATION_TYPE_TASK = 1;
    public static final int NOTIFICATION_TYPE_HOTFEED_CHANNEL = 2;
    public static final int NOTIFICATION_TYPE_HOTFEED_FOLLOW= 3;
    public static final int NOTIFICATION_TYPE_HOTFEED_VIDEO = 4;
    public static final int NOTIFICATION_TYPE_MONEY = 5;
    public static final int NOTIFICATION_TYPE_H5 = 6;
    public static final int NOTIFICATION_TYPE_LOCAL = 7;
    public static final int NOTIFICATION_TYPE_LOCAL_2 = 9;

    /**
     * Filled by handlePushData before handleOpenClick reads these fields.
     */
    private String msgId;
    private String playId = null;
    int type = NOTIFICATION_TYPE_DEFAULT;
    /**
     * Defaults to true, so an intent with no "isVendorPush" extra is parsed as a JSON payload;
     * launch sets it to false.
     */
    public boolean mIsVendorPush = true;

    private String mTitle;
    private String mContent;
    /**
     * Taken from "rom_type" and narrowed to a byte; optInt yields 0 when the field is missing,
     * which getPushSDKName maps to "jpush".
     */
    private byte whichPushSDK;

    private LoadingDialog mLoadingDialog;
    private Context mContext;

    /**
     * Marks the intent as not from the channel so handlePushData reads plain extras instead of
     * JSON.
     */
    public static void launch(Context context, String msgId, String title, String content, String extras){
        Intent intent = new Intent(context, JiGuangVendorPushClickActivity.class);
        intent.putExtra("isVendorPush", false);
        intent.putExtra(KEY_TITLE, title);
        intent.putExtra(KEY_CONTENT, content);
        intent.putExtra(KEY_MSGID, msgId);
        intent.putExtra(KEY_EXTRAS, extras);

        // Needed because the caller's context may not be an Activity, and starting an activity
        // from such a context requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before handlePushData because the navigation helpers and the dialog methods all use
        // mContext.
        mContext = this;
        //这里对厂商通道的点击逻辑进行处理
        handlePushData();
        LogUtil.d("sguotao_push", "onCreate@JiGuangVendorPushClickActivity");
    }

    private void handlePushData(){
        LogInfo.log(TAG, "getIntent()== " + getIntent());
        if(getIntent() == null){
            finish();
            return;
        }

        // The extra is only read when present, so mIsVendorPush keeps its default of true
        // otherwise.
        if(getIntent().hasExtra("isVendorPush")){
            mIsVendorPush = getIntent().getBooleanExtra("isVendorPush", true);
        }

        if(mIsVendorPush){
            String msgContent = null;
            // The intent data URI string is taken as the JSON text itself.
            if (getIntent().getData() != null) {
                msgContent = getIntent().getData().toString();
            }
            // 没有 data 时从 JMessageExtra 中取消息内容
            if (TextUtils.isEmpty(msgContent) && null != getIntent().getExtras()) {
                msgContent = getIntent().getExtras().getString("JMessageExtra");
            }
            LogInfo.log(TAG, "msg content is " + msgContent);
            // With no payload from either source there is nothing to route, so the activity closes
            // at once.
            if (TextUtils.isEmpty(msgContent)) {
                finish();
                return;
            }

            try {
                JSONObject json = new JSONObject(msgContent);
                msgId = json.optString(KEY_MSGID);
                // Example: "rom_type":2 becomes byte 2, which is used in the summary name and in
                // reportNotificationOpened.
                whichPushSDK = (byte) json.optInt(KEY_WHICH_PUSH_SDK);
                mTitle = json.optString(KEY_TITLE);
                mContent = json.optString(KEY_CONTENT);
                String extras = json.optString(KEY_EXTRAS);
                handleOpenClick(extras);
            } catch (Exception e) {
                e.printStackTrace();
                finish();
            }
        }else{
            msgId = getIntent().getStringExtra(KEY_MSGID);
            mTitle = getIntent().getStringExtra(KEY_TITLE);
            mContent = getIntent().getStringExtra(KEY_CONTENT);
            String extras = getIntent().getStringExtra(KEY_EXTRAS);
            handleOpenClick(extras);
        }
    }

    /**
     * 厂商通道点击处理
     */
    private void handleOpenClick(String extras) {
        LogInfo.log(TAG, "用户点击打开了通知");
        try {
            // The summary built here is stored as mAllMsg and is also sent as pushmsg in
            // postStatistics.
            StringBuilder builder = new StringBuilder();
            builder.append("msgId:" + msgId);
            builder.append("\ntitle:" + mTitle);
            builder.append("\ncontent:" + mContent);
            builder.append("\nextras:" + extras);
            builder.append("\nplatform:" + getPushSDKName(whichPushSDK));

            // A missing "n_extras" gives an empty string, which makes this constructor throw, so
            // the catch below finishes without opening anything.
            JSONObject jsonObject = new JSONObject(extras);
            type = jsonObject.optInt("type");
            playId = jsonObject.optString("resid");
            // A process-wide holder created on first use; each click overwrites its type, message
            // and content type.
            if (StatisticsUtils.sStatisticsPushData == null) {
                StatisticsUtils.sStatisticsPushData = new StatisticsUtils.StatisticsPushData();
            }
            StatisticsUtils.sStatisticsPushData.mType = String.valueOf(type);
            StatisticsUtils.sStatisticsPushData.mAllMsg = builder.toString();
            StatisticsUtils.sStatisticsPushData.mContentType = "vendorsystempush";
            // Example: type 4 with no "resid" gets "0", so BaseTypeUtils.stol has a number to
            // parse. For H5 the value stays empty so the empty-URL check below can catch it.
            if(TextUtils.isEmpty(playId) && type != NOTIFICATION_TYPE_H5){
                playId = "0";
            }

            // Both events are sent before any navigation, whatever the type.
            LeMessageManager.getInstance().dispatchMessage(new LeMessage(12003, type));
            LeMessageManager.getInstance().dispatchMessage(new LeMessage(12004));

            LogUtil.d("sguotao_push", "厂商通道,type=" + type + ",playid=" + playId + "," + (CommonUtils.getMainActivity() == null));

            // Routing depends on whether the main activity exists. When it does, hot-feed video
            // goes through the message bus, H5 checks the URL first, and the default reopens that
            // activity. When it does not, each type goes through a CommonUtils helper with this
            // activity as context.
            if(CommonUtils.getMainActivity() != null){
                //mainactivity已启动
                if(type == NOTIFICATION_TYPE_TASK){
                    CommonUtils.lauchToTaskNavigation(mContext);
                } else if(type == NOTIFICATION_TYPE_HOTFEED_CHANNEL){
                    // The channel and follow types differ only in the last argument, 14 versus 15.
                    CommonUtils.lauchToHotFeedVideo(mContext, playId, 14);
                } else if(type == NOTIFICATION_TYPE_HOTFEED_FOLLOW){
                    CommonUtils.lauchToHotFeedVideo(mContext, playId, 15);
                } else if(type == NOTIFICATION_TYPE_HOTFEED_VIDEO){
                    LeMessageManager.getInstance().dispatchMessage(
                            new LeMessage(LeMessageManager.MSG_START_ACTIVITY, (new AlbumPlayActivityConfig(mContext)).
                                    create4HotFeed(0L, BaseTypeUtils.stol(playId), 13)));
                } else if(type == NOTIFICATION_TYPE_H5){
                    if(!TextUtils.isEmpty(playId)){
                        (new LetvWebViewActivityConfig(mContext)).launch(playId, "");
                    } else{
                        UIsUtils.showToast(R.string.weburl_data_error);
                    }
                } else if(type == NOTIFICATION_TYPE_MONEY){
                    CommonUtils.lauchToMakeMoneyNavigation(mContext);
                } else{
                    CommonUtils.launchMain(CommonUtils.getMainActivity());
                }
            } else{
                if(type == NOTIFICATION_TYPE_TASK){
                    CommonUtils.lauchToTaskNavigation(mContext);
                } else if(type == NOTIFICATION_TYPE_HOTFEED_CHANNEL){
                    CommonUtils.lauchToHotFeedVideo(mContext, playId, 14);
                } else if(type == NOTIFICATION_TYPE_HOTFEED_FOLLOW){
                    CommonUtils.lauchToHotFeedVideo(mContext, playId, 15);
                } else if(type == NOTIFICATION_TYPE_HOTFEED_VIDEO){
                    // Without a running main activity, the short-video helper receives the raw
                    // playId string rather than a parsed long.
                    CommonUtils.launchToShortVideo(mContext, playId);
                } else if(type == NOTIFICATION_TYPE_H5){
                    CommonUtils.launchToWebView(mContext, playId);
                } else if(type == NOTIFICATION_TYPE_MONEY){
                    CommonUtils.lauchToMakeMoneyNavigation(mContext);
                } else {
                    CommonUtils.launchMain(mContext);
                }
            }

            // Type 7 is skipped here and again inside postStatistics; type 9 is not filtered and
            // is posted.
            if(type != 7){
                postStatistics(mContext, type, playId ,"1", msgId, builder.toString());
            }

            // Channel clicks are reported with the source byte, while clicks from launch use the
            // two-argument form.
            if(mIsVendorPush){
                JPushInterface.reportNotificationOpened(this, msgId, whichPushSDK);
            }else{
                JPushInterface.reportNotificationOpened(this, msgId);
            }
            // Runs after the target screen has been started.
            finish();
        } catch (Exception e) {
            // Any failure in parsing, routing or reporting lands here, and the activity still
            // closes.
            e.printStackTrace();
            finish();
        }
    }

    //打点统计
    private void postStatistics(Context context, int type, String playId, String messageType, String msgId, String allMsg) {
        // Builds an action statistic in which playId fills one id field chosen by type; the others
        // stay null and h5Url stays "-".
        LogInfo.LogStatistics("push 点击");
        if(type == NOTIFICATION_TYPE_LOCAL){
            return;
        }
        String pageId = PageIdConstant.pushPage;
        String vid = null;
        String pid = null;
        String cid = null;
        String h5Url = "-";
        String hotFeedId = null;
        // Example: type 2 with playId "88" sets hotFeedId to "88". The query then reads
        // type=vendorsystempush&pushtype=2&messagetype=1&msgid=...&device=...&pfrom=1&pushmsg=....
        switch (type){
            case 1:
                vid = playId;
                break;
            case 2:
            case 3:
                hotFeedId = playId;
                break;
            case 4:
                pid = playId;
                break;
            case 5:
                cid = playId;
                break;
            case 6:
                h5Url = playId;
                break;
            // Code 101 is not one of the declared constants but is filed as a hot-feed id as well.
            case 101:
                hotFeedId = playId;
                break;
            default:
                break;
        }
        StringBuilder buff = new StringBuilder();
        buff.append("type=vendorsystempush");
        if (!TextUtils.isEmpty(type + "")) {
            buff.append("&pushtype=" + type);
        }

        if (!TextUtils.isEmpty(messageType)) {
            buff.append("&messagetype=" + messageType);
        }

        if (!TextUtils.isEmpty(msgId)) {
            buff.append("&msgid=" + msgId);
        }

        // DataUtils.getDataEmpty is applied to the device name before it is appended.
        buff.append("&device=" + DataUtils.getDataEmpty(DataUtils.getDeviceName()));
        buff.append("&pfrom=1");

        if (!TextUtils.isEmpty(allMsg)) {
            buff.append("&pushmsg=" + allMsg);
        }
        StatisticsUtils.statisticsActionInfo(context, pageId, "18", "c5", null, -1,
                buff.toString(), null, vid, hotFeedId, pid, cid, null, -1,
                null, null, "-", h5Url, null);
    }

    private void requestTopicPlay(final String zid) {
        // An empty id shows a toast and sends no request, so no dialog is shown.
        if (TextUtils.isEmpty(zid)) {
            UIsUtils.showToast(R.string.topic_player_info);
            return;
        }

        // The request loads from disk cache first and goes to the network only when the cache
        // fails. The cache key is the topic list key with zid appended.
        showDialog();

        new LetvRequest<TopicDetailInfoListBean>()
                .setCache(new VolleyDiskCache(TopicDetailInfoListBean.CACHE_KEY_TOPIC_ALBUM_LIST + zid))
                .setRequestType(VolleyRequest.RequestManner.CACHE_FAIL_THEN_NETWORK).setParser(new TopicInfoListParser())
                .setCallback(new SimpleResponse<TopicDetailInfoListBean>() {

                    @Override
                    public void onNetworkResponse(VolleyRequest<TopicDetailInfoListBean> request,
                                                  TopicDetailInfoListBean result, DataHull hull, VolleyResponse.NetworkResponseState state) {
                        // The dialog is dismissed for every network state before the state is
                        // checked.
                        cancelDialog();
                        if (state == VolleyResponse.NetworkResponseState.SUCCESS) {
                            onFetchTopicPlayResoinseSuccess(result, zid);
                        } else if (state == VolleyResponse.NetworkResponseState.NETWORK_NOT_AVAILABLE) {
                            UIsUtils.showToast(R.string.net_no);
                        } else if (state == VolleyResponse.NetworkResponseState.NETWORK_ERROR) {
                            UIsUtils.showToast(R.string.net_error);
                        } else if (state == VolleyResponse.NetworkResponseState.RESULT_ERROR
                                || state == VolleyResponse.NetworkResponseState.RESULT_NOT_UPDATE) {
                            UIsUtils.showToast(R.string.topic_player_info);
                        }
                    }

                    @Override
                    public void onCacheResponse(VolleyRequest<TopicDetailInfoListBean> request,
                                                TopicDetailInfoListBean result, DataHull hull,
                                                VolleyResponse.CacheResponseState state) {
                        // The URL is set in the cache callback so that a network fallback uses the
                        // markId carried by the cache hull.
                        request.setUrl(MediaAssetApi.getInstance().getTopicDeatil(zid, hull.markId));
                        if (state == VolleyResponse.CacheResponseState.SUCCESS) {
                            onFetchTopicPlayResoinseSuccess(result, zid);
                        }
                    }

                    @Override
                    public void onErrorReport(VolleyRequest<TopicDetailInfoListBean> request, String url) {
                        super.onErrorReport(request, url);
                    }

                }).add();
    }

    /**
     * The pid argument receives the zid from requestTopicPlay and is parsed to a long for the
     * topic play screen.
     */
    private void onFetchTopicPlayResoinseSuccess(TopicDetailInfoListBean data, String pid) {
        // A null subject counts as failure and only shows a toast.
        if (data.subject != null) {//专辑成功
            cancelDialog();
            BaseTypeUtils.isListEmpty(data.list);
            LeMessageManager.getInstance().dispatchMessage(
                    new LeMessage(LeMessageManager.MSG_START_ACTIVITY, (new AlbumPlayActivityConfig(mContext)).
                            createTopic(BaseTypeUtils.stol(pid), 13)));
        } else {
            UIsUtils.showToast(R.string.topic_player_info);
        }

    }

    /**
     * Returns early if a dialog is already showing, so repeated calls do not stack dialogs.
     */
    private void showDialog() {
        // 等待对话框
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            return;
        }

        // The dialog is only created for an Activity that is not finishing and a context that is
        // not restricted.
        if (mContext instanceof Activity && !((Activity) mContext).isFinishing()) {
            if (!mContext.isRestricted()) {
                try {
                    mLoadingDialog = new LoadingDialog(mContext, R.string.dialog_loading);
                    mLoadingDialog.setCancelable(true);
                    mLoadingDialog.show();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Only a dialog that is showing is dismissed, and a failed dismiss is logged rather than
     * thrown.
     */
    private void cancelDialog() {
        // 取消等待对话框
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            try {
                mLoadingDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 来源平台
     */
    private String getPushSDKName(byte pushSDK) {
        // Codes outside the switch, such as 6, 7 or a negative byte, keep this initial value.
        // Example: 8 yields its own name, while 6 yields "jpush".
        String pushManufacture = "jpush";
        switch (pushSDK) {
            case 0:
                pushManufacture = "jpush";
                break;
            case 1:
                pushManufacture = "xiaomi";
                break;
            case 2:
                pushManufacture = "huawei";
                break;
            case 3:
                pushManufacture = "meizu";
                break;
            case 4:
                pushManufacture = "oppo";
                break;
            case 5:
                pushManufacture = "vivo";
                break;
            case 8:
                pushManufacture = "fcm";
                break;
        }
        return pushManufacture;
    }
}
