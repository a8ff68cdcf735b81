/*
 * List view with the same pull-to-refresh wiring as the expandable variant. A PullToRefresh helper
 * built at construction receives this view as host and RefreshListener, and scroll callbacks keep
 * the first visible position for it. Down, move, up and cancel touches go to the helper before the
 * list, unless the move is mostly horizontal. disablePullToRefresh drops the helper, after which
 * each guarded method does nothing and touches reach only the list. The file also defines the
 * refresh listener contract used by both views and an adapter with empty defaults.
 */
package com.letv.android.client.commonlib.view.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;

import com.letv.core.bean.ChannelListBean;

public class PullToRefreshListView extends ListView implements AbsListView.OnScrollListener, PullToRefresh.RefreshListener {
    public static final int RATIO = 2;

    private OnRefreshListener refreshListener;

    private PullToRefresh mPullToRefresh;

    private int itemCount;

    private int firstItemIndex;

    private boolean showPull = true;

    /**
     * Not read by any method of this class.
     */
    private boolean showDrag = true;

    private float angleX;

    private float angleY;

    /**
     * Move steps flatter than this many degrees from horizontal bypass the helper; see
     * adjustAngle.
     */
    private static final double MIN_ANGLE = 30;

    /**
     * When true, detaching keeps the helper's resources instead of calling removeAll.
     */
    private boolean disableOnDetachedFromWindow = false;

    public PullToRefreshListView(Context context) {
        this(context, null);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Sets the helper's state field directly and redraws the header from it. There is no null
     * check, so this must not be called after disablePullToRefresh.
     */
    public void autoRefrech() {
        mPullToRefresh.state = 2;
        mPullToRefresh.changeHeaderViewByState();
    }

    private void init(Context context) {
        mPullToRefresh = new PullToRefresh(context, this, this);
        super.setOnScrollListener(this);
    }

    /**
     * After this call, touch handling, completion callbacks and header setters skip the helper,
     * and isHeadShow returns false.
     */
    public void disablePullToRefresh() {
        mPullToRefresh = null;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.firstItemIndex = firstVisibleItem;

    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Mostly horizontal moves go only to the list, bypassing the helper.
        if (adjustAngle(ev)) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (mPullToRefresh != null) {
                    mPullToRefresh.onTouchEvent(ev);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                callHeadMove(ev);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (mPullToRefresh != null) {
                    mPullToRefresh.onTouchEvent(ev);
                }
                break;
        }
        // Any exception thrown by the list's own touch handling is swallowed and reported as an
        // unhandled event.
        try {
            return super.onTouchEvent(ev);
        } catch (Exception ex) {
            return false;
        }
    }

    private boolean adjustAngle(MotionEvent event) {
        float y = event.getRawY();
        float x = event.getRawX();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            angleX = x;
            angleY = y;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Same per-step angle as the expandable view: 10 px across and 3 px down gives about
            // 16.7°, which bypasses the helper. A vertical step gives 90°, and no movement gives
            // NaN; neither bypasses.
            double angle = Math.atan(Math.abs(y - angleY) / Math.abs(x - angleX)) / Math.PI * 180.0;
            angleX = x;
            angleY = y;
            if (angle < MIN_ANGLE) {
                return true;
            }
        }
        return false;
    }

    private void callHeadMove(MotionEvent ev) {
        if ((mPullToRefresh != null)) {
            mPullToRefresh.setValue();
            mPullToRefresh.onTouchEvent(ev);
        }
    }

    public void setOnRefreshListener(OnRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public OnRefreshListener getRefreshListener() {
        return refreshListener;
    }

    /**
     * The listener is notified only while a helper exists, so after disablePullToRefresh it is
     * never called from here.
     */
    public void onRefreshComplete(boolean success) {
        if (mPullToRefresh != null) {
            mPullToRefresh.onRefreshComplete(success);
            if (refreshListener != null) {
                refreshListener.onRefreshComplete();
            }
        }
    }

    /**
     * Treats the refresh as successful.
     */
    public void onRefreshComplete() {
        onRefreshComplete(true);
    }

    public void reStoreStatus() {
        if ((mPullToRefresh != null)) {
            mPullToRefresh.reStoreStatus();
        }
    }

    public int getItemCount() {
        return itemCount;
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    @Override
    public int getFirstItemIndex() {
        return firstItemIndex;
    }

    /**
     * isneed is ignored; only the resource id is passed on.
     */
    public void setHeadRes(boolean isneed, int resid) {
        if ((mPullToRefresh != null)) {
            mPullToRefresh.setContainBg(resid);
        }
    }

    public boolean isHeadShow() {
        if ((mPullToRefresh != null))
            return mPullToRefresh.isHeadShow();
        return false;
    }

    public void setNeedLoadGif(boolean isneed) {
        if ((mPullToRefresh != null)) {
            mPullToRefresh.setNeedLoadGif(isneed);
        }
    }

    @Override
    public boolean isShowPull() {
        return showPull;
    }

    public void setShowPull(boolean showPull) {
        this.showPull = showPull;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Resources are kept when the helper is absent or setDisableOnDetachedFromWindow(true) was
        // called.
        if ((mPullToRefresh != null) && !disableOnDetachedFromWindow)
            mPullToRefresh.removeAll();
        super.onDetachedFromWindow();
    }

    public void setDisableOnDetachedFromWindow(boolean disableOnDetachedFromWindow) {
        this.disableOnDetachedFromWindow = disableOnDetachedFromWindow;
    }

    public void setLoadGifUrl(String url) {
        // Defaults hasInit to true.
        setLoadGifUrl(url, true);
    }

    public void setLoadGifUrl(String url, boolean hasInit) {
        if ((mPullToRefresh != null)) {
            mPullToRefresh.setLoadGifUrl(url, hasInit);
        }
    }

    public void setBackGroundColor(ChannelListBean.Channel bean) {
        if (mPullToRefresh != null)
            mPullToRefresh.setBackGroundColor(bean);
    }

    /**
     * Empty defaults for every callback except onRefresh, which subclasses must still implement.
     */
    public static abstract class SimpleOnRefreshListener implements OnRefreshListener {
        public void onLoad() {

        }

        public void onRefreshDone() {

        }

        public void onPulling() {

        }

        public void onRefreshComplete() {

        }
    }

    /**
     * Contract shared with the expandable view; of its callbacks, only onRefreshComplete is
     * invoked by the views here.
     */
    public interface OnRefreshListener {
        public void onRefresh();

        public void onLoad();

        public void onRefreshDone();

        public void onRefreshComplete();

        public void onPulling();
    }

}
