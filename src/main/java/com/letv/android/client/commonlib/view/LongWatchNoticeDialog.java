/*
 * Shows a one-button notice about long viewing through a single static dialog instance. show()
 * builds a fresh dialog on every call, replacing the stored reference, and passes each dismissal
 * on to the caller's callback. dismissDialog() closes whichever instance is stored. onDestory()
 * also clears the reference, so the dialog and its Context are no longer held.
 */
package com.letv.android.client.commonlib.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.letv.android.client.commonlib.R;
import com.letv.core.utils.StatisticsUtils;
import com.letv.core.utils.TipUtils;
import com.letv.datastatistics.constant.PageIdConstant;

public class LongWatchNoticeDialog extends Dialog {

    /**
     * Only the dialog from the latest show() call is kept, so an earlier one still on screen can
     * no longer be reached through dismissDialog().
     */
    private static LongWatchNoticeDialog dialog;
    private Context mContext;

    public LongWatchNoticeDialog(Context context, int theme) {
        super(context, theme);
        this.mContext = context;
        initView();
    }

    public static void show(final DismissCallBack callBack, Context context) {
        dialog = new LongWatchNoticeDialog(context, R.style.first_push_style);
        // Fires on any dismissal, whether from the button, from dismissDialog() or from a back-key
        // cancel, so the callback runs once for each close.
        dialog.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (callBack != null) {
                    callBack.dimiss();
                }
            }
        });
        // Failures from show() are printed and not rethrown, which leaves the dialog unshown and
        // the callback uncalled.
        try {
            dialog.show();
        } catch (Exception e) {
			e.printStackTrace();
        }
    }

    public static void dismissDialog() {
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
			e.printStackTrace();
        }
    }

    public static void onDestory() {
        dismissDialog();
        dialog = null;
    }

    public interface DismissCallBack {
        public void dimiss();
    }

    private void initView() {
        // Only outside taps are blocked; the dialog stays cancelable, so the back key can still
        // close it.
        setCanceledOnTouchOutside(false);
        View view = View.inflate(getContext(), R.layout.layout_long_watch, null);
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView iknow = (TextView) view.findViewById(R.id.textView_i_know);
        // 长时间观看提示语
        TextView tipTV = (TextView) view.findViewById(R.id.long_watch_tip);
        tipTV.setText(TipUtils.getTipMessage("100080", R.string.long_watch_tip));
        
        
        iknow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first runs the dismiss listener and the caller's callback, and only
                // then is the click reported to statistics.
                dismiss();
                StatisticsUtils.statisticsActionInfo(mContext, PageIdConstant.fullPlayPage, "0", "c686", null, 1, null);
            }
        });
    }

}
