/*
 * Pairs a message id with the TaskRunnable that answers it; the message manager keys its task map
 * by getId and hands each dispatched message to run.
 */
package com.letv.core.messagebus.task;

import com.letv.core.messagebus.message.LeMessage;
import com.letv.core.messagebus.message.LeResponseMessage;

/**
 * A handler registered for one message id.
 */
public class LeMessageTask {

    public interface TaskRunnable {
        LeResponseMessage run(LeMessage message);
    }

    private final int mId;
    private final TaskRunnable mRunnable;

    public LeMessageTask(int id, TaskRunnable runnable) {
        mId = id;
        mRunnable = runnable;
    }

    public int getId() {
        return mId;
    }

    public TaskRunnable getRunnable() {
        return mRunnable;
    }

    /**
     * With no runnable the task declines, and the dispatch then returns null.
     */
    public LeResponseMessage run(LeMessage message) {
        return mRunnable == null ? null : mRunnable.run(message);
    }
}
