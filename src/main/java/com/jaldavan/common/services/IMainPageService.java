package com.jaldavan.common.services;

import android.view.View;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * Gives the feed pages the main screen's full-screen player container.
 */
public interface IMainPageService extends IProvider {
    View getFullContainer();
}
