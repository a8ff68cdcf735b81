/*
 * Reads a channel watermark into a WaterMarkBean: its offset and one Imgs entry per image object,
 * with url, position and last time kept as text.
 */
package com.letv.core.parser;

import com.letv.core.bean.WaterMarkBean;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads a channel's watermark, {"offset":..,"imgs":[{"url100":..,"position":..}]}.
 */
public class WaterMarkParser extends LetvMobileParser<WaterMarkBean> {

    @Override
    protected WaterMarkBean parse(JSONObject data) {
        WaterMarkBean bean = new WaterMarkBean();
        bean.OFFSET = getString(data, "offset");
        JSONArray imgs = getJSONArray(data, "imgs");
        // No imgs array leaves the image list as the bean created it, and entries that are not
        // objects are skipped.
        if (imgs != null) {
            for (int i = 0; i < imgs.length(); i++) {
                JSONObject item = getJSONObject(imgs, i);
                if (item == null) {
                    continue;
                }
                WaterMarkBean.Imgs img = new WaterMarkBean.Imgs();
                img.URL100 = getString(item, "url100");
                img.POSITION = getString(item, "position");
                // Like the other fields, a missing lasttime reads as an empty string.
                img.LASTTIME = getString(item, "lasttime");
                bean.imgses.add(img);
            }
        }
        return bean;
    }
}
