// Stand-in for the Weibo SDK (com.sina.weibo.sdk, the old share API): there is no Weibo client or service here. handleWeiboResponse reads a response the way the
// SDK does (intent extras "_weibo_resp_errcode", "_weibo_resp_errstr", "_weibo_transaction");
// sendRequest sends nothing and answers the SDK's error through the listener.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

public class WeiboShareSDK {
    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        return new IWeiboShareAPI() {
            @Override
            public boolean registerApp() {
                return true;
            }

            @Override
            public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response response) {
                if (intent == null || response == null || !intent.hasExtra("_weibo_resp_errcode")) return false;
                BaseResponse r = new BaseResponse();
                r.errCode = intent.getIntExtra("_weibo_resp_errcode", 2);
                r.errMsg = intent.getStringExtra("_weibo_resp_errstr");
                r.transaction = intent.getStringExtra("_weibo_transaction");
                response.onResponse(r);
                return true;
            }

            @Override
            public boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request, AuthInfo authInfo, String token, WeiboAuthListener listener) {
                if (listener != null) listener.onWeiboException(new WeiboException("no Weibo client or service here (stand-in)"));
                return false;
            }
        };
    }
}
