/*
 * Turns the third-party ad JSON into an AdBodyBean. Each top-level field is copied only when its
 * key is present, so absent keys leave the bean's own defaults. Every element of the "data" array
 * becomes an AdDataBean holding text fields, image and logo URL arrays, and tracking URLs. It also
 * fills the placeholder sets for click, conversion, link and extend macros. The finished items are
 * stored in the bean's data map under their array index.
 */
package com.letv.android.client.letvadthird.http.parser;

import com.letv.core.bean.thirdAd.AdBodyBean;
import com.letv.core.bean.thirdAd.AdDataBean;
import com.letv.core.parser.LetvMobileParser;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdParser extends LetvMobileParser<AdBodyBean> {

    /**
     * Reads top-level fields first, then the data items. Errors from the get and cast calls are
     * not caught here and leave parse through its throws clause.
     */
    @Override
    protected AdBodyBean parse(JSONObject object) throws Exception {
        AdBodyBean adBodyBean = new AdBodyBean();
        // The has() check keeps a missing key from overwriting the bean's default with the empty
        // string that optString would return.
        if (object.has("posid")) {
            adBodyBean.posid = object.optString("posid");
        }
        if (object.has("adTypeId")) {
            adBodyBean.adTypeId = object.optString("adTypeId");
        }
        if (object.has("isSdk")) {
            adBodyBean.isSdk = object.optString("isSdk");
        }
        if (object.has("vendor")) {
            adBodyBean.vendor = object.optString("vendor");
        }
        if (object.has("appid")) {
            adBodyBean.appid = object.optString("appid");
        }
        if (object.has("adt")) {
            adBodyBean.adt = object.optString("adt");
        }
        if (object.has("tagid")) {
            adBodyBean.tagid = object.optString("tagid");
        }
        if (object.has("adw")) {
            adBodyBean.adw = object.optString("adw");
        }
        if (object.has("adh")) {
            adBodyBean.adh = object.optString("adh");
        }
        // The lej_icon key is read as a boolean into isShowGoldIcon.
        if (object.has("lej_icon")) {
            adBodyBean.isShowGoldIcon = object.optBoolean("lej_icon");
        }
        if (object.has("ext")) {
            adBodyBean.ext = object.optString("ext");
        }
        if (object.has("ext2")) {
            adBodyBean.ext2 = object.optString("ext2");
        }
        // ext3 is read as an int, and a value that cannot be read as a number gives 0.
        if (object.has("ext3")) {
            adBodyBean.ext3 = object.optInt("ext3");
        }
        if (object.has("data")) {
            // Each array element is parsed on its own and keyed by its position i.
            JSONArray jsonArray = object.optJSONArray("data");
            for (int i = 0; i < jsonArray.length(); i++) {
                AdDataBean adData = new AdDataBean();
                // getJSONObject throws when an element is not an object, which ends the whole
                // parse.
                JSONObject data = jsonArray.getJSONObject(i);
                if (data.has("html")) {
                    adData.html = data.optString("html");
                }
                if (data.has("name")) {
                    adData.name = data.optString("name");
                }
                if (data.has("logo")) {
                    // The logo array is sized to the JSON array so each URL keeps its index.
                    JSONArray tmps = data.getJSONArray("logo");
                    adData.logo = new String[tmps.length()];
                    for (int j = 0; j < tmps.length(); j++) {
                        adData.logo[j] = tmps.optString(j);
                    }
                }
                if (data.has("linkaddr")) {
                    // linkaddr uses getString, unlike the other text fields, so its value is read
                    // without the optString fallback.
                    adData.linkaddr = data.getString("linkaddr");
                }
                if (data.has("title")) {
                    adData.title = data.optString("title");
                }
                if (data.has("subtitle")) {
                    adData.subtitle = data.optString("subtitle");
                }
                if (data.has("countdown")) {
                    adData.countdown = data.optInt("countdown");
                }
                if (data.has("extend")) {
                    adData.extend = data.optString("extend");
                }
                if (data.has("img")) {
                    JSONArray jsonArrayimg = data.getJSONArray("img");
                    adData.img = new String[jsonArrayimg.length()];
                    for (int j = 0; j < jsonArrayimg.length(); j++) {
                        // optString gives an empty string for an element that is missing.
                        adData.img[j] = jsonArrayimg.optString(j);
                    }
                }
                if (data.has("imp_tracking")) {
                    JSONArray jsonArrayimg = data.getJSONArray("imp_tracking");
                    adData.imp_tracking = new String[jsonArrayimg.length()];
                    for (int j = 0; j < jsonArrayimg.length(); j++) {
                        adData.imp_tracking[j] = jsonArrayimg.optString(j);
                    }
                }

                if (data.has("clk_tracking")) {
                    JSONArray jsonArrayClk_Tracking = data.getJSONArray("clk_tracking");
                    adData.clk_tracking = new String[jsonArrayClk_Tracking.length()];
                    for (int j = 0; j < jsonArrayClk_Tracking.length(); j++) {
                        // Click tracking URLs are read with getString, element by element in array
                        // order.
                        adData.clk_tracking[j] = jsonArrayClk_Tracking.getString(j);
                    }
                }

                if (data.has("conv_tracking")) {
                    JSONArray jsonArrayconv_Tracking = data.getJSONArray("conv_tracking");
                    // Each conversion entry is an object mapping a track_type to a URL; a missing
                    // track_type reads as 0 and a missing url as an empty string.
                    for (int j = 0; j < jsonArrayconv_Tracking.length(); j++) {
                        JSONObject conv = jsonArrayconv_Tracking.getJSONObject(j);
                        int track_type = conv.optInt("track_type");
                        String url = conv.optString("url");
                        // The parser writes into the map that AdDataBean already holds rather than
                        // creating one.
                        adData.conv_tracking.put(track_type, url);
                    }
                }

                if (data.has("actionid")) {
                    adData.actionid = data.getString("actionid");
                }

                if (data.has("clk_tracking_replace")) {
                    // The replace objects map macro names such as __UP_X__ to values, and each key
                    // present fills the matching field of clkTrackingReplace.
                    JSONObject clkTrackingReplace = (JSONObject) data.opt("clk_tracking_replace");
                    if (clkTrackingReplace.has("__REQ_WIDTH__")) {
                        adData.clkTrackingReplace.reqWidth = clkTrackingReplace.optString("__REQ_WIDTH__");
                    }
                    if (clkTrackingReplace.has("__REQ_HEIGHT__")) {
                        adData.clkTrackingReplace.reqHeight = clkTrackingReplace.optString("__REQ_HEIGHT__");
                    }
                    if (clkTrackingReplace.has("__WIDTH__")) {
                        adData.clkTrackingReplace.width = clkTrackingReplace.optString("__WIDTH__");
                    }
                    if (clkTrackingReplace.has("__HEIGHT__")) {
                        adData.clkTrackingReplace.height = clkTrackingReplace.optString("__HEIGHT__");
                    }
                    if (clkTrackingReplace.has("__DOWN_X__")) {
                        adData.clkTrackingReplace.downX = clkTrackingReplace.optString("__DOWN_X__");
                    }
                    if (clkTrackingReplace.has("__DOWN_Y__")) {
                        adData.clkTrackingReplace.downY = clkTrackingReplace.optString("__DOWN_Y__");
                    }
                    if (clkTrackingReplace.has("__UP_X__")) {
                        adData.clkTrackingReplace.upX = clkTrackingReplace.optString("__UP_X__");
                    }
                    if (clkTrackingReplace.has("__UP_Y__")) {
                        adData.clkTrackingReplace.upY = clkTrackingReplace.optString("__UP_Y__");
                    }
                }
                if (data.has("conv_tracking_replace")) {
                    JSONObject convTrackingReplace = (JSONObject) data.opt("conv_tracking_replace");
                    // Only the action id and click id macros are read for conversion tracking.
                    if (convTrackingReplace.has("__ACTION_ID__")) {

                        adData.convTrackingReplace.actionId = convTrackingReplace.optString("__ACTION_ID__");
                    }
                    if (convTrackingReplace.has("__CLICK_ID__")) {
                        adData.convTrackingReplace.clickid = convTrackingReplace.optString("__CLICK_ID__");
                    }
                }
                if (data.has("linkaddr_replace")) {
                    // The link and extend replacements take only the four touch coordinate macros.
                    JSONObject linkaddrReplace = (JSONObject) data.opt("linkaddr_replace");
                    if (linkaddrReplace.has("__DOWN_X__")) {
                        adData.linkaddrReplace.downX = linkaddrReplace.optString("__DOWN_X__");
                    }
                    if (linkaddrReplace.has("__DOWN_Y__")) {
                        adData.linkaddrReplace.downY = linkaddrReplace.optString("__DOWN_Y__");
                    }
                    if (linkaddrReplace.has("__UP_X__")) {
                        adData.linkaddrReplace.upX = linkaddrReplace.optString("__UP_X__");
                    }
                    if (linkaddrReplace.has("__UP_Y__")) {
                        adData.linkaddrReplace.upY = linkaddrReplace.optString("__UP_Y__");
                    }
                }
                if (data.has("extend_replace")) {
                    // Same four coordinate macros as linkaddr_replace, stored in extendReplace.
                    JSONObject extendReplace = (JSONObject) data.opt("extend_replace");
                    if (extendReplace.has("__DOWN_X__")) {
                        adData.extendReplace.downX = extendReplace.optString("__DOWN_X__");
                    }
                    if (extendReplace.has("__DOWN_Y__")) {
                        adData.extendReplace.downY = extendReplace.optString("__DOWN_Y__");
                    }
                    if (extendReplace.has("__UP_X__")) {
                        adData.extendReplace.upX = extendReplace.optString("__UP_X__");
                    }
                    if (extendReplace.has("__UP_Y__")) {
                        adData.extendReplace.upY = extendReplace.optString("__UP_Y__");
                    }
                }
                // Keys follow the array order, so the first element is stored under 0.
                adBodyBean.data.put(i, adData);
            }
        }
        // With no data key, the bean is returned with only its top-level fields filled.
        return adBodyBean;
    }
}
