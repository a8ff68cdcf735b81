/*
 * Adds a "TK" header to every outgoing OkHttp request and passes the rebuilt request down the
 * chain. The header value comes from EncryptUtils.leviewEncrypt, applied to the current server
 * time from TimestampBean and the full request URL.
 */
package com.zhouyou.http.interceptor;

import com.letv.core.bean.TimestampBean;
import com.letv.core.utils.EncryptUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 *  拦截器
 */
public class CustomSignInterceptor implements Interceptor {

    public CustomSignInterceptor() {

    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder builder = request.newBuilder();
        String tk = EncryptUtils.leviewEncrypt(TimestampBean.getTm().getCurServerTime(),request.url().toString());
        builder.header("TK", tk);
        return chain.proceed(builder.build());
    }
}
