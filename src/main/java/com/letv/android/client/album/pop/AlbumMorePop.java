/*
 * Shows the "more" settings panel in a PopupWindow pinned to the right edge, built fresh on every
 * show. While the window is held, update calls reach its AlbumMoreView; after dismiss they do
 * nothing, while the close calls still reach the last view. Showing and dismissing also tell the
 * ad fragment about visibility.
 */
package com.letv.android.client.album.pop;

import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.letv.android.client.album.R;
import com.letv.android.client.album.controller.AlbumRestModeController;
import com.letv.android.client.album.player.AlbumPlayer;
import com.letv.android.client.album.view.AlbumMoreView;
import com.letv.core.BaseApplication;
import com.letv.core.config.LetvConfig;
import com.letv.core.utils.RxBus;
import com.letv.core.utils.UIsUtils;

public class AlbumMorePop extends AlbumBasePop {

	private PopupWindow mWindow;
	private AlbumMoreView mMoreView;

	public AlbumMorePop(AlbumPlayer player) {
		super(player);
	}

	public void show(View parent, final PopupWindow.OnDismissListener listener) {
		View subContainer = LayoutInflater.from(mActivity).inflate(R.layout.layout_album_more, null);
		subContainer.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		mMoreView = (AlbumMoreView) subContainer.findViewById(R.id.full_controller_more_view);
		// 330dp wide and as tall as the screen's shorter side, which is the full height in
		// landscape.
		int w = UIsUtils.dipToPx(330);
		int h = UIsUtils.getMinScreen();
		mWindow = new PopupWindow(subContainer, w, h);
		mWindow.setFocusable(true);
		mWindow.setOutsideTouchable(true);
		mWindow.update();
		// PopupWindow needs a background for outside touches and back to dismiss it on older
		// Android releases.
		mWindow.setBackgroundDrawable(new BitmapDrawable());
		// With a navigation bar, an x offset of its landscape width keeps the panel clear of it at
		// the right edge.
		if (BaseApplication.getInstance().hasNavigationBar())
			mWindow.showAtLocation(parent, Gravity.RIGHT, BaseApplication.getInstance().getNavigationBarLandscapeWidth(), 0);
		else
			mWindow.showAtLocation(parent, Gravity.RIGHT, 0, 0);
		mWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				if (listener != null) {
					listener.onDismiss();
				}
				if (!LetvConfig.isNewLeading()) {
					RxBus.getInstance().send("rx_bus_album_action_update_system_ui");
				}
			}
		});
		// Called after mWindow is set, since getMoreView returns null until then.
		updateWindowPlayerButtonState();
		if (mPlayer != null && mPlayer.mRestModeController != null) {
			updateRestModeBtn(
					AlbumRestModeController.sCurRestMode, AlbumRestModeController.sRemainingTime);
		}
		syncVisibleStateForAd(true);
	}

	public void dismiss() {
		syncVisibleStateForAd(false);
		if (mWindow != null) {
			mWindow.dismiss();
			mWindow = null;
		}
	}

	public AlbumMoreView getMoreView() {
		// Null whenever no window is held, making the update methods below no-ops after dismiss.
		return mWindow == null ? null : mMoreView;
	}

	public void updateWindowPlayerButtonState() {
		if (getMoreView() != null) {
			getMoreView().updateWindowPlayerButtonState();
		}
	}

	public void updateRestModeTime(int time) {
		if (getMoreView() != null) {
			getMoreView().updateRestModeTime(time);
		}
	}

	public void updateRestModeBtn(AlbumRestModeController.RestModeType newType, int time) {
		if (getMoreView() != null) {
			getMoreView().updateRestModeBtn(newType, time);
		}
	}

	public void closeRestModeSettings() {
		if (mMoreView != null) {
			mMoreView.closeRestModeSettings();
		}
	}

	public void closeDanmakuSettings() {
		if (mMoreView != null) {
			mMoreView.closeDanmakuSettings();
		}
	}

	public boolean isPopShowing() {
		// Also true while the more view's own nested popup is showing, even once the window is
		// gone.
		return (mWindow != null && mWindow.isShowing()) || (mMoreView != null && mMoreView.isPopShowing());
	}
}
