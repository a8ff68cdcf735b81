/*
 * Maps one live channel or programme object to a LiveRemenBaseBean field by field; LiveRemenParser
 * calls parse on each list item, and LiveSportsParser adds the match sides on top.
 */
package com.letv.core.parser;

import com.letv.core.bean.LiveRemenListBean;

import org.json.JSONObject;

/**
 * Reads one live channel (or programme) object.
 */
public class LiveBeanLeChannelParser extends LetvMobileParser<LiveRemenListBean.LiveRemenBaseBean> {

    /**
     * Public so other parsers can call it on single objects outside doParse; a null object gives
     * null, and every missing key reads as an empty string.
     */
    @Override
    public LiveRemenListBean.LiveRemenBaseBean parse(JSONObject data) {
        if (data == null) {
            return null;
        }
        LiveRemenListBean.LiveRemenBaseBean bean = new LiveRemenListBean.LiveRemenBaseBean();
        bean.id = getString(data, "id");
        bean.ch = getString(data, "ch");
        bean.title = getString(data, "title");
        bean.channelName = getString(data, "channelName");
        bean.description = getString(data, "description");
        bean.shortDesc = getString(data, "shortDesc");
        bean.focusPic = getString(data, "focusPic");
        bean.typeICON = getString(data, "typeICON");
        bean.status = getString(data, "status");
        bean.beginTime = getString(data, "beginTime");
        return bean;
    }
}
