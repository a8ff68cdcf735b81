/*
 * Two-button tip dialog in the xsw_dialog style. The constructor inflates the layout, keeps its
 * four text views and wires each button to dismiss the dialog and then call the matching callback
 * method. The setters change the title, the message, the OK text and colour, hide the cancel
 * button, and switch back-key and outside-touch closing on or off.
 */
package com.prirovel.xswsdk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.prirovel.xswsdk.R;

/**
 * Tip dialog with a title, a message, an OK button (enter) and a cancel button (cancel); both close it.
 */
public class XswCommonTipDialog extends Dialog {

    public interface CommonDialogCallback {
        void enter();

        void cancel();
    }

    private final TextView titleTv, contentTv, okBtn, cancelBtn;

    public XswCommonTipDialog(Context context, final CommonDialogCallback callback) {
        super(context, R.style.xsw_dialog);
        setContentView(R.layout.xsw_dialog_common_tip);
        titleTv = findViewById(R.id.xsw_dialog_title);
        contentTv = findViewById(R.id.xsw_dialog_content);
        okBtn = findViewById(R.id.xsw_dialog_ok);
        cancelBtn = findViewById(R.id.xsw_dialog_cancel);
        // The dialog is dismissed before the callback runs, so the callback always finds it
        // closed.
        okBtn.setOnClickListener(v -> {
            dismiss();
            callback.enter();
        });
        // Cancel mirrors OK: dismiss first, then callback.cancel().
        cancelBtn.setOnClickListener(v -> {
            dismiss();
            callback.cancel();
        });
    }

    public void setTitle(String title) {
        titleTv.setText(title);
    }

    public void setContent(String content) {
        contentTv.setText(content);
    }

    public void setButtonText(String text) {
        okBtn.setText(text);
    }

    /**
     * colorRes is a colour resource id, not a colour value; it is resolved against the dialog's
     * context.
     */
    public void setOkBtnColor(int colorRes) {
        okBtn.setTextColor(ContextCompat.getColor(getContext(), colorRes));
    }

    public void setCancelBtnVisible(boolean visible) {
        cancelBtn.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Turns closing by the back key and by an outside touch on or off together. Closing this way
     * calls neither callback method; only the two buttons reach the callback.
     */
    public void setOutsideDissmissEnable(boolean enable) {
        setCancelable(enable);
        setCanceledOnTouchOutside(enable);
    }
}
