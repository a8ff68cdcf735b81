package com.letv.core.view.listener;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touch feedback: a view (or another view it names) dims while the view is pressed. The touch is
 * not consumed, so clicks still reach the view.
 */
public class TouchListenerUtil {

    private static final float PRESSED_ALPHA = 0.5f;

    public static void setOnTouchListener(View view) {
        setOnTouchListener(view, view);
    }

    @SuppressLint("ClickableViewAccessibility")
    public static void setOnTouchListener(View view, final View target) {
        if (view == null || target == null) {
            return;
        }
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        target.setAlpha(PRESSED_ALPHA);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        target.setAlpha(1f);
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
    }
}
