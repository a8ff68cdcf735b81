// Stand-in for the Tencent GDT ad SDK (com.qq.e): whether app-download ads ask first.
package com.qq.e.ads.cfg;

public enum DownAPPConfirmPolicy {
    Default(0), NOConfirm(2);

    private final int value;

    DownAPPConfirmPolicy(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
