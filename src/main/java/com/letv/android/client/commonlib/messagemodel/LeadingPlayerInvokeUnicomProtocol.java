/*
 * Lets the player reach the carrier free-flow module: register a player callback, check status,
 * ask whether free flow is enabled, and destroy it.
 */
package com.letv.android.client.commonlib.messagemodel;

/**
 * 联通骨架初始化信息.
 */
public interface LeadingPlayerInvokeUnicomProtocol {

    /**
     * @param playerProtocol, 一键上网播放器接口;
     */
    void setPlayerProtocol(LeadingUnicomInvokePlayerProtocol playerProtocol);

    void destory();

    void checkUnicomStatus();

    boolean isFreeFlowEnabled();
}
