/*
 * Stand-in for RxEasyHttp's com.zhouyou.http.request.BaseRequest (library not served here): the
 * fluent request settings shared by GET, POST and download, and execute(), which runs the call on
 * OkHttp (RxJava 2 io thread, the global retry count for connection failures) and delivers the result
 * to the callback on the main thread. The common params and headers of EasyHttp are merged in when
 * the request executes; the request's own values win.
 */
package com.zhouyou.http.request;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.callback.CallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.model.HttpHeaders;
import com.zhouyou.http.model.HttpParams;
import com.zhouyou.http.model.LetvApiResult;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;
import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

@SuppressWarnings("unchecked")
public abstract class BaseRequest<R extends BaseRequest<R>> {
    private static final Gson GSON = new Gson();

    protected final String url;
    protected String baseUrl;
    protected final HttpParams params = new HttpParams();
    protected final HttpHeaders headers = new HttpHeaders();
    protected CacheMode cacheMode;
    protected String cacheKey;
    protected int retryCount = -1;

    public BaseRequest(String url) {
        this.url = url;
    }

    public R baseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        return (R) this;
    }

    public R params(String key, String value) {
        params.put(key, value);
        return (R) this;
    }

    public R params(HttpParams params) {
        this.params.put(params);
        return (R) this;
    }

    public R params(Map<String, String> params) {
        this.params.put(params);
        return (R) this;
    }

    public R headers(String key, String value) {
        headers.put(key, value);
        return (R) this;
    }

    public R headers(HttpHeaders headers) {
        this.headers.put(headers);
        return (R) this;
    }

    public R cacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
        return (R) this;
    }

    public R cacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
        return (R) this;
    }

    public R retryCount(int retryCount) {
        this.retryCount = retryCount;
        return (R) this;
    }

    /** The full URL: absolute as given, else resolved against the base URL (as Retrofit does). */
    protected HttpUrl resolveUrl() {
        HttpUrl abs = HttpUrl.parse(url);
        if (abs != null) {
            return abs;
        }
        String base = baseUrl != null ? baseUrl : EasyHttp.getBaseUrl();
        HttpUrl baseHttp = base == null ? null : HttpUrl.parse(base);
        HttpUrl resolved = baseHttp == null ? null : baseHttp.resolve(url);
        if (resolved == null) {
            throw new IllegalArgumentException("Cannot build a URL from base " + base + " and " + url);
        }
        return resolved;
    }

    /** The request's params over the common ones; entries without a value are left out. */
    protected HttpParams allParams() {
        HttpParams all = new HttpParams();
        all.put(EasyHttp.getInstance().getCommonParams());
        all.put(params);
        all.urlParamsMap.values().removeIf(v -> v == null);
        return all;
    }

    protected Request.Builder newBuilder(HttpUrl httpUrl) {
        Request.Builder b = new Request.Builder().url(httpUrl);
        HttpHeaders all = new HttpHeaders();
        all.put(EasyHttp.getInstance().getCommonHeaders());
        all.put(headers);
        for (Map.Entry<String, String> h : all.headersMap.entrySet()) {
            b.header(h.getKey(), h.getValue());
        }
        return b;
    }

    protected abstract Request buildRequest();

    /** Runs the call, retrying connection failures; a non-2xx status is an error. */
    protected Response call(Call[] holder) throws IOException {
        Request request = buildRequest();
        int retries = retryCount >= 0 ? retryCount : EasyHttp.getInstance().getRetryCount();
        for (int attempt = 0; ; attempt++) {
            Call call = EasyHttp.getOkHttpClient().newCall(request);
            holder[0] = call;
            try {
                Response response = call.execute();
                if (!response.isSuccessful()) {
                    response.close();
                    throw new ApiException.HttpStatusException(response.code(), response.message());
                }
                return response;
            } catch (ApiException.HttpStatusException e) {
                throw e;
            } catch (IOException e) {
                if (call.isCanceled() || attempt >= retries) {
                    throw e;
                }
                if (EasyHttp.isDebug()) {
                    Log.d(EasyHttp.getDebugTag(), "retry " + (attempt + 1) + " " + request.url() + ": " + e);
                }
                try {
                    Thread.sleep(500);
                } catch (InterruptedException ie) {
                    throw e;
                }
            }
        }
    }

    /**
     * Runs the request and hands the body to the callback on the main thread: a String callback gets
     * the raw body; another type is read as the server envelope LetvApiResult of that type, whose
     * data goes to onSuccess when it is ok and whose code and msg go to onError when it is not.
     */
    public <T> Disposable execute(CallBack<T> callBack) {
        final Type type = callBack.getType();
        Observable<Object[]> observable = Observable.create(emitter -> {
            Call[] holder = new Call[1];
            emitter.setCancellable(() -> {
                if (holder[0] != null) holder[0].cancel();
            });
            try (Response response = call(holder)) {
                String body = response.body() != null ? response.body().string() : "";
                Object value;
                if (type == String.class) {
                    value = body;
                } else {
                    LetvApiResult<Object> result = GSON.fromJson(body,
                            TypeToken.getParameterized(LetvApiResult.class, type).getType());
                    if (result == null) {
                        throw new ApiException(ApiException.ERROR.PARSE_ERROR, "解析错误");
                    }
                    if (!result.isOk()) {
                        throw new ApiException(result.getCode(), result.getMsg());
                    }
                    value = result.getData();
                }
                emitter.onNext(new Object[]{value});
                emitter.onComplete();
            } catch (Throwable e) {
                emitter.tryOnError(e);
            }
        });
        return observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<Object[]>() {
                    @Override
                    protected void onStart() {
                        callBack.onStart();
                    }

                    @Override
                    public void onNext(Object[] value) {
                        callBack.onSuccess((T) value[0]);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (EasyHttp.isDebug()) {
                            Log.d(EasyHttp.getDebugTag(), url + " failed: " + e);
                        }
                        callBack.onError(ApiException.handleException(e));
                    }

                    @Override
                    public void onComplete() {
                        callBack.onCompleted();
                    }
                });
    }
}
