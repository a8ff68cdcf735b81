/*
 * Turns a smilies-set reply into an EmojiBeanArray, one EmojiBean per object in the data array,
 * each tagged with the type given to the constructor. It runs as the parse step of
 * LetvMobileParser.doParse.
 */
package com.letv.core.parser;

import com.letv.core.bean.EmojiBean;
import com.letv.core.bean.EmojiBeanArray;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads one smilies set, {"data":[{"id":..,"emoji":..,"pic":..,"weight":..}]}; every entry gets
 * the set's type (EmojiBean.TYPE_EMOJI or TYPE_COLOR_FONT).
 */
public class EmojiParse extends LetvMobileParser<EmojiBeanArray> {

    /**
     * Stamped on every bean, because the reply itself is never read for a type.
     */
    private final int mType;

    public EmojiParse(int type) {
        mType = type;
    }

    @Override
    protected EmojiBeanArray parse(JSONObject data) {
        EmojiBeanArray array = new EmojiBeanArray();
        JSONArray list = getJSONArray(data, "data");
        // A reply without a data array gives an empty set, not null.
        if (list == null) {
            return array;
        }
        for (int i = 0; i < list.length(); i++) {
            JSONObject item = getJSONObject(list, i);
            // Entries that are not objects are skipped, so the set can be shorter than the array.
            if (item == null) {
                continue;
            }
            EmojiBean bean = new EmojiBean();
            bean.id = getString(item, "id");
            bean.emoji = getString(item, "emoji");
            bean.pic = getString(item, "pic");
            // A missing weight reads as 0.
            bean.colorFontWeight = getInt(item, "weight");
            bean.type = mType;
            array.add(bean);
        }
        return array;
    }
}
