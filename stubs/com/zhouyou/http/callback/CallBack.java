/*
 * Stand-in for RxEasyHttp's com.zhouyou.http.callback.CallBack (library not served here): the
 * result callback of execute(). All methods run on the main thread.
 */
package com.zhouyou.http.callback;

import com.zhouyou.http.exception.ApiException;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class CallBack<T> {
    public abstract void onStart();

    public abstract void onCompleted();

    public abstract void onError(ApiException e);

    public abstract void onSuccess(T t);

    /** The T this callback was declared with (String when it cannot be told). */
    public Type getType() {
        Class<?> c = getClass();
        while (c != null && c != Object.class) {
            Type s = c.getGenericSuperclass();
            if (s instanceof ParameterizedType
                    && CallBack.class.isAssignableFrom((Class<?>) ((ParameterizedType) s).getRawType())) {
                Type t = ((ParameterizedType) s).getActualTypeArguments()[0];
                return (t instanceof Class || t instanceof ParameterizedType) ? t : String.class;
            }
            c = c.getSuperclass();
        }
        return String.class;
    }
}
