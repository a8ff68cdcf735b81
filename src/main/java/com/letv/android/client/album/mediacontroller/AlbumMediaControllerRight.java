/*
 * Right-side column of the album player's media controller, holding a watch-and-buy button and the
 * barrage input button, plus a single watch-and-buy button found in the player view. At
 * construction it asks the message bus for a WatchAndBuyAlbumProtocol. Most callbacks then forward
 * player events to it, such as ad start and finish, progress, full or half screen, and lifecycle,
 * and skip that step when it is null. Progress sent to the protocol has the mid-roll ad removed,
 * and seeks coming back from it add the ad again. rightOffset stores an extra right margin for
 * notch or navigation-bar screens, and updateViewPosition adds it whenever the column slides.
 */
package com.letv.android.client.album.mediacontroller;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.letv.android.client.album.R;
import com.letv.android.client.album.flow.AlbumPlayFlow;
import com.letv.android.client.album.flow.ad.AdState;
import com.letv.android.client.album.player.AlbumPlayer;
import com.letv.android.client.album.view.AlbumPlayFragment;
import com.letv.android.client.commonlib.messagemodel.AlbumWatchAndBuyViewCallback;
import com.letv.android.client.commonlib.messagemodel.WatchAndBuyAlbumProtocol;
import com.letv.core.BaseApplication;
import com.letv.core.db.PreferencesManager;
import com.letv.core.messagebus.manager.LeMessageManager;
import com.letv.core.messagebus.message.LeMessage;
import com.letv.core.messagebus.message.LeResponseMessage;
import com.letv.core.utils.FileUtils;
import com.letv.core.utils.NetworkUtils;
import com.letv.core.utils.StatisticsUtils;
import com.letv.core.utils.ToastUtils;
import com.letv.core.utils.UIsUtils;
import com.letv.datastatistics.constant.PageIdConstant;

public class AlbumMediaControllerRight extends BaseAlbumMediaController {
    private WatchAndBuyAlbumProtocol mWatchAndBuyProtocol;
    private FrameLayout mWatchAndBuyBtnFrame;
    private TextView mWatchAndBuyGoodNumView;

    private FrameLayout mSingleWatchAndBuyBtnFrame;
    private TextView mSingleWatchAndBuyGoodNumView;

    private android.widget.ImageView mBarrageInputView;

    private View mCutFrame;

    /**
     * Extra right margin in pixels. It is 48dp after onResume or doFull on a qualifying screen and
     * 0 after doHalf.
     */
    int rightOffset = 0;

    public AlbumMediaControllerRight(AlbumPlayer player, AlbumMediaController controller, View view) {
        super(player, controller, view);
        // Distance used by updateViewPosition to slide the column.
        mControllerWidth = mContext.getResources().getDimensionPixelSize(R.dimen.album_media_controller_right_width);
        mContainView = view.findViewById(R.id.album_media_controller_right);

        mWatchAndBuyBtnFrame = (FrameLayout) view.findViewById(R.id.media_controller_watchandbuy_frame);
        mWatchAndBuyGoodNumView = (TextView) view.findViewById(R.id.media_controller_watchandbuy_goodlist_num);


        // Looked up in the player view rather than in the controller's view, yet it shares onClick
        // with the button inside the column.
        mSingleWatchAndBuyBtnFrame = (FrameLayout) player.mPlayerView.findViewById(R.id.single_watchandbuy_frame);
        mSingleWatchAndBuyGoodNumView = (TextView) player.mPlayerView.findViewById(R.id.single_watchandbuy_goodlist_num);

        mBarrageInputView = (android.widget.ImageView) view.findViewById(R.id.media_controller_barrage_input_btn);

        mWatchAndBuyBtnFrame.setOnClickListener(this);
        mSingleWatchAndBuyBtnFrame.setOnClickListener(this);
        mBarrageInputView.setOnClickListener(this);
        // Called last because it binds the views found above to the protocol.
        initWatchAndBuy();
    }

    @Override
    public void start(boolean isResume) {

    }

    @Override
    public void pause() {

    }

    @Override
    public void changeVolumeState() {
    }

    @Override
    public void onStreamSwitchFinish(int currentStream) {

    }

    @Override
    public void onAudioTrackSwitchFinish() {

    }

    @Override
    public void updateProgress(int currentPosition, int bufferPercent) {
    }

    /**
     * Reports the content play time in whole seconds to the watch-and-buy protocol. Ads and the
     * tick matching a user seek are not reported.
     */
    @Override
    public void onProgress() {
        AlbumPlayFragment f = mPlayer.mAlbumPlayFragment;
        AlbumPlayFlow flow = mPlayer.getFlow();

        if (mWatchAndBuyProtocol == null || f == null || flow == null) {
            return;
        }

        // A tick whose real time equals the value stored in mUserSeek is skipped without clearing
        // it. The next differing tick reports and resets mUserSeek to 0. While mUserSeek is 0, a
        // real time of 0 is also skipped.
        boolean isUserSeek = f.mForegroundVideoView != null && flow.mPlayInfo.currRealTime == f.mForegroundVideoView.mUserSeek;

        if (mWatchAndBuyProtocol != null && !flow.isPlayingAd() && !isUserSeek) {
            long currTime = flow.mPlayInfo.currTime;
            // Removes the mid-roll ad from content time. With the ad at 60000 ms lasting 15000 ms,
            // a currTime of 90000 becomes 75000 and 75 is reported. Times at or before 60000 are
            // kept as they are.
            if (currTime > AdState.getInstance().midAdPlayTime)
                currTime -= AdState.getInstance().midDuration;
            // Integer division truncates to whole seconds, and the vid is passed as a string.
            mWatchAndBuyProtocol.setCurrPlayTime(currTime / 1000, "" + flow.mVid);
            if (f.mForegroundVideoView != null) {
                f.mForegroundVideoView.mUserSeek = 0;
            }
        }
    }

    @Override
    public void updateProgressRegulate(int regulatePosition, int regulateIndex, boolean needSeek) {
    }

    @Override
    public void onMidAdStart() {
        if (mWatchAndBuyProtocol != null) {
            // A mid-roll start closes an open goods list at once instead of through hideListView.
            if (mWatchAndBuyProtocol.isListViewShowing()) {
                mWatchAndBuyProtocol.hideListViewImmidiate();
            }
        }
    }

    @Override
    public void onMidAdFinish() {

    }

    @Override
    public void onFirstPlay() {

    }

    @Override
    public void onFrontAdStart() {

    }

    @Override
    public void onFrontAdFinish() {
        if (mWatchAndBuyProtocol != null && mPlayer.getFlow() != null) {
            AlbumPlayFlow f = mPlayer.getFlow();
            // Once the front ad is over, the protocol is set up with the current video and its ad
            // details, then told the video started.
            mWatchAndBuyProtocol.initAlbumAd(f.mCurrentPlayingVideo, f.mPlayInfo.mUuidTimp, f.mIsCombineAd, mPlayer.mIsPanoramaVideo, f.mIsFromPush);
            mWatchAndBuyProtocol.onVideoStart();
        }
    }

    @Override
    public void onPlayError() {

    }

    @Override
    public void playAnotherVideo(boolean isSameVideo, boolean isAd) {
        if (mWatchAndBuyProtocol != null) {
            // Only a different video stops the protocol, so replaying the same one keeps its
            // state.
            if (!isSameVideo) {
                mWatchAndBuyProtocol.onVideoStop();
            }
        }
        // Skipped for the same video or an ad.
        if (!isSameVideo && !isAd) {
            // 清除播放页本地缓存图片
            FileUtils.clearPicsAfterChangeVideo(mContext, false);
        }
    }

    @Override
    public void forceFull() {

    }

    @Override
    public void initNonCopyright() {

    }

    @Override
    public void onPlayDlna() {
        // The column is hidden while casting over DLNA, and onStopDlna shows it again.
        setVisibility(false);
    }

    @Override
    public void onStopDlna() {
        setVisibility(true);
    }

    @Override
    public void onResume() {
        if (mWatchAndBuyProtocol != null) {
            mWatchAndBuyProtocol.onResume();
        }
        // onResume reapplies the 48dp margin only on a notch screen in landscape.
        if (UIsUtils.isNotchDisplay() && UIsUtils.isLandscape()) {
            rightOffset = UIsUtils.dipToPx(48);
            UIsUtils.setMargins(mContainView, 0, 0, rightOffset, 0);
        }
    }

    @Override
    public void onPause() {
        if (mWatchAndBuyProtocol != null) {
            mWatchAndBuyProtocol.onPause();
        }
    }

    @Override
    public void onNewIntent() {

    }

    @Override
    public void finish() {
        if (mWatchAndBuyProtocol != null) {
            mWatchAndBuyProtocol.onDestroy();
        }
    }


    /**
     * DLNA hides the column. Hot entry shows it again because doHalf hides it for hot entry. The
     * protocol's visibility then follows the parent controller's.
     */
    @Override
    public void doFull() {
        if (mPlayer.mIsPlayingDlna) {
            setVisibility(false);
        } else if (mPlayer.isFromHot()) {
            setVisibility(true);
        }
        if (mWatchAndBuyProtocol != null) {
            mWatchAndBuyProtocol.doFull();
            mWatchAndBuyProtocol.changeVisibilityWithVideoController(isMediaControllerVisibile());
        }
        // Unlike onResume, this also accepts a visible navigation bar and does not check
        // orientation.
        if (UIsUtils.isNotchDisplay() || UIsUtils.isNavigationBarShow(mContext)) {
            rightOffset = UIsUtils.dipToPx(48);
            UIsUtils.setMargins(mContainView, 0, 0, rightOffset, 0);
        }
    }

    @Override
    public void doHalf() {
        if (mPlayer.mIsPlayingDlna || (isFromHomeHot())) {
            setVisibility(false);
        }
        if (isFromHomeHot()) {
            mBarrageInputView.setVisibility(View.GONE);
        } else {
            mBarrageInputView.setVisibility(View.VISIBLE);
        }

        if (mWatchAndBuyProtocol != null) {
            mWatchAndBuyProtocol.hideListView();
            mWatchAndBuyProtocol.doHalf();
        }
        // Reset even when the margins below are left alone, so a later updateViewPosition adds no
        // offset.
        rightOffset = 0;
        if (UIsUtils.isNotchDisplay() || UIsUtils.isNavigationBarShow(mContext)) {
            UIsUtils.setMargins(mContainView, 0, 0, 0, 0);
        }
    }

    @Override
    public void preparePerformChangeVisibility(boolean isVisibility) {

    }

    /**
     * Back is consumed when the goods list is open, closing it and the controller's pop. Returning
     * false lets back handling continue.
     */
    @Override
    public boolean interceptBack() {
        if (mWatchAndBuyProtocol != null && mWatchAndBuyProtocol.isListViewShowing()) {
            mWatchAndBuyProtocol.hideListView();
            mMediaController.hidePop();
            return true;
        }
        return false;
    }

    @Override
    public void onNetChange() {
        NetworkUtils.getNetworkType();
    }

    @Override
    public void onParentHiddenChanged(boolean hidden) {
        if (mWatchAndBuyProtocol != null) {
            mWatchAndBuyProtocol.changeVisibilityWithVideoController(!hidden);
        }
        // Hidden for DLNA, hot entry in portrait, or listen mode; this method never makes the
        // column visible again.
        if (mPlayer.mIsPlayingDlna || (mPlayer.isFromHot() && !UIsUtils.isLandscape()) || PreferencesManager.getInstance().getListenModeEnable()) {
            setVisibility(false);
        }
    }

    @Override
    public void updateViewPosition(float percent) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mContainView.getLayoutParams();
        // The slide is the width times percent, truncated, plus rightOffset. For example, a width
        // of 200 px, percent 0.5 and a rightOffset of 144 give 244.
        params.rightMargin = (int) (mControllerWidth * percent) + rightOffset;
        mContainView.setLayoutParams(params);
    }

    @Override
    public void onDestory() {
        if (mWatchAndBuyProtocol != null) {
            mWatchAndBuyProtocol.onVideoStop();
        }
    }

    @Override
    public void onClick(View v) {
        // Both watch-and-buy buttons open the same list and tell the controller a pop is showing.
        // Without the protocol the click does nothing.
        if (v == mWatchAndBuyBtnFrame || v == mSingleWatchAndBuyBtnFrame) {
            if (mWatchAndBuyProtocol != null) {
                mWatchAndBuyProtocol.showListView();
                mMediaController.showPop();
            }

        } else if (v == mBarrageInputView) {
            // The click is counted before the network check, so it is logged even when offline.
            StatisticsUtils.statisticsActionInfo(BaseApplication.getInstance(), UIsUtils.isLandscape() ? PageIdConstant.fullPlayPage : PageIdConstant.halfPlayPage, "0", "c6810", null, 1, null);
            if (!NetworkUtils.isNetworkAvailable()) {
                ToastUtils.showToast(com.letv.android.client.album.R.string.net_error);
                return;
            }
            if (mPlayer.getBarrageProtocol() != null) {
                mPlayer.getBarrageProtocol().showBarrageInputView();
            }
            // Playback pauses even when no barrage protocol is available.
            mPlayer.getController().pause(false);
        }
    }

    private void initWatchAndBuy() {
        // The reply to message 1300 must pass the type check against WatchAndBuyAlbumProtocol. If
        // it fails, mWatchAndBuyProtocol stays null and every protocol step in this class is
        // skipped.
        LeMessage message = new LeMessage(1300);
        LeResponseMessage response = LeMessageManager.getInstance().dispatchMessage(mContext, message);

        if (!LeResponseMessage.checkResponseMessageValidity(response, WatchAndBuyAlbumProtocol.class)) {
            return;
        }

        mWatchAndBuyProtocol = (WatchAndBuyAlbumProtocol) response.getData();
        // Ties the float frame and the column's button and count view to the protocol, which
        // drives them from then on.
        mWatchAndBuyProtocol.bindButtons(mPlayer.mPlayerView.getFloatFrame(), mWatchAndBuyBtnFrame, mWatchAndBuyGoodNumView);
        mWatchAndBuyProtocol.bindGoodsButtons(mSingleWatchAndBuyBtnFrame, mSingleWatchAndBuyGoodNumView);
        mWatchAndBuyProtocol.setAlbumCallback(new AlbumWatchAndBuyViewCallback() {

            @Override
            public void seek(long time) {

                if (mPlayer.mAlbumPlayFragment != null && mPlayer.getFlow() != null) {
                    // Inverse of onProgress: seconds become milliseconds, then the mid-roll
                    // duration is added past the ad point. For example, 75 s becomes 75000, then
                    // 90000 with the ad at 60000 ms lasting 15000 ms.
                    time *= 1000;
                    //如果Seek点大于中插广告播放时间，则Seek位置加上中插广告时长
                    if (time > AdState.getInstance().midAdPlayTime) time += AdState.getInstance().midDuration;
                    mPlayer.mAlbumPlayFragment.seekTo(time, true);
                }
                // The list and pop close even when no seek happened.
                mWatchAndBuyProtocol.hideListView();
                mMediaController.hidePop();
            }

            @Override
            public void onStartToShow() {
                // Tells the ad listener's informer that the goods ad became visible, and does
                // nothing if any link in that chain is null.
                if (mContext != null && mPlayer.getPlayAdListener() != null && mPlayer.getPlayAdListener().getIVideoStatusInformer() != null) {
                    mPlayer.getPlayAdListener().getIVideoStatusInformer().onWatchBuyAdVisible(true);
                }

            }

            @Override
            public void onClickClose() {
                if (mContext != null && mPlayer.getPlayAdListener() != null && mPlayer.getPlayAdListener().getIVideoStatusInformer() != null) {
                    mPlayer.getPlayAdListener().getIVideoStatusInformer().onWatchBuyAdVisible(false);
                }

            }

            @Override
            public boolean isPlayingAd() {
                // With no flow, the answer is that no ad is playing.
                if (mPlayer.getFlow() != null) {
                    return mPlayer.getFlow().isPlayingAd();
                }
                return false;
            }
        });
    }

    public android.widget.ImageView getBarrageInputView() {
        return mBarrageInputView;
    }
}
