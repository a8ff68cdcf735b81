/*
 * Runs one CountDownTimer at a time. runCountDown cancels any running timer, applies the clickable
 * flag, and ticks once a second. When the timer ends, finishCountDown restores the normal text and
 * clickability and calls the listener. With closeKeepCountDown, the end time is stored in shared
 * preferences under the context class name plus the view id, so a new view for the same screen and
 * id resumes the remainder. Call setCloseKeepCountDown after setCountDownClickable, because it may
 * resume a countdown at once, and that countdown reads the flag when it starts.
 */
package com.jaldavan.common.views;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Locale;

/**
 * A "send code" button that counts down after a tap: it shows prefix + time left + suffix, may be
 * unclickable meanwhile, and shows its normal text again at the end. With closeKeepCountDown the
 * countdown goes on when the page is closed and reopened.
 */
public class CountDownTextView extends AppCompatTextView {

    private static final String PREFS = "count_down_text_view";

    private String mNormalText = "";
    private String mCountDownPrefix = "";
    private String mCountDownSuffix = "";
    private boolean mCloseKeepCountDown;
    private boolean mCountDownClickable = true;
    private boolean mShowFormatTime;
    private OnCountDownFinishListener mFinishListener;
    private CountDownTimer mTimer;

    public CountDownTextView(Context context) {
        super(context);
    }

    public CountDownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountDownTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CountDownTextView setNormalText(String text) {
        mNormalText = text == null ? "" : text;
        // While counting, the new text is only stored; it appears when the countdown ends.
        if (mTimer == null) {
            setText(mNormalText);
        }
        return this;
    }

    public CountDownTextView setCountDownText(String prefix, String suffix) {
        mCountDownPrefix = prefix == null ? "" : prefix;
        mCountDownSuffix = suffix == null ? "" : suffix;
        return this;
    }

    public CountDownTextView setCloseKeepCountDown(boolean keep) {
        mCloseKeepCountDown = keep;
        if (keep) {
            // The stored value is an absolute end time in wall-clock milliseconds, so the
            // remainder is that value minus now. A missing key gives 0, which makes the remainder
            // negative.
            long left = getPrefs().getLong(key(), 0) - System.currentTimeMillis();
            // A remainder of one second or less is not resumed.
            if (left > 1000) {
                runCountDown(left);
            }
        }
        return this;
    }

    public CountDownTextView setCountDownClickable(boolean clickable) {
        mCountDownClickable = clickable;
        return this;
    }

    public CountDownTextView setShowFormatTime(boolean showFormatTime) {
        mShowFormatTime = showFormatTime;
        return this;
    }

    public CountDownTextView setOnCountDownFinishListener(OnCountDownFinishListener listener) {
        mFinishListener = listener;
        return this;
    }

    /**
     * Starts counting down from seconds.
     */
    public void startCountDown(long seconds) {
        long millis = seconds * 1000;
        if (mCloseKeepCountDown) {
            // Storing the end time rather than the duration means time spent while the page was
            // closed still counts.
            getPrefs().edit().putLong(key(), System.currentTimeMillis() + millis).apply();
        }
        runCountDown(millis);
    }

    private void runCountDown(long millis) {
        if (mTimer != null) {
            mTimer.cancel();
        }
        // Passing false disables the view for the whole countdown; finishCountDown always enables
        // it again.
        setClickable(mCountDownClickable);
        setEnabled(mCountDownClickable);
        mTimer = new CountDownTimer(millis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up to whole seconds, so 59998 ms left shows 60, not 59.
                setText(mCountDownPrefix + formatTime((millisUntilFinished + 999) / 1000) + mCountDownSuffix);
            }

            @Override
            public void onFinish() {
                finishCountDown();
            }
        };
        mTimer.start();
    }

    private void finishCountDown() {
        // Cleared first, so a setNormalText call made from the listener shows its text
        // immediately.
        mTimer = null;
        if (mCloseKeepCountDown) {
            // Removes the stored end time, so a later view does not resume a countdown that has
            // finished.
            getPrefs().edit().remove(key()).apply();
        }
        setClickable(true);
        setEnabled(true);
        setText(mNormalText);
        if (mFinishListener != null) {
            mFinishListener.onFinish();
        }
    }

    private String formatTime(long seconds) {
        if (!mShowFormatTime) {
            return String.valueOf(seconds);
        }
        // With formatting on, 125 seconds shows as "02:05" and 45 as "45s"; with it off, the bare
        // number is shown.
        if (seconds >= 60) {
            return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
        }
        return seconds + "s";
    }

    private SharedPreferences getPrefs() {
        return getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private String key() {
        // Ties the saved end time to the screen's class and this view's id, so two views on one
        // screen need different ids to keep separate countdowns.
        return getContext().getClass().getName() + "_" + getId();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling stops ticks on a detached view and skips the finish listener. The stored end
        // time is kept, so a later setCloseKeepCountDown(true) can resume it.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    public interface OnCountDownFinishListener {
        void onFinish();
    }
}
