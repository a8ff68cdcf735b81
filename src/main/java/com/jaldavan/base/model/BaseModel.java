/*
 * A subclass runs load and reports the outcome through loadSuccess or loadFail, which pass it to
 * every listener still alive. Listeners are held through WeakReference, so a model never keeps a
 * page alive, and collected entries are skipped.
 */
package com.jaldavan.base.model;

import java.lang.ref.WeakReference;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Loads one piece of data (load) and hands the result to the registered listeners, which are held
 * weakly.
 */
public abstract class BaseModel<T> {

    /**
     * A concurrent queue lets unRegister remove entries while the queue is being iterated, with no
     * ConcurrentModificationException.
     */
    protected ConcurrentLinkedQueue<WeakReference<IModelListener<T>>> mWeakListeners = new ConcurrentLinkedQueue<>();

    public void register(IModelListener<T> listener) {
        if (listener == null) {
            return;
        }
        for (WeakReference<IModelListener<T>> ref : mWeakListeners) {
            // Duplicates are checked by identity, so registering the same listener twice adds it
            // once.
            if (ref.get() == listener) {
                return;
            }
        }
        mWeakListeners.add(new WeakReference<>(listener));
    }

    public void unRegister(IModelListener<T> listener) {
        for (WeakReference<IModelListener<T>> ref : mWeakListeners) {
            IModelListener<T> item = ref.get();
            // Entries whose listener has been collected are pruned on the same pass.
            if (item == null || item == listener) {
                mWeakListeners.remove(ref);
            }
        }
    }

    protected abstract void load();

    protected void loadSuccess(T data) {
        for (WeakReference<IModelListener<T>> ref : mWeakListeners) {
            IModelListener<T> listener = ref.get();
            if (listener != null) {
                listener.onLoadFinish(this, data);
            }
        }
    }

    protected void loadFail(String prompt) {
        for (WeakReference<IModelListener<T>> ref : mWeakListeners) {
            IModelListener<T> listener = ref.get();
            if (listener != null) {
                listener.onLoadFail(this, prompt);
            }
        }
    }

    /**
     * Stops pending requests; subclasses that hold requests override it.
     */
    public void cancel() {
    }
}
