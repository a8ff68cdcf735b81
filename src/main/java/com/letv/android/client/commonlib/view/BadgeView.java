/*
 * Created hidden and not placed anywhere. On the first show, attach() puts a FrameLayout in the
 * target's place, with the target filling it and the badge on top. Later shows reuse that frame.
 * hide() only hides the badge and leaves the frame in place.
 */
package com.letv.android.client.commonlib.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A small badge (red dot or count) pinned to the top right corner of a target view. The target is
 * wrapped in a frame the first time the badge is shown.
 */
public class BadgeView extends AppCompatTextView {

    private final View mTarget;
    /**
     * Set once the frame is in place, so the target is wrapped only once.
     */
    private boolean mAttached;

    public BadgeView(Context context, View target) {
        super(context);
        mTarget = target;
        setGravity(Gravity.CENTER);
        setVisibility(GONE);
    }

    public void show(boolean animate, Animation anim) {
        // Attaching happens before the badge becomes visible.
        attach();
        if (animate && anim != null) {
            startAnimation(anim);
        }
        setVisibility(VISIBLE);
    }

    public void hide(boolean animate, Animation anim) {
        if (animate && anim != null) {
            startAnimation(anim);
        }
        setVisibility(GONE);
    }

    private void attach() {
        // With no target, or a target not yet inside a ViewGroup, nothing is wrapped and show()
        // only changes the badge's visibility.
        if (mAttached || mTarget == null || !(mTarget.getParent() instanceof ViewGroup)) {
            return;
        }
        ViewGroup parent = (ViewGroup) mTarget.getParent();
        // The index and layout params are read before the target is removed, so the frame takes
        // the target's exact slot and size.
        int index = parent.indexOfChild(mTarget);
        ViewGroup.LayoutParams lp = mTarget.getLayoutParams();
        parent.removeView(mTarget);
        FrameLayout frame = new FrameLayout(getContext());
        parent.addView(frame, index, lp);
        // The target fills the frame and keeps its old size through the frame.
        frame.addView(mTarget, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Added after the target, the badge draws over it at the top right corner.
        FrameLayout.LayoutParams badgeParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END);
        frame.addView(this, badgeParams);
        mAttached = true;
    }
}
