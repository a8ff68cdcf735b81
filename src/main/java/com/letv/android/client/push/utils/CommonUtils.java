/*
 * Opens screens of the app from push-related code and looks up the main Activity, both through the
 * LeMessageManager bus. Each launcher builds a MainActivityConfig for its target screen and sends
 * it as a MSG_START_ACTIVITY message. Every launcher funnels into launchMainWithConfig, so how the
 * activity is actually started depends on the task registered for that message, not on this class.
 * getMainActivity dispatches message 225 with no context and returns null unless the response
 * carries an Activity. Most launchers pass true as the last argument of their config factory;
 * launchMain, launchLive and lauchToHotFeedVideo do not.
 */
package com.letv.android.client.push.utils;

import android.app.Activity;
import android.content.Context;

import com.letv.android.client.commonlib.config.MainActivityConfig;
import com.letv.core.messagebus.manager.LeMessageManager;
import com.letv.core.messagebus.message.LeMessage;
import com.letv.core.messagebus.message.LeResponseMessage;
import com.letv.core.utils.BaseTypeUtils;

public class CommonUtils {

    public static Activity getMainActivity(){
        LeResponseMessage message = LeMessageManager.getInstance().dispatchMessage(null,new LeMessage(225));

        // The cast below runs only after the response passes checkResponseMessageValidity against
        // Activity.class, so callers get either an Activity or null and must handle null.
        if (LeResponseMessage.checkResponseMessageValidity(message,Activity.class)){
            return (Activity) message.getData();
        } else {
            return null;
        }
    }

    /**
     * 启动主页
     */
    public static void launchMain(Context context) {
        launchMainWithConfig(new MainActivityConfig(context).createForPush());
    }
    
    public static void launchLive(Context context) {
        launchMainWithConfig(new MainActivityConfig(context).createForLive(null));
    }

    /**
     * 启动频道页
     *
     * @param channel
     */
    public static void launchToChannel(Context context, String channel) {
        launchMainWithConfig(new MainActivityConfig(context).createForHot(channel, true));
    }

    /**
     * 启动频道播放页
     *
     * @param cid
     * @param vid
     */
    public static void launchToPlay(Context context, long cid, long vid) {
        launchMainWithConfig(new MainActivityConfig(context).createForPlay(cid, vid, true));
    }

    /**
     * 启动专题播放页
     *
     * @param topicId
     */
    public static void launchToTopicPlay(Context context, long topicId) {
        launchMainWithConfig(new MainActivityConfig(context).createForTopicPlay(topicId, true));
    }

    /**
     * 启动浏览器页
     *
     * @param url
     */
    public static void launchToWebView(Context context, String url) {
        launchMainWithConfig(new MainActivityConfig(context).createForWebView(url, true));
    }

    /**
     * 启动直播频道
     *
     * @param liveId
     */
    public static void launchToLivePlay(Context context, String liveId) {
        // Unlike the other launchers, the live-play config gets an extra false before the trailing
        // true.
        launchMainWithConfig(new MainActivityConfig(context).createForLivePlay(liveId,false,true));
    }

    /**
     * 启动直播频道预约日历
     * @param context
     * @param pid
     * @param liveId
     * @param checkWatch
     */
    public static void launchToLiveChannel(Context context,String pid,String liveId,boolean checkWatch){
        launchMainWithConfig(new MainActivityConfig(context).createForLiveChannel(pid,liveId,checkWatch,true));
    }

    /**
     * 启动游戏中心
     *
     * @param url
     */
    public static void launchToGameCenter(Context context, String url) {
        launchMainWithConfig(new MainActivityConfig(context).createForJumpSportGame(url,true));
    }

    /**
     * 启动短视频
     *
     * @param id
     */
    public static void launchToShortVideo(Context context, String id) {
        launchMainWithConfig(new MainActivityConfig(context).createForJumpShortVideo(id,true));
    }
    
    public static void lauchToHotFeedVideo(Context c, String vid , int locatePosition) {
        // The video id arrives as a String and is converted with BaseTypeUtils.stol before
        // reaching createForHotFeed; locatePosition comes first and null fills the middle
        // argument.
        launchMainWithConfig(new MainActivityConfig(c).createForHotFeed(locatePosition,null,BaseTypeUtils.stol(vid)));
    }

    /**
     * 启动任务中心
     * @param c
     */
    public static void lauchToTaskNavigation(Context c) {
        launchMainWithConfig(new MainActivityConfig(c).createForTaskNavigation(true));
    }

    /**
     * 启动赚钱界面
     * @param c
     */
    public static void lauchToMakeMoneyNavigation(Context c) {
        launchMainWithConfig(new MainActivityConfig(c).createForMakeMoneyNavigation(true));
    }

    /**
     * 启动收银台Id
     * @param context
     * @param cashierId
     */
    public static void launchToCashier(Context context,String cashierId){
        launchMainWithConfig(new MainActivityConfig(context).createForJumpCashier(cashierId,true));
    }
    
    private static void launchMainWithConfig(MainActivityConfig mainActivityConfig){
        // Single dispatch point for all launchers: the config is sent as the message data without
        // a context, so the context each caller supplied travels only inside MainActivityConfig.
        LeMessageManager.getInstance().dispatchMessage(new LeMessage(LeMessageManager.MSG_START_ACTIVITY,mainActivityConfig));
    }
    

}
