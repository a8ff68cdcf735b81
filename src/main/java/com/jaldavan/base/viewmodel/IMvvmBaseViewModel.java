package com.jaldavan.base.viewmodel;

/**
 * A view model that holds its page (V) while the page is alive.
 */
public interface IMvvmBaseViewModel<V> {
    void attachUi(V view);

    V getPageView();

    boolean isUiAttach();

    void detachUi();
}
