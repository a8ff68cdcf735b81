package adsdk.dw.com.bean.parse;

import adsdk.dw.com.network.Parser;

/** Parser for replies whose text is the result (report urls): returns the text as it came. */
public class Beanparse implements Parser<String> {
    @Override
    public String parse(String content) {
        return content;
    }
}
