/*
 * A single eagerly built instance owns a fixed pool of three threads; extra tasks wait in its
 * queue until a thread frees up, and a null task is dropped.
 */
package adsdk.dw.com.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The SDK's worker threads for image loading. */
public class ThreadPoolManager {
    private static final ThreadPoolManager INSTANCE = new ThreadPoolManager();
    private final ExecutorService mPool = Executors.newFixedThreadPool(3);

    private ThreadPoolManager() {
    }

    public static ThreadPoolManager newInstance() {
        return INSTANCE;
    }

    public void addExecuteTask(Runnable task) {
        if (task != null) {
            mPool.execute(task);
        }
    }
}
