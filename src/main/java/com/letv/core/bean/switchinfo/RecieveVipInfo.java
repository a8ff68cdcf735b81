package com.letv.core.bean.switchinfo;

/**
 * The free-VIP offer for new and old users.
 */
public class RecieveVipInfo implements com.letv.core.bean.LetvBaseBean {

    private static final long serialVersionUID = 1L;

    public static class ActivityInfo implements com.letv.core.bean.LetvBaseBean {
        private static final long serialVersionUID = 1L;
        public String title;
        public com.letv.core.bean.HomeMetaData skipBean;
        /** When the offer ends, "yyyy-MM-dd HH:mm:ss". */
        public String endDateTime;
    }

    public boolean isSwitchOn;
    public int activityInterval;
    public ActivityInfo newUserActivityInfo;
    public ActivityInfo oldUserActivityInfo;
}
