// Stand-in for the Weibo SDK (com.sina.weibo.sdk, the old share API): the text of a Weibo message.
package com.sina.weibo.sdk.api;

public class TextObject {
    public String text;
}
