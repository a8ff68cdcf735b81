// Stand-in for the Weibo SDK (com.sina.weibo.sdk, the old share API): the SDK's error.
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {
    public WeiboException(String message) {
        super(message);
    }
}
