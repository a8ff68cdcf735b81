/*
 * Trampoline activity that turns a tapped push notification into navigation: handleIntent reads
 * the integer "type" and string "resid" extras, normalizes the id, dispatches two message-bus
 * notices, routes by type and then finishes itself. Routing takes one of two paths depending on
 * whether CommonUtils.getMainActivity() returns null: with null, CommonUtils launch helpers are
 * called; otherwise most types post MSG_START_ACTIVITY messages carrying activity configs. Topic
 * notifications on the second path first fetch topic details through a cached Volley request,
 * showing a LoadingDialog that the response callbacks dismiss. mContext must be set in onCreate
 * before handleIntent runs.
 */
package com.letv.android.client.push.jiguang;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.letv.android.client.commonlib.config.AlbumPlayActivityConfig;
import com.letv.android.client.commonlib.config.LetvVipActivityConfig;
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
import com.letv.core.utils.UIsUtils;
import com.letv.datastatistics.constant.PageIdConstant;

public class JiGuangTubeActivity extends AppCompatActivity {
    /**
     * Set to this activity in onCreate before handleIntent runs; every launch helper and config
     * uses it, and showDialog needs it to be an Activity.
     */
    private Context mContext;
    /**
     * Values of the "type" extra; handleIntent has branches for 1, 2, 3, 4, 6, 8, 10, 11, 13, 14
     * and 15, so 0, 7, 100 and any other value fall through to launching the main screen.
     */
    public static final int NOTIFICATION_TYPE_DEFAULT = 0;
    public static final int NOTIFICATION_TYPE_ALBUM = 1;
    public static final int NOTIFICATION_TYPE_VIDEO = 2;
    public static final int NOTIFICATION_TYPE_VIDEO2 = 3;
    public static final int NOTIFICATION_TYPE_TOPIC = 4;
    public static final int NOTIFICATION_TYPE_H5 = 6;
    public static final int NOTIFICATION_TYPE_LOCAL = 7;
    public static final int NOTIFICATION_TYPE_HOT = 8;
    public static final int NOTIFICATION_TYPE_PAY = 10;
    public static final int NOTIFICATION_TYPE_GAME_CENTER = 11;
    public static final int NOTIFICATION_TYPE_HOT_FEED = 13;
    public static final int NOTIFICATION_TYPE_HOTFEED_CHANNEL = 14;
    public static final int NOTIFICATION_TYPE_HOTFEED_BOTTOMNAVIGATION = 15;
    public static final int NOTIFICATION_TYPE_LEBZ_GAME = 100;

    /**
     * Sends type NOTIFICATION_TYPE_HOTFEED_CHANNEL with an empty resid; handleIntent turns that
     * into "0", so with no main activity this ends in lauchToHotFeedVideo(context, "0", 14).
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, JiGuangTubeActivity.class);
        intent.putExtra("type",NOTIFICATION_TYPE_HOTFEED_CHANNEL);
        intent.putExtra("resid","");
        context.startActivity(intent);
    }

    /**
     * mContext is assigned before handleIntent because every route uses it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogInfo.log("leitingJPush","onCreate intent.toUri" + getIntent().toURI());
        super.onCreate(savedInstanceState);
        mContext = this;
        handleIntent();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        LogInfo.log("leitingJPush","intent.toUri" + intent.toURI());
        super.onNewIntent(intent);
        handleIntent();
    }

    /**
     * Routes one notification tap and finishes the activity both when routing completes and when
     * it throws.
     */
    void handleIntent(){
        LogInfo.log("leitingJPush","用户点击打开了通知");
        try {
            // Defaults for a missing intent: type 0 and a null id, which the next step turns into
            // "0".
            int type = 0;
            String playId = null;
            if (getIntent() != null){
                type = getIntent().getIntExtra("type",NOTIFICATION_TYPE_DEFAULT);
                playId = getIntent().getStringExtra("resid");
                LogInfo.log("leitingJPush","type: " + type);
                LogInfo.log("leitingJPush","playId: " + playId);
            }
            // A null or empty id becomes "0" for every type except H5, where the id is the URL;
            // e.g. type 1 without resid passes album id 0, while type 6 without resid keeps the
            // empty value and, with a main activity present, shows the web-URL error toast.
            if (TextUtils.isEmpty(playId) && type != NOTIFICATION_TYPE_H5) {
                playId = "0";
            }
            // Both messages go out for every tap before routing; the first carries the type.
            LeMessageManager.getInstance().dispatchMessage(new LeMessage(12003, type));
            LeMessageManager.getInstance().dispatchMessage(new LeMessage(12004));

            // A null main activity selects the CommonUtils launch helpers; otherwise routes mostly
            // post MSG_START_ACTIVITY messages on the message bus.
            if (CommonUtils.getMainActivity() == null) {
                if (type == NOTIFICATION_TYPE_ALBUM) {
                    // Album ids go in the first argument and video ids in the second;
                    // Integer.parseInt needs a numeric id, so a value like "abc" throws
                    // NumberFormatException and the catch below just finishes.
                    CommonUtils.launchToPlay(mContext, Integer.parseInt(playId), 0);
                } else if (type == NOTIFICATION_TYPE_VIDEO || type == NOTIFICATION_TYPE_VIDEO2) {
                    CommonUtils.launchToPlay(mContext, 0, Integer.parseInt(playId));
                } else if (type == NOTIFICATION_TYPE_TOPIC) {
                    CommonUtils.launchToTopicPlay(mContext, BaseTypeUtils.stol(playId));
                } else if (type == NOTIFICATION_TYPE_H5) {
                    CommonUtils.launchToWebView(mContext, playId);
                } else if (type == NOTIFICATION_TYPE_HOT) {
                    CommonUtils.launchToChannel(mContext, playId);
                } else if (type == NOTIFICATION_TYPE_PAY) { //VIP包月
                    CommonUtils.launchToCashier(mContext, playId);
                } else if (type == NOTIFICATION_TYPE_GAME_CENTER) { //乐游游戏中心
                    CommonUtils.launchToGameCenter(mContext, playId);
                } else if (type == NOTIFICATION_TYPE_HOT_FEED) { //超清小视频
                    CommonUtils.launchToShortVideo(mContext, playId);
                } else if (type == NOTIFICATION_TYPE_HOTFEED_CHANNEL) { //超清小视频
                    CommonUtils.lauchToHotFeedVideo(mContext, playId, NOTIFICATION_TYPE_HOTFEED_CHANNEL);
                } else if (type == NOTIFICATION_TYPE_HOTFEED_BOTTOMNAVIGATION) { //超清小视频
                    CommonUtils.lauchToHotFeedVideo(mContext, playId, NOTIFICATION_TYPE_HOTFEED_BOTTOMNAVIGATION);
                } else { //launch Main
                    CommonUtils.launchMain(mContext);
                }
            } else {

                if (type == NOTIFICATION_TYPE_ALBUM) {
                    // Same album/video split as above, but ids are converted with
                    // BaseTypeUtils.stol and wrapped in an AlbumPlayActivityConfig.
                    LeMessageManager.getInstance().dispatchMessage(new LeMessage(LeMessageManager.MSG_START_ACTIVITY, new AlbumPlayActivityConfig(mContext).create(BaseTypeUtils.stol(playId), 0, 13, false)));
                } else if (type == NOTIFICATION_TYPE_VIDEO || type == NOTIFICATION_TYPE_VIDEO2) {
                    LeMessageManager.getInstance().dispatchMessage(new LeMessage(LeMessageManager.MSG_START_ACTIVITY, new AlbumPlayActivityConfig(mContext).create(0, BaseTypeUtils.stol(playId), 13, false)));
                } else if (type == NOTIFICATION_TYPE_TOPIC) {
                    // Topic playback needs a detail fetch first, so this route is asynchronous
                    // unlike the others.
                    requestTopicPlay(playId);
                } else if (type == NOTIFICATION_TYPE_H5) {
                    // Because H5 ids are not replaced with "0", an empty URL reaches this check
                    // and shows the error toast instead of a web view.
                    if (!TextUtils.isEmpty(playId)) {
                        new LetvWebViewActivityConfig(mContext).launch(playId, "");
                    } else {
                        UIsUtils.showToast(R.string.weburl_data_error);
                    }
                } else if (type == NOTIFICATION_TYPE_HOT) { //热点
                    CommonUtils.launchToChannel(mContext, playId);
                } else if (type == NOTIFICATION_TYPE_PAY) {  //VIP包月
                    // The VIP route ignores the id and passes fixed from values plus the push page
                    // id.
                    LeMessageManager.getInstance().dispatchMessage(mContext, new LeMessage(LeMessageManager.MSG_START_ACTIVITY, new LetvVipActivityConfig(mContext).createWithFrom("", "053", PageIdConstant.pushPage + "_-_-")));
                } else if (type == NOTIFICATION_TYPE_GAME_CENTER) {  //乐游游戏中心
                    // Only ids starting with "http" open a web view; any other id, including the
                    // "0" substituted for an empty one, launches nothing before finish.
                    if (!TextUtils.isEmpty(playId) && playId.startsWith("http")) {
                        new LetvWebViewActivityConfig(mContext).launch(playId, "");
                    }
                } else if (type == NOTIFICATION_TYPE_HOT_FEED) { //超清小视频
                    LogUtil.d("Le_HotFeed","dispatchMessage 到半屏...");
                    LeMessageManager.getInstance().dispatchMessage(new LeMessage(LeMessageManager.MSG_START_ACTIVITY,new AlbumPlayActivityConfig(mContext).create4HotFeed(0, BaseTypeUtils.stol(playId), 13)));
                } else if (type == NOTIFICATION_TYPE_HOTFEED_CHANNEL) { //超清小视频
                    CommonUtils.lauchToHotFeedVideo(mContext,playId,NOTIFICATION_TYPE_HOTFEED_CHANNEL);
                } else if (type == NOTIFICATION_TYPE_HOTFEED_BOTTOMNAVIGATION) { //超清小视频
                    CommonUtils.lauchToHotFeedVideo(mContext,playId,NOTIFICATION_TYPE_HOTFEED_BOTTOMNAVIGATION);
                } else { //launch Main
                    CommonUtils.launchMain(CommonUtils.getMainActivity());
                }
            }
            finish();
        }catch (Exception e){
            e.printStackTrace();
            finish();
        }
    }

    /**
     * Created by showDialog when a topic request starts and dismissed by cancelDialog from the
     * callbacks.
     */
    private LoadingDialog mLoadingDialog;

    /**
     * An empty zid shows a toast and sends no request. The disk-cache key is the topic cache
     * prefix plus zid, so each topic has its own cached entry, and the CACHE_FAIL_THEN_NETWORK
     * manner lets a cached result arrive through onCacheResponse as well as the network one.
     */
    private void requestTopicPlay(final String zid) {
        if (TextUtils.isEmpty(zid)) {
            UIsUtils.showToast(R.string.topic_player_info);
            return;
        }
        showDialog();
        VolleyRequest<TopicDetailInfoListBean> request = new LetvRequest<TopicDetailInfoListBean>().setCache(new VolleyDiskCache(TopicDetailInfoListBean.CACHE_KEY_TOPIC_ALBUM_LIST + zid))
                .setRequestType(VolleyRequest.RequestManner.CACHE_FAIL_THEN_NETWORK).setParser(new TopicInfoListParser())
                .setCallback(
                        new SimpleResponse<TopicDetailInfoListBean>() {
                            @Override
                            public void onNetworkResponse(VolleyRequest<TopicDetailInfoListBean> request, TopicDetailInfoListBean result, DataHull hull, VolleyResponse.NetworkResponseState state) {
                                // The dialog is dismissed for every network outcome before the
                                // state is checked; states not listed here produce no toast.
                                cancelDialog();
                                if (state == VolleyResponse.NetworkResponseState.SUCCESS) {
                                    onFetchTopicPlayResoinseSuccess(result, zid);
                                } else if (state == VolleyResponse.NetworkResponseState.NETWORK_NOT_AVAILABLE) {
                                    UIsUtils.showToast(R.string.net_no);
                                } else if (state == VolleyResponse.NetworkResponseState.NETWORK_ERROR) {
                                    UIsUtils.showToast(R.string.net_error);
                                } else if (state == VolleyResponse.NetworkResponseState.RESULT_ERROR || state == VolleyResponse.NetworkResponseState.RESULT_NOT_UPDATE) {
                                    UIsUtils.showToast(R.string.topic_player_info);
                                }
                            }

                            @Override
                            public void onCacheResponse(VolleyRequest<TopicDetailInfoListBean> request, TopicDetailInfoListBean result, DataHull hull,
                                                        VolleyResponse.CacheResponseState state) {
                                // The URL is built here from zid and the hull's markId, so a
                                // network request that follows targets this topic; only a
                                // successful cache state launches playback.
                                request.setUrl(MediaAssetApi.getInstance().getTopicDeatil(zid, hull.markId));
                                if (state == VolleyResponse.CacheResponseState.SUCCESS) {
                                    onFetchTopicPlayResoinseSuccess(result, zid);
                                }
                            }

                            @Override
                            public void onErrorReport(VolleyRequest<TopicDetailInfoListBean> request, String msg) {
                                super.onErrorReport(request, msg);
                            }

                        });
        request.add();
    }

    /**
     * A result counts only when subject is non-null; then playback starts from zid via
     * AlbumPlayActivityConfig.createTopic, otherwise the topic-info toast is shown.
     */
    private void onFetchTopicPlayResoinseSuccess(TopicDetailInfoListBean result, String zid) {
        if (result.subject != null) {
            cancelDialog();
            BaseTypeUtils.isListEmpty(result.list);
            LeMessageManager.getInstance().dispatchMessage(new LeMessage(LeMessageManager.MSG_START_ACTIVITY, new AlbumPlayActivityConfig(mContext).createTopic(BaseTypeUtils.stol(zid), 13)));
        } else {
            UIsUtils.showToast(R.string.topic_player_info);
        }
    }

    private void showDialog() {
        // A new dialog is made only when none is showing and this activity is neither finishing
        // nor restricted; a failure to create or show it is swallowed so the request still goes
        // out.
        if (mLoadingDialog == null || !mLoadingDialog.isShowing()) {
            if (mContext instanceof Activity && !((Activity)mContext).isFinishing() && !mContext.isRestricted()) {
                try {
                    mLoadingDialog = new LoadingDialog(this.mContext, R.string.dialog_loading);
                    mLoadingDialog.setCancelable(true);
                    mLoadingDialog.show();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void cancelDialog() {
        // Dismisses only a dialog that is showing; dismiss errors are printed and ignored so
        // response handling continues.
        if (mLoadingDialog != null) {
            if (mLoadingDialog.isShowing()) {
                try {
                    mLoadingDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
