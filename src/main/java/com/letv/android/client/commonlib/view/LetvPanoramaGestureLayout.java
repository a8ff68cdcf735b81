/*
 * Tracks touches on a video surface to tell drag, zoom and tap apart, and forwards every touch it
 * handles to the gesture callback. onInterceptTouchEvent records where and when a press began, and
 * takes over the stream only while a zoom is active. onTouchEvent moves the state between NONE,
 * DRAG and ZOOM and reports a tap on release. Tap detection relies on onInterceptTouchEvent having
 * seen the matching down, since only it sets mDownTime and the start position.
 */
package com.letv.android.client.commonlib.view;

import android.content.Context;
import android.view.MotionEvent;

public class LetvPanoramaGestureLayout {

    private static final float DEFAULT_SCALE = 1;// 默认缩放比例
    private static final float MAX_SCALE = 2.0f;// 最大缩放比例
    private static final float MIN_SCALE = 0.5f;// 最小缩放比例
    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;
    public static final boolean PANORAMA_ENABLE = false;// 3d播放器是否启动3d操作
    /**
     * Start position of the current press, compared with the release point to decide whether it
     * was a tap.
     */
    private float mX, mY;
    private long mDownTime;
    private int mState = NONE;
    private float mLastX, mLastY;
    protected LetvPlayGestureLayout.LetvPlayGestureCallBack mCallbacks;
    private float mPreviousX, mPreviousY;

    public LetvPanoramaGestureLayout(Context context, LetvPlayGestureLayout.LetvPlayGestureCallBack callbacks) {
        this.mCallbacks = callbacks;
    }

    public boolean onInterceptTouchEvent(MotionEvent ev) {

        if (mState == ZOOM) {
            // 如果是缩放了,就不让子view处理.直接拦截
            return true;
        }

        // Masking strips the pointer-index bits, so a second finger's down arrives as
        // ACTION_POINTER_DOWN whatever its index.
        final int iAction = (ev.getAction() & MotionEvent.ACTION_MASK);
        final float iPosX = ev.getX();
        final float iPosY = ev.getY();
        switch (iAction) {
        case MotionEvent.ACTION_DOWN:
        case MotionEvent.ACTION_POINTER_DOWN:
            mPreviousX = iPosX;
            mPreviousY = iPosY;
            this.mX = iPosX;
            this.mY = iPosY;
            // A second finger also lands here and restarts the tap window from this moment.
            mDownTime = System.currentTimeMillis();
            return false;
        case MotionEvent.ACTION_MOVE:
        default:
            break;
        }
        return false;

    }

    public boolean onTouchEvent(MotionEvent event) {
        final int iAction = (event.getAction() & MotionEvent.ACTION_MASK);
        final float iPosX = event.getX();
        final float iPosY = event.getY();
        if (iAction == MotionEvent.ACTION_DOWN) {
            mState = DRAG;
        } else if (iAction == MotionEvent.ACTION_POINTER_DOWN) {
            mState = ZOOM;
        } else if (iAction == MotionEvent.ACTION_MOVE) {
            mLastX = iPosX;
            mLastY = iPosY;
            mPreviousX = iPosX;
            mPreviousY = iPosY;
        } else if (iAction == MotionEvent.ACTION_UP) {
            mState = NONE;
            // Example: a press at (100,100) released at (110,112) 300 ms later moves 10 and 12 px,
            // both under 15, so it is a tap; a release at (100,120) fails on the 20 px vertical
            // move.
            if (System.currentTimeMillis() - mDownTime < 500 && Math.abs(mX - event.getX()) < 15 && Math.abs(mY - event.getY()) < 15) {
                // 如果距离上次按下时间小于500毫秒,并且按下与抬起的位置小于15px,那么就是单击事件了.
                if (mCallbacks != null) {
                    mCallbacks.onSingleTapUp();
                }
            }
        } else if (iAction == MotionEvent.ACTION_POINTER_UP) {
            mState = NONE;
        }

        // 把触摸事件交给回调处理
        if (mCallbacks != null) {
            mCallbacks.handlerVideoViewTouchEvent(event);
        }

        return true;
    }

    /**
     * 重置状态
     */
    public void reset() {
        mState = NONE;
    }
}
