package com.jaldavan.home.makemoney.bean;

import java.io.Serializable;

/**
 * The order part of a VIP purchase answer (/v1/user/purchase_vip).
 */
public class MakeMoneyOpenMemberOrderBean implements Serializable {
    private String order_id;

    public String getOrder_id() {
        return order_id;
    }
}
