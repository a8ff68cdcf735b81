package com.letv.android.client.album.player;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.media.session.MediaControllerCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.letv.android.client.album.AlbumPlayActivity;
import com.letv.android.client.album.AlbumPlayVRActivity;
import com.letv.android.client.album.AlbumTaskRegister;
import com.letv.android.client.album.R;
import com.letv.android.client.album.controller.AlbumBlockController;
import com.letv.android.client.album.controller.AlbumCacheController;
import com.letv.android.client.album.controller.AlbumCollectController;
import com.letv.android.client.album.controller.AlbumController;
import com.letv.android.client.album.controller.AlbumErrorTopController;
import com.letv.android.client.album.controller.AlbumGestureController;
import com.letv.android.client.album.controller.AlbumListenModeController;
import com.letv.android.client.album.controller.AlbumLoadController;
import com.letv.android.client.album.controller.AlbumMidAdController;
import com.letv.android.client.album.controller.AlbumNetChangeController;
import com.letv.android.client.album.controller.AlbumPayViewController;
import com.letv.android.client.album.controller.AlbumPlayAdBaseController;
import com.letv.android.client.album.controller.AlbumPlayAdController;
import com.letv.android.client.album.controller.AlbumPlayNextController;
import com.letv.android.client.album.controller.AlbumPlayPreController;
import com.letv.android.client.album.controller.AlbumPlayingHandler;
import com.letv.android.client.album.controller.AlbumRecommendController;
import com.letv.android.client.album.controller.AlbumRestModeController;
import com.letv.android.client.album.controller.AlbumShareController;
import com.letv.android.client.album.flow.AlbumFlowUtils;
import com.letv.android.client.album.flow.AlbumPlayFlow;
import com.letv.android.client.album.flow.AlbumPlayFlowObservable;
import com.letv.android.client.album.flow.PlayObservable;
import com.letv.android.client.album.half.AlbumHalfFragment;
import com.letv.android.client.album.mediacontroller.AlbumMediaController;
import com.letv.android.client.album.observable.ScreenObservable;
import com.letv.android.client.album.service.SimplePluginDownloadService;
import com.letv.android.client.album.view.AlbumPlayFragment;
import com.letv.android.client.commonlib.activity.LetvBaseActivity;
import com.letv.android.client.commonlib.messagemodel.BarrageAlbumProtocol;
import com.letv.android.client.commonlib.messagemodel.BarrageConfig;
import com.letv.android.client.commonlib.messagemodel.ShareWindowProtocol;
import com.letv.android.client.commonlib.view.LongWatchNoticeDialog;
import com.letv.core.BaseApplication;
import com.letv.core.bean.PlayRecord;
import com.letv.core.constant.PlayConstant;
import com.letv.core.db.PreferencesManager;
import com.letv.core.messagebus.manager.LeMessageManager;
import com.letv.core.messagebus.message.LeMessage;
import com.letv.core.messagebus.message.LeResponseMessage;
import com.letv.core.messagebus.task.LeMessageTask;
import com.letv.core.network.volley.Volley;
import com.letv.core.network.volley.VolleyRequest;
import com.letv.core.network.volley.VolleyRequestQueue;
import com.letv.core.subtitle.manager.SubtitleRenderManager;
import com.letv.core.utils.BaseTypeUtils;
import com.letv.core.utils.LetvUtils;
import com.letv.core.utils.LogInfo;
import com.letv.core.utils.NetworkUtils;
import com.letv.core.utils.RxBus;
import com.letv.core.utils.StatisticsUtils;
import com.letv.core.utils.UIsUtils;
import com.letv.datastatistics.constant.PageIdConstant;

import java.util.HashMap;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 播放器外观入口类，负责接收播放命令、启动播放、进度控制、结束播放等操作。
 */
public class AlbumPlayer {

    /**
     * Static slot that initInstance, getInstance, destory and onDestory overwrite with the player
     * they last looked up, so it follows the most recent lookup rather than a single global
     * player; onDestory nulls it.
     */
    private static AlbumPlayer instance;
    /**
     * Shared by all players. It starts true, setHotMute changes it only when that player's mIsUpgc
     * is set, and resetHotMute and changeHotMute change it for everyone.
     */
    private static boolean sIsHotMute = true;

    /**
     * One player per activity; the constructor adds the entry and only onDestory removes it.
     */
    private static Map<Context, AlbumPlayer> sMap = new HashMap<>();
    /**
     * 播放器的流程控制类
     */
    private AlbumPlayFlow mPlayAlbumFlow;
    /**
     * Created eagerly; observers join in init and addHalfFragmentToObserver, and startFlow hands
     * it to each new flow; clearObservables nulls it.
     */
    private AlbumPlayFlowObservable mFlowObservable = new AlbumPlayFlowObservable();
    /**
     * Stays null until init creates it, so addHalfFragmentToObserver and startFlow rely on init
     * having run; each new flow also joins it in startFlow.
     */
    private PlayObservable mPlayObservable;
    /**
     * Notified from onScreenChange with the argument "ScreenObservable1".
     */
    private ScreenObservable mScreenObservable = new ScreenObservable();

    /**
     * mainUI control
     */
    public AlbumPlayFragment mAlbumPlayFragment;
    /**
     * The media, gesture and listen-mode controllers are built first in init, before the ad
     * controller and the rest.
     */
    private AlbumMediaController mMediaController;
    private AlbumGestureController mGestureController;
    private AlbumListenModeController mListenModeController;
    /**
     * Built only by initBlockController, so onDestory checks it for null.
     */
    public AlbumBlockController mBlockController;
    private AlbumController mController;
    public AlbumLoadController mLoadController;
    private AlbumRecommendController mRecommendController;
    /**
     * Built in setPlayerView from the view's float frame, not in init; getPayController returns
     * null until then.
     */
    private AlbumPayViewController mPayController;
    public AlbumErrorTopController mErrorTopController;
    /**
     * Built lazily by getShareController.
     */
    private AlbumShareController mShareController;

    /**
     * Built only when the activity is an AlbumPlayActivity; null for every other host.
     */
    public AlbumRestModeController mRestModeController;

    private AlbumNetChangeController mNetChangeController;

    public AlbumPlayerView mPlayerView;

    /**
     * Built lazily by getCollectController.
     */
    private AlbumCollectController mCollectController;

    /**
     * Built lazily by getCacheController.
     */
    private AlbumCacheController mCacheController;

    /**
     * Either the controller returned for message 3100 when isImaOn() is true, or a default
     * AlbumPlayAdController.
     */
    private AlbumPlayAdBaseController mPlayAdController;

    private AlbumPlayNextController mPlayNextController;

    private AlbumPlayPreController mPlayPreController;

    /**
     * finish and onStop check it for null before use.
     */
    public AlbumPlayingHandler mPlayingHandler;

    private AlbumMidAdController mMidAdTipController;

    private ShareWindowProtocol mShareWindowProtocol;
    private BarrageAlbumProtocol mBarrageProtocol;
    /**
     * While true, getBarrageProtocol returns null; setBarrageProtocol, run from the callback in
     * initBarrageProtocol, clears it.
     */
    private Boolean needWaitBarrageProtocolInit = true;

    public LetvBaseActivity mActivity;

    /**
     * Host container for embedded players (card, focus, hot, live); onDestory detaches mPlayerView
     * from it when set.
     */
    public ViewGroup mParentView;

    /**
     * True when the "haptUrl" extra is non-empty; isForceFull then returns true.
     */
    public boolean mIs4dVideo;

    public boolean mIsPlayingNonCopyright;

    public boolean mReleaseAfterConfig;

    public boolean mIsDolbyVideo;

    public boolean mIsLebox;

    public boolean mIsVR;

    /**
     * Taken from the "force_full" extra on every intent.
     */
    private boolean mIsForceFull;

    /**
     * The value "-1" means there is no page to show; startFlow then skips the web view.
     */
    public String mNonCopyrightUrl;

    /**
     * Set by initInstance when the activity's simple class name is LivePlayActivity; nothing here
     * resets it.
     */
    public boolean mIsLiveNoStart;

    public boolean mIsPlayingDlna;

    public int mUpperIsFollow = 0;

    public String mUpperId;

    public String mUpperName;

    public String mUpperImgUrl;

    public boolean mIsAlbum;

    public String mHaptUrl;

    /**
     * 启动方式
     *
     * @see AlbumFlowUtils
     */
    public int mLaunchMode;

    /**
     * Matched against PlayConstant.VideoType.Panorama from the "videoType" extra.
     */
    public boolean mIsPanoramaVideo;

    /**
     * Subscription to RxBus for DRM plugin install results; registerInstallDrmBus creates it only
     * when none is live, and unRegisterEventBus ends it.
     */
    private Subscription mSubscription;

    /**
     * Set just before finishing the activity to relaunch a fresh play page; read through
     * isLaunchNewActivity.
     */
    private boolean mIsLaunchNewActivity;

    /**
     * Gate for onStart, onResume, onPause, onStop and startFlow. init sets it at its first step
     * and onDestory clears it.
     */
    public boolean mIsInited;

    /**
     * Changed by start, by the initWith* methods, and by initDataFromIntent when "from" is 33 or
     * 13.
     */
    public PlayerType mPlayerType = PlayerType.Default;

    public String mHomeHotPtag = "unknown";

    public String mFeedCoverUrl;

    /**
     * The "from" extra, 0 when absent; several branches of initDataFromIntent and
     * initDataWithIntentAfterInit test it.
     */
    public int mFrom;

    /**
     * Set only by initWithHomeHotVideo; isWifiAutoPlay also requires mIsUpgc.
     */
    private boolean mIsWifiAutoPlay = false;

    /**
     * When the player is embedded as a card or focus item, initBarrageProtocol uses this
     * fragment's child fragment manager.
     */
    private Fragment mParentFragment;

    /**
     * UI上需要点击一下才可以播放
     */
    private boolean mIsClickToPlay = false;

    /**
     * Taken from the "isBackHotFeed" extra, false when absent.
     */
    public boolean mIsBackHotFeed;

    /**
     * 播放器是否正在等drmplugin回调
     */
    public boolean mShouldWaitDrmPluginInstall;

    private Handler mHandler = new Handler();

    /**
     * Registering in the constructor means any new player, including one from forHot, replaces an
     * existing entry for the same activity.
     */
    private AlbumPlayer(LetvBaseActivity pActivity) {
        mActivity = pActivity;
        sMap.put(mActivity, this);
    }

    /**
     * Reuses the player already registered for this activity, or creates one; the VR and live
     * flags are only ever set to true here.
     */
    public static void initInstance(LetvBaseActivity pAct) {
        if (pAct == null) {
            return;
        }
        instance = BaseTypeUtils.getElementFromMap(sMap, pAct);
        if (instance == null) {
            instance = new AlbumPlayer(pAct);
        }
        if (pAct instanceof AlbumPlayVRActivity) {
            instance.mIsVR = true;
        }
        // Matched by simple class name only.
        if (pAct.getClass().getSimpleName().equals("LivePlayActivity")) {
            instance.mIsLiveNoStart = true;
        }
    }

    /**
     * Throws NullPointerException with "init instance first" when the activity has no player; it
     * also overwrites the static instance.
     */
    public static AlbumPlayer getInstance(Context pAct) {
        instance = BaseTypeUtils.getElementFromMap(sMap, pAct);
        if (instance == null) {
            throw new NullPointerException("init instance first");
        }
        return instance;
    }

    /**
     * Same lookup as getInstance, but it neither throws nor touches the static instance.
     */
    public static AlbumPlayer getInstanceSafe(Context pAct) {
        return BaseTypeUtils.getElementFromMap(sMap, pAct);
    }

    /**
     * Always builds a new player, which replaces any map entry already held for this activity.
     */
    public static AlbumPlayer forHot(LetvBaseActivity pActivity) {
        return new AlbumPlayer(pActivity);
    }

    /**
     * Entry point for embedded players. Setting Channel_Card before onCreate matters because
     * onResume opens the sensor only for Default. For example, a card player never opens it, while
     * a focus player opens it in onResume and initWithChannelFocusVideo closes it again.
     */
    public void start(Intent pIntent, PlayerType pType, ViewGroup pParentView) {
        if (pType == PlayerType.Channel_Card) {
            this.mPlayerType = pType;
        }
        // init reads mPlayerView (onScreenChange, initWebView), so the view is expected to be set
        // through setPlayerView first.
        onCreate(pIntent);
        onResume();
        if (pType == PlayerType.Channel_Card) {
            initChannelCardVideo(pParentView);
        } else if (pType == PlayerType.Channel_Focus) {
            initWithChannelFocusVideo(pParentView);
        } else if (pType == PlayerType.Home_Hot) {
            initWithHomeHotVideo(pParentView);
        } else if (pType == PlayerType.Live_No_Start) {
            initWithLiveNoStartVideo(pParentView);
        }
        // Message 23009 is dispatched with the activity before the flow starts.
        LeMessageManager.getInstance().dispatchMessage(mActivity, new LeMessage(23009));
        // false marks a first launch, so startFlow records the click-to-play delay into type14.
        startFlow(pIntent, false);
    }

    /**
     * Calls finish first, so the play record is saved and requests cancelled while the controllers
     * still exist, and then tears everything down.
     */
    public static void destory(Context pAct) {
        instance = BaseTypeUtils.getElementFromMap(sMap, pAct);
        if (instance != null) {
            instance.finish();
            instance.onDestory();
        }
    }

    /**
     * A null intent leaves the player uninitialized, so every lifecycle method then returns at
     * once.
     */
    public void onCreate(Intent pIntent) {
        if (pIntent == null) {
            return;
        }
        initDataFromIntent(pIntent);
        init(pIntent);
    }

    /**
     * Chooses between relaunching a fresh AlbumPlayActivity and reusing this player for the new
     * video.
     */
    public void onNewIntent(Intent pIntent) {
        if (pIntent == null) {
            return;
        }
        if (mMediaController != null) {
            mMediaController.onNewIntent();
        }
        boolean lNeedLaunchNewActivity = false;
        if (PreferencesManager.getInstance().getCopyright() != 0) {
            if (!mIsPlayingNonCopyright) {// 不在非版权页播放其他视频，播放非版权视频时直接弹出新播放页
                lNeedLaunchNewActivity = pIntent.getBooleanExtra("no_copyright", false);
            } else {// 在非版权页播放其他视频
                boolean noCopyright = pIntent.getBooleanExtra("no_copyright", false);
                String uri = pIntent.getStringExtra("no_copyright_url");
                if (noCopyright && TextUtils.equals(uri, "-1")) {
                    // 在非版权页播放普通视频
                    lNeedLaunchNewActivity = false;
                } else {
                    lNeedLaunchNewActivity = true;
                }
            }
        }
        // 切换到听音乐
        lNeedLaunchNewActivity = lNeedLaunchNewActivity || checkListenMode(pIntent);
        if (lNeedLaunchNewActivity) {

            // Stops the media session transport before the activity finishes so playback does not
            // carry on from it.
            if (mActivity instanceof AlbumPlayActivity) {
                AlbumPlayActivity albumPlayActivity = (AlbumPlayActivity) mActivity;
                if (albumPlayActivity != null && MediaControllerCompat.getMediaController(albumPlayActivity) != null && MediaControllerCompat.getMediaController(albumPlayActivity).getTransportControls() != null) {
                    MediaControllerCompat.getMediaController(albumPlayActivity).getTransportControls().stop();
                }
            }

            // Set before finish() so code reacting to the finish can tell, through
            // isLaunchNewActivity, that a relaunch is under way.
            mIsLaunchNewActivity = true;
            this.mActivity.finish();
            // Starting an activity from the application context needs FLAG_ACTIVITY_NEW_TASK on
            // Android; all extras are copied over.
            Intent intent = new Intent(BaseApplication.getInstance(), AlbumPlayActivity.class);
            if (pIntent.getExtras() != null) {
                intent.putExtras(pIntent.getExtras());
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            BaseApplication.getInstance().startActivity(intent);
        } else {
            // Reuse path: reread the extras, reapply orientation rules, reset the old flow and
            // CDE, then build and start a new flow with pNewIntent true.
            initDataFromIntent(pIntent);
            initDataWithIntentAfterInit();

            if (mActivity instanceof AlbumPlayActivity) {
                AlbumPlayActivity albumPlayActivity = (AlbumPlayActivity) mActivity;
                albumPlayActivity.initWindow();//清除以前屏幕亮度等设置
            }

            if (mPlayAlbumFlow != null) {
                // The old flow is formatted before startFlow replaces the mPlayAlbumFlow
                // reference.
                mPlayAlbumFlow.format(false);
            }
            if (mAlbumPlayFragment != null) {
                mAlbumPlayFragment.destoryCde();
            }
            // Relies on init having created mLoadController; the "is_pay" extra is reapplied for
            // the new video.
            mLoadController.setIsVip(pIntent.getBooleanExtra("is_pay", false));
            startFlow(pIntent, true);
        }
    }

    /**
     * Besides keeping the screen on, it reports a return from the home key through
     * statisticHomeKeyIn.
     */
    public void onStart() {
        if (!mIsInited) return;
        UIsUtils.enableScreenAlwaysOn(mActivity);
        statisticHomeKeyIn();
    }

    /**
     * Passes 8 to the ad interface. Only a Default player opens the orientation sensor, so
     * embedded players keep a fixed orientation.
     */
    public void onResume() {
        if (!mIsInited) return;
        mAlbumPlayFragment.callAdsPlayInterface(8);
        mGestureController.onResume();
        if (mPlayerType == PlayerType.Default) {
            mController.openSensor();
        }
        if (mMediaController != null) {
            mMediaController.onResume();
        }
    }

    /**
     * Pauses the media controller, sensor and ads before the fragment, then passes 7 to the ad
     * interface.
     */
    public void onPause() {
        if (!mIsInited) return;
        if (mMediaController != null) {
            mMediaController.onPause();
        }
        mController.closeSensor();
        if (mPlayAdController != null) {
            mPlayAdController.setADPause(true);
            mPlayAdController.clearAdFullProcessTimeout();
        }
        mAlbumPlayFragment.onPause();
        mAlbumPlayFragment.callAdsPlayInterface(7);
    }

    /**
     * When the stop comes from the home key, it counts the exit and notes ad timings, then tells
     * the fragment onStop(true); otherwise it passes false.
     */
    public void onStop() {
        if (!mIsInited) return;
        mController.leaveAlbumPlayActivity();
        UIsUtils.disableScreenAlwaysOn(mActivity);
        if (mPlayAdController != null) {
            mPlayAdController.setADPause(true);
        }
        mController.onStop();

        if (mPlayAlbumFlow != null && mPlayingHandler != null && LetvBaseActivity.mHomeKeyEventReceiver != null && LetvBaseActivity.mHomeKeyEventReceiver.isHomeClicked()) {
            // Incremented on each home-key exit.
            mPlayAlbumFlow.mPlayInfo.mGlsbNum++;
            // home退出时广告信息
            if (mPlayAdController != null && mPlayAdController.getAdFragment() != null && !mPlayAlbumFlow.mIsCombineAd && mPlayAlbumFlow.isPlayingAd()) {
                mPlayAlbumFlow.mPlayInfo.mAdsPlayFirstFrameTime = mPlayAdController.getAdFragment().getAdsPlayFirstFrameTime();
                mPlayAlbumFlow.mPlayInfo.mAdsRequestTime = mPlayAdController.getAdFragment().getAdsRequestTime();
                LogInfo.log("jc666", "home 退出时广告首次播放时间:" + mPlayAlbumFlow.mPlayInfo.mAdsPlayFirstFrameTime);
                LogInfo.log("jc666", "home 退出时本次广告请求所耗时间:" + mPlayAlbumFlow.mPlayInfo.mAdsRequestTime);
            }
            mAlbumPlayFragment.onStop(true);
        } else {
            mAlbumPlayFragment.onStop(false);
        }
        if (mPlayAlbumFlow != null) {
            mPlayAlbumFlow.addPlayInfo("离开播放页", "");
        }
    }

    /**
     * Runs only after a home-key press and when the static login ref equals the literal checked
     * here. It marks replay type 3 and reports a fresh launch, with isAdFinished telling the
     * statistics whether the ad had ended.
     */
    public void statisticHomeKeyIn() {
        boolean isLetvLoginRef = TextUtils.equals("letv", StatisticsUtils.sLoginRef);
        if (mPlayAlbumFlow != null && LetvBaseActivity.mHomeKeyEventReceiver != null && LetvBaseActivity.mHomeKeyEventReceiver.isHomeClicked() && isLetvLoginRef) {
            mPlayAlbumFlow.mPlayInfo.mReplayType = 3;
            mPlayAlbumFlow.mPlayInfo.mIsAfterHomeClicked = true;
            boolean isAdFinished = mPlayAdController != null && mPlayAdController.getAdFragment().isFinishAd();
            mPlayAlbumFlow.statisticsLaunch(isAdFinished);
            mPlayAlbumFlow.updatePlayDataStatistics("init", -1);
        }
    }

    /** Builds the play record of the flow's video and saves it (task 1201); the flow keeps it for later saves. */
    public void createPlayRecord() {
        // Without a flow or play info there is nothing to record.
        if (getFlow() == null || getFlow().mPlayInfo == null) {
            return;
        }
        PlayRecord playRecord = new PlayRecord();
        // The ids are narrowed to int by cast.
        playRecord.albumId = (int) getFlow().mPid;
        playRecord.videoId = (int) getFlow().mVid;
        if (getFlow().mCurAlbumInfo != null) {
            playRecord.totalDuration = getFlow().mCurAlbumInfo.duration;
        }
        playRecord.img300 = mFeedCoverUrl;
        playRecord.title = getFlow().mTitle;
        playRecord.from = 2;
        // Since this record is written from the short-video player, it goes into the history's
        // short-video list.
        playRecord.upgc = 1; // played in the short-video player: the history's short-video list
        if (getFlow() != null && getFlow().mPlayInfo != null) {
            long playedDuration = getFlow().mPlayInfo.currTime;
            LogInfo.log("liuyue", "playedDuration:" + playedDuration + "----" + getFlow().mPlayInfo.currDuration);
            // currTime is in milliseconds and is stored as seconds, with a near-end position reset
            // to 0. For example, 118000 of 120000 gives 0 because only 2000 ms are left, and 60000
            // of 120000 gives 60. With an unknown duration of 0 the value is just divided.
            if (playedDuration > 0) {
                if (getFlow().mPlayInfo.currDuration > 0 && (getFlow().mPlayInfo.currDuration - playedDuration < 5000)) {
                    playedDuration = 0;
                } else {
                    playedDuration = playedDuration / 1000;
                }
            } else {
                playedDuration = 0;
            }
            playRecord.playedDuration = playedDuration;
        }
        // Stored in seconds to match playedDuration.
        playRecord.updateTime = System.currentTimeMillis() / 1000;
        // Kept on the flow so finish can pass it to savePlayRecord.
        getFlow().mPlayRecord = playRecord;
        LeMessageManager.getInstance().dispatchMessage(new LeMessage(1201, playRecord));
    }

    /**
     * Saves the record only for card and focus players, since isFromCardOrHalfHot with !isFromHot
     * leaves just Channel_Focus and Channel_Card, and only when listen mode is off.
     */
    public void finish() {
        if (!isFromHot() && isFromCardOrHalfHot() && mAlbumPlayFragment != null && getFlow() != null && !PreferencesManager.getInstance().getListenModeEnable()) {
            mAlbumPlayFragment.savePlayRecord(getFlow(), getFlow().mPlayRecord);
        }

        // Cancels queued requests whose tag starts with "albumFlowTag_" or "half_tag_" or equals
        // "albumPageCard"; untagged requests are kept.
        Volley.getQueue().cancelAll(new VolleyRequestQueue.RequestFilter() {
            @Override
            public boolean apply(VolleyRequest<?> volleyRequest) {
                return volleyRequest != null && !TextUtils.isEmpty(volleyRequest.getTag())
                        && (volleyRequest.getTag().startsWith("albumFlowTag_")
                        || volleyRequest.getTag().startsWith("half_tag_")
                        || volleyRequest.getTag().equals("albumPageCard"));
            }
        });

        if (mPlayingHandler != null && getFlow() != null) {
            mPlayingHandler.onStopBack(false);
        }

        if (mMediaController != null) {
            mMediaController.finish();
        }

        // Ends the DRM subscription and the message registrations this player relies on.
        unRegisterEventBus();
    }

    /**
     * Works on its own activity's entry. An uninitialized player is only removed from the map.
     * Otherwise mIsInited is cleared first so late lifecycle calls return early, and the
     * observables are emptied and nulled before any controller is destroyed.
     */
    public void onDestory() {
        instance = BaseTypeUtils.getElementFromMap(sMap, mActivity);
        if (instance == null) {
            return;
        }
        if (!mIsInited) {
            sMap.remove(mActivity);
            instance = null;
            return;
        }
        mIsInited = false;
        clearObservables();
        if (mAlbumPlayFragment != null) {
            mAlbumPlayFragment.onDestroy();
            // Passes 9 to the ad interface after the fragment is destroyed.
            mAlbumPlayFragment.callAdsPlayInterface(9);
        }
        if (getPayController() != null) {
            getPayController().onDestory();
        }
        LongWatchNoticeDialog.onDestory();
        if (mBlockController != null) {
            mBlockController.destory();
        }
        if (mShareWindowProtocol != null) {
            mShareWindowProtocol.hideShareDialog();
        }
        if (mMediaController != null) {
            mMediaController.onDestory();
        }
        if (mGestureController != null) {
            mGestureController.onDestroy();
        }
        if (mController != null) {
            mController.closeSensor();
            mController.onDestory();
        }

        // The subtitle renderer is a singleton and is torn down with the player.
        SubtitleRenderManager.getInstance().onDestory();

        if (mLoadController != null) {
            mLoadController.onDestory();
        }
        if (mRecommendController != null) {
            mRecommendController.onDestory();
        }
        if (mPlayAlbumFlow != null) {
            mPlayAlbumFlow.onDestory();
        }
        if (mPlayAdController != null) {
            mPlayAdController.onDestory();
        }
        if (mRestModeController != null) {
            mRestModeController.onDestory();
        }

        mHandler.removeCallbacksAndMessages(null);

        // An embedded player is detached from its host, while a full page only empties the view.
        if (mPlayerView != null) {
            if (mParentView != null) {
                mParentView.removeView(mPlayerView);
            } else {
                mPlayerView.removeAllViews();
            }
        }
        // The entry is removed last, so getInstanceSafe still finds the player while it is being
        // torn down.
        sMap.remove(mActivity);
        instance = null;
    }

    /**
     * Forwarded to AlbumController only; nothing else here sees activity results.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mController != null) {
            mController.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Returns false when init has not built the media controller, leaving back handling to the
     * activity.
     */
    public boolean interceptBack() {
        if (mMediaController == null) {
            return false;
        }
        return mMediaController.interceptBack();
    }

    /**
     * Full screen zooms the player view to fill; half screen passes 320 and 180 to zoomView. Then
     * the media controller switches mode, screen observers are notified and message 196 goes out
     * through Rx.
     */
    public void onScreenChange(boolean pFullScreen) {
        LogInfo.log("leiting923", "onScreenChange ---> ");
        if (pFullScreen) {
            UIsUtils.zoomViewFull(mPlayerView);
        } else {
            UIsUtils.zoomView(320, 180, mPlayerView);
        }
        if (mMediaController != null) {
            if (pFullScreen) {
                mMediaController.doFull();
            } else {
                mMediaController.doHalf();
            }
        }
        mScreenObservable.notifyObservers("ScreenObservable1");
        LeMessageManager.getInstance().sendMessageByRx(196);
    }

    private void initDataFromIntent(Intent pIntent) {
        if (pIntent == null) {
            return;
        }
        // 非版权页
        mIsPlayingNonCopyright = pIntent.getBooleanExtra("no_copyright", false) && PreferencesManager.getInstance().getCopyright() == 1;
        mNonCopyrightUrl = pIntent.getStringExtra("no_copyright_url");
        mHaptUrl = pIntent.getStringExtra("haptUrl");
        mLaunchMode = pIntent.getIntExtra("launchMode", 0);
        // The 4D flag comes from the same "haptUrl" extra stored above.
        mIs4dVideo = !TextUtils.isEmpty(pIntent.getStringExtra("haptUrl"));
        // Identity comparison works because a deserialized enum resolves to its canonical
        // constant.
        mIsPanoramaVideo = pIntent.getSerializableExtra("videoType") == PlayConstant.VideoType.Panorama;
        mIsDolbyVideo = pIntent.getSerializableExtra("videoType") == PlayConstant.VideoType.Dolby;
        mIsForceFull = pIntent.getBooleanExtra("force_full", false);

        // Reset on every intent; nothing here sets it to true.
        mIsLebox = false;
        mFrom = pIntent.getIntExtra("from", 0);
        mIsBackHotFeed = pIntent.getBooleanExtra("isBackHotFeed", false);
        String ref = pIntent.getStringExtra("ref");
        // The static statistics fields are overwritten only when a non-empty ref arrives.
        if (!TextUtils.isEmpty(ref)) {
            StatisticsUtils.sLoginRef = ref;
            StatisticsUtils.sFrom = ref;
        }

        // 清除直播播放状态
        if (mFrom != 18) {
            BaseApplication.getInstance().setLiveLunboBundle(null);
        }

        if (mFrom == 33 || mFrom == 13) {
            mPlayerType = PlayerType.Home_Hot;
        }
        if (mLaunchMode == 0) {
            String uri = null;
            if (pIntent.getData() != null) {
                Uri lIntentData = pIntent.getData();
                String scheme = lIntentData.getScheme();
                if (scheme == null || scheme.equals("file")) {
                    uri = lIntentData.getPath();
                } else {
                    uri = lIntentData.toString();
                }
            }
            mLaunchMode = 1;
            pIntent.putExtra("launchMode", 1);
            pIntent.putExtra("uri", uri);
            pIntent.putExtra("seek", 0);
            pIntent.putExtra("playMode", 1);// 打开本地视频playMode值为1
        }
    }

    /**
     * Needs the gesture, error-top and AlbumController instances from init; it also runs again in
     * onNewIntent.
     */
    private void initDataWithIntentAfterInit() {
        if (mPlayAdController != null) {
            mPlayAdController.initState();
        }

        mGestureController.setGestureUseful(!mIsVR);

        // Force-full players lock full screen. Otherwise source 31 goes landscape and full screen
        // and locks the current orientation once.
        if (isForceFull()) {
            mController.fullLock();
        } else if (mFrom == 31) {
            UIsUtils.setScreenLandscape(mActivity);
            UIsUtils.fullScreen(mActivity);
            mController.lockOnce(mActivity.getRequestedOrientation());
        }

        // Source 33 keeps the sensor off.
        if (mFrom == 33) {
            mController.closeSensor();
        }

        // Dolby and panorama videos hide the switch view.
        if (mIsDolbyVideo || mIsPanoramaVideo) {
            mErrorTopController.setVisibilityForSwitchView(View.GONE);
        }
    }

    /**
     * Called separately from init; the pay controller needs the view's float frame.
     */
    public void setPlayerView(AlbumPlayerView pAlbumPlayerView) {
        this.mPlayerView = pAlbumPlayerView;
        this.mPayController = new AlbumPayViewController(this, mPlayerView.getFloatFrame());
    }

    /**
     * mIsInited is set first so that lifecycle calls made during setup already go through. The ad
     * controller must exist before the ad fragment is added and before the observers are wired.
     */
    private void init(Intent pIntent) {
        mIsInited = true;
        new AlbumTaskRegister(mActivity, this);
        mPlayObservable = new PlayObservable(mActivity);

        mMediaController = new AlbumMediaController(this);
        mGestureController = new AlbumGestureController(this);
        mListenModeController = new AlbumListenModeController(this);

        if (mActivity instanceof AlbumPlayActivity) {
            mRestModeController = new AlbumRestModeController(mActivity, this);
        }

        boolean needDefaultAd = true;
        // When isImaOn() is true, message 3100 may return an ad controller; an invalid response
        // falls back to the default one.
        if (BaseApplication.getInstance().isImaOn()) {
            LeResponseMessage response = LeMessageManager.getInstance().dispatchMessage(new LeMessage(3100, this));
            if (LeResponseMessage.checkResponseMessageValidity(response, AlbumPlayAdBaseController.class)) {
                mPlayAdController = (AlbumPlayAdBaseController) response.getData();
                needDefaultAd = false;
            }
        }
        if (needDefaultAd) {
            mPlayAdController = new AlbumPlayAdController(this);
        }

        mController = new AlbumController(this);
        mNetChangeController = new AlbumNetChangeController(this);
        mRecommendController = new AlbumRecommendController(this);
        mLoadController = new AlbumLoadController(this);
        mMidAdTipController = new AlbumMidAdController(this);
        mPlayNextController = new AlbumPlayNextController(mActivity, PlayConstant.PlayerType.MAIN, this);
        mPlayPreController = new AlbumPlayPreController(mActivity, PlayConstant.PlayerType.MAIN, this);

        // The ad fragment is placed only in AlbumPlayActivity's ad container;
        // commitAllowingStateLoss avoids the exception thrown after state has been saved.
        if (mActivity instanceof AlbumPlayActivity) {
            mActivity.getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.play_album_ad_contain, mPlayAdController.getAdFragment())
                    .commitAllowingStateLoss();
        }
        initDataWithIntentAfterInit();
        initObservables();
        initTask();

        LogInfo.log("leiting923", " init  onScreenChange ---> ");
        // AlbumPlayActivity sets up its own screen state; other hosts apply the current
        // orientation through onScreenChange.
        if (mActivity instanceof AlbumPlayActivity) {
            AlbumPlayActivity albumPlayActivity = (AlbumPlayActivity) mActivity;
            albumPlayActivity.init();
        } else {
            onScreenChange(UIsUtils.isLandscape());
        }

        // Runs after the screen setup so the forced full mode wins over a half-screen start.
        if (isForceFull()) {
            mMediaController.forceFull();
        }

        if (mIsPlayingNonCopyright) {
            mPlayerView.initWebView();
        }
        // The loader starts before the DRM check, which may switch it to the plugin-download
        // message.
        mLoadController.setIsVip(pIntent.getBooleanExtra("is_pay", false));
        mLoadController.start();

        checkDrmPlugin(false);
    }

    /**
     * Portrait hot players keep the sensor closed. The controller mode follows the current
     * orientation, and the title and seek bar margins are adjusted.
     */
    public void initWithHomeHotVideo(ViewGroup pParentView) {
        if (!UIsUtils.isLandscape()) {
            mController.closeSensor();
        }
        mPlayerType = PlayerType.Home_Hot;
        mIsWifiAutoPlay = true;
        mParentView = pParentView;

        if (UIsUtils.isLandscape()) {
            getMediaController().doFull();
        } else {
            getMediaController().doHalf();
        }
        //修改margin
        if (mPlayerView != null) {
            final View titleFrame = mPlayerView.findViewById(R.id.media_controller_title);
            if (titleFrame != null) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleFrame.getLayoutParams();
                // 10 dp left margin for the title.
                layoutParams.leftMargin = UIsUtils.dipToPx(10);
            }
        }
        //热点
        View hotBottombar = mPlayerView.findViewById(R.id.media_controller_bottom_seekbar_frame);
        if (hotBottombar != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) hotBottombar.getLayoutParams();
            // 6 dp on the left and -10 dp on the right for the seek bar frame.
            layoutParams.setMargins(UIsUtils.dipToPx(6), 0, UIsUtils.dipToPx(-10), 0);
            hotBottombar.setLayoutParams(layoutParams);
        }
    }

    /**
     * Sets the focus type and host, then strips the controls through initWithChannel.
     */
    private AlbumPlayerView initWithChannelFocusVideo(ViewGroup pParentView) {
        mController.closeSensor();
        mPlayerType = PlayerType.Channel_Focus;
        mParentView = pParentView;

        initWithChannel();

        return null;
    }

    /**
     * Only sets the type and host; no controls are changed.
     */
    private AlbumPlayerView initWithLiveNoStartVideo(ViewGroup pParentView) {
        mController.closeSensor();
        mPlayerType = PlayerType.Live_No_Start;
        mParentView = pParentView;
        return null;
    }

    /**
     * Shows the countdown, hides the media controller and the persistent half-screen back button.
     */
    private AlbumPlayerView initChannelCardVideo(ViewGroup pParentView) {
        mController.closeSensor();
        mPlayerType = PlayerType.Channel_Card;
        mParentView = pParentView;

        mPlayerView.mCardCountDownTextView.setVisibility(View.VISIBLE);
        getMediaController().setVisibility(false);
        // 将半屏的后退隐藏掉
        View lListBackForver = mPlayerView.findViewById(R.id.player_half_controller_back_forver);
        lListBackForver.setVisibility(View.GONE);

        return null;
    }


    /**
     * Hides the left and right controllers, top frames, back button, next button, bottom buttons,
     * seek bar, float frame and persistent back, and moves the title 10 dp from the left.
     */
    private void initWithChannel() {
        // 左控制部分
        getMediaController().getLeftController().setVisibility(false);
        mPlayerView.findViewById(R.id.media_controller_top_net_frame).setVisibility(View.GONE);
        mPlayerView.findViewById(R.id.media_controller_top_button_frame).setVisibility(View.GONE);
        mPlayerView.findViewById(R.id.media_controller_back).setVisibility(View.GONE);
        // 修改后的title
        final View lTitleFrame = mPlayerView.findViewById(R.id.media_controller_title);
        RelativeLayout.LayoutParams lTitleParamCupcake = (RelativeLayout.LayoutParams) lTitleFrame.getLayoutParams();
        lTitleParamCupcake.leftMargin = UIsUtils.dipToPx(10);

        // 隐藏右控制部分
        getMediaController().getRightController().setVisibility(false);

        // 隐藏下一集
        mPlayerView.findViewById(R.id.media_controller_play_next).setVisibility(View.GONE);

        // 隐藏横竖屏切换和更多选项
        mPlayerView.findViewById(R.id.media_controller_bottom_button_frame).setVisibility(View.GONE);

        // 隐藏seekbar部分
        mPlayerView.findViewById(R.id.media_controller_bottom_seekbar_frame).setVisibility(View.GONE);

        // 隐藏蒙黑切换画质
        final View lFloatFrame = mPlayerView.findViewById(R.id.layout_album_float_frame);
        lFloatFrame.setVisibility(View.GONE);

        // 隐藏常驻的back键
        View lListBackForver = mPlayerView.findViewById(R.id.player_half_controller_back_forver);
        lListBackForver.setVisibility(View.GONE);
    }

    /**
     * 是否要等待播放库装载
     *
     * @param pForceCheck 是否强制检查插件是否已装载
     */
    public void checkDrmPlugin(boolean pForceCheck) {
        // Cleared first so an earlier wait does not carry over into this check.
        mShouldWaitDrmPluginInstall = false;
        if (pForceCheck) {
            mShouldWaitDrmPluginInstall = true;
        } else if (LetvUtils.isInHongKong()) {
            mShouldWaitDrmPluginInstall = !(PreferencesManager.getInstance().getPluginInstallState("libWasabiJni.so") && BaseApplication.getInstance().mHasLoadDrmSo);
        }
        if (mShouldWaitDrmPluginInstall) {
            registerInstallDrmBus();

            // 有网络才下载插件
            if (NetworkUtils.isNetworkAvailable()) {
                // 播放器在loading状态等待下载回调
                mLoadController.loading(R.string.plugin_drm_downloading);
                // 这里下载插件，等待下载好后再拉取流地址播放
                SimplePluginDownloadService.launchSimplePluginDownloadService(mActivity, UIsUtils.isLandscape(mActivity) ? PageIdConstant.fullPlayPage : PageIdConstant.halfPlayPage);
            }
        }
    }

    /**
     * Runs once in init, after every controller it registers has been built.
     */
    private void initObservables() {
        addObserverToScreenObservable();
        addObserverToFlowObservable();
        addObserverToPlayObservable();
    }

    /**
     * Registers task 193, which answers with mIsPlayingNonCopyright only when the message context
     * is an AlbumPlayActivity and returns null otherwise.
     */
    private void initTask() {
        LeMessageManager.getInstance().registerTask(new LeMessageTask(193, new LeMessageTask.TaskRunnable() {
            @Override
            public LeResponseMessage run(LeMessage pMessage) {
                if (pMessage != null && pMessage.getContext() instanceof AlbumPlayActivity) {

                    return new LeResponseMessage(193, mIsPlayingNonCopyright);
                }
                return null;
            }
        }));
    }

    /**
     * Subscribes only when no live subscription exists, so repeated checks add no duplicate
     * handlers. Events are handled on the main thread, and anything but PluginInstalled is
     * ignored; the error callback does nothing.
     */
    private void registerInstallDrmBus() {
        if (mSubscription == null || mSubscription.isUnsubscribed()) {
            mSubscription = RxBus.getInstance().toObserverable()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Object>() {
                                   @Override
                                   public void call(Object o) {
                                       if (o instanceof SimplePluginDownloadService.PluginInstalled) {
                                           if (((SimplePluginDownloadService.PluginInstalled) o).success) {
                                               mShouldWaitDrmPluginInstall = false;
                                               // If startFlow has not run yet, only the flag is
                                               // cleared, and the later startFlow copies false into
                                               // the flow and starts it.
                                               if (mPlayAlbumFlow != null) {
                                                   mPlayAlbumFlow.mShouldWaitDrmPluginInstall = false;
                                                   mPlayAlbumFlow.start();
                                               }
                                           } else {
                                               // On failure the loader shows the download error
                                               // with code "-2" and a retry label, and the failure
                                               // is recorded under "drm03".
                                               mLoadController.requestError(BaseApplication.getInstance().getString(R.string.plugin_drm_download_error), "-2", BaseApplication.getInstance().getString(R.string.plugin_drm_retry_download));
                                               StatisticsUtils.statisticsActionInfo(BaseApplication.getInstance(), UIsUtils.isLandscape(mActivity) ? PageIdConstant.fullPlayPage : PageIdConstant.halfPlayPage, "19", "drm03",
                                                       null, 1, null);
                                           }
                                       }
                                   }
                               }, new Action1<Throwable>() {

                                   @Override
                                   public void call(Throwable throwable) {

                                   }

                               }

                    );
        }
    }

    /**
     * Screen changes reach the play fragment, recommendations, error bar and the next and previous
     * controllers.
     */
    private void addObserverToScreenObservable() {
        mScreenObservable.addObserver(mAlbumPlayFragment);
        mScreenObservable.addObserver(mRecommendController);
        mScreenObservable.addObserver(mErrorTopController);

        mScreenObservable.addObserver(mPlayNextController);
        mScreenObservable.addObserver(mPlayPreController);
    }

    /**
     * The flow observable has no next or previous controllers; the flow notifies it after
     * setObservable in startFlow.
     */
    private void addObserverToFlowObservable() {
        mFlowObservable.addObserver(mAlbumPlayFragment);
        mFlowObservable.addObserver(mMediaController);
        mFlowObservable.addObserver(mGestureController);
        mFlowObservable.addObserver(mNetChangeController);
        mFlowObservable.addObserver(mErrorTopController);
    }

    /**
     * The play observable also reaches next and previous; each flow is added in startFlow.
     */
    private void addObserverToPlayObservable() {
        mPlayObservable.addObserver(mAlbumPlayFragment);
        mPlayObservable.addObserver(mMediaController);
        mPlayObservable.addObserver(mGestureController);
        mPlayObservable.addObserver(mNetChangeController);
        mPlayObservable.addObserver(mErrorTopController);

        mPlayObservable.addObserver(mPlayNextController);
        mPlayObservable.addObserver(mPlayPreController);
    }

    /**
     * Relies on init having created mPlayObservable.
     */
    public void addHalfFragmentToObserver(AlbumHalfFragment pAlbumFragment) {
        mScreenObservable.addObserver(pAlbumFragment);
        mFlowObservable.addObserver(pAlbumFragment);
        mPlayObservable.addObserver(pAlbumFragment);
    }

    /**
     * Builds a new flow from the intent extras and the launch mode. It does nothing without extras
     * or when no flow is returned, and otherwise wires the observables and listeners before any
     * start.
     */
    public void startFlow(Intent pIntent, boolean pNewIntent) {
        if (!mIsInited) return;
        Bundle lExtraBundle = null;
        if (pIntent != null && (lExtraBundle = pIntent.getExtras()) != null) {
            mPlayAlbumFlow = AlbumFlowUtils.getPlayFlow(mActivity, mLaunchMode, lExtraBundle, this);
            if (mPlayAlbumFlow == null) {
                return;
            }
            if (!pNewIntent) {
                // First launches only: type14 is the milliseconds since the image click, when a
                // click time was recorded.
                if (StatisticsUtils.mClickImageForPlayTime != 0) {
                    mPlayAlbumFlow.mPlayInfo.type14 = System.currentTimeMillis() - StatisticsUtils.mClickImageForPlayTime;
                }
            }
            // Falls back to the current time when no click time was recorded.
            mPlayAlbumFlow.mPlayInfo.mTypeNew1 = StatisticsUtils.mClickImageForPlayTime == 0 ? System.currentTimeMillis() : StatisticsUtils.mClickImageForPlayTime;
            mPlayAlbumFlow.mIsNonCopyright = mIsPlayingNonCopyright;
            mPlayAlbumFlow.mShouldWaitDrmPluginInstall = mShouldWaitDrmPluginInstall;
            mPlayObservable.addObserver(mPlayAlbumFlow);

            mPlayAlbumFlow.setObservable(mFlowObservable);
            mPlayAlbumFlow.setLoadListener(mLoadController);
            mPlayAlbumFlow.setAdListener(mPlayAdController);
            mPlayAlbumFlow.setVideoListener(mAlbumPlayFragment);
            mPlayAlbumFlow.setMediaController(mMediaController);

            if (mActivity instanceof AlbumPlayActivity) {
                AlbumPlayActivity albumPlayActivity = (AlbumPlayActivity) mActivity;
                mPlayAlbumFlow.setVideoChangeListener(albumPlayActivity.getRedPacketController());
            }

            if (mIsPlayingNonCopyright && !TextUtils.equals(mNonCopyrightUrl, "-1")) {
                mPlayerView.mWebView.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(mNonCopyrightUrl)) {

                    mNonCopyrightUrl = mNonCopyrightUrl.startsWith("http") ? mNonCopyrightUrl : "http://" + mNonCopyrightUrl;
                    if (!LetvUtils.isGooglePlay()) {
                        mPlayerView.mWebView.loadUrl(mNonCopyrightUrl);
                    }
                }
                mHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        mPlayerView.mWebView.setVisibility(View.GONE);
                        mController.fullLock();
                        if (!mShouldWaitDrmPluginInstall) {
                            mPlayAlbumFlow.start();
                        } else {
                            if (!NetworkUtils.isNetworkAvailable()) {
                                mPlayAlbumFlow.showNoNet();
                            }
                        }
                    }
                }, 1000);
            } else {
                // A logged-in paid intent syncs user info instead of starting here. Otherwise the
                // flow starts only when no panorama or VR tip was shown and no DRM wait is
                // pending. No-net shows only when waiting while offline.
                if (pIntent.getBooleanExtra("ispay", false) && PreferencesManager.getInstance().isLogin()) {
                    mController.syncUserInfo(false);
                } else if (!mController.checkPanoramaTip() && !mController.checkVRTip() && !mShouldWaitDrmPluginInstall) {
                    mPlayAlbumFlow.start();
                } else {
                    if (mShouldWaitDrmPluginInstall && !NetworkUtils.isNetworkAvailable()) {
                        mPlayAlbumFlow.showNoNet();
                    }
                }
            }
        }
    }

    /**
     * Nulls the observables, so getPlayObservable returns null after onDestory.
     */
    private void clearObservables() {
        if (mScreenObservable != null) {
            mScreenObservable.deleteObservers();
            mScreenObservable = null;
        }
        if (mFlowObservable != null) {
            mFlowObservable.deleteObservers();
            mFlowObservable = null;
        }
        if (mPlayObservable != null) {
            mPlayObservable.deleteObservers();
            mPlayObservable = null;
        }
    }

    private void unRegisterEventBus() {
        if (mSubscription != null) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
        // Message registrations are dropped here, together with the DRM subscription above.
        LeMessageManager.getInstance().unRegister(150, 199);
        LeMessageManager.getInstance().unRegister(320, 327);
        LeMessageManager.getInstance().unRegister(3);
        LeMessageManager.getInstance().unRegister(4);
        LeMessageManager.getInstance().unRegister(404);
        LeMessageManager.getInstance().unRegister(705);
    }

    /**
     * Any one condition forces full screen; launch mode 1, which a local-file intent is rewritten
     * to, is one of them.
     */
    public boolean isForceFull() {
        return mLaunchMode == 3 || mIs4dVideo || mLaunchMode == 1 || mIsPlayingNonCopyright || mIsPanoramaVideo || mIsDolbyVideo || mIsForceFull || mIsLebox;
    }

    /*
     * getter & setter
     */
    public AlbumMediaController getMediaController() {
        return mMediaController;
    }

    public AlbumPlayFlow getFlow() {
        return mPlayAlbumFlow;
    }

    public PlayObservable getPlayObservable() {
        return mPlayObservable;
    }

    public AlbumLoadController getLoadListener() {
        return mLoadController;
    }

    public AlbumPayViewController getPayController() {
        return mPayController;
    }

    public AlbumGestureController getGestureController() {
        return mGestureController;
    }

    public AlbumController getController() {
        return mController;
    }

    public AlbumRecommendController getRecommendController() {
        return mRecommendController;
    }

    public AlbumNetChangeController getNetChangeController() {
        return mNetChangeController;
    }

    /**
     * Fetched lazily through message 103; an invalid response leaves it null and the next call
     * asks again.
     */
    public ShareWindowProtocol getShareWindowProtocol() {
        if (mShareWindowProtocol == null) {
            LeResponseMessage response = LeMessageManager.getInstance().dispatchMessage(mActivity, new LeMessage(103));
            if (LeResponseMessage.checkResponseMessageValidity(response, ShareWindowProtocol.class)) {
                mShareWindowProtocol = (ShareWindowProtocol) response.getData();
            }
        }
        return mShareWindowProtocol;
    }

    /**
     * Null until the barrage init callback has run, and always null for card and focus players,
     * since half-hot players are also hot.
     */
    public BarrageAlbumProtocol getBarrageProtocol() {

        if (needWaitBarrageProtocolInit) {
            return null;
        }
        if (isFromCardOrHalfHot() && !isFromHot()) {
            return null;
        }
        return mBarrageProtocol;
    }

    public void setBarrageProtocol(){
        needWaitBarrageProtocolInit = false;
    }

    /**
     * Asks once, through message 300, while no protocol is held. Card and focus players nested in
     * a parent fragment use its child fragment manager. The returned value is always null; the
     * protocol is kept in mBarrageProtocol.
     */
    public LeResponseMessage initBarrageProtocol(final Runnable callback, boolean isFilterColor) {
        if (mBarrageProtocol == null) {
            // Wrapping the caller's callback lets the readiness flag flip before the caller runs.
            Runnable realCallBack = new Runnable() {
                @Override
                public void run() {
                    setBarrageProtocol();
                    if (callback != null) {
                        callback.run();
                    }
                }
            };

            FragmentManager fragmentManager;
            if (isFromHomePage() && mParentFragment != null) {
                fragmentManager = mParentFragment.getChildFragmentManager();
            } else {
                fragmentManager = mActivity.getSupportFragmentManager();
            }

            LeResponseMessage response = LeMessageManager.getInstance().dispatchMessage(mActivity,
                    new LeMessage(300,
                    new BarrageConfig.InitInfo(realCallBack, isFilterColor, fragmentManager)));
            if (LeResponseMessage.checkResponseMessageValidity(response, BarrageAlbumProtocol.class)) {
                mBarrageProtocol = (BarrageAlbumProtocol) response.getData();
            }

        }
        return null;
    }

    /**
     * Built on first use with the activity.
     */
    public AlbumCollectController getCollectController() {
        if (mCollectController == null) {
            mCollectController = new AlbumCollectController(mActivity, this);
        }
        return mCollectController;
    }

    /**
     * Built on first use with the activity.
     */
    public AlbumCacheController getCacheController() {
        if (mCacheController == null) {
            mCacheController = new AlbumCacheController(mActivity, this);
        }
        return mCacheController;
    }

    /**
     * Built on first use with the activity.
     */
    public AlbumShareController getShareController() {
        if (mShareController == null) {
            mShareController = new AlbumShareController(mActivity, this);
        }
        return mShareController;
    }

    public AlbumPlayNextController getPlayNextController() {
        return mPlayNextController;
    }

    public AlbumPlayPreController getPlayPreController() {
        return mPlayPreController;
    }

    public AlbumMidAdController getMidAdController() {
        return mMidAdTipController;
    }

    public AlbumListenModeController getListenModeController() {
        return mListenModeController;
    }

    public AlbumRestModeController getRestModeController() {
        return mRestModeController;
    }

    /**
     * Safe to call repeatedly; the controller is built only once.
     */
    public void initBlockController() {
        if (mBlockController == null) {
            mBlockController = new AlbumBlockController(this);
        }
    }

    public AlbumPlayAdBaseController getPlayAdListener() {
        return mPlayAdController;
    }

    /**
     * Same test as isFromCard.
     */
    public boolean isFromHomePage() {
        return mPlayerType == PlayerType.Channel_Focus || mPlayerType == PlayerType.Channel_Card;
    }

    /**
     * Half hot is true only for Home_Hot while the device is in portrait.
     */
    public boolean isFromCardOrHalfHot() {
        return mPlayerType == PlayerType.Channel_Focus || mPlayerType == PlayerType.Channel_Card || isInHalfHot();
    }

    public boolean isFromCard() {
        return mPlayerType == PlayerType.Channel_Focus || mPlayerType == PlayerType.Channel_Card;
    }

    public boolean isFromChannelCard() {
        return mPlayerType == PlayerType.Channel_Card;
    }

    public boolean isFromHot() {
        return mPlayerType == PlayerType.Home_Hot;
    }

    /**
     * Reads the orientation at call time, so the result can change when the device rotates.
     */
    public boolean isInHalfHot() {
        return mPlayerType == PlayerType.Home_Hot && !UIsUtils.isLandscape();
    }

    /**
     * Checks the flow's own source, not mFrom.
     */
    public boolean isLaunchfromHomeHotComment() {
        return mPlayAlbumFlow != null && mPlayAlbumFlow.mFrom == 33;
    }

    public enum PlayerType {
        Default, Channel_Focus, Channel_Card, Home_Hot, Live_No_Start
    }

    /**
     * True only for upgc players while the shared mute flag is set.
     */
    public boolean isHotMute() {
        return enableHotMute() && sIsHotMute;
    }

    public boolean enableHotMute() {
        return mIsUpgc;
    }

    /**
     * Ignored for players without mIsUpgc.
     */
    public void setHotMute(boolean pMute) {
        if (mIsUpgc) {
            sIsHotMute = pMute;
        }
    }

    /**
     * Affects every player, since the flag is static.
     */
    public static void resetHotMute() {
        sIsHotMute = true;
    }

    public static void changeHotMute() {
        sIsHotMute = !sIsHotMute;
    }

    /**
     * False until setIsUpgc is called; mute, auto-play and click-to-play all depend on it.
     */
    private boolean mIsUpgc;

    public void setIsUpgc(boolean pIsUpgc) {
        this.mIsUpgc = pIsUpgc;
    }

    public boolean isUpgc() {
        return mIsUpgc;
    }

    /**
     * 是否在wifi下自动播放
     *
     * @return
     */
    public boolean isWifiAutoPlay() {
        // Requires both the hot-player setup and mIsUpgc.
        return enableHotMute() && mIsWifiAutoPlay;
    }

    public void setIsClickToPlay(boolean pIsClickToPlay) {
        this.mIsClickToPlay = pIsClickToPlay;
    }

    public boolean isClickToPlay() {
        // Always false for upgc players, whatever was set.
        return mIsClickToPlay && !mIsUpgc;
    }

    //点击听音乐
    public boolean checkListenMode(Intent pIntent) {
        // A missing "aid" extra reads as 0, which counts as a change.
        long aid = pIntent.getLongExtra("aid", 0);
        return getFlow() != null && (aid == 0 || getFlow().mAid != aid);
    }

    public void setParentFragment(Fragment pParentFragemnt) {
        this.mParentFragment = pParentFragemnt;
    }

    /**
     * Lets the host know the finish came from a relaunch in onNewIntent.
     */
    public boolean isLaunchNewActivity() {
        return mIsLaunchNewActivity;
    }
}
