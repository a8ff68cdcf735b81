/*
 * Expandable list that drives a pull-to-refresh header through a PullToRefresh helper, passing
 * itself to the helper as both the host view and its RefreshListener. It registers itself as its
 * own scroll listener so it can report the first visible position back to the helper. Down, move,
 * up and cancel touches go to the helper before the list handles them, except mostly horizontal
 * moves, which go to the list alone. Refresh completion reaches the helper first and then an
 * optional listener, and detaching from the window clears the helper's resources.
 */
package com.letv.android.client.commonlib.view.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

import com.letv.core.bean.ChannelListBean;
import com.letv.core.utils.LogInfo;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class PullToRefreshExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener,
        PullToRefresh.RefreshListener {

    /**
     * Notified only from onRefreshComplete(boolean), and only while the helper is non-null.
     */
    private PullToRefreshListView.OnRefreshListener refreshListener;
    private PullToRefresh mPullToRefresh;
    private int startY;
    private Context mContext;
    private int firstItemIndex;

    private int itemCount;
    private boolean showPull = true;

    /**
     * Raw screen position of the previous down or move event; adjustAngle measures each move step
     * against it.
     */
    private float angleX;

    private float angleY;

    private double angle;

    /**
     * Degrees from horizontal below which a move counts as sideways and is not passed to the
     * helper.
     */
    private static final double MIN_ANGLE = 30;

    public PullToRefreshExpandableListView(Context context) {
        this(context, null);
    }

    public PullToRefreshExpandableListView(Context context, AttributeSet attrs) {
        // The theme's default expandable-list style attribute is applied.
        this(context, attrs, android.R.attr.expandableListViewStyle);
    }

    public PullToRefreshExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;
        mPullToRefresh = new PullToRefresh(mContext, this, this);
        // Registering itself keeps firstItemIndex current; if another scroll listener replaces
        // this one, getFirstItemIndex reports a stale position.
        super.setOnScrollListener(this);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.firstItemIndex = firstVisibleItem;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A sideways move skips the helper entirely, so a horizontal swipe never moves the refresh
        // header.
        if (adjustAngle(event)) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            startY = (int) event.getY();
            if (mPullToRefresh != null) {
                mPullToRefresh.onTouchEvent(event);
            }
            break;

        case MotionEvent.ACTION_MOVE:
            callHeadMove(event);
            break;
        case MotionEvent.ACTION_CANCEL:
        case MotionEvent.ACTION_UP:
            if (mPullToRefresh != null) {
                mPullToRefresh.onTouchEvent(event);
            }
            break;
        }
        return super.onTouchEvent(event);
    }

    private boolean adjustAngle(MotionEvent event) {
        float y = event.getRawY();
        float x = event.getRawX();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            angleX = x;
            angleY = y;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Angle of this step from horizontal, from 0 to 90 degrees. Example: 10 px across and
            // 3 px down gives atan(0.3) ≈ 16.7°, under 30, so the move bypasses the helper. A
            // purely vertical step divides by zero in float, giving infinity and 90°. A step with
            // no movement gives NaN, which fails the comparison, so neither case bypasses the
            // helper.
            angle = Math.atan(Math.abs(y - angleY) / Math.abs(x - angleX)) / Math.PI * 180.0;
            // The reference point advances on every move, so the angle describes each step rather
            // than the whole gesture since the down event.
            angleX = x;
            angleY = y;
            if (angle < MIN_ANGLE) {
                return true;
            }
        }
        return false;
    }

    private void callHeadMove(MotionEvent event) {
        if (mPullToRefresh != null) {
            mPullToRefresh.setValue();
            mPullToRefresh.onTouchEvent(event);
        }
    }

    public void setOnRefreshListener(PullToRefreshListView.OnRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public PullToRefreshListView.OnRefreshListener getRefreshListener() {
        return refreshListener;
    }

    /**
     * The helper is told first; when there is no helper, the listener is not notified either.
     */
    public void onRefreshComplete(boolean success) {
        if (mPullToRefresh != null) {
            mPullToRefresh.onRefreshComplete(success);
            if (refreshListener != null) {
                refreshListener.onRefreshComplete();
            }
        }
    }

    public void reStoreStatus() {
        if (mPullToRefresh != null) {
            mPullToRefresh.reStoreStatus();
        }
    }

    public int getItemCount() {
        return itemCount;
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    /**
     * Implemented for the helper: the first visible flat position last reported to onScroll, or 0
     * before any scroll callback.
     */
    @Override
    public int getFirstItemIndex() {
        return firstItemIndex;
    }

    /**
     * isneed is ignored; only the resource id reaches the helper.
     */
    public void setHeadRes(boolean isneed, int resid) {
        if (mPullToRefresh != null) {
            mPullToRefresh.setContainBg(resid);
        }
    }

    public boolean isHeadShow() {
        if (mPullToRefresh != null)
            return mPullToRefresh.isHeadShow();
        return false;
    }

    public void setNeedLoadGif(boolean isneed) {
        if (mPullToRefresh != null) {
            mPullToRefresh.setNeedLoadGif(isneed);
        }
    }

    /**
     * Read by the helper; true by default and changed only through setShowPull.
     */
    @Override
    public boolean isShowPull() {
        return showPull;
    }

    public void setShowPull(boolean showPull) {
        this.showPull = showPull;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Helper resources are cleared before the list itself detaches.
        if (mPullToRefresh != null)
            mPullToRefresh.removeAll();
        super.onDetachedFromWindow();
    }

    public void setLoadGifUrl(String url) {
        if (mPullToRefresh != null) {
            mPullToRefresh.setLoadGifUrl(url);
        }
    }

    public void setBackGroundColor(ChannelListBean.Channel bean) {
        if (mPullToRefresh != null)
            mPullToRefresh.setBackGroundColor(bean);
    }

    /**
     * Returns this view itself; there is no separate inner list.
     */
    public ExpandableListView getRefreshableView() {
        return this;
    }

    /**
     * Clears the scroll listener, which also stops firstItemIndex updates, then reflectively
     * removes the accessibility scroll callback and nulls its field.
     */
    public void fixLeak() {
        this.setOnScrollListener(null);

        // Walk up the class hierarchy until the accessibility callback can be removed via reflection
        Class<?> listClass = getClass();
        // Starts at the runtime class and climbs toward Object, because the method and field are
        // declared on a framework superclass.
        while (listClass != Object.class) {
            try {
                Method removeCallback = listClass.getDeclaredMethod("removeSendViewScrolledAccessibilityEventCallback");
                removeCallback.setAccessible(true);
                removeCallback.invoke(this);

                // The field is looked up on the same class as the method. If the method has
                // already run and this lookup fails, the catch still moves on to the superclass.
                Field sendViewScrolledAccessibilityEvent = listClass
                        .getDeclaredField("mSendViewScrolledAccessibilityEvent");
                sendViewScrolledAccessibilityEvent.setAccessible(true);
                sendViewScrolledAccessibilityEvent.set(this, null);
                LogInfo.log("zhuqiao", "removeSendViewScrolledAccessibilityEventCallback");
                // Stops at the first class where both the call and the field reset succeed. If no
                // class has them, the loop ends at Object after printing each failure's stack
                // trace.
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
            listClass = listClass.getSuperclass();
        }
    }
}
