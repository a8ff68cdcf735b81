package com.jaldavan.home.makemoney.bean;

import java.io.Serializable;

/**
 * A picture of the "open VIP" banner on the task board.
 */
public class MakeMoneyVipOpenPicBean implements Serializable {
    private String pic;

    public String getPic() {
        return pic;
    }
}
