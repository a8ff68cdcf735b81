package com.letv.android.client.commonlib.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.letv.android.client.commonlib.R;

/**
 * A page with its states: the content, a loading spinner, a network error and a data error.
 * Screens wrap their layout in it (createPage), call loading() before a request and finish(),
 * netError() or dataError() after it; tapping an error page asks the RefreshData to load again.
 */
public class PublicLoadLayout extends RelativeLayout {

    /** Loads the page's data again (tap on an error page). */
    public interface RefreshData {
        void refreshData();
    }

    private View mContentView;
    private final LinearLayout mLoadingView;
    private final TextView mErrorView;
    private RefreshData mRefreshData;
    private boolean mFullScreen;

    public PublicLoadLayout(Context context) {
        this(context, null);
    }

    /** From a layout file: the children written there are the content, the state pages go over them. */
    public PublicLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLoadingView = new LinearLayout(context);
        mLoadingView.setId(R.id.public_load_loading);
        mLoadingView.setGravity(Gravity.CENTER);
        mLoadingView.setOrientation(LinearLayout.VERTICAL);
        mLoadingView.addView(new ProgressBar(context));
        TextView loadingText = new TextView(context);
        loadingText.setText(R.string.public_load_loading);
        mLoadingView.addView(loadingText);
        mLoadingView.setVisibility(GONE);
        mLoadingView.setClickable(true);

        mErrorView = new TextView(context);
        mErrorView.setId(R.id.public_load_error);
        mErrorView.setGravity(Gravity.CENTER);
        mErrorView.setVisibility(GONE);
        mErrorView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRefreshData != null) {
                    loading(false);
                    mRefreshData.refreshData();
                }
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (mLoadingView.getParent() == null) {
            LayoutParams stateParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            addView(mLoadingView, stateParams);
            addView(mErrorView, new LayoutParams(stateParams));
        }
    }

    public static PublicLoadLayout createPage(Context context, int layoutId) {
        return createPage(context, layoutId, false, 0);
    }

    public static PublicLoadLayout createPage(Context context, int layoutId, boolean fullScreen) {
        return createPage(context, layoutId, fullScreen, 0);
    }

    /**
     * @param fullScreen the state pages cover the whole page (true) or sit over the content only
     * @param bgColorRes colour resource of the page background; 0 keeps it transparent
     */
    public static PublicLoadLayout createPage(Context context, int layoutId, boolean fullScreen, int bgColorRes) {
        PublicLoadLayout layout = new PublicLoadLayout(context);
        View content = LayoutInflater.from(context).inflate(layoutId, layout, false);
        layout.init(content, fullScreen, bgColorRes);
        return layout;
    }

    public static PublicLoadLayout createPage(Context context, View contentView) {
        PublicLoadLayout layout = new PublicLoadLayout(context);
        layout.init(contentView, false, 0);
        return layout;
    }

    private void init(View content, boolean fullScreen, int bgColorRes) {
        mFullScreen = fullScreen;
        mContentView = content;
        if (bgColorRes != 0) {
            setBackgroundColor(getResources().getColor(bgColorRes));
        }
        if (content != null) {
            ViewGroup.LayoutParams lp = content.getLayoutParams();
            if (lp == null) {
                lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            }
            if (content.getParent() instanceof ViewGroup) {
                ((ViewGroup) content.getParent()).removeView(content);
            }
            addView(content, lp);
        }
        LayoutParams stateParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(mLoadingView, stateParams);
        addView(mErrorView, new LayoutParams(stateParams));
    }

    public View getContentView() {
        return mContentView;
    }

    public void setRefreshData(RefreshData refreshData) {
        mRefreshData = refreshData;
    }

    /**
     * Shows the spinner over the page.
     *
     * @param keepContent true leaves the content visible under the spinner
     */
    public void loading(boolean keepContent) {
        mErrorView.setVisibility(GONE);
        mLoadingView.setBackgroundColor(keepContent || (!mFullScreen && mContentView != null) ? Color.TRANSPARENT : Color.WHITE);
        mLoadingView.setVisibility(VISIBLE);
        mLoadingView.bringToFront();
        setContentVisible(keepContent);
    }

    /** The data came: shows the content and hides every state page. */
    public void finish() {
        mLoadingView.setVisibility(GONE);
        mErrorView.setVisibility(GONE);
        setContentVisible(true);
    }

    /**
     * No network.
     *
     * @param keepContent true leaves the content visible under the message
     */
    public void netError(boolean keepContent) {
        showError(R.string.public_load_net_error, keepContent);
    }

    /** The server's answer was unusable. */
    public void dataError(boolean keepContent) {
        showError(R.string.public_load_data_error, keepContent);
    }


    private void showError(int textRes, boolean keepContent) {
        mLoadingView.setVisibility(GONE);
        mErrorView.setText(textRes);
        mErrorView.setBackgroundColor(keepContent ? Color.TRANSPARENT : Color.WHITE);
        mErrorView.setVisibility(VISIBLE);
        mErrorView.bringToFront();
        setContentVisible(keepContent);
    }

    private void setContentVisible(boolean visible) {
        if (mContentView != null) {
            mContentView.setVisibility(visible ? VISIBLE : GONE);
        }
    }
}
