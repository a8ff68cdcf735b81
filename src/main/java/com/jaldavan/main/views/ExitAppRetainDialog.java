/*
 * Shows an exit confirmation dialog that cannot be cancelled and can also hold a third-party ad.
 * The constructor loads the layout and wires both buttons. If a stored preference enables
 * third-party ads, it then gets an ad protocol object from the message bus and places that
 * object's view in the ad container. The left button records statistics and a report event, then
 * passes the exit to the caller's callback. The right button only dismisses, so the dialog itself
 * never ends the app.
 */
package com.jaldavan.main.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.jaldavan.main.R;
import com.letv.android.client.commonlib.messagemodel.LetvAdThirdProtocol;
import com.letv.android.client.tools.ReportManager;
import com.letv.core.db.PreferencesManager;
import com.letv.core.messagebus.manager.LeMessageManager;
import com.letv.core.messagebus.message.LeMessage;
import com.letv.core.utils.LetvDateUtils;
import com.letv.core.utils.StatisticsUtils;
import com.letv.datastatistics.constant.PageIdConstant;

public class ExitAppRetainDialog extends Dialog {

	private Context mContext;
	/**
	 * Called only by the left button; the owner decides how the app actually exits.
	 */
	private ExitAppRetainCallback mExitAppRetainCallback;
	private RelativeLayout mAdLayout;

	public ExitAppRetainDialog(Context mContext, ExitAppRetainCallback exitAppRetainCallback) {
		super(mContext, R.style.lj_custom_dialog);
		this.mContext = mContext;
		this.mExitAppRetainCallback = exitAppRetainCallback;
		initConstructor();
	}

	/**
	 * setContentView must come before findView, because findViewById searches the loaded layout.
	 * findView must come before requestThirdAd, because requestThirdAd adds into mAdLayout, which
	 * findView assigns.
	 */
	public void initConstructor() {
		// The back key and outside touches do not close it; only the buttons can.
		this.setCancelable(false);
		setContentView(R.layout.exitapp_retain_dialog_layout);
		findView();
		if(PreferencesManager.getInstance().getThirdAdEnable()){
		    requestThirdAd(PreferencesManager.getInstance().getExitAppAdPosid());
		}
	}

	private void findView() {
	    mAdLayout = (RelativeLayout) findViewById(R.id.exit_retain_dialog_ad_layout);
		findViewById(R.id.exit_retain_dialog_leftbutton).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			    	// The statistics extra is a query-style string with the current time in
			    	// yyyyMMdd_HH:mm:ss format and the stored acrank value.
			    	StatisticsUtils.statisticsActionInfo(mContext, "", "12", null, null, -1, "time=" + LetvDateUtils.timeClockString("yyyyMMdd_HH:mm:ss") + "&acrank=" + PreferencesManager.getInstance().getStatisticsAcrank());
			    	ReportManager.umengReport("退出乐见", "lesee_homepage", "quitwindow");
				// The dialog is not dismissed here; what happens to it is left to the callback.
				mExitAppRetainCallback.onExitApp();
			}
		});
		findViewById(R.id.exit_retain_dialog_rightbutton).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	/**
	 * The bundle tags the request with a page id, fl "15" and wz 2. The protocol's root view is
	 * taken first, getThirdAd(posId) is asked to load the ad, and the view is then attached to the
	 * ad layout.
	 */
	private void requestThirdAd(String posId) {
	    Bundle bundle = new Bundle();
        bundle.putString("statistic_pageid", PageIdConstant.byFunPage);
        bundle.putString("statistic_fl", "15");
        bundle.putInt("statistic_wz", 2);
        // message 3400 returns the third-party ad protocol
        LetvAdThirdProtocol protocol = (LetvAdThirdProtocol)LeMessageManager.getInstance().dispatchMessage(mContext, new LeMessage(3400, bundle)).getData();
        View view = protocol.getRootView();
        protocol.getThirdAd(posId);
        mAdLayout.addView(view);
    }
	
	public interface ExitAppRetainCallback {
		public void onExitApp();
	}
}
