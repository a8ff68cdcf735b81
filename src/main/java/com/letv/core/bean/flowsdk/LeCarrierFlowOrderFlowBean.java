package com.letv.core.bean.flowsdk;

/**
 * Whether the user ordered the carrier free-data plan.
 */
public class LeCarrierFlowOrderFlowBean implements com.letv.core.bean.LetvBaseBean {

    private static final long serialVersionUID = 1L;

    public int status;

    public static boolean isOrderSuccess(LeCarrierFlowOrderFlowBean bean) {
        return bean != null && bean.status == 1;
    }
}
