/*
 * Message-bus task that opens the half-screen share popup over the decor view of the activity that
 * sent the message. The window is kept in a field, so a request that arrives while one is showing
 * is ignored. The dismiss listener clears the field so the next request can open a new window. The
 * task returns null in every case.
 */
package com.letv.android.client.share.controller;

import android.app.Activity;
import android.widget.PopupWindow;

import com.letv.android.client.commonlib.messagemodel.ShareConfig;
import com.letv.android.client.share.utils.ShareUtils;
import com.letv.android.client.share.view.HalfPlaySharePopupWindow;
import com.letv.core.BaseApplication;
import com.letv.core.messagebus.message.LeMessage;
import com.letv.core.messagebus.message.LeResponseMessage;
import com.letv.core.messagebus.task.LeMessageTask;

public class HalfPlaySharePopwindowTask implements LeMessageTask.TaskRunnable {

	private HalfPlaySharePopupWindow mWindow;

	@Override
	public LeResponseMessage run(LeMessage msg) {
		if (msg != null && msg.getContext() instanceof Activity
				&& LeMessage.checkMessageValidity(msg, ShareConfig.ShareParam.class)) {
			ShareConfig.ShareParam sharePam = (ShareConfig.ShareParam) msg.getData();
			if (mWindow == null) {
				// The share link is requested only when a new window is about to be created, not
				// for requests that are ignored.
				ShareUtils.RequestShareLink(BaseApplication.getInstance());
				mWindow = new HalfPlaySharePopupWindow(msg.getContext(), sharePam);
				mWindow.showPopupWindow(((Activity) msg.getContext()).getWindow().getDecorView());
				mWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

					@Override
					public void onDismiss() {
						mWindow = null;
					}
				});
			}
		}
		return null;
	}

}
