/*
 * Decides, from raw touch events and list scroll callbacks, when a top navigation bar over a
 * ListView should collapse or reappear. dispatchTouchEvent records where a gesture starts and
 * judges it when the finger is released. onScroll and onScrollStateChanged check again as the list
 * moves and settles. The shown or collapsed state and an animation flag are static, so every
 * instance shares them, and resetNavigationStatus resets them for all instances. Showing is
 * requested only when needDoEvent confirms that a listener is set and the list sits at its top.
 */
package com.letv.android.client.commonlib.utils;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.letv.core.utils.UIsUtils;

public class HomeListViewHelper {
    private static boolean sNavagationShow = true;
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private ListView mListView;
    private INavigationAnimatorListener mListener;
    /**
     * Set when the finger is released lower than it started while the bar is collapsed, so
     * onScroll can still show the bar once the list reaches its top; cleared when scrolling goes
     * idle.
     */
    private boolean mIsUpScroll;
    /**
     * 10 dp in pixels, used both as the minimum upward travel that hides the bar and as the
     * tolerance for the first row's top offset in needDoEvent.
     */
    private int mTopHeadHeight = UIsUtils.dipToPx(10);
    private float mStartY = 0;
    private float mStartX = 0;
    private static boolean sHasStartAnima;

    public HomeListViewHelper(ListView lv) {
        mListView = lv;
    }

    /**
     * 设置滑动过程中导航栏收到收起的动画监听
     *
     * @param listener
     */
    public void setNavAnimatorListener(INavigationAnimatorListener listener) {
        mListener = listener;
    }

    /**
     * 由外部调用，处理触屏事件
     *
     * @param event
     */
    public void dispatchTouchEvent(MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mStartY = event.getY();
                mStartX = event.getX();
                break;
            case MotionEvent.ACTION_UP:
                // A gesture is judged only on release and only when a listener is set; a sideways
                // swipe such as 100 px across and 40 px down (100 > 2 × 40) leaves the switch
                // early without resetting the start point.
                if (mListener != null) {
                    // 防止手势往左右滑动的时候，也进行动画展示
                    if (Math.abs(event.getX() - mStartX) > Math.abs((event
                            .getY() - mStartY) * 2))
                        break;
                    float currentY = event.getY();
                    // 1、导航栏未收起时，判断向上滑动时，收起导航栏
                    // 2、导航栏已经收起时，判断必须把列表按到最上端时，才展现
                    if (sNavagationShow && currentY - mStartY < -mTopHeadHeight) {
                        // Hiding needs upward travel beyond mTopHeadHeight: at a density where 10
                        // dp is 30 px, a finger moving from y 500 to 480 (−20) does nothing, while
                        // 500 to 460 (−40) collapses the bar.
                        navAnimate(false);
                    } else if (!sNavagationShow && currentY > mStartY) {
                        // Any downward travel while collapsed marks the list as heading for its
                        // top; the bar is shown right away only if the list is already there.
                        mIsUpScroll = true;
                        if (needDoEvent()) {
                            navAnimate(true);
                        }
                    }

                    mStartX = mStartY = 0;
                }
                break;
        }
    }

    public void onScroll(int firstVisibleItem) {
        // Position 0 and the header count both count as the top, since header views take the
        // leading positions.
        if (firstVisibleItem == 0
                || firstVisibleItem == mListView.getHeaderViewsCount()) {
            if (mIsUpScroll && !sNavagationShow && needDoEvent()) {
                navAnimate(true);
            }
        }
    }

    public void onScrollStateChanged(int scrollState) {
        // 停止滚动时，导航栏展现
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            // Clearing the flag means a later onScroll at the top will not show the bar until
            // another downward release sets it again.
            mIsUpScroll = false;
            if (needDoEvent()) {
                navAnimate(true);
            }
        }
    }

    public void resetNavigationStatus() {
        sNavagationShow = true;
        sHasStartAnima = false;
    }

    public void clear() {
        if (mHandler != null) {
            // Drops every pending callback and message on the main-thread handler; call this when
            // the owning screen goes away.
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 获取顶部导航的实际高度
     *
     * @return
     */
    public int getNavHeight() {
        // 88 dp while shown and 44 dp while collapsed, converted to pixels on each call.
        return (UIsUtils.dipToPx(sNavagationShow ? 88 : 44));
    }

    private void navAnimate(boolean isShow) {
    }

    // 列表处于顶部时才需要处理导航栏动画
    private boolean needDoEvent() {
        if (mListener == null) return false;
        if (mListView == null) return false;
        // The top means the first visible position is 0 or the first non-header row, and that
        // row's top edge lies within mTopHeadHeight of the list's top; with a 30 px limit, a first
        // row at −40 px fails.
        int firstVisibleItemPosition = mListView.getFirstVisiblePosition();
        if (firstVisibleItemPosition == 0
                || firstVisibleItemPosition == mListView.getHeaderViewsCount()) {
            View child = mListView.getChildAt(0);
            if (child != null && Math.abs(child.getTop()) < mTopHeadHeight)
                return true;
        }
        return false;
    }

    public interface INavigationAnimatorListener {
        void onNavShowAnimator(boolean isShow);
    }
}
