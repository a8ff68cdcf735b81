/*
 * Stand-in for RxEasyHttp's com.zhouyou.http.EasyHttp (library not served here): the global HTTP
 * settings (base URL, common params and headers, timeouts, retry count, interceptors) and the entry
 * points get/post/downLoad. Requests run on OkHttp 3; execute() returns an RxJava 2 Disposable and
 * calls back on the main thread. init(Application) must run first (the app's MainModuleInit does).
 */
package com.zhouyou.http;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.zhouyou.http.cache.converter.GsonDiskConverter;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.model.HttpHeaders;
import com.zhouyou.http.model.HttpParams;
import com.zhouyou.http.request.DownloadRequest;
import com.zhouyou.http.request.GetRequest;
import com.zhouyou.http.request.PostRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.disposables.Disposable;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;

public final class EasyHttp {
    private static final long DEFAULT_MILLISECONDS = 60000;
    private static Application sContext;
    private static volatile EasyHttp singleton;

    private String baseUrl;
    private HttpParams commonParams = new HttpParams();
    private HttpHeaders commonHeaders = new HttpHeaders();
    private long readTimeOut = DEFAULT_MILLISECONDS;
    private long writeTimeOut = DEFAULT_MILLISECONDS;
    private long connectTimeout = DEFAULT_MILLISECONDS;
    private int retryCount = 3;
    private CacheMode cacheMode = CacheMode.NO_CACHE;
    private GsonDiskConverter diskConverter;
    private final List<Interceptor> interceptors = new ArrayList<>();
    private boolean debug;
    private String debugTag = "EasyHttp";
    private OkHttpClient client;

    private EasyHttp() {
    }

    public static EasyHttp getInstance() {
        if (singleton == null) {
            synchronized (EasyHttp.class) {
                if (singleton == null) {
                    singleton = new EasyHttp();
                }
            }
        }
        return singleton;
    }

    public static void init(Application app) {
        sContext = app;
    }

    public static Context getContext() {
        if (sContext == null) {
            throw new ExceptionInInitializerError("请先在全局Application中调用 EasyHttp.init() 初始化！");
        }
        return sContext;
    }

    public static GetRequest get(String url) {
        return new GetRequest(url);
    }

    public static PostRequest post(String url) {
        return new PostRequest(url);
    }

    public static DownloadRequest downLoad(String url) {
        return new DownloadRequest(url);
    }

    public static void cancelSubscription(Disposable disposable) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    public static String getBaseUrl() {
        return getInstance().baseUrl;
    }

    public static OkHttpClient getOkHttpClient() {
        return getInstance().client();
    }

    public static boolean isDebug() {
        return getInstance().debug;
    }

    public static String getDebugTag() {
        return getInstance().debugTag;
    }

    private synchronized OkHttpClient client() {
        if (client == null) {
            OkHttpClient.Builder b = new OkHttpClient.Builder()
                    .readTimeout(readTimeOut, TimeUnit.MILLISECONDS)
                    .writeTimeout(writeTimeOut, TimeUnit.MILLISECONDS)
                    .connectTimeout(connectTimeout, TimeUnit.MILLISECONDS);
            for (Interceptor i : interceptors) {
                b.addInterceptor(i);
            }
            if (debug) {
                // With debug on, this stub adds only a small interceptor that logs each call's
                // method, URL and status code, whereas RxEasyHttp adds its own
                // HttpLoggingInterceptor.
                b.addInterceptor(chain -> {
                    Log.d(debugTag, "--> " + chain.request().method() + " " + chain.request().url());
                    Response r = chain.proceed(chain.request());
                    Log.d(debugTag, "<-- " + r.code() + " " + r.request().url());
                    return r;
                });
            }
            client = b.build();
        }
        return client;
    }

    private synchronized EasyHttp changed() {
        client = null;
        return this;
    }

    public EasyHttp debug(String tag, boolean isPrintException) {
        if (tag != null) {
            debugTag = tag;
        }
        debug = isPrintException;
        return changed();
    }

    public EasyHttp setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        return this;
    }

    /** Adds params sent with every GET query and POST form (a request's own params win). */
    public EasyHttp addCommonParams(HttpParams commonParams) {
        this.commonParams.put(commonParams);
        return this;
    }

    public HttpParams getCommonParams() {
        return commonParams;
    }

    /** Adds headers sent with every request (a request's own headers win). */
    public EasyHttp addCommonHeaders(HttpHeaders commonHeaders) {
        this.commonHeaders.put(commonHeaders);
        return this;
    }

    public HttpHeaders getCommonHeaders() {
        return commonHeaders;
    }

    public EasyHttp setReadTimeOut(long readTimeOut) {
        this.readTimeOut = readTimeOut;
        return changed();
    }

    public EasyHttp setWriteTimeOut(long writeTimeout) {
        this.writeTimeOut = writeTimeout;
        return changed();
    }

    public EasyHttp setConnectTimeout(long connectTimeout) {
        this.connectTimeout = connectTimeout;
        return changed();
    }

    /** How often a request is tried again after a connection failure. */
    public EasyHttp setRetryCount(int retryCount) {
        if (retryCount < 0) throw new IllegalArgumentException("retryCount must > 0");
        this.retryCount = retryCount;
        return this;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public EasyHttp setCacheDiskConverter(GsonDiskConverter converter) {
        // The converter is only kept in this stub and nothing shown here reads it, whereas
        // RxEasyHttp hands it to its disk cache.
        this.diskConverter = converter;
        return this;
    }

    public EasyHttp setCacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
        return this;
    }

    public CacheMode getCacheMode() {
        return cacheMode;
    }

    public EasyHttp addInterceptor(Interceptor interceptor) {
        if (interceptor != null) {
            interceptors.add(interceptor);
        }
        return changed();
    }
}
