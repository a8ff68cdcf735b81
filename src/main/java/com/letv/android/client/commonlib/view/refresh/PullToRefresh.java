/*
 * Adds a pull-to-refresh header to a ListView and runs its touch state machine. The header is
 * measured before it is attached and hidden with a negative top padding equal to its height. The
 * host feeds touch events to onTouchEvent, which moves through DONE, PULL_To_REFRESH,
 * RELEASE_To_REFRESH and REFRESHING while the header padding follows half the drag.
 * onRefreshComplete later returns to DONE, either collapsing at once or animating through
 * HeadRelativeLayout, which then calls back onCompleteRefresh. RefreshListener supplies whether
 * pulling is enabled, the first item index and the refresh callbacks, and a background image can
 * be loaded with Glide while the header shows.
 */
package com.letv.android.client.commonlib.view.refresh;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.letv.android.client.commonlib.R;
import com.letv.android.client.commonlib.utils.EpisodeTitleUtils;
import com.letv.android.client.commonlib.view.LePullLoadingView;
import com.letv.core.bean.ChannelListBean;
import com.letv.core.db.PreferencesManager;
import com.letv.core.utils.LogInfo;
import com.letv.core.utils.UIsUtils;

public class PullToRefresh implements HeadRelativeLayout.OnAnimationEndListener {
    /**
     * A half drag of at least this height switches to release-to-refresh. While refreshing, the
     * header is left open by exactly this height.
     */
    private static final int LOADING_HEIGHT = UIsUtils.dipToPx(40);
    // 下拉刷新
    private static final int PULL_To_REFRESH = 1;
    // 释放刷新
    private static final int RELEASE_To_REFRESH = 0;
    // 正在刷新
    private static final int REFRESHING = 2;
    // 刷新完成
    private static final int DONE = 3;
    
    private HeadRelativeLayout mHeadLayout;

    private String imageUrl;
    private boolean isBack;

    private View mHeadView;
    
    private Context mContext;
    
    /**
     * Set once startY has been captured for the current gesture; cleared on up or cancel.
     */
    private boolean isRecored;
    
    private int startY;
    
    public int state;
    
    /**
     * Last state reported through onPulling, so onPulling notifies only when the state actually
     * changes. It is also set to REFRESHING and DONE.
     */
    public int toState;
    
    private LePullLoadingView mLoadingView;
    
    private long mLastRefreshingTime;
    
    private ListView mListView;
    
    private int mHeadHeight;
    
    private RefreshListener mListener;
    private boolean mShowDefaultLoading = true;
    private ImageView bgView;
    private boolean mNeedLoadGif;
    /**
     * Stops the background from being reloaded on every move event. It is reset when the
     * background is hidden.
     */
    private boolean mNeedReloadImage = true;
    private Handler mHandler = new Handler();
    
    public interface RefreshListener {
        boolean isShowPull();
        
        PullToRefreshListView.OnRefreshListener getRefreshListener();
        
        int getFirstItemIndex();
    }
    
    public PullToRefresh(Context context, ListView listview, RefreshListener listener) {
        this.mContext = context;
        this.mListView = listview;
        mListener = listener;
        init();
    }
    
    private void init() {
        mHeadView = LayoutInflater.from(mContext).inflate(R.layout.new_pull_to_refresh_header, null);
        mHeadLayout = (HeadRelativeLayout) mHeadView.findViewById(R.id.linearLayout_pull_container);
        mLoadingView = (LePullLoadingView) mHeadView.findViewById(R.id.new_pull_to_refresh_loading);
        bgView = (ImageView) mHeadView.findViewById(R.id.bg_image);
        // The background spans the smaller screen side minus 20dp, with height at 152/359 of that.
        // For example, width 700 gives 106400/359 = 296.
        int width = UIsUtils.getMinScreen() - UIsUtils.dipToPx(20);
        bgView.getLayoutParams().width = width;
        bgView.getLayoutParams().height = width * 152 / 359;
        mLoadingView.setVisibility(View.INVISIBLE);
        mLoadingView.setNeedDetached(false);
        mHeadView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        mHeadLayout.setOnAnimationEndListener(this);
        // Measuring before the header has a parent yields mHeadHeight, which both hiding and
        // padding math depend on.
        measureView(mHeadView);
        mHeadHeight = mHeadView.getMeasuredHeight();
        // A list tagged "home" gets a transparent 44dp header added before the refresh header.
        if (mListView.getTag() != null && TextUtils.equals(mListView.getTag().toString(), "home")) {
            View view = new View(mContext);
            view.setBackgroundColor(Color.TRANSPARENT);
            view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, UIsUtils.dipToPx(44)));
            mListView.addHeaderView(view);
        }
        // Negative padding of the full height pushes the header content out of sight above the
        // list.
        mHeadLayout.setPadding(0, -1 * mHeadHeight, 0, 0);
        mHeadView.invalidate();
        mListView.addHeaderView(mHeadView);
        state = DONE;
        toState = DONE;
    }

    
    /**
     * Width uses a zero-size spec from the layout width. Height is exact when positive, and
     * otherwise UNSPECIFIED so wrap-content reports its natural height.
     */
    private void measureView(View child) {
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, lp.width);
        int lpHeight = lp.height;
        int childHeightSpec;
        if (lpHeight > 0) {
            childHeightSpec = View.MeasureSpec.makeMeasureSpec(lpHeight, View.MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }
    
    public void onTouchEvent(MotionEvent event) {
        // When the listener disables pulling, the whole gesture is ignored and no state changes.
        if (!mListener.isShowPull()) {
            return;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The start point is only captured when the list is at its first item. Otherwise
                // the first qualifying move event captures it.
                if (mListener.getFirstItemIndex() == 0 && !isRecored) {
                    isRecored = true;
                    startY = (int) event.getY();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                int tempY = (int) event.getY();
                if (!isRecored && mListener.getFirstItemIndex() == 0) {
                    isRecored = true;
                    startY = tempY;
                }
                // While idle, moves under 10px from the start are ignored as jitter.
                if (state == DONE && Math.abs(startY - tempY) < 10) {
                    // 移动距离太小，忽略
                } else if (state != REFRESHING && isRecored && mListView.getFirstVisiblePosition() == 0) {
                    // The state checks below run one after another, so a state change made by one
                    // block is handled by the next in the same event. Dragging back below the
                    // threshold returns to pull, and at or above the start it returns to DONE.
                    if (state == RELEASE_To_REFRESH) {
                        mListView.setSelection(0);
                        if (((tempY - startY) / 2 < LOADING_HEIGHT) && (tempY - startY > 0)) {
                            state = PULL_To_REFRESH;
                            changeHeaderViewByState();
                        } else if (tempY - startY <= 0) {
                            state = DONE;
                            changeHeaderViewByState();
                        }
                    }
                    // 下拉刷新状态
                    if (state == PULL_To_REFRESH) {
                        mListView.setSelection(0);
                        // 可以松手去刷新了
                        if (((tempY - startY) / 2 >= LOADING_HEIGHT)) {
                            state = RELEASE_To_REFRESH;
                            isBack = true;
                            changeHeaderViewByState();
                        } else if (tempY - startY <= 0) {
                            // 一推到顶, 回到初始状态
                            state = DONE;
                            changeHeaderViewByState();
                        }
                    }
                    if (state == DONE) {
                        // Any downward move from idle begins a pull.
                        if (tempY - startY > 0) {
                            state = PULL_To_REFRESH;
                            changeHeaderViewByState();
                        }
                    }
                    if (state == PULL_To_REFRESH || state == RELEASE_To_REFRESH) {
                        // The header shows half the drag distance. Example: head height 200 and
                        // drag 160 give padding 80 - 200 = -120, so 80px are visible.
                        mHeadLayout.setPadding(0, ((tempY - startY) / 2) - mHeadHeight, 0, 0);
                        if(mShowDefaultLoading)
                            mLoadingView.pull((tempY - startY) / 2);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // On release, an unfinished pull collapses to DONE, while a pull past the
                // threshold starts REFRESHING and calls onRefresh.
                if (state != REFRESHING) {
                    // 拉刷新
                    if (state == PULL_To_REFRESH) {
                        state = DONE;
                        changeHeaderViewByState();
                    }
                    if (state == RELEASE_To_REFRESH) {
                        state = REFRESHING;
                        // 松手开始刷新
                        changeHeaderViewByState();
                        onRefresh();
                    }
                }
                // Gesture tracking is reset even while refreshing, so the next touch captures a
                // new start point.
                isRecored = false;
                isBack = false;
                break;
        }
    }

    public void changeHeaderViewByState() {
        changeHeaderViewByState(false);
    }
    
    /**
     * REFRESHING animates the header to LOADING_HEIGHT visible and records the start time. DONE
     * either animates closed and relies on the HeadRelativeLayout callback, or sets the padding at
     * once and calls onCompleteRefresh directly.
     */
    private void changeHeaderViewByState(boolean cancelOnAnimationEnd) {
        switch (state) {
            case RELEASE_To_REFRESH:
                if (mShowDefaultLoading) {
                    mLoadingView.setVisibility(View.VISIBLE);
                }
                onPulling();
                setBackground(true);
                break;
            case PULL_To_REFRESH:
                if (mShowDefaultLoading) {
                    mLoadingView.setVisibility(View.VISIBLE);
                }
                if (isBack) {
                    isBack = false;
                }
                onPulling();
                setBackground(true);
                break;
            case REFRESHING:
                if (mShowDefaultLoading)
                    mLoadingView.start();
                toState = REFRESHING;
                setBackground(true);
                mHeadLayout.setPaddingAndAnimator((LOADING_HEIGHT - mHeadHeight), true, false);
                mLastRefreshingTime = System.currentTimeMillis();
                break;
            case DONE:
                // The same flag chooses both animation and callback, so an animated collapse
                // always ends in onCompleteRefresh through HeadRelativeLayout.
                mHeadLayout.setPaddingAndAnimator(-1 * mHeadHeight, cancelOnAnimationEnd, cancelOnAnimationEnd);
                if (!cancelOnAnimationEnd) {
                    onCompleteRefresh();
                }
                break;
        }
    }
    
    /*
     * 动画结束刷新结束后的回调---复原一切
     */
    @Override
    public void onCompleteRefresh() {
        LogInfo.log("zhaoxiang", "------onCompleteRefresh");
        // Resets the header to hidden, clears the background, stops the loading view and notifies
        // onRefreshDone. It runs either directly or when the collapse animation ends.
        mHeadLayout.setPadding(0, -1 * mHeadHeight, 0, 0);
        setBackground(false);
        mLoadingView.stop();
        toState = DONE;
        if (mListener.getRefreshListener() != null) {
            mListener.getRefreshListener().onRefreshDone();
        }
    }
    
    private void onRefresh() {
        if (mListener.getRefreshListener() != null) {
            mListener.getRefreshListener().onRefresh();
        }
    }
    
    /**
     * 下拉中
     */
    private void onPulling() {
        // Suppresses repeated onPulling calls while the state has not changed since the last
        // report.
        if (state == toState) {
            return;
        }
        toState = state;
        if (mListener.getRefreshListener() != null) {
            mListener.getRefreshListener().onPulling();
        }
    }
    
    /**
     * 刷新完成
     * 
     * @param cancelOnAnimationEnd
     *            如果为true,就以动画收起头部并在动画结束时回调;否则立即复原
     */
    public void onRefreshComplete(final boolean cancelOnAnimationEnd) {
        // Nothing to do when already idle, so no collapse is scheduled twice.
        if (state == DONE) {
            return;
        }
        // Drops any pending completion so only the latest request runs.
        mHandler.removeCallbacksAndMessages(null);
        long curTime = System.currentTimeMillis();
        long delayTime = curTime - mLastRefreshingTime;
        mHandler.postDelayed(new Runnable() {
            public void run() {
                // 设置刷新结束状态
                state = DONE;
                changeHeaderViewByState(cancelOnAnimationEnd);
            }
        }, delayTime >= 300 ? 0 : 300);
    }
    
    /**
     * Used outside an active refresh to put the header back hidden at once.
     */
    public void reStoreStatus() {
        // 恢复paddingTop，状态
        if (state != REFRESHING) {
            onRefreshComplete(false);
        }
    }
    
    public void setContainBg(int color) {
        mHeadLayout.setBackgroundColor(color);
    }
    
    public boolean isHeadShow() {
        // The header counts as shown whenever its root view's top padding is not exactly the
        // negative head height.
        return !(mHeadView.getPaddingTop() == -mHeadHeight);
    }
    
    /**
     * Stops loading, drops the padding animator and its listener, empties the header layout and
     * clears pending completions.
     */
    public void removeAll() {
        mLoadingView.stop();
        mHeadLayout.removeAnimator();
        mHeadLayout.removeAllViews();
        mHandler.removeCallbacksAndMessages(null);
    }
    
    /**
     * Enabling takes the image URL from preferences; disabling clears the shown image but keeps
     * the old URL.
     */
    public void setNeedLoadGif(boolean needLoad) {
        mNeedLoadGif = needLoad;
        if(needLoad)
            imageUrl = PreferencesManager.getInstance().getPagecardGif();
        else
            bgView.setImageDrawable(null);
    }
    
    public void setLoadGifUrl(String url) {
        setLoadGifUrl(url, true);
    }
    
    /**
     * 设置背景色
     *
     * @param channel
     */
    public void setBackGroundColor(ChannelListBean.Channel channel) {
        if (channel != null && channel.channelTheme != null) {
            int color = EpisodeTitleUtils.getIntColor(channel.channelTheme.refreshBackColorValue);
            // A result of -100 clears the background instead of applying a color.
            if (color != -100) {
                mHeadLayout.setBackgroundColor(color);
            } else {
                mHeadLayout.setBackground(null);
            }
        }
    }
    
    /**
     * Turns the background image on. An empty URL keeps the previous one, and the flag chooses
     * whether the default loading view is used.
     */
    public void setLoadGifUrl(String url, boolean showDefaultLoading) {
        mNeedLoadGif = true;
        mShowDefaultLoading = showDefaultLoading;
        if(!TextUtils.isEmpty(url))
            imageUrl = url;
    }
    
    /**
     * Loads the image once per showing and only when background loading is enabled and a URL
     * exists. A ".gif" URL is loaded as an animated GIF, and the DATA disk cache stores the
     * fetched source. Hiding clears the image and allows the next showing to load it again.
     */
    private void setBackground(boolean show) {
        if (!mNeedLoadGif) {
            return;
        }
        if(show && !TextUtils.isEmpty(imageUrl)){
            if(!mNeedReloadImage){
                return;
            }
            mNeedReloadImage = false;
            bgView.setVisibility(View.VISIBLE);
            //加载GIF
            if(!TextUtils.isEmpty(imageUrl)){
			    if (imageUrl.endsWith(".gif")) {
		    	Glide.with(mContext).asGif().load(imageUrl).diskCacheStrategy(DiskCacheStrategy.DATA).into(bgView);
		    } else {
		    	Glide.with(mContext).load(imageUrl).diskCacheStrategy(DiskCacheStrategy.DATA).into(bgView);
		    }
            }
        }else{
            bgView.setImageDrawable(null);
            mNeedReloadImage = true;
        }
    }
    
    public void setValue() {
        
    }
}
