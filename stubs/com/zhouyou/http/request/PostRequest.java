/*
 * Stand-in for RxEasyHttp's com.zhouyou.http.request.PostRequest (library not served here): a POST
 * that sends the given request body as it is, or else the common and own params as a form.
 */
package com.zhouyou.http.request;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PostRequest extends BaseRequest<PostRequest> {
    private RequestBody requestBody;

    public PostRequest(String url) {
        super(url);
    }

    public PostRequest requestBody(RequestBody requestBody) {
        this.requestBody = requestBody;
        return this;
    }

    @Override
    protected Request buildRequest() {
        RequestBody body = requestBody;
        if (body == null) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> p : allParams().urlParamsMap.entrySet()) {
                form.add(p.getKey(), p.getValue());
            }
            body = form.build();
        }
        return newBuilder(resolveUrl()).post(body).build();
    }
}
