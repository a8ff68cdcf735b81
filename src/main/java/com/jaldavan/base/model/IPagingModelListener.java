package com.jaldavan.base.model;

/**
 * Receives each page a BasePagingModel loads; isFirst tells the first page (a refresh) from a next one.
 */
public interface IPagingModelListener<T> {
    void onLoadFinish(BasePagingModel model, T data, boolean isEmpty, boolean isFirst);

    void onLoadFail(BasePagingModel model, String prompt, boolean isFirst);
}
