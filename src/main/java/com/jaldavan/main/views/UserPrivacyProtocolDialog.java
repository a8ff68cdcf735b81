/*
 * Shows the privacy protocol on first launch and gates the app behind the user's answer.
 * showPrivacyProtocolDialog shows the dialog only when the stored app version code is 0. Otherwise
 * it opens MainActivity and finishes the current Activity. The body text gets a colored, clickable
 * span between the brackets that opens the protocol page. Refusing hands over to
 * UserConfirmDialog, and agreeing stores the choice, then dispatches message 249 and runs
 * initUmeng.
 */
package com.jaldavan.main.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.jaldavan.main.R;
import com.jaldavan.main.ui.MainActivity;
import com.jaldavan.main.ui.PrivacyProtocolActivity;
import com.letv.core.BaseApplication;
import com.letv.core.db.PreferencesManager;
import com.letv.core.messagebus.manager.LeMessageManager;
import com.letv.core.messagebus.message.LeMessage;
import com.letv.core.utils.LogInfo;
import com.letv.core.utils.SystemUtil;

/**
 * 用户隐私协议
 */
public class UserPrivacyProtocolDialog extends Dialog {

	private Context mContext;

	/**
	 * mContext must be an Activity, because showPrivacyProtocolDialog casts it in order to finish
	 * it.
	 */
	public UserPrivacyProtocolDialog(Context mContext) {
		super(mContext, R.style.letv_custom_dialog);
		this.mContext = mContext;
		initConstructor();
	}

	public void initConstructor() {
		this.setCancelable(false);
		setContentView(R.layout.new_user_privacy_protocol_layout);
		findView();
	}

	private void findView() {
		TextView contentTv = findViewById(R.id.privacy_protocol_content);
		String content = mContext.getResources().getString(R.string.new_user_privacy_protocol_content);
		SpannableString spannable = new SpannableString(content);
		// Example: for "Read 《Terms》 now", indexOf("《") is 5 and lastIndexOf("》") is 11. The
		// clickable span covers 6 to 11 ("Terms"), while the color span covers 5 to 12, which
		// includes both brackets. Because the first 《 and the last 》 are used, several bracketed
		// titles become one span.
		spannable.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				// mHasSYInited is reset to false before the protocol page is opened.
				BaseApplication.mHasSYInited = false;
				PrivacyProtocolActivity.launch(mContext);
			}

			@Override
			public void updateDrawState(TextPaint paint) {
				// The link keeps its look without an underline; its color comes from the separate
				// ForegroundColorSpan.
				paint.setUnderlineText(false);
			}
		}, content.indexOf("《") + 1, content.lastIndexOf("》"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFE402")), content.indexOf("《"), content.lastIndexOf("》") + 1,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		contentTv.setText(spannable);
		// Without LinkMovementMethod, the TextView would not deliver taps to the ClickableSpan.
		contentTv.setMovementMethod(LinkMovementMethod.getInstance());

		findViewById(R.id.privacy_protocol_leftbutton).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The confirmation is shown on the same context before this dialog dismisses, so
				// one of the two dialogs is always on screen.
				new UserConfirmDialog(mContext).show();
				dismiss();
			}
		});
		findViewById(R.id.privacy_protocol_rightbutton).setOnClickListener(v -> {
			//close the protocol view
			PreferencesManager.getInstance().setAgreePrivacyProtocol(true);
			dismiss();
			//begin initialize
			LeMessageManager.getInstance().dispatchMessage(new LeMessage(249));
			BaseApplication.getInstance().initUmeng();
		});
	}

	public void showPrivacyProtocolDialog() {
		// The log prints the current version code and two stored codes, but only getAppVersionCode
		// decides the branch below.
		LogInfo.log("snwoay666", "current version=" +
				SystemUtil.getVersionCode(mContext) +
				"  ,last version==" +
				PreferencesManager.getInstance().getVersionCode() + "  ，last 2version==" + PreferencesManager.getInstance().getAppVersionCode());
		if (PreferencesManager.getInstance().getAppVersionCode() == 0) {
			show();
		} else {
			mContext.startActivity(new Intent(mContext, MainActivity.class));
			((Activity) mContext).finish();
		}
	}
}
