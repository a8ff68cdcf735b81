/*
 * Turns the collection reply into one CardArrayList. Its card fields come from the top level, and
 * its elements are CollectionListBeans, one per object in lists, each filled from the object
 * entries of its albums. Entries that are not objects are skipped in either array.
 */
package com.letv.android.client.album.half.parser;

import com.letv.core.bean.AlbumCardList;
import com.letv.core.bean.CollectionListBean;
import com.letv.core.parser.LetvMobileParser;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads the ranked collections of the half screen's collection card,
 * {"cardTitle":..,"cardStyle":..,"lists":[{"title":..,"style":"111"|"","albums":[{pid,nameCn,subTitle,
 * subCategory,actor,starring,pic169}]}]}.
 */
public class CollectionListParser extends LetvMobileParser<AlbumCardList.CardArrayList<CollectionListBean>> {

    @Override
    protected AlbumCardList.CardArrayList<CollectionListBean> parse(JSONObject data) {
        AlbumCardList.CardArrayList<CollectionListBean> result = new AlbumCardList.CardArrayList<CollectionListBean>();
        result.cardTitle = data.optString("cardTitle", null);
        result.cardStyle = data.optString("cardStyle", null);
        // cardRows falls back to 0 when absent, while cardTitle and cardStyle fall back to null.
        result.cardRows = data.optInt("cardRows");
        JSONArray lists = data.optJSONArray("lists");
        for (int i = 0; lists != null && i < lists.length(); i++) {
            JSONObject o = lists.optJSONObject(i);
            if (o == null) {
                continue;
            }
            CollectionListBean list = new CollectionListBean();
            list.title = o.optString("title");
            list.style = o.optString("style");
            JSONArray albums = o.optJSONArray("albums");
            for (int j = 0; albums != null && j < albums.length(); j++) {
                JSONObject a = albums.optJSONObject(j);
                if (a == null) {
                    continue;
                }
                CollectionListBean.CollectionBean album = new CollectionListBean.CollectionBean();
                // pid is read as a string here, unlike the numeric pid that CmsOperateListParser
                // reads for its items.
                album.pid = a.optString("pid");
                album.nameCn = a.optString("nameCn");
                album.subTitle = a.optString("subTitle");
                album.subCategory = a.optString("subCategory");
                album.actor = a.optString("actor");
                album.starring = a.optString("starring");
                album.pic169 = a.optString("pic169");
                list.mList.add(album);
            }
            result.add(list);
        }
        // totalNum counts the lists kept, not the albums: lists [obj, null, obj] holding five
        // albums in all give 2.
        result.totalNum = result.size();
        return result;
    }
}
