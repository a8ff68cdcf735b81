// Stand-in for the Weibo SDK (com.sina.weibo.sdk, the old share API): a Weibo message (text and image).
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public TextObject textObject;
    public ImageObject imageObject;
}
