/*
 * Parses the live-booking response into a LiveMyAllBookBean that holds either the not-yet-aired
 * list or the already-aired list, chosen by the flag given to the constructor. parse unwraps the
 * "result" object and passes the selected array key to getListBean. getListBean sends each entry,
 * by its channel_type, to a channel parser or a sports parser and collects the parsed beans. One
 * parser instance therefore fills only one of the bean's two lists; the other stays as the bean
 * created it.
 */
package com.letv.core.parser;

import android.text.TextUtils;

import com.letv.core.bean.LiveMyAllBookBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的直播预约数据解析
 */
public class LiveMyAllBookparse extends LetvMobileParser<LiveMyAllBookBean> {
    /** 尚未直播 */
    private static final String NO_END_LIST = "noEndList";
    /** 已经直播 */
    private static final String END_LIST = "endList";
    /** 返回结果 */
    private static final String RESULT = "result";

    /** 是否是 尚未直播 */
    private boolean mIsbook;

    /**
     * @param isbook 是否是 尚未直播
     */
    public LiveMyAllBookparse(boolean isbook) {
        super();
        mIsbook = isbook;
    }

    @Override
    protected LiveMyAllBookBean parse(JSONObject object) throws Exception {
        if (object == null)
            return null;
        LiveMyAllBookBean bean = null;
        if (object.has(RESULT)) {
            JSONObject resultJson = object.getJSONObject(RESULT);
            bean = new LiveMyAllBookBean();
            // Only the list matching mIsbook is read, so a response carrying both keys still fills
            // just one list.
            if (mIsbook) {
                List noEndList = getListBean(resultJson, NO_END_LIST);
                // getListBean returns null for a missing or empty array, so the bean comes back
                // with that list left empty instead of the whole parse failing.
                if (noEndList != null)
                    bean.mNoEndList.addAll(noEndList);
            } else {
                List endList = getListBean(resultJson, END_LIST);
                if (endList != null)
                    bean.mEndList.addAll(endList);
            }
        }
        // Null when the response has no "result" key; otherwise a bean, even if no entries were
        // parsed.
        return bean;
    }

    /**
     * 解析指定列表中的频道与体育直播数据，列表不存在或为空时返回 null
     */
    private List getListBean(JSONObject object, String listKey) throws Exception {
        if (object == null || !object.has(listKey))
            return null;
        JSONArray jsonList = object.getJSONArray(listKey);
        if (jsonList == null || jsonList.length() <= 0)
            return null;
        // Both sub-parsers are built once per list and reused for every entry.
        LiveSportsParser sportsParser = new LiveSportsParser();
        sportsParser.mFrom = 2;
        JSONObject item = null;
        String channel_type;
        LiveBeanLeChannelParser channelParser = new LiveBeanLeChannelParser();
        List list = new ArrayList();
        // == 获取单个数据的节目列表信息
        for (int i = 0; i < jsonList.length(); i++) {
            item = jsonList.getJSONObject(i);
            if (item == null)
                continue;
            // Type "1" sends the entry's data to the channel parser and "2" to the sports parser;
            // any other type, or an entry without "data", is skipped. The list can therefore be
            // shorter than the array: types ["1","3","2"] give two beans.
            channel_type = getString(item, "channel_type");
            if (item.has("data")) {
                JSONObject data = item.getJSONObject("data");
                if (TextUtils.equals(channel_type, "1"))
                    list.add(channelParser.parse(data));
                else if (TextUtils.equals(channel_type, "2"))
                    list.add(sportsParser.parse(data));
            }
        }
        return list;
    }

}
