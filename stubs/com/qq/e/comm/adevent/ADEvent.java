// Stand-in for the Tencent GDT ad SDK (com.qq.e): an ad event (type and parameters).
package com.qq.e.comm.adevent;

public class ADEvent {
    private final int type;
    private final Object[] paras;

    public ADEvent(int type, Object[] paras) {
        this.type = type;
        this.paras = paras;
    }
}
