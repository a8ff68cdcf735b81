package com.jaldavan.common.services;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * A feed page that can refresh itself.
 */
public interface IFeedService extends IProvider {
    void autoRefrech();
}
