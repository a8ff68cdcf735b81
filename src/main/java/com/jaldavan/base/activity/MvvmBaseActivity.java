/*
 * Builds each page in onCreate: it gets the view model, sets the bound layout, attaches the page
 * as the view model's UI, and binds the view model into the layout variable. The loading, empty
 * and error states do nothing until setLoadSir registers a view. Tapping retry on one of those
 * states calls onRetryBtnClick, and onDestroy detaches the page if it is still attached.
 */
package com.jaldavan.base.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jaldavan.base.loadsir.EmptyCallback;
import com.jaldavan.base.loadsir.ErrorCallback;
import com.jaldavan.base.loadsir.LoadingCallback;
import com.jaldavan.base.utils.ToastUtil;
import com.jaldavan.base.viewmodel.IMvvmBaseViewModel;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.letv.android.client.commonlib.activity.LetvBaseActivity;

/**
 * Base of the data-bound pages: sets the layout through data binding, gets the view model, attaches
 * this page to it and detaches it on destroy. A page that calls setLoadSir(view) gets the loading,
 * empty and error states over that view; retry calls onRetryBtnClick. It is a LetvBaseActivity, as the
 * fragments it hosts (the feed's player) cast it.
 */
public abstract class MvvmBaseActivity<V extends ViewDataBinding, VM extends IMvvmBaseViewModel>
        extends LetvBaseActivity implements IBaseView {

    protected V viewDataBinding;
    protected VM viewModel;
    /**
     * This stays null until setLoadSir is called, so each show method is a no-op before then.
     */
    private LoadService mLoadService;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = getViewModel();
        viewDataBinding = DataBindingUtil.setContentView(this, getLayoutId());
        if (viewModel != null) {
            // The view model receives the page only after the layout is set, so any callback it
            // makes can already reach the views.
            viewModel.attachUi(this);
        }
        // Zero or less skips the binding; zero is BR's "_all" id. executePendingBindings applies
        // the value now rather than on the next frame.
        if (getBindingVariable() > 0) {
            viewDataBinding.setVariable(getBindingVariable(), viewModel);
            viewDataBinding.executePendingBindings();
        }
    }

    @Override
    public String getActivityName() {
        return getClass().getSimpleName();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public String[] getAllFragmentTags() {
        // Null means the page reports no fragment tags.
        return null;
    }

    protected abstract VM getViewModel();

    protected abstract int getLayoutId();

    protected abstract int getBindingVariable();

    protected abstract void onRetryBtnClick();

    public void setLoadSir(View view) {
        // Taps on the empty or error layout reach onRetryBtnClick through this reload listener.
        mLoadService = LoadSir.getDefault().register(view, (com.kingja.loadsir.callback.Callback.OnReloadListener) v -> onRetryBtnClick());
    }

    @Override
    public void showContent() {
        if (mLoadService != null) {
            mLoadService.showSuccess();
        }
    }

    @Override
    public void showLoading() {
        if (mLoadService != null) {
            mLoadService.showCallback(LoadingCallback.class);
        }
    }

    @Override
    public void showEmpty() {
        if (mLoadService != null) {
            mLoadService.showCallback(EmptyCallback.class);
        }
    }

    @Override
    public void showFailure(String message) {
        if (mLoadService != null) {
            // The error layout is shown even when there is no message; a toast appears only when
            // the message is non-empty.
            if (!TextUtils.isEmpty(message)) {
                ToastUtil.show(this, message);
            }
            mLoadService.showCallback(ErrorCallback.class);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching only when attached avoids a second detach if the view model was already
        // released.
        if (viewModel != null && viewModel.isUiAttach()) {
            viewModel.detachUi();
        }
    }
}
