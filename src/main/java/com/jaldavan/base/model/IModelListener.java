package com.jaldavan.base.model;

/**
 * Receives the result of a BaseModel load.
 */
public interface IModelListener<T> {
    void onLoadFinish(BaseModel model, T data);

    void onLoadFail(BaseModel model, String prompt);
}
