/*
 * Shows a half-screen system-update prompt built from an inflated layout with a title and two
 * buttons. Confirm hands off to LeadingPageJumpOutUtil and then closes the dialog; cancel only
 * closes it. The AlertDialog is created only for an Activity context, and show and hide do nothing
 * without it. destory releases the dialog and views, after which show and hide do nothing.
 */
package com.letv.android.client.commonlib.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.letv.android.client.commonlib.R;
import com.letv.android.client.commonlib.utils.LeadingPageJumpOutUtil;

/**
 * 系统升级弹窗
 * 
 */
public class LeadingSystemUpdateDialog {

    private String mTitle;

    private String mConfirm;

    private String mCancel;

    private Context mContext;

    private AlertDialog mAlertDialog;

    private TextView mTitleView;

    private TextView mConfirmView;

    private TextView mCancelView;

    /**
     * Closes the dialog only after the jump has been triggered.
     */
    private View.OnClickListener mOnConfirmListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
        	LeadingPageJumpOutUtil.jumpEUISysVersionUpdate(mContext);
            hide();
        }
    };

    /**
     * Cancels mAlertDialog directly, with no null check like the one in hide.
     */
    private View.OnClickListener mOnCancelListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            mAlertDialog.cancel();
        }
    };

    public LeadingSystemUpdateDialog(Context context) {
        mContext = context;
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View contentView = inflater.inflate(R.layout.half_screen_system_update_dialog, null);
        mTitleView = (TextView) contentView.findViewById(R.id.textview_system_update_dialog_title);
        mConfirmView = (TextView) contentView.findViewById(R.id.textview_system_update_dialog_confirm);
        mCancelView = (TextView) contentView.findViewById(R.id.textview_system_update_dialog_cancel);
        // With a non-Activity context no dialog is built, so mAlertDialog stays null and show and
        // hide become no-ops while the text setters still work.
        if (mContext instanceof Activity) {
            mAlertDialog = new ActiveAlertDialog.Builder(mContext).specialCreate();
            mAlertDialog.setContentView(contentView);
        }

        mConfirmView.setOnClickListener(mOnConfirmListener);
        mCancelView.setOnClickListener(mOnCancelListener);
    }

    /**
     * @param context
     * @param title 标题
     * @param confirm 确定
     * @param cancel 取消
     */
    public LeadingSystemUpdateDialog(Context context, String title, String confirm, String cancel) {
        // Delegating first ensures the three TextViews exist before initView writes to them.
        this(context);
        mTitle = title;
        mConfirm = confirm;
        mCancel = cancel;
        initView();
    }

    private void initView() {
        // A null argument keeps the text the layout already supplies.
        if (mTitle != null) {
            mTitleView.setText(mTitle);
        }
        if (mConfirm != null) {
            mConfirmView.setText(mConfirm);
        }
        if (mCancel != null) {
            mCancelView.setText(mCancel);
        }
    }

    /**
     * These setters use the views directly, so they only work before destory nulls them.
     */
    public void setTitle(String title) {
        mTitle = title;
        mTitleView.setText(mTitle);
    }

    public void setConfirm(String confirm) {
        mConfirm = confirm;
        mConfirmView.setText(mConfirm);
    }

    public void setCancel(String cancel) {
        mCancel = cancel;
        mCancelView.setText(mCancel);
    }

    public void show() {
    	// Exceptions from showing are caught and printed, so a failed show leaves the caller
    	// running.
    	try {
    		if (mAlertDialog != null) {
				mAlertDialog.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

    public void hide() {
        if (mAlertDialog != null) {
            mAlertDialog.cancel();
        }
    }

    /**
     * Uses dismiss rather than cancel and clears the reference, so later show and hide calls find
     * null and do nothing.
     */
    public void destory() {
        if (mAlertDialog != null) {
            mAlertDialog.dismiss();
            mAlertDialog = null;
        }
        mContext = null;
        mTitleView = null;
        mCancelView = null;
        mConfirmView = null;
        mOnCancelListener = null;
        mOnConfirmListener = null;
    }
}
