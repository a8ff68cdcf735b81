/*
 * Keeps at most one HalfPlaySharePopupWindow open. share builds and shows the popup only when none
 * exists, and the dismiss listener clears the field so the next call builds a fresh one.
 */
package com.letv.android.client.share.controller;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

import com.letv.android.client.commonlib.messagemodel.ShareConfig;
import com.letv.android.client.commonlib.messagemodel.ShareWindowProtocol;
import com.letv.android.client.share.view.HalfPlaySharePopupWindow;

public class ShareWindowController implements ShareWindowProtocol {

    private Context mContext;
    private HalfPlaySharePopupWindow mHalfPlaySharePopupWindow = null;

    public ShareWindowController(Context context) {
        this.mContext = context;
    }

    @Override
    public void share(View anchorView, final ShareConfig.ShareParam shareParam) {
        // While a popup is open, further share calls are ignored, along with their new shareParam.
        if (mHalfPlaySharePopupWindow == null) {
            mHalfPlaySharePopupWindow = new HalfPlaySharePopupWindow(mContext, shareParam);
            mHalfPlaySharePopupWindow.showPopupWindow(anchorView);
            mHalfPlaySharePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // This also runs after hideShareDialog dismisses the window, which lets share
                    // open a new one.
                    mHalfPlaySharePopupWindow = null;
                }
            });
        }
    }

    @Override
    public void hideShareDialog() {
        if (mHalfPlaySharePopupWindow != null) {
            mHalfPlaySharePopupWindow.dismiss();
        }
    }

    @Override
    public void destroy() {
    }
}
