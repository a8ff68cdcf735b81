/*
 * A horizontal row of a small spinner and a text. Each show method sets state, the spinner's
 * visibility and the text together, so state always matches what is shown. A new row starts in the
 * loading state.
 */
package com.letv.android.client.commonlib.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.letv.android.client.commonlib.R;

/**
 * The row under a list: "loading more", "no more", or "failed, tap to retry" (state tells which).
 */
public class ChannelListFootView extends LinearLayout {

    public enum State {
        LOADING, NO_MORE, ERROR
    }

    /**
     * Public and written only by the show methods.
     */
    public State state = State.LOADING;
    private final ProgressBar mProgress;
    private final TextView mText;

    public ChannelListFootView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // 12 dp in pixels; at density 2 this gives 24 px above and below and before the text.
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(0, pad, 0, pad);
        // List-type params, full width and content height, so the row keeps that size when a
        // ListView lays it out as a footer.
        setLayoutParams(new android.widget.AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        addView(mProgress);
        mText = new TextView(context);
        mText.setId(R.id.channel_list_foot_text);
        mText.setPadding(pad, 0, 0, 0);
        addView(mText);
        // Makes the LOADING default of state match the view.
        showLoading();
    }

    public void showLoading() {
        state = State.LOADING;
        mProgress.setVisibility(VISIBLE);
        mText.setText(R.string.channel_list_foot_loading);
    }

    public void showNoMore() {
        state = State.NO_MORE;
        mProgress.setVisibility(GONE);
        mText.setText(R.string.channel_list_foot_no_more);
    }

    /** "No more" with the caller's text (comment replies). */
    public void showNoMoreForReply(String text) {
        // Same state and spinner as showNoMore; only the text is the caller's.
        state = State.NO_MORE;
        mProgress.setVisibility(GONE);
        mText.setText(text);
    }

    public void showError() {
        state = State.ERROR;
        mProgress.setVisibility(GONE);
        mText.setText(R.string.channel_list_foot_error);
    }

    /**
     * Drops any click listener a caller set on the row.
     */
    public void destroy() {
        setOnClickListener(null);
    }
}
