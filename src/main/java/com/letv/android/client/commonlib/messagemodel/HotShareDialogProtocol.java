/*
 * Contract for the hot-video share dialog. It hands out a DialogFragment, takes share info for a
 * video and play mode, notifies a dismiss listener, and shares to a named channel.
 */
package com.letv.android.client.commonlib.messagemodel;

import androidx.fragment.app.DialogFragment;

import com.letv.android.client.commonlib.listener.OnShareDialogDismissListener;
import com.letv.core.bean.VideoBean;

/**
 * @Title: HotShareDialogProtocol.java 
 */
public interface HotShareDialogProtocol{
	DialogFragment getHotShareDialogFragement();
	/**
	 * The listener hears a dismiss together with whether sharing is underway.
	 */
	void setOnShareDialogDismissListener(OnShareDialogDismissListener dismissListener);
	void setShareInfo(VideoBean video, int playMode);
	/**
	 * 分享;
	 * @param strChannel 需要分享的渠道;
	 * @param pPlayingVideo 当前正在播放的视频信息；
	 */
	void share(String strChannel,VideoBean pPlayingVideo);
}
