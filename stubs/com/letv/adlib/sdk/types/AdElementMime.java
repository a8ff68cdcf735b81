// Stand-in for the maker's ad SDK (com.letv.adlib): one ad element (no ad server here, none is ever served).
package com.letv.adlib.sdk.types;

public class AdElementMime {
    /** The ad's text (an app ad: the app's name). */
    public String text;
    /** The ad's custom values (cmValue1..n; an app ad's package name is cmValue8). */
    public java.util.HashMap<String, String> cmValues;
}
