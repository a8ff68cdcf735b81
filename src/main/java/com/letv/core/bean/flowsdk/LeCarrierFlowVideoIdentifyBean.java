package com.letv.core.bean.flowsdk;

/**
 * The free-data play address the carrier gives for a video.
 */
public class LeCarrierFlowVideoIdentifyBean implements com.letv.core.bean.LetvBaseBean {

    private static final long serialVersionUID = 1L;

    public int code;
    /** The free-data play address. */
    public String object;
    public String nonFreeFlowVideoUrl;
    public boolean needOrder;

    public boolean isFetchFreeUrlError() {
        return code != 0 || object == null || object.length() == 0;
    }

    public boolean showNeedOrder() {
        return needOrder;
    }
}
