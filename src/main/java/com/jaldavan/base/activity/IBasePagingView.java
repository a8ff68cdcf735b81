package com.jaldavan.base.activity;

/**
 * A page that loads its list in pages: the later pages report their own failure and end.
 */
public interface IBasePagingView extends IBaseView {
    void onLoadMoreFailure(String message);

    void onLoadMoreEmpty();
}
