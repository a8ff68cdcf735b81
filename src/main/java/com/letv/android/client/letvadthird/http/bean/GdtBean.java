package com.letv.android.client.letvadthird.http.bean;

import com.letv.core.bean.LetvBaseBean;

/** GDT's answer to a download ad's click url: the click id for the conversion reports and the APK link. */
public class GdtBean implements LetvBaseBean {
    public int ret;
    public Data data;

    public static class Data implements LetvBaseBean {
        public String clickid;
        public String dstlink;
    }
}
