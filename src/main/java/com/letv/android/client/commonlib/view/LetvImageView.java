/*
 * Shows an image delivered through java.util.Observable, binding to at most one observable at a
 * time. The observable's update with a Drawable sets the image on the UI thread, while null data
 * unbinds. Setting any image through the three overridden setters also unbinds, so each binding
 * yields at most one delivered image.
 */
package com.letv.android.client.commonlib.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.util.Observable;
import java.util.Observer;

/**
 * 观察图片加载结果的ImageView，设置新图片时自动解除绑定
 * 
 */
public class LetvImageView extends ImageView implements Observer {
    private Observable mObservable;

    public LetvImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LetvImageView(Context context) {
        super(context);
    }

    @Override
    public void requestLayout() {
        super.requestLayout();
    }

    /** 绑定被观察者 */
    public final void boundObservable(Observable observable) {
        // Unregisters from the previous source so its late result cannot replace the image.
        // Rebinding the same object is harmless because Observable.addObserver skips an observer
        // already registered.
        if (mObservable != observable && mObservable != null) {
            mObservable.deleteObserver(this);
        }
        mObservable = observable;
        mObservable.addObserver(this);
    }

    @Override
    public final void update(Observable observable, final Object data) {
        // Notifications from any source other than the current one are ignored.
        if (mObservable == observable) {
            if (data != null) {
                ((Activity)getContext()).runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // This call goes through the override below, which unbinds, so the first
                        // delivered image ends the binding.
                        setImageDrawable((Drawable)data);
                    }
                });
            } else if (mObservable != null) {
                mObservable.deleteObserver(this);
                mObservable = null;
            }
        }
    }

    @Override
    public final void setImageResource(int resId) {
        // Setting an image directly cancels any pending load, so a slower observable cannot
        // overwrite it later.
        if (mObservable != null) {
            mObservable.deleteObserver(this);
            mObservable = null;
        }
        super.setImageResource(resId);
    }

    @Override
    public final void setImageBitmap(Bitmap bm) {
        if (mObservable != null) {
            mObservable.deleteObserver(this);
            mObservable = null;
        }
        super.setImageBitmap(bm);
    }

    @Override
    public final void setImageDrawable(Drawable drawable) {
        if (mObservable != null) {
            mObservable.deleteObserver(this);
            mObservable = null;
        }
        super.setImageDrawable(drawable);
    }
}
