/*
 * Inflates the bound layout in onCreateView and only then gets the view model, attaches it and
 * binds it. This order means the view exists before the view model can call back into it. The
 * loading, empty and content states do nothing, and a failure only toasts its message. The view
 * model is detached in onDestroyView, so a recreated view attaches it again.
 */
package com.jaldavan.base.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.DialogFragment;

import com.jaldavan.base.activity.IBaseView;
import com.jaldavan.base.utils.ToastUtil;
import com.jaldavan.base.viewmodel.IMvvmBaseViewModel;

/**
 * A data-bound dialog fragment: inflates getLayoutId() through data binding and attaches the view
 * model before onViewCreated, so subclasses can start loading there.
 */
public abstract class MVVMBaseDialogFragment<V extends ViewDataBinding, VM extends IMvvmBaseViewModel>
        extends DialogFragment implements IBaseView {

    protected V viewDataBinding;
    protected VM viewModel;

    @Nullable
    @Override
    @SuppressWarnings("unchecked")
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToParent is false because the fragment adds the returned root to its container
        // itself.
        viewDataBinding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false);
        viewModel = getViewModel();
        if (viewModel != null) {
            viewModel.attachUi(this);
        }
        if (getBindingVariable() > 0) {
            viewDataBinding.setVariable(getBindingVariable(), viewModel);
            viewDataBinding.executePendingBindings();
        }
        return viewDataBinding.getRoot();
    }

    public abstract int getLayoutId();

    public abstract int getBindingVariable();

    protected abstract VM getViewModel();

    protected abstract void onRetryBtnClick();

    @Override
    public void showContent() {
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void showEmpty() {
    }

    @Override
    public void showFailure(String message) {
        // The context is null once the fragment is detached, and then no toast is shown.
        if (!TextUtils.isEmpty(message) && getContext() != null) {
            ToastUtil.show(getContext(), message);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching in onDestroyView rather than onDestroy stops callbacks from reaching a view
        // that has been torn down.
        if (viewModel != null && viewModel.isUiAttach()) {
            viewModel.detachUi();
        }
    }
}
