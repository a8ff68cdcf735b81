/*
 * A plain Dialog whose content is built in code: two centred text rows stacked on a white sheet,
 * pinned to the bottom of the window at full width. The save row takes a bitmap of the given view,
 * writes it through PicUtil.saveBitmap, shows a toast with the result and then closes. The cancel
 * row only closes. The activity is used only as the toast's context, with the dialog's own context
 * as the fallback when it is null.
 */
package com.jaldavan.home.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.letv.android.client.tools.util.PicUtil;
import com.letv.core.utils.ToastUtils;

import java.io.File;

/**
 * Bottom sheet offered on a long press of an opened picture: "save picture" writes what the view
 * shows to the Pictures folder, "cancel" closes the sheet.
 */
public class SavePicBottomDIalog extends Dialog {
    private final Activity mActivity;
    private final View mPicView;

    public SavePicBottomDIalog(Context context, Activity activity, View picView) {
        super(context);
        mActivity = activity;
        mPicView = picView;
        // The title feature has to be requested before setContentView below, or the request
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout sheet = new LinearLayout(context);
        sheet.setOrientation(LinearLayout.VERTICAL);
        sheet.setBackgroundColor(Color.WHITE);
        TextView save = row(context, "保存图片");
        save.setOnClickListener(v -> {
            savePicture();
            dismiss();
        });
        TextView cancel = row(context, "取消");
        cancel.setOnClickListener(v -> dismiss());
        sheet.addView(save);
        sheet.addView(cancel);
        setContentView(sheet);
        // The window layout is applied after setContentView; full width with bottom gravity makes
        // the two rows span the bottom edge of the screen.
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        }
    }

    private static TextView row(Context context, String text) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        // 14dp of padding on every side, for example 42px at density 3.0.
        int pad = (int) (context.getResources().getDisplayMetrics().density * 14);
        tv.setPadding(pad, pad, pad, pad);
        return tv;
    }

    private void savePicture() {
        Bitmap bitmap = null;
        // The ImageView's own bitmap is preferred, which keeps the picture's resolution instead of
        // the view's on-screen size.
        if (mPicView instanceof ImageView) {
            Drawable d = ((ImageView) mPicView).getDrawable();
            if (d instanceof BitmapDrawable) {
                bitmap = ((BitmapDrawable) d).getBitmap();
            }
        }
        // Otherwise the view is drawn into a new bitmap of its laid-out size; a view that has no
        // width or height yet leaves bitmap null.
        if (bitmap == null && mPicView != null && mPicView.getWidth() > 0 && mPicView.getHeight() > 0) {
            bitmap = Bitmap.createBitmap(mPicView.getWidth(), mPicView.getHeight(), Bitmap.Config.ARGB_8888);
            mPicView.draw(new Canvas(bitmap));
        }
        // The name includes the current time in milliseconds, so repeated saves get different
        // names; the toast reports failure when saveBitmap returns null.
        File file = PicUtil.saveBitmap(bitmap, "friends_" + System.currentTimeMillis());
        ToastUtils.showToast(mActivity != null ? mActivity : getContext(), file != null ? "图片已保存" : "保存失败");
    }
}
