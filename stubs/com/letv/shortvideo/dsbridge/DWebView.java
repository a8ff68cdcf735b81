/*
 * Stand-in for the DSBridge-Android library's DWebView (carried under the package
 * com.letv.shortvideo.dsbridge; library not served here). A plain android.webkit.WebView with a
 * two-way JavaScript bridge:
 * - page -> native: the page calls window._dsbridge.call("namespace.method", '{"data":..,"_dscbstub":"cb"}').
 *   The method is looked up on the object added with addJavascriptObject(obj, namespace) (null namespace =
 *   no prefix); it must carry @JavascriptInterface. A method (Object arg, CompletionHandler h) is
 *   asynchronous: each complete/setProgressData runs window.cb({"data":..,"complete":..}) in the page.
 *   A method (Object arg) is synchronous: call() returns {"code":0,"data":<result>}.
 *   Unknown methods answer {"code":-1}.
 * - native -> page: callHandler(name, args, cb) runs window._handleMessageFromNative({"method":name,
 *   "callbackId":id,"data":"[args]"}); the page answers with _dsbridge.call("_dsb.returnValue",
 *   '{"data":{"id":id,"data":value,"complete":true}}') and cb.onValue(value) runs on the main thread.
 *   hasJavascriptMethod asks the page's "_hasJavascriptMethod" handler.
 */
package com.letv.shortvideo.dsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class DWebView extends WebView {
    private static final String BRIDGE_NAME = "_dsbridge";
    private final Map<String, Object> javaScriptNamespaceInterfaces = new HashMap<>();
    private final Map<Integer, OnReturnValue> handlerMap = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int callID = 0;

    public DWebView(Context context) {
        super(context);
        init();
    }

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface", "AddJavascriptInterface"})
    private void init() {
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        super.addJavascriptInterface(new Bridge(), BRIDGE_NAME);
        // Only returnValue is in this stub's _dsb namespace, while DSBridge's also serves page
        // calls such as hasNativeMethod and dsinit, which here answer code -1.
        addJavascriptObject(new InnerJavascriptInterface(), "_dsb");
    }

    public static void setWebContentsDebuggingEnabled(boolean enabled) {
        WebView.setWebContentsDebuggingEnabled(enabled);
    }

    /** Adds a native object the page may call; a null namespace means no prefix. */
    public void addJavascriptObject(Object object, String namespace) {
        if (object != null) {
            javaScriptNamespaceInterfaces.put(namespace == null ? "" : namespace, object);
        }
    }

    public void removeJavascriptObject(String namespace) {
        javaScriptNamespaceInterfaces.remove(namespace == null ? "" : namespace);
    }

    public <T> void callHandler(String method, Object[] args, OnReturnValue<T> handler) {
        JSONObject info = new JSONObject();
        int id = ++callID;
        try {
            info.put("method", method);
            info.put("callbackId", id);
            info.put("data", args == null ? "[]" : new JSONArray(java.util.Arrays.asList(args)).toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (handler != null) {
            handlerMap.put(id, handler);
        }
        // Runs at once, unlike DSBridge, which queues calls made before the page's dsinit and
        // sends them only after it.
        evaluate("window._handleMessageFromNative&&window._handleMessageFromNative(" + info + ")");
    }

    public <T> void callHandler(String method, OnReturnValue<T> handler) {
        callHandler(method, null, handler);
    }

    public void callHandler(String method, Object[] args) {
        callHandler(method, args, null);
    }

    public void hasJavascriptMethod(String handlerName, OnReturnValue<Boolean> existCallback) {
        callHandler("_hasJavascriptMethod", new Object[]{handlerName, "all"}, existCallback);
    }

    private void evaluate(final String script) {
        Runnable run = new Runnable() {
            @Override
            public void run() {
                evaluateJavascript(script, null);
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            run.run();
        } else {
            mainHandler.post(run);
        }
    }

    /** Built-in "_dsb" namespace: values the page returns to callHandler. */
    public class InnerJavascriptInterface {
        @JavascriptInterface
        public void returnValue(Object arg) {
            if (!(arg instanceof JSONObject)) {
                return;
            }
            final JSONObject json = (JSONObject) arg;
            final int id = json.optInt("id");
            final boolean complete = json.optBoolean("complete", true);
            final Object data = json.opt("data");
            mainHandler.post(new Runnable() {
                @SuppressWarnings("unchecked")
                @Override
                public void run() {
                    OnReturnValue handler = complete ? handlerMap.remove(id) : handlerMap.get(id);
                    if (handler != null) {
                        handler.onValue(data == JSONObject.NULL ? null : data);
                    }
                }
            });
        }
    }

    /** The object the page reaches as window._dsbridge. */
    public class Bridge {
        @JavascriptInterface
        public String call(String methodName, String argStr) {
            JSONObject ret = new JSONObject();
            try {
                ret.put("code", -1);
                String namespace = "";
                int dot = methodName.lastIndexOf('.');
                if (dot >= 0) {
                    namespace = methodName.substring(0, dot);
                    methodName = methodName.substring(dot + 1);
                }
                Object target = javaScriptNamespaceInterfaces.get(namespace);
                if (target == null) {
                    return ret.toString();
                }
                JSONObject args = new JSONObject(argStr == null || argStr.isEmpty() ? "{}" : argStr);
                Object arg = args.opt("data");
                if (arg == JSONObject.NULL) {
                    arg = null;
                }
                final String callback = args.optString("_dscbstub", null);
                Method async = find(target, methodName, Object.class, CompletionHandler.class);
                if (async != null) {
                    async.invoke(target, arg, new PageCompletion(callback));
                    ret.put("code", 0);
                    return ret.toString();
                }
                Method sync = find(target, methodName, Object.class);
                if (sync != null) {
                    Object result = sync.invoke(target, arg);
                    ret.put("code", 0);
                    ret.put("data", result == null ? JSONObject.NULL : result);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return ret.toString();
        }

        private Method find(Object target, String name, Class<?>... params) {
            try {
                Method m = target.getClass().getMethod(name, params);
                return m.isAnnotationPresent(JavascriptInterface.class) ? m : null;
            } catch (NoSuchMethodException e) {
                return null;
            }
        }
    }

    /** Sends each value a native method completes with back to the page's callback. */
    private class PageCompletion implements CompletionHandler<Object> {
        private final String callback;

        PageCompletion(String callback) {
            this.callback = callback;
        }

        @Override
        public void complete(Object retValue) {
            send(retValue, true);
        }

        @Override
        public void complete() {
            send(null, true);
        }

        @Override
        public void setProgressData(Object value) {
            send(value, false);
        }

        private void send(Object value, boolean complete) {
            if (callback == null) {
                return;
            }
            JSONObject ret = new JSONObject();
            try {
                ret.put("code", 0);
                ret.put("data", value == null ? JSONObject.NULL : value);
                ret.put("complete", complete);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String script = "window." + callback + "&&window." + callback + "(" + ret + ")";
            if (complete) {
                script += ";delete window." + callback;
            }
            evaluate(script);
        }
    }
}
