/*
 * Keeps a text view's marquee scrolling by reporting itself as focused instead of relying on real
 * focus. Two seconds after construction an RxJava timer, observed on the main thread, sets the
 * flag and toggles the selected state to restart the marquee; timer errors are only logged.
 */
package com.letv.android.client.commonlib.view;

import android.content.Context;
import android.util.AttributeSet;

import com.letv.core.utils.LogInfo;
import com.letv.core.view.LeTouchTextView;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class MarQueeTextView extends LeTouchTextView {

    /**
     * Stays false until the timer fires, so the view reports no focus for its first two seconds.
     */
    private boolean isFocused;

    public MarQueeTextView(Context context) {
        super(context);
        init();
    }

    public MarQueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MarQueeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        Observable.timer(2, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
            @Override
            public void call(Long aLong) {
                isFocused = true;
                // Clearing then setting selection makes the change take effect even if the view
                // was already selected.
                setSelected(false);
                setSelected(true);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                LogInfo.log("RxBus", "onError :" + throwable.getMessage());
            }
        });
    }

    @Override
    public boolean isFocused() {
        return isFocused;
    }
}
