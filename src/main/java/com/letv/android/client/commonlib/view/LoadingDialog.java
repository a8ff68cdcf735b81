/*
 * A progress dialog with its own layout that shows a message and runs a loading animation only
 * while it is visible; onTouchEvent returns true, so touches on the dialog are consumed and do
 * nothing.
 */
package com.letv.android.client.commonlib.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.widget.TextView;

import com.letv.android.client.commonlib.R;

public class LoadingDialog extends ProgressDialog {

    private int msgId;

    private LeBaseLoadingView mLoadingView;

    private String msgText;

    public LoadingDialog(Context context, int msgId) {
        super(context);
        this.msgId = msgId;
    }

    public LoadingDialog(Context context, String msgText) {
        super(context);
        this.msgText = msgText;
    }

    public LoadingDialog(Context context, int msgId, boolean arg) {
        super(context);
        this.msgId = msgId;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.loadingdialog);
        mLoadingView = (LeBaseLoadingView) findViewById(R.id.loading_loadingview);
        TextView textView = (TextView) findViewById(R.id.msg);
        // The string is used only when no resource id was given and the string is non-empty;
        // otherwise the id is set as the text.
        if (msgId == 0 && !TextUtils.isEmpty(msgText)) {
            textView.setText(msgText);
        } else {
            textView.setText(msgId);
        }
    }

    @Override
    public void show() {
        // super.show() runs onCreate on the first show, so the loading view has already been
        // looked up when the animation is started here.
        super.show();
        if (mLoadingView != null) {
            mLoadingView.start();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The view is null if the dialog was never shown, so the check keeps an early dismiss from
        // failing.
        if (mLoadingView != null) {
            mLoadingView.stop();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }
}
