/*
 * Reacts to player callbacks and state changes by coordinating ads, the loading overlay, timers,
 * subtitles, barrage, play records and message-bus events for the foreground album video. Player
 * callbacks such as onPrepared and onCompletion come in first, and every onStateChangeTo hook
 * calls its super implementation before doing its own work. Several fields are shared with the
 * play flow and both read and written here, among them mShouldAskAdPrepare, mAlreadyPlayAd,
 * mErrorState and mPlayRecord. Because of that sharing, the order of retryStream, onPrepared and
 * the error path matters. Errors that cannot be retried end in doError, which stops playback and
 * reports to the ads and load listeners.
 */
package com.letv.android.client.album.utils;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.letv.ads.ex.utils.AdsManagerProxy;
import com.letv.android.client.album.AlbumPlayActivity;
import com.letv.android.client.album.R;
import com.letv.android.client.album.flow.AlbumPlayBaseFlow;
import com.letv.android.client.album.flow.AlbumPlayFlow;
import com.letv.android.client.album.flow.listener.LoadLayoutFragmentListener;
import com.letv.android.client.album.player.AlbumPlayer;
import com.letv.android.client.album.view.media.CjplayerMediaPlayerControl;
import com.letv.core.audiotrack.AudioTrackManager;
import com.letv.core.constant.PlayConstant;
import com.letv.core.db.PreferencesManager;
import com.letv.core.messagebus.manager.LeMessageManager;
import com.letv.core.messagebus.message.LeMessage;
import com.letv.core.subtitle.manager.SubtitleInfoManager;
import com.letv.core.utils.LogInfo;
import com.letv.core.utils.NetworkUtils;
import com.letv.core.utils.TipUtils;
import com.novaplayer.LetvMediaPlayerControl;
import com.novaplayer.LetvVideoViewBuilder;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class ForegroundVideoView extends AlbumVideoView {
    /**
     * Overlay view found once in the constructor. It is hidden when a home-page launch prepares or
     * starts playing.
     */
    private View mMask;
    /**
     * Set by shouldReSetSpeed, which onResume calls. The next transition to playing consumes it
     * and reapplies the stored speed after 500 ms.
     */
    private boolean mShouldReSetSpeed;
    /**
     * When set, the next transition to playing clears it and asks the flow to retry playback, so
     * the stream change waits until playback is running.
     */
    public boolean mShouldChangeStreamWhenPlayed;

    public ForegroundVideoView(AlbumPlayer player) {
        super(player);
        mMask = mPlayFragment.findViewById(R.id.videoview_mask);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        AlbumPlayFlow mFlow = mPlayer.getFlow();
        // Without a flow there is no ad or state to check, so the whole callback is dropped,
        // including the super call.
        if (mFlow == null)
            return;
        // retryStream sets mShouldAskAdPrepare to true. Clearing it here makes the what=1 ad event
        // go out once, until it is set again.
        if (mFlow.hasCombineAd() && mFlow.mShouldAskAdPrepare) {
            mFlow.mShouldAskAdPrepare = false;
            Message msg = new Message();
            msg.what = 1;
            mPlayer.getPlayAdListener().notifyADEvent(msg);
        }
        // When the prepare-time check fails, the player is paused and super.onPrepared is skipped,
        // so the normal prepared handling does not run.
        if (!checkWhenPrepared()) {
            pause();
            return;
        }

        super.onPrepared(mp);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // 播放完成了再关心广告状态
        mPlayFragment.callAdsPlayInterface(4);
    }

    @Override
    public void onChange(int type) {
        super.onChange(type);
    }

    @Override
    protected void onStateChangeToPlaying(AlbumPlayFlow mFlow, LoadLayoutFragmentListener mListener) {
        super.onStateChangeToPlaying(mFlow, mListener);
        if (mListener.isLoadingShow()) {
            mListener.finish();
        }
        // While the fragment is still waiting on an ad, the content is paused right after it
        // starts.
        if (mPlayFragment.needWaitAd() == true) {// 播放广告中先暂停播放
            pause();
        }

        // onFirstPlay runs only when the flow has not marked start of play and the previous view
        // type was DEFAULT.
        if (!mFlow.mIsStartPlay && mOldType == LetvVideoViewBuilder.Type.DEFAULT) {
            onFirstPlay();
        }
        if (mPlayer.isFromHomePage() && mMask.getVisibility() != View.GONE) {
            mMask.setVisibility(View.GONE);
        }
        // The playing timer is cleared and restarted, so block computation starts fresh for this
        // playing session. The rest-mode timer is also started when it exists.
        mPlayer.mPlayingHandler.setStartComputeBlock(true);
        mPlayer.mPlayingHandler.stopTimerAndClearState();
        mPlayer.mPlayingHandler.startTimer();
        if (mPlayer.mRestModeController != null) {
            mPlayer.mRestModeController.startTimer("ForegroundVideoView:onStateChangeToPlaying");
        }
        // A user seek has just ended, so the barrage is told. With double-player stream switching,
        // the view pauses, shows loading and returns early, which skips controller start,
        // subtitles and the speed reset.
        if (mPlayFragment.mIsSeekByUser) {
            mPlayFragment.mIsSeekByUser = false;
            if (mPlayer.getBarrageProtocol() != null) {
                mPlayer.getBarrageProtocol().onSeekEnd();
            }
            if (mFlow.isUsingDoublePlayerSwitchStream()) {
                mVideoView.pause();
                mListener.loading();
                return;
            }

        }
        // Deferred stream change. The flag is cleared before retryPlay(false, true), so the retry
        // runs once.
        if (mShouldChangeStreamWhenPlayed) {
            mShouldChangeStreamWhenPlayed = false;
            mPlayer.getFlow().retryPlay(false, true);
        }
        mPlayer.getMediaController().start(false);
        mPlayFragment.mWaterMarkController.setNeedPauseWater(false);
        if (mPlayer.getBarrageProtocol() != null) {
            mPlayer.getBarrageProtocol().resume();
        }
        // A null code list means no subtitle info, and nothing happens. An empty list means the
        // user chose no subtitles, which is only logged.
        if (SubtitleInfoManager.getInstance().getCodeList() != null) {
            if (SubtitleInfoManager.getInstance().getCodeList().size() > 0) {
                mPlayFragment.mSubtitleRenderManager.start();
            } else {
                LogInfo.log("subtitle", "用户之前选择的字幕是-无字幕，不绘制");
            }
        }
        mPlayer.mPlayerView.coverBlackOnVideoView(false);
        if (mShouldReSetSpeed) {
            mShouldReSetSpeed = false;
            // The Runnable reads the stored speed when it runs, not when it is posted.
            mHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    // 重新设置倍速
                    mPlayer.getMediaController().getTopController()
                            .setCurrSpead(PreferencesManager.getInstance().getAlbumPlaySpeed());
                }
            }, 500L);
        }
        if (mPlayer.isFromHot()) {
            LeMessageManager.getInstance().sendMessageByRx(14004);
        }

        // The duration is converted from milliseconds to whole seconds by integer division, so
        // 125400 becomes 125.
        LeMessageManager.getInstance().dispatchMessage(
                new LeMessage(3410, Long.valueOf(getDuration() / 1000L)));
    }

    @Override
    protected void onStateChangeToPause(AlbumPlayFlow mFlow, LoadLayoutFragmentListener mListener) {
        super.onStateChangeToPause(mFlow, mListener);
        mPlayFragment.mSubtitleRenderManager.pause();
        // 听视频模式且有网络时不关闭loading
        if (!PreferencesManager.getInstance().getListenModeEnable() || !NetworkUtils.isNetworkAvailable()) {
            mListener.finish();
        }
        // DLNA投屏播放器暂停的时候不需要停止计时器
        if (!mPlayer.mIsPlayingDlna) {
            mPlayer.mPlayingHandler.stopTimer();
        }
        mPlayer.getMediaController().pause();

        // For hot-feed or home hot-comment launches, playedDuration is taken from the flow's
        // current time in seconds, so 45300 ms gives 45. A zero or negative time is stored as 0.
        if ((mPlayer.isFromHot() || mPlayer.isLaunchfromHomeHotComment()) && mFlow.mPlayRecord != null
                && mPlayer.getFlow() != null && mPlayer.getFlow().mPlayInfo != null) {
            long currTime = mPlayer.getFlow().mPlayInfo.currTime;
            if (currTime > 0) {
                mFlow.mPlayRecord.playedDuration = currTime / 1000;
            } else {
                mFlow.mPlayRecord.playedDuration = 0;
            }
        }
        // The record is saved on every pause, whether or not playedDuration was updated above.
        mPlayFragment.savePlayRecord(mFlow, mFlow.mPlayRecord);

        if (mPlayer.isFromHot()) {
            LeMessageManager.getInstance().sendMessageByRx(14005);
        }

        // Same whole-second duration payload as the playing event, sent under a different message
        // code.
        LeMessageManager.getInstance().dispatchMessage(
                new LeMessage(
                        3411,
                        Long.valueOf(getDuration() / 1000L)));
    }

    @Override
    protected void onStateChangeToError(AlbumPlayFlow mFlow, LoadLayoutFragmentListener mListener) {
        super.onStateChangeToError(mFlow, mListener);
        // The flow is marked as failed before any branch runs.
        mFlow.mErrorState = AlbumPlayBaseFlow.PlayErrorState.PLAY_ERROR;

        // Branches are checked in order: Lebox first, then online playback or a download without a
        // file path. Only a downloaded file with a path reaches the error report, and that also
        // needs mIsRetryFinish, which doError sets.
        if (mFlow.isLebox()) {
            mFlow.connectLeboxFailed();

        } else if (!mFlow.mIsDownloadFile || TextUtils.isEmpty(mFlow.mFilePath)) {
            // For online playback with a real URL, no network shows the no-network view, and
            // otherwise the pay controller is hidden. With an empty URL nothing is shown here.
            if (!TextUtils.isEmpty(mFlow.mAlbumUrl.realUrl)) {
                if (!NetworkUtils.isNetworkAvailable()) {
                    mPlayer.getFlow().showNoNet();
                } else if (mPlayer.getPayController() != null) {
                    mPlayer.getPayController().hide();
                }
            }
        } else if (mPlayer.mErrorTopController != null && mIsRetryFinish) {
            mListener.requestError(TipUtils.getTipMessage("100077", R.string.commit_error_info), "0020", "");
            mPlayer.mErrorTopController.setPlayErrorCode("0020", true);
        }
        // Whichever branch ran, timers, the fragment, playback, the record, subtitles and
        // audio-track state are all torn down afterwards.
        mPlayer.mPlayingHandler.stopTimer();
        if (mPlayer.mRestModeController != null) {
            mPlayer.mRestModeController.stopTimer("ForegroundVideoView:onStateChangeToError");
        }
        mPlayFragment.pause();
        stopPlayback();
        // 更新播放记录
        mPlayFragment.savePlayRecord(mFlow, mFlow.mPlayRecord);
        mPlayFragment.mSubtitleRenderManager.stop();
        AudioTrackManager.getInstance().reset();
        SubtitleInfoManager.getInstance().reset();
    }

    @Override
    protected void onStateChangeToIdle(AlbumPlayFlow mFlow, LoadLayoutFragmentListener mListener) {
        super.onStateChangeToIdle(mFlow, mListener);
    }

    @Override
    protected void onStateChangeToCompleted(AlbumPlayFlow mFlow, LoadLayoutFragmentListener mListener) {
        super.onStateChangeToCompleted(mFlow, mListener);
        // Completion resets subtitle, audio-track and ad state and closes any pause ad, so the
        // next item starts clean.
        mPlayFragment.mSubtitleRenderManager.stop();
        AudioTrackManager.getInstance().reset();
        SubtitleInfoManager.getInstance().reset();
        mFlow.mCurrFlowState = "5";
        mFlow.mAlreadyPlayAd = false;
        if (mPlayer.getPlayAdListener() != null) {
            mPlayer.getPlayAdListener().closePauseAd();
        }
        if (mFlow.mPlayRecord != null) {
            // A finished video stores -1 as playedDuration instead of a position.
            mFlow.mPlayRecord.playedDuration = -1;
            mPlayFragment.savePlayRecord(mFlow, mFlow.mPlayRecord);
        }

        if (mPlayer.mActivity instanceof AlbumPlayActivity) {
            AlbumPlayActivity musicActivity = (AlbumPlayActivity) mPlayer.mActivity;
            if (musicActivity.getFloatBall() != null) {
                musicActivity.getFloatBall().hideFloat();
            }
        }
        // Home-page launches only send a message. Hot-feed and all other launches choose between
        // the end ad and playNext, based on the half fragment's isBanFanHalf flag.
        if (mPlayer.isFromHomePage()) {
            LeMessageManager.getInstance().sendMessageByRx(236);
        } else if (mPlayer.isFromHot()) {
            LogInfo.log("HotFeed", "feed 流视频播放完毕...");
            // 播放完毕消息
            LeMessageManager.getInstance().sendMessageByRx(252);
            if (mPlayer.mActivity instanceof AlbumPlayActivity) {
                AlbumPlayActivity albumPlayActivity = (AlbumPlayActivity) mPlayer.mActivity;
                if (albumPlayActivity.getHalfFragment() != null && albumPlayActivity.getHalfFragment().isBanFanHalf) {
                    mPlayer.mPlayingHandler.showEndAd();
                } else {
                    mPlayer.mPlayingHandler.playNext();
                }
            }
        } else {
            // This path casts without an instanceof check, so mActivity must be an
            // AlbumPlayActivity here; any other type throws ClassCastException.
            AlbumPlayActivity albumPlayActivity = (AlbumPlayActivity) mPlayer.mActivity;
            if (albumPlayActivity.getHalfFragment() != null && albumPlayActivity.getHalfFragment().isBanFanHalf) {
                mPlayer.mPlayingHandler.showEndAd();
            } else {
                mPlayer.mPlayingHandler.playNext();
            }
        }

        LeMessageManager.getInstance().dispatchMessage(
                new LeMessage(
                        3411,
                        Long.valueOf(getDuration() / 1000L)));
    }

    @Override
    protected void onStateChangeToStopPlayBack(AlbumPlayFlow mFlow, LoadLayoutFragmentListener mListener) {
        super.onStateChangeToStopPlayBack(mFlow, mListener);
        // Stopping clears per-video state: the watermark, the ad-played flag, the QR-code ad
        // settings, the statistics flag, subtitles and audio tracks.
        if (mPlayFragment.mWaterMarkImageView != null) {
            mPlayFragment.mWaterMarkImageView.setVisibility(View.GONE);
        }
        mFlow.mAlreadyPlayAd = false;
        AdsManagerProxy.getInstance(mPlayer.mActivity).setFromQRCode(false);
        AdsManagerProxy.getInstance(mPlayer.mActivity).setIsQRCodeVideoTime(0L);
        mFlow.mPlayInfo.mIsStatisticsFinish = false;

        mPlayFragment.mSubtitleRenderManager.stop();
        AudioTrackManager.getInstance().reset();
        SubtitleInfoManager.getInstance().reset();

        if (mPlayer.mActivity instanceof AlbumPlayActivity) {
            AlbumPlayActivity musicActivity = (AlbumPlayActivity) mPlayer.mActivity;
            if (musicActivity.getFloatBall() != null) {
                musicActivity.getFloatBall().hideFloat();
            }
        }
    }

    @Override
    protected void onStateChangeToEnforcement(AlbumPlayFlow mFlow, LoadLayoutFragmentListener mListener) {
        super.onStateChangeToEnforcement(mFlow, mListener);
        // When the device is offline and the buffer has run out, the no-network handling has
        // already been posted and no loading is shown.
        if (checkIsNoNetAndBufferOver() == true) {
            return;
        }
        // In this state, loading is shown only after a user seek.
        if (mPlayFragment.mIsSeekByUser) {
            mListener.loading();
        }
    }

    @Override
    protected void onStateChangeToPrepare(AlbumPlayFlow mFlow, LoadLayoutFragmentListener mListener) {
        super.onStateChangeToPrepare(mFlow, mListener);
        if (mPlayer.isFromHomePage() && mMask.getVisibility() != View.GONE) {
            mMask.setVisibility(View.GONE);
        }
        mFlow.addPlayInfo("播放器onPrepared", "");
        // A stream change ends once the new stream is prepared, so the flag is cleared before
        // subtitle info is prepared.
        mIsChangeStream = false;
        mPlayFragment.prepareSubtitleInfo();
    }

    @Override
    protected void retryStream(AlbumPlayFlow mFlow, int what, int extra) {
        // Sets the one-shot ad event that onPrepared sends on the next prepare.
        mFlow.mShouldAskAdPrepare = true;
        // The carrier error report is sent only for mIsWo3GUser flows where both the controller
        // and its protocol are present. It carries the error code what and the current real URL.
        if (mFlow.mIsWo3GUser && mFlow.mRequestUrlController != null && mFlow.mRequestUrlController.mCarrierProtocol != null) {
            mFlow.mRequestUrlController.mCarrierProtocol.doSendPlayError(String.valueOf(what), "1", mFlow.mAlbumUrl.realUrl);
        }
        // 如果是DRM码流出错，则直接报错
        if (mFlow.mVideoType == PlayConstant.VideoType.Drm) {
            // Message 2203 is sent before doError, and no retry is attempted.
            LeMessageManager.getInstance().dispatchMessage(new LeMessage(2203));
            doError(what, extra);
            return;
        }
        // A false result from the flow means no retry was started, so the error is reported.
        if (!mFlow.retryStream()) {// 重试失败
            doError(what, extra);
        }
    }

    /**
     * Returns true only when there is no network, the content is online (not a download, scan,
     * Lebox or ad) and the buffer has played out. In that case the pause and the no-network view
     * are posted to mHandler rather than run inline.
     */
    public boolean checkIsNoNetAndBufferOver() {
        AlbumPlayFlow mFlow = mPlayer.getFlow();
        if (mFlow == null) {
            return false;
        }

        // 0: 无网络
        if (NetworkUtils.getNetworkType() != NetworkUtils.NETWORK_TYPE_NO || mFlow.mIsDownloadFile || mFlow.mIsScanVideo || mFlow.isLebox()
                || mFlow.isPlayingAd()) {
            return false;
        }
        final boolean isBufferPlayOver = isBufferPlayOver();

        if (isBufferPlayOver) {
            // The posted Runnable runs after this call returns. It reads the flow again because
            // the flow may be gone by then.
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    if (isPlaying()) {
                        pause();
                    }
                    if (mPlayer.getFlow() != null) {
                        mPlayer.getFlow().showNoNet();
                    }
                }
            });
        }
        return isBufferPlayOver;
    }

    /**
     * Final error path used by retryStream. It marks retries as finished, which
     * onStateChangeToError checks, stops whichever player control is wrapped, and notifies the ads
     * and load listeners.
     */
    private void doError(int what, int extra) {
        mIsRetryFinish = true;
        if (mVideoView != null) {
            // Any view that is not a CjplayerMediaPlayerControl is cast to LetvMediaPlayerControl,
            // so mVideoView must be one of these two types.
            if (mVideoView instanceof CjplayerMediaPlayerControl) {
                ((CjplayerMediaPlayerControl) mVideoView).stopPlayback();
            } else {
                ((LetvMediaPlayerControl) mVideoView).stopPlayback();
            }
        }
        Message msg = new Message();
        // Event what=2 carries the error to the ads layer, with what and extra in the bundle under
        // play_error_type and play_error_extra.
        msg.what = 2;
        // 播放的错误信息通知广告
        Bundle bundle = new Bundle();
        bundle.putInt("play_error_type", what);
        bundle.putInt("play_error_extra", extra);
        msg.setData(bundle);
        mPlayer.getPlayAdListener().notifyADEvent(msg);

        if (mPlayer.getLoadListener() != null) {
            mPlayer.getLoadListener().onErrorInPlayFlow(TipUtils.getTipMessage("100077", R.string.commit_error_info), "0407", "");
        }
        if (mPlayer.mErrorTopController != null) {
            mPlayer.mErrorTopController.setPlayErrorCode("0407", true);
        }
    }

    @Override
    protected void onFirstPlay() {
        super.onFirstPlay();
        AlbumPlayFlow mFlow = mPlayer.getFlow();
        if (mFlow == null)
            return;
        // On the first played frame the fragment is told the flow has finished. DRM plays also log
        // a success line with the vid.
        mPlayFragment.onFlowFinish();

        if (mFlow != null && mFlow.mVideoType == PlayConstant.VideoType.Drm) {
            LogInfo.log("play_auto_test_DRM", "####PLAY_DRM####PLAY SUCCESS vid:" + mFlow.mVid);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume arranges for the playback speed to be reapplied on the next playing state.
        shouldReSetSpeed();
    }

    public void shouldReSetSpeed() {
        mShouldReSetSpeed = true;
    }

    /**
     * Takes over another view's player control, URI and link shell. initVideoViewListener must
     * come after these copies so the control's callbacks reach this view.
     */
    public void replaceVideoView(AlbumVideoView videoview) {
        mVideoView = videoview.mVideoView;
        mPlayUri = videoview.mPlayUri;
        mLinkShell = videoview.mLinkShell;
        initVideoViewListener();
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        AlbumPlayFlow mFlow = mPlayer.getFlow();
        if (mFlow == null)
            return;
        if (mFlow.hasCombineAd() && mFlow.mShouldAskAdPrepare) {
            mFlow.mShouldAskAdPrepare = false;
            Message msg = new Message();
            msg.what = 1;
            mPlayer.getPlayAdListener().notifyADEvent(msg);
        }
        if (!checkWhenPrepared()) {
            pause();
            return;
        }
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        // 播放完成了再关心广告状态
        mPlayFragment.callAdsPlayInterface(4);
    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        return false;
    }
}
