package com.letv.android.client.letvadthird.http.bean;

import com.letv.core.bean.LetvBaseBean;

/** YZ's answer to a download ad's extend url: ret 0 is ok, data.dstlink is the APK link. */
public class YZBean implements LetvBaseBean {
    public int ret;
    public Data data;

    public static class Data implements LetvBaseBean {
        public String dstlink;
    }
}
