package com.letv.android.client.webview;

/**
 * One call from a page through the JS bridge: the native function asked for (name), its arguments
 * (value, a JSON string) and the page's callback function and call id the answer goes to.
 */
public class JSInBean {
    private String name;
    private String value;
    private String callback;
    private String callback_id;

    public JSInBean(String name, String value, String callback, String callback_id) {
        this.name = name;
        this.value = value;
        this.callback = callback;
        this.callback_id = callback_id;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public String getCallback() {
        return callback;
    }

    public String getCallback_id() {
        return callback_id;
    }
}
