package com.jaldavan.home.makemoney.bean;

import java.io.Serializable;

/**
 * A guide on the strategy page: skip_type 1 (or url "pyq") opens the friends circle, 3 plays url as a video, others open it as a web page.
 */
public class MakeStrategyMakeMoneyBean implements Serializable {
    private int skip_type;
    private String url;
    private String title;
    private String pic;

    public int getSkip_type() {
        return skip_type;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getPic() {
        return pic;
    }
}
