/*
 * Lets the user pick a playback speed from five buttons on a 330dp panel placed in the media
 * controller's floating container rather than in a PopupWindow. The chosen speed lives in
 * PreferencesManager, and show and each change read it back to colour the matching button. A new
 * choice refreshes both controller bars, goes either to listen-mode music playback or to the
 * player, and then hides the panel. A registered listener and the ad fragment hear each show and
 * dismiss.
 */
package com.letv.android.client.album.pop;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.letv.android.client.album.AlbumPlayActivity;
import com.letv.android.client.album.R;
import com.letv.android.client.album.flow.model.AlbumStreamSupporter;
import com.letv.android.client.album.mediacontroller.AlbumMediaControllerBottom;
import com.letv.android.client.album.mediacontroller.AlbumMediaControllerTop;
import com.letv.android.client.album.player.AlbumPlayer;
import com.letv.core.BaseApplication;
import com.letv.core.db.PreferencesManager;
import com.letv.core.utils.StatisticsUtils;
import com.letv.core.utils.UIsUtils;
import com.letv.datastatistics.constant.PageIdConstant;

public class AlbumSelectSpeedPop extends AlbumBasePop implements View.OnClickListener {

	private int mColorGrey = BaseApplication.getInstance().getResources().getColor(R.color.letv_color_ffffffff);
	private int mColorSelect = BaseApplication.getInstance().getResources().getColor(R.color.letv_color_fffed80d);
	private View mContainView;
	private RadioButton mSpeed075X;
	private RadioButton mSpeed10X;
	private RadioButton mSpeed125X;
	private RadioButton mSpeed15X;
	private RadioButton mSpeed2X;
	private RadioButton[] mBtnArr;

	private OnVisibleListener mOnVisibleListener;

	public AlbumSelectSpeedPop(AlbumPlayer player) {
		super(player);
	}

	public void setOnVisibleListener(OnVisibleListener listener) {
		mOnVisibleListener = listener;
	}

	public void show() {
		// The first show inflates the panel and wires clicks; later shows remove and re-add it so
		// it becomes the last child and draws above the container's other views.
		if (mContainView == null) {
			mContainView = LayoutInflater.from(mActivity).inflate(R.layout.layout_full_controller_select_speed, null);
			RelativeLayout floatFrame = mPlayer.getMediaController().getFloatingContainerView();
			// Only when the host activity's simple class name is exactly LivePlayActivity is the
			// floating container forced visible.
			if ("LivePlayActivity".equals(mPlayer.mActivity.getClass().getSimpleName())) {
				floatFrame.setVisibility(View.VISIBLE);
			}
			floatFrame.addView(mContainView, new RelativeLayout.LayoutParams(UIsUtils.dipToPx(330), RelativeLayout.LayoutParams.MATCH_PARENT));
			initViews(mContainView);
		} else {
			RelativeLayout floatFrame = mPlayer.getMediaController().getFloatingContainerView();
			floatFrame.removeView(mContainView);
			floatFrame.addView(mContainView, new RelativeLayout.LayoutParams(UIsUtils.dipToPx(330), RelativeLayout.LayoutParams.MATCH_PARENT));
		}

		mContainView.setVisibility(View.VISIBLE);
		initSelected();
		if (mOnVisibleListener != null)
			mOnVisibleListener.onVisibleChange(true);
		syncVisibleStateForAd(true);
	}

	public void dismiss() {
		if (mContainView != null) {
			mContainView.setVisibility(View.GONE);
		}
		if (mOnVisibleListener != null) {
			mOnVisibleListener.onVisibleChange(false);
		}
		syncVisibleStateForAd(false);
	}

	public boolean isShowing() {
		return mContainView != null && mContainView.getVisibility() == View.VISIBLE;
	}

	private void initViews(View v) {
		mSpeed075X = (RadioButton) (v.findViewById(R.id.speed_075X));
		mSpeed10X = (RadioButton) (v.findViewById(R.id.speed_1X));
		mSpeed125X = (RadioButton) (v.findViewById(R.id.speed_125X));
		mSpeed15X = (RadioButton) (v.findViewById(R.id.speed_15X));
		mSpeed2X = (RadioButton) (v.findViewById(R.id.speed_2X));
		mBtnArr = new RadioButton[] {mSpeed075X, mSpeed10X, mSpeed125X, mSpeed15X, mSpeed2X};
		// Clicks on the container itself fall to the else branch of onClick and close the panel.
		mContainView.setOnClickListener(this);
		for (int i = 0; i < mBtnArr.length; i++) {
			mBtnArr[i].setOnClickListener(this);
		}
	}

	private void initSelected() {
		float speed = PreferencesManager.getInstance().getAlbumPlaySpeed();
		// Index follows mBtnArr order 0.75, 1, 1.25, 1.5, 2; a stored 1.75 picks index 4, the
		// speed_2X button, and any unlisted speed keeps index 0. E.g. 1.5 gives index 3, so
		// mSpeed15X takes the select colour and the rest white. Each call also reports action
		// c6729.
		int index = 0;
		if (speed == 1.75f) {
			statisticClick(PageIdConstant.fullPlayPage, "c6729", null, 3);
			index = 4;
		} else if (speed == 1.5f) {
			statisticClick(PageIdConstant.fullPlayPage, "c6729", null, 2);
			index = 3;
		} else if (speed == 1.25f) {
			statisticClick(PageIdConstant.fullPlayPage, "c6729", null, 1);
			index = 2;
		} else if (speed == 1.0f) {
			statisticClick(PageIdConstant.fullPlayPage, "c6729", null, 1);
			index = 1;
		} else {
			statisticClick(PageIdConstant.fullPlayPage, "c6729", null, 1);
		}
		for (int i = 0; i < mBtnArr.length; i++) {

			RadioButton v = mBtnArr[i];
			if (index == i) {
				v.setTextColor(mColorSelect);
			} else {
				v.setTextColor(mColorGrey);
			}
		}
	}

	private void statisticClick(String pageId, String actionId, String eventId, int parameter) {
		StatisticsUtils.statisticsActionInfo(mActivity, pageId, "0", actionId, eventId, parameter, null);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Without a flow every click is ignored, including one meant to close the panel.
		if (mPlayer.getFlow() == null) {
			return;
		}
		AlbumStreamSupporter streamSupporter = mPlayer.getFlow().mStreamSupporter;

		if (id == R.id.speed_2X) {
			statisticClick(PageIdConstant.fullPlayPage, "c6729", null, 3);
			setBtnSelected(1.75f);
		} else if (id == R.id.speed_15X) {
			statisticClick(PageIdConstant.fullPlayPage, "c6729", null, 2);
			setBtnSelected(1.5f);
		} else if (id == R.id.speed_1X) {
			statisticClick(PageIdConstant.fullPlayPage, "c6729", null, 1);
			setBtnSelected(1.0f);
		} else if (id == R.id.speed_075X) {
			setBtnSelected(0.75f);
		} else if (id == R.id.speed_125X) {
			setBtnSelected(1.25f);
		} else {
			dismiss();
		}

	}

	private void setBtnSelected(float speed) {

		AlbumMediaControllerTop topCtrllr = mPlayer.getMediaController().getTopController();
		AlbumMediaControllerBottom bottomCtrllr = mPlayer.getMediaController().getBottomController();

		// Both early returns leave the panel open: a tap does nothing when speed is unsupported or
		// equals the stored value.
		if (!topCtrllr.isSupportSpead()) {
			return;
		}

		if (speed == PreferencesManager.getInstance().getAlbumPlaySpeed()) {
			return;
		}

		// Stored before the refresh calls, since initSelected reads the preference back to
		// recolour the buttons.
		PreferencesManager.getInstance().setAlbumPlaySpeed(speed);

		initSelected();
		topCtrllr.updateSpeedText();
		bottomCtrllr.initSelected();

		// In listen mode the speed goes only to AlbumPlayActivity's music playback and never to
		// the top controller, so other activities get no speed change here.
		if (PreferencesManager.getInstance().getListenModeEnable()) {
			if (mActivity instanceof AlbumPlayActivity) {
				((AlbumPlayActivity) mActivity).setMusicPlaybackSpeed(speed);
			}
		} else {
			topCtrllr.setCurrSpead(speed);
		}
		
		
		if (isShowing()) {
			dismiss();
		}
	}

	/**
	 * Called with true at the end of show and with false on every dismiss, even before the panel
	 * has been built.
	 */
	public interface OnVisibleListener {
        void onVisibleChange(boolean show);
    }

}
