package adsdk.dw.com.utils;

import android.os.Handler;
import android.os.Looper;

/** A Handler on the main looper that views subclass for their timers (handleMessage). */
public class WeakHandler extends Handler {
    public WeakHandler() {
        super(Looper.getMainLooper());
    }
}
