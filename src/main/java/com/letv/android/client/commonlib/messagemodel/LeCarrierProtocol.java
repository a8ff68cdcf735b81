package com.letv.android.client.commonlib.messagemodel;

/**
 * The mobile carrier's free-traffic service, as the player asks it for free play URLs and orders.
 * Answers come back on the bus as CarrierResult.
 */
public interface LeCarrierProtocol {

    /** Asks for the free-traffic URL of a video (answer: messageId le_carrier_get_free_url). */
    void getFreeUrl(String vid, String videoName, String url, String type, boolean isLive, String originalUrl,
                    int playLevel, Object callback);

    /** Asks the user to order the free-traffic package (answer: messageId le_carrier_order). */
    /** Reports a play error of a free-traffic url to the carrier. */
    void doSendPlayError(String errorCode, String type, String url);

    void doOrder(String from, String vid, String pid, String cid, String name, String url, Object callback);

    /** One answer of the carrier service. */
    class CarrierResult {
        public String messageId;
        /** LeCarrierFlowVideoIdentifyBean or LeCarrierFlowOrderFlowBean. */
        public Object bean;
        public String url;
    }
}
