/*
 * Holds one task step: explanatory text, a download URL and two int codes, each exposed through
 * plain accessors with no checks.
 */
package com.jaldavan.home.makemoney.bean;

import java.io.Serializable;

public class MakeMoneyTaskStepsBean implements Serializable {

    private String explain;
    /**
     * Both int codes read 0 until set, so a step whose codes were never set cannot be told apart
     * from one explicitly given 0.
     */
    private int down_mode;
    private String down_url;
    private int is_down_app;

    public int getIs_down_app() {
        return is_down_app;
    }

    public void setIs_down_app(int is_down_app) {
        this.is_down_app = is_down_app;
    }

    public int getDown_mode() {
        return down_mode;
    }

    public void setDown_mode(int down_mode) {
        this.down_mode = down_mode;
    }

    public String getExplain() {
        return explain;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }

    public String getDown_url() {
        return down_url;
    }

    public void setDown_url(String down_url) {
        this.down_url = down_url;
    }
}
