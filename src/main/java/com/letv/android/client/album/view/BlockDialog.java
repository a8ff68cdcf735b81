/*
 * Shows a title-less dialog, built by every constructor, that offers to keep or pause downloads
 * while playback is blocked on buffering. A click on either button records a statistics action and
 * reports the choice to the optional callback, which must be set with setCallback before the click
 * to receive it. A pause click also pauses all downloads and shows a toast. Either button then
 * clears AlbumPlayActivity.sIsBlockPause and dismisses the dialog.
 */
package com.letv.android.client.album.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.letv.android.client.album.AlbumPlayActivity;
import com.letv.android.client.album.R;
import com.letv.core.utils.LogInfo;
import com.letv.core.utils.StatisticsUtils;
import com.letv.core.utils.TipUtils;
import com.letv.core.utils.UIsUtils;
import com.letv.datastatistics.constant.PageIdConstant;
import com.letv.download.manager.DownloadManager;

/**
 * 播放缓冲时弹出的暂停缓存提示框
 */
public class BlockDialog extends Dialog {

	private Context mContext;
	/**
	 * Optional; a null callback means clicks only log, record statistics and dismiss.
	 */
	private BlockDialogCallback mCallback;

	public BlockDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		mContext = context;
		initView();
	}

	public BlockDialog(Context context, int theme) {
		super(context, theme);
		mContext = context;
		initView();
	}

	public BlockDialog(Context context) {
		// Uses the custom dialog style when no theme is given, unlike the other two constructors.
		super(context, R.style.letv_custom_dialog);
		mContext = context;
		initView();
	}

	public interface BlockDialogCallback {
		void clickButton(boolean isPause);
	}

	public void setCallback(BlockDialogCallback callback) {
		mCallback = callback;
	}

	private void initView() {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = View.inflate(getContext(), R.layout.block_dialog_layout, null);
		// Fixes the dialog width at 270 dp converted to pixels and lets the height follow the
		// content.
		this.setContentView(view, new ViewGroup.LayoutParams(UIsUtils.dipToPx(270), ViewGroup.LayoutParams.WRAP_CONTENT));

		TextView continueText = (TextView) view.findViewById(R.id.download_continue);
		TextView pauseText = (TextView) view.findViewById(R.id.download_pause);

		TextView messageText = (TextView) view.findViewById(R.id.textView_message);
		// The message text comes from TipUtils using the key "100005", with the string resource
		// passed alongside it.
		messageText.setText(TipUtils.getTipMessage("100005", R.string.block_dialog_message));

		MyOnClickListener onClickListener = new MyOnClickListener();
		continueText.setOnClickListener(onClickListener);
		pauseText.setOnClickListener(onClickListener);
	}

	/**
	 * Handles both buttons; clicks from any other view skip both branches but still reach the flag
	 * reset and dismiss below.
	 */
	class MyOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.download_continue) {// 继续缓冲
				LogInfo.LogStatistics("暂停缓存弹出框-继续缓冲");
				// The page id depends on orientation: full-play page in landscape, half-play page
				// otherwise. The value after null is 2 here and 1 for pause, which tells the two
				// buttons apart in the same "c687" action.
				StatisticsUtils.statisticsActionInfo(mContext, UIsUtils.isLandscape(mContext) ? PageIdConstant.fullPlayPage : PageIdConstant.halfPlayPage, "0", "c687", null, 2, null);
				if (mCallback != null) {
					mCallback.clickButton(false);
				}
			} else if (v.getId() == R.id.download_pause) {// 暂停缓冲
				LogInfo.LogStatistics("暂停缓存弹出框-暂停缓冲");
				StatisticsUtils.statisticsActionInfo(mContext, UIsUtils.isLandscape(mContext) ? PageIdConstant.fullPlayPage : PageIdConstant.halfPlayPage, "0", "c687", null, 1, null);
				// Only the pause branch touches downloads; continuing leaves them running.
				DownloadManager.INSTANCE.pauseAllDownload();
				UIsUtils.showToast(R.string.already_stop_all_download);
				if (mCallback != null) {
					mCallback.clickButton(true);
				}
			}
			// Runs for either button so the activity's blocked-pause flag never stays set after
			// the dialog closes.
			AlbumPlayActivity.sIsBlockPause = false;
			dismiss();
		}

	}
}
