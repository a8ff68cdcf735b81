package com.letv.datastatistics.http;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The statistics module's shared worker pool: report requests are built and queued off the
 * calling thread.
 */
public class ThreadPoolManager {
    private static final ThreadPoolManager INSTANCE = new ThreadPoolManager();
    private final ExecutorService mPool = Executors.newFixedThreadPool(2);

    private ThreadPoolManager() {
    }

    public static ThreadPoolManager getInstance() {
        return INSTANCE;
    }

    public void executeThreadWithPool(Runnable task) {
        if (task != null) {
            mPool.execute(task);
        }
    }
}
