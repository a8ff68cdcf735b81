/*
 * Stand-in for LoadSir's com.kingja.loadsir.core.Convertor (library not served here): maps a result
 * to the state that shows it.
 */
package com.kingja.loadsir.core;

import com.kingja.loadsir.callback.Callback;

public interface Convertor<T> {
    Class<? extends Callback> map(T t);
}
