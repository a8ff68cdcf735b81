/*
 * Takes one video from its launch ids to playback. start resets the play info and, when there is a
 * network, shows the loading layer and asks for the video's player data. onVideoData stores the
 * video, its pay info and its streams, then picks a scheduler address for the play level;
 * requestRealUrl wraps that address into the link-shell url and asks for the real address;
 * startPlayNet hands the real address to the play view. Every network callback first checks
 * mDestroyed, so answers that arrive after onDestory are dropped. Failures show the load layer's
 * error panel, and update retries once the network returns while the flow is in PLAY_ERROR.
 */
package com.letv.android.client.album.flow;

import com.letv.core.bean.AlbumPlayerVipTipsInfo;
import com.letv.core.bean.LanguageSettings;
import com.letv.ads.ex.client.IVideoStatusInformer;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.letv.android.client.album.R;
import com.letv.android.client.album.flow.ad.AdBaseStrategy;
import com.letv.android.client.album.flow.controller.AlbumFlowRequestUrlController;
import com.letv.android.client.album.flow.model.AlbumStreamSupporter;
import com.letv.android.client.album.half.AlbumHalfFragment;
import com.letv.android.client.album.player.AlbumPlayer;
import com.letv.android.client.commonlib.messagemodel.LetvPlayRecordConfig;
import com.letv.core.BaseApplication;
import com.letv.core.api.LetvRequest;
import com.letv.core.api.MediaAssetApi;
import com.letv.core.bean.AlbumInfo;
import com.letv.core.bean.AlbumPayInfoBean;
import com.letv.core.bean.DDUrlsResultBean;
import com.letv.core.bean.DataHull;
import com.letv.core.bean.LeboxVideoBean;
import com.letv.core.bean.PlayRecord;
import com.letv.core.bean.RealPlayUrlInfoBean;
import com.letv.core.bean.VideoBean;
import com.letv.core.bean.VideoFileBean;
import com.letv.core.bean.VideoPlayerBean;
import com.letv.core.constant.PlayConstant;
import com.letv.core.db.PreferencesManager;
import com.letv.core.messagebus.manager.LeMessageManager;
import com.letv.core.messagebus.message.LeMessage;
import com.letv.core.messagebus.message.LeResponseMessage;
import com.letv.core.network.volley.Volley;
import com.letv.core.network.volley.VolleyRequest;
import com.letv.core.network.volley.VolleyResponse;
import com.letv.core.network.volley.toolbox.SimpleResponse;
import com.letv.core.parser.RealPlayUrlInfoParser;
import com.letv.core.parser.VideoPlayerParser;
import com.letv.core.utils.LetvUtils;
import com.letv.core.utils.NetworkUtils;
import com.letv.core.utils.PlayUtils;
import com.letv.core.utils.TipUtils;
import com.letv.core.utils.ToastUtils;

import java.util.Observable;
import java.util.Observer;

/**
 * The play of one video: asks the server for the video's player data (/video/play), picks the
 * stream of the user's level, asks the stream's scheduler for the real address, then has the
 * play view start the video at the launch position. Errors show on the load layer with a retry.
 */
public class AlbumPlayFlow extends AlbumPlayBaseFlow implements Observer {

    /**
     * Both tags let a new request of the same kind cancel the one still pending, and let
     * clearRequest cancel both kinds at once.
     */
    public static final String TAG_VIDEO = "albumFlowTag_requestVideo";
    public static final String TAG_REAL_URL = "albumFlowTag_requestRealurl";

    /** The addresses of the stream being played. */
    public static class AlbumUrl {
        /**
         * dispatchUrl is the scheduler address picked from getDDUrls; linkShellUrl is that address
         * with the play token, uid, vid and session id added; realUrl is the scheduler's answer
         * and is what gets played.
         */
        public String dispatchUrl;
        public String linkShellUrl;
        public String realUrl;
    }

    /**
     * format replaces this holder, so a new play never starts with the addresses of the previous
     * one.
     */
    public AlbumUrl mAlbumUrl = new AlbumUrl();
    public VideoBean mCurrentPlayingVideo;
    public AlbumInfo mCurAlbumInfo;
    /**
     * Starts non-null so isTryPlay and isForbidden can be asked before any data arrives;
     * onVideoData replaces it only when the server sends a payInfo, otherwise the earlier value
     * stays.
     */
    public AlbumPayInfoBean mPayInfo = new AlbumPayInfoBean();
    public AlbumPlayerVipTipsInfo mVipTipsInfo;
    public PlayRecord mPlayRecord;
    public VideoFileBean mVideoFile;
    public DDUrlsResultBean mDdUrlsResult;
    public LeboxVideoBean mBoxBean;
    public LanguageSettings mLanguageSettings;
    public AlbumStreamSupporter mStreamSupporter = new AlbumStreamSupporter();
    public AlbumFlowRequestUrlController mRequestUrlController;
    public AdBaseStrategy mAdStrategy;
    public IVideoStatusInformer mIVideoStatusInformer;
    public PlayConstant.VideoType mVideoType = PlayConstant.VideoType.Normal;
    public String mTitle = "";
    public String mStreamLevel = "";
    public String mFilePath;
    /**
     * Starts as the level stored in preferences; after onVideoData it holds the level getDDUrls
     * actually picked, parsed from its streamLevel string.
     */
    public int mPlayLevel;
    /**
     * -1 means the full-screen controls have chosen no stream; setCurrenStreamFromFullController
     * ignores any negative value.
     */
    public int mSelectStream = -1;
    public int mCurPage = 1;
    public long mLocalSeek;
    /**
     * Used instead of mSeek when mIsRetry is set; retryPlay fills it from the current position or
     * from the launch seek.
     */
    public int mRetrySeek;

    public boolean mIsStarted;
    public boolean mIsStartPlay;
    /**
     * Set only by retryPlay, and only to true when an earlier attempt reached the player.
     */
    public boolean mIsRetry;
    public boolean mIsSkip;
    public boolean mIsCombineAd;
    public boolean mIsDownloadFile;
    public boolean mIsNonCopyright;
    public boolean mIsPauseAdIsShow;
    public boolean mIsThirdPauseAdIsShow;
    public boolean mIsWo3GUser;
    public boolean mIsFromPush;
    public boolean mIsScanVideo;
    public boolean mIsUseCde;
    public boolean mIsSwitchStreamAndDoOrder;
    public boolean mShouldDeclineStream;
    public boolean mShouldAskAdPrepare;
    public boolean mShouldWaitDrmPluginInstall;
    public boolean mAlreadyPlayAd;
    public boolean isPlayingVideoBeforeStartFlow;
    /**
     * mDestroyed makes start and every pending callback return at once. mHandedToPlayer becomes
     * true in startPlayNet and false again in format.
     */
    private boolean mDestroyed;
    private boolean mHandedToPlayer;

    public AlbumPlayFlow(Context context, int launchMode, Bundle bundle, AlbumPlayer player) {
        super(context, launchMode, bundle, player);
        // The play level and the skip setting are read from preferences only once, when the flow
        // is built.
        mPlayLevel = PreferencesManager.getInstance().getPlayLevel();
        mIsSkip = PreferencesManager.getInstance().isSkip();
        // mBundle is never null (the base class swaps in an empty Bundle), and a missing or
        // foreign value leaves the type at Normal.
        Object type = mBundle.getSerializable("videoType");
        if (type instanceof PlayConstant.VideoType) {
            mVideoType = (PlayConstant.VideoType) type;
        }
        // Taken before this flow starts anything, so it reflects the fragment's state as inherited
        // from earlier playback.
        isPlayingVideoBeforeStartFlow = player.mAlbumPlayFragment != null && player.mAlbumPlayFragment.isPlaying();
    }

    // ---------------------------------------------------------------- the flow

    /** Starts the play: no network shows the error, else the video's data is asked for. */
    public void start() {
        // After onDestory this blocks both a manual retry and the network-change retry.
        if (mDestroyed) {
            return;
        }
        // The reset comes before the timestamp so mTypeNew3 keeps the start time of this attempt
        // in ms.
        mPlayInfo.reset();
        mPlayInfo.mTypeNew3 = System.currentTimeMillis();
        addPlayInfo("开始播放流程", "vid=" + mVid + ",aid=" + mAid);
        // The panel shows without setting PLAY_ERROR, so a later network change does not retry a
        // start that failed here, unless an earlier failure already left the flow in that state.
        if (!NetworkUtils.isNetworkAvailable()) {
            showNoNet();
            return;
        }
        if (mLoadListener != null) {
            mLoadListener.loading();
        }
        requestVideo();
    }

    private void requestVideo() {
        // Cancelling first means only the answer to the latest request reaches onVideoData.
        Volley.getQueue().cancelWithTag(TAG_VIDEO);
        String url = MediaAssetApi.getInstance().getVideoPlayUrl(String.valueOf(mAid), String.valueOf(mCid), String.valueOf(mZid),
                String.valueOf(mVid), LetvUtils.getUID(), BaseApplication.getInstance().getVideoFormat(), String.valueOf(mFrom),
                "", "", "", false, mVideoType);
        new LetvRequest<VideoPlayerBean>(VideoPlayerBean.class)
                .setUrl(url)
                .setParser(new VideoPlayerParser())
                .setTag(TAG_VIDEO)
                .setRequestType(VolleyRequest.RequestManner.NETWORK_ONLY)
                .setCallback(new SimpleResponse<VideoPlayerBean>() {
                    @Override
                    public void onNetworkResponse(VolleyRequest<VideoPlayerBean> request, VideoPlayerBean result, DataHull hull,
                                                  VolleyResponse.NetworkResponseState state) {
                        // A response for a destroyed flow changes nothing.
                        if (mDestroyed) {
                            return;
                        }
                        // A SUCCESS answer with no video object falls to the data error "0020",
                        // the same as a failed parse.
                        if (state == VolleyResponse.NetworkResponseState.SUCCESS && result != null && result.video != null) {
                            onVideoData(result);
                        } else if (state == VolleyResponse.NetworkResponseState.NETWORK_NOT_AVAILABLE
                                || state == VolleyResponse.NetworkResponseState.NETWORK_ERROR) {
                            // Network failures reach the no-net panel through showNetError, which
                            // sets PLAY_ERROR so that update can retry when connectivity changes.
                            showNetError();
                        } else {
                            showDataError("0020");
                        }
                    }
                }).add();
    }

    private void onVideoData(VideoPlayerBean data) {
        mCurrentPlayingVideo = data.video;
        mVideoFile = data.videoFile;
        // Without a payInfo in the answer, the pay info of the earlier video stays in place.
        if (data.payInfo != null) {
            mPayInfo = data.payInfo;
        }
        mTitle = data.video.nameCn == null ? "" : data.video.nameCn;
        // A launch without aid takes the album id from the video, and mPid follows it. mCid is
        // always overwritten by the video's channel.
        if (mAid == 0) {
            mAid = data.video.pid;
            mPid = mAid;
        }
        mCid = data.video.cid;
        mCurAlbumInfo = AlbumHalfFragment.toAlbumInfo(data.video);
        // The server gives seconds: a duration of 2700 becomes 2,700,000 ms. The skip points are
        // converted the same way.
        mPlayInfo.videoTotalTime = data.video.duration * 1000;
        mPlayInfo.beginTime = data.video.btime * 1000;
        mPlayInfo.endTime = data.video.etime * 1000;
        // The stream flags are filled before the observers hear of the video, so anything reading
        // them on the event sees this video's streams.
        updateStreamSupporter();
        addPlayInfo("获取视频信息", mTitle);
        // The half screen loads its cards on this event, and it is sent before the forbidden and
        // stream checks, so the cards come up even when the play then fails.
        notifyFlow("AlbumPlayFlowObservable1");
        if (mPayInfo.isForbidden()) {
            // A forbidden video also tears down the pay controller before the "0030" error shows.
            if (mPlayer.getPayController() != null) {
                mPlayer.getPayController().onDestory();
            }
            showDataError("0030");
            return;
        }
        // The stream is chosen from the video file by the wanted level, whether the video's pay
        // flag is 1, and the video type.
        mDdUrlsResult = PlayUtils.getDDUrls(mVideoFile, mPlayLevel, mCurrentPlayingVideo.pay == 1, mVideoType);
        if (mDdUrlsResult == null || mDdUrlsResult.urls.isEmpty()) {
            showDataError("0021");
            return;
        }
        mStreamLevel = mDdUrlsResult.streamLevel;
        // The chosen level becomes the level this play reports, for example to
        // getDownloadStreamLevel.
        mPlayLevel = Integer.parseInt(mStreamLevel);
        String[] urls = mDdUrlsResult.urls.getFirst();
        // Takes the first address of the first entry; an empty entry leaves dispatchUrl null.
        mAlbumUrl.dispatchUrl = urls.length > 0 ? urls[0] : null;
        requestRealUrl();
    }

    private void requestRealUrl() {
        // type9 first holds the start time. The callback turns it into the elapsed time: a request
        // sent at 1000 and answered at 1350 leaves 350 ms.
        mPlayInfo.type9 = System.currentTimeMillis();
        String url = PlayUtils.getLinkShell(mAlbumUrl.dispatchUrl, PlayUtils.getPlayToken(mDdUrlsResult, mPayInfo),
                PlayUtils.getPlayUid(mPayInfo), String.valueOf(mVid), mPlayInfo.mUuidTimp, "");
        if (PreferencesManager.getInstance().getListenModeEnable()) {
            // In listen mode the link-shell url is rewritten before it is stored and requested.
            url = PlayUtils.listenModeReplaceM3V(url);
        }
        mAlbumUrl.linkShellUrl = url;
        // The url is stored before this check, so an empty value also ends up in mAlbumUrl.
        if (TextUtils.isEmpty(url)) {
            showDataError("0022");
            return;
        }
        Volley.getQueue().cancelWithTag(TAG_REAL_URL);
        new LetvRequest<RealPlayUrlInfoBean>(RealPlayUrlInfoBean.class)
                .setUrl(url)
                .setParser(new RealPlayUrlInfoParser())
                .setTag(TAG_REAL_URL)
                .setRequestType(VolleyRequest.RequestManner.NETWORK_ONLY)
                .setCallback(new SimpleResponse<RealPlayUrlInfoBean>() {
                    @Override
                    public void onNetworkResponse(VolleyRequest<RealPlayUrlInfoBean> request, RealPlayUrlInfoBean result, DataHull hull,
                                                  VolleyResponse.NetworkResponseState state) {
                        if (mDestroyed) {
                            return;
                        }
                        mPlayInfo.type9 = System.currentTimeMillis() - mPlayInfo.type9;
                        // A SUCCESS answer is passed on even with an empty realUrl, in which case
                        // startPlayNet returns false.
                        if (state == VolleyResponse.NetworkResponseState.SUCCESS && result != null) {
                            mAlbumUrl.realUrl = result.realUrl;
                            addPlayInfo("获取真实地址 realUrl", mAlbumUrl.realUrl);
                            startPlayNet();
                        } else if (state == VolleyResponse.NetworkResponseState.NETWORK_NOT_AVAILABLE
                                || state == VolleyResponse.NetworkResponseState.NETWORK_ERROR) {
                            showNetError();
                        } else {
                            showDataError("0023");
                        }
                    }
                }).add();
    }

    /** Hands the real address to the play view, at the launch position the first time. */
    public boolean startPlayNet() {
        // Returns false without a play view or a real address, and then nothing is handed to the
        // player.
        if (mVideoListener == null || TextUtils.isEmpty(mAlbumUrl.realUrl)) {
            return false;
        }
        // A retry starts at mRetrySeek. A first play starts at the launch seek, or at the resume
        // point when the launch named none, and it also creates the play record.
        long seek = mIsRetry ? mRetrySeek : mSeek;
        if (!mIsRetry) {
            seek = getResumePoint(seek);
            mPlayer.createPlayRecord();
        }
        // The view is set up before the address is handed over.
        mVideoListener.initVideoView(false, false);
        mPlayInfo.mType17 = System.currentTimeMillis();
        // The last argument is true exactly when the start position is non-zero.
        mVideoListener.startPlayNet(mAlbumUrl.realUrl, seek, false, seek > 0);
        mHandedToPlayer = true;
        return true;
    }

    /** Where this video stopped last time (task 1202), ms; the launch position when it names one. */
    private long getResumePoint(long seek) {
        // Message 1202 is always dispatched with the album and video ids, even when the launch
        // seek is used in the end.
        LetvPlayRecordConfig.PlayRecordFetch fetch = new LetvPlayRecordConfig.PlayRecordFetch();
        fetch.pid = mPid;
        fetch.vid = mVid;
        LeResponseMessage point = LeMessageManager.getInstance().dispatchMessage(new LeMessage(1202, fetch));
        // A launch position or an invalid answer keeps the given seek. Otherwise, with seek 0 and
        // playedDuration 95 (seconds), the result is 95000 ms; a negative duration gives 0.
        if (seek > 0 || !LeResponseMessage.checkResponseMessageValidity(point, PlayRecord.class)) {
            return seek;
        }
        return Math.max(0, ((PlayRecord) point.getData()).playedDuration * 1000);
    }

    /** Local files are not played by the feed player. */
    public boolean startPlayLocal() {
        return false;
    }

    /** Starts the same video again: keeps the position when the stream only changes. */
    public void retryPlay(boolean changeStream, boolean keepPosition) {
        // Without an earlier hand-off, the retry counts as a first play: the launch seek and the
        // resume lookup apply again.
        mIsRetry = mHandedToPlayer;
        // With keepPosition the play view's current position is kept (stream change, network
        // return); otherwise the play goes back to the launch seek. The int cast applies to the
        // position in ms.
        if (keepPosition && mVideoListener != null) {
            mRetrySeek = (int) mVideoListener.getCurrentPosition();
        } else {
            mRetrySeek = (int) mSeek;
        }
        if (mVideoListener != null) {
            // The old playback stops before start asks again, so two playbacks never run at once.
            mVideoListener.stopPlayback();
        }
        start();
    }

    /** Plays the stream the user chose again from where it is. */
    public boolean retryStream() {
        retryPlay(true, true);
        return true;
    }

    /**
     * keepVideo keeps the video data for another start; mPlayInfo, mPayInfo and the stream flags
     * are left as they are.
     */
    public void format(boolean keepVideo) {
        clearRequest();
        mIsStarted = mIsStartPlay = mHandedToPlayer = false;
        mAlbumUrl = new AlbumUrl();
        if (!keepVideo) {
            mCurrentPlayingVideo = null;
            mVideoFile = null;
        }
    }

    public void clearRequest() {
        Volley.getQueue().cancelWithTag(TAG_VIDEO);
        Volley.getQueue().cancelWithTag(TAG_REAL_URL);
    }

    public void onDestory() {
        // The flag is set before the requests are cancelled, so a callback already running is
        // dropped as well.
        mDestroyed = true;
        clearRequest();
    }

    // ---------------------------------------------------------------- errors and tips

    public void showNoNet() {
        if (mLoadListener != null) {
            // The message is a tip looked up by key, with the string resource as its fallback; no
            // error code is passed.
            mLoadListener.requestError(TipUtils.getTipMessage("100008", R.string.load_data_no_net), "", "");
        }
    }

    private void showNetError() {
        // PLAY_ERROR lets update retry when the network returns.
        mErrorState = PlayErrorState.PLAY_ERROR;
        showNoNet();
    }

    private void showDataError(String code) {
        // Also records the error code in the play log before showing it beside the message.
        mErrorState = PlayErrorState.PLAY_ERROR;
        addPlayInfo("播放失败", code);
        if (mLoadListener != null) {
            mLoadListener.requestError(TipUtils.getTipMessage("100077", R.string.commit_error_info), code, "");
        }
    }

    public void showToast3g() {
        // The toast shows only on a mobile network.
        if (NetworkUtils.isMobileNetwork()) {
            ToastUtils.showToast(R.string.no_wifi);
        }
    }

    public boolean checkShowNetTip() {
        showToast3g();
        return false;
    }

    public boolean shouldShowNetChangeDialog() {
        return false;
    }

    public void connectLeboxFailed() {
    }

    // ---------------------------------------------------------------- statistics

    public void updatePlayDataStatistics(String action, long value) {
        updatePlayDataStatistics(action, value, null, false);
    }

    public void updatePlayDataStatistics(String action, long value, String extra, boolean doublePlayer) {
        // A "time" or "init" report marks the play as counted; every report is written to the play
        // log.
        if ("time".equals(action) || "init".equals(action)) {
            mPlayInfo.mIsStatisticsPlay = true;
        }
        // For action "time", value 30, extra "a" and doublePlayer true, the logged value is
        // "30,a,double".
        addPlayInfo("播放统计 " + action, value + (extra == null ? "" : "," + extra) + (doublePlayer ? ",double" : ""));
    }

    public void updatePlayDragStatistics(long startTime, long endTime) {
        addPlayInfo("拖动", startTime + "->" + endTime);
    }

    public void updateBlockDataStatistics(boolean start, long time, boolean isUserSeek, String extra) {
        addPlayInfo(start ? "卡顿开始" : "卡顿结束", time + "," + isUserSeek + "," + extra);
    }

    public void reportBlock(String info) {
        addPlayInfo("卡顿", info);
    }

    public void reportPlayError(String info) {
        addPlayInfo("播放错误", info);
    }

    public void statisticsLaunch(boolean isAdFinished) {
        addPlayInfo("启动播放", String.valueOf(isAdFinished));
    }

    // ---------------------------------------------------------------- queries

    public boolean isPlayingAd() {
        return mAdListener != null && mAdListener.isPlaying();
    }

    public boolean isPlayingCombineFrontAd() {
        return mIsCombineAd && isPlayingAd();
    }

    public boolean hasCombineAd() {
        return mIsCombineAd;
    }

    public boolean isFrontAdPlaying() {
        return isPlayingAd();
    }

    public boolean isLebox() {
        return false;
    }

    public boolean isLocalFile() {
        // Only launch modes 1 and 3 count as local.
        return mLaunchMode == 1 || mLaunchMode == 3;
    }

    public boolean isTryPlay() {
        // A trial play needs pay status 0 and a positive trial time.
        return mPayInfo != null && mPayInfo.status == 0 && mPayInfo.tryTime > 0;
    }

    public SwitchStreamType getSwitchStreamType() {
        // Always SinglePlayer, so both of the following checks return false.
        return SwitchStreamType.SinglePlayer;
    }

    public boolean isUsingDoublePlayerSwitchStream() {
        return getSwitchStreamType() == SwitchStreamType.DoublePlayer;
    }

    public boolean isUsingSinglePlayerSmoothSwitchStream() {
        return getSwitchStreamType() == SwitchStreamType.SinglePlayerSmooth;
    }

    public int getDownloadStreamLevel() {
        return mPlayLevel;
    }

    public long getLastVideoPos() {
        return mVideoListener == null ? 0 : mVideoListener.getCurrentPosition();
    }

    public long getPlayRecordStep() {
        // currTime is in ms, so 61500 gives 61.
        return mPlayInfo.currTime / 1000;
    }

    /** The stream the full-screen controls chose becomes the level asked for next. */
    public void setCurrenStreamFromFullController() {
        // Saves a chosen level both as the next level to ask for and in preferences; -1 changes
        // nothing.
        if (mSelectStream >= 0) {
            mPlayLevel = mSelectStream;
            PreferencesManager.getInstance().setPlayLevel(mSelectStream);
        }
    }

    private void updateStreamSupporter() {
        // The reset clears the flags of the earlier video, even when this video has no stream map.
        mStreamSupporter.reset();
        if (mVideoFile == null || mVideoFile.streamUrls == null) {
            return;
        }
        // Each flag is set when the stream map has the key of that level's number as a string.
        // has720p is not set here, so it stays false after the reset.
        mStreamSupporter.hasLow = mVideoFile.streamUrls.containsKey(String.valueOf(PlayUtils.PLAY_LEVEL.LOW));
        mStreamSupporter.hasStandard = mVideoFile.streamUrls.containsKey(String.valueOf(PlayUtils.PLAY_LEVEL.STANDARD));
        mStreamSupporter.hasHd = mVideoFile.streamUrls.containsKey(String.valueOf(PlayUtils.PLAY_LEVEL.HIGH));
        mStreamSupporter.hasSuperHd = mVideoFile.streamUrls.containsKey(String.valueOf(PlayUtils.PLAY_LEVEL.SUPER));
        mStreamSupporter.has1080p = mVideoFile.streamUrls.containsKey(String.valueOf(PlayUtils.PLAY_LEVEL.SUPER_1080));
    }

    @Override
    public void update(Observable observable, Object data) {
        // Retries only for a network-change event while in PLAY_ERROR and with a network up; the
        // state goes back to NORMAL first, so a second broadcast does not start another retry. The
        // retry keeps the current position.
        if (PlayObservable.ON_NET_CHANGE.equals(data) && mErrorState == PlayErrorState.PLAY_ERROR && NetworkUtils.isNetworkAvailable()) {
            mErrorState = PlayErrorState.NORMAL;
            retryPlay(false, true);
        }
    }
}
