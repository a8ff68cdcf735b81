// Stand-in for the Alibaba cloud feedback SDK (com.alibaba.sdk.android.feedback): the error callback.
package com.alibaba.sdk.android.feedback.util;

import android.content.Context;

public interface FeedbackErrorCallback {
    void onError(Context context, String message, ErrorCode code);
}
