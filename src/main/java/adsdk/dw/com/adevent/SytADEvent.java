/*
 * Wraps an event type and optional parameters, building the SDK ADEvent once at construction so
 * SytNativeUnifiedADData.reportVastEvent can pass it on.
 */
package adsdk.dw.com.adevent;

import com.qq.e.comm.adevent.ADEvent;

public class SytADEvent {
    private final int type;
    private final Object[] paras;
    private ADEvent adEvent;

    public ADEvent getAdEvent() {
        return adEvent;
    }

    /**
     * 这里对ADEvent做一次包装
     *
     * @param type
     */
    public SytADEvent(int type) {
        this(type, null);
    }

    public SytADEvent(int type, Object[] paras) {
        this.type = type;
        this.paras = paras;
        adEvent = new ADEvent(type, paras);
    }

    public int getType() {
        return type;
    }

    /**
     * 获取事件参数
     *
     * @return
     */
    public Object[] getParas() {
        // A null array becomes a new empty array on each call, but the wrapped ADEvent keeps the
        // original null.
        return paras == null ? new Object[0] : paras;
    }
}
