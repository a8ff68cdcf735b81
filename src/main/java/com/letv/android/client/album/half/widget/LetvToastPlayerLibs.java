package com.letv.android.client.album.half.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.letv.core.utils.UIsUtils;

/** The player pages' toast: a message in a dark box in the middle, in red when it tells of an error. */
public class LetvToastPlayerLibs extends Toast {

    private final TextView mMsgView;
    private boolean mIsErr;

    public LetvToastPlayerLibs(Context context) {
        super(context);
        mMsgView = new TextView(context);
        mMsgView.setBackgroundColor(0xCC000000);
        int padding = UIsUtils.dipToPx(12);
        mMsgView.setPadding(padding, padding / 2, padding, padding / 2);
        setView(mMsgView);
        setGravity(Gravity.CENTER, 0, 0);
    }

    public void setErr(boolean isErr) {
        mIsErr = isErr;
    }

    public void setMsg(String msg) {
        mMsgView.setText(msg);
        mMsgView.setTextColor(mIsErr ? Color.RED : Color.WHITE);
    }
}
