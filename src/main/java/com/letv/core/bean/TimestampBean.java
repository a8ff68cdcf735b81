package com.letv.core.bean;

import android.os.SystemClock;

/**
 * Server time in seconds: the last time the server told, advanced by the time elapsed since then.
 * Until the server time is known the device clock is used.
 */
public class TimestampBean implements LetvBaseBean {

    private static final long serialVersionUID = 1L;

    private static final TimestampBean sInstance = new TimestampBean();

    public boolean mHasRecodeServerTime;
    private long mServerTime;
    private long mRecordElapsed;

    public static TimestampBean getTm() {
        return sInstance;
    }

    /** Records the server time (seconds since the epoch). */
    public synchronized void updateTimestamp(int serverTime) {
        mServerTime = serverTime;
        mRecordElapsed = SystemClock.elapsedRealtime();
        mHasRecodeServerTime = true;
    }

    /** The current server time in seconds. */
    public synchronized long getCurServerTime() {
        if (!mHasRecodeServerTime) {
            return System.currentTimeMillis() / 1000;
        }
        return mServerTime + (SystemClock.elapsedRealtime() - mRecordElapsed) / 1000;
    }
}
