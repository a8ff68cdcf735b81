/*
 * RelativeLayout that, on each layout request, also posts a task that measures and lays itself out
 * again at its current size and position. Its children are then re-laid out on a later
 * message-loop turn without waiting for a parent layout pass.
 */
package com.letv.android.client.album.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class ReactRelativeLayout extends RelativeLayout {

    public ReactRelativeLayout(Context context) {
        super(context);
    }

    public ReactRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReactRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private final Runnable mLayoutRunnable = new Runnable() {
        @Override
        public void run() {
            // EXACTLY specs at the current width and height keep this view's own size fixed; only
            // its children are measured again.
            measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
            layout(getLeft(), getTop(), getRight(), getBottom());
        }
    };

    @Override
    public void requestLayout() {
        super.requestLayout();
        // Posts one run per request, and each run happens after the current call stack has
        // returned.
        post(mLayoutRunnable);
    }
}
