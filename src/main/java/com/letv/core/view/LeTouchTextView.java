/*
 * A TextView that changes its alpha in setPressed, half while pressed and full otherwise. Any
 * pressed change, from touch or code, updates the look.
 */
package com.letv.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView that dims while pressed, as touch feedback.
 */
public class LeTouchTextView extends TextView {

    public LeTouchTextView(Context context) {
        super(context);
    }

    public LeTouchTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LeTouchTextView(Context context, AttributeSet attrs, int defStyleAttr) {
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
