/*
 * Copies the card's row count, style and title. It then turns each object in "list" into a
 * StarCardBean and adds it to the returned bean in array order.
 */
package com.letv.core.parser;

import com.letv.core.bean.AlbumCardList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads the star card of a show,
 * {"cardRows":..,"cardStyle":..,"cardTitle":..,"list":[{"leId","leName","postS1_11_300_300","isFollow"}]}.
 */
public class AlbumHalfStarParser extends LetvMobileParser<AlbumCardList.StarListBean> {

    @Override
    protected AlbumCardList.StarListBean parse(JSONObject data) {
        AlbumCardList.StarListBean list = new AlbumCardList.StarListBean();
        list.cardRows = getInt(data, "cardRows");
        list.cardStyle = getString(data, "cardStyle");
        list.cardTitle = getString(data, "cardTitle");
        JSONArray array = getJSONArray(data, "list");
        // Without a "list" array the bean keeps only the card fields and no stars.
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = getJSONObject(array, i);
                if (item == null) {
                    // Entries that come back null are skipped, so the star count can be lower than
                    // the array length.
                    continue;
                }
                AlbumCardList.StarCardBean star = new AlbumCardList.StarCardBean();
                star.leId = getString(item, "leId");
                star.leName = getString(item, "leName");
                star.postS1_11_300_300 = getString(item, "postS1_11_300_300");
                // Following is true only when isFollow is exactly 1; any other value, or none,
                // means not followed.
                star.isFollow = getInt(item, "isFollow") == 1;
                list.add(star);
            }
        }
        return list;
    }
}
