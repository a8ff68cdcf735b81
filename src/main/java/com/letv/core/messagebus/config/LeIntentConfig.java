package com.letv.core.messagebus.config;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.letv.core.utils.LogInfo;

/**
 * Describes an activity start: subclasses fill {@link #getIntent()} in their create(...) methods,
 * and message 1 on the bus sets the activity registered for the config's class and calls
 * {@link #run()}.
 */
public class LeIntentConfig {

    public enum IntentFlag {
        START_ACTIVITY,
        START_ACTIVITY_FOR_RESULT
    }

    protected Context mContext;
    private final Intent mIntent = new Intent();
    private IntentFlag mIntentFlag = IntentFlag.START_ACTIVITY;
    private int mRequestCode;

    public LeIntentConfig(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public Intent getIntent() {
        return mIntent;
    }

    public IntentFlag getIntentFlag() {
        return mIntentFlag;
    }

    public void setIntentFlag(IntentFlag intentFlag) {
        mIntentFlag = intentFlag;
    }

    public int getRequestCode() {
        return mRequestCode;
    }

    public void setRequestCode(int requestCode) {
        mRequestCode = requestCode;
    }

    public void setComponentClass(Class<?> cls) {
        if (cls != null && mContext != null) {
            mIntent.setClass(mContext, cls);
        }
    }

    /**
     * Starts the activity set by {@link #setComponentClass(Class)}; for a result only from an
     * Activity context.
     */
    public void run() {
        if (mContext == null || mIntent.getComponent() == null) {
            LogInfo.log("LeIntentConfig", "no activity registered for " + getClass().getSimpleName());
            return;
        }
        if (mContext instanceof Activity) {
            Activity activity = (Activity) mContext;
            if (mIntentFlag == IntentFlag.START_ACTIVITY_FOR_RESULT) {
                activity.startActivityForResult(mIntent, mRequestCode);
            } else {
                activity.startActivity(mIntent);
            }
        } else {
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(mIntent);
        }
    }
}
