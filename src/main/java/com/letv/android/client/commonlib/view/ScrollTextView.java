package com.letv.android.client.commonlib.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The player's title line: a long title scrolls (marquee) in full screen and is cut with "…" in
 * the half screen. The carrier badge (unicom view) shows beside it while the title is set.
 */
public class ScrollTextView extends AppCompatTextView {

    private LinearLayout mUnicomView;
    private boolean mFullScreen;

    public ScrollTextView(Context context) {
        super(context);
        init();
    }

    public ScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setSingleLine(true);
        setMarqueeRepeatLimit(-1);
        applyScroll();
    }

    public void setUnicomView(LinearLayout unicomView) {
        mUnicomView = unicomView;
    }

    public void setData(String title) {
        setText(title);
        if (mUnicomView != null) {
            mUnicomView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : mUnicomView.getVisibility());
        }
        applyScroll();
    }

    /** Full screen scrolls the title, half screen stops it. */
    public void screenStateChanged(boolean full) {
        mFullScreen = full;
        applyScroll();
    }

    /** Stops the scrolling. */
    public void cancel() {
        setEllipsize(TextUtils.TruncateAt.END);
        setSelected(false);
    }

    private void applyScroll() {
        if (mFullScreen) {
            setEllipsize(TextUtils.TruncateAt.MARQUEE);
            setSelected(true);
        } else {
            cancel();
        }
    }
}
