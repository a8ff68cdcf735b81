/*
 * A small controller with a seek bar, a title and a mute button, shown for hot-list playback in
 * portrait while the main controller is hidden. onFirstPlay loads the bar from play info in
 * seconds. Through mHandler, it then hides the title, mute button and background 3 seconds later.
 * playAnotherVideo cancels that task, restores the button when hot muting is enabled, and hides
 * the controller; onDestory cancels any pending task. Visibility follows onParentHiddenChanged,
 * doFull and doHalf. updateProgress only applies values while the controller is visible.
 */
package com.letv.android.client.album.mediacontroller;

import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.letv.android.client.album.R;
import com.letv.android.client.album.player.AlbumPlayer;
import com.letv.core.utils.UIsUtils;

public class AlbumMediaControllerMini extends BaseAlbumMediaController {

	private SeekBar mSeekBar;
	private TextView mTitleview;
	private ImageView mVolumnBtn;
	private View mBackGround;

	/**
	 * Runs the delayed hide task. playAnotherVideo and onDestory remove every pending task.
	 */
	private Handler mHandler = new Handler();

	public AlbumMediaControllerMini(AlbumPlayer vplay, AlbumMediaController controller, View root) {
		super(vplay, controller, root);
		mContainView = root;
		mSeekBar = (SeekBar) root.findViewById(R.id.album_media_controller_mini_seekbar);
		mVolumnBtn = (ImageView) root.findViewById(R.id.album_media_controller_mini_mute);
		mTitleview = (TextView) root.findViewById(R.id.media_controller_mini_title);
		mBackGround = root.findViewById(R.id.album_media_controller_mini_bg);
		mVolumnBtn.setOnClickListener(this);
		// The title starts hidden; onFirstPlay only changes its text.
		mTitleview.setVisibility(View.GONE);
	}

	@Override
	public void onDestory() {
		mHandler.removeCallbacksAndMessages(null);
	}

	@Override
	public void onFirstPlay() {
		int max = (int) mPlayer.getFlow().mPlayInfo.videoTotalTime / 1000;
		int curr = (int) mPlayer.getFlow().mPlayInfo.currTime / 1000;
		mSeekBar.setProgress(curr);
		mSeekBar.setSecondaryProgress(0);
		mSeekBar.setMax(max);
		// Shown right away only for hot-list playback while the main controller is hidden.
		if (mPlayer.isFromHot() && !mMediaController.isVisible()) {
			setVisibility(true);
		}
		// 3秒后隐藏标题、音量按钮和背景
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				mTitleview.setVisibility(View.GONE);
				mVolumnBtn.setVisibility(View.GONE);
				mBackGround.setVisibility(View.GONE);
			}
		}, 3000);

		// The title text is filled only for UPGC playback that has a flow.
		if (mPlayer.isUpgc() && mPlayer.getFlow() != null) {
			mTitleview.setText(mPlayer.getFlow().mTitle);
		}
	}

	@Override
	public void playAnotherVideo(boolean isOnPause, boolean isOutDownNavigation) {
		// Cancelling first stops a hide task from the previous video from firing after the button
		// is shown again below.
		mHandler.removeCallbacksAndMessages(null);
		// The mute button and background come back only when hot-list muting is enabled.
		if (mPlayer.enableHotMute()) {
			mVolumnBtn.setVisibility(View.VISIBLE);
			mBackGround.setVisibility(View.VISIBLE);
		}
		setVisibility(false);
	}

	@Override
	public void doFull() {
		setVisibility(false);
	}

	@Override
	public void doHalf() {
		// Only hot-list playback changes anything here. The bar loses its padding and is shown
		// exactly when the main controller is hidden.
		if (mPlayer.isFromHot()) {
			mSeekBar.setPadding(0, 0, 0, 0);
			if (mMediaController.isVisible()) {
				setVisibility(false);
			} else {
				setVisibility(true);
			}
		}
	}

	@Override
	public void onParentHiddenChanged(boolean hidden) {
		// Shown only when the parent is hidden, playback is from the hot list and the screen is
		// portrait; every other case hides it. The progress is then resynced from play info,
		// because updateProgress skips updates while the controller is hidden.
		if (hidden && mPlayer.isFromHot() && !UIsUtils.isLandscape()) {
			setVisibility(true);
		} else {
			setVisibility(false);
		}

		if (isVisibility()) {
			mSeekBar.setProgress((int) (mPlayer.getFlow().mPlayInfo.currTime / 1000));
		}
	}

	@Override
	public void updateProgress(int newProgress, int newSecondaryProgress) {
		if (isVisibility()) {
			mSeekBar.setProgress(newProgress);
			if (newSecondaryProgress >= 0) {
				mSeekBar.setSecondaryProgress(newSecondaryProgress);
			}
		}
	}

	@Override
	public void updateProgressRegulate(int secondProgress, int maxProgress, boolean fromTrackingTouch) {
		// Divided by 1000 like the bottom progress bar, and applied whether or not this controller
		// is visible.
		mSeekBar.setProgress(secondProgress / 1000);
		mSeekBar.setMax(maxProgress / 1000);
	}

	@Override
	public void changeVolumeState() {
		// Visibility is recomputed from the main controller first, then the icon is set to match
		// the current mute state.
		onParentHiddenChanged(!mMediaController.isVisible());
		mVolumnBtn.setImageResource(mPlayer.isHotMute() ? R.drawable.hot_mute_selector : R.drawable.hot_volume_selector);
	}

	@Override
	public void onClick(View v) {
		if (v == mVolumnBtn) {
			clickVolumnBtn();
		}
	}

	/**
	 * The remaining callbacks do nothing for this controller.
	 */
	@Override
	public void updateViewPosition(float reArrangePercent) {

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
	public void onPlayError() {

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
	public void start(boolean hasResolution) {
	}

	@Override
	public void onProgress() {

	}

	@Override
	public void onFrontAdStart() {

	}

	@Override
	public void onFrontAdFinish() {

	}

	@Override
	public void onStreamSwitchFinish(int newStream) {

	}

	@Override
	public void onAudioTrackSwitchFinish() {

	}

	@Override
	public void onStopDlna() {

	}

	@Override
	public void onMidAdFinish() {

	}

	@Override
	public void onMidAdStart() {

	}

	@Override
	public void finish() {

	}

	@Override
	public void onNewIntent() {
	}

	@Override
	public void onPlayDlna() {
	}

	@Override
	public void forceFull() {

	}

	@Override
	public boolean interceptBack() {
		return false;
	}

}
