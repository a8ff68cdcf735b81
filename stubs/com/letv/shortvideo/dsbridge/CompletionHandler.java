/*
 * Stand-in for the DSBridge-Android library's CompletionHandler (carried under the package
 * com.letv.shortvideo.dsbridge; library not served here): the last parameter of a native method
 * that JavaScript calls; complete(...) returns the result to the page.
 */
package com.letv.shortvideo.dsbridge;

public interface CompletionHandler<T> {
    /** Returns retValue to the page and ends the call. */
    void complete(T retValue);

    /** Ends the call with no value. */
    void complete();

    /** Returns retValue to the page and keeps the call open for more values. */
    void setProgressData(T value);
}
