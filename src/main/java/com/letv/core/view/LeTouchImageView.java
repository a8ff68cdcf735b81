/*
 * An ImageView that changes its alpha in setPressed, half while pressed and full otherwise. Any
 * pressed change, from touch or code, updates the look.
 */
package com.letv.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that dims while pressed, as touch feedback.
 */
public class LeTouchImageView extends ImageView {

    public LeTouchImageView(Context context) {
        super(context);
    }

    public LeTouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LeTouchImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        // Called after the superclass, so the pressed state is already stored when the alpha
        // changes.
        setAlpha(pressed ? TouchAlpha.PRESSED : TouchAlpha.NORMAL);
    }
}
