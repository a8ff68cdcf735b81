// Stand-in for the Alibaba cloud feedback SDK (com.alibaba.sdk.android.feedback): why a feedback call failed.
package com.alibaba.sdk.android.feedback.util;

public enum ErrorCode {
    NETWORK_ERROR, UNKNOWN_ERROR
}
