/*
 * Gives the user a second, centered privacy confirmation that cannot be cancelled. Refusing stores
 * the choice as false and finishes the host, so the context passed in must be an Activity.
 * Agreeing stores true, dismisses, dispatches message 249 and calls initUmeng on the application,
 * the same path the first protocol dialog takes on agreement.
 */
package com.jaldavan.main.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.jaldavan.main.R;
import com.letv.core.BaseApplication;
import com.letv.core.db.PreferencesManager;
import com.letv.core.messagebus.manager.LeMessageManager;
import com.letv.core.messagebus.message.LeMessage;

public class UserConfirmDialog extends Dialog {

	private Context mContext;

	/**
	 * mContext must be an Activity, because the refuse button casts it to finish it.
	 */
	public UserConfirmDialog(Context mContext) {
		super(mContext, R.style.letv_custom_dialog);
		this.mContext = mContext;
		initConstructor();
	}

	public void initConstructor() {
		this.setCancelable(false);
		setContentView(R.layout.user_privacy_protocol_confirme_layout);
		// Gravity is set on the window attributes after setContentView, so the dialog is centered
		// on screen whatever the style's default.
		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.gravity = Gravity.CENTER;
		window.setAttributes(params);
		findView();
	}

	private void findView() {

		TextView contentTv = (TextView) findViewById(R.id.privacy_protocol_confirm_content);
		String content = mContext.getResources().getString(R.string.user_privacy_protocol_confirm_content);

		findViewById(R.id.privacy_protocol_confirm_leftbutton).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The refusal is saved before the Activity finishes, so the stored choice is
				// already false when the screen closes.
				PreferencesManager.getInstance().setAgreePrivacyProtocol(false);
				((Activity) mContext).finish();
			}
		});
		findViewById(R.id.privacy_protocol_confirm_rightbutton).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The agreement is saved before message 249 and the analytics setup run, so any
				// code they trigger sees the protocol as accepted.
				PreferencesManager.getInstance().setAgreePrivacyProtocol(true);
				dismiss();
				// message 249: user agreed to the privacy protocol
				LeMessageManager.getInstance().dispatchMessage(new LeMessage(249));
				BaseApplication.getInstance().initUmeng();
			}
		});
	}
}
