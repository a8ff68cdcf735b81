/*
 * Works like BaseModel, but for a list loaded in pages. getCacheDataAndLoad sets isRefresh and
 * calls load, and the subclass reports each page through loadSuccess or loadFail with flags saying
 * whether it was the first page and whether it was empty. Listeners are held weakly, and collected
 * ones are skipped or pruned.
 */
package com.jaldavan.base.model;

import java.lang.ref.WeakReference;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Loads a list page by page. The first load (getCacheDataAndLoad) is a refresh; subclasses keep
 * nextPageUrl for the following page.
 */
public abstract class BasePagingModel<T> {

    /**
     * A concurrent queue allows removal during iteration; each listener is held weakly so the
     * model never keeps a page alive.
     */
    protected ConcurrentLinkedQueue<WeakReference<IPagingModelListener<T>>> mWeakListeners = new ConcurrentLinkedQueue<>();
    /**
     * True while the first page is being loaded.
     */
    protected boolean isRefresh = true;
    /**
     * Null until a subclass stores the address of the next page.
     */
    protected String nextPageUrl;

    public void register(IPagingModelListener<T> listener) {
        if (listener == null) {
            return;
        }
        for (WeakReference<IPagingModelListener<T>> ref : mWeakListeners) {
            if (ref.get() == listener) {
                return;
            }
        }
        // Identity check above means a listener registered twice is added once.
        mWeakListeners.add(new WeakReference<>(listener));
    }

    public void unRegister(IPagingModelListener<T> listener) {
        for (WeakReference<IPagingModelListener<T>> ref : mWeakListeners) {
            IPagingModelListener<T> item = ref.get();
            // Cleared references are removed along with the matching listener.
            if (item == null || item == listener) {
                mWeakListeners.remove(ref);
            }
        }
    }

    /**
     * Loads the first page.
     */
    public void getCacheDataAndLoad() {
        // The flag is reset before load so the subclass treats this call as a first page even
        // after earlier next-page loads.
        isRefresh = true;
        load();
    }

    protected abstract void load();

    protected void loadSuccess(T data, boolean isEmpty, boolean isFirstPage) {
        for (WeakReference<IPagingModelListener<T>> ref : mWeakListeners) {
            IPagingModelListener<T> listener = ref.get();
            if (listener != null) {
                // Both flags pass through unchanged; the listener uses isFirstPage to choose
                // between replacing and appending.
                listener.onLoadFinish(this, data, isEmpty, isFirstPage);
            }
        }
    }

    protected void loadFail(String prompt, boolean isFirstPage) {
        for (WeakReference<IPagingModelListener<T>> ref : mWeakListeners) {
            IPagingModelListener<T> listener = ref.get();
            if (listener != null) {
                listener.onLoadFail(this, prompt, isFirstPage);
            }
        }
    }

    public void cancel() {
    }
}
