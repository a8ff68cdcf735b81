/*
 * A thin progress bar kept in step with playback, in whole seconds, using the player's play info.
 * onFirstPlay and onPlayDlna set the maximum from the total time, and playAnotherVideo empties the
 * bar. onParentHiddenChanged, updateProgressRegulate and updateProgress move the progress.
 * updateViewPosition lifts the bar along with the controller. All other interface callbacks are
 * left empty.
 */
package com.letv.android.client.album.mediacontroller;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.letv.android.client.album.R;
import com.letv.android.client.album.player.AlbumPlayer;

/**
 * 底部进度条控制器，播放器控制器为隐藏时，播放器底部会显示底部进度条
 */
public class AlbumMediaControllerBottomTop extends BaseAlbumMediaController {

	private ProgressBar mProgressBar;

	public AlbumMediaControllerBottomTop(AlbumPlayer vplay, AlbumMediaController controller, View root) {
		super(vplay, controller, root);
		mContainView = root.findViewById(R.id.album_media_controller_bottom_top);
		mProgressBar = (ProgressBar) root.findViewById(R.id.progressbar_bottom);
	}

	@Override
	public void onFirstPlay() {
		// The cast binds before the division, so the time is cast to int first and then divided by
		// 1000: 125400 gives 125.
		int max = (int) mPlayer.getFlow().mPlayInfo.videoTotalTime / 1000;
		int curr = (int) mPlayer.getFlow().mPlayInfo.currTime / 1000;

		mProgressBar.setMax(max);
		mProgressBar.setProgress(curr);
	}

	@Override
	public void playAnotherVideo(boolean isOnPause, boolean isOutDownNavigation) {
		// Both values go to 0, leaving an empty bar until onFirstPlay or updateProgressRegulate
		// sets them again.
		mProgressBar.setProgress(0);
		mProgressBar.setMax(0);
	}

	@Override
	public void onPlayDlna() {
		mProgressBar.setMax((int) mPlayer.getFlow().mPlayInfo.videoTotalTime / 1000);
	}

	/**
	 * 当值为false，不是dlna播放时，显示的是底部进度条。
	 */
	@Override
	public void onParentHiddenChanged(boolean hidden) {
		// Progress is resynced only when the bar is shown and DLNA is not playing. Here the cast
		// wraps the whole division.
		if (!hidden && !mPlayer.mIsPlayingDlna) {
			mProgressBar.setProgress((int) (mPlayer.getFlow().mPlayInfo.currTime / 1000));
		}
	}

	@Override
	public void updateProgressRegulate(int secondProgress, int maxProgress, boolean fromTrackingTouch) {
		// Both arguments are divided by 1000 before use: 30500 of 120000 gives 30 of 120.
		mProgressBar.setProgress(secondProgress / 1000);
		mProgressBar.setMax(maxProgress / 1000);
	}

	@Override
	public void updateViewPosition(float percent) {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mContainView.getLayoutParams();
		// The bar rises by a share of the controller height. With a height of 120 px and percent
		// 0.5, the bottom margin becomes 60 px.
		params.bottomMargin = (int) (mControllerHeight * percent);
		mContainView.setLayoutParams(params);
	}

	@Override
	public void updateProgress(int newProgress, int newSecondaryProgress) {
		// Unlike the other setters, these values are used unscaled, and only while
		// isMediaControllerVisibile() is true. A negative secondary value leaves the buffer mark
		// unchanged.
		if (isMediaControllerVisibile()) {
			mProgressBar.setProgress(newProgress);
			if (newSecondaryProgress >= 0) {
				mProgressBar.setSecondaryProgress(newSecondaryProgress);
			}
		}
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
	public void start(boolean hasParser) {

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
	public void onClick(View v) {
		
	}

	@Override
	public void changeVolumeState() {
		
	}

	@Override
	public void onAudioTrackSwitchFinish() {
		
	}

	@Override
	public void onStopDlna() {
		
	}

	@Override
	public void onNewIntent() {
		
	}

	@Override
	public void doFull() {
		
	}

	@Override
	public void doHalf() {
		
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
		
	}

}
