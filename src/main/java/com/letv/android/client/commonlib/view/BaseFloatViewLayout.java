package com.letv.android.client.commonlib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A panel that floats over the player (share panel): shown and hidden by the player.
 */
public abstract class BaseFloatViewLayout extends RelativeLayout {

    /** What a tapped panel item does. */
    public enum FloatAction {
        PUSH
    }

    /** Listener of the panel's host. */
    public interface CallBackListener {
    }

    public BaseFloatViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract void show();

    public abstract void hide();

    public abstract void clearVideos();

    public abstract void setCallBackListener(CallBackListener listener);
}
