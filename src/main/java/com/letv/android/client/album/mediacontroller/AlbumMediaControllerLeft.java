/*
 * The left-edge strip of the player controller, which holds the screen lock button. Pressing the
 * lock does the following: it flips mIsLocked, swaps the icon, and stores the state on the
 * player's controller. It hides the right, top and bottom controllers and shows the bottom-top
 * one, or the reverse on unlock. It turns gestures off or on, and logs a statistics event whose
 * page depends on orientation. The initial lock state is read from the player's controller at
 * construction. updateViewPosition, doFull and doHalf shift the strip to fit notched screens.
 */
package com.letv.android.client.album.mediacontroller;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.letv.android.client.album.R;
import com.letv.android.client.album.player.AlbumPlayer;
import com.letv.core.utils.StatisticsUtils;
import com.letv.core.utils.UIsUtils;
import com.letv.datastatistics.constant.PageIdConstant;

public class AlbumMediaControllerLeft extends BaseAlbumMediaController {

    private ImageView mLockView;
    /**
     * Local copy of the lock state. initLock loads it from the player's controller, and clickLock
     * writes it back.
     */
    private boolean mIsLocked;

    public AlbumMediaControllerLeft(AlbumPlayer vplay, AlbumMediaController controller, View root) {
        super(vplay, controller, root);
        // Full slide distance used by updateViewPosition.
        mControllerWidth = mContext.getResources().getDimensionPixelSize(R.dimen.album_media_controller_left_width);
        mContainView = root.findViewById(R.id.album_media_controller_left);
        mLockView = (ImageView) root.findViewById(R.id.media_controller_lock);
        mLockView.setOnClickListener(this);
        // Runs after mLockView is found, because it sets that view's icon.
        initLock();
    }

    @Override
    public void updateViewPosition(float reArrangePercent) {
        // An extra 48 dp of left margin is added only on a notched screen in landscape; otherwise
        // the extra is 0.
        int paddingLeft = UIsUtils.isNotchDisplay() && UIsUtils.isLandscape() ? UIsUtils.dipToPx(48.0f) : 0;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mContainView.getLayoutParams();
        // Example: a width of 100 px at percent 0.5 gives a left margin of 50 px, plus the 48 dp
        // in pixels on a notched landscape screen.
        params.leftMargin = ((int) (((float) mControllerWidth) * reArrangePercent)) + paddingLeft;
        mContainView.setLayoutParams(params);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.media_controller_lock) {
            clickLock();
        }
    }

    @Override
    public void onStopDlna() {
        // The lock button is shown again after DLNA stops. In this class, only forceFull hides it.
        mLockView.setVisibility(View.VISIBLE);
    }

    /**
     * Returns the local state. clickLock also writes this value to the player's controller when
     * one exists.
     */
    public boolean getLock() {
        return mIsLocked;
    }

    /**
     * If the player has no controller yet, mIsLocked stays false and the icon keeps whatever the
     * layout set.
     */
    private void initLock() {
        if (mPlayer.getController() != null) {
            mIsLocked = mPlayer.getController().isLock();
            if (mIsLocked) {
                mLockView.setImageResource(R.drawable.album_lock_btn);
            } else {
                mLockView.setImageResource(R.drawable.album_unlock_btn);
            }
        }
    }

    private void clickLock() {
        // The local state flips first, so the icon, the stored state and the visibility changes
        // below all use the new value.
        mIsLocked = !mIsLocked;

        if (mIsLocked) {
            mLockView.setImageResource(R.drawable.album_lock_btn);
        } else {
            mLockView.setImageResource(R.drawable.album_unlock_btn);
        }

        if (mPlayer.getController() != null) {
            mPlayer.getController().setLock(mIsLocked);
        }

        // Locking leaves only the bottom-top controller visible among these controllers and
        // disables gestures. Unlocking restores the others and hides it.
        if (mIsLocked) {
            mMediaController.getRightController().setVisibility(false);
            mMediaController.getTopController().setVisibility(false);
            mMediaController.getBottomController().setVisibility(false);
            mMediaController.getBottomTopController().setVisibility(true);
            mPlayer.getGestureController().setGestureUseful(false);
        } else {
            mMediaController.getRightController().setVisibility(true);
            mMediaController.getTopController().setVisibility(true);
            mMediaController.getBottomController().setVisibility(true);
            mMediaController.getBottomTopController().setVisibility(false);
            mPlayer.getGestureController().setGestureUseful(true);
        }
        // 数据统计
        if (UIsUtils.isLandscape()) {
            if (mIsLocked) {
                StatisticsUtils.statisticsActionInfo(mContext, PageIdConstant.fullPlayPage, "0", "c68", "1014", 1, null);
            } else {
                StatisticsUtils.statisticsActionInfo(mContext, PageIdConstant.fullPlayPage, "0", "c68", "1015", 2, null);
            }
        } else {
            if (mIsLocked) {
                StatisticsUtils.statisticsActionInfo(mContext, PageIdConstant.halfPlayPage, "0", "c70", null, 1, null);
            } else {
                StatisticsUtils.statisticsActionInfo(mContext, PageIdConstant.halfPlayPage, "0", "c70", null, 2, null);
            }
        }
    }

    /**
     * The callbacks from here on do nothing for this strip unless they have a body.
     */
    @Override
    public void onFirstPlay() {
    }

    @Override
    public void playAnotherVideo(boolean isOnPause, boolean isOutDownNavigation) {
    }

    @Override
    public void onPlayDlna() {
    }

    @Override
    public void onParentHiddenChanged(boolean hidden) {
    }

    @Override
    public void updateProgress(int newProgress, int newSecondaryProgress) {
    }

    @Override
    public void updateProgressRegulate(int secondProgress, int maxProgress, boolean fromTrackingTouch) {
    }

    @Override
    public void preparePerformChangeVisibility(boolean show) {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void start(boolean hasResolution) {
    }

    @Override
    public void onStreamSwitchFinish(int newStream) {
    }

    @Override
    public void onProgress() {
    }

    @Override
    public void onPlayError() {
    }

    @Override
    public void onDestory() {
    }

    @Override
    public void onFrontAdStart() {
    }

    @Override
    public void onFrontAdFinish() {
    }

    @Override
    public void onMidAdStart() {
    }

    @Override
    public void onMidAdFinish() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void onNetChange() {
    }

    @Override
    public void initNonCopyright() {
    }

    @Override
    public void changeVolumeState() {
    }

    @Override
    public void onAudioTrackSwitchFinish() {
    }

    @Override
    public void onNewIntent() {
    }

    @Override
    public void doFull() {
        // 适配挖孔屏
        if (UIsUtils.isNotchDisplay()) {
            // On a notched screen, full mode gives both side margins 48 dp, and doHalf sets them
            // back to zero.
            UIsUtils.setMargins(mContainView, UIsUtils.dipToPx(48.0f), 0, UIsUtils.dipToPx(48.0f), 0);
        }

        // 来自首页热点时隐藏
        if (isFromHomeHot()) {
            // Checked after the margins are set, so the margins are applied even when the strip is
            // then hidden.
            setVisibility(false);
        }
    }

    @Override
    public void doHalf() {
        // 适配挖孔屏
        if (UIsUtils.isNotchDisplay()) {
            UIsUtils.setMargins(mContainView, 0, 0, 0, 0);
        }

        // 来自首页热点时隐藏
        if (isFromHomeHot()) {
            setVisibility(false);
        }
    }

    @Override
    public void finish() {

    }

    @Override
    public boolean interceptBack() {
        return false;
    }

    @Override
    public void forceFull() {
        // Hides only the lock button; the strip itself keeps its visibility.
        mLockView.setVisibility(View.GONE);
    }

}
