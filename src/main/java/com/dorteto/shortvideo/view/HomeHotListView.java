/*
 * Pull-to-refresh list that feeds every touch event to a HomeListViewHelper. The helper's
 * navigation animator callback is broadcast as a LeMessage carrying the hide flag. The helper is
 * built in the constructor and cleared on detach. A caller can set listener to hear about each
 * ACTION_DOWN before interception is decided.
 */
package com.dorteto.shortvideo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.letv.android.client.commonlib.utils.HomeListViewHelper;
import com.letv.android.client.commonlib.view.refresh.PullToRefreshListView;
import com.letv.core.messagebus.manager.LeMessageManager;
import com.letv.core.messagebus.message.LeMessage;

public class HomeHotListView extends PullToRefreshListView {

	public HomeListViewHelper mHelper;
	public OnInterceptTouchListener listener;

	public HomeHotListView(Context context) {
		this(context, null);
	}

	public HomeHotListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public HomeHotListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mHelper = new HomeListViewHelper(this);
		mHelper.setNavAnimatorListener(new HomeListViewHelper.INavigationAnimatorListener() {
			@Override
			public void onNavShowAnimator(boolean hide) {
				LeMessageManager.getInstance().dispatchMessage(new LeMessage(235, hide));
			}

		});
		// Over-scroll is turned off, so the list shows no edge glow or bounce.
		setOverScrollMode(OVER_SCROLL_NEVER);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (null != mHelper) {
			// The helper observes each event first; the dispatch result comes from super alone.
			mHelper.dispatchTouchEvent(ev);
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		mHelper.clear();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (null != listener) {
				// The listener is only notified; interception is still decided by super.
				listener.actionDown(event);
			}
		}
		return super.onInterceptTouchEvent(event);
	}

	public interface OnInterceptTouchListener {
		void actionDown(MotionEvent event);
	}
}
