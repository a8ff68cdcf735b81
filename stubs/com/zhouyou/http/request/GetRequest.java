/*
 * Stand-in for RxEasyHttp's com.zhouyou.http.request.GetRequest (library not served here): a GET
 * whose common and own params go into the query string.
 */
package com.zhouyou.http.request;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

public class GetRequest extends BaseRequest<GetRequest> {
    public GetRequest(String url) {
        super(url);
    }

    @Override
    protected Request buildRequest() {
        HttpUrl.Builder u = resolveUrl().newBuilder();
        for (Map.Entry<String, String> p : allParams().urlParamsMap.entrySet()) {
            u.addQueryParameter(p.getKey(), p.getValue());
        }
        return newBuilder(u.build()).get().build();
    }
}
