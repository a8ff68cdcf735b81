/*
 * Stand-in for RxEasyHttp's com.zhouyou.http.exception.ApiException (library not served here): the
 * one error type a callback's onError gets, with a code (the HTTP status, the server envelope's code,
 * or one of ERROR's local codes) and a message.
 */
package com.zhouyou.http.exception;

import com.google.gson.JsonParseException;

import org.json.JSONException;

import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;

public class ApiException extends Exception {
    private final int code;
    private String message;

    public ApiException(Throwable throwable, int code) {
        super(throwable);
        this.code = code;
        this.message = throwable != null ? throwable.getMessage() : null;
    }

    public ApiException(int code, String message) {
        super(message);
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "ApiException{code=" + code + ", message='" + message + "'}";
    }

    /** Maps any failure of a request to an ApiException with the library's codes. */
    public static ApiException handleException(Throwable e) {
        if (e instanceof ApiException) {
            return (ApiException) e;
        }
        ApiException ex;
        // Non-2xx responses arrive here as the stub's own HttpStatusException, and the HTTP status
        // becomes the code (a 404 gives code 404), whereas RxEasyHttp takes this case from
        // Retrofit's HttpException.
        if (e instanceof HttpStatusException) {
            ex = new ApiException(e, ((HttpStatusException) e).status);
        } else if (e instanceof JsonParseException || e instanceof JSONException) {
            ex = new ApiException(e, ERROR.PARSE_ERROR);
            ex.message = "解析错误";
        } else if (e instanceof ClassCastException) {
            ex = new ApiException(e, ERROR.CAST_ERROR);
            ex.message = "类型转换错误";
        } else if (e instanceof ConnectException) {
            ex = new ApiException(e, ERROR.NETWORD_ERROR);
            ex.message = "连接失败";
        } else if (e instanceof SSLException) {
            ex = new ApiException(e, ERROR.SSL_ERROR);
            ex.message = "证书验证失败";
        } else if (e instanceof SocketTimeoutException || e instanceof InterruptedIOException) {
            ex = new ApiException(e, ERROR.TIMEOUT_ERROR);
            ex.message = "连接超时";
        } else if (e instanceof UnknownHostException) {
            ex = new ApiException(e, ERROR.UNKNOWNHOST_ERROR);
            ex.message = "无法解析该域名";
        } else if (e instanceof NullPointerException) {
            ex = new ApiException(e, ERROR.NULLPOINTER_EXCEPTION);
            ex.message = "NullPointerException";
        } else {
            ex = new ApiException(e, ERROR.UNKNOWN);
            ex.message = "未知错误";
        }
        return ex;
    }

    /** A response whose HTTP status is not 2xx. */
    public static class HttpStatusException extends java.io.IOException {
        public final int status;

        public HttpStatusException(int status, String message) {
            super("HTTP " + status + " " + message);
            this.status = status;
        }
    }

    /** The library's local error codes. */
    public static class ERROR {
        public static final int UNKNOWN = 1000;
        public static final int PARSE_ERROR = 1001;
        public static final int NETWORD_ERROR = 1002;
        public static final int HTTP_ERROR = 1003;
        public static final int SSL_ERROR = 1004;
        public static final int TIMEOUT_ERROR = 1005;
        public static final int INVOKE_ERROR = 1006;
        public static final int CAST_ERROR = 1007;
        public static final int REQUEST_CANCEL = 1008;
        public static final int UNKNOWNHOST_ERROR = 1009;
        public static final int NULLPOINTER_EXCEPTION = 1010;
    }
}
