// Stand-in for the Baidu ad SDK (com.baidu.mobad.feeds): why a native ad did not load.
package com.baidu.mobad.feeds;

public enum NativeErrorCode {
    LOAD_AD_FAILED, CONFIG_ERROR, INTERNAL_ERROR, UNKNOWN
}
