/*
 * Vertical snapping for a feed where one item fills the screen. The first visible item is snapped
 * so its top meets the list's top padding, or the next item is snapped once less than half of the
 * first remains. findSnapView picks the target through findStartView, and
 * calculateDistanceToFinalSnap gives the vertical offset to scroll. onFling claims every fling, so
 * RecyclerView starts no fling of its own. All measurements share one lazily created vertical
 * OrientationHelper.
 */
package com.dorteto.shortvideo.view;

import android.graphics.PointF;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import com.letv.android.client.tools.util.LogUtil;

/**
 * 用于向子视图对齐,屏幕可视区域只有一个Item
 */
public class FeedSnapHelper extends SnapHelper {

    private static final String TAG = "SnapHelper";

    /**
     * Scroll speed is 40 ms per inch. calculateSpeedPerPixel divides it by densityDpi, e.g. 40 /
     * 480 dpi ≈ 0.083 ms per pixel.
     */
    private static final float MILLISECONDS_PER_INCH = 40f;

    private static final float INVALID_DISTANCE = 1f;

    private OrientationHelper mVerticalHelper;

    private RecyclerView mRecyclerView;

    @Override
    public void attachToRecyclerView(RecyclerView recyclerView) throws IllegalStateException {
        LogUtil.d(TAG,"attachToRecyclerView...");
        // Stored before calling super, because the snap scroller takes its context and layout
        // manager from this field.
        mRecyclerView = recyclerView;
        super.attachToRecyclerView(recyclerView);
    }

    // 计算最终停靠的view 与 recyclerView 的 start 的距离
    @Override
    public int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager layoutManager, View targetView) {
        // Index 0 (horizontal) is never assigned and stays 0; only the vertical distance is filled
        // in.
        int[] out = new int[2];
        // 计算垂直方向上，第一个可视的item的start与父容器的pading的相对位置
        if (layoutManager.canScrollVertically()) {
            out[1] = distanceToStart(targetView, getVerticalHelper(layoutManager));
        } else {
            out[1] = 0;
        }

        LogUtil.d(TAG,"calculateDistanceToFinalSnap..."+out[0]);

        return out;
    }

    private int distanceToStart(View targetView, OrientationHelper helper) {
        // Positive when the item's top lies below the padded top, negative when it has scrolled
        // past it. For example, start 150 with padding 0 gives dy 150 to bring the item up to the
        // top.
        int result = helper.getDecoratedStart(targetView) - helper.getStartAfterPadding();
        LogUtil.d(TAG,"distanceToStart..."+result);
        return result;
    }

    // 创建滚动器，有些前提假设
    @Override
    protected LinearSmoothScroller createSnapScroller(RecyclerView.LayoutManager layoutManager) {
        // Without a scroll direction provider, no snap scroller is created.
        if (!(layoutManager instanceof RecyclerView.SmoothScroller.ScrollVectorProvider)) {
            LogUtil.d(TAG,"createSnapScroller,not ScrollVectorProvider...");
            return null;
        }
        return new LinearSmoothScroller(mRecyclerView.getContext()) {
            @Override
            protected void onTargetFound(View targetView, RecyclerView.State state, Action action) {
                FeedSnapHelper helper = FeedSnapHelper.this;
                // The offset is recomputed from the found view itself. The action is updated only
                // when the deceleration time is positive, so a zero distance leaves it unchanged.
                int[] snapDistances = helper.calculateDistanceToFinalSnap(helper.mRecyclerView.getLayoutManager(), targetView);
                final int dx = snapDistances[0];
                final int dy = snapDistances[1];
                final int time = calculateTimeForDeceleration(Math.max(Math.abs(dx), Math.abs(dy)));
                if (time > 0) {
                    action.update(dx, dy, time, mDecelerateInterpolator);
                }
                LogUtil.d(TAG,"onTargetFound...time:"+time+",dx:"+dx+",dy:"+dy);
            }

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // Gives milliseconds per pixel, so denser screens get smaller values and a scroll
                // of the same physical length takes the same time.
                float speed = MILLISECONDS_PER_INCH / displayMetrics.densityDpi;
                LogUtil.d(TAG,"calculateSpeedPerPixel...speed:"+speed);
                return speed;
            }
        };
    }

    /*
     * 在触发快速滑动（fling） 操作后，确定 snap view 的最终 position。
     */
    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        // NO_POSITION, meaning no fling target, is returned when the manager gives no direction,
        // has no items, has no snap view, or the snap view has no adapter position.
        if (!(layoutManager instanceof RecyclerView.SmoothScroller.ScrollVectorProvider)) {
            return RecyclerView.NO_POSITION;
        }

        final int itemCount = layoutManager.getItemCount();
        if (itemCount == 0) {
            return RecyclerView.NO_POSITION;
        }

        final View currentView = findSnapView(layoutManager);
        if (currentView == null) {
            return RecyclerView.NO_POSITION;
        }
        //获取当前 snap view 的位置
        final int currentPosition = layoutManager.getPosition(currentView);
        if (currentPosition == RecyclerView.NO_POSITION) {
            return RecyclerView.NO_POSITION;
        }

        RecyclerView.SmoothScroller.ScrollVectorProvider vectorProvider =
                (RecyclerView.SmoothScroller.ScrollVectorProvider) layoutManager;
        // 确定 SnapView 的试探点
        PointF vectorForEnd = vectorProvider.computeScrollVectorForPosition(itemCount - 1);
        if (vectorForEnd == null) {
            return RecyclerView.NO_POSITION;
        }
        // Caps how many positions a fling may jump: layout width over the current item's height,
        // using integer division. For example, 1080 / 1920 = 0, which clamps any estimate to 0 and
        // ends in NO_POSITION.
        int wDeltaJump = (int) (layoutManager.getWidth() / getVerticalHelper(layoutManager).getDecoratedMeasurement(currentView));
        int hDeltaJump = 0;
        //决定下一个 snap position
        if (layoutManager.canScrollVertically()) {
            // The estimate uses the horizontal velocity with vertical velocity 0, then is clamped
            // to ±wDeltaJump. For example, an estimate of 3 with a cap of 1 becomes 1.
            hDeltaJump = estimateNextPositionDiffForFling(layoutManager, getVerticalHelper(layoutManager),velocityX, 0);
            if (hDeltaJump > wDeltaJump) {
                hDeltaJump = wDeltaJump;
            }
            if (hDeltaJump < -wDeltaJump) {
                hDeltaJump = -wDeltaJump;
            }
            // The jump is reversed when the last item lies toward negative x.
            if (vectorForEnd.x < 0) {
                hDeltaJump = -hDeltaJump;
            }
        }
        if (hDeltaJump==0){
            return RecyclerView.NO_POSITION;
        }
        int deltaJump = hDeltaJump;
        final int targetPos = currentPosition + deltaJump;
        // Clamped into 0..itemCount-1. For example, current 8 with a jump of 5 and 10 items gives
        // 9.
        int targetPosition = targetPos < 0 ? 0 : targetPos;
        if (targetPosition >= itemCount) {
            targetPosition = itemCount - 1;
        }
        LogUtil.d(TAG,"findTargetSnapPosition...deltaThreshold:" + wDeltaJump + "," +
                "hDeltaJump:" + hDeltaJump +
                ",targetPos:" + targetPosition);

        return targetPosition;
    }

    /*
     * 根据可见的Item 来确定 snap view。
     * 如果第一个可见的 view 的 end 不小于其 size 的一半，返回其为 snap view。
     * 否则返回[第一个可见的 view position + 1] 的 view。
     * 如果 最后一个 view completely 可见，则返回 null
     */
    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        return findStartView(layoutManager, getVerticalHelper(layoutManager));
    }

    private View findStartView(RecyclerView.LayoutManager layoutManager,
                               OrientationHelper helper) {
        if (layoutManager instanceof LinearLayoutManager) {
            int firstChildPosition =
                    ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
            if (firstChildPosition == RecyclerView.NO_POSITION) {
                return null;
            }
            int lastChildPosition =
                    ((LinearLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition();
            // No snap is made while the last item is fully visible, so the end of the list stays
            // where it is.
            if (lastChildPosition == layoutManager.getItemCount() - 1) {
                return null;
            }
            final View child = layoutManager.findViewByPosition(firstChildPosition);
            // The first visible item wins if at least half its height still shows and its end is
            // below 0. For example, with height 1000, an end at 600 keeps it, while an end at 300
            // picks the next position, whose view may be null if it is not laid out.
            if (helper.getDecoratedEnd(child) >= helper.getDecoratedMeasurement(child) /2
                    && helper.getDecoratedEnd(child) > 0) {
                return child;
            } else {
                return layoutManager.findViewByPosition(firstChildPosition + 1);
            }
        }
        return null;
    }

    // helper 指水平 helper 或 竖直 helper
    private int estimateNextPositionDiffForFling(RecyclerView.LayoutManager layoutManager,
                                                 OrientationHelper helper, int velocityX, int velocityY) {
        //fling 滑动的距离
        int[] distances = calculateScrollDistance(velocityX, velocityY);
        //每个子项的平均尺寸
        float distancePerChild = computeDistancePerChild(layoutManager, helper);
        if (distancePerChild <= 0) {
            return 0;
        }
        // Only the horizontal fling distance is used.
        int distance = distances[0];
        LogUtil.d(TAG,"estimateNextPositionDiffForFling...distance:"+distance);
        // Rounds toward zero. For example, 2500 px over 1000 px per item gives 2, and -2500 gives
        // -2.
        return (int) (distance > 0 ? Math.floor(distance / distancePerChild) : Math.ceil(distance / distancePerChild));
    }

    /*
     * 计算当前可见子项的平均尺寸。
     */
    private float computeDistancePerChild(RecyclerView.LayoutManager layoutManager,
                                          OrientationHelper helper) {
        int childCount = layoutManager.getChildCount();
        if (childCount == 0) {
            return INVALID_DISTANCE;
        }
        View minPositionView = null;
        View maxPositionView = null;
        int minPosition = Integer.MAX_VALUE;
        int maxPosition = Integer.MIN_VALUE;

        // Finds the children with the smallest and largest adapter positions, skipping any without
        // a position.
        for (int i = 0; i < childCount; i++) {
            View child = layoutManager.getChildAt(i);
            int pos = layoutManager.getPosition(child);
            if (pos == RecyclerView.NO_POSITION) {
                continue;
            }
            if (pos < minPosition) {
                minPosition = pos;
                minPositionView = child;
            }
            if (pos > maxPosition) {
                maxPosition = pos;
                maxPositionView = child;
            }
        }

        // views should not be null,but lets be safe
        if (minPositionView == null || maxPositionView == null) {
            return INVALID_DISTANCE;
        }

        int start = Math.min(helper.getDecoratedStart(minPositionView),
                helper.getDecoratedStart(maxPositionView));
        int end = Math.max(helper.getDecoratedEnd(minPositionView),
                helper.getDecoratedEnd(maxPositionView));
        int distance = end - start;
        if (distance == 0) {
            return INVALID_DISTANCE;
        }
        // The pixel span is divided by the number of positions it covers. For example, positions 3
        // to 5 spanning -200 to 2800 give 3000 / 3 = 1000.
        float _distance = (1f * distance) / ((maxPosition - minPosition) + 1);
        LogUtil.d(TAG,"computeDistancePerChild..._distance:"+_distance);
        return _distance;
    }

    private OrientationHelper getVerticalHelper(RecyclerView.LayoutManager layoutManager) {
        // Built from the first manager passed and reused for any later one.
        if (mVerticalHelper == null) {
            mVerticalHelper = OrientationHelper.createVerticalHelper(layoutManager);
        }
        return mVerticalHelper;
    }

    // 拦截 fling，不触发默认的 fling 对齐
    @Override
    public boolean onFling(int velocityX, int velocityY) {
        // Returning true marks every fling as handled. RecyclerView then starts no fling of its
        // own, and SnapHelper's default fling snapping does not run.
        return true;
    }

}
