/*
 * Copies the page's title, picture and showOrder as strings and reads the albums array into
 * AlbumInfo beans.
 */
package com.letv.core.parser;

import com.letv.core.bean.AlbumCollectionBean;

import org.json.JSONObject;

/**
 * Reads a collection page, {"title":..,"pic":..,"showOrder":"0"|"1","albums":[albums]}.
 */
public class AlbumCollectionParser extends LetvMobileParser<AlbumCollectionBean> {

    @Override
    protected AlbumCollectionBean parse(JSONObject data) {
        AlbumCollectionBean bean = new AlbumCollectionBean();
        bean.title = getString(data, "title");
        bean.pic = getString(data, "pic");
        bean.showOrder = getString(data, "showOrder");
        // A missing albums array gives an empty list, and entries that are not objects are left
        // out.
        bean.albums = BeanReaders.readAlbums(getJSONArray(data, "albums"));
        return bean;
    }
}
