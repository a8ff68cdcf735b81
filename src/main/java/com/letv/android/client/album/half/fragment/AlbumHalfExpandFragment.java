package com.letv.android.client.album.half.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.letv.android.client.album.half.widget.SlidingContentHelpInterface;
import com.letv.core.bean.AlbumPageCard;

/**
 * The panel the half page opens over its cards (a card's full list, the introduction, an error):
 * a title bar over the content a card hands to {@link #open}. It is open while it is shown.
 */
public class AlbumHalfExpandFragment extends Fragment {

    /** Told once the panel's view exists, so a card can fill it. */
    public interface OnFragmentStateListener {
        void onHasInit();
    }

    /** The panel's frame; the scrolling content reports its borders to it. */
    public static class SlidingLayout extends LinearLayout implements SlidingContentHelpInterface.OnContentBorderListener {
        public SlidingLayout(Context context) {
            super(context);
            setOrientation(VERTICAL);
        }

        @Override
        public void onContentActionUp() {
        }

        @Override
        public void onContentReachTop() {
        }

        @Override
        public void onContentReachBottom() {
        }
    }

    private boolean mIsOpen;
    private SlidingLayout mSlidingLayout;
    private TextView mTitleView;
    private FrameLayout mContentFrame;
    private OnFragmentStateListener mPendingListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mSlidingLayout = new SlidingLayout(inflater.getContext());
        mTitleView = new TextView(inflater.getContext());
        mContentFrame = new FrameLayout(inflater.getContext());
        mSlidingLayout.addView(mTitleView);
        mSlidingLayout.addView(mContentFrame, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mSlidingLayout.setVisibility(mIsOpen ? View.VISIBLE : View.GONE);
        return mSlidingLayout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mPendingListener != null) {
            OnFragmentStateListener listener = mPendingListener;
            mPendingListener = null;
            listener.onHasInit();
        }
    }

    /** Runs the listener once the panel's view exists (now, if it does). */
    public void whenInit(OnFragmentStateListener listener) {
        if (mSlidingLayout != null) {
            listener.onHasInit();
        } else {
            mPendingListener = listener;
        }
    }

    public SlidingLayout getSlidingLayout() {
        return mSlidingLayout;
    }

    /** Shows the content with its title in the panel and opens it. */
    public void open(View content, AlbumPageCard pageCard, String title, String subTitle) {
        if (mContentFrame == null || content == null) {
            return;
        }
        mContentFrame.removeAllViews();
        if (content.getParent() instanceof ViewGroup) {
            ((ViewGroup) content.getParent()).removeView(content);
        }
        mContentFrame.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mTitleView.setText(title);
        setOpen(true);
    }

    /** The panel's title, for content that keeps it current (a comment detail's reply count). */
    public TextView getTitleView() {
        return mTitleView;
    }

    public View getContent() {
        return mContentFrame == null || mContentFrame.getChildCount() == 0 ? null : mContentFrame.getChildAt(0);
    }

    public boolean isOpen() {
        return mIsOpen;
    }

    public void setOpen(boolean open) {
        mIsOpen = open;
        if (mSlidingLayout != null) {
            mSlidingLayout.setVisibility(open ? View.VISIBLE : View.GONE);
        }
    }
}
