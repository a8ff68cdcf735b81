/*
 * Runs background work on one shared cached pool of daemon threads and hands results back to the
 * main thread. GlobalRunnable.run executes on a worker, then its result is posted through the
 * main-looper handler to onResponse; plain Runnables go to the same pool with no reply.
 */
package com.letv.core.network.volley;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Background work off the request queue: add runs a GlobalRunnable on a worker thread,
 * startRun/startThread run a Runnable there, and mHandler posts to the main thread.
 */
public class ThreadManager {

    /** A piece of background work; its result is handed to onResponse on the main thread. */
    public abstract static class GlobalRunnable<T> {
        /**
         * The default produces null, so a subclass that overrides only onResponse receives null.
         */
        public T run() {
            return null;
        }

        public void onResponse(T result) {
        }
    }

    private static final ThreadManager sInstance = new ThreadManager();

    /**
     * Bound to the main looper, so everything posted here, including every onResponse, runs on the
     * UI thread.
     */
    public final Handler mHandler = new Handler(Looper.getMainLooper());

    private final ExecutorService mExecutor;

    private ThreadManager() {
        // The counter gives each new worker a distinct name: thread-manager-1, thread-manager-2
        // and so on. Daemon threads do not keep the process alive.
        final AtomicInteger count = new AtomicInteger();
        mExecutor = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "thread-manager-" + count.incrementAndGet());
                t.setDaemon(true);
                return t;
            }
        });
    }

    public static ThreadManager getInstance() {
        return sInstance;
    }

    public static Handler getMainHandler() {
        return sInstance.mHandler;
    }

    public static void startRun(Runnable runnable) {
        sInstance.execute(runnable);
    }

    /**
     * Uses the same pool and behaves the same as startRun; execute drops a null runnable.
     */
    public static void startThread(Runnable runnable) {
        sInstance.execute(runnable);
    }

    public <T> void add(final GlobalRunnable<T> runnable) {
        if (runnable == null) {
            return;
        }
        execute(new Runnable() {
            @Override
            public void run() {
                final T result = runnable.run();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        runnable.onResponse(result);
                    }
                });
            }
        });
    }

    private void execute(Runnable runnable) {
        if (runnable != null) {
            mExecutor.execute(runnable);
        }
    }
}
