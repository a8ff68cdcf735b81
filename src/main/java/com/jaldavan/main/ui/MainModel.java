package com.jaldavan.main.ui;

import com.jaldavan.base.model.BaseModel;

/**
 * The main screen's model. The screen's requests run in MainViewModel's coroutines, so there is
 * nothing to load here.
 */
public class MainModel<T> extends BaseModel<T> {
    @Override
    protected void load() {
    }
}
