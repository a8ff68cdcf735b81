/*
 * Shows an audio-track and subtitle picker in a PopupWindow centred above a given label. Each show
 * inflates a fresh view, fills column 0 from the audio-track manager and column 1 from the
 * subtitle manager, hides any empty column, and sizes the window from the longer list. dismiss
 * drops the window and tells the ad fragment the popup is gone.
 */
package com.letv.android.client.album.pop;

import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.letv.android.client.album.R;
import com.letv.android.client.album.player.AlbumPlayer;
import com.letv.android.client.album.view.LanguageView;
import com.letv.core.audiotrack.AudioTrackManager;
import com.letv.core.subtitle.manager.SubtitleInfoManager;
import com.letv.core.utils.BaseTypeUtils;
import com.letv.core.utils.LogInfo;
import com.letv.core.utils.UIsUtils;

import java.util.ArrayList;

public class AlbumSelectLanguagePop extends AlbumBasePop {

	public LanguageView mLanguageView;
	public RelativeLayout mLanguageViewLayout;
	private PopupWindow mWindow;
	/**
	 * Set by updateLanguageInfo and read by show for the window height, so they must be refreshed
	 * before that height is computed.
	 */
	private int audioTrackListSize, subtitleListSize;

	public AlbumSelectLanguagePop(AlbumPlayer player) {
		super(player);
	}

	public void show(TextView parent, final PopupWindow.OnDismissListener listener) {
		View subContainer = LayoutInflater.from(mActivity).inflate(R.layout.layout_full_controller_language_list, null);
		subContainer.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
		mLanguageView = (LanguageView) subContainer.findViewById(R.id.full_controller_language_list_view);
		mLanguageViewLayout = (RelativeLayout) subContainer.findViewById(R.id.layout_full_controller_language);
		mLanguageView.init(mPlayer.getMediaController());

		updateLanguageInfo();

		// If either list is empty only one column shows, so the window is half as wide.
		boolean isGone = BaseTypeUtils.isListEmpty(AudioTrackManager.getInstance().getCodeList()) || BaseTypeUtils.isListEmpty(SubtitleInfoManager.getInstance().getCodeList());
		int itemHeight = UIsUtils.dipToPx(34);
		int totalHeightPadding = UIsUtils.dipToPx(30) + UIsUtils.dipToPx(8);
		int h = Math.max(audioTrackListSize, subtitleListSize);
		// One 34dp row per item of the longer list plus 38dp padding; with 3 audio tracks and 2
		// subtitles at density 1 that is 3*34+38 = 140px.
		int totalHeight = itemHeight * h + totalHeightPadding;
		int w = isGone ? UIsUtils.dipToPx(70) : UIsUtils.dipToPx(140);
		mWindow = new PopupWindow(subContainer, w, totalHeight);
		mWindow.setFocusable(true);
		mWindow.setOutsideTouchable(true);
		mWindow.setAnimationStyle(R.style.popup_alpha_anim);
		mWindow.update();
		mWindow.setBackgroundDrawable(new BitmapDrawable());
		mLanguageView.measure(0, 0);

		int[] location = new int[2];
		parent.getLocationInWindow(location);
		// Centres the window over parent and puts its bottom 2dp above parent's top; e.g. at
		// density 1, a parent at x=500 with width 100 and a 140px window gives x = 500+50-70 =
		// 480.
		int x = location[0] + parent.getWidth() / 2 - UIsUtils.dipToPx(isGone ? 70 : 140) / 2;
		int y = location[1] - totalHeight - UIsUtils.dipToPx(2);
		mWindow.showAtLocation(parent, Gravity.NO_GRAVITY, x, y);
		mWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				if (listener != null) {
					listener.onDismiss();
				}
			}
		});
		syncVisibleStateForAd(true);
	}

	private void updateLanguageInfo() {
		final String TAG = "langpop";
		LogInfo.log(TAG, "刷新语言栏");

		AudioTrackManager audioTrackManager = AudioTrackManager.getInstance();
		SubtitleInfoManager subtitleInfoManager = SubtitleInfoManager.getInstance();
		ArrayList<String> audioTrackList = audioTrackManager.getCodeList();
		ArrayList<String> subtitleList = subtitleInfoManager.getCodeList();

		audioTrackListSize = BaseTypeUtils.getListSize(audioTrackList);
		subtitleListSize = BaseTypeUtils.getListSize(subtitleList);

		// column 0 is the audio track list, column 1 the subtitle list
		if (!BaseTypeUtils.isListEmpty(audioTrackList)) {
			// Only non-empty lists are loaded, and each column's highlight comes from its
			// manager's current index.
			mLanguageView.setDataList(0, audioTrackList);
			mLanguageView.setSelectedItemColor(0, audioTrackManager.getIndex());
		}
		if (!BaseTypeUtils.isListEmpty(subtitleList)) {
			mLanguageView.setDataList(1, subtitleList);
			mLanguageView.setSelectedItemColor(1, subtitleInfoManager.getIndex());
		}
		updateLanguageView(audioTrackList, subtitleList);
	}

	private void updateLanguageView(ArrayList<String> audioTrackList, ArrayList<String> subtitleList) {
		// When both lists are empty neither column is shown or hidden, so both keep their inflated
		// state.
		if (!BaseTypeUtils.isListEmpty(audioTrackList) || !BaseTypeUtils.isListEmpty(subtitleList)) {
			if (BaseTypeUtils.isListEmpty(audioTrackList)) { // 隐藏音轨
				mLanguageView.hide(0);
			} else {
				mLanguageView.show(0);
			}

			if (BaseTypeUtils.isListEmpty(subtitleList)) { // 隐藏字幕
				mLanguageView.hide(1);
			} else {
				mLanguageView.show(1);
			}
		}
	}

	public void dismiss() {
		syncVisibleStateForAd(false);
		if (mWindow != null) {
			mWindow.dismiss();
			mWindow = null;
		}
	}
}
