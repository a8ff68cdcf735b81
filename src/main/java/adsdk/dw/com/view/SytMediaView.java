/*
 * Wraps a library MediaView as the only child of a FrameLayout. Each constructor builds the child
 * with the same arguments it received, and getChild returns that child for code that needs the
 * MediaView itself.
 */
package adsdk.dw.com.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.qq.e.ads.nativ.MediaView;

public class SytMediaView extends FrameLayout {

    public SytMediaView(Context context) {
        super(context);
        child = new MediaView(context);
        addView(child);
    }

    public SytMediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        child = new MediaView(context, attrs);
        addView(child);
    }

    public SytMediaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        child = new MediaView(context, attrs, defStyleAttr);
        addView(child);
    }

    /**
     * Set by every constructor, so getChild never returns null once construction is done.
     */
    private MediaView child;

    public MediaView getChild() {
        return child;
    }
}
