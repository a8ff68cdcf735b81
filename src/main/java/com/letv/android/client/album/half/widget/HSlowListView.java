/*
 * Vertical list that animates the topMargin of a target view, which is the list itself unless
 * setRespondAnimView supplies another view. Dragging the finger upward more than SCROLL_UP_OFFSET
 * pixels from the down point runs startUp, and pulling down while already at the top runs
 * startDown. onInterceptTouchEvent records the down point that onTouchEvent reads, and it declines
 * mostly horizontal drags so that children keep them. A new animation starts only when neither
 * animator nor the listener's outer animation is running, and OnStateListener hears the start and
 * end of each animation.
 */
package com.letv.android.client.album.half.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

/**
 * 类名描述: 纵向ListView，手指上滑时展开、滑到顶部继续下拉时收起响应动画的View（通过其 topMargin）。
 * 横向滑动为主的手势不拦截，交给子控件处理。
 */
public class HSlowListView extends ListView {

	/**
	 * Minimum upward travel in pixels, measured from mInterceptDownY, before a move triggers
	 * startUp; e.g. a down at y=500 and a move at y=430 give 70 > 60.
	 */
	private static final int SCROLL_UP_OFFSET = 60;

	/**
	 * Property name the animators drive on AnimWrapper, matching its setTop/getTop pair.
	 */
	public static final String ANIM_PROPERTY = "top";

	private boolean mAbleAnim;
	private View mRespondAnimView;
	private OnStateListener mOnStateListener;

	/************** 根据手势变化动画*****************/
	private ObjectAnimator mDownAnim;
	private ObjectAnimator mUpAnim;
	/**
	 * Set by startUp and cleared by startDown before they check whether the view already sits at
	 * its target, so it reflects the last request that got past the running-animation check.
	 */
	private boolean mIsExpand;

	/***************
	 * 展开、收起动画的目标 topMargin 值
	 ********************/
	private int mExpandTop = 600;
	private int mCloseTop = 40;
	/**
	 * Wraps this list until setRespondAnimView replaces it; each animator is retargeted to the
	 * current wrapper every time it starts.
	 */
	private AnimWrapper mWrapper = new AnimWrapper(this);

	/**
	 * Set when a collapse starts; while it is true and animation is enabled, move events are
	 * consumed without scrolling until the next ACTION_DOWN in onInterceptTouchEvent clears it.
	 */
	private boolean mIsIntercept;

	private float mInterceptDownX;

	private float mInterceptDownY;

	public HSlowListView(Context context) {
		this(context, null);
	}

	public HSlowListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public HSlowListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean eventSuper = false;

		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mInterceptDownX = ev.getX();
				mInterceptDownY = ev.getY();
				eventSuper = true;
				mIsIntercept = false;
				break;
			case MotionEvent.ACTION_MOVE:
				float moveX = ev.getX();
				float moveY = ev.getY();
				float curlen = Math.abs(moveX - mInterceptDownX);
				float endlen = Math.abs(moveY - mInterceptDownY);
				// Mostly horizontal drags are left to children: dx=50, dy=20 gives 50 > 40 and
				// returns false, while dx=30, dy=20 falls through to the ListView's own decision.
				if (curlen > (endlen * 2)) {
					eventSuper = false;
				} else {
					eventSuper = true;
				}
				break;
			default:
				eventSuper = true;
				break;
		}
		if (!eventSuper) {
			return eventSuper;
		} else {
			return super.onInterceptTouchEvent(ev);
		}
	}

	public void setExpandTop(int top) {
		mExpandTop = top;
	}

	public void setCloseTop(int top) {
		mCloseTop = top;
	}

	public void setEnableAnim(boolean enableAnim) {
		mAbleAnim = enableAnim;
		// Disabling collapses the target view back to mCloseTop, unless an animation is already
		// running.
		if (!enableAnim) {
			startDown();
		}
	}

	public boolean isAbleAnim() {
		return mAbleAnim;
	}

	public void setRespondAnimView(View v) {
		mRespondAnimView = v;
		if (v != null) {
			mWrapper = new AnimWrapper(v);
		}
	}

	public void setOnStateListener(OnStateListener listener) {
		mOnStateListener = listener;
	}

	public boolean isExpand() {
		return mIsExpand;
	}

	@Override
	protected boolean overScrollBy(int deltaX, int deltaY, int scrollX,
	                               int scrollY, int scrollRangeX, int scrollRangeY,
	                               int maxOverScrollX, int maxOverScrollY,
	                               boolean isTouchEvent) {
		// --- 手指竖直下滑 && listView已经滑到顶部
		if (mAbleAnim && deltaY < 0 && scrollY == 0) {
			startDown();
		}
		return super.overScrollBy(deltaX, deltaY, scrollX, scrollY,
				scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY,
				isTouchEvent);
	}

	/**
	 * Reads topMargin from the target view or from this list; either one must carry
	 * RelativeLayout.LayoutParams, or the cast throws.
	 */
	private int getAnimViewTop() {
		int top;
		if (mRespondAnimView != null) {
			top = ((RelativeLayout.LayoutParams) mRespondAnimView.getLayoutParams()).topMargin;
		} else {
			top = ((RelativeLayout.LayoutParams) getLayoutParams()).topMargin;
		}
		return top;
	}

	/**
	 * True while either animator or the listener's outer animation is running; startUp and
	 * startDown then return early, so requests are dropped rather than queued.
	 */
	private boolean isAnimStarted() {
		boolean isStarted = false;
		if (mDownAnim != null) {
			isStarted |= mDownAnim.isStarted();
		}
		if (mUpAnim != null) {
			isStarted |= mUpAnim.isStarted();
		}
		if (mOnStateListener != null) {
			isStarted |= mOnStateListener.isOutAnimPlaying();
		}
		return isStarted;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mAbleAnim && ev.getAction() == MotionEvent.ACTION_MOVE) {
			if (mIsIntercept) {
				return true;
			} else if (mInterceptDownY - ev.getY() > SCROLL_UP_OFFSET) {
				startUp();
			}
		}
		return super.onTouchEvent(ev);
	}

	public void startUp() {
		if (isAnimStarted()) {
			return;
		}
		mIsExpand = true;
		int curTop = getAnimViewTop();
		if (curTop != mExpandTop) {
			if (mUpAnim == null) {
				// Created once; later calls reuse it with fresh start and end values, so the
				// listener is attached only once.
				mUpAnim = ObjectAnimator.ofInt(mWrapper, ANIM_PROPERTY, curTop, mExpandTop);
				mUpAnim.addListener(new Animator.AnimatorListener() {
					@Override
					public void onAnimationStart(Animator anim) {
						if (mOnStateListener != null) {
							mOnStateListener.onExpand();
						}
					}

					@Override
					public void onAnimationRepeat(Animator anim) {
					}

					@Override
					public void onAnimationEnd(Animator anim) {
						if (mOnStateListener != null) {
							mOnStateListener.onExpanded();
						}
					}

					@Override
					public void onAnimationCancel(Animator anim) {
					}
				});
			}
			mUpAnim.setTarget(mWrapper);
			mUpAnim.setIntValues(curTop, mExpandTop);
			mUpAnim.start();
			Log.i("HSlowListView", "------ 半屏向上");
		}
	}

	public void startDown() {
		if (isAnimStarted()) {
			return;
		}
		mIsIntercept = true;
		mIsExpand = false;
		int curTop = getAnimViewTop();
		if (curTop != mCloseTop) {
			if (mDownAnim == null) {
				mDownAnim = ObjectAnimator.ofInt(mWrapper, ANIM_PROPERTY, curTop, mCloseTop);
				mDownAnim.addListener(new Animator.AnimatorListener() {
					@Override
					public void onAnimationStart(Animator animation) {
						if (mOnStateListener != null) {
							mOnStateListener.onClose();
						}
						// The list ignores touches until the close animation ends.
						setEnabled(false);
					}

					@Override
					public void onAnimationRepeat(Animator animation) {

					}

					@Override
					public void onAnimationEnd(Animator animation) {
						if (mOnStateListener != null) {
							mOnStateListener.onClosed();
						}
						setEnabled(true);
					}

					@Override
					public void onAnimationCancel(Animator animation) {

					}
				});
			}
			mDownAnim.setTarget(mWrapper);
			mDownAnim.setIntValues(curTop, mCloseTop);
			mDownAnim.start();
			Log.i("HSlowListView", "半屏向下 +++++++++");
		}
	}

	public interface OnStateListener {
		boolean isOutAnimPlaying();

		void onExpand();

		void onExpanded();

		void onClose();

		void onClosed();
	}

	public static class AnimWrapper {
		private View view;

		public AnimWrapper(View view) {
			this.view = view;
		}

		void setTop(int top) {
			((RelativeLayout.LayoutParams) view.getLayoutParams()).topMargin = top;
			view.requestLayout();
		}

		int getTop() {
			return ((RelativeLayout.LayoutParams) view.getLayoutParams()).topMargin;
		}
	}
}
