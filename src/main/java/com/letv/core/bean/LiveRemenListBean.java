/*
 * The bean is itself the row list, so rows are added and read through ArrayList methods. Tag rows
 * and programme rows share the list only through the common LetvBaseBean type, so a reader must
 * check each row's class before casting.
 */
package com.letv.core.bean;

import java.util.ArrayList;

/**
 * Rows of a live list: tag titles (LiveRemenTagBean) each followed by its programmes (LiveRemenBaseBean).
 */
public class LiveRemenListBean extends ArrayList<LetvBaseBean> implements LetvBaseBean {

    private static final long serialVersionUID = 1L;

    /**
     * One live programme row; every field, including times and status, is a string as parsed.
     */
    public static class LiveRemenBaseBean implements LetvBaseBean {
        private static final long serialVersionUID = 1L;
        public String id;
        public String ch;
        public String title;
        public String description;
        public String shortDesc;
        public String focusPic;
        public String typeICON;
        public String isVS;
        public String home;
        public String guest;
        public String status;
        public String beginTime;
        public String channelName;
    }
}
