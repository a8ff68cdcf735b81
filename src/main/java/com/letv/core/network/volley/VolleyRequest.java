/*
 * Builds one HTTP request and runs it. execute, on a queue worker, combines readCache, runNetwork
 * and deliverCache in the order the RequestManner picks, while syncFetch only fetches and stores.
 * fetchNetwork classifies the outcome into a DataHull and a NetworkResponseState, parse maps
 * parser exceptions onto them, and successful results are written to the cache before delivery.
 * Callbacks are posted to the main looper and check the volatile cancel flag again there, so a
 * cancel between posting and running still suppresses them.
 */
package com.letv.core.network.volley;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.letv.core.bean.DataHull;
import com.letv.core.network.volley.VolleyResponse.CacheResponseState;
import com.letv.core.network.volley.VolleyResponse.NetworkResponseState;
import com.letv.core.network.volley.exception.DataIsErrException;
import com.letv.core.network.volley.exception.DataIsNullException;
import com.letv.core.network.volley.exception.DataNoUpdateException;
import com.letv.core.network.volley.exception.JsonCanNotParseException;
import com.letv.core.network.volley.exception.ParseException;
import com.letv.core.network.volley.exception.TokenLoseException;
import com.letv.core.network.volley.listener.OnEntryResponse;
import com.letv.core.network.volley.listener.OnPreExecuteListener;
import com.letv.core.network.volley.toolbox.SimpleResponse;
import com.letv.core.network.volley.toolbox.VolleyDiskCache;
import com.letv.core.parser.LetvBaseParser;

import java.util.HashMap;
import java.util.Map;

/**
 * One HTTP request, set up with the builder setters and sent with add() (on the queue's worker
 * threads) or syncFetch() (on the calling thread). The response text goes through the parser;
 * the request type decides how the cache and the network are combined. Callbacks run on the
 * main thread; a cancelled request calls nothing back, unless setAlwaysCallbackNetworkResponse
 * asked for its network response.
 */
public class VolleyRequest<T> {

    /** How the cache and the network are combined. */
    public enum RequestManner {
        /** Network only. */
        NETWORK_ONLY,
        /** Cache only. */
        CACHE_ONLY,
        /** The cache is answered first, then the network. */
        CACHE_THEN_NETROWK,
        /** The network is answered first (and stored), then the cache. */
        NETWORK_THEN_CACHE,
        /** The cache; the network only when the cache has nothing. */
        CACHE_FAIL_THEN_NETWORK,
        /** The network; the cache only when the network fails. */
        NETWORK_FAIL_THEN_CACHE
    }

    public enum HttpRequestMethod {
        GET, POST
    }

    /** Order in which queued requests are taken up. */
    public enum RequestPriority {
        LOW, NORMAL, HIGH, IMMEDIATE
    }

    /**
     * A shared main-looper handler; every callback of every request is posted through it.
     */
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    private String mUrl;
    private String mTag;
    private LetvBaseParser<?, ?> mParser;
    private VolleyCache<?> mCache;
    private RequestManner mRequestManner = RequestManner.NETWORK_ONLY;
    private HttpRequestMethod mHttpMethod;
    private RequestPriority mPriority = RequestPriority.NORMAL;
    private SimpleResponse<T> mCallback;
    private OnEntryResponse<T> mEntryCallback;
    private OnPreExecuteListener mPreExecuteListener;
    private Map<String, String> mPostParams;
    private int mMaxRetries;
    private boolean mIsPB = true;
    private boolean mNeedCheckToken;
    private boolean mAlwaysCallbackNetworkResponse;
    /**
     * Volatile because cancel and the worker-side checks may run on different threads.
     */
    private volatile boolean mCanceled;
    /**
     * Written by deliverCache on a worker and read through isCacheSuccess from any thread.
     */
    private volatile boolean mCacheSuccess;
    long mSequence;

    public VolleyRequest<T> setUrl(String url) {
        mUrl = url;
        return this;
    }

    public String getUrl() {
        return mUrl;
    }

    public VolleyRequest<T> setTag(String tag) {
        mTag = tag;
        return this;
    }

    public String getTag() {
        return mTag;
    }

    /** The parser's bean type should be this request's T; the result is handed on as T. */
    public VolleyRequest<T> setParser(LetvBaseParser<?, ?> parser) {
        mParser = parser;
        return this;
    }

    public VolleyRequest<T> setCache(VolleyCache<?> cache) {
        mCache = cache;
        return this;
    }

    /**
     * A null manner keeps the current one, which is NETWORK_ONLY by default.
     */
    public VolleyRequest<T> setRequestType(RequestManner manner) {
        if (manner != null) {
            mRequestManner = manner;
        }
        return this;
    }

    public RequestManner getRequestType() {
        return mRequestManner;
    }

    public VolleyRequest<T> setHttpMethod(HttpRequestMethod method) {
        mHttpMethod = method;
        return this;
    }

    /** GET unless set, or POST when post parameters were added. */
    public HttpRequestMethod getHttpMethod() {
        // Example: with no method set, addPostParams of an empty map still creates the parameter
        // map and yields POST, while addPostParams(null) leaves GET.
        if (mHttpMethod != null) {
            return mHttpMethod;
        }
        return mPostParams == null ? HttpRequestMethod.GET : HttpRequestMethod.POST;
    }

    public VolleyRequest<T> setPriority(RequestPriority priority) {
        if (priority != null) {
            mPriority = priority;
        }
        return this;
    }

    public RequestPriority getPriority() {
        return mPriority;
    }

    public VolleyRequest<T> setCallback(SimpleResponse<T> callback) {
        mCallback = callback;
        return this;
    }

    public VolleyRequest<T> setCallback(OnEntryResponse<T> callback) {
        mEntryCallback = callback;
        return this;
    }

    public VolleyRequest<T> setOnPreExecuteListener(OnPreExecuteListener listener) {
        mPreExecuteListener = listener;
        return this;
    }

    public VolleyRequest<T> addPostParams(Map<String, String> params) {
        if (params != null) {
            if (mPostParams == null) {
                mPostParams = new HashMap<String, String>();
            }
            mPostParams.putAll(params);
        }
        return this;
    }

    public Map<String, String> getPostParams() {
        return mPostParams;
    }

    /** Extra attempts after a failed connection. */
    public VolleyRequest<T> setMaxRetries(int maxRetries) {
        // Negative values clamp to 0, which still means one attempt; 2 means up to three attempts
        // in VolleyNetwork.perform.
        mMaxRetries = Math.max(0, maxRetries);
        return this;
    }

    public int getMaxRetries() {
        return mMaxRetries;
    }

    /** Whether the response is a mobile-API (parsed) response; kept for callers that set it. */
    public VolleyRequest<T> setIsPB(boolean isPB) {
        mIsPB = isPB;
        return this;
    }

    public boolean isPB() {
        return mIsPB;
    }

    /** Marks a request whose answer depends on the login token (a lost token comes back as errMsg 5). */
    public VolleyRequest<T> setNeedCheckToken(boolean needCheckToken) {
        mNeedCheckToken = needCheckToken;
        return this;
    }

    public boolean isNeedCheckToken() {
        return mNeedCheckToken;
    }

    public VolleyRequest<T> setAlwaysCallbackNetworkResponse(boolean always) {
        mAlwaysCallbackNetworkResponse = always;
        return this;
    }

    /** Whether the last cache read of this request found something. */
    public boolean isCacheSuccess() {
        return mCacheSuccess;
    }

    public void cancel() {
        mCanceled = true;
    }

    public boolean isCanceled() {
        return mCanceled;
    }

    /** Queues the request; it runs on the queue's worker threads. */
    public void add() {
        // The listener must run on the main thread. There it can veto synchronously; from any
        // other thread its check and the enqueue are posted to the main thread, and this call
        // returns before the request is queued.
        if (mPreExecuteListener != null) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                if (!mPreExecuteListener.onPreExecute()) {
                    return;
                }
            } else {
                sMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mPreExecuteListener.onPreExecute()) {
                            Volley.getQueue().add(VolleyRequest.this);
                        }
                    }
                });
                return;
            }
        }
        Volley.getQueue().add(this);
    }

    /**
     * Runs the request on the calling thread (not the main thread) and returns the network
     * outcome; no callback is called.
     */
    public VolleyResponse<T> syncFetch() {
        // Only the network is consulted, whatever the request type; a success is still written to
        // the cache.
        NetworkResult<T> network = fetchNetwork();
        if (network.state == NetworkResponseState.SUCCESS) {
            writeCache(network.result, network.text);
        }
        return new VolleyResponse<T>(network.result, network.hull, network.state, null);
    }

    /** Runs on a worker thread of the queue. */
    void execute() {
        // A cancelled request normally does nothing. With setAlwaysCallbackNetworkResponse it
        // still goes through the network steps, though cache steps deliver nothing because
        // deliverCache checks the cancel flag alone.
        if (mCanceled && !mAlwaysCallbackNetworkResponse) {
            return;
        }
        switch (mRequestManner) {
            case CACHE_ONLY:
                deliverCache(readCache());
                break;
            case CACHE_THEN_NETROWK:
                deliverCache(readCache());
                runNetwork();
                break;
            case NETWORK_THEN_CACHE:
                // The network step runs to completion, storing any success, before the cache is
                // read and delivered.
                runNetwork();
                deliverCache(readCache());
                break;
            case CACHE_FAIL_THEN_NETWORK: {
                // A cache miss, including a cache error, is what sends this type to the network; a
                // hit never calls the network.
                T cached = readCache();
                if (cached != null) {
                    deliverCache(cached);
                } else {
                    runNetwork();
                }
                break;
            }
            case NETWORK_FAIL_THEN_CACHE:
                // Any state but SUCCESS falls back to the cache, including RESULT_NOT_UPDATE,
                // NETWORK_NOT_AVAILABLE and IGNORE after a cancel.
                if (runNetwork() != NetworkResponseState.SUCCESS) {
                    deliverCache(readCache());
                }
                break;
            case NETWORK_ONLY:
            default:
                runNetwork();
                break;
        }
    }

    private NetworkResponseState runNetwork() {
        // IGNORE tells execute that no request was made; nothing is delivered in that case.
        if (mCanceled && !mAlwaysCallbackNetworkResponse) {
            return NetworkResponseState.IGNORE;
        }
        NetworkResult<T> network = fetchNetwork();
        // Only a SUCCESS is written to the cache, and that happens before the callback is posted.
        if (network.state == NetworkResponseState.SUCCESS) {
            writeCache(network.result, network.text);
        }
        deliverNetwork(network);
        return network.state;
    }

    private NetworkResult<T> fetchNetwork() {
        // The hull starts with only the URL; each exit below fills in the dataType and the state
        // that the callbacks and describe read.
        NetworkResult<T> out = new NetworkResult<T>();
        DataHull hull = new DataHull();
        hull.requestUrl = mUrl;
        out.hull = hull;
        // With no connected network nothing is sent: the hull and the state both report
        // NETWORK_NOT_AVAILABLE, and text stays null.
        if (!VolleyNetwork.isNetworkAvailable()) {
            hull.dataType = DataHull.DataType.NETWORK_NOT_AVAILABLE;
            out.state = NetworkResponseState.NETWORK_NOT_AVAILABLE;
            return out;
        }
        VolleyNetwork.Response response;
        try {
            response = VolleyNetwork.perform(this);
        } catch (Exception e) {
            hull.dataType = DataHull.DataType.CONNECTION_FAIL;
            hull.message = e.toString();
            out.error = e;
            out.state = NetworkResponseState.NETWORK_ERROR;
            return out;
        }
        hull.httpCode = response.code;
        hull.headers = response.headers;
        hull.sourceData = response.body;
        out.text = response.body;
        // Only 2xx is accepted. A 304 or 500 becomes NETWORK_ERROR with the message HTTP 304 or
        // HTTP 500, yet the body stays in text and sourceData.
        if (response.code < 200 || response.code >= 300) {
            hull.dataType = DataHull.DataType.CONNECTION_FAIL;
            hull.message = "HTTP " + response.code;
            out.state = NetworkResponseState.NETWORK_ERROR;
            return out;
        }
        parse(response.body, out);
        return out;
    }

    @SuppressWarnings("unchecked")
    private void parse(String text, NetworkResult<T> out) {
        DataHull hull = out.hull;
        if (mParser == null) {
            // Without a parser the response text itself is the result.
            out.result = (T) text;
            hull.dataType = DataHull.DataType.DATA_IS_INTEGRITY;
            out.state = NetworkResponseState.SUCCESS;
            return;
        }
        // The state starts as RESULT_ERROR, and only a non-null parse result turns it into
        // SUCCESS. Of the exceptions, only DataNoUpdateException gets its own state,
        // RESULT_NOT_UPDATE; the others differ only in the hull's dataType.
        NetworkResponseState state = NetworkResponseState.RESULT_ERROR;
        try {
            out.result = (T) mParser.doParse(text);
            if (out.result == null) {
                hull.dataType = DataHull.DataType.DATA_IS_NULL;
            } else {
                hull.dataType = DataHull.DataType.DATA_IS_INTEGRITY;
                state = NetworkResponseState.SUCCESS;
            }
        } catch (DataNoUpdateException e) {
            hull.dataType = DataHull.DataType.DATA_NO_UPDATE;
            state = NetworkResponseState.RESULT_NOT_UPDATE;
            out.error = e;
        } catch (TokenLoseException e) {
            hull.dataType = DataHull.DataType.DATA_TOKEN_LOSE;
            out.error = e;
        } catch (DataIsErrException e) {
            hull.dataType = DataHull.DataType.DATA_IS_ERR;
            out.error = e;
        } catch (DataIsNullException e) {
            hull.dataType = DataHull.DataType.DATA_IS_NULL;
            out.error = e;
        } catch (JsonCanNotParseException e) {
            hull.dataType = DataHull.DataType.DATA_CAN_NOT_PARSE;
            out.error = e;
        } catch (ParseException e) {
            hull.dataType = DataHull.DataType.DATA_PARSE_EXCEPTION;
            out.error = e;
        } catch (RuntimeException e) {
            hull.dataType = DataHull.DataType.DATA_PARSE_EXCEPTION;
            out.error = e;
        }
        // The parser's error code, mark id and message are copied even after an exception, so a
        // failure report carries what the parser recorded.
        hull.errMsg = mParser.getErrorMsg();
        hull.markId = mParser.getMarkId();
        if (mParser.getMessage() != null) {
            hull.message = mParser.getMessage();
        }
        // errorInfo holds three strings: the dataType name, the errMsg as text, and the message or
        // an empty string.
        if (state != NetworkResponseState.SUCCESS) {
            hull.errorInfo = new String[]{String.valueOf(hull.dataType), String.valueOf(hull.errMsg),
                    hull.message == null ? "" : hull.message};
        }
        out.state = state;
    }

    /** Parses a stored response text; null when it cannot be parsed. */
    @SuppressWarnings("unchecked")
    public T parseQuietly(String text) {
        // Unlike parse, any exception yields null and no hull is touched; without a parser the
        // text is returned as T.
        if (mParser == null) {
            return (T) text;
        }
        try {
            return (T) mParser.doParse(text);
        } catch (Exception e) {
            return null;
        }
    }

    @SuppressWarnings("unchecked")
    private T readCache() {
        if (mCache == null) {
            return null;
        }
        // A cache that throws counts as empty, so request types that fall back to the network
        // still do.
        try {
            return (T) mCache.get(this);
        } catch (RuntimeException e) {
            return null;
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void writeCache(T result, String text) {
        if (mCache == null) {
            return;
        }
        try {
            // A VolleyDiskCache stores the raw response text, while other caches store the parsed
            // result.
            if (mCache instanceof VolleyDiskCache) {
                ((VolleyDiskCache) mCache).write(text);
            } else {
                ((VolleyCache) mCache).add(this, result);
            }
        } catch (RuntimeException e) {
            // A cache that fails to store leaves the network result as it is.
        }
    }

    private void deliverCache(final T cached) {
        // Recorded before the cancel check, so isCacheSuccess reflects the read even when nothing
        // is delivered.
        mCacheSuccess = cached != null;
        // Only SimpleResponse receives cache results; an OnEntryResponse callback gets network
        // outcomes alone.
        if (mCanceled || mCallback == null) {
            return;
        }
        final DataHull hull = new DataHull();
        hull.requestUrl = mUrl;
        hull.dataType = cached != null ? DataHull.DataType.DATA_IS_INTEGRITY : DataHull.DataType.DATA_IS_NULL;
        // A null read is delivered as ERROR with DATA_IS_NULL, so a miss still reaches
        // onCacheResponse.
        final CacheResponseState state = cached != null ? CacheResponseState.SUCCESS : CacheResponseState.ERROR;
        sMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Checked again on the main thread because cancel may arrive after the post but
                // before it runs.
                if (!mCanceled) {
                    mCallback.onCacheResponse(VolleyRequest.this, cached, hull, state);
                }
            }
        });
    }

    private void deliverNetwork(final NetworkResult<T> network) {
        if (mCanceled && !mAlwaysCallbackNetworkResponse) {
            return;
        }
        sMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Re-checked on the main thread for a cancel that lands after posting.
                if (mCanceled && !mAlwaysCallbackNetworkResponse) {
                    return;
                }
                boolean success = network.state == NetworkResponseState.SUCCESS;
                if (mCallback != null) {
                    // NETWORK_NOT_AVAILABLE is not reported as an error, but onNetworkResponse is
                    // called for every state delivered here.
                    if (!success && network.state != NetworkResponseState.NETWORK_NOT_AVAILABLE) {
                        mCallback.onErrorReport(VolleyRequest.this, describe(network));
                    }
                    mCallback.onNetworkResponse(VolleyRequest.this, network.result, network.hull, network.state);
                }
                if (mEntryCallback != null) {
                    // An entry callback gets two calls per outcome: onNetworResponse then
                    // onSuccess on success, or callbackError then onFailure with a VolleyError
                    // built from describe otherwise.
                    if (success) {
                        mEntryCallback.onNetworResponse(network.result, network.hull);
                        mEntryCallback.onSuccess(network.result, network.text);
                    } else {
                        mEntryCallback.callbackError(network.hull, network.result, network.error, network.hull.headers);
                        mEntryCallback.onFailure(new VolleyError(describe(network), network.error, network.state,
                                network.hull.httpCode), network.text);
                    }
                }
            }
        });
    }

    /**
     * Example: a 500 answer with errMsg still NO_ERROR_CODE gives NETWORK_ERROR url=<url> http=500
     * HTTP 500. A zero httpCode and an empty message are left out.
     */
    private String describe(NetworkResult<T> network) {
        StringBuilder sb = new StringBuilder();
        sb.append(network.state).append(" url=").append(mUrl);
        if (network.hull.httpCode != 0) {
            sb.append(" http=").append(network.hull.httpCode);
        }
        if (network.hull.errMsg != DataHull.NO_ERROR_CODE) {
            sb.append(" code=").append(network.hull.errMsg);
        }
        if (!TextUtils.isEmpty(network.hull.message)) {
            sb.append(" ").append(network.hull.message);
        }
        return sb.toString();
    }

    /**
     * The outcome of one network fetch: text is the raw body when an HTTP answer arrived, and
     * error is the exception from the network or the parser.
     */
    private static class NetworkResult<T> {
        T result;
        String text;
        DataHull hull;
        NetworkResponseState state;
        Throwable error;
    }
}
