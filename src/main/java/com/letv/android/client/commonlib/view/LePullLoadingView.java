/*
 * Steps a frame-by-frame loading image as the user pulls, one frame for each DISTANCE pixels
 * dragged. pull turns the drag distance into a frame index, wraps it into the base view's frame
 * count, and shows the matching drawable.
 */
package com.letv.android.client.commonlib.view;

import android.content.Context;
import android.util.AttributeSet;

import com.letv.core.utils.UIsUtils;

/**
 * 用于pullToRefresh的loading view
 *
 */
public class LePullLoadingView extends LeBaseLoadingView {
    /** 滑动多少个像素切换一帧 */
    public static final int DISTANCE = UIsUtils.dipToPx(2.0F);

    public LePullLoadingView(Context context) {
        this(context, null);
    }

    public LePullLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LePullLoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void pull(int distance) {
        int abs = Math.abs(distance);
        // Direction is ignored, so an upward and a downward pull of the same length pick the same
        // frame.
        int position = abs / DISTANCE;
        // Past two full cycles of frames the call is ignored and the last frame stays. If DISTANCE
        // is 4 px and sumFrame is 10, a 90 px pull gives position 22, which exceeds 20, so nothing
        // changes.
        if (position > mAnimArguments.sumFrame * 2) {
            return;
        }
        if (getVisibility() != VISIBLE) {
            setVisibility(VISIBLE);
        }
        // Wraps the index into one cycle, so a 50 px pull gives 12 % 10 = 2.
        position = position % mAnimArguments.sumFrame;
        int resId = getLoadingResId(position);
        if (resId != 0) {
            setImageResource(resId);
        }
    }
}
