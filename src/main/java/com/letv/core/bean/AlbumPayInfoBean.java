package com.letv.core.bean;

/**
 * Whether and how the playing video may be watched: pay status, trial time and tickets.
 */
public class AlbumPayInfoBean implements LetvBaseBean {

    private static final long serialVersionUID = 1L;

    public static class Charge implements LetvBaseBean {
        private static final long serialVersionUID = 1L;
        public String price;
        public String memberPrice;
        public int memberDiscounts;
        public int validTimeDays;
        public String validTime;
    }

    public static class Video implements LetvBaseBean {
        private static final long serialVersionUID = 1L;
        public int isSupportTicket;
        public int changeType;
    }

    /** status value of a video the user may not watch. */
    public static final int STATUS_FORBIDDEN = 0;
    /** status value of a video free for all-screen VIPs. */
    public static final int STATUS_ALL_SCREEN_VIP = 2;

    public int status = 1;
    public long tryTime;
    public int ticketSize;
    public Charge charge;
    public Video video;

    public boolean isForbidden() {
        return status == STATUS_FORBIDDEN;
    }

    public boolean isForAllScreenVip() {
        return status == STATUS_ALL_SCREEN_VIP;
    }
}
