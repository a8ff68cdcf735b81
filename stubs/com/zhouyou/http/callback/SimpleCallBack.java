/*
 * Stand-in for RxEasyHttp's com.zhouyou.http.callback.SimpleCallBack (library not served here): a
 * CallBack with empty onStart/onCompleted. For SimpleCallBack<String> onSuccess gets the raw body;
 * for another T it gets the data of the server envelope (LetvApiResult<T>).
 */
package com.zhouyou.http.callback;

public abstract class SimpleCallBack<T> extends CallBack<T> {
    @Override
    public void onStart() {
    }

    @Override
    public void onCompleted() {
    }
}
