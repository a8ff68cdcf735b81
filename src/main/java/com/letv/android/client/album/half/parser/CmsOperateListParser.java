/*
 * Turns the reply's blocks array into a CardArrayList of CmsOperateCardBean, one per block object,
 * each holding a HomeMetaData for every object in its list. Entries that are not objects are
 * skipped at both levels, so the result can be shorter than the arrays. For example, blocks
 * [{list:[{..}, 5]}, "x"] give one block with one item.
 */
package com.letv.android.client.album.half.parser;

import com.letv.core.bean.AlbumCardList;
import com.letv.core.bean.HomeMetaData;
import com.letv.core.parser.LetvMobileParser;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads the operated (CMS) blocks of the half screen's operations cards,
 * {"blocks":[{"blockName":..,"cardRows":n,"cardStyle":..,"list":[{at,id,vid,pid,cid,nameCn,subTitle,url,
 * webViewUrl,mobilePic,pic169,pic400_250}]}]}.
 */
public class CmsOperateListParser extends LetvMobileParser<AlbumCardList.CardArrayList<AlbumCardList.CmsOperateCardBean>> {

    @Override
    protected AlbumCardList.CardArrayList<AlbumCardList.CmsOperateCardBean> parse(JSONObject data) {
        AlbumCardList.CardArrayList<AlbumCardList.CmsOperateCardBean> result = new AlbumCardList.CardArrayList<AlbumCardList.CmsOperateCardBean>();
        // A missing blocks array gives an empty list rather than an error, through the null test
        // in the loop condition.
        JSONArray blocks = data.optJSONArray("blocks");
        for (int i = 0; blocks != null && i < blocks.length(); i++) {
            JSONObject b = blocks.optJSONObject(i);
            if (b == null) {
                continue;
            }
            AlbumCardList.CmsOperateCardBean block = new AlbumCardList.CmsOperateCardBean();
            block.blockName = b.optString("blockName");
            block.cardRows = b.optInt("cardRows");
            // Only cardStyle stays null when absent; the other strings here use the one-argument
            // optString.
            block.cardStyle = b.optString("cardStyle", null);
            JSONArray list = b.optJSONArray("list");
            for (int j = 0; list != null && j < list.length(); j++) {
                JSONObject o = list.optJSONObject(j);
                if (o == null) {
                    continue;
                }
                HomeMetaData item = new HomeMetaData();
                item.at = o.optInt("at");
                item.id = o.optString("id");
                // optLong and optInt give 0 for a missing or non-numeric value, so an item without
                // vid has vid 0.
                item.vid = o.optLong("vid");
                item.pid = o.optLong("pid");
                item.cid = o.optInt("cid");
                item.nameCn = o.optString("nameCn");
                item.subTitle = o.optString("subTitle");
                item.url = o.optString("url");
                item.webViewUrl = o.optString("webViewUrl");
                item.mobilePic = o.optString("mobilePic");
                item.pic169 = o.optString("pic169");
                item.pic400_250 = o.optString("pic400_250");
                block.videoList.add(item);
            }
            result.add(block);
        }
        return result;
    }
}
