package com.letv.core.leprovider;

import com.letv.core.leprovider.bean.EcoResultBean;

/**
 * Result of a content-provider call, on the main thread. type is a ProviderConstants status,
 * statusCode and message come from the provider.
 */
public interface ProviderCallBackInf<T> {
    void onProviderCallBack(int type, int statusCode, String message, EcoResultBean<T> result);
}
