package com.letv.core.parser;

import com.letv.core.bean.LiveRemenListBean;

import org.json.JSONObject;

/**
 * Reads one live sports match: a programme with a home and a guest side.
 */
public class LiveSportsParser extends LiveBeanLeChannelParser {

    @Override
    public LiveRemenListBean.LiveRemenBaseBean parse(JSONObject data) {
        LiveRemenListBean.LiveRemenBaseBean bean = super.parse(data);
        if (bean != null) {
            bean.isVS = getString(data, "isVS");
            bean.home = getString(data, "home");
            bean.guest = getString(data, "guest");
        }
        return bean;
    }
}
