package com.letv.core.utils;

import android.app.Activity;

import com.letv.core.BaseApplication;

/**
 * Finds and closes running activities by class name.
 */
public class ActivityUtils {

    private static final ActivityUtils sInstance = new ActivityUtils();

    public static ActivityUtils getInstance() {
        return sInstance;
    }

    /**
     * Closes (with finish) the running activities whose simple class name is given. Without finish
     * nothing is closed: the activities leave the list when they are destroyed.
     */
    public void removeActivity(String simpleName, boolean finish) {
        if (!finish) {
            return;
        }
        for (Activity activity : BaseApplication.getInstance().getActivities()) {
            if (activity.getClass().getSimpleName().equals(simpleName) && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
