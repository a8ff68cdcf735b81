package com.jaldavan.base.activity;

/**
 * The states a page shows while its data loads.
 */
public interface IBaseView {
    void showContent();

    void showLoading();

    void showEmpty();

    void showFailure(String message);
}
