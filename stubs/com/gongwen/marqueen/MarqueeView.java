/*
 * Stand-in for Marquee's com.gongwen.marqueen.MarqueeView (library not served here): a ViewFlipper
 * that shows its factory's item views one after another (sliding up; android:flipInterval sets the
 * pace) and reports a click on the shown item.
 */
package com.gongwen.marqueen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ViewFlipper;

import com.gongwen.marqueen.util.OnItemClickListener;

import java.util.List;

public class MarqueeView<T extends View, E> extends ViewFlipper {
    /**
     * The slide time is fixed here at 1000 ms. The library's MarqueeView instead takes it from its
     * marqueeAnimDuration layout attribute, which this stub ignores.
     */
    private static final int ANIM_DURATION = 1000;
    private MarqueeFactory<T, E> factory;
    private OnItemClickListener<T, E> onItemClickListener;

    public MarqueeView(Context context) {
        this(context, null);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getInAnimation() == null) {
            setInAnimation(slide(1f, 0f));
        }
        if (getOutAnimation() == null) {
            setOutAnimation(slide(0f, -1f));
        }
        setOnClickListener(v -> {
            if (onItemClickListener == null || factory == null) {
                return;
            }
            int position = getDisplayedChild();
            List<T> views = factory.getMarqueeViews();
            List<E> data = factory.getData();
            if (position < views.size() && position < data.size()) {
                onItemClickListener.onItemClickListener(views.get(position), data.get(position), position);
            }
        });
    }

    private static Animation slide(float fromY, float toY) {
        TranslateAnimation a = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        a.setDuration(ANIM_DURATION);
        return a;
    }

    public void setMarqueeFactory(MarqueeFactory<T, E> factory) {
        this.factory = factory;
        factory.attachedToMarqueeView(this);
        refreshChildViews();
    }

    void refreshChildViews() {
        if (getChildCount() > 0) {
            removeAllViews();
        }
        for (T view : factory.getMarqueeViews()) {
            if (view.getParent() instanceof android.view.ViewGroup) {
                ((android.view.ViewGroup) view.getParent()).removeView(view);
            }
            addView(view);
        }
    }

    public void setOnItemClickListener(OnItemClickListener<T, E> listener) {
        this.onItemClickListener = listener;
    }
}
