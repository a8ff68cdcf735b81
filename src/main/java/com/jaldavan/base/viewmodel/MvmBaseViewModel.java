package com.jaldavan.base.viewmodel;

import androidx.lifecycle.ViewModel;

import com.jaldavan.base.model.BaseModel;
import com.jaldavan.base.model.BasePagingModel;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

/**
 * Base of the view models: holds the page weakly (getPageView is null once it is gone) and the model
 * (M) that loads the page's data. initModel creates the model and registers the view model with it.
 */
public abstract class MvmBaseViewModel<V, M> extends ViewModel implements IMvvmBaseViewModel<V> {

    private Reference<V> mUiRef;
    protected M model;

    @Override
    public void attachUi(V view) {
        mUiRef = new WeakReference<>(view);
    }

    @Override
    public V getPageView() {
        if (mUiRef == null) {
            return null;
        }
        return mUiRef.get();
    }

    @Override
    public boolean isUiAttach() {
        return mUiRef != null && mUiRef.get() != null;
    }

    @Override
    public void detachUi() {
        if (mUiRef != null) {
            mUiRef.clear();
            mUiRef = null;
        }
        if (model instanceof BaseModel) {
            ((BaseModel<?>) model).cancel();
        } else if (model instanceof BasePagingModel) {
            ((BasePagingModel<?>) model).cancel();
        }
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        detachUi();
    }

    protected abstract void initModel();
}
