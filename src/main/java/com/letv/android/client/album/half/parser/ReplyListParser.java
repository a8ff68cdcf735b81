/*
 * Turns one page of a comment's replies into a ReplyListBean: the total as sent, and each element
 * of the data array parsed by a new ReplyParser, in array order.
 */
package com.letv.android.client.album.half.parser;

import com.letv.core.bean.ReplyListBean;
import com.letv.core.parser.LetvMasterParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** A page of a comment's replies: {total, data:[reply (ReplyParser's shape)]}. */
public class ReplyListParser extends LetvMasterParser<ReplyListBean> {

    @Override
    public ReplyListBean parse(JSONObject data) throws JSONException {
        ReplyListBean bean = new ReplyListBean();
        bean.total = getInt(data, "total");
        JSONArray array = getJSONArray(data, "data");
        // With no data array the loop never runs, so total can be non-zero while the list stays as
        // the bean built it.
        for (int i = 0; array != null && i < array.length(); i++) {
            bean.data.add(new ReplyParser().parse(array.getJSONObject(i)));
        }
        return bean;
    }
}
