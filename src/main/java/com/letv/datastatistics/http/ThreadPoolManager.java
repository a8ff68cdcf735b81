package com.letv.datastatistics.http;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The small worker pool the reports are sent from, so no report waits on the main thread.
 */
public class ThreadPoolManager {
    private static final ThreadPoolManager INSTANCE = new ThreadPoolManager();
    private final ExecutorService mPool = Executors.newFixedThreadPool(2, r -> {
        Thread t = new Thread(r, "statistics");
        t.setDaemon(true);
        return t;
    });

    public static ThreadPoolManager getInstance() {
        return INSTANCE;
    }

    public void executeThreadWithPool(Runnable task) {
        mPool.execute(task);
    }
}
