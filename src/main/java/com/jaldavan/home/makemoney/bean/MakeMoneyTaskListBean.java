package com.jaldavan.home.makemoney.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One page of ore tasks (/v1/wz/zxzq/oretasklist) with the page number and whether more follow.
 */
public class MakeMoneyTaskListBean implements Serializable {
    private List<MakeMoneyTaskBean> list;
    private boolean is_more;
    private int page;

    public List<MakeMoneyTaskBean> getList() {
        return list;
    }

    public boolean isIs_more() {
        return is_more;
    }

    public int getPage() {
        return page;
    }
}
