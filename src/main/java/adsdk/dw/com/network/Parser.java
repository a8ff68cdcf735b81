package adsdk.dw.com.network;

import org.json.JSONException;

/** Turns a reply's text into a result. */
public interface Parser<T> {
    T parse(String content) throws JSONException;
}
