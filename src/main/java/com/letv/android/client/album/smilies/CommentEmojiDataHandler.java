/*
 * Supplies standard emoji entries (smilies type 1) and splits them into fixed-size pages for the
 * emoji grid. The server fetch fills the inherited mArrayEmojiBeans field and reports through the
 * listener. getDataPaging reads the stored entries from the database and cuts them into pages of
 * getOnePageCount() items. It pads the last page with empty beans so that every page has the same
 * size.
 */
package com.letv.android.client.album.smilies;

import com.letv.core.api.LetvRequest;
import com.letv.core.api.LetvUrlMaker;
import com.letv.core.bean.DataHull;
import com.letv.core.bean.EmojiBean;
import com.letv.core.bean.EmojiBeanArray;
import com.letv.core.db.DBManager;
import com.letv.core.network.volley.VolleyRequest;
import com.letv.core.network.volley.VolleyResponse;
import com.letv.core.network.volley.toolbox.SimpleResponse;
import com.letv.core.network.volley.toolbox.VolleyNoCache;
import com.letv.core.parser.EmojiParse;
import com.letv.core.utils.LogInfo;

import java.util.ArrayList;
import java.util.List;

public class CommentEmojiDataHandler extends SmiliesDataHandler {

    private String TAG = CommentEmojiDataHandler.class.getSimpleName();

    @Override
    public void getSmiliesDataFromServer(final OnSmilesRequestListener onSmilesRequestListener) {
        String url = LetvUrlMaker.getSmiliesUrl(getSmiliesType());
        new LetvRequest<EmojiBeanArray>(EmojiBeanArray.class).setRequestType(VolleyRequest.RequestManner.NETWORK_ONLY).setUrl(url).setCache(new VolleyNoCache()).setParser(new EmojiParse(getSmiliesType())).setHttpMethod(VolleyRequest.HttpRequestMethod.GET).setCallback(new SimpleResponse<EmojiBeanArray>() {

            @Override
            public void onNetworkResponse(VolleyRequest<EmojiBeanArray> request, EmojiBeanArray result, DataHull hull, VolleyResponse.NetworkResponseState state) {
                if (onSmilesRequestListener != null && state == VolleyResponse.NetworkResponseState.SUCCESS) {
                    // Only a success with a listener stores the result; any other state with a
                    // listener goes to onFailed.
                    mArrayEmojiBeans = result;
                    onSmilesRequestListener.onSuccess();
                } else if (onSmilesRequestListener != null && state != VolleyResponse.NetworkResponseState.SUCCESS) {
                    onSmilesRequestListener.onFailed();
                }
            }
        }).add();
    }

    @Override
    public ArrayList<ArrayList<EmojiBean>> getDataPaging() {
        ArrayList<EmojiBean> _arrayEmojiBeans = getSmiliesDataFromDB();
        if (_arrayEmojiBeans == null || _arrayEmojiBeans.size() == 0) {
            return null;
        }
        ArrayList<ArrayList<EmojiBean>> array = new ArrayList<ArrayList<EmojiBean>>();
        int pageCount = getOnePageCount();
        // Ceiling division: 45 entries at 20 per page give 3 pages.
        int page = _arrayEmojiBeans.size() % pageCount == 0 ? _arrayEmojiBeans.size() / pageCount : _arrayEmojiBeans.size() / pageCount + 1;
        for (int i = 0; i < page; i++) {
            ArrayList<EmojiBean> _temp = new ArrayList<EmojiBean>();
            LogInfo.log(TAG, " i * pageCount : " + (i * pageCount) + " page : " + ((i + 1) * pageCount) + " arrayEmojiBeans.size : " + _arrayEmojiBeans.size());
            int size;
            // Clamps the end index to the list size on the last page; for 45 entries the third
            // page takes indices 40 to 44.
            if (_arrayEmojiBeans.size() < (i + 1) * pageCount) {
                size = _arrayEmojiBeans.size();
            } else {
                size = (i + 1) * pageCount;
            }
            // subList is a view of the source list, so its items are copied into a new list before
            // any padding is added.
            List<EmojiBean> endList = _arrayEmojiBeans.subList(i * pageCount, size);
            for (int j = 0; j < endList.size(); j++) {
                _temp.add(endList.get(j));
            }
            LogInfo.log(TAG, "subList.size() < pageCount " + (endList.size() < pageCount));
            if (endList.size() < pageCount) { // 少于20个，需要添加几个空的view
                for (int j = endList.size(); j < pageCount; j++) {
                    // With 45 entries, the last page gets 15 blank beans.
                    _temp.add(new EmojiBean());
                }
            }
            array.add(_temp);
        }
        return array;
    }

    @Override
    public ArrayList<EmojiBean> getSmiliesDataFromDB() {
        return DBManager.getInstance().getEmojiHandler().getAllEmoji(getSmiliesType());
    }

    /**
     * Also the padding target, since getDataPaging fills each page up to this size.
     */
    @Override
    public int getOnePageCount() {
        return 20;
    }

    @Override
    public int getSmiliesType() {
        return 1;
    }
}
