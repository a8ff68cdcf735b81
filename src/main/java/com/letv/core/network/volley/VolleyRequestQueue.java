/*
 * Each added request gets the next sequence number, goes into a concurrent set of live requests,
 * and is wrapped in a Task for a four-thread pool whose work queue is a PriorityBlockingQueue.
 * Task.compareTo sets the queue order. Task.run takes the request out of the set once execute
 * returns or throws, so the cancel methods and getPendingCount only see requests that have not
 * finished. Cancelling only calls cancel() on a request and does not take its Task off the queue.
 */
package com.letv.core.network.volley;

import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Runs queued requests on a few worker threads, higher priority first and otherwise in the
 * order they were added; keeps them until they finish so they can be cancelled by tag or filter.
 */
public class VolleyRequestQueue {

    /** Chooses the requests cancelAll cancels. */
    public interface RequestFilter {
        /**
         * Return true for each request that cancelAll should cancel.
         */
        boolean apply(VolleyRequest<?> request);
    }

    /**
     * Used as both the core and the maximum pool size. With an unbounded queue the pool never
     * grows past this.
     */
    private static final int THREADS = 4;

    /**
     * A concurrent set, so the cancel loops can iterate while workers remove finished requests
     * without a ConcurrentModificationException.
     */
    private final Set<VolleyRequest<?>> mCurrentRequests =
            java.util.Collections.newSetFromMap(new ConcurrentHashMap<VolleyRequest<?>, Boolean>());
    /**
     * Counts up from 0, so the first added request gets sequence 1.
     */
    private final AtomicLong mSequence = new AtomicLong();
    private final ThreadPoolExecutor mExecutor;

    public VolleyRequestQueue() {
        final AtomicInteger count = new AtomicInteger();
        // A PriorityBlockingQueue is unbounded, so execute never rejects a task for lack of room.
        // While fewer than four threads are alive, a new task starts its own thread at once
        // instead of waiting in the queue.
        mExecutor = new ThreadPoolExecutor(THREADS, THREADS, 30, TimeUnit.SECONDS,
                new PriorityBlockingQueue<Runnable>(), new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                // Threads are named volley-1, volley-2 and so on. As daemons they do not keep the
                // process alive.
                Thread t = new Thread(r, "volley-" + count.incrementAndGet());
                t.setDaemon(true);
                return t;
            }
        });
        // Idle threads, core threads included, end after 30 seconds, so an idle queue holds no
        // threads.
        mExecutor.allowCoreThreadTimeOut(true);
    }

    public void add(final VolleyRequest<?> request) {
        if (request == null) {
            return;
        }
        // Set before the Task is queued, because compareTo reads it as soon as the queue orders
        // the task.
        request.mSequence = mSequence.incrementAndGet();
        // Added before execute so the request can be cancelled and counted even while it is still
        // waiting in the queue.
        mCurrentRequests.add(request);
        mExecutor.execute(new Task(request));
    }

    public void cancelWithTag(String tag) {
        if (tag == null) {
            return;
        }
        for (VolleyRequest<?> request : mCurrentRequests) {
            if (tag.equals(request.getTag())) {
                request.cancel();
            }
        }
    }

    public void cancelAll(RequestFilter filter) {
        if (filter == null) {
            return;
        }
        for (Iterator<VolleyRequest<?>> it = mCurrentRequests.iterator(); it.hasNext(); ) {
            VolleyRequest<?> request = it.next();
            if (filter.apply(request)) {
                request.cancel();
            }
        }
    }

    /** Number of requests added and not yet finished. */
    public int getPendingCount() {
        return mCurrentRequests.size();
    }

    private final class Task implements Runnable, Comparable<Task> {
        final VolleyRequest<?> request;

        Task(VolleyRequest<?> request) {
            this.request = request;
        }

        @Override
        public void run() {
            try {
                request.execute();
            } finally {
                // In finally, so a request whose execute throws still leaves the set and does not
                // inflate getPendingCount.
                mCurrentRequests.remove(request);
            }
        }

        @Override
        public int compareTo(Task other) {
            // This is other minus this, so the higher ordinal sorts first. For ordinals 2 and 0,
            // the ordinal-2 task gets -2 and runs ahead.
            int byPriority = other.request.getPriority().ordinal() - request.getPriority().ordinal();
            if (byPriority != 0) {
                return byPriority;
            }
            // With equal priority, the lower sequence runs first, which keeps the order in which
            // requests were added.
            return Long.compare(request.mSequence, other.request.mSequence);
        }
    }
}
