package com.letv.core.parser;

import com.letv.core.bean.RealPlayUrlInfoBean;

import org.json.JSONObject;

/**
 * Reads the answer of a play-scheduler url, {"location":"<real url>"}; no location is an error.
 */
public class RealPlayUrlInfoParser extends LetvMobileParser<RealPlayUrlInfoBean> {

    @Override
    protected RealPlayUrlInfoBean parse(JSONObject data) {
        String location = getString(data, "location");
        if (location.length() == 0) {
            return null;
        }
        RealPlayUrlInfoBean bean = new RealPlayUrlInfoBean();
        bean.realUrl = location;
        bean.code = getInt(data, "code");
        return bean;
    }
}
